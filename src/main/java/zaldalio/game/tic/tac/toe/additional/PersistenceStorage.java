package zaldalio.game.tic.tac.toe.additional;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key-value store kept in the app's SharedPreferences. init must run before any other
 * call; MainActivity does it first thing in onCreate.
 */
public class PersistenceStorage {
    private static final String PREFS_NAME = "persistence_storage";

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }

    public static void addBooleanProperty(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Zero when nothing is stored under the key.
     */
    public static int getIntProperty(String key) {
        return sPreferences.getInt(key, 0);
    }

    public static void addIntProperty(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static String getStringProperty(String key) {
        return sPreferences.getString(key, null);
    }

    public static void addStringProperty(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
