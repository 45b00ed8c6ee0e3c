/*
 * A list video player built on GSYVideoPlayer's standard player. It fetches or refreshes a play
 * URL from the server, can show a countdown ad at the start, middle or end of playback, and
 * reports play statistics through a business callback. setVideoData binds a video bean and applies
 * the shared option builder; startPlayLogic, clickStartIcon and a thumbnail tap fetch a URL when
 * none is set or it is over 20 minutes old. Progress updates from the library drive both the ad
 * trigger and the begin, half and preview reports, and resolveUIState maps each player state to
 * visibility changes and start or stop reports. While an ad shows, pause and resume act on the ad
 * countdown instead of the video.
 */
package com.rentenia.videosdk.widget.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.R;
import com.rentenia.videosdk.base.okhttp.BaseResponse;
import com.rentenia.videosdk.base.okhttp.HttpManager;
import com.rentenia.videosdk.base.okhttp.ResponseCallback;
import com.rentenia.videosdk.bean.ChannleVideoBean;
import com.rentenia.videosdk.bean.VideoPlayBean;
import com.rentenia.videosdk.tools.DebugLog;
import com.rentenia.videosdk.tools.DurationFormatter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * 默认播放器
 */
public class BmhPlayer extends StandardGSYVideoPlayer implements View.OnClickListener, AdController.AdStateListener {

    /**
     * 播放时长达到该秒数时通知回调，小于0时不通知
     */
    public static int previewSeconds = 3;

    /**
     * Screen type handed to GSYVideoType.setShowType while preparing; getVideoUrl resets it to the
     * default and updateShowType may switch it to full.
     */
    protected int showType = 1;
    protected ChannleVideoBean videoBean;
    /**
     * One builder per player, created by the first initViews; setVideoData and each URL fetch
     * change its URL and build it onto this player again.
     */
    protected GSYVideoOptionBuilder videoOptionBuilder;
    public View surfaceContainer;//播放区域
    private String coverImgUrl;
    private int adShowPosition = 0;//广告显示位置：100播放开始时，200播放结束时，300播放中段
    private int adState;//广告状态0初始状态1显示中
    private FrameLayout adLayout;//包含广告所有内容
    private FrameLayout adContentLayout;//广告内容
    private TextView skipAdView;//跳过
    private TextView videoTimeView;
    /**
     * Seconds still to show on the skip label; showAd sets it from adDuration and adCountdownTask
     * counts it down.
     */
    private int adCountdown;
    private int adDuration;
    /**
     * Created lazily by showAd, so hideAd, pauseAdCountdown and resumeAdCountdown do nothing until
     * an ad has been shown once.
     */
    private Handler adHandler = null;
    private PlayerUiCallback uiCallback;//ui回调
    private boolean hideBottomControls;//是否隐藏底部控制条
    private boolean hideStartButton;//是否隐藏底部开始按钮
    private boolean showShareOnPlayComplete;
    private PlayerBusinessCallback playRecordListener;
    private Map<String, Object> playParams;//播放的参数
    /**
     * True between a reported start and its matching stop, so each onPlayStatsStart is followed by
     * at most one onPlayStatsStop.
     */
    private boolean playStatsReported;
    private AdController adController;

    public BmhPlayer(Context context) {
        super(context);
        initViews();
    }

