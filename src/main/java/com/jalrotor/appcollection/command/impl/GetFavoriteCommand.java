/*
 * Adapts the favourites manager singleton to the command framework. The constructor registers this
 * command as the manager's listener, and execute asks the manager to load favourites for the
 * current profile's set-top box id. The manager's success or error callback is then forwarded
 * unchanged to this command's own listener.
 */
package com.jalrotor.appcollection.command.impl;

import android.app.Activity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class GetFavoriteCommand extends Command implements CommandListener  {

	private static final String TAG = GetFavoriteCommand.class.getSimpleName();
	private TVListingFavoriteManager mFavouriteManager = TVListingFavoriteManager.getInstance();
	
	public GetFavoriteCommand(Activity context, CommandListener listener) {
		super(listener);
		mFavouriteManager.setCommandListener(this);
	}
	@Override
	public void onCommandSuccess(Command command) {
		notifySuccess();
	}

	@Override
	public void onCommandError(Command command, Exception ex) {
		notifyError(ex);
	}

	@Override
	public void execute() {
		// The field is set when it is declared, so this check skips the request only if
		// getInstance returned null; in that case no callback reaches the listener.
		if(mFavouriteManager != null){
			String stbId = FiosTVApplication.userProfile.getStbId();
			MsvLog.d(TAG, "Request send for STB id : "+stbId+" , STB name : "+FiosTVApplication.userProfile.getDisplay());
			mFavouriteManager.loadFavotrites(5003, stbId);
		}
	}
}
