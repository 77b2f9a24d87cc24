/*
 * Loads the dashboard On Now list for a row and for an "all" view, either from a stored page-1
 * copy or by combining two server calls. A caller sets page numbers and refresh flags on the
 * shared instance, then calls fetchDashBoardOnNowData or fetchDashBoardOnNowAllData. Each returns
 * the stored list while it is under a minute old and no refresh or device-status change is
 * flagged; otherwise it downloads. A download zips the mobile asset request with the WatchNow
 * channel listing and copies the DVR channel id and stream URL onto matching assets. Results go to
 * the listener's updateDataToDashBoard with arg1 101 for the row and 102 for the all list, and
 * both paths share one fetch timestamp.
 */
package com.jalrotor.appcollection.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.live.Channel;
import com.jalrotor.tve.connectivity.live.WatchNow;
import com.jalrotor.tve.connectivity.live.WatchNowCache;
import com.jalrotor.tve.connectivity.live.WatchNowParam;
import com.jalrotor.tve.connectivity.video.dashboard.AssetRequest;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAssetContainer;
import com.jalrotor.tve.global.session.Session;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Fetches and caches the dashboard On Now data
 */
public class DashBoardOnNowManager implements DashBoard {

    private static final String CARD_TYPE = "N";
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same page
     * numbers, flags, stored lists and fetch time.
     */
    private static DashBoardOnNowManager mDashBoardOnNowdDataManager;
    private DashBoardDataUpdateListener dashBoardDataUpdateListener;
    private int mPageNo;
    private int mCount = 25;
    private int mAllPageNo;
    private int mQualifierParam;
    /**
     * Page-1 row list as last downloaded, with blank channel ids already removed; it is returned
     * on a row cache hit.
     */
    private List<LinearAsset> mDashBoardWatchOnNowItemList;
    /**
     * Page-1 all list as last downloaded, unfiltered; it is returned on an all cache hit.
     */
    private List<LinearAsset> mDashBoardWatchOnNowAllItemList;
    private boolean isRefresh;
    private boolean isAllRefresh;
    /**
     * Epoch milliseconds of the last download that returned at least one asset; 0 means nothing
     * was fetched yet, which forces a download. The row and all downloads both write it, so a row
     * download also renews the freshness of the all list.
     */
    private long fetchTime = 0;
    /**
     * While true, both fetch methods bypass their stored lists and download; only
     * setDeviceStatusChanged changes it.
     */
    private boolean isDeviceStatusChanged;

    public boolean isDeviceStatusChanged() {
        return isDeviceStatusChanged;
    }

    public void setDeviceStatusChanged(boolean deviceStatusChanged) {
        isDeviceStatusChanged = deviceStatusChanged;
    }

