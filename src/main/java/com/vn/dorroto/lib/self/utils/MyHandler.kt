/*
 * Runs callbacks on the Android main thread or the RxJava io scheduler, either at once or after a
 * delay, by subscribing to a one-item Observable. Every subscription goes into one shared
 * CompositeDisposable, so clearAll cancels whatever has not yet run, and the post methods still
 * work afterwards.
 */
package com.vn.dorroto.lib.self.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MyHandler{
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    fun postOnMain(block: () -> Unit){
        val disposable =
            Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    block()
                }
        this.compositeDisposable?.add(disposable)
    }

    fun postOnBackground(block: () -> Unit){
        val disposable =
            Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {
                    block()
                }
        this.compositeDisposable?.add(disposable)
    }

    fun postDelayedOnMain(block: () -> Unit, milliSecs: Long){
        val disposable =
            Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(milliSecs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    block()
                }
        this.compositeDisposable?.add(disposable)
    }

    fun postDelayedOnBackground(block: () -> Unit, milliSecs: Long){
        val disposable =
            Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .delay(milliSecs, TimeUnit.MILLISECONDS)
                .subscribe {
                    block()
                }
        this.compositeDisposable?.add(disposable)
    }

    fun clearAll(){
        this.compositeDisposable?.dispose()
        // A disposed CompositeDisposable disposes anything added later, so later posts need this
        // fresh one to run at all.
        this.compositeDisposable = CompositeDisposable()
    }

}
