/*
 * Shows the DVR sort filter in the dropdown built by BaseFilterPopup and passes filter changes on
 * to a Handler. showFilterPopupWindow records the anchor, sizes the popup to its content on
 * tablets and to full width elsewhere, and shows it; showFilters then fills the options area for
 * the chosen filter id and shows or hides Apply and Cancel. The SortFilter it adds gets this
 * object as its listener, and notifyParentFilter, the FilterClickListener callback, stores the
 * model and, for screen id 1011, sends it to mHandler. The header hooks and the no-argument
 * applyFilter do nothing.
 */
package com.jalrotor.appcollection.ui.filters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;
import com.jalrotor.appcollection.ui.filters.utils.Utils;
import com.jalrotor.appcollection.ui.filters.views.FilterActionEvent;
import com.jalrotor.appcollection.ui.filters.views.FilterClickListener;
import com.jalrotor.appcollection.ui.filters.views.SortFilter;

import java.util.ArrayList;

public class DVRFilterPopup extends BaseFilterPopup implements FilterClickListener{

	private static final String TAG = "DVRFilterPopup";

	/**
	 * Shadows the parent field; the getter and setter here use the parent's, which
	 * showPopupWindow fills.
	 */
	private PopupWindow popupWindow;

	ArrayList<BaseAdapter> _timeCallBackList; 

	public DVRFilterPopup(Context con) {
		super(con);
	}

	public DVRFilterPopup(Context con, Handler handler) {
		super(con, handler);
	}

	public DVRFilterPopup(Context con, Handler mHandler, BaseFilterModel baseFilterModel) {
		super(con, mHandler, baseFilterModel);
		initSelectedValues();
	}

	private void initSelectedValues() {}

	public void showFilterPopupWindow(final View anchorView) {
		button = anchorView;

		// Based on the Screen type, Layout is inflated with Header(Left, Center, Right Button)

		int width = Utils.isTabletDevice(mContext) ? LayoutParams.WRAP_CONTENT
				: LayoutParams.MATCH_PARENT;

		showPopupWindow(R.layout.popup_view_layout, width, LayoutParams.WRAP_CONTENT, true);

		// DATE_TIME_FILTER has no case in showFilters, so this overload adds no options and only
		// makes Apply and Cancel visible.
		showFilters(FilterConstants.FilterID.DATE_TIME_FILTER, true);
	}

	public void showFilterPopupWindow(final View anchorView, FilterConstants.FilterID filterId,
			boolean isButtonVisible, boolean isApplyButtonVisible) {
		button = anchorView;

		// Based on the Screen type, Layout is inflated with Header(Left, Center,
		// Right Button)

		int width = Utils.isTabletDevice(mContext) ? LayoutParams.WRAP_CONTENT
				: LayoutParams.MATCH_PARENT;

		showPopupWindow(R.layout.popup_view_layout, width, LayoutParams.WRAP_CONTENT,
				isButtonVisible);

		showFilters(filterId, isApplyButtonVisible);
	}


	private void showFilters(FilterConstants.FilterID filterId, boolean isApplyButtonVisible) {

		// Only DVR_FILTER_SORT fills the options area; any other id leaves it as inflated.
		switch (filterId) {

		case DVR_FILTER_SORT:
			showDVRViewFilter();
			break;

		default:
			break;
		}

		// applyButton is null until showPopupWindow has run; cancelButton is found in the same
		// call, so it is toggled along with it.
		if (applyButton != null) {
			if (isApplyButtonVisible) {
				applyButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
			} else {
				applyButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
			}
		}
	}

	// Listener for the popup window dismiss
	private PopupWindow.OnDismissListener mPopUpDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
		}
	};

	public PopupWindow.OnDismissListener getPopUpDismissListener() {
		return mPopUpDismissListener;
	}

	public void setPopUpDismissListener(PopupWindow.OnDismissListener mPopUpDismissListener) {
		this.mPopUpDismissListener = mPopUpDismissListener;
	}


	private void showDVRViewFilter() {

		if (optionsView != null) {
			// Clearing first makes a repeated call replace the sort view instead of stacking a
			// second one.
			optionsView.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext()
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(R.layout.view_layout, null);
			LinearLayout viewLayout = (LinearLayout) popupView.findViewById(R.id.incl_view_layout);

			// Passing this makes the popup the SortFilter's FilterClickListener, and the
			// SortFilter gets the current model.
			SortFilter sortFilter = new SortFilter(mContext, this, mBaseFilterModel);
			sortFilter.initializeDVRView();
			viewLayout.addView(sortFilter.getSortView());
			optionsView.addView(popupView);
		}
	}


	/**
	 * DVR callback from filter views
	 */
	@Override
	public void notifyParentFilter(BaseFilterModel baseFilterModel,
			FilterActionEvent filterActionEvent) {

		// The model is stored for every event, so getBaseFilterModel returns the latest one even
		// when nothing is sent to the handler.
		mBaseFilterModel = baseFilterModel;

		if (filterActionEvent != null
				&& filterActionEvent.getScreenId() == 1011) {

			mBaseFilterModel = baseFilterModel;
			applyFilter(filterActionEvent.getScreenId(), filterActionEvent);

		}
	}


	public BaseFilterModel getBaseFilterModel () {

		return mBaseFilterModel;
	}



	private void applyFilter(int fromScreen, FilterActionEvent filterActionEvent) {

		// Send the current filter model to the handler
		isFilterPopupShown = false;
		// mHandler must be non-null, which only the two- and three-argument constructors can
		// arrange; the message carries the screen id in arg1 and the model in obj.
		Message msg = Message.obtain();
		msg.arg1 = fromScreen;
		msg.obj = mBaseFilterModel;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onLeftButtonClick() {

	}

	@Override
	public void onCenterButtonClick() {

	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void applyFilter() {

	}

	@Override
	public PopupWindow getPopupWindow() {
		return super.popupWindow;
	}

	@Override
	public void setPopupWindow(PopupWindow popupWindow) {
		super.popupWindow = popupWindow;
	}

	@Override
	public void setBaseFilterModel(BaseFilterModel baseFilterModel) {
		this.mBaseFilterModel = baseFilterModel;
	}

}
