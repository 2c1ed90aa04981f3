package player.core.app.helpers;

/**
 * Counts the clicks that may show an interstitial (the Home videos button and folder rows);
 * every third click sets showAd until an ad is shown.
 */
public class AdCounter {

    public static int clickCount = 0;

    public static boolean showAd = false;
}
