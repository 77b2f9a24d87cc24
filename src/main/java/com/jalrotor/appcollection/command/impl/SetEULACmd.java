/*
 * Calls a EULA service with an HTTP GET and interprets its JSON reply. execute appends a method
 * name from string resources to the DEV_ACT_EULA_SVC_URL bootstrap property, then adds device
 * type, device id and a generated token as query parameters named by the current FiOSEnvironment.
 * It then starts a timer and issues the request. The response listener records the elapsed time in
 * TrackingBlackBoard on both the success and error paths, stores CEStatusCode and CEStatusMessage,
 * and signals success only when CEStatusCode is "0".
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to set the EULA status at activation time
 *
 */
public class SetEULACmd extends Command implements JSONParsingListener {

	/**
	 * Only onParseError changes this; the HTTP response path in this class leaves it at "-1".
	 */
	private String statusCode = "-1";
	private String statusMsg;
	/**
	 * Null until a reply containing CEStatusCode has been parsed.
	 */
	private String CEStatusCode;
	private long startTimeSetEULA;

	/**
	 * Constructor
	 */
	public SetEULACmd(CommandListener listener) {
		super(listener);
	}


	/**
	 * @return the statusCode from the backend
	 */
	public String getStatusCode() {
		return statusCode;
	}

	public String getCEStatusCode() {
		return this.CEStatusCode;
	}

	public String getStatusMsg() {
		return this.statusMsg;
	}

	@Override
	public void execute() {
		// Build URL for setting the EULA
		String SetEULAUrl = CommonUtils.getBootStrapPropertyValue(context,
				"DEV_ACT_EULA_SVC_URL");
		// The method name is appended directly, so the base property must already end with
		// whatever separator the service path needs.
		SetEULAUrl += context.getString(R.string.methodName_SetEulaStatus);
		MsvLog.i("SET EULA url : ", SetEULAUrl);
        FiOSEnvironment fiosEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
        
        String url = FiOSURLComposer.generateQueryString(SetEULAUrl, getNamevaluePairs(FiosTVApplication.getAppContext(), fiosEnvironment));
		
		//Start the timer to gather HG rest api response time
		startTimeSetEULA = System.currentTimeMillis();
		new DownloadJsonTask().processHTTPGetAsync(responseListsner, url,
				commandName);
	}

	ResponseListener responseListsner = new ResponseListener() {
		@Override
		public void onSuccess(String json) {
			// Example: a reply 1,250 ms after execute records 1.25 seconds; dividing by 1000.0
			// keeps the fraction.
			double respTime = (System.currentTimeMillis() - startTimeSetEULA)/1000.0;
			TrackingBlackBoard.getInstance().setEulaSetExecutionTime(respTime);

			try {
				MsvLog.i("SET EULA Response : ",json);
				JSONObject obj = new JSONObject(json);
				// getString throws JSONException when a key is missing, which goes to notifyError.
				// Because CEStatusCode is read first, it can already be set while statusMsg is
				// still null.
				CEStatusCode = obj.getString("CEStatusCode");
				statusMsg = obj.getString("CEStatusMessage");

				if(CEStatusCode.equals("0")){
					notifySuccess();
				} else {
					notifyError( new FiOSServiceException(FiOSServiceException.ServiceErrorType.INVALID_RETURNCODE));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				notifyError(e);
			}
		}

		@Override
		public void onError(Exception e) {
			double respTime = (System.currentTimeMillis() - startTimeSetEULA )/1000.0;
			TrackingBlackBoard.getInstance().setEulaSetExecutionTime(respTime);
			// Errors reaching this callback must be FiOSServiceException instances, since the cast
			// is not checked.
			String errorCode = ((FiOSServiceException)e).getErrorCode();
			// An error code of null or "-1" is not sent to analytics. Other codes are logged after
			// CommonUtils.getHttpAppendedCode formats them.
			if(errorCode != null && !errorCode.equals("-1"))
			{
				HydraAnalytics.getInstance().logErrorMetrics("Set EULA", CommonUtils.getHttpAppendedCode(errorCode));
			}
			notifyError(e);
		}
	};

	@Override
	public void onParseError(Object data, FiOSServiceException e) {
		statusCode = e.getErrorCode();
	}

	@Override
	public void onParseSuccess(Object data) {
	}


    /**
     * Parameter names come from the environment, so they can differ per FiOSEnvironment. The map
     * keeps device type, device id and token in insertion order for the query string.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs(Context context,
            FiOSEnvironment fiosEnvironment) {

        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        nameValuePairs.put(fiosEnvironment.getHydraDeviceTypeStr(),
                fiosEnvironment.getHydraDeviceTypeVal());
        nameValuePairs.put(fiosEnvironment.getHydraDeviceIdStr(), CommonUtils.getDeviceID(context));
        nameValuePairs.put(fiosEnvironment.getHydraDeviceConsumerTokenStr(),
                CommonUtils.generateToken(context));
        return nameValuePairs;
    }


}
