/*
 * Gathers plain values for a statistics record from the platform and the utility library.
 */
package com.rentenia.statistics.utils;

import android.os.Build;

import com.rentenia.statistics.constants.EventType;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values of a statistics record.
 */
public class StatsUtils {
    public static String eventTypeName(EventType type) {
        // The enum constant's declared name.
        return type.name();
    }

    public static String deviceId() {
        return DeviceUtils.getAndroidID();
    }

    /** MD5 of the text, 32 hex digits. */
    public static String hash(String text) {
        return EncryptUtils.encryptMD5ToString(text);
    }

    public static String today() {
        // Today's date in the device's default time zone, formatted with Locale.US so the digits
        // stay ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static int screenWidth() {
        // Screen size in pixels.
        return ScreenUtils.getScreenWidth();
    }

    public static int screenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static String locale() {
        // Language and country, e.g. zh_CN.
        return Locale.getDefault().toString();
    }

    public static String buildId() {
        // Build.ID is the platform build label, not a device identifier.
        return Build.ID;
    }
}
