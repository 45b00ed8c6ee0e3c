/*
 * The submit button trims the typed text and hands it to the view model under the key content.
 * Whatever the view model posts to feedbackResult is shown under the form.
 */
package com.cyrelia.charging.ui.mine

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseModuleActivity
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.viewmodule.FeedbackViewModel

import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * Sends the user's text to the server's feedback endpoint and shows the server's answer.
 */
class FeedbackActivity : BaseModuleActivity<FeedbackViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun viewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        tv_title.text = "意见反馈"
        // Observed with the activity as owner, so updates stop once it is destroyed.
        mViewModel.feedbackResult.observe(this, Observer<String> {
            tv_feedback_result.text = it
        })
    }

    override fun initLisenter() {
        iv_back.setOnClickListener { finish() }
        tv_submit.setOnClickListener {
            val content = et_feedback.text.toString().trim()
            // Empty or whitespace-only text only shows a toast, and nothing is sent.
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            // Each tap builds a new one-entry map from the trimmed text.
            mViewModel.getResult(mutableMapOf<String, Any>("content" to content))
        }
    }
}
