/*
 * Shows the curated content rows for one premium network, selected by the id, name and branding
 * passed in as fragment arguments. onCreate reads those arguments. onActivityCreated looks up
 * views in the host activity, then either reuses a category list from an earlier load or posts a
 * GetODPremiumCuratedListForChannelCmd. When that command succeeds, the result is filtered and
 * stored, then drives the adapter, the network logo and the browse buttons. A handler message with
 * what == 1 stops the swipe-refresh spinner, and the list callbacks reset the adapter's unblocked
 * row position after a rating change or when that row scrolls out of view.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetODPremiumCuratedListForChannelCmd;
import com.jalrotor.appcollection.mm.msv.MovieListFragment;
import com.jalrotor.appcollection.mm.msv.OnDemandBaseFragment;
import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;
import com.jalrotor.appcollection.mm.tvepisodes.TvEpisodeListFragment;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.adapter.CuratedMultidirectionalAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

public class PremiumNetworksFragment extends OnDemandBaseFragment implements
		CommandListener, View.OnClickListener,ParentalControlPinResponseListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener {

	/**
	 * Tag passed to every MsvLog call in this class.
	 */
	protected static final String CLASSTAG = "OnDemandFeaturedFragment";


	private ListView mSwipeToRefreshListView;
	private CuratedMultidirectionalAdapter mCuratedListAdapter;
	private TextView emtptyList;
	
	private TextView browseAllMovies;
	private TextView browseAllTVShows;
	
	private ImageView iv_divider_browse_movies;
	private ImageView iv_divider_browse_tv;

  private ImageView networkLogo;
	
	/**
	 * Kept when the view is destroyed, because cleanUpLocalResources does not clear it, so a
	 * recreated view can reuse it without downloading again.
	 */
	private List<CategoryGroup> mCategoryList;
	private LinearLayout pBarLoading;
	private String mNetworkName;
	
	/**
	 * Read from the arguments, then passed to the command as the channel id and put into the
	 * browse bundles as both GenericProdID and networkID.
	 */
	private String mNetworkId;  //NTWSML
	private String mLogoUrl;
	/**
	 * Set from the command result and handed to the adapter together with the id and branding.
	 */
	private String mNTWSmlImgUrl;
	
	private SwipeRefreshLayout mSwipeLayout;
	
	private Activity mActivity;
	/**
	 * Created in onActivityCreated and cleared in cleanUpLocalResources; the command callbacks do
	 * nothing while it is null, so a result that arrives after the view is gone does not touch
	 * released views.
	 */
	private WeakReference<PremiumNetworksFragment> referencePremiumNetworksFragment;
	public static final String PREMUIM_NTW_ID = "networkId";
	public static final String PREMUIM_NTW_NAME = "networkName";
	public static final String PREMUIM_JSON_KEY = "jsonKey";
	public static final String PREMIUM_BRANDING = "branding";

  /**
   * Replaced in onCreate by the branding argument, which can be null if the caller did not supply
   * it.
   */
  private String mPremiumBranding = "";
	/**
	 * Message 1 stops the refresh spinner. The null check on the list matters because
	 * cleanUpLocalResources nulls the list while messages may still be queued.
	 */
	private Handler mSwipeToRefreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					if (mSwipeToRefreshListView != null) {
						mSwipeLayout.setRefreshing(false);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/***
	 * PremiumNetworksFragment Constructor
	 */
	public PremiumNetworksFragment() {
		setID(AppConstants.FRAGMENT_OD_PREMIUM);
	}

	/***
	 * onActivityCreated method is used to initialize the component
	 * @param savedInstanceState
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		// Sets the tracking page name before super runs, and again in onResume, so returning to
		// this screen records the page again.
		TrackingUtils.setCurrentPage(new OmniNames(
				"on demand premium networks"));
		super.onActivityCreated(savedInstanceState);
		CommonUtils.setLaunchFromValue("on demand premium networks");

		MsvLog.i(CLASSTAG, "onActivityCreated called..................");
		// Must be set before initComponents, which may post the download whose callbacks check
		// this reference.
		referencePremiumNetworksFragment = new WeakReference<PremiumNetworksFragment>(this);
		// A failure during view setup is only logged, so the spinner-stop message below is still
		// sent.
		try {
			initComponents();
		} catch (Exception e) {
			MsvLog.e(CLASSTAG, "exception occured while initilizating the component", e);
		}
		
		mSwipeToRefreshHandler.sendEmptyMessage(1);
	}
	
	/****
	 * onCreat(Bundle savedInstanceState) is called on the fragment creation
	 * @param savedInstanceState  Bundle 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    MsvLog.i(CLASSTAG, "onCreate called..................");
		FiosTVApplication.getAppInstance().setChildFragment(true);
		// getArguments() is used without a null check, so callers must always supply arguments;
		// the name must also be non-null because initComponents upper-cases it.
		mNetworkId = getArguments().getString(PREMUIM_NTW_ID);
		mNetworkName = getArguments().getString(PREMUIM_NTW_NAME);
    mPremiumBranding = getArguments().getString(PREMIUM_BRANDING);
	}

	/***
	 * Used to initialize the component
	 */
	private void initComponents() {
		
		// Every view is found through the activity rather than the fragment root, so these ids
		// must be present in the activity's hierarchy by this point.
		mActivity  = getActivity();


		FIOSTextView toolBar = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
		toolBar.setVisibility(View.VISIBLE);
	  	toolBar.setText(mNetworkName.toUpperCase());
	  	
        //Added for swipe to refresh
        
	    mSwipeLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.od_swipe_container);
	    mSwipeLayout.setColorScheme(R.color.swipe_red, R.color.white, R.color.white, R.color.white);
        mSwipeLayout.setOnRefreshListener(this);
        
		mSwipeToRefreshListView = (ListView) mActivity.findViewById(R.id.ptr_list); 
		
		emtptyList = (TextView) mActivity.findViewById(R.id.txt_list_empty);
		
		pBarLoading = (LinearLayout)mActivity.findViewById(R.id.pBar_loading);

    networkLogo = (ImageView) mActivity.findViewById(R.id.img_premium_network);

		mSwipeToRefreshListView.setOnScrollListener(this);
		
		// Reuse path: a non-empty list from an earlier load is shown directly, with the logo
		// loaded only if a URL was kept. Otherwise the list is hidden and a download starts.
		if ((mCategoryList != null) && (mCategoryList.size() > 0)) {
      if(mLogoUrl != null) {
        loadChannelLogo(mLogoUrl);
      }
			populateCategoriesData(mCategoryList);
		} else {
			// INVISIBLE keeps the list's layout space; the command callbacks make it visible
			// again.
			mSwipeToRefreshListView.setVisibility(View.INVISIBLE);
			downloadContent();
		}
		
		browseAllMovies =(TextView)mActivity.findViewById(R.id.browseAllMovies);
    browseAllTVShows =(TextView)mActivity.findViewById(R.id.browseAllTV);

    browseAllMovies.setOnClickListener(this);
    browseAllTVShows.setOnClickListener(this);
	 
    iv_divider_browse_movies =(ImageView)mActivity.findViewById(R.id.divider_browseAllMovies);
    iv_divider_browse_tv =(ImageView)mActivity.findViewById(R.id.divider_browseAllTV);


  }

	/*****
	 * onCreateView used to create the layout 
	 *@param inflater LayoutInflater
	 *@param container ViewGroup
	 *@param savedInstanceState Bundle
	 *@return View view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MsvLog.i(CLASSTAG, "onCreateView called..................");
		
		return inflater.inflate(R.layout.ondemand_premium_network, container, false);
	}	
	
	private void downloadContent() {

		// The command is posted rather than run at once, so it executes on a later pass of the
		// message queue, after the current lifecycle call returns.
		Handler _handler = new Handler();
		Runnable _runnable = new Runnable() {
			public void run() {				
				new GetODPremiumCuratedListForChannelCmd(mNetworkId, PremiumNetworksFragment.this).execute();
			}
		};
		_handler.post(_runnable);
	}

	
	protected void populateCategoriesData(List<CategoryGroup> categoryList) {
		MsvLog.i(CLASSTAG, "Inside  populateCategoriesData .....");
	
		// A non-empty list gets a fresh adapter (6 is passed through unchanged). An empty or null
		// list hides the list and shows the empty-text view. The loading bar is hidden in both
		// cases.
		if (categoryList != null && categoryList.size() > 0) {
			mCuratedListAdapter = new CuratedMultidirectionalAdapter(mActivity,
					categoryList, 6,mNTWSmlImgUrl,mNetworkId,mPremiumBranding);
			mSwipeToRefreshListView.setAdapter(mCuratedListAdapter);
		}else{
			mSwipeToRefreshListView.setVisibility(View.GONE);
			emtptyList.setVisibility(View.VISIBLE);
		}
		pBarLoading.setVisibility(View.GONE);
		
	}

	/**
	 *@param newConfig newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// You can override onConfigurationChanged here if you do not want to
		// reload fragment when the orientation changes
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	public void onDestroyView() {

		// Local references are released before the superclass tears down the view.
		cleanUpLocalResources();
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("on demand premium networks"));
		super.onResume();
		// Runs before the adapter update so the browse buttons match any list loaded earlier.
		updateBrowseButtonVisibility();
		// Giving the adapter the list again and notifying it makes every row redraw under the
		// current parental rating.
		if (mCuratedListAdapter != null && mCategoryList != null && mCategoryList.size() > 0) {
			
			// Updated the adapter according to the Parental Rating 			
			mCuratedListAdapter.setCategoryList(mCategoryList);
			mCuratedListAdapter.notifyDataSetChanged();

		}
		// Set pc changed flags false.
		if (FiosTVApplication.isRatingUpdated()
				|| FiosTVApplication.isParentalRatingUpdated()) {
			FiosTVApplication.setParentalControlRatingUpdated(false);
		}
    // Hides the inherited lLayoutOOHBanner on every resume.
    lLayoutOOHBanner.setVisibility(View.GONE);
		refreshPCInList();
	}
	
	/**
	 * cleanup all local resources.
	 */
	public void cleanUpLocalResources() {
		
		try {

			if (mSwipeToRefreshListView != null) {
				// Detaching the adapter and nulling the list makes the spinner handler's guard
				// skip any later message.
				mSwipeToRefreshListView.setAdapter(null);
				mSwipeToRefreshListView = null;
			}
			referencePremiumNetworksFragment = null;					
			pBarLoading  = null;
			mActivity = null;								
			
		} catch (Exception e) {
			MsvLog.e(CLASSTAG, e);
		}
	}

	/***
	 * On a command success this method is called
	 * @param command Command 
	 */
	@Override
	public void onCommandSuccess(Command command) {
		// A result is handled only while the weak reference is set and the fragment is visible;
		// otherwise it is dropped without being stored.
		if (referencePremiumNetworksFragment != null && referencePremiumNetworksFragment.get().isVisible()) {

			mSwipeToRefreshHandler.sendEmptyMessage(1);
			mSwipeToRefreshListView.setVisibility(View.VISIBLE);
			if (command instanceof GetODPremiumCuratedListForChannelCmd) {
				GetODPremiumCuratedListForChannelCmd premiumChannelListCmd = (GetODPremiumCuratedListForChannelCmd) command;
				mCategoryList = premiumChannelListCmd.getCategoryList();
				mLogoUrl = premiumChannelListCmd.getNTWLogoUrl();
				mNTWSmlImgUrl = premiumChannelListCmd.getNTWSmlImgUrl();
				if (referencePremiumNetworksFragment != null && referencePremiumNetworksFragment.get().isVisible()) {
					// removeNullContentList filters the result before it is stored, so the reuse
					// path in initComponents sees only the filtered list.
					mCategoryList = removeNullContentList(mCategoryList);
					populateCategoriesData(mCategoryList);
          loadChannelLogo(mLogoUrl);
					updateBrowseButtonVisibility();
				}
			}
		}
	}

	@Override
	public void onPause() {
		// Stops the spinner when the screen pauses, so it does not stay visible after the user
		// returns.
		mSwipeToRefreshHandler.sendEmptyMessage(1);
		super.onPause();
	}
	
	@Override
	public void onCommandError(Command command, Exception exception) {
		if (referencePremiumNetworksFragment != null && referencePremiumNetworksFragment.get().isVisible()) {
            mSwipeToRefreshHandler.sendEmptyMessage(1);
			mSwipeToRefreshListView.setVisibility(View.VISIBLE);
            if (pBarLoading != null) {
				pBarLoading.setVisibility(View.GONE);
			}
				
			// Loading UI is cleared first, then the inherited error handler reports the exception,
			// using the empty-text view as the target.
			onDataLoadError(exception, emtptyList);
		}
	}


	/**
	 * Builds the image address by putting the fixed prefix string in front of logoUrl; Picasso
	 * loads it and places it into networkLogo asynchronously.
	 */
	private void loadChannelLogo(String logoUrl) {
    Picasso.with(networkLogo.getContext())
        .load("NETWORK_IMAGE_LIB_BASE_URL" + logoUrl)
        .into(networkLogo);
	}

  public enum PREMIUM_NETWORKS {
    Encore, Starz;
  }

	/**
	 * Both branches build the same arguments from the network id, name and branding and differ
	 * only in the fragment they open. That fragment replaces fragment_content under the tag
	 * "Premium".
	 */
	public void onClick(View v) {
		Bundle artBundle = new Bundle();

			switch (v.getId()) {
				
			case R.id.browseAllMovies: {
				MovieListFragment fragment = new MovieListFragment();
				
				artBundle.putInt("request", 703);
				artBundle.putString("GenericProdID", mNetworkId);
				artBundle.putString("title", mNetworkName);
				artBundle.putBoolean("isChildFragment", true);	
				artBundle.putString("filter", "Original Release Date");
				artBundle.putInt("type", 6);
				artBundle.putString("offerType", "SUB");
        artBundle.putBoolean("isShowLogo", true);
        artBundle.putString("networkID", mNetworkId);
        artBundle.putString("branding", mPremiumBranding);
        fragment.setArguments(artBundle);
								
				if(getActivity() instanceof HomeActivity) {
					((HomeActivity)getActivity()).resetSelectedTab();
				}
				((HomeActivity)getActivity()).replaceFragment(R.id.fragment_content, fragment,"Premium",true);
									
            break;
			}
		case R.id.browseAllTV: {

      TvEpisodeListFragment fragment = new TvEpisodeListFragment();

				artBundle.putInt("request", 703);
				artBundle.putString("GenericProdID", mNetworkId);
				artBundle.putString("title",mNetworkName);
				artBundle.putBoolean("isChildFragment", true);
				artBundle.putString("filter", "Original Release Date");
				artBundle.putInt("type", 6);
				artBundle.putString("offerType", "SUB");
        artBundle.putBoolean("isShowLogo", true);
        artBundle.putString("networkID", mNetworkId);
        artBundle.putString("branding", mPremiumBranding);
        fragment.setArguments(artBundle);

			if(getActivity() instanceof HomeActivity) {
				((HomeActivity)getActivity()).resetSelectedTab();
			}
			((HomeActivity)getActivity()).replaceFragment(R.id.fragment_content, fragment,"Premium",true);
				
				break;
		}
			}
	}
	
	/**
	 * A category of type MOV, compared without regard to case, shows the movie button and its
	 * divider; TVS does the same for the TV button. Buttons are never hidden here. For example,
	 * types [MOV, mov] show only the movie button. Each group's getType() must be non-null.
	 */
	private void updateBrowseButtonVisibility(){
	
		
		if((null !=mCategoryList) && (mCategoryList.size()>0)){
			for ( CategoryGroup mCurrCategoryGroup : mCategoryList){
				if(mCurrCategoryGroup.getType().equalsIgnoreCase("MOV")){
					browseAllMovies.setVisibility(View.VISIBLE);
					iv_divider_browse_movies.setVisibility(View.VISIBLE);
				} 
				if(mCurrCategoryGroup.getType().equalsIgnoreCase("TVS")){
					browseAllTVShows.setVisibility(View.VISIBLE);
					iv_divider_browse_tv.setVisibility(View.VISIBLE);
				}
				}
			}
	}

  @Override
	public void onPinValidationPass() {
		super.onPinValidationPass();
		// After the inherited PIN handling runs, the rows redraw so they reflect the validated
		// PIN.
		if(mCuratedListAdapter!= null) {
			mCuratedListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPinValidationFail() {		
		super.onPinValidationFail();
	}
	
	@Override
	public void onRefresh() {
		// The spinner is turned off, the download is posted, and the spinner is turned back on
		// with a four-colour scheme. It then stays on until message 1 arrives from a command
		// callback or onPause.
		mSwipeLayout.setRefreshing(false);
		downloadContent();
        mSwipeLayout.setColorScheme(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_red, R.color.swipe_blue);
        mSwipeLayout.setRefreshing(true);
        refreshPCInList();
		return;
	}
	
	public void refreshPCInList() {
		if(mCuratedListAdapter != null) {
			mCuratedListAdapter.resetPositionUnblocked();
			mCuratedListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
		// Runs only when the adapter holds a recorded position (not -1) and allows a refresh. The
		// visible range runs from firstVisibleItem to firstVisibleItem + visibleItemCount - 1. For
		// example, with first = 3 and count = 4 the range is 3..6: a position of 8 is reset,
		// redrawn and stops further refreshes until the adapter re-enables them, while a position
		// of 5 is left alone.
		if (mCuratedListAdapter != null && mCuratedListAdapter.getUnLockedParentPos() != -1 
				&& mCuratedListAdapter.isListCanRefresh()) {
			
			if (mCuratedListAdapter.getUnLockedParentPos() < firstVisibleItem
					|| mCuratedListAdapter.getUnLockedParentPos() > firstVisibleItem + visibleItemCount - 1) {
				mCuratedListAdapter.resetPositionUnblocked();
				mCuratedListAdapter.notifyDataSetChanged();
				mCuratedListAdapter.setListCanRefresh(false);
			}
		}
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
		
	}
	
}
