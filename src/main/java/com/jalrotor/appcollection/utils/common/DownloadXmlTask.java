/*
 * Runs XML GET or POST requests in the background and reports the outcome to a ResponseListener on
 * the thread that created this object. Each process call stores the listener and SAX parsing
 * handler on the instance, cancels any running task with the same command name, and starts a
 * DownloadXmlTaskAsync. That task registers in a static list shared by all instances, sends the
 * request through FiosWebUtils, turns failures into FiOSServiceException messages, removes itself
 * from the list and posts the Message to handler. A POST that needs an SSO cookie without a valid
 * one first refreshes it; ssoHandler then replays the request from the stored url and body fields.
 */
package com.jalrotor.appcollection.utils.common;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Biscuit;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class DownloadXmlTask {

	private final String TAG = getClass().getSimpleName();
	
	private DefaultHandler mParsingHandler;
	private ResponseListener responseListener;
	/**
	 * A copy-on-write list lets stopTaskByCommandName remove entries while iterating, because the
	 * loop walks a snapshot.
	 */
	private static List<DownloadXmlTaskAsync> downloadXmlTaskList  = new CopyOnWriteArrayList<DownloadXmlTaskAsync>();	
	private String url;
	private String body;
	private boolean isRequestZipped;
	private boolean isSSOCookieRequired;
	private String commandName;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * callbacks run there. A non-exception obj means success, but onSuccess gets null, so the
	 * listener receives no payload from here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof FiOSServiceException) {
				responseListener.onError((FiOSServiceException) msg.obj);
			} else if (msg.obj != null) {
				responseListener.onSuccess(null); // success
			} else {
				responseListener.onError(new FiOSServiceException(
						FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL,
						Integer.toString(598))); // data doesn't exist
			}
		}
	};

	/**
	 * GET does not store url or body, so only POST can be replayed by ssoHandler.
	 */
	public void processHttpGetRequest(ResponseListener listener, 
			DefaultHandler parsingHandler, 
			String getURL,
			boolean requestZipped,
			String commandNameValue) {
		this.responseListener = listener;
		this.mParsingHandler = parsingHandler;
		this.commandName = commandNameValue;
		
		// Cancelling before starting leaves at most one live task per command name across all
		// instances.
		stopTaskByCommandName(commandName);
		DownloadXmlTaskAsync downloadXmlTaskAsync = new DownloadXmlTaskAsync(listener, MethodType.Get, requestZipped,requestZipped, commandName);
		downloadXmlTaskAsync.execute(new String[] {getURL});

	}

	public void processHttpPostRequest(ResponseListener listener,
			DefaultHandler parsingHandler, String postUrl,
			String postBody,
			boolean requestZipped, 
			boolean requestSSOCookie,
			String commandNameValue) {
		
		this.commandName = commandNameValue;
		this.responseListener = listener;
		this.mParsingHandler = parsingHandler;
		this.url = postUrl;
		this.body = postBody;
		this.isRequestZipped = requestZipped;
		this.isSSOCookieRequired = requestSSOCookie;
		
		//Check if SSO cookie needs to be created
		if (isSSOCookieRequired  && !Biscuit.hasValidCookie(FiosTVApplication.getInstance().getApplicationContext())) {
			ssoWebUtils.prepareSSOForCookieRefresh(ssoHandler, FiosTVApplication.getInstance(), FiosTVApplication.getActivityContext(), true);			
		}
		else {
			stopTaskByCommandName(commandName);
			DownloadXmlTaskAsync downloadXmlTaskAsync = new DownloadXmlTaskAsync(listener,MethodType.POST, requestZipped, requestSSOCookie, commandName);
			downloadXmlTaskAsync.execute(new String[] { postUrl, postBody });
		}
	}

	private static enum MethodType {
		Get, POST
	}
	
	private FiosTVApplication application = FiosTVApplication.getAppInstance();
	SSOWebUtils ssoWebUtils = FiosTVApplication.getInstance().getSSOWebUtils();
	/**
     * Handler to handle SSO Cookie response
     */
    private final Handler ssoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int arg1 = msg.arg1;
            if (arg1 == SSOWebUtils.SSO_SUCCESS) {// SUCCESS
            	stopTaskByCommandName(commandName);
				DownloadXmlTaskAsync downloadXmlTaskAsync = new DownloadXmlTaskAsync(responseListener,MethodType.POST, isRequestZipped, isSSOCookieRequired, commandName);
				downloadXmlTaskAsync.execute(new String[] { url, body });

            } else {
                responseListener.onError(new FiOSServiceException(
                        FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL));
            }
        }
    };
    
	/**
	 * The listener and SSO constructor arguments are not kept. The task reads mParsingHandler and
	 * handler from the enclosing instance, so a later call on the same instance changes the
	 * parsing handler and listener a running task will use.
	 */
	private class DownloadXmlTaskAsync extends FiOSBackgroundAsyncTask<String, Void, Message> {
		private MethodType methodType;
		private boolean requestZipped;
		private String commandName;
		private long apiStartTimeStamp;

		public DownloadXmlTaskAsync(ResponseListener listener,
				MethodType methodType, 
				boolean requestZipped,
				boolean isSSOCookieRequired,
				String commandNameValue) {
			this.methodType = methodType;
			this.requestZipped = requestZipped;
			this.commandName = commandNameValue;
			// Registering in the constructor makes the task cancellable by name before execute
			// runs.
			downloadXmlTaskList.add(this);
		}

		Message message;

		@Override
		protected Message doInBackground(String... params) {
			int statusCode = -1;
			try {
				// With no connection, the request is skipped and a NO_INTERNET error with code
				// "598" is returned.
				if (!CommonUtils.isConnectedToInternet()) {
					message = Message.obtain();
					message.obj = new FiOSServiceException(
							FiOSServiceException.ServiceErrorType.NO_INTERNET,
							String.valueOf(598));
					return message;
				}
				apiStartTimeStamp = System.currentTimeMillis();
				if (methodType == MethodType.Get) {
					message = FiosWebUtils.sendHttpGetRequest(params[0], 1,
							mParsingHandler, requestZipped);
				} else if (methodType == MethodType.POST) {
					message = FiosWebUtils.sendHttpPostRequest(params[0],
							params[1], 1, mParsingHandler, requestZipped, false);
				}

				// Assumes the web utils return a non-null Message; otherwise this throws, and the
				// catch then reports a general error on a fresh message.
				statusCode = message.arg1;
				// A non-200 status keeps any exception the web utils already set; otherwise it
				// becomes ERROR_GENERAL carrying the status code, for example "404".
				if (statusCode != HttpURLConnection.HTTP_OK) {
					if (!(message.obj instanceof FiOSServiceException)) {
						message.obj = new FiOSServiceException(
								FiOSServiceException.ServiceErrorType.ERROR_GENERAL,
								Integer.toString(statusCode));

					}
				}
				
				MsvLog.d(TAG, TAG +"::"+commandName+"::Response time (ms):" + ((System.currentTimeMillis() - apiStartTimeStamp)));
			} catch (Exception ex) {
				if (message == null) {
					message = Message.obtain();
				}
				// statusCode is still -1 if the exception came before arg1 was read.
				message.obj = new FiOSServiceException(
						FiOSServiceException.ServiceErrorType.ERROR_GENERAL,
						Integer.toString(statusCode));
				MsvLog.e("FiOS", ex);
			}

			return message;
		}

		@Override
		protected void onPostExecute(Message result) {
			super.onPostExecute(result);
			// Removing before dispatch keeps a finished task out of later cancel-by-name scans.
			downloadXmlTaskList.remove(this);
			handler.sendMessage(result);
		}
		
		public String getCommandName() {
			return this.commandName;
		}
	}
	
	/**
	 * Cancels and unregisters every task with this command name, and returns true if at least one
	 * cancel call succeeded.
	 */
	public static boolean stopTaskByCommandName(String commandName) {
		boolean isTaskStopped = false;
		boolean stopTaskStatus;
		for (DownloadXmlTaskAsync downloadXMLTaskAsync: downloadXmlTaskList) {			
			if (downloadXMLTaskAsync.getCommandName().equals(commandName)) {
				stopTaskStatus = downloadXMLTaskAsync.cancel(true);
				downloadXmlTaskList.remove(downloadXMLTaskAsync);
				if(!isTaskStopped && stopTaskStatus){
					isTaskStopped = true;
				}
			}
		}
		return isTaskStopped;
	
	}
	
	/**
	 * The list is cleared even for tasks whose cancel call returned false.
	 */
	public static void stopAllTask() {
		for (DownloadXmlTaskAsync downloadXMLTaskAsync: downloadXmlTaskList) {			
			downloadXMLTaskAsync.cancel(true);
		}
		downloadXmlTaskList.clear();
	
	}

}
