/*
 * Callbacks through which a host creates, starts, stops and destroys its own view inside a root
 * layout for a given position.
 */
package com.rentenia.videosdk;

import android.widget.FrameLayout;

public interface NextBoxCustomPlayViewListener {

    void createView(FrameLayout rootView, int position);

    void startPlay(FrameLayout rootView, int position);

    void stopPlay(FrameLayout rootView, int position);

    void destoryView(FrameLayout rootView, int position);
}
