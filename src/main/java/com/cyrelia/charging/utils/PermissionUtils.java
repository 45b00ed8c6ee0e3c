/*
 * Checks and requests READ_EXTERNAL_STORAGE for an Activity; the answer arrives in that Activity's
 * onRequestPermissionsResult under the requestCode given.
 */
package com.cyrelia.charging.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * True only when the permission is granted now; asks nothing of the user.
     */
    public static boolean isGrantSDCardReadPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestSDCardReadPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
