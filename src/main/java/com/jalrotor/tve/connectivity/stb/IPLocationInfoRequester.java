/*
 * Asks a geo-location endpoint whether the current network location may stream, and records the
 * answer as a status code on the VmsBlackboard. newInstance builds the requester and stores it as
 * the shared instance that getInstance returns. Callers set the WAN IP and token before calling
 * resolveVmsIPLocationInfoData, which posts a signed form and then checks the response's SToken
 * header against a locally computed hash before trusting the body. A missing URL, a null response
 * or a missing header all fall back to status code 1.
 */
package com.jalrotor.tve.connectivity.stb;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.VmsIPLocationInfoData;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.SessionComponent;
import com.google.gson.Gson;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import java.util.LinkedHashMap;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class IPLocationInfoRequester extends BaseRequester implements SessionComponent {
    private static IPLocationInfoRequester instance;
    private static final String TAG = BaseRequester.class.getName();
    private final VmsBlackboard vmsBlackboard;
    private String vzToken;
    private String wanIp;
    private final String deviceId;
    private String mUri;
    protected LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<>();
    private final Context context;
    private String transId = null;


    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    private IPLocationInfoRequester(VmsBlackboard vmsBlackboard, final String deviceId) {
        this.vmsBlackboard = vmsBlackboard;
        this.deviceId = deviceId;
        this.context = FiosTVApplication.getInstance();
    }

    /**
     * Each call replaces the shared instance, so getInstance returns the most recently built
     * requester, or null before the first call.
     */
    public static IPLocationInfoRequester newInstance(VmsBlackboard vmsBlackboard, final String deviceId) {
        instance = new IPLocationInfoRequester(vmsBlackboard, deviceId);
        return instance;
    }

    public static IPLocationInfoRequester getInstance() {
        return instance;
    }

    public void resolveVmsIPLocationInfoData() throws FiOSServiceException {
        String url;
        url = Session.getConfig("GEO_LOCATION_URL");
        if (url == null) {
            vmsBlackboard.setIsStreamableStatusCode("1");
            return;
        }
        String content = FiOSURLComposer.generateNameValuePairString(getNamevaluePairs());
        final Response response = postFormUrlEncodedForResponse(HttpUrl.parse(url), content);
        processResponse(response);
    }

    private LinkedHashMap<String, Object> getNamevaluePairs(){
        // The map is reused across calls, so it is cleared first. LinkedHashMap keeps insertion
        // order, which fixes the order of the encoded string.
        nameValuePairs.clear();
        nameValuePairs.put("DeviceId", deviceId);
        nameValuePairs.put("devicetype", ApiConfig.getDeviceType(context));
        nameValuePairs.put("transid", deviceId);
        nameValuePairs.put("wanip", getWanIp());
        // The token is computed over the four pairs already in the map, so moving this line or
        // adding pairs above it changes what is signed. The vztoken pair, added afterwards, is not
        // covered.
        nameValuePairs.put("token", CommonUtils.generateHydraToken(FiosTVApplication.getAppContext(), FiOSURLComposer.generateNameValuePairString(nameValuePairs)));
        nameValuePairs.put("vztoken", getVzToken());
        return nameValuePairs;
    }

    private void processResponse(final Response response) throws FiOSServiceException {
        String sToken;
        String isStreamableStatusCode = "";
        VmsIPLocationInfoData vmsIPLocationInfoData = null;
        String calculatedToken;

        if (response != null) {
            try {
                // A body that is not valid JSON is logged and leaves the parsed data null, which
                // then makes the expected hash use 0 as the streamable value.
                final JSONObject jsonResponse = new JSONObject(getBodyString(response));
                final Gson gson = new Gson();
                vmsIPLocationInfoData = gson.fromJson(jsonResponse.toString(), VmsIPLocationInfoData.class);
            } catch (final JSONException je) {
                MsvLog.e("GetIPLocationInfoCommand", je);
            }
            if (!StringUtils.isEmpty(response.header("SToken"))) {
                sToken = response.header("SToken");
                String sToken_token = (vmsIPLocationInfoData != null ? vmsIPLocationInfoData.getIsStreamableIP() : "0") + CommonUtils.getDeviceID(context);
                // For example, with streamable value 1 and device ID D, the hashed string is
                // device type, device ID, and the environment's consumer token and secret joined
                // by |, followed by |1D.
                calculatedToken = CommonUtils.getSHA256String(ApiConfig.getDeviceType(context) + "|" + CommonUtils.getDeviceID(context) + "|" + FiosTVApplication.getInstance().getFiosEnvironment().getHydraDeviceConsumerToken() + "|" + FiosTVApplication.getInstance().getFiosEnvironment().getHydraDeviceConsumerSecret()+ "|" + sToken_token);
                // Only a matching hash makes the body's streamable value the status; a mismatch
                // stores an empty string instead of the fallback 1.
                if (sToken.equals(calculatedToken)) {
                    isStreamableStatusCode = vmsIPLocationInfoData != null ? vmsIPLocationInfoData.getIsStreamableIP() : "";
                }
                VmsBlackboard.getInstance().setIsStreamableStatusCode(isStreamableStatusCode);
                return;
            }
        }
        vmsBlackboard.setIsStreamableStatusCode("1");
    }

    @Override
    public void reset() {
        setVzToken(null);
    }

    public String getVzToken() {
        return vzToken;
    }

    public void setVzToken(String vzToken) {
        this.vzToken = vzToken;
    }

    public String getWanIp() {
        return wanIp;
    }

    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }
}
