/*
 * Holds favorite channel lists keyed by set-top box id in a lazily created singleton and relays
 * favorite fetches to dashboard listeners. fetchFavChannels() builds a FavoriteCardDataManager
 * that reports back to this object; command results go to the registered command listener, and
 * task updates refresh the cached list before being passed to the dashboard update listener.
 * resetFavoriteList() clears the cache and can broadcast an "update_favorite" action while raising
 * the isUpdate flag that callers read and reset.
 */
package com.jalrotor.appcollection.manager;

import android.content.Intent;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.livetv.LiveTVDataManagerUpdateListener;
import com.jalrotor.appcollection.livetv.LiveTVDataWrapper;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;

import java.util.HashMap;
import java.util.List;

public class RecentFavoriteManager implements DashBoard, CommandListener, LiveTVDataManagerUpdateListener {

    private CommandListener cmdListener;
    private DashBoardDataUpdateListener updateListener;
    /**
     * Keyed by box id; each non-empty result in onTaskUpdate replaces all entries with a single
     * one for the profile's box.
     */
    private HashMap<String, List<HydraChannel>> mFavoriteList = new HashMap<String, List<HydraChannel>>();
    private static RecentFavoriteManager mRecentFavoriteDataManager;
    private boolean isUpdate;

    private RecentFavoriteManager() {

    }

    public List<HydraChannel> getmFavoriteList(String stbId) {
        return mFavoriteList.get(stbId);
    }

    public void setmFavoriteList(List<HydraChannel> mFavoriteList, String stbId) {
        this.mFavoriteList.put(stbId, mFavoriteList);
    }

    /**
     * Created on first call; later calls return the same instance, so the cache and listeners are
     * shared.
     */
    public static RecentFavoriteManager getInstance() {
        if (mRecentFavoriteDataManager == null) {
            mRecentFavoriteDataManager = new RecentFavoriteManager();

        }
        return mRecentFavoriteDataManager;
    }

    /**
     * method to invoke fetch Favorite Channels
     */
    public void fetchFavChannels(boolean isAsyncTask) {
        // A new data manager is made for each fetch, with this object as both command and
        // data-update listener, so its results come back through onCommandSuccess, onCommandError
        // and onTaskUpdate.
        FavoriteCardDataManager favChannelManager = new FavoriteCardDataManager();
        favChannelManager.setCommandListener(this);
        favChannelManager.setDataupdateListener(this);
        favChannelManager.setFavoriteListeners();
        favChannelManager.fetchFavChannels(isAsyncTask);
    }

    @Override
    public List<Object> getList() {
        return null;
    }

    @Override
    public void setList(List<Object> list) {

    }

    @Override
    public void onCommandSuccess(Command cmd) {
        // Any exception thrown while forwarding, including when no command listener has been set,
        // is caught and dropped.
        try {
            cmdListener.onCommandSuccess(cmd);
        } catch (Exception e) {

        }
    }
    @Override
    public void onCommandError(Command cmd, Exception err) {
        // The failure is logged to analytics before forwarding, whether or not forwarding
        // succeeds.
        HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-Favorites");
        try {
            cmdListener.onCommandError(cmd, err);
        } catch (Exception e) {

        }
    }

    public void setCommandListener(CommandListener cmdListener) {
        this.cmdListener = cmdListener;
    }

    public void setDataupdateListener(DashBoardDataUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onTaskUpdate(int taskId, Message msg) {
        // arg1 of 0 means success with a LiveTVDataWrapper in obj. Example: 3 channels for box X
        // leave the map as {X: those 3} and obj as that list. A null or empty list keeps the old
        // cache and sets obj to the cached entry, which may be null. A null wrapper clears the
        // cache and obj. A nonzero arg1 carrying an Exception clears the cache and passes the
        // exception on.
        if (msg.arg1 == 0) {
            LiveTVDataWrapper mChannelListNetworkObj = (LiveTVDataWrapper) msg.obj;
            if (mChannelListNetworkObj != null) {
                List<HydraChannel> favoriteChannels = mChannelListNetworkObj.getChannelList();
                if (favoriteChannels != null && favoriteChannels.size() > 0) {
                    mFavoriteList.clear();
                    mFavoriteList.put(FiosTVApplication.userProfile.getStbId(),favoriteChannels);                }
                msg.obj = mFavoriteList.get(FiosTVApplication.userProfile.getStbId());
            } else {
                Message message = Message.obtain();
                mFavoriteList.clear();
                msg.obj = null;
                message.arg1 = 0;
            }
        } else if (msg.arg1 != 0 && msg.obj instanceof Exception) {
            mFavoriteList.clear();
        }
        // Every path, success or failure, ends by handing the message to the dashboard update
        // listener.
        updateListener.updateDataToDashBoard(msg);
    }

    public void resetFavoriteList(boolean isNowPlaying) {
        if (mFavoriteList != null) {
            mFavoriteList.clear();
        }
        // The isUpdate flag is only raised here and the broadcast is sent only in this case;
        // passing false clears the cache without touching the flag.
        if (isNowPlaying) {
            isUpdate = isNowPlaying;
            Intent intent = new Intent();
            intent.setAction("update_favorite");
            FiosTVApplication.getActivityContext().sendBroadcast(intent);

        }

    }

    public  boolean isUpdated() {
        return isUpdate;
    }

    public  void setisUpdated(boolean isupdated) {
        isUpdate = isupdated;
    }
}
