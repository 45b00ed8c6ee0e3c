/*
 * Starts the ad SDK once and hands out its manager; it also holds the position codes that the
 * other ad classes request. get() initialises the SDK with the application context if that has not
 * happened yet, so callers need not call init() first.
 */
package com.cyrelia.charging.ad;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cyrelia.charging.R;

public class TTAdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns; if init throws, it stays false and the next get() or
     * init() tries again.
     */
    private static boolean sInit;

    /**
     * 穿山甲appid
     */
    private static final String APP_ID = "YOUR_APP_ID";

    // banner
    public static final String BANNER = "945076508";
    // 开屏广告
    public static final String SPLASH_POS_ID = "887381420";
    // 激励视频
    public static final String VIDEO_AD = "945484263";
    // 插屏
    public static final String INTERACTIONAD = "929725201";

    public static TTAdManager get() {
        if (!sInit) {
            init(Utils.getApp());
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Explicit start-up; after the first successful call, later calls do nothing.
     */
    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }
    //配置信息
    private static TTAdConfig buildConfig(Context context){
        // The app name is read from the string resources of the context passed to init.
        return new TTAdConfig.Builder()
                .appId(APP_ID)
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }
}
