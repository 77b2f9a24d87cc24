/*
 * Requests a page of live TV channels through a LiveTVHydraDataTask and hands the parsed
 * LiveTVDataWrapper back to the command listener. Callers set the query fields through the setters
 * and then call execute. execute fills a WatchNowParam from those fields and starts the task with
 * this command as its update listener. The task answers through onTaskUpdate, which stores the
 * result or reports the error and then clears the running flag. The slot key and the last task
 * code go into each new task, so a code received in one run feeds the next.
 */
package com.jalrotor.appcollection.command.impl;

import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.livetv.LiveTVDataManagerUpdateListener;
import com.jalrotor.appcollection.livetv.LiveTVDataWrapper;
import com.jalrotor.appcollection.livetv.LiveTVHydraDataTask;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.epg.ChannelRepo;
import com.jalrotor.tve.connectivity.live.WatchNowParam;
import com.jalrotor.tve.global.session.Session;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Command object to perform HTTP call request
 */
public class GetSubscribedChannelsCommand extends Command implements LiveTVDataManagerUpdateListener {

    private static final String TAG = "GetSubscribedChannelsCommand";
    private static final String BAR= "|";
    protected LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<String, Object>();
    private LiveTVDataWrapper subscribedChannelInfo;
    private CommandListener mListener;
    /**
     * True from execute until onTaskUpdate has notified the listener; callers can read it through
     * isCommandRunning.
     */
    private boolean isCommandRunning = false;
    /**
     * Stays -1 until the first onTaskUpdate or setTaskCode call; execute passes the current value
     * to each new task.
     */
    private int taskCode = -1;
    private String transID; 
    public String getTransID() {
		return transID;
	}

	public void setTransID(String transID) {
		this.transID = transID;
	}

	/**
     * @return the mSlotKey
     */
    public String getSlotKey() {
        return mSlotKey;
    }

    /**
     * @param mSlotKey the mSlotKey to set
     */
    public void setSlotKey(String mSlotKey) {
        this.mSlotKey = mSlotKey;
    }

    private String mSlotKey;
    
    
    /**
	 * @return the isCommandRunning
	 */
	public boolean isCommandRunning() {
		return isCommandRunning;
	}

	/**
	 * @param isCommandRunning the isCommandRunning to set
	 */
	private void setCommandRunning(boolean isCommandRunning) {
		this.isCommandRunning = isCommandRunning;
	}

	public GetSubscribedChannelsCommand() {
    }

    private String mUri;

    /**
     * @return the mUri
     */
    public String getUri() {
        return mUri;
    }

    /**
     * @param mUri the mUri to set
     */
    public void setUri(String mUri) {
        this.mUri = mUri;
    }

    /**
     * Keeps its own reference to the listener as well as handing it to the base class.
     */
    public void setCommandListener(CommandListener listener) {
        mListener = listener;
        super.setListener(mListener);
    }

    @Override
    public void execute() {        
    	setCommandRunning(true);
    	LiveTVHydraDataTask task = new LiveTVHydraDataTask(mSlotKey, taskCode);
    	task.setLiveTVDataManagerUpdateListener(this);
    	WatchNowParam watchNowParam = new WatchNowParam();
    	getNumValuePairs(watchNowParam);
        watchNowParam.setCharOnly(channelOnly == 'V' ? 'F' : channelOnly);
        watchNowParam.setPage(this.pageNumber);
        // This overwrites the category that getNumValuePairs may have set from the same field, and
        // it also applies when the field is still null, a case getNumValuePairs skips.
        watchNowParam.getFilters().setCategory(this.category);
        task.setParams(watchNowParam);
        task.execute();
        
    }

    /**
     * Returns the parsed metadata received by the command
     *
     * @return LiveTVDataWrapper
     */
    public LiveTVDataWrapper getLiveTVDataWrapper() {
        return subscribedChannelInfo;
    }

    private char channelOnly ;
    private String dateTime;
    private int duration ;
    private String category;
    private String sortBy;
    private int channelCount;
    private int pageNumber;
    private String regionId;
    private String status;
    private String view;
    private int startChannel;
    private String location;
    private String devType;
    private int appVersion;
    private String channelList;
    private boolean subscribed;

    @Override
    public void onTaskUpdate(int what, Message msg) {
    	// The code of every update is kept, whatever the outcome, and the next execute reuses it.
    	this.taskCode = what;
        // The payload type decides the outcome: a LiveTVDataWrapper means success, a
        // FiOSServiceException is passed on as is, and anything else, including a null obj,
        // becomes a general service error.
        if(msg.obj instanceof LiveTVDataWrapper){
            subscribedChannelInfo = (LiveTVDataWrapper)msg.obj;
            this.notifySuccess();
        }else if(msg.obj instanceof FiOSServiceException){
            this.notifyError((FiOSServiceException)msg.obj);
        }else{
            this.notifyError(new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL));
        }
        // Cleared only after the listener has been notified, so a listener that checks
        // isCommandRunning during its callback still sees true.
        this.isCommandRunning = false;
    }
    public char getChannelOnly() {
		return channelOnly;
	}

	public void setChannelOnly(char channelOnly) {
		this.channelOnly = channelOnly;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * Normalizes the value before storing it: null becomes "All", and "tv shows" in any letter
	 * case, e.g. "TV Shows", is stored as "tvshows"; any other value is kept as given.
	 */
	public void setCategory(String category) {
		if(category ==null) {
			category = "All";
		}
		if(category.equalsIgnoreCase("tv shows")){
	        	category = "tvshows";
	        }
		this.category = category;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public int getStartChannel() {
		return startChannel;
	}

	public void setStartChannel(int startChannel) {
		this.startChannel = startChannel;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	public String getChannelList() {
		return channelList;
	}

	public void setChannelList(String channelList) {
		this.channelList = channelList;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}
    
    public int getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(int taskCode) {
		this.taskCode = taskCode;
	}

	/**
	 * Copies the query fields onto the request params. Limit and device location are always set, a
	 * channel number filter is set only for unsubscribed requests, and sort, status and category
	 * are set only when non-empty.
	 */
	private void getNumValuePairs(WatchNowParam param) {
    	param.setLimit(this.channelCount);
    	param.getFilters().setDeviceLocation(location);
    	if (!subscribed){ 
    		if(!StringUtils.isEmpty(channelList)){
    			// The list is split on '|', and StringUtils.split drops empty tokens, so
    			// "101||205" yields two IDs; ChannelRepo converts these to channel numbers, which
    			// are joined with commas.
    			String[] chnlIds = StringUtils.split(channelList, BAR.charAt(0));
    	    	String[] numbers = ChannelRepo.getInstance().convertChannelIdsToNumbers(chnlIds);
    	    	param.getFilters().setChannelNumberList(StringUtils.join(numbers, ","));
    		}else{
    			// Without an explicit list, this path falls back to the subscribed channel IDs of
    			// the session account, dereferencing the account and its activation.
    			String[] chnlIds = Session.getAccount().getActivation().getSubscribedChannelIds();
    			String[] numbers = ChannelRepo.getInstance().convertChannelIdsToNumbers(chnlIds);
                param.getFilters().setChannelNumberList(StringUtils.join(numbers, ","));
    		}
    		param.setSubscribed(false);
    	}
    	if (!StringUtils.isEmpty(sortBy)){
    		param.getFilters().setSort(sortBy);
    	}
    	if(!StringUtils.isEmpty(status)){
    		param.getFilters().setStatus(status);
    	}
    	if(!TextUtils.isEmpty(category)){
    		param.getFilters().setCategory(category);
    	}
    }
}
