/*
 * Two attribute arrays, for a GIF texture view and a GIF view, each with constants naming
 * positions in its array.
 */
package gifview.res.attrs;

public final class GifStyleable {
    public static final int[] GifTextureView = {2130968812, 2130968842};
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView = {2130968810, 2130968936};
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;
}
