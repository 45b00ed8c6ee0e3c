/*
 * Forwards each play-start and play-stop report to every listener in NextBoxManager.listPlayers.
 * The location of each report is read from its params map, and the same dispatcher instance is
 * shared by all players.
 */
package com.rentenia.videosdk.widget.player;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.NextBoxVideoPlayListener;

import java.util.Map;

/**
 * Passes the start and stop of every player to the host's NextBoxVideoPlayListeners, with the
 * player's "location" (0 feed, 1 detail, 2 short videos).
 */
public class DetailEventDispatcher implements PlayerBusinessCallback {
    private static final DetailEventDispatcher instance = new DetailEventDispatcher();

    public static DetailEventDispatcher getInstance() {
        return instance;
    }

    @Override
    public void onPlayStatsStart(Map<String, Object> params) {
        // When the host's list is null, the report is dropped without calling anyone.
        if (NextBoxManager.getInstance().listPlayers == null) {
            return;
        }
        for (NextBoxVideoPlayListener listener : NextBoxManager.getInstance().listPlayers) {
            listener.startPlay(location(params));
        }
    }

    @Override
    public void onPlayStatsStop(Map<String, Object> params) {
        if (NextBoxManager.getInstance().listPlayers == null) {
            return;
        }
        for (NextBoxVideoPlayListener listener : NextBoxManager.getInstance().listPlayers) {
            listener.stopPlay(location(params));
        }
    }

    private static int location(Map<String, Object> params) {
        // A null map, a missing key or a non-Integer value all give 0. For example, {"location":
        // 2} gives 2, while {"location": "2"} gives 0.
        Object location = params == null ? null : params.get("location");
        return location instanceof Integer ? (Integer) location : 0;
    }
}
