/*
 * Backs a RecyclerView of scheduled DVR recordings on the dashboard. setDvrScheduleListData
 * flattens a key-sorted map of program lists into one capped list, and every other method indexes
 * that list by adapter position. Each bound row shows the program name and a second line holding
 * the episode name, a folder count or a date, plus conflict and new icons. Parental blocking hides
 * a row until a PIN dialog unlocks it, and positionUnblocked lets only one row be unlocked at a
 * time. In edit mode each row shows a checkbox whose state lives in mDeletedPositions, capped at
 * five entries, and setMaxCount must run before setDvrScheduleListData.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DVRSettingsPreferencesActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.OnDBItemClickListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Implements View.OnClickListener with an empty onClick; row clicks are handled by the per-row
 * listeners set in onBindViewHolder.
 */
public class DashboardDVRScheduledListAdapter extends RecyclerView.Adapter<DashboardDVRScheduledListAdapter.ViewHolder> implements View.OnClickListener {
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_SELECTED = 1;
    private static final int VIEW_TYPE_SECTION_DEVIDER = 2;
    private static final String CLASSTAG = DVRScheduleListAdapter.class.getSimpleName();
    private final Context mContext;
    ArrayList<Integer> programIdList;
    private DVRManager mDVRManager;
    private Typeface mEffraBoldTypeFace;
    private Vector<String> mKeys;
    private Program mProgram;
    private OnDBItemClickListener dbItemClickListener;
    /**
     * Flattened rows built by setDvrScheduleListData; it holds only DVRProgram entries and is
     * indexed directly by adapter position.
     */
    private List<Object> mScheduleDataCombined;
    /**
     * ConcurrentSkipListMap iterates its String keys in sorted order, and that order sets the
     * order of the flattened rows.
     */
    private ConcurrentSkipListMap<String, List<DVRProgram>> mScheduleData;
    private List<Program> mScheduledProgramList;
    /**
     * Adapter position whose blocked content was unlocked with a PIN; -1 means no row is unlocked,
     * and a single int means only one row can be unlocked at a time.
     */
    private int positionUnblocked = -1;
    /**
     * Cap on flattened rows; with the default of 0, setDvrScheduleListData adds nothing, so this
     * must be set first.
     */
    private int maxCount = 0;
    private final int[] mViewTypes = {VIEW_TYPE_DEFAULT, VIEW_TYPE_SELECTED, VIEW_TYPE_SECTION_DEVIDER};
    /**
     * Position of the expanded row, or -1 for none; entering edit mode resets it.
     */
    private int mExpandedPosition = -1;
    /**
     * Rows checked for deletion, stored as decimal strings such as "3", so contains and remove
     * match by String equality rather than treating the value as a list index.
     */
    private List<Object> mDeletedPositions;
    private boolean isEditMode = false;
    private boolean noEditableData = false;
    private Calendar calender;
    private int mSelectedSortBy = 0;
    private DvrAdapterListner dvrAdapterListner;
    String dvrScheduleCancelBody = null;

    protected int mPosition;

