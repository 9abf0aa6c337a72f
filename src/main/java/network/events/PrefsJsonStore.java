/*
 * Declares how JSON objects are saved to SharedPreferences, then read back by key or all together
 * as a key-to-object map.
 */
package network.events;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public interface PrefsJsonStore {
    void save(SharedPreferences prefs, JSONObject body);

    HashMap<String, JSONObject> getAll(SharedPreferences prefs);

    void remove(SharedPreferences prefs, String key);

    JSONObject getJson(SharedPreferences prefs, String key);
}
