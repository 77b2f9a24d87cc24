/*
 * Base for dropdown filter popups with three header buttons, Apply and Cancel, and an options area
 * that subclasses fill. A subclass sets the anchor in button and then calls showPopupWindow, which
 * inflates the layout, finds the buttons, wires them to filterClickListener and shows the popup
 * below the anchor. Each click clears the header selection, marks the clicked button selected and
 * dispatches to the abstract header hooks or applyFilter, while Cancel dismisses the popup.
 * isUIInitialized keeps resetButtonStatus from touching the buttons before they have been found.
 */
package com.jalrotor.appcollection.ui.filters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;
import com.jalrotor.appcollection.ui.filters.views.FilterClickListener;

public abstract class BaseFilterPopup implements FilterClickListener {

	protected static final String TAG = "BaseFilterPopup";

	/** Layout Handle */
	protected LinearLayout optionsView;
	/** Context handle */
	protected Context mContext;
	/** BaseFilterModel handle */
	protected BaseFilterModel mBaseFilterModel;

	protected FilterConstants.FilterID mFilterID;

	/**
	 * Anchor for showAsDropDown; it must be set before showPopupWindow is called.
	 */
	protected View button;
	// Popup window build using this
	protected PopupWindow popupWindow;

	/** Boolean variable for UI Initialized. */
	protected boolean isUIInitialized = false;

	/** Boolean value Containers filter popup is shown or not */
	protected boolean isFilterPopupShown = false;

	protected Button leftButton;
	protected Button centerButton;
	protected Button rightButton;

	protected Button applyButton;
	protected Button cancelButton;

	protected View.OnClickListener filterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			resetButtonStatus();
			// Apply and Cancel are Buttons too and get marked selected, but resetButtonStatus only
			// clears the three header buttons.
			if (view instanceof Button) {
				((Button) view).setSelected(true);
			}

			switch (view.getId()) {
			case R.id.left_btn:
				onLeftButtonClick();
				break;

			case R.id.center_btn:
				onCenterButtonClick();
				break;

			case R.id.right_btn:
				onRightButtonClick();
				break;

			case R.id.apply_btn:
				applyFilter();
				break;

			case R.id.cancel_btn:
				dismissPopupWindow();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Constructor
	 * 
	 * @param con
	 */
	public BaseFilterPopup(Context con) {
		mContext = con;
	}

	/** Constructor */
	public BaseFilterPopup(Context con, Handler handler) {
		mContext = con;
		mHandler = handler;
	}

	/**
	 * Constructor
	 * 
	 * @param con
	 */
	public BaseFilterPopup(Context con, Handler mHandler, BaseFilterModel baseFilterModel) {
		mContext = con;
		mBaseFilterModel = baseFilterModel;
		this.mHandler = mHandler;
	}

	/**
	 * Declared after the constructors but, like any field, it is initialized before their bodies
	 * run; it stays null when the one-argument constructor is used.
	 */
	protected Handler mHandler;

	public abstract void onLeftButtonClick();

	public abstract void onCenterButtonClick();

	public abstract void onRightButtonClick();

	public abstract void applyFilter();

	protected void showPopupWindow(int layoutId, int width, int height, boolean isButtonVisible) {
		// Inflate our custom popup view
		LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(
				mContext.LAYOUT_INFLATER_SERVICE);
		// The layout must contain the five button ids, and popup_button_layout when
		// isButtonVisible is false; a missing id leaves null, and the next call on it throws
		// NullPointerException.
		View popupView = inflater.inflate(layoutId, null);

		popupWindow = new PopupWindow(popupView, width, height);
		optionsView = (LinearLayout) popupWindow.getContentView().findViewById(
				R.id.optionsView);

		leftButton = (Button) popupWindow.getContentView().findViewById(R.id.left_btn);
		centerButton = (Button) popupWindow.getContentView().findViewById(R.id.center_btn);
		rightButton = (Button) popupWindow.getContentView().findViewById(R.id.right_btn);

		applyButton = (Button) popupWindow.getContentView().findViewById(R.id.apply_btn);
		cancelButton = (Button) popupWindow.getContentView().findViewById(R.id.cancel_btn);

		leftButton.setOnClickListener(filterClickListener);
		centerButton.setOnClickListener(filterClickListener);
		rightButton.setOnClickListener(filterClickListener);

		applyButton.setOnClickListener(filterClickListener);
		cancelButton.setOnClickListener(filterClickListener);

		if (!isButtonVisible) {
			popupWindow.getContentView().findViewById(R.id.popup_button_layout).setVisibility(View.GONE);
		}

		popupWindow.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.filter_dropdown));
		// set the popup window to be responsive on outside touches
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(button, 0,
				mContext.getResources ().getDimensionPixelOffset(R.dimen.filter_popup_background_Adjustment_yOffset));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		// Set last, once the buttons are found and wired, so resetButtonStatus only touches them
		// from this point on.
		isUIInitialized = true;
	}


	protected void resetButtonStatus() {
		if (isUIInitialized) {
			leftButton.setSelected(false);
			centerButton.setSelected(false);
			rightButton.setSelected(false);
		}
	}

	public void dismissPopupWindow() {
		// Dismissing a popup that was never built or is already closed does nothing and leaves
		// isFilterPopupShown unchanged.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			isFilterPopupShown = false;
		}
	}

	public BaseFilterModel getmFilterModel() {

		return mBaseFilterModel;
	}

	public void setmFilterModel(BaseFilterModel model) {
		this.mBaseFilterModel = model;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public boolean isFilterPopupShown() {
		return isFilterPopupShown;
	}

	/**
	 * Within this class only this setter can make the flag true; dismissPopupWindow clears it.
	 */
	public void setFilterPopupShown(boolean isFilterPopupShown) {
		this.isFilterPopupShown = isFilterPopupShown;
	}

	public void setBaseFilterModel(BaseFilterModel baseFilterModel) {
		mBaseFilterModel = baseFilterModel;
	}
}
