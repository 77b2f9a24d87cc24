/*
 * Asks the DVR service for the transcode length of one recording, identified by dvrId, and keeps
 * that value for the caller. The constructor reads the box ID and model from the user profile and
 * fixes mApiRequestType, which then picks both the endpoint in execute and the body in
 * getParamsJson. DownloadJsonTask posts the body and calls responseListsner, which reads
 * TranscodeLength from the reply, stores it and notifies success. Callers read
 * getTranscodingLength in the success callback; it is 0 before that.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSyncNGoFileStatusCmd extends VMSCommand {
    private static final String CLASSTAG = GetSyncNGoFileStatusCmd.class.getSimpleName();

    private String mStbId;
    private String mStbName;
    private int mApiRequestType = 0;
    /**
     * Sent as DvrID in every request body; recDuration is only held for callers through its getter
     * and setter and is not sent.
     */
    private int dvrId = 0;
    private int recDuration = 0;
    private int transcodingLength = 0;

    public GetSyncNGoFileStatusCmd(CommandListener listener, int dvrId, int dur) {
        super(listener);
        this.dvrId = dvrId;
        this.recDuration = dur;
        mStbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
    }

    @Override
    public void execute() {
        String urlString = "";
        String paramsJson = getParamsJson();
        // Type 1 posts to the DVR path under mBaseUrl; every other type posts to the URL from
        // DVRUtils, each with the body that getParamsJson builds for that type.
        if (mApiRequestType == 1) {
            urlString = mBaseUrl + "DVR/";
        } else {
            urlString = DVRUtils.getVmsSrcpApiUrl();
        }
        new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, urlString, paramsJson, commandName, mApiRequestType);
    }

    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String response) {

            // The reply layout depends on the type: for types other than 1, FileInfo is wrapped in
            // a "json" object, and for type 1 it is at the top level. For example
            // {"json":{"FileInfo":{"TranscodeLength":120}}} stores 120. A missing key throws
            // JSONException and goes to notifyError instead of success.
            if (mApiRequestType != 1) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    JSONObject fileInfoObj = responseObj.getJSONObject("json").getJSONObject("FileInfo");
                    int transcodeLength = fileInfoObj.getInt("TranscodeLength");
                    setTranscodingLength(transcodeLength);
                    notifySuccess();
                } catch (JSONException e) {
                    MsvLog.e(CLASSTAG, e);
                    notifyError(e);
                }

            } else {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    JSONObject fileObj = responseObj.getJSONObject("FileInfo");
                    int transcodeLength = fileObj.getInt("TranscodeLength");
                    setTranscodingLength(transcodeLength);
                    notifySuccess();
                } catch (JSONException e) {
                    MsvLog.e(CLASSTAG, e);
                    notifyError(e);
                }


            }

        }

        @Override
        public void onError(Exception ex) {
            MsvLog.e(CLASSTAG, ": On Error", ex);
            notifyError(ex);
        }

    };

    @Override
    protected String getParamsJson() {

        String paramsJson = "";
        // Only type 1 sends the bare JSON request; types 0 and 2 and any other value get the
        // wrapped body.
        switch (mApiRequestType) {
            case 1:
                //Hydra
                paramsJson = getJsonRequest(mClientId).toString();
                break;
            default:
                paramsJson = generateXmlDvrRequestForVms();
                break;
        }

        return paramsJson;
    }

    private JSONObject getJsonRequest(String clientId) {
        JSONObject getStbSyncNGoBody = new JSONObject();
        try {
            getStbSyncNGoBody.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_GetSyncNGoFileStatus));
            getStbSyncNGoBody.put("ClientID", clientId);
            // FileName is always empty and InHomeReq always true, so DvrID and the client ID are
            // the only values that change between calls.
            getStbSyncNGoBody.put("FileName", "");
            getStbSyncNGoBody.put("DvrID", dvrId);
            getStbSyncNGoBody.put("InHomeReq", true);
        } catch (Exception ex) {
            MsvLog.e(CLASSTAG, ex);
        }
        return getStbSyncNGoBody;
    }

    public int getTranscodingLength() {
        return transcodingLength;
    }

    public void setTranscodingLength(
            int transcodingLength) {
        this.transcodingLength = transcodingLength;
    }

    public int getRecDuration() {
        return recDuration;
    }

    public void setRecDuration(int recDuration) {
        this.recDuration = recDuration;
    }

    private String generateXmlDvrRequestForVms() {
        // The inner request uses the box ID as its ClientID, while mClientId and the model name go
        // to the outer body built by DVRUtils.
        JSONObject jsonObject = getJsonRequest(mStbId);
        String clientId = mClientId;
        String clientName = mStbName;
        return DVRUtils.generateVmsSrcpRequestBody(clientId, mStbId, clientName, 0L, null, jsonObject);
    }
}
