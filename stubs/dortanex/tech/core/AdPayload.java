// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.core;

/**
 * What the listeners are told an event is about: the placement.
 */
public final class AdPayload {
    private final String mPlacementId;

    public AdPayload(String placementId) {
        mPlacementId = placementId;
    }
}
