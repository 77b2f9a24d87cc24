/*
 * Builds a set of feature flags for the session. newInstance reads the dashboard flags from the
 * session's ConfigProperties, where only the value "1" counts, and forces fixed defaults for
 * remote, search, activation prompt, DVR and VOD. Most non-dashboard flags are persisted: their
 * setters write the application SharedPreferences with a synchronous commit, and their is-getters
 * re-read the stored value on each call and overwrite the field with it. Changing an already-held
 * DVR or remote value marks logoutRequired, and isMenuEnabled maps menu ids onto the DVR and VOD
 * flags.
 */
package com.jalrotor.tve.global.session;

import android.content.SharedPreferences;

import com.jalrotor.appcollection.FiosTVApplication;

import org.apache.commons.lang3.StringUtils;

public class FeatureConfiguration {
	
	private String prompt;
	private Boolean newInstall;
	private Boolean uvEnabled;
	private Boolean dvrEnabled;
	private Boolean vodEnabled;
	private Boolean searchEnabled;
	private Boolean remoteEnabled;
	/**
	 * dvrStopGap is the only field with an initial value; the other Boolean fields start null.
	 */
	private Boolean dvrStopGap = false;
	private Boolean activationPromptEnabled;
	private Boolean oohMessageEnabled;
	// Navigation to Dashboard feature flag
	private Boolean dashboardEnabled;
	private Boolean dashboardOnNowEnabled;
	private Boolean dashboardUpNextEnabled;
	private Boolean dashboardOnDemandEnabled;
	private Boolean dashboardRecentlyWatchedEnabled;
	private Boolean dashboardTwitterEnabled;
	private Boolean dashboardDVREnabled;
	private Boolean dashboardFavorites;


	/**
	 * Only setDvrEnabled, setRemoteEnabled and setLogoutRequired assign this, so it stays null
	 * until one of them does.
	 */
	private Boolean logoutRequired;
	
	
	/**
	 * Private, so newInstance is the only way to obtain an instance.
	 */
	private FeatureConfiguration() {
	}

