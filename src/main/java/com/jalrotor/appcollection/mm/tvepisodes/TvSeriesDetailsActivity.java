/*
 * Shows the details screen for one TV series. onCreate reads a series id from the intent extras or
 * from the data URI and starts a fetch command, with a progress bar showing until the
 * CommandListener callbacks report back. A successful result is stored in mSeriesProduct, and an
 * UPDATE_SERIES_DETAILS message to AsyncDataHandler copies it into myProduct, fills the header
 * views and opens the seasons fragment. A result that arrives while the activity is stopped is
 * held and posted again from onStart. The tab bar swaps four fragments in one container, and
 * season data and the chosen tab are saved across recreation. Airplane-mode callbacks drive an
 * offline dialog, and a broadcast receiver can finish the activity.
 */
package com.jalrotor.appcollection.mm.tvepisodes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetTvSeriesDetailsBySeriesIdCommand;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.AllSeasonInfoParent;
import com.jalrotor.appcollection.mm.msv.data.SeasonEpisodeListMetadata;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.activity.MenuActionsBaseActivity;
import com.jalrotor.appcollection.ui.activity.ParentalControlDialog;
import com.jalrotor.appcollection.ui.activity.ParentalControlPinContainerActivity;
import com.jalrotor.appcollection.ui.fragment.AboutFragment;
import com.jalrotor.appcollection.ui.fragment.CastNCrewFragment;
import com.jalrotor.appcollection.ui.fragment.MoreLikeThisFragment;
import com.jalrotor.appcollection.ui.fragment.SeasonsFragment;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.ScrollableTabBarWidget;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentDetail;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

public class TvSeriesDetailsActivity extends MenuActionsBaseActivity implements ScrollableTabBarWidget.ScrollableTabBarListener, CommandListener {
	
	private static final String CLASSTAG = "TvSeriesDetailsActivity";

    /**
     * Message code handled by AsyncDataHandler. It is posted from onCreate, onStart and
     * onCommandSuccess.
     */
    protected static final int UPDATE_SERIES_DETAILS = 0;
	private TextView resultErrorTextView;
	private static final int UPDATE_WIFI_STATUS = 2;

	private ProgressBar mProgressBar;
	private View mDataContainer;
	public static final String ACTION_TV_SERIESDETAILS_ACTIVITY = "com.jalrotor.appcollection.mm.msv.tvlistings.action.TvSeriesDetailsActivity";
	private MSVAppData mAppData;
	private IntentFilter filter;
	private ImageView mSeriesPoster = null;
	private ImageView tvMpaaType = null;
	private ImageView mHDImageView = null;
	private TextView mGenreTextView;
	private TextView mGenreValuetextView;
	private TextView mStudioTextView;
	private TextView mStudioValueTextView;
	private TextView mReleaseYearTextView;
	private TextView mReleaseYearValuetextView;
	public TextView mAvailableSeasonsTextView;
	public TextView mAvailableSeasonsValueTextView;
	private LinearLayout mMetaDataLayout;
	private TextView mSeriesTitle = null;
	/**
	 * Set in onCreate and cleared in onDestroy. onCommandError and the live branch of
	 * onCommandSuccess do nothing once it is null, so a result that lands after destruction does
	 * not touch the views.
	 */
	private WeakReference<TvSeriesDetailsActivity> referenceTvSeriesDetailsActivity;
	private ImageView channelImg = null;
	public FutureTask<Object> mTask = null;
	private String contentId;
	private Cursor cursor = null;
	private List<String> tabList;
	private ScrollableTabBarWidget scrollableTabBarWidget;
	private TextView aboutTextView;
	/**
	 * Tab index: 0 about, 1 seasons, 2 "case n crew", 3 more like this. It is saved under "current
	 * selected tab" and handed to the tab bar in initComponents.
	 */
	protected int mCurrentSelectedScrollableTab = 0;
	private String[] tabArray;
    /**
     * Season metadata keyed by string. It is written to the saved state under SEASON_MAP_KEY, and
     * setSeasonsMap replaces the whole map rather than merging into it.
     */
    public HashMap<String, SeasonEpisodeListMetadata> seasonsMap = new HashMap<String, SeasonEpisodeListMetadata>();
    private static final String SEASON_MAP_KEY = "season_map";
    private static final String SEASON_INFO_PARENT_KEY = "season_info_parent";
	public String mSeriesId;
	public String mPid;
	public String mPaid;
	private String mBranding;
	public String mContentType;
	public String mTitleOfContent;
	public String mDurationOfContent;
	/**
	 * Latest fetched result. It can be set while the activity is stopped, before anything is drawn
	 * from it.
	 */
	public ContentDetail mSeriesProduct;
	/**
	 * The product the screen is drawn from. It is assigned only in AsyncDataHandler, and
	 * initScreen, AboutFragment and SeasonsFragment all read it.
	 */
	private ContentDetail myProduct;
	public FiosPrefManager mFiosPref;
	private boolean mIsOfflineModeAlertDialogShown = false;
	private Dialog mOfflineModeAlertDialog;
	private boolean mIsAirplaneEnabled = false;
	private Context mContext;
	private final static int WIFI_CONNECTED = 0;
	private final static int WIFI_DISCONNECTED = 1;
	private FragmentManager mFragmentManager;
	private Fragment mFragment;
	private int intentSenderReq;
	private Toolbar mHomeActivityActionBar;
	/**
	 * Pending airplane-mode state from airplaneModeEnabled. onResume acts on it when the dialog
	 * could not be shown at the time of the callback.
	 */
	private boolean mIsOfflineMsgDialogVisible = false;
	private boolean mIsAirplaneDisabled = false;
	/**
	 * True between onResume and onPause. The airplane callbacks only touch the dialog while this
	 * is true.
	 */
	private boolean mIsActivityVisible = false;
	private AsyncDataHandler asyncDataHandler = new AsyncDataHandler(this);
	/**
	 * Holds the activity weakly, so a queued message does not keep a finished activity in memory.
	 * The no-argument Handler constructor binds it to the looper of the thread that builds the
	 * activity.
	 */
	static class AsyncDataHandler extends Handler {
		private final WeakReference<TvSeriesDetailsActivity> weakReferenceToTvSeriesDetailsActivity;

