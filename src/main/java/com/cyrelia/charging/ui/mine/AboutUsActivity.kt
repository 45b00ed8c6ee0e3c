/*
 * Plain about screen: applies StatusBarUtil's padding and dark mode, sets its title and closes on
 * the back arrow.
 */
package com.cyrelia.charging.ui.mine

import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        tv_title.text = "关于我们"
    }

    override fun initLisenter() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
