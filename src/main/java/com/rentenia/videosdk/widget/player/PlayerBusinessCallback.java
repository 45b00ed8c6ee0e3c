package com.rentenia.videosdk.widget.player;

import java.util.Map;

/**
 * Play stages BmhPlayer reports with the params bound by bindPlayRecord; a listener overrides the
 * stages it needs.
 */
public interface PlayerBusinessCallback {
    /**
     * Every default does nothing, so a listener overrides only its stages and a new stage here
     * breaks no implementer.
     */
    default void onPlayStatsStart(Map<String, Object> params) {
    }

    default void onPlayStatsStop(Map<String, Object> params) {
    }

    default void onPlayBegin(Map<String, Object> params) {
    }

    default void onPlayHalf(Map<String, Object> params) {
    }

    default void onPreviewTimeReached(Map<String, Object> params) {
    }

    default void onPlayEnd(Map<String, Object> params) {
    }

    default void onPlayComplete(Map<String, Object> params) {
    }

    default void onPlayPause(Map<String, Object> params) {
    }

    default void onPlayResume(Map<String, Object> params) {
    }
}
