package com.calbevel.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 *  Common class for HttpClient
 *  1. It processes the http or https url based on
 *     request type.
 *  2. It sends response code and data.
 */
public class HttpThread implements Runnable {

	/**
	 * define method used to open socket connection
	 */
	public final String METHOD_GET = "GET";
	public final String METHOD_POST = "POST";
	public final String METHOD_HEAD = "HEAD";

	/** request for get **/
	public static final byte REQ_TYPE_GET = 101;
	/** request for post ***/
	public static final byte REQ_TYPE_POST = 102;
	/** rquest for HEAD **/
	public static final byte REQ_TYPE_HEAD = 103;


	/** Response data types **/
	public static final byte RESPONSE_NONE = 0;
	public static final byte RESPONSE_DATA_STRING = 1;
	public static final byte RESPONSE_DATA_BYTE = 2;

	private final String TAG = HttpThread.class.getSimpleName();

	private String mPostData, mHttpUrl;
	private HttpURLConnection mUrlConnection;
	private byte mRequestType;
	private HashMap<String, String> mHttpHeadersHashMap;
	private HttpThreadOnCompleteCB mHttpThreadOnCompleteCB;

	private byte mResponseDataType;
	private String mResponseData;

	private int mStatusCode;

	final int DEFAULT_SOCKET_TIMEOUT = 2000;
	final int DEFAULT_CONNECTION_TIMEOUT = 2000;

	private int mSocketTimeout, mConnectionTimeout;

	public HttpThread( String httpUrl, byte requestType, String postData ){
		mHttpUrl = httpUrl;
		mRequestType = requestType;
		mPostData = postData;
		mConnectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
		mSocketTimeout = DEFAULT_SOCKET_TIMEOUT;
	}	
	
	public void setParam( String httpUrl, byte requestType, String postData ){
		mHttpUrl = httpUrl;
		mRequestType = requestType;
		mPostData = postData;
		mConnectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
		mSocketTimeout = DEFAULT_SOCKET_TIMEOUT;		
	}

	/**
	 * Http Client calls this function
	 * 
	 * @param name - Http Header name
	 * @param value - Http Header value
	 */
	public void addHttpHeader( String name, String value ){
		if( mHttpHeadersHashMap == null ){
			mHttpHeadersHashMap = new HashMap<String, String>( );
		}
		mHttpHeadersHashMap.put( name , value );
	}

	/**
	 * Http Client calls this function
	 * 
	 * @param socketTimeout - read timeout
	 * @param connectionTimeout - connect timeout
	 */
	public void setTimeout( int socketTimeout, int connectionTimeout ){
		mConnectionTimeout = connectionTimeout;
		mSocketTimeout = socketTimeout;
	}

	/**
	 * @param callback - function to be called when request is completed
	 *  
	 */
	public void setCallback( HttpThreadOnCompleteCB callback,
			byte responseDataType ){
		mHttpThreadOnCompleteCB = callback;
		mResponseDataType = responseDataType;
	}

	/**
	 * Receives the body (String or byte[] per response type), header text for HEAD, or null on
	 * failure, along with the status code.
	 */
	public interface HttpThreadOnCompleteCB {
		/**
		 *  called when request is completed
		 *
		 * @param responseData response data received from host
		 * @param statusCode status code received from host
		 */

		public void onComplete( Object responseData, int statusCode );
	}

	/*
	 *  called when the thread runs
	 */

	@Override
	public void run() {
		makeHttpRequest();
	}


	/**
	 *  Makes POST request.
	 *  Initially creates an object DataOutputStream to write
	 *  the data. Once written it closes the outputStream.
	 *  
	 *  @return true on success otherwise false
	 */
	protected boolean postRequest(){
		Logging.v( TAG, " postRequest() ");

		DataOutputStream outputStream = null;
		boolean status = true;
		try{
			mUrlConnection.setDoOutput( true );
			mUrlConnection.setRequestMethod( METHOD_POST );

			// Create an object of DataOutputStream
			outputStream = new DataOutputStream( 
					mUrlConnection.getOutputStream( ) );

			// Write Post data the outputStream
			outputStream.writeBytes( mPostData );
			outputStream.flush( );
		}
		catch( Exception e ){
			Logging.e( TAG,  "ERROR: Unable to send POST request" );
			e.printStackTrace( );
			status = false;
			// Write failures are reported as 400 regardless of the real cause.
			mStatusCode = HttpURLConnection.HTTP_BAD_REQUEST;	// Bad Request
			sendResult( null, mStatusCode );
		}
		finally{
			if( outputStream != null ){               
				try { 
					outputStream.close( ); 
				} 
				catch ( Exception e ){
					Logging.e( TAG, " ERROR Unable to close outputStream " );
					e.printStackTrace( );
				}
			}
		}

		/*
		 *  Error already sent to the callee
		 */
		if( status == false ){
			return false;
		}

		try{
			// Reading the response code completes the request; its I/O failure is reported as 405.
			mStatusCode = mUrlConnection.getResponseCode( );
		} catch( IOException e1 ){
			Logging.e( TAG, " ERROR Unable to get Response Code" );
			e1.printStackTrace( );
			mStatusCode = HttpURLConnection.HTTP_BAD_METHOD;

			/*
			 *  Send 405
			 */
			sendResult( null, mStatusCode );
			return false;
		}

		/*
		 *  Send error to the callee when status code is not OK(200) 
		 */
		if ( mStatusCode != HttpURLConnection.HTTP_OK ) {
			sendResult( null, mStatusCode );
			return false;
		} 

		return true;
	}


