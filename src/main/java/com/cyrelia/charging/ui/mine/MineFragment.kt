/*
 * Builds the profile tab: each row of the layout opens another screen or a web page when tapped,
 * and the install-app row is hidden when ads are turned off in AdConfig. initData reads views
 * through requireView, so it must run only after the fragment's view exists.
 */
package com.cyrelia.charging.ui.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.cyrelia.charging.R
import com.cyrelia.charging.ad.AdConfig
import com.cyrelia.charging.base.BaseFragment
import com.cyrelia.charging.ui.web.WebHelper

/**
 * 我的
 */
class MineFragment : BaseFragment() {

    companion object {
        /**
         * Returns a new fragment on every call; nothing is cached.
         */
        fun getInstance(): MineFragment {
            return MineFragment()
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initData() {
        if (!AdConfig.getInstance().isShowAd) {
            // Only the visibility changes; the click listener below is still set, but a gone row
            // cannot be tapped.
            requireView().findViewById<LinearLayout>(R.id.ll_install_app).visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.ll_install_app).setOnClickListener {
            val intent = Intent(context, InstallAppActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener {
            val intent = Intent(context, AboutUsActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_update).setOnClickListener {
            val intent = Intent(context, UpdateActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener {
            // The two agreement rows open fixed web pages through WebHelper, passing the title
            // shown for each page.
            WebHelper.showWeb(context, "http://203.0.113.10/page/yd/yd-useragreement.html", "用户协议")
        }
        requireView().findViewById<LinearLayout>(R.id.ll_privacy_agreement).setOnClickListener {
            WebHelper.showWeb(context, "http://203.0.113.10/page/yd/yd-privacy.html", "隐私协议")
        }
        requireView().findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            // Feedback and settings open their own activities the same way as the rows above.
            val intent = Intent(context, FeedbackActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener {
            val intent = Intent(context, SettingActivity::class.java)
            startActivity(intent)
        }

    }

}
