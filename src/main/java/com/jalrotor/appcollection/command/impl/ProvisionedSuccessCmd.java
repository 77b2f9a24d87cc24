/*
 * Posts a provisioning request, named by a string resource, to a set-top box over HTTPS and
 * reports the outcome to the command's listener. execute builds the URL from the box address,
 * takes the JSON body from getParamsJson and sends it asynchronously with responseListsner as the
 * callback. That callback turns a reply that parses as a JSON object into notifySuccess, and a
 * parse failure or transport error into notifyError. The STB id and selection flag are only stored
 * and exposed through accessors.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.command.impl.VMSCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvisionedSuccessCmd extends VMSCommand  {
	
    private static final String CLASSTAG = "ProvisionedSuccessCmd";
    private String mBoxIpAdrress;
    private String mBoxStbId;
    private boolean isSelectionRequired;
    
    
	public ProvisionedSuccessCmd(CommandListener listener,String mBoxIpAdrress,String mBoxStbId,boolean isSelectionRequired)
    {
        super(listener);
        this.mBoxIpAdrress = mBoxIpAdrress;
        setmBoxStbId(mBoxStbId);
        setSelectionRequired(isSelectionRequired);
    }
	
	
	@Override
	protected String getParamsJson() {
		JSONObject jObj = new JSONObject();        
        try {
        	jObj.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_iamprovisioned));
            jObj.put("DeviceID", mClientId);
            jObj.put("ClientID", mClientId);
        } catch (Exception e) {
        	MsvLog.e(CLASSTAG, e);
        }
        return jObj.toString();
	}


	/**
	 * Only the shape of the reply is checked. Any JSON object text counts as success, while an
	 * array, an empty body or other non-object text reaches notifyError as a JSONException.
	 */
	ResponseListener responseListsner = new ResponseListener() {
		
	    @Override
        public void onSuccess(String json) {          	
            try {
                // Only validates that the response is JSON
                new JSONObject(json);            
                MsvLog.d(CLASSTAG, ": onSuccess");
                notifySuccess();
            } catch (JSONException e) {     
            	MsvLog.e(CLASSTAG, e);
            	notifyError(e);
            }
        }

        @Override
        public void onError(Exception e) {
        	MsvLog.e(CLASSTAG,": On Error",e);
            notifyError(e);
        }
    };
    
    @Override
    public void execute() {

        String url = "https://" + mBoxIpAdrress + "/UTILITY/" ;
        String post_param = getParamsJson();
        new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, url, post_param, commandName, 1);
    }


	public String getmBoxStbId() {
		return mBoxStbId;
	}


	public void setmBoxStbId(String mBoxStbId) {
		this.mBoxStbId = mBoxStbId;
	}


	public boolean isSelectionRequired() {
		return isSelectionRequired;
	}


	public void setSelectionRequired(boolean isSelectionRequired) {
		this.isSelectionRequired = isSelectionRequired;
	}
 
}
