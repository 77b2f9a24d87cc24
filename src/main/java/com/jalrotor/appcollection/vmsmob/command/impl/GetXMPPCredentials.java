/*
 * Fetches XMPP login data from a server and stores it in preferences. execute starts
 * XMPPCredentialsTask. Its doInBackground builds the request body with getRequestBody, posts it,
 * and reads the user id, password, server and port from the reply. It then encrypts the user id
 * and password with a PasswdEncrypter keyed by the device id and saves all four values through
 * saveXMPPCredentials. The server and port reach saveXMPPCredentials through instance fields, so
 * they must be parsed before the save call.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import android.content.Context;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.sso.PasswdEncrypter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;

import org.json.JSONException;
import org.json.JSONObject;

public class GetXMPPCredentials extends Command {

	/** Identifier for the class which is used in the log statements */
	private static final String CLASSTAG_PROD = "GET-XMPP-CRED";
	private static final String CLASSTAG = GetXMPPCredentials.class.getSimpleName();
	private FiosTVApplication mApp;
	private XMPPCredentialsTask xmppCredentialsTask;
	/**
	 * Written while the reply is parsed and read by saveXMPPCredentials. It is null until a reply
	 * has been parsed.
	 */
	private String xmppServerIP;
	private String xmppPort;

	public GetXMPPCredentials(CommandListener commandListener) {
		super(commandListener);
	}

	@Override
	public void execute() {
		xmppCredentialsTask = (XMPPCredentialsTask) new XMPPCredentialsTask().execute();
	}

	/**
	 * Always puts the device id and device type, then a user id and token pair that depends on
	 * which user id is available. Returns null if any put throws JSONException.
	 */
	private String getRequestBody(Context appContext, FiOSEnvironment fiOSEnvironment) {
		try {
			String userName= CommonUtils.getPrimaryUserID();
			JSONObject requestObj = new JSONObject();
			requestObj.put(fiOSEnvironment.getHydraDeviceIdStr(), CommonUtils.getDeviceID(appContext));
			requestObj.put(fiOSEnvironment.getHydraDeviceTypeWithoutIDStr(), fiOSEnvironment.getHydraDeviceTypeVal());
			
			String xmppUserId=VmsBlackboard.getInstance().getXmpp_username();
			
			// In enforced mode, the stored "enforce_user_id" preference replaces the blackboard
			// user name. It does so even when that preference is empty.
			if(VmsMobilityController.getInstance().isEnforcedVms()){
				xmppUserId=FiosTVApplication.getInstance().getPrefManager().getPrefString("enforce_user_id", "");
			}
			
			// A non-empty XMPP user id is sent with generateToken(appContext). Otherwise the
			// primary user id is sent with a mobility token made from it. For example, an empty
			// blackboard name with enforcement off takes the else branch.
			if(xmppUserId != null && !xmppUserId.isEmpty()){
				requestObj.put(fiOSEnvironment.getHydraUserIdStr(), xmppUserId);
				requestObj.put(fiOSEnvironment.getHydraAuthToken(), CommonUtils.generateToken(appContext));
			}
			else{
				requestObj.put(fiOSEnvironment.getHydraAuthToken(), CommonUtils.generateMobilityToken(userName));
				requestObj.put(fiOSEnvironment.getHydraUserIdStr(), userName);
			}
			return requestObj.toString();
			
		} catch (JSONException jexc) {
			jexc.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Receives the encrypted user id and password, and takes the server and port as parsed from
	 * the reply.
	 */
	private void saveXMPPCredentials(String xmppUserID, String xmppPwd) {
		FiosTVApplication.getInstance().getPrefManager().setXMPP_userID(xmppUserID);
		FiosTVApplication.getInstance().getPrefManager().setXMPP_pwd(xmppPwd);
		FiosTVApplication.getInstance().getPrefManager().setXMPP_server_ip(xmppServerIP);
		FiosTVApplication.getInstance().getPrefManager().setXMPP_port(xmppPort);
	}

	private class XMPPCredentialsTask extends FiOSBackgroundAsyncTask<String, Void, Message>{
		
		String responseStr = null;
		
		@Override
		public void onPreExecute() {
			// Nothing to do here
		}

		@Override
		public Message doInBackground(String... aParams) {
			mApp = (FiosTVApplication) FiosTVApplication.getAppContext();
			FiOSEnvironment env = FiosTVApplication.getAppInstance().getFiosEnvironment();
			String requestBody = getRequestBody(FiosTVApplication.getInstance().getApplicationContext(), env);
			
			String requestURL = null;
	        try {
				// If reading the bootstrap property fails, requestURL stays null unless enforced
				// mode replaces it below.
				requestURL = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "GET_XMPP_CREDENTIALS_URL_V2");
			} catch (Exception e) {
				MsvLog.d(CLASSTAG, "Exception while reading GET_XMPP_CREDENTIALS_URL from bootstrap");
			}
	        
	        // In enforced mode the bootstrap URL is always replaced by a resource string, read
	        // through the activity context.
	        if(VmsMobilityController.getInstance().isEnforcedVms()){
	        	requestURL = FiosTVApplication.getActivityContext().getResources().getString(R.string.vms_getxmppcredentials_sit_url);
			}

	        // The request body carries an auth token, so only the URL is logged
	        MsvLog.d(CLASSTAG, "Hydra XMPP Credentials Request: " + requestURL);

	        Message credentialMsg = FiosWebUtils.sendHttpPostRequest(requestURL, requestBody, 0, null, false, true);
	        try {
	        // Only a String response body is parsed. Any other obj type is logged as "Cred
	        // Failure" and reported through notifyError.
	        if(credentialMsg.obj instanceof String) {
				responseStr = (String) credentialMsg.obj;
			
			if (responseStr != null) {

				// The response carries the XMPP password, so its content is not logged
				MsvLog.i(CLASSTAG, "      ---- responseStr received");
				
				try {

					JSONObject mainResponse = new JSONObject(responseStr);

					String xmppUserID = mainResponse.getString("xmppUserId");
					String xmppPwd = mainResponse.getString("xmppPassword");
					xmppServerIP = mainResponse.getString("xmppServer");
					xmppPort=mainResponse.getString("xmppPort");

					// A null device id becomes "", so the encrypter always gets a key string.
					String  deviceId = DeviceIdentity.getId(context);

					if( deviceId==null){

						deviceId="";
					}

					PasswdEncrypter passwdEncrypter = new PasswdEncrypter(deviceId);
					String encObfUName = passwdEncrypter.encrypt(xmppUserID);
					String encObfPassword = passwdEncrypter.encrypt(xmppPwd);

					saveXMPPCredentials(encObfUName, encObfPassword);
					MsvLog.prodLogging(CLASSTAG_PROD, "Cred Success:"+xmppUserID);

					notifySuccess();
					// arg1 is set to 0 only on this success path. The returned Message goes to
					// onPostExecute, which only logs.
					credentialMsg.arg1 = 0;

				} catch (JSONException jsonException) {
					// A parse failure is reported to the listener as an error.
					MsvLog.d("FiosTV", " " + CLASSTAG + " can't parse XML");
					notifyError(null);
				}
			}
			
		}else{

			MsvLog.prodLogging(CLASSTAG_PROD, "Cred Failure");
			notifyError(null);
		}
	        } catch (Exception e) {
	        	// Any exception thrown while parsing, encrypting, saving or notifying clears obj
	        	// before the Message is returned.
	        	credentialMsg.obj = null;
	        	MsvLog.e("FiOS", e);
	        }
			return credentialMsg;
		}

		@Override
		public void onPostExecute(Message result) {
			MsvLog.d(CLASSTAG, "onPostExecute");
		}
	}
}
