/*
 * Drives the two player widgets inside a plain Robolectric activity, against the local video
 * server the base class starts. Each test binds a ChannleVideoBean, then starts or taps play,
 * waits for asynchronous states with Wait.until and moves the paused main looper's clock with
 * idleFor. The tests cover several cases: the URL fetched for a video id, the order of business
 * callbacks, error retries, refetching an aged URL, a tap made before the host key is stored, a
 * player rebound before its first fetch returns, and the loading bar's width after a resize.
 */
package com.rentenia.videosdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrelia.charging.Wait;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.widget.player.BmhNotCtrlPlayer;
import com.rentenia.videosdk.widget.player.BmhPlayer;
import com.rentenia.videosdk.widget.player.PlayerBusinessCallback;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends VideoSdkTestBase {

    @Test
    public void playerGetsItsUrlFromTheServerAndReportsItsStages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BmhPlayer player = new BmhPlayer(activity);
        activity.setContentView(player);
        ChannleVideoBean bean = new ChannleVideoBean();
        bean.setVideo_ID(101);
        final List<String> stages = new ArrayList<>();
        player.setVideoData(bean, 0);
        // Each callback appends a fixed word, so the final assertion checks the exact order and
        // count of stages; "start" is expected twice, first at the start of play and again after
        // the resume.
        player.bindPlayRecord(new HashMap<String, Object>(), new PlayerBusinessCallback() {
            public void onPlayStatsStart(Map<String, Object> p) { stages.add("start"); }
            public void onPlayBegin(Map<String, Object> p) { stages.add("begin"); }
            public void onPreviewTimeReached(Map<String, Object> p) { stages.add("preview"); }
            public void onPlayHalf(Map<String, Object> p) { stages.add("half"); }
            public void onPlayPause(Map<String, Object> p) { stages.add("pause"); }
            public void onPlayResume(Map<String, Object> p) { stages.add("resume"); }
            public void onPlayComplete(Map<String, Object> p) { stages.add("complete"); }
        });
        player.startPlayLogic();
        // The URL comes from the server first, so playing is awaited instead of asserted right
        // after startPlayLogic.
        Wait.until(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("http://video-api.example/video/video_clip.mp4", player.getUrl());
        // The two URLs are equal, which shows that the fetched URL was also stored on the bean.
        assertEquals(player.getUrl(), bean.getVideoUrl());

        // The looper clock moves 5500 ms before the pause and another 5500 ms after the resume,
        // 11,000 ms in all.
        idleFor(5500);
        NextBoxManager.getInstance().onPauseVideoPlayer();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        NextBoxManager.getInstance().onResumeVideoPlayer();
        idleFor(5500);
        assertEquals("[start, begin, preview, half, pause, resume, start, complete]", stages.toString());
    }

    @Test
    public void playerRetriesThreeTimesAndRefetchesAnOldUrl() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BmhPlayer player = new BmhPlayer(activity);
        activity.setContentView(player);
        ChannleVideoBean bean = new ChannleVideoBean();
        bean.setVideo_ID(102);
        player.setVideoData(bean, 0);
        player.startPlayLogic();
        Wait.until(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        // After each of the first three errors and 10 ms of looper time, the player must be
        // playing again; the fourth error must leave it in the error state.
        for (int i = 0; i < 3; i++) {
            player.onError(-10000, 0);
            idleFor(10);
            assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        }
        player.onError(-10000, 0);
        idleFor(10);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_ERROR, player.getCurrentState());

        // 21 * 60 * 1000 = 1,260,000 ms, so the URL's creation time is set 21 minutes in the past
        // before play starts again.
        long old = System.currentTimeMillis() - 21 * 60 * 1000;
        bean.setVideoUrlCT(old);
        player.startPlayLogic();
        // The creation time must pass old + 60,000 ms, so it is no older than 20 minutes, which
        // shows the URL was fetched again and restamped; playing alone does not end the wait.
        Wait.until(() -> bean.getVideoUrlCT() > old + 60 * 1000
                && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(player.getUrl().endsWith("/video/video_clip.mp4"));
    }

    @Test
    public void aTapBeforeTheHostIsKnownLetsALaterTapPlay() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BmhPlayer player = new BmhPlayer(activity);
        activity.setContentView(player);
        ChannleVideoBean bean = new ChannleVideoBean();
        bean.setVideo_ID(103);
        // The host key is saved from the "JWT_Name" preferences and then removed, so the first tap
        // happens with no host known.
        String host = SPUtils.getInstance("JWT_Name").getString("hostkey");
        SPUtils.getInstance("JWT_Name").remove("hostkey");
        player.setVideoData(bean, 0);
        player.findViewById(R.id.start).performClick();
        // The key is restored before the second tap, so the test checks that the first tap left
        // nothing that blocks a later one.
        SPUtils.getInstance("JWT_Name").put("hostkey", host);
        player.findViewById(R.id.start).performClick();
        Wait.until(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void aRecycledPlayerKeepsTheNewVideosUrl() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BmhPlayer player = new BmhPlayer(activity);
        activity.setContentView(player);
        ChannleVideoBean old = new ChannleVideoBean();
        old.setVideo_ID(104);
        ChannleVideoBean bean = new ChannleVideoBean();
        bean.setVideo_ID(105);
        bean.setVideoUrl("http://video-api.example/video/video_105.mp4");
        // Video 104 is bound at position 0 and then video 105 at position 1, as happens when a
        // view is reused; 105 already carries its URL.
        player.setVideoData(old, 0);
        player.setVideoData(bean, 1);
        // This waits until the late answer for 104 has arrived, so the asserts show it overwrote
        // neither the bean's URL nor the player's.
        Wait.until(() -> old.getVideoUrl() != null);
        assertEquals("http://video-api.example/video/video_105.mp4", bean.getVideoUrl());
        assertEquals(bean.getVideoUrl(), player.getUrl());
    }

    @Test
    public void aNoControlPlayerShrinksWhileItsLoadingBarIsWide() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BmhNotCtrlPlayer player = new BmhNotCtrlPlayer(activity);
        activity.setContentView(player);
        player.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        player.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        player.layout(0, 0, 600, 400);
        // Three draws happen at 600 wide with the loading view visible; after the player shrinks
        // to 300 wide, the loading view must take the new width and not keep 600.
        for (int i = 0; i < 3; i++) {
            player.draw(canvas);
        }
        player.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        player.layout(0, 0, 300, 400);
        assertEquals(300, player.findViewById(R.id.loading).getWidth());
    }
}
