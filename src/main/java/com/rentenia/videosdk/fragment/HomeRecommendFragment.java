/*
 * Shows one channel's videos as a paged, pull-to-refresh list in which the first fully visible row
 * plays automatically. The channel id and name come from the arguments read in onCreate.
 * onLazyLoad calls newData, which asks the presenter for the next page, and the presenter answers
 * through channelVideoPageListEd. That callback passes each page to initAD, which mixes in ads and
 * then replaces the adapter's data (on refresh) or extends it (on load-more); a failed first page
 * can fall back to a cached list. Playback restarts after a replacement and on resume, and all
 * videos are released when the playing row scrolls out of view or the page is hidden.
 */
package com.rentenia.videosdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentenia.videosdk.PageStatistics;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.VideoLikeStore;
import com.rentenia.videosdk.VideoListContract2;
import com.rentenia.videosdk.activity.VideoDetailActivity;
import com.rentenia.videosdk.ad.AdLoader;
import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.ad.ConstantConfig;
import com.rentenia.videosdk.adapter.RecommendAdapter;
import com.rentenia.videosdk.base.BaseFragment;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.fragment.psd.HomeRecommendFragmentPsd;
import com.rentenia.videosdk.widget.NoNetWorkView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 首页 推荐视频
 */

public class HomeRecommendFragment extends BaseFragment<HomeRecommendFragmentPsd> implements VideoListContract2.VideoPageListener {


    private RecyclerView recyclerView;
    private NoNetWorkView noNetWorkView;
    private SwipeRefreshLayout refreshLayout;
    private RecommendAdapter adapter;

    /**
     * Last page number requested. newData increments it before each request, so 0 means nothing
     * has been requested yet, and refresh or reload set it back to 0.
     */
    private int pageIndex = 0;
    /**
     * Rows asked for per request; a successful page with fewer rows than this is treated as the
     * last page.
     */
    private int pageSize = 10;

    /**
     * The list handed to the adapter when it is built; item clicks read rows from it by position.
     */
    private List<ChannleVideoBean> mList;

    /**
     * Channel id from the CLASS_ID argument; it is sent with each page request and appended to the
     * cache key.
     */
    private String classId;
    private String classNmae;
    /**
     * Set in onPause and cleared in onResume once playback restarts, so onResume restarts a video
     * only after a pause.
     */
    private boolean wasPaused = false;

    LinearLayoutManager layoutManager;

    public HomeRecommendFragment() {
    }

