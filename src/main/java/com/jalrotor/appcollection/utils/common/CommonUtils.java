package com.jalrotor.appcollection.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.livetv.LiveTVHydraManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.RecentWatchedDataManager;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.msv.detail.ProductDetailsActivity;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.msv.data.MsvUserProfile;
import com.jalrotor.appcollection.mm.msv.detail.ProductDetailsController;
import com.jalrotor.appcollection.service.EasService;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.fragment.DashBoardFragment.DashboardCardType;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.manager.download.AssetCheckInService;
import com.jalrotor.appcollection.vmsmob.service.LongPollingService;
import com.jalrotor.tve.global.session.PasswordEncrypter;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.models.SettopBox;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared helpers: bootstrap properties, user and session preferences, set-top-box time
 * and the guide's time slots, date and duration formats, tokens and hashes, network state,
 * dialogs and alarms.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /** Private file that GetBootStrapTask fills with every bootstrap property (id to value). */
    private static final String BOOTSTRAP_PREFS_FILE = "bootstrap.pref";

    // Keys in the app's preference file ("fiostv.pref", see FiosPrefManager).
    private static final String PREF_REGION_ID = "regionid";
    private static final String PREF_STB_LIST = "PREFS_KEY_STBLIST";
    private static final String PREF_SSO_USER_ID = "sso_userid";
    private static final String PREF_SSO_PASSWORD = "sso_password";
    private static final String PREF_LOGGED_OUT = "isLoggedOut";
    private static final String PREF_NEW_SESSION = "is_new_session";
    private static final String PREF_SSO_PWD_REQUIRED = "sso_pwd_required";
    private static final String PREF_LOW_PROFILE_DEVICE_CHECK = "low_profile_device_check";
    private static final String PREF_LIVE_TV_COUNTER = "liveTvStreamingCounter";
    private static final String PREF_DVR_RECORDING_COUNTER = "dvrRecordingCounter";
    private static final String PREF_FROM_LOGOUT = "is_from_logout";
    private static final String PREF_FROM_LOGOUT_SSO = "is_from_logout_sso";
    private static final String PREF_DASHBOARD_FETCH_TIME = "dashboard_fetch_time";
    private static final String PREF_DASHBOARD_FAV_FETCH_TIME = "dashboard_favorite_fetch_time";
    private static final String PREF_LAST_ALERT_SEQUENCE = "eas_last_alert_sequence";
    private static final String PREF_WATCH_NOW_LIST_GRID = "watch_now_list_grid_status";
    private static final String PREF_LIVE_TV_CATEGORY = "livetv_selected_category";
    private static final String PREF_LIVE_TV_SORT_BY = "livetv_selected_sort_by";
    private static final String PREF_LIVE_TV_HD_INDEX = "livetv_selected_hd_index";
    private static final String PREF_LIVE_TV_VIEW_INDEX = "livetv_selected_view_index";

    /** Request code of the alarm that starts the next EAS poll. */
    private static final int EAS_ALARM_REQUEST_CODE = 1001;

    private static final long HALF_HOUR_MILLIS = 30 * 60 * 1000L;

    /** Hour of the day that the guide's "prime time" filter jumps to. */
    private static final int PRIME_TIME_HOUR = 20;

    public enum ConnectionType {
        WIFI, MOBILE, NONE
    }

    /**
     * Key listener for dialogs: the search key is swallowed so that it cannot open search on top
     * of (and dismiss) the dialog.
     */
    public static final DialogInterface.OnKeyListener SearchKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        }
    };

    /** Sorts name/value pairs by name, so that signed parameter strings have a fixed order. */
    public static class NameValuePairsComparator implements Comparator<NameValuePair> {
        @Override
        public int compare(NameValuePair lhs, NameValuePair rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    /** The promotion configured in the bootstrap property PROMO_CONFIG (a JSON object). */
    public static class PromotionModel {
        private final boolean enable;
        private final String title;
        private final String url;

        PromotionModel(boolean enable, String title, String url) {
            this.enable = enable;
            this.title = title;
            this.url = url;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getTitle() {
            return title;
        }

        public String getURL() {
            return url;
        }
    }

    // In-memory state of the running app.
    private static String sLaunchFromValue = "";
    private static boolean sHdmiState = false;
    private static boolean sBrowseOfflineMode = false;
    private static boolean sAppWasInBackground = false;
    private static String sToken;
    private static HydraChannel sLastTvChannel;
    private static HydraChannel sRecentlyWatchedChannel;
    private static String sCurrentPlayingLiveTvChannelNum;
    private static List<HydraChannel> sSearchFilteredList;
    private static List<DashboardCardType> sDBList = new ArrayList<>();
    private static int sDBListCount;
    private static int sPlayerType;

    private static FiosPrefManager prefs() {
        return FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext());
    }

    // ---------------------------------------------------------------------------------------
    // Bootstrap properties
    // ---------------------------------------------------------------------------------------

    /** The file holding the bootstrap properties, keyed by property id. */
    public static SharedPreferences getBootStrapPrefsFile(Context context) {
        return context.getSharedPreferences(BOOTSTRAP_PREFS_FILE, Context.MODE_PRIVATE);
    }

    /** @return the bootstrap value of the property, or null when the bootstrap did not send it */
    public static String getBootStrapPropertyValue(Context context, String propertyId) {
        return getBootStrapPrefsFile(context).getString(propertyId, null);
    }

    /** @return true when the bootstrap holds a non-empty value for the property */
    public static boolean isPropertyIdPresentInBootStrap(String propertyId) {
        return !TextUtils.isEmpty(getBootStrapPropertyValue(FiosTVApplication.getAppContext(), propertyId));
    }

    private static boolean isBootStrapFlagOn(String propertyId) {
        String value = getBootStrapPropertyValue(FiosTVApplication.getAppContext(), propertyId);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static int getBootStrapIntValue(String propertyId, int defaultValue) {
        try {
            return Integer.parseInt(getBootStrapPropertyValue(FiosTVApplication.getAppContext(), propertyId).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isLiveTVdrmEnable() {
        return isBootStrapFlagOn("ENABLE_LIVETV_DRM");
    }

    public static boolean isConvivaEnabled(Context context) {
        String value = getBootStrapPropertyValue(context, "ENABLE_CONVIVA");
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean isServiceDeskFromBootstrapEnabled() {
        return isPropertyIdPresentInBootStrap("SERVICE_DESK_URL");
    }

    public static int getVMSMaxDownloads() {
        return getBootStrapIntValue("VMS_MAX_DOWNLOADS", 5);
    }

    /** @return the media server (VMS) stream resolution code of the low quality (732 kbps) */
    public static int getPlayerResolutionLow() {
        return 7;
    }

    /** @return the media server (VMS) stream resolution code of the medium quality (1464 kbps) */
    public static int getPlayerResolutionMedium() {
        return 4;
    }

    /** @return the media server (VMS) stream resolution code of the high quality (2929 kbps) */
    public static int getPlayerResolutionHigh() {
        return 1;
    }

    /** @return the promotion from the bootstrap property PROMO_CONFIG (disabled when absent) */
    public static PromotionModel getPromotionModel() {
        String config = getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "PROMO_CONFIG");
        try {
            JSONObject promo = new JSONObject(config);
            return new PromotionModel(promo.optBoolean("enable", false), promo.optString("title", ""),
                    promo.optString("url", ""));
        } catch (Exception e) {
            return new PromotionModel(false, "", "");
        }
    }

    /**
     * Keeps, in their order, the dashboard cards that the bootstrap enables (property named by
     * the card, value "1" or "true") and that the user has not switched off in the preferences.
     */
    public static List<DashboardCardType> fillValuesFromBootstrap(List<DashboardCardType> cards) {
        for (int i = cards.size() - 1; i >= 0; i--) {
            DashboardCardType card = cards.get(i);
            if (card != DashboardCardType.UNKNOWN
                    && !(isBootStrapFlagOn(card.getName()) && prefs().getPrefInt(card.getTitle(), 1) == 1)) {
                cards.remove(i);
            }
        }
        for (DashboardCardType card : DashboardCardType.values()) {
            if (card == DashboardCardType.UNKNOWN || cards.contains(card)) {
                continue;
            }
            if (isBootStrapFlagOn(card.getName()) && prefs().getPrefInt(card.getTitle(), 1) == 1) {
                cards.add(card);
            }
        }
        return cards;
    }

    public static void setDBList(List<DashboardCardType> list) {
        sDBList = list;
    }

    public static void setDBListCount(int count) {
        sDBListCount = count;
    }

    // ---------------------------------------------------------------------------------------
    // User, session and screen state
    // ---------------------------------------------------------------------------------------

    /** The screen (or feature) that started the current detail or playback flow, for analytics. */
    public static String getLaunchFromValue() {
        return sLaunchFromValue;
    }

    public static void setLaunchFromValue(String launchFrom) {
        sLaunchFromValue = launchFrom == null ? "" : launchFrom;
    }

    public static boolean getHdmiState() {
        return sHdmiState;
    }

    public static void setHdmiState(boolean connected) {
        sHdmiState = connected;
    }

    public static boolean getBrowseOfflineMode() {
        return sBrowseOfflineMode;
    }

    public static void setBrowseOfflineMode(boolean browseOffline) {
        sBrowseOfflineMode = browseOffline;
    }

    public static boolean getAppWasInBackground() {
        return sAppWasInBackground;
    }

    public static void setAppWasinBackground(boolean wasInBackground) {
        sAppWasInBackground = wasInBackground;
    }

    public static String getToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static HydraChannel getLastTvChannel() {
        return sLastTvChannel;
    }

    public static void setLastTvChannel(HydraChannel channel) {
        sLastTvChannel = channel;
    }

    public static HydraChannel getRecentlyWatchedTvChannel() {
        return sRecentlyWatchedChannel;
    }

    /**
     * Notes the channel handed to live TV for playback: it becomes the recently watched channel,
     * the last channel, and its number the channel playing now.
     */
    public static void setRecentlyWatchedChannel(HydraChannel channel) {
        sRecentlyWatchedChannel = channel;
        sLastTvChannel = channel;
        sCurrentPlayingLiveTvChannelNum = channel == null ? null : String.valueOf(channel.getNumber());
    }

    public static void clearRecentlyWatchedData() {
        RecentWatchedDataManager.getInstance().clearRecentlyWatchedData();
        sRecentlyWatchedChannel = null;
        sLastTvChannel = null;
        sCurrentPlayingLiveTvChannelNum = null;
    }

    public static String getCurrentPlayingLiveTvChannelNum() {
        return sCurrentPlayingLiveTvChannelNum;
    }

    public static void setCurrentPlayingLivetvChannelNum(String channelNum) {
        sCurrentPlayingLiveTvChannelNum = channelNum;
    }

    public static List<HydraChannel> getSearchFilterdList() {
        return sSearchFilteredList;
    }

    public static void setSearchFilteredList(List<HydraChannel> list) {
        sSearchFilteredList = list;
    }

    // Live TV filter choices, kept across launches.
    public static String getSelectedCategory() {
        return prefs().getPrefString(PREF_LIVE_TV_CATEGORY, "All");
    }

    public static void setSelectedCategory(String category) {
        prefs().setPrefString(PREF_LIVE_TV_CATEGORY, category);
    }

    public static int getSelectedSortBy() {
        return prefs().getPrefInt(PREF_LIVE_TV_SORT_BY, 0);
    }

    public static void setSelectedSortBy(int sortBy) {
        prefs().setPrefInt(PREF_LIVE_TV_SORT_BY, sortBy);
    }

    public static int getSelectedHDIndex() {
        return prefs().getPrefInt(PREF_LIVE_TV_HD_INDEX, 0);
    }

    public static void setSelectedHDIndex(int index) {
        prefs().setPrefInt(PREF_LIVE_TV_HD_INDEX, index);
    }

    public static int getSelectedViewIndex() {
        return prefs().getPrefInt(PREF_LIVE_TV_VIEW_INDEX, 2);
    }

    public static void setSelectedViewIndex(int index) {
        prefs().setPrefInt(PREF_LIVE_TV_VIEW_INDEX, index);
    }

    public static void setWatchNowListGridStatus(int status) {
        prefs().setPrefInt(PREF_WATCH_NOW_LIST_GRID, status);
    }

    /** @return the channel view sent to the guide service for the live TV HD filter index ("All", "HD") */
    public static String getView(Context context, int hdIndex) {
        return context.getResources().getStringArray(R.array.livetv_hd_array)[hdIndex];
    }

    public static void setNewSession(boolean isNewSession) {
        prefs().setPrefBool(PREF_NEW_SESSION, isNewSession);
    }

    /** Sets the live TV plays counted in this session (the review prompt's counter). */
    public static void setLiveTvPlayInSingleSession(int count) {
        prefs().setPrefInt(PREF_LIVE_TV_COUNTER, count);
    }

    /** Sets the DVR recordings counted in this session (the review prompt's counter). */
    public static void setDVRRecordingInSingleSession(int count) {
        prefs().setPrefInt(PREF_DVR_RECORDING_COUNTER, count);
    }

    public static void setSSOPwdRequired(boolean required) {
        prefs().setPrefBool(PREF_SSO_PWD_REQUIRED, required);
    }

    public static void setLowProfileDeviceCheckStatus(boolean check) {
        prefs().setPrefBool(PREF_LOW_PROFILE_DEVICE_CHECK, check);
    }

    public static void setisFromLogout(boolean fromLogout) {
        prefs().setPrefBool(PREF_FROM_LOGOUT, fromLogout);
    }

    public static boolean isFromLogoutSSO() {
        return prefs().getPrefBool(PREF_FROM_LOGOUT_SSO, false);
    }

    public static void setisFromLogoutSSO(boolean fromLogout) {
        prefs().setPrefBool(PREF_FROM_LOGOUT_SSO, fromLogout);
    }

    /** @return true while a user is signed in (SSOLogin clears "isLoggedOut" on sign-in) */
    public static boolean getUserLogInStatus() {
        return !prefs().getPrefBool(PREF_LOGGED_OUT, true);
    }

    public static void setUserLogInStatus(boolean loggedIn) {
        prefs().setPrefBool(PREF_LOGGED_OUT, !loggedIn);
    }

    /**
     * @return true once a sign-in has completed on this install: the signed-in user id is kept
     *         through sign-out
     */
    public static boolean getIsApplciationLoggedInOnce() {
        return isEncryptedUserNameExists();
    }

    /** @return true for a user of an earlier version of the app (this launch is an upgrade) */
    public static boolean isExistingUser() {
        return FiosTVApplication.checkAppUpgrade();
    }

    /** @return true when no EULA stands in the way: the EULA is off or the user accepted it */
    public static boolean isEulaCheckSuccess() {
        return !"true".equals(FiosTVApplication.getEulaFlag()) || prefs().isEulaAcceptedByUser();
    }

    public static boolean getEASTestingStatus() {
        return prefs().getEASTestingBool(FiosPrefManager.APP_EAS_TESTING, false);
    }

    public static boolean isScreenCaptureEnabled() {
        return prefs().getPrefBool(FiosPrefManager.PLAYER_SCREEN_CAPTURE, false);
    }

    public static String getEncryptedUserName() {
        return prefs().getPrefString(PREF_SSO_USER_ID, null);
    }

    public static boolean isEncryptedUserNameExists() {
        return !TextUtils.isEmpty(prefs().getPrefString(PREF_SSO_USER_ID, null));
    }

    public static boolean isEncryptedPasswordExists() {
        return !TextUtils.isEmpty(prefs().getPrefString(PREF_SSO_PASSWORD, null));
    }

    /** @return the region id set for this account (a developer override), else the one stored at sign-in */
    public static String getRegionId() {
        String regionId = prefs().getPrefString(PREF_REGION_ID, null);
        if (regionId == null && Session.getActivation() != null) {
            regionId = Session.getActivation().getRegionId();
        }
        return regionId;
    }

    /** @return the account's primary user id from the MSV profile, else the signed-in user name */
    public static String getPrimaryUserID() {
        String primaryId = prefs().getPrimaryId();
        if (TextUtils.isEmpty(primaryId)) {
            primaryId = FiosTVApplication.GetMsvAppData().getUserName();
        }
        return primaryId;
    }

    private static String decryptWithDeviceKey(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }
        String deviceId = DeviceIdentity.getId(FiosTVApplication.getAppContext());
        return new PasswordEncrypter(deviceId == null ? "" : deviceId).decrypt(encrypted);
    }

    /** @return the XMPP user id saved by GetXMPPCredentials, decrypted */
    public static String getDecryptedXMPPUserId() {
        return decryptWithDeviceKey(prefs().getXMPP_userID());
    }

    /** @return the XMPP password saved by GetXMPPCredentials, decrypted */
    public static String getDecryptedXMPPPwd() {
        return decryptWithDeviceKey(prefs().getXMPP_pwd());
    }

    /** Stores the account's set-top boxes (as JSON) and hands them to the stream portal. */
    public static boolean saveSettopBoxList(Context context, List<SettopBox> boxes) {
        if (boxes == null) {
            return false;
        }
        FiosPrefManager.getPreferenceManager(context).setPrefString(PREF_STB_LIST, new Gson().toJson(boxes));
        StreamPortal.getInstance().setSetTopBoxes(boxes);
        return true;
    }

    /** @return true when the account has any set-top box */
    public static boolean checkForAllSTB() {
        return FiosTVApplication.getInstance().getUserProfile().isSTBAvailalble();
    }

    /** @return true when the account has a set-top box with a DVR */
    public static boolean checkForSTB() {
        List<SettopBox> dvrs = StreamPortal.getInstance().getDvrs();
        return dvrs != null && !dvrs.isEmpty();
    }

    /**
     * A different user signed in: the previous user's saved preferences, live TV filter choices
     * and recently watched channels are dropped.
     */
    public static void clearUserPrefDataOnDifferentUserLogin() {
        UserPrefManager.getInstance().clearUserPreferenceData();
        setSelectedHDIndex(0);
        setSelectedViewIndex(2);
        clearRecentlyWatchedData();
    }

    /** Drops the guide's cached programs. */
    public static void clearTvListingData() {
        LiveTVHydraManager.getInstance(FiosTVApplication.getAppContext()).clearAllPrograms();
    }

    /** @return true while a product (movie or episode) details screen is the app's current screen */
    public static boolean getProductDetailsActivityRunningStatus() {
        FragmentActivity current = FiosTVApplication.getActivityContext();
        return current instanceof ProductDetailsActivity && !current.isFinishing();
    }

    // ---------------------------------------------------------------------------------------
    // Set-top-box time, time zones and the guide's time slots
    // ---------------------------------------------------------------------------------------

    /** @return the set-top box's time zone (from the user profile's offset), else the device's */
    public static TimeZone getSTBTimeZone() {
        TimeZone zone = FiosUserProfile.STB_TIMEZONE;
        if (zone == null) {
            zone = MsvUserProfile.STB_TIMEZONE;
        }
        return zone != null ? zone : TimeZone.getDefault();
    }

    /**
     * @param time an instant in milliseconds, or 0 for now
     * @return a calendar on the given instant in the set-top box's time zone
     */
    public static Calendar GetSTBTime(long time) {
        Calendar calendar = Calendar.getInstance(getSTBTimeZone(), Locale.US);
        if (time != 0) {
            calendar.setTimeInMillis(time);
        }
        return calendar;
    }

    /**
     * @return the account's offset from GMT in minutes, as the activation (Hydra) reports it, e.g.
     *         -300 for GMT-05:00; 0 when unknown
     */
    public static int getTzOffsetValueFromHydra() {
        try {
            return Integer.parseInt(Session.getActivation().getTZOffset().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @param offsetMinutes offset from GMT in minutes, as the set-top boxes and the activation
     *                      report it, e.g. -300 or -210
     * @return a fixed time zone of that offset, e.g. "GMT-05:00" or "GMT-03:30"
     */
    public static TimeZone getTimeZone(int offsetMinutes) {
        int minutes = Math.abs(offsetMinutes);
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", offsetMinutes < 0 ? "-" : "+",
                minutes / 60, minutes % 60));
    }

    /**
     * The calendar the guide's date and time filters work in: set-top-box time, moved to the
     * Hydra offset when the account has no set-top box.
     */
    public static Calendar getTimeZoneForTVListingFilter(long time) {
        Calendar calendar = GetSTBTime(time);
        if (!checkForAllSTB()) {
            calendar.setTimeZone(getTimeZone(getTzOffsetValueFromHydra()));
        }
        return calendar;
    }

    /** @return the half-hour slot of the day (0-47) the calendar falls in, e.g. 10:15 gives 20 */
    public static int getCurrentStbTimeSlot(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 2 + calendar.get(Calendar.MINUTE) / 30;
    }

    /** @return the half-hour slot of the day (0-47) the calendar falls in, e.g. 10:45 gives 21 */
    public static int getCurrentStbTimeHalfHourSlot(Calendar calendar) {
        return getCurrentStbTimeSlot(calendar);
    }

    /** @return the guide filter's "now": the current half hour in the guide's calendar */
    public static Calendar getNowTimeValue() {
        Calendar calendar = getTimeZoneForTVListingFilter(0);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) >= 30 ? 30 : 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** @return the guide filter's "prime time": 8:00 PM today in the guide's calendar */
    public static Calendar getPrimeTimeValue() {
        Calendar calendar = getTimeZoneForTVListingFilter(0);
        calendar.set(Calendar.HOUR_OF_DAY, PRIME_TIME_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** @return GPS time (seconds since 1980-01-06 UTC) as milliseconds since the Unix epoch */
    public static long getGpsToCalenderTime(long gpsSeconds) {
        return GPSUnixTimeConversion.gpsToUnixTimeConversion(gpsSeconds) * 1000L;
    }

    /** @return the instant (milliseconds since the Unix epoch) as GPS seconds */
    public static long getStbTimeToGpsTime(long timeMillis) {
        return GPSUnixTimeConversion.unixToGpsTimeConversion(timeMillis / 1000L);
    }

    public static long getCurrentMilliseconds() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeGmt() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
    }

    /** @return seconds since the Unix epoch */
    public static long getCurrentEpochTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Notes now as the time the dashboard data was fetched, and returns it. */
    public static Calendar setDashboardFetchTime() {
        Calendar now = Calendar.getInstance();
        prefs().setLongPrefValue(PREF_DASHBOARD_FETCH_TIME, now.getTimeInMillis());
        return now;
    }

    /**
     * @return true when data fetched at that time is stale now: never fetched (0), or fetched in
     *         an earlier half hour, since what is on changes on the hour and half hour
     */
    private static boolean isFromEarlierHalfHour(long fetchedMillis, long nowMillis) {
        return fetchedMillis <= 0 || fetchedMillis / HALF_HOUR_MILLIS != nowMillis / HALF_HOUR_MILLIS;
    }

    /** @return true when the dashboard data must be fetched again (see isFromEarlierHalfHour) */
    public static boolean refreshDashboard(Context context) {
        return isFromEarlierHalfHour(FiosPrefManager.getPreferenceManager(context).getLongPrefValue(
                PREF_DASHBOARD_FETCH_TIME), System.currentTimeMillis());
    }

    public static void setDashboardFavoriteFetchTime() {
        prefs().setLongPrefValue(PREF_DASHBOARD_FAV_FETCH_TIME, System.currentTimeMillis());
    }

    /** @return true when the dashboard favorites must be fetched again (see isFromEarlierHalfHour) */
    public static boolean refreshDashboardFavData(Context context) {
        return isFromEarlierHalfHour(FiosPrefManager.getPreferenceManager(context).getLongPrefValue(
                PREF_DASHBOARD_FAV_FETCH_TIME), System.currentTimeMillis());
    }

    // ---------------------------------------------------------------------------------------
    // Dates and durations as text
    // ---------------------------------------------------------------------------------------

    /** Date forms the services send, tried in this order (read as GMT). */
    private static final String[] SERVICE_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy h:mm:ss a", "MM/dd/yyyy HH:mm:ss",
            "yyyy-MM-dd", "MM/dd/yyyy"};

    /**
     * @param date a service date: epoch seconds or milliseconds (digits only), or a date text in
     *             one of {@link #SERVICE_DATE_FORMATS}
     * @return the instant in milliseconds, or -1 when the text is empty or not a date
     */
    public static long getDateInMilliseconds(String date) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        }
        String text = date.trim();
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // Ten digits or fewer are seconds (up to the year 2286), more are milliseconds.
            return text.length() <= 10 ? value * 1000L : value;
        }
        for (String format : SERVICE_DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("GMT"));
            parser.setLenient(false);
            try {
                return parser.parse(text).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return -1;
    }

    /** @return the service date as "MM/dd/yyyy" (GMT), or "" when it is not a date */
    public static String ConvertDateToMDY(String date) {
        long time = getDateInMilliseconds(date);
        if (time < 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    /**
     * The time left until expiry as text: "N days" (with "day" for one), else "N hours" ("hour"),
     * else "N minutes" ("minute") when under an hour; "" when the expiry has passed.
     *
     * @param expiryMillis the expiry instant in milliseconds
     * @param nowMillis    the instant to count from
     */
    private static String getTimeLeftText(long expiryMillis, long nowMillis) {
        long left = expiryMillis - nowMillis;
        if (left <= 0) {
            return "";
        }
        long days = TimeUnit.MILLISECONDS.toDays(left);
        if (days > 0) {
            return days + (days == 1 ? " day" : " days");
        }
        long hours = TimeUnit.MILLISECONDS.toHours(left);
        if (hours > 0) {
            return hours + (hours == 1 ? " hour" : " hours");
        }
        long minutes = Math.max(1, TimeUnit.MILLISECONDS.toMinutes(left));
        return minutes + (minutes == 1 ? " minute" : " minutes");
    }

    /** @return the time left until the expiry instant (milliseconds), see getTimeLeftText */
    public static String getExpiryDateInDays(long expiryMillis) {
        return getTimeLeftText(expiryMillis, System.currentTimeMillis());
    }

    /** @return the time left until the service expiry date, counted from now */
    public static String getExpiryDateInDays(String expiryDate) {
        long expiry = getDateInMilliseconds(expiryDate);
        return expiry < 0 ? "" : getTimeLeftText(expiry, System.currentTimeMillis());
    }

    /**
     * @return the time left until the service expiry date, counted from the server's time (now
     *         when the server time is missing)
     */
    public static String getExpiryDateInDays(String expiryDate, String serverTime) {
        long expiry = getDateInMilliseconds(expiryDate);
        long server = getDateInMilliseconds(serverTime);
        return expiry < 0 ? "" : getTimeLeftText(expiry, server < 0 ? System.currentTimeMillis() : server);
    }

    /** @return true when the service expiry date has passed (an unreadable date counts as not) */
    public static boolean hasProductExpired(String expiryDate) {
        long expiry = getDateInMilliseconds(expiryDate);
        return expiry >= 0 && expiry <= System.currentTimeMillis();
    }

    /** @return true when the expiry date is not after the server's time (now when missing) */
    public static boolean hasProductExpired(String expiryDate, String serverTime) {
        long expiry = getDateInMilliseconds(expiryDate);
        long server = getDateInMilliseconds(serverTime);
        return expiry >= 0 && expiry <= (server < 0 ? System.currentTimeMillis() : server);
    }

    /**
     * @return true when a subscription's period is over: its end date has passed, or it has not
     *         started yet
     */
    public static boolean checkProductExpiration(String startDate, String endDate) {
        long now = System.currentTimeMillis();
        long start = getDateInMilliseconds(startDate);
        long end = getDateInMilliseconds(endDate);
        return (end >= 0 && end < now) || (start >= 0 && start > now);
    }

    /** @return the licence expiry (ms) of a downloaded file: 0 never expires, -1 unreadable */
    public static long getExpiryDateForMyLibrary(String filePath) {
        return SMDRMManager.getSMDRMManagerInstance(FiosTVApplication.getAppContext())
                .getLicenseExpirationDateLong(filePath);
    }

    /** @return the licence expiry of a downloaded file as epoch milliseconds, "" when none */
    public static String getExpiryDateForFile(String filePath) {
        long expiry = getExpiryDateForMyLibrary(filePath);
        return expiry > 0 ? String.valueOf(expiry) : "";
    }

    /** @return the time left on the downloaded file's licence, "" when it has none or expired */
    public static String getLicenseExpirationInfo(String filePath) {
        return getExpiryDateInDays(getExpiryDateForFile(filePath));
    }

    /** The expiry text of a library or purchase item, see ProductDetailsController. */
    public static String getLicenseExpirationStatus(boolean isPurchaseOrRental, boolean isSub, String fileName,
            String expiryDate, String serverTime, int productStatus) {
        return ProductDetailsController.getExpirationStatus(isPurchaseOrRental, isSub, fileName, expiryDate,
                serverTime, productStatus);
    }

    /**
     * @param runtime a run time as "h:mm" or "h:mm:ss", or already in minutes
     * @return the run time in whole minutes, e.g. "1:30:00" gives "90"
     */
    public static String getDurationInMins(String runtime) {
        if (runtime == null) {
            return "";
        }
        String text = runtime.trim();
        if (!text.contains(":")) {
            return text;
        }
        String[] parts = text.split(":");
        try {
            return String.valueOf(Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * @return a recording's length as "1 hr 30 min", "1 hr" or "45 min": its recorded duration
     *         (seconds) when known, else the time from its start to its end
     */
    public static String getDuration(Program program) {
        long minutes = program.getRecDuration() > 0 ? program.getRecDuration() / 60
                : TimeUnit.MILLISECONDS.toMinutes(program.getEndTime() - program.getStartTime());
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0 && minutes > 0) {
            return hours + " hr " + minutes + " min";
        } else if (hours > 0) {
            return hours + " hr";
        }
        return minutes + " min";
    }

    /** @return the instant as the guide shows times in set-top-box time, e.g. "8:05 PM" */
    public static String convertTime(long timeMillis) {
        return String.format(Locale.US, "%tl:%tM %Tp", GetSTBTime(timeMillis), GetSTBTime(timeMillis),
                GetSTBTime(timeMillis));
    }

    /** @return the instant as "MM/dd/yyyy HH:mm:ss" in set-top-box time, for the logs */
    public static String convertTimeToFormat(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(getSTBTimeZone());
        return format.format(new Date(timeMillis));
    }

    /**
     * @param time a DVR time text, "yyyy-MM-dd'T'HH:mm:ss" or epoch seconds/milliseconds
     * @return the instant in milliseconds (-1 when unreadable)
     */
    public static long parseTimeInMillis(String time) {
        return getDateInMilliseconds(time);
    }

    // ---------------------------------------------------------------------------------------
    // Ids, tokens, hashes and request strings
    // ---------------------------------------------------------------------------------------

    /** @return this install's device id */
    public static String getDeviceID(Context context) {
        return DeviceIdentity.getId(context);
    }

    /** @return the device type the services know this device by, e.g. "android_tablet" */
    public static String getDeviceType(Context context) {
        return FiOSEnvironment.getInstance(context).getHydraDeviceTypeVal();
    }

    public static String getUUIDString() {
        return UUID.randomUUID().toString();
    }

    /** @return a new transaction id in UUID form, upper case, e.g. "1B4E28BA-2FA1-11D2-883F-B9A761BDE3FB" */
    public static String getTransIDInUUIDFormat() {
        return UUID.randomUUID().toString().toUpperCase(Locale.US);
    }

    /**
     * @return the digest of the text (bytes in the given charset) as lower-case hex, or "" when
     *         the algorithm or charset is not available
     */
    public static String getshaHashString(String text, String algorithm, String charset) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] hash = digest.digest(text.getBytes(charset));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            MsvLog.e(TAG, e);
            return "";
        }
    }

    /** @return the SHA-256 of the UTF-8 text as lower-case hex */
    public static String getSHA256String(String text) {
        return getshaHashString(text, "SHA-256", "UTF-8");
    }

    private static FiOSEnvironment environment() {
        return FiosTVApplication.getAppInstance().getFiosEnvironment();
    }

    /** @return the secret that signs MSV requests: consumer token and consumer secret, "|"-joined */
    public static String getCompositeSecret() {
        return environment().getHydraDeviceConsumerToken() + "|" + environment().getHydraDeviceConsumerSecret();
    }

    /** @return the device's Hydra token: SHA-256 of "deviceId|consumerToken|consumerSecret" */
    public static String generateToken(Context context) {
        return getSHA256String(getDeviceID(context) + "|" + environment().getHydraDeviceConsumerToken() + "|"
                + environment().getHydraDeviceConsumerSecret());
    }

    /** @return the mobility token of a user: SHA-256 of "userId|deviceId|consumerSecret" */
    public static String generateMobilityToken(String userId) {
        return getSHA256String(userId + "|" + getDeviceID(FiosTVApplication.getAppContext()) + "|"
                + environment().getHydraDeviceConsumerSecret());
    }

    /** @return the token of a Hydra request body: SHA-256 of "body|consumerToken|consumerSecret" */
    public static String generateHydraToken(Context context, String body) {
        return getSHA256String(body + "|" + environment().getHydraDeviceConsumerToken() + "|"
                + environment().getHydraDeviceConsumerSecret());
    }

    /** @return the authorization header of the twitter feed requests: the session's access token */
    public static String getTwitterAuthorizationToken() {
        return "Bearer " + Session.getActivation().getAccessToken();
    }

    /** @return "name=value" pairs, values encoded in the charset, joined by "|" */
    public static String appendWithPipe(List<NameValuePair> pairs, String charset) {
        StringBuilder joined = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (joined.length() > 0) {
                joined.append("|");
            }
            joined.append(pair.getName()).append("=").append(encode(pair.getValue(), charset));
        }
        return joined.toString();
    }

    /** @return the url with the pairs attached as an encoded query string */
    public static String attachNVpairs(String baseUrl, List<NameValuePair> pairs) {
        StringBuilder url = new StringBuilder(baseUrl);
        String separator = baseUrl.contains("?") ? "&" : "?";
        for (NameValuePair pair : pairs) {
            url.append(separator).append(encode(pair.getName(), "UTF-8")).append("=")
                    .append(encode(pair.getValue(), "UTF-8"));
            separator = "&";
        }
        return url.toString();
    }

    private static String encode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** @return the url as sent in the catalog answers, trimmed and with its spaces encoded */
    public static String checkUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    /** @return the text with the HTML character entities the services send replaced */
    public static String translateHttpChar(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /** @return each word's first letter in upper case, e.g. "on now" gives "On Now" */
    public static String toTitleCase(String text) {
        StringBuilder titled = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            titled.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return titled.toString();
    }

    /** @return true when the text is a whole number, e.g. "12" but not "Show" or "" */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+");
    }

    /** @return the error code as the analytics report it, e.g. "HTTP_404" */
    public static String getHttpAppendedCode(String errorCode) {
        return "HTTP_" + errorCode;
    }

    public static String getHttpAppendedCode(int errorCode) {
        return getHttpAppendedCode(String.valueOf(errorCode));
    }

    /** @return the values of a comma-separated list, trimmed, e.g. "2, 5" gives [2, 5] */
    public static List<String> getEASExceptionChannelsList(String channels) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(channels)) {
            for (String channel : channels.split(",")) {
                if (!TextUtils.isEmpty(channel.trim())) {
                    list.add(channel.trim());
                }
            }
        }
        return list;
    }

    /** @return the number of whole stars to light for a 0-5 rating, e.g. 3.4 gives 3 and 3.5 gives 4 */
    public static float calculateRating(Float rating) {
        return Math.round(rating);
    }

    // ---------------------------------------------------------------------------------------
    // Network and device
    // ---------------------------------------------------------------------------------------

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) FiosTVApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnectedToInternet() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnectedToWiFi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    public static ConnectionType getConnectionType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        return isConnectedToWiFi() ? ConnectionType.WIFI : ConnectionType.MOBILE;
    }

    /** @return the generation of the mobile network: "2G", "3G", "4G", or "" when unknown */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "";
        }
    }

    public static boolean isAirplaneModeON(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    private static WifiInfo getWifiInfo() {
        WifiManager wifi = (WifiManager) FiosTVApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    /** @return the Wi-Fi link speed in Mbps, 0 when not on Wi-Fi */
    public static int getWifiConnectionSpeed() {
        WifiInfo info = getWifiInfo();
        return info == null || !isConnectedToWiFi() ? 0 : info.getLinkSpeed();
    }

    /** @return the Wi-Fi signal level as a percentage (0-100) */
    public static int getWiFiSignalInPercentage() {
        WifiInfo info = getWifiInfo();
        return info == null || !isConnectedToWiFi() ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 101);
    }

    /** @return true when the device has a phone radio that can carry mobile data */
    public static boolean isMobileDataCapableDevice() {
        TelephonyManager telephony = (TelephonyManager) FiosTVApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    private static CellSignalStrength getCellSignalStrength() {
        try {
            TelephonyManager telephony = (TelephonyManager) FiosTVApplication.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = telephony.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (!cell.isRegistered()) {
                        continue;
                    }
                    if (cell instanceof CellInfoLte) {
                        return ((CellInfoLte) cell).getCellSignalStrength();
                    } else if (cell instanceof CellInfoWcdma) {
                        return ((CellInfoWcdma) cell).getCellSignalStrength();
                    } else if (cell instanceof CellInfoGsm) {
                        return ((CellInfoGsm) cell).getCellSignalStrength();
                    }
                }
            }
        } catch (SecurityException e) {
            MsvLog.e(TAG, e);
        }
        return null;
    }

    /** @return the mobile signal level, 0 (none) to 4 (great) */
    public static int getMobileNetworkStrengthQuality() {
        CellSignalStrength strength = getCellSignalStrength();
        return strength == null ? 0 : strength.getLevel();
    }

    /** @return the mobile signal strength in dBm, 0 when unknown */
    public static int getMobileNetworkStrengthInDbm() {
        CellSignalStrength strength = getCellSignalStrength();
        return strength == null ? 0 : strength.getDbm();
    }

    /** @return true on extra-high density screens (xhdpi and up) */
    public static boolean findDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /** @return true on high density screens (hdpi and up) */
    public static boolean isHighDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH;
    }

    /** @return the size in dp as pixels on this screen */
    public static int getPixelsByDp(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** @return the fling speed (pixels per second) below which the guide does not fling */
    public static float getMinVelocityThreshold(Context context) {
        return ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /** @return true when a "su" binary is present or the build is signed with test keys */
    public static boolean isDeviceRooted() {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/su/bin/su"};
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** @return true for a debuggable build of the app */
    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** @return true when the activity in front is no longer one of this app's */
    public static boolean isAppSentToBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * @return where to show a popup under the anchor view: x aligns the popup's right edge with
     *         the anchor's, y is just below the anchor
     */
    public static int[] getXYCoordinateForPopup(View anchor, View popupContent) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = location[0] + anchor.getWidth() - popupContent.getMeasuredWidth();
        int y = location[1] + anchor.getHeight();
        return new int[]{Math.max(0, x), y};
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs, messages and screens
    // ---------------------------------------------------------------------------------------

    private static void showDialogFragment(Context activity, Bundle args) {
        try {
            DialogFragment dialog = new FiOSDialogFragment();
            dialog.setArguments(args);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "FiOSDialog" + args.getInt("dialogId"));
        } catch (Exception e) {
            // No activity to show it on (finishing, or not a FragmentActivity).
            MsvLog.e(TAG, e);
        }
    }

    /**
     * Shows an alert through {@link FiOSDialogFragment}. Button presses come back to the receiver
     * as 101 (positive), 102 (negative) or 103 (neutral), back as 104; a button appears only when
     * its text is not empty.
     *
     * @param dialogId     the dialog kind (1 is the simple alert)
     * @param drawableId   an icon, 0 or less for none
     * @param isCustomView show the message in the app's own message view
     */
    public static void showFiOSAlertDialog(int dialogId, ResultReceiver receiver, String title, String message,
            int drawableId, String positiveBtnText, String negativeBtnText, String neutralBtnText,
            boolean isCustomView, boolean isCancellable, Context activity) {
        showFiOSAlertDialog(dialogId, receiver, title, message, drawableId, positiveBtnText, negativeBtnText,
                neutralBtnText, isCustomView, isCancellable, false, activity, true);
    }

    /** As above; with isAutoDismiss false a button press leaves the dialog open. */
    public static void showFiOSAlertDialog(int dialogId, ResultReceiver receiver, String title, String message,
            int drawableId, String positiveBtnText, String negativeBtnText, String neutralBtnText,
            boolean isCustomView, boolean isCancellable, Context activity, boolean isAutoDismiss) {
        showFiOSAlertDialog(dialogId, receiver, title, message, drawableId, positiveBtnText, negativeBtnText,
                neutralBtnText, isCustomView, isCancellable, false, activity, isAutoDismiss);
    }

    /** As above; isOutsideCancellable lets a touch outside the dialog cancel it. */
    public static void showFiOSAlertDialog(int dialogId, ResultReceiver receiver, String title, String message,
            int drawableId, String positiveBtnText, String negativeBtnText, String neutralBtnText,
            boolean isCustomView, boolean isCancellable, boolean isOutsideCancellable, Context activity) {
        showFiOSAlertDialog(dialogId, receiver, title, message, drawableId, positiveBtnText, negativeBtnText,
                neutralBtnText, isCustomView, isCancellable, isOutsideCancellable, activity, true);
    }

    private static void showFiOSAlertDialog(int dialogId, ResultReceiver receiver, String title, String message,
            int drawableId, String positiveBtnText, String negativeBtnText, String neutralBtnText,
            boolean isCustomView, boolean isCancellable, boolean isOutsideCancellable, Context activity,
            boolean isAutoDismiss) {
        Bundle args = new Bundle();
        args.putInt("dialogId", dialogId);
        args.putParcelable("resultReceiver", receiver);
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("drawableID", drawableId);
        args.putString("positiveBtnText", positiveBtnText);
        args.putString("negativeBtnText", negativeBtnText);
        args.putString("neutralBtnText", neutralBtnText);
        args.putBoolean("isCustomView", isCustomView);
        args.putBoolean("isCancellable", isCancellable);
        args.putBoolean("isOutsideCancellable", isOutsideCancellable);
        args.putBoolean("isAutoDismiss", isAutoDismiss);
        showDialogFragment(activity, args);
    }

    /** Shows the UltraViolet (dialog 15) prompt, with the same arguments as showFiOSAlertDialog. */
    public static void showUVAlertDialog(int dialogId, ResultReceiver receiver, String title, String message,
            int drawableId, String positiveBtnText, String negativeBtnText, String neutralBtnText,
            boolean isCustomView, boolean isCancellable, Context activity) {
        showFiOSAlertDialog(dialogId, receiver, title, message, drawableId, positiveBtnText, negativeBtnText,
                neutralBtnText, isCustomView, isCancellable, activity);
    }

    /**
     * Shows a progress dialog through {@link FiOSDialogFragment} (ids 2, 8, 11 and 13 each have
     * their own slot); a cancel comes back to the receiver as 104 with the subDialogId.
     */
    public static void showFiOSProgressDialog(int dialogId, String message, ResultReceiver receiver,
            boolean isCancellable, boolean isIndeterminate, boolean isOutsideCancellable, int subDialogId,
            String title, Context activity) {
        Bundle args = new Bundle();
        args.putInt("dialogId", dialogId);
        args.putString("message", message);
        args.putParcelable("resultReceiver", receiver);
        args.putBoolean("isCancellable", isCancellable);
        args.putBoolean("isIndeterminate", isIndeterminate);
        args.putBoolean("isOutsideCancellable", isOutsideCancellable);
        args.putInt("subDialogId", subDialogId);
        args.putString("title", title);
        showDialogFragment(activity, args);
    }

    /** Tells the user there is no network; OK closes the screen. */
    public static void displayNetworkMsg(final Activity activity) {
        showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                activity.finish();
            }
        }, activity.getString(R.string.error_string), activity.getString(R.string.error_no_network), 0,
                activity.getString(R.string.btn_str_OK), null, null, false, false, activity);
    }

    /** Tells the user there is no network; the screen stays open. */
    public static void displayNetworkMsgNotExit(Activity activity) {
        showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, activity.getString(R.string.error_string),
                activity.getString(R.string.error_no_network), 0, activity.getString(R.string.btn_str_OK), null, null,
                false, true, activity);
    }

    /** Tells the user the channel is not in their subscription. */
    public static void showUnsubscribedMsg(Activity activity) {
        showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, activity.getString(R.string.err_not_subscribed_title),
                activity.getString(R.string.err_not_subscribed_desc), 0, activity.getString(R.string.btn_str_OK), null,
                null, false, true, activity);
    }

    /** Lets the user pick the parental control level; the choice is saved as the rating. */
    public static void showParentalLevelSelectionDialog(final Activity activity) {
        final FiosPrefManager prefManager = FiosPrefManager.getPreferenceManager(activity);
        Bundle args = new Bundle();
        args.putInt("dialogId", AppConstants.ALERT_DIALOG_SINGLE_CHOICE);
        args.putString("title", activity.getString(R.string.action_bar_settings_parental_control_title));
        args.putStringArray("straingarraylist", activity.getResources().getStringArray(R.array.list_pcr_title));
        args.putInt("selectedposition", prefManager.getParentalControlRating());
        args.putBoolean("isCustomView", true);
        args.putString("positiveBtnText", activity.getString(R.string.btn_str_OK));
        args.putString("negativeBtnText", activity.getString(R.string.btn_str_cancel));
        args.putParcelable("resultReceiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == AppConstants.POSITIVE_BUTTON_CLICKED) {
                    prefManager.setParentalControlRating(resultData.getInt("selectedposition"));
                    FiosTVApplication.setParentalControlRatingUpdated(true);
                }
            }
        });
        showDialogFragment(activity, args);
    }

    /** @return a popup (dismissed by a touch outside) telling what the UltraViolet mark means */
    public static PopupWindow getPopupWindowForUV(Context context) {
        TextView text = new TextView(context);
        text.setText(R.string.uv_popup_text);
        int padding = getPixelsByDp(10, context);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.BLACK);
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        return popup;
    }

    /**
     * Starts the app again from its launch screen.
     *
     * @param clearTask true to drop every open screen first (a fresh start)
     */
    public static void relaunchApp(Context context, boolean clearTask) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the home screen on the section with the given key, e.g. "DVRMobile". */
    public static void launchHomeActivityOnKey(Activity activity, String key) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("deep_link", true);
        intent.putExtra("fragment_name", key);
        activity.startActivity(intent);
    }

    /** @return the message to show for any failure: error entries keep their code */
    public static String getErrorMessage(Context context, Throwable error) {
        if (error instanceof FiosError) {
            return ((FiosError) error).getErrorMessageWithErrorCode();
        } else if (error instanceof FiOSServiceException) {
            return getExceptionMessage(context, (FiOSServiceException) error);
        }
        return AppUtils.getDefaultErrorObject(context).getErrorMessageWithErrorCode();
    }

    /**
     * @return the message for a service failure: the time-out text, the no-network text, or the
     *         error entry of the service's code (with the code)
     */
    public static String getExceptionMessage(Context context, FiOSServiceException exception) {
        switch (exception.getErrorType()) {
            case REQUEST_TIMEOUT:
                return AppUtils.getNetworkTimeoutErrorMessage();
            case NO_INTERNET:
            case HOST_CONNECTION_UNRESOLVED:
                return context.getString(R.string.error_no_network);
            default:
                if (!TextUtils.isEmpty(exception.getErrorCode())) {
                    return AppUtils.getErrorObject(exception.getErrorCode()).getErrorMessageWithErrorCode();
                }
                if (!TextUtils.isEmpty(exception.getReason())) {
                    return exception.getReason();
                }
                return AppUtils.getDefaultErrorObject(context).getErrorMessageWithErrorCode();
        }
    }

    /**
     * @param errorCode the code the server answered with
     * @param withCode  0 to end the message with its code, else the message alone
     * @return the message of the server error's entry
     */
    public static String getServerError(Context context, String errorCode, int withCode) {
        FiosError error = AppUtils.getErrorObject(errorCode);
        return withCode == 0 ? error.getErrorMessageWithErrorCode() : error.getErrorMessage();
    }

    /** @return the DVR box the DVR screens are showing, as a line to add to their messages */
    public static String appendExtraInfo() {
        String boxName = FiosTVApplication.getInstance().getUserProfile().getDisplayName();
        return TextUtils.isEmpty(boxName) ? "" : "\n(" + boxName + ")";
    }

    /** @return the text resource describing a registered device of the given type */
    public static int getDeviceDescription(String deviceType) {
        String type = deviceType == null ? "" : deviceType.toLowerCase(Locale.US);
        if (type.contains("tablet")) {
            return R.string.device_type_tablet;
        } else if (type.contains("phone") || type.contains("mobile")) {
            return R.string.device_type_phone;
        } else if (type.replace(" ", "").contains("fiostv") || type.contains("stb")) {
            return R.string.device_type_set_top_box;
        }
        return R.string.device_type_other;
    }

    /** @return the screen category live TV reports for the screen a playback started from */
    public static String getCategoryForAssetDetails(String launchFrom) {
        String from = launchFrom == null ? "" : launchFrom.toLowerCase(Locale.US);
        if (from.equals("on now") || from.equals("up next") || from.equals("twitter")
                || from.equals("recently watched") || from.equals("favorites") || from.equals("my recordings")) {
            return "Dashboard";
        } else if (from.equals("search")) {
            return "Search";
        }
        return "TV Listings";
    }

    /** @return the title line the VOD player shows: the title, or "Series - Episode" for an episode */
    public static String getVODProgramDetailsOnMediaController(ContentDetail content) {
        if (content == null) {
            return "";
        }
        if (!TextUtils.isEmpty(content.getSeriesName()) && !TextUtils.isEmpty(content.getEpisodeFullName())) {
            return content.getSeriesName() + " - " + content.getEpisodeFullName();
        }
        return content.getTitle() == null ? "" : content.getTitle();
    }

    /** @return the video format of a library asset from its program info flags: "HD" or "SD" */
    public static String getMyLibrayAssetFormat(String programInfoValue) {
        return programInfoValue != null && programInfoValue.toUpperCase(Locale.US).contains("HD") ? "HD" : "SD";
    }

    // ---------------------------------------------------------------------------------------
    // Alarms, broadcasts and services
    // ---------------------------------------------------------------------------------------

    private static PendingIntent getBroadcastPendingIntent(Context context, Intent intent, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Broadcasts the intent once at the given time; a later alarm with the same code replaces it. */
    public static void setGlobalAlarmOnce(Context context, Intent intent, long triggerAtMillis, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, getBroadcastPendingIntent(context, intent, requestCode));
    }

    /** Broadcasts the intent from the given time on, every interval. */
    public static void setGlobalAlarmRepeat(Context context, Intent intent, long triggerAtMillis, long intervalMillis,
            int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis,
                getBroadcastPendingIntent(context, intent, requestCode));
    }

    /** Cancels the alarm set for the same intent and request code. */
    public static void cancelAlarm(Context context, Intent intent, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getBroadcastPendingIntent(context, intent, requestCode);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private static PendingIntent getEASPendingIntent(Context context) {
        return PendingIntent.getService(context, EAS_ALARM_REQUEST_CODE, new Intent(context, EasService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Schedules the next emergency alert (EAS) poll.
     *
     * @param pollSeconds seconds until the poll, as text (from the activation or the bootstrap)
     */
    public static void setAlarmForEAS(Context context, String pollSeconds) {
        long seconds;
        try {
            seconds = Long.parseLong(pollSeconds.trim());
        } catch (Exception e) {
            MsvLog.e(TAG, "EAS poll time not a number: " + pollSeconds);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
                getEASPendingIntent(context));
    }

    /** Stops polling for emergency alerts: the next poll is cancelled and the poll service stopped. */
    public static void stopEASProcess(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getEASPendingIntent(context));
        context.stopService(new Intent(context, EasService.class));
    }

    /** @return the ETag of the last emergency alert answer, sent back as If-None-Match */
    public static String getLastETagHeader() {
        return prefs().getEtag();
    }

    /** @return the sequence number of the last emergency alert shown, -1 when none */
    public static int getLastAlertSequence() {
        return prefs().getPrefInt(PREF_LAST_ALERT_SEQUENCE, -1);
    }

    public static void setLastAlertSequence(int sequence) {
        prefs().setPrefInt(PREF_LAST_ALERT_SEQUENCE, sequence);
    }

    /** Sends an app broadcast of the action with the event type in "evt_type". */
    public static void sendBroadcast(Context context, int eventType, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("evt_type", eventType);
        context.sendBroadcast(intent);
    }

    /** As sendBroadcast, with the VMS status code in "vms_open_status_code". */
    public static void sendBroadcastWithStatusCode(Context context, int eventType, String action, String statusCode) {
        Intent intent = new Intent(action);
        intent.putExtra("evt_type", eventType);
        intent.putExtra("vms_open_status_code", statusCode);
        context.sendBroadcast(intent);
    }

    /** Stops the background services of the media server (VMS) connection. */
    public static void stopVMSServices() {
        Context context = FiosTVApplication.getAppContext();
        context.stopService(new Intent(context, LongPollingService.class));
        context.stopService(new Intent(context, AssetCheckInService.class));
    }

    /**
     * Reports a failure to the analytics error reporting: "apiName:..;errorCode:..;errorMsg:.."
     * (code and message taken from the exception when not given), with ";streaming:true" for
     * playback failures.
     */
    public static void logHydraAnalyticsErrorReporting(String apiName, String errorCode, String errorMessage,
            Exception exception, boolean isStreamingError, String action, String level) {
        Context context = FiosTVApplication.getAppContext();
        if (exception != null) {
            if (errorCode == null) {
                errorCode = exception instanceof FiosError ? ((FiosError) exception).getErrorCode()
                        : exception instanceof FiOSServiceException ? ((FiOSServiceException) exception).getErrorCode()
                        : null;
            }
            if (errorMessage == null) {
                errorMessage = getErrorMessage(context, exception);
            }
        }
        StringBuilder message = new StringBuilder("apiName:" + apiName + ";errorCode:" + errorCode + ";errorMsg:"
                + errorMessage);
        if (isStreamingError) {
            message.append(";streaming:true");
        }
        HydraAnalytics.getInstance().logMetrics(context, "Error Reporting", action, level, message);
    }

    // ---------------------------------------------------------------------------------------
    // Live TV playback
    // ---------------------------------------------------------------------------------------

    /** @return the player the last channel needs: 1 secure (DRM), 2 ESPN, 3 Disney, 0 plain HLS */
    public static int getPlayerType() {
        return sPlayerType;
    }

    /**
     * Picks the player for the channel (see getPlayerType) and returns what it plays: the network
     * id for the ESPN and Disney players, else the stream URL.
     */
    public static String getChannelAndSdkType(HydraChannel channel) {
        String type = channel.getType() == null ? "" : channel.getType().toUpperCase(Locale.US);
        if (type.contains("ESPN")) {
            sPlayerType = 2;
            return channel.getNtwid();
        } else if (type.contains("DISNEY")) {
            sPlayerType = 3;
            return channel.getNtwid();
        } else if (isLiveTVdrmEnable()) {
            sPlayerType = 1;
            return getLiveTVURL(channel, true);
        }
        sPlayerType = 0;
        return getLiveTVURL(channel, false);
    }

    /** @return the channel's stream URL for this device (tablet or phone), DRM or plain */
    public static String getLiveTVURL(HydraChannel channel, boolean isDrm) {
        boolean tablet = AppUtils.isTabletDevice(FiosTVApplication.getAppContext());
        String url;
        if (isDrm) {
            url = tablet ? channel.getDRMTabletURL() : channel.getDRMMobileURL();
        } else {
            url = tablet ? channel.getStreamingURL() : channel.getMobileURL();
            if (TextUtils.isEmpty(url)) {
                url = tablet ? channel.getMobileURL() : channel.getStreamingURL();
            }
        }
        return url;
    }
}
