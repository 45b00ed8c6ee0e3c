/*
 * Guesses whether the device is rooted using three checks, tried in order until one returns true.
 * The first looks for an executable su in a fixed set of system directories. The second looks for
 * an executable su in each directory of the PATH variable. The third looks for an installed
 * package whose name is on a fixed list. Each check catches its own exceptions and reports false,
 * so an error never counts as root.
 */
package com.lz.aiwan.littlegame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AExecuteAsRoot {
    /**
     * 判断是否拥有Root权限
     */
    public static boolean isRootSystem(Context mContext) {
        // A null context short-circuits to false before any check runs; each check also repeats
        // this guard for itself.
        if (mContext == null) {
            return false;
        }
        try {
            // The || operator stops at the first true result. The two file-system checks therefore
            // run before the package-manager query, which is skipped whenever su is found.
            if (isRootSystem1(mContext) || isRootSystem2(mContext) || isRootSystem3(mContext)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isRootSystem1(Context context) {
        if (context == null) {
            return false;
        }
        String[] paths = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < paths.length; i++) {
                // Each listed directory already ends in a slash, so simple concatenation gives
                // full paths such as /system/xbin/su. The file must both exist and be executable
                // to count.
                File file = new File(paths[i] + "su");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isRootSystem2(Context context) {
        if (context == null) {
            return false;
        }
        // If PATH is unset, System.getenv returns null and split throws. getPath catches that and
        // returns null, which makes this check report false.
        List<String> paths = getPath();
        if (paths == null) {
            return false;
        }
        try {
            for (int i = 0; i < paths.size(); i++) {
                // The two-argument File constructor adds the separator itself, so a PATH entry
                // such as /system/bin without a trailing slash still resolves to /system/bin/su.
                File file = new File(paths.get(i), "su");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static List<String> getPath() {
        try {
            String[] paths = System.getenv("PATH").split(":");
            return Arrays.asList(paths);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isRootSystem3(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String[] checkRootPathList = new String[]{"com.qihoo.permmgr", "com.noshufou.android.su", "eu.chainfire.supersu", "com.kingroot.kinguser", "com.kingouser.com", "com.koushikdutta.superuser", "com.dianxinos.superuser", "com.lbe.security.shuame", "com.geohot.towelroot", "com.baidu.easyroot", "com.shuame.rootgenius"};
            PackageInfo pif = null;
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> appList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < appList.size(); i++) {
                PackageInfo packageInfo = appList.get(i);
                String app = packageInfo.packageName;
                for (int j = 0; j < checkRootPathList.length; j++) {
                    // Package names are compared without regard to case, and the first match on
                    // any installed package returns true at once.
                    if (checkRootPathList[j].equalsIgnoreCase(app)) {
                        return true;
                    }
                }

            }
            // After the scan, the first listed name is looked up directly. getPackageInfo throws
            // when that package is absent; the exception is caught, pif stays null, and the result
            // is false.
            try {
                pif = packageManager.getPackageInfo(checkRootPathList[0], 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pif != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
