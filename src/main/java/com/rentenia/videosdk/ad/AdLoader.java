/*
 * Asks the host app for ads of one position and delivers exactly one outcome to the
 * AdLoadListener. A timeout runnable posted on the main handler races the host's callback. Both
 * paths set a shared answered flag on the main thread, so whichever runs first wins and the other
 * is dropped. The host's failure and its useMohoAd answer both reuse the timeout runnable as the
 * failure outcome.
 */
package com.rentenia.videosdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.cofig.MohoAdLoadCallback;
import com.rentenia.videosdk.cofig.MohoThirdAdLoadListener;
import com.rentenia.videosdk.cofig.ThirdAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the host's MohoThirdAdLoadListener for the ads of a position; the listener hears on the
 * main thread once: the ads, or a failure when ads are off, there is no host loader, the host
 * fails or leaves it to the SDK's own ads (none in this build), or no answer comes within
 * NextBoxManager.getThirdLoadTimeOut().
 */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface AdLoadListener {
        void onAdLoaded(List<AdModel> models);

        void onAdFailed();
    }

    public static AdLoader getInstance() {
        return instance;
    }

    public void loadAd(Activity activity, ConstantConfig.AdPositionType type, final AdLoadListener listener) {
        MohoThirdAdLoadListener host = NextBoxManager.getInstance().getAdLoadListener();
        // With ads off or no host loader, the failure is reported at once, on the calling thread,
        // before any timeout is posted.
        if (!ConstantConfig.isAdSwitchOn() || host == null) {
            listener.onAdFailed();
            return;
        }
        // One-element array so the anonymous classes can flip it. It is only read and written
        // inside runnables on the main looper, so no locking is needed.
        final boolean[] answered = {false};
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                answered[0] = true;
                listener.onAdFailed();
            }
        };
        handler.postDelayed(timeout, NextBoxManager.getInstance().getThirdLoadTimeOut());
        // Banners ask the host for one ad; every other position asks for three.
        int count = type == ConstantConfig.AdPositionType.BANNER_AD ? 1 : 3;
        host.createAD(activity, type.value(), count, new MohoAdLoadCallback() {
            @Override
            public void onSuccess(final List<ThirdAdView> thirdAdViews) {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        List<AdModel> models = new ArrayList<>();
                        if (thirdAdViews != null) {
                            for (ThirdAdView view : thirdAdViews) {
                                models.add(new AdModel<>(view));
                            }
                        }
                        listener.onAdLoaded(models);
                    }
                });
            }

            @Override
            public void onFail() {
                answer(timeout);
            }

            @Override
            public void useMohoAd() {
                answer(timeout);
            }

            // Host callbacks may arrive on any thread, so the outcome is posted to the main
            // looper. There the first arrival cancels the pending timeout, and a late answer after
            // the timeout has fired is ignored.
            private void answer(final Runnable result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!answered[0]) {
                            answered[0] = true;
                            handler.removeCallbacks(timeout);
                            result.run();
                        }
                    }
                });
            }
        });
    }
}
