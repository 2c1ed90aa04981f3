/*
 * Plays one video file on a SurfaceView and implements the callbacks of the overlay control bar
 * (MediaControls), with extras for screen locking, a night overlay, screenshots, an in-player
 * video list, next/previous, a sleep timer and an equalizer. onCreate reads the file path
 * ("songPath"), its list index ("file_pos") and other settings from shared preferences and gives
 * the path to a MediaPlayer. Once the surface exists, surfaceCreated calls prepareAsync, and
 * onPrepared starts playback at a restored, resumed or stored position and applies the saved
 * equalizer levels. Shared preferences hold the state passed between instances: next/previous and
 * the headphones button write the new path or position and then finish. onPause saves the position
 * under "cur_pos" and in a JSON resume list, and onResume reads that list to decide whether
 * onPrepared offers a resume dialog; after any pause, onResume relaunches a fresh copy of this
 * activity.
 */
package com.example.videoplayerjuli.hd_Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.prefs.util.PrefsHelper;

import app.ui.list.FolderVideoAdapter;
import app.video.callback.OnPositionListener;
import app.model.ResumedVideo;
import app.model.Video;
import app.prefs.ActivityHelper;
import app.prefs.AppPreferences;
import app.video.player.util.MediaControls;
import app.prefs.PrefsHolder;

import com.example.videoplayerjuli.hd_Services.ForegroundService;
import com.example.videoplayerjuli.hd_Utills.MySurfaceView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import video.der.videoplayermax.R;

public class VideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaControls.Listener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener, OnPositionListener {
    /**
     * Zoom mode cycled by the bottom_rotation button: 0 means the next press stretches to the
     * display, 1 means it shrinks to half of an aspect fit, and 2 means it returns to the plain
     * aspect fit and wraps to 0.
     */
    public int scaleMode = 0;
    public MediaPlayer mediaPlayer;
    public MediaControls mediaController;
    public MySurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * Instance state from onCreate; when it is non-null, onPrepared seeks to its "pos" entry and
     * skips the resume dialog.
     */
    public Bundle savedState;
    public View loadingView;
    public int filePosition;
    /**
     * Set true by onCompletion and false whenever playback is started; the controls read it
     * through isVideoCompleted.
     */
    public boolean videoCompleted;
    public ImageButton unlockButton;
    /**
     * Always this activity, assigned in onCreate, and used by the finish calls in the back
     * handlers and the sleep timer.
     */
    public Activity hostActivity;
    public ActivityHelper preferences;
    // Set once the activity has been paused; onResume then restarts the player.
    public boolean wasPaused = false;
    // when the next or previous option is selected.
    public boolean changingTrack = false;
    // Set when onResume hands playback to a relaunched instance, which then owns cur_pos.
    public boolean relaunching = false;
    public boolean nightMode = false;
    /**
     * Sleep-timer counters in seconds, because the timer ticks once every 1000 ms; timerTarget
     * comes from the "mTimer" preference.
     */
    public int elapsedSeconds = 0;
    public int timerTarget = 0;
    public Intent serviceIntent;
    public LinearLayout forwardBackwardLayout, backwardAnimationLayout, forwardAnimationLayout;
    /**
     * Set only by the completion listener that onPrepared installs.
     */
    public boolean playbackEnded;
    public ImageView pauseButton;
    public Button saveScreenshotButton, shareScreenshotButton;
    public LinearLayout screenshotLayout, videoListLayout;
    public ImageView screenshotView;
    /**
     * Filled by PixelCopy when the screenshot button is pressed; the save and share handlers write
     * this same bitmap to the image store.
     */
    public Bitmap screenshotBitmap;
    public List<Video> videoList;
    /**
     * Set by onResume when the current path has an entry in the resume list; onPrepared then shows
     * the Resume / Start over dialog.
     */
    public boolean resumeAvailable = false;
    public FolderVideoAdapter videoAdapter;
    public RecyclerView videoRecyclerView;
    public GridLayoutManager mylayoutManager;

    public PrefsHolder prefsHolder;
    /**
     * Created for each prepared player on its audio session and released in onDestroy.
     */
    public Equalizer equalizer;

    /**
     * Builds a single-column list of videoList inside the control bar's root view. It runs on
     * every tap of the list icon, so a new adapter replaces the old one each time; the stored
     * "path" preference and the "player" tag are handed to the adapter.
     */
    public void loadVideos(View view) {
        videoRecyclerView = (RecyclerView) view.findViewById(R.id.video_RecyclerView);
        mylayoutManager = new GridLayoutManager(VideoPlayerActivity.this, 1);
        SharedPreferences prefs = preferences.sharedPrefs;
        // Falls back to an empty path when the preferences object is missing.
        String vidPath = prefs != null ? prefs.getString("path", "") : "";
        videoAdapter = new FolderVideoAdapter(VideoPlayerActivity.this, videoList, vidPath,
                "player");
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setLayoutManager(mylayoutManager);
        videoRecyclerView.setAdapter(videoAdapter);

    }

