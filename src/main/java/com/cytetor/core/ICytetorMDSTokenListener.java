/*
 * Callbacks delivering an MDS token with its expiration time, or an HTTP error.
 */
package com.cytetor.core;

public interface ICytetorMDSTokenListener {

	void onMdsToken(String mdsToken, long expirationTime);
	void onMdsTokenError(int httpStatus, String message);
}
