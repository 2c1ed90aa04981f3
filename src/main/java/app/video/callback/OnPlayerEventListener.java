/*
 * Callbacks for a player's play state, seek progress and volume changes.
 */
package app.video.callback;

public interface OnPlayerEventListener {


    void onPlayStateChanged(boolean isPlaying);


    void onSeek(float progress, int total);

    void onVolumeChanged(int volume);

}
