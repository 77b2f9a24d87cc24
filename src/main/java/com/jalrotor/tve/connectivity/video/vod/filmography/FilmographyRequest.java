/*
 * Fetches a person's filmography over HTTP with Volley and hands either the decoded Filmography or
 * the error to a ValueResultListener. getHttpUrl builds the address, the anonymous JsonRequest
 * decodes the body with Gson, and the two listeners pass on the outcome.
 */
package com.jalrotor.tve.connectivity.video.vod.filmography;

import android.content.Context;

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

public class FilmographyRequest {
    public static final String TAG = "FilmographyRequest";

    public static void getFilmography(Context ctx, String ftrAssetID, final ValueResultListener<Filmography> results) {
        HttpUrl url = getHttpUrl(ctx, ftrAssetID);
        final String urlStr = url.url().toString();
        // Sends a GET with an empty body. The request is queued and runs asynchronously, so this
        // method returns before results receives anything.
        VolleyQueue.addRequest(new JsonRequest<Filmography>(
                Request.Method.GET,
                urlStr,
                "",
                new Response.Listener<Filmography>() {
                    @Override
                    public void onResponse(Filmography response) {
                        results.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MsvLog.e(TAG, error);
                        results.setError(error);
                    }
                }
        ) {
            @Override
            protected Response<Filmography> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The bytes are decoded with the charset named in the response headers. The
                    // cache headers are attached so Volley can cache the parsed result.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new Gson().fromJson(json, Filmography.class), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset and malformed JSON both become a ParseError, which Volley
                    // delivers to the error listener, so results.setError is called instead of
                    // onSuccess.
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }
        });
    }

    private static HttpUrl getHttpUrl(Context ctx, String ftrAssetID) {
        // The address is the root resource, then the people segment, then the asset id.
        // addPathSegment percent-encodes each segment, so a slash inside ftrAssetID stays within
        // that one segment.
        HttpUrl.Builder builder = HttpUrl.parse(ctx.getString(R.string.url_cerebro_root)).newBuilder();

            builder.addPathSegment(ctx.getString(R.string.url_path_people));

        builder.addPathSegment(ftrAssetID);

        return builder.build();
    }

}
