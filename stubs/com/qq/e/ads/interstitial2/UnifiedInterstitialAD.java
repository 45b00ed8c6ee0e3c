// Stand-in for the GDT interstitial (also used full screen): loadAD answers on the main thread (onADReceive,
// onVideoCached) or onNoAD while AdError.failLoads is set; show() displays nothing and reports open, exposure, close.
// Video settings are accepted and dropped.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        handler.post(() -> {
            if (AdError.failLoads) {
                listener.onNoAD(AdError.noAd());
                return;
            }
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show() {
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    /** Drops callbacks not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
