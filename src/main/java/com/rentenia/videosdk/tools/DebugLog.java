package com.rentenia.videosdk.tools;

import android.util.Log;

/**
 * The SDK's log, under the tag "NextBox".
 */
public class DebugLog {
    /**
     * One tag for all SDK output, so logcat can filter on it.
     */
    private static final String TAG = "NextBox";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
