/*
 * Fetches the DVR recording list for one set-top box, enriches each program, stores the list in
 * the application's DVR cache and then tells the command listener. The constructor derives an API
 * request type from the box model and id. execute picks an RxJava source by that type: a
 * form-encoded POST whose body comes from getParamsJson, or a GET on a per-box recording path. The
 * work runs on the io scheduler and the result is handled on the main thread. String responses go
 * through responseListsner and the JSONParsingListener callbacks, which retry once through
 * firstPassError, map status codes to error objects, and leave a count, a Message and a
 * transcoding list that callers read through getters.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.parser.DvrDataXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.DVRRecordedData;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.DvrRecordingData;
import com.jalrotor.tve.connectivity.dvr.DvrRecordingDataConverter;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own JSONParsingListener, so each ParseJsonTask started from the response listener
 * calls back into onParseSuccess or onParseError on this instance.
 */
public class GetRecordedListCmd extends VMSCommand implements JSONParsingListener {

    private static final String CLASSTAG_PROD = "GetRecordedList";

    private static final int RECORDED_STARTING_INDEX = 0;

    private static int RECORDED_NUM_ENTRIES;


    private String mStbId;

    /**
     * 2 makes onParseSuccess check the parsed status code and fill the recorded list; 3 also keeps
     * the parsed list as the transcoding list; any other value only stores on-mobile data.
     */
    private  int mGroupBy = 0;
    private Message message;

    /**
     * Starts as an empty list and is replaced only when mGroupBy is 3, so callers get an empty
     * list otherwise.
     */
    List<DVRProgram>dvrTranscodingList = new ArrayList<>();

    /**
     * Reset to 0 by saveDvrRecordedData before it counts programs, but saveOnMobileData overwrites
     * it only when its list is non-empty.
     */
    int readyToDownloadProgramsCount = 0;

    private DvrDataXMLHandler dvrDataXmlHandler = null;

    private int mApiRequestType = 0;

    private String mStbName;

    /**
     * One-shot retry guard: it is cleared before execute() is called again, so each instance
     * re-queries at most once whichever path hits the error.
     */
    private boolean firstPassError = true;

    private static final String CLASSTAG = GetRecordedListCmd.class.getSimpleName();


