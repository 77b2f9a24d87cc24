/*
 * Content list command whose category ID is read from the od_categoryId_tvshows string resource
 * through the application context; methodName goes in the third position of GetODContentListCmd,
 * and the filter and sort arguments are forwarded.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;

public class GetODTvShowsListCmd extends GetODContentListCmd {

	public GetODTvShowsListCmd(String methodName, int pagenum, CommandListener commandListener, String filterQuery, String sortAction) {
		super(FiosTVApplication.getAppContext().getString(R.string.od_categoryId_tvshows), pagenum, methodName, filterQuery, commandListener, sortAction);
	}

}
