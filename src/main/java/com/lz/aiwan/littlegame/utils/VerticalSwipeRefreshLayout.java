/*
 * Swipe-to-refresh container that lets horizontal drags reach its children. It records the x of
 * each touch-down and stops intercepting once a move drifts sideways beyond the touch slop plus 40
 * pixels.
 */
package com.lz.aiwan.littlegame.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private float mPrevX;
    private int mTouchSlop;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 横向滑动超过阈值时不拦截，交给子视图处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float xDiff  = Math.abs(eventX - mPrevX);

                // With a slop of 24 px, a sideways drift of 65 px is left to the child, while 60
                // px still goes to SwipeRefreshLayout's own check.
                if (xDiff > (mTouchSlop + 40)) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
