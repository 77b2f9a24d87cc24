package com.jalrotor.appcollection.tvlchannel;

import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that keeps the Live TV and DVR channel maps in memory, fed by a network command and
 * then by database reads; callers are notified after each read.
 */
public class TVLChannelManager implements CommandListener, TVLChannelDBUpdateListener {

    private static final String TAG = TVLChannelManager.class.getSimpleName();

    /**
     * Created eagerly, so the null check in getInstance only matters if this field is ever
     * cleared.
     */
    private static TVLChannelManager ourInstance = new TVLChannelManager();
    private static ConcurrentHashMap<String, TVLChannel> tvlChannelsMap = new ConcurrentHashMap<>();

    // Separate map for DVR channels to avoid interfering with Live TV channel data
    private static ConcurrentHashMap<String,TVLChannel> tvlDVRChannelsMap = new ConcurrentHashMap<>();

    /**
     * Plain HashMap: registration and the notify loops are not synchronized, so callbacks should
     * be added and removed on the same thread that delivers DB updates.
     */
    private static HashMap<String,TVLChannelUpdateCallback> mTVLChannelUpdateObserver = new HashMap<>();

    // Separate map for DVR channel callbacks
    private static HashMap<String, TVLChannelUpdateCallback> mTVLChannelDVRUpdateObserver = new HashMap<>();

    /**
     * Guards against a second fetch while one is in flight; cleared on success, on error, or
     * through resetIsRunning.
     */
    private boolean isRunning=false;

    public static TVLChannelManager getInstance() {
        if(ourInstance == null) {
            ourInstance = new TVLChannelManager();
        }
        return ourInstance;

    }

    /** add the call back that needs to be called if the tvl channel information
     * is changed.
     * @param tag key of the callback
     * @param tvlChannelUpdateCallback callback to notify
     */
    public void registerForTVLChannelUpdateCallBack(String tag, TVLChannelUpdateCallback tvlChannelUpdateCallback) {
        mTVLChannelUpdateObserver.put(tag, tvlChannelUpdateCallback);
    }

    /** remove the call back
     * @param tag key of the callback
     */
    public void removeCallbacks(String tag){
        mTVLChannelUpdateObserver.remove(tag);
    }

    /** add DVR channel update callback
     * @param tag key of the callback
     * @param tvlChannelUpdateCallback callback to notify
     */
    public void registerForTVLDVRChannelUpdateCallBack(String tag, TVLChannelUpdateCallback tvlChannelUpdateCallback) {
        mTVLChannelDVRUpdateObserver.put(tag, tvlChannelUpdateCallback);
    }

    /** remove DVR channel update callback
     * @param tag key of the callback
     */
    public void removeDVRCallbacks(String tag){
        mTVLChannelDVRUpdateObserver.remove(tag);
    }

    /** get the TVLChannels from the API and populate in the DB
     */
    public void getTVLChannelsFromAPI() {
        // A call made while a fetch is running is dropped, not queued, so the caller sees no
        // callback of its own.
        if(!isRunning) {
            isRunning = true;
            final Command command = new GetTVLChannelCommand(this);
            MsvLog.d(TAG, " execute command to get channels");
            command.execute();
        }
    }

    /** Database operation called - insert/read/read all dvr channels/ delete the tvl channels available in the DB
     * @param message message passed to the DB helper
     * @param tvlChannelEnum operation to run
     */
    private void dbOperation(Message message, TVLChannelEnum tvlChannelEnum) {
        switch (tvlChannelEnum) {

            case INSERT:
                TVLChannelDBHelper.insert(message, this);
                break;
            case READ:
                TVLChannelDBHelper.read(this);
                break;
            case DELETE:
                TVLChannelDBHelper.delete(message, this);
                break;
            case READ_ALL_DVR_CHANNELS:
                TVLChannelDBHelper.readDVRChannels(this);
                break;
        }
    }

    @Override
    public void onCommandSuccess(Command command) {

        if(command instanceof  GetTVLChannelCommand) {
            isRunning=false;
            Message message = ((GetTVLChannelCommand)command).getMessage();

            // arg2 == 1 marks fresh data from the API: both caches are emptied and the data is
            // inserted, which then triggers a READ. Any other value reuses what is already in the
            // DB.
            if(message.arg2 == 1) {
                tvlChannelsMap.clear();
                tvlDVRChannelsMap.clear();
                dbOperation(message,TVLChannelEnum.INSERT);
            } else {
                // read from the DB
                dbOperation(message, TVLChannelEnum.READ);
            }
        }
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        isRunning=false;
        // Casts without an instanceof check, so any other command type reported here throws
        // ClassCastException.
        Message message = ((GetTVLChannelCommand)command).getMessage();

        // Only a fresh-data failure wipes the caches and the stored rows; otherwise the old data
        // stays.
        if(message.arg2 == 1) {
            tvlChannelsMap.clear();
            tvlDVRChannelsMap.clear();
            dbOperation(message, TVLChannelEnum.DELETE);
        }
    }

