/*
 * Stores one SSO user account per environment in the Android AccountManager. All environments
 * share one account type and are told apart by an environment tag kept in user data. User data
 * also holds a remember-me flag, a renew token with its expiry, and the last UI login time, while
 * the account password is stored after SsoStoreUtils encryption. Every lookup goes through
 * getExistingAccount, which filters by the environment given to the constructor. saveAccount
 * reuses the matching account or creates one, and creating first removes every account of the
 * environment. Additions and removals are announced by broadcast through notifyAccountEvent.
 */
package com.pelvatix.ssostore;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.cookie.Cookie;

/**
 * Class for saving / loading user account information.
 * Stores user account information in an Android Account Manager under account type com.pelvatix.sso.user2
 *
 */
public class AndroidAccountStore implements ISsoAccountStore {
	static final String TAG = "SsoAndroidAccountStore";
	/**
	 * Must be non-null. It is compared case-insensitively with each account's environment tag and
	 * scopes every lookup and removal.
	 */
	private String environment;
	private Context mContext;
	
	private static final String ACCOUNT_TYPE = "com.pelvatix.sso.user2"; 
	private static final String SYNC_AUTHORITY="com.pelvatix.sso.accounts";
	
	private static final String USER_DATA_REMEMBER_ME_KEY = "com.pelvatix.sso.USER_DATA_REMEMBER_ME_KEY";
	/**
	 * Holds the last UI login time as epoch milliseconds in text form.
	 */
	private static final String USER_DATA_LAST_USER_UI_LOGIN_KEY = "com.pelvatix.sso.USER_DATA_FIRST_TIME_LOGIN_DATE_KEY";
	private static final String USER_DATA_RENEW_TOKEN_ID = "com.pelvatix.sso.USER_DATA_RENEW_TOKEN_ID";
	/**
	 * Holds the renew token's expiry as epoch milliseconds in text form.
	 */
	private static final String USER_DATA_RENEW_TOKEN_EXPIRES_ON = "com.pelvatix.sso.USER_DATA_RENEW_TOKEN_EXPIRES_ON";
	private static final String USER_DATA_ENVIRONMENT = "com.pelvatix.sso.USER_DATA_COOKIE_ENVIRONMENT";

	
	public AndroidAccountStore(Context context, String env) {
		mContext = context;
		environment = env;
	}
	
	String getEnvironment() {
		return environment;
	}
	
	private Account getExistingAccount() {
		return getExistingAccount(null);
	}
	
	/**
	 * Returns the first account of ACCOUNT_TYPE whose environment tag matches and, when userId is
	 * given, whose name matches ignoring case. An account with no tag counts as environment "".
	 * Returns null when nothing matches.
	 */
	private Account getExistingAccount(String userId) {
		//get all accounts with the standard type (com.pelvatix.sso.user2) and then narrow down by the environment.
		AccountManager am = AccountManager.get(mContext);
		Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
		for(int i=0; i < accounts.length; i++) {
			Account _account = accounts[i];
			
			String accountEnv = am.getUserData(_account, USER_DATA_ENVIRONMENT);
			if (accountEnv == null) {
				accountEnv = "";
			}
			boolean rightUser = true;
			if (userId != null) {
				rightUser = _account.name.equalsIgnoreCase(userId);
			}
			
			// A null environment makes this call throw NullPointerException.
			if (rightUser && (environment.toString().equalsIgnoreCase(accountEnv))){
				return _account;
			}
		}

		return null;
	}
	
