/*
 * Binds a list of filter options of any type to rows holding a name, a radio button and a check
 * box, in one of two modes picked by the static Constants.IS_MANAGE_DASHBOARD_CALL flag on each
 * bind. In dashboard mode each row shows a check box whose state lives in a map from name to
 * "true" or "false". That map is seeded from integer preferences and read back through getList.
 * Otherwise a radio button marks the row matching the item passed to setSelectedFilterItem, with a
 * match key that depends on whether the item is a Category, String, SettopBox or
 * FilterMenuItemData.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.mm.msv.data.Category;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.models.SettopBox;

import java.util.HashMap;
import java.util.List;

/**
 * Filter option list popups are shown using this adapter. This adapter is used
 * when we open filter option list after clicking a filter.
 */
public class FilterOptionsAdapter<T> extends BaseAdapter {

	/**
	 * Options to show; null until setFilterOptionList is called, and while it is null getCount
	 * reports 0, so no rows are bound.
	 */
	private List<T> mFilterList;
	/**
	 * Option name to "true" or "false" for the dashboard check boxes; rows whose preference is 1
	 * are written as "true" when bound with no choice already recorded.
	 */
	private HashMap<String, String> mSelectedCheckBoxMap = new HashMap<>();
	private SharedPreferences preferences = null;
	/**
	 * The option to mark in radio mode; it is cast to the row item's own type when compared, so it
	 * must be of the same type as the list entries.
	 */
	private T mSelectedFilterItem;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
	 * This CTR initializes the preferences and the layout inflater used for
	 * displaying the filter options on the list view.
	 * 
	 * @param context
	 *            the activity that shows the list
	 */
	public FilterOptionsAdapter(Context context) {
		mContext = context;
		// Opens the private "fiostv.pref" preferences file, whose integer entries seed the
		// dashboard check boxes when a name has no recorded choice.
		preferences = mContext.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mFilterList != null ? mFilterList.size() : 0;
	}

	public void setFilterOptionList(List<T> filterOptionList) {
		mFilterList = filterOptionList;
	}

	@Override
	public T getItem(int position) {
		return mFilterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids change whenever the list order changes.
		return position;
	}
	
