/*
 * Exercises NextBoxManager's public calls after the base class has initialised the SDK: the order
 * of login and init, the third-party ad timeout, and the SDK's online-earning widget. Tests
 * register listeners on the manager singleton, drive them through AdLoader or
 * customPlayViewListener, and use idleFor to check timed behaviour at exact millisecond points.
 * The base class removes the ad and earning listeners after each test.
 */
package com.rentenia.videosdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrelia.charging.Wait;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.NextBoxOnlineEarningCallback;
import com.rentenia.videosdk.SDKLoginListener;
import com.rentenia.videosdk.ad.AdLoader;
import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.ad.ConstantConfig;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.cofig.MohoAdLoadCallback;
import com.rentenia.videosdk.cofig.MohoThirdAdLoadListener;
import com.rentenia.videosdk.cofig.ThirdAdView;
import com.rentenia.videosdk.widget.onlineearning.AutoAttachView;
import com.rentenia.videosdk.widget.onlineearning.OnlineEarningCofing;
import com.rentenia.videosdk.widget.onlineearning.OnlineEarningListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest extends VideoSdkTestBase {

    @Test
    public void loginBeforeInitThrowsAndAfterInitSucceeds() throws Exception {
        // The private static instance field is cleared by reflection, so getInstance acts as if
        // initSDK had never run.
        Field instance = NextBoxManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object started = instance.get(null);
        instance.set(null, null);
        try {
            NextBoxManager.getInstance().loginSdk(null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("please first init sdk", e.getMessage());
        } finally {
            // The saved instance is restored in finally, so the rest of the test and the
            // after-hook keep the initialised manager even if an assertion fails.
            instance.set(null, started);
        }
        final List<String> result = new ArrayList<>();
        NextBoxManager.getInstance().loginSdk(new SDKLoginListener() {
            public void failed(int state, String errMsg) { result.add("failed " + state); }
            public void onSuccess() { result.add("ok"); }
        });
        Wait.until(() -> !result.isEmpty());
        assertEquals("[ok]", result.toString());
    }

    @Test
    public void anAdLoadTimesOutAfterTheClampedTimeout() {
        final List<MohoAdLoadCallback> asked = new ArrayList<>();
        NextBoxManager.getInstance().regMohoLoadAdListener(new MohoThirdAdLoadListener() {
            public void createAD(Context context, int placement, int count, MohoAdLoadCallback callback) {
                asked.add(callback);
            }

            public void renderingAD(FrameLayout container, ThirdAdView adView, AdCloseCallback close, int adScene) {
            }
        }, 100);
        // A requested timeout of 100 ms reads back as 2000, so the value is raised to that floor.
        assertEquals(2000, NextBoxManager.getInstance().getThirdLoadTimeOut());
        final List<String> heard = new ArrayList<>();
        AdLoader.getInstance().loadAd(Robolectric.setupActivity(android.app.Activity.class), ConstantConfig.AdPositionType.BANNER_AD, new AdLoader.AdLoadListener() {
            public void onAdLoaded(List<AdModel> models) { heard.add("loaded"); }
            public void onAdFailed() { heard.add("failed"); }
        });
        // Nothing is reported after 1999 ms; one more millisecond reaches the 2000 ms timeout.
        idleFor(1999);
        assertTrue(heard.isEmpty());
        idleFor(1);
        // The ad arrives only after the timeout, and the list must then hold just "failed", so the
        // late success is not passed on.
        asked.get(0).onSuccess(Collections.singletonList(new ThirdAdView<>("late")));
        idleFor(10);
        assertEquals("[failed]", heard.toString());
    }

    @Test
    public void sdkOnlineEarningFillsRoundsAndIsRemoved() {
        final List<String> coins = new ArrayList<>();
        // The config sets a round time of 2, 5 for both reward arguments and a gold count of 2,
        // and every expected coin amount is 5.
        NextBoxManager.getInstance().useSDKOnlineEarning(new OnlineEarningCofing.Build().setEachCircleTime(2)
                .setEachCircleRewardCoin(5, 5).setEveryCountHaveGold(2).Build(), new NextBoxOnlineEarningCallback() {
            public void rewardCoinForEgg(int coin) { coins.add("egg " + coin); }
            public void rewardCoinForCircle(int coin) { coins.add("circle " + coin); }
            public void onClick(View view) { coins.add("click"); }
        });
        assertTrue(NextBoxManager.getInstance().customPlayViewListener instanceof OnlineEarningListener);
        FrameLayout root = new FrameLayout(Robolectric.setupActivity(android.app.Activity.class));
        NextBoxManager.getInstance().customPlayViewListener.createView(root, 1);
        assertTrue(root.getChildAt(0) instanceof AutoAttachView);
        // The click must be recorded before any reward; 4000 ms of play and then 4000 ms stopped
        // must yield exactly one circle reward and one egg reward.
        root.getChildAt(0).performClick();
        NextBoxManager.getInstance().customPlayViewListener.startPlay(root, 1);
        idleFor(4000);
        NextBoxManager.getInstance().customPlayViewListener.stopPlay(root, 1);
        idleFor(4000);
        assertEquals("[click, circle 5, egg 5]", coins.toString());
        // Removal must take the widget out of the root and clear the manager's listener.
        NextBoxManager.getInstance().removeAllOnlineEarning();
        assertEquals(0, root.getChildCount());
        assertNull(NextBoxManager.getInstance().customPlayViewListener);
    }

    @Test
    public void aRoundTimeOfZeroDrawsAnEmptyRound() {
        OnlineEarningCofing cofing = new OnlineEarningCofing.Build().Build();
        // Zero is set on the built config, after the builder has run.
        cofing.setEachCircleTime(0);
        NextBoxManager.getInstance().useSDKOnlineEarning(cofing, null);
        FrameLayout root = new FrameLayout(Robolectric.setupActivity(android.app.Activity.class));
        NextBoxManager.getInstance().customPlayViewListener.createView(root, 1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
    }
}