	/**
	 * Removes every account of this environment first, so at most one account per environment
	 * remains after a successful add. Returns null when the add fails.
	 */
	private Account createNewAccount(String userId) throws SsoStoreException {
		removeAccounts();

		Account account = new Account(userId, ACCOUNT_TYPE);
		AccountManager accountManager = AccountManager.get(mContext);
		// The account is added with a null password. saveAccount sets the password afterwards.
		// The add fails when another environment holds an account of this name; that account is
		// left as it is.
		if (!accountManager.addAccountExplicitly(account, null, null)) {
			return null;
		}
		
		//lets be thorough and disable sync
		try{
			// Turns off automatic sync for the account under this authority. A failure is only
			// logged, and the account is still returned.
			ContentResolver.setSyncAutomatically(account, SYNC_AUTHORITY, false); 
		}catch(Exception e){
			Log.e(TAG,"Error disabling sync on new account" + e.getMessage());
		}

		return account;
	}

	/**
	 * Rejects a blank user id or password. It then updates the matching account, or creates one,
	 * and returns quietly when creation fails. Other errors are wrapped in SsoStoreException.
	 */
	@Override
	public void saveAccount(String userId, final String password, Cookie userCookie, Date userLogInTime) throws SsoStoreException {
		if (userId == null || userId.trim().length() == 0 || password == null || password.trim().length() == 0) {
			throw new SsoStoreException("Invalid userId or password, null or 0 length.");
		}
		
		try {
			// Values are trimmed before use, so " bob " and "bob" reach the same account.
			userId = userId.trim();
			String userPassword = password.trim();
	
			boolean accountCreated = false;
			AccountManager accountManager = AccountManager.get(mContext);

			// Matches by name. Another user's account in this environment is not found, so
			// createNewAccount removes it and the new user replaces it.
			Account existingAccount = getExistingAccount(userId);

			//if account for this user doesn't exist then lets add a new one.
			if (existingAccount == null) {
				existingAccount = createNewAccount(userId);
				if (existingAccount == null) {
					return;
				}
				accountCreated = true;
			}

			accountManager.setUserData(existingAccount, USER_DATA_ENVIRONMENT, environment);
			// Remember-me is set to "Y" on every save.
			accountManager.setUserData(existingAccount, USER_DATA_REMEMBER_ME_KEY, "Y");

			if (userPassword != null && userPassword.length() > 0) {
				accountManager.setPassword(existingAccount, SsoStoreUtils.encrypt("REPLACE_WITH_KEY", userPassword));
			}
			
			// A null cookie clears both token fields, so getRenewToken then returns null.
			if (userCookie != null) {
				accountManager.setUserData(existingAccount,USER_DATA_RENEW_TOKEN_ID,  userCookie.getValue());
				accountManager.setUserData(existingAccount,USER_DATA_RENEW_TOKEN_EXPIRES_ON,  "" + userCookie.getExpiryDate().getTime());
			} else {
				accountManager.setUserData(existingAccount,USER_DATA_RENEW_TOKEN_ID, null);
				accountManager.setUserData(existingAccount,USER_DATA_RENEW_TOKEN_EXPIRES_ON, null);
			}
			// log user UI log in time first time account is created or pass in value specified to override last value stored for account.
			if (accountManager.getUserData(existingAccount,USER_DATA_LAST_USER_UI_LOGIN_KEY) == null && userLogInTime == null) {
				userLogInTime = new Date();
			}
			
			if (userLogInTime != null) {
				accountManager.setUserData(existingAccount,USER_DATA_LAST_USER_UI_LOGIN_KEY,  "" + userLogInTime.getTime());
			}
			
			// Only a newly created account is announced here. Any REMOVE_ACCOUNT broadcasts from
			// createNewAccount went out before this one.
			if (accountCreated) {
				notifyAccountEvent(mContext, "ADD_ACCOUNT");
			}
		} catch (SecurityException se) {
			throw new SsoStoreException("Device has multiple apps with different signing keys, uninstall  any apps which were signed with debug keys", se);
		} catch (Exception e) {
			throw new SsoStoreException(e);
		}
		
	}
	
	@Override
	public String getUserId() throws SecurityException {
		Account account = getExistingAccount();
		String userId = null;
		if (account != null) {
			userId = account.name;
		}
		return userId;
	}
	
