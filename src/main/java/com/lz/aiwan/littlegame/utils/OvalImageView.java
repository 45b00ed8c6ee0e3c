/*
 * Clips each draw to the oval that fills the view's bounds.
 */
package com.lz.aiwan.littlegame.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 椭圆（宽高相等时为圆形）头像
 */
public class OvalImageView extends ImageView {

    private final Path mPath = new Path();

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One Path is reused and rebuilt on every draw, so a new size takes effect without
        // allocating.
        mPath.reset();
        mPath.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
