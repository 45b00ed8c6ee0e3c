package com.rentenia.videosdk.tools;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Makes the status bar transparent over the page, with dark or light icons.
 */
public class StatusBarUtils {
    public static void setStatusBar(Activity activity, boolean darkFont) {
        // init() applies the chained settings; without it none of them take effect.
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(darkFont).init();
    }
}
