/*
 * Draws the player's controls over the video and forwards every user action to the Listener taken
 * from a Builder, whose fields are read once, in the constructor, to pick icons and hide optional
 * rows. Two message codes on a main-thread Handler drive timing: HIDE runs hide(), and
 * SHOW_PROGRESS refreshes the seek bar and clock and then re-posts itself each second. The seek
 * bar works on a 0–1000 scale that setProgress and the drag handler map to and from the Listener's
 * millisecond positions. The shared flags showing and dragging gate both hiding and the refresh
 * loop.
 */
package app.video.player.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.prefs.AnimationAdapter;
import app.prefs.AnimationPreDrawListener;
import app.prefs.RemoveViewListener;
import app.prefs.TransitionHelper;
import app.video.callback.OnPositionListener;
import video.der.videoplayermax.R;

/**
 * The player's controls: a top and a bottom bar laid over the video. show() adds them to the
 * container and slides the bars in; a tap on the empty area, or the timeout, slides them out and
 * takes them out of the container. A double tap on the left or right half seeks 10 s.
 */
public class MediaControls extends FrameLayout {

    /** What the controls drive: the player activity. */
    public interface Listener {
        void start();

        void pause();

        /**
         * Durations and positions are milliseconds: both go through DurationFormatter, and
         * SEEK_STEP adds 10000 to them.
         */
        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        /**
         * Expected as 0–100; setProgress multiplies it by 10 onto the seek bar's 0–1000 secondary
         * progress.
         */
        int getBufferPercentage();

        /**
         * A completed video shows the play icon even while isPlaying still returns true.
         */
        boolean isVideoCompleted();

        boolean isLandscape();

        void toggleOrientation();

        void releaseAndFinish();
    }

    /**
     * Every field must be set before the controls are constructed, because the constructor reads
     * them only once; container must be non-null before the first show(). The icon ints are
     * drawable resource ids passed to setImageResource.
     */
    public static class Builder {
        public final Activity activity;
        public final Listener listener;
        public View videoView;
        public FrameLayout container;
        public boolean showFullscreen;
        public boolean showSeek;
        public boolean showControls;
        public int backIcon;
        public int pauseIcon;
        public int playIcon;
        public int shrinkIcon;
        public int stretchIcon;
        public int stretchModeIcon;
        public int rotationIcon;

