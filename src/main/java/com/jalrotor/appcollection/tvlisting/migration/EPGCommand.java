/*
 * Request command for guide data: fluent setters store each listing parameter and mirror several
 * of them into a TVListingFetcher.Params object, which execute sends along with the account's
 * region id. With channelOnly set it asks TVListingFetcher for channels only, otherwise for
 * schedules. The work runs on the IO scheduler, and the result lands in the wrapper field on the
 * main thread before the Command listener is notified. On failure a fresh wrapper with status code
 * "1" and the error message is stored instead, so getWrapper is set after either outcome.
 */
package com.jalrotor.appcollection.tvlisting.migration;

import android.content.res.Resources;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGView;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.epg.TVListingFetcher;
import com.jalrotor.tve.global.session.Session;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class EPGCommand extends Command {
  private static final String TAG = EPGCommand.class.getSimpleName();
  /**
   * Shared GMT zone, so start times are read as UTC whatever the device zone.
   */
  protected static TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");
  /**
   * Only channelOnly, startDateTime, startChannel, view, sort and channelList reach these request
   * params; the other setters only keep their values on this command.
   */
  private final TVListingFetcher.Params params = new TVListingFetcher.Params();
  private String regionId;
  private String startDateTime;
  private int duration;
  private String deviceId;
  private String deviceType;
  private int channelCount;
  private String view;
  private String sort;
  private int startChannel;
  private int startIndex;
  private String location;
  private int appVersion;
  private String status;
  private int pageNumber;
  private String channelList;
  private boolean channelOnly;
  private String mTransactionID;
  private EPGWrapper wrapper;
  /**
   * Per-instance formatter for the yyyyMMddHHmmss pattern; the constructor sets its zone to GMT.
   */
  private SimpleDateFormat dateFormatter = new SimpleDateFormat(Constants.DATE_FORMATTER,
      Locale.US);
  private String url;

  public EPGCommand() {
    dateFormatter.setTimeZone(timeZoneGMT);
  }

  public boolean isChannelOnly() {
    return channelOnly;
  }

  public EPGCommand setChannelOnly(boolean channelOnly) {
    this.channelOnly = channelOnly;
    params.channelOnly = channelOnly;
    return this;
  }

  public String getRegionId() {
    return regionId;
  }

  public EPGCommand setRegionId(String regionId) {
    this.regionId = regionId;
    return this;
  }

  public String getStartDateTime() {
    return startDateTime;
  }

  public EPGCommand setStartDateTime(String startDateTime) {
    this.startDateTime = startDateTime;
    // Cleared first so a string that fails to parse leaves no timestamp from an earlier call.
    params.startTimestamp = null;
    try {
      Date date = dateFormatter.parse(startDateTime);
      // Converted from epoch milliseconds to whole seconds, e.g. 90,500 ms becomes "90".
      params.startTimestamp = String.valueOf(date.getTime() / 1000);
    } catch (ParseException ignored) {

    }
    return this;
  }

  public int getDuration() {
    return duration;
  }

  public EPGCommand setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  public EPGCommand setTransactionID(String transactionID) {
    this.mTransactionID = transactionID;
    return this;
  }

  public int getChannelCount() {
    return channelCount;
  }

  public EPGCommand setChannelCount(int channelCount) {
    this.channelCount = channelCount;
    return this;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public EPGCommand setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public EPGCommand setDeviceType(String deviceType) {
    this.deviceType = deviceType;
    return this;
  }

  public int getAppVersion() {
    return appVersion;
  }

  public EPGCommand setAppVersion(int appVersion) {
    this.appVersion = appVersion;
    return this;
  }

  public String getLocation() {
    return location;
  }

  public EPGCommand setLocation(String location) {
    this.location = location;
    return this;
  }

  public int getStartChannel() {
    return startChannel;
  }

  public EPGCommand setStartChannel(int startChannel) {
    this.startChannel = startChannel;
    params.offset = startChannel;
    return this;
  }

  public String getView() {
    return view;
  }

  public EPGCommand setView(String view) {
    this.view = view;
    params.view = view;

    try {
      // A case-insensitive match with the HD view name switches HD on; any other view leaves hd
      // and quality as they were.
      if (StringUtils.equalsIgnoreCase(view, EPGView.View.HD.getName())) {
        params.hd = true;
        params.quality = "HD";
      }
    } catch (Exception e) {
      MsvLog.e(TAG, e);
    }

    return this;
  }

  public String getSort() {
    return sort;
  }

  public EPGCommand setSort(String sort) {
    this.sort = sort;
    params.sortField = sort;
    return this;
  }

  public String getStatus() {
    return status;
  }

  public EPGCommand setStatus(String status) {
    this.status = status;
    return this;
  }

  public int getPageNumber() {
    return pageNumber;
  }

  public EPGCommand setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
    return this;
  }

  public String getChannelList() {
    return channelList;
  }

  public EPGCommand setChannelList(String channelList) {
    this.channelList = channelList;
    // A null or empty list leaves any earlier params.channelList in place.
    if (!StringUtils.isEmpty(this.channelList)) {
      // Splits on the pipe, e.g. "101|102||205" gives 101, 102 and 205, since StringUtils.split
      // merges adjacent separators.
      params.channelList = StringUtils.split(this.channelList, Constants.SEPARATOR);
    }

    return this;
  }

  public EPGWrapper getWrapper() {
    return wrapper;
  }

  public String getUrl() {
    Resources resources = FiosTVApplication.getInstance().getResources();
    // Read from a string resource on each call, which needs the application instance to exist.
    return resources.getString(R.string.url_cerebro_root_v1);
  }

  @Override
  public void execute() {
    Single<EPGWrapper> schedulesSingle;
    // The region comes from the active session, not from the regionId setter.
    String regionId = Session.getAccount().getActivation().getRegionId();
    if (channelOnly) {
      schedulesSingle = TVListingFetcher.getEpgChannels(regionId, params);
    } else {
      schedulesSingle = TVListingFetcher.getEpgSchedules(regionId, params);
    }

    schedulesSingle.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<EPGWrapper>() {
              @Override
              public void onSuccess(EPGWrapper epgWrapper) {
                // Stored before notifySuccess so listeners can read it through getWrapper.
                wrapper = epgWrapper;
                notifySuccess();
              }

              @Override
              public void onError(Throwable t) {
                // Failure still yields a wrapper, with status code "1" and the throwable's message
                // as reason, so callers can read a status after an error.
                wrapper = new EPGWrapper();
                wrapper.setStatusReason(t.getMessage());
                wrapper.setStatusCode("1");
                MsvLog.e(TAG, t);
                notifyError(t);
              }
            }
        );
  }

  @Override
  public void setListener(CommandListener listener) {
    super.setListener(listener);
  }
}
