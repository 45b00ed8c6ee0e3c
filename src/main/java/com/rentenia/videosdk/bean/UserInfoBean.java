/*
 * A Serializable wrapper that pairs a state string with a nested UserData payload; toString prints
 * both.
 */
package com.rentenia.videosdk.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String state;
    private UserData data;

    public UserData getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "state='" + state + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * UserData declares no fields or methods here.
     */
    public static class UserData {
    }
}
