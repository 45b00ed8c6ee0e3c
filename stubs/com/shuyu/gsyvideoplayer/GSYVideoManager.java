// Stand-in for GSYVideoPlayer's GSYVideoManager (not on Maven Central): tracks the one player that is
// playing (decodes nothing) and pauses, resumes and releases it.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager instance = new GSYVideoManager();
    private StandardGSYVideoPlayer current;
    private int playPosition = -22;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return instance;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return current;
    }

    /** Makes the player the one playing; the player playing before is stopped. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player, int position) {
        StandardGSYVideoPlayer old = current;
        current = player;
        playPosition = position;
        if (old != null && old != player) {
            old.onCompletion();
        }
    }

    public void clearCurrentPlayer(StandardGSYVideoPlayer player) {
        if (current == player) {
            current = null;
            playPosition = -22;
        }
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /** Holds the clock of the playing video without changing its state. */
    public void pause() {
        if (current != null) {
            current.setTicking(false);
        }
    }

    public void start() {
        if (current != null) {
            current.setTicking(true);
        }
    }

    public static void onPause() {
        if (instance.current != null) {
            instance.current.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance.current != null) {
            instance.current.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (instance.current != null) {
            instance.current.onCompletion();
        }
        instance.clearCurrentPlayer(instance.current);
    }

    public static boolean isFullState(Activity activity) {
        StandardGSYVideoPlayer player = instance.current;
        return player != null && player.isIfCurrentIsFullscreen() && player.getActivityContext() == activity;
    }

    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = instance.current;
        if (player != null && player.isIfCurrentIsFullscreen() && player.getActivityContext() == context) {
            player.quitWindowFullscreen();
            return true;
        }
        return false;
    }
}
