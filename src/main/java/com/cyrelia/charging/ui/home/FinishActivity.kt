/*
 * Shows a done screen whose title comes from the tag extra, with a back arrow that closes it.
 */
package com.cyrelia.charging.ui.home

import android.widget.ImageView
import android.widget.TextView

import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.StatusBarUtil

/**
 * Says that the flow named by the "tag" extra is done: 0 clean, 2 antivirus, 3 save electricity, 4 cooling.
 */
class FinishActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_finish

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        // A missing extra reads as 0, and any value other than 2, 3 or 4, including 1, falls to
        // 垃圾清理. With tag 3 the two lines read 省电优化 and 省电优化已完成.
        val title = when (intent.getIntExtra("tag", 0)) {
            2 -> "病毒查杀"
            3 -> "省电优化"
            4 -> "手机降温"
            else -> "垃圾清理"
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_finish).text = "${title}已完成"
    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
