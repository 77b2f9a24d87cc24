package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.tve.connectivity.startup.gigya.GigyaAPI;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Fetches the account data of a signed-in user (by the UID the login answered) from the
 * account service. When executed successfully, the response is available through getResponse().
 */
public class GigyaGetAccountInfoCmd extends Command {

    private String uid = null;
    private JSONObject jsonResponse;

    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            try {
                jsonResponse = new JSONObject(response);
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

    public GigyaGetAccountInfoCmd(CommandListener listener, String uid) {
        super(listener);
        this.uid = uid;
    }

    public JSONObject getResponse() {
        return jsonResponse;
    }

    public void execute() {
        String postData = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs());
        new DownloadJsonTask().processHTTPPostAsync(responseListsner, GigyaAPI.PROFILE_LINK, postData, commandName, false);
    }

    /**
     * The posted fields, in order.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs() {
        LinkedHashMap<String, Object> nameValuePair = new LinkedHashMap<String, Object>();
        nameValuePair.put("include", "data");
        nameValuePair.put("UID", uid);
        nameValuePair.put("userkey", "YOUR_USER_KEY");
        nameValuePair.put("apiKey", "YOUR_API_KEY");
        nameValuePair.put("secret", "YOUR_SECRET");
        return nameValuePair;
    }
}
