/*
 * Asks a geolocation URL from bootstrap properties whether the device's IP may stream, and stores
 * the answer on VmsBlackboard as a streamable status code. execute sets a running flag, builds
 * form parameters with a generated token in getNamevaluePairs, and posts them. The response
 * listener checks the "SToken" response header against a SHA-256 of device and app credentials
 * before accepting the reported status. On failure the command stores "1" and notifies an error,
 * while a non-null response notifies success whether or not the header matched.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.GenericResponseListener;
import com.jalrotor.appcollection.data.GenericResponse;
import com.jalrotor.appcollection.data.VmsIPLocationInfoData;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIPLocationInfoCommand extends Command{
	
	private static final String TAG = GetIPLocationInfoCommand.class.getSimpleName();
	private String mUri;
	protected LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<>();	
	private String transId = null;
	/**
	 * execute sets this to true. It is cleared when a non-null response arrives or an error is
	 * reported, and the missing-URL return in execute leaves it true.
	 */
	private boolean isCommandRunning = false;

		
	public GetIPLocationInfoCommand() {
		super();
	}

	public GetIPLocationInfoCommand(CommandListener listener) {
		super(listener);
	}

	GenericResponseListener responseListener = new GenericResponseListener() {
		@Override
		public void onSuccess(GenericResponse result) {
			if ( result != null) {
				VmsIPLocationInfoData vmsIPLocationInfoData = null;
				try {
					isCommandRunning=false;
					JSONObject jsonObject = new JSONObject(result.getResponseString());
					// If the body is not valid JSON the data stays null, and the user id below
					// falls back to a "0" prefix.
					vmsIPLocationInfoData = new Gson().fromJson(jsonObject.toString(),VmsIPLocationInfoData.class);
				} catch (JSONException e) {
					MsvLog.e(TAG, e);
				}
				if(result.getResponseHeaders().containsKey("SToken")) {

					String sToken = result.getResponseHeaders().get("SToken").get(0).toString();
					// The hash input joins device type, device id, consumer token, consumer secret
					// and user id with "|". The user id is the reported streamable flag (or "0")
					// followed by the device id, and the header must equal the SHA-256 string of
					// that input.
					String userId = (null != vmsIPLocationInfoData) ? vmsIPLocationInfoData.getIsStreamableIP() + CommonUtils.getDeviceID(context):"0" +CommonUtils.getDeviceID(context);
					String generatedStream = ApiConfig.getDeviceType(context) + "|" + CommonUtils.getDeviceID(context)+  "|"+ FiosTVApplication.getInstance().getFiosEnvironment().getHydraDeviceConsumerToken() + "|" + FiosTVApplication.getInstance().getFiosEnvironment().getHydraDeviceConsumerSecret() + "|" + userId;    				
					String generateSTokenHash = CommonUtils.getSHA256String(generatedStream);

					// An empty code is stored when the header does not match, so a mismatched
					// token never records the server's status.
					String streamableStatusCode = "";
					if(sToken.equals(generateSTokenHash)){
						streamableStatusCode = (null != vmsIPLocationInfoData) ? vmsIPLocationInfoData.getIsStreamableIP() : "";
					}
					// With no SToken header nothing is stored; the listener is notified either way.
					VmsBlackboard.getInstance().setIsStreamableStatusCode(streamableStatusCode);
				} 
				notifySuccess();
			}
		}

		@Override
		public void onSuccess(String result) {
			MsvLog.e(TAG, result);
		}

		@Override
		public void onError(Exception ex) {
			MsvLog.e(TAG, "GetVMSPlatformInfoCommand responseListener failed...."+ex.getMessage(),ex);
			// "1" is written on any error, the same value the missing-URL branch of execute
			// stores.
			VmsBlackboard.getInstance().setIsStreamableStatusCode("1");
			isCommandRunning=false;
			notifyError(ex);
		} 
	};


	public String getUri() {
		return mUri;
	}

	public void setUri(String uri) {
		mUri = uri;
	}

    @Override
    public void execute() {
		setCommandRunning(true);
    	String url = CommonUtils.getBootStrapPropertyValue(context, "GEO_LOCATION_URL");
    	if (url == null) {
    		VmsBlackboard.getInstance().setIsStreamableStatusCode("1");
			notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
			return;
		}


    	String nameValuepair = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs());

		new DownloadJsonTask().processHTTPPostAsyncHydraIPlocation(responseListener, url, nameValuepair, commandName, true);
    }
    
    private LinkedHashMap<String, Object> getNamevaluePairs() {
		// The map is cleared and rebuilt on each call so every execute sends fresh values. Order
		// matters because the token is computed over the pairs already inserted.
		nameValuePairs.clear();
		nameValuePairs.put("DeviceId", CommonUtils.getDeviceID(context));
		nameValuePairs.put("devicetype", ApiConfig.getDeviceType(context));
		nameValuePairs.put("transid", CommonUtils.getDeviceID(context));

		String wanip = FiosPrefManager.getPreferenceManager(context).getAppliedGeoWanIp();
		// Falls back to the in-memory WAN IP when no applied geo WAN IP is saved in preferences.
		if(null == wanip || wanip.isEmpty())
			wanip = Blackboard.getInstance().getWanIp();

		nameValuePairs.put("wanip", wanip);
		// The token's input is only DeviceId, devicetype, transid and wanip, the pairs inserted
		// before it; vztoken is added afterwards and is not part of that input.
		nameValuePairs.put("token", CommonUtils.generateHydraToken(FiosTVApplication.getAppContext(), FiOSURLComposer.generateNameValuePairString(nameValuePairs)));
		nameValuePairs.put("vztoken", Session.getActivation().getVzToken());
 	    return nameValuePairs;
	}


	public boolean isCommandRunning() {
		return isCommandRunning;
	}

	public void setCommandRunning(boolean commandRunning) {
		isCommandRunning = commandRunning;
	}
}
