/*
 * Keeps single sign-on login state in one private SharedPreferences file: the user name, an
 * AESUtils-encrypted password, remember-me and logged-in flags, a first-login moment, and the
 * fields of one cookie named dotcomsid. Every method opens the file on each call; readers catch
 * exceptions and return "", false or null instead. Writers collect changes in one Editor and
 * commit after the try block, so puts made before a caught failure are still saved. getSavedCookie
 * rebuilds the cookie that saveCookie stored and may rewrite its expiry through updateUserData.
 * clear empties the file but writes the user name back.
 */
package com.pelvatix.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Biscuit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SsoPersistance {
	private static final String TAG = "SsoPersistance";

	/**
	 * Name of the single preferences file that every method reads and writes in private mode.
	 */
	private final static String PREFKEY = "com.pelvatix.sso";

	public static final String SHARED_PREFERENCE_KEY_USERNAME = "username";
	private static final String SHARED_PREFERENCE_KEY_PSWD = "password";
	private static final String SHARED_PREFERENCE_KEY_REMEMBER_PSWD = "remember_password";
	private static final String SHARED_PREFERENCE_KEY_IS_LOGGED_IN = "is_logged_in";
	private static final String SHARED_PREFERENCE_KEY_COOKIE = "cookie";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION = "cookie_expiration";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_COMMENT = "cookie_comment";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_DOMAIN = "cookie_domain";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_PATH = "cookie_path";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_SECURE = "cookie_secure";
	private static final String SHARED_PREFERENCE_KEY_COOKIE_VERSION = "cookie_version";
	private static final String SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE = "first_time_login_date";
	/**
	 * Holds the same first-login moment as epoch milliseconds. saveAccount writes it together with
	 * the text form, and getFirstTimeLoggedInDate reads it only on releases starting with 2.1.
	 */
	private static final String SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21 = "first_time_login_date_21";

	/**
	 * Returns "" when no name is stored. The catch also covers a key holding a non-String value,
	 * which makes getString throw ClassCastException.
	 */
	public static String getUsername(Context context) {
		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		try {
			return baseInfo.getString(SHARED_PREFERENCE_KEY_USERNAME, "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * If reading or decrypting the stored value throws, clearPassword blanks it so later calls do
	 * not fail the same way, and "" is returned.
	 */
	public static String getPassword(Context context) {
		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		try {
			return AESUtils.decrypt("REPLACE_WITH_KEY", baseInfo.getString(
					SHARED_PREFERENCE_KEY_PSWD, ""));
		} catch (Exception e) {
			clearPassword(context);
			return "";
		}
	}

	public static boolean getRememberMe(Context context) {
		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		try {
			return baseInfo.getBoolean(SHARED_PREFERENCE_KEY_REMEMBER_PSWD,
					false);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean getIsUserLoggedIn(Context context) {
		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		try {
			return baseInfo.getBoolean(SHARED_PREFERENCE_KEY_IS_LOGGED_IN,
					false);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Wraps getSavedCookie's result in a new store. Note that getSavedCookie can rewrite the
	 * stored expiry as a side effect. On an exception the error is logged and the store is
	 * returned without the cookie.
	 */
	public static CookieStore getSavedCookieStore(Context context,
			boolean isLongExpiration) {
		BasicCookieStore store = new BasicCookieStore();
		try {
			store.addCookie(getSavedCookie(context, isLongExpiration));
		} catch (Exception e) {
			MsvLog.e(TAG, "Error occured in getSavedCookieStore()"
					+ e.getMessage());
		}
		return store;
	}

	/**
	 * Generic string read for any key in the same file, paired with updateUserData. Returns ""
	 * when the key is absent or holds another type.
	 */
	public static String getUserData(Context context, String key) {
		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		try {
			return baseInfo.getString(key, "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns null when nothing is stored or the stored text cannot be parsed.
	 */
	public static Date getFirstTimeLoggedInDate(Context context) {
		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		try {
			// On releases whose version string starts with "2.1", the millisecond key is tried
			// first and the text is parsed by hand. Other releases hand the Date.toString text
			// straight to the Date(String) constructor.
			if (Build.VERSION.RELEASE.startsWith("2.1")) {
				long timeInMS = baseInfo.getLong(
						SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21, 0);

				if (timeInMS > 0) {
					return new Date(timeInMS);
				}

				String dateParam = baseInfo.getString(
						SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE, "");
				// Keeps the first 19 characters of the Date.toString text (weekday, month, day and
				// time) and its last 4 (the year), dropping the zone name between them. A value
				// shorter than 19 characters, such as the empty default, throws here and the
				// method returns null.
				dateParam = dateParam.substring(0, 19)
						+ " "
						+ dateParam.substring(dateParam.length() - 4,
								dateParam.length());
				// The pattern has no zone field, so the time is read in the device's default zone.
				SimpleDateFormat dt = new SimpleDateFormat(
						"EEE MMM dd hh:mm:ss yyyy");
				return dt.parse(dateParam);
			} else {
				String dateStr = baseInfo.getString(
						SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE, "");
				// Date(String) throws IllegalArgumentException on text it cannot parse, including
				// the empty default, and the outer catch turns that into null.
				return new Date(dateStr);
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rebuilds the cookie from the fields saveCookie stored. It returns null only if a read fails
	 * before the cookie is constructed. A later failure returns the partly filled cookie.
	 */
	public static Cookie getSavedCookie(Context context,
			boolean isLongExpiration) {
		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		BasicClientCookie cookie = null;
		try {
			String value = baseInfo.getString(SHARED_PREFERENCE_KEY_COOKIE, "");
			String cookie_comment = baseInfo.getString(
					SHARED_PREFERENCE_KEY_COOKIE_COMMENT, "");
			String cookie_domain = baseInfo.getString(
					SHARED_PREFERENCE_KEY_COOKIE_DOMAIN, "");
			String cookie_exp = baseInfo.getString(
					SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION, "");
			String cookie_path = baseInfo.getString(
					SHARED_PREFERENCE_KEY_COOKIE_PATH, "");
			boolean cookie_secure = baseInfo.getBoolean(
					SHARED_PREFERENCE_KEY_COOKIE_SECURE, false);
			// -1 is also the value clearSSOCookie writes, so a cleared store gives version -1.
			int cookie_version = baseInfo.getInt(
					SHARED_PREFERENCE_KEY_COOKIE_VERSION, -1);

			// The name is fixed and matches the only cookie saveCookie persists.
			cookie = new BasicClientCookie("dotcomsid", value);
			cookie.setComment(cookie_comment);
			cookie.setDomain(cookie_domain);

			// Picks one of three expiries: a replacement for a past one, a short one for users
			// without remember-me, or the stored one.
			try {
				// An empty or non-numeric stored expiry throws here, and the inner catch sets the
				// expiry to the current moment.
				Date ckExp = new Date(Long.valueOf(cookie_exp));
				if (ckExp.before(new Date(System.currentTimeMillis()))) {
					// A stored expiry already in the past is replaced with one year from now. This
					// new value is not written back.
					cookie.setExpiryDate(DateUtils.addYears(new Date(), 1));
				} else if (!getRememberMe(context) && isLongExpiration) {
					Calendar now = Calendar.getInstance();
					now.add(Calendar.MINUTE,
							Biscuit.getCookieExpirationTime());
					cookie.setExpiryDate(now.getTime());
					updateUserData(context,
							SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION,
							Long.toString(cookie.getExpiryDate().getTime()));
				} else {
					cookie.setExpiryDate(ckExp);
				}
			} catch (Exception e) {
				cookie.setExpiryDate(new Date(System.currentTimeMillis()));
			}
			// The path read above defaults to "", so the cookie gets "" when none was saved.
			if (cookie_path != null) {
				cookie.setPath(cookie_path);
			}
			cookie.setSecure(cookie_secure);
			cookie.setVersion(cookie_version);
		} catch (Exception e) {
			MsvLog.e(TAG, "Error occured in getSavedCookie()"
					+ e.getMessage());
		}
		return cookie;
	}

	/**
	 * Overwrites the name, the encrypted password and both flags in one commit. The first-login
	 * moment is set only when isNewLoginDate is true or this is the first save with a user name.
	 */
	public static void saveAccount(Context context, String username,
			String password, boolean isRemembered, boolean isLoggedIn,
			boolean isNewLoginDate) {
		SharedPreferences.Editor baseInfoEditor = context
				.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE).edit();

		try {
			// Read before any put, because edits stay invisible until commit and the comparison
			// below needs the previous name.
			String oldUsername = getUsername(context);

			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_USERNAME, username);
			// If encryption throws, the user name put above is still committed, but the flags and
			// the date are not.
			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_PSWD,
					AESUtils.encrypt("REPLACE_WITH_KEY", password));
			baseInfoEditor
					.putBoolean(SHARED_PREFERENCE_KEY_REMEMBER_PSWD, isRemembered);
			baseInfoEditor
					.putBoolean(SHARED_PREFERENCE_KEY_IS_LOGGED_IN, isLoggedIn);
			// The second clause holds only when the previous name is empty and the new one is not.
			if (isNewLoginDate
					|| (oldUsername.equalsIgnoreCase("") && !oldUsername
							.equalsIgnoreCase(username))) {
				// Writes the same moment in both forms: text for general use and milliseconds for
				// the 2.1 branch of the reader.
				baseInfoEditor.putString(
						SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE, Calendar
								.getInstance().getTime().toString());
				baseInfoEditor.putLong(
						SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21,
						Calendar.getInstance().getTime().getTime());
			}
		} catch (Exception e) {
			MsvLog.e(TAG, "Error occured in saveAccount()"
					+ e.getMessage());
		}
		// Commits outside the try block, so puts made before a caught exception are kept.
		baseInfoEditor.commit();
	}

	/**
	 * Persists only the first cookie named dotcomsid in the store and ignores all others. If no
	 * such cookie exists, the commit changes nothing.
	 */
	public static void saveCookie(Context context, CookieStore cookieStore) {
		SharedPreferences.Editor baseInfoEditor = context
				.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE).edit();
		try {

			List<Cookie> cookies = cookieStore.getCookies();
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals("dotcomsid")) {
					baseInfoEditor.putString(SHARED_PREFERENCE_KEY_COOKIE,
							cookie.getValue());
					// A cookie without an expiry date throws NullPointerException here. The value
					// put just above is still committed, while the other fields keep their
					// previous contents.
					baseInfoEditor.putString(
							SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION, Long
									.toString(cookie.getExpiryDate().getTime()));
					baseInfoEditor.putString(
							SHARED_PREFERENCE_KEY_COOKIE_COMMENT,
							cookie.getComment());
					baseInfoEditor.putString(
							SHARED_PREFERENCE_KEY_COOKIE_DOMAIN,
							cookie.getDomain());
					baseInfoEditor.putString(SHARED_PREFERENCE_KEY_COOKIE_PATH,
							cookie.getPath());
					baseInfoEditor.putBoolean(
							SHARED_PREFERENCE_KEY_COOKIE_SECURE,
							cookie.isSecure());
					baseInfoEditor.putInt(SHARED_PREFERENCE_KEY_COOKIE_VERSION,
							cookie.getVersion());
					break;
				}
			}
		} catch (Exception e) {
			MsvLog.e(TAG, "Error in saveCookie() - " + e.getMessage());
		}
		baseInfoEditor.commit();
	}

	public static void clearSSOCookie(Context context) {
		SharedPreferences.Editor baseInfoEditor = context
				.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE).edit();
		try {
			// Editor.putString with null removes the key, so later reads fall back to their
			// defaults. The false and -1 written below match getSavedCookie's defaults.
			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_COOKIE, null);
			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION,
					null);
			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_COOKIE_COMMENT,
					null);
			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_COOKIE_DOMAIN, null);
			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_COOKIE_PATH, null);
			baseInfoEditor.putBoolean(SHARED_PREFERENCE_KEY_COOKIE_SECURE,
					false);
			baseInfoEditor.putInt(SHARED_PREFERENCE_KEY_COOKIE_VERSION, -1);
		} catch (Exception e) {
			MsvLog.e(TAG, "Error in clearSSOCookie() - "
					+ e.getMessage());
		}
		baseInfoEditor.commit();
	}

	/**
	 * Writes one string and commits at once. A null value removes the key.
	 */
	public static void updateUserData(Context context, String key, String value) {
		SharedPreferences.Editor baseInfoEditor = context
				.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE).edit();
		try {
			baseInfoEditor.putString(key, value);
		} catch (Exception e) {
			MsvLog.e(TAG, "Error occured in updateUserData()"
					+ e.getMessage());
		}
		baseInfoEditor.commit();
	}

	/**
	 * Blanks the stored password but keeps its key. getPassword calls this when decryption fails.
	 */
	public static void clearPassword(Context context) {
		SharedPreferences.Editor baseInfoEditor = context
				.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE).edit();
		try {
			baseInfoEditor.putString(SHARED_PREFERENCE_KEY_PSWD, "");
		} catch (Exception e) {
			MsvLog.e(TAG, "Error occured in saveAccount()"
					+ e.getMessage());
		}
		baseInfoEditor.commit();
	}

	/**
	 * Provide the behavior to clear the stored application prefs. But leave the username so they can get flow for logging back in with last user on the device.
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		// Read first, because the commit below erases it.
		String username = SsoPersistance.getUsername(context);

		SharedPreferences baseInfo = context.getSharedPreferences(PREFKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor baseInfoEditor = baseInfo.edit();
		
		// Editor.clear() below runs first on commit and empties the whole file, including keys not
		// listed here.
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_PSWD))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_PSWD);
	
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_REMEMBER_PSWD))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_REMEMBER_PSWD);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_IS_LOGGED_IN))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_IS_LOGGED_IN);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_FIRST_TIME_LOGIN_DATE_21);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_EXPIRATION);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_COMMENT))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_COMMENT);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_DOMAIN))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_DOMAIN);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_PATH))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_PATH);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_SECURE))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_SECURE);
		
		if(baseInfo.contains(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_VERSION))
			baseInfoEditor.remove(SsoPersistance.SHARED_PREFERENCE_KEY_COOKIE_VERSION);
		
		baseInfoEditor.clear();
		baseInfoEditor.commit();

		// Writes the name back in a second commit. If none was stored, "" is written, which
		// getUsername reports the same way as a missing key.
		SsoPersistance.updateUserData(context,
				SsoPersistance.SHARED_PREFERENCE_KEY_USERNAME, username);

	}
}
