/*
 * The worker is enqueued as unique periodic work, and each run only starts ShakeDetectorService
 * through startAppService. processWork is separate: it fetches the network priority on the io
 * scheduler and hands the first item to AdsManager on the main thread. Until that happens, ads
 * based on actions are not counted.
 */
package com.vn.dorroto.screenoff.workers

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telladex.adsnetworkmodule.AdsManager
import com.telladex.adsnetworkmodule.apis.AdsApiService
import com.telladex.adsnetworkmodule.apis.AdsNetworkPriorityResponse
import com.vn.dorroto.lib.self.anothers.SingleDisposableObserver
import com.vn.dorroto.screenoff.MainApplication
import com.vn.dorroto.screenoff.ShakeDetectorService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Periodic work that keeps the shake service running.
 */
class MainWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        startAppService(Intent(applicationContext, ShakeDetectorService::class.java))
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "MainWorker"

        fun enqueueWork() {
            // 15 minutes is the shortest interval WorkManager accepts for periodic work.
            val request = PeriodicWorkRequest.Builder(MainWorker::class.java, 15, TimeUnit.MINUTES).build()
            // KEEP leaves an existing schedule untouched, so repeated calls do not restart the
            // period.
            WorkManager.getInstance(MainApplication.getApplication())
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        /**
         * Runs once per service start: refreshes the ads network priority from the ads API.
         */
        fun processWork(context: Context) {
            AdsApiService.apis()
                .getAdsNetworkPriority(context.packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleDisposableObserver<AdsNetworkPriorityResponse?>() {
                    override fun handleData(response: AdsNetworkPriorityResponse?) {
                        // Only the first priority is used. A null or empty answer keeps the
                        // current one, and errors are only printed by the observer.
                        response?.data?.firstOrNull()?.let { AdsManager.setNetworkPriority(it) }
                    }
                })
        }
    }
}

fun startAppService(intent: Intent) {
    val context = MainApplication.getApplication()
    // From Android 8, an app in the background must use startForegroundService, and the service
    // must then call startForeground soon after.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent)
    } else {
        context.startService(intent)
    }
}
