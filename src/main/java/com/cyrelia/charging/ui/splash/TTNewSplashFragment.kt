/*
 * Requests a splash ad from the ad SDK, shows its view, and then hands control back to the host
 * activity through SplashCallBack, which onAttach requires. Once the SDK reports the ad as shown,
 * onADPresent starts a one-second countdown on mHandler that updates the skip label. Tapping skip,
 * the SDK's skip or time-over events, and the end of the countdown all lead to next(). Load
 * failures go to onNoAD. next() navigates with goMain only while canJump is true; onPause clears
 * canJump and onResume replays a jump that was requested in the meantime.
 */
package com.cyrelia.charging.ui.splash

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.cyrelia.charging.R
import com.cyrelia.charging.ad.TTAdManagerHolder

class TTNewSplashFragment : Fragment(), TTSplashAdListener {
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private var mListener: SplashCallBack? = null
    /**
     * True only after an ad view is in fl_container; onError sets it back to false, and the
     * countdown uses it to choose between onNoAD and next().
     */
    internal var mLoadAd = false
    private var adCode: String? = null
    /**
     * Seconds left on the countdown; onADPresent resets it to SPLASH_SHOW_TIME before starting the
     * countdown.
     */
    private var times = SPLASH_LOAD_TIME
    private var mTTAdNative: TTAdNative? = null
    /**
     * Start time of the request, which onNoAD uses to work out the minimum hold.
     */
    private var fetchSplashADTime: Long = 0
    var canJump = false
    /**
     * Used only for the delayed goMain in onNoAD, separately from mHandler; onDestroy clears both.
     */
    private val handler = Handler(Looper.getMainLooper())
    companion object {

        val TAG = TTNewSplashFragment::class.java.simpleName
        private const val SPLASH_AD_INFO = "splash_ad_code"
        private const val MSG_SPLASH_DOWN_COUNT = 1
        private const val SPLASH_SHOW_TIME = 5
        private const val SPLASH_LOAD_TIME = 3
        // Milliseconds.
        private const val minSplashTimeWhenNoAD = 2000
        private const val SKIP_TEXT = "点击跳过 %d"

        @JvmStatic
        fun newInstance(adcode: String?): TTNewSplashFragment {
            val fragment = TTNewSplashFragment()
            val args = Bundle()
            args.putString(SPLASH_AD_INFO, adcode)

            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : android.os.Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            if (msg.what == MSG_SPLASH_DOWN_COUNT) {
                val skip = requireView().findViewById<TextView>(R.id.tv_skip)
                // Trace with times = 5: the label shows 5, 4, 3, 2, 1 and 0 one second apart, then
                // the zero branch ends the countdown about five seconds after it started.
                skip.text = String.format(SKIP_TEXT, times)
                if (times <= 0) {
                    removeMessages(MSG_SPLASH_DOWN_COUNT)
                    if (!mLoadAd) {
                        onNoAD("加载超时了")
                    } else {
                        next()
                    }
                    return
                }
                times--
                sendEmptyMessageDelayed(MSG_SPLASH_DOWN_COUNT, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            adCode = it.getString(SPLASH_AD_INFO)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash_tt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        val mTvTimeSkip = requireView().findViewById<TextView>(R.id.tv_skip)
        mTvTimeSkip.visibility = View.GONE
        getAdData()
    }

    fun getAdData() {
        fetchSplashADTime = System.currentTimeMillis()
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this.activity)
        loadSplashAd()
    }

    private fun loadSplashAd() {
        val adSlot = AdSlot.Builder()
            .setCodeId(adCode)
            .setSupportDeepLink(false)
            .setImageAcceptedSize(1080, 1920) //期望图片的宽高
            .build()
        // The trailing 1500 is the load timeout in milliseconds passed to the SDK, after which
        // onTimeout fires.
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, message)
                mLoadAd = false
                onNoAD(message)
            }

            override fun onTimeout() {
                onNoAD("timeOut")
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                Log.d(TAG, "开屏广告请求成功")
                // The ad may arrive after the fragment is removed or its view destroyed, when there
                // is no view to attach it to.
                if (getView() == null) return
                //获取SDK渲染的开屏view
                val view = ad.splashView
                val mFlContainer = requireView().findViewById<FrameLayout>(R.id.fl_container)
                // Clears the container so only the new SDK view is in it.
                mFlContainer.removeAllViews() //添加到容器布局显示
                mFlContainer.addView(view)
                //设置不要让 SDK 进行自动倒计时和跳过的逻辑处理
                ad.setNotAllowSdkCountdown()
                // From here, mHandler rather than the SDK drives the countdown and the skip label.
                mLoadAd = true
                // Show starts the countdown, skip and time-over lead to next(), and a click does
                // nothing here.
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        onADClicked()
                    }

                    override fun onAdShow(view: View, type: Int) {
                        onADPresent()
                    }



                    override fun onAdSkip() {
                       next()

                    }

                    override fun onAdTimeOver() {
                        onADDismissed()

                    }
                })
                ad.setDownloadListener(object : TTAppDownloadListener {
                    // Each flag latches on the first matching callback, so repeats of that
                    // callback skip its block.
                    var reportDownload = false
                    var reportInstall = false
                    override fun onIdle() {}
                    override fun onDownloadActive(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {

                    }

                    override fun onDownloadPaused(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {

                    }

                    override fun onDownloadFailed(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                    }

                    override fun onDownloadFinished(
                        totalBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                        if (!reportDownload) {
                            reportDownload = true

                        }
                    }

                    override fun onInstalled(fileName: String, appName: String) {
                        if (!reportInstall) {
                            reportInstall = true

                        }
                    }
                })
            }
        }, 1500)
    }

    private var mReportShow = false
    override fun onADPresent() {
        // Removing any pending tick first keeps a second onAdShow from running two countdowns at
        // double speed.
        mHandler.removeMessages(MSG_SPLASH_DOWN_COUNT)
        times = SPLASH_SHOW_TIME
        mHandler.sendEmptyMessage(MSG_SPLASH_DOWN_COUNT)
        requireView().findViewById<TextView>(R.id.tv_skip).visibility = View.VISIBLE
        // Tapping the skip label ends the ad the same way as the SDK's time-over event.
        requireView().findViewById<TextView>(R.id.tv_skip).setOnClickListener { onADDismissed() }
        requireView().findViewById<ImageView>(R.id.iv_hold).visibility = View.GONE
        mListener?.onLoadSuccess(adCode)
        if (!mReportShow) {
            mReportShow = true

        }
    }

    override fun onADDismissed() {
        next()
    }

    override fun onADClicked() {
    }

    /**
     * With a listener attached, the countdown stops and the activity decides what to do through
     * onLoadFail. Otherwise the delay is the full 2000 ms, not the remainder: a failure after 800
     * ms waits 2000 ms more, and one after 2500 ms posts at once.
     */
    override fun onNoAD(errorMsg: String) {
        if (mListener != null) {
            mHandler.removeMessages(MSG_SPLASH_DOWN_COUNT)
            mListener!!.onLoadFail(adCode, errorMsg)
        } else {
            var delay = 0L
            val duration = System.currentTimeMillis() - fetchSplashADTime
            if (duration <= minSplashTimeWhenNoAD.toLong()) {
                delay = minSplashTimeWhenNoAD.toLong()
            }
            handler.postDelayed(object : Runnable {
                override fun run() {
                    mListener?.goMain()
                }
            }, delay)
        }
    }

    /**
     * If the fragment is paused, this only sets canJump, and the next onResume calls it again to
     * navigate.
     */
    internal fun next() {
        if (canJump) {
            mListener?.goMain()
        } else {
            canJump = true
        }
    }

    override fun onADExposure() {}
    override fun onADTick(millisUntilFinished: Long) {}
    override fun onPause() {
        super.onPause()
        // While paused, jumps are deferred. For example, if the user taps the ad and leaves, the
        // countdown's next() only re-arms canJump.
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        // Replays a jump requested while paused; then canJump is set so a later next() navigates
        // at once.
        if (canJump) {
            next()
        }
        canJump = true
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Drops pending countdown ticks and the delayed goMain so neither runs after destroy.
            handler.removeCallbacksAndMessages(null)
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement SplashCallBack fails at once with a RuntimeException.
        mListener = if (context is SplashCallBack) {
            context
        } else {
            throw RuntimeException(
                context.toString() + " must implement SplashCallBack"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }
}
