package com.rentenia.videosdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrelia.charging.Wait;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rentenia.videosdk.R;
import com.rentenia.videosdk.activity.BmhVideoActivity;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.fragment.FullScreenVideoFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends VideoSdkTestBase {

    @Test
    public void fullScreenPagerShowsAndPlaysTheChannelsVideos() {
        FragmentActivity activity = host(FullScreenVideoFragment.newInstance("3"));
        RecyclerView list = activity.findViewById(R.id.full_screen_recycler);
        Wait.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 6);
        idleFor(300);
        Wait.until(() -> GSYVideoManager.instance().getCurrentPlayer() != null
                && GSYVideoManager.instance().getCurrentPlayer().getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(0, GSYVideoManager.instance().getPlayPosition());
        assertEquals("小视频 1", ((TextView) list.getChildAt(0).findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void anEmptyPageShowsTheNoDataView() {
        FragmentActivity activity = host(FullScreenVideoFragment.newInstance("99"));
        View noData = activity.findViewById(R.id.full_screen_no_data);
        Wait.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.full_screen_recycler)).getAdapter()).getData().size());
    }

    @Test
    public void bmhVideoActivityShowsTheVideoHome() {
        BmhVideoActivity activity = Robolectric.buildActivity(BmhVideoActivity.class).setup().get();
        Wait.until(() -> activity.findViewById(R.id.recommend_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.recommend_recycler)).getAdapter().getItemCount() > 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment) != null);
    }
}
