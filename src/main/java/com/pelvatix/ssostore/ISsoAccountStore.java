/*
 * Contract for a store holding one account's user id, password, renew token, login time and
 * remember-me flag, which callers read back one by one, save together or remove.
 */
package com.pelvatix.ssostore;

import java.util.Date;

import org.apache.http.cookie.Cookie;

/**
 * Public interface to be consumed as separate modules
 */
public interface ISsoAccountStore {
	abstract String getUserId() throws SecurityException;
	abstract String getPassword();
	abstract String getRenewToken();
	abstract long getLogInTime();
	abstract boolean getRememberMe();
	abstract boolean accountExists();
	abstract void saveAccount(String userId, String pwd, Cookie renewToken, Date logInTime)
			throws SsoStoreException;
	abstract void removeAccounts() throws SsoStoreException;
}
