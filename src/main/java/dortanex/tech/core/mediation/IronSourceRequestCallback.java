package dortanex.tech.core.mediation;

import dortanex.tech.unfiled.AdException;

/**
 * Answers analytics' registerRequest for an IronSource load: registered, the ad counts as loaded;
 * failed, as a failed load.
 */
public final class IronSourceRequestCallback {
    private final MediationAdapterBase base;

    public IronSourceRequestCallback(MediationAdapterBase base) {
        this.base = base;
    }

    public void onRegistered() {
        base.markLoaded();
    }

    public void onFailed(AdException e) {
        base.onAdLoadFailed(e);
    }
}
