/*
 * Bridges an RxJava stream to a Command: every emitted item reports success, an error reports that
 * error, and completion disposes the observer.
 */
package com.jalrotor.tve.util;

import com.jalrotor.appcollection.command.Command;

import io.reactivex.observers.DisposableObserver;

public class CommandDisposableObserver<T> extends DisposableObserver<T> {

    private Command command;

    public CommandDisposableObserver(Command command) {
        this.command = command;
    }

    @Override
    public void onNext(T t) {
        // Success is reported once per item, so a stream of three items notifies the command three
        // times.
        command.notifySuccess();
    }

    @Override
    public void onError(Throwable e) {
        command.notifyError(e);
    }

    @Override
    public void onComplete() {
        dispose();
    }

}
