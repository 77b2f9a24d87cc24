/*
 * Backs a list of scheduled DVR recordings in which each date key of the supplied map becomes a
 * separator row followed by that date's programs, all flattened into one list that every position
 * refers to. getView draws each row, hides rows that parental controls block until the PIN is
 * entered, and wires the option, cancel, checkbox and row clicks. The checkboxes collect positions
 * for multi-delete, which deleteSelectedRecordings sends to the DVR manager. Sorting rebuilds the
 * flat list from the last data set, and reloading or sorting clears the selection and any
 * unblocked row. setDvrScheduleListData must run before getCount, the rebuild and sorting are
 * used, and the manager and listeners must be set before the rows can be clicked.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DVRSettingsPreferencesActivity;
import com.jalrotor.appcollection.ui.filters.DVRFilterPopup;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRCallbackListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * This class provides the adapter for the scheduled DVR recordings list,
 * grouped by date sections.
 *
 */

public class DVRScheduleListAdapter extends BaseAdapter {
    private static final String CLASSTAG = DVRScheduleListAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * Date key to the programs on that date, kept as last passed to setDvrScheduleListData and
     * reused by updateDvrScheduledList to rebuild rows.
     */
    private ConcurrentSkipListMap<String, List<DVRProgram>> mScheduleData;
    /**
     * Snapshot of the map's keys in map order, so the separators come out in the skip list's
     * string order of keys.
     */
    private Vector<String> mKeys;
    private DVRManager mDVRManager;
    /**
     * Flat row list: String items are date separators and Program items are recordings; every
     * position in this class indexes into it.
     */
    private List<Object> mScheduleDataCombined;
    private Program mProgram;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_SELECTED = 1;
    private static final int VIEW_TYPE_SECTION_DEVIDER = 2;
    /**
     * The constants are also their own indexes here, so mViewTypes[X] == X and the array length
     * gives the view type count of 3.
     */
    private final int[] mViewTypes = new int[]{VIEW_TYPE_DEFAULT, VIEW_TYPE_SELECTED, VIEW_TYPE_SECTION_DEVIDER};
    private List<Program> mScheduledProgramList;
    ArrayList<Integer> programIdList;
    /**
     * Selected positions stored as decimal strings such as "4", so contains and remove match by
     * string equality and not by list index.
     */
    private List<Object> mDeletedPositions;
    private boolean isEditMode = false;
    private boolean noEditableData = false;
    /**
     * 0 keeps the date grouping with separators; 1 drops the separators and sorts by name.
     */
    private int mSelectedSortBy = 0;
    String dvrScheduleCancelBody = null;
    /**
     * Reused Calendar; getView overwrites its time for each row it draws.
     */
    private Calendar calender;
    private DvrAdapterListner dvrAdapterListner;
    private DVRCallbackListener mDVRCallbackListener;
    /**
     * Row whose option button or cancel icon was clicked last, read back through getPostion.
     */
    protected int mPosition;
    private boolean mIsVmsRegisteredBox = false;
    /**
     * Set to true just before the details or series options screen is launched.
     */
    private boolean mIsNewActivityStarted = false;
    private boolean mIsFilterPopupShown = false;
    private DVRFilterPopup mFilterPopup;
    /**
     * Position of the one row whose blocked content was unlocked with the PIN; -1 means none.
     */
    private int positionUnblocked = -1;


    public DVRScheduleListAdapter(Context context, FiosUserProfile mActiveProfile) {
        mContext = context;
        // Created here so the selection calls work before any data arrives.
        mDeletedPositions = new ArrayList<Object>();
        calender = CommonUtils.GetSTBTime(0);
    }



    /**
     * Adds Schedule dvr list data to its arraylist
     *
     * @param mData : ConcurrentSkipListMap
     */
    public void setDvrScheduleListData(ConcurrentSkipListMap<String, List<DVRProgram>> mData) {
        // A null map fails at keySet below.
        mScheduleData = mData;
        // Positions change with new data, so an old unlocked position could point at another row.
        resetPositionUnblocked();
        mKeys = new Vector<String>();
        mKeys.addAll(mScheduleData.keySet());
        mScheduleDataCombined = new ArrayList<>();
        // Example: keys A with two programs and B with one give five rows: A, program, program, B,
        // program.
        for (int i = 0; i < mKeys.size(); i++) {
            mScheduleDataCombined.add(mKeys.get(i));
            for (int j = 0; j < mScheduleData.get(mKeys.elementAt(i)).size(); j++) {
                mScheduleDataCombined.add(mScheduleData.get(mKeys.elementAt(i)).get(j));
            }
        }
    }

