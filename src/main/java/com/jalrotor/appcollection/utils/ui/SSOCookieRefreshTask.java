/*
 * Runs an SSO cookie refresh and reports its result to an SSOCookieListener. validate hands the
 * refresh to the application's SSOWebUtils together with a Handler. The Handler then turns the
 * message's arg1 into a true or false onSSOSuccess call.
 */
package com.jalrotor.appcollection.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;

public class SSOCookieRefreshTask {
	private static final String CLASSTAG = SSOCookieRefreshTask.class.getSimpleName();
	private SSOWebUtils ssoWebUtils = null;
	private Context context;


	private SSOCookieListener ssoCookieListener = null;

	public SSOCookieRefreshTask(Context context,SSOCookieListener ssoCookieListener) {
		this.context = context;
		ssoWebUtils = FiosTVApplication.getInstance().getSSOWebUtils();
		this.ssoCookieListener = ssoCookieListener;
		
	}

	/**
	 * Returns at once; the outcome arrives later through ssoHandler.
	 */
	public void validate() {
		MsvLog.i(CLASSTAG, "Inside validate..............");
		ssoWebUtils.prepareSSOForCookieRefresh(ssoHandler,FiosTVApplication.getInstance(), context,true);
	}


	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds this object; that thread must have one. ssoCookieListener must not be null, or
	 * the callback throws.
	 */
	private final Handler ssoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsvLog.i(CLASSTAG, "Inside ssoHandler handleMessage..............");
			MsvLog.i(CLASSTAG, "msg.arg1.............." + msg.arg1);

			// arg1 == 0 means the SSO cookie refresh succeeded
			if (msg.arg1 == SSOWebUtils.SSO_SUCCESS)
				ssoCookieListener.onSSOSuccess(true);
			else
				ssoCookieListener.onSSOSuccess(false);
			
		}
	};

	
}
