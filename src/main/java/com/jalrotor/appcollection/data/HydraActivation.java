/*
 * Holds the values of an activation response, which Gson fills from JSON keys that match the field
 * names or, where a field is annotated, from the given key. Most accessors just read or write one
 * field. A few getters derive their result instead: the bootstrap URL depends on an environment
 * number taken from preferences or resources, the EPG region and session timeout replace empty
 * values with fixed defaults, and the quantum flag is overridden by the storage permission and the
 * mobility controller.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.util.Permissions;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HydraActivation extends ResponseData
	implements Serializable
{

	private static final long serialVersionUID = 1L;

	private int StatusCode;
	private String Reason;
	private String AccessToken;
	private String DeviceType;
	private String ZipCode;
	private String BootStrapUrl;
	private String UserId;
	private String EPGRegion;
	private String FipsCode;
	private String EASTimeSlot;
	private String EASUrl;
	private String KeyPollInterval;
	private String SubscribedChannels;
	private String SessionTimeout;
	private String SubscriberStatus;
	private boolean IsDeviceInHome;
	private String MasterPlaylistURL;
	private boolean ConfigOverride;
	private String TZOffset;

	private String WanIp;

	@SerializedName ( "IsQuantumUser" )
	private boolean IsQuantumUser;
	private boolean IsModTV;

	/**
	 * The field name differs from its JSON key ("MarketType" here, "USI" below), so the annotation
	 * gives Gson the key to read.
	 */
	@SerializedName ( "MarketType" )
	private String marketType;

	/**
	 * A JSON key containing a hyphen cannot be a Java field name, so the annotation maps
	 * "VZ-Token" onto VZToken.
	 */
	@SerializedName ( "VZ-Token" )
	private String VZToken;

	@SerializedName("USI")
	private String usi;

	public static final int ERR_WANIP_CHANGED_14 = 14;

	public int getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}

	public String getAccessToken() {
		return AccessToken;
	}
	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	/**
	 * Chooses the URL by an environment number: a value saved under "app_environment" wins, and
	 * -1, the default when nothing is saved, falls back to the number in the environment_hydra
	 * resource. For example, a saved 1 returns the staging URL whatever the server sent, while 0
	 * and 2 give production and development. Any other number, such as 3, returns the stored
	 * BootStrapUrl field, so the server's value is used only outside these three cases.
	 */
	public String getBootStrapUrl() {
		String url = null;
		int environment;
		FiosPrefManager pref = FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext());
		int prefEnv = pref.getPrefInt("app_environment", -1);
		if (prefEnv != -1) {
			environment = prefEnv;
		} else {
			// Integer.parseInt throws NumberFormatException if the resource text is not a plain
			// integer.
			environment = Integer.parseInt(FiosTVApplication.getAppContext().getString(R.string.environment_hydra));
		}
		switch (environment) {
		case 0:
			// Production
			url = FiosTVApplication.getAppContext().getString(R.string.url_defaultconfigserver_prod);
			break;
		case 1:
			// Staging
			url = FiosTVApplication.getAppContext().getString(R.string.url_defaultconfigserver_stg);
			break;
		case 2:
			// Development
			url = FiosTVApplication.getAppContext().getString(R.string.url_defaultconfigserver_dev);
			break;
		default:
			url = BootStrapUrl;
			break;
		}
		return url;
	}

	public void setBootStrapUrl(String bootStrapUrl) {
		BootStrapUrl = bootStrapUrl;
	}

	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getEPGRegion() {
		// Only an empty string is replaced by "3415"; null comes back as null, and a blank string
		// such as " " is returned unchanged.
		if(EPGRegion != null && EPGRegion.length() == 0){
			return "3415";
		}else{
			return EPGRegion;
		}
	}
	public void setEPGRegion(String epgRegion) {
		EPGRegion = epgRegion;
	}

	public String getFipsCode() {
		return FipsCode;
	}
	public void setFipsCode(String fipsCode) {
		FipsCode = fipsCode;
	}

	public String getEASTimeSlot() {
		return EASTimeSlot;
	}
	public void setEASTimeSlot(String easTimeSlot) {
		EASTimeSlot = easTimeSlot;
	}

	public String getEASUrl() {
		return EASUrl;
	}
	public void setEASUrl(String easUrl) {
		EASUrl = easUrl;
	}

	public String getKeyPollInterval() {
		return KeyPollInterval;
	}

	public void setKeyPollInterval(String keyPollInterval) {
		KeyPollInterval = keyPollInterval;
	}

	public String getVZToken() {
		return VZToken;
	}
	public void setVZToken(String vzToken) {
		VZToken = vzToken;
	}
	public String getSubscribedChannels() {
		return SubscribedChannels;
	}
	public void setSubscribedChannels(String subscribedChannels) {
		SubscribedChannels = subscribedChannels;
	}
	public String getSessionTimeout() {
		// A null or whitespace-only timeout is overwritten with "0" in the field itself, so later
		// reads and the serialized object see "0" rather than the original value.
		if(SessionTimeout == null || SessionTimeout.trim().length() <= 0) {
			SessionTimeout = "0";
		}
		return SessionTimeout;
	}
	public void setSessionTimeout(String sessionTimeout) {
		SessionTimeout = sessionTimeout;
	}

	public boolean isDeviceInHome() {
		return IsDeviceInHome;
	}

	public void setIsDeviceInHome(boolean isDeviceInHome) {
		IsDeviceInHome = isDeviceInHome;
	}

	public String getMasterPlaylistURL() {
		return MasterPlaylistURL;
	}

	public void setMasterPlaylistURL(String masterPlaylistURL) {
		MasterPlaylistURL = masterPlaylistURL;
	}

	public boolean isConfigOverride() {
		return ConfigOverride;
	}
	public void setConfigOverride(boolean configOverride) {
		this.ConfigOverride = configOverride;
	}

	public String getTZOffset()
	{
		return TZOffset;
	}
	public void setTZOffset( String tZOffset )
	{
		TZOffset = tZOffset;
	}

	/**
	 * Returns 0 or 1 rather than a boolean, decided in priority order: without external storage
	 * permission the result is 0 even when VMS is enforced; otherwise enforced VMS gives 1 even if
	 * the stored flag is false; only then does the stored flag decide.
	 */
	public int getIsQuantumUser() {
		// If no access to external storage, then ignore the IsQuantumUser flag
		if( !Permissions.hasExternalStoragePermission() ) {
			return 0;
		}
		else if (VmsMobilityController.getInstance().isEnforcedVms()) {
			return 1;
		}
		else {
			return IsQuantumUser ? 1 : 0;
		}
	}
	/**
	 * The stored flag is the last thing getIsQuantumUser consults, so setting it alone may not
	 * change what that getter returns.
	 */
	public void setIsQuantumUser(boolean isQuantumUser) {
		IsQuantumUser = isQuantumUser;
	}

	public boolean isModTV() {
		return IsModTV;
	}
	public void setModTV(boolean isModTV) {
		IsModTV = isModTV;
	}

	public String getWanIp() {
		return WanIp;
	}

	public void setWanIp(String wanIp) {
		this.WanIp = wanIp;
	}

	public String getSubscriberStatus() {
		return SubscriberStatus;
	}

	public void setSubscriberStatus(String subscriberStatus) {
		SubscriberStatus = subscriberStatus;
	}
	public String getUsi() {
	    return usi;
	}
	public void setUsi( String usi ) {
	    this.usi = usi;
	}
	public String getMarketType()
	{
		return marketType;
	}

	public void setMarketType( String marketType )
	{
		this.marketType = marketType;
	}
}
