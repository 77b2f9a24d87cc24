/*
 * Runs the AllJoyn link to a remote peer on its own background HandlerThread. Each public command
 * method packs a command name and payload into a Message and posts it to BusHandler. BusHandler
 * sets up the bus, discovers peers, joins a session and calls the peer through a proxy interface.
 * It reports results, connections and errors to every registered AllJoynListener. The nested
 * SimpleService bus object hands calls coming from the peer back to the same listeners. The
 * required call order is init first, then fetchDeviceList and ConnectToDevice, then commands, and
 * disconnect to tear everything down.
 */
package com.cytetor.core.alljoyn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cytetor.core.data.ICytetorContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.alljoyn.bus.BusAttachment;
import org.alljoyn.bus.BusException;
import org.alljoyn.bus.BusListener;
import org.alljoyn.bus.BusObject;
import org.alljoyn.bus.Mutable;
import org.alljoyn.bus.ProxyBusObject;
import org.alljoyn.bus.SessionListener;
import org.alljoyn.bus.SessionOpts;
import org.alljoyn.bus.Status;
import org.alljoyn.bus.alljoyn.DaemonInit;

/**
 * Listeners are shared by the caller's thread, the bus thread, the discovery timer thread and
 * incoming SimpleService calls, so registration should be finished before init.
 */
public class CytetorAlljoynClient {

	private List<AllJoynListener> mListeners = new ArrayList<AllJoynListener>();
	private static final String TAG = "SimpleClient";
	private BusHandler mBusHandler;
	private Handler mHandler;
	private static final int OBJECT_MESSAGE = 0;
	Context mApplicationContext = null;

	/**
	 * Guards init and disconnect so each runs once per cycle; disconnect clears it, which lets
	 * init build a new bus thread and handler.
	 */
	private boolean isInit = false;

	/**
	 * Returns the formatted "msg: status" text so callers can pass the same string to listeners as
	 * the error message. Only Status.OK is logged at info level; every other status is logged as
	 * an error.
	 */
	private String logStatus(String msg, Status status) {
		String log = String.format("%s: %s", msg, status);
		if (status == Status.OK) {
			Log.i(TAG, log);
		} else {
			Log.e(TAG, log);
		}
		return log;
	}

	private void logInfo(String msg) {
		Log.i(TAG, msg);
	}
	
	static {
        // Loads the native library when the class loads, before any BusAttachment is created on
        // the bus thread.
        System.loadLibrary("alljoyn_java");
    }

	/**
	 * Keeps only the application context, so the client does not hold the Activity or Service that
	 * created it.
	 */
	public CytetorAlljoynClient(final Context context) {
		this.mApplicationContext = context.getApplicationContext();
	}
	
	public void addAllJoynListener(AllJoynListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Listener cannot be null");
		}
		
