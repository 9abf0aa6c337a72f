// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface InterstitialListener {
    void onInterstitialLoaded(AdPayload payload);

    void onInterstitialLoadFail(AdPayload payload, AdException e);

    void onInterstitialShown(AdPayload payload);

    void onInterstitialShowFailed(AdPayload payload, AdException e);

    void onInterstitialClosed(AdPayload payload);
}
