/*
 * Chooses at start, by the saved agreement flag, between the agreement dialog and the splash
 * fragment. Agreeing saves the flag and shows the splash; refusing saves false and finishes this
 * activity. The splash fragment goes into fl_splash. MainActivity opens from a load failure or
 * from goMain, and each path finishes this activity.
 */
package com.cyrelia.charging.ui.splash

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyrelia.charging.R
import com.cyrelia.charging.ad.TTAdManagerHolder
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.config.AppConfig
import com.cyrelia.charging.ui.MainActivity
import com.cyrelia.charging.ui.web.WebHelper

/**
 * Launcher: asks for the user agreement and privacy policy until accepted, then shows the splash ad.
 */
class SplashActivity : BaseActivity(), SplashCallBack {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initData() {
        if (AppConfig.isAgree()) {
            showSplash()
        } else {
            showAgreement()
        }
    }

    override fun initLisenter() {
    }

    private fun showAgreement() {
        val userAgreement = getString(R.string.user_agreement)
        val privacy = getString(R.string.privacy_agreement)
        // Both titles are formatted into the message, so each can be found again and turned into a
        // link.
        val message = SpannableString(getString(R.string.agreement_message, userAgreement, privacy))
        linkPage(message, userAgreement, getString(R.string.user_agreement_url))
        linkPage(message, privacy, getString(R.string.privacy_agreement_url))
        // Not cancelable, so the dialog closes only through one of its two buttons.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.agreement_title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.agree) { _, _ ->
                AppConfig.saveAgreement(true)
                showSplash()
            }
            .setNegativeButton(R.string.disagree) { _, _ ->
                AppConfig.saveAgreement(false)
                finish()
            }
            .show()
        // Spans receive taps only when LinkMovementMethod is set on the message view, which exists
        // once show has built the dialog; ?. skips the call if the view is absent.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun linkPage(message: SpannableString, title: String, url: String) {
        // Links only the first occurrence of title; the message must contain it.
        val start = message.indexOf(title)
        message.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWeb(this@SplashActivity, url, title)
            }
        }, start, start + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun showSplash() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_splash, TTNewSplashFragment.newInstance(TTAdManagerHolder.SPLASH_POS_ID))
            .commit()
    }

    override fun onLoadSuccess(adId: String?) {
    }

    override fun onLoadFail(adId: String?, errorMsg: String?) {
        goMain()
    }

    /**
     * Finishing after starting MainActivity keeps back from returning to the splash.
     */
    override fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
