/*
 * Full-screen vertical pager of short videos, one item per swipe, with draw-feed ads mixed into
 * the list. launch passes the list, page number, start position and class id through the Intent,
 * and keeps the page callback in a static field. initView builds the adapter on that list and
 * wires refresh, load-more, close, scroll and reload handling. The presenter answers page requests
 * through channelVideoPageListEd, which hands each page to initAD so ads are slotted in before or
 * while it reaches the adapter. When scrolling settles, playCurrentPostion starts the player of
 * the first visible item, and a host-supplied customPlayViewListener is driven for the plug layout
 * with type 2.
 */
package com.rentenia.videosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentenia.videosdk.ChannelVideoContract;
import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.activity.psd.SmallVideoPlayActivityPsd;
import com.rentenia.videosdk.ad.AdLoader;
import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.ad.ConstantConfig;
import com.rentenia.videosdk.ad.topon.TopOnAdView;
import com.rentenia.videosdk.adapter.SmallPlayVideoAdapter;
import com.rentenia.videosdk.base.BaseActivity;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.widget.NoNetWorkView;
import com.rentenia.videosdk.widget.player.BmhNotCtrlPlayer;
import com.rentenia.videosdk.widget.player.DetailEventDispatcher;
import com.rentenia.videosdk.widget.player.PlayerBusinessCallback;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 短视频播放页
 */
