/*
 * Holds process-wide VMS state in one instance that is created when the class loads. The state
 * includes the base URL for requests to a box, the selected stb_id, per-box port and WAN values,
 * and several banner and bandwidth flags. Values kept in fields, including the xmpp_info map, live
 * only in memory and are lost with the process. Provisioning, the box list, APR3 flags,
 * congratulation flags and the streamable status code go through the application's preference
 * manager, so they persist. setBaseUrl reads getStb_id and getWEBPort, so for out-of-home use the
 * current box's web port must be stored with setWEBPort before setBaseUrl is called.
 */
package com.jalrotor.appcollection.vmsmob.data;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VmsBlackboard
{
	private static final String TAG = "VmsBlackboard";
	/**
	 * Built eagerly, so getInstance never returns null and every caller shares the same fields.
	 */
	private static VmsBlackboard me = new VmsBlackboard();

	public static VmsBlackboard getInstance()
	{
		return me;
	}

	/**
	 * Holds null when no URL has been set or the IP was empty, and an empty string after an
	 * out-of-home attempt found no web port, so callers should treat both as unset.
	 */
	protected String baseUrl = null;

	private String xmpp_username;
	private String stb_id;
	private int err_xmpp_connection = 0;
	private boolean xmppDiscoverySent = false;
	private boolean isPortOpen;
	/**
	 * Keys are the stb id joined to a suffix, so box "ABC" stores its web port under "ABCWEB" and
	 * its WAN address under "ABCwanIP".
	 */
	private HashMap<String, String> xmpp_info = new HashMap<>();
	private String boxBuildVersion;
	private boolean isWatchNowBannerDismissed;
	private boolean isDVRXAMPPBannerDismissed;

	/**
	 * Static, unlike the other flags, so it is shared at class level rather than read through the
	 * instance.
	 */
	public static boolean isCongratulationScreenShown = false;

	private List<String> channelMapList;
	public boolean isLowBandWidth = false;

	public String getBaseUrl()
	{
		MsvLog.d(TAG, "getBaseUrl: baseUrl: " + baseUrl);
		return baseUrl;
	}

	public void cleanBaseUrl()
	{
		// Leaves an empty string rather than null, which lets a failed out-of-home setup be told
		// apart from a URL that was never set.
		baseUrl = "";
	}

	/**
	 * Setting Base Url
	 * @param vmsIpAddress IpAddress of VMS
	 */
	public void setBaseUrl(String vmsIpAddress)
	{
		MsvLog.d("setBaseUrl","setBaseUrl called");
		// Cleared first so any path that does not assign a new value leaves null, as happens with
		// an empty IP.
		baseUrl = null;
		if (!TextUtils.isEmpty(vmsIpAddress))
		{
			if (Session.getActivation().isDeviceInHome())
			{
				MsvLog.d("setBaseUrl","vmsIpAddress: " + vmsIpAddress);
				if (VMSConstants.ENABLE_VMS_SSL_REQUEST)
				{
					baseUrl = "https://" + vmsIpAddress + "/";
				}
				else
				{
					baseUrl = "http://" + vmsIpAddress + "/";
				}
			}
			else
			{
				String vmsOohPort =  VmsBlackboard.getInstance().getWEBPort(VmsBlackboard.getInstance().getStb_id());
				if (!TextUtils.isEmpty(vmsOohPort))
				{
					MsvLog.d("setBaseUrl","Setting BASE URL in OOH");
					baseUrl = "https://" + vmsIpAddress + ":" + vmsOohPort + "/";
					MsvLog.d("setBaseUrl","Setting BASE URL in OOH + baseUrl "+baseUrl);
					MsvLog.d("setBaseUrl","Setting BASE URL in OOH + VmsBlackboard.getInstance().getStb_id() "+VmsBlackboard.getInstance().getStb_id());

				}
				else
				{
					MsvLog.d("setBaseUrl","Not able to set: " + vmsIpAddress);
					cleanBaseUrl();
				}
			}
		}
		else
		{
			MsvLog.d("setBaseUrl", "setBaseUrl: IP Address is null or empty");
		}
	}

	public boolean setCurrentBox(String stbId)
	{
		return false;
	}

	public List<String> getChannelMapList()
	{
		// Without a stored list, a new empty list is returned and is not kept, so edits made to it
		// are lost; otherwise the stored list itself is returned.
		if(channelMapList == null)
			return new ArrayList<>();

		return channelMapList;
	}

	public void setChannelMapList(List<String> channelMapList)
	{
		this.channelMapList = channelMapList;
	}

	public String getClientId()
	{
		return DeviceIdentity.getId(FiosTVApplication.getAppContext());
	}

	public String getXmpp_username() {
		return xmpp_username;
	}

	public void setXmpp_username(String username) {
		this.xmpp_username = username;
	}

	public String getStb_id() {
		// Resolves the id in order: the cached field, then the "stb_id_settings" entry in the
		// "msv.pref" preferences, then the preference manager's selected DVR box; each found value
		// is cached in the field.
		if (stb_id == null || stb_id.isEmpty()) {
			stb_id = FiosTVApplication.getAppContext().getSharedPreferences("msv.pref", Context.MODE_PRIVATE).getString("stb_id_settings", "");
		}
		if (stb_id == null || stb_id.isEmpty()) {
			stb_id = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		}
		// When VMS is not enforced, the stored preference always replaces the result, so a value
		// given to setStb_id does not last in that mode.
		if(!VmsMobilityController.getInstance().isEnforcedVms()) {
			stb_id = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedFromPref();//override new stb_id
		}
		return stb_id;
	}

	public void setStb_id(String stb_id) {
		this.stb_id = stb_id;
	}
	public void setHLSPort(String stb_id,String port) {
		xmpp_info.put(stb_id+"HLS", port);
	}
	public void setDTCPPort(String stb_id,String port) {
		xmpp_info.put(stb_id+"DTCP", port);
	}

	public void setWEBPort(String stb_id,String port) {
		xmpp_info.put(stb_id+"WEB", port);
	}

	public void setWanIP(String stb_id,String port) {
		xmpp_info.put(stb_id+"wanIP", port);
	}

	public String getHLSPort(String stb_id)
	{
		// A missing entry yields an empty string, never null, so callers can use TextUtils.isEmpty
		// as setBaseUrl does.
		String result =  xmpp_info.get(stb_id+"HLS");
		if(result == null)
			return "";

		return result;
	}

	public String getDTCPPort(String stb_id)
	{
		String result = xmpp_info.get(stb_id+"DTCP");

		if(result == null)
			return "";

		return result;
	}

	public String getWEBPort(String stb_id)
	{
		String result =  xmpp_info.get(stb_id+"WEB");
		if(result == null)
			return "";

		return result;
	}

	public String getWanIP(String stb_id)
	{
		String result =  xmpp_info.get(stb_id+"wanIP");
		if(result == null)
			return "";

		return result;
	}

	public void clearXMPPData() {
		// Drops the ports and WAN addresses of every box at once, after which setBaseUrl cannot
		// build an out-of-home URL until they are stored again.
		xmpp_info.clear();
	}

	public void setWatchNowVMSBannerDismissed(boolean status)
	{
		this.isWatchNowBannerDismissed=status;
	}

	public boolean isWatchNowVMSBannerDismissed()
	{
		return this.isWatchNowBannerDismissed;
	}

	public void setDVRXAMPPBannerDismissed(boolean status)
	{
		this.isDVRXAMPPBannerDismissed=status;
	}

	public boolean isDVRXAMPPBannerDismissed()
	{
		return this.isDVRXAMPPBannerDismissed;
	}

	public void set_xmpp_err_type(int err_xmpp_connection_type) {
		this.err_xmpp_connection = err_xmpp_connection_type;
	}

	public int get_xmpp_err() {
		return this.err_xmpp_connection;
	}

	public boolean isXmppDiscoverySent() {
		return xmppDiscoverySent;
	}

	public void setXmppDiscoverySent(boolean xmppDiscoverySent) {
		this.xmppDiscoverySent = xmppDiscoverySent;
	}

	public boolean getIsVMSProvisioned() {
		return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("vms_provisioned_info_isprovisioned");
	}

	public void setIsVMSProvisioned(boolean isProvisioned) {
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("vms_provisioned_info_isprovisioned", isProvisioned);
	}

	public String getVMSStbList() {
		return FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("vms_provisioned_info_stblist");
	}

	public void setVMSStbList(String stbList) {
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("vms_provisioned_info_stblist", stbList);
	}

	public boolean isAPR3(String stb) {
		// Stored per box under the stb id plus "_stbapr3", so each box keeps its own flag.
		return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue(stb + "_stbapr3");
	}

	public void setIsAPR3(String stb, boolean isAPR3) {
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue(stb + "_stbapr3", isAPR3);
	}

	public boolean isAppAPR3_V2() {
		// Enforced VMS forces true whatever the stored "isappapr3" value is.
		if(VmsMobilityController.getInstance().isEnforcedVms()) {
			return true;
		}else {
			return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("isappapr3");
		}
	}

	public String getBoxBuildVersion() {
		return boxBuildVersion;
	}

	public void setBoxBuildVersion(String boxBuildVersion) {
		this.boxBuildVersion = boxBuildVersion;
	}

	public void setCongratulationsMessageStatus(String key, boolean value) {
		// The caller's key is written straight into the shared preference store, so it must not
		// clash with keys used elsewhere.
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue(key, value);
	}

	public boolean isCongratulationsMessageShown(String key)
	{
		return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue(key);
	}

	public boolean isBandWidthLow() {
		return isLowBandWidth;
	}

	public void setLowWidth(boolean isLowWidth) {
		this.isLowBandWidth = isLowWidth;
	}

	public void setIsStreamableStatusCode(String statusCode)
	{
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("is_dvr_content_streamable", statusCode);
	}


	public  String getIsStreamableStatusCode()
	{
		return FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("is_dvr_content_streamable");
	}
}
