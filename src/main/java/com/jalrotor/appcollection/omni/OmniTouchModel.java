/*
 * Holds one analytics event as strings, together with the query keys and fixed values used to send
 * it. The constructor fills the identity fields from app data, the device UUID and resources, and
 * picks the dev or prod channel URL. Callers then set event fields through chained setters, and
 * may call setUserData for region and customer type. OmniTouchManager leaves out any field that is
 * null or empty when it builds the query.
 */
package com.jalrotor.appcollection.omni;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DeviceUuidFactory;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;

import java.util.UUID;

public class OmniTouchModel {
    private static final String TAG = OmniTouchModel.class.getSimpleName();
    /**
     * Instance constants that OmniTouchManager reads through a model object to name query
     * parameters; they are sent exactly as written, case included.
     */
    public final String KEY_APP_NAME = "appName";
    public final String KEY_INTENT_CATEGORY = "IntentCategory";
    public final String KEY_INTENT = "Intent";
    public final String KEY_INTENT_OUTCOME = "IntentOutcome";
    public final String KEY_GSID = "GSID";
    public final String KEY_SESSION_ID = "SessionID";
    public final String KEY_CUST_TYPE = "CustType";
    public final String KEY_USER_ID = "USERID";
    public final String KEY_DEVICE_ID = "DEVICEID";
    public final String KEY_REGION_ID = "REGIONID";
    public final String KEY_FUNC_CAT = "FuncCat";
    public final String KEY_ERROR_CODE = "ErrorCode";
    public final String KEY_ERROR_TEXT = "ErrorText";
    private String mAppName;
    //Intent category
    public static final String VALUE_INTENT_CAT_AUTHENTICATION = "AUTHENTICATION";
    public static final String VALUE_INTENT_CAT_USAGE = "USAGE";
    //Intent
    public static final String VALUE_INTENT_SSO_LOGIN = "SSO_LOGIN";
    public static final String VALUE_INTENT_SSO_LOGOUT = "SSO_LOGOUT";
    public static final String VALUE_INTENT_STREAMING_LIVE = "STREAMINGLIVE";
    public static final String VALUE_INTENT_STREAMING_VOD = "STREAMINGVOD";
    //Intent out come
    public static final String VALUE_INTENT_OUTCOME_SUCCESS = "SUCCESS";
    public static final String VALUE_INTENT_OUTCOME_FAILURE = "FAILURE";
    private String mIntentCategory;
    private String mIntent;
    private String mIntentOutcome;
    private String mGSID;
    private String mSessionID;
    //Cust Type
    public static final String VALUE_CUST_NEW = "NEW";
    public static final String VALUE_CUST_EXISTING = "EXISTING";
    private String mCustType;
    private String mUserID;
    private String mDeviceID;
    private String mRegionID;
    //Func Cat
    public static final String VALUE_FUN_CAT_STEP1 = "STEP1";
    public static final String VALUE_FUN_CAT_STEP2 = "STEP2";
    public static final String VALUE_FUN_CAT_SSO_LOGOUT = "SSO_LOGOUT";
    private String mFuncCat;
    private String mErrorCode;
    private String mErrorText;
    /**
     *  Omni channel URL, read from the bootstrap properties (prod or dev).
     */
    private String mChannelUrl;

    public OmniTouchModel(Context context) {
        // The app name comes from a string resource, so it is present on every event.
        mAppName = context.getString(R.string.hydra_app_name_val);

        MSVAppData msvAppData = FiosTVApplication.GetMsvAppData();
        if (msvAppData != null) {
            // GSID and DEVICEID both take the app data's device ID, so they carry the same value.
            // Without app data, these and the user ID stay null and are not sent.
            mGSID = msvAppData.getDeviceID();
            mUserID = msvAppData.getUserName();
            mDeviceID = msvAppData.getDeviceID();
        }
        UUID uuid = DeviceUuidFactory.getDeviceUuid();
        if (uuid != null) {
            // SessionID is taken from DeviceUuidFactory rather than generated per event; a null
            // UUID leaves it unset.
            mSessionID = uuid.toString();
        }
        // Boolean.valueOf gives true only for "true", ignoring case, so any other resource value,
        // such as "yes", selects the dev URL.
        boolean isMarketBuild = Boolean.valueOf(context.getResources().getString(R.string.isMarketBuild));
        mChannelUrl = !isMarketBuild ?
                CommonUtils.getBootStrapPropertyValue(context, "OMNITOUCH_DEV_URL") : CommonUtils.getBootStrapPropertyValue(context, "OMNITOUCH_PROD_URL");
    }

    public String getChannelUrl() {
        return mChannelUrl;
    }

    public OmniTouchModel setUserData() {
        // Region comes from the session's activation and is sent only for events that call this
        // method.
        mRegionID = Session.getActivation().getEpgRegion();

        try {
            long errorCode = Session.getHydraActivationStatusCode();

            // Status 0 marks an existing customer. A nonzero status counts as new only in the
            // pending-install case, and any other status or an exception leaves CustType null, so
            // it is not sent.
            if (errorCode == 0) {
                mCustType = VALUE_CUST_EXISTING;
            } else {
                if (Session.isERR_ACCOUNT_PENDING_INSTALL_20()) {
                    mCustType = VALUE_CUST_NEW;
                } else {
                    mCustType = null;
                }
            }
        } catch (Exception e) {
            MsvLog.d(TAG, e.getMessage());
            mCustType = null;
        }

        return this;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getIntentCategory() {
        return mIntentCategory;
    }

    public OmniTouchModel setIntentCategory(String intentCategory) {
        mIntentCategory = intentCategory;
        return this;
    }

    public String getIntent() {
        return mIntent;
    }

    public OmniTouchModel setIntent(String intent) {
        mIntent = intent;
        return this;
    }

    public String getIntentOutcome() {
        return mIntentOutcome;
    }

    public OmniTouchModel setIntentOutcome(String intentOutcome) {
        mIntentOutcome = intentOutcome;
        return this;
    }

    public String getGSID() {
        return mGSID;
    }

    public String getCustType() {
        return mCustType;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getRegionID() { return mRegionID; }

    public String getFuncCat() {
        return mFuncCat;
    }

    public OmniTouchModel setFuncCat(String funcCat) {
        this.mFuncCat = funcCat;
        return this;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public OmniTouchModel setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
        return this;
    }

    public String getErrorText() {
        return mErrorText;
    }

    public OmniTouchModel setErrorText(String errorText) {
        this.mErrorText = errorText;
        return this;
    }

    public String getSessionID() {
        return mSessionID;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained and is called as a separate
     * statement.
     */
    public void setUserId(String userId) {
        this.mUserID = userId;
    }
}