		AsyncDataHandler(TvSeriesDetailsActivity tvSeriesDetailsActivity) {
			weakReferenceToTvSeriesDetailsActivity = new WeakReference<TvSeriesDetailsActivity>(
					tvSeriesDetailsActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			TvSeriesDetailsActivity activity = weakReferenceToTvSeriesDetailsActivity
					.get();
			if (activity != null) {
				switch (msg.what) {
					case UPDATE_SERIES_DETAILS:
						// Skips a message that was queued before finish(). myProduct is assigned
						// first because initScreen and the SeasonsFragment constructor both read
						// it.
						if (activity != null && !activity.isFinishing()) {
							activity.myProduct = activity.mSeriesProduct;
							activity.initScreen();
							// launchFragment returns early when a SeasonsFragment already fills
							// the container, so a second message does not recreate it.
							activity.launchFragment("season fragment", false);
						}
						break;
				}
			}
		}
	}

	public HashMap<String, SeasonEpisodeListMetadata> getSeasonsMap() {
		return seasonsMap;
	}

	public void setSeasonsMap(HashMap<String, SeasonEpisodeListMetadata> map) {
		seasonsMap = map;
	}

	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvlistings_series_page);
		referenceTvSeriesDetailsActivity = new WeakReference<TvSeriesDetailsActivity>(
				this);
		TrackingUtils.setCurrentPage(new OmniNames("tv series details"));
		mContext = this;
		mHomeActivityActionBar =  findViewById(R.id.toolbar_id);
		setSupportActionBar(mHomeActivityActionBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (!AppUtils.isTabletDevice(getApplicationContext())) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (savedInstanceState != null) {
            // Falls back to an empty map when nothing was saved, so the map starts out non-null
            // after a restore.
            seasonsMap = (HashMap<String, SeasonEpisodeListMetadata>) savedInstanceState.getSerializable(SEASON_MAP_KEY);
            if (seasonsMap == null) {
                seasonsMap =  new HashMap<String, SeasonEpisodeListMetadata>();
            }
            // getInt returns 0 when the key is missing, which selects the about tab.
            mCurrentSelectedScrollableTab = savedInstanceState.getInt("current selected tab");
            mAllSeasonInfoParent = (AllSeasonInfoParent) savedInstanceState.getSerializable(SEASON_INFO_PARENT_KEY);
		} else {
			TrackingHelper.trackPageLoad();
		}
		mFragmentManager = getSupportFragmentManager();

		filter = new IntentFilter();
		filter.addAction("com.pelvatix.msv.moviedetails_updatescreen");
		filter.addAction("com.pelvatix.msv.getmoviedetails_error");
		filter.addAction("com.pelvatix.msv.showHeaderProgress");
		filter.addAction("com.pelvatix.msv.loadingproductdetails");
		filter.addAction("com.pelvatix.msv.hideHeaderProgress");
		// Sets contentId from the second URI path segment. MoreLikeThisFragment later uses it.
		setContentId(getIntent().getData());
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		mAppData = FiosTVApplication.GetMsvAppData();
		// Defaults to 700 when the launching intent has no "request" extra.
		intentSenderReq = getIntent().getIntExtra("request", 700);
		initComponents();

		// The receiver finishes this screen on a "CLOSETVSERIESACTIVITY" broadcast. From API 33 it
		// is registered with the not-exported flag, and onDestroy unregisters it.
		IntentFilter intentfilter = new IntentFilter(
				"CLOSETVSERIESACTIVITY");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(airplainOffReceiver, intentfilter, RECEIVER_NOT_EXPORTED);
		else registerReceiver(airplainOffReceiver, intentfilter);
		// Lays the metadata row out horizontally in landscape and vertically in portrait.
		// onConfigurationChanged repeats this.
		if (AppUtils.isLandscapeMode(mContext)) {
			mMetaDataLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			mMetaDataLayout.setOrientation(LinearLayout.VERTICAL);
		}

		if(myProduct != null) {
            setProgressBarVisibility(View.GONE);
            asyncDataHandler.sendEmptyMessage(UPDATE_SERIES_DETAILS);
        } else {
			processIntentData();

			// Analytics for the page launch are sent only on a first create, not when the activity
			// is recreated from saved state.
			if(savedInstanceState == null) {
				HydraAnalytics.getInstance().logProductDetailsPageLaunch(mPid, mPaid, contentId, mContentType, mTitleOfContent, mDurationOfContent);
				TrackingHelper.trackProductDetailLaunchEvent(mPid, mPaid, contentId, mContentType, mTitleOfContent, mDurationOfContent, mSeriesId, "");
			}
		}

	}

