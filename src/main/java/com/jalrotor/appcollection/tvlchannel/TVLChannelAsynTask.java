/*
 * Downloads the channel list JSON and turns it into a Message for TVLChannelResponseListener.
 * doTaskInBackground sends a conditional GET when a saved ETag, stored channels and an unchanged
 * EPG region all exist. A 200 body is parsed twice, once into an fsid-to-num map on the
 * application and once into TVLChannel objects, and only then is the new ETag saved. The current
 * region is always recorded, and onTaskPostExecute hands the Message to the listener unless the
 * task was cancelled.
 */
package com.jalrotor.appcollection.tvlchannel;

import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.livetv.LiveTVAsyncTask;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.pelvatix.httpurclconnection.FiOSHTTGET;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

/**
 * AsyncTask to Download and Parsing the flat files
 * 
 */

public class TVLChannelAsynTask extends LiveTVAsyncTask {
	
    private static final String TAG = TVLChannelAsynTask.class.getSimpleName();
	
    private String url;
	
	private TVLChannelResponseListener tvlChannelResponseListener;
	
	private boolean forceUpdate = false;
    
	private boolean isRunning;

	

	public void setTVLChannelUpdateListener(
			TVLChannelResponseListener tvlChannelResponseListener) {
		this.tvlChannelResponseListener = tvlChannelResponseListener;
	}

	@Override
	protected void onPreExecute() {
		isRunning = true;
		forceUpdate = false;
		super.onPreExecute();
	}
	
	@Override
	public void onTaskPreExecute() {
		
	}

	@Override
	public Message doTaskInBackground(String... params) {
		url = params[0];
		Message msg = Message.obtain();
		
		// Let's connect to the HTTP server
		FiOSHTTGET httpConnectionController = new FiOSHTTGET();
		// Read before the request because the finally block overwrites it with the current region.
		String prevEpgRegion = FiosTVApplication.getInstance().getPrefManager()
				.getEPGRegionIDForTVL();
		try {

			URL url = new URL(this.url);

			httpConnectionController.openConnection(url);
			httpConnectionController.setDefaultHTTPProperties();

			httpConnectionController.setTimeOut(FiosTVApplication.getConfigNetworkTimeout(),
					FiosTVApplication.getConfigNetworkTimeout());
			
			// If-None-Match is sent only when all three conditions hold, so after a region change
			// or with an empty channel table the server must return the full list.
			if (!TextUtils.isEmpty(FiosTVApplication.getInstance().getPrefManager()
					.getEtag()) && MSVDatabaseAccessLayer.getInstance().isTVLChannelsAvaliable()
					&& !TextUtils.isEmpty(prevEpgRegion) && prevEpgRegion.equalsIgnoreCase(Session.getActivation().getEpgRegion())) {

				httpConnectionController.setRequestProperty("If-None-Match",
						FiosTVApplication.getInstance().getPrefManager().getEtag());
			}

			int responseCode = httpConnectionController.readOutput().getStatusCode();

			// arg1 keeps the real status for 200 and 304; other codes and exceptions replace it
			// with 598 below.
			msg.arg1 = responseCode;
			
			MsvLog.d(TAG,"Http Status Code : "+responseCode);

			if (responseCode == HttpURLConnection.HTTP_OK) {
				forceUpdate = true;
				// The new ETag is stored only after the body has been parsed into channels.
				String etag = httpConnectionController.getHeaderField("Etag");
				
				TVLChannelWrapper tvlChannelWrapper = new TVLChannelWrapper();
				Gson gson = new GsonBuilder().create();
				
				InputStream inputStream = httpConnectionController.readOutput().getInputStream();
				InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
				// The \A delimiter makes the whole stream one token, so next() returns the full
				// body; an empty body yields the string ";" instead.
				Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
				String json = scanner.hasNext() ? scanner.next() : ";";

				// parse swallows its own errors, so a body that fails the mapping step still
				// reaches the Gson step.
				parse(json);

				JsonReader jsonReader = new JsonReader(new StringReader(json));
				
				jsonReader.setLenient(true);
                // Lenient mode lets Gson accept loosely formed JSON; a body that still cannot be
                // read as a collection of objects throws and ends in the catch as a 598.
                List<TVLChannel> channels = gson.fromJson(jsonReader,
                        new TypeToken<Collection<TVLChannel>>() {
                        }.getType());
				
				tvlChannelWrapper.setChannels(channels);
				// The ETag is saved only when Gson produced a list, so a null result keeps the
				// previous ETag for the next conditional request.
				if (channels != null) {
					FiosTVApplication.getInstance().getPrefManager().setETAG(etag);
				}
				msg.obj = tvlChannelWrapper;
	
			}else if(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED){
			    forceUpdate=false;
			}else {
				// Any other status, such as 500, is reported as 598 with a PARSING_ERROR, and the
				// real code only appears in the log line above.
				msg.arg1 = 598;
				msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);

				if (!TextUtils.isEmpty(prevEpgRegion)
						&& prevEpgRegion.equalsIgnoreCase(Session.getActivation()
								.getEpgRegion())) {
					forceUpdate = false;
				} else {
					forceUpdate = true;
				}
			}
		} catch (Exception e) {
			MsvLog.e(TAG,"Exception : " + e);

			if (!TextUtils.isEmpty(prevEpgRegion)
					&& prevEpgRegion.equalsIgnoreCase(Session.getActivation()
							.getEpgRegion())) {
				forceUpdate = false;
			} else {
				forceUpdate = true;
			}
			msg.arg1 = 598;
			msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
			
		} finally {
			// Disconnect HTTP object
			httpConnectionController.closeConnection();
			
			 // Runs even after errors, so the next run compares against this region.
			 FiosTVApplication.getInstance().getPrefManager().setEPGRegionIDForTVL(Session.getActivation().getEpgRegion());
		}

