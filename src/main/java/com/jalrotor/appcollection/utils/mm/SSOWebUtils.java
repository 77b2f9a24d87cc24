/*
 * Runs an SSO login and validation sequence and reports one outcome to the caller's Handler. A
 * prepare call stores that Handler and a reply template. It then either reuses a valid session
 * cookie or asks SSOLogin to refresh it with stored encrypted credentials, and the answer arrives
 * on ssoHandler. After login the user is recorded, the MSV profile is fetched in a background task
 * when the session has no user id, and UV registration may run. When TOS validation is both
 * required and requested, the TOS state is fetched, and the user may be shown an accept or decline
 * dialog whose choice is saved by SetUserTOSCmd. Command results come back through the
 * CommandListener callbacks, and outcomes reach the caller through sendResponse, which is silenced
 * while isInterrupted is set.
 */
package com.jalrotor.appcollection.utils.mm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.command.impl.GetUserTOSCmd;
import com.jalrotor.appcollection.command.impl.SetUserTOSCmd;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.MsvProfileXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.MsvUserProfile;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.mm.msv.detail.ProductDetailsActivity;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.MsvProfileUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Biscuit;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.mediamanager.Logger;
import com.pelvatix.sso.SSOUtils;

import java.util.ArrayList;

/**
 * Implements CommandListener so the UV registration, get-TOS and set-TOS commands it starts report
 * back to onCommandSuccess and onCommandError with this instance as the command.
 */
public class SSOWebUtils implements CommandListener {

    private static final String CLASSTAG = "SSOWebUtils";
    /**
     * Static, so the TOS dialog built by any instance's DisplayDialogFragment is the one that
     * showDialog, dismissTosDialog and isAlertDialogVisible check and dismiss.
     */
    private static Dialog tosAlertDialog;
    /**
     * Loaded from the persisted preference in the constructor. It is cleared together with that
     * preference when the user accepts the TOS, and set back to true when saving the acceptance
     * fails, so the next login asks again.
     */
    public boolean doTOSValidation;
    /**
     * Dialog id passed to DisplayDialogFragment; its constant initializer makes it a constant
     * expression, which lets onCreateDialog use it as a switch case.
     */
    public final int TOS_DIALOG = 10;
    private SSOLogin ssoLogin;
    private Context context;
    /**
     * Handlers waiting for the outcome. sendResponse sends a copy of returnMessage to each one and
     * then empties the list, so a registered Handler gets at most one reply per flow.
     */
    private ArrayList<Handler> activityHandlerList = new ArrayList<Handler>();
    /**
     * Private preference file msv.pref, opened in prepareSSO. It holds the last user under the key
     * username and, per user, a boolean stored under the user name itself, which clearLocalTOS
     * removes.
     */
    private SharedPreferences m_prefs;
    private SharedPreferences.Editor editor;
    private MSVAppData msvAppData;
    private String m_username;
    /**
     * Set when the user cancels the validation progress dialog; while true, sendResponse and
     * sendLoginSuccessResponse send nothing. Each prepare call resets it.
     */
    private boolean isInterrupted = false;
    private FiosTVApplication application;
    /**
     * Reply template created by each prepare call with what 999 and arg2 set to the a argument (0
     * for prepareSSO). sendResponse fills arg1 and, when given, obj, arg2 and an ErrorTitle
     * bundle.
     */
    private Message returnMessage = null;
    /**
     * When true, fetchTOS and the profile handler skip their progress dialog handling, and a
     * cancelled dialog still reports code 102.
     */
    private boolean isFromLoadApp = false;
    /**
     * True when the session account already has a user id, in which case the MSV profile request
     * is skipped.
     */
    private boolean isMSVProfileAvailable = false;
    /**
     * When true, a successful outcome also stores m_username as the current user; set on a user
     * change or after TOS acceptance.
     */
    private boolean saveUserDetails = false;
    /**
     * Chosen by the prepare variant; the TOS is fetched only when this and doTOSValidation are
     * both true.
     */
    private boolean isTosToBeShown = false;
    private ProfileFetchTask mProfileFetchTask = null;
    /**
     * Keeps doLogin from starting a second cookie refresh until sendResponse or
     * resetSSOCookieRefreshCallInProgressFlag clears it.
     */
    private boolean mIsSSOCookieRefreshCallInProgress = false;
    /**
     * Written by the background profile task and read by msvProfileHandler once the task posts its
     * result.
     */
    private MsvProfileXMLHandler profileXmlHandler = null;

