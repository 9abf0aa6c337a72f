/*
 * Drives InterstitialMediationAdapter end to end, with TestAdapter instances placed in the SDK's
 * static adapter list. Each listener callback appends a string to mEvents, so every test compares
 * the full order of callbacks. Analytics events are read back from the SharedPreferences queue and
 * sorted by step. The tests cover fallthrough, a missing config, version limits, retries of the
 * DortanexAdapter, the load and show states, replaying a finished load, and the session and step
 * tagging of events. The shared list is copied before each test and restored after it.
 */
package dortanex.tech.core.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.report.JsonPrefsStore;
import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.services.MediationServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * A field initialiser runs once per test instance, so this copy is taken before the test edits
     * the list.
     */
    private final List<UnfiledMediationAdapter> mSdkAdapters = new ArrayList<>(MediationServices.adapterManager.getAdapters());
    private final List<String> mEvents = new ArrayList<>();
    private Activity mActivity;
    private InterstitialMediationAdapter mAd;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. Attaching analytics to it
        // makes queued events land in this activity's preferences.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationServices.analytics.attach(mActivity);
        // Failures record their AdException code, so for example "load failed 8" names the reason.
        mAd = new InterstitialMediationAdapter("placement", new InterstitialListener() {
            @Override
            public void onInterstitialLoaded(AdPayload payload) {
                mEvents.add("loaded");
            }

            @Override
            public void onInterstitialLoadFail(AdPayload payload, AdException e) {
                mEvents.add("load failed " + e.getCode());
            }

            @Override
            public void onInterstitialShown(AdPayload payload) {
                mEvents.add("shown");
            }

            @Override
            public void onInterstitialShowFailed(AdPayload payload, AdException e) {
                mEvents.add("show failed " + e.getCode());
            }

            @Override
            public void onInterstitialClosed(AdPayload payload) {
                mEvents.add("closed");
            }
        });
    }

    @After
    public void restoreSdkAdapters() {
        // The same list object is cleared and refilled, just as useAdapters edits it.
        MediationServices.adapterManager.getAdapters().clear();
        MediationServices.adapterManager.getAdapters().addAll(mSdkAdapters);
    }

    /** Puts the adapters in the SDK's list and gives the ad a config where each has min and latest. */
    private void useAdapters(String minVersion, String latestVersion, TestAdapter... adapters) {
        List<UnfiledMediationAdapter> list = MediationServices.adapterManager.getAdapters();
        list.clear();
        HashMap<String, AdapterConfigs.AdapterInfo> infos = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        for (TestAdapter adapter : adapters) {
            list.add(adapter);
            // Versions and params are both keyed by the formatted class name. Params are "unit-"
            // plus the network name, and TestAdapter reports them back as the MediationInfo unit.
            infos.put(SdkUtils.getFormattedClassName(adapter.getClass()), new AdapterConfigs.AdapterInfo(latestVersion, minVersion));
            params.put(SdkUtils.getFormattedClassName(adapter.getClass()), "unit-" + adapter.network);
        }
        // The top-level 1.4.2 versions apply to DortanexAdapter, which reports 1.4.2.
        mAd.setAdapterConfig(new AdapterConfigs.AdapterConfig("1.4.2", "1.4.2", infos));
        mAd.setAdapterParams(params);
    }

    /** The queued events, oldest step first. */
    private List<JSONObject> queuedEvents() {
        // Mode 0 is MODE_PRIVATE. Mediation and block bodies share this store, so only entries
        // with an "event" field are kept.
        SharedPreferences prefs = mActivity.getSharedPreferences(MediationServices.Analytics.PREFS_NAME, 0);
        return new JsonPrefsStore().getAll(prefs).values().stream().filter(json -> json.has("event"))
                .sorted(Comparator.comparingInt(json -> json.optInt("step"))).collect(Collectors.toList());
    }

    @Test
    public void failedLoadFallsThroughToTheNextAdapterWhichIsInitialisedFirst() {
        TestAdapter failing = new TestAdapter("first", "1.0", new AdException(2));
        TestAdapter next = new TestAdapter("second", "1.0", null);
        // The first adapter fails with code 2, but the listener sees only the second adapter's
        // load. The second adapter starts uninitialised and must be initialised before its single
        // load.
        useAdapters("1.0", "1.0", failing, next);
        mAd.load(mActivity);
        assertEquals(List.of("loaded"), mEvents);
        assertEquals(1, failing.loads);
        assertTrue(next.initialized);
        assertEquals(1, next.loads);
    }

    @Test
    public void withoutConfigEveryAdapterFailsWithCode1() {
        TestAdapter adapter = new TestAdapter("first", "1.0", null);
        // Without setAdapterConfig no version info exists, so the load fails with code 1 and
        // loadInterstitial is never called.
        MediationServices.adapterManager.getAdapters().clear();
        MediationServices.adapterManager.getAdapters().add(adapter);
        mAd.load(mActivity);
        assertEquals(List.of("load failed 1"), mEvents);
        assertEquals(0, adapter.loads);
    }

    @Test
    public void deprecatedVersionFailsWithCode8AndANewerOneOnlyLogs() {
        TestAdapter old = new TestAdapter("first", "1.9.9", null);
        // Min 1.10 against 1.9.9 is expected to fail with code 8: part by part, 9 is below 10,
        // even though "1.9.9" sorts after "1.10" as text.
        useAdapters("1.10", "2.0", old);
        mAd.load(mActivity);
        assertEquals(List.of("load failed 8"), mEvents);
        assertEquals(0, old.loads);

        mEvents.clear();
        TestAdapter current = new TestAdapter("first", "1.10.0", null);
        // 1.10.0 meets the min but is below the latest, 2.0. That is expected only to log, so the
        // load still succeeds.
        useAdapters("1.10", "2.0", current);
        mAd.load(mActivity);
        assertEquals(List.of("loaded"), mEvents);
    }

    @Test
    public void dortanexCode3IsRetriedTwiceThenFails() {
        DortanexAdapter dortanex = new DortanexAdapter(new AdException(3));
        TestAdapter next = new TestAdapter("second", "1.0", null);
        // A code 3 failure from DortanexAdapter gives three loads, the first try and two retries.
        // The failure is then reported, and the next adapter is never tried.
        useAdapters("1.0", "1.0", dortanex, next);
        mAd.load(mActivity);
        assertEquals(3, dortanex.loads);
        assertEquals(0, next.loads);
        assertEquals(List.of("load failed 3"), mEvents);
    }

    @Test
    public void showsOnlyWhenLoadedAndResetsOnCloseOrShowFailure() {
        TestAdapter adapter = new TestAdapter("first", "1.0", null);
        useAdapters("1.0", "1.0", adapter);
        // Showing before any load is ignored: there is no callback, and a load is still allowed.
        mAd.show(mActivity);
        assertTrue(mEvents.isEmpty());
        assertTrue(mAd.canLoad(false));

        mAd.load(mActivity);
        assertTrue(mAd.canShow(false));
        mAd.show(mActivity);
        // While the ad is showing, neither show nor load is allowed. onAdClosed returns it to the
        // loadable state.
        assertFalse(mAd.canShow(false));
        assertFalse(mAd.canLoad(false));
        mAd.onAdClosed();
        assertFalse(mAd.canShow(false));
        assertTrue(mAd.canLoad(false));

        // A show failure also makes the ad loadable again, without a closed callback.
        adapter.showFailure = new AdException(5);
        mAd.load(mActivity);
        mAd.show(mActivity);
        assertFalse(mAd.canShow(false));
        assertTrue(mAd.canLoad(false));
        assertEquals(List.of("loaded", "shown", "closed", "loaded", "show failed 5"), mEvents);
    }

    @Test
    public void loadWhenLoadedReplaysTheResult() {
        TestAdapter adapter = new TestAdapter("first", "1.0", null);
        useAdapters("1.0", "1.0", adapter);
        mAd.load(mActivity);
        // A second load while loaded replays onInterstitialLoaded without calling the adapter
        // again.
        mAd.load(mActivity);
        assertEquals(List.of("loaded", "loaded"), mEvents);
        assertEquals(1, adapter.loads);
    }

    @Test
    public void eventsAreCountedPerLoadUnderOneSessionId() throws Exception {
        useAdapters("1.0", "1.0", new TestAdapter("first", "1.0", null));
        mAd.load(mActivity);
        mAd.show(mActivity);
        List<JSONObject> events = queuedEvents();
        assertEquals(List.of("ad_start_load", "ad_loaded", "ad_shown"),
                events.stream().map(json -> json.optString("event")).collect(Collectors.toList()));
        assertEquals(List.of(1, 2, 3), events.stream().map(json -> json.optInt("step")).collect(Collectors.toList()));
        // The session id travels as parentRequestID. It must be 24 lowercase hex characters and be
        // shared by every event of the load.
        String session = events.get(0).getString("parentRequestID");
        assertTrue(session.matches("[0-9a-f]{24}"));
        assertTrue(events.stream().allMatch(json -> session.equals(json.optString("parentRequestID"))));
        assertEquals("placement", events.get(0).getString("blockYabbiID"));
        assertEquals("interstitial", events.get(0).getString("adFormat"));
        assertEquals("first", events.get(0).getString("netName"));

        mAd.onAdClosed();
        mAd.load(mActivity);
        // The queue still holds the old session's events, so the new load is found by step 1 under
        // a different parentRequestID.
        JSONObject restarted = queuedEvents().stream().filter(json -> json.optInt("step") == 1
                && !session.equals(json.optString("parentRequestID"))).findFirst().get();
        assertEquals("ad_start_load", restarted.getString("event"));
    }

    @Test
    public void dortanexFailureInfoTagsLaterEventsAndIronSourceIsRegisteredAndTracked() throws Exception {
        AdException failure = new AdException(2);
        // This requestID is expected to tag every later event of the load after the fallthrough.
        failure.getExternalInfo().put("requestID", "request-1");
        TestAdapter ironSource = new TestAdapter("IronSource", "1.0", null);
        useAdapters("1.0", "1.0", new DortanexAdapter(failure), ironSource);
        mAd.load(mActivity);
        mAd.show(mActivity);
        // A click reported by the network adds an ad_clicked event but no listener callback.
        mAd.onClicked(new MediationInfo("IronSource", "unit", 1.5, "USD"));
        assertEquals(List.of("loaded", "shown"), mEvents);

        List<JSONObject> events = queuedEvents();
        assertEquals(List.of("ad_start_load", "ad_loaded", "ad_shown", "ad_clicked"),
                events.stream().map(json -> json.optString("event")).collect(Collectors.toList()));
        assertTrue(events.stream().allMatch(json -> "request-1".equals(json.optString("requestID"))));

        List<JSONObject> all = new ArrayList<>(new JsonPrefsStore().getAll(
                mActivity.getSharedPreferences(MediationServices.Analytics.PREFS_NAME, 0)).values());
        // The one entry with networkName is the mediation body registered for the second adapter.
        // Its unitID is the failure's requestID, and its addUnitID is that adapter's params.
        JSONObject registration = all.stream().filter(json -> json.has("networkName")).findFirst().get();
        assertEquals("placement", registration.getString("id"));
        assertEquals("request-1", registration.getString("unitID"));
        assertEquals("unit-IronSource", registration.getString("addUnitID"));
        // Exactly two block bodies, each a single field with id request-1, are expected in the
        // queue.
        assertEquals(2, all.stream().filter(json -> json.length() == 1 && "request-1".equals(json.optString("id"))).count());
    }
}
