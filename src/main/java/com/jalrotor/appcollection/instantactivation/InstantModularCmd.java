/*
 * Fetches the deactivated list for this device. execute takes a base URL from a bootstrap
 * property, appends "/DeactivatedList" and a signed query string, and starts an asynchronous GET.
 * The response listener hands the body to a ParseJsonTask, which calls back onParseSuccess or
 * onParseError on this command. A status code equal to MP0 notifies success; any other code is
 * wrapped in a FiosError and notified as an error. The parsed model stays available through
 * getResponseData.
 */
package com.jalrotor.appcollection.instantactivation;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantModularCmd extends Command implements JSONParsingListener{

    private static final String TAG = "InstantModularCmd";
    private CommandListener mListener;
    /**
     * Null until a parse succeeds; it then holds the last parsed response, even when its status
     * code signals failure.
     */
    private DeActivatedListModel mResponseData;

    private ResponseListener mResponseListener = new ResponseListener(){

        @Override
        public void onSuccess(String result) {
            MsvLog.d(TAG, "In onSuccess of ResponseListener");
            try {
                // Parsing into a JSONObject first makes malformed text fail here and go to
                // notifyError before any parse task starts.
                JSONObject jsonObject = new JSONObject(result);
                ParseJsonTask parseJsonTask = new ParseJsonTask(DeActivatedListModel.class, InstantModularCmd.this);
                parseJsonTask.execute(jsonObject.toString());
            } catch (JSONException exc) {
                InstantModularCmd.this.notifyError(exc);
            }
        }

        @Override
        public void onError(Exception exc) {
            MsvLog.d(TAG, "In onError of ResponseListener");
            InstantModularCmd.this.notifyError(exc);
        }

    };
    public InstantModularCmd(CommandListener listener) {
        super(listener);
        this.mListener = listener;
    }

    @Override
    public void execute() {

        String url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), InstantActivation.DEACTIVATED_LIST);

        // With no configured URL, the command returns without notifying the listener of either
        // success or error.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        url = url + "/"+ "DeactivatedList";

        // The parameters are sent as a query string on the GET URL.
        url = FiOSURLComposer.generateQueryString(url, getNamevaluePairs());

        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        downloadJsonTask.processHTTPGetAsync(mResponseListener, url, commandName);
    }

    /**
     * LinkedHashMap keeps insertion order. The signature is computed from the map after the four
     * fixed entries are in, and is then added as the fifth entry.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs() {
        Context context = FiosTVApplication.getAppContext();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(InstantActivation.DEVICE_TYPE_ID, ApiConfig.getDeviceType(context));
        params.put(InstantActivation.DEVICE_ID, ApiConfig.getDeviceId(context));
        params.put(InstantActivation.REGION_ID, Session.getActivation().getEpgRegion());
        params.put(InstantActivation.APPNAME, FiOSEnvironment.getInstance(context).getHydraAppNameVal());
        params.put(InstantActivation.SIG, FiOSURLComposer.getSignatureForAuthenticatedCall(params));
        return params;
    }

    @Override
    public void onParseSuccess(Object data) {
        MsvLog.d(TAG, "In onParseSuccess" + data);
        mResponseData = (DeActivatedListModel) data;

        // For example, a status code of "mp0" counts as success, while "FM0007" becomes a
        // FiosError carrying that code.
        if (mResponseData.getStatuscode().equalsIgnoreCase(InstantActivation.SUCCESS)) {
            notifySuccess();
        } else {
            FiosError exc = new FiosError();
            exc.setErrorCode(mResponseData.getStatuscode());
            notifyError(exc);
        }
    }

    @Override
    public void onParseError(Object data, FiOSServiceException exc){
        MsvLog.d(TAG, "In onParseError" + exc);
        notifyError(exc);
    }

    public DeActivatedListModel getResponseData(){
        return mResponseData;
    }

}
