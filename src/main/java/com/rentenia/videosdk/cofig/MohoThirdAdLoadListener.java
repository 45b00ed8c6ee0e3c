/*
 * Ad provider contract: createAD loads count ads for a placement code and answers through
 * MohoAdLoadCallback; renderingAD puts one ThirdAdView into a container.
 */
package com.rentenia.videosdk.cofig;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 广告加载接口
 */

public interface MohoThirdAdLoadListener {
    int HORIZONTAL_VIDEO_LIST = 2;//横屏视频列表
    int VERTICAL_VIDEO_LIST = 5;//竖屏列表广告
    int VIDEO_DETAIL_BANNER = 6;//视频播放详情页

    void createAD(Context context, int adplacement, int count, MohoAdLoadCallback mohoAdLoadCallback);

    void renderingAD(FrameLayout container, ThirdAdView adView, AdCloseCallback adCloseCallback, int adScene);

}
