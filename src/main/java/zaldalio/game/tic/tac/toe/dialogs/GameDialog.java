/*
 * Runs a tic-tac-toe round inside a dialog, where the player faces a computer opponent that marks
 * a random free cell after a short delay. Nine ImageViews form the board, and mImageViewList
 * tracks which of them are still free. Each tap places a mark chosen from isAITurn and
 * isAIUsingCross, then checkWin reads the cells' Bitmaps to find a completed line. A finished
 * round opens a reused result dialog, whose button stops the music and asks AdManager for an
 * interstitial ad. The ad callbacks may reward the user's statistics and then rebuild the board
 * through restartGame, with delayed AI moves and callback work all posted to one main-looper
 * handler.
 */
package zaldalio.game.tic.tac.toe.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.additional.AudioPlayer;
import zaldalio.game.tic.tac.toe.additional.PersistenceStorage;
import zaldalio.game.tic.tac.toe.ads.AdManager;
import zaldalio.game.tic.tac.toe.ads.InterstitialAd;
import zaldalio.game.tic.tac.toe.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;

/**
 * Must be built with an Activity context, because the ad flow casts the stored constructor context
 * to Activity.
 */
public class GameDialog extends AppCompatDialog {
    private static final String TAG = "GameDialog";

    /**
     * Kept apart from getContext() because a dialog's own context can be a theme wrapper rather
     * than the Activity, and the ad call and toasts use this one.
     */
    private Context mActivityContext;
    /**
     * Created on the first showResult and reused for every later result, so its views are refilled
     * each time.
     */
    private AppCompatDialog mResultDialog;

    private TextView mResultTextView;
    /**
     * Set by updateUser from AdManager; when it is null the statistics bar is hidden and no reward
     * is paid after the ad.
     */
    private User mUser;
    private AudioPlayer mAudioPlayer;
    /**
     * Carries the delayed AI move and the work posted from ad callbacks;
     * removeCallbacksAndMessages(null) cancels all of it at once when the board is reset or
     * closed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced in initDialog; it picks the background tint, the AI delay and the AI's cell.
     */
    private Random mRandom = new Random();

    /**
     * Held so the drawable cache keeps one Bitmap per mark: the cells mutate their drawables, and
     * checkWin compares the Bitmaps by reference.
     */
    private final Drawable[] mMarkDrawables = {
            ContextCompat.getDrawable(getContext(), R.drawable.ic_cross),
            ContextCompat.getDrawable(getContext(), R.drawable.ic_zero)};

    private static final int LOADING_DELAY = 5000;
    private boolean isMusicEnabled = false, isSoundEnabled = false;

    /**
     * Holds the cells that are still free; a cell is removed once marked, and the list is refilled
     * with all nine on setup and on each mark swap.
     */
    private final List<ImageView> mImageViewList = new ArrayList<>();

    /**
     * isAIUsingCross starts true, but initGame clicks the AI mark view once, which flips it, so a
     * fresh round has the AI playing zero.
     */
    private boolean isAIUsingCross = true, isAITurn = false, isGameOver = false;

    public GameDialog(@NonNull Context context) {
        // Theme id 0 leaves the theme choice to AppCompatDialog.
        this(context, 0);
    }

    public GameDialog(@NonNull Context context, int themeResId){
        super(context, themeResId);
        mActivityContext = context;
        // All setup runs in the constructor, so the board is ready before show is called.
        initDialog();
    }

