/*
 * Shows a small native feed ad from the Mintegral SDK. Each constructor inflates a compact layout
 * and finds its title, name, icon, media and ad-choice views; render fills them from a Campaign
 * and registers this view with the MtgNativeHandler. campaign and nativeHandler must be assigned
 * before render; a null campaign makes render return without touching the views.
 */
package com.rentenia.videosdk.ad.mintegral;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.videosdk.R;
import com.rentenia.videosdk.widget.ImageLoader;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.widget.MTGAdChoice;

/**
 * 小信息流
 */

public class MTGSmallFeedAdView extends FrameLayout implements MtgAdRenderer {
    public MTGSmallFeedAdView(Context context) {
        super(context);
        initViews(context);
    }

    public MTGSmallFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MTGSmallFeedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    TextView adNameView;
    TextView adTitleView;

    ImageView adIconView;

    MTGAdChoice adChoiceView;

    MTGMediaView mediaView;

    MtgNativeHandler nativeHandler;
    /**
     * Package-private with no setter here; they must be set before render, which uses
     * nativeHandler without a null check.
     */
    Campaign campaign;

    @Override
    public void render() {
        if (campaign == null) return;
        // The description is shown as the title even when empty; only the name line has a
        // fallback.
        adTitleView.setText(campaign.getAppDesc());
        if (TextUtils.isEmpty(campaign.getAppName())) {
            // Fallback label used when the campaign has no app name.
            adNameView.setText("精选推荐");
        } else {
            adNameView.setText(campaign.getAppName());
        }
        // The icon is loaded from the campaign's icon URL through ImageLoader using this view's
        // context.
        ImageLoader.getInstance().display(this.getContext(), adIconView, campaign.getIconUrl());
        mediaView.setNativeAd(campaign);
        adChoiceView.setCampaign(campaign);
        nativeHandler.registerView(this, campaign);
    }

    public void initViews(Context context) {
        // Inflated with a null root, so the added child uses FrameLayout's default full-size
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.bmh_mtg_feed_small_ad_layout, null);
        adTitleView = view.findViewById(R.id.adTitle);
        adNameView = view.findViewById(R.id.adName);
        adIconView = view.findViewById(R.id.adIcon);
        adChoiceView = view.findViewById(R.id.mtgAdChoice);
        mediaView = view.findViewById(R.id.mtgView);
        addView(view);
    }
}
