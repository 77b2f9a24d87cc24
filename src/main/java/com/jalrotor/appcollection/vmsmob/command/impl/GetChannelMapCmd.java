package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.ChannelMapData;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command Class to get channel mapping details of the user for live tv
 *
 */

public class GetChannelMapCmd extends VMSCommand implements JSONParsingListener {

    private static final String CLASSTAG = "GetChannelMapCmd";
    /**
     * The constructor of GetChannelMapCmd
     * @param listener object of CommandListener
     */
    public GetChannelMapCmd(CommandListener listener) {
        super(listener);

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
                ParseJsonTask parseJsonTask = new ParseJsonTask(ChannelMapData.class, GetChannelMapCmd.this);
                parseJsonTask.execute(jsonObject.toString());

            } catch (JSONException e) {
                // JSON and transport errors are logged here and passed to the listener.
                MsvLog.e(CLASSTAG, e);
                notifyError(e);
            }
        }

        @Override
        public void onError(final Exception error) {
            MsvLog.e(CLASSTAG, ": On Error", error);
            notifyError(error);
        }
    };


    @Override
    public void onParseSuccess(Object object) {
        MsvLog.d(CLASSTAG, ": In Parsing success");
        ChannelMapData channelMapData = (ChannelMapData) object;
        int[] channels = channelMapData.getChannels();
        // A null channel array ends with notifyError.
        if (channels != null) {
            try {
                String channelMap = Arrays.toString(channels);
                // Arrays.toString gives e.g. "[2, 5, 9]"; splitting on the brackets leaves "2, 5,
                // 9" at index 1, which becomes ["2", "5", "9"]. An empty array gives "[]" with no
                // element 1, so the exception is passed to notifyError.
                String[] array = channelMap.split("[\\[\\]]")[1].split(", ");
                MsvLog.d(CLASSTAG, "Channel_Map:" + array);
                // Arrays.asList gives a fixed-size list backed by the array, so adding or removing
                // entries later throws.
                List<String> channelMapList = Arrays.asList(array);
                VmsBlackboard.getInstance().setChannelMapList(channelMapList);
                notifySuccess();
            } catch (Exception e) {
                MsvLog.e(CLASSTAG, e);
                notifyError(e);
            }
        } else {
            notifyError(new Exception("Channel map has no channels"));
        }
    }

    @Override
    public void onParseError(Object object, FiOSServiceException error) {
        // Parse errors are logged and passed to the listener.
        MsvLog.d(CLASSTAG, ": In Parsing Error");
        notifyError(error);
    }

    @Override
    public void execute() {
        // execute downloadJsonTask and parsing
        String url = mBaseUrl + "TUNER/";
        MsvLog.d(CLASSTAG, "url: " + url);
        String jsonString = getParamsJson();
        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        // Request type 1 is passed so the channel map is posted the same way as a type 1 VMS DVR
        // request.
        downloadJsonTask.processVMSDvrHTTPPostAsync(responseListsner, url, jsonString, commandName, 1);
    }


    @Override
    protected String getParamsJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ServiceName",
                    FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getchannelmap));
            jsonObject.put("ClientID", mClientId);
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
        return jsonObject.toString();
    }

}
