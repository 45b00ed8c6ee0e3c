/*
 * Returns the lowercase hexadecimal MD5 of the string's UTF-8 bytes, always 32 characters, or an
 * empty string when the MD5 algorithm is unavailable.
 */
package com.lz.aiwan.littlegame.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

    public static String MD5(String strObj) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] input = strObj.getBytes(StandardCharsets.UTF_8);
        byte[] btResult = md.digest(input);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < btResult.length; i++) {
            // Masking maps the signed byte to 0..255, and the zero pad keeps two digits per byte,
            // so 0x0a gives "0a".
            int val = btResult[i] & 0xff;
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }
}
