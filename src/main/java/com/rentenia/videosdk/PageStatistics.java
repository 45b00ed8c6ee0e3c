package com.rentenia.videosdk;

import android.os.SystemClock;

import com.rentenia.videosdk.tools.DebugLog;

/**
 * Time spent on the page being tracked: startTracking when it shows, stopTracking when it hides
 * (logs the page and its seconds), finishTracking when it goes.
 */
public class PageStatistics {
    /**
     * Static, so only one page is tracked at a time; startTracking replaces the previous page
     * without logging it.
     */
    private static String page;
    private static int pageType;
    private static long startTime;

    public static void startTracking(int type, String pageName) {
        pageType = type;
        page = pageName;
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
    }

    public static void stopTracking() {
        // A null page means nothing is being tracked, so a second stop logs nothing.
        if (page != null) {
            // Integer division truncates: 2999 ms logs as 2 s.
            DebugLog.log("page " + pageType + " " + page + ": " + (SystemClock.elapsedRealtime() - startTime) / 1000 + " s");
            page = null;
        }
    }

    public static void finishTracking() {
        stopTracking();
    }
}
