package com.cytetor.core.login;

/**
 * 
 *
 * Basic user interface
 */
public interface ICytetorUser
{
	/**
	 * Return the original return response
	 * @return String response
	 */
	public String getOriginalNetworkResponse();
	
	/**
	 * Get the user token
	 */
	public String getUserToken();
	
	/**
	 * Return the primary id if it exists
	 */
	public String getPrimaryId();
}
