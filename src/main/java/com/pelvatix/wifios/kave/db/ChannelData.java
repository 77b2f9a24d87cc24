/*
 * Holds one channel's name, number, service id, logo id and category id. All are set once in the
 * constructor and only read through getters afterwards.
 */
package com.pelvatix.wifios.kave.db;

public class ChannelData {

	private String channelName;
	
	private int channelNumber;
	
	private int serviceId;
	
	private int logoId;
	
	
	/**
	 * Channel category, in which this channel belongs
	 */
	private int categoryId;
	
	
	/**
	 * Stores the arguments as given, with no checks on range or null.
	 */
	public ChannelData(String channelName, int channelNumber, int serviceId, int logoId, int categoryId)
	{
		this.channelName = channelName;
		this.channelNumber = channelNumber;
		this.serviceId = serviceId;		
		this.logoId = logoId;
		this.categoryId = categoryId;
		
	}
	

	public String getChannelName() 
	{
		return this.channelName;
	}

	public int getChannelNumber()
	{
		return  channelNumber;
		
	}
	
	public int getServiceId()
	{
		return  serviceId;
		
	}
	
	public int getLogoId()
	{
		return  this.logoId;
	}


	public int getCategoryId() 
	{
		return  this.categoryId;
	}
	
}
