package com.cyrelia.charging.utils;

public class TimeUtils {

    /**
     * Minutes as hours and minutes, e.g. 250 gives "4小时10分钟".
     */
    public static String cal(int minutes) {
        // Negative minutes give negative parts, e.g. -70 gives "-1小时-10分钟".
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
