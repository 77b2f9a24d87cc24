/*
 * Fetches a JSON document by GET from the REGIONID_FROM_USI_URL bootstrap property with the USI
 * appended, and keeps the parsed object for listeners to read through getResponse after
 * notifySuccess.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegionIDfromFrontierUSICmd extends Command {

    private String frontier_usi;
    private JSONObject jsonResponse;

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            try {
                // jsonResponse is assigned before notifySuccess so the listener can read it; on a
                // parse failure it keeps its earlier value, which is null for a new command.
                jsonResponse = new JSONObject(response);
                notifySuccess();

            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception error) {
            notifyError(error);
        }
    };

    public JSONObject getResponse() {
        return jsonResponse;
    }

    public GetRegionIDfromFrontierUSICmd(CommandListener listener,String frontier_usi) {
        super(listener);
        this.frontier_usi = frontier_usi;
    }

    @Override
    public void execute() {
        String uri=CommonUtils.getBootStrapPropertyValue(context,"REGIONID_FROM_USI_URL");
        // The USI is appended with no separator, and a null USI appends the text "null".
        String getRegionIDfromFrontierUSIUrl = CommonUtils.getBootStrapPropertyValue(context,"REGIONID_FROM_USI_URL")+String.valueOf(frontier_usi);
        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        downloadJsonTask.processHTTPGetAsync(responseListsner, getRegionIDfromFrontierUSIUrl,commandName);
    }
}
