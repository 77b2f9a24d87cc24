/*
 * Reports whether the device is on a non-LTE mobile connection of one particular operator, and
 * whether Wi-Fi is connected. isVerizon3GNetwork filters by operator name first, then passes the
 * active network's type and subtype to isTheNetworkLimited.
 */
package com.jalrotor.appcollection.utils.mm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ConnectivityMgr {
	
	/**
	 * Same value as the platform's LTE network subtype, compared against NetworkInfo subtypes.
	 */
	private static final int NETWORK_TYPE_LTE = 13;

	public static boolean isVerizon3GNetwork(Context context){
		
		String networkProvider = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		
		// A null or empty operator name skips every check and returns false.
		if(networkProvider != null && networkProvider.length() != 0){
			// Case-insensitive substring match on the operator name; any other operator returns
			// false.
			if(networkProvider.toLowerCase().indexOf("verizon") < 0 ){
				return false;
			}
			
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
			
			// Returns false when there is no active network or it is not connected.
			if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
				
				if(isTheNetworkLimited(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype())){
					return true;
				}
				
			}
		}
		
		return false;
	}
	
	// Only a non-LTE mobile connection counts as limited
	private static boolean isTheNetworkLimited(int netType, int netSubType){
		
		switch(netType){
		case ConnectivityManager.TYPE_WIFI:{
			// Wi-Fi only logs and then falls through to false.
			MsvLog.i("FiOS","CONNECTED VIA WIFI");
		} break;
		case ConnectivityManager.TYPE_MOBILE:{
			
			switch(netSubType){
			
			
			case NETWORK_TYPE_LTE:
				return false;
			}
			// Any mobile subtype other than LTE, including 0 for an unknown subtype, counts as
			// limited.
			return true;
		}
		}
		return false;
	}
	
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks up the Wi-Fi network by type rather than the active network; a null result yields
		// false.
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Check if wifi is connected
		if (wifi != null && wifi.isConnected()) 
			return true;
		else 
			return false;
	}

}
