package com.rentenia.videosdk;

/**
 * Outcome of a login: the user's guid (empty on failure) and the state code (0 = success).
 */
public interface LoginResultCallback {
    /**
     * state is 0 on success, -1 when the network failed, otherwise the refusing status or server
     * code.
     */
    void onResult(String guid, int state);
}
