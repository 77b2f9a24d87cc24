/*
 * Shows the details of one DVR program, either a recording or a scheduled airing, and lets the
 * user act on it. The program arrives as the "program" intent extra and is cloned into
 * mDVRProgram. Fresh data then comes from command callbacks (details, listing and schedule
 * lookups) in onCommandSuccess, which posts a message to refreshUIHandler to fill the views and
 * rebuild the action-button grid. Button taps go through onClickAction to the shared DVRManager,
 * whose dvrManagerOnSuccess either finishes the screen or redraws the icon and buttons.
 * Transcoding and download progress are shown in a status strip, with transcoding polled every 5
 * seconds between onResume and onPause; three broadcast receivers stay registered from onCreate to
 * onDestroy.
 */
package com.jalrotor.appcollection.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetAssetDetailForTvListing;
import com.jalrotor.appcollection.data.Content;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TvListingInfo;
import com.jalrotor.appcollection.data.TvListingItem;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.CastNCrew;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.tvlisting.TVListingMenuController;
import com.jalrotor.appcollection.tvlisting.TvListingFavoriteTaskCmd;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.AssetsButtonAdapter;
import com.jalrotor.appcollection.ui.fragment.CastNCrewFragment;
import com.jalrotor.appcollection.ui.fragment.DVRMoreShowTimesFragment;
import com.jalrotor.appcollection.ui.view.AssetButton;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.ui.view.FlowLayout;
import com.jalrotor.appcollection.ui.view.ScrollableTabBarWidget;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.command.impl.GetDVRProgramDetails;
import com.jalrotor.appcollection.vmsmob.command.impl.GetScheduleListWDetailsCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetSyncNGoFileStatusCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.DvrTranscodingStatus;
import com.jalrotor.appcollection.vmsmob.data.database.VMSDatabaseQueryManager;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadListener;
import com.jalrotor.appcollection.vmsmob.manager.download.VmsDownloadManager;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * This Activity Holds fragment for displaying DVR Detailed
 * Program Description.......
 */

