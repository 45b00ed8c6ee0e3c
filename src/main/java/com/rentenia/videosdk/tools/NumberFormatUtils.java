package com.rentenia.videosdk.tools;

import java.util.Locale;

/**
 * Formats a play count: below 10000 as is, else in units of 万 with one decimal (12345 -> 1.2万).
 */
public class NumberFormatUtils {
    public static String formatCount(int count) {
        // Float division, so 15000 gives "1.5万" while 9999 stays "9999".
        return count < 10000 ? String.valueOf(count) : String.format(Locale.US, "%.1f万", count / 10000f);
    }
}
