/*
 * Starts full-screen playback of a tapped FolderVideoAdapter row. On click it releases
 * ForegroundService's player and stops the service if it is in the foreground. It then puts the
 * adapter's whole list into the launch intent, commits the playback keys to shared preferences and
 * starts VideoPlayerActivity. Last, it appends the tapped video to the recently played list kept
 * by AppPreferences.
 */
package app.ui.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.example.videoplayerjuli.hd_Activities.VideoPlayerActivity;
import com.example.videoplayerjuli.hd_Services.ForegroundService;

import java.util.ArrayList;

import app.model.Video;
import app.prefs.AppPreferences;

public class GridPlayVideoListener implements View.OnClickListener {
    public final FolderVideoAdapter adapter;
    /**
     * Index into adapter.videos, fixed when the row was bound.
     */
    public final int position;

    public GridPlayVideoListener(FolderVideoAdapter videoAdapter, int position) {
        adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Releasing comes before any stop or launch, so the old player is gone before the activity
        // opens.
        ForegroundService.releasePlayer();
        adapter.serviceIntent = new Intent(adapter.context, ForegroundService.class);
        if (ForegroundService.isForeground) {
            adapter.context.stopService(adapter.serviceIntent);
            ForegroundService.isForeground = false;
        }
        Bundle bundle = new Bundle();
        // The cast requires adapter.videos to be an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("videoList", (ArrayList) adapter.videos);
        // Each key gets its own editor and a synchronous commit, so every value is written before
        // startActivity below.
        SharedPreferences.Editor edit = adapter.prefs.sharedPrefs.edit();
        edit.putBoolean("audio_status", false);
        edit.commit();
        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtras(bundle);
        SharedPreferences.Editor pathEdit = adapter.prefs.sharedPrefs.edit();
        // path gets the adapter's source; songPath and songName come from the tapped video.
        pathEdit.putString("path", adapter.source);
        pathEdit.commit();
        SharedPreferences.Editor songPathEdit = adapter.prefs.sharedPrefs.edit();
        songPathEdit.putString("songPath", adapter.videos.get(position).path);
        songPathEdit.commit();
        SharedPreferences.Editor songNameEdit = adapter.prefs.sharedPrefs.edit();
        songNameEdit.putString("songName", adapter.videos.get(position).title);
        songNameEdit.commit();
        SharedPreferences.Editor filePosEdit = adapter.prefs.sharedPrefs.edit();
        // For the third of ten rows, file_pos is 2 and count is 10; cur_pos is reset to 0.
        filePosEdit.putInt("file_pos", position);
        filePosEdit.commit();
        SharedPreferences.Editor curPosEdit = adapter.prefs.sharedPrefs.edit();
        curPosEdit.putInt("cur_pos", 0);
        curPosEdit.commit();
        SharedPreferences.Editor countEdit = adapter.prefs.sharedPrefs.edit();
        countEdit.putInt("count", adapter.videos.size());
        countEdit.commit();
        SharedPreferences.Editor edit2 = adapter.prefs.sharedPrefs.edit();
        edit2.putBoolean("screen", false);
        edit2.commit();
        adapter.context.startActivity(intent);
        // A copy of the stored history, or an empty list when none is stored, with the tapped
        // video added at the end. Playing the same video twice stores it twice.
        ArrayList<Video> arr_items = new ArrayList<>();
        if (AppPreferences.instance.getRecentlyPlayed() != null) {
            for (Video i : AppPreferences.instance.getRecentlyPlayed()) {
                arr_items.add(i);
            }
        }
        arr_items.add(adapter.videos.get(position));
        AppPreferences.instance.saveRecentlyPlayed(arr_items);
    }

}