        public Builder(Activity activity, Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    /** Starts the bars' show animation; AnimationPreDrawListener reads its player. */
    public static class ShowAnimation implements AnimationAdapter {
        public final MediaControls player;

        public ShowAnimation(MediaControls player) {
            this.player = player;
        }
    }

    /** Set while the in-player video list is open: the controls then stay shown. */
    public static boolean listVisible = false;

    public static final int HIDE = 1;
    public static final int SHOW_PROGRESS = 2;
    /**
     * Double-tap seek step in milliseconds.
     */
    public static final int SEEK_STEP = 10000;

    public final Builder builder;
    public final Listener listener;
    public final FrameLayout container;
    public final View topBar;
    public final View bottomBar;
    public final ImageView pauseButton;
    public final SeekBar seekBar;
    public final TextView currentTime;
    public final TextView endTime;
    public ImageButton fullscreenButton;
    /**
     * Read by hide() and by the progress loop, but never set in this class.
     */
    public boolean showing = false;
    public boolean dragging = false;
    public final GestureDetector gestureDetector;

    /**
     * Bound to the main looper, so both messages touch the views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE) {
                hide();
            } else if (msg.what == SHOW_PROGRESS) {
                setProgress();
                // The loop stops once the controls stop showing or a drag begins;
                // onStopTrackingTouch restarts it.
                if (showing && !dragging) {
                    sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                }
            }
        }
    };

    public MediaControls(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        this.listener = builder.listener;
        this.container = builder.container;
        // Inflating with attachToRoot true makes the layout this view's children, so the
        // findViewById calls below resolve.
        LayoutInflater.from(builder.activity).inflate(R.layout.media_controls, this, true);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);

        ((ImageButton) findViewById(R.id.palyer_back)).setImageResource(builder.backIcon);
        ((ImageView) findViewById(R.id.bottom_rotation)).setImageResource(builder.stretchModeIcon);
        ((ImageButton) findViewById(R.id.scrn_rot_btn)).setImageResource(builder.rotationIcon);
        if (!builder.showControls) {
            findViewById(R.id.pre_btn).setVisibility(GONE);
            findViewById(R.id.next_btn).setVisibility(GONE);
        }

        pauseButton = findViewById(R.id.bottom_pause);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.isPlaying()) {
                    listener.pause();
                } else {
                    listener.start();
                }
                updatePausePlay();
            }
        });

        seekBar = findViewById(R.id.seek_bar);
        currentTime = findViewById(R.id.time_current);
        endTime = findViewById(R.id.time_total);
        // Example: with a duration of 120000 ms, a progress of 250 means 30000 ms.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The long cast keeps the product from overflowing: a 3,000,000 ms video times
                    // a progress of 1000 is 3e9, past the int maximum.
                    int position = (int) ((long) listener.getDuration() * progress / 1000);
                    listener.seekTo(position);
                    currentTime.setText(DurationFormatter.format((long) position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Without this, a queued refresh would move the thumb back while the user drags
                // it.
                dragging = true;
                handler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                handler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });
        if (!builder.showSeek) {
            findViewById(R.id.seek_row).setVisibility(GONE);
        }

        // fullscreenButton stays null unless this flag is set, so updateFullscreen must only run
        // when it was.
        if (builder.showFullscreen) {
            fullscreenButton = new ImageButton(builder.activity);
            fullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.toggleOrientation();
                    updateFullscreen();
                }
            });
            ((LinearLayout) findViewById(R.id.button_row)).addView(fullscreenButton);
            updateFullscreen();
        }

        gestureDetector = new GestureDetector(builder.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report the single and double
                // taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                hide();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean back = e.getX() < getWidth() / 2f;
                // Example: at 4000 ms a back tap gives -6000, clamped to 0; at 115000 of 120000 a
                // forward tap gives 125000, clamped to 120000.
                int position = listener.getCurrentPosition() + (back ? -SEEK_STEP : SEEK_STEP);
                listener.seekTo(Math.max(0, Math.min(position, listener.getDuration())));
                // The cast on the next line requires the builder's activity to implement
                // OnPositionListener; it is told 1 for a back seek and 2 for a forward one.
                setProgress();
                ((OnPositionListener) MediaControls.this.builder.activity).onProgress(back ? 1 : 2);
                return true;
            }
        });
    }

    /**
     * Adds the controls to the container and slides the bars in. A timeout of 0 keeps them shown
     * until a tap on the empty area hides them.
     */
    public void show(int timeout) {
        // Only the first show adds the view and starts the slide-in; a later call while attached
        // just refreshes and restarts the timer.
        if (getParent() == null) {
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            topBar.getViewTreeObserver().addOnPreDrawListener(
                    new AnimationPreDrawListener(new TransitionHelper(topBar), new ShowAnimation(this)));
        }
        setProgress();
        // Clearing the pending HIDE restarts the timeout: show(3000) at 0 s and again at 2 s hides
        // at 5 s.
        handler.removeMessages(HIDE);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(HIDE, timeout);
        }
    }

    /** Slides the bars out; at the end RemoveViewListener takes the controls out of the container. */
    public void hide() {
        // While the in-player list is open, timeout and taps both leave the controls up.
        if (!showing || listVisible) {
            return;
        }
        TransitionHelper.TransitionBuilder top = new TransitionHelper.TransitionBuilder(new TransitionHelper(topBar));
        // Each bar moves by its own height, top up and bottom down, so both end fully off screen.
        top.compat.translationY(-topBar.getHeight());
        top.compat.setDuration(300L);
        TransitionHelper.TransitionBuilder bottom = top.withView(bottomBar);
        bottom.compat.translationY(bottomBar.getHeight());
        bottom.compat.setDuration(300L);
        // The remove hook goes on the bottom bar's builder only.
        bottom.videoHolder = new RemoveViewListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches are not consumed and no gesture fires.
        return isEnabled() && gestureDetector.onTouchEvent(event);
    }

    public void setProgress() {
        int position = listener.getCurrentPosition();
        int duration = listener.getDuration();
        // The guard skips the division before a duration is known; 30000 of 120000 sets 250.
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        seekBar.setSecondaryProgress(listener.getBufferPercentage() * 10);
        currentTime.setText(DurationFormatter.format((long) position));
        endTime.setText(DurationFormatter.format((long) duration));
        updatePausePlay();
    }

    public void updatePausePlay() {
        boolean playing = listener.isPlaying() && !listener.isVideoCompleted();
        pauseButton.setImageResource(playing ? builder.pauseIcon : builder.playIcon);
    }

    public void updateFullscreen() {
        fullscreenButton.setImageResource(listener.isLandscape() ? builder.shrinkIcon : builder.stretchIcon);
    }
}
