/*
 * Fetches the live watch listing for the session's region and caches it per WatchNowParam.
 * getWatchNow returns one Single per params and stores each parsed WatchNow in a second table, so
 * later subscriptions skip the network until reset() clears both tables. getWatchNowHydrachannel
 * sends the same request without caching and converts the result through WatchNowConverter into
 * HydraChannels that carry per-start-time program maps. getStartTimeForWatchNowParam supplies a
 * start time aligned to the half hour, in epoch seconds.
 */
package com.jalrotor.tve.connectivity.live;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.livetv.LiveTVDataWrapper;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

public class WatchNowCache {
  private static final String TAG = WatchNowCache.class.getName();

  /**
   * Holds one Single per params, matched by the params' equals and hashCode; Hashtable rejects
   * null keys.
   */
  private static Hashtable<WatchNowParam, Single<WatchNow>> singleCache;
  /**
   * Holds parsed responses per params, filled only after a fetch and parse succeed.
   */
  private static Hashtable<WatchNowParam, WatchNow> watchNowCache;

  /**
   * The table is created on first use, and all access goes through these getters rather than the
   * fields.
   */
  private static Map<WatchNowParam, WatchNow> getWatchNowCache() {
    if (watchNowCache == null) {
      watchNowCache = new Hashtable<>();
    }
    return watchNowCache;
  }

  private static Map<WatchNowParam, Single<WatchNow>> getSingleCache() {
    if (singleCache == null) {
      singleCache = new Hashtable<>();
    }
    return singleCache;
  }

  /**
   * Clears both tables, so the next getWatchNow call builds a new Single and its subscription
   * fetches again.
   */
  public static void reset() {
    getWatchNowCache().clear();
    getSingleCache().clear();
  }

