/*
 * Content list command that passes the fixed code "NTW" and an empty string to
 * GetODContentListCmd, with filterQuery in the last position.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.CommandListener;

public class GetODNetworksListCmd extends GetODContentListCmd {

	public GetODNetworksListCmd(String methodName, int pagenum,
			CommandListener commandListener, String filterQuery) {
		super(methodName, pagenum, "NTW", "", commandListener,filterQuery);
	}

}
