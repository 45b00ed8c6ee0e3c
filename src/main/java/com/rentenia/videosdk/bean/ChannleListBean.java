/*
 * A Serializable channel entry whose accessors use different names from its fields: ClassID maps
 * to Channel_Id and ClassName maps to ChannelName.
 */
package com.rentenia.videosdk.bean;

import java.io.Serializable;

public class ChannleListBean implements Serializable {
    private String ChannelName;//	栏目名称
    private String Channel_Id;//	栏目Id
    private int OrderID;//	栏目排序ID
    private int VideoType;//	视频类型：2为小视频

    public String getClassID() {
        return Channel_Id;
    }

    public String getClassName() {
        return ChannelName;
    }

    public int getOrderID() {
        return OrderID;
    }

    /**
     * VideoType has no setter in this class. Only the value 2 counts as small video, so the
     * default 0 reads as false.
     */
    public boolean isSmallVideo() {
        return VideoType == 2;
    }

    public void setClassID(String classID) {
        Channel_Id = classID;
    }

    public void setClassName(String className) {
        ChannelName = className;
    }

    public void setOrderID(int orderID) {
        this.OrderID = orderID;
    }
}
