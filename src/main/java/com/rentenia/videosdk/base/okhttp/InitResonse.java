/*
 * The Serializable result of the init call, carrying an encryption key, an integer encryption mode
 * and a token. It has getters only.
 */
package com.rentenia.videosdk.base.okhttp;

import java.io.Serializable;

/**
 * @Description: init接口返回
 */
public class InitResonse implements Serializable {
    private String encryKey;//	加密Key
    private int encryMode;//	加密方式
    private String token;

    public String getEncryKey() {
        return encryKey;
    }

    public int getEncryMode() {
        return encryMode;
    }

    public String getToken() {
        return token;
    }
}
