/*
 * Runs a login check against a server that answers in XML-like text. It shares the singleton and
 * listener pattern of the other login manager. login sends the user id, VOD server address and
 * owner as query parameters and passes the password separately to NetworkHandler. The reply is
 * then classified by searching for result markers. On success the user token is the username
 * itself, optionally suffixed with the app id, and no token is taken from the reply.
 */
package com.cytetor.core.login;

import android.content.Context;

import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 *
 * Manages ENT login process.
 */
public class CytetorENTLoginManager implements OnNetworkResponseListener
{
	/**
	 * Login interface used to notify success and failure
	 */
	private ICytetorLoginListener mListener = null;

	/**
	 * Login address
	 */
	private String 	mLoginAddress;
	
	/**
	 * User name 
	 */
	private String mUsername;
	
	/**
	 * VOD server owner
	 */
	private String mVodServerOwner;
	
	/**
	 * Sent as the "server" query parameter without URL encoding.
	 */
	private String mVodServerAddress;
	
	/**
	 * App id appended to the user token when set
	 */
	private String mAppId;

	/**
	 * Default constructor
	 */
	private CytetorENTLoginManager()
	{

	}

	/**
	 * Singleton handler
	 */
	private static CytetorENTLoginManager mInstance;

	/**
	 * Get the singleton instance
	 */
	public static CytetorENTLoginManager getInstance()
	{
		if( mInstance == null )
		{
			mInstance = new CytetorENTLoginManager();
		} 
		return mInstance;
	}

	/**
	 * Get the listener of the login
	 */
	public ICytetorLoginListener getListener()
	{
		return mListener;
	}

	/**
	 * Set the listener of the login
	 */
	public void setListener( ICytetorLoginListener listener )
	{
		mListener = listener;
	}

	/**
	 * Return the login url
	 */
	public String getLoginAddress()
	{
		return mLoginAddress;
	}

	/**
	 * Set the login url address
	 */
	public void setLoginAddress( String address )
	{
		mLoginAddress = address;
	}

	public void setVodServerOwner( String owner )
	{
		mVodServerOwner = owner;
	}	
	
	public void setVodServerAddress( String address )
	{
		mVodServerAddress = address;
	}
	
	/**
	 * Set the app id appended to the user name on login success
	 */
	public void setAppId( String appId ) { mAppId = appId; }	
	
	/**
	 * Starts the login.<br/>
	 * Executed the Async network sequence
	 */
	public void login( Context context, String username, String password )
	{
		mUsername = username;
		String vodServerAddress = mVodServerAddress;
		String vodServerOwner = mVodServerOwner;
		// Only the username is encoded. The server address and owner go in as set, and an unset
		// field appears as the text "null". The password is not part of the URL; it is handed to
		// NetworkHandler as its own argument.
		NetworkHandler.checkAndParseEntLogin( mLoginAddress + 
											  "/doesUserExist?user_id=" + 
											  encodeParam( username ) + 
											  "&server="+ vodServerAddress + "&owner=" + vodServerOwner,
											  password, 
											  this);
	}

	/**
	 * URL-encodes a query parameter value
	 */
	private static String encodeParam( String value )
	{
		if( value == null )
		{
			return null;
		}
		try
		{
			return URLEncoder.encode( value, "UTF-8" );
		}
		catch( UnsupportedEncodingException e )
		{
			throw new IllegalStateException( e );
		}
	}

	@Override
	public void onStringResponse(String response, int reqCode)
			throws Exception {
		// A reply containing a Result of Error or NA counts as failure, as does a null or empty
		// reply. Any other text counts as success.
		if (response == null || response.length() < 1 || response.indexOf( "<Result>Error</Result>" ) != -1 ||
				response.indexOf( "<Result>NA</Result>" ) != -1) 
		{
			mListener.onLoginFailure( "Error" );
		}
		else
		{
			String username = mUsername;
			String appId = mAppId;
			// The app id is appended only when it is non-empty. For example, user "user1" with app
			// id "tv" yields the token "user1:tv".
			if (appId != null && appId.length() > 0) username = username + ":" + mAppId;
			CytetorUser user = new CytetorUser( username, response );					
			mListener.onLoginSuccess( user );
		}
	}

	@Override
	public void onJSONResponse(JSONObject response, int reqCode)
			throws Exception {
	}

	@Override
	public void onFileResponse(File response, int reqCode) throws Exception {
	}

	@Override
	public void onNetworkError(int errorCode, Exception e) {
		// The numeric network error code is passed on as the failure message text.
		mListener.onLoginFailure( "" + errorCode );
	}
}
