/*
 * Exposes methods that script in a ResWebView page can call to check and show ads, upload and
 * fetch scores and rankings, open a ranking dialog and read game data, all through the hosting
 * H5GameActivity. Each method first needs a non-null activity that is an H5GameActivity, and all
 * but h5GameStartVideoAd also need the web view; otherwise the method does nothing. Most results
 * reach the page asynchronously as calls to named JavaScript callbacks, through LzUtil.webLoadJs
 * or a javascript: URL. Three boolean flags, one per network action, stop a second request of the
 * same kind from starting until a callback of the first clears its flag.
 */
package com.lz.aiwan.littlegame.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lz.aiwan.littlegame.activity.H5GameActivity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class JavaScriptInterface {

    /**
     * Host screen, cast to H5GameActivity after an instanceof check; the ad objects, game id,
     * screen size and game data are all read from it.
     */
    private Activity activity;
    /**
     * True while a ranking request is pending; h5GameGetUserStage returns early while it is set,
     * and both HTTP callbacks clear it.
     */
    private boolean mBooleanh5GameGetUserStage;
    /**
     * True while a current-score request is pending; h5GameGetCurrentUserStage returns early while
     * it is set, and both HTTP callbacks clear it.
     */
    private boolean mBooleanh5GameGetCurrentUserStage;
    /**
     * True while a score upload is pending; h5GameUploadUserStage returns early while it is set,
     * and both HTTP callbacks clear it.
     */
    private boolean mBooeanisH5GameUploadUserStage = false;


    /**
     * Receives every result callback; methods that report back return early when it is null.
     */
    private ResWebView webView;

    public JavaScriptInterface(Activity activity, ResWebView webView){
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Reports whether an ad of the given kind is ready: "0" checks the reward video, "1" the
     * full-screen video, and "2" and "3" the two interstitial ads, which also need their success
     * flag. The answer is "1" if ready and "0" otherwise, also for any other type; for example,
     * type "2" with an express ad present but a false flag sends "2" and "0" to
     * CheckVideoAdDelegate.
     */
    @JavascriptInterface
    public void h5GameCheckVideoAd(final String type) {
        Log.e("h5game","h5GameCheckVideoAd: "+type);
        String result = "0";
        try {
            // These early returns send no callback at all, so the page gets no answer rather than
            // "0".
            if(webView == null){
                return;
            }
            if(activity == null){
                return;
            }
            if(!(activity instanceof H5GameActivity)){
                return;
            }
            H5GameActivity h5GameActivity = (H5GameActivity) activity;

            if("0".equals(type)) {
              if(h5GameActivity.getMttRewardVideoAd() != null){
                  result = "1";
              }
            }else if("1".equals(type)){
                if(h5GameActivity.getMttFullVideoAd() != null){
                    result = "1";
                }
            }else if("2".equals(type)){
                if(h5GameActivity.getmTTNativeExpressAd() != null && h5GameActivity.ismBooleanChuanshanjiaChapingSuccess()){
                    result = "1";
                }
            }else if("3".equals(type)){
                if(h5GameActivity.getmUnifiedInterstitialAD() != null && h5GameActivity.ismBooleanHasGDTChapingAd()){
                    result = "1";
                }
            }


           LzUtil.webLoadJs(webView,"CheckVideoAdDelegate",type,result);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the ad of the given kind. Types "0" to "3" match h5GameCheckVideoAd and re-check
     * readiness, so an ad that is not ready is skipped. "4" and "5" call showGDTKaiping and
     * showChuanshanjiaKaiping. Nothing is reported back to the page.
     */
    @JavascriptInterface
    public void h5GameStartVideoAd(final String type) {
        try {

            if(activity == null){
                return;
            }
            if(!(activity instanceof H5GameActivity)){
                return;
            }
            final H5GameActivity h5GameActivity = (H5GameActivity) activity;


            // Methods annotated with @JavascriptInterface run on a WebView background thread, so
            // the ad display is posted to the UI thread; the activity is held in a final local for
            // the Runnable.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An unknown type matches no branch and does nothing.
                        if("0".equals(type)) {
                            if (h5GameActivity.getMttRewardVideoAd() != null) {
                                h5GameActivity.getMttRewardVideoAd().showRewardVideoAd(h5GameActivity);
                            }
                        }else if("1".equals(type)){
                            TTFullScreenVideoAd ttFullScreenVideoAd = h5GameActivity.getMttFullVideoAd();
                            if (ttFullScreenVideoAd != null) {
                                ttFullScreenVideoAd.showFullScreenVideoAd(h5GameActivity);
                            }
                        }else if("2".equals(type)){
                            // 穿山甲插屏广告
                            TTNativeExpressAd ttNativeExpressAd = h5GameActivity.getmTTNativeExpressAd();
                            if (ttNativeExpressAd != null && h5GameActivity.ismBooleanChuanshanjiaChapingSuccess()) {
                                ttNativeExpressAd.showInteractionExpressAd(h5GameActivity);
                            }
                        }else if("3".equals(type)){
                            UnifiedInterstitialAD iad = h5GameActivity.getmUnifiedInterstitialAD();
                            if(iad != null && h5GameActivity.ismBooleanHasGDTChapingAd()){
                                iad.show();
                            }
                        }else if("4".equals(type)){
                            h5GameActivity.showGDTKaiping();
                        }else if("5".equals(type)){
                            h5GameActivity.showChuanshanjiaKaiping();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posts the score for the current game id with the user's head URL and nickname from AdConfig,
     * both URL-encoded. The page gets the server status through h5GameUploadUserStageCallBack, or
     * "-1" when the network fails or the reply cannot be read. A status of "0" with a non-empty
     * msg also shows that msg, URL-decoded, as a toast.
     */
    @JavascriptInterface
    public void h5GameUploadUserStage(String score) {

        if (webView != null && activity != null) {

            if (activity instanceof H5GameActivity) {

                final H5GameActivity h5GameActivity = (H5GameActivity) activity;


                String gid = h5GameActivity.getmStringGid();


                // Drops the call while an upload is pending; the flag is set just below, before
                // the request.
                if (mBooeanisH5GameUploadUserStage) {
                    return;
                }

                mBooeanisH5GameUploadUserStage = true;

                HashMap<String, String> params = new HashMap<>();
                params.put("action", "updateUserScore");
                params.put("gid", gid);
                params.put("score", score);
                String userheadurl = "";
                if(LzLittleGame.getInstance().getAdConfig() != null) {
                    userheadurl = LzLittleGame.getInstance().getAdConfig().getHeadUrl();
                }
                // TextUtils.isEmpty also covers a null getter result, so URLEncoder.encode, which
                // throws on null, always gets a string.
                if(TextUtils.isEmpty(userheadurl)){
                    userheadurl = "";
                }
                params.put("headurl", URLEncoder.encode(userheadurl));

                String username = "";
                if(LzLittleGame.getInstance().getAdConfig() != null) {
                    username = LzLittleGame.getInstance().getAdConfig().getNickName();
                }
                if(TextUtils.isEmpty(username)){
                    username = "";
                }
                params.put("nickname", URLEncoder.encode(username));
                HttpUtil.postFormRequest(h5GameActivity, "https://game-api.example//api/h5game.ashx", params, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        try {
                            // Cleared before parsing, so a bad reply still allows a later upload.
                            mBooeanisH5GameUploadUserStage = false;
                            // JsonStringFormat gives null for invalid JSON, so getString then
                            // throws, and the catch reports "-1".
                            JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
                            final String status = jsonObject.getString("status");

                            // Sent before the status test, so the page sees whatever status the
                            // server returns, not only "0".
                            LzUtil.webLoadJs(webView, "h5GameUploadUserStageCallBack", status);
                            if ("0".equals(status)) {
                                if(jsonObject.has("msg")){
                                    final String msg = jsonObject.getString("msg");
                                    if(!TextUtils.isEmpty(msg)) {
                                        Toast.makeText(h5GameActivity, URLDecoder.decode(msg), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            LzUtil.webLoadJs(webView, "h5GameUploadUserStageCallBack", "-1");
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                        mBooeanisH5GameUploadUserStage = false;
                        LzUtil.webLoadJs(webView,"h5GameUploadUserStageCallBack","-1");
                    }
                });

            }
        }
    }

    /**
     * Fetches this user's score and rank for the current game. Only on status "0" does it call
     * h5GameGetCurrentUserStageCallBack, with a JSON string holding status 200, userscore,
     * userrank and an empty msg. For example, a reply of status "0" and userscore "120" gives
     * userscore "120" and the default userrank "999". Other statuses, parse errors and network
     * failures send nothing back.
     */
    @JavascriptInterface
    public void h5GameGetCurrentUserStage() {

        if (webView != null && activity != null) {

            if (activity instanceof H5GameActivity) {

                final H5GameActivity h5GameActivity = (H5GameActivity) activity;

                String gid = h5GameActivity.getmStringGid();

                if (mBooleanh5GameGetCurrentUserStage) {
                    return;
                }

                mBooleanh5GameGetCurrentUserStage = true;

                HashMap<String, String> params = new HashMap<>();
                params.put("action", "getUserScore");
                params.put("gid", gid);

                HttpUtil.postFormRequest(h5GameActivity, "https://game-api.example//api/h5game.ashx", params, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        // Cleared before parsing, so a bad reply still allows a later request.
                        mBooleanh5GameGetCurrentUserStage = false;

                        try {

                            JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
                            String status = jsonObject.getString("status");

                            if ("0".equals(status)) {

                                String userscore = "0";
                                if(jsonObject.has("userscore")){
                                    userscore = jsonObject.getString("userscore");
                                }
                                String userrank = "999";
                                if(jsonObject.has("userrank")){
                                    userrank = jsonObject.getString("userrank");
                                }
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("status",200);
                                resultObj.put("userscore",userscore);
                                resultObj.put("userrank",userrank);
                                resultObj.put("msg","");
                                String param = resultObj.toString();
                                LzUtil.webLoadJs(webView,"h5GameGetCurrentUserStageCallBack",param);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanh5GameGetCurrentUserStage = false;
                    }
                });
            }
        }
    }

    /**
     * Calls RebateAppNotice.showH5PaihangbangDialog with the activity's stored screen width and
     * height, on the UI thread, because bridge calls arrive on a background thread.
     */
    @JavascriptInterface
    public void h5GameShowUserStage() {

        if (webView != null && activity != null) {

            if (activity instanceof H5GameActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        H5GameActivity h5GameActivity = (H5GameActivity) activity;
                        int screenWith = h5GameActivity.getmIntScreenWidth();
                        int screenHeight = h5GameActivity.getmIntScreenHeight();
                        RebateAppNotice.getInstance().showH5PaihangbangDialog(h5GameActivity, screenWith, screenHeight);
                    }
                });
            }
        }
    }

    /**
     * Fetches the ranking for the current game. On status "0" it passes the server's items string
     * to h5GameGetUserStageCallBack as a single-quoted JavaScript string; other statuses and
     * failures give no callback.
     */
    @JavascriptInterface
    public void h5GameGetUserStage() {

        if (webView != null && activity != null) {

            if (activity instanceof H5GameActivity) {

                final H5GameActivity h5GameActivity = (H5GameActivity) activity;

                String gid = h5GameActivity.getmStringGid();

                if (mBooleanh5GameGetUserStage) {
                    return;
                }

                mBooleanh5GameGetUserStage = true;

                Map<String, String> params = new HashMap<>();
                params.put("action", "getRanking");
                params.put("gid", gid);


                HttpUtil.postFormRequest(h5GameActivity, "https://game-api.example//api/h5game.ashx", params, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        // Cleared before parsing, so a bad reply still allows a later request.
                        mBooleanh5GameGetUserStage = false;
                        try {

                            JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
                            String status = jsonObject.getString("status");

                            // In the escaping below, backslashes are doubled first so that the
                            // backslashes added later for quotes and line breaks are not doubled
                            // again; for example, a'b becomes a\'b, not a\\'b.
                            if ("0".equals(status)) {
                                // escaped so the ranking data stays inside the single-quoted JS string
                                final String items = jsonObject.getString("items")
                                        .replace("\\", "\\\\").replace("'", "\\'")
                                        .replace("\n", "\\n").replace("\r", "\\r");

                                // WebView.loadUrl must run on the UI thread, so the call is posted
                                // to the view instead of running on the HTTP callback thread.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:h5GameGetUserStageCallBack('" + items + "')");
                                    }
                                });
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanh5GameGetUserStage = false;
                    }
                });
            }
        }
    }

    /**
     * Returns the value synchronously to the calling script from the activity's game data map. An
     * empty key, a null map, a null web view or activity, or a host of another type all give ""; a
     * key missing from the map gives HashMap's null.
     */
    @JavascriptInterface
    public String getAppLocalData(String key) {

        Log.e("h5game","getAppLocalData   key:  "+key);
        if (webView != null && activity != null) {

            if (activity instanceof H5GameActivity) {
                HashMap<String, String> mHashMapGameDate = ((H5GameActivity) activity).getmHashMapGameDate();

                if (TextUtils.isEmpty(key) || mHashMapGameDate == null) {
                    return "";
                }

                return mHashMapGameDate.get(key);
            }
        }


        return "";
    }
}
