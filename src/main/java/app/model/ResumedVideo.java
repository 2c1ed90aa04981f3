package app.model;

/**
 * A video path and the position to resume it from. The list of these is read from the
 * "resumedVideos" preference.
 */
public class ResumedVideo {

    public String path;
    public int position;

    public ResumedVideo(String path, int position) {
        this.path = path;
        this.position = position;
    }
}
