/*
 * Static helper that stores and reads the SSO "dotcomsid" cookie through SsoPersistance. init
 * creates the shared map. If no usable cookie is saved, it runs a placeholder header through
 * processPasswordAutheticationHeaders, parseSSOCookie and saveSSOCookie. From there the cookie
 * passes to updateLocalCache and updateSharedPreference, which persist the account and the cookie
 * store. The map is shared static state, so init must run before any header processing. getCookie,
 * getCookieStore and hasValidCookie read back what was persisted.
 */
package com.jalrotor.tve.global.session;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.account.AccountRequester;
import com.pelvatix.sso.SSOUtils;
import com.pelvatix.sso.SsoPersistance;
import com.pelvatix.ssostore.SsoSharedAccount;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Helper for {@link SsoPersistance}
 */

public class Biscuit {

    /**
     * Returned by updateSharedPreference and updateLocalCache on failure; 0 means success.
     */
    private static final int UPDATE_CACHE_EXCEPTION = 2001;
    private static final String TAG = Biscuit.class.getName();

    /**
     * Holds the parsed "dotcomsid" segment, its domain and path, and the "VOLRememberMe" segment.
     * It is null until init runs, so parsing before then throws NullPointerException.
     */
    private static HashMap<String, String> mSSOCookieHashmap;

    public static void init() {
        mSSOCookieHashmap = new HashMap<String, String>();
        // Seed the cache with a placeholder dotcomsid cookie header.
        List<String> authenticationHeaders = new ArrayList<String>();
        // Parsed by parseSSOCookie as a name=value segment followed by Domain= and Path=
        // attributes, each ending in ';'.
        String dummyCookieHeader = "dotcomsid=hardcodedotcomsidcookie; " +
                "Domain=.tvprovider.example; " +
                "Expires=Wed, 20-Jan-2020 17:39:59 GMT; " +
                "Path=/; Secure";
        authenticationHeaders.add(dummyCookieHeader);
        // Seed only when no dotcomsid cookie is saved yet, so an existing session is kept. The saved
        // cookie is rebuilt even when nothing was saved, so an empty value means none.
        Cookie savedCookie = getCookie(FiosTVApplication.getInstance(), false);
        if (savedCookie == null || savedCookie.getValue() == null || savedCookie.getValue().isEmpty()) {
            processPasswordAutheticationHeaders(authenticationHeaders);
        }
    }

    /**
     * Process the response to extract the cookie to send with GetSessionId
     */
    private static boolean processPasswordAutheticationHeaders
            (List<String> headers) {

        // Only true when the headers hold both a dotcomsid and a VOLRememberMe entry. The
        // placeholder from init has no VOLRememberMe, so that call gives false, and init ignores
        // the result.
        boolean isCookieExtracted = false;
        boolean isVolRememberMeFound =false;

        for (int i = 0; i < headers.size(); i++) {
            String header = headers.get(i);

            // Each matching header overwrites the map entries, so the last matching header in the
            // list wins.
            if (header.contains("dotcomsid")) {
                isCookieExtracted = parseSSOCookie(header);
            }

            if (header.contains("VOLRememberMe")) {
                // The value kept includes the key, e.g. "VOLRememberMe=abc; Path=/" gives
                // "VOLRememberMe=abc".
                String rememberMe = parseCookie(header, "VOLRememberMe");
                mSSOCookieHashmap.put("VOLRememberMe", rememberMe);
                isVolRememberMeFound = true;
            }

        }
        return isCookieExtracted && isVolRememberMeFound;
    }

    private static String parseCookie(String text,
                                      String cookieKey) {
        String searchKey = cookieKey;

        String cookie = null;

        // Empty text, or text without the key, returns null.
        if (text.length() != 0) {

            MsvLog.i(TAG, "Cookie........");

            int idx = text.indexOf(searchKey);

            if (idx > -1) {
                String idSesDirty = text.substring(idx);
                int endIdx = idSesDirty.indexOf(';');
                // without a ';' the value runs to the end of the text
                if (endIdx < 0 || endIdx > idSesDirty.length()) {
                    endIdx = idSesDirty.length();
                }

                cookie = idSesDirty.substring(0, endIdx);

                MsvLog.i(TAG, cookieKey + "...........");

            }
        }

        return cookie;
    }


    private static boolean parseSSOCookie(String text) {

        boolean isSSOCookieWritten = false;
        if (text.length() != 0) {
            MsvLog.i(TAG, "text........");

            // The stored segment keeps its "dotcomsid=" prefix. For example, "dotcomsid=abc;
            // Domain=.d; Path=/; Secure" stores "dotcomsid=abc", and that whole segment becomes
            // the saved cookie's value.
            int idx = text.indexOf("dotcomsid");
            if (idx > -1) {
                String idSesDirty = text.substring(idx);
                int endIdx = idSesDirty.indexOf(';');
                // without a ';' the value runs to the end of the text
                if (endIdx < 0 || endIdx > idSesDirty.length()) {
                    endIdx = idSesDirty.length();
                }

                String ssoCookie = idSesDirty.substring(0, endIdx);
                mSSOCookieHashmap.put("dotcomsid", ssoCookie);
                MsvLog.i(TAG, "ssoCookie...........");

            }
            //Write cookie properties
            int domainIndex = text.indexOf("Domain=");
            // Expects a Domain= attribute followed by ';'; the +7 skips "Domain=", so the example
            // above gives ".d".
            int endIndex = text.indexOf(";", domainIndex);
            mSSOCookieHashmap.put("dotcomsid_domain", text.substring(domainIndex + 7, endIndex));
            int pathIndex = text.indexOf("Path=");
            // The path runs from "Path=" to the next ';', or to the end of the text.
            int pathEnd = text.indexOf(";", pathIndex);
            if (pathEnd < 0) {
                pathEnd = text.length();
            }
            // The +5 skips "Path=", so "Path=/; Secure" gives "/".
            mSSOCookieHashmap.put("dotcomsid_path", text.substring(pathIndex + 5, pathEnd));

            // Set for any non-empty text, so the result does not show whether a dotcomsid segment
            // was found.
            isSSOCookieWritten = true;
            //Update the cookie in Cache
            saveSSOCookie(mSSOCookieHashmap.get("dotcomsid"), mSSOCookieHashmap.get("dotcomsid_domain"), mSSOCookieHashmap.get("dotcomsid_path"));

        }
        return isSSOCookieWritten;
    }

