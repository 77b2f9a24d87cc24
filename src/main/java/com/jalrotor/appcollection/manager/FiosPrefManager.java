/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, giving typed getters
 * and setters for app settings, per-box and per-recording flags, and login or session data.
 * Readers query the preferences object directly. Writers queue changes on one editor created in
 * the constructor and usually commit at once, so a put left uncommitted, as in disableDBFlags, is
 * written by whichever commit comes next. Several keys are built by joining an id with a fixed
 * suffix, so one file holds many per-box entries. clearSharedPrefOnLogout reads a chosen set of
 * values, wipes the file, writes those values back, then resets session state held in other
 * classes.
 */
package com.jalrotor.appcollection.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A wrapper class to manage Android's Shared Preferences
 */
public class FiosPrefManager {

	public static final String APP_EAS_TESTING = "app_eas_testing";
	public static final String APP_ENVIRONMENT = "app_environment";
	public static final String APP_EUM = "app_eum";
	public static final String CDN_URL = "CDN_URL";
	private static final String DIGITAL_SMITH_ON_OFF = "digital_smith_on_off";
	public static final String DVR_DISK_USAGE = "dvr_disk_usage";
	public static final String DVR_DISK_USAGE_LAST_UPDATED = "dvr_disk_usage_last_updated";
	public static final String DVR_SELECTED_STB_ID = "dvrSelectedSTBId";
	/**
	 * Despite its name, this key holds the last EAS sequence number recorded, which
	 * getEASShownStatus compares against.
	 */
	private static final String EAS_SHOWN_STATUS = "eas_seq_number";
	public static final String FAVORITE_TOGGLE_STATE = "favorite toggle state";
	private static final String HLS_PLAYER_CC_ON_OFF = "hls_cc_on_off";
	private static final String IS_BOOKMARK_TABLE_DIRTY = "isBookmatkTableDirty";
	private static final String IS_EARLY_ACCESS_OD_POPUP_SHOWN = "isEarlyAccessODPopUpShown";
	public static final String IS_EULA_UPDATED_ON_SERVER = "isEulaUpdatedOnServer";
	private static final String IS_IN_HOME = "isinhome";
	private static final String IS_MY_LIBRARY_TABLE_DIRTY = "isMyLibraryTableDirty";
	private static final String IS_NEW_INSTALL_PARENTALCONTROL = "isnewinstallparentalcontrol";
	private static final String IS_PARENTAL_CONTROL_ACTIVATED = "isParentalControlActivated";
	private static final String IS_QUANTUM_MSG_SHOWN = "isQuantumMsgShown";
	private static final String IS_RENTAL_BANNER_DISMISSED = "isRentalBannerDismissed";
	private static final String IS_STB_SERIES_SCHEDULE_OPTIONS_DATA_SAVED = "isStbSeriesScheduleOptionsDataSaved";
	private static final String IS_TOS_VALIDATION_REQUIRED = "isTosValidaionRequired";
	public static final String IS_TOUCHSTONE_ENABLE = "isTouchstoneEnable";
	public static final String IS_UV_ERROR_MESSAGE_SHOWN = "is uv error message shown";
	private static final String IS_WATCHNOW_BANNER_DISMISSED = "isWatchNowBannerDismissed";
	private static final String IS_WATCHNOW_OOH_BANNER_DISMISSED = "isWatchNowOOHBannerDismissed";
	private static final String LAST_APP_VERSION_CODE = "lastAppVersionCode";
	private static final String LAST_DOWNLOADED_PRODUCT_ID = "lastDownloadedProductId";
	private static final String PARENTAL_CONTROL_DEFAULT_PIN = "parental_default_pin";
	private static final String PARENTAL_CONTROL_PIN = "parental_pin";
	public static final String PLAYER_SCREEN_CAPTURE = "app_screen_capture";
	public static final String PREF_DASHBOARD_DATA_LAST_LOADED = "DASHBOARD DATA LAST LOADED";
	public static final String PREF_DASHBOARD_DVR_RECORDED_TAB_SELECTED = "DASHBOARD DVR SELECTED TAB";
	private static final String PREF_DASHBOARD_HAS_SWITCHED_FRAGMENTS = "HAS SWITCHED FRAGMENTS";
	private static final String PREF_DASHBOARD_HAS_SWITCHED_FRAGMENTS_FROM_TVLISTING = "HAS SWITCHED FRAGMENTS FROM TV LISTING";
	public static final String PREF_DASHBOARD_WATCH_NOW_TAB_SELECTED = "DASHBOARD SELECTED TAB";
	/**
	 * The card-enable keys are the card titles themselves. Each stores 1 when the card is shown
	 * and 0 when hidden, and logout restores them with 1 as the default.
	 */
	public static final String PREF_ENABLE_DB_DVR = "MY RECORDINGS";
	public static final String PREF_ENABLE_DB_FAVORITES = "FAVORITES";
	public static final String PREF_ENABLE_DB_ONDEMAND = "ON DEMAND";
	public static final String PREF_ENABLE_DB_ON_NOW = "ON NOW";
	public static final String PREF_ENABLE_DB_RECENTLY_WATCHED = "RECENTLY WATCHED";
	public static final String PREF_ENABLE_DB_TWITTER = "TRENDING ON TWITTER";
	public static final String PREF_ENABLE_DB_UPNEXT = "UP NEXT";
	private static final String PREF_STREAMING_FROM = "user perference for stream from";
	private static final String PREF_STREAMING_SOURCE = "user perference for stream source";
	public static final String PREV_APP_ENVIRONMENT = "prev_app_environment";
	private static final String SELECTED_PARENTAL_CONTROL_RATING = "parental_rating";
	private static final String SELECTED_STB = "selected_stb";
	private static final String SELECTED_STB_ID = "selected_stb_id";
	private static final String SSO_ON_OFF = "sso_on_off";
	private static final String STB_REGION_ID = "STB_REGION_ID";
	private static final String STB_provision_status = "STB_provision_status";
	private static final String STREAMING_CLOUD_WARNING = "Disable_quantum_capability_warning";
	public static final String STREAMING_FROM_CLOUD = "Cloud";
	private static final String USER_EMAIL_ADDRESS = "user_email_address";
	private static final String VMS_CERTIFICATE_PATH = "vms_certificate_path";
	private static final String WELCOME_REGISTERED = "WELCOME_REGISTERED";
	private static final String WELCOME_SIGNED_IN = "WELCOME_SIGNED_IN";

	/**
	 * Shared instance, set by the first getPreferenceManager call; the constructor is private and
	 * called only there, so getPreferenceManager returns this same object afterwards.
	 */
	private static FiosPrefManager instance;
	private String dvrSelectedSTBId;
	private SharedPreferences preferences = null;
	/**
	 * One editor reused by every setter. Puts from different methods pile up in it until any
	 * commit, so a put without its own commit is written by the next unrelated commit.
	 */
	private SharedPreferences.Editor prefEditor = null;
	/**
	 * These fields only mirror the last value a getter read: each getter overwrites its field just
	 * before returning it. parentalControlPin is shared by both PIN getters.
	 */
	private int parentalControlRating;
	private int parentalControlPin;
	private int loginAttemptCount;
	private int successfulLoginAttemptCount;
	private String mSelectedStb = null;
	private String mSelectedStbId = null;
	private Context context;

