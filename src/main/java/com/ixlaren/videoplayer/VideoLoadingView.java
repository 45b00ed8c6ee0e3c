/*
 * Draws a thin horizontal bar that grows outward from the centre of the view, as an animated
 * loading indicator. The bar colour comes from a styled attribute. Its alpha is recomputed on
 * every frame from how wide the bar is relative to the view. After start(), the handler repeatedly
 * invalidates the view and reschedules itself every mTimePeriod milliseconds. Each onDraw call
 * advances the bar one step. release() and reset() stop the loop by removing the pending message.
 */
package com.ixlaren.videoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Pattern;

/**
 * 视频加载view
 */
public class VideoLoadingView extends View {

    private int mCurrentState;
    public static final int STATE_PRE = 0;//准备中...
    public static final int STATE_DOWNLOADING = 1;//供应中...

    private int mTimePeriod = 50;//time interval
    private int mWidth;
    private int mHeight;

    private int mDefaultWidth;
    private int mDefaultHeight;
    private int mMinProgressWidth;
    private int mProgressWidth;

    private Paint mPaint;
    private Handler mHandler;

    private String mColor;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);

        String color = array.getString(R.styleable.LoadingView_progressColor);
        mDefaultWidth = (int) array.getDimension(R.styleable.LoadingView_minWidth, 600);
        mDefaultHeight = (int) array.getDimension(R.styleable.LoadingView_minHeight, 5);
        mMinProgressWidth = (int) array.getDimension(R.styleable.LoadingView_minProgressWidth, 100);
        mProgressWidth = mMinProgressWidth;

        // matches() must cover the whole string, so only '#' followed by exactly six hex digits is
        // accepted. An eight-digit value with alpha throws instead.
        Pattern p = Pattern.compile("^#[A-Fa-f0-9]{6}");
        if (color == null) {
            mColor = "#808080";
        } else if (p.matcher(color).matches()) {
            mColor = color;
        } else {
            throw new IllegalArgumentException("wrong color string type!");
        }
        array.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        // Each message triggers a redraw and posts the next message, so the loop runs until
        // message 1 is removed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                invalidate();
                sendEmptyMessageDelayed(1,mTimePeriod);
                mCurrentState = STATE_DOWNLOADING;
            }
        };
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /*****
     * 释放资源
     */
    public void release(){
        mHandler.removeMessages(1);
        mCurrentState = STATE_PRE;
    }

    /*****
     * 重置
     */
    public void reset(){
        mHandler.removeMessages(1);
        mCurrentState = STATE_PRE;
    }

    /*****
     * 启动progressView
     */
    public void start() {
        mCurrentState = STATE_DOWNLOADING;
        mHandler.sendEmptyMessageDelayed(1, mTimePeriod);
    }

    /*****
     * 设置动画频率
     */
    public void setTimePeriod(int timePeriod) {
        // Zero or negative periods are ignored and the previous period is kept.
        if (timePeriod > 0) {
            this.mTimePeriod = timePeriod;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getValue(widthMeasureSpec, true), getValue(heightMeasureSpec, false));
    }

    /**
     * EXACTLY returns the given size. AT_MOST caps the default at the available size: a
     * wrap_content width with 1080 px available gives min(600, 1080) = 600. UNSPECIFIED and any
     * other mode fall back to the defaults.
     */
    private int getValue(int meaSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(meaSpec);
        int size = MeasureSpec.getSize(meaSpec);
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                if (isWidth) {
                    result = Math.min(mDefaultWidth, size);
                } else {
                    result = Math.min(mDefaultHeight, size);
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                if (isWidth) {
                    result = mDefaultWidth;
                } else {
                    result = mDefaultHeight;
                }
                break;
            default:
                if (isWidth) {
                    result = mDefaultWidth;
                } else {
                    result = mDefaultHeight;
                }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // The view must be at least as wide as the starting bar width, otherwise layout fails with
        // an exception.
        if (w < mMinProgressWidth) {
            throw new IllegalArgumentException("the progressWidth must less than mWidth");
        }

        // With stroke width equal to the view height, the drawn line fills the full height.
        mPaint.setStrokeWidth(h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mWidth == 0) {
            return;
        }

        // The bar widens by 100 px per frame and snaps back to the minimum once it reaches the
        // view width. With a width of 600 and a minimum of 100, it steps 100, 200, …, 600, then
        // 100 again.
        if (mProgressWidth < mWidth) {
            mProgressWidth += 100;
        } else {
            mProgressWidth = mMinProgressWidth;
        }

        int alpha;
        // Take a width of 600. At progress 100 (under 150) the alpha is 255 - 30*100/150 = 235. At
        // 300 (under 400) it is 225 + 30*300/400 = 247. At 600 it is 225 - 30 = 195.
        if (mProgressWidth < mWidth / 4) {
            alpha = 255 - 30 * mProgressWidth / (mWidth / 4);
        } else if (mProgressWidth < mWidth * 2 / 3) {
            alpha = 225 + 30 * mProgressWidth / (mWidth * 2 / 3);
        } else {
            alpha = 225 - 30 * mProgressWidth / mWidth;
        }
        alpha = alpha > 255 ? 255 : alpha;
        alpha = alpha < 80 ? 80 : alpha;
        // Clamping to at least 80 keeps the hex string at two digits. Prefixing it to the six
        // colour digits forms a valid #AARRGGBB string.
        String tmp = Integer.toHexString(alpha);
        int color = Color.parseColor("#" + tmp + mColor.substring(1, mColor.length()));

        mPaint.setColor(color);
        // The line is centred horizontally on the view and drawn at half the default height.
        canvas.drawLine(mWidth / 2 - mProgressWidth / 2, mDefaultHeight / 2,
                mWidth / 2 + mProgressWidth / 2, mDefaultHeight / 2, mPaint);
    }
}
