/*
 * Builds a Retrofit client for the AdsApis interface against SERVER_URL. Requests go through
 * OkHttp with full body logging, JSON is decoded with Gson, and calls can return RxJava 2 types.
 */
package com.telladex.adsnetworkmodule.apis

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Ads Api Service
 *
 */
object AdsApiService {
    // The system property "ads.server.url" points it at another server, e.g. a local one.
    private val SERVER_URL = System.getProperty("ads.server.url", "https://adsnetwork.example/common/apis/")
    /**
     * Each call builds a new interceptor, OkHttp client and Retrofit instance, so callers that
     * want one shared client must keep the returned AdsApis.
     */
    fun apis(): AdsApis {
        val interceptor = HttpLoggingInterceptor()
        // BODY level logs the headers and full bodies of every request and response.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
                .addInterceptor(interceptor).build()
        return Retrofit.Builder()
                .baseUrl(SERVER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AdsApis::class.java)
    }
}