    /**
     * Receives the result of the progress dialog; cancelling it interrupts the
     * validation flow.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            int dialogId = resultData.getInt("dialogId");
            int subDialogId = resultData.getInt("subDialogId");
            // Only result code 104 from progress dialog 2 is acted on; showProgressDialog passes
            // sub-id 1001 along with this receiver.
            if (resultCode == 104 && dialogId == 2) {
                switch (subDialogId) {
                    // Marking the flow interrupted before handleValidationFailure means no reply
                    // is sent, unless the flow came from the load-app path, which clears the flag
                    // and reports 102.
                    case 1001:
                        isInterrupted = true;
                        handleValidationFailure("Validation Failed.");
                        break;
                    // Reports status 2 to the waiting Handlers with no message, sub-code or title.
                    case 1002:
                        sendResponse(2);
                        Logger.d("User cancelled mmol user profile fetch");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Only reads from the persisted preference whether TOS validation is still required; the
     * Handler, context and preferences come later from a prepare call. The Handler fields are
     * created during construction, so the constructing thread needs a Looper.
     */
    public SSOWebUtils(int activityHandler) {
        doTOSValidation = FiosPrefManager.getPreferenceManager(FiosTVApplication
                .getAppContext()).isTosValidationRequired();
    }

    /**
     * Runs the same sequence as prepareSSO without the TOS step, replying with arg2 0.
     */
    public void prepareSSOForCookieRefresh(Handler activityHandler, FiosTVApplication application,
                                           Context context, boolean refreshOnly) {
        isTosToBeShown = false;
        prepareSSO(activityHandler, application, context, 0);
    }

    /**
     * Login without the TOS step; the reply carries 0 in arg2.
     */
    public void prepareSSO(Handler activityHandler, FiosTVApplication application, Context context) {
        isTosToBeShown = false;
        prepareSSO(activityHandler, application, context, 0);
    }

    /**
     * Login followed by the TOS check when doTOSValidation is true; a is returned in arg2 unless a
     * sub-error code replaces it.
     */
    public void prepareSSOWithTOS(Handler activityHandler, FiosTVApplication application,
                                  Context context, int a, boolean isFromLoadApp) {
        isTosToBeShown = true;
        this.isFromLoadApp = isFromLoadApp;
        prepareSSO(activityHandler, application, context, a);
    }

    /**
     * Sets up the reply the same way as prepareSSO but skips the connectivity check, SSO login and
     * profile fetch.
     */
    public void prepareWithTOSOnly(Handler activityHandler, FiosTVApplication application,
                                   Context context, int a, boolean isFromLoadApp) {
        this.isFromLoadApp = isFromLoadApp;
        this.application = application;
        activityHandlerList.add(activityHandler);
        msvAppData = FiosTVApplication.GetMsvAppData();
        this.context = context;
        returnMessage = Message.obtain();
        returnMessage.what = 999;
        returnMessage.arg2 = a;
        // TOS is always requested here, and an interruption left from an earlier run is cleared.
        isTosToBeShown = true;
        isInterrupted = false;
        // With isTosToBeShown forced true, the branch depends only on doTOSValidation: true
        // fetches the TOS state, false replies SSO_SUCCESS at once.
        if (doTOSValidation && isTosToBeShown) {
            fetchTOS();
        } else {
            sendResponse(SSO_SUCCESS);
        }
    }

    /**
     * Stores the caller's Handler, creates the reply template and opens the preference file before
     * any login step, because later steps write into all three.
     */
    public void prepareSSO(Handler activityHandler, FiosTVApplication application, Context context,
                           int a) {
        this.application = application;
        msvAppData = FiosTVApplication.GetMsvAppData();
        this.context = context;

        activityHandlerList.add(activityHandler);
        returnMessage = Message.obtain();
        returnMessage.what = 999;
        returnMessage.arg2 = a;
        isInterrupted = false;
        m_prefs = application.getSharedPreferences("msv.pref", Context.MODE_PRIVATE);
        editor = m_prefs.edit();

        MsvLog.d(CLASSTAG, "PrepareSSO() Start");
        // Offline, the flow stops here and reports status 4.
        if (CommonUtils.isConnectedToInternet()) {
            doLogin();
        } else {
            // no internet connection
            sendResponse(4);
        }

    }

