package com.example.videoplayerjuli;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.prefs.ActivityHelper;
import app.prefs.AppPreferences;
import app.video.player.util.MediaControls;
import com.example.videoplayerjuli.hd_Services.ForegroundService;
import player.core.app.helpers.AdCounter;

/**
 * The tests' media store: video rows in an in-memory SQLite table answering the real query with
 * its selection, real files under external storage, and inserted images kept as files.
 */
public class FakeMediaStore extends ContentProvider {

    static SQLiteDatabase db;
    static final List<File> images = new ArrayList<>();

    /** Clears the app's static state and registers an empty media store. */
    public static void reset() throws ReflectiveOperationException {
        // The file provider keeps its roots from the first use; each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppPreferences.instance = null;
        ActivityHelper.instance = null;
        AdCounter.clickCount = 0;
        AdCounter.showAd = false;
        MediaControls.listVisible = false;
        ForegroundService.mediaPlayer = null;
        ForegroundService.isForeground = false;
        images.clear();
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER, duration INTEGER)");
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Creates folder/name.mp4 under external storage, lists it in the media store and gives the player 60 s of media for it. */
    public static String addVideo(String folder, String title, long duration) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", title);
        values.put("_display_name", file.getName());
        values.put("duration", duration);
        db.insert("video", null, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 10));
        return file.getAbsolutePath();
    }

    /** Pulls a list down as a user does: SwipeRefreshLayout offers no public call for it. */
    public static void swipeRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        images.add(new File(Environment.getExternalStorageDirectory(), "image" + images.size() + ".jpg"));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = images.get((int) ContentUris.parseId(uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
