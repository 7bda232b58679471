/*
 * Wraps an observable so its subscription work runs on the RxJava IO scheduler and its results are
 * delivered on the Android main thread.
 */
package com.vn.dorroto.lib.self.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    public static <T> Observable<T> ioAndMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
