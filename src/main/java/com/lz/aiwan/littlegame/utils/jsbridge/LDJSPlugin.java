/*
 * Base of bridge plugins: LDJSService sets activityInterface before pluginInitialize, so
 * initialization can already use the host. The service ignores execute's return value.
 */
package com.lz.aiwan.littlegame.utils.jsbridge;

import org.json.JSONException;

/**
 * 插件基类：由 LDJSService 按 PluginConfig.json 创建，页面的调用交给 execute
 */
public abstract class LDJSPlugin {

    public LDJSActivityInterface activityInterface;

    public void pluginInitialize() {
    }

    /**
     * @return 是否处理了该方法
     */
    public abstract boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException;
}
