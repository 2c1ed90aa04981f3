package app.video.player.util;

import java.util.Locale;

/**
 * Formats a media-store duration, given in milliseconds, as the lists show it: m:ss, or h:mm:ss
 * from one hour on.
 */
public class DurationFormatter {

    public static String format(Long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
