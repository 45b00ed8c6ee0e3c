/*
 * Entry points a host app calls to start the game SDK, open game screens, fetch the game list and
 * embed the game page. init sets up the process-wide ImageLoader from the Application.
 * openGameByGid and openGameRankByGid only build an Intent carrying the gid. getGameListData and
 * addGameView both post a form to the same h5game endpoint through HttpUtil and handle the answer
 * in a DataCallBack: the first turns the JSON into GameModel objects for an IGameListCallback, and
 * the second fetches the app config, configures a ResWebView, wires it to a new LDJSService stored
 * on the LzLittleGame singleton and loads the index page. webLoadJs then runs a named JavaScript
 * function inside such a view.
 */
package com.lz.aiwan.littlegame.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lz.aiwan.littlegame.activity.CommonWebViewActivity;
import com.lz.aiwan.littlegame.activity.H5GameActivity;
import com.lz.aiwan.littlegame.bean.GameModel;
import com.lz.aiwan.littlegame.bean.IGameListCallback;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSActivityInterface;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class LzUtil {

    /**
     * sdk 初始化，前提是宿主 application 要存在
     *
     * @param application
     */
    public static void init(Application application) {
        // With a null application the method returns silently and ImageLoader stays uninitialised.
        if (application == null) {
            return;
        }
        // 初始化多媒体加载类 application 留着 imageloader 需要 application 初始化
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(application).build();
        // ImageLoader is a singleton, so this configuration applies to every later
        // ImageLoader.getInstance() caller.
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 根据游戏 gid 打开游戏
     *
     * @param context
     * @param gid
     */
    public static void openGameByGid(Context context, String gid) {
        // A null context or an empty gid makes the call a no-op, and no error is reported.
        if (context != null && !TextUtils.isEmpty(gid)) {
            // Below API 23 the game is not opened and only a short toast is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(context, "手机系统版本过低，暂无法体验", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(context, H5GameActivity.class);
                // The gid travels under the "gid" extra key, the same key the rank screen below
                // uses.
                intent.putExtra("gid", gid);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 根据游戏 gid 打开游戏排行榜
     *
     * @param context
     * @param gid
     */
    public static void openGameRankByGid(Context context, String gid) {
        // Unlike openGameByGid there is no API level check, so the rank page opens on any version.
        if (context != null && !TextUtils.isEmpty(gid)) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("gid", gid);
            context.startActivity(intent);
        }
    }

    /**
     * 分类获取游戏列表信息
     *
     * @param context  上下文
     * @param gametype 分类index 如：-1、6（传参时前后不要加空格）
     * @param callback
     */
    public static void getGameListData(Context context, final String gametype, final IGameListCallback callback) {
        // The outer try only guards request setup; parse errors are caught inside requestSuccess.
        try {
            // Missing input is reported synchronously with code -101 before any request is made;
            // with a null callback the failure is silent.
            if (context == null || TextUtils.isEmpty(gametype)) {
                if (callback != null) {
                    callback.onGameListCallBack(-101, null, "传入参数为空");
                }
                return;
            }
            // action selects the server operation and gametype the category, such as "-1" or "6".
            Map<String, String> tmpParamMapString = new HashMap<>();
            tmpParamMapString.put("action", "getGameList");
            tmpParamMapString.put("gametype", gametype);

            // The outcome reaches the caller only through the IGameListCallback driven by this
            // DataCallBack, never as a return value.
            HttpUtil.postFormRequest(context, "https://api.example//api/h5game.ashx", tmpParamMapString, "", new HttpUtil.DataCallBack() {

                @Override
                public void requestSuccess(final String result) throws Exception {
                    try {
                        // Code -100 covers an empty body, unparsable JSON, any parse exception and
                        // a network failure, while -101 is used only for bad input.
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onGameListCallBack(-100, null, "返回数据为空");
                            }
                            return;
                        }
                        JSONObject mJsonObject = JsonUtil.JsonStringFormat(result);
                        if (mJsonObject == null) {
                            if (callback != null) {
                                callback.onGameListCallBack(-100, null, "返回数据有误：" + result);
                            }
                            return;
                        }
                        // Status defaults to -1 when absent, and a server status of 0 is remapped
                        // to 200. For example, {"status":0} yields 200, {"status":3} yields 3, and
                        // a missing status yields -1.
                        int status = -1;
                        if (mJsonObject.has("status")) {
                            status = mJsonObject.getInt("status");
                        }
                        if (status == 0) {
                            status = 200;
                        }

                        // A missing items array leaves the list empty but non-null, so even a
                        // non-success status delivers an empty list rather than null.
                        JSONArray mJSONArray = null;
                        if (mJsonObject.has("items")) {
                            mJSONArray = mJsonObject.getJSONArray("items");
                        }

                        List<GameModel> mListModel = new ArrayList<>();
                        if (mJSONArray != null) {
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                GameModel mGameModel = new GameModel();

                                // Each element is cast to JSONObject; a non-object entry throws
                                // and ends in the -100 catch below, which drops every game parsed
                                // so far.
                                JSONObject o = (JSONObject) mJSONArray.get(i);
                                if (o.has("GID")) {
                                    // Each string field is URL-decoded with the one-argument
                                    // URLDecoder.decode, which also turns '+' into a space, so
                                    // "a%20b+c" becomes "a b c". An absent key leaves that
                                    // GameModel field unset.
                                    mGameModel.setGid(URLDecoder.decode(o.getString("GID")));
                                }
                                if (o.has("GNAME")) {
                                    mGameModel.setGname(URLDecoder.decode(o.getString("GNAME")));
                                }
                                if (o.has("ICON")) {
                                    mGameModel.setIcon(URLDecoder.decode(o.getString("ICON")));
                                }
                                if (o.has("BIGICON")) {
                                    mGameModel.setBigicon(URLDecoder.decode(o.getString("BIGICON")));
                                }
                                if (o.has("PLAYCNT")) {
                                    mGameModel.setPlaycnt(URLDecoder.decode(o.getString("PLAYCNT")));
                                }
                                if (o.has("TAG")) {
                                    mGameModel.setTag(URLDecoder.decode(o.getString("TAG")));
                                }
                                if (o.has("PLAYEDTAG")) {
                                    mGameModel.setPlayedtag(URLDecoder.decode(o.getString("PLAYEDTAG")));
                                }
                                if (o.has("TOTALAWARD")) {
                                    mGameModel.setTotalaward(URLDecoder.decode(o.getString("TOTALAWARD")));
                                }
                                if (o.has("UNIT")) {
                                    mGameModel.setUnit(URLDecoder.decode(o.getString("UNIT")));
                                }
                                // Every GameModel built here gets a non-null awards list, which is
                                // empty when AWARDS is absent.
                                List<GameModel.Awards> tmpList = new ArrayList<>();
                                if (o.has("AWARDS")) {
                                    // getJSONArray throws when AWARDS is not an array, and that
                                    // path ends in the -100 catch.
                                    JSONArray mJSONArrayAwards = o.getJSONArray("AWARDS");
                                    if (mJSONArrayAwards != null) {
                                        for (int i1 = 0; i1 < mJSONArrayAwards.length(); i1++) {
                                            // Awards is an inner class, so each instance is
                                            // created through its owning GameModel.
                                            GameModel.Awards m = mGameModel.new Awards();

                                            JSONObject so = (JSONObject) mJSONArrayAwards.get(i1);
                                            if (so.has("DLEVEL")) {
                                                m.setDlevel(URLDecoder.decode(so.getString("DLEVEL")));
                                            }
                                            if (so.has("NEEDSCORE")) {
                                                m.setNeedscore(URLDecoder.decode(so.getString("NEEDSCORE")));
                                            }
                                            if (so.has("RWMONEY")) {
                                                m.setRwmoney(URLDecoder.decode(so.getString("RWMONEY")));
                                            }
                                            if (so.has("UNIT")) {
                                                m.setUnit(URLDecoder.decode(so.getString("UNIT")));
                                            }
                                            if (so.has("USERSTATUS")) {
                                                m.setUserstatus(URLDecoder.decode(so.getString("USERSTATUS")));
                                            }

                                            tmpList.add(m);
                                        }
                                    }
                                }
                                mGameModel.setAwards(tmpList);

                                mListModel.add(mGameModel);
                            }
                        }

                        // msg defaults to an empty string and, unlike the item fields, is passed
                        // through without URL decoding.
                        String msg = "";
                        if (mJsonObject.has("msg")) {
                            msg = mJsonObject.getString("msg");
                        }

                        if (callback != null) {
                            callback.onGameListCallBack(status, mListModel, msg);
                        }
                    } catch (Exception e) {
                        // Any JSON or decoding failure lands here, so the caller gets -100 with
                        // the exception message and a null list, never a partial one.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onGameListCallBack(-100, null, "返回数据有误：" + e.getMessage());
                        }
                    }
                }

                @Override
                public void requestFailure(Request request, IOException ex) {
                    // Network failures also map to -100, with the request text and the exception
                    // message joined in msg.
                    try {
                        if (callback != null) {
                            callback.onGameListCallBack(-100, null, "请求失败：" + request.toString() + "=======" + ex.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while starting the request is only logged, and the callback is not
            // called in that case.
            e.printStackTrace();
        }
    }

    /**
     * 添加游戏到父容器中
     *
     * @param tmpViewGroup 要添加游戏的父容器
     * @param context      上下文
     */
    public static WebView addGameView(final ViewGroup tmpViewGroup, Activity context) {
        // Returns null for a null container or activity. Otherwise it returns the ResWebView
        // created here whatever the config request's outcome. The view is configured, loaded and
        // added to the container only inside requestSuccess, so it stays empty and detached if the
        // request fails or the status is not "0".
        if (tmpViewGroup == null) {
            return null;
        }
        if (context == null) {
            return null;
        }
        final Activity tmpContext = context;
        // This one ResWebView is shared by the return value, the settings code and the LDJSService
        // built below.
        final ResWebView webView = new ResWebView(context);
        Map<String, String> tmpParamMapString = new HashMap<>();
        tmpParamMapString.put("action", "getAppConfig");
        HttpUtil.postFormRequest(context, "https://api.example//api/h5game.ashx", tmpParamMapString, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestSuccess(final String result) throws Exception {
                JSONObject mJsonObject = JsonUtil.JsonStringFormat(result);
                if (mJsonObject == null) {
                    return;
                }
                // getString turns a numeric 0 into "0", so both a number and a string match. A
                // missing status or indexurl key throws a JSONException out of requestSuccess,
                // which is declared to throw Exception.
                if ("0".equals(mJsonObject.getString("status"))) {
                    final String indexurl = URLDecoder.decode(mJsonObject.getString("indexurl"));
                    // The container is emptied before the game view is attached, so each
                    // successful call replaces whatever the container held.
                    tmpViewGroup.removeAllViews();
                    WebSettings ws = webView.getSettings();
                    // The user agent is set before loadUrl so that the first page request already
                    // carries it.
                    HttpUtil.setWebViewUserAgent(tmpContext, webView);//设置ua
                    ws.setSavePassword(false);// 不保存webview的密码，防止webview因为漏洞导致敏感信息泄露，这会导致安全扫描问题
                    ws.setAllowFileAccess(false);//禁止webview通过file域读取本地文件，防止本地敏感文件不受保护导致敏感信息泄露，这会导致安全扫描问题
                    ws.setAllowFileAccessFromFileURLs(false);
                    ws.setAllowUniversalAccessFromFileURLs(false);
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");//防止webview存在searchBoxJavaBridge_接口遭到攻击

                    webView.removeJavascriptInterface("accessibility");//防止webview存在accessibility接口遭到攻击
                    webView.removeJavascriptInterface("accessibilityTraversal");//防止webview存在accessibilityTraversal接口遭到攻击

                    // JavaScript and DOM storage are enabled for the H5 game page and for the
                    // ldjsbridge URLs its scripts trigger.
                    ws.setDomStorageEnabled(true);
                    ws.setJavaScriptEnabled(true);
                    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    ws.setUseWideViewPort(true);
                    ws.setLoadWithOverviewMode(true);
                    ws.setJavaScriptCanOpenWindowsAutomatically(true);
                    ws.setPluginState(WebSettings.PluginState.ON);
                    ws.setBuiltInZoomControls(true); //设置webview支持缩放
                    ws.setSaveFormData(true);
                    ws.setSupportZoom(false);
                    // LOAD_NO_CACHE makes each load come from the network, so page updates appear
                    // at once but nothing is served from cache.
                    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    ws.setDefaultTextEncodingName("UTF-8");
                    ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    // A fixed 100% text zoom keeps the game layout independent of the system
                    // font-size setting.
                    ws.setTextZoom(100);
                    try {
                        // 5.0起不允许 https 页面加载 http 内容
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty WebChromeClient gives JavaScript dialogs and window events the
                    // default WebChromeClient handling.
                    webView.setWebChromeClient(new WebChromeClient() {
                    });
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // ldjsbridge URLs are bridge messages from the page; returning true
                            // keeps the WebView from navigating to them. The service is read from
                            // the LzLittleGame singleton at call time, so a later addGameView call
                            // redirects this view's messages to the newer service.
                            if (url.startsWith("ldjsbridge")) {
                                LzLittleGame.getInstance().jsBridgeService.handleURLFromWebview(url);
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // 证书校验失败时取消加载
                            handler.cancel();
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);

                            // isWebviewStarted pairs each start with a finish. The ready event
                            // fires only for a finish that follows a start, and the flag is
                            // cleared after every finish, so a repeated finish for the same load
                            // does not fire it again.
                            LzLittleGame.getInstance().isWebviewStarted = true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            if (LzLittleGame.getInstance().isWebviewStarted) {
                                // onWebPageFinished runs before the LDJSBridgeServiceReady event
                                // is sent to the page.
                                LzLittleGame.getInstance().jsBridgeService.onWebPageFinished();
                                LzLittleGame.getInstance().jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                            }
                            LzLittleGame.getInstance().isWebviewStarted = false;
                        }
                    });
                    // The service is assigned before loadUrl, so it exists before the page can
                    // send bridge URLs. It gets the Activity, the application context and the
                    // PluginConfig.json name, and it replaces any service an earlier call stored.
                    LzLittleGame.getInstance().jsBridgeService = new LDJSService(webView, new LDJSActivityInterface() {
                        @Override
                        public Activity getActivity() {
                            return tmpContext;
                        }

                        @Override
                        public Context getContext() {
                            return tmpContext.getApplicationContext();
                        }
                    }, "PluginConfig.json");
                    // The decoded indexurl is passed through HttpUtil.joinUrlConfig, and the
                    // result is both loaded and logged.
                    String url = HttpUtil.joinUrlConfig(tmpContext, indexurl, "", null);
                    webView.loadUrl(url);

                    // 父容器添加 H5 游戏
                    ViewGroup.LayoutParams tmpLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // addView throws if the view already has a parent, for example if this same
                    // ResWebView were added a second time; the failure is only logged.
                    try{
                        Log.e("addGameView" , " 开始add : " + url);
                        webView.setLayoutParams(tmpLayoutParams);
                        tmpViewGroup.addView(webView);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e("addGameView" , " add异常 " + e.getMessage());
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException ex) {
                // On network failure only a log line is written, and the returned WebView stays
                // empty and detached.
                Log.e("addGameView" , " 添加游戏接口失败 " + ex.getMessage());
            }
        });
        return webView;
    }

    /**
     * 调用 H5 js 方法
     *
     * @param methodStr JS方法名称
     * @param params    JS方法参数（可选）
     */
    public static void webLoadJs(final ResWebView webView, final String methodStr, Object... params) {
        // Builds a javascript: URL that calls methodStr only if the page defines it as a function,
        // wrapped in try/catch so that a missing function or a script error is ignored. A null
        // view or empty name does nothing.
        if (webView == null || TextUtils.isEmpty(methodStr)) {
            return;
        }
        if (params == null || params.length <= 0) {
            // View.post runs loadUrl on the view's UI thread, so this method may be called from
            // any thread, but the script runs later rather than before it returns.
            webView.post(new Runnable() {
                public void run() {
                    String jsStr = "javascript:try { if (typeof (" + methodStr + ") == 'function') {" + methodStr + "()  }                 } catch (e) {                }";
                    webView.loadUrl(jsStr);
                }
            });
            return;
        }

        // methodStr is inserted verbatim, so it must be a valid JavaScript name or expression for
        // a function.
        String methodResultStr = "javascript:try {if (typeof (" + methodStr + ") == 'function') {" + methodStr + "(";
        for (Object methodParams : params) {
            // A null argument is sent as an empty string, ''.
            if (methodParams == null) {
                methodParams = "";
            }
            // Strings are single-quoted after escaping backslashes, quotes and line breaks, while
            // other objects are appended unquoted via toString. For example, ("a'b", 3, null)
            // produces f('a\'b',3,'').
            if (methodParams instanceof String) {
                // 转义字符串参数，避免破坏 JS 语句
                String escaped = ((String) methodParams).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                methodResultStr += ("'" + escaped + "',");
            } else {
                methodResultStr += (methodParams + ",");
            }
        }

        // Each parameter leaves a trailing comma, and the last one is removed here before the call
        // is closed.
        if (methodResultStr.endsWith(",")) {
            methodResultStr = methodResultStr.substring(0, methodResultStr.length() - 1);
        }
        methodResultStr += ")  }                 } catch (e) {                }";
        // A final copy is needed because the Runnable cannot capture the reassigned
        // methodResultStr.
        final String finalMethodResultStr = methodResultStr;
        webView.post(new Runnable() {
            public void run() {
                webView.loadUrl(finalMethodResultStr);
            }
        });
    }
}
