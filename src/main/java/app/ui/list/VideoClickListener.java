/*
 * Starts playback of the tapped video. It releases the service's player, stops the foreground
 * service if it is running, passes the whole shown list to VideoPlayerActivity, and records the
 * playback state in shared preferences before starting the activity.
 */
package app.ui.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import app.model.FavouriteItem;

import com.example.videoplayerjuli.hd_Activities.VideoPlayerActivity;
import com.example.videoplayerjuli.hd_Services.ForegroundService;

import java.util.ArrayList;

/**
 * OnClick listener for the item layout in recycler view of videos list.
 */
public class VideoClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ForegroundService.releasePlayer();
        adapter.serviceIntent = new Intent(adapter.context, ForegroundService.class);
        // The service intent is stored on the adapter before stopService uses it.
        if (ForegroundService.isForeground) {
            adapter.context.stopService(adapter.serviceIntent);
            ForegroundService.isForeground = false;
        }

        Bundle bundle = new Bundle();
        ArrayList videoForList = new ArrayList<>();
        // This takes the video of each item in the shown list, in order, so after a filter only
        // the matching videos are passed.
        for (FavouriteItem item : adapter.videos) videoForList.add(item.video);
        bundle.putParcelableArrayList("videoList", videoForList);

        // Each commit() writes synchronously, so every key is stored before startActivity runs.
        SharedPreferences.Editor saudioStatus = adapter.prefs.sharedPrefs.edit();
        saudioStatus.putBoolean("audio_status", false);
        saudioStatus.commit();

        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtras(bundle);

        String path = adapter.currentPath;
        SharedPreferences.Editor editor = adapter.prefs.sharedPrefs.edit();
        editor.putString("path", path);
        editor.commit();

        String songPath = adapter.videos.get(position).video.path;
        SharedPreferences.Editor ed = adapter.prefs.sharedPrefs.edit();
        ed.putString("songPath", songPath);
        ed.commit();

        SharedPreferences.Editor filePosEditor = adapter.prefs.sharedPrefs.edit();
        // Both file_pos and count come from adapter.videos, so file_pos indexes into videoList and
        // count equals its size. For example, tapping the second of three shown videos stores
        // file_pos 1 and count 3.
        filePosEditor.putInt("file_pos", position);
        filePosEditor.commit();

        SharedPreferences.Editor curPosEditor = adapter.prefs.sharedPrefs.edit();
        curPosEditor.putInt("cur_pos", 0);
        curPosEditor.commit();

        int video_Count = adapter.videos.size();
        SharedPreferences.Editor ed2 = adapter.prefs.sharedPrefs.edit();
        ed2.putInt("count", video_Count);
        ed2.commit();

        SharedPreferences.Editor ed3 = adapter.prefs.sharedPrefs.edit();
        ed3.putBoolean("screen", false);
        ed3.commit();

        adapter.context.startActivity(intent);
    }
}
