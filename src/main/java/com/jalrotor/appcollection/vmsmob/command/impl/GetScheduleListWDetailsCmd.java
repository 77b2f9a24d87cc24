/*
 * Fetches the DVR schedule list for one set-top box, stores it in the application's DVR cache and
 * reports success or failure to the CommandListener. The constructor fixes mApiRequestType once,
 * and that value drives everything after it. execute picks an RxJava pipeline that either posts
 * the type 1 JSON body to the DVR/ endpoint under mBaseUrl or GETs the Cerebro schedule resource;
 * the network call runs on the io scheduler and the result is delivered on the main thread.
 * responseListsner, together with onParseSuccess and onParseError reached through ParseJsonTask,
 * is a second path: it either reads the state of an XML handler (type 0) or parses JSON (types 1
 * and 2). Successful results with entries pass through saveDvrScheduleData, which may rewrite each
 * program's status flags before caching.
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
import com.jalrotor.appcollection.vmsmob.data.DVRScheduleData;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.DvrScheduleData;
import com.jalrotor.tve.connectivity.dvr.DvrScheduleDataConverter;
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
 * @description: Command to get SchedulesList
 */
public class GetScheduleListWDetailsCmd extends VMSCommand implements JSONParsingListener {

    private static final String CLASSTAG = GetScheduleListWDetailsCmd.class.getSimpleName();
    /**
     * Tag used only for MsvLog.prodLogging lines; CLASSTAG tags the debug and error logs.
     */
    private static final String CLASSTAG_PROD = "GetScheduleList";
    /**
     * Sent as StartIndex and NumOfEntries in the JSON built by getJsonRequest; both are 0.
     */
    public static final int SCHEDULE_STARTING_INDEX = 0;
    public static final int SCHEDULE_NUM_ENTRIES = 0;
    /**
     * Read only by the type 0 branch of responseListsner, which takes the error code, result code
     * and program list from this handler's state rather than from the response string. It is built
     * with get type 1, the same value getParamsJson passes to DVRUtils.generateDvrRequest for type
     * 0.
     */
    private DvrDataXMLHandler dvrDataXmlHandler = null;
    /**
     * Set once in the constructor from the box model and id. It selects the transport in execute,
     * the body in getParamsJson, the parsing branch in responseListsner and whether
     * saveDvrScheduleData rewrites status flags. Values 0, 1 and 2 are handled; any other value
     * gets a null body from getParamsJson and the Cerebro path in execute.
     */
    private int mApiRequestType = 0;
    private String mStbName;
    private String mStbId;
    private final int FLAGMASK_STATUS_BUMPED = 2;

    public GetScheduleListWDetailsCmd(CommandListener listener, String stbId) {
        super(listener);
        mStbId = stbId;
        // Reads the model from the current user profile, so a profile must be loaded before
        // construction; the model and stbId together decide mApiRequestType.
        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        dvrDataXmlHandler = new DvrDataXMLHandler(1);
        mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
    }

    public void setCommandName(String cmdName) {
        // Overwrites the commandName field inherited from VMSCommand.
        super.commandName = cmdName;
    }

