// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.core.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import ads.report.AdsRequestFactory;
import ads.report.JsonPrefsStore;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.mediation.AdapterInitCallback;
import dortanex.tech.core.mediation.IronSourceRequestCallback;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * The SDK's shared services: the ordered adapter list and the analytics queue.
 */
public final class MediationServices {
    public static final AdapterManager adapterManager = new AdapterManager();
    public static final Analytics analytics = new Analytics();

    private MediationServices() {}

    /**
     * Holds the adapters in mediation order; here the one stand-in network adapter.
     */
    public static final class AdapterManager {
        private final List<UnfiledMediationAdapter> mAdapters = new ArrayList<>(List.of(new StandInAdapter()));

        /**
         * Null past the end of the list.
         */
        public UnfiledMediationAdapter getAdapter(int index) {
            return index < mAdapters.size() ? mAdapters.get(index) : null;
        }

        public List<UnfiledMediationAdapter> getAdapters() {
            return mAdapters;
        }

        public void initAdapter(Activity activity, AdapterInitializationParameters params, int index, AdapterInitCallback callback) {
            mAdapters.get(index).initialize(activity, params, callback);
        }
    }

    /**
     * Turns each event into its report JSON with the project's AdsRequestFactory and queues it with
     * JsonPrefsStore in a SharedPreferences file. The events server is not rebuilt: nothing is sent.
     */
    public static final class Analytics {
        public static final String PREFS_NAME = "ad_events";

        private final AdsRequestFactory mRequestFactory = new AdsRequestFactory();
        private final JsonPrefsStore mStore = new JsonPrefsStore();
        private SharedPreferences mPrefs;

        /**
         * Called by Yabbi before the first load, so events have their file.
         */
        public void attach(Context context) {
            mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        public void createEvent(EventRequest eventRequest) {
            mStore.save(mPrefs, mRequestFactory.createEventBody(eventRequest));
        }

        public void trackView(String requestId) {
            mStore.save(mPrefs, mRequestFactory.createBlockBody(requestId));
        }

        public void trackClick(String requestId) {
            mStore.save(mPrefs, mRequestFactory.createBlockBody(requestId));
        }

        public void registerRequest(MediationInfo mediationInfo, String requestId, String placementId, IronSourceRequestCallback callback) {
            mStore.save(mPrefs, mRequestFactory.createMediationBody(placementId, requestId, mediationInfo));
            callback.onRegistered();
        }
    }
}
