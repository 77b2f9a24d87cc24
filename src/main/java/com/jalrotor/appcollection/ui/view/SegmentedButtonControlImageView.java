/*
 * A RelativeLayout that inflates eight image buttons into a single-choice strip and reports which
 * one the user picks. setFilterModel reads a list of filter values from MSVDatabaseAccessLayer,
 * chosen by a type code and by the FilterModel's view and mode, and ties value i to button i + 1.
 * It marks the value that matches the given string as selected by swapping that button's image and
 * background. A click records the 1-based button number, refreshes backgrounds when the choice
 * changes, re-applies selected and unselected images, and then notifies both listeners.
 * mFormatArray, mCurrentSelectedView and mPrevSelectedView are shared by loading, clicks and
 * drawing, so setFilterModel has to run before the first click, because the click handler indexes
 * mFormatArray.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.ArrayList;

/**
 * This is a basic custom view that can be used to show segmented buttons.
 */
public class SegmentedButtonControlImageView extends RelativeLayout {

    /**
     * Button numbers are 1-based: number n is the value stored in mCurrentSelectedView and passed
     * to listeners, and it sits at index n - 1 in mTotalButtons.
     */
    public static final int SEGMENT_BUTTON_FIRST = 1;
    public static final int SEGMENT_BUTTON_SECOND = 2;
    public static final int SEGMENT_BUTTON_THIRD = 3;
    public static final int SEGMENT_BUTTON_FOURTH = 4;
    public static final int SEGMENT_BUTTON_FIFTH = 5;
    public static final int SEGMENT_BUTTON_SIXTH = 6;
    public static final int SEGMENT_BUTTON_SEVENTH = 7;
    public static final int SEGMENT_BUTTON_EIGHT = 8;
    /**
     * Per-instance selection. It holds a 1-based button
     * number (SEGMENT_BUTTON_FIRST..SEGMENT_BUTTON_EIGHT), or -1 before anything is selected.
     */
    private int mCurrentSelectedView = -1;
    /**
     * Last selection already applied; a click on the same button skips the string and background
     * refresh by comparing against this value.
     */
    private int mPrevSelectedView = -1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View mParentView;

    private Resources mResources;

    private int mFirstElementDrawable;
    private int mFirstElementSelectedDrawable;
    private int mMiddleElementDrawable;
    private int mMiddleElementSelectedDrawable;
    private int mLastElementDrawable;
    private int mLastElementSelectedDrawable;

    /**
     * Set through setCustomClickListener; notified before mSegmentedButtonClicklistener on each
     * click.
     */
    private SegmentButtonClickListener mClickListener;

    private ImageView mSegmented1Button, mSegmented2Button, mSegmented3Button, mSegmented4Button, mSegmented5Button,
            mSegmented6Button, mSegmented7Button, mSegmented8Button;
    /**
     * Buttons in layout order, so that index i shows mFormatArray[i] and corresponds to button
     * number i + 1.
     */
    private ImageView[] mTotalButtons = new ImageView[8];
    /**
     * Number of buttons the background code treats as the strip. The last of them gets the "last"
     * background, so it has to stay between 1 and 8 or indexing mTotalButtons fails.
     */
    private int mTotalButtonCount = 7;

    /**
     * Second, independent listener set through setCutomClickListener; both listeners receive the
     * same view and position.
     */
    private SegmentButtonClickListener mSegmentedButtonClicklistener;
    private MSVDatabaseAccessLayer dbAcess;
    /**
     * Type code given to setFilterModel. 2 loads star-rating values with getRatingImageId images,
     * while 3 and 4 load values from category 21 with getFilterRatingImageId images; any other
     * value loads nothing.
     */
    private int mSegmentedButtonType;

