/*
 * Loads the user's favorite channels and then fetches program data for the current time slot,
 * keeping the fetched channels that match a favorite in mFavList. setFavoriteListeners() must run
 * first, because it registers this object with the TVListingFavoriteManager singleton that answers
 * the loads. Data takes this path: fetchFavChannels() asks for a cached or fresh load,
 * onFavoriteSuccess() hands a non-empty list through FavAsyncTask to fetchFavoritePrograms(), that
 * starts a LiveTVHydraDataTask, and onTaskUpdate() filters its channels and forwards the message.
 * The listener given to setDataupdateListener() receives every result, and command errors go to
 * the listener from setCommandListener().
 */
package com.jalrotor.appcollection.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.livetv.LiveTVDataManagerUpdateListener;
import com.jalrotor.appcollection.livetv.LiveTVDataWrapper;
import com.jalrotor.appcollection.livetv.LiveTVHydraDataTask;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.tvlisting.TvListingFavoriteTaskCmd;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.live.WatchNowParam;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the class that is responsible for fetching all
 * favorite Programs from backend and keep ready for
 * consumer class when they need it.
 *
 */
public class FavoriteCardDataManager implements LiveTVDataManagerUpdateListener, DashBoard, CommandListener, TVListingFavoriteManager.FavoriteListener, TVListingFavoriteManager.RequestListener {


    /**
     * Passed as the page number of the program request.
     */
    public static final int PG_NO_FAV = -1001;
    /**
     * Passed to WatchNowParam.setCharOnly for the favorites program request.
     */
    public static final char PROG_FAV = 'V';
    private static final String TAG = "FavoriteCardDataManager";
    public static final  char COMMA = ',';
    /**
     * Receives every slot result and empty-favorites notice; it is called without a null check, so
     * it must be set before any load.
     */
    public LiveTVDataManagerUpdateListener mLiveTVDataManagerUpdateListener;
    List<EPGChannel> mChannellist;
    private LiveTVHydraDataTask mLiveTVHydraProgramTask;
    private FavAsyncTask mFavTask;
    /**
     * Channel list of the latest program request; onTaskUpdate matches fetched channels against
     * it.
     */
    private List<EPGChannel> EPGChannels;
    private TVListingFavoriteManager mFavouriteManager;
    /**
     * When true, even a favorites result not marked as updated goes on to a program fetch.
     */
    private boolean isRefreshing = false;
    private CommandListener commandListener;
    /**
     * Matching channels from the latest successful fetch; refilled in onTaskUpdate and cleared
     * when the favorites list comes back empty.
     */
    private List<HydraChannel> mFavList = new ArrayList<>();
    private Context mAppContext;

    public List<HydraChannel> getmFavList() {
        return mFavList;
    }

    public void setmFavList(List<HydraChannel> mFavList) {
        this.mFavList = mFavList;
    }

    public FavoriteCardDataManager() {
        mAppContext = FiosTVApplication.getAppContext();
    }


    /**
     * Must precede fetchFavChannels(): the cache path calls mFavouriteManager without a null
     * check.
     */
    public void setFavoriteListeners() {
        mFavouriteManager = TVListingFavoriteManager.getInstance();
        mFavouriteManager.setCommandListener(this);
        mFavouriteManager.setFavoriteListener(this);
        mFavouriteManager.setRequestListener(this);
    }


    /**
     * Method to pass the listener
     *
     * @param mLiveTVDataManagerUpdateListener
     */
    public void setDataupdateListener(LiveTVDataManagerUpdateListener mLiveTVDataManagerUpdateListener) {

        this.mLiveTVDataManagerUpdateListener = mLiveTVDataManagerUpdateListener;


    }

    /**
     * method to return the list of data
     */
    @Override
    public List<Object> getList() {
        // Always null; the favorites are exposed through getmFavList() instead.
        return null;
    }

    /**
     * method to set  the list
     *
     * @param list
     */
    @Override
    public void setList(List<Object> list) {

    }


    /**
     * Null or empty lists are ignored. A running FavAsyncTask is cancelled, so only the newest
     * list reaches the program fetch.
     */
    public void updateFavChannels(List<EPGChannel> channellist) {
        if (channellist == null || channellist.isEmpty()) return;
        if (mFavTask != null && mFavTask.isRunning()) {
            mFavTask.cancel(true);
        }
        mFavTask = new FavAsyncTask(channellist);
        mFavTask.execute();
    }

    public void setEPGChannels(List<EPGChannel> EPGChannels) {
        this.EPGChannels = EPGChannels;
    }

    public List<EPGChannel> getEPGChannels() {
        return EPGChannels;
    }

