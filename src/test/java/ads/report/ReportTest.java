/*
 * Checks the ads.report classes under Robolectric, which gives org.json and SharedPreferences
 * working implementations. It covers the JSON bodies AdsRequestFactory builds for events,
 * mediation and blocks, and the POST requests it wraps them in. It also covers JsonPrefsStore
 * saving, reading and removing JSON entries, and dropping stored entries that don't parse.
 */
package ads.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import okhttp3.Request;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final AdsRequestFactory mFactory = new AdsRequestFactory();

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8, so the test can
     * compare the exact text that would be posted.
     */
    private static String body(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void eventAndMediationBodiesCarryTheirFields() throws Exception {
        // The EventRequest arguments land, in order, in requestID, parentRequestID, blockYabbiID,
        // event, adFormat, step, message and netName, as the assertions below show.
        JSONObject event = mFactory.createEventBody(
                new EventRequest("request", "session", "block", "ad_shown", "interstitial", 3, "{}", "net"));
        assertEquals("request", event.getString("requestID"));
        assertEquals("session", event.getString("parentRequestID"));
        // appStoreAppID isn't one of the EventRequest arguments, and the factory is expected to
        // write it as an empty string.
        assertEquals("", event.getString("appStoreAppID"));
        assertEquals("block", event.getString("blockYabbiID"));
        assertEquals("ad_shown", event.getString("event"));
        assertEquals("interstitial", event.getString("adFormat"));
        assertEquals("net", event.getString("netName"));
        assertEquals(3, event.getInt("step"));
        assertEquals("{}", event.getString("message"));
        // Only the presence of dateTime is checked, since its value depends on the clock.
        assertTrue(event.has("dateTime"));

        // The keys cross over: the block id goes to "id", the request id to "unitID", and the
        // MediationInfo unit to "addUnitID". The price is compared with zero tolerance, so 1.5
        // must come back exactly.
        JSONObject mediation = mFactory.createMediationBody("block", "request", new MediationInfo("net", "unit", 1.5, "USD"));
        assertEquals("block", mediation.getString("id"));
        assertEquals("request", mediation.getString("unitID"));
        assertEquals(1.5, mediation.getDouble("price"), 0);
        assertEquals("USD", mediation.getString("cur"));
        assertEquals("unit", mediation.getString("addUnitID"));
        assertEquals("net", mediation.getString("networkName"));
        assertEquals("{\"id\":\"block\"}", mFactory.createBlockBody("block").toString());
    }

    @Test
    public void requestsArePlainTextPostsWithBasicAuthorization() throws Exception {
        JSONObject json = new JSONObject().put("event", "ad_shown");
        // No path is passed here, yet the request is expected to go to /event.
        Request event = mFactory.buildRequestFromJson(json);
        assertEquals("POST", event.method());
        assertEquals("/event", event.url().encodedPath());
        // The media type is rebuilt from its type and subtype, so a charset parameter on the body
        // would not break the comparison. The next line checks the explicit header.
        assertEquals("text/plain", event.body().contentType().type() + "/" + event.body().contentType().subtype());
        assertEquals("text/plain", event.header("Content-Type"));
        // Only the Basic scheme and a token in the Base64 alphabet are checked, not the
        // credentials.
        assertTrue(event.header("Authorization").matches("Basic [A-Za-z0-9+/=]+"));
        assertEquals(json.toString(), body(event));

        Request mediation = mFactory.buildRequest("/mediation", json);
        assertEquals("POST", mediation.method());
        assertEquals("/mediation", mediation.url().encodedPath());
        assertEquals(json.toString(), body(mediation));
    }

    @Test
    public void prefsStoreSavesReadsAndRemovesAndDropsEntriesThatDoNotParse() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("store", Context.MODE_PRIVATE);
        JsonPrefsStore store = new JsonPrefsStore();
        // The two saves must give two entries, so save picks a separate key for each call.
        store.save(prefs, new JSONObject().put("n", 1));
        store.save(prefs, new JSONObject().put("n", 2));
        HashMap<String, JSONObject> all = store.getAll(prefs);
        assertEquals(2, all.size());
        // Any key will do, since the HashMap has no fixed iteration order.
        String key = all.keySet().iterator().next();
        assertEquals(all.get(key).toString(), store.getJson(prefs, key).toString());
        store.remove(prefs, key);
        assertNull(store.getJson(prefs, key));
        assertEquals(1, store.getAll(prefs).size());

        // commit writes synchronously, so both unparsable entries are stored before the store
        // reads them.
        prefs.edit().putString("bad", "not json").putString("worse", "[").commit();
        assertNull(store.getJson(prefs, "bad"));
        // Reading an unparsable entry returns null and also deletes it.
        assertFalse(prefs.contains("bad"));
        // getAll also deletes entries it can't parse: "worse" is gone, and only the one valid
        // entry remains.
        assertEquals(1, store.getAll(prefs).size());
        assertFalse(prefs.contains("worse"));
    }
}
