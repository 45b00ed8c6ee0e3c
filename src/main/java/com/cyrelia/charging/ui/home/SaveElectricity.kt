/*
 * Shows an animated saving screen, posts a MessageWrap tagged "action" to the default EventBus,
 * and two seconds later loads a video ad. Closing that ad opens FinishActivity with tag 3 and ends
 * this screen. The delayed load sits on a handler that onDestroy clears, so leaving within the two
 * seconds drops the pending ad request.
 */
package com.cyrelia.charging.ui.home

import android.content.Intent
import android.os.Handler

import com.bumptech.glide.Glide
import com.cyrelia.charging.R
import com.cyrelia.charging.ad.VideoAd
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.module.MessageWrap

import org.greenrobot.eventbus.EventBus

class SaveElectricity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_save_elect
    }

    override fun initLisenter() {
    }

    private val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {
        Glide.with(this).asGif().load(R.drawable.save_elect)
            .into(findViewById(R.id.iv_save_elect))
        val videoAd = VideoAd(this)
        videoAd.setOnVideoAdCloseListener(object : VideoAd.OnVideoAdCloseListener {
            override fun onVideoAdClose() {
                // setIntent replaces this activity's intent, so the following intent reads refer
                // to the new FinishActivity intent, which is the one that carries the extra and
                // gets started.
                setIntent(Intent(this@SaveElectricity, FinishActivity::class.java))
                intent.putExtra("tag", 3)
                startActivity(intent)
                finish()
            }

        })
        EventBus.getDefault().post(MessageWrap.getInstance("action"))
        handler.postDelayed({
            videoAd.loadVideoAd("YOUR_SAVE_ELECTRICITY_AD_ID")
        }, 2000)

    }


}
