// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not on Maven Central). It decodes nothing: it keeps
// the URL it is set up with and, once started, moves through its play states (preparing, playing, pause,
// complete) on a one-second clock over a nominal clip, calling the hooks and callbacks a subclass listens to.
// Its views are looked up by GSY's view ids in the layout the subclass gives.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Plays nothing, unlike the library's player, which follows real decoded media. Once started, it
 * posts onPrepared to the main thread, then adds 1000 ms to a counter each second over a fixed
 * 10000 ms clip. After three ticks the bottom bar shows 3000 * 100 / 10000 = 30; at 10000 it
 * restarts from 0 when looping or auto-completes. getLayoutId gives 0 here, so inflating fails
 * unless a subclass returns its own layout; the library supplies its standard layout instead.
 * Views are looked up by name in the app's own package, and any that are absent stay null and are
 * skipped. Touches are never handled and seekTo only sets the counter. startWindowFullscreen sets
 * a flag and returns this same player, not a new full-screen one. setPlayTag and onSurfaceUpdated
 * do nothing.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /** Length of the nominal clip the stand-in plays, in milliseconds. */
    public static final int DURATION = 10000;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected int mPlayPosition = -22;
    protected boolean mLooping;
    protected boolean mThumbPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected GSYSampleCallBack mVideoAllCallBack;

    protected View mThumbImageView;
    protected View mThumbImageViewLayout;
    protected View mTopContainer;
    protected View mBottomContainer;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mBottomProgressBar;
    protected View mLockScreen;
    protected View mBackButton;
    protected TextView mTitleTextView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int position;
    private boolean ticking;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking || mCurrentState != CURRENT_STATE_PLAYING) {
                return;
            }
            position = Math.min(position + 1000, DURATION);
            setProgressAndTime(position * 100 / DURATION, 0, position, DURATION, false);
            if (position < DURATION) {
                handler.postDelayed(this, 1000);
            } else if (mLooping) {
                position = 0;
                handler.postDelayed(this, 1000);
            } else {
                onAutoCompletion();
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init();
    }

    private void init() {
        View.inflate(getContext(), getLayoutId(), this);
        mThumbImageViewLayout = find("thumb");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mStartButton = find("start");
        mLoadingProgressBar = find("loading");
        mBottomProgressBar = find("bottom_progressbar");
        mLockScreen = find("lock_screen");
        mBackButton = find("back");
        mTitleTextView = (TextView) find("title");
        for (String id : new String[]{"start", "thumb", "fullscreen"}) {
            View view = find(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    private View find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public int getLayoutId() {
        return 0;
    }

    public void setUp(String url, String title, int playPosition, boolean looping, boolean thumbPlay, GSYSampleCallBack callBack) {
        mUrl = url;
        mOriginUrl = url;
        mTitle = title;
        mPlayPosition = playPosition;
        mLooping = looping;
        mThumbPlay = thumbPlay;
        mVideoAllCallBack = callBack;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setPlayTag(String playTag) {
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this, mPlayPosition);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, StandardGSYVideoPlayer.this);
                }
                setStateAndUi(CURRENT_STATE_PLAYING);
                onSurfaceUpdated(null);
                setTicking(true);
            }
        });
    }

    /** Runs or holds the play clock (GSYVideoManager's pause/start). */
    public void setTicking(boolean run) {
        handler.removeCallbacks(tick);
        ticking = run;
        if (run) {
            handler.postDelayed(tick, 1000);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        resolveUIState(state);
    }

    protected void resolveUIState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                setViewShowState(mLoadingProgressBar, VISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                setViewShowState(mStartButton, INVISIBLE);
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                updateStartImage();
                break;
            case CURRENT_STATE_PAUSE:
                setViewShowState(mStartButton, VISIBLE);
                updateStartImage();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    protected void changeUiToError() {
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mBottomProgressBar instanceof ProgressBar) {
            ((ProgressBar) mBottomProgressBar).setProgress(progress);
        }
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout && mThumbPlay && mCurrentState == CURRENT_STATE_NORMAL) {
            startPlayLogic();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setTicking(false);
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
            setTicking(true);
        }
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    public void onCompletion() {
        setTicking(false);
        position = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        releaseVideos();
    }

    public void onAutoCompletion() {
        setTicking(false);
        position = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        releaseVideos();
    }

    public void onError(int what, int extra) {
        setTicking(false);
        setStateAndUi(CURRENT_STATE_ERROR);
        releaseVideos();
    }

    protected void releaseVideos() {
        GSYVideoManager.instance().clearCurrentPlayer(this);
    }

    public void release() {
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START || mCurrentState == CURRENT_STATE_PAUSE;
    }

    public void seekTo(long time) {
        position = (int) Math.min(time, DURATION);
    }

    public int getCurrentPositionWhenPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE ? position : 0;
    }

    public int getDuration() {
        return DURATION;
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
        }
        return this;
    }

    public void quitWindowFullscreen() {
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }
}
