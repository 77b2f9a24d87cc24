/*
 * Logs a user in by posting the username, the password and fixed key fields as form data to a
 * fixed accounts login endpoint. The response listener parses the body into a JSONObject, kept for
 * getResponse, and notifies success, or reports a JSON parse error. generateQueryString is a
 * separate static helper that appends a map's pairs to a URL as a query string.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To fetch FrontierIDAuth through this command.
 * When executed successfully, the response is available through getResponse().
 */

public class FrontierIDAuthCmd extends Command {
    private String username = null;
    private String password = null;
    /**
     * Null until a response body parses as JSON.
     */
    private JSONObject jsonResponse;

    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String xmlFile) {
            try {
                // The early return keeps a malformed body from also triggering notifySuccess.
                jsonResponse = new JSONObject(xmlFile);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
                return;
            }

            notifySuccess();
        }

        @Override
        public void onError(Exception e) {
            notifyError(e);
        }
    };

    public FrontierIDAuthCmd(CommandListener listener, String username, String pwd) {
        super(listener);
        this.username = username;
        this.password = pwd;
    }

    public JSONObject getResponse() {
        return jsonResponse;
    }

    /**
     * process Fetch FrontierIDAuth response
     */
    public void execute() {
        String requestURL = "https://accounts.gigya.com/accounts.login";
        String postData = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs());
        new DownloadJsonTask().processHTTPPostAsync(responseListsner, requestURL, postData, commandName, false);
    }

    /**
     * Example: base "api" with {a="x y", b=2} gives "api?a=x+y&b=2", since URLEncoder turns spaces
     * into +; a null map returns the URL unchanged, while an empty map returns it with only "?"
     * appended.
     */
    public static String generateQueryString(String url,LinkedHashMap<String,Object> map) {
        String queryString = url;

        if (map!=null) {
            if (!(queryString.endsWith("?"))) {
                queryString = queryString + "?";
            }

            Set<String> keys = map.keySet();
            // Only the first key skips the leading "&"; count is raised to 2 after it.
            int count = 1;
            StringBuilder parms = new StringBuilder();

            for (String key : keys) {
                if (count != 1) {
                    parms.append("&");
                } else {
                    count = count + 1;
                }
                try {
                    // Keys are URL-decoded while values are URL-encoded; both branches below
                    // encode in UTF-8, because charset names are case-insensitive.
                    parms.append(URLDecoder.decode(key, "UTF-8"));
                    parms.append("=");

                    if (key.matches("loginID")) {
                        parms.append(URLEncoder.encode(String.valueOf(map.get(key)), "utf-8"));
                    }
                    else {
                        parms.append(URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8"));
                    }

                } catch (UnsupportedEncodingException ue) {
                    MsvLog.d("FiosTV", ue.getMessage());
                }
            }

            queryString = queryString + parms.toString();
        }
        return queryString;
    }

    /**
     * HashMap encapsulating all the required name value pairs.
     * @return LinkedHashMap
     */
    private LinkedHashMap<String,Object> getNamevaluePairs(){
        // Insertion order fixes the field order in the posted body: loginID, password, userkey,
        // apiKey, secret.
        LinkedHashMap<String,Object> nameValuePair = new LinkedHashMap<String,Object>();
        nameValuePair.put ("loginID",  username);
        nameValuePair.put ("password", password);
        nameValuePair.put ("userkey",  "YOUR_USER_KEY");
        nameValuePair.put ("apiKey",   "YOUR_API_KEY");
        nameValuePair.put ("secret",   "YOUR_SECRET");
        return nameValuePair;
    }
}
