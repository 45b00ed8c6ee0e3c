/*
 * Keeps one interstitial express ad for the game-loading screen in a lazily created singleton.
 * loadGameLoadingAd reads the code id from AdConfig, requests a single ad sized to the screen's
 * shorter side, attaches listeners and renders it. A successful render stores the view, which
 * callers then fetch with getViewLoadingAd. The show and click callbacks post reports to
 * UrlFinal.GAME_URL only when setGid has supplied a non-empty gid. booleanCanUploadClick is set on
 * each show and cleared by the first click, which limits click reports to one per show.
 */
package com.lz.aiwan.littlegame.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cyrelia.charging.ad.TTAdManagerHolder;
import com.lz.aiwan.littlegame.bean.AdConfig;
import com.lz.aiwan.littlegame.bean.UrlFinal;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class GameLoadingAdUtil {
    private static GameLoadingAdUtil instance;
    private static final String TAG = GameLoadingAdUtil.class.getSimpleName();
    /**
     * This is the ad returned by the most recent successful load; destoryAd calls destroy on it.
     */
    private TTNativeExpressAd mTTLoadingAd;
    /**
     * Stays null until onRenderSuccess fires, so getViewLoadingAd returns null while a load or
     * render is still in progress or after it has failed.
     */
    private View viewLoadingAd;
    private String gid;
    /**
     * Set to true in onAdShow and set to false by the first reported click, so repeated clicks on
     * one showing produce a single click upload.
     */
    private boolean booleanCanUploadClick;

    public void setBooleanCanUploadClick(boolean booleanCanUploadClick) {
        this.booleanCanUploadClick = booleanCanUploadClick;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    private GameLoadingAdUtil() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized GameLoadingAdUtil getInstance() {
        if (instance == null) {
            instance = new GameLoadingAdUtil();
        }
        return instance;
    }

    public View getViewLoadingAd() {
        return viewLoadingAd;
    }

    /**
     * Destroys the held ad, if there is one, and drops the stored view, so getViewLoadingAd
     * returns null from then on.
     */
    public void destoryAd() {
        if (mTTLoadingAd != null) {
            mTTLoadingAd.destroy();
        }
        if (viewLoadingAd != null) viewLoadingAd = null;
    }

    /**
     * After the static reference is cleared, the next getInstance call builds a new object with no
     * gid and the click flag false, so setGid must be called again.
     */
    public void destory() {
        destoryAd();
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Works asynchronously: the method returns once the request is queued, and the view only
     * becomes available later, from the render callback.
     */
    public void loadGameLoadingAd(final Context context) {

        try {
            final AdConfig adConfig = LzLittleGame.getInstance().getAdConfig();
            // A missing context or config also releases any previously loaded ad, so a stale view
            // is not shown.
            if (context == null || adConfig == null) {
                destoryAd();
                return;
            }

            String codeId = adConfig.getTtLoadingNativeCode();
            if (TextUtils.isEmpty(codeId)) {
                destoryAd();
                return;
            }
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            int heigth = ScreenUtils.getScreenHeight(context);
            int with = ScreenUtils.getScreenWidth(context);
            // Uses the shorter screen side, so orientation does not matter: for example, 1080x2340
            // and 2340x1080 px both give 1080 px, which is converted to dp for the accepted width.
            int screenWH = with > heigth ? heigth : with;
            float screenWHDp = ScreenUtils.px2dip(context, screenWH);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(screenWHDp, 0)
                    .setImageAcceptedSize(640, 320)
                    .build();
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, "onError:开始插屏失败 " + i + "    " + s);

                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // An empty or null result leaves the earlier ad and view as they were.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Only the first ad is taken, which matches setAdCount(1) on the slot.
                    mTTLoadingAd = list.get(0);
                    if (mTTLoadingAd == null) return;
                    mTTLoadingAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            Log.e(TAG, "onAdDismiss: 开屏插屏关闭");
                        }

                        @Override
                        public void onAdClicked(View view, int i) {
                            Log.e(TAG, "onAdClicked: 开屏插屏点击");
                            if (booleanCanUploadClick) {
                                booleanCanUploadClick = false;
                                if (!TextUtils.isEmpty(gid)) {
                                    // The code id is read from the config again at click time,
                                    // rather than reusing the codeId used for the request.
                                    uploadAdClick(context, gid, "2", adConfig.getTtLoadingNativeCode(), "2");
                                }
                            }
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            Log.e(TAG, "onAdShow: 开屏插屏展示");
                            // Each show re-arms the click flag before the show report is sent, so
                            // a new showing can again report one click.
                            booleanCanUploadClick = true;
                            if (!TextUtils.isEmpty(gid)) {
                                uploadAdShow(context, gid, "2", adConfig.getTtLoadingNativeCode(), "2");
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            Log.e(TAG, "onRenderFail: 开屏插屏渲染失败 " + s + "   " + i);

                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            Log.e(TAG, "onRenderSuccess: 开屏插屏渲染成功");
                            // Storing the rendered view here is what makes getViewLoadingAd
                            // non-null; the ad object itself was stored earlier, at load time.
                            viewLoadingAd = view;
                        }
                    });
                    // The interaction listener is attached before render is called, so the render
                    // and show callbacks have a listener to reach.
                    mTTLoadingAd.render();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            destoryAd();
        }

    }

    /**
     * Posts a form with action addAdShow and the given gid, plat, codeid and adtype to GAME_URL. A
     * success response is only logged, and a failure is ignored.
     */
    private void uploadAdShow(Context context, String gid, String plat, String codeid, String adType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "addAdShow");
        hashMap.put("gid", gid);
        hashMap.put("plat", plat);
        hashMap.put("codeid", codeid);
        hashMap.put("adtype", adType);
        String url = UrlFinal.GAME_URL;
        HttpUtil.postFormRequest(context, url, hashMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "requestSuccess:上报展示 " + result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Mirrors uploadAdShow but sends action addAdClick; it is reached only through the
     * one-click-per-show guard in onAdClicked.
     */
    private void uploadAdClick(Context context, String gid, String plat, String codeid, String adType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "addAdClick");
        hashMap.put("gid", gid);
        hashMap.put("plat", plat);
        hashMap.put("codeid", codeid);
        hashMap.put("adtype", adType);

        String url = UrlFinal.GAME_URL;
        HttpUtil.postFormRequest(context, url, hashMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "requestSuccess: 上报点击 ：" + result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
