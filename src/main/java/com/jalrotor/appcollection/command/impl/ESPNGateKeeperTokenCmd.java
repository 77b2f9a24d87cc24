package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtains the Gatekeeper token required for fetching an ESPN token
 * 
 * This class yields an asynchronous JSON request.
 * See {@link ESPNGateKeeperTokenCmd#execute()}
 */
public class ESPNGateKeeperTokenCmd extends Command {
	private static final String TAG = "ESPNGateKeeperTokenCmd";
	
	private String mNetworkId;
	/**
	 * Not set by the listener; the local statusCode in onSuccess shadows it, so this stays null.
	 */
	String statusCode;
	
	private final String DEVICE_TYPE = "DeviceType=";
	private final String DEVICE_ID = "DeviceId=";
	private final String CHANNEL_INFO = "ChannelInfo=";
	private final String AIRING_ID = "AiringId=";
	private final String VZ_ACCESS_TOKEN = "Token=";
	private final String GATEKEEPER_JSON_WRAPPER_KEY = "GetTokenRequestJsonResult";
	private final String GATEKEEPER_JSON_TOKEN_KEY = "OriginalToken";
	private final String GATEKEEPER_JSON_EXPIRATION_KEY = "ExpirationTime";
	String gatekeeperToken = null;
	String expirationTime = null;
			
	// Listener for async events
	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String xmlFile) {
			MsvLog.i(TAG, "Response received");
			try {
				JSONObject jsonResponse = new JSONObject(xmlFile);
				try {
       				// A missing wrapper, status, token or expiry key throws JSONException and is
       				// reported as an error.
       				JSONObject tokenJsonObject = jsonResponse.getJSONObject(GATEKEEPER_JSON_WRAPPER_KEY);
                	String statusCode = tokenJsonObject.getString("StatusCode");
                	// Only status "0" counts as success; any other code is passed on as the
                	// exception message.
                	if (statusCode.equals("0")) {
           	        	gatekeeperToken = tokenJsonObject.getString(GATEKEEPER_JSON_TOKEN_KEY);
      	              	expirationTime = tokenJsonObject.getString(GATEKEEPER_JSON_EXPIRATION_KEY);
      	              	notifySuccess();
                	} else {
                		notifyError(new Exception(statusCode));
                	}
        		} catch (JSONException e) {
       				e.printStackTrace();
       				notifyError(e);
        		}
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
	 * Constructor **
	 *
	 * @param networkId   - The unique identifying string for the channel getting played back.
	 * @param listener    - Object that will be notified of success and error events.
	 */
	public ESPNGateKeeperTokenCmd(String networkId, CommandListener listener) {
		super(listener);
		mNetworkId = networkId;
	}

	/**
	 * Execute the fetch
	 */
	@Override
	public void execute() {
		String espnUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "ESPN_GK_SERVICE");
	    // With no configured service the command ends without notifying the listener.
	    if (espnUrl == null) {
	        return;
	    }
	    String requestParms = getRequestData();
	    // Sent as a GET, so the access token travels in the query string.
	    String sRequestCompleteUrl = espnUrl + "?" + requestParms;
	    // The request parameters carry the access token, so only the service URL is logged
	    MsvLog.e(TAG, espnUrl);
        new DownloadJsonTask().processHTTPGetAsync(responseListsner, sRequestCompleteUrl, commandName);
	}

	/**
	 * Access to the gatekeeper token if Success event notified on the listener
	 * @return Gatekeeperr token
	 */
	public String getGKToken() {
		return gatekeeperToken;
	}

	/**
	 * Access to the gatekeeper token expiration date time if Success event notified on the listener
	 * @return Gatekeeperr token expiration date time
	 */
	public String getExpirationTime() {
		return expirationTime;
	}
	
	/**
	 * Create the request string from required fields
	 * @return Request param string
	 */
	private String getRequestData() {
		// Values are appended without URL encoding, so a network id containing & or = would break
		// the query.
		StringBuffer sb = new StringBuffer();
		Context context = FiosTVApplication.getAppContext();
		sb.append("DeviceType=").append(ApiConfig.getDeviceType(context)).append("&");
		sb.append("DeviceId=").append(CommonUtils.getDeviceID(context)).append("&");
		sb.append("ChannelInfo=").append(mNetworkId).append("&");
		// The network id is sent as both ChannelInfo and AiringId.
		sb.append("AiringId=").append(mNetworkId).append("&");
		sb.append("Token=").append(CommonUtils.generateToken(context));
		return sb.toString();
	}
}
