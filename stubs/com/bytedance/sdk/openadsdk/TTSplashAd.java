// Stand-in for the Pangle splash ad: its view is empty; when first attached it reports onAdShow, then onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = TTAdNative.emptyView(context, () -> {
            if (listener == null) return;
            listener.onAdShow(view, 0);
            // onAdTimeOver follows on a later main-loop turn with no countdown, whereas the SDK
            // waits out the splash duration first.
            TTAdNative.post(() -> {
                if (listener != null) listener.onAdTimeOver();
            });
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
