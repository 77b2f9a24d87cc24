/*
 * Re-activates an account over HTTP and swaps in the activation data the server returns.
 * refreshToken passes the account's activation user id to refresh, which builds an
 * accounts/{userId}/reActivate URL under a root taken from app resources and posts a form body
 * holding a mobility token and a transaction id. The JSON reply is checked for an error flag, and
 * on success its hydraData object is mapped by Gson onto a new Activation that replaces the
 * account's. The other private helpers read a token reply, copy its fields onto an Activation, and
 * build an ordered device parameter map. The last raw reply is kept on the instance.
 */
package com.jalrotor.tve.connectivity.startup;

import android.os.Build;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.SessionException;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Re-activates an account with cerebro and replaces its activation data.
 */
public class ActivationRefresher extends BaseRequester {
	
	private static final String TAG = "ActivationRefresher";
	
	/**
	 * Raw reply body from the latest refreshToken call, overwritten each time.
	 */
	private String responseStr = null;
	private int responseCode = -1;
	
    
	/**
	 * Changes and returns the same Account instance. A reply with error true raises an
	 * unauthorized exception carrying the reply's code, or "99" when no code is sent. Any JSON
	 * failure, including a missing hydraData object, is rethrown as a parsing error.
	 */
	public Account refreshToken(Account account) throws FiOSServiceException, SessionException {
		try {
			responseStr = refresh(account.getActivation().getUserId());

			JSONObject responseJson = new JSONObject(responseStr);

			// A missing error key counts as success, so a reply holding only a hydraData object
			// passes.
			boolean success = !responseJson.optBoolean("error", false);

			if (!success) {
				String errorCode = responseJson.optString("code", "99");
				throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_UNAUTHORIZED, errorCode);
			}
			
			// The nested object is turned back into text so Gson can map it; getJSONObject throws
			// when hydraData is absent or not an object, which ends in the catch below.
			String hydraData = responseJson.getJSONObject("hydraData").toString();
			Activation hydra = new Gson().fromJson(hydraData , Activation.class);

			// The whole activation is replaced, so a field absent from hydraData keeps whatever a
			// new Activation holds, not the old value.
			account.setActivation(hydra);

		} catch (JSONException e) {
			throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR, e);
		}
        return account;
	}



	private String refresh(String userId) throws FiOSServiceException {
        HttpUrl endpoint = HttpUrl.parse(FiosTVApplication.getInstance()
                .getResources().getString(R.string.url_dvr_cerebro_root_v1))
                .newBuilder()
                .addPathSegment("accounts")
                .addPathSegment(userId)
                .addPathSegment("reActivate")
                .build();
        // Both values are put into the body as they are, so the body is only well formed when
        // neither contains '&' or '='.
        String payload = String.format("mt=%s&trans=%s", CommonUtils.generateMobilityToken(userId), CommonUtils.getTransIDInUUIDFormat());
        String response = postFormUrlEncoded(endpoint, payload);
        MsvLog.d(TAG, "cerebro reactivate: " + response);
        return response;
	}



	/**
	 * Returns a filled response only when StatusCode parses to 0. Any other code is logged and
	 * throws an activation SessionException. A missing key, or a StatusCode that is not a number,
	 * is logged and yields null.
	 */
	private VZTokenResponse parseVZTokenResponse(String mrespStr) throws SessionException {
		VZTokenResponse vzTokenResponse = new VZTokenResponse();
		JSONObject obj;
		try {
			obj = new JSONObject(mrespStr);
			// StatusCode must arrive as a JSON string: "0" passes, while a bare number fails the
			// cast.
			int statusCode = Integer.parseInt((String)obj.get("StatusCode"));
			if (statusCode == 0)
			{
				String reason = (String)obj.get("Reason");
				String vzToken = (String)obj.get("VZ-Token");
				String subscribedChannelList = (String)obj.get("SubscribedChannels");
				String sessionTimeOut = (String)obj.get("SessionTimeout");

				vzTokenResponse.setSessionTimeout(sessionTimeOut);
				vzTokenResponse.setStatusCode(statusCode);
				vzTokenResponse.setVzToken(vzToken);
				vzTokenResponse.setSubscribedChannelList(subscribedChannelList);	
				return vzTokenResponse;

			}
			else
			{
				MsvLog.e(TAG," Failed VZToken Refresh"+mrespStr);
				throw new SessionException(SessionException.ErrorType.ACTIVATION, mrespStr);
			}
		} catch (JSONException e) {
			MsvLog.e("VZTokenRefreshTask",e);
		}catch (NumberFormatException e) {
			MsvLog.e("VZTokenRefreshTask",e);
		}
		return null;
	}
	
	/**
	 * Copies the token, session timeout and channel list onto the given activation and returns
	 * that same object.
	 */
	private Activation setResponseToHydra(VZTokenResponse vzTokenResponse, Activation activation){
		activation.setVzToken(vzTokenResponse.getVzToken());
		activation.setSessionTimeOut(vzTokenResponse.getSessionTimeout());
		activation.setSubscribedChannels(vzTokenResponse.getSubscribedChannelList());
		return activation;		
	}
	
	/**
	 * Keys come from the environment object and the map keeps insertion order. The mobility token
	 * is derived from the stored user name, which is the same value put under the user id key.
	 */
	private LinkedHashMap<String, Object> getNamevaluePairs(FiOSEnvironment fiosEnv) {
    	
        FiosTVApplication app = FiosTVApplication.getInstance();
        
        LinkedHashMap<String,Object> mParamMap = new LinkedHashMap<String, Object>();
    	mParamMap.put(fiosEnv.getHydraDeviceIdStr(), DeviceIdentity.getId(app));
    	mParamMap.put(fiosEnv.getHydraDeviceTypeStr(), fiosEnv.getHydraDeviceTypeVal());
    	mParamMap.put(fiosEnv.getHydraDeviceAppVersionStr(), app.GetAppVersion());
		
        String name = FiosTVApplication.GetMsvAppData().getUserName();

    	mParamMap.put(app.getString(R.string.hydra_user_id_str), name);    	
    	mParamMap.put(fiosEnv.getHydraOSVersionStr(), String.valueOf(Build.VERSION.SDK_INT));
    	mParamMap.put("DeviceModel", FiosTVApplication.getDeviceModel());
    	mParamMap.put(fiosEnv.getMobilityTokenStr(), CommonUtils.generateMobilityToken(name));	
		return mParamMap;
	}
	/**
	 * Holds the fields read from a token reply; statusCode stays -1 until it is set.
	 */
	private class VZTokenResponse{
		
		 private int  statusCode = -1;


		 private String vzToken = null;
		 private String subscribedChannelList  = null;
		 private String sessionTimeout = null;
		public int getStatusCode() {
			return statusCode;
		}
		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}
		public String getVzToken() {
			return vzToken;
		}
		public void setVzToken(String vzToken) {
			this.vzToken = vzToken;
		}
		public String getSubscribedChannelList() {
			return subscribedChannelList;
		}
		public void setSubscribedChannelList(String subscribedChannelList) {
			this.subscribedChannelList = subscribedChannelList;
		}
		public String getSessionTimeout() {
			return sessionTimeout;
		}
		public void setSessionTimeout(String sessionTimeout) {
			this.sessionTimeout = sessionTimeout;
		}
		}
	

}