public class SmallVideoPlayActivity extends BaseActivity<SmallVideoPlayActivityPsd> implements ChannelVideoContract.ChannelVideoView {
    /**
     * Intent extra keys written by launch and read back by initView; both must use the same
     * constants.
     */
    private static final String SDK_VIDEO_PLAY_LIST_NAME="sdk_video_play_list_name";//列表
    private static final String SDK_VIDEO_PLAY_PAGE_INDEX = "sdk_video_play_page_index";//页数
    private static final String SDK_VIDEO_PLAY_CLASS_ID = "sdk_VIDEO_PLAY_CLASS_ID";//视频类别Id
    private static final String SDK_VIDEO_PLAY_POSITION = "sdk_video_play_position";//当前点击的视频位置，用于初次定位
    private  RecyclerView recyclerView;
    private NoNetWorkView noNetWorkView;
    private  SwipeRefreshLayout refreshLayout;
    private SmallPlayVideoAdapter adapter;
    private ArrayList<ChannleVideoBean> arrayListExtra;
    private int pageIndex;
    private  String classId;
    private static String mClassName;
    /**
     * Static, so each launch replaces the callback for any open instance and it outlives the
     * activity; it hears of refreshed pages, loaded pages and settled scroll positions.
     */
    private static LoadCallback mLoadCallback;
    /**
     * Index in the launch list to open at; initAD also offsets the launch list's ad slots from it.
     */
    public int startPosition;
    /**
     * Page size asked of the presenter; a page shorter than this ends load-more.
     */
    private int pageSize=10;
    /**
     * Set once playCurrentPostion starts a player; the delayed run in playFirst does nothing while
     * it is true.
     */
    private boolean isStart = false;
    /**
     * Container handed to the host listener for its own view; hidden when no listener is set.
     */
    private FrameLayout nextBoxDetailPlugLayout;
    /**
     * Forwards every player event to the DetailEventDispatcher singleton; the stats start and stop
     * events also tell the host listener, with type 2, to start or stop its view in the plug
     * layout.
     */
    PlayerBusinessCallback detailBusinessCallback = new PlayerBusinessCallback() {
        @Override
        public void onPlayBegin(Map<String, Object> params_new) {
            DetailEventDispatcher.getInstance().onPlayBegin(params_new);
        }

        @Override
        public void onPlayPause(Map<String, Object> params_new) {
            DetailEventDispatcher.getInstance().onPlayPause(params_new);
        }

        @Override
        public void onPlayResume(Map<String, Object> params_new) {
            DetailEventDispatcher.getInstance().onPlayResume(params_new);
        }

        @Override
        public void onPlayComplete(Map<String, Object> params_new) {
            DetailEventDispatcher.getInstance().onPlayComplete(params_new);
        }

        @Override
        public void onPlayStatsStart(Map<String, Object> params_new) {
            DetailEventDispatcher.getInstance().onPlayStatsStart(params_new);
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.startPlay(nextBoxDetailPlugLayout, 2);
            } else {
                nextBoxDetailPlugLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayStatsStop(Map<String, Object> params_new) {
            DetailEventDispatcher.getInstance().onPlayStatsStop(params_new);
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.stopPlay(nextBoxDetailPlugLayout, 2);
            } else {
                nextBoxDetailPlugLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 启动页
     * @param mStartPosition 启动观看的视频位置
     * @param mPageIndex 视频列表页码
     * @param mClassName 调用类名
     * @param mNextBoxVideoList 视频列表
     * @param mClassId      视频类别Id
     * @param mLoadCallback 页面回调
     */
    public static void launch(Activity context, int mStartPosition, int mPageIndex,String mClassName, List<ChannleVideoBean> mNextBoxVideoList, String mClassId, LoadCallback mLoadCallback) {
        // The class name and callback go into static fields rather than the Intent, so they are
        // shared by every instance.
        SmallVideoPlayActivity.mClassName   = mClassName;
        SmallVideoPlayActivity.mLoadCallback = mLoadCallback;
        Intent mIntent = new Intent(context, SmallVideoPlayActivity.class);

        mIntent.putExtra(SDK_VIDEO_PLAY_POSITION,mStartPosition);
        mIntent.putExtra(SDK_VIDEO_PLAY_PAGE_INDEX,mPageIndex);
        mIntent.putExtra(SDK_VIDEO_PLAY_CLASS_ID,mClassId);
        // The cast needs the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        mIntent.putParcelableArrayListExtra(SDK_VIDEO_PLAY_LIST_NAME,(ArrayList<? extends Parcelable>) mNextBoxVideoList);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking another
        // one.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mIntent);
    }

    @Override
    public SmallVideoPlayActivityPsd createPresenter() {
        return new SmallVideoPlayActivityPsd();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bmh_activity_small_video_play;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = find(R.id.smallvieo_play_fl);
        noNetWorkView = find(R.id.small_activity_no_network);
        refreshLayout = find(R.id.small_activity_fragment_srl);
        nextBoxDetailPlugLayout = find(R.id.nextBoxDetailPlugLayout);
        // Snaps each fling or drag to a single item, giving page-by-page swiping.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);


        if(getIntent()!=null){
            arrayListExtra = getIntent().getParcelableArrayListExtra(SDK_VIDEO_PLAY_LIST_NAME);
            pageIndex = getIntent().getIntExtra(SDK_VIDEO_PLAY_PAGE_INDEX, 0);
            startPosition = getIntent().getIntExtra(SDK_VIDEO_PLAY_POSITION, 0);
            classId = getIntent().getStringExtra(SDK_VIDEO_PLAY_CLASS_ID);
        }



        // Without a list the whole player setup is skipped; only the plug layout below is handled.
        if(arrayListExtra!=null) {

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SmallPlayVideoAdapter(arrayListExtra, this,detailBusinessCallback);
            recyclerView.setAdapter(adapter);


            // Jumps to the tapped video before playback starts; playFirst later reads the first
            // visible position from here.
            recyclerView.scrollToPosition(startPosition);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh resets to 0 and newData advances before requesting, so a refresh
                    // asks for page 1.
                    pageIndex = 0;
                    newData();
                }
            });
            // Load-more continues from the current page; launched with page 2, the first request
            // asks for page 3.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    newData();
                }
            },recyclerView);

            // The close button releases every player before finishing, as the back key does.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.colse) {
                        GSYVideoManager.releaseAllVideos();
                        finish();
                    }
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Only when the list has settled: drop an expired ad near the top, start the
                    // settled item, and report the last visible position to the callback.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){   //判断当前状态，若停止了
                        if (adapter==null){
                            return;
                        }

                        checkAdLoadState();
                        playNext();
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();  //得到当前显示的最后一个item的位置
                        if (mLoadCallback!=null){
                            mLoadCallback.scrollToPosition(lastVisibleItem);
                        }
                    }
                }
            });
            // Starts playback after a delay, then slots ads into the launch list with isLoadMore
            // set.
            playFirst();
            initAD(arrayListExtra,false,true);

            noNetWorkView.setReloadClick(new NoNetWorkView.ReloadClickListener() {
                @Override
                public void onReloadClick() {
                    newData();
                }
            });
        }

        // The host listener builds its view in the plug layout with type 2; without one the layout
        // stays hidden.
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.createView(nextBoxDetailPlugLayout, 2);
        }else{
            nextBoxDetailPlugLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化广告
     */
    public void initAD(List<ChannleVideoBean> videoList,boolean isRefresh,boolean isLoadMore ) {
        // Ad i goes to index start + 4*i, start being startPosition+2 for the launch list and 2
        // for a new page; with startPosition 5 and three ads the slots are 7, 11 and 15. A slot at
        // or past the list size is skipped.
        int startAdPostion =isLoadMore? startPosition+2:2;//开始位置


        AdLoader.getInstance().loadAd(getThisActivity(), ConstantConfig.AdPositionType.DRAW_FEED, new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdModel> models) {
                for(int i=0;i<models.size();i++){
                    ChannleVideoBean channleVideoBean = new ChannleVideoBean();
                    channleVideoBean.setAdModel(models.get(i));
                    // A refresh inserts into the new page, replaces the adapter data with it after
                    // each ad, and starts the first visible item.
                    if (isRefresh){
                        if (startAdPostion+4*i< videoList.size()){
                            // Each insert shifts later items, so with slots 2 and 6 three videos
                            // sit between two ads.
                            videoList.add(startAdPostion+4*i, channleVideoBean);
                        }
                        adapter.replaceData(videoList);
                        playNext();
                    }else{
                        // For the launch list each ad is inserted straight into the adapter at its
                        // slot.
                        if (isLoadMore){
                            if (startAdPostion+4*i< videoList.size()){
                                adapter.addData(startAdPostion+4*i,channleVideoBean);

                            }

                        }else{
                            // For a further page ads go into the page list first, and the page is
                            // appended to the adapter after the last ad.
                            if (startAdPostion+4*i< videoList.size()){
                                videoList.add(startAdPostion+4*i,channleVideoBean);
                            }
                            if(i==models.size()-1){   //最后一条广告插入后再交给adapter
                                adapter.addData(videoList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdFailed() {
                // On ad failure a refresh replaces the list and a loaded page is appended, without
                // ads, and the delayed first play runs again; the launch list (isLoadMore) is the
                // adapter's own list already.
                if (isRefresh) {
                    adapter.replaceData(videoList);
                } else if (!isLoadMore) {
                    adapter.addData(videoList);
                }
                isStart = false;
                playFirst();
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Looks at up to three items from the first visible one and stops at the first TopOnAdView ad
     * found, removing it if expired; ads of other kinds are passed over. Any exception is printed
     * and ignored.
     */
    private void checkAdLoadState() {
        try {
            int firstPostion = layoutManager.findFirstVisibleItemPosition();
            for (int i = firstPostion; i < firstPostion + 3 && i < adapter.getData().size(); i++) {
                ChannleVideoBean info = adapter.getData().get(i);
                if (info.getAdModel() != null && info.getAdModel().getAdView() instanceof TopOnAdView) {
                    boolean removeAD = ((TopOnAdView) info.getAdModel().getAdView()).isAdExpired();
                    if (removeAD) {
                        adapter.remove(i);
                        adapter.notifyItemChanged(i);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared GSY player with the activity; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }


    /**
     * 请求下一页数据
     */
    public void newData(){
        if (mPresenter != null) {
            // pageIndex always names the page being asked for; a failed answer in
            // channelVideoPageListEd steps it back by one.
            pageIndex++;
        }
        mPresenter.loadChannelVideoPage(pageIndex,pageSize,classId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //状态栏透明
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // These window changes come before super.onCreate; content lays out behind a
            // transparent status bar, with a black navigation bar. setStatusBarColor needs API 21,
            // hence the version check.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player and lets the host listener tear down its view with type 2; the
        // event callback is dropped last.
        GSYVideoManager.releaseAllVideos();
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.destoryView(nextBoxDetailPlugLayout, 2);
        }
        detailBusinessCallback = null;
    }

    /**
     * 页面回调处理类
     */
    public interface  LoadCallback{
        /**
         * reFresh gets the page that replaced the list; loadMore gets each page that was appended.
         */
        void reFresh(int pageIndex,List<ChannleVideoBean> mNdxtBoxVideoList);
        void loadMore(int pageIndex,List<ChannleVideoBean> mNdxtBoxVideoList);
        void scrollToPosition(int position);
    }

    /**
     * Set in initView only when a list was passed; checkAdLoadState and playCurrentPostion read
     * it.
     */
    LinearLayoutManager layoutManager;
    private int lastVisibleItem;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press releases all players and finishes; repeated key events from a held
        // key fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            GSYVideoManager.releaseAllVideos();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 短视频列表请求回调
     */
    @Override
    public void channelVideoPageListEd(Boolean success, List<ChannleVideoBean> mNdxtBoxVideoList, String returnMsg, NoNetWorkView.EeeorType type, int pageIndex) {
        // Success with items hides the error view and goes to the refresh or append path; success
        // with no items but a filled list ends load-more; every other case shows the error view
        // for type.
        if (success){
            if (mNdxtBoxVideoList!=null && mNdxtBoxVideoList.size()>0){
                noNetWorkView.setVisibility(View.GONE);
                //是否在刷新页面
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                    initAD(mNdxtBoxVideoList,true,false);

                    if (mLoadCallback!=null){
                        mLoadCallback.reFresh(pageIndex,mNdxtBoxVideoList);
                    }

                    adapter.loadMoreComplete();
                }else{
                    initAD(mNdxtBoxVideoList,false,false);
                    // A short page means no more pages: with pageSize 10, a page of 7 ends
                    // load-more and a page of 10 lets it continue.
                    if (mNdxtBoxVideoList.size()<pageSize){
                        adapter.loadMoreEnd();
                    }else{
                        adapter.loadMoreComplete();
                    }
                    if (mLoadCallback!=null){
                        mLoadCallback.loadMore(pageIndex,mNdxtBoxVideoList);
                    }
                }
                return;
            }else if(adapter.getData().size()>0){   //请求到的列表数据为空
                adapter.loadMoreEnd();
                return;
            }
        }else{
            // The failed page is asked for again by the next load or reload. A failed load-more
            // keeps the videos shown and marks the footer failed; a failed refresh empties the
            // list before the error view is shown, as an empty first page does.
            this.pageIndex = pageIndex - 1;
            if (!refreshLayout.isRefreshing() && adapter.getData().size() > 0) {
                adapter.loadMoreFail();
                return;
            }
            refreshLayout.setRefreshing(false);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        // Reached after a failed refresh, a failure with an empty list, or a successful but empty
        // first page.
        noNetWorkView.setVisibility(View.VISIBLE);
        noNetWorkView.setErrorView(type);
        adapter.loadMoreFail();
    }


    /**
     * Tries the first visible item after 200 ms, giving the RecyclerView time to lay out the
     * scrolled-to item; skipped if a player was already started.
     */
    private void playFirst(){
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStart) {
                        playCurrentPostion();
                    }
                }
            }, 200);
        }
    }

    /**
     * Immediate form used when scrolling settles and after a refresh.
     */
    private void playNext() {
        if (recyclerView != null) {
            playCurrentPostion();
        }
    }


    /**
     * Does nothing while finishing. If the first visible item has no bmhPlayer view, or is not
     * laid out, every player is released; otherwise it starts only when GSYVideoManager is not
     * already playing that position, so repeated idle events do not restart the same video.
     */
    private void playCurrentPostion() {
        if (isFinishing()) {
            return;
        }
        int currentPostion = layoutManager.findFirstVisibleItemPosition();
        BmhNotCtrlPlayer player = (BmhNotCtrlPlayer) adapter.getViewByPosition(currentPostion, R.id.bmhPlayer);
        if (player == null) {
            GSYVideoManager.releaseAllVideos();
        } else if (GSYVideoManager.instance().getPlayPosition() != currentPostion) {
            player.startPlayLogic();
            isStart = true;
        }
    }

}
