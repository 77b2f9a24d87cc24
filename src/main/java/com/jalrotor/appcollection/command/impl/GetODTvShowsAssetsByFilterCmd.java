/*
 * Filter command that passes an empty string as the second argument to GetODAssetsByFilterCmd and
 * forwards the method name, ID, sort action and listener.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.command.CommandListener;

public class GetODTvShowsAssetsByFilterCmd extends GetODAssetsByFilterCmd{

	public GetODTvShowsAssetsByFilterCmd(String methodName,int movieId, String sortAction,
			CommandListener commandListener ) {
		super(methodName, "", movieId, sortAction, commandListener);
	}

}
