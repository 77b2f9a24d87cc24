/*
 * Keeps one shared cache of live TV listings per time slot and pushes it to registered list
 * listeners. Requests go out through LiveTVHydraDataTask for the all-channel view, or through
 * GetSubscribedChannelsCommand via SubscribedChannelManager for the subscribed and favorite views.
 * Both paths end in onTaskUpdate, where event 0 means the current slot and event 1 the next slot.
 * addLiveTVData then stores the result in channelMap, programMap and metaDataMap, and postDataToUI
 * hands it to listeners. Repeating and one-shot alarms broadcast UPDATE_LIVETV intents to the
 * refresh receiver, whose callbacks prefetch the next slot, promote it and advance ended programs.
 * registerListener must run first because it sets the sort, category and view filters that every
 * request reads.
 */
package com.jalrotor.appcollection.livetv;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetSubscribedChannelsCommand;
import com.jalrotor.appcollection.data.ChannelMetaData;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.ui.adapter.LiveTVAdapter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.connectivity.live.WatchNowParam;
import com.jalrotor.tve.global.session.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the callback target for three sources: data tasks (onTaskUpdate), the refresh receiver
 * (the onEPG…/onProg… callbacks) and subscribed-channel commands
 * (onCommandSuccess/onCommandError). The command callbacks rebuild a Message and reuse
 * onTaskUpdate, so both fetch paths share one storage and dispatch route.
 */
public class LiveTVHydraManager implements LiveTVDataManagerUpdateListener, LiveTVDataRefreshListener, CommandListener {

    private static final String TAG = LiveTVHydraManager.class.getSimpleName();

    /**
     * Separator used by FavAsyncTask to join favorite channel numbers into the list sent with the
     * favorite request.
     */
    public static final char COMMA = ',';
    private static final String BAR = "|";

    /**
     * These kind tags travel with each request and come back on the result wrapper, where they
     * choose the branch in addLiveTVData and in postDataToUI.
     */
    public static final char PROG_ONLY = 'F';
    public static final char CH_ONLY = 'T';
    public static final char PROG_FAV = 'V';

    public static final int EVENT_SLOT_DATA_UPDATE = 1;
    public static final int EVENT_THUMBNAILS_UPDATE = 2;
    public static final int EVENT_ERROR = 3;

    /**
     * view, hdView and sort hold these values. FILTER_VIEW_SUBSCRIBE sends current-slot channel
     * loads through the command path, and any other view uses the data task.
     * onEPGDataFetchReqReceived acts only on SUBSCRIBE and ALL.
     */
    public static final int FILTER_VIEW_SUBSCRIBE = 0;
    public static final int FILTER_VIEW_FAVORITE = 1;
    public static final int FILTER_VIEW_ALL = 2;
    public static final int FILTER_HD_ALL = 0;
    public static final int FILTER_HD_HD = 1;
    public static final int SORT_BY_NUM = 0;
    public static final int SORT_BY_NAME = 1;

    public static final int PG_NO_FAV = -1001;
    /**
     * Has no case in postDataToUI's switch, so posting it reaches the default branch and calls
     * onError on each listener.
     */
    public static final char ERROR_CH_PROG = 'E';

    /**
     * Created lazily by getInstance under the class lock; the context given on the first call is
     * the one kept for the process.
     */
    private static LiveTVHydraManager mLiveTVDataManagerInstance = null;
    public static boolean isSubscriptionFilterEnabled = true;
    /**
     * Channel count per page that requestSubscribedPrograms puts on each subscribed-programs
     * command.
     */
    public static int PAGE_SIZE = 40;

    private Context mAppContext;

    /**
     * Keyed by the listener's simple class name, so registering a second instance of the same
     * class replaces the first, and unRegisterListener must be given that class name.
     */
    private Map<String, LiveTVListUpdateListener> mListeners = new HashMap<String, LiveTVListUpdateListener>();

    /**
     * Slot key to channel list. A current-slot channel result clears the whole map before storing
     * its slot. onEPGDataRefreshReqReceived adds the prefetched next slot, and
     * LiveTVDataPurgingTask removes slots older than the current one.
     */
    public Map<String, List<HydraChannel>> channelMap = new HashMap<String, List<HydraChannel>>();
    /**
     * Slot key to page number to the channels, with their programs, returned for that page. A new
     * current-slot channel list wipes it through clearAllPrograms.
     */
    private Map<String, Map<Integer, List<HydraChannel>>> programMap = new HashMap<String, Map<Integer, List<HydraChannel>>>();
    private Map<String, ChannelMetaData> metaDataMap = new HashMap<String, ChannelMetaData>();
    /**
     * Union of the programsMap keys of every stored program page. handleMultiplePrograms compares
     * them with the current GMT time in milliseconds to pick the next one-shot alarm.
     */
    private Set<Long> progTimes = new HashSet<Long>();
    /**
     * The list object handed to listeners in onChannelsUpdate and onProgramsUpdate. It is refilled
     * in place rather than replaced, so listeners keep a live reference, and it doubles as the
     * lock for dispatch and in-place program updates.
     */
    private List<HydraChannel> currentChannelList = new ArrayList<HydraChannel>();
    /**
     * Prefetched channels for the following slot, filled by addLiveTVData with a non-zero
     * position. onEPGDataRefreshReqReceived stores this same object in channelMap, so clearing it
     * later also empties that map entry.
     */
    private List<HydraChannel> nextSlotChannelList = new ArrayList<HydraChannel>();

    private String nextSlotKey;

    /**
     * Handles to the in-flight data tasks, kept so that a newer request or a teardown can cancel
     * them.
     */
    private LiveTVHydraDataTask mLiveTVHydraChannelTask;
    private LiveTVHydraDataTask mLiveTVHydraProgramTask;
    private LiveTVHydraDataTask mLiveTVHydraNextProgramPageTask;
    public static final String SLICE_BASE_URL = "https://tvlisting.example/CE/Zone/TVListingServices/HydraTVListingRestService.svc/GetTVListingInfoJson";
    /**
     * Filter state shared by all listeners. Each registerListener call overwrites it, and every
     * request built afterwards reads it.
     */
    public int sort;
    public String cat;
    public int view;
    public int hdView;

    /**
     * Page numbers with a subscribed-programs command in flight. requestSubscribedPrograms adds a
     * page, and onCommandSuccess or onCommandError removes it, so one page is never requested
     * twice at once.
     */
    private Set<Integer> programPagesInProgress = new HashSet<Integer>();
    /**
     * Receives the UPDATE_LIVETV alarm broadcasts and calls back into this manager's refresh
     * callbacks.
     */
    private LiveTVDataRefreshReceiver mRefreshReceiver = new LiveTVDataRefreshReceiver(this);
    private FavAsyncTask mFavTask;
    /**
     * Kept so that fetchFavoritePrograms can drop a new request while the previous favorite
     * command is still running.
     */
    private GetSubscribedChannelsCommand favoriteCommand;

