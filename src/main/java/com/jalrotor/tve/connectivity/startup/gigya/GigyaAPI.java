/*
 * Calls a hosted accounts service over HTTP GET. One method logs a user in with a login ID and
 * password and returns the parsed identity; the other fetches an account's profile by uid. Both
 * add the API credentials as query parameters to a fixed endpoint, send the request through the
 * inherited get, and parse the JSON reply with Gson.
 */
package com.jalrotor.tve.connectivity.startup.gigya;

import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.ConnectivityError;
import com.google.gson.Gson;

import okhttp3.HttpUrl;

public class GigyaAPI extends BaseRequester {
    public static final String LOGON_LINK = "https://accounts.gigya.com/accounts.login";
    public static final String PROFILE_LINK = "https://accounts.gigya.com/accounts.getAccountInfo";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET = "YOUR_SECRET";
    private static final String USER_KEY = "YOUR_USER_KEY";

    private GigyaId getGigyaId(String username, String password) throws Exception {
        final HttpUrl url = HttpUrl.parse(LOGON_LINK).newBuilder()
                .addQueryParameter("userkey", USER_KEY)
                .addQueryParameter("apiKey", API_KEY)
                .addQueryParameter("secret", SECRET)
                .addQueryParameter("loginID", username)
                .addQueryParameter("password", password)
                .build();

        String jsonString = get(url);
        GigyaId id = new Gson().fromJson(jsonString, GigyaId.class);

        // A positive error code in the reply becomes a ConnectivityError carrying that code as
        // text and the status reason, so a failed login is never returned as a result.
        if (id.getErrorCode() > 0) {
            throw new ConnectivityError(String.valueOf(id.getErrorCode()), id.getStatusReason());
        }

        return id;
    }

    private GigyaProfile getGigyaProfile(String uid) throws Exception {
        final HttpUrl url = HttpUrl.parse(PROFILE_LINK).newBuilder()
                .addQueryParameter("include", "data")
                .addQueryParameter("uid", uid)
                .addQueryParameter("userkey", USER_KEY)
                .addQueryParameter("apiKey", API_KEY)
                .addQueryParameter("secret", SECRET)
                .build();

        String jsonString = get(url);
        return new Gson().fromJson(jsonString, GigyaProfile.class);
    }
}
