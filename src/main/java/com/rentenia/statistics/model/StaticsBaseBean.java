/*
 * Builds one statistics record as a flat set of string fields and renders it as a URL-encoded
 * query string. The constructor fills device, locale, build and app-version data, plus identifiers
 * kept in the shared preference store. The chained setters add event-specific values, and each
 * returns the same bean. Per-event first-use flags live in a preference store named after the
 * event type, so eventType must run before those flags are read. toString walks the declared
 * fields by reflection, so adding a field to this class adds a parameter to the output.
 */
package com.rentenia.statistics.model;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.rentenia.statistics.constants.EventType;
import com.rentenia.statistics.constants.StatsConfig;
import com.rentenia.statistics.utils.AppContextHolder;
import com.rentenia.statistics.utils.DeviceInfo;
import com.rentenia.statistics.utils.PrefsStore;
import com.rentenia.statistics.utils.StatsUtils;
import com.rentenia.statistics.utils.UrlEncoder;

import java.lang.reflect.Field;

public class StaticsBaseBean {
    //"APP启动统计属性"
    public StaticsBaseBean() {
        /*“系统资源信息”*/
        synchronized (StaticsBaseBean.class) {
            // If the package lookup fails, the exception is printed and the app version stays
            // null, which is later rendered as the text null.
            try {
                av = AppContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(AppContextHolder.getInstance().getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        /*“事件字段”*/
        //默认是PageView
        et = StatsUtils.eventTypeName(EventType.PageView);
        di = StatsUtils.deviceId();
        // The client id is derived once and cached under uuid, and later beans reuse the stored
        // value.
        if (TextUtils.isEmpty(PrefsStore.getInstance().get("uuid"))) {
            // Characters 8 to 23 of the hash give a 16-character id, so the hash string must be at
            // least 24 characters long or substring throws.
            this.ci = StatsUtils.hash(di).substring(8, 24);
            PrefsStore.getInstance().put("uuid", ci);
        } else {
            this.ci = PrefsStore.getInstance().get("uuid");
        }
        this.times = String.valueOf(StatsConfig.getInstance().getTimes());
        this.sv = "1.1.0.1";//SDK版本号 一般是4位数xx.xx.xx.xx
        this.st = "app";//从来源，比如app，pc，sdk,默认是app
        String firstUseDay = PrefsStore.getInstance().get("FirstUseTime");
        // A missing record or a stored date equal to today both mark the first-use day. On first
        // launch today's date is stored, so every bean built that day gets 1; from the next day
        // the stored date no longer matches and the flag is 0.
        if (TextUtils.isEmpty(firstUseDay) || firstUseDay.equals(StatsUtils.today())) {
            inu = "1";
            PrefsStore.getInstance().put("FirstUseTime", StatsUtils.today());
        } else {
            inu = "0";
        }

    }


    /**
     * The field cannot be named if because that is a Java keyword, so getFieldName renames it in
     * the output.
     */
    private String If;//是否第一次 0否 1是
    private String ac;//渠道
    private String as;//标记启动
    private String pt;//页面key
    private String dur;//事件时长

    private String ifd;//当天第一次是否

    private String e;//发生的事件名称(自定义的打点)

    private String ps;//页面停留时长 客户端自己算
    private String su;//上一个页面的activity路径
    private String u;//页面的activity路径
    /*"基本属性"*/
    private String ds = StatsUtils.screenWidth() + "x" + StatsUtils.screenHeight();
    /*"系统资源信息"*/
    private String ln = StatsUtils.locale();
    /**
     * Like the initializers above, these run at construction before the constructor body, so each
     * new bean reads the current values.
     */
    private String cb = StatsUtils.buildId();
    private String lg = DeviceInfo.getLastGuid();
    private String la = DeviceInfo.getLanguage();

    private String os = "android";
    private String ov = Build.VERSION.RELEASE;
    private String db = Build.BRAND;//设备品牌
    private String dm = Build.MODEL;

    /*"APP属性"*/
    private String av;//app版本


    /*"事件字段"*/
    private String et;//PageView:页面统计和增值统计；AppStart：app启动统计；AppDurations:app停留时长统计；PlayAction:播放行为统计
    private String nt;//当前网络状况
    private String ci;//用户标识
    private String di;//设备标识
    private String times;//每次启动应用标识
    private String sv;//SDK版本号 一般是4位数xx.xx.xx.xx
    private String st;//从来源，比如app，pc，sdk,默认是app
    private String il;//1是，0否
    private String inu;//首次使用当天为1，否则为0


    /**
     * When true, stores false under IFirst for this event type, so the next bean of the same type
     * reports 0.
     */
    private StaticsBaseBean isFirst(boolean isFirst) {
        If = isFirst ? "1" : "0";
        if (isFirst)
            PrefsStore.forName(et).put("IFirst", false);
        return this;
    }

    /**
     * When true, stores today's date under ITodayFirst, so only the first bean of this event type
     * each day reports 1.
     */
    private StaticsBaseBean isFirstToday(boolean isFirst) {
        ifd = isFirst ? "1" : "0";
        if (isFirst)
            PrefsStore.forName(et).put("ITodayFirst", StatsUtils.today());
        return this;
    }


    public StaticsBaseBean appChannel(String str) {
        this.ac = str;
        return this;
    }

    public StaticsBaseBean event(String str) {
        this.e = str;
        return this;
    }


    /**
     * The per-event store is keyed by et, so the type must be assigned before the two flag checks
     * read it. A second call for the same type on the same day yields 0 for both flags, because
     * the first call wrote false and today's date.
     */
    public StaticsBaseBean eventType(String str) {
        this.et = str;
        isFirst(PrefsStore.forName(et).get("IFirst", true));
        isFirstToday(!PrefsStore.forName(et).get("ITodayFirst").equals(StatsUtils.today()) ? true : false);
        return this;
    }

    public StaticsBaseBean network(String str) {
        this.nt = str;
        return this;
    }

    /**
     * Besides setting the field, writes the login state to the global store under ILogin.
     */
    public StaticsBaseBean isLogin(boolean b) {
        il = b ? "1" : "0";
        PrefsStore.getInstance().put("ILogin", b ? true : false);
        return this;
    }

    public StaticsBaseBean pageId(String pageId) {
        this.pt = pageId;
        return this;
    }

    public StaticsBaseBean pageTime(String time) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text. The value is
        // in seconds and only the remainder of a day is kept, so 90000 becomes 3600.
        long longTime = Long.parseLong(time);//秒
        this.ps = String.valueOf(longTime % 86400);//超过24小时的部分丢掉
        return this;
    }

    public StaticsBaseBean activityLastPath(String pageId) {
        this.su = pageId;
        return this;
    }

    public StaticsBaseBean activityPath(String pageId) {
        this.u = pageId;
        return this;
    }

    public StaticsBaseBean duration(String duration) {
        this.dur = duration;
        return this;
    }

    public StaticsBaseBean appTime(String time) {//用于生成startTag
        // The start tag is computed once from the device id and the given time, then cached under
        // StartTag. Later calls return the stored tag and ignore time.
        if (TextUtils.isEmpty(PrefsStore.getInstance().get("StartTag"))) {
            as = StatsUtils.hash(StatsUtils.deviceId() + "|" + time).substring(6, 26);
            PrefsStore.getInstance().put("StartTag", as);
        } else {
            as = PrefsStore.getInstance().get("StartTag");
        }
        return this;
    }


    //java bean 转 get 字符串
    @Override
    public String toString() {
        //实例化StringBuffer对象
        StringBuffer sb = new StringBuffer();
        // getDeclaredFields gives no guaranteed order, so the parameter order may vary.
        // String.valueOf turns unset fields into the text null before encoding.
        Field[] fields = getClass().getDeclaredFields();
        //循环构造传递参数的字符串
        for (int i = 0; i < fields.length; i++) {
            try {
                // The last field gets no trailing separator. A field whose read fails is skipped
                // after its exception is printed.
                if (i == fields.length - 1)//如果已经是最后一个了不需要加"&"符
                    sb.append(getFieldName(fields[i]) + "=" + UrlEncoder.encode(String.valueOf(fields[i].get(this))));
                else
                    sb.append(getFieldName(fields[i]) + "=" + UrlEncoder.encode(String.valueOf(fields[i].get(this))) + "&");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Each rendered record ends with a newline.
        sb.append("\n");
        return sb.toString();
    }

    //获取设置别名后的属性名
    private String getFieldName(Field field) {
        return field.getName().equals("If") ? "if" : field.getName();
    }
}
