// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.unfiled;

public interface AnalyticTracker {
    void onTrackLoadStart(String requestId);

    void onTrackAdLoaded(String requestId);

    void onTrackAdLoadFailed(String requestId, AdException e);

    void onTrackAdShown(String requestId);

    void onTrackAdClicked(String requestId);
}