    /**
     * A valid cookie goes straight to onLoginSuccess. Otherwise the progress broadcast is sent and
     * ssoHandler is registered before the refresh starts, so the SSO result reaches it.
     */
    private void doLogin() {
        ssoLogin = SSOLogin.getInstance(context);

        if (Biscuit.hasValidCookie(context)) {
            MsvLog.d(CLASSTAG, "PrepareSSO() VALID COOKIE AVAILABLE");
            onLoginSuccess();
        } else {
            application.getAppContext().sendBroadcast(
                    new Intent("com.pelvatix.msv.showProgressDialog"));

            if (ssoLogin != null) {
                ssoLogin.registerHandler(context, ssoHandler);
            }

            MsvLog.d(CLASSTAG, "PrepareSSO() Calling SsoService.login(t);");
            // Remove the eula from Local database. To perform eula after sso login
            clearLocalTOS(getStoredUserName());

            // If an encrypted username and password are stored, use them to refresh the SSO cookie
            String username = null;
            String password = null;
            // The refresh runs only when both encrypted credentials are stored and no refresh is
            // already running; otherwise the method returns with ssoHandler registered and no
            // refresh started.
            if (CommonUtils.isEncryptedUserNameExists() && CommonUtils.isEncryptedPasswordExists()
                    && !mIsSSOCookieRefreshCallInProgress) {
                mIsSSOCookieRefreshCallInProgress = true;
                if (ssoLogin != null) {
                    //Decrypt Username and Password using SSOUtils
                    username = SSOUtils.getUserName(context);
                    password = SSOUtils.getPassword(context);
                    ssoLogin.refreshSSOCookie(context, username, password,
                            isFromLoadApp, false, true);
                }
            }
            }
        }

    /**
     * Null or empty names are ignored; commit writes the removal synchronously.
     */
    private void clearLocalTOS(final String username) {
    	if(username == null || "".equals(username))
    		return;
    	editor.remove(username);
		editor.commit();
	}

	private String getStoredUserName() {
        return m_prefs.getString("username", null);
    }

    /**
     * Example: stored name u1 and new name u2 clears u1's entry and the private lists and marks
     * the details for saving. A first login with no stored name does not set saveUserDetails here.
     */
    private void populateUserDetails(String username) {
        String storedUserName = getStoredUserName();

        if (storedUserName != null && !storedUserName.equals(username)) {
            // clear the dynamic list data if the userName is new ie as it is
            // going to be associated to the new username.
            clearLocalTOS(storedUserName);
            msvAppData.clearPrivateLists();
            saveUserDetails = true;
        }

        if (MsvProfileUtils.isMsvProfileHasVASOnlyService()) {
            FiosTVApplication.setVASAccount(true);
        } else {
            FiosTVApplication.setVASAccount(false);
        }
        // onLoginSuccess uses this flag to decide whether the MSV profile must be fetched.
        isMSVProfileAvailable = (Session.getAccount().getUserId() == null) ? false : true;

        m_username = username;
    }

    /**
     * Storing the user only on success ties the saved name to a completed flow; both keys go out
     * in one commit.
     */
    private void sendLoginSuccessResponse() {
        if (!isInterrupted) {
            if (saveUserDetails) {
                editor.putString("username", m_username);
                editor.putBoolean(m_username, true);
                editor.commit();
            }
            sendResponse(SSO_SUCCESS);
        }
    }

    private void sendResponse(final int status_code) {
        //If the status code is the invalid TOS code send the TOS string from xml as message
        if (status_code == 102) {
            // Example: 102 looks up the error TOS_102 and sends its coded message and title, with
            // 102 as arg2.
            FiosError fiosError = AppUtils.getErrorObject("TOS_" + 102);
            sendResponse(status_code, fiosError.getErrorMessageWithErrorCode(), status_code,
                    fiosError.getErrorTitle());
        } else {
            // -1 and null tell the four-argument form to leave arg2, obj and the data bundle as
            // they are.
            sendResponse(status_code, null, -1, null);
        }
    }

    private void sendResponse(final int status_code, Object msg, int subErrorCode, final String errorTitle) {
        if (!isInterrupted) {
            returnMessage.arg1 = status_code;

            if (msg != null) {
                returnMessage.obj = msg;
            }

            if (subErrorCode != -1) {
                returnMessage.arg2 = subErrorCode;
            }

            if (errorTitle != null) {
                Bundle data = new Bundle();
                data.putString("ErrorTitle", errorTitle);
                returnMessage.setData(data);
            }


            if (activityHandlerList != null && activityHandlerList.size() > 0) {

                // Message.obtain(returnMessage) gives each Handler its own copy, because one
                // Message instance cannot be queued twice while in use.
                for (Handler h : activityHandlerList) {
                    h.sendMessage(Message.obtain(returnMessage));
                }
                // Once the list is empty, a second outcome in the same flow, such as a back press
                // after a decline, reaches no Handler.
                activityHandlerList.removeAll(activityHandlerList);
            }
            // Each delivered outcome releases the cookie-refresh guard, so the next doLogin can
            // refresh again.
            mIsSSOCookieRefreshCallInProgress = false;
        }
    }

