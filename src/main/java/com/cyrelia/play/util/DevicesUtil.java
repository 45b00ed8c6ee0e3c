/*
 * Returns App's OAID, either raw or as an MD5 hex string. When App marks OAID as unsupported, it
 * returns a failure text ending in App's error code instead.
 */
package com.cyrelia.play.util;

import com.cyrelia.play.App;

public class DevicesUtil {

    public static String getOaid() {

        return App.isSupportOaid() ? App.getOaid() : "获取失败，ErrorCode: " + App.getErrorCode();
    }
    public static String getMD5Oaid() {

        return App.isSupportOaid() ? EncryptUtils.encoderByMd5(App.getOaid()) : "获取失败，ErrorCode: " + App.getErrorCode();
    }

}