    public void setDVRManager(DVRManager m) {
        mDVRManager = m;
    }

    public void setIsVmsRegistered(boolean isVmsRegisteredBox) {
        mIsVmsRegisteredBox = isVmsRegisteredBox;
    }

    /**
     * Insertes all dvr list for deletions
     */
    public void setAllForDeletions() {
        // Marks every row index, separators included; deleteSelectedRecordings filters the
        // separators out later.
        clearAllForDeletions();
        int itemsCount = mScheduleDataCombined.size();
        for (int i = 0; i < itemsCount; i++) {
            mDeletedPositions.add(String.valueOf(i));
        }
    }

    /**
     * Clears all dvr list from deletions
     */
    public void clearAllForDeletions() {
        if (mDeletedPositions != null) {
            mDeletedPositions.clear();
        }
    }


    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    @Override
    public int getCount() {
        // Throws until setDvrScheduleListData has built the list.
        return mScheduleDataCombined.size();
    }

    @Override
    public Object getItem(int position) {
        return mScheduleDataCombined.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's place in the flat list, so it changes when the list is rebuilt or
        // sorted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only String (separator) and other (program) rows are told apart, so a program row
        // returns 0 and never 1.
        Object item = getItem(position);
        if (item instanceof String) {
            return mViewTypes[VIEW_TYPE_SECTION_DEVIDER];
        } else {
            return mViewTypes[VIEW_TYPE_DEFAULT];
        }
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypes.length;
    }


