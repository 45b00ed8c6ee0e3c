/*
 * A player with no control bar. It keeps BmhPlayer's behaviour but inflates its own layout, makes
 * playback loop with caching, and pauses the video when the video area is tapped. Each constructor
 * runs BmhPlayer's setup first, through super, and then its own.
 */
package com.rentenia.videosdk.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentenia.videosdk.R;
import com.ixlaren.videoplayer.VideoLoadingView;

import moe.codeest.enviews.ENDownloadView;

/**
 * 不带控制条的播放器
 */
public class BmhNotCtrlPlayer extends BmhPlayer {
    public BmhNotCtrlPlayer(Context context) {
        super(context);
        initViews();
    }

    public BmhNotCtrlPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmhNotCtrlPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initViews();
    }

    /**
     * Runs after BmhPlayer's initViews has created the option builder, so looping and
     * cache-while-playing are turned on over its false values; a tap only pauses, and a second tap
     * does not resume.
     */
    private void initViews() {
        if (videoOptionBuilder != null) {
            videoOptionBuilder.setLooping(true);
            videoOptionBuilder.setCacheWithPlay(true);
        }
        if (surfaceContainer != null) {
            surfaceContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCurrentPlayer().isInPlayingState()) {
                        getCurrentPlayer().onVideoPause();
                    }
                }
            });
        }

    }


    /**
     * In the idle state only the top bar and cover show, the lock button appears only in full
     * screen with locking enabled, and the loading view is reset according to its concrete type.
     */
    @Override
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        if (mLoadingProgressBar instanceof VideoLoadingView) {
            ((VideoLoadingView) mLoadingProgressBar).reset();
        } else if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bmh_list_noctrlplayer;
    }
}
