/*
 * Declares read-only accessors for a set-top box's status and current programme details, such as
 * title, episode, time, duration, channel, rating, HD flag and blocked state. Implementations
 * supply the values.
 */
package com.cytetor.core.settopbox;

import java.util.GregorianCalendar;

/**
 *
 * Contains information about the set top box.
 */
public interface ISetTopBoxInfoResponse {
	
	public String getStatus();
	
	public String getType();
	
	public int getRef();	
	
	public String getTitle();
	
	public String getDesc();
	
	public String getEpisode();	
	
	public GregorianCalendar getTime();
	
	public long getDur();
	
	public String getExtId();	
	
	public String getAssetType();
	
	public boolean getHd();
	
	public String getRatings();

	public String getTune();
	
	public boolean getBlocked();	
	
	public int getCh();	
}
