/*
 * Builds the XML body of a feedback post. The device maker and model are put in front of the
 * feedback text, and each user field is HTML-escaped.
 */
package com.pelvatix.wifios.kave.http;

import android.os.Build;
import android.text.TextUtils;

public class HttpRequest {
	public String requestData = "";
	/**
	 * Holds the request last built by createHttpRequest and is overwritten on every call.
	 */
	public static HttpRequest httpRequest;
	public HttpRequest(String name, String email, String feedback) {
		String comment = "MobileRemote :: " + Build.MANUFACTURER + " "
				+ Build.MODEL + " ::" + feedback;
		requestData = "<?xml version=\"1.0\"?><brewPage><opname>saveFeedback</opname><app>3</app><name>"
				+ escapeXml(name)
				+ "</name><email>"
				+ escapeXml(email)
				+ "</email><comment>"
				+ escapeXml(comment) + "</comment></brewPage>";

	}
	public static HttpRequest createHttpRequest(String name, String email, String feedback){
		httpRequest = new HttpRequest(name,email,feedback);
		return httpRequest;
	}

	// Escapes XML special characters; null stays null.
	private static String escapeXml(String value) {
		// A null name or email therefore ends up as the literal text null in the concatenated XML.
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
