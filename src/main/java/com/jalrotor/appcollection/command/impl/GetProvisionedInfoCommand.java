/*
 * Posts a signed device-identity request to the URL held in a string resource and records the
 * answer on the VmsBlackboard singleton. execute marks the command running, builds SSOID,
 * DeviceTypeId, DeviceId and a token from those values, and hands the POST to DownloadJsonTask
 * with responseListener. On success the listener clears the running flag, maps the JSON body with
 * Gson onto VMSProvisionedInfoData and passes it to persistProvisionedInfo, which the
 * JSONParsingListener callbacks also feed. The transport-error and parse-error callbacks persist
 * null, which resets the blackboard, before reporting the error.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.VMSProvisionedInfoData;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.google.gson.Gson;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProvisionedInfoCommand extends Command implements JSONParsingListener {

	
	private static final String TAG = GetProvisionedInfoCommand.class.getSimpleName();
	private String mUri;
	protected LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
	private String transId = null;
	/**
	 * Set true by execute and back to false by both responseListener callbacks, so callers can
	 * poll isCommandRunning before starting another request; the JSONParsingListener callbacks
	 * leave it untouched.
	 */
	private boolean isCommandRunning = false;
	
    public GetProvisionedInfoCommand(CommandListener listener) {
		super(listener);
	}

    public String getUri() {
		return mUri;
	}

	public void setUri(String uri) {
		this.mUri = uri;
	}

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            try
            {
                isCommandRunning = false;
                // The body is first built as a JSONObject so that malformed text raises
                // JSONException and is reported as PARSING_ERROR; Gson then maps the re-serialized
                // object onto VMSProvisionedInfoData.
                JSONObject jsonObject = new JSONObject(response);
                Gson gson = new Gson();
                VMSProvisionedInfoData vmsProvisionedInfoData = gson.fromJson(jsonObject.toString(), VMSProvisionedInfoData.class);
                persistProvisionedInfo(vmsProvisionedInfoData);
            }
            catch (JSONException e) {
                MsvLog.e(TAG, e);
                notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
            }
        }

        @Override
        public void onError(Exception error) {
            MsvLog.e(TAG, "GetVMSPlatformInfoCommand responseListener failed...." + error.getMessage(), error);

            isCommandRunning = false;

            // Persisting null clears the blackboard's STB list and sets provisioned to false, so a
            // failed request does not leave values from an earlier success in place.
            persistProvisionedInfo(null);

            notifyError(error);
        }
    };



    @Override
    public void execute() {
        setCommandRunning(true);
        // The URL comes from a string resource; an absent value ends execution with ENTITY_IS_NULL
        // before any request is built.
        String provisionedInfoURL = context.getString(R.string.vms_provisioned_info_url);
        if (provisionedInfoURL == null) {
            notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
            return;
        }
        String params = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs());
        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        downloadJsonTask.processHTTPPostAsyncHydra(responseListener, provisionedInfoURL, params, commandName);
    }

     /**
      * Entries are put into the long-lived field map, so a second execute reuses the same keys and
      * overwrites them, and "token" from the first run is removed before the new one is computed.
      */
     private LinkedHashMap<String, Object> getNamevaluePairs() {

        FiOSEnvironment fiosEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
        nameValuePairs.put("SSOID", FiosTVApplication.GetMsvAppData().getUserName());
        nameValuePairs.put("DeviceTypeId", fiosEnvironment.getHydraDeviceTypeVal());
        nameValuePairs.put("DeviceId", CommonUtils.getDeviceID(context));
        nameValuePairs.remove("token");
        // LinkedHashMap keeps first-insertion order and put on an existing key does not move it,
        // so the token is computed over SSOID, DeviceTypeId and DeviceId in that order and, after
        // the remove, is always put last.
        nameValuePairs.put("token", CommonUtils.generateHydraToken(FiosTVApplication.getAppContext(), FiOSURLComposer.generateNameValuePairString(nameValuePairs)));

        return nameValuePairs;
    }


    public boolean isCommandRunning() {
		return isCommandRunning;
	}

	public void setCommandRunning(boolean isCommandRunning) {
		this.isCommandRunning = isCommandRunning;
	}
    

    @Override
    public void onParseSuccess(Object data) {

        MsvLog.d(TAG,": In Parsing success");

        persistProvisionedInfo((VMSProvisionedInfoData)data);

    }

    @Override
    public void onParseError(Object data, FiOSServiceException error) {

        MsvLog.e(TAG,": Parsing Error",error);

        persistProvisionedInfo(null);

        notifyError(error);
    }

    private void persistProvisionedInfo(VMSProvisionedInfoData provisionedInfoData) {

        try {
            // Only a status code of "0", in any case, counts as success; a null status code or a
            // null VMS list throws before any blackboard setter runs, is caught below and leaves
            // the blackboard unchanged.
            if (provisionedInfoData != null && provisionedInfoData.getStatusCode().equalsIgnoreCase("0")) {
                StringBuilder stbs = new StringBuilder();
                // Each entry is followed by a comma, so ["A","B"] becomes "A,B," and an empty list
                // becomes an empty string.
                for (int i=0; i<provisionedInfoData.getVMSList().size(); i++) {
                    stbs.append(provisionedInfoData.getVMSList().get(i));
                    stbs.append(",");
                }

                VmsBlackboard.getInstance().setVMSStbList(stbs.toString());
                // Boolean.parseBoolean yields true only for "true" in any case; null or any other
                // text gives false.
                VmsBlackboard.getInstance().setIsVMSProvisioned(Boolean.parseBoolean(provisionedInfoData.getIsProvisioned()));
            } else {
                VmsBlackboard.getInstance().setVMSStbList(null);
                VmsBlackboard.getInstance().setIsVMSProvisioned(false);
            }

        } catch (Exception ex) {
            MsvLog.e(TAG, ex);
        }
    }


}
