/*
 * Orders EPG channels by ascending channel number by subtracting the numbers, so comparing channel
 * 5 with channel 12 gives 5 minus 12, which is -7, and channel 5 sorts first.
 */
package com.jalrotor.appcollection.ui.view;

import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;

import java.util.Comparator;

class ChannelNumberComparator implements Comparator<EPGChannel> {

	@Override
	public int compare(final EPGChannel object1, final EPGChannel object2) {

	    return (object1.getNumber() - object2.getNumber());
	}
	 
}
