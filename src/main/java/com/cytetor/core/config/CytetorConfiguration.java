package com.cytetor.core.config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of the "configs" array: the client versions it is meant for and the environment it
 * describes. The source object is kept for callers that read keys directly.
 */
public class CytetorConfiguration
{
    private final JSONObject mJSONObject;
    private final ArrayList<String> mClientVersion;
    private final CytetorEnvironment mEnvironment;

    public CytetorConfiguration(JSONObject jo) {
        mJSONObject = jo;

        // A missing "client_version" array gives an empty list, which no version matches.
        mClientVersion = new ArrayList<String>();
        JSONArray versions = jo.optJSONArray("client_version");
        if (versions != null) {
            for (int i = 0; i < versions.length(); i++)
                mClientVersion.add(versions.optString(i));
        }

        JSONObject environment = jo.optJSONObject("environment");
        mEnvironment = (environment != null) ? new CytetorEnvironment(environment) : null;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public ArrayList<String> getClientVersion() {
        return mClientVersion;
    }

    public CytetorEnvironment getEnvironment() {
        return mEnvironment;
    }
}