		return msg;
	}

	@Override
	public void onTaskPostExecute(Message result) {
		MsvLog.d(TAG,"End Time : "+System.currentTimeMillis());
		isRunning = false;
		// A cancelled task never calls the listener; onCancelled only clears isRunning.
		if (!isCancelled()) {
			
			if(tvlChannelResponseListener != null){
			
				// isSuccess is always true here, and failures are told apart by the error object
				// in obj.
				tvlChannelResponseListener.onTVLChannelResponseUpdate(result,true);
				
			}
		}
	}
	
	@Override
	protected void onCancelled(Message result) {
		isRunning = false;
		MsvLog.d(TAG,"Inside onCancelled");
	}
	

	   /**
	    * Builds the fsid-to-num map from a top-level array of objects, lower-casing key names so
	    * FSID and fsid both match, and skipping all other keys. For
	    * [{"fsid":"101","num":"5"},{"fsid":"102"}] the map is {101=5}, and a later duplicate fsid
	    * overwrites an earlier one. Any structural error, or a null fsid or num value, throws
	    * before setChannelMapping and leaves the previous mapping in place.
	    */
	   private void parse(String json) {
	       try {
             Map<String, String> map = new HashMap<>();
             JsonReader jsonReader = new JsonReader(new StringReader(json));
             jsonReader.beginArray();
             while (jsonReader.hasNext()) {
                 jsonReader.beginObject();
                 String fsid = null;
                 String num = null;
                 while (jsonReader.hasNext()) {
                     String name = jsonReader.nextName().toLowerCase();
                     switch (name) {
                         case "fsid":
                             fsid = jsonReader.nextString();
                             break;
                         case "num":
                             num = jsonReader.nextString();
                             break;
                         default:
                             jsonReader.skipValue();
                             break;
                     }
                 }
                 jsonReader.endObject();
                 if (!StringUtils.isEmpty(fsid) && !StringUtils.isEmpty(num))
                     map.put(fsid, num);
             }
             jsonReader.endArray();
             FiosTVApplication.getAppInstance().setChannelMapping(map);
         } catch (final Exception e) {
             e.printStackTrace();
         }
    }
	
}
