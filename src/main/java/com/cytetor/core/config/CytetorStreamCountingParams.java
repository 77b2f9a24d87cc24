/*
 * Holds the base URL, app id and account id from an environment's stream_counting object. Each is
 * an empty string when its key is absent, and the setters replace them without checks.
 */
package com.cytetor.core.config;

import org.json.JSONObject;

public class CytetorStreamCountingParams
{
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the setters.
     */
    String mBaseUrl;
    String mAppId;
    String mAccountId;

    public CytetorStreamCountingParams( JSONObject jo )
    {
        mBaseUrl = jo.optString( "base_url" );
        mAppId = jo.optString( "app_id" );
        mAccountId = jo.optString( "account_id" );
    }

    public String getBaseUrl()
    {
        return mBaseUrl;
    }

    public void setBaseUrl( String _baseUrl )
    {
        mBaseUrl = _baseUrl;
    }

    public String getAppId()
    {
        return mAppId;
    }

    public void setAppId( String _appId )
    {
        mAppId = _appId;
    }

    public String getAccountId()
    {
        return mAccountId;
    }

    public void setAccountId( String _accountId )
    {
        mAccountId = _accountId;
    }
}
