package com.rentenia.statistics.utils;

import android.util.Log;

/**
 * Page views of the statistics. No statistics server is named by the SDK, so each view is logged.
 */
public class StatisticsUtils {
    public static void onPageShow(String pageName) {
        // Debug log only; nothing is stored or sent.
        Log.d("Statistics", "page view: " + pageName);
    }
}
