/*
 * Binds the recorded programs of one DVR series folder into list rows and handles selecting,
 * unlocking, playing and deleting them. setSeriesProgList supplies the program list and keeps a
 * copy of its original order for later re-sorting. getView builds each row from a cached
 * ViewHolder and hides the details of any row the parental-control rules block, until a correct
 * PIN unlocks that one position. Edit mode is entered through a contextual action bar; it shows
 * check boxes whose positions are kept as strings in mDeletedPositions, with at most five allowed.
 * The delete action hands DVRManager either the picked recordings or, when every row is picked, a
 * deletion of the whole series.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.ContextualActionBar;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ContextualActionBarListner;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DVRRecordedFolderListAdapter extends BaseAdapter implements
        OnClickListener,
		ContextualActionBarListner {

	private final static String CLASSTAG = DVRRecordedFolderListAdapter.class.getSimpleName();
	/**
	 * Used to inflate rows and read resources, and cast to AppCompatActivity or Activity when the
	 * action bar or an alert dialog is shown, so it must be an activity.
	 */
	private final Context m_context;
	private DVRManager mDVRManager;
	/**
	 * Points to the same list object as mSeriesProgList once setSeriesProgList runs, so clearing
	 * one clears the other.
	 */
	private List<DVRProgram> m_recordedData;
	private List<Program> mRecordedProgramList;
	/**
	 * Backs getCount, getItem and getDVRProgram; every position this adapter handles is an index
	 * into this list.
	 */
	private List<DVRProgram> mSeriesProgList = new ArrayList<DVRProgram>();
	private static final int VIEW_TYPE_DEFAULT = 0;
	private static final int VIEW_TYPE_SELECTED = 1;
	/**
	 * The indices and values match ({0, 1}), so getItemViewType returns the same number as the
	 * constant it picks, and getViewTypeCount reports two layouts.
	 */
	private final int[] mViewTypes = new int[] { VIEW_TYPE_DEFAULT,
			VIEW_TYPE_SELECTED };
	/**
	 * -1 means no row is expanded; entering edit mode resets it to -1.
	 */
	private int mExpandedPosition = -1;
	private boolean isEditMode = false;
	/**
	 * Selected row positions stored as Strings, for example "0" and "2", so contains and remove
	 * compare by value; it stays null until setSeriesProgList runs.
	 */
	private List<Object> mDeletedPositions;
	/**
	 * Copy of the list in the order it was first given, used by updateDvrRecordedList to rebuild
	 * mSeriesProgList before any sort.
	 */
	private List<DVRProgram> mRecordedDataCombined;
	/**
	 * Last position whose option button opened a pop-up, read back through getPostion.
	 */
	private int mPosition = -1;
	private boolean mIsVmsRegisteredBox = false;
	private boolean isFromOnMobile = false;
	
	private Typeface mEffraLightTypeFace;
	private Typeface mEffraBoldTypeFace;
	/**
	 * Single row position whose blocked content has been unlocked by PIN; -1 when none, and any
	 * click on another row resets it.
	 */
	private int positionUnblocked = -1;
	/**
	 * When this is 1, a Quantum user who is not browsing on-mobile content sees the play button on
	 * unblocked rows.
	 */
	private int mApiRequestType = 0;

	private ContextualActionBar contextualActionBar;
	private ActionMode mActionMode;
	private boolean mIsNewActivityStarted = false;
	private int mSelectedSortBy = 0;
	private DvrAdapterListner dvrAdapterListner;
	private TVLChannelManager tvlChannelManager;
	private String fileName;

	/**
	 * Constructor - loads the fonts and creates the contextual action bar
	 *
	 * @param context
	 *            : Holds the context of the current activity /container
	 */
	public DVRRecordedFolderListAdapter(Context context) {
		this.m_context = context;
		// The light face marks programs already played and the regular face, stored as "bold",
		// marks unplayed ones in getView.
		mEffraLightTypeFace = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/Effra_Std_Lt.ttf");
		mEffraBoldTypeFace = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/Effra_Std_Rg.ttf");
		// The action bar reports back through hideActionBar and handleDeleteAction, which this
		// adapter implements.
		contextualActionBar = new ContextualActionBar(this);
		tvlChannelManager = TVLChannelManager.getInstance();
	}

	/**
	 * Must run before getView, onItemClick or any deletion, because it creates mDeletedPositions
	 * and the order snapshot. The given list is stored by reference, not copied.
	 */
	public void setSeriesProgramList(List<DVRProgram> mSeriesProgList) {
		this.mSeriesProgList = mSeriesProgList;
		this.m_recordedData = mSeriesProgList;
		mDeletedPositions = new ArrayList<Object>();
		mRecordedDataCombined = new ArrayList<>();
		mRecordedDataCombined.addAll(m_recordedData);
	}

	public void setDVRManager(DVRManager dvrManager) {
		this.mDVRManager = dvrManager;
	}

	public void setApiRequestType(int apiType) {
		mApiRequestType = apiType;
	}

	/**
	 * @param isVmsRegisterBox
	 *            - true if vms user and false for non-VMS
	 */
	public void setIsVmsRegistered(boolean isVmsRegisterBox) {
		mIsVmsRegisteredBox = isVmsRegisterBox;
	}

	@Override
	public int getCount() {
		return mSeriesProgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSeriesProgList.get(position);
	}
	
	/**
	 * Swaps only the displayed list; the snapshot taken by setSeriesProgList stays as it was, so a
	 * later updateDvrRecordedList refills from that older copy.
	 */
	public void setListView(List<DVRProgram> mSeriesProgList){
	    this.mSeriesProgList = mSeriesProgList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the selected layout only for the row at mExpandedPosition; with the default of -1,
	 * every row uses the default layout.
	 */
	@Override
	public int getItemViewType(int position) {
		if (mExpandedPosition == position) {
			return mViewTypes[VIEW_TYPE_SELECTED];
		} else {
			return mViewTypes[VIEW_TYPE_DEFAULT];
		}
	}

	@Override
	public int getViewTypeCount() {
		return mViewTypes.length;
	}

	/**
	 * Builds or refreshes one row. It first decides whether the program is blocked, then binds
	 * fresh click listeners to the recycled views, then fills text, icons and visibility from the
	 * program and from the current edit, on-mobile and API-type flags.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Program program = (Program) getItem(position);
		boolean isContentBlocked = false;
		// A rating of -1 is never blocked, and the single PIN-unlocked position is also shown;
		// every other row asks ParentalControlHelper with the rating string and whether the
		// program is a TV show.
		if(program != null && ((DVRProgram)program).getDvrProgramRating() == -1){
			isContentBlocked = false;
		}else if(position == getPositionUnblocked()){
			isContentBlocked = false;
		}else{
			DVRProgram dvrContentBlockedProgram = (DVRProgram) program;
			String programRating = DVRUtils.getRatingValueInStringFormat("" + dvrContentBlockedProgram.getDvrProgramRating());
			boolean isTvShow = DVRUtils.isScheduledDVRTVShowProgram(dvrContentBlockedProgram);
			isContentBlocked = ParentalControlHelper.isLinearContentBlockedGeneric(programRating,isTvShow);
		}
		ViewHolder viewHolder;
		// Views are looked up only when a new row is inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(m_context).inflate(
					R.layout.dvr_recorded_folder_list,
					null);

			viewHolder = new ViewHolder();

			viewHolder.progName = (TextView) convertView
					.findViewById(R.id.dvr_prog_name);
			viewHolder.progNameSubTitle = (TextView) convertView
					.findViewById(R.id.dvr_prog_name_sub_title);
			viewHolder.progDescription = (TextView) convertView
					.findViewById(R.id.dvr_prog_description);
			viewHolder.recordingDate = (TextView) convertView
					.findViewById(R.id.dvr_recording_date);
			viewHolder.progChecked = (CheckBox) convertView
					.findViewById(R.id.dvr_child_toggle);
			viewHolder.mOptionBtn = (TextView) convertView
					.findViewById(R.id.btn_option);
			viewHolder.recordingDate = (TextView) convertView
					.findViewById(R.id.dvr_recording_date);
			viewHolder.recordingDateLabel = (TextView) convertView.findViewById(R.id.dvr_recording_date_lbl);
			viewHolder.progChecked = (CheckBox) convertView
					.findViewById(R.id.dvr_child_toggle);
			viewHolder.durationLabel = (TextView) convertView.findViewById(R.id.dvr_duration_lbl);
			viewHolder.duration = (TextView) convertView.findViewById(R.id.dvr_duration);
			viewHolder.channelNameLabel = (TextView) convertView.findViewById(R.id.dvr_channel_lbl);
			viewHolder.channelName = (TextView) convertView.findViewById(R.id.dvr_channel);
			viewHolder.playDVRBtn = (TextView) convertView.findViewById(R.id.dvr_play_icon);
			viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.sync_status_progress);
			viewHolder.mProgressDetails = (TextView) convertView.findViewById(R.id.dvr_sync_status_desc);
			viewHolder.mNewIcon = (ImageView) convertView.findViewById(R.id.iv_new);
			viewHolder.mRatingIcon = (ImageView) convertView.findViewById(
					R.id.iv_rating);
			viewHolder.mCCIcon = (ImageView) convertView
					.findViewById(R.id.iv_closedCaption);
			viewHolder.mStereoIcon = (ImageView) convertView
					.findViewById(R.id.iv_stereo);
			viewHolder.mProtectedIcon = (ImageView) convertView.findViewById(R.id.protected_icon_imageview);
			// The protected icon starts hidden and is shown later only for unblocked programs
			// whose isProtected is true.
			viewHolder.mProtectedIcon.setVisibility(View.GONE);
			viewHolder.unlockButton = (ImageView) convertView.findViewById(R.id.unlock_option);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//Setting the on click for option '...' button
		viewHolder.mOptionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the options on another row re-locks whichever row was unlocked, and
				// refreshes the list so it shows as blocked again.
				if(positionUnblocked != position){
    				resetPositionUnblocked();
    				notifyDataSetChanged();
				}
				// Options do nothing in edit mode. Otherwise the program rides in the view's tag,
				// and DVRUtils maps it to a pop-up type for the listener, which must have been set
				// through setDVRAdapterListner.
				if(isEditMode == false){
					mPosition = position;
					Program program = (Program) getDVRProgram(position);
					v.setTag(program);

					//Converting the Program Type to Pop up Type
					int programType = DVRUtils.getProgramType(program);
					dvrAdapterListner.showPopUp(v, programType);
				}
			}
		});

		// Copies into finals so the click listener can read the blocked state and holder as they
		// were at bind time.
		final boolean finalIsContentBlocked = isContentBlocked;
		final ViewHolder holder = viewHolder;
        if (convertView != null) {
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
					if(finalIsContentBlocked) {

						// Only one position can be unlocked at a time, so any other unlocked row
						// is re-locked before the PIN dialog opens for this one.
						if (positionUnblocked != position) {
							resetPositionUnblocked();
							notifyDataSetChanged();
						}
						ParentalControlPinDialog pinDialog = new ParentalControlPinDialog(
								m_context, new ParentalControlPinResponseListener() {

							@Override
							public void onPinValidationPass() {
								// After a correct PIN the row is remembered as unlocked, and the
								// refresh rebinds it with full details.
								setPositionUnblocked(position);
								notifyDataSetChanged();
							}

							@Override
							public void onPinValidationFail() {

							}
						}, false);
						pinDialog.showDialog(2);
					}else {
						Program childProgram = (Program) getItem(position);
						// A plain tap outside edit mode opens the detail screen. In edit mode a
						// tap flips the check box against the stored selection: for example,
						// position 3 not yet in mDeletedPositions becomes checked, and onItemClick
						// then adds "3".
						if (mExpandedPosition != position && !isEditMode) {
							launchDetailsScreen(childProgram);
						} else {
							mExpandedPosition = -1;
							if (mDeletedPositions.contains(String.valueOf(position))) {
								holder.progChecked.setChecked(false);
							} else {
								holder.progChecked.setChecked(true);
							}
							onItemClick(position, holder, v);
						}
					}
                }
            });
        }

        if (program != null) {
			// Played programs use the light face and unplayed ones the regular face, matching the
			// constructor's two fonts.
			if(program.isHasPlayedOnce()) {
				viewHolder.progName.setTypeface(mEffraLightTypeFace);
			}else{
				viewHolder.progName.setTypeface(mEffraBoldTypeFace);
			}

			// A blocked row keeps only the "blocked" title and the unlock icon; every detail, icon
			// and control is hidden.
			if(isContentBlocked) {
				viewHolder.progName.setText(m_context.getResources().getString(R.string.blocked_content));
				viewHolder.progNameSubTitle.setVisibility(View.GONE);
				viewHolder.progDescription.setVisibility(View.GONE);
				viewHolder.playDVRBtn.setVisibility(View.GONE);
				viewHolder.mOptionBtn.setVisibility(View.GONE);
				viewHolder.mRatingIcon.setVisibility(View.GONE);
				viewHolder.mCCIcon.setVisibility(View.GONE);
				viewHolder.mStereoIcon.setVisibility(View.GONE);
				viewHolder.mProtectedIcon.setVisibility(View.GONE);
				viewHolder.mNewIcon.setVisibility(View.GONE);
				viewHolder.recordingDate.setVisibility(View.GONE);
				viewHolder.unlockButton.setVisibility(View.VISIBLE);
				viewHolder.progChecked.setVisibility(View.GONE);
				viewHolder.mProgressDetails.setVisibility(View.GONE);
				viewHolder.recordingDateLabel.setVisibility(View.GONE);
				viewHolder.recordingDate.setVisibility(View.GONE);
				viewHolder.durationLabel.setVisibility(View.GONE);
				viewHolder.duration.setVisibility(View.GONE);
				viewHolder.channelNameLabel.setVisibility(View.GONE);
				viewHolder.channelName.setVisibility(View.GONE);

			}else {
				// Resets everything the blocked branch hides, because a recycled row may have been
				// blocked before.
				viewHolder.progDescription.setVisibility(View.VISIBLE);
				viewHolder.mOptionBtn.setVisibility(View.VISIBLE);
				viewHolder.playDVRBtn.setVisibility(View.VISIBLE);
				viewHolder.mRatingIcon.setVisibility(View.VISIBLE);
				viewHolder.mCCIcon.setVisibility(View.VISIBLE);
				viewHolder.mStereoIcon.setVisibility(View.VISIBLE);
				viewHolder.mProtectedIcon.setVisibility(View.VISIBLE);
				viewHolder.mNewIcon.setVisibility(View.VISIBLE);
				viewHolder.unlockButton.setVisibility(View.GONE);


				viewHolder.recordingDateLabel.setVisibility(View.VISIBLE);
				viewHolder.recordingDate.setVisibility(View.VISIBLE);
				viewHolder.durationLabel.setVisibility(View.VISIBLE);
				viewHolder.duration.setVisibility(View.VISIBLE);
				viewHolder.channelNameLabel.setVisibility(View.VISIBLE);
				viewHolder.channelName.setVisibility(View.VISIBLE);

				MsvLog.v("recordede adapter", "channelNumber" + Integer.toString(program.getChannelNumber()));
				Calendar programDate = CommonUtils.GetSTBTime(0L);
				programDate.setTimeInMillis(program.getStartTime());
				SimpleDateFormat sdf = new SimpleDateFormat("M/dd/yyyy");
				sdf.setTimeZone(programDate.getTimeZone());
				LiveTVUtils.getChannelLogoThumbnailUrl(m_context, program.getActualServiceId(),
						Blackboard.getInstance().getChannelLogoUrlSuffix());
				viewHolder.progName.setText(program.getName());
				// The episode title is appended only when it is present and not purely numeric:
				// "Show" with "Pilot" becomes "Show, Pilot", while an episode title of "12" is
				// left off.
				if(program.getEpisodeTitle() != null && !program.getEpisodeTitle().isEmpty() && !CommonUtils.isNumeric(program.getEpisodeTitle()) ) {
					viewHolder.progName.setText(viewHolder.progName.getText() + ", "+program.getEpisodeTitle());
				}
				viewHolder.recordingDate.setText(DVRUtils.getFormattedDateForDvrProgram(programDate));
				viewHolder.progDescription.setText(program.getDescription());
				viewHolder.progChecked.setVisibility(View.GONE);
				int qualifier = program.getQualifiers();

				// Each qualifier bit drives one icon: 0x40 the new icon, 2 the closed-caption
				// icon, 1 the stereo icon.
				if ((qualifier & 0x40) == 0x40) {
					viewHolder.mNewIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mNewIcon.setVisibility(View.GONE);
				}

				final String ratingStr = "" + ((DVRProgram)program).getDvrProgramRating();
				// A result of -1 means there is no image for this rating, so the icon is hidden.
				int rateImageRes = DVRUtils.getRatingImageId(ratingStr);
				if (rateImageRes != -1) {
					viewHolder.mRatingIcon.setVisibility(View.VISIBLE);
					viewHolder.mRatingIcon.setImageResource(rateImageRes);
				} else{
					viewHolder.mRatingIcon.setVisibility(View.GONE);
				}

				if ((qualifier & 2) == 2) {
					viewHolder.mCCIcon.setVisibility(View.VISIBLE);
					viewHolder.mCCIcon.setImageResource(R.drawable.cc);
				} else {
					viewHolder.mCCIcon.setVisibility(View.GONE);
				}

				if ((qualifier & 1) == 1) {
					viewHolder.mStereoIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mStereoIcon.setVisibility(View.GONE);
				}

				if(program != null && program.isProtected()){
					viewHolder.mProtectedIcon.setVisibility(View.VISIBLE);
				}else{
					viewHolder.mProtectedIcon.setVisibility(View.GONE);
				}
			/*
			 * Setting the image in background of program name field, if the
			 * program is recording currently
			 */
				if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
					// In the default layout the description shows in full on tablets larger than
					// seven inches; elsewhere it shows two lines, or is hidden when empty.
					viewHolder.progDescription.setVisibility(View.GONE);
					if (AppUtils.isTabletDevice(m_context)
							&& !AppUtils.isSevenInchTablet(m_context)) {
						viewHolder.progDescription.setVisibility(View.VISIBLE);
					} else if (!TextUtils.isEmpty(program.getDescription())) {
						viewHolder.progDescription.setVisibility(View.VISIBLE);
						viewHolder.progDescription.setMaxLines(2);
					} else {
						viewHolder.progDescription.setVisibility(View.GONE);
					}

                    if (viewHolder.seriesRecordingsLbl != null) {
                    	// Hiding series recording labels on recents and forthcoming
                        viewHolder.seriesRecordingsLbl.setVisibility(View.GONE);
                    }
					// A start time of 0 hides the duration, and a channel number of 0 hides the
					// channel; otherwise the channel reads as number then name, for example "505
					// Name".
					if (program.getStartTime() == 0) {
						viewHolder.durationLabel.setVisibility(View.GONE);
						viewHolder.duration.setVisibility(View.GONE);
					} else {
						viewHolder.durationLabel.setVisibility(View.VISIBLE);
						viewHolder.duration.setVisibility(View.VISIBLE);
						viewHolder.duration.setText(CommonUtils.getDuration(program));
					}

                    if (program.getChannelNumber() == 0) {
						viewHolder.channelNameLabel.setVisibility(View.GONE);
						viewHolder.channelName.setVisibility(View.GONE);
					} else {
						viewHolder.channelNameLabel.setVisibility(View.VISIBLE);
						viewHolder.channelName.setVisibility(View.VISIBLE);
						viewHolder.channelName.setText(program.getChannelNumber() + " " + program.getChannelName());
					}

                    // The record icon sits beside the title only while the program is still
                    // recording.
                    if (program != null && program.isRecording() && !isContentBlocked) {
                        viewHolder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tvlisting_icon_record, 0, 0, 0);
                    } else {
                        viewHolder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
					viewHolder.recordingDateLabel.setText(m_context.getResources().getString(R.string.recorded_lbl));

				} else if (getItemViewType(position) == VIEW_TYPE_SELECTED) {
					// The expanded layout shows up to six lines of description instead of two.
					if (TextUtils.isEmpty(program.getDescription())) {
						viewHolder.progDescription.setVisibility(View.GONE);
					} else {
						viewHolder.progDescription.setVisibility(View.VISIBLE);
						viewHolder.progDescription.setMaxLines(6);
					}
				}

				// Edit mode swaps the option and play controls for the selection check box.
				if (isEditMode) {
					viewHolder.mOptionBtn.setVisibility(View.GONE);
					viewHolder.playDVRBtn.setVisibility(View.GONE);
					viewHolder.progChecked.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mOptionBtn.setVisibility(View.VISIBLE);

					// For on-mobile content, play is hidden while syncing or queued and when the
					// transcoding status is 4; synced programs and all others can play.
					if(isFromOnMobile){
						if(VMSDownloadUtils.isSyncedProgram(program)){
							viewHolder.playDVRBtn.setVisibility(View.VISIBLE);
						} else if(VMSDownloadUtils.isSyncingOrQueuedProgram(program)){
							viewHolder.playDVRBtn.setVisibility(View.GONE);
						} else if(program.getTrnsdStatus() == 4){
							viewHolder.playDVRBtn.setVisibility(View.GONE);
						} else {
							viewHolder.playDVRBtn.setVisibility(View.VISIBLE);
						}
					}else{
						// INVISIBLE rather than GONE keeps the button's space in the row when it
						// is not shown.
						viewHolder.playDVRBtn.setVisibility(View.INVISIBLE);
						if(mApiRequestType == 1 && VmsMobilityController.getInstance().isQuantumUser() && !isContentBlocked){
							viewHolder.playDVRBtn.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			// set click listener for play
			viewHolder.playDVRBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The program is read again at click time, so the tap follows whatever list is
					// current at that moment.
					Program program = (Program) getItem(position);
					if(program != null){
						playDvrRecording(position);
					}
				}

			});

			// Recycled rows must take their checked state from mDeletedPositions, or a check box
			// would carry over from another position.
			viewHolder.progChecked.setChecked(mDeletedPositions.contains(String.valueOf(position)));
			// The row view travels in the tag so onItemClick can toggle the row's selected state,
			// not the check box's.
			viewHolder.progChecked.setTag(convertView);
			final ViewHolder holderfinal = viewHolder;
			viewHolder.progChecked.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(position, holderfinal, (View) v.getTag());
				}
			});
		}

		program.getTrnsdStatus();

		// The sync progress bar and its text are hidden on every bind.
		viewHolder.mProgressBar.setVisibility(View.GONE);
		viewHolder.mProgressDetails.setVisibility(View.GONE);
		return convertView;
	}
	/**
	 * Sets/Clears the flag for edit mode
	 *
	 * @param value
	 *            - true for edit mode and false for view mode
	 */
	public void setEditMode(boolean value) {
		isEditMode = value;
		if (isEditMode) {
			mExpandedPosition = -1;
		}
	}

	/**
	 * Gets edit mode state
	 *
	 * @return - true for edit mode and false for view mode
	 */
	public boolean getEditMode() {
		return isEditMode;
	}

	/**
	 * Caches a row's child views so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView progName;
		TextView progNameSubTitle;
		TextView progDescription;
		TextView recordingDate;
		TextView seriesRecordingsLbl;
		TextView duration, channelName, durationLabel, channelNameLabel;
		ImageView unlockButton;
		TextView recordingDateLabel;
		CheckBox progChecked;
		TextView mOptionBtn;
		ImageView mNewIcon,mRatingIcon, mCCIcon, mStereoIcon, mProtectedIcon;
		TextView playDVRBtn;
		ProgressBar mProgressBar;
		TextView mProgressDetails;
	}

	public Object getDVRProgram(int position) {
		return mSeriesProgList.get(position);
	}

	/**
	 * Deletes the program at mExpandedPosition.
	 */
	@Override
	public void onClick(View v) {
		// delete the expanded dvr program
		deleteRecording(mExpandedPosition);
	}

	/**
	 * Clears the selection, then adds every index as a string; with three rows that gives "0", "1"
	 * and "2".
	 */
	public void setAllForDeletions() {
		clearAllForDeletions();
		int count = mSeriesProgList.size();
		for (int index = 0; index < count; index++) {
			mDeletedPositions.add(String.valueOf(index));
		}

	}

	public void clearAllForDeletions() {
		if (mDeletedPositions != null) {
			mDeletedPositions.clear();
		}
	}

	public void deleteRecording(int position) {
		// Deletion type 0 is set before the series deletion request. stopRecording makes the same
		// call without setting a type, so it uses whatever type the manager last held.
		Program dvrProg = (Program) getDVRProgram(position);
		if (dvrProg != null) {
			mDVRManager.setDelType(0);
			mDVRManager.processDVRRecordDeletionForProgramSeries(dvrProg);
		}
	}

	public void stopRecording(int position) {
		Program dvrProg = (Program) getDVRProgram(position);
		if (dvrProg != null) {
			mDVRManager.processDVRRecordDeletionForProgramSeries(dvrProg);
		}
	}

	public void playDvrRecording(int position) {
		Program program = (Program) getItem(position);
		DVRUtils.playDvrRecording(program,m_context);
	}

	/**
	 * Selected strings are parsed back to indices to collect the programs. When the picked rows
	 * are fewer than all rows, the manager gets type 0 and the list, for example two of four rows.
	 * When every row is picked, it gets type 1 and a series deletion of the first program, with
	 * its folder count set to the row total, for example four.
	 */
	public void deleteMultipleRecording() {
		if (mDeletedPositions != null && mDeletedPositions.size() > 0) {
			// get the dvr programs for each position
			mRecordedProgramList = new ArrayList<>();
			for (int i = 0; i < mDeletedPositions.size(); i++) {
				Program program = (Program) getDVRProgram(Integer
						.parseInt((String) mDeletedPositions.get(i)));
				mRecordedProgramList.add(program);
			}
			if(mRecordedProgramList != null  && mRecordedProgramList.size() > 0  && mSeriesProgList.size() != mRecordedProgramList.size()){
				mDVRManager.setDelType(0);
				mDVRManager.processMultipleRecordDeletion(mRecordedProgramList);
			}else if(mRecordedProgramList != null  && mRecordedProgramList.size() > 0  && mSeriesProgList.size() == mRecordedProgramList.size()){
				mDVRManager.setDelType(1);
				Program program = (Program) getDVRProgram(0);
				program.setFolderCount(mSeriesProgList.size());
				mDVRManager.processDVRRecordDeletionForProgramSeries(program);
			}
		}
	}

	/**
	 * Method to set DVRAdapterListener
	 * @param dvrAdaperListener
	 */

	public void setDVRAdapterListner(DvrAdapterListner dvrAdaperListener){
		this.dvrAdapterListner = dvrAdaperListener;
	}

	public int getPostion(){
		return mPosition;
	}

	/**
	 * Converts the stored strings to integers in selection order, for example "2", "0" becomes [2,
	 * 0].
	 */
	public List<Integer> getDeletedPositionList()
	{
		List<Integer> deletedPositionList = new ArrayList<>();
		for (int i = 0; i < mDeletedPositions.size(); i++)
		{
			deletedPositionList.add(Integer.parseInt((String) mDeletedPositions.get(i)));
		}
		return deletedPositionList;
	}
	public void setIsFromOnMobile(boolean isFromOnMobile){
		this.isFromOnMobile = isFromOnMobile;
	}
	public void setTranscodingStatusAtPosition(int progPosition,int trnsStatus){
		// Positions past the end are ignored, and the new status is written straight onto the
		// program object in the list.
		if(mSeriesProgList != null && mSeriesProgList.size() > progPosition){
			Program program = (Program)getItem(progPosition);
			program.setTranscodingStatus(trnsStatus);
		}
	}
	public void cancelDeleteRecordingTask(){
	}

	// Starts the action mode and switches the list to edit mode
	public void showContextualActionBar() {
		// The action mode is started only once, and the list redraws so check boxes appear.
		if (mActionMode == null) {
			mActionMode = ((AppCompatActivity) m_context).startSupportActionMode(contextualActionBar);
		}
		setEditMode(true);
		notifyDataSetChanged();
	}

	// Finishes the current action mode and leaves edit mode
	public void hideContextualActionBar() {
		// Finishing the mode comes first; clearEditModeData then drops the reference, leaves edit
		// mode and empties the selection.
		if (mActionMode != null) {
			mActionMode.finish();
		}
		clearEditModeData();
	}

	private void clearEditModeData() {
		mActionMode = null;
		setEditMode(false);
		clearAllForDeletions();
		notifyDataSetChanged();
	}

	private void updateActionBarTitle() {
		// The title shows the count and a label, for example "3 " plus the resource text, and is
		// blank when nothing is selected.
		if (mActionMode != null && mDeletedPositions != null) {
			if (mDeletedPositions.size() > 0) {
				int selected = mDeletedPositions.size();
				mActionMode.setTitle(selected + " "
						+ FiosTVApplication.getActivityContext().getString(R.string.dvr_action_bar_title));
			} else {
				mActionMode.setTitle("");
			}
		}
	}

	// ContextualActionBarListner overrides
	@Override
	public void hideActionBar() {
		// Resets the same edit state as hideContextualActionBar but does not finish the action
		// mode itself.
		clearEditModeData();
	}

	@Override
	public void handleDeleteAction() {
		// The task type is set on the manager before the deletion so the manager knows it is a
		// multiple deletion, and any PIN-unlocked row is re-locked.
		mDVRManager.setDVRTaskType(DvrConstants.MULTIPLE_RECORD_DELETION);
		resetPositionUnblocked();
		deleteMultipleRecording();
	}

	private void onItemClick(int position, ViewHolder holder, View view) {
		// Toggles the row view's selected state, then syncs mDeletedPositions with the check box,
		// adding or removing this position as a string.
		if (view.isSelected()) {
			view.setSelected(false);
		} else {
			view.setSelected(true);
		}
		if (holder.progChecked.isChecked())
			mDeletedPositions.add(String.valueOf(position));
		else if (mDeletedPositions.contains(String.valueOf(position)))
			mDeletedPositions.remove(String.valueOf(position));

		// Selecting a sixth row is undone at once: the position is removed, the box is unchecked,
		// and an alert shows the maximum-selection message.
		if (mDeletedPositions.size() > 5) {
			if (mDeletedPositions.contains(String.valueOf(position))) {
				mDeletedPositions.remove(String.valueOf(position));
				holder.progChecked.setChecked(mDeletedPositions.contains(String
						.valueOf(position)));
			}
			CommonUtils.showFiOSAlertDialog(
					AppConstants.ALERT_DIALOG_DEFAULT, null,
					"",
                    m_context.getString(
                            R.string.max_dvr_checked_message),
					0,
                    m_context.getString(R.string.btn_str_OK),
					null, null, false, true,
					(Activity) m_context);
		}

		MsvLog.i(CLASSTAG, "---- Check Box Clicked -- mDeletedPositions Size:" + mDeletedPositions.size());

		// The title is refreshed after any cap rollback, so it never shows more than five.
		updateActionBarTitle();
	}

	/**
	 * Set true just before the detail screen launches, for the caller to read through
	 * isNewActivityStarted.
	 */
	public void setNewActivityStarted(boolean isNewActivityStarted){
		this.mIsNewActivityStarted = isNewActivityStarted;
	}

	public boolean isNewActivityStarted(){
		return mIsNewActivityStarted;
	}
	public void setPositionUnblocked(int unblockedPosition){
		this.positionUnblocked = unblockedPosition;
	}

	public int getPositionUnblocked(){
		return positionUnblocked;
	}
	public void resetPositionUnblocked(){
		setPositionUnblocked(-1);
	}


	/**
	 * Rebuilds the rows from the stored original order, sorts them by name when the type is 1,
	 * then refreshes; any other type restores the original order.
	 */
	public void applySortOnDvrList(int sortType){
		mSelectedSortBy = sortType;
		updateDvrRecordedList(mSelectedSortBy);
		if(mSelectedSortBy == 1){
			onSortByName();
		}
		notifyDataSetChanged();
	}

	public void updateDvrRecordedList(int sortType){
		MsvLog.v(CLASSTAG, "updateDvrRecordedList....type"+sortType);
		mSelectedSortBy = sortType;
		// Clears and refills in place, so the list object shared with m_recordedData and the
		// caller changes too.
		mSeriesProgList.clear();
		mSeriesProgList.addAll(mRecordedDataCombined);
		if(mSelectedSortBy == 1){
			onSortByName();
		}
	}


	private void onSortByName(){
		Collections.sort(mSeriesProgList, new Comparator<Object>() {
			@Override
			public int compare(Object object1, Object object2) {
				// Names are trimmed and compared without regard to case, so " abc" sorts before
				// "ABD".
				return ((DVRProgram)object1).getName().trim().compareToIgnoreCase(((DVRProgram)object2).getName().trim());
			}
		});
	}


	/**
	 * Marks that a new activity is starting, then opens the program detail screen with the
	 * recorded-program-details method name from resources and two true flags.
	 */
	public void launchDetailsScreen(Program program){
		setNewActivityStarted(true);
		DVRUtils.launchProgramDetailActivity(program,
				m_context,
				FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getrecordedpgmdetails),
				true,
				true);
	}
}
