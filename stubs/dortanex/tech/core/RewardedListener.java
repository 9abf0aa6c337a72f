// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface RewardedListener {
    void onRewardedLoaded(AdPayload payload);

    void onRewardedLoadFail(AdPayload payload, AdException e);

    void onRewardedShown(AdPayload payload);

    void onRewardedShowFailed(AdPayload payload, AdException e);

    void onRewardedClosed(AdPayload payload);

    void onRewardedFinished(AdPayload payload);
}