  /**
   * Returns the cached Single when one exists for equal params. Because Single.create runs its
   * body on each subscription, it is the response table that stops later subscriptions from
   * fetching again.
   */
  public static Single<WatchNow> getWatchNow(final WatchNowParam params) {
    Single<WatchNow> single = getSingleCache().get(params);
    if (single != null) {
      return single;
    }
    single = Single.create(new SingleOnSubscribe<WatchNow>() {
      @Override
      public void subscribe(SingleEmitter<WatchNow> e) throws Exception {
        try {
          // Locking the response table serialises fetches, so concurrent subscribers wait and then
          // find the stored result instead of each calling the network.
          synchronized (getWatchNowCache()) {
            WatchNow watchNow = getWatchNowCache().get(params);
            if (watchNow == null) {
              // The path is root + live/<regionId>/watch, with subscribed appended for
              // subscribed-only listings.
              HttpUrl.Builder builder = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1)).newBuilder();
              builder.addPathSegment("live")
                  .addPathSegment(Session.getAccount().getActivation().getRegionId())
                  .addPathSegment("watch");
              if(params.getSubscribed()){
                builder.addPathSegment("subscribed");
              }
              addParams(builder, params);
              HttpUrl url = builder.build();
              String response = new BaseRequester().get(url);
              MsvLog.v(TAG, "json: " + response);
              Gson gson = new Gson();
              watchNow = gson.fromJson(response, WatchNow.class);
            }

            // When parsing yields null, nothing is stored for these params.
            if (watchNow != null) {
              getWatchNowCache().put(params, watchNow);
              e.onSuccess(watchNow);
            }
            e.onSuccess(new WatchNow(new WatchNow.Metadata(), new ArrayList<Channel>()));
          }
        } catch (Exception ex) {
          MsvLog.e(TAG, ex);
          e.onError(ex);
        }
      }
    });

    getSingleCache().put(params, single);
    return single;
  }

  /**
   * Not cached: every subscription sends the request and converts the response afresh.
   */
  public static Single<List<HydraChannel>> getWatchNowHydrachannel(final WatchNowParam params) {
    return Single.fromCallable(new Callable<List<HydraChannel>>() {
      @Override
      public List<HydraChannel> call() throws Exception {
        HttpUrl.Builder builder = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1)).newBuilder();
        builder.addPathSegment("live")
            .addPathSegment(Session.getAccount().getActivation().getRegionId())
            .addPathSegment("watch");
        if(params.getSubscribed()){
          builder.addPathSegment("subscribed");
        }
        addParams(builder, params);
        HttpUrl url = builder.build();
        String response = new BaseRequester().get(url);
        MsvLog.v(TAG, "json: " + response);
        Gson gson = new Gson();
        WatchNow watchNow = gson.fromJson(response, WatchNow.class);
        LiveTVDataWrapper wrapper = WatchNowConverter.convert(watchNow);
        for (HydraChannel channel : wrapper.getChannelList()) {
          // Keyed and sorted by start time, so the map walks programs in airing order; programs
          // that share a start time keep only the last one.
          ConcurrentSkipListMap<Long, HydraProgram> programsMap = new ConcurrentSkipListMap<>();
          List<HydraProgram> programs = channel.getPrograms();
          if (programs != null && !programs.isEmpty()) {
            // The first program in response order becomes the current program; a channel with no
            // programs keeps its existing program and gets an empty map.
            HydraProgram p = programs.get(0);
            channel.setProgram(p);
           for (HydraProgram program : programs) {
              programsMap.put(program.getStartTime(), program);
            }
          }
          channel.setProgramsMap(programsMap);
        }
        return wrapper.getChannelList();
      }
    });
  }

  private static void addParams(HttpUrl.Builder builder, WatchNowParam params) {
    // Pages below 1 are sent as 1, e.g. page 0 becomes page=1.
    builder.addQueryParameter("page", params.getPage() < 1 ? "1" : String.valueOf(params.getPage()));
    // Schedule data is requested unless charOnly is 'T'.
    if ('T' != params.getCharOnly()) {
      builder.addQueryParameter("withSchedule", "true");
    }
    builder.addQueryParameter("limit", String.valueOf(params.getLimit()));
    // A zero or negative timestamp leaves that bound out of the query.
    if (params.getStartTimestamp() > 0) {
      builder.addQueryParameter("startTimestamp", String.valueOf(params.getStartTimestamp()));
    }
    if (params.getEndTimestamp() > 0) {
      builder.addQueryParameter("endTimestamp", String.valueOf(params.getEndTimestamp()));
    }
    addFilters(builder, params);
  }

  private static void addFilters(HttpUrl.Builder builder, WatchNowParam params) {
    // Without a filter object, no filters parameter is sent at all.
    WatchNowParam.Filter f = params.getFilters();
    if (f == null) {
      return;
    }
    List<String> list = new ArrayList<>();
    list.add("status:" + f.getStatus());

    String inOrOut = "OH";
    if (Session.getAccount().getActivation().isDeviceInHome()) {
      inOrOut = "IH";
    }
    // An explicit device location wins; otherwise the value is IH when the session reports the
    // device in home, else OH.
    list.add("deviceLocation:" + StringUtils.defaultIfEmpty(f.getDeviceLocation(), inOrOut));
    list.add("category:" + f.getCategory());
    list.add("sort:" + f.getSort());
    // Any non-empty quality value is sent as HD.
    if (!StringUtils.isEmpty(f.getQuality())) {
      list.add("quality:HD");
    }

    // A blank channel list is dropped; a non-blank one is sent untrimmed.
    if (!StringUtils.isEmpty(StringUtils.trimToEmpty(f.getChannelNumberList()))) {
      list.add("channelList:" + f.getChannelNumberList());
    }
    // The filters are joined with "|", e.g. status:X|deviceLocation:IH|category:Y|sort:Z.
    builder.addQueryParameter("filters", StringUtils.join(list,  "|"));
  }

  /**
   * Rounds the Calendar from CommonUtils.GetSTBTime(0) down to the half hour and returns epoch
   * seconds: 10:47:12.500 becomes 10:30:00.000, and 10:12 becomes 10:00.
   */
  public static Long getStartTimeForWatchNowParam() {
    Long startTime;
    java.util.Calendar calendar = CommonUtils.GetSTBTime(0);
    if (calendar.get(java.util.Calendar.MINUTE) > 29) {
      calendar.set(java.util.Calendar.MINUTE, 30);
    } else {
      calendar.set(java.util.Calendar.MINUTE, 0);
    }
    calendar.set(java.util.Calendar.SECOND, 0);
    calendar.set(java.util.Calendar.MILLISECOND, 0);
    startTime = calendar.getTimeInMillis() / 1000;
    return startTime;
  }
}
