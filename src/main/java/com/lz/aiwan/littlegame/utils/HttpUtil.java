/*
 * Sends form POSTs and builds page URLs, both carrying the appid and userid read from the
 * LzLittleGame singleton at call time. One lazily created instance holds an OkHttpClient with
 * 15-second connect and read timeouts and a main-looper Handler. postFormRequest enqueues on
 * OkHttp's threads and hands every outcome to that Handler, success as the body text and failure
 * as an IOException. setWebViewUserAgent tags a WebView's user agent with the same appid.
 */
package com.lz.aiwan.littlegame.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lz.aiwan.littlegame.bean.AdConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单请求：每个请求带上 appid 和 userid；回调在主线程执行
 */
public class HttpUtil {

    private static HttpUtil instance;
    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    public static void postFormRequest(Context context, String url, Map<String, String> params, String tag, final DataCallBack callBack) {
        final HttpUtil httpUtil = getInstance(context);
        FormBody.Builder form = new FormBody.Builder();
        Map<String, String> all = commonParams();
        // Caller params go in after the common ones, so a caller key named appid or userid
        // replaces that value; the LinkedHashMap keeps appid and userid first in the body.
        all.putAll(params);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // The tag is attached to the OkHttp request so calls can later be found by it.
        final Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        httpUtil.mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                httpUtil.postFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx reply is a failure too, e.g. status 404 arrives as IOException
                    // "HTTP 404".
                    httpUtil.postFailure(request, new IOException("HTTP " + response.code()), callBack);
                    return;
                }
                // The body is read here on the OkHttp thread, since string() does the network
                // read; only the finished text crosses to the main thread.
                final String result = response.body().string();
                httpUtil.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void postFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }

    /**
     * 在页面地址后拼上公共参数（及 params、extra）
     */
    public static String joinUrlConfig(Context context, String url, String extra, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Map<String, String> all = commonParams();
        if (params != null) {
            all.putAll(params);
        }
        for (Map.Entry<String, String> entry : all.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The common params always add a query, so "&" joins extra correctly; extra is appended as
        // given, without encoding. Example: page with extra "a=1" gives page?appid=…&userid=…&a=1.
        return builder.build().toString() + (TextUtils.isEmpty(extra) ? "" : "&" + extra);
    }

    public static void setWebViewUserAgent(Context context, WebView webView) {
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " LzLittleGame/" + LzLittleGame.getInstance().getAppid());
    }

    private static Map<String, String> commonParams() {
        LzLittleGame game = LzLittleGame.getInstance();
        AdConfig adConfig = game.getAdConfig();
        // A missing appid becomes empty text; with no AdConfig, userid is empty too.
        String appid = TextUtils.isEmpty(game.getAppid()) ? "" : game.getAppid();
        String userid = adConfig == null ? "" : adConfig.getUserid();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appid", appid);
        map.put("userid", userid);
        return map;
    }
}
