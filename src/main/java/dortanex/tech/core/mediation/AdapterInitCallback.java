package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;

/**
 * Answers the adapter manager's initAdapter: an initialised adapter loads at once, a failed one
 * counts as a failed load, so the base moves on to the next adapter.
 */
public final class AdapterInitCallback {
    private final MediationAdapterBase base;
    private final Activity activity;

    public AdapterInitCallback(MediationAdapterBase base, Activity activity) {
        this.base = base;
        this.activity = activity;
    }

    public void onInitialized() {
        base.loadWithAdapter(activity, base.getAdapter());
    }

    public void onInitializationFailed(AdException e) {
        base.onAdLoadFailed(e);
    }
}
