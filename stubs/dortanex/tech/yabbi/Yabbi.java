// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.yabbi;

import android.app.Activity;

import java.util.HashMap;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.core.mediation.AdapterConfigs;
import dortanex.tech.core.mediation.InterstitialMediationAdapter;
import dortanex.tech.core.services.MediationServices;
import dortanex.tech.core.services.StandInAdDialog;
import dortanex.tech.core.services.StandInAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * The SDK's entry point. Interstitials (type 1) run through the project's
 * InterstitialMediationAdapter over MediationServices' adapters; rewarded ads (type 3) load at once
 * and show the stand-in ad.
 */
public final class Yabbi {
    private static final int INTERSTITIAL = 1;
    private static final int REWARDED = 3;
    private static final String DORTANEX_VERSION = "1.4.2";

    private static InterstitialListener sInterstitialListener;
    private static RewardedListener sRewardedListener;
    private static final HashMap<String, InterstitialMediationAdapter> sInterstitials = new HashMap<>();

    private Yabbi() {}

    public static void initialize(String publisherId, InitializationListener listener) {
        listener.onInitializeSuccess();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setRewardedListener(RewardedListener listener) {
        sRewardedListener = listener;
    }

    public static void loadAd(Activity activity, int adType, String placementId) {
        MediationServices.analytics.attach(activity);
        if (adType == INTERSTITIAL) {
            String adapterName = SdkUtils.getFormattedClassName(StandInAdapter.class);
            HashMap<String, AdapterConfigs.AdapterInfo> adapters = new HashMap<>();
            adapters.put(adapterName, new AdapterConfigs.AdapterInfo(StandInAdapter.VERSION, StandInAdapter.VERSION));
            HashMap<String, String> adapterParams = new HashMap<>();
            adapterParams.put(adapterName, placementId);

            InterstitialMediationAdapter interstitial = new InterstitialMediationAdapter(placementId, sInterstitialListener);
            interstitial.setAdapterConfig(new AdapterConfigs.AdapterConfig(DORTANEX_VERSION, DORTANEX_VERSION, adapters));
            interstitial.setAdapterParams(adapterParams);
            sInterstitials.put(placementId, interstitial);
            interstitial.load(activity);
        } else if (adType == REWARDED) {
            sRewardedListener.onRewardedLoaded(new AdPayload(placementId));
        }
    }

    public static void showAd(Activity activity, int adType, String placementId) {
        if (adType == INTERSTITIAL) {
            sInterstitials.get(placementId).show(activity);
        } else if (adType == REWARDED) {
            RewardedListener listener = sRewardedListener;
            AdPayload payload = new AdPayload(placementId);
            new StandInAdDialog(activity, () -> {
                listener.onRewardedFinished(payload);
                listener.onRewardedClosed(payload);
            }).show();
            listener.onRewardedShown(payload);
        }
    }
}