    // Method to Fetch Programs for Current Time slot
    private void fetchFavoritePrograms(List<EPGChannel> mChannellist) {
        MsvLog.d(TAG,"Fetching current slot favorite program list for slot : " + LiveTVUtils.getLiveTVTimeSlot(0));
        Blackboard.getInstance().getUUID();
        MsvLog.d(TAG, "Program only URL for current slot favorites : " + mChannellist);

        // Slot 0 is the current time slot, passed with the favorites type, program type 0 and page
        // PG_NO_FAV.
        if (mChannellist != null && !mChannellist.isEmpty()) {
            startHydraProgramFetchTask(mChannellist, LiveTVUtils.getLiveTVTimeSlot(0), PROG_FAV, 0, PG_NO_FAV);
        } else {
            MsvLog.e(TAG,"Unable to construct SLOT URL" + mChannellist);
        }
    }

    /**
     * Method to start the task for fetching LiVe TV data
     */
    private void startHydraProgramFetchTask(List<EPGChannel> mChannelList, String liveTVTimeSlot, char programType, int prgType, int pgNo) {
        // The list is stored before a possible early return, so a running fetch is still matched
        // against the newest favorites.
        setEPGChannels(mChannelList);
        String currentSLot = LiveTVUtils.getLiveTVTimeSlot(0);
        if (mLiveTVHydraProgramTask != null && mLiveTVHydraProgramTask.isRunning()) {
            // Both slot strings come from getLiveTVTimeSlot(0), so a running task is kept unless
            // the slot has changed between the two calls; only then is it cancelled and replaced.
            if (liveTVTimeSlot.equalsIgnoreCase(currentSLot)) return;
            else cancelProgramFetchFetchTask();
        }
        mLiveTVHydraProgramTask = new LiveTVHydraDataTask(liveTVTimeSlot, prgType);
        mLiveTVHydraProgramTask.setLiveTVDataManagerUpdateListener(this);
        WatchNowParam params = new WatchNowParam();
        params.setCharOnly(programType);
        params.setPage(pgNo);
        // The request asks for every category.
        params.getFilters().setCategory("All");
        mLiveTVHydraProgramTask.setParams(params);
        mLiveTVHydraProgramTask.execute();

    }

    /**
     * Keeps the fetched channels that are favorites and forwards the result to the listener.
     */
    @Override
    public void onTaskUpdate(int slotNumber, Message message) {
        // Service errors are forwarded unchanged to the listener.
        if (message != null && message.obj instanceof FiOSServiceException) {
            message.obj = (FiOSServiceException) message.obj;
        } else if (message.arg1 == 0) {
            // arg1 of 0 marks data; obj is then read as a LiveTVDataWrapper.
            List<HydraChannel> mChannelList = ((LiveTVDataWrapper) message.obj).getChannelList();

            // mFavList is replaced only when both lists are non-empty; otherwise the earlier
            // favorites stay.
            if (mChannelList != null && mChannelList.size() > 0 && getEPGChannels() != null && !getEPGChannels().isEmpty()) {
                mFavList.clear();
                for (EPGChannel epgChannel : getEPGChannels()) {
                    for (HydraChannel hydraChannel : mChannelList) {
                        // Output follows the favorites order: favorites [5, 7] and fetched [7, 9,
                        // 5] give [5, 7]; a channel number fetched twice is added twice.
                        if (epgChannel.getNumber() == hydraChannel.getNumber()) {
                            mFavList.add(hydraChannel);
                        }
                    }
                }
            }
        } else if (message.arg1 != 0) {
            if (message.obj instanceof Exception) {
                message.obj = (Exception) message.obj;
            }
        }
        // Runs for data and error messages alike, so the listener always hears back.
        getFavoriteProgramsSuccess(slotNumber, message);

    }

    private void getFavoriteProgramsSuccess(int slotNumber, Message message) {
        mLiveTVDataManagerUpdateListener.onTaskUpdate(slotNumber, message);
    }

    /**
     * Method to cancel the program fetch task.
     */
    private void cancelProgramFetchFetchTask() {
        if (mLiveTVHydraProgramTask != null) {
            mLiveTVHydraProgramTask.cancel(true);
        }
    }


    /**
     * Request code 5003 selects the favorite type. false reads from the cache; true asks the
     * favorite manager to load.
     */
    public void fetchFavChannels(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        executeFavoriteChannelTask(5003, this.isRefreshing);
    }

