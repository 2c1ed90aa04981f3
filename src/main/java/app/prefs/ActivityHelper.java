package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared holder of the player's preferences: songPath, songName, path, file_pos, cur_pos,
 * count, screen, audio_status, tempSongPath, sessionId, switch and mTimer.
 */
public class ActivityHelper {

    public static ActivityHelper instance;

    public SharedPreferences sharedPrefs;

    public ActivityHelper(Context context) {
        sharedPrefs = context.getApplicationContext().getSharedPreferences("playerPreference", Context.MODE_PRIVATE);
    }

    public static ActivityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityHelper(context);
        }
        return instance;
    }

    public static void init(Activity activity) {
        getInstance(activity);
    }
}
