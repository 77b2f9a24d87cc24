/*
 * Sends playback pings for a session whose prefix and session ID come from a VodPlayUrlObj, and
 * tracks when the next ping is due. Each ping overload builds the URL, claims the single-run flag,
 * sets nextPingTime to Integer.MAX_VALUE and starts a background task. That task calls Ping.ping,
 * which does an HTTP GET and parses the JSON into a PingRes that holds the next time. The player
 * polls isThisPingTime with its current position. Any failure, or a next time of -1, sets a flag
 * that blocks all later requests until setRequestFailed(false) is called.
 */
package com.jalrotor.appcollection.manager;

import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.data.PingRes;
import com.jalrotor.appcollection.mm.msv.data.uplynkad.VodPlayUrlObj;
import com.jalrotor.appcollection.utils.common.FiOSAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;

public final class UpLynkPingManager {
	
	public static final boolean IS_ENABLE = true;
	private static UpLynkPingManager manager;
	private static final String TAG = UpLynkPingManager.class.getSimpleName();
	/**
	 * Position at which the next ping is due, taken from the last response; Integer.MAX_VALUE
	 * while a request is pending.
	 */
	private double nextPingTime;
	/**
	 * Filled with prefix, session ID and position; for example, "P", "S" and 12.5 give
	 * "P/session/ping/S.json?v=2&pt=12.5".
	 */
	private static final String PING_URL = "%s/session/ping/%s.json?v=2&pt=%s";
	private Ping ping;
	
	private UpLynkPingManager(){
		ping = new Ping();
	}
	
	public static synchronized UpLynkPingManager getInstance(){
		if (manager == null) {
			MsvLog.d(TAG, "Manager instantiated");
			manager = new UpLynkPingManager();
		}

		return manager;
	}
	
	public void ping(VodPlayUrlObj urlObj, double pt){		
		String url = getPingURL(urlObj, PingEvent.NONE, pt, -1);
		MsvLog.d(TAG, "Ping url : " + url);
		// nextPingTime is set to Integer.MAX_VALUE so isThisPingTime stays false until a response
		// sets the real next time. This prevents repeat pings while one is in flight.
		// A ping is dropped, not queued, while another is running. The running check and the flag
		// are set together under a lock, so only one task starts at a time.
		if(PingAsynkTask.tryStart()){
			manager.nextPingTime = Integer.MAX_VALUE;
			new PingAsynkTask().execute(url);
		}
	}
	
	/**
	 * lastPt is passed as -1; getPingURL uses it only for SEEK.
	 */
	public void ping(VodPlayUrlObj urlObj, PingEvent evnt, double pt){		
		String url = getPingURL(urlObj, evnt, pt, -1);
		MsvLog.d(TAG, "Ping url : " + url);
		if(PingAsynkTask.tryStart()){
			manager.nextPingTime = Integer.MAX_VALUE;
			new PingAsynkTask().execute(url);
		}
	}
	
	/**
	 * Variant for seeks, where lastPt is the position before the seek.
	 */
	public void ping(VodPlayUrlObj urlObj, PingEvent evnt, double pt, double lastPt){		
		String url = getPingURL(urlObj, evnt, pt, lastPt);
		MsvLog.d(TAG, "Ping url : " + url);
		if(PingAsynkTask.tryStart()){
			manager.nextPingTime = Integer.MAX_VALUE;
			new PingAsynkTask().execute(url);
		}
	}
	
	/**
	 * Returns null when urlObj is null. Example: SEEK with lastPt 30.0 appends "&lt=30.0&ev=seek",
	 * START appends "&ev=start", and NONE appends nothing.
	 */
	private String getPingURL(VodPlayUrlObj urlObj, PingEvent evnt, double pt, double lastPt){
		if (urlObj != null) {
			StringBuilder builder = new StringBuilder();

			builder.append(String.format(PING_URL, urlObj.getPrefix(),urlObj.getSid(),pt));
			
			switch (evnt) {
			case SEEK:
				builder.append("&").append("lt=").append(lastPt);
				// falls through: a seek also reports its event
			case START:
				builder.append("&").append("ev=").append(evnt.value());
				break;
			case NONE:
			default:
				break;
			}

			return builder.toString();
		}

		return null;
	}
	
