/*
 * A Parcelable list item holding a video's title, name, id, play and cover URLs, duration and item
 * type, whose Type is returned by getItemType for a multi-type list. setVideoUrl also records the
 * time in milliseconds when the URL was set. Parceling carries only title, name and Type. Every
 * other field comes back as null or 0 after unparcelling.
 */
package com.rentenia.videosdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.base.adapter.MultiItem;

public class VideoBean implements Parcelable, MultiItem {
    public static final int VIDEO = 0;
    public static final int AD = 1;

    private String title;
    private String name;
    private String videoId;
    private String videoUrl;
    private String coverUrl;
    private int videoTime;
    /**
     * Set directly through setType; compare it with the VIDEO and AD constants.
     */
    private int Type;
    private AdModel adModel;

    private long videoUrlCreateTime;

    public VideoBean() {

    }

    /**
     * Reads title, name and Type in the same order writeToParcel writes them.
     */
    protected VideoBean(Parcel in) {
        title = in.readString();
        name = in.readString();
        Type = in.readInt();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoUrlCreateTime() {
        return videoUrlCreateTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // Each new URL replaces the stored creation time with the current time, even if the URL is
        // unchanged.
        setVideoUrlCreateTime(System.currentTimeMillis());
    }

    /**
     * Lets a caller restore a saved creation time after setVideoUrl has stamped a new one.
     */
    public void setVideoUrlCreateTime(long videoUrlCreateTime) {
        this.videoUrlCreateTime = videoUrlCreateTime;
    }

    @Override
    public int getItemType() {
        return Type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(name);
        parcel.writeInt(Type);
    }
}
