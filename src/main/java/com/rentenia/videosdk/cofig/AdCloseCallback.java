/*
 * Single-method callback that receives an int type code, named for ad closing.
 */
package com.rentenia.videosdk.cofig;

/**
 * 广告关闭回调
 */
public interface AdCloseCallback {

    void onClose(int type);
}
