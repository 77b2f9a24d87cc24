/*
 * Keeps a small database-backed list of recently watched channels and turns it into dashboard
 * data. insertRecentWatchedDataInTables records a view in one of three ways: it updates the
 * channel's existing row, overwrites the oldest row once 25 rows exist, or inserts a new row.
 * fetchUpdatedChannelProgramList reads the stored rows, converts them to EPGChannel objects and
 * hands them to a FavoriteCardDataManager that has this object as its listener. onTaskUpdate then
 * picks the returned channels by number, attaches programs, sorts them newest first and reports
 * through the static dashboard listener. Each result is a Message whose arg1 is 0 for data, 1 for
 * an error and 2 for no recent channels.
 */
package com.jalrotor.appcollection.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.livetv.LiveTVDataManagerUpdateListener;
import com.jalrotor.appcollection.livetv.LiveTVDataWrapper;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;

public class RecentWatchedDataManager implements LiveTVDataManagerUpdateListener, DashBoard
{

    /**
     * Created lazily by getInstance; fetchUpdatedChannelProgramList reads through this static
     * field, so getInstance must have run first.
     */
    private static RecentWatchedDataManager mRecentWatchedDataManager = null;
    /**
     * Set on each fetchUpdatedChannelProgramList call and used later by onTaskUpdate, so a fetch
     * has to come before any update meant for the dashboard.
     */
    private static DashBoardDataUpdateListener mDashboardDataManagerListener;
    private MSVDatabaseAccessLayer dbAccess = null;
    private List<HydraChannel> mRecentWatchedHydraChannelList;
    /**
     * EPGChannel copies of the stored rows, sent for channel lookup and walked again in
     * onTaskUpdate to pick the matching channels.
     */
    private List<EPGChannel> mRecentWatchedChannelList = new ArrayList<>();
    private boolean isRecentWatchedDataUpdated;

    /**
     * One Message obtained at construction and reused for every success or error result sent from
     * onTaskUpdate.
     */
    Message msg = Message.obtain();
    List<HydraChannel> updatedHydraChannelrogramList;

    private RecentWatchedDataManager()
    {
        dbAccess = MSVDatabaseAccessLayer.getInstance();
    }

    public boolean isRecentWatchedDataUpdated()
    {
        return isRecentWatchedDataUpdated;
    }

    public void setRecentWatchedDataUpdated(boolean recentWatchedDataUpdated)
    {
        isRecentWatchedDataUpdated = recentWatchedDataUpdated;
    }

    public List<HydraChannel> getUpdatedHydraChannelrogramList()
    {
        return updatedHydraChannelrogramList;
    }

    public void setUpdatedHydraChannelrogramList(List<HydraChannel> updatedHydraChannelrogramList)
    {
        this.updatedHydraChannelrogramList = updatedHydraChannelrogramList;
    }

    public static RecentWatchedDataManager getInstance()
    {
        if (mRecentWatchedDataManager == null)
        {
            mRecentWatchedDataManager = new RecentWatchedDataManager();

        }
        return mRecentWatchedDataManager;
    }

