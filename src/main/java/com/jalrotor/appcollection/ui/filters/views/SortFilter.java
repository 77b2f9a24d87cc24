/*
 * Builds a sort panel of up to four buttons for a DVR filter: init inflates the layout, reads the
 * option labels from the DVRFilterModel and shows one button per label, and setDVRDefaultFocus
 * marks the stored option. On a click, every button is cleared, the clicked one is selected, its
 * label is written into the model as the sort option, and the listener is notified with the shared
 * FilterActionEvent. getSortView returns the inflated view only after initializeDVRView, and
 * setDVRDefaultFocus needs the buttons that call creates.
 */
package com.jalrotor.appcollection.ui.filters.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.DVRFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;

import java.util.List;

public class SortFilter {

	private Context					mContext;
	private FilterClickListener		mFilterClickListener;
	private BaseFilterModel 		mBaseFilterModel;
	private View					mSortView;
	private Button					mSortBtn1;
	private Button					mSortBtn2;
	private Button					mSortBtn3;
	private Button					mSortBtn4;
	/**
	 * Single event object created in init and reused for every click; each click overwrites its
	 * event id and screen id before it goes to the listener.
	 */
	private FilterActionEvent		actionEvent;
	/**
	 * Option labels from the model; element i labels button i+1, and the click handler reads
	 * elements 0 and 1 for the first two buttons.
	 */
	private List<String>			mSortList;

	/**
	 * Only this constructor sets the model, which init casts to DVRFilterModel; the other two
	 * constructors leave it null.
	 */
	public SortFilter(Context context, FilterClickListener filterClickListener,
					  BaseFilterModel baseFilterModel) {
		this.mContext = context;
		this.mBaseFilterModel = baseFilterModel;
		this.mFilterClickListener = filterClickListener;
	}

	public SortFilter(Context mContext) {
		this.mContext = mContext;
	}

	public SortFilter(Context context, FilterClickListener filterClickListener) {
		this.mContext = context;
		this.mFilterClickListener = filterClickListener;
	}

	/**
	 * Initialize initializeDVRView
	 */
	public void initializeDVRView() {
		// init must come first, because setDVRDefaultFocus selects buttons that init creates.
		init();
		setDVRDefaultFocus();
	}

	/**
	 * Initialize Filter Views
	 */
	private void init() {
		final LayoutInflater inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSortView = inflator.inflate(R.layout.filter_sort_view,null);

		// The cast requires the model given to the constructor to be a DVRFilterModel.
		mSortList = ((DVRFilterModel) mBaseFilterModel).getSortOptionsList();
		initSortButtons();
	    actionEvent = new FilterActionEvent();
	}

	/**
	 * Initialize Sort buttons for DVR
	 */
	private void initSortButtons()
	{
		mSortBtn1 = (Button) mSortView.findViewById(R.id.sort_btn1);
		mSortBtn2 = (Button) mSortView.findViewById(R.id.sort_btn2);
		mSortBtn3 = (Button) mSortView.findViewById(R.id.sort_btn3);
		mSortBtn4 = (Button) mSortView.findViewById(R.id.sort_btn4);

		mSortBtn1.setOnClickListener(dvrViewClickListener);
		mSortBtn2.setOnClickListener(dvrViewClickListener);
		mSortBtn3.setOnClickListener(dvrViewClickListener);
		mSortBtn4.setOnClickListener(dvrViewClickListener);

		// Shows one button per label: a list of Date and Name fills buttons 1 and 2 and hides 3
		// and 4. Sizes outside 2 to 4 keep the layout's own visibility and text.
		switch (mSortList.size()) {
		case 2:
			mSortBtn1.setVisibility(View.VISIBLE);
			mSortBtn1.setText(mSortList.get(0));
			mSortBtn2.setVisibility(View.VISIBLE);
			mSortBtn2.setText(mSortList.get(1));
			mSortBtn3.setVisibility(View.GONE);
			mSortBtn4.setVisibility(View.GONE);
			break;
		case 3:
			mSortBtn1.setVisibility(View.VISIBLE);
			mSortBtn1.setText(mSortList.get(0));
			mSortBtn2.setVisibility(View.VISIBLE);
			mSortBtn2.setText(mSortList.get(1));
			mSortBtn3.setVisibility(View.VISIBLE);
			mSortBtn3.setText(mSortList.get(2));
			mSortBtn4.setVisibility(View.GONE);
			break;
		case 4:
			mSortBtn1.setVisibility(View.VISIBLE);
			mSortBtn1.setText(mSortList.get(0));
			mSortBtn2.setVisibility(View.VISIBLE);
			mSortBtn2.setText(mSortList.get(1));
			mSortBtn3.setVisibility(View.VISIBLE);
			mSortBtn3.setText(mSortList.get(2));
			mSortBtn4.setVisibility(View.VISIBLE);
			mSortBtn4.setText(mSortList.get(3));
			break;
		default:
			break;
		}
	}

	/**
	 * Set Default focus on sort button
	 */
	public void setDVRDefaultFocus() {
		// Without a model nothing is preselected. Only Date and Name map to buttons 1 and 2, and
		// any other value leaves all of them unselected; getSortOption must not return null, since
		// a switch on a null String throws NullPointerException.
		if (mBaseFilterModel != null) {
			String sortFilter = ((DVRFilterModel) mBaseFilterModel).getSortOption();
			switch (sortFilter) {
				case "Date":
					mSortBtn1.setSelected(true);
					break;
				case "Name":
					mSortBtn2.setSelected(true);
					break;
				default:
					break;
			}
		}
	}

	public void setSortView(View mSortView) {
		this.mSortView = mSortView;
	}

	public View getSortView() {
		return mSortView;
	}

	/**
	 * A field initializer, so it already exists when initSortButtons attaches it, which happens
	 * after the constructor.
	 */
	View.OnClickListener dvrViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FilterConstants.ClickEvent eventID = FilterConstants.ClickEvent.NO_EVENT;
			String sortFilter = null;
			// Clearing all four first leaves only the clicked button selected.
			refrestButtonSelection();
			int id = v.getId();
			if (v instanceof Button) {
				((Button) v).setSelected(true);
			}
			switch (id) {

				case R.id.sort_btn1:
					eventID = FilterConstants.ClickEvent.SORT_DATE;
					sortFilter = mSortList.get(0);
					break;

				case R.id.sort_btn2:
					eventID = FilterConstants.ClickEvent.SORT_NAME;
					sortFilter = mSortList.get(1);
					break;

				// Buttons 3 and 4 land here, so the event stays NO_EVENT and the sort option
				// passed on is null.
				default:
					break;
			}
			// The event ID set here is passed on to the listener by updateParentView.
			actionEvent.setEventID(eventID);
			actionEvent.setScreenId(1011);
			updateParentView(eventID, sortFilter);
		}
	};

	/**
	 * Refresh All the Buttons for UnSelected
	 */
	private void refrestButtonSelection() {
		mSortBtn1.setSelected(false);
		mSortBtn2.setSelected(false);
		mSortBtn3.setSelected(false);
		mSortBtn4.setSelected(false);
	}

	/**
	 * Update Model and update Notification to Parent Fragment
	 */
	private void updateParentView(FilterConstants.ClickEvent eventID, String sortFilter) {
		// With no listener, a click changes only the button selection and the model keeps its old
		// sort option.
		if (mFilterClickListener != null) {
			((DVRFilterModel) mBaseFilterModel).setSortOption(sortFilter);
			actionEvent.setEventID(eventID);
			mFilterClickListener.notifyParentFilter(mBaseFilterModel, actionEvent);

		}
	}
}
