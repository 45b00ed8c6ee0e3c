package com.rentenia.videosdk.base.okhttp;

import java.io.Serializable;

/**
 * Envelope of every server answer: code 0 means success, msg a message, data the payload (an
 * encrypted string for the list calls).
 */
public class BaseResponse<T> implements Serializable {
    /**
     * Package-private so HttpManager can read it; a missing code parses as 0 and counts as
     * success.
     */
    int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
