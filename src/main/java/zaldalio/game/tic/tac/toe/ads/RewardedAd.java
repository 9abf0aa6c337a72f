/*
 * Loads one Yabbi rewarded ad and shows it once loaded, passing the SDK's callbacks on through
 * OnRewardedAdListener. Like InterstitialAd, it stamps mShownTime on show and, on close, reports
 * whether at least 4000 ms of uptime passed. It also reports onRewardedAdReward(true) when the SDK
 * signals that the ad finished. Callers such as InfoDialog decide what to grant from these
 * signals.
 */
package zaldalio.game.tic.tac.toe.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.yabbi.Yabbi;

public class RewardedAd {

    private static final String TAG = "RewardedAd";

    private boolean isAdWaiting = false;
    private long mShownTime;

    public void loadAd(Activity activity, OnRewardedAdListener listener) {
        isAdWaiting = false;
        Yabbi.setRewardedListener(new RewardedListener() {
            @Override
            public void onRewardedLoaded(AdPayload payload) {
                // Show the ad as soon as it has loaded
                Yabbi.showAd(activity, 3, AdManager.YABBY_REWARDED_ID);
            }

            @Override
            public void onRewardedLoadFail(AdPayload payload, AdException e) {
                Log.e(TAG, "RewardedLoad failed: " + e.getMessage());
                // Unlike InterstitialAd, this toast shows getMessage rather than getDescription.
                // It is posted to the UI thread, while the listener is called on the callback's
                // own thread.
                activity.runOnUiThread(() -> Toast.makeText(activity, "Rewarded load fail: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                listener.onRewardedAdFailed(new Exception(e.getMessage()));
            }

            @Override
            public void onRewardedShown(AdPayload payload) {
                mShownTime = SystemClock.uptimeMillis();
                listener.onRewardedAdShowed();
            }

            @Override
            public void onRewardedShowFailed(AdPayload payload, AdException e) {
                Log.e(TAG, "RewardedShow failed: " + e.getMessage());
                activity.runOnUiThread(() -> Toast.makeText(activity, "Rewarded show fail: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                listener.onRewardedAdFailed(new Exception(e.getMessage()));
            }

            @Override
            public void onRewardedClosed(AdPayload payload) {
                // True only when the ad was on screen for at least 4 seconds.
                isAdWaiting = SystemClock.uptimeMillis() - mShownTime >= 4000;
                listener.onRewardedAdClosed(isAdWaiting);
            }

            @Override
            public void onRewardedFinished(AdPayload payload) {
                // Always passes true, because the finished signal carries no timing; the 4-second
                // check is reported only through onRewardedAdClosed.
                listener.onRewardedAdReward(true);
            }
        });

        Yabbi.loadAd(activity, 3, AdManager.YABBY_REWARDED_ID);
    }

    public interface OnRewardedAdListener {

        void onRewardedAdShowed();

        void onRewardedAdClosed(boolean isAdWaiting);

        void onRewardedAdFailed(Exception e);

        void onRewardedAdReward(boolean isAdWaiting);
    }
}
