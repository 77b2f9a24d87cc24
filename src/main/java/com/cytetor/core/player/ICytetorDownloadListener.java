/*
 * Declares the callbacks a download component uses to report the life cycle of a content item:
 * started, progress, paused, complete, removed and errors. Implementers receive the affected
 * ICytetorContentItem on each item event. Errors instead carry only a message and a code, without
 * the item.
 */
package com.cytetor.core.player;

import com.cytetor.core.data.ICytetorContentItem;

/**
 * The progress value's range is not fixed by this interface, so implementers should not assume a
 * percentage.
 */
public interface ICytetorDownloadListener {
	
	/**
	 * Callback for when a download has started
	 * @param item Cytetor download item
	 */
	public void onDownloadStarted( ICytetorContentItem item );
	
	/**
	 * Callback for when a download has ended
	 * @param item Cytetor download item
	 */
	public void onDownloadComplete( ICytetorContentItem item );
	
	/**
	 * Callback for when a download has been paused
	 * @param item Cytetor download item
	 */
	public void onDownloadPaused( ICytetorContentItem item );
	
	/**
	 * Callback for when a download has been removed 
	 * @param item Cytetor download item
	 */
	public void onDownloadRemoved( ICytetorContentItem item );
	
	/**
	 * Callback for when an error occurs
	 * @param message  Error message
	 * @param code Error code
	 */
	public void onError( String message, int code );
	
	/**
	 * Callback for download progress updates 
	 * @param item The item that is being updated
	 * @param progress The progress that has been completed
	 */
	public void onDownloadProgressUpdate( ICytetorContentItem item, int progress );
	
	
}
