/*
 * Shows the recorded episodes inside one series folder of the DVR on the selected set-top box, and
 * lets the user play, protect, delete, stop or sync them. getProgramSeriesData runs
 * GetRecordedFolderListCmd, whose success callback reads the series back from the shared DVR cache
 * and hands it to setAdapterData. setAdapterData either rebuilds the list adapter or, after a
 * DVRManager task, updates it in place. DVRManager callbacks, VMS notifications, two broadcast
 * receivers and download events feed back into that same load or into a redraw of the rows. The
 * flags mExecutingDvrTaskFlag and mIsErrorStatusCode, set by those callbacks, pick the
 * setAdapterData path and decide when the screen finishes, while a popup list picks the sort order
 * the adapter applies.
 */
package com.jalrotor.appcollection.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.msv.data.DVRRecordedUserPrefFilter;
import com.jalrotor.appcollection.ui.adapter.DVRRecordedFolderListAdapter;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.command.impl.GetRecordedFolderListCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetSyncNGoFileStatusCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.DvrTranscodingStatus;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadListener;
import com.jalrotor.appcollection.vmsmob.manager.download.VmsDownloadManager;
import com.jalrotor.appcollection.vmsmob.manager.transcoding.TranscodingManager;
import com.jalrotor.appcollection.vmsmob.manager.transcoding.TranscodingStatusListener;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Implements the adapter, DVRManager, command, VMS, download, transcoding and scroll listener
 * interfaces, so this one object is what each of those sources gets registered with and calls
 * back.
 */
