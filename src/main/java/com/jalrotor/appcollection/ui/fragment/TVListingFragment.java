/*
 * Shows the TV listing grid (IPG) and connects it to EPG data, DVR recordings, favourites and the
 * filter popups. Lifecycle callbacks set up views and managers, and EPGManager fills the shared
 * EPGProgramGrid that IpgView draws. IpgView reports clicks and fetch requests as Messages to
 * TvListingHandler, and the EPG, command, DVR and VMS callbacks write results back into the grid
 * and redraw it. The time and channel the user is viewing live in static fields, so they survive a
 * new instance; onDestroyView resets them. onStart/onStop register the receiver and the half-hour
 * refresh alarm, and onActivityCreated/onDestroyView register the streaming-source receiver.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.ExecuteDvrTaskCmd;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.receivers.IPGProgrameUpdateReceiver;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.tvlisting.TVListingContextMenuManager;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.tvlisting.TVListingMenuController;
import com.jalrotor.appcollection.tvlisting.TvListingFavoriteTaskCmd;
import com.jalrotor.appcollection.tvlisting.ViewFilterModel;
import com.jalrotor.appcollection.tvlisting.migration.EPGCommand;
import com.jalrotor.appcollection.tvlisting.migration.EPGManager;
import com.jalrotor.appcollection.tvlisting.migration.EPGStatusListener;
import com.jalrotor.appcollection.tvlisting.migration.Utils;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGProgramGrid;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.filters.TVListingFilterPopup;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.ui.view.IpgView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.common.TVListingHelper;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.command.impl.GetActiveRecordingCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetScheduleListWDetailsCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.jalrotor.tve.util.EUMCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the listener for PIN dialogs, view clicks, commands, DVR manager results,
 * VMS provisioning and notifications, EPG request status and favourite requests, so each of those
 * subsystems calls back into this one object.
 */
