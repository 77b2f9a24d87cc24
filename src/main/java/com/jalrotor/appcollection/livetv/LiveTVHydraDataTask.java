/*
 * Fetches the live watch listing over HTTP and delivers it to a LiveTVDataManagerUpdateListener.
 * execute builds the URL from a resource root, the account's region and the WatchNowParam given to
 * setParams, runs the request on the IO scheduler, parses it with Gson, converts it, and on the
 * main thread indexes each channel's programs before reporting a Message tagged with the slot
 * number. getSubscribedSingle and getUnSubscribedSingle build the same request but hand back the
 * parsed WatchNow as a Single for the caller to subscribe to. addParams and addFilters turn the
 * parameters into the query string used by both paths.
 */
package com.jalrotor.appcollection.livetv;

import android.annotation.SuppressLint;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.live.WatchNow;
import com.jalrotor.tve.connectivity.live.WatchNowConverter;
import com.jalrotor.tve.connectivity.live.WatchNowParam;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

/**
 * A class that fetches live TV data wraps utility methods to make rest calls.
 */
public class LiveTVHydraDataTask extends BaseRequester {
    /**
     * Must be set through setParams before execute or before either Single is subscribed, because
     * URL building reads it on the worker thread and the success path reads it again.
     */
    private WatchNowParam params;

    private static final String TAG = LiveTVHydraDataTask.class.getSimpleName();

    private LiveTVDataManagerUpdateListener liveTVDataManagerUpdateListener;

    /**
     * Copied onto the result wrapper in onSuccess.
     */
    private String mSlotKey;
    /**
     * Passed back as onTaskUpdate's first argument so the listener can tell which slot a Message
     * belongs to.
     */
    private int mSlotNum;
    /**
     * Set true by execute and getSingle; only execute's onSuccess and onError set it back to
     * false.
     */
    private boolean isRunning;

    public LiveTVHydraDataTask(String slotKey, int slotNum) {
        this.mSlotKey = slotKey;
        this.mSlotNum = slotNum;
    }

