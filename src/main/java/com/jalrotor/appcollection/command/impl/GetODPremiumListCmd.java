/*
 * Content list command that passes the fixed code "PRM" and an empty string to
 * GetODContentListCmd, with filterQuery in the last position.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.CommandListener;

public class GetODPremiumListCmd extends GetODContentListCmd{

	
	public GetODPremiumListCmd(String methodName, int pagenum, CommandListener commandListener, String filterQuery){
		super(methodName, pagenum, "PRM", "", commandListener, filterQuery);
	}
	
}
