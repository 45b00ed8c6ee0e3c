// Stand-in for the GDT splash: fetchAndShowIn puts an empty view in the container and, on the main thread, reports
// loaded, present, exposure, then dismissed; or onNoAD while AdError.failLoads is set. The skip view is not touched.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long VALID_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final SplashADListener listener;

    /**
     * fetchDelay is ignored; in GDT it bounds how long the fetch may take.
     */
    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdError.failLoads) {
                listener.onNoAD(AdError.noAd());
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MS);
            container.addView(new View(activity));
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }
}
