/*
 * Fetches an address string from the lookup URL in the "IP_LOOKUP" session config, caches it, and
 * reacts when a later fetch returns something different. newInstance creates one shared instance,
 * and getInstance and getWanIp read it. initializeWanIp seeds the cache. check compares a fresh
 * fetch with the cache and, on a difference, updates it, forces the account to expire and refresh,
 * and tells the listener on the main thread. Every fetch runs on the IO scheduler, so the cached
 * field is written from background threads.
 */
package com.jalrotor.tve.connectivity;

import com.jalrotor.appcollection.utils.common.WANIPChangeListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.db.startup.AccountRepo;
import com.jalrotor.tve.global.session.Session;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

public class WanIpMonitor extends BaseRequester {
    public static final String TAG = WanIpMonitor.class.getName();

    /**
     * Set by the first newInstance call and null until then, so getInstance and getWanIp return
     * null before it.
     */
    private static WanIpMonitor instance;
    private final AccountRepo accountRepo;
    /**
     * Null until the first successful lookup; written from IO-thread observer callbacks.
     */
    private String wanIp;

    private WanIpMonitor(AccountRepo accountRepo) {
        this.accountRepo = accountRepo;
    }

    /**
     * Only the first call's repository is kept; later calls ignore their argument and return the
     * existing instance.
     */
    public static WanIpMonitor newInstance(AccountRepo accountRepo) {
        if (instance == null) {
            instance = new WanIpMonitor(accountRepo);
        }
        return instance;
    }

    public static WanIpMonitor getInstance() {
        return instance;
    }

    public static String getWanIp() {
        return instance == null ? null : instance.wanIp;
    }

    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }

    /**
     * Returns at once and fills the cache later on success; a failure is only logged and leaves
     * the previous value.
     */
    public void initializeWanIp() {
        lookUpWanIpInBackground(new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(@NonNull String wanIp) {
                WanIpMonitor.this.wanIp = wanIp;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                MsvLog.e(TAG, e);
            }
        });
    }

    public void check(final WANIPChangeListener listener) {
        // With no cached value there is nothing to compare, so this call only seeds the cache and
        // the listener is not called.
        if (StringUtils.isEmpty(wanIp)) {
            initializeWanIp();
            return;
        }
        lookUpWanIpInBackground(new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(@NonNull String newWanIp) {
                // StringUtils.equals is null-safe, so an identical address ends the check with no
                // side effects.
                if (StringUtils.equals(wanIp, newWanIp)) {
                    return;
                }
                wanIp = newWanIp;
                accountRepo.forceAccountToExpire();
                accountRepo.refreshAccount();
                // The listener is posted to the main thread because this callback runs on an IO
                // thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWANIPChange(newWanIp);
                    }
                });
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    private String lookUpWanIp() throws FiOSServiceException {
        final HttpUrl url = HttpUrl.parse(Session.getConfig("IP_LOOKUP"));
        // The whole string that get returns is used as the address, unparsed.
        String wanIp = get(url);

        MsvLog.d(TAG, "wan ip: " + wanIp);
        return wanIp;
    }

    /**
     * Both subscription and observation use the IO scheduler, so callbacks never run on the main
     * thread; the Disposable from subscribeWith is not kept.
     */
    private void lookUpWanIpInBackground(final DisposableSingleObserver<String> observer) {
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return lookUpWanIp();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(observer);
    }
}
