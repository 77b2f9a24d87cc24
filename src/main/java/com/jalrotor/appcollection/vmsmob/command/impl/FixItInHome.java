/*
 * Posts a JSON request, built from app-wide state, to a URL read from the bootstrap properties,
 * with a token generated over that same body. It then records the StatusCode and Reason of the
 * reply. execute builds the body through getParamsJson, derives the token and starts the
 * asynchronous post. responseListsner stores mStatusCode and mReason before notifySuccess, and
 * sets mStatusCode to 1 on a transport error.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command class to call fixit in home api
 *
 */
public class FixItInHome extends VMSCommand {

    private static final String CLASSTAG = "FixItInHome";
    private String stbId;
    /**
     * Constructor
     * @param listener CommandListener
     * @param stbId String
     */
    public FixItInHome(final CommandListener listener,final String stbId) {
        super(listener);
        this.stbId=stbId;
    }

    @Override
    protected String getParamsJson() {

        JSONObject jsonObject = new JSONObject();

        try {

            // "TRSN" followed by the current epoch milliseconds, so two requests made in the same
            // millisecond get the same id.
            jsonObject.put("TransactionId", "TRSN" + System.currentTimeMillis());
            jsonObject.put("SSO", FiosTVApplication.GetMsvAppData().getUserName());
            jsonObject.put("DeviceId", VmsBlackboard.getInstance().getClientId());
            jsonObject.put("DeviceType", FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal());
            jsonObject.put("WANIP", Blackboard.getInstance().getWanIp());
            jsonObject.put("InHome", false);

        } catch (Exception e) {
            // Any failure while filling the object is only logged. The fields added before the
            // failure are still sent.
            MsvLog.d(CLASSTAG, e.getMessage());

        }

        return jsonObject.toString();

    }

    @Override
    public void execute() {
        String url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "TW_FIXIT_INHOME_URL");
        String nameValuePairs = getParamsJson();

        // The token is computed over this exact body string, so the body must not change between
        // here and the post.
        String hydraToken = CommonUtils.generateHydraToken(FiosTVApplication.getAppContext(), nameValuePairs);
        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        downloadJsonTask.processHTTPPostAsyncHydrawithToken(responseListsner, url, nameValuePairs, commandName, hydraToken);

    }
    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(final String value) {

            JSONObject jsonObject = null;
            try {
                MsvLog.d(CLASSTAG, "response"+value);
                jsonObject = new JSONObject(value);
                // A missing StatusCode or Reason throws JSONException and ends in notifyError. If
                // only Reason is missing, mStatusCode has already been overwritten by then.
                mStatusCode = jsonObject.getInt("StatusCode");
                mReason = jsonObject.getString("Reason");
                // Success is reported whatever StatusCode holds, so listeners have to check
                // mStatusCode themselves.
                notifySuccess();

            } catch (JSONException e) {
                MsvLog.d(CLASSTAG, e.getMessage());
                notifyError(e);
            }
        }


        @Override
        public void onError(final Exception error) {
            // Setting mStatusCode to 1 marks a transport failure for listeners that read it.
            mStatusCode=1;
            MsvLog.e(CLASSTAG, ": On Error", error);
            notifyError(error);
        }
    };

}
