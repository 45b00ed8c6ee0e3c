/*
 * Holds the shared ad settings: a global flag saying whether the ATSDK ad library started, the ad
 * position types with their numeric codes, startup of that library from the app id and key kept by
 * NextBoxManager, and the master ad switch read from NextBoxManager. Code that shows ads can check
 * isAdSwitchOn and adSdkReady before requesting one.
 */
package com.rentenia.videosdk.ad;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.tools.DebugLog;

/**
 * 广告配置
 */
public class ConstantConfig {
    /**
     * True only after ATSDK.init returned without throwing; initAdSdk resets it to false first, so
     * a skipped or failed call always leaves it false.
     */
    public static boolean adSdkReady = false;//广告是否初始化成功
    //广告位置玩法类型
    public enum AdPositionType {
        /**
         * Each constant carries a numeric code read through value(), e.g. DRAW_FEED.value()
         * returns 5 and BANNER_AD.value() returns 6.
         */
        BIG_lIST(2), //大图列表
        DRAW_FEED(5),//竖版短视频流
        BANNER_AD(6);//横幅广告

        private int value = 0;

        private AdPositionType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * 初始化top广告
     */
    public static void initAdSdk(Context context) {
        try {
            adSdkReady = false;
            // Startup is skipped when no ID holder exists or its app id or key is empty, leaving
            // adSdkReady false.
            if (NextBoxManager.getInstance().getTopOnIds() == null) return;
            if (TextUtils.isEmpty(NextBoxManager.getInstance().getTopOnIds().getAppId()) || TextUtils.isEmpty(NextBoxManager.getInstance().getTopOnIds().getAppKey())) {
                return;
            }
            ATSDK.init(context, NextBoxManager.getInstance().getTopOnIds().getAppId(), NextBoxManager.getInstance().getTopOnIds().getAppKey());
            ATSDK.setNetworkLogDebug(false);
            adSdkReady = true;
        } catch (Exception e) {
            e.printStackTrace();
            adSdkReady = false;
            DebugLog.error("moho ad init error");
        }
    }

    /**
     * 广告总开关是否打开
     */
    public static boolean isAdSwitchOn() {
        //广告的开关
        return NextBoxManager.isAdSwitch();
    }
}
