package dortanex.tech.core.mediation;

import dortanex.tech.unfiled.AdapterParameters;

/**
 * The parameters an adapter loads and shows an interstitial with: the base's adapter params
 * stored under the adapter's formatted class name.
 */
public final class InterstitialAdapterParams implements AdapterParameters {
    private final MediationAdapterBase base;
    private final String className;

    public InterstitialAdapterParams(MediationAdapterBase base, String className) {
        this.base = base;
        this.className = className;
    }

    @Override
    public String getParams() {
        return MediationAdapterBase.adapterParamsOf(base).get(className);
    }
}
