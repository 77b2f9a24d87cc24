/*
 * Asks the concurrent-stream service which devices are currently streaming for the user. execute
 * posts device, user and channel fields to the CONCURRENTSTREAM_SERVICE_URL bootstrap URL; the
 * response listener checks that the body is JSON and hands it to a ParseJsonTask, whose
 * onParseSuccess callback stores the device list and code and then notifies the command's
 * listener. getDevicesList and getCSCode return null until that success.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.CSRestrictionsData;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.utils.common.CSRestrictionsManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *This Command will check the active CS streams for the connecgted user.
 */
public class CSRestrictionsCommand extends Command implements JSONParsingListener
{
	/**
	 * Uses CSRestrictionsManager's simple name, so log lines from this command appear under that
	 * tag.
	 */
	private static final String TAG = CSRestrictionsManager.class.getSimpleName();
	/**
	 * Static, so a command built with a null channel sends the ID stored by the last command
	 * constructed with a channel, or null if there was none.
	 */
	private static String fsID;
	private List<CSRestrictionsData.DevicesList> devicesList;
	private String csCode;
	private boolean playerActive; 
	private HydraChannel channel;

	/**
	 * @param channel info which is currently getting viewed.
	 * @param playerActive is true if the player is diaplayed, false for showing the main activity. 
	 * @param listener Object will be notified with the Activated Streams Providing CS playback. 
	 * 
	 */
	public CSRestrictionsCommand(HydraChannel channel, boolean playerActive, CommandListener listener) 
	{
		super(listener);
		this.playerActive = playerActive;
		this.channel = channel;

		if(channel != null){
			fsID = channel.getId();
		}
	}

	@Override
	public void execute()
	{
		/**
		 * checking for the CS configuration.
		 */
		String postData;
		String serviceUrl = CommonUtils.getBootStrapPropertyValue(context, "CONCURRENTSTREAM_SERVICE_URL");
		// Without a configured URL the command ends here and the listener is never notified.
		if(serviceUrl == null){
			return;
		}

		FiOSEnvironment fiosEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
		// Pairs are serialized in the map's insertion order.
		postData = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs(FiosTVApplication.getAppContext(), fiosEnvironment));
		// The post data carries the mobility token, so only the service URL is logged
		MsvLog.e(TAG, serviceUrl);
		// Posts asynchronously; the outcome arrives on responseListsner.
		new DownloadJsonTask().processHTTPPostAsync(responseListsner, serviceUrl, postData, commandName, false);

	}


	public List<CSRestrictionsData.DevicesList> getDevicesList() {
		return devicesList;
	}

	public String getCSCode() {
		return csCode;
	}

	/**
	 * Called by ParseJsonTask with a CSRestrictionsData instance; the fields are set before
	 * notifySuccess so the listener can read them from inside its callback.
	 */
	public void onParseSuccess(Object csData) {
		CSRestrictionsData data = (CSRestrictionsData) csData;
		devicesList = data.getDevicesList();
		csCode = data.getCode();
		notifySuccess();
	}

	public void onParseError(Object csData, FiOSServiceException parseError) {
		notifyError((FiOSServiceException) csData);

	}

	ResponseListener responseListsner = new ResponseListener() {

		@Override
		public void onSuccess(String xmlFile) {
			MsvLog.e(TAG, "Response ::  " + xmlFile);
			try {
				// Parsing here only validates the body: malformed JSON is reported as an error,
				// otherwise the re-serialized text is parsed into CSRestrictionsData by the task.
				JSONObject jsonResponse = new JSONObject(xmlFile);
				ParseJsonTask task = new ParseJsonTask(CSRestrictionsData.class, CSRestrictionsCommand.this);
				task.execute(jsonResponse.toString());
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
	 * HashMap encapsulating all the required name value pairs.
	 * @param context
	 * @param environment
	 * @return LinkedHashMap
	 */
	private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment environment) 
	{
		String userId = ""; 
		// A LinkedHashMap keeps the field order fixed in the post body.
		LinkedHashMap<String, Object> requstParmsMap = new LinkedHashMap<String, Object>();
		userId = CommonUtils.getPrimaryUserID();

		// InHome and PlayerActive are sent as the strings "true" or "false".
		requstParmsMap.put("InHome", String.valueOf(Session.getActivation().isDeviceInHome()));
		requstParmsMap.put("sn", CommonUtils.getDeviceID(context));
		requstParmsMap.put("DeviceType", environment.getHydraDeviceTypeVal());
		requstParmsMap.put("UserID", userId);
		requstParmsMap.put("sourceIP", Blackboard.getInstance().getWanIp());
		requstParmsMap.put("FSID", fsID);
		requstParmsMap.put("Type", "JSON");
		requstParmsMap.put("PlayerActive", String.valueOf(playerActive));
		// The mobility token is derived from the same primary user ID that is sent as UserID.
		requstParmsMap.put("MT", CommonUtils.generateMobilityToken(userId));
		requstParmsMap.put("DevName", DeviceIdentity.getDeviceLabel(FiosTVApplication.getAppInstance()));
		return requstParmsMap;
	}

}
