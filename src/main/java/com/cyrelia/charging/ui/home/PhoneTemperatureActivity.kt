package com.cyrelia.charging.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.StatusBarUtil

import java.util.Timer
import java.util.TimerTask

/**
 * Shows the temperature animation, then hands off to TempStepActivity after a fixed delay,
 * carrying the same title forward.
 */
class PhoneTemperatureActivity : BaseActivity() {
    lateinit var timer: Timer

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_temp
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        val textView: TextView = findViewById(R.id.tv_title)
        var title = intent.getStringExtra("title")
        textView.text = title

        Glide.with(this).asGif().load(R.drawable.icon_phone_temp)
            .into(findViewById(R.id.iv_tem))

        // After 3 seconds, move on to the next temperature step
        timer = Timer()
        // TimerTask runs on a background thread; the task reads the title view, starts the next
        // screen and finishes this one from there. The exits below and onDestroy cancel the timer
        // so the hand-off never fires after the user leaves.
        timer.schedule(object : TimerTask() {
            override fun run() {
                val intent: Intent = Intent(this@PhoneTemperatureActivity, TempStepActivity::class.java)
                // Re-reads the title from the view rather than the intent extra, so whatever is
                // shown is what gets passed on.
                var title: String = findViewById<TextView>(R.id.tv_title).text.toString()
                intent.putExtra("title", title)
                startActivity(intent)
                finish()
            }
        }, 3000)
    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
            timer.cancel()
        }

    }

    /**
     * Cancels after the default back handling so a back press during the 3000 ms wait stops the
     * pending hand-off.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        timer.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

}
