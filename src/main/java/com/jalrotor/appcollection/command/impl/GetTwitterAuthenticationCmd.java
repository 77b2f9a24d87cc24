/*
 * Requests an application-only OAuth2 bearer token from Twitter's token endpoint using the client
 * credentials grant. execute posts a single grant-type parameter through DownloadJsonTask's
 * Twitter-specific POST. The response listener checks that the body is a JSON object and hands it
 * to a ParseJsonTask that maps it into TwitterAuthDetails. onParseSuccess stores the parsed object
 * for getAuthenticationResponse and notifies success; request, JSON and parse failures go to
 * notifyError.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.ResponseData;
import com.jalrotor.appcollection.data.TwitterAuthDetails;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command object to request a Twitter OAuth2 token
 */
public class GetTwitterAuthenticationCmd extends Command implements JSONParsingListener {

    private static final String TAG = GetTwitterAuthenticationCmd.class
            .getSimpleName();
    private ResponseData mResponseData;

    public GetTwitterAuthenticationCmd(CommandListener commandListener) {
        super(commandListener);
    }

    /**
     * Response listener for the async tasks to notify the completion
     */
    private ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String responceData) {
            try {
                // Building the JSONObject checks that the body is a JSON object; a body that is
                // not goes to notifyError, and one that is gets serialized again for the parser.
                JSONObject jObj = new JSONObject(responceData);
                ParseJsonTask parser = new ParseJsonTask(
                        TwitterAuthDetails.class, GetTwitterAuthenticationCmd.this);
                parser.execute(jObj.toString());
            } catch (JSONException e) {
                // Notify data parsing error to UI
                notifyError(e);
            }

        }

        @Override
        public void onError(Exception e) {
            MsvLog.d(TAG, "In onError of responseListener" + e);
            notifyError(e);
        }
    };

    @Override
    public void execute() {
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        // The parameter name comes from a string resource and its value is fixed, so the request
        // body holds exactly one name/value pair.
        nameValuePairs.put(this.context.getResources().getString(R.string.grant_type),
                "client_credentials");

        String paramString = FiOSURLComposer
                .generateNameValuePairString(nameValuePairs);

        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();

        downloadJsonTask.processHTTPPostAsyncTwitter(responseListener,
                "https://api.twitter.com/oauth2/token", paramString, commandName,
                true, true);

    }

    @Override
    public void onParseSuccess(Object data) {

        // The parser is given TwitterAuthDetails.class, so the object it returns must be
        // assignable to ResponseData for this cast to succeed.
        mResponseData = (ResponseData) data;
        notifySuccess();

    }

    @Override
    public void onParseError(Object object, FiOSServiceException fiOSException) {
        MsvLog.d(TAG, "Error in Parsing" + fiOSException);
        // Reports the error by passing on the fiOSException argument.
        notifyError(fiOSException);
    }

    /**
     * Returns null until a parse has succeeded.
     */
    public ResponseData getAuthenticationResponse() {
        return mResponseData;
    }

}
