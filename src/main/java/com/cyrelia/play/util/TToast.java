/*
 * Shows toasts through one static Toast reference. Each call with a context builds a new Toast on
 * the application context and stores it. A null context reuses the last stored Toast, and when
 * there is none, initially or after reset, the text is only logged.
 */
package com.cyrelia.play.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 对系统提供的Toast进行封装，但是使用方式没有变化
 */
public final class TToast {

    private static Toast sToast;

    /***
     * 显示一个The Short Toast
     *
     * @param context 上下文
     * @param text    文本内容
     */
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /***
     * 显示一个Toast
     *
     * @param context  上下文
     * @param text     文本内容
     * @param duration 显示时长
     */
    @SuppressLint("ShowToast")
    public static void show(Context context, String text, int duration) {

        final Toast toast = TToast.getToast(context);

        if (toast != null) {
            toast.setDuration(duration);
            // String.valueOf shows a null text as "null".
            toast.setText(String.valueOf(text));
            toast.show();
        } else Log.i("TToast", "toast msg: " + text);

    }

    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        if (context == null)
            return sToast;
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }
}
