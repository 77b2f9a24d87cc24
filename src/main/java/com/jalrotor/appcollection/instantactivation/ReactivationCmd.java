/*
 * Sends a reactivation request for one channel. Callers fill in the fsid, channel number and brand
 * through setters before execute, because the request parameters are read from those fields when
 * execute runs. execute POSTs a name-value body to the bootstrap base URL plus "/Reactivate". The
 * response follows the same path as the deactivated list fetch: it is parsed into
 * DeActivatedListModel on a ParseJsonTask, status MP0 notifies success, and any other code
 * notifies a FiosError. The HydraChannel item is only stored and returned, so a listener can tell
 * which channel the outcome belongs to.
 */
package com.jalrotor.appcollection.instantactivation;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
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

public class ReactivationCmd extends Command implements JSONParsingListener {

    /**
     * The tag is taken from InstantModularCmd, so this class's log lines appear under that name.
     */
    private static final String TAG = InstantModularCmd.class.getSimpleName();
    private CommandListener mListener;
    private DeActivatedListModel mResponseData;

    private String mChannelAfsid;
    private String mChannelNum;
    private String mBrand;
    /**
     * Read only through getItem; it is not sent with the request.
     */
    private HydraChannel mItem;

    public HydraChannel getItem() {
        return mItem;
    }

    public void setItem(HydraChannel item) {
        this.mItem = item;
    }

    public String getChannelNum() {
        return mChannelNum;
    }

    public void setChannelNum(String channelNum) {
        this.mChannelNum = channelNum;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public String getChannelFsid() {
        return mChannelAfsid;
    }

    public void setChannelAfsid(String channelAfsid) {
        this.mChannelAfsid = channelAfsid;
    }



    private ResponseListener mResponseListener = new ResponseListener() {

        @Override
        public void onSuccess(String result) {
            MsvLog.d(TAG, "In onSuccess of ResponseListener");
            try {
                JSONObject jsonObject = new JSONObject(result);
                ParseJsonTask parseJsonTask = new ParseJsonTask(DeActivatedListModel.class, ReactivationCmd.this);
                parseJsonTask.execute(jsonObject.toString());
            } catch (JSONException exc) {
                ReactivationCmd.this.notifyError(exc);
            }
        }

        @Override
        public void onError(Exception exc) {
            MsvLog.d(TAG, "In onError of ResponseListener");
            ReactivationCmd.this.notifyError(exc);
        }

    };

    public ReactivationCmd(CommandListener listener) {
        // The listener is registered through setListener, after the superclass no-argument
        // constructor has run.
        super.setListener(listener);
        this.mListener = listener;
    }

    @Override
    public void execute() {

        String url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppInstance().getApplicationContext(), InstantActivation.DEACTIVATED_LIST);

        // Returns without notifying the listener when the property is null.
        if (url == null) {
            return;
        }

        url = url + "/" + "Reactivate";

        // The parameters travel in the POST body rather than the URL, and no sig entry is added,
        // unlike the list fetch.
        String postBody = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs());

        DownloadJsonTask downloadJsonTask = new DownloadJsonTask();
        downloadJsonTask.processHTTPPostAsync(mResponseListener, url, postBody, commandName);
    }

    private LinkedHashMap<String, Object> getNamevaluePairs() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        Context mContext = FiosTVApplication.getAppContext();
        params.put(InstantActivation.DEVICE_TYPE_ID, ApiConfig.getDeviceType(mContext));
        params.put(InstantActivation.DEVICE_ID, ApiConfig.getDeviceId(mContext));
        params.put(InstantActivation.REGION_ID, Session.getActivation().getEpgRegion());
        params.put(InstantActivation.APPNAME, FiOSEnvironment.getInstance(mContext).getHydraAppNameVal());

        // Optional parameters are added after the four fixed keys and only when non-empty. For
        // example, channel number "105" with an empty brand sends channelnumber but no brnd.
        if (!TextUtils.isEmpty(mChannelAfsid))
            params.put(InstantActivation.FSID_LIST, mChannelAfsid);
        if (!TextUtils.isEmpty(mChannelNum))
            params.put(InstantActivation.CHANNEL_NUM, mChannelNum);
        if (!TextUtils.isEmpty(mBrand))
            params.put(InstantActivation.BRAND, mBrand);
        return params;
    }

    @Override
    public void onParseSuccess(Object data) {
        MsvLog.d(TAG, "In onParseSuccess" + data);
        mResponseData = (DeActivatedListModel) data;

        // Same check as the list fetch: MP0, ignoring case, means success, and any other status
        // code is passed on inside a FiosError.
        if (mResponseData.getStatuscode().equalsIgnoreCase(InstantActivation.SUCCESS)) {
            notifySuccess();
        } else {
            FiosError exc = new FiosError();
            exc.setErrorCode(mResponseData.getStatuscode());
            notifyError(exc);
        }
    }

    @Override
    public void onParseError(Object data, FiOSServiceException exc) {
        MsvLog.d(TAG, "In onParseError" + exc);
        notifyError(exc);
    }

    /**
     * Null until a response has parsed successfully.
     */
    public DeActivatedListModel getResponseData() {
        return mResponseData;
    }
}
