/*
 * Runs the bridge between a WebView page and native plugins. The constructor reads the
 * plugin-name-to-class table from an assets JSON file. onWebPageFinished injects window.mapp,
 * whose invoke turns a page call into a bridge URL. The host hands such URLs to
 * handleURLFromWebview, which decodes the arguments, finds or creates the plugin and calls its
 * execute with a callback context that later calls execGlobalCallback.
 */
package com.lz.aiwan.littlegame.utils.jsbridge;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * JS 桥服务：页面以 ldjsbridge://插件名/方法名?p=文字参数&j=JSON对象参数#回调号 调用，
 * 插件名对应的类由 assets 下的配置文件（PluginConfig.json）给出。
 */
public class LDJSService {

    private static final String TAG = "LDJSService";
    /**
     * invoke stores a callback under an increasing id only when one is given; object arguments
     * travel as j=JSON, others as p=text. execGlobalCallback deletes the entry before calling it,
     * so each callback runs at most once. The leading window.mapp|| keeps an existing mapp when
     * the script is injected again.
     */
    private static final String CORE_JS = "javascript:window.mapp=window.mapp||{n:0,cbs:{},"
            + "invoke:function(plugin,method,args,cb){var id='';if(cb){id=++mapp.n;mapp.cbs[id]=cb;}"
            + "var q=(args||[]).map(function(a){return typeof a=='object'?'j='+encodeURIComponent(JSON.stringify(a)):'p='+encodeURIComponent(a);}).join('&');"
            + "location.href='ldjsbridge://'+plugin+'/'+method+'?'+q+(id?'#'+id:'');},"
            + "execGlobalCallback:function(id,result){var cb=mapp.cbs[id];delete mapp.cbs[id];if(cb)cb(result);}};";

    private final WebView mWebView;
    private final LDJSActivityInterface mActivityInterface;
    private final Map<String, String> mPluginClasses = new HashMap<>();
    private final Map<String, LDJSPlugin> mPlugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String configFile) {
        mWebView = webView;
        mActivityInterface = activityInterface;
        try {
            InputStream in = activityInterface.getContext().getAssets().open(configFile);
            // The \A delimiter makes the whole file a single token.
            JSONArray plugins = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("plugins");
            in.close();
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                // A repeated pluginname keeps the later class.
                mPluginClasses.put(plugin.getString("pluginname"), plugin.getString("pluginclass"));
            }
        } catch (Exception e) {
            // On failure the table stays empty or partial, and calls to names not in it are logged
            // one by one.
            Log.e(TAG, "读取插件配置失败 " + configFile, e);
        }
    }

    /**
     * 页面加载完成后注入桥的 JS 部分（window.mapp）
     */
    public void onWebPageFinished() {
        // Must run before the page calls mapp.invoke.
        mWebView.loadUrl(CORE_JS);
    }

    public void readyWithEventName(String eventName) {
        mWebView.loadUrl("javascript:document.dispatchEvent(new Event('" + eventName + "'));");
    }

    public void handleURLFromWebview(String url) {
        try {
            Uri uri = Uri.parse(url);
            LDJSPlugin plugin = getPlugin(uri.getHost());
            if (plugin == null) {
                Log.e(TAG, "未配置的插件: " + url);
                return;
            }
            JSONArray args = new JSONArray();
            JSONObject jsonParams = new JSONObject();
            for (String value : uri.getQueryParameters("p")) {
                args.put(value);
            }
            // Keys of all j objects merge into one object; a repeated key keeps the later value.
            for (String value : uri.getQueryParameters("j")) {
                JSONObject object = new JSONObject(value);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    jsonParams.put(key, object.get(key));
                }
            }
            // A URL without a method path throws here and is logged by the catch below.
            String method = uri.getPathSegments().get(0);
            plugin.execute(method, new LDJSParams(args, jsonParams), new LDJSCallbackContext(uri.getFragment(), mWebView));
        } catch (Exception e) {
            Log.e(TAG, "执行失败: " + url, e);
        }
    }

    /**
     * Each plugin class is created once per name, by its public no-argument constructor on first
     * use, then cached.
     */
    private LDJSPlugin getPlugin(String name) throws Exception {
        LDJSPlugin plugin = mPlugins.get(name);
        if (plugin == null && mPluginClasses.containsKey(name)) {
            plugin = (LDJSPlugin) Class.forName(mPluginClasses.get(name)).newInstance();
            plugin.activityInterface = mActivityInterface;
            plugin.pluginInitialize();
            mPlugins.put(name, plugin);
        }
        return plugin;
    }
}
