package com.rentenia.videosdk;

import android.content.Context;

/**
 * The user's like of each video, kept on the device by video id.
 */
public class VideoLikeStore {
    /**
     * These two strings are what is stored; any other value passed to setLikeState is stored as
     * given.
     */
    public static final String LIKED = "liked";
    public static final String UNLIKED = "unliked";
    private static final String PREFS = "video_like";

    /** LIKED, UNLIKED, or "" when never rated. */
    public static String getLikeState(Context context, String videoId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(videoId, "");
    }

    public static void setLikeState(Context context, String videoId, String state) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(videoId, state).apply();
    }
}
