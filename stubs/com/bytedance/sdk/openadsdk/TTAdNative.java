// Stand-in for the Pangle ad SDK loader: each load answers on the main thread (Handler post) with an ad that shows
// nothing, or with onError while TTAdSdk.failLoads is set.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_CODE = -1;
    private static final String ERROR_MSG = "no ad (stand-in)";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** An empty view that runs onShown (posted) the first time it is attached to a window. */
    static View emptyView(Context context, final Runnable onShown) {
        View view = new View(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    /**
     * The SDK fetches ads over the network, reports real error codes and can return several ads,
     * while here every load answers on a later main-loop turn with either code -1 or exactly one
     * ad, whatever the AdSlot asks for.
     */
    private void loadExpress(final NativeExpressAdListener listener) {
        post(() -> {
            if (TTAdSdk.failLoads) {
                listener.onError(ERROR_CODE, ERROR_MSG);
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        post(() -> {
            if (TTAdSdk.failLoads) {
                listener.onError(ERROR_CODE, ERROR_MSG);
            } else {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        post(() -> {
            if (TTAdSdk.failLoads) {
                listener.onError(ERROR_CODE, ERROR_MSG);
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    /** The timeout is not used: the answer always comes at once. */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        post(() -> {
            if (TTAdSdk.failLoads) {
                listener.onError(ERROR_CODE, ERROR_MSG);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
