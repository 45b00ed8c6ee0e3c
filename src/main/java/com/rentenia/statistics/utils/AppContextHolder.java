package com.rentenia.statistics.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The application context, as given to the SDK's initSDK (Utils.init).
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        // This is only valid once Utils.init has run.
        return Utils.getApp();
    }
}
