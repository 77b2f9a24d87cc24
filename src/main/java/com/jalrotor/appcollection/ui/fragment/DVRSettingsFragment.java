/*
 * Lets the user view and edit DVR series recording options in one of two modes, chosen before the
 * view is built: setProgramData selects program mode and setStbData(String, String, Program)
 * selects set-top-box mode. onActivityCreated looks up the views and starts a command. Its
 * onCommandSuccess fills mDvrSeriesSchdeuleOptionsData and pushes it into the segmented controls
 * through setStbData(). Control clicks and the two minute pickers, shown on the second page of a
 * ViewSwitcher, write back into that working copy. Save is enabled only while the working copy
 * differs from mDvrSeriesSchdeuleOptionsDefaultData. Saving or scheduling goes through DVRManager,
 * whose listener callbacks, like command errors, close the activity.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.adapter.FilterOptionsAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.SegmentedButtonControl;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.vmsmob.command.impl.GetProgramSeriesScheduleOptionsCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetStbSeriesScheduleOptionsCmd;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment for viewing and editing the DVR series recording options of a set-top box or a program.
 */

public class DVRSettingsFragment extends BaseFragment implements SegmentedButtonControl.SegmentButtonClickListener, CommandListener, DVRManagerListener {

    private static final String TAG = "DVRSettingsFragment";
    private TextView mHeaderTextView;
    private ListView mFilterOptionListView;
    private FilterOptionsAdapter<String> mDVRFilterOptionAdapter;
    private RelativeLayout mFirstView, mSecondView, mSegmentedButtonLayout;
    private ViewSwitcher mViewSwitcher;
    private TextView mStartRecordingValueTextView;
    private TextView mEndRecordingValueTextView;
    private RelativeLayout mStartRecordingRelativeLayout, mEndRecordingRelativeLayout;

    private SegmentedButtonControl mPrioritySegmentControl;
    private SegmentedButtonControl mMatchTimeSlotSegmentControl;
    private SegmentedButtonControl mRecordChannelsSegmentControl;
    private SegmentedButtonControl mAutoDeleteSegmentControl;
    private SegmentedButtonControl mEpisodesToRecordSegmentControl;
    private SegmentedButtonControl mHdSdSegmentControl;
    private SegmentedButtonControl mEpisodesToKeepCountSegmentControl;
    private SegmentedButtonControl mDuplicateShowsSegmentControl;
    private Button mSaveDvrData, mSyncDvrData, mSetSeries, mCancel;
    private TextView mDvrNameTextView;
    private ProgressBar mProgressBar;
    /**
     * Working copy of the series options: filled by a command response or restored state, changed
     * by every control and picker, and handed to DVRManager or stored in preferences on save.
     */
    private DvrSeriesDetailsOptionsData mDvrSeriesSchdeuleOptionsData;
    private List<String> mStartRecordingList;
    private List<String> mEndRecordingList;
    /**
     * True while the ViewSwitcher shows the settings page and false while a minute picker is open;
     * saved and restored so a rotation can reopen the picker.
     */
    private boolean mIsFirstViewVisble;
    /**
     * Resource id of the layout whose picker was opened last (start or end recording); onItemClick
     * uses it to decide which field the picked row updates.
     */
    private int mLayoutClicked;
    private int mDvrId;
    private FiosPrefManager mFiosPref;
    /**
     * Baseline that isSeriesSettingsSaved compares the working copy against; in program mode it is
     * a field-by-field copy of the fetched options, in set-top-box mode it holds the defaults from
     * AppUtils.
     */
    private DvrSeriesDetailsOptionsData mDvrSeriesSchdeuleOptionsDefaultData;
    private Activity mActivity;
    private Program mProgram;
    private String mStbName;
    private String mStbId;
    private boolean mIsFromSeriesTab;
    private DVRManager mDVRManager;
    private TextView mPriorityTextView;
    private View mDividerView;
    /**
     * Mode flag: true after setProgramData, false after setStbData; it decides the title, which
     * controls and buttons show, which command runs and what Save does.
     */
    private boolean mLoadProgramSeriesOptions = false;
    private boolean seriesSettingsChanged;
    private LinearLayout mButtonLayout;
    /**
     * Labels of whichever picker was opened last; the start and end lists are views over this
     * array produced by Arrays.asList.
     */
    private String[] mRecordingArray;

    public DVRSettingsFragment() {
        // Empty
    }

    /**
     * Keeps the given activity until onAttach and initComponents replace mActivity with
     * getActivity().
     */
    public DVRSettingsFragment(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preference store used to cache fetched set-top-box options and to persist them on save.
        mFiosPref = FiosTVApplication.getInstance().getPrefManager();
    }


