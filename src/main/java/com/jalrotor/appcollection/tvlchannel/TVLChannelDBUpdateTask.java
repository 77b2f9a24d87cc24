/*
 * Runs one TVL table operation in the background and reports it through a Handler. dbOperation
 * must set the operation before execute, because doInBackground switches on it and a null value
 * throws. onPostExecute sends a Message whose obj is the finished operation and whose arg2 is the
 * input's arg2, then clears the operation. The handler then calls the listener with this task, so
 * the listener can read getTvlChannelConcurrentHashMap.
 */
package com.jalrotor.appcollection.tvlchannel;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asyn Task to operate on TVL Data Base 
 * 
 *
 */

public class TVLChannelDBUpdateTask
        extends FiOSBackgroundAsyncTask<Message, Void, ConcurrentHashMap<String, TVLChannel>> {
    
    TVLChannelEnum mTvlChannelEnum;
    
    /**
     * Set to this only in onPostExecute, just before the message is sent, so the handler passes
     * the finished task.
     */
    private TVLChannelDBUpdateTask mTVLChannelDBUpdateTask;

    ConcurrentHashMap<String, TVLChannel> tvlChannelConcurrentHashMap;
    
    private int updateDB = TVLChannelConstants.NO_UPDATE_DB;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so the
     * listener runs on that thread.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            tvlChannelDBUpdateListener.onTVLChannelDBUpdate(msg, mTVLChannelDBUpdateTask);
        }
    };

    private MSVDatabaseAccessLayer dbAccess = MSVDatabaseAccessLayer.getInstance();

    TVLChannelDBUpdateListener tvlChannelDBUpdateListener;

    public TVLChannelDBUpdateTask(TVLChannelDBUpdateListener tvlChannelDBUpdateListener) {
        this.tvlChannelDBUpdateListener = tvlChannelDBUpdateListener;
    }

    public void dbOperation(TVLChannelEnum tvlChannelEnum) {
        this.mTvlChannelEnum = tvlChannelEnum;
    }

    public TVLChannelEnum getOperation() {
        if (mTvlChannelEnum != null) {
            return mTvlChannelEnum;
        }
        return null;
    }

    @Override
    protected ConcurrentHashMap<String, TVLChannel> doInBackground(Message... msgs) {
        // A fresh empty map is returned for INSERT, for DELETE, and for reads whose obj is not a
        // String.
        tvlChannelConcurrentHashMap = new ConcurrentHashMap<>();
        switch (mTvlChannelEnum) {
            case INSERT:
                Message msgInsert = msgs[0];
                updateDB = msgInsert.arg2;
                if (msgInsert.obj instanceof TVLChannelWrapper) {
                    List<TVLChannel> tvlChannelList =
                            ((TVLChannelWrapper) msgInsert.obj).getChannelList();
                    // Existing rows are removed before the new list is inserted, and only when obj
                    // is a TVLChannelWrapper; any other obj leaves the table as it was.
                    dbAccess.removeTVLChannel();
                    dbAccess.insertTVLChannels(tvlChannelList);
                }
                break;

            case READ:
                Message msgRead = msgs[0];
                updateDB = msgRead.arg2;
                if (msgRead.obj instanceof String) {
                    tvlChannelConcurrentHashMap = dbAccess.getTVLChannels((String) msgRead.obj);
                }
                break;
                
            case READ_ALL_DVR_CHANNELS:
                Message allDvrChannelRead = msgs[0];
                updateDB = allDvrChannelRead.arg2;
                if (allDvrChannelRead.obj instanceof String) {
                    tvlChannelConcurrentHashMap = dbAccess.getTVLVMSChannels((String) allDvrChannelRead.obj);
                }
                break;

            case DELETE:
                Message msgDelete = msgs[0];
                updateDB = msgDelete.arg2;
                dbAccess.removeTVLChannel();
                break;

            default:
                break;
        }
        return tvlChannelConcurrentHashMap;
    }

    @Override
    protected void onPostExecute(ConcurrentHashMap<String, TVLChannel> result) {
        super.onPostExecute(result);
        Message msg = Message.obtain();
        // obj is taken before the operation is cleared below, so the listener still learns which
        // operation finished.
        msg.obj = mTvlChannelEnum;
        msg.arg2 = updateDB;
        tvlChannelConcurrentHashMap = result;
        // Clearing the operation lets TVLChannelDBHelper accept the next read, or another insert
        // or delete of the same kind.
        mTvlChannelEnum = null;
        mTVLChannelDBUpdateTask = this;
        handler.sendMessage(msg);
    }
    
    public ConcurrentHashMap<String, TVLChannel> getTvlChannelConcurrentHashMap(){
        return tvlChannelConcurrentHashMap;
    }
}
