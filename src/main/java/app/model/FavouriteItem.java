/*
 * Model entry for a favourite that holds one Video.
 */
package app.model;

public class FavouriteItem {


    public Video video;

    public FavouriteItem(boolean checked, Video curr) {
        video = curr;
    }

}
