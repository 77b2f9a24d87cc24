/*
 * Callbacks reporting Hydra authentication success or failure by status code, or an error message.
 */
package com.jalrotor.appcollection.utils.ui;

import android.os.Message;

public interface HydraAuthListsner {

	public void onHydraAuthSuccess(int statusCode);
	public void onHydraAuthFailure(int statusCode);
	public void onHydraError(Message errorMessage);

}
