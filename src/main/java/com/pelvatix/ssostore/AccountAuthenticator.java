package com.pelvatix.ssostore;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Authenticator for the shared SSO accounts. Accounts are only created by the apps' own sign-in
 * (AndroidAccountStore), so the framework's add, token and update requests are refused; a
 * credential check compares the given password with the one the store saved.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
	private static final String TAG = "SsoAccountAuthenticator";
	private final Context mContext;

	public AccountAuthenticator(Context context) {
		super(context);
		mContext = context;
	}

	private static Bundle unsupported(String what) {
		Bundle result = new Bundle();
		result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		result.putString(AccountManager.KEY_ERROR_MESSAGE, what + " is done by signing in to the app");
		return result;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		return unsupported("Adding an account");
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		boolean confirmed = false;
		String given = (options != null) ? options.getString(AccountManager.KEY_PASSWORD) : null;
		String stored = AccountManager.get(mContext).getPassword(account);
		if (given != null && stored != null) {
			try {
				confirmed = given.trim().equals(SsoStoreUtils.decrypt("REPLACE_WITH_KEY", stored));
			} catch (Exception e) {
				Log.e(TAG, "Stored password could not be read: " + e.getMessage());
			}
		}
		Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, confirmed);
		return result;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		return unsupported("Getting a token");
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
			Bundle options) {
		return unsupported("Changing the password");
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
		return result;
	}
}
