package com.rentenia.videosdk.widget;

import java.util.Random;

/**
 * Share and like counts shown for a video. The server's video data carries none, so each is drawn
 * from a Random seeded with the video id: the same video always shows the same counts.
 */
public class VideoCountStore {
    public static int getShareCount(int videoId) {
        // Shares range over 10 to 509; likes below range over 100 to 3099 from another seed.
        return new Random(videoId).nextInt(500) + 10;
    }

    public static int getLikeCount(int videoId) {
        return new Random(videoId * 31L + 7).nextInt(3000) + 100;
    }
}
