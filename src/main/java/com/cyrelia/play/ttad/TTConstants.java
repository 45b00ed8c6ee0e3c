/*
 * Holds the app ID and the ad slot codes as public static strings. They are not final, so any code
 * can reassign them at runtime.
 */
package com.cyrelia.play.ttad;

public class TTConstants {

    public static String APP_ID = "YOUR_APP_ID";
    public static String SPLASHCODE = "YOUR_SPLASH_CODE_ID";
    public static String NATIVECODE = "YOUR_NATIVE_CODE_ID";
    /**
     * Starts with the same value as NATIVECODE.
     */
    public static String LOADINGNATIVECODE = "YOUR_NATIVE_CODE_ID";
    public static String REWARDVIDEO_V_CODE = "YOUR_REWARD_VIDEO_V_CODE_ID";
    public static String FULLVIDEO_V_CODE = "YOUR_FULL_VIDEO_V_CODE_ID";
    public static String FULLVIDEO_H_CODE = "YOUR_FULL_VIDEO_H_CODE_ID";
    public static String GAMEENDFEEDADID = "YOUR_GAME_END_FEED_AD_ID";
    public static String BAANERBIG = "YOUR_BANNER_BIG_ID";
    public static String BAANERSMALL = "YOUR_BANNER_SMALL_ID";
    public static String FEEDID = "YOUR_FEED_ID";

}