    /**
     * TOS Implementation
     */
    private final Handler tosHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Receives the GetUserTOSCmd result from onCommandSuccess. Only the isTosAccepted flag
            // is read, and a missing flag counts as not accepted.
            if (!isFromLoadApp && FiOSDialogFragment.isProgressDialogVisible(2)) {
                FiOSDialogFragment.dismissProgressDialog(2);
            }

            Bundle b = msg.getData();
            boolean isTosAccepted = b.getBoolean("isTosAccepted", false);
            MsvLog.i(CLASSTAG, "validationResponseHandler.GET_TOS_REQUEST ...");
            // Acceptance clears the requirement in memory and in preferences, and sets
            // saveUserDetails so the success reply records the user.
            if (isTosAccepted) {
                MsvLog.i(CLASSTAG, "TOS Accepted is true..............");
                saveUserDetails = true;
                doTOSValidation = false;
                FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).setTosValidationRequired(false);
                sendLoginSuccessResponse();
            } else {
                MsvLog.i(CLASSTAG, "TOS Accepted is false..............");
                String userType = MsvProfileUtils.getMsvProfileUserType();
                // User type A is offered the TOS dialog; any other type, or none, fails with
                // status 565.
                if (!TextUtils.isEmpty(userType) && userType.equals("A")) {
                    processTermsOfService();
                } else {
                    FiosError fiosError = AppUtils.getErrorObject("TOS_100");
                    String errorTitle = fiosError.getErrorTitle();
                    String errorMessage = fiosError.getErrorMessageWithErrorCode();
                    // An error entry with code -1 falls back to the tos_not_accepted_in_msv string
                    // without a title.
                    if (fiosError.getErrorCode().equals("-1")) {
                        handleValidationFailure(565,
                                application.getResources().getString(R.string.tos_not_accepted_in_msv), -1, null);
                    } else {
                        handleValidationFailure(565, errorMessage, -1, errorTitle);
                    }
                }
            }
        }
    };
    /**
     * Registered with SSOLogin in doLogin; what carries the SSO status and obj an optional
     * message.
     */
    private Handler ssoHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            MsvLog.v(CLASSTAG, " msg from SSO what:" + msg.what + ", arg1:" + msg.arg1
                    + ", arg2:" + msg.arg2);

            if (msg.what != SSO_SUCCESS) // All codes other than SSO_SUCCESS is
            // considered as failure code.
            {
                MsvLog.d(CLASSTAG, "SSO HANDLER: SSO FAIL");
                // Only SSO_ERROR also shows an alert before the failure is reported; the SSO
                // status becomes arg1 of the reply.
                if (msg.what == SSO_ERROR) {
                    showAlertMsg(msg.what, (String) msg.obj);
                }
                sendResponse(msg.what, msg.obj, -1, null);
            } else {
                onLoginSuccess();
            }
        }
    };

    /*
     * Handles the result of the MSV profile request that follows a
     * successful SSO login.
     */
    private Handler msvProfileHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // The incoming message is not inspected; the outcome is read from profileXmlHandler,
            // which the background task filled.
            MsvLog.i(CLASSTAG, "validationResponseHandler.GET_MSV_PROFILE_REQUEST..");
            try {
                if (profileXmlHandler != null) {
                    // Result code 0 copies the parsed fields into the shared MSV profile.
                    if (profileXmlHandler.getResultCode() == 0) {
                        MsvUserProfile mProfile = msvAppData.getMsvProfile();
                        mProfile.setDataObtainedFromServer(true);
                        mProfile.setCity(profileXmlHandler.getCity());
                        mProfile.setZip(profileXmlHandler.getZip());
                        // A missing or non-numeric offset throws here, and the catch below handles
                        // it as a parsing failure with status 564.
                        int offset = Integer.parseInt(profileXmlHandler.getTimeZoneOffset());
                        mProfile.setTimeOffset(offset);
                        mProfile.setUserType(profileXmlHandler.getUserType());
                        mProfile.setDomain(profileXmlHandler.getDomain());
                        mProfile.setUserId(profileXmlHandler.getUserId());
                        mProfile.setPrimaryUserId(profileXmlHandler.getPrimaryUserId());
                        mProfile.setSubUserFlag(profileXmlHandler.getSubUserFlag());
                        mProfile.setSubUserMPAARating(profileXmlHandler.getSubUserMPAARating());
                        mProfile.setSubUserTVRating(profileXmlHandler.getSubUserTVRating());
                        mProfile.setAllowPurchase(profileXmlHandler.getAllowPurchase());
                        MsvLog.d(CLASSTAG, "User Profile: " + mProfile.toString());

                        mProfile.setHasVASOnlyService(profileXmlHandler.isHasVASOnlyService());
                        FiosTVApplication.setVASAccount(profileXmlHandler.isHasVASOnlyService());

                        if (profileXmlHandler.isHasVASOnlyService()) {
                            MsvLog.v(CLASSTAG, "setVASAccount to true");
                        } else {
                            MsvLog.v(CLASSTAG, "setVASAccount to false");
                        }

                        FiosTVApplication.getInstance().setMsvUserProfile(mProfile);
                        MsvLog.i(CLASSTAG, "handleMessage  doTOSValidation... " + doTOSValidation + "  isTosToBeShown..." + isTosToBeShown);

                        // UV registration runs first when it is enabled and not yet loaded from
                        // the server. Its command callbacks then continue to the TOS check or
                        // success, just as the other two branches here do.
                        if (ApiConfig.isUvFlowEnabled() &&
                                (FiosTVApplication.getInstance().getUserUVProfile() == null
                                        || !FiosTVApplication.getInstance().getUserUVProfile().isDataObtainedFromServer())) {
                            new GetUVRegistrationCommand(SSOWebUtils.this).execute();
                        } else if (doTOSValidation && isTosToBeShown) {

                            fetchTOS();
                        } else {
                            sendLoginSuccessResponse();
                            if (!isFromLoadApp) {
                                hideProgressDialog();
                            }
                        }
                    } else {
                        // A non-zero result code is logged and also used as the error entry key;
                        // for example, code 5 looks up "5".
                        HydraAnalytics.getInstance().logErrorMetrics("Fetch MSV Profile", String.valueOf(profileXmlHandler.getResultCode()));
                        MsvLog.i(CLASSTAG, "GET_MSV_PROFILE_REQUEST ::Result Code.... " + profileXmlHandler.getResultCode());
                        MsvLog.i(CLASSTAG, "GET_MSV_PROFILE_REQUEST ::Could not fetch user profile ...");
                        FiosError fiosError = AppUtils.getErrorObject(String.valueOf(profileXmlHandler.getResultCode()));
                        String errorMessage = fiosError.getErrorMessageWithErrorCode();
                        String errorTitle = fiosError.getErrorTitle();
                        handleValidationFailure(564, errorMessage, -1, errorTitle);
                    }
                } else {
                    MsvLog.e(CLASSTAG, "GET_MSV_PROFILE_REQUEST Parsing Failed", null);
                    if (context != null) {
                        handleValidationFailure(564, AppUtils.getErrorObject("FM0126").getErrorMessage(), -1, null);
                    }
                }
            } catch (Exception e) {
                // The nested try stops an error raised while reporting the failure from escaping
                // the handler.
                try {
                    MsvLog.e(CLASSTAG, "GET_MSV_PROFILE_REQUEST Parsing Failed" + e.toString(), e);
                    if (context != null) {
                        handleValidationFailure(564, AppUtils.getErrorObject("FM0126").getErrorMessage(), -1, null);
                    }
                } catch (Exception e1) {
                    MsvLog.e(CLASSTAG, "handleValidationFailure call failed" + e1.toString(), e1);
                }
            } finally {
                // Runs on every outcome, even after a success branch already hid the dialog;
                // hideProgressDialog checks visibility first.
                if (!isFromLoadApp) {
                    hideProgressDialog();
                }
            }
        }
    };

    /**
     * Used when the user cancels the progress dialog. Outside the load-app path only the dialog is
     * hidden; on that path the interruption is cleared so the 102 reply can go out.
     */
    private void handleValidationFailure(final String errorTitle) {
        hideProgressDialog();
        if (isFromLoadApp) {
            isInterrupted = false;
            sendResponse(102);
        }
    }

    /**
     * Common failure path: hide progress dialog 2, then reply with the given status, message,
     * sub-code and title.
     */
    private void handleValidationFailure(final int status_code, String msg, int subErrorCode, String errorTitle) {
        hideProgressDialog();
        sendResponse(status_code, msg, subErrorCode, errorTitle);
    }

    /**
     * Shared by the cookie path in doLogin and a successful SSO reply. Without a session user id,
     * the profile fetch comes first and continues from msvProfileHandler; otherwise the TOS check
     * or success follows directly.
     */
    private void onLoginSuccess() {
        MsvLog.i(CLASSTAG, "Inside onLoginSuccess()......................");
        populateUserDetails(SSOUtils.getUserName(FiosTVApplication.getAppInstance()));
        MsvLog.i(CLASSTAG, "onLoginSuccess   doTOSValidation... " + doTOSValidation + "  isTosToBeShown..." + isTosToBeShown);

        if (!isMSVProfileAvailable) {
            getMsvProfile();
        } else {
            if (doTOSValidation && isTosToBeShown) {
                fetchTOS();
            } else {
                sendLoginSuccessResponse();
            }
        }
    }

    /**
     * Posting to a new Handler on the current thread's Looper runs the command only after the
     * current message is handled, once the progress dialog has been requested.
     */
    private void fetchTOS() {
        MsvLog.i(CLASSTAG, "Inside fetchTOS()......................");

        if (!isFromLoadApp) {
            showProgressDialog(context.getResources().getString(R.string.validating_terms_of_service));
        }

        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                new GetUserTOSCmd(SSOWebUtils.this).execute();
            }
        });
    }

    /**
     * Unlike fetchTOS, this shows the loading dialog even on the load-app path; the SetUserTOSCmd
     * branches of onCommandSuccess and onCommandError continue the flow.
     */
    private void UpdateTOS() {
        showProgressDialog(context.getResources().getString(R.string.loading));

        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                new SetUserTOSCmd(SSOWebUtils.this).execute();
            }
        });
    }

    /**
     * Shows the TOS dialog.
     */
    private void processTermsOfService() {
        // Only reached for user type A when the TOS state comes back as not accepted.
        showDialog(TOS_DIALOG);
    }

    /**
     * UrlComposer builds the POST body from 22 and no extra argument; it is sent to the account
     * manager URL.
     */
    private void getMsvProfile() {
        String mmProfileUrl = msvAppData.getEnv().getUrlAccountMgrSrv();

        String postData = UrlComposer.getPostData(22, null);

        MsvLog.v(CLASSTAG, "fetchUserProfile() :: url = " + mmProfileUrl);
        MsvLog.v(CLASSTAG, "fetchUserProfile() :: postData = " + postData);

        executeProfileFetchTask(mmProfileUrl, postData);
    }

    private void executeProfileFetchTask(String url, String postData) {
        // Any earlier fetch is cancelled first, so mProfileFetchTask tracks only the latest one.
        cancelProfileFetchTask();

        mProfileFetchTask = (ProfileFetchTask) new ProfileFetchTask().execute(url, postData);
    }

    private void cancelProfileFetchTask() {
        if (mProfileFetchTask != null) {
            mProfileFetchTask.cancel(true);
        }
    }

    /**
     * Sends the profile POST in doInBackground and passes the resulting message to
     * msvProfileHandler in onPostExecute.
     */
    private class ProfileFetchTask extends FiOSBackgroundAsyncTask<String, Void, Message> {

        @Override
        public void onPreExecute() {
            // Only the product details screen gets a progress dialog here. It uses dialog id 2
            // with no result receiver, so cancelling it does not reach resultReceiver.
            if (context instanceof ProductDetailsActivity) {
                CommonUtils.showFiOSProgressDialog(2,
                        context.getResources().getString(R.string.retrieving_profile_info), null, true, true,
                        false, 0, null, (Activity) context);
            }

        }

        @Override
        public Message doInBackground(String... param) {
            // A fresh parser for each request is stored in the shared field that msvProfileHandler
            // reads.
            profileXmlHandler = new MsvProfileXMLHandler();

            Message msg = FiosWebUtils.sendHttpPostRequest(param[0], param[1], 1
                    , profileXmlHandler, false, false);

            try {
                if (msg.obj instanceof FiOSServiceException) {
                    return msg;
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

            // The message is returned either way; msvProfileHandler judges the outcome from
            // profileXmlHandler, not from this message.
            return msg;

        }

        @Override
        public void onPostExecute(final Message result) {

            msvProfileHandler.sendMessage(result);

        }
    }

    /**
     * The title and message come from the error entry SSO_ plus the status, e.g. SSO_1 for
     * SSO_ERROR. The context must be a FragmentActivity; otherwise the cast fails and is only
     * logged.
     */
    private void showAlertMsg(final int errorCode, final String errorTitle) {
        try {
            DialogFragment dialogFragment = new FiOSDialogFragment();

            FiosError fiosError = AppUtils.getErrorObject("SSO_" + errorCode);

            Bundle args = new Bundle();
            args.putInt("dialogId", 1);
            args.putString("title", fiosError.getErrorTitle());
            args.putString("message", fiosError.getErrorMessage());
            args.putString("neutralBtnText", "OK");
            args.putBoolean("isCustomView", true);
            dialogFragment.setArguments(args);
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
    }

    /**
     * Shows dialog 2 with resultReceiver and 1001, the sub-id that resultReceiver treats as an
     * interruption; the context must be an Activity.
     */
    private void showProgressDialog(String message) {
        CommonUtils.showFiOSProgressDialog(2, message, resultReceiver,
                true, true, false, 1001, null, (Activity) context);
    }

    private void hideProgressDialog() {
        try {
            if (FiOSDialogFragment.isProgressDialogVisible(2)) {
                FiOSDialogFragment.dismissProgressDialog(2);
            }
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
    }

    /**
     * Only the profile fetch task is cancelled.
     */
    public void cancelAllTasks() {
        cancelProfileFetchTask();

    }

    /**
     * A TOS dialog that is already showing is dismissed first, so a repeat request replaces it;
     * the new one is built in DisplayDialogFragment.onCreateDialog.
     */
    private void showDialog(int alertDialogId) {
        try {
            if (isAlertDialogVisible(TOS_DIALOG) && tosAlertDialog != null) {
                tosAlertDialog.dismiss();
            }
            DialogFragment dialogFragment = new DisplayDialogFragment();
            Bundle args = new Bundle();
            args.putInt("dialogId", alertDialogId);
            dialogFragment.setArguments(args);

            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            dialogFragment.show(fragmentManager, "alert");

        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
    }

    public void dismissTosDialog() {
        if (isAlertDialogVisible(TOS_DIALOG)) {
            if (tosAlertDialog != null) {
                tosAlertDialog.dismiss();
            }
        }
    }

    /**
     * Only TOS_DIALOG is tracked; any other id, or no dialog yet, gives false.
     */
    public boolean isAlertDialogVisible(int alertId) {
        try {
            if (alertId == TOS_DIALOG && tosAlertDialog != null) {
                return tosAlertDialog.isShowing();
            }
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
        }
        return false;
    }

    /**
     * Builds the full-screen TOS dialog; as an inner class it uses the outer flow's context, flags
     * and reply methods.
     */
    private class DisplayDialogFragment extends DialogFragment {
        private RelativeLayout mParentLayout;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            int which = args.getInt("dialogId");
            switch (which) {
                case TOS_DIALOG:
                    try {
                        View layout = LayoutInflater.from(context).inflate(R.layout.msv_tos_dlg,
                                null);
                        // The dialog is kept in the static field so other calls can check and
                        // dismiss it.
                        tosAlertDialog = new Dialog(context, R.style.CustomDialog);
                        tosAlertDialog.setContentView(layout);

                        tosAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT);

                        mParentLayout = (RelativeLayout) layout.findViewById(R.id.parent_layout);

                        WebView webview = (WebView) layout.findViewById(R.id.webview_eula);

                        // The TOS page address comes from the bootstrap property DEV_ACT_TOS_HTML.
                        webview.loadUrl(CommonUtils.getBootStrapPropertyValue(context,
                                "DEV_ACT_TOS_HTML"));

                        webview.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                return true;
                            }
                        });

                        ImageButton acceptButton = (ImageButton) layout.findViewById(R.id.btnAccept);
                        ImageButton declineButton = (ImageButton) layout.findViewById(R.id.btnDecline);

                        acceptButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsvLog.v(CLASSTAG, "Accept TOS");
                                tosAlertDialog.dismiss();
                                UpdateTOS();
                                saveUserDetails = true;
                                doTOSValidation = false;
                                FiosPrefManager.getPreferenceManager(FiosTVApplication
                                        .getAppContext())
                                        .setTosValidationRequired(false);

                            }
                        });

                        declineButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendResponse(102);
                                tosAlertDialog.dismiss();
                            }
                        });

                        tosAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                // Back key release declines the TOS
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                                    sendResponse(102);
                                    return true;
                                }
                                return false;
                            }
                        });
                        // The dialog cannot be cancelled or closed by an outside touch, so only
                        // Accept, Decline and the back key act on it.
                        tosAlertDialog.setCancelable(false);
                        tosAlertDialog.setCanceledOnTouchOutside(false);

                        tosAlertDialog.show();
                        return tosAlertDialog;
                    } catch (Exception e) {
                        MsvLog.e("FiOS", e);
                    }
                    // If building fails, the exception is logged and null is returned, as for any
                    // other dialog id.
                    break;
            }
            return null;
        }

        /**
         * Catches exceptions from super.show, such as the IllegalStateException raised when a
         * fragment transaction is committed after the activity saved its state.
         */
        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }
        }

        /**
         * mParentLayout is set only by the TOS case of onCreateDialog.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mParentLayout.setBackgroundResource(R.color.black);
        }

    }

    /**
     * SSO_SUCCESS continues to onLoginSuccess; SSO_ERROR also shows the SSO_1 alert before the
     * failure reply.
     */
    public static final int SSO_SUCCESS = 0;
    public static final int SSO_ERROR = 1;

    @Override
    public void onCommandSuccess(Command command) {
        // UV registration success and failure continue the same way: the TOS check if required and
        // requested, otherwise success.
        if (command instanceof GetUVRegistrationCommand) {
            if (doTOSValidation && isTosToBeShown) {
                fetchTOS();
            } else {
                sendLoginSuccessResponse();
                if (!isFromLoadApp) {
                    hideProgressDialog();
                }
            }
        } else if (command instanceof GetUserTOSCmd) {
            GetUserTOSCmd userTosCmd = (GetUserTOSCmd) command;
            int statusCode = userTosCmd.getStatusCode();
            boolean isTOSAccepted = userTosCmd.getTOSAcceptedStatus();
            // Repacked into a bundle for tosHandler, whose handleMessage chooses between success,
            // the dialog and failure.
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putInt("statusCode", statusCode);
            data.putBoolean("isTosAccepted", isTOSAccepted);
            msg.setData(data);
            tosHandler.sendMessage(msg);
        } else if (command instanceof SetUserTOSCmd) {
            // Saving the acceptance succeeded; the flags set by the Accept button make this reply
            // also store the user.
            if (!isFromLoadApp && FiOSDialogFragment.isProgressDialogVisible(2)) {
                FiOSDialogFragment.dismissProgressDialog(2);
            }
            sendLoginSuccessResponse();
        }
    }

    @Override
    public void onCommandError(Command cmd, Exception e) {
        if (cmd instanceof GetUVRegistrationCommand) {
            if (doTOSValidation && isTosToBeShown) {
                fetchTOS();
            } else {
                sendLoginSuccessResponse();
                if (!isFromLoadApp) {
                    hideProgressDialog();
                }
            }
        } else if (cmd instanceof GetUserTOSCmd) {
            // Example: service code 500 looks up TOS_500 with the coded message, code -1 is looked
            // up as -1, and a null code gives the key TOS_null and the plain message.
            String errorCode = null;
            if (e instanceof FiOSServiceException) {
                FiOSServiceException exception = (FiOSServiceException) e;
                if ("-1".equals(exception.getErrorCode())) {
                    errorCode = exception.getErrorCode();
                } else {
                    errorCode = "TOS_" + exception.getErrorCode();
                }
                HydraAnalytics.getInstance().logErrorMetrics("Get TOS", errorCode);

                FiosError fiosError = AppUtils.getErrorObject(errorCode);
                String errorTitle = fiosError.getErrorTitle();
                handleValidationFailure(565, exception.getErrorCode() != null ? fiosError.getErrorMessageWithErrorCode() : fiosError.getErrorMessage(), -1, errorTitle);
            } else if (e instanceof FiosError) {
                FiosError fiosError = (FiosError) e;
                String errorMessage = fiosError.getErrorMessageWithErrorCode();
                String errorTitle = fiosError.getErrorTitle();
                if (fiosError.getErrorCode().equals("-1")) {
                    handleValidationFailure(565, application.getResources().getString(R.string.tos_not_accepted_in_msv), -1, null);
                } else {
                    handleValidationFailure(565, errorMessage, -1, errorTitle);
                }
            } else {
                // Any other exception only hides the progress dialog.
                hideProgressDialog();
            }
        } else if (cmd instanceof SetUserTOSCmd) {
            // Restoring the requirement makes the next login ask for the TOS again.
            doTOSValidation = true;
            FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).setTosValidationRequired(true);
            if (e instanceof FiOSServiceException) {
                HydraAnalytics.getInstance().logErrorMetrics("Set TOS", "TOS_" + 101);
            }

            if (!isFromLoadApp && FiOSDialogFragment.isProgressDialogVisible(2)) {
                FiOSDialogFragment.dismissProgressDialog(2);
            }

            FiosError fiosError = AppUtils.getErrorObject("TOS_" + 101);
            String errorMessage = null;
            String errorTitle = null;
            if (fiosError != null) {
                errorMessage = fiosError.getErrorMessageWithErrorCode();
                errorTitle = fiosError.getErrorTitle();
            }

            if (errorMessage != null) {
                // Sub-code 101 replaces the a value in arg2; the connection-error string is used
                // when the TOS_101 entry gives no message.
                handleValidationFailure(565, errorMessage, 101, errorTitle);
            } else {
                handleValidationFailure(565, context.getResources().getString(R.string.error_connection), 101, errorTitle);
            }
        }
    }

    /**
     * Lets a caller release the guard that doLogin checks before it starts a cookie refresh.
     */
    public void resetSSOCookieRefreshCallInProgressFlag() {
        mIsSSOCookieRefreshCallInProgress = false;
    }

}
