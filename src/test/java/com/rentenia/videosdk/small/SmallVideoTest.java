/*
 * Tests the small-video grid fragment and the pager activity it opens, against the local video
 * server. The grid loads channel "1", and a tap starts SmallVideoPlayActivity with an intent that
 * is passed through a parcel, so the pager gets its own copy of the list. Tests then load more
 * pages, pull to refresh and make requests fail through VideoServer.serverError, and they compare
 * grid and pager by video id. Listeners on the manager record the custom-view, host-play and ad
 * calls.
 */
package com.rentenia.videosdk.small;

import static com.rentenia.videosdk.player.VideoSdkTestBase.host;
import static com.rentenia.videosdk.player.VideoSdkTestBase.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentenia.videosdk.NextBoxCustomPlayViewListener;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.NextBoxVideoPlayListener;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.activity.SmallVideoPlayActivity;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.cofig.MohoAdLoadCallback;
import com.rentenia.videosdk.cofig.MohoThirdAdLoadListener;
import com.rentenia.videosdk.cofig.ThirdAdView;
import com.rentenia.videosdk.fragment.SmallVideoFragment;
import com.rentenia.videosdk.player.VideoSdkTestBase;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import servers.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoTest extends VideoSdkTestBase {

    @Test
    public void gridOpensThePagerWhichPlaysLoadsMoreShowsAdsAndReportsBack() {
        final List<String> calls = new ArrayList<>();
        // The custom view listener and the host play listener write to one list, so the final
        // assertion checks how their calls interleave.
        NextBoxManager.getInstance().regCustomPlayViewListener(new NextBoxCustomPlayViewListener() {
            public void createView(FrameLayout root, int position) { calls.add("create " + position); }
            public void startPlay(FrameLayout root, int position) { calls.add("start " + position); }
            public void stopPlay(FrameLayout root, int position) { calls.add("stop " + position); }
            public void destoryView(FrameLayout root, int position) { calls.add("destroy " + position); }
        });
        NextBoxVideoPlayListener playListener = new NextBoxVideoPlayListener() {
            public void startPlay(int position) { calls.add("host start " + position); }
            public void stopPlay(int position) { calls.add("host stop " + position); }
        };
        NextBoxManager.getInstance().addPlayerCallback(playListener);
        final List<ThirdAdView> rendered = new ArrayList<>();
        NextBoxManager.getInstance().regMohoLoadAdListener(new MohoThirdAdLoadListener() {
            public void createAD(Context context, int placement, int count, MohoAdLoadCallback callback) {
                // Every ad request must come with the vertical video list placement.
                assertEquals(MohoThirdAdLoadListener.VERTICAL_VIDEO_LIST, placement);
                callback.onSuccess(Collections.singletonList(new ThirdAdView<>("draw ad")));
            }

            public void renderingAD(FrameLayout container, ThirdAdView adView, AdCloseCallback close, int adScene) {
                rendered.add(adView);
            }
        }, 3000);

        SmallVideoFragment grid = SmallVideoFragment.newInstance("1");
        FragmentActivity activity = host(grid);
        RecyclerView gridList = activity.findViewById(R.id.small_fragment_recycler);
        BaseQuickAdapter gridAdapter = (BaseQuickAdapter) gridList.getAdapter();
        // Page one holds ten videos; the 100 ms idle lets the grid lay out, so the holder at
        // position 1 exists for the tap.
        Wait.until(() -> gridAdapter.getData().size() == 10);
        idleFor(100);
        gridList.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = parcelled(shadowOf(activity).getNextStartedActivity());
        assertEquals(SmallVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SmallVideoPlayActivity> controller = Robolectric.buildActivity(SmallVideoPlayActivity.class, next).setup();
        SmallVideoPlayActivity pager = controller.get();
        RecyclerView pages = pager.findViewById(R.id.smallvieo_play_fl);
        BaseQuickAdapter pagesAdapter = (BaseQuickAdapter) pages.getAdapter();
        idleFor(300);
        // The pager must hold the ten videos plus one ad row, and that ad row sits at index 3.
        assertEquals(11, pagesAdapter.getData().size());
        assertEquals(ChannleVideoBean.AD, ((ChannleVideoBean) pagesAdapter.getData().get(3)).getItemType());
        Wait.until(() -> GSYVideoManager.instance().getCurrentPlayer() != null
                && GSYVideoManager.instance().getCurrentPlayer().getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        // Playback must start at position 1, the item tapped in the grid.
        assertEquals(1, GSYVideoManager.instance().getPlayPosition());

        // A load in the pager adds two rows, 11 to 13, and the grid must also grow from 10 to 12.
        pager.newData();
        Wait.until(() -> pagesAdapter.getData().size() == 13);
        assertEquals(12, gridAdapter.getData().size());
        grid.newData();
        View error = activity.findViewById(R.id.small_recommend_no_network);
        // The wait ends either on a change of size or on the error view; the assert then requires
        // the grid to stay at 12.
        Wait.until(() -> gridAdapter.getData().size() != 12 || error.getVisibility() == View.VISIBLE);
        assertEquals(12, gridAdapter.getData().size());

        // Scrolling to the ad row must lead the ad listener to render at least one ad.
        pages.scrollToPosition(3);
        idleFor(100);
        assertTrue(rendered.size() > 0);
        controller.pause().stop().destroy();
        NextBoxManager.getInstance().removePlayerCallback(playListener);
        NextBoxManager.getInstance().regCustomPlayViewListener(null);
        // The custom view must be created once, the host listener must hear start and stop before
        // the custom listener, and destroy must come last, after the pager is destroyed.
        assertEquals("[create 2, host start 2, start 2, host stop 2, stop 2, destroy 2]", calls.toString());
    }

    @Test
    public void refreshAfterLoadMoreShowsPageOneOnceInGridAndPager() throws Exception {
        SmallVideoFragment grid = SmallVideoFragment.newInstance("1");
        FragmentActivity activity = host(grid);
        BaseQuickAdapter gridAdapter = (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.small_fragment_recycler)).getAdapter();
        Wait.until(() -> gridAdapter.getData().size() == 10);
        // Page one is copied because the adapter's list changes on later loads.
        ArrayList<ChannleVideoBean> pageOne = new ArrayList<>(gridAdapter.getData());
        grid.newData();
        Wait.until(() -> gridAdapter.getData().size() == 12);
        // After a load to 12, a pull must show page one again, each id once and in the same order.
        pull(activity.findViewById(R.id.small_recommend_fragment_srl));
        assertEquals(ids(pageOne), ids(gridAdapter.getData()));

        // The pager is launched with page one only, then loads to 12 and is refreshed the same
        // way.
        SmallVideoPlayActivity.launch(activity, 0, 1, "test", pageOne, "1", null);
        SmallVideoPlayActivity pager = Robolectric.buildActivity(SmallVideoPlayActivity.class,
                parcelled(shadowOf(activity).getNextStartedActivity())).setup().get();
        BaseQuickAdapter pagesAdapter = (BaseQuickAdapter) ((RecyclerView) pager.findViewById(R.id.smallvieo_play_fl)).getAdapter();
        pager.newData();
        Wait.until(() -> pagesAdapter.getData().size() == 12);
        pull(pager.findViewById(R.id.small_activity_fragment_srl));
        assertEquals(ids(pageOne), ids(pagesAdapter.getData()));
    }

    @Test
    public void failedLoadMoreKeepsTheVideosAndIsRetriedInGridAndPager() {
        SmallVideoFragment grid = SmallVideoFragment.newInstance("1");
        FragmentActivity activity = host(grid);
        BaseQuickAdapter gridAdapter = (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.small_fragment_recycler)).getAdapter();
        Wait.until(() -> gridAdapter.getData().size() == 10);
        ArrayList<ChannleVideoBean> pageOne = new ArrayList<>(gridAdapter.getData());
        VideoServer.serverError = true;
        // The load fails while serverError is set, so the grid's error view appears; reload is
        // pressed once the server answers again.
        grid.newData();
        View error = activity.findViewById(R.id.small_recommend_no_network);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        VideoServer.serverError = false;
        error.findViewById(R.id.btn_reload).performClick();
        Wait.until(() -> gridAdapter.getData().size() == 12);

        SmallVideoPlayActivity.launch(activity, 0, 1, "test", pageOne, "1", null);
        SmallVideoPlayActivity pager = Robolectric.buildActivity(SmallVideoPlayActivity.class,
                parcelled(shadowOf(activity).getNextStartedActivity())).setup().get();
        RecyclerView pages = pager.findViewById(R.id.smallvieo_play_fl);
        BaseQuickAdapter pagesAdapter = (BaseQuickAdapter) pages.getAdapter();
        VideoServer.serverError = true;
        // Index 10 lies past the ten videos, so scrolling there starts a load while the server
        // fails; the wait also accepts an emptied list, which the assert then rules out.
        pages.scrollToPosition(10);
        Wait.until(() -> pagesAdapter.getData().isEmpty() || "加载失败，点击重试".equals(footer(pages)));
        assertEquals(ids(pageOne), ids(pagesAdapter.getData()));
        VideoServer.serverError = false;
        // Tapping the footer at index 10 retries the load, which must bring 12 videos in the
        // grid's order.
        pages.findViewHolderForAdapterPosition(10).itemView.performClick();
        Wait.until(() -> pagesAdapter.getData().size() == 12);
        assertEquals(ids(gridAdapter.getData()), ids(pagesAdapter.getData()));
    }

    private static String footer(RecyclerView list) {
        // The footer is the last adapter position; its text is returned only when that holder is
        // bound and its view is a TextView, otherwise null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder != null && holder.itemView instanceof TextView ? ((TextView) holder.itemView).getText().toString() : null;
    }

    /** A pull-to-refresh: the layout shows refreshing and tells its listener, then the answer arrives. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) does not call the listener, so mListener is read by reflection and
        // onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Wait.until(() -> !layout.isRefreshing());
    }

    private static List<Integer> ids(List<?> videos) {
        List<Integer> ids = new ArrayList<>();
        // Each element is cast to ChannleVideoBean, so a list holding any other kind of row makes
        // this throw.
        for (Object video : videos) ids.add(((ChannleVideoBean) video).getVideo_ID());
        return ids;
    }

    /** The intent as a device delivers it: through a parcel, so the list is a copy. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading starts from the rewound position, and the parcel is recycled only after the copy
        // is made.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void pagerWithoutAdsShowsTheGivenVideosOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<ChannleVideoBean> videos = new ArrayList<>();
        // Three videos with ids 201 to 203 and no ad listener: the pager must show exactly those
        // three rows, with none added or repeated.
        for (int id = 201; id <= 203; id++) {
            ChannleVideoBean bean = new ChannleVideoBean();
            bean.setVideo_ID(id);
            videos.add(bean);
        }
        SmallVideoPlayActivity.launch(activity, 0, 1, "test", videos, "3", null);
        SmallVideoPlayActivity pager = Robolectric.buildActivity(SmallVideoPlayActivity.class,
                parcelled(shadowOf(activity).getNextStartedActivity())).setup().get();
        idleFor(300);
        assertEquals(3, ((BaseQuickAdapter) ((RecyclerView) pager.findViewById(R.id.smallvieo_play_fl)).getAdapter()).getData().size());
    }
}