    public String getmDvrName() {
        return mStbName;
    }

    /**
     * Program mode: the set-top-box id comes from the preference holding the selected DVR box, not
     * from the caller. Must run before onActivityCreated, which needs mProgram for the title.
     */
    public void setProgramData(int mDvrId, Program mProgram) {
        this.mDvrId = mDvrId;
        this.mProgram = mProgram;
        mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        mLoadProgramSeriesOptions = true;
    }

    /**
     * Set-top-box mode; a null stbId is replaced by the profile's box id in
     * initDVRSeriesOptionsData.
     */
    public void setStbData(String stbName, String stbId, Program program) {
        this.mStbName = stbName;
        this.mStbId = stbId;
        this.mProgram = program;
        mLoadProgramSeriesOptions = false;
    }

    public void setIsFromSeriesTab(boolean isFromSeriesTab) {
        mIsFromSeriesTab = isFromSeriesTab;
    }

    /**
     * Clears the origin flags on the DVRManager instance so its requests are not treated as coming
     * from another screen. It also registers this fragment as the listener, so dvrManagerOnSuccess
     * and dvrManagerOnError receive the results of save and schedule requests.
     */
    private void setDVRManagerValues() {
        mDVRManager = DVRManager.getInstance(getActivity());
        mDVRManager.setIsFromTVListing(false);
        mDVRManager.setIsFromLiveTVFragment(false);
        mDVRManager.setIsFromDVRRecording(false);
        mDVRManager.setIsProgramSeriesFlag(false);
        mDVRManager.setIsFromDashboard(false);
        mDVRManager.setDVRManagerListener(this);
    }

    /**
     * Inflates the DVR settings layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; its views are found later through
        // mActivity.findViewById, so they must be in the activity's hierarchy by
        // onActivityCreated.
        return inflater.inflate(R.layout.filter_dvr_settings_layout, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title;
        if (!mLoadProgramSeriesOptions) {
            title = mActivity.getResources().getString(R.string.action_bar_dvr_settings_title);
        } else {
            // In program mode the toolbar shows the program name, so mProgram must be non-null
            // here.
            title = mProgram.getProgName();
        }

        View toolbar = mActivity.findViewById(R.id.toolbar_id);

        FIOSTextView dvrTitle = (FIOSTextView) toolbar.findViewById(R.id.toolbar_title);
        dvrTitle.setVisibility(View.VISIBLE);
        dvrTitle.setText(title);

        // Views must be looked up before state is restored and before any fetch, because the later
        // steps use the progress bar, the ViewSwitcher and the controls.
        initComponents();

        // Keys must match those written in onSaveInstanceState. A missing flag defaults to the
        // settings page being visible, and a missing filter defaults to -1.
        if (null != savedInstanceState) {
            mDvrSeriesSchdeuleOptionsData = (DvrSeriesDetailsOptionsData) savedInstanceState.getSerializable("dvr series options data model");
            mDvrSeriesSchdeuleOptionsDefaultData = (DvrSeriesDetailsOptionsData) savedInstanceState.getSerializable("dvr series options data model temp");
            mIsFirstViewVisble = savedInstanceState.getBoolean("is first view visible", true);
            mLayoutClicked = savedInstanceState.getInt("current selected filter", -1);
        }

        if (mLoadProgramSeriesOptions) {
            mProgressBar.setVisibility(View.VISIBLE);
            fetchProgramSeriesOptionData(mStbId);
            // Without saved state the flag keeps its field default of false, but mLayoutClicked
            // stays 0, so neither branch matches and no picker opens. Reopening a picker needs the
            // restored working copy, since the picker reads its minutes to preselect a row.
            if (!mIsFirstViewVisble) {
                if (mLayoutClicked == R.id.start_recording_layout) {
                    processStartRecordingClicked();

                } else if (mLayoutClicked == R.id.end_recording_layout) {
                    processEndRecordingClicked();
                }
            }
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // Set-top-box mode seeds defaults before fetching, so the controls and the Save check
            // have data until the response arrives.
            initDVRSeriesOptionsData();
        }
        // Runs last so it can hide rows that initComponents made visible.
        if (hasMediaRoom()) {
            hideNonFunctionMediaRoomSettings();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dvr series options data model", mDvrSeriesSchdeuleOptionsData);
        outState.putSerializable("dvr series options data model temp", mDvrSeriesSchdeuleOptionsDefaultData);
        // Stores which ViewSwitcher page is showing, so that onActivityCreated can reopen the same
        // picker.
        if (mViewSwitcher.getCurrentView() == mFirstView) {
            outState.putBoolean("is first view visible", true);
        } else {
            outState.putBoolean("is first view visible", false);
        }
        outState.putInt("current selected filter", mLayoutClicked);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces any activity passed to the constructor with the one actually attached.
        this.mActivity = getActivity();
    }


    /**
     * The first argument of each setRecordModel call is the index that onSegmentButtonClicked
     * switches on (6 to 9 and 12 to 15). The two must stay in step, or a click updates the wrong
     * field.
     */
    private void setStbData() {
        mPrioritySegmentControl.setRecordModel(6, mDvrSeriesSchdeuleOptionsData.getiPriority());
        mMatchTimeSlotSegmentControl.setRecordModel(7, mDvrSeriesSchdeuleOptionsData.getMatchTimeSlot());
        mRecordChannelsSegmentControl.setRecordModel(8, mDvrSeriesSchdeuleOptionsData.getRecordChannels());
        mAutoDeleteSegmentControl.setRecordModel(9, mDvrSeriesSchdeuleOptionsData.getAutoDelete());
        mEpisodesToRecordSegmentControl.setRecordModel(12, mDvrSeriesSchdeuleOptionsData.getEpisodesToRecord());
        // Without an HD/SD string the numeric recording quality is used instead
        if (TextUtils.isEmpty(mDvrSeriesSchdeuleOptionsData.getHdsd())) {
            mHdSdSegmentControl.setRecordModel(13, Integer.toString(mDvrSeriesSchdeuleOptionsData.getRecQuality()));
        } else {
            mHdSdSegmentControl.setRecordModel(13, mDvrSeriesSchdeuleOptionsData.getHdsd());
        }
        mEpisodesToKeepCountSegmentControl.setRecordModel(14, mDvrSeriesSchdeuleOptionsData.getEposidesToKeep());
        mDuplicateShowsSegmentControl.setRecordModel(15, mDvrSeriesSchdeuleOptionsData.getDuplicateShows());

        // Minutes are stored as option values; getSeriesOptionData turns them into the display
        // labels from the parallel resource arrays.
        mStartRecordingValueTextView.setText(getSeriesOptionData(R.array.optearlyminutes, R.array.optearlyminutesvalues, mDvrSeriesSchdeuleOptionsData.getEarlyMinutes()));
        mEndRecordingValueTextView.setText(getSeriesOptionData(R.array.optlateminutes, R.array.optlateminutesvalues, mDvrSeriesSchdeuleOptionsData.getLateMinutes()));
    }

