package com.cytetor.core.settopbox;

/**
 *
 * Listener interface used to notify success and failure.
 */
public interface ISetTopBoxListener 
{
	/**
	 * The request has been handled by the set top box
	 * @param response Response object in response to the command
	 */
	public void onSuccess( Object response );
	
	/**
	 * The request failed
	 * @param message Error message 
	 */
	public void onError( String message );
	
}
