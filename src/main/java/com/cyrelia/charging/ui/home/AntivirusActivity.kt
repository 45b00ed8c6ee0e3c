/*
 * Shows an animated antivirus GIF, then loads a video ad after two seconds; closing the ad opens
 * FinishActivity with tag 2 and ends this screen. A single Handler carries the delayed load, and
 * onDestroy clears it so the load cannot fire after the activity is gone.
 */
package com.cyrelia.charging.ui.home

import android.content.Intent
import android.os.Handler
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cyrelia.charging.R
import com.cyrelia.charging.ad.VideoAd
import com.cyrelia.charging.base.BaseActivity

class AntivirusActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_antivirus
    }

    override fun initData() {
        Glide.with(this).load(R.drawable.gif_antivirus).into(findViewById<ImageView>(R.id.iv_anivirus))
        VideoAd(this).apply {
            setOnVideoAdCloseListener(object : VideoAd.OnVideoAdCloseListener{
                override fun onVideoAdClose() { //广告关闭
                    // setIntent makes this the activity's intent, so the next lines add tag 2 to
                    // it and launch it.
                    setIntent(Intent(this@AntivirusActivity,FinishActivity::class.java))
                    intent.putExtra("tag", 2)
                    startActivity(intent)
                    finish()//关闭防病毒页面
                }

            })
            handler.postDelayed(Runnable {
                loadVideoAd("945484273")
            },2000)
        }
    }

    private val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun initLisenter() {

    }

}
