/*
 * Fetches information about one cast or crew member by posting device, person and
 * component-version parameters to the URL given to the constructor. execute() sends the request
 * asynchronously. The response listener extracts the "PersonInfo" object and hands it to a
 * ParseJsonTask, which calls back onParseSuccess or onParseError. Success stores the CastDetails
 * for getCastDetails and then notifies the listener.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.msv.data.CastDetails;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCastCrewByPersonIDJsonCmd extends Command implements JSONParsingListener {

    private CastDetails castDetails;

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {

            try {
                JSONObject jasonobj;
                // A reply without a "PersonInfo" object, or one that is not JSON, throws
                // JSONException, which is passed straight to notifyError.
                jasonobj = new JSONObject(response).getJSONObject("PersonInfo");
                new ParseJsonTask(CastDetails.class, GetCastCrewByPersonIDJsonCmd.this).execute(new String[]{jasonobj.toString()});

            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            notifyError(e);
        }
    };

    /**
     * Starts empty and is replaced by the map built in the constructor, so execute() always posts
     * the four pairs added there.
     */
    private LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<>();
    private String mUri;

    public GetCastCrewByPersonIDJsonCmd(String uri, CommandListener listener , String personId) {
        super(listener);

        LinkedHashMap<String, Object> nvps = new LinkedHashMap<>();

        nvps.put("DeviceId", ApiConfig.getDeviceId(context));
        nvps.put("DeviceTypeId", ApiConfig.getDeviceType(context));
        nvps.put("PersonID", personId);
        nvps.put("compver", FiosTVApplication.getAppContext().getResources().getString(R.string.compver));

        this.nameValuePairs = nvps;
        this.mUri = uri;
    }

    @Override
    public void execute() {
        String contentString = FiOSURLComposer.generateNameValuePairString(nameValuePairs);
        DownloadJsonTask download = new DownloadJsonTask();
        download.processHTTPPostAsync(responseListsner,mUri, contentString, commandName, true);
    }

    @Override
    public void onParseSuccess(Object object) {
        // The stored details are readable through getCastDetails only after this point; before it
        // the field holds null or whatever setCastDetails put there.
        this.castDetails = (CastDetails) object;
        notifySuccess();
    }

    public CastDetails getCastDetails() {
        return castDetails;
    }

    public void setCastDetails(CastDetails castDetails) {
        this.castDetails = castDetails;
    }

    @Override
    public void onParseError(Object errorMsg, FiOSServiceException exception) {
        notifyError(exception);
    }
}
