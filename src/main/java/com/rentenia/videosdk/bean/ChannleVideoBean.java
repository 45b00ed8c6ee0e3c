/*
 * A Parcelable channel video item that is either a video or an ad. The Type field (VIDEO 0, AD 1)
 * is returned by getItemType for a multi-type list. setAdModel switches the item to AD.
 * setVideoUrl records when the URL was set. getCoverImgs rewrites the size segment of the cover
 * URL from Width and Height and stores the result back. The parcel constructor and writeToParcel
 * must list the fields in the same order.
 */
package com.rentenia.videosdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rentenia.videosdk.ad.AdModel;
import com.rentenia.videosdk.base.adapter.MultiItem;

/**
 * @Description: 栏目视频详情
 */
public class ChannleVideoBean implements Parcelable, MultiItem {
    public static final int VIDEO = 0;
    public static final int AD = 1;

    /**
     * Defaults to 0, which is VIDEO. Here it changes only through setAdModel or when read from a
     * parcel.
     */
    private int Type;//	Type=0为视频，Type=1为广告
    private int Video_ID;//	视频(或广告)ID
    private String Title;//	视频标题
    private String CoverImgs;//	视频封面图片地址，按视频高宽替换缩略图尺寸
    private String NickName;//	来源昵称
    private String HeadImg;//	来源头像
    private int Duration;//	视频时长
    private int Views;//	视频点击量
    private AdModel adModel;
    //本地
    private long videoUrlCT;
    /**
     * videoUrl and videoUrlCT above are local fields. videoUrlCT holds the millisecond time
     * stamped by setVideoUrl.
     */
    private String videoUrl;
    private int Width;
    private int Height;
    /**
     * No setter exists for this field; it is only filled from a parcel.
     */
    private String User_ID;
    private String ClassName;
    private int ClassId;

    public ChannleVideoBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field needs
     * the same change in both places, or every later field is read wrongly.
     */
    protected ChannleVideoBean(Parcel in) {
        Type = in.readInt();
        Video_ID = in.readInt();
        Title = in.readString();
        CoverImgs = in.readString();
        NickName = in.readString();
        HeadImg = in.readString();
        Duration = in.readInt();
        Views = in.readInt();
        // AdModel goes through Java serialization inside the parcel, so it has to be Serializable.
        adModel = (AdModel) in.readSerializable();
        videoUrlCT = in.readLong();
        videoUrl = in.readString();
        Width = in.readInt();
        Height = in.readInt();
        User_ID = in.readString();
        ClassName = in.readString();
        ClassId = in.readInt();
    }

    public static final Creator<ChannleVideoBean> CREATOR = new Creator<ChannleVideoBean>() {
        @Override
        public ChannleVideoBean createFromParcel(Parcel in) {
            return new ChannleVideoBean(in);
        }

        @Override
        public ChannleVideoBean[] newArray(int size) {
            return new ChannleVideoBean[size];
        }
    };

    public AdModel getAdModel() {
        return adModel;
    }

    public int getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getCoverImgs() {
        // indexOf must be greater than 0, so a URL that starts with "/x/" is left unchanged. Width
        // / Height is integer division. Example: 1280x720 gives 1, which matches neither
        // comparison and falls through to 640_360. 720x1280 gives 0 and yields 360_640. Height 0
        // short-circuits to 640_360. Only Width < Height produces the portrait size.
        if (!TextUtils.isEmpty(CoverImgs) && CoverImgs.indexOf("/x/") > 0) {
            if (Height == 0 || Width / Height > 1) {
                // The rewritten URL is saved into the field, so later calls no longer find "/x/"
                // and take the second branch instead.
                CoverImgs = CoverImgs.replaceFirst("/x/", "/640_360/");
            } else if (Height != 0 && Width / Height < 1) {
                CoverImgs = CoverImgs.replaceFirst("/x/", "/360_640/");
            } else {
                CoverImgs = CoverImgs.replaceFirst("/x/", "/640_360/");
            }

        } else if (!TextUtils.isEmpty(CoverImgs) && CoverImgs.indexOf("/640_360/") > 0) {
            if (Height != 0 && Width / Height < 1) {
                CoverImgs = CoverImgs.replaceFirst("/640_360/", "/360_640/");
            }
        }
        return CoverImgs;
    }

    public int getDuration() {
        return Duration;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    /**
     * getHigh and setHigh read and write the Height field.
     */
    public int getHigh() {
        return Height;
    }

    @Override
    public int getItemType() {
        return Type;
    }

    public String getNickName() {
        return NickName;
    }

    public String getTitle() {
        return Title;
    }

    public String getUser_ID() {
        return User_ID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoUrlCT() {
        return videoUrlCT;
    }

    public int getVideo_ID() {
        return Video_ID;
    }

    public int getViews() {
        return Views;
    }

    public int getWidth() {
        return Width;
    }

    /**
     * Passing null still sets Type to AD, because the type is set regardless of the argument.
     */
    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
        //设置为广告类型
        Type = AD;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setCoverImgs(String coverImgs) {
        CoverImgs = coverImgs;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public void setHigh(int high) {
        Height = high;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * The stamp uses System.currentTimeMillis at the moment the URL is set. setVideoUrlCT can
     * overwrite it afterwards.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        videoUrlCT = System.currentTimeMillis();
    }

    public void setVideoUrlCT(long videoUrlCT) {
        this.videoUrlCT = videoUrlCT;
    }

    public void setVideo_ID(int video_ID) {
        Video_ID = video_ID;
    }

    public void setViews(int views) {
        Views = views;
    }

    public void setWidth(int width) {
        Width = width;
    }

    @Override
    public String toString() {
        // Prints the fields up to User_ID; ClassName and ClassId are not included.
        return "ChannleVideoBean{" +
                "Type=" + Type +
                ", Video_ID=" + Video_ID +
                ", Title='" + Title + '\'' +
                ", CoverImgs='" + CoverImgs + '\'' +
                ", NickName='" + NickName + '\'' +
                ", HeadImg='" + HeadImg + '\'' +
                ", Duration=" + Duration +
                ", Views=" + Views +
                ", adModel=" + adModel +
                ", videoUrlCT=" + videoUrlCT +
                ", videoUrl='" + videoUrl + '\'' +
                ", Width=" + Width +
                ", Height=" + Height +
                ", User_ID='" + User_ID + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes in the order the Parcel constructor reads: ints, strings, the serialized AdModel,
        // then the long and the remaining fields.
        parcel.writeInt(Type);
        parcel.writeInt(Video_ID);
        parcel.writeString(Title);
        parcel.writeString(CoverImgs);
        parcel.writeString(NickName);
        parcel.writeString(HeadImg);
        parcel.writeInt(Duration);
        parcel.writeInt(Views);
        parcel.writeSerializable(adModel);
        parcel.writeLong(videoUrlCT);
        parcel.writeString(videoUrl);
        parcel.writeInt(Width);
        parcel.writeInt(Height);
        parcel.writeString(User_ID);
        parcel.writeString(ClassName);
        parcel.writeInt(ClassId);
    }
}
