package com.cytetor.core.login;

/**
 *
 * Listener interface used to notify success and failure.
 */
public interface ICytetorLoginListener
{
	/**
	 * Login was successful, passes back CytetorUser 
	 * @param user ICytetorUser logged in user
	 */
	public void onLoginSuccess( ICytetorUser user );
	
	/**
	 * Login failed, passes back an error message
	 * @param message String login error message
	 */
	public void onLoginFailure( String message );
}
