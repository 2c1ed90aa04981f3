/*
 * Reads and writes app settings in a private SharedPreferences file named after the package. The
 * grid span count is stored as an int, and the favourite and recently played lists are stored as
 * Gson JSON strings. The resumed-video list is only read here. Every method uses the preferences
 * and the single editor made in the constructor, so a null context leaves both null and any later
 * call throws NullPointerException.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.model.FavouriteItem;
import app.model.ResumedVideo;
import app.model.Video;

public class AppPreferences {

    /**
     * FolderVideoAdapter reads this without a null check, so it must be set before any list binds.
     */
    public static AppPreferences instance;

    public Context context;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @SuppressWarnings("unchecked")
    public ArrayList<FavouriteItem> getFavourites() {
        Gson gson = new Gson();
        // A missing key yields the empty default, and Gson returns null for empty input, so
        // callers get null rather than an empty list.
        String playlistString = preferences.getString("favourite", "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FavouriteItem objects rather than generic maps.
        Type type = new TypeToken<ArrayList<FavouriteItem>>(){}.getType();
        ArrayList<FavouriteItem> list = (ArrayList<FavouriteItem>) gson.fromJson(playlistString, type);
        return list;
    }


    @SuppressWarnings("unchecked")
    public ArrayList<Video> getRecentlyPlayed() {

        Gson gson = new Gson();
        String playlistString = preferences.getString("recentlyPlayed", "");
        Type type = new TypeToken<ArrayList<Video>>(){}.getType();
        ArrayList<Video> saved = (ArrayList<Video>) gson.fromJson(playlistString, type);
        return saved;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<ResumedVideo> getResumedVideos(){

        Gson gson = new Gson();
        String playlistString = preferences.getString("resumedVideos", "");
        Type type = new TypeToken<ArrayList<ResumedVideo>>(){}.getType();
        ArrayList<ResumedVideo> saved = (ArrayList<ResumedVideo>) gson.fromJson(playlistString, type);
        return saved;
    }

    public AppPreferences(Context context) {
        if (context != null) {

            this.context = context;
            // Packagename plus "_preferences" is the name Android uses for default shared
            // preferences, so this reads the same file as PreferenceManager's defaults.
            preferences = context.getSharedPreferences(context.getApplicationInfo().packageName + "_preferences",
                    Context.MODE_PRIVATE);

            editor = preferences.edit();

        }

    }

    public void setSpanCount(int span) {
        editor.putInt("spanCount", span);
        // commit() writes synchronously and returns only after the value is stored.
        editor.commit();
        editor.apply();
    }

    public void saveFavourites(ArrayList<FavouriteItem> favItems){

        Gson gson = new Gson();
        // A null list serializes to the string "null", which getFavourites reads back as null.
        String playlistString = gson.toJson(favItems);

        // The old entry is removed and committed before the new string is put, so a read between
        // the two commits finds no favourites.
        editor.remove("favourite").commit();
        editor.putString("favourite", playlistString);
        editor.commit();


    }

    public void saveRecentlyPlayed(ArrayList<Video> history) {
        Gson gson = new Gson();
        String playlistString = gson.toJson(history);

        // Same remove-then-put sequence as saveFavourites, so the key is briefly absent between
        // the two commits.
        editor.remove("recentlyPlayed").commit();
        editor.putString("recentlyPlayed", playlistString);
        editor.commit();
    }

    public int getSpanCount() {
        // A default of 1 selects the single-column list, with its ad rows, in FolderVideoAdapter.
        return preferences.getInt("spanCount", 1);
    }
}
