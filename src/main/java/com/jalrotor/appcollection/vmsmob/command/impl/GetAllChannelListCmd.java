package com.jalrotor.appcollection.vmsmob.command.impl;

import android.os.Message;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.livetv.LiveTVDataWrapper;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetAllChannelListCmd
 * Command to get all channel list from vms
 *
 */
public class GetAllChannelListCmd extends Command implements
        JSONParsingListener {
	/**
	 * String Variable holds url
	 */
    private String url;
    /**
     * Object for the Command Listener
     */
    private CommandListener mListener;
 // holds the parsed response for the invoking class
    private Message message = Message.obtain();
    
    /**
     * Constructor
     * @param listener
     * @param url
     */
    public GetAllChannelListCmd(CommandListener listener, String url) {
        super(listener);
        this.url = url;
        this.mListener = listener;
    }
    /**
     * ResponseListener that will receive the response and do the parsing of
     * response
     */
    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(final String value) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(value);
                // start the parsing thread
                ParseJsonTask parseJsonTask = new ParseJsonTask(LiveTVDataWrapper.class, GetAllChannelListCmd.this);
                parseJsonTask.execute(jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(final Exception error) {
            notifyError(error);
        }
    };

    @Override
    public void execute() {

        // execute downloadJsonTask and parsing
        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        // This command posts nothing; it fetches the given url with a plain GET.
        downloadJsonTask.processHTTPGetAsync(responseListsner, url, commandName);
    }

    @Override
    public void onParseSuccess(Object object) {
        // Parse success stores the result and then calls notifySuccess; the caller reads it
        // through getResponse.
        message.obj = object;
        notifySuccess();
    }

    @Override
    public void onParseError(Object object, FiOSServiceException error) {
        notifyError(error);
    }

    /**
     * To get the Message object
     * @return
     */
    public Message getResponse() {
        // obj stays null until parsing has succeeded.
        return message;
    }
}