	/**
	 * Intent extras take precedence. If the intent carries any extras, the id comes only from
	 * "seriesid", even when a data URI is present. Otherwise, for a path such as /series/123, the
	 * segments are ["series","123"] and mSeriesId becomes "123". In either case a fetch starts
	 * afterwards, even when no id was found.
	 */
	private void processIntentData() {
		if(getIntent().getExtras() != null) {
			Intent mIntent = getIntent();
			mSeriesId = mIntent.getStringExtra("seriesid");
			mPid = mIntent.getStringExtra("pid");
			mPaid = mIntent.getStringExtra("paid");
			mBranding = mIntent.getStringExtra("brnd");
			mContentType = mIntent.getStringExtra("content type");
			mTitleOfContent = mIntent.getStringExtra("title of content");
			mDurationOfContent = mIntent.getStringExtra("duration of content");
		}
		else {
			Uri uri = getIntent().getData();
			if (uri != null) {
				List<String> segments = uri.getPathSegments();
				if(segments.size() >= 2 && segments.get(0).length() > 0) {
					mSeriesId = segments.get(1);
				}
			}
		}
		getTvSeriesDetailsInformation();
	}


	/**
	 * Hides the data container behind the progress bar, then runs the command with this activity
	 * as listener. The outcome arrives in onCommandSuccess or onCommandError.
	 */
	private void getTvSeriesDetailsInformation() {
		setProgressBarVisibility(View.VISIBLE);
		new GetTvSeriesDetailsBySeriesIdCommand(ApiConfig.getUrlForDetails(getApplicationContext(), 4), this, mSeriesId, mBranding).execute();

	}

