/*
 * Requests the series recording schedule options for one set-top box and exposes the parsed
 * options. execute posts a body built from the box id to the configured remote URL. The download
 * task fills the XML handler created in the constructor and then calls the response listener. On
 * success the listener posts an empty message to a Handler, so the result is examined in
 * handleMessage on the looper the Handler was bound to when the command was built. There, a
 * non-zero error code or a missing options object leads to an error, and a present options object
 * leads to success.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.DvrSeriesSchdeuleOpionsXMLHandler;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

/**
 * Command to get the DVR series schedule options
 */
public class GetDvrSeriesScheduleOptionsCmd extends Command {

    private static final String CLASSTAG = GetDvrSeriesScheduleOptionsCmd.class.getSimpleName();

    /**
     * Created in the constructor and passed to the download task; handleMessage reads the error
     * code and options object from it after the reply has arrived.
     */
    private DvrSeriesSchdeuleOpionsXMLHandler dvrSeriesSchdeuleOpionsXMLHandler = null;

    private DvrSeriesDetailsOptionsData dvrSeriesSchdeuleOptionsData;

    private String stbId;

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onError(Exception exception) {
            MsvLog.e(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd responseListener failed...." + exception.getMessage(),
                    null);
            notifyError(exception);
        }

        @Override
        public void onSuccess(String result) {
            // The reply string itself is not used; the parsed outcome is read from the XML handler
            // in handleMessage.
            handler.sendEmptyMessage(0);
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            // if command receives error code form the service
            if (dvrSeriesSchdeuleOpionsXMLHandler.getErrorCode() != 0) {
                // The numeric code is turned into its string form, for example 12 becomes "12",
                // and looked up as a FiosError for the listener.
                FiosError serviceErrorForXML = AppUtils.getErrorObject(Integer.toString(dvrSeriesSchdeuleOpionsXMLHandler
                        .getErrorCode()));
                notifyError(serviceErrorForXML);
            } else {
                // updating the values of DVRSeriesDetailsOptionsData object
                dvrSeriesSchdeuleOptionsData = dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();

                // if the parsed options object is present
                if (null != dvrSeriesSchdeuleOptionsData) {
                    setDvrSeriesScheduleOptionsData(dvrSeriesSchdeuleOptionsData);
                    notifySuccess();
                } else {
                    FiOSServiceException exception = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                    notifyError(exception);
                }
            }
        }
    };

    /***
     * 
     * @param listener
     * @param stbId
     */
    public GetDvrSeriesScheduleOptionsCmd(CommandListener listener, String stbId) {
        super(listener);
        dvrSeriesSchdeuleOpionsXMLHandler = new DvrSeriesSchdeuleOpionsXMLHandler();
        this.stbId = stbId;
    }

    @Override
    public void execute() {

        // The same configured remote URL is used; the box id travels only in the request body.
        String dvrURL = FiosTVApplication.getConfigUrlRemoteEnv();
        // HTTP request body for the series schedule options request
        String params = DVRUtils.getDvrSeriesScheduleOptionsBody(stbId);

        MsvLog.v(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd :: stbId = " + stbId);
        MsvLog.v(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd :: url = " + dvrURL);
        MsvLog.v(CLASSTAG, "GetDvrSeriesScheduleOptionsCmd :: body = " + params);

        // Call the DownloadXMLTask to process Async Post Request
        new DownloadXmlTask().processHttpPostRequest(responseListener, dvrSeriesSchdeuleOpionsXMLHandler, dvrURL, params, false,
                true, commandName);
    }

    /**
     * Sets the DVR series schedule options object from the parser
     */
    private void setDvrSeriesScheduleOptionsData(DvrSeriesDetailsOptionsData dvrSeriesScheduleOptionsData) {
        this.dvrSeriesSchdeuleOptionsData = dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();
    }

    /**
     * Gets the DVR series schedule options
     * 
     * @return Struct object containing the series schedule options
     */
    public DvrSeriesDetailsOptionsData getDvrSeriesScheduleOptionsData() {
        // Null until handleMessage has run for a reply without an error code.
        return dvrSeriesSchdeuleOptionsData;
    }
}
