/*
 * Robolectric tests of the video SDK's tab, feed and detail screens against a local VideoServer,
 * reached through a StubHosts route. Before each test the SDK is initialised with KEY, and the
 * test waits for a fresh token in the HttpClientHolder singleton. The tests then add
 * NextBoxVideoFragment or HomeRecommendFragment to a bare FragmentActivity and poll views until
 * server data arrives. The static VideoServer.serverError flag and the host route are shared
 * state: tests flip them to provoke error views, and startSdk restores them.
 */
package com.rentenia.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.rentenia.videosdk.activity.VideoDetailActivity;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.base.okhttp.HttpClientHolder;
import com.rentenia.videosdk.base.okhttp.InitResonse;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.fragment.HomeRecommendFragment;
import com.rentenia.videosdk.fragment.NextBoxVideoFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import servers.StubHosts;
import servers.VideoServer;

/** Issue 5: the video tab against the video server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTabTest {
    /**
     * The app key given to both the server setup and initSDK; wrongKeysRefused sets it against a
     * short key and another 32-character one.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    private static int port;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The key is placed in the videosdk.appkey system property before VideoServer starts.
        System.setProperty("videosdk.appkey", KEY);
        port = VideoServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        VideoServer.stop();
    }

    @Before
    public void startSdk() {
        // serverError is static and some tests switch it on, so it is reset before each test.
        VideoServer.serverError = false;
        StubHosts.install("video-api.example=127.0.0.1:" + port);
        // The token from before this init is kept so that the wait needs a new one; a token left
        // by an earlier test would otherwise pass at once.
        final String old = HttpClientHolder.getInstance().getToken();
        NextBoxManager.getInstance().initSDK(app, KEY);
        Wait.until(() -> HttpClientHolder.getInstance().getToken() != null && !HttpClientHolder.getInstance().getToken().equals(old));
    }

    private FragmentActivity openVideoTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be looked up as soon as this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NextBoxVideoFragment()).commitNow();
        return activity;
    }

    private static ViewGroup tabs(FragmentActivity activity) {
        // The tab views sit inside the first child of tab_layout, so that child's count is the
        // number of channel tabs.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The single-slot array lets the lambdas read the recycler found here while the reference
     * stays effectively final, and callers get the recycler back through the same array.
     */
    private FragmentActivity feed(RecyclerView[] recycler) {
        FragmentActivity activity = openVideoTab();
        Wait.until(() -> tabs(activity).getChildCount() == 3);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        recycler[0] = first.getView().findViewById(R.id.recommend_recycler);
        // Waiting for a bound holder at position 0 as well as ten items means row views can be
        // read right after.
        Wait.until(() -> adapter(recycler[0]).getData().size() == 10 && recycler[0].findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static BaseQuickAdapter<ChannleVideoBean, ?> adapter(RecyclerView recycler) {
        return (BaseQuickAdapter<ChannleVideoBean, ?>) recycler.getAdapter();
    }

    @Test
    public void videoTabShowsChannelsAndColumnDialog() {
        FragmentActivity activity = openVideoTab();
        Wait.until(() -> tabs(activity).getChildCount() == 3);
        // The server sends three channels, and the first and third tab titles come from them,
        // matching the pager's page count.
        assertEquals("推荐", ((TextView) tabs(activity).getChildAt(0)).getText().toString());
        assertEquals("小视频", ((TextView) tabs(activity).getChildAt(2)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        // The column button opens a ColumnDialog listing the same three channels; tapping the
        // second name closes it and moves the pager to page 1.
        activity.findViewById(R.id.showAllColumnIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColumnDialog dialog = (ColumnDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = findRecycler(dialog.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Depth-first search that returns the first RecyclerView in pre-order, or null when the tree
     * has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void feedPageListedLikedLoadedMoreAndRefreshed() throws Exception {
        RecyclerView[] recycler = new RecyclerView[1];
        FragmentActivity activity = feed(recycler);
        // Row 0 shows the author and play count of the first feed item; its title is checked
        // through the adapter data instead.
        View row = recycler[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("推荐视频 1", adapter(recycler[0]).getData().get(0).getTitle());
        assertEquals("作者1", text(row, R.id.video_name));
        assertEquals("935", text(row, R.id.video_play_num));

        int likes = Integer.parseInt(text(row, R.id.item_home_default_fragment_dianzan_num_tv));
        // A like raises the shown count by one and records LIKED for video id 101 in
        // VideoLikeStore.
        row.findViewById(R.id.item_home_default_fragment_dianzan_ll).performClick();
        assertEquals(String.valueOf(likes + 1), text(row, R.id.item_home_default_fragment_dianzan_num_tv));
        assertEquals(VideoLikeStore.LIKED, VideoLikeStore.getLikeState(activity, "101"));

        // Scrolling to the last item triggers load more, which brings two more items, taking the
        // list from 10 to 12.
        recycler[0].scrollToPosition(adapter(recycler[0]).getItemCount() - 1);
        Wait.until(() -> adapter(recycler[0]).getData().size() == 12);

        recycler[0].scrollToPosition(0);
        SwipeRefreshLayout refresh = ((View) recycler[0].getParent()).findViewById(R.id.recommend_fragment_srl);
        // SwipeRefreshLayout keeps its listener in the private field mListener. The test reads it
        // by reflection and calls onRefresh directly, after setRefreshing(true), so the wait on
        // !isRefreshing shows that the fragment finished the refresh.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Wait.until(() -> !refresh.isRefreshing());
        // The refresh replaces the list with page one, 10 items starting again at the first video,
        // and a later load more again reaches 12, so paging restarted.
        assertEquals(10, adapter(recycler[0]).getData().size());
        assertEquals("推荐视频 1", adapter(recycler[0]).getData().get(0).getTitle());
        recycler[0].scrollToPosition(adapter(recycler[0]).getItemCount() - 1);
        Wait.until(() -> adapter(recycler[0]).getData().size() == 12);
    }

    @Test
    public void feedAddedDirectlyLoadsAndAFailedLoadMoreReloadsPageOneOnce() {
        // The fragment is added on its own with CLASS_ID 1 rather than through the tab pager.
        HomeRecommendFragment feed = new HomeRecommendFragment();
        Bundle args = new Bundle();
        args.putString("CLASS_ID", "1");
        feed.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView recycler = activity.findViewById(R.id.recommend_recycler);
        Wait.until(() -> adapter(recycler).getData().size() == 10);

        VideoServer.serverError = true;
        // Position 10 is just past the ten items, so scrolling there asks for the next page while
        // the server fails; the footer row at that position then shows the failure text, and the
        // no-network view appears.
        recycler.scrollToPosition(10);
        View error = activity.findViewById(R.id.recommend_no_network);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", ((TextView) recycler.findViewHolderForAdapterPosition(10).itemView).getText().toString());
        VideoServer.serverError = false;
        // Reloading after the server recovers hides the error view and leaves page one: ten items,
        // from the first video.
        error.findViewById(R.id.btn_reload).performClick();
        Wait.until(() -> error.getVisibility() == View.GONE);
        assertEquals(10, adapter(recycler).getData().size());
        assertEquals("推荐视频 1", adapter(recycler).getData().get(0).getTitle());
    }

    @Test
    public void detailShowsVideoAndRelatedVideos() {
        RecyclerView[] recycler = new RecyclerView[1];
        FragmentActivity activity = feed(recycler);
        recycler[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        RecyclerView related = detail.findViewById(R.id.video_about_recycler);
        // Ten related videos arrive, none of them id 101, the video opened from row 0.
        Wait.until(() -> adapter(related).getData().size() > 0);
        List<ChannleVideoBean> videos = adapter(related).getData();
        assertEquals(10, videos.size());
        for (ChannleVideoBean video : videos) assertTrue(video.getVideo_ID() != 101);
        // Position 0 is a head row showing the opened video's title, so adapter position 1 holds
        // data item 0, as the next check shows.
        View head = related.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("推荐视频 1", text(head, R.id.video_title));

        // Opening a related video passes it as VIDEO_DATA and finishes the current detail page.
        related.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(videos.get(0).getVideo_ID(), ((ChannleVideoBean) next.getParcelableExtra("VIDEO_DATA")).getVideo_ID());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noNetworkViewAndReload() throws Exception {
        int deadPort;
        // Binding port 0 yields a free port, and closing it at once leaves a port that refuses
        // connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        StubHosts.install("video-api.example=127.0.0.1:" + deadPort);
        // Evicting pooled OkHttp connections makes the next request dial the closed port instead
        // of reusing a connection still open to the live server.
        HttpClientHolder.getInstance().getClient().connectionPool().evictAll();
        FragmentActivity activity = openVideoTab();
        View error = activity.findViewById(R.id.home_frament_error_view);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.bmh_no_net_notice), text(error, R.id.tv_desc));

        // With the route back on the live server, reload hides the error view and the three tabs
        // appear.
        StubHosts.install("video-api.example=127.0.0.1:" + port);
        error.findViewById(R.id.btn_reload).performClick();
        Wait.until(() -> error.getVisibility() == View.GONE);
        assertEquals(3, tabs(activity).getChildCount());
    }

    @Test
    public void serverErrorShown() {
        // With serverError on, the error view shows the service error text rather than the
        // no-network text.
        VideoServer.serverError = true;
        FragmentActivity activity = openVideoTab();
        View error = activity.findViewById(R.id.home_frament_error_view);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.bmh_service_error_notice), text(error, R.id.tv_desc));
    }

    @Test
    public void channelsThatDoNotDecryptShowAnError() throws Exception {
        // Overwrites the private encryKey in the holder's config, filled in by the init in
        // startSdk, so decrypting the channel response fails and the error view appears.
        Field config = HttpClientHolder.class.getDeclaredField("config");
        config.setAccessible(true);
        Field key = InitResonse.class.getDeclaredField("encryKey");
        key.setAccessible(true);
        key.set(config.get(HttpClientHolder.getInstance()), "not the session key");
        FragmentActivity activity = openVideoTab();
        View error = activity.findViewById(R.id.home_frament_error_view);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void wrongKeysRefused() {
        // A short key fails synchronously with a RuntimeException, while a well-formed key the
        // server does not accept is refused asynchronously and shows only as the NextBox log line
        // with status 403.
        assertThrows(RuntimeException.class, () -> NextBoxManager.getInstance().initSDK(app, "short-key"));
        // Earlier logs are cleared so that only this call's log line can match.
        ShadowLog.clear();
        NextBoxManager.getInstance().initSDK(app, "ffffffffffffffffffffffffffffffff");
        Wait.until(() -> ShadowLog.getLogsForTag("NextBox").stream().anyMatch(l -> l.msg.equals("init refused: 403")));
    }
}