public class TVListingFragment extends BaseFragment implements ParentalControlPinResponseListener,
		View.OnClickListener, BlackboardListener,
		CommandListener, DVRManagerListener, VMSProvisioningListener, VmsNotificationListener, EPGStatusListener, TVListingFavoriteManager.RequestListener {

	/**
	 * Last program deserialised from an IpgView click or long click; it is handed to the context
	 * menu manager so its menu acts on that program.
	 */
	private TVProgram currentTvProgram;

	/**
	 * Static, so every instance shares it; onCreate and onActivityCreated set it and onDestroyView
	 * sets it to null, so code that runs after the view is destroyed finds no activity.
	 */
	private static Activity mActivity;



	private static final String CLASSTAG            = "TVListingFragment";

	private static final int    FILTER_REQUEST_CODE = 0;

	/**
	 * Values of whichDialog, telling mHandle which drop down to re-show after a configuration
	 * change.
	 */
	private static final int DIALOG_GUIDE_FOR = 1;
	private static final int DIALOG_VIEW = 2;


	// Set top box names shown in the guide drop down.
	private List<String> mTvListingCategoryList;

	private TextView mTvListingGuideTextView;

	private IpgView              ipgView;

	/**
	 * Static application reference, set in onActivityCreated and used to publish the clicked
	 * program and read it back in the DVR callbacks.
	 */
	private static FiosTVApplication fiosTvApp;

    private FiosUserProfile userProfile;

	/**
	 * Weak reference to this fragment, read by isFragmentVisible(); while it is null, before
	 * onActivityCreated, that method reports not visible.
	 */
	private WeakReference<TVListingFragment> referenceTVListingFragment;
	/**
	 * Set after a favourite add or delete succeeds; mTVListingResultReciever consumes it to reload
	 * favourites once, after the alert's OK button.
	 */
	private boolean         refreshFavoriteData = false;

	/**
	 * Variables required for "Drop down"
	 **/
	private TextView                 mLiveTvGuideTextView;

	private View                     mJumpToView;

	private View                     mGoToDateTimeView;

	private View                     mTvListingGuideView;

	private View                     mLiveTvGuideView;

	private List<String>             mLiveTvCategoryList;

	private LayoutInflater           mLayoutInflater;

	private ListView                 mTvListingGuideListView;

	private ListView                 mLiveTvListView;

	private PopupWindow              mTvListingPopUpWindow;

	/**
	 * Popup width in pixels, picked per device type in onResume; the outside-touch listener also
	 * uses it as the right edge of the drop down.
	 */
	private int                      mDropDownItemWidth;

	private int                      mTzOffset;

	private DropDownAdapter          mListingGuideFilterAdapter;

	private DropDownAdapter          mLiveTvFilterAdapter;

	private static final String      DILIMITER         = ";";

	private boolean                  m_lowMemory;


	private EPGManager               epgManager;

	private EPGProgramGrid           programGrid;

	private TextView                 mErrorTextView;

	private DVRManager               mDVRManager;

	private TVListingFavoriteManager mFavoriteManager;

	private Dialog                   optionDialog;

	private boolean                  refreshDVRData = false;


	/**
	 * Program of the last click or long click, with its service id and DVR id filled in; the PIN
	 * flow unblocks it and conflict errors mark it.
	 */
	private Program programClicked;

	private SSOLogin ssoLogin;

	private TVListingContextMenuManager mContextMenuManager;

	private List<SettopBox> mDVRList;

	/**
	 * Set-top box id whose DVR data is currently shown; both DVR fetch commands use it, and
	 * processGuideFor compares against it to skip reloading the same box.
	 */
	private String lastSavedSetupBoxId;

	private  FiosPrefManager mFiosPref = null;

	/**
	 * Static channel and time position saved by saveTimeandChannelNumber, so a new instance or a
	 * filter switch reopens the grid where the user was.
	 */
	private static int ipgChannelNumber;

	private static long ipgTimeOffset;

	/**
	 * Date and time last chosen in the filter popup; onDestroyView clears it when the listing is
	 * reset.
	 */
	private Calendar mChosenDateTime;

	/**
	 * Set when the in-home state changes; processFilter clears it once it has drawn the grid from
	 * cached data.
	 */
	private boolean mForceProgramGridRefresh = false;

	/**
	 * arg2 of the last favourite command message: 10 routes to the add/delete handler and 9 to the
	 * favourites-loaded branch in onCommandSuccess.
	 */
	private int mFavoriteTaskType = -1;

	/**
	 * what codes of the Messages IpgView sends through the handler set with setMessageHandler;
	 * HTTP_MESSAGE starts a FlingTask.
	 */
	private static final int HTTP_MESSAGE           = 999;

	private static final int IPG_CHANNEL_CLICKED    = 2002;

	private static final int IPG_PROGRAM_CLICKED    = 2001;

	private static final int IPG_PROGRAM_LONG_CLICKED    = 2003;

	private static final int IPG_FETCH              = 2000;

	/**
	 * Which drop down, if any, is open; set after showDropDown and read by mHandle.
	 */
	private int whichDialog = 0;

	/**
	 * True until the first onResume after a reset; that onResume sends the grid to channel 1 once
	 * and clears it, and onDestroyView sets it again.
	 */
	private boolean      canReset                     = true;

	/**
	 * Blocks a second alert while one is shown; cleared when the user presses OK or in onPause.
	 */
	private boolean mIsErrorDialogShown = false;

	/**
	 * Set in onCreate so the first onActivityCreated fetches dirty DVR data; loadDVR clears it
	 * after each fetch.
	 */
	private boolean      mLoadDVRDataOnStartUp = false;

	private int liveTVListSize = 0;

	// Handler for the messages sent by the IPG view
	private final TvListingHandler handler             = new TvListingHandler();

	private int favsListSize = 0;

	private int hdListSize = 0;

	/**
	 * Thirty minutes in milliseconds, the length of one refresh cycle: a grid starting at 8:00 is
	 * refreshed by the alarm set for 8:30.
	 */
	private long PROGRAM_OFFSET_TIME = 1800000;

	private long INITIAL_OFFSET_TIME = 5 * 60 * 1000; // 5 minutes.

	/**
	 * Registers the fragment id with BaseFragment so it can be told apart from the app's other
	 * fragments.
	 */
	public TVListingFragment() {
		super();
		setID(AppConstants.FRAGMENT_TV_LISTING);
	}

	/**
	 * Receives the Messages IpgView posts while the grid is shown; onPause marks it canceled and
	 * detaches it, and onResume reactivates and reattaches it.
	 */
	private class TvListingHandler extends Handler {

		/**
		 * Read by FlingTask.onPostExecute so a task finishing after onPause posts nothing.
		 */
		private boolean isCanceled = false;

		private int     jumpToChannel;

		/**
		 * Called from onPause; the flag stays set until SetActive in onResume or registerHandler.
		 */
		public void SetCanceled() {
			isCanceled = true;
		}

		public void SetActive() {
			isCanceled = false;
		}

		public boolean CheckCanceled() {
			return isCanceled;
		}

		public void setParentActivity(Activity parentActivity) {

		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// IpgView asks for a block of programs; the bundle gives the start time, first
				// channel and the number of minutes and channels to fetch.
				case IPG_FETCH:
					if (CommonUtils.isConnectedToInternet()) {
						Bundle b = msg.getData();

						long startingTime = b.getLong("StartingTime");

						int startingChannel = b.getInt("StartingChannel");
						int numOfMinutes = b.getInt("NumberMinutes");
						int numOfChannels = b.getInt("NumberChannels");
						jumpToChannel = b.getInt("JumpToChannel");

						// A nonzero JumpToChannel replaces the starting channel, so the fetch
						// begins at the requested channel and a progress dialog shows while it
						// loads.
						if (jumpToChannel != 0) {

							TVLisitngUtils.showProgressDialog(mActivity, getString(R.string.ipg_jumping_to_channel)+jumpToChannel);
							epgManager.requestPrograms(jumpToChannel,
									numOfChannels, startingTime, numOfMinutes);

						} else {

							epgManager.requestPrograms(startingChannel,
									numOfChannels, startingTime, numOfMinutes);

						}
					} else {

						// Offline, nothing is requested; the grid is hidden behind the network
						// error text until update_ipg_task sees the network back.
						mErrorTextView.setVisibility(View.VISIBLE);
						mErrorTextView.setText(getActivity().getString(
								R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE));
						ipgView.setVisibility(View.GONE);

					}

					break;
				// While the filter popup is open the first tap on the grid only closes the popup
				// and does not open the program.
				case IPG_PROGRAM_CLICKED:
					if (filterPopup != null && filterPopup.isFilterPopupShown()) {
						dismissFilterPopup();
					} else {

						MsvLog.i("FiosTV", CLASSTAG + ": IPG_PROGRAM_CLICKED");

						// IpgView sends the program as Java-serialised bytes; any stream error is
						// logged and the click is dropped.
						byte[] by = msg.getData().getByteArray("ProgramClicked");

						try {
							currentTvProgram = (TVProgram) new ObjectInputStream(
									new ByteArrayInputStream(by))
									.readObject();

							mContextMenuManager.setTVProgram(currentTvProgram);
							Program program = currentTvProgram.getProgram();

							// A cell without a program ends the click here, before the
							// application's current program is replaced.
							if (program == null) {
								MsvLog.i("FiosTV", "Received a NULL Program from the IPGView on Click");
								return;
							}

							// must add in information about what service this program is on
							// so that we can use this as a unique key for DVR scheduling
							program.setActualServiceId(program
									.getEPGServiceID());

							// A match in the DVR cache gives the program its scheduled id, so the
							// DVR menu actions refer to the existing schedule.
							Program dvrProgram = FiosTVApplication.getDvrCache()
									.getScheduledProgram(program);
							if (dvrProgram != null) {
								// match up the database ID for any scheduled programs with
								// matching startTime and serviceId
								program.setId(dvrProgram.getId());
							}
							fiosTvApp.setProgram(program);
							fiosTvApp.setChannel(null);

							programClicked = program;

							// A blocked program opens the context menu with validation not yet
							// passed, which leads to the PIN flow; it opens the details screen
							// when the program is not blocked or is the one already unblocked by
							// PIN.
							if (ParentalControlHelper.isContentBlockedWatchNowOrTVL(programClicked.getTvpg(),
									programClicked.getRating(), ParentalControlHelper.isTVContent(programClicked.getCategory()), getActivity())
									&& !ipgView
									.checkIfSameProg(ipgView
											.getProgramUnBlocked(),
											programClicked)) {
								clickedAction = IPG_PROGRAM_CLICKED;
								mContextMenuManager.setValidationPassed(false);
								mContextMenuManager.show(clickedAction);
							} else {
								TVListingMenuController.showTVLDetails(mActivity);
							}

						} catch (OptionalDataException e) {

							MsvLog.e("FiosTV", e);
						} catch (StreamCorruptedException e) {

							MsvLog.e("FiosTV", e);
						} catch (ClassNotFoundException e) {

							MsvLog.e("FiosTV", e);
						} catch (IOException e) {


							MsvLog.e("FiosTV", e);
						}
					}

					break;
				// Long click always opens the context menu, without the parental check that a
				// plain click makes.
				case IPG_PROGRAM_LONG_CLICKED:

					MsvLog.i("FiosTV", CLASSTAG
							+ ": IPG_PROGRAM_LONG_CLICKED");

					byte[] byteArray = msg.getData()
							.getByteArray("ProgramLongClicked");

					try {

						currentTvProgram = (TVProgram) new ObjectInputStream(
								new ByteArrayInputStream(byteArray))
								.readObject();

						mContextMenuManager.setTVProgram(currentTvProgram);

						Program programlong = currentTvProgram.getProgram();

						if(programlong == null){
							MsvLog.i("FiosTV", "Received a NULL Program from the IPGView on Long Click");
							return;
						}

						// Unlike a plain click, this keeps any existing service id and only
						// replaces null with an empty string before the DVR cache lookup.
						if (programlong.getActualServiceId() == null)
							programlong.setActualServiceId("");

						Program dvrProgram = FiosTVApplication.getDvrCache()
								.getScheduledProgram(programlong);
						if (dvrProgram != null) {
							// match up the database ID for any scheduled programs with
							// matching startTime and serviceId
							programlong.setId(dvrProgram.getId());
						}

						fiosTvApp.setProgram(programlong);
						fiosTvApp.setChannel(null);


						// Highlight the program the user long clicked.

						ipgView.setProgramOnceClicked(programlong);

						// The long-clicked program is stored so that the PIN, DVR and conflict
						// callbacks act on it.
						programClicked = programlong;

						clickedAction = IPG_PROGRAM_LONG_CLICKED;
						mContextMenuManager.setValidationPassed(false);
						mContextMenuManager.show(clickedAction);

					} catch (OptionalDataException e) {

						MsvLog.e("FiosTV", e);
					} catch (StreamCorruptedException e) {

						MsvLog.e("FiosTV", e);
					} catch (ClassNotFoundException e) {

						MsvLog.e("FiosTV", e);
					} catch (IOException e) {

						MsvLog.e("FiosTV", e);
					}

					break;
				// A channel tap only closes an open filter popup; otherwise it is just logged.
				case IPG_CHANNEL_CLICKED:
					if (filterPopup != null && filterPopup.isFilterPopupShown()) {
						dismissFilterPopup();
					} else {
						MsvLog.i("FiosTV", CLASSTAG + ": IPG_CHANNEL_CLICKED");
						MsvLog.v("FiosTV", CLASSTAG + ": start channel day view"+msg.arg1);
						break;
					}
					break;

				// Reschedules the refresh alarm half an hour after the grid's start and hands the
				// message's object and arg2 to a FlingTask, which updates the DVR marks in the
				// background.
				case HTTP_MESSAGE:
					MsvLog.i("FiosTV", CLASSTAG + ": HTTP_MESSAGE");
					if (programGrid != null) {
						setRefreshProgrameGridAlarm(programGrid.getStartingTime() + PROGRAM_OFFSET_TIME);
					}
					executeFlingTask(msg.obj, msg.arg2);
					break;

				}
			} catch (Exception e) {
				MsvLog.e("FiosTV", e);
			}
		}

	}

	/**
	 * Cancels the previous FlingTask first and runs the new one on the serial executor, so at most
	 * one grid update is pending and tasks never overlap.
	 */
	private void executeFlingTask(Object hrefData, int locationcount) {
		try {
			cancelFlingTask();
			Object[] params = new Object[2];
			params[0] = hrefData;
			params[1] = locationcount;
			mFlingTask = (FlingTask) new FlingTask().executeOnExecutor(FiOSBackgroundAsyncTask.SERIAL_EXECUTOR, params);
		} catch (Exception ex) {
			MsvLog.e(CLASSTAG, ex);
		}
	}

	private void cancelFlingTask() {
		if(mFlingTask != null){
			mFlingTask.cancel(true);
		}
	}

	/**
	 * Order matters: the EPG manager and grid are set up before initViews, because initViews gives
	 * the grid to IpgView; the filter popup is built last because gotoFilter reads ipgView and
	 * userProfile.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		TrackingUtils.setCurrentPage(new OmniNames("tv listing"));
		super.onActivityCreated(savedInstanceState);
		// A page load is tracked only on a fresh start, not when the fragment is recreated from
		// saved state.
		if(savedInstanceState == null){
			TrackingHelper.trackPageLoad();
		}
		epgManager = EPGManager.getInstance();
		epgManager.setStatusListener(this);

		selectedView = TVLisitngUtils.getTvListingsFilter();

		epgManager.setSelectedFilter(selectedView);
		// The shared grid is emptied so the new IpgView starts without channels or programs from
		// an earlier instance.
		programGrid = epgManager.getProgramGrid();
		programGrid.clearGrid();
		programGrid.clearChannelList();

		CommonUtils.setLaunchFromValue(TrackingUtils.getCurrentPageName());

        initializeViewManagers();

		mTzOffset = CommonUtils.getTzOffsetValueFromHydra();
		mActivity = getActivity();

		FIOSTextView activityTitle = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
		activityTitle.setVisibility(View.VISIBLE);
		activityTitle.setText(mContext.getResources().getString(R.string.action_bar_tvlistings_title));

		initViews();

		if (mFiosPref == null){
			mFiosPref = FiosTVApplication.getInstance().getPrefManager();
		}
		mResources = mActivity.getResources();
		referenceTVListingFragment = new WeakReference<TVListingFragment>(this);

		mContext = getActivity();
		fiosTvApp = (FiosTVApplication) getActivity().getApplication();


		userProfile = fiosTvApp.getUserProfile();
		initDVRManager();
		lastSelectedView = TVLisitngUtils.getTvListingsFilter();

		mDVRList = StreamPortal.getInstance().getSetTopBoxes();
		lastSavedSetupBoxId = FiosTVApplication.userProfile.getStbId();
		// On first start with a set-top box, DVR and favourite data are fetched only when the
		// cache marks recordings or schedules dirty.
		if (mLoadDVRDataOnStartUp && CommonUtils.checkForSTB()) {
			if (FiosTVApplication.getDvrCache().isActiveRecordingDirty() || FiosTVApplication.getDvrCache().isScheduleDirty()) {
				fetchActiveRecordingData();
				fetchDvrScheduleData();
				updateFavorite();
			}
		}

		// The filter popup reports its choices through mFilterResultHandler; gotoFilter seeds it
		// with the current time, box, view and category.
		filterPopup = new TVListingFilterPopup(mContext, mFilterResultHandler,gotoFilter());
		prefManager = FiosTVApplication.getAppInstance().getPrefManager();
		prefManager.setHasSwitchedFragments(true);
		// Matched by unRegisterReceiver in onDestroyView.
		registerReciever();
	}

	/**
	 * Looks the views up in the activity layout; each listener is attached only when its view
	 * exists, because the lookup can find nothing.
	 */
	private void initViews() {
		mLiveTvGuideTextView = (TextView) mActivity.findViewById(R.id.live_tv_guide_text_view);
		gt = (ImageView) mActivity.findViewById(R.id.grid_toggle);
		lt = (ImageView) mActivity.findViewById(R.id.list_toggle);
		mFilterPlaceholder = (ImageView)mActivity.findViewById(R.id.filterPlaceHolder);
		filterPopupBtn = (TextView)mActivity.findViewById(R.id.filter_popup_btn);
		mTvListingGuideView =  mActivity.findViewById(R.id.tv_listing_guide);
		mTvListingGuideTextView = (TextView) mActivity.findViewById(R.id.listing_guide_text_view);
		mJumpToView =  mActivity.findViewById(R.id.jump_to_channel);
		mLiveTvGuideView =  mActivity.findViewById(R.id.live_tv_guide);
		mGoToDateTimeView =  mActivity.findViewById(R.id.go_to_date_time);
		ipgView = (IpgView) mActivity.findViewById(R.id.tv_listings_ipg_view);
		ipgView.setProgramGrid(programGrid);
		mErrorTextView = (TextView) mActivity.findViewById(R.id.txt_list_empty);
		now = (Button) mActivity.findViewById(R.id.cmd_now);
		primeTime = (Button) mActivity.findViewById(R.id.cmd_prime_time);


		if(mFilterPlaceholder != null){
			mFilterPlaceholder.setOnClickListener(this);
		}
		if(filterPopupBtn != null){
			filterPopupBtn.setOnClickListener(this);
		}

		if(mJumpToView != null){
			mJumpToView.setOnClickListener(this);
		}

		if(mGoToDateTimeView != null){
			mGoToDateTimeView.setOnClickListener(this);
		}
		if(now != null){
			now.setOnClickListener(this);
		}
		if(primeTime != null){
			primeTime.setOnClickListener(this);
		}
	}

	/**
	 * Tells the shared DVR manager that requests now come from the TV listing and makes this
	 * fragment its listener; onResume repeats it because other screens change these flags.
	 */
	private void initDVRManager() {
		mDVRManager = DVRManager.getInstance(getActivity());
		mDVRManager.setIsFromTVListing(true);
		mDVRManager.setIsFromDVRRecording(false);
		mDVRManager.setIsFromLiveTVFragment(false);
		mDVRManager.setIsProgramSeriesFlag(false);
		mDVRManager.setIsFromDashboard(false);
		mDVRManager.setDVRManagerListener(this);
	}

	/**
	 * Handles the result of adding or removing a favourite, posted from onCommandSuccess for task
	 * type 10; nothing happens unless the fragment is visible.
	 */
	private Handler favoritAddDelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFragmentVisible()) {

				TVLisitngUtils.cancelProgressDialog();

				MsvLog.i(CLASSTAG,
						"Inside favoritAddDelHandler handleMessage.....................");

				try {
					// An exception in obj means the request failed; handleError reports it and
					// reverts the view filter.
					if (msg.obj instanceof Exception){
						handleError((Exception) msg.obj);
						return;
					}


					// arg1 of 0 means success; then obj holds the action, true for add and false
					// for remove, which picks the toast, tracking and analytics event.
					int status = msg.arg1;
					refreshFavoriteData = false;
					if (status == 0) {
						Bundle data = msg.getData();
						boolean add = (Boolean) msg.obj;
						String favoriteChannelResult = "";
						String channelName = data.getString("channelName");
						if (TextUtils.isEmpty(channelName))
							channelName = "None";
						int channelId = data.getInt("channelNumber");
						if (add == false) {
							favoriteChannelResult = getString(R.string.status_pgm_detail_success_favdel);
							TrackingHelper.trackDVRInteractions("remove favorite",null);
							HydraAnalytics.getInstance().logRemoveFavorite(channelName, channelId);
						} else {
							favoriteChannelResult = getString(R.string.status_pgm_detail_success_favadd);
							TrackingHelper.trackDVRInteractions("add favorite",null);
							HydraAnalytics.getInstance().logAddToFavorite(channelName, channelId);
						}
						refreshFavoriteData = true;

						Toast.makeText(mActivity, favoriteChannelResult,
								Toast.LENGTH_SHORT).show();

						// Reloads the favourite channels so the grid reflects the change.
						getFavoriteChannelsRequest(5003);

					}

				} catch (Exception e) {
					MsvLog.e(CLASSTAG,
							"Favorite Add/Del Handler: Parsing Failed", e);
				}
			}
		};
	};

	/**
	 * Shows the open drop down again after a configuration change
	 */

	private Handler      mHandle      = new Handler() {
		// Re-shows the drop down that was open before a configuration change;
		// onConfigurationChanged posts what 1 with a delay so the new layout is measured first.
		public void handleMessage(Message msg) {

			if (msg.what == 1 && mTvListingPopUpWindow != null
					&& mTvListingPopUpWindow.isShowing()) {
				switch (whichDialog) {
				case DIALOG_GUIDE_FOR:
					mTvListingPopUpWindow.dismiss();
					showDropDown(mTvListingGuideTextView, mTvListingGuideListView, mListingGuideFilterAdapter);
					break;

				case DIALOG_VIEW:
					mTvListingPopUpWindow.dismiss();
					showDropDown(mLiveTvGuideTextView, mLiveTvListView, mLiveTvFilterAdapter);
					break;

				default:
					break;
				}
			}
		}

	};

	/**
	 * This is to dismiss the drop down if clicked anywhere outside drop down
	 */
	private View.OnTouchListener mOnDropDownOutSideTouch        = new View.OnTouchListener() {

																	@Override
																	public boolean onTouch(View view, MotionEvent event) {

																		float x = event.getX();
																		float y = event.getY();

																		int height = view.getHeight();

																		// Coordinates are relative to the popup: any touch
																		// above, below, left of it or right of
																		// mDropDownItemWidth closes it. With a width of 300,
																		// x of 320 closes it and x of 150 does not.
																		if ((y < 0 || y > height)
																				|| (x < 0 || x > mDropDownItemWidth)) {
																			// Custom code to dismiss the pop up
																			mTvListingPopUpWindow.dismiss();
																		}

																		// Returning false leaves the event for the popup to
																		// handle.
																		return false;
																	}
																};

	/**
	 * Pop Up Dismiss Listener
	 */
	private PopupWindow.OnDismissListener mPopUpDismissListener       = new PopupWindow.OnDismissListener() {

																		@Override
																		public void onDismiss() {
																		}
																	};

	/**
	 * Drop down items
	 */
	private AdapterView.OnItemClickListener mOnDropDownItemClicked      = new AdapterView.OnItemClickListener() {

																		// Choosing a set-top box in the drop down clears the
																		// tracking values, switches the box and then records
																		// the choice.
																		@Override
																		public void onItemClick(
																				AdapterView<?> adapter,
																				View view, int position,
																				long id) {
																			// Dismiss the pop up
																			mTvListingPopUpWindow.dismiss();
																			resetTrackFilterValues();
																			processGuideFor(position);
																			trackTVListingFilter();

																		}
																	};

	private AdapterView.OnItemClickListener mOnLiveTvDropDownItemClicked = new AdapterView.OnItemClickListener() {

																		@Override
																		public void onItemClick(
																				AdapterView<?> adapter,
																				View view, int position,
																				long id) {
																			// Dismiss the pop up
																			mTvListingPopUpWindow.dismiss();
																			// Marking the grid dirty makes updateDvrStatusInGrid
																			// reload the DVR marks; the position maps to the
																			// same cached view filter list that onResume used to
																			// build the drop down, so indexes match.
																			programGrid.setDirty(true);
																			processViewFilter(FiosTVApplication.getTVListingCache()
																					.getViewFilterList().get(position).getViewFilterid());
																		}
																	};

	/**
	 * Receives the parental control PIN result from the context menu manager.
	 */
	private ResultReceiver resultReceiver = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(final int
												resultCode, final Bundle resultData) {
			switch (resultCode) {
				case AppConstants.PARENTAL_CONTROL_SUCCESS_RESULT_CODE:
					onPinValidationPass();
					break;
				// A failed PIN calls onPinValidationFail and then falls through to the default
				// case, which does nothing more.
				case AppConstants.PARENTAL_CONTROL_FAILED_RESULT_CODE:
					onPinValidationFail();
				default:
					break;
			}
		}
	};

	/**
	 * Marks the program as unblocked in the grid and lets the context menu continue past its PIN
	 * check.
	 */
	@Override
	public void onPinValidationPass() {
		ipgView.setProgramUnBlocked(programClicked);
		ipgView.invalidate();

		mContextMenuManager.setValidationPassed(true);
	}

	/**
	 * OK on the network error alert clears the flag so showAlertMsg can show the next alert.
	 */
	public ResultReceiver networkErrorDialogResultReceiver = new ResultReceiver(
			null) {
		@Override
		protected void onReceiveResult(final int
												resultCode, final Bundle resultData) {
			switch (resultCode) {
				case AppConstants.POSITIVE_BUTTON_CLICKED:
					mIsErrorDialogShown = false;
					break;
				default:
					break;
			}
		}
	};

	/**
	 * OK on the favourites alert reloads favourites once, if an add or delete marked them for
	 * refresh and the fragment is resumed.
	 */
	public ResultReceiver mTVListingResultReciever = new ResultReceiver(
			null) {
		@Override
		protected void onReceiveResult(final int
												resultCode, final Bundle resultData) {
			switch (resultCode) {
				case AppConstants.POSITIVE_BUTTON_CLICKED:
					if (refreshFavoriteData) {
						refreshFavoriteData = false;
						if (isFragmentVisible) {
							TVLisitngUtils.cancelProgressDialog();
							getFavoriteChannelsRequest(5003);
						}

					}
					break;
				default:
					break;
			}
		}
	};



	/**
	 * Action code passed to the context menu: IPG_PROGRAM_CLICKED or IPG_PROGRAM_LONG_CLICKED.
	 */
	private int                 clickedAction       = -1;

	private FlingTask            mFlingTask                   = null;

	/**
	 * This method processes the set top box selected for the TV Listing filter.
	 */
	private void processGuideFor(int index) {
		// Switches the grid to the set-top box at index in the profile's list, then reloads that
		// box's DVR and favourite data.
		int prevSel = userProfile.getSettopBoxinUse();
		userProfile.setSettopBoxinUse(index);

		// If the box now selected has the same id as the one already shown, nothing is reloaded;
		// the new index is still stored.
		if (lastSavedSetupBoxId != null  && lastSavedSetupBoxId.trim().equalsIgnoreCase(userProfile.getStbId().trim())) {
			return;
		}
		mDVRList = StreamPortal.getInstance().getSetTopBoxes();

		// The index is also checked against the StreamPortal box list before use, so an index out
		// of range leaves the box id as setSettopBoxinUse set it.
		if (mDVRList != null && mDVRList.size()>0 && index > -1 && index < mDVRList.size()){
			VMSUtils.changeDVRLiveStreamingWarning(mDVRList.get(index).getStbId(), mActivity);
			userProfile.setSettopBoxinUseByStbId(mDVRList.get(index).getStbId());
		}

		lastSavedSetupBoxId = userProfile.getStbId();
		String sTempDisplay = userProfile.getDisplay();
		if (mTvListingGuideTextView != null) {
			// With no boxes the label reads that no DVR box was found instead of showing the
			// profile display name.
			if(mDVRList.size() > 0){
				mTvListingGuideTextView.setText(sTempDisplay);
			}
			else{
				mTvListingGuideTextView.setText(getResources().getString(R.string.no_dvr_set_top_box_detected_string));
			}
		}

		// First of all set the dirty bits to true
		// before we reload the DVR data

		FiosTVApplication.getDvrCache().setRecordedDirty(true);
		// The dirty flags are set before the caches are cleared so that later readers see the data
		// as stale and fetch it again for the new box.
		FiosTVApplication.getDvrCache().setScheduleDirty(true);
		FiosTVApplication.getDvrCache().setActiveRecordingDirty(true);

		FiosTVApplication.getDvrCache().clearActiveRecordingData();

		FiosTVApplication.getDvrCache().clearScheduleListData();
		FiosTVApplication.getDvrCache().clearRecordingListData();

		// Redraws the grid marks from the now-empty caches, then loadDVR fetches fresh active
		// recordings and schedules for the new box id.
		executeUpdateDvrRecordingTask();

		executeUpdateDvrScheduleTask();

		loadDVR();

		updateFavorite();
		mFilterSTB = userProfile.getDisplayName();
	}

	/**
	 * 5003 is the filter under which favourites are loaded; see getFavoriteChannelsRequest.
	 */
	private void updateFavorite() {
		getFavoriteChannelsRequest(5003);
	}

	/**
	 * Writes the title for the given filter, plus the category when it isn't All, into the view
	 * label and returns the bare title for tracking; errors are logged and the title may come back
	 * empty.
	 */
	private String setActivityTitle(int filter) {
		String filterTitle = "";
		try {
			filterTitle = TVListingHelper.getTitleString(filter, mContext);
			String category = TVLisitngUtils.getTvListingsFilterCategory();
			if (mLiveTvGuideTextView != null) {
				setViewText(mLiveTvGuideTextView, filterTitle, category);
			}
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
		return filterTitle;
	}

	/**
	 * Same as the version taking a filter, but uses the filter currently saved in TVLisitngUtils.
	 */
	private void setActivityTitle() {
		try {

			String titleString =  TVListingHelper.getTitleString(TVLisitngUtils.getTvListingsFilter(), mContext);
			String category = TVLisitngUtils.getTvListingsFilterCategory();
			if (mLiveTvGuideTextView != null) {
				setViewText(mLiveTvGuideTextView, titleString, category);
			}
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
	}

	/**
	 * Reads the view name back from the label by taking the text before the first comma: "HD,
	 * Movies" gives "HD"; an empty or missing label gives an empty string.
	 */
	private String getCurrentFilter(){
		if (mLiveTvGuideTextView != null && !TextUtils.isEmpty(mLiveTvGuideTextView.getText())) {
			String filter = mLiveTvGuideTextView.getText().toString();
			String[] parts = filter.split(",");
			return parts[0];
		}
		return "";
	}

	/**
	 * Loads or redraws the grid for a view filter. If the grid has no lineup yet or fewer channels
	 * than the lineup, channels are requested with a progress dialog and onStatusSuccess finishes
	 * the work; otherwise the cached grid is redrawn at the saved time and channel.
	 */
	private void processFilter(int filter, boolean forceRefresh) {
		String currentFilter = getCurrentFilter();
		setActivityTitle(filter);
		int iStrResId = R.string.ipg_loading_All;

		switch (filter) {
		case 5001:
			break;

		case 5003:
			iStrResId = R.string.ipg_loading_Fav;
			break;


		case 5005:
			iStrResId = R.string.ipg_loading_live_tv;
			break;

		case 5002:
			iStrResId = R.string.ipg_loading_HD;
			break;

		case 5006:
			iStrResId = R.string.ipg_loading_subscribe;
			break;


		// An unknown filter id falls back to 5001 with the default loading text.
		default:
			filter = 5001;
			break;
		}
		epgManager.setSelectedFilter(filter);
		programGrid =  epgManager.getProgramGrid();

		// Example: lineup count 200 with 150 channels loaded triggers a new request; 200 loaded
		// skips it and redraws from cache.
		if (programGrid.getLineupCount() == 0
				|| programGrid.getChannelList().size() < programGrid
				.getLineupCount()) {
			// Under filter 5003 the channel list comes from the favourite manager for the current
			// box; other filters ask the EPG manager.
			if (5003 == TVLisitngUtils.getTvListingsFilter()) {
				String stbId = FiosTVApplication.userProfile.getStbId();
				mFavoriteManager.loadFavotrites(5003, stbId);
			} else {
				epgManager.requestChannels();
			}

			TVLisitngUtils.showAllChannelProgressDialog(mActivity, mActivity.getString(iStrResId));

		} else {
			// The cached path also reapplies DVR marks if the grid is dirty and restores the saved
			// time and channel.
			ipgView.setTimePanOffsetInMillis(ipgTimeOffset);
			ipgView.setProgramGrid(programGrid);
			updateDvrStatusInGrid();
			setActivityTitle(filter);
			ipgView.setChannelToGoto(ipgChannelNumber);
			ipgView.invalidate();
			mForceProgramGridRefresh = false;

		}
	}

	private int lastSelectedView;

	/**
	 * Switches the view filter: saves the current position, stores the new filter everywhere it is
	 * read, resets the horizontal pan and reloads through processFilter.
	 */
	private void processViewFilter(int selectedView) {
		// Remembered before the switch so revertFilter can return to it when the new filter fails.
		lastSelectedView = TVLisitngUtils.getTvListingsFilter();

		switch (selectedView) {
		case 5001:
			break;

		case 5003:
			break;


		case 5005:
			break;

		case 5002:
			break;

		case 5006:
			break;


		// Any id outside the five known filters becomes 5001.
		default:

			selectedView = 5001;
			break;
		}

		// Saves time and channel before the grid changes, so the new view opens at the same place.
		saveTimeandChannelNumber();

		epgManager.setSelectedFilter(selectedView);
		this.selectedView = selectedView;
		TVLisitngUtils.setTvListingsFilter(selectedView);

		// Reattaches the favourite manager listeners, which favourite filters need for their
		// callbacks.
		initializeViewManagers();

		programGrid = epgManager.getProgramGrid();
		ipgView.setProgramGrid(programGrid);

		// Reset the pan offset

		ipgView.resetChannelPanOffset();

		// Proceed to process the filter
		processFilter(selectedView, false);

		// Clears the unblocked and highlighted program, so a PIN unlock does not carry over to
		// another view.
		ipgView.setProgramUnBlocked(null);

		ipgView.setProgramOnceClicked(null);
	}

	/**
	 * Grid and list toggle icons; onResume hides both.
	 */
	private ImageView gt = null, lt = null;

	/**
	 * Runs before the view exists: enables the options menu, gets the context menu manager and
	 * hooks its PIN results and commands to this fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		mActivity = getActivity();

		// Makes the first onActivityCreated load DVR data when the cache is dirty.
		mLoadDVRDataOnStartUp = true;

		mContextMenuManager = TVListingContextMenuManager.getInstance(mActivity);
		mContextMenuManager.setResultReceiver(resultReceiver);
		mContextMenuManager.setCommandListener(this);
		vmsMobilityController = VmsMobilityController.getInstance();

        initializeViewManagers();

	}

	/**
	 * Inflates the layout; the views inside it are looked up through the activity in initViews.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		return inflater.inflate(R.layout.tvl_fragment, container, false);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Listens for the grid refresh broadcasts while started; onStop unregisters the receiver and
	 * cancels the alarm.
	 */
	@Override
	public void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter();
		filter.addAction("update_ipg_view");
		filter.addAction("update_ipg_task");
		// From API 33 the receiver is registered as not exported, so other apps cannot send it
		// these actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(mUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(mUpdateReceiver, filter);

		// Brings the grid start up to date and arms the half-hour refresh alarm.
		startAutoRefreshProcess();
	}

    /**
     * Rebuilds the screen each time it returns: offline it only shows the error text; online it
     * redraws the grid, reattaches the handler, rebuilds both drop downs and rearms the refresh
     * alarm. The filter buttons are reset at the end in both cases.
     */
    @Override
    public void onResume() {

        initializeViewManagers();
        initDVRManager();
        mTzOffset = CommonUtils.getTzOffsetValueFromHydra();
		TrackingUtils.setCurrentPage(new OmniNames("tv listing"));
        super.onResume();
		FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "tv listing", getClass().getName());
        isFragmentVisible = true;
        MsvLog.v(CLASSTAG, "onResume.....");
        // Needed when the profile box id was null during onActivityCreated.
        if (lastSavedSetupBoxId == null) {
            lastSavedSetupBoxId = userProfile.getStbId();
        }

		// Offline the grid stays hidden and none of the setup below runs; update_ipg_task restores
		// the grid once the network returns.
		if (!CommonUtils.isConnectedToInternet()) {
			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText(getActivity().getString(
					R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE));
			ipgView.setVisibility(View.GONE);
		} else {
			Session.addDeviceHomeListener(this);

			setGUI();

			mContextMenuManager.setIpgView(ipgView);

			/**
			 * If Current set top box is selected, load scheduled program
			 * information,
			 * but not for a blocked program.
			 */
			if (FiosUserProfile.isDVRAvailable) {
				// DVR data is reloaded only if the cache is dirty and the last clicked program
				// exists and is not blocked by parental control.
				if ((FiosTVApplication.getDvrCache().isActiveRecordingDirty() || FiosTVApplication.getDvrCache().isScheduleDirty())
						&& this.programClicked != null
						&& !(ParentalControlHelper.isContentBlockedWatchNowOrTVL(programClicked.getTvpg(),
						programClicked.getRating(), ParentalControlHelper.isTVContent(programClicked.getCategory()), getActivity()))) {
					loadDVR();
				}
			}

			m_lowMemory = false;
			MsvLog.i("FiosTV", "--->onResume");
			if (ipgView != null) {

				// The handler is reactivated and attached before the grid resumes, so the fetch
				// requests IpgView sends on resume are handled.
				handler.SetActive();
				handler.setParentActivity((Activity) mContext);
				ipgView.setMessageHandler(handler);
				ipgView.setVisibility(View.VISIBLE);
				ipgView.setProgramUnBlocked(null);
				ipgView.setProgramOnceClicked(null);
				ipgView.setSelectedCategoryIndex(TVLisitngUtils.getTvListingsFilterCategoryIndex());
				ipgView.setSelectedCategory(TVLisitngUtils.getTvListingsFilterCategory());
				// After a reset, the first resume starts at channel 1.
				if (canReset) {
					canReset = false;
					ipgView.setChannelToGoto(1);
					ipgView.invalidate();
				}

				resetCurrentTime();

				Calendar cal = mChosenDateTime;

				Handler mHandler = new Handler();

				// Shows and resumes the grid 50 ms later, after the other setup in this method has
				// run.
				mHandler.postDelayed(new Runnable() {
					public void run() {

						mErrorTextView.setVisibility(View.GONE);
						ipgView.setVisibility(View.VISIBLE);
						ipgView.resume();
						ipgView.invalidate();

					}

				}, 50);
			}


			// Image view
			if (gt != null) {
				gt.setVisibility(View.GONE);
			}

			if (lt != null) {
				lt.setVisibility(View.GONE);
			}

			// For SM/STB

			// Set the text in text view

			if (mTvListingGuideTextView != null) {
				// The set-top box drop down is offered only with more than one box; otherwise the
				// label says no DVR box was found and is not clickable.
				if (mDVRList.size() > 1) {
					mTvListingGuideTextView.setText(userProfile.getSetTopName(lastSavedSetupBoxId));
					mTvListingGuideView.setVisibility(View.VISIBLE);
					if (mTvListingGuideView != null) {
						mTvListingGuideView
								.setOnClickListener(TVListingFragment.this);
					}
				} else {
					mTvListingGuideView.setVisibility(View.GONE);
					mTvListingGuideTextView.setText(getResources().getString(R.string.no_dvr_set_top_box_detected_string_xlarge));
					if (mTvListingGuideView != null) {
						// Intentionally not clickable
						mTvListingGuideView.setClickable(false);
						mTvListingGuideView.setOnClickListener(null);
					}
				}
			}

			// Drop down for SM/STB
			mLayoutInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mTvListingGuideListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view,
					null);
			mListingGuideFilterAdapter = new DropDownAdapter(mActivity);


			// Box names for the drop down, in the profile's order, so a drop down position is also
			// a box index for processGuideFor.
			mTvListingCategoryList = new ArrayList<String>();
			String listContent [] = userProfile.getSetTopNames();
			if(listContent!=null && listContent.length>0){
				for(int countList=0; countList<listContent.length; countList++){
					mTvListingCategoryList.add(listContent[countList]);
				}
			}


			if (mTvListingCategoryList != null
					&& mTvListingCategoryList.size() > 0) {
				mListingGuideFilterAdapter.setList(mTvListingCategoryList);
				mTvListingGuideListView.setAdapter(mListingGuideFilterAdapter);
				mTvListingGuideListView
						.setOnItemClickListener(mOnDropDownItemClicked);
			}


			// for live tv
			if (mLiveTvGuideView != null) {
				mLiveTvGuideView.setOnClickListener(TVListingFragment.this);
			}
			mLiveTvListView = (ListView) mLayoutInflater.inflate(R.layout.drop_down_list_view,
					null);

			mLiveTvFilterAdapter = new DropDownAdapter(mActivity);

			mLiveTvCategoryList = new ArrayList<String>();

			// The view filter drop down is filled in the cached list's order, which
			// mOnLiveTvDropDownItemClicked relies on to map a position back to a filter id.
			for (ViewFilterModel model : FiosTVApplication.getTVListingCache().getViewFilterList()) {
				mLiveTvCategoryList.add(model.getViewFilterName());
			}

			mLiveTvFilterAdapter.setList(mLiveTvCategoryList);
			mLiveTvListView.setAdapter(mLiveTvFilterAdapter);
			mLiveTvListView.setOnItemClickListener(mOnLiveTvDropDownItemClicked);


			// Tablets and phones use different drop down widths; the same value bounds the
			// outside-touch check.
			if (AppUtils.isTabletDevice(mActivity)) {
				mDropDownItemWidth = (int) getResources().getDimension(
						R.dimen.drop_down_width_tablet);
			} else {
				mDropDownItemWidth = (int) getResources().getDimension(
						R.dimen.drop_down_width_smartphone);
			}
			// Without a grid, the alarm is set with INITIAL_OFFSET_TIME as its trigger time.
			if (programGrid != null) {
				MsvLog.i( CLASSTAG, CommonUtils.convertTimeToFormat(programGrid.getStartingTime()));
				startAutoRefreshProcess();
			} else {
				setRefreshProgrameGridAlarm(INITIAL_OFFSET_TIME);
			}

			// checkDefaultFilterResponse() is not applied on x-large tablets
			if (!AppUtils.isTabletXLargeDevice(getActivity())) {
				// Updates the filter button icon to show whether non-default filters are active.
				checkDefaultFilterResponse();
			}


		}

		if (vmsMobilityController != null) {
			vmsMobilityController.addListener(this);
		}

		// When the preference says fragments were switched, the Now button is shown as selected
		// and Prime Time as not.
		hasSwitchedFragments = prefManager.getHasSwitchedFragments();

		if (hasSwitchedFragments) {
			now.setSelected(true);
			primeTime.setSelected(false);
		}

	}

    /**
     * Gets the favourite manager singleton and makes this fragment its command and request
     * listener; called again in onResume and processViewFilter to reclaim the listeners.
     */
    void initializeViewManagers() {
		mFavoriteManager = TVListingFavoriteManager.getInstance();
		mFavoriteManager.setCommandListener(this);
		mFavoriteManager.setRequestListener(this);

    }

	/**
	 * Drops the favourite manager reference in onDestroyView; the singleton may still hold this
	 * fragment as its listener.
	 */
	void removeViewManagers() {
		mFavoriteManager = null;
	}

	/**
	 * Sets the title and loads the grid for the saved view filter, passing the pending
	 * force-refresh flag.
	 */
	private void setGUI() {
		setActivityTitle(TVLisitngUtils.getTvListingsFilter());
		processFilter(TVLisitngUtils.getTvListingsFilter(), mForceProgramGridRefresh);
	}

	/**
	 * EPG request finished. A channel-only request ends the loading dialog and places the grid on
	 * the saved channel; a program request reapplies DVR marks in the background. The grid is
	 * redrawn in both cases.
	 */
	@Override
	public void onStatusSuccess(EPGCommand command, String statusCode,
			String statusMessage) {
		// A callback arriving while the fragment isn't visible is dropped.
		if(!isVisible()){
			return;
		}
		if (command.isChannelOnly()) {
			TVLisitngUtils.cancelAllChannelProgressDialog();
			// If the filter changed since the request, the saved channel is applied without
			// checks. If it is the current filter, the channel is used only when it is in the
			// list; an empty list under favourites shows the no-favourites alert.
			if (TVLisitngUtils.getTvListingsFilter() == epgManager
					.getSelectedFilter()) {
				List<Integer> channelList = programGrid.getChannelsNumbers();
				if (!channelList.isEmpty()
						&& channelList.contains(ipgChannelNumber)) {
					ipgView.setChannelToGoto(ipgChannelNumber);
				} else if (channelList.isEmpty()
						&& TVLisitngUtils.getTvListingsFilter() == 5003) {
					handleEmptyFavoriteList();
				}
			} else {
				ipgView.setChannelToGoto(ipgChannelNumber);
			}
		} else {
			// A program fetch can change which cells exist, so both DVR mark tasks run again.
			executeUpdateDvrRecordingTask();
			executeUpdateDvrScheduleTask();
		}

		MsvLog.d(CLASSTAG, "Request success");

		// Any status code other than TV00 still shows the generic error for code "-1", even though
		// the request succeeded.
		if (!"TV00".equalsIgnoreCase(statusCode)) {
			FiosError error = AppUtils.getErrorObject("-1");
			showAlertMsg(error.getErrorTitle(), error.getErrorMessage());
		}
		ipgView.setProgramGrid(programGrid);
		ipgView.invalidate();
	}

	/**
	 * EPG request failed. For channel-only requests the message comes from a FiosError or a
	 * service error code; under favourites it is a toast and the filter reverts, other filters
	 * show an alert.
	 */
	@Override
	public void onStatusFail(EPGCommand command, String statusCode,
			String message, Exception ex) {
		if(!isVisible()){
			return;
		}
		MsvLog.d(CLASSTAG, "Request failed Exception : " + ex);

		if (command.isChannelOnly()) {
			HydraAnalytics.getInstance().logTvListingResponseError(ex,
					"fetchTvlChannelInfo");
			TVLisitngUtils.cancelAllChannelProgressDialog();
			String errorMessage = "";
			// Other exception types leave the message empty, and then the alert falls back to the
			// cached "-1" error text.
			if (ex instanceof FiosError) {
				errorMessage = ((FiosError) ex).getErrorMessage();
			} else if (ex instanceof FiOSServiceException) {
				FiOSServiceException fiosEx = (FiOSServiceException) ex;
				FiosError error = AppUtils.getErrorObject(fiosEx.getErrorCode());
				errorMessage = error.getErrorMessage();
			}
			// Reverting under favourites returns to the previous view, or to 5001 if the previous
			// view was favourites too.
			if (TVLisitngUtils.getTvListingsFilter() == 5003) {
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT)
						.show();
				revertFilter();
				return;
			} else {
				showAlertMsg("Error",
						StringUtils.isEmpty(errorMessage) ? (EUMCache
								.getInstance().getErrorCode("-1").getError_msg())
								: errorMessage);
			}
		} else {
			// Program fetch failures are only logged to analytics; the grid keeps what it has.
			HydraAnalytics.getInstance().logTvListingResponseError(ex,
					"fetchTvlProgramInfo");
		}

		ipgView.setProgramGrid(programGrid);
	}

	@Override
	public void onLowMemory() {
		m_lowMemory = true;
		MsvLog.i("FiosTV", "onLowMemory:" + m_lowMemory);

	}

	private final Handler channelSeekHandler = new Handler() {
		/**
		 * process incoming messages here
		 * 
		 * @param msg
		 */
		@Override
		public void handleMessage(Message msg) {
			// Saves the requested channel and moves the grid to it; a negative arg1 is ignored. On
			// large tablets other than 7-inch ones the channel is also kept for filter tracking.
			if (msg.arg1 >= 0) {
				ipgChannelNumber = msg.arg1;
				ipgView.setChannelToGoto(ipgChannelNumber);
				ipgView.invalidate();
				if (AppUtils.isTabletDevice(mActivity)
						&& !AppUtils.isSevenInchTablet(mActivity)) {
					mFilterChNumber = "" + msg.arg1;
				}
			}

		}
	};

	/**
	 * Saves the grid position and stops the IPG callbacks; ipgView.pause runs 100 ms later so the
	 * view can finish its current work first.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isFragmentVisible = false;

		prefManager.setHasSwitchedFragments(false);

		MsvLog.d("FiOS", "onPause.....");

		// Stores the in-home state while a Blackboard instance exists; without one it stores
		// false.
		if (Blackboard.getInstance() != null ) {
			mFiosPref.setHomeStatus(Session.isDeviceInHome());
		}
		else{
			mFiosPref.setHomeStatus(false);
		}

		// Stops any pending active-recording poll started by the DVR follow-up in
		// onCommandSuccess.
		if(activeRecordingDataCallHandler != null){
			activeRecordingDataCallHandler.removeMessages(1);
		}

		Session.removeDeviceHomeListener(this);

		if (ipgView != null) {
			saveTimeandChannelNumber();
			ipgView.resetChannelPanOffset();
			// Canceling before detaching means a FlingTask that finishes later posts nothing to
			// this handler.
			handler.SetCanceled();

			ipgView.setMessageHandler(null);
			Handler mHandler = new Handler();

			mHandler.postDelayed(new Runnable() {
				public void run() {

					if (ipgView != null)
						ipgView.pause();

				}

			}, 100);

		}

		TVLisitngUtils.cancelProgressDialog();

		// Rewrites the view label from the saved filter, replacing any text a drop down set.
		setActivityTitle(TVLisitngUtils.getTvListingsFilter());
		mIsErrorDialogShown = false;
		if (ssoLogin != null)
			ssoLogin.Destroy();
		if (optionDialog != null)
			optionDialog.cancel();
		if(vmsMobilityController != null){
			vmsMobilityController.removeListener();
		}
	}

	/**
	 * This method is mean to auto refresh the IPG for every half an Hour
	 */
	private void startAutoRefreshProcess() {

		// When the current slot start from Utils differs from the grid's start, the grid is
		// emptied and rebased, so old half-hour blocks are not mixed with new ones.
		if (programGrid != null) {

			if (Utils.getStartingTime() != programGrid.getStartingTime()) {
				programGrid.clearGrid();
				long startTimeFromInclude = Utils.getStartingTime();
				programGrid.setStartingTime(startTimeFromInclude);
				ipgView.setProgramGrid(programGrid);
			}

			// Example: a grid starting at 8:00 arms an alarm for 8:30, but only while
			// TVLisitngUtils' start time is still before 8:30.
			long refreshTime = programGrid.getStartingTime() + PROGRAM_OFFSET_TIME;

			if (TVLisitngUtils.getStartTime() < refreshTime) {
				setRefreshProgrameGridAlarm(refreshTime);
			}
		}

	}

	/**
	 * Arms a wake-up broadcast to IPGProgrameUpdateReceiver at startMillis; the same intent and
	 * request code 10005 mean a new call replaces the pending alarm and
	 * cancelRefreshProgrameGridAlarm can find it.
	 */
	private void setRefreshProgrameGridAlarm(long startMillis) {

		MsvLog.i( CLASSTAG, "Alarm Scheduled AT Time" + CommonUtils.convertTimeToFormat(startMillis));
		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Activity.ALARM_SERVICE);

		Intent i = new Intent(getActivity(), IPGProgrameUpdateReceiver.class);
		i.putExtra("requestType", 3);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
				10005, i, PendingIntent.FLAG_UPDATE_CURRENT);

		// From KitKat, set() may be delayed by batching, so setExact is used to fire on the half
		// hour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, startMillis,
					pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, startMillis,
					pendingIntent);
		}

	}

	/**
	 * Rebuilds the same PendingIntent as setRefreshProgrameGridAlarm and cancels both the alarm
	 * and the intent.
	 */
	private void cancelRefreshProgrameGridAlarm() {
		Intent i = new Intent(getActivity(), IPGProgrameUpdateReceiver.class);
		MsvLog.i( CLASSTAG, "cancelRefreshProgrameGridAlarm called...............");
		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Activity.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
				10005, i, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}

	/**
	 * This is to update the IPG with a recent time to maintain the scrolling
	 * data
	 */
	public final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		// update_ipg_view reloads the current filter, DVR data and position; update_ipg_task moves
		// the grid to the current time slot or requests channels, and closes any open PIN or
		// option dialog.
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					"update_ipg_view")) {
				if (ipgView != null && isFragmentVisible()) {
					try {
						processFilter(TVLisitngUtils.getTvListingsFilter(), false);
						ipgView.setProgramGrid(programGrid);

						// The pan resets once the grid start is 30 minutes or more past the saved
						// time: saved 8:10, grid 8:40 resets; grid 8:30 keeps the saved position.
						if (programGrid.getStartingTime() >= ipgTimeOffset
								+ PROGRAM_OFFSET_TIME) {
							ipgView.resetChannelPanOffset();
						}
						ipgView.setTimePanOffsetInMillis(ipgTimeOffset);

						ipgView.setChannelToGoto(ipgChannelNumber);
						loadDVR();
					} catch (Exception e) {
						MsvLog.e(CLASSTAG, e);
					}

				}

			} else if (intent.getAction().equalsIgnoreCase("update_ipg_task")) {
				if (ipgView != null && isFragmentVisible()) {

					if (programGrid != null) {

						// If the network is back but the error text is still shown,
						// bring the IPG view back.
						if (CommonUtils.isConnectedToInternet() && mErrorTextView.getVisibility() == View.VISIBLE) {
							// Recovers from an earlier offline state by reattaching the handler,
							// showing the grid and reloading the filter.
							invalidateIPGView();
						}

						// Saves the position so the redraw below keeps the channel and time.
						long refreshTime = programGrid.getStartingTime() + PROGRAM_OFFSET_TIME;
						saveTimeandChannelNumber();
						// Channels are requested only when the next half hour has begun and the
						// lineup is incomplete; otherwise the grid is moved to the current slot
						// start and redrawn.
						if ((Utils.getStartingTime() >= refreshTime)
								&& (programGrid.getLineupCount() == 0 || programGrid
										.getChannelList().size() < programGrid
										.getLineupCount())) {
							epgManager.requestChannels();
						} else {
							long startTimeFromInclude = Utils.getStartingTime();
							programGrid.setStartingTime(startTimeFromInclude);
							ipgView.setProgramGrid(programGrid);
							ipgView.setTimePanOffsetInMillis(ipgTimeOffset);
							ipgView.invalidate();
						}
					}

				}

				// Open PIN and option dialogs are closed so they cannot act on a program from the
				// old grid.
				if (mContextMenuManager != null) {
					ParentalControlPinDialog pinDialog = mContextMenuManager
							.getPinDialog();
					if (pinDialog != null) {
						if (pinDialog.isShowing()) {
							pinDialog.dismissPinDialog(0);
						}
					}
					Dialog dialog = mContextMenuManager.getOptionDialog();
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}

			}

		}
	};

	/**
	 * Makes the search item visible while this fragment owns the menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		if (searchItem != null) {
			searchItem.setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Moves the grid to the chosen time; the Now and Prime Time buttons and the date-time filter
	 * use it.
	 */
	private void applyDateTimeFilter(Calendar calendar) {
		long timeInMillis = calendar.getTimeInMillis();
		ipgView.setTimePanOffsetInMillis(timeInMillis);
		ipgView.invalidate();
	}

	/**
	 * Only while resumed: with a set-top box it loads favourites, showing a dialog under 5003;
	 * without one it shows alert FM0093 instead.
	 */
	private void getFavoriteChannelsRequest(int filterOption) {
		if (isFragmentVisible) {
			if (CommonUtils.checkForSTB()) {
				if (TVLisitngUtils.getTvListingsFilter() == 5003) {
					TVLisitngUtils.showFavoriteDialog(mActivity);
				}
				executeFavoriteChannelTask(filterOption);
			} else {
				TVLisitngUtils.cancelProgressDialog();
				showDetailsAlertMsg("FM0093", false, true, false);
			}
		}
	}

	/**
	 * Loads favourites for the current box with the given filter; the call is in finally so it
	 * runs even if building the message throws.
	 */
	private void executeFavoriteChannelTask(int filterOption) {
		int favoriteType = TVLisitngUtils.getFavoriteType(filterOption);
		String stbId = FiosTVApplication.userProfile.getStbId();
		try {
			Message message = Message.obtain();
			message.obj = favoriteType;
			Bundle bundle = new Bundle();
			bundle.putBoolean("fav_updated", true);
			bundle.putBoolean("fav_dialog", false);
			bundle.putBoolean("favorite_from_db", true);
			message.setData(bundle);
		} catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
		} finally {
			if (mFavoriteManager != null) {
				mFavoriteManager.loadFavotrites(filterOption, stbId);
			}
		}
	}

	/**
	 * Shows one alert at a time. The text is replaced by the airplane mode message when that is
	 * on, or by the network error when offline; otherwise the given message is shown.
	 */
	private void showAlertMsg(String title, String message) {
		if (mActivity != null) {
			String alertMessage = CommonUtils.isAirplaneModeON(mActivity)
					? mActivity.getString(R.string.airplane_on_message)
					: !CommonUtils.isConnectedToInternet()
					? mActivity.getString(R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE) : message;
			if (!mIsErrorDialogShown) {
				CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, networkErrorDialogResultReceiver, title, alertMessage, 0, "OK", null,
						null, false, true, mActivity);
				mIsErrorDialogShown = true;
			}
		}
	}

	/**
	 * Returns to the view chosen before the failing one; if that is the current view, the default
	 * 5001 is used.
	 */
	protected void revertFilter() {
		if (lastSelectedView == TVLisitngUtils.getTvListingsFilter()) {
			lastSelectedView = 5001;
		}
		processViewFilter(lastSelectedView);
		// On devices other than x-large tablets the position is saved and the restored filter
		// processed once more.
		if (!AppUtils.isTabletXLargeDevice(mActivity)) {
			saveTimeandChannelNumber();
			processFilter(TVLisitngUtils.getTvListingsFilter(), false);
		}
		checkDefaultFilterResponse();
	}

	/**
	 * Moves the grid back to the saved time.
	 */
	private void resetCurrentTime() {
		ipgView.setTimePanOffsetInMillis(ipgTimeOffset);
		ipgView.invalidate();
	}

	/**
	 * Sets the saved time to the grid's start, so the next open begins at the current slot.
	 */
	private void resetTimeOffset() {
		ipgTimeOffset = programGrid.getStartingTime();
		ipgView.setTimePanOffsetInMillis(programGrid.getStartingTime());
		ipgView.invalidate();
	}

	/**
	 * With a set-top box, fetches active recordings and schedules for lastSavedSetupBoxId; the
	 * flag is set just before and cleared after, so every call with a box fetches.
	 */
	private void loadDVR() {
		if (CommonUtils.checkForSTB()) {
			mLoadDVRDataOnStartUp = true;
			if (mLoadDVRDataOnStartUp) {
				fetchActiveRecordingData();
				fetchDvrScheduleData();
				mLoadDVRDataOnStartUp = false;
			}
		}
	}

	/**
	 *
	 * MobileCommand Pattern: MobileCommand Listener
	 *
	 */
	@Override
	public void onCommandSuccess(Command command) {

		//This is to check the existence of the fragment
		if(!isFragmentVisible()){
			// Results that arrive after the fragment is no longer visible go to the base class
			// only.
			super.onCommandSuccess(command);
			return;
		}

		// Favourite command results: type 10 is an add or delete handled by favoritAddDelHandler,
		// type 9 is a finished favourite load.
		if (command instanceof TvListingFavoriteTaskCmd) {

			TVLisitngUtils.cancelProgressDialog();

			Message message = ((TvListingFavoriteTaskCmd) command).getMessage();
			mFavoriteTaskType = message.arg2;
			switch (mFavoriteTaskType) {
				case 10:
					favoritAddDelHandler.sendMessage(message);

					break;

				// Under favourites, channels are requested only when the current box has
				// favourites; otherwise the empty-favourites alert is shown.
				case 9:

					if (5003 == TVLisitngUtils.getTvListingsFilter()) {
						Bundle bundle = message.getData();
						boolean favorite_updated = true;
						if (bundle != null) {
							favorite_updated = bundle.getBoolean("fav_updated", true);
						}

						String stbId = FiosTVApplication.userProfile.getStbId();

						if (mFavoriteManager.getFavoriteCount(stbId, 5003) > 0) {
							epgManager.requestChannels();
						} else {
							handleEmptyFavoriteList();
						}
					}
					break;
			}
		} else if (command instanceof  GetActiveRecordingCmd) {

			// New active recordings arrived, so the recording marks are redrawn in the background.
			executeUpdateDvrRecordingTask();
			Program mProgram = fiosTvApp.getProgram();

			// Follow-up after starting a recording: the program is polled until it shows as
			// recording. Trace from counter 0: schedule success sets 1 and polls after 15 s; not
			// recording yet waits 45 s and sets 2; still not recording fetches the schedule once
			// and stops.
			if (mIsDvrTaskSuccess && mProgram != null) {
				if(FiosTVApplication.getDvrCache().isProgramRecording(mProgram)){
					mIsDvrTaskSuccess = false;
					mActiveRecordingCallCounter = 0;
					if(activeRecordingDataCallHandler != null){
						activeRecordingDataCallHandler.removeMessages(1);
					}
				}
				else{
					// Counter values other than 1 and 2 end the follow-up.
					switch (mActiveRecordingCallCounter) {
						case 1:

							scheduleActiveRecordingDataCall(45000);
							mActiveRecordingCallCounter++;
							break;
						case 2:

							fetchDvrScheduleData();
							mIsDvrTaskSuccess = false;
							mActiveRecordingCallCounter = 0;
							break;
						default:
							mIsDvrTaskSuccess = false;
							mActiveRecordingCallCounter = 0;
							break;
					}
				}
			}

		} else if (command instanceof  GetScheduleListWDetailsCmd) {

			// New schedules arrived, so the scheduled marks are redrawn in the background.
			executeUpdateDvrScheduleTask();
			Program mProgram = fiosTvApp.getProgram();

			if (mIsDvrTaskSuccess && mProgram != null) {

				// A scheduled program starts the active-recording polling; an unscheduled one gets
				// one immediate active-recording fetch and the follow-up ends.
				if(FiosTVApplication.getDvrCache().isProgramScheduled(mProgram)) {

					mActiveRecordingCallCounter++;
					scheduleActiveRecordingDataCall(15000);
				} else {
					fetchActiveRecordingData();
					mIsDvrTaskSuccess = false;
				}
			}

		}else {

			super.onCommandSuccess(command);
		}

	}

	/**
	 * Empties the channel list and resets the pan, so the grid shows no channels, then tells the
	 * user there are no favourites.
	 */
	private void handleEmptyFavoriteList() {
		ipgView.resetChannelPanOffset();
		programGrid.clearChannelList();
		ipgView.setProgramGrid(programGrid);

		TVLisitngUtils.cancelAllChannelProgressDialog();
		showAlertMsg(
				mContext.getString(R.string.no_favorites_available_header),
				mContext.getString(R.string.no_favorites_available_body));
	}

	/**
	 *
	 * MobileCommand Pattern: MobileCommand Listener
	 *
	 */
	@Override
	public void onCommandError(Command command, Exception ex) {
		//This is to check the existence of the fragment
		if(!isFragmentVisible()){
			return;
		}
		// A default message; for service errors arg1 holds the numeric error code when it parses
		// and obj holds the code string.
		Message message = Message.obtain();
		if (ex instanceof FiOSServiceException) {
			FiOSServiceException fiosEx = (FiOSServiceException) ex;

			if (fiosEx.getErrorCode() != null) {
				String errorCode = fiosEx.getErrorCode();
				// Integer.parseInt throws NumberFormatException when the error code is not a
				// number. In that case arg1 keeps its default value.
				try {
					message.arg1 = Integer.parseInt(errorCode);
				} catch (NumberFormatException e) {
					MsvLog.e(CLASSTAG, e);
				}
				message.obj = errorCode;
			}
		}

		// For favourite commands the command's own message replaces the default one when present.
		if(command instanceof TvListingFavoriteTaskCmd) {
			TVLisitngUtils.cancelProgressDialog();
			Message msg= ((TvListingFavoriteTaskCmd) command).getMessage();
			if (msg != null) {
				message=msg;
			}
			// Errors are tracked and reported only under favourites or for add/delete requests;
			// handleError runs only inside this branch.
			if (TVLisitngUtils.getTvListingsFilter() == 5003
					|| message != null && message.arg2 == 10) {

			if (msg != null && msg.getData() != null){
				boolean add = msg.getData().getBoolean("favorite_action");

				final String popUpMsg = CommonUtils.getErrorMessage(
						mContext, ex);
				if (message.arg2 == 10) {
					if (add == false) {
						TrackingHelper.trackDVRInteractions("remove favorite", popUpMsg);
					}
					else{
						TrackingHelper.trackDVRInteractions("add favorite", popUpMsg);
					}
				}
			}

			// Shows the error and reverts the view filter.
			handleError(ex);
		}
	} else if (command instanceof GetActiveRecordingCmd) {

			// A failed DVR fetch ends the recording follow-up and stops any pending poll.
			mIsDvrTaskSuccess = false;

			HydraAnalytics.getInstance().logTvListingDvrResponseFailed(ex,"TVListingDVRListFetch");
			if(activeRecordingDataCallHandler != null){
				activeRecordingDataCallHandler.removeMessages(1);
			}
		}else if(command instanceof GetScheduleListWDetailsCmd) {

			mIsDvrTaskSuccess = false;

			HydraAnalytics.getInstance().logTvListingDvrResponseFailed(ex,"TVListingDVRListFetch");
			if (activeRecordingDataCallHandler != null) {
				activeRecordingDataCallHandler.removeMessages(1);
			}
		}
	}

	/**
	 * Reports a favourite error: title and code come from a FiosError, a service error gives a
	 * generic title, and any other exception only gets the message. An open default alert is
	 * closed so the toast is not covered, then the filter reverts.
	 */
	protected void handleError(Exception ex){
		String errorCode = null;
		String errorMessage = CommonUtils.getErrorMessage(mContext, ex);
		String errorTitle;
		if (ex instanceof FiosError) {
			FiosError error = (FiosError) ex;
			errorTitle = error.getErrorTitle();
			errorCode = error.getErrorCode();
		} else if (ex instanceof FiOSServiceException) {
			FiOSServiceException se = (FiOSServiceException) ex;
			errorTitle = mContext.getResources().getString(R.string.error_string);
			errorCode = se.getErrorCode();
		} else {
			errorTitle = mContext.getResources().getString(R.string.error_string);
		}
		// Logged for every exception type; the code is null when the exception carries none.
		HydraAnalytics.getInstance().logGetFavoriteErrors("SSOFOTG-getFavorite", errorCode);
		if(FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)){
			FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
		}
		Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
		TVLisitngUtils.cancelProgressDialog();
		revertFilter();
	}

	/**
	 * Closes the shared default alert if it is showing.
	 */
	protected void dismissAlertDialog() {
		if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
			FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
		}
	}

	/**
	 * Shows an alert. For error codes the text is looked up, from the server table when
	 * errorFromServer is set, and the title comes from the error object or "ERROR". For plain
	 * messages refreshData is stored and the OK button goes to mTVListingResultReciever.
	 */
	private void showDetailsAlertMsg(final String message,
			final boolean refreshData, final boolean isObjecttMsg, final boolean errorFromServer){


		// Show the error message
		if(isObjecttMsg){
			String popupMessage = "";
			if(errorFromServer){
				popupMessage = CommonUtils.getServerError(mActivity, message,0);
			}else{
				FiosError error = AppUtils.getErrorObject(message);
				popupMessage = error.getErrorMessage();		
			}
			FiosError fiosError = AppUtils.getErrorObject(String.valueOf(message));

            CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, (fiosError != null) ? fiosError.getErrorTitle(): "ERROR", popupMessage, 0,
					"OK", null, null, false,true, mActivity);
		}else{
			refreshDVRData = refreshData;
			CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, mTVListingResultReciever, null, message, 0,
					"OK",null , null, false, true, mActivity);
		}

	}

	// //////////////////////////////////////////////////////
	// ----- Drop Down Listener Start --------//
	// //////////////////////////////////////////////////////

	private void handleListingGuideClick(View v) {
		// Highlights the current box and scrolls the list to it before showing the drop down.
		int tab = userProfile.getSettopBoxinUse();
		mListingGuideFilterAdapter.setSelectedPosition(tab);
		mListingGuideFilterAdapter.notifyDataSetChanged();
		//set List view position according to current tab
		AppUtils.smoothScrollListViewToPosition(mTvListingGuideListView,
				mListingGuideFilterAdapter.getSelectedItemPosition());

		showDropDown(mTvListingGuideTextView, mTvListingGuideListView,
				mListingGuideFilterAdapter);
		whichDialog = DIALOG_GUIDE_FOR;
	}

	private void handleLiveTVClick(View v) {
		// The adapter is given the current filter id as its selected position before the list
		// scrolls.
		mLiveTvFilterAdapter.setSelectedPosition(TVLisitngUtils.getTvListingsFilter());
		mLiveTvFilterAdapter.notifyDataSetChanged();
		//set List view position according to current view
		AppUtils.smoothScrollListViewToPosition(mLiveTvListView,
				mLiveTvFilterAdapter.getSelectedItemPosition());
		showDropDown(mLiveTvGuideTextView, mLiveTvListView, mLiveTvFilterAdapter);
		whichDialog = DIALOG_VIEW;
	}

	/**
	 * Click values
	 */
	@Override
	public void onClick(View v) {
		// The filter popup's model is refreshed from the current state before any click is
		// handled.
		super.onClick(v);
		filterPopup.setmFilterModel(gotoFilter());
		int id = v.getId();
		switch (id) {
		// An open filter popup is closed before the box drop down opens, so only one is shown.
		case R.id.tv_listing_guide:
			if (filterPopup != null && filterPopup.isFilterPopupShown()) {
				dismissFilterPopup();
			}
			handleListingGuideClick(v);
			break;
		case R.id.go_to_date_time:
			MsvLog.i("FiosTV", CLASSTAG + "menuGoToDateTime");
			showFilterPopupWindow(mGoToDateTimeView, FilterConstants.FilterID.DATE_TIME_FILTER, false, true);
			break;

		case R.id.jump_to_channel:
			MsvLog.i("FiosTV", CLASSTAG + "menuGoToChan");
			showFilterPopupWindow(mJumpToView, FilterConstants.FilterID.JUMP_TO_CHANNEL, false, false);
			break;

		case R.id.live_tv_guide:
			showFilterPopupWindow(mLiveTvGuideTextView, FilterConstants.FilterID.VIEW_FILTER, false, true);
			break;
		// Now and Prime Time move the grid to those times and show which of the two buttons is
		// selected.
		case R.id.cmd_now:
			MsvLog.i("FiosTV", CLASSTAG + "menuGoToChan");
			applyDateTimeFilter(CommonUtils.getNowTimeValue());
			now.setSelected(true);
			primeTime.setSelected(false);
			break;
		case R.id.cmd_prime_time:
			MsvLog.i("FiosTV", CLASSTAG + "menuGoToChan");
			applyDateTimeFilter(CommonUtils.getPrimeTimeValue());
			primeTime.setSelected(true);
			now.setSelected(false);
			break;
		// The text button and the icon open the same full filter popup.
		case R.id.filter_popup_btn:
		case R.id.filterPlaceHolder:
			showFilterPopupWindow(filterPopupBtn, FilterConstants.FilterID.DEFAULT_POPUP, true, false);
			break;
		}
	}


	/**
	 * This method is use to show filter popup at the view based on filterType.
	 * By default all the filter will be displayed
	 * @param view
	 * @param filterType
	 * @param  back
	 * @param includefilter
	 */
	private void showFilterPopupWindow(View view, FilterConstants.FilterID filterType,
									   boolean back, boolean includefilter) {
		// Toggles: with a popup open, any of these clicks only closes it; the next click opens the
		// popup for the requested filter.
		if (filterPopup != null) {
			if (filterPopup.getPopupWindow() != null && filterPopup.isFilterPopupShown()) {
				dismissFilterPopup();
			} else {
				if (filterType == FilterConstants.FilterID.DEFAULT_POPUP) {
					filterPopup.showFilterPopupWindow(view);
				} else {
					filterPopup.showFilterPopupWindow(view, filterType, back, includefilter);
				}
				filterPopup.setFilterPopupShown(true);
			}
		}
	}

	/**
	 * The shown flag is cleared even if the popup window was already gone.
	 */
	private void dismissFilterPopup(){
		if (filterPopup != null && filterPopup.getPopupWindow().isShowing()) {
			filterPopup.dismissPopupWindow();
		}
		filterPopup.setFilterPopupShown(false);
	}


	/**
	 * Builds the filter model from current state: time from the grid, box index, view filter and
	 * category; the time slot positions are updated first.
	 */
	private TVListingFilterModel gotoFilter(){
		TVListingFilterModel filterModel = new TVListingFilterModel();
		// Type 8 selects the model's layout inside TVListingFilterPopup.
		filterModel.setType(8);
		Calendar cal = CommonUtils.getTimeZoneForTVListingFilter(0);
		if (ipgView != null) {
			cal.setTimeInMillis(ipgView.getCurrentTime());
		}
		setUpdatedDateTimeFilterSlots(cal);
		filterModel.setCalendar(cal);
		filterModel.setSelectedGuideFor(userProfile.getSettopBoxinUse());
		filterModel.setSelectedViewIndex(TVLisitngUtils.getTvListingsFilter());
		filterModel.setSelectedCategoryIndex(TVLisitngUtils.getTvListingsFilterCategoryIndex());
		filterModel.setSelectedCategory(TVLisitngUtils.getTvListingsFilterCategory());
		return filterModel;
	}

	////////////////////////////////////////////////////////
	// ----- Drop Down Listener End --------//
	// //////////////////////////////////////////////////////

	@Override
	public void showProgressDialog() {

	}

	@Override
	public void showLoadingIndicator() {

	}

	/**
	 * Only an open drop down needs handling; the 100 ms delayed message replaces any earlier one,
	 * so it is re-shown once.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// this is to make sure you adjust the drop down

		if (mTvListingPopUpWindow != null) {
			if (mTvListingPopUpWindow.isShowing()) {

				Message msg = Message.obtain();
				msg.what = 1;

				if (mHandle != null && msg != null) {
					mHandle.removeMessages(1);
					mHandle.sendMessageDelayed(msg, 100);
				}

			}
		}

	}

	/**
	 * Simple show drop down in location where the anchor view is located
	 * 
	 * @param anchorView
	 *            - Anchor View
	 * @param listView
	 *            - List View
	 * @param adapter
	 *            - Custom Adapter
	 */
	private void showDropDown(View anchorView, ListView listView,
			DropDownAdapter adapter) {

		// Places the drop down under the anchor: left edge at the anchor's x and top at the
		// anchor's y plus its height. Height comes from AppUtils and the width from
		// mDropDownItemWidth.
		int anchorLoc = AppUtils.getLocationView(anchorView);
		int xAnchorLoc = AppUtils.getXLocationView(anchorView);

		int height = AppUtils.getScreenHeightForMenu(mActivity, adapter, anchorView);

		// The popup window is created once and reused; later calls only swap its content, width
		// and height.
		if (mTvListingPopUpWindow == null) {
			mTvListingPopUpWindow = new PopupWindow(mActivity);
			mTvListingPopUpWindow.setFocusable(true);
			mTvListingPopUpWindow.setOutsideTouchable(true);
			mTvListingPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mTvListingPopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mTvListingPopUpWindow.setWidth(mDropDownItemWidth);
		mTvListingPopUpWindow.setContentView(listView);
		mTvListingPopUpWindow.setHeight(height);
		mTvListingPopUpWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, xAnchorLoc,
				anchorLoc + anchorView.getHeight());

	}

	/**
	 * Quick Filter dialog handler
	 */
	private Handler mFilterResultHandler = new Handler() {
		// Receives the popup's result; arg1 of 1 means the user confirmed, and obj then holds the
		// chosen TVListingFilterModel.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == 1) {
				//to close the filter panel after user selected value
				if (filterPopup != null) {
					filterPopup.dismissPopupWindow();
				}
				TVListingFilterModel tvListingFilterModel = (TVListingFilterModel) msg.obj;
				setAllFilters(tvListingFilterModel);

			}
		}
	};
	/**
	 * Date of the previous filter result; setAllFilters compares against it to track only changed
	 * dates.
	 */
	private Calendar mOldDateTime = null;
	private String mOldSelectedCat = "";
	private boolean hasSwitchedFragments = true;
	/**
	 * Created in onActivityCreated, so click handlers that arrive earlier find it null.
	 */
	TVListingFilterPopup  filterPopup;
	/**
	 * Tracking values gathered from filter choices; trackTVListingFilter joins them and
	 * resetTrackFilterValues empties them.
	 */
	private String mFilterView = "";
	private String mFilterChNumber = "";
	private String mFilterDateTime = "";
	private String mFilterBy = "";
	private String mFilterSTB = "";
	private String mFilterCategory = "";
	/**
	 * Current view filter id, 5001 until onActivityCreated reads the saved one.
	 */
	private int selectedView = 5001;

	private TVListingFilterModel mTVListingFilterModel;
	private Button now;
	private Button primeTime;
	private ImageView mFilterPlaceholder;
	private TextView filterPopupBtn;


	/**
	 * Applies every field of the popup result in order: box, then category, then view filter, then
	 * date and time, then channel jump. Only changed box and view values are processed, and each
	 * change is recorded for tracking.
	 */
	private void setAllFilters(TVListingFilterModel filterData) {
		resetTrackFilterValues();
		int tvlView = TVLisitngUtils.getTvListingsFilter();

		int settopBoxinUse = userProfile.getSettopBoxinUse();
		StringBuilder filterDisplayValue = new StringBuilder();
		// A null result returns here; the tracking values were already cleared above.
		if (filterData == null) {
			return;
		}
		int selectedGuideForIndex = filterData.getSelectedGuideFor();
		// -1 means no box was chosen.
		if (selectedGuideForIndex != -1) {
			if (settopBoxinUse != selectedGuideForIndex) {
				processGuideFor(selectedGuideForIndex);
				filterDisplayValue.append(userProfile.getDisplay());
				mFilterSTB = userProfile.getDisplayName();
			}
		}
		// The string is built with ";" between box, date, channel and view, even when a part is
		// empty.
		filterDisplayValue.append(DILIMITER);


		Calendar selectedTVLisitngCal = filterData.getCalendar();
		if (selectedTVLisitngCal != null) {
			filterDisplayValue.append(TVListingHelper.getFormattedDate(selectedTVLisitngCal));
		}

		filterDisplayValue.append(DILIMITER);

		Message message = Message.obtain();

		// Channel handler - Jump to channel handler
		String jumpToChannel = filterData.getChannel();
		if (jumpToChannel != null && jumpToChannel.length() > 0) {
			try {
				mFilterChNumber = jumpToChannel;
				filterDisplayValue.append(jumpToChannel);

			} catch (NumberFormatException nfe) {
				MsvLog.e("FiOS", nfe);
			}
		}
		filterDisplayValue.append(DILIMITER);

		int categoryId =  filterData.getSelectedCategoryIndex();
		String categoryString = filterData.getSelectedCategory();
		processCategoryFilter(categoryId,categoryString);

     	// The category is tracked only when it differs from the last one applied.
     	if(mOldSelectedCat != null && categoryString != null &&
     			!(mOldSelectedCat.equalsIgnoreCase(categoryString))){
     		mFilterCategory = categoryString;
     		mOldSelectedCat = categoryString;
     	}

		if (ipgView != null) {
			ipgView.setSelectedCategoryIndex(categoryId);
			ipgView.setSelectedCategory(categoryString);
		}

		// -1 means no view was chosen; the same view as now is not reprocessed.
		int selectedViewIndex = filterData.getSelectedViewIndex();
		if (selectedViewIndex != -1) {
			if (tvlView != selectedViewIndex) {
				String selectedViewStr = null;
				mFilterView = selectedViewStr = setActivityTitle(selectedViewIndex);
				processViewFilter(selectedViewIndex);
				filterDisplayValue.append(selectedViewStr);
			}
		}


		// The date is tracked when it differs from the previous result, or when there was no
		// previous result.
		if(selectedTVLisitngCal != null && mOldDateTime != null){
			String dateStr = TVListingHelper.getFormattedDate(selectedTVLisitngCal);
			String oldDateStr = TVListingHelper.getFormattedDate(mOldDateTime);
			if(!(dateStr.equalsIgnoreCase(oldDateStr))){
				mFilterDateTime = dateStr;
			}

		}else if(selectedTVLisitngCal != null && mOldDateTime == null) {
			mFilterDateTime = TVListingHelper.getFormattedDate(selectedTVLisitngCal);
		}

		mOldDateTime = selectedTVLisitngCal;

		if (selectedTVLisitngCal != null) {
			mChosenDateTime = selectedTVLisitngCal;
			applyDateTimeFilter(mChosenDateTime);
		}

		// Channel handler - Jump to channel handler
		jumpToChannel = filterData.getChannel();
		// The channel jump goes through channelSeekHandler; a number that doesn't parse is logged
		// and the jump skipped.
		if (jumpToChannel != null && jumpToChannel.length() > 0) {
			try {
				mFilterChNumber = jumpToChannel;
				message.arg1 = Integer.parseInt(jumpToChannel);
				channelSeekHandler.sendMessage(message);
			} catch (NumberFormatException nfe) {
				MsvLog.e("FiOS", nfe);
			}
		}

		trackTVListingFilter();
		mTVListingFilterModel = filterData;
		// checkDefaultFilterResponse() is not applied on x-large tablets
		if (!AppUtils.isTabletXLargeDevice(getActivity())) {
			// Updates the filter button to show whether non-default filters remain.
			checkDefaultFilterResponse();
		}

	}

	/**
	 * Maps the category name to its saved name and index: All 0, Movies 1, TVShows 2, News 3,
	 * Sports 4, Kids 5, General 6. Then the title is refreshed.
	 */
	private void processCategoryFilter(int filterOption,String filterString) {
		switch (filterString) {
			case "All":
				MsvLog.i("FiosTV", CLASSTAG + ":CATEGORY_FILTER_ALL");
				TVLisitngUtils.setTvListingsFilterCategory("All");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(0);
				break;

			case "Movies":
				MsvLog.i("FiosTV", CLASSTAG + ":CATEGORY_FILTER_Movies");
				TVLisitngUtils.setTvListingsFilterCategory("Movies");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(1);
				break;

			case "TVShows":
				MsvLog.i("FiosTV", CLASSTAG + ":CATEGORY_FILTER_TV_SHOWS");
				TVLisitngUtils.setTvListingsFilterCategory("TVShows");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(2);
				break;

			case "News":
				MsvLog.i("FiosTV", CLASSTAG + ":CATEGORY_FILTER_NEWS");
				TVLisitngUtils.setTvListingsFilterCategory("News");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(3);
				break;

			case "Sports":
				MsvLog.i("FiosTV", CLASSTAG + ":CATEGORY_FILTER_SPORTS");
				TVLisitngUtils.setTvListingsFilterCategory("Sports");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(4);
				break;

			case "Kids":
				MsvLog.i("FiosTV", CLASSTAG + ":CATEGORY_FILTER_KIDS");
				TVLisitngUtils.setTvListingsFilterCategory("Kids");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(5);
				break;

			case "General":
				MsvLog.i("FiosTV", CLASSTAG + ":CATEGORY_FILTER_GENRAL");
				TVLisitngUtils.setTvListingsFilterCategory("General");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(6);
				break;

			// Any other name is stored as All with index 0.
			default:
				TVLisitngUtils.setTvListingsFilterCategory("All");
				TVLisitngUtils.setTvListingsFilterCategoryIndex(0);

		}
		setActivityTitle();
	}

	/**
	 * Shows the plain filter icons only in the default state, view 5001 with category All; any
	 * other state shows the selected icons. The text button changes only on devices that are not
	 * x-large tablets.
	 */
	private void checkDefaultFilterResponse() {
		if (5001 == TVLisitngUtils
						.getTvListingsFilter()
						&& TVLisitngUtils.getTvListingsFilterCategory().equalsIgnoreCase("All")) {
			if (mFilterPlaceholder != null) {
				if(!AppUtils.isTabletXLargeDevice(FiosTVApplication.getAppContext())) {
					filterPopupBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filtersort, 0, 0, 0);
					filterPopupBtn.setTextColor(getResources().getColor(R.color.white));
				}
				Picasso.with(mFilterPlaceholder.getContext())
						.load(R.drawable.filter_icon).into(mFilterPlaceholder);
			}

		} else {
			if (mFilterPlaceholder != null) {
				//unique selection icon for phone devices only
				if(!AppUtils.isTabletXLargeDevice(FiosTVApplication.getAppContext())) {
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.filtersort_sel);
					filterPopupBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					filterPopupBtn.setTextColor(getResources().getColor(R.color.filter_text_selected_color));
				}
				Picasso.with(mFilterPlaceholder.getContext())
						.load(R.drawable.filter_icon_set).into(mFilterPlaceholder);
			}
		}
	}

	/**
	 * Paired with onStart: the alarm is canceled and the update receiver removed; a failure is
	 * logged.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			cancelRefreshProgrameGridAlarm();
			getActivity().unregisterReceiver(mUpdateReceiver);
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
	}

	/**
	 * True between onResume and onPause; the method of the same name below instead checks
	 * isVisible() through the weak reference.
	 */
	private boolean                    isFragmentVisible                        = false;

	/**
	 * True only while the referenced fragment exists and is visible; the background tasks and
	 * callbacks use it to skip work on a hidden screen.
	 */
	private boolean isFragmentVisible() {
		if(referenceTVListingFragment == null) {
			return false;
		}
		
		TVListingFragment fragment = referenceTVListingFragment.get();
		return fragment != null && fragment.isVisible(); 
	}

	/**
	 * Replaces any running recording-mark task with a new one.
	 */
	private void executeUpdateDvrRecordingTask() {
		cancelUpdateDvrRecordingDataTask();
		mUpdateDvrRecordingDataTask = (UpdateDVRRecordingDataTask) new UpdateDVRRecordingDataTask().execute();
	}

	private void cancelUpdateDvrRecordingDataTask() {
		if (mUpdateDvrRecordingDataTask != null) {
			mUpdateDvrRecordingDataTask.cancel(true);
		}
	}

	private void executeUpdateDvrScheduleTask() {
		cancelUpdateDvrScheduleDataTask();
		mUpdateDvrScheduleDataTask = (UpdateDVRScheduleDataTask) new UpdateDVRScheduleDataTask().execute();
	}

	private void cancelUpdateDvrScheduleDataTask() {
		if (mUpdateDvrScheduleDataTask != null) {
			mUpdateDvrScheduleDataTask.cancel(true);
		}
	}

	/**
	 * The in-home state changed; filter 5005 has its grid and channel list emptied and is
	 * reloaded, and other filters are redrawn from cache by processFilter.
	 */
	@Override
	public void onDeviceHomeStatusChange(boolean isInHome) {
		mForceProgramGridRefresh = true;
		if (isFragmentVisible()) {
			int filter = TVLisitngUtils.getTvListingsFilter();
			if (5005 == filter) {
				epgManager.getProgramGrid().clearGrid();
				epgManager.getProgramGrid().clearChannelList();
			}
			// For 5005 the empty lineup makes processFilter request channels again; the force flag
			// stays set for the next setGUI.
			processFilter(filter, 5005 == filter);
		}
	}

	/**
	 * If we get data to update the DVR recording list!
	 */

	@Override
	public void dvrManagerOnSuccess(int source) {
		// A DVR action succeeded; each case fetches the schedule or active recordings so the grid
		// marks update.
		mActiveRecordingCallCounter = 0;

		switch (source) {
			case DvrConstants.DVR_CANCEL_SCHEDULE_TASK:
			case DvrConstants.DVR_CANCEL_SERIES_SCHEDULE_TASK:
				mIsDvrTaskSuccess = false;
				fetchDvrScheduleData();
				break;

			// Only a program that has already started enters the follow-up polling in
			// onCommandSuccess; a future one only gets its schedule fetched.
			case DvrConstants.DVR_RECORDING_TASK:
			case DvrConstants.DVR_SERIES_SCHEDULE_TASK:
				Program programToUpdate = fiosTvApp.getProgram();
				Calendar currentTime = CommonUtils.GetSTBTime(0);

				if(programToUpdate != null && (programToUpdate.getStartTime() <= currentTime.getTimeInMillis()) ){
					mIsDvrTaskSuccess = true;
				}
				else{
					mIsDvrTaskSuccess = false;
				}
				fetchDvrScheduleData();
				break;

			// The conflict is marked on the clicked program and in the grid, redrawn at once, and
			// the schedule is then reloaded.
			case DvrConstants.VMS_DVR_SHCONFLICT_ERROR_TYPE:
				mIsDvrTaskSuccess = false;
				programClicked.setConflict(true);
				programGrid.updateConflictErrorState(programClicked);
				if (ipgView != null) {
					ipgView.invalidate();
				}
				fetchDvrScheduleData();
				break;

			// Stopping a recording cancels any pending poll and fetches active recordings once.
			case DvrConstants.STOP_DVR_RECORDING_TASK:
				mIsDvrTaskSuccess = false;
				Handler activeRecordingDataCallHandler = this.activeRecordingDataCallHandler;
				if(activeRecordingDataCallHandler != null){
					activeRecordingDataCallHandler.removeMessages(1);
				}
				fetchActiveRecordingData();
				break;

			default:
				break;
		}
	}

	@Override
	public void cleanUpResources() {

	}
	/**
	 * Destroys the fragment information
	 */
	@Override
	public void onDestroyView() {
		// Releases the view and the drop downs; all steps share one try block, so an exception
		// skips the rest.
		super.onDestroyView();
		try {
			unRegisterReceiver();
			// just in case
			if (programGrid != null) {
				programGrid.clearGrid();
			}

			if (ipgView != null) {
				ipgView.destroy();
				ipgView.setVisibility(View.GONE);
			}

			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText("");

			if (activeRecordingDataCallHandler != null) {
				activeRecordingDataCallHandler
						.removeMessages(1);
				activeRecordingDataCallHandler = null;
			}

			// The saved time, channel and reset flag are kept while the parental control screen is
			// showing, so returning from it keeps the grid's position.
			if (!FiosTVApplication.isParentalFragmentShowing()) {

				/**
				 * Reset the TV Listing to show
				 * 	- At the NOW Time
				 *  - First channel on top line
				 *  - First channel on left
				 */

				canReset = true;
				resetTimeOffset();
				mChosenDateTime = null;
				ipgChannelNumber = 0;

			}

			FiosTVApplication.setUnblockedLiveTVProgram(null);

			cancelRefreshProgrameGridAlarm();
			mFiosPref = null;
			ipgView = null;

			userProfile = null;
			programGrid = null;

			cancelUpdateDvrRecordingDataTask();

			cancelUpdateDvrScheduleDataTask();

			DownloadXmlTask.stopTaskByCommandName(ExecuteDvrTaskCmd.class.getSimpleName());

            removeViewManagers();

			mActivity = null;

			// Drop down View
			mTvListingGuideView = null;
			mTvListingGuideTextView = null;
			mListingGuideFilterAdapter = null;
			mLayoutInflater = null;
			// Adapters are detached before the list references are dropped.
			mTvListingGuideListView.setAdapter(null);
			mTvListingGuideListView = null;
			mTvListingCategoryList = null;

			mLiveTvGuideView = null;
			mLiveTvGuideTextView = null;
			mLiveTvFilterAdapter = null;
			mLiveTvListView.setAdapter(null);
			mLiveTvListView = null;
			mLiveTvCategoryList = null;
			mTvListingPopUpWindow = null;
			mJumpToView = null;
			mGoToDateTimeView = null;
			currentTvProgram = null;
			programClicked = null;
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}

	}

	/**
	 * Destroys the SSO login and releases the context menu manager singleton for this activity.
	 */
	@Override
	public void onDestroy() {
		try {
			if (ssoLogin != null) {
				ssoLogin.Destroy();
			}
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
		TVListingContextMenuManager.releaseInstance(getActivity());
		mContextMenuManager = null;
		super.onDestroy();

	}

	/**
	 * Reattaches the handler if needed, shows the grid and reloads the current filter.
	 */
	private void invalidateIPGView(){
		registerHandler();
		mErrorTextView.setVisibility(View.GONE);
		ipgView.setVisibility(View.VISIBLE);
		ipgView.resume();
		ipgView.invalidate();
		processFilter(TVLisitngUtils.getTvListingsFilter(), false);
	}

	/**
	 * Attaches the handler only when IpgView has none, so an attached handler isn't replaced.
	 */
	private void registerHandler(){
		if(ipgView.getMessageHandler() == null){
			handler.SetActive();
			handler.setParentActivity((Activity) mContext);
			ipgView.setMessageHandler(handler);
		}
	}

	/**
	 * Update DVR set top box selection (this is mean to be called from to show
	 * top dvr stb selection)
	 */
	@Override
	public void updateDvrSelection(String sIdName) {
		// Sets the box used for recording and shows that box's name in the guide label.
		mContextMenuManager.setDVRForRecording();
		if (mTvListingGuideTextView != null) {
			mTvListingGuideTextView
					.setText(FiosTVApplication.getInstance().getUserProfile().getSetTopName(sIdName));
		}
	}

	/**
	 * Redraws the IPG view
	 */
	public void refreshIPGView() {
		// Redraws the grid if the view still exists.
		if (ipgView != null) {

			ipgView.invalidate();
		}

	}

	/**
	 * Shows a progress dialog for a favourite request only while the fragment is visible.
	 */
	@Override
	public void onRequestSend(int requestID, String message) {
		if (this.isVisible()) {
			CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT, message, null, true, true, false,
					0, null, mActivity);
		}

	}

	private UpdateDVRRecordingDataTask mUpdateDvrRecordingDataTask              = null;
	private UpdateDVRScheduleDataTask  mUpdateDvrScheduleDataTask               = null;

	/**
	 * Runs only when the grid is dirty: scheduled marks are reset and reapplied with mark type 1,
	 * recording marks reset and reapplied with type 6, then the flag is cleared.
	 */
	private void updateDvrStatusInGrid() {
		if (programGrid.isDirty()) {
			// reset all programs for every channel
			// then get the newly scheduled data
			MsvLog.v("FiosTV", CLASSTAG
					+ ":programGrid is dirty! GRID_REC_REFRESH: Reloaded the recorded program schedule");
			// Reset all recording events first
			programGrid.resetSchedProgram();
			// The list is cleared after use.
			List<DVRProgram> programList = FiosTVApplication.getDvrCache().getScheduledDvrs();
			programGrid.setDvrStatusInGrid(programList, 1);
			programList.clear();

			programGrid.resetRecordedProgram();
			Vector<DVRProgram> dvrList = FiosTVApplication.getDvrCache()
					.getActiveRecordingFileDVRs();
			programGrid.setDvrStatusInGrid(dvrList, 6);
			programGrid.setDirty(false);
		}
	}

	@Override
	public void onDvrUsageUpdateSuccess() {
		
	}

	@Override
	public void onDvrUsageUpdateError() {
		
	}

	@Override
	public void onPinValidationFail() {
		
	}

	@Override
	public void onCancelStopRecordDialog() {

	}

	@Override
	public void updateQuantumGridUI() {

	}

	/**
	 * Records that the provisioning message was shown for the current box, then reloads DVR data.
	 */
	@Override
	public void onProvisionSuccess() {
		if (!TextUtils.isEmpty(lastSavedSetupBoxId)) {
			FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(lastSavedSetupBoxId, true);
		}
		loadDVR();
	}

	/**
	 * DVR data is reloaded even when provisioning fails.
	 */
	@Override
	public void onProvisionError(int errorCode) {
		loadDVR();
	}

	@Override
	public void onUnProvisionSuccess() {
		
	}

	@Override
	public void onUnProvisionError(int errorCode) {
		
	}

	private VmsMobilityController vmsMobilityController                        = null;

	/**
	 * Notification type 1 fetches active recordings; type 3 fetches schedules only when its
	 * GuideTime is later than the box's current time. Nothing happens before the DVR manager
	 * exists.
	 */
	@Override
	public void onVmsNotificationProcessed(Object notificationData, int notificationType) {
		MsvLog.d(CLASSTAG, CLASSTAG + ":: notificationData Processed");
		if(mDVRManager != null){
			switch (notificationType) {
				case 1:
					fetchActiveRecordingData();
					break;
				// GuideTime is converted with getGpsToCalenderTime before it is compared; a
				// missing or non-integer value throws and is handled or fails the cast.
				case 3:
					if (notificationData != null) {
						JSONObject alertData = (JSONObject) notificationData;
						if (alertData != null) {
							try {
								long utcGuideTimeInMillis = CommonUtils
										.getGpsToCalenderTime((Integer) alertData
												.get("GuideTime"));
								long currentSTBTimeInMillies = CommonUtils.GetSTBTime(0).getTimeInMillis();
								if (utcGuideTimeInMillis > currentSTBTimeInMillies) {
									fetchDvrScheduleData();
								}
							} catch (JSONException e) {
								MsvLog.e("FiosTV", e);
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Fetches active recordings for the current box; the result comes back in onCommandSuccess or
	 * onCommandError.
	 */
	private void fetchActiveRecordingData() {
		GetActiveRecordingCmd command = new GetActiveRecordingCmd(this,lastSavedSetupBoxId, 6);
		command.execute();
	}
	
	/**
	 * Fetches the schedule list with details for the current box; results arrive through the same
	 * command callbacks.
	 */
	private void fetchDvrScheduleData() {
		GetScheduleListWDetailsCmd command = new GetScheduleListWDetailsCmd(this,lastSavedSetupBoxId);
		command.execute();
	}

	/**
	 * Dismisses the filter popup if it is shown.
	 *
	 * @return true if the popup was shown
	 */
	public boolean isFilterPoppedUp() {
		// Used for back handling: returns true after closing an open filter popup, false when none
		// was open.
		if(filterPopup != null && filterPopup.isFilterPopupShown()){
			dismissFilterPopup();
			return true;
		}

		return false;
	}

	/**
	 * Message 1 on this handler fetches active recordings; scheduleActiveRecordingDataCall posts
	 * it with a delay and onPause and the error paths remove it.
	 */
	public Handler activeRecordingDataCallHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fetchActiveRecordingData();
		}
	};

	/**
	 * True while the follow-up after a recording action is polling; cleared when polling ends or
	 * fails.
	 */
	private boolean mIsDvrTaskSuccess = false;
	private int mActiveRecordingCallCounter = 0;

	/**
	 * Replaces any pending poll with one delayed by timeDelay milliseconds; once onDestroyView has
	 * nulled the handler, it fetches at once and ends the follow-up.
	 */
	private void scheduleActiveRecordingDataCall(int timeDelay) {

		if(activeRecordingDataCallHandler != null){
			activeRecordingDataCallHandler.removeMessages(1);
			activeRecordingDataCallHandler.sendEmptyMessageDelayed(1, timeDelay);
		}
		else{
			fetchActiveRecordingData();
			mIsDvrTaskSuccess = false;
		}
	}

	/**
	 * Important: CLEAR the data object and bring newer one.
	 */
	private class UpdateDVRScheduleDataTask extends FiOSBackgroundAsyncTask<Void, Void, Void> {

		/**
		 * Resets and reapplies the scheduled marks off the UI thread, only while the fragment is
		 * visible and the grid exists.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (isFragmentVisible() && programGrid != null) {
				programGrid.resetSchedProgram();
				List<DVRProgram> outVector = FiosTVApplication.getDvrCache().getScheduledDvrs();
				if (outVector != null && outVector.size() >= 0 && programGrid != null) {
					programGrid.setDvrStatusInGrid(outVector, 1);
					outVector.clear();
				}
			}

			return null;
		}

		/**
		 * Redraws the grid on the UI thread once the marks are updated.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (isFragmentVisible() && ipgView != null) {
				ipgView.invalidate();
			}
		}
	}

	private FiosPrefManager prefManager;

	/**
	 * Background grid update for HTTP_MESSAGE: may empty the grid, then reapplies recording and
	 * schedule marks.
	 */
	private class FlingTask extends FiOSBackgroundAsyncTask<Object, Void, Message> {

		@Override
		protected Message doInBackground(Object... params) {

			Message.obtain();

			if (programGrid != null) {

				MsvLog.d("FiosTV", "Program Grid - Marked blocks:" + programGrid.getNumberOfMarkedBlocks());

				// The grid is cleared when it holds more than 5000 marked blocks or the location
				// count is 3000 or more; 4999 blocks with count 2999 keeps it.
				if (programGrid.getNumberOfMarkedBlocks() > 5000
						|| (params[1] != null && ((Integer) params[1]) >= 3000)) {
					MsvLog.d("FiosTV", "CLEAROUT ----- Clearing the grid !!!! ");
					programGrid.clearGrid();
				}

				// Reset recording list for every Live request fetch

				programGrid.resetSchedProgram();
			}

			// GRID_REC_REFRESH: Reload all recorded programs

			Vector<DVRProgram> dvrList = FiosTVApplication.getDvrCache()
					.getActiveRecordingFileDVRs();
			// Recording marks use type 6 and scheduled marks type 1, as in updateDvrStatusInGrid.
			if (programGrid != null)
				programGrid.setDvrStatusInGrid(dvrList, 6);

			// GRID_REC_REFRESH: Reload the recorded program schedule

			List<DVRProgram> programList = FiosTVApplication.getDvrCache().getScheduledDvrs();
			if (programGrid != null)
				programGrid.setDvrStatusInGrid(programList, 1);
			programList.clear();

			return Message.obtain();
		}

		@Override
		protected void onPostExecute(Message messageToSend) {

			// The background work returns an empty message, so the handler receives an empty message
			// after the grid update.
			TVLisitngUtils.cancelProgressDialog();

			// The message has what 0, which matches none of the handler's cases; it is not sent
			// once onPause has canceled the handler.
			if (handler != null && handler.CheckCanceled() == false) {
				handler.sendMessage(messageToSend);

			}
			super.onPostExecute(messageToSend);
		}

	}

	/**
	 * Resets and reapplies the recording marks in the background, then redraws while the fragment
	 * is visible.
	 */
	private class UpdateDVRRecordingDataTask extends FiOSBackgroundAsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(
				Void... params) {
			if (isFragmentVisible() && programGrid != null) {
				programGrid.resetRecordedProgram();
				Vector<DVRProgram> outVector = FiosTVApplication.getDvrCache()
						.getActiveRecordingFileDVRs();

				if (outVector != null && outVector.size() >= 0
						&& programGrid != null)
					programGrid.setDvrStatusInGrid(outVector, 6);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (isFragmentVisible() && ipgView != null) {
				ipgView.invalidate();
			}
		}
	}

	/**
	 * Save the current time and channel number to resume to
	 */
	private void saveTimeandChannelNumber() {
		// Stores the grid's current time and channel in the static fields that processFilter,
		// onResume and the update receiver restore.
		if (ipgView != null) {
			ipgTimeOffset = ipgView.getCurrentTime();
			ipgChannelNumber = ipgView.getCurrentChannelNumber();
		}
	}

	@Override
	public void dvrManagerOnError(Message errormsg) {
	}

	/**
	 * This method will update the IPG with current Stb/Sm values.
	 */
	private void onStreamingSourceChange(){
		// Reapplies the box index stored in the profile; processGuideFor skips the reload when
		// that box's id is already shown.
		int settopBoxinUse = FiosTVApplication.userProfile.getSettopBoxinUse();
		processGuideFor(settopBoxinUse);
	}

	/**
	 * Sends one tracking event when any filter value is set, joined with ";" in the order date,
	 * channel, view, category, box, then clears them. Example: only channel 7 set gives ";7;;;".
	 */
	private void trackTVListingFilter(){

		if (!TextUtils.isEmpty(mFilterDateTime) || !TextUtils.isEmpty(mFilterChNumber)
				|| !TextUtils.isEmpty(mFilterView) || !TextUtils.isEmpty(mFilterCategory)
				|| !TextUtils.isEmpty(mFilterSTB)) {

			mFilterBy = mFilterDateTime + DILIMITER + mFilterChNumber + DILIMITER + mFilterView +
					DILIMITER + mFilterCategory + DILIMITER + mFilterSTB;

			TrackingHelper.trackTVListingFilterInteractions(mFilterBy);

			MsvLog.i("TVLIST:: FILTER:: ", "\tFilterBy:: "+mFilterBy);

			resetTrackFilterValues();
		}else{
			MsvLog.i("TVLIST:: FILTER:: ", "RETURNED:: \tFilterBy:: "+mFilterBy);
		}

	}

	/**
	 * Empties all tracking values so the next event reports only new choices.
	 */
	private void resetTrackFilterValues(){
		mFilterBy = "";
		mFilterDateTime = "";
		mFilterChNumber = "";
		mFilterView = "";
		mFilterCategory = "";
		mFilterSTB = "";
	}

	/**
	 * A result for FILTER_REQUEST_CODE that is not OK returns early; no other result codes lead to
	 * any action.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case FILTER_REQUEST_CODE:
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				break;
		}
	}

	/**
	 * Registered in onActivityCreated and removed in onDestroyView; not exported from API 33.
	 */
	public void registerReciever() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Streaming_Source_Changed");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(streamingSourceChangedBroadcastReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(streamingSourceChangedBroadcastReceiver,filter);
	}

	/**
	 * The receiver field is set at construction, so the removal runs whenever getActivity returns
	 * the activity.
	 */
	private void unRegisterReceiver(){
		if(streamingSourceChangedBroadcastReceiver != null)
			getActivity().unregisterReceiver(streamingSourceChangedBroadcastReceiver);
	}

	public BroadcastReceiver streamingSourceChangedBroadcastReceiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				// The filter registers only Streaming_Source_Changed, but the VMS status action is
				// also accepted should it be delivered.
				if ((intent.getAction().equals("Streaming_Source_Changed"))||
						(intent.getAction().equalsIgnoreCase("com.vms.status.notification"))) {
					MsvLog.d(CLASSTAG, "VMS BroadcastReceiver: For VMS Status Update in the TV Listing Fragment ");
					onStreamingSourceChange();
				}
			}
		}
	};

	/**
	 * Joins title and category with ", " unless the category is All: "HD" with Movies gives "HD,
	 * Movies"; with All it gives "HD".
	 */
	private void setViewText(TextView filterView,String filterTitle,String category){

		if (category.equalsIgnoreCase("All")) {
			filterView.setText(filterTitle);

		}else{
			filterView.setText(filterTitle+", "+category);

		}
	}


	/*
	 * This function calls when we select the jump to date time and calculates the
	 * currently selected date time index and current date time index
	 */
	public void setUpdatedDateTimeFilterSlots(Calendar selectedCal) {
		// Set the default selected spinner position in pop up menu
		Calendar todayCal = CommonUtils.getTimeZoneForTVListingFilter(0);
		if(filterPopup != null){
			// The date position is a day-of-year difference. For example, day 45 against today's
			// day 44 gives position 1; across a year end the days of today's year are added. Today's
			// time slots count from the current half hour, and other days count from midnight.
			int datePosition = selectedCal.get(Calendar.DAY_OF_YEAR) -  todayCal.get(Calendar.DAY_OF_YEAR);
			// Example: selected day 2 in a 365-day year with today on day 365 gives 2 minus 365,
			// which is -363, plus 365, which is position 2.
			if (datePosition < 0) datePosition += todayCal.getActualMaximum(Calendar.DAY_OF_YEAR);
			filterPopup.setSelectedDatePosition(datePosition);
			// Only the day of the month is compared to decide whether the selected day is today.
			if(selectedCal.get(Calendar.DATE) ==  todayCal.get(Calendar.DATE)){

				filterPopup.setSelectedTimePosition(CommonUtils.getCurrentStbTimeHalfHourSlot(selectedCal)
						- CommonUtils.getCurrentStbTimeHalfHourSlot(todayCal));
			} else {

				filterPopup.setSelectedTimePosition(CommonUtils.getCurrentStbTimeHalfHourSlot(selectedCal));
			}
		}
	}


}