	@Override
	public String getPassword() {
		// Returns null when no account exists, the stored value is empty, or decryption fails. A
		// value that fails to decrypt is blanked so later calls return null directly.
		Account account = getExistingAccount();
		String password = null;
		if (account != null) {
			AccountManager accountManager = AccountManager.get(mContext);
			password = accountManager.getPassword(account);
			if (password != null && password.length() > 0) {
				try {
					password = SsoStoreUtils.decrypt("REPLACE_WITH_KEY", password);
				} catch(Exception e) {
					//the stored password could not be decrypted, so clear it
					accountManager.setPassword(account, "");
					password = null;
				}
			} else {
				password = null;
			}
		}
		return password;
	}
	
	@Override
	public String getRenewToken() {
		// Returns the token only while it is non-empty and unexpired. For example, an expiry 1000
		// ms from now returns the token, and from that instant on the method returns null. Also
		// returns null when no account exists.
		Account account = getExistingAccount();
		String renewToken = null;
		if (account != null) {
			AccountManager accountManager = AccountManager.get(mContext);
			renewToken = accountManager.getUserData(account, USER_DATA_RENEW_TOKEN_ID);
			// A missing or non-numeric expiry parses to -1, which the check below treats as
			// expired.
			long tokenExpiry = SsoStoreUtils.tryParseLong(accountManager.getUserData(account, USER_DATA_RENEW_TOKEN_EXPIRES_ON), -1);
			//check that token isn't null or empty and that it hasn't expired.
			if (renewToken == null || renewToken.length() == 0 || tokenExpiry <= 0 || System.currentTimeMillis() >= tokenExpiry) {
				return null;
			}
		}
		return renewToken;
	}
	
	@Override
	public boolean getRememberMe() {
		Account account = getExistingAccount();
		boolean rememberMe = false;
		if (account != null) {
			AccountManager accountManager = AccountManager.get(mContext);
			String tmp = accountManager.getUserData(account, USER_DATA_REMEMBER_ME_KEY);
			rememberMe = tmp != null && tmp.equalsIgnoreCase("Y");
		}
		return rememberMe;
	}

	@Override
	public boolean accountExists() {
		return getExistingAccount() != null;
	}
	
	@Override
	public long getLogInTime() {
		long lastLogin= 0;
		Account account = getExistingAccount();
		if(account != null) {
			AccountManager accountManager = AccountManager.get(mContext);
			String dateStr = accountManager.getUserData(account,USER_DATA_LAST_USER_UI_LOGIN_KEY);
			if (dateStr != null) {
				try {
					lastLogin = Long.parseLong(dateStr);
				} catch (NumberFormatException e) {
					// An unparsable value is replaced by the current time and written back, so
					// later calls return that same value.
					lastLogin = Calendar.getInstance().getTimeInMillis();
					accountManager.setUserData(account,USER_DATA_LAST_USER_UI_LOGIN_KEY, "" + lastLogin);
				}
			}
		}
		return lastLogin;
	}
	
	//remove account event type
	private static AccountManagerCallback deleteCallBack = new AccountManagerCallback(){
		 @Override 
		 public void run(AccountManagerFuture future) {
			 boolean result;
			 try {
	             result = (Boolean)future.getResult();
	         } catch(Exception e) {
	        	 Log.e(TAG, "Sso android account store log out error", e);
	         }
		 }
	};

	@Override
	public void removeAccounts() throws SsoStoreException {
		try {
			AccountManager accountManager = AccountManager.get(mContext);
			Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
			if (accounts != null) {
				for(int i=0; i < accounts.length; i++) {
					Account _account = accounts[i]; 
					String accountEnv = accountManager.getUserData(_account, USER_DATA_ENVIRONMENT);
					if (accountEnv == null) {
						accountEnv = "";
					}
					if (environment.equalsIgnoreCase(accountEnv)) {
						// Removal runs asynchronously. The broadcast follows the request at once,
						// without waiting for the callback.
						accountManager.removeAccount(_account, deleteCallBack, null);
						notifyAccountEvent(mContext, "REMOVE_ACCOUNT");
					}
				}
			}
		} catch(Exception e) {
		    throw new SsoStoreException(e);
		}
	}
	
