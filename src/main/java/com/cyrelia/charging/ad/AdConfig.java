package com.cyrelia.charging.ad;

/**
 * Holds the server's ad switch (configInfo/list); off until the server says otherwise.
 */
public class AdConfig {
    /**
     * One eagerly created instance. HomeFragment writes the switch and ad code reads it.
     */
    private static final AdConfig INSTANCE = new AdConfig();
    /**
     * False until HomeFragment copies the server's answer.
     */
    private boolean showAd;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }
}