    public BmhPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmhPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews();
    }


    /**
     * When false, onTouch returns false without passing the event to the library, so gestures on
     * the player are ignored.
     */
    private boolean canClickUi = true;
    //0未上报，1已上报开始播放，2已上报播放过半
    public int playStage = 0;
    //达到最大预览时间
    public boolean reachedPlayLimit = false;

    /**
     * 设置是否响应触摸
     */
    public void setCanClickUI(boolean canClickUi) {
        this.canClickUi = canClickUi;
    }


    private void setVideoTimeVisible(boolean visible) {
        if (videoTimeView == null) {
            return;
        }
        videoTimeView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Set when an ad is shown, so at most one ad is triggered per play; releaseVideos and
     * onCompletion clear it.
     */
    private boolean adTriggered;

    /**
     * True only when the ad views and controller exist and the requested position (100 start, 200
     * end, 300 middle) equals adShowPosition.
     */
    private boolean shouldShowAd(int positionType) {
        // 视图还没准备好
        if (this.adLayout == null) {
            return false;
        }
        //广告控制器未初始化
        if (this.adController == null) {
            return false;
        }

        //位置和控制器不匹配
        return positionType == adShowPosition;
    }

    private void setBottomVisible(boolean visible) {
    }

    /**
     * Finds the ad, surface, duration and thumbnail views in the inflated layout, then creates the
     * option builder only if none exists, so a later call keeps the current settings.
     */
    private void initViews() {
        adLayout = findViewById(R.id.adFL);
        adContentLayout = findViewById(R.id.adContentFL);
        skipAdView = findViewById(R.id.skipAdTv);
        surfaceContainer = findViewById(R.id.surface_container);

        videoTimeView = findViewById(R.id.video_layout_one_video_all_time_tv);

        mThumbImageView = findViewById(R.id.thumbImageView);
        if (videoOptionBuilder == null) {
            videoOptionBuilder =
                    new GSYVideoOptionBuilder()
                            .setIsTouchWiget(false)
                            .setCacheWithPlay(false)
                            .setRotateViewAuto(false)
                            .setLockLand(true)
                            .setPlayTag("listAdVideoPlayTag")
                            .setThumbPlay(true)
                            .setLooping(false)
                            .setIsTouchWiget(false)
                            .setNeedShowWifiTip(false)
                            .setStartAfterPrepared(true)
                            .setShowPauseCover(true)
                            .setAutoFullWithSize(true)
                            .setShowFullAnimation(true)
                            .setReleaseWhenLossAudio(true)
                            .setVideoAllCallBack(new GSYSampleCallBack() {
                                @Override
                                public void onAutoComplete(String url, Object... objects) {
                                    super.onAutoComplete(url, objects);

                                }

                                //开始全屏的时候
                                @Override
                                public void onEnterFullscreen(String url, Object... objects) {
                                    super.onEnterFullscreen(url, objects);
                                    //不静音
                                    GSYVideoManager.instance().setNeedMute(false);
                                    // The title shown in full screen is read from the first
                                    // callback argument as a String.
                                    getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                }

                                //当定义url开始播放
                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    // Sound is turned on when a non-fullscreen player is prepared;
                                    // entering and leaving full screen turn it on as well.
                                    if (!isIfCurrentIsFullscreen()) {
                                        //不静音
                                        GSYVideoManager.instance().setNeedMute(false);
                                    }
                                }

                                //退出全屏的时候
                                @Override
                                public void onQuitFullscreen(String url, Object... objects) {
                                    super.onQuitFullscreen(url, objects);
                                    //不静音
                                    GSYVideoManager.instance().setNeedMute(false);
                                }

                                @Override
                                public void onStartPrepared(String url, Object... objects) {
                                    super.onStartPrepared(url, objects);
                                }

                            });

        }
    }

    /**
     * Hides the top bar and clears the field, so a second call does nothing.
     */
    public void hideTopContainer() {
        if (mTopContainer != null) {
            mTopContainer.setVisibility(GONE);
            mTopContainer = null;
        }
    }

    /**
     * A null bean is ignored. The retry counter is cleared, the cover is loaded with Glide and the
     * builder is applied with the new URL, title and list position. The casts require getContext()
     * to be an Activity and mThumbImageView to be an ImageView.
     */
    public void setVideoData(ChannleVideoBean bean, int position) {
        if (bean == null) {
            return;
        }
        videoBean = bean;
        errorRetryCount = 0;
        coverImgUrl = videoBean.getCoverImgs();
        //增加title
        if (videoOptionBuilder == null) {
            initViews();
        }

        videoOptionBuilder
                .setPlayPosition(position)
                .setUrl(videoBean.getVideoUrl())
                .setVideoTitle(videoBean.getTitle());

        Glide.with(((Activity) getContext())).load(coverImgUrl).into((ImageView) mThumbImageView);

        ((ImageView) mThumbImageView).setScaleType(ImageView.ScaleType.CENTER_CROP);

        //应用播放配置
        videoOptionBuilder.build(this);

        //隐藏返回按钮
        if (getBackButton() != null) {
            getBackButton().setVisibility(GONE);
        }

        TextView tvVideoTime = getmTvVideoTime();
        if (tvVideoTime != null) {
            // A duration of 0 hides the length label instead of showing a formatted zero.
            if (videoBean.getDuration() == 0) {
                tvVideoTime.setVisibility(View.GONE);
            } else {
                tvVideoTime.setVisibility(View.VISIBLE);
                tvVideoTime.setText(DurationFormatter.formatDuration(videoBean.getDuration()));
            }
        }
        // Runs last, so a URL older than 20 minutes is replaced in the background after the stale
        // one has been applied.
        refreshVideoUrl();
    }


    /**
     * 对url进行刷新，如果超时
     */
    private void refreshVideoUrl() {
        if (videoBean == null) return;
        // 20 * 60 * 1000 = 1,200,000 ms, so a URL fetched 19 minutes ago is kept and one fetched
        // 21 minutes ago is refreshed.
        if (System.currentTimeMillis() - videoBean.getVideoUrlCT() < 20 * 60 * 1000) {
            return;
        }
        // The host comes from the "hostkey" entry of the "JWT_Name" preferences; if the result
        // does not begin with http, the check below stops the request.
        String url = SPUtils.getInstance("JWT_Name").getString("hostkey") + "/api/play/getVideoUrl";
        if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        // The bean is captured so that the reply can be matched against whichever video is bound
        // when it arrives.
        final ChannleVideoBean bean = videoBean;
        HttpManager.getInstance().url(url).post()
                .addParam("videoid", String.valueOf(videoBean.getVideo_ID()))
                .addParam("appKey", NextBoxManager.getInstance().getAppKey())
                .build()
                .enqueue(new ResponseCallback<BaseResponse<VideoPlayBean>>() {
                    // Status and network failures are ignored here, and the current URL stays in
                    // use.
                    @Override
                    public void onStatusError(int code) {
                    }

                    @Override
                    public void onSuccess(BaseResponse<VideoPlayBean> response, String callId) {
                        super.onSuccess(response, callId);
                        try {
                            String playurl = response.getData().getPlayUrl();
                            if (playurl != null && playurl.startsWith("http")) {
                                // The fresh URL is stored on the captured bean even if the player
                                // has moved on, so that bean carries it when it is bound again.
                                bean.setVideoUrl(playurl);
                                // The player has moved on to another video since the request.
                                if (bean != videoBean) {
                                    return;
                                }
                                videoOptionBuilder.setUrl(playurl);
                                videoOptionBuilder.build(BmhPlayer.this);
                                DebugLog.log("播放地址" + playurl);
                                //判断视频方向
                                updateShowType();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkFailure(Call call, IOException e) {
                    }
                });
    }

    /**
     * Loads the controller's ad for the configured position, starts the countdown at once, sets
     * adState to 1, pauses the video and reports a play stop. It needs adController set, which
     * shouldShowAd has checked.
     */
    private void showAd() {
        if (adLayout == null || skipAdView == null) {
            return;
        }
        if (adHandler == null) {
            adHandler = new Handler();
        }

        adController.loadAd(adShowPosition, this.adContentLayout, this);
        //显示广告
        adCountdown = adDuration;
        adLayout.setVisibility(VISIBLE);
        adHandler.postDelayed(adCountdownTask, 0);
        adState = 1;//显示广告
        getGSYVideoManager().pause();
        reportPlayStop();
    }

    /**
     * Closes the controller's ad only while one is shown, then resets adState, hides the ad views
     * and drops any pending countdown tick.
     */
    private void hideAd() {
        if (adController == null) {
            return;
        }
        if (adHandler == null) {
            return;
        }
        if (adState == 1) {
            adController.closeAd();
        }
        adState = 0;
        skipAdView.setVisibility(GONE);
        adLayout.setVisibility(GONE);
        adHandler.removeCallbacks(adCountdownTask);
    }

    private void resumeAdCountdown() {
        if (adHandler == null) {
            return;
        }

        // 如果当前还在广告（跳转）状态，那么广告的倒计时任务需要继续运行
        if (adState == 1) {
            // Reposts the tick one second later; the label keeps the value it showed at the pause.
            adHandler.postDelayed(adCountdownTask, 1000);
        }
    }

    private void pauseAdCountdown() {
        if (adHandler == null) {
            return;
        }

        // 无论是否在广告状态都移除倒计时任务
        adHandler.removeCallbacks(adCountdownTask);
    }

    /**
     * 上报开始播放
     */
    private void reportPlayStart() {

        // A start is reported only once until reportPlayStop clears the flag, so repeated PLAYING
        // states do not report twice.
        if (playRecordListener != null && !playStatsReported) {
            playStatsReported = true;
            playRecordListener.onPlayStatsStart(playParams);
        }
    }

    /**
     * 上报播放停止
     */
    private void reportPlayStop() {

        if (playRecordListener != null && playStatsReported) {
            playStatsReported = false;
            playRecordListener.onPlayStatsStop(playParams);
        }
    }

    /**
     * Goes straight to landscape full screen, with both of the library's bar flags set.
     */
    private void enterFullscreen() {
        //直接横屏
        startWindowFullscreen(getActivityContext(), true, true);
    }


    /**
     * 广告倒计时任务，只有在广告播放状态，才需要执行这个Runnable
     */
    private Runnable adCountdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the remaining seconds, then counts down. Starting from 3, the label
            // reads 3, 2 and 1 one second apart; on the third tick the count reaches 0, the ad
            // closes and the video restarts with a start report, about two seconds after showAd. A
            // starting count of 0 or less closes the ad on the first tick.
            skipAdView.setText(String.format("%d s后关闭广告", adCountdown));
            --adCountdown;
            if (adCountdown > 0) {
                adHandler.postDelayed(this, 1000);
            } else {
                hideAd();
                getGSYVideoManager().start();
                reportPlayStart();
            }
        }
    };


    /**
     * Called by the library on each progress update, with progress in percent and times in
     * milliseconds; ads and reports react only while the state is PLAYING.
     */
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        if (mCurrentState != CURRENT_STATE_PLAYING) {
            return;
        }
        //进度小于5%、大于95%或在45%-65%之间时，按广告位置显示广告
        if (!adTriggered && progress < 5 && shouldShowAd(100)) {
            showAd();
            adTriggered = true;
            // Returning here skips this update's reports, while the end and middle ads fall
            // through to them.
            return;
        } else if (!adTriggered && progress > 95 && shouldShowAd(200)) {
            showAd();
            adTriggered = true;
        } else if (!adTriggered && progress > 45 && progress < 65 && shouldShowAd(300)) {
            showAd();
            adTriggered = true;
        }

        if (playRecordListener == null) {
            return;
        }
        if (playParams != null) {
            // The position and total are written into the caller's map before each report, so
            // listeners read the latest values from it.
            playParams.put("PLAYING_POSTION", currentTime);
            playParams.put("VIDEO_TOTAL_TIME", totalTime);
        }

        // Begin is reported once while progress is under 30%. Half is reported only from stage 1
        // and only inside 46–54%, so a seek from 20% to 70% skips the half report.
        if (progress < 30 && playStage == 0) {
            playRecordListener.onPlayBegin(playParams);
            playStage = 1;
        } else if (progress > 45 && progress < 55 && playStage == 1) {
            playStage = 2;
            playRecordListener.onPlayHalf(playParams);
        }

        if (previewSeconds >= 0) {
            // Integer division counts whole seconds. With previewSeconds 3, 2999 ms gives 2 and
            // 3000 ms gives 3, which fires the report once until bindPlayRecord clears
            // reachedPlayLimit. previewSeconds is static, so one value applies to every player.
            if (currentTime / 1000 >= previewSeconds && !reachedPlayLimit) {
                reachedPlayLimit = true;
                playRecordListener.onPreviewTimeReached(playParams);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // The library handles the click first. A thumbnail tap then also fetches a URL when none
        // is set or it is over 20 minutes old.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fullscreen) {
            enterFullscreen();
        } else if (id == R.id.thumb) {
            if (TextUtils.isEmpty(mUrl)) {
                getVideoUrl();
            } else if (videoBean != null) {
                if (System.currentTimeMillis() - videoBean.getVideoUrlCT() > 20 * 60 * 1000) {
                    getVideoUrl();
                }
            }
        }
    }


    /**
     * Retries of error -10000 for the current video.
     */
    int errorRetryCount = 0;

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        DebugLog.log("**************播放器出错start****************************************");
        DebugLog.log("what=" + what + ",extra" + extra + "播放时长" + getCurrentPositionWhenPlaying() + ",url=" + mOriginUrl);
        // Only error -10000 is retried, at most 3 times per video, resuming from the current
        // position. setVideoData resets the counter.
        if (what == -10000) {
            if (errorRetryCount < 3) {
                errorRetryCount++;
                // Seeks to where playback stopped before restarting, so a retry resumes instead of
                // starting over.
                seekTo(getCurrentPositionWhenPlaying());
                startPlayLogic();
            }
        }
        DebugLog.log("****************播放器出错end**************************************");
    }

    @Override
    protected void releaseVideos() {
        super.releaseVideos();
        // Lets the next play trigger an ad again.
        adTriggered = false;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        adTriggered = false;
        // onPlayEnd is sent only after a begin report, and playStage returns to 0 for the next
        // play.
        if (playRecordListener != null && playStage != 0) {
            playStage = 0;
            playRecordListener.onPlayEnd(playParams);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (playRecordListener != null) {
            // The end position is recorded only if playback had begun; playStage is then zeroed.
            if (playStage != 0) {
                playParams.put("PLAYING_POSTION", getDuration());
            }
            playStage = 0;
            // Unlike onCompletion, complete and end are sent whether or not a begin was reported.
            playRecordListener.onPlayComplete(playParams);
            playRecordListener.onPlayEnd(playParams);
        }
        // Moving to NORMAL also reports a play stop, calls onVideoReset and hides any ad.
        resolveUIState(CURRENT_STATE_NORMAL);
    }


    /**
     * An empty or stale URL starts a fetch instead of the library's start; on success the fetch
     * starts playback itself.
     */
    @Override
    protected void clickStartIcon() {
        //进行判断url是否有效，如果无效
        if (TextUtils.isEmpty(mUrl)) {
            getVideoUrl();
            return;
        } else {

            if (videoBean != null && System.currentTimeMillis() - videoBean.getVideoUrlCT() > 20 * 60 * 1000) {
                getVideoUrl();
                return;
            }
        }
        super.clickStartIcon();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Short-circuits, so super.onTouch is not called at all while touches are off.
        return canClickUi && super.onTouch(v, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bmh_list_player;
    }


    protected void getVideoUrl() {
        // Resets the screen type to the default before each fetch; a fetched URL may switch it
        // again through updateShowType.
        showType = GSYVideoType.SCREEN_TYPE_DEFAULT;
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        if (videoBean == null) {
            return;
        }
        // Two guards stop overlapping fetches: the loadingUrl flag and a loading view already on
        // screen.
        if (loadingUrl) return;
        if (mLoadingProgressBar != null) {
            if (mLoadingProgressBar.getVisibility() == VISIBLE) {
                return;
            }
            mLoadingProgressBar.setVisibility(VISIBLE);
            if (mStartButton != null) {
                mStartButton.setVisibility(INVISIBLE);
            }
        }
        loadingUrl = true;

        String url = SPUtils.getInstance("JWT_Name").getString("hostkey") + "/api/play/getVideoUrl";
        // An invalid host resets the loading state as a failed fetch does, so a later tap fetches
        // again.
        if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
            setStateAndUi(CURRENT_STATE_NORMAL);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(GONE);
            }
            loadingUrl = false;
            return;
        }
        final ChannleVideoBean bean = videoBean;
        HttpManager.getInstance().url(url).post()
                .addParam("videoid", String.valueOf(videoBean.getVideo_ID()))
                .addParam("appKey", NextBoxManager.getInstance().getAppKey())
                .build()
                .enqueue(new ResponseCallback<BaseResponse<VideoPlayBean>>() {
                    @Override
                    public void onStatusError(int code) {
                        setStateAndUi(CURRENT_STATE_NORMAL);
                        if (mLoadingProgressBar != null) {
                            mLoadingProgressBar.setVisibility(GONE);
                        }
                        ToastUtils.showShort("视频加载失败");
                        loadingUrl = false;
                    }

                    @Override
                    public void onSuccess(BaseResponse<VideoPlayBean> response, String callId) {
                        super.onSuccess(response, callId);
                        try {
                            String playurl = response.getData().getPlayUrl();
                            // Only a reply for the still-bound bean that carries an http URL is
                            // played.
                            if (bean == videoBean && playurl != null && playurl.startsWith("http")) {
                                videoBean.setVideoUrl(playurl);
                                videoOptionBuilder.setUrl(playurl);
                                videoOptionBuilder.build(BmhPlayer.this);
                                //判断视频方向
                                updateShowType();
                                // loadingUrl is still true here and is cleared only after this
                                // returns, so a getVideoUrl call made inside startPlayLogic
                                // returns at once.
                                startPlayLogic();
                            } else if (bean == videoBean) {
                                // No usable URL: reset as a failed fetch does. An answer for a
                                // video the player has moved on from is dropped.
                                if (mLoadingProgressBar != null) {
                                    mLoadingProgressBar.setVisibility(GONE);
                                }
                                setStateAndUi(CURRENT_STATE_NORMAL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mLoadingProgressBar != null) {
                                mLoadingProgressBar.setVisibility(GONE);
                            }
                            setStateAndUi(CURRENT_STATE_NORMAL);
                        }
                        // Cleared on every success path, including replies for a video the player
                        // has left.
                        loadingUrl = false;
                    }

                    @Override
                    public void onNetworkFailure(Call call, IOException e) {
                        setStateAndUi(CURRENT_STATE_NORMAL);
                        if (mLoadingProgressBar != null) {
                            mLoadingProgressBar.setVisibility(GONE);
                        }
                        ToastUtils.showShort("视频加载失败，请稍候重试");
                        loadingUrl = false;
                    }
                });

    }


    /**
     * Uses the same URL checks as clickStartIcon, so a start goes through a fetch whenever the URL
     * is empty or over 20 minutes old.
     */
    @Override
    public void startPlayLogic() {
        //进行判断url是否有效，如果无效
        if (TextUtils.isEmpty(mUrl)) {
            getVideoUrl();
            return;
        } else {
            if (videoBean != null && System.currentTimeMillis() - videoBean.getVideoUrlCT() > 20 * 60 * 1000) {
                getVideoUrl();
                return;
            }
        }
        super.startPlayLogic();
    }

    public View getmSurfaceContainer() {
        return surfaceContainer;
    }

    public TextView getmTvVideoTime() {
        return videoTimeView;
    }


    public void setHideStartButton(boolean hideStartButton) {
        this.hideStartButton = hideStartButton;
    }

    public void setHideBottomControlViews(boolean hideBottomControls) {
        this.hideBottomControls = hideBottomControls;
    }

    public void setOnPlayCompleteShowShareUI(boolean show) {
        showShareOnPlayComplete = show;
    }

    @Override
    protected void resolveUIState(int state) {
        // The parent sets visibility first; the flags then hide the start button and bottom bar on
        // top of that.
        super.resolveUIState(state);

        if (hideStartButton) {
            setViewShowState(mStartButton, INVISIBLE);
        }

        if (hideBottomControls) {
            setViewShowState(mBottomContainer, INVISIBLE);
        }

        // NORMAL and BUFFERING_START break to the tail below, which hides the duration label.
        // Every other case returns and leaves the label as it is.
        switch (state) {
            case CURRENT_STATE_NORMAL:
                reportPlayStop();
                if (uiCallback != null) {
                    uiCallback.onVideoReset();
                }
                hideAd();
                break;
            case CURRENT_STATE_PREPAREING:
                //不显示下面进度条等
                setViewShowState(mBottomContainer, INVISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                setVideoTimeVisible(false);
                setBottomVisible(false);
                // Applies this player's screen type just before the video prepares.
                // GSYVideoType.setShowType is a static setting shared by all players.
                GSYVideoType.setShowType(showType);
                return;
            case CURRENT_STATE_PLAYING:
                reportPlayStart();

                if (uiCallback != null) {
                    uiCallback.onVideoActive();
                    uiCallback.onPlayerStarted(this);
                }
                setVideoTimeVisible(false);
                setBottomVisible(false);
                setViewShowState(mBottomContainer, INVISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                setViewShowState(mBottomProgressBar, VISIBLE);
                return;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (uiCallback != null) {
                    uiCallback.onVideoActive();
                }
                setViewShowState(mTopContainer, INVISIBLE);
                setViewShowState(mBottomContainer, INVISIBLE);
                break;
            case CURRENT_STATE_PAUSE:
                reportPlayStop();
                return;
            case CURRENT_STATE_AUTO_COMPLETE:
                reportPlayStop();
                setVideoTimeVisible(false);
                setBottomVisible(true);
                return;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                reportPlayStop();
                return;
            default:
                return;
        }

        setVideoTimeVisible(false);
        setBottomVisible(false);

    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // The cover layout can be shown through this method but never hidden; onSurfaceUpdated
        // hides it directly once the surface updates.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    public void setUiCallBack(PlayerUiCallback callBack) {
        this.uiCallback = callBack;
    }

    /**
     * Binds the map passed to every report and its listener, and resets the begin/half stage and
     * the preview flag so a new video reports from the start. playStatsReported is kept.
     */
    public void bindPlayRecord(Map<String, Object> params, PlayerBusinessCallback listener) {
        playParams = params;
        playRecordListener = listener;
        playStage = 0;
        reachedPlayLimit = false;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void updateShowType() {
        // Only the no-control player adapts to orientation. For it, a taller-than-wide video (say
        // 720 × 1280) fills the screen, and any other uses the default type.
        if (!(this instanceof BmhNotCtrlPlayer)) {
            return;
        }
        if (videoBean == null) {
            return;
        }
        if (videoBean.getHigh() > videoBean.getWidth()) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
            showType = GSYVideoType.SCREEN_TYPE_FULL;
        } else {
            showType = GSYVideoType.SCREEN_TYPE_DEFAULT;
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }
    }

    /**
     * True while getVideoUrl's request is in flight; every reply path clears it.
     */
    boolean loadingUrl = false;

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        if (mBackButton != null) {
            setViewShowState(mBackButton, GONE);
        }
    }

    @Override
    public void onVideoPause() {
        // While an ad shows, pausing only stops the countdown, and the video stays as showAd left
        // it.
        if (adState == 1) {
            pauseAdCountdown();
        } else {
            // A pause is reported, with the current position, only after a begin report and only
            // from PLAYING.
            if (playRecordListener != null && playStage != 0 && mCurrentState == CURRENT_STATE_PLAYING) {
                playParams.put("PLAYING_POSTION", getCurrentPositionWhenPlaying());
                playRecordListener.onPlayPause(playParams);
            }
            super.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        // While an ad shows, resuming restarts only the countdown; the video starts when the
        // countdown ends.
        if (adState == 1) {
            resumeAdCountdown();
        } else {
            if (playRecordListener != null && playStage != 0 && mCurrentState == CURRENT_STATE_PAUSE) {
                playParams.put("PLAYING_POSTION", getCurrentPositionWhenPlaying());
                playRecordListener.onPlayResume(playParams);
            }
            super.onVideoResume();
        }

    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the cover directly, since setViewShowState ignores requests to hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }
}
