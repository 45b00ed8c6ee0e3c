/*
 * Runs the second stage of the junk cleanup on the same layout as ClearActivity. The size text
 * counts down from the received size to 0, and the end callback then loads a video ad. Closing
 * that ad opens FinishActivity with tag 0 and ends this screen, so the listener has to be
 * registered before the countdown can finish.
 */
package com.cyrelia.charging.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cyrelia.charging.R
import com.cyrelia.charging.ad.VideoAd
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.view.NumberAnimTextView

class ClearTwoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_clear
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "垃圾清理"

        // The size is read before the ad close listener can replace the activity's intent. If the
        // screen is started without the extra, the value is null.
        val size = intent.getStringExtra("size")

        val videoAd = VideoAd(this@ClearTwoActivity)

        videoAd.setOnVideoAdCloseListener {
            // Assigning intent replaces this activity's own intent and reuses it to launch
            // FinishActivity; size was already read, so nothing here depends on the old extras.
            intent = Intent(this, FinishActivity::class.java)
            intent.putExtra("tag", 0)
            startActivity(intent)
            finish()
        }


        Glide.with(this).load(R.drawable.gif_clear).into(findViewById<ImageView>(R.id.iv_clear))

        findViewById<NumberAnimTextView>(R.id.tv_tata_size).apply {
            duration = 2000
            setNumberString(size, "0")
            // The ad loads only once the countdown to 0 has ended.
            setOnEndLisenter { videoAd.loadVideoAd("YOUR_AD_SLOT_ID") }
        }

    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

}
