// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.analytics.domain.models;

/**
 * One tracked ad event. The publisher, bundle and cabinet names are not known to this stand-in
 * and stay null; the date is the moment the event was made.
 */
public final class EventRequest {
    private final String mRequestID;
    private final String mParentRequestID;
    private final String mPlacementName;
    private final String mEventName;
    private final String mAdFormat;
    private final int mStep;
    private final String mMessage;
    private final String mNetworkName;
    private final long mDateTime = System.currentTimeMillis();

    public EventRequest(String requestID, String parentRequestID, String placementName, String eventName,
                        String adFormat, int step, String message, String networkName) {
        mRequestID = requestID;
        mParentRequestID = parentRequestID;
        mPlacementName = placementName;
        mEventName = eventName;
        mAdFormat = adFormat;
        mStep = step;
        mMessage = message;
        mNetworkName = networkName;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getParentRequestID() {
        return mParentRequestID;
    }

    public String getPublisherID() {
        return null;
    }

    public String getBundleID() {
        return null;
    }

    public String getPlacementName() {
        return mPlacementName;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getAdFormat() {
        return mAdFormat;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getCabinetName() {
        return null;
    }

    public int getStep() {
        return mStep;
    }

    public String getMessage() {
        return mMessage;
    }

    public long getDateTime() {
        return mDateTime;
    }
}
