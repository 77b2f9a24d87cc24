/*
 * Requests season information for a series and parses it into an AllSeasonInfoParent. The
 * constructor collects form fields, and execute encodes them and POSTs them asynchronously to the
 * URI it was given. The reply reaches responseListsner, which extracts the "ODAssetDetails" object
 * and hands it to ParseJsonTask. That task then calls onParseSuccess, which stores the result and
 * notifies success, or onParseError. getAllTvSeasonInfoParent stays null until parsing succeeds.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.AllSeasonInfoParent;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllTVSeasonsInfoJsonCmd extends Command implements JSONParsingListener {

    /**
     * A LinkedHashMap keeps the keys in the order the constructor puts them.
     */
    LinkedHashMap<String, Object> mKeyValuePairs = new LinkedHashMap<String, Object>();
    private AllSeasonInfoParent allTvSeasonInfoParent;
    private String mUri;
    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String responseString) {
            try {
                JSONObject jsonObj = new JSONObject(responseString);
                // getJSONObject throws if "ODAssetDetails" is absent; that exception is
                // reported through notifyError.
                jsonObj = jsonObj.getJSONObject("ODAssetDetails");
                // Passes only the inner object, as text; the parse result comes back through
                // onParseSuccess or onParseError.
                new ParseJsonTask(AllSeasonInfoParent.class, GetAllTVSeasonsInfoJsonCmd.this).execute(
                        jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception ex) {
            notifyError(ex);
        }
    };

    /**
     * The first argument is the endpoint that execute posts to; category, sourceType and the
     * trailing uri are not stored.
     */
    public GetAllTVSeasonsInfoJsonCmd(String mUri, CommandListener callback, String seriesID,
                                      String category, String sourceType, String pageNumberStr, String uri) {
        super(callback);
        mKeyValuePairs.put("DeviceId", ApiConfig.getDeviceId(context));
        mKeyValuePairs.put("DeviceTypeId", ApiConfig.getDeviceType(context));
        mKeyValuePairs.put("SeriesID", seriesID);
        // The page number is sent exactly as the caller formatted it.
        mKeyValuePairs.put("PageNumber", pageNumberStr);
        mKeyValuePairs.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));

        this.mUri = mUri;
    }



    public void execute() {
        // The returned string is the encoded form of mKeyValuePairs and is passed as the POST body
        // argument.
        String mDeviceAuthToken = FiOSURLComposer.generateNameValuePairString(mKeyValuePairs);
        DownloadJsonTask mJsonTask = new DownloadJsonTask();
        mJsonTask.processHTTPPostAsync(responseListsner, mUri, mDeviceAuthToken, commandName, true);
    }


    /**
     * The ParseJsonTask was created with AllSeasonInfoParent.class, so the cast matches the parsed
     * type.
     */
    public void onParseSuccess(Object data) {
        allTvSeasonInfoParent = (AllSeasonInfoParent) data;
        notifySuccess();
    }

    public void onParseError(Object data, FiOSServiceException e) {
        notifyError(e);
    }

    public AllSeasonInfoParent getAllTvSeasonInfoParent() {
        return allTvSeasonInfoParent;
    }

    public void setAllTvSeasonInfoParent(AllSeasonInfoParent allTvSeasonInfoParent) {
        this.allTvSeasonInfoParent = allTvSeasonInfoParent;
    }

}
