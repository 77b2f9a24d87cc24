/*
 * Shows up to ten buttons from one inflated layout as a single-choice row and reports which one
 * the user picks. A caller sets the visible count with setRequiredButtonCount, then passes a type
 * through setFilterModel or setRecordModel. That type picks a string-array resource or a database
 * query to label the buttons, and preselects the button whose label or value matches the given
 * string. Every click goes through one shared listener: it records the 1-based index and the
 * chosen string, repaints backgrounds through the left, middle and right helpers, forwards the
 * type and string to the registered SegmentButtonClickListener, and recolours the text. All of
 * these steps share the selection fields, so the count must be set before text and drawables are
 * applied.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.utils.common.DVRUtils;

import java.util.ArrayList;

public class SegmentedButtonControl extends RelativeLayout {

	/**
	 * Assigned before getCustomAttributes in the attribute constructors, because that method reads
	 * resources through it.
	 */
	private Context mContext;

	/**
	 * Result of inflating the layout with this control as root, so inflate returns this control
	 * itself and every button lookup searches it.
	 */
	private View mParentView;

	private LayoutInflater mLayoutInflater;

	// These are for previously selected view and current selected view
	private int mPrevSelectedView = -1;
	/**
	 * Selected index of this control only; each instance keeps its own selection.
	 */
	private int mCurrentSelectedView = -1;

	// These are resource id for drawables
	private int mFirstElementDrawable;
	private int mMiddleElementDrawable;
	private int mLastElementDrawable;
	/**
	 * Selected backgrounds are colour resources chosen in init from mIsDVRSettingsScreen;
	 * setBackgroundResource accepts them in the same way as drawables.
	 */
	private int mFirstElementSelectedDrawable;
	private int mMiddleElementSelectedDrawable;
	private int mLastElementSelectedDrawable;

	// Custom click listener;
	private SegmentButtonClickListener mClickListener;

	/**
	 * Cached in init for the text colours in updateTextColor; cleanUp clears it.
	 */
	private Resources mResources;

	//Buttons
	private Button mSegmented1Button;
	private Button mSegmented2Button;
	private Button mSegmented3Button;
	private Button mSegmented4Button;
	private Button mSegmented5Button;
	private Button mSegmented6Button;
	private Button mSegmented7Button;
	private Button mSegmented8Button;
	private Button mSegmented9Button;
	private Button mSegmented10Button;


	/**
	 * Buttons in display order; array index i is shown as selection i + 1, so index 0 is
	 * SEGMENT_BUTTON_FIRST.
	 */
	private Button[] mTotalButtons = new Button[10];
	/**
	 * Number of leading buttons that take part in text, colour and background updates; loops index
	 * mTotalButtons with it, so it has to stay between 1 and 10.
	 */
	private int mTotalButtonCount = 10;
	/**
	 * Button matched by the last click; its text is read when the control is not in DVR series
	 * options mode.
	 */
	private Button mCurrentSelectedButton;

	/**
	 * Gates the white text colour in updateTextColor; every assignment in this class sets it to
	 * true.
	 */
	private boolean mIsAnyButtonSelected = true;

	/**
	 * Chooses where a click takes its string: false reads the button text, true reads
	 * mFormatArrayvalue at the clicked index. setRecordModel sets it true and setFilterModel sets
	 * it false.
	 */
	private boolean mIsFromDvrSeriesOptionsScreen = false;
	/**
	 * Selects the case in setButtonTextAndDrawables and is passed back to the listener as
	 * buttonType.
	 */
	private int mSegmentedButtonType;


	/**
	 * String reported to the listener and by getCurrentSelectedString; it stays null until a
	 * preselection matches or a button is clicked.
	 */
	private String mCurrentSelectedButtonString = null;
	/**
	 * Preselection string given by the caller, compared case-insensitively against labels or
	 * values.
	 */
	private String mSelectedButtonString;

	/**
	 * Supplies the type and selected view for the on-demand queries of types 1 and 2; only
	 * setFilterModel assigns it.
	 */
	private FilterModel mFilterModel;

	/**
	 * Button labels, filled from resources or, for types 1 and 2, from query results;
	 * mFormatArrayvalue holds the parallel values, matched by index.
	 */
	private String[] mFormatArray;
	private String[] mFormatArrayvalue;

	/**
	 * True when the first attribute of SegmentedButtonAttributes is set in XML; only the attribute
	 * constructors read it.
	 */
	private boolean mIsDVRSettingsScreen = false;

	/**
	 * Code-only constructor: no attributes are read, so init uses the non-DVR pressed colour.
	 */
	public SegmentedButtonControl(Context context) {
		super(context);
		init(context);
	}

	public SegmentedButtonControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Attributes are read before init because init branches on mIsDVRSettingsScreen when it
		// chooses the pressed colour.
		getCustomAttributes(attrs);
		init(context);
	}

	public SegmentedButtonControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		getCustomAttributes(attrs);
		init(context);
	}

	/**
	 * Sets how many buttons are shown
	 * @param total
	 */
	public void setRequiredButtonCount(int total) {
		// Call before setFilterModel or setRecordModel, since both loop over this count. Example:
		// total 3 uses buttons 0 to 2, with index 0 as the left end, index 1 as the only middle
		// one and index 2 as the right end.
		mTotalButtonCount = total;
		// Buttons at or past the count are not touched here and keep the visibility the layout
		// gave them.
		setButtonVisibilityByCount();
		setDefaultAndSelectedDrawables();
	}

	/**
	 * This method will initialize all the variables
	 * @param context
	 */
	private void init(Context context) {
		/**
		 * Initializing all buttons.
		 */
		mContext = context;
		mResources = getResources();

		// Database access is taken here for the on-demand filter queries used by types 1 and 2.
		dbAcess = MSVDatabaseAccessLayer.getInstance();


		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mParentView = mLayoutInflater.inflate(R.layout.segment_control_view, this);

		mSegmented1Button = (Button) mParentView.findViewById(R.id.buttonOneTextView);
		mSegmented2Button = (Button) mParentView.findViewById(R.id.buttonTwoTextView);
		mSegmented3Button = (Button) mParentView.findViewById(R.id.buttonThreeTextView);
		mSegmented4Button = (Button) mParentView.findViewById(R.id.buttonFourTextView);
		mSegmented5Button = (Button) mParentView.findViewById(R.id.buttonFiveTextView);
		mSegmented6Button = (Button) mParentView.findViewById(R.id.buttonSixTextView);
		mSegmented7Button = (Button) mParentView.findViewById(R.id.buttonSevenTextView);
		mSegmented8Button = (Button) mParentView.findViewById(R.id.buttonEightTextView);
		mSegmented9Button = (Button) mParentView.findViewById(R.id.buttonNineTextView);
		mSegmented10Button = (Button) mParentView.findViewById(R.id.buttonTenTextView);


		mTotalButtons[0] = mSegmented1Button;
		mTotalButtons[1] = mSegmented2Button;
		mTotalButtons[2] = mSegmented3Button;
		mTotalButtons[3] = mSegmented4Button;
		mTotalButtons[4] = mSegmented5Button;
		mTotalButtons[5] = mSegmented6Button;
		mTotalButtons[6] = mSegmented7Button;
		mTotalButtons[7] = mSegmented8Button;
		mTotalButtons[8] = mSegmented9Button;
		mTotalButtons[9] = mSegmented10Button;

		/** Set default drawables */
		mFirstElementDrawable = R.drawable.segmented_button_default_background;
		mLastElementDrawable = R.drawable.segmented_button_default_background;
		mMiddleElementDrawable = R.drawable.segmented_button_default_background;

		if (mIsDVRSettingsScreen) {
			/** Set pressed drawables */
			mFirstElementSelectedDrawable = R.color.dvr_settings_button_pressed_skin;
			mLastElementSelectedDrawable = R.color.dvr_settings_button_pressed_skin;
			mMiddleElementSelectedDrawable = R.color.dvr_settings_button_pressed_skin;
		} else {
			/** Set pressed drawables */
			mFirstElementSelectedDrawable = R.color.button_pressed_skin;
			mLastElementSelectedDrawable = R.color.button_pressed_skin;
			mMiddleElementSelectedDrawable = R.color.button_pressed_skin;
		}

		// All ten buttons get the same listener, visible or not; onClick tells them apart by view
		// id.
		for (int i = 0; i < mTotalButtons.length; i++) {
			mTotalButtons[i].setOnClickListener(mViewClickListener);
		}

	}

	/**
	 * Reads from the xml attributes whether this control is on the DVR settings screen
	 * @param avSet
	 */
	private void getCustomAttributes(AttributeSet avSet) {

		Resources res = mContext.getResources();
		// Index 0 is the first attribute of the styleable; when no value is given, the control
		// falls back to the non-DVR colours.
		TypedArray ta = res.obtainAttributes(avSet, R.styleable.SegmentedButtonAttributes);
		mIsDVRSettingsScreen  = ta.getBoolean(0, false);
	}

	/**
	 * This will change the visibility of buttons based on the required count specified.
	 */
	private void setButtonVisibilityByCount() {
		// This loop sets visibility as visible for the required count of controls
		for (int i = 0; i < mTotalButtonCount; i++) {
			mTotalButtons[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set the custom click listener
	 * @param pListener
	 */
	public void setCustomClickListener(SegmentButtonClickListener pListener) {
		// Replaces any earlier listener; with null, clicks still update the selection but nothing
		// is forwarded.
		mClickListener = pListener;
	}

	/**
	 * Button click listener written here
	 */

	private View.OnClickListener mViewClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			// Maps the clicked view id to its 1-based index and its button. Example: a click on
			// buttonThreeTextView sets mCurrentSelectedView to 3.
			switch (view.getId()) {
				case R.id.buttonOneTextView: {
					// Stores the selection for this control.
					mCurrentSelectedView = SEGMENT_BUTTON_FIRST;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonOneTextView);
					break;
				}
				case R.id.buttonTwoTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_SECOND;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonTwoTextView);
					break;
				}
				case R.id.buttonThreeTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_THIRD;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonThreeTextView);
					break;
				}
				case R.id.buttonFourTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_FOURTH;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonFourTextView);
					break;
				}
				case R.id.buttonFiveTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_FIFTH;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonFiveTextView);
					break;
				}
				case R.id.buttonSixTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_SIXTH;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonSixTextView);
					break;
				}
				case R.id.buttonSevenTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_SEVENTH;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonSevenTextView);
					break;
				}
				case R.id.buttonEightTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_EIGHT;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonEightTextView);
					break;
				}
				case R.id.buttonNineTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_NINE;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonNineTextView);
					break;
				}
				case R.id.buttonTenTextView: {
					mCurrentSelectedView = SEGMENT_BUTTON_TEN;
					mCurrentSelectedButton = (Button) mParentView.findViewById(R.id.buttonTenTextView);
					break;
				}
			}
			// A repeated click on the selected button skips recomputing the string and
			// backgrounds, yet the listener is still called with the stored string and the text
			// colour is refreshed. Preselection in setButtonTextAndDrawables sets
			// mPrevSelectedView too, so a first click on the preselected button counts as a
			// repeat.
			if (mPrevSelectedView != mCurrentSelectedView) {
				/** Update only when selected view is different from previous view */
				if (!mIsFromDvrSeriesOptionsScreen) {
					/** Other options will get from the text in button */
					mCurrentSelectedButtonString = mCurrentSelectedButton.getText().toString();
				} else {
					// The index is 1-based, so the third button reads mFormatArrayvalue[2]; this
					// array is loaded only by types 6 through 15.
					mCurrentSelectedButtonString = mFormatArrayvalue [mCurrentSelectedView - 1];
				}
				mIsAnyButtonSelected = true;

				// Remembered so that the next click on the same button takes the short path.
				mPrevSelectedView = mCurrentSelectedView;
				setDefaultAndSelectedDrawables();
			}
			/**  Update the button click call on listener.  */
			if (mClickListener != null) {
				// Called after the selection fields are updated, so a listener that calls
				// getCurrentSelectedIndex or getCurrentSelectedString sees the new values.
				mClickListener.onSegmentButtonClicked(mSegmentedButtonType, mCurrentSelectedButtonString);
			}
			updateTextColor();
		}
	};

	/**
	 * This method is used to set specific drawable to specific views
	 */
	public void setDefaultAndSelectedDrawables() {
		// Together the three steps cover indices 0 to mTotalButtonCount - 1. With a count of 1,
		// the right-end step repaints the button the left-end step just painted, and both test the
		// same selection value of 1.
		setLeftButtonDrawables();
		setMiddleButtonDrawables();
		setRightButtonDrawables();
	}

	/**
	 * Update text color on Selection
	 */
	private void updateTextColor() {
		int whiteColor = mResources.getColor(R.color.white);
		int blackColor = mResources.getColor(R.color.black);

		// Example: count 3 with selection 2 makes button index 1 white and indices 0 and 2 black;
		// with selection -1 all counted buttons are black.
		for (int i = 0; i < mTotalButtonCount; i++) {
			if(mCurrentSelectedView == i + 1 && mIsAnyButtonSelected) {
				mTotalButtons[i].setTextColor(whiteColor);
			} else {
				mTotalButtons[i].setTextColor(blackColor);
			}
		}
	}

	private void setLeftButtonDrawables() {
		mTotalButtons[0].setVisibility(View.VISIBLE);
		if (mCurrentSelectedView == SEGMENT_BUTTON_FIRST) {
			mTotalButtons[0].setBackgroundResource(mFirstElementSelectedDrawable);
		} else {
			mTotalButtons[0].setBackgroundResource(mFirstElementDrawable);
		}
	}

	private void setMiddleButtonDrawables() {
		// Covers indices 1 through count - 2; for a count of 2 or less the loop does nothing and
		// only the two ends are painted.
		for (int i = 1; i < mTotalButtonCount-1; i++) {
			if (mCurrentSelectedView == i + 1) {
				mTotalButtons[i].setBackgroundResource(mMiddleElementSelectedDrawable);
			} else {
				mTotalButtons[i].setBackgroundResource(mMiddleElementDrawable);
			}
		}
	}

	private void setRightButtonDrawables() {
		mTotalButtons[0].setVisibility(View.VISIBLE);
		// The selection equals the count only when the last button is chosen; for example,
		// selection 4 with a count of 4 paints index 3 as selected.
		if (mCurrentSelectedView == mTotalButtonCount) {
			mTotalButtons[mTotalButtonCount-1].setBackgroundResource(mLastElementSelectedDrawable);
		} else {
			mTotalButtons[mTotalButtonCount-1].setBackgroundResource(mLastElementDrawable);
		}
	}

	/**
	 * Callback set through setCustomClickListener; within this class, only onSegmentButtonClicked
	 * is called, and only from the click listener.
	 */
	public interface SegmentButtonClickListener {
		/**
		 * Listener for button click
		 * @param buttonType type of the segmented control
		 * @param selectedButton selected button string
		 */
		void onSegmentButtonClicked(int buttonType, String selectedButton);

		/**
		 * Listener for button click
		 * @param parent of the clicked view
		 * @param segmentIndex button segment index
		 */
		void onSegmentButtonClick(View parent, int segmentIndex);
	}

	/**
	 * Drops this control's references to its context, inflater, view, resources and listener;
	 * after this, clicks no longer reach any listener.
	 */
	public void cleanUp() {
		mLayoutInflater = null;
		mParentView = null;
		mClickListener = null;
		mResources = null;
		mContext = null;
	}

	public void setRecordModel(int pType, String sSelectedButton) {
		// DVR series options mode: clicks report mFormatArrayvalue entries instead of button text.
		mIsFromDvrSeriesOptionsScreen = true;
		mSegmentedButtonType = pType;
		mSelectedButtonString = sSelectedButton;
		// Text and preselection come first, because both the drawables and the text colour read
		// the selection this step sets.
		setButtonTextAndDrawables();
		setDefaultAndSelectedDrawables();
		updateTextColor();
	}

	public void setFilterModel(FilterModel pFilterModel, int pType, String pCurrentSelectedButtonString) {
		// Filter mode: clicks report the button text. The model is stored before
		// setButtonTextAndDrawables because types 1 and 2 query with it.
		mIsFromDvrSeriesOptionsScreen = false;
		mFilterModel = pFilterModel;
		mSegmentedButtonType = pType;
		mSelectedButtonString = pCurrentSelectedButtonString;
		setButtonTextAndDrawables();
		setDefaultAndSelectedDrawables();
		updateTextColor();
	}

	private MSVDatabaseAccessLayer dbAcess;


	private void setButtonTextAndDrawables() {
		// Computed before the switch but used only by types 8 and 15: 0 picks the plain value
		// arrays and any other value picks the _vms arrays.
		int dvrApiCallType = DVRUtils.getDvrApiCallType(FiosTVApplication.getInstance().getUserProfile().getStbModel(), FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());

		// Each case loads its arrays, labels the leading buttons, and preselects the button whose
		// entry equals mSelectedButtonString ignoring case, setting both the current and previous
		// index to i + 1. Example: a count of 3 with the string matching the third entry gives
		// index 3. If nothing matches, the earlier selection stays. Where a case checks length and
		// the checked array is shorter than the count, no button is labelled. Types without a case
		// leave the buttons unchanged.
		switch (mSegmentedButtonType) {

			case 1:{
				getOnDemandMediaFormatFiters();
				if(mFormatArray.length >= mTotalButtonCount) {
					for(int i=0; i< mTotalButtonCount;i++) {
						if(mFormatArray[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i+1;
							mCurrentSelectedButtonString =mFormatArray[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			}

			// Type 2 labels and matches as many entries as the query returned, not
			// mTotalButtonCount.
			case 2: {
				getOnDemandStarRatingFiters();
				for(int i=0; i< mFormatArray.length;i++) {
					if(mFormatArray[i].equalsIgnoreCase(mSelectedButtonString)) {
						mIsAnyButtonSelected = true;
						mPrevSelectedView = mCurrentSelectedView = i+1;
						mCurrentSelectedButtonString =mFormatArray[i];
					}
					mTotalButtons[i].setText(mFormatArray[i]);
				}
				break;
			}
			case 5: {
				// Type 5 has only a label array, so matching and the reported string both use the
				// labels.
				mFormatArray =getResources().getStringArray(R.array.option_filter);
				if(mFormatArray.length >= mTotalButtonCount) {
					for(int i=0; i< mTotalButtonCount;i++) {
						if(mFormatArray[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i+1;
							mCurrentSelectedButtonString =mFormatArray[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			}
			case 6: {
				mFormatArray = getResources().getStringArray(R.array.optpriority);
				mFormatArrayvalue = getResources().getStringArray(R.array.optpriorityvalues);
				// Type 6 checks the length of the value array; the later types check the label
				// array.
				if (mFormatArrayvalue.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						// Matching and the stored string use the value, while the button shows the
						// label at the same index.
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			}
			case 7: {
				mFormatArray = getResources().getStringArray(R.array.optmatchtimeslot);
				mFormatArrayvalue = getResources().getStringArray(R.array.optmatchtimeslotvalues);
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			}
			case 8: {
				mFormatArray = getResources().getStringArray(R.array.optrecordchannels);

				if (dvrApiCallType == 0) {
					mFormatArrayvalue = getResources().getStringArray(R.array.optrecordchannelsvalues);
				} else {
					mFormatArrayvalue = getResources().getStringArray(R.array.optrecordchannelsvalues_vms);
				}
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			}
			case 9: {
				mFormatArray = getResources().getStringArray(R.array.optautodelete);
				mFormatArrayvalue = getResources().getStringArray(R.array.optautodeletevalues);
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			}
			case 10:
				mFormatArray = getResources().getStringArray(R.array.optlateminutes);
				mFormatArrayvalue = getResources().getStringArray(R.array.optlateminutesvalues);
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						// Types 10 and 11 show the value strings themselves as labels.
						mTotalButtons[i].setText(mFormatArrayvalue[i]);
					}
				}
				break;
			case 11:
				mFormatArray = getResources().getStringArray(R.array.optearlyminutes);
				mFormatArrayvalue = getResources().getStringArray(R.array.optearlyminutesvalues);
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						mTotalButtons[i].setText(mFormatArrayvalue[i]);
					}
				}
				break;
			case 12:
				mFormatArray = getResources().getStringArray(R.array.optepisodestorecord);
				mFormatArrayvalue = getResources().getStringArray(R.array.optepisodestorecordvalues);
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			case 13:
				mFormatArray = getResources().getStringArray(R.array.opthdsd);
				mFormatArrayvalue = getResources().getStringArray(R.array.opthdsdvalues);
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}

						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			case 14:
				// Type 14 reads the same resource for labels and values; an entry of 0 is shown as
				// All, while its stored value stays 0.
				mFormatArray = getResources().getStringArray(R.array.optepisodestokeepvalues);
				mFormatArrayvalue = getResources().getStringArray(R.array.optepisodestokeepvalues);
				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						if (mFormatArray[i].equals("0")) {
							mTotalButtons[i].setText("All");
						} else {
							mTotalButtons[i].setText(mFormatArray[i]);
						}
					}
				}
				break;
			case 15:
				mFormatArray = getResources().getStringArray(R.array.optduplicateshows);

				if (dvrApiCallType == 0) {
					mFormatArrayvalue = getResources().getStringArray(R.array.optduplicateshowsvalues);
				} else {
					mFormatArrayvalue = getResources().getStringArray(R.array.optduplicateshowsvalues_vms);
				}

				if (mFormatArray.length >= (mTotalButtonCount)) {
					for (int i = 0; i < mTotalButtonCount; i++) {
						if (mFormatArrayvalue[i].equalsIgnoreCase(mSelectedButtonString)) {
							mIsAnyButtonSelected = true;
							mPrevSelectedView = mCurrentSelectedView = i + 1;
							mCurrentSelectedButtonString = mFormatArrayvalue[i];
						}
						mTotalButtons[i].setText(mFormatArray[i]);
					}
				}
				break;
			default:
				break;
		}
	}

	private void getOnDemandMediaFormatFiters()
	{

		// Picks a database category from the model's selected view and type. For Movies, type 7
		// gives MenuItemFM, type 6 gives MenuItemNTWM and anything else gives MenuItemODM. For any
		// other view, 7 gives MenuItemFTV, 6 gives MenuItemNTWTV and anything else gives
		// MenuItemODTV.
		int filterType= mFilterModel.getType();
		ArrayList<FilterMenuItemData> mFilterItemList;
		// With no selected view the query is skipped and mFormatArray keeps whatever it held
		// before.
		if(mFilterModel.getSelectedView()!=null) {
			// The view name is compared ignoring case, so movies and MOVIES take this branch too.
			if(mFilterModel.getSelectedView().equalsIgnoreCase("Movies" ))
			{
				String mFilterCategory="MenuItemODM";
				switch(filterType) {
					case 1:
						mFilterCategory="MenuItemODM";
						break;
					case 7:
						mFilterCategory="MenuItemFM";
						break;
					case 6:
						mFilterCategory="MenuItemNTWM";
						break;
				}

				mFilterItemList = dbAcess.getFilterOptions(18,mFilterCategory);

			}
			else
			{
				String mFilterCategory="MenuItemODTV";
				switch(filterType) {
					case 2:
						mFilterCategory="MenuItemODTV";
						break;
					case 7:
						mFilterCategory="MenuItemFTV";
						break;
					case 6:
						mFilterCategory="MenuItemNTWTV";
						break;
				}

				mFilterItemList = dbAcess.getFilterOptions(18,mFilterCategory);
			}

			// Button labels are the item names, in the order the query returned them.
			mFormatArray=new String[mFilterItemList.size()];
			for(int i=0;i<mFilterItemList.size();i++) {
				mFormatArray[i]=mFilterItemList.get(i).getName();
			}
		}

	}

	private  void getOnDemandStarRatingFiters()

	{
		// Same category choice as getOnDemandMediaFormatFiters, but it queries with 20 instead of
		// 18 and takes the items' filter values instead of their names.
		int filterType= mFilterModel.getType();
		ArrayList<FilterMenuItemData> mFilterItemList;
		if(mFilterModel.getSelectedView()!=null) {
			if(mFilterModel.getSelectedView().equalsIgnoreCase("Movies" ))
			{
				String mFilterCategory="MenuItemODM";
				switch(filterType) {
					case 1:
						mFilterCategory="MenuItemODM";
						break;
					case 7:
						mFilterCategory="MenuItemFM";
						break;
					case 6:
						mFilterCategory="MenuItemNTWM";
						break;
				}

				mFilterItemList = dbAcess.getFilterOptions(20,mFilterCategory);

			}
			else
			{
				String mFilterCategory="MenuItemODTV";
				switch(filterType) {
					case 2:
						mFilterCategory="MenuItemODTV";
						break;
					case 7:
						mFilterCategory="MenuItemFTV";
						break;
					case 6:
						mFilterCategory="MenuItemNTWTV";
						break;
				}
				mFilterItemList = dbAcess.getFilterOptions(20,mFilterCategory);
			}
			mFormatArray=new String[mFilterItemList.size()];
			for(int i=0;i<mFilterItemList.size();i++) {


				mFormatArray[i]=mFilterItemList.get(i).getFilterValue();
			}

		}
	}
	/**
	 * Current selected index for the segmented button
	 * @return
	 */
	public int getCurrentSelectedIndex() {
		// 1-based index of the selected button, or -1 if nothing has been selected or set.
		return mCurrentSelectedView;
	}

	public String getCurrentSelectedString() {
		return mCurrentSelectedButtonString;
	}

	/**
	 * Sets this control's index only; drawables and text colors are not refreshed until another
	 * update runs.
	 */
	public void setCurrentSelectedindex(int index) {
		mCurrentSelectedView = index;
	}

	/**
	 * Selection indices are 1-based and equal array index plus one in mTotalButtons; -1 in the
	 * selection fields means no selection.
	 */
	public static final int SEGMENT_BUTTON_FIRST = 1;
	public static final int SEGMENT_BUTTON_SECOND = 2;
	public static final int SEGMENT_BUTTON_THIRD = 3;
	public static final int SEGMENT_BUTTON_FOURTH = 4;
	public static final int SEGMENT_BUTTON_FIFTH = 5;
	public static final int SEGMENT_BUTTON_SIXTH = 6;
	public static final int SEGMENT_BUTTON_SEVENTH = 7;
	public static final int SEGMENT_BUTTON_EIGHT = 8;
	public static final int SEGMENT_BUTTON_NINE = 9;
	public static final int SEGMENT_BUTTON_TEN = 10;
}
