/*
 * Callback with load success and failure notices keyed by an ad id, plus goMain.
 */
package com.cyrelia.charging.ui.splash;

public interface SplashCallBack {
    void onLoadSuccess(String adId);

    void onLoadFail(String adId, String errorMsg);

    void goMain();
}
