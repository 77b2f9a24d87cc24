/*
 * Drives app startup as a series of stages, then turns a signed-in account into loaded session
 * data. stagedLaunch runs only the first stage whose completion flag is still false, so the
 * startup screen calls it again and again and acts on the returned Check. Stage zero loads config
 * and sets up DRM, stage one gets permissions and EULA acceptance, stage two looks for a stored
 * unexpired account, and the final stage logs in or shows the login screen. login creates the
 * account and hands it to the startup screen's account observer, and onAccount then loads the
 * session's data off the main thread. The constructor registers the instance with Session, which
 * reads its repositories directly, and reset clears the flags so the stages can run again.
 */
package com.jalrotor.tve.global.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MediaLibUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.connectivity.epg.ChannelRepo;
import com.jalrotor.tve.connectivity.live.WatchNowCache;
import com.jalrotor.tve.connectivity.startup.CoachmarkConfigRequester;
import com.jalrotor.tve.connectivity.startup.MainMenuListLoader;
import com.jalrotor.tve.connectivity.video.vod.VODGenreRequest;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.db.startup.AccountRepo;
import com.jalrotor.tve.db.startup.ConfigRepo;
import com.jalrotor.tve.global.ErrorAdvisor;
import com.jalrotor.tve.screens.startup.ActivityStartup;
import com.jalrotor.tve.screens.startup.EulaDialog;
import com.jalrotor.tve.util.EUMCache;
import com.jalrotor.tve.util.EmptyCompletableObserver;
import com.jalrotor.tve.util.Permissions;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class Preflight {

    /**
     * Result of one launch step: GO comes back when a stage finished or can simply be run again,
     * PAUSE when it waits on a dialog, the login screen or an asynchronous login, and STOP once
     * every stage has run or when stage two finds a usable stored account.
     */
    public enum Check {
        GO,
        PAUSE,
        STOP
    }

    private static final String TAG = Preflight.class.getCanonicalName();

    /**
     * Package-private so that Session can reach these components through its static Preflight
     * reference.
     */
    final CoachmarkConfigRequester coachmarkConfigRequester;
    final ConfigRepo configRepo;
    final AccountRepo accountRepo;
    final StreamPortal streamPortal;
    private ConfigProperties configProperties;
    /**
     * Written by stageTwo when a stored account is still valid, and by login on each attempt,
     * including null when createAccount returns null; getAccount returns it.
     */
    private Account account;

    /**
     * Once a permission request returns false, later runs of stage one skip the request and go
     * straight to the EULA step; reset leaves this flag as it is.
     */
    private boolean permissionsQueried = false;
    /**
     * Set before the asynchronous registration starts, so repeated calls register only once; it
     * stays true even if registration fails, until reset clears it.
     */
    private boolean secureMediaRegistered;

    public boolean isSecureMediaRegistered() {
        return secureMediaRegistered;
    }

    private final VmsMobilityController vmsMobilityController;

    private final ChannelRepo channelRepo;

    private final VmsBlackboard vmsBlackboard;

    /**
     * Completion flags that stagedLaunch checks in order; each stage sets its own, and reset
     * clears all four.
     */
    private boolean stageZeroComplete = false;
    private boolean stageOneComplete = false;
    private boolean stageTwoComplete = false;
    private boolean finalStageComplete = false;

    public Preflight(
            ConfigRepo configRepo,
            CoachmarkConfigRequester coachmarkConfigRequester,
            StreamPortal streamPortal,
            AccountRepo accountRepo,
            VmsMobilityController vmsMobilityController,
            VmsBlackboard vmsBlackboard,
            ChannelRepo channelRepo
    ) {
        this.configRepo = configRepo;
        this.coachmarkConfigRequester = coachmarkConfigRequester;
        this.streamPortal = streamPortal;
        this.accountRepo = accountRepo;
        this.vmsMobilityController = vmsMobilityController;
        this.vmsBlackboard = vmsBlackboard;
        this.channelRepo = channelRepo;

        // Session's static accessors go through the most recently constructed Preflight.
        Session.setPreflight(this);
    }

    /**
     * Runs exactly one stage per call, the first one not yet complete. Example: on a fresh
     * instance the first call runs stageZero and returns GO, and the second runs stageOne; once
     * finalStage has run, further calls return STOP and do nothing.
     */
    public Check stagedLaunch(ActivityStartup started) {
        Check check = Check.GO;
        if(!isStageZeroComplete())
            check = stageZero(started);
        else if(!isStageOneComplete())
            check = stageOne(started);
        else if(!isStageTwoComplete())
            check = stageTwo(started);
        else if(!isFinalStageComplete())
            check = finalStage(started);
        else
            check = Check.STOP;
        return check;
    }

    /**
     * Always completes and returns GO: it loads the config properties, generates a token from the
     * app context and stores it, creates the DRM manager, and touches the EUMCache singleton so
     * that it exists before the later stages run.
     */
    public Check stageZero(ActivityStartup started) {
        configProperties = configRepo.loadConfigProperties();
        CommonUtils.setToken(CommonUtils.generateToken(FiosTVApplication.getAppContext()));
        SMDRMManager.createSMDRMManagerInstance(FiosTVApplication.getAppContext());
        EUMCache.getInstance();
        setStageZeroComplete(true);
        return Check.GO;
    }

    public Check stageOne(ActivityStartup startup) {
        Check check = Check.GO;
        // Step 1: Get requisite permissions.
        if(permissionsQueried || Permissions.requestPermissions(startup)) {
            check = Check.GO;
        } else {
            // A false result leaves the stage incomplete and returns GO, so the next stagedLaunch
            // call runs stage one again and, with this flag set, goes straight to the EULA step.
            permissionsQueried = true;
            return check;
        }

        // Step 2: EULA
        if(Session.shouldShowEula()) {
            if (FiosTVApplication.isFlavorSales()
             || FiosTVApplication.isFlavorCustomerService()
            ) {
                // Sales and customer service flavors accept the EULA automatically.
                Session.acceptEula();
            } else {
                // The tag lookup keeps a repeated stage-one run from opening a second EULA dialog.
                if(startup.getFragmentManager().findFragmentByTag(EulaDialog.TAG) == null) {
                    EulaDialog.newInstance().show(startup.getFragmentManager(), EulaDialog.TAG);
                }
                // Returns without marking the stage complete, so stage one checks the EULA again
                // on the next call.
                check = Check.PAUSE;
                return check;
            }
        }
        setStageOneComplete(true);
        return check;
    }

    public Check stageTwo(ActivityStartup startup) {
        Check check = Check.GO;
        Account acct = null;
        // A failed read is logged and treated like a missing account.
        try {
            acct = TveDB.getInstance().accountDao().getAccount();
        } catch(Exception ex) {
            MsvLog.e(TAG, ex);
        }
        // Marked complete before the result is chosen, so with either outcome the next
        // stagedLaunch call moves on to finalStage.
        setStageTwoComplete(true);
        // No account, or an expired activation, returns GO, which leads to finalStage and a login;
        // a usable account is kept in the account field and STOP is returned.
        if (acct == null || acct.getActivation().isExpired()) {
            check = Check.GO;
        } else {
            account = acct;
            check = Check.STOP;
        }
        return check;
    }

    public Check finalStage(ActivityStartup startup) {
        // Marked complete first, so the login path runs only once until reset.
        setFinalStageComplete(true);
        if(FiosTVApplication.isFlavorSales()) {
            login(startup,"demo.user@sales.example","DEMO_PASSWORD_PLACEHOLDER");
        } else if(FiosTVApplication.isFlavorCustomerService()){
            MediaLibUtils.deleteDownloadedContent();
            startup.showLoginScreen();
        } else {
            // Auto-login needs both saved values to be non-empty; otherwise downloaded content is
            // deleted and the login screen is shown.
            if(StoredCredentials.hasUserName() && StoredCredentials.hasPassword()) {
                String user = StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED);
                String pass = StoredCredentials.getPassword(StoredCredentials.Flag.DECRYPTED);
                login(startup, user, pass);
            } else {
                MediaLibUtils.deleteDownloadedContent();
                startup.showLoginScreen();
            }
        }
        // Always PAUSE, because the result arrives later through login's account observer or from
        // the login screen.
        return Check.PAUSE;
    }

    /**
     * Creates the account and passes it to the startup account observer. A null result or an
     * exception reports a login failure instead.
     */
    @SuppressLint("CheckResult")
    public void login(ActivityStartup startup, String username, String password) {
        // Calls accountRepo.createAccount synchronously and reports to the startup screen either
        // way. On the io path the work is fire-and-forget, with the returned disposable dropped
        // (hence the lint suppression), and the account observer and ErrorAdvisor are then called
        // from that background thread.
        final Action loader = new Action() {
            @Override
            public void run() throws Exception {
                try {
                    account = accountRepo.createAccount(username, password);
                    if (account != null) {
                        startup.getAccountObserver().onChanged(account);
                    } else {
                        ErrorAdvisor.notifyLoginFailure(startup, username, password);
                    }
                } catch(Exception ex) {
                    MsvLog.e(TAG, ex);
                    ErrorAdvisor.notifyLoginFailure(startup, username, password);
                }
            }
        };
        // Off the main thread the login runs directly; on it, it moves to an io thread.
        if(Looper.getMainLooper() != Looper.myLooper())
        try {
            loader.run();
        } catch(Exception ex) {
            MsvLog.e(TAG, ex);
        }
        else
        Completable.fromAction(loader)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeWith(new EmptyCompletableObserver());
    }

    /**
     * Runs the session load on an io thread and delivers the result to observer on the main
     * thread. It gives false for a null account, onError with an ACTIVATION SessionException when
     * the activation status code is not 0, and true after every loading step has finished.
     * Failures from any step reach observer as onError and are not thrown by this method.
     */
    @SuppressLint("CheckResult")
    public void onAccount(final Account account, SingleObserver<Boolean> observer, final ActivityStartup activity)
            throws SessionException, FiOSServiceException {
        Single.fromCallable(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                if (account == null) {
                    return false;
                }
                if (account.getActivation().getStatusCode() != 0) {
                    throw new SessionException(SessionException.ErrorType.ACTIVATION);
                }

                registerSecureMedia(activity);
                // A failed coachmark configuration fetch resets the requester before the remaining
                // steps use its feature configuration.
                if (!coachmarkConfigRequester.getConfiguration()) {
                    coachmarkConfigRequester.reset();
                }

                // Remote is switched off in the feature configuration before MainMenuListLoader is
                // given that configuration below.
                if (!account.getActivation().isSubscriber()) {
                    coachmarkConfigRequester.getFeatureConfiguration().setRemoteEnabled(false);
                }

                streamPortal.refresh(account);

                channelRepo.loadEpgChannels();

                // The on-demand lists offer these cached genres in their filters.
                FiosTVApplication.setMovieGenres(new VODGenreRequest().getForMovies(activity).blockingFirst());
                // blockingFirst holds this io thread until each genre request emits; an empty or
                // failing stream ends the Single with an error.
                FiosTVApplication.setTvGenres(new VODGenreRequest().getForTV(activity).blockingFirst());

                new MainMenuListLoader(streamPortal,
                        coachmarkConfigRequester.getFeatureConfiguration()).load();

                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    /**
     * Starts DRM device registration on an io thread and returns at once; failures are only
     * logged.
     */
    public void registerSecureMedia(final Activity activity) {
        if(!isSecureMediaRegistered()) {
            secureMediaRegistered = true;
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    MsvLog.d(TAG, "registering Secure Media");
                    SMDRMManager.getSMDRMManagerInstance(activity).registerDeviceIDforDRM(true);
                    MsvLog.d(TAG, "finished registering Secure Media");
                    return true;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    // Do Nothing
                }

                @Override
                public void onError(Throwable throwable) {
                    MsvLog.e(TAG, throwable);
                }

                @Override
                public void onComplete() {
                    // Do Nothing
                }
            });
        }
    }


    public boolean isFinalStageComplete() {
        return finalStageComplete;
    }

    public void setFinalStageComplete(boolean finalStageComplete) {
        this.finalStageComplete = finalStageComplete;
    }

    /**
     * Resets each shared component in order. An exception skips the component resets after it and
     * is only printed, but the finally block still clears the registration and stage flags and
     * resets the database, so stagedLaunch starts again at stage zero. permissionsQueried and the
     * account field keep their values.
     */
    public void reset() {
        try {
            streamPortal.reset();
            VmsMobilityController.newInstance();
            accountRepo.reset();
            channelRepo.reset();
            WatchNowCache.reset();
            coachmarkConfigRequester.reset();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            secureMediaRegistered = false;
            setStageZeroComplete(false);
            setStageOneComplete(false);
            setStageTwoComplete(false);
            setFinalStageComplete(false);
            TveDB.getInstance();
            TveDB.reset();
        }
    }

    public boolean isStageZeroComplete() {
        return stageZeroComplete;
    }

    public void setStageZeroComplete(boolean stageZeroComplete) {
        this.stageZeroComplete = stageZeroComplete;
    }

    public boolean isStageOneComplete() {
        return stageOneComplete;
    }

    public void setStageOneComplete(boolean stageOneComplete) {
        this.stageOneComplete = stageOneComplete;
    }

    public boolean isStageTwoComplete() {
        return stageTwoComplete;
    }

    public void setStageTwoComplete(boolean stageTwoComplete) {
        this.stageTwoComplete = stageTwoComplete;
    }

    public Account getAccount() {
        return account;
    }
}
