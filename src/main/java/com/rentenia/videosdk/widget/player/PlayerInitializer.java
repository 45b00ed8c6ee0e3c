/*
 * Sets GSYVideoType's process-wide show type to the default screen scaling.
 */
package com.rentenia.videosdk.widget.player;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Player setup run by NextBoxManager.initSDK.
 */
public class PlayerInitializer {
    public static void init() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }
}
