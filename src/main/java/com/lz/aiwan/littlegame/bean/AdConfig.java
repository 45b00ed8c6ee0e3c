/*
 * Holds the ad and user settings for the little-game screens: a user id, a nickname and avatar
 * URL, slot code ids for two ad SDKs (the tt- and gdt-prefixed fields), a gdt app id and one
 * boolean flag. It is a plain bean with paired getters and setters and no logic of its own. It is
 * read through LzLittleGame.getInstance().getAdConfig(); GameLoadingAdUtil takes the loading ad's
 * code id from it, both to request the ad and to fill show and click reports.
 */
package com.lz.aiwan.littlegame.bean;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, and both are serializable, so a whole AdConfig can be put
 * through Java serialization as one object.
 */
public class AdConfig implements Serializable {

    private String headUrl;//头像
    private String nickName;//昵称

    /**
     * All fields start as null, or false for the boolean, until a setter is called; readers such
     * as GameLoadingAdUtil treat an empty or null code id as meaning that no ad is configured.
     */
    private String userid;
    /**
     * The tt reward and full-screen video ids come in _h and _v pairs. Each pair holds one code id
     * per screen orientation, so a caller picks the member that matches the current orientation.
     */
    private String ttRewardVideo_h_code;//穿山甲 横版激励视频
    private String ttRewardVideo_v_code;//穿山甲竖版激励视频
    private String ttFullVideo_h_code;//穿山甲 横版全屏视频
    private String ttFullVideo_v_code;//穿山甲竖版全屏视频
    private String ttNativeCode;//穿山甲 原生Feed模板广告
    private String ttSplashCode;//穿山甲 开屏广告
    private String gdtNativeCode;//广点通原生广告
    private String gdtSplashCode;//广点通开屏广告
    private String gdtFullVideo_code;//广点通全屏视频广告
    private String gdtRewardVideo_code;//广点通激励视频广告
    /**
     * The gdt app id is kept apart from the gdt slot codes below and above it, and is stored
     * alongside them as one more string.
     */
    private String gdtAppid;//广点通appid
    private String ttGameEndFeedAdId;//穿山甲 原生游戏结束弹框广告 代码位id
    /**
     * GameLoadingAdUtil.loadGameLoadingAd uses this value as the AdSlot code id. If it is null or
     * empty, that method releases any held ad and returns without making a request.
     */
    private String ttLoadingNativeCode;//穿山甲 原生开屏广告 代码位id
    private String gdtBannerCode;//Banner广告id
    /**
     * The name is kept exactly as declared. Because the type is the primitive boolean, it is false
     * whenever the config is built without calling the setter.
     */
    private boolean booleanhideFnishGameDialog;


    public String getGdtBannerCode() {
        return gdtBannerCode;
    }

    public void setGdtBannerCode(String gdtBannerCode) {
        this.gdtBannerCode = gdtBannerCode;
    }

    public boolean isBooleanhideFnishGameDialog() {
        return booleanhideFnishGameDialog;
    }

    public void setBooleanhideFnishGameDialog(boolean booleanhideFnishGameDialog) {
        this.booleanhideFnishGameDialog = booleanhideFnishGameDialog;
    }

    /**
     * GameLoadingAdUtil calls this getter a second time inside its show and click callbacks. A
     * later setTtLoadingNativeCode call therefore changes the codeid sent in the report, even for
     * an ad that was already loaded.
     */
    public String getTtLoadingNativeCode() {
        return ttLoadingNativeCode;
    }

    public void setTtLoadingNativeCode(String ttLoadingNativeCode) {
        this.ttLoadingNativeCode = ttLoadingNativeCode;
    }

    public String getTtGameEndFeedAdId() {
        return ttGameEndFeedAdId;
    }

    public void setTtGameEndFeedAdId(String ttGameEndFeedAdId) {
        this.ttGameEndFeedAdId = ttGameEndFeedAdId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getGdtRewardVideo_code() {
        return gdtRewardVideo_code;
    }

    public void setGdtRewardVideo_code(String gdtRewardVideo_code) {
        this.gdtRewardVideo_code = gdtRewardVideo_code;
    }

    public String getGdtAppid() {
        return gdtAppid;
    }

    public void setGdtAppid(String gdtAppid) {
        this.gdtAppid = gdtAppid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTtRewardVideo_h_code() {
        return ttRewardVideo_h_code;
    }

    public void setTtRewardVideo_h_code(String ttRewardVideo_h_code) {
        this.ttRewardVideo_h_code = ttRewardVideo_h_code;
    }

    public String getTtRewardVideo_v_code() {
        return ttRewardVideo_v_code;
    }

    public void setTtRewardVideo_v_code(String ttRewardVideo_v_code) {
        this.ttRewardVideo_v_code = ttRewardVideo_v_code;
    }

    public String getTtFullVideo_h_code() {
        return ttFullVideo_h_code;
    }

    public void setTtFullVideo_h_code(String ttFullVideo_h_code) {
        this.ttFullVideo_h_code = ttFullVideo_h_code;
    }

    public String getTtFullVideo_v_code() {
        return ttFullVideo_v_code;
    }

    public void setTtFullVideo_v_code(String ttFullVideo_v_code) {
        this.ttFullVideo_v_code = ttFullVideo_v_code;
    }

    public String getTtNativeCode() {
        return ttNativeCode;
    }

    public void setTtNativeCode(String ttNativeCode) {
        this.ttNativeCode = ttNativeCode;
    }

    public String getTtSplashCode() {
        return ttSplashCode;
    }

    public void setTtSplashCode(String ttSplashCode) {
        this.ttSplashCode = ttSplashCode;
    }

    public String getGdtNativeCode() {
        return gdtNativeCode;
    }

    public void setGdtNativeCode(String gdtNativeCode) {
        this.gdtNativeCode = gdtNativeCode;
    }

    public String getGdtSplashCode() {
        return gdtSplashCode;
    }

    public void setGdtSplashCode(String gdtSplashCode) {
        this.gdtSplashCode = gdtSplashCode;
    }

    public String getGdtFullVideo_code() {
        return gdtFullVideo_code;
    }

    public void setGdtFullVideo_code(String gdtFullVideo_code) {
        this.gdtFullVideo_code = gdtFullVideo_code;
    }
}