    private static void saveSSOCookie(String ssoCookie, String domain, String path) {
        MsvLog.i(TAG, "ssoCookie set as............");
        // Builds a one-cookie store that expires one year from now. The cookie is saved with the
        // AccountRequester's current user name and password, and with the remember-me, SSO-update
        // and forever-remember flags all true.
        BasicCookieStore cookieStore = new BasicCookieStore();
        Cookie dotComSid = new BasicClientCookie("dotcomsid", ssoCookie);
        ((BasicClientCookie) dotComSid).setDomain(domain);
        ((BasicClientCookie) dotComSid).setExpiryDate(DateUtils.addYears(new Date(), 1));
        ((BasicClientCookie) dotComSid).setPath(path);
        cookieStore.addCookie(dotComSid);
        SSOUtils.updateExpirationTime(cookieStore, "dotcomsid");
        AccountRequester am = AccountRequester.getInstance();
        String userId = am.getUserName();
        String password = am.getPassword();
        updateLocalCache(FiosTVApplication.getInstance(), true, userId, password, true,
                true, cookieStore);
    }


    /*
      *
      * Saves the account and cookie; returns 0 or UPDATE_CACHE_EXCEPTION.
      *
    */
    public static int updateSharedPreference(Context context, boolean isRememberMe,
                                             String userName, String password, boolean updateSso, boolean isForeverRemember, CookieStore cookieStore)
            throws Exception {
        try {
            // The shared SSO account is written only when updateSso and both application SSO flags
            // are set. Local persistence of the account and cookie always runs.
            if (updateSso && FiosTVApplication.getCommonSSOFlag() && FiosTVApplication.getInstance().getPrefManager().getSSOSettingStatus()) {
                SsoSharedAccount.saveAccount(context, userName, password, new Date());
            }
            SsoPersistance.saveAccount(context, userName, password, updateSso, isRememberMe, isForeverRemember);
            SsoPersistance.saveCookie(context, cookieStore);

            return 0;
        } catch (Exception e) {
            return UPDATE_CACHE_EXCEPTION;
        }
    }

    public static CookieStore getCookieStore(Context context) {
        // Reads the store saved under the forever-remember flag.
        return SsoPersistance.getSavedCookieStore(context, true);
    }


    public static Cookie getCookie(Context context) {
        Cookie ssoCookie = null;
        try {

            // Uses the forever-remember copy; both overloads return null when reading fails and
            // log the error at debug level.
            ssoCookie = getCookie(context, true);
        } catch (Exception e) {
            MsvLog.d(TAG, "Error occured in getCookie()" + e.getMessage());
        }
        return ssoCookie;
    }

    public static Cookie getCookie(Context context, boolean isForeverRemember) {
        Cookie cookie = null;
        try {
            cookie = SsoPersistance.getSavedCookie(context, isForeverRemember);
        } catch (Exception e) {
            MsvLog.d(TAG, "Error occured in getCookie()" + e.getMessage());
        }
        return cookie;
    }

    /**
     * This is to update the local cache
     */
    public static int updateLocalCache(Context context, boolean isRememberMe,
                                       String userName, String password, boolean updateSso, boolean isForeverRemember, CookieStore httpCookieStore) {
        int statusCode = 0;
        try {
            statusCode = updateSharedPreference(context, true, userName, password, updateSso, isForeverRemember, httpCookieStore);
        } catch (Exception e) {
            MsvLog.e(TAG, "error occured in updateLocalCache:" + e.getMessage());
            statusCode = UPDATE_CACHE_EXCEPTION;
        }
        return statusCode;
    }

    public static boolean hasValidCookie(final Context context) {
        // The pre-SIT environment always counts as having a valid cookie, and no saved cookie is
        // read.
        if (SSOLogin.getEnvironment() == SSOLogin.Environment.DOMAIN_PRE_SIT) {
            return true;
        }
        final Cookie cookie = getCookie(context, false);
        // True only for a non-null cookie named "dotcomsid" that has not expired at the current
        // time. This check reads the copy saved without the forever-remember flag.
        return cookie != null && cookie.getName().equals("dotcomsid") ? !cookie.isExpired(new Date()) : false;
    }


    public static int getCookieExpirationTime() {
        // Fixed value of 25, not read from any stored cookie.
        return 25;
    }
}
