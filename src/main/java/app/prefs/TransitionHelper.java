/*
 * Wraps a view for ViewCompat property animations. A TransitionBuilder takes the view's animator
 * and registers a TransitionListener that points back at the builder, so fields set on the builder
 * afterwards decide what the callbacks do. endListener runs on cancel. videoHolder makes the end
 * callback detach the media controls and stop their progress messages. endAction makes the start
 * callback mark the controls as showing and send a progress message. The listener reads these
 * fields only when a callback fires, so they must be set before then.
 */
package app.prefs;

import android.view.View;

import app.video.player.util.MediaControls;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class TransitionHelper {

    public View view;


    public TransitionHelper(View view) {
        this.view = view;
    }

    public static class TransitionBuilder {

        public TransitionTag endAction;
        public VideoHolder videoHolder;
        public OnEndListener endListener;
        public final ViewPropertyAnimatorCompat compat;
        public final TransitionHelper helper;

        public TransitionBuilder(TransitionHelper helper) {
            TransitionListener listener;

            // The listener is attached only when the wrapped view is non-null.
            this.compat = ViewCompat.animate(helper.view);
            this.helper = helper;

            listener = new TransitionHelper.TransitionListener(this);

            View view = helper.view;
            if (view != null) {
                compat.setListener(listener);
            }
        }

        /**
         * Makes a builder for another view and copies this view's animation start delay onto it,
         * so a delay of 150 ms on the first view also delays the second by 150 ms. The returned
         * builder is a fresh one for the new view, not builder1.
         */
        public TransitionBuilder withView(View view) {

            TransitionHelper helper = new TransitionHelper(view);
            TransitionBuilder builder1 = new TransitionBuilder(helper);
            View oldView = this.helper.view;
            long oldDelay = 0;
            if (oldView != null) {
                oldDelay = oldView.animate().getStartDelay();
            }

            View newView = builder1.helper.view;
            if (newView != null) {
                newView.animate().setStartDelay(oldDelay);
            }

            return new TransitionBuilder(helper);

        }
    }

    public static class TransitionListener implements ViewPropertyAnimatorListener {

        public TransitionBuilder builder = null;


        public TransitionListener(TransitionBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void onAnimationCancel(View view) {

            // Only the end listener runs here; cancelling does not remove the media controls.
            if (builder != null && builder.endListener != null) {
                builder.endListener.onEnd();
            }
        }

        @Override
        public void onAnimationEnd(View view) {


            if (builder != null && builder.videoHolder != null) {

                // Requires videoHolder to be a RemoveViewListener. Its controls are taken out of
                // their container and their progress messages stopped, so nothing keeps updating
                // the removed view.
                RemoveViewListener holder1 = (RemoveViewListener) builder.videoHolder;

                MediaControls playerView = holder1.playerView;
                playerView.container.removeView(playerView);
                holder1.playerView.handler.removeMessages(MediaControls.SHOW_PROGRESS);

                // Cleared after removal so later logic treats the controls as hidden.
                holder1.playerView.showing = false;

            }
        }

        @Override
        public void onAnimationStart(View view) {


            if (builder != null && builder.endAction != null) {
                // Requires endAction to be a ShowListener; the player of its animation is the set
                // of controls being shown.
                MediaControls playerView = ((ShowListener) builder.endAction).animation.player;
                playerView.showing = true;
                // Pairs with the removeMessages call for the same SHOW_PROGRESS code in
                // onAnimationEnd.
                playerView.handler.sendEmptyMessage(MediaControls.SHOW_PROGRESS);
            }


        }
    }

}
