/*
 * Declares load success and failure callbacks keyed by ad position code.
 */
package com.cyrelia.charging.ad;

public interface VideoAdCallBack {
    void onLoadSuccess(String adCode);

    void onLoadFail(String adCode, String errorMsg);
}
