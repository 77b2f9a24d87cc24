package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

/**
 * Reply to the box's provisioning check: the token the client provisions itself with.
 */
public class InitProvisioningData extends ResponseData {
	private String Token;

	public String getToken() {
		return Token;
	}
}
