package com.cytetor.core.alljoyn;

import com.cytetor.core.data.ICytetorContentItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is sent to another device to play or download a content item there: the item's identity,
 * where to start, and whether the receiver should skip its resume prompt.
 */
public class ContentItemTransferContainer {

	public long startTimeInMillis = 0;
	public boolean overridePlayerCheck = false;

	private final ICytetorContentItem mItem;

	public ContentItemTransferContainer(ICytetorContentItem item) {
		mItem = item;
	}

	public String toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("playback_id", mItem.getPlaybackId());
			jo.put("title", mItem.getTitle());
			jo.put("is_live", mItem.getIsLive());
			jo.put("channel_number", mItem.getChannelNumber());
			jo.put("call_letters", mItem.getCallLetters());
			jo.put("recording_id", mItem.getRecordingId());
			jo.put("series_id", mItem.getSeriesId());
			jo.put("start_time_millis", startTimeInMillis);
			jo.put("override_player_check", overridePlayerCheck);
		} catch (JSONException e) {
			// put only fails for non-finite numbers, which none of these values are
		}
		return jo.toString();
	}
}
