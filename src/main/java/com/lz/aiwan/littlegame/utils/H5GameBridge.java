/*
 * Bridges calls from an embedded H5 game to native ad playback, banner control, sound, ranking and
 * per-game data kept on a remote service. execute() takes a method name and parameters. When the
 * host is an H5GameActivity, execute() moves the work to the UI thread and dispatches on the name,
 * reading ad objects, preference strings and counters from that activity and writing the updated
 * rotation state back to it. For any other activity, only three names are handled, and each opens
 * a screen or plays a sound. The storage, log, score and action helpers each post a form carrying
 * an action and the activity's gid, then answer the JavaScript callback with the returned status,
 * or "-1" when the request fails. submitUserAction with type "1" records a start time that
 * submitRanking later subtracts from, so a start should come before a score submit for a non-zero
 * play time.
 */
package com.lz.aiwan.littlegame.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lz.aiwan.littlegame.activity.CommonWebViewActivity;
import com.lz.aiwan.littlegame.activity.H5GameActivity;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSCallbackContext;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSParams;
import com.lz.aiwan.littlegame.utils.jsbridge.LDJSPlugin;
import com.lz.aiwan.littlegame.utils.jsbridge.SoundPoolUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameBridge extends LDJSPlugin {
    public static String uuid;
    public static String platform;
    public static final String TAG = "H5Game";
    private static final String AMAZON_DEVICE = "Amazon";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    private static final String ANDROID_PLATFORM = "Android";
    /**
     * Set while an updateUserScore request is pending. submitRanking returns without replying
     * while it is true, and both request callbacks clear it.
     */
    private boolean mBooeanisH5GameUploadUserStage;
    /**
     * Same guard for getHighScore's getUserScore request: a second call made before the first
     * answer arrives is dropped, and its callback never gets a reply.
     */
    private boolean mBooleanh5GameGetCurrentUserStage;


    @Override
    public void pluginInitialize() {
        super.pluginInitialize();
    }

    @Override
    public boolean execute(final String realMethod, final LDJSParams args, final LDJSCallbackContext callbackContext) throws JSONException {
        final Activity activity = this.activityInterface.getActivity();
        if (activity == null) {
            return false;
        }
        // Only an H5GameActivity exposes the ad objects, counters, cache and gid that the game
        // methods read. Every game method is therefore dispatched inside this branch, and the
        // else-if branches below run only for other activities.
        if (activity instanceof H5GameActivity) {
            final H5GameActivity h5GameActivity = (H5GameActivity) activity;
            // runOnUiThread runs the block at once when already on the main thread and queues it
            // otherwise. Either way, the ad show and load calls and the Toasts below run on the
            // activity's main thread.
            h5GameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // checkAd answers "1" when an ad of the requested type is ready now and "0"
                    // when none is. It starts a load of the preferred source whenever that source
                    // has nothing ready. Type "0" checks TTRewardVideoAd and RewardVideoAD, type
                    // "1" checks only TTFullScreenVideoAd, type "2" checks the two interstitial
                    // objects, and any other type answers "0".
                    if ("checkAd".equals(realMethod)) {//checkAd
                        String adTye = args.get(0);
                        String hasAdResult = "1";
                        // A getmStringJiliYx value of "0" makes the TTRewardVideoAd preferred and
                        // the RewardVideoAD the fallback; any other value reverses the order. A
                        // ready TTRewardVideoAd leaves the answer at "1" without loading anything.
                        if ("0".equals(adTye)) {
                            //激励广告控制
                            String jiliType = h5GameActivity.getmStringJiliYx();
                            RewardVideoAD gdtRewardVideoAD = h5GameActivity.getmmGtdRewardVideoAD();
                            boolean isSuccess = h5GameActivity.ismBooleanGdtRewardVideoSuccess();
                            if ("0".equals(jiliType)) {                //先是穿山甲广告
                                TTRewardVideoAd rewardVideoAd = h5GameActivity.getMttRewardVideoAd();
                                if (rewardVideoAd == null) {
                                    // The RewardVideoAD counts as unusable if its success flag is
                                    // false, it is null, it was already shown, or less than 1000
                                    // ms remain before its expiry. For example, elapsedRealtime
                                    // 50,000 with expiry 50,800 gives 50,000 >= 49,800, so it is
                                    // unusable. "0" is returned only when both sources are empty.
                                    if (!isSuccess || gdtRewardVideoAD == null || gdtRewardVideoAD.hasShown() || SystemClock.elapsedRealtime() >= gdtRewardVideoAD.getExpireTimestamp() - 1000) {
                                        //初始化激励广告
                                        h5GameActivity.loadChuanShanjiaJiliShiPingAd();
                                        hasAdResult="0";
                                    } else {
                                        // The RewardVideoAD can still serve, so the answer stays
                                        // "1" while the empty TTRewardVideoAd is refilled for
                                        // later plays.
                                        h5GameActivity.loadChuanShanjiaJiliShiPingAd();
                                    }
                                }
                            } else {
                                // With the RewardVideoAD preferred, nothing is loaded while it is
                                // usable. Once it is not, it is reloaded, and the answer depends
                                // only on whether a TTRewardVideoAd is ready as fallback.
                                if (!isSuccess || gdtRewardVideoAD == null || gdtRewardVideoAD.hasShown() || SystemClock.elapsedRealtime() >= gdtRewardVideoAD.getExpireTimestamp() - 1000) {
                                    TTRewardVideoAd rewardVideoAd = h5GameActivity.getMttRewardVideoAd();
                                    if (rewardVideoAd != null) {
                                        h5GameActivity.loadGDTJiliVideo();
                                    } else {
                                        h5GameActivity.loadGDTJiliVideo();
                                        hasAdResult="0";
                                    }
                                }
                            }

                        } else if ("1".equals(adTye)) {//全屏视频
                            // Only the TTFullScreenVideoAd is checked. A ready ad from
                            // getmGdtFullScreenAd does not turn this "0" into "1".
                            TTFullScreenVideoAd fullScreenVideoAd = h5GameActivity.getMttFullVideoAd();
                            if (fullScreenVideoAd == null) {
                                hasAdResult="0";
                                h5GameActivity.loadChuanShanjiaFullScreenShiPingAd();
                            }
                        } else if ("2".equals(adTye)) {
                            //插屏广告控制
                            String chapingType = h5GameActivity.getmStringChaPingYx();
                            TTNativeExpressAd ttNativeExpressAd = h5GameActivity.getmTTNativeExpressAd();
                            boolean success = h5GameActivity.ismBooleanChuanshanjiaChapingSuccess();
                            UnifiedInterstitialAD mUnifiedInterstitialAD = h5GameActivity.getmUnifiedInterstitialAD();
                            // A TTNativeExpressAd is ready only when it is non-null and its
                            // success flag is set. A UnifiedInterstitialAD is ready only when it
                            // is non-null and ismBooleanHasGDTChapingAd is true. As with rewarded
                            // video, the preferred source is reloaded when it is not ready, and
                            // "0" is returned only when the other source is not ready either.
                            if ("0".equals(chapingType)) {                //先是穿山甲广告
                                if (ttNativeExpressAd == null || !success) {
                                    if (mUnifiedInterstitialAD == null || !h5GameActivity.ismBooleanHasGDTChapingAd()) {

                                        h5GameActivity.loadChuanshajiaChapingAd();
                                        hasAdResult="0";
                                    } else {
                                        h5GameActivity.loadChuanshajiaChapingAd();
                                    }
                                }
                            } else {//先是广点通广告
                                if (mUnifiedInterstitialAD == null || !h5GameActivity.ismBooleanHasGDTChapingAd()) {
                                    if (ttNativeExpressAd == null || !success) {
                                        h5GameActivity.loadGDTChaopingAd();
                                        hasAdResult="0";
                                    } else {
                                        h5GameActivity.loadGDTChaopingAd();
                                    }
                                }
                            }
                        } else {
                            hasAdResult="0";
                        }
                        Log.e(H5GameActivity.TAG, "检测插屏广告 " + h5GameActivity.getmStringChaPingYx() + "     " + hasAdResult);
                        // The answer reflects the ad objects read before any load call above was
                        // made.
                        callbackContext.success(hasAdResult);
                    }else if("playAd".equals(realMethod)){//playAd
                        // playAd picks an ad type, tries to show one ad, then advances a per-type
                        // counter that swaps the preferred source after a configured number of
                        // plays. When neither source of the chosen type is ready, a
                        // getmStringNoAdShowOther value of "1" hands over to showOtherAd; any
                        // other value shows nothing.
                        String jl_qp_none = h5GameActivity.getmStringNoAdShowOther();
                        String adTye = args.get(0);
                        String jl_qp_byrate =h5GameActivity.getmStringJl_qp_byrate();

                        // When getmStringJl_qp_byrate is "1" and the rate string is non-empty, a
                        // request for type "0" or "1" is re-decided at random. Types "2" and "3"
                        // are never changed.
                        if("1".equals(jl_qp_byrate)){//按照概率显示
                            String jl_qp_rate =h5GameActivity.getmStringJl_qp_rate();
                            if(!TextUtils.isEmpty(jl_qp_rate)) {
                                try {
                                    if("0".equals(adTye)||"1".equals(adTye)) {//只有激励广告和全屏广告才会受概率控制
                                        float nowRate = Float.parseFloat(jl_qp_rate);
                                        // Math.random() is in [0,1), so the truncated product lies
                                        // in 0..999, and the rate is scaled by the same 1000. With
                                        // rate "0.3", random 250 is below 300 and picks "0", while
                                        // random 700 picks "1". A rate of 1 or more always picks
                                        // "0", and 0 or less always picks "1".
                                        int  random= (int) (Math.random()*1000);
                                        if(random < nowRate*1000){
                                            adTye ="0";
                                        }else{
                                            adTye ="1";
                                        }
                                        //判断没有代码位， 就不播全屏广告了
                                        String  XChuanshanjiaFullScreen_h_coidid =h5GameActivity.getChuanshanjiaFullScreen_h_coidid();
                                        String  XChuanshanjiaFullScreen_v_coidid = h5GameActivity.getChuanshanjiaFullScreen_v_coidid();
                                        // When both full-screen code ids are empty, the draw is
                                        // forced to "0" whatever the random number was.
                                        if(TextUtils.isEmpty(XChuanshanjiaFullScreen_h_coidid)&&TextUtils.isEmpty(XChuanshanjiaFullScreen_v_coidid)){
                                            adTye="0";
                                        }
                                        //判断没有代码位， 就不播激励广告了，播全屏广告
                                        String  XChuanshanjiaReward_h_codeid =h5GameActivity.getChuanshanjiaReward_h_codeid();
                                        String  XChuanshanjiaReward_v_codeid =h5GameActivity.getChuanshanjiaReward_v_codeid();
                                        String  XGDTRewardVideo_codeid =h5GameActivity.getGDTRewardVideo_codeid();
                                        // This check runs after the full-screen one. When all
                                        // three reward ids and both full-screen ids are empty, the
                                        // final type is "1".
                                        if(TextUtils.isEmpty(XChuanshanjiaReward_h_codeid)&&TextUtils.isEmpty(XChuanshanjiaReward_v_codeid)&&TextUtils.isEmpty(XGDTRewardVideo_codeid)){
                                            adTye="1";
                                        }

                                        Log.e("H5Game", "视频播放控制 random: " + random + "    rate: " + nowRate + "     type: " +adTye);
                                    }
                                    }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same source order and usability test as checkAd. A ready preferred ad is
                        // shown; otherwise the fallback is shown if ready, and the preferred
                        // source is reloaded.
                        if("0".equals(adTye)){//激励广告控制
                            String jiliType = h5GameActivity.getmStringJiliYx();
                            Log.e(H5GameActivity.TAG, "即将播放激励视频类型： " + jiliType);
                            RewardVideoAD gdtRewardVideoAD = h5GameActivity.getmmGtdRewardVideoAD();
                            boolean isSuccess = h5GameActivity.ismBooleanGdtRewardVideoSuccess();
                            if ("0".equals(jiliType)) {                         //先是穿山甲广告
                                TTRewardVideoAd rewardVideoAd = h5GameActivity.getMttRewardVideoAd();
                                if (rewardVideoAd != null) {
                                    Log.e(H5GameActivity.TAG, "开始展示穿山甲激励视频： ");
                                    // A throw from showRewardVideoAd is only logged, and playAd
                                    // still goes on to advance the counter below.
                                    try {
                                        rewardVideoAd.showRewardVideoAd(h5GameActivity);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        Log.e(H5GameActivity.TAG, "show穿山甲激励视频异常：" +e.getMessage());
                                    }
                                }else{
                                    if (!isSuccess || gdtRewardVideoAD == null || gdtRewardVideoAD.hasShown() || SystemClock.elapsedRealtime() >= gdtRewardVideoAD.getExpireTimestamp() - 1000) {
                                        // With both sources empty, an ad is attempted only through
                                        // showOtherAd, which may show a different ad type. With
                                        // any other jl_qp_none value nothing is shown, but the
                                        // counter still advances.
                                        if ("1".equals(jl_qp_none)) {
                                            showOtherAd(h5GameActivity, callbackContext);
                                            //初始化
                                            h5GameActivity.loadChuanShanjiaJiliShiPingAd();
                                        }
                                    } else {
                                        gdtRewardVideoAD.showAD();
                                        //初始化
                                        h5GameActivity.loadChuanShanjiaJiliShiPingAd();
                                    }
                                }
                            } else {
                                // Here the RewardVideoAD is preferred: a usable one is shown
                                // directly, otherwise a ready TTRewardVideoAd is shown and the
                                // RewardVideoAD is reloaded.
                                if (!isSuccess || gdtRewardVideoAD == null || gdtRewardVideoAD.hasShown() || SystemClock.elapsedRealtime() >= gdtRewardVideoAD.getExpireTimestamp() - 1000) {
                                    TTRewardVideoAd rewardVideoAd = h5GameActivity.getMttRewardVideoAd();
                                    if (rewardVideoAd != null) {
                                        Log.e(H5GameActivity.TAG, "开始展示穿山甲激励视频： ");
                                        try {
                                            rewardVideoAd.showRewardVideoAd(h5GameActivity);
                                            h5GameActivity.loadGDTJiliVideo();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            Log.e(H5GameActivity.TAG, "show穿山甲激励视频异常：" +e.getMessage());
                                        }
                                    } else {
                                        if ("1".equals(jl_qp_none)) {
                                            showOtherAd(h5GameActivity, callbackContext);
                                            h5GameActivity.loadGDTJiliVideo();
                                        }
                                    }
                                } else {
                                    gdtRewardVideoAD.showAD();
                                }
                            }
                            // Each playAd of this type adds one to the counter whether or not an
                            // ad appeared. Reaching the configured count swaps getmStringJiliYx
                            // between "0" and "1" and stores 0. With count "3", the first two
                            // plays store 1 and 2, and the third stores 0 and flips the
                            // preference. A count of "1" or below flips on every play.
                            String jl_qp_count = h5GameActivity.getmStringJiliCount();
                            int currentCount =h5GameActivity.getmIntCountJiliCount();
                            int thisCount = currentCount + 1;
                            try {
                                if (thisCount >= Integer.parseInt(jl_qp_count)) {
                                    if ("0".equals(jiliType)) {
                                        h5GameActivity.setmStringJiliYx("1");
                                    } else {
                                        h5GameActivity.setmStringJiliYx("0");
                                    }
                                    thisCount = 0;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            h5GameActivity.setmIntCountJiliCount(thisCount);
                        } else if ("1".equals(adTye)) {
                            //全屏广告控制
                            String jl_qp_count =h5GameActivity.getmStringFullScreenCount();
                            int currentCount =h5GameActivity.getmIntCountFullScreenCount();
                            int thisCount = currentCount + 1;
                            String fullType =h5GameActivity.getmStringFullScreenYx();
                            TTFullScreenVideoAd fullScreenVideoAd = h5GameActivity.getMttFullVideoAd();
                            UnifiedInterstitialAD gdtFullScreenAd = h5GameActivity.getmGdtFullScreenAd();
                            boolean isHsaAd = h5GameActivity.ismBooleanHasGDTFullScreenAd();
                            if ("0".equals(fullType)) {
                                if (fullScreenVideoAd != null) {
                                    fullScreenVideoAd.showFullScreenVideoAd(h5GameActivity);
                                } else {
                                    if (gdtFullScreenAd == null || !isHsaAd) {
                                        if ("1".equals(jl_qp_none)) {
                                            showOtherAd(h5GameActivity, callbackContext);
                                            h5GameActivity.loadChuanShanjiaFullScreenShiPingAd();
                                        }
                                    } else {
                                        gdtFullScreenAd.show();
                                        h5GameActivity.loadChuanShanjiaFullScreenShiPingAd();
                                    }
                                }
                            } else {
                                // When the preferred getmGdtFullScreenAd object is ready it is
                                // shown without a reload here. The reload of that source happens
                                // only when the other source or showOtherAd was used instead.
                                if (gdtFullScreenAd == null || !isHsaAd) {
                                    if (fullScreenVideoAd != null) {
                                        fullScreenVideoAd.showFullScreenVideoAd(h5GameActivity);
                                        h5GameActivity.loadGDTFullScreenVideoAd();
                                    } else {
                                        if ("1".equals(jl_qp_none)) {
                                            showOtherAd(h5GameActivity, callbackContext);
                                            h5GameActivity.loadGDTFullScreenVideoAd();
                                        }
                                    }
                                } else {
                                    gdtFullScreenAd.show();
                                }
                            }
                            // Same count-and-swap rotation as rewarded video, driven by
                            // getmStringFullScreenCount and getmStringFullScreenYx.
                            try {
                                if (thisCount >= Integer.parseInt(jl_qp_count)) {
                                    if ("0".equals(fullType)) {
                                        h5GameActivity.setmStringFullScreenYx("1");
                                    } else {
                                        h5GameActivity.setmStringFullScreenYx("0");
                                    }
                                    thisCount = 0;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            h5GameActivity.setmIntCountFullScreenCount(thisCount);


                        } else if ("2".equals(adTye)) {
                            //插屏广告控制
                            String chaping_count =h5GameActivity.getmStringChaPingCount();
                            int currentCount = h5GameActivity.getmIntCountChaPingCount();
                            int thisCount = currentCount + 1;
                            String chapingType = h5GameActivity.getmStringChaPingYx();
                            TTNativeExpressAd ttNativeExpressAd = h5GameActivity.getmTTNativeExpressAd();
                            boolean success = h5GameActivity.ismBooleanChuanshanjiaChapingSuccess();
                            UnifiedInterstitialAD mUnifiedInterstitialAD = h5GameActivity.getmUnifiedInterstitialAD();
                            // Interstitial order comes from getmStringChaPingYx, with the same
                            // readiness tests as checkAd. Only the preferred source is reloaded,
                            // and only after the other source or showOtherAd was used.
                            if ("0".equals(chapingType)) {
                                Log.e(H5GameActivity.TAG, "弹出穿山甲插屏广告 " + ttNativeExpressAd + "     " + success);
                                if (ttNativeExpressAd != null && success) {
                                    ttNativeExpressAd.showInteractionExpressAd(h5GameActivity);
                                    Log.e(H5GameActivity.TAG, "弹出穿山甲插屏广告 ");
                                } else {
                                    if (mUnifiedInterstitialAD != null && h5GameActivity.ismBooleanHasGDTChapingAd()) {
                                        mUnifiedInterstitialAD.show();
                                        Log.e(H5GameActivity.TAG, "弹出广点通插屏广告 ");
                                        //初始化
                                        h5GameActivity.loadChuanshajiaChapingAd();
                                    } else {
                                        if ("1".equals(jl_qp_none)) {
                                            showOtherAd(h5GameActivity, callbackContext);
                                            h5GameActivity.loadChuanshajiaChapingAd();
                                        }
                                    }
                                }
                            } else {
                                Log.e(H5GameActivity.TAG, "弹出广点通插屏广告 " + mUnifiedInterstitialAD + "      " + h5GameActivity.ismBooleanHasGDTChapingAd());
                                if (mUnifiedInterstitialAD != null && h5GameActivity.ismBooleanHasGDTChapingAd()) {
                                    mUnifiedInterstitialAD.show();
                                    Log.e(H5GameActivity.TAG, "弹出广点通插屏广告 ");
                                } else {
                                    if (ttNativeExpressAd != null && success) {
                                        ttNativeExpressAd.showInteractionExpressAd(h5GameActivity);
                                        Log.e(H5GameActivity.TAG, "弹出穿山甲插屏广告 ");
                                        //初始化
                                        h5GameActivity.loadGDTChaopingAd();
                                    } else {
                                        if ("1".equals(jl_qp_none)) {
                                            showOtherAd(h5GameActivity, callbackContext);
                                            h5GameActivity.loadGDTChaopingAd();
                                        }
                                    }
                                }
                            }
                            // Same count-and-swap rotation, driven by getmStringChaPingCount and
                            // getmStringChaPingYx.
                            try {
                                if (thisCount >= Integer.parseInt(chaping_count)) {
                                    if ("0".equals(chapingType)) {
                                        h5GameActivity.setmStringChaPingYx("1");
                                    } else {
                                        h5GameActivity.setmStringChaPingYx("0");
                                    }
                                    thisCount = 0;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            h5GameActivity.setmIntCountChaPingCount(thisCount);

                        } else if ("3".equals(adTye)) {
                            //开屏广告控制
                            String kaping_count =h5GameActivity.getmStringKaiPingCount();
                            int currentCount = h5GameActivity.getmIntCountKaiPingCount();
                            int thisCount = currentCount + 1;
                            String kapingType =h5GameActivity.getmStringKaiPingYx();
                            // Type "3" has no readiness check or fallback here. The activity's
                            // show method for the current preference is called directly, and the
                            // same rotation follows.
                            if ("0".equals(kapingType)) {
                                h5GameActivity.showChuanshanjiaKaiping();
                            } else {
                                h5GameActivity.showGDTKaiping();
                            }
                            try {
                                if (thisCount >= Integer.parseInt(kaping_count)) {
                                    if ("0".equals(kapingType)) {
                                        h5GameActivity.setmStringKaiPingYx("1");
                                    } else {
                                        h5GameActivity.setmStringKaiPingYx("0");
                                    }
                                    thisCount = 0;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            h5GameActivity.setmIntCountKaiPingCount(thisCount);
                        }
                        // playAd never calls success itself. The callback is stored on the
                        // activity through setmLDJSCallbackContext, the same setter showBannerAd
                        // uses.
                        h5GameActivity.setmLDJSCallbackContext(callbackContext);
                    }else if("showBannerAd".equals(realMethod)){//showBannerAd
                        // x and y come from keyed parameters. A missing key becomes the string
                        // "null" through String.valueOf, Float.parseFloat throws, and the call
                        // answers "1001" without showing a banner. With args null nothing happens,
                        // and the callback is never answered.
                        if(args!=null){
                            Object object= args.jsonParamForkey("x");
                            Object object1= args.jsonParamForkey("y");
                            try {
                                float x = Float.parseFloat(String.valueOf(object));
                                float y = Float.parseFloat(String.valueOf(object1));
                                h5GameActivity.showBannerAd(x,y);
                                h5GameActivity.setmLDJSCallbackContext(callbackContext);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                callbackContext.success("1001");
                            }
                        }
                    }else if("hideBannerAd".equals(realMethod)){//hideBannerAd
                        h5GameActivity.hideBannerAd(true);
                    }else if("submitRanking".equals(realMethod)){//submitRanking
                        String score= args.get(0);
                        submitRanking(score,h5GameActivity,callbackContext);
                    }else if("showRanking".equals(realMethod)){//showRanking
                        int screenWidth = h5GameActivity.getmIntScreenWidth();
                        int screenHeight = h5GameActivity.getmIntScreenHeight();
                        // The activity's stored screen width and height are passed so the dialog
                        // can be sized to the game screen.
                        RebateAppNotice.getInstance().showH5PaihangbangDialog(h5GameActivity,screenWidth, screenHeight);
                    }else if("getHighScore".equals(realMethod)){//getHighScore
                        getHighScore(h5GameActivity,callbackContext);
                    }else if(("submitUserAction").equals(realMethod)){//submitUserAction
                        String actype= args.get(0);
                        submitUserAction(actype,h5GameActivity,callbackContext);
                    }else if(("submitLog").equals(realMethod)){//submitLog
                        String type= args.get(0);
                        String msg= args.get(1);
                        submitLog(type,msg,h5GameActivity,callbackContext);
                    }else if(("palyCoinSound").equals(realMethod)){//palyCoinSound
                        // Inside the H5GameActivity path the name matched is "palyCoinSound". The
                        // branch for other activities below matches "playCoinSound", and both call
                        // the same SoundPoolUtil method.
                        SoundPoolUtil.getInstance().palyCoinVoice(h5GameActivity);
                    }else if(("saveLocalData").equals(realMethod)){//saveLocalData
                        String data= args.get(0);
                        saveLocalData(h5GameActivity,data,callbackContext);
                    }else if(("getLocalData").equals(realMethod)){//getLocalData
                        getLocalData(h5GameActivity,callbackContext);
                    }else if(("setAppLocalData").equals(realMethod)){//setAppLocalData
                        // setAppLocalData writes the pair into the activity's getmHashMapGameDate
                        // cache before sending it to the server.
                        String key= args.get(0);
                        String value= args.get(1);
                        Log.e("H5Game", "run: setAppLocalData   key:  "+key+"     value: "+value );
                        setAppLocalData(key,value,h5GameActivity,callbackContext);
                    }else if(("getAppLocalData").equals(realMethod)){//getAppLocalData

                    }else if(("removeAppLocalData").equals(realMethod)){//removeAppLocalData
                        String key= args.get(0);
                        // The cache entry is removed before the request is sent, so it stays
                        // removed even if the request fails. An empty key skips the local removal
                        // but is still sent to the server as "".
                        HashMap hashMapCache = h5GameActivity.getmHashMapGameDate();
                        if(!TextUtils.isEmpty(key)&&hashMapCache!=null){
                            hashMapCache.remove(key);
                        }
                        removeAppLocalData(key,h5GameActivity,callbackContext);
                    }else if(("clearAppLocalData").equals(realMethod)){//clearAppLocalData
                        // The whole local cache is emptied first, then the server is asked to
                        // clear this gid's data.
                        HashMap hashMapCache = h5GameActivity.getmHashMapGameDate();
                        if(hashMapCache!=null){
                            hashMapCache.clear();
                        }
                        clearAppLocalData(h5GameActivity,callbackContext);
                    }
                }
            });
        } else if ("openH5GameWebView".equals(realMethod)) {
            try {
                // Game screens open only on API 23 (M) or later. Older systems get a Toast and no
                // screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Toast.makeText(activity, "手机系统版本过低，暂无法体验", Toast.LENGTH_SHORT).show();
                } else {
                    // A null gid fails unboxing and any non-Integer value fails the cast; both are
                    // caught below, so nothing opens. A gid of 0 or less also opens nothing. A
                    // positive gid is passed to H5GameActivity as a string extra.
                    int gid = (Integer) args.jsonParamForkey("gid");
                    if(gid>0) {
                        Intent intent = new Intent();
                        intent.setClass(activity, H5GameActivity.class);
                        intent.putExtra("gid", gid + "");
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("OpenWebView".equals(realMethod)) {//打开网页
            String url = args.get(0);
            if(!TextUtils.isEmpty(url)){
                Intent intent = new Intent(activity, CommonWebViewActivity.class);
                // The single-argument URLDecoder.decode uses the platform default charset. The
                // decoded value is what CommonWebViewActivity receives as "url". An empty url
                // opens nothing.
                url = URLDecoder.decode(url);
                intent.putExtra("url",url);
                activity.startActivity(intent);
            }
        }else if ("playCoinSound".equals(realMethod)) {//playCoinSound
            SoundPoolUtil.getInstance().palyCoinVoice(activity);
        }
        // Reached for every method name, including names no branch handles.
        return true;
    }


    /**
     * Asks the server to clear all stored data for the current gid with action clearUserGameData,
     * and answers with the returned status string, or "-1" on a network failure. Nothing is sent
     * when either argument is null. If the response cannot be parsed or has no "status", only the
     * stack trace is printed and the callback gets no reply.
     */
    private void clearAppLocalData(final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if(callbackContext!=null&&h5GameActivity!=null){
            String gid  =h5GameActivity.getmStringGid();
            HashMap<String, String>  requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "clearUserGameData");
            requestDataWithTag.put("gid", gid);
            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        callbackContext.success(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    callbackContext.success("-1");
                }
            });
        }
    }
    /**
     * Deletes one key of this gid's server data with action removeUserGameDataByKey. A null or
     * empty key is sent as "". Replies follow the same rules as clearAppLocalData: the status
     * string, "-1" on network failure, no reply on a parse error.
     */
    private void removeAppLocalData(String key, final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if(TextUtils.isEmpty(key)){
            key="";
        }
        if(callbackContext!=null&&h5GameActivity!=null){
            String gid  =h5GameActivity.getmStringGid();
            HashMap<String, String>  requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "removeUserGameDataByKey");
            requestDataWithTag.put("gid", gid);
            requestDataWithTag.put("key",key);
            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        callbackContext.success(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    callbackContext.success("-1");
                }
            });
        }
    }

    /**
     * Stores one key/value pair with action setUserGameDataWithKey. A null or empty key or value
     * becomes "" before both the cache write and the request, so the cache can hold an entry under
     * "". The value is sent as "data" without URL encoding, unlike saveLocalData. Replies are the
     * status string or "-1".
     */
    private void setAppLocalData(String key, String value, final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if(TextUtils.isEmpty(key)){
            key="";
        }
        if(TextUtils.isEmpty(value)){
            value="";
        }
        if(callbackContext!=null&&h5GameActivity!=null){
            HashMap hashMapCache = h5GameActivity.getmHashMapGameDate();
            if(hashMapCache!=null){
                hashMapCache.put(key,value);
            }
            String gid  =h5GameActivity.getmStringGid();
            HashMap<String, String>  requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "setUserGameDataWithKey");
            requestDataWithTag.put("gid", gid);
            requestDataWithTag.put("key",key);
            requestDataWithTag.put("data",value);
            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        callbackContext.success(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    callbackContext.success("-1");
                }
            });
        }
    }

    /**
     * Fetches this gid's saved data with action getUserGameData. Status "0" answers with the
     * "data" field. Any other status, a parse error or a missing field, and a network failure all
     * answer "". A null callbackContext still sends the request but gets no reply.
     */
    private void getLocalData(final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if(h5GameActivity==null){
            return;
        }
        String gid  =h5GameActivity.getmStringGid();
        try {
            HashMap<String, String>  requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "getUserGameData");
            requestDataWithTag.put("gid", gid);
            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        if("0".equals(status)){
                            if(callbackContext!=null){
                                String data = jsonObject.getString("data");
                                callbackContext.success(data);
                            }
                        }else{
                            if(callbackContext!=null){
                                callbackContext.success("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callbackContext!=null){
                            callbackContext.success("");
                        }
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    if(callbackContext!=null){
                        callbackContext.success("");
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Sends the game's whole save string for the current gid with action setUserGameData, and
     * answers with the status string or "-1" on network failure. A parse error prints the stack
     * trace and sends no reply.
     */
    private void saveLocalData(final H5GameActivity h5GameActivity, String data, final LDJSCallbackContext callbackContext) {
        if(h5GameActivity==null){
            return;
        }
        String gid  =h5GameActivity.getmStringGid();
        // Null or empty data is sent as "". Anything else is encoded with the single-argument
        // URLEncoder.encode, which uses the platform default charset.
        data =TextUtils.isEmpty(data)?"":URLEncoder.encode(data);
        try {
            HashMap<String, String>  requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "setUserGameData");
            requestDataWithTag.put("gid", gid);
            requestDataWithTag.put("data", data);
            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        if(callbackContext!=null){
                            callbackContext.success(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    if(callbackContext!=null){
                        callbackContext.success("-1");
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Sends a log line with action addLog. A null or empty type or msg becomes "", and only msg is
     * URL-encoded. Replies are the status string, or "-1" on network failure, and nothing is sent
     * if either object argument is null.
     */
    private void submitLog(String type, String msg, final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if(TextUtils.isEmpty(type)){
            type="";
        }
        if(TextUtils.isEmpty(msg)){
            msg="";
        }
        if(callbackContext!=null&&h5GameActivity!=null){
            String gid  =h5GameActivity.getmStringGid();
            HashMap<String, String>  requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "addLog");
            requestDataWithTag.put("gid", gid);
            requestDataWithTag.put("type", type);
            // Encoding happens after the empty check, so an empty message is sent as "".
            msg= URLEncoder.encode(msg);
            requestDataWithTag.put("msg", msg);
            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                       callbackContext.success(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    callbackContext.success("-1");
                }
            });
        }
    }

    /**
     * Tries ad sources in a fixed order whatever type the game asked for. The order is a
     * TTRewardVideoAd, a usable RewardVideoAD (same 1000 ms expiry margin as execute), a
     * TTFullScreenVideoAd, the getmGdtFullScreenAd object with its has-ad flag, one of the two
     * interstitials, and finally showChuanshanjiaKaiping or showGDTKaiping. Only the first match
     * is shown, and the last branch always makes a call.
     */
    private void showOtherAd(H5GameActivity h5GameActivity, LDJSCallbackContext callbackContext) {
        if(h5GameActivity==null){
            return;
        }
        RewardVideoAD gdtRewardVideoAD = h5GameActivity.getmmGtdRewardVideoAD();
        boolean isSuccess = h5GameActivity.ismBooleanGdtRewardVideoSuccess();
        if(h5GameActivity.getMttRewardVideoAd()!=null){
            h5GameActivity.getMttRewardVideoAd().showRewardVideoAd(h5GameActivity);
        }else if(isSuccess&&gdtRewardVideoAD!=null&&!gdtRewardVideoAD.hasShown()&&(SystemClock.elapsedRealtime() < gdtRewardVideoAD.getExpireTimestamp() - 1000)) {//直接显示激励广告
            gdtRewardVideoAD.showAD();
        } else if (h5GameActivity.getMttFullVideoAd() != null) {//穿山甲全屏视频
            h5GameActivity.getMttFullVideoAd().showFullScreenVideoAd(h5GameActivity);
        } else if (h5GameActivity.getmGdtFullScreenAd() != null && h5GameActivity.ismBooleanHasGDTFullScreenAd()) {//广点通全屏视频
            h5GameActivity.getmGdtFullScreenAd().show();
        } else if (h5GameActivity.getmTTNativeExpressAd() != null&&h5GameActivity.ismBooleanChuanshanjiaChapingSuccess() || h5GameActivity.getmUnifiedInterstitialAD() != null && h5GameActivity.ismBooleanHasGDTChapingAd()) {
            TTNativeExpressAd ttNativeExpressAd = h5GameActivity.getmTTNativeExpressAd();
            UnifiedInterstitialAD gdtInterstialAD = h5GameActivity.getmUnifiedInterstitialAD();
            if ("0".equals(h5GameActivity.getmStringChaPingYx())) {
                if (ttNativeExpressAd != null&&h5GameActivity.ismBooleanChuanshanjiaChapingSuccess()) {
                    ttNativeExpressAd.showInteractionExpressAd(h5GameActivity);
                } else {
                    if (gdtInterstialAD != null && h5GameActivity.ismBooleanHasGDTChapingAd()) {
                        gdtInterstialAD.show();
                    }
                }
            } else {
                if (gdtInterstialAD != null && h5GameActivity.ismBooleanHasGDTChapingAd()) {
                    gdtInterstialAD.show();
                } else {
                    if (ttNativeExpressAd != null&&h5GameActivity.ismBooleanChuanshanjiaChapingSuccess()) {
                        ttNativeExpressAd.showInteractionExpressAd(h5GameActivity);
                    }
                }
            }
        } else if("0".equals(h5GameActivity.getmStringKaiPingYx())){
            h5GameActivity.showChuanshanjiaKaiping();
        }else{
            h5GameActivity.showGDTKaiping();
        }
    }


    /**
     * Reads the player's score and rank with action getUserScore. Status "0" answers with a JSON
     * object holding status 200, userscore, userrank and an empty msg. Any other status is
     * answered as the plain status string, and a network failure answers "-1". Calls made while a
     * request is pending are dropped.
     */
    private void getHighScore(final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if(callbackContext!=null&&h5GameActivity!=null){
            String gid = h5GameActivity.getmStringGid();
            if(mBooleanh5GameGetCurrentUserStage){
                return;
            }
            mBooleanh5GameGetCurrentUserStage =true;
            HashMap<String, String>  requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "getUserScore");
            requestDataWithTag.put("gid", gid);
            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    // The guard is cleared before parsing, so a malformed response cannot block
                    // later getHighScore calls.
                    mBooleanh5GameGetCurrentUserStage =false;
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        if ("0".equals(status)){
                            // Defaults used when the response omits a field: a missing userscore
                            // is reported as "0" and a missing userrank as "999".
                            String score = "0";
                            String userrank = "999";
                            if (jsonObject.has("userscore")) {
                                score = jsonObject.getString("userscore");
                            }
                            if (jsonObject.has("userrank")) {
                                userrank = jsonObject.getString("userrank");
                            }
                            JSONObject jsonObject1 =new JSONObject();
                            jsonObject1.put("status",200);
                            jsonObject1.put("userscore",score);
                            jsonObject1.put("userrank",userrank);
                            jsonObject1.put("msg","");
                            callbackContext.success(jsonObject1);
                        } else {
                            callbackContext.success(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    mBooleanh5GameGetCurrentUserStage =false;
                    callbackContext.success("-1");
                }
            });
        }
    }

    /**
     * Uploads a score with action updateUserScore, together with the head URL and nickname from
     * the LzLittleGame ad config and the play time of this round. A null or empty score, a null
     * argument or a pending upload sends nothing and gives no reply.
     */
    private void submitRanking(String score, final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if (!TextUtils.isEmpty(score)&&h5GameActivity!=null&&callbackContext!=null) {
            String gid = h5GameActivity.getmStringGid();
            if (mBooeanisH5GameUploadUserStage) {
                return;
            }
            mBooeanisH5GameUploadUserStage = true;
            // Marks on the activity that this round's score was uploaded; submitUserAction with
            // type "1" sets the mark back to false.
            h5GameActivity.setmBooleanHasStartGameAndUploadStage(true);
            HashMap<String, String> requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "updateUserScore");
            requestDataWithTag.put("gid", gid);
            requestDataWithTag.put("score", score);
            String headUrl = "";
            if (LzLittleGame.getInstance().getAdConfig() != null) {
                headUrl = LzLittleGame.getInstance().getAdConfig().getHeadUrl();
            }
            if (TextUtils.isEmpty(headUrl)) {
                headUrl = "";
            }
            // A missing config or empty head URL is sent as "". Both this value and the nickname
            // below are URL-encoded with the platform default charset.
            requestDataWithTag.put("headurl", URLEncoder.encode(headUrl));
            String nickName = "";
            if (LzLittleGame.getInstance().getAdConfig() != null) {
                nickName = LzLittleGame.getInstance().getAdConfig().getNickName();
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = "";
            }
            requestDataWithTag.put("nickname", URLEncoder.encode(nickName));
            // Play time is the current play time minus the start recorded by submitUserAction "1".
            // For example, 120 - 45 sends "75", and any difference of 0 or less is sent as "0".
            int gtime = h5GameActivity.getmIntPlayTime() - h5GameActivity.getmIntGameStartTime();
            requestDataWithTag.put("gtime", (gtime <= 0 ? 0 : gtime) + "");
            // Setting the start to Integer.MAX_VALUE makes a second submit without a new start
            // compute a negative difference, for example 200 - 2147483647, so that submit sends
            // "0".
            h5GameActivity.setmIntGameStartTime(Integer.MAX_VALUE);

            String url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    mBooeanisH5GameUploadUserStage = false;
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        // The callback gets the status before any Toast appears. A Toast with the
                        // URL-decoded "msg" is shown only for status "0" and a non-empty message.
                        // A parse error is swallowed, and the guard was already cleared above.
                        callbackContext.success(status);
                        if ("0".equals(status)) {
                            if (jsonObject.has("msg")) {
                                String msg = jsonObject.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(h5GameActivity, URLDecoder.decode(msg), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    mBooeanisH5GameUploadUserStage = false;
                    callbackContext.success("-1");
                }
            });
        }

    }

    /**
     * Records a game action with action addUserActionLog and answers with the status string or
     * "-1". On status "0", a non-empty server msg is also URL-decoded and shown as a Toast. A null
     * or empty type, or a null argument, sends nothing.
     */
    private void submitUserAction(String actionType, final H5GameActivity h5GameActivity, final LDJSCallbackContext callbackContext) {
        if (!TextUtils.isEmpty(actionType)&&h5GameActivity!=null&&callbackContext!=null) {
            String gid = h5GameActivity.getmStringGid();
            HashMap<String, String> requestDataWithTag = new HashMap<String, String>();
            requestDataWithTag.put("action", "addUserActionLog");
            requestDataWithTag.put("gid", gid);
            requestDataWithTag.put("atype", actionType);

            // Type "1" stores the current play time as the start that submitRanking subtracts
            // from, and clears the upload mark set by submitRanking. Each start therefore pairs
            // with the next score submit.
            if("1".equals(actionType)){
                h5GameActivity.setmIntGameStartTime(h5GameActivity.getmIntPlayTime());
                h5GameActivity.setmBooleanHasStartGameAndUploadStage(false);
            }
            String  url = "https://h5service.example//api/h5game.ashx";
            HttpUtil.postFormRequest(h5GameActivity, url, requestDataWithTag, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String response) throws Exception {
                    JSONObject jsonObject;
                    try {
                        jsonObject = JsonUtil.JsonStringFormat(response);
                        String status = jsonObject.getString("status");
                        callbackContext.success(status);
                        if ("0".equals(status)) {
                            if (jsonObject.has("msg")) {
                                String msg = jsonObject.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(h5GameActivity, URLDecoder.decode(msg), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                @Override
                public void requestFailure(Request request, IOException e) {
                    callbackContext.success("-1");
                }
            });
        }

    }
}
