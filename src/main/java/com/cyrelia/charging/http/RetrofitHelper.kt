/*
 * A singleton that owns one OkHttp client and a lazily built ApiService on top of it, using Gson
 * for JSON.
 */
package com.cyrelia.charging.http

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @Description 网络请求
 */
object RetrofitHelper {
    private const val BASE_URL = "https://203.0.113.10:8081/"

    private val okClient: OkHttpClient = run {
        // BODY level logs the headers and full bodies of every request and response.
        val logging:HttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        OkHttpClient()
            .newBuilder()
            .addInterceptor(logging)
            .build()
    }
    /**
     * The Retrofit instance is built once, on first access, and later reads reuse it.
     */
    val  api:ApiService by lazy {
        Retrofit.Builder()
            .client(okClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