    /**
     * 准备开始播放
     */
    private void startCurrentVideo() {
        if (mList == null || mList.size() == 0 || layoutManager == null || adapter == null) {
            return;
        }
        // The lookup and start are posted with a 200 ms delay instead of running at once, so they
        // happen after the list has had time to lay out the rows just set.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                GSYVideoManager.instance().setPlayPosition(-22);
                int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // When no row is completely visible, the lookup returns a negative number, and row
                // 0 is played instead.
                int playPosition = findFirstCompletelyVisibleItemPosition < 0 ? 0 : findFirstCompletelyVisibleItemPosition;
                adapter.startPlayPostion(playPosition);
            }
        }, 200);
    }

    @Override
    public void channelVideoPageListEd(Boolean isSuccess, List<ChannleVideoBean> datas, String returnMsg, NoNetWorkView.EeeorType eeeorType, int page) {
        // On failure, only the first page (page 1) may fall back to the list cached under
        // "channel_video" plus classId; other pages, or an empty or missing cache, show the error
        // view instead.
        if (!isSuccess) {
            if (page == 1) {
                if (!StringUtils.isEmpty(SPUtils.getInstance("JWT_Name").getString("channel_video" + classId))) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Gson rebuilds the cached JSON into a list; a cache that parses to an empty
                    // list falls through to the error path below.
                    List<ChannleVideoBean> cacheList = new Gson().fromJson(SPUtils.getInstance("JWT_Name").getString("channel_video" + classId), new TypeToken<List<ChannleVideoBean>>() {
                    }.getType());
                    if (cacheList != null && cacheList.size() > 0) {
                        // The cache replaces current data, and the method returns before the error
                        // view is shown.
                        adapter.replaceData(cacheList);
                        startCurrentVideo();
                        return;
                    }
                }
            }
            // The failed page is asked for again by the next load-more.
            pageIndex = page - 1;
            refreshLayout.setRefreshing(false);
            adapter.loadMoreFail();
            noNetWorkView.setVisibility(View.VISIBLE);
            noNetWorkView.setErrorView(eeeorType);
            return;
        }
        // A success hides any error view left from an earlier failure before the rows are shown.
        noNetWorkView.setVisibility(View.GONE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            // A pull-to-refresh result replaces the list, restarts playback and lets load-more
            // run again; a load-more result is appended instead.
            initAD(datas, true);
            adapter.loadMoreComplete();

        } else {
            initAD(datas, false);
            // For example, a page of 7 rows with pageSize 10 ends load-more, while a page of 10
            // rows leaves it open for the next page.
            if (datas.size() < pageSize) {
                //这里判断数据已经全部加载完
                adapter.loadMoreEnd();
            } else {
                //这里表示数据加载完毕，但是还有下一页
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected HomeRecommendFragmentPsd createPresenter() {
        return new HomeRecommendFragmentPsd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bmh_layout_fragment_recommend;
    }


    /**
     * Inserts one ad row per loaded ad into mlist, in place, at index 4*i+1, then hands mlist to
     * the adapter. Each insert shifts later rows, so ten videos v0..v9 with three ads become
     * v0,A0,v1,v2,v3,A1,v4,v5,v6,A2,v7,v8,v9: one ad after the first video and then one after
     * every three videos. An ad whose index is not below the current size is dropped, not
     * appended. If the ads fail, the page goes to the adapter unchanged, with the same choice
     * between replacing and appending.
     */
    public void initAD(List<ChannleVideoBean> mlist, boolean isRecreate) {
        AdLoader.getInstance().loadAd(getActivity(), ConstantConfig.AdPositionType.BIG_lIST, new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdModel> mAd) {
                for (int i = 0; i < mAd.size(); i++) {
                    ChannleVideoBean channleVideoBean = new ChannleVideoBean();
                    channleVideoBean.setAdModel(mAd.get(i));
                    if (4 * i + 1 < mlist.size()) {
                        mlist.add(4 * i + 1, channleVideoBean);
                    }
                }
                if (isRecreate) {
                    adapter.replaceData(mlist);
                    startCurrentVideo();
                } else {
                    adapter.addData(mlist);
                }
            }

            @Override
            public void onAdFailed() {
                if (isRecreate) {
                    adapter.replaceData(mlist);
                    startCurrentVideo();
                } else {
                    adapter.addData(mlist);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Builds the layout manager, list and adapter that the callbacks and play helpers use;
        // startPlay reads layoutManager directly, so these must exist before any page arrives.
        layoutManager = new LinearLayoutManager(getActivity());
        mList = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter(getActivity(), mList, classNmae);
        recyclerView.setAdapter(adapter);
        pageIndex = 0;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1. The result replaces the list because
                // refreshLayout is still refreshing when channelVideoPageListEd runs.
                pageIndex = 0;
                newData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for page pageIndex + 1, and its result is appended.
                newData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Toggles the like on the tapped row: the count shown in the TextView is parsed,
                // moved by one, and the icon and the stored state flip. Any stored value other
                // than LIKED, including none, counts as not liked, so the first tap likes the
                // video.
                if (view.getId() == R.id.item_home_default_fragment_dianzan_ll) {
                    View imageView = baseQuickAdapter.getViewByPosition(recyclerView, position, R.id.item_home_default_fragment_dianzan_img_iv);
                    TextView tv = (TextView) baseQuickAdapter.getViewByPosition(recyclerView, position, R.id.item_home_default_fragment_dianzan_num_tv);
                    ChannleVideoBean contentsBean = (ChannleVideoBean) baseQuickAdapter.getItem(position);
                    String like = VideoLikeStore.getLikeState(getContext(), String.valueOf(contentsBean.getVideo_ID()));
                    if (!StringUtils.isEmpty(like) && StringUtils.equals(like, VideoLikeStore.LIKED)) {
                        int likeNum = Integer.parseInt(tv.getText().toString());
                        likeNum--;
                        tv.setText(String.valueOf(likeNum));
                        imageView.setBackgroundResource(R.mipmap.icon_zan_default);
                        VideoLikeStore.setLikeState(getContext(), String.valueOf(contentsBean.getVideo_ID()), VideoLikeStore.UNLIKED);
                    } else {
                        int likeNum = Integer.parseInt(tv.getText().toString());
                        likeNum++;
                        tv.setText(String.valueOf(likeNum));
                        imageView.setBackgroundResource(R.mipmap.icon_zan_like);
                        VideoLikeStore.setLikeState(getContext(), String.valueOf(contentsBean.getVideo_ID()), VideoLikeStore.LIKED);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView imageView = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.item_home_default_fragment_dianzan_img_iv);
                // Opens the detail screen with the row's data, the channel id and the row's like
                // icon view.
                VideoDetailActivity.launch(getThisActivity(), mList.get(position), classId, imageView);
            }
        });
        noNetWorkView.setReloadClick(new NoNetWorkView.ReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Resets the page before newData increments it, so a reload after an error
                // requests page 1; the rows kept under the error view go, as page 1 comes again.
                pageIndex = 0;
                adapter.replaceData(new ArrayList<ChannleVideoBean>());
                newData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisible;
            int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int playPosition = GSYVideoManager.instance().getPlayPosition();
                // In full screen the listener returns before the visibility check, so scrolling
                // the list behind it never releases the player.
                if (GSYVideoManager.isFullState(getActivity())) {
                    return;
                }
                // For example, if row 3 is playing and rows 5 to 8 are visible, every player is
                // released.
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                //在大于或者小于，说明已经不可见
                if (playPosition < firstVisible || playPosition > lastVisible) {
                    GSYVideoManager.releaseAllVideos();
                }

            }
        });
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = find(R.id.recommend_recycler);
        noNetWorkView = find(R.id.recommend_no_network);
        refreshLayout = find(R.id.recommend_fragment_srl);
    }

    /**
     * The page number is incremented before every request, so the first call from onLazyLoad asks
     * for page 1.
     */
    public void newData() {
        if (mPresenter != null) {
            pageIndex++;
        }
        mPresenter.loadVideoPage(pageIndex, pageSize, classId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("CLASS_ID");
        classNmae = getArguments().getString("CLASS_NAME");
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        newData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player and records the pause, so onResume knows to restart playback.
        GSYVideoManager.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view takes focus so that its key listener receives the back key. Back in full
        // screen leaves full screen and consumes the event; every other key passes on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (GSYVideoManager.isFullState(getActivity())) {
                        GSYVideoManager.backFromWindowFull(getContext());
                        return true;
                    }
                }
                return false;
            }
        });
        GSYVideoManager.onResume();
        // Playback restarts only after a pause, and only when this page is the one shown to the
        // user.
        if (wasPaused && getUserVisibleHint()) {
            startPlay();
            wasPaused = false;
        }
    }

    @Override
    public void onUserVisibility(boolean visible) {
        // Hiding the page stops page tracking and releases every player; becoming visible starts
        // nothing here.
        if (!visible) {
            PageStatistics.stopTracking();
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * Chooses which completely visible row to play: the first one, unless it is not a VIDEO row
     * and a later row is also completely visible. For example, with rows 2 to 4 completely visible
     * and row 2 an ad, row 3 plays; if row 2 is the only one completely visible, row 2 plays
     * whatever its type. Nothing plays while refreshing or when no row is completely visible.
     */
    public void startPlay() {
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        if (mList != null && mList.size() > first && first >= 0) {
            int playPosition = mList.get(first).getItemType() == ChannleVideoBean.VIDEO || first >= last ? first : first + 1;
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                adapter.startPlayPostion(playPosition);
            }
        }
    }
}