    /**
     * Handles a raw string response according to mApiRequestType; the JSON cases finish
     * asynchronously through onParseSuccess or onParseError.
     */
    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {

            // 0: XML handler result, 1: plain JSON response, 2: JSON wrapped in a "json" object
            switch (mApiRequestType){
                case 0:
                    if(dvrDataXmlHandler != null) {
                        if (dvrDataXmlHandler.getErrorCode() != 0) {
                            // The re-query is started but the error below is still reported for
                            // this attempt.
                            if (firstPassError) {
                                firstPassError = false;
                                MsvLog.d(CLASSTAG, "Re-quering DVR recorded list");
                                execute();
                            }
                            String errorCode = Integer.toString(dvrDataXmlHandler.getErrorCode());
                            // An error code of 3 is looked up under the key "DVR_3"; any other
                            // code, for example 5, is looked up as "5".
                            if (errorCode.equalsIgnoreCase("3"))
                                errorCode = "DVR_3";
                            FiosError error = AppUtils.getErrorObject(errorCode);
                            notifyError(error);
                        }
                        else if (dvrDataXmlHandler.getResultCode() != 0) {
                            FiosError error = AppUtils.getErrorObject(Integer.toString(dvrDataXmlHandler.getResultCode()));
                            notifyError(error);
                        }
                        else {
                            List<DVRProgram> dvrList = dvrDataXmlHandler.getDvrList();
                            saveDvrRecordedData(dvrList);
                            notifySuccess();
                        }
                    } else {
                        FiOSServiceException error =new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                        notifyError(error);
                    }
                    break;
                case 1 :
                    {
                        try {

                            // Parsing and re-serialising rejects a body that is not a JSON object
                            // before the parse task runs; the JSONException then goes to
                            // notifyError.
                            JSONObject rootJsonObj = new JSONObject(response);
                            ParseJsonTask parseTask = new ParseJsonTask(DVRRecordedData.class, GetRecordedListCmd.this);
                            parseTask.execute(new String[]{rootJsonObj.toString()});
                        } catch (JSONException e) {
                            MsvLog.e(CLASSTAG, e);
                            notifyError(e);
                        }
                    }
                  break;
                case 2: {
                    try {
                        JSONObject rootJsonObj = new JSONObject(response);
                        // A body without a "json" object throws here and is reported as an error
                        // instead of being parsed.
                        JSONObject jsonObject = rootJsonObj.getJSONObject("json");
                        ParseJsonTask parseTask = new ParseJsonTask(DVRRecordedData.class, GetRecordedListCmd.this);
                        parseTask.execute(new String[]{jsonObject.toString()});
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                }
                  break;
                default:
                    break;
            }

        }

        @Override
        public void onError(Exception e) {
            // Only request types 0 and 2 re-query here; type 1 just reports the error.
            if(firstPassError && (mApiRequestType == 0 || mApiRequestType == 2)){
                firstPassError = false;
                MsvLog.d(CLASSTAG, "Re-quering DVR recorded list");
                execute();
            }
            MsvLog.e(CLASSTAG,": On Error",e);
            if(mApiRequestType != 0) {
                if (e instanceof FiosError) {
                    // For request types other than 0, a FiosError with code 7010 is swapped for
                    // the "VMS_9207" error object, so the listener and the log both see the mapped
                    // error.
                    if (((FiosError) e).getErrorCode().equalsIgnoreCase("7010")) {
                        e = AppUtils.getErrorObject("VMS_9207");
                    }
                    MsvLog.prodLogging(CLASSTAG_PROD, "NB FiOS Error. Msg:" + e.getMessage() + ";errorCode:" + ((FiosError) e).getErrorCode());
                } else if (e != null) {
                    MsvLog.prodLogging(CLASSTAG_PROD, "NB Error. Msg:" + e.getMessage());
                }
            }
            else if (e != null) {
                MsvLog.prodLogging(CLASSTAG_PROD, "SRC Error. Msg:" + e.getMessage());
            } else {
                MsvLog.prodLogging(CLASSTAG_PROD, "On Error.");
            }
            // Reached on every path, so the listener is notified even when a re-query has just
            // been started.
            notifyError(e);
        }
    };

