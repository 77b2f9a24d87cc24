/*
 * Drives streaming playback for one item at a time as a shared singleton. playStream asks the
 * catalog service for a playback URL in a background task. If that URL ends up pointing at JSON,
 * it is first resolved through GetVODPlaybackUrlJsonCmd. The saved resume position (NPT) is then
 * fetched, and the URL and position are handed to SMDRMManager. Each outcome is reported to the
 * caller's handler as a STREAM_MESSAGE whose arg1 holds a status code. The handlers are bound to
 * the thread that first calls getInstance. State such as the item, URL, position and response
 * parsers lives in fields that each playStream overwrites. setNPTValue saves a position
 * separately, and its result is only logged.
 */
package com.jalrotor.appcollection.mm.service.streaming;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetVODPlaybackUrlJsonCmd;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.DownloadUrlXMLResponseHandler;
import com.jalrotor.appcollection.mm.msv.data.NPTXMLResponseHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodPlayUrlObj;
import com.jalrotor.appcollection.utils.common.FiOSAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Biscuit;

import org.apache.commons.lang3.StringUtils;

public class StreamingManager implements CommandListener {
	private static final String CLASSTAG = "StreamingManager";

	/**
	 * Status codes are placed in arg1 of the reply. Both fetch-failure constants have the value
	 * 10, so the receiver sees the same code for either failure.
	 */
	public static final int STREAM_SUCCESS = 0;
	public static final int STREAM_FAILED_URL_FETCH = 10;
	public static final int STREAM_FAILED_PLAY = 12;
	public static final int STREAM_FAILED_NPTVALUE_FETCH = 10;
	public static final int STREAM_LAUNCHED = 13;
	public static final String MSV_ASSET_EXPIRED = "MSV_4600";
	/**
	 * Matches the result code that the URL response parser puts into arg1, and is forwarded to the
	 * caller unchanged.
	 */
	public static final int SUB_ASSET_EXPIRED = 4600;
	public static final int STREAM_MESSAGE = 111;

	private Context context;
	private MSVAppData appData;
	/**
	 * Reply template reused for every report. sendResponseMsg sends a copy, so arg1 reflects the
	 * last status that was set.
	 */
	private Message returnMessage = null;
	private SMDRMManager m_drmMgr;
	/**
	 * The last started task of each kind is kept so that the next start can cancel it.
	 */
	private FetchUrlAndPlayTask mFetchUrlAndPlayTask = null;
	private FetchNPTValueTask mFetchNPTValueTask = null;
	private PutNPTValueTask mPutNPTValueTask = null;
	private String m_url = "";
	/**
	 * Resume position returned by the service and passed to the DRM manager in play().
	 */
	private long npt_value = 0;
	private StreamingItem m_item = null;
	private Handler sHandler = null;
	/**
	 * Permits exactly one retry with the other format for each playStream call.
	 */
	private boolean first_pass = true;
	/**
	 * Each parser is created on a background thread inside doTaskInBackground and read later by
	 * the matching handler, after the message is delivered.
	 */
	private DownloadUrlXMLResponseHandler downloadXmlHandler = null;
	private NPTXMLResponseHandler getNptXmlHandler = null;
	private NPTXMLResponseHandler putNptXmlHandler = null;

	/**
	 * Set when the JSON command succeeds; play() consumes it and clears it.
	 */
	private VodPlayUrlObj vodPlayUrlObj;
	private GetVODPlaybackUrlJsonCmd getAdPlaybackCmd;

	private static StreamingManager instance = null;

	private StreamingManager() {
	}

	/**
	 * Lazily creates the instance. Its Handler fields need a Looper on the calling thread, and
	 * they deliver on that thread.
	 */
	public static StreamingManager getInstance() {
		if (instance == null) {
			instance = new StreamingManager();
		}

		return instance;
	}

	public void playStream(Context ctx, StreamingItem item, Handler handler) {
		context = ctx;
		m_item = item;
		sHandler = handler;

		// A fresh template per call resets arg1 to success for the new item.
		returnMessage = Message.obtain();
		returnMessage.what = STREAM_MESSAGE;
		returnMessage.arg1 = STREAM_SUCCESS;

		appData = FiosTVApplication.GetMsvAppData();
        m_drmMgr = SMDRMManager.getSMDRMManagerInstance(ctx);
		// Resets the retry allowance so that a new stream can again fall back to the other format.
		first_pass = true;

		// try HD format first, then SD if failure
		fetchUrlAndPlay(m_item.contentID, m_item.mediaFormatHD);
	}

