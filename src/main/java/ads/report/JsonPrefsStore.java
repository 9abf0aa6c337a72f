/*
 * Keeps JSON objects as strings in a SharedPreferences file, each under its own random UUID key,
 * and reads them back one at a time or all at once. Entries that fail to parse are deleted when
 * read, so the file is expected to hold only these payloads. Every write uses apply, so it is
 * queued to disk asynchronously.
 */
package ads.report;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import network.events.PrefsJsonStore;

public final class JsonPrefsStore implements PrefsJsonStore {
    @Override
    public JSONObject getJson(SharedPreferences prefs, String key) {
        final String json = prefs.getString(key, null);

        // A missing key yields null, and an unparseable value is removed and also yields null, so
        // callers cannot tell the two cases apart.
        if (json == null) {
            return null;
        } else {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                remove(prefs, key);
            }
        }

        return null;
    }

    @Override
    public void save(SharedPreferences prefs, JSONObject payload) {
        // A fresh UUID on each call means saving the same payload twice stores two entries;
        // nothing is overwritten.
        final String id = UUID.randomUUID().toString();
        prefs.edit().putString(id, payload.toString()).apply();
    }


    @Override
    public HashMap<String, JSONObject> getAll(SharedPreferences prefs) {
        final Map<String, ?> prefsMap = prefs.getAll();
        final HashMap<String, JSONObject> results = new HashMap<>();

        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            try {
                // Values are parsed through toString, so a non-string preference such as the int 5
                // becomes "5", fails to parse and is removed by the catch below.
                if (entry != null && entry.getValue() != null) {
                    String key = entry.getKey();
                    JSONObject json = new JSONObject(entry.getValue().toString());
                    results.put(key, json);
                }
            } catch (JSONException | NullPointerException ignored) {
                remove(prefs, entry.getKey());
            }
        }

        return results;
    }

    @Override
    public void remove(SharedPreferences prefs, String key) {
        prefs.edit().remove(key).apply();
    }
}
