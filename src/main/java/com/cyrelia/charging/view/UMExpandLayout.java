/*
 * Animates its own height between 0 and the content's natural height to fold and unfold its
 * children. isExpand records the target state as soon as expand or collapse is called. The end
 * listener reads it to decide whether to restore WRAP_CONTENT, so later content changes resize an
 * open section while a closed one stays at 0.
 */
package com.cyrelia.charging.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Section that folds its content away and back with a height animation.
 */
public class UMExpandLayout extends FrameLayout {
    private static final long DURATION = 300;
    private boolean isExpand;

    public UMExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs layout params, so call it once the view is in a parent; true leaves the height as laid
     * out.
     */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            getLayoutParams().height = 0;
            requestLayout();
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void expand() {
        isExpand = true;
        // Measures at the current width with no height limit to learn the full content height
        // before the view has grown.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, getMeasuredHeight());
    }

    public void collapse() {
        isExpand = false;
        // Starts from the present height, so a partly open section closes from where it is.
        animateHeight(getHeight(), 0);
    }

    private void animateHeight(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            getLayoutParams().height = (int) animation.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isExpand) {
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    requestLayout();
                }
            }
        });
        animator.start();
    }
}
