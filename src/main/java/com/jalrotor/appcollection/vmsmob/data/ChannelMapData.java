/*
 * Holds a channel number array on top of the ResponseData fields; the setter keeps the caller's
 * array itself, so later writes to it show through getChannels.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

public class ChannelMapData extends ResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int[] Channels;

	public int[] getChannels() {
		return Channels;
	}

	public void setChannels(int[] channels) {
		Channels = channels;
	}
	

	
}
