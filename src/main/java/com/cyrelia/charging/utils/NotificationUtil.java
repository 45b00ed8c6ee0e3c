/*
 * Posts the app's one custom-layout notification, built from the application context each time
 * showNotification runs. The lazily created singleton holds no state, so repeated calls rebuild
 * the views with the current AppConfig colour choice and replace the earlier notification under
 * the same id.
 */
package com.cyrelia.charging.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.cyrelia.charging.Constans;
import com.cyrelia.charging.R;
import com.cyrelia.charging.config.AppConfig;

/**
 * The app's notification, in the white or black style saved by NoticeDialog; its button
 * broadcasts Constans.NOTIFICATION_ACTION_BTN to NotificationReceiver.
 */
public class NotificationUtil {
    public static final String CHANNEL_ID = "charging";
    private static final int NOTIFICATION_ID = 1;
    private static volatile NotificationUtil mInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static NotificationUtil getInstance() {
        if (mInstance == null) {
            synchronized (NotificationUtil.class) {
                if (mInstance == null) {
                    mInstance = new NotificationUtil();
                }
            }
        }
        return mInstance;
    }

    public void showNotification() {
        Context context = Utils.getApp();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating a channel that already exists does not
        // reset it, so doing this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        boolean white = AppConfig.isWhite();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_app);
        views.setInt(R.id.ll_notification, "setBackgroundColor", white ? Color.WHITE : Color.BLACK);
        views.setTextColor(R.id.tv_notification_title, white ? Color.BLACK : Color.WHITE);
        views.setTextColor(R.id.tv_notification_content, white ? Color.DKGRAY : Color.LTGRAY);
        // setPackage limits the broadcast to this app's own receivers.
        Intent intent = new Intent(Constans.NOTIFICATION_ACTION_BTN).setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts;
        // FLAG_IMMUTABLE stops receivers from altering the intent.
        views.setOnClickPendingIntent(R.id.tv_notification_btn, PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The fixed NOTIFICATION_ID makes each post replace the previous notification instead of
        // adding another.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.mine_notification)
                .setCustomContentView(views)
                .build());
    }
}
