/*
 * Holds fixed configuration for the Mira service: the accepted environments, a credential check,
 * and constant limits such as the port, keep-alive time and pool sizes. It is a lazily created
 * singleton reached through getObject.
 */
package com.vz.android.service.mira;

import android.app.Activity;

/**
 *To Check the Authentication Service.
 */


public class VzMobileRemoteServiceConfig extends Activity {

	
	private static VzMobileRemoteServiceConfig config  = null;
	private VzMobileRemoteServiceConfig(){
	}
	
	public static synchronized VzMobileRemoteServiceConfig getObject(){
		if (config == null)
			config = new VzMobileRemoteServiceConfig();
		return config;
	}
	
	
	
	private String[][] credo = {{"USERNAME_PLACEHOLDER","PASSWORD_PLACEHOLDER",}};
	
	/**
	 * isEnvSupported compares these without regard to case, so prod and PROD both match.
	 */
	private String[] envSupported = { "Dev","PROD","sit","stage","marketplace","dummy"};
	/**
	 * Flag indicating if the credentials are accepted by App.
	 * Any non-null user name and password are accepted.
	 * @param text Username
	 * @param password String password
	 * @return	true if accepted.
	 */
	public boolean isAuthenticated(String text, String password) {
            if(text == null || password == null){
               return false;
            }
            
            return (true);
	}
	/**
	 * Flag indicating Environment is accepted by App
	 * @param env OSA Mobile Headend Enviorment.
	 * @return true if the environment is in the supported list, ignoring case.
	 */
	public boolean isEnvSupported (String env) {
		// Linear scan; a null env throws NullPointerException on the first comparison.
		for (int i = 0; i <envSupported.length; i++) {
			if (env.equalsIgnoreCase(envSupported[i]))
				return true;
		}
		return false;
	}
	
	/*
	 * The Following code is required for Mira service. */
	
	public static int getSetpPort() {
		return 4532;
	}
	
	public int getAppKeepAliveDuration() {
		return 10;
	}
		
	public int getMaxSessionsSupported() {
		return 5;
	}
	
	public int getNoOfClientSupported() {
		return 5;
	}
	
	/**
	 * Sets how many worker slots VzMobileRemoteThreadManager allocates.
	 */
	public int getNoOfThreadSupported() {
		return 10;
	}

	  
}
