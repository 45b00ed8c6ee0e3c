/*
 * Loads an image URL into an ImageView through Glide in one of three shapes: center-cropped,
 * circle-cropped, or center-cropped with rounded corners. A single shared instance serves every
 * caller.
 */
package com.rentenia.videosdk.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads pictures into image views with Glide.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).centerCrop().into(view);
    }

    /** A round avatar. */
    public void loadHeadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).circleCrop().into(view);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
     * image. The radius is in pixels.
     */
    public void loadRoundImage(Context context, ImageView view, String url, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }
}
