/*
 * An immutable value object that both login managers build on success and pass to
 * ICytetorLoginListener.onLoginSuccess. It holds the access token, an optional primary id and the
 * raw server reply.
 */
package com.cytetor.core.login;

/**
 * 
 *
 * Implementation of the user interface
 */
public class CytetorUser implements ICytetorUser
{
	/**
	 * The token used to access the server
	 */
	private String mUserToken;
	
	/**
	 * In some cases, we have a primary ID for a user as well
	 */
	private String mPrimary;
	
	/**
	 * Creates a user
	 * @param userToken The private token given by the server 
	 */
	public CytetorUser( String userToken, String originalResponse )
	{
		// This constructor leaves mPrimary unset, so getPrimaryId returns null for users created
		// this way.
		mUserToken = userToken;
		mOriginalNetworkResponse = originalResponse;
	}
	
	/**
	 * The three-argument form is used when the server supplies a primary id alongside the token.
	 */
	public CytetorUser( String userToken, String primary, String originalResponse )
	{
		mUserToken = userToken;
		mPrimary = primary;
		mOriginalNetworkResponse = originalResponse;
	}	
	
	/**
	 * Response returned from network
	 */
	private String mOriginalNetworkResponse;
	
	/* (non-Javadoc)
	 * @see com.cytetor.core.login.ICytetorUser#getOriginalNetworkResponse()
	 */
	@Override
	public String getOriginalNetworkResponse() {
		return mOriginalNetworkResponse;
	}
	
	/* (non-Javadoc)
	 * @see com.cytetor.core.login.ICytetorUser#getUserToken()
	 */
	@Override
	public String getUserToken() {
		return mUserToken;
	}

	/* (non-Javadoc)
	 * @see com.cytetor.core.login.ICytetorUser#getPrimaryId()
	 */
	@Override
	public String getPrimaryId() {
		return mPrimary;
	}
}
