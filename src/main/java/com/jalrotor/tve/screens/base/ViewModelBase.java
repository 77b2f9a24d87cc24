/*
 * Base for view models that need a host activity. bind stores the activity and its support
 * FragmentManager and then calls fetchData, so subclasses can use both while loading.
 * RefreshObserver is a DisposableObserver for those loads: it calls notifyChange when a stream
 * completes, ignores errors, and leaves onNext to each subclass.
 */
package com.jalrotor.tve.screens.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.observers.DisposableObserver;

abstract public class ViewModelBase extends ModelBase {

    protected FragmentActivity activity;
    protected FragmentManager fragmentManager;

    public void bind(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();

        // Runs only after both fields are set, so fetchData implementations can rely on them.
        fetchData();
    }

    abstract public void fetchData();

    @Override
    public abstract ViewModelBase fromBundle(Bundle bundle);

    /**
     * Declared as an inner class so it can call the enclosing model's notifyChange. An error ends
     * the stream without any refresh.
     */
    protected abstract class RefreshObserver<T> extends DisposableObserver<T> {

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
            notifyChange();
        }
    }
}
