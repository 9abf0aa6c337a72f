/*
 * Runs the main menu screen, with three buttons that each play a press animation and then open a
 * dialog, a looping logo animation, and background menu music played through AudioPlayer. Music
 * and click-sound preferences are read from PersistenceStorage on every resume and again whenever
 * the settings dialog closes. The menu player is released before the game dialog shows and is
 * rebuilt by playMenuMusic when that dialog is dismissed. PersistenceStorage must be initialised
 * before anything reads from it, which is why onCreate calls init first.
 */
package zaldalio.game.tic.tac.toe.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.additional.AudioPlayer;
import zaldalio.game.tic.tac.toe.additional.PersistenceStorage;
import zaldalio.game.tic.tac.toe.ads.AdManager;
import zaldalio.game.tic.tac.toe.dialogs.GameDialog;
import zaldalio.game.tic.tac.toe.dialogs.InfoDialog;
import zaldalio.game.tic.tac.toe.dialogs.SettingsDialog;
import zaldalio.game.tic.tac.toe.models.User;
import zaldalio.game.tic.tac.toe.views.MainMenuButton;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Cached preference flags, false until the first onResume reads them and refreshed again when
     * the settings dialog is dismissed.
     */
    private boolean isMusicEnabled = false;
    private boolean isSoundEnabled = false;

    private GameDialog mGameDialog;
    private SettingsDialog mSettingsDialog;
    private InfoDialog mInfoDialog;

    private AudioPlayer mAudioPlayer;

    /**
     * Set when a press animation starts and cleared only after the matching release animation
     * ends, so a tap during that 500 ms window is ignored and logged.
     */
    boolean isAnimationPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before User.getFromStorage below and before onResume reads the music and sound
        // preferences.
        PersistenceStorage.init(this);
        AdManager.getInstance();  // Init ad manager

        ((TextView)findViewById(R.id.version_text_view)).setText("Ver: 4.4");
        mAudioPlayer = new AudioPlayer(this);

        try {
            // A JSON failure here is only logged, and the menu continues without a user set on the
            // ad manager.
            AdManager.getInstance().setUser(User.getFromStorage());
        } catch (JSONException e) {
            Log.e(TAG, "Error: " +  e.getMessage());
        }

        initMainButtons();
        startLogoAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  // Let the window extend beyond the screen limits

        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);

        if (isMusicEnabled) {
            // While the game dialog is up, menu music is not restarted here; the game dialog's
            // dismiss listener restarts it instead.
            if (mGameDialog != null && mGameDialog.isShowing()) return;

            // There are three cases: no audio was ever set, so a full setup is needed; the player
            // is alive, so it simply resumes; or the player was released, so playMenuMusic
            // rebuilds the playback.
            if (!mAudioPlayer.hasAudio()) {   // Music not set
                playMenuMusic();
            } else {
                if (!mAudioPlayer.isPlayerDestroyed()) {
                    mAudioPlayer.play();
                } else {
                    playMenuMusic();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing is skipped when music is off, because the player was then either never started
        // or already released by the settings or game dialog path.
        if (isMusicEnabled && !mAudioPlayer.isPlayerDestroyed()) {
            mAudioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The flag check keeps an already released player from being stopped and released a second
        // time.
        if (!mAudioPlayer.isPlayerDestroyed()) {
            mAudioPlayer.destroy();
        }
    }

    private void initMainButtons() {
        MainMenuButton info = findViewById(R.id.info_button);
        MainMenuButton play = findViewById(R.id.play_button);
        MainMenuButton settings = findViewById(R.id.settings_button);

        // A single listener serves all three buttons. The view id is captured up front and used
        // after the animation to pick which dialog opens.
        View.OnClickListener onClickListener = view -> {
            final int viewId = view.getId();
            // The press shrinks the button to 70% over 250 ms, then scales it back to 100% over
            // another 250 ms. The dialog opens only when the second animation ends.
            if (!isAnimationPlaying) {
                view.animate()
                        .scaleX(0.7f)
                        .scaleY(0.7f)
                        .setDuration(250)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                isAnimationPlaying = true;
                                if (isSoundEnabled) playClickSound();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                view.animate()
                                        .scaleX(1.0f)
                                        .scaleY(1.0f)
                                        .setDuration(250)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                // The flag is cleared before the dialog opens, so
                                                // buttons respond again as soon as it is dismissed.
                                                isAnimationPlaying = false;
                                                if (viewId == R.id.info_button) openInfoDialog();
                                                else if (viewId == R.id.play_button) openGameDialog();
                                                else if (viewId == R.id.settings_button) openSettingsDialog();
                                                else Log.e(TAG, "Unknown ID: " + viewId);
                                            }
                                        })
                                        .start();
                            }
                        })
                        .start();
            } else Log.e(TAG, "Animation already playing!");
        };

        info.setOnClickListener(onClickListener);
        play.setOnClickListener(onClickListener);
        settings.setOnClickListener(onClickListener);
    }

    private void openGameDialog() {
        // The dialog is created lazily. Its dismiss listener clears the field, so the next open
        // builds a fresh instance.
        if (mGameDialog == null) {
            mGameDialog = new GameDialog(this);
            mGameDialog.setOnDismissListener(dialog -> {
                // On dismiss, the game music is released, the reference is dropped, and menu music
                // restarts from the beginning if it is enabled.
                mGameDialog.destroyGameMusic();
                mGameDialog = null;
                if (isMusicEnabled) playMenuMusic();
            });
        }

        if (!mGameDialog.isShowing()) {
            // The menu player is released before the game dialog shows so that two tracks never
            // play at once. A failure here is only logged, and the dialog still opens.
            if (isMusicEnabled) {
                try {
                    mAudioPlayer.destroy();
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            mGameDialog.show();
        } else Log.e(TAG, "GameDialog already showed!");
    }

    private void openInfoDialog() {
        if (mInfoDialog == null) {
            mInfoDialog = new InfoDialog(this);
            // Uses the same lazy create-and-clear-on-dismiss pattern as the game dialog.
            mInfoDialog.setOnDismissListener(dialog -> mInfoDialog = null);
        }

        if (!mInfoDialog.isShowing()) {
            mInfoDialog.show();
        } else Log.e(TAG, "ProfileDialog already showed!");
    }

    private void openSettingsDialog() {
        if (mSettingsDialog == null) {
            mSettingsDialog = new SettingsDialog(this);
            mSettingsDialog.setOnDismissListener(dialog -> {
                mSettingsDialog = null;

                // The settings dialog may have changed these preferences, so they are read again
                // before deciding what to do with the music.
                isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
                isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);

                try {
                    // If music is enabled, the menu track restarts from the beginning; if not, the
                    // player is released.
                    if (isMusicEnabled) {
                        playMenuMusic();
                    } else mAudioPlayer.destroy();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "AudioPlayer error: " + e.getMessage());
                    mAudioPlayer = new AudioPlayer(this);

                    if (isMusicEnabled) playMenuMusic();
                    else mAudioPlayer.destroy();
                }
            });
        }

        if (!mSettingsDialog.isShowing()) {
            mSettingsDialog.show();
        } else Log.e(TAG, "SettingsDialog already showed!");
    }

    private void startLogoAnimation() {
        ImageView logoImageView = findViewById(R.id.logo_image_view);

        // The logo moves to a translationY of +5 px over 1 s, then to -5 px over 1 s, and then
        // calls this method again. It therefore bobs between those two absolute offsets for as
        // long as the view animates.
        logoImageView.animate()
                .translationY(5.0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        logoImageView.animate()
                                .translationY(-5.0f)
                                .setDuration(1000)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        startLogoAnimation();
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    public void playMenuMusic() {
        // A player is created if none exists yet.
        if (mAudioPlayer == null) mAudioPlayer = new AudioPlayer(this);

        try {
            // setAudio resets the player, so calling this method again restarts the track from the
            // beginning. Playback begins only later, in the asynchronous prepared callback.
            mAudioPlayer.setAudio(R.raw.game_music);
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepare(() -> mAudioPlayer.play());
        } catch (Exception e) {
            // On any failure, such as the player having been released, it is replaced with a new
            // AudioPlayer and the whole setup is retried.
            Log.e(TAG, "playMenuMusic error: " + e.getMessage());
            mAudioPlayer = new AudioPlayer(this);
            playMenuMusic();
        }
    }

    public void playClickSound() {
        // Each click gets its own MediaPlayer so that rapid clicks can overlap. Each instance is
        // reset and released when it completes or fails.
        MediaPlayer clickPlayer = MediaPlayer.create(this, R.raw.click);
        clickPlayer.setOnCompletionListener(mp -> {
            clickPlayer.reset();
            clickPlayer.release();
        });
        clickPlayer.setOnErrorListener((mp, what, extra) -> {
            clickPlayer.reset();
            clickPlayer.release();
            Log.e(TAG, "Error: " + what + " / " + extra);
            return false;
        });
        clickPlayer.start();
    }
}
