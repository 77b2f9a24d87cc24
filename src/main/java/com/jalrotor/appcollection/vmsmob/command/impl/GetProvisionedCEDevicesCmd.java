/*
 * Requests the devices provisioned for this client from the VMS "UTILITY/" endpoint and exposes
 * the list after success. execute builds a JSON body with the service name and client id and posts
 * it asynchronously through DownloadJsonTask, with responseListsner as the callback. On a
 * response, onSuccess hands the string to a ParseJsonTask for QuantumDeviceData, which calls back
 * onParseSuccess or onParseError on this command. Success stores the device list and then notifies
 * the listener, and every failure goes to notifyError.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.QuantumDeviceData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProvisionedCEDevicesCmd extends VMSCommand implements JSONParsingListener
{
    private static final String CLASSTAG = "GetProvisionedCEDevicesCmd";
    /**
     * Null until a parse succeeds, so getQuantumDeviceList returns null before that point.
     */
    private List<QuantumDeviceData.Device> mQuantumDeviceList;

    public GetProvisionedCEDevicesCmd(CommandListener listener) {
        super(listener);
    }

    @Override
    public void onParseSuccess(Object o) {
        MsvLog.d(CLASSTAG, ": In Parsing Success");
        // The list is stored before notifySuccess so the listener can read it in its callback.
        mQuantumDeviceList = ((QuantumDeviceData) o).getDeviceList();
        notifySuccess();
    }

    public List<QuantumDeviceData.Device> getQuantumDeviceList() {
        return mQuantumDeviceList;
    }


    @Override
    public void onParseError(Object o, FiOSServiceException e) {
        MsvLog.d(CLASSTAG, ": In Parsing Error");
        notifyError(e);
    }

    ResponseListener responseListsner = new ResponseListener()
    {
        @Override
        public void onSuccess(String response)
        {
            try
            {
                // Building the object first rejects a response that is not a JSON object: it is
                // reported through notifyError, and no parse task is started.
                JSONObject mainObject = new JSONObject(response);
                ParseJsonTask parseJson = new ParseJsonTask(QuantumDeviceData.class, GetProvisionedCEDevicesCmd.this);
                parseJson.execute(mainObject.toString());
                // Logged once the parse task is started, not when parsing finishes.
                MsvLog.d(CLASSTAG, ": onSuccess");
            }
            catch (JSONException e) {
                MsvLog.e(CLASSTAG, e);
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception ex)
        {
            MsvLog.e(CLASSTAG, ": On Error", ex);
            notifyError(ex);
        }
    };

    @Override
    protected String getParamsJson()
    {
        // A failed put is only logged, and the body is still returned, possibly without some of
        // its fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext()
                    .getResources().getString(R.string.vms_method_getprovisionedcedevices));
            jsonObject.put("ClientID", mClientId);
        }
        catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
        return jsonObject.toString();
    }

    @Override
    public void execute()
    {
        String executeUrl = mBaseUrl+"UTILITY/";
        String paramsJson = getParamsJson();
        // The post runs asynchronously, and its outcome comes back through responseListsner.
        new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, executeUrl, paramsJson,
                commandName, 1);
    }
}
