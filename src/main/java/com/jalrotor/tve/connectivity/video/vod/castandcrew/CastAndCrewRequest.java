/*
 * Fetches the people credited on an on-demand asset and delivers them to a ValueResultListener.
 * getCastAndCrew builds the URL from string resources: the service root, the VOD path, the assets
 * path, the asset id and the people path. It then queues a Volley GET whose parseNetworkResponse
 * turns the body into CastAndCrew with Gson. The result is routed to onSuccess, and any failure to
 * setError.
 */
package com.jalrotor.tve.connectivity.video.vod.castandcrew;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.ValueResultListener;
import com.jalrotor.tve.connectivity.VolleyQueue;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import okhttp3.HttpUrl;

public class CastAndCrewRequest {

    public static final String TAG = CastAndCrew.class.getSimpleName();

    public static void getCastAndCrew(Context context, String assetId, final ValueResultListener<CastAndCrew> results) {

        // An empty or null asset id returns at once without queuing anything, and the listener is
        // never called in that case.
        if (TextUtils.isEmpty(assetId)) return;

        HttpUrl httpUrl = getHttpUrl(context, assetId);

        String httpURL = httpUrl.url().toString();

        JsonRequest<CastAndCrew> jsonRequest = new JsonRequest<CastAndCrew>(Request.Method.GET, httpURL, "", new Response.Listener<CastAndCrew>() {
            @Override
            public void onResponse(CastAndCrew castAndCrew) {

                results.onSuccess(castAndCrew);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                MsvLog.e(TAG, error);
                // Decoding failures from parseNetworkResponse arrive here as ParseError, so
                // setError covers both network and parsing failures.
                results.setError(error);
            }
        }
        ) {
            @Override
            protected Response<CastAndCrew> parseNetworkResponse(NetworkResponse response) {

                CastAndCrew castAndCrew = null;
                try {

                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                    // Gson returns null for an empty body, and that null is then delivered to
                    // onSuccess as the result.
                    castAndCrew = new Gson().fromJson(json, CastAndCrew.class);

                    return Response.success(castAndCrew, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        VolleyQueue.addRequest(jsonRequest);
    }

    private static HttpUrl getHttpUrl(Context context, String assetId) {
        HttpUrl baseURL = HttpUrl.parse(context.getString(R.string.url_cerebro_root));
        HttpUrl.Builder builder = baseURL.newBuilder();

        builder.addPathSegment(context.getString(R.string.url_path_vod));
        builder.addPathSegment(context.getString(R.string.url_path_assets));
        // The asset id goes in as one encoded path segment, so characters such as / or ? are
        // escaped rather than changing the path.
        builder.addPathSegment(assetId);
        builder.addPathSegment(context.getString(R.string.url_path_people));

        return builder.build();
    }
}
