/*
 * Shows a large native feed ad from the Mintegral SDK. Each constructor inflates a layout and
 * finds its child views; render then fills the title, name and icon from a Campaign, hands the
 * campaign to the media and ad-choice views, and registers this whole view with the
 * MtgNativeHandler. campaign and nativeHandler must be assigned before render: a null campaign
 * makes render return without change, while a null nativeHandler throws.
 */
package com.rentenia.videosdk.ad.mintegral;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.videosdk.R;
import com.rentenia.videosdk.widget.ImageLoader;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.widget.MTGAdChoice;

/**
 * 大信息流
 */

public class MTGBigFeedAdView extends FrameLayout implements MtgAdRenderer {
    public MTGBigFeedAdView(Context context) {
        super(context);
        initViews(context);
    }

    public MTGBigFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MTGBigFeedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    ImageView adImage;
    TextView lookDetailView;
    TextView adTitleView;
    TextView adNameView;

    ImageView adIconView;

    LinearLayout bottomLayout;

    MTGAdChoice adChoiceView;

    MTGMediaView mediaView;

    /**
     * Package-private with no setter; nothing in this view assigns these two, so they must be set
     * from outside before render.
     */
    MtgNativeHandler nativeHandler;
    Campaign campaign;

    @Override
    public void render() {
        if (campaign == null) return;
        adImage.setVisibility(View.VISIBLE);
        adTitleView.setText(campaign.getAppDesc());
        if (TextUtils.isEmpty(campaign.getAppName())) {
            // Fallback label used when the campaign has no app name.
            adNameView.setText("精选推荐");
        } else {
            adNameView.setText(campaign.getAppName());
        }
        ImageLoader.getInstance().display(getContext(), adIconView, campaign.getIconUrl());
        mediaView.setNativeAd(campaign);
        adChoiceView.setCampaign(campaign);
        // The picture view is made visible earlier in this call but ends hidden here, so the
        // MTGMediaView carries the creative.
        adImage.setVisibility(View.GONE);
        nativeHandler.registerView(this, campaign);
    }

    public void initViews(Context context) {
        // Inflating with a null root drops the layout's own root parameters; addView then gives it
        // FrameLayout's defaults, which match the parent in both width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.bmh_mtg_feed_big_ad_layout, null);
        adImage = view.findViewById(R.id.adPic);
        lookDetailView = view.findViewById(R.id.lookDetailTv);
        adTitleView = view.findViewById(R.id.adTitle);
        adNameView = view.findViewById(R.id.adName);
        adIconView = view.findViewById(R.id.adIcon);
        bottomLayout = view.findViewById(R.id.bottomLL);
        adChoiceView = view.findViewById(R.id.mtgAdChoice);
        mediaView = view.findViewById(R.id.mtgView);
        addView(view);
    }
}
