/*
 * Loads the upcoming airings of one program, optionally narrowed to a series, and keeps the result
 * for the listener to read through getMoreShowTimes. execute builds the request URL from a
 * string-resource root, the session's region id and the program id. It then fetches and converts
 * the JSON on the RxJava io scheduler, and stores the result and notifies success on the main
 * thread. The responseListener field is a second path: it takes a raw JSON body, pulls out the
 * FutureAiringInfo object and hands it to ParseJsonTask, whose callbacks land in onParseSuccess or
 * onParseError.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.MoreShowTimes;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.live.FutureAiring;
import com.jalrotor.tve.connectivity.live.FutureAiringConverter;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMoreShowTimesListCmd extends Command implements JSONParsingListener {

    /**
     * Used as a path segment of the request URL; seriesId is optional and only added when
     * non-empty.
     */
    private String fiosId;
    private String seriesId;
    private FiosUserProfile fiosUserProfile;

    /**
     * Null until one of the success paths stores a result, so read it only after notifySuccess.
     */
    private MoreShowTimes moreShowTimes;

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String jsonResponse) {
            try {

                JSONObject json = new JSONObject(jsonResponse);
                // Only the FutureAiringInfo sub-object is passed on, so MoreShowTimes is parsed
                // from that object rather than from the whole response; getJSONObject throws
                // JSONException if the key is missing or not an object.
                JSONObject jsonobj = json.getJSONObject("FutureAiringInfo");

                ParseJsonTask task = new ParseJsonTask(MoreShowTimes.class,
                        GetMoreShowTimesListCmd.this);
                // This command is the parse listener, so the parsed object arrives in
                // onParseSuccess and a parse failure arrives in onParseError.
                task.execute(jsonobj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            notifyError(e);
        }
    };

    public GetMoreShowTimesListCmd(String fiosId, String seriesId, CommandListener listener) {
        super(listener);
        this.fiosId = fiosId;
        this.seriesId = seriesId;
        // Keeps the profile reference current at construction; a later reassignment of the static
        // field is not seen here.
        this.fiosUserProfile = FiosTVApplication.userProfile;
    }

    /**
     * Fetches the future airings of the program, optionally restricted to a series.
     */
    @Override
    public void execute() {

        // The callable blocks on network I/O, so it runs on the io scheduler. Any exception it
        // throws, such as a null root from HttpUrl.parse, a request failure or a Gson error, is
        // delivered to onError on the main thread.
        Single.fromCallable(new Callable<MoreShowTimes>() {
            @Override
            public MoreShowTimes call() throws Exception {

                // Example result: root + /live/{regionId}/program/{fiosId}/futureAiring;
                // addPathSegment percent-encodes each segment, so a slash inside fiosId does not
                // add a level.
                HttpUrl.Builder futureSchedulesApiBuilder =
                        HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1)).newBuilder()
                                .addPathSegment("live")
                                .addPathSegment(Session.getAccount().getActivation().getRegionId())
                                .addPathSegment("program")
                                .addPathSegment(fiosId)
                                .addPathSegment("futureAiring");

                // StringUtils.isEmpty treats both null and "" as empty. For example, seriesId
                // "123" appends ?seriesId=123, while null leaves the query out.
                if(!StringUtils.isEmpty(seriesId)) {
                    futureSchedulesApiBuilder.addQueryParameter("seriesId", seriesId);
                }

                HttpUrl futureSchedulesApiUrl = futureSchedulesApiBuilder.build();

                BaseRequester requester = new BaseRequester();
                String futureSchedulesJson = requester.get(futureSchedulesApiUrl);
                FutureAiring futureAiring = new Gson().fromJson(futureSchedulesJson, FutureAiring.class);
                return FutureAiringConverter.convert(futureAiring);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MoreShowTimes>() {
                    @Override
                    public void onSuccess(MoreShowTimes result) {
                        // The result is stored before notifySuccess so the listener can read it
                        // through getMoreShowTimes inside its success callback.
                        setMoreShowTimes(result);
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

    @Override
    public void onParseSuccess(Object object) {
        moreShowTimes = (MoreShowTimes) object;
        notifySuccess();
    }

    @Override
    public void onParseError(Object object, FiOSServiceException exception) {
        notifyError(exception);
    }

    /**
     * Builds form parameters in a LinkedHashMap so they keep insertion order; the region comes
     * from the profile captured in the constructor.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment environment) {
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<>();
        nameValuePairs.put("FiOSID", fiosId);
        nameValuePairs.put("DeviceId", CommonUtils.getDeviceID(context));
        nameValuePairs.put("DeviceTypeId", environment.getHydraDeviceTypeVal());

        // The literal text "null" (any case) is treated like an empty id, so seriesId "NULL"
        // yields SeriesID "" rather than the string itself.
        if (!TextUtils.isEmpty(seriesId) && !seriesId.equalsIgnoreCase("null")) {
            nameValuePairs.put("SeriesID", seriesId);
        } else {
            nameValuePairs.put("SeriesID", "");
        }

        nameValuePairs.put("RegionID", fiosUserProfile.getRegionId());

        return nameValuePairs;
    }

    public MoreShowTimes getMoreShowTimes() {
        return moreShowTimes;
    }

    public void setMoreShowTimes(MoreShowTimes moreShowTimes) {
        this.moreShowTimes = moreShowTimes;
    }
}
