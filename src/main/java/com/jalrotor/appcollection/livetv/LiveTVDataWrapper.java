/*
 * Serializable value object pairing a converted watch response (metadata and channels) with the
 * request context that LiveTVHydraDataTask stamps onto it after a successful fetch: the slot key,
 * the chOnly flag and the page number.
 */
package com.jalrotor.appcollection.livetv;

import com.jalrotor.appcollection.data.ChannelMetaData;
import com.jalrotor.appcollection.data.HydraChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The wrapper class to keep the response object from hydra API and its type, ch_only etc.
 */
public class LiveTVDataWrapper implements Serializable {

	/**
	 * Fixed version id keeps the serialized form stable while the field set stays compatible.
	 */
	private static final long serialVersionUID = -3985601696677830751L;
	private ChannelMetaData MetaData;
    /**
     * Starts as an empty list, so getChannelList returns a non-null list unless setChannels was
     * given null.
     */
    private List<HydraChannel> Channels = new ArrayList<HydraChannel>();
    private String slotKey;
    /**
     * Zero char until set; the task copies the request's chOnly value here, and 'T' marks a
     * request sent without withSchedule.
     */
    private char chOnly;
    /**
     * Zero until set; the task stores the requested page, which may be below 1 even though the URL
     * sent page 1 in that case.
     */
    private int pageNumber;
    
    
    public ChannelMetaData getMetaData() {
    	return MetaData;
    }
    
    public void setMetaData(ChannelMetaData metaData) {
    	this.MetaData = metaData;
    }
    
	public String getSlotKey() {
		return slotKey;
	}

	public void setSlotKey(String slotKey) {
		this.slotKey = slotKey;
	}

	public List<HydraChannel> getChannelList() {
		return Channels;
	}

	public void setChannels(List<HydraChannel> channels) {
		this.Channels = channels;
	}

	public char getChOnly() {
		return chOnly;
	}

	public void setChOnly(char chOnly) {
		this.chOnly = chOnly;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
