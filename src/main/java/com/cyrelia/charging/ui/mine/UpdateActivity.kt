/*
 * Shows the check-update screen: it pads the top bar below the status bar, sets dark status-bar
 * mode and the title, and closes when back is tapped.
 */
package com.cyrelia.charging.ui.mine

import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_update.*

class UpdateActivity : BaseActivity() {
    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        tv_title.text="检查更新"
    }

    override fun initLisenter() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update
    }
}
