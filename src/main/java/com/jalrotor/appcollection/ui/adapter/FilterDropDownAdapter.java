/*
 * Fills a filter and sort drop-down with header rows and selectable rows, each selectable row
 * showing an icon whose selected state comes from a position-to-boolean map. setList stores the
 * list and rebuilds that map with every entry false, so it must run before rows are drawn; the
 * setMapValues methods and setDefaultPrefsValues then mark chosen positions.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.FilterAdapterModel;

import java.util.HashMap;
import java.util.List;

public class FilterDropDownAdapter extends BaseAdapter {

	private int mSelectedPosition = 0;
	/**
	 * Returned by getViewTypeCount, so it must exceed every type getItemViewType can return: 2
	 * without premium star rows, 3 once LIST_ITEM_PREMIUM can occur.
	 */
	private int mViewCount = 1;
	private LayoutInflater mLayoutInflator = null;
	List<FilterAdapterModel> mFilterList = null;
	private HashMap<Integer, Boolean> mMapSettings;
	private boolean isPremium = false;

	public final int LIST_ITEM = 0;
	public final int LIST_ITEM_PREMIUM = 2;
	public final int HEADER = 1;

	public FilterDropDownAdapter(Context context, int viewCount) {
		mLayoutInflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mViewCount = viewCount;
	}

	public void setList(List<FilterAdapterModel> filterList) {
		mFilterList = filterList;
		initializeMap();
	}

	public void setIsPremium(boolean isPremium ){
		this.isPremium = isPremium;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {

		ViewHolder holder = null;
		int viewType = getItemViewType(position);

		final FilterAdapterModel data = mFilterList.get(position);

		if (view == null) {
			holder = new ViewHolder();
			// Header rows inflate filter_sort_header with only a title; both other kinds share
			// filter_sort_row with title, stars and right icon.
			if (viewType == HEADER) {
				view = mLayoutInflator.inflate(R.layout.filter_sort_header, null);
				holder.title = (TextView) view.findViewById(R.id.sub_heading);

			} else if (viewType == LIST_ITEM || viewType == LIST_ITEM_PREMIUM) {
				view = mLayoutInflator.inflate(R.layout.filter_sort_row, null);
				holder.title = (TextView) view.findViewById(R.id.txt_title);
				holder.starsImageView = (ImageView) view
						.findViewById(R.id.img_stars);
				holder.rdbImageView = (ImageView) view
						.findViewById(R.id.icon_right);
			}

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Premium star rows skip this block, so only header and plain rows take their title from
		// the data, with UNRATED in any case shown as NR.
		if (viewType != LIST_ITEM_PREMIUM
				&& holder.title != null) {
			
			if (data.getValue().equalsIgnoreCase("UNRATED")) {
				holder.title.setText("NR");
			} else {
				holder.title.setText(data.getValue());
			}
			
			if (holder.starsImageView != null) {

				holder.starsImageView.setVisibility(View.GONE);
			}

			holder.title.setVisibility(View.VISIBLE);

		}
		// Every non-header row reads its icon state from the map, which relies on setList having
		// given each position a key.
		if (viewType != HEADER) {

			if (mMapSettings.get(position)) {
				holder.rdbImageView.setBackgroundResource(R.drawable.opt_btn_selected);
			} else {
				holder.rdbImageView.setBackgroundResource(R.drawable.opt_btn_normal);
			}
		}

		return view;
	}

	@Override
	public int getCount() {
		return mFilterList != null ? mFilterList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public void setSelectedPosition(int index) {
		mSelectedPosition = index;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void initializeMap() {

		// Rebuilds the map with one false entry per position, dropping earlier selections.
		mMapSettings = new HashMap<Integer, Boolean>(mFilterList.size());
		for (int i = 0; i < mFilterList.size(); i++) {
			mMapSettings.put(i, false);

		}
	}

	/**
	 * Clears all flags, then marks position1 and position2 and marks position3 only when premium;
	 * with premium off, (0, 3, 5) leaves 0 and 3 selected. The last put wins, so position3 equal
	 * to position1 ends false. No redraw is requested here.
	 */
	public void setDefaultPrefsValues(int position1, int position2, int position3) {

		// Default turn off all values
		for (int i = 0; i < mFilterList.size(); i++) {
			mMapSettings.put(i, false);
		}

		// Set only the Selected positions

		mMapSettings.put(position1, true);
		mMapSettings.put(position2, true);
		if (!isPremium ) {
			mMapSettings.put(position3, false);
		} else {
			mMapSettings.put(position3, true);
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Headers win over star rows, and a star row is the premium kind only while isPremium is
		// set.
		final FilterAdapterModel data = mFilterList.get(position);

		if (data.isHeader()) {
			return HEADER;

		} else if (isPremium && data.isStar()) {
			return LIST_ITEM_PREMIUM;

		} else {
			return LIST_ITEM;

		}

	}

	@Override
	public int getViewTypeCount() {
		return mViewCount;
	}

	/**
	 * To clean up the Objects and views
	 */
	public void cleanUp(){
		// Afterwards getCount reports 0 until setList is called again.
		if(mFilterList != null){
			mFilterList = null;
		}

		mLayoutInflator = null;
	}
	

	/**
	 * Holder for the UI elements
	 */
	static class ViewHolder {
		TextView title;
		ImageView rdbImageView;
		ImageView starsImageView;
	}

	public HashMap<Integer, Boolean> getMap() {
		return mMapSettings;

	}

	/**
	 * Resets the map, marks all three positions and asks the list to redraw; setMapValuesForLib
	 * differs only in taking position3's flag from status.
	 */
	public void setMapValues(int position1, int position2, int position3) {
		initializeMap();
		mMapSettings.put(position1, true);
		mMapSettings.put(position2, true);
		mMapSettings.put(position3, true);
		notifyDataSetChanged();
	}
	
	public void setMapValuesForLib(int position1, int position2,
			int position3,boolean status) {
		initializeMap();
		mMapSettings.put(position1, true);
		mMapSettings.put(position2, true);
		mMapSettings.put(position3, status);
		notifyDataSetChanged();
	}

}
