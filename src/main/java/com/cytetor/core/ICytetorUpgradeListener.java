/*
 * Receives the upgrade check result and its message, or a network failure.
 */
package com.cytetor.core;

import com.cytetor.core.data.UpgradeResponseType;

public interface ICytetorUpgradeListener {
	
	void onUpgradeResponse(UpgradeResponseType responseType, String message);
	void onNetworkFailure();

}
