/*
 * Builds a view-filter panel in two modes. The listing mode (initializeTVLView) offers All, HD,
 * Watch Now, Favorites and Subscribed buttons; the Watch Now mode (initializeWatchNowView) uses
 * another layout and hides HD and Watch Now. Each mode inflates its layout, attaches its own click
 * handler and preselects a button from the model's selected view index. A click clears all five
 * buttons, selects the clicked one, stores an index in the TVListingFilterModel or
 * LiveTvFilterModel, and notifies the listener through the shared FilterActionEvent. Favorites
 * shows only when set-top boxes exist and the favorites feature is enabled.
 */
package com.jalrotor.appcollection.ui.filters.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.LiveTvFilterModel;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;

public class ViewFilter {

	Context		  	mContext;
	/**
	 * Holds reference of Base filter model
	 */
	private BaseFilterModel  mBaseFilterModel;

	/**
	 * Filled by init or initWatchNowLayout from whichever layout was inflated last; the handlers
	 * and the focus logic read these fields.
	 */
	Button			viewAllBtn;
	Button			viewHDBtn;
	Button			viewWatchNowBtn;
	Button			viewFavoritBtn;
	Button			viewSubscribedBtn;
	/**
	 * holds reference of TVL filter clicked button event
	 */
	private FilterActionEvent		actionEvent;

	View 			filterView;
	private FilterClickListener filterClickListener;

	public ViewFilter(Context context) {
		this.mContext = context;
	}

	public ViewFilter(Context context, FilterClickListener filterClickListener) {
		this.mContext = context;
		this.filterClickListener = filterClickListener;
	}

	/**
	 * The model must be a TVListingFilterModel for the listing mode and a LiveTvFilterModel for
	 * the Watch Now mode, since each mode casts it to that type.
	 */
	public ViewFilter(Context context, FilterClickListener filterClickListener, BaseFilterModel baseFilterModel)
	{
		this.mContext = context;
		this.mBaseFilterModel = baseFilterModel;
		this.filterClickListener = filterClickListener;
	}

	/**
	 * Initialize initializeTVLView
	 */
	public void initializeTVLView() {
		// init must run before the listener and focus steps, which use the buttons it creates.
		init();
		addTVLClickListener(tvlViewClickListener);
		setTVLDefaultFocus();
	}

	/**
	 * Initialize initializeWatchNowView
	 */
	public void initializeWatchNowView() {
		initWatchNowLayout();
		addTVLClickListener(wnViewClickListener);

		// Index 1 selects Favorites and 2 selects All; any other value, such as 0 or -1, selects
		// Subscribed. This mode requires a LiveTvFilterModel to be set.
		if(((LiveTvFilterModel) mBaseFilterModel).getSelectedViewIndex()==1)
		{
			viewFavoritBtn.setSelected(true);
		}
		else if(((LiveTvFilterModel) mBaseFilterModel).getSelectedViewIndex()==2)
		{
			viewAllBtn.setSelected(true);
		}
		else
		{
			viewSubscribedBtn.setSelected(true);
		}
		viewHDBtn.setVisibility(View.GONE);
		viewWatchNowBtn.setVisibility(View.GONE);
	}

	public View getFilterView() {
		return filterView;
	}

