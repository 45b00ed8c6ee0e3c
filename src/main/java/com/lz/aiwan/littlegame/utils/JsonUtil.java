/*
 * Parses JSON text into org.json objects; a JSONException is printed and swallowed, so callers get
 * null instead.
 */
package com.lz.aiwan.littlegame.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {


    /**
     * Reads only the first JSON value; if that value is not an object, for example an array, the
     * cast throws an uncaught ClassCastException.
     */
    public static JSONObject JsonStringFormat(String strObject) {
        JSONObject jsonStr = null;
        JSONTokener jsonTokener = new JSONTokener(strObject);
        try {
            jsonStr = (JSONObject) jsonTokener.nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }



    public static JSONArray JsonListFormat(String strObject) {
        JSONArray jsonAr = null;
        try {

            jsonAr = new JSONArray(strObject);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonAr;
    }
}
