/*
 * Shows a battery saving screen whose status block follows the connection LiveData in
 * BatteryViewModel and whose three counters hold random numbers. initData sets up the header,
 * registers the observer and then writes the counters. Each connection event swaps the icon and
 * the hint text. While charging, it also shows the save block with a time that setTime derives
 * from the percent.
 */
package com.cyrelia.charging.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.viewmodule.BatteryViewModel

class BatterySaveActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_battery_save
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.white_back)

        // Unlike the monitoring screen, the title is read as a String extra, so a missing extra
        // leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.color_ffffff))

        val batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)

        batteryViewModel.batteryConnectEventMutableLiveData?.observe(this, Observer {
            if (it.isConnected) {
                findViewById<LinearLayout>(R.id.ll_save).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_battery_number).setImageResource(R.mipmap.icon_cd)
                findViewById<TextView>(R.id.tv_battery_hint).text = "充电中"
                setTime(it.percent)
            } else {
                findViewById<LinearLayout>(R.id.ll_save).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_battery_number).setImageResource(R.mipmap.icon_green)
                findViewById<TextView>(R.id.tv_battery_hint).text = "良好"
            }
        })

        // Each counter gets a new random integer from 1 to 100 inclusive, followed by the word for
        // "times", every time initData runs.
        findViewById<TextView>(R.id.tv_speed_count).text =
            "${(1..100).random()} 次"
        findViewById<TextView>(R.id.tv_jw_count).text =
            "${(1..100).random()} 次"
        findViewById<TextView>(R.id.tv_heal_count).text =
            "${(1..100).random()} 次"

    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }


    /**
     * Formats the save time from the percent. A value of 100 shows "0 minutes". Any other value is
     * split as minutes into hours and a remainder: 75 gives "1 小时 15 分钟" and 30 gives "0 小时 30
     * 分钟".
     */
    private fun setTime(percent: Int) {
        if (percent == 100) {
            findViewById<TextView>(R.id.tv_save_time).text = "0分钟"
        } else {
            findViewById<TextView>(R.id.tv_save_time).text =
                "${percent / 60} 小时 ${percent % 60} 分钟"
        }
    }
}
