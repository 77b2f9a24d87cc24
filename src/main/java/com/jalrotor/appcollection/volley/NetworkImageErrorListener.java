package com.jalrotor.appcollection.volley;

/**
 * This interface is to interact with a NetworkImageView to notify the success
 * or failures for an image load request.
 */
public interface NetworkImageErrorListener {

	/**
	 * Called when there is a fialure in image load
	 */
	public void onError();
	
	/**
	 * Called when there is a success in image load
	 */
	public void onSucess();

}
