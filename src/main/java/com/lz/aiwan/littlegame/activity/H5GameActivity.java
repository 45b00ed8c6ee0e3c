/*
 * Hosts one H5 game, picked by the "gid" intent extra, in a full-screen WebView, and surrounds it
 * with ads from the TT classes and the GDT (com.qq.e) classes. onCreate starts two form posts to
 * the game API at the same time: one reads the game's settings (URL, orientation, title-bar
 * position, ad switches and frequency values) and the other reads the user's saved key/value data.
 * An optional third download fetches JavaScript to inject into the page, and loadUrl loads the
 * game only once all of these have finished and the WebView has been built. Ad listeners report to
 * the page through LzUtil.webLoadJs events and through the single pending LDJSCallbackContext. A
 * main-thread Handler counts seconds of active play, pausing while ads show or the activity is
 * paused, and finish() reports that count.
 */
package com.lz.aiwan.littlegame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lz.aiwan.littlegame.R;
import com.lz.aiwan.littlegame.bean.AdConfig;
import com.lz.aiwan.littlegame.utils.GameLoadingAdUtil;
import com.lz.aiwan.littlegame.utils.HttpUtil;
import com.lz.aiwan.littlegame.utils.JavaScriptInterface;
import com.lz.aiwan.littlegame.utils.JsonUtil;
import com.lz.aiwan.littlegame.utils.LzLittleGame;
import com.lz.aiwan.littlegame.utils.LzUtil;
import com.lz.aiwan.littlegame.utils.RebateAppNotice;
import com.lz.aiwan.littlegame.utils.ResWebView;
import com.lz.aiwan.littlegame.utils.ScreenUtils;
import com.cyrelia.charging.ad.TTAdManagerHolder;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSActivityInterface;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSCallbackContext;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSService;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LDJSActivityInterface so that LDJSService, created in initView, can reach the context
 * and this activity through getContext and getActivity. As the OnClickListener it handles the
 * title bar's close and refresh buttons. Most public members are plain accessors over the ad and
 * setting state described below.
 */
public class H5GameActivity extends Activity implements View.OnClickListener, LDJSActivityInterface {

    public static final String TAG = H5GameActivity.class.getSimpleName();
    /**
     * Text for the GDT splash skip label; onADTick fills %d with the remaining seconds rounded, so
     * 2600 ms left shows 3.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private String mStringUserid;
    private String mStringGdtAppid;
    //LinearLayout
    private LinearLayout mLinearTitleWhole;

    //RelativeLayout
    private RelativeLayout mRelativeRefresh;
    private RelativeLayout mRelativeClose;
    private RelativeLayout mRelativeKaiPing;
    private RelativeLayout mRelativeLayoutLoading;

    //FrameLayout
    private FrameLayout mFrameLayoutKaiping;
    private FrameLayout mFrameLayoutLoading;
    private FrameLayout mFrameLayoutBannerAd;

    private TextView mTextLoading;

    private TextView skipView;

    //webview
    private ResWebView webView;
    /**
     * Set once initView has built and configured the WebView; it is one of the gates checked by
     * loadUrl.
     */
    private boolean mBooleanWebHasReady = false;

    //WebUrl
    private String subUrl;
    /**
     * Passed to the exit dialog on back or close; it starts as true and changes only through its
     * public setter.
     */
    private boolean mBooleanHasStartGameAndUploadStage = true;


    // 游戏标题
    private String mStringTitleX = "0";
    /**
     * Together with mStringTitleX, these hold fractions of screen width and height for the title
     * bar's top-left corner. They stay strings as sent by the server and go through
     * Float.parseFloat when the bar is placed. A status of "0" hides the bar.
     */
    private String mStringTitleY = "0";
    private String mStringTitleStatus = "0";

    //游戏方向
    private String mStringGameDirection = "horizontal";

    //api接口生成的js
    private String mStringApiJs;

    //Ids
    //穿山甲
    private String mStringChuanshanjiaVideo_h_codeid = "";
    /**
     * The code ids are copied from AdConfig in initAdCode. The _h and _v variants are chosen by
     * mStringGameDirection when a landscape or portrait video is requested. The _h fields start as
     * "" and the _v fields as null, and the loaders skip only when both of a pair are empty.
     */
    private String mStringChuanshanjiaVideo_v_codeid;
    private String mStringChuanshanjiaVideoFullScreen_h_codeid = "";
    private String mStringChuanshanjiaVideoFullScreen_v_codeid;

    private String mStringGDTjiliVideo_codeid;

    /**
     * Splash (KP) code ids for the two SDKs, used by showChuanshanjiaKaiping and showGDTKaiping.
     */
    private String mStringCSJKPCodeid;
    private String mStringGDTKPCodeid;

    private String mStringGDTFullScreen_coidid = "";

    /**
     * Exit-dialog text and the TT id for the game-end feed ad; the text comes from the server's
     * exit_tips field.
     */
    private String mStringChuanshanjiaGameEndAd_code;
    private String mStringGameEndDiaologDes;
    public String mStringChuanshanjiaChaping_codeid = "";
    private String mStringGDTChaping_codeid;


    private String mStringGDTBanner_codeid;
    /**
     * Raw jl_qp_byrate and jl_qp_rate values from the game info, exposed only through getters and
     * never read here.
     */
    private String mStringJl_qp_byrate;
    private String mStringJl_qp_rate;
    /**
     * "1" comes from the server's forbidback field and makes dispatchKeyEvent swallow every
     * back-key event.
     */
    private String mStringNoBack;
    /**
     * Time of the last WebView touch in ms. mRunnableTime counts play only while this is less than
     * mIntHoldTime seconds old.
     */
    private long mLongCurrentTimeMills;
    /**
     * Seconds of counted play. It rises by one per timer tick and is reported through
     * gamePlayTimeCallback in finish().
     */
    private int mIntPlayTime;
    /**
     * Idle window in seconds. A touch gap of 3 s or more stops the play counter, and a tick that
     * finds the last touch 3 s or more in the past adds nothing.
     */
    private int mIntHoldTime = 3;

    /**
     * Ad switches from the game info. Only "1" enables the exit ad (ad_status_exit) and the
     * loading-screen ad (ad_status_kp), and a banner status of "0" disables the banner. The
     * defaults ("0", or null for the exit ad) keep these ads off when the server leaves a field
     * out.
     */
    private String mStringGameEndAdStatus;
    private String mStringNoAdShowOther = "0";
    private String mStringLoadingGameAdStatus = "0";
    private String mStringGDTBannerStatus = "0";

    private String mStringGid = "";
    private String mStringGname = "";
    /**
     * True between onPageStarted and the next onPageFinished, so the bridge-ready steps run once
     * per load whose start was seen.
     */
    private boolean isWebviewStarted = false;
    private String mStringGameType;

    /**
     * The first two flags gate loadUrl. The other three record whether a preloaded ad of that kind
     * is ready to show.
     */
    private boolean mBooleanGetGameDataSuccess;
    private boolean mBooleanGetApiJsSuccess;
    private boolean mBooleanChuanshanjiaChapingSuccess;
    private boolean mBooleanGdtRewardVideoSuccess;
    private boolean mBooleanGameEndAdSuccess;

    private UnifiedInterstitialAD mGdtFullScreenAd;

    private TTFullScreenVideoAd mttFullVideoAd;


    private UnifiedBannerView mBannerView;


    /**
     * Shared by all ad listeners. A show sets it, and the first click or a close clears it, so
     * each show uploads at most one click.
     */
    private boolean mBooleanHasShowAd;
    /**
     * True while the banner is placed. showBannerAd refuses another placement until hideBannerAd
     * clears it.
     */
    private boolean mBooleanShowOneTime;
    /**
     * Set when the GDT interstitial has been received and cleared again on close.
     */
    private boolean mBooleanHasGDTChapingAd;

    private TTNativeExpressAd mTTNativeExpressAd;

    /**
     * The one pending bridge callback. Ad outcomes answer it with success("1000") for a finished
     * ad or "1001" for a failure and then null it, so a later event cannot answer the same call
     * twice. The answers are posted to the WebView so they run on the UI thread.
     */
    private LDJSCallbackContext mLDJSCallbackContext;

    public String getmStringJl_qp_byrate() {
        return mStringJl_qp_byrate;
    }

    public String getmStringJl_qp_rate() {
        return mStringJl_qp_rate;
    }

    public boolean ismBooleanHasStartGameAndUploadStage() {
        return mBooleanHasStartGameAndUploadStage;
    }

    public void setmBooleanHasStartGameAndUploadStage(boolean mBooleanHasStartGameAndUploadStage) {
        this.mBooleanHasStartGameAndUploadStage = mBooleanHasStartGameAndUploadStage;
    }

    public void setmBooleanHasShowAd(boolean mBooleanHasShowAd) {
        this.mBooleanHasShowAd = mBooleanHasShowAd;
    }

    public LDJSCallbackContext getmLDJSCallbackContext() {
        return mLDJSCallbackContext;
    }

    public void setmLDJSCallbackContext(LDJSCallbackContext mLDJSCallbackContext) {
        this.mLDJSCallbackContext = mLDJSCallbackContext;
    }

    //事件定时管理
    public static final int REMOVETIEM = 101;
    /**
     * Message codes for the play timer: REMOVETIEM stops it and CONTINUETIME runs the next tick.
     */
    public static final int CONTINUETIME = 102;

    private UnifiedInterstitialAD mUnifiedInterstitialAD;

    private RewardVideoAD mGtdRewardVideoAD;

    private TTNativeExpressAd mTTAd;

    private View mViewGameEndAd;


