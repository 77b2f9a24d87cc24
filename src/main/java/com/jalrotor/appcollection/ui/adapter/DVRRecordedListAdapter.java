/*
 * Feeds a ListView with rows for recorded DVR programs, either single episodes or folders that
 * group several episodes, and handles taps on each row. The displayed list is copied from a source
 * vector and can be re-sorted by name. Rows whose rating is blocked by parental control show a
 * locked layout until a PIN unlocks one position at a time. An edit mode driven by a contextual
 * action bar lets the user tick up to five single episodes, which are then handed to the DVR
 * manager for deletion. Single deletes, stops and playback go through the same manager or utility
 * calls.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.ContextualActionBar;
import com.jalrotor.appcollection.ui.activity.DVRRecordedFolderLevelActivity;
import com.jalrotor.appcollection.ui.filters.DVRFilterPopup;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ContextualActionBarListner;
import com.jalrotor.appcollection.utils.ui.DVRCallbackListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 *
 * DVR Recorded List Adapter class
 *
 */
public class DVRRecordedListAdapter extends BaseAdapter implements View.OnClickListener, ContextualActionBarListner {

	private static final String CLASSTAG = "DVRRecordedListAdapter";
	private final Context m_context;
	public static final int DVREPISODE = 0;
	public static final int DVRFOLDER = 1;
	public static final int DVRRECORDINGEPISODE = 2;
	/**
	 * Each value equals its own index, so getItemViewType returns 0, 1 or 2 and getViewTypeCount
	 * reports 3.
	 */
	private final int[] mViewTypes = {0,1,2};
	/**
	 * Source list as last passed in; the displayed list is rebuilt from it on each update.
	 */
	private Vector<DVRProgram> m_recordedData;
	/**
	 * The list the adapter actually shows and indexes by position; sorting reorders this copy and
	 * leaves the source vector untouched.
	 */
	private List<Object> mRecordedDataCombined;
	private List<Program> mRecordedProgramList;
	/**
	 * Row shown with the selected layout; -1 means none. Entering edit mode and a successful
	 * single delete both reset it to -1.
	 */
	private int mExpandedPosition = -1;
	private static final int VIEW_TYPE_DEFAULT = 0;
	private static final int VIEW_TYPE_SELECTED = 1;
	private static final int VIEW_TYPE_SECTION_DEVIDER = 2;
	private ActionMode mActionMode;

	boolean mFlagUpdate = false;
	ArrayList<HashMap<String, String>> childList = null;
	private boolean isEditMode = false;
	int editableRecordings = 0;
	private DVRManager mdvrManager;
	private DVRCallbackListener mDVRCallbackListener;
	private DvrAdapterListner dvrAdapterListner;
	private TVLChannelManager tvlChannelManager;
	/**
	 * Positions ticked for deletion, stored as decimal strings such as "3", so lookups use
	 * String.valueOf(position). onItemClick keeps the size at five or less.
	 */
	private List<Object> mDeletedPositions;
	/**
	 * Position whose option button was last tapped, read by callers through getPostion.
	 */
	private int mPosition = -1;
	private DVRDataCache dvrCache;
	/**
	 * Current sort choice; 1 means sort by name, and any other value keeps source order.
	 */
	private int mSelectedSortBy = 0;
	/**
	 * The one position unlocked after a correct parental PIN, or -1. Tapping the option, play or
	 * unlock control on any other row clears it first, so at most one blocked row is open at a
	 * time.
	 */
	private int positionUnblocked = -1;
	private ContextualActionBar contextualActionBar;
	/**
	 * Folder count of the row most recently bound in getView; the edit-mode and normal-mode
	 * visibility checks at the end of getView read this value for the same row.
	 */
	private int folderCount = 0;
	private Typeface mEffraLightTypeFace;
	private Typeface mEffraBoldTypeFace;
	/**
	 * Request type set by setApiRequestType; 2 changes how folder names are encoded for the folder
	 * screen, and 1 can show the play button.
	 */
	private int mApiRequestType = 0;
	private boolean mIsVmsRegisteredBox = false;
	/**
	 * Set to true just before a folder or details screen is started, so the host can ask whether a
	 * new screen was opened.
	 */
	private boolean mIsNewActivityStarted = false;
	private DVRFilterPopup mFilterPopup;
	/**
	 * Delete type chosen when an option button is tapped: 1 for a folder, otherwise the type
	 * DVRUtils reports for the program. deleteEpisode and deleteMultipleRecording pass it to the
	 * DVR manager.
	 */
	int typeProgram ;
	private boolean mIsFilterPopupShown = false;

	/**
	 * Loads both fonts once here so each bound row can switch between them without reading the
	 * assets again. Context must be an Activity, and for the action bar an AppCompatActivity,
	 * because later code casts it.
	 */
	public DVRRecordedListAdapter(Context context, FiosUserProfile userProfile, int apiReqType) {
		m_context = context;
		mDeletedPositions = new ArrayList<Object>();
		dvrCache = FiosTVApplication.getDvrCache();
		mEffraLightTypeFace = Typeface.createFromAsset(m_context.getResources().getAssets(), "fonts/Effra_Std_Lt.ttf");
		mEffraBoldTypeFace = Typeface.createFromAsset(m_context.getResources().getAssets(), "fonts/Effra_Std_Rg.ttf");
		contextualActionBar = new ContextualActionBar(this);
		tvlChannelManager = TVLChannelManager.getInstance();
	}

