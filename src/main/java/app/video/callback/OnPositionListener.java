/*
 * Callback that reports a playback position as an int.
 */
package app.video.callback;

public interface OnPositionListener {

    void onProgress(int position);
}
