package com.lz.aiwan.littlegame.utils;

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
        char[] bb = strObj.toCharArray();
        byte[] bb2 = new byte[bb.length];
        for (int i = 0; i < bb.length; i++) {
            bb2[i] = (byte) bb[i];
        }
        byte[] btResult = md.digest(bb2);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < btResult.length; i++) {
            int val = btResult[i] & 0xff;
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }
}