	/**
	 * Must be called before updateDvrRecordedList or applySortOnDvrList, since it creates the
	 * displayed list those methods clear and refill.
	 */
	public void setDvrRecoredeListData(Vector<DVRProgram> recordedData){
		m_recordedData = recordedData;
		mRecordedDataCombined = new ArrayList<Object>();
		mRecordedDataCombined.addAll(m_recordedData);
	}


	public void setDVRManager(DVRManager dvrManager){
		mdvrManager = dvrManager;
	}

	public void setIsVmsRegistered(boolean isVmsRegisteredBox) {
		this.mIsVmsRegisteredBox = isVmsRegisteredBox;
	}

	public void setApiRequestType(int apiReqType) {
		mApiRequestType = apiReqType;
	}

	/**
	 * Resets the displayed list to source order, then sorts by name only when type is 1. It does
	 * not notify the list view; applySortOnDvrList does.
	 */
	public void updateDvrRecordedList(int type) {
		MsvLog.v(CLASSTAG, "updateDvrRecordedList....type" +type);
		this.mSelectedSortBy = type;
		mRecordedDataCombined.clear();
		mRecordedDataCombined.addAll(m_recordedData);

		// 1 = sort by name
		if(mSelectedSortBy == 1) {
			onSortByName();
		}
	}

	public int getPostion(){
		return mPosition;
	}

