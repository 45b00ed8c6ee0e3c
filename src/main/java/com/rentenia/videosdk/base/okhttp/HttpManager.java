/*
 * Each url() call starts a fresh RequestBuilder with its own call id. post(), json() and
 * addParam() only record settings, build() turns them into an OkHttp request carrying the current
 * token, and enqueue() runs it on the shared client. Every outcome is posted to the main thread
 * and ends in exactly one of onSuccess, onStatusError or onNetworkFailure.
 */
package com.rentenia.videosdk.base.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds and runs one request: url(..).post().json(..) or .addParam(..).build().enqueue(callback).
 * Each call carries the session token and a fresh call id (headers "token" and "callId").
 */
public class HttpManager {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final HttpManager instance = new HttpManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static HttpManager getInstance() {
        return instance;
    }

    public RequestBuilder url(String url) {
        return new RequestBuilder(url);
    }

    public class RequestBuilder {
        private final String url;
        private boolean post;
        private String json;
        private FormBody.Builder form;
        private Request request;
        /**
         * Random id with its dashes removed. It is sent in the callId header and handed to
         * onSuccess, where callers such as HttpClientHolder derive a decryption key from it.
         */
        private final String callId = UUID.randomUUID().toString().replace("-", "");

        RequestBuilder(String url) {
            this.url = url;
        }

        public RequestBuilder post() {
            post = true;
            return this;
        }

        public RequestBuilder json(String json) {
            this.json = json;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            if (form == null) {
                form = new FormBody.Builder();
            }
            form.add(key, value == null ? "" : value);
            return this;
        }

        public RequestBuilder build() {
            Request.Builder builder = new Request.Builder().url(url).header("callId", callId);
            // The token is read when build() runs, so a builder built before the init answer sends
            // no token header.
            String token = HttpClientHolder.getInstance().getToken();
            if (token != null) {
                builder.header("token", token);
            }
            if (post) {
                // JSON wins over form params, and a POST with neither sends an empty form. Without
                // post() the request is a GET, and any json or params are ignored.
                RequestBody body = json != null ? RequestBody.create(json, JSON) : (form != null ? form : new FormBody.Builder()).build();
                builder.post(body);
            }
            request = builder.build();
            return this;
        }

        public <T> void enqueue(final ResponseCallback<T> callback) {
            // build() must run first, since request is only assigned there.
            HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetworkFailure(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final int status = response.code();
                    T parsed = null;
                    try {
                        // The body is read on OkHttp's thread. A non-2xx status is not parsed, and
                        // a body that fails to parse as the callback's type leaves parsed null.
                        String text = response.body().string();
                        if (response.isSuccessful()) {
                            parsed = gson.fromJson(text, callback.getResponseType());
                        }
                    } catch (IOException e) {
                        // A read failure is reported as a network failure; the finally block still
                        // closes the response.
                        onFailure(call, e);
                        return;
                    } catch (JsonParseException ignored) {
                    } finally {
                        response.close();
                    }
                    final T answer = parsed;
                    // Only BaseResponse payloads carry a server code; other types count as code 0.
                    final int code = answer instanceof BaseResponse ? ((BaseResponse) answer).code : 0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: HTTP 500 gives onStatusError(500), HTTP 200 with code 3
                            // gives onStatusError(3), and HTTP 200 with code 0 gives onSuccess.
                            if (answer == null) {
                                callback.onStatusError(status);
                            } else if (code != 0) {
                                callback.onStatusError(code);
                            } else {
                                callback.onSuccess(answer, callId);
                            }
                        }
                    });
                }
            });
        }
    }
}