    /**
     * Turns a "MM/dd/yy" date key into "Today" when it falls on the set-top box's current date, or
     * else into the weekday and four-digit-year form; a key that cannot be parsed yields "Date not
     * found".
     */
    private String getFormattedDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
        // %tD formats as MM/dd/yy, the same pattern sdf parses back on the next lines.
        String formattedDate = String.format("%tD", CommonUtils.GetSTBTime(0));
        SimpleDateFormat spf = new SimpleDateFormat("EEEE MM/dd/yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy");
        SimpleDateFormat spf1 = new SimpleDateFormat("EEEE MM/dd/yyyy");
        try {
            Date newDate = sdf1.parse(date);
            Date today = sdf.parse(formattedDate);
            formattedDate = spf.format(today);
            // Compares the two dates as full weekday-and-date strings, so the time of day does not
            // matter.
            if (spf1.format(newDate).equalsIgnoreCase(formattedDate)) {
                date = "Today";
            } else {
                date = spf1.format(sdf1.parse(date));
            }
        } catch (ParseException e) {
            MsvLog.e("DVRScheduledListAdapter",
                    e);
            date = "Date not found";
        }
        return date;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Object item = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_SECTION_DEVIDER) {
            (convertView) = ((RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dvr_scheduled_list_separator, null));
            TextView date = (TextView) (convertView).findViewById(R.id.title);
            date.setText(getFormattedDate(item.toString()));
            date.setFocusableInTouchMode(false);
        } else {
            Program program = (Program) item;
            // A row counts as blocked when it has a rating other than -1, is not the row unlocked
            // by the PIN, and the parental control helper blocks that rating for the show type; a
            // rating of -1 is never blocked.
            boolean isContentBlocked =

                     (program == null || ((DVRProgram) program).getDvrProgramRating() != -1) && position != getPositionUnblocked() &&
                     ParentalControlHelper.isLinearContentBlockedGeneric(
                             DVRUtils.getRatingValueInStringFormat("" + ((DVRProgram) program).getDvrProgramRating()),
                             DVRUtils.isScheduledDVRTVShowProgram((DVRProgram) program));

            // Recycled program views keep their ViewHolder in the tag, so the findViewById lookups
            // run only once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dvr_scheduled_list_item, null);
                holder = new ViewHolder();
                holder.progName = (TextView) convertView.findViewById(R.id.dvr_prog_name);
                holder.progDescription = (TextView) convertView.findViewById(R.id.dvr_prog_description);
                holder.scheduledTime = (TextView) convertView.findViewById(R.id.dvr_start_time);
                holder.scheduledTimeLbl = (TextView) convertView.findViewById(R.id.dvr_time);
                holder.channelNumber = (TextView) convertView.findViewById(R.id.dvr_channel_info);
                holder.progChecked = (CheckBox) convertView.findViewById(R.id.dvr_child_toggle);
                holder.mEditLayout = (RelativeLayout) convertView.findViewById(R.id.edit_layout);
                holder.mOptionBtn = (TextView) convertView.findViewById(R.id.btn_option);
                holder.mCancelIcon = (TextView) convertView.findViewById(R.id.dvr_cancel_icon);
                holder.mTxtChbx = (TextView) convertView.findViewById(R.id.txt_chbx);
                holder.mNewIcon = (ImageView) convertView.findViewById(R.id.iv_new);
                holder.mRatingIcon = (ImageView) convertView.findViewById(R.id.iv_rating);
                holder.mCCIcon = (ImageView) convertView.findViewById(R.id.iv_closedCaption);
                holder.mStereoIcon = (ImageView) convertView.findViewById(R.id.iv_stereo);
                holder.mScheduledForTextLable = (TextView) convertView.findViewById(R.id.dvr_schedule_for_lable);
                holder.mScheduledDate = (TextView) convertView.findViewById(R.id.dvr_schedule_time);
                holder.parentalControlImage = (ImageView) convertView.findViewById(R.id.unlock_option);
                holder.channelNameLabel = (TextView) convertView.findViewById(R.id.dvr_channel_lbl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.progChecked.setId(position);
            convertView.setId(position);
            // The final copy lets the checkbox listener below reach this row's views.
            final ViewHolder holder1 = holder;


            holder.mOptionBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View buttonView) {
                    // The option menu is ignored in edit mode; series schedules get option type 2
                    // and single recordings 1.
                    if (isEditMode == false) {
                        mPosition = position;
                        // The DVR manager listener is reset before every action started from a
                        // row, as it is in the cancel handler below.
                        mDVRCallbackListener.resetDVRManagerListener();
                        Object item = getItem(position);
                        int optionType = 0;
                        if (getItemViewType(position) != VIEW_TYPE_SECTION_DEVIDER) {
                            Program program = (Program) item;

                            if (FiosTVApplication.getDvrCache().isSeriesSchedule(program)) {
                                optionType = 2;
                            } else {
                                optionType = 1;
                            }

                            dvrAdapterListner.showPopUp(buttonView, optionType);
                        }

                    }
                }
            });


            holder.mCancelIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPosition = position;
                    mDVRCallbackListener.resetDVRManagerListener();
                    Program program = (Program) getItem(position);

                    cancelRecording(program);

                }
            });

            if (convertView != null) {
                final boolean isBlocked = isContentBlocked;
                // The first click on an open filter popup only closes it; a blocked row asks for
                // the PIN, and any other row opens program details unless the list is in edit
                // mode.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mFilterPopup != null && mFilterPopup.isFilterPopupShown()) {
                            dismissFilterPopup();
                            mFilterPopup.setFilterPopupShown(false);
                            setIsFilterPopUpShown(false);
                        } else if (isBlocked) {
                            // Show Parental control dialog
                            if (positionUnblocked != position) {
                                resetPositionUnblocked();
                                notifyDataSetChanged();
                            }

                            final ParentalControlPinDialog pinControlDialog = new ParentalControlPinDialog(mContext,
                                    new ParentalControlPinResponseListener() {
                                        @Override
                                        public void onPinValidationPass() {
                                            final int position1 = position;
                                            setPositionUnblocked(position1);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onPinValidationFail() {
                                        }
                                    }, false);

                            pinControlDialog.showDialog(2);
                        } else
                        {
                            Program program = (Program) getItem(position);

                            if (isEditMode == false) {

                                // Set before launching so that code reading isNewActivityStarted
                                // can see that the details screen was opened from here.
                                setNewActivityStarted(true);

                                String endpoint = FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getschedulelistwdetails);

                                DVRUtils.launchProgramDetailActivity(
                                        program,
                                        mContext,
                                        endpoint, false,
                                        false
                                );

                            }
                        }
                    }
                });
            }

            holder.progChecked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // The checkbox has already toggled when onClick runs, so isChecked is the new
                    // state, and the position is added or removed to match it.
                    if (holder1.progChecked.isChecked()) {
                        holder1.mTxtChbx.setText(mContext.getResources().getString(R.string.dvr_schedule_deselect_str));
                        mDeletedPositions.add(String.valueOf(position));
                        holder1.mEditLayout.setSelected(true);
                    } else {
                        holder1.mTxtChbx.setText(mContext.getResources().getString(R.string.dvr_schedule_select_str));

                        if (mDeletedPositions.contains(String.valueOf(position))) {
                            mDeletedPositions.remove(String.valueOf(position));
                        }
                        holder1.mEditLayout.setSelected(false);
                    }

                    // At most five recordings may be selected at once
                    if (mDeletedPositions.size() > 5) {

                        if (mDeletedPositions.contains(String.valueOf(position))) {
                            mDeletedPositions.remove(String.valueOf(position));
                            holder1.progChecked.setChecked(mDeletedPositions.contains(String.valueOf(position)));
                            holder1.mTxtChbx.setText(mContext.getResources().getString(R.string.dvr_schedule_select_str));
                            holder1.mEditLayout.setSelected(false);
                        }
                        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, "", mContext.getString(R.string.max_dvr_checked_message), 0,
                                mContext.getString(R.string.btn_str_OK), null, null, false, true, ((Activity) mContext));

                    }
                    MsvLog.i("FiosTV", "---- Check Box Clicked -- mDeletedPositions Size:" + mDeletedPositions.size());
                }
            });
            // A blocked row shows only the blocked-content title and the lock image; every other
            // view is hidden.
            if (isContentBlocked) {
                holder.progName.setVisibility(View.VISIBLE);
                holder.progName.setText(mContext.getResources().getString(R.string.blocked_content));
                holder.progName.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                holder.progDescription.setVisibility(View.GONE);
                holder.scheduledTime.setVisibility(View.GONE);
                holder.scheduledTimeLbl.setVisibility(View.GONE);
                holder.channelNumber.setVisibility(View.GONE);
                holder.channelNameLabel.setVisibility(View.GONE);
                holder.progChecked.setVisibility(View.GONE);
                holder.mEditLayout.setVisibility(View.GONE);
                holder.mOptionBtn.setVisibility(View.GONE);
                holder.mTxtChbx.setVisibility(View.GONE);
                holder.mCancelIcon.setVisibility(View.GONE);
                holder.mRatingIcon.setVisibility(View.GONE);
                holder.mNewIcon.setVisibility(View.GONE);
                holder.mScheduledForTextLable.setVisibility(View.GONE);
                holder.mScheduledDate.setVisibility(View.GONE);
                holder.parentalControlImage.setVisibility(View.VISIBLE);
                holder.mCCIcon.setVisibility(View.GONE);
                holder.mStereoIcon.setVisibility(View.GONE);
            } else {

                // Every view is made visible again here because a recycled view may have last
                // shown a blocked row.
                holder.parentalControlImage.setVisibility(View.GONE);
                holder.progName.setVisibility(View.VISIBLE);
                holder.progDescription.setVisibility(View.VISIBLE);
                holder.scheduledTime.setVisibility(View.VISIBLE);
                holder.scheduledTimeLbl.setVisibility(View.VISIBLE);
                holder.channelNumber.setVisibility(View.VISIBLE);
                holder.progChecked.setVisibility(View.VISIBLE);
                holder.mEditLayout.setVisibility(View.VISIBLE);
                holder.mOptionBtn.setVisibility(View.VISIBLE);
                holder.mTxtChbx.setVisibility(View.VISIBLE);
                holder.mCancelIcon.setVisibility(View.VISIBLE);
                holder.mScheduledForTextLable.setVisibility(View.VISIBLE);
                holder.mScheduledDate.setVisibility(View.VISIBLE);
                int channelNumber = program.getChannelNumber();
                MsvLog.v(CLASSTAG, "channelmhNumber " + channelNumber);
                holder.mOptionBtn.setVisibility(View.VISIBLE);

                LiveTVUtils.getChannelLogoThumbnailUrl(mContext, program.getActualServiceId(), Blackboard.getInstance().getChannelLogoUrlSuffix());

                if (program.isInConflict()) {
                    holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_conflict, 0, 0, 0);
                } else {
                    holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The edit layout is hidden by default and shown again below only in edit mode.
                holder.mEditLayout.setVisibility(View.GONE);
                String description = program.getDescription();
                holder.progDescription.setText(description);
                String progName = program.getName();
                holder.progName.setText(progName);
                // The episode title is appended only when it is not empty and not purely numeric,
                // for example "Show, Pilot".
                if (!TextUtils.isEmpty(program.getEpisodeTitle()) && !CommonUtils.isNumeric(program.getEpisodeTitle()))
                    holder.progName.setText(holder.progName.getText() + ", " + program.getEpisodeTitle());

                // The formatted start date and start time are shown; the end time is formatted but
                // its result is not kept.
                calender = CommonUtils.GetSTBTime(0);
                calender.setTimeInMillis(program.getStartTime());
                holder.mScheduledDate.setText(DVRUtils.getFormattedDateForDvrProgram(calender));
                String strStartDate = getTime(calender);
                calender.setTimeInMillis(program.getEndTime());
                getTime(calender);
                holder.scheduledTime.setText(strStartDate);
                holder.scheduledTimeLbl.setVisibility(View.VISIBLE);


                // A channel number of 0 hides both the channel label and its text.
                if (program.getChannelNumber() == 0) {
                    holder.channelNameLabel.setVisibility(View.GONE);
                    holder.channelNumber.setVisibility(View.GONE);
                } else {
                    holder.channelNameLabel.setVisibility(View.VISIBLE);
                    holder.channelNumber.setVisibility(View.VISIBLE);
                    holder.channelNumber.setText(program.getChannelNumber() + " " + program.getChannelName());
                }
                program.getChannelName();


                String rating = String.valueOf(((DVRProgram) program).getDvrProgramRating());
                // -1 from the rating lookup means there is no image for that rating, so the icon
                // is hidden.
                int resourceId = DVRUtils.getRatingImageId(rating);
                if (resourceId != -1) {
                    holder.mRatingIcon.setVisibility(View.VISIBLE);
                    holder.mRatingIcon.setImageResource(resourceId);
                } else {
                    holder.mRatingIcon.setVisibility(View.GONE);
                }
                int qualifier = program.getQualifiers();
                // Qualifier bits: 0x40 new, 0x02 closed caption, 0x01 stereo
                if ((qualifier & 0x40) == 0x40) {
                    holder.mNewIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mNewIcon.setVisibility(View.GONE);
                }


                if ((qualifier & 2) == 2) {
                    holder.mCCIcon.setVisibility(View.VISIBLE);
                    holder.mCCIcon.setImageResource(R.drawable.cc);
                } else {
                    holder.mCCIcon.setVisibility(View.GONE);
                }

                if ((qualifier & 1) == 1) {
                    holder.mStereoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mStereoIcon.setVisibility(View.GONE);
                }


                // Program rows always report the default type here, so this branch is the one
                // taken; the checkbox text follows the view's current check state and is then set
                // again from the selection below.
                if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
                    if (holder.progChecked.isChecked()) {
                        holder.mTxtChbx.setText(mContext.getResources().getString(R.string.dvr_schedule_deselect_str));
                    } else {
                        holder.mTxtChbx.setText(mContext.getString(R.string.dvr_schedule_select_str));
                    }

                    if (TextUtils.isEmpty(description)) {
                        holder.progDescription.setVisibility(View.GONE);
                    } else if (!(AppUtils.isTabletDevice(mContext)) || (AppUtils.isSevenInchTablet(mContext))) {
                        holder.progDescription.setVisibility(View.VISIBLE);
                        holder.progDescription.setSingleLine(false);
                        holder.progDescription.setMaxLines(2);
                    } else {
                        holder.progDescription.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (TextUtils.isEmpty(description)) {
                        holder.progDescription.setVisibility(View.GONE);
                    } else {
                        holder.progDescription.setVisibility(View.VISIBLE);
                        holder.progDescription.setMaxLines(6);
                    }
                }


                if (isEditMode) {
                    holder.mEditLayout.setVisibility(View.VISIBLE);
                }

                // Recycled views keep their old check state, so the check state is restored from
                // the stored selection.
                holder.progChecked.setChecked(mDeletedPositions.contains(String.valueOf(position)));

                if (holder.progChecked.isChecked()) {
                    holder.mEditLayout.setSelected(true);
                    holder.mTxtChbx.setText(mContext.getString(R.string.dvr_schedule_deselect_str));
                } else {
                    holder.mEditLayout.setSelected(false);
                    holder.mTxtChbx.setText(mContext.getString(R.string.dvr_schedule_select_str));
                }


            }


        }
        return convertView;

    }


    /**
     * Caches a program row's child views, so a recycled row can be bound again without new
     * lookups.
     */
    static class ViewHolder {
        TextView progName;
        TextView progDescription;
        TextView scheduledTime;
        TextView scheduledTimeLbl;
        android.widget.TextView channelNumber;
        CheckBox progChecked;
        RelativeLayout mEditLayout;
        TextView mOptionBtn;
        TextView mCancelIcon;
        TextView mTxtChbx;
        ImageView mNewIcon;
        ImageView mProtectedIcon;
        ImageView mRatingIcon;
        ImageView mCCIcon;
        ImageView mStereoIcon;
        ImageView parentalControlImage;
        TextView mScheduledForTextLable;
        TextView mScheduledDate;
        TextView channelNameLabel;

    }


    /**
     * Deletes all selected recordings from schedule list
     */
    public void deleteSelectedRecordings() {
        MsvLog.i("FiosTV", "---- In Delete Multiple recordings");
        noEditableData = false;
        // noEditableData ends true only when every selected position is a separator; the first
        // program found stops the loop with false.
        for (int l = 0; l < mDeletedPositions.size(); l++) {
            if (mScheduleDataCombined.get(Integer.parseInt((String) mDeletedPositions.get(l))) instanceof String) {
                noEditableData = true;
            } else {
                noEditableData = false;
                break;
            }
        }

        // Deletion runs only when at least one selected row is a program; otherwise, and also when
        // nothing is selected, the selection is cleared.
        if (!noEditableData && mDeletedPositions.size() != 0) {
            if (mDeletedPositions != null && mDeletedPositions.size() > 0) {
                mScheduledProgramList = new ArrayList<Program>();
                for (int l = 0; l < mDeletedPositions.size(); l++) {
                    Object row = mScheduleDataCombined.get(Integer.parseInt((String) mDeletedPositions.get(l)));
                    // Separator rows picked by setAllForDeletions are skipped, so only programs
                    // reach the manager.
                    if (row instanceof Program) {
                        mScheduledProgramList.add((Program) row);
                    }
                }
                if (mScheduledProgramList != null && mScheduledProgramList.size() > 0) {
                    // The selection is not cleared on this path.
                    mDVRManager.processMultipleRecordDeletion(mScheduledProgramList);
                }
            }
        } else {
            clearAllForDeletions();
        }


    }

    /**
     * Rebuilds the flat list from the stored map and keys without redrawing; positions change, so
     * the selection and the unlocked row are reset first.
     */
    public void updateDvrScheduledList(int type) {
        mSelectedSortBy = type;
        MsvLog.v(CLASSTAG, "updateDvrRecordedList....type" + type);
        mScheduleDataCombined.clear();
        resetPositionUnblocked();
        clearAllForDeletions();
        for (int i = 0; i < mKeys.size(); i++) {
            // Separators are added only for the date view, so with sort type 1 the list holds
            // nothing but programs.
            if (mSelectedSortBy == 0) {
                mScheduleDataCombined.add(mKeys.get(i));
            }
            for (int j = 0; j < mScheduleData.get(mKeys.elementAt(i)).size(); j++) {
                mScheduleDataCombined.add(mScheduleData.get(mKeys.elementAt(i)).get(j));
            }
        }
        if (mSelectedSortBy == 1) {
            onSortByName();
        }


    }


    /**
     * Rebuilds and sorts through updateDvrScheduledList, then notifies the list view so the new
     * order is drawn.
     */
    public void applySortOnDvrScheduledList(int sortBy) {
        mSelectedSortBy = sortBy;
        updateDvrScheduledList(mSelectedSortBy);
        if (mSelectedSortBy == 1) {
            onSortByName();
        }
        notifyDataSetChanged();
    }


    private void onSortByName() {

        // Every row is cast to DVRProgram, so this is only valid when no separator strings are in
        // the list, as after a rebuild with sort type 1.
        Collections.sort(mScheduleDataCombined, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                String name1 = (((DVRProgram) o1).getName()).trim();
                String name2 = (((DVRProgram) o2).getName()).trim();
                // Names are trimmed and compared without regard to case, so " alpha" sorts before
                // "Beta".
                return name1.compareToIgnoreCase(name2);
            }
        });
    }

    /**
     * Get program reference from adapter
     *
     * @param position :current index
     */
    public Program getProgram(int position) {
        // A separator position fails this cast because its item is a String.
        return (Program) getItem(position);
    }


    public void setDVRAdapterListner(DvrAdapterListner dvrAdapterListner) {
        this.dvrAdapterListner = dvrAdapterListner;

    }

    public void setDVRCallbackListener(DVRCallbackListener dvrCallbackListener) {
        this.mDVRCallbackListener = dvrCallbackListener;
    }

    /**
     * Gets current postion of dvr item
     *
     * @return :selected index
     */
    public int getPostion() {
        return mPosition;
    }

    /**
     * Starts series options screen activity
     *
     * @param position   :selected index of dvr item
     * @param optionType :0 uses the series id, 1 and 2 use the parent id
     */
    public void showSeriesOptionsScreen(int position, int optionType) {
        // Both ids start at 0 and the parent id is used whenever the series id stays 0, either
        // because option type 1 or 2 was asked for or because the series ID could not be parsed.
        int seriesId = 0;
        int parentId = 0;
        Program program = (Program) getItem(position);

        setNewActivityStarted(true);
        Intent intent = new Intent(mContext, DVRSettingsPreferencesActivity.class);
        // Tells the settings screen to load the series options details.
        intent.putExtra("dvr_settings_load_series_options_details", true);

        try {
            switch (optionType) {

                case 0:
                    seriesId = Integer.parseInt(program.getSeriesID());
                    break;

                case 1:
                case 2:
                    parentId = program.getParentID();
                    break;
            }

        } catch (Exception e1) {
            // the id stays 0 when it cannot be read
        }

        // Example: option type 0 with series ID "123" sends 123; a series ID that is not numeric
        // leaves both ids at 0 and sends 0.
        intent.putExtra("dvr_settings_dvr_id", seriesId != 0 ? seriesId : parentId);
        intent.putExtra("dvr_settings_program", program);
        mContext.startActivity(intent);

    }

    /**
     * Processes the DVR record for the program at the given position
     *
     * @param position :current index
     */
    public void deleteEpisode(int position) {
        Object item = getItem(position);
        // Separator positions are ignored; unlike cancelRecording, no DVR type or task type is set
        // before the call.
        if (getItemViewType(position) != VIEW_TYPE_SECTION_DEVIDER) {
            mProgram = (Program) item;
            if (mProgram != null) {
                mDVRManager.processDVRRecord(mProgram);
            }
        }
    }

    private String getTime(Calendar calender2) {
        // Formats as hour without padding, two-digit minutes and am/pm, for example 9:05 pm for
        // 21:05.
        return String.format("%tl:%tM %tp",calender2, calender2, calender2);
    }

    public void setNewActivityStarted(boolean isNewActivityStarted) {

        this.mIsNewActivityStarted = isNewActivityStarted;

    }


    public boolean isNewActivityStarted() {

        return mIsNewActivityStarted;
    }


    public void setIsFilterPopUpShown(boolean isFilterPopUpShown) {
        mIsFilterPopupShown = isFilterPopUpShown;
    }

    /**
     * Returns the stored flag; the parameter is not read.
     */
    public boolean getFilterPopUpShown(boolean isFilterPopUpShown) {

        return mIsFilterPopupShown;
    }

    /**
     * Dismiss filter popup
     */
    private void dismissFilterPopup() {
        // Does nothing when no popup is set or it is not showing.
        if (mFilterPopup != null && mFilterPopup.isFilterPopupShown()) {
            mFilterPopup.dismissPopupWindow();
        }
    }

    /**
     * Set filter popup
     */
    public void setFilterPopup(DVRFilterPopup mFilterPopup) {
        this.mFilterPopup = mFilterPopup;
    }

    /**
     * Sets position unblocked
     */
    public void setPositionUnblocked(int positionForUnblock) {
        this.positionUnblocked = positionForUnblock;
    }


    /**
     * Gets position unblocked
     */
    public int getPositionUnblocked() {
        return this.positionUnblocked;
    }


    /**
     * Resets position unblocked
     */
    public void resetPositionUnblocked() {
        setPositionUnblocked(-1);
    }

    public void cancelRecording(Program program) {

        // The DVR type is set even when program is null; only a non-null program gets the cancel
        // task and is sent to the manager.
        mDVRManager.setDVRType(1);
        if (program != null) {
            mDVRManager.setDVRTaskType(DvrConstants.DVR_CANCEL_SCHEDULE_TASK);
            mDVRManager.processDVRRecord(program);
        }
    }

}