    private void executeFavoriteChannelTask(int requestCode, boolean isDialog) {
        int favoriteType = TVLisitngUtils.getFavoriteType(requestCode);
        String stbId = FiosTVApplication.userProfile.getStbId();
        if (!isDialog) {
            try {
                Message msg = Message.obtain();
                // obj carries the favorite type; onCommandSuccess later reads a command message's
                // obj back as an Integer.
                msg.obj = favoriteType;
                Bundle mBundle = new Bundle();
                // "fav_updated" true makes onFavoriteSuccess send cached results on to a program
                // fetch.
                mBundle.putBoolean("fav_updated", true);
                mBundle.putBoolean("fav_dialog", false);
                msg.setData(mBundle);
                mFavouriteManager.getFavoriteChannelsFromCache(msg, stbId, favoriteType);
            } catch (Exception mError) {
                MsvLog.e(TAG, mError);
            }
        } else {
            if (mFavouriteManager != null) {
                mFavouriteManager.loadFavotrites(requestCode, stbId);
            }
        }
    }

    /**
     * @param message Favorite Success Message If Call it from Cahce or not
     */
    @Override
    public void onFavoriteSuccess(Message message) {
        List<EPGChannel> channellist = null;
        // A missing flag reads as false.
        boolean isRefreshedMessage = message.getData().getBoolean("fav_updated");
        channellist = (List<EPGChannel>) message.obj;
        if (channellist != null && channellist.size() > 0) {
            if (isRefreshedMessage || isRefreshing) {
                try {
                    updateFavChannels(channellist);
                } catch (Exception mError) {
                    MsvLog.e(TAG, mError);
                }
            } else {
                // Favorites exist but no refetch is wanted: arg1 0 with no obj tells the listener
                // to keep the current mFavList.
                Message msg = Message.obtain();
                msg.arg1 = 0;
                mLiveTVDataManagerUpdateListener.onTaskUpdate(0, msg);
            }
        } else {
            Message msg = Message.obtain();
            msg.arg1 = 0;
            // No favorites left, so stale matches are dropped before notifying.
            mFavList.clear();
            mLiveTVDataManagerUpdateListener.onTaskUpdate(0, msg);
        }
    }

    @Override
    public void onRequestSend(int requestCode, String launchFrom) {

    }

    /**
     * Reloads the favorite channels from cache once the favorite command has completed.
     */
    @Override
    public void onCommandSuccess(Command command) {
        Message msg = Message.obtain();
        if (command instanceof TvListingFavoriteTaskCmd) {
            // The cast below requires this message's obj to be an Integer favorite type.
            msg = ((TvListingFavoriteTaskCmd) command).getMessage();
            MsvLog.e(TAG, "FavoriteCardDataManager onCommandSuccess TvListingFavoriteTaskCmd .... ");
            String stbId = FiosTVApplication.userProfile.getStbId();
            mFavouriteManager.getFavoriteChannelsFromCache(msg, stbId, (Integer) msg.obj);
        }
    }

    /**
     * Forwards the command error to the registered listener.
     */
    @Override
    public void onCommandError(Command commandErr, Exception error) {
        // commandListener must be set through setCommandListener(), as it is called without a null
        // check.
        commandListener.onCommandError(commandErr, error);
    }

    public void setCommandListener(CommandListener listener) {
        this.commandListener = listener;
    }

    /**
     * AsyncTask that passes the favorite channel list on to fetch the programs
     * of the current time slot.
     */
    private class FavAsyncTask extends AsyncTask<Void, Void, List<EPGChannel>> {
        /**
         * Becomes true only once doInBackground starts, so a task still queued reports false and
         * updateFavChannels() will not cancel it.
         */
        private boolean isRunning;
        List<EPGChannel> list;

        public FavAsyncTask(List<EPGChannel> list) {
            this.list = list;
            MsvLog.d(TAG, "Creating Fav URL for : "+ list);
        }

        @Override
        protected List<EPGChannel> doInBackground(Void... params) {

            isRunning = true;
            // No background work is done; the task only moves the list on to the main thread.
            return list;
        }

        @Override
        protected void onPostExecute(List<EPGChannel> mList) {
            MsvLog.d(TAG, "Inside onPostExecute() for favs : "+ mList);
            isRunning = false;
            // A cancelled task does not start a fetch, even if it finished its background step.
            if (!isCancelled() && mList != null && !mList.isEmpty()) {
                fetchFavoritePrograms(mList);
            }

        }

        @Override
        protected void onCancelled() {
            MsvLog.d(TAG, "Inside onCancelled() for Favs");
            // Cleared on cancel, so a later updateFavChannels() does not try to cancel this task
            // again.
            isRunning = false;
            super.onCancelled();
        }

        public boolean isRunning() {
            return isRunning;
        }

    }


}