    /**
     * Maps a stored option value to its display label. The two arrays are treated as parallel, so
     * a match at index 2 of the values array returns element 2 of the text array. The loop does
     * not break, so with duplicate values the last match wins. A null or unmatched option returns
     * null. The text array must be at least as long as the values array.
     */
    private String getSeriesOptionData(int textArrayResId, int valuesArrayResId, String selectedOption) {
        String selectedStoredValue = null;
        int i = 0;
        String[] stringArray = mActivity.getResources().getStringArray(textArrayResId);
        String[] optValuesArray = mActivity.getResources().getStringArray(valuesArrayResId);

        for (String filter : optValuesArray) {
            if (filter.equalsIgnoreCase(selectedOption)) {
                selectedStoredValue = stringArray[i];
            }
            i++;
        }
        return selectedStoredValue;
    }

    /**
     * Inverse of getSeriesOptionData: maps a display label back to its stored value, ignoring
     * case. It returns null when the label is not found, and the last match wins.
     */
    private String getSeriesOptionKey(int textArrayResId, int valuesArrayResId, String selectedOption) {
        String selectedStoredValue = null;
        int i = 0;
        String[] stringArray = mActivity.getResources().getStringArray(textArrayResId);
        String[] optValuesArray = mActivity.getResources().getStringArray(valuesArrayResId);

        for (String filter : stringArray) {
            if (filter.equalsIgnoreCase(selectedOption)) {
                selectedStoredValue = optValuesArray[i];
            }
            i++;
        }
        return selectedStoredValue;
    }

