/*
 * Splits a URL into its base and a map of query parameters, without percent-decoding anything.
 */
package com.cyrelia.play.util;

import java.util.HashMap;
import java.util.Map;

public class URLUtil {


    public static UrlEntity parse(String url) {

        UrlEntity result = new UrlEntity();
        // For null or blank input, both baseUrl and params stay null.
        if(url == null)
            return result;
        url = url.trim();
        if(url.equals(""))
            return result;
        String[] urlParts = url.split("\\?");
        result.baseUrl = urlParts[0];
        // A bare trailing "?" also ends here, because split drops trailing empty strings: "a?"
        // gives just ["a"], so params stays null.
        if (urlParts.length == 1) {
            return result;
        }
        // Only the text between the first and the second "?" is read.
        String query = urlParts[1];
        String[] params = query.split("&");
        result.params = new HashMap<String, String>();
        for (String param : params) {
            // "x=1=2" gives the value "1", and a repeated name keeps its later value.
            String[] pair = param.split("=");
            String name = pair[0];
            // 无值的参数（如 "a=" 或 "a"）记为空串
            String value = pair.length > 1 ? pair[1] : "";
            result.params.put(name, value);
        }
        return result;
    }

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }

}
