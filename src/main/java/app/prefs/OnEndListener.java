/*
 * Callback that TransitionHelper's listener runs when an animation is cancelled.
 */
package app.prefs;

public interface OnEndListener {

    void onEnd();
}
