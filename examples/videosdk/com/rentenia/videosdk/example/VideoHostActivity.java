/*
 * Hosts the video SDK in one activity. onCreate initializes the SDK with the key from the
 * videosdk.appkey property and turns ads on. It registers an ad loader that makes text ads and a
 * player listener, then builds two rows of buttons over a fragment container. Every callback goes
 * through log, so each event lands both in the events label, which StartVideoSdk reads, and on
 * standard output. The lifecycle methods forward resume, pause and stop to the player, and
 * onDestroy also removes the player listener, ad loader and coin displays.
 */
package com.rentenia.videosdk.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentenia.videosdk.NextBoxCustomPlayViewListener;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.NextBoxOnlineEarningCallback;
import com.rentenia.videosdk.NextBoxVideoPlayListener;
import com.rentenia.videosdk.SDKLoginListener;
import com.rentenia.videosdk.activity.BmhVideoActivity;
import com.rentenia.videosdk.ad.topon.TopOnAdIds;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.cofig.MohoAdLoadCallback;
import com.rentenia.videosdk.cofig.MohoThirdAdLoadListener;
import com.rentenia.videosdk.cofig.ThirdAdView;
import com.rentenia.videosdk.fragment.FullScreenVideoFragment;
import com.rentenia.videosdk.widget.onlineearning.OnlineEarningCofing;

import java.util.ArrayList;
import java.util.List;

/**
 * A host app's part: starts the video SDK with its app key (setting "videosdk.appkey") and makes
 * the SDK's public calls with its listeners: ads from the host, player callbacks, login, a custom
 * overlay or the SDK's coin display, the short-video pager and the video home.
 */
public class VideoHostActivity extends FragmentActivity {
    TextView events;
    /**
     * Generated once per activity; the container gets this id, and each 短视频 press replaces the
     * fragment inside it by the same id.
     */
    private final int containerId = View.generateViewId();
    private final NextBoxManager sdk = NextBoxManager.getInstance();
    /**
     * Kept in a field so onDestroy can remove the same instance it added.
     */
    private final NextBoxVideoPlayListener playListener = new NextBoxVideoPlayListener() {
        public void startPlay(int position) { log("播放开始 " + position); }
        public void stopPlay(int position) { log("播放停止 " + position); }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getProperty returns null when the property is unset, and that null is passed on as is.
        sdk.initSDK(getApplication(), System.getProperty("videosdk.appkey"));
        NextBoxManager.setAdSwitch(true);
        sdk.setTopOnIds(new TopOnAdIds("demo-topon-app", "demo-topon-key"));
        sdk.regMohoLoadAdListener(new MohoThirdAdLoadListener() {
            // Answers with exactly count ads, each a text naming the placement. With placement 2
            // and count 3 that gives three 示例广告 2 entries, and count 0 gives an empty list.
            public void createAD(Context context, int placement, int count, MohoAdLoadCallback callback) {
                List<ThirdAdView> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) ads.add(new ThirdAdView<>("示例广告 " + placement));
                callback.onSuccess(ads);
            }

            // Shows the ad as a text view; a tap calls close with the scene this ad was rendered
            // for.
            public void renderingAD(FrameLayout container, ThirdAdView adView, AdCloseCallback close, int adScene) {
                TextView ad = new TextView(container.getContext());
                ad.setText(adView.getAdView() + "（点此关闭）");
                ad.setOnClickListener(v -> close.onClose(adScene));
                container.addView(ad);
            }
        }, 3000);
        sdk.addPlayerCallback(playListener);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        events = new TextView(this);
        root.addView(events);
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons);
        button(buttons, "登录", v -> sdk.loginSdk(new SDKLoginListener() {
            public void failed(int state, String errMsg) { log("登录失败 " + state); }
            public void onSuccess() { log("登录成功"); }
        }));
        // Each of the four overlay stages is only logged with its position; nothing is drawn into
        // rootView.
        button(buttons, "浮层", v -> sdk.regCustomPlayViewListener(new NextBoxCustomPlayViewListener() {
            public void createView(FrameLayout rootView, int position) { log("浮层创建 " + position); }
            public void startPlay(FrameLayout rootView, int position) { log("浮层开始 " + position); }
            public void stopPlay(FrameLayout rootView, int position) { log("浮层停止 " + position); }
            public void destoryView(FrameLayout rootView, int position) { log("浮层销毁 " + position); }
        }));
        button(buttons, "金币", v -> sdk.useSDKOnlineEarning(new OnlineEarningCofing.Build().setEachCircleTime(5)
                .setEachCircleRewardCoin(10, 30).Build(), new NextBoxOnlineEarningCallback() {
            public void rewardCoinForEgg(int coins) { log("金蛋 +" + coins); }
            public void rewardCoinForCircle(int coins) { log("金币 +" + coins); }
            public void onClick(View view) { log("点了金币"); }
        }));
        // Starts a second row; button takes the row as an argument, so reassigning this variable
        // leaves the buttons already added in place.
        buttons = new LinearLayout(this);
        root.addView(buttons);
        button(buttons, "移除金币", v -> sdk.removeAllOnlineEarning());
        // replace removes any pager already in the container, so each press leaves one fresh
        // FullScreenVideoFragment.
        button(buttons, "短视频", v -> getSupportFragmentManager().beginTransaction()
                .replace(containerId, FullScreenVideoFragment.newInstance("3")).commit());
        button(buttons, "视频首页", v -> startActivity(new Intent(this, BmhVideoActivity.class)));
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void button(LinearLayout row, String text, View.OnClickListener click) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(click);
        row.addView(button);
    }

    /**
     * Each event goes on its own line in the label and, with a prefix, to standard output.
     */
    void log(String event) {
        events.append(event + "\n");
        System.out.println("[videosdk] " + event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResumeVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPauseVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // While isFullState reports true, the activity ignores the back press.
        if (!sdk.isFullState(this)) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Runs after super.onDestroy: stops the player, then unregisters the listener, the ad
        // loader and every coin display.
        super.onDestroy();
        sdk.onStopVideoPlayer();
        sdk.removePlayerCallback(playListener);
        sdk.removeMohoThirdAdLoadListener();
        sdk.removeAllOnlineEarning();
    }
}
