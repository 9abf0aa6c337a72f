package dortanex.tech.core.mediation;

import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * The parameters an adapter is initialised with: the base's adapter params stored under the
 * adapter's formatted class name.
 */
public final class AdapterInitParams implements AdapterInitializationParameters {
    private final MediationAdapterBase base;
    private final UnfiledMediationAdapter adapter;

    public AdapterInitParams(MediationAdapterBase base, UnfiledMediationAdapter adapter) {
        this.base = base;
        this.adapter = adapter;
    }

    @Override
    public String getParams() {
        return MediationAdapterBase.adapterParamsOf(base).get(SdkUtils.getFormattedClassName(adapter.getClass()));
    }
}
