/*
 * Shows the TV listings filter popup, swapping one of three panels into the inherited optionsView
 * container: view/category, a jump-to-channel keypad, or a date/time picker. The show methods and
 * the three tab buttons all go through showFilters, which rebuilds the chosen panel and sets
 * whether apply/cancel are visible. Child filter views report choices back through
 * notifyParentFilter, which writes them into mBaseFilterModel cast to TVListingFilterModel.
 * Applying sends that model to mHandler in a Message with arg1 1. The date/time scroll positions
 * are kept in fields so a rebuilt date/time panel reopens where the user left it.
 */
package com.jalrotor.appcollection.ui.filters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants.FilterID;
import com.jalrotor.appcollection.ui.filters.utils.Utils;
import com.jalrotor.appcollection.ui.filters.views.CategoryFilter;
import com.jalrotor.appcollection.ui.filters.views.DateTimeFilter;
import com.jalrotor.appcollection.ui.filters.views.FilterActionEvent;
import com.jalrotor.appcollection.ui.filters.views.JumpToChannel;
import com.jalrotor.appcollection.ui.filters.views.TVLFilterCallBack;
import com.jalrotor.appcollection.ui.filters.views.ViewFilter;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.Calendar;

public class TVListingFilterPopup extends BaseFilterPopup implements
        TVLFilterCallBack {

	/**
	 * Tag for the log call in setCalendar.
	 */
	private static final String TAG = TVListingFilterPopup.class.getSimpleName();
	/**
	 * Date/time panel currently built; assigned only in showDateTimeFilter and replaced on each
	 * rebuild, so it is null until that panel has been shown once.
	 */
	private DateTimeFilter jumpToDateTimeFilter;
	/**
	 * Last time position reported through setSelectedTimePosition, or -1 if none yet; passed to
	 * timeScrollToPosition whenever the date/time panel is rebuilt.
	 */
	private int mTimeSelectedPosition=-1;
    /**
     * Last date position reported through setSelectedDatePosition, or -1 if none yet; restored by
     * showDateTimeFilter.
     */
    private int mDateSelectedPosition=-1;
	public TVListingFilterPopup(Context context) {
		super(context);
	}

	public TVListingFilterPopup(Context mContext,Handler handler) {
		super(mContext,handler);
	}

	public TVListingFilterPopup(Context context, Handler handler,
			BaseFilterModel baseFilterModel) {
		super(context, handler, baseFilterModel);
	}
	
	/**
	 * Method creates a new popup window with given dimensions
	 * 
	 * @param view - Reference view to the created popup window
     */
	public void showFilterPopupWindow(View view) {
		
		button = view;
		// Width is wrap-content on tablets and full width on phones; height always wraps.
		showPopupWindow(R.layout.popup_view_layout,
				Utils.isTabletDevice(mContext)?LinearLayout.LayoutParams.WRAP_CONTENT:LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				true/* FILTER_POPUP_FOCUSABLE */);
		// Opens on the view/category panel, the same one onRightButtonClick shows, so rightButton
		// is the tab marked as selected.
		showFilters(FilterID.VIEW_FILTER,true);

		if(rightButton!=null){
			rightButton.setSelected(true);
		}

	}
	
	/**
	 * Lets the caller pick the first panel, focusability and apply/cancel visibility; unlike the
	 * one-argument form it marks no tab button as selected.
	 */
	public void showFilterPopupWindow(View view, FilterID filterId,boolean focusable,boolean showButtons) {

		button = view;
		
		showPopupWindow(R.layout.popup_view_layout,
				Utils.isTabletDevice(mContext)?LinearLayout.LayoutParams.WRAP_CONTENT:LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				focusable/* FILTER_POPUP_FOCUSABLE */);

		showFilters(filterId,showButtons);

	}

	@Override
	public void onLeftButtonClick() {
		showFilters(FilterID.DATE_TIME_FILTER,true);
	}

	@Override
	public void onCenterButtonClick() {
		// The keypad hides apply/cancel; the keypad itself reports its channel (1009) and an apply
		// request (1003) through notifyParentFilter.
		showFilters(FilterID.JUMP_TO_CHANNEL,false);
	}

	@Override
	public void onRightButtonClick() {
		showFilters(FilterID.VIEW_FILTER,true);
	}

	@Override
	public void applyFilter() {
		// Marks the popup as no longer shown before posting; the receiver reads the filter model
		// from msg.obj and sees arg1 1.
		isFilterPopupShown = false;
		Message msg = Message.obtain();
		msg.arg1 = 1;
		msg.obj = mBaseFilterModel;
		mHandler.sendMessage(msg);
	}

	/**
	 * An unknown filter id leaves the current panel in place but still sets apply/cancel
	 * visibility.
	 */
	private void showFilters(FilterID filterId,boolean makeVisible){
		switch (filterId) {
		case VIEW_FILTER:
			showTVLViewFilter();
			break;
		case JUMP_TO_CHANNEL:
			showJumpToChannelFilter();
			break;
		case DATE_TIME_FILTER:
			showDateTimeFilter();
			break;
		default:
			break;
		}
		
		// Only applyButton is null-checked, so cancelButton must exist whenever applyButton does.
		if(applyButton!=null){
			if(makeVisible){
				applyButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
			}else{
				applyButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void showTVLViewFilter(){
		
		if(optionsView!=null){
			
			optionsView.removeAllViews();
			
			LayoutInflater mInflater = (LayoutInflater) 
					this.mContext.getApplicationContext().
					getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);
	
			// Inflated without a parent; the result is attached to optionsView at the end.
			View viewfilterView = mInflater.inflate(R.layout.view_layout, null);
			
			LinearLayout inclViewLayout = (LinearLayout)viewfilterView.
					findViewById(R.id.incl_view_layout);
	
			LinearLayout inclCategoryLayout = (LinearLayout)
					viewfilterView.findViewById(R.id.incl_category_layout);
	
	
			//Create instance of ViewFilter class
			ViewFilter viewFilter = new ViewFilter(mContext,this,mBaseFilterModel);
			// The model's category and index are overwritten from TVLisitngUtils after the view
			// filter is set up and before CategoryFilter is built from the model, so each rebuild
			// starts from the stored category.
			viewFilter.initializeTVLView();
			((TVListingFilterModel)mBaseFilterModel).setSelectedCategory(TVLisitngUtils.getTvListingsFilterCategory());
			((TVListingFilterModel)mBaseFilterModel).setSelectedCategoryIndex(TVLisitngUtils.getTvListingsFilterCategoryIndex());
			//Create instance of CategoryFilter class
			CategoryFilter catFilter = new CategoryFilter(mContext,mBaseFilterModel);
			catFilter.initializeTVLCategoryView();
			// Category taps come back to notifyParentFilter as screen id 1006.
			catFilter.setFilterClickListener(this);
	
			//Add View and Category filter views to option view
			inclViewLayout.addView(viewFilter.getFilterView());
			inclCategoryLayout.addView(catFilter.getCatFilterView());
	
	
			optionsView.addView(viewfilterView);
		}
		
	}

	
	/**
	 * Builds a fresh keypad each time, so nothing typed earlier carries over.
	 */
	private void showJumpToChannelFilter(){
		
		if(optionsView!=null){
			
			optionsView.removeAllViews();
			JumpToChannel jumpToChannelFilter = new JumpToChannel(mContext,this,mBaseFilterModel);
			optionsView.addView(jumpToChannelFilter.getChannelKeypadView());
			
		}	
		
	}
	

	private void showDateTimeFilter(){

		if(optionsView!=null){

			optionsView.removeAllViews();

			LayoutInflater mInflater = (LayoutInflater)
					this.mContext.getApplicationContext().
					getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);

			View dateTimeView = mInflater.inflate(R.layout.datetime_layout, null);

			LinearLayout inclDateLayout = (LinearLayout)dateTimeView.
					findViewById(R.id.incl_date_layout);

			// This class is passed twice, as filter listener and as the date/time callback that
			// receives setCalendar and the position updates.
			jumpToDateTimeFilter = new DateTimeFilter(mContext,this, mBaseFilterModel,this);

			inclDateLayout.addView(jumpToDateTimeFilter.getDateTimeView());
			// Scrolls only after the view is attached to its layout; with -1 positions nothing has
			// been chosen yet.
			jumpToDateTimeFilter.dateScrollToPosition(mDateSelectedPosition);
			jumpToDateTimeFilter.timeScrollToPosition(mTimeSelectedPosition);

			optionsView.addView(dateTimeView);
		}
	}

	/**
	 * The baseFilterModel argument is ignored; all writes go to mBaseFilterModel. A null event or
	 * an unknown screen id changes nothing.
	 */
	@Override
	public void notifyParentFilter(BaseFilterModel baseFilterModel,FilterActionEvent actionEvent) {

		if(actionEvent!=null){

			switch (actionEvent.getScreenId()) {

			// view option selected
			case 1005:
				((TVListingFilterModel)mBaseFilterModel).setSelectedViewIndex(actionEvent.getSelectedIndex());
				break;
				
			// channel entered on the jump-to-channel keypad
			case 1009:
				((TVListingFilterModel)mBaseFilterModel).setChannel(actionEvent.getSelectedChannel());
				break;
			// category selected
			case 1006:
				((TVListingFilterModel)mBaseFilterModel).setSelectedCategoryIndex(actionEvent.getSelectedIndex());
				((TVListingFilterModel)mBaseFilterModel).setSelectedCategory(actionEvent.getMessage());
				break;
			// apply requested
			case 1003:
				applyFilter();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Same hand-off as applyFilter(), but the caller picks arg1 and msg.obj carries the event
	 * instead of the model.
	 */
	private void applyFilter(int value, FilterActionEvent actionEvent) {
		isFilterPopupShown = false;
		Message msg = Message.obtain();
		msg.arg1 = value;
		msg.obj = actionEvent;
		mHandler.sendMessage(msg);
	}

	/**
	 * Mutates the calendar it is given: 14:47 becomes 14:30 and 14:12 becomes 14:00, with seconds
	 * and milliseconds left as they were. Expects the date/time panel to have been built, since it
	 * refreshes jumpToDateTimeFilter.
	 */
	@Override
	public void setCalendar(Calendar calendar) {
		// round the minutes down to the full or half hour
		int minute = calendar.get(Calendar.MINUTE);
		boolean isSet30Minutes = (minute >= 30);
		if (isSet30Minutes) {
			calendar.set(Calendar.MINUTE,30);
		} else {
			calendar.set(Calendar.MINUTE,0);
		}
		// Logs the rounded time at error level.
		MsvLog.e(TAG,calendar.getTime().toString());
		((TVListingFilterModel) mBaseFilterModel)
				.setCalendar(calendar);
		
		jumpToDateTimeFilter.notifyTimeDataSetChanged();
		
	}

	@Override
	public void setSelectedTimePosition(int position) {
		mTimeSelectedPosition=position;
		// Scrolls at once if the panel exists; otherwise the stored value is applied on the next
		// rebuild.
		if(jumpToDateTimeFilter!=null){
			jumpToDateTimeFilter.timeScrollToPosition(mTimeSelectedPosition);
		}
	}

	@Override
	public void setSelectedDatePosition(int position) {
		// Stored only; the date list scrolls to it the next time showDateTimeFilter runs.
		mDateSelectedPosition=position;
	}
}
