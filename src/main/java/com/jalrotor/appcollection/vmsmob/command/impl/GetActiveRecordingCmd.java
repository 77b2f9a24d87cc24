/*
 * Fetches the recordings currently in progress on a set-top box and stores them in the
 * application's DVR cache. execute takes one of two RxJava paths: type 1 posts to mBaseUrl +
 * "DVR/" and reads DVRRecordedData, while every other type issues a GET to a cerebro URL for the
 * box and converts DvrActiveRecordingData. The request runs on an io thread and the result is
 * handled on the main thread. On success the cache is cleared and refilled with programs flagged
 * as recording; on failure it is cleared and flagged dirty. responseListsner and the
 * JSONParsingListener callbacks handle reply strings per request type, either through
 * DVRRecordedData or through dvrDataXmlHandler's parsed state.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.DvrDataXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.DVRRecordedData;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.DvrActiveRecordingData;
import com.jalrotor.tve.connectivity.dvr.DvrActiveRecordingDataConverter;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command class for GetActiveRecording requests to get the active recording list
 *
 */
public class GetActiveRecordingCmd extends VMSCommand implements
        JSONParsingListener {
	
    private static final String CLASSTAG = "GetActiveRecordingCmd";
    /**
     * mStbName comes from the user profile, and together with mStbId it fixes mApiRequestType once
     * in the constructor.
     */
    private String mStbName, mStbId;
    private int mApiRequestType;
    /**
     * Built from the constructor's xmlDvrHandlerType. The type 0 branch of responseListsner reads
     * its error code, result code and program list.
     */
    private DvrDataXMLHandler dvrDataXmlHandler;

    /**
     * Construscts GetActiveRecordingCmd object
     *
     * @param listener, Command listener instance
     * @param stbId,    STB id
     */
    public GetActiveRecordingCmd(CommandListener listener, String stbId,int xmlDvrHandlerType) {
        super(listener);
        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        mStbId = stbId;
        // Computed once so that getParamsJson and execute agree on the request type for the life
        // of the command.
        mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
        dvrDataXmlHandler = new DvrDataXMLHandler(xmlDvrHandlerType);
    }

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String value) {
            JSONObject jsonObject = null;
            switch (mApiRequestType) {
                case 1:
                    try {
                        jsonObject = new JSONObject(value);
                        // ParseJsonTask maps the reply onto DVRRecordedData and then calls
                        // onParseSuccess or onParseError on this command.
                        ParseJsonTask parseJsonTask = new ParseJsonTask(DVRRecordedData.class, GetActiveRecordingCmd.this);
                        parseJsonTask.execute(jsonObject.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;

                case 2:
                    try {
                        jsonObject = new JSONObject(value);
                        // Type 2 replies nest the payload under "json". A missing or non-object
                        // value throws JSONException and reaches notifyError.
                        jsonObject = jsonObject.getJSONObject("json");
                        ParseJsonTask parseJsonTask = new ParseJsonTask(DVRRecordedData.class, GetActiveRecordingCmd.this);
                        parseJsonTask.execute(jsonObject.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;
                // The reply string is not read in this branch; the outcome comes from
                // dvrDataXmlHandler's state. The error code is checked before the result code, so
                // error 0 with result 5 reports the FiosError for "5".
                case 0:
                    if(dvrDataXmlHandler != null) {
                        if(dvrDataXmlHandler.getErrorCode() != 0) {
                            FiosError error = AppUtils.getErrorObject(Integer.toString(dvrDataXmlHandler.getErrorCode()));
                            notifyError(error);
                        } else if(dvrDataXmlHandler.getResultCode() != 0) {
                            FiosError error = AppUtils.getErrorObject(Integer.toString(dvrDataXmlHandler.getResultCode()));
                            notifyError(error);
                        } else {
                            List<DVRProgram> dvrProgramList = dvrDataXmlHandler.getDvrList();
                            // A null list still ends in notifySuccess, with the cache left
                            // unchanged.
                            if((dvrProgramList != null))
                                FiosTVApplication.getDvrCache().saveActiveDvrRecordingData(dvrProgramList);
                            notifySuccess();
                        }
                    } else {
                        FiOSServiceException error = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                        notifyError(error);
                    }
                    break;
                default:
                    break;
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
        MsvLog.d(CLASSTAG, ": In Parsing success" + object.toString());
        DVRRecordedData dvrRecorded = (DVRRecordedData) object;
        // The cache is updated before notifySuccess, so listeners see the new data.
        saveDvrRecordedData(dvrRecorded);
        notifySuccess();

    }

    @Override
    public void onParseError(Object object, FiOSServiceException error) {
        notifyError(error);
    }

    /**
     * save dvr recorded data
     */
    private void saveDvrRecordedData(DVRRecordedData dvrRecorded) {

        List<DVRProgram> list = dvrRecorded.getRecordingList();
        // Each program in a non-empty list is flagged as recording only, and its start time is
        // converted from the GPS-based recording date.
        if ((list != null) && (list.size() > 0)) {
            for (DVRProgram program : list) {
                // set recording program flag as true
                program.setRecording(true);
                // set the rest of the flag false
                program.setRecorded(false);
                program.setScheduled(false);
                program.setConflict(false);
                program.setStartTime(CommonUtils.getGpsToCalenderTime(program.getRecDate()));
            }
            FiosTVApplication.getDvrCache().saveActiveDvrRecordingData(list);
        } else {
            // An empty or missing list with status 0 means nothing is recording, so the cache is
            // cleared. With any other status the cache is left as it was, and success is still
            // notified.
            if (dvrRecorded.getStatusCode() == 0) {
                FiosTVApplication.getDvrCache().clearActiveRecordingData();
            }
        }

    }

    @Override
    protected String getParamsJson() {
        String postBody = null;
        switch (mApiRequestType) {
            case 0:
                // Type 0 builds its body through DVRUtils, using the same operation arguments as
                // the type 2 call.
                postBody = DVRUtils.generateDvrRequest(6, true, null);
                break;
            case 2:
                // generateXmlDvrRequestForVms ignores the arguments it is given and builds its
                // body only from the stored ids and names.
                postBody = generateXmlDvrRequestForVms(6, true, null);
                break;
            case 1:
                // Type 1 sends a JSON form with the service name and mClientId.
                postBody = getJsonRequest(mClientId).toString();
                break;
            // Any other type gives a null body.
            default:
                break;
        }
        return postBody;
    }
    private String generateXmlDvrRequestForVms(int operationName, boolean isMyRecording,String scheduleDate) {
        // The embedded JSON request here is built with mStbId as its ClientID, while type 1 uses
        // mClientId.
        return DVRUtils.generateVmsSrcpRequestBody(mClientId, mStbId, mStbName, 0L, null, getJsonRequest(mStbId));
    }

    private JSONObject getJsonRequest(String clientId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ServiceName",
                    FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getactiverecording));
            jsonObject.put("ClientID", clientId);
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
        return jsonObject;
    }

    @Override
    public void execute() {
        // Only type 1 goes to getDVR2GO; types 0, 2 and any other value all use getDVRCerebro.
        Single<List<DVRProgram>> response = mApiRequestType == 1 ? getDVR2GO() : getDVRCerebro();
        // subscribeOn(io) keeps the blocking HTTP calls inside the callables off the main thread,
        // and observeOn(mainThread) runs the cache updates and listener calls on the main thread.
        response
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<DVRProgram>>() {
                    @Override
                    public void onSuccess(List<DVRProgram> list) {
                        // Clearing first removes recordings that have ended. An empty or null list
                        // leaves the cache empty and is still reported as success.
                        FiosTVApplication.getDvrCache().clearActiveRecordingData();
                        if(list != null && list.size() > 0)
                        {
                            for (DVRProgram program : list) {
                                // mark every program as an active recording
                                program.setRecording(true);
                                // Only the recording flag is kept true, so a program shows as
                                // active and not as recorded, scheduled or in conflict.
                                program.setRecorded(false);
                                program.setScheduled(false);
                                program.setConflict(false);
                            }
                            FiosTVApplication.getDvrCache().saveActiveDvrRecordingData(list);
                        }
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        FiosTVApplication.getDvrCache().clearActiveRecordingData();
                        // On any failure, including a parse error or a null list from getDVR2GO,
                        // the cache is emptied and flagged dirty before the error is passed on.
                        FiosTVApplication.getDvrCache().setActiveRecordingDirty(true);
                        notifyError(e);
                    }
                });
    }

    /**
     * Fetches the active recordings of the STB from cerebro
     */
    private Single<List<DVRProgram>> getDVRCerebro() {
        return Single.fromCallable(new Callable<List<DVRProgram>>() {

            @Override
            public List<DVRProgram> call() throws Exception {
                // Builds cerebro root + /dvr/{mStbId}/recording/active; for example, id "A1" gives
                // root/dvr/A1/recording/active. addPathSegment percent-encodes the id. An
                // unparsable root makes HttpUrl.parse return null, and the resulting exception
                // fails the Single.
                HttpUrl url = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1)).newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(mStbId)
                        .addPathSegment("recording")
                        .addPathSegment("active")
                        .build();

                String rawResponse = new BaseRequester().get(url);
                DvrActiveRecordingData response = null;
                try {
                    // Gson failures are logged and rethrown, so the Single ends in execute's
                    // onError.
                    response = new Gson().fromJson(rawResponse, DvrActiveRecordingData.class);
                } catch (Exception e) {
                    MsvLog.e(CLASSTAG, e);
                    throw e;
                }
                // The converted programs are flagged here, and execute later resets their
                // scheduled and conflict flags as well.
                List<DVRProgram> programList = DvrActiveRecordingDataConverter.convertRecordings(response);
                for (DVRProgram program : programList) {
                    program.setRecorded(false);
                    program.setRecording(true);
                }
                return programList;
            }
        });
    }

    /**
     * Fetches the active recordings from VMS at mBaseUrl + "DVR/"
     */

    private Single<List<DVRProgram>> getDVR2GO(){
        // The URL and body are computed on the calling thread when getDVR2GO is called. Only the
        // POST and the parse run inside the callable on the io scheduler.
        HttpUrl url = HttpUrl.parse(mBaseUrl + "DVR/");
        String nameValuePairs = getParamsJson();
        return Single.fromCallable(new Callable<List<DVRProgram>>() {
            @Override
            public List<DVRProgram> call() throws Exception {
                String rawResponse =  new BaseRequester(true).postFormUrlEncoded(url, nameValuePairs);
                DVRRecordedData response = new Gson().fromJson(rawResponse, DVRRecordedData.class);
                // A missing recording list with status code 0 is returned as an empty list. With any
                // other status code the null is returned, and RxJava fails the Single with it.
                List<DVRProgram> recordings = response.getRecordingList();
                return recordings != null || response.getStatusCode() != 0 ? recordings : new ArrayList<DVRProgram>();
            }
        });
    }
}