	/**
	 * Must run before any setProgressBarVisibility call, because it assigns mDataContainer and
	 * mProgressBar. Tab titles come from a string array, and the current tab index is passed so a
	 * restored selection shows as selected.
	 */
	private void initComponents() {
		mSeriesTitle = (TextView) findViewById(R.id.series_title);
		mSeriesTitle.setSelected(true);
		mDataContainer = findViewById(R.id.data_container);
		mProgressBar = (ProgressBar) findViewById(R.id.title_progressbar);
		scrollableTabBarWidget = (ScrollableTabBarWidget) this
				.findViewById(R.id.seasonCountWidget);
		scrollableTabBarWidget.registerForClickEvents(this);
		aboutTextView = (TextView) this.findViewById(R.id.about_textview);
		mMetaDataLayout = (LinearLayout) findViewById(R.id.metadata_layout);
		tabArray = getResources().getStringArray(R.array.series_details_tabs_array);
		tabList = new ArrayList<String>();
		for (int i = 0; i < tabArray.length;i++) {
			tabList.add(tabArray[i]);
		}
		scrollableTabBarWidget.setSeasonIds(tabList, mCurrentSelectedScrollableTab);
		mGenreTextView = (TextView)findViewById(R.id.genre_textview);
		mGenreValuetextView = (TextView)findViewById(R.id.genre_detail_textview);
		mStudioTextView = (TextView)findViewById(R.id.studio_textview);
		mStudioValueTextView = (TextView)findViewById(R.id.studio_detail_textview);
		mReleaseYearTextView = (TextView)findViewById(R.id.year_textview);
		mReleaseYearValuetextView = (TextView)findViewById(R.id.year_value_textview);
		mAvailableSeasonsTextView = (TextView)findViewById(R.id.available_seasons_textview);
		mAvailableSeasonsValueTextView = (TextView)findViewById(R.id.available_seasons_details_textview);
		resultErrorTextView = (TextView) findViewById(R.id.result_error);
	}

	/**
	 * Android calls this only for configuration changes the activity handles itself. Other changes
	 * recreate the activity, and onCreate then sets the orientation instead.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (AppUtils.isLandscapeMode(mContext)) {
			mMetaDataLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			mMetaDataLayout.setOrientation(LinearLayout.VERTICAL);
		}
		super.onConfigurationChanged(newConfig);
	}

	private void setContentId(Uri uri) {
		if (uri != null) {
			List<String> segments = uri.getPathSegments();
			// Requires a non-empty second segment. Otherwise contentId keeps its previous value.
			if (segments.size() >= 2 && segments.get(1).length() > 0) {
				contentId = segments.get(1);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsActivityVisible = false;
		MsvLog.v(CLASSTAG, "onPause called.......");
	}

	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("tv series details"));
		super.onResume();
		FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "tv series details",
				this.getClass().getName());
		mIsActivityVisible = true;
		MsvLog.v(CLASSTAG, "onResume called...........");
		// Redraws from myProduct on every resume. initScreen therefore has to be repeatable, and
		// it only shows metadata rows, never hides them.
		if(myProduct!=null) {
			initScreen();
		}
		if (!AppUtils.isTabletDevice(getApplicationContext()) && mIsAirplaneEnabled) {
			showOfflineMessageDialog();
		}
		else if (!CommonUtils.isConnectedToInternet()) {
			if(mDataContainer != null) {
				mDataContainer.setVisibility(View.GONE);
			}
			CommonUtils.displayNetworkMsgNotExit(TvSeriesDetailsActivity.this);
		}

		// Applies airplane changes that arrived while paused. A pending enable shows the dialog
		// unless it is already up, and a disable dismisses a dialog that is showing.
		if (mIsOfflineMsgDialogVisible) {
			if (!mIsOfflineModeAlertDialogShown) {
				showOfflineMessageDialog();
			}
		}
		else if (mIsAirplaneDisabled) {
			if (mOfflineModeAlertDialog != null && mIsOfflineModeAlertDialogShown) {
				mOfflineModeAlertDialog.dismiss();
				mIsOfflineModeAlertDialogShown = false;
			}
		}
	}

	@Override
	public void click(int selectedTab) {
		mCurrentSelectedScrollableTab = selectedTab;
		switch (mCurrentSelectedScrollableTab) {
		case 0:
			launchFragment("about fragment", false);
			break;
		case 1:
			launchFragment("season fragment", false);
			break;
		case 2:
			launchFragment("case n crew fragment", false);
			break;
		case 3:
			launchFragment("more like this fragment", false);
			break;
		default:
			launchFragment("about fragment", false);
		}
	}

	/**
	 * True between onStart and onStop. onCommandSuccess checks it to decide whether to draw now or
	 * hold the result.
	 */
	private boolean mActivityLive;