	/**
	 *  Makes HEAD request.
	 *  Initially opens connection. If opens then get the response
	 *  header.
	 *  
	 *  @return true on success otherwise false
	 */
	protected boolean headRequest( ){
		Logging.v( TAG, " headRequest() ");

		/*
		 *      OPEN CONNECTION
		 */
		try{
			mUrlConnection.setRequestMethod( METHOD_HEAD );
			mUrlConnection.connect( );
		}
		catch(Exception e){
			Logging.e( TAG, " ERROR Unable to get connection " );
			e.printStackTrace( );
			mStatusCode = HttpURLConnection.HTTP_BAD_METHOD;

			sendResult( null, mStatusCode );
			return false;
		}

		/*
		 *      Get Response Code
		 */
		try{
			mStatusCode = mUrlConnection.getResponseCode( );
		}
		catch (IOException e2) {
			Logging.e( TAG, " ERROR Unable to get Response Code" );
			e2.printStackTrace( );

			mStatusCode = HttpURLConnection.HTTP_BAD_METHOD;
			/*
			 *   Send 405
			 */
			sendResult( null, mStatusCode );
			return false;
		}

		/*
		 *      Check the response code when error is not 200
		 */
		if( mStatusCode != HttpURLConnection.HTTP_OK ){
			sendResult( null, mStatusCode );
			return false;
		}

		// HTTP Header variable
		String headerName = null;
		String headerValue = null;
		StringBuffer httpHeader = new StringBuffer( );

		Map<String, List<String>> headersMap = mUrlConnection.getHeaderFields( ); 

		// Read Header
		Logging.v( TAG, " HTTP Header---------------  ");

		for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {

			headerName = entry.getKey();
			List<String> headerList = entry.getValue();

			// The status line comes back under a null key and is skipped along with empty entries;
			// only the first value of each header is kept.
			if( headerName == null || headerName.isEmpty( ) ||
					headerList == null || headerList.isEmpty( ) ){
				continue;
			}

			// get the first element of the list.
			headerValue = headerList.get( 0 );

			Logging.v( TAG, "  Header Name: " + entry.getKey() );
			Logging.v( TAG, "  Header value: " + headerValue );

			httpHeader.append( headerName + " " + headerValue );
			httpHeader.append( "\n" );
		}

		mResponseData = httpHeader.toString( );

		if( mHttpThreadOnCompleteCB != null ){
			mStatusCode = HttpURLConnection.HTTP_OK;
			sendResult( mResponseData, mStatusCode );
		}
		return true;
	}

	/**
	 *  Makes GET request.
	 *  It checks the response code from the request. 
	 *  It sends error to the callee when code is not 200.
	 *  
	 *  @return true on success otherwise false
	 */
	protected boolean getRequest( ){
		Logging.v( TAG, " getRequest() ");

		/*
		 *      OPEN CONNECTION
		 */
		try {
			mUrlConnection.connect( );
		} catch( Exception e ){
			Logging.e( TAG, " ERROR Unable to get connection " );
			e.printStackTrace( );

			mStatusCode = HttpURLConnection.HTTP_BAD_METHOD;
			/*
			 *      Send 405
			 */
			sendResult( null, mStatusCode );
			return false;
		}

		/*
		 *      Get Response Code
		 */
		try {
			mStatusCode = mUrlConnection.getResponseCode( );
		} catch( Exception e ) {
			Logging.e( TAG, " ERROR Unable to get Response Code" );
			e.printStackTrace( );

			mStatusCode = HttpURLConnection.HTTP_BAD_METHOD;
			/*
			 *   Send 405
			 */
			sendResult( null, mStatusCode );
			return false;
		}

		/*
		 *      Check the response code when error is not 200
		 */
		if( mStatusCode != HttpURLConnection.HTTP_OK ){
			sendResult( null, mStatusCode );
			return false;
		}

		return true;
	}

