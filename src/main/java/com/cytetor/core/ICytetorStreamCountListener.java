/*
 * Receives a stream session reply's action, code, message and renew delay, or a network failure;
 * the constants list expected action and message values.
 */
package com.cytetor.core;

public interface ICytetorStreamCountListener {
	
	static final String ACTION_CREATE = "create";
	static final String ACTION_RENEW = "renew";
	static final String ACTION_DESTROY = "destroy";
	
	static final String MESSAGE_OK = "ok";
	static final String MESSAGE_TERMINATE = "terminate";
	static final String MESSAGE_DESTROYED = "destroyed";

	void onStreamCountResponse(String action, String messageCode, String message, int renewMs);
	void onNetworkFailure();
}
