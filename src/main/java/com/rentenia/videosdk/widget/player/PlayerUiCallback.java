package com.rentenia.videosdk.widget.player;

/**
 * UI events of a BmhPlayer: back to its cover, active (playing or buffering), and started.
 */
public interface PlayerUiCallback {
    void onVideoReset();

    void onVideoActive();

    /**
     * Receives the player itself, so a listener can tell which one started.
     */
    void onPlayerStarted(BmhPlayer player);
}
