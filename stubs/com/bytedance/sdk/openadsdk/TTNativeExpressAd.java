// Stand-in for the Pangle express ad (banner, interstitial, native): render() reports success with an empty view;
// the view reports onAdShow when first attached; showInteractionExpressAd reports show, then dismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = TTAdNative.emptyView(context, () -> {
            if (listener != null) listener.onAdShow(view, 0);
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        TTAdNative.post(() -> {
            // Reports a width and height of 0, where the SDK reports the size it actually
            // rendered.
            if (listener != null) listener.onRenderSuccess(view, 0, 0);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l == null) return;
            l.onAdShow(view, 0);
            // onAdDismiss comes right after onAdShow with no user action, while the SDK waits for
            // the user to close the ad.
            if (l instanceof AdInteractionListener) ((AdInteractionListener) l).onAdDismiss();
        });
    }

    /** Stops all further callbacks. */
    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