    /**
     * The Disposable returned by subscribeWith is dropped, so a started request cannot be disposed
     * from this class.
     */
    @SuppressLint("CheckResult")
    public void execute() {
        isRunning = true;

        // The callable runs on Schedulers.io() and both observer callbacks run on the Android main
        // thread, so the listener is always called on the main thread.
        Single.fromCallable(new Callable<LiveTVDataWrapper>() {
            @Override
            public LiveTVDataWrapper call() throws Exception {
                // Resulting path is root/live/regionId/watch, with /subscribed appended when the
                // params ask for subscribed channels.
                HttpUrl.Builder builder =
                        HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1)).newBuilder();

                builder
                        .addPathSegment("live")
                        .addPathSegment(Session.getAccount().getActivation().getRegionId())
                        .addPathSegment("watch");

                if (getParams().getSubscribed()) {
                    builder.addPathSegment("subscribed");
                }

                addParams(builder);

                HttpUrl url = builder.build();

                //noinspection ConstantConditions,deprecation
                String json = get(url);

                MsvLog.v(TAG, "json: " + json);

                // Any exception from get, Gson or WatchNowConverter fails the Single and ends in
                // onError below.
                WatchNow watchNow = new Gson().fromJson(json, WatchNow.class);
                return WatchNowConverter.convert(watchNow);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LiveTVDataWrapper>() {
                    @Override
                    public void onSuccess(LiveTVDataWrapper tvDataWrapper) {
                        Message message = new Message();

                        // Keyed by start time, so each map iterates in ascending start order; two
                        // programs with the same start time keep only the later one in list order.
                        // Channels with a null or empty program list still get an empty map, never
                        // null.
                        for (HydraChannel hydraChannel : tvDataWrapper.getChannelList()) {
                            // create map for performance
                            ConcurrentSkipListMap<Long, HydraProgram> programsMap = new ConcurrentSkipListMap<>();
                            List<HydraProgram> programs = hydraChannel.getPrograms();
                            if (programs != null && !programs.isEmpty()) {
                                // set first program as the card program
                                hydraChannel.setProgram(programs.get(0));
                                for (HydraProgram program : programs) {
                                    programsMap.put(program.getStartTime(), program);
                                }
                            }
                            hydraChannel.setProgramsMap(programsMap);
                        }

                        // Context is read from params now, on the main thread, so changing params
                        // between execute and this callback changes what gets recorded.
                        tvDataWrapper.setSlotKey(mSlotKey);
                        tvDataWrapper.setChOnly(getParams().getCharOnly());
                        tvDataWrapper.setPageNumber(getParams().getPage());


                        // arg1 0 marks success with the wrapper in obj; onError uses 598 with an
                        // exception in obj.
                        message.arg1 = 0;
                        message.obj = tvDataWrapper;
                        isRunning = false;
                        // With no listener set the result is dropped, though isRunning has already
                        // been cleared.
                        if (liveTVDataManagerUpdateListener != null) {
                            liveTVDataManagerUpdateListener.onTaskUpdate(mSlotNum, message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRunning = false;
                        MsvLog.e(TAG, e);

                        Message message = new Message();
                        // Every failure, network or parsing, is reported as 598 with a
                        // PARSING_ERROR exception; the original Throwable is only logged.
                        message.arg1 = 598;
                        message.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);

                        if (liveTVDataManagerUpdateListener != null) {
                            liveTVDataManagerUpdateListener.onTaskUpdate(mSlotNum, message);
                        }
                    }
                });
    }

    // cancel is not supported yet
    public void cancel(boolean mayInterruptIfRunning) {
    }

    public Single<WatchNow> getSubscribedSingle() {
        return getSingle(true);
    }

    public Single<WatchNow> getUnSubscribedSingle() {
        return getSingle(false);
    }

    /**
     * Returns a cold Single: nothing is requested until subscription, and without subscribeOn here
     * the work runs on whatever thread or scheduler the subscriber chooses.
     */
    private Single<WatchNow> getSingle(final boolean subscribed) {
        isRunning = true;

        return Single.fromCallable(new Callable<WatchNow>() {
            @Override
            public WatchNow call() throws Exception {
                HttpUrl.Builder builder =
                        HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1)).newBuilder();

                builder
                        .addPathSegment("live")
                        .addPathSegment(Session.getAccount().getActivation().getRegionId())
                        .addPathSegment("watch");

                if (subscribed) {
                    builder.addPathSegment("subscribed");
                }

                addParams(builder);

                HttpUrl url = builder.build();

                //noinspection ConstantConditions,deprecation
                String json = get(url);
                MsvLog.v(TAG, "json: " + json);

                // Unlike execute, this returns the raw WatchNow without conversion, program
                // indexing or slot stamping.
                return new Gson().fromJson(json, WatchNow.class);
            }
        });
    }

    private void addParams(HttpUrl.Builder builder) {
        // Page is clamped to at least 1: a page of 0 or -3 sends page=1, a page of 4 sends page=4.
        builder.addQueryParameter("page", getParams().getPage() < 1 ? "1" : String.valueOf(getParams().getPage()));

        // Schedule data is requested for every chOnly value except 'T'.
        if ('T' != getParams().getCharOnly()) {
            builder.addQueryParameter("withSchedule", "true");
        }

        // Limit is always sent, even when it is 0.
        builder.addQueryParameter("limit", String.valueOf(getParams().getLimit()));

        // Both timestamps are optional: a value of 0 or below leaves the parameter out entirely.
        if (getParams().getStartTimestamp() > 0) {
            builder.addQueryParameter("startTimestamp", String.valueOf(getParams().getStartTimestamp()));
        }

        if (getParams().getEndTimestamp() > 0) {
            builder.addQueryParameter("endTimestamp", String.valueOf(getParams().getEndTimestamp()));
        }

        addFilters(builder);
    }

    private void addFilters(HttpUrl.Builder builder) {
        if (getParams().getFilters() == null) {
            // no filters, don't change url
            return;
        }

        WatchNowParam.Filter filters = getParams().getFilters();
        List<String> list = new ArrayList<>();

        list.add("status:" + filters.getStatus());
        // Device location comes from the session's in-home flag, not from the Filter: in home
        // gives IH, otherwise OH.
        list.add("deviceLocation:" + (Session.getAccount().getActivation().isDeviceInHome() ? "IH" : "OH"));
        list.add("category:" + filters.getCategory());
        list.add("sort:" + filters.getSort());

        // Channel list is added only when it is non-blank, so null, empty or whitespace-only
        // values are skipped.
        if (!StringUtils.isEmpty(StringUtils.trimToEmpty(filters.getChannelNumberList()))) {
            list.add("channelList:" + filters.getChannelNumberList());
        }

        // Sent as one parameter such as filters=status:S|deviceLocation:IH|category:C|sort:X, with
        // the channelList entry last when present.
        builder.addQueryParameter("filters", StringUtils.join(list, "|"));
    }

    private void logHydraProgramFetchFailed(char mChOnly, Message message) {
        if (!(message.arg1 == 0 || mChOnly == 'T')) {
            FiOSServiceException exception = message.obj instanceof FiOSServiceException ?
                    (FiOSServiceException) message.obj : null;
            HydraAnalytics.getInstance().logProgramListFetchFailed(exception);
        }
    }

    public LiveTVDataManagerUpdateListener getLiveTVDataManagerUpdateListener() {
        return liveTVDataManagerUpdateListener;
    }

    public void setLiveTVDataManagerUpdateListener(LiveTVDataManagerUpdateListener liveTVDataManagerUpdateListener) {
        this.liveTVDataManagerUpdateListener = liveTVDataManagerUpdateListener;
    }

    public String getSlotKey() {
        return mSlotKey;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public WatchNowParam getParams() {
        return params;
    }

    public void setParams(WatchNowParam params) {
        this.params = params;
    }
}
