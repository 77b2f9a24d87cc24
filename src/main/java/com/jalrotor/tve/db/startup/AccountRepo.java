/*
 * Keeps the one stored account row and its activation data in step with the server. createAccount
 * logs in with trimmed credentials, saves the row, pushes activation data into shared state, sets
 * analytics user properties and schedules a refresh five minutes before the activation times out.
 * When that timer fires, it either logs in again through refreshAccount or refreshes the token
 * through refreshVZToken, which schedules the next timer. isExpired and refreshVZToken read the
 * account from the mediator built by getLiveDataAccount, so they only see an account once that
 * mediator is observed.
 */
package com.jalrotor.tve.db.startup;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.VZTokenRefreshListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.connectivity.WanIpMonitor;
import com.jalrotor.tve.connectivity.account.AccountRequester;
import com.jalrotor.tve.connectivity.startup.ActivationRefresher;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.StoredCredentials;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.util.EmptyCompletableObserver;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class AccountRepo {
    private static final String TAG = AccountRepo.class.getName();
    private final AccountRequester accountRequester;
    private final ActivationRefresher accountRefresher;
    private VmsMobilityController vmsMobilityController;
    private final ConfigRepo configRepo;
    private final VmsBlackboard vmsBlackboard;
    private MediatorLiveData<Account> accountData;
    /**
     * The DAO source currently feeding accountData, kept so the next getLiveDataAccount call can
     * detach it before adding a new one.
     */
    private LiveData<Account> accountSource;
    /**
     * The pending timer from prepareForRefresh, touched only under this object's lock so that
     * disposing it and replacing it cannot interleave.
     */
    private Disposable refreshDisposable;
    /**
     * One-shot flag set by forceAccountToExpire and cleared by the first isExpired call that finds
     * an account, so only that one call reports a forced expiry.
     */
    private final AtomicBoolean forceExpire;

    public AccountRepo(ConfigRepo configRepo, AccountRequester accountRequester, ActivationRefresher accountRefresher, VmsMobilityController vmsMobilityController, VmsBlackboard vmsBlackboard) {
        this.accountRequester = accountRequester;
        this.accountRefresher = accountRefresher;
        this.vmsMobilityController = vmsMobilityController;
        this.configRepo = configRepo;
        this.vmsBlackboard = vmsBlackboard;
        accountData = new MediatorLiveData<>();
        forceExpire = new AtomicBoolean(false);
    }

    /**
     * Reads the row straight from the database on the calling thread, so it does not depend on the
     * mediator having been observed.
     */
    public Account getAccount () {
        return TveDB.getInstance().accountDao().getAccount();
    }

    /**
     * Each call replaces the previous DAO LiveData source of the shared mediator with one from the
     * current database, which TveDB.reset replaces at sign-out, and returns that one mediator.
     */
    public LiveData<Account> getLiveDataAccount() {
        LiveData<Account> account =  TveDB.getInstance().accountDao().getLiveAccount();
        if (accountSource != null) accountData.removeSource(accountSource);
        accountSource = account;
        accountData.addSource(account, new Observer<Account>() {
            @Override
            public void onChanged(Account account) {
                // The value reaches accountData only while accountData has an active observer,
                // because MediatorLiveData watches its sources only then.
                accountData.setValue(account);
            }
        });
        return accountData;
    }

    /**
     * Returns false only for a null observer, since accountData is assigned once in the
     * constructor.
     */
    public boolean removeObserver(Observer<Account> observer) {
        if(accountData == null || observer == null) return false;
        accountData.removeObserver(observer);
        return true;
    }

    public void reset() {
        synchronized (this) {
            // Cancelling first keeps a pending timer from later logging in or saving a token for
            // the account being removed.
            if (refreshDisposable != null) refreshDisposable.dispose();
        }
        deleteAccount();
    }

    /**
     * Logs in again with the stored decrypted credentials only when isExpired says so. The work
     * runs inline off the main thread, which includes threads with no Looper, and on the io
     * scheduler when called from the main thread.
     */
    public void refreshAccount() {
        Action doAction = new Action() {
            @Override
            public void run() throws Exception {
                if (!isExpired()) {
                    return;
                }
                String webUsername = StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED);
                String webPassword = StoredCredentials.getPassword(StoredCredentials.Flag.DECRYPTED);
                // The returned account is dropped here; a failed login is only logged, leaving the
                // old row and no new timer.
                createAccount(webUsername, webPassword);
            }
        };
        if(Looper.getMainLooper() != Looper.myLooper()) {
            try {
                doAction.run();
            } catch (Exception e) {
                MsvLog.e(TAG, e);
            }
        } else{
            Completable.fromAction(doAction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribeWith(new EmptyCompletableObserver());
        }
    }

    /**
     * Returns null if login throws FiOSServiceException, and nothing is saved in that case. If
     * processAccount throws after the save, the saved account is still returned, but analytics and
     * the refresh timer are skipped. The row is saved before the side effects so that observers
     * already see the new account.
     */
    public Account createAccount(final String webUsername, final String webPassword) {
        Account account = null;
        try {
            final String userName = StringUtils.trimToEmpty(webUsername);
            final String password = StringUtils.trimToEmpty(webPassword);
            account = accountRequester.login(userName, password);
            TveDB.getInstance().accountDao().saveAccount(account);
            processAccount(account);
            setFirebaseUserProperties(account);
            prepareForRefresh(account);
        } catch (FiOSServiceException e) {
            MsvLog.e(TAG, e);
        }
        return account;
    }

    private void deleteAccount() {
        TveDB.getInstance().accountDao().deleteAccount();
    }

    /**
     * A missing account counts as expired without consuming forceExpire, so a forced expiry stays
     * pending until an account exists. Once an account exists, compareAndSet lets exactly one
     * caller see the forced result.
     */
    private boolean isExpired() {
        if(accountData == null || accountData.getValue() == null) return true;
        if(forceExpire.compareAndSet(true, false) ) return  true;
        return accountData.getValue().getActivation().isExpired();
    }

    public void forceAccountToExpire() {
        forceExpire.set(true);
    }

    /**
     * Synchronized, and disposing the old timer first, so a new schedule replaces the earlier one.
     * The delay is the seconds until timeout minus 300: with 1800 seconds left, the check fires
     * after 1500 seconds on the computation scheduler and then moves to io.
     */
    private synchronized void prepareForRefresh(Account account) {
        if (refreshDisposable != null) refreshDisposable.dispose();
        refreshDisposable = Single.just(account)
            .delay(account.getActivation().getSecondsUntilTimeOut() - 60 * 5, TimeUnit.SECONDS, Schedulers.computation())
            .observeOn(Schedulers.io())
            .subscribeWith(new DisposableSingleObserver<Account>() {
                @Override
                public void onSuccess(@NonNull Account account) {
                    // Does a full login if the activation had already expired when the timer
                    // fired; otherwise it only refreshes the token, with no listener.
                    if(account.getActivation().isExpired()) {
                        refreshAccount();
                    } else{
                        refreshVZToken(null);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    MsvLog.e(TAG, e);
                }
            });
    }

    /**
     * Runs on io: it refreshes the token of the account currently held by accountData, then
     * applies, saves and reschedules it. Unlike createAccount, it processes the account before
     * saving it. The listener, if any, gets true with the activation status code, or false with an
     * error code.
     */
    public void refreshVZToken(VZTokenRefreshListener listener){
        EmptyCompletableObserver observer = new EmptyCompletableObserver();
        Single.fromCallable(new Callable<Account>() {
            @Override
            public Account call() throws Exception {
                try{
                    Account account = accountData.getValue();
                    account = accountRefresher.refreshToken(account);
                    processAccount(account);
                    TveDB.getInstance().accountDao().saveAccount(account);
                    prepareForRefresh(account);
                    return account;
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                    // Rethrown after logging so that onError still reports the failure to the
                    // listener.
                    throw e;
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribeWith(new DisposableSingleObserver<Account>() {
            @Override
            public void onSuccess(Account account) {
                if(listener!=null) {
                    listener.onVZTokenUpdate(true, account.getActivation().getStatusCode());
                }
            }

            @Override
            public void onError(Throwable e) {
                if(listener!=null) {
                    // Stays -1 when the error is not a FiOSServiceException or its code is not an
                    // integer: a code of "503" gives 503, while "E12" gives -1.
                    int errorCode = -1;
                    if(e instanceof FiOSServiceException) {
                        try {
                            errorCode = Integer.parseInt(((FiOSServiceException)e).getErrorCode());
                        } catch (Exception e1) {}
                    }
                    listener.onVZTokenUpdate(false, errorCode);
                }
            }
        });
    }

    /**
     * Any exception is logged and swallowed here, so analytics trouble does not stop createAccount
     * from scheduling the refresh.
     */
    private void setFirebaseUserProperties(Account accountObj) {
        try {
            FiOSEnvironment mEnviron = FiosTVApplication.getInstance()
                    .getFiosEnvironment();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(FiosTVApplication.getAppContext());
            mFirebaseAnalytics.setUserProperty("user_epg", accountObj.getActivation().getEpgRegion());
            mFirebaseAnalytics.setUserProperty("user_quantum", Boolean.toString(accountObj.getActivation().isQuantumUser()));
            mFirebaseAnalytics.setUserProperty("user_region", mEnviron.getHydraRegionIDVal());
            mFirebaseAnalytics.setUserProperty("user_status", accountObj.getActivation().getSubscriberStatus());
        } catch (Exception ex) {
            MsvLog.e(TAG, ex);
        }
    }

    /**
     * Sends the activation's WAN IP to WanIpMonitor and Blackboard and sets the streamable status
     * code. The code is "1" only when geo restriction is enabled, the device is out of home,
     * StreamPortal reports APR3, the VMS controller reports a quantum user and the account is
     * outside the US; every other case gives "0".
     */
    public void processAccount(final Account account) throws FiOSServiceException {
        MsvLog.d(TAG, "onPostExecute: Hydra response");
        WanIpMonitor.getInstance().setWanIp(account.getActivation().getWanIp());

        if (configRepo.getConfigProperties().getEnableGeoRestriction() && !account.getActivation().isDeviceInHome() && StreamPortal.isAppAPR3() && vmsMobilityController.isQuantumUser()) {
            if (account.isInUS()) {
                vmsBlackboard.setIsStreamableStatusCode("0");
            } else {
                vmsBlackboard.setIsStreamableStatusCode("1");
            }
        } else {
            vmsBlackboard.setIsStreamableStatusCode("0");
        }

        // The broadcast uses this class's isAppAPR3, which also counts enforced VMS, not the
        // StreamPortal check used above.
        if(configRepo.getConfigProperties().isQuantumFlowEnabledFromBootstrap() && isAppAPR3()){
            MsvLog.d("xmpp","Hydra responnse");
            CommonUtils.sendBroadcast(
                    FiosTVApplication.getAppContext(),
                    1, "com.jalrotor.appcollection.isappbackground.action.evt");
        }

        Blackboard.getInstance().setWanIp(account.getActivation().getWanIp());
        String dvrStbId = FiosTVApplication.getInstance().getPrefManager()
                .getDvrSelectedSTBId();
        // Stays -1 in the log when no DVR set-top box is selected.
        int provisionState = -1;
        if (dvrStbId != null) {
            provisionState = vmsMobilityController.getProvisioningState(dvrStbId);
        }
        MsvLog.prodLogging(TAG, "HydraAction response: InHome:"+account.getActivation().isDeviceInHome()+";Provision State:"+provisionState);

        MsvLog.prodLogging(TAG, "HydraAction responsIsQuantumUser:"+account.getActivation().isQuantumUser());
    }
    /**
     * Enforced VMS counts as APR3 whatever the "isappapr3" preference holds.
     */
    public boolean isAppAPR3() {
        if(vmsMobilityController.isEnforcedVms()) return true;
        return FiosTVApplication.getInstance().getPrefManager()
                .getBooleanPrefValue("isappapr3");
    }
}
