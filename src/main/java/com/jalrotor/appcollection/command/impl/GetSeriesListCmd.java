/*
 * Requests the DVR series list for the user's set-top box by POSTing form parameters to the remote
 * configuration URL, with the XML reply parsed by a DvrDataXMLHandler created in the constructor.
 * After the download, responseListsner inspects that handler: a non-zero error code, then a
 * non-zero result code, is turned into a FiosError, and otherwise the series list is stored in the
 * application's DVR cache. The JSONParsingListener callbacks offer a second route that stores the
 * series list of a DVRRecordedData in the same cache.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DVRRecordedData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.DvrDataXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.util.List;

public class GetSeriesListCmd extends Command implements JSONParsingListener {
    private final static String CLASSTAG = GetSeriesListCmd.class.getSimpleName();

    public static final int SERIES_STARTING_INDEX = 0;
    public static final int SERIES_NUM_ENTRIES = 0;

    private String mStbId;
    private DvrDataXMLHandler dvrDataXmlHandler;
    private int mApiRequestType;
    private String mStbName;

    public GetSeriesListCmd(CommandListener listener, String stbId) {
        super(listener);
        this.mApiRequestType = 0;
        mStbId = stbId;
        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        this.dvrDataXmlHandler = new DvrDataXMLHandler(7);
    }


    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            // Results are read from the handler that the download filled; if the handler is null,
            // the else branch reports PARSING_ERROR.
            if (dvrDataXmlHandler != null) {
                if (dvrDataXmlHandler.getErrorCode() != 0) {
                    String errorCode = Integer.toString(dvrDataXmlHandler.getErrorCode());
                    // Error code 3 is looked up under the key "DVR_3"; any other code uses its
                    // plain number, so 5 is looked up as "5".
                    if (errorCode.equalsIgnoreCase("3")){
                        errorCode = "DVR_3";
                    }
                    FiosError erroObject = AppUtils.getErrorObject(errorCode);
                    notifyError(erroObject);
                } else if (dvrDataXmlHandler.getResultCode() != 0 ) {

                    FiosError errorObject = AppUtils.getErrorObject(Integer.toString(dvrDataXmlHandler.getResultCode()));
                    notifyError(errorObject);
                } else
                {
                    List<DVRProgram> dvrSeriesList = dvrDataXmlHandler.getDvrList();
                    if (dvrSeriesList != null) {
                        FiosTVApplication.getDvrCache().saveSeriesList(dvrSeriesList);
                        notifySuccess();
                    } else {
                        // No series data returned. Clear series list
                        FiosTVApplication.getDvrCache().getSeriesList().clear();
                        notifyError(null);
                    }
                }

            } else {
                FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                notifyError(error);
            }
        }

        @Override
        public void onError(Exception error) {
            MsvLog.e(CLASSTAG, ": On Error", error);
            notifyError(error);
        }

    };

    @Override
    public void onParseSuccess(Object list) {
        MsvLog.d(CLASSTAG, ": In Parsing success" + list.toString());
        // This path calls notifySuccess even when the series list is null or empty, in which case
        // saveDvrSeriesList leaves the cache unchanged.
        saveDvrSeriesList((DVRRecordedData) list);

        notifySuccess();
    }

    @Override
    public void onParseError(Object list, FiOSServiceException error) {
        notifyError(error);
    }

    private void saveDvrSeriesList(DVRRecordedData dvrRecordedData) {
        if (dvrRecordedData.getSeriesList() != null && dvrRecordedData.getSeriesList().size() > 0) {
            FiosTVApplication.getDvrCache().saveSeriesList(dvrRecordedData.getSeriesList());
        }
    }

    @Override
    public void execute() {
        String fetchSeriesUrl = FiosTVApplication.getConfigUrlRemoteEnv();
        
        // A null remote URL stops the command with ENTITY_IS_NULL before any parameters are built.
        if (fetchSeriesUrl == null) {
            notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
            return;
        }

        FiOSEnvironment fiosEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();

        String params = getNamevaluePairs(FiosTVApplication.getAppContext(), fiosEnvironment);

        DownloadXmlTask downloadXmlTask = new DownloadXmlTask();
        downloadXmlTask.processHttpPostRequest(responseListsner, dvrDataXmlHandler, fetchSeriesUrl, params,false,true, commandName);
    }

    private String getNamevaluePairs(Context context, FiOSEnvironment fiosEnvironment) {
        String namevaluepair = null;
        // Eight arguments fill Constants.SERIES_URL_POST_NEW in a fixed order: region id, device
        // id, the literal "13", STB model, VHO id, STB id, app version and device model;
        // reordering them requires changing the format string to match.
        namevaluepair = String.format(Constants.SERIES_URL_POST_NEW, CommonUtils.getRegionId(),FiosTVApplication.GetMsvAppData().getDeviceID(),"13",FiosTVApplication.getInstance().getUserProfile().getStbModel(),FiosTVApplication.getInstance().getUserProfile().getVhoId(),FiosTVApplication.getInstance().getUserProfile().getStbId(), FiosTVApplication.getAppVersion(),FiosTVApplication.getDeviceModel());
        return namevaluepair;
    }
}
