/*
 * Loads one Yabbi interstitial, shows it the moment loading succeeds, and turns the SDK's
 * callbacks into the three calls of OnInterstitialAdListener. mShownTime is stamped when the ad
 * appears and read again on close to decide whether the viewer stayed long enough. Load and show
 * failures each produce a toast on the UI thread and one onInterstitialAdFailed call.
 */
package zaldalio.game.tic.tac.toe.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.yabbi.Yabbi;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private boolean isAdWaiting = false;
    private long mShownTime;

    public void loadAd(Activity activity, OnInterstitialAdListener listener) {
        isAdWaiting = false;
        Yabbi.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded(AdPayload payload) {
                // Show the ad as soon as it has loaded
                Yabbi.showAd(activity, 1, AdManager.YABBY_INTERSTITIAL_ID);
            }

            @Override
            public void onInterstitialLoadFail(AdPayload payload, AdException e) {
                Log.e(TAG, "InterstitialLoad failed: " + e.getMessage());
                // Toasts must run on the UI thread, so this one is posted to the activity; the
                // listener is then called on whatever thread delivered this callback.
                activity.runOnUiThread(
                        () -> Toast.makeText(activity, "Interstitial load fail: " + e.getDescription(), Toast.LENGTH_SHORT).show()
                );
                listener.onInterstitialAdFailed(new Exception(e.getMessage()));
            }

            @Override
            public void onInterstitialShown(AdPayload payload) {
                mShownTime = SystemClock.uptimeMillis();
                listener.onInterstitialAdShowed();
            }

            @Override
            public void onInterstitialShowFailed(AdPayload payload, AdException e) {
                Log.e(TAG, "InterstitialShow failed: " + e.getMessage());
                activity.runOnUiThread(
                        () -> Toast.makeText(activity, "Interstitial show fail: " + e.getDescription(), Toast.LENGTH_SHORT).show()
                );
                listener.onInterstitialAdFailed(new Exception(e.getMessage()));
            }

            @Override
            public void onInterstitialClosed(AdPayload payload) {
                // True only when the ad was on screen for at least 4 seconds.
                isAdWaiting = SystemClock.uptimeMillis() - mShownTime >= 4000;
                // Example: shown at uptime 10000 ms and closed at 13500 ms gives 3500, so false;
                // closed at 14200 ms gives 4200, so true. uptimeMillis does not advance during
                // deep sleep.
                listener.onInterstitialAdClosed(isAdWaiting);
            }
        });

        Yabbi.loadAd(activity, 1, AdManager.YABBY_INTERSTITIAL_ID);
    }

    public interface OnInterstitialAdListener {

        void onInterstitialAdShowed();

        void onInterstitialAdClosed(boolean isAdWaiting);

        void onInterstitialAdFailed(Exception e);
    }
}
