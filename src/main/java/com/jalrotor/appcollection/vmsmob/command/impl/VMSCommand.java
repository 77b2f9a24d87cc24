/*
 * Shared base for VMS commands: the constructor takes the base URL and client id from the
 * VmsBlackboard singleton, and each subclass builds its JSON body in getParamsJson and posts it.
 */
package com.jalrotor.appcollection.vmsmob.command.impl;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;

public abstract class VMSCommand extends Command {
	/**
	 * Sub class Must override this
	 * 
	 * @return the request body as a JSON string
	 */
	protected abstract String getParamsJson();

	protected String mBaseUrl = null;
	protected String mReason;
	protected int mStatusCode;
	/**
	 * Static, so each new command overwrites it for all instances with the blackboard's current
	 * client id.
	 */
	public static String mClientId;

	public VMSCommand(CommandListener listener) {
		super(listener);
		mBaseUrl = VmsBlackboard.getInstance().getBaseUrl();
		mClientId = VmsBlackboard.getInstance().getClientId();
	}

}
