/*
 * Shows one channel's videos as a two-column grid, loading them ten at a time through a
 * HomeRecommendFragmentPsd presenter. newData asks for the next page, and channelVideoPageListEd
 * takes the result and either replaces the list, appends to it or shows an error. If page 1 fails,
 * the grid falls back to the JSON the presenter cached for this channel. Tapping a video opens
 * SmallVideoPlayActivity with this fragment as its callback. The player then pushes the pages it
 * loads back through reFresh and loadMore, and can ask the grid to scroll with scrollToPosition.
 */
package com.rentenia.videosdk.fragment;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentenia.statistics.utils.StatisticsUtils;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.PageStatistics;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.VideoListContract2;
import com.rentenia.videosdk.activity.SmallVideoPlayActivity;
import com.rentenia.videosdk.adapter.SmallVideoAdapter;
import com.rentenia.videosdk.base.BaseFragment;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.base.okhttp.HttpClientHolder;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.fragment.psd.HomeRecommendFragmentPsd;
import com.rentenia.videosdk.widget.NoNetWorkView;
import com.rentenia.videosdk.widget.StaggeredDividerItemDecoration;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoFragment extends BaseFragment<HomeRecommendFragmentPsd> implements SmallVideoPlayActivity.LoadCallback, VideoListContract2.VideoPageListener {

    private RecyclerView recyclerView;
    private SmallVideoAdapter adapter;
    /**
     * Read from the CLASS_ID argument; it is also part of the key of the page-1 cache.
     */
    private String classId; //分类id
    /**
     * newInstance sets only CLASS_ID, so a fragment built through it has a null name and finishes
     * page tracking in onDestroy.
     */
    private String classNmae;  //分类名字
    /**
     * Backing list handed to the adapter; later pages go through adapter.addData or replaceData,
     * not through this field.
     */
    private List<ChannleVideoBean> list;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Last page requested, stepped back when a request fails; newData increments it before each
     * request, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * A page with fewer items than this ends load-more, for example 7 of 10.
     */
    private int pageSize = 10;
    private NoNetWorkView noNetWorkView;


    @Override
    protected int getLayoutId() {
        return R.layout.bmh_layout_small_fragment;
    }

    @Override
    protected void initData() {
        // After a failed request pageIndex was stepped back, so a reload asks for the same page
        // again.
        noNetWorkView.setReloadClick(new NoNetWorkView.ReloadClickListener() {
            @Override
            public void onReloadClick() {
                newData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        //未初始化时初始化sdk
        if(!HttpClientHolder.getInstance().isInitialized()){
            NextBoxManager.getInstance().initSDK((Application) NextBoxManager.getInstance().getContext(),NextBoxManager.getInstance().getAppKey());
        }
        // Requires arguments; newInstance supplies them.
        classId = getArguments().getString("CLASS_ID");
        classNmae = getArguments().getString("CLASS_NAME");
        recyclerView = find(R.id.small_fragment_recycler);
        noNetWorkView = find(R.id.small_recommend_no_network);
        refreshLayout = find(R.id.small_recommend_fragment_srl);

        // Two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        StaggeredDividerItemDecoration decoration = new StaggeredDividerItemDecoration(getActivity(), SizeUtils.dp2px(1.8f), SizeUtils.dp2px(1.5f));
        recyclerView.addItemDecoration(decoration);
        adapter = new SmallVideoAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        // Starts from zero so the first newData call requests page 1.
        pageIndex = 0;
        newData();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int startIndex;
                // With more than 130 loaded items, the player gets a window of up to 20 items
                // around the tapped one. Position 50 gives startIndex 40 and items 40 to 59, with
                // the tapped item at index 10. Position 5 gives items 0 to 14, with the tapped
                // item at index 5.
                if (baseQuickAdapter.getData().size() > 130) {
                    ArrayList<ChannleVideoBean> subList = new ArrayList<>();
                    if(position<=10){
                        startIndex = 0;
                    }else{
                        startIndex = position - 10;
                    }
                    for (int i = startIndex; i < baseQuickAdapter.getData().size() && i < position+10; i++) {
                        subList.add((ChannleVideoBean) baseQuickAdapter.getData().get(i));
                    }
                    // The tapped item's index within the window is min(position, 10), matching
                    // startIndex above.
                    SmallVideoPlayActivity.launch(getActivity(), position > 10 ? 10 : position, pageIndex, SmallVideoFragment.class.getSimpleName(), subList, classId, SmallVideoFragment.this);
                } else {
                    // Small lists go to the player whole, so the grid position is also the player
                    // position.
                    SmallVideoPlayActivity.launch(getActivity(), position, pageIndex, SmallVideoFragment.class.getSimpleName(), baseQuickAdapter.getData(), classId, SmallVideoFragment.this);
                }
            }
        });

        // Scrolling to the end requests the next page through newData.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                newData();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1; the result replaces the list because
                // isRefreshing is checked on arrival.
                pageIndex = 0;
                newData();
            }
        });
    }


    /**
     * Shared by first load, reload, load-more and refresh; every call advances the page, so
     * first load and refresh reset it first.
     */
    public void newData() {
        if (mPresenter != null) {
            pageIndex += 1;
        }
        mPresenter.loadVideoPage(pageIndex, pageSize, classId);
    }


    /**
     * Builds the fragment with only a channel id in its arguments.
     */
    public static SmallVideoFragment newInstance(String classId) {
        SmallVideoFragment fragment = new SmallVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CLASS_ID", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void channelVideoPageListEd(Boolean success, List<ChannleVideoBean> data, String message, NoNetWorkView.EeeorType type, int pageIndex) {
        if (success) {
            noNetWorkView.setVisibility(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
                adapter.replaceData(data);
                adapter.loadMoreComplete();
                return;
            }
            adapter.addData(data);
            // A short page marks the end, so load-more stops asking for further pages.
            if (data.size() < pageSize) {
                adapter.loadMoreEnd();
                return;
            }
        } else {
            // Page-1 failures show the JSON the presenter stored under "channel_video" plus the
            // class id after its last successful page 1, if there is any.
            if (pageIndex == 1 && !StringUtils.isEmpty(SPUtils.getInstance("JWT_Name").getString("channel_video" + classId))) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                List<ChannleVideoBean> cacheVideo = gson.fromJson(SPUtils.getInstance("JWT_Name").getString("channel_video" + classId), new TypeToken<List<ChannleVideoBean>>() {
                }.getType());
                // A cache that parses to nothing leaves the current list as it is and skips
                // loadMoreComplete.
                if (cacheVideo == null || cacheVideo.size() <= 0) {
                    return;
                }
                // pageIndex stays at 1 here, so the next load-more asks for page 2.
                adapter.replaceData(cacheVideo);
            } else {
                // The failed page is asked for again by the next load-more or reload.
                this.pageIndex = pageIndex - 1;
                refreshLayout.setRefreshing(false);
                noNetWorkView.setVisibility(View.VISIBLE);
                noNetWorkView.setErrorView(type);
                adapter.loadMoreFail();
                return;
            }
        }
        // Reached after a full appended page or after the cached list was shown.
        adapter.loadMoreComplete();
    }


    @Override
    protected HomeRecommendFragmentPsd createPresenter() {
        return new HomeRecommendFragmentPsd();
    }

    @Override
    public void onUserVisibility(boolean isVisibleToUser) {
        // Visibility resumes or pauses the video player and starts or stops page tracking.
        if (isVisibleToUser) {
            GSYVideoManager.onResume();
            PageStatistics.startTracking(1, getClass().getSimpleName());
            StatisticsUtils.onPageShow("小视频");
        } else {
            GSYVideoManager.onPause();
            PageStatistics.stopTracking();
        }
    }

    @Override
    public void reFresh(int page, List<ChannleVideoBean> data) {
        if (adapter != null) {
            adapter.replaceData(data);
            pageIndex = page;
        }
    }

    @Override
    public void loadMore(int page, List<ChannleVideoBean> data) {
        // The grid takes the page the player loaded, so its own next load asks for the one after.
        if (adapter != null) {
            adapter.addData(data);
            pageIndex = page;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StringUtils.isEmpty(classNmae)) {
            PageStatistics.finishTracking();
        }
    }


    @Override
    public void scrollToPosition(int position) {
        if (position < ((SmallVideoAdapter) recyclerView.getAdapter()).getData().size()) {
            recyclerView.scrollToPosition(position);
        }
    }
}
