/*
 * Shows the player's level, chosen from the donation count of the User held by AdManager, and a
 * donate button that plays a rewarded ad. A tap starts the load and detaches the click listener.
 * Closing the ad after at least 4 seconds on screen counts one donation, then the button hides for
 * 30 seconds and comes back with its listener. The button's visibility is saved in
 * PersistenceStorage on dismiss and read back on construction, so a button hidden at dismiss is
 * hidden for another 30 seconds in the next dialog.
 */
package zaldalio.game.tic.tac.toe.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;

import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.additional.PersistenceStorage;
import zaldalio.game.tic.tac.toe.ads.AdManager;
import zaldalio.game.tic.tac.toe.ads.RewardedAd;
import zaldalio.game.tic.tac.toe.models.User;

import org.json.JSONException;

public class InfoDialog extends AppCompatDialog {

    private static final String TAG = "InfoDialog";

    /**
     * Cast to Activity when the donate button is tapped, so the dialog must be built with an
     * Activity context or the tap throws ClassCastException.
     */
    private final Context mActivityContext;
    /**
     * Bound to the main looper, so visibility changes and delayed re-shows run on the UI thread
     * whatever thread the ad callbacks use.
     */
    private final Handler mMainHandler;

    private AdManager mAdManager = AdManager.getInstance();

    private User mUser;
    private AppCompatButton mDonateButton;

    /**
     * Kept in a field so the ad callbacks can reattach the same listener after the tap clears it.
     */
    private View.OnClickListener mOnClickListener;

    public InfoDialog(Context context) {
        this(context, 0);
    }

    public InfoDialog(Context context, int theme) {
        super(context, theme);
        mActivityContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_info);

        mUser = AdManager.getInstance().getUser();

        mDonateButton = findViewById(R.id.donate_button);
        if (mDonateButton != null) {
            mOnClickListener = clickedView -> {
                // The click listener is removed right after the load starts, so repeated taps
                // cannot start more loads. It is put back from the close callback below, or at once
                // when the ad fails.
                mAdManager.loadRewardedAd((Activity) mActivityContext, new RewardedAd.OnRewardedAdListener() {
                    @Override
                    public void onRewardedAdShowed() {
                        Log.e(TAG, "Rewarded ad showed!");
                    }

                    @Override
                    public void onRewardedAdClosed(boolean isAdWaiting) {
                        if (isAdWaiting) {
                            try {
                                // Runs only when the close came at least 4000 ms after the ad
                                // appeared. A JSONException from donate is logged and toasted, and
                                // the button still hides below.
                                mUser.donate(1);
                            } catch (JSONException e) {
                                Log.e(TAG, "Donate error: " + e.getMessage());
                                Toast.makeText(mActivityContext, "Donate error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Hide the button for 30 seconds, then bring it back with its click listener
                        mMainHandler.post(() -> {
                            mDonateButton.setVisibility(View.GONE);
                            Toast.makeText(
                                    mActivityContext,
                                    "Спасибо за вашу поддержку!",
                                    Toast.LENGTH_SHORT
                            ).show();
                            mMainHandler.postDelayed(() -> {
                                mDonateButton.setVisibility(View.VISIBLE);
                                if (mOnClickListener != null) {
                                    mDonateButton.setOnClickListener(mOnClickListener);
                                }
                            }, 30_000);
                        });
                    }

                    @Override
                    public void onRewardedAdFailed(Exception e) {
                        Log.e(TAG, "Rewarded ad failed: " + e.getMessage());
                        e.printStackTrace();
                        // The button is not hidden on failure, so only the listener needs
                        // restoring for the next tap.
                        mMainHandler.post(() -> mDonateButton.setOnClickListener(mOnClickListener));
                    }

                    @Override
                    public void onRewardedAdReward(boolean isAdWaiting) {
                        // Only logs; the donation is counted in onRewardedAdClosed.
                        Log.e(TAG, "Rewarded ad reward? -> " + isAdWaiting);
                    }
                });
                mDonateButton.setOnClickListener(null);
                Toast.makeText(mActivityContext, "Реклама загружается...", Toast.LENGTH_SHORT).show();
            };

            mDonateButton.setOnClickListener(mOnClickListener);
        }

        TextView levelTextView = this.findViewById(R.id.info_level_text_view);
        if (levelTextView != null) {
            levelTextView.setText(getLevelByDonatesCount(mUser.getDonates()));
        }

        // The button was hidden when the dialog was last dismissed; show it again after 30 seconds
        if (PersistenceStorage.getIntProperty("donateButton") == View.GONE) {
            if (mDonateButton != null) {
                mDonateButton.setVisibility(View.GONE);
                // The delay restarts at the full 30 seconds, however long ago the button was
                // hidden; the click listener attached above stays in place.
                mMainHandler.postDelayed(() -> mDonateButton.setVisibility(View.VISIBLE), 30_000);
            }
        }
    }

    /**
     * Buckets of 500: below 500 gives level_0, 500 to 999 gives level_1, and 2000 and above gives
     * level_4. For example, 1200 gives level_2, and a negative count gives level_0.
     */
    public String getLevelByDonatesCount(int donatesCount) {
        if (donatesCount < 500) {
            return mActivityContext.getString(R.string.level_0);
        } else if (donatesCount < 1000) {
            return mActivityContext.getString(R.string.level_1);
        } else if (donatesCount < 1500) {
            return mActivityContext.getString(R.string.level_2);
        } else if (donatesCount < 2000) {
            return mActivityContext.getString(R.string.level_3);
        } else {
            return mActivityContext.getString(R.string.level_4);
        }
    }

    @Override
    public void show() {
        // Multiplying before dividing keeps the integer result close: a 1080 px wide screen gives
        // 960, and a 1000 px screen gives 888.
        int width = (mActivityContext.getResources().getDisplayMetrics().widthPixels * 8) / 9;
        super.show();
        this.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A missing button is stored as VISIBLE, so the next dialog does not hide anything. While
        // the 30-second hide is still pending, the stored value is GONE.
        PersistenceStorage.addIntProperty("donateButton", (mDonateButton == null) ? View.VISIBLE : mDonateButton.getVisibility());
    }
}
