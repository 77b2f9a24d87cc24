/*
 * Fetches the details of one program airing from a REST endpoint and converts them into a
 * HydraChannel for the live TV data layer. execute builds the URL from a configured root, the
 * session region, and the program's channel ID, ID and start time. It runs the GET inherited from
 * BaseRequester and the Gson mapping on an io thread, then delivers the outcome on the main
 * thread. Success and failure both reach the registered LiveTVDataManagerUpdateListener through
 * onTaskUpdate with code 0, carried in the Message's obj.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.livetv.LiveTVDataManagerUpdateListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.live.ProgramDetails;
import com.jalrotor.tve.connectivity.live.ProgramDetailsConverter;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

public class GetTVListingProgramCmd extends BaseRequester{

    private static final String TAG = GetTVListingProgramCmd.class.getSimpleName();

    private LiveTVDataManagerUpdateListener liveTVDataManagerUpdateListener;
    private String url;
    private boolean isRunning;
    /**
     * Set only by the Program constructor; execute reads its channel ID, ID and start time, so the
     * command has to be built with a Program before it runs.
     */
    private Program program;


    public GetTVListingProgramCmd(String url){
        this.url = url;
    }

    public GetTVListingProgramCmd(Program program) {
        this.program = program;
    }

    public void execute(){
        // The program start time is in milliseconds and is sent in whole seconds, so 90,500 ms
        // becomes the path segment 90 after integer division.
        Single.fromCallable(new Callable<HydraChannel>() {
            @Override
            public HydraChannel call() throws Exception {
                // .../live/{regionId}/channel/{channelId}/program/{fiosId}/{startTimeInSeconds}
                HttpUrl httpUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("live")
                        .addPathSegment(Session.getAccount().getActivation().getRegionId())
                        .addPathSegment("channel")
                        .addPathSegment(program.getChannelId())
                        .addPathSegment("program")
                        .addPathSegment(program.getFiosId())
                        .addPathSegment(String.valueOf(program.getStartTime() / 1000L))
                        .build();
                    // Uses the inherited BaseRequester GET; an exception thrown here, in the Gson
                    // mapping or in the conversion ends the Single with an error, which reaches
                    // onError below instead of onSuccess.
                    String response = get(httpUrl);
                    return ProgramDetailsConverter.convertToHydraChannel(new Gson().fromJson(response, ProgramDetails.class));
            }
        }).subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<HydraChannel>() {
            @Override
            public void onSuccess(HydraChannel hydraChannel) {
                Message message = new Message();
                // The error path also leaves arg1 at the Message default of 0, so listeners tell
                // the two outcomes apart by the type of obj, not by arg1 or the code.
                message.arg1 = 0;
                message.obj = hydraChannel;
                // With no listener registered, the result is dropped; the listener is read at
                // delivery time, so one set after execute but before completion still receives it.
                if (getLiveTVDataManagerUpdateListener() != null) {
                    getLiveTVDataManagerUpdateListener().onTaskUpdate(0, message);
                }
            }

            // The error goes to the listener in obj, so a caller waiting on onTaskUpdate hears of
            // the failure.
            @Override
            public void onError(Throwable e) {
                Message message = new Message();
                message.obj = e;
                MsvLog.e("FiOS", e);
                if (getLiveTVDataManagerUpdateListener() != null) {
                    getLiveTVDataManagerUpdateListener().onTaskUpdate(0, message);
                }
            }
        });
    }

    public LiveTVDataManagerUpdateListener getLiveTVDataManagerUpdateListener() {
        return liveTVDataManagerUpdateListener;
    }

    public void setLiveTVDataManagerUpdateListener(LiveTVDataManagerUpdateListener liveTVDataManagerUpdateListener) {
        this.liveTVDataManagerUpdateListener = liveTVDataManagerUpdateListener;
    }
}
