package com.cytetor.core.config;

import org.json.JSONObject;

/**
 * Logo addresses of one platform's branding; a missing key reads as "".
 */
public class CytetorBranding
{
    private final String mLogoNavBar;
    private final String mLogoLogin;

    public CytetorBranding(JSONObject jo) {
        mLogoNavBar = jo.optString("logo_nav_bar");
        mLogoLogin = jo.optString("logo_login");
    }

    public String getLogoNavBar() {
        return mLogoNavBar;
    }

    public String getLogoLogin() {
        return mLogoLogin;
    }
}
