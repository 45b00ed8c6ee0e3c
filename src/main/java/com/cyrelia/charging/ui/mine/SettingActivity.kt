/*
 * Shows the personal settings screen, whose notice switch mirrors a flag stored in AppConfig. On
 * each resume, checkPushSwitchStatus asks the system whether this app may post notifications and
 * rebinds the cl_notice click to match. If they are allowed, a click toggles the stored flag and
 * clears posted notifications when it is turned off. If they are blocked, a click opens the system
 * notification settings instead. Because the click is rebound on each resume, coming back from the
 * system settings picks up a changed permission.
 */
package com.cyrelia.charging.ui.mine

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.config.AppConfig
import com.cyrelia.charging.utils.NotificationUtil
import com.cyrelia.charging.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    // Created only when the switch is being turned on; it is lateinit, so reading it before that
    // click throws.
    private lateinit var noticeDialog: NoticeDialog
    override fun initData() {
        tv_title.text = "个人设置"
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        // Restores the icon from the stored flag so it shows the last saved choice.
        iv_setting_notice.isSelected = AppConfig.isShowNotice()
    }

    override fun initLisenter() {
        cl_auto_open.setOnClickListener {

        }
        cl_remind.setOnClickListener {
            // Flips only the icon; nothing in this file stores this state.
            iv_setting_remind.isSelected = !iv_setting_remind.isSelected
        }
        iv_back.setOnClickListener {
            finish()
        }
    }
    // Replaces whatever cl_notice listener was bound before; called only when the system allows
    // notifications.
    fun notificationSet(){
        val notificationManager= getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        cl_notice.setOnClickListener {
            // The dialog appears only when switching on, before the toggle below, and its callback
            // is empty, so the toggle goes ahead whatever the user picks in it.
            if (!iv_setting_notice.isSelected){
                noticeDialog=NoticeDialog(this)
                noticeDialog.setCallBack(object : NoticeDialog.ClickCallBack {
                    override fun showStatu(isOpen: Boolean) {

                    }
                })
                noticeDialog.showDialog(this)

            }
            // Example: off, then click, dialog shown, saved true; click again, saved false, and
            // cancelAll clears this app's posted notifications.
            iv_setting_notice.isSelected=!iv_setting_notice.isSelected
            AppConfig.saveNoticeShow(iv_setting_notice.isSelected)
            // Reads back the flag just saved rather than the icon.
            if (!AppConfig.isShowNotice()){
                notificationManager.cancelAll()
            }
        }

    }

    /**
     * 检查推送开关状态
     */
    private fun checkPushSwitchStatus() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()){
            notificationSet()
        }else {
            initClickListener()

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the system settings rebinds the click to the
        // current permission.
        checkPushSwitchStatus()
    }

    /**
     * 初始化开关点击事件
     */
    private fun initClickListener() {

        // With notifications blocked, a click leaves the stored flag unchanged and only opens
        // settings.
        cl_notice.setOnClickListener {
                val intent = Intent()
                try {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationUtil.CHANNEL_ID)
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                    startActivity(intent)
                } catch (e: Exception) {
                    // If starting the notification settings screen throws, the same intent, with
                    // its extras still attached, is retargeted at the app details screen.
                    e.printStackTrace()
                    //出现异常则跳转到应用设置界面
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.putExtra("package", packageName)
                    startActivity(intent)
                }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
}
