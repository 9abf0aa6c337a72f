/*
 * Shows the player's email and win, defeat and tie counts, taken from the User held by AdManager,
 * and copies the email when it is tapped. Each field first gets a loading placeholder. The real
 * values are then posted to the main handler, so they appear after construction finishes. If the
 * User is null, the placeholders stay and only a log line is written. playClickSound plays a short
 * click through a one-off MediaPlayer when sound was enabled at construction.
 */
package zaldalio.game.tic.tac.toe.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.additional.PersistenceStorage;
import zaldalio.game.tic.tac.toe.ads.AdManager;
import zaldalio.game.tic.tac.toe.models.User;

import java.util.Locale;

public class ProfileDialog extends AppCompatDialog {

    private static final String TAG = "ProfileDialog";
    private static final long WITHDRAWAL_MONEY_COUNT = 5000L;

    private final Context mContext;
    /**
     * Read once in the constructor, so switching sound in SettingsDialog does not change a
     * ProfileDialog that is already built.
     */
    private final boolean isSoundEnabled;

    private Handler mHandler;

    public ProfileDialog(Context context) {
        this(context, 0);
    }

    public ProfileDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_profile);

        mHandler = new Handler(Looper.getMainLooper());

        TextView gmailTextView = findViewById(R.id.profile_gmail_text_view);
        if (gmailTextView != null) {
            gmailTextView.setText(R.string.loading);
        }

        TextView winsTextView = findViewById(R.id.profile_wins_text_view);
        if (winsTextView != null) {
            // The loading word is lowercased with the device's default locale and passed as the
            // argument of wins_text; defeats and ties below do the same.
            winsTextView.setText(
                    mContext.getString(
                            R.string.wins_text,
                            mContext.getString(R.string.loading).toLowerCase(Locale.getDefault())
                    )
            );
        }

        TextView defeatsTextView = findViewById(R.id.profile_defeats_text_view);
        if (defeatsTextView != null) {
            defeatsTextView.setText(
                    mContext.getString(
                            R.string.defeats_text,
                            mContext.getString(R.string.loading).toLowerCase(Locale.getDefault())
                    )
            );
        }

        TextView tiesTextView = findViewById(R.id.profile_ties_text_view);
        if (tiesTextView != null) {
            tiesTextView.setText(
                    mContext.getString(
                            R.string.ties_text,
                            mContext.getString(R.string.loading).toLowerCase(Locale.getDefault())
                    )
            );
        }

        User user = AdManager.getInstance().getUser();

        if (user != null) {
            if (gmailTextView != null) {
                // The copy calls getGmail again at click time, so it copies the value current
                // then, which can differ from the text set here.
                mHandler.post(() -> {
                    gmailTextView.setText(user.getGmail());
                    gmailTextView.setOnClickListener(clickedView -> {
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("Gmail", user.getGmail()));
                        Toast.makeText(mContext, "Ваша почта скопирована в буфер обмена!", Toast.LENGTH_SHORT).show();
                    });
                });
            }

            // All three counters are filled together in one posted task, and only when all three
            // views exist. If any view is missing, none is updated, and the log shows which were
            // null.
            if (winsTextView != null && defeatsTextView != null && tiesTextView != null) {
                mHandler.post(() -> {
                    String winsText = mContext.getString(R.string.wins_text, String.valueOf(user.getWins()));
                    String defeatsText = mContext.getString(R.string.defeats_text, String.valueOf(user.getDefeats()));
                    String tiesText = mContext.getString(R.string.ties_text, String.valueOf(user.getTies()));

                    winsTextView.setText(winsText);
                    defeatsTextView.setText(defeatsText);
                    tiesTextView.setText(tiesText);
                });
            } else {
                Log.e(TAG, "NULL: wins? -> " + (winsTextView == null) + " | defeats? -> " + (defeatsTextView == null) + " | ties? -> " + (tiesTextView == null));
            }
        } else {
            Log.e(TAG, "Gmail is null!");
        }
    }

    @Override
    public void show() {
        // Eight ninths of the screen width, as in the other dialogs, computed before showing, with
        // the height wrapping the content.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels * 8) / 9;
        super.show();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Each call creates a new player and frees it when playback completes or fails, so overlapping
     * taps each get their own player.
     */
    public void playClickSound() {
        if (!isSoundEnabled) return;
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.click);

        mediaPlayer.setOnCompletionListener(mp -> {
            mediaPlayer.reset();
            mediaPlayer.release();
        });

        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mediaPlayer.reset();
            mediaPlayer.release();
            Log.e(TAG, "Error: " + what + " / " + extra);
            return false;
        });

        mediaPlayer.start();
    }
}
