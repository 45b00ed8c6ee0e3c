/*
 * Shows a web page in a WebView, taking its address either straight from the intent's "url" extra
 * or by posting the "gid" extra to a server and reading "pageurl" from a JSON reply whose status
 * is "0". Navigations starting with "ldjsbridge" go to the LDJSService bridge instead of the
 * WebView. When a load that fired a start callback finishes, the bridge is notified and readied
 * with an event name. The current page reloads on pull-to-refresh, and on each resume after the
 * first unless the loaded address carried stoprefresh=1. The activity finishes itself when no
 * address can be obtained.
 */
package com.lz.aiwan.littlegame.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lz.aiwan.littlegame.R;
import com.lz.aiwan.littlegame.utils.HttpUtil;
import com.lz.aiwan.littlegame.utils.JsonUtil;
import com.lz.aiwan.littlegame.utils.ResWebView;
import com.lz.aiwan.littlegame.utils.VerticalSwipeRefreshLayout;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSActivityInterface;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSService;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CommonWebViewActivity extends Activity implements View.OnClickListener, LDJSActivityInterface, SwipeRefreshLayout.OnRefreshListener {

    private VerticalSwipeRefreshLayout mPull2Refresh;
    private RelativeLayout mRelativeBack;
    private TextView mTextTitle;
    private ResWebView mWebView;
    private LDJSService jsBridgeService;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so the bridge is told only about finish
     * callbacks that followed a start callback.
     */
    private boolean isWebviewStarted = false;
    /**
     * Bound to the main looper so the delayed spinner stop posted in onRefresh runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String stoprefresh;//为"1"时，页面从后台恢复时不重新加载
    /**
     * True until the first onResume, which follows onCreate; that resume skips the reload because
     * initView has already started loading.
     */
    private boolean mBooleanFristin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        initView();
    }

    /**
     * Order matters here: the WebViewClient callbacks dereference jsBridgeService, so the service
     * is created before any loadUrl call, and in the gid path the load happens only after the
     * server replies.
     */
    private void initView() {
        mPull2Refresh = findViewById(R.id.refresh);
        mPull2Refresh.setOnRefreshListener(this);
        mRelativeBack = findViewById(R.id.rl_aiwan_back);
        mRelativeBack.setOnClickListener(this);
        mTextTitle = findViewById(R.id.top_title);
        mWebView = findViewById(R.id.mywebview);
        WebSettings settings = mWebView.getSettings();
        HttpUtil.setWebViewUserAgent(this, mWebView);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Removing these names means page script finds no Java object under them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBuiltInZoomControls(true);
        settings.setSaveFormData(true);
        settings.setSupportZoom(false);
        // With LOAD_NO_CACHE, every load, including the reloads from onResume and onRefresh, goes
        // to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setTextZoom(100);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge calls arrive as navigations; returning true hands the URL to the service
                // and keeps the WebView on its current page.
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时中止加载
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the spinner as soon as a load ends, which may come before the 3-second
                // fallback posted in onRefresh.
                if (mPull2Refresh != null) {
                    mPull2Refresh.setRefreshing(false);
                }
                // A finish with no matching start since the last finish is skipped, so the bridge
                // is not readied twice for one load.
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                }
                isWebviewStarted = false;
                if (mTextTitle != null) {
                    mTextTitle.setText(view.getTitle());
                }
            }
        });
        // The service is built once and shared by every later load and bridge URL.
        if (jsBridgeService == null) {
            jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json"); // 初始化LDJSService时,需要初始化PluginConfig.json插件配置文件,以及网页页面
        }
        String url = getIntent().getStringExtra("url");
        String gid = getIntent().getStringExtra("gid");
        // With neither extra there is nothing to show; when both are set, "url" wins and "gid" is
        // ignored.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(gid)) {
            finish();
        } else {
            if (!TextUtils.isEmpty(url)) {
                url = HttpUtil.joinUrlConfig(this, URLDecoder.decode(url), "", null);
                Map map = getUrlParam(url);
                // Only a non-empty value is stored, so a page without the parameter leaves
                // stoprefresh null and resumes will reload it.
                if (map != null && !TextUtils.isEmpty((String) map.get("stoprefresh"))) {
                    stoprefresh = (String) map.get("stoprefresh");
                }
                mWebView.loadUrl(url);
            } else {
                loadWithGid(gid);
            }
        }
    }

    private void loadWithGid(String gid) {
        if (TextUtils.isEmpty(gid)) {
            finish();
            return;
        }
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("action", "getGameDetail");
        mapParam.put("gid", gid);
        // The request is asynchronous; until a callback loads a URL, the WebView has no URL, so
        // refresh and resume do nothing.
        HttpUtil.postFormRequest(this, "https://api.example//api/h5game.ashx", mapParam, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    finish();
                    return;
                }
                JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
                if (jsonObject == null) {
                    finish();
                    return;
                }
                // A status other than "0" leaves the activity open with nothing loaded; only an
                // empty reply, unparseable JSON, an empty pageurl or a request failure close it.
                if ("0".equals(jsonObject.getString("status"))) {
                    String url = "";
                    if (jsonObject.has("pageurl")) {
                        url = jsonObject.getString("pageurl");
                    }
                    if (TextUtils.isEmpty(url)) {
                        finish();
                        return;
                    }
                    url = URLDecoder.decode(url);
                    url = HttpUtil.joinUrlConfig(CommonWebViewActivity.this, url, "", null);
                    Map map = getUrlParam(url);
                    if (map != null && !TextUtils.isEmpty((String) map.get("stoprefresh"))) {
                        stoprefresh = (String) map.get("stoprefresh");
                    }
                    mWebView.loadUrl(url);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return from background unless stoprefresh is "1", skipping the very first
        // resume.
        if (!"1".equals(stoprefresh)) {
            if (!mBooleanFristin) {
                loadUrl();
            }
        }
        mBooleanFristin = false;
    }

    /**
     * Returns key to value for the query part; for "page?stoprefresh=1&x=&a=b=c" the result is
     * {stoprefresh=1}, since x has an empty value and a=b=c splits into three parts.
     */
    private Map getUrlParam(String url) {
        Map<String, String> data = new HashMap<String, String>();
        if ((url == null) || ("".equals(url.trim()))) {
            return data;
        }
        // With no "?", indexOf gives -1, so startIndex is 0 and the whole string is scanned as a
        // query.
        int startIndex = url.indexOf("?") + 1;
        int endIndex = url.length();
        url = url.substring(startIndex, endIndex);
        // Without any "=", no pair can qualify, so the empty map is returned early.
        if (url.indexOf("=") == -1) {
            return data;
        }
        String[] kvs = url.split("&");
        for (int i = 0; i < kvs.length; i++) {
            String kv = kvs[i];
            if ((kv == null) || ("".equals(kv.trim())) || (kv.indexOf("=") == -1)) {
                continue;
            }
            String[] keyvalue = kv.split("=");
            // Only pairs with exactly one "=" and a non-empty key and value are kept; a repeated
            // key keeps its last value.
            if ((keyvalue != null) && (keyvalue.length == 2) && !TextUtils.isEmpty(keyvalue[0]) && !TextUtils.isEmpty(keyvalue[1])) {
                data.put(keyvalue[0], keyvalue[1]);
            }
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_aiwan_back) {
            finish();
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onRefresh() {
        // Reloads the current page and forces the spinner off after 3 seconds in case
        // onPageFinished never fires.
        if (mWebView != null) {
            loadUrl();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPull2Refresh != null) {
                        mPull2Refresh.setRefreshing(false);
                    }
                }
            }, 3000);
        }
    }

    private void loadUrl() {
        // Reloads whatever the WebView is showing now, which may differ from the intent's address
        // after in-page navigation; with no URL yet, nothing happens.
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            mWebView.loadUrl(mWebView.getUrl());
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
