package com.cyrelia.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.cyrelia.play.activity.MainFragmentActivity;
import com.cyrelia.play.activity.WebViewActivity;

import java.util.Map;

public class PageRouter {
    //管理所有路由页面

    // flutter路由
    public static final String FLUTTER_PAGE_URL = "wb://flutter";
    // fragment 路由
    public static final String FLUTTER_FRAGMENT_PAGE_URL = "wb://flutterFragmentPage";
    // native路由
    public static final String NATIVE_PAGE_URL = "wb://native";
    //web路由
    public static final String WEB_PAGE_URL = "wb://web";
    //专用于flutter路由获取 把头部字段去除
    public static String getFlutterRoutePath(String url) {
        return url.replaceFirst(PageRouter.FLUTTER_PAGE_URL, "");
    }

    public static boolean openPageByUrl(Context context, String url, Map params) {

        // Request code 0 applies only when a Flutter page is started for result from an Activity.
        return openPageByUrl(context, url, params, 0);

    }

    public static boolean openPageByUrlAndClearTop(final Context context, final String url, final Map params, final int requestCode) {
        // url must be non-null, because it is split before the try block and a null throws to the
        // caller. The query is dropped from the route, and page arguments come from params.
        String url2= url.split("\\?")[0];
        Log.i("openPageByUrl",url2 );

        try {



            if (url.startsWith(PageRouter.FLUTTER_PAGE_URL) && !url.startsWith(PageRouter.FLUTTER_FRAGMENT_PAGE_URL)) {

                final Intent intent = BoostFlutterActivity.withNewEngine().url(getFlutterRoutePath(url2)).params(params)
                        .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(context);
                // 清除当前任务栈
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only an Activity can start for result. Other contexts start the page plainly and
                // get no result back.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }
            else if (url.startsWith(PageRouter.FLUTTER_FRAGMENT_PAGE_URL))
            {
                Intent intent = new Intent(context, MainFragmentActivity.class);
                context.startActivity(intent);
                return true;
            }
            else if (url.startsWith(PageRouter.NATIVE_PAGE_URL)) {
            // h5页面 打开一个common webview
            }else if(url.startsWith(PageRouter.WEB_PAGE_URL)) {
                URLUtil.parse(url);
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                // The address comes from params, not from url. A null params throws, which the
                // catch turns into false.
                intent.putExtra("url", (String) params.get("url"));
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }


    /**
     * Same routing as openPageByUrlAndClearTop, but without the task-clearing flags.
     */
    public static boolean openPageByUrl(Context context, String url, Map params, int requestCode) {
        String url2= url.split("\\?")[0];
        Log.i("openPageByUrl",url2 );

        try {


            if (url.startsWith(PageRouter.FLUTTER_PAGE_URL) && !url.startsWith(PageRouter.FLUTTER_FRAGMENT_PAGE_URL)) {

                final Intent intent = BoostFlutterActivity.withNewEngine().url(getFlutterRoutePath(url2)).params(params)
                        .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(context);

                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }
            else if (url.startsWith(PageRouter.FLUTTER_FRAGMENT_PAGE_URL))
            {
                Intent intent = new Intent(context, MainFragmentActivity.class);
                context.startActivity(intent);
                return true;
            }
            else if (url.startsWith(PageRouter.NATIVE_PAGE_URL)) {
            // h5页面 打开一个common webview
            }else if(url.startsWith(PageRouter.WEB_PAGE_URL)) {
                URLUtil.parse(url);
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url", (String) params.get("url"));
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }
}
