/*
 * Downloads the bootstrap configuration on an IO thread and saves every property as a string in
 * the bootstrap shared preferences. It then copies selected values into application-wide settings
 * and records how long the whole run took. execute() stores the start time, then an RxJava
 * Callable does the download and handleResponse off the main thread. Results are observed on the
 * main thread, where success calls notifySuccess and any thrown exception calls notifyError. JSON
 * parse failures reach that handler as a FiOSServiceException with PARSING_ERROR.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.SharedPreferences;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Session;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBootStrapTask extends Command {

    public static final String TAG = GetBootStrapTask.class.getName();
    /**
     * Set in execute() and read at the end of handleResponse, so the tracked time covers the
     * download, the preference writes and the config update.
     */
    private long startTime;

    public GetBootStrapTask(CommandListener cmdListener) {
        super(cmdListener);
    }

    @Override
    public void execute() {
        startTime = System.currentTimeMillis();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                BaseRequester requester = new BaseRequester();
                // Needs a non-null activation holding a bootstrap URL; any exception thrown inside
                // call() is delivered to onError below.
                String response = requester.get(HttpUrl.parse(Session.getActivation().getBootStrapUrl()));
                handleResponse(response);
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    private void handleResponse(String result) throws FiOSServiceException{
        try {
            // Expected shape: root → PropertyGroup array, each element holding a "property" array
            // of objects with propertyID and PropertyValue fields.
            JSONArray propertyGroup = new JSONObject(result).getJSONObject("root").getJSONArray("PropertyGroup");
            SharedPreferences.Editor editor = CommonUtils.getBootStrapPrefsFile(context).edit();
            // PROMO_CONFIG is blanked before writing, so a reply without it leaves it empty. Other
            // keys are only overwritten, so keys missing from a new reply keep their earlier
            // values.
            editor.putString("PROMO_CONFIG", "");
            editor.commit();

            for (int i = 0; i < propertyGroup.length(); i++) {
                JSONObject objGroupId = propertyGroup.getJSONObject(i);
                JSONArray propertyArry = objGroupId.getJSONArray("property");
                for (int j = 0; j < propertyArry.length(); j++) {
                    JSONObject objProperty = propertyArry.getJSONObject(j);
                    // Field names are matched ignoring case, values are stored through toString,
                    // so numbers become their text form, and each property is committed as it is
                    // written.
                    editor.putString(getIgnoreCase(objProperty, "propertyID").toString(), getIgnoreCase(objProperty, "PropertyValue").toString());
                    editor.commit();
                }
            }

            setNewConfigValuesFromBootStrap();
            // Milliseconds are converted to seconds, e.g. 1250 ms elapsed becomes 1.25.
            double performanceTime = (System.currentTimeMillis() - startTime)/1000.0;
            TrackingBlackBoard.getInstance().setBootStrapExecutionTime(performanceTime);

        } catch (JSONException je){
            MsvLog.e(TAG, je);
            throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
        }
    }

    /**
     * Scans every key in turn and returns the value of the first key equal to the requested one
     * ignoring case, or null when none matches.
     */
    public Object getIgnoreCase(JSONObject jo, String key)
            throws JSONException {
        @SuppressWarnings("unchecked")
        Iterator<String> sIterator = jo.keys();
        while (sIterator.hasNext()) {
            String tmpKey = sIterator.next();
            if (tmpKey.equalsIgnoreCase(key))
                return jo.get(tmpKey);
        }
        return null;
    }

    /**
     * Reads back from the preferences just committed, so it must run after the property loop.
     * RDVR_URL feeds both the remote-control URL and the feedback URL, and URL_PROXY is set both
     * on the application and on the environment.
     */
    private void setNewConfigValuesFromBootStrap(){

        FiOSEnvironment env = FiosTVApplication.getAppInstance().getFiosEnvironment();
        FiosTVApplication.m_wtnRemoteControl =  CommonUtils.getBootStrapPropertyValue(context, "RDVR_URL");
        MsvLog.i("FiosTV", String.format("Remote Control URL: %s" , FiosTVApplication.m_wtnRemoteControl));
        //AD service urls.
        env.setUrlDRMSrv(CommonUtils.getBootStrapPropertyValue(context, "AD_SVC_LIB") + "/Devicelist?");
        env.setUrlSearch(CommonUtils.getBootStrapPropertyValue(context, "SEARCH_BASE_URL"));
        env.setUrlFeedback(CommonUtils.getBootStrapPropertyValue(context, "RDVR_URL"));
        // The secure media server URL comes from the DRM registration property when live TV DRM is
        // enabled, and from the plain HLS one otherwise.
        if(CommonUtils.isLiveTVdrmEnable()){
            FiOSEnvironment.SECURE_MEDIA_SERVER_URL =  CommonUtils.getBootStrapPropertyValue(context, "HLS_DRM_REGISTER_URL");
        }else {
            FiOSEnvironment.SECURE_MEDIA_SERVER_URL =  CommonUtils.getBootStrapPropertyValue(context, "HLS_REGISTER_URL");
        }

        FiosTVApplication.setConfigUrlProxy(CommonUtils.getBootStrapPropertyValue(context, "URL_PROXY"));
        FiosTVApplication.setConfigNetworkTimeout(CommonUtils.getBootStrapPropertyValue(context, "IPG_NETWORK_TIMEOUT"));
        env.setProxyUrl(CommonUtils.getBootStrapPropertyValue(context, "URL_PROXY"));


    }
}
