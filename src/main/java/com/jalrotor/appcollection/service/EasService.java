/*
 * Polls an emergency alert JSON feed over HTTP and, when a new alert that has not yet ended
 * arrives, broadcasts it to a receiver. Each start command cancels any running fetch and launches
 * a background task. The task builds the feed URL, sends the last stored ETag as If-None-Match,
 * and on a 200 hands the body to setFieldFromEASjson, which parses it into an EASMessage and
 * compares its sequence with the last stored one. The success, not-modified and failure paths each
 * post EAS_ALARM to a main-thread handler, which schedules the next poll, so polling continues
 * through repeated alarm-driven starts.
 */
package com.jalrotor.appcollection.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.EASMessage;
import com.jalrotor.appcollection.receivers.AutoRefreshReceiver;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSAsyncTask;
import com.jalrotor.appcollection.utils.common.GPSUnixTimeConversion;
import com.jalrotor.appcollection.utils.mm.MSVException;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.pelvatix.httpurclconnection.FiOSHTTGET;
import com.pelvatix.httpurclconnection.FiOSHttpResponse;
import com.pelvatix.httpurclconnection.FiOSHttpsUrlConnectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EasService extends Service {
	public static final String CLASSTAG = "EasService";
	private EasAsyncTask mEASTask = null;
	private Context mContext;
	/**
	 * Message code the handler acts on; any other what value is ignored.
	 */
	private final int EAS_ALARM = 1001;	
	/**
	 * Read once in onCreate and passed unchanged to every alarm the handler schedules.
	 */
	private String keyPollTime;
	    
	/**
	 * Built without a Looper while the service is created on the main thread, so messages posted
	 * from the background task run on the main thread. The next poll is scheduled only while in
	 * the home network; otherwise no further alarm is set here.
	 */
	private Handler easResponsehandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MsvLog.v(CLASSTAG, "easResponsehandler....");
			switch (msg.what) {
			case EAS_ALARM:
			if(ActivityUtils.isInHomeNetwork()){
				CommonUtils.setAlarmForEAS(mContext, keyPollTime);
			}
				
				break;
			}
	}
	};
	@Override
	public void onCreate() {
		super.onCreate();
		MsvLog.v(CLASSTAG, "onCreate called........................");
		// Kept so the handler and the broadcast can use the service as their Context.
		mContext = this;
		keyPollTime = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppInstance().getApplicationContext(),"IPG_EAS_POLL_TIME");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MsvLog.v(CLASSTAG, "onStartCommand called...............");
		startEASTask();
		return super.onStartCommand(intent, flags, startId);
	}

	private void startEASTask() {
		// Cancelling first keeps at most one fetch per service instance when start commands arrive
		// close together.
		cancelEASTask();
		// On Honeycomb and later the task runs on the shared thread pool rather than the default
		// serial executor; the empty string argument is not read by the task.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mEASTask = (EasAsyncTask) new EasAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		else
			mEASTask = (EasAsyncTask) new EasAsyncTask().execute();
	}
	
	private void cancelEASTask() {
		if (mEASTask != null)
			mEASTask.cancel(true);
	}
	
	private class EasAsyncTask extends FiOSAsyncTask {
		

		@Override
		public void onTaskPreExecute() {
		}

		@Override
		public Message doTaskInBackground(String... params) {
			String strArea = null;
			InputStream inputStrem;
			String strEASJsonResponse = null;
			FiOSHTTGET httpGet = new FiOSHTTGET();
			Activation m = Session.getActivation();
			String url = "";
			try {
				MsvLog.v(CLASSTAG, "EasAsyncTask doInBackground....");
				MsvLog.v(CLASSTAG, "m.geteASUrl()......................"+Session.getActivation().getEasUrl());
				MsvLog.v(CLASSTAG, "mFiOSApp.getFipsCode()................"+m.getFipsCode());
				// In testing mode the URL comes from string resources, either a fixed test URL or
				// the service URL plus a fixed area file name.
				if (CommonUtils.getEASTestingStatus()) {
					Boolean isWalthamTestEnabled = Boolean.valueOf(getString(R.string.isWalthamTestEnabled));
					if (isWalthamTestEnabled) {
						url = getString(R.string.easUrl);
					} else {
						url = getString(R.string.easServiceUrl) + "25_017.Json";
					}
				} else {
					strArea = m.getFipsCode();
					// The FIPS code selects the area file. For example, an EAS base URL of "base/"
					// and a code of "123" give "base/123.Json".
					url = m.getEasUrl() + strArea + ".Json";
				}
				if (!TextUtils.isEmpty(url)) {
					String lastHeaderValue = CommonUtils.getLastETagHeader();
					// Encoded before it is used both for the connection and for the SSO cookie
					// check below.
					url =  FiOSHttpsUrlConnectionUtils.getEncodedUrl(url);
					MsvLog.v(CLASSTAG, "lastHeaderValue.." + lastHeaderValue);
					MsvLog.i(CLASSTAG, "HEADER_IF_NONE_MATCH added as  .................... "+lastHeaderValue);
					httpGet.openConnection(new URL(url));
					httpGet.setDefaultHTTPProperties();
					httpGet.setTimeOut(FiosTVApplication.getConfigNetworkTimeout(),FiosTVApplication.getConfigNetworkTimeout());
	    			// The SSO cookie is attached only when the URL requires it and a non-empty
	    			// cookie is available.
	    			if(FiOSHttpsUrlConnectionUtils.isSSOCookieRequired(url)) {
	    				if(!TextUtils.isEmpty(FiOSHttpsUrlConnectionUtils.getCookie())) {
	    					httpGet.setRequestProperty("Cookie", FiOSHttpsUrlConnectionUtils.getCookie());
	    				}
	        		}					
					
					// Sending the last ETag lets the server answer 304 when the feed is unchanged,
					// which skips parsing.
					httpGet.setRequestProperty("If-None-Match", lastHeaderValue);
					FiOSHttpResponse httpResponse = httpGet.readOutput();
					int statusCode = httpResponse.getStatusCode();
					// Server errors are turned into an MSVException so the catch block below
					// handles them like any other failure.
					if (statusCode >= 500) {
						throw new MSVException(503, "Requested Service is Unavailable...");
					} else if (statusCode == HttpURLConnection.HTTP_OK) {
						inputStrem = httpResponse.getInputStream();
						strEASJsonResponse = FiOSHttpsUrlConnectionUtils.convertInputStreamToString(inputStrem);;
						setFieldFromEASjson(strEASJsonResponse);
					} else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {				
						MsvLog.i(CLASSTAG, "Inside easResponsehandler FiosWebUtils.ERROR_EAS_NOTMODIFIED..........");
						easResponsehandler.sendEmptyMessage(EAS_ALARM);
						
					} else {
						// Any other status, such as a 404, becomes an IOException and is handled
						// by the catch block.
						throw new IOException(httpResponse.getResponseMessage());
					}
				}
			} catch (Exception e) {
				// Any failure, including the 503 thrown above, is logged, the next poll is
				// scheduled and the service stops itself.
				MsvLog.e("FiOS", e);
				easResponsehandler.sendEmptyMessage(EAS_ALARM);
				stopSelf();
			} finally {
				// Runs on every path, including after exceptions, so the connection is always
				// closed.
				httpGet.closeConnection();		}
			return Message.obtain();
		}

		@Override
		public void onTaskPostExecute(Message result) {

		}
	}
    
	/**
	 * Called on the background task's thread. A missing key falls back to -1 for numbers, "" for
	 * URLs and alert text, and "0" for ExceptionChannels. IsNationalAlert is left at the
	 * EASMessage default. An unparsable number is logged and stays -1. A JSONException, for
	 * example when the EAS or EASMessage object is absent, stops parsing partway and leaves the
	 * remaining fields at their EASMessage defaults, but the alert check below still runs.
	 */
	public void setFieldFromEASjson(String responseStr) {
		// Stays -1 when Sequence is missing or is not an integer, so the stored value is -1 in
		// both cases.
		int sNumber =-1;
		MsvLog.v(CLASSTAG, "setFieldFromEASjson called....");
		MsvLog.v(CLASSTAG, "responseStr...." + responseStr);
		EASMessage easMessage = new EASMessage();
		try {
			JSONObject root = new JSONObject(responseStr);
			JSONObject easObj = root.getJSONObject("EAS");
			JSONObject easMessageObj = easObj.getJSONObject("EASMessage");
			if(easMessageObj.has("AlertText")){
				String strAlertText = easMessageObj.getString("AlertText");
				easMessage.setEasAlertText(strAlertText);
				MsvLog.v(CLASSTAG, "setFieldFromEASjson...."+ strAlertText+"keyPollTime..."+keyPollTime);
				
			}else{
				easMessage.setEasAlertText("");
			}
			if(easMessageObj.has("AlertPriority")){
				int alertPriority = -1;
				try{
					// Values are read as strings and then parsed, so both "3" and 3 in the JSON
					// parse to the same result.
					alertPriority = Integer.valueOf(easMessageObj.getString("AlertPriority"));
				}catch(NumberFormatException ex){
					MsvLog.e(CLASSTAG, "NumberFormatException in EAS_ALERT_PRIORITY",ex);
				}
				easMessage.setEasAlertPriority(alertPriority);	
				MsvLog.v(CLASSTAG, "EAS_ALERT_PRIORITY..."+easMessage.getEasAlertPriority());
				
			}else{
				easMessage.setEasAlertPriority(-1);
			}
			if(easMessageObj.has("AudioStreamURL")){
				easMessage.setEasAudioStreamingUrl(easMessageObj.getString("AudioStreamURL"));
				MsvLog.v(CLASSTAG, "EAS_AudioStream_Url..."+easMessage.getEasAudioStreamingUrl());
				
			}else{
				easMessage.setEasAudioStreamingUrl("");
			}
			if(easMessageObj.has("IPadAudioStreamURL")){
				easMessage.setiPadAudioStreamURL(easMessageObj.getString("IPadAudioStreamURL"));
				MsvLog.v(CLASSTAG, "EAS_IPadAudioStream_Url..."+easMessage.getiPadAudioStreamURL());
				
			}else{
				easMessage.setiPadAudioStreamURL("");
			}
			if(easMessageObj.has("IsNationalAlert")){
				easMessage.setIsNationalAlert(Boolean.valueOf(easMessageObj.getString("IsNationalAlert")));
				MsvLog.v(CLASSTAG, "ISNATIONAL_Alert..."+easMessage.getIsNationalAlert());
				
			}
			if(easMessageObj.has("EAS_Time_Remaining")){
				int timeRemaining = -1;
				try{
					timeRemaining = Integer.valueOf(easMessageObj.getString("EAS_Time_Remaining"));
				}catch(NumberFormatException ex){
					MsvLog.e(CLASSTAG, "NumberFormatException in EASEVENT_TIME_REMAINING",ex);
				}
				easMessage.setEasTimeRemaining(timeRemaining);
				MsvLog.v(CLASSTAG, "EASEVENT_TIME_REMAINING"+easMessage.getEasTimeRemaining());
				
			}else{
				easMessage.setEasTimeRemaining(-1);
			}
			if(easMessageObj.has("Sequence")){
				try{
					sNumber = Integer.valueOf(easMessageObj.getString("Sequence"));
				}catch(NumberFormatException ex){
					MsvLog.e(CLASSTAG, "NumberFormatException in EASEVENT_SEQUENCE",ex);				
				}
				easMessage.setSequenceNum(sNumber);
				MsvLog.v(CLASSTAG, "Current EASEVENT_SEQUENCE ..."+easMessage.getSequenceNum());
				
			}else{
				easMessage.setSequenceNum(-1);
			}
			if(easMessageObj.has("EventStartTime")){
				long startTime = -1;
				try{
					startTime =  Long.parseLong(easMessageObj.getString("EventStartTime"));
				}catch(NumberFormatException ex){
					MsvLog.e(CLASSTAG, "NumberFormatException in EASEVENT_StartTime",ex);
				}
				easMessage.setEasEventStartTime(startTime);
				MsvLog.v(CLASSTAG, "EASEVENT_StartTime..."+easMessage.getEasEventStartTime());
				
			}else{
				easMessage.setEasEventStartTime(-1L);
			}
			if(easMessageObj.has("EventEndTime")){
				long endTime = -1;
				try {
					endTime = Long.parseLong(easMessageObj.getString("EventEndTime"));
				} catch (NumberFormatException ex) {
					MsvLog.e(CLASSTAG, "NumberFormatException in EASEVENT_EndTime", ex);
				}
				easMessage.setEasEventEndTime(endTime);
				MsvLog.v(CLASSTAG, "EASEVENT_EndTime..." + easMessage.getEasEventEndTime());

			} else {
				easMessage.setEasEventEndTime(-1L);
			}
			
			if(easMessageObj.has("ExceptionChannels")){
				easMessage.setEasExceptionChannels(easMessageObj.getString("ExceptionChannels"));				
			}else{
				easMessage.setEasExceptionChannels("0");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
		MsvLog.v(CLASSTAG, "Last Sequence number......."+CommonUtils.getLastAlertSequence());
		MsvLog.v(CLASSTAG, "Current Sequence num........"+easMessage.getSequenceNum());
		MsvLog.v(CLASSTAG, "EAS Alert Url..."+easMessage.getiPadAudioStreamURL());			
		Calendar calendar = Calendar.getInstance();
		calendar.set(1980, 0, 6, 0, 0, 0);
		// The converted end time is multiplied by 1000, so it is formatted and compared as
		// milliseconds. A missing end time of -1 still goes through the conversion.
		long l = GPSUnixTimeConversion
				.gpsToUnixTimeConversion(easMessage.getEasEventEndTime()) * 1000L;
		MsvLog.v(CLASSTAG,"EAS Alert TimeDateFormat Value easMessage.getEasEventEndTime()........"+ dateTimeInstance.format(l));
		// All three conditions must hold: a non-empty iPad stream URL, an end time not before the
		// current GMT time, and a sequence different from the last stored one. For example, with a
		// stored sequence of 7 and a feed sequence of 8, the alert is sent and 8 is stored. The
		// next poll returning 8 again is skipped.
		if(!TextUtils.isEmpty(easMessage.getiPadAudioStreamURL()) && (l - CommonUtils.getCurrentTimeGmt()) >= 0  && CommonUtils.getLastAlertSequence() != easMessage.getSequenceNum()){
			// EAS Alert
			 MsvLog.v(CLASSTAG, "EAS Alert is present");
			 // The sequence is stored before broadcasting, so an identical response on a later
			 // poll cannot trigger a second broadcast.
			 CommonUtils.setLastAlertSequence(easMessage.getSequenceNum());
			sendBroadcastForEASAlert(easMessage);
		}else
			MsvLog.v(CLASSTAG, "EAS Alert is not present because either EAS alert time has been over or Sequence is same or EAS Alert Url is not present");	
		// The next poll is scheduled and the service stopped whether or not an alert was sent.
		easResponsehandler.sendEmptyMessage(EAS_ALARM);
		stopSelf();
	}
	private void sendBroadcastForEASAlert(EASMessage easMessage ) {
		// An explicit intent to AutoRefreshReceiver, so the action string only tells the receiver
		// which case this is. EASMessage must be Parcelable or Serializable to travel as an extra.
		Intent intent = new Intent(mContext, AutoRefreshReceiver.class);
		intent.setAction("com.jalrotor.appcollection.EASALERT");
		intent.putExtra("com.jalrotor.appcollection.easMessage", easMessage);
		mContext.sendBroadcast(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MsvLog.v(CLASSTAG, "onDestroy called........................");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works only through start commands.
		return null;
	}
}