	private void fetchUrlAndPlay(String contentId, String mediaFormat) {
		// The request body carries the format and the content id.
		String postData = UrlComposer.getPostData(25, new String[] {mediaFormat, contentId}, false);

		// Cancels any earlier URL fetch before this one starts.
		cancelFetchUrlAndPlayTask();
		executeFetchUrlAndPlayTask(appData.getEnv().getUrlCatalogSrv(), postData);
	}

	private void executeFetchUrlAndPlayTask(String url, String postData) {
		mFetchUrlAndPlayTask = (FetchUrlAndPlayTask) new FetchUrlAndPlayTask().execute(url, postData);
	}

	private void getPlaybackURL(String url) {
		// The query parameter is appended only to a non-null URL; a null URL reaches the command
		// unchanged.
		if (url!=null){
			url+="&ad.cping=1";
		}

		// Only one JSON command runs at a time; its result arrives in onCommandSuccess or
		// onCommandError.
		if (getAdPlaybackCmd != null){
			getAdPlaybackCmd.cancel();
		}
		getAdPlaybackCmd = new GetVODPlaybackUrlJsonCmd(this,url);
		getAdPlaybackCmd.setProduct(m_item.product);
		getAdPlaybackCmd.execute();
	}

	private void cancelFetchUrlAndPlayTask() {
		if (mFetchUrlAndPlayTask != null) {
			mFetchUrlAndPlayTask.cancel(true);
		}
	}

	private class FetchUrlAndPlayTask extends FiOSAsyncTask {

		@Override
		public void onTaskPreExecute() {
		}

		@Override
		public Message doTaskInBackground(String... params) {
			downloadXmlHandler = new DownloadUrlXMLResponseHandler();

			// On HTTP 200 the response is parsed by downloadXmlHandler, which then supplies the
			// result code below.
			Message msg = FiosWebUtils.sendHttpPostRequest(params[0],params[1],1, downloadXmlHandler, false, false);
			
			Bundle bundle = new Bundle();
			try {
				// The exception is returned with no bundle, so isParsingFailed reads false and the
				// handler's default case runs.
				if (msg.obj instanceof FiOSServiceException) {
					return msg;
				}
				if (msg.arg1 == 200) {
					// arg1 switches from HTTP status to service result. A result of 0 reaches case
					// 0, while 4600 reaches SUB_ASSET_EXPIRED.
					msg.arg1 = downloadXmlHandler.getResult();
				} 
			} catch (Exception e) {
				MsvLog.e("FiOS", e);
				// If getResult throws, arg1 stays 200 and the flag makes case 200 report a URL
				// fetch failure.
				bundle.putBoolean("isParsingFailed", true);
			}

			msg.setData(bundle);
			
			return msg;
		}

		@Override
		public void onTaskPostExecute(Message result) {
			// Delivers the result on the handler's thread, not the background thread.
			streamingUrlHandler.sendMessage(result);
		}

	}

	/**
	 * Runs on the thread that created the manager. A service exception carries its error code in
	 * arg1, so it takes the default case: one retry with the other format, then a URL fetch
	 * failure.
	 */
	private Handler streamingUrlHandler = new Handler() {
		public void handleMessage(Message msg) {

			boolean isParsingFailed = msg.getData().getBoolean("isParsingFailed", false);

			switch (msg.arg1) {
			case 200:
			case 0:
				// Success case
				try {
					if (isParsingFailed) {
						returnMessage.arg1 = STREAM_FAILED_URL_FETCH;
						sendResponseMsg();
						return;
					}

					if (downloadXmlHandler != null) {
						if (downloadXmlHandler.getResult() == 0) {
							// Successful Case
							m_url = downloadXmlHandler.getUrl();
							// The check ignores case, so ".JSON" also takes the command path. Any
							// other URL goes straight to the NPT fetch.
							if(m_url.toLowerCase().contains(".json"))
								getPlaybackURL(m_url);
							else
								fetchNPTValue();
						} else {
							// Failure Case
							returnMessage.arg1 = STREAM_FAILED_URL_FETCH;
							sendResponseMsg();
						}
					}
				} catch (Exception e) {
					// Generic Exception case
					returnMessage.arg1 = STREAM_FAILED_URL_FETCH;
					sendResponseMsg();
					MsvLog.e(CLASSTAG, "Generic Exception ", e);
				}

				break;
			case SUB_ASSET_EXPIRED:
				returnMessage.arg1 = msg.arg1;
				sendResponseMsg();
				
				break;							
			default:
				// Timeout, etc..
				// try again with the other format
				if (first_pass) {
					first_pass = false;
					// Tries the opposite of the item's first format, for example HLS_SM_SD after
					// HLS_SM_SD failed. The item's own field is left unchanged.
					String format = StringUtils.equals("HLS_SM_HD", m_item.mediaFormatHD) ? "HLS_SM_SD" : "HLS_SM_HD";
					fetchUrlAndPlay(m_item.contentID, format);
				} else {
					returnMessage.arg1 = STREAM_FAILED_URL_FETCH;
					sendResponseMsg();
				}

				break;
			}
		}
	};

