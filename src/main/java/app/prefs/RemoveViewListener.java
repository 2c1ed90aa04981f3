package app.prefs;

import app.video.player.util.MediaControls;

/**
 * Remove hook of the hide animation: when it ends, the controls leave their container.
 */
public class RemoveViewListener implements VideoHolder {

    public final MediaControls playerView;

    public RemoveViewListener(MediaControls playerView) {
        this.playerView = playerView;
    }
}
