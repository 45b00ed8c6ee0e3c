/*
 * A Serializable holder for a playback URL and its width and height, with plain getters and
 * setters.
 */
package com.rentenia.videosdk.bean;

import java.io.Serializable;

public class VideoPlayBean implements Serializable {

    private int Height;

    /**
     * Stored as given; this class neither checks nor rewrites the URL.
     */
    private String PlayUrl;

    private int Width;

    public int getHeight() {
        return Height;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public int getWidth() {
        return Width;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setPlayUrl(String playUrl) {
        PlayUrl = playUrl;
    }

    public void setWidth(int width) {
        Width = width;
    }
}