	@Override
	protected void onStart() {
		// Exceptions from super.onStart are logged and swallowed. In that case mActivityLive stays
		// false, so command results are not applied.
		try {
			super.onStart();
			mActivityLive = true;
			// Draws a result that onCommandSuccess stored while stopped. The progress bar is
			// hidden here because that path left it alone. Once myProduct is set, later restarts
			// do not post the message again.
			if (myProduct == null && mSeriesProduct != null) {
				setProgressBarVisibility(View.GONE);
				asyncDataHandler.sendEmptyMessage(UPDATE_SERIES_DETAILS);
			}
		} catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
		}
	}

	@Override
	protected void onStop() {
		mActivityLive = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stops any fetch still running, matched by the command class's simple name, so it cannot
		// call back into a destroyed screen.
		DownloadJsonTask.stopTaskByCommandName(GetTvSeriesDetailsBySeriesIdCommand.class.getSimpleName());
		unregisterReceiver(airplainOffReceiver);
		referenceTvSeriesDetailsActivity = null;
		super.onDestroy();
	}
	
	
	/**
	 * Callers only invoke this with myProduct set. The title falls back from the series name to
	 * getTitle when the name is null or empty, and the toolbar shows it upper-cased. Each metadata
	 * row is made visible only when its value is non-empty, or for seasons non-zero. Otherwise it
	 * keeps its layout visibility.
	 */
	private void initScreen() {
		loadPoster(myProduct);
		if (mSeriesTitle != null) {
			String title = myProduct.getSeriesName();
			if(title == null || title.equals("")){
				title = myProduct.getTitle();
			}
			mSeriesTitle.setText(title);
			FIOSTextView mHeaderView = ((FIOSTextView)mHomeActivityActionBar.findViewById(R.id.toolbar_title));
			mHeaderView.setVisibility(View.VISIBLE);
			mHeaderView.setText(title.toUpperCase());
		}
		if(!TextUtils.isEmpty(myProduct.getGenres())) {
			mGenreTextView.setVisibility(View.VISIBLE);
			mGenreValuetextView.setVisibility(View.VISIBLE);
			mGenreValuetextView.setText(myProduct.getGenres());
		}
		if(!TextUtils.isEmpty(myProduct.getOriginalReleaseDate())) {
			mReleaseYearTextView.setVisibility(View.VISIBLE);
			mReleaseYearValuetextView.setVisibility(View.VISIBLE);
			mReleaseYearValuetextView.setText(myProduct.getOriginalReleaseDate());
		}
		if(myProduct.getSeasonCount()!=0) {
			mAvailableSeasonsTextView.setVisibility(View.VISIBLE);
			mAvailableSeasonsValueTextView.setVisibility(View.VISIBLE);
			mAvailableSeasonsValueTextView.setText("" + myProduct.getSeasonCount());
		}
		tvMpaaType = (ImageView) findViewById(R.id.tvrating);
		mHDImageView = (ImageView) findViewById(R.id.hd_indicator);
		if (myProduct.isHD()) {
			mHDImageView.setVisibility(View.VISIBLE);
		} else {
			mHDImageView.setVisibility(View.GONE);
		}
		String rating = myProduct.getRating();
		
		tvMpaaType.setImageResource(ParentalControlHelper.getRatingImageId(rating, myProduct.getType()));
		
		channelImg = (ImageView) findViewById(R.id.channelImg);
		if(myProduct.getNetworkLogoUrl()!=null) {
			channelImg.setVisibility(View.VISIBLE);
			// A logo load failure is only logged, and the logo view stays visible.
			final String url = formNtwThumbnailUrl(myProduct.getNetworkLogoUrl());
			Picasso.with(
					channelImg.getContext()).load(url).into(
					channelImg,
					new com.squareup.picasso.Callback() {
						@Override
						public void onError() {
							MsvLog.e(CLASSTAG, new ImageLoadProblem(url));
						}

						@Override
						public void onSuccess() {
						}
					});
		}
		
		if(!TextUtils.isEmpty(myProduct.getProviders())) {
			mStudioTextView.setVisibility(View.VISIBLE);
			mStudioValueTextView.setVisibility(View.VISIBLE);
			mStudioValueTextView.setText(myProduct.getProviders());
		}
		String description = myProduct.getDescription();
		if (TextUtils.isEmpty(description)) {
			aboutTextView.setVisibility(View.GONE);
		} else {
			aboutTextView.setText(description);
			aboutTextView.setVisibility(View.GONE);
		}
	}



	/**
	 * Passes the current parental rating when the preference manager is available. The result
	 * comes back under request code 10.
	 */
	protected void launchParentalSettings() {
			if(mFiosPref == null) {
				mFiosPref = FiosTVApplication.getInstance().getPrefManager();
			}
			Intent tvParentalSettingIntent = new Intent(TvSeriesDetailsActivity.this,ParentalControlPinContainerActivity.class);
			if (null!= mFiosPref ) {
				tvParentalSettingIntent.putExtra("parental control value",mFiosPref.getParentalControlRating());
			}
			startActivityForResult(tvParentalSettingIntent, 10);

	}

	/**
	 * Looks up what the container currently holds. For more like this, "case n crew" and seasons
	 * it returns when that type is already shown. About is always replaced with a new instance.
	 */
	public void launchFragment(String fragmentName,
			boolean addFragmentToBackStack) {
		Fragment f = mFragmentManager.findFragmentById(R.id.fragment_container);
		if ("more like this fragment".equalsIgnoreCase(fragmentName)) {
			if (f instanceof MoreLikeThisFragment) {
				return;
			}
			// MoreLikeThisFragment receives a fresh ContentDetail that carries only contentId.
			ContentDetail p = new ContentDetail();
			p.setId(contentId);
			mFragment = new MoreLikeThisFragment(p);
		} else if ("case n crew fragment".equalsIgnoreCase(fragmentName)) {
			if (f instanceof CastNCrewFragment) {
				return;
			}
			mFragment = new CastNCrewFragment();
		} else if ("about fragment".equalsIgnoreCase(fragmentName)) {
			mFragment = new AboutFragment(myProduct);
		}  else if ("season fragment".equalsIgnoreCase(fragmentName)) {
			if (f instanceof SeasonsFragment) {
				return;
			}
			mFragment = new SeasonsFragment(myProduct);
		}

		FragmentTransaction ft = mFragmentManager.beginTransaction();

		ft.replace(R.id.fragment_container, mFragment);
		// Every call in this class passes false, so switching tabs adds no back-stack entries.
		if (addFragmentToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();

	}

	/**
	 * Needs a fetched product. With branding "ABC" and series id "a b", the link is
	 * "tv.streaming.example/details/a%20b/S/ABC". Without branding but with id "42", it is
	 * "tv.streaming.example/details/42//". With neither, only the host is shared.
	 */
	public void share() {
		if (mSeriesProduct == null) {
			TrackingHelper.trackSocialShareEvent(null, null, null,
					"failed: product not available");
			return;
		}
		String url = "tv.streaming.example";
		if (!TextUtils.isEmpty(mSeriesProduct.getBranding())) {
			url = url + "/details/";
			url = url + Uri.encode(mSeriesId);
			url = url + "/S/";
			url = url + mSeriesProduct.getBranding();
		} else if (!TextUtils.isEmpty(mSeriesProduct.getId())) {
			url = url + "/details/";
			url = url + mSeriesProduct.getId();
			url = url + "//";
		}

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		if (!TextUtils.isEmpty(mSeriesProduct
				.getTitle())) {
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(
					getString(R.string.social_share_copy),
					mSeriesProduct.getTitle()));
		}

		shareIntent.putExtra(Intent.EXTRA_TEXT, url + "\n"
				+ getString(R.string.social_share_tags));

		shareIntent.setType("text/plain");

		Intent i = Intent.createChooser(shareIntent, "");

		// The check is made on the inner send intent rather than the chooser. Success or failure
		// is tracked before returning.
		if (shareIntent.resolveActivity(getPackageManager()) != null) {
			TrackingHelper.trackSocialShareEvent(mSeriesProduct.getTitle(), mSeriesProduct.getType(), mSeriesProduct.getId(),
					"succeeded");
			startActivity(i);
		}
		else {
			TrackingHelper.trackSocialShareEvent(mSeriesProduct.getTitle(), mSeriesProduct.getType(), mSeriesProduct.getId(),
					"failed: no apps found to handle share");
		}
	}
	
	private void loadPoster(ContentDetail product) {

		if (product == null) {
			return;
		}
		mSeriesPoster = (ImageView) findViewById(R.id.tv_series_img);
		String url = product.getPosterUrl();
		// Any URL without "http" in it is treated as relative and prefixed with the
		// IMAGE_LIB_BASE_URL bootstrap property.
		if(!url.contains("http")) {
			url = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "IMAGE_LIB_BASE_URL") + url;
		}
		final String posterUrl = url;
		// The placeholder shows while loading and stays on error, and the failed URL is logged.
		Picasso
				.with(mSeriesPoster.getContext()).load(posterUrl).error(R.drawable.detail_placeholder)
				.placeholder(R.drawable.detail_placeholder).into(
						mSeriesPoster,
						new com.squareup.picasso.Callback() {
							@Override
							public void onError() {
								MsvLog.e(CLASSTAG, new ImageLoadProblem(posterUrl));
							}

							@Override
							public void onSuccess() {
							}
						});
	}

	public void setSelectedItem() {
		if (intentSenderReq == 703) {
			return;
		}
	}

	/**
	 * Season information that is saved and restored under SEASON_INFO_PARENT_KEY. It is null after
	 * a restore if nothing was saved.
	 */
	private AllSeasonInfoParent mAllSeasonInfoParent;

    public AllSeasonInfoParent getAllSeasonInfoParent() {
        return mAllSeasonInfoParent;
    }

    public void setAllSeasonInfoParent(AllSeasonInfoParent allSeasonInfoParent) {
        mAllSeasonInfoParent = allSeasonInfoParent;
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Null values are not written. onCreate then falls back to an empty map and a null season
        // parent.
        if (seasonsMap != null) {
            outState.putSerializable(SEASON_MAP_KEY, seasonsMap);
        }

        if (mAllSeasonInfoParent != null) {
            outState.putSerializable(SEASON_INFO_PARENT_KEY, mAllSeasonInfoParent);
        }
        
        outState.putInt("current selected tab", mCurrentSelectedScrollableTab);
		
	}


	/**
	 * Any value other than VISIBLE, such as GONE, shows the data and hides the spinner, so the two
	 * views are never visible together.
	 */
	private void setProgressBarVisibility(int visibility){
		if(visibility == View.VISIBLE){
			mDataContainer.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);

		}else{
			mDataContainer.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void airplaneModeEnabled() {
		MsvLog.d(CLASSTAG, "airplaneModeEnabled()");
		mIsOfflineMsgDialogVisible = true;
		if (mIsActivityVisible && !mIsOfflineModeAlertDialogShown) {
			showOfflineMessageDialog();
		}
	}

	@Override
	public void airplaneModeDisabled() {
		MsvLog.d(CLASSTAG, "airplaneModeDisabled()");
		mIsOfflineMsgDialogVisible = false;
		mIsAirplaneDisabled = true;
		if (mIsActivityVisible) {
			if (mOfflineModeAlertDialog != null && mIsOfflineModeAlertDialogShown) {
				mOfflineModeAlertDialog.dismiss();
				mIsOfflineModeAlertDialogShown = false;
			}
		}
	}

	@Override
	public void onCommandSuccess(Command command) {
		// Results that arrive while the activity is stopped are kept and applied in onStart, and
		// the progress bar is left as it was until then.
		if(!mActivityLive) {
			if(command instanceof GetTvSeriesDetailsBySeriesIdCommand) {
				mSeriesProduct = ((GetTvSeriesDetailsBySeriesIdCommand)command).getLibraryProduct();
			}
			return;
		}

		// Live path: store the product, queue the redraw, then hide the spinner. The handler runs
		// after this method returns, on the handler's looper.
		if(command instanceof GetTvSeriesDetailsBySeriesIdCommand) {
			if(referenceTvSeriesDetailsActivity != null) {
				mSeriesProduct = ((GetTvSeriesDetailsBySeriesIdCommand)command).getLibraryProduct();
				asyncDataHandler.sendEmptyMessage(UPDATE_SERIES_DETAILS);
                setProgressBarVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCommandError(Command command, Exception exception) {
		if(command instanceof GetTvSeriesDetailsBySeriesIdCommand) {
			if(referenceTvSeriesDetailsActivity != null) {
				mDataContainer.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				new AlertUtil();
				String mErrorMsg = null;
				if (exception instanceof FiOSServiceException) {
					FiOSServiceException FiOSError = (FiOSServiceException) exception;
					switch (FiOSError.getErrorType()) {
						case INVALID_RETURNCODE:
							FiosError error = AppUtils.getErrorObject(FiOSError.getErrorCode());
							mErrorMsg = error.getErrorMessageWithErrorCode();
							error.getErrorTitle();
							break;
						default:
							mErrorMsg = CommonUtils.getExceptionMessage(this, FiOSError);
							break;
					}

				} else {
					mErrorMsg = CommonUtils.getErrorMessage(this, exception);
				}
				if(mErrorMsg != null) {
					resultErrorTextView.setVisibility(View.VISIBLE);
					resultErrorTextView.setText(mErrorMsg);
				}
			}
		}
	}

	@Override
	public void cleanUpResources(){
		try {
			MsvLog.i(CLASSTAG, "cleanup TvSeriesDetailsActivity resouces");
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
			mSeriesPoster = null;
			mAppData = null;
			tvMpaaType = null;
			mSeriesTitle = null;
			channelImg = null;
			mTask = null;
			myProduct = null;
			contentId = null;

		}
		catch (Exception e){
			MsvLog.e("FiOS", "exception occured in clean up resources",e);
		}
	}

	BroadcastReceiver airplainOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The screen finishes only when the FINISH extra is true. A broadcast without
				// extras fails inside the try and is only logged.
				Bundle extras = intent.getExtras();
				boolean boolValue = extras.getBoolean("FINISH", false);
				if (boolValue) {
					finish();
				}
			} catch (Exception e) {
				MsvLog.e("FiOS", e);
			}
		}
	};


	/**
	 * Builds a new dialog on each call and overwrites mOfflineModeAlertDialog, so later dismiss
	 * calls reach only the newest one.
	 */
	private void showOfflineMessageDialog() {
		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(this);
		builder.setMessage(getResources().getString(
				R.string.NO_NETWORK));
		builder.setPositiveButton(
				getString(R.string.go_to_my_library), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Switches to offline browsing, tells the home screen to exit through a
						// "CLOSEHOMEACTIVITY" broadcast with EXIT set, then opens the
						// downloaded-content screen.
						CommonUtils.setBrowseOfflineMode(true);
						Intent intent = new Intent("CLOSEHOMEACTIVITY");
						intent.putExtra("EXIT", true);
						sendBroadcast(intent);
						ActivityUtils
								.launchDownloadedDataActivity(TvSeriesDetailsActivity.this);

					}
				});
		builder.setNegativeButton(getString(R.string.retry),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry closes the dialog. If still offline, it opens a fresh one straight
						// away.
						if (!CommonUtils.isConnectedToInternet()) {
							mOfflineModeAlertDialog.dismiss();
							showOfflineMessageDialog();
						}
						else {
							mOfflineModeAlertDialog.dismiss();
						}
					}
				});
		mOfflineModeAlertDialog = builder.create();
		mOfflineModeAlertDialog.setCancelable(true);
		mOfflineModeAlertDialog.show();
		mOfflineModeAlertDialog.setOnKeyListener(CommonUtils.SearchKeyListener);
		// The flag is set after show(). onResume and the airplane callbacks read it to avoid
		// stacking dialogs.
		mIsOfflineModeAlertDialogShown = true;
	}

	protected ParentalControlPinDialog mPinDialog;
	
	@Override
	public void handleParentalControlClick() {
		// The PIN dialog is created once and reused on later clicks.
		if(mPinDialog == null) {
			mPinDialog = new ParentalControlPinDialog(mContext,controlPinResponseListener,false);
		}
		mPinDialog.showDialog(2);
		
	}

	ParentalControlPinResponseListener controlPinResponseListener=new ParentalControlPinResponseListener() {
		
		@Override
		public void onPinValidationPass() {

			// Large tablets (tablet but not seven-inch) open ParentalControlDialog. Every other
			// device uses launchParentalSettings. Both use request code 10 and pass the current
			// rating.
			if (AppUtils.isTabletDevice(mContext) && !AppUtils.isSevenInchTablet(mContext)) {
				if(mFiosPref == null) {
					mFiosPref = FiosTVApplication.getInstance().getPrefManager();
				}
				Intent tvParentalSettingIntent = new Intent(TvSeriesDetailsActivity.this,ParentalControlDialog.class);
				if (null!= mFiosPref ) {
					tvParentalSettingIntent.putExtra("parental control value",mFiosPref.getParentalControlRating());
				}
				startActivityForResult(tvParentalSettingIntent, 10);

			}
			else {
				launchParentalSettings();
			}
			
		}
		
		@Override
		public void onPinValidationFail() {
		
			
		}
	};

	@Override
	public boolean onSupportNavigateUp() {
		// Finishes first, then returns whatever the superclass reports.
		finish();
		return super.onSupportNavigateUp();
	}
}
