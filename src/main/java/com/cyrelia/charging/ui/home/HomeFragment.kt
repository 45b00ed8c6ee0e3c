/*
 * The tools list drives both the grid labels and the activity each click opens. The screen then
 * asks the view model for banners and the ad switch with one parameter map. Results arrive through
 * live data observed for the view's lifetime: banners rebuild the image row, and the ad flag is
 * copied into the shared AdConfig.
 */
package com.cyrelia.charging.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyrelia.charging.R
import com.cyrelia.charging.ad.AdConfig
import com.cyrelia.charging.adpter.HomeAdpter
import com.cyrelia.charging.base.BaseModuleFragment
import com.cyrelia.charging.module.HomeData
import com.cyrelia.charging.module.ItemBean
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.viewmodule.HomeViewModule

/**
 * The home grid: each tool opens its screen with its name as "title"; the server's banners and ad switch load at start.
 */
class HomeFragment : BaseModuleFragment<HomeViewModule>() {
    /**
     * Each label is paired with the activity it opens; the grid shows the labels in this order, so
     * a grid position indexes this list directly.
     */
    private val tools = listOf(
        ItemBean("电池详情", R.drawable.home_battery_detail) to BatteryDetailActivity::class.java,
        ItemBean("电池监测", R.drawable.home_battery_monitor) to BatteryMonitoringActivity::class.java,
        ItemBean("电池保养", R.drawable.home_battery_save) to BatterySaveActivity::class.java,
        ItemBean("垃圾清理", R.drawable.home_clear) to ClearActivity::class.java,
        ItemBean("手机降温", R.drawable.home_phone_temp) to PhoneTemperatureActivity::class.java,
        ItemBean("病毒查杀", R.drawable.home_antivirus) to AntivirusActivity::class.java,
        ItemBean("省电优化", R.drawable.home_save_elect) to SaveElectricity::class.java
    )

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun viewModelClass(): Class<HomeViewModule> = HomeViewModule::class.java

    override fun initData() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_top))
        val adapter = HomeAdpter()
        adapter.setNewData(tools.map { it.first })
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(context, tools[position].second).putExtra("title", tools[position].first.text))
        }
        requireView().findViewById<RecyclerView>(R.id.rv_home).apply {
            // With three columns, the seven tools fill rows of three, three and one.
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
        }
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and a
        // recreated view does not get doubled observers.
        mViewModel.data.observe(viewLifecycleOwner, Observer { showBanners(it) })
        mViewModel.ad.observe(viewLifecycleOwner, Observer { AdConfig.getInstance().isShowAd = it.adEnable })
        // The same parameters go to both requests.
        val map = mapOf<String, Any>("appSource" to "jjql")
        mViewModel.getData(map)
        mViewModel.getAd(map)
    }

    private fun showBanners(banners: List<HomeData>) {
        val container = requireView().findViewById<LinearLayout>(R.id.ll_banner)
        // Cleared first, so a later emission replaces the banners instead of adding to them.
        container.removeAllViews()
        for (banner in banners) {
            val image = layoutInflater.inflate(R.layout.item_home_banner, container, false) as ImageView
            image.contentDescription = banner.title
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(banner.imgUrl).into(image)
            container.addView(image)
        }
    }
}
