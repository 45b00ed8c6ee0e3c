/*
 * Shows a paged, vertically snapping list of channel videos with feed ads mixed in, and auto-plays
 * the item at the top of the view. loadData asks the presenter for the next page.
 * channelVideoPageListEd receives it and passes it to initAD, which loads ads, inserts them among
 * the videos and hands the list to the adapter before playback starts. pageIndex is shared by
 * refresh, load-more, reload and the failure path. isStart keeps the delayed first-play from
 * restarting a video that already started, and scroll-idle, visibility and lifecycle events start,
 * pause or release the shared GSYVideoManager player.
 */
package com.rentenia.videosdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.VideoListContract;
import com.rentenia.videosdk.ad.AdLoader;
import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.ad.ConstantConfig;
import com.rentenia.videosdk.ad.topon.TopOnAdView;
import com.rentenia.videosdk.adapter.SmallPlayVideoAdapter;
import com.rentenia.videosdk.base.BaseFragment;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.fragment.psd.FullScreenVideoFragmentPsd;
import com.rentenia.videosdk.widget.NoNetWorkView;
import com.rentenia.videosdk.widget.player.BmhNotCtrlPlayer;
import com.rentenia.videosdk.widget.player.DetailEventDispatcher;
import com.rentenia.videosdk.widget.player.PlayerBusinessCallback;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;
import java.util.Map;

