/*
 * Reads the metering switch from bootstrap properties and picks production or test app ID and
 * sfcode strings from resources by the isMarketBuild flag. mAppContext is captured once when the
 * class loads, so the application context must exist before any of these methods is first used.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class NielsenUtils {

    private static final String TAG = NielsenUtils.class.getSimpleName();

    public static final String KEY_CHANNEL_NAME = "channelName";

    private static final Context mAppContext = FiosTVApplication.getAppContext();

    public static boolean isNielsenEnabled() {

        String outVal = CommonUtils.getBootStrapPropertyValue(mAppContext, "NIELSEN_METERING_3_6");
        // Only the value "1", ignoring case, enables metering; a missing value, "0" or "true" all
        // disable it.
        if ((null != outVal) && (outVal.equalsIgnoreCase("1"))) {
            MsvLog.i(TAG, "Nielsen  is  ENABLED**************************");
            return true;
        } else {
            MsvLog.i(TAG, "Nielsen  is  DISABLED..........................................");
            return false;
        }

    }

    public static String getNeilsenAppId() {
        // Boolean.valueOf is true only for "true", ignoring case, and any other value selects the
        // test resources.
        boolean isProductionBuild = Boolean.valueOf(mAppContext.getString(R.string.isMarketBuild));
        if (isProductionBuild) {
            return mAppContext.getString(R.string.neilsen_appid_prod);
        } else {
            return mAppContext.getString(R.string.neilsen_appid_test);
        }
    }

    public static String getNeilsenSfCode() {
        boolean isProductionBuild = Boolean.valueOf(mAppContext.getString(R.string.isMarketBuild));
        if (isProductionBuild) {
            return mAppContext.getString(R.string.neilsen_sfcode_prod);
        } else {
            return mAppContext.getString(R.string.neilsen_sfcode_test);
        }
    }

}
