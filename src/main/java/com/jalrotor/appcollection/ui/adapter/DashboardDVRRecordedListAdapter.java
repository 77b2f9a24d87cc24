/*
 * Feeds a RecyclerView with recorded DVR programs, one row per single recording or per folder of
 * episodes. setDvrRecoredeListData must run first: it copies the given vector into a working
 * display list. updateDvrRecordedList and applySortOnDvrList rebuild that list and can sort it by
 * name, and every position-based call (getItem, binding, clicks, deletion, playback) reads it.
 * Binding decides for each row whether parental controls hide it; a PIN dialog unlocks one row at
 * a time, tracked in positionUnblocked, and other actions clear that again. Row clicks open a
 * folder screen or a program detail screen, while delete, stop and play requests go to DVRManager
 * and DVRUtils.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DVRRecordedFolderLevelActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DVRCallbackListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.OnDBItemClickListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class DashboardDVRRecordedListAdapter extends RecyclerView.Adapter<DashboardDVRRecordedListAdapter.ViewHolder> implements View.OnClickListener{

    private static final String CLASSTAG = DVRRecordedListAdapter.class.getSimpleName();
    //UnBlocked ProgramPosition
    private int positionUnblocked = -1;
    private DVRDataCache dvrCache;
    private DVRCallbackListener mDVRCallbackListener;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_SELECTED = 1;
    private static final int VIEW_TYPE_SECTION_DEVIDER = 2;
    //Names map to the pos of value
    private final int[]mViewTypes = new int[]{VIEW_TYPE_DEFAULT, VIEW_TYPE_SELECTED, VIEW_TYPE_SECTION_DEVIDER};
    /**
     * Source vector supplied by the caller; the combined list below holds the same elements in
     * display order.
     */
    private Vector<DVRProgram> m_recordedData;

    /**
     * Display-order list that every position indexes into. The name comparator casts each element
     * to DVRProgram, so it must hold only DVRProgram objects.
     */
    private List<Object> mRecordedDataCombined;
    private List<Program> mRecordedProgramList;
    /**
     * Reset to -1 on entering edit mode; the adapter's own onClick deletes the row at this index.
     */
    private int mExpandedPosition = -1;
    private boolean isEditMode = false;
    int editableRecordings = 0;
    private boolean isCurrentFragment = true;
    private int mPosition = -1;
    /**
     * 1 means sorted by name; any other value keeps the source vector's order.
     */
    private int mSelectedSortBy = 0;
    /**
     * Overwritten on each bind with that program's folder count; a count above 1 marks the row as
     * a folder.
     */
    private int folderCount = 0;
    /**
     * Computed in the constructor. A value of 1 allows the play button for quantum users and
     * passes folder names on without byte conversion.
     */
    private int mApiRequestType = 0;
    private List<Object> mDeletedPositions;
    private TVLChannelManager tvlChannelManager;
    private OnDBItemClickListener dbItemClickListener;
    private Typeface mEffraBoldTypeFace;
    private boolean mIsNewActivityStarted = false;

    private final Context mContext;
    private DVRManager mDVRManager;
    private DvrAdapterListner dvrAdapterListner;
    /**
     * Package-private and starts at 0; passed to the manager as the delete type before single and
     * multiple deletions.
     */
    int typeProgram;

    String mStbId;
    private String mStbName;
    public DashboardDVRRecordedListAdapter(final Context context,
                                           final FiosUserProfile userProfile, final int manager) {
        super();
        this.mContext = context;
        dvrCache = FiosTVApplication.getDvrCache();
        tvlChannelManager = TVLChannelManager.getInstance();
        mStbId = FiosTVApplication.userProfile.getStbId();
        mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        mEffraBoldTypeFace = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Effra_Std_Rg.ttf");
        mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
    }

    /**
     * Sets The DVR List data
     */
    public void setDvrRecoredeListData(final Vector<DVRProgram> dvrData) {
        this.m_recordedData = dvrData;
        mDeletedPositions = new ArrayList<>();
        // A new ArrayList is filled with the vector's elements, so sorting reorders only the
        // display list and not the caller's vector. Pending deleted positions are cleared at the
        // same time.
        mRecordedDataCombined = new ArrayList<>();
        mRecordedDataCombined.addAll(m_recordedData);
    }

    public void setDVRCallbackListener(DVRCallbackListener listener){
        mDVRCallbackListener = listener;
    }


    /**
     * Sets New Activity Flag Started
     */
    public void setNewActivityStarted(boolean isActivityStarted) {
        mIsNewActivityStarted = isActivityStarted;
    }

    public boolean isNewActivityStarted() {
        return mIsNewActivityStarted;
    }

    public void setDVRManager(final DVRManager dvrManager) {
        mDVRManager = dvrManager;
    }

    public void updateDvrRecordedList(final int sortByType) {
        MsvLog.v(CLASSTAG, ("updateDvrRecordedList...." + "type" + sortByType));
        mSelectedSortBy = sortByType;
        // Rebuilds from the source vector each time, so switching back to any type other than 1
        // restores the original order. It does not notify the RecyclerView; applySortOnDvrList
        // does.
        mRecordedDataCombined.clear();
        mRecordedDataCombined.addAll(m_recordedData);
        if (mSelectedSortBy == 1) {
            onSortByName();
        }

    }

    public int getPostion(){
        return mPosition;
    }

    public void applySortOnDvrList(final int sortByType) {
        mSelectedSortBy = sortByType;
        updateDvrRecordedList(mSelectedSortBy);
        if (mSelectedSortBy == 1) {
            onSortByName();
        }
        notifyDataSetChanged();
    }

    public void setDbItemClickListener(OnDBItemClickListener dbItemClickListener) {
        this.dbItemClickListener = dbItemClickListener;
    }



    /**
     * To show data sorted by Name
     * <p/>
     */
    private void onSortByName() {
        // Names are trimmed and compared ignoring case, so " beta" and "Alpha" order as Alpha,
        // then beta. Collections.sort is stable, so equal names keep their source order.
        Collections.sort(mRecordedDataCombined, new Comparator<Object>() {
            @Override
            public int compare(final Object p1, final Object p2) {
                return ((DVRProgram) p1).getName().trim().compareToIgnoreCase(((DVRProgram) p2).getName().trim());
            }
        });
    }

    public int getCount() {
        return mRecordedDataCombined.size();
    }

    public Object getItem(final int position) {
        return mRecordedDataCombined.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setDvrRecoredeListData has built the list.
        if (mRecordedDataCombined == null) return 0;
        return mRecordedDataCombined.size();
    }


    @Override
    public DashboardDVRRecordedListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType){
        // Every view type inflates the same row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dvr_recorded_listview_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DashboardDVRRecordedListAdapter.ViewHolder holder, final int position) {

                Program prog = (Program) getItem(position);
                boolean isBlockedContent = false;
                // The parental check runs unless the program's rating is -1 or this row is the one
                // unlocked by PIN. In either of those cases the row shows its real content.
                if (!((prog != null && ((DVRProgram) prog).getDvrProgramRating() == -1)
                        || position == getPositionUnblocked())) {
                    DVRProgram dvrProg = ((DVRProgram) prog);
                    String progRatingVal = DVRUtils.getRatingValueInStringFormat(""
                            + dvrProg.getDvrProgramRating());
                    boolean isTVShow = (DVRUtils.isScheduledDVRTVShowProgram((dvrProg)));
                    isBlockedContent = ParentalControlHelper.isLinearContentBlockedGeneric
                            (progRatingVal, isTVShow);
                }
                // Blocked rows hide the play button, episode line, new marker and name icon, and
                // show only a generic title with the unlock icon.
                if (isBlockedContent) {
                    holder.mUnlockButton.setVisibility(View.VISIBLE);
                    holder.progName.setText(mContext.getResources()
                            .getString(R.string.blocked_content));
                    holder.progName.setTypeface(mEffraBoldTypeFace);
                    holder.mNewIcon.setVisibility(View.GONE);
                    holder.recordingFolderCount.setVisibility(View.INVISIBLE);
                    holder.mPlayButton.setVisibility(View.GONE);
                    holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.progName.setText(prog.getName());
                    holder.mUnlockButton.setVisibility(View.GONE);
                    // INVISIBLE keeps the button's space in the layout. The button becomes visible
                    // only when the request type is 1 and the mobility controller reports a
                    // quantum user.
                    holder.mPlayButton.setVisibility(View.INVISIBLE);

                    if ((mApiRequestType == 1) && VmsMobilityController.getInstance().isQuantumUser()) {
                        holder.mPlayButton.setVisibility(View.VISIBLE);
                    }
                    folderCount = prog.getFolderCount();
                    // Example: a folder count of 3 shows "3 Episodes" with a folder icon, or with
                    // the series-recording icon if the program is still recording. Counts of 0 or
                    // 1 are treated as a single recording.
                    if (folderCount > 1) {
                        //If metadata from VMS is For Folder the get teh folder count from teh metadata information
                        holder.recordingFolderCount.setVisibility(View.VISIBLE);

                        holder.recordingFolderCount.setText(String.valueOf(folderCount) + " Episodes");
                        holder.mPlayButton.setVisibility(View.GONE);
                        if (prog != null && prog.isRecording()) {
                            holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_recordseries, 0, 0, 0);
                        } else {
                            holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dvr_folder, 0, 0, 0);
                        }
                        holder.mPlayButton.setVisibility(View.INVISIBLE);
                    } else {
                        // For a single recording the second line shows the episode title unless
                        // that title is empty or numeric. Otherwise it shows the start time, set
                        // on the STB-time Calendar and formatted as a date.
                        Calendar cal = CommonUtils.GetSTBTime(0L);
                        cal.setTimeInMillis(prog.getStartTime());
                        holder.recordingFolderCount.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(prog.getEpisodeTitle()) && !CommonUtils.isNumeric(prog.getEpisodeTitle())) {
                            holder.recordingFolderCount.setText(prog.getEpisodeTitle());
                        } else {
                            holder.recordingFolderCount.setText(DVRUtils.getFormattedDateForDvrProgram(cal));
                        }
                        if (prog != null && prog.isRecording()) {
                            holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tvlisting_icon_record, 0, 0, 0);
                        } else {
                            holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                    // Show the "new" marker when the new-qualifier bit is set
                    if ((prog.getQualifiers() & 0x40) == 64) {
                        holder.recordingFolderCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dvr_new_small, 0, 0, 0);

                    } else {
                        holder.recordingFolderCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

        // Captured as final so the click listener acts on the blocked state from this bind.
        final boolean isContentBlocked = isBlockedContent;
        if(holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isContentBlocked) {
                        // Re-locks any other unlocked row before asking for a PIN, so at most one
                        // row stays unlocked.
                        if (positionUnblocked != position) {
                            resetPositionUnblocked();
                            notifyDataSetChanged();
                        }
                        new ParentalControlPinDialog(mContext, new ParentalControlPinResponseListener() {
                            @Override
                            public void onPinValidationPass() {
                                // A valid PIN marks this position unlocked, and the refresh
                                // rebinds it with its real content. A failed PIN leaves the row
                                // blocked.
                                setPositionUnblocked(position);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onPinValidationFail() {

                            }
                        }, false).showDialog(2);
                    }
                    else {

                        Program prog = (Program) getItem(position);
                        int folderCnt = prog.getFolderCount();

                        // In edit mode row clicks do nothing. Otherwise a folder opens the folder
                        // screen with the program, its name and file name, and a single recording
                        // opens the detail screen.
                        if (!isEditMode) {
                            if (folderCnt > 1) {
                                Intent intent = new Intent(mContext, DVRRecordedFolderLevelActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("program", prog);
                                String progNameText = "";
                                if (mApiRequestType == 1) {
                                    progNameText = new String(prog.getName());
                                } else {
                                    // For other request types the name's UTF-8 bytes are read back
                                    // as ISO-8859-1. ASCII names come out unchanged, while each
                                    // multi-byte character becomes several characters. If the
                                    // encoding were rejected, the extra would carry an empty name.
                                    try {
                                        // Re-interpret the UTF-8 bytes of the name as ISO-8859-1
                                        progNameText = new String(prog.getName().getBytes("UTF-8"), "ISO-8859-1");
                                    } catch (UnsupportedEncodingException e) {
                                        MsvLog.e(CLASSTAG, e);
                                    }
                                }
                                intent.putExtra("progName", progNameText);
                                intent.putExtra("fileName", prog.getFileName());
                                mContext.startActivity(intent);
                                resetPositionUnblocked();
                            } else {
                                // Read back through isNewActivityStarted; the folder path does not
                                // set this flag.
                                setNewActivityStarted(true);
                                DVRUtils.launchProgramDetailActivity(prog, mContext,
                                        FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getrecordedpgmdetails), true, false);
                                resetPositionUnblocked();
                            }
                        }
                    }
                }
            });
        }

        holder.mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same re-lock as the row click, so starting playback clears any unlocked row
                // elsewhere.
                if (positionUnblocked != position) {
                    resetPositionUnblocked();
                    notifyDataSetChanged();
                }
                // Requires a listener set through setDVRCallbackListener; it resets the DVR
                // manager listener before playback starts.
                mDVRCallbackListener.resetDVRManagerListener();
                Program prog = (Program) getItem(position);
                if (prog != null) {
                    playDvrRecording(position);
                }
            }
        });

    }

    public void showDVRRecordEpisode(int position) {
        int folderCnt = 0;
        // Same folder navigation as a row click, but passes the name unconverted and adds no
        // program extra. It does nothing in edit mode or for non-folders, including a null item.
        Program prog = (Program) getItem(position);
        if (prog != null) {
            folderCnt = prog.getFolderCount();
        }
        if (!isEditMode) {
            if (folderCnt > 1) {
                Intent intent = new Intent(mContext, DVRRecordedFolderLevelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("progName", prog.getName());
                intent.putExtra("fileName", prog.getFileName());
                mContext.startActivity(intent);
            }

        }
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Entering edit mode clears mExpandedPosition to -1; leaving edit mode keeps the current
        // value.
        if (isEditMode) {
            mExpandedPosition = -1;
        }
    }

    public boolean getEditMode() {
        return isEditMode;
    }


    @Override
    public void onClick(View view) {
        // Deletes the row at mExpandedPosition. At -1, getItem throws and deleteEpisode takes its
        // not-found path.
        deleteEpisode(mExpandedPosition);
    }


    /**
     * delete DVR recordings
     *
     * @param mExpandedPosition position
     */
    public void deleteEpisode(int mExpandedPosition) {
        // Each single delete starts a fresh deleted-positions list.
        mDeletedPositions = new ArrayList<>();
        Program prog;
        try {
            // getItem throws for an out-of-range index. The alert needs mContext to be an
            // Activity. The source vector is reloaded from the cache, but the display list is
            // rebuilt only by the next updateDvrRecordedList.
            prog = (Program) getItem(mExpandedPosition);
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
            CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null , null, "Programe not found", 0, "Ok", null, null, false, true, (Activity) mContext);
            m_recordedData = dvrCache.getRecordedDvrList();
            notifyDataSetChanged();
            return;
        }
        if (prog != null) {
            // The delete type is set before the program goes to the manager, which then processes
            // it.
            mDVRManager.setDelType(typeProgram);
            mDVRManager.processDVRRecord(prog);
        }
    }

    /**
     * Stops the recording of the program at the given position
     *
     * @param mExpandedPosition position
     */
    public void stopRecording(int mExpandedPosition) {
        mDeletedPositions = new ArrayList<>();
        Program prog;
        try {
            prog = (Program) getItem(mExpandedPosition);
        } catch (Exception e) {
            MsvLog.e("FiOS", e);
            CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, null, "Programe not found", 0, "Ok", null, null, false, true, (Activity) mContext);
            m_recordedData = dvrCache.getRecordedDvrList();
            notifyDataSetChanged();
            return;
        }
        if (prog != null) {
            // Unlike deleteEpisode, no delete type is set here, so the manager keeps whatever type
            // it last received.
            mDVRManager.processDVRRecord(prog);
        }
    }


    /**
     * delete multiple recordings
     */
    public void deleteMultipleRecording() {
        // Null or empty pending positions mean there is nothing to delete.
        if (mDeletedPositions == null || mDeletedPositions.size() <= 0) {
            return;
        }
        mRecordedProgramList = new ArrayList<>();
        Program prog;
        for (int i = 0; i < mDeletedPositions.size(); i++) {
            // Entries are decimal position strings: "3" selects index 3 of the display list. The
            // list must therefore keep the same order between recording a position and deleting
            // it.
            prog = (Program) getItem(Integer.parseInt(((String) mDeletedPositions.get(i))));
            mRecordedProgramList.add(prog);
        }
        if (mRecordedProgramList == null || mRecordedProgramList.size() <= 0) {
            return;
        }
        mDVRManager.setDelType(typeProgram);
        mDVRManager.processMultipleRecordDeletion(mRecordedProgramList);
    }


    public void setCurrentFragment(boolean isPinEntered, boolean setIsEditMode) {
        // Sets edit mode directly, without the mExpandedPosition reset that setEditMode performs.
        isCurrentFragment = isPinEntered;
        isEditMode = setIsEditMode;
    }

    public void setDVRAdapterListner(DvrAdapterListner listener) {
        dvrAdapterListner = listener;
    }

    /**
     * Looks up a row's views once per inflated row so each bind can reuse them; the play control
     * is a TextView, while the new and unlock markers are ImageViews.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView progName, recordingFolderCount, mPlayButton;
        ImageView mNewIcon, mUnlockButton;

        public ViewHolder(View itemView) {
            super(itemView);
            progName = (TextView) itemView.findViewById(R.id.dvr_prog_name);
            recordingFolderCount = (TextView) itemView.findViewById(R.id.dvr_recording_date);
            mPlayButton = (TextView) itemView.findViewById(R.id.dvr_play_icon);
            mNewIcon = (ImageView) itemView.findViewById(R.id.iv_new);
            mUnlockButton = (ImageView) itemView.findViewById(R.id.unlock_option);
        }
    }

    /**
     * To set Unblocked program position
     */
    public void setPositionUnblocked(int position){
        positionUnblocked = position;
    }

    /**
     * return Unblocked program position
     */
    public int getPositionUnblocked(){
        return positionUnblocked;
    }

    /**
     * Resets UnBlocked position
     */
    public void resetPositionUnblocked(){
        // -1 is the "no row unlocked" value that binding compares positions against.
        setPositionUnblocked(-1);
    }

    public void playDvrRecording(int position) {
        // Hands the program at this display position to DVRUtils for playback.
        DVRUtils.playDvrRecording((Program) getItem(position), mContext);
    }
    /**
     * Sets the DVR API request type
     */
    public void setmApiRequestType(int requestType) {
        // Overrides the value derived in the constructor. It changes play-button visibility and
        // folder-name conversion on later binds and clicks.
        mApiRequestType = requestType;
    }

    public void cancelDeleteRecordingTask() {
    }
}
