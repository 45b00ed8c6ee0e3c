/*
 * Produces a device ID string from one shared UUID. getDeviceId builds a factory whose constructor
 * fills that UUID from SharedPreferences. On first use it instead derives the UUID from
 * ANDROID_ID, or picks a random one when ANDROID_ID is null, and saves it. getIMEI separately
 * reads IMEIs by reflection.
 */
package com.cyrelia.play.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.UUID;

public class UuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_UUID = "device_uuid";
    private volatile static UUID uuid;
    private static String mDeviceId="";
    /**
     * Synchronized and cached in mDeviceId. If no UUID is obtained, "" is returned and the next
     * call tries again.
     */
    public synchronized static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(mDeviceId)) {
            UuidFactory factory = new UuidFactory(context);
            UUID uniqueId = factory.getDeviceUuid();
            if (uniqueId !=null){

                mDeviceId = uniqueId.toString();
            }
        }
        return mDeviceId;
    }

    private UuidFactory(Context context) {
        // Double-checked locking: uuid is volatile, so a thread that sees it non-null also sees
        // the fully built UUID.
        if (uuid == null) {
            synchronized (UuidFactory.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_UUID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        try {
                            if (androidId != null) {
                                    // A name-based UUID is derived from the ANDROID_ID bytes, so
                                    // the same ANDROID_ID always maps to the same UUID, even after
                                    // the preferences are cleared.
                                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                uuid =  UUID.randomUUID();
                            }
                        } catch (Exception e) {

                        }
                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_UUID, uuid.toString()).apply();
                    }
                }
            }
        }
    }
    /**
     * Calls getImei for slots 0 and 1. When both values are present, the lexicographically smaller
     * one is returned, so the result does not depend on slot order. Any exception yields "".
     */
    public static String getIMEI(Context context)
    {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            Method method = tm.getClass().getMethod("getImei", int.class);
            // 0、1 为 SIM 卡的槽位索引
            String imei0 = (String)method.invoke(tm, 0);
            String imei1 = (String)method.invoke(tm, 1);
            // When slot 1 is empty, slot 0's value is returned as is, even if it is empty or null.
            if (TextUtils.isEmpty(imei1)) {
                return imei0;
            }
            if (!TextUtils.isEmpty(imei0)) {
                return (imei0.compareTo(imei1) > 0) ? imei1 : imei0;
            }
            return imei1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
    public UUID getDeviceUuid() {
        return uuid;
    }
}
