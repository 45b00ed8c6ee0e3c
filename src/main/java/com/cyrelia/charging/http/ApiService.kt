/*
 * Declares suspend Retrofit endpoints. Each takes a parameter map, which is sent as form fields
 * for POST and as a query string for GET. Each returns an ApiResult that callers unwrap with
 * apiData.
 */
package com.cyrelia.charging.http

import com.cyrelia.charging.module.AdEnableBean
import com.cyrelia.charging.module.AppListBean
import com.cyrelia.charging.module.HomeData
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * This keeps the Map<String,Any> parameter types free of wildcards so Retrofit accepts them.
 */
@JvmSuppressWildcards
interface ApiService {
    @FormUrlEncoded
    @POST("banner/list")
    suspend fun getBannerAsync(@FieldMap map: Map<String,Any>):ApiResult<List<HomeData>>

    @GET("configInfo/list")
    suspend fun getAdEnable(@QueryMap map: Map<String,Any>):ApiResult<AdEnableBean>

    @GET("appRecommend/list")
    suspend fun getApp(@QueryMap map: Map<String,Any>):ApiResult<AppListBean>

    @FormUrlEncoded
    @POST("feedback")
    suspend fun getFeedResult(@FieldMap map: Map<String,Any>):ApiResult<String>
}
