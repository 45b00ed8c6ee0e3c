/*
 * Shows a full-screen native video ad from the Mintegral SDK. Each constructor inflates the layout
 * and finds its child views; render sets the title, shows the cover image only when the campaign
 * has one, starts the media view with sound on, and registers this view with the MtgNativeHandler.
 * campaign and nativeHandler must be assigned before render; a null campaign makes render return
 * at once.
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
 * 全屏信息流
 */

public class MTGFullVideoAdView extends FrameLayout implements MtgAdRenderer {
    public MTGFullVideoAdView(Context context) {
        super(context);
        initViews(context);
    }

    public MTGFullVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MTGFullVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    ImageView adImage;
    TextView lookDetailView;
    TextView adTitleView;

    LinearLayout bottomLayout;

    MTGAdChoice adChoiceView;

    MTGMediaView mediaView;

    MtgNativeHandler nativeHandler;
    /**
     * Both fields are package-private and have no setter here; render uses nativeHandler without a
     * null check.
     */
    Campaign campaign;

    @Override
    public void render() {
        if (campaign == null) return;
        adImage.setVisibility(View.VISIBLE);
        // Title falls back to the app name when the description is empty, e.g. an empty
        // description with app name "X" shows "X".
        if (TextUtils.isEmpty(campaign.getAppDesc())) {
            adTitleView.setText(campaign.getAppName());
        } else {
            adTitleView.setText(campaign.getAppDesc());
        }
        // With no image URL the picture view is hidden so no empty frame shows over the video.
        if (!TextUtils.isEmpty(campaign.getImageUrl())) {
            ImageLoader.getInstance().display(adImage, campaign.getImageUrl());
        } else {
            adImage.setVisibility(View.GONE);
        }
        mediaView.setNativeAd(campaign);
        // Unlike the feed views, this one turns the video sound on.
        mediaView.setVideoSoundOnOff(true);
        adChoiceView.setCampaign(campaign);
        nativeHandler.registerView(this, campaign);
    }

    public void initViews(Context context) {
        // The inflated layout is added as the single child; with a null root it takes
        // FrameLayout's default full-size parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.bmh_mtg_full_video_ad_layout, null);
        adImage = view.findViewById(R.id.adPic);
        lookDetailView = view.findViewById(R.id.lookDetailTv);
        adTitleView = view.findViewById(R.id.adTitle);
        bottomLayout = view.findViewById(R.id.bottomLL);
        adChoiceView = view.findViewById(R.id.mtgAdChoice);
        mediaView = view.findViewById(R.id.mtgView);
        addView(view);
    }
}
