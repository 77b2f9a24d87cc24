/*
 * Observes a Completable and ignores both completion and errors, for work whose outcome needs no
 * handling.
 */
package com.jalrotor.tve.util;

import io.reactivex.observers.DisposableCompletableObserver;

public class EmptyCompletableObserver extends DisposableCompletableObserver {

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
