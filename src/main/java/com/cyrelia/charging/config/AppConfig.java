/*
 * Keeps three boolean flags in a shared-preferences file named app_config through SPUtils: whether
 * the agreement was accepted, the notification style and whether the notification is shown. Each
 * getter reads the stored value on every call.
 */
package com.cyrelia.charging.config;

import com.blankj.utilcode.util.SPUtils;

public class AppConfig {
    private static final String AGREEMENT_STATUS = "agreement_status";
    //是否已阅读协议

    private static final String NOTICE_STYLE = "notice_style";
    //通知栏样式,true 浅色，false 深色

    private static final String NOTICE_SHOW = "notice_show";
    //通知栏展示

    private static final String CONFIG_NAME = "app_config";


    public static void saveAgreement(boolean isAgree){
        SPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS,isAgree);
    }

    public static boolean isAgree(){
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS,false);
    }

    public static void saveNotice(boolean isLight){
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_STYLE,isLight);
    }

    /**
     * Returns the value written by saveNotice, where true means the light style; it reads as true
     * until saveNotice is first called.
     */
    public static boolean isWhite(){
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_STYLE,true);
    }

    public static void saveNoticeShow(boolean isShow){
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_SHOW,isShow);
    }

    /**
     * Reads as false until saveNoticeShow stores a value.
     */
    public static boolean isShowNotice(){
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_SHOW,false);
    }


}