    /**
     * The profile argument is not kept; the constructor stores the context, creates the empty
     * selection list and takes a Calendar from CommonUtils.GetSTBTime(0L).
     */
    public DashboardDVRScheduledListAdapter(Context pContext, FiosUserProfile profile) {
        this.mContext = pContext;
        mDeletedPositions = new ArrayList<Object>();
        calender = CommonUtils.GetSTBTime(0L);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Rebuilds the flat list on every call, walking the keys in sorted order and each key's list
     * in order, and adds nothing more once maxCount rows exist. Example: with maxCount 3, key "a"
     * holding two programs and key "b" holding two gives a0, a1, b0. It does not notify, so the
     * caller must refresh the view.
     */
    public void setDvrScheduleListData(ConcurrentSkipListMap<String, List<DVRProgram>> scheduleData) {
        this.mScheduleData = scheduleData;
        mKeys = new Vector<String>();
        mKeys.addAll(mScheduleData.keySet());
        this.mScheduleDataCombined = new ArrayList<Object>();
        for (int countKey = 0; countKey < mKeys.size(); countKey++) {
            int sblistCount = mScheduleData.get(mKeys.elementAt(countKey)).size();
            // The cap sits in the inner loop condition, so later keys are still visited but add no
            // rows once it is reached.
            for (int count = 0; count < sblistCount && mScheduleDataCombined.size() < maxCount; ++count) {
                mScheduleDataCombined.add(mScheduleData.get(mKeys.elementAt(countKey)).get(count));
            }
        }
    }

    public void setDVRManager(DVRManager dvrManager) {
        this.mDVRManager = dvrManager;
    }

    public void setDbItemClickListener(OnDBItemClickListener dbItemClickListener) {
        this.dbItemClickListener = dbItemClickListener;
    }

    /**
     * Clears the deletion selection without notifying; bound checkboxes keep their state until
     * their rows are rebound.
     */
    public void clearAllForDeletions() {
        if (mDeletedPositions != null)
            mDeletedPositions.clear();
    }

    /**
     * Only entering edit mode clears mExpandedPosition; neither case rebinds rows, so the caller
     * must notify before the edit layout appears.
     */
    public void setEditMode(boolean pEditmode) {
        isEditMode = pEditmode;
        if (isEditMode)
            mExpandedPosition = -1;
    }

    @NonNull
    @Override
    public DashboardDVRScheduledListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dvr_scheduled_listview_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Entries are cast to Program here and to DVRProgram below, so the list must hold
        // DVRProgram objects, as setDvrScheduleListData supplies.
        final Program pRecording = (Program) mScheduleDataCombined.get(position);
        boolean isContentBlocked = false;
        // The parental check is skipped when the rating is -1 or when this row is the one unlocked
        // by PIN. Otherwise the numeric rating is converted to its string form and checked
        // together with whether the program is a TV show.
        if ((pRecording != null && ((DVRProgram)pRecording).getDvrProgramRating() == -1) || (position == getPositionUnblocked())) {} else {
            isContentBlocked = ParentalControlHelper.isLinearContentBlockedGeneric(
                    DVRUtils.getRatingValueInStringFormat(
                            ((DVRProgram) pRecording).getDvrProgramRating() + ""),
                    (DVRUtils.isScheduledDVRTVShowProgram((DVRProgram) pRecording)));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For Expansion of the list Item
                if (mExpandedPosition != position && !isEditMode) {
                    mExpandedPosition = position;
                } else {
                    mExpandedPosition = -1;
                }
                if (dbItemClickListener != null) {
                    DVRUtils.launchProgramDetailActivity(pRecording, mContext,
                            FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getschedulelistwdetails), false, false);
                    resetPositionUnblocked();
                }
            }
        });

        if (holder.itemView != null) {
            // Copied into a final local so the click listener reads the blocked state decided at
            // this bind.
            boolean finalIsContentBlocked = isContentBlocked;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blocked row asks for the PIN instead of opening details, and any other row
                    // that was unlocked is locked again first.
                    if (finalIsContentBlocked) {
                        if (positionUnblocked != position) {
                            resetPositionUnblocked();
                            notifyDataSetChanged();
                        }
                        ParentalControlPinDialog pinDialog = new ParentalControlPinDialog(mContext,
                                new ParentalControlPinResponseListener() {
                                    @Override
                                    public void onPinValidationPass() {
                                        // A passed PIN records this row and rebinds every row, so
                                        // onBindViewHolder skips the parental check here and shows
                                        // the real title.
                                        setPositionUnblocked(position);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onPinValidationFail() {
                                    }
                                }, false);

                        pinDialog.showDialog(2);
                    } else {
                        // An unblocked row shows its second line and opens the program detail
                        // screen only when a dbItemClickListener has been set; that listener
                        // itself is not called here.
                        holder.scheduleFolderTxt.setVisibility(View.VISIBLE);
                        if (dbItemClickListener != null) {
                            DVRUtils.launchProgramDetailActivity(pRecording, mContext,FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getschedulelistwdetails), false, false);
                            // This is to make sure that the blocked content gets locked again
                            // once it is clicked
                            resetPositionUnblocked();
                        }
                    }
                }
            });
        }

        // The channel number is read only for the verbose log.
        int channelNumber = pRecording.getChannelNumber();
        MsvLog.v(CLASSTAG, "channelNumber " + channelNumber);
        String dvrLogoUrl0 = FiosTVApplication.getInstance().getFiosEnvironment().getDVRChannelLogoUrl();
        String dvrLogoUrl1 = pRecording.getActualServiceId();
        // The logo address is the environment's DVR logo base, then a slash, then the program's
        // actual service id, then ".png".
        String imageURL = dvrLogoUrl0+"/"+dvrLogoUrl1+".png";
        // The conflict icon is set for conflict rows and cleared otherwise, since holders are
        // recycled.
        if(pRecording.isInConflict()){
            holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dvr_conflict, 0, 0, 0);
        } else {
            holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Hidden first because a recycled holder may come from an edit-mode bind; it is shown
        // again below only when isEditMode is set.
        holder.mEditLayout.setVisibility(View.GONE);

        String name = pRecording.getName();
        holder.progName.setText(name);
        holder.scheduleFolderTxt.setText("");
        try {
            // A positive numeric series id marks an episode, so its episode name becomes the
            // second line; for example "12" shows the episode name, while "0" leaves the text
            // empty.
            if(pRecording.getSeriesID() != null) {
                if (Double.parseDouble(pRecording.getSeriesID()) > 0) {
                    holder.scheduleFolderTxt.setText(pRecording.getEpiName());
                }
            }
        } catch(NumberFormatException e) {
            // The series id may contain characters other than a number.
        }
        // A folder label wins over the episode name. The date is a fallback used only when the
        // text is still empty.
        if(pRecording.getFolderCount() > 1)
            holder.scheduleFolderTxt.setText(String.valueOf(pRecording.getFolderCount())+" Episodes");
        else if(TextUtils.isEmpty(holder.scheduleFolderTxt.getText())){
            // The start time is rendered as a two-digit month, a two-digit day and a four-digit
            // year, separated by slashes.
            Calendar calendar = CommonUtils.GetSTBTime(0L);
            calendar.setTimeInMillis(pRecording.getStartTime());
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            holder.scheduleFolderTxt.setText(formatter.format(calendar.getTimeInMillis()));
        }
        // checking for NEW flag
        boolean isNewProgram = (((pRecording.getQualifiers() & 0x40) == 0x40));
        if(isNewProgram){
            holder.scheduleFolderTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dvr_new_small, 0, 0, 0);
        } else {
            holder.scheduleFolderTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // getItemViewType is not overridden, so RecyclerView's default of 0 matches
        // VIEW_TYPE_DEFAULT and this branch runs for every row.
        if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            // Blocked rows show the unlock icon and a generic title in place of the name, and the
            // second line is set INVISIBLE so the row keeps its space.
            if (isContentBlocked) {
                holder.mUnlockButton.setVisibility(View.VISIBLE);
                holder.progName.setText(mContext.getResources().getString(R.string.blocked_content));
                holder.progName
                        .setTypeface(mEffraBoldTypeFace);
                holder.scheduleFolderTxt.setVisibility(View.INVISIBLE);
            } else {
                holder.mUnlockButton.setVisibility(View.GONE);
                holder.scheduleFolderTxt.setVisibility(View.VISIBLE);
                if (holder.progChecked.isChecked()) {
                    holder.mTxtChbx.setText(mContext.getResources()
                            .getString(R.string.dvr_schedule_deselect_str));

                } else {
                    holder.mTxtChbx.setText(mContext.getString(R.string.dvr_schedule_select_str));
                }
            }
        }


        if (isEditMode) {
            holder.mEditLayout.setVisibility(View.VISIBLE);
        }
        // Checked state is rebuilt from mDeletedPositions because holders are recycled, and the
        // label set just below replaces the one chosen above.
        holder.progChecked.setChecked(mDeletedPositions.contains(String.valueOf(position)));
        if (holder.progChecked.isChecked()) {
            holder.mEditLayout.setSelected(true);
            holder.mTxtChbx.setText(mContext.getString(R.string.dvr_schedule_deselect_str));
        } else {
            holder.mEditLayout.setSelected(false);
            holder.mTxtChbx.setText(mContext.getString(R.string.dvr_schedule_select_str));

        }
        // Each click toggles this row's position string in mDeletedPositions and updates the label
        // and the selected background; the position is the one captured at bind time.
        holder.progChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.progChecked.isChecked()) {
                    holder.mTxtChbx.setText(mContext.getResources()
                            .getString(R.string.dvr_schedule_deselect_str));
                    mDeletedPositions.add(String.valueOf(position));
                    holder.mEditLayout.setSelected(true);
                } else {
                    holder.mTxtChbx.setText(mContext.getResources()
                            .getString(R.string.dvr_schedule_select_str));

                    if (mDeletedPositions.contains(String.valueOf(position))) {
                        mDeletedPositions.remove(String.valueOf(position));
                    }
                    holder.mEditLayout.setSelected(false);
                }
                // At most five rows may be checked. A sixth check raises the size to 6, so that
                // position is removed again, its checkbox and label are reset and an alert is
                // shown. The alert casts mContext to Activity, so the adapter must be built with
                // an Activity context.
                if (mDeletedPositions.size() > 5) {

                    /**
                     If the is more than the MAX number of entries, then
                     removing the current item from the list and marking the checkbox/text as false
                     **/
                    if (mDeletedPositions.contains(String.valueOf(position))) {
                        mDeletedPositions.remove(String.valueOf(position));
                        holder.progChecked.setChecked(mDeletedPositions.contains(String.valueOf(position)));
                        holder.mTxtChbx.setText(mContext.getResources().getString(R.string.dvr_schedule_select_str));
                        holder.mEditLayout.setSelected(false);
                    }
                    CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
                            null, "", mContext.getString(R.string.max_dvr_checked_message),
                            0, mContext.getString(R.string.btn_str_OK),
                            null, null, false, true, (Activity) mContext);
                }
                MsvLog.i("FiosTV", "---- Check Box Clicked -- mDeletedPositions Size:" + mDeletedPositions.size());
            }
        });
    }

    /**
     * Opens DVRSettingsPreferencesActivity in series-options mode for this row, passing the
     * program's parent id and the program itself as extras.
     */
    public void showSeriesOptionsScreen(int pPosition) {
        Program p = (Program) getItem(pPosition);
        Intent intent = new Intent(mContext, DVRSettingsPreferencesActivity.class);
        intent.putExtra("dvr_settings_load_series_options_details", true);
        intent.putExtra("dvr_settings_dvr_id", p.getParentID());
        intent.putExtra("dvr_settings_program", p);
        mContext.startActivity(intent);
    }

    /**
     * Hands the row's program to DVRManager.processDVRRecord and skips section-divider rows;
     * setDVRManager must have been called first, and the program is also kept in mProgram.
     */
    public void deleteEpisode(int pPosition) {
        Object obj =  getItem(pPosition);
        if (getItemViewType(pPosition) != VIEW_TYPE_SECTION_DEVIDER) {
            mProgram = (Program) obj;
            if (mProgram != null)
                mDVRManager.processDVRRecord(mProgram);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setDVRAdapterListner(DvrAdapterListner pDVRAdapterListner) {
        dvrAdapterListner = pDVRAdapterListner;
    }

    public int getPostion() {
        return mPosition;
    }


    /**
     * getCount and getItemCount both report the flattened size and need setDvrScheduleListData to
     * have run first.
     */
    public int getCount() {
        return mScheduleDataCombined.size();
    }

    /**
     * Returns the flattened entry at index; an out-of-range index throws from the list.
     */
    public Object getItem(int index) {
        return mScheduleDataCombined.get(index);
    }

    @Override
    public int getItemCount() {
        return mScheduleDataCombined.size();
    }

    /**
     * The constructor looks up the row's views once; scheduleFolderTxt is the second line showing
     * the episode name, folder count or date.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView scheduleFolderTxt;
        TextView progName;
        ImageView mUnlockButton;
        CheckBox progChecked;
        RelativeLayout mEditLayout;
        TextView mTxtChbx;
        LinearLayout leftFrame;
        ImageView mOptionBtn;
        public ViewHolder(View v) {
            super(v);
            progName = (TextView) v.findViewById(R.id.dvr_prog_name);
            scheduleFolderTxt = (TextView) v.findViewById(R.id.dvr_recording_date);
            progChecked = (CheckBox) v.findViewById(R.id.dvr_child_toggle);
            mEditLayout = (RelativeLayout) v.findViewById(R.id.edit_layout);
            mOptionBtn = (ImageView) v.findViewById(R.id.btn_option);
            mTxtChbx = (TextView) v.findViewById(R.id.txt_chbx);
            mUnlockButton = (ImageView) v.findViewById(R.id.unlock_option);
        }
    }

    /**
     * Callers must call notifyDataSetChanged before the change shows in bound rows.
     */
    public void setPositionUnblocked(int position) {
        this.positionUnblocked = position;
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    /**
     * Setting -1 means every blocked row is checked again on its next bind.
     */
    public void resetPositionUnblocked() {
        setPositionUnblocked(-1);
    }
}
