/*
 * Holds provider settings for one of the EPG, companion or DVR sections of an environment, each
 * built from its own JSON object. The constructor copies every key into a string, using an empty
 * string when the key is absent. It also rewrites the image URL template so that String.format can
 * fill it. Getters return the stored values, and setters replace them without any conversion.
 */
package com.cytetor.core.config;

import org.json.JSONObject;

public class CytetorParams
{
    /**
     * A key the section lacks leaves an empty string here, not null.
     */
    private String mProvider;
    private String mQueryServer;
    private String mRoviMSOId;
    private String mAPIKey;
    private String mTribuneLineupId;
    private String mProductId;
    private String mHeadendId;
    private String mHeadendType;
    private String mAppId;
    private String mImageServerBaseUrl;
    private String mImageServerUrlParams;
    private String mGetRecordingsParam;

    /**
     * jo must be non-null. CytetorEnvironment calls this only after optJSONObject has returned an
     * object.
     */
    public CytetorParams(JSONObject jo) {
        super();

        mProvider = jo.optString("provider");
        mQueryServer = jo.optString("query_server");
        mRoviMSOId = jo.optString("rovi_mso_id");
        mAPIKey = jo.optString("api_key");
        mTribuneLineupId = jo.optString("tribune_lineup_id");
        mProductId = jo.optString("product_id");
        mHeadendId = jo.optString("headend_id");
        mHeadendType = jo.optString("headend_type");
        mAppId = jo.optString("app_id");
        mImageServerBaseUrl = jo.optString("image_server_base_url");
        // Converts "%@" placeholders into Java's "%s", so "w=%@&h=%@" becomes "w=%s&h=%s", ready
        // for String.format with two arguments. A missing key stays an empty string, since replace
        // finds nothing to change.
        mImageServerUrlParams = jo.optString("image_server_url_params").replace("%@", "%s");
        mGetRecordingsParam = jo.optString("get_recordings_param");
    }

     
    public String getProvider() {
        return mProvider;
    }

     
    public void setProvider(String value) {
        mProvider = value;
    }

     
    public String getQueryServer() {
        return mQueryServer;
    }

     
    public void setQueryServer(String value) {
        mQueryServer = value;
    }

     
    public String getRoviMSOId() {
        return mRoviMSOId;
    }

     
    public void setRoviMSOId(String value) {
        mRoviMSOId = value;
    }

     
    public String getAPIKey() {
        return mAPIKey;
    }

     
    public void setAPIKey(String value) {
        mAPIKey = value;
    }

     
    public String getTribuneLineupId() {
        return mTribuneLineupId;
    }

     
    public void setTribuneLineupId(String value) {
        mTribuneLineupId = value;
    }

     
    public String getProductId() {
        return mProductId;
    }

     
    public void setProductId(String value) {
        mProductId = value;
    }

     
    public String getHeadendId() {
        return mHeadendId;
    }

     
    public void setHeadendId(String value) {
        mHeadendId = value;
    }

     
    public String getHeadendType() {
        return mHeadendType;
    }

     
    public void setHeadendType(String value) {
        mHeadendType = value;
    }

     
    public String getAppId() {
        return mAppId;
    }

     
    public void setAppId(String value) {
        mAppId = value;
    }

     
    public String getImageServerBaseUrl() {
        return mImageServerBaseUrl;
    }

     
    public void setImageServerBaseUrl(String value) {
        mImageServerBaseUrl = value;
    }

     
    public String getImageServerUrlParams() {
        return mImageServerUrlParams;
    }

     
    /**
     * Stores the value as given. Unlike the constructor, this does not convert "%@".
     */
    public void setImageServerUrlParams(String value) {
        mImageServerUrlParams = value;
    }

     
    public String getGetRecordingsParam() {
        return mGetRecordingsParam;
    }

     
    public void setGetRecordingsParam(String value) {
        mGetRecordingsParam = value;
    }

}
