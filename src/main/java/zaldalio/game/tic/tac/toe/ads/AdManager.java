/*
 * Keeps one shared instance that starts the Yabbi SDK and hands out interstitial and rewarded ad
 * loads, and holds the current User that the dialogs read. getInstance creates the instance and
 * starts initialization at once. The success callback sets isYabbyInitialized, which both load
 * methods check. While it is still false, a load starts another initialization and runs the real
 * ad load on the activity's UI thread from that success callback. On devices below Android 9 (API
 * 28) a load only writes a log line, and its listener is never called.
 */
package zaldalio.game.tic.tac.toe.ads;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import zaldalio.game.tic.tac.toe.models.User;

import dortanex.tech.core.InitializationListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.yabbi.Yabbi;

public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Consecutive codes 0 to 3, each one greater than the one before, so inserting a new type into
     * the chain shifts every later value.
     */
    public static final int WIN_TYPE = 0;
    public static final int LOSE_TYPE = WIN_TYPE + 1;
    public static final int TIE_TYPE = LOSE_TYPE + 1;
    public static final int DONATE_TYPE = TIE_TYPE + 1;

    /**
     * Passed to Yabbi.initialize; the two ids below are the ad unit ids that InterstitialAd and
     * RewardedAd pass to Yabbi.loadAd and Yabbi.showAd.
     */
    public static final String PUBLISHER_ID = "YOUR_YABBI_PUBLISHER_ID";

    public static final String YABBY_INTERSTITIAL_ID = "YOUR_YABBI_INTERSTITIAL_ID";
    public static final String YABBY_REWARDED_ID = "YOUR_YABBI_REWARDED_ID";

    /**
     * Current player, set through setUser. InfoDialog and ProfileDialog read it while they are
     * built, and InfoDialog calls getDonates on it without a null check, so it must be set before
     * that dialog is created.
     */
    private User mUser;
    private static AdManager sInstance;

    /**
     * Only an initialization success callback sets this to true, so until one arrives every load
     * request makes a new Yabbi.initialize call.
     */
    private boolean isYabbyInitialized = false;

    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
            sInstance.initialize();
        }
        return sInstance;
    }

    public void initialize() {
        initialize(new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                Log.e(TAG, "Initialize success!");
                sInstance.isYabbyInitialized = true;
            }

            @Override
            public void onInitializeFailed(AdException exception) {
                Log.e(TAG, "Initialize failed: " + exception.getMessage());
                sInstance.isYabbyInitialized = false;
            }
        });
    }

    /**
     * Returns without calling the SDK once a success has been recorded; a failure leaves the flag
     * false, so the next call tries again.
     */
    public void initialize(InitializationListener initializationListener) {
        if (isYabbyInitialized) return;
        Yabbi.initialize(PUBLISHER_ID, initializationListener);
    }

    public void loadInterstitialAd(Activity activity, InterstitialAd.OnInterstitialAdListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (isYabbyInitialized) {
                new InterstitialAd().loadAd(activity, listener);
            } else {
                // Initialize the SDK first, then load the ad on the UI thread
                initialize(new InitializationListener() {
                    @Override
                    public void onInitializeSuccess() {
                        Log.e(TAG, "Initialize success!");
                        sInstance.isYabbyInitialized = true;
                        activity.runOnUiThread(() -> new InterstitialAd().loadAd(activity, listener));
                    }

                    @Override
                    public void onInitializeFailed(AdException exception) {
                        Log.e(TAG, "Initialize failed: " + exception.getMessage());
                        sInstance.isYabbyInitialized = false;
                    }
                });
            }
        } else {
            Log.e(TAG, "Version < P");
        }
    }

    public void loadRewardedAd(Activity activity, RewardedAd.OnRewardedAdListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (isYabbyInitialized) {
                new RewardedAd().loadAd(activity, listener);
            } else {
                // Initialize the SDK first, then load the ad on the UI thread
                initialize(new InitializationListener() {
                    @Override
                    public void onInitializeSuccess() {
                        Log.e(TAG, "Initialize success!");
                        sInstance.isYabbyInitialized = true;
                        activity.runOnUiThread(() -> new RewardedAd().loadAd(activity, listener));
                    }

                    @Override
                    public void onInitializeFailed(AdException exception) {
                        Log.e(TAG, "Initialize failed: " + exception.getMessage());
                        sInstance.isYabbyInitialized = false;
                    }
                });
            }
        } else {
            Log.e(TAG, "Version < P");
        }
    }

    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }
}
