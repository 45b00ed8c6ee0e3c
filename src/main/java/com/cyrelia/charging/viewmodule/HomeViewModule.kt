/*
 * Loads home banner items and an ad setting from a lazily created repository and publishes each to
 * its own LiveData. Each method writes only its own field, so they can be called in any order.
 */
package com.cyrelia.charging.viewmodule

import androidx.lifecycle.MutableLiveData
import com.cyrelia.charging.base.BaseViewModule
import com.cyrelia.charging.module.AdEnableBean
import com.cyrelia.charging.module.HomeData
import com.cyrelia.charging.repository.HomeRepository

class HomeViewModule:BaseViewModule() {

    private val homeRepository:HomeRepository by lazy {
        HomeRepository()
    }

    val data = MutableLiveData<List<HomeData>>()
    val ad = MutableLiveData<AdEnableBean>()

    fun getData(map:Map<String,Any>){
        launch({
            val data = async {
                homeRepository.getHomeBanner(map)
            }.await()
            // The local val shadows the data property, so this@HomeViewModule is needed to reach
            // the LiveData.
            this@HomeViewModule.data.value = data
        },{})
    }

    fun getAd(map:Map<String,Any>){
        launch({
            val data = async {
                homeRepository.getAd(map)
            }.await()
            this@HomeViewModule.ad.value = data
        },{})
    }
}
