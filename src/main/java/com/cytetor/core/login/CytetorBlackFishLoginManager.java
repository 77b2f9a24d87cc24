package com.cytetor.core.login;

import android.content.Context;

import com.cytetor.network.NetworkHandler;
import com.cytetor.network.OnNetworkResponseListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Manages the BlackFish login process.
 */
public class CytetorBlackFishLoginManager implements OnNetworkResponseListener
{
	/**
	 * Login interface used to notify success and failure
	 */
	private ICytetorLoginListener mListener = null;

	/**
	 * Login address
	 */
	private String mLoginAddress;

	/**
	 * Unique Owner UID for black fish
	 */
	private String mOwnerUID;

	/**
	 * User name 
	 */
	private String mUsername;
	
	/**
	 * Default constructor
	 */
	private CytetorBlackFishLoginManager()
	{

	}	
	/**
	 * Singleton handler
	 */
	private static CytetorBlackFishLoginManager mInstance;

	/**
	 * Get the singleton instance of the CytetorBlackFishLoginManager interface
	 * @return Instance of CytetorBlackFishLoginManager
	 */
	public static CytetorBlackFishLoginManager getInstance()
	{
		if( mInstance == null )
		{
			mInstance = new CytetorBlackFishLoginManager();
		} 
		return mInstance;
	}

	/**
	 * Get the listener of the login
	 * @return CytetorLoginListener
	 */
	public ICytetorLoginListener getListener() { return mListener; }

	/**
	 * Set the listener of the login
	 * @param listener ICytetorLoginListener
	 */
	public void setListener( ICytetorLoginListener listener ) { mListener = listener;}
	/**
	 * Return the login url
	 * @return String login address
	 */
	public String getLoginAddress()
	{
		return mLoginAddress;
	}

	/**
	 * Set the login url address
	 * @param address String address
	 */
	public void setLoginAddress( String address )
	{
		mLoginAddress = address;
	}

	/**
	 *  Set the owner id
	 * @param ownerId String ownerId 
	 */
	public void setOwnerUID(String ownerId){
		mOwnerUID = ownerId;
	}

	/**
	 *  Retrieve the ownerId
	 * @return String ownerId 
	 */
	public String getOwnerUID(){
		return mOwnerUID;
	}


	/**
	 * Starts the login.<br/>
	 * Executed the Async network sequence
	 * @param context 
	 * @param username
	 * @param password
	 */
	public void login( Context context, String username, String password )
	{
		mUsername = username;
		NetworkHandler.checkAndParseBlackFishLogin( mLoginAddress, "username=" + encodeParam( username ) + "&password=" + encodeParam( password ) + "&owner_uid=" + mOwnerUID + "&format=JSON" , this);
	}

	/**
	 * URL-encodes a query parameter value
	 * @param value String value
	 * @return String encoded value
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

	/* (non-Javadoc)
	 * @see com.cytetor.network.OnNetworkResponseListener#onStringResponse(java.lang.String, int)
	 */
	@Override
	public void onStringResponse(String response, int reqCode)
			throws Exception {
		if (response == null || response.length() < 1 || response.contains("<!DOCTYPE html>")) //error 
		{
			mListener.onLoginFailure( "Error" );
		}
		else if (response.indexOf("\"authenticated\":false") != -1) 
		{
			JSONObject cred = new JSONObject( response );
			mListener.onLoginFailure( cred.optString( "message" ) );
		}
		else
		{
			JSONObject cred = new JSONObject( response );
			cred = cred.optJSONObject("response").optJSONObject("data");
			String user_token = cred.optString("user_token");
			String primary = cred.optString("primary");
			CytetorUser user = new CytetorUser( user_token, primary, response );					
			mListener.onLoginSuccess( user );
		}
	}

	/* (non-Javadoc)
	 * @see com.cytetor.network.OnNetworkResponseListener#onJSONResponse(org.json.JSONObject, int)
	 */
	@Override
	public void onJSONResponse(JSONObject response, int reqCode)
			throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.cytetor.network.OnNetworkResponseListener#onFileResponse(java.io.File, int)
	 */
	@Override
	public void onFileResponse(File response, int reqCode) throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.cytetor.network.OnNetworkResponseListener#onNetworkError(int, java.lang.Exception)
	 */
	@Override
	public void onNetworkError(int errorCode, Exception e) {
		mListener.onLoginFailure( "" + errorCode );
	}
}
