/*
 * Drives one ad placement through an ordered list of adapters held by
 * MediationServices.adapterManager. load resets state, starts a new session id and calls
 * prepareAndLoad. That method checks the adapter config and versions, initializes the adapter if
 * needed, and then calls the subclass's loadWithAdapter. Adapter callbacks move the state through
 * NOT_LOADED, LOADING, LOADED and SHOWING and back. A load failure moves adapterIndex to the next
 * adapter or retries, and only a final failure reaches notifyLoadFailed. Each lifecycle step
 * becomes an analytics event numbered by eventCounter and keyed by request id, and package helpers
 * read private fields through the static accessors.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.services.MediationServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public abstract class MediationAdapterBase implements UnfiledAdapterListener, AnalyticTracker {
    private Activity activity;
    private MediationInfo mediationInfo;
    private final String placementId;
    /**
     * Lifecycle state read by canLoad, canShow and isLoading and changed by load, show and the
     * adapter callbacks.
     */
    private AdState state = AdState.NOT_LOADED;
    private HashMap<String, String> extraParams = new HashMap<>();
    private HashMap<String, String> adapterParams = new HashMap<>();
    private HashMap<String, Object> requestParams = new HashMap<>();
    /**
     * Set only through setReady and separate from state, so isReady does not report whether an ad
     * is loaded.
     */
    private boolean ready = false;
    private boolean debugEnabled = false;
    private AdapterConfigs.AdapterConfig adapterConfig;
    private String sessionId;
    /**
     * Position in adapterManager's list; getAdapter, isLastAdapter and every adapter call go
     * through it.
     */
    private int adapterIndex = 0;
    private int loadRetryCount = 0;
    /**
     * Sequence number stamped on each event; reset to 0 by resetState, so the first event after a
     * reset carries 1.
     */
    private int eventCounter = 0;

    public MediationAdapterBase(String placementId) {
        this.placementId = placementId;
    }

    // Accessors used by the helper classes of this package.
    public static boolean readyOf(MediationAdapterBase base) {
        return base.ready;
    }

    public static HashMap<String, String> adapterParamsOf(MediationAdapterBase base) {
        return base.adapterParams;
    }

    public static boolean debugEnabledOf(MediationAdapterBase base) {
        return base.debugEnabled;
    }

    public static Activity activityOf(MediationAdapterBase base) {
        return base.activity;
    }

    public void destroy() {
        resetState();
    }

    public void load(Activity activity) {
        // load does not consult canLoad. From LOADED it replays onAdLoaded with the stored info,
        // which runs registerRequest again and can notify the listener again. Any other state
        // starts over.
        if (state == AdState.LOADED) {
            onAdLoaded(mediationInfo);
        } else {
            // Resetting first returns adapterIndex to 0, so every load begins with the first
            // adapter and no leftover retries.
            resetState();
            this.activity = activity;
            setState(AdState.LOADING);
            // One session id is shared by all events of this load attempt, including fallbacks to
            // later adapters.
            refreshSessionId();
            prepareAndLoad(activity);
        }
    }

    public void show(Activity activity) {
        // Only LOADED passes; passing true makes a refused call log why.
        if (canShow(true)) {
            setState(AdState.SHOWING);
            showWithAdapter(activity, getAdapter());
        }
    }

    public abstract String getAdType();

    public abstract void showWithAdapter(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void loadWithAdapter(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void notifyLoadFailed(AdException exception);

    private void resetState() {
        setLoadRetryCount(0);
        setAdapterIndex(0);
        setEventCounter(0);
        // Passing null clears the existing map in place rather than replacing the reference.
        setRequestParams(null);
        setMediationInfo(null);
        setState(AdState.NOT_LOADED);
    }

    private void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    private void setState(AdState state) {
        this.state = state;

    }

    public void markLoaded() {
        if (!isDortanexAdapter()) {
            trackEvent("ad_loaded", "");
        }
        setState(AdState.LOADED);
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setAdapterParams(HashMap<String, String> params) {
        this.adapterParams = params;
    }

    public void setDebugEnabled(boolean enable) {
        this.debugEnabled = enable;
    }

    public void setAdapterConfig(AdapterConfigs.AdapterConfig adapterConfig) {
        this.adapterConfig = adapterConfig;
    }

    public UnfiledMediationAdapter getAdapter() {
        return MediationServices.adapterManager.getAdapter(adapterIndex);
    }

    private void setEventCounter(int eventCounter) {
        this.eventCounter = eventCounter;
    }

    private void setAdapterIndex(int adapterIndex) {
        this.adapterIndex = adapterIndex;
    }

    public void setRequestParams(HashMap<String, Object> requestParams) {
        // A non-null map replaces the reference, so later changes the caller makes to that map
        // show up in getAllParams.
        if (requestParams == null) {
            this.requestParams.clear();
        } else {
            this.requestParams = requestParams;
        }
    }

    public void setReady(boolean value) {
        ready = value;
    }

    /**
     * LOADED counts as loadable; LOADING and SHOWING refuse and log only when asked.
     */
    public boolean canLoad(boolean log) {
        switch (state) {
            case NOT_LOADED:
            case LOADED:
                return true;
            case LOADING:
                if (log)
                    logDebug("Ad is already loading.");
                return false;
            case SHOWING:
                if (log)
                    logDebug("Ad is already showing.");
                return false;
            default:
                return false;
        }
    }

    public boolean canShow(boolean log) {
        switch (state) {
            case LOADED:
                return true;
            case SHOWING:
                if (log)
                    logDebug("Ad is already showing.");
                return false;
            default:
                if (log)
                    logDebug("Ad is not loaded yet.");
                return false;
        }
    }

    public boolean isLoading() {
        return state == AdState.LOADING;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        if (!isDortanexAdapter()) {
            trackEvent("ad_shown", "");
        }
        setState(AdState.SHOWING);
        trackIronSourceView(mediationInfo);
    }

    @Override
    public void onAdShowFailed(AdException e) {
        trackEvent("ad_show_failed", e.toJSONString());
        // A failed show drops the loaded ad, so the placement must be loaded again.
        resetState();
    }

    @Override
    public void onClicked(MediationInfo mediationInfo) {
        if (!isDortanexAdapter()) {
            trackEvent("ad_clicked", "");
        }
        trackIronSourceClick(mediationInfo);
    }

    @Override
    public void onAdClosed() {
        resetState();
    }

    @Override
    public void onAdLoadFailed(AdException e) {
        // A failed dortanex attempt stores its external info as request params, so later attempts
        // and events carry its keys, such as requestID.
        if (isDortanexAdapter()) {
            setRequestParams(e.getExternalInfo());
        } else {
            trackEvent("ad_load_failed", e.toJSONString());
        }

        // Example with three adapters: size 3 minus 1 equals index 2, so only the third adapter's
        // failure ends the load.
        boolean isLastAdapter = isLastAdapter();

        if (isLastAdapter) {
            resetState();
            notifyLoadFailed(e);
        } else {
            // Error code 3 from the dortanex adapter is retried up to two times before giving up.
            if (e.getCode() == 3 && isDortanexAdapter()) {
                // The retry check runs only when this adapter is not last. The count goes 0 to 1
                // to 2, so the same adapter gets two more attempts. A third code 3 failure reports
                // failure without trying the remaining adapters.
                if (loadRetryCount < 2) {
                    loadRetryCount += 1;
                    setLoadRetryCount(loadRetryCount);
                    prepareAndLoad(activity);
                } else {
                    resetState();
                    notifyLoadFailed(e);
                }
            } else {
                // Any other failure falls through to the next adapter, using the activity stored
                // by load.
                setAdapterIndex(adapterIndex + 1);
                prepareAndLoad(activity);
            }
        }
    }

    @Override
    public void onAdLoaded(MediationInfo mediationInfo) {
        // The info is stored so that a later load from LOADED can replay it.
        setMediationInfo(mediationInfo);
        registerRequest(mediationInfo);
    }

    public void setLoadRetryCount(int loadRetryCount) {
        this.loadRetryCount = loadRetryCount;
    }

    public HashMap<String, Object> getAllParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(requestParams);
        // extraParams is added last, so on a duplicate key its value wins over requestParams.
        map.putAll(extraParams);
        return map;
    }

    @Override
    public void onTrackLoadStart(String requestId) {
        // The dortanex adapter reports its own lifecycle here with its request id. The base's
        // generic tracking skips it, so each event is recorded once.
        if (isDortanexAdapter()) {
            trackEvent("ad_start_load", requestId, "");
        }
    }

    @Override
    public void onTrackAdLoaded(String requestId) {
        if (isDortanexAdapter()) {
            trackEvent("ad_loaded", requestId, "");
        }
    }

    @Override
    public void onTrackAdLoadFailed(String requestId, AdException e) {
        if (isDortanexAdapter()) {
            trackEvent("ad_load_failed", requestId, e.toJSONString());
        }
    }

    @Override
    public void onTrackAdShown(String requestId) {
        if (isDortanexAdapter()) {
            trackEvent("ad_shown", requestId, "");
        }
    }

    @Override
    public void onTrackAdClicked(String requestId) {
        if (isDortanexAdapter()) {
            trackEvent("ad_clicked", requestId, "");
        }
    }

    public String generateSessionId() {
        SecureRandom random = new SecureRandom();
        // Example: 12 random bytes each print as two lowercase hex digits, giving a 24 character
        // id; a byte of -1 formats as ff because %x treats a negative byte as unsigned.
        byte[] randomBytes = new byte[12];
        random.nextBytes(randomBytes);

        StringBuilder hexString = new StringBuilder();
        for (byte b : randomBytes) {
            hexString.append(String.format("%02x", b));
        }

        return hexString.toString();
    }

    public boolean isLastAdapter() {
        // Compares against the list size on each call, so the answer follows the manager's current
        // list.
        return MediationServices.adapterManager.getAdapters().size() - 1 == adapterIndex;
    }

    public AdPayload createAdPayload() {
        return new AdPayload(placementId);
    }

    public void refreshSessionId() {
        this.sessionId = generateSessionId();
    }

    public boolean isDortanexAdapter() {
        // Identity is decided by the formatted class name, so a renamed or relocated adapter class
        // is not treated as dortanex.
        return Objects.equals(SdkUtils.getFormattedClassName(getAdapter().getClass()), "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    private void prepareAndLoad(Activity activity) {
        if (!isDortanexAdapter()) {
            // The adapter matched by isDortanexAdapter reports its load start through
            // onTrackLoadStart instead.
            trackEvent("ad_start_load", "");
        }

        String className = SdkUtils.getFormattedClassName(getAdapter().getClass());
        // The config field does not change between adapters, so without it each adapter fails with
        // code 1 in turn until the last one reports failure.
        if (adapterConfig == null) {
            onAdLoadFailed(new AdException(1, SdkUtils.getFormattedClassName(InterstitialMediationAdapter.class) + " | " + className));
            return;
        }

        String latestVersion;
        String minVersion;
        String currentVersion;

        if (isDortanexAdapter()) {
            latestVersion = adapterConfig.latestVersion;
            minVersion = adapterConfig.minVersion;
            // The dortanex adapter is checked against the config's top-level versions using this
            // fixed version. Other adapters use their per-class entry and their own reported
            // version.
            currentVersion = "1.4.2";
        } else {
            AdapterConfigs.AdapterInfo adapterInfo = adapterConfig.getAdapterInfo(className);
            latestVersion = adapterInfo.latestVersion;
            minVersion = adapterInfo.minVersion;
            currentVersion = getAdapter().getAdapterVersion();
        }

        // A deprecated version fails through onAdLoadFailed with code 8 and falls back like any
        // load error; a newer available version only logs.
        boolean isDeprecated = SdkUtils.isDeprecatedVersion(minVersion, currentVersion);
        boolean isNewVersionAvailable = SdkUtils.isNewVersionAvailable(latestVersion, currentVersion);

        if (isDeprecated) {
            logDebug("You use " + className + " " + currentVersion + " which is deprecated. Please upgrade to " + className + " " + latestVersion);
            onAdLoadFailed(new AdException(8));
        } else {
            if (isNewVersionAvailable) {
                logDebug("You use " + className + " " + currentVersion + ". Please upgrade to " + className + " " + latestVersion);
            }
            if (getAdapter().isInitialized()) {
                loadWithAdapter(activity, getAdapter());
            } else {
                // The index is captured before the call so the manager initializes the adapter
                // this load is on; the outcome goes to AdapterInitCallback.
                int index = adapterIndex;
                AdapterInitCallback callback = new AdapterInitCallback(this, activity);
                UnfiledMediationAdapter adapter = getAdapter();
                AdapterInitializationParameters initializationParameters = createInitParams(adapter);
                MediationServices.adapterManager.initAdapter(activity, initializationParameters, index, callback);
            }
        }
    }

    public void trackIronSourceView(MediationInfo mediationInfo) {
        if (mediationInfo.getNetworkName().contains("IronSource")) {
            // The request id comes from the merged params and is null when no requestID key is
            // present.
            String requestId = (String) getAllParams().get("requestID");
            MediationServices.analytics.trackView(requestId);
        }
    }

    public void trackIronSourceClick(MediationInfo mediationInfo) {
        if (mediationInfo.getNetworkName().contains("IronSource")) {
            String requestId = (String) getAllParams().get("requestID");
            MediationServices.analytics.trackClick(requestId);
        }
    }

    public void trackEvent(String eventName, String extra) {
        HashMap<String, Object> params = getAllParams();
        String requestId = (String) params.get("requestID");
        trackEvent(eventName, requestId, extra);
    }

    public void trackEvent(String eventName, String requestId, String extra) {
        UnfiledMediationAdapter adapter = getAdapter();
        // With no adapter, nothing is sent and the counter stays unchanged.
        if (adapter == null) {
            return;
        }
        String type = getAdType();
        String network = adapter.getShortName();
        // The counter is bumped before the event is built, so numbering starts at 1.
        setEventCounter(eventCounter + 1);

        if (requestId == null) {
            // A missing request id is replaced by a fresh random id, so such events do not share
            // an id.
            requestId = generateSessionId();
        }

        EventRequest eventRequest = new EventRequest(requestId, sessionId, placementId, eventName, type, eventCounter, extra, network);
        MediationServices.analytics.createEvent(eventRequest);
    }

    public void logDebug(String message) {
        if (debugEnabled) {
            // The log tag is the CABINET entry of extraParams.
            Log.i(extraParams.get("CABINET"), message);
        }
    }

    public AdapterInitializationParameters createInitParams(UnfiledMediationAdapter adapter) {
        return new AdapterInitParams(this, adapter);
    }

    public void registerRequest(MediationInfo mediationInfo) {
        // Network names containing this marker are registered with analytics, and completion is
        // left to IronSourceRequestCallback; every other network marks loaded at once.
        if (mediationInfo.getNetworkName().contains("IronSource")) {
            HashMap<String, Object> params = getAllParams();
            String requestId = (String) params.get("requestID");
            MediationServices.analytics.registerRequest(mediationInfo, requestId, placementId, new IronSourceRequestCallback(this));
        } else {
            markLoaded();
        }
    }
}
