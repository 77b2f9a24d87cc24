/*
 * Fetches the DVR series list for one set-top box, stores it in the application's DVR cache and
 * reports the outcome to the CommandListener. The request type fixed in the constructor decides
 * the path: execute either posts the type 1 JSON body to the DVR/ endpoint under mBaseUrl or GETs
 * the Cerebro series resource, running the network call on the io scheduler and calling back on
 * the main thread. responseListsner, with onParseSuccess and onParseError reached through
 * ParseJsonTask, is a second path that reads an XML handler's state for type 0 or parses JSON for
 * types 1 and 2. Successful responses save the list to the cache, and execute also clears it when
 * the request fails.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.DvrDataXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.DVRRecordedData;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.DvrSeriesData;
import com.jalrotor.tve.connectivity.dvr.DvrSeriesDataConverter;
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
 * @description: Command to get SeriesListWithType
 */
public class GetSeriesListCmd extends VMSCommand implements JSONParsingListener {

    /**
     * Sent as StartIndex and NumOfEntries by getJsonRequest; both are 0.
     */
    public final static int SERIES_STARTING_INDEX = 0;
    public final static int SERIES_NUM_ENTRIES = 0;

    private static final String CLASSTAG = GetSeriesListCmd.class.getSimpleName();
    private static final String CLASSTAG_PROD = "GetSeriesList";
    private String mStbName;
    /**
     * Read only in the type 0 branch of responseListsner; built with get type 7, the same value
     * getParamsJson passes for types 0 and 2.
     */
    private DvrDataXMLHandler dvrDataXmlHandler;
    private String mStbId;
    /**
     * Chosen once in the constructor; it selects the transport in execute, the request body in
     * getParamsJson and the parsing branch in responseListsner.
     */
    private int mApiRequestType = 0;

    /**
     * @param listener - command listener
     * @param deviceId- deviceID uniquely identifying device
     */
    public GetSeriesListCmd(CommandListener listener, String deviceId) {
        super(listener);
        mStbId = deviceId;
        // Requires a loaded user profile; the model and deviceId together decide mApiRequestType.
        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        dvrDataXmlHandler = new DvrDataXMLHandler(7);
        mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
    }

    /**
     * Called by ParseJsonTask with a DVRRecordedData. Status code 0 counts as success even when
     * the series list is empty or missing, in which case saveDvrSeriesList clears the cache; any
     * other code becomes a FiosError.
     */
    @Override
    public void onParseSuccess(Object dataObject) {
        // dataObject must be non-null here, since toString is called on it for the log.
        MsvLog.d(CLASSTAG, ": In Parsing success" + dataObject.toString());

        if (((DVRRecordedData) dataObject).getStatusCode() == 0) {
            saveDvrSeriesList(((DVRRecordedData) dataObject));
            notifySuccess();
        } else {
            // The status code is looked up as its decimal string and the resulting FiosError
            // passes through message.obj before being cast back for notifyError.
            FiosError fiosError = AppUtils.getErrorObjectForVMSRequest(Integer.toString(((DVRRecordedData) dataObject).getStatusCode()));
            Message message = Message.obtain();
            message.obj = fiosError;
            notifyError((Exception) message.obj);
        }
    }

    @Override
    public void onParseError(Object obj, FiOSServiceException exception) {
        // The exception is forwarded even when null; only the production log line needs it
        // non-null.
        if (exception != null) {
            MsvLog.prodLogging(CLASSTAG_PROD, "Parse Error. Msg:" + exception.getMessage());
        }

        notifyError(exception);
    }

    /**
     * Saves a non-empty list and clears the cache otherwise, so an empty response replaces the
     * previous series rather than keeping it.
     */
    private void saveDvrSeriesList(DVRRecordedData dvrRecordedData) {
        if (dvrRecordedData.getSeriesList() != null && dvrRecordedData.getSeriesList().size() > 0) {
            FiosTVApplication.getDvrCache().saveSeriesList(dvrRecordedData.getSeriesList());
        } else {
            FiosTVApplication.getDvrCache().clearSeriesListData();
        }
    }

