/*
 * Fetches the details of one airing, identified by channel, program id and start timestamp, for
 * the account's region. execute subscribes getSingle on an I/O thread. That Single does a blocking
 * GET, maps the JSON with Gson, and stores the converted TvListingInfo in mTvListingInfo before
 * emitting true to a CommandSingleDisposableObserver. getTvListingInfoSingle makes the same
 * request but converts the reply to a HydraChannel and leaves scheduling to the caller. A separate
 * path, responseListener, hands a "ProgramInfo" envelope to ParseJsonTask, whose success callback
 * also stores mTvListingInfo and notifies success.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.TvListingInfo;
import com.jalrotor.appcollection.data.parser.JSONParsingListener;
import com.jalrotor.appcollection.data.parser.ParseJsonTask;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.live.ProgramDetails;
import com.jalrotor.tve.connectivity.live.ProgramDetailsConverter;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.util.CommandSingleDisposableObserver;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAssetDetailForTvListing extends Command implements JSONParsingListener {
	private final String fiosId;
	private final String seriesId;
    private final String startTimestamp;
	private TvListingInfo mTvListingInfo;
	private CommandListener listener;
	private final String channelId;

	public GetAssetDetailForTvListing(String startTimestamp, String channelId, String fiosId, String seriesId, CommandListener listener) {
		super(listener);
		this.fiosId = fiosId;
		this.seriesId = seriesId;
		this.startTimestamp = startTimestamp;
		this.channelId = channelId;
	}

    @Override
    public void execute() {
        getSingle().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommandSingleDisposableObserver<Boolean>(this));
    }

    /**
     * The Single's value is only a completion flag; the real result is written to mTvListingInfo
     * as a side effect and read through getmTvListingItem.
     */
    private Single<Boolean> getSingle () {
	    return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // With a root of R, the URL becomes
                // R/live/{regionId}/channel/{channelId}/program/{fiosId}/{startTimestamp}.
                HttpUrl url = HttpUrl.parse(FiosTVApplication.getAppContext().getString(R.string.url_cerebro_root_v1)).newBuilder()
                        .addPathSegment("live")
                        .addPathSegment(Session.getAccount().getActivation().getRegionId())
                        .addPathSegment("channel")
                        .addPathSegment(channelId)
                        .addPathSegment("program")
                        .addPathSegment(fiosId)
                        .addPathSegment(startTimestamp).build();

                String response = new BaseRequester().get(url);
                ProgramDetails programDetails = new Gson().fromJson(response, ProgramDetails.class);
                // Assigned on the I/O thread before true is emitted, so the value is in place when
                // the observer runs on the main thread.
                mTvListingInfo = ProgramDetailsConverter.convertToTvListingInfo(programDetails);
                return true;
            }
        });
    }

    /**
     * Returned without schedulers, so the subscriber picks the thread; fromCallable repeats the
     * request for each subscription.
     */
    public Single<HydraChannel> getTvListingInfoSingle () {
        return Single.fromCallable(new Callable<HydraChannel>() {

            @Override
            public HydraChannel call() throws Exception {
                HttpUrl url = HttpUrl.parse(FiosTVApplication.getAppContext().getString(R.string.url_cerebro_root_v1)).newBuilder()
                        .addPathSegment("live")
                        .addPathSegment(Session.getAccount().getActivation().getRegionId())
                        .addPathSegment("channel")
                        .addPathSegment(channelId)
                        .addPathSegment("program")
                        .addPathSegment(fiosId)
                        .addPathSegment(startTimestamp).build();

                String response = new BaseRequester().get(url);

                ProgramDetails programDetails = new Gson().fromJson(response, ProgramDetails.class);
                // Converts the same response model as getSingle, but into a HydraChannel instead
                // of a TvListingInfo.
                return ProgramDetailsConverter.convertToHydraChannel(programDetails);
            }
        });
    }

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String responseString) {
            try {
                JSONObject jsonObj = new JSONObject(responseString);
                jsonObj = jsonObj.getJSONObject("ProgramInfo");
                // The result is discarded; the call only checks that "Content" exists, and if it
                // is missing it throws into notifyError. The whole ProgramInfo object is still
                // what gets parsed.
                jsonObj.getJSONObject("Content");
                new ParseJsonTask(TvListingInfo.class, GetAssetDetailForTvListing.this).execute(jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                notifyError(e);
            }
        }

        @Override
        public void onError(Exception ex) {
            notifyError(ex);
        }
    };

    /**
     * Builds request fields for the program; a null or empty seriesId is sent as "", so the
     * SeriesID key is always present.
     */
    private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment fiosEnv) {
        LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
        nameValuePairs.put("FiOSID", fiosId);
        nameValuePairs.put("DeviceId", CommonUtils.getDeviceID(context));
        nameValuePairs.put("DeviceTypeID", fiosEnv.getHydraDeviceTypeVal());
        if (!TextUtils.isEmpty(seriesId)) {
            nameValuePairs.put("SeriesID", seriesId);
        } else {
            nameValuePairs.put("SeriesID", "");
        }
        nameValuePairs.put("apiver", "1.0");
        return nameValuePairs;
    }

    public void onParseError(Object data, FiOSServiceException e) {

    }

    @Override
    public void onParseSuccess(Object data) {
        // The ParseJsonTask was created with TvListingInfo.class, so the cast matches the parsed
        // type.
        mTvListingInfo = (TvListingInfo) data;
        notifySuccess();
    }

    public TvListingInfo getmTvListingItem() {
        return mTvListingInfo;
    }

    public void setmTvListingItem(TvListingInfo mTvListingInfo) {
        this.mTvListingInfo = mTvListingInfo;
    }
}