    /**
     * Initial selection passed to setFilterModel. For type 2, "0" is rewritten to "ALL" before
     * matching.
     */
    private String mSelectedButtonString;
    private FilterModel mFilterModel;
    /**
     * Filter values in button order, filled by the two loader methods. It stays null until one of
     * them finds a non-null selected view.
     */
    private String[] mFormatArray;
    private boolean mIsAnyButtonSelected = true;

    /**
     * Value in mFormatArray of the selected button, kept for case-insensitive comparison when
     * images are re-applied.
     */
    private String mCurrentSelectedButtonString = null;

    /**
     * Every constructor runs init, so the buttons and listeners exist before any public method is
     * called.
     */
    public SegmentedButtonControlImageView(Context context) {
        super(context);
        init(context);
    }

    public SegmentedButtonControlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentedButtonControlImageView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    /**
     * position is the 1-based button number, the same value getCurrentSelectedIndex returns.
     */
    public interface SegmentButtonClickListener {
        void onSegmentButtonClick(View clickedView, int position);
    }

    /**
     * Only turns on buttons and redraws backgrounds, so buttons made visible by an earlier, larger
     * count stay visible. Example: count 3 makes index 0 the left button, index 1 the middle one
     * and index 2 the right one.
     */
    public void setRequiredButtonCount(int count) {
        mTotalButtonCount = count;
        setButtonVisibilityByCount();
        setDefaultAndSelectedDrawables();
    }

    /**
     * Initialize custom UI references
     *
     * @param context
     */
    private void init(Context context) {
        /* Get resources */
        mContext = context;
        mResources = getResources();

        // Shared database access used by the filter loaders to read menu items.
        dbAcess = MSVDatabaseAccessLayer.getInstance();

        /* Setup UI */
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to it, which is why
        // mParentView.findViewById can reach the eight buttons.
        mParentView = mLayoutInflater.inflate(R.layout.segmented_control_imageview, this);
        mSegmented1Button = (ImageView) mParentView
                .findViewById(R.id.buttonOneTextView);
        mSegmented2Button = (ImageView) mParentView
                .findViewById(R.id.buttonTwoTextView);
        mSegmented3Button = (ImageView) mParentView
                .findViewById(R.id.buttonThreeTextView);
        mSegmented4Button = (ImageView) mParentView
                .findViewById(R.id.buttonFourTextView);
        mSegmented5Button = (ImageView) mParentView
                .findViewById(R.id.buttonFiveTextView);
        mSegmented6Button = (ImageView) mParentView
                .findViewById(R.id.buttonSixTextView);
        mSegmented7Button = (ImageView) mParentView
                .findViewById(R.id.buttonSevenTextView);
        mSegmented8Button = (ImageView) mParentView
                .findViewById(R.id.buttonEightTextView);

        // The array order defines the mapping from button number to view that every loop below
        // depends on.
        mTotalButtons[0] = mSegmented1Button;
        mTotalButtons[1] = mSegmented2Button;
        mTotalButtons[2] = mSegmented3Button;
        mTotalButtons[3] = mSegmented4Button;
        mTotalButtons[4] = mSegmented5Button;
        mTotalButtons[5] = mSegmented6Button;
        mTotalButtons[6] = mSegmented7Button;
        mTotalButtons[7] = mSegmented8Button;

        /* Setup defaults */
        mFirstElementDrawable = R.drawable.segmented_button_default_background;
        // The selected state is a color resource, which setBackgroundResource also accepts. All
        // three positions share the same pair, so a button's position only decides which selection
        // number it is tested against.
        mFirstElementSelectedDrawable = R.color.button_pressed_skin;

        mLastElementDrawable = R.drawable.segmented_button_default_background;
        mLastElementSelectedDrawable = R.color.button_pressed_skin;

        mMiddleElementDrawable = R.drawable.segmented_button_default_background;
        mMiddleElementSelectedDrawable = R.color.button_pressed_skin;

        // One listener serves every button and tells them apart by view id.
        for (int size = 0; size < mTotalButtons.length; size++) {
            mTotalButtons[size].setOnClickListener(mViewClickListener);
        }
    }

