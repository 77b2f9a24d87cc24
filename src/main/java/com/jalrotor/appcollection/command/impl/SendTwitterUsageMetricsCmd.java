/*
 * Posts a caller-supplied JSON event payload to a fixed Twitter partner-event endpoint
 * asynchronously. The response listener only logs the outcome and never calls notifySuccess or
 * notifyError, so the command's listener is not told when the request finishes or fails.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import org.json.JSONObject;

/**
 * SendTwitterUsageMetricsCmd is called when request is passed to send all Twitter events.
 *
 */

public class SendTwitterUsageMetricsCmd extends Command {

    private static final String TAG = "SendTwitterUsageMetricsCmd";
    private CommandListener mListener;
    private JSONObject mJsonObj;
    
    /**
     * Command Constructor
     * @param listener
     * @param jsonObj
     */
    public SendTwitterUsageMetricsCmd(CommandListener listener,JSONObject jsonObj){
    	
    	mListener = listener;
    	mJsonObj = jsonObj;
    }

    @Override
    public void execute() {

        // mJsonObj must be non-null. It is serialized here at execute time, so changes made to the
        // object afterwards do not affect this request.
        new DownloadJsonTask().processHTTPPostAsyncWithEntity(responseListener, "https://api.twitter.com/1.1/jot/partner_event", mJsonObj.toString(), commandName, 2);
    }

    /**
     * Both callbacks only write debug logs; a failed send is dropped after logging.
     */
    private ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String data) {
            MsvLog.d(TAG, "Response success : " + data);
        }

        @Override
        public void onError(Exception e) {
            MsvLog.d(TAG, "Response failure : " + e);
            // Error happened in the process of downloading data
        }
    };
}
