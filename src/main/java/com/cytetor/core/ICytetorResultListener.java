/*
 * Receives update start, success and error events, each keyed by content ID.
 */
package com.cytetor.core;

public interface ICytetorResultListener {

	abstract void onUpdateStarted(int contentId);
	abstract void onSuccess(int contentId);
	abstract void onError(int contentId, Exception exception, int httpStatus);
}
