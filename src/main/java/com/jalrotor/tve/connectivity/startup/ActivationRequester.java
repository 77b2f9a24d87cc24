/*
 * Activates the device by posting a form body to the activation URL from the session config
 * properties, then maps the JSON reply straight onto an Activation with Gson. getHttpUrlQuery
 * builds that body by adding device, app, locale, OS, user, region, token and transaction
 * parameters through OkHttp's URL builder and taking its encoded query, so every name and value is
 * percent-encoded. It reads the current session account, so that account and its activation must
 * already be set.
 */
package com.jalrotor.tve.connectivity.startup;

import android.os.Build;
import android.util.Log;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.SessionException;
import com.google.gson.Gson;

import javax.inject.Singleton;

import okhttp3.HttpUrl;

/**
 * Activates the client device with Hydra.
 */
@Singleton
public class ActivationRequester extends BaseRequester {
    public static final String TAG = Activation.class.getSimpleName();

    /**
     * The builder starts from the activation URL, so any query already on that URL is posted along
     * with the added parameters. Gson maps whichever reply fields match, and an empty reply yields
     * null.
     */
    public Activation activate() throws FiOSServiceException, SessionException {
        HttpUrl endpoint = HttpUrl.parse(Session.getConfigProperties().getActivationURL());
        final String payload = getHttpUrlQuery(endpoint);
        Log.v(TAG, String.format("activation parameters: %s",payload));
        final String response = postFormUrlEncoded(endpoint, payload);
        return new Gson().fromJson(response, Activation.class);
    }

    private String getHttpUrlQuery(HttpUrl endpoint) {
        HttpUrl.Builder builder = endpoint.newBuilder();
        FiOSEnvironment fiosEnvironment = FiOSEnvironment.getInstance(FiosTVApplication.getAppContext());
        builder.addQueryParameter(fiosEnvironment.getHydraDeviceIdStr(), DeviceIdentity.getId(FiosTVApplication.getAppContext()));
        builder.addQueryParameter(fiosEnvironment.getHydraDeviceTypeStr(), fiosEnvironment.getHydraDeviceTypeVal());
        builder.addQueryParameter(fiosEnvironment.getHydraDeviceAppVersionStr(), "3.7.8");
        builder.addQueryParameter(fiosEnvironment.getHydraDeviceLangStr(), fiosEnvironment.getHydraDeviceLangVal());
        builder.addQueryParameter(fiosEnvironment.getHydraDeviceCountryStr(), fiosEnvironment.getHydraDeviceCountryVal());
        builder.addQueryParameter(fiosEnvironment.getHydraAppNameStr(), fiosEnvironment.getHydraAppNameVal());
        builder.addQueryParameter(fiosEnvironment.getHydraOSVersionStr(), String.valueOf(Build.VERSION.SDK_INT));
        builder.addQueryParameter(fiosEnvironment.getHydraDeviceModelStr(), android.os.Build.MODEL);
        // These three lines need Session.getAccount() to be non-null, and the region id also needs
        // its activation; otherwise they throw NullPointerException.
        builder.addQueryParameter(fiosEnvironment.getHydraUserIdStr(), Session.getAccount().getUserId());
        builder.addQueryParameter(fiosEnvironment.getHydraRegionIDStr(), Session.getAccount().getActivation().getRegionId());
        builder.addQueryParameter(fiosEnvironment.getHydraFrontierUsiStr(), Session.getAccount().getUsi());
        builder.addQueryParameter(fiosEnvironment.getMobilityTokenStr(), CommonUtils.generateMobilityToken(FiosTVApplication.GetMsvAppData().getUserName()));
        builder.addQueryParameter(fiosEnvironment.getHydraTransStr(), CommonUtils.getUUIDString());
        // encodedQuery returns only the part after '?', already percent-encoded, which is the form
        // body that activate posts.
        return builder.build().encodedQuery();
    }
}