public class DVRRecordedFolderLevelActivity extends MenuActionsBaseActivity implements View.OnClickListener,
		DvrAdapterListner, DVRManagerListener, CommandListener , VmsNotificationListener , VMSDownloadListener , TranscodingStatusListener , AbsListView.OnScrollListener {

	private static final String TAG = DVRRecordedFolderLevelActivity.class.getSimpleName();
	/**
	 * Series list as last read from the DVR cache; setAdapterData copies it into mSeriesProgList
	 * before giving it to the adapter.
	 */
	private Vector<DVRProgram> dvrRecorded;
	/**
	 * Created on the first non-empty load and reused after that; set to null when a load or task
	 * error replaces the list with an error message, so the next successful load builds a new one.
	 */
	private DVRRecordedFolderListAdapter mDVRRecordedFolderListAdapter;
	// Handles previously scheduled / currently in progress DVR Programs
	private DVRManager mDVRManager;
	private ParentalControlPinDialog mPinDialog;
	private FiosPrefManager mFiosPref;
	private Context mContext;
	private Resources mResources;
	private Dialog mOfflineModeAlertDialog;
	/**
	 * True while the offline dialog is on screen; it keeps onResume and airplaneModeEnabled from
	 * stacking a second dialog.
	 */
	private boolean mIsOfflineModeAlertDialogShown = false;
	/**
	 * PopupWindow and Drop down list view for sort selection
	 */
	private PopupWindow mGenresPopUpWindow;
	/**
	 * ListView for DVRProgram sort options
	 */
	private ListView mGenresListView;
	/**
	 * Adapter for sort drop down items
	 */
	private DropDownAdapter mGenreFilterAdapter;
	/**
	 * Drop down item width
	 */
	private int mDropDownItemWidth;
	private ListView mDVRRecordedFolderLevelList;
	/**
	 * Screen height for getting dynamic drop down height
	 */
	private int mScreenHeight;
	/**
	 * Layout Inflater for drop down items
	 */
	private LayoutInflater mLayoutInflater;
	private TextView emptyTextView;
	private LinearLayout emptyListView;
	/**
	 * Home page action bar
	 */
	private Toolbar mHomeActivityActionBar;
	/**
	 * Flag handles empty list due to currently executing task (Delete, Transcode, etc.)
	 */
	private boolean mExecutingDvrTaskFlag = false;
	private int mDvrTaskType;
	private LinearLayout progressBarView;
	private DVRProgram mSelectedProgramInstance;
	/**
	 * Set while airplane mode is on, so onResume can show the offline dialog that could not be
	 * shown while the screen was hidden.
	 */
	private boolean mIsOfflineMsgDialogVisible = false;
	/**
	 * Set once airplane mode turns off; onResume then dismisses an offline dialog that is still
	 * showing.
	 */
	private boolean mIsAirplaneDisabled = false;
	/**
	 * onResume reads this before setting it, so the refetch on a dirty cache happens only when it
	 * was false, which is on the first resume or after a pause.
	 */
	private boolean mIsActivityVisible = false;
	private int mPosition = -1;
	private String programId;
	private String programName;
	/**
	 * Grouping value passed to GetRecordedFolderListCmd; it stays 2 unless the launching intent
	 * supplies trnsdStatus. With value 3 and isFromOnMobile, a successful load also starts
	 * transcoding status tracking.
	 */
	private int mGroupByParameterValueForVms = 2;
	private boolean isFromOnMobile = false;
	/**
	 * Result of VmsMobilityController.isStbVMSProvisionedAndOnline for the selected box at the
	 * last load; setAdapterData hands it to the adapter.
	 */
	private boolean mIsVmsRegisteredBox = false;
	/**
	 * Assigned from the command only when mGroupByParameterValueForVms is 3 and isFromOnMobile is
	 * set; in every other case it is still null when handed to TranscodingManager.
	 */
	List<DVRProgram> dvrTranscodingList = null;
	TranscodingManager transcodingManager;
	/**
	 * Start index given to each new TranscodingManager; nothing in this class changes it from 0.
	 */
	int transcodingItemPosition = 0;
	private VmsMobilityController vmsMobilityController;
	/**
	 * Computed by DVRUtils.getDvrApiCallType from the box model and id, and recomputed on resume,
	 * on the XMPP discovery event and on status updates so the adapter follows the current box.
	 * When it is 1, onCreate skips re-decoding the title.
	 */
	private int mApiRequestType = 0;
	String mStbId;
	private String mStbName;
	private View   mSeriesTopHeader;
	private ImageView mEditButton;
	private TextView  mSeriesEpisodesCount ;
	private TextView  mDvrStatus;
	private ProgressBar mDvrProgressBar;
	/**
	 * Copy of the cached series that the adapter shows; onVmsNotificationProcessed searches it by
	 * DVR id, and the task branch of setAdapterData uses its size to decide whether to finish.
	 */
	private List<DVRProgram>  mSeriesProgList;
	/**
	 * Application-wide DVR cache; command results are read from it rather than from the command,
	 * and its dirty flags drive the refetch in onResume.
	 */
	private DVRDataCache dvrCache = null;
	private View mDvrTypeView;
	private TextView mSortSelectedTextView;
	private List<String>  mSortList;
	private View mHorizontalDivider;
	/**
	 * -1 while no protect or unprotect request is pending; processProtect sets it to
	 * MODIFY_PROTECT_UNPROTECT_STATUS so dvrManagerOnError shows the matching failure toast and
	 * then resets it.
	 */
	private int mProtectUnprotectActionType = -1;
	
	/**
	 * Home Sort by
	 */
	private int mSelectedSortBy = 0;
	private boolean mIsSortApplied = false;
	/**
	 * Persisted filter object for this screen; loaded or created in onCreate and written with the
	 * new sort index in onSortByUpdate.
	 */
	private DVRRecordedUserPrefFilter 	  dvrRecordedUserPrefFilter;
	private UserPrefManager 		  userPrefManager;
	/**
	 * True after a DVR_REFRESH_TASK success and false after any other DVRManager success; while
	 * true, a reload that returns exactly one episode closes the screen instead of listing it.
	 */
	private boolean mIsErrorStatusCode = false;

	/**
	 * Dismiss listener attached to the sort popup; it takes no action.
	 */
	private PopupWindow.OnDismissListener mPopUpDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
		}
	};

	/**
	 * Listener for handling sort selection
	 */
	private AdapterView.OnItemClickListener mOnSortDropDownItemClicked = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			mGenresPopUpWindow.dismiss();
			// Compared before onSortByUpdate stores the new position; for example, current 0 and
			// tapped 2 gives true, while tapping 0 again gives false.
			boolean isSortChanged = mSelectedSortBy != position;
			if (mDVRRecordedFolderListAdapter != null && mDVRRecordedFolderLevelList!= null) {
				// Setting the existing adapter again rebinds the list from its start before the
				// new order is applied.
				mDVRRecordedFolderLevelList.setAdapter(mDVRRecordedFolderListAdapter);
				mIsSortApplied = false;
			}
			onSortByUpdate(position);
			// The label is read after onSortByUpdate, so it names the newly chosen order; null is
			// tracked when the choice did not change.
			TrackingHelper.trackDVRFilterInteraction("recorded", isSortChanged && mSortSelectedTextView != null ? mSortSelectedTextView.getText().toString() : null, null);
		}
	};

	/**
	 * Touch interceptor for the sort popup: a touch above or below its height, or left or right of
	 * its width, dismisses it. Returning false leaves the event to the popup's own handling, so
	 * taps inside still reach the list.
	 */
	private View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			final float x = event.getX();
			final float y = event.getY();
			int height = v.getHeight();
			// Example: with a popup height of 300, y = -5 or y = 320 dismisses, while y = 150 with
			// x inside the width keeps it open.
			if ((y < 0) || (y > height)) {
				mGenresPopUpWindow.dismiss();
			} else if ((x < 0) || (x > mDropDownItemWidth)) {
				mGenresPopUpWindow.dismiss();
			}

			return false;
		}
	};
	/**
	 * Receives the outcome of the PIN dialog opened by handleParentalControlClick; only a passed
	 * PIN leads anywhere.
	 */
	private ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {
		@Override
		public void onPinValidationPass() {
			// Large tablets, meaning tablets that are not seven-inch, open ParentalControlDialog;
			// every other device goes through launchParentalSettings. Both paths pass the current
			// rating and use request code 10.
			if (AppUtils.isTabletDevice(DVRRecordedFolderLevelActivity.this)
					&& AppUtils.isSevenInchTablet(DVRRecordedFolderLevelActivity.this) == false) {
				// mFiosPref is set only here and in launchParentalSettings, so it may still be
				// null when this runs.
				if (mFiosPref == null) {
					mFiosPref = FiosTVApplication.getInstance().getPrefManager();
				}
				Intent openPcActivity = new Intent(DVRRecordedFolderLevelActivity.this, ParentalControlDialog.class);
				// putting the parental control value to bring the parental
				// setting with same value

				if (mFiosPref != null) {
					openPcActivity.putExtra("parental control value", mFiosPref.getParentalControlRating());
				}
				startActivityForResult(openPcActivity, 10);

			} else {
				launchParentalSettings();
			}
		}

		@Override
		public void onPinValidationFail() {
		}
	};
	
	
	/**
	 * BroadCast receiver to get VMS first time initialization info
	 */
	public BroadcastReceiver vmsXMPPBroadcastRecever = new BroadcastReceiver() {
		   @Override
		   public void onReceive(Context context, Intent intent) {
		     if (intent != null) {
		    	 // Only the app's XMPP event action is handled; for event type 5 the selected box
		    	 // id and model are read again and the API type recomputed, so the reload that
		    	 // follows uses the current box settings.
		    	 if (intent.getAction().equalsIgnoreCase("com.jalrotor.appcollection.vms.xmpp.action.evt")) {
		    		 int evt_type = intent.getIntExtra("evt_type", -1);
		    		 if(evt_type == 5){
		    			 MsvLog.d(TAG,"VMS xmpp BroadcastRecever: For Discovery");
		    			 mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		    			 mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		    			 mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
		    			 getProgramSeriesData();
		    		 }
		         }
		     }
		   }
		};
		
		/**
		 * BroadCast receiver to refresh the DVR list after a VMS status update
		 */
		public BroadcastReceiver vmsStatusUpdateBroadcastRecever = new BroadcastReceiver() {
			   @Override
			   public void onReceive(Context context, Intent intent) {
			     if (intent != null) {
			    	 // A VMS status change only recomputes the API type and redraws the rows; it
			    	 // does not refetch the list.
			    	 if (intent.getAction().equalsIgnoreCase("com.vms.status.notification")) {
			    		 MsvLog.d(TAG,"VMS BroadcastRecever: For VMS Status Update");
			    		 updateListAdapter();
			         }
			     }
			   }
			};

	/**
	 * Reads the series identity and grouping value from the launching intent, then sets up the
	 * toolbar title, preferences, DVRManager, views and sort popup in that order before showing
	 * the spinner and starting the first load. initComponents must run before initPopUp, because
	 * initPopUp writes the sort label into the view that initComponents looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrackingUtils.setCurrentPage(new OmniNames("dvr recorded"));
		// Page-load tracking is skipped when the activity is recreated from saved state, so a
		// rotation does not count as a new page view.
		if(savedInstanceState == null) {
			TrackingHelper.trackPageLoad();
		}
		mContext = DVRRecordedFolderLevelActivity.this;
		setContentView(R.layout.dvr_recorded_folder_data);
		mHomeActivityActionBar = findViewById(R.id.toolbar_id);
		setSupportActionBar(mHomeActivityActionBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mResources = getResources();
		Intent intent = getIntent();
		Program prog = (Program) intent.getSerializableExtra("program");
		programId = (String) intent.getSerializableExtra("programId");
		programName = (String) intent.getSerializableExtra("progName");
		// Falls back to the field's default of 2 when the extra is absent.
		mGroupByParameterValueForVms = intent.getIntExtra("trnsdStatus", mGroupByParameterValueForVms);
		isFromOnMobile = intent.getBooleanExtra("isFromOnMobile", false);
		dvrCache = FiosTVApplication.getDvrCache();

        mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
		String dvrName = programName;
		// For API types other than 1, the name is re-decoded: its characters are turned back into
		// ISO-8859-1 bytes and read as UTF-8. For example, a title whose UTF-8 bytes C3 A9 arrived
		// as the two characters "Ã©" becomes "é". On an encoding error the exception is logged and
		// the name keeps its received value.
		if(mApiRequestType != 1){
			if(dvrName != null){
            try {
				dvrName = new String(dvrName.getBytes("ISO-8859-1"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					MsvLog.e(TAG, e.toString());
				}
			}
		}
		// The upper-cased title is shown only when a name was passed; otherwise the title view is
		// left as it is.
		if(dvrName != null) {
			FIOSTextView textView = mHomeActivityActionBar.findViewById(R.id.toolbar_title);
			textView.setVisibility(View.VISIBLE);
			textView.setText(dvrName.toUpperCase());
		}
		userPrefManager = UserPrefManager.getInstance();
		// Slot 4 of the user preference store holds this screen's filter; a missing entry is
		// replaced by a fresh filter and stored so later sort changes have an object to write
		// into.
		dvrRecordedUserPrefFilter = (DVRRecordedUserPrefFilter) userPrefManager.getUserPreferenceState(4);
		if (dvrRecordedUserPrefFilter == null){
			dvrRecordedUserPrefFilter = new DVRRecordedUserPrefFilter();
			userPrefManager.changeUserPreferenceState(4,dvrRecordedUserPrefFilter);
		}
		
		registerXMPPReceiver();
		initDVRManager();
		initComponents();
		initPopUp();
		// The spinner stays up until setAdapterData, an error callback or airplane mode hides it.
		showLoadingIndicator(true);
		getProgramSeriesData();
		// The controller gets this activity as its listener here; onPause clears that slot and
		// onResume fills it again.
		vmsMobilityController = VmsMobilityController.getInstance();
		vmsMobilityController.addListener(this);
		if(prog != null){
			TrackingHelper.trackTvListingDetailLaunchEvent(prog);
		}
		// Both receivers registered in onCreate are unregistered in onDestroy.
		registerVMSStatusUpdateReceiver();
	}

	@Override protected void onStart() {
		super.onStart();
		// Download events reach this screen only between onStart and onStop; each one triggers a
		// reload through updateUIForDownloadChanges.
		VmsDownloadManager.getInstance().setDownloadEventListener(this);
	}


	@Override protected void onStop() {
		super.onStop();
		VmsDownloadManager.getInstance().removeDownloadEventListener(this);
	}

	/**
	 * Initialize DVR Manager
	 */
	private void initDVRManager() {
		// getInstance returns a shared manager, so onResume calls this again to put back this
		// screen's flags, its listener and DVR type 5 before any task starts from here.
		mDVRManager = DVRManager.getInstance(this);
		mDVRManager.setIsFromTVListing(false);
		mDVRManager.setIsFromDVRRecording(false);
		mDVRManager.setIsFromLiveTVFragment(false);
		mDVRManager.setIsProgramSeriesFlag(true);
		mDVRManager.setIsFromDashboard(false);
		mDVRManager.setDVRManagerListener(this);// Listener to get notified about deletion status.
		mDVRManager.setDVRType(5);
	}

	/**
	 * Initialize Views
	 */
	private void initComponents() {
		// Handling list
		mDVRRecordedFolderLevelList = (ListView) findViewById(R.id.program_list);
		// The scroll listener lets onScroll drop a selected row once it leaves the visible range.
		mDVRRecordedFolderLevelList.setOnScrollListener(this);
		mSeriesTopHeader = findViewById(R.id.series_topbar);
		// The series header is shown only on extra-large tablets.
		if(AppUtils.isTabletXLargeDevice(mContext)){
			mSeriesTopHeader.setVisibility(View.VISIBLE);
		}
		mEditButton = (ImageView) mSeriesTopHeader.findViewById(R.id.edit_button);
		// Optimized For Tab Layout Hide Edit Button
		if(mEditButton != null){
			mEditButton.setClickable(true);
			mEditButton.setOnClickListener(this);
			mEditButton.setVisibility(View.GONE);
		}
		// Optimized For Tab Layout Hide Help Icon
		findViewById(R.id.vms_help).setVisibility(View.GONE);
		mDvrTypeView = findViewById(R.id.l_layout_cat);
		
		// Optimize For Tab
		View sortByView =  (findViewById(R.id.l_layout_sortby));
		// The sort-by view is hidden; sorting runs through the category view and its dropdown,
		// whose label is tv_cat_filter.
		sortByView.setVisibility(View.GONE);
		mSortSelectedTextView = (TextView) findViewById(R.id.tv_cat_filter);
		if(AppUtils.isTabletXLargeDevice(mContext)){
			findViewById(R.id.filter_header_layout).setVisibility(View.VISIBLE);
		}
		if (mDvrTypeView != null) {
			mDvrTypeView.setOnClickListener(this);
		}
		mHorizontalDivider = findViewById(R.id.horizontal_divider);
		progressBarView = (LinearLayout) findViewById(R.id.progress_view);
		emptyListView = (LinearLayout) findViewById(R.id.txt_list_empty);
		emptyTextView = (TextView) findViewById(R.id.empty_text);
		// The empty text starts blank so nothing shows until a load completes or fails.
		emptyTextView.setText("");
		mDvrStatus = (TextView) findViewById(R.id.dvr_status);
		mDvrProgressBar = (ProgressBar)findViewById(R.id.dvr_status_progressBar);
		ArrayList<String> list = new ArrayList<String>();
        String[] str = getResources().getStringArray(R.array.dvr_popup_option_recording_array);
        for (int i = 0; i < str.length; i++) {
        	list.add(str[i]);
        }
        mSeriesEpisodesCount = (TextView) findViewById(R.id.series_episodes_count);
	}


	/**
	 * On Click Event Handler
	 * @param view
	 */
	@Override public void onClick(View view) {
		// Only the edit button and the category view are given this listener in initComponents.
		switch (view.getId()) {
		case R.id.edit_button:
			handleEditButtonClick();
			break;
			case R.id.l_layout_cat:
				handleDvrFilterClick(view.findViewById(R.id.tv_cat_filter));
			break;
		}
	}

	/**
	 * Marks the current sort as selected, scrolls the dropdown to it, then opens it anchored at
	 * the given view.
	 */
	private void handleDvrFilterClick(View imageView) {
		mGenreFilterAdapter.setSelectedPosition(mSelectedSortBy);
		mGenreFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mGenresListView, mGenreFilterAdapter.getSelectedItemPosition());
		showDropDown(imageView, mGenresListView, mGenreFilterAdapter);
	}

	/**
	 * Sizes the popup to one fixed-height row per option, using a density-specific row height on
	 * large tablets, then clamps it to the screen height minus the anchor's y position. Example: 4
	 * options at 48 px give 192; with the anchor at y 1700 on an 1800 px screen the height becomes
	 * 100. The popup appears at the anchor's x, just under its bottom edge.
	 */
	private void showDropDown(View tv, ListView listView, DropDownAdapter adapter) {
		int dropDownHeight = 0;
		int xLocationOfView = 0;
		int yLocationOfView = 0;
		yLocationOfView = AppUtils.getLocationView(tv);
		xLocationOfView = AppUtils.getXLocationView(tv);
		if (AppUtils.isTabletDevice(DVRRecordedFolderLevelActivity.this)
				&& AppUtils.isSevenInchTablet(DVRRecordedFolderLevelActivity.this) == false) {
			if (CommonUtils.findDeviceDensity(DVRRecordedFolderLevelActivity.this))
				dropDownHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi));
			else if (CommonUtils.isHighDeviceDensity(DVRRecordedFolderLevelActivity.this))
				dropDownHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_hdpi));
			else
				dropDownHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab));
		} else {
			dropDownHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height));
		}

		if ((yLocationOfView + dropDownHeight) > mScreenHeight) {
			dropDownHeight = mScreenHeight - yLocationOfView;
		}
		// The PopupWindow is built once and reused; being focusable and outside-touchable lets a
		// tap outside close it, and the interceptor and dismiss listener are attached only at
		// creation.
		if (mGenresPopUpWindow == null) {
			mGenresPopUpWindow = new PopupWindow(this);
			mGenresPopUpWindow.setFocusable(true);
			mGenresPopUpWindow.setOutsideTouchable(true);
			mGenresPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mGenresPopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mGenresPopUpWindow.setWidth(mDropDownItemWidth);
		mGenresPopUpWindow.setContentView(listView);
		mGenresPopUpWindow.setHeight(dropDownHeight);
		mGenresPopUpWindow.showAtLocation(tv, Gravity.TOP|Gravity.LEFT, xLocationOfView, yLocationOfView + tv.getHeight());

	}


	/***
	 * Method to initialize PopUp
	 */
	private void initPopUp() {
		// Reads the screen height and dropdown width used by showDropDown, and binds the sort
		// labels from dvr_sortby_array to the dropdown list. The label view shows the option at
		// mSelectedSortBy, which is still 0 at this point.
		mScreenHeight = AppUtils.getScreenHeight(this);
		if (AppUtils.isTabletDevice(this)) {
			mDropDownItemWidth = (int) mResources.getDimension((R.dimen.drop_down_width_tablet));
		} else {
			mDropDownItemWidth = (int) mResources.getDimension((R.dimen.drop_down_width_smartphone));
		}
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGenresListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view, null);
		mGenreFilterAdapter = new DropDownAdapter(this);
		
		mSortList = Arrays.asList(mResources.getStringArray(R.array.dvr_sortby_array));
		if(mSortSelectedTextView != null){
			mSortSelectedTextView.setText(mSortList.get(mSelectedSortBy));
		}
		mGenreFilterAdapter.setList(mSortList);
		mGenresListView.setAdapter(mGenreFilterAdapter);
		mGenresListView.setOnItemClickListener(mOnSortDropDownItemClicked);
	}


	/**
	 * Stores the chosen index in the persisted filter and saves it, updates the label and asks the
	 * adapter to re-sort; position must be a valid index into mSortList, since get uses it
	 * directly.
	 */
	protected void onSortByUpdate(int position) {
		MsvLog.v(TAG,"onSortByUpdate....");
		mSelectedSortBy = position;
		dvrRecordedUserPrefFilter.setSelectedSort(mSelectedSortBy);
		if (userPrefManager != null)
			userPrefManager.saveUserPreference();
		
		if (mSortSelectedTextView != null) {
			mSortSelectedTextView.setText(mSortList.get(mSelectedSortBy));
		}
		if(mDVRRecordedFolderListAdapter != null) {
			mDVRRecordedFolderListAdapter.applySortOnDvrList(mSelectedSortBy);
		}
	}
	
	/***
	 * Lauches parental control settings on tablets and smartphones
	 */
	private void launchParentalSettings() {
		// Used on phones and seven-inch tablets; opens the PIN container screen with request code
		// 10, adding the current rating when preferences are available.
		if (mFiosPref == null) {
			mFiosPref = FiosTVApplication.getInstance().getPrefManager();
		}
		Intent intent = new Intent(DVRRecordedFolderLevelActivity.this, ParentalControlPinContainerActivity.class);
		if (mFiosPref != null){
			intent.putExtra("parental control value", mFiosPref.getParentalControlRating());
		}
		startActivityForResult(intent, 10);
	}

	/**
	 * OnResume Event Handler
	 */
	@Override protected void onResume() {
		super.onResume();
		MsvLog.i(TAG,"onResume called....................................");
		// Refreshes the disk usage text, re-attaches the listeners that onPause removed, restarts
		// transcoding tracking and reconciles the offline dialog with airplane-mode changes that
		// happened while the screen was hidden.
		setDvrDiskUsage();
		TrackingUtils.setCurrentPage(new OmniNames("dvr recorded"));
		// When the adapter launched another screen, the controller listener is restored and the
		// adapter's flag cleared.
		if(mDVRRecordedFolderListAdapter != null && mDVRRecordedFolderListAdapter.isNewActivityStarted()) {
			if(vmsMobilityController != null){
				vmsMobilityController.addListener(this);
			}
			mDVRRecordedFolderListAdapter.setNewActivityStarted(false);
		}
		// On return from previous activity data refresh depending upon the cache value if the dvr cache is dirty
		if(!mIsActivityVisible && dvrCache.isRecordedFolderDataDirty()){
			getProgramSeriesData();
		}
		// Set only after the dirty check above, which depends on the value onPause left.
		mIsActivityVisible = true;

		// Re-applies this screen's flags and listener on the shared DVRManager before the user can
		// start a task.
		initDVRManager();
		// A new TranscodingManager is built on every resume from the current dvrTranscodingList;
		// onPause cancels its timer.
		startUpdatingTranscodingStatus();
		// Registers MediaKey Listener for Remote Event
		if (remoteController != null) {
			remoteController.addListener();
		}

		// Airplane mode turned on while hidden: show the dialog if it is not up and hide the
		// spinner. Turned off: dismiss a dialog that is still showing.
		if(mIsOfflineMsgDialogVisible) {
			if(!mIsOfflineModeAlertDialogShown) {
				showOfflineMessageDialog();
			}
			showLoadingIndicator(false);
		}else if(mIsAirplaneDisabled) {
			if(mOfflineModeAlertDialog != null && mIsOfflineModeAlertDialogShown) {
				mOfflineModeAlertDialog.dismiss();
				mIsOfflineModeAlertDialogShown = false;
			}
		}
		if(vmsMobilityController != null){
			vmsMobilityController.addListener(this);
		}

		// Clears any selected row, recomputes the API type and redraws so row actions match the
		// current box.
		if(mDVRRecordedFolderListAdapter != null){
			mDVRRecordedFolderListAdapter.resetPositionUnblocked();
			mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
			mDVRRecordedFolderListAdapter.setApiRequestType(mApiRequestType);
			mDVRRecordedFolderListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * OnPause Event Handler
	 */
	@Override protected void onPause() {
		super.onPause();
		MsvLog.v(TAG,"onPause() called....................");
		// Cleared here so the next onResume knows it is a return and checks the cache.
		mIsActivityVisible = false;

		// Removes MediaKey Listener
		if (remoteController != null) {
			remoteController.removeListener();
		}
		// A pending delete task held by the adapter is cancelled when the screen is left.
		if(mDVRRecordedFolderListAdapter != null)
			mDVRRecordedFolderListAdapter.cancelDeleteRecordingTask();
		
		if(transcodingManager != null){
			// Stops status tracking and detaches this activity; onResume builds a fresh manager.
			transcodingManager.cancelTimerTask();
			transcodingManager.removeListener();
		}
		// Empties the controller's listener slot, which onResume fills again; the screen that
		// comes next sets its own listener after this pause.
		if(vmsMobilityController != null){
			vmsMobilityController.addListener(null);
		}
	}


	/**
	 * onDestroy Event Handler
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers that onCreate registered.
		unRegisterReceiver();
		unRegisterVMSStatusUpdateReceiver();
	}

	/**
	 * Builds the row's overflow menu with DVRUtils for the program stored as the view's tag, and
	 * returns when no menu is offered. Clicks act on the adapter's remembered position rather than
	 * the position argument, and return false from the click handler.
	 */
	@Override public void showPopUp(View v, final int position) {
		final DVRProgram program = (DVRProgram) v.getTag();
		PopupMenu popup = DVRUtils.getDvrRecordingPopupMenuOptions(mContext, v, position, program, mApiRequestType, 1);
		if (popup == null) {
			return;
		}
		Menu menu = popup.getMenu();
		// The protect item's title names the opposite of the program's current state.
		MenuItem item = menu.findItem(R.id.menu_dvr_protected);
		if(item != null) {
			updateProtectedButton(program.isProtected(), item);
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				MsvLog.d("FiOS", "showPopUp()  ... ");
				DVRProgram selectedProgramInstance = (DVRProgram) mDVRRecordedFolderListAdapter.getItem(mDVRRecordedFolderListAdapter.getPostion());
				switch (item.getItemId()) {
					case R.id.menu_dvr_play_synced_content:
					case R.id.menu_dvr_play:
						mDVRRecordedFolderListAdapter.playDvrRecording(mDVRRecordedFolderListAdapter.getPostion());
						break;
					case R.id.menu_dvr_details:
						mDVRRecordedFolderListAdapter.launchDetailsScreen(selectedProgramInstance);
						break;
					case R.id.menu_dvr_protected:
						processProtect(selectedProgramInstance.isProtected(), selectedProgramInstance);
						break;

					case R.id.menu_dvr_delete:
						// Delete and stop first route DVRManager callbacks back here with DVR type
						// 2, so dvrManagerOnSuccess and dvrManagerOnError refresh this list once
						// the adapter's request finishes.
						mDVRManager.setDVRType(2);
						mDVRManager.setDVRManagerListener(DVRRecordedFolderLevelActivity.this);
						mDVRRecordedFolderListAdapter.deleteRecording(mDVRRecordedFolderListAdapter.getPostion());
						break;
					case R.id.menu_dvr_stop_rec:
						mDVRManager.setDVRType(2);
						mDVRManager.setDVRManagerListener(DVRRecordedFolderLevelActivity.this);
						mDVRRecordedFolderListAdapter.stopRecording(mDVRRecordedFolderListAdapter.getPostion());
						break;
					case R.id.menu_dvr_cancel_syncing_content:
						VmsDownloadManager.getInstance().cancelDownload(selectedProgramInstance);
						TrackingHelper.trackDVRDownloadInteractionsEvent(selectedProgramInstance, "download cancel");
						HydraAnalytics.getInstance().logVMSDownloadEvents(selectedProgramInstance, "download cancel");
						break;
					case R.id.menu_dvr_delete_synced_content:
						VmsDownloadManager.getInstance().deleteProgramFromSDK(selectedProgramInstance, true);
						TrackingHelper.trackDVRDownloadInteractionsEvent(selectedProgramInstance, "download content delete");
						HydraAnalytics.getInstance().logVMSDownloadEvents(selectedProgramInstance, "download content delete");
						break;
					case R.id.menu_dvr_retry_syncing_content:
						if(selectedProgramInstance.getVMSContentDownloadStatus() != 1) {
							VmsDownloadManager.getInstance().retryDownload(selectedProgramInstance);
							TrackingHelper.trackDVRDownloadInteractionsEvent(selectedProgramInstance, "download retry");
							HydraAnalytics.getInstance().logVMSDownloadEvents(selectedProgramInstance, "download retry");
						}
						break;
					default:
						break;
			}
			return false;
			}
		});
		popup.show();
	}

	@Override public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	@Override public void handleParentalControlClick() {

		// The PIN dialog is created once and reused for later taps.
		if (mPinDialog == null) {
			mPinDialog = new ParentalControlPinDialog(DVRRecordedFolderLevelActivity.this, controlPinResponseListener, false);
		}
		mPinDialog.showDialog(2);
	}

	@Override public void showLoadingIndicator() {
		showLoadingIndicator(true);
	}

	/**
	 * Loading Animation handler
	 * @param showLoadIndicator
	 */
	private void showLoadingIndicator(boolean showLoadIndicator) {

		// Showing the spinner also hides the empty-state view, while hiding it leaves the empty
		// view as it is. Any exception from the views is logged rather than thrown.
		try {
			if (showLoadIndicator) {
				progressBarView.setVisibility(View.VISIBLE);
				emptyListView.setVisibility(View.GONE);
			} else {
				progressBarView.setVisibility(View.GONE);
			}
		}catch (Exception e){
			MsvLog.e("FiOS",e);
		}
	}
	
	
	/**
	 * Handles data refresh after record deletion
	 */
	@Override public void dvrManagerOnSuccess(int taskType) {

		// Before exiting show refreshed List
		if (taskType == DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK) {
			// A series deletion closes this screen without refreshing it.
			finish();
			return;
		} else if (taskType == DvrConstants.DVR_REFRESH_TASK) {
			// A refresh marks the recorded cache dirty, flags the reload so a single remaining
			// episode closes the screen, and starts a full reload through the command path instead
			// of updating in place.
			dvrCache.setRecordedDirty(true);
			mIsErrorStatusCode = true;
			mExecutingDvrTaskFlag = false;
			showLoadingIndicator(true);
			getProgramSeriesData();
			return;
		}
		mIsErrorStatusCode = false;
		// For other tasks the updated series is read from the cache; a non-empty result sets
		// mExecutingDvrTaskFlag so setAdapterData updates the existing adapter in place. A null or
		// empty result takes the rebuild path, which finishes the screen for delete task types.
		dvrRecorded = dvrCache.getRecordedProgramSeriesDvrList();
		
		if(mDVRRecordedFolderListAdapter != null){
			mDVRRecordedFolderListAdapter.hideContextualActionBar();
		}
		mSeriesProgList = new ArrayList<DVRProgram>();
		mExecutingDvrTaskFlag = false;
		if (dvrRecorded != null && dvrRecorded.size() > 0) {
			for(DVRProgram mDvrProgram : dvrRecorded){
				mSeriesProgList.add(mDvrProgram);
			}
			mExecutingDvrTaskFlag = true;
		}
		setAdapterData(dvrRecorded, taskType);
	}

	/**
	 * Chooses its path by mExecutingDvrTaskFlag. When false, after command loads and empty task
	 * results, it copies the list, updates the episode count and configures the adapter, creating
	 * it on first use, or shows the no-data message, finishing instead after delete tasks. When
	 * true, it patches the existing adapter according to taskType.
	 */
	private void setAdapterData(Vector<DVRProgram> dvrRecorded, int taskType) {
		
		showLoadingIndicator(false);
		if (!mExecutingDvrTaskFlag) {
			if (dvrRecorded != null && dvrRecorded.size() > 0) {
				// After a refresh success, a reload that returns a single episode closes the
				// folder instead of listing it.
				if(mIsErrorStatusCode && dvrRecorded.size() == 1){
					finish();
					return;
				}
				mSeriesProgList = new ArrayList<DVRProgram>();
				for(DVRProgram mDvrProgram : dvrRecorded){
					mSeriesProgList.add(mDvrProgram);
				}
				mSeriesTopHeader.setEnabled(false);
				// For example, 7 programs produce the text "7 EPISODES".
				mSeriesEpisodesCount.setText(dvrRecorded.size() + " EPISODES");
				// Create new adapter if its null
				if (mDVRRecordedFolderListAdapter == null)
					mDVRRecordedFolderListAdapter = new DVRRecordedFolderListAdapter(this);

				// Every setter runs on each load, so a reused adapter picks up the new list and
				// the current box settings.
				mDVRRecordedFolderListAdapter.resetPositionUnblocked();
				mDVRRecordedFolderListAdapter.setSeriesProgramList(mSeriesProgList);
				mDVRRecordedFolderListAdapter.setListView(mSeriesProgList);
				mDVRRecordedFolderListAdapter.setDVRAdapterListner(this);
				mDVRRecordedFolderListAdapter.setDVRManager(mDVRManager);
				mDVRRecordedFolderListAdapter.setIsVmsRegistered(mIsVmsRegisteredBox);
				mDVRRecordedFolderListAdapter.setIsFromOnMobile(isFromOnMobile);
				mDVRRecordedFolderListAdapter.setApiRequestType(mApiRequestType);
				mDVRRecordedFolderLevelList.setVisibility(View.VISIBLE);
				mDVRRecordedFolderLevelList.setAdapter(mDVRRecordedFolderListAdapter);

				if (emptyTextView != null) {
					emptyTextView.setText("");
					emptyTextView.setVisibility(View.GONE);
				}
			} else {
				// Close the screen for these task types when no data is left
				if (mDVRManager != null && (mDVRManager.getDVRTaskType() == DvrConstants.DVR_DELETE_RECORDING_TASK
						|| mDVRManager.getDVRTaskType() == DvrConstants.MULTIPLE_RECORD_DELETION || mDVRManager.getDVRTaskType() == DvrConstants.DVR_DELETE_RECORDING_SERIES_TASK)) {
					finish();
					return;
				}
				// Empty results after any other task show the no-data message.
				emptyTextView.setText(R.string.dvrrec_no_data);
				emptyListView.setVisibility(View.VISIBLE);
			}

		} else {
			switch (taskType) {
			case DvrConstants.MULTIPLE_RECORD_DELETION:
				// The size checks reduce to exactly one episode, which closes the folder; with
				// more, the count is updated, and edit mode and deletion marks are cleared before
				// the new list is set.
				if (mSeriesProgList != null && mSeriesProgList.size() > 0
						&& mSeriesProgList.size() == 1) {
					finish();
				} else if (mSeriesProgList != null && mSeriesProgList.size() > 0) {
					mSeriesEpisodesCount.setText(mSeriesProgList.size() + " EPISODES");
					mSeriesTopHeader.setEnabled(false);
					mDVRRecordedFolderListAdapter.setEditMode(false);
					mDVRRecordedFolderListAdapter
							.clearAllForDeletions();
					mDVRRecordedFolderListAdapter
					.setSeriesProgramList(mSeriesProgList);

					// set adapter data
					mDVRRecordedFolderListAdapter.notifyDataSetChanged();
				}
				break;
			case DvrConstants.DVR_DELETE_RECORDING_TASK:
				if (mSeriesProgList != null && mSeriesProgList.size() > 0
						&& mSeriesProgList.size() == 1) {
					finish();
				} else if (mSeriesProgList != null && mSeriesProgList.size() > 0) {
					mSeriesEpisodesCount.setText(mSeriesProgList.size() + " EPISODES");
					// set adapter data
					mDVRRecordedFolderListAdapter
					.setSeriesProgramList(mSeriesProgList);
                    mDVRRecordedFolderListAdapter.notifyDataSetChanged();
				}
				break;
			// Stopping a recording only rebinds the refreshed list.
			case DvrConstants.STOP_DVR_RECORDING_TASK:
				if (mSeriesProgList != null && mSeriesProgList.size() > 0) {
					// set adapter data
					mDVRRecordedFolderListAdapter.setSeriesProgramList(mSeriesProgList);
					mDVRRecordedFolderListAdapter.notifyDataSetChanged();
				}
				break;
			case DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS:
				// The protect flag is flipped locally on the program chosen in processProtect
				// instead of refetching, and both recorded and on-mobile caches are marked dirty
				// for later reloads. mSelectedProgramInstance must have been set by processProtect
				// before this task completes.
				dvrCache.setRecordedDirty(true);
				dvrCache.setOnMobileDirty(true);
				if(!mSelectedProgramInstance.isProtected()){
					mSelectedProgramInstance.setProtected(true);
					Toast.makeText(mContext, "Protected succesfully", Toast.LENGTH_SHORT).show();
				} else {
					mSelectedProgramInstance.setProtected(false);
					Toast.makeText(mContext, "UnProtected succesfully", Toast.LENGTH_SHORT).show();
				}
				if (mSeriesProgList != null && mSeriesProgList.size() > 0) {
					// set adapter data
					mDVRRecordedFolderListAdapter.setSeriesProgramList(mSeriesProgList);
					mDVRRecordedFolderListAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Displays Error
	 */
	@Override public void dvrManagerOnError(Message msg) {
		// The toast reads the protected flag before any change was made, so a program that is not
		// protected means the protect attempt failed.
		if(mProtectUnprotectActionType == DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS){
			if(!mSelectedProgramInstance.isProtected()){
				Toast.makeText(mContext, "Failed to Protect", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Failed to UnProtect", Toast.LENGTH_SHORT).show();
			}
			mProtectUnprotectActionType = -1;
		}
		// arg2 of 0 closes the screen; otherwise a FiOSServiceException replaces the list with its
		// mapped error text and drops the adapter, so a later success builds a new one.
		if (msg.arg2 == 0) {
			finish();
		} else {
			if (msg.obj instanceof FiOSServiceException) {
				mDVRRecordedFolderListAdapter = null;
				mDVRRecordedFolderLevelList.setVisibility(View.GONE);
				mDVRRecordedFolderLevelList.setAdapter(mDVRRecordedFolderListAdapter);

				showLoadingIndicator(false);
				// Get appropriate error message to display
				String errorMessage = CommonUtils.getErrorMessage(DVRRecordedFolderLevelActivity.this, (Exception) msg.obj);
				emptyTextView.setText(errorMessage);
				emptyListView.setVisibility(View.VISIBLE);
			}
			if(mDVRRecordedFolderListAdapter != null)
				mDVRRecordedFolderListAdapter.hideContextualActionBar();
		}

	}
	
	@Override public void onActionBarHide() {
		// No Implementation here as no action bar here
	}

	@Override public void cleanUpResources() {
		// Nothing to do here
	}

	/**
	 * AirPlane mode handler
	 * Show warning dialog to user when there is no network
	 */
	private void showOfflineMessageDialog() {
		// Builds a new no-network dialog on each call and records it in mOfflineModeAlertDialog
		// and mIsOfflineModeAlertDialogShown.
		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(DVRRecordedFolderLevelActivity.this);
		builder.setMessage(getResources().getString(R.string.NO_NETWORK));

		builder.setPositiveButton(getString(R.string.go_to_my_library), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Switches to offline browsing, broadcasts CLOSEHOMEACTIVITY with FINISH set, then
				// opens the downloaded-content screen.
				CommonUtils.setBrowseOfflineMode(true);
				Intent intent = new Intent("CLOSEHOMEACTIVITY");
				intent.putExtra("FINISH", true);
				sendBroadcast(intent);
				ActivityUtils.launchDownloadedDataActivity(DVRRecordedFolderLevelActivity.this);
			}
		});
		
		builder.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Retry dismisses the dialog and, while still offline, opens a fresh one.
				if (!CommonUtils.isConnectedToInternet()) {
					mOfflineModeAlertDialog.dismiss();
					showOfflineMessageDialog();
				}else{
					mOfflineModeAlertDialog.dismiss();
				}
			}
		});

		mOfflineModeAlertDialog = builder.create();
		mOfflineModeAlertDialog.setCancelable(true);
		mOfflineModeAlertDialog.show();
		
		/**
		 * To handle the search key press while offline mode dialog appear..
		 */
		mOfflineModeAlertDialog.setOnKeyListener(CommonUtils.SearchKeyListener);
		mIsOfflineModeAlertDialogShown = true;
	}

	/**
	 * Callback for Airplane Mode Enable Event
	 */
	@Override public void airplaneModeEnabled() {
		MsvLog.d(TAG,"airplaneModeEnabled()");
		// The state is kept so onResume can show the dialog if the screen is hidden now; the
		// spinner is hidden either way.
		mIsOfflineMsgDialogVisible = true;
		if(mIsActivityVisible && !mIsOfflineModeAlertDialogShown) {
			showOfflineMessageDialog();
		}
		showLoadingIndicator(false);
	}

	/**
	 * Callback for Airplane Mode Disabled Event
	 */
	@Override public void airplaneModeDisabled() {
		MsvLog.d(TAG,"airplaneModeDisabled()");
		// Both flags change even when the screen is hidden; onResume then dismisses the dialog.
		mIsOfflineMsgDialogVisible = false;
		mIsAirplaneDisabled = true;
		if(mIsActivityVisible) {
			if(mOfflineModeAlertDialog != null && mIsOfflineModeAlertDialogShown) {
				mOfflineModeAlertDialog.dismiss();
				mIsOfflineModeAlertDialogShown = false;
			}
		}
	}
	
	@Override public void updateDvrSelection(String toast) {
		
	}
	
	@Override public void onCancelStopRecordDialog() {
		// Not Implementing for series folder level activity as on stopping active recording no progressive search is available
		
	}

	@Override
	public void onCommandSuccess(Command command) {
		// The series is not taken from the command; it is read from the DVR cache, and task type 0
		// with the flag cleared sends it down setAdapterData's rebuild path.
		if(command instanceof GetRecordedFolderListCmd) {
			mExecutingDvrTaskFlag = false;
			dvrRecorded = dvrCache.getRecordedProgramSeriesDvrList();
			setAdapterData(dvrRecorded, 0);
			// Transcoding tracking starts only for grouping value 3 opened from the on-mobile
			// view, using the transcoding list the command collected.
			if(mGroupByParameterValueForVms == 3 && isFromOnMobile){
				dvrTranscodingList =((GetRecordedFolderListCmd)command).getDvrTranscodingList();
				startUpdatingTranscodingStatus();
			}
		} else if(command instanceof GetSyncNGoFileStatusCmd) {
		} 
		// The divider is hidden after any command success.
		if(mHorizontalDivider != null) {
			mHorizontalDivider.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCommandError(Command command, Exception requestException) {
		// A new Message has arg1 0, so only FiosError and FiOSServiceException reach the error
		// display; any other exception closes the screen.
		Message message = new Message();
		if(requestException instanceof FiosError || requestException instanceof FiOSServiceException) {
			message.arg1 = -1;
			message.obj = requestException;
		}
		if (message.arg1 == 0) {
			finish();
		} else {
			mDVRRecordedFolderListAdapter = null;
			mDVRRecordedFolderLevelList.setVisibility(View.GONE);
			mDVRRecordedFolderLevelList.setAdapter(mDVRRecordedFolderListAdapter);

			showLoadingIndicator(false);
			HydraAnalytics.getInstance().logDvrActionFailed(requestException, TrackingUtils.getCurrentPageName());
			// Get appropriate error message to display
			String errorMessage = CommonUtils.getErrorMessage(DVRRecordedFolderLevelActivity.this, (Exception) message.obj);
			emptyTextView.setText(errorMessage);
			emptyListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the recorded folder level data of the selected series for the selected set-top box
	 */
	private void getProgramSeriesData() {
		// The VMS check is repeated on every load, and its result reaches the adapter in
		// setAdapterData. The command reports back through onCommandSuccess or onCommandError on
		// this activity.
		String hostId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		if (!VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(hostId)){
			mIsVmsRegisteredBox = false;
		}else{
			mIsVmsRegisteredBox = true;
		}
		GetRecordedFolderListCmd getRecordedFolderListCmd = new GetRecordedFolderListCmd(this, mGroupByParameterValueForVms, programName, hostId, programId);
		getRecordedFolderListCmd.execute();
	}

	private void startUpdatingTranscodingStatus(){
		// Builds a new manager on each call from dvrTranscodingList and transcodingItemPosition,
		// registers this activity for onTranscodingStatusUpdate and requests the status of item 0.
		transcodingManager = new TranscodingManager(dvrTranscodingList, transcodingItemPosition);
		transcodingManager.addListener(this);
		transcodingManager.getTranscodingOfItem(0);
	}


/**
 * Listeners about changes in VMS 
 */
	
	/**
	 * Get the Notification response details and process to update list
	 * @param notificationData obj
	 * @param notificationType
	 */
	@Override public void onVmsNotificationProcessed(Object notificationData, int notificationType) {
		MsvLog.d(TAG, TAG+":: notificationData Processed");
		// Type 1 reloads the list, type 4 recomputes the API type and redraws, and type 2 updates
		// the transcoding state of one row; other types are ignored.
		DVRProgram updatedItem = null;
		String transcodingStatus = null;
		switch(notificationType){
		case 1:
			MsvLog.d(TAG, TAG + "NTFY_DVR_RECSTATUS Notification");
			getProgramSeriesData();
			break;
			case 4: {
				MsvLog.d(TAG, TAG + "NTFY_CE_DEVICE_UNPROVISIONED Notification");
				updateListAdapter();
			}
			break;
		case 2:
			// DVR Transcoding Status change notification
			if(notificationData != null){
				DvrTranscodingStatus transStatusInfo = (DvrTranscodingStatus) notificationData; 
				transcodingStatus = transStatusInfo.getTranscodeStatus();
				int dvrId = transStatusInfo.getDvrID();
				// Linear search by DVR id where the first match wins; with no match the rows stay
				// unchanged, but the toast still shows.
				if(mSeriesProgList != null){
					for(DVRProgram mDVRProgram : mSeriesProgList){
						if(dvrId == mDVRProgram.getDvrID()){
							updatedItem = mDVRProgram;
							break;	
						}
					}
				}
				if(updatedItem != null){					
					if(transcodingStatus.equalsIgnoreCase("TRANSCODE_START")){
						updatedItem.setTrnsdStatus(3);  // 3: Transcoding Pending Status
					}else if(transcodingStatus.equalsIgnoreCase("TRANSCODE_COMPLETE")){
						updatedItem.setTrnsdStatus(4); //4 : Transcoding Complete Status
					}
					mDVRRecordedFolderListAdapter.notifyDataSetChanged();
				}
				VMSUtils.showToastMessage("Transcoding Status:"+transcodingStatus);
			}
			break;	
		default:
			break;
		}
	}

	/**
	 * Reads the selected box id and model again and recomputes the API type, then redraws the rows
	 * without refetching.
	 */
	private void updateListAdapter() {
		mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
		if (mDVRRecordedFolderListAdapter != null) {
			mDVRRecordedFolderListAdapter.setApiRequestType(mApiRequestType);
			mDVRRecordedFolderListAdapter.notifyDataSetChanged();
		}
	}

	@Override public void updateUIForDownloadProgress(int errorCode, String description) {

	}

	@Override public void updateUIForDownloadChanges(int nDownloadReason) {
		MsvLog.i(TAG, "called ::   updateUIForDownloadChanges() ");

		// Any download change triggers a full reload rather than a single-row update.
		getProgramSeriesData();

	}
	
	private void handleEditButtonClick(){
		// The contextual action bar opens only when an adapter exists and has rows.
		if(mDVRRecordedFolderListAdapter != null) {
			if (mDVRRecordedFolderListAdapter.getCount() > 0)
				mDVRRecordedFolderListAdapter.showContextualActionBar();
		}
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Optimized for Tab
		if(AppUtils.isTabletXLargeDevice(mContext)){
			menu.findItem(R.id.menu_search).setVisible(false);
			menu.findItem(R.id.menu_dvr_edit).setVisible(true);
		}else {
			menu.findItem(R.id.menu_dvr_edit).setVisible(true);
		}
		return true;
	}
	
	@Override public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.menu_dvr_edit:
				handleEditButtonClick();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Method to set DVR disk usage
	 */
	private void setDvrDiskUsage() {
		// Reads the percentage stored for the selected box, where -1 means none is stored and
		// shows the fetching message. Otherwise the usage text is shown, with a last-updated line
		// appended when that preference is non-empty; a stored 42, for example, fills
		// dvr_status_text with 42.
		if(mDvrProgressBar != null && mDvrStatus != null) {
			mDvrProgressBar.setVisibility(View.INVISIBLE);
			int percentage = getDiskUsageFromPrefForCurrentStb();
			if(percentage == -1) {
				mDvrStatus.setText(getResources().getString(R.string.msg_fetching_disk_space, percentage));
			} else {
				mDvrStatus.setText(getResources().getString(R.string.dvr_status_text, percentage));
				String lastUpdatedOn = FiosPrefManager.getPreferenceManager(mContext).getPrefString("dvr_disk_usage_last_updated", null);
				if(!TextUtils.isEmpty(lastUpdatedOn)){
					mDvrStatus.setText(mDvrStatus.getText() + System.lineSeparator() + "Last Updated On: " + lastUpdatedOn);
				}
			}
		}
	}
	
	/**
	 * Method to set DVR disk usage when notification update success received
	 */
	@Override
	public void onDvrUsageUpdateSuccess() {
		setDvrDiskUsage();
	}
	
	@Override
	public void onTranscodingStatusUpdate(int position, int transStatus) {
		// The manager reports by adapter position; rows redraw only when an adapter exists.
		if(mDVRRecordedFolderListAdapter != null) {
			mDVRRecordedFolderListAdapter.setTranscodingStatusAtPosition(position, transStatus);
			mDVRRecordedFolderListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Method to show error when notification update failure received
	 */
	@Override
	public void onDvrUsageUpdateError() {
		// An error changes the text only when no usage is stored, so a stored value stays on
		// screen.
		if(mDvrProgressBar != null && mDvrStatus != null) {
			mDvrProgressBar.setVisibility(View.INVISIBLE);
			int percentage = getDiskUsageFromPrefForCurrentStb();
			if(percentage == -1) {
				mDvrStatus.setText(getResources().getString(R.string.msg_disk_usage_failure));
			}
		}
	}
	
	private int getDiskUsageFromPrefForCurrentStb() {
		String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		// The key is the prefix plus the box id, so box id AB12 reads dvr_disk_usage_AB12, and -1
		// comes back when it is absent.
		String key = "dvr_disk_usage_" + stbId;
		return FiosPrefManager.getPreferenceManager(getApplicationContext()).getPrefInt(key, -1);
	}

	private void updateProtectedButton(boolean isProtected, MenuItem item) {
		// The title shows the action the item would perform: unprotect for a protected program,
		// protect otherwise.
		if(isProtected) {
			item.setTitle(getString(R.string.unprotect));
		} else {
			item.setTitle(getString(R.string.protect));
		}
		mDVRRecordedFolderListAdapter.notifyDataSetChanged();
	}

	@Override public void refreshDataOnTranscodeComplete() {

	}

	@Override public void showProgressDialog() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int i) {
		
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(mDVRRecordedFolderListAdapter != null) {

			int selectedPos = mDVRRecordedFolderListAdapter.getPositionUnblocked();
			// With firstVisibleItem and visibleItemCount, the last visible index is their sum - 1;
			// e.g. 5 and 4 cover 5..8, and a selection outside that range is reset.
			if(selectedPos != -1 && (selectedPos < firstVisibleItem || selectedPos > (firstVisibleItem+visibleItemCount-1))){
				mDVRRecordedFolderListAdapter.resetPositionUnblocked();
				mDVRRecordedFolderListAdapter.notifyDataSetChanged();
			}
		}

	}
	
	private void processProtect(boolean isProtected, DVRProgram selectedProgramInstance) {
		// Keeps the program for the success branch and routes DVRManager callbacks here. A
		// protected program is sent with 0 and an unprotected one with 1; a null program sends
		// nothing, though the listener is still set.
		mSelectedProgramInstance = selectedProgramInstance;
		mDVRManager.setDVRManagerListener(this);
		if(isProtected) {
			if(selectedProgramInstance != null) {
				mProtectUnprotectActionType = DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS;
				mDVRManager.processModifyProtectUnprotectStatus(selectedProgramInstance, 0);
			}
		} else {
			if(selectedProgramInstance != null) {
				mProtectUnprotectActionType = DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS;
				mDVRManager.processModifyProtectUnprotectStatus(selectedProgramInstance, 1);
			}
		}
	}
	
	private void registerXMPPReceiver(){
	    IntentFilter vmsXMPPFilter = new IntentFilter();
	    vmsXMPPFilter.addAction("com.jalrotor.appcollection.vms.xmpp.action.evt");
	    // On API 33 and above the receiver is registered as not exported, so broadcasts from other
	    // apps are not delivered to it.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(vmsXMPPBroadcastRecever, vmsXMPPFilter, RECEIVER_NOT_EXPORTED);
	    else registerReceiver(vmsXMPPBroadcastRecever, vmsXMPPFilter);
	 }
	
	private void unRegisterReceiver(){
		if(vmsXMPPBroadcastRecever != null){
	    	unregisterReceiver(vmsXMPPBroadcastRecever);
	    	// Nulling the field makes a second call skip unregistering.
	    	vmsXMPPBroadcastRecever = null;
	    }
	}
	
	private void registerVMSStatusUpdateReceiver(){
	    IntentFilter vmsRecorderFilter = new IntentFilter();
	    vmsRecorderFilter.addAction("com.vms.status.notification");
		// Same registration rule as the XMPP receiver: not exported on API 33 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(vmsStatusUpdateBroadcastRecever, vmsRecorderFilter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(vmsStatusUpdateBroadcastRecever, vmsRecorderFilter);
	 }
	
	 private void unRegisterVMSStatusUpdateReceiver(){
		if(vmsStatusUpdateBroadcastRecever != null){
			unregisterReceiver(vmsStatusUpdateBroadcastRecever);
	    }
	}
	
}