	/**
	 * Make Http Request
	 */
	protected void makeHttpRequest( ){
		URL url;
		byte data[];

		/*
		 *   OPEN HTTP CONNECTION 
		 */
		try {
			url =  new URL( mHttpUrl );
			mUrlConnection = (HttpURLConnection) url.openConnection( );
			mUrlConnection.setConnectTimeout( mConnectionTimeout );

			mUrlConnection.setReadTimeout( mSocketTimeout );
			
			// Set before the custom headers, so a caller-supplied User-Agent header replaces it.
			String userAgent = "Android SDK " + Utils.SDK_VERSION;
			mUrlConnection.setRequestProperty( "User-Agent", userAgent );

			if( mHttpHeadersHashMap != null ){

				String headerName, headerValue;
				Set< String > keys = mHttpHeadersHashMap.keySet( );

				for( String key: keys ){
					headerValue	= mHttpHeadersHashMap.get( key );
					headerName = key;

					mUrlConnection.setRequestProperty( headerName, headerValue );
				}
			}

			/*
			 *    Dispatch by request type
			 */
			switch( mRequestType ){

			case REQ_TYPE_GET:
				if( getRequest( ) == false ){
					return;
				}
				break;

			case REQ_TYPE_POST:
				if( postRequest( ) == false ){
					return;
				}
				break;

			case REQ_TYPE_HEAD:
				if( headRequest( ) == false ){
					return;
				}
				return;

			default:
				return;
			}
		}
		catch (Exception e) {
			Logging.e( TAG, " ERROR: Invalid Url!" );
			e.printStackTrace( );

			mStatusCode = HttpURLConnection.HTTP_BAD_REQUEST;
			sendResult( null, mStatusCode );
			return;
		}

		/*
		 *      Get Response
		 */
		if ( mResponseDataType == RESPONSE_DATA_BYTE ) {
			int dataRead;

			int len = mUrlConnection.getContentLength( );

			InputStream inStream= null;
			ByteArrayOutputStream byteStream = null;
			try {
				inStream = mUrlConnection.getInputStream( );
				byteStream = new ByteArrayOutputStream( );

				// Content length is unknown (-1) or zero for some responses
				data = new byte[ len > 0 ? len : 4096 ];

				while ( true ) {
					dataRead = inStream.read( data, 0, data.length );
					if (dataRead == -1) {
						break;
					}
					byteStream.write( data, 0, dataRead );
				}
				byteStream.flush( );
				data = byteStream.toByteArray( );
				mStatusCode = HttpURLConnection.HTTP_OK;

				/*
				 *   call the callback
				 */
				sendResult( data, mStatusCode );
				return;
			}
			catch( Exception e ){
				Logging.e( TAG, " ERROR Exception : Unable to read stream!" );
				e.printStackTrace( );

				mStatusCode = HttpURLConnection.HTTP_NO_CONTENT;
				sendResult( null, mStatusCode );
			}
			finally {
				try {
					if ( byteStream != null )
						byteStream.close( );
					if( inStream != null ){
						inStream.close( );
					}
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
		}
		else if ( mResponseDataType == RESPONSE_DATA_STRING ){

			BufferedReader reader = null;
			String line;
			StringBuffer buffer = new StringBuffer( "" );

			try{
				reader = new BufferedReader( 
						new InputStreamReader( mUrlConnection.getInputStream( ) ) );
				// readLine strips line breaks, so a multi-line body arrives joined with no
				// separators.
				while ( ( line = reader.readLine ( ) ) != null ) {
					buffer.append( line ); 
				}
				mStatusCode = HttpURLConnection.HTTP_OK;
				sendResult( buffer.toString( ), mStatusCode );
			}
			catch( Exception e ){
				Logging.e( TAG, " ERROR Exception : Unable read inStream !" );
				e.printStackTrace( );

				mStatusCode = HttpURLConnection.HTTP_NO_CONTENT;
				sendResult( null, mStatusCode );
			}
			finally {
				try {
					if ( reader != null ){
						reader.close( );
					}
				} catch ( IOException e ) {
					e.printStackTrace( );
				}
			}
		}
		else if ( mResponseDataType == RESPONSE_NONE ){
			// No body is read; the status from the request step is reported.
			sendResult( null, mStatusCode  );
		}
	}

	public String getResponseData( ){
		return mResponseData;
	}

	public int getStatusCode( ){
		return mStatusCode;
	}

	/**
	 * Marks the request as done, disconnects and resets the response type, so only setParam and
	 * setCallback make the object usable again.
	 */
	protected void sendResult( Object httpResponse , int statusCode )
	{
		// 1 matches no REQ_TYPE_ value, so running again without setParam ends in the default
		// branch with no callback.
		mRequestType = 1;	// request complete
		if( mUrlConnection != null ){
			mUrlConnection.disconnect( );
			mUrlConnection = null;
		}
		mResponseDataType = RESPONSE_NONE;

		if ( mHttpThreadOnCompleteCB != null ) 
		{
			mHttpThreadOnCompleteCB.onComplete( httpResponse, statusCode );
		}
	}
}
