/*
 * Sends a caller-supplied JSON body by HTTP POST to a URL chosen by apiRequestType, then turns the
 * reply into a success or error notification to the command listener. execute picks the URL and
 * hands the body to DownloadJsonTask, and the reply comes back asynchronously on responseListsner.
 * For type 1 the whole reply, and for type 2 its nested "json" object, goes to ParseJsonTask as
 * VmsDvrSuccessData, which calls back onParseSuccess or onParseError. onParseSuccess treats status
 * code 0 as success and otherwise looks up a FiosError keyed by "VMS_" plus a code.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.VmsDvrSuccessData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ExecuteVmsDvrTask:
 * Posts a DVR request json to VMS and parses the status of the response
 *
 */
public class ExecuteVmsDvrTask extends VMSCommand implements
        JSONParsingListener {

    private static final String CLASSTAG = "ExecuteVmsDvrTask";
    /**
     * Request body set in the constructor and posted unchanged by execute, which is why
     * getParamsJson plays no part in this command.
     */
    private String jsonSting;
    /**
     * Chooses both the URL in execute and how onSuccess unwraps the reply: 2 uses the SRCP URL
     * from DVRUtils, 1 uses mBaseUrl + "DVR/", and 0 or any other value uses the remote config
     * URL.
     */
    private int apiRequestType;
    /**
     * Constructor
     * @param listener CommandListener
     * @param jsonSting String
     * @param apiRequestType Integer
     */
    public ExecuteVmsDvrTask(CommandListener listener,String jsonSting,int apiRequestType) {
        super(listener);
        this.jsonSting = jsonSting;
        this.apiRequestType = apiRequestType;

    }
    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String value) {
            switch (apiRequestType){
            case 1:
                try {
                    // Building a JSONObject checks that the reply is JSON. A non-JSON reply throws
                    // JSONException and reaches notifyError instead of the parser.
                    JSONObject jsonObject = new JSONObject(value);
                    ParseJsonTask parseJsonTask = new ParseJsonTask(VmsDvrSuccessData.class,ExecuteVmsDvrTask.this);
                    parseJsonTask.execute(jsonObject.toString());
                }catch(JSONException e) {
                    e.printStackTrace();
                    notifyError(e);
                }
                break;

            case 2:
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(value);
                    // Type 2 replies carry the payload under the "json" key. getJSONObject throws
                    // JSONException if that key is missing or is not an object, and this ends in
                    // notifyError.
                    JSONObject httpJsonObject = jsonObject.getJSONObject("json");
                    ParseJsonTask parseJsonTask = new ParseJsonTask(VmsDvrSuccessData.class,ExecuteVmsDvrTask.this);
                    parseJsonTask.execute(httpJsonObject.toString());
                }catch(JSONException e) {
                    e.printStackTrace();
                    notifyError(e);
                }
                break;
            // Replies for type 0 and any other type take no action here, so neither notifySuccess
            // nor notifyError is called from this listener.
            default:
                break;
            }
        }
        @Override
        public void onError(final Exception error) {
            MsvLog.e(CLASSTAG,": On Error",error);
            notifyError(error);
        }
    };
    @Override
    public void execute() {
        String url = null;
        switch (apiRequestType) {
            case 2:
                url = DVRUtils.getVmsSrcpApiUrl();
                break;
            case 1:
                url = mBaseUrl + "DVR/";
                break;
            case 0:
                url = FiosTVApplication.getConfigUrlRemoteEnv();
                break;
            default:
                url = FiosTVApplication.getConfigUrlRemoteEnv();
        }

        String jsonString = jsonSting;
        MsvLog.d(CLASSTAG, "url : " + url);
        MsvLog.d(CLASSTAG, "nameValuePairs : " + jsonString);
        // execute downloadJsonTask and parsing
        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        // The post runs asynchronously, and its outcome arrives on responseListsner's onSuccess or
        // onError.
        downloadJsonTask.processVMSDvrHTTPPostAsync(responseListsner, url,jsonString,commandName,apiRequestType);

    }


    @Override
    protected String getParamsJson() {
        // Returns null because the request body comes from the constructor instead.
        return null;
    }

    @Override
    public void onParseSuccess(Object object) {
        MsvLog.d(CLASSTAG, ": In Parsing success" + object.toString());
        VmsDvrSuccessData vmsDvrSuccessData = (VmsDvrSuccessData) object;
        // A status code of 0 is the only value reported as success.
        if(vmsDvrSuccessData.getStatusCode() == 0) {
            notifySuccess();
        }else {
            FiosError fiosError = null;
            try {
                // A nonzero error code takes precedence over the status code. For example, status
                // 3 with error 304 gives key "VMS_304", and status 5 with error 0 gives "VMS_5".
                if(vmsDvrSuccessData.getErrorCode()!= 0)
                    fiosError = AppUtils.getErrorObject("VMS_" + Integer.toString(vmsDvrSuccessData.getErrorCode()));
                else
                    fiosError = AppUtils.getErrorObject("VMS_" + Integer.toString(vmsDvrSuccessData.getStatusCode()));
                notifyError(fiosError);
            } catch (Exception e) {
                // If the code-based lookup throws, the reply's reason text is used as the error
                // key instead.
                fiosError = AppUtils.getErrorObject(vmsDvrSuccessData.getReason());
                notifyError(fiosError);
            }
        }
    }

    @Override
    public void onParseError(Object object, FiOSServiceException error) {
        notifyError(error);
    }
}
