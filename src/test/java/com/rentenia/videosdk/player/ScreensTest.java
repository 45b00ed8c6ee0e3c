/*
 * Checks the SDK's screens inside Robolectric activities, against the local video server. It
 * covers the full-screen pager for a channel, that pager's empty and failed states, and the video
 * home activity across recreation. Fragments are attached through host, rows are read from the
 * BaseQuickAdapter, and loading and playback are awaited with Wait.until and idleFor. One test
 * registers an ad listener, which adds one row to the pager.
 */
package com.rentenia.videosdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrelia.charging.Wait;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.activity.BmhVideoActivity;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.cofig.MohoAdLoadCallback;
import com.rentenia.videosdk.cofig.MohoThirdAdLoadListener;
import com.rentenia.videosdk.cofig.ThirdAdView;
import com.rentenia.videosdk.fragment.FullScreenVideoFragment;
import com.rentenia.videosdk.fragment.NextBoxVideoFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;

import servers.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends VideoSdkTestBase {

    @Test
    public void fullScreenPagerShowsAndPlaysTheChannelsVideos() {
        // Channel "3" must fill six rows when no ad listener is set; after that, the first row's
        // player must become the current player and play at position 0.
        FragmentActivity activity = host(FullScreenVideoFragment.newInstance("3"));
        RecyclerView list = activity.findViewById(R.id.full_screen_recycler);
        Wait.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 6);
        // The 300 ms idle lets the list lay out its first row before playback is awaited.
        idleFor(300);
        Wait.until(() -> GSYVideoManager.instance().getCurrentPlayer() != null
                && GSYVideoManager.instance().getCurrentPlayer().getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(0, GSYVideoManager.instance().getPlayPosition());
        assertEquals("小视频 1", ((TextView) list.getChildAt(0).findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void anEmptyPageShowsTheNoDataView() {
        // Channel "99" must leave the adapter empty and show the no-data view.
        FragmentActivity activity = host(FullScreenVideoFragment.newInstance("99"));
        View noData = activity.findViewById(R.id.full_screen_no_data);
        Wait.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.full_screen_recycler)).getAdapter()).getData().size());
    }

    @Test
    public void fullScreenPagerStopsRefreshingOnFailureAndPlaysAgainAfterReload() throws Exception {
        // The ad listener answers at once with one ad, which raises the expected row count from
        // six to seven.
        NextBoxManager.getInstance().regMohoLoadAdListener(new MohoThirdAdLoadListener() {
            public void createAD(Context context, int placement, int count, MohoAdLoadCallback callback) {
                callback.onSuccess(Collections.singletonList(new ThirdAdView<>("draw ad")));
            }

            public void renderingAD(FrameLayout container, ThirdAdView adView, AdCloseCallback close, int adScene) {
            }
        }, 3000);
        FullScreenVideoFragment pager = FullScreenVideoFragment.newInstance("3");
        FragmentActivity activity = host(pager);
        RecyclerView list = activity.findViewById(R.id.full_screen_recycler);
        Wait.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 7);
        idleFor(300);
        Wait.until(() -> playing(list));

        // With serverError set, the refresh must fail, show the no-data view and end the
        // refreshing state.
        VideoServer.serverError = true;
        SwipeRefreshLayout refresh = activity.findViewById(R.id.full_screen_srl);
        // SwipeRefreshLayout.setRefreshing(true) does not call its listener, so the private
        // mListener is read by reflection and onRefresh is called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        View noData = activity.findViewById(R.id.full_screen_no_data);
        Wait.until(() -> noData.getVisibility() == View.VISIBLE);
        assertFalse(refresh.isRefreshing());
        idleFor(100);
        // The fragment is hidden and shown again before the reload, so reloading and replaying are
        // checked after that visibility change.
        activity.getSupportFragmentManager().beginTransaction().hide(pager).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(pager).commitNow();
        VideoServer.serverError = false;
        noData.findViewById(R.id.btn_reload).performClick();
        Wait.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 7);
        idleFor(300);
        Wait.until(() -> playing(list));
    }

    /**
     * Returns true only when the list has a first child, that child's player is the manager's
     * current player, and that player is playing.
     */
    private static boolean playing(RecyclerView list) {
        return list.getChildCount() > 0 && GSYVideoManager.instance().getCurrentPlayer() == list.getChildAt(0).findViewById(R.id.bmhPlayer)
                && GSYVideoManager.instance().getCurrentPlayer().getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    @Test
    public void bmhVideoActivityShowsTheVideoHomeOnceAcrossRecreation() {
        ActivityController<BmhVideoActivity> controller = Robolectric.buildActivity(BmhVideoActivity.class).setup();
        // The wait needs the recommend list to exist and hold items before the fragment is looked
        // up.
        Wait.until(() -> controller.get().findViewById(R.id.recommend_recycler) != null
                && ((RecyclerView) controller.get().findViewById(R.id.recommend_recycler)).getAdapter().getItemCount() > 0);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null);
        // After recreate, exactly one NextBoxVideoFragment must exist, not a restored one plus a
        // new one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NextBoxVideoFragment).count());
    }
}
