// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.unfiled;

public interface UnfiledAdapterListener {
    void onAdLoaded(MediationInfo mediationInfo);

    void onAdLoadFailed(AdException e);

    void onAdShown(MediationInfo mediationInfo);

    void onAdShowFailed(AdException e);

    void onClicked(MediationInfo mediationInfo);

    void onAdClosed();
}
