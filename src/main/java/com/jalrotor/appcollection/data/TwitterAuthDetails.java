/*
 * Token response that Gson maps from the token_type and access_token keys into two strings. As a
 * ResponseData, a parser can return it.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

public class TwitterAuthDetails extends ResponseData {

	@SerializedName("token_type")
	private String tokenType;
	
	@SerializedName("access_token")
    private String accessToken;

	/**
	 * Accessor names carry an m prefix that the field names lack.
	 */
	public String getmTokenType() {
		return tokenType;
	}

	public void setmTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getmAccessToken() {
		return accessToken;
	}

	public void setmAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
