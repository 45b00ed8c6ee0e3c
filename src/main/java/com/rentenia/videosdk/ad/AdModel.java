/*
 * Wraps one ad view of any type T so a list can hold it next to other items, with two flags that
 * both start false: whether the item is marked for removal and whether a mask overlay should show.
 * It only stores state; the flags change through the setters and nothing here acts on them.
 */
package com.rentenia.videosdk.ad;

import java.io.Serializable;

/**
 * 列表广告数据模型
 * 封装广告数据
 */
public class AdModel<T> implements Serializable {
    //是否移除
    private boolean isRemove = false;
    //广告view
    private T adView;
    //是否显示蒙版
    private boolean isVisibleMengBan = false;

    public AdModel(T adView) {
        this.adView = adView;
    }

    public T getAdView() {
        return adView;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public boolean isVisibleMengBan() {
        return isVisibleMengBan;
    }

    public void setAdView(T adView) {
        this.adView = adView;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public void setVisibleMengBan(boolean visibleMengBan) {
        isVisibleMengBan = visibleMengBan;
    }
}