    /**
     * Records that channelNum was watched at recentlywatchedDate, keeping at most one row per
     * channel and never adding a row once 25 exist.
     */
    public void insertRecentWatchedDataInTables(int channelNum, long recentlywatchedDate, String channelName)
    {

        String queryCondition = "dashboard_recent_watched";


        // Matches rows by channel number, with the value written in quotes as a literal.
        String channelWhere = "channelNum='" + channelNum +"'";

        ContentValues updateValues = new ContentValues();
        updateValues.put("channelNum", channelNum);
        updateValues.put("date", recentlywatchedDate);
        updateValues.put("channelName", channelName);


        // Despite its name, this cursor holds the rows already stored for this channel number, not
        // rows with the same date.
        Cursor sameDateCursor=getAlreadyExistingDatainRecentlyWatchedCard(channelNum,channelWhere);
        Cursor cursor = getRecentWatchedDataCursor();

        // the table is full: update an existing row or replace the oldest one
        if(cursor!=null && cursor.getCount()==25)
        {
            cursor.close();
            if(sameDateCursor!=null&&sameDateCursor.getCount()>0)
            {
                sameDateCursor.close();
                updateDatainRecentlyWatchedCard(updateValues,queryCondition,channelWhere);

            }
            else {
                if(sameDateCursor!=null) sameDateCursor.close();
                // Only reached when the table is full and the channel is new, so the row with the
                // smallest date is overwritten instead of a 26th row being inserted.
                Cursor gettingSmallDateCursor= getSmallestDateCursor();

                if(gettingSmallDateCursor!=null&&gettingSmallDateCursor.getCount()>0) {

                    gettingSmallDateCursor.moveToFirst();

                    long smallDate = gettingSmallDateCursor.getLong(0);

                    gettingSmallDateCursor.close();

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Calendar dashboardFetchDate = Calendar.getInstance();
                    dashboardFetchDate.setTimeInMillis(smallDate);
                    sdf1.format(dashboardFetchDate.getTime());
                    // For example, if the oldest stored date is 1000, the condition becomes
                    // date='1000' and that row takes the new channel's number, date and name.
                    String smallDateWhere = "date='" + smallDate +"'";

                    updateDatainRecentlyWatchedCard(updateValues,
                            queryCondition,
                            smallDateWhere);
                }

            }

        }

        else if(sameDateCursor!=null&&sameDateCursor.getCount()>0)
        {
            // The table is not full but the channel is already stored, so its row gets the new
            // date and name and the row count stays the same.
            if(cursor!=null) cursor.close();
            sameDateCursor.close();
            updateDatainRecentlyWatchedCard(updateValues,queryCondition,channelWhere);
        }
        else
        {
            if(cursor!=null) cursor.close();
            if(sameDateCursor!=null) sameDateCursor.close();
            dbAccess.insertRecentWatchedData(channelNum,recentlywatchedDate,channelName);
        }

    }

    private Cursor getSmallestDateCursor()
    {
        return dbAccess.getRecentWatchedSmallestDateCursor();
    }

    public List<HydraChannel> getRecentWatchedData()
    {
        return dbAccess.getRecentWatchedData();
    }

    public Cursor getAlreadyExistingDatainRecentlyWatchedCard(int channelNum,String whereChannelNum){
       return dbAccess.getAlreadyExistingDataInREcentWatchedTable(channelNum,whereChannelNum) ;

    }
    public void updateDatainRecentlyWatchedCard(ContentValues values,
                                                String queryCondition,
                                                String whereChannelNum)
    {
         dbAccess.updateDataInREcentWatchedTable(values, queryCondition, whereChannelNum);

    }

    public Cursor getRecentWatchedDataCursor()
    {
        return dbAccess.getRecentWatchedDataCursor();
    }

    /**
     * Clears the previous EPGChannel list before rebuilding it, so repeated calls do not pile up
     * channels.
     */
    public void fetchUpdatedChannelProgramList(Context context, DashBoardDataUpdateListener dataListener) {
        Message msg = Message.obtain();
        if (mRecentWatchedChannelList != null)
            mRecentWatchedChannelList.clear();

        mDashboardDataManagerListener = dataListener;
        mRecentWatchedHydraChannelList = mRecentWatchedDataManager.getRecentWatchedData();
        if (mRecentWatchedHydraChannelList != null && mRecentWatchedHydraChannelList.size() > 0) {
            FavoriteCardDataManager favoriteCardDataManager = new FavoriteCardDataManager();
            favoriteCardDataManager.setDataupdateListener(this);
            for (HydraChannel recentlychannel : mRecentWatchedHydraChannelList) {
                EPGChannel mChannel = LiveTVUtils.getRecentChannelFromHydraChannel(recentlychannel);
                mRecentWatchedChannelList.add(mChannel);
            }
            // The lookup result is expected back through onTaskUpdate, because this object was
            // registered as the update listener.
            favoriteCardDataManager.updateFavChannels(mRecentWatchedChannelList);

        } else {
            // arg1 2 with a null obj tells the dashboard there is nothing recently watched; this
            // branch uses a fresh local Message, not the shared field.
            msg.obj = null;
            msg.arg1 = 2;
            mDashboardDataManagerListener.updateDataToDashBoard(msg);
        }

    }

