/*
 * Response listener variant that also accepts an already-parsed GenericResponse on success.
 */
package com.jalrotor.appcollection.command;

import com.jalrotor.appcollection.data.GenericResponse;

public interface GenericResponseListener extends ResponseListener {

	public abstract void onSuccess(GenericResponse gResponse);

}
