/*
 * Suspending wrapper that returns apiData() of RetrofitHelper.api.getApp for the given map.
 */
package com.cyrelia.charging.repository

import com.cyrelia.charging.http.RetrofitHelper

class InstallAppRepository {
     suspend fun getApp(map:MutableMap<String,Any>) = RetrofitHelper.api.getApp(map).apiData()
}
