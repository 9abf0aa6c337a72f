// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.unfiled;

import android.app.Activity;

import dortanex.tech.core.mediation.AdapterInitCallback;

/**
 * One ad network as the mediation drives it.
 */
public abstract class UnfiledMediationAdapter {
    protected AnalyticTracker mAnalyticTracker;

    public abstract String getShortName();

    public abstract String getAdapterVersion();

    public abstract boolean isInitialized();

    public abstract void initialize(Activity activity, AdapterInitializationParameters params, AdapterInitCallback callback);

    public abstract void loadInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener);

    public abstract void showInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener);

    public abstract void destroyInterstitial();

    public void setAnalyticTracker(AnalyticTracker analyticTracker) {
        mAnalyticTracker = analyticTracker;
    }
}
