/*
 * Runs UPnP device discovery for a named media server and relays results to a caller-supplied
 * callback. A lazily created singleton keeps one UpnpApi. searchDomain records the name and
 * callback in shared fields, then starts a thread that calls startDiscover with the inner
 * listener, which forwards the status code and device list to the recorded callback. A new search
 * therefore replaces the callback that earlier searches report to. stopUpnpDeviceSeach drops the
 * UpnpApi, and the next search fetches it again.
 */
package com.calbevel.discovery;

import android.content.Context;

import com.calbevel.upnpframework.OnDeviceDiscoveryComplete;
import com.calbevel.upnpframework.UpnpApi;
import com.calbevel.utils.Logging;
import com.bribedor.VzmSearchCompleteCB;

import org.cybergarage.upnp.DeviceList;

public class GatewayDiscovery {

	private String TAG = GatewayDiscovery.class.getSimpleName();
	
	public static final int RESULT_DOMAIN_FOUND = 100;
	public static final int RESULT_DOMAIN_NOT_FOUND = 101;
	public static final int RESULT_DOMAIN_REMOVED = 102;

	public static final String ACTION_FIND_COMPLETE = "com.onFindComplete";
	public static final String EXTRAS_SEARCH_RESULT = "com.search.result";

	private static GatewayDiscovery mInstance = null;

	private Context mContext = null;
	private UpnpApi mUpnpApi = null;

	private String mMediaServerName;
	private UpnpDeviceSearchCompleteImpl mUpnpDevSearchCompleteImpl;
	private VzmSearchCompleteCB mVzmSearchCompleteCB;
	private DeviceDiscoveryThread mDevDiscoveryThread;

	private GatewayDiscovery(Context context) {
		mContext = context;
		mUpnpApi = UpnpApi.getInstance(context);
		mUpnpDevSearchCompleteImpl = new UpnpDeviceSearchCompleteImpl();
	}

	/**
	 * Not synchronized; the context from the first call is kept and later contexts are ignored.
	 */
	public static GatewayDiscovery getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GatewayDiscovery(context);
		}
		return mInstance;
	}

	/**
	 * rc is never changed, so a normal return is always true.
	 */
	public synchronized boolean searchDomain(String deviceName, VzmSearchCompleteCB vzmSearchCompleteCB) throws IllegalStateException {
		boolean rc = true;
		mMediaServerName = deviceName;
		mVzmSearchCompleteCB = vzmSearchCompleteCB;
		
		if (mUpnpApi == null) {
			mUpnpApi = UpnpApi.getInstance(mContext);
		}
		
		startUpnpDeviceSearchThread();
		
		return rc;
	}

	private synchronized void startUpnpDeviceSearchThread() {

		Logging.v(TAG, "  startUpnpDevDiscoveryThread()");
		// A new thread is made per call, since a Thread can be started only once; the previous
		// thread reference is replaced, not stopped.
		mDevDiscoveryThread = new DeviceDiscoveryThread();

		try {
			mDevDiscoveryThread.start();
		} catch (Exception e) {
			Logging.e(TAG, "###xxx ERROR DeviceDiscovery thread already running");
			e.printStackTrace();
		}
	}

	private class DeviceDiscoveryThread extends Thread {

		public void run() {

			Logging.v(TAG, " DeviceDiscoveryThread.run() ");
			try {
				// Failures are only printed, so the callback is not invoked when startDiscover
				// throws.
				mUpnpApi.startDiscover(mMediaServerName, mUpnpDevSearchCompleteImpl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class UpnpDeviceSearchCompleteImpl implements OnDeviceDiscoveryComplete {

		// error: 3 = not found, 1 = device added, 2 = device removed
		public void onComplete(DeviceList deviceList, byte error) {
			Logging.v(TAG, "  UpnpDeviceSearchCompleteImpl.onComplete");

			// Status codes other than these three are dropped without calling back.
			if (error == STATUS_DEVICE_NOT_FOUND) {
				Logging.e(TAG, " ERROR UpnpDeviceSearchCompleteImpl.onComplete not found");
				mVzmSearchCompleteCB.onComplete(error, deviceList);
			} else if (error == STATUS_DEVICE_ADDED) {
				if (deviceList == null) {
					Logging.e(TAG, " ERROR UpnpDeviceSearchCompleteImpl.onComplete == null");
					mVzmSearchCompleteCB.onComplete(error, deviceList);
				} else {
					Logging.v(TAG, " UpnpDeviceSearchCompleteImpl.onComplete device added");
					mVzmSearchCompleteCB.onComplete(error, deviceList);
				}
			} else if (error == STATUS_DEVICE_REMOVED) {
				Logging.w(TAG, " WARNING UpnpDeviceSearchCompleteImpl.onComplete device removed");
				mVzmSearchCompleteCB.onComplete(error, deviceList);
			}

		}
	}

	public void stopUpnpDeviceSeach() {
		if (mUpnpApi != null) {
			mUpnpApi.stopDiscovery();
			mUpnpApi = null;
		}
	}
	
	/**
	 * While mInstance refers to this object it stays reachable, so this cleanup does not run for
	 * the singleton.
	 */
	protected void finalize() throws Throwable {
		Logging.v(TAG, "  GatewayDiscovery:finalize()");
		if (mUpnpApi != null) {
			mUpnpApi.stopDiscovery();
			mUpnpApi = null;
		}
		super.finalize();
	}
}