    public void setQualifierParam(int qualifierParam) {
        this.mQualifierParam = qualifierParam;
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object
     * afterwards.
     */
    public static DashBoardOnNowManager getInstance() {
        if (mDashBoardOnNowdDataManager == null) {
            mDashBoardOnNowdDataManager = new DashBoardOnNowManager();
        }
        return mDashBoardOnNowdDataManager;
    }

    public void setDashBoardDashBoardDataUpdateListener(DashBoardDataUpdateListener dashBoardDataUpdateListener) {
        this.dashBoardDataUpdateListener = dashBoardDataUpdateListener;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * True makes the next page-1 row fetch download instead of using the stored row list.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isAllRefresh() {
        return isAllRefresh;
    }

    /**
     * True makes the next page-1 all fetch download instead of using the stored all list.
     */
    public void setAllRefresh(boolean allRefresh) {
        isAllRefresh = allRefresh;
    }

    public int getPageNumber() {
        return mPageNo;
    }

    /**
     * Only page 1 can be served from, or written to, the stored row list; any other page always
     * downloads and leaves the stored list unchanged.
     */
    public void setPageNumber(int mPageNo) {
        this.mPageNo = mPageNo;
    }

    public int getAllPageNumber() {
        return mAllPageNo;
    }

    public void setAllPageNumber(int mAllPageNo) {
        this.mAllPageNo = mAllPageNo;
    }

    /**
     * Fetch the Watch onNow data, from the cache while it is fresh, otherwise from the server
     *
     * @param context context
     * @param dashBoardDataUpdateListener dashBoard data refresh listener
     */
    public void fetchDashBoardOnNowData(Context context, DashBoardDataUpdateListener dashBoardDataUpdateListener, boolean isLandscape) {

        // cached data stays valid for one minute
        long expiryTime = getDashBoardWatchOnNowFetchTime() + 60000L;
        long currentTime = System.currentTimeMillis();

        // The outer test already requires page 1, so the inner getPageNumber() != 1 is false here
        // and the cache is used only when no refresh or device-status change is flagged, fetchTime
        // is not 0 and the minute has not passed. Example: fetched at 1,000,000 ms gives expiry
        // 1,060,000, so a call at 1,059,000 gets the stored list and one at 1,061,000 downloads.
        // Because the all download also sets fetchTime, this branch can run before any row list
        // was stored, and msg.obj is then null.
        if (getPageNumber() == 1 && ((getPageNumber() != 1) || (!isRefresh() && !isDeviceStatusChanged()))
                && (getDashBoardWatchOnNowFetchTime() != 0) && (expiryTime >= currentTime)) {
            // A cache hit calls the listener synchronously on the caller's thread; a download
            // calls it later on the main thread.
            Message msg = Message.obtain();
            msg.obj = getDashBoardOnItemsList();
            msg.arg1 = 101;
            dashBoardDataUpdateListener.updateDataToDashBoard(msg);
        } else {
            downloadContentForWatchNow(context, dashBoardDataUpdateListener, isLandscape);
        }
    }

    /**
     * Fetch the Watch onNow data, from the cache while it is fresh, otherwise from the server
     *
     * @param context context
     * @param dashBoardDataUpdateListener dashBoard data refresh listener
     */
    public void fetchDashBoardOnNowAllData(Context context, DashBoardDataUpdateListener dashBoardDataUpdateListener) {

        // cached data stays valid for one minute
        long expiryTime = getDashBoardWatchOnNowFetchTime() + 60000L;
        long currentTime = System.currentTimeMillis();

        // Same test as the row path, except that the stored all list must also be non-null. The
        // shared fetchTime may have been set by a row download alone, and this check stops a null
        // list from being returned in that case.
        if (getAllPageNumber() == 1 && ((getAllPageNumber() != 1) ||
                (!isAllRefresh() && !isDeviceStatusChanged()))
                && (getDashBoardWatchOnNowFetchTime() != 0) && (expiryTime >= currentTime)
                && (getmDashBoardWatchOnNowAllItemList() != null)) {
            Message msg = Message.obtain();
            msg.obj = getmDashBoardWatchOnNowAllItemList();
            msg.arg1 = 102;
            dashBoardDataUpdateListener.updateDataToDashBoard(msg);
        } else {
            downloadContentForAll(context, dashBoardDataUpdateListener);
        }
    }

    /**
     * Get the WatchNow details from server
     *
     * @param context context
     * @param dashBoardDataUpdateListener dashBoard data refresh listener
     */
    @SuppressLint("CheckResult")
    private void downloadContentForWatchNow(Context context, DashBoardDataUpdateListener dashBoardDataUpdateListener, boolean isLandscape) {

        // Requests the current row page; the last argument is 0 in landscape and 1 otherwise.
        Single<LinearAssetContainer> assetContainer = AssetRequest.getMobileAssets(context, Session.getActivation().getEpgRegion(), AssetRequest.RowType.OnNow, getPageNumber(), (isLandscape ? 0 : 1));

        WatchNowParam watchNow = new WatchNowParam('F', 1, 999, WatchNowCache.getStartTimeForWatchNowParam(), 0);
        // The device-location filter is added only when the session reports the device in home;
        // otherwise the listing request carries no location filter.
        if (Session.isDeviceInHome())
            watchNow.getFilters().setDeviceLocation("IH");

        Single<WatchNow> watchNowNS = WatchNowCache.getWatchNow(watchNow);

        // zip waits for both requests and runs the combiner only when both succeed; if either
        // fails, onError receives that failure.
        Single<LinearAssetContainer> zipCall = Single.zip(assetContainer, watchNowNS,
                new BiFunction<LinearAssetContainer, WatchNow, LinearAssetContainer>() {
                    @Override
                    public LinearAssetContainer apply(LinearAssetContainer linearAssetContainer, WatchNow watchNow) throws Exception {
                        //Setting the dmurl and dvrID on the matching assets
                        LinearAsset[] assets = linearAssetContainer.getAssets();
                        List<Channel> channels = watchNow.getChannels();

                        // Each asset is checked against every channel and every program of a
                        // matching channel. A channel match, comparing the asset channel id with
                        // the channel DVR id and ignoring case, copies the DVR id even if no
                        // program matches. The stream URL is set only when the program id and
                        // start also match; the program start is in seconds, so it is multiplied
                        // by 1000 to compare with the asset start in milliseconds. For example,
                        // 1,500 s matches 1,500,000 ms. No asset is removed here.
                        for (LinearAsset asset : assets) {
                            for (Channel channel : channels) {
                                if (StringUtils.equalsIgnoreCase(asset.getChannelId(), channel.getDvrChannelId())) {
                                    asset.setDvrChannelId(channel.getDvrChannelId());
                                    for (Channel.Program program : channel.getPrograms()) {
                                        if (StringUtils.equalsIgnoreCase(asset.getId(), program.getId()) && asset.getStartTime() == (program.getStartTimestamp() * 1000L)) {
                                            asset.setStreamUrl(channel.getDmurl());
                                        }
                                    }
                                }
                            }
                        }

                        return linearAssetContainer;
                    }
                });

        // The requests run on the io scheduler and the observer runs on the Android main thread,
        // so the listener is always called on the main thread.
        zipCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LinearAssetContainer>() {
                    @Override
                    public void onSuccess(LinearAssetContainer assets) {

                        Message msg = Message.obtain();
                        //Filtering out assets with null values or blank values for channel id
                        List<LinearAsset> assetList = Arrays.asList(assets.getAssets());
                        final List<LinearAsset> nonNullAssetList = new ArrayList<>();
                        // StringUtils.isEmpty is true for null and "", so those assets are
                        // dropped. A channel id made only of spaces is kept, because isEmpty does
                        // not trim.
                        for (LinearAsset asset : assetList) {
                            if (!StringUtils.isEmpty(asset.getChannelId())) {
                                nonNullAssetList.add(asset);
                            }
                        }
                        // Only page 1 replaces the stored row list; later pages are delivered to
                        // the listener without being stored.
                        if (getPageNumber() == 1) {
                            setDashBoardOnItemsList(nonNullAssetList);
                        }
                        msg.obj = nonNullAssetList;
                        // An empty result keeps the previous fetch time. With no earlier fetch
                        // (time 0), the next page-1 call therefore downloads again instead of
                        // returning the empty list just stored.
                        if (nonNullAssetList.size() > 0) {
                            Calendar instance = CommonUtils.setDashboardFetchTime();
                            setDashBoardWatchOnNowFetchTime(instance.getTimeInMillis());
                        }
                        msg.arg1 = 101;
                        dashBoardDataUpdateListener.updateDataToDashBoard(msg);
                    }

                    @Override
                    public void onError(Throwable error) {

                        // A failure uses the same arg1 as a success, and only msg.obj differs: a
                        // Throwable here instead of a List. A JSONException is replaced by a
                        // parsing-error FiOSServiceException.
                        Message msg = Message.obtain();
                        msg.obj = error;
                        if (error instanceof JSONException) {
                            msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                        }
                        msg.arg1 = 101;
                        dashBoardDataUpdateListener.updateDataToDashBoard(msg);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void downloadContentForAll(Context context, DashBoardDataUpdateListener dashBoardDataUpdateListener) {

        // The all request always passes 1 as the last argument, whatever the orientation, and uses
        // the all page number.
        Single<LinearAssetContainer> assetContainer = AssetRequest.getMobileAssets(context, Session.getActivation().getEpgRegion(), AssetRequest.RowType.OnNow, getAllPageNumber(), 1);

        WatchNowParam watchNow = new WatchNowParam('F', 1, 999, WatchNowCache.getStartTimeForWatchNowParam(), 0);
        if (Session.isDeviceInHome())
            watchNow.getFilters().setDeviceLocation("IH");

        Single<WatchNow> watchNowNS = WatchNowCache.getWatchNow(watchNow);

        Single<LinearAssetContainer> zipCall = Single.zip(assetContainer, watchNowNS,
                new BiFunction<LinearAssetContainer, WatchNow, LinearAssetContainer>() {
                    @Override
                    public LinearAssetContainer apply(LinearAssetContainer linearAssetContainer, WatchNow watchNow) throws Exception {
                        //Setting the dmurl and dvrID on the matching assets
                        LinearAsset[] assets = linearAssetContainer.getAssets();
                        List<Channel> channels = watchNow.getChannels();

                        for (LinearAsset asset : assets) {
                            for (Channel channel : channels) {
                                if (StringUtils.equalsIgnoreCase(asset.getChannelId(), channel.getDvrChannelId())) {
                                    asset.setDvrChannelId(channel.getDvrChannelId());
                                    for (Channel.Program program : channel.getPrograms()) {
                                        if (StringUtils.equalsIgnoreCase(asset.getId(), program.getId()) && asset.getStartTime() == (program.getStartTimestamp() * 1000L)) {
                                            asset.setStreamUrl(channel.getDmurl());
                                        }
                                    }
                                }
                            }
                        }

                        return linearAssetContainer;
                    }
                });

        zipCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LinearAssetContainer>() {
                    @Override
                    public void onSuccess(LinearAssetContainer assets) {

                        Message msg = Message.obtain();
                        // Unlike the row path, assets with blank channel ids are kept.
                        // Arrays.asList gives a fixed-size list backed by the container's array,
                        // and that list is both stored and sent.
                        List<LinearAsset> assetList = Arrays.asList(assets.getAssets());

                        // Only page 1 replaces the stored all list.
                        if (getAllPageNumber() == 1) {
                            setmDashBoardWatchOnNowAllItemList(assetList);
                        }
                        msg.obj = assetList;
                        // Any non-empty page, not only page 1, renews the shared fetchTime, and
                        // that also extends the freshness of the row list.
                        if (assetList.size() > 0) {
                            Calendar instance = CommonUtils.setDashboardFetchTime();
                            setDashBoardWatchOnNowFetchTime(instance.getTimeInMillis());
                        }
                        msg.arg1 = 102;
                        dashBoardDataUpdateListener.updateDataToDashBoard(msg);
                    }

                    @Override
                    public void onError(Throwable error) {

                        // Error handling matches the row path, except that arg1 is 102 so the
                        // listener can tell which path failed.
                        Message msg = Message.obtain();
                        msg.obj = error;
                        if (error instanceof JSONException) {
                            msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                        }
                        msg.arg1 = 102;
                        dashBoardDataUpdateListener.updateDataToDashBoard(msg);
                    }
                });
    }

    public void setDashBoardOnItemsList(List<LinearAsset> list) {
        this.mDashBoardWatchOnNowItemList = list;
    }

    public List<LinearAsset> getDashBoardOnItemsList() {
        return this.mDashBoardWatchOnNowItemList;
    }

    /**
     * The generic DashBoard list holds nothing here; the lists are kept in the typed row and all
     * accessors below.
     */
    @Override
    public List<Object> getList() {
        return null;
    }

    @Override
    public void setList(List<Object> list) {
    }

    public List<LinearAsset> getmDashBoardWatchOnNowAllItemList() {
        return mDashBoardWatchOnNowAllItemList;
    }

    public void setmDashBoardWatchOnNowAllItemList(List<LinearAsset> mDashBoardWatchOnNowAllItemList) {
        this.mDashBoardWatchOnNowAllItemList = mDashBoardWatchOnNowAllItemList;
    }

    /**
     * Written by both download paths after any non-empty result; reading it with 60000 ms added
     * gives the expiry used by both fetch methods.
     */
    public void setDashBoardWatchOnNowFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public long getDashBoardWatchOnNowFetchTime() {
        return this.fetchTime;
    }
}
