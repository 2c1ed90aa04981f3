package app.prefs;

import android.view.View;

import b.g.k.l;
import b.g.k.q;
import b.g.k.r;

/**
 * Holds the view to animate. The view may be null, and every step checks for that.
 */
public class TransitionHelper {

    public View view;


    public TransitionHelper(View view) {
        this.view = view;
    }

    public static class TransitionBuilder {

        public TransitionTag endAction;
        public VideoHolder videoHolder;
        public OnEndListener endListener;
        public final q compat;
        public final TransitionHelper helper;

        public TransitionBuilder(TransitionHelper helper) {
            TransitionListener listener;

            // The listener is attached only while the animated view is still available.
            this.compat = l.a(helper.view);
            this.helper = helper;

            listener = new TransitionHelper.TransitionListener(this);

            View view = compat.a.get();
            if (view != null) {
                compat.a(view, listener);
            }
        }

        /**
         * Gives the new view the same start delay as this builder's view, so both animations begin
         * together. The delay is set on the view's own animator, so it carries over to the builder
         * that is returned.
         */
        public TransitionBuilder withView(View view) {

            TransitionHelper helper = new TransitionHelper(view);
            TransitionBuilder builder1 = new TransitionBuilder(helper);
            View oldView = compat.a.get();
            // The delay stays 0 when this builder's view is gone.
            long oldDelay = 0;
            if (oldView != null) {
                oldDelay = oldView.animate().getStartDelay();
            }

            View newView = builder1.compat.a.get();
            if (newView != null) {
                newView.animate().setStartDelay(oldDelay);
            }

            return new TransitionBuilder(helper);

        }
    }

    /**
     * Passes animation callbacks on to the builder's end, remove and show hooks. Each callback
     * does nothing when its hook is unset.
     */
    public static class TransitionListener implements r {

        public TransitionBuilder builder = null;


        public TransitionListener(TransitionBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void a(View view) {

            if (builder != null && builder.endListener != null) {
                builder.endListener.onEnd();
            }
        }

        @Override
        public void b(View view) {


            if (builder != null && builder.videoHolder != null) {

                // Assumes the holder is a RemoveViewListener. Any other VideoHolder throws
                // ClassCastException.
                RemoveViewListener holder1 = (RemoveViewListener) builder.videoHolder;

                PlayerView playerView = holder1.playerView;
                // Detaches the player from its container, drops any pending message 2, and marks
                // it hidden.
                playerView.container.removeView(playerView);
                holder1.playerView.handler.removeMessages(2);

                holder1.playerView.showing = false;

            }
        }

        @Override
        public void c(View view) {


            if (builder != null && builder.endAction != null) {
                // showing is set before message 2 is sent.
                PlayerView playerView = ((ShowListener) builder.endAction).animation.player;
                playerView.showing = true;
                playerView.handler.sendEmptyMessage(2);
            }


        }
    }

}
