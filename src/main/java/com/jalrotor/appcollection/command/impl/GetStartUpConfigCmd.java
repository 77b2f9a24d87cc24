/*
 * Fetches the startup configuration JSON from the environment's startup config URL and copies
 * every property in it into the bootstrap shared preferences as string pairs. execute does the
 * download, the unwrapping of the "root" object, the Gson mapping and the preference write on an
 * RxJava io thread. It then delivers the Boolean result on the Android main thread to a
 * CommandDisposableObserver bound to this command. The parsed property groups are held in a field
 * that execute sets and saveDataIntoPreferences reads, so the save has to come after the parse.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.SharedPreferences;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.mm.msv.data.DeviceConfigJSONDetails;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.util.CommandDisposableObserver;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class GetStartUpConfigCmd extends Command {

    private List<DeviceConfigJSONDetails.PropertyGroup> devicePropertyList;

    private long startTimeStartUpConfig;
    /**
     * Starts at "-1" and becomes "0" only once the response has been parsed and mapped, so callers
     * can tell a completed parse from one that never got that far.
     */
    private String statusCode = "-1";

    public GetStartUpConfigCmd(CommandListener listener) {
        super(listener);
    }

    @Override
    public void execute() {

        final String startUpConfigJSONURL = FiOSEnvironment.getInstance(FiosTVApplication.getAppContext()).getStartupConfigUrl();
        startTimeStartUpConfig = System.currentTimeMillis();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                BaseRequester baseRequester = new BaseRequester();
                // Any exception from the request, the JSON parse or a missing "root" key leaves
                // call, and Observable.fromCallable passes it to the observer as an error instead
                // of emitting true.
                String result = baseRequester.get(HttpUrl.parse(startUpConfigJSONURL));
                JSONObject jObj = new JSONObject(result).getJSONObject("root");
                DeviceConfigJSONDetails jsonDetails = new Gson().fromJson(jObj.toString(), DeviceConfigJSONDetails.class);
                devicePropertyList = jsonDetails.getPropertyGroup();
                statusCode = "0";
                saveDataIntoPreferences();
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CommandDisposableObserver<>(this));

    }

    public String getStatusCode() {
        return statusCode;
    }

    public void saveDataIntoPreferences() {
        try {
            SharedPreferences.Editor edtr = CommonUtils.getBootStrapPrefsFile(FiosTVApplication.getAppContext()).edit();

            for (DeviceConfigJSONDetails.PropertyGroup propertyGroup : devicePropertyList) {
                for (DeviceConfigJSONDetails.PropertyGroup.Property property : propertyGroup.getProperty()) {
                    // Each property becomes one string entry keyed by its ID, so a later property
                    // with the same ID overwrites the earlier one in this editor.
                    edtr.putString(property.getPropertyID(), property.getPropertyValue());
                }

            }
            // commit writes synchronously; when reached from call, this happens on the io thread
            // rather than the main thread.
            edtr.commit();
        } catch (Exception e) {
            MsvLog.d("FiosTV", e.getMessage());
            // Failures here, including a null property list, are caught and reported through
            // notifyError rather than thrown, so call still returns true afterwards.
            notifyError(e);
        }
    }
}
