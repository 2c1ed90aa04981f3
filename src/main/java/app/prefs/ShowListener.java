package app.prefs;

import app.video.player.util.MediaControls;

/**
 * End action of the show animation: when it starts, the controls are marked as showing.
 */
public class ShowListener implements TransitionTag {

    public final MediaControls.ShowAnimation animation;

    public ShowListener(MediaControls.ShowAnimation animation) {
        this.animation = animation;
    }
}
