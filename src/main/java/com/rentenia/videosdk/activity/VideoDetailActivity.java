/*
 * Shows one video's detail page: the video from the launching intent plays in a 16:9 player, a
 * list header shows its title, author, play count, share count and like count, and related videos
 * load below it one page at a time. launch stores the caller's like icon in a static field, and
 * initView copies it into pageLikeImg so the like toggle can update both this page and the list
 * item. initData builds the list, asks the presenter for page 1 and starts playback. Player events
 * go to DetailEventDispatcher and to an optional plug-in view from NextBoxManager. Lifecycle and
 * back/close handlers pause or release GSYVideoManager playback and clear the static icon.
 */
package com.rentenia.videosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.VideoLikeStore;
import com.rentenia.videosdk.VideoContract;
import com.rentenia.videosdk.PageStatistics;
import com.rentenia.videosdk.activity.psd.VideoDetailActivityPsd;
import com.rentenia.videosdk.ad.AdLoader;
import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.ad.AdRenderer;
import com.rentenia.videosdk.ad.ConstantConfig;
import com.rentenia.videosdk.adapter.VideoAboutAdapter;
import com.rentenia.videosdk.base.BaseActivity;
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.cofig.AdCloseCallback;
import com.rentenia.videosdk.tools.NumberFormatUtils;
import com.rentenia.videosdk.widget.NoNetWorkView;
import com.rentenia.videosdk.widget.ImageLoader;
import com.rentenia.videosdk.widget.VideoCountStore;
import com.rentenia.videosdk.widget.player.BmhPlayer;
import com.rentenia.videosdk.widget.player.PlayerBusinessCallback;
import com.rentenia.videosdk.widget.player.DetailEventDispatcher;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the contract's data view, so the presenter's related-video page results come back
 * through relatedVideoListEd.
 */
public class VideoDetailActivity extends BaseActivity<VideoDetailActivityPsd> implements VideoContract.VideoDataView {

    private ImageView close;
    private TextView video_play_num;
    // like icon of the list item that opened this page, kept in sync with the like state here
    private static ImageView likeImg;
    /**
     * Value of the static likeImg when this page was created; onDestroy compares against it so
     * that only this page's own reference is cleared.
     */
    private ImageView pageLikeImg;
    private View headView;
    private ChannleVideoBean videoBean;
    private String classId;
    private ImageView video_head;
    private TextView video_name;
    private TextView video_title;

    private RecyclerView recyclerView;
    private VideoAboutAdapter adapter;
    private List<ChannleVideoBean> mList;
    /**
     * Last page requested; it starts at 0 so the first request asks for page 1, and it is stepped
     * back when a request fails.
     */
    private int pageIndex = 0;
    /**
     * Also the threshold in loadState: a page with fewer than 10 items ends load-more.
     */
    private int pageSize = 10;
    private BmhPlayer bmhPlayer;

    private ImageView likeVideoDetailImg;
    private TextView likeVideoCountTV, shareCountTV;
    private LinearLayout shareCountTLL;

    private FrameLayout bannerAdView;
    private FrameLayout nextBoxDetailPlugLayout;

