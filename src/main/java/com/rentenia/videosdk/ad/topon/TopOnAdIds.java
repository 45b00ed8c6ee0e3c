package com.rentenia.videosdk.ad.topon;

/**
 * TopOn app id and key a host gives through NextBoxManager.setTopOnIds.
 */
public class TopOnAdIds {
    /**
     * Kept as given; neither value is checked.
     */
    private final String appId;
    private final String appKey;

    public TopOnAdIds(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