    @Override
    public void onTVLChannelDBUpdate(Message message, TVLChannelDBUpdateTask tvlChannelDBUpdateTask) {
        boolean isChanged = false;

        if(message.obj instanceof TVLChannelEnum) {
            TVLChannelEnum tvlChannelEnum = (TVLChannelEnum) message.obj;

            switch (tvlChannelEnum) {

                // The insert is followed by READ, and READ is followed by READ_ALL_DVR_CHANNELS,
                // so one API success refreshes both maps in that order.
                case INSERT:
                    // successfully added to the DB
                    dbOperation(message,TVLChannelEnum.READ);
                    break;
                case READ:
                    // successfully read from the DB
                    int size = tvlChannelsMap.size();
                    // The old map is cleared before the swap, so a reader holding the previous
                    // reference sees it empty rather than stale.
                    tvlChannelsMap.clear();
                    // The map reference is replaced with the task's map, not copied.
                    tvlChannelsMap = tvlChannelDBUpdateTask.getTvlChannelConcurrentHashMap();

                    // notify only if the previous or the new map is not empty
                    isChanged = (size != 0 || tvlChannelsMap.size() != 0);

                    // Check if the observer map is initialized
                    if (isChanged && mTVLChannelUpdateObserver != null) {
                        // Example: 0 entries before and 0 after means no notification; 0 before
                        // and 12 after notifies every callback.
                        if (mTVLChannelUpdateObserver.size() > 0)
                            for (String tag : mTVLChannelUpdateObserver.keySet()) {
                                // Get the tag out of the map
                                TVLChannelUpdateCallback tvlChannelUpdateCallback = mTVLChannelUpdateObserver.get(tag);
                                if (tvlChannelUpdateCallback != null) {
                                    tvlChannelUpdateCallback.tvlChannelListUpdated();
                                }
                            }
                    }
                    // DVR channels are always reloaded after a live read, even when nothing
                    // changed.
                    dbOperation(message, TVLChannelEnum.READ_ALL_DVR_CHANNELS);
                    break;
                case READ_ALL_DVR_CHANNELS:

                    int dvrSize = tvlDVRChannelsMap.size();
                    tvlDVRChannelsMap.clear();
                    // Takes the map the DVR read task produced, kept apart from the live map.
                    tvlDVRChannelsMap = tvlChannelDBUpdateTask.getTvlChannelConcurrentHashMap();

                    // notify only if the previous or the new map is not empty
                    isChanged = (dvrSize != 0 || tvlDVRChannelsMap.size() != 0);

                    // Check if the DVR observer map is initialized
                    if (isChanged && mTVLChannelDVRUpdateObserver != null) {
                        if (mTVLChannelDVRUpdateObserver.size() > 0)
                            for (String tag : mTVLChannelDVRUpdateObserver.keySet()) {
                                // Get the tag out of the map
                                TVLChannelUpdateCallback tvlChannelUpdateCallback = mTVLChannelDVRUpdateObserver.get(tag);
                                if (tvlChannelUpdateCallback != null) {
                                    tvlChannelUpdateCallback.tvlChannelListUpdated();
                                }
                            }
                    }
                    break;
                case DELETE:
                    // successfully deleted the TVLChannels in the DB
                    break;
            }
        }
    }

    /**
     * check the list contains the afsid available for watching LTV
     * @param afsid channel key or afsid to look for
     * @param flag true to compare against the afsid of every channel
     * @return true if the channel is available for LTV
     */
    public boolean checkForLTV(String afsid, boolean flag) {

        boolean isLTV = false;

        // An empty cache answers false right away and starts an asynchronous DB read or API fetch;
        // a later call can answer true.
        if(tvlChannelsMap != null && tvlChannelsMap.size() > 0) {

            if(flag) {
                // Check by comparing all afsid
                for (Map.Entry<String, TVLChannel> entry : tvlChannelsMap.entrySet()) {
                    TVLChannel tvlChannel = entry.getValue();

                    // Matches on the afsid field without regard to case, while the key lookup
                    // below is case-sensitive.
                    if (!TextUtils.isEmpty(afsid) && afsid.equalsIgnoreCase(tvlChannel.getAfsid())) {
                        isLTV = true;
                        break;
                    }
                }
            } else {
                // Check by the map key
                if (!TextUtils.isEmpty(afsid))
                    isLTV = tvlChannelsMap.containsKey(afsid);
            }
        } else {
            // search in the DB else retrieve from the API
            if(MSVDatabaseAccessLayer.getInstance().isTVLChannelsAvaliable() == true)
                dbOperation(Message.obtain(), TVLChannelEnum.READ);
            else
                getTVLChannelsFromAPI();
        }
        return isLTV;
    }

    /**
     * Check if the channel is available for DVR recording
     * @param channelName
     * @return true if channel supports DVR recording
     */
    public boolean checkForDVRChannel(String channelName) {

        boolean isAvailForRecording = false;

        // Keyed by channel name; an empty map returns false and starts a DVR-only DB read, or a
        // full fetch if the DB has no channels.
        if(tvlDVRChannelsMap != null && tvlDVRChannelsMap.size() > 0) {

            isAvailForRecording = tvlDVRChannelsMap.containsKey(channelName);

        } else {
            // read from DB
            if(MSVDatabaseAccessLayer.getInstance().isTVLChannelsAvaliable() == true)
                dbOperation(Message.obtain(), TVLChannelEnum.READ_ALL_DVR_CHANNELS);
            else
                getTVLChannelsFromAPI();
        }
        return isAvailForRecording;
    }

    /** Get the TVLChannel object for the channel
     * @param channelName
     * @return the channel, or null if it is not in the list
     */
    public TVLChannel getChannel(String channelName) {

        // Returns null for an empty name or an unknown key, and also while the cache has not
        // loaded yet.
        if(!TextUtils.isEmpty(channelName) && tvlChannelsMap != null
                && tvlChannelsMap.containsKey(channelName)) {
            return tvlChannelsMap.get(channelName);
        }
        return null;
    }

    /**
     * Called with no arguments; listeners re-query the manager after each notification.
     */
    public interface TVLChannelUpdateCallback {

        void tvlChannelListUpdated();
    }

    public void updateListFromDB() {
        dbOperation(Message.obtain(), TVLChannelEnum.READ);
    }

    public void resetIsRunning() {
        isRunning = false;
    }
}
