/*
 * Robolectric tests for the background-audio service. start() plays m2 at 20 s in
 * VideoPlayerActivity through PlayerTest's helpers, taps headphones, and hands the intent the
 * player started to a ServiceController. The service therefore receives exactly the intent the
 * player builds. Later commands arrive as new intents named by action, and results are read from
 * the static ForegroundService.mediaPlayer and isForeground, shared prefs and the ongoing
 * notification inflated into real views.
 */
package com.example.videoplayerjuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.videoplayerjuli.hd_Activities.VideoPlayerActivity;
import com.example.videoplayerjuli.hd_Services.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import app.prefs.ActivityHelper;
import video.der.videoplayermax.R;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Values returned by FakeMediaStore.addVideo for the second and third Movies videos, compared
     * with the data source the service sets.
     */
    String m2, m3;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.reset();
        FakeMediaStore.addVideo("Clips", "c1", 1000);
        FakeMediaStore.addVideo("Movies", "m1", 60000);
        m2 = FakeMediaStore.addVideo("Movies", "m2", 60000);
        FakeMediaStore.addVideo("Clips", "c2", 1000);
        m3 = FakeMediaStore.addVideo("Movies", "m3", 60000);
        // ShadowMediaStore returns this 4×4 bitmap for thumbnail requests, so the notification's
        // album art can get a drawable.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    /** Plays the second video of the Movies folder at 20 s, then taps headphones: the service takes over. */
    static ServiceController<ForegroundService> start() {
        // Row 1 of the Movies list is m2, the video the service is expected to take over.
        VideoPlayerActivity player = PlayerTest.play(PlayerTest.clickVideo(1));
        player.seekTo(20000);
        PlayerTest.idle(10);
        player.mediaController.findViewById(R.id.headphones_btn).performClick();
        Intent intent = shadowOf(player).getNextStartedService();
        // The service is created and then receives a start command with flags 0 and startId 1.
        return Robolectric.buildService(ForegroundService.class, intent).create().startCommand(0, 1);
    }

    static void send(ServiceController<ForegroundService> service, String action) {
        // Each later command uses the same action prefix with a suffix such as play, next or
        // stopforeground.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForegroundService.class)
                .setAction("com.example.foregroundservice.action." + action);
        service.withIntent(intent).startCommand(0, 2);
    }

    static View notificationView(ForegroundService service) {
        // Every read also checks that the notification is ongoing. RemoteViews.apply inflates its
        // layout into real views, so text and icons can be read from it.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return notification.contentView.apply(service, new FrameLayout(service));
    }

    static String title(ForegroundService service) {
        return ((TextView) notificationView(service).findViewById(R.id.status_bar_track_name)).getText().toString();
    }

    static int playIcon(ForegroundService service) {
        ImageView play = notificationView(service).findViewById(R.id.status_bar_play);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    static boolean plays(String path) {
        // Compares the data source the shadow recorded with the one built from the path.
        return shadowOf(ForegroundService.mediaPlayer).getDataSource().equals(DataSource.toDataSource(path));
    }

    @Test
    public void startPlaysTheChosenVideoFromItsPositionWithNotification() {
        ForegroundService service = start().get();
        assertTrue(plays(m2));
        assertTrue(ForegroundService.mediaPlayer.isPlaying());
        // Playback resumes from cur_pos, 20000 within 300 ms.
        assertEquals(20000, ForegroundService.mediaPlayer.getCurrentPosition(), 300);
        assertEquals("m2", title(service));
        assertNotNull(((ImageView) notificationView(service).findViewById(R.id.status_bar_album_art)).getDrawable());
        // The pause icon shows while the video plays.
        assertEquals(R.drawable.apollo_holo_dark_pause, playIcon(service));
    }

    @Test
    public void playPausesOrResumesAndTheIconFollows() {
        ServiceController<ForegroundService> service = start();
        // Each play command flips playback, and the notification icon follows it.
        send(service, "play");
        assertFalse(ForegroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.apollo_holo_dark_play, playIcon(service.get()));
        send(service, "play");
        assertTrue(ForegroundService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.apollo_holo_dark_pause, playIcon(service.get()));
    }

    @Test
    public void nextPlaysTheFollowingVideoThenStopsAtTheEnd() {
        ServiceController<ForegroundService> service = start();
        // Next moves from index 1 to index 2 (m3), stores 2 as file_pos and retitles the
        // notification. At the last video it shows a toast and keeps m3.
        send(service, "next");
        assertTrue(plays(m3));
        assertTrue(ForegroundService.mediaPlayer.isPlaying());
        assertEquals(2, ActivityHelper.getInstance(service.get()).sharedPrefs.getInt("file_pos", 0));
        assertEquals("m3", title(service.get()));
        send(service, "next");
        assertEquals("No More Vid Files", ShadowToast.getTextOfLatestToast());
        assertTrue(plays(m3));
    }

    @Test
    public void anotherStartReleasesTheOldPlayerAndSkipsAFileThatCannotOpen() {
        ServiceController<ForegroundService> service = start();
        MediaPlayer first = ForegroundService.mediaPlayer;
        // m3 is made unreadable, and the new start names cur_file 2 without a cur_pos.
        ShadowMediaPlayer.addException(DataSource.toDataSource(m3), new IOException("unreadable"));
        Intent again = new Intent(RuntimeEnvironment.getApplication(), ForegroundService.class)
                .setAction("com.example.foregroundservice.action.startforeground").putExtra("cur_file", 2);
        service.withIntent(again).startCommand(0, 3);
        // The first player ends in ShadowMediaPlayer's END state, which it enters after release;
        // the new player is not playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertFalse(ForegroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void closeLeavesForegroundAndStops() {
        ServiceController<ForegroundService> service = start();
        assertTrue(ForegroundService.isForeground);
        // stopforeground leaves the foreground and stops the service. destroy then clears the
        // static player and stores audio_status as false.
        send(service, "stopforeground");
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(ForegroundService.isForeground);
        service.destroy();
        assertNull(ForegroundService.mediaPlayer);
        assertFalse(ActivityHelper.getInstance(service.get()).sharedPrefs.getBoolean("audio_status", true));
    }
}
