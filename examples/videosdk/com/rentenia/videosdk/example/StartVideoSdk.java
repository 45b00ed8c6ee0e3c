/*
 * Runs the video SDK example end to end under Robolectric against a local video server mapped to
 * the SDK's host name. It builds VideoHostActivity, presses its buttons by label and waits on what
 * the host's log and views show. It then builds the video home from the intent the host queued.
 * The server is stopped in finally, even when a wait fails.
 */
package com.rentenia.videosdk.example;

import static com.rentenia.videosdk.player.VideoSdkTestBase.idleFor;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrelia.charging.Screens;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.activity.BmhVideoActivity;
import com.rentenia.videosdk.base.okhttp.HttpClientHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import servers.StubHosts;
import servers.VideoServer;

/**
 * Starts the video SDK example as Android would start its host activity, with the video server
 * stand-in: login, the custom overlay, the SDK coin display over the short-video pager, then the
 * video home. Prints the host's events and what each screen shows; writes target/screens/videosdk-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartVideoSdk {

    @Test
    public void start() throws Exception {
        // A key given from outside wins, since getProperty returns the existing value; the fixed
        // default is stored only when the property is unset.
        System.setProperty("videosdk.appkey", System.getProperty("videosdk.appkey", "0123456789abcdef0123456789abcdef"));
        StubHosts.install("video-api.example=127.0.0.1:" + VideoServer.start(0));
        try {
            VideoHostActivity host = Robolectric.buildActivity(VideoHostActivity.class).setup().get();
            Wait.until(() -> HttpClientHolder.getInstance().getToken() != null);
            click(host, "登录");
            // Matches both 登录成功 and 登录失败, so this waits for either login result.
            Wait.until(() -> host.events.getText().toString().contains("登录"));
            click(host, "浮层");
            click(host, "短视频");
            Wait.until(() -> host.findViewById(R.id.full_screen_recycler) != null
                    && ((RecyclerView) host.findViewById(R.id.full_screen_recycler)).getAdapter().getItemCount() > 0);
            idleFor(300);
            Wait.until(() -> host.events.getText().toString().contains("播放开始"));
            Screens.show("videosdk-1-overlay", host.getWindow().getDecorView());

            click(host, "金币");
            View firstList = host.findViewById(R.id.full_screen_recycler);
            click(host, "短视频");
            // Waits for a new recycler instance, so the check cannot pass on the list left from
            // the first pager.
            Wait.until(() -> host.findViewById(R.id.full_screen_recycler) != firstList
                    && ((RecyclerView) host.findViewById(R.id.full_screen_recycler)).getAdapter().getItemCount() > 0);
            idleFor(300);
            // Each start is logged as 播放开始, a position and a newline, so the text never ends with
            // the separator. Two logged starts give three pieces, so more than two pieces means at
            // least two starts.
            Wait.until(() -> host.events.getText().toString().split("播放开始").length > 2);
            idleFor(6000);
            Screens.show("videosdk-2-coins", host.getWindow().getDecorView());
            click(host, "移除金币");

            click(host, "视频首页");
            BmhVideoActivity home = Robolectric.buildActivity(BmhVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            Wait.until(() -> home.findViewById(R.id.recommend_recycler) != null
                    && ((RecyclerView) home.findViewById(R.id.recommend_recycler)).getAdapter().getItemCount() > 0);
            idleFor(1000);
            Screens.show("videosdk-3-home", home.getWindow().getDecorView());
        } finally {
            VideoServer.stop();
        }
    }

    /**
     * Taps the first touchable TextView whose label matches, then lets the main looper run briefly
     * through idleFor. Throws AssertionError when no label matches.
     */
    private static void click(Activity activity, String text) {
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                idleFor(10);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
