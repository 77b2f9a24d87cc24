/*
 * Holds the bounds of a channel line-up as a plain mutable bean: paired start and end values for
 * channel number, list index and time, plus counts and the lowest and highest channel numbers,
 * with separate ones for HD. Nothing checks that a start is not above its end, and every field
 * reads zero until it is set.
 */
package com.jalrotor.appcollection.data;

/**
 * Holds Channel Line up Meta data
 * 
 */
public class ChannelMetaData
{
	private int channelCount;
	private int endChannel;
	private int endIndex;
	/**
	 * Times are kept as long, while every other field is an int.
	 */
	private long endTime;
	private int lineupCount;
	private int maxChannel;
	private int maxHdChannel;
	private int minChannel;
	private int minHdChannel;
	private int startChannel;
	private int startIndex;
	private long startTime;

	
	public int getChannelCount()
	{
		return channelCount;
	}

	public void setChannelCount( int channelCount )
	{
		this.channelCount = channelCount;
	}

	public int getEndChannel()
	{
		return endChannel;
	}

	public void setEndChannel( int endChannel )
	{
		this.endChannel = endChannel;
	}

	public int getEndIndex()
	{
		return endIndex;
	}

	public void setEndIndex( int endIndex )
	{
		this.endIndex = endIndex;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime( long endTime )
	{
		this.endTime = endTime;
	}

	/**
	 * The accessor spells it LineUp, while the field spells it lineup.
	 */
	public int getLineUpCount()
	{
		return lineupCount;
	}

	public void setLineUpCount( int lineupCount )
	{
		this.lineupCount = lineupCount;
	}

	public int getMaxChannel()
	{
		return maxChannel;
	}

	public void setMaxChannel( int maxChannel )
	{
		this.maxChannel = maxChannel;
	}

	/**
	 * The accessor spells it HD, while the field spells it Hd, so search for both spellings when
	 * renaming.
	 */
	public int getMaxHDChannel()
	{
		return maxHdChannel;
	}

	public void setMaxHDChannel( int maxHDChannel )
	{
		this.maxHdChannel = maxHDChannel;
	}

	public int getMinChannel()
	{
		return minChannel;
	}

	public void setMinChannel( int minChannel )
	{
		this.minChannel = minChannel;
	}

	public int getMinHDChannel()
	{
		return minHdChannel;
	}

	public void setMinHDChannel( int minHDChannel )
	{
		this.minHdChannel = minHDChannel;
	}

	public int getStartChannel()
	{
		return startChannel;
	}

	public void setStartChannel( int startChannel )
	{
		this.startChannel = startChannel;
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	public void setStartIndex( int startIndex )
	{
		this.startIndex = startIndex;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime( long startTime )
	{
		this.startTime = startTime;
	}

}
