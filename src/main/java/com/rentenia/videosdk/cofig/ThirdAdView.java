/*
 * Serializable holder for one ad view of any type T; after removeAdView, getAdView returns null
 * until setAdView is called.
 */
package com.rentenia.videosdk.cofig;

import java.io.Serializable;

/**
 * 第三方广告view实体
 */
public class ThirdAdView<T> implements Serializable {
    private T adView;

    public ThirdAdView(T adView)
    {
        this.adView=adView;
    }

    public T getAdView() {
        return adView;
    }

    public void removeAdView() {this.adView=null; }

    public void setAdView(T adView) {
        this.adView = adView;
    }
}
