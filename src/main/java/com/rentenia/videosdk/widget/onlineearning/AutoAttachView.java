/*
 * Implements a FrameLayout that the user can drag within its parent and that, on release, bounces
 * to 15 dp from the left or right side. The side is chosen by the last finger x. Two styled
 * attributes switch dragging and snapping, and both default to on. onInterceptTouchEvent and
 * onTouchEvent share the previous touch point, the dragging flag and the parent bounds captured at
 * each ACTION_DOWN. Interception takes a gesture away from child views once the finger has moved
 * far enough. onTouchEvent then moves the view with setX and setY, clamped to the parent's
 * measured size, and starts the snap animation on ACTION_UP.
 */
package com.rentenia.videosdk.widget.onlineearning;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.rentenia.videosdk.R;
import com.blankj.utilcode.util.SizeUtils;

public class AutoAttachView extends FrameLayout {
    private static final String TAG = AutoAttachView.class.getSimpleName();

    private boolean dragEnabled;//能否拖拽
    /**
     * When false, a finished drag leaves the view where the last move put it, with no snap.
     */
    private boolean attachEnabled;

    /**
     * 是否在拖拽状态
     */
    private boolean dragging = false;

    /**
     * Raw screen coordinates of the previous touch point. They are set at ACTION_DOWN and, during
     * a drag in onTouchEvent, advanced on every in-bounds ACTION_MOVE.
     */
    private float downX;
    private float downY;

    /**
     * Parent size and window top, refreshed at each ACTION_DOWN. They bound both the finger check
     * and the view position.
     */
    private int parentHeight = 0;
    private int parentWidth = 0;
    private int parentTop = 0;

    public AutoAttachView(Context context) {
        this(context, null);
    }

    public AutoAttachView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAttachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Both flags default to true when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttachButton);
        attachEnabled = a.getBoolean(R.styleable.AttachButton_customIsAttach, true);
        dragEnabled = a.getBoolean(R.styleable.AttachButton_customIsDrag, true);
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (dragEnabled) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            int action = ev.getAction();
            switch (action) {
                // Records the same state as onTouchEvent's ACTION_DOWN. When a child consumes the
                // down event, this view's onTouchEvent never sees it, and the drag later relies on
                // these values.
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    downX = x;
                    downY = y;
                    // Get the parent container for bounds
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        int[] location = new int[2];
                        parent.getLocationInWindow(location);
                        parentHeight = parent.getMeasuredHeight();
                        parentWidth = parent.getMeasuredWidth();
                        parentTop = location[1];
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger outside the recorded bounds leaves result false, so the child keeps
                    // the gesture.
                    if (x >= 0 && x <= parentWidth && y >= parentTop && y <= parentTop + parentHeight) {
                        float deltaX = x - downX;
                        float deltaY = y - downY;
                        // Uses the larger axis distance from the down point, which stays fixed
                        // during interception. A move of (3, 4) px is not intercepted; (0, 6) is.
                        if (Math.max(Math.abs(deltaX), Math.abs(deltaY)) < 5) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    break;
                default:
                    break;
            }
        }
        // Falls back to FrameLayout's own decision when this view does not claim the gesture.
        if (!result) {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragEnabled) {
            float x = event.getRawX();
            float y = event.getRawY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    downX = x;
                    downY = y;
                    // Get the parent container for bounds
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        int[] location = new int[2];
                        parent.getLocationInWindow(location);
                        parentHeight = parent.getMeasuredHeight();
                        parentWidth = parent.getMeasuredWidth();
                        parentTop = location[1];
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (x >= 0 && x <= parentWidth && y >= parentTop && y <= parentTop + parentHeight) {
                        float deltaX = x - downX;
                        float deltaY = y - downY;

                        //判断是否在拖拽，如果不在，则判断是否可以拖拽
                        if (!dragging) {
                            //计算两点之间的距离
                            double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                            // Checked per event, because downX and downY advance on each move. A
                            // step of (3, 4) px has distance 5 and starts a drag, while a 1 px
                            // jitter does not. Once true, dragging stays set until the next
                            // ACTION_DOWN.
                            if (distance < 2) {
                                //如果没有移动或移动距离太小，则不进行拖拽
                                dragging = false;
                            } else {
                                //如果移动距离足够，则开始拖拽
                                dragging = true;
                            }
                        }

                        //设置新位置
                        float newLeft = getX();
                        float newTop = getY();
                        newLeft += deltaX;
                        newTop += deltaY;
                        // Clamping to 0..maxLeft and 0..maxTop keeps the view inside the parent.
                        // With parentWidth 1080 and width 200, a newLeft of 950 becomes 880.
                        float maxLeft = parentWidth - getWidth();
                        float maxTop = parentHeight - getHeight();
                        if (newLeft < 0) {
                            newLeft = 0;
                        } else if (newLeft > maxLeft) {
                            newLeft = maxLeft;
                        }
                        if (newTop < 0) {
                            newTop = 0;
                        } else if (newTop > maxTop) {
                            newTop = maxTop;
                        }
                        setX(newLeft);
                        setY(newTop);

                        // Need to know the new location
                        downX = x;
                        downY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (attachEnabled && dragging) {
                        // The final finger x decides which side to snap to.
                        int middleX = parentWidth / 2;
                        if (downX <= middleX) {
                            animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(SizeUtils.dp2px(15)).start();
                        } else {
                            animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(parentWidth - getWidth() - SizeUtils.dp2px(15)).start();
                        }

                    }

                    break;
                default:
                    break;
            }
        }

        // Until a drag starts, events get FrameLayout's default handling, so taps and clicks
        // behave normally. Later MOVE events arrive only if this view or a child consumed the
        // ACTION_DOWN.
        if (!dragging) {
            return super.onTouchEvent(event);
        }

        // Once dragging, every event up to and including ACTION_UP is consumed here. The release
        // never reaches super.onTouchEvent, so it does not produce a click.
        return dragging;
    }

}
