/*
 * Settings screen built from the preferences XML under a shared header. Each edit made on the
 * screen is copied from the screen's own preference store into the app's private store named
 * SHARED_PREFS_KEY, some as ints, and the matching summary text is refreshed. The change listener
 * is registered in onResume and removed in onPause, so only edits made while the screen is showing
 * are copied. Clear cache empties memory lists, the database and the web cache; device management
 * first runs SSO preparation through two handlers and opens its activity only when that succeeds.
 */
package com.pelvatix.mediamanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.device.DeviceManagerActivityCommon;
import com.jalrotor.appcollection.mm.msv.data.WebCacheManager;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;

public class MediaPreferenceActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String USER_DOMAIN_PREF = "userDomainPref";
	public static final String CLEARCACHE_PREF = "clearCache";
	public static final String SHARED_PREFS_KEY = "mmshared_prefs";
	public static final String MSV_SHARED_PREFS_KEY = "msv_shared_prefs";
	public static final String PREFS_ACTION = "com.pelvatix.mediamanager.preferences";
	public static final String LIST_PAGING_PREF = "listPagingPref";
	public static final String PREVIEW_VIDEO_PLAYBACK_PREF = "videoResolution";
	public static final String VIDEO_PLAYBACK_PREF = "videoPlaybackPref";
	/**
	 * Kept as strings because the list preference stores string values; onCreate and the change
	 * handler fall back to HIGH_LOW when nothing is saved.
	 */
	public static final String VIDEO_PLAYBACK_PREF_VALUE_HIGH_LOW = "2";
	public static final String VIDEO_PLAYBACK_PREF_VALUE_LOW_ONLY = "1";
	public static final String VIDEO_PLAYBACK_PREF_VALUE_HIGH_ONLY = "3";
	public static final String WIFI_ONLY_PREF = "wifiOnlyPref";
	public static final String MSV_FEEDBACK_PREF = "feedBack";
	public static final String MSV_APP_VERSION = "version";
	public static final String TRANSFER_WARNING_PREF = "transferWarningPref";
	public static final String FLEXVIEW_HELP = "help";
	public static final String REFRESH_TIMETOKEN_PREF = "refreshTimeToken";
	public static final String DEVICE_MGT = "devicemgt";
	public static final String APP_VERSION = "version_1";

	public static final String ACTION_DATA = "com.pelvatix.mediamanager.MediaPreferenceActivity.ACTION_DATA";
	public static final String ACTION_PREFERENCE_CHANGE = "com.pelvatix.mediamanager.MediaPreferenceActivity.ACTION_PREFERENCE_CHANGE";
	
	public static final int ACTION_SIGNOUT = 1000;
	public static final int ACTION_CLEARCACHE = 1001;
	public static final int ACTION_FEEDBACK = 1002;
	public static final int ACTION_REFRESH_TIMETOKEN = 1003;

	/**
	 * Int codes written to the app store for the transfer warning and Wi-Fi settings.
	 */
	public static final int TRANSFER_WARNING_SHOW = 0;
	public static final int TRANSFER_WARNING_HIDE = 1;
	
	public static final int TRANSFER_OPTIONS_WIFI_ONLY = 0;
	public static final int TRANSFER_OPTIONS_WIFI_3G = 1;
	
	private FiosTVApplication m_app;
	private com.pelvatix.mediamanager.Header header;
	private Preference transferWarningPref;
	private Preference videoPlaybackPref;
	private Preference wifiOnlyPref;
	private Preference msv_versionPref;
	private Preference clearCachePref;
	private Preference deviceMgtPref;
	/**
	 * Created at the end of onCreate and used by the change handler to show alerts.
	 */
	private AlertUtil alert = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.msv_settings_layout);

		m_app = (FiosTVApplication) getApplication();
		// Add the preferences screen
		addPreferencesFromResource(R.xml.preferences);
		// Setup the Header
		header = new com.pelvatix.mediamanager.Header(this);
		header.setTitleText("Settings");
		// Get the Version Preference
		msv_versionPref = findPreference(MSV_APP_VERSION);
		// Summary joins the app version, the configured device model and the SSO library version.
		msv_versionPref.setSummary((m_app.GetAppVersion()) + " Model "
				+ FiosTVApplication.getConfigDeviceModel() + "  SSO Version "
				+ SSOLogin.getVersion(this));

		// Same key as DEVICE_MGT; the preferences XML must define it, or findPreference returns
		// null and the next line fails.
		deviceMgtPref = findPreference("devicemgt");
		deviceMgtPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Defers the SSO work by 100 ms through deviceMgtHandler; returning true
						// marks the click handled.
						deviceMgtHandler.sendEmptyMessageDelayed(0, 100);
						return true;
					}
				});

		// Get the Clear Cache Preference
		clearCachePref = findPreference(CLEARCACHE_PREF);
		// Clears in-memory lists first, then the database and web cache, so the screens reload
		// from the network afterwards.
		clearCachePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						// Clear the data stored in memory
						FiosTVApplication.GetMsvAppData().clearGlobalListData();
						FiosTVApplication.GetMsvAppData().clearPrivateLists();

						// Clear cache in database
						MSVDatabaseAccessLayer.getInstance().cleanMSVDatabase();

						WebCacheManager.clearCacheAll();

						Toast toast = Toast.makeText(MediaPreferenceActivity.this, "Cache cleared", Toast.LENGTH_SHORT);
						toast.show();

						return true;
					}
				});

		videoPlaybackPref = findPreference(VIDEO_PLAYBACK_PREF);
		// Summaries are read from the app store, not the screen's store, and default to HIGH_LOW,
		// Wi-Fi only and show warning.
		String value = this .getSharedPreferences(SHARED_PREFS_KEY,Context.MODE_PRIVATE).getString(VIDEO_PLAYBACK_PREF, VIDEO_PLAYBACK_PREF_VALUE_HIGH_LOW);
		displayVideoPlaybackSummary(value);

		// Get the WiFi Only Preference
		wifiOnlyPref = findPreference(WIFI_ONLY_PREF);
		displayWifi3GSummary(this.getSharedPreferences(SHARED_PREFS_KEY,Context.MODE_PRIVATE).getInt(WIFI_ONLY_PREF, TRANSFER_OPTIONS_WIFI_ONLY));

		// Get the Transfer Warning Preference
		transferWarningPref = findPreference(TRANSFER_WARNING_PREF);
		displayTranserWarningSummary(this.getSharedPreferences(SHARED_PREFS_KEY,Context.MODE_PRIVATE).getInt(TRANSFER_WARNING_PREF, TRANSFER_WARNING_SHOW));

		alert = new AlertUtil();

	}

	/**
	 * Receives the SSO preparation result: arg1 holds the status and arg2 the event id sent with
	 * the request. It opens device management only when SSO succeeded, the user is logged in and
	 * the event is EVT_DEVICE_MGT; in any other case it does nothing.
	 */
	private final Handler devHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			MsvLog.v("FiOS", " >>>> SSO HANDLER. Response MSG =" + msg.arg1
					+ "/" + msg.arg2);
			
			String url = (String) msg.obj;

			if (msg.arg1 == SSOWebUtils.SSO_SUCCESS) {
				if (FiosTVApplication.GetMsvAppData().getLoginStatus()) {
					if (msg.arg2 == MediaPreferenceActivity.EVT_DEVICE_MGT) {
						deviceMgtPref.setEnabled(true);
						launchDeviceManagerActivity();
					}
				}
			}
		}
	};
	
	private static final int EVT_DEVICE_MGT = 2;

	private Handler deviceMgtHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Drop any pending request
			removeMessages(0);
			MediaPreferenceActivity.this.setTheme(android.R.style.Theme_NoTitleBar);
			// Passes devHandler to receive the result and EVT_DEVICE_MGT as the event id, which
			// devHandler checks in arg2.
			m_app.getSSOWebUtils().prepareSSO(devHandler,(FiosTVApplication) getApplication(),MediaPreferenceActivity.this,EVT_DEVICE_MGT);
			super.handleMessage(msg);
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		this.setTheme(android.R.style.Theme_Light_NoTitleBar);
		// Re-enables the entry each time the screen returns to the foreground.
		deviceMgtPref.setEnabled(true);

		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	/**
	 * Copies changed settings into the app's own shared preferences.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		MediaPreferenceActivity.this.setTheme(android.R.style.Theme_NoTitleBar);
		// Keys not listed here are left in the screen's store and not copied.
		if (key.equals(VIDEO_PLAYBACK_PREF)) {
			// Update shared preference by copying value in
			String value = sharedPreferences.getString(VIDEO_PLAYBACK_PREF,
					VIDEO_PLAYBACK_PREF_VALUE_HIGH_LOW);
			// Any choice except LOW_ONLY shows an alert before the value is saved.
			if(!value.equalsIgnoreCase(VIDEO_PLAYBACK_PREF_VALUE_LOW_ONLY)){
				alert.showMMOLAlert(2071, this);
			}
			displayVideoPlaybackSummary(value);
			this
					.getSharedPreferences(SHARED_PREFS_KEY,
							Context.MODE_PRIVATE).edit()
					.putString(VIDEO_PLAYBACK_PREF, value).commit();
		} else if (key.equals(LIST_PAGING_PREF)) {
			// The list entry is saved as a string and stored in the app store as an int; a
			// non-numeric value throws NumberFormatException.
			String value = sharedPreferences.getString(LIST_PAGING_PREF, "250");
			this.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
					.edit().putInt(LIST_PAGING_PREF, Integer.parseInt(value))
					.commit();
		} else if (key.equals(WIFI_ONLY_PREF)) {
			String value = sharedPreferences.getString(WIFI_ONLY_PREF, "0");
			// A value of "0" sets wifiOnly false, stores 0, shows alert 2073 and the "Wi-Fi only"
			// summary; any other value stores 1, shows alert 2072 and the "3G & Wi-Fi" summary.
			boolean wifiOnly = value.equalsIgnoreCase(TRANSFER_OPTIONS_WIFI_ONLY+"")?false:true;
			this.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE).edit().putInt(WIFI_ONLY_PREF, wifiOnly?1:0).commit();
			if(wifiOnly){
				alert.showMMOLAlert(2072, this);
			}
			else{
				alert.showMMOLAlert(2073, this);
			}
			displayWifi3GSummary(wifiOnly?TRANSFER_OPTIONS_WIFI_3G:TRANSFER_OPTIONS_WIFI_ONLY);
		} else if (key.equals(TRANSFER_WARNING_PREF)) {
			String value = sharedPreferences.getString(TRANSFER_WARNING_PREF, "0");
			// "0" stores 0 and shows the warning summary; any other value stores 1 and shows "No
			// warnings".
			boolean showWarning = value.equalsIgnoreCase(TRANSFER_WARNING_SHOW+"")?false:true;
			this.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE).edit().putInt(TRANSFER_WARNING_PREF, showWarning?1:0).commit();
			displayTranserWarningSummary(showWarning?TRANSFER_WARNING_HIDE:TRANSFER_WARNING_SHOW);
		}
		else if (key.equals(USER_DOMAIN_PREF)) {
			// Copied as a string, defaulting to "PRODUCTION"; the toast tells the user the change
			// needs a log out and restart.
			String value = sharedPreferences.getString(USER_DOMAIN_PREF,
					"PRODUCTION");
			this.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
					.edit().putString(USER_DOMAIN_PREF, value).commit();
			Toast.makeText(this, "Environment change requires log out and app restart.", Toast.LENGTH_LONG).show();
		}
		this.setTheme(android.R.style.Theme_Light_NoTitleBar);
	}

	/**
	 * Pairs with the registration in onResume so no change callbacks arrive while the screen is
	 * paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Unregister the listener whenever a key changes
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	private void launchDeviceManagerActivity() {
		Intent devicemanager_intent = new Intent(this,
				DeviceManagerActivityCommon.class);
		devicemanager_intent
				.setAction("com.jalrotor.appcollection.DM_WITHOUT_SIDE_MENU");
		startActivity(devicemanager_intent);
	}

	/**
	 * A value matching none of the three codes leaves the current summary unchanged.
	 */
	private void displayVideoPlaybackSummary(String value) {
		if(VIDEO_PLAYBACK_PREF_VALUE_HIGH_LOW.equals(value))
			videoPlaybackPref
					.setSummary("Current Selection: High bitrate over Wi-Fi and low bitrate over 3G");
		else if(VIDEO_PLAYBACK_PREF_VALUE_LOW_ONLY.equals(value))
			videoPlaybackPref
					.setSummary("Current Selection: Low bitrate over Wi-Fi and 3G");
		else if(VIDEO_PLAYBACK_PREF_VALUE_HIGH_ONLY.equals(value))
			videoPlaybackPref
					.setSummary("Current Selection: High bitrate over Wi-Fi and 3G");
	}
	
	/**
	 * Any int other than TRANSFER_OPTIONS_WIFI_ONLY shows the 3G and Wi-Fi text.
	 */
	private void displayWifi3GSummary(int value){
		if(value == TRANSFER_OPTIONS_WIFI_ONLY)
			wifiOnlyPref.setSummary("Upload/Download over Wi-Fi only");
		else
			wifiOnlyPref.setSummary("Upload/Download over 3G & Wi-Fi");
	}
	
	/**
	 * Any int other than TRANSFER_WARNING_SHOW shows "No warnings".
	 */
	private void displayTranserWarningSummary(int value){
		if(value == TRANSFER_WARNING_SHOW)
			transferWarningPref.setSummary("Warn when uploading video or transferring multiple files over 3G");
		else
			transferWarningPref.setSummary("No warnings");
	}

}
