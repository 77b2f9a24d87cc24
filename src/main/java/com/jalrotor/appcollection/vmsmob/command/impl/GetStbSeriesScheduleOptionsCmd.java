/*
 * Fetches the default series-recording options for a set-top box and exposes them through
 * getDvrSeriesScheduleOptionsData. The constructor fixes mApiRequestType from the profile's box
 * model and the box ID, and that value selects both the request body in getParamsJson and the
 * transport. execute runs either a form-encoded POST (type 1) or a REST GET (any other type) as an
 * RxJava Single on an I/O thread and delivers the result on the main thread. A separate
 * ResponseListener handles raw responses by type: XML through the handler for type 0, and JSON
 * through ParseJsonTask and onParseSuccess for types 1 and 2. Every success path writes the shared
 * options field before notifying, so listeners can read it in their callback.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.parser.DvrSeriesSchdeuleOpionsXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.GetSeriesDefSettingsData;
import com.jalrotor.appcollection.vmsmob.data.VmsResponseMetaData;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.XMLParseHelper;
import com.jalrotor.tve.connectivity.dvr.DvrSeriesDataConverter;
import com.jalrotor.tve.connectivity.dvr.DvrSeriesOptions;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStbSeriesScheduleOptionsCmd extends VMSCommand implements JSONParsingListener {
    private static final String CLASSTAG = GetStbSeriesScheduleOptionsCmd.class.getSimpleName();
    /**
     * Result of the last successful request; it stays null until a success path assigns it, and it
     * is what the getter returns.
     */
    private DvrSeriesDetailsOptionsData dvrSeriesSchdeuleOptionsData;
    private Program program = null;
    private String stbId;

    /**
     * Set once in the constructor by DVRUtils and not changed afterwards, so every switch in this
     * class sees the same value; any value other than 0, 1 or 2 makes getParamsJson return null.
     */
    private int mApiRequestType = 0;
    private String mStbName;
    /**
     * One handler per command, reused by the type-0 branch of responseListsner, which reads its
     * error code and parsed options after parseXml fills it.
     */
    private DvrSeriesSchdeuleOpionsXMLHandler dvrSeriesSchdeuleOpionsXMLHandler;

    public GetStbSeriesScheduleOptionsCmd(
           CommandListener commandListener, String stbID, Program program) {
        super(commandListener);
        this.stbId = stbID;
        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        // mStbName must be read first, because the model and the box ID together decide the call
        // type.
        mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, stbID);
        dvrSeriesSchdeuleOpionsXMLHandler = new DvrSeriesSchdeuleOpionsXMLHandler();
        this.program = program;
    }

    @Override
    public void onParseSuccess(Object responseObject) {
        VmsResponseMetaData response = (VmsResponseMetaData) responseObject;
        // A status code of 0 is the only success; any other code is reported as a parsing error
        // through onParseError, which forwards it to notifyError.
        if (response.getStatusCode() == 0) {
            dvrSeriesSchdeuleOptionsData = setDvrSeriesScheduleOptionsData(response.getSettings());
            notifySuccess();
        } else {
            onParseError(response, new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
        }
    }

    @Override
    public void onParseError(Object errorObject, FiOSServiceException serviceException) {
        notifyError(serviceException);
    }

    @Override
    protected String getParamsJson() {
        String paramsJson = null;
        // Builds a different body per call type: a DVRUtils body keyed by box ID for 0, a wrapped
        // request for 2, and the bare JSON request carrying mClientId for 1.
        switch (mApiRequestType) {
            case 0:
                paramsJson = DVRUtils.getDvrSeriesScheduleOptionsBody(stbId);
                break;
            case 2:
                paramsJson = generateXmlDvrRequestForVms(7, false, null);
                break;
            case 1:
                paramsJson = getJsonRequest(mClientId).toString();
                break;
        }
        return paramsJson;
    }

    private JSONObject getJsonRequest(String clientId) {
        JSONObject getSeriesDefSettingsRequestbody = new JSONObject();
        try {
            // The service name comes from a string resource; if either put throws, the exception
            // is logged and the object is returned with whatever keys were already set.
            getSeriesDefSettingsRequestbody.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getseriesdefsettings));
            getSeriesDefSettingsRequestbody.put("ClientID", clientId);
        } catch (Exception getSeriesDefSettingsBodyException) {
            MsvLog.e(CLASSTAG, getSeriesDefSettingsBodyException);
        }
        return getSeriesDefSettingsRequestbody;
    }

    private String generateXmlDvrRequestForVms(int requestType, boolean isFullDvrData, String dvrID) {
        String paramsJson;
        // The inner request uses the box ID as its ClientID; mClientId, the box ID and the model
        // name then go to the outer body built by DVRUtils, with 0L and null for the remaining
        // arguments.
        JSONObject jsonObject = getJsonRequest(this.stbId);
        String clientId = mClientId;
        String clientName = mStbName;
        paramsJson = DVRUtils.generateVmsSrcpRequestBody(clientId, stbId, clientName, 0L, null, jsonObject);
        return paramsJson;
    }

    @Override
    public void execute() {
        String params = getParamsJson();
        // Type 1 takes the form-POST path; types 0 and 2 and any other value take the REST GET
        // path.
        Single<DvrSeriesDetailsOptionsData> dvrService = (mApiRequestType == 1) ? getDVR2GO() : getDVRCerebro();

        // Network work runs on the I/O scheduler and the callbacks on the Android main thread, so
        // listeners are notified on the main thread whichever path ran.
        dvrService.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DvrSeriesDetailsOptionsData>() {
                    @Override
                    public void onSuccess(DvrSeriesDetailsOptionsData detailsOptionsData) {
                        dvrSeriesSchdeuleOptionsData = detailsOptionsData;
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

    private Single<DvrSeriesDetailsOptionsData> getDVRCerebro() {
        return Single.fromCallable(new Callable<DvrSeriesDetailsOptionsData>() {
            @Override
            public DvrSeriesDetailsOptionsData call() throws Exception {
                // Builds <root>/dvr/<stbId>/series/default/options from the configured root URL;
                // the box ID is added as one path segment, so the builder percent-encodes it.
                HttpUrl httpUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(stbId)
                        .addPathSegment("series")
                        .addPathSegment("default")
                        .addPathSegment("options")
                        .build();
                BaseRequester baseRequester = new BaseRequester();
                // A blocking GET inside the callable, so fromCallable turns any exception thrown
                // here into onError for the subscriber.
                String json = baseRequester.get(httpUrl);

                DvrSeriesOptions dvrSeriesOption;
                try {
                    MsvLog.d(CLASSTAG, "json: " + json);
                    dvrSeriesOption = new Gson().fromJson(json, DvrSeriesOptions.class);
                } catch (Exception ex) {
                    MsvLog.e(CLASSTAG, ex);
                    // The exception is rethrown after logging so the Single fails and execute
                    // reports it through notifyError instead of returning data.
                    throw ex;
                }

                // The converter maps the REST option model into the same
                // DvrSeriesDetailsOptionsData type that the other paths produce.
                return DvrSeriesDataConverter.convertOption(dvrSeriesOption.getOptions());
            }
        });
    }

    private Single<DvrSeriesDetailsOptionsData> getDVR2GO() {
        // The URL and body are built when getDVR2GO is called, on the caller's thread; only the
        // POST and the parsing inside the callable run on the I/O scheduler.
        HttpUrl httpUrl = HttpUrl.parse(mBaseUrl + "DVR/");
        final String params = getParamsJson();

        return Single.fromCallable(new Callable<DvrSeriesDetailsOptionsData>() {
            @Override
            public DvrSeriesDetailsOptionsData call() throws Exception {
                BaseRequester baseRequester = new BaseRequester(true);
                // The body comes from getParamsJson, and because this method is chosen only when
                // mApiRequestType is 1, it is the bare JSON request with mClientId.
                String json = baseRequester.postFormUrlEncoded(httpUrl, params);

                VmsResponseMetaData metaData = new Gson().fromJson(json, VmsResponseMetaData.class);

                // A reply without settings passes null into setDvrSeriesScheduleOptionsData and
                // throws there, which the Single delivers as onError.
                return setDvrSeriesScheduleOptionsData(metaData.getSettings());
            }
        });
    }

    /**
     * Converts each integer setting to its decimal string, so a series order of 2 becomes "2"; the
     * recording quality is stored twice, as a string through setHdsd and as the raw int through
     * setRecQuality.
     */
    private DvrSeriesDetailsOptionsData setDvrSeriesScheduleOptionsData(GetSeriesDefSettingsData data) {
        DvrSeriesDetailsOptionsData optionsData = new DvrSeriesDetailsOptionsData();
        optionsData.setiPriority(Integer.toString(data.getSeriesOrder()));
        optionsData.setEpisodesToRecord(Integer.toString(data.getEpisodes()));
        optionsData.setHdsd(Integer.toString(data.getRecQuality()));
        optionsData.setEposidesToKeep(Integer.toString(data.getKeep()));
        optionsData.setAutoDelete(Integer.toString(data.getSave()));
        optionsData.setRecordChannels(Integer.toString(data.getChannel()));
        optionsData.setMatchTimeSlot(Integer.toString(data.getAirTime()));
        optionsData.setDuplicateShows(Integer.toString(data.getDuplicates()));
        optionsData.setEarlyMinutes(Integer.toString(data.getStartTime()));
        optionsData.setLateMinutes(Integer.toString(data.getEndTime()));
        optionsData.setRecQuality(data.getRecQuality());
        return optionsData;
    }

    // Takes the options from the XML handler; the argument is not used
    private void setDvrSeriesScheduleOptionsData(DvrSeriesDetailsOptionsData dvrSeriesOptionsData) {
        this.dvrSeriesSchdeuleOptionsData = dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();
    }

    public DvrSeriesDetailsOptionsData getDvrSeriesScheduleOptionsData() {
        return dvrSeriesSchdeuleOptionsData;
    }

    /**
     * Handles raw HTTP responses for the fixed call type, either reporting directly through
     * notifySuccess and notifyError or handing JSON to ParseJsonTask, which calls back
     * onParseSuccess or onParseError on this command.
     */
    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (mApiRequestType) {
                case 0:
                    //Parse the data
                    if (dvrSeriesSchdeuleOpionsXMLHandler != null) {
                        try {
                            // A parse failure is reported once and the method returns, so the
                            // handler's error code and options are not read.
                            XMLParseHelper.parseXml(response, dvrSeriesSchdeuleOpionsXMLHandler);
                        } catch (FiOSServiceException e) {
                            onParseError(null, e);
                            return;
                        }
                        // A non-zero error code from the XML is turned into an error object looked
                        // up by its decimal string, so code 12 is looked up as "12".
                        int errorCode = dvrSeriesSchdeuleOpionsXMLHandler.getErrorCode();
                        if (errorCode != 0) {
                            FiosError error = AppUtils.getErrorObject(Integer.toString(errorCode));
                            notifyError(error);
                            return;
                        }

                        dvrSeriesSchdeuleOptionsData = dvrSeriesSchdeuleOpionsXMLHandler.getDvrSeriesScheduleOptionObject();
                        // Null options after a clean parse with error code 0 are still reported as
                        // a parsing error.
                        if (dvrSeriesSchdeuleOptionsData != null) {
                            setDvrSeriesScheduleOptionsData(dvrSeriesSchdeuleOptionsData);
                            notifySuccess();
                        } else {
                            onParseError(null, new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
                        }
                    } else {
                        onParseError(null, new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR));
                    }
                    break;

                case 1:
                    try {
                        // The body is parsed once so malformed JSON fails early with
                        // JSONException, then re-serialized for ParseJsonTask to map into
                        // VmsResponseMetaData.
                        JSONObject response11 = new JSONObject(response);
                        ParseJsonTask xmlParser1 = new ParseJsonTask(VmsResponseMetaData.class, GetStbSeriesScheduleOptionsCmd.this);
                        xmlParser1.execute(response11.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;
                case 2:
                    try {
                        // For type 2 the payload sits under the "json" key; if that key is
                        // missing, a JSONException is thrown and reported through notifyError.
                        JSONObject response1 = new JSONObject(response).getJSONObject("json");
                        ParseJsonTask xmlParser = new ParseJsonTask(VmsResponseMetaData.class, GetStbSeriesScheduleOptionsCmd.this);
                        xmlParser.execute(response1.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;
            }
        }

        @Override
        public void onError(Exception ex) {
            MsvLog.e(CLASSTAG, ": On Error", ex);
            notifyError(ex);
        }
    };
}
