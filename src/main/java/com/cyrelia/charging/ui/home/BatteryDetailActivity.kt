/*
 * Shows a battery detail screen with four kinds of data: the charge percent from
 * BatteryViewModel's LiveData, per-use times drawn at random from ranges chosen by that percent,
 * voltage and temperature read from the battery broadcast, and a bar chart of nine points.
 * initData wires the observer, registers voltReceiver, configures the chart axes and then calls
 * setData. onDestroy undoes the registration. xAxis and yAxis are assigned inside initData and
 * dereferenced with !! a few lines later, so those assignments must stay ahead of that use.
 * initLisenter handles back navigation and opens or closes the expandable section.
 */
package com.cyrelia.charging.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.module.BatteryChangeEvent
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.utils.TimeUtils
import com.cyrelia.charging.view.UMExpandLayout
import com.cyrelia.charging.viewmodule.BatteryViewModel

class BatteryDetailActivity : BaseActivity() {
    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.white_back)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.color_ffffff))
        findViewById<UMExpandLayout>(R.id.setting_about_content).initExpand(true)
        var batteryViewModel: BatteryViewModel? = null
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // and its LiveData survive a configuration change.
        batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // The lifecycle-bound observer only fires while the activity is at least started and is
        // removed on destroy. Each new event rewrites every text field below.
        batteryViewModel?.batteryChangeEventMutableLiveData?.observe(this, Observer<BatteryChangeEvent> { batteryChangeEvent ->
            findViewById<TextView>(R.id.tv_batter_precent).setText("${batteryChangeEvent.percent}")
            // The ranges do not overlap, so branch order does not matter. A percent of 0 or above
            // 100 matches no branch and leaves the time fields unchanged. For example, 45 falls in
            // 40..59, so phone, dj and music each get a value drawn from 480..600.
            when (batteryChangeEvent.percent) {
                in 20..39 -> {
                    // Each getTimeOne call draws its own random value, so fields sharing a range
                    // can still show different numbers.
                    findViewById<TextView>(R.id.tv_phone).setText("${getTimeOne(240, 380)}")
                    findViewById<TextView>(R.id.tv_dj).setText("${getTimeOne(240, 380)}")
                    findViewById<TextView>(R.id.tv_music).setText("${getTimeOne(240, 380)}")
                    findViewById<TextView>(R.id.tv_video).setText("${getTimeOne(60, 150)}")
                    findViewById<TextView>(R.id.tv_game).setText("${getTimeOne(60, 150)}")
                }
                in 40..59 -> {
                    findViewById<TextView>(R.id.tv_phone).setText("${getTimeOne(480, 600)}")
                    findViewById<TextView>(R.id.tv_dj).setText("${getTimeOne(480, 600)}")
                    findViewById<TextView>(R.id.tv_music).setText("${getTimeOne(480, 600)}")
                    findViewById<TextView>(R.id.tv_video).setText("${getTimeOne(160, 210)}")
                    findViewById<TextView>(R.id.tv_game).setText("${getTimeOne(160, 210)}")
                }
                in 60..79 -> {
                    findViewById<TextView>(R.id.tv_phone).setText("${getTimeOne(540, 680)}")
                    findViewById<TextView>(R.id.tv_dj).setText("${getTimeOne(540, 680)}")
                    findViewById<TextView>(R.id.tv_music).setText("${getTimeOne(540, 680)}")
                    findViewById<TextView>(R.id.tv_video).setText("${getTimeOne(210, 270)}")
                    findViewById<TextView>(R.id.tv_game).setText("${getTimeOne(210, 270)}")
                }
                in 80..100 -> {
                    findViewById<TextView>(R.id.tv_phone).setText("${getTimeOne(600, 750)}")
                    findViewById<TextView>(R.id.tv_dj).setText("${getTimeOne(600, 750)}")
                    findViewById<TextView>(R.id.tv_music).setText("${getTimeOne(550, 700)}")
                    findViewById<TextView>(R.id.tv_video).setText("${getTimeOne(250, 300)}")
                    findViewById<TextView>(R.id.tv_game).setText("${getTimeOne(250, 300)}")
                }
                in 1..19 -> {
                    findViewById<TextView>(R.id.tv_phone).setText("${getTimeOne(0, 120)}")
                    findViewById<TextView>(R.id.tv_dj).setText("${getTimeOne(0, 120)}")
                    findViewById<TextView>(R.id.tv_music).setText("${getTimeOne(0, 120)}")
                    findViewById<TextView>(R.id.tv_video).setText("${getTimeOne(0, 60)}")
                    findViewById<TextView>(R.id.tv_game).setText("${getTimeOne(0, 60)}")
                }
            }
        })



        val VoltOrTempFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the voltage and temperature fields are
        // filled once right after registering, before any new battery change happens. The receiver
        // is unregistered in onDestroy.
        registerReceiver(voltReceiver, VoltOrTempFilter)

        val chart = findViewById<BarChart>(R.id.chart)
        chart.description.isEnabled = false


        chart.isHighlightPerDragEnabled = false
        // The axis is kept in a field so the limit-line setting further down can reach it.
        xAxis = chart.xAxis
        xAxis?.apply {
            this.labelCount = 9
            this.mAxisMinimum = 0f
            this.setDrawAxisLine(true)
            this.setDrawGridLines(false)
            this.setTextColor(resources.getColor(R.color.color_66ffffff))//设置字体颜色
            this.position = XAxis.XAxisPosition.BOTTOM//设置x轴显示在底部
        }

        // tv_dj_uses stays a fixed placeholder. The other four draw a new random share each time
        // the screen is created.
        findViewById<TextView>(R.id.tv_dj_uses).setText("-- %")
        findViewById<TextView>(R.id.tv_phone_uses).setText("${(1..5).random()}  %")
        findViewById<TextView>(R.id.tv_music_uses).setText("${(1..10).random()} %")
        findViewById<TextView>(R.id.tv_video_uses).setText("${(1..20).random()} %")
        findViewById<TextView>(R.id.tv_game_uses).setText("${(1..30).random()} %")
        // The left axis is kept in a field for the same reason as xAxis.
        yAxis = chart.axisLeft
        val rightAxis: YAxis = chart.axisRight
        // disable the right y-axis
        rightAxis.isEnabled = false
        yAxis?.let {
            // 设置Y轴字体颜色
            it.textColor = resources.getColor(R.color.color_66ffffff)
            // A fixed maximum of 130 keeps the scale stable across random draws and leaves
            // headroom above the tallest fixed bar, 94.
            it.setAxisMaxValue(130f)
            it.setDrawGridLines(false)
            it.setLabelCount(6, false)
            it.setDrawZeroLine(false)
            it.setAxisMinValue(0f)
            it.spaceTop = 20f
        }
        yAxis!!.setDrawLimitLinesBehindData(true)
        xAxis!!.setDrawLimitLinesBehindData(true)
        val l = chart.legend
        // With no legend form and an empty dataset label, the legend shows nothing.
        l.form = Legend.LegendForm.NONE
        setData()
    }

    /**
     * Picks a uniformly random integer in a..b, both ends included, and passes it to TimeUtils.cal
     * for display.
     */
    private fun getTimeOne(a: Int, b: Int): String = TimeUtils.cal((a..b).random())

    private val voltReceiver = VoltBroadcastReceiver()

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(voltReceiver)
    }

    var xAxis: XAxis? = null
    var yAxis: YAxis? = null

    /**
     * Builds nine bar entries, some fixed and some random. If the chart already has a dataset, it
     * swaps that dataset's values in place and keeps its styling. Otherwise it creates and styles
     * a new dataset.
     */
    private fun setData() {

        val values = ArrayList<BarEntry>()

        // Bars sit at x = 1 and then every 3 from 3 to 24. With barWidth 2 the bars from 3 onward
        // leave a gap of 1 unit, while the bars at 1 and 3 touch, spanning 0..2 and 2..4.
        values.add(BarEntry(1f,0f))
        values.add(BarEntry(3f,(13..35).random().toFloat()))
        values.add(BarEntry(6f,78f))
        values.add(BarEntry(9f,45f))
        values.add(BarEntry(12f,(20..40).random().toFloat()))
        values.add(BarEntry(15f,94f))
        values.add(BarEntry(18f,(23..50).random().toFloat()))
        values.add(BarEntry(21f,43f))
        values.add(BarEntry(24f,21f))


        // On the first call from initData the chart has no data yet, so the else branch runs.
        if(findViewById<BarChart>(R.id.chart).data != null &&
                findViewById<BarChart>(R.id.chart).data.dataSetCount > 0) {
            var set1: BarDataSet
            set1 = findViewById<BarChart>(R.id.chart).data.getDataSetByIndex(0) as BarDataSet
            // Replacing the values needs the three notify calls that follow, in order from dataset
            // to data to chart, so the cached ranges are recomputed before the next draw.
            set1.values = values
            set1.notifyDataSetChanged()
            findViewById<BarChart>(R.id.chart).data.notifyDataChanged()
            findViewById<BarChart>(R.id.chart).notifyDataSetChanged()
        } else {
            var set1: BarDataSet
            set1 = BarDataSet(values, "")
            set1.color = Color.parseColor("#40BDC3")

            val dataSets = java.util.ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            // Bar width is measured in x-axis units, not pixels.
            data.barWidth = 2f
            data.setDrawValues(false)
            findViewById<BarChart>(R.id.chart).setData(data)
        }


    }
    inner class VoltBroadcastReceiver : BroadcastReceiver() {

        /**
         * EXTRA_VOLTAGE is in millivolts and EXTRA_TEMPERATURE is in tenths of a degree Celsius.
         * Integer division truncates both, so 4350 becomes 4 and 312 becomes 31. A missing extra
         * falls back to 0. A null intent throws at the !!.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            // 获取当前电压和温度
            val volt: Int = intent!!.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000
            val temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
            findViewById<TextView>(R.id.tv_dy).setText("$volt")
            findViewById<TextView>(R.id.tv_wd).setText("$temp")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_battery_detail

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_type).setOnClickListener {
            // Toggles the section based on its current state, so repeated taps alternate between
            // collapse and expand.
            if(findViewById<UMExpandLayout>(R.id.setting_about_content).isExpand){
                findViewById<UMExpandLayout>(R.id.setting_about_content).collapse()
            }else{
                findViewById<UMExpandLayout>(R.id.setting_about_content).expand()
            }
        }
    }
}
