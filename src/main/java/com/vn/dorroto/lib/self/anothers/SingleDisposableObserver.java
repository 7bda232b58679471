package com.vn.dorroto.lib.self.anothers;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer that hands each item to handleData and only logs errors; it disposes itself when the
 * stream ends.
 */
public abstract class SingleDisposableObserver<T> extends DisposableObserver<T> {
    public abstract void handleData(T t);

    @Override
    public void onNext(T t) {
        handleData(t);
    }

    @Override
    public void onError(Throwable e) {
        // Errors end the stream without reaching the caller; handleData simply runs no more.
        e.printStackTrace();
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
