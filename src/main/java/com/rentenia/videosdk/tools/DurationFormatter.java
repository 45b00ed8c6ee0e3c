package com.rentenia.videosdk.tools;

import java.util.Locale;

/**
 * Formats a duration in seconds as mm:ss, or h:mm:ss from one hour on.
 */
public class DurationFormatter {
    public static String formatDuration(int seconds) {
        // 3725 seconds give h=1, m=2, s=5, printed "1:02:05"; 65 seconds print "01:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
