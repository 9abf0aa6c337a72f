/*
 * Specializes the mediation base for interstitial ads. Loading and showing each build fresh
 * parameters from the current adapter's formatted class name. They pass them to that adapter's
 * interstitial calls, with this object as the callback. Each adapter callback first runs the
 * base's state and tracking logic, then logs and forwards to the InterstitialListener with a
 * payload holding the placement id. Load and show failures get this class's formatted name set as
 * their cause before they are passed on.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class InterstitialMediationAdapter extends MediationAdapterBase implements InterstitialAdapterListener {

    /**
     * Receives every load, show and close outcome; it is called without a null check.
     */
    private final InterstitialListener listener;

    public InterstitialMediationAdapter(String placementId, InterstitialListener listener) {
        super(placementId);
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // The adapter must be fetched before super.destroy, because the reset sets adapterIndex
        // back to 0 and getAdapter would then return the first adapter instead of the current one.
        getAdapter().destroyInterstitial();
        super.destroy();
    }

    @Override
    public void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        AdapterParameters adapterParameters = createAdParameters();
        adapter.showInterstitial(activity, adapterParameters, this);
    }

    @Override
    public void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter) {
        AdapterParameters adapterParameters = createAdParameters();
        // Registering the tracker before loadInterstitial lets the adapter's onTrack callbacks
        // during this load reach the base's event tracking.
        adapter.setAnalyticTracker(this);
        adapter.loadInterstitial(activity, adapterParameters, this);
    }

    @Override
    public void notifyLoadFailed(AdException exception) {
        logDebug("onInterstitialLoadFail: " + exception.getDescription());
        exception.setCaused(SdkUtils.getFormattedClassName(InterstitialMediationAdapter.class));
        listener.onInterstitialLoadFail(createAdPayload(), exception);
    }

    @Override
    public void markLoaded() {
        // The base sets LOADED before the listener hears, so a listener that calls show from this
        // callback passes canShow.
        super.markLoaded();
        logDebug("onInterstitialLoaded");
        listener.onInterstitialLoaded(createAdPayload());
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        logDebug("onInterstitialShown");
        listener.onInterstitialShown(createAdPayload());
    }

    @Override
    public void onAdShowFailed(AdException e) {
        // The base has already reset to NOT_LOADED when the listener is told, so another show
        // needs a new load first.
        super.onAdShowFailed(e);
        logDebug("onInterstitialShowFailed: " + e.getDescription());
        e.setCaused(SdkUtils.getFormattedClassName(InterstitialMediationAdapter.class));
        listener.onInterstitialShowFailed(createAdPayload(), e);
    }

    @Override
    public void onAdClosed() {
        // As with a show failure, the state is reset before the listener is notified.
        super.onAdClosed();
        logDebug("onInterstitialAdClosed");
        listener.onInterstitialClosed(createAdPayload());
    }

    private AdapterParameters createAdParameters() {
        UnfiledMediationAdapter adapter = getAdapter();
        // The class name comes from getAdapter at call time, so it names whichever adapter
        // adapterIndex currently selects.
        String className = SdkUtils.getFormattedClassName(adapter.getClass());
        return new InterstitialAdapterParams(this, className);
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }
}
