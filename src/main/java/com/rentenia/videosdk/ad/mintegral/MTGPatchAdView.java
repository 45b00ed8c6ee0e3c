/*
 * Shows a pre-roll style native video ad from the Mintegral SDK with only a title, a media view
 * and an ad-choice badge. Each constructor inflates the layout; render sets the title, passes the
 * campaign to the media and ad-choice views with sound on, and registers this view with the
 * MtgNativeHandler. campaign and nativeHandler must be assigned before render; a null campaign
 * makes render return.
 */
package com.rentenia.videosdk.ad.mintegral;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenia.videosdk.R;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.widget.MTGAdChoice;

/**
 * 贴片广告
 */

public class MTGPatchAdView extends FrameLayout implements MtgAdRenderer {
    public MTGPatchAdView(Context context) {
        super(context);
        initViews(context);
    }

    public MTGPatchAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MTGPatchAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    TextView lookDetailView;
    TextView adTitleView;

    MTGAdChoice adChoiceView;

    MTGMediaView mediaView;

    MtgNativeHandler nativeHandler;
    /**
     * Package-private and not set by this view; render dereferences nativeHandler with no null
     * check.
     */
    Campaign campaign;

    @Override
    public void render() {
        if (campaign == null) return;
        // The description is preferred as the title, with the app name used when the description
        // is empty.
        if (TextUtils.isEmpty(campaign.getAppDesc())) {
            adTitleView.setText(campaign.getAppName());
        } else {
            adTitleView.setText(campaign.getAppDesc());
        }
        mediaView.setNativeAd(campaign);
        mediaView.setVideoSoundOnOff(true);
        adChoiceView.setCampaign(campaign);
        nativeHandler.registerView(this, campaign);
    }

    public void initViews(Context context) {
        // Inflating with a null root means the layout takes FrameLayout's default full-size
        // parameters when added.
        View view = LayoutInflater.from(context).inflate(R.layout.bmh_mtg_patch_ad_layout, null);
        lookDetailView = view.findViewById(R.id.lookDetailTv);
        adTitleView = view.findViewById(R.id.adTitle);
        adChoiceView = view.findViewById(R.id.mtgAdChoice);
        mediaView = view.findViewById(R.id.mtgView);
        addView(view);
    }
}
