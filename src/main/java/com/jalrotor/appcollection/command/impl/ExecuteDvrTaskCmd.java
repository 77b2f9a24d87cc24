/*
 * Posts caller-supplied DVR request data to the remote configuration URL and interprets the XML
 * reply. DownloadXmlTask parses the reply into dvrDataXmlHandler. On success the response listener
 * only signals dvrTaskHandler, whose handleMessage reads the parsed error or result code and
 * notifies the listener. The outcome is therefore reported on the thread whose Looper the Handler
 * bound to when the command was constructed.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.DvrDataXMLHandler;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

@Deprecated
public class ExecuteDvrTaskCmd extends Command {
	private final static String CLASSTAG = "ExecuteDvrTaskCmd";
	private DvrDataXMLHandler dvrDataXmlHandler = null;
	private String postData;

	public ExecuteDvrTaskCmd(CommandListener commandListener, String postData) {
		super(commandListener);
		this.postData = postData;
		dvrDataXmlHandler = new DvrDataXMLHandler(true);
	}

	@Override
	public void execute() {
		String url = FiosTVApplication.getConfigUrlRemoteEnv();
		MsvLog.v(CLASSTAG, "ExecuteDvrTaskCmd :: url = " + url);
		MsvLog.v(CLASSTAG, "ExecuteDvrTaskCmd :: postData = "
				+ "ExecuteDvrTaskCmd :: postData = " + postData);
		new DownloadXmlTask().processHttpPostRequest(responseListener,
				dvrDataXmlHandler, url, postData, false, true, commandName);

	}

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onSuccess(String xmlFile) {
			dvrTaskHandler.sendEmptyMessage(0);
		}

		@Override
		public void onError(Exception e) {
			MsvLog.e(CLASSTAG,
					"ExecuteDvrTaskCmd responseListener failed...."
							+ e.getMessage(), null);
			notifyError(e);
		}
	};
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the command must be
	 * created on a thread that has one.
	 */
	private final Handler dvrTaskHandler = new Handler() {

		public void handleMessage(Message msg) {
			MsvLog.i(CLASSTAG,
					"ExecuteDvrTaskCmd dvrTaskHandler......");
			try {
				if (dvrDataXmlHandler != null) {
					// An error code takes priority over a result code; if the parser found
					// neither, no notification is sent.
					if (dvrDataXmlHandler.isErrorCodeFound()) {
						String errorcode = Integer
								.toString(dvrDataXmlHandler.getErrorCode());
						// Error code 3 is looked up under the key "DVR_3"; any other code, say 5,
						// is looked up as "5".
						if (errorcode.equalsIgnoreCase("3")) {
							errorcode = "DVR_" + errorcode;
						}
						FiosError fiosError = AppUtils.getErrorObject(errorcode);
						notifyError(fiosError);
					} else if (dvrDataXmlHandler.isResultCodeFound()) {
						// Result code 0 means success; any other value is mapped to a FiosError
						// through AppUtils.getErrorObject.
						if (dvrDataXmlHandler.getResultCode() == 0)
							notifySuccess();
						else {
							String resultcode = Integer
									.toString(dvrDataXmlHandler.getResultCode());
							FiosError fiosError = AppUtils.getErrorObject(resultcode);
							notifyError(fiosError);
						}
					}
				} else {
					MsvLog.e(CLASSTAG,
							"ExecuteDvrTaskCmd dvrTaskHandler Parsing Failed",
							null);
					FiOSServiceException serviceException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
					notifyError(serviceException);
				}
			} catch (final Exception e) {
				MsvLog.e(CLASSTAG,
						"ExecuteDvrTaskCmd dvrTaskHandler Parsing Failed"
								+ e.toString(), e);
				FiOSServiceException serviceException = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL);
				notifyError(serviceException);
			}
		}
	};

}
