/*
 * Fetches an app list from the repository using the request map, inside the base view model's
 * launch helper, and publishes the awaited result through observable LiveData.
 */
package com.cyrelia.charging.viewmodule

import androidx.lifecycle.MutableLiveData
import com.cyrelia.charging.base.BaseViewModule
import com.cyrelia.charging.module.AppListBean
import com.cyrelia.charging.repository.InstallAppRepository

class InstallAppViewModel : BaseViewModule() {
    /**
     * Created lazily, so no repository exists until the first getApp call.
     */
    private val installAppRepository by lazy {
        InstallAppRepository()
    }

    val appList = MutableLiveData<AppListBean>()

    fun getApp(map:MutableMap<String,Any>){
        launch(block = {
            val result = async { installAppRepository.getApp(map) }
            appList.value = result.await()
        }, error = {

        })
    }
}
