package com.cyrelia.charging.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.cyrelia.charging.R;
import com.cyrelia.charging.config.AppConfig;

/**
 * Asks to turn on the battery notice; "open" stores the choice and shows the notification, either button closes it.
 */
public class NotifaDialog extends Dialog {

    public NotifaDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notifa);
        findViewById(R.id.tv_notifa_open).setOnClickListener(v -> {
            // The choice is saved before the notification is built, so the stored setting matches
            // what is shown.
            AppConfig.saveNoticeShow(true);
            NotificationUtil.getInstance().showNotification();
            dismiss();
        });
        findViewById(R.id.tv_notifa_cancel).setOnClickListener(v -> dismiss());
    }
}
