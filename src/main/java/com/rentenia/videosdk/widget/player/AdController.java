/*
 * Asks AdLoader for ads of the BIG_lIST position type and hands the first one to AdRenderer, which
 * draws it into the given frame. When the ad reports a close, the frame is emptied again.
 */
package com.rentenia.videosdk.widget.player;

import android.app.Activity;
import android.widget.FrameLayout;

import com.rentenia.videosdk.ad.AdLoader;
import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.ad.AdRenderer;
import com.rentenia.videosdk.ad.ConstantConfig;
import com.rentenia.videosdk.cofig.AdCloseCallback;

import java.util.List;

/**
 * Loads one ad into a player's ad frame and closes it again.
 */
public class AdController {
    public interface AdStateListener {
    }

    /**
     * Holds the frame of the latest loadAd call, and closeAd clears only that frame. A controller
     * therefore tracks one frame at a time.
     */
    private FrameLayout container;

    public void loadAd(final int position, final FrameLayout container, AdStateListener listener) {
        this.container = container;
        // The frame's context is cast to Activity because AdLoader and AdRenderer both take one. A
        // frame whose context is not an Activity throws ClassCastException here.
        final Activity activity = (Activity) container.getContext();
        AdLoader.getInstance().loadAd(activity, ConstantConfig.AdPositionType.BIG_lIST, new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdModel> models) {
                // An empty result shows nothing and leaves the frame as it was.
                if (!models.isEmpty()) {
                    AdRenderer.showAd(position, models.get(0), container, activity, new AdCloseCallback() {
                        @Override
                        public void onClose(int type) {
                            closeAd();
                        }
                    });
                }
            }

            @Override
            public void onAdFailed() {
            }
        });
    }

    public void closeAd() {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
