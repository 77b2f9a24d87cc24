package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.mm.msv.data.Device;
import com.jalrotor.appcollection.mm.msv.data.DeviceXmlHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;

import java.util.Vector;

/**
 * Command to retrieve the devices registered to the account.
 */
public class GetAllDevicesByUserIdCmd extends Command {

    // Response code from MSV server
    private int statusCode = -1;
    /**
     * Assigned in execute() before the request starts; the response listener reads it, so
     * execute() must run first.
     */
    private DeviceXmlHandler m_XmlHandler = null;
    /**
     * Reads code and device list from the shared handler after the XML download has been parsed
     * into it.
     */
    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String responseString) {

            try {
                /** Get the error/response code from MSV */

                GetAllDevicesByUserIdCmd.this.statusCode = Integer.parseInt(m_XmlHandler.getCode());
                // Assigned only after the code parses as an int; on a NumberFormatException the
                // previous list stays and the error is reported.
                registeredDeviceList = m_XmlHandler.getObjectList();

                notifySuccess();
            } catch (NumberFormatException nfExcep) {

                notifyError(nfExcep);
            } catch (Exception e1) {
                notifyError(e1);

            }
        }

        @Override
        public void onError(Exception ex) {
            notifyError(ex);
        }
    };
    private Vector<Device> registeredDeviceList = new Vector<Device>();

    /**
     * Constructor for GetAllDevicesByUserIdCmd.
     *
     * @param callback sets the cmd response callback
     */
    public GetAllDevicesByUserIdCmd(CommandListener callback) {
        super(callback);
    }

    public void execute() {
        // DeviceXmlHandler is obtained through getInstance(), so its parsed state is shared with
        // any other user of it.
        m_XmlHandler = DeviceXmlHandler.getInstance();

        String deivceSrv_URL = CommonUtils.getBootStrapPropertyValue(context, "AUTH_DEVICE_SRV");
        // Post body type 11 is passed to UrlComposer with null extra data.
        String tricklePostMessageBody = UrlComposer.getPostData(11, null);

        /** Call helper to put the requested type and data to the server. */
        DownloadXmlTask deviceDownloader = new DownloadXmlTask();

        deviceDownloader.processHttpPostRequest(responseListsner, m_XmlHandler, deivceSrv_URL,
                tricklePostMessageBody, false, true, commandName);
    }

    /**
     * returns the list of registered device assigned to the account.
     *
     * @return
     */
    public Vector<Device> getRegisteredDeviceList() {
        return registeredDeviceList;
    }

    /**
     * Returns the status code of success or failure execution of the command
     */
    public int getResponseStatusCode() {
        // Stays -1 until a response code has parsed; -1 therefore means no response or an
        // unparsable code.
        return statusCode;
    }

}
