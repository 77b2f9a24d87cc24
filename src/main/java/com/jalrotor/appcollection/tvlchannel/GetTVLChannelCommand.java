/*
 * Fetches the channel list for the current EPG region. execute builds the request URL and starts a
 * TVLChannelAsynTask with this command as its listener. onTVLChannelResponseUpdate receives the
 * task's Message, keeps it for getMessage, and ends the command through notifyError or
 * notifySuccess. The Message carries the HTTP status in arg1 and either a TVLChannelWrapper, an
 * error object or nothing in obj.
 */
package com.jalrotor.appcollection.tvlchannel;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;

public class GetTVLChannelCommand extends Command implements TVLChannelResponseListener {
	
	/**
	 * Starts as an empty pooled Message, so getMessage returns it blank until the task answers and
	 * this field is replaced by the response.
	 */
	private Message message = Message.obtain();
	
    private static final String TAG = GetTVLChannelCommand.class.getSimpleName();

	public GetTVLChannelCommand(CommandListener parentCommandListener) {
		super(parentCommandListener);
	}

	@Override
	public void execute() {
		
        // The bootstrap base URL joined with the environment's TVL path is the format string, and
        // the EPG region and the device type value fill its placeholders in that order.
        String url = String.format(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(),
				"CHANNEL_METADATA_BASE_URL") + FiOSEnvironment.getInstance(FiosTVApplication.getAppContext()).getTVLUrl(),
				Session.getActivation().getEpgRegion()
				,FiosTVApplication.getInstance().getFiosEnvironment().getHydraDeviceTypeVal());
		
        MsvLog.d(TAG,"url :::::"+url);
        
		if (url != null) {
			
			TVLChannelAsynTask vodTVLChannelAsynTask = new TVLChannelAsynTask();
			vodTVLChannelAsynTask.setTVLChannelUpdateListener(this);
			vodTVLChannelAsynTask.execute(url);
			
		} else {

			MsvLog.e(TAG,"Unable to construct URL" + url);
			notifyError(new FiOSServiceException(
					FiOSServiceException.ServiceErrorType.ERROR_GENERAL));
		}
		
	}
	
	public Message getMessage() {
		return message;
	}
	
	@Override
	public void onTVLChannelResponseUpdate(Message response,boolean isSuccess) {
		message = response;
		// Stores 1 or 0, the same values as UPDATE_DB and NO_UPDATE_DB, which
		// TVLChannelDBUpdateTask reads back from arg2.
		message.arg2 = isSuccess ? 1:0;
		if(response.obj instanceof FiosError || response.obj instanceof FiOSServiceException) {
			if(message.obj instanceof FiosError){
			    notifyError((FiosError) message.obj);
			}else if(message.obj instanceof FiOSServiceException){
                notifyError((FiOSServiceException) message.obj);
            }else{
                notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL));
			}
			HydraAnalytics.getInstance().logFlatFileFetchFailures(
					"Flat File Fetch", (Exception) response.obj);
		} else {
			// Reached for a 200 with parsed channels and also for a 304, where obj is null.
			notifySuccess();
		}
	}

}
