/*
 * Player callbacks registered through NextBoxManager, told when playback at a position starts or
 * stops.
 */
package com.rentenia.videosdk;

public interface NextBoxVideoPlayListener {


    /**
     * 开始播放
     */
    void startPlay(int position);

    /**
     * 结束播放
     */
    void stopPlay(int position);


}
