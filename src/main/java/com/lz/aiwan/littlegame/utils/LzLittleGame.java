/*
 * Lazily created singleton front of the game SDK. LaunchLGSDK checks and stores the app id, key
 * and AdConfig, then starts HttpUtil and the loading ad; other classes read these back through the
 * getters, such as the head URL and nickname used for score uploads. Opening games, opening rank
 * pages, list data and init check their arguments and hand off to LzUtil. addGameView embeds and
 * keeps the game-list web view so that onGameListActive can tell the page about a refresh or a
 * resume. onSdkDestory drops the singleton and releases shared helpers, so getInstance then builds
 * a new, unconfigured instance.
 */
package com.lz.aiwan.littlegame.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lz.aiwan.littlegame.bean.AdConfig;
import com.lz.aiwan.littlegame.bean.IGameListCallback;
import com.lz.aiwan.littlegame.bean.IGamePlayCallback;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSService;
import com.lz.aiwan.littlegame.utils.jsbridge.SoundPoolUtil;

public class LzLittleGame {

    public static final String TAG = LzLittleGame.class.getSimpleName();

    public static final String TYPE_TIME = "0";
    public static final String TYPE_RANK = "1";
    public static final String TYPE_REWARD = "2";

    private static LzLittleGame instance;

    /**
     * Values accepted by onGameListActive; any other value is ignored.
     */
    public static final int GAME_LIST_ONREFRESH = 0;
    public static final int GAME_LIST_ONRESUME = 1;
    /**
     * Request code passed to requestPermissions by addGameView, which the host receives in its
     * permission-result callback.
     */
    public static final int REQUEST_PHONE_STATE_CODE = 101;
    private String appid;
    private String key;
    /**
     * Set only by addGameView; until then it is null, and onGameListActive does nothing.
     */
    private WebView mWebView;
    private AdConfig mAdConfig;
    private IGamePlayCallback iGamePlayCallback;

    public LDJSService jsBridgeService;
    public boolean isWebviewStarted = false;

    private LzLittleGame() {
    }

    public String getAppkey() {
        return key;
    }

    public String getAppid() {
        return appid;
    }


    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static LzLittleGame getInstance(){

        if(instance == null){
            instance = new LzLittleGame();
        }
        return instance;
    }

    public AdConfig getAdConfig(){
        return mAdConfig;
    }

    public void setGamePlayCallback(IGamePlayCallback iGamePlayCallback){
        this.iGamePlayCallback = iGamePlayCallback;
    }

    public IGamePlayCallback getGamePlayCallback() {
        return iGamePlayCallback;
    }


    public void openGameByGid(final Context context, String gid){

        if(context == null){
            return;
        }
        if(TextUtils.isEmpty(gid)){
            return;
        }

        LzUtil.openGameByGid(context, gid);
    }

    public void init(final Application application){

        if(application == null){
            return;
        }

        LzUtil.init(application);
    }

    public void openGameRankByGid(final Context context, String gid){

        if(context == null){
            return;
        }

        if(TextUtils.isEmpty(gid)){
            return;
        }

        LzUtil.openGameRankByGid(context, gid);
    }

    public void getGameListData(final Context context,String type, IGameListCallback iGameListCallback){
        LzUtil.getGameListData(context, type, iGameListCallback);
    }

    public  void addGameView(ViewGroup viewGroup, Activity activity){
        if(viewGroup == null){
            return;
        }
        if(activity == null){
            return;
        }

        // Below Android 10, if READ_PHONE_STATE is missing it is requested and no view is added on
        // this call, so addGameView must be called again once the permission is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions={Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PHONE_STATE_CODE);
            return;
        }
        mWebView = LzUtil.addGameView(viewGroup, activity);
    }

    public void onGameListActive(int what){
        if(mWebView == null){
            return;
        }

        // Waits until the page has fully loaded (progress 100) before calling its functions.
        if(mWebView != null && mWebView.getProgress() < 100){
            return;
        }
        if(what == GAME_LIST_ONREFRESH){
            mWebView.loadUrl("javascript:pageViewDidRefresh()");
        }else if(what == GAME_LIST_ONRESUME){
            mWebView.loadUrl("javascript:pageViewDidAppear()");
        }
    }



    /**
     * Clears the static instance, so a later getInstance returns an object with no appid, key or
     * AdConfig until LaunchLGSDK runs again; code still holding the old reference keeps using it.
     */
    public void onSdkDestory() {
        try {
            if (iGamePlayCallback != null) {
                iGamePlayCallback = null;
            }
            if (instance != null) {
                instance = null;
            }

            GameLoadingAdUtil.getInstance().destory();
            SoundPoolUtil.getInstance().release();
            RebateAppNotice.getInstance().onDestory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The context, appid, key, AdConfig and the config's user id must all be present. If any check
     * fails, the method logs and returns without storing anything, so earlier values stay in
     * place. The values are stored before HttpUtil and the loading ad start, so both can read
     * them.
     */
    public void LaunchLGSDK(Context context, String appid, String key, AdConfig mAdConfig) {

        if(context == null){
            Log.e(TAG, "LaunchLGSDK: 传入参数不能为空" );
            return;
        }

        if(TextUtils.isEmpty(appid)){
            Log.e(TAG, "LaunchLGSDK: 传入参数不能为空" );
            return;
        }
        if(TextUtils.isEmpty(key)){
            Log.e(TAG, "LaunchLGSDK: 传入参数不能为空" );
            return;
        }
        if(mAdConfig == null){
            Log.e(TAG, "LaunchLGSDK: 传入参数不能为空" );
            return;
        }

        if(TextUtils.isEmpty(mAdConfig.getUserid())){
            Log.e(TAG, "LaunchLGSDK: userid不能为空" );
            return;
        }

        this.key = key;
        this.appid = appid;
        this.mAdConfig = mAdConfig;
        // Called only to create the HttpUtil singleton; its return value is not kept.
        HttpUtil.getInstance(context);
        GameLoadingAdUtil.getInstance().loadGameLoadingAd(context);
    }
}