    /**
     * The extra keys "VIDEO_DATA" and "Class_ID" must match the keys initIntent reads. A null img
     * leaves the earlier static value in place rather than clearing it.
     */
    public static void launch(Activity context, ChannleVideoBean videoBean, String classId, ImageView img) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("VIDEO_DATA", videoBean);
        intent.putExtra("Class_ID", classId);
        if (img != null) {
            // Kept in a static field because a view cannot travel in the intent to the new
            // activity instance.
            likeImg = img;
        }
        context.startActivity(intent);
    }

    @Override
    public VideoDetailActivityPsd createPresenter() {
        return new VideoDetailActivityPsd();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bmh_activity_video_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        close = find(R.id.iv_close);
        // Inflated without a parent; its child views are looked up here and it is attached to the
        // adapter as the list header in initData.
        headView = View.inflate(this, R.layout.bmh_layout_about_recycle_head, null);

        video_head = headView.findViewById(R.id.video_head);
        video_name = headView.findViewById(R.id.video_name);
        video_play_num = headView.findViewById(R.id.video_play_num);
        video_title = headView.findViewById(R.id.video_title);
        likeVideoDetailImg = headView.findViewById(R.id.item_home_default_fragment_dianzan_img_iv);
        shareCountTV = headView.findViewById(R.id.tv_share_num);
        shareCountTLL = headView.findViewById(R.id.item_home_default_fragment_dianzan_ll);
        likeVideoCountTV = headView.findViewById(R.id.item_home_default_fragment_dianzan_num_tv);

        bannerAdView = headView.findViewById(R.id.bannerAdView);
        bmhPlayer = findViewById(R.id.bmhPlayer);
        // Must run after the header views are found, because it writes into them; the intent must
        // carry a VIDEO_DATA bean.
        initIntent(getIntent());
        pageLikeImg = likeImg;

        recyclerView = find(R.id.video_about_recycler);
        nextBoxDetailPlugLayout = find(R.id.nextBoxDetailPlugLayout);
        FrameLayout playerFL = findViewById(R.id.playerFL);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerFL.getLayoutParams();
        int width = ScreenUtils.getAppScreenWidth();
        // player area keeps a 16:9 ratio
        params.height = width * 9 / 16;
        // Integer division truncates; for example, a 1080 px wide screen gives 1080 * 9 / 16 = 607
        // px.
        playerFL.setLayoutParams(params);
        // The plug-in slot is filled only when a listener is registered; otherwise it is hidden.
        // The same slot and argument 1 are passed later to startPlay, stopPlay and destoryView.
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.createView(nextBoxDetailPlugLayout,1);
        } else {
            nextBoxDetailPlugLayout.setVisibility(View.GONE);
        }
        // Only the first ad returned is shown. The banner container is hidden if loading fails or
        // the ad is closed.
        AdLoader.getInstance().loadAd(getThisActivity(), ConstantConfig.AdPositionType.BANNER_AD, new AdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdModel> adList) {
                // A null or empty list returns without showing an ad or changing the container's
                // visibility.
                if (adList == null || adList.size() == 0) {
                    return;
                }
                AdRenderer.showAd(0, adList.get(0), bannerAdView, getThisActivity(), new AdCloseCallback() {
                    @Override
                    public void onClose(int adId) {
                        bannerAdView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdFailed() {
                bannerAdView.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public void initData() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        mList = new ArrayList();
        adapter = new VideoAboutAdapter(this, mList);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 8 dp above and below, so two adjacent items end up 16 dp apart.
                outRect.set(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8));
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        adapter.setHeaderView(headView);
        // Each load-more request goes through initRecyclerData, which advances pageIndex before
        // calling the presenter.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initRecyclerData();
            }
        }, recyclerView);

        // Opens a fresh detail page for the tapped video and finishes this one. It calls
        // startActivity directly instead of launch, so the static like icon is not replaced and
        // the new page copies whatever value it still holds.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(VideoDetailActivity.this, VideoDetailActivity.class);
                intent.putExtra("VIDEO_DATA", (ChannleVideoBean) baseQuickAdapter.getData().get(position));
                intent.putExtra("Class_ID", classId);

                startActivity(intent);
                finish();
            }
        });

        // Releases every player before finishing, the same as the back-key handler.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GSYVideoManager.releaseAllVideos();
                finish();
            }
        });

        // The first related page is requested before playback starts.
        initRecyclerData();

        if (videoBean != null) {
            bmhPlayer.setVideoData(videoBean,1000);
            Map<String, Object> params = new HashMap<>();
            // Play-record parameters: "location" set to 1 and the current bean under
            // "keyVideoInfo", bound together with the callback below.
            params.put("location",1);
            params.put("keyVideoInfo",videoBean);
            bmhPlayer.bindPlayRecord(params,detailBusinessCallback);
            bmhPlayer.hideTopContainer();
            bmhPlayer.startPlayLogic();
        }
    }

    /**
     * Forwards each player event unchanged to the DetailEventDispatcher singleton. Stats start and
     * stop also start or stop the plug-in view, or hide it when no listener is registered.
     */
    private PlayerBusinessCallback detailBusinessCallback = new PlayerBusinessCallback() {
        @Override
        public void onPlayBegin(Map<String, Object> info) {
            DetailEventDispatcher.getInstance().onPlayBegin(info);
        }

        @Override
        public void onPlayPause(Map<String, Object> info) {
            DetailEventDispatcher.getInstance().onPlayPause(info);
        }

        @Override
        public void onPlayResume(Map<String, Object> info) {
            DetailEventDispatcher.getInstance().onPlayResume(info);
        }

        @Override
        public void onPlayComplete(Map<String, Object> info) {
            DetailEventDispatcher.getInstance().onPlayComplete(info);
        }

        @Override
        public void onPlayStatsStart(Map<String, Object> info) {
            DetailEventDispatcher.getInstance().onPlayStatsStart(info);
            // The listener is read again at each event rather than cached, so its value at that
            // moment decides what happens.
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.startPlay(nextBoxDetailPlugLayout,1);
            } else {
                nextBoxDetailPlugLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayStatsStop(Map<String, Object> info) {
            DetailEventDispatcher.getInstance().onPlayStatsStop(info);
            if (NextBoxManager.getInstance().customPlayViewListener != null) {
                NextBoxManager.getInstance().customPlayViewListener.stopPlay(nextBoxDetailPlugLayout,1);
            } else {
                nextBoxDetailPlugLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * An empty page skips addData but still calls loadState, which then ends load-more because 0 <
     * pageSize.
     */
    public void addRelatedVideos(List<ChannleVideoBean> contentVos) {
        if (contentVos.size() == 0) {
            loadState(contentVos);
        } else {
            adapter.addData(contentVos);
            loadState(contentVos);
        }

    }

    public void getVideoinfoEd(Boolean isSuccess, ChannleVideoBean channleVideoBean, String msg, NoNetWorkView.EeeorType type) {
    }

    @Override
    public void relatedVideoListEd(Boolean isSuccess, List<ChannleVideoBean> datas, String msg, NoNetWorkView.EeeorType type, int page) {
        // A failed or null result marks the load-more footer failed and steps the page back, so
        // a retry asks for the same page.
        if (isSuccess && datas != null) {
            addRelatedVideos(datas);
        } else {
            // Example: if page 3 fails, pageIndex goes back to 2, and the next load-more request
            // raises it to 3 again.
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Reads both extras, fills the header views and sets the like icon from VideoLikeStore. Any
     * stored state other than LIKED, including empty or null, shows the default icon.
     */
    public void initIntent(Intent intent) {
        if (intent != null) {
            videoBean = intent.getParcelableExtra("VIDEO_DATA");
            classId = intent.getStringExtra("Class_ID");
            video_title.setText(videoBean.getTitle());
            video_play_num.setText(NumberFormatUtils.formatCount(videoBean.getViews()));
            video_name.setText(videoBean.getNickName());
            // Both counts are read from VideoCountStore using the video id.
            shareCountTV.setText(String.valueOf(VideoCountStore.getShareCount(videoBean.getVideo_ID())));
            likeVideoCountTV.setText(String.valueOf(VideoCountStore.getLikeCount(videoBean.getVideo_ID())));
            String videoLikrStatus = VideoLikeStore.getLikeState(VideoDetailActivity.this, String.valueOf(videoBean.getVideo_ID()));
            if (!StringUtils.isEmpty(videoLikrStatus) && StringUtils.equals(videoLikrStatus, VideoLikeStore.LIKED)) {
                likeVideoDetailImg.setBackgroundResource(R.mipmap.icon_zan_like);
            } else {
                likeVideoDetailImg.setBackgroundResource(R.mipmap.icon_zan_default);
            }
            // toggles the like state and updates the counter and icons
            shareCountTLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored state is read again on each click rather than reused from page
                    // open, so repeated clicks switch between liked and unliked.
                    String videoLikrStatus = VideoLikeStore.getLikeState(VideoDetailActivity.this, String.valueOf(videoBean.getVideo_ID()));
                    // The count is parsed back from the displayed text, which holds a plain
                    // integer set from VideoCountStore; for example, 12 shown while liked becomes
                    // 11.
                    int likeNum = Integer.parseInt(likeVideoCountTV.getText().toString());
                    if (!StringUtils.isEmpty(videoLikrStatus) && StringUtils.equals(videoLikrStatus, VideoLikeStore.LIKED)) {
                        // The list item's icon is updated only when launch supplied one and it has
                        // not since been cleared.
                        if (likeImg != null) {
                            likeImg.setBackgroundResource(R.mipmap.icon_zan_default);
                        }
                        likeVideoCountTV.setText(String.valueOf(likeNum - 1));
                        likeVideoDetailImg.setBackgroundResource(R.mipmap.icon_zan_default);
                        // Only the like state is saved; the new count is changed in the view, and
                        // this handler writes nothing to VideoCountStore.
                        VideoLikeStore.setLikeState(VideoDetailActivity.this, String.valueOf(videoBean.getVideo_ID()), VideoLikeStore.UNLIKED);
                    } else {
                        if (likeImg != null) {
                            likeImg.setBackgroundResource(R.mipmap.icon_zan_like);
                        }
                        likeVideoCountTV.setText(String.valueOf(likeNum + 1));
                        likeVideoDetailImg.setBackgroundResource(R.mipmap.icon_zan_like);
                        VideoLikeStore.setLikeState(VideoDetailActivity.this, String.valueOf(videoBean.getVideo_ID()), VideoLikeStore.LIKED);
                    }
                }
            });
            ImageLoader.getInstance().loadHeadImage(this, video_head, videoBean.getHeadImg());
        }
    }

    /**
     * Does nothing when there is no presenter, and pageIndex is then left unchanged. The request
     * uses the current video's id as a string.
     */
    public void initRecyclerData() {
        if (mPresenter != null) {
            pageIndex++;
            mPresenter.loadRelatedVideoList(String.valueOf(videoBean.getVideo_ID()), pageIndex, pageSize);
        }
    }

    /**
     * A full page (10 items) marks this load as complete so more can be requested; a shorter page,
     * for example 7 items, tells the adapter there is nothing more to load.
     */
    public void loadState(List<ChannleVideoBean> contentVos) {
        if (contentVos.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from release is printed and swallowed, so the plug-in teardown below still
        // runs.
        try {
            if (null != bmhPlayer) {
                bmhPlayer.release();
            }
            bmhPlayer = null;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Lets the plug-in tear down the view it created in initView for the same slot.
        if (NextBoxManager.getInstance().customPlayViewListener != null) {
            NextBoxManager.getInstance().customPlayViewListener.destoryView(nextBoxDetailPlugLayout,1);
        }
        // Clears the static icon reference so the list item view is not held after this page is
        // gone, unless a newer page has set its own icon there.
        if (likeImg != null && likeImg == pageLikeImg) {
            likeImg = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, where the key has not repeated; it releases
        // all players, finishes, and returns true to consume the event. Repeats from a held key go
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            GSYVideoManager.releaseAllVideos();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Pauses shared GSY playback and stops page tracking while the page is not in front; onResume
     * reverses both.
     */
    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        PageStatistics.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        // Tracking is keyed by this activity's class name.
        PageStatistics.startTracking(0,getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
