/*
 * Holds the attribute array for a circular image view, with four constants giving each attribute's
 * index into that array.
 */
package circleview.res.attrs;

public final class CircleImageViewStyleable {
    public static final int[] CircleImageView = {2130968701, 2130968702, 2130968703, 2130968704};
    public static final int CircleImageView_civ_border_color = 0;
    public static final int CircleImageView_civ_border_overlay = 1;
    public static final int CircleImageView_civ_border_width = 2;
    public static final int CircleImageView_civ_circle_background_color = 3;
}
