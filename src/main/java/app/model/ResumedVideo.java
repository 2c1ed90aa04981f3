package app.model;

/**
 * A video name and the position to resume it from. The list of these is read from the
 * "resumedVideos" preference.
 */
public class ResumedVideo {

    public String name;
    public int position;

    public ResumedVideo(String name, int position) {
        this.name = name;
        this.position = position;
    }
}
