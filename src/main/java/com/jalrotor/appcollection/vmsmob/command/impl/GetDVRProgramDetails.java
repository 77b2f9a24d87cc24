/*
 * Fetches details for one DVR recording and returns them through the command listener, using one
 * of three request styles that DVRUtils.getDvrApiCallType picks from the set-top box model and id.
 * The constructor fixes the style. For style 1, execute posts a JSON body to the VMS DVR path, and
 * responseListsner passes the reply to ParseJsonTask, which answers through onParseSuccess or
 * onParseError. For styles 0 and 2, execute marks up the DVRProgram given to the constructor and
 * reports success at once. A successful program is stored in the Message returned by getMessage.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.DvrDataXMLHandler;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDVRProgramDetails extends VMSCommand implements JSONParsingListener {

    private static final String CLASSTAG = GetDVRProgramDetails.class
            .getSimpleName();

    private DvrDataXMLHandler dvrDataXmlHandler;
    private int dvrId;
    private String method;
    private DVRProgram program;

    private String mStbId;
    private String mStbName;
    /**
     * Holds 0, 1 or 2 from DVRUtils.getDvrApiCallType and selects the body in getParamsJson, the
     * path in execute and the reply decoding in responseListsner; any other value gives a null
     * body and no action.
     */
    private int mApiRequestType;

    /**
     * After success, obj holds the resulting DVRProgram, so listeners read the result from
     * getMessage.
     */
    private Message message = new Message();

    ResponseListener responseListsner = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (mApiRequestType) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply is re-serialized and parsed into a DVRProgram asynchronously,
                        // and the outcome returns through this command's JSONParsingListener
                        // methods.
                        new ParseJsonTask(DVRProgram.class, GetDVRProgramDetails.this).execute(jsonObject.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Style 2 replies wrap the program in a "json" member; a missing member
                        // throws JSONException and ends in notifyError.
                        JSONObject jsonResponseObj = jsonObject.getJSONObject("json");
                        new ParseJsonTask(DVRProgram.class, GetDVRProgramDetails.this).execute(jsonResponseObj.toString());
                    } catch (JSONException e) {
                        MsvLog.e(CLASSTAG, e);
                        notifyError(e);
                    }
                    break;
                case 0:
                    if (dvrDataXmlHandler != null) {
                        // A nonzero error code takes precedence over a nonzero result code, and
                        // either one is turned into a FiosError by its number. The program list is
                        // read only when both codes are zero.
                        if (dvrDataXmlHandler.getErrorCode() != 0) {
                            FiosError error = AppUtils.getErrorObject(Integer.toString(dvrDataXmlHandler.getErrorCode()));
                            notifyError(error);
                        } else if (dvrDataXmlHandler.getResultCode() != 0) {
                            FiosError error = AppUtils.getErrorObject(Integer.toString(dvrDataXmlHandler.getResultCode()));
                            notifyError(error);
                        } else if (dvrDataXmlHandler.getDvrList() != null && dvrDataXmlHandler.getDvrList().size() > 0) {
                            DVRProgram dvrProgram = dvrDataXmlHandler.getDvrList().get(0);
                            if (dvrProgram.getStatusCode() == 0) {
                                // Bit 64 of the flags marks a recording in progress: flags 65
                                // gives 65 & 64 = 64, so recording; flags 1 gives 0, so recorded.
                                if ((dvrProgram.getFlags() & 64) == 64) {
                                    dvrProgram.setRecording(true);
                                    dvrProgram.setRecorded(false);
                                } else {
                                    dvrProgram.setRecording(false);
                                    dvrProgram.setRecorded(true);
                                }
                                DVRUtils.setDVRRecordedDataStatus(dvrProgram);
                                setMessage(dvrProgram);
                                notifySuccess();
                            }
                        } else {
                            // A null or empty program list is reported as a parsing error.
                            FiOSServiceException fiOSServiceException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                            notifyError(fiOSServiceException);
                        }
                    } else {
                        FiOSServiceException fiOSServiceException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                        notifyError(fiOSServiceException);
                    }
                    break;
            }
        }

        @Override
        public void onError(Exception e) {
            MsvLog.e(CLASSTAG, ": On Error", e);
            notifyError(e);
        }
    };

    /**
     * The STB model is read from the user profile, and the request style is derived once here.
     * dvrProgram must be non-null because its DVR id is read immediately.
     */
    public GetDVRProgramDetails(CommandListener commandListener, DVRProgram dvrProgram, String dvrServiceName, String stbId) {
        super(commandListener);
        this.dvrId = dvrProgram.getDvrID();
        this.method = dvrServiceName;
        this.program = dvrProgram;
        this.mStbId = stbId;
        this.mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        this.mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
        dvrDataXmlHandler = new DvrDataXMLHandler(2);
    }

    @Override
    public void onParseSuccess(Object object) {
        DVRProgram dvrProgram = (DVRProgram) object;
        // A nonzero status code is reported through notifyError.
        if (dvrProgram.getStatusCode() == 0) {
            if ((dvrProgram.getFlags() & 64) == 64) {
                dvrProgram.setRecording(true);
                dvrProgram.setRecorded(false);
            } else {
                dvrProgram.setRecording(false);
                dvrProgram.setRecorded(true);
            }
            DVRUtils.setDVRRecordedDataStatus(dvrProgram);
            // setMessage must run before notifySuccess so the listener finds the program in
            // getMessage.
            setMessage(dvrProgram);
            notifySuccess();
        } else {
            FiosError error = AppUtils.getErrorObject(String.valueOf(dvrProgram.getStatusCode()));
            notifyError(error);
        }
    }

    public Message getMessage() {
        return message;
    }

    private void setMessage(DVRProgram dvrProgram) {
        this.message.obj = dvrProgram;
    }

    @Override
    public void onParseError(Object o, FiOSServiceException exception) {
        notifyError(exception);
    }

    @Override
    protected String getParamsJson() {
        String params = null;
        switch (mApiRequestType) {
            case 0:
                params = DVRUtils.getDvrRecordingDetailBody(program);
                break;
            case 1:
                params = getJsonRequest(mClientId).toString();
                break;
            case 2:
                params = generateXmlDvrRequestForVms(0);
                break;
        }
        return params;
    }

    /**
     * Builds the VMS request body that wraps the JSON DVR request.
     */
    private String generateXmlDvrRequestForVms(int requestmode) {

        // The wrapper receives the client id, STB id and model, a smart card id of 0 and null as
        // its fifth argument. The inner JSON is built with mStbId as its ClientID, not mClientId.
        String clientId = mClientId;
        String stbId = mStbId;
        String stbModel = mStbName;
        long smartCardId = 0;

        return DVRUtils.generateVmsSrcpRequestBody(clientId, stbId, stbModel, smartCardId, null, getJsonRequest(mStbId));
    }

    /**
     * Sets ServiceName to the service name passed to the constructor, plus ClientID and DvrID. If
     * a put throws, the error is logged and the object is returned with the fields set so far.
     */
    private JSONObject getJsonRequest(String defaultClientID) {
        JSONObject json = new JSONObject();
        try {
            String loggedInClientId = defaultClientID;
            json.put("ServiceName", this.method);
            json.put("ClientID", loggedInClientId);
            json.put("DvrID", this.dvrId);

        } catch (Exception e) {
            MsvLog.e(CLASSTAG, e);
        }
        return json;
    }

    @Override
    public void execute() {
        String params = getParamsJson();
        switch (mApiRequestType){
            case 1:
                String mDvrUrl = mBaseUrl + "DVR/";
                new DownloadJsonTask().processVMSDvrHTTPPostAsync(responseListsner, mDvrUrl, params, commandName, 1, false);
                break;
            // Styles 0 and 2 send no request: the constructor's program goes through
            // DVRUtils.setDVRRecordedDataStatus and is reported as the result immediately.
            case 0:
            case 2:
                DVRUtils.setDVRRecordedDataStatus(program);
                setMessage(program);
                notifySuccess();
                break;
        }

    }
}
