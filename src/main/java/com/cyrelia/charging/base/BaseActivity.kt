/*
 * Base screen for the app. On creation it applies ImmersionBar, locks portrait, and reports app
 * start to the push agent. It then inflates the layout that subclasses supply and calls initData,
 * then initLisenter. Resume and pause are forwarded to the analytics agent.
 */
package com.cyrelia.charging.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

abstract class BaseActivity : AppCompatActivity(){
    open fun getLayoutId(): Int {
        return 0
    }

    abstract fun initData()

    abstract fun initLisenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).init()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //注册App打开的回调
        PushAgent.getInstance(this).onAppStart()
        setContentView(getLayoutId())
        // initData runs after setContentView, so subclasses can find their views here.
        initData()
        initLisenter()
    }

    /**
     * Activity跳转
     *
     * @param jclazz 将要跳转的activity
     * @param bundle 需要携带的参数
     */
    fun startFromActivity(jclazz: Class<Any>, bundle: Bundle?, key: String) {
        val intent = Intent(this, jclazz)
        if (bundle != null) {
            // The bundle travels as one nested extra under key, so the target must read it with
            // getBundleExtra(key).
            intent.putExtra(key, bundle)
        }
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // This is paired with the onPause call below so that analytics can time each visit.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
