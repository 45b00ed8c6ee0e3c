/*
 * Reports the login result: onSuccess, or failed with a state code and message.
 */
package com.rentenia.videosdk;

public interface SDKLoginListener  {

    void failed(int state, String errMsg);

    void onSuccess();
}
