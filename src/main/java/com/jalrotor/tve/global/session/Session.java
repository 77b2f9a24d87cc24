/*
 * Static access point for the current session, which routes its queries through the Preflight that
 * registers itself from its constructor. Account, activation, configuration and feature lookups
 * read that Preflight's repositories, and the accessors that check for it return null, false or -1
 * when no Preflight or account is present. A few accessors use preflight without a check, so they
 * need a Preflight to have been constructed first. logout clears credentials, caches and downloads
 * and then resets the Preflight, and logoutAndLogin also returns to the startup screen. A static
 * listener list receives device-in-home changes through one observer held by a lazily created
 * Session instance.
 */
package com.jalrotor.tve.global.session;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.EulaUtils;
import com.jalrotor.appcollection.utils.common.VZTokenRefreshListener;
import com.jalrotor.appcollection.utils.mm.MediaLibUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.db.startup.ConfigRepo;
import com.jalrotor.tve.screens.startup.ActivityStartup;

import java.util.ArrayList;

public class Session {
    /**
     * Set by each Preflight constructor; the static calls below read its package-private
     * components.
     */
    private static Preflight preflight;
    /**
     * Created lazily by getInstance only to own deviceHomeActivationObserver; softReset drops it,
     * so a later getDeviceHomeActivationObserver call gets a new observer.
     */
    private static Session instance;

    private static final String TAG = Session.class.getCanonicalName();
    private ConfigRepo configRepo;
    private Session() {
    }

    static void setPreflight(Preflight preflight) {
        Session.preflight = preflight;
    }

    public static boolean isSubscriber() {
        return (getActivation() == null) ? false : getActivation().isSubscriber();
    }

    public static boolean shouldShowEula() {
        return EulaUtils.isEulaToBeShown();
    }

    public static void acceptEula() {
        FiosPrefManager.getPreferenceManager(
                FiosTVApplication.getAppContext()).setEulaUpdatedOnServer(false);
        FiosPrefManager.getPreferenceManager(
                FiosTVApplication.getAppContext()).setEulaAcceptedByUser(true);
        FiosTVApplication.setAppUpgraded(1);
    }

    public static void logout() {
        // Removed before softReset clears the Session instance, so the observer removed is the
        // same object that getDeviceHomeActivationObserver handed out earlier; after the reset a
        // new one would be created.
        preflight.accountRepo.removeObserver(getDeviceHomeActivationObserver());
        FiosTVApplication.clearAppCache(FiosTVApplication.getInstance());
        // a user's sign-out, as PerformSignoutTask marks it: the shared account goes with it
        CommonUtils.setisFromLogoutSSO(true);
        FiosTVApplication.userSignOut(FiosTVApplication.getInstance(), true);
        FiosTVApplication.getVMSUserProfile().clearActiveDvrId();
        StoredCredentials.removeCredentials();
        MediaLibUtils.deleteDownloadedContent();
        softReset();
    }

    public static void softReset() {
        preflight.reset();
        instance = null;
        // The same Preflight, now reset, stays registered.
        setPreflight(preflight);
    }

    public static void logoutAndLogin(Context context) {
        try {
            logout();
        } finally {
            // In finally so that the startup screen opens even when a logout step throws; the
            // exception still propagates afterwards.
            returnToStartup(context);
        }
    }

    private static void returnToStartup(Context context) {
        // An activity context is finished along with its task before the startup screen is started
        // from it.
        if(context instanceof AppCompatActivity) {
            ((AppCompatActivity)context).finishAndRemoveTask();
        }
        Intent intent = new Intent(context, ActivityStartup.class);
        intent.putExtra("enableAutoLogin", false);
        context.startActivity(intent);
    }

    public static boolean isDeviceInHome() {
        return (getActivation() == null) ? false : getActivation().isDeviceInHome();
    }

    public static FeatureConfiguration getFeatureConfiguration() {
        return ((preflight != null && preflight.coachmarkConfigRequester != null)
                ? preflight.coachmarkConfigRequester.getFeatureConfiguration()
                : null);
    }

