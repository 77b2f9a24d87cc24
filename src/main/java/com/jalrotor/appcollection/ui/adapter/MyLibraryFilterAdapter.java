/*
 * Backs a filter-and-sort menu list in which some positions are section headers and the rest are
 * radio-button options. setList stores the row titles and clears the selection map. setHeaders
 * must come after it, because it sizes itself from the title list, and it must run before the list
 * is drawn, because getItemViewType reads its map. Selection lives in a position-to-boolean map
 * filled by setDefaultPrefsValues or setMapValues, and getView reads that map to check each
 * option's radio button and pick its background.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.HashMap;
import java.util.List;

public class MyLibraryFilterAdapter extends BaseAdapter {

	private static final String TAG = MyLibraryFilterAdapter.class.getSimpleName();
	private List<String> mMenuItemList = null;
    private int mSelectedPosition = 0;
	private LayoutInflater mLayoutInflator;
	Context context;
	/**
	 * Maps each position to true when it is a header row. Every position shown must have an entry,
	 * because getItemViewType unboxes the value directly.
	 */
	private HashMap<Integer, Boolean> mMapHeader;
	/**
	 * Maps each position to whether that row is shown as selected. It is rebuilt with every entry
	 * false by initializeMap.
	 */
	private HashMap<Integer, Boolean> mMapSettings;

    private final int PADDING_TEN_INCH = 15;
	public final int LIST_ITEM = 0, HEADER = 1;
    private boolean isTenInchTab;
    /**
     * Returned by getViewTypeCount. When the list has header rows it must be at least 2, since
     * getItemViewType returns both 0 and 1.
     */
    private int mViewCount = 1;
	private boolean isPremium = false;

	public MyLibraryFilterAdapter(Context context, int viewCount) {
		mLayoutInflator = (LayoutInflater) context
				.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A ten-inch tablet here means any tablet that is not a seven-inch one.
        if (AppUtils.isTabletDevice(context) && !AppUtils.isSevenInchTablet(context)) {
            isTenInchTab = true;
        } else {
            isTenInchTab = false;
        }
        mViewCount = viewCount;
		this.context = context;
	}

	/**
	 * Replacing the titles also resets every selection to false, so the selection setters must be
	 * called afterwards.
	 */
	public void setList(List<String> menuItemList) {
		mMenuItemList = menuItemList;
		initializeMap();
	}

	public void setPremium(boolean premium) {
		isPremium = premium;
	}


	/**
	 * HeadersList needs at least as many entries as the title list, and index i marks whether row
	 * i is a header.
	 */
	public void setHeaders(
			List<Boolean> HeadersList) {
		mMapHeader = new HashMap<Integer, Boolean>(mMenuItemList.size());
		for (int listCounter = 0; listCounter < mMenuItemList.size(); listCounter++) {
			if (HeadersList.get(listCounter)) {
				mMapHeader.put(listCounter, true);
			} else {
				mMapHeader.put(listCounter, false);
			}
		}
	}

	public void setIsPremium(boolean isPremium) {
		this.isPremium = isPremium;
	}
	
	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		
		final ViewHolder holder;
		if (mView == null) {
			holder = new ViewHolder();
					// Header rows use their own layout and leave holder.radioButton null. This is
					// safe because the selection branch below skips type 1.
					if (type == 1){
						mView = mLayoutInflator.inflate(R.layout.filter_sort_header, null);
						holder.mTitleTextView = (TextView) mView.findViewById(R.id.sub_heading);
						mView.setBackgroundResource(R.drawable.mylib_filter_sort_bg);
						holder.mTitleTextView.setTextColor(context.getResources().getColor(R.color.black));

					} else if (type==0){
						mView = mLayoutInflator.inflate(R.layout.filter_option_list_item, null);
						holder.mTitleTextView = (TextView) mView.findViewById(R.id.filter_option_value_textview);
						holder.radioButton = (RadioButton) mView.findViewById(R.id.filter_option_radio_button);
					}
			// Recycled views come back with the same view type, so a header holder is never reused
			// for an option row.
			mView.setTag(holder);
		} else {
			holder = (ViewHolder)mView.getTag();
		}
		
		if (holder.mTitleTextView != null ) {
			holder.mTitleTextView.setText(mMenuItemList.get(position));
		}

		// Only option rows reflect selection: a selected row gets the pressed background, a
		// checked radio button and a selected title.
		if (type!=1){
			if (mMapSettings.get(position)){
				mView.setBackgroundResource(R.color.button_pressed_skin);
				holder.radioButton.setChecked(true);
				holder.mTitleTextView.setSelected(true);
			} else {
				holder.radioButton.setChecked(false);
				mView.setBackgroundResource(R.color.filter_background_color);
				holder.mTitleTextView.setSelected(false);
			}
		}
        return mView;
    }
	
	@Override
	public int getCount() {
		if (mMenuItemList != null) {
			return mMenuItemList.size();
		}
		return 0;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    @Override
	public String getItem(int position) {
		if (mMenuItemList != null) {
			return mMenuItemList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void initializeMap() {
		mMapSettings = new HashMap<Integer, Boolean>(mMenuItemList.size());
		for (int listCounter = 0; listCounter < mMenuItemList.size(); listCounter++) {
			mMapSettings.put(listCounter, false);
		}
	}

	/**
	 * Clears every row, then marks the header and the first selection, and marks the second only
	 * for premium users. For example, (0, 3, 6) without premium leaves only positions 0 and 3
	 * true. The list is not redrawn here.
	 */
	public void setDefaultPrefsValues(int filterHeaderPos, int initilaizeSelection1, int initilaizeSelection2) {
		for (int listCounter = 0; listCounter < mMenuItemList.size(); listCounter++) {
			mMapSettings.put(listCounter, false);
		}
		mMapSettings.put(filterHeaderPos, true);
		mMapSettings.put(initilaizeSelection1, true);
		if (!isPremium){
			mMapSettings.put(initilaizeSelection2, false);
		} else {
			mMapSettings.put(initilaizeSelection2, true);
		}

	}

	@Override
	public int getItemViewType(int position) {
		int type;
		if (mMapHeader.get(position)) {
			type = HEADER;
		} else {
			type = LIST_ITEM;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return mViewCount;
	}

	static class ViewHolder {
		TextView mTitleTextView;
		public RadioButton radioButton;
	}

	/**
	 * Afterwards getCount returns 0 and getItem returns null.
	 */
	public void cleanUp() {
		if (mMenuItemList != null) {			
			mMenuItemList = null;
		}
		mLayoutInflator = null;
	}
	
	/**
	 * Returns the live selection map itself, so changes to it show up at the next redraw.
	 */
	public HashMap<Integer, Boolean> getMap() {
		return mMapSettings;
	}

	/**
	 * Does the same as setDefaultPrefsValues but takes the premium flag as a parameter and
	 * redraws. For example, (0, 2, 5, false) leaves 0 and 2 true and every other row false.
	 */
	public void setMapValues(int sortHeaderPos, int defaultPrefsValue, int filterPrefsValue, boolean isPremium) {		
		initializeMap();
		mMapSettings.put(sortHeaderPos, true);
		mMapSettings.put(defaultPrefsValue, true);						
		mMapSettings.put(filterPrefsValue, isPremium);	
		notifyDataSetChanged();
	}
	
	
	
}