    @Override
    public void onBackPressed() {
        // Each back press closes at most one layer, in this order: the video list, then the
        // screenshot preview, and only then the activity itself.
        if (videoListLayout.getVisibility() == View.VISIBLE) {
            videoListLayout.setAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.fade_transition_right_to_left_animations));
            videoListLayout.setVisibility(View.GONE);
            // listVisible is a static flag on MediaControls; it is kept in step with the list's
            // visibility here, in the list's own tap handler and in the list icon handler.
            MediaControls.listVisible = false;
            mediaController.setEnabled(true);
            mediaController.show(0);
        } else if (screenshotLayout.getVisibility() == View.VISIBLE) {
            screenshotLayout.setVisibility(View.GONE);
            mediaController.setEnabled(true);
            mediaController.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            hostActivity.finish();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so these window flags come
        // before super.onCreate and setContentView; the screen stays on for the whole time the
        // player is open.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The state is kept so that onPrepared can return to the saved position after the activity
        // is recreated.
        if (savedInstanceState == null) {
            savedState = null;
        } else {
            savedState = savedInstanceState;
        }
        setContentView(R.layout.activity_video_player);
        getSupportActionBar().hide();
        forwardBackwardLayout = (LinearLayout) findViewById(R.id.forwardBackwardAnimationLayout);
        backwardAnimationLayout = (LinearLayout) findViewById(R.id.backwardAnimationLayout);
        forwardAnimationLayout = (LinearLayout) findViewById(R.id.forwardAnimationLayout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // videoList stays null when there are no extras; next, previous and the list overlay
            // all index into it.
            videoList = bundle.getParcelableArrayList("videoList");

        }
        screenshotLayout = (LinearLayout) findViewById(R.id.screenshotHolderLayout);
        saveScreenshotButton = (Button) findViewById(R.id.screenshotSaveBtn);
        shareScreenshotButton = (Button) findViewById(R.id.screenshotShareBtn);
        screenshotView = (ImageView) findViewById(R.id.screenshotHolder);
        serviceIntent = new Intent(this, ForegroundService.class);
        // The static isForeground flag is set by the headphones button; when the player reopens,
        // audio-only playback is stopped and the flag is cleared so the two do not play at once.
        if (ForegroundService.isForeground) {
            stopService(serviceIntent);
            ForegroundService.isForeground = false;
        }
        hostActivity = this;
        preferences = ActivityHelper.getInstance(this);
        SharedPreferences prefs = preferences.sharedPrefs;
        // The "screen" flag is written by the rotation button below, so the chosen orientation
        // survives across launches.
        boolean land = prefs != null ? prefs.getBoolean("screen", false) : false;
        if (land) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!land) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        surfaceView = (MySurfaceView) findViewById(R.id.videoSurface);
        loadingView = findViewById(R.id.loading);
        unlockButton = (ImageButton) findViewById(R.id.lock_unlock);
        unlockButton.setVisibility(View.GONE);
        surfaceHolder = surfaceView.getHolder();
        // Registering the callback is what later triggers surfaceCreated and, through it,
        // prepareAsync.
        surfaceHolder.addCallback(this);
        loadingView.setVisibility(View.VISIBLE);
        // file_pos is the index of the current video in videoList, maintained by next/previous.
        filePosition = prefs != null ? prefs.getInt("file_pos", 0) : 0;
        int currentPosition = prefs != null ? prefs.getInt("cur_pos", 0) : 0;
        Log.d("newfilepos", String.valueOf(filePosition));
        String filePath = prefs != null ? prefs.getString("songPath", "") : "";
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            boolean timerOn = prefs != null ? prefs.getBoolean("switch", false) : false;
            // When the sleep-timer switch is on, counting starts here, at creation, not when
            // playback begins.
            if (timerOn) {
                timerTarget = prefs != null ? prefs.getInt("mTimer", 0) : 0;
                startSleepTimer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.d("gettingpath", filePath);
            // If this call throws, the exception is only printed and the player keeps no data
            // source, which surfaceCreated deals with.
            mediaPlayer.setDataSource(this, Uri.parse(filePath));
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The audio session id is published under "sessionId" in the shared preferences.
        int audioSessionId = mediaPlayer.getAudioSessionId();
        PrefsHelper.putInt(preferences.sharedPrefs, "sessionId", audioSessionId);


        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the video shows the controls; returning false leaves the event
                // unconsumed.
                mediaController.show(0);
                return false;
            }
        });

        // The builder selects the control features and icons; container is the FrameLayout that
        // holds the video surface.
        MediaControls.Builder builder = new MediaControls.Builder(this, this);
        builder.videoView = surfaceView;
        builder.showFullscreen = true;
        builder.showSeek = true;
        builder.showControls = true;
        builder.backIcon = R.drawable.video_top_back;
        builder.pauseIcon = R.drawable.ic_media_pause;
        builder.playIcon = R.drawable.ic_media_play;
        builder.shrinkIcon = R.drawable.ic_media_fullscreen_shrink;
        builder.stretchIcon = R.drawable.ic_media_fullscreen_stretch;
        builder.stretchModeIcon = R.drawable.ic_stretch;
        builder.rotationIcon = R.drawable.ic_rotation;
        builder.container = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
        mediaController = new MediaControls(builder);
        // All buttons looked up below live in the control bar's root view, so these lookups must
        // come after MediaControls is constructed.
        View rootView = mediaController.getRootView();
        final ImageView rotation = (ImageView) rootView.findViewById(R.id.bottom_rotation);
        rotation.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (scaleMode == 0) {
                                                // Mode 0 stretches the surface to the full display
                                                // size and ignores the video's aspect ratio.
                                                int swidth = getWindowManager().getDefaultDisplay().getWidth();
                                                int sheight = getWindowManager().getDefaultDisplay().getHeight();
                                                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                                                params.height = sheight;
                                                params.width = swidth;
                                                surfaceView.setLayoutParams(params);
                                                scaleMode = scaleMode + 1;
                                                rotation.setImageResource(R.drawable.ic_100);
                                            } else if (scaleMode == 1) {
                                                // Half-size aspect fit: a 1920x1080 video (ratio
                                                // 1.78) on a 1080x2340 screen (0.46) is wider than
                                                // the screen, so width = 1080/2 = 540 and height =
                                                // (int)(1080/1.78)/2 = 607/2 = 303 by integer
                                                // division.
                                                float vidproportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
                                                int swidth = getWindowManager().getDefaultDisplay().getWidth();
                                                int sheight = getWindowManager().getDefaultDisplay().getHeight();
                                                float screenproportion = (float) swidth / (float) sheight;
                                                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                                                if (vidproportion > screenproportion) {
                                                    params.width = swidth / 2;
                                                    params.height = (int) ((float) swidth / vidproportion) / 2;
                                                } else {
                                                    params.width = (int) (vidproportion * (float) sheight) / 2;
                                                    params.height = sheight / 2;
                                                }
                                                surfaceView.setLayoutParams(params);
                                                scaleMode = scaleMode + 1;
                                                rotation.setImageResource(R.drawable.ic_fit_screen);
                                            } else if (scaleMode == 2) {
                                                // Mode 2 goes back to the full-size aspect fit and
                                                // starts the cycle over.
                                                adjustVideoSize();
                                                scaleMode = 0;
                                                rotation.setImageResource(R.drawable.ic_stretch);
                                            }
                                        }
                                    }
        );
        ImageButton scrn_rot_btn = (ImageButton) rootView.findViewById(R.id.scrn_rot_btn);
        scrn_rot_btn.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {
                // The display's current rotation is mapped first: ROTATION_90 requests landscape
                // and ROTATION_180 requests portrait; the toggle below then sets the orientation
                // again in every case.
                WindowManager windowManager = getSystemService(Context.WINDOW_SERVICE) != null ? (WindowManager) getSystemService(Context.WINDOW_SERVICE) : null;
                // check display orientation
                Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
                switch (display.getOrientation()) {
                    case Surface.ROTATION_90:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Surface.ROTATION_180:
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    default:
                        break;
                }
                SharedPreferences.Editor mEditor;
                // The toggle uses the requested orientation, not the physical one, and stores the
                // new choice in "screen" so that onCreate applies it on the next launch.
                if (isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mEditor = preferences.sharedPrefs.edit();
                    mEditor.putBoolean("screen", false);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mEditor = preferences.sharedPrefs.edit();
                    mEditor.putBoolean("screen", true);
                }
                mEditor.commit();
            }
        });
        ImageView lock_scrn = (ImageView) rootView.findViewById(R.id.lock_scrn);
        lock_scrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locking hides the whole control bar and shows only the unlock button, so no
                // player controls can be reached until it is tapped.
                Toast.makeText(VideoPlayerActivity.this, "Lock", Toast.LENGTH_SHORT).show();
                mediaController.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
            }
        });
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaController.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
            }
        });
        ImageButton headphones_btn = (ImageButton) rootView.findViewById(R.id.headphones_btn);
        headphones_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands playback to ForegroundService for audio only: it marks audio_status,
                // stores the current position, starts the service if it is not already running and
                // closes the player.
                SharedPreferences.Editor mEditor = preferences.sharedPrefs.edit();
                boolean audioStatus = true;
                mEditor.putBoolean("audio_status", audioStatus);
                mEditor.commit();
                int cur_pos = mediaPlayer.getCurrentPosition();
                PrefsHelper.putInt(preferences.sharedPrefs, "cur_pos", cur_pos);
                serviceIntent = new Intent(VideoPlayerActivity.this, ForegroundService.class);
                int cpos, cfile;
                if (!ForegroundService.isForeground) {
                    serviceIntent.setAction("com.example.foregroundservice.action.startforeground");
                    ForegroundService.isForeground = true;
                    SharedPreferences prefs = preferences.sharedPrefs;
                    // These reads return the values just written: cur_pos from the line above and
                    // file_pos as set by next/previous.
                    cpos = prefs != null ? prefs.getInt("cur_pos", 0) : 0;
                    prefs = preferences.sharedPrefs;
                    cfile = prefs != null ? prefs.getInt("file_pos", 0) : 0;
                    // The position goes to the service in the intent extras because this
                    // activity's onDestroy will later reset "cur_pos" to 0.
                    Bundle bundle = new Bundle();
                    bundle.putInt("cur_pos", cpos);
                    bundle.putInt("cur_file", cfile);
                    serviceIntent.putExtras(bundle);
                    startService(serviceIntent);
                }
                finish();
            }
        });
        final ImageView night_btn = (ImageView) rootView.findViewById(R.id.night_btn);
        night_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Night mode only shows or hides the night_view layer over the video; playback is
                // unchanged.
                View night_view = findViewById(R.id.night_view);
                if (!nightMode) {
                    nightMode = true;
                    night_view.setVisibility(View.VISIBLE);
                    night_btn.setImageResource(R.drawable.blue_moon);
                } else {
                    nightMode = false;
                    night_view.setVisibility(View.GONE);
                    night_btn.setImageResource(R.drawable.normal_moon);
                }
            }
        });
        ImageView screenshotBtn = (ImageView) rootView.findViewById(R.id.screenshotBtn);
        screenshotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap matches the surface's current size; PixelCopy reads the SurfaceView's
                // pixels and delivers the result on a dedicated HandlerThread.
                screenshotBitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                final HandlerThread handlerThread = new HandlerThread("PixelCopier");
                handlerThread.start();
                PixelCopy.request(surfaceView, screenshotBitmap, (copyResult) -> {
                    if (copyResult == PixelCopy.SUCCESS) {
                        // The copy callback runs on the HandlerThread, so the view changes are
                        // posted to the UI thread; the controls are disabled while the preview is
                        // shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                screenshotLayout.setVisibility(View.VISIBLE);
                                screenshotView.setImageBitmap(screenshotBitmap);
                                mediaController.setEnabled(false);
                            }

                        });
                    } else {
                        Toast.makeText(VideoPlayerActivity.this,
                                "Failed to copyPixels: " + copyResult, Toast.LENGTH_LONG).show();
                    }
                    // The HandlerThread is quit after the single callback, success or failure, so
                    // each screenshot uses its own short-lived thread.
                    handlerThread.quitSafely();
                }, new Handler(handlerThread.getLooper()));


                // Both handlers are set again on every screenshot; they read the screenshotBitmap
                // field, so they always use the latest capture.
                saveScreenshotButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saving hides the preview, re-enables the controls and inserts the bitmap
                        // into the device's image store through MediaStore.
                        screenshotLayout.setVisibility(View.GONE);
                        mediaController.setEnabled(true);
                        String imgSaved = MediaStore.Images.Media.insertImage(
                                getContentResolver(), screenshotBitmap, "title", null);
                        Uri uri = Uri.parse(imgSaved);
                        final Intent emailIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        emailIntent.setType("image/jpg");
                        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                        mediaController.setVisibility(View.VISIBLE);
                    }
                });
                shareScreenshotButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing also inserts the bitmap into the image store first, because the
                        // ACTION_SEND chooser needs a content URI as EXTRA_STREAM.
                        screenshotLayout.setVisibility(View.GONE);
                        mediaController.setEnabled(true);
                        mediaController.setVisibility(View.VISIBLE);
                        String imgSaved = MediaStore.Images.Media.insertImage(
                                getContentResolver(), screenshotBitmap, "title", null);

                        Uri uri = Uri.parse(imgSaved);

                        final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("image/jpg");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This Screenshot is sent from HD Video Player");
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    }
                });

            }
        });

        ImageView innerVideoListIcon = (ImageView) rootView.findViewById(R.id.innerVideoListIcon);
        videoListLayout = (LinearLayout) rootView.findViewById(R.id.innerVideoListHolderLayout);
        // Tapping the list holder closes it with the same steps as the first branch of
        // onBackPressed.
        videoListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoListLayout.setAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.fade_transition_right_to_left_animations));
                videoListLayout.setVisibility(View.GONE);
                MediaControls.listVisible = false;
                mediaController.setEnabled(true);
                mediaController.show(0);
            }
        });
        innerVideoListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the list disables the controls and rebuilds its adapter from videoList.
                videoListLayout.setVisibility(View.VISIBLE);
                MediaControls.listVisible = true;
                videoListLayout.setAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.fade_transition_left_to_right_animation));
                mediaController.setEnabled(false);
                loadVideos(rootView);
            }
        });

        ImageButton player_back = (ImageButton) rootView.findViewById(R.id.palyer_back);
        player_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.finish();
            }
        });
        ImageView next_btn = (ImageView) rootView.findViewById(R.id.next_btn);
        // Next: the target index is file_pos + 1 and must be below "count". With file_pos 2 and
        // count 5 it loads index 3; with file_pos 4 the index 5 is not below 5 and only a toast
        // appears.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = preferences.sharedPrefs;
                // With no preferences the index is 1 and count is 0, so the toast branch is taken.
                int pos = prefs != null ? prefs.getInt("file_pos", 0) + 1 : 1;
                prefs = preferences.sharedPrefs;
                int count = prefs != null ? prefs.getInt("count", 0) : 0;
                if (pos < count) {
                    // changingTrack makes this instance's onPause store 0 instead of its own
                    // position, so the new video is not started at the old one's offset.
                    changingTrack = true;
                    Intent nextintent = new Intent(VideoPlayerActivity.this, VideoPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("videoList", (ArrayList<? extends Parcelable>) videoList);
                    prefs = preferences.sharedPrefs;
                    int newpos = prefs != null ? prefs.getInt("file_pos", 0) + 1 : 1;
                    String tempPath = videoList.get(newpos).path;
                    SharedPreferences.Editor mEditor;
                    mEditor = preferences.sharedPrefs.edit();
                    // The path, title, index and a zero position are written before startActivity
                    // because the new instance's onCreate reads them from preferences.
                    mEditor.putString("songPath", tempPath);
                    mEditor.putString("songName", videoList.get(newpos).title);
                    mEditor.commit();
                    PrefsHelper.putInt(preferences.sharedPrefs, "file_pos", newpos);
                    mEditor = preferences.sharedPrefs.edit();
                    mEditor.putInt("cur_pos", 0);
                    mEditor.commit();
                    Log.d("newfilepos", String.valueOf(newpos) + "  new");
                    nextintent.putExtras(bundle);
                    startActivity(nextintent);
                    // The recently played list is copied and the new video appended at its end;
                    // existing entries are not checked for the same video.
                    ArrayList<Video> videos = new ArrayList<>();
                    if (AppPreferences.instance.getRecentlyPlayed() != null) {
                        for (Video video : AppPreferences.instance.getRecentlyPlayed()
                        ) {
                            videos.add(video);
                        }
                    }
                    videos.add(videoList.get(newpos));
                    AppPreferences.instance.saveRecentlyPlayed(videos);
                    // This instance finishes, so only the new instance stays on the stack.
                    finish();
                } else {
                    Toast.makeText(VideoPlayerActivity.this, "No More Vid Files", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ImageView pre_btn = (ImageView) rootView.findViewById(R.id.pre_btn);
        // Previous: it moves only when file_pos is above 0, loading index file_pos - 1; at index 0
        // it shows a toast. changingTrack is set before that check, so it stays set until the next
        // onPause.
        pre_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changingTrack = true;
                Intent preintent = new Intent(VideoPlayerActivity.this,
                        VideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("videoList", (ArrayList<? extends Parcelable>) videoList);
                SharedPreferences prefs = preferences.sharedPrefs;
                int previos = prefs != null ? prefs.getInt("file_pos", 0) : 0;
                if (previos > 0) {
                    // The same steps as next follow: write path, title, index and a zero position,
                    // start a new instance, append to recently played and finish.
                    int prev = previos - 1;
                    String tempPath = videoList.get(prev).path;
                    SharedPreferences.Editor mEditor;
                    mEditor = preferences.sharedPrefs.edit();
                    mEditor.putString("songPath", tempPath);
                    mEditor.putString("songName", videoList.get(prev).title);
                    mEditor.commit();
                    PrefsHelper.putInt(preferences.sharedPrefs, "file_pos", prev);
                    mEditor = preferences.sharedPrefs.edit();
                    mEditor.putInt("cur_pos", 0);
                    mEditor.commit();
                    Log.d("newfilepos", String.valueOf(prev) + "  new");
                    preintent.putExtras(bundle);
                    startActivity(preintent);
                    ArrayList<Video> videos = new ArrayList<>();
                    if (AppPreferences.instance.getRecentlyPlayed() != null) {
                        for (Video video : AppPreferences.instance.getRecentlyPlayed()
                        ) {
                            videos.add(video);
                        }
                    }
                    videos.add(videoList.get(prev));
                    AppPreferences.instance.saveRecentlyPlayed(videos);
                    finish();
                } else {
                    Toast.makeText(VideoPlayerActivity.this, "No More Files In Backward Position", Toast.LENGTH_SHORT).show();
                }

            }
        });
        pauseButton = (ImageView) rootView.findViewById(R.id.bottom_pause);
        TextView palyertitle = (TextView) rootView.findViewById(R.id.top_title);
        prefs = preferences.sharedPrefs;
        // The title shows the "songName" written by whoever started this video.
        palyertitle.setText(prefs != null ? prefs.getString("songName", "") : "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("destroy", "destroy");
        // The stored position is reset when the activity is destroyed, unless a relaunched
        // instance has taken it over. A later launch starts from 0 unless onResume finds the path
        // in the resume list.
        if (!relaunching) {
            PrefsHelper.putInt(preferences.sharedPrefs, "cur_pos", 0);
        }
        // stopTimer is null when the sleep-timer switch was off, because only startSleepTimer
        // creates it.
        if (stopTimer != null) {
            stopTimer.cancel();
        }
        // The equalizer exists only once onPrepared has run.
        if (equalizer != null) {
            equalizer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // wasPaused makes the next onResume relaunch the activity.
        wasPaused = true;
        if (mediaPlayer != null) {
            // onPause of this instance runs before the new one's onCreate, so without this branch
            // the old position would overwrite the 0 that next/previous stored.
            if (changingTrack) {
                PrefsHelper.putInt(preferences.sharedPrefs, "cur_pos", 0);
                changingTrack = false;
            } else {
                int cur_pos = mediaPlayer.getCurrentPosition();
                PrefsHelper.putInt(preferences.sharedPrefs, "cur_pos", cur_pos);
            }
            // The position is only saved while the video is not at its end. For a 60000 ms video
            // stopped at 30000 ms the entry is saved; at 60000 ms after completion it is not.
            if (mediaPlayer.getDuration() > mediaPlayer.getCurrentPosition()) {
                ArrayList<ResumedVideo> retrievedVideoList = new ArrayList<>();
                if (AppPreferences.instance.getResumedVideos() != null) {
                    for (ResumedVideo video : AppPreferences.instance.getResumedVideos()) {
                        retrievedVideoList.add(video);
                    }
                }
                boolean isVideoInList = false;
                SharedPreferences prefs = preferences.sharedPrefs;
                // Entries are keyed by tempSongPath, the path copied in onResume, which stays
                // unchanged even if next/previous has already written a new songPath before this
                // pause.
                ResumedVideo objectFound = new ResumedVideo(prefs != null ? prefs.getString("tempSongPath", "") : "", mediaPlayer.getCurrentPosition());
                for (ResumedVideo temp : retrievedVideoList
                ) {
                    prefs = preferences.sharedPrefs;
                    // The loop keeps the last matching entry so that it can be removed; the new
                    // entry with the current position is then appended at the end of the list.
                    if (temp.path.equals(prefs != null ? prefs.getString("tempSongPath", "") : "")) {
                        isVideoInList = true;
                        objectFound = temp;
                    }
                }
                if (isVideoInList) {
                    retrievedVideoList.remove(objectFound);
                }
                prefs = preferences.sharedPrefs;
                retrievedVideoList.add(new ResumedVideo(prefs != null ? prefs.getString("tempSongPath", "") : "", mediaPlayer.getCurrentPosition()));
                AppPreferences appPreferences = AppPreferences.instance;
                // The whole list is stored again as one Gson JSON string under "resumedVideos".
                String json = new Gson().toJson(retrievedVideoList);
                appPreferences.editor.remove("resumedVideos").commit();
                appPreferences.editor.putString("resumedVideos", json);
                appPreferences.editor.commit();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves activity-level touches unhandled; the surface's own touch
        // listener shows the controls.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mplayer) {
        // The loading view is shown in onCreate and hidden here once the source is ready.
        loadingView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        // There are three start paths: after recreation it seeks to the saved "pos"; with a resume
        // entry it asks the user; otherwise it starts at the stored "cur_pos". In each path start
        // is called before seekTo.
        if (savedState != null) {
            mediaPlayer.start();
            mediaPlayer.seekTo(savedState.getInt("pos"));
            adjustVideoSize();
            videoCompleted = false;
        } else {
            if (resumeAvailable) {
                final Dialog dialog;
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.video_resume_dialog);
                // A transparent window background lets the dialog's own layout define its look.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView txtResume = (TextView) dialog.findViewById(R.id.txtResume);
                TextView txtStartOver = (TextView) dialog.findViewById(R.id.txtStartOver);
                txtResume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayer.start();
                        SharedPreferences prefs = preferences.sharedPrefs;
                        // cur_pos holds the resume-list position that onResume wrote for this
                        // path.
                        int curr_pos = prefs != null ? prefs.getInt("cur_pos", 0) : 0;
                        mediaPlayer.seekTo(curr_pos);
                        adjustVideoSize();
                        videoCompleted = false;
                        dialog.dismiss();
                    }
                });
                txtStartOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayer.start();
                        // Start over ignores the stored position and plays from 0.
                        mediaPlayer.seekTo(0);
                        adjustVideoSize();
                        videoCompleted = false;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                mediaPlayer.start();
                SharedPreferences prefs = preferences.sharedPrefs;
                // Without a resume entry cur_pos is normally 0, set by onResume, onDestroy or
                // next/previous.
                int curr_pos = prefs != null ? prefs.getInt("cur_pos", 0) : 0;
                mediaPlayer.seekTo(curr_pos);
                adjustVideoSize();
                videoCompleted = false;
            }
        }


        int audioSessionId = mediaPlayer.getAudioSessionId();
        // PrefsHolder is shared through static fields; its instance is created once, and its
        // preferences and editor are pointed at the "equalizerPreference" file on every prepare.
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefsHolder();
        }
        prefsHolder = PrefsHolder.instance;
        PrefsHolder.preferences = getSharedPreferences("equalizerPreference", MODE_PRIVATE);
        PrefsHolder.editor = PrefsHolder.preferences.edit();
        // Priority 1000 is passed together with this player's audio session, so the effect applies
        // only to this playback.
        equalizer = new Equalizer(1000, audioSessionId);
        equalizer.setEnabled(true);
        // position 0 means custom band levels, otherwise a preset index + 1
        int seek_id = PrefsHolder.preferences.getInt("position", 0);
        if (seek_id == 0) {

            short bandsize = equalizer.getNumberOfBands();
            // Apply the stored level of each band
            for (short bandindx = 0; bandindx < bandsize; bandindx++) {
                // The stored value is an offset from the band's minimum level (default 1500); for
                // example, with a range of -1500 to 1500 millibels, the default gives level 0.
                int eqRatio = PrefsHolder.preferences.getInt("seek_" + bandindx, 1500);
                final short range[] = equalizer.getBandLevelRange();
                short mMinEQ = range[0];
                final short brand = bandindx;
                Log.i("seek_" + bandindx, ":" + eqRatio);
                equalizer.setBandLevel(brand, (short) (eqRatio + mMinEQ));
            }
        } else {
            // A stored position of 3, for example, selects preset index 2.
            equalizer.usePreset((short) (seek_id - 1));
        }
        // This replaces the completion listener set in onCreate. A finished video sets
        // playbackEnded and, through onCompletion, videoCompleted and the play icon.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playbackEnded = true;
                VideoPlayerActivity.this.onCompletion(mediaPlayer);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeAvailable is cleared first so that a leftover value never triggers the dialog.
        resumeAvailable = false;
        ArrayList<ResumedVideo> retrievedVideoList = AppPreferences.instance.getResumedVideos();
        ArrayList<ResumedVideo> filteredResumedVideos = new ArrayList<ResumedVideo>();
        if (retrievedVideoList != null) {
            // The resume list is filtered so that only the first entry for each path is kept.
            for (ResumedVideo video : retrievedVideoList
            ) {
                boolean isVideoInList = false;
                for (ResumedVideo temp : filteredResumedVideos
                ) {
                    if (temp.path.equals(video.path) || temp.equals(video)) {
                        isVideoInList = true;
                        break;
                    }
                }
                if (!isVideoInList) {
                    filteredResumedVideos.add(video);
                }
            }
        }
        // Entries are checked in order: each non-matching entry before a match writes 0, and the
        // matching one writes its saved position and stops the loop. For [A@5000, B@12000] with
        // songPath B, cur_pos ends as 12000 and resumeAvailable as true. An empty list leaves
        // cur_pos as it was.
        for (ResumedVideo resumedVideo : filteredResumedVideos
        ) {
            SharedPreferences prefs = preferences.sharedPrefs;
            if ((prefs != null ? prefs.getString("songPath", "") : "").equals(resumedVideo.path)) {
                // The saved position is applied only while a player exists.
                if (mediaPlayer != null) {
                    PrefsHelper.putInt(preferences.sharedPrefs, "cur_pos", resumedVideo.position);
                    resumeAvailable = true;
                }
                break;
            } else {
                PrefsHelper.putInt(preferences.sharedPrefs, "cur_pos", 0);
                resumeAvailable = false;
            }
        }
        String tempPath;
        SharedPreferences prefs = preferences.sharedPrefs;
        tempPath = prefs != null ? prefs.getString("songPath", "") : "";
        SharedPreferences.Editor mEditor;
        mEditor = preferences.sharedPrefs.edit();
        // tempSongPath records the path this instance is playing, for onPause to use as the
        // resume-list key.
        mEditor.putString("tempSongPath", tempPath);
        mEditor.commit();
        // After any pause a fresh instance is launched with the same extras, which carry
        // videoList, and this one finishes. surfaceDestroyed releases the player when the surface
        // goes away, so the player is rebuilt instead of reused.
        if (wasPaused) {
            serviceIntent = new Intent(this, ForegroundService.class);
            if (ForegroundService.isForeground) {
                stopService(serviceIntent);
                ForegroundService.isForeground = false;
            }
            Intent _intent = new Intent(this, VideoPlayerActivity.class);
            prefs = preferences.sharedPrefs;
            int pos = prefs != null ? prefs.getInt("file_pos", 0) : 0;
            _intent.putExtras(getIntent());
            // relaunching stops onDestroy from clearing cur_pos, which the new instance reads in
            // onCreate.
            relaunching = true;
            startActivity(_intent);
            finish();
        }
    }

    @Override
    public boolean isLandscape() {
        // This reads the requested orientation, not the physical one, so it reflects only what
        // this activity last asked for.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void toggleOrientation() {
        // Unlike the rotation button, this toggle does not write the "screen" preference.
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void releaseAndFinish() {
        if (mediaPlayer != null) {
            // After the player is released the field is nulled, so the null-checked control
            // callbacks below return 0 or false.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // prepareAsync is called only once the surface exists, so playback, which starts only from
        // onPrepared, always has a display. A source that could not be set in onCreate leaves the
        // player unconfigured, so the player tells the user and closes.
        mediaPlayer.setDisplay(holder);
        try {
            // Preparation is asynchronous; playback starts in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface is destroyed the player is reset, released and nulled, so onResume's
        // relaunch builds a new one.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public boolean isVideoCompleted() {

        return videoCompleted;
    }

    // Briefly shows the backward (1) or forward seek animation.
    @Override
    public void onProgress(int start) {
        if (start == 1) {


            forwardBackwardLayout.setVisibility(View.VISIBLE);
            backwardAnimationLayout.setVisibility(View.VISIBLE);
            backwardAnimationLayout.setAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.alpha));

            // Both layouts are hidden again 700 ms after the animation starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    forwardBackwardLayout.setVisibility(View.GONE);
                    backwardAnimationLayout.setVisibility(View.GONE);
                }
            }, 700);


        } else {

            forwardBackwardLayout.setVisibility(View.VISIBLE);
            forwardAnimationLayout.setVisibility(View.VISIBLE);
            forwardAnimationLayout.setAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, R.anim.alpha));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    forwardBackwardLayout.setVisibility(View.GONE);
                    forwardAnimationLayout.setVisibility(View.GONE);
                }
            }, 700);
        }

    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Any start from the controls clears the completed state.
            videoCompleted = false;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {

        if (mediaPlayer != null) {
            // These getters return 0, or false for isPlaying, once the player has been released.
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {

        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);

        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {

        // The buffer percentage is always reported as 0.
        return 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoCompleted = true;
        Log.d("adadasdas", "Completed");
        // The pause button's icon is switched back to play so the control bar shows the stopped
        // state.
        pauseButton.setImageResource(R.drawable.ic_media_play);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The surface is refitted using the display size after the configuration change.
        adjustVideoSize();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved only while the player exists and once a duration is known.
        // onPrepared seeks to it when savedState is set.
        if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
            outState.putInt("pos", mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    // Fits the surface to the screen while keeping the video's aspect ratio.
    public final void adjustVideoSize() {
        // Aspect fit: a 1280x720 video (1.78) on a 1080x2340 portrait screen (0.46) gives
        // 1080x607; on a 2340x1080 landscape screen (2.17) it gives (int)(1.78*1080) = 1920 wide
        // by 1080 high.
        float vidproportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        int swidth = getWindowManager().getDefaultDisplay().getWidth();
        int sheight = getWindowManager().getDefaultDisplay().getHeight();
        float screenproportion = (float) swidth / (float) sheight;

        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();

        // A video relatively wider than the screen fills the width; otherwise it fills the height.
        if (vidproportion > screenproportion) {
            params.width = swidth;
            params.height = (int) ((float) swidth / vidproportion);
        } else {
            params.width = (int) (vidproportion * (float) sheight);
            params.height = sheight;
        }
        surfaceView.setLayoutParams(params);
    }

    public Timer stopTimer;

    // Counts seconds and closes the player once the sleep timer target is reached.
    public void startSleepTimer() {
        // Example with a target of 3: ticks at 0 s, 1 s and 2 s find elapsedSeconds 0, 1 and 2 and
        // increment it, and the tick at 3 s finds 3, cancels the timer and closes the player.
        stopTimer = new Timer();
        stopTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The check runs on the UI thread, so elapsedSeconds and finish are touched from
                // one thread only; the Timer thread only posts the task.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        // The test is an exact match, so a target of 0 closes the player on the
                        // very first tick.
                        if (timerTarget == elapsedSeconds) {
                            stopTimer.cancel();
                            hostActivity.finish();
                        }
                        elapsedSeconds++;
                    }
                });
            }
        }, 0, 1000);
    }

}
