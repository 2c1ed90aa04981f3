/*
 * End-to-end Robolectric tests for video playback. Each test reaches the player the way a user
 * does: from the folders screen into the Movies folder, then a click on a video. The resulting
 * intent launches VideoPlayerActivity, whose controls are driven with clicks, synthetic touches
 * and main-looper time. Time moves only through idle, so hide delays, double-tap windows and
 * playback positions all follow the amounts idled. ServiceTest reuses the static helpers
 * clickVideo, play and idle to get to the service.
 */
package com.example.videoplayerjuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.videoplayerjuli.hd_Activities.MainActivity;
import com.example.videoplayerjuli.hd_Activities.VideoPlayerActivity;
import com.example.videoplayerjuli.hd_Activities.VideosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.model.ResumedVideo;
import app.model.Video;
import app.prefs.ActivityHelper;
import app.prefs.AppPreferences;
import app.video.player.util.MediaControls;
import com.example.videoplayerjuli.hd_Services.ForegroundService;
import video.der.videoplayermax.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Values returned by FakeMediaStore.addVideo for the three Movies videos, compared as strings
     * with the player's source URI.
     */
    String m1, m2, m3;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.reset();
        // Clips and Movies entries are interleaved, so the Movies list must hold only m1, m2 and
        // m3, in that order, as rows 0, 1 and 2. The last argument is the length in ms, which the
        // controls show as "1:00" for 60000.
        FakeMediaStore.addVideo("Clips", "c1", 1000);
        m1 = FakeMediaStore.addVideo("Movies", "m1", 60000);
        m2 = FakeMediaStore.addVideo("Movies", "m2", 60000);
        FakeMediaStore.addVideo("Clips", "c2", 1000);
        m3 = FakeMediaStore.addVideo("Movies", "m3", 60000);
    }

    /**
     * Advances the paused main looper's clock by millis and runs each task due within that span;
     * idle(0) runs only tasks that are already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the Movies folder from the folders screen and clicks its row-th video: the player's intent. */
    static Intent clickVideo(int row) {
        // Storage permissions are granted before MainActivity starts, so it can read the media
        // store when it loads its folders.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        // Adapter position 1 is taken as the Movies folder, with Clips at 0 since it was added
        // first. The idle above lets the list lay out; without it the view holder would be null.
        main.folderRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.folderItemRoot).performClick();
        idle(10);
        // Robolectric records started activities without launching them, so each screen is built
        // by hand from the intent the previous one started.
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(10);
        videos.videoRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.videoItemRoot).performClick();
        return shadowOf(videos).getNextStartedActivity();
    }

    /** Launches the player with the intent and lets its surface exist, so the video prepares. */
    static ActivityController<VideoPlayerActivity> launch(Intent intent) {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // The fake surface holder never creates a surface on its own, so every registered callback
        // is told by hand that one was created. The callback list is copied first in case a
        // callback changes the registrations while it is being called.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(controller.get().surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // 100 ms lets the player prepare and start, so tests see a position under 1000 ms.
        idle(100);
        return controller;
    }

    static VideoPlayerActivity play(Intent intent) {
        return launch(intent).get();
    }

    static String source(VideoPlayerActivity player) {
        return shadowOf(player.mediaPlayer).getSourceUri().toString();
    }

    /** Shows the controls as a touch on the video does. */
    static MediaControls showControls(VideoPlayerActivity player) {
        // A tap at x=10 on the video opens the controls. The second of idling lets their show
        // animation end, leaving the bottom bar at translation 0.
        tap(player.surfaceView, 10, SystemClock.uptimeMillis());
        idle(1000);
        return player.mediaController;
    }

    /** Takes a screenshot and waits for the copy, which comes back on its own thread. */
    static void screenshot(VideoPlayerActivity player) throws InterruptedException {
        // Hiding the layout first means the loop ends only once this screenshot has arrived. The
        // copy finishes on another thread that the paused looper does not run, so the loop sleeps
        // in real time, up to 200 times 10 ms. Each idle(0) then runs the result once it has been
        // posted to the main thread.
        player.screenshotLayout.setVisibility(View.GONE);
        player.mediaController.findViewById(R.id.screenshotBtn).performClick();
        for (int i = 0; i < 200 && player.screenshotLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    static void tap(View view, float x, long at) {
        // Sends DOWN at `at` and UP 50 ms later at the same point; two such taps 100 ms apart form
        // a double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, 200, 0));
    }

    static int icon(View view, int id) {
        // Gives the resource id the shown drawable was made from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheClickedVideoWithItsTitle() {
        // Row 1 of the Movies list is m2, and the top title shows the video's name.
        VideoPlayerActivity player = play(clickVideo(1));
        assertEquals(m2, source(player));
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(player.mediaPlayer.getCurrentPosition() < 1000);
        assertEquals(View.GONE, player.loadingView.getVisibility());
        assertEquals("m2", ((TextView) player.mediaController.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void controlsShowPlayPauseSeekAndHide() {
        VideoPlayerActivity player = play(clickVideo(0));
        MediaControls controls = showControls(player);
        // Showing the controls attaches them to the surface container; hiding them detaches them
        // again, as checked below.
        assertSame(player.findViewById(R.id.videoSurfaceContainer), controls.getParent());
        assertTrue(controls.showing);
        assertEquals(0f, controls.bottomBar.getTranslationY(), 0f);

        controls.findViewById(R.id.bottom_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_media_play, icon(controls, R.id.bottom_pause));
        controls.findViewById(R.id.bottom_pause).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_media_pause, icon(controls, R.id.bottom_pause));

        // After about 6 s of a 60 s video the seek bar reads at least 100, that is 6000 of 60000
        // ms on a scale of 1000.
        idle(6000);
        SeekBar seekBar = controls.findViewById(R.id.seek_bar);
        assertTrue(seekBar.getProgress() >= 100);
        assertEquals("1:00", ((TextView) controls.findViewById(R.id.time_total)).getText().toString());
        // Progress 500 of 1000 seeks to half of 60000 ms, which is 30000. idle(10) then plays
        // about 10 ms more, hence 30010 within 10.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        idle(10);
        assertEquals(30010, player.mediaPlayer.getCurrentPosition(), 10);

        // A tap on the controls while they show hides them and takes them out of the view tree.
        tap(controls, 10, SystemClock.uptimeMillis());
        idle(1000);
        assertNull(controls.getParent());
        assertFalse(controls.showing);

        // From about 31 s, another 31 s runs past the 60 s end, so the reopened controls show the
        // play icon of a finished video.
        idle(31000);
        tap(player.surfaceView, 10, SystemClock.uptimeMillis());
        idle(1000);
        assertEquals(R.drawable.ic_media_play, icon(controls, R.id.bottom_pause));
    }

    @Test
    public void doubleTapSeeksTenSecondsBackOrForward() {
        VideoPlayerActivity player = play(clickVideo(0));
        MediaControls controls = showControls(player);
        // Playback starts from 20 s so that a 10 s step back stays above zero.
        player.seekTo(20000);
        idle(10);
        long at = SystemClock.uptimeMillis();
        // Two taps near the left edge seek back by 10 s, from 20000 to about 10000, and show the
        // backward animation. Its layout is gone again after 1 s.
        tap(controls, 10, at);
        tap(controls, 10, at + 100);
        idle(10);
        assertEquals(10000, player.getCurrentPosition(), 500);
        assertEquals(View.VISIBLE, player.backwardAnimationLayout.getVisibility());
        idle(1000);
        assertEquals(View.GONE, player.forwardBackwardLayout.getVisibility());

        int before = player.getCurrentPosition();
        at = SystemClock.uptimeMillis();
        // Taps at x=300 are taken as the right side, and they seek forward 10 s from wherever
        // playback now stands.
        tap(controls, 300, at);
        tap(controls, 300, at + 100);
        idle(10);
        assertEquals(before + 10000, player.getCurrentPosition(), 500);
        assertEquals(View.VISIBLE, player.forwardAnimationLayout.getVisibility());
    }

    @Test
    public void nextAndPreviousOpenNeighboursAndStopAtTheEnds() {
        VideoPlayerActivity player = play(clickVideo(1));
        // Next finishes this player and starts another one for m3, which is then appended last to
        // the recently played list.
        player.mediaController.findViewById(R.id.next_btn).performClick();
        assertTrue(player.isFinishing());
        VideoPlayerActivity last = play(shadowOf(player).getNextStartedActivity());
        assertEquals(m3, source(last));
        ArrayList<Video> recent = AppPreferences.instance.getRecentlyPlayed();
        assertEquals(m3, recent.get(recent.size() - 1).path);

        // m3 is the last Movies video, so next only shows a toast and starts nothing.
        last.mediaController.findViewById(R.id.next_btn).performClick();
        assertEquals("No More Vid Files", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(last).getNextStartedActivity());

        // Previous walks back from m3 to m2 to m1; at m1 it only shows a toast.
        last.mediaController.findViewById(R.id.pre_btn).performClick();
        VideoPlayerActivity middle = play(shadowOf(last).getNextStartedActivity());
        assertEquals(m2, source(middle));
        middle.mediaController.findViewById(R.id.pre_btn).performClick();
        VideoPlayerActivity first = play(shadowOf(middle).getNextStartedActivity());
        assertEquals(m1, source(first));
        first.mediaController.findViewById(R.id.pre_btn).performClick();
        assertEquals("No More Files In Backward Position", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void leavingPartWayOffersResumeOrStartOver() {
        ActivityController<VideoPlayerActivity> controller = launch(clickVideo(0));
        // Pausing the activity at 20 s stores m1 with its position as the first resumed video.
        controller.get().seekTo(20000);
        idle(10);
        controller.pause();
        ResumedVideo resumed = AppPreferences.instance.getResumedVideos().get(0);
        assertEquals(m1, resumed.path);
        assertEquals(20000, resumed.position, 100);

        // Opening m1 again brings up a resume dialog. txtResume continues near 20 s and keeps
        // playing, while txtStartOver on a later open starts near 0.
        VideoPlayerActivity again = play(clickVideo(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtResume).performClick();
        idle(10);
        assertEquals(20000, again.getCurrentPosition(), 200);
        assertTrue(again.isPlaying());

        VideoPlayerActivity over = play(clickVideo(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtStartOver).performClick();
        idle(10);
        assertTrue(over.getCurrentPosition() < 200);
    }

    @Test
    public void scaleRotationLockAndNightButtons() {
        VideoPlayerActivity player = play(clickVideo(0));
        MediaControls controls = showControls(player);
        View scale = controls.findViewById(R.id.bottom_rotation);
        // The scale button cycles through the stretch, 100 and fit-screen icons and back to
        // stretch. The first click sets the surface width to the display width.
        assertEquals(R.drawable.ic_stretch, icon(controls, R.id.bottom_rotation));
        scale.performClick();
        assertEquals(player.getWindowManager().getDefaultDisplay().getWidth(), player.surfaceView.getLayoutParams().width);
        assertEquals(R.drawable.ic_100, icon(controls, R.id.bottom_rotation));
        scale.performClick();
        assertEquals(R.drawable.ic_fit_screen, icon(controls, R.id.bottom_rotation));
        scale.performClick();
        assertEquals(R.drawable.ic_stretch, icon(controls, R.id.bottom_rotation));

        // Rotation lock requests landscape and stores "screen" as true in shared prefs, so the
        // next player, opened with next, also starts in landscape.
        controls.findViewById(R.id.scrn_rot_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertTrue(ActivityHelper.getInstance(player).sharedPrefs.getBoolean("screen", false));
        controls.findViewById(R.id.next_btn).performClick();
        VideoPlayerActivity next = play(shadowOf(player).getNextStartedActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());

        // Locking hides the controls and shows the unlock button; unlocking swaps them back.
        controls.findViewById(R.id.lock_scrn).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.VISIBLE, player.unlockButton.getVisibility());
        player.unlockButton.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, player.unlockButton.getVisibility());

        // The night button toggles the night_view overlay and switches its moon icon.
        controls.findViewById(R.id.night_btn).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.night_view).getVisibility());
        assertEquals(R.drawable.blue_moon, icon(controls, R.id.night_btn));
        controls.findViewById(R.id.night_btn).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.night_view).getVisibility());
        assertEquals(R.drawable.normal_moon, icon(controls, R.id.night_btn));
    }

    @Test
    public void screenshotSavesOrShares() throws Exception {
        VideoPlayerActivity player = play(clickVideo(0));
        showControls(player);
        player.mediaController.findViewById(R.id.bottom_rotation).performClick();
        idle(100);
        screenshot(player);
        assertEquals(View.VISIBLE, player.screenshotLayout.getVisibility());
        assertSame(player.screenshotBitmap, ((BitmapDrawable) player.screenshotView.getDrawable()).getBitmap());
        // Saving hides the preview and writes one non-empty image into the fake store.
        player.saveScreenshotButton.performClick();
        assertEquals(View.GONE, player.screenshotLayout.getVisibility());
        assertEquals(1, FakeMediaStore.images.size());
        assertTrue(FakeMediaStore.images.get(0).length() > 0);

        screenshot(player);
        // Sharing starts a chooser around an image/jpg send intent whose stream URI is in the
        // MediaStore images authority.
        player.shareScreenshotButton.performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", share.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void inPlayerListPlaysARowAndCloses() throws IOException {
        // Eight one-second Movies videos are added, so the in-player list holds 11 rows.
        for (int i = 0; i < 8; i++) FakeMediaStore.addVideo("Movies", "z" + i, 1000);
        VideoPlayerActivity player = play(clickVideo(0));
        MediaControls controls = showControls(player);
        controls.findViewById(R.id.innerVideoListIcon).performClick();
        idle(100);
        assertEquals(View.VISIBLE, player.videoListLayout.getVisibility());
        assertEquals("player", player.videoAdapter.mode);
        assertEquals(11, player.videoAdapter.getItemCount());
        // Scrolling to the end and back makes the list bind rows beyond the first screen and reuse
        // holders.
        player.videoRecyclerView.scrollToPosition(10);
        idle(100);
        player.videoRecyclerView.scrollToPosition(0);
        idle(100);
        // While the list shows, a tap on the controls leaves them shown, unlike the tap that hides
        // them in controlsShowPlayPauseSeekAndHide.
        tap(controls, 10, SystemClock.uptimeMillis());
        idle(1000);
        assertTrue(controls.showing);

        // A click on the list's own layout closes the list and clears the static listVisible flag.
        player.videoListLayout.performClick();
        assertEquals(View.GONE, player.videoListLayout.getVisibility());
        assertFalse(MediaControls.listVisible);

        controls.findViewById(R.id.innerVideoListIcon).performClick();
        idle(100);
        // Row 2 of the in-player list is m3, which opens in a new player.
        player.videoRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.videoItemRoot).performClick();
        assertEquals(m3, source(play(shadowOf(player).getNextStartedActivity())));
    }

    @Test
    public void backClosesListThenScreenshotThenPlayer() throws Exception {
        VideoPlayerActivity player = play(clickVideo(0));
        MediaControls controls = showControls(player);
        controls.findViewById(R.id.bottom_rotation).performClick();
        idle(100);
        screenshot(player);
        controls.findViewById(R.id.innerVideoListIcon).performClick();
        // Back closes the open list first, then the screenshot preview; only the third press
        // finishes the player.
        player.onBackPressed();
        assertEquals(View.GONE, player.videoListLayout.getVisibility());
        assertEquals(View.VISIBLE, player.screenshotLayout.getVisibility());
        player.onBackPressed();
        assertEquals(View.GONE, player.screenshotLayout.getVisibility());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void headphonesHandPlaybackToTheService() {
        VideoPlayerActivity player = play(clickVideo(1));
        player.seekTo(20000);
        idle(10);
        // The headphones button starts the service with the start action and finishes the player.
        // The intent carries the position near 20 s as cur_pos and the row index 1 as cur_file.
        player.mediaController.findViewById(R.id.headphones_btn).performClick();
        Intent service = shadowOf(player).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.example.foregroundservice.action.startforeground", service.getAction());
        assertEquals(20000, service.getIntExtra("cur_pos", 0), 100);
        assertEquals(1, service.getIntExtra("cur_file", -1));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoThatCannotBeOpenedClosesThePlayer() {
        // setDataSource for m1 now throws, so opening that video fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(m1), new IOException("unreadable"));
        // Built without launch, so the invalid-state behaviour can be set before any surface
        // callback runs.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, clickVideo(0)).setup().get();
        // As on a device, a call that the player's state does not allow throws.
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Calling surfaceCreated directly starts the open; the player then shows a toast and
        // finishes.
        player.surfaceCreated(player.surfaceHolder);
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void comingBackRelaunchesTheSameVideoWithItsList() {
        ActivityController<VideoPlayerActivity> controller = launch(clickVideo(1));
        controller.get().seekTo(20000);
        idle(10);
        // The player pauses at 20 s, loses its surface, then stops, saves its state, restarts and
        // resumes. On coming back it finishes and starts a relaunch intent.
        controller.pause();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(controller.get().surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        controller.stop().saveInstanceState(new Bundle()).restart().resume();
        Intent relaunch = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(controller.get().isFinishing());
        // The relaunched player resumes m2 near 20 s, and its next button goes to m3, so the
        // Movies list travels with the relaunch.
        VideoPlayerActivity again = play(relaunch);
        controller.pause().stop().destroy();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtResume).performClick();
        idle(10);
        assertEquals(20000, again.getCurrentPosition(), 200);
        assertEquals(m2, source(again));
        again.mediaController.findViewById(R.id.next_btn).performClick();
        assertEquals(m3, source(play(shadowOf(again).getNextStartedActivity())));
    }
}