	/**
	 * Private constructor for singleton pattern
	 */
	private FiosPrefManager(Context ctx) {
		// Only the application context is kept, so the singleton does not hold a reference to an
		// activity; the preferences themselves are opened through the caller's context.
		this.context = ctx.getApplicationContext();
		preferences = ctx.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
		prefEditor = preferences.edit();
	}

	/**
	 * Retrieve instance of {@link FiosPrefManager} for fetching and storing prefs
	 */
	public static FiosPrefManager getPreferenceManager(Context ctx) {
		// The context matters only on the first call; later calls return the existing instance
		// whatever context they pass.
		if(instance == null) {
			instance = new FiosPrefManager(ctx);
		}
		return instance;
	}
	
	/**
	 * Set list of service id's which needs to be displayed in tab bar
	 * @param deactivationList
	 */
	public void setDeactivationListPreference(String deactivationList){
		// clearInstantActivationPrefs removes this key together with the branding list and the
		// update time.
		prefEditor.putString("fsid", deactivationList);
		prefEditor.commit();
	}

	/**
	 * Set list of service branding cards which needs to be displayed in UI.
	 * @param brandingList
	 */
	public void setBrandingListPreference(String brandingList){
		prefEditor.putString("branding", brandingList);
		prefEditor.commit();
	}

	/**
	 * Get list of service branding cards which needs to be displayed in UI.
	 */
	public String getDeactivationBrandingList(){
		// Returns null when no branding list has been stored.
		return preferences.getString("branding",null);
	}

	/**
	 * Set the time at which the deactivation list was updated
	 * @param updatedTime
	 */
	public void setDeactivationListUpdatedTime(long updatedTime){
		prefEditor.putLong("last_update_time", updatedTime);
		prefEditor.commit();
	}

	/**
	 * Get the time at which the deactivation list was updated
	 */
	public long getDeactivationListUpdatedTime(){
		// 0 means no update time has been recorded.
		return preferences.getLong("last_update_time", 0);
	}
	
	/**
	 * Get service id's which needs to be displayed in tab bar
	 */
	public String getDeactivationList(){
		return preferences.getString("fsid",null);
	}
	
	public void setParentalControlDialogForNewInstall(boolean flag)
	{
		// The literal equals IS_NEW_INSTALL_PARENTALCONTROL, so logout restores the same entry
		// this method writes.
		prefEditor.putBoolean("isnewinstallparentalcontrol", flag);
		prefEditor.commit();
	}
	public boolean getParentalControlDialogForNewInstall(){
		// Defaults to true, so the new-install flag reads as set until false is stored.
		return preferences.getBoolean("isnewinstallparentalcontrol", true);
	}
	public String getmSelectedStb(){
		// The literal equals SELECTED_STB. Returns null when no box is stored, which is always the
		// case right after clearSharedPref.
		mSelectedStb = this.preferences.getString("selected_stb", null);
		return this.mSelectedStb;
	}
	
	public void setmSelectedStb(String mSelectedStb){
		// A null string is treated by SharedPreferences as a removal, so passing null deletes the
		// key.
		prefEditor.putString("selected_stb", mSelectedStb);
		prefEditor.commit();
	}

	public String getmSelectedStbId() {
		mSelectedStbId = this.preferences.getString(SELECTED_STB_ID, null);
		return this.mSelectedStbId;
	}

	public void setmSelectedStbId(String mSelectedStbId) {
		prefEditor.putString(SELECTED_STB_ID, mSelectedStbId);
		prefEditor.commit();
	}

	public void setBookmarkTableStatus(boolean isBoookmarkTableDirty){
		prefEditor.putBoolean(IS_BOOKMARK_TABLE_DIRTY, isBoookmarkTableDirty);
		prefEditor.commit();
	}

	public boolean getBookmarkTableState()
	{
		// Reads false until setBookmarkTableStatus stores true.
		return preferences.getBoolean(IS_BOOKMARK_TABLE_DIRTY, false);
	}

	public void setMyLibraryTableStatus(boolean isMyLibraryTableDirty){
		prefEditor.putBoolean(IS_MY_LIBRARY_TABLE_DIRTY, isMyLibraryTableDirty);
		prefEditor.commit();
	}

	public boolean getMyLibraryTableState()
	{
		return preferences.getBoolean(IS_MY_LIBRARY_TABLE_DIRTY, false);
	}



	public int getParentalControlRating() {
		// -2 is returned when no rating is stored; isAllowedToNavigate treats both -2 and -1 as
		// blocking.
		this.parentalControlRating = this.preferences.getInt(SELECTED_PARENTAL_CONTROL_RATING, -2);
		return this.parentalControlRating;
	}
	
	public int getLoginAttemptCount()
	{
		// Defaults to 1, not 0, when no count has been stored.
		loginAttemptCount = this.preferences.getInt("Login_attempt_count", 1);
		return this.loginAttemptCount;
	}
	
	public int getSuccessfulLoginAttemptCount() {
		this.successfulLoginAttemptCount = this.preferences.getInt("successful_login_count", 0);
		return this.successfulLoginAttemptCount;
	}
	
	public void setParentalControlRating(int rating) {
		prefEditor.putInt(SELECTED_PARENTAL_CONTROL_RATING, rating);
		prefEditor.commit();
	}
	
	public void setParentalControlActivated(boolean isActivated) {
		prefEditor.putBoolean(IS_PARENTAL_CONTROL_ACTIVATED, isActivated);
		prefEditor.commit();
	}
	
	public boolean isParentalControlActivated(){
		return preferences.getBoolean(IS_PARENTAL_CONTROL_ACTIVATED, false);
	}
	
	/**
	 * With parental control off this returns true whatever the rating. With it on, only a stored
	 * rating above -2 other than -1 allows navigation: a rating of 3 gives true, while -1 or the
	 * missing-rating default of -2 gives false.
	 */
	public boolean isAllowedToNavigate(){
		boolean isActivated = isParentalControlActivated();
		int pcPreference = getParentalControlRating();
		if ( isActivated )
			return pcPreference > -2 && pcPreference != -1;
		return true;
	}
	
	/**
	 * Returns user set PIN pr -1 if no PIN is set.
	 * @return pin
	 */
	public int getParentalControlPin() {
		// -1 marks that no user PIN is stored.
		this.parentalControlPin = preferences.getInt(PARENTAL_CONTROL_PIN, -1);
		return this.parentalControlPin;
	}
	
	/**
	 * Saves provided PIN to shared preferences.
	 * @param secretPin
	 */
	public void setParentalControlPin(int secretPin) {
		prefEditor.putInt(PARENTAL_CONTROL_PIN, secretPin);
		prefEditor.commit();
	}
	
	/**
	 * Saves provided default PIN to shared preferences.
	 * @param secretPin
	 */
	public void setParentalControlDefaultPin(int secretPin) {
		prefEditor.putInt(PARENTAL_CONTROL_DEFAULT_PIN, secretPin);
		prefEditor.commit();
	}
	
	/**
	 * Get default parental control PIN
	 * @return default PIN
	 */
	public int getParentalControlDefaultPin() {
		// Writes to the same parentalControlPin field as getParentalControlPin, so after this call
		// the field holds the default PIN. A missing default PIN reads as -2, unlike -1 for the
		// user PIN.
		this.parentalControlPin = preferences.getInt(PARENTAL_CONTROL_DEFAULT_PIN, -2);
		return this.parentalControlPin;
	}
	
	/**
	 * Generic typed accessors on caller-chosen keys. They share one namespace with every fixed key
	 * in this class, so a key equal to one of those constants reads or overwrites that entry.
	 */
	public int getPrefInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
	
