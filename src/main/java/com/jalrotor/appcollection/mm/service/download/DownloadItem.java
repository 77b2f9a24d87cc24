package com.jalrotor.appcollection.mm.service.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.device.DeviceManager;
import com.jalrotor.appcollection.mm.device.DeviceManagerActivityCommon;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.DownloadUrlXMLResponseHandler;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.FiOSAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.ConnectivityMgr;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.models.ContentItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class DownloadItem {

	// define the states for the items in the queue
	public static final int NO_STATE = -1;
	public static final int DEFAULT_STATE = 0;
	public static final int ERROR_STATE = 1;
	public static final int COMPLETED_STATE = 2;
	public static final int CANCELED_STATE = 3;
	public static final int GET_LICENSE_STATE = 4;
	public static final int QUEUED_STATE = 5;
	public static final int PAUSED_STATE = 6;
	public static final int REQUESTING_STATE = 7;
	public static final int DOWNLOADING_STATE = 8;

	// error codes
	public static final int ERR_SUCCESS = 200;
	public static final int ERR_NOT_ENOUGH_SPACE = 201;
	public static final int ERR_DNS_FAILED = 202;
	public static final int ERR_TMP_FILE = 203;
	public static final int ERR_DEST_FILE = 204;
	public static final int ERR_NETWORK_CONNECTION = 205;
	public static final int ERR_NO_CONTENT_LENGTH = 206;
	public static final int ERR_EXCEPTION_ON_CLOSE = 207;
	public static final int ERR_NETWORK_EXCEPTION = 208;
	public static final int ERR_THREAD_NOT_RUNNING = 209;
	public static final int ERR_FILE_NOT_FOUND = 210;
	public static final int ERR_GET_DRM_LICENSE_FAILED = 211;
	public static final int ERR_DEVICE_NOT_REGISTERED = 212;
	public static final int ERR_THREAD_EXCEPTION = 213;
	public static final int ERR_NO_SDCARD_INSTALLED = 214;
	public static final int ERR_SERVER_ERROR_RESPONSE = 215;
	public static final int ERR_NETWORK_ROAMING = 216;
	public static final int ERR_SSO_LOGIN_REQUIRED = 217;
	public static final int ERR_BLACKOUT_PERIOD = 218;
	public static final int ERR_ASSET_NOT_AVAILABLE = 219;
	public static final int ERR_USER_NOT_SUBSCRIBER = 220;

	private static final String CLASSTAG = DownloadItem.class.getSimpleName();

	// wifi lock
	private static final String WIFI_LOCK_DESC_STRING = "DownloadMgr wifi lock";
	private static final String WAKE_LOCK_DESC_STRING = "DownloadMgr wake lock";
	private static WifiManager.WifiLock m_wifiLock;
	private static PowerManager.WakeLock m_wakeLock;

	// timeout values
	private static final int STATE_TIMEOUT_VALUE = 60 * 1000;
	private static final int RETRY_INTERVAL = 30 * 1000;
	private static final int MAX_NUM_RETRIES = 10;
	private static final int SERVER_DOWNLOAD_URL_TIMEOUT = 30 * 1000;

	// stats
	private volatile long m_bytesDownloaded;

	private volatile long m_numBytesToDownload;
	private long m_estTime;
	private long m_timeStamp;

	private String _contentId;
	// id to get the url
	private DRMInfo m_drmInfo;

	private ContentDetail m_product = null;

	// url to get the download
	private String m_url;

	// title to be displayed for the item
	private String m_displayName;

	// download destination
	private String m_destPath;
	private String m_destFilename;
	private String m_tmpPath;

	// state
	private boolean m_complete;

	// error information
	private int m_errorCode;
	private int m_errorReasonCode;

	// state machine id
	private volatile DownloadStateMachine m_stateMachine;
	private static final int CMD_START = 100;
	private static final int CMD_CANCEL = 101;
	private static final int CMD_PAUSE = 102;
	private static final int CMD_CHECK_DEVICE_REGISTERED = 103;

	private static final int EVT_ENTER = 0;
	private static final int EVT_COMPLETED = 1;
	private static final int EVT_CONNECTED = 2;
	private static final int EVT_RETRY = 3;
	private static final int EVT_ERROR = 4;
	private static final int EVT_FAIL = 5;
	private static final int EVT_DEVICE_REGISTERED = 6;
	private static final int EVT_DEVICE_NOT_REGISTERED = 7;
	private static final int EVT_TIMER_EXPIRED = 8;
	private static final int EVT_URL_DOWNLOADED = 9;

	private static final int EVT_SSO_SIGNIN_SUCCESS = 10;
	private static final int EVT_SSO_SIGNIN_REQUIRED = 11;

	// file transfer tasks
	private DownloadTask m_theTask;

	// listener list for the progress events
	private final Vector<WeakReference<DownloadListener>> m_theListeners;
	private DownloadListener m_theViewListener;

	// state machine timeout
	private Handler m_timerHandler = new Handler();
	private StateTimer m_stateTimer;

	// retry timer
	private int m_numRetries;
	private Handler m_retryHandler = new Handler();
	private RetryEvent m_retryEvent;

	private boolean m_tokenDownload;
	private long m_downloadFilesize;

	private ContentItem.SubscriptionChannels m_subChannels;

	private int _drmType;

	private String sm_mediaFormat = "SMSD";
	private String hd_mediaFormat = "SMHD";
	private String wm_mediaFormat = "SD";
	private FiosPrefManager mPrefs;
	private int mDownloadNetworkTypeSelectedOption;

	static {

		Context ctx = FiosTVApplication.getInstance().getApplicationContext();

		if (null != ctx) {
			// create the wifi lock
			WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			if (null != wifiManager) {
				m_wifiLock = wifiManager.createWifiLock(WIFI_LOCK_DESC_STRING);
				if (null != m_wifiLock) {
					m_wifiLock.setReferenceCounted(true);
				}
			}
			// create the wake lock
			PowerManager powerManager;
			powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			if (powerManager != null) {
				m_wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_DESC_STRING);
				if (m_wakeLock != null) {
					m_wakeLock.setReferenceCounted(true);
				}
			}
		}
	}

	// Retry the download event
	private class RetryEvent implements Runnable {
		public void run() {
			m_stateMachine.processEvent(EVT_RETRY);
		}
	}

	// state timer
	private class StateTimer implements Runnable {
		public void run() {
			m_stateMachine.processEvent(EVT_TIMER_EXPIRED);
		}
	}

	/**
	 * Private class for holding the DRM info
	 */
	static class DRMInfo {
		// drm info
		protected String m_userID;
		protected String m_domain;
		protected String m_productID;
		protected String m_txnID;
		protected String m_mediaID;
		protected String m_packageID;
		protected String m_licenseType;
		protected boolean m_susbcription;
		protected String m_contentID;

		protected int m_drmType;

		public DRMInfo(String userID, String domain, String prodID, String txnID, String mediaID, String packageID,
				String licType, boolean subscription, String contentID, int drmType) {

			m_userID = userID;
			m_domain = domain;
			m_productID = prodID;
			m_txnID = txnID;
			m_mediaID = mediaID;
			m_packageID = packageID;
			m_licenseType = licType;
			m_susbcription = subscription;
			m_contentID = contentID;
			m_drmType = drmType;
		}
	}

	/**
	 * Interface for the download state machine
	 */
	private interface DownloadStateMachine {
		/**
		 * Method for processing events
		 * 
		 * @param event
		 */
		boolean processEvent(int event);

		/**
		 * Method for getting the state
		 */
		public int getStateID();
	}

	/**
	 * Private state class for handling the download queued state
	 */
	private class QueuedState implements DownloadStateMachine {

		public QueuedState() {

		}

		public boolean processEvent(int cmd) {

			boolean retVal = true;

			switch (cmd) {

			case CMD_START:

				// terminate any running task
				if (m_theTask != null) {
					m_theTask.terminate();
					m_theTask = null;
				}

				// start up the processing thread
				m_theTask = new DownloadTask();
				if (m_theTask != null) {
					m_theTask.start();
				}

				break;

			case EVT_ENTER:
				break;

			case CMD_CANCEL:

				setCurrentState(new CanceledState());

				break;

			default:

				retVal = false;

				break;
			}

			return retVal;
		}

		public int getStateID() {
			return DownloadItem.QUEUED_STATE;
		}
	};

	/**
	 * Private state class for handling the download paused state
	 */
	private class PausedState implements DownloadStateMachine {

		public boolean processEvent(int event) {

			boolean retVal = true;

			// clear any running timer
			stopTimer();

			switch (event) {

			case EVT_ENTER:

				if (m_theTask != null) {
					m_theTask.terminate();
					m_theTask = null;
				}
				// set the number of retries
				m_numRetries = MAX_NUM_RETRIES;
				break;

			case CMD_START:

				m_errorCode = ERR_SUCCESS;

				// terminate any running task
				if (m_theTask != null) {
					m_theTask.terminate();
					m_theTask = null;
				}

				// start up the processing thread
				m_theTask = new DownloadTask();
				if (m_theTask != null) {
					m_theTask.start();
				}

				break;

			case CMD_CANCEL:

				setCurrentState(new CanceledState());
				break;

			case EVT_DEVICE_REGISTERED:
				m_errorCode = ERR_SUCCESS;
				// Items with DRM info go to the license state with EVT_DEVICE_REGISTERED, which
				// skips that state's own device check. Others re-request the URL.
				if (null != m_drmInfo) {
					setCurrentStateEvent(new GetDRMLicenseState(), EVT_DEVICE_REGISTERED);
				} else {
					setCurrentState(new RequestingState());
				}
				break;

			case EVT_DEVICE_NOT_REGISTERED:
				// When the last error was ERR_DEVICE_NOT_REGISTERED (212), the device manager
				// screen is opened as a new task instead of moving to ErrorState again.
				if (212 == m_errorCode) {
					Context context = FiosTVApplication.getInstance();
					Intent i = new Intent(context.getApplicationContext(), DeviceManagerActivityCommon.class);
					i.setAction("com.jalrotor.appcollection.DM_WITHOUT_SIDE_MENU");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					m_errorCode = ERR_DEVICE_NOT_REGISTERED;
					setCurrentState(new ErrorState());
				}
				break;

			case EVT_SSO_SIGNIN_SUCCESS:
				DeviceManager deviceManager = new DeviceManager(FiosTVApplication.getInstance().getApplicationContext(),
						m_deviceMgrHandler);
				// The 60 s timer bounds the registration check. On expiry the item goes to
				// ErrorState with ERR_DEVICE_NOT_REGISTERED.
				startTimer();
				deviceManager.enablePopup(false);
				deviceManager.checkAndRegisterDevice();
				break;

			case EVT_SSO_SIGNIN_REQUIRED:
				m_errorCode = ERR_SSO_LOGIN_REQUIRED;
				setCurrentState(new ErrorState());
				break;

			case EVT_TIMER_EXPIRED:

				m_errorCode = ERR_DEVICE_NOT_REGISTERED;
				setCurrentState(new ErrorState());

				break;

			default:

				retVal = false;
				break;
			}

			return retVal;
		}

		public int getStateID() {
			return DownloadItem.PAUSED_STATE;
		}
	};

	/**
	 * Private state class for handling the download requesting state
	 */
	private class RequestingState implements DownloadStateMachine {
		private DownloadUrlXMLResponseHandler downloadXmlHandler = null;
		private DownloadedItemTask mDownloadedItemTask = null;

		private class DownloadedItemTask extends FiOSAsyncTask {
			@Override
			public void onTaskPreExecute() {
			}

			@Override
			public Message doTaskInBackground(String... messageData) {
				downloadXmlHandler = new DownloadUrlXMLResponseHandler();
				Message message = FiosWebUtils.sendHttpPostRequest(messageData[0], messageData[1], 1,
						downloadXmlHandler, false, false);
				Bundle data = new Bundle();
				try {
					if (message.obj instanceof FiOSServiceException)
						return message;
				} catch (Exception e) {
					// The flag set in the catch is read by downloadUrlHandler and treated as a
					// server error response.
					data.putBoolean("isParsedFailed", true);
					MsvLog.e("FiOS", e);
				}
				message.setData(data);
				return message;
			}

			@Override
			public void onTaskPostExecute(Message message) {
				downloadUrlHandler.sendMessage(message);
			}
		}

		private void executeDownloadedItemTask(String URL, String postData) {
			// executed task gets cancelled
			cancelDownloadedItemTask();
			mDownloadedItemTask = (DownloadedItemTask) new DownloadedItemTask().execute(URL, postData);
		}

		private void cancelDownloadedItemTask() {
			if (null != mDownloadedItemTask) {
				mDownloadedItemTask.cancel(true);
			}
		}

		public int getStateID() {
			return DownloadItem.REQUESTING_STATE;
		}

		@SuppressLint("HandlerLeak")
		private final Handler downloadUrlHandler = new Handler() {

			/**
			 * Message event handler
			 */
			public void handleMessage(Message msg) {
				boolean parsedFailed = msg.getData().getBoolean("isParsedFailed", false);
				// A service exception reply is dropped with no state change. The 30 s state timer
				// is then what moves the item on.
				if (msg.obj instanceof FiOSServiceException) {
					return;
				} else if (msg.arg1 != ERR_SUCCESS) {
					error(ERR_SERVER_ERROR_RESPONSE);
				} else {
					try {
						if (parsedFailed) {
							error(ERR_SERVER_ERROR_RESPONSE);
						} else if (null != downloadUrlHandler) {
							// A result of 0 with an empty URL is a fail, not a retry. Result codes
							// 4423 and 4028 are fails with their own error codes. Any other result
							// is retried as a server error.
							if (downloadXmlHandler.getResult() == 0) {
								m_url = downloadXmlHandler.getUrl();
								if (StringUtils.isEmpty(m_url)) {
									processEvent(EVT_FAIL);
								} else {
									processEvent(EVT_URL_DOWNLOADED);
								}
							} else if (downloadXmlHandler.getResult() == 4423) {
								fail(ERR_BLACKOUT_PERIOD);
							} else if (downloadXmlHandler.getResult() == 4028) {
								fail(ERR_ASSET_NOT_AVAILABLE);
							} else {
								error(ERR_SERVER_ERROR_RESPONSE);
							}
						}
					} catch (Exception e) {
						error(ERR_SERVER_ERROR_RESPONSE);
					}
				}
			}
		};

		@Override
		public boolean processEvent(int event) {

			boolean retVal = true;

			// clear any running timer
			stopTimer();

			switch (event) {

			case EVT_ENTER:

				if (!CommonUtils.isConnectedToInternet()) {
					fail(ERR_NETWORK_CONNECTION);
					return retVal;
				}

				// A URL already held goes straight to the download and skips the server request.
				if (null != m_url) {
					// already got the download URL
					processEvent(EVT_URL_DOWNLOADED);
				} else {
					if (m_tokenDownload && null != m_drmInfo) {

						// get the download URL
						startTimer(SERVER_DOWNLOAD_URL_TIMEOUT);
						MSVAppData msvAppData = FiosTVApplication.GetMsvAppData();

						if (msvAppData != null) {
							// Only the "HD" media format, in any case, asks for the SMHD format.
							// Everything else, including a null format, asks for SMSD.
							String PlaybackMediaFormat = StringUtils.equalsIgnoreCase("HD",
									m_product.getMediaFormat()) ? hd_mediaFormat : sm_mediaFormat;
							String postData = UrlComposer.getPostData(25, new String[] {
									PlaybackMediaFormat, m_drmInfo.m_contentID }, false);

							mPrefs = FiosTVApplication.getInstance().getPrefManager();

							if (mPrefs != null) {

								// Preference for download network type
								mDownloadNetworkTypeSelectedOption = mPrefs.getPrefInt("wifiOnlyPref", 0);
							}

							// checking the download network preference and
							// validating no wifi connectivity for network
							// options
							if (FiosTVApplication.getInstance().getApplicationContext() != null
									&& mDownloadNetworkTypeSelectedOption == 0
									&& !ConnectivityMgr.isWifiConnected(FiosTVApplication.getInstance()
											.getApplicationContext())) {
								fail(ERR_NETWORK_CONNECTION);
								return retVal;
							}

							executeDownloadedItemTask(msvAppData.getEnv().getUrlCatalogSrv(), postData);
						}
					}
				}
				break;

			case EVT_RETRY:

				// The count is decremented after the test, so MAX_NUM_RETRIES allows 10 further
				// attempts before ErrorState. The count is reset when entering PausedState or
				// DownloadingState.
				if (m_numRetries-- > 0) {
					m_errorCode = ERR_SUCCESS;
					processEvent(EVT_ENTER);
				} else {
					setCurrentState(new ErrorState());
				}
				break;

			// This falls through on purpose: a timeout sets the network error code and is then
			// handled like any other error.
			case EVT_TIMER_EXPIRED:
				m_errorCode = ERR_NETWORK_CONNECTION;
				// waiting too long for connection so fail
			case EVT_ERROR:

				// A token download URL is cleared so the next attempt asks the server for a fresh
				// one. A non-token URL is kept and reused.
				if (m_tokenDownload) {
					m_url = null;
				}

				// cancel previous thread
				cancelDownloadedItemTask();

				// wait for retry
				startRetryTimer(SERVER_DOWNLOAD_URL_TIMEOUT);
				break;

			case EVT_FAIL:

				if (m_tokenDownload) {
					m_url = null;
				}

				// cancel previous thread
				cancelDownloadedItemTask();

				// fail
				setCurrentState(new ErrorState());
				break;

			case EVT_URL_DOWNLOADED:

				// The download runs on the existing task's thread. Without a task this event does
				// nothing.
				if (null != m_url) {
					if (null != m_theTask) {
						m_theTask.startDownload();
					}
				}
				break;

			case CMD_PAUSE:
				setCurrentState(new PausedState());
				break;

			case EVT_COMPLETED:
				if (null != m_drmInfo) {
					setCurrentState(new GetDRMLicenseState());
				} else {
					setCurrentState(new CompleteState());
				}
				break;

			case EVT_CONNECTED:

				setCurrentState(new DownloadingState());

				break;

			default:

				retVal = false;
				break;
			}

			return retVal;
		}
	};

	// Handler for the device manager events
	@SuppressLint("HandlerLeak")
	public final Handler m_deviceMgrHandler = new Handler() {

		/**
		 * Message event handler
		 */
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Registration results are turned into state events for the current state. Any other
			// message is treated as not registered.
			case 11110000: // registration update

				switch (msg.arg1) {
				case 11110007: // device registered
					m_stateMachine.processEvent(DownloadItem.EVT_DEVICE_REGISTERED);
					break;
				case 11110008: // device not registered
					m_stateMachine.processEvent(DownloadItem.EVT_DEVICE_NOT_REGISTERED);
					break;
				case 1132: // sign in required
					m_stateMachine.processEvent(DownloadItem.EVT_SSO_SIGNIN_REQUIRED);
					break;
				default:
					m_stateMachine.processEvent(ERR_NETWORK_EXCEPTION);
					break;
				}
				break;

			default:
				// assume fail if the request was not completed
				m_stateMachine.processEvent(DownloadItem.EVT_DEVICE_NOT_REGISTERED);
				break;
			}
		}
	};

	/**
	 * Private state class for handling the downloading state
	 */
	private class DownloadingState implements DownloadStateMachine {

		public DownloadingState() {

		}

		public boolean processEvent(int event) {

			boolean retVal = true;

			switch (event) {

			case EVT_ENTER:
				m_numRetries = MAX_NUM_RETRIES;
				break;

			case EVT_COMPLETED:

				if (null != m_drmInfo) {

					setCurrentState(new GetDRMLicenseState());

				} else {

					setCurrentState(new CompleteState());

				}
				break;

			case EVT_ERROR:

				m_url = null;
				setCurrentStateEvent(new RequestingState(), EVT_RETRY);

				break;

			case CMD_PAUSE:

				m_url = null;
				setCurrentState(new PausedState());
				break;

			case CMD_CANCEL:

				setCurrentState(new CanceledState());
				break;

			default:

				retVal = false;
				break;
			}

			return retVal;
		}

		public int getStateID() {
			return DownloadItem.DOWNLOADING_STATE;
		}
	}

	/**
	 * Private state class for handling the get DRM license state
	 */
	private class GetDRMLicenseState implements DownloadStateMachine {

		// drm handler
		private SMDRMManager m_drm;
		// to register the device
		private DeviceManager m_deviceManager;

		// Handler for the DRM events
		@SuppressLint("HandlerLeak")
		private final Handler m_drmManagerHandler = new Handler() {

			/**
			 * Message event handler
			 */
			public void handleMessage(Message msg) {
				int event;

				switch (msg.what) {
				// Message 999 with arg1 0 means the license succeeded. Any other message is a
				// fail.
				case 999: // License update msg from DRM
					if (msg.arg1 == 0) {
						event = DownloadItem.EVT_COMPLETED;
					} else {
						// The DRM's nonzero result is kept as the reason code. The error code is
						// set to ERR_GET_DRM_LICENSE_FAILED.
						m_errorReasonCode = msg.arg1;
						event = DownloadItem.EVT_ERROR;
					}

					// update the state
					GetDRMLicenseState.this.processEvent(event);
					break;

				default:
					fail(ERR_GET_DRM_LICENSE_FAILED);
					break;
				}
			}
		};

		// Handler for the device manager events
		@SuppressLint("HandlerLeak")
		private final Handler m_deviceManagerHandler = new Handler() {

			/**
			 * Message event handler
			 */
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 11110000: // registration update

					switch (msg.arg1) {
					case 11110007: // device registered
						GetDRMLicenseState.this.processEvent(DownloadItem.EVT_DEVICE_REGISTERED);
						break;
					case 11110008: // device not registered
						fail(EVT_DEVICE_NOT_REGISTERED);
						fail(ERR_NETWORK_EXCEPTION);
						break;
					case 1132: // sign in required
						fail(ERR_SSO_LOGIN_REQUIRED);
						break;
					default:
						fail(ERR_NETWORK_EXCEPTION);
						break;
					}
					break;

				default:
					// assume fail if the request was not completed
					fail(ERR_NETWORK_EXCEPTION);
					break;
				}
			}
		};

		public boolean processEvent(int event) {

			boolean retVal = true;
			stopTimer();

			// use the dest file name for the license
			String fqName = getFqDestFilename();

			switch (event) {

			case EVT_ENTER:
				startTimer();
				if (null != m_drmInfo) {
					m_deviceManager = new DeviceManager(FiosTVApplication.getInstance().getApplicationContext(),
							m_deviceManagerHandler);

					if (null != m_deviceManager) {

						m_deviceManager.enablePopup(false);
						m_deviceManager.checkAndRegisterDevice();
					}
				} else {
					fail(ERR_GET_DRM_LICENSE_FAILED);
				}
				break;

			case EVT_COMPLETED:

				m_errorCode = ERR_SUCCESS;

				// on success the file should be decrypted and have a new name
				renameFile(getFqDestFilename(), getFqTmpFilename());

				setCurrentState(new CompleteState());
				break;

			case EVT_ERROR:
			case EVT_TIMER_EXPIRED:

				if (m_tokenDownload) {
					m_url = null;
				}

				m_errorCode = ERR_GET_DRM_LICENSE_FAILED;
				HydraAnalytics.getInstance().logFlexViewDownloadError(m_product, m_displayName, m_destFilename,
						_contentId, m_drmInfo.m_productID, String.valueOf(m_errorCode));

				// restore the tmp file name
				renameFile(getFqDestFilename(), getFqTmpFilename());

				setCurrentState(new ErrorState());
				break;

			case EVT_DEVICE_REGISTERED:

				m_drm = SMDRMManager.getSMDRMManagerInstance(FiosTVApplication.getInstance()
						.getApplicationContext());

				if (null != m_drm) {

					// on success the file should be decrypted and have a new
					// name
					if (null != m_drm) {
						// The tmp file is moved to its final name before the license is requested,
						// because the license is tied to fqName. If the tmp file is missing, no
						// license is requested and only the state timer ends the wait.
						if (renameFile(getFqTmpFilename(), fqName)) {
							m_drm.getLicense(fqName, m_drmInfo.m_userID, m_drmInfo.m_domain, m_drmInfo.m_productID,
									m_drmInfo.m_txnID, m_drmManagerHandler, m_drmInfo.m_mediaID, m_drmInfo.m_packageID,
									m_drmInfo.m_licenseType, m_drmInfo.m_susbcription, m_drmInfo.m_contentID,
									m_product);
						}
					}
				} else {
					fail(ERR_GET_DRM_LICENSE_FAILED);
				}
				break;

			case EVT_FAIL:

				if (m_tokenDownload) {
					m_url = null;
				}

				if (fileExists(getFqDestFilename())) {
					renameFile(getFqDestFilename(), getFqTmpFilename());
				}
				setCurrentState(new ErrorState());
				break;

			default:
				retVal = false;

				break;
			}

			return retVal;
		}

		public int getStateID() {
			return DownloadItem.GET_LICENSE_STATE;
		}

	};

	/**
	 * Private state class for handling the download error state
	 */
	private class ErrorState implements DownloadStateMachine {

		public ErrorState() {

		}

		public boolean processEvent(int cmd) {

			boolean retVal = true;

			// terminate any running task
			if (m_theTask != null) {
				m_theTask.terminate();
				m_theTask = null;
			}

			switch (cmd) {

			case EVT_ENTER:

				// ErrorState is passed through. After listeners see it, the item settles in
				// PausedState, where it can be started again.
				notifyListeners();
				setCurrentState(new PausedState());

				break;

			default:

				retVal = false;
				break;
			}

			return retVal;
		}

		public int getStateID() {
			return ERROR_STATE;
		}
	};

	/**
	 * Private state class for handling the download complete state
	 */
	private class CompleteState implements DownloadStateMachine {

		public CompleteState() {

		}

		public boolean processEvent(int cmd) {

			boolean retVal = true;
			// terminate any current thread
			if (m_theTask != null) {
				m_theTask.terminate();
				m_theTask = null;
			}

			switch (cmd) {

			case EVT_ENTER:
				// A completed download is moved from the tmp path to the destination. A failed
				// move becomes ERR_DEST_FILE through EVT_FAIL and ends in ErrorState.
				if (!renameFile(getFqTmpFilename(), getFqDestFilename())) {
					fail(ERR_DEST_FILE);
				} else {
					// Status 4 is what marks the product as downloaded in the database.
					// CanceledState writes 2.
					MSVDatabaseAccessLayer.getInstance().updateProductStatus(_contentId, 4);

					// Only items whose package id is "R" trigger a purchase-history sync. A null
					// package id here would throw.
					if (m_drmInfo.m_packageID.equals("R")) {
						MsvLog.d(CLASSTAG, " ----- streamHandler handleMessage, ACTION_PURCHASE_HISTORY_SYNC call");
						Context ctx = FiosTVApplication.getInstance().getApplicationContext();
						Intent intent = AppUtils.getIntentForMetaDataSyncService();
						intent.setAction("com.jalrotor.appcollection.mm.service.download.action_purchase_history_sync");
						ctx.startService(intent);
					}
				}
				break;

			case EVT_FAIL:

				setCurrentState(new ErrorState());

				break;

			default:

				retVal = false;
				break;
			}

			return retVal;

		}

		public int getStateID() {
			return DownloadItem.COMPLETED_STATE;
		}
	};

	/**
	 * Private state class for handling the download canceled state
	 */
	private class CanceledState implements DownloadStateMachine {

		public CanceledState() {

		}

		public boolean processEvent(int cmd) {

			boolean retVal = true;

			// terminate any current thread
			if (m_theTask != null) {
				m_theTask.terminate();
				m_theTask = null;
			}

			switch (cmd) {

			case EVT_ENTER:

				try {
					// delete the temp file
					File tmpFile = new File(getFqTmpFilename());
					if (tmpFile.exists()) {
						tmpFile.delete();
					}

					// Status 2 is what CanceledState writes for the product.
					MSVDatabaseAccessLayer.getInstance().updateProductStatus(_contentId, 2);

				} catch (Exception e) {
					MsvLog.e(CLASSTAG, e.toString());
				}
				break;

			default:

				retVal = false;
				break;
			}

			return retVal;

		}

		public int getStateID() {
			return DownloadItem.CANCELED_STATE;
		}
	};

	/**
	 * Private task class for handling the download process
	 */
	private class DownloadTask extends Thread {

		// Max read buffer
		private static final int MAX_READ_BUFFER_SIZE_DEVICE = 50 * 1024;

		// Min number of bytes to download before a sample is collected (1 KB)
		private int m_downloadBeforeSample = 1 * 1024;

		// Max number of bytes to download before a sample is collected (256 KB)
		private static final int MAX_DOWNLOAD_BEFORE_SAMPLE = 256 * 1024;

		private volatile boolean m_running;
		public Looper m_looper;

		// implements a simple download time estimation averaging filter
		private class DownloadTimeEstimator {

			private static final int MIN_NUM_SAMPLES = 1;
			private static final int MAX_NUM_SAMPLES = 50;
			/**
			 * Every slot starts at -1 so getEstTime can tell unused slots from real samples, which
			 * are never negative.
			 */
			private final short[] ringBuffer = initRingBuffer();
			private int index = 0;

			public DownloadTimeEstimator() {

			}

			public long getEstTime() {

				long avgEstTime = 0;
				int i = 0;

				// Summing stops at the first empty slot, marked -1. After the buffer has wrapped,
				// all 50 slots count.
				while (MAX_NUM_SAMPLES > i && -1 != ringBuffer[i]) {
					avgEstTime += ringBuffer[i++];
				}

				// make sure at least the minimum number of samples contributed
				if (MIN_NUM_SAMPLES > i) {
					avgEstTime = 0;
				} else {
					// The average is taken in whole seconds before scaling. Samples of 3 s and 4 s
					// give 7 / 2 = 3 s, which is returned as 3000 ms.
					avgEstTime = (avgEstTime / i);
					// convert from seconds to milliseconds
					avgEstTime = avgEstTime * 1000;
				}

				return avgEstTime;
			}

			public void addSample(long estTime) {

				// estimate time in milliseconds, stored in seconds
				if (0 >= estTime) {
					return;
				}

				if (MAX_NUM_SAMPLES <= index) {
					index = 0;
				}
				// Samples are stored as whole seconds in a short, so anything under 1000 ms is
				// stored as 0 and still counts toward the average. The slot index wraps to 0 after
				// 50 samples, so the oldest sample is overwritten.
				ringBuffer[index++] = (short) (estTime / 1000);

			}

			private short[] initRingBuffer() {

				short[] array = new short[MAX_NUM_SAMPLES];

				int i = 0;

				while (i < MAX_NUM_SAMPLES) {
					array[i++] = -1;
				}

				return array;

			}

		}

		// Task Exception handler
		private class ThreadExceptionHandler implements UncaughtExceptionHandler {

			/**
			 * An uncaught exception on the worker becomes ERR_THREAD_EXCEPTION, and the loop is
			 * stopped.
			 */
			public void uncaughtException(Thread t, Throwable e) {
				fail(ERR_THREAD_EXCEPTION);
				terminate();
			}
		}

		/**
		 * Constructor
		 */
		public DownloadTask() {

			// set the excption handler
			setUncaughtExceptionHandler(new ThreadExceptionHandler());

			m_running = false;

			// reset the bytes downloaded count
			m_bytesDownloaded = 0;
			m_numBytesToDownload = 0;
			m_estTime = 0;

		}

		/**
		 * Method for terminating the thread
		 */
		public void terminate() {
			m_running = false;
			// initiate the shutdown of the thread
			if (null != m_looper) {
				m_looper.quit();
			}
		}

		/**
		 * Start the task
		 */
		@Override
		public void start() {

			// A Thread can be started only once. This returns early when the task is already
			// running, instead of letting super.start() throw.
			if (m_running && isAlive()) {
				return;
			}

			super.start();
		}

		/**
		 * Main worker routine
		 */
		@Override
		public synchronized void run() {

			// The worker thread gets its own Looper so that state changes made from it have a
			// message loop. terminate() quits that loop, and that is what lets run() return.
			Looper.prepare();
			m_looper = Looper.myLooper();

			Context ctx = FiosTVApplication.getInstance().getApplicationContext();

			if (null != ctx) {

				ConnectivityManager connectivityManager = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (null != connectivityManager) {

					NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

					// With no active network this is a retryable error. With a roaming network it
					// is a fail, so no retry is scheduled.
					if (null == netInfo || !netInfo.isConnected()) {
						error(ERR_NETWORK_CONNECTION);
						return;
					} else if (netInfo.isRoaming()) {
						fail(ERR_NETWORK_ROAMING);
						return;
					}
				}
			}
			// put in the running state
			m_running = true;
			m_errorCode = ERR_SUCCESS;

			// set the state to requesting
			setCurrentState(new RequestingState());

			// Loop forever until terminated
			Looper.loop();
		}

		/**
		 * Main worker routine for the download
		 */
		public void startDownload() {

			// get the URLs
			String filename = getFqTmpFilename();
			String name = getDestFilename();
			String fqName = getFqDestFilename();

			if (!CommonUtils.isConnectedToInternet()) {
				fail(ERR_NETWORK_CONNECTION);
				return;
			}

			if (null == filename || 0 >= filename.length()) {
				// tmp file destination
				error(ERR_TMP_FILE);
				return;
			}

			if (null == name || null == fqName || 0 >= name.length() || 0 >= fqName.length()) {
				// destination file name error
				error(ERR_DEST_FILE);
				return;
			}

			if (!DownloadUtils.isSDCardInstalled()) {
				// SD card not installed.
				fail(ERR_NO_SDCARD_INSTALLED);
				return;
			}

			HttpURLConnection connection = null;
			InputStream is = null;
			RandomAccessFile out = null;
			File theFile = null;

			try {

				// acquire the wake lock
				if (m_wakeLock != null) {
					m_wakeLock.acquire();
				}

				// acquire the wifi lock
				if (m_wifiLock != null) {
					m_wifiLock.acquire();
				}

				theFile = new File(filename);

				// does the file exist
				if (!theFile.exists()) {
					// nope, so set the amount downloaded to 0. this gets
					// rid of the case where the file was deleted after the file
					// size got set so the file shows as non-existent but the
					// downloaded
					// bytes is greater than 0
					m_bytesDownloaded = 0;
				} else {
					// The resume offset is one less than the tmp file length, so the last byte on
					// disk is fetched again and overwritten. For a 1000-byte file the offset is
					// 999, the request header is "bytes=999-", and the file counts as whole when
					// the size is 1000.
					m_bytesDownloaded = theFile.length() - 1;
				}

				// The +1 undoes the offset set above. A tmp file whose length already equals the
				// recorded full size completes without opening a connection. A size of 0 means
				// unknown and never matches.
				if (0 < m_downloadFilesize && m_downloadFilesize == m_bytesDownloaded + 1) {

					complete();
					return;
				}

				connection = openHttpConnection(m_url);

				MSVDatabaseAccessLayer.getInstance().updateBytesDownloaded(_contentId, m_bytesDownloaded);

				if (ERR_FILE_NOT_FOUND == m_errorCode) {

					fail(ERR_FILE_NOT_FOUND);

				} else if (null == connection) {

					error(CANCELED_STATE);

				} else if (0 >= m_numBytesToDownload) {

					error(ERR_NO_CONTENT_LENGTH);

				} else if (m_bytesDownloaded + 1 == m_numBytesToDownload) {

					// already completely downloaded
					complete();
					m_running = false;

				} else if (!m_running) {

					error(ERR_THREAD_NOT_RUNNING);

				} else if (checkAvailableStorage(m_tmpPath) < m_numBytesToDownload) {

					// not enough room to write the file
					fail(ERR_NOT_ENOUGH_SPACE);

				} else {
					connected();

					is = connection.getInputStream();

					out = new RandomAccessFile(theFile, "rw");

					int bytesRead = 0;

					// seek to the current offset
					out.seek(m_bytesDownloaded);

					byte[] buf = new byte[MAX_READ_BUFFER_SIZE_DEVICE];

					long lastTime = System.currentTimeMillis();
					long curTime = lastTime;
					long lastBytesDownloaded = m_bytesDownloaded;

					DownloadTimeEstimator estimator = new DownloadTimeEstimator();

					// set the sample rate, capped at the max sample size
					int sampleSize = (int) (((m_numBytesToDownload * 5l) / 1000l));
					if (MAX_DOWNLOAD_BEFORE_SAMPLE < sampleSize) {
						sampleSize = MAX_DOWNLOAD_BEFORE_SAMPLE;
					}

					// the sample size never shrinks
					if (m_downloadBeforeSample < sampleSize) {
						m_downloadBeforeSample = sampleSize;
					}

					while (m_running) {

						bytesRead = is.read(buf);
						if (-1 == bytesRead) {
							// end of stream
							m_running = false;
							break;
						}

						out.write(buf, 0, bytesRead);
						// adjust the downloaded total
						m_bytesDownloaded += bytesRead;

						curTime = System.currentTimeMillis();

						// download rate calculation
						if (m_bytesDownloaded >= lastBytesDownloaded + m_downloadBeforeSample) {

							long toBeDownloadedBytes;

							toBeDownloadedBytes = m_numBytesToDownload - m_bytesDownloaded;

							long deltaBytes = (m_bytesDownloaded - lastBytesDownloaded);
							long deltaTime = (curTime - lastTime);

							if (0 < deltaBytes) {

								// The time left is the time of the last block scaled by the bytes
								// still to come. Take 102400 bytes read in 500 ms with 10485760
								// bytes left: 500 * 10485760 / 102400 = 51200 ms. The estimate is
								// only taken when bytes actually arrived, so the division never
								// sees zero.
								long estTime = (deltaTime * toBeDownloadedBytes) / deltaBytes;

								estimator.addSample(estTime);

								lastBytesDownloaded = m_bytesDownloaded;

								// get the est download time in
								// milliseconds
								m_estTime = estimator.getEstTime();

								notifyListeners();

								// set the last time
								lastTime = curTime;
							}
						}
					}

					// Completion needs an exact byte match with the expected total. A stream that
					// ends short leaves the tmp file in place for a later resume.
					if (m_numBytesToDownload == m_bytesDownloaded) {

						out.close();
						// notify listeners once the file is closed
						notifyListeners();

						complete();

						m_running = false;

						// already closed and must not be deleted
						out = null;
						theFile = null;
					}
				}

			} catch (SocketTimeoutException ste) {
				// Once terminate has cleared m_running, a timeout or IOException caused by the
				// shutdown is not reported as an error.
				if (m_running) {
					error(ERR_NETWORK_EXCEPTION);
				}
			} catch (IOException ioe) {
				// A DNS failure is a permanent fail rather than a retryable error. This is matched
				// on the exact exception message.
				if ("DNS error".equals(ioe.getMessage())) {
					fail(ERR_DNS_FAILED);
				} else if (m_running) {
					// An IOException with no free space left is reported as a space failure. Any
					// other IOException goes through the retry path.
					if (0 >= checkAvailableStorage(m_tmpPath)) {
						fail(ERR_NOT_ENOUGH_SPACE);
					} else {
						error(ERR_NETWORK_EXCEPTION);
					}
				}
			} finally {
				try {
					// Closing connection
					if (null != connection) {
						connection.disconnect();
					}
					if (null != is) {
						is.close();
					}
					if (null != out) {
						out.close();
					}
					// The partial file is deleted only when the state machine is in CANCELED_STATE
					// (3) at cleanup.
					if (null != theFile && 3 == m_stateMachine.getStateID()) {
						theFile.delete();
					}

					// release the wifi lock if held
					if (m_wifiLock != null)
						m_wifiLock.release();
					if (m_wakeLock != null) {
						m_wakeLock.release();
					}
				} catch (Exception ex) {
					MsvLog.d(CLASSTAG, ex.getMessage());

					error(ERR_EXCEPTION_ON_CLOSE);
				}
			}

		}

		/**
		 * Method for checking the available storage
		 * 
		 * @param path
		 *            The path to check the available storage
		 * 
		 * @return The available storage for the path specified
		 */
		private long checkAvailableStorage(String path) {
			StatFs fs = new StatFs(path);

			// Compute the available space for file bytes
			fs.restat(path);
			// The cast to long happens before the multiply, so large volumes do not overflow int.
			// Both the up-front space check and the out-of-space check after an IOException use
			// this value.
			return (long) fs.getAvailableBlocks() * fs.getBlockSize();
		}

		/**
		 * Method for setting up the HTTP connection
		 * 
		 * @param URL
		 *            URL used to open a connection
		 * 
		 * @return connection
		 */
		private HttpURLConnection openHttpConnection(String URL) throws IOException {

			HttpURLConnection client = null;
			String location;
			int statusCode = -1;

			client = (HttpURLConnection) new URL(URL).openConnection();

			// A task that was terminated before connecting gets no connection. The caller then
			// takes its null-connection branch.
			if (m_running && client != null) {

				client.setInstanceFollowRedirects(true);

				client.setReadTimeout(15000);
				String lowerCaseUrl = URL.toLowerCase();

				// The SSO cookie is attached only to https URLs.
				if (lowerCaseUrl.startsWith("https://")) {
					MSVAppData msvAppData = FiosTVApplication.GetMsvAppData();
					String ssoCookie = msvAppData.getSSOCookie();
					if (null != ssoCookie && ssoCookie.length() > 0) {
						client.setRequestProperty("Cookie", ssoCookie);
					}
				}

				// try to get the file size
				if ((0 < m_bytesDownloaded)) {

					// if it exists then request all bytes from the
					// current point;
					client.setRequestProperty("Range", "bytes=" + m_bytesDownloaded + "-");
				}

				client.setConnectTimeout(SERVER_DOWNLOAD_URL_TIMEOUT);

				// perform the connection
				statusCode = client.getResponseCode();

				// switch on the return code
				switch (statusCode) {
				// On a 200 reply the server sent the whole file whether or not a Range was
				// requested. The count restarts at 0 so writing begins at the start of the tmp
				// file. The size is also saved as the full file size. A missing or unparsable
				// Content-Length leaves the size at 0, and the caller then reports
				// ERR_NO_CONTENT_LENGTH.
				case HttpURLConnection.HTTP_OK: // 200

					// set the content length
					try {
						String contentLengthHdr = client.getHeaderField("Content-Length");
						m_numBytesToDownload = Long.parseLong(contentLengthHdr);
					} catch (Exception e) {
						m_numBytesToDownload = 0;
					}

					// since the entire file is downloaded set the size and
					// save it
					m_downloadFilesize = m_numBytesToDownload;
					MSVDatabaseAccessLayer.getInstance().updateDownloadFileSize(_contentId, m_numBytesToDownload);
					// begin to read file from start
					m_bytesDownloaded = 0;
					break;

				// On a 206 reply the Content-Length covers only the requested tail. Adding the
				// resume offset turns it into the full size, which the progress and completion
				// checks compare against. A missing header gives 0 here plus the offset.
				case HttpURLConnection.HTTP_PARTIAL: // 206

					m_numBytesToDownload = client.getHeaderFieldInt("Content-Length", 0);

					// add in the number bytes downloaded thus far
					m_numBytesToDownload += m_bytesDownloaded;
					break;

				// The Location target is opened by a recursive call, which applies the same status
				// handling. An empty or missing Location ends with no connection.
				case HttpURLConnection.HTTP_MOVED_TEMP: // 302

					// get the location url to the file

					location = client.getHeaderField("Location");
					client.disconnect();

					if (null == location || 0 == location.length()) {
						return null;
					}

					// relocate
					client = this.openHttpConnection(location);
					break;

				// The 404 is reported through m_errorCode rather than the return value. The caller
				// checks ERR_FILE_NOT_FOUND before it checks for a null connection.
				case HttpURLConnection.HTTP_NOT_FOUND: // 404

					client.disconnect();
					client = null;
					m_errorCode = ERR_FILE_NOT_FOUND;
					break;

				case HttpURLConnection.HTTP_INTERNAL_ERROR:// 500

				case HttpURLConnection.HTTP_BAD_GATEWAY:// 502

				case HttpURLConnection.HTTP_UNAVAILABLE:// 503
				case HttpURLConnection.HTTP_BAD_REQUEST:// 400

					client.disconnect();
					client = null;

					break;

				// When the saved offset is past what the server will serve, the offset is reset to
				// 0 and the same URL is requested again. With the offset at 0 no Range header is
				// sent, so the whole file is fetched.
				case 416: // requested range not satisfiable
					client.disconnect();
					m_bytesDownloaded = 0;
					client = this.openHttpConnection(URL);
					break;

				default:
					client.disconnect();
					client = null;

					break;

				}

				return client;
			}
			return null;
		}
	};

	/**
	 * Constructor
	 * 
	 * @param userID
	 * @param mediaID
	 * @param packageID
	 * @param licenseType
	 * @param subscription
	 */
	public DownloadItem(String userID, String domain, String productID, String txnID, String mediaID, String packageID,
			String licenseType, boolean subscription, ContentItem.SubscriptionChannels subscriptionChannels,
			String contentID, int drmType, ContentDetail product) {
		// subscriptions need the content ID, others the full purchase info
		if (subscription) {
			// Subscriptions need only a content id. Purchases need non-empty product, transaction,
			// media, package and license type values. Otherwise IllegalArgumentException is
			// thrown.
			if (null == contentID) {
				throw new IllegalArgumentException();
			}
		} else {
			if (null == productID || productID.length() <= 0 || null == txnID || txnID.length() <= 0 || null == mediaID
					|| mediaID.length() <= 0 || null == packageID || packageID.length() <= 0 || null == licenseType
					|| licenseType.length() <= 0) {
				throw new IllegalArgumentException();
			}
		}

		// init the URL, title, destination file and path
		m_url = null;
		m_displayName = null;
		m_destPath = null;
		m_tmpPath = null;

		m_downloadFilesize = 0;

		// init the number downloaded
		m_numBytesToDownload = 0;
		m_bytesDownloaded = 0;

		// drm info
		m_drmInfo = new DRMInfo(userID, domain, productID, txnID, mediaID, packageID, licenseType, subscription,
				contentID, drmType);

		m_theTask = null;

		// init the listener list
		m_theListeners = new Vector<WeakReference<DownloadListener>>();
		m_theViewListener = null;

		m_destFilename = null;

		// init the retry count
		m_numRetries = MAX_NUM_RETRIES;

		m_estTime = 0;

		// init the error info
		m_errorCode = ERR_SUCCESS;
		m_errorReasonCode = 0;

		// New items are token downloads, so their URL is never persisted and is fetched again each
		// time.
		m_tokenDownload = true;
		m_timeStamp = CommonUtils.getCurrentTime();
		m_subChannels = subscriptionChannels;
		_drmType = drmType;
		_contentId = contentID;
		m_product = product;
		// set the download state
		setCurrentState(new QueuedState());
	}

	/**
	 * Constructor
	 * 
	 * @param memento
	 *            State information used to restore the download item
	 */

	public DownloadItem(DownloadMemento memento) {

		if (null == memento) {
			throw new IllegalArgumentException("Missing memento");
		}

		// A token URL is dropped when restoring, so that a fresh one is requested.
		if (!memento.m_tokenDownload)
			m_url = memento.m_url;
		else
			m_url = null;

		m_displayName = memento.m_displayName;
		m_destPath = memento.m_destPath;
		m_destFilename = memento.m_destFilename;
		m_tmpPath = memento.m_tmpPath;
		m_downloadFilesize = memento.m_downloadFilesize;
		m_numBytesToDownload = memento.m_filesize;
		m_bytesDownloaded = memento.m_bytesDownloaded;
		m_timeStamp = memento.m_timeStamp;
		_contentId = memento.m_contentID;
		// restore the drm info
		m_drmInfo = new DRMInfo(memento.m_userID, memento.m_domain, memento.m_productID, memento.m_assetID,
				memento.m_mediaID, memento.m_packageID, memento.m_licenseType, memento.m_subscription,
				memento.m_contentID, memento.m_drmType);

		m_complete = memento.m_complete;

		// reset all temporary items
		m_theTask = null;

		// set the state machine
		m_stateMachine = getStateMachine(memento.m_stateMachineId);

		// init the listener list
		m_theListeners = new Vector<WeakReference<DownloadListener>>();
		m_theViewListener = null;

		// init the retry count
		m_numRetries = MAX_NUM_RETRIES;

		m_estTime = 0;

		// init the error info
		m_errorCode = ERR_SUCCESS;
		m_errorReasonCode = 0;

		m_tokenDownload = memento.m_tokenDownload;
		if (null == memento.m_subscriptionType)
			m_subChannels = ContentItem.SubscriptionChannels.NONE;
		else
			m_subChannels = memento.m_subscriptionType;

		setCurrentState(m_stateMachine);

	}

	/**
	 * Any id other than PAUSED_STATE maps to QueuedState.
	 */
	public DownloadStateMachine getStateMachine(int stateID) {

		DownloadStateMachine sm;

		switch (stateID) {

		case DownloadItem.PAUSED_STATE:
			sm = new PausedState();
			break;

		default:
			sm = new QueuedState();
			break;
		}

		return sm;
	}

	public DownloadMemento getMemento() {

		String userID = null;
		String domain = null;
		String productID = null;
		String txnID = null;
		String mediaID = null;
		String packageID = null;
		String licenseType = null;
		String contentID = null;
		int drmType = -1;
		boolean subscription = false;

		if (m_drmInfo != null) {
			userID = m_drmInfo.m_userID;
			domain = m_drmInfo.m_domain;
			productID = m_drmInfo.m_productID;
			txnID = m_drmInfo.m_txnID;
			mediaID = m_drmInfo.m_mediaID;
			packageID = m_drmInfo.m_packageID;
			licenseType = m_drmInfo.m_licenseType;
			subscription = m_drmInfo.m_susbcription;
			contentID = m_drmInfo.m_contentID;
			drmType = m_drmInfo.m_drmType;
		}

		// This clears the live URL of a token download as well as the saved copy.
		if (m_tokenDownload) {
			m_url = null;
		}

		return new DownloadMemento(m_url, m_displayName, m_destPath, m_destFilename, m_tmpPath,
				m_downloadFilesize, m_numBytesToDownload, m_bytesDownloaded, userID, domain, productID, txnID, mediaID,
				packageID, licenseType, subscription, contentID, m_subChannels, m_complete, m_tokenDownload, drmType,
				m_timeStamp, m_stateMachine.getStateID());
	}

	/**
	 * Method for getting the complete status
	 * 
	 * @return true if download complete, else false
	 */
	public boolean isComplete() {
		return m_complete;
	}

	/**
	 * Method for getting the error status
	 * 
	 * @return error code
	 */
	public int getErrorStatus() {
		return m_errorCode;
	}

	/**
	 * Method for getting the download product
	 * 
	 * @return product
	 */
	public ContentDetail getProduct() {
		return m_product;
	}

	/**
	 * Method for the reason code for the error
	 * 
	 * @return error code
	 */
	public int getErrorReasonCode() {
		return m_errorReasonCode;
	}

	/**
	 * Method for getting the estimated time remaining for the download
	 * 
	 * @return time in milliseconds
	 */
	public long getEstDownloadTime() {
		return m_estTime;
	}

	public long getTimeStamp() {
		return m_timeStamp;
	}

	public String getContentId() {
		return _contentId;
	}

	public DRMInfo getDRMInfo() {
		return m_drmInfo;
	}

	public ContentItem.SubscriptionChannels getSubscriptionChannels() {
		if (m_subChannels == null)
			return ContentItem.SubscriptionChannels.NONE;
		else
			return m_subChannels;
	}

	/**
	 * Method for adding a listener
	 * 
	 * @param listener
	 *            Download listener declaring that it wants to be notified of
	 *            the progress
	 * 
	 * @return true if the listener was added, false if it is already in the
	 *         list
	 */
	public boolean addListener(DownloadListener listener) {
		// Null or duplicate listeners are refused with false. Entries whose listeners were
		// collected are pruned along the way.
		if (null == listener) {
			return false;
		}

		for (int i = 0; i < m_theListeners.size(); ++i) {
			WeakReference<DownloadListener> theRef;
			theRef = m_theListeners.elementAt(i);
			DownloadListener theItem;
			theItem = theRef.get();

			// if it is garbage collected then get the element and unreference
			// it
			if (theItem == null) {
				m_theListeners.removeElementAt(i);
				theRef.clear();
			} else {

				// already in the list
				if (theItem == listener) {
					return false;
				}

			}
		}

		// add to list - but make it a weak ref so it can possibly get garbage
		// collected
		m_theListeners.addElement(new WeakReference<DownloadListener>(listener));

		// send an update to the new listener
		notifyListeners();

		return true;
	}

	public void setViewListener(DownloadListener listener) {

		if (null != m_theViewListener) {
			m_theViewListener = null;
		}

		m_theViewListener = listener;
		notifyListeners();

	}

	/**
	 * Method for removing a listener
	 * 
	 * @param listener
	 *            Download listener declaring that it does not want to be
	 *            notified any longer of the progress
	 */
	public void removeListener(DownloadListener listener) {
		for (int i = 0; i < m_theListeners.size(); ++i) {
			WeakReference<DownloadListener> theRef;
			theRef = m_theListeners.elementAt(i);
			DownloadListener theItem;
			theItem = theRef.get();

			// if null or is found in list then remove and clear it
			if (theItem == null || listener == theItem) {
				m_theListeners.removeElementAt(i);
				theRef.clear();
			}
		}
	}

	/**
	 * Method for setting the filename to be displayed for the download.
	 * 
	 * @param filename
	 *            The filename to be displayed
	 */
	public void setDisplayFilename(String filename) {
		if (null != filename && 0 < filename.length()) {
			m_displayName = filename;
		}
	}

	/**
	 * Method for getting the filename to be displayed for the download
	 * 
	 * @return The filename to be displayed or the destination filename
	 */
	public String getDisplayFilename() {

		return ((null != m_displayName && 0 < m_displayName.length()) ? m_displayName : getDestFilename());
	}

	/**
	 * Set the destination file name for the download
	 */
	public void setDestFilename(String filename) {

		if (null != filename && 0 < filename.length()) {
			m_destFilename = filename;
		}

	}

	/**
	 * Method for getting the destination filename
	 * 
	 * @return The destination filename
	 */
	public String getDestFilename() {
		return m_destFilename;
	}

	/**
	 * Method for getting the number of bytes remaining to download
	 * 
	 * @return The number of bytes to download
	 */
	public long getNumBytesRemainingForDownload() {

		long remaining = 0;

		// This returns 0 while the full size is unknown. The remainder is measured from the tmp
		// file on disk, not from the byte counter.
		if (0 < m_downloadFilesize) {
			remaining = m_downloadFilesize - getTmpFilesize();

		}

		return remaining;
	}

	public void setRentalType(String rentalType) {
		m_drmInfo.m_licenseType = rentalType;

	}

	/**
	 * Method for getting the fully qualified file name
	 * 
	 * @return The fully qualified file name or null if either is missing
	 */
	public String getFqDestFilename() {
		if ((null != m_destPath) && (null != m_destFilename) && (0 < m_destPath.length())
				&& (0 < m_destFilename.length())) {

			return (m_destPath + File.separator + m_destFilename);
		} else {

			return null;
		}

	}

	/**
	 * Method for getting the fully qualified tmp file name
	 * 
	 * @return The fully qualified file name or null if either is missing
	 */
	protected String getFqTmpFilename() {
		// The tmp file sits under the tmp path with ".tmp" appended: "/a" and "x.mp4" give
		// "/a/x.mp4.tmp". This returns null when either part is empty.
		if ((null != m_tmpPath) && (null != m_destFilename) && (0 < m_tmpPath.length())
				&& (0 < m_destFilename.length())) {

			return (m_tmpPath + File.separator + m_destFilename + ".tmp");
		} else {

			return null;
		}

	}

	/**
	 * Method for getting the size of the tmp file
	 * 
	 * @return The file size or 0 if the file does not exist
	 */
	private long getTmpFilesize() {
		// getFqTmpFilename can return null, and a null name here throws.
		File fi = new File(getFqTmpFilename());
		long filesize = 0;
		if (fi.exists()) {
			filesize = fi.length();
		}

		return filesize;
	}

	public int getStateID() {
		return m_stateMachine.getStateID();
	}

	public int getProgress() {
		if (0 >= m_numBytesToDownload) {
			return 0;
		}

		// The multiply comes before the divide to keep integer precision: 512 of 2048 bytes gives
		// 51200 / 2048 = 25.
		return (int) ((100 * m_bytesDownloaded) / m_numBytesToDownload);
	}

	public String getFilePath() {
		return m_destPath;
	}

	protected void setDestPath(String destPath) {
		if (null != destPath && 0 < destPath.length()) {
			m_destPath = destPath;
		}
	}

	/**
	 * Set the temporary path for the downloads
	 */
	protected void setTmpPath(String tmpPath) {
		if (null != tmpPath && 0 < tmpPath.length()) {
			m_tmpPath = tmpPath;
		}

	}

	public String getTmpPath() {
		return m_tmpPath;
	}

	public long getNumberOfBytesToDownload() {
		return m_numBytesToDownload;
	}

	protected void start() {
		m_stateMachine.processEvent(CMD_START);
	}

	private void complete() {
		m_stateMachine.processEvent(EVT_COMPLETED);
		HydraAnalytics.getInstance().logFlexViewDownload(m_product, m_displayName, m_destFilename, _contentId,
				m_drmInfo.m_productID);

	}

	protected void cancel() {
		m_stateMachine.processEvent(CMD_CANCEL);
	}

	protected void pause() {
		m_stateMachine.processEvent(CMD_PAUSE);
	}

	/**
	 * Initiate processing of the error event
	 * 
	 * @param errorCode
	 *            One of the ERR_XXX codes
	 */
	public void error(int errorCode) {
		m_errorCode = errorCode;
		m_stateMachine.processEvent(EVT_ERROR);
		// The error code equal to CANCELED_STATE, used when no connection was opened, is not
		// tracked. fail() logs before changing state, while error() logs after.
		if (m_product != null && m_errorCode != DownloadItem.CANCELED_STATE) {
			TrackingHelper.trackDownloadEvent(m_product, String.valueOf(m_errorCode));
			HydraAnalytics.getInstance().logFlexViewDownloadError(m_product, m_displayName, m_destFilename, _contentId,
					m_drmInfo.m_productID, String.valueOf(m_errorCode));
		}
	}

	/**
	 * Initiate processing of the fail event
	 * 
	 * @param errorCode
	 *            One of the ERR_XXX codes
	 */
	public void fail(int errorCode) {
		m_errorCode = errorCode;
		HydraAnalytics.getInstance().logFlexViewDownloadError(m_product, m_displayName, m_destFilename, _contentId,
				m_drmInfo.m_productID, String.valueOf(m_errorCode));
		m_stateMachine.processEvent(EVT_FAIL);
	}

	private void connected() {
		m_stateMachine.processEvent(EVT_CONNECTED);
	}

	// set the current state of the download
	private void setCurrentState(DownloadStateMachine theState) {

		if (null == theState) {

			return;
		}

		// if valid then change
		m_stateMachine = theState;

		// trigger any processing required
		m_stateMachine.processEvent(EVT_ENTER);

		MSVDatabaseAccessLayer.getInstance().updateDownloadState(_contentId, theState.getStateID());
		notifyListeners();
	}

	// set the current state of the download
	private void setCurrentStateEvent(DownloadStateMachine theState, int theStateEvt) {

		if (null == theState) {

			return;
		}

		// if valid then change
		m_stateMachine = theState;

		// trigger any processing required
		m_stateMachine.processEvent(theStateEvt);

		notifyListeners();

	}

	/**
	 * Method for notifying the listeners of the progress and state changes
	 */
	protected void notifyListeners() {
		for (int i = 0; i < m_theListeners.size(); i++) {
			WeakReference<DownloadListener> theRef;
			theRef = m_theListeners.elementAt(i);
			DownloadListener theItem;
			theItem = theRef.get();

			// if the item is garbage collected then remove it
			if (null == theItem) {
				m_theListeners.removeElementAt(i);
				theRef.clear();
			} else {
				theItem.progressNotification(this);
			}
		}

		if (null != m_theViewListener) {

			m_theViewListener.progressNotification(this);

		}
	}

	// rename a file
	protected boolean renameFile(String src, String dst) {

		boolean renamed = false;
		if (null == src || 0 == src.length() || null == dst || 0 == dst.length()) {
			return false;
		}

		try {
			File oldfi = new File(src);
			// The result is true whenever the source exists, without checking what renameTo
			// returned. It is false for empty names or a missing source.
			if (oldfi.exists()) {
				File newfi = new File(dst);
				oldfi.renameTo(newfi);
				renamed = true;
			}

		} catch (Exception ex) {
			MsvLog.e(CLASSTAG, "rename caught ", ex);
		}
		return renamed;
	}

	// check if a file exists
	protected boolean fileExists(String filename) {
		boolean exists = false;

		if (null == filename || 0 == filename.length()) {
			return false;
		}

		try {
			File fi = new File(filename);
			exists = fi.exists();

		} catch (Exception ex) {
			MsvLog.d(CLASSTAG, ex.getMessage());
		}
		return exists;
	}

	// start the local timer
	private void startTimer(long interval) {

		stopTimer();

		// An interval of 0 or less only stops the running timer.
		if (0 < interval) {
			m_stateTimer = new StateTimer();
			m_timerHandler.postDelayed(m_stateTimer, interval);
		}
	}

	// start the local timer
	private void startTimer() {

		startTimer(STATE_TIMEOUT_VALUE);
	}

	// stop the local timer
	private void stopTimer() {
		if (null != m_stateTimer) {
			m_timerHandler.removeCallbacks(m_stateTimer);
			m_stateTimer = null;
		}
	}

	// start the retry timer
	private void startRetryTimer(long interval) {

		// Retries use RETRY-style scheduling with the interval given by the caller.
		// RequestingState passes 30 s.
		stopRetryTimer();

		if (0 < interval) {
			m_retryEvent = new RetryEvent();
			m_timerHandler.postDelayed(m_retryEvent, interval);
		}
	}

	// stop the retry timer
	private void stopRetryTimer() {
		if (null != m_retryEvent) {
			m_retryHandler.removeCallbacks(m_retryEvent);
			m_retryEvent = null;
		}
	}
	
	public int getDRMType() {
		return _drmType;
	}

	public String getDomain() {
		return m_drmInfo.m_domain;
	}

	public String getPackageId() {
		return m_drmInfo.m_packageID;
	}
}
