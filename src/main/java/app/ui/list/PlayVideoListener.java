/*
 * Starts full-screen playback of a tapped VideoAdapter row. On click it releases
 * ForegroundService's player and stops the service if it is in the foreground. It then puts the
 * adapter's whole list into the launch intent, commits the playback keys to shared preferences and
 * starts VideoPlayerActivity.
 */
package app.ui.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.example.videoplayerjuli.hd_Activities.VideoPlayerActivity;
import com.example.videoplayerjuli.hd_Services.ForegroundService;

import java.util.ArrayList;

public class PlayVideoListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // Releasing first means no earlier player is left running when the new activity starts.
        ForegroundService.releasePlayer();
        adapter.serviceIntent = new Intent(adapter.context, ForegroundService.class);
        if (ForegroundService.isForeground){
            adapter.context.stopService(adapter.serviceIntent);
            ForegroundService.isForeground = false;
        }
        Bundle bundle=new Bundle();
        // The cast only works when adapter.videos is an ArrayList; otherwise a ClassCastException
        // is thrown.
        bundle.putParcelableArrayList("videoList",(ArrayList) adapter.videos);
        SharedPreferences.Editor editor;
        // Each key gets a fresh editor and a synchronous commit, so all values are stored before
        // the activity is launched.
        editor = adapter.preferences.sharedPrefs.edit();
        editor.putBoolean("audio_status",false);
        editor.commit();
        Intent intent=new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtras(bundle);
        editor = adapter.preferences.sharedPrefs.edit();
        // path holds the adapter's tag; songPath holds the tapped video's file path.
        editor.putString("path",adapter.tag);
        editor.commit();
        editor = adapter.preferences.sharedPrefs.edit();
        editor.putString("songPath",adapter.videos.get(position).path);
        editor.commit();
        editor = adapter.preferences.sharedPrefs.edit();
        editor.putInt("file_pos",position);
        editor.commit();
        editor = adapter.preferences.sharedPrefs.edit();
        editor.putInt("cur_pos",0);
        editor.commit();
        editor = adapter.preferences.sharedPrefs.edit();
        // count is the size of the list as currently shown. For example, it is 3 after a filter
        // keeps 3 of 40 videos, with file_pos indexing those 3.
        editor.putInt("count",adapter.videos.size());
        editor.commit();
        editor = adapter.preferences.sharedPrefs.edit();
        editor.putBoolean("screen",false);
        editor.commit();
        adapter.context.startActivity(intent);

    }

    /**
     * position is captured at bind time and is read against adapter.videos only when the row is
     * clicked.
     */
    public PlayVideoListener(VideoAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }
}
