/*
 * Keeps one shared OkHttpClient and the session returned by the server's init call. fetchConfig
 * saves the server address under hostkey in the JWT_Name preferences and posts the device and app
 * header to /api/init. It then decrypts the string payload with a key CryptoUtils.getKey derives
 * from that call's id, and parses it into the InitResonse whose token, key and mode the getters
 * expose. Until that answer arrives the getters return null, null and 0, and HttpManager sends
 * requests without a token. login posts the same header and reports the guid or an error code to
 * both listeners.
 */
package com.rentenia.videosdk.base.okhttp;

import android.os.Build;

import com.rentenia.videosdk.LoginResultCallback;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.SDKLoginListener;
import com.rentenia.videosdk.tools.CryptoUtils;
import com.rentenia.videosdk.tools.DebugLog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the SDK's HTTP client and session: fetchConfig stores the server address as "hostkey"
 * (SPUtils "JWT_Name") and runs the handshake (POST hostkey/api/init with the BaseHeader), whose
 * payload, encrypted with the app key, is the InitResonse: the session's key, mode and token.
 */
public class HttpClientHolder {
    public static final String HOST = "http://video-api.example";
    private static final HttpClientHolder instance = new HttpClientHolder();
    private OkHttpClient client;
    /**
     * Written on the main thread by the init callback and read by whichever thread builds a
     * request, hence volatile.
     */
    private volatile InitResonse config;

    public static HttpClientHolder getInstance() {
        return instance;
    }

    /**
     * Created lazily under the instance lock, so every caller shares one client.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** True once the handshake has answered. */
    public boolean isInitialized() {
        return config != null;
    }

    public String getToken() {
        return config == null ? null : config.getToken();
    }

    public String getEncryKey() {
        return config == null ? null : config.getEncryKey();
    }

    public int getEncryMode() {
        return config == null ? 0 : config.getEncryMode();
    }

    public void fetchConfig() {
        SPUtils.getInstance("JWT_Name").put("hostkey", HOST);
        HttpManager.getInstance().url(HOST + "/api/init").post().json(GsonUtils.toJson(createHeader())).build()
                .enqueue(new ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, String callId) {
                        // The decryption key is derived from the callId HttpManager sent with this
                        // request, so each init answer is decrypted with its own key.
                        String data = CryptoUtils.decrypt(response.getData(), CryptoUtils.getKey(true, callId));
                        config = GsonUtils.fromJson(data, InitResonse.class);
                    }

                    @Override
                    public void onStatusError(int errorCode) {
                        // On failure, config stays as it was, so requests keep going out without a
                        // token until a later fetchConfig succeeds.
                        DebugLog.error("init refused: " + errorCode);
                    }

                    @Override
                    public void onNetworkFailure(Call call, IOException e) {
                        DebugLog.error("init failed: " + e);
                    }
                });
    }

    public void login(final SDKLoginListener listener, final LoginResultCallback resultCallback) {
        HttpManager.getInstance().url(HOST + "/api/user/login").post().json(GsonUtils.toJson(createHeader())).build()
                .enqueue(new ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, String callId) {
                        // The data string is the guid. It is stored under guid in the JWT_Name
                        // preferences before either listener hears of it.
                        SPUtils.getInstance("JWT_Name").put("guid", response.getData());
                        listener.onSuccess();
                        resultCallback.onResult(response.getData(), 0);
                    }

                    @Override
                    public void onStatusError(int errorCode) {
                        listener.failed(errorCode, "login refused");
                        // Failures report an empty guid with the server or HTTP error code;
                        // network failures use -1 for both listeners.
                        resultCallback.onResult("", errorCode);
                    }

                    @Override
                    public void onNetworkFailure(Call call, IOException e) {
                        listener.failed(-1, String.valueOf(e.getMessage()));
                        resultCallback.onResult("", -1);
                    }
                });
    }

    /**
     * ts is the current time in milliseconds, so each header built differs even for the same
     * device.
     */
    private BaseHeader createHeader() {
        NextBoxManager manager = NextBoxManager.getInstance();
        BaseHeader header = new BaseHeader();
        header.setAppKey(manager.getAppKey());
        header.setAppType("android");
        header.setAppVerCode(String.valueOf(AppUtils.getAppVersionCode()));
        header.setAppVerName(AppUtils.getAppVersionName());
        header.setDeviceBrand(Build.BRAND);
        header.setDeviceId(DeviceUtils.getAndroidID());
        header.setDeviceName(Build.MODEL);
        header.setDeviceVer(Build.VERSION.RELEASE);
        header.setSdkVerCode(String.valueOf(manager.sdkCode));
        header.setSdkVerName(manager.sdkVerName);
        header.setTs(String.valueOf(System.currentTimeMillis()));
        return header;
    }
}
