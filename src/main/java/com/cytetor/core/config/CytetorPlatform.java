/*
 * Builds one platform's settings: a list of CytetorLanguage from the languages array, three
 * bitrate integers and optional branding. Each integer is 0 when its key is absent, and branding
 * stays null when its key is absent.
 */
package com.cytetor.core.config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CytetorPlatform
{
    private ArrayList<CytetorLanguage> mLanguages;
    private int mMaxBandwidth;
    private int mMinBandwidth;
    private int mStartBitrate;
    private CytetorBranding mBranding;

    public CytetorPlatform(JSONObject jo) {
        super();

        // The languages array must be present and hold only objects. optJSONArray returns null for
        // a missing key, and optJSONObject(i) returns null for a non-object element, and both
        // results are used without a null check.
        JSONArray languages = jo.optJSONArray("languages");
        mLanguages = new ArrayList<CytetorLanguage>();
        for (int i = 0; i < languages.length(); i++)
            mLanguages.add(new CytetorLanguage(languages.optJSONObject(i)));

        mMaxBandwidth = jo.optInt("max_bitrate");
        mMinBandwidth = jo.optInt("min_bitrate");
        mStartBitrate = jo.optInt("start_bitrate");

        JSONObject o = jo.optJSONObject("branding");
        if (o != null)
            mBranding = new CytetorBranding(o);
    }

     
    /**
     * Returns the stored list itself, so changes made by the caller alter this platform's
     * languages.
     */
    public ArrayList<CytetorLanguage> getLanguages() {
        return mLanguages;
    }

     
    public int getMaxBandwidth() {
        return mMaxBandwidth;
    }

     
    public int getMinBandwidth() {
        return mMinBandwidth;
    }

     
    public int getStartBitrate() {
        return mStartBitrate;
    }

     
    public CytetorBranding getBranding() {
        return mBranding;
    }

}
