package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable, so a Video can be passed through an Intent or Bundle.
 */
public class Video implements Parcelable {

    //ID of the video
    public int id;

    //This is the name of the video file
    public String title;

    //This is the location of the video in the storage device.
    public String path;

    //This is the length of the video
    public String duration;

    //This is the Constructor for initializing video data
    public Video(int id, String title, String path, String duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    /**
     * The read order must match writeToParcel: id, title, path, duration.
     */
    public Video(Parcel in) {
        id = in.readInt();
        title = in.readString();
        path = in.readString();
        duration = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors Video(Parcel). Reordering only one side shifts every field that
        // follows.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(duration);
    }
}