    /**
     * Handles a raw response by request type: type 0 ignores the string and reads
     * dvrDataXmlHandler's state, while types 1 and 2 pass JSON to ParseJsonTask, whose result
     * arrives in onParseSuccess or onParseError.
     */
    ResponseListener responseListsner = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            switch (mApiRequestType) {
                case 0:
                    if (dvrDataXmlHandler != null) {
                        // The error code is checked before the result code; either non-zero ends
                        // the branch with a FiosError, and error code 3 is looked up as "DVR_3".
                        if (dvrDataXmlHandler.getErrorCode() != 0) {
                            String fiOSError = Integer.toString(dvrDataXmlHandler.getErrorCode());
                            if (fiOSError.equalsIgnoreCase("3")) {
                                fiOSError = "DVR_" + fiOSError;
                            }
                            FiosError fiosError = AppUtils.getErrorObject(fiOSError);
                            notifyError(fiosError);
                            break;
                        }

                        if (dvrDataXmlHandler.getResultCode() != 0) {
                            FiosError fiosError = AppUtils.getErrorObject(Integer.toString(dvrDataXmlHandler.getResultCode()));
                            notifyError(fiosError);
                            break;
                        }
                        List<DVRProgram> dvrSeriesList = dvrDataXmlHandler.getDvrList();
                        // A non-null list is saved even when empty; a null list leaves the cache
                        // untouched but still reports success.
                        if (dvrSeriesList != null) {
                            FiosTVApplication.getDvrCache().saveSeriesList(dvrSeriesList);
                        }
                        notifySuccess();
                    } else {
                        FiOSServiceException exception = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                        notifyError(exception);
                    }
                    break;
                case 1:
                    try {
                        // A response that is not valid JSON throws here and is reported through
                        // notifyError; the re-serialized string goes to ParseJsonTask.
                        JSONObject jsonObject = new JSONObject(response);
                        new ParseJsonTask(DVRRecordedData.class, GetSeriesListCmd.this).execute(jsonObject.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObjectParent = new JSONObject(response);
                        // Type 2 wraps the payload under a "json" key; a missing key throws
                        // JSONException, which is reported the same way.
                        JSONObject jsonObject = jsonObjectParent.getJSONObject("json");
                        new ParseJsonTask(DVRRecordedData.class, GetSeriesListCmd.this).execute(jsonObject.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;
            }
        }

        @Override
        public void onError(Exception error) {
            MsvLog.e(CLASSTAG, ": On Error", error);
            // For types 1 and 2 a FiosError with code 7010 becomes the error looked up as VMS_9207
            // before it is logged and passed on; every other error reaches notifyError unchanged.
            if (mApiRequestType != 0) {
                if (error instanceof FiosError) {
                    if (((FiosError) error).getErrorCode().equalsIgnoreCase("7010")) {
                        error = AppUtils.getErrorObject("VMS_9207");
                    }
                    MsvLog.prodLogging(CLASSTAG_PROD, "NB FiOS Error. Msg:" + error.getMessage() + ";errorCode:" + ((FiosError) error).getErrorCode());
                } else {
                    if (error != null) {
                        MsvLog.prodLogging(CLASSTAG_PROD, "NB Error. Msg:" + error.getMessage());
                    }
                }
            } else {
                if (error != null) {
                    MsvLog.prodLogging(CLASSTAG_PROD, "SRC Error. Msg:" + error.getMessage());
                } else {
                    MsvLog.prodLogging(CLASSTAG_PROD, "On Error.");
                }
            }
            notifyError(error);
        }
    };

    @Override
    protected String getParamsJson() {
        String url = null;
        switch (mApiRequestType) {
            case 0:
                url = DVRUtils.generateDvrRequest(7, false, null);
                break;
            case 1:
                url = getJsonRequest(mClientId).toString();
                break;
            case 2:
                url = generateXmlDvrRequestForVms(7, false, null);
                break;
            default:
                //Do nothing
                break;
        }

        return url;
    }

    /**
     * Generates the JSON request for the series list service.
     *
     * @param clientID - value sent as the client identifier
     * @return JSONObject- Request JSON Object
     */
    private JSONObject getJsonRequest(String clientID) {
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            // ServiceName comes from a string resource, so the application context must be
            // available when the request is built.
            jsonObjectRequest.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getSeriesList));
            jsonObjectRequest.put("ClientID", clientID);
            jsonObjectRequest.put("NumOfEntries", SERIES_NUM_ENTRIES);
            jsonObjectRequest.put("StartIndex", SERIES_STARTING_INDEX);
        } catch (Exception jsonException) {
            // A failure is logged and the partly filled object is still returned.
            MsvLog.e(CLASSTAG, jsonException);
        }
        return jsonObjectRequest;
    }

    /**
     * Starts the request and returns at once; the network work runs on an io thread and both
     * callbacks run on the main thread.
     */
    @Override
    public void execute() {
        getParamsJson();
        // Request type 1 uses the 2GO endpoint, every other type uses Cerebro
        (mApiRequestType == 1 ? getDVR2GO() : getDVRCerebro()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<DVRProgram>>() {

                    @Override
                    public void onSuccess(List<DVRProgram> programs) {
                        // Clears before saving, so an earlier series list is dropped even when
                        // programs is empty.
                        FiosTVApplication.getDvrCache().clearSeriesListData();
                        FiosTVApplication.getDvrCache().saveSeriesList(programs);
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MsvLog.e(CLASSTAG, e);
                        // A failed request also clears the cached series list before the error is
                        // reported, so a failure leaves no series cached.
                        FiosTVApplication.getDvrCache().clearSeriesListData();
                        notifyError(e);
                    }
                });

    }

    /**
     * Builds root/dvr/{stbId}/series from the Cerebro root resource, GETs it and converts the
     * parsed DvrSeriesData into DVRProgram entries; everything runs inside the callable, once per
     * subscription.
     */
    private Single<List<DVRProgram>> getDVRCerebro() {
        return Single.fromCallable(new Callable<List<DVRProgram>>() {

            @Override
            public List<DVRProgram> call() throws Exception {
                // A malformed root makes HttpUrl.parse return null, which fails the Single on the
                // next call.
                HttpUrl cerebroUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1));
                HttpUrl url = cerebroUrl.newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(mStbId)
                        .addPathSegment("series")
                        .build();

                BaseRequester requester = new BaseRequester();
                String json = requester.get(url);
                DvrSeriesData seriesData;
                try {
                    Gson gson = new Gson();
                    seriesData = gson.fromJson(json, DvrSeriesData.class);
                } catch (Exception e) {
                    MsvLog.e(CLASSTAG, e);
                    // Rethrown so the Gson failure reaches execute's onError, which clears the
                    // cache.
                    throw e;
                }
                return DvrSeriesDataConverter.convertSeries(seriesData);
            }
        });
    }

    private Single<List<DVRProgram>> getDVR2GO() {
        // The URL and body are built on the caller's thread when this method runs; only the POST
        // and Gson parse run in the callable, and series entries get no start-time conversion.
        HttpUrl dvr2goUrl = HttpUrl.parse(mBaseUrl + "DVR/");
        final String nameValuePairs = getParamsJson();
        return Single.fromCallable(new Callable<List<DVRProgram>>() {

            @Override
            public List<DVRProgram> call() throws Exception {
                BaseRequester dvr2goRequest = new BaseRequester(true);
                String response = dvr2goRequest.postFormUrlEncoded(dvr2goUrl, nameValuePairs);
                DVRRecordedData recordedData = new Gson().fromJson(response, DVRRecordedData.class);
                // Returns an empty list when the response has no series list and status code 0;
                // with any other status code the null fails the Single.
                List<DVRProgram> seriesList = recordedData.getSeriesList();
                return seriesList != null || recordedData.getStatusCode() != 0 ? seriesList : new ArrayList<DVRProgram>();
            }
        });
    }

    /**
     * Generates the VMS SRCP request body for the DVR series list.
     */
    private String generateXmlDvrRequestForVms(int getType, boolean isDirty, String dirtyType) {
        // Embeds a JSON request whose ClientID is mStbId, passed alongside mClientId, the box id
        // and the model.
        return DVRUtils.generateVmsSrcpRequestBody(mClientId, mStbId, mStbName, 0L, null, getJsonRequest(mStbId));
    }
}
