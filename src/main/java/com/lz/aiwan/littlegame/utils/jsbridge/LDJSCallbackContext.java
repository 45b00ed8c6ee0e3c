/*
 * Sends a result back to the page's callback.
 */
package com.lz.aiwan.littlegame.utils.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 把结果交回页面：javascript:mapp.execGlobalCallback(callbackId,'结果')
 */
public class LDJSCallbackContext {

    private final String mCallbackId;
    private final WebView mWebView;

    public LDJSCallbackContext(String callbackId, WebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public void success(String message) {
        // No fragment on the call means the page gave no callback, so the result is dropped.
        if (TextUtils.isEmpty(mCallbackId)) {
            return;
        }
        // Backslashes go first so the ones added after are not doubled; then it's becomes it\'s
        // inside the single-quoted JS literal.
        String escaped = message.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        mWebView.loadUrl("javascript:mapp.execGlobalCallback(" + mCallbackId + ",'" + escaped + "')");
    }

    public void success(JSONObject message) {
        success(message.toString());
    }
}
