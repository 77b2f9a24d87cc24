/*
 * Delivers dashboard On Now lists for a row and for an "all" view, keeping only assets that match
 * a program in the WatchNow listing. A caller sets page numbers and refresh flags on the shared
 * instance, then calls fetchDashBoardOnNowData or fetchDashBoardOnNowAllData. Page 1 is served
 * from memory while its timestamp is under a minute old and no refresh or device-status change is
 * flagged; otherwise a download runs. Each download zips the mobile asset request with the
 * WatchNow listing, drops assets without a matching channel and program, and sets the stream URL
 * on the rest. Results reach updateDataToDashBoard with arg1 101 for the row and 102 for the all
 * list; fetchTime serves the row and allFetchTime the all list.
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
import com.jalrotor.tve.global.session.Activation;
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
 * Fetches and caches the dashboard watchable On Now data
 */
public class DashBoardWatchableManager implements DashBoard {

    private static final String CARD_TYPE = "N";
    /**
     * Created on the first getInstance call and then reused, so page numbers, flags, stored lists
     * and timestamps are shared by every caller.
     */
    private static DashBoardWatchableManager mDashBoardOnNowdDataManager;
    private DashBoardDataUpdateListener dashBoardDataUpdateListener;
    private int mPageNo;
    private int mCount = 25;
    private int mAllPageNo;
    private int mQualifierParam;
    /**
     * Page-1 row list holding only the matched assets; it is returned on a row cache hit.
     */
    private List<LinearAsset> mDashBoardWatchOnNowItemList;
    /**
     * Page-1 all list holding only the matched assets; it is returned on an all cache hit.
     */
    private List<LinearAsset> mDashBoardWatchOnNowAllItemList;
    private boolean isRefresh;
    private boolean isAllRefresh;
    /**
     * Epoch milliseconds of the last non-empty row download of any page; 0 forces the next row
     * fetch to download.
     */
    private long fetchTime = 0;
    /**
     * Epoch milliseconds of the last non-empty page-1 all download; 0 forces the next all fetch to
     * download. Only downloadContentForAll writes it, so row downloads never affect the all list's
     * freshness.
     */
    private long allFetchTime = 0;
    /**
     * While true, both fetch methods bypass their stored lists and download.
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
    public static DashBoardWatchableManager getInstance() {
        if (mDashBoardOnNowdDataManager == null) {
            mDashBoardOnNowdDataManager = new DashBoardWatchableManager();
        }
        return mDashBoardOnNowdDataManager;
    }

    public void setDashBoardDashBoardDataUpdateListener(DashBoardDataUpdateListener dashBoardDataUpdateListener) {
        this.dashBoardDataUpdateListener = dashBoardDataUpdateListener;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isAllRefresh() {
        return isAllRefresh;
    }

    public void setAllRefresh(boolean allRefresh) {
        isAllRefresh = allRefresh;
    }

    public int getPageNumber() {
        return mPageNo;
    }

    /**
     * Only page 1 is read from or written to the stored lists; other pages always download.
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

        // With page 1 required by the outer test, the inner getPageNumber() != 1 is false, so the
        // cache is used only when no refresh or device-status change is flagged, fetchTime is not
        // 0 and expiry has not passed. Example: fetchTime 2,000,000 gives expiry 2,060,000, so a
        // call at 2,030,000 is served from memory. A non-empty page other than 1 also sets
        // fetchTime, so this branch can run before any page-1 list was stored, and msg.obj is then
        // null.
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
        long expiryTime = allFetchTime + 60000L;
        long currentTime = System.currentTimeMillis();

        // allFetchTime is set in the same onSuccess call that stores the page-1 list, so a cache
        // hit here finds that list already stored. Example: allFetchTime 5,000,000 serves the
        // stored list up to 5,060,000 ms.
        if (getAllPageNumber() == 1 && ((getAllPageNumber() != 1) ||
                (!isAllRefresh() && !isDeviceStatusChanged()))
                && (allFetchTime != 0) && (expiryTime >= currentTime)) {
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
        // The device-location filter is added only when the session reports the device in home.
        if (Session.isDeviceInHome())
            watchNow.getFilters().setDeviceLocation("IH");

        Single<WatchNow> watchNowNS = WatchNowCache.getWatchNow(watchNow);

        // zip runs the combiner only when both requests succeed; a failure in either goes to
        // onError.
        Single<LinearAssetContainer> zipCall = Single.zip(assetContainer, watchNowNS,
                new BiFunction<LinearAssetContainer, WatchNow, LinearAssetContainer>() {
                    @Override
                    public LinearAssetContainer apply(LinearAssetContainer linearAssetContainer, WatchNow watchNow) throws Exception {
                        //Keeping only the assets with a matching program, with dmurl and dvrID set
                        LinearAsset[] assets = linearAssetContainer.getAssets();
                        List<Channel> channels = watchNow.getChannels();
                        // Collects the matched assets, which then replace the container's array.
                        List<LinearAsset> list = new ArrayList<LinearAsset>();

                        // An asset is kept only when its channel id equals a channel DVR id,
                        // ignoring case, and its id and start match one of that channel's
                        // programs. The program start is in seconds and is multiplied by 1000 to
                        // compare with the asset start in milliseconds, so 1,500 s matches
                        // 1,500,000 ms. The stream URL and DVR id are set only on a full match. An
                        // asset that matches more than one program or channel is added once per
                        // match.
                        for (LinearAsset asset : assets) {
                            for (Channel channel : channels) {
                                if (StringUtils.equalsIgnoreCase(asset.getChannelId(), channel.getDvrChannelId())) {

                                    for (Channel.Program program : channel.getPrograms()) {
                                        if (StringUtils.equalsIgnoreCase(asset.getId(), program.getId()) && asset.getStartTime() == (program.getStartTimestamp() * 1000L)) {
                                            asset.setStreamUrl(channel.getDmurl());
                                            asset.setDvrChannelId(channel.getDvrChannelId());
                                            list.add(asset);
                                        }
                                    }
                                }
                            }
                        }
                        // Unmatched assets are removed from the container; the kept assets stay in
                        // their original order.
                        linearAssetContainer.setAssets(list.toArray(new LinearAsset[list.size()]));

                        return linearAssetContainer;
                    }
                });

        // The requests run on the io scheduler and the observer runs on the main thread, so the
        // listener is called on the main thread.
        zipCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LinearAssetContainer>() {
                    @Override
                    public void onSuccess(LinearAssetContainer assets) {

                        Message msg = Message.obtain();
                        // The assets are copied into a new ArrayList, so the stored and sent list
                        // is separate from the container's array.
                        List<LinearAsset> assetList = new ArrayList<LinearAsset>();

                        Activation activation = Session.getActivation();
                        boolean isHaveAccess = activation.isDeviceInHome();
                        List<String> subscribedChannels = Arrays.asList(activation.getSubscribedChannelIds());
                        LinearAsset[] liveAsset = assets.getAssets();
                        for (LinearAsset linearAsset : liveAsset) {
                            assetList.add(linearAsset);
                        }

                        // Only page 1 replaces the stored row list.
                        if (getPageNumber() == 1) {
                            setDashBoardOnItemsList(assetList);
                        }
                        msg.obj = assetList;
                        // Any non-empty page renews fetchTime. An empty page-1 result replaces the
                        // stored list but keeps the old time, so within the minute later calls
                        // return that empty list.
                        if (assetList.size() > 0) {
                            Calendar instance = CommonUtils.setDashboardFetchTime();
                            setDashBoardWatchOnNowFetchTime(instance.getTimeInMillis());
                        }
                        msg.arg1 = 101;

                        dashBoardDataUpdateListener.updateDataToDashBoard(msg);
                    }

                    @Override
                    public void onError(Throwable error) {

                        // A failure uses the same arg1 as a success, and msg.obj holds the
                        // Throwable instead of a List. A JSONException becomes a parsing-error
                        // FiOSServiceException.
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

        // The all request always passes 1 as the last argument and uses the all page number.
        Single<LinearAssetContainer> assetContainer = AssetRequest.getMobileAssets(context, Session.getActivation().getEpgRegion(), AssetRequest.RowType.OnNow, getAllPageNumber(), 1);

        WatchNowParam watchNow = new WatchNowParam('F', 1, 999, WatchNowCache.getStartTimeForWatchNowParam(), 0);
        if (Session.isDeviceInHome())
            watchNow.getFilters().setDeviceLocation("IH");

        Single<WatchNow> watchNowNS = WatchNowCache.getWatchNow(watchNow);

        Single<LinearAssetContainer> zipCall = Single.zip(assetContainer, watchNowNS,
                new BiFunction<LinearAssetContainer, WatchNow, LinearAssetContainer>() {
                    @Override
                    public LinearAssetContainer apply(LinearAssetContainer linearAssetContainer, WatchNow watchNow) throws Exception {
                        //Keeping only the assets with a matching program, with dmurl and dvrID set
                        LinearAsset[] assets = linearAssetContainer.getAssets();
                        List<Channel> channels = watchNow.getChannels();
                        List<LinearAsset> list = new ArrayList<LinearAsset>();

                        for (LinearAsset asset : assets) {
                            for (Channel channel : channels) {
                                // Here the DVR id is written on a channel match before any program
                                // is checked, so an asset that is later dropped still has it set
                                // on the object.
                                if (StringUtils.equalsIgnoreCase(asset.getChannelId(), channel.getDvrChannelId())) {
                                    asset.setDvrChannelId(channel.getDvrChannelId());
                                    for (Channel.Program program : channel.getPrograms()) {
                                        if (StringUtils.equalsIgnoreCase(asset.getId(), program.getId()) && asset.getStartTime() == (program.getStartTimestamp() * 1000L)) {
                                            asset.setStreamUrl(channel.getDmurl());
                                            list.add(asset);
                                        }
                                    }
                                }
                            }
                        }
                        // Only assets with a matching program remain in the container, in their
                        // original order.
                        linearAssetContainer.setAssets(list.toArray(new LinearAsset[list.size()]));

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
                        // The assets are copied into a new ArrayList, separate from the
                        // container's array.
                        List<LinearAsset> assetList = new ArrayList<LinearAsset>();

                        Activation activation = Session.getActivation();
                        boolean isHaveAccess = activation.isDeviceInHome();
                        List<String> subscribedChannels = Arrays.asList(activation.getSubscribedChannelIds());
                        LinearAsset[] liveAsset = assets.getAssets();
                        for (LinearAsset linearAsset : liveAsset) {
                            assetList.add(linearAsset);
                        }
                        // Only page 1 replaces the stored all list. An empty page-1 result still
                        // replaces it, but allFetchTime is not renewed, so a cache hit within the
                        // previous minute returns the empty list.
                        if (getAllPageNumber() == 1) {
                            setmDashBoardWatchOnNowAllItemList(assetList);
                        }
                        msg.obj = assetList;
                        // A fetch time is recorded only when at least one matched asset of page 1 came back.
                        if (assetList.size() > 0 && getAllPageNumber() == 1) {
                            Calendar instance = CommonUtils.setDashboardFetchTime();
                            // fetchDashBoardOnNowAllData is the only reader of allFetchTime, so
                            // the row freshness check never sees this value.
                            allFetchTime = instance.getTimeInMillis();
                        }
                        msg.arg1 = 102;
                        dashBoardDataUpdateListener.updateDataToDashBoard(msg);
                    }

                    @Override
                    public void onError(Throwable error) {

                        // Error handling matches the row path, except that arg1 is 102.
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
     * accessors.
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
     * Written only by the row download, after any non-empty page; the all path uses allFetchTime
     * instead.
     */
    public void setDashBoardWatchOnNowFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public long getDashBoardWatchOnNowFetchTime() {
        return this.fetchTime;
    }
}
