/*
 * Shared string keys and codes for the activation requests: request parameter names, bootstrap
 * property keys, and status and error codes.
 */
package com.jalrotor.appcollection.instantactivation;

public interface InstantActivation {

    String FSID_LIST = "fsid";

    String BRANDING_LIST = "branding";

    String APPNAME = "appname";

    String BRAND ="brnd";

    String CHANNEL_NUM = "channelnumber";

    String ERR_CODE_ACTIVATION_FAILED = "FM0007";

    String ERR_CODE_ACTIVATION_SUCCESS = "FM0006";

    String ERR_CODE_ACTIVATION_REQUIRED = "FM0005";

    String ERR_CODE_ACTIVATION_REQUIRED_LINEAR = "FM0200";

    String ERR_CODE_CHANNEL_NOT_ACTIVATED = "FM0002";

    String REGION_ID = "regionid";
    String DEVICE_ID = "deviceid";
    String DEVICE_TYPE_ID = "devicetypeid";
    /**
     * Bootstrap property key whose value is the base URL that both commands append their endpoint
     * path to.
     */
    String DEACTIVATED_LIST = "MOD_TV_DEACTIVATE_LIST";

    String SIG = "sig";

    String REACTIVATION_URL = "REACTIVATION_URL";

    String FLAG_ENABLE_MOD_TV = "ENABLE_MOD_TV_3_6_6";

    String CONST_ENABLE = "1";

    String MOD_TV_REFRESH_INERVAL = "MOD_TV_REFRESH_INERVAL";

    String FALLBACK_REFRESH_VALUE = "6";

    /**
     * Status code that the commands compare, ignoring case, against the parsed response to decide
     * success.
     */
    String SUCCESS = "MP0";

    String LAST_UPDATE_TIME = "last_update_time";
}
