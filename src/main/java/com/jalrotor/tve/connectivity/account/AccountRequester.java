/*
 * Logs an account in against an endpoint built from a string resource, turns the JSON reply into
 * an Account, and applies it to app-wide state. login calls getLoginResults, which posts a form
 * whose password value comes from getPasswordParameterValue. On success it stores credentials
 * (except in the customer-service flavor), sets analytics user properties, preferences and
 * environment values, and runs Biscuit.init last. Every failure leaves login as a
 * FiOSServiceException. The shared instance also holds a userName/password pair that only
 * credentialsAreValid and the accessors use.
 */
package com.jalrotor.tve.connectivity.account;

import android.os.Build;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.Biscuit;
import com.jalrotor.tve.global.session.StoredCredentials;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.Base64;
import org.json.JSONObject;

public class AccountRequester extends BaseRequester {

	/**
	 * Login outcomes use 0–4 and logout outcomes 5–6; UPDATE_CACHE_SUCCESS shares 0 with
	 * LOGIN_SUCCESS, so the two cannot be told apart by value.
	 */
	public static final int LOGIN_FAIL = 1;
	public static final int LOGIN_CANCEL = 2;
	public static final int LOGIN_ACCOUNT_LOCKED = 3;
	public static final int LOGIN_NETWORK_FAILURE = 4;
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGOUT_SUCCESS = 5;
	public static final int LOGOUT_INIT = 6;
	public static final int UPDATE_CACHE_SUCCESS = 0;

    public static final String CLASSTAG = AccountRequester.class.getName();

	public static final String LOGIN_MESSAGE = "LOGIN_MESSAGE";
	public static final String MSG_FAIL = "FAIL";
	public static final String MSG_CANCEL = "CANCEL";
	public static final String MSG_SUCCESS = "SUCCESS";
	public static final String LOGIN_STATUS = "LOGIN_STATUS";
	public static final String MSG_NETWORK_FAILURE = "MSG_NETWORK_FAILURE";

	public static final String LOGOUT_MESSAGE = "LOGOUT_MESSAGE";
	public static final String MSG_LOGOUT_INIT = "LOGOUT_INIT";

	private final FirebaseAnalytics firebaseAnalytics;

	private static AccountRequester instance;

	/**
	 * Set only through the setters; login uses its own arguments and does not update these.
	 */
	private String userName;
	private String password;

	private AccountRequester() {
		firebaseAnalytics = FirebaseAnalytics.getInstance(FiosTVApplication.getAppContext());
	}

	/**
	 * The first call creates the instance, whose constructor fetches the FirebaseAnalytics handle
	 * once.
	 */
	public static AccountRequester getInstance() {
		if (instance == null) {
			instance = new AccountRequester();
		}
		return instance;
	}

    public Account login(String email, String password) throws FiOSServiceException {
        try {
			String loginResult = getLoginResults(email, password);
			JSONObject loginResultJson = new JSONObject(loginResult);
			// Errors are checked in two stages: a true "error" flag throws at once, and otherwise
			// hydraData.StatusCode must be "0", with a missing value counting as "0". Both throws
			// take the top-level "code", defaulting to "99". Example:
			// {"hydraData":{"StatusCode":"3"},"code":"12"} throws the error object for "12".
			if (loginResultJson.optBoolean("error", false)) {
                throw AppUtils.getErrorObject(String.valueOf(loginResultJson.optString("code", "99")));
            }
            JSONObject hydraDataJson = loginResultJson.getJSONObject("hydraData");
            String statusCode = hydraDataJson.optString("StatusCode", "0");
            if (!StringUtils.equals(statusCode, "0")) {
                throw AppUtils.getErrorObject(String.valueOf(loginResultJson.optString("code", "99")));
            }
            // The full reply, not just hydraData, is mapped onto Account.
            Account account = new Gson().fromJson(loginResult, Account.class);
            if (!FiosTVApplication.isFlavorCustomerService()) {
                StoredCredentials.storeCredentials(email, password);
            }
            String marketType = account.getActivation().getMarketType();				
			firebaseAnalytics.setUserProperty("user_usi", account.getUsi());
			// Example: marketType "FIOS" or an empty media room id gives "fios", and any other
			// marketType with a non-empty id gives "mediaroom".
			if (StringUtils.equalsIgnoreCase(marketType, "fios") || StringUtils.isEmpty(account.getMediaRoomId())) {
				firebaseAnalytics.setUserProperty("user_tvplatform", "fios");
			} else {
				firebaseAnalytics.setUserProperty("user_tvplatform", "mediaroom");
			}
			// Each successful login resets both landing options to "dashboard".
			FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).setDefaultLandingOption("dashboard");
			FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).setDefaultOutHomeLandingOption("dashboard");
			FiosTVApplication.getInstance().getFiosEnvironment().setHydraRegionIDVal(account.getActivation().getRegionId());
			// as SSOLogin kept it: a Mediaroom account gets the Mediaroom remote, not the remote service
			FiosTVApplication.getInstance().getFiosEnvironment().setMediaroomId(account.getMediaRoomId());
            // Runs only after all account state above has been applied.
            Biscuit.init();
            return account;
		} catch (SocketTimeoutException e) {
			MsvLog.e(CLASSTAG, e);
            e.printStackTrace();
			throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.REQUEST_TIMEOUT, e);
		} catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
			// Service errors from the status checks pass through unchanged. Anything else, such as
			// malformed JSON, a missing hydraData or a null activation, becomes ERROR_GENERAL.
			if (e instanceof FiOSServiceException) {
				throw (FiOSServiceException)e;
			} else {
                throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, e);
			}
		}
	}

    public boolean credentialsAreValid() {
        // True only when both the stored name and password are non-empty.
        return !StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password);
    }

	private String getLoginResults(final String userName, final String password) throws IOException, FiOSServiceException {
		HttpUrl url = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1));
		url = url.newBuilder()
		.addPathSegment("accounts")
		.addEncodedPathSegment(StringUtils.replace(userName, "+", "%2B"))
		.addPathSegment("login")
		.build();

		// URL-safe Base64 output uses only letters, digits, '-' and '_' with no padding, so it can
		// sit in the form body as is.
		String postString = String.format("password=%s", getPasswordParameterValue(password));

        String loginResult = postFormUrlEncoded(url, postString);
        MsvLog.d(CLASSTAG, "cerebro login: " + loginResult);
        return loginResult;
	}

	// Builds the pipe-separated device/auth string including the password and encodes it as URL-safe Base64
	private String getPasswordParameterValue(String password) {
		final FiOSEnvironment fiOSEnvironment = FiOSEnvironment.getInstance(FiosTVApplication.getInstance());
		// Six fields, each followed by '|', give a string such as "id|model|type|token|30|pw|"
		// with a trailing separator.
		String authString = String.format(
				"%s|%s|%s|%s|%s|%s|",
				DeviceIdentity.getId(FiosTVApplication.getAppContext()),
				android.os.Build.MODEL,
				fiOSEnvironment.getHydraDeviceTypeVal(),
				CommonUtils.generateToken(FiosTVApplication.getInstance()),
				String.valueOf(Build.VERSION.SDK_INT),
				password);

		// getBytes uses the platform default charset, which is UTF-8 on Android.
		return Base64.encodeBase64URLSafeString(authString.getBytes());
	}

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
