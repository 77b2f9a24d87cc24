/*
 * Shows dashboard section names as a checkbox list and records which ones the user turns on or
 * off. A row's initial check state comes from an int preference named after the section in the
 * "fiostv.pref" store, where 1, the default, means on. Each state, once shown or clicked, is kept
 * in a map so it survives view recycling. getList hands that map to the caller, and nothing here
 * writes it back to preferences.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class DashboardCustomListAdapter extends BaseAdapter {

	private List<String> mList;
	private Context mContext;
	/**
	 * Maps a row's item text to "true" or "false". An entry, once present, overrides the
	 * preference when the row is rebound.
	 */
	private HashMap<String, String> mMapSettings = new HashMap<String, String>();
	private SharedPreferences preferences = null;

	public DashboardCustomListAdapter(Context context, List<String> list) {

		this.mList = list;
		this.mContext = context;
		preferences = context.getSharedPreferences(
				"fiostv.pref", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dashboard_custom_list, null);
			holder = new ViewHolder();

			holder.textView = (TextView) convertView
					.findViewById(R.id.dashboard_selection_title);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.dashboard_selection_checkbox);

			holder.twitterBirdImageView = (ImageView) convertView
					.findViewById(R.id.tw_bird_imageview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item text drives both the shown title and the key used for the map and the
		// preference lookup.
		final String filterOptionItem = (String) getItem(position);

		if (null != filterOptionItem) {
			if (null != getItem(position)) {
				String item = getItem(position).toString();

				if (!TextUtils.isEmpty(item)) {
					// Title text is built by lowercasing and then title-casing, so "ON NOW" shows
					// as produced by CommonUtils.toTitleCase on "on now".
					String title = CommonUtils.toTitleCase(item.toLowerCase());
					if (filterOptionItem
							.toString()
							.equalsIgnoreCase(
									mContext.getResources().getString(
											R.string.dashboard_twitter))) {
						// The Twitter row keeps only the first 12 characters of its title and
						// shows the bird image instead. Recycled non-Twitter rows must hide the
						// image again, which the else branch does.
						title = title.substring(0, 12);
						holder.twitterBirdImageView.setVisibility(View.VISIBLE);
					} else {
						holder.twitterBirdImageView.setVisibility(View.GONE);
					}

					holder.textView.setText(title);
				}
			}
		}

		// Each entry keeps a choice already recorded in the map; otherwise it is checked when its
		// stored preference is enabled (default on)
		if (mMapSettings.containsKey(filterOptionItem.toString())) {
			holder.checkBox.setChecked("true".equals(mMapSettings.get(filterOptionItem.toString())));
		} else if (filterOptionItem.toString().equalsIgnoreCase(
				DashboardAdapter.DB_TITLE_ON_NOW)
				&& preferences.getInt(DashboardAdapter.DB_TITLE_ON_NOW, 1) == 1) {
			mMapSettings.put(filterOptionItem.toString(), "true");
			holder.checkBox.setChecked(true);
		} else if (filterOptionItem.toString().equalsIgnoreCase(
				DashboardAdapter.DB_TITLE_UPNEXT)
				&& preferences.getInt(DashboardAdapter.DB_TITLE_UPNEXT, 1) == 1) {
			mMapSettings.put(filterOptionItem.toString(), "true");
			holder.checkBox.setChecked(true);
		} else if (filterOptionItem.toString().equalsIgnoreCase(
				"MY RECORDINGS")
				&& preferences.getInt("MY RECORDINGS", 1) == 1) {
			mMapSettings.put(filterOptionItem.toString(), "true");
			holder.checkBox.setChecked(true);
		} else if (filterOptionItem.toString().equalsIgnoreCase(
				DashboardAdapter.DB_TITLE_ONDEMAND)
				&& preferences.getInt(DashboardAdapter.DB_TITLE_ONDEMAND, 1) == 1) {
			mMapSettings.put(filterOptionItem.toString(), "true");
			holder.checkBox.setChecked(true);
		} else if (filterOptionItem.toString().equalsIgnoreCase(
				DashboardAdapter.DB_TITLE_RECENTLY_WATCHED)
				&& preferences.getInt(DashboardAdapter.DB_TITLE_RECENTLY_WATCHED, 1) == 1) {
			mMapSettings.put(filterOptionItem.toString(), "true");
			holder.checkBox.setChecked(true);
		} else if (filterOptionItem.toString().equalsIgnoreCase(
				DashboardAdapter.DB_TITLE_FAVORITES)
				&& preferences.getInt(DashboardAdapter.DB_TITLE_FAVORITES, 1) == 1) {
			mMapSettings.put(filterOptionItem.toString(), "true");
			holder.checkBox.setChecked(true);
		} else if (filterOptionItem.toString().equalsIgnoreCase(DashboardAdapter.DB_TITLE_TWITTER)
				&& preferences.getInt(DashboardAdapter.DB_TITLE_TWITTER,1) == 1) {
			mMapSettings.put(filterOptionItem.toString(), "true");
			holder.checkBox.setChecked(true);
		} else {
			// Any other title, or a listed title whose preference is not 1, starts unchecked and
			// is not added to the map.
			holder.checkBox.setChecked(false);
		}

		// The listener is replaced on every bind, so a recycled checkbox records clicks under the
		// key of the row it now shows.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;

				if (checkBox.isChecked()) {
					mMapSettings.put(filterOptionItem.toString(), "true");
				} else {
					mMapSettings.put(filterOptionItem.toString(), "false");
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {

		TextView textView;
		CheckBox checkBox;
		ImageView twitterBirdImageView;
	}

	/**
	 * Returns the live map itself, so later clicks keep changing what the caller holds.
	 */
	public HashMap<String, String> getList() {
		return mMapSettings;
	}

}
