/*
 * Shows the watch-now filter popup with two panels: a view panel (set-top box view, HD option and
 * categories) and a sort panel. Each showFilters call first relabels the tab buttons and hides the
 * centre one, then rebuilds the chosen panel in optionsView and sets apply/cancel visibility.
 * Child views report choices through notifyParentFilter, which writes them into mBaseFilterModel
 * as a LiveTvFilterModel and remembers the last event. Applying posts the model to mHandler with
 * arg1 set to that event's screen id, or 123 if no event has arrived yet. A sort choice is applied
 * at once without pressing apply.
 */
package com.jalrotor.appcollection.ui.filters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.LiveTvFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants.FilterID;
import com.jalrotor.appcollection.ui.filters.utils.Utils;
import com.jalrotor.appcollection.ui.filters.views.CategoryFilter;
import com.jalrotor.appcollection.ui.filters.views.FilterActionEvent;
import com.jalrotor.appcollection.ui.filters.views.HDFilter;
import com.jalrotor.appcollection.ui.filters.views.SortFilterLayout;
import com.jalrotor.appcollection.ui.filters.views.ViewFilter;

public class WatchNowFilterPopup extends BaseFilterPopup{

	private static final String TAG = WatchNowFilterPopup.class.getSimpleName();
	/**
	 * Last non-null event from a child view; it decides the arg1 that applyFilter sends and is
	 * never cleared in this class.
	 */
	private FilterActionEvent mActionEvent;
	public WatchNowFilterPopup(Context context) {
		super(context);
	}

	public WatchNowFilterPopup(Context context, Handler handler) {
		super(context,handler);
	}

	public WatchNowFilterPopup(Context mContext, Handler handler,BaseFilterModel baseModel) {
		super(mContext,handler,baseModel);
	}

	/**
	 * Method creates a new popup window with given dimensions
	 * 
	 * @param view - Reference view to the created popup window
     */
	public void showWatchNowFilterPopupWindow(View view) {
	
		button = view;
		
		// Same sizing rule as the TV listings popup: full width on phones, wrap-content on
		// tablets.
		showPopupWindow(R.layout.popup_view_layout,
				Utils.isTabletDevice(mContext)?LinearLayout.LayoutParams.WRAP_CONTENT:LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				true/*FILTER_POPUP_FOCUSABLE*/);
		
		//Create option view for left button
		showFilters(FilterID.WATCH_NOW_FILTER_VIEW,true);
		
	}
	
	/**
	 * Marks leftButton as selected whichever panel filterId opens.
	 */
	public void showWatchNowFilterPopupWindow(View view, FilterID filterId,boolean focusable,boolean showButtons) {

		button = view;
		
		showPopupWindow(R.layout.popup_view_layout,
				Utils.isTabletDevice(mContext)?LinearLayout.LayoutParams.WRAP_CONTENT:LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				focusable);

		showFilters(filterId,showButtons);
		if(leftButton!=null){
			leftButton.setSelected(true);
		}
		
	}

	@Override
	public void onLeftButtonClick() {
		showFilters(FilterID.WATCH_NOW_FILTER_VIEW,true);
	}

	/**
	 * Never reached from a visible button, because initScreen hides the centre button.
	 */
	@Override
	public void onCenterButtonClick() {
		//Nothing to call from here, as there are only two filters here.
		
	}

	@Override
	public void onRightButtonClick() {
		// Apply/cancel are hidden on the sort panel because a sort choice (1004) is applied
		// straight away.
		showFilters(FilterID.WATCH_NOW_FILTER_SORT,false);
	}

	
	@Override
	public void applyFilter(){
		
		// Nothing is sent without a model. With a stored event, for example from the HD option,
		// arg1 is 1010; with none, arg1 is 123. msg.obj is the model on both paths.
		if (mBaseFilterModel != null) {
			if(mActionEvent!=null){
				applyFilter(mActionEvent.getScreenId(), mActionEvent);
			} else {
				isFilterPopupShown = false;
				Message msg = Message.obtain();
				msg.arg1 = 123;
				msg.obj = mBaseFilterModel;
				mHandler.sendMessage(msg);
			}
		}
	}

