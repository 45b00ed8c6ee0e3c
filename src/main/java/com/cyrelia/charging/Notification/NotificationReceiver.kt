/*
 * Handles the notification-button broadcast: when the action matches, it opens TempStepActivity,
 * then cancels every notification this app posted and collapses the status-bar panel.
 * registerReceiver registers the shared instance from getInstance on Utils.getApp(), so it must be
 * called before the broadcast can be delivered. The panel is collapsed by reflection on the
 * StatusBarManager class.
 */
package com.cyrelia.charging.Notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler

import com.blankj.utilcode.util.Utils
import com.cyrelia.charging.Constans
import com.cyrelia.charging.ui.home.TempStepActivity

class NotificationReceiver : BroadcastReceiver() {
    private val mWorker = Handler()
    /**
     * Registers the singleton from getInstance rather than this object, so whichever instance
     * calls it, broadcasts reach the shared receiver.
     */
    fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Constans.NOTIFICATION_ACTION_BTN)
        Utils.getApp().registerReceiver(getInstance(), intentFilter)

    }

    override fun onReceive(context: Context, intent: Intent?) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Constans.NOTIFICATION_ACTION_BTN.equals(intent?.getAction())) {
            // A receiver's context is not an activity, so the new-task flag is needed to start an
            // activity from it.
            val intent = Intent(context, TempStepActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent)
        }
        //移除通知
        notificationManager.cancelAll()
        collapseStatusBar(context)
    }

    fun collapseStatusBar(context: Context) {
        var statusBarService: Any
        var methodName: String = ""
        // Returns without doing anything when the status-bar service is unavailable.
        statusBarService = context.getSystemService("statusbar") ?: return
        try {
            var clazz = Class.forName("android.app.StatusBarManager")
            // Jelly Bean and older expose collapse, later releases collapsePanels; any reflection
            // failure is caught and only printed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                methodName = "collapse"
            } else {
                methodName = "collapsePanels"
            }
            var method = clazz.getMethod(methodName)
            method.setAccessible(true)
            method.invoke(statusBarService)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "NotificationReceiver "

        @Volatile
        private var mInstance: NotificationReceiver? = null

        fun getInstance(): NotificationReceiver {
            if (mInstance == null) {
                synchronized(NotificationReceiver::class.java) {
                    if (mInstance == null) {
                        mInstance = NotificationReceiver()
                    }
                }
            }
            return mInstance!!
        }
    }
}
