/*
 * Shows a web page in a WebView. onCreate reads the "url" and "title" intent extras, sets the
 * initial title and passes the URL to initWebview, which enables JavaScript, DOM storage and file
 * access, loads the page and installs the clients. When the page reports its own title, that title
 * replaces the initial one. The back key walks the WebView's history and falls through to normal
 * handling only when there is none.
 */
package com.cyrelia.play.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.ImmersionBar;
import com.cyrelia.play.R;

public class WebViewActivity extends BaseActivity {
    WebView webview;
    String mUrl = "";
    String mShareText;
    String mSharePic;
    String mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle(getIntent().getStringExtra("title"));
        mUrl = getIntent().getStringExtra("url");
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initWebview(mUrl);
    }

    public void initWebview(String url) {
        // Must run after setContentView, because the WebView is looked up in the inflated layout.
        webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //开启DOM storage功能
        webSettings.setDomStorageEnabled(true);
        // 支持文件读取
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.loadUrl(url);

        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default result lets this WebView load the link itself, so navigation stays
                // inside the activity.
                return super.shouldOverrideUrlLoading(view, request);
            }

        };
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the title from the intent each time the page reports a document title.
                setTitle(title);
            }
        };
        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(webChromeClient);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key is consumed only when there is history to go back to. Otherwise the default
        // handler runs and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            canGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void canGoBack(){
        if(webview.canGoBack())
        {
            webview.goBack();// 返回前一个页面
        }
        else {
            finish();
        }
    }
    private String replaceUrl(String url) {
        // "%" is escaped first so that the "%" in the inserted "%2B" and "%20" is not turned into
        // "%25". For example, "a b+c%" becomes "a%20b%2Bc%25".
        if (url.contains("%")) {
            url = url.replace("%", "%25");
        }
        if (url.contains("+")) {
            url = url.replace("+", "%2B");
        }
        if (url.contains(" ")) {
            url = url.replace(" ", "%20");
        }
        return url;
    }

}
