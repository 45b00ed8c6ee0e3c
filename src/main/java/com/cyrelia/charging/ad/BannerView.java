/*
 * Loads one express banner ad for a position code and puts its rendered view into the container
 * given to the constructor. loadCsjBannerAd returns at once when AdConfig reports ads off;
 * otherwise it builds the request and gets a loader from TTAdManagerHolder, which starts the SDK
 * on first use. When an ad loads, the first one is stored, rendered and passed to bindAdListener,
 * whose onRenderSuccess replaces the container's children with the ad view, while a load error
 * clears the container instead. The CommonAdCallBack methods are empty here, so no load result is
 * passed on to other code.
 */
package com.cyrelia.charging.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Description:   Banner广告view
 */

public class BannerView implements CommonAdCallBack {

    private Activity activity;
    /**
     * Holds the last loaded banner; each successful load overwrites it.
     */
    private TTNativeExpressAd mTTNativateExpressAd;
    /**
     * Container shared by the load and render callbacks: it is left empty after a load error and
     * holds one ad view after each render.
     */
    private ViewGroup viewGroup;

    public BannerView(ViewGroup viewGroup, Activity activity) {
        this.viewGroup = viewGroup;
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(String adCode) {
    }

    @Override
    public void onLoadFail(String adCode, String errorMsg) {
    }

    public void loadCsjBannerAd(final String codeId) {
        if (!AdConfig.getInstance().isShowAd())
            return;
        // Any exception while building or sending the request is caught here and not passed on, so
        // the caller gets no signal from this path.
        try {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(340, 0)
                    .setImageAcceptedSize(600, 300)
                    .build();
            // TTAdManagerHolder.get() initialises the SDK if it has not been initialised yet, so
            // the first banner load may also start the SDK.
            TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(Utils.getApp());
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, final String s) {
                    LogUtils.e("CSJ onError " + s);
                    viewGroup.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    LogUtils.e("CSJ onNativeExpressAdLoad " + ads);
                    // A null or empty result ends the load with the container left as it was.
                    if (ads == null || ads.isEmpty())
                        return;
                    // Only the first ad in the list is used; any others are ignored.
                    TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                    if (ttNativeExpressAd == null) {
                        return;
                    }
                    mTTNativateExpressAd = ttNativeExpressAd;
                    // This call only starts rendering; the view reaches the container through
                    // onRenderSuccess, which bindAdListener sets up.
                    mTTNativateExpressAd.render();
                    bindAdListener(mTTNativateExpressAd, codeId);
                }
            });
        } catch (Exception e) {
        }

    }

    private void bindAdListener(final TTNativeExpressAd ad, final String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            // Each listener instance has its own flag, so it is set on the first onAdShow for this
            // ad and stays set.
            boolean reportShow;

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.e("CSJ onAdClicked ");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.e("CSJ onAdShow ");
                if (!reportShow) {
                    reportShow = true;
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.e("CSJ onRenderFail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.e("CSJ onRenderSuccess ");
                //返回view的宽高 单位 dp
                viewGroup.removeAllViews();
                // The container was cleared just before, so after several loads or renders it
                // still holds only this one view.
                viewGroup.addView(view);
            }
        });
        // Download events get per-ad one-time flags like reportShow; only the finish and install
        // callbacks set them.
        ad.setDownloadListener(new TTAppDownloadListener() {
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

    }
}
