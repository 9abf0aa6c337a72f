/*
 * A network adapter whose behaviour the tests set. Its network name is also its short name, and
 * its version string goes through the base's version checks. initialize sets a flag and reports
 * success at once, while load and show call the listener synchronously with success or the preset
 * failure. The load count lets tests see retries and fallthrough.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/** A network adapter for the tests: starts uninitialised, loads or fails as told, counts loads. */
public class TestAdapter extends UnfiledMediationAdapter {
    public final String network;
    public final String version;
    public AdException loadFailure;
    public AdException showFailure;
    public boolean initialized;
    public int loads;
    /**
     * Info from the latest load, which show reuses. It is null if show runs before any load.
     */
    private MediationInfo mInfo;

    public TestAdapter(String network, String version, AdException loadFailure) {
        this.network = network;
        this.version = version;
        this.loadFailure = loadFailure;
    }

    @Override
    public String getShortName() {
        return network;
    }

    @Override
    public String getAdapterVersion() {
        return version;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters params, AdapterInitCallback callback) {
        initialized = true;
        // The callback runs before initialize returns, so the base's load happens inside this
        // call.
        callback.onInitialized();
    }

    @Override
    public void loadInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {
        loads++;
        // The params string becomes the unit, which is how "unit-" params reach addUnitID. The
        // info is built even when the load then fails.
        mInfo = new MediationInfo(network, params.getParams(), 1.5, "USD");
        if (loadFailure != null) listener.onAdLoadFailed(loadFailure);
        else listener.onAdLoaded(mInfo);
    }

    @Override
    public void showInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {
        if (showFailure != null) listener.onAdShowFailed(showFailure);
        else listener.onAdShown(mInfo);
    }

    @Override
    public void destroyInterstitial() {
    }
}
