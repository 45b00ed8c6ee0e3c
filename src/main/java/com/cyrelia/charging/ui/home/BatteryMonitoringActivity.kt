/*
 * Shows a battery status screen with a line chart of fixed sample values and a charging indicator
 * that follows the connection LiveData in BatteryViewModel. initData sets up the header, may show
 * a notice dialog, styles both chart axes, fills the chart through setData and then observes
 * connection events. Each event toggles the percentage block and the status text. The xAxis and
 * yAxis fields stay null until initData assigns them from the chart. setData is the only place
 * that writes chart data, and when data already exists it rewrites the first data set instead of
 * building a new one.
 */
package com.cyrelia.charging.ui.home

import android.graphics.DashPathEffect
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.cyrelia.charging.R
import com.cyrelia.charging.base.BaseActivity
import com.cyrelia.charging.config.AppConfig
import com.cyrelia.charging.utils.NotifaDialog
import com.cyrelia.charging.utils.StatusBarUtil
import com.cyrelia.charging.viewmodule.BatteryViewModel

class BatteryMonitoringActivity : BaseActivity() {
    /**
     * Hold the chart's axes after initData has configured them; both are null before that.
     */
    var xAxis: XAxis? = null
    var yAxis: YAxis? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_monitoring
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.white_back)
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.color_ffffff))
        // The title is read as a Serializable extra and shown through toString, so if the extra is
        // missing the title shows the text null instead of throwing.
        findViewById<TextView>(R.id.tv_title).text = intent.getSerializableExtra("title").toString()

        val model =
            ViewModelProviders.of(this).get(BatteryViewModel::class.java)

        val notifaDialog = NotifaDialog(this)
        // The notice dialog opens only when AppConfig.isShowNotice() returns false.
        if(!AppConfig.isShowNotice()){
            notifaDialog.show()
        }

        val chart = findViewById<LineChart>(R.id.chart)
        chart.description.isEnabled = false
        chart.setHighlightPerDragEnabled(false)

        xAxis = chart.xAxis
        xAxis?.apply {
            // Nine labels on an axis capped at 24, with data starting at 0, give roughly one label
            // every 3 units, which matches the spacing of the entries in setData.
            labelCount = 9
            axisMaximum = 24f
            setDrawAxisLine(true)
            setDrawGridLines(false)
            textColor = resources.getColor(R.color.color_66ffffff)
            position = XAxis.XAxisPosition.BOTTOM
        }



        yAxis = chart.axisLeft
        // Only the left axis draws labels, so its range alone sets the vertical scale.
        chart.axisRight.isEnabled = false
        // The left axis is pinned to 0 through 130, above the largest sample value of 80. Six
        // labels are requested without forcing, so the chart may pick a nearby count that keeps
        // round steps.
        yAxis?.apply {
            textColor = resources.getColor(R.color.color_66ffffff)
            setAxisMaxValue(130f)
            setDrawGridLines(false)

            setLabelCount(6, false)


            setDrawZeroLine(false)

            setAxisMinValue(0f)
            spaceTop = 20f
        }
        // Both fields were assigned from the chart just above, so the !! calls do not throw here.
        // Any limit lines are drawn under the data line.
        yAxis!!.setDrawLimitLinesBehindData(true)
        xAxis!!.setDrawLimitLinesBehindData(true)

        // Hides the legend swatch; the data set label is also empty.
        chart.legend.form = Legend.LegendForm.NONE

        setData()
        // When connected, the percentage block is shown with it.percent and the hint reads
        // "charging". Otherwise the block is hidden and the hint reads "good", while the old
        // percent text stays in the hidden view.
        model.batteryConnectEventMutableLiveData.observe(this, Observer {
            if (it.isConnected) {
                findViewById<LinearLayout>(R.id.ll_battery_size).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_battery_size).text =
                    it.percent.toString()
                findViewById<TextView>(R.id.tv_battery_hint).text = "充电中"
            } else {
                findViewById<LinearLayout>(R.id.ll_battery_size).visibility = View.GONE
                findViewById<TextView>(R.id.tv_battery_hint).text = "良好"
            }
        })
    }

    override fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }



    /**
     * Builds ten entries at x = 0, 3, ... 27 and either pushes them into the chart's existing
     * first data set or creates a styled, filled data set when the chart has no data yet, which is
     * the case on the call from initData.
     */
    private fun setData() {
        val values1 = ArrayList<Entry>()
        values1.add(Entry(0f, 23f))
        values1.add(Entry(3f, 20f))
        values1.add(Entry(6f, 24f))
        values1.add(Entry(9f, 50f))
        values1.add(Entry(12f, 53f))
        values1.add(Entry(15f, 48f))
        values1.add(Entry(18f, 71f))
        values1.add(Entry(21f, 80f))
        values1.add(Entry(24f, 45f))
        values1.add(Entry(27f, 36f))
        val chart = findViewById<LineChart>(R.id.chart)
        // Update path: after the entries are swapped, the set, the chart data and the chart are
        // each notified, so the ranges and the drawing are recomputed from the new values.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            set1.setValues(values1)
            set1.notifyDataSetChanged()
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type

            val set1 = LineDataSet(values1, "")
            set1.setDrawIcons(false)

            set1.color = resources.getColor(R.color.color_ffffff)
            set1.setCircleColor(resources.getColor(R.color.color_ffffff))
            set1.lineWidth = 1f
            set1.circleRadius = 2f
            set1.setDrawCircleHole(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.valueTextSize = 9f
            set1.setDrawFilled(true)


            // From API 18 the area under the line is filled with the fade_gray drawable; older
            // versions get a solid white fill instead.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val drawable = ContextCompat.getDrawable(this, R.drawable.fade_gray)
                set1.fillDrawable = drawable
            } else {
                set1.fillColor = resources.getColor(R.color.color_ffffff)
            }

            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the datasets

            // create a data object with the datasets
            val data = LineData(dataSets)
            // Point values are not printed on the chart, so valueTextSize only matters if this is
            // turned back on.
            data.setDrawValues(false)

            // set data
            chart.data = data
        }
    }
}
