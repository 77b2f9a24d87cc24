/*
 * Fetches the user's UV registration profile. execute posts request data from UrlComposer to the
 * account manager URL through DownloadXmlTask, which fills uvProfileXmlHandler and then calls
 * responseListener. On success the parsed profile is checked. With result code 0 it is marked as
 * server data and stored on the application instance; any other outcome ends in notifyError.
 */
package com.jalrotor.appcollection.command.impl;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.UVRegistrationXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

public class GetUVRegistrationCommand extends Command {

	private static final String CLASSTAG = "GetUVRegistrationCommand";
	private UVRegistrationXMLHandler uvProfileXmlHandler = null;
	private MSVAppData msvAppData;

	public GetUVRegistrationCommand(CommandListener listener) {
		super(listener);

		// The XML handler is created once per command and is later read by responseListener to get
		// the parsed profile.
		msvAppData = FiosTVApplication.GetMsvAppData();
		uvProfileXmlHandler = new UVRegistrationXMLHandler();
	}

	@Override
	public void execute() {

		String url = msvAppData.getEnv().getUrlAccountMgrSrv();
		String postData = UrlComposer
				.getPostData(32, null);
		MsvLog.v(CLASSTAG, "fetchUserUVProfile() :: url = " + url);
		MsvLog.v(CLASSTAG, "fetchUserUVProfile() :: postData = "
				+ postData);

		new DownloadXmlTask().processHttpPostRequest(responseListener,
				uvProfileXmlHandler, url, postData, false, true, commandName);
	}

	/**
	 * Field initializers run during construction, so this listener exists before execute passes it
	 * to DownloadXmlTask.
	 */
	ResponseListener responseListener = new ResponseListener() {
		public void onSuccess(String strResponse) {
			if (uvProfileXmlHandler.getUserUVProfile() != null) {
				// Only result code 0 counts as success. A parsed profile with any other code is
				// reported the same way as a missing one, with ENTITY_IS_NULL.
				if (uvProfileXmlHandler.getUserUVProfile().getResultCode() == 0) {
					uvProfileXmlHandler.getUserUVProfile()
							.setDataObtainedFromServer(true);
					FiosTVApplication fiosTVApplication = FiosTVApplication
							.getInstance();
					fiosTVApplication.setUserUVProfile(uvProfileXmlHandler
							.getUserUVProfile());
					notifySuccess();
				} else {
					MsvLog.e(CLASSTAG,
							"GET_MSV_PROFILE_REQUEST Parsing Failed", null);
					notifyError(new FiOSServiceException(
							FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
				}
			} else {
				// Service is success but Parsing failed
				MsvLog.e(CLASSTAG,
						"GET_MSV_PROFILE_REQUEST Parsing Failed", null);
				notifyError(new FiOSServiceException(
						FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
			}

		}

		// The received exception is forwarded first, then the failure is logged to HydraAnalytics
		// under code 48.1.
		public void onError(Exception exception) {

			// Service itself failed.
			notifyError(exception);
			HydraAnalytics.getInstance().logError(
					FiosTVApplication.getAppContext(),
					"48.1", exception,
					"LiveTV",
					"Ultra Violet Information request failed");
		}

	};

}