	public void setFilterView(View filterView) {
		this.filterView = filterView;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public FilterClickListener getFilterClickListener() {
		return filterClickListener;
	}

	public void setFilterClickListener(FilterClickListener filterClickListener) {
		this.filterClickListener = filterClickListener;
	}

	/**
	 * Initialize Filter Views
	 */
	private void init() {
		final LayoutInflater inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filterView = inflator.inflate(R.layout.filter_view_layout, null);
		viewAllBtn = (Button) filterView.findViewById(R.id.all_view_btn);
		viewHDBtn = (Button) filterView.findViewById(R.id.hd_view_btn);
		viewWatchNowBtn = (Button) filterView
				.findViewById(R.id.watchnow_view_btn);
		viewFavoritBtn = (Button) filterView
				.findViewById(R.id.favorites_view_btn);
		// Favorites is shown only when the set-top box list is non-null and non-empty and the
		// feature flag is on; otherwise it is removed from the layout.
		if(StreamPortal.getInstance().getSetTopBoxes() !=null && !StreamPortal.getInstance().getSetTopBoxes().isEmpty()
				&& Session.getFeatureConfiguration().isFavoritesEnabled()) {
		viewFavoritBtn.setVisibility(View.VISIBLE);
		} else {
			viewFavoritBtn.setVisibility(View.GONE);
		}
		viewSubscribedBtn = (Button) filterView
				.findViewById(R.id.subscribed_view_btn);
		actionEvent = new FilterActionEvent();
	}

	/**
	 * Initialize Watch Now Filter Layout
	 */
	private void initWatchNowLayout() {
		final LayoutInflater inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filterView = inflator.inflate(R.layout.filter_watchnow_view_layout,
				null);
		viewAllBtn = (Button) filterView.findViewById(R.id.all_view_btn_wn);
		viewHDBtn = (Button) filterView.findViewById(R.id.hd_view_btn_wn);
		viewWatchNowBtn = (Button) filterView
				.findViewById(R.id.watchnow_view_btn_wn);
		viewFavoritBtn = (Button) filterView
				.findViewById(R.id.favorites_view_btn_wn);
		viewSubscribedBtn = (Button) filterView
				.findViewById(R.id.subscribed_view_btn_wn);
		// Applies the same Favorites rule as init to the Watch Now layout's button.
		if(StreamPortal.getInstance().getSetTopBoxes() !=null && !StreamPortal.getInstance().getSetTopBoxes().isEmpty()
				&& Session.getFeatureConfiguration().isFavoritesEnabled()) {
			viewFavoritBtn.setVisibility(View.VISIBLE);
		} else {
			viewFavoritBtn.setVisibility(View.GONE);
		}
		actionEvent = new FilterActionEvent();
		// HD and Watch Now are hidden here, and the Watch Now handler gives them no event:
		// clicking them sends NO_EVENT with index -1.
		viewHDBtn.setVisibility(View.GONE);
		viewWatchNowBtn.setVisibility(View.GONE);
	}

	/**
	 * Add Click listeners
	 */
	private void addTVLClickListener(View.OnClickListener listener) {
		// Both modes share this method, and the same listener goes on all five buttons, visible or
		// not.
		viewAllBtn.setOnClickListener(listener);
		viewHDBtn.setOnClickListener(listener);
		viewWatchNowBtn.setOnClickListener(listener);
		viewFavoritBtn.setOnClickListener(listener);
		viewSubscribedBtn.setOnClickListener(listener);
	}

	/**
	 * Set  Default Focus on Filters based on Model
	 */
	public void setTVLDefaultFocus() {
		// Without a model nothing is preselected. The stored index is compared with fixed codes,
		// and a value matching none of them leaves every button unselected.
		if (mBaseFilterModel != null) {
			int selectedViewFilter = ((TVListingFilterModel) mBaseFilterModel)
					.getSelectedViewIndex();
			switch (selectedViewFilter) {
			case 5001:
				viewAllBtn.setSelected(true);
				break;
			case 5002:
				viewHDBtn.setSelected(true);
				break;
			case 5003:
				viewFavoritBtn.setSelected(true);
				break;
			case 5005:
				viewWatchNowBtn.setSelected(true);
				break;
			case 5006:
				viewSubscribedBtn.setSelected(true);
				break;
			}
		}
	}

	/**
	 * The listing-mode handler; as a field initializer it exists before initializeTVLView attaches
	 * it.
	 */
	View.OnClickListener tvlViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FilterConstants.ClickEvent eventID = FilterConstants.ClickEvent.NO_EVENT;
			int selectedindex = -1;
			refrestButtonSelection();
			int id = v.getId();
			if (v instanceof Button) {
				((Button) v).setSelected(true);
			}

			// The value stored for each button comes from this resource array, not from the
			// button's position: Favorites reads element 2 and Watch Now element 3. The array
			// needs at least five elements, because Subscribed reads element 4.
			int[] listIPGIdArray = FiosTVApplication.getAppInstance().getResources().getIntArray(R.array.list_ipg_filter_id);

			switch (id) {
			case R.id.all_view_btn:
				eventID = FilterConstants.ClickEvent.VIEW_ALL;
				selectedindex = listIPGIdArray[0];
				break;
			case R.id.hd_view_btn:
				eventID = FilterConstants.ClickEvent.VIEW_HD;
				selectedindex = listIPGIdArray[1];
				break;
			case R.id.watchnow_view_btn:
				eventID = FilterConstants.ClickEvent.VIEW_WATCH_NOW;
				selectedindex = listIPGIdArray[3];
				break;
			case R.id.favorites_view_btn:
				eventID = FilterConstants.ClickEvent.VIEW_FAVORITES;
				selectedindex = listIPGIdArray[2];
				break;
			case R.id.subscribed_view_btn:
				eventID = FilterConstants.ClickEvent.VIEW_SUBSCRIBED;
				selectedindex = listIPGIdArray[4];
				break;
			}

			// An unmatched id sends index -1.
			updateParentView(eventID, selectedindex);
		}
	};

	/**
	 * The Watch Now handler, which uses fixed indexes rather than the resource array.
	 */
	View.OnClickListener wnViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FilterConstants.ClickEvent eventID = FilterConstants.ClickEvent.NO_EVENT;
			int selectedindex = -1;
			refrestButtonSelection();
			int id = v.getId();
			if (v instanceof Button) {
				((Button) v).setSelected(true);
			}

			FiosTVApplication.getAppInstance().getResources().getIntArray(R.array.list_ipg_filter_id);

			// Watch Now view indexes: 0 subscribed, 1 favorites, 2 all
			switch (id) {
			case R.id.all_view_btn_wn:
				eventID = FilterConstants.ClickEvent.WATCH_NOW_VIEW_ALL;
				selectedindex = 2;

				break;
			case R.id.hd_view_btn_wn:

				break;
			case R.id.watchnow_view_btn_wn:

				break;
			case R.id.favorites_view_btn_wn:
				eventID = FilterConstants.ClickEvent.WATCH_NOW_VIEW_FAVORITES;
				selectedindex = 1;
				break;
			case R.id.subscribed_view_btn_wn:
				eventID = FilterConstants.ClickEvent.WATCH_NOW_VIEW_SUBSCRIBED;
				selectedindex = 0;
				break;
			}

			updateWatchNowParentView(eventID, selectedindex);
		}
	};

	/**
	 * Update Model and update Notification to Parent Fragment for TVLising
	 */
	private void updateParentView(FilterConstants.ClickEvent eventID, int selectedViewId) {
		// The clicked value is written into the model and also sent as the event's selected index,
		// so setTVLDefaultFocus can read the same value back from that model later. Without a
		// listener nothing is stored.
		if (filterClickListener != null) {
			((TVListingFilterModel) mBaseFilterModel).setSelectedViewIndex(selectedViewId);
			actionEvent.setEventID(FilterConstants.ClickEvent.NO_EVENT);
			actionEvent.setScreenId(1005);
			actionEvent.setSelectedIndex(selectedViewId);
			filterClickListener.notifyParentFilter(mBaseFilterModel,
					actionEvent);
		}
	}

	/**
	 * Refresh Button Selection
	 */
	private void refrestButtonSelection() {
		// Clears every button so that only the one selected afterwards stays highlighted; both
		// handlers call this first.
		viewAllBtn.setSelected(false);
		viewWatchNowBtn.setSelected(false);
		viewHDBtn.setSelected(false);
		viewFavoritBtn.setSelected(false);
		viewSubscribedBtn.setSelected(false);
	}

	/**
	 * Update Model and update Notification to Parent Fragment for Watch Now
	 */
	private void updateWatchNowParentView(FilterConstants.ClickEvent eventID, int selectedViewId) {
		// Without a listener the model keeps its old index. actionEvent is created by either init
		// method, so this check matters only if neither one ran.
		if (filterClickListener != null) {
			((LiveTvFilterModel) mBaseFilterModel).setSelectedViewIndex(selectedViewId);
			if(actionEvent != null) {
				actionEvent.setScreenId(1002);
				actionEvent.setSelectedIndex(selectedViewId);
				actionEvent.setEventID(eventID);
				filterClickListener.notifyParentFilter(mBaseFilterModel, actionEvent);
			}
		}
	}

}
