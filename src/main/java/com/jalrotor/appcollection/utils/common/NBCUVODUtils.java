/*
 * Builds ad and measurement request URLs by replacing $-placeholders with user, device and content
 * values. getNBCUAdditionalParamURL does the substitution, drawing on the private helpers and on
 * getSiteSectionId, which reads the application's ssiMap. initializeGoogleAdId fills the shared
 * googleAdId on a background thread. Until that succeeds, and whenever AppUtils.isKindleTablet is
 * true, the advertising helpers fall back to the Android ID. initializeGoogleAdId therefore has to
 * finish before URLs are built if the Google ID is to be used.
 */
package com.jalrotor.appcollection.utils.common;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.SiteSectionId;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.models.ContentDetail;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NBCUVODUtils {


    private static final String TAG = NBCUVODUtils.class.getSimpleName();
    private static String googleAdId = null;

    /**
     * Returned by getNBCUAdditionalParamURL in place of a URL, so callers must compare the result
     * against it before using it as a URL.
     */
    public static final String ERR_NO_SSID = "FM0008";
    public static final int ERR_NO_SSID_CODE = 8;

    /**
     * Each substitution replaces every occurrence of its placeholder. A placeholder with no value
     * chosen stays in the URL, for example $site_section_id when mContentdetail is null.
     * Non-market builds append the saved debug parameters after an ampersand.
     */
    public static String getNBCUAdditionalParamURL(ContentDetail mContentdetail, String url){
        // placeholders are looked up in the original URL, replacements go into paramUrl
        String paramUrl = url;
        if(url.contains("$user_id")){
            paramUrl = paramUrl.replace("$user_id", getUserId());
        }
        if(url.contains("$site_section_id")){
            //This is used for VOD only
            if( mContentdetail != null ) {
                String siteSectionIdVal = getSiteSectionId(mContentdetail.getPid());
                // An empty site section ID aborts the whole build and returns ERR_NO_SSID,
                // skipping all later substitutions and the debug parameters.
                if(TextUtils.isEmpty(siteSectionIdVal)){ // Console if SSI is empty.
                    return ERR_NO_SSID;
                } else {
                    paramUrl = paramUrl.replace("$site_section_id", siteSectionIdVal);
                }
            }
        }
        if(url.contains("$nielsen_device_group")){
            paramUrl = paramUrl.replace("$nielsen_device_group", getNielsenDeviceGroupId());
        }
        // $advertising_id_value must be replaced before $advertising_id, which is its prefix. In
        // the other order it would become the ID parameter name followed by _value. After this
        // step no such text remains, so the next replace changes nothing unless $advertising_id
        // also appears alone.
        if(url.contains("$advertising_id_value")){
            paramUrl = paramUrl.replace("$advertising_id_value", getAdvertisingIDValue());
        }
        if(url.contains("$advertising_id")){
            paramUrl = paramUrl.replace("$advertising_id", getAdvertisingID());
        }
        if(url.contains("$comscore_platform")){
            paramUrl = paramUrl.replace("$comscore_platform", "Android" );
        }
        if(url.contains("$comscore_device")){
            paramUrl = paramUrl.replace("$comscore_device",  getComscoreDeviceValue());
        }
        // These version pairs are removed exactly as written, including their trailing ampersand.
        if(url.contains("vodv=2&v=2&")){
            paramUrl = paramUrl.replace("vodv=2&v=2&", "");
        }
        if(url.contains("vodv=4&v=2&")){
            paramUrl = paramUrl.replace("vodv=4&v=2&", "");
        }
        // isMarketBuild is a string resource parsed with Boolean.valueOf, so only "true", ignoring
        // case, counts as a market build.
        if(!Boolean.valueOf( FiosTVApplication.getAppContext().getResources().getString(R.string.isMarketBuild))){
            FiosPrefManager prefs = FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext());
            String debugValue = prefs.getNBCUDebugParams();
            if(!TextUtils.isEmpty(debugValue)){
                paramUrl += "&" + debugValue;
            }
        }
        return paramUrl;

    }

    /**
     * URL-encodes the device model, so "Model X 2" becomes "Model+X+2". An encoding failure leaves
     * an empty string.
     */
    private static String getComscoreDeviceValue() {
        String device_model_nbvalue = "";
        try {
            device_model_nbvalue = URLEncoder.encode( Build.MODEL, "UTF-8" );
        } catch (UnsupportedEncodingException e) {
            MsvLog.d( TAG, e.getMessage() );
        }
        return device_model_nbvalue;
    }

    /**
     * Returns the parameter name, not the value. It uses the same test as getAdvertisingIDValue so
     * the name matches the kind of ID sent: the Google name appears only when a Google ID is
     * cached.
     */
    private static String getAdvertisingID() {
        String androidID = "_fw_did_android_id";
        if(AppUtils.isKindleTablet(FiosTVApplication.getAppContext())){
            return androidID;
        }else{
            String google_Ad_id = getGoogleAdID();
            if(TextUtils.isEmpty(google_Ad_id)){
                return androidID;
            } else {
                return "_fw_did_google_advertising_id";
            }
        }
    }

    private static String getAdvertisingIDValue() {
        if(AppUtils.isKindleTablet(FiosTVApplication.getAppContext())){
            return getAndroidId();
        }else{
            String google_Ad_id = getGoogleAdID();
            if(TextUtils.isEmpty(google_Ad_id)){
                return getAndroidId();
            } else {
                return google_Ad_id;
            }
        }
    }

    /**
     * Tablets report TAB and every other device reports PHN.
     */
    private static String getNielsenDeviceGroupId() {
        if(AppUtils.isTabletDevice(FiosTVApplication.getAppContext())){
            return "TAB";
        } else {
            return "PHN";
        }
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and may not run on the main thread, hence
     * the new thread. On any exception googleAdId keeps its previous value, which is null if it
     * was never set.
     */
    public static void initializeGoogleAdId(){

        if(AppUtils.isKindleTablet(FiosTVApplication.getAppContext())){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                MsvLog.i(TAG, "Google Advertising ID method called");
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(FiosTVApplication.getAppContext());
                    googleAdId = adInfo.getId();
                } catch (IllegalStateException e) {
                    MsvLog.d(TAG,"IllegalStateException : "+ e);
                } catch (GooglePlayServicesRepairableException e) {
                    MsvLog.d(TAG,"GooglePlayServicesRepairableException : "+ e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    MsvLog.d(TAG,"GooglePlayServicesNotAvailableException : "+ e);
                } catch (IOException e) {
                    MsvLog.d(TAG,"IOException : "+ e);
                } catch (Exception e) {
                    MsvLog.d(TAG,"Exception : "+ e);
                }
                MsvLog.i(TAG, "Google Advertising ID "+googleAdId);
            }
        }).start();
    }

    private static String getUserId() {
        return FiosTVApplication.GetMsvAppData().getUserName();
    }

    private static String getAndroidId() {
        String strAndroidId = Settings.Secure.getString(FiosTVApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        MsvLog.i(TAG, "Device ANDROID_ID " + strAndroidId);
        return strAndroidId;
    }

    public static String getGoogleAdID(){
        return googleAdId;
    }

    /**
     * Looks up contentId in the application's ssiMap and URL-encodes the tablet or phone ID
     * according to the device type. An unknown contentId or an encoding failure gives an empty
     * string, which getNBCUAdditionalParamURL treats as missing.
     */
    public static String getSiteSectionId(String contentId) {

        SiteSectionId siteSectionIdObject = FiosTVApplication.getInstance().ssiMap.get(contentId);
        if (siteSectionIdObject != null) {
            boolean isTablet = AppUtils.isTabletDevice(FiosTVApplication.getAppContext());
            String siteSectionIdStr = "";
            if (isTablet) {
                try {
                    siteSectionIdStr = URLEncoder.encode(siteSectionIdObject.getTabletSiteSectionId(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    MsvLog.d(TAG, e.getMessage());
                }
            } else {
                try {
                    siteSectionIdStr = URLEncoder.encode(siteSectionIdObject.getPhoneSiteSectionId(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    MsvLog.d(TAG, e.getMessage());
                }
            }
            return siteSectionIdStr;
        }
        return "";
    }
}
