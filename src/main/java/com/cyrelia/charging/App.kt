package com.cyrelia.charging

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.cyrelia.charging.ad.TTAdManagerHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        TTAdManagerHolder.init(this)
    }
}
