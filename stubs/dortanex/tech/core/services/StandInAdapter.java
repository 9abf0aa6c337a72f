// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.core.services;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.mediation.AdapterInitCallback;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * Stand-in for an ad network: its ad is StandInAdDialog. Loading succeeds at once with a
 * MediationInfo for the placement in its params.
 */
public final class StandInAdapter extends UnfiledMediationAdapter {
    private static final String TAG = "StandInAdapter";
    public static final String NETWORK_NAME = "StandIn";
    public static final String VERSION = "1.0.0";

    private boolean isInitialized = false;
    private MediationInfo mMediationInfo;

    @Override
    public String getShortName() {
        return NETWORK_NAME;
    }

    @Override
    public String getAdapterVersion() {
        return VERSION;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters params, AdapterInitCallback callback) {
        Log.i(TAG, "Initialized for " + params.getParams());
        isInitialized = true;
        callback.onInitialized();
    }

    @Override
    public void loadInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {
        mMediationInfo = new MediationInfo(NETWORK_NAME, params.getParams(), 0.0, "USD");
        listener.onAdLoaded(mMediationInfo);
    }

    @Override
    public void showInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {
        new StandInAdDialog(activity, listener::onAdClosed).show();
        listener.onAdShown(mMediationInfo);
    }

    @Override
    public void destroyInterstitial() {
        mMediationInfo = null;
    }
}
