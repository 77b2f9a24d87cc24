/*
 * Finds the host of the server that serves a live stream's AES key by following an HLS playlist
 * chain over HTTP. connectStreamingURL fetches the streaming URL and follows its first .m3u8 line.
 * connectPlayListURLforKeyDomain then reads that playlist's key URI and keeps only the host. Both
 * fetch through getHttpResponse. Any failure yields null, and the host or null travels in
 * Message.obj to onTaskPostExecute, which reports it to the listener.
 */
package com.jalrotor.appcollection.utils.common;

import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class LiveTVAESKeyDomainReaderTask extends FiOSAsyncTask {

	private static final String TAG = LiveTVAESKeyDomainReaderTask.class.getSimpleName();
	
	private LiveTVAESKeyReaderListener liveTVAESKeyReaderListener;
	
	private String streamingURL = null;
	private String playListURL = null;
	public LiveTVAESKeyDomainReaderTask(
			LiveTVAESKeyReaderListener liveTVAESKeyReaderListener,
			String contentPath) {
		this.liveTVAESKeyReaderListener = liveTVAESKeyReaderListener;
		this.streamingURL = contentPath;
	}
	
	
	@Override
	public Message doTaskInBackground(String... params) {

		String url = connectStreamingURL(streamingURL);
		Message message = Message.obtain();
		message.obj = url;
		return message;
	}

	@Override
	public void onTaskPostExecute(Message result) {
		// obj is null when any fetch or parse step failed, and the listener then receives null.
		if(result.obj != null)
		{
    		liveTVAESKeyReaderListener.onAESKeyDomainRead((String)result.obj);
		}
		else
		{
			liveTVAESKeyReaderListener.onAESKeyDomainRead(null);
		}
	}

	@Override
	public void onTaskPreExecute() {
		
	}
	
	/**
	 * Returns the body with a newline after each line. It returns null on a non-200 status, on an
	 * empty body, or on an exception thrown before any line is read. Lines read before an
	 * exception thrown mid-body are still returned.
	 */
	private String getHttpResponse( String urlString ) {
	    HttpURLConnection connection = null;
	    BufferedReader reader = null;
	    StringBuffer response = null;
	    
	    MsvLog.i(TAG, TAG+":getHttpResponse:URL:"+urlString);
	    
	    try{    	
			URL url = new URL( urlString );
			
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout( FiosTVApplication.getConfigNetworkTimeout() );
			connection.setConnectTimeout( FiosTVApplication.getConfigNetworkTimeout() );
			
			// The SSO cookie goes only to https URLs, with the scheme matched case-insensitively,
			// and only when the cookie is non-empty.
			if(urlString.toLowerCase().startsWith("https://")){
				String cookie = FiosTVApplication.GetMsvAppData().getSSOCookie();
		        if (cookie != null && cookie.length() > 0) {
		        	connection.setRequestProperty("Cookie", cookie);  
				}
			}
			
			connection.setRequestMethod("GET");
			
			connection.setDoInput(true);
			
			connection.connect();
			
			InputStream stream1 = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(stream1, "UTF-8"));
			
			int responseCode = connection.getResponseCode();
			
			if ( responseCode != HttpURLConnection.HTTP_OK ) {
	        	return null;
	        }
	        
	    	response = new StringBuffer();
	        String str = "";
	        while ((str = reader.readLine()) != null) 
	        {
	            response.append(str);
	            response.append("\n");
	        }
		}catch( Exception e ) {
			MsvLog.e(TAG, "VzToken key error" + e.getMessage());
		}

		if (!TextUtils.isEmpty(response)) {
			return response.toString();
		} else {
			return null;
		}
	}
	
	private String connectPlayListURLforKeyDomain(String URL) {
		if(URL==null){
			return null;
		}
		String htmlResponse = getHttpResponse(URL);
		if(htmlResponse == null){
			return null;
		}
		// Only the first line containing EXT-X-KEY counts: the whole body is then re-split on
		// commas and the first piece containing http is used. If no piece yields a host, the
		// exhausted comma tokenizer also ends the outer loop, giving null.
		StringTokenizer tokenizer = new StringTokenizer(htmlResponse, "\n");
		while ( tokenizer.hasMoreTokens() ) {
			String nextTok = tokenizer.nextToken();
			nextTok = nextTok.trim();
			if ( nextTok.contains( "EXT-X-KEY" ) ) {
				
				tokenizer = new StringTokenizer(htmlResponse, ",");
				while ( tokenizer.hasMoreTokens() ) {
					nextTok = tokenizer.nextToken();
					nextTok = nextTok.trim();
					if(nextTok.contains("http")){
						// The key URL is the text between the piece's first and last double quote,
						// and only its host is returned, so path and query are dropped. A piece
						// without quotes makes substring throw, giving null.
						int startOfURL = nextTok.indexOf('\"');
						try {
							String keyUrl = nextTok.substring( startOfURL + 1, nextTok.lastIndexOf('\"') );
							URL keyUrlObj = new URL(keyUrl);
							String keyDomain = keyUrlObj.getHost();
							MsvLog.i(TAG, "key Domain URL :::;   "+keyDomain);
							return keyDomain;
						} catch (MalformedURLException mue) {
							MsvLog.d(TAG, mue.getMessage());
							return null;
						} catch (Exception ex) {
							MsvLog.d(TAG, ex.getMessage());
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	private String connectStreamingURL(String contentPath) {
		String URL = contentPath;
		// Relative playlist lines resolve against everything before the last slash, so a path
		// ending /a/b/master.m3u8 with the line low/index.m3u8 gives .../a/b/low/index.m3u8.
		int index = URL.lastIndexOf("/");
		
		String htmlResponse = getHttpResponse( URL );
		
		if(htmlResponse == null){
			return null;
		}

		StringTokenizer tokenizer = new StringTokenizer(htmlResponse, "\n");
		while ( tokenizer.hasMoreTokens() ) 
		{
			String nextTok = tokenizer.nextToken();
			nextTok = nextTok.trim();
			// Only the first line ending in .m3u8 is followed, and a body with none gives null.
			if ( nextTok.endsWith( ".m3u8" ) ) 
			{
				// absolute playlist URLs are used as they are, relative ones are resolved against the streaming URL
				if(nextTok.startsWith("http"))
				{
					playListURL = nextTok;
				}
				else 
				{
					playListURL = URL.substring( 0, index ) + "/" + nextTok;
				}
				
				MsvLog.i(TAG, TAG+"::nextURL :  " + playListURL );
				return connectPlayListURLforKeyDomain(playListURL);
			}	
		}
		
		return null;
	}

	
}