	/**
	 * Only stores the item; rows show the new selection on their next bind.
	 */
	public void setSelectedFilterItem(T item){
		mSelectedFilterItem = item;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder viewHolder;
		// A new row is inflated and its child views are cached in a ViewHolder tag. Recycled rows
		// reuse those views, so each branch below must reset any checked state, background, label
		// selection and icon visibility a previous item may have left.
		if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = mLayoutInflater.inflate(R.layout.filter_option_list_item, null);
			viewHolder.filterOptionNameTextView = (TextView) rowView.findViewById(R.id.filter_option_value_textview);
			viewHolder.radioButton = (RadioButton) rowView.findViewById(R.id.filter_option_radio_button);
			viewHolder.chkBox = (CheckBox) rowView.findViewById(R.id.filter_option_check_box);
			viewHolder.twitterBirdImageView = (ImageView) rowView.findViewById(R.id.twitter_bird_imageview);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		final T filterOptionItem = getItem(position);

		// The flag is read on every bind rather than once, so the same adapter renders check boxes
		// or radio buttons according to its value at that moment.
		if(Constants.IS_MANAGE_DASHBOARD_CALL){
			rowView.setBackgroundResource(R.color.transparent_background);
			viewHolder.filterOptionNameTextView.setSelected(false);
			if(null != filterOptionItem){
				String filterOptionItemName = filterOptionItem.toString();
				if(!TextUtils.isEmpty(filterOptionItemName)){
					// The raw name is lowercased and then title-cased for display, while the raw
					// toString value remains the key used for the map and preference checks below.
					filterOptionItemName = CommonUtils.toTitleCase(filterOptionItemName.toLowerCase());
					// When the raw name equals the dashboard_twitter string ignoring case, only
					// the first 12 characters of the formatted name are shown and the bird icon is
					// made visible. Other rows hide the icon because a recycled row may still show
					// it.
					if(filterOptionItem.toString().equalsIgnoreCase(mContext.getResources().getString(R.string.dashboard_twitter))){
						filterOptionItemName = filterOptionItemName.substring(0, 12);
						viewHolder.twitterBirdImageView.setVisibility(View.VISIBLE);
					}else{
						viewHolder.twitterBirdImageView.setVisibility(View.GONE);
					}
					viewHolder.filterOptionNameTextView.setText(filterOptionItemName);
				}
			}
			// Dashboard rows show the check box and keep the radio button's space by using
			// INVISIBLE rather than GONE.
			viewHolder.chkBox.setVisibility(View.VISIBLE);
			viewHolder.radioButton.setVisibility(View.INVISIBLE);
			
			// A choice already recorded in the map is shown as is. Otherwise each known section is
			// checked when its preference is 1 or absent; anything else,
			// including unknown names, is unchecked so recycled rows lose stale state.
			if(mSelectedCheckBoxMap.containsKey(filterOptionItem.toString())){
				viewHolder.chkBox.setChecked("true".equalsIgnoreCase(mSelectedCheckBoxMap.get(filterOptionItem.toString())));
			}else if(filterOptionItem.toString().equalsIgnoreCase("ON NOW") && preferences.getInt("ON NOW", 1) == 1){
				mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
				viewHolder.chkBox.setChecked(true);
			}else if(filterOptionItem.toString().equalsIgnoreCase("UP NEXT") && preferences.getInt("UP NEXT", 1) == 1){
				mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
				viewHolder.chkBox.setChecked(true);
			}else if(filterOptionItem.toString().equalsIgnoreCase("MY RECORDINGS") && preferences.getInt("MY RECORDINGS", 1) == 1){
				mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
				viewHolder.chkBox.setChecked(true);
			}else if(filterOptionItem.toString().equalsIgnoreCase("ON DEMAND") && preferences.getInt("ON DEMAND", 1) == 1){
				mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
				viewHolder.chkBox.setChecked(true);
			}else if(filterOptionItem.toString().equalsIgnoreCase("RECENTLY WATCHED") && preferences.getInt("RECENTLY WATCHED", 1) == 1){
				mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
				viewHolder.chkBox.setChecked(true);
			}else if(filterOptionItem.toString().equalsIgnoreCase("FAVORITES") && preferences.getInt("FAVORITES", 1) == 1){
				mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
				viewHolder.chkBox.setChecked(true);
			}else if(filterOptionItem.toString().equalsIgnoreCase("TRENDING ON TWITTER") && preferences.getInt("TRENDING ON TWITTER", 1) == 1){
				mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
				viewHolder.chkBox.setChecked(true);
			}else{
				viewHolder.chkBox.setChecked(false);
			}
			
			// A new listener is set on each bind, so a recycled check box records clicks against
			// the item now in the row. The box has already toggled when onClick runs, so isChecked
			// is the new state. For example, unchecking "ON NOW" stores "false", and later binds
			// take the map branch above instead of reading the preference again.
			viewHolder.chkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					if(viewHolder.chkBox.isChecked()){
						mSelectedCheckBoxMap.put(filterOptionItem.toString(), "true");
					}else{
						mSelectedCheckBoxMap.put(filterOptionItem.toString(), "false");
					}
				}
			});
			
		}else{
			// Radio mode hides the check box and the bird icon; the icon is hidden because a row
			// recycled from dashboard mode may still show it.
			viewHolder.chkBox.setVisibility(View.INVISIBLE);
			viewHolder.radioButton.setVisibility(View.VISIBLE);
			viewHolder.twitterBirdImageView.setVisibility(View.GONE);

			// Each supported item type sets its own text and match key. A matched row gets a
			// checked radio button, the pressed-skin background and a selected label; any other
			// row gets the plain filter background.
			if (filterOptionItem instanceof Category) {
				String filterOptionItemName = ((Category) filterOptionItem).getName();
				viewHolder.filterOptionNameTextView.setText(filterOptionItemName);
				// When the selected Category has an id, the ids are compared ignoring case and
				// names are not tried. Only when it has no id does the name comparison below
				// decide.
				if(mSelectedFilterItem != null && ((Category)mSelectedFilterItem).getId() != null){
					String categoryId = ((Category) filterOptionItem).getId();
					
					if(categoryId.equalsIgnoreCase(((Category)mSelectedFilterItem).getId())){
						viewHolder.radioButton.setChecked(true);
						rowView.setBackgroundResource(R.color.button_pressed_skin);
						viewHolder.filterOptionNameTextView.setSelected(true);
					} else {
						rowView.setBackgroundResource(R.color.filter_background_color);
						viewHolder.radioButton.setChecked(false);
						viewHolder.filterOptionNameTextView.setSelected(false);
					}
				}else if(mSelectedFilterItem != null && ((Category) filterOptionItem).getName().equalsIgnoreCase(((Category)mSelectedFilterItem).getName())){
					viewHolder.radioButton.setChecked(true);
					rowView.setBackgroundResource(R.color.button_pressed_skin);
					viewHolder.filterOptionNameTextView.setSelected(true);
				}else{
					rowView.setBackgroundResource(R.color.filter_background_color);
					viewHolder.radioButton.setChecked(false);
					viewHolder.filterOptionNameTextView.setSelected(false);
				}

			} else if (filterOptionItem instanceof String) {
				
				// The option "DVRMobile" is displayed as "DVR", but the match below still uses the
				// raw string.
				if(filterOptionItem.toString().equalsIgnoreCase("DVRMobile")){
					viewHolder.filterOptionNameTextView.setText("DVR");
				}else{
					viewHolder.filterOptionNameTextView.setText(filterOptionItem.toString());
				}
				
				if(mSelectedFilterItem != null && ((String)filterOptionItem).equalsIgnoreCase((String) mSelectedFilterItem)){
					viewHolder.radioButton.setChecked(true);
					rowView.setBackgroundResource(R.color.button_pressed_skin);
					viewHolder.filterOptionNameTextView.setSelected(true);
				}else{
					viewHolder.radioButton.setChecked(false);
					rowView.setBackgroundResource(R.color.filter_background_color);
					viewHolder.filterOptionNameTextView.setSelected(false);
				}
				
			} else if (filterOptionItem instanceof SettopBox) {
				String filterOptionItemName = ((SettopBox) filterOptionItem).getDisplayName();
				viewHolder.filterOptionNameTextView.setText(filterOptionItemName);
				// Holds the id that counts as selected for this row. It stays null when a
				// different box is selected, which leaves the row unchecked.
				String stbId = null;
				if (mSelectedFilterItem != null) { //for checking if already one seleted one is there then it'll be same.
					String filterOptionId = ((SettopBox) filterOptionItem).getStbId();
					if (filterOptionId.equalsIgnoreCase(((SettopBox) mSelectedFilterItem).getStbId())) {
						stbId = (((SettopBox) filterOptionItem).getStbId());
					}
				} else {
					// With no selected item, the DVR set-top box id stored by the preference
					// manager decides. When none is stored, this row's own id is taken, so the row
					// is marked, and that id is passed to VMSUtils.changeDVRLiveStreamingWarning.
					stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();  //user selected one will have the value
					if(TextUtils.isEmpty(stbId)){
						stbId = (((SettopBox) filterOptionItem).getStbId());
						// Every caller makes this adapter with the activity that shows the list.
						VMSUtils.changeDVRLiveStreamingWarning(((SettopBox) filterOptionItem).getStbId(),(Activity)mContext);

					}
				}
				// Both ids are trimmed and compared ignoring case, so a stored id with surrounding
				// spaces still matches.
				if (stbId!=null && stbId.trim().equalsIgnoreCase(((SettopBox) filterOptionItem).getStbId().trim())) {
					viewHolder.radioButton.setChecked(true);
					rowView.setBackgroundResource(R.color.button_pressed_skin);
					viewHolder.filterOptionNameTextView.setSelected(true);
				}else{
					viewHolder.radioButton.setChecked(false);
					rowView.setBackgroundResource(R.color.filter_background_color);
					viewHolder.filterOptionNameTextView.setSelected(false);
				}
			} else if (filterOptionItem instanceof FilterMenuItemData) {
				// FilterMenuItemData rows match the selection by name, ignoring case.
				String filterOptionItemName = ((FilterMenuItemData) filterOptionItem).getName();
				viewHolder.filterOptionNameTextView.setText(filterOptionItemName);
				if (mSelectedFilterItem != null && ((FilterMenuItemData) filterOptionItem).getName().equalsIgnoreCase(((FilterMenuItemData) mSelectedFilterItem).getName())) {
					viewHolder.radioButton.setChecked(true);
					rowView.setBackgroundResource(R.color.button_pressed_skin);
					viewHolder.filterOptionNameTextView.setSelected(true);
				}else{
					rowView.setBackgroundResource(R.color.filter_background_color);
					viewHolder.radioButton.setChecked(false);
					viewHolder.filterOptionNameTextView.setSelected(false);
				}
			}
		}
		return rowView;
	}
	
	/**
	 * Keeps the given map itself rather than a copy, so later check box clicks write into the
	 * caller's map.
	 */
	public void setList(HashMap<String, String> lstData){
        mSelectedCheckBoxMap = lstData;
	}
	
	/**
	 * Returns the live map, so callers see later clicks and any defaults written during binding.
	 * For example, a bound "FAVORITES" row with no stored preference has been added as "true".
	 */
	public HashMap<String, String> getList(){
		return mSelectedCheckBoxMap;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private TextView filterOptionNameTextView;
		private RadioButton radioButton;
		private CheckBox chkBox;
		private ImageView twitterBirdImageView;
	}
}
