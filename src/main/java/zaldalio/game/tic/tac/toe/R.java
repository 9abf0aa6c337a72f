package zaldalio.game.tic.tac.toe;

public final class R {
  private R() {}

  public static final class anim {
    public static final int translate_left_side=
                    2130772014;
    public static final int translate_right_side=
                    2130772015;

    private anim() {}
  }

  public static final class attr {
    public static final int main_icon=2130903783;
    public static final int use_cross=2130904280;

    private attr() {}
  }

  public static final class color {
    public static final int basic_game_color =
                    2131034145;

    public static final int basic_game_color_dark=
                    2131034146;

    public static final int black =
                    2131034147;

    public static final int blue =
                    2131034148;

    public static final int box_stroke_color=
                    2131034149;

    public static final int chip_color =
                    2131034162;

    public static final int game_top_bar_color=
                    2131034220;

    public static final int gray_color =
                    2131034221;

    public static final int hint_color =
                    2131034224;

    public static final int progress_color=
                    2131034886;

    public static final int purple_200 =
                    2131034887;

    public static final int purple_500 =
                    2131034888;

    public static final int purple_700 =
                    2131034889;

    public static final int teal_200 =
                    2131034902;

    public static final int teal_700 =
                    2131034903;

    public static final int white =
                    2131034906;

    private color() {}
  }

  public static final class drawable {
    public static final int bg_game =
                    2131165306;
    public static final int bg_game_menu =
                    2131165307;
    public static final int bg_settings =
                    2131165308;
    public static final int ic_ai =
                    2131165349;
    public static final int ic_back =
                    2131165351;
    public static final int ic_cross =
                    2131165354;
    public static final int ic_info =
                    2131165355;
    public static final int ic_launcher_background =
                    2131165357;
    public static final int ic_launcher_foreground =
                    2131165358;
    public static final int ic_play =
                    2131165366;
    public static final int ic_settings =
                    2131165368;
    public static final int ic_zero =
                    2131165369;
    public static final int logo =
                    2131165371;
    public static final int progress_drawable=
                    2131165444;
    public static final int rounded_corner=
                    2131165445;
    public static final int rounded_corner_buttons=
                    2131165446;
    public static final int rounded_corner_text=
                    2131165447;

    private drawable() {}
  }

  public static final class id {
    public static final int ads_switch=
                    2131230793;
    public static final int ai_info_layout=
                    2131230796;
    public static final int ai_layout=
                    2131230797;
    public static final int bg_image_view=
                    2131230821;
    public static final int bottom_view=
                    2131230824;
    public static final int buttons_layout=
                    2131230830;
    public static final int donate_button=
                    2131230897;
    public static final int eighth_game_image_view=
                    2131230913;
    public static final int fifth_game_image_view=
                    2131230925;
    public static final int first_game_image_view=
                    2131230930;
    public static final int first_row_divider=
                    2131230931;
    public static final int fourth_game_image_view=
                    2131230941;
    public static final int game_ai_image_view=
                    2131230945;
    public static final int game_ai_mark_image_view=
                    2131230946;
    public static final int game_ai_text_view=
                    2131230947;
    public static final int game_back_image_view=
                    2131230948;
    public static final int game_bg_view=
                    2131230949;
    public static final int game_layout=
                    2131230950;
    public static final int game_result_ok_button=
                    2131230951;
    public static final int game_result_text_view=
                    2131230952;
    public static final int game_result_win_combine_text_view=
                    2131230953;
    public static final int game_top_bar=
                    2131230954;
    public static final int info_button=
                    2131230981;
    public static final int info_hint_text_view=
                    2131230982;
    public static final int info_level_text_view=
                    2131230983;
    public static final int info_title_text_view=
                    2131230984;
    public static final int logo_image_view=
                    2131231005;
    public static final int main_menu_button_image_view=
                    2131231008;
    public static final int music_switch=
                    2131231068;
    public static final int ninth_game_image_view=
                    2131231079;
    public static final int play_button=
                    2131231120;
    public static final int profile_defeats_text_view=
                    2131231124;
    public static final int profile_gmail_text_view=
                    2131231125;
    public static final int profile_ties_text_view=
                    2131231126;
    public static final int profile_wins_text_view=
                    2131231127;
    public static final int second_game_image_view=
                    2131231166;
    public static final int second_row_divider=
                    2131231167;
    public static final int settings_bg_image_view=
                    2131231171;
    public static final int settings_button=
                    2131231172;
    public static final int settings_hint_text_view=
                    2131231173;
    public static final int seventh_game_image_view=
                    2131231174;
    public static final int sixth_game_image_view=
                    2131231182;
    public static final int sound_switch=
                    2131231193;
    public static final int statistics_data_layout=
                    2131231213;
    public static final int statistics_defeats_text_view=
                    2131231214;
    public static final int statistics_layout=
                    2131231215;
    public static final int statistics_ties_text_view=
                    2131231216;
    public static final int statistics_title_text_view=
                    2131231217;
    public static final int statistics_wins_text_view=
                    2131231218;
    public static final int switches_layout=
                    2131231224;
    public static final int third_game_image_view=
                    2131231255;
    public static final int top_bar_divider_view=
                    2131231263;
    public static final int update_user_data_button=
                    2131231277;
    public static final int user_data_layout=
                    2131231279;
    public static final int user_defeats_edit_text=
                    2131231280;
    public static final int user_donates_edit_text=
                    2131231281;
    public static final int user_gmail_edit_text=
                    2131231282;
    public static final int user_is_banned_check_box=
                    2131231283;
    public static final int user_saved_card_edit_text=
                    2131231284;
    public static final int user_saved_qiwi_edit_text=
                    2131231285;
    public static final int user_ties_edit_text=
                    2131231286;
    public static final int user_wins_edit_text=
                    2131231287;
    public static final int version_text_view=
                    2131231288;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main=
                    2131427358;
    public static final int dialog_game=
                    2131427378;
    public static final int dialog_info=
                    2131427379;
    public static final int dialog_profile=
                    2131427380;
    public static final int dialog_result=
                    2131427381;
    public static final int dialog_settings=
                    2131427382;
    public static final int item_user=
                    2131427385;
    public static final int main_menu_button=
                    2131427391;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=
                    2131558400;
    public static final int ic_launcher_foreground=
                    2131558401;
    public static final int ic_launcher_round=
                    2131558402;