    /**
     * Double use of the lock is avoided by creating the instance inside the synchronized block.
     * Calls after the first ignore their context argument.
     */
    public static LiveTVHydraManager getInstance(Context context) {
        synchronized (LiveTVHydraManager.class) {
            if (mLiveTVDataManagerInstance == null) {
                mLiveTVDataManagerInstance = new LiveTVHydraManager(context);
            }
        }

        return mLiveTVDataManagerInstance;

    }

    private LiveTVHydraManager(Context context) {
        mAppContext = context;
    }
    
    /**
     * Overwrites the shared filters and adds the listener if one is given. With at least one
     * listener it re-registers the receiver and runs startProcess. With none, for example a null
     * listener on an empty map, it cancels alarms and tasks and unregisters the receiver.
     */
    public synchronized void registerListener(LiveTVListUpdateListener listener, int sort, String cat, int view, int hdView) {
        this.sort = sort;
        this.cat = cat;
        this.view = view;
        this.hdView = hdView;

        if(mListeners == null)
            mListeners = new HashMap<String,LiveTVListUpdateListener>();

        if (listener != null){
            mListeners.put(listener.getClass().getSimpleName(), listener);
            MsvLog.d(TAG, "Listener registered : " + listener.getClass().getSimpleName());
            MsvLog.d(TAG, "Listeners Available : " + mListeners.keySet());
        }

        if (mListeners.size() > 0){
            registerRefreshReceiver();
            startProcess(true);
        }
        else{
            cancelAllAlarms();
            cancelAllAsyncTask();
            unregisterRefreshReceiver();
        }
    }

    /**
     * When the last listener leaves, only the receiver is unregistered. Alarms and running tasks
     * are cancelled the next time startProcess runs with an empty listener map.
     */
    public synchronized void unRegisterListener(String tag){
        if(mListeners != null && mListeners.containsKey(tag)){
            mListeners.remove(tag);
            MsvLog.d(TAG, "Listener unregistered : " + tag);
            MsvLog.d(TAG, "Listeners Available : " + mListeners.keySet());
            if (mListeners.isEmpty())
                unregisterRefreshReceiver();
        }
    }

    /**
     * Dropping the cached channel, program and metadata maps makes isCurrentSlotChannelsAvail
     * fail, so startProcess issues a new fetch with the current filters.
     */
    public synchronized void onFilterChange() {
        channelMap.clear();
        programMap.clear();
        metaDataMap.clear();
        startProcess(true);
    }
    
    /**
     * Classifies the streaming setup. It returns 1 for a non-"Cloud" stream source whose box is
     * provisioned and online while in home and not streaming from cloud, 0 for in home while
     * streaming from cloud, and 2 for out of home. Callers treat 0, 1 and 2 alike.
     */
    private int channelMapIndex() {
        String streamFrom = FiosTVApplication.getInstance().getPrefManager().getStreamFrom();
        if(streamFrom != null && !streamFrom.equals("Cloud")
                && VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(streamFrom)
                && Session.isDeviceInHome()
                && !FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()) {
            return 1;
        } else if(Session.isDeviceInHome() && FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()) {
            return 0;
        } else if(!Session.isDeviceInHome()) {
            return 2;
        } else {
            return -1; //In case of device home is 'true' and phone is in local and stbVmsProvisionedAndOnline is 'true'
        }
    }

    public synchronized void cleanChannelListData() {
    }

    /**
     * Clones the given channel list
     *
     * @param channelList
     * @return a clone {@link List} of {@link HydraChannel}
     */
    private List<HydraChannel> cloneChannelList(List<HydraChannel> channelList){
        // Makes a deep copy through a Java serialization round trip, so HydraChannel and
        // everything it holds must be Serializable. Any exception is logged at debug level and
        // yields null, which callers must handle.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(channelList);
            oos.flush();
            oos.close();
            bos.close();

            // ByteArrayOutputStream keeps its buffer after close, so toByteArray still returns
            // every byte written above.
            byte[] byteData = bos.toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(byteData);

            return new ArrayList<>((List<HydraChannel>) new ObjectInputStream(bais).readObject());

        } catch (IOException e) {
            MsvLog.d(TAG,"Cloning failed due to IOException");
        } catch (ClassNotFoundException e) {
            MsvLog.d(TAG,"Cloning failed due to ClassNotFoundException");
        } catch (Exception e) {
            MsvLog.d(TAG,"Cloning failed due to Exception");
        }

