package com.rentenia.statistics.utils;

import com.blankj.utilcode.util.SPUtils;

import java.util.Locale;

/**
 * Device facts of a statistics record: the guid of the last SDK login and the language.
 */
public class DeviceInfo {
    public static String getLastGuid() {
        // Returns an empty string, not null, when no guid is stored.
        return SPUtils.getInstance("JWT_Name").getString("guid");
    }

    public static String getLanguage() {
        // The language code only, e.g. "en", without the region.
        return Locale.getDefault().getLanguage();
    }
}
