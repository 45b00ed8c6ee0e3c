/*
 * Loads one interstitial express ad for a position code and shows it over the activity once it
 * renders. loadInterAd passes through loadNewInterAd, which drops the request when the activity or
 * code is null, and then loadCSJTTInteractionAd destroys any ad it still holds before asking the
 * SDK for one new ad. There is no AdConfig check on this path. The first loaded ad is stored in
 * ttNativeExpressAd and rendered, and its onRenderSuccess shows it only if the activity is not
 * finishing. Load results go to this class's own CommonAdCallBack methods, which only log, and
 * destroy() releases whatever ad is currently held.
 */
package com.cyrelia.charging.ad;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 插屏广告
 */

public class InterAd implements CommonAdCallBack {

    private static final String TAG_LOG = "inter_ad";
    /**
     * The current ad: it is destroyed before each new request and in destroy(), then replaced when
     * a new list arrives.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    private List<String> mInterAdOrderList = new ArrayList<>();
    /**
     * Target for showing the ad; it is checked for null before loading and for finishing before
     * showing.
     */
    private Activity activity;

    public InterAd(final Activity activity) {
        this.activity = activity;
    }

    public void loadInterAd(String adCode) {
        loadNewInterAd(adCode);
    }

    private void loadNewInterAd(String adCode) {
        // A null activity or code makes the call a no-op, with neither callback fired.
        if (activity != null && adCode != null) {
            loadCSJTTInteractionAd(adCode);
        }
    }

    @Override
    public void onLoadSuccess(String adCode) {
        LogUtils.eTag(TAG_LOG, "onLoadSuccess " + adCode);
    }

    /**
     * Reached from the SDK's onError with the SDK message; it only logs.
     */
    @Override
    public void onLoadFail(String adCode, String errorMsg) {
        LogUtils.eTag(TAG_LOG, "onLoadFail " + adCode + " errorMsg " + errorMsg);
    }

    /**
     * Does nothing when no ad has been loaded; the field keeps its reference after destroy.
     */
    public void destroy() {
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }
    }

    private void loadCSJTTInteractionAd(final String adCode) {

        try {
            // Destroying the previous ad before requesting a new one means at most one
            // interstitial is held at a time.
            if (ttNativeExpressAd != null) {
                ttNativeExpressAd.destroy();
            }
            // Requests exactly one ad with an express width of 300 and a height of 0, plus an
            // image size of 600 by 900.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300, 0)
                    .setImageAcceptedSize(600, 900)
                    .build();

            TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(Utils.getApp());
            ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    // The SDK error text is passed with the position code, so the log shows which
                    // code failed.
                    onLoadFail(adCode, s);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list ends the load with neither onLoadSuccess nor onLoadFail
                    // called.
                    if (list != null && list.size() > 0) {
                        ttNativeExpressAd = list.get(0);
                        // Rendering only starts here; the ad is shown later, from onRenderSuccess.
                        ttNativeExpressAd.render();
                        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            // Per-ad flag, set on the first onAdShow and never reset.
                            boolean reportShow;

                            @Override
                            public void onAdDismiss() {

                            }

                            @Override
                            public void onAdClicked(View view, int i) {

                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                if (!reportShow) {
                                    reportShow = true;
                                }

                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {

                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                // The ad is shown only while the activity is still alive; if it is
                                // finishing, the rendered ad is kept but not displayed.
                                if (ttNativeExpressAd != null) {
                                    if (activity != null && !activity.isFinishing()) {
                                        ttNativeExpressAd.showInteractionExpressAd(activity);
                                    }
                                }
                                // Logged after every successful render, even when the activity was
                                // finishing and nothing was shown.
                                onLoadSuccess(adCode);
                            }

                        });
                        // Download events set per-ad one-time flags only when a download finishes
                        // or an install happens.
                        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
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
                            public void onDownloadFinished(long l, String s, String s1) {
                                if (!reportDownload) {
                                    reportDownload = true;
                                }
                            }

                            @Override
                            public void onInstalled(String s, String s1) {
                                if (!reportInstall) {
                                    reportInstall = true;
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
