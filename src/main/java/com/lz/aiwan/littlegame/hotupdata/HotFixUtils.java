/*
 * Scans the app's private fix_dex directory and hands each file whose absolute path ends in "dex"
 * to a new HotFixEngine, together with the context.
 */
package com.lz.aiwan.littlegame.hotupdata;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class HotFixUtils {
    public static void loadAllDex(Context context) {
        // getDir creates the directory when it is missing, so on a first run the loop finds no
        // files and loads nothing.
        File dexFiles = context.getDir("fix_dex", Context.MODE_PRIVATE);
        for (File file : dexFiles.listFiles()) {
            Log.e("======>", file.getAbsolutePath());
            if (file.getAbsolutePath().endsWith("dex")) {
                new HotFixEngine().loadDex(context, file);
            }
        }
    }

    public static void copyDexFileToAppAndFix(Context mContext, String path) {
    }
}
