/*
 * Asks the EULA service whether a new EULA is available and stores the answer on the application.
 * execute builds a GET URL from a bootstrap base URL, a method name resource and device type,
 * device id and consumer token parameters, then records the start time and sends the request
 * asynchronously. Both response callbacks first record the elapsed time in seconds for tracking.
 * Success reads CEStatusCode; when it is "0", the status message and the IsNewEULA flag are stored
 * before success is notified, and any other code becomes a service error. The getters expose what
 * the last response set.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command to check whether a new EULA is available
 */
public class GetEULACmd extends Command implements JSONParsingListener {

    /**
     * Stays "-1" unless onParseError sets it; the response callbacks in this class never change
     * it.
     */
    private String statusCode = "-1";

	private  String CEStatusCode;

    private String statusMsg;

    private long startTimeGetEULA;

    public GetEULACmd(CommandListener listener) {
        super(listener);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getCEStatusCode() {
        return CEStatusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onError(Exception exception) {
            long endTimeGetEula = System.currentTimeMillis();
            // Milliseconds are converted to seconds; for example, a 1250 ms round trip records
            // 1.25.
            double eulaExecutionTime = (endTimeGetEula - startTimeGetEULA) / 1000.0;
            TrackingBlackBoard.getInstance().setEulaSetExecutionTime(eulaExecutionTime);
            // The error is expected to be a FiOSServiceException, whose code decides whether error
            // metrics are logged.
            String errorStatusCode = ((FiOSServiceException) exception).getErrorCode();
            // Metrics are logged only for a real code; a null code or "-1" skips logging, but the
            // error is still passed on.
            if(null!=errorStatusCode && (!errorStatusCode.equals("-1")))
            HydraAnalytics.getInstance().logErrorMetrics("Check EULA", CommonUtils.getHttpAppendedCode(errorStatusCode));
            notifyError(exception);
        }

        @Override
        public void onSuccess(String result) {
            long endTimeGetEula = System.currentTimeMillis();
            double eulaExecutionTime = (endTimeGetEula - startTimeGetEULA) / 1000.0;
            TrackingBlackBoard.getInstance().setEulaSetExecutionTime(eulaExecutionTime);
            JSONObject jsonObject;
            try {
                MsvLog.i("GET EULA Response : ", result);
                jsonObject = new JSONObject(result);
                // getString throws JSONException for a missing key, so a reply without
                // CEStatusCode, or with code "0" but no CEStatusMessage or IsNewEULA, ends in
                // notifyError.
                CEStatusCode = jsonObject.getString("CEStatusCode");
                if (CEStatusCode.equalsIgnoreCase("0")) {
                    statusMsg = jsonObject.getString("CEStatusMessage");
                    String resultEULAStatus = jsonObject.getString("IsNewEULA");
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // text, including "1", counts as no new EULA.
                    boolean isNewEULA = Boolean.valueOf(resultEULAStatus);
                    FiosTVApplication.getInstance().setIsNewEULA(isNewEULA);
                    notifySuccess();
                } else {
                    // A non-zero service code is mapped to a FiosError and reported; the EULA flag
                    // on the application is left unchanged.
                    FiosError serviceError = AppUtils.getErrorObject(CEStatusCode);
                    notifyError(serviceError);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }
    };

    @Override
    public void execute() {
        MsvLog.i("GET EULA url : ", CommonUtils.getBootStrapPropertyValue(context, "DEV_ACT_EULA_SVC_URL")
                + context.getString(R.string.methodName_GetEulaStatus));
        FiOSEnvironment environment = FiosTVApplication.getAppInstance().getFiosEnvironment();
        String urlStr = CommonUtils.getBootStrapPropertyValue(context, "DEV_ACT_EULA_SVC_URL")
                + context.getString(R.string.methodName_GetEulaStatus);
        String jsonRequest = FiOSURLComposer.generateQueryString(urlStr,
                getNamevaluePairs(FiosTVApplication.getAppContext(), environment));

        // The start time is taken just before sending, so the recorded time covers only the
        // request round trip.
        startTimeGetEULA = System.currentTimeMillis();
        new DownloadJsonTask().processHTTPGetAsync(responseListsner, jsonRequest, commandName);
    }

    @Override
    public void onParseError(Object o, FiOSServiceException exception) {
        statusCode = exception.getErrorCode();
        notifyError(exception);
    }

    @Override
    public void onParseSuccess(Object o) {
    }

    private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment environment) {
        // Parameter names come from the environment object rather than fixed strings, and the map
        // keeps them in insertion order.
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        nameValuePairs.put(environment.getHydraDeviceTypeStr(), environment.getHydraDeviceTypeVal());
        nameValuePairs.put(environment.getHydraDeviceIdStr(), CommonUtils.getDeviceID(context));
        nameValuePairs.put(environment.getHydraDeviceConsumerTokenStr(), CommonUtils.generateToken(context));
        return nameValuePairs;
    }
}