	private void fetchNPTValue() {
		// The request body carries the device, content and product ids, with the GET operation.
		String postData = UrlComposer.getPostData(29, new String[] {m_item.deviceID, m_item.contentID, m_item.mProductId}, false, "GET");
		// The authenticated catalog URL is used only when a valid session cookie exists.
		String serviceUrl = Biscuit.hasValidCookie(FiosTVApplication.getInstance().getApplicationContext()) ? appData.getEnv().getUrlAuthCatalogSrv() : appData.getEnv().getUrlCatalogSrv();

		cancelFetchNPTValueTask();
		executeFetchNPTValueTask(serviceUrl, postData);
	}

	private void executeFetchNPTValueTask(String url, String postData) {
		mFetchNPTValueTask = (FetchNPTValueTask) new FetchNPTValueTask().execute(url, postData);
	}

	private void cancelFetchNPTValueTask() {
		if (mFetchNPTValueTask != null) {
			mFetchNPTValueTask.cancel(true);
		}
	}
	
	private class FetchNPTValueTask extends FiOSAsyncTask {

		@Override
		public void onTaskPreExecute() {
		}

		@Override
		public Message doTaskInBackground(String... params) {
			getNptXmlHandler = new NPTXMLResponseHandler();

			// arg1 is left as the HTTP status here, so only 200 counts as success in
			// getNptResponseHandler.
			Message msg = FiosWebUtils.sendHttpPostRequest(params[0],params[1],1, getNptXmlHandler, false, false);
			
			Bundle bundle = new Bundle();
			try {
				if (msg.obj instanceof FiOSServiceException) {
					return msg;
				}
				
			} catch (Exception e) {
				MsvLog.e("FiOS", e);
				bundle.putBoolean("isParsingFailed", true);
			}

			msg.setData(bundle);			
			return msg;
		}

		@Override
		public void onTaskPostExecute(Message result) {
			getNptResponseHandler.sendMessage(result);
		}

	}
	
	private Handler getNptResponseHandler = new Handler() {
		public void handleMessage(Message msg) {

			boolean isParsingFailed = msg.getData().getBoolean("isParsingFailed", false);

			// This is checked before the switch, so a service exception fails regardless of its
			// arg1.
			if (msg.obj instanceof FiOSServiceException) {
				returnMessage.arg1 = STREAM_FAILED_NPTVALUE_FETCH;
				sendResponseMsg();
				return;
			}

			switch (msg.arg1) {
			case 200:
				// Success case
				try {
					if (isParsingFailed) {
						returnMessage.arg1 = STREAM_FAILED_NPTVALUE_FETCH;
						sendResponseMsg();
						return;
					}

					if (getNptXmlHandler != null) {
						// A response code of 0 means the position was read, and playback starts
						// with it.
						if (getNptXmlHandler.getResponseCode() == 0) {
							// Successful Case
							npt_value = getNptXmlHandler.getNptValue();

							play();
						} else {
							// Failure Case
							returnMessage.arg1 = STREAM_FAILED_NPTVALUE_FETCH;
							sendResponseMsg();
						}
					}
				} catch (Exception e) {
					// Generic Exception case
					returnMessage.arg1 = STREAM_FAILED_NPTVALUE_FETCH;
					sendResponseMsg();
					MsvLog.e(CLASSTAG, "Generic Exception ", e);
				}

				break;
			default:
				// Timeout, etc..
				returnMessage.arg1 = STREAM_FAILED_NPTVALUE_FETCH;
				sendResponseMsg();

				break;
			}
		}
	};

	/**
	 * The ad-aware overload is used only when the JSON command supplied an object. Clearing it
	 * stops a later non-JSON stream from reusing it.
	 */
	private void play() {
		if (vodPlayUrlObj!=null) {
			m_drmMgr.playStream(context, m_item, m_url, npt_value, sHandler, vodPlayUrlObj);
			vodPlayUrlObj = null;
		}else{
			m_drmMgr.playStream(context, m_item, m_url, npt_value, sHandler);
		}

		// Reported as soon as the DRM manager is called, not when playback actually begins.
		returnMessage.arg1 = STREAM_LAUNCHED;
		sendResponseMsg();
	}

