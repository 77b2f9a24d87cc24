/*
 * Holds the signed-in user's profile in memory and writes most values through to the application's
 * preference store as each setter runs, so the app-wide FiosTVApplication instance and its
 * preference manager must be available whenever a setter is called. Zip and city are kept only in
 * the fields and are not persisted. setTimeOffset also rebuilds the static STB_TIMEZONE and
 * CALENDAR, which are shared by every instance and every caller.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class MsvUserProfile {

	/**
	 * Static, so the last setTimeOffset call on any instance sets these for all code; they stay
	 * null until it is first called.
	 */
	public static Calendar CALENDAR;
	public static TimeZone STB_TIMEZONE;

	private String userId;
	private boolean subUserFlag = false;
	private int intMPAARating = 0;
	private int intTVRating = 0;
	private boolean hasVASOnlyService = false;
	private boolean subscriptionAvailable = false;
	private boolean dataObtainedFromServer = false;

	/**
	 * @param dataObtainedFromServer the dataObtainedFromServer to set
	 */
	public void setDataObtainedFromServer(boolean dataObtainedFromServer) {
		this.dataObtainedFromServer = dataObtainedFromServer;
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_data_obtained_from_server", dataObtainedFromServer);
	}

	private String userType;
	private String primaryUserId;
	private int timeOffset = 0;
	private String zipcode = "";
	private String city = "";
	private boolean allowPurchase = false;
	/**
	 * Default domain used until setDomain replaces it.
	 */
	private String domain = "DNET";
	
	public void setDomain(String domain) {
		this.domain = domain;
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_domain",
				domain);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_userid",
				userId);
	}
	public void setUserType(String userType) {
		this.userType = userType;
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_user_type",
				userType);
		// The match is exact and case-sensitive, and any other type leaves subUserFlag as it was,
		// so only setSubUserFlag can clear it. userType must not be null, since equals is called
		// on it after it has been stored.
		if(this.userType.equals("S")){
			subUserFlag = true;
			FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_sub_user_flag",
					subUserFlag);
		}
	}
	public void setSubUserFlag(boolean subUserFlag) {
		this.subUserFlag = subUserFlag;
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_sub_user_flag",
				subUserFlag);
	}
	public void setSubUserMPAARating(int intMPAARating){
		this.intMPAARating = intMPAARating;
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("msv_profile_sub_user_MPAA_Rating",
				intMPAARating);
	}
	public void setSubUserTVRating(int intTVRating){
		this.intTVRating = intTVRating;
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("msv_profile_sub_user_TV_Rating",
				intTVRating);
	}
	
	public String getZip() {
		return zipcode;
	}
	public void setZip(String zipcode) {
		this.zipcode = zipcode;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setTimeOffset(int timeOffset) {
		this.timeOffset = timeOffset;
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("msv_profile_timeoffset",
				this.timeOffset);
		// The zone is derived from the offset first so that CALENDAR is built in that zone rather
		// than the device default.
		STB_TIMEZONE = CommonUtils.getTimeZone(timeOffset);
		CALENDAR = Calendar.getInstance(STB_TIMEZONE);
	}

	/**
	 * @return fast readable string of user profile
	 */
	@Override
	public String toString() {
		// Only id, domain, type, subscription flag and offset are listed; zip, city and ratings
		// are left out.
		StringBuilder sb = new StringBuilder();
		sb.append("[userId:" + this.userId + "]");
		sb.append("[domain:" + this.domain + "]");
		sb.append("[userType:" + this.userType + "]");
		sb.append("[subscriptionAvailable:" + this.subscriptionAvailable + "]");
		sb.append("[timeOffset:" + this.timeOffset + "]");

		return sb.toString();
	}

	/**
	 * @param hasVASOnlyService
	 *            the hasVASOnlyService to set
	 */
	public void setHasVASOnlyService(boolean hasVASOnlyService) {
		this.hasVASOnlyService = hasVASOnlyService;
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_vas_only_service",
				hasVASOnlyService);
	}

	public void setAllowPurchase(String allowPurchase) {
		// A null value is ignored, keeping the previous flag and stored preference; otherwise "Y"
		// or "y" gives true and any other text, such as "N", gives false.
		if (allowPurchase != null) {
			this.allowPurchase = allowPurchase.equalsIgnoreCase("Y");
			FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_allow_purchases",
					this.allowPurchase);
		}
	}

	/**
	 * @return the primaryUserId
	 */
	public String getPrimaryUserId() {
		return primaryUserId;
	}

	/**
	 * @param primaryUserId
	 *            the primaryUserId to set
	 */
	public void setPrimaryUserId(String primaryUserId) {
		this.primaryUserId = primaryUserId;
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_primary_userid",
				primaryUserId);
	}
}
