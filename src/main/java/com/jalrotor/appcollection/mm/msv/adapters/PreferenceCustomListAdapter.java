/*
 * Shows a single-choice list of strings with a radio-style icon per row, driven by a map from
 * position to selected flag. The constructor marks selectedPosition as selected. A click clears
 * all flags, marks the clicked row, stores its position in the static sPosition and rebinds so the
 * icons update. Because sPosition is static, getData returns the last click from any instance;
 * before any click it holds 0 rather than the constructor's selectedPosition.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

import java.util.HashMap;

/**
 * Preference List item adapter.
 */
public class PreferenceCustomListAdapter extends BaseAdapter {

	private Context mContext;

	private String[] mList;

	private HashMap<Integer, Boolean> mMapSettings;
	
	private int mSelectedPosition;
	
	private static int sPosition;

	public PreferenceCustomListAdapter(Context context, String[] listData, int selectedPosition) {

		this.mList = listData;
		this.mContext = context;
		this.mSelectedPosition = selectedPosition;
		
		//Initialize map
		initializeMap();
	}

	private void initializeMap() {
		
		mMapSettings = new HashMap<Integer, Boolean>(getCount());
		//set selected when list opened time.
		for (int i = 0; i <= getCount()-1; i++) {
			// If selectedPosition is outside 0 to getCount()-1, no row starts selected.
			if (i == mSelectedPosition) {
				mMapSettings.put(mSelectedPosition, true);
			} else {
				mMapSettings.put(i, false);
			}
		}
	}



	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView textView;

		ImageView rdbImageView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		ViewHolder holder;
		
		String textListItem = mList[position];
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.alert_list_item_layout, null);

			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.text1);
			holder.rdbImageView = (ImageView) convertView.findViewById(R.id.icon_right);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder)convertView.getTag();
		}

		holder.textView.setText(textListItem.trim());
		
		// Relies on the map holding a flag for every position so the unboxing here always finds a
		// value.
		if (mMapSettings.get(position)) {			
			holder.rdbImageView.setBackgroundResource(R.drawable.opt_btn_selected);			
		} else {
			holder.rdbImageView.setBackgroundResource(R.drawable.opt_btn_normal);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every flag is cleared before the clicked row is marked, which keeps exactly one
				// row selected.
				for (int i = 0; i <= mList.length; i++) {

					mMapSettings.put(i, false);
				}
				
				setData(position);
				mMapSettings.put(position, true);
				notifyDataSetChanged();
						
			}				

		});

		return convertView;

	}
	
	private void setData(int position) {
		
		// Writes a class-wide field, so the value outlives this adapter and is shared by every
		// instance.
		sPosition = position;
	}

	public static int getData() {
		
		return sPosition;
	}
}
