/*
 * Contract for a program entry that exposes a name and a channel number.
 */
package com.jalrotor.appcollection.data.parser;

public interface CommonProgram {
	public String getName();
	public void setName(final String name);
	public void setChannelNumber();
	public int getChannelNumber();
 
}
