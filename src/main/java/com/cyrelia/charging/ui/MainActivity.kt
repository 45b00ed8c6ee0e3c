/*
 * Three tab labels switch one fragment container. select hides the fragment being shown, then
 * shows the target or, on its first selection, creates and adds it, so each tab's fragment keeps
 * its state while hidden.
 */
package com.cyrelia.charging.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.ui.home.HomeFragment
import com.cyrelia.charging.ui.mine.MineFragment

/**
 * The main screen: the home grid, video and mine tabs; each tab's fragment is made on its first selection.
 */
class MainActivity : BaseActivity() {
    private val tabs = intArrayOf(R.id.tab_home, R.id.tab_video, R.id.tab_mine)
    private val fragments = arrayOfNulls<Fragment>(tabs.size)
    /**
     * A value of -1 means no tab is shown yet.
     */
    private var current = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData() {
        select(0)
    }

    override fun initLisenter() {
        tabs.forEachIndexed { index, id ->
            findViewById<TextView>(id).setOnClickListener { select(index) }
        }
    }

    private fun select(index: Int) {
        // Tapping the current tab again does nothing.
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        // On the first call current is -1, so getOrNull gives null and nothing is hidden.
        fragments.getOrNull(current)?.let { transaction.hide(it) }
        val fragment = fragments[index]
        if (fragment == null) {
            fragments[index] = when (index) {
                0 -> HomeFragment()
                1 -> TwoFragment.instance
                else -> MineFragment.getInstance()
            }.also { transaction.add(R.id.fl_main, it) }
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        // Only the chosen tab label is marked selected.
        tabs.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
        current = index
    }
}
