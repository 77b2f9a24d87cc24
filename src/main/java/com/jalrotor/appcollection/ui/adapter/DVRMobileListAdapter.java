/*
 * Backs a list of DVR recordings that are on, or can be copied to, the mobile device. Two
 * status-keyed maps of programs, one local and one remote, are flattened by setDvrMobileListData
 * into a single list that mixes Integer header keys with program rows. getView draws headers and
 * rows as separate view types, and each row's buttons lead to the download manager, playback, a
 * detail or folder screen, or a popup raised through the DvrAdapterListner. Sorting rebuilds the
 * flat list from the stored maps, so setDvrMobileListData must run before any count, sort or
 * update call. The listener and DVRManager must be set before the option button or the download
 * and delete actions are used.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DVRRecordedFolderLevelActivity;
import com.jalrotor.appcollection.ui.view.DVRSyncAndGoLayout;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.appcollection.vmsmob.manager.download.VmsDownloadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * ListView adapter whose items are either Integer group keys, drawn as section headers, or Program
 * rows, drawn with status-dependent action buttons.
 */
public class DVRMobileListAdapter extends BaseAdapter {

    /**
     * Holds both kinds of entries in display order: Integer status keys as headers and DVRProgram
     * rows after them. Headers are only present in the default grouped order.
     */
    private List<Object> mMobileDataCombined; // The list of displayed recordings
    /**
     * Remote programs grouped by a status key. It is kept so the flat list can be rebuilt when the
     * sort order changes.
     */
    private ConcurrentSkipListMap<Integer, List<DVRProgram>> m_MobileData;
    /**
     * Programs already on the device, grouped the same way as m_MobileData. They are placed before
     * the remote groups when the list is built.
     */
    private ConcurrentSkipListMap<Integer, List<DVRProgram>> m_MobileLocalData;
    /**
     * Scratch copy of one map's keys, reused for each map so their groups can be walked by index
     * from the highest key down.
     */
    private Vector<Integer> mKeys;
    private Context mContext;
    private Typeface mRobatoLightTypeFace;
    private Typeface mRobatoBoldTypeFace;
    private DvrAdapterListner dvrAdapterListner;
    private static final String CLASSTAG = DVRMobileListAdapter.class.getSimpleName();
    /**
     * 0 keeps the grouped order with headers; 1 sorts all rows by name and adds no headers.
     */
    private int mSelectedSortBy = 0;
    /**
     * Position of the row whose option button was pressed last, or -1 if none; read back through
     * getPostion.
     */
    private int mPosition = -1;
    private DVRManager mDVRManager;
    /**
     * Indexed by the view-type constants, so each index maps to the same value and
     * getViewTypeCount reports 2.
     */
    private final int[] mViewTypes = new int[]{VIEW_TYPE_DEFAULT, VIEW_TYPE_HEADER};
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    /**
     * When it is 1, rows may show the play and download buttons; any other value leaves those
     * calls out.
     */
    private int mApiRequestType = 0;
    /**
     * In offline mode rows get no click listener, so tapping a row opens neither the detail nor
     * the folder screen.
     */
    private boolean isOfflineMode;
    /**
     * Set to true just before this adapter opens another screen; it is only cleared through
     * setNewActivityStarted.
     */
    private boolean mIsNewActivityStarted = false;

    /**
     * Stores the request type and offline flag used by getView. The list data arrives later
     * through setDvrMobileListData.
     */
    public DVRMobileListAdapter(Context context, FiosUserProfile profile, int mApiRequestType, boolean isOfflineMode) {
        this.mContext = context;

        // Typefaces are loaded from the app assets once per adapter, then reused for every row
        // title.
        mRobatoLightTypeFace = Typeface.createFromAsset(
                context.getResources().getAssets(),
                "fonts/roboto_light.ttf");

        mRobatoBoldTypeFace = Typeface.createFromAsset(
                context.getResources().getAssets(),
                "fonts/roboto_regular.ttf");

        this.isOfflineMode = isOfflineMode;
        this.mApiRequestType = mApiRequestType;
    }

    @Override
    public int getCount() {
        // Requires setDvrMobileListData to have run, since mMobileDataCombined is only created
        // there.
        return mMobileDataCombined.size();
    }

