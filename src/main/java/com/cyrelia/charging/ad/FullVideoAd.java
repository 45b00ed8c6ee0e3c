/*
 * Loads a vertical full-screen video ad and shows it as soon as it arrives, reporting back through
 * two optional listeners. When ads are off, loadAd fires the close listener at once. Otherwise it
 * initialises the SDK through TTAdManagerHolder, stores a new loader in mTTAdNative and calls
 * loadCsjAd, which reads that field, so the assignment must come first. A loaded ad gets an
 * interaction listener whose onAdClose fires the close listener, plus a download listener, and is
 * then shown on the activity passed to loadAd. A load error fires only the failed listener. Set
 * both listeners before loadAd, because the disabled branch calls the close listener before loadAd
 * returns.
 */
package com.cyrelia.charging.ad;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullVideoAd {

    private static final String TAG_LOG = "fullVideoAd";
    private TTAdNative mTTAdNative;
    /**
     * Last loaded ad; each successful load replaces it.
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Fired when the shown ad closes, and also from loadAd when ads are disabled; it may be null
     * and is checked before each call.
     */
    private OnFullVideoAdClodeListener onFullVideoAdClodeListener;
    /**
     * Fired only from the SDK's onError; exceptions caught in loadAd are printed and fire neither
     * listener.
     */
    private OnFullVideoAdLoadFailedListener onFullVideoAdLoadFailedListener;

    public void setOnFullVideoAdClodeListener(OnFullVideoAdClodeListener onFullVideoAdClodeListener) {
        this.onFullVideoAdClodeListener = onFullVideoAdClodeListener;
    }

    public void setOnFullVideoAdLoadFailedListener(OnFullVideoAdLoadFailedListener onFullVideoAdLoadFailedListener) {
        this.onFullVideoAdLoadFailedListener = onFullVideoAdLoadFailedListener;
    }

    /**
     * Example: with isShowAd() false, no request is made and onFullVideoClode runs before this
     * method returns; with it true, the ad is shown later from the load callback.
     */
    public void loadAd(final Activity activity, String codeId) {
        if (!AdConfig.getInstance().isShowAd()) {
            if (onFullVideoAdClodeListener != null) {
                onFullVideoAdClodeListener.onFullVideoClode();
            }
        } else {
            try {
                TTAdManager adManager = TTAdManagerHolder.get();

                TTAdManagerHolder.get().requestPermissionIfNecessary(Utils.getApp());
                // A fresh loader replaces mTTAdNative on every call, and loadCsjAd uses whatever
                // this field holds.
                mTTAdNative = adManager.createAdNative(Utils.getApp());
                if (AdConfig.getInstance().isShowAd()) {
                    loadCsjAd(activity, codeId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Must run only after mTTAdNative has been set, as loadAd does; any exception thrown here
     * reaches loadAd's catch block.
     */
    private void loadCsjAd(final Activity activity, final String codeId) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL) // 竖屏
                .build();

        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.eTag(TAG_LOG, "onError " + message);
                // On a load error only this listener runs; the close listener is not called on
                // this path.
                if (onFullVideoAdLoadFailedListener != null) {
                    onFullVideoAdLoadFailedListener.onFullVideoLoadFailed();
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.eTag(TAG_LOG, "onFullScreenVideoAdLoad " + ad);
                // The stored ad is replaced before any listener is attached, so the listeners and
                // the show call all act on this ad.
                mttFullVideoAd = ad;
                //设置广告互动监听回调
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Per-ad flag, set on the first onAdShow and never reset.
                    boolean reportShow;

                    @Override
                    public void onAdShow() {
                        if (!reportShow) {
                            reportShow = true;
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // The close listener fires once for each onAdClose that the SDK delivers.
                        if (onFullVideoAdClodeListener != null) {
                            onFullVideoAdClodeListener.onFullVideoClode();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Download events set per-ad one-time flags only when a download finishes or an
                // install happens.
                mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    boolean reportDownload;
                    boolean reportInstall;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!reportDownload) {
                            reportDownload = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (!reportInstall) {
                            reportInstall = true;
                        }
                    }
                });
                //step6:在获取到广告后直接展示
                mttFullVideoAd.showFullScreenVideoAd(activity);
            }

        });
    }


    /**
     * Signals that the full-screen flow is over, either because the ad closed or because ads were
     * disabled and nothing was shown.
     */
    public interface OnFullVideoAdClodeListener {
        void onFullVideoClode();
    }

    /**
     * Signals an SDK load error.
     */
    public interface OnFullVideoAdLoadFailedListener {
        void onFullVideoLoadFailed();
    }


}
