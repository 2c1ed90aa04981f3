/*
 * Runs once before the next draw to slide the media controls into view. It unregisters itself,
 * moves the holder's view up by the top bar's height and the bottom bar down by its own height,
 * then animates both back to rest over 300 ms. It needs the adapter to be a
 * MediaControls.ShowAnimation, because it casts to that type. The bottom bar's builder carries the
 * ShowListener, so the start callback there flips the player's showing state.
 */
package app.prefs;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import app.video.player.util.MediaControls;

public class AnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final TransitionHelper holder;
    public final AnimationAdapter adapter;

    @Override
    public boolean onPreDraw() {

        View view = holder.view;

        if (view != null) {
            // Removing itself first makes the setup run once; left registered, it would run again
            // before every draw.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            if (this.adapter != null) {

                TransitionHelper transitionHelper = holder;
                // Throws ClassCastException if the adapter is any other AnimationAdapter.
                MediaControls.ShowAnimation currentAdapter = (MediaControls.ShowAnimation) this.adapter;

                TransitionHelper.TransitionBuilder transitionBuilder = new TransitionHelper.TransitionBuilder(transitionHelper);

                // Slide the holder's view in from above, over the top bar's height
                float startOffset = -currentAdapter.player.topBar.getHeight();
                View holderView = transitionBuilder.helper.view;
                if (holderView != null) {
                    // The offset is applied before the animator starts, so a top bar of 120 px
                    // makes the view start at translationY -120 and animate to 0.
                    ViewCompat.setTranslationY(holderView, startOffset);
                }
                transitionBuilder.compat.translationY(0.0F);
                transitionBuilder.compat.setDuration(300L);

                // Slide the bottom bar in from below
                TransitionHelper.TransitionBuilder transitionBuilderButtons = transitionBuilder.withView(currentAdapter.player.bottomBar);
                // Positive, so the bottom bar starts pushed below its resting place by exactly its
                // own height.
                float bottomOffset = currentAdapter.player.bottomBar.getHeight();
                View bottomView = transitionBuilderButtons.helper.view;
                if (bottomView != null) {
                    ViewCompat.setTranslationY(bottomView, bottomOffset);
                }
                transitionBuilderButtons.compat.translationY(0.0F);
                transitionBuilderButtons.compat.setDuration(300L);

                // When this fires through TransitionListener.onAnimationStart, the player is marked as showing
                // and message 2 is sent.
                transitionBuilderButtons.endAction = new ShowListener(currentAdapter);
            }
        }
        // Returning false cancels this draw pass, so the first frame that is drawn already has
        // both views at their starting offsets.
        return false;
    }

    public AnimationPreDrawListener(TransitionHelper holder, AnimationAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
}
