/*
 * Draws a circular progress indicator. It first draws a circle in roundColor, then an arc in
 * progressColor that starts at startAngle and sweeps progress/max of 360 degrees. Colors, widths,
 * max, style and start angle come from styled attributes. setProgress changes progress, clamps it
 * to max and requests a redraw. Style 0 draws a ring with an open arc, and style 1 draws a filled
 * disc with a pie sector.
 */
package com.rentenia.videosdk.widget.onlineearning;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rentenia.videosdk.R;

/**
 * 简单的圆形进度条
 * 自定义属性：边框/进度条颜色，边框宽度，进度条宽度（默认是边框宽度），进度最大值，圆形样式，起始角度
 */

public class SimpleRoundProgress extends View {
    /**
     * One Paint is reused for both shapes. onDraw resets stroke width and color before each shape,
     * and the paint style for styles 0 and 1.
     */
    private Paint paint = new Paint();
    /**
     * 边框颜色
     */
    private int roundColor;

    /**
     * 边框宽度
     */
    private float roundWidth;

    /**
     * 当前进度条颜色
     */
    private int progressColor;
    /**
     * 当前进度条宽度
     */
    private float progressWidth;

    /**
     * 进度条最大值
     */
    private int max;

    /**
     * 当前进度;
     */
    private int progress;

    /**
     * 起始角度
     */
    private int startAngle;

    /**
     * 圆形样式
     * 0 为空心圆
     * 1 为扇形
     */
    private int style;

    public SimpleRoundProgress(Context context) {
        this(context, null);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleRoundProgress);

        roundColor = array.getColor(R.styleable.SimpleRoundProgress_srp_roundColor, 0xffff0000);
        // The fallback 5f is in pixels, because getDimension returns raw pixels. progressWidth
        // falls back to whatever this resolves to.
        roundWidth = array.getDimension(R.styleable.SimpleRoundProgress_srp_roundWidth, 5f);
        progressColor = array.getColor(R.styleable.SimpleRoundProgress_srp_progressColor, 0xff00ff00);
        progressWidth = array.getDimension(R.styleable.SimpleRoundProgress_srp_progressWidth, roundWidth);
        max = array.getInteger(R.styleable.SimpleRoundProgress_srp_max, 100);
        style = array.getInt(R.styleable.SimpleRoundProgress_srp_style, 0);
        // In Canvas.drawArc, 0 degrees is the 3 o'clock position and angles grow clockwise, so the
        // default 90 starts the arc at the bottom.
        startAngle = array.getInt(R.styleable.SimpleRoundProgress_srp_startAngle, 90);
        array.recycle();
    }

    public synchronized int getProgress() {
        return progress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Only the width is used, so the center is (width/2, width/2). The whole circle shows only
        // when the view is at least as tall as it is wide.
        int radius = width / 2;
        // Insets the circle by half the stroke so the stroke stays inside the view. Width 200 and
        // roundWidth 10 give radius 100, offset 95, and a stroke covering 90 to 100.
        int offset = (int) (radius - roundWidth / 2);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        paint.setAntiAlias(true);
        // Any other style keeps the paint's previous style for the circle and draws no arc below.
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
        }
        canvas.drawCircle(radius, radius, offset, paint);

        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The arc bounds match the circle, so the progress stroke lies on the same ring.
        RectF rect = new RectF(radius - offset, radius - offset, radius + offset, radius + offset);
        // Integer math, e.g. 25 of 100 gives 90 degrees; a max of 0 draws no arc.
        int sweepAngle = max == 0 ? 0 : progress * 360 / max;
        switch (style) {
            case 0:
                canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
                break;
            case 1:
                // useCenter true joins the arc ends to the center, which gives a pie sector in the
                // filled style.
                canvas.drawArc(rect, startAngle, sweepAngle, true, paint);
                break;
        }

    }

    /**
     * Zero is allowed and draws no arc; current progress is not re-clamped and no redraw is posted.
     */
    public synchronized void setMax(int max) {
        if (max >= 0) {
            this.max = max;
        } else {
            throw
                    new IllegalArgumentException("max not less than 0");
        }
    }


    public synchronized void setProgress(int progress) {
        if (progress >= 0) {
            // Values above max are clamped, so 150 with max 100 becomes 100 and a full 360-degree
            // sweep. postInvalidate queues the redraw on the UI thread, so this can be called from
            // a worker thread.
            this.progress = progress > max ? max : progress;
            postInvalidate();
        } else {
            throw new IllegalArgumentException("progress not less than 0");
        }
    }
}
