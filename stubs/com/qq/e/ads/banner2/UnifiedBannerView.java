// Stand-in for the GDT banner: an empty View; loadAD answers on the main thread with onADReceive then onADExposure,
// or onNoAD while AdError.failLoads is set. A banner has no completion, and only the user closes it, so no close.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends View {
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ignores appId and posId; GDT requests the ad for that slot.
     */
    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** The stand-in never refreshes. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        handler.post(() -> {
            if (AdError.failLoads) {
                listener.onNoAD(AdError.noAd());
                return;
            }
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    /** Drops callbacks not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