    private mipmap() {}
  }

  public static final class raw {
    public static final int ai_click=
      2131689472;
    public static final int click=
      2131689473;
    public static final int game_complete=
      2131689474;
    public static final int game_music=
      2131689475;
    public static final int user_click=
      2131689477;

    private raw() {}
  }

  public static final class string {
    public static final int ad_loading=
                    2131755036;
    public static final int ads =
                    2131755037;
    public static final int ai_hint=
                    2131755038;
    public static final int app_name=
                    2131755040;
    public static final int banned=
                    2131755042;
    public static final int change_config=
                    2131755049;
    public static final int confirm=
                    2131755072;
    public static final int defeats_hint=
                    2131755073;
    public static final int defeats_text=
                    2131755074;
    public static final int donate=
                    2131755075;
    public static final int donates_hint=
                    2131755076;
    public static final int finished=
                    2131755082;
    public static final int gmail=
                    2131755085;
    public static final int gmail_hint=
                    2131755086;
    public static final int gms_app_id=
                    2131755087;
    public static final int in_gmail_hint=
                    2131755090;
    public static final int info_hint=
                    2131755091;
    public static final int info_title=
                    2131755092;
    public static final int input_promo_button=
                    2131755093;
    public static final int level=
                    2131755095;
    public static final int level_0=
                    2131755096;
    public static final int level_1=
                    2131755097;
    public static final int level_2=
                    2131755098;
    public static final int level_3=
                    2131755099;
    public static final int level_4=
                    2131755100;
    public static final int load_config=
                    2131755101;
    public static final int loading=
                    2131755102;
    public static final int money_text=
                    2131755141;
    public static final int music=
                    2131755204;
    public static final int ok=
                    2131755205;
    public static final int ref_act_hint=
                    2131755211;
    public static final int reg_code=
                    2131755212;
    public static final int result=
                    2131755213;
    public static final int save=
                    2131755214;
    public static final int saved_card_hint=
                    2131755215;
    public static final int saved_qiwi_hint=
                    2131755216;
    public static final int settings_hint=
                    2131755221;
    public static final int sound=
                    2131755224;
    public static final int statistics=
                    2131755225;
    public static final int tie=
                    2131755227;
    public static final int ties_hint=
                    2131755228;
    public static final int ties_text=
                    2131755229;
    public static final int users =
                    2131755230;
    public static final int version =
                    2131755231;
    public static final int welcome=
                    2131755232;
    public static final int win_combine=
                    2131755233;
    public static final int wins_hint=
                    2131755234;
    public static final int wins_text=
                    2131755235;
    public static final int withdrawal_button=
                    2131755236;
    public static final int withdrawals=
                    2131755237;
    public static final int you_lose=
                    2131755238;
    public static final int you_promo_text=
                    2131755239;
    public static final int you_win=
                    2131755240;

    private string() {}
  }

  public static final class style {
    public static final int CustomDialogAnimation=
                    2131820834;

    public static final int Theme_TicTacToe = 2131821170;

    public static final int Theme_TicTacToe_CustomDialog=
                    2131821171;

    public static final int Theme_TicTacToe_RoundedImageView=
                    2131821172;

    public static final int Theme_TicTacToe_TextInputLayout=
                    2131821173;

    private style() {}
  }

  public static final class styleable {
    public static final int[] GameView = { 2130904280 };
    /** <p>This symbol is the offset where the {@link R.attr#use_cross}
           attribute's value can be found in the {@link #GameView} array
*/
    public static final int GameView_use_cross=0;
    public static final int[] MainMenuButton = { 2130903783 };
    public static final int MainMenuButton_main_icon=0;

    private styleable() {}
  }

  public static final class xml {
    public static final int backup_rules=
                    2131951616;
    public static final int data_extraction_rules=
                    2131951617;
    public static final int network_security_config=
                    2131951618;

    private xml() {}
  }
}
