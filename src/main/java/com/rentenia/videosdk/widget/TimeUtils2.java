package com.rentenia.videosdk.widget;

/**
 * The TickTime sent with each request: the current time in milliseconds.
 */
public class TimeUtils2 {
    public static String getTickTime() {
        // Wall-clock milliseconds, so changing the device clock shifts it.
        return String.valueOf(System.currentTimeMillis());
    }
}
