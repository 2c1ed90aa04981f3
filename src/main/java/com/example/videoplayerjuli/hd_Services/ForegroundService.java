/*
 * Plays video files through a MediaPlayer with no display surface, inside a foreground service
 * driven by its own notification. onCreate queries the media store for videos under a stored
 * folder. onStartCommand then dispatches on the intent action: start at a given file and offset,
 * toggle pause, advance to the next file, or stop. The notification's buttons send those same
 * actions back to this service, and each change rebuilds the notification from the stored
 * file_pos. The player, cursor and remote views are static, so playFile and releasePlayer act on
 * one shared instance, and the cursor must come from onCreate before any playback.
 */
package com.example.videoplayerjuli.hd_Services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.support.prefs.util.PrefsHelper;
import app.prefs.ActivityHelper;

import com.example.videoplayerjuli.hd_Activities.VideosActivity;

import java.io.IOException;

import video.der.videoplayermax.R;

public class ForegroundService extends Service
{
    /**
     * Null whenever no player is held; releasePlayer restores this state, so callers can test it
     * before reuse.
     */
    public static MediaPlayer mediaPlayer = null;
    public ActivityHelper prefs;
    /**
     * Opened in onCreate and closed in onDestroy; static so the static playFile can read rows from
     * it.
     */
    public static Cursor videoCursor;
    /**
     * Shared scratch value: playFile sets it to the DATA column and startForegroundNotification to
     * the _ID column, so each user sets it again before reading.
     */
    public static int columnIndex;
    public Notification notification;
    public static RemoteViews remoteViews;
    public static boolean isForeground = false;

    public ForegroundService()
    {}


    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        prefs = ActivityHelper.getInstance(this);