    public GetRecordedListCmd(CommandListener commandListener, int groupBy, String recorderId) {
        super(commandListener);
        this.mGroupBy = groupBy;
        this.mStbId = recorderId;
        message = Message.obtain();
        this.mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        // Uses a DvrDataXMLHandler whose error and result codes and DVR list are read by the
        // type-0 branch of the response listener.
        dvrDataXmlHandler = new DvrDataXMLHandler(2);
        // Must run after mStbName and mStbId are set because the type depends on both; it then
        // drives execute, getParamsJson and the save logic.
        this.mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);

    }

    @Override
    public void onParseSuccess(Object object) {
        MsvLog.d(CLASSTAG,": In Parsing success"+object.toString());
        if(mGroupBy == 2) {


            DVRProgram dvrData = (DVRProgram) object;
            if(dvrData.getStatusCode() == 0) {
                // The cache is cleared only on status code 0, so a failed parse result leaves the
                // previously cached recordings in place.
                FiosTVApplication.getDvrCache().clearRecordingListData();
                saveDvrRecordedData(((DVRRecordedData) object).getRecList());
            }else {

                if(firstPassError && (mApiRequestType == 0 || mApiRequestType == 2)){
                    firstPassError = false;
                    MsvLog.d(CLASSTAG, "Re-quering DVR recorded list");
                    execute();
                }

                FiosError error = AppUtils.getErrorObjectForVMSRequest(Integer.toString(dvrData.getStatusCode()));
                // A fresh Message is used only to carry the error object; the field message set
                // below is untouched by this branch.
                Message message = Message.obtain();
                message.obj = error;
                notifyError((Exception)message.obj);
            }
        }else{
            DVRRecordedData dvrData = (DVRRecordedData) object;
            saveOnMobileData(dvrData);
            if(mGroupBy == 3){
                setDvrTranscodingList(dvrData.getRecList());
            }

        }
        // Callers read arg2 from getMessage to learn which grouping this result belongs to.
        message.arg2 = mGroupBy;
        setMessage(message);

        // Success is reported only for status code 0; a non-zero code in the mGroupBy 2 branch has
        // already reported an error, and in the other branch no notification is sent.
        if(((DVRProgram)object).getStatusCode() == 0) {
            notifySuccess();
        }
    }

    @Override
    public void onParseError(Object object, FiOSServiceException exception) {
        if (exception != null) {
            MsvLog.prodLogging(CLASSTAG_PROD, "Parse Error. Msg:" + exception.getMessage());
        }
        notifyError(exception);
    }

    @Override
    public void execute() {

        // Type 1 uses the POST source; types 0, 2 and any other value use the GET source.
        io.reactivex.Single<List<DVRProgram>> listSingle = this.mApiRequestType == 1 ?
                getDVR2GO() : getDVRCerebro();
        listSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<DVRProgram>>() {
                    @Override
                    public void onSuccess(List<DVRProgram> list) {
                        // Clearing before saving means an empty or null result leaves the cache
                        // empty, since saveDvrRecordedData writes nothing for such a list.
                        FiosTVApplication.getDvrCache().clearRecordingListData();
                        saveDvrRecordedData(list);
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                });
    }

    private io.reactivex.Single<List<DVRProgram>> getDVRCerebro() {
        // fromCallable defers the request until subscription, so the network call runs on the io
        // scheduler chosen in execute.
        return io.reactivex.Single.fromCallable(new Callable<List<DVRProgram>>() {
            @Override
            public List<DVRProgram> call() throws Exception {

                // Produces the root URL followed by /dvr/<mStbId>/recording.
                HttpUrl httpUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(mStbId)
                        .addPathSegment("recording")
                        .build();
                BaseRequester requester = new BaseRequester();
                String json = requester.get(httpUrl);

                DvrRecordingData dvrRecordingData;
                try {
                    MsvLog.d(CLASSTAG, "json: " + json);
                    dvrRecordingData = new Gson().fromJson(json, DvrRecordingData.class);
                } catch (Exception e) {
                    MsvLog.e(CLASSTAG, e);
                    // Rethrowing fails the Single, so the parse error reaches the onError handler
                    // in execute and then notifyError.
                    throw e;
                }

                return DvrRecordingDataConverter.convertRecordings(dvrRecordingData);

            }
        });
    }

    private io.reactivex.Single<List<DVRProgram>> getDVR2GO() {
        // The URL and request body are built when the Single is created, on the caller's thread;
        // only the POST and parsing are deferred to subscription.
        HttpUrl httpUrl = HttpUrl.parse(mBaseUrl + "DVR/");
        final String paramsJson = getParamsJson();
        return io.reactivex.Single.fromCallable(new Callable<List<DVRProgram>>() {
            @Override
            public List<DVRProgram> call() throws Exception {
                BaseRequester requester = new BaseRequester(true);
                String json = requester.postFormUrlEncoded(httpUrl, paramsJson);
                DVRRecordedData dvrRecordedData = new Gson().fromJson(json, DVRRecordedData.class);

                // The GPS record date is converted into each program's start time. A null or empty
                // list skips the loop; with status code 0 a null list is returned as empty, with any
                // other status code the null fails the Single.
                if (dvrRecordedData.getRecList() != null && !dvrRecordedData.getRecList().isEmpty()) {
                    for (Program program : dvrRecordedData.getRecList()) {
                        program.setStartTime(CommonUtils.getGpsToCalenderTime(program.getRecDate()));
                    }
                }
                return dvrRecordedData.getRecList() != null || dvrRecordedData.getStatusCode() != 0 ? dvrRecordedData.getRecList() : new ArrayList<DVRProgram>();
            }
        });
    }

    @Override
    protected String getParamsJson() {

        // A request type outside 0 to 2 matches no case and returns null.
        String jsonRequest = null;
        switch (mApiRequestType) {

            case 0:
                jsonRequest = DVRUtils.generateDvrRequest(2, false, null);
                break;
            case 1:
                jsonRequest = getJsonRequest(mClientId).toString();
                break;
            case 2:
                jsonRequest = generateXmlDvrRequestForVms(2, false, null);
                break;
        }
        return jsonRequest;
    }

    /**
     * Example: three programs, two with transcoding status 4, leave readyToDownloadProgramsCount
     * at 2. Type 0 stores the list unchanged; other types first normalise each program's status,
     * clear its scheduled and conflict flags, and set its genre and HD flag.
     */
    private void saveDvrRecordedData(List<DVRProgram> dvrData){
        readyToDownloadProgramsCount = 0;
        if(dvrData != null && dvrData.size() > 0){
            if(mApiRequestType == 0){
                FiosTVApplication.getDvrCache().saveDvrRecordedData(dvrData);
            }else {
                for (DVRProgram recordedProgram : dvrData) {
                    DVRUtils.setDVRRecordedDataStatus(recordedProgram);
                    recordedProgram.setScheduled(false);
                    recordedProgram.setConflict(false);
                  VMSDownloadUtils.updateAPIProgramInfo(recordedProgram);
                    if(recordedProgram.getTrnsdStatus() ==  4){
                        readyToDownloadProgramsCount++;
                    }
                    DVRUtils.setDVRRecordedGenreAndHDFlag(recordedProgram);
                }
                FiosTVApplication.getDvrCache().saveDvrRecordedData(dvrData);
            }
        }
    }

    private void saveOnMobileData(DVRRecordedData dvrRecordedData){
        List<DVRProgram>OnMobileRecordedList = dvrRecordedData.getRecList();
        if(OnMobileRecordedList != null && OnMobileRecordedList.size() > 0){
            // Every on-mobile entry counts as ready to download, whatever its transcoding status.
            readyToDownloadProgramsCount = OnMobileRecordedList.size();
            for(DVRProgram recordedProgram : OnMobileRecordedList){
                DVRUtils.setDVRRecordedDataStatus(recordedProgram);
                VMSDownloadUtils.updateAPIProgramInfo(recordedProgram);
            }
            FiosTVApplication.getDvrCache().saveOnMobileData(OnMobileRecordedList);

        }
    }

    private long getRoundOfTime(long time){
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(time);
        if(calender.get(Calendar.SECOND)>=30){
            calender.add(Calendar.MINUTE,1);
            calender.set(Calendar.SECOND,0);
        }
        return calender.getTimeInMillis();
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Returns the list reference itself, so a caller's changes to it affect this command's list.
     */
    public List<DVRProgram> getDvrTranscodingList() {
        return dvrTranscodingList;
    }

    public void setDvrTranscodingList(List<DVRProgram> dvrTranscodingList) {
        this.dvrTranscodingList = dvrTranscodingList;
    }

    public int getReadyToDownloadProgramsCount(){
        return  readyToDownloadProgramsCount;
    }


    /**
     * Any exception while filling the object is only logged, and the fields added before it are
     * still returned. StartIndex is always 0 and MatchStr is always empty.
     */
    private JSONObject getJsonRequest(String clientId) {

        JSONObject jRequest = new JSONObject();

        try {
            jRequest.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getrecordinglist));
            jRequest.put("ClientID", clientId);
            jRequest.put("NumOfEntries", RECORDED_NUM_ENTRIES);
            jRequest.put("StartIndex", RECORDED_STARTING_INDEX);
            jRequest.put("GroupByFlag", mGroupBy);
            jRequest.put("MatchStr", "");
        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
        return jRequest;
    }

    /**
     * Wraps the JSON request into the VMS body with mClientId, the box id and the box model; the
     * JSON's ClientID field holds mStbId here, and the method's own parameters are not read.
     */
    private String generateXmlDvrRequestForVms(int groupBy, boolean xpDisable, String stbID) {

        return DVRUtils.generateVmsSrcpRequestBody(mClientId, this.mStbId, mStbName,
                0L, null, getJsonRequest(mStbId));

    }
    /**
     * Overwrites the commandName field inherited from VMSCommand.
     */
    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }
}