	/**
	 * Describes every account of the type, whatever its environment, one line each. The password
	 * appears only as Y or N.
	 */
	public static String dumpState(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);

	    StringBuilder sb = new StringBuilder(400);
	    for(int i=0; i < accounts.length; i++) {
	    	Account _account = accounts[i];
	    	String environment = accountManager.getUserData(_account, USER_DATA_ENVIRONMENT);
	    	String rememberMe = accountManager.getUserData(_account, USER_DATA_REMEMBER_ME_KEY);
	    	
	    	String password = accountManager.getPassword(_account);
	    	if (password != null) {
	    		try {
	    			// If decryption fails, the encrypted text stays in the variable, so the report
	    			// still shows Y.
	    			password = SsoStoreUtils.decrypt("REPLACE_WITH_KEY", password);
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	    	}

	    	String lastLogInTimeStr = accountManager.getUserData(_account, USER_DATA_LAST_USER_UI_LOGIN_KEY);
	    	Date lastLogInDate = null;
	    	if (lastLogInTimeStr != null) {
	    		long lastLogInTime = Long.parseLong(lastLogInTimeStr);
	    		lastLogInDate = new Date(lastLogInTime);
	    	}
	    	String renewToken = accountManager.getUserData(_account, USER_DATA_RENEW_TOKEN_ID);

	        String renewTokenExpiresOnStr = accountManager.getUserData(_account, USER_DATA_RENEW_TOKEN_EXPIRES_ON);
	        Date renewTokenExpiry = null;
	        // Values that are missing, non-numeric or not positive leave the expiry reported as
	        // null.
	        if (SsoStoreUtils.tryParseLong(renewTokenExpiresOnStr, -1) > 0) {
	        	renewTokenExpiry = new Date(SsoStoreUtils.tryParseLong(renewTokenExpiresOnStr, -1));
	        }

	    	sb.append("AndroidAccountStore Full State [");
	    	sb.append("Environment:"); sb.append(environment);
	    	sb.append(", ");
	    	
	    	sb.append("UserId:"); sb.append(_account.name);
	    	sb.append(", ");
	    	
	    	sb.append("Password:");  sb.append(password != null ? "Y" : "N");
	    	sb.append(", ");
	    	
	    	sb.append("RememberMe:");  sb.append(rememberMe);
	    	sb.append(", ");
	    	
	    	sb.append("LastLogIn:"); sb.append(lastLogInDate);
	    	sb.append(", ");
	
	    	sb.append("hasRenewToken:");
	    	sb.append(renewToken != null && renewToken.length() > 0 ? "Y" : "N");
	    	sb.append(", "); sb.append("renewTokenExpiry:"); sb.append(renewTokenExpiry);
	    	sb.append("]");

	    	sb.append("\n");
	    }
	    
	    return sb.toString();
	}

	
	/**
	 * Broadcasts the event key with the sender's package and environment so receivers can ignore
	 * their own events. It also logs when SsoStoreConfig.DEBUG is true.
	 */
	void notifyAccountEvent(Context context, String key) {
		Intent intent = new Intent("com.pelvatix.ssostore.SSO_STORE_EVENT");
		intent.putExtra("EVENT_KEY", key);
		intent.putExtra("com.pelvatix.ssostore.SSO_STORE_EVENT_SENDER_PKG", context.getPackageName());
		intent.putExtra("com.pelvatix.ssostore.SSO_STORE_EVENT_SENDER_ENV", environment);

		context.sendBroadcast(intent);
		
        if (SsoStoreConfig.DEBUG == true) {
            Log.d("SSO_STORE", "Sending sso store broadcast '" + key + "' from " + context.getPackageName() + ", env: " + environment);
        }
	}
}