        String[] proj = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.TITLE};

        // Queries the external videos whose path contains the folder stored under "path", in
        // media-store order, as the player's list was built. Row positions in this cursor are the
        // file numbers used by playFile, file_pos and the notification.
        videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                proj,
                MediaStore.Video.Media.DATA + " LIKE ?",
                new String[]{"%" + prefs.sharedPrefs.getString("path", "") + "%"},
                null);

    }
    /**
     * Position is a cursor row and offset is in milliseconds. Needs videoCursor from onCreate.
     * Callers release any earlier player first, as the next action does, because this overwrites
     * mediaPlayer. A file that cannot be opened or prepared is not started.
     */
    public static void playFile(int position,int offset)
    {
        mediaPlayer = new MediaPlayer();
        // Seeks to the requested row before reading its path; a row past the end leaves the cursor
        // off any row.
        columnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        videoCursor.moveToPosition(position);
        String filename = videoCursor.getString(columnIndex);
        try {
            mediaPlayer.setDataSource(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
        // The offset is applied after start, so playback begins and then jumps; with 0 it stays at
        // the beginning.
        mediaPlayer.seekTo(offset);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stopping the service by any route ends here, so the player and the cursor are freed
        // together.
        releasePlayer();
        videoCursor.close();

        prefs = ActivityHelper.getInstance(this);

        // commit writes synchronously, so audio_status is false in the stored preferences before
        // onDestroy returns.
        SharedPreferences.Editor edit = prefs.sharedPrefs.edit();
        edit.putBoolean("audio_status",false);
        edit.commit();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Any action other than the four below does nothing and falls through to START_NOT_STICKY.
        if (intent.getAction().equals("com.example.foregroundservice.action.startforeground"))
        {
            // Without extras nothing new is played, and the notification only reflects the current
            // player.
            if(intent.getExtras()!=null)
            {

                int offset = intent.getExtras().getInt("cur_pos");
                int filenum=intent.getExtras().getInt("cur_file");
                // A player from an earlier start is released before playFile replaces it.
                releasePlayer();
                playFile(filenum,offset);
            }
            startForegroundNotification();
        }
        else if (intent.getAction().equals("com.example.foregroundservice.action.play"))
        {

            // Either branch rebuilds the notification, so the play button's icon follows the new
            // state.
            if(mediaPlayer.isPlaying())
            { mediaPlayer.pause();
                startForegroundNotification();
            }
            else
            { mediaPlayer.start();
                startForegroundNotification();
            }
        }
        else if (intent.getAction().equals("com.example.foregroundservice.action.next"))
        {
            // Example: with file_pos 3 and count 5, nextPos is 4, which is below 5, so row 4 plays
            // and file_pos becomes 4. With file_pos 4, nextPos is 5, so only the toast appears and
            // nothing is stored.
            int currentPos = prefs.sharedPrefs != null ? prefs.sharedPrefs.getInt("file_pos", 0): 0;
            PrefsHelper.putInt(prefs.sharedPrefs, "cur_pos", 0);
            int nextPos = (prefs.sharedPrefs != null ? prefs.sharedPrefs.getInt("file_pos", 0): 0) + 1;
            int max = prefs.sharedPrefs != null ? prefs.sharedPrefs.getInt("count", 0): 0;
            if (nextPos < max)
            {
                int pos = prefs.sharedPrefs != null ? prefs.sharedPrefs.getInt("file_pos", 0): 0;
                pos += 1;
                releasePlayer();
                playFile(pos,0);
                SharedPreferences.Editor edit = prefs.sharedPrefs.edit();
                // file_pos is stored only after playFile, and the notification below reads it, so
                // its title and thumbnail match the new file.
                edit.putInt("file_pos",pos);
                edit.commit();
                startForegroundNotification();
            }
            else
            {
                Toast.makeText(this,"No More Vid Files",Toast.LENGTH_SHORT).show();
            }

            int finalPos = prefs.sharedPrefs != null ? prefs.sharedPrefs.getInt("file_pos", 0): 0;
            int titleIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            videoCursor.moveToPosition(finalPos);
            videoCursor.getString(titleIndex);

        }
        else if (intent.getAction().equals("com.example.foregroundservice.action.stopforeground"))
        {
            // Passing true removes the notification. stopSelf then leads to onDestroy, which
            // releases the player and closes the cursor.
            stopForeground(true);
            stopSelf();
            isForeground = false;
        }

        // The system will not recreate the service on its own after killing it; playback resumes
        // only through a new start command.
        return START_NOT_STICKY;
    }

    public void startForegroundNotification()
    {
        // A fresh RemoteViews is built on every call, so no earlier button state or image carries
        // over.
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.status_bar);
        remoteViews.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);

        Intent notificationIntent = new Intent(this, VideosActivity.class);
        notificationIntent.setAction("com.example.foregroundservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent playIntent = new Intent(this, ForegroundService.class);
        playIntent.setAction("com.example.foregroundservice.action.play");
        // All three service PendingIntents use request code 0 but different actions, so the system
        // treats them as distinct and none replaces another.
        PendingIntent text_play = PendingIntent.getService(this, 0, playIntent, 0);

        Intent nextIntent = new Intent(this, ForegroundService.class);
        nextIntent.setAction("com.example.foregroundservice.action.next");
        PendingIntent text_next = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent closeIntent = new Intent(this, ForegroundService.class);
        closeIntent.setAction("com.example.foregroundservice.action.stopforeground");
        PendingIntent text_colapse = PendingIntent.getService(this, 0, closeIntent, 0);

        remoteViews.setOnClickPendingIntent(R.id.status_bar_play, text_play);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_next, text_next);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, text_colapse);

        // The thumbnail and the title come from row file_pos in preferences, not from the file
        // number passed to playFile, so they match only while the two agree.
        int cur_file_pos = prefs.sharedPrefs != null ? prefs.sharedPrefs.getInt("file_pos", 0): 0;
        columnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        videoCursor.moveToPosition(cur_file_pos);
        long id = videoCursor.getLong(columnIndex);
        // Looks up the media store's mini thumbnail by the row's _ID.
        Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(),
                id,MediaStore.Video.Thumbnails.MINI_KIND,null);

        remoteViews.setImageViewBitmap(R.id.status_bar_album_art,
                thumb);
        if (mediaPlayer.isPlaying()) {
            remoteViews.setImageViewResource(R.id.status_bar_play,
                    R.drawable.apollo_holo_dark_pause);
        } else
            {
                remoteViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.apollo_holo_dark_play);
            }

        // The cursor is moved to file_pos again because the thumbnail lookup left it at that row
        // only by coincidence of the shared position.
        int cur_file_pos1 = prefs.sharedPrefs != null ? prefs.sharedPrefs.getInt("file_pos", 0): 0;
        int titleIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        videoCursor.moveToPosition(cur_file_pos1);
        String fileLocation = videoCursor.getString(titleIndex);

        remoteViews.setTextViewText(R.id.status_bar_track_name,fileLocation);
        notification = new Notification.Builder(this).build();
        notification.contentView = remoteViews;
        // An ongoing-event notification cannot be swiped away by the user, so the close button is
        // the way to dismiss it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_launcher_foreground;
        notification.contentIntent = pendingIntent;

        // Reusing one notification id makes each call replace the shown notification instead of
        // adding another.
        startForeground(101, notification);

    }
    public static void releasePlayer(){
        // The null check makes repeated calls harmless, as when onStartCommand and onDestroy both
        // release.
        if(mediaPlayer != null){
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
