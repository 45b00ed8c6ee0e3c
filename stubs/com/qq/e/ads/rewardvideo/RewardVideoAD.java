// Stand-in for the GDT reward video: loadAD answers on the main thread (onADLoad, onVideoCached, valid 30 minutes)
// or onError while AdError.failLoads is set; showAD plays nothing and reports show, exposure, completion, reward, close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final long VALID_MS = 30 * 60 * 1000;

    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (AdError.failLoads) {
                listener.onError(AdError.noAd());
                return;
            }
            shown = false;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() terms; 0 before a load. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }
}