    @Override
    public void onTaskUpdate(int liveTVDataTypeID, Message msg) {
        switch (liveTVDataTypeID) {
            case 0:
                if ((msg.arg1 == 0) && (msg.obj instanceof LiveTVDataWrapper)) {

                    List<HydraChannel> mHydraServiceGroup = ((LiveTVDataWrapper) msg.obj).getChannelList();

                    updatedHydraChannelrogramList = new ArrayList<>();
                    TimeZone gmt = TimeZone.getTimeZone("GMT");
                    Calendar c = Calendar.getInstance(gmt);
                    // Current GMT time in milliseconds, passed to manageMultiPrograms for each
                    // channel that has programs.
                    long msec = c.getTimeInMillis();
                    for (EPGChannel mChannel : mRecentWatchedChannelList) {
                        for (HydraChannel mchan : mHydraServiceGroup) {
                            // A service-group channel is added once for each recent entry with the
                            // same number, but the program setup below runs for every
                            // service-group channel on each outer pass.
                            if (mChannel.getNumber() == mchan.getNumber())
                                updatedHydraChannelrogramList.add(mchan);

                            ConcurrentSkipListMap<Long, HydraProgram> programMap = mchan.getProgramsMap();
                            if (programMap != null && !programMap.isEmpty()) {

                                // ceilingEntry(0L) picks the program with the smallest key at or
                                // above 0, and that program becomes the channel's current program.
                                HydraProgram onNowProgram = programMap.ceilingEntry(0L).getValue();

                                mchan.setProgram(onNowProgram);

                                LiveTVUtils.manageMultiPrograms(mchan, msec);
                            }
                        }
                    }
                    // Sorting needs the watched times from the database rows, which
                    // applySortingOnDate copies over before comparing.
                    applySortingOnDate();

                    setUpdatedHydraChannelrogramList(updatedHydraChannelrogramList);
                    this.msg.obj=updatedHydraChannelrogramList;
                    this.msg.arg1=0;
                    mDashboardDataManagerListener.updateDataToDashBoard(this.msg);
                }

                 else if ((msg.arg1 != 0) && (msg.obj instanceof Exception)) {
                    this.msg.obj=msg.obj;
                    this.msg.arg1=1;
                    mDashboardDataManagerListener.updateDataToDashBoard(this.msg);

                }
                break;
        }
    }

    /**
     * Copies each database row's watched time onto result channels with the same number, then
     * sorts the result list by that time.
     */
    private void applySortingOnDate()
    {
        if (mRecentWatchedChannelList != null && updatedHydraChannelrogramList != null) {
            for (int i = 0; i < mRecentWatchedHydraChannelList.size(); i++) {
                for (int j = 0; j < updatedHydraChannelrogramList.size(); j++) {

                    if(mRecentWatchedHydraChannelList.get(i).getNumber()==updatedHydraChannelrogramList.get(j).getNumber())
                    {
                        updatedHydraChannelrogramList.get(j).setRecentWatchedTime(mRecentWatchedHydraChannelList.get(i).getRecentWatchedTime());
                    }
                }
            }

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            // newest first
            Collections.sort(updatedHydraChannelrogramList, new Comparator<HydraChannel>() {

                @Override
                public int compare(HydraChannel lhs, HydraChannel rhs) {
                    int result = 0;
                    try {
                        Date date1 = sdf.parse(lhs.getRecentWatchedTime());
                        Date date2 = sdf.parse(rhs.getRecentWatchedTime());
                        result = date2.compareTo(date1);

                    } catch (ParseException e) {
                        MsvLog.e("RecentWatchedDataManager", e);
                    }

                    return result;
                }
            });
        }

    }

    /**
     * Empties the lists in place; the result list is the same object sent as msg.obj, so a list
     * already handed to the dashboard is emptied as well.
     */
    public void clearRecentlyWatchedData() {
        if (updatedHydraChannelrogramList != null) {
            updatedHydraChannelrogramList.clear();
        }

        if (mRecentWatchedChannelList != null) {
            mRecentWatchedChannelList.clear();
        }
        if (mRecentWatchedHydraChannelList != null) {
            mRecentWatchedHydraChannelList.clear();
        }
    }


    @Override
    public void setList(List<Object> list) {

    }

    @Override
    public List<Object> getList() {
        return null;
    }
}
