/*
 * Fragment that pads its top container for the status bar, calls StatusBarUtil.darkMode, and hosts
 * a NextBoxVideoFragment as a child.
 */
package com.cyrelia.charging.ui

import android.widget.FrameLayout
import com.rentenia.videosdk.fragment.NextBoxVideoFragment
import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseFragment
import com.cyrelia.charging.utils.StatusBarUtil

class TwoFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_two
    }

    override fun initData() {
        activity?.let {
            // The view must already exist, because view!! throws otherwise; all status bar styling
            // is skipped when no activity is attached.
            StatusBarUtil.setPaddingSmart(it,view!!.findViewById<FrameLayout>(R.id.fl_container))
            StatusBarUtil.darkMode(it)
        }
        // Hosts the video fragment in this fragment's own container, in place of any earlier one.
        childFragmentManager.beginTransaction().replace(R.id.contianer_video,NextBoxVideoFragment()).commit()


    }

    companion object {
        /**
         * Each read builds a new TwoFragment rather than returning a shared one.
         */
        val instance: TwoFragment
            get() = TwoFragment()
    }
}