		mListeners.add(listener);
	}
	
	public void removeAllJoynListener(AllJoynListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Creates the bus thread and a handler bound to its looper, then queues INIT so all bus setup
	 * happens off the caller's thread. Messages queued later run after INIT because the looper is
	 * FIFO.
	 */
	public void init() {
		if (isInit) return;
		isInit = true;
		
		HandlerThread busThread = new HandlerThread("BusHandler");
		busThread.start();
		mHandler = new UiHandler();
		mBusHandler = new BusHandler(busThread.getLooper());
		mBusHandler.sendEmptyMessage(BusHandler.INIT);
	}
	
	public void resumePlay() {
		if (mBusHandler == null) return;
		// The what code OBJECT_MESSAGE (0) with an empty-string obj sends the request to the
		// peer's stringCommand with value "". The Bundle supplies the command name.
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_RESUME");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void pause() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_PAUSE");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void rewind() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_REWIND");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void nextEpisode() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_NEXT");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void prevLiveProgram() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_PREV_LIVE");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void nextLiveProgram() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_NEXT_LIVE");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void liveNow() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_LIVE_NOW");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void startOver() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_START_OVER");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void liveChannelDown() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_LIVE_CHANNEL_DOWN");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	public void liveChannelUp() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_LIVE_CHANNEL_UP");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}
	
	/**
	 * Uses the KEYEVENT route: obj carries the fixed command type and arg1 the key code, and the
	 * peer receives them through keyEventCommand.
	 */
	public void sendKeyEvent(int key) {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(BusHandler.KEYEVENT, "COMMAND_KEYEVENT");
		msg.arg1 = key;
		
		mBusHandler.sendMessage(msg);
	}

	/**
	 * The JSON payload carries the resume position and the override flag. sendObjectCommand does
	 * the mBusHandler null check, so calling this before init silently does nothing.
	 */
	public void watchOnSTB(ICytetorContentItem contentItem, long lastTimeWatchedInMillis,
			boolean skipResumePointDialogAskingUserToResume) {
		ContentItemTransferContainer container = new ContentItemTransferContainer(contentItem);
		container.startTimeInMillis = lastTimeWatchedInMillis;
		container.overridePlayerCheck = skipResumePointDialogAskingUserToResume;

		sendObjectCommand("COMMAND_WATCH", container.toJson());
	}

	public void bringVideoToHandset() {
		if (mBusHandler == null) return;
		Message msg = mBusHandler.obtainMessage(OBJECT_MESSAGE, "");
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, "COMMAND_TRANSFER_PLAY");
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}
	
	public void downloadOnSTB(final ICytetorContentItem contentItem, boolean skipResumePointDialogAskingUserToResume) {
		ContentItemTransferContainer container = new ContentItemTransferContainer(contentItem);
		container.overridePlayerCheck = skipResumePointDialogAskingUserToResume;

		sendObjectCommand("COMMAND_DOWNLOAD", container.toJson());
	}


	public void getDownloadState(ICytetorContentItem item) {
		if (mBusHandler == null) return;
		sendObjectCommand("COMMAND_GET_DOWNLOAD_STATE", new ContentItemTransferContainer(item).toJson());
	}

	public void removeDownload(ICytetorContentItem item) {
		if (mBusHandler == null) return;
		sendObjectCommand("COMMAND_REMOVE_DOWNLOAD", new ContentItemTransferContainer(item).toJson());
	}

	public void resumeDownload(ICytetorContentItem item) {
		if (mBusHandler == null) return;
		sendObjectCommand("COMMAND_RESUME_DOWNLOAD", new ContentItemTransferContainer(item).toJson());
	}

	public void pauseDownload(ICytetorContentItem item) {
		if (mBusHandler == null) return;
		sendObjectCommand("COMMAND_PAUSE_DOWNLOAD", new ContentItemTransferContainer(item).toJson());
	}

	/**
	 * Sends a raw payload through the object-command route. getBytes uses the platform default
	 * charset, which matches the new String(data) decode in SimpleService.objectCommand.
	 */
	public void sendObjectCommand(String commandName, String value) {
		if (mBusHandler == null) return;
		byte[] bytesToSend = value.getBytes();
		// what code 1 selects the byte[] branch in BusHandler, as opposed to OBJECT_MESSAGE (0),
		// which expects a String.
		Message msg = mBusHandler.obtainMessage(1, bytesToSend);
		Bundle bundle = new Bundle();
		bundle.putString(BusHandler.EXTRA_COMMAND, commandName);
		msg.setData(bundle);
		mBusHandler.sendMessage(msg);
	}

	/**
	 * Handler on the main looper. what 0 expects an ICytetorContentItem in obj and shows its
	 * playback id as a long toast. SimpleService.sendUiMessage is the only poster.
	 */
	class UiHandler extends Handler {
		UiHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ICytetorContentItem detail = (ICytetorContentItem) msg.obj;
				Toast.makeText(mApplicationContext,
						"ITEM GET : " + detail.getPlaybackId(), Toast.LENGTH_LONG).show();
				break;
			}
		}

	}

	/**
	 * Unlike the command methods, this does not check mBusHandler, so init must have run first.
	 */
	public void fetchDeviceList() {
		mBusHandler.sendEmptyMessage(BusHandler.FETCH_DEVICE_LIST);
	}

	/**
	 * The well-known name travels in obj and the transport in arg1; CONNECT_TO_DEVICE narrows arg1
	 * back to short for SessionOpts.
	 */
	public void ConnectToDevice(AllJoynDevice device) {
		Message msg = mBusHandler.obtainMessage(BusHandler.CONNECT_TO_DEVICE,
				device.getWellKnownName());
		msg.arg1 = device.getTransport();
		mBusHandler.sendMessage(msg);
	}

	/**
	 * Clears isInit at once so a later init can start a fresh thread, while the actual teardown
	 * runs on the bus thread.
	 */
	public void disconnect() {
		if (!isInit) return;
		isInit = false;
		mBusHandler.sendEmptyMessage(BusHandler.DISCONNECT);
	}

	/**
	 * Serializable so a discovered peer can be put in a Bundle or Intent. The defaults "" and -1
	 * are always overwritten by the only constructor.
	 */
	public static class AllJoynDevice implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name = "";
		private short transport = -1;
		private String wellKnownName = "";

		public AllJoynDevice(String name, short trans, String wkn) {
			this.name = name;
			this.transport = trans;
			this.wellKnownName = wkn;
		}

		public String getName() {
			return this.name;
		}

		public short getTransport() {
			return this.transport;
		}

		public String getWellKnownName() {
			return this.wellKnownName;
		}
	}

	/**
	 * Runs every bus operation in order on the single bus thread. Its fields hold the attachment,
	 * the current session and the discovery state shared between message cases.
	 */
	class BusHandler extends Handler {
		/* Request types */
		public static final String EXTRA_COMMAND = "EXTRA_COMMAND";
		/**
		 * The what codes are 0 for string commands (OBJECT_MESSAGE), 1 for object commands, 2 for
		 * key events, and 3 to 6 for lifecycle. Any new code must not collide with these.
		 */
		public static final int INIT = 3;
		public static final int FETCH_DEVICE_LIST = 4;
		public static final int DISCONNECT = 6;
		public static final int CONNECT_TO_DEVICE = 5;
		public static final int KEYEVENT = 2;

		/**
		 * Session port passed to joinSession; the peer must bind the same port for the join to
		 * succeed.
		 */
		private static final short CONTACT_PORT = 42;

		private BusAttachment mBus;

		/*
		 * Proxy interface of the connected remote service.
		 */
		private CytetorAlljoynInterface mOutboundInterface;
		/**
		 * Local bus object that the peer calls back into; it is registered at /SimpleService
		 * during INIT and unregistered during DISCONNECT.
		 */
		private SimpleService mInBoundInterface = new SimpleService();

		/**
		 * Refilled by each FETCH_DEVICE_LIST and also used by CONNECT_TO_DEVICE to turn a bus name
		 * back into a display name.
		 */
		private List<AllJoynDevice> mDeviceList = new ArrayList<AllJoynDevice>();
		private Timer timer = null;

		/*
		 * Name prefix of the services to discover.
		 */
		private static final String SERVICE_NAME = "com.cytetor.core";

		private ProxyBusObject mProxyObj;
		private int mSessionId;
		private String wellKnownName = "";

		public boolean mIsConnected = false;
		/**
		 * Set by DISCONNECT and never cleared on this handler, so connection requests are ignored
		 * after teardown until init creates a new BusHandler.
		 */
		private boolean mIsStoppingDiscovery = false;

		public BusHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/* Set up the bus attachment and request our well-known name. */
			case INIT: {
				// Daemon preparation must come before the BusAttachment is created.
				DaemonInit.PrepareDaemon(mApplicationContext);

				mBus = new BusAttachment(CytetorAlljoynClient.class.getName(),
						BusAttachment.RemoteMessage.Receive);
				// A failure here or in connect reports the error and returns without calling
				// onInitComplete, and mBus is left unconnected.
				Status status = mBus.registerBusObject(mInBoundInterface,
						"/SimpleService");
				String errorMsg = logStatus(
						"BusAttachment.registerBusObject()", status);
				if (status != Status.OK) {
					for (AllJoynListener listener : mListeners) {
						listener.onError(errorMsg);
					}
					return;
				}
				status = mBus.connect();
				errorMsg = logStatus("BusAttachment.connect()", status);
				if (Status.OK != status) {
					for (AllJoynListener listener : mListeners) {
						listener.onError(errorMsg);
					}
					return;
				}

				// REPLACE_EXISTING together with DO_NOT_QUEUE either takes the name now or fails;
				// the request never waits in a queue.
				status = mBus.requestName("com.cytetor.core_"
						+ CytetorAlljoynService.getIPAddress(true),
						BusAttachment.ALLJOYN_REQUEST_NAME_FLAG_REPLACE_EXISTING
								| BusAttachment.ALLJOYN_REQUEST_NAME_FLAG_DO_NOT_QUEUE);
				errorMsg = logStatus("BusAttachment.requestName()", status);
				if (Status.OK == status) {
					// wellKnownName is stored only when the name was granted, so DISCONNECT
					// releases only a name this client holds.
					wellKnownName = "com.cytetor.core_"
							+ CytetorAlljoynService.getIPAddress(true);
				} else {
					for (AllJoynListener listener : mListeners) {
						listener.onError(errorMsg);
					}
				}

				// Notify listeners
				for (AllJoynListener listener : mListeners) {
					// Reached even when requestName failed, so listeners can receive onError
					// followed by onInitComplete.
					listener.onInitComplete();
				}

			}
				break;

			// Fetch devices to connect too
			case FETCH_DEVICE_LIST: {
				if (mBus == null)
					return;
				// Each discovery starts from an empty list, so peers that stopped advertising drop
				// out.
				mDeviceList.clear();
				final BusListener busListener = new BusListener() {

					/**
					 * Records each advertised service once, keyed by its
					 * well-known name.
					 */
					@Override
					public void foundAdvertisedName(String name,
							short transport, String namePrefix) {
						logInfo(String.format(
								"MyBusListener.foundAdvertisedName(%s, 0x%04x, %s)",
								name, transport, namePrefix));

						// Display-name derivation: lastIndex is set to the found index without
						// advancing past it, so every search finds the first underscore again.
						// count therefore reaches 3 whenever the name has an underscore. For
						// example "com.cytetor.core_abc" gives sName "_abc", and a name without
						// "_" is used whole.
						String sName = "";
						String n = name;

						int lastIndex = 0;
						int count = 0;
						while (true) {
							if (count > 2)
								break;
							int index = n.indexOf("_", lastIndex);
							if (index == -1)
								break;
							lastIndex = index;
							count++;
						}

						if (count >= 2) {
							sName = n.substring(lastIndex);
						} else {
							sName = n;
						}

						// Advertisements can repeat during the window, so duplicates are matched
						// on the full bus name, not the derived display name.
						boolean found = false;
						for (AllJoynDevice device : mDeviceList) {
							if (device.wellKnownName.equals(name)) {
								found = true;
								break;
							}
						}

						if (!found) {
							mDeviceList.add(new AllJoynDevice(sName, transport,
									name));
						}
					}
				};

				mBus.registerBusListener(busListener);

				// Discovers every advertised name that starts with SERVICE_NAME; a failure reports
				// onError and leaves busListener registered.
				Status status = mBus.findAdvertisedName(SERVICE_NAME);
				String errorMsg = logStatus(String.format(
						"BusAttachement.findAdvertisedName(%s)", SERVICE_NAME),
						status);
				if (Status.OK != status) {
					for (AllJoynListener listener : mListeners) {
						listener.onError(errorMsg);
					}
					return;
				}

				// A second fetch during an open window does not start another timer; it only
				// clears and refills the same list, which the first timer reports.
				if (timer == null) {
					// Set a timer to gather devices for the connect window
					timer = new Timer();
					// Runs on the Timer's own thread 2000 ms later. It gives each listener its own
					// copy of mDeviceList, then stops discovery and drops this listener.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							// Notify listeners
							for (AllJoynListener listener : mListeners) {
								listener.onDeviceListReceived(new ArrayList<AllJoynDevice>(mDeviceList));
							}
							timer.cancel();
							timer = null;

							mBus.unregisterBusListener(busListener);
							mBus.cancelFindAdvertisedName(SERVICE_NAME);

						}
					}, 2000);
				}
			}
				break;

			case CONNECT_TO_DEVICE: {
				// Dont allow if we are stopping the discovery
				if (mIsStoppingDiscovery)
					return;
				// The message is recycled after handling, so keep the name for the listener
				final String busName = (String) msg.obj;
				// arg1 holds the transport from AllJoynDevice, so the session is limited to the
				// transport on which the peer was found.
				SessionOpts sessionOpts = new SessionOpts();
				sessionOpts.transports = (short) msg.arg1;
				Mutable.IntegerValue sessionId = new Mutable.IntegerValue();
				// The session listener outlives this message; it uses the captured busName because
				// msg.obj is no longer valid when sessionLost fires.
				Status status = mBus.joinSession((String) msg.obj,
						CONTACT_PORT, sessionId, sessionOpts,
						new SessionListener() {
							@Override
							public void sessionLost(int sessionId, int reason) {
								mIsConnected = false;
								logInfo(String
										.format("MyBusListener.sessionLost(sessionId = %d, reason = %d)",
												sessionId, reason));
								// Notify listeners
								for (AllJoynListener listener : mListeners) {
									listener.deviceDisconnected(busName);
								}
							}
						});
				String errorMsg = logStatus(
						"BusAttachment.joinSession() - sessionId: "
								+ sessionId.value, status);

				/*
				 * Create a bus proxy object so we can get access to the
				 * service's methods, properties and signals.
				 */
				if (status == Status.OK) {
					mProxyObj = mBus.getProxyBusObject((String) msg.obj,
							"/SimpleService", sessionId.value,
							new Class<?>[] { CytetorAlljoynInterface.class });
					// Calls made through mOutboundInterface wait at most 1000 ms for a reply
					// before failing, and that failure reaches the command cases' catch blocks.
					mProxyObj.setReplyTimeout(1000);
					mOutboundInterface = mProxyObj
							.getInterface(CytetorAlljoynInterface.class);
					mSessionId = sessionId.value;

					// Listeners get the display name when the peer is in the latest device list,
					// and otherwise the raw bus name.
					String notifyMessage = (String) msg.obj;
					for (AllJoynDevice device : mDeviceList) {
						if (device.getWellKnownName().equals((String) msg.obj)) {
							notifyMessage = device.name;
							break;

						}
					}
					// Notify listeners
					for (AllJoynListener listener : mListeners) {
						listener.deviceConnected(notifyMessage);
					}

					// Set only after listeners are notified. DISCONNECT reads this flag to decide
					// whether a session must be left.
					mIsConnected = true;
				} else {
					for (AllJoynListener listener : mListeners) {
						listener.onError(errorMsg);
					}
				}

			}
				break;

			/*
			 * Disconnect from the service
			 */
			case DISCONNECT: {
				// Blocks any CONNECT_TO_DEVICE still queued behind this message.
				mIsStoppingDiscovery = true;
				try {
					if (mOutboundInterface != null) {
						// Tells the peer first, while the session is still up; any failure is only
						// printed, so teardown always continues.
						mOutboundInterface.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mOutboundInterface = null;

				// mInBoundInterface is nulled after unregistering, so a bus object exists only for
				// this handler's lifetime.
				mBus.unregisterBusObject(mInBoundInterface);
				mInBoundInterface = null;

				if (mIsConnected) {
					Status status = mBus.leaveSession(mSessionId);
					logStatus("BusAttachment.leaveSession()", status);
				}
				// Releases the name only if INIT actually obtained it.
				if (!wellKnownName.equals("")) {
					mBus.releaseName(wellKnownName);
				}
				
				try{
					mBus.disconnect();
				}catch (Exception e){
					e.printStackTrace();
				}

				// Notify listeners
				for (AllJoynListener listener : mListeners) {
					// sendEmptyMessage sets no obj, so listeners receive null here.
					listener.deviceDisconnected((String) msg.obj);
				}

				// Stops the bus thread. init creates a new thread and BusHandler for the next
				// connection.
				getLooper().quit();
			}
				break;

			/*
			 * Call any string command
			 */
			case OBJECT_MESSAGE: {
				String objectValue = (String) (msg.obj);

				String commandName = msg.getData().getString(EXTRA_COMMAND);

				try {
					// Each listener receives every peer result that is neither empty nor equal to
					// the command name, passed as an error. For example, results ["",
					// "COMMAND_WATCH", "busy"] for COMMAND_WATCH report only "busy". A thrown call
					// reports the command name instead.
					String[] results = mOutboundInterface.stringCommand(commandName, objectValue);
					for (AllJoynListener listener : mListeners) {
						for (String result : results){
							if (!result.equals(commandName) && result != null && !result.equals("")) {
								try{
									listener.onError(result);
								} catch (Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					for (AllJoynListener listener : mListeners) {
						listener.onError(commandName);
					}
					e.printStackTrace();
				}

			}
				break;
				
				/*
				 * Call any keyevent with string as identifier
				 */
				case KEYEVENT: {
					// commandType is the fixed text set by sendKeyEvent, and the same echo and
					// empty filtering applies to its results.
					String commandType = (String) (msg.obj);
					int commandValue =  msg.arg1;

					try {
						String[] results = mOutboundInterface.keyEventCommand(commandType, commandValue);
						for (AllJoynListener listener : mListeners) {
							for (String result : results){
								if (!result.equals(commandType) && result != null && !result.equals("")) {
									try{
										listener.onError(result);
									} catch (Exception e){
										e.printStackTrace();
									}
								}
							}
						}
					} catch (Exception e) {
						for (AllJoynListener listener : mListeners) {
							listener.onError(commandType);
						}
						e.printStackTrace();
					}

				}
					break;

				/*
				 * Call any object command
				 */
				case 1: {
					// Payload bytes from sendObjectCommand; their results are filtered the same
					// way as in the string and key cases.
					byte[] objectValue = (byte[]) (msg.obj);

					String commandName = msg.getData().getString(EXTRA_COMMAND);

					try {
						String[] results = mOutboundInterface.objectCommand(commandName, objectValue);
						for (AllJoynListener listener : mListeners) {
							for (String result : results){
								if (!result.equals(commandName) && result != null && !result.equals("")) {
									try{
										listener.onError(result);
									} catch (Exception e){
										e.printStackTrace();
									}
								}
							}
						}
					} catch (Exception e) {
						for (AllJoynListener listener : mListeners) {
							listener.onError(commandName);
						}
						e.printStackTrace();
					}

				}
					break;
					
			default:
				break;
			}
		}

		/*
		 * Implementation of the service exposed to AllJoyn
		 */

		class SimpleService implements CytetorAlljoynInterface, BusObject {

			@Override
			public String[] objectCommand(String command, byte[] data) {				
				
				// The decode uses the default charset to mirror the getBytes in sendObjectCommand.
				// If it throws, listeners receive a null value.
				String value = null;
				try{
					value = new String(data);
				}catch (Exception e){
					e.printStackTrace();
				}
				
				List<String> results = new ArrayList<String>();
				for (AllJoynListener listener : mListeners) {
					String result = listener.onObjectCommand(command, value);
					// A null listener reply becomes "", so the array always has one entry per
					// listener and the caller's empty-string filter skips it.
					if (result == null) result = "";
					results.add(result);
				}
				
				return results.toArray(new String[results.size()]);
			}
			
			/* Helper function to send a message to the UI thread. */
			private void sendUiMessage(int what, Object obj) {
				// Posts to the main-thread UiHandler, where what 0 expects an ICytetorContentItem
				// as obj.
				mHandler.sendMessage(mHandler.obtainMessage(what, obj));
			}

			@Override
			public String[] stringCommand(String command, String value)
					throws BusException {
				List<String> results = new ArrayList<String>();
				for (AllJoynListener listener : mListeners) {
					String result = listener.onStringCommand(command, value);
					if (result == null) result = "";
					results.add(result);
				}
				
				return results.toArray(new String[results.size()]);
			}
			
			@Override
			public String[] keyEventCommand(String command, int key)
					throws BusException {
				List<String> results = new ArrayList<String>();
				for (AllJoynListener listener : mListeners) {
					String result = listener.onKeyEventCommand(command, key);
					if (result == null) result = "";
					results.add(result);
				}
				
				return results.toArray(new String[results.size()]);
				
			}

			/*
			 * Force disconnect device
			 */
			@Override
			public void disconnect() throws BusException {
				// Handles a disconnect started by the peer: it drops the proxy so DISCONNECT does
				// not call back to the peer, then tears down and queues a fresh INIT on a new bus
				// thread.
				mOutboundInterface = null;
				CytetorAlljoynClient.this.disconnect();
				CytetorAlljoynClient.this.init();
			}
		}

	}
}
