/*
 * Loads the dashboard list of upcoming linear assets and hands results or errors to a listener
 * wrapped in a Message. fetchDashBoardData decides whether the cached first page can be reused,
 * based on page number, refresh and device flags, and a one-minute fetch-time window. Otherwise
 * downloadContent combines a mobile-asset request with a WatchNow channel request and copies
 * matching DVR channel ids onto the assets. A lazily created shared instance holds the page
 * number, cached list and fetch time across calls, so setPageNumber must be called before
 * fetching.
 */
package com.jalrotor.appcollection.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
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
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class DashBoardOnLaterManager implements DashBoard {
    /**
     * Shared instance created on the first getInstance call and reused afterwards.
     */
    private static DashBoardOnLaterManager mDashBoardOnLaterManager;
    private int mCount = 25;
    private int mQualifierParam;
    private int mPageNumber;
    private List<LinearAsset> mDashBoardOnLaterItemList;
    private static final String CARD_TYPE = "L";
    private long fetchTime = 0;
    private boolean isRefresh;
    private boolean isDeviceStatusChanged;
    private DashBoardDataUpdateListener dashBoardDataUpdateListener;

    public int getQUALIFIER_PARAM() {
        return mQualifierParam;
    }

    public void setQualifierParam(int qualifierParam) {
        this.mQualifierParam = qualifierParam;
    }

    @Override
    public List<Object> getList() {
        return null;
    }

    @Override
    public void setList(List<Object> mList) {

    }

    public static DashBoardOnLaterManager getInstance() {
        if (mDashBoardOnLaterManager == null) {
            mDashBoardOnLaterManager = new DashBoardOnLaterManager();

        }

        return mDashBoardOnLaterManager;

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

    public void fetchDashBoardData(Context context, DashBoardDataUpdateListener dashBoardDataUpdateListener) {

        // The cache window is 60000 ms past the stored fetch time; for example, a fetch time of
        // 1,000,000 allows reuse until 1,060,000.
        long dashboardRefreshTime = getDashBoardFetchTime() + 60000L;
        long currentSystemTime = System.currentTimeMillis();

        // The cached first page is reused unless a refresh was requested or it has expired
        if (getPageNumber() == 1 && !(getPageNumber() == 1 && (isRefresh() || isDeviceStatusChanged()))) {
            // A fetch time of 0 means no successful non-empty load has been stamped yet, so the
            // first call always downloads.
            if (getDashBoardFetchTime() == 0 || dashboardRefreshTime < currentSystemTime ||
                    CommonUtils.refreshDashboard(FiosTVApplication.getAppContext())) {

                downloadContent(context, dashBoardDataUpdateListener);
            } else {
                // The cached path answers at once with the stored list reference, with no network
                // call.
                Message msg = Message.obtain();
                msg.obj = getDashBoardOnItemsList();
                dashBoardDataUpdateListener.updateDataToDashBoard(msg);
            }

        } else {
            // Any page other than 1, or page 1 with a refresh or device-status flag set, always
            // downloads; this method does not clear those flags.
            downloadContent(context, dashBoardDataUpdateListener);
        }


    }

    @SuppressLint("CheckResult")
    private void downloadContent(Context context, final DashBoardDataUpdateListener dashBoardDataUpdateListener) {

        // The current page number is sent with the request, so setPageNumber must run before
        // fetching.
        Single<LinearAssetContainer> legacyAsset = AssetRequest.getMobileAssets(context, Session.getActivation().getEpgRegion(), AssetRequest.RowType.UpNext, getPageNumber(), 1);

        WatchNowParam params = new WatchNowParam('T',
                1, 999,
                WatchNowCache.getStartTimeForWatchNowParam(),
                0L);
        params.getFilters().setDeviceLocation("IH");

        // The WatchNow request uses a start time from WatchNowCache and the "IH" device-location
        // filter.
        Single<WatchNow> watchNow = WatchNowCache.getWatchNow(params);
        // zip waits for both requests; if either fails, onError receives that failure and no list
        // is delivered.
        Single.zip(legacyAsset, watchNow,
                new BiFunction<LinearAssetContainer, WatchNow, LinearAssetContainer>() {
                    @Override
                    public LinearAssetContainer apply(LinearAssetContainer mobileAsset, WatchNow watchNow) throws Exception {

                        LinearAsset[] linearAssets = mobileAsset.getAssets();
                        List<Channel> watchNowChannels = watchNow.getChannels();

                        // Each asset is checked against every channel. A case-insensitive match on
                        // channel id copies the channel's DVR id onto the asset, and unmatched
                        // assets are left unchanged.
                        for (LinearAsset asset : linearAssets) {
                            for (Channel channel : watchNowChannels) {
                                if (StringUtils.equalsIgnoreCase(asset.getChannelId(), channel.getDvrChannelId()))
                                    asset.setDvrChannelId(channel.getDvrChannelId());
                            }
                        }
                        return mobileAsset;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<LinearAssetContainer>() {
            @Override
            public void onSuccess(LinearAssetContainer linearAssetContainer) {
                Calendar calendar;
                Message msg = Message.obtain();
                List<LinearAsset> itemList = new ArrayList<>();

                // Only page 1 fills the list; for any other page itemList stays empty, so the
                // listener receives an empty list.
                if (mPageNumber == 1) {

                    // The field and itemList are the same object, so the adds below also fill
                    // itemList, which is what the size check and the message use.
                    mDashBoardOnLaterItemList = itemList;
                    LinearAsset[] recordedAssetList = linearAssetContainer.getAssets();

                    for (LinearAsset linearRecordedListAsset : recordedAssetList) {
                        // Do not add any record where Channel ID is null or empty
                        if (!StringUtils.isEmpty(linearRecordedListAsset.getChannelId())) {
                            mDashBoardOnLaterItemList.add(linearRecordedListAsset);
                        }
                    }
                }

                // The fetch time is stamped only when at least one item arrived; an empty result
                // leaves the old time, so a fetch time still at 0 forces another download.
                if (itemList.size() > 0) {
                    calendar = CommonUtils.setDashboardFetchTime();
                    setDashBoardFetchTime(calendar.getTimeInMillis());
                }
                // On success msg.obj holds a List; on error it holds a Throwable, so listeners
                // must check its type.
                msg.obj = itemList;
                dashBoardDataUpdateListener.updateDataToDashBoard(msg);
            }

            @Override
            public void onError(Throwable e) {
                Message msg = Message.obtain();
                msg.obj = e;
                // JSON parse failures become a PARSING_ERROR FiOSServiceException; every other
                // error is passed through unchanged.
                if (e instanceof JSONException) {
                    msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                }
                dashBoardDataUpdateListener.updateDataToDashBoard(msg);
            }
        });
    }

    public void setDashBoardOnItemsList(List<LinearAsset> dashBoardOnLaterItemList) {
        this.mDashBoardOnLaterItemList = dashBoardOnLaterItemList;
    }

    public List<LinearAsset> getDashBoardOnItemsList() {
        // Returns the stored list itself, not a copy, so changes by a caller affect the cached
        // data.
        return mDashBoardOnLaterItemList;
    }


    public void setDashBoardFetchTime(long mFetchTime) {
        this.fetchTime = mFetchTime;
    }

    public long getDashBoardFetchTime() {
        return this.fetchTime;
    }


    public void setPageNumber(int mPageNumber) {
        this.mPageNumber = mPageNumber;
    }

    public int getPageNumber() {
        return mPageNumber;
    }


    public boolean isDeviceStatusChanged() {
        return isDeviceStatusChanged;
    }

    public void setDeviceStatusChanged(boolean deviceStatusChanged) {
        isDeviceStatusChanged = deviceStatusChanged;
    }

}
