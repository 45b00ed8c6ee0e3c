/*
 * A Serializable holder for the common request parameters: app key, terminal type, app and SDK
 * version code and name, device brand, id, name and system version, and a request timestamp. Every
 * field is a String with a plain getter and setter, and nothing is validated or formatted.
 */
package com.rentenia.videosdk.base.okhttp;

import java.io.Serializable;

/**
 * @Description: 公用请求参数
 */
public class BaseHeader implements Serializable {

    private String appKey;//	应用唯一标识
    private String appType;//	终端类型
    /**
     * Version codes are kept as strings, so callers must parse them before comparing them as
     * numbers.
     */
    private String appVerCode;//	应用版本号
    private String appVerName;//	应用版本名
    private String deviceBrand;//	设备品牌
    private String deviceId;//	设备唯一标识
    private String deviceName;//	设备名称
    private String deviceVer;//	设备系统版本
    private String sdkVerCode;//	SDK版本号
    private String sdkVerName;//	SDK版本名称
    /**
     * The timestamp is stored exactly as the caller supplies it; this class neither creates nor
     * formats it.
     */
    private String ts;//	请求时间戳

    public String getAppKey() {
        return appKey;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public String getSdkVerCode() {
        return sdkVerCode;
    }

    public String getSdkVerName() {
        return sdkVerName;
    }

    public String getTs() {
        return ts;
    }

    /**
     * Setters store values unchanged, null included.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }

    public void setSdkVerCode(String sdkVerCode) {
        this.sdkVerCode = sdkVerCode;
    }

    public void setSdkVerName(String sdkVerName) {
        this.sdkVerName = sdkVerName;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