	private void showFilters(FilterID filterId,boolean makeVisible){

		// Relabels the tabs before the panel is rebuilt, and does so on every switch.
		initScreen();

		switch (filterId) {

		case WATCH_NOW_FILTER_VIEW:
			showWatchNowViewFilter();
			break;

		case WATCH_NOW_FILTER_SORT:
			showWatchNowSortFilter();
			break;

		default:
			break;
		}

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

	private void initScreen(){
			
		// Runs only once the base class has created the buttons, so the labels are left alone
		// before that.
		if(isUIInitialized){
			leftButton.setText(mContext.getResources().getString(R.string.view_caps));
			centerButton.setVisibility(View.GONE);
			rightButton.setText(mContext.getResources().getString(R.string.filter_button_sort_caps));
		}
	}
	
	private void showWatchNowViewFilter() {

		if (optionsView != null) {

			optionsView.removeAllViews();

			LayoutInflater mInflater = (LayoutInflater)
					this.mContext.getApplicationContext().
					getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);

			View viewfilterView = mInflater.inflate(R.layout.view_layout, null);

			// The view panel fills three slots: ViewFilter in the set-top box slot, HDFilter in
			// the view slot and CategoryFilter in the category slot.
			LinearLayout inclSetTopBoxLayout = (LinearLayout)
					viewfilterView.findViewById(R.id.incl_settopbox_layout);

			LinearLayout 	inclViewLayout =
					(LinearLayout)viewfilterView.findViewById(R.id.incl_view_layout);

			LinearLayout  	inclCategoryLayout = (LinearLayout)

					viewfilterView.findViewById(R.id.incl_category_layout);


			//Create instance of ViewFilter class
			ViewFilter viewFilter = new ViewFilter(mContext,this,mBaseFilterModel);
			viewFilter.initializeWatchNowView();

			HDFilter hdFilter = new HDFilter(mContext, this, mBaseFilterModel);
			hdFilter.initializeWatchNowHDView();

			//Create instance of CategoryFilter class
			CategoryFilter catFilter = new CategoryFilter(mContext,mBaseFilterModel);
			catFilter.initializeWatchNowCategoryView();
			// The model is detached only after initialisation, so the category view still starts
			// from the model's state.
			catFilter.setBaseFilterModel(null);
			catFilter.setFilterClickListener(this);
			catFilter.hideOnWatchNowFilter();

			inclSetTopBoxLayout.addView(viewFilter.getFilterView());
			inclViewLayout.addView(hdFilter.getFilterView());
			//Add Category filter views to option view
			inclCategoryLayout.addView(catFilter.getCatFilterView());

			optionsView.addView(viewfilterView);
		}
	}

	private void showWatchNowSortFilter() {

		if (optionsView != null) {

			optionsView.removeAllViews();

			LayoutInflater mInflater = (LayoutInflater)
					this.mContext.getApplicationContext().
					getSystemService(this.mContext.LAYOUT_INFLATER_SERVICE);

			// Reuses view_layout and fills only its incl_view_layout slot with the sort list.
			View sortfilterView = mInflater.inflate(R.layout.view_layout, null);

			LinearLayout 	inclViewLayout = (LinearLayout)sortfilterView.
					findViewById(R.id.incl_view_layout);

			//Create instance of SortFilterLayout class
			SortFilterLayout sortFilter = new SortFilterLayout(mContext,this,mBaseFilterModel);
			sortFilter.initializeWatchNowSortView();

			inclViewLayout.addView(sortFilter.getSortFilterView());
			optionsView.addView(sortfilterView);
		}
	}

	@Override
	public void notifyParentFilter(BaseFilterModel baseFilterModel,FilterActionEvent actionEvent) {

		if(actionEvent!=null){
			// Stored before the switch, so even an unknown screen id changes the arg1 a later
			// applyFilter sends.
			mActionEvent = actionEvent;
			switch (actionEvent.getScreenId()) {

			// view option selected
			case 1002:
				((LiveTvFilterModel)mBaseFilterModel).setSelectedViewIndex(actionEvent.getSelectedIndex());
				break;
			// HD option selected
			case 1010:
				((LiveTvFilterModel)mBaseFilterModel).setSelectedHDIndex(actionEvent.getSelectedIndex());
				break;
			// category selected
			case 1001:
				((LiveTvFilterModel)mBaseFilterModel).setCategory(actionEvent.getMessage());
				break;

			// sort option selected, applied at once
			case 1004:
				((LiveTvFilterModel)mBaseFilterModel).setSortOption(actionEvent.getMessage());
				// Posts at once with arg1 1004, after the sort option has been written into the
				// model.
				applyFilter(actionEvent.getScreenId(), actionEvent);
				break;

			
			default:
                break;
			}
		}
	}

	/**
	 * Sends the model, not the event, with the caller's value as arg1, and marks the popup as no
	 * longer shown.
	 */
	private void applyFilter(int value, FilterActionEvent actionEvent) {
		isFilterPopupShown = false;
		Message msg = Message.obtain();
		msg.arg1 = value;
		msg.obj = mBaseFilterModel;
		mHandler.sendMessage(msg);		
	}
}