    private static Session getInstance() {
        if(instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public static LiveData<Account> getAccountData() {
        // Requires a registered Preflight; unlike getAccount, it does not check for null.
        return preflight.accountRepo.getLiveDataAccount();
    }

    public static Account getAccount() {
        return (preflight != null && preflight.accountRepo != null)
                ? preflight.accountRepo.getAccount()
                : null;
    }

   public static Activation getActivation() {
        return (getAccount() == null) ? null : getAccount().getActivation();
    }

    public static ConfigProperties getConfigProperties() {
        // Returns null, and logs two error lines, both when no Preflight is registered and when
        // the repository has no properties yet.
        if (preflight != null &&
                preflight.configRepo.getConfigProperties() != null) {
            return preflight.configRepo.getConfigProperties();
        } else {
            MsvLog.e(TAG, "Session:preflight is null;");
            MsvLog.e(TAG, "Session.getConfigProperties: is null;");
            return null;
        }
    }

    public static String getConfig(String key) {
        return (getConfigProperties() == null) ? null : getConfigProperties().get(key);
    }

    public static StreamPortal getStreamPortal() {
        return preflight.streamPortal;
    }

    /**
     * Returns -1 when there is no account or activation, so each status check below is then false
     * and userEAType returns "BAU"; every call reads the account again.
     */
    public static int getHydraActivationStatusCode() {

        if (getActivation() == null) {
            return -1;
        } else {
            MsvLog.d(TAG, "Hydra Activation Status Code - " + getActivation().getStatusCode());
            return getActivation().getStatusCode();
        }
    }

    public static boolean isEAUserForPromotion() {
        return (getHydraActivationStatusCode() == 20);
    }

    public static boolean isERR_ACCOUNT_PENDING_INSTALL_20() {
        return (getHydraActivationStatusCode() == 20);
    }

    public static boolean isERR_ACCOUNT_VIDEO_COMPLETER_23() {
        return (getHydraActivationStatusCode() == 23);
    }

    public static boolean isERR_ACCOUNT_PENDING_EXCEEDED_21() {
        return (getHydraActivationStatusCode() == 21);
    }

    public static boolean isEarlyCustomer() {
        int statusCode = getHydraActivationStatusCode();
        return (statusCode == 20 ||
                statusCode == 23 ||
                statusCode == 21);
    }

    /**
     * Example: status 23 gives "EA_TV_COMPLETER_23", while 0 or any code not listed keeps "BAU".
     */
    public static String userEAType() {
        String type = "BAU";
        int statusCode = getHydraActivationStatusCode();
        if (statusCode == 20) {
            type = "EA_ACC_PENDING_20";
        } else if (statusCode == 23) {
            type = "EA_TV_COMPLETER_23";
        } else if (statusCode == 21) {
            type = "EA_ACC_PENDING_21";
        }
        return type;
    }

    /**
     * True for 0 and for the three codes isEarlyCustomer accepts; each comparison calls
     * getHydraActivationStatusCode again, so one check can log up to four times.
     */
    public static boolean isFiOSActiveCustomerOnly() {
        return (getHydraActivationStatusCode() == 0 ||
                getHydraActivationStatusCode() == 21 ||
                getHydraActivationStatusCode() == 20 ||
                getHydraActivationStatusCode() == 23);
    }

    /**
     * Needs a registered Preflight and non-null config properties, and checks for neither.
     */
    public static boolean showCoachmarks() {
        return (preflight.coachmarkConfigRequester.getCoachmarksInfo().checkAndShowWelcomeScreen()
                && getConfigProperties().getWelcomeScreenFlag());
    }

    /**
     * Shared by all callers and guarded by its own monitor; the contains checks keep each listener
     * in the list at most once.
     */
    private static final ArrayList<BlackboardListener> listeners = new ArrayList<>();

    public static void addDeviceHomeListener(BlackboardListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                MsvLog.d(TAG, "Blackboard::addListener() - adding: " + listener);
                listeners.add(listener);
            }
        }
    }

    public static void removeDeviceHomeListener(BlackboardListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                MsvLog.d(TAG, "Blackboard::removeListener() - removing: " + listener);
                listeners.remove(listener);
            }
        }
    }

    private Observer<Account> deviceHomeActivationObserver = new Observer<Account>() {
        @Override
        public void onChanged(@Nullable Account account) {
            synchronized (listeners) {

                // Iterates a copy, so a listener that adds or removes listeners from inside its
                // callback on this thread does not change the list being looped over.
                ArrayList<BlackboardListener> collection = (ArrayList<BlackboardListener>) listeners.clone();

                for (BlackboardListener listener : collection) {

                    MsvLog.d(TAG, "Activation - fire event to: " + listener);
                    // A null account or activation fires no events.
                    if(account != null && account.getActivation() != null) {
                        listener.onDeviceHomeStatusChange(account.getActivation().isDeviceInHome());
                    }
                }
            }
        }
    };

    public static Observer<Account> getDeviceHomeActivationObserver() {
        return getInstance().deviceHomeActivationObserver;
    }

    public static void refreshActivationToken(VZTokenRefreshListener listener) {
        // With no registered Preflight the request is dropped and listener is never called.
        if (preflight == null)
            return;
        preflight.accountRepo.refreshVZToken(listener);
    }
}