    /**
     * A main-thread handler that drives the play timer, the splash fallback and the loading-ad
     * countdown. Whether a CONTINUETIME message is queued is how the code tells if the timer is
     * running, so callers test hasMessages(CONTINUETIME) before starting or stopping it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REMOVETIEM:
                    // Stopping drops both a queued tick and a pending CONTINUETIME, so the timer
                    // goes fully idle until someone sends CONTINUETIME again.
                    mHandler.removeCallbacks(mRunnableTime);
                    mHandler.removeMessages(CONTINUETIME);
                    break;
                case CONTINUETIME:
                    // Removing first keeps at most one copy of the tick queued, even if
                    // CONTINUETIME arrives from several places at once.
                    mHandler.removeCallbacks(mRunnableTime);
                    mHandler.post(mRunnableTime);
                    break;
            }
        }
    };

    /**
     * One timer tick. It adds a second of play only while the player touched within the last
     * mIntHoldTime seconds, and only then schedules the next tick, so the timer stops by itself
     * after idling. Example with hold 3: a last touch 2.5 s ago gives +1 and another tick one
     * second later. A last touch 3.2 s ago gives nothing and no further tick.
     */
    public Runnable mRunnableTime = new Runnable() {
        @Override
        public void run() {

            if(System.currentTimeMillis()- mLongCurrentTimeMills<(mIntHoldTime*1000)) {
                mIntPlayTime += 1;
                mHandler.sendEmptyMessageDelayed(CONTINUETIME, 1000);
            }
        }
    };

    /**
     * User game data from getUserGameDataAllKey. It holds every key of every object in the items
     * array, each value stringified and trimmed, and a key repeated in a later object overwrites
     * the earlier value.
     */
    private HashMap mHashMapGameDate = new HashMap();

    public HashMap getmHashMapGameDate() {
        return mHashMapGameDate;
    }

    /**
     * Starts at Integer.MAX_VALUE and changes only through setmIntGameStartTime.
     */
    private int mIntGameStartTime = Integer.MAX_VALUE;

    public String getmStringGameDirection() {
        return mStringGameDirection;
    }

    public String getChuanshanjiaReward_h_codeid() {
        return mStringChuanshanjiaVideo_h_codeid;
    }

    public String getChuanshanjiaReward_v_codeid() {
        return mStringChuanshanjiaVideo_v_codeid;
    }

    public String getChuanshanjiaFullScreen_h_coidid() {
        return mStringChuanshanjiaVideoFullScreen_h_codeid;
    }

    public String getChuanshanjiaFullScreen_v_coidid() {
        return mStringChuanshanjiaVideoFullScreen_v_codeid;
    }

    // 全屏
    private String mStringFullScreenYx = "0";
    /**
     * Full-screen ad settings. The Yx string holds fs_yx_plat (default "0") and the Count string
     * holds fs_cut_cnt (default "5"). The int counter starts at 0 and is only read and written
     * through the accessors.
     */
    private String mStringFullScreenCount = "0";
    private int mIntCountFullScreenCount = 0;

    public String getmStringFullScreenYx() {
        return mStringFullScreenYx;
    }

    public void setmStringFullScreenYx(String mStringFullScreenYx) {
        this.mStringFullScreenYx = mStringFullScreenYx;
    }

    public String getmStringFullScreenCount() {
        return mStringFullScreenCount;
    }

    public void setmStringFullScreenCount(String mStringFullScreenCount) {
        this.mStringFullScreenCount = mStringFullScreenCount;
    }

    public int getmIntCountFullScreenCount() {
        return mIntCountFullScreenCount;
    }

    public void setmIntCountFullScreenCount(int mIntCountFullScreenCount) {
        this.mIntCountFullScreenCount = mIntCountFullScreenCount;
    }

    public String getmStringNoAdShowOther() {
        return mStringNoAdShowOther;
    }

    // 插屏
    private String mStringChaPingYx = "0";
    /**
     * Interstitial (ChaPing) settings, filled the same way from cp_yx_plat and cp_cut_cnt with
     * defaults "0" and "5".
     */
    private String mStringChaPingCount = "0";
    private int mIntCountChaPingCount = 0;

    public void setmStringChaPingYx(String mStringChaPingYx) {
        this.mStringChaPingYx = mStringChaPingYx;
    }

    public void setmStringChaPingCount(String mStringChaPingCount) {
        this.mStringChaPingCount = mStringChaPingCount;
    }

    public void setmIntCountChaPingCount(int mIntCountChaPingCount) {
        this.mIntCountChaPingCount = mIntCountChaPingCount;
    }

    // 开屏
    private String mStringKaiPingYx = "0";
    /**
     * Splash (KaiPing) settings, filled the same way from kp_yx_plat and kp_cut_cnt with defaults
     * "0" and "5".
     */
    private String mStringKaiPingCount = "0";
    private int mIntCountKaiPingCount = 0;


    public void setmStringKaiPingYx(String mStringKaiPingYx) {
        this.mStringKaiPingYx = mStringKaiPingYx;
    }

    public void setmStringKaiPingCount(String mStringKaiPingCount) {
        this.mStringKaiPingCount = mStringKaiPingCount;
    }

    public void setmIntCountKaiPingCount(int mIntCountKaiPingCount) {
        this.mIntCountKaiPingCount = mIntCountKaiPingCount;
    }

    public String getmStringChaPingYx() {
        return mStringChaPingYx;
    }

    public String getmStringChaPingCount() {
        return mStringChaPingCount;
    }

    public int getmIntCountChaPingCount() {
        return mIntCountChaPingCount;
    }

    public String getmStringKaiPingYx() {
        return mStringKaiPingYx;
    }

    public String getmStringKaiPingCount() {
        return mStringKaiPingCount;
    }

    public int getmIntCountKaiPingCount() {
        return mIntCountKaiPingCount;
    }

    // 屏幕 宽高
    private int mIntScreenWidth;
    /**
     * Screen size in px. It is read in initView and refreshed in onConfigurationChanged, and it
     * sizes the TT interstitial and places the title bar.
     */
    private int mIntScreenHeight;

    public int getmIntScreenWidth() {
        return mIntScreenWidth;
    }

    public int getmIntScreenHeight() {
        return mIntScreenHeight;
    }

    public String getmStringGid() {
        return mStringGid;
    }

    public String getGDTRewardVideo_codeid() {
        return mStringGDTjiliVideo_codeid;
    }

    // 激励
    private String mStringJiliYx = "0";
    /**
     * Reward-video (Jili) settings, filled the same way from aw_yx_plat and aw_cut_cnt with
     * defaults "0" and "5".
     */
    private String mStringJiliCount = "0";
    private int mIntCountJiliCount = 0;

    public String getmStringJiliYx() {
        return mStringJiliYx;
    }

    public void setmStringJiliYx(String mStringJiliYx) {
        this.mStringJiliYx = mStringJiliYx;
    }

    public String getmStringJiliCount() {
        return mStringJiliCount;
    }

    public void setmStringJiliCount(String mStringJiliCount) {
        this.mStringJiliCount = mStringJiliCount;
    }

    public int getmIntCountJiliCount() {
        return mIntCountJiliCount;
    }

