package com.rentenia.videosdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.cofig.MohoThirdAdLoadListener;
import com.rentenia.videosdk.cofig.ThirdAdView;

/**
 * Shows a loaded ad in its container: the host's MohoThirdAdLoadListener renders its ThirdAdView
 * there (adScene = the ad's position); a close reports that position to the caller.
 */
public class AdRenderer {
    public static void showAd(final int position, AdModel model, FrameLayout container, Activity activity, final AdCloseCallback callback) {
        MohoThirdAdLoadListener host = NextBoxManager.getInstance().getAdLoadListener();
        // A missing model, container or host loader, or an ad view that is not a ThirdAdView,
        // shows nothing and reports nothing.
        if (model == null || container == null || host == null || !(model.getAdView() instanceof ThirdAdView)) {
            return;
        }
        // Clears any earlier ad so the container holds only this one.
        container.removeAllViews();
        host.renderingAD(container, (ThirdAdView) model.getAdView(), new AdCloseCallback() {
            @Override
            public void onClose(int type) {
                // The type the host reports is ignored; the caller always gets the position it
                // passed in.
                callback.onClose(position);
            }
        }, position);
    }
}