	/**
	 * Requires an earlier playStream, because m_item and appData are read.
	 */
	public void setNPTValue(long position) {
		putNPTValue(position);
	}

	private void putNPTValue(long npt_value) {

		// The request body carries the same ids plus the position as text, with the SET operation.
		String postData = UrlComposer.getPostData(28, new String[] {m_item.deviceID, m_item.contentID, m_item.mProductId, String.valueOf(npt_value)}, false, "SET");
		String serviceUrl = Biscuit.hasValidCookie(FiosTVApplication.getInstance().getApplicationContext()) ? appData.getEnv().getUrlAuthCatalogSrv() : appData.getEnv().getUrlCatalogSrv();

		cancelPutNPTValueTask();
		executePutNPTValueTask(serviceUrl, postData);
	}
	
	private void executePutNPTValueTask(String url, String postData) {
		mPutNPTValueTask = (PutNPTValueTask) new PutNPTValueTask().execute(url, postData);
	}

	private void cancelPutNPTValueTask() {
		if (mPutNPTValueTask != null) {
			mPutNPTValueTask.cancel(true);
		}
	}
	
	private class PutNPTValueTask extends FiOSAsyncTask {

		@Override
		public void onTaskPreExecute() {
		}

		@Override
		public Message doTaskInBackground(String... params) {
			putNptXmlHandler = new NPTXMLResponseHandler();

			Message msg = FiosWebUtils.sendHttpPostRequest(params[0],params[1],1, putNptXmlHandler, false, false);
			
			Bundle bundle = new Bundle();
			try {
				if (msg.obj instanceof FiOSServiceException) {
					return msg;
				}
				
			} catch (Exception e) {
				MsvLog.e("FiOS", e);
				bundle.putBoolean("isParsingFailed", true);
			}
			msg.setData(bundle);
			
			return msg;
		}

		@Override
		public void onTaskPostExecute(Message result) {
			setNptResponseHandler.sendMessage(result);
		}

	}
	
	private Handler setNptResponseHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Failures here are never reported to the caller; the outcome is only logged.
			if (msg.obj instanceof FiOSServiceException) {
				return;
			}

			switch (msg.arg1) {
			case 200:
				// Success case
				try {
					if (putNptXmlHandler != null) {
						if (putNptXmlHandler.getResponseCode() == 0) {
							MsvLog.i(CLASSTAG, "Set NPT Value SUCCESS");
						} else {
							MsvLog.i(CLASSTAG, "Set NPT Value FAILED");
						}
					}
				} catch (Exception e) {
					MsvLog.e(CLASSTAG, "Generic Exception ", e);
				}

				break;
			default:
				break;
			}
		}
	};

	public void sendResponseMsg() {
		// dispatchMessage runs the caller's handler synchronously on the current thread instead of
		// queueing. The copy lets returnMessage be reused.
		sHandler.dispatchMessage(Message.obtain(returnMessage));
	}

	@Override
	public void onCommandSuccess(Command command) {
		if(command instanceof GetVODPlaybackUrlJsonCmd){
			try{
				GetVODPlaybackUrlJsonCmd adCmd = (GetVODPlaybackUrlJsonCmd) command;
				vodPlayUrlObj = adCmd.getVodPlayUrlObj();
				m_url = vodPlayUrlObj.getPlayURL();
				fetchNPTValue();
			}catch(Exception e){
				// Generic Exception case
				returnMessage.arg1 = STREAM_FAILED_URL_FETCH;
				sendResponseMsg();
				MsvLog.e(CLASSTAG, "Generic Exception ", e);
			}
		}
	}

	@Override
	public void onCommandError(Command command, Exception exception) {
		if(command instanceof GetVODPlaybackUrlJsonCmd){
			Message msg = Message.obtain();
			msg.obj = exception;
			if (exception instanceof FiosError) {
				FiosError fe = (FiosError) exception;
				String error = fe.getErrorCode();
				if ("FM0008".equals(error)){
					returnMessage.arg1 = 8;
					returnMessage.obj = fe.getErrorMessage();
				}
				else{
					returnMessage.arg1 = STREAM_FAILED_URL_FETCH;
				}
			}
			else {
				returnMessage.arg1 = STREAM_FAILED_URL_FETCH;
			}
			sendResponseMsg();

		}
	}

	/**
	 * Returns null once play() has consumed the object, or if no JSON command succeeded.
	 */
	public VodPlayUrlObj getVodPlayUrlObj() {
		return vodPlayUrlObj;
	}

}
