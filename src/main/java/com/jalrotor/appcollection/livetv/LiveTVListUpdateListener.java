/*
 * Callbacks that deliver live TV channel lists to their consumer: channel, favorite and paged
 * program updates carry ChannelMetaData, OOH updates carry only channels, and onError and
 * onDatasetChanged carry no data.
 */
package com.jalrotor.appcollection.livetv;

import com.jalrotor.appcollection.data.ChannelMetaData;
import com.jalrotor.appcollection.data.HydraChannel;

import java.util.List;

public interface LiveTVListUpdateListener {

	public void onOOHLiveTvDataUpdate(List<HydraChannel> channels);

	public void onFavoriteUpdate(ChannelMetaData metaData, List<HydraChannel> channels);

	public void onProgramsUpdate(ChannelMetaData metadata,
								 List<HydraChannel> channels, int pageNumber);

	public void onChannelsUpdate(ChannelMetaData metaData, List<HydraChannel> channels);

	public void onError();

	public void onDatasetChanged();
}
