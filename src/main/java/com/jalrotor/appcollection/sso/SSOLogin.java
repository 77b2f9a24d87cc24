/*
 * Runs a single-sign-on login as a chain of asynchronous commands, where each success in
 * onCommandSuccess starts the next step through handleLoginEvent. FrontierIDAuthCmd checks the
 * credentials and returns a UID. GigyaGetAccountInfoCmd turns that UID into the USI and mediaroom
 * id, GetRegionIDfromFrontierUSICmd sets the region, and GetSSOSTBListDataCmd loads and selects
 * the set-top boxes. All outcomes go through ssoLoginHandler, which either saves the credentials
 * and sends arg1 0 to the caller's UI handler, or shows error dialogs and counts failed attempts
 * in preferences. A cookie-refresh path reports to the static loginHandler instead, and static
 * logout clears persisted SSO data. The singleton's fields, the cookie map and the static refresh
 * and purchase flags are overwritten by each login or refresh, so only one flow should run at a
 * time.
 */
package com.jalrotor.appcollection.sso;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.FrontierIDAuthCmd;
import com.jalrotor.appcollection.command.impl.GetRegionIDfromFrontierUSICmd;
import com.jalrotor.appcollection.command.impl.GetSSOSTBListDataCmd;
import com.jalrotor.appcollection.command.impl.GigyaGetAccountInfoCmd;
import com.jalrotor.appcollection.command.impl.SSOCookieRefreshCmd;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.omni.OmniTouchManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.GATracker;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.StoredCredentials;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvatix.argon.rem.RemoteControlBlackBoard;
import com.pelvatix.argon.rem.RemoteController;
import com.pelvatix.argon.rem.SetTopBoxConnectivityListener;
import com.pelvatix.sso.SSOUtils;
import com.pelvatix.sso.SsoPersistance;
import com.pelvatix.ssostore.SsoSharedAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for the results of the login commands and for set-top-box connectivity. The connectivity
 * callbacks below are empty, so that listener only takes part through registerWithMira.
 */
public class SSOLogin implements CommandListener, SetTopBoxConnectivityListener {

    /**
     * Created lazily by getInstance; the private constructor ignores its context argument.
     */
    private static SSOLogin mSSOLogin = null;

    /**
     * SSOReceiver compares incoming actions to this value without regard to case.
     */
    public static final String SSO_ACTION = "com.jalrotor.appcollection.sso.SSO_ACTION";

    private static final String TAG = "CommonSSO";

    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    public static final String LOGIN_MESSAGE = "LOGIN_MESSAGE";

    /**
     * Status values are sent as Message.what by sendMessageToHandler and read from the
     * LOGIN_STATUS extra by SSOReceiver.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;
    public static final int LOGIN_CANCEL = 2;
    public static final int LOGIN_ACCOUNT_LOCKED = 3;
    public static final int LOGIN_NETWORK_FAILURE = 4;
    public static final int LOGOUT_SUCCESS = 5;
    public static final int LOGOUT_INIT = 6;
    /**
     * Has the same value as LOGIN_SUCCESS, so a receiver cannot tell the two apart by number.
     */
    public static final int UPDATE_CACHE_SUCCESS = 0;

    public static final String MSG_SUCCESS = "SUCCESS";
    public static final String MSG_FAIL = "FAIL";
    public static final String MSG_CANCEL = "CANCEL";
    public static final String MSG_LOGOUT_INIT = "LOGOUT_INIT";
    public static final String MSG_NETWORK_FAILURE = "MSG_NETWORK_FAILURE";

    public static final String LOGOUT_MESSAGE = "LOGOUT_MESSAGE";
    /**
     * Kept from the start of logout until the shared-preference cleanup finishes, then reset to
     * null.
     */
    private static Context mLogoutContext;
    /**
     * Suppresses the LOGOUT_SUCCESS message for one logout only, because logout(Context) resets it
     * to false afterwards.
     */
    private static boolean mSilentLogout = false;

    /**
     * ssoLoginHandler applies the failed-attempt counting only to this code and to 1024.
     */
    public static final long SSO_AUTHENTICATION_ERROR_CODE = 1011;
    /**
     * Used as the error code when the STB-list command returns no XML handler.
     */
    public static long SSO_ERROR = 100;
    public static long SSO_COOKIE_EXPIRED_ERROR = 101;
    /**
     * Static, so it is shared across callers; refreshSSOCookie sets it, and sendMessageToHandler
     * and handleSSOErrorMessage clear it.
     */
    private static boolean isForPurchase = false;

    /**
     * Static nested receiver that relays SSO status broadcasts to whichever handler was last
     * registered through registerHandler.
     */
    public static class SSOReceiver extends BroadcastReceiver {