	public double getNextPingTime() {
		return nextPingTime;
	}
	
	public void setNextPingTime(int time) {
		this.nextPingTime = time;
	}
	
	/**
	 * The stored time is truncated before the comparison: with a next time of 20.7, at 20 gives
	 * true.
	 */
	public boolean isThisPingTime(int at){
		MsvLog.d(TAG, "Current time : " + at);
		MsvLog.d(TAG, "Next time : " + nextPingTime);

		return (int)nextPingTime <= at;
	}
	
	public boolean isRequestFailed(){
		return ping.isRequestFailed();
	}
	
	public void setRequestFailed(boolean isFailed) {
		ping.setRequestFailed(isFailed);
	}
	
	public PingRes getPing() {
		return ping.getPingRes();
	}
	
	/**
	 * The value strings are what the ev query parameter carries.
	 */
	public enum PingEvent{
		NONE("na"),START("start"),SEEK("seek");
		private String val;

		private PingEvent(String v) {
			this.val = v;
		}
		
		public String value(){
			return this.val;
		}
	}
	
	/**
	 * Holds the last parsed response and the failure flag that gates every later request.
	 */
	private static class Ping{
		private boolean isRequestFailed;
		private PingRes pingRes;
		public Ping() {
			isRequestFailed = false;			
		}

		public void ping(String urlStr) {
			// Once failed, no request is made until the flag is reset from outside.
			if(isRequestFailed){
				return;
			}
			
			manager.nextPingTime = Integer.MAX_VALUE;
			Message message = FiosWebUtils.sendHttpGetRequest(urlStr, 0, null, false);
			String jsonSting = "";

			// A non-200 status counts as a failure. On 200, an exception object leaves the body
			// empty, so the throw below also marks the ping as failed.
			if (message.arg1 == HttpURLConnection.HTTP_OK) {
				try {
					if (message.obj instanceof FiOSServiceException) {
						FiOSServiceException e = (FiOSServiceException) message.obj;
						message.arg1 = Integer.parseInt(e.getErrorCode());
					}

					if (message.obj instanceof String) {
						jsonSting = (String) message.obj;

					}

					if (TextUtils.isEmpty(jsonSting))
						throw new UnsupportedOperationException("Response should not be null.");

					GsonBuilder builder = new GsonBuilder();
					final Gson gson = builder.create();

					try {

						pingRes = gson.fromJson(jsonSting, PingRes.class);

						if (pingRes != null) {
							manager.nextPingTime = pingRes.getNextTime();	
							MsvLog.d(TAG, "Next time : " + manager.nextPingTime);
							// A next time of -1 ends pinging for the session, just like an error.
							if(manager.nextPingTime == -1){
								isRequestFailed = true;
							}
						} else {
							isRequestFailed = true;
						}

					} catch (Exception e) {
						isRequestFailed = true;
						MsvLog.d(TAG, "Ping Parse Exception" + e);
					}

				} catch (Exception e) {
					isRequestFailed = true;
					MsvLog.e(TAG, "Exception : " + e);
				}
			} else {
				isRequestFailed = true;
			}

		}

		public boolean isRequestFailed() {
			return isRequestFailed;
		}

		public void setRequestFailed(boolean isRequestFailed) {
			this.isRequestFailed = isRequestFailed;
		}
		
		public PingRes getPingRes() {
			return pingRes;
		}
		
	}

	private static class PingAsynkTask extends FiOSAsyncTask {

		private static volatile boolean isRunning;

		/**
		 * Synchronized so the check and the set happen as one step.
		 */
		private static synchronized boolean tryStart(){
			if(isRunning){
				return false;
			}
			isRunning = true;
			return true;
		}

		@Override
		public void onTaskPreExecute() {
			
		}

		@Override
		public Message doTaskInBackground(String... params)
		{	
			// The flag is static and is already set by the caller before execute is called, so
			// callers do not see false while this task is pending.
			isRunning = true;
			String urlStr = params[0];
			manager.ping.ping(urlStr);
			
			// Cleared after the request so the next ping call can start a new task.
			isRunning = false;
			return null;
		}

		@Override
		public void onTaskPostExecute(Message msg) {
			
		}
		
		public static boolean isRunning(){
			return isRunning;
		}
		
	}

}
