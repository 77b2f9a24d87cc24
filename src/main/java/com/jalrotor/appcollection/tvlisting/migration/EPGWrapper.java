package com.jalrotor.appcollection.tvlisting.migration;

import com.jalrotor.tve.connectivity.epg.EpgChannel;
import com.jalrotor.tve.connectivity.epg.EpgData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * class to handle EPG JSON and mapping
 */
public class EPGWrapper implements Serializable
{

	/** The meta data. */
	@SerializedName("Metadata")
	EPGMetadata metaData;


	/**
	 * Gets the meta data.
	 *
	 * @return the meta data
	 */
	public EPGMetadata getMetaData()
	{
		return metaData;
	}

	/**
	 * Sets the meta data.
	 *
	 * @param metaData the new meta data
	 */
	public void setMetaData(EPGMetadata metaData)
	{
		this.metaData = metaData;
	}

	/** The channel list. */
	@SerializedName("Channels")
	List<EPGChannel> channelList = new ArrayList<>();

	/** The status code. */
	@SerializedName("StatusCode")
	String statusCode;

	/** The status reason. */
	@SerializedName("StatusReason")
	String statusReason;

	/**
	 * Gets the channel list.
	 *
	 * @return the channel list
	 */
	public List<EPGChannel> getChannelList()
	{
		return channelList;
	}

	/**
	 * Sets the channel list.
	 *
	 * @param channelList the new channel list
	 */
	public void setChannelList(List<EPGChannel> channelList)
	{
		this.channelList = channelList;
	}

	/**
	 * Gets the status code.
	 *
	 * @return the status code
	 */
	public String getStatusCode()
	{
		return statusCode;
	}

	/**
	 * Sets the status code.
	 *
	 * @param statusCode the new status code
	 */
	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	/**
	 * Gets the status reason.
	 *
	 * @return the status reason
	 */
	public String getStatusReason()
	{
		return statusReason;
	}

	/**
	 * Sets the status reason.
	 *
	 * @param statusReason the new status reason
	 */
	public void setStatusReason(String statusReason)
	{
		this.statusReason = statusReason;
	}

	/**
	 * Instantiates a new epg wrapper.
	 */
	public EPGWrapper() { }

	/**
	 * Instantiates a new epg wrapper.
	 *
	 * @param epgData the epg data
	 */
	public EPGWrapper(EpgData epgData)
	{
		// Metadata is created empty here, so all its counts and times read as zero for data built
		// from EpgData.
		metaData = new EPGMetadata();
		List<EpgChannel> epgDataChannels = epgData.getChannels();

		int idx = 0;

		// A null channel list from epgData throws a NullPointerException here.
		for (EpgChannel epgDataChannel : epgDataChannels)
		{
			// Skipped channels take no index, so indexes stay contiguous from 0 over the kept
			// channels only.
			if (StringUtils.isEmpty(epgDataChannel.getName()))
			{
				// Skip channels without a name
				continue;
			}
			EPGChannel c = new EPGChannel(epgDataChannel);
			c.setIndex(idx);
			channelList.add(c);
			idx++;
		}

		// Status is always set to success since this constructor reads no status from epgData.
		setStatusCode("TV00");
		setStatusReason("SUCCESS");
	}

}
