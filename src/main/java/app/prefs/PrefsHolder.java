/*
 * Static slots for a SharedPreferences, its editor and one shared instance, with no logic.
 */
package app.prefs;

import android.content.SharedPreferences;

public class PrefsHolder {

    public static SharedPreferences preferences;

    public static SharedPreferences.Editor editor;

    public static PrefsHolder instance;

}