	/**
	 * Rebuilds and sorts the displayed list for the chosen option, then refreshes the ListView so
	 * rows are rebound in the new order.
	 */
	public void applySortOnDvrList(int sortBy) {
		mSelectedSortBy = sortBy;

		updateDvrRecordedList(mSelectedSortBy);
		if(mSelectedSortBy == 1) {
			onSortByName();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Compares trimmed names without case, so " apple" sorts before "Banana". Every element is
	 * cast to DVRProgram, so the list must hold only programs here.
	 */
	private void onSortByName() {
		Collections.sort(mRecordedDataCombined, new Comparator<Object>() {
			public int compare(final Object object1, final Object object2) {
				return ((DVRProgram)object1).getName().trim().compareToIgnoreCase(((DVRProgram)object2).getName().trim());
			}
		});
	}

	@Override
	public int getCount() { return (mRecordedDataCombined!=null?mRecordedDataCombined.size():0);}

	@Override
	public Object getItem(int position) {
		return mRecordedDataCombined.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is re-sorted.
		return position;
	}

	public void setDVRCallbackListener(DVRCallbackListener dvrCallbackListener) {
		mDVRCallbackListener = dvrCallbackListener;
	}

	/**
	 * A String entry gets the section-divider type, the expanded row gets the selected type, and
	 * anything else gets the default type.
	 */
	@Override
	public int getItemViewType(int position) {
		if(mRecordedDataCombined.get(position) instanceof String) {
			return mViewTypes[VIEW_TYPE_SECTION_DEVIDER];
		} else if(mExpandedPosition==position){
			return mViewTypes[VIEW_TYPE_SELECTED];
		}else{
			return mViewTypes[VIEW_TYPE_DEFAULT];
		}
	}

	@Override
	public int getViewTypeCount() {
		return mViewTypes.length;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every row is bound as a Program; getView starts by casting the item at this position.
		final Program prog = (Program)getItem(position);

		boolean isContentBlocked = false;
		// The parental check runs only when the program has a rating (not -1) and the row is not
		// the one unlocked by PIN, so an unlocked row renders normally.
		if (prog!= null && (((DVRProgram) prog).getDvrProgramRating() != -1) && position != getPositionUnblocked()) {
			isContentBlocked = ParentalControlHelper.isLinearContentBlockedGeneric(DVRUtils.getRatingValueInStringFormat(((DVRProgram) prog).getDvrProgramRating() + ""), DVRUtils.isScheduledDVRTVShowProgram(((DVRProgram) prog)));
		}

		if(prog!=null){
			folderCount = prog.getFolderCount();
			MsvLog.v(CLASSTAG, "prog.isRecording().........".concat(prog.isRecording()+""));
		}

		ViewHolder holder;
		View rowView;
		// New rows inflate the layout and cache every child view in a ViewHolder. Recycled rows
		// reuse the holder and first clear the icons and description that the binding below does
		// not always reset.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(m_context);
			rowView = inflater.inflate(R.layout.dvr_recorded_list, null);
			holder = new ViewHolder();
			holder.progName = (TextView) rowView.findViewById(R.id.dvr_prog_name);
			holder.progDescription = (TextView) rowView.findViewById(R.id.dvr_prog_description);
			holder.recordingDate = (TextView) rowView.findViewById(R.id.dvr_recording_date);
			holder.recordingDateLabel = (TextView) rowView.findViewById(R.id.dvr_recording_date_lbl);
			holder.progChecked = (CheckBox) rowView.findViewById(R.id.dvr_child_toggle);
			holder.mOptionBtn = (TextView) rowView.findViewById(R.id.btn_option);
			holder.playDVRBtn = (TextView) rowView.findViewById(R.id.dvr_play_icon);
			holder.durationLabel = (TextView) rowView.findViewById(R.id.dvr_duration_lbl);
			holder.duration = (TextView) rowView.findViewById(R.id.dvr_duration);
			holder.channelNameLabel = (TextView) rowView.findViewById(R.id.dvr_channel_lbl);
			holder.channelName = (TextView) rowView.findViewById(R.id.dvr_channel);
			holder.mProtectedIcon = (ImageView) rowView.findViewById(R.id.protected_icon_imageview);
			holder.mProtectedIcon.setVisibility(View.GONE);
			holder.mNewIcon = (ImageView) rowView.findViewById(R.id.iv_new);
			holder.mRatingIcon = (ImageView) rowView.findViewById(R.id.iv_rating);
			holder.mCCIcon = (ImageView) rowView.findViewById(R.id.iv_closedCaption);
			holder.mStereoIcon = (ImageView) rowView.findViewById(R.id.iv_stereo);
			holder.unlockButton = (ImageView) rowView.findViewById(R.id.unlock_option);
			rowView.setTag(holder);

		} else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
			resetView(holder);
		}


		// The option button clears any unlock held by another row, then, outside edit mode,
		// records this position and the delete type and asks the listener to show the option popup
		// for that type.
		holder.mOptionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(positionUnblocked != position) {
					resetPositionUnblocked();
					notifyDataSetChanged();
				}
				mDVRCallbackListener.resetDVRManagerListener();
				if(!isEditMode){
				final Program prog = (Program) getItem(position);
				mPosition = position;
				int folderCount = prog.getFolderCount();
				// Folders (more than one episode) always use type 1; a single episode, with a
				// count of 0 or 1, takes its type from DVRUtils.
				int type = 1;
				if(folderCount  <= 1){
					type = DVRUtils.getProgramType(prog);
				}
				typeProgram = type;
				dvrAdapterListner.showPopUp(v, type);
				}

			}
		});

		final boolean finalIsContentBlocked = isContentBlocked;
		final ViewHolder finalHolder = holder;
		if(rowView !=null){
			// Row tap order: a blocked row asks for the PIN; an open filter popup is closed and
			// the tap goes no further; otherwise a folder opens the folder screen and a single
			// episode opens details, or in edit mode the episode's tick is toggled.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (finalIsContentBlocked) {
						if(positionUnblocked != position) {
							resetPositionUnblocked();
							notifyDataSetChanged();
						}
						new ParentalControlPinDialog(m_context, new ParentalControlPinResponseListener() {
							@Override
							public void onPinValidationPass() {
								setPositionUnblocked(position);
								notifyDataSetChanged();

							}

							@Override
							public void onPinValidationFail() {

							}
						}, false).showDialog(2);
					} else {
						if (mFilterPopup != null && mFilterPopup.isFilterPopupShown()) {
							dismissFilterPopup();
							mFilterPopup.setFilterPopupShown(false);
							setIsFilterPopUpShown(false);
						}else{

						final Program prog = (Program) getItem(position);
						final int folderCount = prog.getFolderCount();
						if(!isEditMode){
							if(folderCount > 1){
								Intent folderLevelIntent = new Intent(m_context, DVRRecordedFolderLevelActivity.class);
								folderLevelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								String name = "";
								// With request type 2 the name's UTF-8 bytes are read back as
								// ISO-8859-1, one char per byte, so "é" is passed on as the two
								// chars "Ã©". Any other type passes the name unchanged.
								if (mApiRequestType == 2) {
									try {
										name = new String(prog.getName().getBytes("UTF-8"), "ISO-8859-1");
									} catch (UnsupportedEncodingException e) {
										MsvLog.e(CLASSTAG, e);
									}
								}else{
									name = new String(prog.getName());
								}
								folderLevelIntent.putExtra("progName", name);
								folderLevelIntent.putExtra("isFromOnMobile", false);
								folderLevelIntent.putExtra("programId", prog.getId());
								// Flagged before starting the screen so the host sees the
								// new-screen state as soon as the start is issued.
								setNewActivityStarted(true);
								m_context.startActivity(folderLevelIntent);
							}else { //show detail screen for single episode
								if (finalIsContentBlocked){
									return;
								}
								launchDetailsScreen(prog);
							}

						}else{
							// Folders cannot be ticked in edit mode; the user only gets a short
							// toast.
							if(folderCount > 1){
								Toast.makeText(m_context, m_context.getString(R.string.dvr_folder_selected_edit_mode), Toast.LENGTH_SHORT).show();
							}else{
								if (finalIsContentBlocked){
									return;
								}
								// The checkbox is set opposite to the row's stored check, which
								// onItemClick then records.
								if(mDeletedPositions.contains(String.valueOf(position))){
									finalHolder.progChecked.setChecked(false);
								}else{
									finalHolder.progChecked.setChecked(true);
								}
								onItemClick(position, finalHolder, v);
							}
						}
						}
					}
				}
			});
		}

		MsvLog.v("recordede adapter", "channelNumber" + Integer.toString(prog.getChannelNumber()));
		// Takes a calendar from the STB time helper and then overwrites its time with the program
		// start, so only its time zone and settings carry over.
		Calendar cal = CommonUtils.GetSTBTime(0);
		cal.setTimeInMillis(prog.getStartTime());
		// A missing name hides the title view; otherwise the episode title is appended, as in
		// "Show, Pilot", and a title such as "12" is left off.
		if (TextUtils.isEmpty(prog.getName())) {
			holder.progName.setVisibility(View.GONE);
		} else {
			holder.progName.setVisibility(View.VISIBLE);
			holder.progName.setText(prog.getName());

			//add episodic title after the episode name if the episodic title is available and not just a number
			if (!TextUtils.isEmpty(prog.getEpisodeTitle()) && !CommonUtils.isNumeric(prog.getEpisodeTitle())){
				holder.progName.setText(holder.progName.getText() + ", " + prog.getEpisodeTitle());
			}
		}
		holder.recordingDate.setText(DVRUtils.getFormattedDateForDvrProgram(cal));
		holder.progDescription.setText(prog.getDescription());
		holder.progChecked.setVisibility(View.GONE);

		// The unlock icon asks for the PIN directly. On success only this position is unlocked and
		// the list is rebound, so the row switches to its normal layout.
		holder.unlockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(positionUnblocked != position) {
					resetPositionUnblocked();
					notifyDataSetChanged();
				}
				mDVRCallbackListener.resetDVRManagerListener();
				new ParentalControlPinDialog(m_context, new ParentalControlPinResponseListener() {
					@Override
					public void onPinValidationPass() {
						setPositionUnblocked(position);
						notifyDataSetChanged();
					}

					@Override
					public void onPinValidationFail() {

					}
				}, false).showDialog(2);
			}
		});

		// Plays the recording at this position through DVRUtils once any other row's unlock has
		// been cleared.
		holder.playDVRBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(positionUnblocked != position) {
					resetPositionUnblocked();
					notifyDataSetChanged();
				}
				mDVRCallbackListener.resetDVRManagerListener();
				final Program prog = (Program) getItem(position);
				if (prog != null) {
					playDvrRecording(position);
				}
			}
		});

		// Folder rows hide the description, play button and channel and duration fields, and show
		// the episode count in the date field. A blocked folder shows only the blocked label and
		// the unlock icon.
		if(getItemViewType(position) == VIEW_TYPE_DEFAULT){
			if(folderCount > 1){
				holder.progDescription.setVisibility(View.GONE);
				holder.playDVRBtn.setVisibility(View.GONE);
				holder.mProtectedIcon.setVisibility(View.GONE);
				if (isContentBlocked) {
					holder.unlockButton.setVisibility(View.VISIBLE);
					holder.progName.setText(m_context.getResources().getString(R.string.blocked_content));
					holder.progName.setTypeface(mEffraBoldTypeFace);
					holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.recordingDate.setVisibility(View.GONE);
					holder.recordingDateLabel.setVisibility(View.GONE);
					holder.mOptionBtn.setVisibility(View.INVISIBLE);
					holder.mNewIcon.setVisibility(View.GONE);
					holder.mCCIcon.setVisibility(View.GONE);
					holder.mStereoIcon.setVisibility(View.GONE);
					holder.mRatingIcon.setVisibility(View.GONE);
				} else {
					if(prog!=null && prog.isRecording()) {
						holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_recordseries, 0, 0, 0);
					} else if(prog!=null && !prog.isRecording()){
						holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dvr_folder, 0, 0, 0);
					}else {
						holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
					holder.unlockButton.setVisibility(View.GONE);
					holder.mOptionBtn.setVisibility(View.VISIBLE);
					if(holder.seriesRecordingsLbl!=null)
					holder.seriesRecordingsLbl.setVisibility(View.VISIBLE);
					holder.progName.setText(prog.getName());
					holder.recordingDate.setVisibility(View.VISIBLE);
					holder.recordingDateLabel.setVisibility(View.VISIBLE);
					holder.recordingDateLabel.setText(m_context.getResources().getString(R.string.dvr_lbl_no_of_episodes));
					holder.recordingDate.setText(Integer.toString(folderCount));
					// With qualifiers 0x43 all three icons (new, closed caption and stereo) show;
					// with 0x40 only the new icon does.
					int qualifierFlag = prog.getQualifiers();
					// qualifier bits: 0x40 new, 2 closed caption, 1 stereo
					if ((qualifierFlag & 0x40) == 0x40) {
						holder.mNewIcon.setVisibility(View.VISIBLE);
					} else {
						holder.mNewIcon.setVisibility(View.GONE);
					}
					int iconID = -1;
					// The rating code is turned into a string to look up its icon; -1 back means
					// no icon, so the rating image is hidden.
					iconID = DVRUtils.getRatingImageId(((DVRProgram)prog).getDvrProgramRating() +"");
					if( iconID != -1) {
						holder.mRatingIcon.setVisibility(View.VISIBLE);
					    holder.mRatingIcon.setImageResource(iconID);
					} else {
						holder.mRatingIcon.setVisibility(View.GONE);
					}
					if ((qualifierFlag & 2) == 2) {
						holder.mCCIcon.setVisibility(View.VISIBLE);
						holder.mCCIcon.setImageResource(R.drawable.cc);

					} else {
						holder.mCCIcon.setVisibility(View.GONE);

					}

					if ((qualifierFlag & 1) == 1) {
						holder.mStereoIcon.setVisibility(View.VISIBLE);

					} else {
						holder.mStereoIcon.setVisibility(View.GONE);
					}
				}

				holder.channelNameLabel.setVisibility(View.GONE);
				holder.channelName.setVisibility(View.GONE);
				holder.durationLabel.setVisibility(View.GONE);
				holder.duration.setVisibility(View.GONE);
			}else{
				// A recording that has been played once gets the light font and an unplayed one
				// gets the bold font, so unwatched items stand out.
				if(prog.isHasPlayedOnce()){
					holder.progName.setTypeface(mEffraLightTypeFace);
				}else
				{
					holder.progName.setTypeface(mEffraBoldTypeFace);
				}
				if(prog.isProtected()){
					holder.mProtectedIcon.setVisibility(View.VISIBLE);
				}else{
					holder.mProtectedIcon.setVisibility(View.GONE);
				}
				holder.progName.setText(prog.getName());
				//add episodic title after the episode name if the episodic title is available and not just a number
				if (!TextUtils.isEmpty(prog.getEpisodeTitle()) && !CommonUtils.isNumeric(prog.getEpisodeTitle())){
					holder.progName.setText(holder.progName.getText() + ", " + prog.getEpisodeTitle());
				}
				int qualifierFlag = prog.getQualifiers();
				if ((qualifierFlag & 0x40) == 0x40) {
					holder.mNewIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mNewIcon.setVisibility(View.GONE);
				}
				int iconID = -1;
				   iconID = DVRUtils.getRatingImageId(((DVRProgram)prog).getDvrProgramRating() +"");
				if( iconID != -1) {
					holder.mRatingIcon.setVisibility(View.VISIBLE);
				    holder.mRatingIcon.setImageResource(iconID);
				} else {
					holder.mRatingIcon.setVisibility(View.GONE);
				}
				if ((qualifierFlag & 2) == 2) {
					holder.mCCIcon.setVisibility(View.VISIBLE);
					holder.mCCIcon.setImageResource(R.drawable.cc);

				} else {
					holder.mCCIcon.setVisibility(View.GONE);

				}

				if ((qualifierFlag & 1) == 1) {
					holder.mStereoIcon.setVisibility(View.VISIBLE);

				} else {
					holder.mStereoIcon.setVisibility(View.GONE);
				}

				// Descriptions appear only on tablets, and only when not empty; phones always hide
				// them.
				if (AppUtils.isTabletDevice(m_context)) {
					if (!TextUtils.isEmpty(prog.getDescription())) {
						holder.progDescription.setVisibility(View.VISIBLE);
					} else {
						holder.progDescription.setVisibility(View.GONE);
					}
				} else {
					holder.progDescription.setVisibility(View.GONE);
				}
				if(holder.seriesRecordingsLbl!=null)
				holder.seriesRecordingsLbl.setVisibility(View.GONE);

				// A start time of 0 hides the duration, and a channel number of 0 hides the
				// channel; otherwise the channel shows as number then name, such as "5 News".
				if(prog.getStartTime() == 0) {
					holder.durationLabel.setVisibility(View.GONE);
					holder.duration.setVisibility(View.GONE);
				}else{
					holder.durationLabel.setVisibility(View.VISIBLE);
					holder.duration.setVisibility(View.VISIBLE);
					holder.duration.setText(CommonUtils.getDuration(prog));
				}

				if(prog.getChannelNumber() == 0) {
					holder.channelNameLabel.setVisibility(View.GONE);
					holder.channelName.setVisibility(View.GONE);
				}else{
					holder.channelNameLabel.setVisibility(View.VISIBLE);
					holder.channelName.setVisibility(View.VISIBLE);
					holder.channelName.setText(prog.getChannelNumber()+ " " + prog.getChannelName());
				}

				if (prog != null && prog.isRecording() && !isContentBlocked) {
					holder.progName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tvlisting_icon_record, 0, 0, 0);
				} else {
					holder.progName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				holder.recordingDateLabel.setText(m_context.getResources().getString(R.string.recorded_lbl));
				// A blocked episode hides every detail, replaces the title with the blocked label
				// and shows the unlock icon. An unblocked episode re-applies the visibility rules
				// worked out above, since a recycled row may still carry the blocked layout.
				if (isContentBlocked) {
					holder.progName.setText(m_context.getResources().getString(R.string.blocked_content));
					holder.progName.setTypeface(mEffraBoldTypeFace);
					holder.progDescription.setVisibility(View.GONE);
					holder.playDVRBtn.setVisibility(View.GONE);
					holder.mOptionBtn.setVisibility(View.GONE);
					holder.mProtectedIcon.setVisibility(View.GONE);
					holder.mNewIcon.setVisibility(View.GONE);
					holder.mRatingIcon.setVisibility(View.GONE);
					holder.recordingDate.setVisibility(View.GONE);
					holder.recordingDateLabel.setVisibility(View.GONE);
					holder.durationLabel.setVisibility(View.GONE);
					holder.duration.setVisibility(View.GONE);
					holder.channelNameLabel.setVisibility(View.GONE);
					holder.channelName.setVisibility(View.GONE);
					holder.unlockButton.setVisibility(View.VISIBLE);
				}else{
					holder.progDescription.setVisibility(AppUtils.isTabletDevice(m_context) && !TextUtils.isEmpty(prog.getDescription()) ? View.VISIBLE : View.GONE);
					holder.mOptionBtn.setVisibility(View.VISIBLE);
					holder.playDVRBtn.setVisibility(View.VISIBLE);
					holder.recordingDate.setVisibility(View.VISIBLE);
					if ((qualifierFlag & 0x40) == 0x40) {
						holder.mNewIcon.setVisibility(View.VISIBLE);
					} else {
						holder.mNewIcon.setVisibility(View.GONE);
					}
					holder.mRatingIcon.setVisibility(iconID != -1 ? View.VISIBLE : View.GONE);
					holder.recordingDateLabel.setVisibility(View.VISIBLE);
					holder.durationLabel.setVisibility(prog.getStartTime() == 0 ? View.GONE : View.VISIBLE);
					holder.duration.setVisibility(prog.getStartTime() == 0 ? View.GONE : View.VISIBLE);
					holder.channelNameLabel.setVisibility(prog.getChannelNumber() == 0 ? View.GONE : View.VISIBLE);
					holder.channelName.setVisibility(prog.getChannelNumber() == 0 ? View.GONE : View.VISIBLE);
					holder.unlockButton.setVisibility(View.GONE);
				}
			}
		}else{
			// The selected row hides an empty description; a null or non-empty one is shown on
			// tablets with up to six lines.
			if(getItemViewType(position) == VIEW_TYPE_SELECTED){
				if(holder.seriesRecordingsLbl != null) {
					holder.seriesRecordingsLbl.setVisibility(View.GONE);
				}
				if(prog.getDescription()!=null && TextUtils.isEmpty(prog.getDescription())){
					holder.progDescription.setVisibility(View.GONE);
				}else{
					if (AppUtils.isTabletDevice(m_context)) {
						holder.progDescription.setVisibility(View.VISIBLE);
						holder.progDescription.setMaxLines(6);
					}
				}
			}
		}
		// In edit mode the option and play controls are hidden, and single episodes (count 0 or 1)
		// show the checkbox unless blocked, since blocked rows cannot be ticked.
		if(this.isEditMode){
			holder.mOptionBtn.setVisibility(View.INVISIBLE);
			holder.playDVRBtn.setVisibility(View.INVISIBLE);
			if(folderCount ==0 || folderCount ==1 ){
				if(isContentBlocked)
					holder.progChecked.setVisibility(View.INVISIBLE);
				else
					holder.progChecked.setVisibility(View.VISIBLE);
			}
		}
		else{
			// Outside edit mode single episodes show the option button unless blocked. Play stays
			// hidden unless the request type is 1, the mobility controller reports a quantum user
			// and the row is not blocked.
			if(folderCount ==0 || folderCount ==1){
				if(isContentBlocked)
					holder.mOptionBtn.setVisibility(View.INVISIBLE);
				else
					holder.mOptionBtn.setVisibility(View.VISIBLE);
				holder.playDVRBtn.setVisibility(View.INVISIBLE);

				if(mApiRequestType == 1 && VmsMobilityController.getInstance().isQuantumUser() && !isContentBlocked)
				holder.playDVRBtn.setVisibility(View.VISIBLE);
			}
		}

		// Checkbox state is always taken from the stored positions, so a recycled row never shows
		// a tick left over from another position.
		holder.progChecked.setChecked(mDeletedPositions.contains(String.valueOf(position)));
		// The row view is stored on the checkbox so a direct checkbox tap can toggle the row's
		// selected state in onItemClick.
		holder.progChecked.setTag(rowView);

		final ViewHolder finalHolder1 = holder;
		holder.progChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(position, finalHolder1, (View)v.getTag());
			}
		});
		return rowView;
	}

	/**
	 * Clears only the description and the four icons; every other child keeps its last state until
	 * the binding sets it.
	 */
	private void resetView(ViewHolder holder) {
		holder.progDescription.setText("");
		holder.progDescription.setVisibility(View.GONE);
		holder.mNewIcon.setVisibility(View.GONE);
		holder.mRatingIcon.setVisibility(View.GONE);
		holder.mCCIcon.setVisibility(View.GONE);
		holder.mStereoIcon.setVisibility(View.GONE);
	}



	/**
	 * Holds each row's child views so recycled rows skip lookups. seriesRecordingsLbl is not
	 * looked up in getView, so every use of it checks for null first.
	 */
	static class ViewHolder {
		TextView progName;
		TextView progDescription;
		CheckBox progChecked;
		TextView mOptionBtn;
		TextView seriesRecordingsLbl;
		TextView playDVRBtn;
		TextView recordingDate;
		TextView recordingDateLabel;
		TextView duration;
		TextView durationLabel;
		TextView channelName;
		TextView channelNameLabel;
		ImageView mProtectedIcon;
		ImageView mNewIcon;
		ImageView mStereoIcon;
		ImageView mRatingIcon;
		ImageView mCCIcon;
		ImageView unlockButton;
	}

	/**
	 * Opens a folder or single episode by position without the parental or filter checks made by a
	 * row tap, and does nothing in edit mode. The folder screen also gets the file name and the
	 * unconverted name.
	 */
	public void showDVRRecordEpisode(int tappedPosition) {
		Program prog = (Program) getItem(tappedPosition);
		int folderCount = 0;
		if(prog !=null)
			folderCount = prog.getFolderCount();
		if(!isEditMode){
			if(folderCount > 1){// Start the Folder activity
				Intent folderLevelIntent = new Intent(m_context, DVRRecordedFolderLevelActivity.class);
				folderLevelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				folderLevelIntent.putExtra("progName", prog.getName());
				folderLevelIntent.putExtra("fileName", prog.getFileName());
				folderLevelIntent.putExtra("programId", prog.getId());
				setNewActivityStarted(true);
				m_context.startActivity(folderLevelIntent);
			}else { //show detail screen for single episode
				launchDetailsScreen(prog);
			}
		}
	}

	/**
	 * Turning edit mode on collapses any selected row so every row uses the default or divider
	 * layout while ticking.
	 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		if(isEditMode){
			mExpandedPosition = -1;
		}
	}

	public boolean getEditMode() {
		return this.isEditMode;
	}


	/**
	 * Starts from an empty set, then adds "0" up to one less than the cached recorded list's size,
	 * so the count comes from the cache and not from this adapter's list.
	 */
	public void setAllForDeletions() {
		clearAllForDeletions();
		editableRecordings = dvrCache.getRecordedDvrList().size();
		for (int i = 0; i < editableRecordings; i++) {
			mDeletedPositions.add(String.valueOf(i));
		}
	}

	public void clearAllForDeletions() {
		if (mDeletedPositions!=null){
			editableRecordings = 0;
			mDeletedPositions.clear();
		}
	}

	/**
	 * Deletes the selected row. If none is selected the position is -1, getItem throws, and
	 * deleteEpisode shows its not-found alert.
	 */
	@Override
	public void onClick(View v) {
		int position = mExpandedPosition;
		deleteEpisode(position);
	}

	/**
	 * Clears all ticks, looks up the program and hands it to the DVR manager with the delete type
	 * from the last option tap. If the position is out of range it shows an alert, reloads the
	 * source list from the cache and notifies; the displayed list is rebuilt from that source only
	 * on the next update call.
	 */
	public void deleteEpisode(int position) {
		mDeletedPositions = new ArrayList<>();
		Program prog;
		try {
			prog = (Program) getItem(position);
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
			CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, null, "Programe not found", 0, "Ok", null, null, false, true, (Activity)m_context);
			m_recordedData = dvrCache.getRecordedDvrList();
			notifyDataSetChanged();
			return;
		}

		if(prog!=null){
			mdvrManager.setDelType(typeProgram);
			mdvrManager.processDVRRecord(prog);
			mExpandedPosition = -1;
		}
	}

	/**
	 * Same lookup and fallback as deleteEpisode, but passes the program to the manager without
	 * setting a delete type and keeps the selected row.
	 */
	public void stopRecording(int position){
		mDeletedPositions = new ArrayList<>();
		Program prog;
		try {
			prog = (Program) getItem(position);
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
			CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, null, "Programe not found", 0, "Ok", null, null, false, true, (Activity)m_context);
			m_recordedData = dvrCache.getRecordedDvrList();
			notifyDataSetChanged();
			return;
		}

		if(prog!=null){
			mdvrManager.processDVRRecord(prog);
		}
	}

	public void playDvrRecording(int position) {
		Program program = (Program) getItem(position);
		DVRUtils.playDvrRecording(program, m_context);
	}

	/**
	 * Turns each stored position string back into an int and collects the programs at those
	 * positions, then sends them in one call. The positions must still match the displayed order,
	 * so the list should not be re-sorted between ticking and deleting.
	 */
	public void deleteMultipleRecording(){
		if(mDeletedPositions!=null && mDeletedPositions.size() > 0){
			mRecordedProgramList = new ArrayList<>();
			for(int i=0;i<mDeletedPositions.size();i++){
				Program prog = (Program)getItem(Integer.parseInt((String)mDeletedPositions.get(i)));
				mRecordedProgramList.add(prog);
			}
			if (mRecordedProgramList!=null && mRecordedProgramList.size()>0){
				mdvrManager.setDelType(typeProgram);
				mdvrManager.processMultipleRecordDeletion(mRecordedProgramList);
			}
		}
	}

	public void setDVRAdapterListner(DvrAdapterListner dvrAdapterListner) {
		this.dvrAdapterListner = dvrAdapterListner;
	}

	/**
	 * Starts the action mode only once, even on repeat calls, then enters edit mode and rebinds
	 * rows to show checkboxes. m_context must be an AppCompatActivity.
	 */
	public void showContextualActionBar() {
		if (mActionMode == null) {
			mActionMode = ((AppCompatActivity)m_context).startSupportActionMode(contextualActionBar);
		}
		this.setEditMode(true);
		this.notifyDataSetChanged();
	}

	/**
	 * Finishes the action mode when there is one, then clears the edit-mode state either way.
	 */
	public void hideContextualActionBar() {
		if (mActionMode != null) {
			mActionMode.finish();
		}
		clearEditModeData();
	}

	/**
	 * Nulls the action mode so the next showContextualActionBar starts a new one, leaves edit
	 * mode, drops all ticks, rebinds rows and tells the listener the bar is gone.
	 */
	private void clearEditModeData() {
		mActionMode = null;
		this.setEditMode(false);
		this.clearAllForDeletions();
		this.notifyDataSetChanged();
		if (dvrAdapterListner != null) {
			dvrAdapterListner.onActionBarHide();
		}
	}

	/**
	 * The title reads as the tick count followed by the resource text, for example "3 " plus that
	 * string; with no ticks the title is blank.
	 */
	private void updateActionBarTitle() {
		if (mActionMode != null && mDeletedPositions!=null) {
			if (mDeletedPositions.size() > 0) {
				mActionMode.setTitle(mDeletedPositions.size() + " " + FiosTVApplication.getActivityContext().getString(R.string.dvr_action_bar_title));
			} else {
				mActionMode.setTitle("");
			}
		}
	}

	/**
	 * Flips the row's selected state, then adds or removes this position to match the checkbox. A
	 * sixth tick pushes the size to 6, so this position is removed again, the box is unchecked and
	 * an alert explains the limit.
	 */
	private void onItemClick(int position, ViewHolder holder, View v) {
			if(v.isSelected()){
				v.setSelected(false);
			}else{
				v.setSelected(true);
			}
			if (holder.progChecked.isChecked()) {
				mDeletedPositions.add(String.valueOf(position));
			} else {
				if (mDeletedPositions.contains(String.valueOf(position))) {
					mDeletedPositions.remove(String.valueOf(position));
				}
			}
			// at most 5 recordings can be selected at once
			if(mDeletedPositions.size() > 5){
				if(mDeletedPositions.contains(String.valueOf(position))){
					mDeletedPositions.remove(String.valueOf(position));
					holder.progChecked.setChecked(mDeletedPositions.contains(String.valueOf(position)));
				}
				CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, "", m_context.getString(R.string.max_dvr_checked_message), 0, m_context.getString(R.string.btn_str_OK),
						null, null, false, true, (Activity) m_context);

			}

			MsvLog.i("FiosTV", "---- Check Box Clicked -- mDeletedPositions Size:" + mDeletedPositions.size());
			updateActionBarTitle();
	}

	@Override
	public void hideActionBar() {
			clearEditModeData();
	}

	@Override
	public void handleDeleteAction() {
		//reset dvr record type before deleting
		mdvrManager.setDVRType(2);
		resetPositionUnblocked();
		deleteMultipleRecording();
	}

	 public void cancelDeleteRecordingTask() {
	    }


	public void setListView(ListView listView) {
	}

	public void setNewActivityStarted(boolean flag) {
		mIsNewActivityStarted = flag;
	}

	public boolean isNewActivityStarted() {
		return mIsNewActivityStarted;
	}

	public void setIsFilterPopUpShown(boolean isFilterPopupShown) {
		this.mIsFilterPopupShown = isFilterPopupShown;
	}

	public boolean getFilterPopUpShown(boolean isFilterPopupShown) {
		return this.mIsFilterPopupShown;
	}

	private void dismissFilterPopup() {
		if (mFilterPopup != null && mFilterPopup.isFilterPopupShown()) {
			mFilterPopup.dismissPopupWindow();
		}
	}

	public void setFilterPopup(DVRFilterPopup filterPopup) {
		this.mFilterPopup = filterPopup;
	}

	/**
	 * Only stores the position; callers must call notifyDataSetChanged for the row to re-render
	 * unlocked.
	 */
	public void setPositionUnblocked(int positionUnblocked) {
		this.positionUnblocked = positionUnblocked;
	}

	public int getPositionUnblocked() {
		return this.positionUnblocked;
	}

	public void resetPositionUnblocked() {
		setPositionUnblocked(-1);
	}

	/**
	 * Flags the new screen, then opens program details through DVRUtils with the method name taken
	 * from string resources.
	 */
	public void launchDetailsScreen(Program prog) {
		setNewActivityStarted(true);
		DVRUtils.launchProgramDetailActivity(prog, m_context,
				FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getrecordedpgmdetails),
				true,false);
	}


}
