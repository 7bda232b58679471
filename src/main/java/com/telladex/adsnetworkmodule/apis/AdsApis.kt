/*
 * Retrofit endpoints for the native ad and the network priority. Each sends the package name and
 * returns an RxJava Observable.
 */
package com.telladex.adsnetworkmodule.apis

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface AdsApis {
    @GET("ads/native")
    fun getNativeAd(@Query("packageName") packageName: String): Observable<AdsNativeResponse>

    @GET("ads/priority")
    fun getAdsNetworkPriority(@Query("packageName") packageName: String): Observable<AdsNetworkPriorityResponse>
}
