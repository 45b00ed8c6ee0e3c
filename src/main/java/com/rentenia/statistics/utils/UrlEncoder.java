package com.rentenia.statistics.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a value (UTF-8) for a statistics query string.
 */
public class UrlEncoder {
    /**
     * UTF-8 is a charset every Java runtime must support, so the fallback that returns the value
     * unencoded is not expected to run.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
