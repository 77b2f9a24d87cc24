/*
 * Submits Volley requests to one static queue that is created when the class first loads, so the
 * application context must exist by then. Every request gets a 60-second initial timeout with
 * Volley's default retry count and backoff.
 */
package com.jalrotor.tve.connectivity;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrotor.appcollection.FiosTVApplication;

public class VolleyQueue {

	private static RequestQueue volleyRequestQueue = Volley.newRequestQueue(FiosTVApplication.getAppContext());
	
	public static <T> void addRequest(Request<T> request, String tag) {
		// A null or empty tag leaves the request untagged, so cancelling by tag will not reach it.
		if(! TextUtils.isEmpty(tag)) {
			request.setTag(tag);
		}
		addRequest(request);
	}

	public static <T> void addRequest(Request<T> request) {
		// Use a longer timeout so that slow requests do not time out
		request.setRetryPolicy(new DefaultRetryPolicy(60*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Make the request
		volleyRequestQueue.add(request);
	}
}
