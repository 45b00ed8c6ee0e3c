/*
 * Application start-up: initializes the utility library, the ad holder and the video SDK, then
 * registers the notification receiver, in that order on each process start.
 */
package com.cyrelia.charging

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.cyrelia.charging.Notification.NotificationReceiver
import com.cyrelia.charging.ad.TTAdManagerHolder
import com.rentenia.videosdk.NextBoxManager

open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        TTAdManagerHolder.init(this)
        // The video SDK's app key is the host's setting "videosdk.appkey" (or VIDEOSDK_APPKEY).
        NextBoxManager.getInstance().initSDK(this, System.getProperty("videosdk.appkey", System.getenv("VIDEOSDK_APPKEY")))
        NotificationReceiver.getInstance().registerReceiver()
    }
}
