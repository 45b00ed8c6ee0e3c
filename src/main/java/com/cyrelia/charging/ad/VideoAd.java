/*
 * Loads a vertical rewarded video ad for a position code and shows it on the constructor's
 * activity as soon as its material has loaded. The constructor creates the loader once through
 * TTAdManagerHolder, which starts the SDK if needed, and every later load reuses it. loadVideoAd
 * either calls loadCsjVideoAd or, when ads are off, fires the close listener at once. In
 * loadCsjVideoAd, a load error or a thrown exception fires the load-failed listener. A successful
 * load logs through onLoadSuccess, attaches interaction and download listeners, and shows the ad,
 * and the close listener then fires from onAdClose. Reward verification is only logged.
 */
package com.cyrelia.charging.ad;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 激励视频广告
 */

public class VideoAd implements CommonAdCallBack {

    private static final String TAG_LOG = "video_ad";
    private int retryCount;
    private List<String> mVideoAdOrderList = new ArrayList<>();
    /**
     * Created once in the constructor and reused by every load.
     */
    private TTAdNative mTTAdNative;
    /**
     * Last loaded ad; each successful load replaces it.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Fired when the shown ad closes, and also from loadVideoAd when ads are disabled.
     */
    public interface OnVideoAdCloseListener{
        void onVideoAdClose();
    }
    private Activity activity;
    /**
     * May be null and is checked before each call.
     */
    private OnVideoAdCloseListener onVideoAdCloseListener;
    public void setOnVideoAdCloseListener(OnVideoAdCloseListener onVideoAdCloseListener) {
        this.onVideoAdCloseListener = onVideoAdCloseListener;
    }

    private OnVideoAdLoadFailedListener onVideoAdLoadFailedListener;
    public void setOnVideoAdLoadFailedListener(OnVideoAdLoadFailedListener onVideoAdLoadFailedListener) {
        this.onVideoAdLoadFailedListener = onVideoAdLoadFailedListener;
    }

    /**
     * Creating the loader here means that constructing a VideoAd may also initialise the SDK.
     */
    public VideoAd(Activity activity) {
        this.activity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(Utils.getApp());
    }

    /**
     * Set listeners before calling: when ads are off, the close listener runs before this method
     * returns, and no request is made.
     */
    public void loadVideoAd(String postID) {
        if (AdConfig.getInstance().isShowAd()) {
            loadCsjVideoAd(postID);
        } else {
            if (onVideoAdCloseListener != null) {
                onVideoAdCloseListener.onVideoAdClose();
            }
        }
    }

    @Override
    public void onLoadSuccess(String adCode) {
        LogUtils.eTag(TAG_LOG, "onLoadSuccess " + adCode);
    }

    /**
     * Only logs; the SDK error path fires the failed listener directly and does not pass through
     * this method.
     */
    @Override
    public void onLoadFail(String adCode, String errorMsg) {
        LogUtils.eTag("splash", "onLoadFail " + adCode + " errorMsg " + errorMsg);

    }

    /**
     * Loads the default rewarded position code held in TTAdManagerHolder.
     */
    private void loadCsjVideoAd() {
        loadCsjVideoAd(TTAdManagerHolder.VIDEO_AD);
    }

    /**
     * The parameter holds the position code to load.
     */
    private void loadCsjVideoAd(final String codeId) {
        try {
            // The request carries a reward name, an amount of 3, a fixed user id and an extra
            // string, along with a 1080 by 1920 vertical format; deep links are turned off.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(false)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)   //奖励的数量
                    .setUserID("user123")//用户id,必传参数
                    .setMediaExtra("media_extra") //附加参数，可选
                    .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：竖屏
                    .build();
            //step5:请求广告，调用激励视频广告异步请求接口
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("video_ad", message);
                    if (onVideoAdLoadFailedListener != null) {
                        // Only the load-failed listener fires here, as it does when building or
                        // sending the request throws.
                        onVideoAdLoadFailedListener.onVideoAdLoadFailed();
                    }
                }

                //视频广告加载后，视频资源缓存到本地的回调，在此回调后，该ad的广告无网络状态也能进行播放
                @Override
                public void onRewardVideoCached() {
                    Log.e("video_ad", "onRewardVideoCached");
                }

                //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // The new ad replaces the old one before anything else happens, so the
                    // listeners and the show call below act on this ad.
                    mttRewardVideoAd = ad;

                    // Success is logged as soon as the material loads, before the ad is shown, so
                    // it says nothing about whether the ad was displayed.
                    onLoadSuccess(codeId);
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
                            // This is the only path on which a shown ad reaches the close
                            // listener.
                            if (onVideoAdCloseListener != null) {
                                onVideoAdCloseListener.onVideoAdClose();
                            }
                        }

                        //视频播放完成回调
                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError() {

                        }

                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            // The reward result is only logged; nothing else in this class acts on
                            // it.
                            Log.e("video_ad", "onRewardVerify " + rewardVerify + rewardAmount + rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                    });

                    // Download events set per-ad one-time flags only when a download finishes or
                    // an install happens.
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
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
                    //在获取到广告后直接展示
                    if (mttRewardVideoAd != null) {
                        // Shown on the activity given to the constructor, right after the
                        // listeners are attached.
                        mttRewardVideoAd.showRewardVideoAd(activity);
                    }
                }


            });
        } catch (Exception e) {
            // Covers exceptions from building the AdSlot or from the loadRewardVideoAd call
            // itself.
            if (onVideoAdLoadFailedListener != null) {
                onVideoAdLoadFailedListener.onVideoAdLoadFailed();
            }
        }
    }

    /**
     * Signals either an SDK load error or an exception while sending the request.
     */
    public interface OnVideoAdLoadFailedListener {
        void onVideoAdLoadFailed();
    }

}
