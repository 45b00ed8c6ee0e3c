/*
 * Holds string constants; NOTIFICATION_ACTION_BTN names the broadcast action NotificationReceiver
 * listens for.
 */
package com.cyrelia.charging

object Constans {
    const val NOTIFICATION_ACTION_BTN = "notification_action_btn"
    const val TIME_KEY = "time_key"
    const val TIME = "time"
    const val TODAY = "today"

}