	/**
	 * New instance of FeatureConfiguration
	 *
	 * @return FeatureConfiguration, Instance
	 */
	public static FeatureConfiguration newInstance() {
		// All fields of the new object are null, so the setDvrEnabled and setRemoteEnabled calls
		// below never raise logoutRequired on a fresh instance.
		FeatureConfiguration feature = new FeatureConfiguration();
		// With an empty property map every dashboard flag below becomes false.
		ConfigProperties config = Session.getConfigProperties();
		feature.setDashboardEnabled(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DASHBOARD")));
		feature.setDashboardOnNowEnabled(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DB_ON_NOW")));
		feature.setDashboardUpNextEnabled(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DB_UPNEXT")));
		feature.setDashboardOnDemandEnabled(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DB_ONDEMAND")));
		feature.setDashboardRecentlyWatchedEnabled(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DB_RECENTLY_WATCHED")));
		feature.setDashboardTwitterEnabled(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DB_TWITTER_3_6_6")));
		feature.setDashboardDVREnabled(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DB_DVR")));
		feature.setDashboardFavorites(StringUtils.equalsIgnoreCase("1", config.get("ENABLE_DB_FAVORITES")));

		// These defaults are committed to shared preferences each time an instance is created,
		// overwriting whatever was stored before.
		feature.setRemoteEnabled(false);
		feature.setSearchEnabled(false);
		feature.setActivationPromptEnabled(false);
		feature.setDvrEnabled(true);
		feature.setDvrStopGap(false);
		feature.setVodEnabled(true);
		return feature;
	}

	
	public String getPrompt() {
		return prompt;
	}
	
	public boolean isMenuEnabled(String id) {
		boolean ret = true;
		// A null id throws NullPointerException, because switching on a null String does.
		switch (id) {
		case "SCH":
		case "REC":
		case "SER":
		case "DSK":
		case "DVRMobile":
			// Reads the field rather than preferences; newInstance sets it to true, and unboxing
			// would throw if it were still null.
			ret = dvrEnabled;
			break;
		case "OD":
		case "ODFET":
		case "ODMOV":
		case "ODTVS":
		case "ODPRM":
		case "ODNTW":
		case "MLB":
		case "MLD":
		case "BKM":
			ret = vodEnabled;
			break;
		case "MyFiOS":
		case "VMS":
		case "PC":
		case "TVL":
		case "SET":
		case "HLP":
		case "PROMO":
		case "WN":
		// The listed ids and any unknown id stay enabled.
		default:
			break;
		}
		return ret;
	}

	public boolean isDashboardEnabledFlag() {
		if (isDashboardEnabled()) {
			// Needs the master flag plus at least one section; the Twitter flag is not consulted,
			// so dashboard on with only Twitter on gives false.
			return isDashboardOnNowEnabled() || isDashboardUpNextEnabled() || isDashboardOnDemandEnabled() || isDashboardRecentlyWatchedEnabled() || isDashboardFavorites() || isDashboardDVREnabled();
		}
		return false;
	}

	public Boolean isFavoritesEnabled(){
		// Derived from the account's activation market type rather than from preferences; "FIOS"
		// in any case gives true.
		return StringUtils.equalsIgnoreCase("fios", Session.getAccount().getActivation().getMarketType());
	}

	public Boolean isVodEnabled() {
		// Defaults to true when the key has never been stored.
		vodEnabled = FiosTVApplication.getSharedPreferences().getBoolean(
				"FEATURE_ENABLE_VOD", true);
		return vodEnabled;
	}

	public void setVodEnabled(Boolean vodEnabled) {
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		// A null argument throws NullPointerException on unboxing before anything is written; the
		// other preference-backed setters share this rule.
		editor.putBoolean("FEATURE_ENABLE_VOD", vodEnabled);
		editor.commit();
		this.vodEnabled = vodEnabled;
	}

	public Boolean isDvrEnabled() {
		dvrEnabled = FiosTVApplication.getSharedPreferences().getBoolean(
				"FEATURE_ENABLE_DVR", true);
		return dvrEnabled;
	}

	/**
	 * Method to get out of home message enabled status
	 * @return the oohMessageEnabled
	 */
	public Boolean isOohMessageEnabled() {
		// Defaults to false when the key has never been stored.
		oohMessageEnabled = FiosTVApplication.getSharedPreferences().getBoolean("FEATURE_ENABLE_OOH_MESSAGE", false);
		return oohMessageEnabled;
	}

	/**
	 * Method to set out of home message enabled status
	 * @param oohMessageEnabled the oohMessageEnabled to set
	 */
	public void setOohMessageEnabled(Boolean oohMessageEnabled) {
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		editor.putBoolean("FEATURE_ENABLE_OOH_MESSAGE", oohMessageEnabled);
		editor.commit();
		this.oohMessageEnabled = oohMessageEnabled;
	}

	public Boolean isActivationPromptEnabled() {
		activationPromptEnabled = FiosTVApplication.getSharedPreferences().getBoolean(
				"FEATURE_ENABLE_ACTIVATION_PROMPT", false);
		return activationPromptEnabled;
	}
	
	public void setActivationPromptEnabled(Boolean activationPromptEnabled) {
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		editor.putBoolean("FEATURE_ENABLE_ACTIVATION_PROMPT", activationPromptEnabled);
		editor.commit();
		this.activationPromptEnabled = activationPromptEnabled;
	}
	public Boolean isSearchEnabled() {
		searchEnabled = FiosTVApplication.getSharedPreferences().getBoolean(
				"FEATURE_ENABLE_SEARCH", true);
		return searchEnabled;
	}

	public void setSearchEnabled(Boolean searchEnabled) {
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		editor.putBoolean("FEATURE_ENABLE_SEARCH", searchEnabled);
		editor.commit();
		this.searchEnabled = searchEnabled;
	}

	public Boolean isRemoteEnabled() {
		// Defaults to true when never stored, although newInstance always stores false.
		remoteEnabled = FiosTVApplication.getSharedPreferences().getBoolean(
				"FEATURE_ENABLE_REMOTE", true);
		return remoteEnabled;
	}
	
	public Boolean isUvEnabled() {
		// Returns only the field and never the stored FEATURE_ENABLE_UV value, so it is null until
		// setUvEnabled runs on this instance.
		return uvEnabled;
	}
	
	public void setUvEnabled(Boolean uvEnabled) {
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		editor.putBoolean("FEATURE_ENABLE_UV", uvEnabled);
		editor.commit();
		this.uvEnabled = uvEnabled;
	}

	public Boolean isLogoutRequired() {
		return logoutRequired;
	}

	public void setLogoutRequired(Boolean logoutRequired) {
		this.logoutRequired = logoutRequired;
	}

	
	public void setPrompt(String prompt) {
		// The prompt is stored in preferences, but getPrompt returns only the field.
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		editor.putString("FEATURE_PROMPT", prompt);
		editor.commit();
		this.prompt = prompt;
	}

	public Boolean isDvrStopGap() {
		return dvrStopGap;
	}
	
	public void setDvrStopGap(Boolean dvrStopGap) {
		this.dvrStopGap = dvrStopGap;
	}
	
	public void setDvrEnabled(Boolean dvrEnabled) {
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		editor.putBoolean("FEATURE_ENABLE_DVR", dvrEnabled);
		editor.commit();
		// Only a change to an already-set value flags logout: null to true does not, true to false
		// does.
		if (this.dvrEnabled != null && Boolean.compare(this.dvrEnabled, dvrEnabled) != 0) {
			logoutRequired = true;
		}
		this.dvrEnabled = dvrEnabled;
	}

	public void setRemoteEnabled(Boolean remoteEnabled) {
		SharedPreferences.Editor editor = FiosTVApplication.getSharedPreferences().edit();
		editor.putBoolean("FEATURE_ENABLE_REMOTE", remoteEnabled);
		editor.commit();
		// Same rule as setDvrEnabled: replacing an existing value with a different one requires
		// logout.
		if (this.remoteEnabled != null && Boolean.compare(this.remoteEnabled, remoteEnabled) != 0) {
			logoutRequired = true;
		}
		this.remoteEnabled = remoteEnabled;
	}

	public Boolean isDashboardEnabled() {
		return dashboardEnabled;
	}

	public void setDashboardEnabled(Boolean dashboardEnabled) {
		this.dashboardEnabled = dashboardEnabled;
	}

	public Boolean isDashboardOnNowEnabled() {
		return dashboardOnNowEnabled;
	}

	public void setDashboardOnNowEnabled(Boolean dashboardOnNowEnabled) {
		this.dashboardOnNowEnabled = dashboardOnNowEnabled;
	}

	public Boolean isDashboardUpNextEnabled() {
		return dashboardUpNextEnabled;
	}

	public void setDashboardUpNextEnabled(Boolean dashboardUpNextEnabled) {
		this.dashboardUpNextEnabled = dashboardUpNextEnabled;
	}

	public Boolean isDashboardOnDemandEnabled() {
		return dashboardOnDemandEnabled;
	}

	public void setDashboardOnDemandEnabled(Boolean dashboardOnDemandEnabled) {
		this.dashboardOnDemandEnabled = dashboardOnDemandEnabled;
	}

	public Boolean isDashboardRecentlyWatchedEnabled() {
		return dashboardRecentlyWatchedEnabled;
	}

	public void setDashboardRecentlyWatchedEnabled(Boolean dashboardRecentlyWatchedEnabled) {
		this.dashboardRecentlyWatchedEnabled = dashboardRecentlyWatchedEnabled;
	}

	public Boolean isDashboardTwitterEnabled() {
		return dashboardTwitterEnabled;
	}

	public void setDashboardTwitterEnabled(Boolean dashboardTwitterEnabled) {
		this.dashboardTwitterEnabled = dashboardTwitterEnabled;
	}

	public Boolean isDashboardDVREnabled() {
		return dashboardDVREnabled;
	}

	public void setDashboardDVREnabled(Boolean dashboardDVREnabled) {
		this.dashboardDVREnabled = dashboardDVREnabled;
	}

	public Boolean isDashboardFavorites() {
		return dashboardFavorites;
	}

	public void setDashboardFavorites(Boolean dashboardFavorites) {
		this.dashboardFavorites = dashboardFavorites;
	}
}
