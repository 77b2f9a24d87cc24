/*
 * Lets the user switch parental control on or off and pick one rating from a list, with changes
 * gated behind a PIN dialog. onActivityCreated loads the rating titles and descriptions into
 * static arrays, builds the list adapter and the PIN dialog, and then either treats the PIN as
 * already validated (child fragment) or asks for it. The static flags mFlagDialog and mFlagQueue
 * link toggle and row clicks to the PIN result: until onPinValidationPass sets mFlagDialog to 1,
 * clicks open the PIN dialog, and a clicked row is remembered so it can be applied after
 * validation. The rating, the default pin value and the activated flag are stored through the
 * preference manager, and the list is shown or hidden to match. Most state is static so the nested
 * adapter can read it, and onDestroyView nulls it.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.ParentalControlDialog;
import com.jalrotor.appcollection.ui.activity.ParentalControlPinContainerActivity;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ParentalControlSettingFragment extends SettingBaseFragment implements ParentalControlPinResponseListener, View.OnClickListener {

    /**
     * Read and written only through the static setter and the instance getter at the end of the
     * class.
     */
    private static boolean isParentalPinDialogShown;

    /**
     * Row adapter that reads the outer class's static arrays and selection directly, so
     * mAges_title, mAges_desc and mActivity must be loaded before it is constructed or drawn.
     */
    public static class ParentControlBaseAdapter extends BaseAdapter {

        /**
         * Static, so it is shared by every adapter instance; the constructor creates it only when
         * null, which keeps expanded rows expanded when setParentControlListAdapter builds a new
         * adapter, and onDestroyView nulls it so the next view starts collapsed.
         */
        public static ArrayList<Integer> expandedPositionList;

        private LayoutInflater mInflater;

        private Context context;

        public ParentControlBaseAdapter(Context context) {

            this.context = context;
            mInflater = LayoutInflater.from(this.context);

            if (expandedPositionList == null) {
                expandedPositionList = new ArrayList<Integer>();
            }
        }

        @Override
        public int getCount() {
            // getView indexes both arrays with the same position, so mAges_desc must be at least
            // as long as mAges_title.
            return mAges_title.length;
        }

        @Override
        public Object getItem(int position) {
            return mAges_desc[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The row's text layout id was set to its list position in getView, so getId returns the
         * position. It is stored in mFlagQueue before the check, so when the PIN is not yet
         * validated onPinValidationPass can apply it. Example: clicking row 3 before validation
         * sets mFlagQueue to 3 and opens the PIN dialog; after a pass with the toggle checked,
         * rating 3 is saved.
         */
        public View.OnClickListener listClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mFlagQueue = view.getId();// Get listPosition

                if (mFlagDialog != -1) {
                    MsvLog.i(TAG, "listClickListener.............");

                    mPreviousSelectedPosition = view.getId();
                    FiosTVApplication.getInstance().getPrefManager().setParentalControlRating(mPreviousSelectedPosition);
                    FiosTVApplication.getInstance().getPrefManager().setParentalControlDefaultPin(mPreviousSelectedPosition);
                    notifyDataSetChanged();
                    showSelectionConfirmation(mPreviousSelectedPosition);
                } else {
                    mPinDialog.showDialog(2);
                }
            }
        };

        /**
         * The message is the change string, a space, then the title at position; the static
         * mActivity hosts the dialog.
         */
        private void showSelectionConfirmation(final int position) {

            CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
                    null,
                    "",
                    context.getString(R.string.parental_change_msg) + " " + mAges_title[position],
                    0,
                    context.getString(R.string.btn_str_OK),
                    "",
                    "",
                    false,
                    false,
                    mActivity);

        }

        /**
         * Uses the ViewHolder held in the view tag so recycled rows skip the findViewById lookups.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.parental_list_row, null);

                holder = new ViewHolder();

                holder.mAgesTitle = (TextView) convertView.findViewById(R.id.pc_ages);
                holder.mAgesDescription = (TextView) convertView.findViewById(R.id.pc_rating_desc);
                holder.mInfoButton = (ImageButton) convertView.findViewById(R.id.pc_info_button);
                holder.mSelected = (ImageView) convertView.findViewById(R.id.pc_selected_choice);
                holder.mTextLayout = (LinearLayout) convertView.findViewById(R.id.text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The selected row's title is coloured differently from the rest; the comparison uses
            // the static selection, so notifyDataSetChanged after changing it redraws the
            // highlight.
            if (mPreviousSelectedPosition == position) {
                holder.mAgesTitle.setTextColor(mActivity.getResources().getColor(R.color.action_bar));
            } else {
                holder.mAgesTitle.setTextColor(mActivity.getResources().getColor(R.color.setting_black_color));
            }

            convertView.setClickable(true);
            // Rebound on every call because recycled views would otherwise keep the id of the row
            // they were first used for, and listClickListener reads the position from this id.
            holder.mTextLayout.setId(position);
            // A new listener is set on each bind so it captures this row's final position;
            // clicking toggles that position in expandedPositionList and redraws.
            holder.mInfoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MsvLog.i(TAG, "infoButton clicked.............");

                    if (expandedPositionList.contains(position)) {
                        // Integer.valueOf makes this remove the element equal to position; remove
                        // with a plain int would remove by index instead.
                        expandedPositionList.remove(Integer.valueOf(position));

                    } else {
                        expandedPositionList.add(Integer.valueOf(position));
                    }

                    MsvLog.i(TAG, "expandedPositionList.........." + expandedPositionList);
                    notifyDataSetChanged();
                }
            });

            holder.mTextLayout.setOnClickListener(listClickListener);

            if (expandedPositionList.contains(position)) {
                holder.mAgesDescription.setVisibility(View.VISIBLE);
            } else {
                holder.mAgesDescription.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the check mark's space so titles stay aligned, while the description
            // above uses GONE so collapsed rows shrink.
            if (position == mPreviousSelectedPosition) {
                holder.mSelected.setVisibility(View.VISIBLE);
            } else {
                holder.mSelected.setVisibility(View.INVISIBLE);
            }

            holder.mAgesTitle.setText(mAges_title[position]);
            holder.mAgesDescription.setText(mAges_desc[position]);

            return convertView;
        }
    }

    private static final String TAG = "ParentalControlSettingFragment";
    private ListView mParentalListView;
    // -1 until the pin has been validated
    private static int mFlagDialog = -1;
    // list position clicked before the pin was validated, or -1
    private static int mFlagQueue = -1;
    private ToggleButton mToggleButton = null;
    /**
     * Selected row index; -2 (PCR_NOT_SET) means no rating chosen, -1 means off. Static, so it
     * survives from one fragment instance to the next, and the adapter compares each position
     * against it.
     */
    private static int mPreviousSelectedPosition = -2;
    private TextView mChangepinTextView;
    private Button mBtnOk;
    /**
     * These statics are assigned in onActivityCreated and read by the static adapter class.
     */
    private static String[] mAges_title;
    private static String[] mAges_desc;
    private static Activity mActivity;
    private static ParentalControlPinDialog mPinDialog;
    private ParentControlBaseAdapter mParentControlBaseAdapter;
    public FiosPrefManager mFiosPref;
    /**
     * isFromHomeActivity is filled from the "isFromAssetDetail" argument, defaulting to true; when
     * false the settings side menu is hidden.
     */
    private boolean isChildFragment = false, isFromHomeActivity = true;
    /**
     * Set from whether the argument key exists, not its value; when true, onPinValidationPass
     * leaves the change-pin and set-ratings labels as they are.
     */
    private boolean isFor10Inch = false;
    /**
     * Stored rating values: -2 means never set, -1 means switched off, and 0 or more is a row
     * index.
     */
    public static final int PCR_NOT_SET = -2;
    public static final int PCR_OFF = -1;

    static class ViewHolder {
        TextView mAgesTitle;
        TextView mAgesDescription;
        ImageButton mInfoButton;
        ImageView mSelected;
        LinearLayout mTextLayout;
    }

    /**
     * onActivityCreated keeps a selection equal to this value instead of replacing it with the
     * stored rating.
     */
    public static final int PCR_DEFAULT_OPTION = 3;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TrackingUtils.setCurrentPage(new OmniNames("parental control setting"));
        // Reset on each creation because these statics may still hold the previous instance's PIN
        // state.
        mFlagDialog = -1;
        mFlagQueue = -1;
        // Must be set before init, which looks up views through mActivity.
        mActivity = getActivity();

        // The toolbar title is only set when the host is not ParentalControlDialog.
        if (!(mActivity instanceof ParentalControlDialog)) {
            FIOSTextView appBarTitle = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
            appBarTitle.setVisibility(View.VISIBLE);
            appBarTitle.setText(getResources().getString(R.string.action_bar_settings_parental_control_title));
        }
        // Page-load tracking runs only on a fresh creation, not when state is restored.
        if (savedInstanceState == null) {
            TrackingHelper.trackPageLoad();
        }

        mCurrFragment = this;
        init();
        mFiosPref = FiosTVApplication.getInstance().getPrefManager();
        Resources res = getResources();
        mAges_title = res.getStringArray(R.array.list_pcr_title);
        mAges_desc = res.getStringArray(R.array.pcr_list_desc);
        mParentControlBaseAdapter = new ParentControlBaseAdapter(mActivity);
        // This fragment is the listener, so the dialog reports back through onPinValidationPass
        // and onPinValidationFail.
        mPinDialog = new ParentalControlPinDialog(mActivity, this, false);

        // Update flag for left navigation list view
        setIndex(5);

        if (null != getArguments()) {
            // fetch child fragment flag
            if (getArguments().containsKey("isChildFragment")) {
                isChildFragment = getArguments().getBoolean("isChildFragment", false);
            }
            // fetch ActivityName flag
            if (getArguments().containsKey("isFromAssetDetail")) {
                isFromHomeActivity = getArguments().getBoolean("isFromAssetDetail", true);
            }
            //hide side menu if not in home activity
            if (!isFromHomeActivity && null != mSettingSideMenuLayout) {
                mSettingSideMenuLayout.setVisibility(View.GONE);
            }
            // white background for the 10 inch layout
            if (getArguments().containsKey("isFor10Inch")) {
                ((LinearLayout) mActivity.findViewById(R.id.layout_parental)).
                        setBackgroundColor(getResources().getColor(R.color.white));
                // Always true inside this block, since the key was just found.
                isFor10Inch = getArguments().containsKey("isFor10Inch");
            }
        }


        FiosTVApplication.getAppInstance().setChildFragment(isChildFragment);

        // A child fragment skips the PIN: it marks the PIN as validated, checks the toggle when
        // the stored rating is 0 or more (-1 and -2 leave it unchecked), loads the stored rating
        // as the selection unless it equals PCR_DEFAULT_OPTION, and then runs the pass handler
        // directly.
        if (isChildFragment) {
            mFlagDialog = 1;
            if (getParentControlStatus() > -1) {
                mToggleButton.setChecked(true);
            } else {
                mToggleButton.setChecked(false);
            }
            if (mPreviousSelectedPosition != ParentalControlSettingFragment.PCR_DEFAULT_OPTION) {
                mPreviousSelectedPosition = getParentControlStatus();
            }
            onPinValidationPass();
        } else {
            // Otherwise nothing is editable until the PIN dialog reports a result.
            mPinDialog.showDialog(2);
        }
    }

    /**
     * Initializes the view objects
     */
    private void init() {
        // Views are found through the activity rather than the fragment's own view, so the layout
        // must already be attached; onActivityCreated runs after onCreateView, which ensures this.
        mParentalListView = (ListView) mActivity.findViewById(R.id.list_parental_control);
        mToggleButton = (ToggleButton) mActivity.findViewById(R.id.parentalcontrol_switch_activatepc);
        mToggleButton.setOnClickListener(statusButtonListener);
        mChangepinTextView = (TextView) mActivity.findViewById(R.id.parentalcontrol_lbl_changepin);
        mChangepinTextView.setOnClickListener(this);

        // The OK button only exists in the dialog host, where it closes the screen the same way as
        // the back key.
        if (mActivity instanceof ParentalControlDialog) {
            mBtnOk = (Button) mActivity.findViewById(R.id.ok_btn);
            if (mBtnOk != null) {
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mActivity.onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        TrackingUtils.setCurrentPage(new OmniNames("parental control setting"));
        super.onResume();

        // Reapplies the stored state on every resume, after any changes made elsewhere.
        refreshPcStatus();
    }

    /**
     * Refresh Parental Control Status
     */
    public void refreshPcStatus() {
        // Applies the stored rating, then rebuilds the adapter (which reloads the selection from
        // the rating); the activated flag then sets the toggle and list visibility last,
        // overriding what setParentControlStatus chose.
        setParentControlStatus(getParentControlStatus());
        setParentControlListAdapter();
        mParentalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (mFiosPref.isParentalControlActivated()) {
            mToggleButton.setChecked(true);
            mParentalListView.setVisibility(ListView.VISIBLE);
        } else {
            mToggleButton.setChecked(false);
            mParentalListView.setVisibility(ListView.INVISIBLE);
            mFiosPref.setParentalControlActivated(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.parental_control_setting, container, false);
    }

    @Override
    public void cleanUpResources() {
    }

    /**
     * This method is to fetch the stored PCR Rating at the time of opening the Parental Control
     * Fragment
     */
    private int getParentControlStatus() {
        // mFiosPref can be null here, for example after onDestroyView clears it, so it is fetched
        // again.
        if (null == mFiosPref) {
            mFiosPref = FiosTVApplication.getInstance().getPrefManager();
        }

        return mFiosPref.getParentalControlRating();
    }

    /**
     * This method is to check PCR Rating status and set the status as On or Off based on the Rating
     * value
     */
    private void setParentControlStatus(int position) {
        // Three cases by position: -2 follows the activated flag and keeps "not set"; -1 stores -1
        // as the rating and hides the list while rewriting the activated flag with its current
        // value; any other value activates control and saves it as both rating and default pin,
        // e.g. 2 stores rating 2 and default pin 2.
        MsvLog.i(TAG, "position.............." + position);

        if (position == -2) {

            if (mFiosPref.isParentalControlActivated()) {
                mToggleButton.setChecked(true);
                mParentalListView.setVisibility(ListView.VISIBLE);
            } else {
                mToggleButton.setChecked(false);
                mParentalListView.setVisibility(ListView.INVISIBLE);
            }

            mPreviousSelectedPosition = -2;
        } else if (position != -1) {
            mFiosPref.setParentalControlActivated(true);
            mToggleButton.setChecked(true);
            mFiosPref.setParentalControlDefaultPin(position);
            mFiosPref.setParentalControlRating(position);
            mParentalListView.setVisibility(ListView.VISIBLE);

        } else if (position == -1) {

            if (mFiosPref.isParentalControlActivated()) {
                mFiosPref.setParentalControlActivated(true);
            } else {
                mFiosPref.setParentalControlActivated(false);
            }

            mFiosPref.setParentalControlRating(position);
            mToggleButton.setChecked(false);
            mParentalListView.setVisibility(ListView.INVISIBLE);

        }
    }

    /**
     * Toggle handler. After the PIN is validated it applies the change at once; before that it
     * only mirrors the toggle's new checked state on the list and opens the PIN dialog, and
     * onPinValidationPass then reads the toggle to decide.
     */
    private final View.OnClickListener statusButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mFlagDialog != -1) {

                if (!mFiosPref.isParentalControlActivated()) {

                    // Switching on restores the last chosen rating kept as the default pin; -2
                    // means none was ever chosen, so the list is shown with no selection.
                    mPreviousSelectedPosition = mFiosPref.getParentalControlDefaultPin();
                    if (mPreviousSelectedPosition == -2) {
                        mToggleButton.setChecked(true);
                        mParentalListView.setVisibility(ListView.VISIBLE);
                    } else {
                        setParentControlStatus(mPreviousSelectedPosition);
                    }
                    mFiosPref.setParentalControlActivated(true);
                } else {
                    // updating the res value under the below method
                    mFiosPref.setParentalControlActivated(false);
                    // Switching off sets the rating to -1 but leaves the default pin, so switching
                    // on again restores the earlier choice.
                    setParentControlStatus(-1);
                }

                mParentControlBaseAdapter.notifyDataSetChanged();

            } else {
                mPreviousSelectedPosition = mFiosPref.getParentalControlDefaultPin();
                if (mToggleButton.isChecked()) {
                    mParentalListView.setVisibility(ListView.VISIBLE);
                } else {
                    mParentalListView.setVisibility(ListView.INVISIBLE);
                }

                mPinDialog.showDialog(2);
            }

            // Tracking reads the toggle after the handling above, so it reports the state the
            // click produced.
            if (mToggleButton != null) {
                boolean isActive = mToggleButton.isChecked();
                TrackingHelper.trackParentalPinSettings(mToggleButton.isChecked());
                if (isActive) {
                    HydraAnalytics.getInstance().logParentalPinOn();
                } else {
                    HydraAnalytics.getInstance().logParentalPinOff();
                }
            }

        }
    };

    /**
     * Also called directly from onActivityCreated for child fragments, where no dialog was shown.
     */
    @Override
    public void onPinValidationPass() {
        // When the toggle is on or no rating is set yet, parental control is activated
        if ((mToggleButton != null && mToggleButton.isChecked()) || (mPreviousSelectedPosition == PCR_NOT_SET)) {
            mToggleButton.setChecked(true);
            mFiosPref.setParentalControlActivated(true);
            mParentalListView.setVisibility(ListView.VISIBLE);
            // When a rating exists, the selection comes from the stored rating, falls back to the
            // default pin when the rating is negative, and is overridden by a queued row click.
            // Example: rating -1, default pin 4 and mFlagQueue 1 give 1, saved as both rating and
            // default pin.
            if (mPreviousSelectedPosition != PCR_NOT_SET) {
                // Update the Stored Rating value in view
                mPreviousSelectedPosition = getParentControlStatus();
                if (getParentControlStatus() < 0) {
                    mPreviousSelectedPosition = mFiosPref.getParentalControlDefaultPin();
                }

                if (mFlagQueue >= 0) {
                    mPreviousSelectedPosition = mFlagQueue;
                }

                mFiosPref.setParentalControlRating(mPreviousSelectedPosition);
                mFiosPref.setParentalControlDefaultPin(mPreviousSelectedPosition);
            }
        } else {
            // When the toggle is off, parental control is deactivated and the rating cleared
            mFiosPref.setParentalControlActivated(false);
            mFiosPref.setParentalControlRating(-1);
            mParentalListView.setVisibility(ListView.INVISIBLE);
            // Rebuilding the adapter reloads the selection from the -1 rating, so no row is
            // checked.
            setParentControlListAdapter();

        }

        // Marks the PIN as validated, so later toggle and row clicks apply directly instead of
        // opening the dialog.
        mFlagDialog = 1;
        if (!isFor10Inch) {
            mChangepinTextView.setVisibility(TextView.VISIBLE);
            getActivity().findViewById(R.id.parentalcontrol_lbl_setparentalratings).setVisibility(TextView.VISIBLE);
        }
        // Cleared so that a queued click is applied only once.
        mFlagQueue = -1;
    }

    private void setParentControlListAdapter() {
        // Loaded before the new adapter is set because getView compares each row against this
        // value.
        mPreviousSelectedPosition = mFiosPref.getParentalControlRating();
        mParentControlBaseAdapter = new ParentControlBaseAdapter(mActivity);
        mParentalListView.setAdapter(mParentControlBaseAdapter);
    }

    @Override
    public void onPinValidationFail() {
        // On phones and 7-inch tablets inside ParentalControlPinContainerActivity, a blocked user
        // gets the level selection dialog and anyone else leaves the screen; the early return
        // skips the flag reset and back-stack pop below.
        if (!AppUtils.isTabletDevice(mActivity) || AppUtils.isSevenInchTablet(mActivity)) {
            if (mActivity instanceof ParentalControlPinContainerActivity) {
                if (((ParentalControlPinContainerActivity) mActivity).isUserBlocked(null)) {
                    CommonUtils.showParentalLevelSelectionDialog(mActivity);
                } else {
                    ((ParentalControlPinContainerActivity) mActivity).onBackPressed();
                }

                return;
            }
        }
        mFlagDialog = -1;
        mFlagQueue = -1;
        // A stored rating of -1 or -2, or no selection (-2), leaves the toggle off and the list
        // hidden; any other rating shows them on.
        if (getParentControlStatus() == -1 || mPreviousSelectedPosition == -2 || getParentControlStatus() == PCR_NOT_SET) {
            mToggleButton.setChecked(false);
            mParentalListView.setVisibility(ListView.INVISIBLE);
        } else {
            mToggleButton.setChecked(true);
            mParentalListView.setVisibility(ListView.VISIBLE);
        }

        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        if (mChangepinTextView == v) {
            // The change-pin label opens the PIN dialog with argument 3, while the validation
            // prompts elsewhere use 2.
            mPinDialog.showDialog(3);
        }
    }

    @Override
    public void onDestroyView() {
        // Static fields are nulled so they stop referring to this activity and its views once the
        // view is gone; the try block ensures super.onDestroyView still runs if any step throws.
        try {
            MsvLog.i(TAG, "cleanup ParentalControlFragment resouces");
            if (null != mParentalListView) {
                mParentalListView.setAdapter(null);
            }

            mChangepinTextView = null;
            mAges_title = null;
            mAges_desc = null;
            mActivity = null;
            // The next adapter constructor creates a new, empty list, so no rows start expanded.
            ParentControlBaseAdapter.expandedPositionList = null;
            mParentControlBaseAdapter = null;
            mPinDialog = null;
            mFiosPref = null;
            mToggleButton = null;

            FiosTVApplication.setParentalFragmentShowing(false);


        } catch (Exception e) {
            MsvLog.e("FiOS", "exception occured in clean up resources", e);
        }
        super.onDestroyView();
    }

    /**
     * Static setter and instance getter share one static field, so every instance sees the same
     * value.
     */
    public static void setParentalPinDialogShownFlag(boolean isDialogShown) {
        isParentalPinDialogShown = isDialogShown;
    }

    public boolean getParentalPinDialogShownFlag() {
        return isParentalPinDialogShown;
    }

}
