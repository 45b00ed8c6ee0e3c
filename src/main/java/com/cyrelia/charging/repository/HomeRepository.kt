/*
 * Two suspending calls through RetrofitHelper.api: banners come back as a HomeData list and the ad
 * setting as an AdEnableBean, each taken from apiData().
 */
package com.cyrelia.charging.repository

import com.cyrelia.charging.http.RetrofitHelper
import com.cyrelia.charging.module.AdEnableBean
import com.cyrelia.charging.module.HomeData

class HomeRepository {
   suspend fun getHomeBanner(map:Map<String,Any>):List<HomeData>{
       return RetrofitHelper.api.getBannerAsync(map).apiData()
   }

    suspend fun getAd(map:Map<String, Any>):AdEnableBean{
        return RetrofitHelper.api.getAdEnable(map).apiData()
    }
}