        return null;
    }

    /**
     * Clears all the program data from {@link #programMap}
     */
    public synchronized void clearAllPrograms(){
        if(programMap != null)
            programMap.clear();
        // progTimes is cleared along with the pages because its times were gathered from those
        // pages.
        progTimes.clear();
    }

    /**
     * Serves the current slot from cache when it holds a non-empty list, and otherwise fetches it
     * by view. It arms the second-slot fetch alarm only when the next slot has not been
     * prefetched, and re-arms the thumbnail alarm every time. With no listeners it cancels tasks
     * and alarms instead.
     */
    private synchronized void startProcess(boolean makeCallsForOtherSlots){
        if(mListeners != null && mListeners.size() > 0){
            // Offset 0 gives the current slot key and offset 1 the next slot key, as used
            // throughout this class.
            String currentSlotKey = LiveTVUtils.getLiveTVTimeSlot(0);

            if(isCurrentSlotChannelsAvail(currentSlotKey)){
                postDataToUI(CH_ONLY, currentSlotKey);
            }
            else {
                // The subscribed view uses the command path with task code 0, so its result
                // returns to onTaskUpdate as a current-slot event.
                if (view == FILTER_VIEW_SUBSCRIBE)
                    fetchSubscribedOnlyChannels(0);
                else
                    fetchCurrentSlotChannels();
            }

            MsvLog.d(TAG, "Is second slot data available : " + isSecondSlotDataAvailable());

            if(!isSecondSlotDataAvailable())
                setAlarmToFetchSecondSlot();

            setAlarmToUpdateSecondSlot();
        }
        else {
            cancelAllAsyncTask();
            cancelAllAlarms();
        }

    }

    /**
     * Returns true only when channelMapIndex is 0, 1 or 2 and the slot maps to a non-empty list.
     * For -1, channels stays null and the answer is false.
     */
    private boolean isCurrentSlotChannelsAvail(String slotKey){
        List<HydraChannel> channels = null;
        switch (channelMapIndex()) {
            case 0:
            case 1:
            case 2:
                if(!channelMap.containsKey(slotKey))
                    return false;

                channels = channelMap.get(slotKey);

                break;
        }

        if (channels != null)
            return !channels.isEmpty();
        else
            return false;
    }

    /**
     * Returns true when the slot has a non-empty list for that page. For example, with programMap
     * {slotA: {1: [ch]}}, page 1 gives true and page 2 gives false.
     */
    private boolean isRequestedProgsAvail(String slotKey, int page){
        if(!programMap.containsKey(slotKey))
            return false;

        Map<Integer, List<HydraChannel>> perSlotMap = programMap.get(slotKey);
        if(perSlotMap != null){
            if(!perSlotMap.containsKey(page))
                return false;

            List<HydraChannel> channels = perSlotMap.get(page);
            if (channels != null)
                return !channels.isEmpty();
        }

        return false;
    }

    /**
     * Requests the channel-only list for the current slot at position 0 and page 0, with the
     * subscribed flag off, through the data task.
     */
    private void fetchCurrentSlotChannels() {
        MsvLog.d(TAG, "Fetching current slot chanel list for slot : " + LiveTVUtils.getCurrentSlotKey());
        WatchNowParam param = LiveTVUtils.getWatchNowParamForTimeSlotWithCategory(LiveTVHydraManager.CH_ONLY, 0,0, cat, sort);
        param.setSubscribed(false);
        startHydraChannelFetchTask(param, LiveTVUtils.getLiveTVTimeSlot(0), 0,0);
    }

    /**
     * Fetches programs of the current slot for the given page
     *
     * @param page
     * @param channelCount
     */
    public void fetchPrograms(int page, int channelCount){

        // A cached page is posted at once. Otherwise a program-only request is built for the
        // current slot with a fresh transaction id, and startHydraProgramFetchTask may skip it if
        // a running task already covers that page.
        String slotKey = LiveTVUtils.getLiveTVTimeSlot(0);
        if(isRequestedProgsAvail(slotKey, page)) {
            postDataToUI(PROG_ONLY, slotKey,page);
            return;
        }

        MsvLog.d(TAG, "Fetching current slot program list for slot : " + slotKey);
        String hdValue = CommonUtils.getView(mAppContext, hdView);
        String tranId = Blackboard.getInstance().getUUID();
        WatchNowParam param = LiveTVUtils.getLiveTVUrlForTimeSlot(mAppContext, 0, true, PROG_ONLY
                , page, channelCount, sort, cat, hdValue, tranId);
        startHydraProgramFetchTask(param, LiveTVUtils.getLiveTVTimeSlot(0), PROG_ONLY, 0, page);
    }

    /**
     * A null or empty list is ignored, so earlier favorites stay as they are. Otherwise a running
     * favorite task is cancelled and a new one joins the numbers and then calls
     * fetchFavoritePrograms.
     */
    public void updateFavChannels(List<Integer> chList){
        if(chList != null && !chList.isEmpty()){
            if(mFavTask != null && mFavTask.isRunning())
                mFavTask.cancel(true);

            mFavTask = new FavAsyncTask(chList);
            mFavTask.execute();

        }
    }

    /**
     *
     * Fetches Favorite Programs
     * @param list
     */
    private void fetchFavoritePrograms(String list){
        // While a favorite command is still running, the new list is dropped rather than queued.
        if(favoriteCommand != null && favoriteCommand.isCommandRunning())
            return;

        String slotKey = LiveTVUtils.getLiveTVTimeSlot(0);

        MsvLog.d(TAG, "Fetching current slot favorite program list for slot : " + slotKey);
        String uri = CommonUtils.getBootStrapPropertyValue(
                FiosTVApplication.getAppInstance().getApplicationContext(),
                "TVLISTING_SUBSCRIBED_URL");

        // Asks for the whole current slot in one page (page 1, channel count 9999) tagged PROG_FAV
        // with task code 0. The result reaches listeners through onFavoriteUpdate and is not
        // stored in any map.
        favoriteCommand = new GetSubscribedChannelsCommand();
        favoriteCommand.setChannelOnly(LiveTVHydraManager.PROG_FAV);
        favoriteCommand.setTaskCode(0);
        favoriteCommand.setSlotKey(slotKey);
        favoriteCommand.setDateTime(LiveTVUtils.getTimeSlice(0));
        favoriteCommand.setDuration(30);
        favoriteCommand.setCategory(cat);
        // SORT_BY_NAME maps to "nam"; every other sort value maps to "num".
        favoriteCommand.setSortBy(sort == SORT_BY_NAME ? "nam" : "num");
        favoriteCommand.setPageNumber(1);
        favoriteCommand.setChannelCount(9999);
        favoriteCommand.setUri(uri);

        String regionId = null;
        if(Blackboard.getInstance() != null && Session.getActivation() != null){
            regionId = Session.getActivation().getEpgRegion();

        }
        favoriteCommand.setRegionId(regionId);
        favoriteCommand.setStatus(getStatus());
        favoriteCommand.setView(CommonUtils.getView(mAppContext, hdView));
        // "IH" is sent when the device is in home and "OH" otherwise.
        favoriteCommand.setLocation( Session.isDeviceInHome() ? "IH" : "OH");
        favoriteCommand.setDevType(FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal());
        favoriteCommand.setAppVersion(Integer.parseInt("2"));

        favoriteCommand.setChannelList(list);
        favoriteCommand.setCommandListener(this);
        favoriteCommand.setSubscribed(false);
        favoriteCommand.setTransID(Blackboard.getInstance().getUUID());
        SubscribedChannelManager.getInstance().getSubscribedChannels(uri, this, favoriteCommand);
    }

    /**
     * The task code picks both the time slice and the event onTaskUpdate later receives: 0 uses
     * offset 0 and stores a current slot, while 1 uses offset 30 and stores a next slot. Any other
     * code leaves the task code unset and the slice null.
     */
    public void fetchSubscribedOnlyChannels(int taskCode){
        String uri = CommonUtils.getBootStrapPropertyValue(
                FiosTVApplication.getAppInstance().getApplicationContext(),
                "TVLISTING_SUBSCRIBED_URL");

        String slice = null;
        GetSubscribedChannelsCommand command = new GetSubscribedChannelsCommand();
        command.setChannelOnly(LiveTVHydraManager.CH_ONLY);
        if(taskCode == 0){
            command.setTaskCode(taskCode);
            slice = LiveTVUtils.getTimeSlice(0);
        }
        else if(taskCode == 1){
            command.setTaskCode(taskCode);
            slice = LiveTVUtils.getTimeSlice(30);
        }
        // The slot key is the current slot's for both task codes.
        command.setSlotKey(LiveTVUtils.getLiveTVTimeSlot(0));
        command.setDateTime(slice);
        command.setDuration(30);
        command.setCategory(cat);
        command.setSortBy(sort == SORT_BY_NAME ? "nam" : "num");
        command.setChannelCount(9999);
        command.setPageNumber(1);
        String regionId = null;
        if(Session.getActivation() != null)
        {
            regionId = Session.getActivation().getEpgRegion();
        }
        command.setRegionId(regionId);
        command.setStatus(getStatus());
        command.setView(CommonUtils.getView(mAppContext, hdView));
        command.setLocation( Session.isDeviceInHome() ? "IH" : "OH");
        command.setDevType(FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal());
        command.setAppVersion(Integer.parseInt("2"));

        // getActivation() is read here with the same null check used for the region id just above.
        if(Session.getActivation() != null)
            command.setChannelList(Session.getActivation().getSubscribedChannels());
        command.setSubscribed(true);
        command.setTransID(Blackboard.getInstance().getUUID());
        SubscribedChannelManager.getInstance().getSubscribedChannels(uri, this, command);

    }

    /**
     * Guards in order: no adapter, a page the caller already lists, a page in flight, then a
     * cached page, which is posted instead. Only after these does it mark the page in flight and
     * send a subscribed program-only command for PAGE_SIZE channels. Two calls for page 3 before a
     * reply therefore produce one command.
     */
    public void requestSubscribedPrograms(AdapterView<?> adapterView, Set<Integer> programPagesAvailableList, int taskCode, int page){

        LiveTVAdapter adapter = (LiveTVAdapter)adapterView.getAdapter();
        if(adapter != null){
            int channelCount = LiveTVHydraManager.PAGE_SIZE;
            MsvLog.d(TAG, "Program pages available : " + programPagesAvailableList);
            if(programPagesAvailableList.contains(page))
                return;

            String uri = CommonUtils.getBootStrapPropertyValue(
                    FiosTVApplication.getAppInstance().getApplicationContext(),
                    "TVLISTING_SUBSCRIBED_URL");

            MsvLog.d(TAG, "Fetch subscribed only filter URL : " + uri);

            if(programPagesInProgress.contains(page))
                return;

            String slotKey = LiveTVUtils.getLiveTVTimeSlot(0);
            if(isRequestedProgsAvail(slotKey, page)) {
                postDataToUI(PROG_ONLY, slotKey,page);
                return;
            }
            else
                programPagesInProgress.add(page);

            GetSubscribedChannelsCommand command = new GetSubscribedChannelsCommand();
            command.setChannelOnly(LiveTVHydraManager.PROG_ONLY);
            String slice = null;
            if(taskCode == 0){
                command.setTaskCode(taskCode);
                slice = LiveTVUtils.getTimeSlice(0);
            }
            else if(taskCode == 1){
                command.setTaskCode(taskCode);
                slice = LiveTVUtils.getTimeSlice(30);
            }

            command.setSlotKey(slotKey);
            command.setDateTime(slice);
            command.setDuration(30);
            command.setCategory(cat);
            command.setSortBy(sort == SORT_BY_NAME ? "nam" : "num");
            command.setPageNumber(page);

            String regionId = null;
            if(Blackboard.getInstance() != null && Session.getActivation() != null){
                regionId = Session.getActivation().getEpgRegion();
            }

            command.setRegionId(regionId);
            command.setStatus(getStatus());
            command.setView(CommonUtils.getView(mAppContext, hdView));
            command.setLocation( Session.isDeviceInHome() ? "IH" : "OH");
            command.setDevType(FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal());
            command.setAppVersion(Integer.parseInt("2"));

            if(Session.getActivation() != null)
                command.setChannelList(Session.getActivation().getSubscribedChannels());
            command.setSubscribed(true);
            command.setChannelCount(channelCount);
            command.setTransID(Blackboard.getInstance().getUUID());
            SubscribedChannelManager.getInstance().getSubscribedChannels(uri, this, command);
        }
    }

    /**
     * Cancels the running channel task only when it targets the same slot key, ignoring case. A
     * task for another slot keeps running, but its handle is replaced by the new one.
     */
    private void startHydraChannelFetchTask(WatchNowParam param, String key, int pos, int page) {
        MsvLog.d(TAG, "Slot key : " + key);
        MsvLog.d(TAG, "Slot num : " + pos);
        MsvLog.d(TAG, "Pgno : " + page);

        if (mListeners == null || mListeners.isEmpty())
            return;

        if (mLiveTVHydraChannelTask != null) {
            String existingSlotKey = mLiveTVHydraChannelTask.getSlotKey();
            if (key != null && key.equalsIgnoreCase(existingSlotKey)) {
                cancelChannelFetchTask();
            }
        }

        mLiveTVHydraChannelTask = new LiveTVHydraDataTask(key, pos);
        mLiveTVHydraChannelTask.setLiveTVDataManagerUpdateListener(this);
        // The category is copied onto the param's filters here, so a param built elsewhere still
        // carries the current cat.
        param.setCharOnly(CH_ONLY);
        param.setPage(page);
        param.getFilters().setCategory(cat);
        mLiveTVHydraChannelTask.setParams(param);
        mLiveTVHydraChannelTask.execute();
    }

    /**
     * Avoids duplicate page loads for the current slot. If the running task targets page 3, a
     * request for page 3 or page 2 returns, while a request for page 4 cancels it and starts a new
     * task. A running task for another slot is always cancelled.
     */
    private void startHydraProgramFetchTask(WatchNowParam queryParam, String tm, char chOnly, int pos, int page) {
        if (mListeners == null || mListeners.size() <= 0)
            return;

        String currslotKey = LiveTVUtils.getLiveTVTimeSlot(0);

        if (mLiveTVHydraProgramTask != null && mLiveTVHydraProgramTask.isRunning()) {
            if (tm.equalsIgnoreCase(currslotKey)) {
                if(page == mLiveTVHydraProgramTask.getParams().getPage())
                    return;
                else {
                    // The running task already fetches the following page.
                    if(page + 1 == mLiveTVHydraProgramTask.getParams().getPage())
                        return;
                }

                cancelProgramFetchFetchTask();
            } else {
                cancelProgramFetchFetchTask();
            }
        }

        mLiveTVHydraProgramTask = new LiveTVHydraDataTask(tm, pos);
        mLiveTVHydraProgramTask.setLiveTVDataManagerUpdateListener(this);
        queryParam.setCharOnly(chOnly);
        queryParam.setPage(page);
        queryParam.getFilters().setCategory(cat);
        mLiveTVHydraProgramTask.setParams(queryParam);
        mLiveTVHydraProgramTask.execute();
    }


    /**
     * cancel(true) lets the task's thread be interrupted. The handle is kept, so later checks
     * still see the cancelled task.
     */
    private void cancelChannelFetchTask() {
        if (mLiveTVHydraChannelTask != null)
            mLiveTVHydraChannelTask.cancel(true);
    }

    private void cancelProgramFetchFetchTask() {
        if (mLiveTVHydraProgramTask != null)
            mLiveTVHydraProgramTask.cancel(true);
    }

    private void cancelNextProgramPageFetchFetchTask() {
        if (mLiveTVHydraNextProgramPageTask != null)
            mLiveTVHydraNextProgramPageTask.cancel(true);
    }

    /**
     * A positive delay from LiveTVUtils is replaced by the random delay. The base is now truncated
     * to the whole minute, so at 10:17:42.5 a delay of 600000 ms first fires at 10:27:00 and then
     * every half hour under request code 1.
     */
    private void setAlarmToFetchSecondSlot(){
        long epochTime = LiveTVUtils.getTimeToFetchNextLiveTVSlot();
        if(epochTime > 0)
            epochTime = LiveTVUtils.getRandomTimeToFetchNextLiveTVSlot();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        MsvLog.d(TAG, "Setting alarm to fetch second slot data : " + CommonUtils.convertTimeToFormat(calendar.getTimeInMillis() + epochTime ));

        Intent intent = new Intent("com.jalrotor.appcollection.UPDATE_LIVETV");
        intent.putExtra("REQUEST_TYPE", "com.jalrotor.appcollection.UPDATE_SECOND_SLOT");

        CommonUtils.setGlobalAlarmRepeat(mAppContext, intent, calendar.getTimeInMillis() + epochTime, AlarmManager.INTERVAL_HALF_HOUR, 1);
    }

    /**
     * A delay of 0 means no alarm is set. Otherwise a half-hourly UPDATE_THUMBNAILS alarm is armed
     * from the start of the current minute under request code 6.
     */
    private void setAlarmToUpdateSecondSlot(){
        long epochTime = LiveTVUtils.getTimeToUpdateLiveTVNextUI();
        if(epochTime == 0){
            MsvLog.d(TAG, "Don't set Alarm to update Second Slot : " + CommonUtils.convertTimeToFormat(new Date().getTime() + epochTime));
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        MsvLog.d(TAG, "Alarm to update Second Slot : " + CommonUtils.convertTimeToFormat(calendar.getTimeInMillis() + epochTime));

        Intent intent = new Intent("com.jalrotor.appcollection.UPDATE_LIVETV");
        intent.putExtra("REQUEST_TYPE", "com.jalrotor.appcollection.UPDATE_THUMBNAILS");

        CommonUtils.setGlobalAlarmRepeat(mAppContext, intent, calendar.getTimeInMillis() + epochTime, AlarmManager.INTERVAL_HALF_HOUR, 6);
    }

    /**
     * Takes an absolute epoch time, not a delay, and arms a single UPDATE_MULTIPLE_PROGRAM alarm
     * under request code 0, which replaces the previous one if CommonUtils reuses the code.
     */
    private void setAlarmToUpdateMultipleProgram(long epochTime){
        MsvLog.d(TAG, "Alarm set for multiple program update at : " + CommonUtils.convertTimeToFormat(epochTime));
        Intent intent = new Intent("com.jalrotor.appcollection.UPDATE_LIVETV");
        intent.putExtra("REQUEST_TYPE", "com.jalrotor.appcollection.UPDATE_MULTIPLE_PROGRAM");

        CommonUtils.setGlobalAlarmOnce(mAppContext, intent, epochTime, 0);
    }

    /**
     * Request codes 1, 6 and 0 pair each cancel with the setter that armed its alarm under the
     * same code.
     */
    private void cancelAllAlarms(){
        cancelSecondSlotDataAlarm();
        cancelSecondSlotUIAlarm();
        cancelMultipleProgramAlarm();
    }

    private void cancelSecondSlotDataAlarm(){
        Intent intent = new Intent("com.jalrotor.appcollection.UPDATE_LIVETV");
        CommonUtils.cancelAlarm(mAppContext, intent, 1);
    }

    private void cancelSecondSlotUIAlarm(){
        Intent intent = new Intent("com.jalrotor.appcollection.UPDATE_LIVETV");
        CommonUtils.cancelAlarm(mAppContext, intent, 6);
    }

    private void cancelMultipleProgramAlarm(){
        Intent intent = new Intent("com.jalrotor.appcollection.UPDATE_LIVETV");

        CommonUtils.cancelAlarm(mAppContext, intent, 0);
    }

    private void cancelAllAsyncTask(){
        cancelChannelFetchTask();
        cancelProgramFetchFetchTask();
        cancelNextProgramPageFetchFetchTask();
    }

    /**
     * CH_ONLY at position 0 replaces all channel data with this slot, wipes program pages and
     * times, refills currentChannelList and posts. CH_ONLY at any other position becomes the
     * next-slot prefetch. PROG_ONLY stores the page and, for the current slot, posts it and
     * schedules program updates. PROG_FAV is posted only.
     */
    private synchronized void addLiveTVData(LiveTVDataWrapper wrapper, int pos) {
        MsvLog.i(TAG, "Inside addLiveTVData.........................");
        MsvLog.i(TAG, "mapKey............." + wrapper.getSlotKey());
        String key = wrapper.getSlotKey();
        char chOnly = wrapper.getChOnly();
        switch(chOnly){
            case CH_ONLY:
                // Metadata is stored for both positions, so a prefetched next slot already has
                // metadata when it is promoted.
                metaDataMap.put(key, wrapper.getMetaData());
                if(pos == 0){
                    channelMap.clear();
                    channelMap.put(key, wrapper.getChannelList());
                    // Program pages were fetched against the previous channel list, so they are
                    // discarded together with their collected times.
                    clearAllPrograms();
                    addChannelsToList(channelMap.get(key), key);
                    postDataToUI(CH_ONLY, key);
                }
                else{
                    nextSlotKey = key;
                    nextSlotChannelList.clear();
                    nextSlotChannelList.addAll(wrapper.getChannelList());
                }
                break;
            case PROG_ONLY:
                Map<Integer, List<HydraChannel>> programPageMap = programMap.get(key);
                if(programPageMap == null) {
                    programPageMap = new HashMap<>();
                    programMap.put(key, programPageMap);
                }

                List<HydraChannel> temp = wrapper.getChannelList();
                // A page that arrives again overwrites the earlier list for that page number.
                programPageMap.put(wrapper.getPageNumber(), temp);

                if(pos == 0){
                    postDataToUI(PROG_ONLY, key, wrapper.getPageNumber());
                    updateMultipleProgTimes(key);
                    handleMultiplePrograms();
                }
                break;

            case PROG_FAV:
                postDataToUI(PROG_FAV, key, wrapper.getPageNumber(), wrapper);
                break;
        }
    }

    /**
     * Add Channels to list
     *
     * @param channelList
     * @param slotKey
     */
    private void addChannelsToList(List<HydraChannel> channelList, String slotKey){
        // Clears and refills in place so that listeners holding currentChannelList see the new
        // contents. A null source leaves it empty.
        currentChannelList.clear();
        if(channelList != null)
            currentChannelList.addAll(channelList);
    }

    /**
     * Adds the programsMap keys of every channel on every stored page of the slot. A channel whose
     * lookup throws is logged and skipped, so the other channels still contribute.
     */
    private void updateMultipleProgTimes(String slotKey){
        Map<Integer, List<HydraChannel>> perSlotMap = programMap.get(slotKey);
        if(perSlotMap != null) {
            Set<Integer> pageSet = perSlotMap.keySet();
            for (Integer integer : pageSet) {
                List<HydraChannel> channels = perSlotMap.get(integer);
                if(channels != null){
                    for (HydraChannel hydraChannel : channels) {
                        try{
                            progTimes.addAll(hydraChannel.getProgramsMap().keySet());
                        }catch(Exception e){
                            MsvLog.e(TAG, "Program Time not added : " + e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the cached list itself for the current slot, or null when that slot has not been
     * stored.
     */
    public List<HydraChannel> getLiveTVChannelList(){
        String slotKey = LiveTVUtils.getLiveTVTimeSlot(0);
        return channelMap.get(slotKey);
    }

    /**
     * True only when nextSlotKey equals the upcoming slot key, ignoring case, and the prefetched
     * list is non-empty. A null nextSlotKey gives false.
     */
    private boolean isSecondSlotDataAvailable(){
        if(LiveTVUtils.getLiveTVTimeSlot(1).equalsIgnoreCase(nextSlotKey)){
            if(nextSlotChannelList != null && !nextSlotChannelList.isEmpty())
                return true;
        }

        return false;
    }

    /**
     * Event 0 stores a current-slot result when arg1 is 0, and otherwise reports an error to
     * listeners. Either way it then purges past slots in the background. Event 1 stores a
     * next-slot result silently and re-arms the thumbnail alarm whether or not it succeeded.
     */
    @Override
    public synchronized void onTaskUpdate(final int event, final Message message) {
        switch (event) {
            case 0:
                if (message.arg1 == 0)
                    addLiveTVData((LiveTVDataWrapper) message.obj, 0);
                else
                    postDataToUI(ERROR_CH_PROG, null);

                LiveTVDataPurgingTask task = new LiveTVDataPurgingTask();
                task.execute();
                break;
            case 1:
                if (message.arg1 == 0)
                    addLiveTVData((LiveTVDataWrapper) message.obj, 1);

                setAlarmToUpdateSecondSlot();
                break;
        }
    }

    /**
     * Posts with page 0 and no wrapper. With PROG_ONLY this posts nothing, because that branch
     * requires a non-zero page.
     */
    private synchronized void postDataToUI(char postFor, String key){
        postDataToUI(postFor, key, 0, null);
    }

    private void postDataToUI(final char postFor, final String slotKey, final int pgNo) {
        postDataToUI(postFor, slotKey, pgNo, null);
    }

    /**
     * Holds the currentChannelList lock for the whole dispatch. CH_ONLY refills the list from
     * channelMap and sends it. PROG_ONLY merges the page's programs into the list and sends the
     * full list with the page number. PROG_FAV prepares and sends the wrapper's own channels. Any
     * other tag calls onError. Each merge is repeated once per listener.
     */
    private void postDataToUI(final char postFor, final String slotKey, final int pgNo, LiveTVDataWrapper wrapper) {
        synchronized (currentChannelList) {
            if (mListeners != null && mListeners.size() > 0) {
                for (String tag : mListeners.keySet()) {
                    LiveTVListUpdateListener listener = mListeners.get(tag);
                    if (listener != null) {
                        switch (postFor) {
                            case CH_ONLY:
                                switch (channelMapIndex()) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        addChannelsToList(channelMap.get(slotKey),slotKey);
                                        break;
                                }
                                listener.onChannelsUpdate(metaDataMap.get(slotKey), currentChannelList);
                                break;
                            case PROG_ONLY:
                                Map<Integer, List<HydraChannel>> perSlotMap = programMap.get(slotKey);
                                if (perSlotMap != null && pgNo != 0) {
                                    long currentEpoch = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
                                    List<HydraChannel> temp = perSlotMap.get(pgNo);
                                    manageMultiPrograms(temp, currentEpoch);
                                    listener.onProgramsUpdate(metaDataMap.get(slotKey), currentChannelList, pgNo);
                                }
                                break;

                            case PROG_FAV:
                                MsvLog.d(TAG, "Updating favorite channels");
                                long currentEpoch = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
                                // PROG_FAV is posted only from addLiveTVData, which passes the
                                // wrapper this branch reads.
                                manageMultiFavPrograms(wrapper.getChannelList(), currentEpoch);
                                listener.onFavoriteUpdate(metaDataMap.get(slotKey), wrapper.getChannelList());
                                break;

                            default:
                                listener.onError();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Each fetched channel that indexOf finds in currentChannelList, and that has programs,
     * replaces the cached entry. LiveTVUtils then picks its program for the current time. Channels
     * not in the list or without programs are ignored.
     */
    private void manageMultiPrograms(List<HydraChannel> channels, long currentEpoch){
        if (channels == null || channels.isEmpty())
            return;

        synchronized (currentChannelList) {
            for (HydraChannel hydraChannel : channels) {
                ConcurrentSkipListMap<Long, HydraProgram> programsMap = hydraChannel.getProgramsMap();

                int pos = currentChannelList.indexOf(hydraChannel);

                if(pos != -1 && programsMap != null && !programsMap.isEmpty()) {
                    currentChannelList.set(pos, hydraChannel);
                    LiveTVUtils.manageMultiPrograms(currentChannelList.get(pos), programsMap, currentEpoch);
                }
            }
        }
    }

    /**
     * Works on the favorite list itself rather than currentChannelList. ceilingEntry(0L) takes the
     * entry with the smallest key not below 0 as the channel's program before LiveTVUtils adjusts
     * it for the current time.
     */
    private void manageMultiFavPrograms(List<HydraChannel> channels, long currentEpoch){
        if (channels == null || channels.isEmpty())
            return;

        synchronized (channels) {
            for (HydraChannel hydraChannel : channels) {
                ConcurrentSkipListMap<Long, HydraProgram> programsMap = hydraChannel.getProgramsMap();
                if(programsMap != null && !programsMap.isEmpty()) {
                    Map.Entry<Long, HydraProgram> firstEntry = programsMap.ceilingEntry(0L);
                    hydraChannel.setProgram(firstEntry.getValue());
                    hydraChannel.setProgramsMap(programsMap);
                    LiveTVUtils.manageMultiPrograms(hydraChannel, programsMap, currentEpoch);
                }
            }
        }
    }

    /**
     * Unregistering first keeps repeated registerListener calls from stacking registrations. From
     * Android 13 the receiver is registered as not exported, so other apps' broadcasts do not
     * reach it.
     */
    private void registerRefreshReceiver(){
        unregisterRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalrotor.appcollection.UPDATE_LIVETV");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mAppContext.registerReceiver(mRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else mAppContext.registerReceiver(mRefreshReceiver, filter);
    }

    /**
     * Any exception, such as the one Android throws for a receiver that is not registered, is
     * ignored so that this can be called unconditionally.
     */
    private void unregisterRefreshReceiver(){
        try{
            mAppContext.unregisterReceiver(mRefreshReceiver);
        }
        catch(Exception ex){}
    }

    /**
     * Points nextSlotKey at the upcoming slot and discards the old prefetch before fetching. The
     * subscribed view uses task code 1 and the all view uses a position-1 data task, so both
     * results land in addLiveTVData as the next slot. Other views fetch nothing here.
     */
    @Override
    public void onEPGDataFetchReqReceived() {
        MsvLog.d(TAG, "Inside onEPGDataFetchReqReceived()");
        nextSlotKey = LiveTVUtils.getLiveTVTimeSlot(1);
        nextSlotChannelList.clear();

        switch(view){
            case FILTER_VIEW_SUBSCRIBE:
                MsvLog.d(TAG, "Next slot list subscribe channels");
                fetchSubscribedOnlyChannels(1);
                break;
            case FILTER_VIEW_ALL:
                boolean isHD = StringUtils.equalsIgnoreCase("hd", CommonUtils.getView(mAppContext, hdView));

                String tranId = Blackboard.getInstance().getUUID();

                WatchNowParam param = LiveTVUtils.getWatchNowParamForTimeSlotWithCategory(LiveTVHydraManager.CH_ONLY, 0,0, cat, sort);
                param.setSubscribed(false);
                startHydraChannelFetchTask(param, nextSlotKey, 1,0);
                break;

        }
    }

    @Override
    public void onEPGDataRefreshReqReceived() {
        if(mListeners != null && mListeners.size() > 0){
            // Promotes the prefetch so that startProcess, once the slot has rolled over, finds the
            // channels in cache instead of fetching them.
            channelMap.put(nextSlotKey, nextSlotChannelList);
            startProcess(true);
        }
    }
    @Override
    public void onProgRefreshReqReceived() {
        if(mListeners != null && mListeners.size() > 0){
            handleMultiplePrograms();
        }
    }


    /**
     * Starts a background scan for channels whose program has ended, then arms one alarm at the
     * earliest stored time not before now. With times 9:00, 9:30 and 10:00 at 9:10, the alarm is
     * set for 9:30. Nothing happens when progTimes is empty.
     */
    private void handleMultiplePrograms(){
        long currentEpoch = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        if(progTimes != null && !progTimes.isEmpty()) {

            new LiveTVMultipleProgramTask().execute();

            List<Long> list = new ArrayList<Long>(progTimes);
            Collections.sort(list);
            for (Long epoch : list) {
                if(epoch >= currentEpoch){
                    setAlarmToUpdateMultipleProgram(epoch);
                    break;
                }
            }
        }
    }

    /**
     * Runs on the main thread from LiveTVMultipleProgramTask.onPostExecute. It advances each
     * channel found in currentChannelList to its program for the current time, then calls
     * onDatasetChanged once for all of them.
     */
    public void updateMultipleProgs(List<HydraChannel> channels){
        if(channels != null && !channels.isEmpty()){
            synchronized(currentChannelList){
                long epoch = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
                for (HydraChannel hydraChannel : channels) {
                    int pos = currentChannelList.indexOf(hydraChannel);
                    if(pos != -1){
                        LiveTVUtils.manageMultiPrograms(currentChannelList.get(pos), epoch);
                        MsvLog.d(TAG, "Channel " + hydraChannel.getNumber() + " Updated");
                    }
                }

                notifyDatasetChanged();
            }
        }
    }

    private void notifyDatasetChanged(){
        if(mListeners != null && mListeners.size() > 0){
            for (String tag : mListeners.keySet()) {
                LiveTVListUpdateListener listener = mListeners.get(tag);
                if(listener != null)
                    listener.onDatasetChanged();
            }
        }
    }

    /**
     * Clears only the three slot caches. currentChannelList, progTimes and the next-slot prefetch
     * are kept.
     */
    public void cleanup(){
        try{
            channelMap.clear();
            programMap.clear();
            metaDataMap.clear();
        }
        catch(Exception ex){
            MsvLog.e(TAG, ex);
        }
    }

    /**
     * Discards cached slots and fetches again, because channelMapIndex and the request location
     * both depend on whether the device is in home.
     */
    public void onDeviceHomeStatusChange(boolean isOnline){
        cleanup();
        startProcess(true);
    }

    public void onStremingSourceChange(){
        cleanup();
        startProcess(false);
    }


    /**
     * Converts the command result into the Message shape a data task would produce. arg1 is 0 for
     * a non-empty list, or for any favorite result with a wrapper so that an empty favorites list
     * still reaches listeners. Any other value counts as failure in onTaskUpdate.
     */
    @Override
    public void onCommandSuccess(Command command) {
        MsvLog.v(TAG,"onCommandSuccess with command : " + command.getClass().getSimpleName());

        if (command instanceof GetSubscribedChannelsCommand) {
            GetSubscribedChannelsCommand cmd = (GetSubscribedChannelsCommand) command;

            LiveTVDataWrapper wrapper = cmd.getLiveTVDataWrapper();

            Message msg = Message.obtain();

            if(wrapper != null && !wrapper.getChannelList().isEmpty())
                msg.arg1 = 0;
            else if(wrapper != null && PROG_FAV == cmd.getChannelOnly())
                msg.arg1 = 0;
            else
                msg.arg1 = 598;

            msg.obj = wrapper;
            // The page number is released whatever the command kind, so a channel or favorite
            // command, which uses page 1, also frees page 1 from the in-flight set.
            if(programPagesInProgress.contains(cmd.getPageNumber()))
                programPagesInProgress.remove(cmd.getPageNumber());

            // The command's task code becomes the event, so task code 1 is stored as the next
            // slot.
            onTaskUpdate(cmd.getTaskCode(), msg);
        }
    }

    /**
     * Releases the page of the failed command and notifies the listeners of the error
     * @param command
     * @param exception
     */
    @Override
    public void onCommandError(Command command,
                               Exception exception) {
        // Unlike the task-code-1 failure path in onTaskUpdate, a command error always reaches
        // listeners as onError.
        MsvLog.v(TAG,"onCommandError with command : " + command.getClass().getSimpleName());

        if (command instanceof GetSubscribedChannelsCommand) {
            GetSubscribedChannelsCommand cmd = (GetSubscribedChannelsCommand) command;
            if(cmd != null && programPagesInProgress.contains(cmd.getPageNumber()))
                programPagesInProgress.remove(cmd.getPageNumber());


            postDataToUI(ERROR_CH_PROG, null);
        }
    }

    /**
     * The checks run in order, so a profile not streaming from cloud gets "VMS" whatever the
     * account flags are. Otherwise it returns "EA", then "TVC", with "REG" as the fallback.
     */
    protected String getStatus() {
        if (!FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()) {
            return "VMS";
        }
        if (Session.isERR_ACCOUNT_PENDING_INSTALL_20()) {
            return "EA";
        }
        if (Session.isERR_ACCOUNT_VIDEO_COMPLETER_23()) {
            return "TVC";
        }
        return "REG";
    }

    /**
     * Scans currentChannelList off the main thread for channels whose current program ended before
     * now, measured as GMT milliseconds. It hands them to updateMultipleProgs on the main thread.
     * An exception yields null, and then nothing is updated.
     */
    private class LiveTVMultipleProgramTask extends AsyncTask<Void, Void, List<HydraChannel>> {

        @Override
        public List<HydraChannel> doInBackground(Void... params) {
            try{
                MsvLog.d(TAG, "Inside HydraChannel multiple program task....");

                List<HydraChannel> channels = currentChannelList;
                List<HydraChannel> updateNeededChList = null;
                if(channels != null){
                    long epoch = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
                    updateNeededChList = new ArrayList<HydraChannel>();
                    for (HydraChannel hydraChannel : channels) {
                        HydraProgram program = hydraChannel.getProgram();
                        if(program != null && program.getEndTime() < epoch){
                            updateNeededChList.add(hydraChannel);
                        }
                    }

                    return updateNeededChList;
                }
            }
            catch(Exception ex){
                MsvLog.e(TAG, ex.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<HydraChannel> channels) {
            if(channels != null && !channels.isEmpty()){
                updateMultipleProgs(channels);
            }
        }
    }


    /**
     * Started after every current-slot event, it removes from all three maps any slot whose time
     * value is earlier than the current slot's. A key named "All" is never purged.
     */
    private class LiveTVDataPurgingTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            try {
                MsvLog.d(TAG, "Inside HydraChannel data purging task....");
                String currentSlotKey = LiveTVUtils.getLiveTVTimeSlot(0);
                MsvLog.d(TAG, "Current Time Slot : " + currentSlotKey);
                long currentTimeSlot = LiveTVUtils.getTimeSlotValInMillis(currentSlotKey);
                MsvLog.d(TAG, "Current Time Slot in long : " + currentTimeSlot);
                Set<String> allTimeSlots = channelMap.keySet();
                Set<String> purgedTimeSlots = new HashSet<String>();

                for (String timeSlot : allTimeSlots) {
                    if ("All".equalsIgnoreCase(timeSlot))
                        continue;

                    long timeSlotInMillis = LiveTVUtils.getTimeSlotValInMillis(timeSlot);
                    if (timeSlotInMillis < currentTimeSlot) {
                        purgedTimeSlots.add(timeSlot);
                    }
                }

                // Keys are collected first and removed in a second loop so that the key set is not
                // changed while it is being iterated.
                for (String timeSlotKey : purgedTimeSlots) {
                    if (channelMap.containsKey(timeSlotKey)) {
                        MsvLog.d(TAG, "Remove data for Time Slot from Channel map : " + timeSlotKey);
                        channelMap.remove(timeSlotKey);
                    }
                    if (metaDataMap.containsKey(timeSlotKey)) {
                        MsvLog.d(TAG, "Remove data for Time Slot from Metadata map : " + timeSlotKey);
                        metaDataMap.remove(timeSlotKey);
                    }
                    if (programMap.containsKey(timeSlotKey)) {
                        MsvLog.d(TAG, "Remove data for Time Slot from Program map : " + timeSlotKey);
                        programMap.remove(timeSlotKey);
                    }
                }
            } catch (Exception ex) {
                MsvLog.e(TAG, ex.toString());
            }

            return null;
        }
    }

    /**
     * Joins the favorite channel numbers off the main thread, for example [5, 12, 101] into
     * "5,12,101", then passes the string to fetchFavoritePrograms. An empty result triggers no
     * request.
     */
    private class FavAsyncTask extends AsyncTask<Void, Void, String> {

        List<Integer> list;
        private boolean isRunning;

        public FavAsyncTask(List<Integer> list){
            this.list = list;

            MsvLog.d(TAG, "Creating Fav URL for : " + list);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The flag is raised only once the background work starts, and it is cleared in
            // onPostExecute or onCancelled, whichever ends the task.
            isRunning = true;
            List<Integer> list = this.list;
            StringBuilder sb = new StringBuilder();

            if (list != null && !list.isEmpty()) {
                for (Integer chNum : list) {
                    if (sb.length() != 0)
                        sb.append(LiveTVHydraManager.COMMA);

                    sb.append(chNum);
                }
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            MsvLog.d(TAG, "Inside onPostExecute() for favs : " + result);
            isRunning = false;
            if (!isCancelled() && !TextUtils.isEmpty(result)) {
                fetchFavoritePrograms(result);
            }
        }

        @Override
        protected void onCancelled() {
            MsvLog.d(TAG, "Inside onCancelled() for Favs");
            isRunning = false;
            super.onCancelled();
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

}