    /**
     * Starts the request and returns at once; the network call and parsing run on an io thread,
     * and both callbacks below run on the main thread.
     */
    @Override
    public void execute() {
        // Request type 1 uses the 2GO endpoint, every other type uses Cerebro
        (mApiRequestType == 1 ? getDVR2GO() : getDVRCerebro()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<DVRProgram>>() {

                    @Override
                    public void onSuccess(List<DVRProgram> programs) {
                        // Clears the cached schedule before saving, because saveDvrScheduleData
                        // stores nothing for an empty list; without this an empty result would
                        // leave the previous schedule in the cache.
                        FiosTVApplication.getDvrCache().clearScheduleListData();
                        saveDvrScheduleData(programs);
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the callable lands here, including network failures,
                        // Gson parse errors and a null list returned by getDVR2GO.
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Builds the URL as root/dvr/{stbId}/schedule, GETs it and converts the parsed DvrScheduleData
     * into DVRProgram entries. All of it runs inside the callable, so the work happens on the
     * subscribing scheduler and each subscription makes a new request.
     */
    private Single<List<DVRProgram>> getDVRCerebro() {
        return Single.fromCallable(new Callable<List<DVRProgram>>() {

            @Override
            public List<DVRProgram> call() throws Exception {
                // HttpUrl.parse returns null for a malformed root, and the next line then fails
                // the Single with a NullPointerException.
                HttpUrl cerebroUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1));
                // addPathSegment percent-encodes mStbId, so a slash in the id stays inside a
                // single path segment.
                HttpUrl url = cerebroUrl.newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(mStbId)
                        .addPathSegment("schedule")
                        .build();

                BaseRequester requester = new BaseRequester();
                String json = requester.get(url);
                DvrScheduleData scheduleData;
                try {
                    MsvLog.d(CLASSTAG, "json: " + json);
                    Gson gson = new Gson();
                    scheduleData = gson.fromJson(json, DvrScheduleData.class);
                } catch (Exception e) {
                    MsvLog.e(CLASSTAG, e);
                    // Rethrown after logging so the parse failure still reaches onError in
                    // execute.
                    throw e;
                }
                return DvrScheduleDataConverter.convertScheduleData(scheduleData);
            }
        });
    }

    /**
     * Unlike getDVRCerebro, the URL and the request body are computed on the caller's thread when
     * this method runs; only the POST and the parsing happen inside the callable.
     */
    private Single<List<DVRProgram>> getDVR2GO() {
        HttpUrl dvr2goUrl = HttpUrl.parse(mBaseUrl + "DVR/");
        final String nameValuePairs = getParamsJson();
        return Single.fromCallable(new Callable<List<DVRProgram>>() {

            @Override
            public List<DVRProgram> call() throws Exception {
                BaseRequester dvr2goRequest = new BaseRequester(true);
                String response = dvr2goRequest.postFormUrlEncoded(dvr2goUrl, nameValuePairs);
                DVRScheduleData scheduleData = new Gson().fromJson(response, DVRScheduleData.class);
                // A null or empty schedule list skips the time conversion. With status code 0 a null
                // list is returned as empty, and the success handler still clears the cache before
                // saving; with any other status code the null fails the Single.
                if (scheduleData.getScheduleList() != null && !scheduleData.getScheduleList().isEmpty()) {
                    for (Program program : scheduleData.getScheduleList()) {
                        // Sets each program's start time from its recording date as converted by
                        // CommonUtils.getGpsToCalenderTime.
                        program.setStartTime(CommonUtils.getGpsToCalenderTime(program.getRecDate()));
                    }
                }
                return scheduleData.getScheduleList() != null || scheduleData.getStatusCode() != 0 ? scheduleData.getScheduleList() : new ArrayList<DVRProgram>();
            }
        });
    }

    /**
     * Called by ParseJsonTask with a DVRScheduleData after responseListsner hands it JSON for
     * types 1 and 2. A non-empty list is saved and reported; a null or empty list counts as
     * success only with status code 0, and then the cache is cleared; any other status code
     * becomes a FiosError. A non-empty list is saved here without clearing the cache first.
     */
    @Override
    public void onParseSuccess(Object dataObject) {
        MsvLog.d(CLASSTAG, ": In Parsing success");
        List<DVRProgram> dvrScheduleList = ((DVRScheduleData) dataObject).getScheduleList();
        if (dvrScheduleList != null && dvrScheduleList.size() > 0) {
            saveDvrScheduleData(dvrScheduleList);
            notifySuccess();
        } else if (((DVRScheduleData) dataObject).getStatusCode() == 0) {
            FiosTVApplication.getDvrCache().clearScheduleListData();
            notifySuccess();
        } else {
            // The status code is looked up as its decimal string, so status 12 is looked up as
            // "12".
            FiosError fiosError = AppUtils.getErrorObjectForVMSRequest(Integer.toString(((DVRScheduleData) dataObject).getStatusCode()));
            // The FiosError passes through message.obj and is cast back to Exception for
            // notifyError; the Message carries nothing else.
            Message message = Message.obtain();
            message.obj = fiosError;
            notifyError((Exception) message.obj);
        }

    }

    @Override
    public void onParseError(Object obj, FiOSServiceException exception) {
        MsvLog.e(CLASSTAG, ": Parsing Error", exception);
        if (exception != null) {
            MsvLog.prodLogging(CLASSTAG_PROD, "Parse Error. Msg:" + exception.getMessage());
        }
        notifyError(exception);
    }

    /**
     * Handles a raw response string by request type. Type 0 ignores the string and reads
     * dvrDataXmlHandler, while types 1 and 2 hand JSON to ParseJsonTask so the outcome arrives in
     * onParseSuccess or onParseError.
     */
    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (mApiRequestType) {
                case 0:
                    if (dvrDataXmlHandler != null) {
                        // The error code is checked before the result code; either one non-zero
                        // ends the branch with a FiosError and nothing is cached. Error code 3 is
                        // looked up as "DVR_3", while any other code keeps its plain digits.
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
                        List<DVRProgram> dvrScheduleList = dvrDataXmlHandler.getDvrList();
                        if (dvrScheduleList != null && dvrScheduleList.size() > 0) {
                            saveDvrScheduleData(dvrScheduleList);
                        } else {
                            // An empty or missing list clears the cache, since saveDvrScheduleData
                            // ignores empty input.
                            FiosTVApplication.getDvrCache().clearScheduleListData();
                        }
                        notifySuccess();
                    } else {
                        FiOSServiceException exception = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                        notifyError(exception);
                    }
                    break;
                case 1:
                    try {
                        // Parsing into a JSONObject checks that the response is JSON; the
                        // re-serialized string, not the raw response, goes to ParseJsonTask.
                        JSONObject jsonObject = new JSONObject(response);
                        new ParseJsonTask(DVRScheduleData.class, GetScheduleListWDetailsCmd.this).execute(jsonObject.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObjectParent = new JSONObject(response);
                        // Type 2 responses carry the payload under a "json" key; a missing key
                        // throws JSONException.
                        JSONObject jsonObject = jsonObjectParent.getJSONObject("json");
                        new ParseJsonTask(DVRScheduleData.class, GetScheduleListWDetailsCmd.this).execute(jsonObject.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                    }
                    break;
            }
        }

        @Override
        public void onError(Exception error) {
            MsvLog.e(CLASSTAG, ": On Error", error);
            if (mApiRequestType != 0) {
                if (error instanceof FiosError) {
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
                url = DVRUtils.generateDvrRequest(1, false, null);
                break;
            case 1:
                url = getJsonRequest(mClientId).toString();
                break;
            case 2:
                url = generateXmlDvrRequestForVms(1, false, null);
                break;
            default:
                //Do nothing
                break;
        }

        return url;
    }

    /**
     * Rounds only upward: at 30 seconds or more it adds a minute and zeroes the seconds, otherwise
     * the time comes back unchanged. Milliseconds are kept, so 10:15:45.500 becomes 10:16:00.500
     * while 10:15:20.500 stays as it is.
     */
    private long getRoundOfTime(long timeinMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeinMillis);
        if (cal.get(Calendar.SECOND) >= 30) {
            cal.add(Calendar.MINUTE, 1);
            cal.set(Calendar.SECOND, 0);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Generates the JSON request for the schedule list service.
     *
     * @param clientID - value sent as the client identifier
     * @return JSONObject- Request JSON Object
     */
    private JSONObject getJsonRequest(String clientID) {
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("ServiceName", FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getschedulelistwdetails));
            jsonObjectRequest.put("ClientID", clientID);
            jsonObjectRequest.put("StartIndex", SCHEDULE_STARTING_INDEX);
            jsonObjectRequest.put("NumOfEntries", SCHEDULE_NUM_ENTRIES);
        } catch (Exception jsonException) {
            // A failure while filling fields is logged and the partly filled object is still
            // returned.
            MsvLog.e(CLASSTAG, jsonException);
        }
        return jsonObjectRequest;
    }

    /**
     * Generates the VMS SRCP request body for the DVR schedule list.
     */
    private String generateXmlDvrRequestForVms(int getType, boolean isDirty, String dirtyType) {
        // Embeds a JSON request whose ClientID is mStbId, while mClientId, the box id and the
        // model are passed separately.
        return DVRUtils.generateVmsSrcpRequestBody(mClientId, mStbId, mStbName, 0L, null, getJsonRequest(mStbId));
    }


    /**
     * Does nothing for a null or empty list, so a caller that needs an empty result reflected must
     * clear the cache itself. For type 0 the list is cached as is. For other types each entry is
     * changed in place before caching: bump flags of exactly 1 mark a conflict and not scheduled,
     * any other value such as 0, 2 or 3 marks scheduled with no conflict, and recording and
     * recorded are set to false.
     */
    private void saveDvrScheduleData(List<DVRProgram> dvrScheduleList) {
        if (dvrScheduleList != null && dvrScheduleList.size() > 0) {
            MsvLog.d(CLASSTAG, ":dvrScheduleList size: " + dvrScheduleList.size());
            if (mApiRequestType == 0) {
                FiosTVApplication.getDvrCache().saveDvrScheduleData(dvrScheduleList);
            } else {
                for (int j = 0; j < dvrScheduleList.size(); j++) {
                    if (dvrScheduleList.get(j).getBumpFlags() == 1) {
                        dvrScheduleList.get(j).setConflict(true);
                        dvrScheduleList.get(j).setScheduled(false);
                    } else {
                        dvrScheduleList.get(j).setScheduled(true);
                        dvrScheduleList.get(j).setConflict(false);
                    }
                    dvrScheduleList.get(j).setRecording(false);
                    dvrScheduleList.get(j).setRecorded(false);
                }
                FiosTVApplication.getDvrCache().saveDvrScheduleData(dvrScheduleList);
            }
        }
    }
}
