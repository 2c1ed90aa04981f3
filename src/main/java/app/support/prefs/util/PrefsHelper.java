package app.support.prefs.util;

import android.content.SharedPreferences;

/**
 * Writes one int preference and commits it at once.
 */
public class PrefsHelper {

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
