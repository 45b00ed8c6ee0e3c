package com.cyrelia.charging.ad;

/**
 * Description: 广告加载回调
 */

public interface CommonAdCallBack {

    /**
     * 广告加载成功
     */

    void onLoadSuccess(String adCode);

    /**
     * 广告加载失败
     */
    void onLoadFail(String adCode, String errorMsg);
}
