package com.cyrelia.charging.ui.mine

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrelia.charging.R
import com.cyrelia.charging.adpter.RecommendAdapter
import com.cyrelia.charging.base.BaseModuleActivity
import com.cyrelia.charging.module.AppListBean
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.viewmodule.InstallAppViewModel

import java.util.HashMap

/**
 * Lists recommended apps: initData sends a fixed query to the view model and binds a vertical
 * RecyclerView to the adapter. Each value that the view model's appList emits then replaces the
 * adapter's data. The observer is tied to this activity's lifecycle, so updates stop once the
 * activity is destroyed.
 */
class InstallAppActivity : BaseModuleActivity<InstallAppViewModel>() {

    val appAdpter = RecommendAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_install_app
    }

    override fun viewModelClass(): Class<InstallAppViewModel> {
        return InstallAppViewModel::class.java
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)

        findViewById<TextView>(R.id.tv_title).text = "装机必备"
        // Fixed query parameters handed to getApp; both values are strings even though the map
        // accepts any type.
        val map = HashMap<String, Any>()
        map["appSource"]="jjql"
        map["status"]="1"
        mViewModel.getApp(map)
        var layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_recomend).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_recomend).adapter = appAdpter
        mViewModel.appList.observe(this, Observer<AppListBean> {
            // A response with null rows leaves the current list untouched.
            it.rows?.let {
                appAdpter.setNewData(it)

            }
        })
    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
