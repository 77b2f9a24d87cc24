/*
 * Queries a platform-info endpoint once per set-top box to learn its software release, and marks
 * each box in the VmsBlackboard as APR3 or not. A box counts only if the reply has status code 0,
 * its release is at least 3.0 and the bootstrap config enables the quantum flow. The Observable
 * form emits one Boolean per box and stops with an error on the first failure. The blocking form
 * skips non-DVR boxes, logs per-box parse failures and returns whether any box qualified. Both
 * build their signed query through getNamevaluePairs, using the device ID fixed at construction.
 */
package com.jalrotor.tve.connectivity.stb;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.VMSPlatformInformationData;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.google.gson.Gson;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class VMSPlatformInfoRequester extends BaseRequester {
    private static VMSPlatformInfoRequester instance;

    private final String deviceId;

    private VMSPlatformInfoRequester(String deviceId) {
        this.deviceId = deviceId;
    }

    public Observable<Boolean> getVMSPlatformInfoObservable(List<SettopBox> settopBoxList) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // A null or empty list completes without emitting, so subscribers see no values
                // rather than a false.
                if (settopBoxList == null || settopBoxList.size() == 0) {
                    emitter.onComplete();
                    return;
                }

                // The try wraps the whole loop, so one failing box ends the stream through onError
                // and the remaining boxes are not queried.
                try {
                    final String url = Session.getConfigProperties().getVmsPlatformUrl();
                    for (SettopBox settopBox : settopBoxList) {
                        String fullUrl = url + "?" + FiOSURLComposer.generateNameValuePairString(getNamevaluePairs(settopBox));
                        final String json = get(HttpUrl.parse(fullUrl));

                        JSONObject jSONObject = null;

                        jSONObject = new JSONObject(json);

                        if (jSONObject.get("statuscode").toString().equalsIgnoreCase("0")) {
                            String data = jSONObject.get("data").toString();
                            Gson gson = new Gson();
                            final VMSPlatformInformationData vmsPlatformInformationData = gson.fromJson(data, VMSPlatformInformationData.class);
                            if (vmsPlatformInformationData.getRelease() >= 3.0) {
                                // With the flag off, a qualifying box emits false and its
                                // blackboard entry is left untouched rather than set to false.
                                if (Session.getConfigProperties().isQuantumFlowEnabledFromBootstrap()) {
                                    VmsBlackboard.getInstance().setIsAPR3(settopBox.getStbId(), true);
                                    StreamPortal.setIsAppAPR3(true);
                                    VmsBlackboard.getInstance().setBoxBuildVersion("" + vmsPlatformInformationData.getRelease());
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                            } else {
                                VmsBlackboard.getInstance().setIsAPR3(settopBox.getStbId(), false);
                                emitter.onNext(false);
                            }
                        } else {
                            setAPR3StatusAsFalse(settopBox);
                            emitter.onNext(false);
                        }
                    }

                } catch (Exception e) {
                    emitter.onError(e);
                }

                emitter.onComplete();
            }
        });

    }

    public boolean getVMSPlatformInfo(final List<SettopBox> settopBoxList) throws FiOSServiceException {
        //request VMSPlatformInfoData by StbID one by one
        boolean isQuantumAvailable = false;
        // Returns false without touching the blackboard when there are no boxes.
        if (settopBoxList == null || settopBoxList.size() == 0) {
            return isQuantumAvailable;
        }

        final String url = Session.getConfigProperties().getVmsPlatformUrl();

        // Locking the list stops other code that synchronizes on the same list from changing it
        // during the loop.
        synchronized (settopBoxList){
            for(SettopBox settopBox:settopBoxList){
                if(!settopBox.getDVREnabled()){
                    continue;
                }
                // The request sits outside the try, so a failing call leaves the method with its
                // exception, while a bad reply is only logged and the loop moves to the next box.
                final String json = get(HttpUrl.parse(url + "?" + FiOSURLComposer.generateNameValuePairString(getNamevaluePairs(settopBox))));
                JSONObject jSONObject = null;
                try {
                    jSONObject  = new JSONObject(json);

                    if (jSONObject.get("statuscode").toString().equalsIgnoreCase("0")) {
                        String data = jSONObject.get("data").toString();
                        Gson gson = new Gson();
                        final VMSPlatformInformationData vmsPlatformInformationData = gson.fromJson(data, VMSPlatformInformationData.class);
                        // For example, for boxes at release 2.5 and 3.1 with the flag on, the
                        // first is marked false and the second true, its release is stored as the
                        // build version, and the method returns true.
                        if (vmsPlatformInformationData.getRelease() >= 3.0) {
                            if(Session.getConfigProperties().isQuantumFlowEnabledFromBootstrap()){
                                VmsBlackboard.getInstance().setIsAPR3(settopBox.getStbId(), true);
                                StreamPortal.setIsAppAPR3(true);
                                VmsBlackboard.getInstance().setBoxBuildVersion(""+vmsPlatformInformationData.getRelease());
                                isQuantumAvailable = true;
                            }
                        } else {
                            VmsBlackboard.getInstance().setIsAPR3(settopBox.getStbId(), false);
                        }
                    } else {
                        setAPR3StatusAsFalse(settopBox);
                    }
                } catch (Exception e) {
                    MsvLog.e(TAG, e);
                }
            }
        }

        return isQuantumAvailable;
    }

    /**
     * A new map per box keeps the signing input free of earlier boxes' values. LinkedHashMap keeps
     * insertion order, so the Token, computed over the four pairs above it, is appended last.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs(SettopBox stb){
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        nameValuePairs.put("devicetype", FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal());
        nameValuePairs.put("deviceid", deviceId);
        nameValuePairs.put("platformdevid", stb.getStbId());
        nameValuePairs.put("platformdevtype", "KreaTV");
        nameValuePairs.put("Token", CommonUtils.generateHydraToken(FiosTVApplication.getAppContext(), FiOSURLComposer.generateNameValuePairString(nameValuePairs)));
        return nameValuePairs;
    }

    /**
     * Handles a null box: it is only logged, with an empty ID in the message.
     */
    private void setAPR3StatusAsFalse(SettopBox settopBox) {
        if(settopBox != null){
            VmsBlackboard.getInstance().setIsAPR3(settopBox.getStbId(), false);
        }
        MsvLog.prodLogging("INFO-CMD", "Not a APR-3 Box:"+(settopBox != null ? settopBox.getStbId(): ""));
    }

    /**
     * Each call replaces the shared instance returned by getInstance.
     */
    public static VMSPlatformInfoRequester newInstance(final String deviceId) {
        instance = new VMSPlatformInfoRequester(deviceId);
        return instance;
    }

    public static VMSPlatformInfoRequester getInstance() {
        return instance;
    }
}
