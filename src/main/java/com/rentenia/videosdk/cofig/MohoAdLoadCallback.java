package com.rentenia.videosdk.cofig;

import java.util.List;

/**
 * 广告加载回调
 */
public interface MohoAdLoadCallback {
    /**
     * 加载成功
     */
    void onSuccess(List<ThirdAdView> thirdAdViews);

    /**
     * 加载失败
     */
    void onFail();

    /**
     * 走默认广告
     */
    void  useMohoAd();

}