    @Override
    public Object getItem(int position) {
        return mMobileDataCombined.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Scans the rows in order and returns the first DVRProgram whose download file name equals
     * fileName, or null if none match. Header entries are skipped. Each program's file name must
     * be non-null, because equals is called on it.
     */
    public Object getItemToUpdatePorgess(String fileName) {
        for (Object object : mMobileDataCombined) {
            if (object instanceof DVRProgram) {
                DVRProgram program = (DVRProgram) object;
                if (program.getVMSDownloadFileName().equals(fileName)) {
                    return program;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // Integer entries are the group keys added by setDvrMobileListData; anything else is a
        // program row.
        if (mMobileDataCombined.get(position) instanceof Integer)
            return mViewTypes[VIEW_TYPE_HEADER];
        else
            return mViewTypes[VIEW_TYPE_DEFAULT];
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypes.length;
    }

    /**
     * Rebuilds the list under the new sort order, then refreshes the view. updateDvrMobileList
     * already sorts by name for order 1, so the second sort leaves the order the same.
     */
    public void applySortOnDvrList(int mSelectedSortBy) {
        this.mSelectedSortBy = mSelectedSortBy;
        updateDvrMobileList(this.mSelectedSortBy);

        if (this.mSelectedSortBy == 1) {
            onSortByName();
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the flat list from the stored maps without notifying the ListView; callers must
     * call notifyDataSetChanged themselves. It requires setDvrMobileListData to have run once,
     * because it clears the existing list first.
     */
    public void updateDvrMobileList(int mSelectedSortBy) {
        this.mSelectedSortBy = mSelectedSortBy;
        MsvLog.v(CLASSTAG, "updateDvrRecordedList....type" + mSelectedSortBy);

        mMobileDataCombined.clear();
        setDvrMobileListData(m_MobileData, m_MobileLocalData);

        if (this.mSelectedSortBy == 1) {
            onSortByName();
        }
    }

    /**
     * Orders every entry by its trimmed name, ignoring case. Each entry is cast to DVRProgram,
     * which is safe only because order 1 adds no Integer headers to the list.
     */
    private void onSortByName() {
        Collections.sort(mMobileDataCombined, new Comparator<Object>() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return ((DVRProgram) lhs).getName().trim().compareToIgnoreCase(((DVRProgram) rhs).getName().trim());
            }

        });
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on each call; for a reused row it is swapped for the one stored
        // in the view's tag.
        ViewHolder holder = new ViewHolder();
        Object itemObject = getItem(position);
        final Program pgm;

        // Header views are inflated anew on every call and never taken from convertView. Rows are
        // recycled, and the ListView passes back only views of the same type.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dvr_mobile_list_header_layout, null);
            holder.mHeaderTitle = convertView.findViewById(R.id.dvr_list_heading);
            holder.mHeaderIcon = convertView.findViewById(R.id.dvr_selection_icon);
            holder.mHeaderProgressBar = convertView.findViewById(R.id.dvr_heading_progressbar);
            convertView.setTag(holder);
            pgm = null;
        } else {
            pgm = (Program) itemObject;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.dvr_on_mobile_list, null);

                holder.progName = convertView.findViewById(R.id.dvr_prog_name);
                //Action Btn
                holder.mOptionBtn = convertView.findViewById(R.id.btn_option);

                //Sub title
                holder.progNameSubTitle = convertView.findViewById(R.id.dvr_prog_name_sub_title);
                holder.mDvrProgramDescription = convertView.findViewById(R.id.dvr_prog_description);
                holder.progChecked = convertView.findViewById(R.id.dvr_child_toggle);
                holder.mEditLayout = convertView.findViewById(R.id.edit_layout);
                holder.mTxtChbx = convertView.findViewById(R.id.txt_chbx);
                holder.playDVRBtn = convertView.findViewById(R.id.dvr_play_icon);
                holder.cancelDownloadBtn = convertView.findViewById(R.id.dvr_cancel_download_icon);
                holder.downloadBtn = convertView.findViewById(R.id.dvr_download_icon);
                holder.mProtectedIcon = convertView.findViewById(R.id.protected_icon_imageview);
                // The protected icon starts hidden and is set again on every bind further down.
                holder.mProtectedIcon.setVisibility(View.GONE);
                holder.mAirDateText = convertView.findViewById(R.id.lbl_air_date);
                holder.mDurationText = convertView.findViewById(R.id.lbl_dvr_duration);
                holder.mRecordedText = convertView.findViewById(R.id.lbl_dvr_recording_date);
                holder.mAirDateValue = convertView.findViewById(R.id.dvr_air_date);
                holder.mDurationValue = convertView.findViewById(R.id.dvr_duration);
                holder.mRecordedValue = convertView.findViewById(R.id.dvr_recording_date);
                holder.mCCIcon = convertView.findViewById(R.id.iv_closedCaption);
                holder.mNewIcon = convertView.findViewById(R.id.iv_new);
                holder.mRatingIcon = convertView.findViewById(R.id.iv_rating);
                holder.dvrSyncAndGoLayout = convertView.findViewById(R.id.sync_layout);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            // The header entry is the Integer key of its group in the source map.
            int headerState = (int) itemObject;
            // Header keys: 4 ready to download, 1000 downloading, 1001 downloaded on mobile
            switch (headerState) {
                case 4:
                    holder.mHeaderTitle.setText(mContext.getResources().getString(R.string.ready_to_download));
                    holder.mHeaderIcon.setImageResource(R.drawable.dvr_ready_to_download_icon);
                    holder.mHeaderProgressBar.setVisibility(View.GONE);
                    holder.mHeaderIcon.setVisibility(View.VISIBLE);
                    break;
                case 1000:
                    holder.mHeaderTitle.setText(mContext.getResources().getString(R.string.downloading));
                    holder.mHeaderProgressBar.setVisibility(View.GONE);
                    holder.mHeaderIcon.setVisibility(View.VISIBLE);
                    holder.mHeaderIcon.setImageResource(R.drawable.syncing_btn_icon);
                    break;
                case 1001:
                    holder.mHeaderTitle.setText(mContext.getResources().getString(R.string.downloaded_on_mobile));
                    holder.mHeaderIcon.setImageResource(R.drawable.dvr_onmobile_icon);
                    holder.mHeaderProgressBar.setVisibility(View.GONE);
                    holder.mHeaderIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Any other key shows the creating-copies title with no icon. The progress bar
                    // keeps its layout default, because a header view is always freshly inflated.
                    holder.mHeaderTitle.setText(mContext.getResources().getString(R.string.creating_mobile_copies));
                    holder.mHeaderIcon.setVisibility(View.GONE);
                    break;
            }

        } else {

            holder.progName.setText(pgm.getName());
            holder.progNameSubTitle.setText(pgm.getEpisodeTitle());
            holder.mEditLayout.setVisibility(View.GONE);

            // Qualifiers are read as bit flags: bit value 2 drives the closed-caption icon and 64
            // the new tag. A value of 66 shows both.
            int qualifier = pgm.getQualifiers();
            //CC icon
            if ((qualifier & 2) == 2) {
                holder.mCCIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mCCIcon.setVisibility(View.GONE);
            }

            // New tag
            if ((qualifier & 64) == 64) {
                holder.mNewIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mNewIcon.setVisibility(View.GONE);
            }

            // Rating icon
            int ratingId = DVRUtils.getRatingImageId(pgm.getRating());
            if (ratingId != -1) {
                holder.mRatingIcon.setVisibility(View.VISIBLE);
                holder.mRatingIcon.setImageResource(ratingId);
            } else {
                holder.mRatingIcon.setVisibility(View.GONE);
            }

            //Action Btn
            holder.mOptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Program pgm = (Program) getItem(position);
                    view.setTag(pgm);
                    mPosition = position;

                    // Picks the popup type that is passed to showPopUp. A folder with more than
                    // one episode always gives 1. Otherwise the synced and syncing checks win over
                    // the raw status: status 3 gives 5, status 4 gives 3, and any other status
                    // passes through unchanged. For example, a single unsynced program with status
                    // 4 opens popup 3.
                    int folderCount = pgm.getFolderCount();
                    int actionDnwType = pgm.getTrnsdStatus();

                    if (folderCount > 1) {
                        actionDnwType = 1;
                    } else {
                        if (VMSDownloadUtils.isSyncedProgram(pgm)) {
                            actionDnwType = 1001;
                        } else if (VMSDownloadUtils.isSyncingOrQueuedProgram(pgm)) {
                            actionDnwType = 1000;
                        } else if (pgm.getTrnsdStatus() == 3) {
                            actionDnwType = 5;
                        } else if (pgm.getTrnsdStatus() == 4) {
                            actionDnwType = 3;
                        }
                    }
                    dvrAdapterListner.showPopUp(view, actionDnwType);
                }
            });

            holder.playDVRBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Program pgm = (Program) getItem(position);

                    // A program that is still recording is not played.
                    if (pgm != null && !pgm.isRecording()) {
                        playDvrRecording(position);
                    }
                }

            });

            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Queues the program in the download database and starts the transfer, then
                    // logs the start to both analytics trackers.
                    DVRProgram pgm = (DVRProgram) getItem(position);
                    MsvLog.e("DVRMobilefragment", "" + pgm.getDvrID());

                    VmsDownloadManager.getInstance().addToDatabaseAndStartDownload(pgm);
                    TrackingHelper.trackDVRDownloadInteractionsEvent(pgm, "download initiated");
                    HydraAnalytics.getInstance().logVMSDownloadEvents(pgm, "download initiated");
                }

            });

            holder.cancelDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the program's transfer in the download manager and logs the cancel
                    // to both trackers.
                    DVRProgram pgm = (DVRProgram) getItem(position);

                    VmsDownloadManager.getInstance().cancelDownload(pgm);
                    TrackingHelper.trackDVRDownloadInteractionsEvent(pgm, "download cancel");
                    HydraAnalytics.getInstance().logVMSDownloadEvents(pgm, "download cancel");
                }

            });
            // A multi-episode folder opens the folder screen; any other row opens the program
            // detail screen. Both mark that a new screen was started.
            if (convertView != null && !isOfflineMode) {
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // If its Folder, Description screen should not be launched.
                        Program prog = (Program) getItem(position);
                        if (prog.getFolderCount() > 1) {
                            showFolderLevelData(prog);
                        } else {
                            setNewActivityStarted(true);
                            DVRUtils.launchProgramDetailActivity(prog, mContext,
                                    FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getrecordedpgmdetails), true, false);
                        }
                    }
                });
            }

            // The recording date is converted into calendar time and stored as the start time
            // before it is formatted. This changes the Program object itself, not just the
            // displayed text.
            pgm.setStartTime(CommonUtils.getGpsToCalenderTime(pgm.getRecDate()));

            // Off a set-top box, the calendar's time zone is taken from the offset reported by the
            // service, so dates follow that zone and not the device zone.
            Calendar cal = CommonUtils.GetSTBTime(0);
            if (!CommonUtils.checkForSTB())
                cal.setTimeZone(CommonUtils.getTimeZone(CommonUtils.getTzOffsetValueFromHydra()));
            cal.setTimeInMillis(pgm.getStartTime());
            String recordedDate = DVRUtils.getFormattedDateForDvrProgram(cal);

            // When the date cannot be formatted, both the air and recorded dates are hidden. The
            // air date is shown only when the program has one.
            if (recordedDate != null) {
                if (!TextUtils.isEmpty(pgm.getAirDate())) {
                    holder.mAirDateValue.setText(pgm.getAirDate());
                    holder.mAirDateText.setVisibility(View.VISIBLE);
                    holder.mAirDateValue.setVisibility(View.VISIBLE);
                } else {
                    holder.mAirDateText.setVisibility(View.GONE);
                    holder.mAirDateValue.setVisibility(View.GONE);
                }

                holder.mRecordedValue.setText(DVRUtils.getFormattedDateForDvrProgram(cal));
                holder.mRecordedText.setVisibility(View.VISIBLE);
                holder.mRecordedValue.setVisibility(View.VISIBLE);
            } else {
                holder.mAirDateText.setVisibility(View.GONE);
                holder.mAirDateValue.setVisibility(View.GONE);
                holder.mRecordedText.setVisibility(View.GONE);
                holder.mRecordedValue.setVisibility(View.GONE);
            }
            String durationOfProgram = getDuration(pgm);
            holder.mDurationValue.setText(durationOfProgram);
            holder.mDurationText.setVisibility(View.VISIBLE);
            holder.mDurationValue.setVisibility(View.VISIBLE);

            // Titles of programs played at least once use the light face; unplayed ones use the
            // regular face.
            if (pgm.isHasPlayedOnce()) {
                holder.progName.setTypeface(mRobatoLightTypeFace);

            } else {
                holder.progName.setTypeface(mRobatoBoldTypeFace);
            }

            if (pgm.isProtected()) {
                holder.mProtectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mProtectedIcon.setVisibility(View.GONE);
            }

            // The buttons below depend on the transcoding status. When mApiRequestType is not 1,
            // the play and download visibility calls are skipped, so a reused view keeps the state
            // it had before.
            holder.dvrSyncAndGoLayout.setupTransValueForMobileTab(pgm);
            switch (pgm.getTrnsdStatus()) {
                // Status 4: the program can be downloaded. A finished download swaps the download
                // button for play, and an active or queued one swaps it for cancel.
                case 4:
                    holder.mOptionBtn.setVisibility(View.VISIBLE);
                    holder.playDVRBtn.setVisibility(View.GONE);

                    if (mApiRequestType == 1) {
                        holder.downloadBtn.setVisibility(View.VISIBLE);
                    }
                    holder.cancelDownloadBtn.setVisibility(View.GONE);

                    if (VMSDownloadUtils.isSyncedProgram(pgm)) {
                        if (mApiRequestType == 1) {
                            holder.playDVRBtn.setVisibility(View.VISIBLE);
                        }
                        holder.downloadBtn.setVisibility(View.GONE);

                        // Take the downloaded file name from the download database
                        DVRProgram dvrPgm = VMSDatabaseQueryManager.getInstance().getDownloadedProgram(pgm);
                        String fileName = dvrPgm.getVMSDownloadFileName();
                        pgm.setVMSDownloadFileName(fileName);
                    } else if (VMSDownloadUtils.isSyncingOrQueuedProgram(pgm)) {
                        holder.downloadBtn.setVisibility(View.GONE);
                        holder.cancelDownloadBtn.setVisibility(View.VISIBLE);
                    }
                    break;

                // Status 3: the program can be played, and neither download nor cancel is offered.
                case 3:
                    if (mApiRequestType == 1) {
                        holder.playDVRBtn.setVisibility(View.VISIBLE);
                    }
                    holder.downloadBtn.setVisibility(View.GONE);
                    holder.cancelDownloadBtn.setVisibility(View.GONE);
                    holder.mOptionBtn.setVisibility(View.VISIBLE);
                    break;

                // Status 1000: the transfer is running, so only cancel and the option button are
                // shown.
                case 1000:
                    holder.cancelDownloadBtn.setVisibility(View.VISIBLE);
                    holder.playDVRBtn.setVisibility(View.GONE);
                    holder.downloadBtn.setVisibility(View.GONE);
                    holder.mOptionBtn.setVisibility(View.VISIBLE);
                    break;

                default:
                    holder.cancelDownloadBtn.setVisibility(View.GONE);
                    if (mApiRequestType == 1) {
                        holder.playDVRBtn.setVisibility(View.VISIBLE);
                    }
                    holder.downloadBtn.setVisibility(View.GONE);
                    holder.mOptionBtn.setVisibility(View.VISIBLE);
            }

            // A multi-episode folder row overrides the visibility set above: it hides every detail
            // and action except the option button and shows the episode count after the name. For
            // example, a name with a count of 3 is formatted with dvr_title_episode_count and the
            // value 3.
            if (pgm.getFolderCount() > 1) {
                // Not showing any information in case of recording
                if (pgm != null && !pgm.isRecording()) {
                    holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dvr_folder, 0, 0, 0);
                } else {
                    holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Episode count in case of same named programs list folder view
                String episodeTittle = pgm.getName() + " " + mContext.getString(R.string.dvr_title_episode_count, Integer.toString(pgm.getFolderCount()));
                holder.progName.setText(episodeTittle);
                holder.progNameSubTitle.setVisibility(View.GONE);
                holder.progNameSubTitle.setVisibility(View.GONE);
                holder.mDvrProgramDescription.setVisibility(View.GONE);
                holder.mAirDateText.setVisibility(View.GONE);
                holder.mDurationText.setVisibility(View.GONE);
                holder.mAirDateValue.setVisibility(View.GONE);
                holder.mDurationValue.setVisibility(View.GONE);
                holder.mCCIcon.setVisibility(View.GONE);
                holder.mNewIcon.setVisibility(View.GONE);
                holder.mRatingIcon.setVisibility(View.GONE);
                holder.downloadBtn.setVisibility(View.GONE);
                holder.playDVRBtn.setVisibility(View.GONE);
                holder.cancelDownloadBtn.setVisibility(View.GONE);
            } else {

                // sub title
                if (!TextUtils.isEmpty(pgm.getEpisodeTitle())) {
                    holder.progNameSubTitle.setVisibility(View.VISIBLE);
                    holder.progNameSubTitle.setText(pgm.getEpisodeTitle());
                } else {
                    holder.progNameSubTitle.setVisibility(View.GONE);
                }

                // Episode summary in case of regular programs
                if (!TextUtils.isEmpty(pgm.getDescription())) {
                    holder.mDvrProgramDescription.setText(pgm.getDescription());
                    holder.mDvrProgramDescription.setVisibility(View.VISIBLE);
                } else {
                    holder.mDvrProgramDescription.setVisibility(View.GONE);
                }
                holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        return convertView;
    }

    /**
     * Splits the duration in seconds into hours, minutes and seconds and joins only the non-zero
     * parts. For example, 3725 gives 1 hour, 125 seconds left, then 2 minutes and 5 seconds: "1
     * hour 2 MIN 5 seconds". A duration of 0 returns "0 minute".
     */
    private String getDuration(Program pgm) {

        int recDur;

        recDur = pgm.getRecDuration();

        int durHrs = recDur / 3600;
        recDur = recDur % 3600;
        int durMins = recDur / 60;
        int durSecs = recDur % 60;

        String duration = "";
        if (durHrs > 0) {
            if (durHrs > 1) {
                duration = durHrs + " hours ";
            } else {
                duration = durHrs + " " + "hour" + " ";
            }
        }
        if (durMins > 0) {
            duration = duration + durMins + " " + "MIN" + " ";
        }
        if (durSecs > 0) {
            if (durSecs > 1) {
                duration = duration + durSecs + " seconds";
            } else {
                duration = duration + durSecs + " " + "second";
            }
        }
        if (duration == null || TextUtils.isEmpty(duration)) {
            return "0 minute";
        } else {
            return duration;
        }
    }

    public int getPostion() {
        return mPosition;
    }

    // Set up data
    public void setDvrMobileListData(ConcurrentSkipListMap<Integer, List<DVRProgram>> m_MobileData, ConcurrentSkipListMap<Integer, List<DVRProgram>> m_MobileLocalData) {
        this.m_MobileData = m_MobileData;
        this.m_MobileLocalData = m_MobileLocalData;

        mMobileDataCombined = new ArrayList<Object>();

        if (this.m_MobileLocalData != null && this.m_MobileLocalData.size() > 0) {
            mKeys = new Vector<Integer>();
            mKeys.addAll(this.m_MobileLocalData.keySet());

            for (int index = mKeys.size() - 1; index >= 0; index--) {

                // Empty groups get no header. Under sort order 1 no header is added at all, so the
                // name sort only meets programs.
                if (this.m_MobileLocalData.get(mKeys.elementAt(index)).size() > 0 && mSelectedSortBy == 0) {
                    mMobileDataCombined.add(mKeys.get(index));
                }
                for (int i = 0; i < this.m_MobileLocalData.get(mKeys.elementAt(index)).size(); i++) {
                    mMobileDataCombined.add(this.m_MobileLocalData.get(mKeys.elementAt(index)).get(i));
                }
            }
        }

        if (this.m_MobileData != null && this.m_MobileData.size() > 0) {
            mKeys = new Vector<Integer>();
            mKeys.addAll(this.m_MobileData.keySet());

            for (int index = mKeys.size() - 1; index >= 0; index--) {

                if (this.m_MobileData.get(mKeys.elementAt(index)).size() > 0 && mSelectedSortBy == 0) {
                    mMobileDataCombined.add(mKeys.get(index));
                }
                for (int i = 0; i < this.m_MobileData.get(mKeys.elementAt(index)).size(); i++) {
                    mMobileDataCombined.add(this.m_MobileData.get(mKeys.elementAt(index)).get(i));
                }
            }
        }
    }

    public void setDVRAdapterListner(DvrAdapterListner dvrAdapterListner) {
        this.dvrAdapterListner = dvrAdapterListner;
    }

    public void setDVRManager(DVRManager manager) {
        this.mDVRManager = manager;
    }

    public void setApiRequestType(int mApiRequestType) {
        this.mApiRequestType = mApiRequestType;
    }

    /**
     * Hands the program to DVRManager to start the transfer; setDVRManager must have been called
     * first.
     */
    public void startDownload(int pos) {
        Program pgm = (Program) getItem(pos);
        mDVRManager.processTransferSyncNGoFile(pgm);
    }

    /**
     * Updates the status only for an in-range program entry; header entries are ignored. The view
     * is not refreshed here.
     */
    public void setTranscodingStatusAtPosition(int position, int transcodingStatus) {
        if (mMobileDataCombined != null && mMobileDataCombined.size() > position) {
            if (getItem(position) instanceof Program) {
                ((Program) getItem(position)).setTranscodingStatus(transcodingStatus);
            }
        }
    }

    /**
     * A null program is ignored; otherwise the record is passed to DVRManager for processing.
     */
    public void deleteEpisode(Program pgm) {
        if (pgm != null) {
            mDVRManager.processDVRRecord(pgm);
        }
    }

    public void playDvrRecording(int position) {
        Program pgm = (Program) getItem(position);
        DVRUtils.playDvrRecording(pgm, mContext);
    }
    /**
     * Opens the folder screen as a new task with the folder's name, status, id and a flag saying
     * it was opened from the mobile list.
     */
    public void showFolderLevelData(Program pgm) {
        setNewActivityStarted(true);
        Intent intent = new Intent(mContext, DVRRecordedFolderLevelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("progName", pgm.getName());
        intent.putExtra("trnsdStatus", pgm.getTrnsdStatus());
        intent.putExtra("isFromOnMobile", true);
        intent.putExtra("programId", pgm.getId());
        mContext.startActivity(intent);

    }

    /**
     * The delete type is set to 1 before processing, so the manager handles the whole folder. A
     * null folder shows an alert instead, which needs mContext to be an Activity, and then
     * refreshes the list.
     */
    public void deleteFolderData(Program mDvrProg) {
        if (mDvrProg != null) {
            mDVRManager.setDelType(1);
            mDVRManager.processDVRRecord(mDvrProg);
        } else {
            CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, null,
                    "Programe not found",
                    0, "Ok", null, null, false, true, (Activity) mContext);
            notifyDataSetChanged();
        }
    }
    public void setNewActivityStarted(boolean isNewActivityStarted) {
        this.mIsNewActivityStarted = isNewActivityStarted;
    }
    public boolean isNewActivityStarted() {
        return mIsNewActivityStarted;
    }

    /**
     * Caches the child views of one inflated layout. Header views fill only the header fields, and
     * program rows fill the rest.
     */
    static class ViewHolder {
        TextView progName;
        ImageView mOptionBtn;
        TextView progNameSubTitle;
        TextView mDvrProgramDescription;
        LinearLayout mEditLayout;
        TextView mTxtChbx;
        CheckBox progChecked;
        ImageView playDVRBtn;
        ImageView cancelDownloadBtn;
        ImageView downloadBtn;
        ImageView mHeaderIcon;
        TextView mSyncText;
        TextView mHeaderTitle;
        ImageView mProtectedIcon;
        TextView mAirDateText;
        TextView mDurationText;
        TextView mRecordedText;
        TextView mAirDateValue;
        TextView mDurationValue;
        TextView mRecordedValue;
        DVRSyncAndGoLayout dvrSyncAndGoLayout;
        ImageView mCCIcon;
        ImageView mNewIcon;
        ImageView mRatingIcon;
        ProgressBar mHeaderProgressBar;
    }
}