public class FullScreenVideoFragment extends BaseFragment<FullScreenVideoFragmentPsd>
        implements VideoListContract.VideoListView {

    /**
     * Bundle key under which newInstance stores the channel id that initView reads back.
     */
    private static final String CLASS_ID = "CLASS_ID";
    private String classId;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout frameLayout;
    private SmallPlayVideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last page requested: loadData increments it before each request, so 0 means the next request
     * is page 1, and a failed response decrements it again.
     */
    private int pageIndex = 0;//当前页
    private int pageSize = 10;//每页多少条
    private NoNetWorkView noNetWorkView;

    /**
     * Read only when initAD gets isHistory true; the first ad then goes at startPosition + 2
     * instead of 2.
     */
    public int startPosition = 0;//广告的起始位置偏移（观看历史时使用）
    /**
     * True once playCurrentPostion has started a player, so playFirst's delayed run does not
     * restart playback; cleared on ad failure and on reload.
     */
    private boolean isStart = false;

    /**
     * Keeps classId in the fragment arguments, which Android restores with the fragment, so
     * initView can read it back.
     */
    public static FullScreenVideoFragment newInstance(String classId) {
        FullScreenVideoFragment fullScreenVideoFragment = new FullScreenVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CLASS_ID, classId);
        fullScreenVideoFragment.setArguments(bundle);
        return fullScreenVideoFragment;
    }

    // 检查当前位置起的三个单元，遇到第一个广告时若已过期则移除
    private void checkAdLoadState() {
        try {
            final int firstPosition = layoutManager.findFirstVisibleItemPosition();  //可能存在firstposition 是 负数
            // The window is the first visible item and the next two, cut at the list end; a
            // negative first position makes get throw, and the catch below swallows it.
            for (int i = firstPosition; i < firstPosition + 3 && i < adapter.getData().size(); i++) {
                // Only the first ad found in the window is checked: expired or not, the method
                // returns after it.
                if ((adapter.getData().get(i).getAdModel() != null) && (adapter.getData().get(i).getAdModel().getAdView() != null) && (adapter.getData().get(i).getAdModel().getAdView() instanceof TopOnAdView)) {
                    if (((TopOnAdView) adapter.getData().get(i).getAdModel().getAdView()).isAdExpired()) {
                        // After the removal, notifyItemChanged redraws whatever item now sits at
                        // index i.
                        adapter.remove(i);
                        adapter.notifyItemChanged(i);
                        return;
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_full_screen_video;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeRefreshLayout = find(R.id.full_screen_srl);
        recyclerView = find(R.id.full_screen_recycler);
        frameLayout = find(R.id.nextBoxDetailPlugLayout);
        noNetWorkView = find(R.id.full_screen_no_data);

        classId = getArguments().getString(CLASS_ID);

        new PagerSnapHelper().attachToRecyclerView(recyclerView);// 实现RecyclerView的向上滑动的自动吸附
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; detailBusinessCallback is already set, because field initializers run when
        // the fragment is constructed, before initView.
        adapter = new SmallPlayVideoAdapter(null, getActivity(), detailBusinessCallback);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset so loadData asks for page 1; the response arrives while refreshing and so
                // replaces the list.
                pageIndex = 0;
                loadData();
            }
        });
        // The same code 3 goes to createView, startPlay, stopPlay and destoryView of the custom
        // listener; without a listener the overlay frame stays hidden.
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.createView(frameLayout, 3);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected FullScreenVideoFragmentPsd createPresenter() {
        return new FullScreenVideoFragmentPsd();
    }

    @Override
    protected void initData() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//滑动停止后检查广告并播放
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滑动时播放当前可见的第一个
                    if (adapter == null) return;
                    // Expired ads near the top are removed before the first visible item is
                    // played.
                    checkAdLoadState();
                    playNext();
                }
            }
        });
        // Load-more asks for the next page; its response is appended because the swipe refresh is
        // not active then.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        noNetWorkView.setReloadClick(new NoNetWorkView.ReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Reset to 0 because loadData increments before requesting, so page 1 is
                // requested; its first video plays again whatever played before the error.
                pageIndex = 0;
                isStart = false;
                loadData();
            }
        });

        loadData();
    }

    public void loadData() {
        if (mPresenter != null) {
            // Pre-increment, so after a reset to 0 the request is for page 1 and pageIndex holds
            // the page last asked for.
            pageIndex++;
        }
        mPresenter.loadVideoPage(pageIndex, pageSize, classId);
    }

    @Override
    public void channelVideoPageListEd(Boolean isSuccess, List<ChannleVideoBean> channleVideoBeanList, String msg,
                                       NoNetWorkView.EeeorType error, int page) {
        if (isSuccess) {
            if (null != channleVideoBeanList && channleVideoBeanList.size() > 0) {
                noNetWorkView.setVisibility(View.GONE);
                // A refresh replaces the whole list and re-enables load-more; otherwise the page
                // is appended.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    initAD(channleVideoBeanList, true, false);
                    adapter.loadMoreComplete();
                } else {
                    initAD(channleVideoBeanList, false, false);
                    // Example with pageSize 10: 10 items returned keep load-more on, 7 items end
                    // it.
                    if (channleVideoBeanList.size() >= pageSize)//请求的条数跟返回的条数  返回的小于请求的说明到底啦
                    {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                return;
            } else {

                // An empty page after shown items means the list has ended; an empty first page
                // falls through to the error view below, with pageIndex left advanced.
                if (adapter.getData().size() > 0) {
                    adapter.loadMoreEnd();
                    return;
                }
            }
        } else {
            // The failed page is asked for again by the next load or reload. A failed load-more
            // keeps the videos shown and marks the footer failed; any other failure clears the
            // list, so the error view never shows over stale items.
            pageIndex--;
            if (!swipeRefreshLayout.isRefreshing() && adapter.getData().size() > 0) {
                adapter.loadMoreFail();
                return;
            }
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        // Reached for an empty first page and for failures while refreshing or with nothing shown.
        swipeRefreshLayout.setRefreshing(false);
        noNetWorkView.setVisibility(View.VISIBLE);
        noNetWorkView.setErrorView(error);
        adapter.loadMoreFail();
    }

    /**
     * 处理广告
     *
     * @param videoList
     * @param isRefresh //是否不是加载更多逻辑
     * @param isHistory //是否是 观看历史
     */
    public void initAD(final List<ChannleVideoBean> videoList, final boolean isRefresh, final boolean isHistory) {
        //处理广告 每三个一个
        int startAd = isHistory ? startPosition + 2 : 2;
        // Ad i goes at index i*4 + startAd in the list as it grows, and each insert shifts later
        // items, so three videos sit between ads. Example: 10 videos, startAd 2, three ads:
        // inserts at 2, 6 and 10 give 13 items with ads at 2, 6 and 10. A slot at or past the
        // current size is skipped.
        AdLoader.getInstance().loadAd(getThisActivity(), ConstantConfig.AdPositionType.DRAW_FEED, new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdModel> data) {
                // With an empty ad list this loop does nothing, so in this callback videoList
                // never reaches the adapter.
                for (int index = 0; index < data.size(); index++) {
                    final ChannleVideoBean channleVideoBean = new ChannleVideoBean();
                    channleVideoBean.setAdModel(data.get(index));
                    // On refresh, each iteration replaces the adapter data with the list built so
                    // far and plays the top item.
                    if (isRefresh) {
                        if ((index * 4) + startAd < videoList.size()) {
                            videoList.add((index * 4) + startAd, channleVideoBean);
                        }
                        adapter.replaceData(videoList);
                        playNext();
                    } else {

                        // For history, only the ad items are inserted into the adapter, at
                        // positions bounded by videoList's size; the videos themselves are not
                        // added here.
                        if (isHistory) {
                            if ((index * 4) + startAd < videoList.size()) {
                                adapter.addData((index * 4) + startAd, channleVideoBean);
                            }

                        } else {
                            if ((index * 4) + startAd < videoList.size()) {
                                videoList.add((index * 4) + startAd, channleVideoBean);
                            }
                            // For a plain append, the whole page with its ads is added once, after
                            // the last ad has been placed.
                            if (index == (data.size() - 1)) {
                                adapter.addData(videoList);
                            }
                        }
                    }
                }

                // Only the first page triggers the delayed first-play.
                if (pageIndex == 1) {
                    playFirst();//第一页加载第一个
                }

            }

            @Override
            public void onAdFailed() {
                // Without ads the videos go in unchanged, and isStart is cleared so playFirst
                // starts a video even if one played before.
                if (isRefresh) {
                    adapter.replaceData(videoList);
                } else {
                    adapter.addData(videoList);
                }
                isStart = false;
                playFirst();
            }
        });
    }

    /**
     * 自动播放第一个视频
     */
    private void playFirst() {

        if (recyclerView != null) {
            // Runs after 200 ms, once the new items have had time to be laid out; skipped if a
            // video started in the meantime.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStart) {
                        playCurrentPostion();
                    }
                }
            }, 200);//延迟200ms后播放
        }
    }

    /**
     * 自动播放
     */
    private void playNext() {
        if (null != recyclerView) {
            playCurrentPostion();
        }
    }

    private void playCurrentPostion() {
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        // If the first visible position has no view with id bmhPlayer, every video is released
        // instead of one being played.
        BmhNotCtrlPlayer player = (BmhNotCtrlPlayer) adapter.getViewByPosition(recyclerView, firstVisiblePos, R.id.bmhPlayer);
        if (player == null) {
            GSYVideoManager.releaseAllVideos();
        } else {
            GSYVideoManager.instance().getPlayPosition();
            player.startPlayLogic();
            isStart = true;
        }
    }

    /**
     * Forwards each player event to the DetailEventDispatcher singleton; stats start and stop also
     * notify the custom play-view listener, or keep the overlay frame hidden when none is set.
     */
    private PlayerBusinessCallback detailBusinessCallback = new PlayerBusinessCallback() {
        @Override
        public void onPlayBegin(Map<String, Object> extraInfoMap) {
            DetailEventDispatcher.getInstance().onPlayBegin(extraInfoMap);
        }

        @Override
        public void onPlayPause(Map<String, Object> extraInfoMap) {
            DetailEventDispatcher.getInstance().onPlayPause(extraInfoMap);
        }

        @Override
        public void onPlayResume(Map<String, Object> extraInfoMap) {
            DetailEventDispatcher.getInstance().onPlayResume(extraInfoMap);
        }

        @Override
        public void onPlayComplete(Map<String, Object> extraInfoMap) {
            DetailEventDispatcher.getInstance().onPlayComplete(extraInfoMap);
        }

        @Override
        public void onPlayStatsStart(Map<String, Object> extraInfoMap) {
            DetailEventDispatcher.getInstance().onPlayStatsStart(extraInfoMap);
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.startPlay(frameLayout, 3);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayStatsStop(Map<String, Object> extraInfoMap) {
            DetailEventDispatcher.getInstance().onPlayStatsStop(extraInfoMap);
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.stopPlay(frameLayout, 3);
            }else{
                frameLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onUserVisibility(boolean isVisibleToUser) {
        // Becoming visible plays the top item again; becoming invisible releases every player.
        if (isVisibleToUser) {
            playNext();
        } else {
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the custom listener tear down the view built in initView, then frees all players.
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.destoryView(frameLayout, 3);
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses the shared player together with the fragment lifecycle.
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