        public SSOReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase(SSO_ACTION)) {

                // A broadcast without the status extra defaults to LOGIN_FAIL and is therefore
                // forwarded as a failure.
                int loginStatus = intent.getIntExtra(LOGIN_STATUS, LOGIN_FAIL);
                String loginMessage = intent.getStringExtra(LOGIN_MESSAGE);

                // A logout start only refreshes the cached user name and is never forwarded to the
                // handler.
                if (loginStatus == LOGOUT_INIT) {
                    SSOUtils.updateCacheUserName(context);
                    return;
                }

                if (loginStatus == LOGIN_SUCCESS) {
                    SSOUtils.updateCacheUserName(context);
                }

                // Forward the status to the registered handler
                sendMessageToHandler(context, loginStatus, loginMessage);
            }
        }
    }

    /**
     * True only when the credentials came from the caller rather than from storage;
     * saveSSOUserCreds encrypts and stores them only in that case and then resets the flag.
     */
    private boolean newUserNamePasswd;
    private String txtUsername, txtPassword;

    /**
     * The UID from the username step is passed to the account-info command.
     */
    private String uid;
    /**
     * Filled by the account-info step and used by both the region lookup and the STB-list request
     * body.
     */
    private String frontier_usi;
    private boolean isSilentCall = false;

    /**
     * Kept only when the region response reports a Media Room service region; otherwise it is
     * cleared, so registerWithMira does not return early.
     */
    private String mediaroom_id;

    /**
     * Both initializers use the application context; login and refreshSSOCookie later replace the
     * context with the caller's.
     */
    private Context context = FiosTVApplication.getInstance().getApplicationContext();
    private SharedPreferences prefs = this.context.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);

    /**
     * Persisted by saveSSOUserCreds both to preferences and to the pref manager.
     */
    private boolean rememberID = true;
    private boolean initialLogin;
    private boolean isSameUserLogin;
    private FiosUserProfile userProfile;
    /**
     * UI handler that gets the final result: arg1 0 on success, or the error code or network text
     * on failure.
     */
    private Handler handler;
    private RemoteController remoteController = null;

    /**
     * Static, so a registration made through any instance replaces the previous one; it receives
     * refresh and broadcast results.
     */
    private static Handler loginHandler = null;
    private static SSOLogin.Environment mEnvironment = Environment.DOMAIN_PROD;
    /**
     * Effectively ignored, because getCacheMode always overwrites it with SHARED_PREFERENCE.
     */
    private static CacheMode mCacheMode = CacheMode.ACCOUNT_MANAGER;

    // SSO login request body template
    private static final String SSO_LOGIN_URL_POST = "<?xml version=\"1.0\"?><brewPage><userId><![CDATA[%s]]></userId><password><![CDATA[%s]]></password><id>%s</id><model><![CDATA[%s]]></model><version>%s</version><dummy>%s</dummy><providerId>%s</providerId></brewPage>";

    private String ssoErrorMsg;
    /**
     * Starts at -1; each command callback sets it, and ssoLoginHandler treats 0 as success and any
     * other value as an error.
     */
    private int ssoErrorCode = -1;

    private static final String CLASSTAG = "SSOLogin";
    public static final String LOGTAG = "SSOLogin";

    /**
     * Holds parsed cookies under the keys AMAuthCookie, amlbcookie, dotcomsid, dotcomsid_domain,
     * dotcomsid_path and VOLRememberMe. Each value includes its own "name=" prefix, because
     * parseCookie copies from the start of the key.
     */
    private HashMap<String, String> mSSOCookieHashmap;

    /**
     * When true, errors skip ssoLoginHandler and are shown directly or sent to loginHandler; it is
     * reset after each report.
     */
    private static boolean isSSOCookieRefreshCall = false;
    /**
     * Becomes true only after the account-info step succeeds; it then makes ssoLoginHandler skip
     * attempt counting for later errors.
     */
    private static boolean isUserAuthorizationStatusFlag = false;

    // Hides the soft keyboard when the enter key is pressed.
    protected TextView.OnEditorActionListener editListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // IME actions delivered without a key event are ignored, so only a real Enter key
            // hides the keyboard.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            return false;
        }
    };


    public static void setEnvironment(Environment pEnvironment) {
        mEnvironment = pEnvironment;
    }


    public static Environment getEnvironment() {
        return mEnvironment;
    }


    public String getTxtUsername() {
        return txtUsername;
    }


    public String getUID() {
        return uid;
    }


    public enum Environment {
        DOMAIN_PROD, DOMAIN_SIT, DOMAIN_STG, DOMAIN_PRE_SIT
    }


    public enum CacheMode {
        ACCOUNT_MANAGER, SHARED_PREFERENCE
    }


    /**
     * Does nothing; every field gets its value from its declaration or from the login and refresh
     * calls.
     */
    private SSOLogin(Context context) {
    }


    /**
     * The context is not used; clearing the static handler stops result delivery for every caller.
     */
    public static void unRegisterHandler(Context context) {
        loginHandler = null;
    }


    /**
     * Although this is an instance method, it sets the static handler, so the latest registration
     * wins for all instances.
     */
    public void registerHandler(Context context, Handler handler) {
        loginHandler = handler;
    }


    public static String getVersion(Context context) {
        return context.getString(R.string.ssoVersion);
    }


    /**
     * Locking on the class means concurrent first callers still share one instance; after that the
     * argument has no effect.
     */
    public static SSOLogin getInstance(Context context) {
        synchronized (SSOLogin.class) {
            if (mSSOLogin == null) {
                mSSOLogin = new SSOLogin(context);
            }
        }
        return mSSOLogin;
    }


    /**
     * Copies the caller's inputs into the singleton and resets the static refresh flags so an
     * earlier refresh cannot change how errors are routed. It then starts the chain silently, with
     * no progress dialog. userProfile must be set here before any command completes, because the
     * username step writes into it.
     */
    public void login(FiosTVApplication app, Context context, Handler uiHandler, boolean autoLogin,
                      String username, String password, boolean rememberID, boolean newUserNamePasswd, boolean isSameUserNameLogin) {

        this.context = context;
        userProfile = app.getUserProfile();
        handler = uiHandler;
        // Rebinds prefs to the caller's context, so the credential and attempt counters use that
        // context from now on.
        prefs = context.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);

        initialLogin = autoLogin;
        txtUsername = username;
        txtPassword = password;
        this.rememberID = rememberID;
        isSSOCookieRefreshCall = false;
        isUserAuthorizationStatusFlag = false;
        isSameUserLogin = isSameUserNameLogin;
        this.startLoginDialog(false, true);
    }


    /***********************************
     * Starts the login flow, showing a progress dialog unless silent
     ***********************************/
    public void startLoginDialog(boolean isRefreshSTBList, boolean isSilentCall) {

        try {
            this.isSilentCall = isSilentCall;
            DeviceIdentity.getId(FiosTVApplication.getAppContext());

            // When autoLogin was false, the stored decrypted credentials replace the ones passed
            // in and are not saved again. Otherwise the passed values are marked as new, so
            // saveSSOUserCreds encrypts them.
            if (!initialLogin) {
                txtUsername = StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED);
                txtPassword = StoredCredentials.getPassword(StoredCredentials.Flag.DECRYPTED);

                newUserNamePasswd = false;
            } else {
                newUserNamePasswd = true;
            }
        } catch (Exception e) {
            // On a failure the flow continues with whatever credentials the fields already hold.
            MsvLog.v(LOGTAG, "error while get passwd " + e.toString());
        }

        // A non-silent call needs the context to be an Activity because of the cast below.
        if (!isSilentCall) {
            CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT,
                    context.getResources().getString(R.string.signing_in),
                    null, true, true, false, 0, null, (Activity) context);
        }
        MsvLog.d(CLASSTAG, "STBLIST----------startLoginDialog():: newUserNamePasswd ===== " + newUserNamePasswd);

        // Every login begins with the username step; later steps are started only from
        // onCommandSuccess.
        handleLoginEvent(LoginEvent.E_AUTH_USERNAME); // First process username

    }


    /**
     * Update SSO Stb List.
     *
     * @param pIsSilentCall silent call
     */
    private void updateSSOStbList(boolean pIsSilentCall) {

        MsvLog.d(TAG, "STBLIST----------updateSSOStbList()---------- ");
        String stbIdInUse = null;
        int index = -1;
        boolean isSettopBoxInFrontierAccount = false;
        SSOUtils.setDVRFormattedNames();

        // Registration runs before the DVR check, so it happens even when no box is available.
        registerWithMira();

        MsvLog.d("SSOLogin", "isSettopBoxAvailable:" + FiosUserProfile.isDVRAvailable);

        if (!FiosUserProfile.isDVRAvailable) {
            return;
        }

        /***************************************************************************************************
         *  If login is not initial - keep the previously selected STB if it is still in the list.
         ***************************************************************************************************/
        if (!initialLogin) {

            // Prefers the pref manager's selection and falls back to the "dvrSelectedSTBId"
            // preference key.
            stbIdInUse = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedFromPref();
            if (TextUtils.isEmpty(stbIdInUse)) {
                stbIdInUse = FiosTVApplication.getInstance().getPrefManager().getPrefString("dvrSelectedSTBId", "");
            }

            // A true result means the profile already points at that box, so the list is not
            // searched.
            if (userProfile.setSettopBoxinUseByStbId(stbIdInUse)) {
                return;
            }
        }

        // The same lookup is repeated because initial logins skip the block above.
        stbIdInUse = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedFromPref();
        if (TextUtils.isEmpty(stbIdInUse)) {
            stbIdInUse = FiosTVApplication.getInstance().getPrefManager().getPrefString("dvrSelectedSTBId", "");
        }
        List<SettopBox> allSettopBoxes = StreamPortal.getInstance().getSetTopBoxes();

        /***************************************************************************************************
         *  No STB selected yet - take the first from the list.
         ***************************************************************************************************/
        if (allSettopBoxes != null && allSettopBoxes.size() > 0 && TextUtils.isEmpty(stbIdInUse)) {
            // Use First as Default.
            MsvLog.d("CommonSSO", "STBLIST--updateSSOStbList()-----getDvrSelectedSTBId is EMPTY, Setting default SettopBoxInUse. ");
            SettopBox stbSelectedToUse = allSettopBoxes.get(0);
            updateSettopBoxInUse(0, stbSelectedToUse.getStbId());
        } else if (allSettopBoxes != null && allSettopBoxes.size() > 0 && !TextUtils.isEmpty(stbIdInUse)) {
            /***************************************************************************************************
             *  Search the set in the list.
             ***************************************************************************************************/
            Iterator<SettopBox> settopIterator = allSettopBoxes.iterator();
            while (settopIterator.hasNext()) {
                SettopBox setTopBox = new SettopBox(settopIterator.next());
                // Starts at -1 so the first increment gives 0, matching the position in
                // allSettopBoxes.
                index++; //set the index for available in the list

                // Boxes with a null or empty id never match, even if the saved id is empty.
                if ((null != setTopBox.getStbId() && !(setTopBox.getStbId().isEmpty()) && setTopBox.getStbId().equals(stbIdInUse))) {
                    isSettopBoxInFrontierAccount = true;

                    MsvLog.d("CommonSSO", "STBLIST--updateSSOStbList()-----getDvrSelectedSTBId is FOUND IN LIST.");
                    updateSettopBoxInUse(index, setTopBox.getStbId());
                    break;
                }
            }

            // Not found in the list - fall back to the first STB
            if (!isSettopBoxInFrontierAccount) {
                MsvLog.d("CommonSSO", "STBLIST--updateSSOStbList()-----getDvrSelectedSTBId is NOT FOUND IN LIST, Setting default SettopBoxInUse. ");
                SettopBox settopInUse = allSettopBoxes.get(0);
                updateSettopBoxInUse(0, settopInUse.getStbId());
            }
        }
    }


    /**
     * The index must be the box's position in the StreamPortal list, because the profile selects
     * the box by index while the id goes to preferences.
     */
    private void updateSettopBoxInUse(int index, String stbIdInUse) {
        MsvLog.d("CommonSSO", "STBLIST----------updateSSOStbList()----------" + "index: " + index + ", stbIdInUse: " + stbIdInUse);

        FiosTVApplication.getInstance().getPrefManager().setDvrSelectedSTBId(stbIdInUse);
        userProfile.setSettopBoxinUse(index);
    }


    /**
     * on login success :
     *
     * @param silentCall
     */
    private void onLoginSuccess(boolean silentCall) {
        // arg1 0 with what 0 is the success signal the UI handler reads; the silentCall argument
        // is not used here.
        Message msg = Message.obtain();
        msg.arg1 = 0;
        handler.sendMessage(msg);

    }


    /**
     * Only dismisses the default progress dialog; any command already running still calls back.
     */
    public void Destroy() {
        // dismiss spinner in any case
        cancelProgressDialog();
    }


    /**
     * Logoff from Fios TV application.
     */
    public static void logout(Context context) {
        MsvLog.i(TAG, "############# logout() called  ###############################################################");

        mLogoutContext = context;

        SSOUtils.updateCacheUserName(context);

        SSOUtils.sendMessage(mLogoutContext, LOGOUT_INIT, MSG_LOGOUT_INIT);
        // here we clear SSO shared preference

        SsoPersistance.clear(context);

        if (getCacheMode(context) == CacheMode.SHARED_PREFERENCE) {
            // In shared preference mode there won't be any thing like asynch call. So do cleanup here only.
            if (!mSilentLogout) {
                SSOUtils.sendMessage(mLogoutContext, LOGOUT_SUCCESS, MSG_SUCCESS);
            }
            mSilentLogout = false;
            // Resetting here makes mSilentLogout apply to one logout only.
            mLogoutContext = null;
        }
    }


    /**
     * The silent flag must be set before the call to logout(Context), which reads and then clears
     * it; shared SSO credentials are removed first.
     */
    public static void logout(Context context, boolean silentLogout) {
        mSilentLogout = silentLogout;
        SSOLogin.removeSharedSSoCreds(context);
        logout(context);
    }


    /**
     * Ignores both the context and any value from setCacheMode and always returns
     * SHARED_PREFERENCE.
     */
    public static CacheMode getCacheMode(Context context) {
        mCacheMode = CacheMode.SHARED_PREFERENCE;
        return mCacheMode;
    }


    /**
     * Any value set here is overwritten by the next getCacheMode call.
     */
    public static void setCacheMode(CacheMode mode) {
        mCacheMode = mode;
    }


    /**
     * Refreshes the SSO cookie for the user already logged in and reports through loginHandler
     * rather than the UI handler. The isSilentCall field takes the last argument, isSilentCalls. A
     * purchase refresh shows a "Loading..." dialog and always repeats the full login. userProfile
     * and handler must already be set by an earlier login, because the steps that follow use them.
     */
    public void refreshSSOCookie(Context context, String txtUsername, String txtPassword, boolean isSilentCall, boolean isForPurchase, boolean isSilentCalls) {
        this.context = context;
        this.txtUsername = txtUsername;
        this.txtPassword = txtPassword;
        SSOLogin.isSSOCookieRefreshCall = true;
        this.isSilentCall = isSilentCalls;
        SSOLogin.isForPurchase = isForPurchase;

        if (isForPurchase) {
            CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT,
                    "Loading...", null, true, true, false, 0, null, (Activity) context);
        }

        handleLoginEvent(LoginEvent.E_SSO_COOKIE_REFRESH); // First process SSO Cookie Refresh

    }

    /**
     * Static so that SSOReceiver can call it. The status becomes Message.what and the text becomes
     * obj. If no handler is registered the message is dropped, but both static flags are still
     * cleared.
     */
    private static void sendMessageToHandler(Context pMainContext, int pStatus, String pMessage) {

        if (null != loginHandler) {

            Message msg = new Message();
            msg.what = pStatus;
            msg.obj = pMessage;
            loginHandler.sendMessage(msg);
        }
        SSOLogin.isSSOCookieRefreshCall = false;
        SSOLogin.isForPurchase = false;
    }


    /**
     * Checks visibility first, so calling it when no dialog is shown does nothing.
     */
    private void cancelProgressDialog() {

        if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
            FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
        }
    }

    /**
     * Set the Enum for Login
     */
    public enum LoginEvent {
        E_AUTH_USERNAME, E_AUTH_PASSWORD, E_SSO_COOKIE_REFRESH, E_AUTH_GETREGIONID, E_AUTH_GETSTBLIST
    }


    /*
   * Handle the login event
   * @parameters : switch case event type
   * @parameters : params type
   */
    private void handleLoginEvent(LoginEvent pEvent, String... params) {

        MsvLog.d(TAG, "Request for event : " + pEvent);

        switch (pEvent) {

            case E_AUTH_USERNAME:

                // Fresh cookie map for a new login
                mSSOCookieHashmap = new HashMap<String, String>();

                new FrontierIDAuthCmd(this, txtUsername, txtPassword).execute();
                break;

            case E_AUTH_PASSWORD:
                new GigyaGetAccountInfoCmd(this, uid).execute();
                break;
            case E_AUTH_GETREGIONID:
                new GetRegionIDfromFrontierUSICmd(this, frontier_usi).execute();
                break;
            case E_AUTH_GETSTBLIST:
                // Fills Constants.GET_SSO_STB positionally with the username, USI, device model,
                // app version and the literal "13".
                String body = String.format(Constants.GET_SSO_STB, txtUsername, frontier_usi, FiosTVApplication.getConfigDeviceModel(), FiosTVApplication.getAppVersion(), "13");
                // The endpoint comes from the bootstrap property GET_STB_PROFILES.
                new GetSSOSTBListDataCmd(this, CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "GET_STB_PROFILES"), body, true).execute();
                break;
            case E_SSO_COOKIE_REFRESH:

                // A purchase refresh never reuses cookies; it always repeats full authentication.
                if (isForPurchase) {
                    handleLoginEvent(LoginEvent.E_AUTH_USERNAME); // First process username

                } else {
                    // Uses the stored value, which includes its "VOLRememberMe=" prefix. If this
                    // instance has not stored one since the last map reset, it falls back to a
                    // full login.
                    if (mSSOCookieHashmap != null && mSSOCookieHashmap.size() > 0 && mSSOCookieHashmap.get("VOLRememberMe") != null) {
                        new SSOCookieRefreshCmd(this, mSSOCookieHashmap.get("VOLRememberMe")).execute();
                    } else {
                        handleLoginEvent(LoginEvent.E_AUTH_USERNAME); // First process username
                    }
                }

                break;
            default:
                break;

        }
    }


    /**
     * Returns true only if some header yields AMAuthCookie and some header yields amlbcookie; when
     * a cookie appears in several headers, the last one wins in the map.
     */
    private boolean processUsernameAuthenticationHeaders(List<String> listOfHeaders) {

        boolean amAUTHfound = false;
        boolean amLBfound = false;

        for (int i = 0; i < listOfHeaders.size(); i++) {
            String text = listOfHeaders.get(i);
            // A header where the AMAuthCookie value starts with '+' right after '=' is not treated
            // as a valid auth cookie.
            if (text.contains("AMAuthCookie") && !text.contains("AMAuthCookie=+")) {
                String amAuthCookie = parseCookie(text, "AMAuthCookie");
                mSSOCookieHashmap.put("AMAuthCookie", amAuthCookie);
                amAUTHfound = true;
            }
            if (text.contains("amlbcookie")) {
                String amlbCookie = parseCookie(text, "amlbcookie");
                mSSOCookieHashmap.put("amlbcookie", amlbCookie);
                amLBfound = true;
            }
        }
        if (!amAUTHfound || !amLBfound) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Both a dotcomsid header and a VOLRememberMe header are needed for true; parseSSOCookie also
     * saves the dotcomsid cookie as a side effect.
     */
    private boolean processPasswordAutheticationHeaders(List<String> listOfHeaders) {

        boolean ssoCookieFound = false;
        boolean volCookieFound = false;

        for (int i = 0; i < listOfHeaders.size(); i++) {
            String text = listOfHeaders.get(i);
            if (text.contains("dotcomsid")) {
                // Each dotcomsid header overwrites the found flag, so the last such header decides
                // it.
                ssoCookieFound = parseSSOCookie(text);
            }
            if (text.contains("VOLRememberMe")) {
                String volRememberMe = parseCookie(text, "VOLRememberMe");
                mSSOCookieHashmap.put("VOLRememberMe", volRememberMe);
                volCookieFound = true;
            }

        }

        return ssoCookieFound && volCookieFound;
    }


    /**
     * Stops at the first dotcomsid header, so any later ones are ignored.
     */
    private boolean processSSOCookieRefreshHeaders(List<String> listOfHeaders) {

        boolean ssoCookieFound = false;

        for (int i = 0; i < listOfHeaders.size(); i++) {
            String text = listOfHeaders.get(i);
            if (text.contains("dotcomsid")) {
                ssoCookieFound = parseSSOCookie(text);
                break;
            }

        }
        return ssoCookieFound;
    }


    /**
     * Returns the text from the first occurrence of key up to the next ';', including the key and
     * '='. For example, "x=1; AMAuthCookie=abc; Path=/" with key AMAuthCookie gives
     * "AMAuthCookie=abc". Empty input or a missing key returns null. The search is a plain
     * substring match, so the key can also match inside a longer name.
     */
    private String parseCookie(String pSSOCookie, String key) {

        if (pSSOCookie.length() == 0)
            return null;

        MsvLog.i(TAG, "Cookie........" + key);
        int indexOfKey = pSSOCookie.indexOf(key);
        if (indexOfKey > -1) {
            String keyValue = pSSOCookie.substring(indexOfKey);
            int semicolon = keyValue.indexOf(';');

            // When there is no ';' after the key, the whole rest of the header is returned.
            String value = keyValue.substring(0, (semicolon < 0 || semicolon > keyValue.length()) ? keyValue.length() : semicolon);

            MsvLog.i(TAG, key + "...........parsed");
            return value;
        }
        return null;
    }


    /**
     * Parse the ssoCookie String extracted using "dotcomsid" key from head key.
     */
    private boolean parseSSOCookie(String pSSOCookie) {

        boolean ssoCookieFound = false;
        if (pSSOCookie.length() != 0) {

            MsvLog.i(TAG, "text........received");
            int indexOfKey = pSSOCookie.indexOf("dotcomsid");
            if (indexOfKey > -1) {
                String keyValue = pSSOCookie.substring(indexOfKey);
                int semicolon = keyValue.indexOf(';');

                String value = keyValue.substring(0, (semicolon < 0 || semicolon > keyValue.length()) ? keyValue.length() : semicolon);
                mSSOCookieHashmap.put("dotcomsid", value);
                MsvLog.i(TAG, "ssoCookie...........parsed");
            }

            //set the domain and path
            int domainIndex = pSSOCookie.indexOf("Domain=");
            String domainKeyValue = pSSOCookie.substring(domainIndex + 7, pSSOCookie.indexOf(";", domainIndex));

            mSSOCookieHashmap.put("dotcomsid_domain", domainKeyValue);

            int pathIndex = pSSOCookie.indexOf("Path=");
            String pathKeyValue = pSSOCookie.substring(pathIndex + 5, pSSOCookie.length());
            mSSOCookieHashmap.put("dotcomsid_path", pathKeyValue);

            // Reports found for any non-empty header; callers only pass headers that contain
            // "dotcomsid".
            ssoCookieFound = true;

            saveSSOCookie(mSSOCookieHashmap.get("dotcomsid"), mSSOCookieHashmap.get("dotcomsid_domain"), mSSOCookieHashmap.get("dotcomsid_path"));
        }

        return ssoCookieFound;
    }


    /**
     * Successfull callback for the each core command executed.
     *
     * @param pCommand is the executed command.
     */
    @Override
    public void onCommandSuccess(Command pCommand) {
        if (pCommand instanceof FrontierIDAuthCmd) {
            try {

                JSONObject jsonObject = ((FrontierIDAuthCmd) pCommand).getResponse();
                // A missing errorCode throws JSONException and goes to the parsing-error branch
                // below.
                int errorCode = jsonObject.getInt("errorCode");

                if (errorCode == 0) {
                    ssoErrorCode = 0;
                    setIsSSOLoginApiError(false);
                    uid = jsonObject.getString("UID");
                    JSONObject profileArray = jsonObject.getJSONObject("profile");
                    String firstName = profileArray.optString("firstName");
                    String lastName = profileArray.optString("lastName");
                    String emailAddress = profileArray.optString("email");
                    // optString gives an empty string for missing names, so a profile with neither
                    // name stores a single space.
                    userProfile.setUserRealName(firstName + " " + lastName);
                    userProfile.setEmailAddress(emailAddress);

                    handleLoginEvent(LoginEvent.E_AUTH_PASSWORD);
                } else {

                    Message msg = Message.obtain();
                    // 403120 is kept as it is; every other non-zero code becomes 99. Neither is
                    // 1011 or 1024, so ssoLoginHandler shows the login error dialog without
                    // counting an attempt.
                    if (errorCode == 403120) {
                        ssoErrorCode = 403120;
                    } else {
                        ssoErrorCode = 99;
                    }
                    isUserAuthorizationStatusFlag = false;

                    setIsSSOLoginApiError(true);
                    // The exception is built for logging and for its UUID, which ssoLoginHandler
                    // passes to the error dialog.
                    FiOSServiceException requestException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_UNAUTHORIZED, String.valueOf(ssoErrorCode));
                    MsvLog.e(TAG, requestException);
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", requestException.getUUID());
                    msg.setData(bundle);
                    handleSSOErrorMessage(msg);
                }
            } catch (JSONException e) {
                Message msg = Message.obtain();
                FiOSServiceException requestException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                // arg1 and arg2 carry the parsing error's code; ssoLoginHandler checks arg2
                // against the network codes before anything else.
                if (null != requestException.getErrorCode()) {
                    msg.arg1 = Integer.parseInt(requestException.getErrorCode());
                    msg.arg2 = Integer.parseInt(requestException.getErrorCode());
                }
                isUserAuthorizationStatusFlag = false;
                ssoErrorCode = 99;
                setIsSSOLoginApiError(true);
                Bundle bundle = new Bundle();
                MsvLog.e(TAG, requestException);
                bundle.putString("uuid", requestException.getUUID());
                msg.setData(bundle);
                handleSSOErrorMessage(msg);

            }
        } else if (pCommand instanceof GigyaGetAccountInfoCmd) {
            try {

                JSONObject jsonObject = ((GigyaGetAccountInfoCmd) pCommand).getResponse();
                int errorCode = jsonObject.getInt("errorCode");

                if (errorCode == 0) {
                    ssoErrorCode = 0;
                    setIsSSOLoginApiError(false);
                    // Marks the user as authorized, so any later error skips the failed-attempt
                    // counter.
                    isUserAuthorizationStatusFlag = true;

                    JSONObject dataArray = jsonObject.getJSONObject("data");
                    // Missing fields become null rather than empty strings because of the null
                    // default.
                    frontier_usi = dataArray.optString("frontier_usi", null);
                    mediaroom_id = dataArray.optString("frontier_mediaroom_id", null);
                    final FiOSEnvironment fiosEnv = FiosTVApplication.getAppInstance().getFiosEnvironment();
                    fiosEnv.setFrontierUsiVal(frontier_usi);
                    GATracker.getInstance().setUserName(this.getTxtUsername());

                    List<String> listOfHeaders = new ArrayList<String>();
                    // The fixed Set-Cookie line is parsed as if a server had returned it. This
                    // stores the dotcomsid value, domain and path and saves the cookie. It has no
                    // VOLRememberMe, so a later non-purchase refresh finds none and restarts at
                    // the username step.
                    String ssoCookie = "dotcomsid=hardcodedotcomsidcookie; Domain=.tvportal.example; Expires=Wed, 20-Jan-2020 17:39:59 GMT; Path=/; Secure";

                    listOfHeaders.add(ssoCookie);

                    processPasswordAutheticationHeaders(listOfHeaders);

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(FiosTVApplication.getAppContext());
                    firebaseAnalytics.setUserProperty("user_usi", frontier_usi);

                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSilentCall", Boolean.valueOf(String.valueOf(isSilentCall)));
                    msg.setData(bundle);

                    // For returning users (not initial, or the same user) who have logged in
                    // before and are not upgrading, success is posted now so the UI continues
                    // while the region and STB list load. The GetSSOSTBListDataCmd branch uses the
                    // opposite condition, so only one success is posted.
                    if (!isSSOCookieRefreshCall) {
                        if (!initialLogin || isSameUserLogin) {
                            if (CommonUtils.getIsApplciationLoggedInOnce() && !FiosTVApplication.checkAppUpgrade()) {
                                MsvLog.i(TAG, "STBLIST Two Step:: Not initial Login OR Same User :: Do Login and Get STB List async. >>>>>>>>>");
                                ssoLoginHandler.sendMessage(msg);
                            }
                        }
                        handleLoginEvent(LoginEvent.E_AUTH_GETREGIONID); // Next: get the region id

                    } else {
                        // In refresh mode the chain stops here: loginHandler gets LOGIN_SUCCESS
                        // and the region and STB steps are skipped.
                        sendMessageToHandler(context, LOGIN_SUCCESS, MSG_SUCCESS);
                    }

                } else {

                    // Sends no bundle, so the handler reads a null uuid.
                    Message msg = Message.obtain();
                    isUserAuthorizationStatusFlag = false;
                    ssoErrorCode = 99;
                    setIsSSOLoginApiError(true);
                    handleSSOErrorMessage(msg);
                }
            } catch (JSONException e) {

                Message msg = Message.obtain();
                FiOSServiceException requestException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                if (null != requestException.getErrorCode()) {
                    msg.arg1 = Integer.parseInt(requestException.getErrorCode());
                    msg.arg2 = Integer.parseInt(requestException.getErrorCode());
                }
                isUserAuthorizationStatusFlag = false;
                ssoErrorCode = 99;
                setIsSSOLoginApiError(true);
                handleSSOErrorMessage(msg);

            }
        } else if (pCommand instanceof GetRegionIDfromFrontierUSICmd) {
            try {
                JSONObject jsonObject = ((GetRegionIDfromFrontierUSICmd) pCommand).getResponse();
                Log.d("LoginFragment:", "regioncheck response= " + jsonObject.toString());
                // A missing regionID goes through onCommandError as a parsing error; that path
                // sets ssoErrorCode to 0, so the login still completes.
                String regionID = jsonObject.getString("regionID");
                final FiOSEnvironment fiosEnv = FiosTVApplication.getAppInstance().getFiosEnvironment();
                fiosEnv.setHydraRegionIDVal(regionID);
                FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).setAppliedRegionId(regionID);

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(FiosTVApplication.getAppContext());
                String serviceRegion = jsonObject.optString("serviceregion", null);
                // Media Room is chosen only when the region says so and a mediaroom id exists;
                // otherwise the id is cleared so registerWithMira does not skip registration.
                if (TextUtils.equals(serviceRegion, "Media Room") && !TextUtils.isEmpty(mediaroom_id)) {
                    firebaseAnalytics.setUserProperty("user_tvplatform", "mediaroom");
                } else {
                    mediaroom_id = null;
                    firebaseAnalytics.setUserProperty("user_tvplatform", "fios");
                }

                // registerWithMira reads this value and returns early when it is non-empty.
                fiosEnv.setMediaroomId(mediaroom_id);
                handleLoginEvent(LoginEvent.E_AUTH_GETSTBLIST); // Next: get the STB list

            }catch (JSONException e) {
                onCommandError(pCommand, new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
            }

        } else if (pCommand instanceof GetSSOSTBListDataCmd) {

            // Set before the response is checked, so every message this branch posts is handled as
            // a success unless the initial-login error path below changes it.
            ssoErrorCode = 0;

            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSilentCall", Boolean.valueOf(String.valueOf(isSilentCall)));
            msg.setData(bundle);

            SSOSTBHandler xmlHandler = ((GetSSOSTBListDataCmd) pCommand).getXmlHandler();

            // Reset the stored active STB on initial login
            if (initialLogin) {
                // On an initial login the stored active box is cleared before the new list is
                // applied.
                FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("stbbox_in_use_active_stbid", null);
            }

            if (null != xmlHandler && xmlHandler.getErrorCode() == 0) {
                FiosTVApplication.getAppInstance().getFiosEnvironment().setHydraRegionIDVal(xmlHandler.getRegionId());

                FiosTVApplication.getInstance().getPrefManager().setSTBRegionId(xmlHandler.getRegionId());

                boolean isSettopBoxSavedSuccessfully = CommonUtils.saveSettopBoxList(FiosTVApplication.getAppContext(), xmlHandler.getAllSettopBoxList());
                // The cached lists are emptied before StreamPortal is queried again;
                // updateSSOStbList then reads the set-top boxes once more to choose one.
                FiosTVApplication.activeStbList.clear();
                FiosTVApplication.allStbList.clear();
                StreamPortal.getInstance().getSetTopBoxes();

                MsvLog.i(TAG, "STBLIST  Saving STB List into pref : " + isSettopBoxSavedSuccessfully);
                MsvLog.i(TAG, "STBLIST  Not initial Login updating STB List. ");

                // Always update SettopBoxesInUse.
                boolean isSilentCalls = Boolean.valueOf(String.valueOf(isSilentCall));
                updateSSOStbList(isSilentCalls);

                // && binds tighter than ||, so this means (initialLogin && !isSameUserLogin) ||
                // never logged in || upgrade, which is the opposite of the early-success condition
                // in the account-info branch.
                if (initialLogin && !isSameUserLogin || !CommonUtils.getIsApplciationLoggedInOnce()
                        || FiosTVApplication.checkAppUpgrade()) {

                    ssoLoginHandler.sendMessage(msg);
                }

            } else if (initialLogin) {
                // A handler error code of 5 becomes 105; a null handler gives SSO_ERROR, which is
                // 100.
                ssoErrorCode = null != xmlHandler ? xmlHandler.getErrorCode() + 100 : (int) SSO_ERROR;
                String ssoErrorMsg = SSOUtils.getSSOErrorMessage(context, ssoErrorCode);
                HydraAnalytics.getInstance().logSSOError("SSO_Step2", txtUsername,
                        Integer.toString(ssoErrorCode), ssoErrorMsg, isSSOCookieRefreshCall);
                handleSSOErrorMessage(msg);
            } else {
                if (FiosTVApplication.checkAppUpgrade()) {
                    ssoLoginHandler.sendMessage(msg);
                }
                registerWithMira();
            }
        } else if (pCommand instanceof SSOCookieRefreshCmd) {

            Message msg = ((SSOCookieRefreshCmd) pCommand).getResultMessage();
            // arg2 0 means the refresh request succeeded, and obj then holds the response header
            // map.
            if (msg.arg2 == 0) {

                Map<String, List<String>> headerFields = (Map<String, List<String>>) msg.obj;
                List<String> listOfHeaders = new ArrayList<String>();
                // The lookup uses the exact key "Set-cookie"; if it is missing, the empty list
                // leads to a full login.
                if (headerFields.get("Set-cookie") != null) {
                    listOfHeaders = headerFields.get("Set-cookie");
                }

                MsvLog.i(TAG, "SSO:: LOGIN_SUCCESS SSOCookieRefreshCmd");
                if (listOfHeaders != null && listOfHeaders.size() > 0) {
                    boolean isDotComIdFound = processSSOCookieRefreshHeaders(listOfHeaders);
                    if (isDotComIdFound) {
                        sendMessageToHandler(context, LOGIN_SUCCESS, MSG_SUCCESS);
                    } else {
                        // 98 is logged when the refresh returns no dotcomsid, and the flow falls
                        // back to a full login.
                        String ssoErrMsg = Integer.toString(98);
                        HydraAnalytics.getInstance().logSSOError("SSO_Cookie_Refresh", txtUsername,
                                ssoErrMsg, "No dotComSid Cookie", true);

                        handleLoginEvent(LoginEvent.E_AUTH_USERNAME);
                    }
                } else {

                    String ssoErrMsg = Integer.toString(98);
                    HydraAnalytics.getInstance().logSSOError("SSO_Cookie_Refresh", txtUsername,
                            ssoErrMsg, "No dotComSid Cookie", true);

                    handleLoginEvent(LoginEvent.E_AUTH_USERNAME);
                }
            } else {
                // unacceptable error.
                String ssoErrMsg = Integer.toString(msg.arg2);

                HydraAnalytics.getInstance().logSSOError("SSO_Cookie_Refresh", txtUsername,
                        ssoErrMsg, "No dotComSid Cookie", true);

                handleLoginEvent(LoginEvent.E_AUTH_USERNAME);
            }
        }
    }


    /**
     * Error callback for the core commands of the login flow.
     */
    @Override
    public void onCommandError(Command pCommand, Exception pException) {

        MsvLog.d("SSOLogin", "onCommandError isForPurchase: " + isForPurchase);
        // During a purchase refresh, dialog 2 is dismissed if visible before the error is
        // reported.
        if (isForPurchase && FiOSDialogFragment.isProgressDialogVisible(2)) {
            FiOSDialogFragment.dismissProgressDialog(2);
        }
        Message msg = Message.obtain();
        // Assumes the exception is a FiOSServiceException; if it is null, arg1 and arg2 stay 0.
        FiOSServiceException requestException = (FiOSServiceException) pException;
        MsvLog.e(LOGTAG, requestException);
        if (null != requestException && null != requestException.getErrorCode()) {
            msg.arg1 = Integer.parseInt(requestException.getErrorCode());
            msg.arg2 = Integer.parseInt(requestException.getErrorCode());
        }
        if (pCommand instanceof FrontierIDAuthCmd) {
            ssoErrorCode = Integer.parseInt(requestException.getErrorCode());
            setIsSSOLoginApiError(true);
            String ssoErrMsg = SSOUtils.getSSOErrorMessage(context, ssoErrorCode);
            HydraAnalytics.getInstance().logSSOError("SSO_Step1", txtUsername,
                    Integer.toString(ssoErrorCode), ssoErrMsg, isSSOCookieRefreshCall);
            // The touch event is skipped for purchase refreshes; the third argument separates the
            // username step from the account-info step.
            if (!isForPurchase) {
                OmniTouchManager.getInstance(context).sendOmniTouchEventSSOLogin(txtUsername,
                        false, true, Integer.toString(ssoErrorCode), ssoErrMsg);
            }
            handleSSOErrorMessage(msg);
        } else if (pCommand instanceof GigyaGetAccountInfoCmd) {
            ssoErrorCode = Integer.parseInt(requestException.getErrorCode());
            setIsSSOLoginApiError(true);
            String ssoErrMsg = SSOUtils.getSSOErrorMessage(context, ssoErrorCode);
            HydraAnalytics.getInstance().logSSOError("SSO_Step2", txtUsername,
                    Integer.toString(ssoErrorCode), ssoErrMsg, isSSOCookieRefreshCall);
            if (!isForPurchase) {
                OmniTouchManager.getInstance(context).sendOmniTouchEventSSOLogin(txtUsername,
                        false, false, Integer.toString(ssoErrorCode), ssoErrMsg);
            }
            handleSSOErrorMessage(msg);
        } else if (pCommand instanceof GetRegionIDfromFrontierUSICmd
                || pCommand instanceof GetSSOSTBListDataCmd) {

            // A zero code makes ssoLoginHandler take the success path, so a failed region or STB
            // lookup still saves the credentials. The error text and UUID travel in the bundle.
            ssoErrorCode = 0;
            Message ssoMsg = Message.obtain();
            Bundle bubdle = new Bundle();
            bubdle.putBoolean("isSilentCall", Boolean.valueOf(String.valueOf(isSilentCall)));
            bubdle.putString("errorMessage", requestException.getMessage());
            bubdle.putString("uuid", requestException.getUUID());
            ssoMsg.setData(bubdle);

            // A returning same user who is not upgrading has already received success, so only
            // Mira registration runs.
            if (!initialLogin && isSameUserLogin) {
                if (FiosTVApplication.checkAppUpgrade()) {
                    ssoLoginHandler.sendMessage(ssoMsg);
                }
                registerWithMira();
            } else {
                ssoLoginHandler.sendMessage(ssoMsg);
            }
        } else if (pCommand instanceof SSOCookieRefreshCmd) {

            // Anything but a network failure is reported as 97
            if (msg.arg2 != 300 && msg.arg2 != 408 && msg.arg2 != 598) {
                // handleSSOAuthGeneralNetworkError switches on arg1, so the original arg1 still
                // decides the dialog type. For example, arg1 500 with arg2 97 gives ERROR_GENERAL
                // carrying "97".
                msg.arg2 = 97;
            }
            HydraAnalytics.getInstance().logSSOError("SSO_Cookie_Refresh", txtUsername,
                    Integer.toString(msg.arg2), "No dotComSid Cookie", true);

            handleSSOAuthGeneralNetworkError(msg, loginHandler);
        } else {
            // Default to the network timeout error code
            if (msg.arg2 != 300 && msg.arg2 != 408 && msg.arg2 != 598) {
                msg.arg2 = 598;
            }
            // ssoLoginHandler sees one of the three network codes in arg2 and passes the message
            // to handleSSOAuthGeneralNetworkError.
            ssoLoginHandler.sendMessage(msg);
        }
    }


    /**
     * Builds a one-cookie store named dotcomsid with the given domain and path and passes it to
     * SSOUtils.updateExpirationTime; the store is not kept here.
     */
    private void saveSSOCookie(String ssoCookie, String domain, String path) {

        MsvLog.i("SSOLogin", "ssoCookie set for domain............" + domain);

        BasicCookieStore basicCookieStore = new BasicCookieStore();

        // Create a cookie with a name "dotcomsid" and the SSO cookie value.
        BasicClientCookie basicCookie = new BasicClientCookie("dotcomsid",
                ssoCookie);

        basicCookie.setDomain(domain);

        basicCookie.setPath(path);

        basicCookieStore.addCookie(basicCookie);

        SSOUtils.updateExpirationTime(basicCookieStore, "dotcomsid");

    }


    /*************************************************************
     Saves the login state and, for newly entered credentials, the encrypted username and password
     */
    private void saveSSOUserCreds() {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("prov_method", 1);

        userProfile.setAccountName(txtUsername);
        if (newUserNamePasswd) {

            try {
                String deviceId = DeviceIdentity.getId(FiosTVApplication
                        .getAppContext());

                // A null device id is replaced so the encrypter always receives a string.
                if (deviceId == null) {
                    deviceId = "";
                }

                /*********************************************************************
                 * Clear the stored user data if a different user signs in
                 *********************************************************************/
                checkIfDifferentUserSignedIn(txtUsername, deviceId);

                PasswdEncrypter passwordEncrypter = new PasswdEncrypter(deviceId);

                String encrypted_username = passwordEncrypter.encrypt(txtUsername);
                String encrypted_password = passwordEncrypter.encrypt(txtPassword);

                editor.putString("sso_userid", encrypted_username);
                editor.putString("sso_password", encrypted_password);
                editor.putBoolean("sso_remember_id", rememberID);
                newUserNamePasswd = false;

            } catch (Exception e) {
                MsvLog.v(LOGTAG, "error while get passwd " + e.toString());
            }
        }

        editor.putBoolean("isLoggedOut", false);
        // commit writes synchronously, so the values are on disk before the success message is
        // sent.
        editor.commit();

        FiosTVApplication.getInstance().getPrefManager().setRememberMe(rememberID);
    }


    /**
     * Clears user data only when both names are non-empty and differ by a case-sensitive
     * comparison; a first login with nothing stored clears nothing.
     */
    public void checkIfDifferentUserSignedIn(String pUsername, String user_deviceId) {
        String existingUsername = StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED);

        MsvLog.d(CLASSTAG, "checkIfDifferentUserSignedIn: storedUsername:" + existingUsername);
        MsvLog.d(CLASSTAG, "checkIfDifferentUserSignedIn: username:" + pUsername);

        if (!TextUtils.isEmpty(existingUsername) && !TextUtils.isEmpty(pUsername) && !(existingUsername.equals(pUsername))) {
            CommonUtils.clearUserPrefDataOnDifferentUserLogin();
        }
    }


    /***********************************************
     * Handle the Common Error Message
     ***********************************************/
    private void handleSSOAuthGeneralNetworkError(Message pMessage, Handler pHandler) {

        FiOSServiceException requestException;
        Message errorMessage = Message.obtain();
        errorMessage.arg1 = pMessage.arg1;
        errorMessage.arg2 = pMessage.arg2;
        // what is set to arg1 so the UI handler can branch on the code.
        errorMessage.what = pMessage.arg1;
        String network_error_message = "";

        switch (pMessage.arg1) {
            case 300:
                requestException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.HOST_CONNECTION_UNRESOLVED, Integer.toString(pMessage.arg2));
                network_error_message = CommonUtils.getExceptionMessage(context, requestException);
                break;

            case 598:
                requestException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, Integer.toString(pMessage.arg2));
                network_error_message = CommonUtils.getExceptionMessage(context, requestException);
                break;

            case 408:
                requestException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, Integer.toString(pMessage.arg2));
                network_error_message = CommonUtils.getExceptionMessage(context, requestException);
                break;

            default:
                requestException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, Integer.toString(pMessage.arg2));
                network_error_message = CommonUtils.getExceptionMessage(context, requestException);

                break;
        }

        if (!CommonUtils.isConnectedToInternet()) {

            /*********************************************************
             * No Connection
             ********************************************************/
            if (!isSSOCookieRefreshCall) {
                errorMessage.obj = (Object) network_error_message;
                handler.sendMessage(errorMessage);
            } else {
                SSOUtils.showAlertMsg(pMessage.arg1, network_error_message, pHandler, context, txtUsername, requestException.getUUID());
            }
        } else {
            SSOUtils.showAlertMsg(pMessage.arg1, network_error_message, pHandler, context,
                    txtUsername, requestException.getUUID());
        }
        isSSOCookieRefreshCall = false;
    }


    /**
     * Outside a refresh, errors go to ssoLoginHandler for dialogs and attempt counting. A purchase
     * refresh reports the code and text to loginHandler. A plain refresh counts a failed attempt
     * and shows the password-changed dialog. Both flags are cleared either way.
     */
    private void handleSSOErrorMessage(Message msg) {

        if (!isSSOCookieRefreshCall) {
            ssoLoginHandler.sendMessage(msg);
        } else {
            if (isForPurchase) {
                String ssoErrorMsg = SSOUtils.getSSOErrorMessage(context, ssoErrorCode);
                sendMessageToHandler(context, ssoErrorCode, ssoErrorMsg);
            } else {
                incrementFailedLoginCounter();
                SSOUtils.showPasswordChangedDialog(context, ssoErrorCode, msg);
            }
        }
        isSSOCookieRefreshCall = false;
        isForPurchase = false;
    }


    /*****************************************************
     * Registers with the Mira remote-control service
     * unless this is a Mediaroom account.
     *****************************************************/
    public void registerWithMira() {

        if (!TextUtils.isEmpty(FiosTVApplication.getAppInstance().getFiosEnvironment().getMediaroomId())) {
            return;
        }

        remoteController = new RemoteController(FiosTVApplication.getInstance().getApplicationContext(), RemoteControlBlackBoard.getInstance().getDeviceId(), prefs, this);
        if (remoteController != null) {
            remoteController.initService();

            remoteController.addListener();

        }
    }


    /**
     * Does nothing if registration never ran or was skipped for a Mediaroom account.
     */
    public void removeMiraListener() {
        if (remoteController != null) {
            remoteController.removeListener();
        }
    }


    /**
     * Connectivity changes are not acted on here.
     */
    @Override
    public void onSetTopBoxConnected() {
    }

    @Override
    public void onSetTopBoxConnecting() {
    }

    @Override
    public void onSetTopBoxDisconnected() {
    }

    @Override
    public void onConnectionFailedToSetTopBox() {
    }

    /**
     * Read, increment, write; with nothing stored the default is 1, so the first failure stores 2.
     */
    private void incrementFailedLoginCounter() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Login_attempt_count", getInvalidLoginAttempts() + 1);
        editor.commit();
    }


    /**
     * Returns 1 when no count has been stored.
     */
    private int getInvalidLoginAttempts() {
        return prefs.getInt("Login_attempt_count", 1);
    }


    /**
     * Sets isSSOLoginApiError, set true if SSO login/PARSING_ERROR error occurred
     *
     * @param isError, for Hydra
     */
    private void setIsSSOLoginApiError(boolean isError) {
        FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("is_sso_api_error", isError);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first calls getInstance.
     */
    private Handler ssoLoginHandler = new Handler() {

        // Reloaded from preferences on each error rather than kept between messages.
        private int loginAttempt;

        @Override
        public void handleMessage(Message message) {
            MsvLog.v(LOGTAG, " msg_arg1:" + message.arg1);

            Bundle arethusBundle = message.getData();
            // getData returns an empty bundle when none was set, so uuid is null for messages sent
            // without one.
            String uuid = arethusBundle.getString("uuid");

            // Network failures are handled separately
            if (message.arg2 == 300
                    || message.arg2 == 408
                    || message.arg2 == 598) {
                HydraAnalytics.getInstance().logErrorMetrics("SSO Login",
                        CommonUtils.getHttpAppendedCode(message.arg2));
                handleSSOAuthGeneralNetworkError(message, handler);
                return;
            }
            try {
                if (ssoErrorCode != 0) {
                    MsvLog.v(LOGTAG, "error_msg:" + ssoErrorMsg);

                    String error_msg = arethusBundle.getString("errorMessage");
                    loginAttempt = prefs.getInt("Login_attempt_count", 1);

                    boolean showPasswordChangedDialog = true;
                    if (!isUserAuthorizationStatusFlag) {

                        // With nothing stored, the first credential failure reads 1 and stores 2,
                        // and the dialog is shown. The second reads 2 and stores 3, removes the
                        // shared credentials and skips the dialog. Every later failure reads at
                        // least 3 and skips the dialog without counting.
                        if ((ssoErrorCode == SSO_AUTHENTICATION_ERROR_CODE) || (ssoErrorCode == 1024)) {

                            if (loginAttempt > 2) {
                                showPasswordChangedDialog = false;
                            } else {

                                incrementFailedLoginCounter();
                                loginAttempt = prefs.getInt("Login_attempt_count", 1);

                                if (loginAttempt > 2) {
                                    // removing records if fail to attempt 3 time.
                                    SSOLogin.removeSharedSSoCreds(context);
                                    showPasswordChangedDialog = false;
                                }
                            }
                        }

                        if (!showPasswordChangedDialog) {
                            // Once attempts are used up, the UI handler gets the raw code in arg1
                            // instead of a dialog.
                            Message msg = Message.obtain();
                            msg.arg1 = ssoErrorCode;
                            handler.sendMessage(msg);
                        } else {
                            TrackingHelper.trackAuthenticationEvent("invalid user name or password", "false");
                            SSOUtils.showLoginErrorDialog(ssoErrorCode, handler, context, txtUsername, error_msg, uuid);
                        }
                    } else {
                        TrackingHelper.trackAuthenticationEvent("invalid user name or password", "false");
                        SSOUtils.showLoginErrorDialog(ssoErrorCode, handler, context, txtUsername, error_msg, uuid);
                    }
                } else {
                    /****************************************************************************************************
                     * LOGIN SUCCESS - save the credentials and notify the caller
                     ****************************************************************************************************/
                    saveSSOUserCreds();

                    if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.SSO_LOGIN_DIALOG)) {
                        FiOSDialogFragment.dismissAlertDialog(AppConstants.SSO_LOGIN_DIALOG);
                    }

                    onLoginSuccess(isSilentCall);
                }
                // Cleared only when no exception is thrown; the catch branch leaves the flag as it
                // was.
                isSSOCookieRefreshCall = false;
            } catch (Exception e) {
                MsvLog.e("FiosTV", e);
                // Any exception in the branches above becomes a generic sign-in failure alert with
                // code 5.
                SSOUtils.showAlertMsg(5, context.getString(R.string.fail_to_sign_in_generic_error), handler, context,
                        txtUsername, uuid);
            }
        }
    };

    /**
     * Removes the shared SSO account only if the common SSO flag is on, the SSO setting is enabled
     * and the call comes from logout. The account must also have a password and a user id that
     * matches the stored username without regard to case. Any exception is only printed.
     */
    private static void removeSharedSSoCreds(Context context) {
        try {
            boolean isFromLogout = CommonUtils.isFromLogoutSSO();
            if (FiosTVApplication.getCommonSSOFlag() && FiosTVApplication.getInstance().getPrefManager().getSSOSettingStatus() && isFromLogout) {
                String user_id = SsoSharedAccount.getUserId(context);
                String password = SsoSharedAccount.getPassword(context);
                String user = StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED);

                if (password != null && user_id != null && (user_id.equalsIgnoreCase(user))) {
                    SsoSharedAccount.removeAccount(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
