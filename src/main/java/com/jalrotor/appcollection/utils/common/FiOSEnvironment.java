/*
 * Builds one bundle of backend settings for the app and serves it through getters. Construction
 * reads string resources once, chooses an environment code from the "app_environment" preference
 * or the environment_hydra resource, picks consumer key, secret and device type by device class,
 * and sets the device id, config URLs and TVL URL for that environment. Service URLs such as
 * catalog, devices, DRM, search and feedback are supplied later through setters, and their getters
 * pass them through getModifiedUrl, which prefixes the proxy URL while the shared static isProxyOn
 * flag is true. The account URLs are instead looked up in the bootstrap properties on each call.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.ui.AppUtils;

public class FiOSEnvironment {
	
	/**
	 * Environment codes compared against the stored preference and the environment_hydra resource.
	 * Code 4 is not defined, and ENV_PROD_REPLICA takes the production values in
	 * setFiOSEnvironment.
	 */
	public static final int ENV_PROD = 0;
    public static final int ENV_STG = 1;
    public static final int ENV_DEV = 2;
    public static final int ENV_PTE = 3;
	public static final int ENV_PROD_REPLICA = 5;
	/**
	 * Shared by every caller of getInstance; the constructor is public, so separate instances can
	 * also exist, each reading preferences and resources on its own.
	 */
	private static FiOSEnvironment instance = null;
	
	private Context context;
	
	private String proxyUrl;
	/**
	 * Static, so one flag governs URL rewriting for every instance, while proxyUrl is kept per
	 * instance.
	 */
	private static boolean isProxyOn;
	
	private String urlCatalogSrv;
	public static String SECURE_MEDIA_SERVER_URL;
	private String urlAuthCatalogSrv;
	private String urlDevicesSrv;
	private String urlDRMSrv;
	private String urlSearch;
	private String urlFeedback;
	
	private String startupConfigUrl;
	private String backendConfigUrl;
	
	private String dvrChannelLogoImageBootstrapUrl;
	private int hydraEnvironment;

	private String regionIDVal;

	private String hydraDeviceIdStr, hydraDeviceIdVal;
	private String hydraDeviceTypeStr, hydraDeviceTypeVal, hydraDeviceTypeWithoutIDStr;
	private String hydraDeviceAppVersionStr;
	private String hydraDeviceConsumerToken, hydraDeviceConsumerSecret;
	private String hydraDeviceConsumerTokenStr;
	private String hydraDeviceLangStr, hydraDeviceLangVal;
	private String hydraDeviceCountryStr, hydraDeviceCountryVal;
	private String hydraAppNameStr, hydraAppNameVal;
	private String hydraOSVersionStr, hydraDeviceModelStr, hydraUserIdStr;
	private String hydraFrontierUsiStr;
	private String hydraRegionIDStr;
	private String hydraAuthToken;
	private String hydraMobilityTokenStr;
	private String hydraTransStr;
	private String searchSuffixSearch;
	private String searchSuffixSuggestions;
	
	public String getLivetv_itrm_url_thumbs() {
		return livetv_item_url_thumbs;
	}

	private String livetv_item_url_thumbs;
	
	private String mediaroomId;

	private String frontierUsiVal;

	private String strDomain;

	private String strTransactionID;

	private String categoryWhatsNew;
	private String categoryWhatsHot;
	private String categoryFeatured;
	private String categoryBrowse;
	private String categoryFeaturedTVEpisodes;
	private String categoryWhatsHotTVEpisodes;
	private String categoryWhatsNewTVEpisodes;
	private String mediaFormat;
	
	private String username;
	private String password;
	/**
	 * 30 * 60 * 1000 = 1,800,000 milliseconds, that is 30 minutes.
	 */
	public static final int PURCHASE_TIME_OUT = 30 * 60 * 1000;
	private String tvlURL;


	/**
	 * Creates the instance on first call and afterwards returns it unchanged, so the Context
	 * passed first is the one kept and later arguments are ignored.
	 */
	@Deprecated
	public static FiOSEnvironment getInstance(Context context)
	{
		if(instance == null) {
			instance = new FiOSEnvironment(context);
		}
		return instance;
	}

	public FiOSEnvironment(Context context) {
		// setFiOSEnvironment reads only its parameter, so the context field need not be set
		// beforehand; the field is used later by the bootstrap-property getters.
		setFiOSEnvironment(context);
		this.context = context;
	}






	private void setFiOSEnvironment(Context context) {
		hydraDeviceIdStr = context.getString(R.string.hydra_device_id_str);
		hydraDeviceTypeStr = context.getString(R.string.hydra_device_type_str);
		hydraDeviceTypeWithoutIDStr = context.getString(R.string.hydra_device_type_str_without_id);
		hydraDeviceAppVersionStr = context.getString(R.string.hydra_device_app_version_str);
		hydraDeviceConsumerTokenStr = context.getString(R.string.hydra_consumer_token_str);
		hydraDeviceLangStr = context.getString(R.string.hydra_device_lang_str);
		hydraDeviceLangVal = context.getString(R.string.hydra_device_lang_val);
		hydraDeviceCountryStr = context.getString(R.string.hydra_device_country_str);
		hydraDeviceCountryVal = context.getString(R.string.hydra_device_country_val);
		hydraAppNameStr = context.getString(R.string.hydra_app_name_str);
		hydraAppNameVal = context.getString(R.string.hydra_app_name_val);
		hydraOSVersionStr = context.getString(R.string.hydra_os_version_str);
		hydraDeviceModelStr = context.getString(R.string.hydra_device_model_str);
		hydraUserIdStr = context.getString(R.string.hydra_user_id_str);
		hydraFrontierUsiStr = context.getString(R.string.hydra_frontier_usi_str);
		hydraRegionIDStr = context.getString(R.string.hydra_region_id_str);
		hydraAuthToken = context.getString(R.string.hydra_auth_token_str);
		hydraMobilityTokenStr = context.getString(R.string.hydra_mobility_token_str);
		hydraTransStr = context.getString(R.string.hydra_trans_str);
		searchSuffixSearch = context.getString(R.string.search_suffix_search);
		searchSuffixSuggestions = context.getString(R.string.search_suffix_suggestions);
		// -1 means no saved choice; a saved value such as 2 selects ENV_DEV directly, while with
		// no saved value a resource of "0" gives ENV_PROD. Integer.parseInt throws
		// NumberFormatException if the resource is not a whole number.
		int environment = FiosPrefManager.getPreferenceManager(context).getPrefInt("app_environment", -1);
		if (environment == -1) {
			hydraEnvironment = Integer.parseInt(context.getString(R.string.environment_hydra));
		} else {
			hydraEnvironment = environment;
		}
		
		// The Kindle test comes before the generic tablet test, so it takes precedence; a device
		// matching neither gets the phone type, key and secret.
		if (AppUtils.isKindleTablet(context))
		{
			hydraDeviceTypeVal = context.getString(R.string.hydra_device_type_amazon_tablet);
			hydraDeviceConsumerSecret = context.getString(R.string.hydra_secret_amazon_tablet);
			hydraDeviceConsumerToken = context.getString(R.string.hydra_key_amazon_tablet);
		}
		else if (AppUtils.isTabletDevice(context))
        {
            hydraDeviceTypeVal = context.getString(R.string.hydra_device_type_android_tablet);
            hydraDeviceConsumerSecret = context.getString(R.string.hydra_secret_android_tablet);
            hydraDeviceConsumerToken = context.getString(R.string.hydra_key_android_tablet);
        }
		else
		{    		
			hydraDeviceTypeVal = context.getString(R.string.hydra_device_type_android_phone);
			hydraDeviceConsumerSecret = context.getString(R.string.hydra_secret_android_phone);
			hydraDeviceConsumerToken = context.getString(R.string.hydra_key_android_phone);
		}
        // Any code without a case here leaves the device id, the config URLs and the TVL URL
        // null.
        switch (hydraEnvironment) {
        case ENV_PROD_REPLICA:
        case ENV_PROD:
            hydraDeviceIdVal = context.getString(R.string.prod_hydra_device_id_val);
            startupConfigUrl = context.getString(R.string.url_startup_config_prod);
            backendConfigUrl = context.getString(R.string.url_defaultconfigserver_prod);
            tvlURL = context.getString(R.string.prod_tvl_url);
            break;
        case ENV_STG:
            hydraDeviceIdVal = context.getString(R.string.staging_hydra_device_id_val);
            startupConfigUrl = context.getString(R.string.url_startup_config_stg);
            backendConfigUrl = context.getString(R.string.url_defaultconfigserver_stg);
            tvlURL = context.getString(R.string.stg_tvl_url);
            break;
        case ENV_DEV:
            hydraDeviceIdVal = context.getString(R.string.dev_hydra_device_id_val);
            startupConfigUrl = context.getString(R.string.url_startup_config_dev);
            backendConfigUrl = context.getString(R.string.url_defaultconfigserver_dev);
            tvlURL = context.getString(R.string.dev_tvl_url);
            break;
            
        // PTE has its own startup and backend config URLs but reuses the staging device id and
        // staging TVL URL.
        case ENV_PTE:
            hydraDeviceIdVal = context.getString(R.string.staging_hydra_device_id_val);
            startupConfigUrl = context.getString(R.string.url_startup_config_pte);
            backendConfigUrl = context.getString(R.string.url_defaultconfigserver_pte);
            tvlURL = context.getString(R.string.stg_tvl_url);
            break;
        }
	}

	
	public String getHydraDeviceIdStr() {
		return hydraDeviceIdStr;
	}
	
	public String getHydraDeviceIdVal() {
		return hydraDeviceIdVal;
	}
	
	public String getHydraDeviceTypeStr() {
		return hydraDeviceTypeStr;
	}
	public String getHydraDeviceTypeWithoutIDStr() {
		return hydraDeviceTypeWithoutIDStr;
	}
	
	public String getHydraDeviceTypeVal()
	{
		return hydraDeviceTypeVal;
	}

	public String getHydraDeviceAppVersionStr() {
		return hydraDeviceAppVersionStr;
	}


	public String getHydraDeviceConsumerToken()
	{
		return hydraDeviceConsumerToken;
	}

	public String getHydraDeviceConsumerSecret()
	{
		return hydraDeviceConsumerSecret;
	}


	public String getHydraDeviceConsumerTokenStr() {
		return hydraDeviceConsumerTokenStr;
	}


	public String getHydraDeviceLangStr() {
		return hydraDeviceLangStr;
	}


	public String getHydraDeviceLangVal() {
		return hydraDeviceLangVal;
	}


	public String getHydraDeviceCountryStr() {
		return hydraDeviceCountryStr;
	}


	public String getHydraDeviceCountryVal() {
		return hydraDeviceCountryVal;
	}

	public String getProxyUrl() {
		return proxyUrl;
	}
	public void setProxyUrl(String url){
		proxyUrl = url+"?URL=";
	}
	
    public static boolean IsProxyOn()
    {
        return isProxyOn;
    }
    
    /**
     * The target URL is appended as is, without encoding, so any query string it carries becomes
     * part of the proxy request's query.
     */
    private String getModifiedUrl(String url) {
        String modifiedUrl = url;
        if (isProxyOn) {
            modifiedUrl = getProxyUrl() + modifiedUrl;
        } else {
            modifiedUrl = url;
        }
        return modifiedUrl;
    }

	public String getUrlCatalogSrv() {
		return getModifiedUrl(urlCatalogSrv);
	}
	/**
	 * Read from the bootstrap properties on every call with the context kept by the constructor,
	 * so a change there shows up on the next call.
	 */
	public String getUrlAccountMgrSrv() {		
		return CommonUtils.getBootStrapPropertyValue(context, "MSV_GET_PROFILE");
	}
	
	public String getUrlAccountPromo() {		
		return CommonUtils.getBootStrapPropertyValue(context, "MSV_DISCOUNT_SERVICE");
	}

	public String getUrlAuthCatalogSrv() {
		return getModifiedUrl(urlAuthCatalogSrv);
	}

	public String getUrlDevicesSrv() {
		return getModifiedUrl(urlDevicesSrv);
	}

	public String getUrlDRMSrv() 
	{
		return getModifiedUrl(urlDRMSrv);
	}
	
	public void setUrlDRMSrv(String urlDRMSrv) 
	{
		this.urlDRMSrv = urlDRMSrv;
	}

	public String getUrlSearch()
	{
		return getModifiedUrl(urlSearch) + searchSuffixSearch + "?";
	}
	
	public String getUrlSearchSuggestions() {
		return getModifiedUrl(urlSearch) + searchSuffixSuggestions + "?";
	}
	
	public String getUrlFeedback() {
		return getModifiedUrl(urlFeedback);
	}

	public String getCategoryWhatsNew() {
		return categoryWhatsNew;
	}

	public String getCategoryWhatsHot() {
		return categoryWhatsHot;
	}

	public String getCategoryFeatured() {
		return categoryFeatured;
	}

	public String getCategoryBrowse() {
		return categoryBrowse;
	}

	public String getCategoryFeaturedTVEpisodes() {
		return categoryFeaturedTVEpisodes;
	}

	public String getCategoryWhatsHotTVEpisodes() {
		return categoryWhatsHotTVEpisodes;
	}

	public String getCategoryWhatsNewTVEpisodes() {
		return categoryWhatsNewTVEpisodes;
	}
	public String getUsername()
	{
		return username;
	}
	public String getPassword()
	{
		return password;
	}
	public String getDomain() {
		return strDomain;
	}
	public String getTransactionID() {
		return strTransactionID;
	}

	public String getMediaFormat() {
		return mediaFormat;
	}
	
	public void setCategoryWhatsNew(String categoryWhatsNew) {
		this.categoryWhatsNew = categoryWhatsNew;
	}

	public void setCategoryWhatsHot(String categoryWhatsHot) {
		this.categoryWhatsHot  = categoryWhatsHot;
	}

	public void setCategoryFeatured(String categoryFeatured) {
		this.categoryFeatured = categoryFeatured;
	}

	public void setCategoryFeaturedTVEpisodes(String categoryFeaturedTVEpisodes) {
		this.categoryFeaturedTVEpisodes = categoryFeaturedTVEpisodes;
	}

	public void setCategoryWhatsHotTVEpisodes(String categoryWhatsHotTVEpisodes) {
		this.categoryWhatsHotTVEpisodes = categoryWhatsHotTVEpisodes;
	}

	public void setCategoryWhatsNewTVEpisodes(String categoryWhatsNewTVEpisodes) {
		this.categoryWhatsNewTVEpisodes = categoryWhatsNewTVEpisodes;
	}

    public String getDVRChannelLogoUrl() {
    	// The bootstrap value is cached after the first non-empty lookup; while it stays null or
    	// empty, each call repeats the lookup, using the application context rather than the
    	// stored one.
    	if (TextUtils.isEmpty(dvrChannelLogoImageBootstrapUrl)) {
    		dvrChannelLogoImageBootstrapUrl = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(),
    				"IPG_CHANLOGOHR_URL");
    	}
    		return dvrChannelLogoImageBootstrapUrl;
    }
    
	public int getHydraEnvironment() {
		return hydraEnvironment;
	}

	public String getHydraAppNameStr() {
		return hydraAppNameStr;
	}

	public String getHydraAppNameVal() {
		return hydraAppNameVal;
	}

	public String getHydraOSVersionStr() {
		return hydraOSVersionStr;
	}

	public String getHydraDeviceModelStr() {
		return hydraDeviceModelStr;
	}

	public String getHydraUserIdStr() {
		return hydraUserIdStr;
	}

	public void setUrlFeedback(String urlFeedback) {
		this.urlFeedback = urlFeedback;
	}

	public void setUrlSearch(String url) {
		// Only one trailing slash is removed, so "a//" becomes "a/"; a null argument throws
		// NullPointerException from endsWith.
		if (url.endsWith("/")) {
			urlSearch = url.substring(0, url.length() - 1);
		} else {
			urlSearch = url;		
		}
	}
	
	public String getStartupConfigUrl() {
		return startupConfigUrl;

	}

	public String getBackendConfigUrl() {
		return backendConfigUrl;
	}

	public void setStartupConfigUrl(String startupConfigUrl) {
		this.startupConfigUrl = startupConfigUrl;
	}

	/**
	 * All three catalog URLs are replaced together; their getters add the proxy prefix when it is
	 * on.
	 */
	public void setMSVCatalogUrls(String urlCatalogSrv, String urlAuthCatalogSrv, String urlDevicesSrv) {
		this.urlCatalogSrv = urlCatalogSrv;
		this.urlAuthCatalogSrv = urlAuthCatalogSrv;
		this.urlDevicesSrv = urlDevicesSrv;
	}

	public String getHydraRegionIDStr() {
		return hydraRegionIDStr;
	}

	public String getHydraRegionIDVal() {
		return regionIDVal;
	}

	public void setHydraRegionIDVal(String val) {
		this.regionIDVal = val;
	}

	public String getMediaroomId() {
		return mediaroomId;
	}

	public void setMediaroomId(String id) {
		mediaroomId = id;
	}

	public String getHydraFrontierUsiStr() {
		return hydraFrontierUsiStr;
	}

	public String getFrontierUsiVal() {
		return frontierUsiVal;
	}

	public void setFrontierUsiVal(String val) {
		this.frontierUsiVal = val;
	}

	public String getHydraAuthToken() {
		return hydraAuthToken;
	}
	

	public String getMobilityTokenStr(){
		return hydraMobilityTokenStr;
	}
	
	public String getHydraTransStr() {
		return hydraTransStr;
	}

	public String getTVLUrl() {
		return tvlURL;
	}

}
