/*
 * Callbacks a LiveTVDataRefreshReceiver invokes, one per recognized request type.
 */
package com.jalrotor.appcollection.livetv;

public interface LiveTVDataRefreshListener {
	void onEPGDataRefreshReqReceived();
	void onProgRefreshReqReceived();
	void onEPGDataFetchReqReceived();
}
