/*
 * Describes one action button on an asset screen by the string resource id of its label, and that
 * id doubles as the key to its icon drawable. The static map is filled once when the class loads
 * and ties each label id to a drawable. The constructor and refresh both read that map and the
 * string resource for the current id. Visibility and enabled state are plain flags that callers
 * set; this class only stores them.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;

import com.jalrotor.appcollection.R;

import java.util.HashMap;
import java.util.Map;

public class AssetButton {

	/**
	 * Each constant is a string resource id, so a button's id, its label and its map key are the
	 * same number.
	 */
	public static final int ASSET_BUTTON_PREVIEW = R.string.asset_preview;
	public static final int ASSET_BUTTON_RENT = R.string.asset_rent;
	public static final int ASSET_BUTTON_WATCH_NOW = R.string.asset_watch_now;
	public static final int ASSET_BUTTON_BOOKMARK = R.string.asset_bookmark;
	public static final int ASSET_BUTTON_REMOVE_BOOKMARK = R.string.asset_remove_bookmark;
	public static final int ASSET_BUTTON_SHARE = R.string.asset_share;
	public static final int ASSET_BUTTON_BUY = R.string.asset_buy;
	public static final int ASSET_RESOLVE_CONFLICT = R.string.resolve_conflict;
	public static final int ASSET_BUTTON_PLAY_DVR = R.string.dvr_asset_play;
	public static final int ASSET_CANCEL_SERIES = R.string.dvr_cancel_series;
	public static final int ASSET_CANCEL_RECORDING = R.string.dvr_cancel_recording;
	public static final int ASSET_BUTTON_WATCH_NOW_DISABLED = R.string.asset_watch_now_disabled;

	public static final int ASSET_BUTTON_KINDLE_NO_RENT_BUY = R.string.asset_kindle_no_rent_buy;
	public static final int ASSET_MORE = R.string.more;
	public static final int ASSET_BUTTON_UNPROTECT = R.string.unprotect;

	public static final int ASSET_BUTTON_PLAY = R.string.asset_play;
	public static final int ASSET_BUTTON_PROTECT = R.string.protect;

	public static final int ASSET_RECORD_EPISODE = R.string.record_episode;
	public static final int ASSET_RECORD = R.string.record;

	public static final int ASSET_RECORD_SERIES = R.string.record_series;
	public static final int ASSET_MODIFY_SERIES = R.string.modify_series;


	public static final int ASSET_MODIFY_SERIES__DVR_DETAILS = R.string.dvr_modify_series;
	public static final int ASSET_CANCEL_RECORD_EPISODE = R.string.cancel_recording;
	public static final int ASSET_DELETE_RECORD_EPISODE = R.string.delete_recording;
	public static final int ASSET_DELETE_RECORD_DETAILS = R.string.dvr_delete_recording;

	public static final int ASSET_STOP_RECORD_EPISODE = R.string.stop_recording;
	public static final int ASSET_WATCH_ON_TV = R.string.tune_tv;
	public static final int ASSET_WATCH_HERE = R.string.watch;
	//add to favorites 1
	public static final int ASSET_ADD_TO_FAVORITE_1 = R.string.add_to_favorites_1;
	public static final int ASSET_ADD_TO_FAVORITE_1_DVR = R.string.add_to_favorites_1_dvr;
	//remove from favorites 1
	public static final int ASSET_REMOVE_FROM_FAVORITE_1 = R.string.delete_favorites_1;
	public static final int ASSET_REMOVE_FROM_FAVORITE_1_DVR = R.string.delete_favorites_1_dvr;
	//add to favorites 2
	public static final int ASSET_ADD_TO_FAVORITE_2 = R.string.add_to_favorites_2_dvr;
	public static final int ASSET_ADD_TO_FAVORITE_2_DVR = R.string.add_to_favorites_2_dvr;
	//remove from favorites 2
	public static final int ASSET_REMOVE_FROM_FAVORITE_2 = R.string.delete_favorites_2;
	public static final int ASSET_REMOVE_FROM_FAVORITE_2_DVR = R.string.delete_favorites_2_dvr;

	/**
	 * Label string resource id, and also the key into map.
	 */
	private int id;
	/**
	 * Drawable id taken from map; it is 0 for the entry that has no icon.
	 */
	private int imageId;
	private String text;
	private boolean isVisible;
	private boolean isEnable;
	/**
	 * Public and mutable, so any caller can add or replace entries. Constants that resolve to the
	 * same resource id share one entry, and a later put for that id replaces the earlier value.
	 */
	public static Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	private Context mContext;

	static {
		//section 1
		map.put(ASSET_BUTTON_PREVIEW, R.drawable.preview_btn_selector);
		map.put(ASSET_RESOLVE_CONFLICT, R.drawable.resolve_conflict_btn_selector);
		map.put(ASSET_BUTTON_WATCH_NOW, R.drawable.watchhere_btn_selector);
		map.put(ASSET_BUTTON_SHARE, R.drawable.share_btn_selector);

		//section 2
		map.put(ASSET_BUTTON_BOOKMARK, R.drawable.bookmark_btn_selector);
		// Add bookmark and remove bookmark share the same icon; only the label differs.
		map.put(ASSET_BUTTON_REMOVE_BOOKMARK, R.drawable.bookmark_btn_selector);
		map.put(ASSET_BUTTON_BUY, R.drawable.buy_btn_selector);
		map.put(ASSET_RESOLVE_CONFLICT, R.drawable.resolve_conflict_btn_selector);
		map.put(ASSET_CANCEL_SERIES, R.drawable.dvr_details_cancel_recording_btn_selector);
		//section3
		map.put(ASSET_CANCEL_RECORDING, R.drawable.dvr_details_cancel_recording_btn_selector);
		map.put(ASSET_BUTTON_RENT, R.drawable.rent_btn_selector);
		map.put(ASSET_BUTTON_PLAY, R.drawable.watchhere_btn_selector);
		// Protect and unprotect likewise share one drawable and differ only by label.
		map.put(ASSET_BUTTON_PROTECT, R.drawable.dvr_protected_detail);
		map.put(ASSET_BUTTON_UNPROTECT, R.drawable.dvr_protected_detail);
		//section4
		map.put(ASSET_BUTTON_PLAY_DVR, R.drawable.dvr_play_btn_selector);
		map.put(ASSET_RECORD_EPISODE, R.drawable.record_button_selector);
		map.put(ASSET_RECORD, R.drawable.record_button_selector);
		map.put(ASSET_RECORD_SERIES, R.drawable.record_series_btn_selector);
		map.put(ASSET_MODIFY_SERIES, R.drawable.modify_series_btn_selector);

		map.put(ASSET_MODIFY_SERIES__DVR_DETAILS, R.drawable.modify_series_btn_selector);
		//section5
		map.put(ASSET_CANCEL_RECORD_EPISODE, R.drawable.dvr_details_cancel_recording_btn_selector);
		map.put(ASSET_DELETE_RECORD_EPISODE, R.drawable.cancel_record_btn_selector);
		map.put(ASSET_DELETE_RECORD_DETAILS, R.drawable.cancel_record_btn_selector);
		map.put(ASSET_STOP_RECORD_EPISODE, R.drawable.stop_record_btn_selector);
		//section6
		map.put(ASSET_WATCH_ON_TV, R.drawable.watchontv_btn_selector);
		map.put(ASSET_WATCH_HERE, R.drawable.watchhere_btn_selector);
		map.put(ASSET_ADD_TO_FAVORITE_1, R.drawable.addtofavorites_btn_selector);
		map.put(ASSET_ADD_TO_FAVORITE_1_DVR, R.drawable.dvr_addtofavorites_btn_selector);
		map.put(ASSET_REMOVE_FROM_FAVORITE_1, R.drawable.removefromfavorites_btn_selector);
		map.put(ASSET_REMOVE_FROM_FAVORITE_1_DVR, R.drawable.dvr_removefromfavorites_btn_selector);
		//section 7
		map.put(ASSET_ADD_TO_FAVORITE_2, R.drawable.addtofavorites_btn_selector);
		map.put(ASSET_ADD_TO_FAVORITE_2_DVR, R.drawable.addtofavorites_btn_selector);
		map.put(ASSET_MORE, R.drawable.dvr_more_selector);
		map.put(ASSET_REMOVE_FROM_FAVORITE_2, R.drawable.removefromfavorites_btn_selector);
		map.put(ASSET_REMOVE_FROM_FAVORITE_2_DVR, R.drawable.dvr_removefromfavorites_btn_selector);
		//section 8
		map.put(ASSET_BUTTON_WATCH_NOW_DISABLED, R.drawable.watchnow_btn_icon);

		//adding this button for kindle for no-rent and buy cases
		map.put(ASSET_BUTTON_KINDLE_NO_RENT_BUY, 0);


	}

	/**
	 * The id must be a key in map, because map.get returns null for any other id and unboxing that
	 * null into the int field throws a NullPointerException. The label is resolved once here
	 * through the given context, which is kept for refresh.
	 */
	public AssetButton(Context context, int buttonId) {
		this.id = buttonId;
		this.imageId = map.get(buttonId);
		this.text = context.getString(buttonId);
		this.mContext=context;
	}

	/**
	 * Re-reads the icon and label for the current id, for example after setId changed it, using
	 * the context given at construction; the same key rule as the constructor applies.
	 */
	public void refresh(){
		this.imageId = map.get(id);
		this.text = mContext.getString(id);
	}

	public int getId() {
		return id;
	}

	/**
	 * Changes only the id; imageId and text keep their old values until refresh is called.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		// Overrides the mapped drawable until the next refresh, which restores the map value.
		this.imageId = imageId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
}
