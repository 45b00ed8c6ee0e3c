/*
 * Shows a value counting from a start number to an end number, both parsed as BigDecimal so
 * decimal text keeps its exact digits. setNumberString starts a 0-to-1 animator over the current
 * duration. Each frame writes start plus the difference times the animated fraction, rounded half
 * up to the larger input scale. The end listener is read when the animation finishes and is called
 * last.
 */
package com.cyrelia.charging.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts from one number to another over the duration, keeping the larger number of decimals.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private long duration = 1000;
    private OnEndLisenter onEndLisenter;

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEndLisenter(OnEndLisenter onEndLisenter) {
        this.onEndLisenter = onEndLisenter;
    }

    public void setNumberString(String numberStart, String numberEnd) {
        // Text that is not a decimal number throws NumberFormatException here, before any
        // animation starts.
        final BigDecimal start = new BigDecimal(numberStart);
        BigDecimal end = new BigDecimal(numberEnd);
        final BigDecimal diff = end.subtract(start);
        final int scale = Math.max(start.scale(), end.scale());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Example: "1.5" to "3.25" gives scale 2 and diff 1.75; at fraction 0.5 the value is 1.5 +
        // 0.875 = 2.375, shown as "2.38".
        animator.addUpdateListener(animation -> setText(start.add(diff.multiply(new BigDecimal(animation.getAnimatedFraction())))
                .setScale(scale, RoundingMode.HALF_UP).toPlainString()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEndLisenter != null) {
                    onEndLisenter.onEndListener();
                }
            }
        });
        animator.start();
    }

    public interface OnEndLisenter {
        void onEndListener();
    }
}
