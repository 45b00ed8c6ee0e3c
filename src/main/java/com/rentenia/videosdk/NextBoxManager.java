/*
 * Holds the SDK's process-wide state as a lazily created singleton: the application context, app
 * key, ad ids, ad-load listener and timeout, player callbacks and the coin display setup. initSDK
 * must run before loginSdk. loginSdk checks for a context and key, sends the login through the
 * shared HTTP client and records the result through StatsReporter. The player control methods
 * forward to GSYVideoManager's static state. The coin-display methods switch
 * customPlayViewListener between an internal OnlineEarningListener and one the caller supplies,
 * releasing or reloading the internal one as needed.
 */
package com.rentenia.videosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.rentenia.videosdk.ad.topon.TopOnAdIds;
import com.rentenia.videosdk.base.okhttp.HttpClientHolder;
import com.rentenia.videosdk.cofig.MohoThirdAdLoadListener;
import com.rentenia.videosdk.widget.onlineearning.OnlineEarningCofing;
import com.rentenia.videosdk.widget.onlineearning.OnlineEarningHelper;
import com.rentenia.videosdk.widget.onlineearning.OnlineEarningListener;
import com.rentenia.videosdk.widget.player.PlayerInitializer;
import com.blankj.utilcode.util.Utils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class NextBoxManager {

    private static NextBoxManager instance;
    public int sdkCode = 9;//sdk的版本code
    public String sdkVerName = "2.0.0";//sdk的版本名字
    private Context mContext;
    private String appKey;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static NextBoxManager getInstance() {
        if (instance == null) {
            synchronized (NextBoxManager.class) {
                if (instance == null) {
                    instance = new NextBoxManager();
                }
            }
        }
        return instance;
    }

    private NextBoxManager() {

    }

    public Context getContext() {
        return mContext;
    }

    public String getAppKey() {
        return appKey;
    }

    //第三方广告使用的ids
    private TopOnAdIds topOnIds;
    //第三方广告加载监听
    private MohoThirdAdLoadListener adLoadListener;
    //广告开关 true打开所有广告 默认打开
    private static boolean adSwitch = true;
    //第三方广告超时时间
    private int thirdLoadTimeOut = 3000;

    //第三方广告开关
    public static boolean isAdSwitch() {
        // The switch is static, so it holds for the whole process and can be read or changed
        // before the singleton exists.
        return adSwitch;
    }

    //第三方广告开关
    public static void setAdSwitch(boolean adSwitch) {
        NextBoxManager.adSwitch = adSwitch;
    }

    //播放视频回调
    public List<NextBoxVideoPlayListener> listPlayers;

    //初始化SDK
    public void initSDK(Application application, String appkey) {
        // The context and key are stored before validation, so a rejected key still leaves them
        // set when the exception is thrown.
        Utils.init(application);
        this.mContext = application.getApplicationContext();
        this.appKey = appkey;

        //校验appkey
        if (TextUtils.isEmpty(appkey) || appkey.length() != 32) {
            // Only a non-empty key of exactly 32 characters passes.
            throw new RuntimeException("Moho appkey is error！！ ");
        }
        //初始化播放器
        PlayerInitializer.init();
        HttpClientHolder.getInstance().fetchConfig();
    }

    //登录SDK
    public void loginSdk(SDKLoginListener listener) {
        // Both checks rely on initSDK having stored a context and key; they do not recheck the
        // key's length.
        if (mContext == null)
            throw new RuntimeException("please first init sdk");
        if (TextUtils.isEmpty(appKey))
            throw new RuntimeException("please first init sdk,and set appkey");
        //登录
        HttpClientHolder.getInstance().login(listener, new LoginResultCallback() {
            @Override
            public void onResult(String guid, int state) {
                //埋点结果
                StatsReporter.create(NextBoxManager.getInstance().getContext(), "YOUR_STATS_APP_KEY", NextBoxManager.this.getAppKey(), "mohe")
                        .setResult(guid)
                        .setCode(String.valueOf(state))
                        .send(false);
            }
        });
        // When no ad ids are present, the configuration is requested again.
        if (topOnIds == null)
            HttpClientHolder.getInstance().fetchConfig();
    }

    //播放器配置
    public void addPlayerCallback(NextBoxVideoPlayListener playListener) {
        if (playListener == null)
            return;
        // The list is created on the first registration, and a listener added twice is kept twice.
        if (listPlayers == null)
            listPlayers = new ArrayList<>();
        listPlayers.add(playListener);
    }

    public void removePlayerCallback(NextBoxVideoPlayListener playListener) {
        if (playListener == null)
            return;
        if (listPlayers == null)
            return;
        // List.remove drops only the first matching entry.
        listPlayers.remove(playListener);
    }

    public void onPauseVideoPlayer() {
        GSYVideoManager.onPause();
    }

    public void onStopVideoPlayer() {
        // Releases every video held by the player manager, not only the current one.
        GSYVideoManager.releaseAllVideos();
    }

    public void onResumeVideoPlayer() {
        GSYVideoManager.onResume();
    }


    //配置adids
    public void setTopOnIds(TopOnAdIds ids) {
        this.topOnIds = ids;
    }


    public TopOnAdIds getTopOnIds() {
        return topOnIds;
    }

    //监听获取金币结果
    public NextBoxOnlineEarningCallback onlineEarningCallback;
    //监听
    public void regCustomPlayViewListener(NextBoxCustomPlayViewListener customPlayViewListener) {
        this.customPlayViewListener = customPlayViewListener;
    }

    //监听广告加载
    public void regMohoLoadAdListener(MohoThirdAdLoadListener listener, int timeOut) {
        // The timeout is stored as given and is clamped only when read through
        // getThirdLoadTimeOut.
        this.adLoadListener = listener;
        this.thirdLoadTimeOut = timeOut;
    }

    public void removeMohoThirdAdLoadListener() {
        this.adLoadListener = null;
    }

    public MohoThirdAdLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    /**
     * 超时时间限定在2000~5000之间
     *
     * @return 超时时间
     */
    public int getThirdLoadTimeOut() {
        // The clamped value is written back into the field, so 8000 becomes 5000 and 1000 becomes
        // 2000; values in range pass unchanged.
        if (thirdLoadTimeOut > 5000)
            thirdLoadTimeOut = 5000;
        else if (thirdLoadTimeOut < 2000)
            thirdLoadTimeOut = 2000;
        return thirdLoadTimeOut;
    }

    public void useCustomOnlineEarning(NextBoxCustomPlayViewListener customPlayViewListener) {
        // An internal listener is released before the caller's listener replaces it, which stops
        // the built-in coin display.
        if (this.customPlayViewListener != null)
            if (this.customPlayViewListener instanceof OnlineEarningListener)//内部实现
                ((OnlineEarningListener) this.customPlayViewListener).release();//屏蔽系统的金币展示
        this.customPlayViewListener = customPlayViewListener;
    }

    //使用SDK的金币展示
    public void useSDKOnlineEarning(OnlineEarningCofing cofing, NextBoxOnlineEarningCallback callback) {
        this.onlineEarningCofing = cofing;
        this.onlineEarningCallback = callback;

        // An internal listener already present is reloaded for the new config. Any other listener,
        // or none, is replaced by a new internal one, and the replaced external listener gets no
        // release call.
        if (this.customPlayViewListener != null)// 存在
            if (this.customPlayViewListener instanceof OnlineEarningListener)//内部实现过
                ((OnlineEarningListener) this.customPlayViewListener).reload();//重新加载
            else {
                //外部实现过,重新new一个内部的
                this.customPlayViewListener = new OnlineEarningListener();
            }
        else {
            this.customPlayViewListener = new OnlineEarningListener();
        }
    }

    public void removeAllOnlineEarning() {
        try {
            // The release runs before the fields are cleared, because afterwards no reference to
            // the internal listener remains. An exception is printed, and the clearing steps after
            // the failing one are skipped.
            if (this.customPlayViewListener != null
                    && this.customPlayViewListener instanceof OnlineEarningListener)//内部实现过 将他资源释放
                ((OnlineEarningListener) this.customPlayViewListener).release();
            this.onlineEarningCofing = null;
            this.onlineEarningCallback = null;
            this.customPlayViewListener = null;
            OnlineEarningHelper.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //SDK金币展示配置
    public OnlineEarningCofing onlineEarningCofing;
    //金币显示控制
    public NextBoxCustomPlayViewListener customPlayViewListener;


    public boolean isFullState(Activity activity) {
        // A null activity reports not full screen.
        if (activity != null)
            return GSYVideoManager.isFullState(activity);
        return false;
    }
}
