package com.cyrelia.charging.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarUtil {

    /**
     * Moves the view's content below the transparent status bar, growing a fixed height by as much.
     */
    public static void setPaddingSmart(Activity activity, View view) {
        int height = ImmersionBar.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows. Zero and negative values such as wrap_content or match_parent
        // are left alone, since the padding alone makes wrap_content taller.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        // Calling this twice adds the status bar height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Dark status bar icons, for light screens.
     */
    public static void darkMode(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }
}
