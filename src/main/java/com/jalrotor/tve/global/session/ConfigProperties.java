/*
 * Holds a session's configuration as a string key-value map, filled from a list of live Config
 * entries and optionally merged with a ServerConfiguration's properties. Each load copies every
 * live entry into the map and into the bootstrap SharedPreferences file, commits, then pushes
 * selected values (remote control, DRM, search, catalog, proxy, timeout) into the application and
 * FiOSEnvironment statics. Getters read the map by fixed keys and return null for absent keys;
 * reset empties the map but keeps the live config list.
 */
package com.jalrotor.tve.global.session;

import android.content.SharedPreferences;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.startup.Config;
import com.jalrotor.tve.connectivity.startup.ServerConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ConfigProperties implements SessionComponent {

	/**
	 * Union of live config entries and added server properties; a later put overwrites an earlier
	 * value for the same key, and entries are only removed by reset.
	 */
	private Map<String,String> allProperties = new HashMap<String,String>();
	private List<Config> liveConfigs;

	public ConfigProperties(List<Config> liveConfigs) {
		super();
		this.liveConfigs = liveConfigs;
		load();
	}

	public void setLiveConfigs(List<Config> liveConfigs) {
		this.liveConfigs = liveConfigs;
		load();
	}

	private void load() {

		// A null or empty list leaves the map, the bootstrap file and the environment untouched,
		// so values from a previous load stay in place even though setLiveConfigs has already
		// stored the new list.
		if(liveConfigs == null || liveConfigs.isEmpty()) {
			return;
		}
		// the live config is the bootstrap: its values go to the bootstrap prefs file as well
		SharedPreferences.Editor bootStrap = CommonUtils.getBootStrapPrefsFile(FiosTVApplication.getAppContext()).edit();
		for(Config config : liveConfigs) {
			allProperties.put(config.getKey(), config.getValue());
			bootStrap.putString(config.getKey(), config.getValue());
		}
		// commit writes synchronously; the environment step that follows reads its values from the
		// map, not from this file.
		bootStrap.commit();
		setNewConfigValuesFromBootStrap();
	}

	public void addProperties(ServerConfiguration config) {
		// Server values replace live values with the same key; unlike load, this neither writes
		// the bootstrap file nor re-applies the environment URLs.
		allProperties.putAll(config.getAllProperties());
	}

	public String get(String key) {
		// A null or empty key returns null without consulting the map, and so does a key stored
		// with a null value.
		if(!StringUtils.isEmpty(key) && allProperties.containsKey(key)) {
			return allProperties.get(key);
		}
		return null;
	}

	@Override
	public void reset() {
		allProperties.clear();
	}

	/**
	 * Method implemented to get the Flow type from BootStrap file.
	 * @return true if the quantum flow is enabled in the bootstrap config.
	 */
	public boolean isQuantumFlowEnabledFromBootstrap(){
		// Only the exact string "1" enables the flag; a missing key gives false.
		return StringUtils.equals("1",allProperties.get("ENABLE_QUANTUM_FLOW"))? true:false;
	}

	public String getUserRegistrationUrl() {
		return allProperties.get("SSO_NEW_USER_REG");
	}

    public String getForgotPasswordUrl() {
        return allProperties.get("SSO_FORGOT_LINK");
    }

	public String getRegionIdFromUSIUrl() {
		return allProperties.get("REGIONID_FROM_USI_URL");
	}

    public String getCoachmarkConfigUrl() {return allProperties.get("COACHMARK_CONFIG_URL");}

    public String getActivationURL() {
		return allProperties.get("DEV_ACT_SVC_ACT_URL");
	}

	public String getSTBProfilesUrl() {
		return allProperties.get("GET_STB_PROFILES");
	}

	public String getSettopBoxListURL(){
		// Reads the same key as getSTBProfilesUrl, so both always return the same value.
		return allProperties.get("GET_STB_PROFILES");
	}
	public String getAmazonEulaURL(){
		return allProperties.get("AMAZON_EULA_DECLINE_HTML");
	}
	public String getAndroidEulaURL(){
		return allProperties.get("DEV_ACT_EULA_AND_HTML");
	}
	public String getTosDeclineURL(){
		return allProperties.get("ANDROID_EULA_DECLINE_HTML");
	}

	/**
	 * Method to fetch trick modes disabled for a network
	 */
	public String[] getDisabledTrickMode(){

		// StringUtils.split treats adjacent commas as one and returns null when the key is
		// missing, e.g. "A,,B" gives [A, B].
		return StringUtils.split(allProperties.get("DISABLE_TRICK_MODES_BY_NETWORK"), ',');
	}

	/**
	 * Method intended to fetch the list of networks for which FVOD should be disabled in OOH mode
	 */
	public String[] getOOHDisabledFreeVOD(){
		// Same splitting rules as getDisabledTrickMode, including null when the key is absent.
		return StringUtils.split(allProperties.get("DISABLE_OH_FVOD_BY_NETWORK"), ',');
	}

    public String getVmsPlatformUrl() {
        return allProperties.get("VMS_PLATFORMINFO_URL");
    }

	public boolean getEnableGeoRestriction() {
		boolean geoEnabled = false;
		geoEnabled = StringUtils.equals("1",allProperties.get("ENABLE_GEO_RESTRICTION"))? true:false;
		return  geoEnabled;
	}

	public boolean getWelcomeScreenFlag(){
		String isEnabledStr = allProperties.get("AN_WELCOME_ENABLED");
		// Empty or absent is false; otherwise BooleanUtils.toBoolean accepts words such as "true",
		// "yes" or "on" in any case, so "1" gives false here, unlike the other flags.
		return StringUtils.isEmpty(isEnabledStr) ? false : BooleanUtils.toBoolean(isEnabledStr);

	}

    public String getSubscribedTVListingURL() {
        return allProperties.get("TVLISTING_SUBSCRIBED_URL");
    }


    public String getChannelMetaDataBaseURL(){
        return allProperties.get("CHANNEL_METADATA_BASE_URL");
    }

	/**
	 * Method to get the URL to fetch the high resolution posters from the BootStrap
	 */
	public String getPosterBaseURL_4_1(){
		return allProperties.get("POSTER_BASE_URL_4_1");
	}

	/**
	 * Method implemented to get the endPoint to call VOD REST API for Mobility Check
	 */
	public String getVODMobilityServiceURL() {
		return allProperties.get("VOD_MOBILITY_SVC");
	}

	public String getModularPackagingURL() {
		return allProperties.get("MOD_TV_DEACTIVATE_LIST");
	}

	public List<Config> getLiveConfigs() {
		return liveConfigs;
	}

	/**
	 * Method to set the values to new Live config values.
	 */
    private void setNewConfigValuesFromBootStrap(){
        // Any exception abandons the remaining assignments silently, so values set before the
        // failure keep their new values and later ones keep their previous values.
        try {
        	//initializing the app instance
			FiosTVApplication.getInstance();
			// Values come from the map through get, so a missing key passes null, and the DRM URL
			// then becomes "null/Devicelist?" by string concatenation.
			FiOSEnvironment fiosEnv = FiosTVApplication.getAppInstance().getFiosEnvironment();
			//set remote control Url
			FiosTVApplication.m_wtnRemoteControl = this.get("RDVR_URL");
			MsvLog.i("FiosTV", String.format("Remote Control URL: %s", FiosTVApplication.m_wtnRemoteControl));
			//set DRM server Url
			fiosEnv.setUrlDRMSrv(this.get("AD_SVC_LIB") + "/" + "Devicelist?");
			//set the search server Url
			fiosEnv.setUrlSearch(this.get("SEARCH_BASE_URL"));
			// set the feedback Url
			fiosEnv.setUrlFeedback(this.get("RDVR_URL"));
			//set secure media server Url
			FiOSEnvironment.SECURE_MEDIA_SERVER_URL = this.get("HLS_REGISTER_URL");
			// Set "catalog" urls
			fiosEnv.setMSVCatalogUrls(this.get("CAT_SRV"), this.get("AUTH_CAT_SRV"), this.get("AUTH_DEVICE_SRV"));
			//set Proxy server Url
			FiosTVApplication.setConfigUrlProxy(this.get("URL_PROXY"));
			//set the network timeout
			FiosTVApplication.setConfigNetworkTimeout(this.get("IPG_NETWORK_TIMEOUT"));
			// The proxy URL is given both to the application and to the environment.
			fiosEnv.setProxyUrl(this.get("URL_PROXY"));
        }
        catch (Exception e) {
            // errors while applying the config values are ignored
        }
    }

	public boolean isEmpty() {
		// True before any load with entries and after reset.
		return allProperties == null || allProperties.isEmpty();
	}



}