public class DVRDetailsActivity extends MenuActionsBaseActivity implements
		ScrollableTabBarWidget.ScrollableTabBarListener, CommandListener,
		DVRManagerListener, VmsNotificationListener, VMSDownloadListener,
		TVLChannelManager.TVLChannelUpdateCallback {

	private static final String CLASSTAG = "DVRDetailsActivity";
	/**
	 * Suffix appended to the minute count that getDuration returns when a recorded or recording
	 * program's duration is shown.
	 */
	private static final String MINUTES = " Minutes";
	/**
	 * Selected tab index: 0 shows the cast-and-crew fragment and 1 shows more showtimes. Both
	 * click() and onResume switch on it, so the choice survives a pause.
	 */
	private int mCurrentSelectedScrollableTab = 0;
	/**
	 * Both come from intent extras and never change afterwards. isRecordingDetailsScreen picks the
	 * recorded or scheduled branch for buttons, icons, date label and delete type.
	 */
	private boolean isRecordingDetailsScreen = false,
			isFromRecordingSeriesPage = false;
	/**
	 * The loading and content views plus emptyText form a three-way state driven only through
	 * setContentAndLoadingVisibility.
	 */
	protected LinearLayout progressLayout = null;
	private View contentLayout;
	/**
	 * Kept so executeHandleFavTask can cancel a previous run before starting a new one.
	 */
	private HandleFavoriteChannelListTask mHandleFavoriteChannelListTask; // favorite

	/**
	 * The program being shown. The details API result replaces it as a whole object in
	 * onCommandSuccess, so other fields keep no separate copy of it.
	 */
	private DVRProgram mDVRProgram;

	private Context mContext;

	private TextView emptyText;
	private DVRManager mDVRManager;

	private Fragment mFragment;
	private FragmentManager mFragmentManager;

	private Toolbar mHomeActivityActionBar;
	private ImageView mProgramThumbnail;
	private ImageView mNetworkLogo;
	private ImageView mDVRSelectionIcon;
	private TextView mProgramTitle;
	private TextView mEpisodeTitle;
	private ImageView mFavImg;
	private FlowLayout ratingsLayout;
	private TextView mChannelName;

	private TextView mAirDateLabel;
	private TextView mAirDate;
	private TextView mProgramDurationLable;
	private TextView mProgramDuration;
	private TextView mRecordedDateLbl;
	private TextView mRecordedDate;
	private TextView mTxtSynopsis;
	private Button mAddToFavorites;
	private Button mRemoveFavorites;
	private TextView mProgEpisodeNumber;

	private GridView mButtonGrid;
	private AssetsButtonAdapter mAssetButtonAdapter;
	private List<AssetButton> assetButtonList;

	private RelativeLayout mProgramDetailedTab;
	private ImageView mSyncIcon;
	private TextView mProgressDetails;
	private ProgressBar mProgressBar;
	private RelativeLayout mSyncStatusLayout;

	private ScrollableTabBarWidget scrollableTabBarWidget;
	private String[] tabArray;

	/**
	 * Weak self-reference checked by isVisible() to decide whether async callbacks may still touch
	 * the UI.
	 */
	private WeakReference<DVRDetailsActivity> mWekReferenceDVRDetailsActivity;
	private VmsMobilityController vmsMobilityController;

	private MSVDatabaseAccessLayer dbAccess;
	private String mStbName;
	private String mStbId;

	private List<CastNCrew> mCastList;
	private List<Content> mContentList;
	private String mServiceName = null;
	private TvListingItem mTvListItem;
	private TvListingInfo mTvListInfo;

	private TVListingFavoriteManager mFavoriteManager = null;
	/**
	 * Copied from the program in populateDVRDetailsData. getDuration reads these, so it must run
	 * after that copy.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Result of DVRUtils.getDvrApiCallType for the selected STB. Value 1 (together with a quantum
	 * user) enables Play, and any nonzero value enables the protect toggle.
	 */
	private int mApiRequestType = 0;

	private ArrayList<String> tabList;

	/**
	 * arg1 of the last favorite-refresh result. favoritRefreshHandler treats 0 as success.
	 */
	int refreshResult = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Receivers are registered before anything else and unregistered in onDestroy, so they
		// stay live for the whole activity lifetime, including while paused.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dvr_detailed_program_desc);
		mHomeActivityActionBar = (Toolbar) findViewById(R.id.toolbar_id);
		setSupportActionBar(mHomeActivityActionBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		registerVMSStatusUpdateReceiver();
		registerXMPPReceiver();
		registerStreamingSourceChangeReceiver();

		// Which list screen launched this one. Both flags default to false, which gives the
		// scheduled-details behaviour.
		isRecordingDetailsScreen = getIntent().getBooleanExtra(
				"dvr_is_from_recorded_screen", false);
		isFromRecordingSeriesPage = getIntent().getBooleanExtra(
				"dvr_is_from_recorded_series_screen",
				false);
		if (isRecordingDetailsScreen)
			TrackingUtils.setCurrentPage(new OmniNames("dvr recorded details"));
		else
			TrackingUtils.setCurrentPage(new OmniNames("dvr scheduled details"));
		mFavoriteManager = TVListingFavoriteManager.getInstance();
		mContext = this;
		dbAccess = MSVDatabaseAccessLayer.getInstance();
		mWekReferenceDVRDetailsActivity = new WeakReference<DVRDetailsActivity>(
				this);
		// Loads STB id, model and mApiRequestType before setDVRButtons can first run through
		// refreshUIHandler.
		initStbParameters();
		if (intent != null) {
			// Both locals read the same "program" extra, so the second is non-null exactly when
			// the first is.
			DVRProgram dvrProgramFromScheduleList = (DVRProgram) intent
					.getSerializableExtra("program");
			DVRProgram dvrProgramFromDetailsApi = null;
			if (dvrProgramFromScheduleList != null) {
				dvrProgramFromDetailsApi = (DVRProgram) intent
						.getSerializableExtra("program");
			}

			// The service name decides how the program is first shown. The schedule-list service
			// shows the passed program at once, while any other name waits for the details API
			// started in onResume.
			mServiceName = (String) intent
					.getSerializableExtra("service_name") != null ? (String) intent
					.getSerializableExtra("service_name") : null;

			// mServiceName may be absent. The schedule-list source
			// path shows the passed program at once through refreshUIHandler.
			if (mServiceName != null && mServiceName
					.equals(FiosTVApplication
							.getInstance()
							.getApplicationContext()
							.getResources()
							.getString(
									R.string.vms_method_getschedulelistwdetails))) {
				// arg1 = 0 tells refreshUIHandler to take the success path. Because the message is
				// queued on the main looper, it runs after onCreate returns, when initComponents
				// has already bound the views.
				Message message = Message.obtain();
				try {
					mDVRProgram = (DVRProgram) dvrProgramFromScheduleList
							.clone();
				} catch (CloneNotSupportedException e) {
					// If cloning throws, mDVRProgram keeps its previous value (null on first
					// creation), and the guard on downLoadContent below then skips the listing
					// lookup.
					MsvLog.d(CLASSTAG, e.getMessage());
				}
				message.arg1 = 0;

				refreshUIHandler.sendMessage(message);
			} else if (dvrProgramFromScheduleList != null
					&& mServiceName != null) {
				try {
					mDVRProgram = (DVRProgram) dvrProgramFromScheduleList
							.clone();
				} catch (CloneNotSupportedException e) {
					MsvLog.d(CLASSTAG, e.getMessage());
				}
			}
			// The listing lookup needs the program's start time, channel and id. Its result
			// reaches the GetAssetDetailForTvListing branch of onCommandSuccess, which may
			// lengthen the synopsis and calls setData for the poster.
			if(dvrProgramFromDetailsApi != null && mDVRProgram != null){
				downLoadContent();
			}
		}

		// Binds views and builds the empty button grid. It must come before any queued
		// refreshUIHandler message is handled.
		initComponents();

		// Publishes the current program on the application object. onCommandSuccess stores it
		// again once the details API replaces mDVRProgram.
		FiosTVApplication.getInstance().setProgram(mDVRProgram);
		FiosTVApplication.getDvrCache().setDetailPageLaunched(true);
		vmsMobilityController = VmsMobilityController.getInstance();
		if (mDVRProgram != null) {
			TrackingHelper.trackTvListingDetailLaunchEvent(mDVRProgram);
		}
	}
	/**
	 * Starts the listing lookup for the current program. An empty series id or the literal "0" is
	 * sent as null, so "0" is treated as no series; the start time is sent as a decimal string.
	 */
	private void downLoadContent(){
		String mSeriesId = null;
		if (!TextUtils.isEmpty(mDVRProgram.getSeriesID())&&
				!mDVRProgram.getSeriesID().equalsIgnoreCase("0"))
		{
			mSeriesId = mDVRProgram.getSeriesID();
		}
		new GetAssetDetailForTvListing(
				String.valueOf(mDVRProgram.getStartTime()),
				mDVRProgram.getChannelId(),
				String.valueOf(mDVRProgram.getFiosId()),
				mSeriesId, this).execute();
	}
	/**
	 * Merges the locally stored download record for this program into mDVRProgram, copying
	 * download status, transcode status, file name and watched percentage, then redraws the status
	 * strip. Without a stored record, nothing changes.
	 */
	private void updateProgramInfoIfDownloaded() {
		DVRProgram vmsStatusProgram = VMSDatabaseQueryManager.getInstance()
				.getDownloadedProgram(mDVRProgram);
		if (vmsStatusProgram != null) {
			// A transcode status of 1001 first hides the strip. updateDownloadStatusOnUI below may
			// show it again depending on the download status.
			if(vmsStatusProgram.getTrnsdStatus() == 1001)
			{
				hideProgressBar();
			}
			mDVRProgram.setVMSContentDownloadStatus(vmsStatusProgram
					.getVMSContentDownloadStatus());
			mDVRProgram.setTrnsdStatus(vmsStatusProgram
					.getTrnsdStatus());
			mDVRProgram.setVMSDownloadFileName(vmsStatusProgram
					.getVMSDownloadFileName());
			mDVRProgram.setPercentageWatched(vmsStatusProgram.getPercentageWatched());
			updateDownloadStatusOnUI();
		}
	}

	/**
	 * Requests full details for the STB chosen in initStbParameters. The outcome arrives in
	 * onCommandSuccess or onCommandError.
	 */
	private void executeDetailApi(DVRProgram detailProgram, String serviceName) {
		new GetDVRProgramDetails(this, detailProgram, serviceName,mStbId).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen to Firebase under the same recorded/scheduled name used for
		// TrackingUtils in onCreate.
		if (isRecordingDetailsScreen)
			FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "dvr recorded details", getClass().getName());
		else
			FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "dvr scheduled details", getClass().getName());
		// Re-read on every resume so the STB parameters and mApiRequestType follow the currently
		// selected STB.
		initStbParameters();
		// DVRManager comes from getInstance. Its origin flags and listener are set again on each
		// resume so this screen receives the callbacks.
		initDVRManager();
		// If an earlier error left emptyText showing, switch back to the loading state while the
		// details are reloaded.
		if (null != emptyText && emptyText.getVisibility() == View.VISIBLE) {
			setContentAndLoadingVisibility(View.VISIBLE, View.GONE);
		}

		if (vmsMobilityController != null) {
			vmsMobilityController.addListener(this);
		}
		// The details API runs on every resume except for the schedule-list service, whose program
		// was already shown from the intent.
		if (null != mDVRProgram && mServiceName != null && !mServiceName.equalsIgnoreCase(FiosTVApplication
				.getInstance()
				.getApplicationContext()
				.getResources()
				.getString(
						R.string.vms_method_getschedulelistwdetails))) {
			executeDetailApi(mDVRProgram, mServiceName);
			// For transcode status 3, the sync status is also requested; its success handler
			// starts the 5-second progress poll that onPause stops.
			if (mDVRProgram.getTrnsdStatus()==3){
				getSyncNGoStatus(mDVRProgram);
			}
		}
		// A dirty schedule cache triggers a reload. Its success handler redraws the icon and
		// buttons and refreshes a visible showtimes fragment.
		if (FiosTVApplication.getDvrCache().isScheduleDirty()) {
			fetchDvrScheduleData();
		}
		// Restores the fragment for the remembered tab. launchFragment returns early when that
		// fragment is already in the container.
		switch (mCurrentSelectedScrollableTab) {
			case 0:
				launchFragment(SELECT_CAST_CREW, false);
				break;
			case 1:
				launchFragment(SELECT_MORE_SHOWTIME, false);
				break;
		}
		// Paired with removeDVRCallbacks in onPause, so tvlChannelListUpdated only fires while the
		// screen is resumed.
		TVLChannelManager.getInstance().registerForTVLDVRChannelUpdateCallBack(
				CLASSTAG, this);

	}

	/**
	 * Any exception while reading preferences or the profile is logged, and the fields keep their
	 * previous values.
	 */
	private void initStbParameters() {
		try {
			mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
			mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
			mApiRequestType = DVRUtils.getDvrApiCallType(mStbName, mStbId);
		}  catch( Exception e) {
			MsvLog.e(CLASSTAG, e);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another screen, the download state may have changed, so it is re-read
		// from the local database.
		updateProgramInfoIfDownloaded();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Removes the pending poll runnable. Polling resumes only if onResume requests the sync
		// status again.
		if (null != updateTranscodingHandler) {
			updateTranscodingHandler.removeCallbacks(updateTranscodingTimerTask);
		}
		TVLChannelManager.getInstance().removeDVRCallbacks(CLASSTAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes the three registrations made in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, which these calls rely on never happening.
		unRegisterVMSStatusUpdateReceiver();
		if (vmsXMPPBroadcastRecever != null) {
			unregisterReceiver(vmsXMPPBroadcastRecever);
		}
		if (mStreamingSourceChangeBroadcastReceiver != null) {
			unregisterReceiver(mStreamingSourceChangeBroadcastReceiver);
		}

	}
	/**
	 * Applies the listing lookup result. It assumes mTvListItem was set just before, as the
	 * GetAssetDetailForTvListing branch does.
	 */
	private void setData() {

		if (mTvListItem.getEPGImgUrl() != null
				&& mTvListItem.getEPGImgUrl().length() > 0) {
			final String posterUrl;
			// A path containing "http" anywhere is used as is. Otherwise it is appended to the
			// IMAGE_LIB_BASE_URL bootstrap value, so "a/b.jpg" becomes that base followed by
			// "a/b.jpg".
			if (mTvListItem.getEPGImgUrl().contains("http")) {
				posterUrl = mTvListItem.getEPGImgUrl();

			} else {
				posterUrl = CommonUtils.getBootStrapPropertyValue(mContext,
						"IMAGE_LIB_BASE_URL")
						+ mTvListItem.getEPGImgUrl();
			}

			// Picasso loads the poster asynchronously, with small_poster as placeholder and
			// fallback. A load failure is only logged.
			Picasso.with(mProgramThumbnail.getContext()).load(posterUrl).error(R.drawable.small_poster)
					.placeholder(R.drawable.small_poster).into(mProgramThumbnail, new com.squareup.picasso.Callback() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError() {
					MsvLog.e(
							CLASSTAG, new ImageLoadProblem(posterUrl));
				}
			});
		}
		// The listing's rating is used only when the program carries none (a negative rating). A
		// TV rating wins over an MPAA rating, and the second argument selects which scheme
		// ParentalControlHelper maps. displayRatingsAndFlags clears ratingsLayout, so an icon
		// added here survives only if this runs after that method.
		if (null != mDVRProgram && mDVRProgram.getDvrProgramRating() < 0) {

			if (null != mTvListItem && null != ratingsLayout) {
				if (!TextUtils.isEmpty(mTvListItem.getTvRating())) {
					ImageView img = new ImageView(this);
					img.setImageResource(ParentalControlHelper
							.getRatingImageId(mTvListItem.getTvRating(),
									"2"));
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					img.setPadding(0, 2, 4, 0);
					ratingsLayout.addView(img);

				} else if (!TextUtils.isEmpty(mTvListItem.getMPAARating())) {
					ImageView img = new ImageView(this);
					img.setImageResource(ParentalControlHelper
							.getRatingImageId(mTvListItem.getMPAARating(),
									"1"));
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					img.setPadding(0, 2, 4, 0);
					ratingsLayout.addView(img);
				}
			}
		}
	}

	/**
	 * Binds every view once and builds the grid adapter over assetButtonList. setDVRButtons later
	 * refills that same list, so the adapter must keep this list instance.
	 */
	public void initComponents() {

		scrollableTabBarWidget = (ScrollableTabBarWidget) findViewById(R.id.seasonCountWidget);
		scrollableTabBarWidget.registerForClickEvents(this);
		tabArray = this.getResources().getStringArray(R.array.scheduled_details_tabs_array);
		tabList = new ArrayList<>();
		// Copies the tab labels into a list for the tab widget, which marks
		// mCurrentSelectedScrollableTab as selected.
		for (int i = 0; i < tabArray.length; i = i + 1) {
			tabList.add(tabArray[i]);
		}
		scrollableTabBarWidget.setVisibility(View.VISIBLE);
		scrollableTabBarWidget.setSeasonIds(tabList, mCurrentSelectedScrollableTab);


		emptyText = (TextView) findViewById(R.id.empty_text);
		progressLayout = (LinearLayout) findViewById(R.id.layout_HttpProgress);
		contentLayout =  findViewById(R.id.detailed_prog_layout);
		mProgramDetailedTab = (RelativeLayout) findViewById( R.id.prog_detailed_tabs_layout);
		mProgramThumbnail = (ImageView) findViewById(R.id.prog_img);
		mNetworkLogo = (ImageView) findViewById(R.id.network_logo);
		mNetworkLogo.setVisibility(View.GONE);
		mDVRSelectionIcon = (ImageView) findViewById(R.id.dvr_selection_icon);
		mProgramTitle = (TextView) findViewById(R.id.prog_title);
		mEpisodeTitle = (TextView) findViewById(R.id.episode_title);
		mFavImg = (ImageView) findViewById(R.id.img_fav);
		ratingsLayout = (FlowLayout) findViewById(R.id.dvr_pgm_ratings_layout);
		mChannelName = (TextView) findViewById(R.id.channel_name);

		mSyncStatusLayout = (RelativeLayout) findViewById(R.id.sync_status_layout);
		mSyncIcon = (ImageView) findViewById(R.id.dvr_sync_status_icon);
		mProgressBar = (ProgressBar) findViewById(R.id.sync_status_progress);
		mProgressDetails = (TextView) findViewById(R.id.dvr_sync_status_desc);

		mAirDateLabel = (TextView) findViewById(R.id.air_date_textview);
		mAirDate = (TextView) findViewById(R.id.air_date_detail_textview);
		mProgramDuration = (TextView) findViewById(R.id.duration_text_textview);
		mProgramDurationLable = (TextView) findViewById(R.id.duration_textview);
		mRecordedDateLbl = (TextView) findViewById(R.id.recorded_date_textview);
		mRecordedDate = (TextView) findViewById(R.id.recorded_date_text_textview);
		mTxtSynopsis = (TextView) findViewById(R.id.long_desc);
		mAddToFavorites = (Button) findViewById(R.id.add_to_favorites_btn);
		mAddToFavorites.setOnClickListener(mOnClickListener);
		mAddToFavorites.setVisibility(View.GONE);
		mRemoveFavorites = (Button) findViewById(R.id.remove_favorites_btn);
		mRemoveFavorites.setOnClickListener(mOnClickListener);
		mRemoveFavorites.setVisibility(View.GONE);
		mProgEpisodeNumber = (TextView) findViewById(R.id.prog_episode_number);

		assetButtonList = new ArrayList<AssetButton>();
		mButtonGrid = (GridView) findViewById(R.id.asset_button_grid);
		// Seven-inch tablets get 7 columns in landscape and 5 in portrait, phones get 4, and
		// larger tablets keep the layout's column count.
		if (mButtonGrid != null) {
			if(AppUtils.isSevenInchTablet(this)){
				if(AppUtils.isLandscapeMode(this)){
					mButtonGrid.setNumColumns(7);
				}else{
					mButtonGrid.setNumColumns(5);
				}
			} else if(!AppUtils.isTabletDevice(this)){
				mButtonGrid.setNumColumns(4);
			}
		}

		if (mFavoriteManager.isFavourite(mDVRProgram,
				5003)) {
			mFavImg.setVisibility(View.GONE);
		}

		mAssetButtonAdapter = new AssetsButtonAdapter(this, assetButtonList);
		mProgramDetailedTab.setVisibility(View.VISIBLE);
		mButtonGrid.setAdapter(mAssetButtonAdapter);
		mButtonGrid.setOnItemClickListener(mGridItemClickListener);
		// Reset to -1 so dvrManagerOnError shows no toast until a user action sets a type.
		actionType = -1;
	}

	/**
	 * Rebuilds the action buttons from the current state of mDVRProgram. It runs after the details
	 * load, manager successes, schedule refreshes, favorite updates, channel updates and VMS
	 * notifications, so it always starts from an empty list.
	 */
	private void setDVRButtons() {
		if (mAssetButtonAdapter != null)
			mAssetButtonAdapter.removeAll();

		if (mFavoriteManager.isFavourite(mDVRProgram,
				5003)) {
			mFavImg.setVisibility(View.GONE);
		} else {
			mFavImg.setVisibility(View.GONE);
		}

		assetButtonList.clear();
		if (mAddToFavorites != null) {
			mAddToFavorites.setVisibility(View.GONE);
		}
		if (mRemoveFavorites != null) {
			mRemoveFavorites.setVisibility(View.GONE);
		}

		// Set Asset buttons depending on the type of Asset
		if (mButtonGrid != null && mDVRProgram != null) {
			if (isRecordingDetailsScreen) {
				TVLChannelManager.getInstance();
				// Play is offered only when the API type is 1 and the user is a quantum user.
				if ((mApiRequestType == 1) && (VmsMobilityController.getInstance().isQuantumUser())) {
					addButton(R.string.dvr_asset_play);
				}
				// A program still recording gets Stop. A finished recording gets Delete. One that
				// is neither gets no delete-type button.
				if (mDVRProgram.isRecording()) {
					addButton(R.string.stop_recording);
				} else if (mDVRProgram.isRecorded()) {
					addButton(R.string.dvr_delete_recording);
				}
				if(DVRUtils.isScheduledProgramSeriesPart(mDVRProgram)) {
					addButton(R.string.dvr_cancel_series);
				}
				if (AppUtils.isTabletDevice(mContext) && !AppUtils.isSevenInchTablet(mContext)) {
					if (mFavoriteManager.isFavourite(mDVRProgram, 5003)) {
						mAddToFavorites.setVisibility(View.GONE);
					} else {
						mRemoveFavorites.setVisibility(View.GONE);
					}
				} else {
					mRemoveFavorites.setVisibility(View.GONE);
					mAddToFavorites.setVisibility(View.GONE);
				}

				// Within this branch isRecordingDetailsScreen is already true, so the toggle
				// depends only on a nonzero API type. The label is the action to take, so a
				// protected program shows Unprotect.
				if ((isFromRecordingSeriesPage || isRecordingDetailsScreen) && mApiRequestType != 0) {
					if (mDVRProgram.isProtected()) {
						addButton(R.string.unprotect);
					} else {
						addButton(R.string.protect);
					}

				}

			} else {
				// A parent id of -1 means none is known. The cached scheduled copy supplies it,
				// which launchModifySeries later sends as the series id.
				if (mDVRProgram.getParentID() == -1) {
					Program pm = FiosTVApplication.getDvrCache().getScheduledProgram(mDVRProgram);
					if (pm != null) {
						mDVRProgram.setParentID(pm.getParentID());
					}
				}

				// Series episodes get series-level actions as well. The order of addButton calls
				// is the order shown in the grid; for example, a conflicting series episode shows
				// Resolve, Cancel, Cancel Series, Modify.
				if (DVRUtils.isScheduledProgramSeriesPart(mDVRProgram)) {
					if (mDVRProgram.isInConflict()) {
						addButton(R.string.resolve_conflict);
						addButton(R.string.dvr_cancel_recording);
						addButton(R.string.dvr_cancel_series);
						addButton(R.string.dvr_modify_series);
					} else if (mDVRProgram.isScheduled()) {
						addButton(R.string.dvr_cancel_recording);
						addButton(R.string.dvr_cancel_series);
						addButton(R.string.dvr_modify_series);
					} else {
						addButton(R.string.record_episode);
						if (DVRUtils.isScheduledProgramSeriesPart(mDVRProgram)) {
							addButton(R.string.dvr_cancel_series);
							addButton(R.string.dvr_modify_series);
						} else if (mDVRProgram.isSeries()) {
							addButton(R.string.record_series);
						}
					}
					if (AppUtils.isTabletDevice(mContext) && !AppUtils.isSevenInchTablet(mContext)) {
						if (mFavoriteManager.isFavourite(mDVRProgram, 5003)) {
							mAddToFavorites.setVisibility(View.GONE);
						} else {
							mRemoveFavorites.setVisibility(View.GONE);
						}
					} else {
						mRemoveFavorites.setVisibility(View.GONE);
						mAddToFavorites.setVisibility(View.GONE);
					}
				} else {
					if (mDVRProgram.isInConflict()) {
						addButton(R.string.resolve_conflict);
						addButton(R.string.dvr_cancel_recording);
					} else if (mDVRProgram.isScheduled()) {
						addButton(R.string.dvr_cancel_recording);
					} else {
						addButton(R.string.record_episode);
						if (mDVRProgram.isSeries()) {
							addButton(R.string.record_series);
						}
					}

					if (AppUtils.isTabletDevice(mContext) && !AppUtils.isSevenInchTablet(mContext)) {
						if (mFavoriteManager.isFavourite(mDVRProgram, 5003)) {
							mAddToFavorites.setVisibility(View.GONE);
						} else {
							mAddToFavorites.setVisibility(View.GONE);
						}
					} else {
						mRemoveFavorites.setVisibility(View.GONE);
						mAddToFavorites.setVisibility(View.GONE);
					}
				}
			}
		}

		// Redraws the grid from the refilled list.
		mAssetButtonAdapter.notifyDataSetChanged();
	}

	/**
	 * Add Asset button to the list
	 */

	private void addButton(int msg) {
		// The grid's item click sends the item id to onClickAction, whose switch matches string
		// resource ids like the one passed in here.
		AssetButton asssetButton = new AssetButton(mContext, msg);
		assetButtonList.add(asssetButton);

	}

	/**
	 * emptyText is shown only when both the loader and the content are GONE, which is the error
	 * state. For example, (GONE, VISIBLE) shows the content and hides the empty text.
	 */
	private void setContentAndLoadingVisibility(int loadingVisibility,
			int contentVisibility) {

		if (progressLayout != null) {
			progressLayout.setVisibility(loadingVisibility);
		}
		if (contentLayout != null) {
			contentLayout.setVisibility(contentVisibility);
		}
		if (emptyText != null) {

			if (loadingVisibility == View.GONE
					&& contentVisibility == View.GONE) {
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {

			onClickAction(view.getId(), view);
		}
	};

	/**
	 * Works out a delete type first and stores it in actionType, which DVRManager.setDelType
	 * receives. Recorded screen: 2 while recording, 1 when the folder count is above 0, otherwise
	 * 0. Scheduled screen: 1 for a series episode, otherwise 0. Protect actions then overwrite
	 * actionType with 16, so dvrManagerOnError can tell which toast to show.
	 */
	private void onClickAction(int resId, View view) {

		int delFlag = 0;

		if (isRecordingDetailsScreen) {
			if (mDVRProgram!=null&&mDVRProgram.isRecording()) {
				actionType = 2;
				delFlag = actionType;
			} else if (mDVRProgram!=null&&mDVRProgram.getFolderCount() > 0) {
				actionType = 1;
				delFlag = actionType;
			} else {
				actionType = 0;
				delFlag = actionType;
			}
		} else {
			if(DVRUtils.isScheduledProgramSeriesPart(mDVRProgram)) {
				actionType = 1;
			} else {
				actionType = 0;
			}
			delFlag = actionType;
		}

		switch (resId) {
		// Plays the recording through DVRUtils without involving DVRManager.
		case R.string.dvr_asset_play:
			DVRUtils.playDvrRecording(mDVRProgram, this);
			break;

		case R.string.protect:
			mDVRManager.setDVRManagerListener(this);
			if (mDVRProgram != null) {
				// Sends 1 to protect and 0 to unprotect, the same encoding processProtect uses.
				actionType = 16;
				mDVRManager.processModifyProtectUnprotectStatus(mDVRProgram,
						1);
			}
			break;

		case R.string.unprotect:
			mDVRManager.setDVRManagerListener(this);
			if (mDVRProgram != null) {
				actionType = 16;
				mDVRManager.processModifyProtectUnprotectStatus(mDVRProgram,
						0);
			}
			break;

		// Opens the overflow menu anchored on the tapped view.
		case R.string.more:
			showPopUp(view,delFlag);
			break;
		// Serves both the grid's string ids and the two favorite Buttons' view ids. A task type of
		// 10 makes onCommandError send a failure to favoritAddDelHandler, while success routing
		// uses the message's arg2 instead.
		case R.string.add_to_favorites_1_dvr:
		case R.string.delete_favorites_1_dvr:
		case R.id.add_to_favorites_btn:
		case R.id.remove_favorites_btn:
			mFavoriteTaskType = 10;
			TVListingMenuController.processFavorites(this, mDVRProgram, this, 5003);
			break;
		case R.string.add_to_favorites_2_dvr:
		case R.string.delete_favorites_2_dvr:
			mFavoriteTaskType = 10;
			TVListingMenuController.processFavorites(this, mDVRProgram,this, 5004);
			break;
		// Cancelling one airing uses DVR type 1 with the cancel-schedule task; success lands in
		// dvrManagerOnSuccess, which finishes the screen.
		case R.string.dvr_cancel_recording:
			mDVRManager.setDVRType(1);
			mDVRManager.setDVRTaskType(DvrConstants.DVR_CANCEL_SCHEDULE_TASK);
			mDVRManager.setDVRManagerListener(this);
			if (mDVRProgram != null) {
				mDVRManager.setDelType(actionType);
				mDVRManager.processDVRRecord(mDVRProgram);
			}
			break;
		// Stop and Delete share DVR type 2. The delete type computed above tells the manager which
		// case applies.
		case R.string.stop_recording:
		case R.string.dvr_delete_recording:
			mDVRManager.setDVRType(2);
			mDVRManager.setDVRManagerListener(this);
			if (mDVRProgram != null) {
				mDVRManager.setDelType(actionType);
				mDVRManager.processDVRRecord(mDVRProgram);
			}
			break;
		case R.string.record_episode:
			if (mDVRProgram != null) {
				mDVRManager.setDelType(actionType);
				mDVRManager.processDVRRecord(mDVRProgram);
			}
			break;
		case R.string.record_series:
			if (mDVRProgram != null) {
				mDVRManager.processDVRSeriesSchedule(mDVRProgram);
			}
			break;
		case R.string.dvr_cancel_series:
			mDVRManager.setDVRType(1);
			mDVRManager.setDVRManagerListener(this);
			if (mDVRProgram != null) {
				mDVRManager.setDelType(actionType);
				mDVRManager.processDvrSeriesCancel(mDVRProgram);
			}
			break;
		case R.string.dvr_modify_series:
			launchModifySeries();
			break;
		// Moves the tab bar to showtimes and shows that fragment, where conflicting airings are
		// listed.
		case R.string.resolve_conflict:
			scrollableTabBarWidget.updateTabs(1);
			launchFragment(SELECT_MORE_SHOWTIME, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Launch the modify series page
	 */
	private void launchModifySeries() {
		// Opens DVR settings in series-options mode, passing the parent id resolved in
		// setDVRButtons and the program itself.
		Intent modifySeriesIntent = new Intent(mContext,DVRSettingsPreferencesActivity.class);
		modifySeriesIntent.putExtra("dvr_settings_load_series_options_details", true);
		modifySeriesIntent.putExtra("dvr_settings_dvr_id",
				mDVRProgram.getParentID());
		modifySeriesIntent.putExtra("dvr_settings_program",
				mDVRProgram);
		startActivity(modifySeriesIntent);
	}

	/**
	 * Build a popupmenu view to display additional options
	 */
	public void showPopUp(View v, int id) {
		PopupMenu popup = new PopupMenu(this, v);
		popup.getMenuInflater().inflate(R.menu.dvr_popup_action_detail_button_menu, popup.getMenu());
		Menu menu = popup.getMenu();
		MenuItem modifySeries = menu.findItem(R.id.menu_dvr_modify_series);
		MenuItem protectedMenuItem = menu.findItem(R.id.menu_dvr_protected);
		MenuItem favorites = menu.findItem(R.id.menu_dvr_add_to_favorite_1);
		MenuItem favorites2 = menu.findItem(R.id.menu_dvr_add_to_favorite_2);

		if (isFromRecordingSeriesPage || isRecordingDetailsScreen) {
			updateProtectedButton(mDVRProgram.isProtected(), protectedMenuItem);
			modifySeries.setVisible(false);
		} else {
			if(DVRUtils.isScheduledProgramSeriesPart(mDVRProgram)) {
				modifySeries.setVisible(true);
			}
		}

		if (mFavoriteManager.isFavourite(mDVRProgram,5003)){
			favorites.setTitle(getString(R.string.popup_delete_favorites_1));
		}
		if (mFavoriteManager.isFavourite(mDVRProgram,5004)){
			favorites2.setTitle(getString(R.string.popup_delete_favorites_2));
		}

		favorites.setVisible(false);
		favorites2.setVisible(false);
		modifySeries.setVisible(false);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				MsvLog.d("FiOS", "showPopUp()  ... ");
				switch (item.getItemId()) {
				case R.id.menu_dvr_modify_series:
					launchModifySeries();
					break;
				case R.id.menu_dvr_protected:
					processProtect(mDVRProgram.isProtected());
					break;
				case R.id.menu_dvr_add_to_favorite_1:
					mFavoriteTaskType = 10;
					TVListingMenuController.processFavorites(DVRDetailsActivity.this, mDVRProgram, DVRDetailsActivity.this,
							5003);
					break;
				case R.id.menu_dvr_add_to_favorite_2:
					TVListingMenuController.processFavorites(DVRDetailsActivity.this, mDVRProgram, DVRDetailsActivity.this,
							5004);
					break;
				}
				// Returning false reports the click as not consumed by this listener.
				return false;
			}

		});
		popup.show(); // This will launch the menu
	}

	/**
	 * Flips the current protection: a protected program sends 0 (unprotect), an unprotected one
	 * sends 1. actionType 16 routes any failure to the protect toast.
	 */
	protected void processProtect(boolean protectedStatus) {
		mDVRManager.setDVRManagerListener(this);
		if (protectedStatus) {
			if (mDVRProgram != null) {
				actionType = 16;
				mDVRManager.processModifyProtectUnprotectStatus(mDVRProgram,
						0);
			}
		} else {
			if (mDVRProgram != null) {
				actionType = 16;
				mDVRManager.processModifyProtectUnprotectStatus(mDVRProgram,
						1);
			}
		}
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Fills every detail view from mDVRProgram and finishes by drawing rating icons and rebuilding
	 * buttons, so it needs initComponents to have run and mDVRProgram to be non-null.
	 */
	private void populateDVRDetailsData() {
		if (null != mDVRProgram.getProgName()) {
			mProgramTitle
					.setText(mDVRProgram.getProgName());

			FIOSTextView toolbar_title = (FIOSTextView) mHomeActivityActionBar
					.findViewById(R.id.toolbar_title);
			toolbar_title.setVisibility(View.VISIBLE);
			toolbar_title.setText(mDVRProgram.getProgName().toUpperCase());
		}

		// A non-empty episode title overrides the program name in the main title, while the
		// toolbar keeps the uppercased program name. For example, "News" with episode "Pilot"
		// shows "Pilot" as title and "NEWS" in the toolbar.
		if(!TextUtils.isEmpty( mDVRProgram.getEpisodeTitle())){
			mProgramTitle
					.setText(mDVRProgram.getEpisodeTitle());
		}
		if (null != mDVRProgram.getEpisodeTitle()
				&& ! TextUtils.isEmpty(mDVRProgram.getEpisodeTitle())) {
			mEpisodeTitle
					.setText(mDVRProgram.getEpisodeTitle());
		} else {
			hideView(mEpisodeTitle);
		}


		if (null != mDVRProgram.getDescription()
				&& !TextUtils.isEmpty(mDVRProgram.getDescription())) {
			mTxtSynopsis.setVisibility(View.VISIBLE);
			mTxtSynopsis.setText(mDVRProgram
					.getDescription());
		} else {
			mTxtSynopsis.setVisibility(View.GONE);
		}

		// Toggles the synopsis between collapsed and expanded
		mTxtSynopsis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mTxtSynopsis.getLineCount() > 5) {
					mTxtSynopsis.setMaxLines(5);
					mTxtSynopsis.setLines(5);
					mTxtSynopsis.setEllipsize(TextUtils.TruncateAt.END);
				} else {
					mTxtSynopsis.setMaxLines(1000);
					mTxtSynopsis.setEllipsize(null);
				}
			}
		});
		updateDvrRecordingStatusIcon();
		// The channel row needs both a name and a nonzero number, shown as e.g. "7 ABC". Otherwise
		// the row and its label are hidden.
		if (null != mDVRProgram.getChannelName()
				&& mDVRProgram.getChannelNumber() != 0) {
			mChannelName.setText(mDVRProgram.getChannelNumber() + " "
					+ mDVRProgram.getChannelName());
		} else {
			hideView(mChannelName);
			hideView(findViewById(R.id.channel_name_lbl));
		}
		startTime = mDVRProgram.getStartTime();
		endTime = mDVRProgram.getEndTime();
		// Starts from the STB clock's calendar. Off the STB, the time zone comes from the Hydra
		// offset, so the dates below follow the box's zone rather than the phone's.
		Calendar localTime = CommonUtils
				.GetSTBTime(0L);
		if (!CommonUtils.checkForSTB()) {
			localTime.setTimeZone(CommonUtils.getTimeZone(CommonUtils
					.getTzOffsetValueFromHydra()));
		}
		localTime.setTimeInMillis(mDVRProgram.getStartTime());

		if (isRecordingDetailsScreen)
			mRecordedDateLbl.setText(getResources().getString(R.string.recorded_date));
		else
			mRecordedDateLbl.setText(getResources().getString(R.string.scheduled_date));

		// A null formatted date hides both the date and its label.
		if (null != DVRUtils
				.getFormattedDateForDvrProgram(localTime)){
			mRecordedDate.setText(DVRUtils
					.getFormattedDateForDvrProgram(localTime));
		}else{
			hideView(mRecordedDate);
			hideView(mRecordedDateLbl);
		}

		// The movie year is shown as the air date, and the row is hidden when it is empty.
		String airdate =mDVRProgram.getMovieYear();
		if(!TextUtils.isEmpty(airdate)){
			mAirDate.setText(airdate);
			mAirDateLabel.setVisibility(View.VISIBLE);
			mAirDate.setVisibility(View.VISIBLE);

		}else{
			hideView(mAirDateLabel);
			hideView(mAirDate);
		}

		// Recordings show a length in minutes. Scheduled airings relabel the row as start time and
		// show a 12-hour range, so 20:05 to 21:00 becomes "8:05 PM - 9:00 PM".
		if (mDVRProgram.isRecorded() || mDVRProgram.isRecording()) {
			mProgramDuration
					.setText(getDuration(mDVRProgram)
							+ MINUTES);
		} else {
			mProgramDurationLable
					.setText(getString(R.string.dvr_lbl_starttime));
			localTime
					.setTimeInMillis(mDVRProgram.getStartTime());
			String startTime = String.format("%tl:%tM %Tp", localTime,
					localTime, localTime);
			localTime.setTimeInMillis(mDVRProgram.getEndTime());
			String endTime = String.format("%tl:%tM %Tp", localTime,
					localTime, localTime);
			mProgramDuration
					.setText(startTime + " - " + endTime);
		}
		// Always shown, e.g. "S2/E5". Missing numbers are printed as whatever the getters return.
		mProgEpisodeNumber.setText("S"
				+ mDVRProgram.getSeasonNumber() + "/E"
				+ mDVRProgram.getEpisodeNumber());


		// Transcode status 3 shows a computed creating percentage, 1000 and 1001 show the download
		// state, and any other value hides the strip.
		if(mDVRProgram.getTrnsdStatus()==3){
			updateTranscodingStatus();
		}
		else if((mDVRProgram.getTrnsdStatus()==1000)
					||(mDVRProgram.getTrnsdStatus()==1001)){
				updateDownloadStatusOnUI();
			}
		else{

			hideProgressBar();
		}
		displayRatingsAndFlags();
		setDVRButtons();
	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	
	/**
	 * Hides the whole status strip. The sync icon sits inside mSyncStatusLayout, so it disappears
	 * with the layout.
	 */
	public void hideProgressBar() {
		mProgressDetails.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mSyncStatusLayout.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the icon row from scratch. One genre icon comes from prog type 1 to 6, then rating
	 * and feature icons are added in fixed order. Each check adds its own image, so a program that
	 * is both isFlagDolby and has bit 0x2000 set shows two Dolby icons, and HD can likewise appear
	 * twice.
	 */
	private void displayRatingsAndFlags() {
		ratingsLayout.removeAllViews();

		ImageView img = new ImageView(this);
		switch (mDVRProgram.getProgType()) {
		case 1:
			img.setImageResource(R.drawable.dvr_movies);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
			break;
		case 2:
			img.setImageResource(R.drawable.dvr_general);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
			break;
		case 3:
			img.setImageResource(R.drawable.dvr_kids);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
			break;
		case 4:
			img.setImageResource(R.drawable.dvr_sports);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
			break;
		case 5:
			img.setImageResource(R.drawable.dvr_news);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
			break;
		case 6:
			img.setImageResource(R.drawable.dvr_news_and_info);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
			break;

		default:
			break;
		}

		// getRatingImageId returns 0 or -1 when there is no icon for the rating, and no image is
		// added then.
		int mFlagResId = DVRUtils
				.getRatingImageId(String.valueOf(mDVRProgram
						.getDvrProgramRating()));
		if (mFlagResId != 0 && mFlagResId != -1) {
			img = new ImageView(this);
			img.setImageResource(mFlagResId);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);

			ratingsLayout.addView(img);
		}

		// Qualifiers is a bit mask, one feature per bit: 2 closed captions, 0x2000 Dolby, 4 DTS, 8
		// SAP, 1 stereo, 0x40 new. For example, qualifiers 0x0B (1+2+8) adds CC, then SAP, then
		// stereo.
		if ((mDVRProgram.getQualifiers() & 2) == 2) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.cc);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);

			ratingsLayout.addView(img);
		}
		if (mDVRProgram.isFlagDolby()) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.dolby);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
		}
		if ((mDVRProgram.getQualifiers() & 0x2000) == 0x2000) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.dolby);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);

		}
		if ((mDVRProgram.getQualifiers() & 4) == 4) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.dts);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);

		}

		if (mDVRProgram.isFlagHdtv()) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.hd);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
		}
		if ((mDVRProgram.getQualifiers() & 8) == 8) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.sap);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
		}

		if ((mDVRProgram.getQualifiers() & 1) == 1) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.stereo);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);

		}

		if ((mDVRProgram.getQualifiers() & 0x40) == 0x40) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.icn_new);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);

		}

		// Any requested quality of 1 or more adds the HD icon.
		if (mDVRProgram.getReqQuality() >= 1) {
			img = new ImageView(this);
			img.setImageResource(R.drawable.hd);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(0, 2, 4, 0);
			ratingsLayout.addView(img);
		}
	}

	private void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * The manager is shared through getInstance. The origin flags set here mark this screen as the
	 * caller, and the listener makes dvrManagerOnSuccess and dvrManagerOnError come back to this
	 * activity.
	 */
	private void initDVRManager() {
		mDVRManager = DVRManager.getInstance(this);
		mDVRManager.setIsFromTVListing(false);
		mDVRManager.setIsFromDVRRecording(false);
		mDVRManager.setIsFromLiveTVFragment(false);
		mDVRManager.setIsProgramSeriesFlag(true);
		mDVRManager.setIsFromDashboard(false);
		mDVRManager.setDVRManagerListener(this);
	}

	/**
	 * Tab bar callback. The stored index is what onResume restores.
	 */
	@Override
	public void click(int selectedId) {
		mCurrentSelectedScrollableTab = selectedId;
		switch (selectedId) {
		case 0:
			launchFragment(SELECT_CAST_CREW, false);
			break;

		case 1:
			launchFragment(SELECT_MORE_SHOWTIME, false);
			break;
		}
	}

	/**
	 * The grid item id is cast to int and matched against string resource ids in onClickAction.
	 */
	private GridView.OnItemClickListener mGridItemClickListener = new GridView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onClickAction((int) id, view);
		}
	};

	/**
	 * Defers showing cast and crew to a later main-thread message, after the refresh message
	 * queued alongside it.
	 */
	private Handler launchCastNCrewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			launchFragment(SELECT_CAST_CREW, false);
		}
	};

	private static final String SELECT_CAST_CREW = "case n crew fragment";
	private static final String SELECT_MORE_SHOWTIME = "more showtimes";

	/**
	 * Swaps the container's fragment unless one of the requested class is already there. Every
	 * caller passes backF false, so nothing enters the back stack. Any exception, including a
	 * commit after the state is saved, is only logged.
	 */
	private void launchFragment(String str, boolean backF) {
		try {

			if (null == mFragmentManager) {
				mFragmentManager = getSupportFragmentManager();
			}

			Fragment currentFrag = mFragmentManager
					.findFragmentById(R.id.fragment_container);

			if (SELECT_CAST_CREW.equalsIgnoreCase(str)) {
				if (currentFrag instanceof CastNCrewFragment) {
					return;
				}
				// The fragment is built with the program's fios id, so mDVRProgram must be set
				// when tab 0 is shown.
				mFragment = new CastNCrewFragment(mDVRProgram.getFiosId());

			} else if (SELECT_MORE_SHOWTIME.equalsIgnoreCase(str)) {
				if (currentFrag instanceof DVRMoreShowTimesFragment) {
					return;
				}

				mFragment = new DVRMoreShowTimesFragment();

				if ((mFragment != null)
						&& (mFragment instanceof DVRMoreShowTimesFragment)
						&& (mFragment.isVisible())) {
					// Need to update DVRManagerListener with mDVRmanager to
					// avoid set to null
					((DVRMoreShowTimesFragment) mFragment).setDVRManagerListener(mDVRManager);
				}
			}
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();

			transaction.replace(R.id.fragment_container, mFragment);

			if (backF) {
				transaction.addToBackStack(null);
			}

			transaction.commit();

		} catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
		}

	}

	/**
	 * True while this activity is still referenced and not finishing. Async callbacks use it to
	 * skip UI work.
	 */
	private boolean isVisible() {
		if (mWekReferenceDVRDetailsActivity != null
				&& mWekReferenceDVRDetailsActivity.get() != null
				&& !mWekReferenceDVRDetailsActivity.get().isFinishing())
			return true;

		return false;
	}

	private final Handler refreshUIHandler = new Handler() {
		/*
		 * Shows the loaded program details, or the error message on failure.
		 */

		@Override
		public void handleMessage(Message msg) {
			// Non-zero arg1 is the error path: the text from the exception in msg.obj goes into
			// emptyText, shown alone. Exceptions here are swallowed, so the screen keeps whatever
			// state setContentAndLoadingVisibility left.
			if (msg.arg1 != 0) {

				try {
					String errorMessage = CommonUtils.getErrorMessage(
							mContext, (Exception) msg.obj);

					setContentAndLoadingVisibility(View.GONE, View.GONE);
					if (null != emptyText) {
						String errLabel = errorMessage;
						emptyText.setText(errLabel);
					}

				} catch (Exception e) {

				}

			} else {
					// Success path: merge the local download state, fill the views, then reveal
					// the content. The download merge comes first so populateDVRDetailsData sees
					// the current transcode status.
					try {
						updateProgramInfoIfDownloaded();
						populateDVRDetailsData();
						setContentAndLoadingVisibility(View.GONE,
								View.VISIBLE);
			}
			catch (Exception e) {
				MsvLog.e("FiosTV", "Failed parsing list of DVR schedule",e);
					}
				}
		}
	};

	@Override
	public void onCommandSuccess(Command command) {
		Message message;
		// Results that arrive after the screen started finishing are dropped.
		if (isActivityFinishing()) {
			return;
		}

			// The API result replaces mDVRProgram, but some old values are carried over. The
			// description is kept when the new one is null or shorter (200 old chars against 80
			// new keeps the old), the air date when the old one is non-empty, and the service id
			// when the new one is empty or "0".
			if (command instanceof GetDVRProgramDetails) {
				message = ((GetDVRProgramDetails) command).getMessage();
				String airDate = mDVRProgram.getAirDate();
				String backupid = mDVRProgram.getActualServiceId();
				String description = mDVRProgram.getDescription();
				mDVRProgram = (DVRProgram) message.obj;
				if (mDVRProgram.getDescription() == null) {
					mDVRProgram.setDescription(description);
				} else if(description != null && mDVRProgram.getDescription().length() < description.length()){
					mDVRProgram.setDescription(description);
				}

				// With no start time, it is derived from the recording date through the
				// GPS-to-calendar conversion.
				if (mDVRProgram.getStartTime() == 0) {
					Calendar localTime = Calendar.getInstance();
					localTime.setTimeInMillis(CommonUtils
							.getGpsToCalenderTime(mDVRProgram.getRecDate()));
					mDVRProgram.setStartTime(localTime.getTimeInMillis());
				}

				if (!TextUtils.isEmpty(airDate)) {
					mDVRProgram.setAirDate(airDate);
				}

				if (TextUtils.isEmpty(mDVRProgram.getActualServiceId())
						|| mDVRProgram.getActualServiceId().equalsIgnoreCase("0")) {
					mDVRProgram.setActualServiceId(backupid);
				}
				// arg1 = 0 selects the success path in refreshUIHandler.
				message.arg1 = 0;

				refreshUIHandler.sendMessage(message);
				FiosTVApplication.getInstance().setProgram(mDVRProgram);

				// Shows cast and crew for the new program when that tab is active. launchFragment
				// leaves an existing CastNCrewFragment in place.
				if (mCurrentSelectedScrollableTab == 0) {
					launchCastNCrewHandler.sendEmptyMessage(0);
				}
			} else if (command instanceof GetAssetDetailForTvListing) {
				// The listing only fills in extras, and is ignored if the screen is going away.
				if (!isVisible())
					return;
				mTvListInfo = ((GetAssetDetailForTvListing) command)
						.getmTvListingItem();
				if (mTvListInfo != null) {
					mTvListItem = mTvListInfo.getTvListItem();
					// The listing description replaces the program's only when both exist and the
					// listing's is longer; for example, 300 listing chars against 120 replaces it
					// and the synopsis is shown at once.
					if ((null != mTvListItem)
							&& null != mTvListItem.getDesc()
							&& null != mDVRProgram.getDescription()
							&& mTvListItem.getDesc().length() > mDVRProgram
									.getDescription().length()) {
						mDVRProgram.setDescription(mTvListItem.getDesc());

						if (null != mTxtSynopsis) {
							mTxtSynopsis.setVisibility(View.VISIBLE);
							mTxtSynopsis.setText(mDVRProgram.getDescription());
						}
					}
					setData();
				}
			} else if (command instanceof TvListingFavoriteTaskCmd) {
				// arg2 of the favorite result chooses its handler: 9 goes to refresh and 10 to
				// add/delete. It is also stored in mFavoriteTaskType.
				message = ((TvListingFavoriteTaskCmd) command).getMessage();
				mFavoriteTaskType = message.arg2;
				switch (mFavoriteTaskType) {
				case 9:
					favoritRefreshHandler.sendMessage(message);
					break;
				case 10:
					favoritAddDelHandler.sendMessage(message);
					break;
				}
			}
		else if (command instanceof GetSyncNGoFileStatusCmd) {
			// Progress is transcoded length times 100 divided by the recording duration, in
			// integer math, and stays 0 when the duration is 0. For example, 30 of 120 gives 25.
			// The 5-second poll then advances it locally in updateTranscodingTimerTask.
			updateTranscodingHandler = new Handler();
			GetSyncNGoFileStatusCmd syncNgoFileStatusCommand = (GetSyncNGoFileStatusCmd) command;
			transcodingLength = syncNgoFileStatusCommand.getTranscodingLength();
			recDuration = syncNgoFileStatusCommand.getRecDuration();
			int progress = 0;
			if (recDuration >0){
			 progress = (transcodingLength * 100) / recDuration;
			}
			mDVRProgram.setTranscodingStatus(progress);
			setTranscodingProgressValues();

			if(null != updateTranscodingHandler){
				updateTranscodingHandler.postDelayed(updateTranscodingTimerTask, 5000);
			}
		}
			else if (command instanceof GetScheduleListWDetailsCmd) {
				updateDvrRecordingStatusIcon();
				setDVRButtons();
				if (null != mFragment && mFragment instanceof DVRMoreShowTimesFragment && mFragment.isVisible()) {
					((DVRMoreShowTimesFragment) mFragment).refreshMoreShowTimeData();
				}
			}
	}

	/**
	 * Favorite CallBack Handlers
	 */
	private Handler favoritRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Success is arg1 == 0. An exception in msg.obj shows an alert instead. The dialog is
			// dismissed both before and in finally, so no path leaves it open.
			refreshResult = msg.arg1;
			cancelProgressDialog();

			MsvLog.i(CLASSTAG, "Inside favoritRefreshHandler handleMessage.....................");
			try {
				if ( msg.obj instanceof Exception ) {

					handleError((Exception) msg.obj);
				} else {
					if (refreshResult == 0) {
						MsvLog.i(CLASSTAG, "Inside favoritRefreshHandler == Constants.SUCCESS.....................");
						// The default list is 5003. A mFavListType in the bundle, with -1 meaning
						// absent, is mapped through TVLisitngUtils to the list to reload.
						int favOrder= 5003;
						Bundle bundle = msg.getData();
						if (bundle != null) {
							int mFavListType = bundle.getInt("mFavListType",-1);

							if(mFavListType !=-1){
								favOrder = TVLisitngUtils.getCurrentFavorite(mFavListType);
							}
						}
						// The task's only effect is setDVRButtons in onPostExecute. Task type -1
						// then clears the routing.
						executeHandleFavTask(favOrder);
						mFavoriteTaskType = -1;
					} else {
						MsvLog.v(CLASSTAG, "Favorite Refresh Handler: Parsing Failed");
					}
				}
			} catch (Exception e) {
				MsvLog.e(CLASSTAG, "Favorite Refresh Handler: Parsing Failed",e);
			} finally {
				cancelProgressDialog();
			}
		}
	};

	/**
	 * Handles add and remove results. On success msg.obj is a Boolean, with false meaning removed
	 * and true meaning added, and it picks the toast text. The channel name falls back to "None".
	 * The chosen favorite list is then reloaded from the server for the user's STB.
	 */
	private Handler favoritAddDelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelProgressDialog();
			MsvLog.i(CLASSTAG, "Inside favoritAddDelHandler handleMessage.....................");
			try {
				if (msg.obj instanceof Exception) {

					// Failures show an alert and are tracked as an add-favorite interaction with
					// the error text.
					handleError((Exception) msg.obj);
					TrackingHelper.trackDVRInteractions("add favorite",
							CommonUtils.getErrorMessage(mContext,
									(Exception) msg.obj));
				} else {
					int statusRef = msg.arg1;
					String str;
					int channelNumber;
					int favOrder=5003;
					Bundle bundle = msg.getData();
					if (bundle != null) {
						int mFavListType = bundle.getInt("mFavListType",-1);

						if(mFavListType!=-1){
							favOrder = TVLisitngUtils.getCurrentFavorite(mFavListType);
						}
					}
					if (statusRef == 0) {
						String channelName = bundle.getString("channelName");
						if (TextUtils.isEmpty(channelName)) {
							channelName = "None";
						}
						channelNumber = bundle.getInt("channelNumber");
						if (!(Boolean) msg.obj) {
							str = getString(R.string.status_pgm_detail_success_favdel);
							TrackingHelper.trackDVRInteractions("remove favorite", null);
							HydraAnalytics.getInstance().logRemoveFavorite(channelName,channelNumber);
						} else {
							str = getString(R.string.status_pgm_detail_success_favadd);
						}
						Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
						TrackingHelper.trackDVRInteractions("add favorite", null);
						HydraAnalytics.getInstance().logAddToFavorite(channelName,channelNumber);
						executeFavoriteChannelTask(favOrder);
					}
				}
			} catch (Exception e) {
				MsvLog.e(CLASSTAG, "Favorite Add/Del Handler: Parsing Failed",e);
			}
		}
	};

	/**
	 * Created in the sync-status success branch. Until then it is null, and the null checks in
	 * onPause and the notification handler skip it.
	 */
	private Handler updateTranscodingHandler = null;

	/**
	 * Both come from the sync-status result. transcodingLength grows by 5 on each poll tick.
	 */
	private int transcodingLength = 0;
	private int recDuration = 0;

	/**
	 * Recomputes progress, then re-posts itself after 5000 ms. Removing first keeps at most one
	 * pending copy. It keeps running after progress reaches 100 (the UI just stops changing) until
	 * onPause or TRANSCODE_COMPLETE removes it.
	 */
	private Runnable updateTranscodingTimerTask = new Runnable() {

		public void run() {
			updateTranscodingStatus();
			if(null != updateTranscodingHandler){
				updateTranscodingHandler.removeCallbacks(updateTranscodingTimerTask);
				updateTranscodingHandler.postDelayed(updateTranscodingTimerTask, 5000);
			}
		}
	};

	/**
	 * Routing key for favorite results: 9 refresh, 10 add/delete, -1 none pending.
	 */
	private int mFavoriteTaskType;  // favorite
	/**
	 * Package-visible action code read by dvrManagerOnError: 16 means protect/unprotect, other
	 * values come from the delete type in onClickAction.
	 */
	int actionType;
	/**
	 * The background step does nothing, so the task only moves setDVRButtons to onPostExecute on
	 * the main thread.
	 */
	private class HandleFavoriteChannelListTask extends FiOSBackgroundAsyncTask<Integer, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setDVRButtons();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			return null;
		}
	};
	/**
	 * TVLChannelManager callback, registered in onResume, that rebuilds the buttons when the
	 * channel list changes.
	 */
	public void tvlChannelListUpdated() {
		if (isVisible()) {
			setDVRButtons();
		}
	}
	private void cancelProgressDialog() {
		if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
			FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
		}
	}

	/**
	 * FiosError supplies its own alert title. Any other exception gets the generic error title.
	 * Both show the text from CommonUtils.getErrorMessage with one OK button.
	 */
	protected void handleError(Exception e) {
		String msg = CommonUtils.getErrorMessage(mContext, e);

		if (e instanceof FiosError) {
			FiosError err = (FiosError) e;
			String errTitle = err.getErrorTitle();

			CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, errTitle, msg, 0, getResources().getString(R.string.btn_str_OK),
					null, null, false, true, this);

		} else {
			CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, mContext.getResources().getString(R.string.error_string), msg, 0, getResources().getString(R.string.btn_str_OK), null, null,
					false, true, this);
		}
	}

	/**
	 * Cancels any earlier run so at most one is pending, then starts a new one with the list
	 * order.
	 */
	private void executeHandleFavTask(int channelOrder) {
		cancelHandleFavoriteChannelListTask();
		mHandleFavoriteChannelListTask = (HandleFavoriteChannelListTask) (new HandleFavoriteChannelListTask())
				.execute(channelOrder);

	}

	private void cancelHandleFavoriteChannelListTask() {
		if (mHandleFavoriteChannelListTask != null) {
			mHandleFavoriteChannelListTask.cancel(true);
		}
	}

	private void executeFavoriteChannelTask(int favOrder) {
		String stbId = FiosTVApplication.userProfile.getStbId();
		mFavoriteManager.loadFavotrites(favOrder ,stbId);
	}
	
	/**
	 * The item is hidden unless the STB is VMS-provisioned and online. When shown, its title is
	 * the action to take, so a protected recording reads Unprotect.
	 */
	private void updateProtectedButton(boolean protect, MenuItem mProtectedButton) {
		String stbId = FiosTVApplication.userProfile.getStbId();
		if (!VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(
				stbId)) { // device did not support for VMS REST based
					mProtectedButton.setVisible(false);

		} else {		
			if (protect) {
				mProtectedButton.setVisible(true);
				mProtectedButton.setTitle(getString(R.string.unprotect));
			} else {				
				mProtectedButton.setVisible(true);
				mProtectedButton.setTitle(getString(R.string.protect));
			}

			mAssetButtonAdapter.notifyDataSetChanged();
		}		
	}

	@Override
	public void onCommandError(Command command, Exception e) {
		Message msg = new Message();
		// Only FiosError or FiOSServiceException set arg1 to -1 here. A details error sets it for
		// any other error too, so refreshUIHandler shows the error instead of treating it as success.
		if ((e instanceof FiosError) || (e instanceof FiOSServiceException)) {
			msg.arg1 = -1;
			msg.obj = e;
		}
		if (command instanceof GetDVRProgramDetails) {
			msg.arg1 = -1;
			setContentAndLoadingVisibility(View.GONE, View.GONE);
			// Drops any queued success message so the error state is the last one shown.
			refreshUIHandler.removeCallbacksAndMessages(null);
			refreshUIHandler.sendMessage(msg);
		}
		if (command instanceof TvListingFavoriteTaskCmd) {
			msg.obj = e;
			// Failures carry no arg2, so the stored mFavoriteTaskType picks the handler here.
			switch (mFavoriteTaskType) {
			case 9:
				favoritRefreshHandler.sendMessage(msg);
				break;
			case 10:
				favoritAddDelHandler.sendMessage(msg);
				break;
			}
		}
	}

	@Override
	public void dvrManagerOnSuccess(int id) {
		if (isActivityFinishing()) {
			return;
		}
		
		if(isFromRecordingSeriesPage){
			FiosTVApplication.getDvrCache().setRecordedFolderDataDirty(true);
		}else{
			FiosTVApplication.getDvrCache().setScheduleDirty(true);
		}
		switch (id) {
		case DvrConstants.DVR_REFRESH_TASK:
			finish();
			break;
		case DvrConstants.DVR_SCHEDULE_TASK:
			finish();
			break;
		case DvrConstants.DVR_RECORDING_TASK:

			if (null != mDVRProgram) {
				mDVRProgram.setScheduled(true);
			}
			updateDvrRecordingStatusIcon();
			setDVRButtons();
			break;
		case DvrConstants.DVR_CANCEL_SCHEDULE_TASK:
			finish();
			break;
		case DvrConstants.DVR_DELETE_RECORDING_TASK:
			finish();
			break;
		case DvrConstants.DVR_SERIES_SCHEDULE_TASK:

			if (null != mDVRProgram) {
				mDVRProgram.setScheduled(true);
			}
			updateDvrRecordingStatusIcon();
			setDVRButtons();
			break;
		case DvrConstants.DVR_CANCEL_SERIES_SCHEDULE_TASK:
			finish();
			break;
		// After a stop, the program counts as recorded, so the next button build offers Delete
		// instead of Stop.
		case DvrConstants.STOP_DVR_RECORDING_TASK:

			if (null != mDVRProgram) {
				mDVRProgram.setRecording(false);
				mDVRProgram.setRecorded(true);
			}
			updateDvrRecordingStatusIcon();
			setDVRButtons();
			break;
		case DvrConstants.DVR_CANCEL_SERIES_TASK:
			finish();
			break;
		case DvrConstants.CREATE_MOBILE_COPY:
			// Sets transcode status 3, the same status onResume uses to start the sync-status
			// poll.
			mDVRProgram.setTrnsdStatus(3);
			setDVRButtons();
			break;
		case DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS:

			FiosTVApplication.getDvrCache().setRecordedDirty(true);
			FiosTVApplication.getDvrCache().setOnMobileDirty(true);
			// The local flag is flipped rather than re-read, since the request asked for the
			// opposite of the current state. The toast names the new state.
			if (!mDVRProgram.isProtected()) {
				mDVRProgram.setProtected(true);
				Toast.makeText(mContext, "Protected succesfully",
						Toast.LENGTH_SHORT).show();
			} else {
				mDVRProgram.setProtected(false);
				Toast.makeText(mContext, "UnProtected succesfully",
						Toast.LENGTH_SHORT).show();
			}			
			setDVRButtons();
			break;
		case DvrConstants.PREPARE_FOR_DOWNLOAD:
			mDVRProgram.setTranscode(true);
			// Writes the program, now flagged for transcode, back into the shared schedule cache.
			updateDataCache();
			setDVRButtons();
			break;

		default:
			break;
		}
	}

	/**
	 * Looks in the schedule cache under this program's start-time key for an entry with the same
	 * service id and fios id whose converted recording date equals this start time and whose end
	 * time matches. The loop breaks before index++, so a match at the third element leaves index
	 * 2. The list is then put back under the same key.
	 */
	private void updateDataCache(){
		ConcurrentSkipListMap<String, List<DVRProgram>> dvrProgramList = FiosTVApplication
				.getDvrCache().getScheduleDvrMap();
		List<DVRProgram> tprogramList = dvrProgramList.get(mDVRProgram
                .getStartTimeKey());
		if (tprogramList != null) {
            boolean programFound =false;
            int index=0;
            for (Program program : tprogramList) {
                if (mDVRProgram.getActualServiceId().equals(
                        program.getActualServiceId())
                        && mDVRProgram.getFiosId().equals(
                        program.getFiosId()) ) {

                    long myStart= mDVRProgram.getStartTime();
                    long gps= CommonUtils.getGpsToCalenderTime(program.getRecDate());
                    long myEnd = mDVRProgram.getEndTime();
                    long end = program.getEndTime();

                    if(myStart==gps && myEnd ==end){
                        programFound = true;
                        break;
                    }
                }
                index++;
            }
            if(programFound){
                tprogramList.set(index, mDVRProgram);
                dvrProgramList.replace(mDVRProgram.getStartTimeKey(),tprogramList);
            }
		}
	}
	@Override
	public void dvrManagerOnError(Message msg) {

		// Uses the action code set when the request was made. For 16 the protected flag has not
		// been flipped yet, so an unprotected program reports a failed protect.
		switch (actionType){
		case 13:
			showToast("Failed to add in queue");
			break;
		case 16:
			if (!mDVRProgram.isProtected()) {
				Toast.makeText(mContext, "Failed to Protect",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Failed to UnProtect",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}

	@Override
	public void airplaneModeEnabled() {
	}

	/**
	 * Up navigation simply closes the screen.
	 */
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}


	@Override
	public void handleParentalControlClick() {
	}

	@Override
	public void updateDvrSelection(String dvrSTBId) {

	}

	@Override
	public void onDvrUsageUpdateSuccess() {

	}

	@Override
	public void onDvrUsageUpdateError() {

	}

	@Override
	public void airplaneModeDisabled() {
	}

	@Override
	public void onCancelStopRecordDialog() {

	}

	@Override
	public void showLoadingIndicator() {
	}

	@Override
	public void showProgressDialog() {
	}

	@Override
	public void cleanUpResources() {
		// Nulls the held views, adapter, manager and context, so later code that reads these
		// fields gets null.
		try {
			mDVRManager = null;
			mProgramThumbnail = null;
			mNetworkLogo = null;
			mDVRSelectionIcon = null;
			mProgramTitle = null;
			mEpisodeTitle = null;
			mChannelName = null;
			mAirDate = null;
			mProgramDuration = null;
			mRecordedDate = null;
			mAssetButtonAdapter = null;
			emptyText = null;
			mButtonGrid = null;
			mProgramDetailedTab = null;
			contentLayout = null;
			progressLayout = null;
			mContext = null;
		} catch (Exception e) {
			MsvLog.e(CLASSTAG,e);
		}
	}

	public DVRProgram getDVRProgram() {
		return mDVRProgram;
	}

	public void setCastList(List<CastNCrew> mCastList) {
		this.mCastList = mCastList;
	}

	public List<CastNCrew> getCastList() {
		return mCastList;
	}

	public List<Content> getmContentList() {
		return mContentList;
	}

	public void setmContentList(List<Content> mContentList) {
		this.mContentList = mContentList;
	}

	/**
	 * API type 0 uses the stored start and end times in milliseconds: dividing by 60 and then by
	 * 1000 gives minutes, so 1,800,000 ms gives 30. Other types divide the program's rec duration
	 * by 60, so 3600 gives 60. The API type is recomputed here from the preferences, not taken
	 * from mApiRequestType.
	 */
	private String getDuration(Program program) {
		int recDuration = 0;
		String dvrSelectedSTBId = FiosTVApplication.getInstance()
				.getPrefManager().getDvrSelectedSTBId();
		int DVR_API_CALL_TYPE = DVRUtils.getDvrApiCallType(
				FiosTVApplication.getInstance().getUserProfile().getStbModel(),
				dvrSelectedSTBId);
		if (DVR_API_CALL_TYPE == 0) {
			long duration = endTime - startTime ;
			duration = (int) (duration/60);
			return String.valueOf((duration / 1000));
		}

		recDuration = program.getRecDuration() / 60;
		return Integer.toString(recDuration);
	}

	/**
	 * Recorded screen: a folder of more than one item shows a series-record icon while recording
	 * and a folder icon otherwise, and a single item shows the record icon only while recording.
	 * Scheduled screen: conflict wins over scheduled, and neither hides the icon.
	 */
	private void updateDvrRecordingStatusIcon() {
		// Check if the program is folder?
		// If folder, display recording icon
		if (isRecordingDetailsScreen) {
			if (mDVRProgram.getFolderCount() > 1) {
				if (mDVRProgram != null && mDVRProgram.isRecording()) {
					mDVRSelectionIcon.setImageResource(R.drawable.record_series_icon);
					mDVRSelectionIcon.setVisibility(View.VISIBLE);
				} else if ((mDVRProgram != null && !mDVRProgram.isRecording())) {
						mDVRSelectionIcon.setImageResource(R.drawable.dvr_folder);
						mDVRSelectionIcon.setVisibility(View.VISIBLE);
				} else {
					mDVRSelectionIcon.setVisibility(View.GONE);
				}
			} else {
				if (mDVRProgram != null && mDVRProgram.isRecording()) {
					mDVRSelectionIcon.setVisibility(View.VISIBLE);
					mDVRSelectionIcon
							.setImageResource(R.drawable.tvlisting_icon_record);
				} else {
					mDVRSelectionIcon.setVisibility(View.GONE);
				}
			}
		} else {
			if (mDVRProgram.isInConflict()) {
				mDVRSelectionIcon
						.setImageResource(R.drawable.icon_dvr_conflict);
				mDVRSelectionIcon.setVisibility(View.VISIBLE);
			} else {
				if (mDVRProgram.isScheduled()) {
					mDVRSelectionIcon
							.setImageResource(R.drawable.icon_dvr_scheduled);
					mDVRSelectionIcon.setVisibility(View.VISIBLE);
				} else {
					mDVRSelectionIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Requests how far transcoding has got. Its success starts the 5-second poll.
	 */
	private void getSyncNGoStatus(DVRProgram program) {
		if (program != null) {

			new GetSyncNGoFileStatusCmd(this,program.getDvrID()
							, program.getRecDuration()).execute();
		}
	}

	/**
	 * Each tick adds 5 to the length and recomputes the percentage. With duration 60, a length of
	 * 55 gives 91 and is shown, while the next tick gives 100, which is not shown, so the bar
	 * stops at its last value below 100.
	 */
	private void updateTranscodingStatus(){
		transcodingLength = transcodingLength + 5;
		int progress = 0;
		if(recDuration >0){
			progress = (transcodingLength * 100) / recDuration;
		}
		if(progress < 100){
			mDVRProgram.setTranscodingStatus(progress);
			setTranscodingProgressValues();
		}
	}

	/**
	 * Shows the strip with the creating-percentage text and bar, both from the program's
	 * transcoding status.
	 */
	private void setTranscodingProgressValues(){
		mProgressDetails.setVisibility(View.VISIBLE);
		mSyncIcon.setVisibility(View.VISIBLE);
		mSyncIcon.setImageResource(R.drawable.syncing_btn_icon);
		mProgressDetails.setText(getString(R.string.creating_percentage,
				mDVRProgram.getTranscodingStatus()));
		mProgressBar.setVisibility(View.VISIBLE);
		mSyncStatusLayout.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(mDVRProgram.getTranscodingStatus());
	}

	/**
	 * Same strip as transcoding, but it shows the program's sync status as the syncing percentage.
	 */
	private void setDownloadingProgressValues() {
		mProgressDetails.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(mDVRProgram.getSyncStatus());
		mProgressDetails.setText(getString(
				R.string.syncing_percentage, mDVRProgram.getSyncStatus()));
		mSyncStatusLayout.setVisibility(View.VISIBLE);
		mSyncIcon.setVisibility(View.VISIBLE);
		mSyncIcon.setImageResource(R.drawable.syncing_btn_icon);
		mProgressBar.setVisibility(View.VISIBLE);
	}
	/**
	 * Branches in precedence order: download status 3 shows an error with a tappable detail, 1
	 * shows waiting, and 2 shows syncing progress and subscribes to download events (removed in
	 * onStop). Only when none of these matches does a 1001 transcode status show the watched
	 * percentage, or "on mobile" when none is watched.
	 */
	private void updateDownloadStatusOnUI(){
		mProgressDetails.setVisibility(View.VISIBLE);
		mSyncIcon.setVisibility(View.VISIBLE);
		mSyncStatusLayout.setVisibility(View.VISIBLE);
		if(mDVRProgram.getVMSContentDownloadStatus()
				== 3){
			mProgressBar.setVisibility(View.GONE);
			mProgressDetails.setText(getString(R.string.download_error));
			mSyncIcon.setImageResource(R.drawable.download_error);
			handleErrorMsgPopup();

		}else if (mDVRProgram.getVMSContentDownloadStatus() ==
				1) {
			mProgressBar.setVisibility(View.GONE);
			mSyncIcon.setImageResource(R.drawable.syncing_btn_icon);
			mProgressDetails.setText(getString(R.string.waiting_to_download));
		}else if (mDVRProgram.getVMSContentDownloadStatus() ==
				2) {
			VmsDownloadManager.getInstance().setDownloadEventListener(this);
			setDownloadingProgressValues();
		}else if(mDVRProgram.getTrnsdStatus() == 1001){
			if(mDVRProgram.getPercentageWatched() >0 ) {
				mSyncIcon.setImageResource(R.drawable.dvr_onmobile_icon);
				mProgressDetails.setText(mContext.getString(R.string.watched_percentage,
						mDVRProgram.getPercentageWatched()));
				mProgressDetails.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(mDVRProgram.getPercentageWatched());
			} else{
				mProgressBar.setVisibility(View.GONE);
				mProgressDetails.setText(getString(R.string.on_mobile));
				mSyncIcon.setImageResource(R.drawable.dvr_onmobile_icon);
			}
		}
	}
	/**
	 * Makes both the text and the icon open the stored download error when tapped.
	 */
	private void handleErrorMsgPopup(){
		mProgressDetails.setOnClickListener(errorListener);
		mSyncIcon.setOnClickListener(errorListener);

	}
	/**
	 * Re-reads the download record by file name. The alert shows only if that record is still in
	 * status 3 and has a non-empty error message.
	 */
	private View.OnClickListener errorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String fileName = mDVRProgram.getVMSDownloadFileName();
			if (fileName == null) {
				return;
			}
			Program program = VMSDatabaseQueryManager.
					getInstance().getDownloadedProgram(
					mDVRProgram.getVMSDownloadFileName());
			if ((program.getVMSContentDownloadStatus()
					== 3)
					&& (program.getDownloadErrorMsg() != null)
							&& (!program.getDownloadErrorMsg().isEmpty())) {
				CommonUtils.showFiOSAlertDialog(
						AppConstants.ALERT_DIALOG_DEFAULT, null,
						null, program.getDownloadErrorMsg(), 0,
						getString(R.string.ok),
						null, null, false,
						true, DVRDetailsActivity.this);
			}


		}
	};

	/**
	 * On a VMS status broadcast, the STB parameters are re-read and the buttons rebuilt, since
	 * provisioning affects Play and Protect.
	 */
	public BroadcastReceiver vmsStatusUpdateBroadcastRecever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equalsIgnoreCase("com.vms.status.notification")) {
				MsvLog.d(CLASSTAG,"VMS BroadcastRecever: For VMS Status Update");
				initStbParameters();
				setDVRButtons();
			}
		}
	};

	@Override
	public void onVmsNotificationProcessed(Object object,int type) {
		MsvLog.d(CLASSTAG,CLASSTAG +":: notificationData Processed");
		FiosTVApplication.getDvrCache().setRecordedDirty(true);
		FiosTVApplication.getDvrCache().setOnMobileDirty(true);
		FiosTVApplication.getDvrCache().setRecordedFolderDataDirty(true);
		switch (type) {
		case 2:{
			if (object != null) {
				DvrTranscodingStatus notificationData = (DvrTranscodingStatus) object;
				String status = notificationData.getTranscodeStatus();
				// Check if the status is Start or Stop of transcoding
				if (status.equalsIgnoreCase("TRANSCODE_START")) {
					int dvrSyncId = notificationData.getDvrID();
					if(mDVRProgram != null && dvrSyncId == mDVRProgram.getDvrID()){
						getSyncNGoStatus(mDVRProgram);
					}
				} else if (status.equalsIgnoreCase("TRANSCODE_COMPLETE")) {
					if (null != updateTranscodingHandler) {
						updateTranscodingHandler.removeCallbacks(updateTranscodingTimerTask);
					}
					hideProgressBar();
					mDVRProgram.setTrnsdStatus(4);
					setDVRButtons();
				}
				VMSUtils.showToastMessage("Transcoding Status:"+status);
			}
		}
		break;
		case 4:{
			MsvLog.d(CLASSTAG,CLASSTAG+"NTFY_CE_DEVICE_UNPROVISIONED Notification");
			initStbParameters();
			setDVRButtons();
		}
		break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with the subscription made in updateDownloadStatusOnUI for an in-progress
		// download.
		VmsDownloadManager.getInstance().removeDownloadEventListener(this);
	}

	/**
	 * Any change in download state reloads the details, whose success path re-merges the local
	 * download record.
	 */
	@Override
	public void updateUIForDownloadChanges(int status) {
		if (null != mDVRProgram) {
			executeDetailApi(mDVRProgram, mServiceName);
		}
	}

	/**
	 * Redraws the whole strip first if the bar is hidden. Reaching 100 hides the strip, yet the
	 * bar value and text are still set afterwards.
	 */
	@Override
	public void updateUIForDownloadProgress(int progress , String filePath) {
		MsvLog.i(CLASSTAG, "called ::   updateUIForDownloadProgress "+progress);

		if(mProgressBar.getVisibility() == View.GONE){
			updateDownloadStatusOnUI();
		}
		if (progress == 100){
			hideProgressBar();
		}
		mProgressBar.setProgress(progress);
		mProgressDetails.setText(getString(
				R.string.syncing_percentage, progress));


	}


	/**
	 * From Android 13 (TIRAMISU) the export flag is passed. RECEIVER_NOT_EXPORTED means only
	 * broadcasts from this app are delivered.
	 */
	private void registerVMSStatusUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.vms.status.notification");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(vmsStatusUpdateBroadcastRecever, filter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(vmsStatusUpdateBroadcastRecever, filter);
	}

	private void unRegisterVMSStatusUpdateReceiver() {
		if (vmsStatusUpdateBroadcastRecever != null) {
			unregisterReceiver(vmsStatusUpdateBroadcastRecever);
		}
	}

	public BroadcastReceiver vmsXMPPBroadcastRecever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only event type 5 of the VMS XMPP action triggers a refresh of STB parameters and
			// buttons.
			if (intent != null
					&& intent.getAction().equalsIgnoreCase(
							"com.jalrotor.appcollection.vms.xmpp.action.evt")
					&& intent
							.getIntExtra("evt_type", -1) == 5) {
				MsvLog.d(CLASSTAG,"VMS xmpp BroadcastRecever: For Discovery");
				initStbParameters();
				setDVRButtons();
			}
		}
	};

	private void registerXMPPReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalrotor.appcollection.vms.xmpp.action.evt");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(vmsXMPPBroadcastRecever, filter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(vmsXMPPBroadcastRecever, filter);
	}

	/**
	 * Reloads the DVR schedule for the selected STB. Success lands in the
	 * GetScheduleListWDetailsCmd branch of onCommandSuccess.
	 */
	private void fetchDvrScheduleData() {
		String stbId = FiosTVApplication.getInstance().getPrefManager()
				.getDvrSelectedSTBId();
		(new GetScheduleListWDetailsCmd(this,stbId)).execute();
	}

	/**
	 * True when the weak reference is gone or the activity is finishing. Command callbacks check
	 * it first.
	 */
	private boolean isActivityFinishing() {
		return !isVisible() || isFinishing();
	}

	/**
	 * BroadcastReceiver that shows an alert when the streaming source changes
	 */
	public BroadcastReceiver mStreamingSourceChangeBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null && (intent.getAction() != null)
					&& (intent.getAction()
					.equals("Streaming_Source_Changed"))) {
				MsvLog.d(CLASSTAG,"In mStreamingSourceChangeBroadcastReceiver");
				MsvLog.d(CLASSTAG,"In mStreamingSourceChangeBroadcastReceiver: Count:"+VmsMobilityController.getInstance().getAvailableBoxCount());

				String streamingSource =	FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
				MsvLog.d(CLASSTAG," In mStreamingSourceChangeBroadcastReceiver:"+streamingSource);
				String dialogMsg;
				// With at least one available box and a non-Cloud source, message FM0046 is shown;
				// otherwise FM0045. The dialog is attached to the application's current activity
				// context.
				if((VmsMobilityController.getInstance().getAvailableBoxCount() >0)
						&& ((streamingSource !=null)&& !streamingSource.equalsIgnoreCase("Cloud"))) {
					dialogMsg = AppUtils
							.getErrorObject("FM0046").getErrorMessage();
				}else{
					dialogMsg = AppUtils
							.getErrorObject("FM0045").getErrorMessage();
				}
				CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, streamingSourceChanged,
						null,dialogMsg, 0,
						FiosTVApplication.getInstance()
								.getApplicationContext().getResources()
								.getString(R.string.btn_str_OK), null, null, false,
						true, FiosTVApplication.getActivityContext());
			}
		}
	};

	/**
	 * Created with a null Handler, so onReceiveResult runs on whichever thread sends the result. A
	 * positive click sends the user to the home screen with the "DVRMobile" key.
	 */
	private ResultReceiver streamingSourceChanged = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			if (resultCode == AppConstants.POSITIVE_BUTTON_CLICKED) {
				CommonUtils.launchHomeActivityOnKey(DVRDetailsActivity.this,
						"DVRMobile");
			}
		}
	};


	/**
	 * Same export rule as the other receivers. The filter matches only the
	 * "Streaming_Source_Changed" action.
	 */
	private void registerStreamingSourceChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Streaming_Source_Changed");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(mStreamingSourceChangeBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(mStreamingSourceChangeBroadcastReceiver, filter);
	}
}
