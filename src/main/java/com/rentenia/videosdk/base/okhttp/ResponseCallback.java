package com.rentenia.videosdk.base.okhttp;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Answer of one HttpManager call, delivered on the main thread. The answer is parsed into the type
 * argument of the subclass (e.g. BaseResponse&lt;String&gt;). onSuccess also gets the call's id,
 * from which CryptoUtils.getKey makes the key of that answer's payload.
 */
public abstract class ResponseCallback<T> {

    public void onSuccess(T response, String callId) {
    }

    /** HTTP status other than 2xx, or a non-zero code in the answer. */
    public abstract void onStatusError(int errorCode);

    /** The server could not be reached or the answer could not be read. */
    public abstract void onNetworkFailure(Call call, IOException e);

    /**
     * Works only for a class that directly extends ResponseCallback with a concrete type argument,
     * such as an anonymous subclass; otherwise the cast fails or a type variable comes back.
     */
    Type getResponseType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
