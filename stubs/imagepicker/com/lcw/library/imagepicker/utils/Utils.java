/*
 * Stand-in for ImagePicker (com.lcw.library.imagepicker), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.lcw.library.imagepicker.utils;

import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /** A video length in milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String getVideoDuration(long timestamp) {
        long totalSeconds = Math.max(0, timestamp) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }
}
