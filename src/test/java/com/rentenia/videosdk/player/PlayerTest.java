package com.rentenia.videosdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrelia.charging.Wait;
import androidx.fragment.app.FragmentActivity;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.bean.ChannleVideoBean;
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
        Wait.until(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("http://video-api.example/video/video_clip.mp4", player.getUrl());
        assertEquals(player.getUrl(), bean.getVideoUrl());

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
        for (int i = 0; i < 3; i++) {
            player.onError(-10000, 0);
            idleFor(10);
            assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        }
        player.onError(-10000, 0);
        idleFor(10);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_ERROR, player.getCurrentState());

        long old = System.currentTimeMillis() - 21 * 60 * 1000;
        bean.setVideoUrlCT(old);
        player.startPlayLogic();
        Wait.until(() -> bean.getVideoUrlCT() > old + 60 * 1000
                && player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(player.getUrl().endsWith("/video/video_clip.mp4"));
    }
}