	public void setPrefInt(String key, int value) {
		prefEditor.putInt(key, value);
		prefEditor.commit();
	}
	
	public String getPrefString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
	
	public void setPrefString(String key, String value) {
		prefEditor.putString(key, value);
		prefEditor.commit();
	}
	
	public float getPrefFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}
	
	public void setPrefFloat(String key, float value) {
		prefEditor.putFloat(key, value);
		prefEditor.commit();
	}
	
	public boolean getPrefBool(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
	
	public void setPrefBool(String key, boolean value) {
		prefEditor.putBoolean(key, value);
		prefEditor.commit();
	}
	/**
	 * Behaves exactly like getPrefBool and setPrefBool; the caller chooses the key.
	 */
	public boolean getEASTestingBool(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
	
	public void setEASTestingBool(String key, boolean value) {
		prefEditor.putBoolean(key, value);
		prefEditor.commit();
	}
	/**
	 * Clear the entire shared Preference file of the application.
	 */
	public void clearSharedPref(Context ctx) {
		// Android applies a clear before any puts pending in the same editor, so values queued
		// earlier on the shared editor and not yet committed survive this call. The follow-up null
		// put removes the selected box key again through the singleton, which is this same object.
		this.prefEditor.clear();
		this.prefEditor.commit();

		//clearing the selected stb when we clear the shared preference
		getPreferenceManager(ctx).setmSelectedStb(null);
	}
	
	/**
	 * Clears preferences which contains user data & sessions
	 * 
	 * @param ctx App context
	 * @param isSSOOn Is SSO ON or OFF
	 */
	public void clearSharedPrefOnLogout(Context ctx, boolean isSSOOn) {
		// Works in three phases. It reads every value to keep into locals, clears the editor, then
		// puts those values back and commits once, so the file ends up holding only the keys
		// listed here. Keys that were absent are written back with the read defaults: after logout
		// APP_ENVIRONMENT exists as -1 and the login attempt count as 1, even if they were never
		// set.
		ReviewSolicitor r = ReviewSolicitor.getInstance();
		Boolean isNoThanksDone = r.isNoThanksDone();
		Boolean isAppRateDone = r.isAppRateDone();
		// getPreferenceManager returns this same instance here, so these reads hit the same file
		// as the direct preferences calls.
		int storedAppVersionCode = getPreferenceManager(ctx).getLastAppVersionCode();
		String storedRegionId = preferences.getString("regionid", null);
		String storedWanIp = preferences.getString("WANIp", null);
		String storedWanIpAddress = preferences.getString("wan_ip_address", null);
		int storedEnv = getPreferenceManager(ctx).getPrefInt(APP_ENVIRONMENT, -1);
		// Read through the application context, which still returns this existing singleton, so
		// the source file is the same.
		boolean storedEASTestingFlavor = getPreferenceManager(FiosTVApplication.getAppContext()).getPrefBool(APP_EAS_TESTING, false);
		boolean storedScreenCaptureFlavor = getPreferenceManager(FiosTVApplication.getAppContext()).getPrefBool(PLAYER_SCREEN_CAPTURE, false);
		// Extracting values that needed to be restored.
		boolean storedEulaAccepted = preferences.getBoolean("eulaAccepted", false);
		boolean isWelcomeRegistered = preferences.getBoolean(WELCOME_REGISTERED, false);
		boolean isWelcomeSignedIn = preferences.getBoolean(WELCOME_SIGNED_IN, false);
		int storedProvMethod = preferences.getInt("prov_method", 0);
		int storedAppHandle = preferences.getInt("installhandling", 0);
		// Defaults to true here, so a missing welcome-alert flag comes back stored as true.
		boolean updateWelcomeAlertShown = preferences.getBoolean("UpdateWelcomeAlertShown", true);
		
		int storedPCRating = getParentalControlRating();
		int storedPCPin = getParentalControlPin();
		int storedPCDefPin = getParentalControlDefaultPin();
		boolean storedPCActivated = isParentalControlActivated();
		int storedLoginAttemptCount = getLoginAttemptCount();
		int storedSuccessfulLoginCount = getSuccessfulLoginAttemptCount();
		boolean isUVErrorShown = preferences.getBoolean(IS_UV_ERROR_MESSAGE_SHOWN, false);
		// Carried across logout unchanged; a null list leaves the key absent after the restore.
		String stblist = preferences.getString("PREFS_KEY_STBLIST", null);
		int prefDbOnNow = preferences.getInt(PREF_ENABLE_DB_ON_NOW, 1);
		int prefDbUpNext = preferences.getInt(PREF_ENABLE_DB_UPNEXT, 1);
		int prefDbOndemand = preferences.getInt(PREF_ENABLE_DB_ONDEMAND, 1);
		int prefDbRecentlyWatched = preferences.getInt(PREF_ENABLE_DB_RECENTLY_WATCHED, 1);
		int prefDbFavorites = preferences.getInt(PREF_ENABLE_DB_FAVORITES, 1);
		int prefDbTwitter= preferences.getInt(PREF_ENABLE_DB_TWITTER, 1);
		int prefDbDVR= preferences.getInt(PREF_ENABLE_DB_DVR, 1);
		// Both tab flags default to true, matching their getters.
		boolean isDashbaordWatchNowSelected = preferences.getBoolean(PREF_DASHBOARD_WATCH_NOW_TAB_SELECTED, true);
		boolean isDashbaordDVRSelected = preferences.getBoolean(PREF_DASHBOARD_DVR_RECORDED_TAB_SELECTED, true);
		boolean storedEnforcedVMS = preferences.getBoolean("prefEnforcedVmsStatus", false);

        // Get a list of set top boxes
        List<SettopBox> settopBoxes = StreamPortal.getInstance().getSetTopBoxes();

        // Get the STB_ID and provisionType pair
        Map<String, Integer> stb_provision_api_invoke_pair = new HashMap<>();

        // Provisioning states live under per-box keys built from each box id. They are read for
        // every box the stream portal currently reports, so states of boxes outside that list are
        // lost in the clear.
        if(settopBoxes != null) {
            for (int i = 0; i < settopBoxes.size(); i++) {
                String stb = settopBoxes.get(i).getStbId();
                // Read through the application's pref manager rather than directly; a box with no
                // stored state yields 0.
                int provisionAPIInvokePertbId = FiosTVApplication.getInstance().getPrefManager().getProvisionStateForStbId(stb);
                stb_provision_api_invoke_pair.put(stb, provisionAPIInvokePertbId);
            }
        }

		// The SSO id and password default to an empty string, so an empty string is written back
		// when none was stored.
		String SSOUserId = preferences.getString("sso_userid", "");
		String SSOPassword = preferences.getString("sso_password", "");
		boolean isSSOChecked = preferences.getBoolean("sso_remember_id", false);
		String userList = preferences.getString("viewFilterPromptedUser", "");
        // These three default to an empty string here. When they were absent before logout they
        // come back as an empty string, so getViewFilterPromptedUsers, getEtag and
        // getEPGRegionIDForTVL then return an empty string instead of null.
        String etag = preferences.getString("etag", "");
        String epgRegionId = preferences.getString("epg_regionid", "");
		boolean isSSOLastApiFailed = preferences.getBoolean("is_sso_api_error", false);


		String deafultLandingOptionInHome = getDefaultLandingOption();
		String deafultLandingOptionOutHome = getDefaultOutHomeLandingOption();
		// Each of these two locals is written back below under the key it was read from, so both
		// flags keep their own values.
		boolean storedOOHCongradsMsgStatus = preferences.getBoolean("inhcongradsmsgstatus", false);
		boolean storedINHCongradsMsgStatus = preferences.getBoolean("oohcongradsmsgstatus", false);

		// Defaults to true, matching getSSOSettingStatus.
		boolean storedSSOSettingStatus = preferences.getBoolean(SSO_ON_OFF, true);
		boolean storedNewInstallPC = getParentalControlDialogForNewInstall();

		String xmpp_userID = getXMPP_userID();
		String xmpp_pwd = getXMPP_pwd();

		String xmpp_server_ip = getXMPP_server_ip();
		String xmpp_port = getXMPP_port();
		String userEmail = getUserEmailAddress();
		// Clear entire shared preferences.
		prefEditor.clear();

		// Restoring values that needed to be preserved.
		if (!isSSOOn && isSSOChecked){
			// The password survives only when SSO is off and remember-id was checked; otherwise it
			// is dropped with the clear. This branch runs only with isSSOOn false, so remember-me
			// is stored as false. setRememberMe commits the shared editor at once, writing the
			// clear and this put before the remaining ones.
			prefEditor.putString("sso_password", SSOPassword);
			setRememberMe(isSSOOn);

		}
		prefEditor.putBoolean(WELCOME_SIGNED_IN, isWelcomeSignedIn);

		prefEditor.putBoolean(WELCOME_REGISTERED, isWelcomeRegistered);
		// The SSO user id is restored in every case, unlike the password.
		prefEditor.putString("sso_userid", SSOUserId);
		prefEditor.putBoolean(APP_EAS_TESTING, storedEASTestingFlavor);
		prefEditor.putBoolean(PLAYER_SCREEN_CAPTURE, storedScreenCaptureFlavor);
		prefEditor.putInt(LAST_APP_VERSION_CODE, storedAppVersionCode);
		prefEditor.putInt(APP_ENVIRONMENT, storedEnv);
	
		prefEditor.putBoolean("eulaAccepted", storedEulaAccepted);
		prefEditor.putInt("installhandling", storedAppHandle);
		prefEditor.putInt("prov_method", storedProvMethod);
		// Parental values are written back as read, so the missing-value defaults of -2 for the
		// rating, -1 for the PIN and -2 for the default PIN become stored values after logout.
		prefEditor.putInt(SELECTED_PARENTAL_CONTROL_RATING, storedPCRating);
		prefEditor.putInt(PARENTAL_CONTROL_PIN, storedPCPin);
		prefEditor.putInt(PARENTAL_CONTROL_DEFAULT_PIN, storedPCDefPin);
		prefEditor.putBoolean(IS_PARENTAL_CONTROL_ACTIVATED, storedPCActivated);
		// Copies the old new-install flag read before the clear, defaulting to true.
		prefEditor.putBoolean(IS_NEW_INSTALL_PARENTALCONTROL, storedNewInstallPC);
		// Uses install handling read before the clear, so the application gets the
		// value stored before logout.
		FiosTVApplication.setAppUpgraded(storedAppHandle);
		prefEditor.putBoolean("UpdateWelcomeAlertShown", updateWelcomeAlertShown);
		prefEditor.putInt("Login_attempt_count", storedLoginAttemptCount);
		prefEditor.putString("regionid", storedRegionId);
		prefEditor.putInt("successful_login_count", storedSuccessfulLoginCount);
		prefEditor.putString("regionid", storedRegionId);
		prefEditor.putString("WANIp", storedWanIp);
		prefEditor.putString("wan_ip_address", storedWanIpAddress);
		prefEditor.putBoolean(IS_UV_ERROR_MESSAGE_SHOWN, isUVErrorShown);

		// Landing options may be null, which leaves those keys absent after the commit.
		prefEditor.putString("starting_landingpage_inhome",deafultLandingOptionInHome);
		prefEditor.putString("starting_landingpage_outhome",deafultLandingOptionOutHome);

		prefEditor.putString("PREFS_KEY_STBLIST",stblist);
		prefEditor.putInt(PREF_ENABLE_DB_ON_NOW,prefDbOnNow);
		prefEditor.putInt(PREF_ENABLE_DB_UPNEXT,prefDbUpNext);
		prefEditor.putInt(PREF_ENABLE_DB_ONDEMAND,prefDbOndemand);
		prefEditor.putInt(PREF_ENABLE_DB_RECENTLY_WATCHED,prefDbRecentlyWatched);
		prefEditor.putInt(PREF_ENABLE_DB_FAVORITES,prefDbFavorites);
		prefEditor.putInt(PREF_ENABLE_DB_TWITTER,prefDbTwitter);
		prefEditor.putInt(PREF_ENABLE_DB_DVR,prefDbDVR);
		prefEditor.putBoolean(PREF_DASHBOARD_WATCH_NOW_TAB_SELECTED, isDashbaordWatchNowSelected);
		prefEditor.putBoolean(PREF_DASHBOARD_DVR_RECORDED_TAB_SELECTED, isDashbaordDVRSelected);
		// XMPP settings are copied across the clear through their getters; null values leave the
		// keys absent.
		prefEditor.putString("xmpp_userid", xmpp_userID);
		prefEditor.putString("xmpp_pwd", xmpp_pwd);
		prefEditor.putString("xmpp_serverip", xmpp_server_ip);
		prefEditor.putString("xmpp_port", xmpp_port);
		prefEditor.putString(USER_EMAIL_ADDRESS, userEmail);
		// The last SSO API error flag is kept only when SSO is off; with SSO on it is dropped.
		if (!isSSOOn) {
			prefEditor.putBoolean("is_sso_api_error", isSSOLastApiFailed);
		}
		// Storing null removes this key, so it is gone after logout even though it was never read.
		prefEditor.putString("stb_id_settings", null);
		prefEditor.putBoolean("prefEnforcedVmsStatus", storedEnforcedVMS);

        // The map is filled only when settopBoxes is non-null, so the size check also skips an
        // empty box list. Each box's saved state is written back through the application's pref
        // manager, whose setProvisionStateForStbId commits on its own.
        if (settopBoxes != null && stb_provision_api_invoke_pair.size() > 0) {
            for (int i = 0; i < settopBoxes.size(); i++) {
                String stb = settopBoxes.get(i).getStbId();
                MsvLog.d("PrefMananger", "Provision State: stbId: " + stb);
                MsvLog.d("PrefMananger", "Provision State: " + stb_provision_api_invoke_pair.get(stb));
                FiosTVApplication.getInstance().getPrefManager().setProvisionStateForStbId(stb, stb_provision_api_invoke_pair.get(stb));
            }
        }
		
		prefEditor.putString("viewFilterPromptedUser", userList);
		prefEditor.putString("epg_regionid", epgRegionId);
        prefEditor.putString("etag", etag);
		prefEditor.putBoolean("inhcongradsmsgstatus", storedOOHCongradsMsgStatus);
		prefEditor.putBoolean("oohcongradsmsgstatus", storedINHCongradsMsgStatus);
		prefEditor.putBoolean(SSO_ON_OFF, storedSSOSettingStatus);
		// This commit writes the clear and all restored values together. Because the clear is
		// applied first, the restored keys survive it.
		prefEditor.commit();

		// Review-prompt answers read before the clear are handed back to the solicitor only after
		// the file has been rewritten.
		r.setAppRateState(isAppRateDone,null);
		r.setNoThanksState(isNoThanksDone,null);

		//reset session persist flags
		CommonUtils.setNewSession(true);
		// Session counters go back to zero and the new-session, password-required and
		// low-profile-check flags are set, so the next login starts a fresh session.
		CommonUtils.setLiveTvPlayInSingleSession(0);
		CommonUtils.setDVRRecordingInSingleSession(0);
		CommonUtils.setSSOPwdRequired(true);
		CommonUtils.setLowProfileDeviceCheckStatus(true);

	}
	public String getDvrSelectedSTBId(){
		// Unlike getDvrSelectedFromPref, this reads the active DVR from the user profile, not from
		// preferences.
		return FiosTVApplication.getVMSUserProfile().getActiveDVRId();
	}

	public String getDvrSelectedFromPref() {
		dvrSelectedSTBId = preferences.getString("stbbox_in_use_stbid", null);
		return dvrSelectedSTBId;
	}

    public void setDvrSelectedSTBId(String stbId){
		// The previous id is read before storing so that a change can be detected. The VMS box is
		// updated when no id was stored or the new id differs ignoring case: going from abc to ABC
		// does nothing, abc to def triggers an update, and a null stbId after a stored id also
		// triggers it because equalsIgnoreCase(null) is false.
		String previousSelectedDvrStbId = getDvrSelectedFromPref();
		prefEditor.putString("stbbox_in_use_stbid", stbId);
		prefEditor.commit();
		//if there is a change in selectedStbbox id then update the selected VMS box
		if(previousSelectedDvrStbId == null || !previousSelectedDvrStbId.equalsIgnoreCase(stbId)) {
			VmsMobilityController.getInstance().updateSelectedVmsBoxFromFilter(stbId, true);
		}
    }
	
	/**
	 * Get the HLS CC on/off selection from user
	 * @return boolean value
	 */
	public boolean getPlayerCCOnOffStatus() {
		return this.preferences.getBoolean(HLS_PLAYER_CC_ON_OFF,false);
	}
	
	/**
	 * Save the HLS CC on/off selection from user
	 * @param ccStatus
	 */
	public void setPlayerCCOnOffStatus(boolean ccStatus) {
		prefEditor.putBoolean(HLS_PLAYER_CC_ON_OFF, ccStatus);
		prefEditor.commit();
	}

	/**
	 * Get the Single Sign On preference status, enabled or disabled.
	 */
	public boolean getSSOSettingStatus() {
		// Defaults to true when never set, the same default logout uses.
		return this.preferences.getBoolean(SSO_ON_OFF, true);
	}

	/**
	 * Set the status of Single Sign check box in dataCC
	 * @param status
	 */
	public void setSSOSettingStatus(boolean status) {
		prefEditor.putBoolean(SSO_ON_OFF, status);
		prefEditor.commit();
	}
	
	/**
	 * Get the Digital Smith on/off selection
	 * @return boolean value
	 */
	public boolean getDigitalSmithStatus() {
		// Defaults to true when never set.
		return this.preferences.getBoolean(DIGITAL_SMITH_ON_OFF,true);
	}

	/**
	 * Save the Digital Smith on/off selection
	 * @param prefStatus
	 */
	public void setDigitalSmithStatus(boolean prefStatus) {
		prefEditor.putBoolean(DIGITAL_SMITH_ON_OFF, prefStatus);
		prefEditor.commit();
	}
	
	/**
	 * Returns if the EAS message with same sequence number
	 * has been shown previously to avoid showing duplicate messages.
	 * @param xmlSeqNum New sequence number to compare with
	 */
	public boolean getEASShownStatus(int xmlSeqNum) {
		// Returns true only when a number has been recorded and equals the new one. With 7 stored,
		// xmlSeqNum 7 gives true and 8 gives false. With nothing stored the read gives -1, so the
		// result is false even for xmlSeqNum -1.
		int prevSeqNum = preferences.getInt(EAS_SHOWN_STATUS, -1);
		// If this is the first time, then prevSequenceNumber will be -1, we
		// should immediately show EAS message and record it.
		if (prevSeqNum != -1){
			// Compare sequence numbers between the last one shown and newly received
			if(xmlSeqNum == prevSeqNum) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Records sequence number of the EAS message we just showed.
	 * @param seqNum
	 */
	public void setEASShownSequence(int seqNum) {
		// Overwrites the single stored number, so only the latest shown message is remembered.
		prefEditor.putInt(EAS_SHOWN_STATUS, seqNum);
		prefEditor.commit();
	}
	
	/**
	 * Set status if watchnow offers banner on home fragment
	 * is dismissed by the user or not
	 * @param isDimissed
	 */
	public void setWatchNowBannerDismissed(boolean isDimissed){
		prefEditor.putBoolean(IS_WATCHNOW_BANNER_DISMISSED, isDimissed);
		prefEditor.commit();
	}
	
	/**
	 * Get status if watchnow offers banner on home fragment
	 * is dismissed by the user or not
	 * @return if watchnow offers banner is dismissed
	 */
	public boolean isWatchNowBannerDismissed(){
		return preferences.getBoolean(IS_WATCHNOW_BANNER_DISMISSED, false);
	}
	
	/**
	 * Set status if watchnow OOH offers banner on home fragment
	 * is dismissed by the user or not
	 * @param status
	 */
	public void setWatchNowOOHBannerDismissed(boolean status){
		prefEditor.putBoolean(IS_WATCHNOW_OOH_BANNER_DISMISSED, status);
		prefEditor.commit();
	}
	
	/**
	 * Get status if watchnow OOH offers banner on home fragment
	 * is dismissed by the user or not
	 * @return if watchnow offers banner is dismissed
	 */
	public boolean isWatchNowOOHBannerDismissed(){
		return preferences.getBoolean(IS_WATCHNOW_OOH_BANNER_DISMISSED, false);
	}
	
	/**
	 * Set status if Rental banner on home fragment
	 * is dismissed by the user or not
	 * @param status
	 */
	public void setRentalBannerDismissed(boolean status){
		prefEditor.putBoolean(IS_RENTAL_BANNER_DISMISSED, status);
		prefEditor.commit();
	}
	
	/**
	 * Get status if Rental banner on home fragment
	 * is dismissed by the user or not
	 * @return if rental offers banner is dismissed
	 */
	public boolean isRentalBannerDismissed(){
		return preferences.getBoolean(IS_RENTAL_BANNER_DISMISSED, false);
	}
	
	public void setHomeStatus(boolean status) {
		prefEditor.putBoolean(IS_IN_HOME, status);
		prefEditor.commit();
	}
	
	public boolean isHomeStatus() {
		// Reads false until setHomeStatus stores true.
		return preferences.getBoolean(IS_IN_HOME, false);
	}
	
	/**
	 * Check if the Early Access OnDemand popup has been displayed.
	 */
	public boolean isEarlyAccessODPopUpShown() {
		return  preferences.getBoolean(IS_EARLY_ACCESS_OD_POPUP_SHOWN, false);
	}
	
	/**
	 * Set if the Early Access OnDemand popup has been displayed.
	 * @param isEarlyAccessPopupShown
	 */
	public void setEarlyAccessODPopUpShown(boolean isEarlyAccessPopupShown) {
		
		prefEditor.putBoolean(IS_EARLY_ACCESS_OD_POPUP_SHOWN, isEarlyAccessPopupShown);
		prefEditor.commit();
		
	}
	
	/**
	 * Returns whether the EULA on the server is updated.
	 */
	public boolean isEulaUpdatedOnServer() {
		// When nothing is stored, the default comes from a string resource parsed with
		// Boolean.valueOf, so only resource text equal to true, ignoring case, gives true.
		return preferences.getBoolean(IS_EULA_UPDATED_ON_SERVER, Boolean.valueOf(context.getResources().getString(R.string.isEulaUpdatedOnServer)));
	}
	
	/**
	 * Set if the EULA on the server is updated.
	 * @param isEulaUpdated
	 */
	public void setEulaUpdatedOnServer(boolean isEulaUpdated) {
		prefEditor.putBoolean(IS_EULA_UPDATED_ON_SERVER, isEulaUpdated);
		prefEditor.commit();
	}
	
	/**
	 * Returns whether user has accepted the EULA.
	 */
	public boolean isEulaAcceptedByUser() {
		// The accepted flag is carried across logout, while the saved EULA version is not.
		return preferences.getBoolean("eulaAccepted", false);
	}
	
	/**
	 * Set whether user has accepted the EULA.
	 * @param isEulaAccepted
	 */
	public void setEulaAcceptedByUser(boolean isEulaAccepted) {
		prefEditor.putBoolean("eulaAccepted", isEulaAccepted);
		prefEditor.commit();
	}
	
	/**
	 * Should TOS validate our TOSAGREE or not
	 * @param validate
	 */
	public void setTosValidationRequired(boolean validate) {
		prefEditor.putBoolean(IS_TOS_VALIDATION_REQUIRED, validate);
		prefEditor.commit();
	}
	
	/**
	 * Should TOS validate our TOSAGREE
	 */
	public boolean isTosValidationRequired() {
		// TOS Validation is not required for the Sales Flavor.
		if (FiosTVApplication.isFlavorSales()) {
			return false;
		}
		
		// Defaults to true, so validation stays required until false is stored.
		return this.preferences.getBoolean(IS_TOS_VALIDATION_REQUIRED, true);
	}
	
	/**
	 * Returns previously recorded application Version code
	 */
	public int getLastAppVersionCode() {
		// 0 when no version code has been recorded; logout carries this value over.
		return preferences.getInt(LAST_APP_VERSION_CODE, 0);
	}
	
	/**
	 * Record an application version code in shared preference
	 * @param appVersionCode
	 */
	public void setLastAppVersionCode(int appVersionCode) {
		prefEditor.putInt(LAST_APP_VERSION_CODE, appVersionCode);
		prefEditor.commit();
	}
	
	/**
	 * Get last downloaded stream product id
	 * @return product id of the last saved product
	 */
	public String getLastDownloadedProductId() {
		return preferences.getString(LAST_DOWNLOADED_PRODUCT_ID, null);
	}
	
	/**
	 * Save last downloaded stream product id
	 * @param productId
	 */
	public void setLastDownloadedProductId(String productId) {
		prefEditor.putString(LAST_DOWNLOADED_PRODUCT_ID, productId);
		prefEditor.commit();
	}
	
	/**
	 * Return STB scheduled options data saved in shared preference
	 * @param recId
	 */
	public String getStbSeriesScheduleOptionsData(String recId) {
		// Each recording id gets its own key: recId 42 reads 42_stbseriesoptions. The saved flag
		// below is one global boolean, not one per recording.
		return preferences.getString(recId + "_stbseriesoptions", null);
	}
	
	/**
	 * Save stb scheduled series data in shared preference
	 * @param stbSchedOptions
	 */
	public void setStbSeriesScheduleOptionsData(String recId, String stbSchedOptions) {
		prefEditor.putString(recId + "_stbseriesoptions", stbSchedOptions);
		prefEditor.commit();
	}
	
	/**
	 * Check whether stb series scheduled options has been save in shared preference
	 */
	public boolean isStbSeriesScheduleOptionsDataSaved() {
		return preferences.getBoolean(IS_STB_SERIES_SCHEDULE_OPTIONS_DATA_SAVED, false);
	}
	
	/**
	 * Set whether stb series scheduled options has been saved in shared preference or not
	 * @param flag
	 */
	public void setStbSeriesScheduleOptionsDataSavedFlag(boolean flag) {
		prefEditor.putBoolean(IS_STB_SERIES_SCHEDULE_OPTIONS_DATA_SAVED, flag);
		prefEditor.commit();
	}

    public boolean isQuantumMsgShownToUser(String stbid) {

        // A null id returns false without a lookup. The setter has no such guard, so a null id
        // there stores under a key beginning with the text null.
        if(stbid != null){
            return this.preferences.getBoolean(stbid + "_vms_quantum_grid_shown_status", false);
        }
        else{
            return false;
        }
    }
    public void setQuantumMsgShownToUser(String stbid, boolean quantumMsgShowFlag) {
        prefEditor.putBoolean(stbid + "_vms_quantum_grid_shown_status", quantumMsgShowFlag);
        prefEditor.commit();
    }
	
	/**
	 * Save latest EULA version accepted by user
	 * @param version
	 */
	public void saveEulaVersion(int version) {
		prefEditor.putInt("eulaVersion", version);
		prefEditor.commit();
	}
	
	/**
	 * Get Latest EULA version accepted by user
	 * @return Eula version number
	 */
	public int getSavedEulaVersion() {
		// Not carried across logout, so this reads 0 afterwards.
		return preferences.getInt("eulaVersion", 0);
	}
	public void setAppliedRegionId(String regionId) {
		prefEditor.putString("regionid", regionId);
		prefEditor.commit();
	}
	public void resetAppliedRegionId() {
		// Putting null removes the key, so getAppliedRegionId then returns its null default.
		prefEditor.putString("regionid",null);
		prefEditor.commit();
	}
	public void resetAppliedWanIp() {
		prefEditor.putString("WANIp",null);
		prefEditor.commit();
	}

	public void setDefaultLandingOption(String tabname) {
		prefEditor.putString("starting_landingpage_inhome", tabname);
		prefEditor.commit();
	}

	public String getStbIdForVmsBoxUuid(String uuid) {
		// The uuid itself is the key, with no prefix, so it shares the namespace with every other
		// key in the file.
		return this.preferences.getString(uuid,null);
	}

	public void setStbIdForVmsBoxUuid(String selectedVmsBoxUuid, String activeStbId) {
		prefEditor.putString(selectedVmsBoxUuid, activeStbId);
		prefEditor.commit();
	}

	public String getAppliedRegionId() {
		return preferences.getString("regionid", null);
	}
	public String getAppliedWanIp() {
		return preferences.getString("WANIp", null);
	}
	public String getAppliedGeoWanIp() {
		// No setter for this key exists in this class, and logout does not carry it over.
		return preferences.getString("GEOWANIp", null);
	}
	public String getDefaultLandingOption() {
		return preferences.getString("starting_landingpage_inhome",null);
	}
	public void setDefaultOutHomeLandingOption(String tabname) {
		prefEditor.putString("starting_landingpage_outhome", tabname);
		prefEditor.commit();
	}

	public String getDefaultOutHomeLandingOption() {
		return preferences.getString("starting_landingpage_outhome",null);
	}

	public String getPrimaryId(){
		// Not carried across logout, so this reads null afterwards.
		return preferences.getString("PRIMARY_ID", null);
	}
	public void setPrimaryId(String primaryId){
		prefEditor.putString("PRIMARY_ID", primaryId);
		prefEditor.commit();
	}

	// Manage Dash Board
	public void setManageDBCardList(List<String> fullCardsList, ArrayList<String> displayCardDB)
    {
        // Every card named in fullCardsList is first queued as 0. Then each title in displayCardDB
        // is queued as 1, matched ignoring case, and one commit writes both steps. For a full list
        // of ON NOW and UP NEXT and a display list of up next, ON NOW ends as 0 and UP NEXT as 1.
        // Cards missing from fullCardsList keep their stored value, and unknown titles are
        // ignored.
        disableDBFlags(fullCardsList);

       for( int index=0; index<displayCardDB.size(); index++ )
       {
           if(displayCardDB.get(index).equalsIgnoreCase("ON NOW"))
               prefEditor.putInt(PREF_ENABLE_DB_ON_NOW,1);
           else if (displayCardDB.get(index).equalsIgnoreCase("UP NEXT"))
               prefEditor.putInt(PREF_ENABLE_DB_UPNEXT,1);
           else if (displayCardDB.get(index).equalsIgnoreCase("ON DEMAND"))
               prefEditor.putInt(PREF_ENABLE_DB_ONDEMAND,1);
           else if (displayCardDB.get(index).equalsIgnoreCase("RECENTLY WATCHED"))
               prefEditor.putInt(PREF_ENABLE_DB_RECENTLY_WATCHED,1);
           else if (displayCardDB.get(index).equalsIgnoreCase("FAVORITES"))
               prefEditor.putInt(PREF_ENABLE_DB_FAVORITES,1);
           else if (displayCardDB.get(index).equalsIgnoreCase("TRENDING ON TWITTER"))
               prefEditor.putInt(PREF_ENABLE_DB_TWITTER,1);
           else if (displayCardDB.get(index).equalsIgnoreCase("MY RECORDINGS"))
               prefEditor.putInt(PREF_ENABLE_DB_DVR,1);

       }
        prefEditor.commit();

    }

	/**
	 * Matching uses List.contains, so titles must equal the constants exactly, case included.
	 * Nothing is committed here; the zeros stay queued on the shared editor until the next commit.
	 */
	public void disableDBFlags(List<String> list)
	{
		context.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);

		if (list.contains("ON NOW"))
        {
            prefEditor.putInt(PREF_ENABLE_DB_ON_NOW, 0);
        }

        if (list.contains("UP NEXT"))
        {
            prefEditor.putInt(PREF_ENABLE_DB_UPNEXT, 0);
        }

        if (list.contains("ON DEMAND"))
        {
            prefEditor.putInt(PREF_ENABLE_DB_ONDEMAND, 0);
        }

        if (list.contains("RECENTLY WATCHED"))
        {
            prefEditor.putInt(PREF_ENABLE_DB_RECENTLY_WATCHED, 0);
        }

        if (list.contains("FAVORITES"))
        {
            prefEditor.putInt(PREF_ENABLE_DB_FAVORITES, 0);
        }

        if (list.contains("TRENDING ON TWITTER"))
        {
            prefEditor.putInt(PREF_ENABLE_DB_TWITTER, 0);
        }

        if (list.contains("MY RECORDINGS"))
        {
            prefEditor.putInt(PREF_ENABLE_DB_DVR, 0);
        }
	}

	public long getLastDBDate() {
		// 0 when dashboard data has never been loaded.
		return preferences.getLong(PREF_DASHBOARD_DATA_LAST_LOADED, 0);
	}

	public void setLastDBDate(long date) {
		prefEditor.putLong(PREF_DASHBOARD_DATA_LAST_LOADED, date);
		prefEditor.commit();
	}

	public void setProvisionStateForStbId(String stbId, int provisionState){
		MsvLog.d("FiosPrefManager","setProvisionStateForStbId: stbId="+ stbId);
		MsvLog.d("FiosPrefManager","setProvisionStateForStbId: provisionState="+ provisionState);
		// The key is the box id plus a fixed suffix, so box A1 uses A1_vms_provision_status.
		// Logout reads and rewrites these per-box keys around the clear.
		prefEditor.putInt(stbId + "_vms_provision_status", provisionState);
		prefEditor.commit();

	}
	public int getProvisionStateForStbId(String stbId){
		// 0 when nothing is stored for that box.
		return this.preferences.getInt(stbId + "_vms_provision_status", 0);
	}
	public void setProvisionStateForApp(boolean provisioned){
		// Not carried across logout, so getProvisionStateForApp reads false afterwards.
		prefEditor.putBoolean("is_provisioned", provisioned);
		prefEditor.commit();

	}
	public boolean getProvisionStateForApp()
	{
		return preferences.getBoolean("is_provisioned",false);
	}
	/**
	 * Despite its name this is a setter: it stores the tab selection and commits.
	 */
	public void isDashboardWatchNowTabSelected(boolean isSelected) {
		prefEditor.putBoolean(PREF_DASHBOARD_WATCH_NOW_TAB_SELECTED, isSelected);
		prefEditor.commit();
	}

	public boolean getDashboardWatchNowTabSelected()
	{
		// Defaults to true when never stored; the DVR tab getter below does the same.
		return this.preferences.getBoolean(PREF_DASHBOARD_WATCH_NOW_TAB_SELECTED, true);
	}

	public void isDashboardDVRRecordedTabSelected(boolean isSelected) {
		prefEditor.putBoolean(PREF_DASHBOARD_DVR_RECORDED_TAB_SELECTED, isSelected);
		prefEditor.commit();
	}

	public boolean getDashboardDVRRecordedTabSelected()
	{
		return this.preferences.getBoolean(PREF_DASHBOARD_DVR_RECORDED_TAB_SELECTED, true);
	}


	public void setStreamFrom(String stream_value) {
		prefEditor.putString(PREF_STREAMING_FROM,stream_value);
		prefEditor.commit();
	}

	public String getStreamFrom(){

		// Returns null when no streaming choice is stored.
		return this.preferences.getString(PREF_STREAMING_FROM,null);
	}
	
	public boolean getEmailFeedbackSettingStatus() {
		// No setter for these keys exists in this class. Each defaults to false, and only
		// prefEnforcedVmsStatus is carried across logout.
		return this.preferences.getBoolean("prefEmailFeedback", false);
	}

	public boolean getToastSettingStatus() {
		return this.preferences.getBoolean("prefEnableToast", false);
	}

	public boolean getOOHSettingStatus() {
		return this.preferences.getBoolean("prefOOHStatus", false);
	}
	public boolean getEnforcedVmsSetting() {
		return this.preferences.getBoolean("prefEnforcedVmsStatus", false);
	}
	public boolean getOnMobileSetting() {
		return this.preferences.getBoolean("prefOnMobileStatus", false);
	}
	public boolean getABRSetting() {
		return this.preferences.getBoolean("prefDisableAbr", false);
	}

	public void  setSTBProvisionStatus(int status){
		prefEditor.putInt(STB_provision_status,status);
		prefEditor.commit();
	}
	public int getSTBProvisionStatus(){
		// 0 when no status is stored. This key is not carried across logout.
		return this.preferences.getInt(STB_provision_status,0);

	}

	public void setXMPP_userID(String xmpp_user){
		prefEditor.putString("xmpp_userid", xmpp_user);
		prefEditor.commit();
	}

	/**
	 * These four XMPP values survive logout because clearSharedPrefOnLogout reads them through
	 * these getters and writes them back.
	 */
	public String getXMPP_userID(){
		return this.preferences.getString("xmpp_userid", null);
	}

	public void setXMPP_pwd(String xmpp_pwd){
		prefEditor.putString("xmpp_pwd", xmpp_pwd);
		prefEditor.commit();
	}

	public String getXMPP_pwd(){
		return this.preferences.getString("xmpp_pwd", null);
	}

	public void setXMPP_port(String xmpp_port){
		prefEditor.putString("xmpp_port", xmpp_port);
		prefEditor.commit();
	}

	public String getXMPP_port(){
		return this.preferences.getString("xmpp_port", null);
	}

	public void setXMPP_server_ip(String serverip){
		prefEditor.putString("xmpp_serverip", serverip);
		prefEditor.commit();
	}

	public String getXMPP_server_ip(){
		return this.preferences.getString("xmpp_serverip", null);
	}
	
	public void setHasSwitchedFragments(boolean hasSwitchedFragments) {
		prefEditor.putBoolean(PREF_DASHBOARD_HAS_SWITCHED_FRAGMENTS,hasSwitchedFragments);
		prefEditor.commit();
	}

	public boolean getHasSwitchedFragments(){

		// Defaults to true, unlike the TV-listing variant below, which defaults to false.
		return this.preferences.getBoolean(PREF_DASHBOARD_HAS_SWITCHED_FRAGMENTS,true);
	}
	
	public void setHasSwitchedFragmentsFromTVListing(boolean hasSwitchedFragmentsFromTvListing) {
		prefEditor.putBoolean(PREF_DASHBOARD_HAS_SWITCHED_FRAGMENTS_FROM_TVLISTING,hasSwitchedFragmentsFromTvListing);
		prefEditor.commit();
	}

	public boolean getHasSwitchedFragmentsFromTVListing(){

		return this.preferences.getBoolean(PREF_DASHBOARD_HAS_SWITCHED_FRAGMENTS_FROM_TVLISTING, false);
	}

	public void setStreamingFromCloudWarning(boolean status)
	{
		prefEditor.putBoolean(STREAMING_CLOUD_WARNING,status);
		prefEditor.commit();

	}

	public boolean getSStreamingFromCloudWarning()
	{
		// Defaults to false when the warning flag was never stored.
		return this.preferences.getBoolean(STREAMING_CLOUD_WARNING,false);
	}
	
	public void clearInstantActivationPrefs()
	{
		// Each removal is committed on its own. Any other puts still pending on the shared editor
		// are written by the first of these commits.
		prefEditor.remove("fsid").commit();
		prefEditor.remove("branding").commit();
		prefEditor.remove("last_update_time").commit();
	}

	public void setSTBRegionId(String stbRegionId) {


		// Not carried across logout, so getSTBRegionID then returns its empty-string default.
		prefEditor.putString(STB_REGION_ID, stbRegionId);
		prefEditor.commit();

	}
	
	public String getSTBRegionID(){
		// Returns an empty string, not null, when no region is stored.
		return  this.preferences.getString(STB_REGION_ID,"");
	}

	public void setRememberMe(boolean value) {
		prefEditor.putBoolean("checkbox_checked", value);
		prefEditor.commit();
	}

	public boolean getRememberMe() {
		// Logout writes this key only in its SSO-off, remember-id branch, and there it stores
		// false.
		return this.preferences.getBoolean("checkbox_checked", false);
	}

	/**
	 * Retrieve debugger params
	 */
	public String getNBCUDebugParams() {
		return this.preferences.getString("nbcu_debug_param", null);
	}
	
	public void setNBCUDebugParams(String params) {
		prefEditor.putString("nbcu_debug_param", params);
		prefEditor.commit();
	}

	public void setViewFilterPromptedUsers(String user) {
		// Keeps one string of users joined by a bar. The presence check is a substring test on the
		// whole string, so with u1|u22 stored, adding u2 leaves it unchanged, while u3 gives
		// u1|u22|u3. An empty or missing list is replaced by the user alone.
		String userList = getViewFilterPromptedUsers();
		if (!TextUtils.isEmpty(userList)) {
			userList = userList.contains(user) ? userList : userList + "|" + user;
		} else {
			userList = user;
		}
		prefEditor.putString("viewFilterPromptedUser", userList);
		prefEditor.commit();
	}

	public String getViewFilterPromptedUsers() {
		// Null when never stored, but an empty string after a logout that found no list.
		return this.preferences.getString("viewFilterPromptedUser", null);
	}

	public void setEPGRegionIDForTVL(String epgRegionId) {
		prefEditor.putString("epg_regionid", epgRegionId);
		prefEditor.commit();
	}

	public String getEPGRegionIDForTVL() {
		return this.preferences.getString("epg_regionid", null);
	}
    public void setETAG(String etag) {
        prefEditor.putString("etag", etag);
        prefEditor.commit();
    }

    public String getEtag() {
        // Null when never stored, but an empty string after a logout that found no tag.
        return this.preferences.getString("etag", null);
    }
    
	public void setIntegerPrefValue(String key,int value)
	{
		prefEditor.putInt(key,value);
		prefEditor.commit();

	}

	public int getIntegerPrefValue(String key)
	{
		// -1 is returned when the key is absent, unlike getPrefInt, where the caller picks the
		// default.
		return this.preferences.getInt(key,-1);
	}

	public void setBooleanPrefValue(String key,boolean value)
	{
		prefEditor.putBoolean(key,value);
		prefEditor.commit();
	}

	public boolean getBooleanPrefValue(String key)
	{
		// false is returned when the key is absent.
		return this.preferences.getBoolean(key,false);
	}

	//for generic string
	public void setStringPrefValue(String key,String value)
	{
		prefEditor.putString(key,value);
		prefEditor.commit();
	}
	public String getStringPrefValue(String key)
	{
		// null is returned when the key is absent.
		return this.preferences.getString(key,null);
	}

	public void setUserEmailAddress(String emailAddress){
		prefEditor.putString(USER_EMAIL_ADDRESS, emailAddress);
		prefEditor.commit();
	}
	public String getUserEmailAddress(){
		// Carried across logout, so the address stays available after the user signs out.
		return preferences.getString(USER_EMAIL_ADDRESS,null);
	}

	public void setVMSCertiPathInPref(String path) {
		prefEditor.putString(VMS_CERTIFICATE_PATH, path);
		prefEditor.commit();
	}

	public String getVMSCertiPathInPref() {
		// Not carried across logout, so this reads null afterwards.
		return this.preferences.getString(VMS_CERTIFICATE_PATH, null);
	}

	public long getLongPrefValue(String key) {
		// 0 is returned when the key is absent.
		return this.preferences.getLong(key, 0L);
	}

	public void setLongPrefValue(String key, long value) {
		prefEditor.putLong(key,value);
		prefEditor.commit();
	}

	public boolean isProvisioingInitiatedOnce(String stbId) {
		if(stbId != null){
			// This key has no underscore before the suffix, so box A1 uses
			// A1vms_provision_initiated. The flag is not carried across logout, so it reads false
			// afterwards.
			return this.preferences.getBoolean(stbId + "vms_provision_initiated", false);
		}
		else{
			return false;
		}
	}

	public void setProvisioingInitiatedOnce(String stbId, boolean isInitiated) {
		prefEditor.putBoolean(stbId + "vms_provision_initiated", isInitiated);
		prefEditor.commit();

	}
}