    /**
     * Also called by restartGame: setContentView inflates a new layout each time, so every lookup
     * and listener below binds to fresh views.
     */
    private void initDialog(){
        setContentView(R.layout.dialog_game);
        setCancelable(false);

        // Must precede initGame, which attaches the cell listeners by walking this list.
        initImageViewList();
        View gameDialogView = findViewById(R.id.game_bg_view);

        mRandom = new Random();
        // nextInt(3) yields 0, 1 or 2, so exactly one of the three tints below is chosen.
        int random = mRandom.nextInt(3);
        int color;
        if (random == 0)
            color = Color.parseColor("#a6d3aa");
        else if (random == 1)
            color = Color.parseColor("#eba29c");
        else
            color = Color.parseColor("#f3c68d");
        if (gameDialogView != null){
            gameDialogView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_corner));
            // SRC_ATOP paints the tint only where the rounded shape has pixels, so the corners
            // stay transparent.
            gameDialogView.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
            gameDialogView.setBackgroundTintList(ColorStateList.valueOf(color));
        }

        ImageView backImageView = findViewById(R.id.game_back_image_view);
        if (backImageView != null){
            backImageView.setOnClickListener(view -> {
                // Cancels a queued AI move so it cannot fire on the dismissed dialog.
                mHandler.removeCallbacksAndMessages(null);
                dismiss();
            });
        }

        initGame();
    }

    private void initGame(){

        for (int i=0; i<mImageViewList.size(); i++){
            ImageView imageView = mImageViewList.get(i);
            // Marks start black; showResult later turns the winning line white.
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
            imageView.setOnClickListener(v -> {
                final ImageView iv = (ImageView)v;
                // A cell that already holds a drawable is taken, so the tap is ignored.
                if (iv.getDrawable() == null) {
                    // The mover decides the mark: the AI gets its own mark, the player gets the
                    // other one.
                    if (isAITurn) {
                        Drawable drawable = ContextCompat.getDrawable(getContext(), isAIUsingCross ? R.drawable.ic_cross : R.drawable.ic_zero);
                        iv.setImageDrawable(drawable);
                    }else{
                        Drawable drawable = ContextCompat.getDrawable(getContext(), !isAIUsingCross ? R.drawable.ic_cross : R.drawable.ic_zero);
                        iv.setImageDrawable(drawable);
                    }
                    // Runs before isAITurn is flipped, so the sound matches the side that just
                    // moved.
                    playClickSound();
                    int[] result = checkWin();
                    int win = result[0];
                    int combine = result[1];
                    // A decided round returns here, before the cell is removed and before any AI
                    // reply is queued.
                    if (win != -1 && combine != -1) {
                        Log.e(TAG, "WIN " + (win == AdManager.WIN_TYPE ? "USER" : "AI") + " COMBINE: " + combine);
                        showResult(result);
                        return;
                    } else {
                        Log.e(TAG, "Not win!");
                    }

                    if (!mImageViewList.isEmpty()) {
                        // The marked cell leaves the free list so the AI can never pick it.
                        mImageViewList.remove(iv);

                        // An empty list means the ninth cell was just marked and no line was
                        // found.
                        if (mImageViewList.isEmpty()){
                            result = checkWin();
                            if (result[0] == -1 && result[1] == -1){
                                // TIE_TYPE makes showResult show the tie text and hide the
                                // winning-line text.
                                result[0] = AdManager.TIE_TYPE;
                                result[1] = 2;
                                Log.e(TAG, "Nichiya!");
                            }
                            showResult(result);
                            return;
                        }

                        // Only a player move queues an AI reply; the AI's own programmatic click
                        // runs with isAITurn true and skips this block.
                        if (!isAITurn){
                            for (ImageView freeCell : mImageViewList) {
                                // Hiding the free cells stops the player from tapping during the
                                // wait; taken cells stay visible and ignore taps because of the
                                // drawable check.
                                freeCell.setVisibility(View.INVISIBLE);
                            }

                            // nextInt(1000) gives 0 to 999, so the AI waits between 2000 and 2999
                            // ms.
                            long delay = mRandom.nextInt(1000) + 2000;
                            mHandler.postDelayed(() -> {
                                // The index is drawn from the cells still free when the runnable
                                // fires; with 5 free cells it is nextInt(5), giving 0 to 4.
                                int randomAIButtonIndex = mRandom.nextInt(mImageViewList.size());
                                // Made visible first so its new mark is drawn; performClick then
                                // runs the same listener with isAITurn already true, placing the
                                // AI mark.
                                mImageViewList.get(randomAIButtonIndex).setVisibility(View.VISIBLE);
                                mImageViewList.get(randomAIButtonIndex).performClick();

                                // The AI cell has already removed itself from the list in its own
                                // click, so this restores only the cells still free.
                                for (ImageView freeCell : mImageViewList) {
                                    freeCell.setVisibility(View.VISIBLE);
                                }
                            }, delay);
                        }
                    }
                    // Flipped after postDelayed but before the runnable runs, so the queued AI
                    // click sees true and the next player tap sees false.
                    isAITurn = !isAITurn;
                }else{
                    Log.e(TAG, "ImageView drawable not null!");
                }
            });
        }

        // Both settings default to on when nothing is stored.
        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);
        playGameMusic();

        ImageView gameAIMarkImageView = findViewById(R.id.game_ai_mark_image_view);
        if (gameAIMarkImageView != null){
            // Swaps which mark the AI uses and clears the board. It cancels a pending AI move,
            // gives the turn back to the player and refills the free-cell list.
            gameAIMarkImageView.setOnClickListener(v -> {
                mHandler.removeCallbacksAndMessages(null);
                isAITurn = false;
                initImageViewList();

                isAIUsingCross = !isAIUsingCross;
                final ImageView iv = (ImageView)v;
                Drawable drawable = ContextCompat.getDrawable(getContext(), isAIUsingCross ? R.drawable.ic_cross : R.drawable.ic_zero);
                iv.setImageDrawable(drawable);
                iv.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                for (ImageView imageView : mImageViewList){
                    imageView.setImageDrawable(null);
                    imageView.setVisibility(View.VISIBLE);
                }
            });
            // Example: isAIUsingCross true becomes false, so the AI plays zero, this view shows
            // ic_zero tinted white, and all nine cells start empty.
            gameAIMarkImageView.performClick();
        }else{
            Log.e(TAG, "closeImageView is null!");
        }

        // Fills or hides the statistics bar for the current user.
        updateUser();
    }

    /**
     * result is {win, combine} as built by checkWin, with 2 in win for a tie. The result dialog
     * is created once and reused, so every view on it is refilled on each call.
     */
    private void showResult(int[] result){
        playResultSound();
        ImageView imageView1 = findViewById(R.id.first_game_image_view);
        ImageView imageView2 = findViewById(R.id.second_game_image_view);
        ImageView imageView3 = findViewById(R.id.third_game_image_view);
        ImageView imageView4 = findViewById(R.id.fourth_game_image_view);
        ImageView imageView5 = findViewById(R.id.fifth_game_image_view);
        ImageView imageView6 = findViewById(R.id.sixth_game_image_view);
        ImageView imageView7 = findViewById(R.id.seventh_game_image_view);
        ImageView imageView8 = findViewById(R.id.eighth_game_image_view);
        ImageView imageView9 = findViewById(R.id.ninth_game_image_view);

        int win = result[0];
        int combine = result[1];

        String resultString;
        // Any win code other than the three AdManager types falls through to an error text that
        // shows the raw value.
        if (win == AdManager.WIN_TYPE)
            resultString = getContext().getString(R.string.you_win);
        else if (win == AdManager.LOSE_TYPE)
            resultString = getContext().getString(R.string.you_lose);
        else if (win == AdManager.TIE_TYPE)
            resultString = getContext().getString(R.string.tie);
        else
            resultString = "Error: win code not right (" + win + ")";

        /*
        GET RESULT DIALOG
         */

        if (mResultDialog == null) {
            // Built only once; a reused dialog keeps the views it already inflated.
            mResultDialog = new AppCompatDialog(getContext());
            mResultDialog.setContentView(R.layout.dialog_result);
            mResultDialog.setCancelable(false);
        }

        mResultTextView = mResultDialog.findViewById(R.id.game_result_text_view);
        if (mResultTextView != null){
            mResultTextView.setText(resultString);
        }

        TextView combineTextView = mResultDialog.findViewById(R.id.game_result_win_combine_text_view);
        if (combineTextView != null){
            // A tie has no winning line, so the line text is hidden; other results show combine
            // through the win_combine format string.
            if (win == AdManager.TIE_TYPE)
                combineTextView.setVisibility(View.GONE);
            else {
                combineTextView.setVisibility(View.VISIBLE);
                combineTextView.setText(getContext().getString(R.string.win_combine, combine));
            }
        }

        AppCompatButton okButton = mResultDialog.findViewById(R.id.game_result_ok_button);
        if (okButton != null){
            okButton.setOnClickListener(view -> {
                // The listener removes itself so a second tap cannot start another ad load;
                // showResult sets it again on each call because the dialog is reused.
                okButton.setOnClickListener(null);

                if (mResultTextView != null)
                    mResultTextView.setText(R.string.ad_loading);

                // win is passed on so the ad callback knows which counter to reward.
                loadInterstitialAdByUser(mResultDialog, win);
            });
        }

        // Integer arithmetic multiplies before dividing: a 1080 px wide screen gives 1080 * 8 =
        // 8640, and 8640 / 9 = 960 px.
        int width = mResultDialog.getContext().getResources().getDisplayMetrics().widthPixels * 8/9;

        mResultDialog.show();
        // The window is sized after show, with height wrapping the content.
        mResultDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mResultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // combine uses checkWin's numbering: 0 to 2 are the rows, 3 to 5 the columns, 6 is cells
        // 1-5-9 and 7 is cells 3-5-7. These cells are looked up on the game dialog, not on the
        // result dialog.
        if (combine == 0) {
            imageView1.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView2.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView3.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if (combine == 1){
            imageView4.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView5.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView6.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if (combine == 2){
            imageView7.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView8.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView9.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if (combine == 3) {
            imageView1.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView4.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView7.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if (combine == 4){
            imageView2.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView5.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView8.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if (combine == 5){
            imageView3.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView6.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView9.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if(combine == 6){
            imageView1.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView5.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView9.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else if(combine == 7){
            imageView3.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView5.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            imageView7.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }else{
            Log.e(TAG, "Unknown combine: "+ combine);
        }
    }

    /**
     * Rebuilds the whole dialog: initDialog re-inflates the layout, refills the free list and
     * re-attaches every listener, and the mark swap inside initGame flips isAIUsingCross again.
     */
    private void restartGame(){
        isAIUsingCross = true;
        isAITurn = false;

        initDialog();
    }

    /**
     * dialog is the result dialog, closed once the ad flow ends; result is the win code that picks
     * which counter is rewarded.
     */
    private void loadInterstitialAdByUser(AppCompatDialog dialog, int result){
        if (isMusicEnabled) {
            // Music is released for the ad and started again in dismissAndRestart.
            destroyGameMusic();
        }
        // The cast throws ClassCastException unless this dialog was built with an Activity.
        AdManager.getInstance().loadInterstitialAd((Activity) mActivityContext, new InterstitialAd.OnInterstitialAdListener() {
            @Override
            public void onInterstitialAdShowed() {

            }

            @Override
            public void onInterstitialAdClosed(boolean isAdWaiting) {
                Log.e(TAG, "InterstitialAdClosed: ad waiting? -> " + isAdWaiting);
                // When isAdWaiting is false the user gets a toast and a new round, with no reward.
                if (!isAdWaiting){
                    mHandler.post(() -> {
                        Toast.makeText(mActivityContext, "Вы не провели 4 секунды на экране рекламы!", Toast.LENGTH_SHORT).show();
                        dismissAndRestart(dialog);
                    });
                    return;
                }
                Log.e(TAG, "Result: " + result);

                // Exactly one counter is 1; for example, LOSE_TYPE gives wins 0, defeats 1, ties
                // 0.
                int wins = result == AdManager.WIN_TYPE ? 1 : 0;
                int defeats = result == AdManager.LOSE_TYPE ? 1 : 0;
                int ties = result == AdManager.TIE_TYPE ? 1 : 0;
                Log.e(TAG, "Reward data: " +
                        "\nWins: " + wins +
                        "\nDefeats: " + defeats +
                        "\nTies: " + ties);

                // The reward goes through AdManager's current user, not through mUser. A
                // JSONException only shows a toast, and the dialog is still dismissed and the
                // round restarted below.
                if (mUser != null) {
                    try {
                        AdManager.getInstance().getUser().reward(wins, defeats, ties);
                    } catch (JSONException e) {
                        mHandler.post(() -> {
                            Log.e(TAG, "Reward user error: " + e.getMessage());
                            Toast.makeText(mActivityContext, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        });
                    }
                    // UI work is posted to the main-looper handler, so it runs on the main thread
                    // whatever thread delivers the callback.
                    mHandler.post(() -> {
                        dismissAndRestart(dialog);
                    });
                }else
                    mHandler.post(() -> {
                        dismissAndRestart(dialog);
                    });
            }

            // Every exit from the ad flow ends here: music resumes if enabled, the result dialog
            // closes and a new round is built.
            private void dismissAndRestart(AppCompatDialog dialog){
                if (isMusicEnabled)
                    playGameMusic();
                dialog.dismiss();
                restartGame();
            }

            @Override
            public void onInterstitialAdFailed(Exception e) {
                Log.e(TAG, "InterstitialAdFailed: " + e.getMessage());
                e.printStackTrace();
                mHandler.post(() -> dismissAndRestart(dialog));
            }
        });
    }

    /**
     * Reads the user from AdManager on each call, so a user change shows up on the next round.
     */
    private void updateUser(){
        mUser = AdManager.getInstance().getUser();
        RelativeLayout statisticsLayout = findViewById(R.id.statistics_layout);
        View dividerView = findViewById(R.id.top_bar_divider_view);
        if (mUser != null) {
            TextView win = findViewById(R.id.statistics_wins_text_view);
            if (win != null){
                // Until the counts are filled in, each line shows the loading string, lowercased
                // with the default locale, in place of a number.
                win.setText(mActivityContext.getString(R.string.wins_text, mActivityContext.getString(R.string.loading).toLowerCase(Locale.getDefault())));
            }
            TextView defeat = findViewById(R.id.statistics_defeats_text_view);
            if (defeat != null){
                defeat.setText(mActivityContext.getString(R.string.defeats_text, mActivityContext.getString(R.string.loading).toLowerCase(Locale.getDefault())));
            }
            TextView ties = findViewById(R.id.statistics_ties_text_view);
            if (ties != null){
                ties.setText(mActivityContext.getString(R.string.ties_text, mActivityContext.getString(R.string.loading).toLowerCase(Locale.getDefault())));
            }
            if (statisticsLayout != null)
                statisticsLayout.setVisibility(View.VISIBLE);
            if (dividerView != null)
                dividerView.setVisibility(View.VISIBLE);
            // Posted, so the real counts replace the placeholders on a later main-loop pass; the
            // runnable reads mUser at that time.
            mHandler.post(() -> updateStatisticsText(win, defeat, ties));
        }else {
            if (statisticsLayout != null)
                statisticsLayout.setVisibility(View.GONE);
            if (dividerView != null)
                dividerView.setVisibility(View.GONE);
        }

    }

    /**
     * Needs mUser to be non-null, because it reads the counts without a check; updateUser posts it
     * only in that case.
     */
    private void updateStatisticsText(TextView win, TextView defeat, TextView ties){
        if (win != null){
            win.setText(getContext().getString(R.string.wins_text, String.valueOf(mUser.getWins())));
        }
        if (defeat != null){
            defeat.setText(getContext().getString(R.string.defeats_text, String.valueOf(mUser.getDefeats())));
        }
        if (ties != null){
            ties.setText(getContext().getString(R.string.ties_text, String.valueOf(mUser.getTies())));
        }
    }

    /**
     * Returns {win, combine}: win is WIN_TYPE when the player's mark fills a line and LOSE_TYPE
     * for the AI's mark, and combine is the line's index. Lines are tested in order, and the first
     * full one is returned; with no line found the result is {-1, -1}.
     */
    private int[] checkWin(){
        int win = -1, combine = -1;
        Log.e(TAG, "AI USING CROSS? -> " + isAIUsingCross);
        Bitmap playerBitmap;
        // The player's Bitmap is the mark the AI is not using; with the AI on cross this is
        // ic_zero.
        if (isAIUsingCross)
            playerBitmap = ((BitmapDrawable)ContextCompat.getDrawable(getContext(), R.drawable.ic_zero)).getBitmap();
        else
            playerBitmap = ((BitmapDrawable)ContextCompat.getDrawable(getContext(), R.drawable.ic_cross)).getBitmap();
        // Index 0 is the first cell and index 8 the ninth, the same order the line tests and
        // showResult use.
        List<Bitmap> bitmapList = getBitmapList();
        // Cells are compared by reference, not by pixels. This works because drawables loaded from
        // the same resource share one Bitmap instance while mMarkDrawables holds it. Three empty
        // cells also compare equal as null, hence the null check.
        if ((bitmapList.get(0) == bitmapList.get(1)) && (bitmapList.get(1) == bitmapList.get(2))){
            if (bitmapList.get(0) != null){
                if (bitmapList.get(0) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 0;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }

        if ((bitmapList.get(3) == bitmapList.get(4)) && (bitmapList.get(4) == bitmapList.get(5))){
            if (bitmapList.get(3) != null){
                if (bitmapList.get(3) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 1;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }

        if ((bitmapList.get(6) == bitmapList.get(7)) && (bitmapList.get(7) == bitmapList.get(8))){
            if (bitmapList.get(6) != null){
                if (bitmapList.get(6) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 2;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }

        if ((bitmapList.get(0) == bitmapList.get(3)) && (bitmapList.get(3) == bitmapList.get(6))){
            if (bitmapList.get(0) != null){
                if (bitmapList.get(0) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 3;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }

        if ((bitmapList.get(1) == bitmapList.get(4)) && (bitmapList.get(4) == bitmapList.get(7))){
            if (bitmapList.get(1) != null){
                if (bitmapList.get(1) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 4;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }

        if ((bitmapList.get(2) == bitmapList.get(5)) && (bitmapList.get(5) == bitmapList.get(8))){
            if (bitmapList.get(2) != null){
                if (bitmapList.get(2) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 5;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }

        // Example: if cells 0, 4 and 8 all hold the player's Bitmap and no earlier line matched,
        // the result is {WIN_TYPE, 6}.
        if ((bitmapList.get(0) == bitmapList.get(4)) && (bitmapList.get(4) == bitmapList.get(8))){
            if (bitmapList.get(0) != null){
                if (bitmapList.get(0) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 6;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }

        if ((bitmapList.get(2) == bitmapList.get(4)) && (bitmapList.get(4) == bitmapList.get(6))){
            if (bitmapList.get(2) != null){
                if (bitmapList.get(2) == playerBitmap)
                    win = AdManager.WIN_TYPE;
                else
                    win = AdManager.LOSE_TYPE;
                combine = 7;
                return new int[]{win, combine};
            }else{
                win = combine = -1;
            }
        }else{
            win = combine = -1;
        }

        // Reached only when no line holds three equal, non-null Bitmaps, so both values are -1
        // here.
        return new int[]{win, combine};
    }

    /**
     * Reads the nine cells in order and puts null for an empty cell. The cast needs each mark to
     * be a BitmapDrawable; any other drawable type would throw ClassCastException.
     */
    private List<Bitmap> getBitmapList(){
        List<Bitmap> list = new ArrayList<>();

        ImageView imageView1 = findViewById(R.id.first_game_image_view);
        BitmapDrawable bitmapDrawable1 = (BitmapDrawable)imageView1.getDrawable();
        list.add(bitmapDrawable1 !=null ? bitmapDrawable1.getBitmap() : null);

        ImageView imageView2 = findViewById(R.id.second_game_image_view);
        BitmapDrawable bitmapDrawable2 = (BitmapDrawable)imageView2.getDrawable();
        list.add(bitmapDrawable2 !=null ? bitmapDrawable2.getBitmap() : null);

        ImageView imageView3 = findViewById(R.id.third_game_image_view);
        BitmapDrawable bitmapDrawable3 = (BitmapDrawable)imageView3.getDrawable();
        list.add(bitmapDrawable3 !=null ? bitmapDrawable3.getBitmap() : null);

        ImageView imageView4 = findViewById(R.id.fourth_game_image_view);
        BitmapDrawable bitmapDrawable4 = (BitmapDrawable)imageView4.getDrawable();
        list.add(bitmapDrawable4 !=null ? bitmapDrawable4.getBitmap() : null);

        ImageView imageView5 = findViewById(R.id.fifth_game_image_view);
        BitmapDrawable bitmapDrawable5 = (BitmapDrawable)imageView5.getDrawable();
        list.add(bitmapDrawable5 !=null ? bitmapDrawable5.getBitmap() : null);

        ImageView imageView6 = findViewById(R.id.sixth_game_image_view);
        BitmapDrawable bitmapDrawable6 = (BitmapDrawable)imageView6.getDrawable();
        list.add(bitmapDrawable6 !=null ? bitmapDrawable6.getBitmap() : null);

        ImageView imageView7 = findViewById(R.id.seventh_game_image_view);
        BitmapDrawable bitmapDrawable7 = (BitmapDrawable)imageView7.getDrawable();
        list.add(bitmapDrawable7 !=null ? bitmapDrawable7.getBitmap() : null);

        ImageView imageView8 = findViewById(R.id.eighth_game_image_view);
        BitmapDrawable bitmapDrawable8 = (BitmapDrawable)imageView8.getDrawable();
        list.add(bitmapDrawable8 !=null ? bitmapDrawable8.getBitmap() : null);

        ImageView imageView9 = findViewById(R.id.ninth_game_image_view);
        BitmapDrawable bitmapDrawable9 = (BitmapDrawable)imageView9.getDrawable();
        list.add(bitmapDrawable9 !=null ? bitmapDrawable9.getBitmap() : null);

        return list;
    }

    /**
     * Clears the list before adding, so repeated calls never hold a cell twice; the result is
     * always the nine cells of the layout currently set.
     */
    private void initImageViewList(){
        if (mImageViewList.size() > 0)
            mImageViewList.clear();

        mImageViewList.add(findViewById(R.id.first_game_image_view));
        mImageViewList.add(findViewById(R.id.second_game_image_view));
        mImageViewList.add(findViewById(R.id.third_game_image_view));
        mImageViewList.add(findViewById(R.id.fourth_game_image_view));
        mImageViewList.add(findViewById(R.id.fifth_game_image_view));
        mImageViewList.add(findViewById(R.id.sixth_game_image_view));
        mImageViewList.add(findViewById(R.id.seventh_game_image_view));
        mImageViewList.add(findViewById(R.id.eighth_game_image_view));
        mImageViewList.add(findViewById(R.id.ninth_game_image_view));
    }

    @Override
    public void show(){
        int width, height;

        width = getContext().getResources().getDisplayMetrics().widthPixels * 8/9;
        height = getContext().getResources().getDisplayMetrics().heightPixels * 8/9;

        super.show();
        getWindow().setLayout(width, height);
        // A transparent window background leaves only the layout's own rounded, tinted background
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds a new MediaPlayer for each click and releases it when playback completes. The sound
     * is chosen by isAITurn, which still names the side that just moved.
     */
    public void playClickSound(){
        if (isSoundEnabled) {
            MediaPlayer mediaPlayer = MediaPlayer.create(mActivityContext, isAITurn ? R.raw.ai_click : R.raw.user_click);
            mediaPlayer.setOnCompletionListener(mp -> {
                mp.reset();
                mp.release();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                mp.release();
                Log.e(TAG, "Error: " + what + " / " + extra);
                return false;
            });
            mediaPlayer.start();
        }
    }

    /**
     * Plays the round-end sound on its own MediaPlayer, released on completion, when sound is
     * enabled.
     */
    public void playResultSound(){
        if (isSoundEnabled) {
            MediaPlayer mediaPlayer = MediaPlayer.create(mActivityContext, R.raw.game_complete);
            mediaPlayer.setOnCompletionListener(mp -> {
                mp.reset();
                mp.release();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                mp.release();
                Log.e(TAG, "Error: " + what + " / " + extra);
                return false;
            });
            mediaPlayer.start();
        }
    }

    /**
     * Creates the AudioPlayer only when none exists, then sets the looping game track and passes
     * play to prepare as its callback.
     */
    public void playGameMusic(){
        if (isMusicEnabled) {
            if (mAudioPlayer == null)
                mAudioPlayer = new AudioPlayer(getContext());
            mAudioPlayer.setAudio(R.raw.game_music);
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepare(mAudioPlayer::play);
        }
    }

    /**
     * Setting the field to null makes the next playGameMusic build a new player rather than reuse
     * the destroyed one.
     */
    public void destroyGameMusic(){
        if (mAudioPlayer != null){
            mAudioPlayer.destroy();
            mAudioPlayer = null;
        }
    }
}
