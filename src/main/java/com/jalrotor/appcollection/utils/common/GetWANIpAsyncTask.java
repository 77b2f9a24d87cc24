/*
 * Looks up the device's public IPv4 address with a GET to the bootstrap IP_LOOKUP URL off the main
 * thread, then hands it to an optional listener. doInBackground keeps the reply body only when its
 * declared length is known and under 1024 bytes; otherwise it returns an empty string.
 * onPostExecute starts DRM device registration on a separate thread once per process. It
 * substitutes the WAN IP stored on the Blackboard when the lookup gave no valid address.
 */
package com.jalrotor.appcollection.utils.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.pelvatix.httpurclconnection.FiOSHTTGET;
import com.pelvatix.httpurclconnection.FiOSHttpResponse;
import com.pelvatix.httpurclconnection.FiOSHttpsUrlConnectionUtils;

import java.net.URL;

/*
 * This class calls the bootstrap IP_LOOKUP URL to retrieve
 * the public IP address.
 */

public class GetWANIpAsyncTask extends AsyncTask<String,Integer,String> {

	private static final String TAG =   GetWANIpAsyncTask.class.getSimpleName();
	private WANIPChangeListener listener;
	/**
	 * Static and public, so one flag covers every task instance; this class sets it only in
	 * onPostExecute, on the main thread.
	 */
	public static boolean	     onlyOneTime = false;

	/**
	 * Without a listener the task still triggers the one-time DRM registration but reports the
	 * address to no one.
	 */
	public GetWANIpAsyncTask(){
		
	}

	public GetWANIpAsyncTask(WANIPChangeListener listener){
		this.listener = listener;
	}
	@Override
	protected String doInBackground(String... params) {
		String entityString="";
		FiOSHTTGET fiosHttpGet = new FiOSHTTGET();
		FiOSHttpResponse response = null;
		try {
			URL url = new URL(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "IP_LOOKUP"));
			fiosHttpGet.openConnection(url);
			fiosHttpGet.setDefaultHTTPProperties();
			 response = new FiOSHttpResponse();
				response = fiosHttpGet.readOutput();
			if(response != null) {
				// A length of -1 (unknown), or 1024 and over, leaves entityString empty, which
				// onPostExecute treats as an invalid address.
				long lengh = fiosHttpGet.getContentLenght();
				if (lengh != -1 && lengh < 1024) {
					entityString    = FiOSHttpsUrlConnectionUtils.convertInputStreamToString(response.getInputStream());
					MsvLog.d(TAG, "WAN Ip:" + entityString);
				}
			}
			else {
				MsvLog.e(TAG, "Error getting WAN IP");
			}
		} catch (Exception e) {

			MsvLog.e(TAG, "Error getting WAN IP", e);
		} finally{
			// Closes the connection on success and failure alike.
			fiosHttpGet.closeConnection();
		}
		return entityString;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);


		// Registration runs on a new thread because onPostExecute is on the main thread; the flag
		// is set before the thread starts, so later tasks skip registration even if it fails.
		if(!onlyOneTime){
			onlyOneTime      = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					SMDRMManager.getSMDRMManagerInstance(FiosTVApplication.getActivityContext()).registerDeviceIDforDRM(false);
				}
			}).start();
		}

		// The stored IP replaces the result only when it is non-empty; otherwise an invalid or
		// empty lookup result is passed on unchanged.
		if(!validIP(result) && !TextUtils.isEmpty(Blackboard.getInstance().getWanIp())) {
			//no valid IP from the lookup, fall back to the stored WAN IP
			result = Blackboard.getInstance().getWanIp();
		}

		// The listener is given the lookup result, or the stored WAN IP when the lookup gave no
		// valid IP.
		String currentPublicIp = result;
		if(listener != null){
			listener.onWANIPChange(currentPublicIp);
		}
	}

	//returns true if && only if, provided ip is a valid IPv4 address
	public static boolean validIP(String ip) {
		try {
			if (TextUtils.isEmpty(ip)) {
				return false;
			}

			String[] parts = ip.split("\\.");
			// Example: "1.2.3" gives three parts and is rejected; "a.b.c.d" reaches parseInt,
			// throws NumberFormatException and is caught below as false.
			if ( parts.length != 4 ) {
				return false;
			}

			for ( String s : parts ) {
				int i = Integer.parseInt(s);
				if ( (i < 0) || (i > 255) ) {
					return false;
				}
			}
			// split drops trailing empty strings, so "1.2.3.4." yields four valid parts and passes
			// the loop; this check rejects it.
			if ( ip.endsWith(".") ) {
				return false;
			}

			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}   
	}


}
