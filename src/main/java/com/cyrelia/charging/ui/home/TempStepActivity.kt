/*
 * Shows the battery temperature step: it displays the passed title and an animation, keeps a
 * temperature label updated from battery broadcasts, and after two seconds loads a video ad whose
 * close opens FinishActivity with tag 4. The receiver and handler are fields created with the
 * activity. initData registers the receiver and posts the ad load, and onDestroy undoes both, so
 * initData must have run before onDestroy or unregistering an unregistered receiver throws.
 */
package com.cyrelia.charging.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cyrelia.charging.R
import com.cyrelia.charging.ad.VideoAd
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.StatusBarUtil

class TempStepActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.temp_nextstep
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        val textView: TextView = findViewById(R.id.tv_title)
        var title = intent.getStringExtra("title")
        textView.text = title
        Glide.with(this).asGif().load(R.drawable.icon_temp)
            .into(findViewById(R.id.iv_step))

        val filter= IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current value
        // right away and then each change, until onDestroy unregisters it.
        registerReceiver(voltReceiver,filter)
        val videoAd = VideoAd(this)
        videoAd.setOnVideoAdCloseListener(object : VideoAd.OnVideoAdCloseListener {
            override fun onVideoAdClose() {
                // Replacing the activity intent makes the extra and startActivity below use the
                // FinishActivity intent.
                setIntent(Intent(this@TempStepActivity, FinishActivity::class.java))
                intent.putExtra("tag", 4)
                startActivity(intent)
                finish()
            }
        })
        handler.postDelayed({
            videoAd.loadVideoAd("YOUR_TEMP_STEP_AD_ID")
        }, 2000)

    }

    private val voltReceiver = VoltBroadcastReceiver()
    private val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(voltReceiver)
        handler.removeCallbacksAndMessages(null)
    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    inner class VoltBroadcastReceiver : BroadcastReceiver() {
        /**
         * Inner class, so it can reach this activity's views through findViewById.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            // Battery temperature is reported in tenths of a degree
            val temperature = intent!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
            // For example an extra of 356 gives 35, because integer division drops the fraction; a
            // missing extra shows 0.
            findViewById<TextView>(R.id.tv_temp_size).text = temperature.toString()
        }
    }
}
