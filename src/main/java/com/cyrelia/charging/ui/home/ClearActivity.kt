/*
 * Runs the first stage of the junk cleanup screen. It picks a random size and animates the size
 * text from 0 up to that size while a GIF plays. When the end callback of the text view fires, it
 * hands the same size to ClearTwoActivity and closes itself.
 */
package com.cyrelia.charging.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.ArithUtil
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.view.NumberAnimTextView

class ClearActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_clear
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "垃圾清理"

        // Math.random() lies in [0, 1), so suze lies in [1, 3). For example, 0.4 becomes 1.8.
        var suze = (Math.random() * 2) + 1

        findViewById<NumberAnimTextView>(R.id.tv_tata_size).apply {
            duration = 2000
            // The displayed target and the extra sent later both go through ArithUtil.round(suze,
            // 1), so the next screen starts from the value shown here.
            setNumberString("0", "${ArithUtil.round(suze, 1)}")
            setOnEndLisenter { startAnimatorTwo(suze) }
        }

        Glide.with(this).load(R.drawable.gif_clear).into(findViewById<ImageView>(R.id.iv_clear))

    }


    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * The size travels as a String extra named "size". This screen finishes right away, so going
     * back from the next screen does not return here.
     */
    private fun startAnimatorTwo(
        suze: Double
    ) {
        startActivity(Intent(this, ClearTwoActivity::class.java).apply {
            putExtra("size", ArithUtil.round(suze, 1).toString())
        })
        finish()
    }

}