    /**
     * Method is used for initializing the components
     */
    private void initComponents() {


        // Refreshed because the constructor-supplied activity may be stale or absent.
        this.mActivity = getActivity();

        setDVRManagerValues();

        mHeaderTextView = (TextView) mActivity.findViewById(R.id.list_header_textview);

        mSegmentedButtonLayout = (RelativeLayout) mActivity.findViewById(R.id.segmented_button_layout);

        mFirstView = (RelativeLayout) mActivity.findViewById(R.id.fragment_container_first);

        mSecondView = (RelativeLayout) mActivity.findViewById(R.id.fragment_container_second);

        mViewSwitcher = (ViewSwitcher) mActivity.findViewById(R.id.filter_view_switcher);

        mStartRecordingValueTextView = (TextView) mActivity.findViewById(R.id.start_recording_difference_textview);

        mEndRecordingValueTextView = (TextView) mActivity.findViewById(R.id.end_recording_difference_textview);


        mStartRecordingRelativeLayout = (RelativeLayout) mActivity.findViewById(R.id.start_recording_layout);

        // Row clicks and button clicks are routed to this fragment's onClick by view id.
        mStartRecordingRelativeLayout.setOnClickListener(this);

        mEndRecordingRelativeLayout = (RelativeLayout) mActivity.findViewById(R.id.end_recording_layout);

        mEndRecordingRelativeLayout.setOnClickListener(this);

        mFilterOptionListView = (ListView) mActivity.findViewById(R.id.list_view);
        // Picker rows are handled by mOnItemClickListener, which writes the chosen minutes into
        // the working copy.
        mFilterOptionListView.setOnItemClickListener(mOnItemClickListener);
        mFilterOptionListView.setItemsCanFocus(false);


        mPrioritySegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.priority_segment_control);
        // Each control is told how many buttons it has and reports clicks back to
        // onSegmentButtonClicked.
        mPrioritySegmentControl.setRequiredButtonCount(2);
        mPrioritySegmentControl.setCustomClickListener(DVRSettingsFragment.this);
        mPriorityTextView = (TextView) mActivity.findViewById(R.id.priority_textview);
        // Priority is not edited in program mode.
        if (mLoadProgramSeriesOptions) {
            mPrioritySegmentControl.setVisibility(View.GONE);
            mPriorityTextView.setVisibility(View.GONE);
        }

        mMatchTimeSlotSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.match_time_slot_segment_control);
        mMatchTimeSlotSegmentControl.setRequiredButtonCount(2);
        mMatchTimeSlotSegmentControl.setCustomClickListener(DVRSettingsFragment.this);

        mRecordChannelsSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.record_channels_segment_control);
        mRecordChannelsSegmentControl.setRequiredButtonCount(2);
        mRecordChannelsSegmentControl.setCustomClickListener(DVRSettingsFragment.this);

        mAutoDeleteSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.auto_delete_segment_control);
        mAutoDeleteSegmentControl.setRequiredButtonCount(2);
        mAutoDeleteSegmentControl.setCustomClickListener(DVRSettingsFragment.this);

        mEpisodesToRecordSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.episodes_to_record_segment_control);
        mEpisodesToRecordSegmentControl.setRequiredButtonCount(2);
        mEpisodesToRecordSegmentControl.setCustomClickListener(DVRSettingsFragment.this);

        mHdSdSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.hdsd_segment_control);
        // HD/SD offers four choices and episodes-to-keep offers nine; the other controls have two.
        mHdSdSegmentControl.setRequiredButtonCount(4);
        mHdSdSegmentControl.setCustomClickListener(DVRSettingsFragment.this);

        mEpisodesToKeepCountSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.episodes_to_keep_count_segment_control);
        mEpisodesToKeepCountSegmentControl.setRequiredButtonCount(9);
        mEpisodesToKeepCountSegmentControl.setCustomClickListener(DVRSettingsFragment.this);

        mDuplicateShowsSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.duplicate_shows_segment_control);
        mDuplicateShowsSegmentControl.setRequiredButtonCount(2);
        mDuplicateShowsSegmentControl.setCustomClickListener(DVRSettingsFragment.this);

        mDvrNameTextView = (TextView) mActivity.findViewById(R.id.dvr_box_name);

        // The box name is shown only when a profile exists and has a non-empty name for mStbId.
        if (null != FiosTVApplication.userProfile && !TextUtils.isEmpty(FiosTVApplication.userProfile.getSetTopName(mStbId))) {
            mDvrNameTextView.setText(FiosTVApplication.userProfile.getSetTopName(mStbId));
        }
        mDividerView = mActivity.findViewById(R.id.divider_id);
        if (mLoadProgramSeriesOptions) {
            mDvrNameTextView.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        mSaveDvrData = (Button) mActivity.findViewById(R.id.save_button);
        mSaveDvrData.setOnClickListener(this);

        mSyncDvrData = (Button) mActivity.findViewById(R.id.sync_button);
        mSyncDvrData.setOnClickListener(this);

        mSetSeries = (Button) mActivity.findViewById(R.id.set_series_button);
        mSetSeries.setOnClickListener(this);

        mCancel = (Button) mActivity.findViewById(R.id.cancel_button);
        mCancel.setOnClickListener(this);

        // Program mode offers Save and Cancel; set-top-box mode offers Set Series and Cancel. Sync
        // is hidden in both modes.
        if (mLoadProgramSeriesOptions) {
            mSaveDvrData.setVisibility(View.VISIBLE);
            mSyncDvrData.setVisibility(View.GONE);
            mSetSeries.setVisibility(View.GONE);
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mSaveDvrData.setVisibility(View.GONE);
            mSyncDvrData.setVisibility(View.GONE);
            mSetSeries.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.VISIBLE);
        }

        mProgressBar = (ProgressBar) mActivity.findViewById(R.id.progressBar);

        setDVRManagerValues();

        mSegmentedButtonLayout = (RelativeLayout) mActivity.findViewById(R.id.segmented_button_layout);
        mButtonLayout = (LinearLayout) mActivity.findViewById(R.id.button_layout);

    }


    /**
     * Save stays disabled while every compared field matches the baseline. Both the working copy
     * and the baseline must be non-null when this runs.
     */
    private void enableDisableSaveButton() {
        if (isSeriesSettingsSaved()) {
            mSaveDvrData.setEnabled(false);
        } else {
            mSaveDvrData.setEnabled(true);
        }
    }

    private void initDVRSeriesOptionsData() {
        // Values restored from saved state are kept here, but a successful response in
        // onCommandSuccess replaces the working copy.
        if (mDvrSeriesSchdeuleOptionsData == null) {
            mDvrSeriesSchdeuleOptionsData = AppUtils.getStbSeriesScheduleDefaultOptions();
        }

        if (mDvrSeriesSchdeuleOptionsDefaultData == null) {
            mDvrSeriesSchdeuleOptionsDefaultData = AppUtils.getStbSeriesScheduleDefaultOptions();
        }
        // Needs FiosTVApplication.userProfile when the caller gave no box id.
        if (mStbId == null) {
            mStbId = FiosTVApplication.userProfile.getStbId();
        }
        mProgressBar.setVisibility(View.VISIBLE);
        fetchStbSeriesScheduleOptionsData(mStbId);
    }


    /**
     * Method is used for handling the click event
     */
    @Override
    public void onSegmentButtonClicked(int index, String selectedValue) {

        switch (index) {
            case 6:
                mDvrSeriesSchdeuleOptionsData.setiPriority(mPrioritySegmentControl.getCurrentSelectedString());
                break;
            case 7:
                mDvrSeriesSchdeuleOptionsData.setMatchTimeSlot(mMatchTimeSlotSegmentControl.getCurrentSelectedString());
                break;
            case 8:
                mDvrSeriesSchdeuleOptionsData.setRecordChannels(mRecordChannelsSegmentControl.getCurrentSelectedString());
                break;
            case 9:
                mDvrSeriesSchdeuleOptionsData.setAutoDelete(mAutoDeleteSegmentControl.getCurrentSelectedString());
                break;
            case 12:
                mDvrSeriesSchdeuleOptionsData.setEpisodesToRecord(mEpisodesToRecordSegmentControl.getCurrentSelectedString());
                break;
            case 13:
                mDvrSeriesSchdeuleOptionsData.setHdsd(mHdSdSegmentControl.getCurrentSelectedString());
                break;
            case 14:
                mDvrSeriesSchdeuleOptionsData.setEposidesToKeep(mEpisodesToKeepCountSegmentControl.getCurrentSelectedString());
                break;
            case 15:
                mDvrSeriesSchdeuleOptionsData.setDuplicateShows(mDuplicateShowsSegmentControl.getCurrentSelectedString());
                break;
            default:

                break;
        }
        enableDisableSaveButton();
    }

    /**
     * Applies the start or end recording option picked from the list and returns to the settings view.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (mLayoutClicked) {
                case R.id.start_recording_layout:
                    mDvrSeriesSchdeuleOptionsData.setEarlyMinutes(getSeriesOptionKey(R.array.optearlyminutes, R.array.optearlyminutesvalues, mStartRecordingList.get(position)));
                    mDVRFilterOptionAdapter.setSelectedFilterItem(mStartRecordingList.get(position));
                    mDVRFilterOptionAdapter.notifyDataSetChanged();
                    mStartRecordingValueTextView.setText(mStartRecordingList.get(position));
                    break;

                case R.id.end_recording_layout:
                    mDvrSeriesSchdeuleOptionsData.setLateMinutes(getSeriesOptionKey(R.array.optlateminutes, R.array.optlateminutesvalues, mEndRecordingList.get(position)));
                    mDVRFilterOptionAdapter.setSelectedFilterItem(mEndRecordingList.get(position));
                    mDVRFilterOptionAdapter.notifyDataSetChanged();
                    mEndRecordingValueTextView.setText(mEndRecordingList.get(position));
                    break;
            }
            // Returns to the settings page; mIsFirstViewVisble must follow, or a rotation would
            // reopen the picker.
            mViewSwitcher.showPrevious();
            mIsFirstViewVisble = true;
            enableDisableSaveButton();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.start_recording_layout:
                processStartRecordingClicked();
                break;

            case R.id.end_recording_layout:
                processEndRecordingClicked();
                break;

            case R.id.save_button:
                if (null != mDvrSeriesSchdeuleOptionsData) {
                    // Program mode sends the working copy to DVRManager. The fragment then waits
                    // for dvrManagerOnSuccess or dvrManagerOnError, which close the screen, so the
                    // progress bar stays visible until then.
                    if (mLoadProgramSeriesOptions) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mDVRManager.setSeriesScheduleOptionData(mDvrSeriesSchdeuleOptionsData);
                        mDVRManager.processDvrSeriesModify(mDvrSeriesSchdeuleOptionsData, mProgram, mIsFromSeriesTab);
                    } else {
                        // Set-top-box mode stores the options as Gson JSON under the box id plus
                        // "_stbseriesoptions". This key is separate from the plain box-id key that
                        // onCommandSuccess caches fetched data under.
                        Gson gson = new Gson();
                        String w = gson.toJson(mDvrSeriesSchdeuleOptionsData);
                        mFiosPref.setStbSeriesScheduleOptionsData(mStbId + "_stbseriesoptions", w);
                        if (null != getActivity()) {
                            getActivity().finish();
                        }
                    }

                }
                break;

            case R.id.sync_button:
                mProgressBar.setVisibility(View.VISIBLE);
                // Refetches the box options; onCommandSuccess then overwrites the working copy and
                // the cached JSON.
                fetchStbSeriesScheduleOptionsData(mStbId);
                break;

            case R.id.cancel_button:
                if (null != getActivity()) {
                    getActivity().finish();
                }
                break;

            case R.id.set_series_button:
                // The manager receives the working copy before scheduling, and reports back
                // through the DVRManagerListener callbacks.
                mDVRManager.setSeriesScheduleOptionData(mDvrSeriesSchdeuleOptionsData);
                mDVRManager.scheduleDvrSeriesSchedule(mDvrSeriesSchdeuleOptionsData, mProgram);
        }
    }

    /**
     * Opens the start-recording picker. A fresh adapter is built on each open and preselects the
     * label matching the stored early minutes, so the working copy must be non-null. showNext
     * moves to the picker page.
     */
    private void processStartRecordingClicked() {
        mLayoutClicked = R.id.start_recording_layout;
        mHeaderTextView.setText(getResources().getString(R.string.start_recording));
        mDVRFilterOptionAdapter = null;
        mDVRFilterOptionAdapter = new FilterOptionsAdapter<>(getActivity());
        mRecordingArray = getResources().getStringArray(R.array.optearlyminutes);
        mStartRecordingList = Arrays.asList(mRecordingArray);
        mDVRFilterOptionAdapter.setFilterOptionList(mStartRecordingList);
        mDVRFilterOptionAdapter.setSelectedFilterItem(getSeriesOptionData(R.array.optearlyminutes, R.array.optearlyminutesvalues, mDvrSeriesSchdeuleOptionsData.getEarlyMinutes()));
        mFilterOptionListView.setAdapter(mDVRFilterOptionAdapter);
        mViewSwitcher.showNext();
        mIsFirstViewVisble = false;
    }

    /**
     * Same as processStartRecordingClicked, but for the end-recording picker and the late minutes.
     */
    private void processEndRecordingClicked() {
        mLayoutClicked = R.id.end_recording_layout;
        mHeaderTextView.setText(getResources().getString(R.string.end_recording));
        mDVRFilterOptionAdapter = null;
        mDVRFilterOptionAdapter = new FilterOptionsAdapter<>(getActivity());
        mRecordingArray = getResources().getStringArray(R.array.optlateminutes);
        mEndRecordingList = Arrays.asList(mRecordingArray);
        mDVRFilterOptionAdapter.setFilterOptionList(mEndRecordingList);
        mDVRFilterOptionAdapter.setSelectedFilterItem(getSeriesOptionData(R.array.optlateminutes, R.array.optlateminutesvalues, mDvrSeriesSchdeuleOptionsData.getLateMinutes()));
        mFilterOptionListView.setAdapter(mDVRFilterOptionAdapter);
        mViewSwitcher.showNext();
        mIsFirstViewVisble = false;
    }


    private void fetchStbSeriesScheduleOptionsData(String stbId) {
        // The command reports back to onCommandSuccess or onCommandError of this fragment.
        new GetStbSeriesScheduleOptionsCmd(DVRSettingsFragment.this, stbId, mProgram).execute();
    }
    private void fetchProgramSeriesOptionData(String stbId) {
        new GetProgramSeriesScheduleOptionsCmd(DVRSettingsFragment.this, mDvrId, stbId, mProgram).execute();
    }

    /**
     * Processes a response that is successfully returned by a command.
     *
     * @param command A Command object.
     */
    @Override
    public void onCommandSuccess(Command command) {

        // Reveals the controls and buttons for either command, even if the response carries no
        // data.
        mSegmentedButtonLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.VISIBLE);

        if (command instanceof GetStbSeriesScheduleOptionsCmd) {
            mDvrSeriesSchdeuleOptionsData = ((GetStbSeriesScheduleOptionsCmd) command).getDvrSeriesScheduleOptionsData();
            // A null response keeps the controls unchanged and skips caching. The baseline is not
            // touched, so in this mode Save compares against the defaults.
            if (null != mDvrSeriesSchdeuleOptionsData) {
                Gson gson = new Gson();
                String value = gson.toJson(mDvrSeriesSchdeuleOptionsData);
                mFiosPref.setStbSeriesScheduleOptionsData(mStbId, value);
                setStbData();
            }
        } else if (command instanceof GetProgramSeriesScheduleOptionsCmd) {
            // Options restored from saved state keep the user's unsaved edits and their baseline.
            if (null != mDvrSeriesSchdeuleOptionsData && null != mDvrSeriesSchdeuleOptionsDefaultData) {
                setStbData();
                return;
            }
            mDvrSeriesSchdeuleOptionsData = ((GetProgramSeriesScheduleOptionsCmd) command).getSeriesDetailsData();
            // The baseline is built as a new object from the fetched values, so later edits to the
            // working copy do not change it and the Save check can detect them.
            mDvrSeriesSchdeuleOptionsDefaultData = new DvrSeriesDetailsOptionsData(mDvrSeriesSchdeuleOptionsData.getEarlyMinutes(),
                    mDvrSeriesSchdeuleOptionsData.getLateMinutes(),
                    mDvrSeriesSchdeuleOptionsData.getRecordChannels(),
                    mDvrSeriesSchdeuleOptionsData.getEposidesToKeep(),
                    mDvrSeriesSchdeuleOptionsData.getEpisodesToRecord(),
                    mDvrSeriesSchdeuleOptionsData.getMatchTimeSlot(),
                    mDvrSeriesSchdeuleOptionsData.getAutoDelete(),
                    mDvrSeriesSchdeuleOptionsData.getDuplicateShows(),
                    mDvrSeriesSchdeuleOptionsData.getiPriority(),
                    mDvrSeriesSchdeuleOptionsData.getHdsd(),
                    "0");
            setStbData();
        }
    }


    /**
     * Same behaviour as onBackPressed: if a picker is open it returns to the settings page and
     * consumes the event; otherwise it defers to the base class.
     */
    public boolean supportNavigation() {
        if (mViewSwitcher.getCurrentView().equals(mSecondView)) {
            mViewSwitcher.showPrevious();
            mIsFirstViewVisble = true;
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public boolean onBackPressed() {
        if (mViewSwitcher.getCurrentView().equals(mSecondView)) {
            mViewSwitcher.showPrevious();
            mIsFirstViewVisble = true;
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Handles a failed command: reports the error, shows it to the user and closes the screen.
     *
     * @param command   A Command object.
     * @param exception An exception object
     */
    @Override
    public void onCommandError(Command command, Exception exception) {
        mProgressBar.setVisibility(View.GONE);
        mSegmentedButtonLayout.setVisibility(View.VISIBLE);
        String errorMessage = AppUtils.getErrorObject("FM0133").getErrorMessage();
        TrackingHelper.trackDVRSeriesRecording(mProgram, "series recording", errorMessage);
        HydraAnalytics.getInstance().logDvrActionFailed(exception, CommonUtils.getLaunchFromValue());
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
        if (null != getActivity()) {
            getActivity().finish();
        }
    }

    /**
     * This and the following listener callbacks do no work in this fragment.
     */
    @Override
    public void cleanUpResources() {

    }

    @Override
    public void onSegmentButtonClick(View view, int index) {

    }

    @Override
    public void updateDvrSelection(String selection) {

    }

    @Override
    public void onCancelStopRecordDialog() {

    }

    @Override
    public void onDvrUsageUpdateError() {

    }

    @Override
    public void onDvrUsageUpdateSuccess() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showLoadingIndicator() {

    }


    /**
     * Closes the screen after a successful DVR request, except for result code 15.
     *
     * @param resultCode result code of the DVR request
     */
    @Override
    public void dvrManagerOnSuccess(int resultCode) {
        // Every successful result closes the screen except DvrConstants.MODIFY_SERIES_PRIORITY,
        // which leaves it open.
        if (null != getActivity()  && resultCode != DvrConstants.MODIFY_SERIES_PRIORITY) {
            getActivity().finish();
        }

    }

    /**
     * Closes the screen after a failed DVR request when editing a program's series options.
     *
     * @param msg Error Message
     */
    @Override
    public void dvrManagerOnError(Message msg) {
        // Only program mode closes on error; set-top-box mode keeps the screen open.
        if (mLoadProgramSeriesOptions && null != getActivity()) {
            getActivity().finish();
        }
    }

    /**
     * Returns true when all ten compared fields equal the baseline, ignoring case; StringUtils
     * treats two nulls as equal and null against text as different. For example, switching HD/SD
     * and then switching back makes it true again, so Save is disabled once more.
     */
    public boolean isSeriesSettingsSaved() {

        // Compares the selected series values with the default series values

        return StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getiPriority(), mDvrSeriesSchdeuleOptionsDefaultData.getiPriority())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getMatchTimeSlot(), mDvrSeriesSchdeuleOptionsDefaultData.getMatchTimeSlot())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getRecordChannels(), mDvrSeriesSchdeuleOptionsDefaultData.getRecordChannels())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getAutoDelete(), mDvrSeriesSchdeuleOptionsDefaultData.getAutoDelete())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getEpisodesToRecord(), mDvrSeriesSchdeuleOptionsDefaultData.getEpisodesToRecord())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getHdsd(), mDvrSeriesSchdeuleOptionsDefaultData.getHdsd())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getEposidesToKeep(), mDvrSeriesSchdeuleOptionsDefaultData.getEposidesToKeep())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getDuplicateShows(), mDvrSeriesSchdeuleOptionsDefaultData.getDuplicateShows())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getEarlyMinutes(), mDvrSeriesSchdeuleOptionsDefaultData.getEarlyMinutes())
                && StringUtils.equalsIgnoreCase(mDvrSeriesSchdeuleOptionsData.getLateMinutes(), mDvrSeriesSchdeuleOptionsDefaultData.getLateMinutes())
                ;
    }


    private boolean hasMediaRoom() {
        // Media room support is detected from a non-empty media room id in the app environment.
        return !TextUtils.isEmpty(FiosTVApplication.getAppInstance().getFiosEnvironment().getMediaroomId());
    }

    /**
     * Hides the priority, match time slot, record channels, HD/SD and duplicate shows rows with
     * their labels. The null checks look a control up only if initComponents has not already set
     * it. Hidden controls still hold the values set by setStbData() and still go out with the
     * working copy.
     */
    private void hideNonFunctionMediaRoomSettings() {

        mActivity = getActivity();

        if (null == mPrioritySegmentControl) {
            mPrioritySegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.priority_segment_control);
        }
        if (null == mPriorityTextView) {
            mPriorityTextView = (TextView) mActivity.findViewById(R.id.priority_textview);
        }
        mPrioritySegmentControl.setVisibility(View.GONE);
        mPriorityTextView.setVisibility(View.GONE);

        if (null == mMatchTimeSlotSegmentControl) {
            mMatchTimeSlotSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.match_time_slot_segment_control);
        }
        mMatchTimeSlotSegmentControl.setVisibility(View.GONE);
        TextView matchTimeSlotTextview = (TextView) mActivity.findViewById(R.id.match_time_slot_textview);
        matchTimeSlotTextview.setVisibility(View.GONE);

        if (null == mRecordChannelsSegmentControl) {
            mRecordChannelsSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.record_channels_segment_control);
        }
        mRecordChannelsSegmentControl.setVisibility(View.GONE);
        TextView recordChannelsTextview = (TextView) mActivity.findViewById(R.id.record_channels_textview);
        recordChannelsTextview.setVisibility(View.GONE);

        if (null == mHdSdSegmentControl) {
            mHdSdSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.hdsd_segment_control);
        }
        mHdSdSegmentControl.setVisibility(View.GONE);
        TextView hdsdTextview = (TextView) mActivity.findViewById(R.id.hdsd_textview);
        hdsdTextview.setVisibility(View.GONE);

        if (null == mDuplicateShowsSegmentControl) {
            mDuplicateShowsSegmentControl = (SegmentedButtonControl) mActivity.findViewById(R.id.duplicate_shows_segment_control);
        }
        mDuplicateShowsSegmentControl.setVisibility(View.GONE);

        TextView duplicateShowTextview = (TextView) mActivity.findViewById(R.id.duplicate_shows_textview);
        duplicateShowTextview.setVisibility(View.GONE);

    }
}
