/*
 * Asks the VMS at a given IP address whether mobility is enabled for this client, and keeps the
 * answer for the caller to read after success. execute posts the JSON from getParamsJson to the
 * MOBILITYCHECK path. responseListsner copies StatusCode, Reason, Enabled, AmIProvisioned and the
 * optional Removed from the reply before calling notifySuccess. The getters hold reply values only
 * after that success callback.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIsMobilityEnabledCmd extends VMSCommand {
    private static final String CLASSTAG = GetIsMobilityEnabledCmd.class
            .getSimpleName();
    private boolean isMobilityEnabled = false;
    private boolean mAmIprovisioned;
    private boolean mRemoved;
    private String mBoxuuid;
    private String vmsIpAddress;

    public GetIsMobilityEnabledCmd(CommandListener commandListener,
                                   String vmsIpAddress, String uuId) {
        super(commandListener);
        this.vmsIpAddress = vmsIpAddress;
        setBoxuuid(uuId);
    }


    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            try {

                MsvLog.d(CLASSTAG, "response" + response);

                // StatusCode, Reason, Enabled and AmIProvisioned are required. If any is missing,
                // the read throws, fields read before it stay set, and notifyError is called
                // instead of notifySuccess.
                JSONObject json = new JSONObject(response);
                mStatusCode = json.getInt("StatusCode");
                mReason = json.getString("Reason");
                isMobilityEnabled = json.getBoolean("Enabled");
                mAmIprovisioned = json.getBoolean("AmIProvisioned");
                // When Removed is absent, mRemoved keeps its previous value, which is false on a
                // new command.
                if (json.has("Removed")) {
                    mRemoved = json.getBoolean("Removed");
                }
                notifySuccess();
            } catch (JSONException e) {
                MsvLog.e(CLASSTAG, e);
                notifyError(e);
            }

        }

        @Override
        public void onError(Exception e) {
            MsvLog.e(CLASSTAG, ": On Error", e);
            notifyError(e);
        }
    };

    @Override
    public void execute() {

        String mDvrUrl = "http://" + vmsIpAddress + "/MOBILITYCHECK/";
        String params = getParamsJson();
        // Appends the box UUID and the current time in milliseconds to the current command name,
        // so each request carries a distinct name.
        commandName = commandName + mBoxuuid + System.currentTimeMillis();

        new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner,
                mDvrUrl, params, commandName, 1);
    }


    @Override
    protected String getParamsJson() {
        JSONObject json = new JSONObject();
        // If building a field throws, the error is logged and the partial JSON is still sent.
        try {

            json.put("ServiceName", context.getResources()
                    .getString(R.string.vms_method_is_mobility_enabled));
            json.put("ClientID", mClientId);
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
        return json.toString();
    }

    public boolean isMobilityEnabled() {
        return isMobilityEnabled;
    }

    public String getBoxuuid() {
        return mBoxuuid;
    }

    public void setBoxuuid(String mBoxuuid) {
        this.mBoxuuid = mBoxuuid;
    }

    public boolean ismAmIprovisioned() {
        return mAmIprovisioned;
    }

    public void setmAmIprovisioned(boolean mAmIprovisioned) {
        this.mAmIprovisioned = mAmIprovisioned;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public void setRemoved(boolean mRemoved) {
        this.mRemoved = mRemoved;
    }
}
