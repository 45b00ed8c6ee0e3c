/*
 * Wraps one bridge call's arguments for plugins.
 */
package com.lz.aiwan.littlegame.utils.jsbridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面传来的参数：普通参数按顺序存放，JSON 对象参数按 key 存放
 */
public class LDJSParams {

    private final JSONArray mArgs;
    private final JSONObject mJsonParams;

    public LDJSParams(JSONArray args, JSONObject jsonParams) {
        mArgs = args;
        mJsonParams = jsonParams;
    }

    public String get(int index) {
        // optString gives empty text for an index past the end.
        return mArgs.optString(index);
    }

    public Object jsonParamForkey(String key) {
        // Null when the key was not passed.
        return mJsonParams.opt(key);
    }
}
