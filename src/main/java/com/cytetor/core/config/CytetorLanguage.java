/*
 * Describes one entry of a platform's languages array: its name, whether it is the default, and
 * two URLs for string resources. The constructor fills each field from its key, using an empty
 * string or false when the key is absent, and the setters overwrite fields without checks.
 */
package com.cytetor.core.config;

import org.json.JSONObject;

public class CytetorLanguage
{
    private String mName;
    private boolean mDefault;
    private String mSDKStringsURL;
    private String mRefAppStringsURL;

    /**
     * jo must be non-null. CytetorPlatform passes each array element here.
     */
    public CytetorLanguage(JSONObject jo) {
        super();

        mName = jo.optString("name");
        mDefault = jo.optBoolean("default");
        mSDKStringsURL = jo.optString("sdk_strings_url");
        mRefAppStringsURL = jo.optString("ref_app_strings_url");
    }

     
    public String getName() {
        return mName;
    }

     
    public void setName(String value) {
        mName = value;
    }

     
    public boolean isDefault() {
        return mDefault;
    }

     
    public void setDefault(boolean value) {
        mDefault = value;
    }

     
    public String getSDKStringsURL() {
        return mSDKStringsURL;
    }

     
    public void setSDKStringsURL(String value) {
        mSDKStringsURL = value;
    }

     
    public String getRefAppStringsURL() {
        return mRefAppStringsURL;
    }

     
    public void setRefAppStringsURL(String value) {
        mRefAppStringsURL = value;
    }

}
