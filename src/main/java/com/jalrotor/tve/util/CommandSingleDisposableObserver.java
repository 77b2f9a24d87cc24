/*
 * Bridges an RxJava Single to a Command, reporting the single value as success or the failure as
 * an error.
 */
package com.jalrotor.tve.util;

import com.jalrotor.appcollection.command.Command;

import io.reactivex.observers.DisposableSingleObserver;

public class CommandSingleDisposableObserver<T> extends DisposableSingleObserver<T> {
    private Command command;

    public CommandSingleDisposableObserver(Command command) {
        this.command = command;
    }

    @Override
    public void onSuccess(T t) {
        // The value itself is ignored; only the fact of success reaches the command.
        command.notifySuccess();
    }

    @Override
    public void onError(Throwable e) {
        command.notifyError(e);
    }
}