    /**
     * Get the data from the custom attributes
     *
     * @param attrs
     */
    private void getCustomAttributes(AttributeSet attrs) {

        mContext.getResources().obtainAttributes(attrs,
                R.styleable.SegmentedButtonAttributes);

        setButtonVisibilityByCount();
        setDefaultAndSelectedDrawables();
    }

    /**
     * Makes the first mTotalButtonCount buttons visible
     */
    private void setButtonVisibilityByCount() {
        // Counts above 8 would index past mTotalButtons and throw.
        for (int counter = 0; counter < mTotalButtonCount; counter++) {
            mTotalButtons[counter].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handle button click event
     */
    private OnClickListener mViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the clicked view id to its button number. An id not listed here leaves the
            // previous selection in place.
            switch (v.getId()) {
                case R.id.buttonOneTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_FIRST;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonOneTextView);
                    break;
                case R.id.buttonTwoTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_SECOND;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonTwoTextView);
                    break;
                case R.id.buttonThreeTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_THIRD;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonThreeTextView);
                    break;
                case R.id.buttonFourTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_FOURTH;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonFourTextView);
                    break;
                case R.id.buttonFiveTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_FIFTH;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonFiveTextView);
                    break;
                case R.id.buttonSixTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_SIXTH;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonSixTextView);
                    break;
                case R.id.buttonSevenTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_SEVENTH;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonSevenTextView);
                    break;
                case R.id.buttonEightTextView:
                    mCurrentSelectedView = SEGMENT_BUTTON_EIGHT;
                    mCurrentSelectedButton = (ImageView) mParentView
                            .findViewById(R.id.buttonEightTextView);
                    break;
            }

            // Runs only when the choice changes. Repeat clicks skip it but still reach the image
            // refresh and the listeners below.
            if (mPrevSelectedView != mCurrentSelectedView) {
                // Button numbers are 1-based, so button three reads mFormatArray[2].
                mCurrentSelectedButtonString = mFormatArray[mCurrentSelectedView - 1];
                mIsAnyButtonSelected = true;
                mPrevSelectedView = mCurrentSelectedView;
                setDefaultAndSelectedDrawables();

            }

            // The comparison is on the value string, not on the index, so every button whose value
            // matches case-insensitively gets the selected image.
            if (mSegmentedButtonType == 2) {
                for (int i = 0; i < mFormatArray.length; i++) {

                    if (mFormatArray[i]
                            .equalsIgnoreCase(mCurrentSelectedButtonString)) {
                        mTotalButtons[i]
                                .setImageResource(ParentalControlHelper.getRatingImageId(mFormatArray[i], true));
                    } else {
                        mTotalButtons[i]
                                .setImageResource(ParentalControlHelper.getRatingImageId(mFormatArray[i], false));
                    }
                }
            } else if (mSegmentedButtonType == 4 || mSegmentedButtonType == 3) {
                // Types 3 and 4 share the image lookup because both load their values from the
                // same filter category.
                for (int i = 0; i < mFormatArray.length; i++) {

                    if (mFormatArray[i]
                            .equalsIgnoreCase(mCurrentSelectedButtonString)) {
                        mTotalButtons[i]
                                .setImageResource(ParentalControlHelper.getFilterRatingImageId(mFormatArray[i], true));
                    } else {
                        mTotalButtons[i]
                                .setImageResource(ParentalControlHelper.getFilterRatingImageId(mFormatArray[i], false));
                    }
                }
            }

            updateTextColor();

            // Listeners receive the button number, for example 2 for the second button.
            if (mClickListener != null) {
                mClickListener.onSegmentButtonClick(v, mCurrentSelectedView);
            }
            if (mSegmentedButtonClicklistener != null) {
                mSegmentedButtonClicklistener.onSegmentButtonClick(v, mCurrentSelectedView);
            }
        }

    };

    private ImageView mCurrentSelectedButton;

    /**
     * Method to add the segmented button custom click listener
     *
     * @param listener
     */
    public void setCutomClickListener(SegmentButtonClickListener listener) {
        // Stores a listener separate from setCustomClickListener; both are called on each click.
        mSegmentedButtonClicklistener = listener;
    }

    public void setCustomClickListener(SegmentButtonClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Method to set the button drawables, used to set the selected button
     * drawable
     */
    public void setDefaultAndSelectedDrawables() {
        // The order matters when mTotalButtonCount is 1: the left and right passes both target
        // index 0, and the right pass runs last, so it decides that button's background.
        setLeftButtonDrawables();
        setMiddleButtonDrawables();
        setRightButtonDrawables();

    }

    private void updateTextColor() {
        int white_color = mResources.getColor(R.color.white);
        int lighgrey_color = mResources.getColor(R.color.black);
    }

    /**
     * Method to set the left button drawables
     */
    private void setLeftButtonDrawables() {
        mTotalButtons[0].setVisibility(View.VISIBLE);
        // Button 0 gets the selected background only when selection number 1 is active.
        if (mCurrentSelectedView == 1) {
            mTotalButtons[0]
                    .setBackgroundResource(mFirstElementSelectedDrawable);
        } else {
            mTotalButtons[0].setBackgroundResource(mFirstElementDrawable);
        }
    }

    /**
     * Method to set the middle button drawables
     */
    private void setMiddleButtonDrawables() {
        // Covers indexes 1 to count - 2, which are button numbers 2 to count - 1. With count 7
        // that is indexes 1 to 5, and selection 4 highlights index 3.
        for (int index = 1; index < (mTotalButtonCount - 1); index++) {
            if (mCurrentSelectedView == (index + 1)) {
                mTotalButtons[index]
                        .setBackgroundResource(mMiddleElementSelectedDrawable);
            } else {
                mTotalButtons[index]
                        .setBackgroundResource(mMiddleElementDrawable);
            }
        }
    }

    /**
     * Method to set the right button drawables
     */
    private void setRightButtonDrawables() {
        mTotalButtons[0].setVisibility(View.VISIBLE);
        // Example: with count 7, index 6 gets the selected background only when
        // mCurrentSelectedView is 7.
        if (mCurrentSelectedView == mTotalButtonCount) {
            mTotalButtons[mTotalButtonCount - 1]
                    .setBackgroundResource(mLastElementSelectedDrawable);
        } else {
            mTotalButtons[mTotalButtonCount - 1]
                    .setBackgroundResource(mLastElementDrawable);
        }
    }

    /**
     * Drops references to the inflater, layout, one listener, resources and context. After this,
     * paths that read mResources or mParentView no longer have them.
     */
    public void cleanUp() {
        mLayoutInflater = null;
        mParentView = null;
        mClickListener = null;
        mResources = null;
        mContext = null;
    }

    /**
     * segmentButtonValue picks the data source (2, 3 or 4), and resString is the value to
     * preselect. Loading runs first, because the background pass reads the mCurrentSelectedView
     * that loading sets.
     */
    public void setFilterModel(FilterModel filterModel, int segmentButtonValue, String resString) {
        mFilterModel = filterModel;
        mSegmentedButtonType = segmentButtonValue;
        mSelectedButtonString = resString;
        setButtonTextAndDrawables();
        setDefaultAndSelectedDrawables();
        updateTextColor();
    }

    private void setButtonTextAndDrawables() {
        try {
            // Each case loads mFormatArray and then walks it once, setting each button's selected
            // or unselected image. On a match it also sets the selection number, the previous
            // selection and the selection string together, so the next click on the same button
            // counts as a repeat.
            switch (mSegmentedButtonType) {
                case 2:
                    getOnDemandStarRatingFiters();
                    for (int i = 0; i < mFormatArray.length; i++) {

                        // The rewrite happens inside the loop, but once it has run, later
                        // iterations compare against "ALL". mSelectedButtonString must be non-null
                        // here.
                        if (mSelectedButtonString.equalsIgnoreCase("0")) {
                            mSelectedButtonString = "ALL";
                        }

                        // The comparison ignores case, so "all" matches "ALL". If several values
                        // match, the last one wins the selection number.
                        if (mFormatArray[i]
                                .equalsIgnoreCase(mSelectedButtonString)) {
                            mIsAnyButtonSelected = true;
                            mCurrentSelectedView = i + 1;
                            mPrevSelectedView = mCurrentSelectedView;
                            mCurrentSelectedButtonString = mFormatArray[i];
                            mTotalButtons[i]
                                    .setImageResource(ParentalControlHelper
                                            .getRatingImageId(
                                                    mFormatArray[i], true));
                        } else {
                            mTotalButtons[i]
                                    .setImageResource(ParentalControlHelper
                                            .getRatingImageId(
                                                    mFormatArray[i], false));
                        }
                    }
                    break;
                // Types 3 and 4 run the same steps; only the type code, which the click handler
                // also reads, differs.
                case 3:
                    getOnDemandTVMPAARatingFiters();
                    for (int i = 0; i < mFormatArray.length; i++) {
                        if (mFormatArray[i]
                                .equalsIgnoreCase(mSelectedButtonString)) {
                            mIsAnyButtonSelected = true;
                            mCurrentSelectedView = i + 1;
                            mPrevSelectedView = mCurrentSelectedView;
                            mCurrentSelectedButtonString = mFormatArray[i];
                            mTotalButtons[i]
                                    .setImageResource(ParentalControlHelper
                                            .getFilterRatingImageId(
                                                    mFormatArray[i], true));
                        } else {
                            mTotalButtons[i]
                                    .setImageResource(ParentalControlHelper
                                            .getFilterRatingImageId(
                                                    mFormatArray[i], false));
                        }
                    }
                    break;
                case 4:
                    getOnDemandTVMPAARatingFiters();
                    for (int i = 0; i < mFormatArray.length; i++) {
                        if (mFormatArray[i]
                                .equalsIgnoreCase(mSelectedButtonString)) {
                            mIsAnyButtonSelected = true;
                            mCurrentSelectedView = i + 1;
                            mPrevSelectedView = mCurrentSelectedView;
                            mCurrentSelectedButtonString = mFormatArray[i];
                            mTotalButtons[i]
                                    .setImageResource(ParentalControlHelper
                                            .getFilterRatingImageId(
                                                    mFormatArray[i], true));
                        } else {
                            mTotalButtons[i]
                                    .setImageResource(ParentalControlHelper
                                            .getFilterRatingImageId(
                                                    mFormatArray[i], false));
                        }
                    }

                    break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // More filter values than the eight buttons overflows mTotalButtons. The exception is
            // logged, and buttons already handled keep their images while the rest of the list is
            // skipped.
            MsvLog.e("SegmentedButtonControlImageView", "Array Index out of bound exception", e);
        }
    }

    /**
     * Fills mFormatArray with item names from category 21 for the menu key derived from the model.
     */
    private void getOnDemandTVMPAARatingFiters() {
        int mMsvMode = mFilterModel.getType();
        // With no selected view, mFormatArray keeps its previous contents, or null if nothing has
        // been loaded yet.
        if (mFilterModel.getSelectedView() != null) {
            // "Movies" matches regardless of case. Any other non-null view takes the TV branch.
            if (mFilterModel.getSelectedView().equalsIgnoreCase("Movies")) {
                String selectedView = "MenuItemODM";
                // Mode 1 keeps the default key, 6 and 7 pick other keys, and any other mode also
                // falls back to the default.
                switch (mMsvMode) {
                    case 1:
                        selectedView = "MenuItemODM";
                        break;
                    case 6:
                        selectedView = "MenuItemNTWM";
                        break;
                    case 7:
                        selectedView = "MenuItemFM";
                        break;
                }

                // A menuItems list that is non-null but empty yields an empty mFormatArray, so no
                // button is marked selected.
                ArrayList<FilterMenuItemData> menuItems = dbAcess
                        .getFilterOptions(21, selectedView);

                // Names are copied in database order; that order becomes the button order.
                mFormatArray = new String[menuItems.size()];
                for (int i = 0; i < menuItems.size(); i++) {
                    mFormatArray[i] = (menuItems.get(i)).getName();
                }
            } else {
                String selectedView = "MenuItemODTV";
                // TV branch: mode 2 keeps the default, 6 and 7 switch keys, and other modes use
                // the default.
                switch (mMsvMode) {
                    case 2:
                        selectedView = "MenuItemODTV";
                        break;
                    case 6:
                        selectedView = "MenuItemNTWTV";
                        break;
                    case 7:
                        selectedView = "MenuItemFTV";
                        break;
                }

                ArrayList<FilterMenuItemData> menuItems = dbAcess
                        .getFilterOptions(21, selectedView);

                mFormatArray = new String[menuItems.size()];
                for (int i = 0; i < menuItems.size(); i++) {
                    mFormatArray[i] = (menuItems.get(i)).getName();
                }
            }
        }
    }

    /**
     * Same key selection as the category 21 loader, but reads category 20 and stores each item's
     * filter value instead of its name.
     */
    private void getOnDemandStarRatingFiters() {
        int mMsvMode = mFilterModel.getType();
        if (mFilterModel.getSelectedView() != null) {
            if (mFilterModel.getSelectedView().equalsIgnoreCase("Movies")) {
                String selectedView = "MenuItemODM";
                switch (mMsvMode) {
                    case 1:
                        selectedView = "MenuItemODM";
                        break;
                    case 6:
                        selectedView = "MenuItemNTWM";
                        break;
                    case 7:
                        selectedView = "MenuItemFM";
                        break;
                }


                // The movie key comes from mode 1, 6 or 7, defaulting like the other loader.
                ArrayList<FilterMenuItemData> menuItems = dbAcess
                        .getFilterOptions(20, selectedView);

                mFormatArray = new String[menuItems.size()];
                for (int i = 0; i < menuItems.size(); i++) {
                    // Filter values, not names, are what type 2 later matches against the
                    // selection string.
                    mFormatArray[i] = (menuItems.get(i)).getFilterValue();
                }
            } else {
                String selectedView = "MenuItemODTV";
                switch (mMsvMode) {
                    case 2:
                        selectedView = "MenuItemODTV";
                        break;
                    case 6:
                        selectedView = "MenuItemNTWTV";
                        break;
                    case 7:
                        selectedView = "MenuItemFTV";
                        break;
                }


                // The TV key comes from mode 2, 6 or 7, defaulting like the other loader.
                ArrayList<FilterMenuItemData> menuItems = dbAcess
                        .getFilterOptions(20, selectedView);

                mFormatArray = new String[menuItems.size()];
                for (int i = 0; i < menuItems.size(); i++) {
                    mFormatArray[i] = (menuItems.get(i)).getFilterValue();
                }
            }
        }
    }


    /**
     * Returns a 1-based position, or -1 if nothing has been selected. The value belongs to this
     * instance.
     */
    public int getCurrentSelectedIndex() {
        return mCurrentSelectedView;
    }

    /**
     * Returns null until setFilterModel finds a match or a click changes the selection.
     */
    public String getCurrentSelectedString() {
        return mCurrentSelectedButtonString;
    }

    /**
     * Sets only the index. Drawables are not refreshed until setDefaultAndSelectedDrawables
     * runs, and the selection string and mPrevSelectedView are not updated.
     */
    public void setCurrentSelectedindex(int i) {
        mCurrentSelectedView = i;


    }
}
