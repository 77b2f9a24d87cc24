package com.jalrotor.appcollection.utils.common;

import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;

/**
 * Static accessors for profile values kept in the app preference store under fixed "msv_profile_*"
 * keys.
 */
public class MsvProfileUtils {
	private String TAG = MsvProfileUtils.class.getSimpleName();
	
	public MsvProfileUtils()
	{
		//Default constructor
	}
	
	/**
	 * This method returns MsvAppData Domain from SharedPreferences.
	 */
	public static String getMsvProfileDomain( )
	{
		// A missing or empty domain falls back to "DNET", so callers never get null or an empty
		// string here.
		String msvProfileDomain = FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("msv_profile_domain");
		if(TextUtils.isEmpty(msvProfileDomain))
		{
			//Default
			return "DNET";
		}
		else
		{
			return msvProfileDomain;
		}
	}
	
	/**
	 * This method returns MsvAppData UserId from SharedPreferences.
	 */
	public static String getMsvProfileUserId( )
	{
		// No default is applied, so this can return whatever the preference manager gives for an
		// unset key.
		return FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("msv_profile_userid");
	}
	
	/**
	 * This method returns MsvAppData UserType from SharedPreferences.
	 */
	public static String getMsvProfileUserType( )
	{
		return FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("msv_profile_user_type");
	}
	
	/**
	 * This method returns MsvAppData if that profile is a SubUser Account from SharedPreferences.
	 */
	public static boolean getMsvProfileSubUserFlag( )
	{
		return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("msv_profile_sub_user_flag");	
	}
	
	/**
	 * This method returns MSV Profile MPAA Rating from Shared Preferences
	 */
	public static int getMsvProfileSubUserMPAARating( )
	{
		// -1 is the reset value written by clearMsvProfilePrefOnAppExit, and it is mapped to 0 so
		// callers never see the cleared marker.
		int result = FiosTVApplication.getInstance().getPrefManager().getIntegerPrefValue("msv_profile_sub_user_MPAA_Rating"); 
		if(result == -1)
		{
			return 0;
		}
		else
		{
			return result;
		}
			
	}
	
	/**
	 * This method returns MSV Profile TV Rating from Shared Preferences
	 */
	public static int getMsvProfileSubUserTVRating( )
	{
		int result = FiosTVApplication.getInstance().getPrefManager().getIntegerPrefValue("msv_profile_sub_user_TV_Rating");
		if(result == -1)
		{
			return 0;
		}
		else
		{
			return result;
		}
	}
	
	/**
	 * This method returns MSV Profile TimeOffset from Shared Preferences
	 */
	public static int getMsvProfileTimeOffset( )
	{
		// Same -1 to 0 mapping as the ratings, so after a reset the offset reads as 0.
		int result = FiosTVApplication.getInstance().getPrefManager().getIntegerPrefValue("msv_profile_timeoffset");
		if(result == -1)
		{
			return 0;
		}
		else
		{
			return result;
		}
	}
	
	/**
	 * This method returns MSV Profile VASOnlyService variable from Shared Preferences
	 */
	public static boolean isMsvProfileHasVASOnlyService( )
	{
		return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("msv_profile_vas_only_service");
	}
	
	/**
	 * This method returns MSV Profile VAS Allow Purchases variable from Shared Preferences
	 */
	public static boolean getMsvProfileAllowPurchase( )
	{
		return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("msv_profile_allow_purchases");
	}
	
	/**
	 * This method returns the flag telling whether the profile data was read from the server on this device.
	 */
	public static boolean getMsvProfileDataObtainedFromServer( )
	{
		return FiosTVApplication.getInstance().getPrefManager().getBooleanPrefValue("msv_profile_data_obtained_from_server");
	}
	
	/**
	 * This method returns MSV Profile Primary Userid which is saved in Shared Preferences
	 */
	public static String getMsvProfilePrimaryUserId( )
	{
		return FiosTVApplication.getInstance().getPrefManager().getStringPrefValue("msv_profile_primary_userid");
	}
	
	/**
	 * Resets all MSV profile values in Shared Preferences.
	 */
	public static void clearMsvProfilePrefOnAppExit()
	{
		// Every key read above is reset here. Integers go back to -1, which the getters turn into
		// 0, and strings go to null, which makes the domain read back as "DNET".
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_domain", null);
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_userid", null);
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_user_type", null);
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_sub_user_flag", false);
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("msv_profile_sub_user_MPAA_Rating",-1);
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("msv_profile_sub_user_TV_Rating",-1);
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("msv_profile_timeoffset",-1);
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_vas_only_service", false);
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_allow_purchases", false);
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("msv_profile_data_obtained_from_server", false);
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("msv_profile_primary_userid", null);
	}
}