    public void setmIntCountJiliCount(int mIntCountJiliCount) {
        this.mIntCountJiliCount = mIntCountJiliCount;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When forbidback was "1", the back key is consumed here, both down and up, before
        // onKeyDown ever sees it, so back does nothing. In every other case the event goes on to
        // onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(mStringNoBack)) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back either finishes at once, when AdConfig asks to hide the exit dialog, or opens the
        // exit dialog with the server's exit text. Returning true stops the default back handling
        // in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (LzLittleGame.getInstance().getAdConfig() != null && LzLittleGame.getInstance().getAdConfig().isBooleanhideFnishGameDialog()) {
                finish();
            } else {
                RebateAppNotice.getInstance().showFinishOutDialog(H5GameActivity.this, mBooleanHasStartGameAndUploadStage, mStringGameEndDiaologDes);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getmIntGameStartTime() {
        return mIntGameStartTime;
    }

    public void setmIntGameStartTime(int mIntGameStartTime) {
        this.mIntGameStartTime = mIntGameStartTime;
    }

    public int getmIntPlayTime() {
        return mIntPlayTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags have to be set before any setContentView, and that happens later, in
        // the game-info callback.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mStringGid = getIntent().getStringExtra("gid");
        // Without a gid there is no game to fetch, so the activity closes before any request is
        // made.
        if (TextUtils.isEmpty(mStringGid)) {
            finish();
            return;
        }
        // The loading-ad helper learns the current gid here, and finish() resets it to "".
        GameLoadingAdUtil.getInstance().setGid(mStringGid);
        // Both requests run at the same time. Each completion path ends in loadUrl, which loads
        // the game only after both are done.
        getGameInfoThroughGid();
        getUserGameDataAllKey();

    }

    /**
     * Fetches the user's saved data for this game into mHashMapGameDate. The done flag is set on
     * success and on network failure alike, so an empty or non-zero response only leaves the map
     * empty and never holds back the game load.
     */
    private void getUserGameDataAllKey() {
        // Cleared first so that loadUrl waits for this request.
        mBooleanGetGameDataSuccess = false;
        HashMap<String, String> hashMapTwo = new HashMap<String, String>();
        hashMapTwo.put("action", "getUserGameDataAllKey");
        hashMapTwo.put("gid", mStringGid);
        HttpUtil.postFormRequest(H5GameActivity.this, "https://api.game.example//api/h5game.ashx", hashMapTwo, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("h5game", "requestSuccess: " + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
                    if (jsonObject != null) {
                        // Only status "0" carries items; any other status leaves the map
                        // unchanged.
                        if ("0".equals(jsonObject.getString("status"))) {
                            JSONArray itemsJsonArray = JsonUtil.JsonListFormat(jsonObject.getString("items"));
                            for (int i = 0; i < itemsJsonArray.length(); i++) {
                                JSONObject jsonObject1 = itemsJsonArray.getJSONObject(i);
                                Iterator<String> it = jsonObject1.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object object = jsonObject1.get(key);
                                    mHashMapGameDate.put(key, object.toString().trim());
                                }
                            }
                        }
                    }
                }
                // Set after parsing, whatever the status was, and then loadUrl tries to start the
                // game.
                mBooleanGetGameDataSuccess = true;
                loadUrl();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanGetGameDataSuccess = true;
                loadUrl();
            }
        });
    }

    /**
     * Downloads the optional script at apiurl on a background thread and stores it in
     * mStringApiJs, to be injected in onPageFinished. An empty URL marks the step done at once.
     * Read or network errors are only logged, so the game still loads without the script.
     */
    private void getApiJsString(final String apiurl) {
        if (TextUtils.isEmpty(apiurl)) {
            mBooleanGetApiJsSuccess = true;
            loadUrl();
            return;
        }
        // Cleared so that loadUrl waits until the download ends.
        mBooleanGetApiJsSuccess = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    // The URL arrives encoded and is URL-decoded before it is opened.
                    String gturl = URLDecoder.decode(apiurl);
                    URL url = new URL(gturl);
                    is = url.openStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read reports no more bytes.
                    while ((len = is.read(bytes)) > 0) {
                        byteArrayOutputStream.write(bytes, 0, len);
                    }
                    // ByteArrayOutputStream.toString() decodes the bytes with the platform default
                    // charset.
                    mStringApiJs = byteArrayOutputStream.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (byteArrayOutputStream != null) {
                            byteArrayOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The flag and loadUrl run back on the UI thread, where the other gate flags are
                // set and the WebView lives. This happens whether or not the download succeeded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBooleanGetApiJsSuccess = true;
                        loadUrl();
                    }
                });

            }
        }).start();
    }

    /**
     * Reads the game's settings. On status "0" it stores the URL, direction, ad switches and
     * frequency values, reports the click, sets the orientation, inflates the layout, copies the
     * ad ids and builds the view. On any other status it shows the error page instead. An empty
     * body or a network failure closes the activity.
     */
    private void getGameInfoThroughGid() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("action", "getGameInfo");
        hashMap.put("gid", mStringGid);
        HttpUtil.postFormRequest(H5GameActivity.this, "https://api.game.example//api/h5game.ashx", hashMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e(TAG, "requestSuccess: " + result);
                if (TextUtils.isEmpty(result)) {
                    finish();
                    return;
                }
                String openCache;
                JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
                String status = jsonObject.getString("status");
                if ("0".equals(status)) {
                    // Optional fields are read only when present, so missing keys keep the
                    // defaults set on the fields.
                    if (jsonObject.has("jl_qp_byrate")) {
                        mStringJl_qp_byrate = jsonObject.getString("jl_qp_byrate");
                    }
                    if (jsonObject.has("jl_qp_rate")) {
                        mStringJl_qp_rate = jsonObject.getString("jl_qp_rate");
                    }
                    //退出对话框内容
                    if (jsonObject.has("exit_tips")) {
                        mStringGameEndDiaologDes = jsonObject.getString("exit_tips");
                    }
                    // banner广告
                    if (jsonObject.has("ad_status_bn")) {
                        mStringGDTBannerStatus = jsonObject.getString("ad_status_bn");
                    }
                    //加载界面广告状态
                    if (jsonObject.has("ad_status_kp")) {
                        mStringLoadingGameAdStatus = jsonObject.getString("ad_status_kp");
                    }
                    //退出游戏广告状态
                    if (jsonObject.has("ad_status_exit")) {
                        mStringGameEndAdStatus = jsonObject.getString("ad_status_exit");
                    }
                    if (jsonObject.has("awardtype")) {
                        mStringGameType = jsonObject.getString("awardtype");
                    }
                    if (jsonObject.has("gname")) {
                        mStringGname = jsonObject.getString("gname");
                        mStringGname = !TextUtils.isEmpty(mStringGname) ? mStringGname : "";
                    }
                    /**
                     * 统计游戏点击事件
                     */
                    if(LzLittleGame.getInstance().getGamePlayCallback()!=null){
                        // Reported only when a play callback is registered; the game name is
                        // URL-decoded first.
                        LzLittleGame.getInstance().getGamePlayCallback().gameClickCallback(mStringGid,URLDecoder.decode(mStringGname));
                    }
                    if (jsonObject.has("direction")) {
                        mStringGameDirection = jsonObject.getString("direction");
                    }
                    if (jsonObject.has("gurl")) {
                        subUrl = jsonObject.getString("gurl");
                    }
                    // A game without a URL cannot run, so the activity closes; the URL is
                    // otherwise URL-decoded before use.
                    if (!TextUtils.isEmpty(subUrl)) {
                        subUrl = URLDecoder.decode(subUrl);
                    } else {
                        finish();
                        return;
                    }
                    // When apijsurl is present, getApiJsString clears the script flag and sets it
                    // later. Without it, the flag is set here so loadUrl does not wait for a
                    // download.
                    if (jsonObject.has("apijsurl")) {
                        Log.e(TAG, "requestSuccess: .......................");
                        getApiJsString(jsonObject.getString("apijsurl"));
                    } else {
                        mBooleanGetApiJsSuccess = true;
                    }
                    if (jsonObject.has("noad_showother")) {
                        mStringNoAdShowOther = jsonObject.getString("noad_showother");
                    }
                    if (jsonObject.has("forbidback")) {
                        mStringNoBack = jsonObject.getString("forbidback");
                    }
                    if (jsonObject.has("tlx")) {
                        mStringTitleX = jsonObject.getString("tlx");
                    }
                    if (jsonObject.has("tly")) {
                        mStringTitleY = jsonObject.getString("tly");
                    }
                    if (jsonObject.has("tlstatus")) {
                        mStringTitleStatus = jsonObject.getString("tlstatus");
                    }
                    // Each *_yx_plat value defaults to "0" and each *_cut_cnt value to "5" when
                    // the server leaves it out. They are only stored here and read through the
                    // public accessors.
                    if (jsonObject.has("aw_yx_plat")) {
                        mStringJiliYx = jsonObject.getString("aw_yx_plat");
                    } else {
                        mStringJiliYx = "0";
                    }
                    if (jsonObject.has("aw_cut_cnt")) {
                        mStringJiliCount = jsonObject.getString("aw_cut_cnt");
                    } else {
                        mStringJiliCount = "5";
                    }
                    if (jsonObject.has("fs_yx_plat")) {
                        mStringFullScreenYx = jsonObject.getString("fs_yx_plat");
                    } else {
                        mStringFullScreenYx = "0";
                    }
                    if (jsonObject.has("fs_cut_cnt")) {
                        mStringFullScreenCount = jsonObject.getString("fs_cut_cnt");
                    } else {
                        mStringFullScreenCount = "5";
                    }
                    if (jsonObject.has("cp_yx_plat")) {
                        mStringChaPingYx = jsonObject.getString("cp_yx_plat");
                    } else {
                        mStringChaPingYx = "0";
                    }
                    if (jsonObject.has("cp_cut_cnt")) {
                        mStringChaPingCount = jsonObject.getString("cp_cut_cnt");
                    } else {
                        mStringChaPingCount = "5";
                    }
                    if (jsonObject.has("kp_yx_plat")) {
                        mStringKaiPingYx = jsonObject.getString("kp_yx_plat");
                    } else {
                        mStringKaiPingYx = "0";
                    }
                    if (jsonObject.has("kp_cut_cnt")) {
                        mStringKaiPingCount = jsonObject.getString("kp_cut_cnt");
                    } else {
                        mStringKaiPingCount = "5";
                    }


                    // The orientation is requested before setContentView. "horizontal", which is
                    // also the default, means landscape, and any other value means portrait.
                    if ("horizontal".equals(mStringGameDirection)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    // An open_cache of "0", which is also the default, makes initView clear the
                    // WebView cache and turn caching off.
                    if (jsonObject.has("open_cache")) {
                        openCache = jsonObject.getString("open_cache");
                    } else {
                        openCache = "0";
                    }
                    setContentView(R.layout.activity_aiwan_h5game);
                    // initAdCode finishes the activity when there is no AdConfig, and the
                    // isFinishing check then skips building the view.
                    initAdCode();
                    if (isFinishing()) return;
                    initView(openCache);
                } else {
                    // Non-zero status: shows the error page, a portrait page with a visible title
                    // bar placed 85% across and 5% down. initAdCode is not called, so every ad id
                    // stays empty or null and each ad loader in initView returns without making a
                    // request.
                    subUrl = "https://api.game.example//page/game_error.aspx";
                    subUrl = HttpUtil.joinUrlConfig(H5GameActivity.this, subUrl, "", null);
                    mStringTitleX = "0.85";
                    mStringTitleY = "0.05";
                    mStringGameDirection = "vertical";
                    mStringTitleStatus = "1";
                    // The error page needs no API script, so its gate is opened here; the
                    // game-data gate still comes from the other request.
                    mBooleanGetApiJsSuccess = true;
                    setContentView(R.layout.activity_aiwan_h5game);
                    initView("0");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed settings request leaves nothing to show, so the activity closes.
                finish();
            }
        });
    }

    /**
     * Copies the ad ids, user id and GDT app id from the global AdConfig; a null config closes the
     * activity instead.
     */
    private void initAdCode() {
        AdConfig adConfig = LzLittleGame.getInstance().getAdConfig();
        if (adConfig == null) {
            finish();
            return;
        }
        //穿山甲的
        mStringChuanshanjiaVideo_h_codeid = adConfig.getTtRewardVideo_h_code();
        mStringChuanshanjiaVideo_v_codeid = adConfig.getTtRewardVideo_v_code();
        mStringChuanshanjiaVideoFullScreen_h_codeid = adConfig.getTtFullVideo_h_code();
        mStringChuanshanjiaVideoFullScreen_v_codeid = adConfig.getTtFullVideo_v_code();
        mStringChuanshanjiaChaping_codeid = adConfig.getTtNativeCode();
        mStringCSJKPCodeid = adConfig.getTtSplashCode();
        mStringChuanshanjiaGameEndAd_code = adConfig.getTtGameEndFeedAdId();
        // 广点通的
        mStringGDTChaping_codeid = adConfig.getGdtNativeCode();
        mStringGDTKPCodeid = adConfig.getGdtSplashCode();
        mStringUserid = adConfig.getUserid();
        mStringGdtAppid = adConfig.getGdtAppid();
        mStringGDTjiliVideo_codeid = adConfig.getGdtRewardVideo_code();
        mStringGDTBanner_codeid = adConfig.getGdtBannerCode();
        mStringGDTFullScreen_coidid = adConfig.getGdtFullVideo_code();

    }

    /**
     * Binds the views, starts touch-based play timing, configures the WebView and bridge, then
     * tries loadUrl and preloads every ad type. It runs on the UI thread from the game-info
     * callback, and only after setContentView.
     */
    private void initView(String openCache) {
        //LinearLayout
        mLinearTitleWhole = findViewById(R.id.ll_h5game_title_whole);
        //RelativeLayout
        mRelativeRefresh = findViewById(R.id.rl_h5game_refresh);
        mRelativeRefresh.setOnClickListener(this);
        mRelativeClose = findViewById(R.id.rl_h5game_close);
        mRelativeClose.setOnClickListener(this);
        mFrameLayoutLoading = findViewById(R.id.fl_loading);
        mRelativeLayoutLoading = findViewById(R.id.rl_loading);
        mFrameLayoutBannerAd = findViewById(R.id.fl_banner);


        // The screen size is captured after the orientation request, but the values depend on the
        // configuration in effect at this moment.
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);

        //webview
        webView = findViewById(R.id.mywebview);

        // Seeds the last-touch time, so the first touch is measured against the moment the view
        // was built.
        mLongCurrentTimeMills = System.currentTimeMillis();
        // Every touch updates the last-touch time. A touch after a gap of mIntHoldTime seconds or
        // more stops a running timer, and a touch inside the window starts an idle one. Example
        // with hold 3: touches at 0 s and 1 s start counting, a touch after 5 s of idle stops it,
        // and the next touch within 3 s restarts it. Returning false leaves the event to the
        // WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                long currentTimeMillis = System.currentTimeMillis();

                if(currentTimeMillis-mLongCurrentTimeMills>=(mIntHoldTime*1000)){
                    if(mHandler.hasMessages(CONTINUETIME)) {
                        mHandler.sendEmptyMessage(REMOVETIEM);
                    }
                }else{
                    if(!mHandler.hasMessages(CONTINUETIME)){
                        mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                    }
                }
                mLongCurrentTimeMills = currentTimeMillis;
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // DOM storage and JavaScript must be on for the game page and the bridge to work.
        webSettings.setDomStorageEnabled(true);
        // 支持js
        webSettings.setJavaScriptEnabled(true);

        //设置是否允许WebView使用File协议
        webSettings.setAllowFileAccess(false);
        //禁用密码明文存储
        webSettings.setSavePassword(false);

        // File URLs may not read other file or cross-origin content.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Removes these interface names from the WebView, so page script cannot reach them; only
        // "android", added below, is registered here.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        //设置WebView的排版算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setDatabaseEnabled(true);
        // Web database files go to the app's private "cache" directory; getActivity() returns this
        // activity.
        webSettings.setDatabasePath(this.getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // Wide viewport and overview mode make the page's viewport fit the WebView's width.
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);


        //启用保存webview自动填充表单数据
        webSettings.setSaveFormData(true);
        //是否缓存
        if ("0".equals(openCache)) {
            webView.clearCache(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Fixing text zoom at 100% keeps the system font size from rescaling the game's text.
        webSettings.setTextZoom(100);

        // android5.0以上默认不支持Mixed Content
        try {
            // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page
            // load some HTTP content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取触摸焦点
        webView.requestFocus();
        /**
         * 使用WebViewClient就申明事件处理全权由WebView掌管，而WebChromeClient则是交给了系统的浏览器。
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e(TAG, consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());

                return super.onConsoleMessage(consoleMessage);
            }
        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with "ldjsbridge" are bridge calls from page script. They are
                // handed to LDJSService and never navigated.
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            //证书校验失败时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Marks that a load began, so onPageFinished runs the bridge-ready steps only for
                // a page whose start was seen.
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injects the downloaded API script into every finished page, URL-decoding it
                // first.
                if (!TextUtils.isEmpty(mStringApiJs)) {
                    webView.loadUrl("javascript:" + URLDecoder.decode(mStringApiJs));
                }
                // onPageFinished can be reported without a matching start. The flag keeps the
                // bridge from announcing LDJSBridgeServiceReady more than once per started load,
                // and it is reset right after.
                if (isWebviewStarted) {
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                }
                isWebviewStarted = false;
            }
        });

        // The bridge is created only if none exists and reads its plugin list from
        // "PluginConfig.json".
        if (jsBridgeService == null) {
            jsBridgeService = new LDJSService(webView, this, "PluginConfig.json");
        }

        // Page script sees this object under the name "android".
        webView.addJavascriptInterface(new JavaScriptInterface(H5GameActivity.this, webView), "android");
        // The WebView is ready, which is the last gate on the normal path, so loadUrl may start
        // the game now if both requests are done.
        mBooleanWebHasReady = true;
        loadUrl();
        // false keeps the title bar visible unless tlstatus is "0".
        initTitleStatus(false);

        // Preloads every ad kind now. Each loader returns early when its code id, app id or switch
        // is missing, and the show paths later read the ready flags and ad objects set by these
        // loaders.
        loadChuanshanjiaLoadingNativeAd();
        loadChuanShanjiaJiliShiPingAd();
        loadChuanShanjiaFullScreenShiPingAd();
        loadChuanshajiaChapingAd();
        loadChuanshanjiaGameEndNativeExpressAd();
        loadGDTBannerAd();
        loadGDTChaopingAd();
        loadGDTJiliVideo();
        loadGDTFullScreenVideoAd();
    }

    public boolean ismBooleanGdtRewardVideoSuccess() {
        return mBooleanGdtRewardVideoSuccess;
    }

    public RewardVideoAD getmmGtdRewardVideoAD() {
        return mGtdRewardVideoAD;
    }

    /**
     * Creates the GDT reward video object once and loads an ad on every call; onADLoad marks it
     * ready. After a close, the ready flag clears and this method runs again to preload the next
     * ad.
     */
    public void loadGDTJiliVideo() {
        if (TextUtils.isEmpty(mStringGDTjiliVideo_codeid) || TextUtils.isEmpty(mStringGdtAppid)) {
            return;
        }
        if (mGtdRewardVideoAD == null) {
            mGtdRewardVideoAD = new RewardVideoAD(H5GameActivity.this, mStringGdtAppid, mStringGDTjiliVideo_codeid,
                    new RewardVideoADListener() {
                        @Override
                        public void onADLoad() {
                            mBooleanGdtRewardVideoSuccess = true;
                        }

                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onADShow() {
                            // Marks the show for click counting, reports it with plat "1" and
                            // adtype "0", tells the page the video started (event 10000) and
                            // pauses the play timer.
                            mBooleanHasShowAd = true;
                            uploadAdShow(mStringGid, "1", mStringGDTjiliVideo_codeid, "0");
                            if (webView != null) {
                                LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "1", "10000");
                            }
                            if(mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessage(REMOVETIEM);
                            }
                        }

                        @Override
                        public void onADExpose() {

                        }

                        @Override
                        public void onReward() {

                        }

                        @Override
                        public void onADClick() {
                            // Only the first click after a show is uploaded.
                            if (mBooleanHasShowAd) {
                                mBooleanHasShowAd = false;
                                uploadAdClick(mStringGid, "1", mStringGDTjiliVideo_codeid, "0");
                            }
                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onADClose() {
                            // Close clears the ready and show flags, answers the pending bridge
                            // call with 1000, preloads the next ad and resumes the play timer if
                            // it is idle.
                            mBooleanGdtRewardVideoSuccess = false;
                            mBooleanHasShowAd = false;
                            if (webView != null) {
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLDJSCallbackContext != null) {
                                            mLDJSCallbackContext.success("1000");
                                            mLDJSCallbackContext = null;
                                        }
                                    }
                                });
                            }

                            loadGDTJiliVideo();

                            if(!mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                            }
                        }

                        @Override
                        public void onError(AdError adError) {
                            // Load errors are only logged: the ready flag stays false and the
                            // pending callback is not answered here.
                            Log.e(TAG, "onError: " + adError.getErrorMsg());
                        }
                    });
        }
        // loadAD runs on every call, including the reloads after a close.
        mGtdRewardVideoAD.loadAD();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the play timer one second after resuming, unless it is already running, and
        // resumes the WebView's timers.
        if(!mHandler.hasMessages(CONTINUETIME)){
            mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the play timer while the activity is not in front and pauses the WebView.
        if(mHandler.hasMessages(CONTINUETIME)) {
            mHandler.sendEmptyMessage(REMOVETIEM);
        }
        if (webView != null) {
            webView.onPause();
        }
    }

    public boolean ismBooleanHasGDTChapingAd() {
        return mBooleanHasGDTChapingAd;
    }

    public void setmBooleanHasGDTChapingAd(boolean mBooleanHasGDTChapingAd) {
        this.mBooleanHasGDTChapingAd = mBooleanHasGDTChapingAd;
    }

    public UnifiedInterstitialAD getmUnifiedInterstitialAD() {
        return mUnifiedInterstitialAD;
    }

    public void setmUnifiedInterstitialAD(UnifiedInterstitialAD mUnifiedInterstitialAD) {
        this.mUnifiedInterstitialAD = mUnifiedInterstitialAD;
    }

    /**
     * Creates the GDT interstitial object once and loads an ad; receipt sets
     * mBooleanHasGDTChapingAd. Exceptions from the SDK are caught and only logged.
     */
    public void loadGDTChaopingAd() {
        try {
            if (TextUtils.isEmpty(mStringGdtAppid) || TextUtils.isEmpty(mStringGDTChaping_codeid)) {
                return;
            }

            if (mUnifiedInterstitialAD == null) {
                if (TextUtils.isEmpty(mStringGDTChaping_codeid)) {
                    return;
                }

                mUnifiedInterstitialAD = new UnifiedInterstitialAD(H5GameActivity.this, mStringGdtAppid, mStringGDTChaping_codeid, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        mBooleanHasGDTChapingAd = true;
                        Log.e(TAG, "run: 广点通插屏成功");
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // No ad: tells the page with h5GameShowAdError for type "3" and answers
                        // the pending call with 1001.
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameShowAdError", "3");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1001");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onADOpened() {

                    }

                    @Override
                    public void onADExposure() {
                        // Exposure marks the show, reports plat "1" and adtype "2", sends event
                        // 10000 for type "3" and pauses the play timer.
                        mBooleanHasShowAd = true;
                        uploadAdShow(mStringGid, "1", mStringGDTChaping_codeid, "2");
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "3", "10000");
                        }
                        if(mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (mBooleanHasShowAd) {
                            mBooleanHasShowAd = false;
                            uploadAdClick(mStringGid, "1", mStringGDTChaping_codeid, "2");
                        }
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {
                        // Close clears the flags, preloads the next interstitial, sends the page
                        // events 10002 and 10003 plus the completion event for type "3", answers
                        // 1000 and resumes the play timer.
                        mBooleanHasGDTChapingAd = false;
                        mBooleanHasShowAd = false;
                        loadGDTChaopingAd();
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "3", "10002");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "3", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "3");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1000");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                        if(!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                        }
                    }
                });
            }

            mUnifiedInterstitialAD.loadAD();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds the banner view; no ad is requested until showBannerAd calls loadAD. It is
     * skipped when the banner id or app id is empty or ad_status_bn is "0", and an existing view
     * is reused.
     */
    private void loadGDTBannerAd() {
        if (TextUtils.isEmpty(mStringGDTBanner_codeid)|| "0".equals(mStringGDTBannerStatus) || TextUtils.isEmpty(mStringGdtAppid)) {
            return;
        }
        if(mBannerView==null){
            mBannerView = new UnifiedBannerView(this, mStringGdtAppid, mStringGDTBanner_codeid, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError e) {
                    Log.e(TAG, "onNoAD: 广点通没有广告"+e.getErrorMsg()+"   "+e.getErrorCode());
                    // No ad, or a close, tears the view down through hideBannerAd(false). After
                    // that, showBannerAd answers 1001 until this method builds a new view.
                    hideBannerAd(false);
                }

                @Override
                public void onADReceive() {
                }

                @Override
                public void onADExposure() {
                    Log.e(TAG, "onADExposure: 广点通曝光");
                    uploadAdShow(mStringGid,"1",mStringGDTBanner_codeid,"5");
                    // Exposure answers a pending banner call with 1000; the null check is repeated
                    // inside the post because the callback may be answered before it runs.
                    if(mLDJSCallbackContext!=null&& webView!=null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mLDJSCallbackContext!=null) {
                                    mLDJSCallbackContext.success("1000");
                                    mLDJSCallbackContext = null;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onADClosed() {
                    Log.e(TAG, "onADClosed: 广点通关闭");
                    hideBannerAd(false);
                }

                @Override
                public void onADClicked() {
                    Log.e(TAG, "onADClicked: 广点通点击");
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });
        }
    }

    /**
     * Places the banner centred on a point given as fractions of the window, xRate from the left
     * and yRate from the bottom, clamped to stay on screen, then loads the ad. Any unmet
     * precondition answers the pending call with 1001 and places nothing. Exceptions are caught
     * and logged.
     */
    public void showBannerAd(float xRate, float yRate) {
        try {
            if (mFrameLayoutBannerAd == null || mBannerView == null || mBooleanShowOneTime || "0".equals(mStringGDTBannerStatus)) {
                if (mLDJSCallbackContext != null && webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDJSCallbackContext != null) {
                                mLDJSCallbackContext.success("1001");
                                mLDJSCallbackContext = null;
                            }
                        }
                    });
                }
                return;
            }
            mBannerView.setRefresh(0);
            mBooleanShowOneTime = true;
            mFrameLayoutBannerAd.setVisibility(View.VISIBLE);
            mFrameLayoutBannerAd.removeAllViews();
            //宽度
            int screenHeight = ScreenUtils.getScreenHeight(this);
            int screenWidth = ScreenUtils.getScreenWidth(this);
            // The banner width is the shorter screen side and the height keeps a 6.4:1 ratio; 1080
            // x 2340 gives 1080 x 169 px (1080 / 6.4 = 168.75, rounded).
            int screenW = (screenWidth > screenHeight) ? screenHeight : screenWidth;
            int viewHeight = Math.round(screenW / 6.4f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenW, viewHeight);
            mFrameLayoutBannerAd.addView(mBannerView, layoutParams);
            int windowHeight;
            int windowWidth;
            // The window size is worked out from the game direction, not the current
            // configuration: landscape games take the long side as width, portrait games take it
            // as height.
            if ("horizontal".equals(mStringGameDirection)) {
                windowHeight = (screenWidth > screenHeight) ? screenHeight : screenWidth;
                windowWidth = (screenWidth > screenHeight) ? screenWidth : screenHeight;
            } else {
                windowHeight = (screenWidth > screenHeight) ? screenWidth : screenHeight;
                windowWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
            }
            // yRate counts from the bottom, hence 1 - yRate. Example for portrait 1080 x 2340 with
            // xRate 0.5 and yRate 0.1: centre y = 2340 * 0.9 = 2106 and centre x = 540.
            float globlYPoint = windowHeight * (1 - yRate);
            float globlXPoint = windowWidth * xRate;
            // Clamps the centre so the whole banner stays inside the window; viewHeight/2 is
            // integer division (169 / 2 = 84). In the example, 2106 + 84 < 2340 keeps y, and x =
            // 540 is not more than half the width, so it becomes 540.
            if (globlYPoint <= viewHeight/2) {
                globlYPoint = Math.round(viewHeight/2);
            } else if (globlYPoint + Math.round(viewHeight/2) >= windowHeight) {
                globlYPoint = windowHeight - Math.round(viewHeight/2);
            }
            if (globlXPoint <= screenW/2) {
                globlXPoint = screenW/2;
            } else if (globlXPoint + screenW/2 >= windowWidth) {
                globlXPoint = windowWidth - screenW/2;
            }

            // Turns the centre into top-left margins: in the example, left is 540 - 540 = 0 and
            // top is 2106 - 84 = 2022. The cast requires the banner container's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrameLayoutBannerAd.getLayoutParams();
            params.leftMargin = (int) (globlXPoint - screenW/2);
            params.topMargin = (int) (globlYPoint - viewHeight/2);
            mFrameLayoutBannerAd.setLayoutParams(params);
            mBannerView.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes and destroys the banner view and clears the one-placement flag. With loadNextTime
     * true, it builds a fresh view for the next showBannerAd.
     */
    public void hideBannerAd(boolean loadNextTime) {
        try {
            mBooleanShowOneTime = false;
            mFrameLayoutBannerAd.removeAllViews();
            mFrameLayoutBannerAd.setVisibility(View.GONE);
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
            if (loadNextTime) {
                loadGDTBannerAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean ismBooleanChuanshanjiaChapingSuccess() {
        return mBooleanChuanshanjiaChapingSuccess;
    }

    public TTNativeExpressAd getmTTNativeExpressAd() {
        return mTTNativeExpressAd;

    }

    public void setmTTNativeExpressAd(TTNativeExpressAd mTTNativeExpressAd) {
        this.mTTNativeExpressAd = mTTNativeExpressAd;
    }

    //interaction_express_ad
    public void loadChuanshajiaChapingAd() {
        mBooleanChuanshanjiaChapingSuccess = false;

        if (TextUtils.isEmpty(mStringChuanshanjiaChaping_codeid)) {
            return;
        }
        //创建广告请求参数AdSlot
        int width;
        int height;
        // Landscape uses 80% of the short side as height and a 3:2 width; 2340 x 1080 gives 1296 x
        // 864. Portrait uses 80% of the width and a 3:2 height; 1080 wide gives 864 x 576.
        if ("horizontal".equals(mStringGameDirection)) {
            int h = mIntScreenHeight > mIntScreenWidth ? mIntScreenWidth : mIntScreenHeight;
            height = (int) (h * 0.8);
            width = (int) (height * 3 / 2.0f);
        } else {
            width = (int) (mIntScreenWidth * 0.8);
            height = (int) (width * 2 / 3.0f);
        }
        // The express size is given in dp and the image size in px.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mStringChuanshanjiaChaping_codeid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.px2dip(this, width), ScreenUtils.px2dip(this, height))
                .setImageAcceptedSize(width, height)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        TTAdManagerHolder.get().createAdNative(this).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError:穿山甲插屏 " + code + "   " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.e(TAG, "穿山甲插屏成功 ");
                // Only the first returned ad is kept, replacing any earlier reference.
                mTTNativeExpressAd = ads.get(0);
                if (mTTNativeExpressAd == null) {
                    return;
                }

                mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        Log.e(TAG, "onAdDismiss: 穿山甲插屏关闭");
                        if (mTTNativeExpressAd == null) {
                            return;
                        }
                        // Dismiss destroys this ad, clears the ready flag and requests the next
                        // one, then sends events 10002, 10003 and completion for type "2", answers
                        // 1000 and resumes the timer.
                        mTTNativeExpressAd.destroy();
                        mTTNativeExpressAd = null;

                        mBooleanChuanshanjiaChapingSuccess = false;
                        loadChuanshajiaChapingAd();
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "2", "10002");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "2", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "2");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1000");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                        if(!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                        }

                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(TAG, "onAdClicked: 穿山甲插屏点击");
                        if (mBooleanHasShowAd) {
                            mBooleanHasShowAd = false;
                            uploadAdClick(mStringGid, "2",
                                    mStringChuanshanjiaChaping_codeid, "2");
                        }

                        // A click also ends this ad on the activity side: the reference is
                        // dropped, a new ad is requested and the page gets the same completion
                        // events as on dismiss.
                        if (mTTNativeExpressAd == null) {
                            return;
                        }
                        mTTNativeExpressAd = null;
                        mBooleanChuanshanjiaChapingSuccess = false;
                        loadChuanshajiaChapingAd();
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "2", "10002");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "2", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "2");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1000");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                        if(!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "onAdShow: 穿山甲插屏展示");
                        mBooleanHasShowAd = true;
                        uploadAdShow(mStringGid, "2", mStringChuanshanjiaChaping_codeid, "2");
                        // A shown interstitial pauses the play timer until it is dismissed or
                        // clicked.
                        if(mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(TAG, "onRenderFail: 穿山甲插屏渲染失败");
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "2", "10002");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "2", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "2");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1001");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e(TAG, "onRenderSuccess: 穿山甲插屏渲染成功");
                        mBooleanChuanshanjiaChapingSuccess = true;
                    }
                });

                mTTNativeExpressAd.render();
            }
        });
    }

    /**
     * Shows the loading-screen ad preloaded by GameLoadingAdUtil, with a countdown label at the
     * top right, only when such an ad exists and ad_status_kp is "1". Otherwise it hides the
     * loading layer.
     */
    private void loadChuanshanjiaLoadingNativeAd() {
        View viewLoadingAd = GameLoadingAdUtil.getInstance().getViewLoadingAd();
        if (viewLoadingAd == null || !"1".equals(mStringLoadingGameAdStatus)) {
            mRelativeLayoutLoading.setVisibility(View.GONE);
            return;
        }
        // The count drops from 6 to 5 before anything is shown, so the label first reads 5 and
        // mRunnableLoading counts down to 0 before closing. finish() uses the value 6 to tell that
        // the ad was never shown.
        mIntCountDownLoading -= 1;
        mRelativeLayoutLoading.setVisibility(View.VISIBLE);
        mFrameLayoutLoading.removeAllViews();
        mFrameLayoutLoading.addView(viewLoadingAd);
        mTextLoading = new TextView(this);
        mTextLoading.setText(mIntCountDownLoading + "秒后广告自动关闭");
        mTextLoading.getPaint().setFakeBoldText(true);
        mTextLoading.setTextColor(Color.parseColor("#ffffff"));
        mTextLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        int padding = ScreenUtils.dip2px(H5GameActivity.this, 3);
        mTextLoading.setPadding(padding, padding, padding, padding);
        mTextLoading.setBackgroundResource(R.drawable.wowan_bg_loadgame_text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        params.rightMargin = padding;
        params.gravity = Gravity.RIGHT;
        mTextLoading.setLayoutParams(params);
        mFrameLayoutLoading.addView(mTextLoading);
        // The first countdown tick runs one second after the ad appears.
        mHandler.postDelayed(mRunnableLoading, 1000);
    }

    public boolean ismBooleanGameEndAdSuccess() {
        return mBooleanGameEndAdSuccess;
    }

    public void setmBooleanGameEndAdSuccess(boolean mBooleanGameEndAdSuccess) {
        this.mBooleanGameEndAdSuccess = mBooleanGameEndAdSuccess;
    }

    public View getmViewGameEndAd() {
        return mViewGameEndAd;
    }

    public void setmViewGameEndAd(View mViewGameEndAd) {
        this.mViewGameEndAd = mViewGameEndAd;
    }

    public TTNativeExpressAd getmTTAd() {
        return mTTAd;
    }

    public void setmTTAd(TTNativeExpressAd mTTAd) {
        this.mTTAd = mTTAd;
    }

    /**
     * Loads a TT express feed ad for the game end when ad_status_exit is "1" and a code id exists.
     * On render success it keeps the rendered view and sets mBooleanGameEndAdSuccess, both exposed
     * through the accessors.
     */
    public void loadChuanshanjiaGameEndNativeExpressAd() {
        if (TextUtils.isEmpty(mStringChuanshanjiaGameEndAd_code) || !"1".equals(mStringGameEndAdStatus)) {
            return;
        }
        // The width is the shorter screen side minus 80 dp, converted to dp; at density 3, a 1080
        // px side gives 1080 - 240 = 840 px, or 280 dp. The height is passed as 0.
        float expressWidth = ScreenUtils.px2dip(this, (ScreenUtils.getScreenHeight(this) > ScreenUtils.getScreenWidth(this) ? ScreenUtils.getScreenWidth(this) : ScreenUtils.getScreenHeight(this)) - ScreenUtils.dip2px(this, 80));
        float expressHeight = 0;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mStringChuanshanjiaGameEndAd_code)
                .setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320).build();
        TTAdManagerHolder.get().createAdNative(H5GameActivity.this).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + code + "   " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.e(TAG, "onNativeExpressAdLoad: " + ads.size());
                mTTAd = ads.get(0);
                if (mTTAd == null) {
                    return;
                }
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(TAG, "onAdClicked: ");
                        if (mBooleanHasShowAd) {
                            mBooleanHasShowAd = false;
                            uploadAdClick(mStringGid, "2", mStringChuanshanjiaGameEndAd_code, "4");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The show is reported with plat "2" and adtype "4"; this ad does not
                        // pause the play timer.
                        mBooleanHasShowAd = true;
                        uploadAdShow(mStringGid, "2", mStringChuanshanjiaGameEndAd_code, "4");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(TAG, "onRenderFail: ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e(TAG, "onRenderSuccess: " + width + "   " + height);
                        mBooleanGameEndAdSuccess = true;
                        mViewGameEndAd = view;
                    }
                });

                mTTAd.render();
            }
        });
    }

    public UnifiedInterstitialAD getmGdtFullScreenAd() {
        return mGdtFullScreenAd;
    }

    public void setmGdtFullScreenAd(UnifiedInterstitialAD mGdtFullScreenAd) {
        this.mGdtFullScreenAd = mGdtFullScreenAd;
    }

    public boolean ismBooleanHasGDTFullScreenAd() {
        return mBooleanHasGDTFullScreenAd;
    }

    public void setmBooleanHasGDTFullScreenAd(boolean mBooleanHasGDTFullScreenAd) {
        this.mBooleanHasGDTFullScreenAd = mBooleanHasGDTFullScreenAd;
    }

    /**
     * Creates the GDT full-screen object once, with muted autoplay and a 0 to 60 s video length,
     * then loads an ad; receipt sets mBooleanHasGDTFullScreenAd. Close clears the flags and loads
     * the next one. Exceptions are caught and logged.
     */
    public void loadGDTFullScreenVideoAd() {

        if (TextUtils.isEmpty(mStringGDTFullScreen_coidid) || TextUtils.isEmpty(mStringGdtAppid)) {
            return;
        }
        try {
            if (mGdtFullScreenAd == null) {
                mGdtFullScreenAd = new UnifiedInterstitialAD(this, mStringGdtAppid, mStringGDTFullScreen_coidid, new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        mBooleanHasGDTFullScreenAd = true;
                        Log.e(TAG, "run: 广点通全屏成功");
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // No ad: tells the page with h5GameShowAdError for type "4" and answers
                        // the pending call with 1001.
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameShowAdError", "4");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1001");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onADOpened() {
                    }

                    @Override
                    public void onADExposure() {
                        // Exposure reports plat "1" and adtype "1", sends event 10000 for type "4"
                        // and pauses the play timer.
                        mBooleanHasShowAd = true;
                        uploadAdShow(mStringGid, "1", mStringGDTFullScreen_coidid, "1");
                         if(webView!=null){
                             LzUtil.webLoadJs(webView,"h5GameStartVideoAdCallBack","4","10000");
                         }
                        if(mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (mBooleanHasShowAd) {
                            mBooleanHasShowAd = false;
                            uploadAdClick(mStringGid, "1", mStringGDTFullScreen_coidid, "1");
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        mBooleanHasGDTFullScreenAd = false;

                        mBooleanHasShowAd = false;
                        loadGDTFullScreenVideoAd();
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "4", "10002");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "4", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "4");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1000");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                        if(!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                        }
                    }
                });
                VideoOption videoOption = new VideoOption.Builder()
                        .setAutoPlayMuted(true)
                        .build();
                mGdtFullScreenAd.setVideoOption(videoOption);
                mGdtFullScreenAd.setMinVideoDuration(0);
                mGdtFullScreenAd.setMaxVideoDuration(60);
                // The play policy is derived from the autoplay policy of the VideoOption just
                // built.
                mGdtFullScreenAd.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), this));
            }
            mGdtFullScreenAd.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the autoplay policy to a play policy: ALWAYS gives AUTO; WIFI gives AUTO only when a
     * Wi-Fi network is connected and MANUAL otherwise; NEVER gives MANUAL; any other value gives
     * UNKNOWN.
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return (info != null && info.isConnected()) ? VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        } else {
            return VideoOption.VideoPlayPolicy.UNKNOWN;
        }
    }

    public TTFullScreenVideoAd getMttFullVideoAd() {
        return mttFullVideoAd;
    }

    public void setMttFullVideoAd(TTFullScreenVideoAd mttFullVideoAd) {
        this.mttFullVideoAd = mttFullVideoAd;
    }

    /**
     * Requests a TT full-screen video for the game's orientation, picking the _h or _v code id; it
     * is skipped only when both ids are empty. A loaded ad is kept in mttFullVideoAd, and closing
     * it clears the reference and requests the next one.
     */
    public void loadChuanShanjiaFullScreenShiPingAd() {
        if (TextUtils.isEmpty(mStringChuanshanjiaVideoFullScreen_h_codeid) && TextUtils.isEmpty(mStringChuanshanjiaVideoFullScreen_v_codeid)) {
            return;
        }
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(getApplicationContext());
        int orientation;
        // codeid is final, so the listener's upload calls report the id that was actually
        // requested.
        final String codeid;
        if ("horizontal".equals(mStringGameDirection)) {
            orientation = TTAdConstant.HORIZONTAL;
            codeid = mStringChuanshanjiaVideoFullScreen_h_codeid;
        } else {
            orientation = TTAdConstant.VERTICAL;
            codeid = this.mStringChuanshanjiaVideoFullScreen_v_codeid;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(final int code, final String message) {
                // A load error tells the page with h5GameShowAdError for type "1" and answers
                // 1001.
                if (webView != null) {
                    LzUtil.webLoadJs(webView, "h5GameShowAdError", "1");
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDJSCallbackContext != null) {
                                mLDJSCallbackContext.success("1001");
                                mLDJSCallbackContext = null;
                            }
                        }
                    });
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // The show reports plat "2" and adtype "1", sends event 10000 for type "1"
                        // and pauses the play timer.
                        mBooleanHasShowAd = true;
                        uploadAdShow(mStringGid, "2", codeid, "1");
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "1", "10000");
                        }
                        if(mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessage(REMOVETIEM);
                        }

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (mBooleanHasShowAd) {
                            mBooleanHasShowAd = false;
                            uploadAdClick(mStringGid, "2", codeid, "1");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Close sends event 10003 and completion for type "1", answers 1000, drops
                        // the ad, preloads the next one and resumes the timer; event 10002 comes
                        // from onVideoComplete instead.
                        mBooleanHasShowAd = false;
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "1", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "1");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1000");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                        }
                        mttFullVideoAd = null;
                        loadChuanShanjiaFullScreenShiPingAd();
                        if(!mHandler.hasMessages(CONTINUETIME)) {
                            mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        // A fully played video sends event 10002, and a skipped one sends 10001
                        // from onSkippedVideo.
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "1", "10002");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "1", "10001");
                        }
                    }

                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });

    }

    private TTRewardVideoAd mttRewardVideoAd;

    public TTRewardVideoAd getMttRewardVideoAd() {
        return mttRewardVideoAd;
    }

    /**
     * Requests a TT reward video for the game's orientation with the user id from AdConfig and
     * keeps it in mttRewardVideoAd. Closing it clears the reference and requests the next one.
     * Exceptions are logged with their message.
     */
    public void loadChuanShanjiaJiliShiPingAd() {
        try {
            if (TextUtils.isEmpty(mStringChuanshanjiaVideo_h_codeid) && TextUtils.isEmpty(mStringChuanshanjiaVideo_v_codeid)) {
                return;
            }
            int orientation;
            final String codeid;
            if ("horizontal".equals(mStringGameDirection)) {
                orientation = TTAdConstant.HORIZONTAL;
                codeid = mStringChuanshanjiaVideo_h_codeid;
            } else {
                orientation = TTAdConstant.VERTICAL;
                codeid = mStringChuanshanjiaVideo_v_codeid;
            }
            TTAdManager mTTAdManager = TTAdManagerHolder.get();
            TTAdNative mTTAdNative = mTTAdManager.createAdNative(getApplicationContext());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeid)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID(mStringUserid)//用户id
                    .setOrientation(orientation)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();

            //请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "onError: 穿山甲激励视频加载错误  " + code + "   " + message);
                    if (webView != null) {
                        // A load error tells the page with h5GameShowAdError for type "0" and
                        // answers the pending call with 1001.
                        LzUtil.webLoadJs(webView, "h5GameShowAdError", "0");
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLDJSCallbackContext != null) {
                                    mLDJSCallbackContext.success("1001");
                                    mLDJSCallbackContext = null;
                                }
                            }
                        });
                    }
                }

                //视频广告加载后，视频资源缓存到本地的回调
                @Override
                public void onRewardVideoCached() {
                    Log.e(TAG, "onRewardVideoCached:穿山甲激励视频 广告缓存成功");
                }

                //视频广告的素材加载完毕
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.e(TAG, "穿山甲激励视频加载成功");
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            // The show marks the ad for click counting, reports plat "2" and
                            // adtype "0", sends event 10000 and pauses the play timer.
                            mBooleanHasShowAd = true;
                            Log.e(TAG, "onAdShow: 穿山甲激励视频广告展示");
                            uploadAdShow(mStringGid, "2", codeid, "0");
                            if (webView != null) {
                                LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "0", "10000");
                            }

                            if(mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessage(REMOVETIEM);
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.e(TAG, " 穿山甲激励视频广告bar点击");
                            if (mBooleanHasShowAd) {
                                mBooleanHasShowAd = false;
                                uploadAdClick(mStringGid, "2", codeid, "0");
                            }
                        }

                        @Override
                        public void onAdClose() {
                            Log.e(TAG, "穿山甲激励视频广告关闭");
                            // Close sends events 10002, 10003 and completion for type "0", answers
                            // 1000, drops the ad, preloads the next one and resumes the play timer
                            // if it is idle.
                            mBooleanHasShowAd = false;
                            if (webView != null) {
                                LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "0", "10002");
                                LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "0", "10003");
                                LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "0");
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLDJSCallbackContext != null) {
                                            mLDJSCallbackContext.success("1000");
                                            mLDJSCallbackContext = null;
                                        }
                                    }
                                });
                            }
                            mttRewardVideoAd = null;
                            loadChuanShanjiaJiliShiPingAd();

                            if(!mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.e(TAG, "穿山甲激励视频广告播放完成");
                        }

                        @Override
                        public void onVideoError() {
                            // A playback error is reported like a load error, with
                            // h5GameShowAdError and 1001; the ad reference is kept.
                            Log.e(TAG, "穿山甲激励视频广告播放错误");
                            if (webView != null) {
                                LzUtil.webLoadJs(webView, "h5GameShowAdError", "0");
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLDJSCallbackContext != null) {
                                            mLDJSCallbackContext.success("1001");
                                            mLDJSCallbackContext = null;
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "穿山甲激励视频加载异常: " + e.toString() + " ============  " + e.getMessage());
        }
    }

    //初始化游戏标题状态
    private void initTitleStatus(boolean hideTitle) {
        try {
            if ("0".equals(mStringTitleStatus) || hideTitle) {
                mLinearTitleWhole.setVisibility(View.GONE);
            } else {
                mLinearTitleWhole.setVisibility(View.VISIBLE);
                if (!"horizontal".equals(mStringGameDirection)) { //横版游戏不调整按钮
                    int leftMarginPoint = (int) (mIntScreenWidth * Float.parseFloat(mStringTitleX));
                    int topMarginPoint = (int) (mIntScreenHeight * Float.parseFloat(mStringTitleY));

                    if ((leftMarginPoint + ScreenUtils.dip2px(this, 84)) > mIntScreenWidth) {
                        leftMarginPoint = mIntScreenWidth - ScreenUtils.dip2px(this, 84) - ScreenUtils.dip2px(H5GameActivity.this, 10);
                    }
                    if ((topMarginPoint + ScreenUtils.dip2px(this, 29)) > mIntScreenHeight) {
                        topMarginPoint = mIntScreenHeight - ScreenUtils.dip2px(this, 29) - ScreenUtils.dip2px(H5GameActivity.this, 10);
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLinearTitleWhole.getLayoutParams();
                    params.leftMargin = leftMarginPoint;
                    params.topMargin = topMarginPoint;
                    mLinearTitleWhole.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.destroy();
            }
            if (mGdtFullScreenAd != null) {
                mGdtFullScreenAd.destroy();
            }
            mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a TT splash ad over the game in the kaiping layer; the skip label is hidden for this
     * SDK. mRunnable is posted to close the layer after 3 s if no ad arrives, and the load call is
     * also given 3000 ms.
     */
    public void showChuanshanjiaKaiping() {
        mRelativeKaiPing = findViewById(R.id.rl_h5_game_kaiping);
        mFrameLayoutKaiping = findViewById(R.id.fl_h5_game_kaiping);
        mFrameLayoutKaiping.removeAllViews();
        mRelativeKaiPing.setVisibility(View.VISIBLE);

        skipView = findViewById(R.id.skip_view);
        skipView.setVisibility(View.GONE);

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        mHandler.postDelayed(mRunnable, 3000);
        mTTAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(mStringCSJKPCodeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Error and timeout both send event 10004 and h5GameShowAdError for type "5",
                // answer 1001 and close the layer.
                if (webView != null) {
                    LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10004");
                    LzUtil.webLoadJs(webView, "h5GameShowAdError", "5");
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDJSCallbackContext != null) {
                                mLDJSCallbackContext.success("1001");
                                mLDJSCallbackContext = null;
                            }
                        }
                    });
                }
                quitKaipingAndSwitchDirection();
            }

            @Override
            public void onTimeout() {
                if (webView != null) {
                    LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10004");
                    LzUtil.webLoadJs(webView, "h5GameShowAdError", "5");
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDJSCallbackContext != null) {
                                mLDJSCallbackContext.success("1001");
                                mLDJSCallbackContext = null;
                            }
                        }
                    });
                }
                quitKaipingAndSwitchDirection();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                // An ad arrived, so the fallback close is cancelled and the splash view replaces
                // anything in the container.
                mHandler.removeCallbacks(mRunnable);
                //获取SplashView
                View view = ad.getSplashView();
                mFrameLayoutKaiping.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mFrameLayoutKaiping.addView(view);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (mBooleanHasShowAd) {
                            mBooleanHasShowAd = false;
                            uploadAdClick(mStringGid, "2", mStringCSJKPCodeid, "3");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        mBooleanHasShowAd = true;
                        if (webView != null) {
                            // The show is uploaded and the timer paused only when the WebView
                            // still exists.
                            uploadAdShow(mStringGid, "2", mStringCSJKPCodeid, "3");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10000");

                            if(mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessage(REMOVETIEM);
                            }
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip sends events 10001, 10002, 10003 and completion for type "5",
                        // answers 1000, resumes the timer and closes the layer.
                        mBooleanHasShowAd = false;
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10001");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10002");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "5");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1000");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                            if(!mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                            }
                        }
                        quitKaipingAndSwitchDirection();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // When the countdown ends, the same completion events as a skip are sent,
                        // except 10001.
                        mBooleanHasShowAd = false;
                        if (webView != null) {
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10002");
                            LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "5", "10003");
                            LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "5");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLDJSCallbackContext != null) {
                                        mLDJSCallbackContext.success("1000");
                                        mLDJSCallbackContext = null;
                                    }
                                }
                            });
                            if(!mHandler.hasMessages(CONTINUETIME)) {
                                mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                            }
                        }
                        quitKaipingAndSwitchDirection();

                    }
                });

            }
        }, 3000);
    }

    /**
     * Hides the splash layer and reapplies the game's orientation and title-bar position; it is
     * called from every way a splash can end, including the 3 s fallback.
     */
    private void quitKaipingAndSwitchDirection() {
        mRelativeKaiPing.setVisibility(View.GONE);

        if ("horizontal".equals(mStringGameDirection)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initTitleStatus(false);
    }

    public void showGDTKaiping() {
        // Without GDT ids, the page gets completion events at once and the pending call is
        // answered 1000, as if the ad had finished.
        if (TextUtils.isEmpty(mStringGdtAppid) || TextUtils.isEmpty(mStringGDTKPCodeid)) {
            if (webView != null) {
                LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "4", "10003");
                LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "4");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLDJSCallbackContext != null) {
                            mLDJSCallbackContext.success("1000");
                            mLDJSCallbackContext = null;
                        }
                    }
                });
            }
            return;
        }
        mRelativeKaiPing = findViewById(R.id.rl_h5_game_kaiping);
        mFrameLayoutKaiping = findViewById(R.id.fl_h5_game_kaiping);
        mFrameLayoutKaiping.removeAllViews();
        mRelativeKaiPing.setVisibility(View.VISIBLE);

        skipView = findViewById(R.id.skip_view);
        // The skip label is visible here and is handed to the SDK as the splash's skip view.
        skipView.setVisibility(View.VISIBLE);
        // Closes the layer after 3 s unless onADPresent cancels this first.
        mHandler.postDelayed(mRunnable, 3000);
        SplashAD mSplashAD = new SplashAD(this, skipView, mStringGdtAppid, mStringGDTKPCodeid, new SplashADListener() {
            @Override
            public void onADPresent() {
                mBooleanHasShowAd = true;
                mHandler.removeCallbacks(mRunnable);
                if (webView != null) {
                    uploadAdShow(mStringGid, "1", mStringGDTKPCodeid, "3");
                    LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "4", "10000");

                }
                if(mHandler.hasMessages(CONTINUETIME)) {
                    mHandler.sendEmptyMessage(REMOVETIEM);
                }

            }

            @Override
            public void onADDismissed() {
                mBooleanHasShowAd = false;
                quitKaipingAndSwitchDirection();
                if (webView != null) {
                    LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "4", "10003");
                    LzUtil.webLoadJs(webView, "h5GameShowAdComplete", "4");
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDJSCallbackContext != null) {
                                mLDJSCallbackContext.success("1000");
                                mLDJSCallbackContext = null;
                            }
                        }
                    });
                }
                if(!mHandler.hasMessages(CONTINUETIME)) {
                    mHandler.sendEmptyMessageDelayed(CONTINUETIME,1000);
                }
            }

            @Override
            public void onNoAD(final AdError error) {
                // No ad: the layer closes first, then event 10004 and h5GameShowAdError for type
                // "4" go to the page, and the pending call is answered 1001.
                quitKaipingAndSwitchDirection();
                if (webView != null) {
                    LzUtil.webLoadJs(webView, "h5GameStartVideoAdCallBack", "4", "10004");
                    LzUtil.webLoadJs(webView, "h5GameShowAdError", "4");
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDJSCallbackContext != null) {
                                mLDJSCallbackContext.success("1001");
                                mLDJSCallbackContext = null;
                            }
                        }
                    });
                }
            }

            @Override
            public void onADClicked() {
                if (mBooleanHasShowAd) {
                    mBooleanHasShowAd = false;
                    uploadAdClick(mStringGid, "1", mStringGDTKPCodeid, "3");
                }
            }

            @Override
            public void onADLoaded(long l) {

            }

            @Override
            public void onADTick(long l) {
                // l is the remaining time in ms; Math.round(l / 1000f) turns 2600 into 3.
                skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
            }

            @Override
            public void onADExposure() {

            }
        }, 0);
        // The GDT splash fetches and draws directly into the kaiping container.
        mSplashAD.fetchAndShowIn(mFrameLayoutKaiping);
    }

    /**
     * Countdown tick for the loading-screen ad: it decrements, updates the label and re-posts
     * while the count is above 0. At 0 it hides the layer, destroys the shown ad and asks
     * GameLoadingAdUtil to preload the next one.
     */
    private Runnable mRunnableLoading = new Runnable() {
        @Override
        public void run() {
            mIntCountDownLoading -= 1;
            if (mIntCountDownLoading > 0) {
                if (mTextLoading != null) {
                    mTextLoading.setText(mIntCountDownLoading + "秒后广告自动关闭");
                }
                mHandler.postDelayed(this, 1000);
            } else {
                mRelativeLayoutLoading.setVisibility(View.GONE);
                GameLoadingAdUtil.getInstance().destoryAd();
                GameLoadingAdUtil.getInstance().loadGameLoadingAd(H5GameActivity.this);
                Log.e(TAG, "run: 加载下一个 handler");
            }
        }
    };

    /**
     * 6 means the loading ad was never shown, 1 to 5 means its countdown is running, and 0 means
     * it has finished and was replaced.
     */
    private int mIntCountDownLoading = 6;


    private boolean mBooleanHasGDTFullScreenAd = false;
    /**
     * Splash fallback: closes the kaiping layer when no ad has arrived within 3 s.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            quitKaipingAndSwitchDirection();
        }
    };

    /**
     * Re-reads the screen size and repositions the title bar with the same clamping as
     * initTitleStatus, but here for both directions. It then sets the window width to the display
     * width and anchors the window at the bottom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        int leftMarginPoint = (int) (mIntScreenWidth * Float.parseFloat(mStringTitleX));
        int topMarginPoint = (int) (mIntScreenHeight * Float.parseFloat(mStringTitleY));

        if ((leftMarginPoint + ScreenUtils.dip2px(this, 84)) > mIntScreenWidth) {
            leftMarginPoint = mIntScreenWidth - ScreenUtils.dip2px(this, 84) - ScreenUtils.dip2px(H5GameActivity.this, 10);
        }
        if ((topMarginPoint + ScreenUtils.dip2px(this, 29)) > mIntScreenHeight) {
            topMarginPoint = mIntScreenHeight - ScreenUtils.dip2px(this, 29) - ScreenUtils.dip2px(H5GameActivity.this, 10);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLinearTitleWhole.getLayoutParams();
        params.leftMargin = leftMarginPoint;
        params.topMargin = topMarginPoint;
        mLinearTitleWhole.setLayoutParams(params);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The single entry point for loading the game. It does nothing until the API-script and
     * user-data steps are done, the WebView is built and a game URL is set. Each async step calls
     * it on completion, so whichever finishes last triggers the load, and any later call reloads
     * the same URL.
     */
    public void loadUrl() {
        if (mBooleanGetApiJsSuccess && mBooleanGetGameDataSuccess && mBooleanWebHasReady && webView != null && !TextUtils.isEmpty(subUrl)) {
            webView.loadUrl(subUrl);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_h5game_close) {
            // Close behaves like back: it finishes directly when AdConfig hides the exit dialog
            // and opens the dialog otherwise.
            if (LzLittleGame.getInstance().getAdConfig() != null && LzLittleGame.getInstance().getAdConfig().isBooleanhideFnishGameDialog()) {
                finish();
            } else {
                RebateAppNotice.getInstance().showFinishOutDialog(H5GameActivity.this, mBooleanHasStartGameAndUploadStage, mStringGameEndDiaologDes);
            }
        } else if (id == R.id.rl_h5game_refresh) {
            // Refresh clears the WebView cache and reloads through loadUrl's gate, so it has no
            // effect before the game has been allowed to load.
            if (webView != null) {
                webView.clearCache(true);
            }
            loadUrl();
        }
    }

    /**
     * The JS bridge, created once in initView and used by the page-load and URL hooks.
     */
    protected LDJSService jsBridgeService;

    @Override
    public Context getContext() {
        // LDJSService gets the application context here and the activity itself from getActivity.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return H5GameActivity.this;
    }

    @Override
    public void finish() {
        super.finish();
        // Play time is reported only for a named game with a registered callback, a real game URL
        // rather than the error page, and a known awardtype.
        if (!(TextUtils.isEmpty(mStringGid) || TextUtils.isEmpty(mStringGname))) {
            if(LzLittleGame.getInstance().getGamePlayCallback()!=null){
                if(!TextUtils.isEmpty(subUrl)&&!subUrl.contains("/page/game_error.aspx")) {
                        if (!TextUtils.isEmpty(mStringGameType)) {
                            LzLittleGame.getInstance().getGamePlayCallback().gamePlayTimeCallback(mStringGid, URLDecoder.decode(mStringGname), mStringGameType, mIntPlayTime);
                        }
                }
            }
        }

        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }

        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        try {
            // The countdown is stopped first, so it cannot replace the loading ad a second time.
            mHandler.removeCallbacks(mRunnableLoading);
            if (mIntCountDownLoading > 0) { //刚开游戏
                View viewLoadingAd = GameLoadingAdUtil.getInstance().getViewLoadingAd();
                // At count 6 the loading ad was never shown, so a new one is requested only if
                // none is cached. At 1 to 5 it was on screen, so it is destroyed and replaced. At
                // 0, mRunnableLoading has already replaced it.
                if (mIntCountDownLoading == 6) {
                    if (viewLoadingAd == null) {
                        GameLoadingAdUtil.getInstance().destoryAd();
                        GameLoadingAdUtil.getInstance().loadGameLoadingAd(H5GameActivity.this);
                    }
                } else {
                    GameLoadingAdUtil.getInstance().destoryAd();
                    GameLoadingAdUtil.getInstance().loadGameLoadingAd(H5GameActivity.this);
                }
            }
            // Clears the gid set in onCreate so the loading-ad helper no longer refers to this
            // game.
            GameLoadingAdUtil.getInstance().setGid("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mStringGid 游戏gid
     * @param plat       1 广点通 2穿山甲
     * @param codeid     广告位
     * @param adtype     广告类型 0:激励视频; 1:全屏视频; 2:插屏; 3:开屏; 4: 退出游戏广告  5:banner
     */
    public void uploadAdShow(String mStringGid, String plat, String codeid, String adtype) {
        // Fire-and-forget report of one ad impression to the game API; the response and any
        // failure are ignored.
        HashMap<String, String> hashMapTwo = new HashMap<String, String>();
        hashMapTwo.put("action", "addAdShow");
        hashMapTwo.put("gid", mStringGid);
        hashMapTwo.put("plat", plat);
        hashMapTwo.put("codeid", codeid);
        hashMapTwo.put("adtype", adtype);
        HttpUtil.postFormRequest(H5GameActivity.this, "https://api.game.example//api/h5game.ashx", hashMapTwo, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Same as uploadAdShow but with action addAdClick; the listeners send it at most once per show
     * through mBooleanHasShowAd.
     */
    public void uploadAdClick(String gid, String plat, String codeid, String adtype) {
        HashMap<String, String> hashMapTwo = new HashMap<String, String>();
        hashMapTwo.put("action", "addAdClick");
        hashMapTwo.put("gid", gid);
        hashMapTwo.put("plat", plat);
        hashMapTwo.put("codeid", codeid);
        hashMapTwo.put("adtype", adtype);
        HttpUtil.postFormRequest(H5GameActivity.this, "https://api.game.example//api/h5game.ashx", hashMapTwo, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

}
