/*
 * Helpers that run work on the Android main thread through RxJava, either right away or after a
 * delay, plus an API-level check.
 */
package com.telladex.adsnetworkmodule.utils

import android.os.Build
import com.vn.dorroto.lib.self.anothers.SingleDisposableObserver
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object AdsUtils {
    /**
     * The action is scheduled on the main thread rather than run inline, so it runs on that thread
     * whichever thread calls this.
     */
    fun post(runnable: () -> Unit) {
        Completable.fromAction(runnable)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun postDelay(runnable: () -> Unit, delayMillis: Long) {
        Observable.just(0)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .delay(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : SingleDisposableObserver<Int>() {
                override fun handleData(t: Int?) {
                    runnable()
                }
            })
    }

    /**
     * True on API 26 and above.
     */
    val isAndroid8AndLarger: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
