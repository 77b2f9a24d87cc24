/*
 * Shows the "on later" dashboard list of linear assets, either as a horizontal strip with View all
 * and Refresh buttons or, in view-all mode, as a paged grid with swipe-to-refresh. After the views
 * are built, a DashBoardOnLaterManager fetches one page and reports back through
 * updateDataToDashBoard, which posts to the UI thread, merges the page into the shared item list
 * and hands it to the adapter. Refresh, device home-status changes and grid scrolling all go
 * through the same page counter and the manager's refresh and device-changed flags. Tapping an
 * item may ask for a parental-control PIN, and scrolling the unlocked item out of view locks it
 * again.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.manager.DashBoardDataManager;
import com.jalrotor.appcollection.manager.DashBoardOnLaterManager;
import com.jalrotor.appcollection.manager.OnLaterDashBoard;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DashboardViewAllActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.ui.adapter.DashBoardOnLaterAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DashBoard;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.OnDBItemClickListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Session;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

public class DashboardOnLaterFragment extends BaseFragment implements DashBoardDataUpdateListener, SwipeRefreshLayout.OnRefreshListener, ParentalControlPinResponseListener, BlackboardListener,OnDBItemClickListener, ParentalControlInListRefreshable {
	/**
	 * Only stored and returned for callers; nothing in this class reads it.
	 */
	private int fragmentPosition;

	public int getFragmentPosition() {
		return fragmentPosition;
	}

	public void setFragmentPosition(int fragmentPosition) {
		this.fragmentPosition = fragmentPosition;
	}

	private DashBoardOnLaterAdapter mDashBoardOnLaterAdapter;
	private final static String TAG = 		"DashboardOnLaterFragment";
	private List<LinearAsset> mDashBoardOnLaterItems=		 null;
	private RecyclerView onLaterListView;
	private RecyclerView.LayoutManager mLinearLayoutManager;
	private TextView mViewAllButton;
	private RelativeLayout mErrorLayout;
	/**
	 * Upper bound for paging: a next page is requested only while mPageNumber is below it, so at
	 * most pages 1 to 10 load, since nothing in this class changes it.
	 */
	private int mTotalAvailablePages = 10;
	/**
	 * One-based page last requested; it is rolled back by one when a page request fails and set to
	 * 1 by resetPaginationFields.
	 */
	private int mPageNumber = 1;
	private Activity mActivity;
	private LinearLayout itemLoading;
	/**
	 * Item count at the moment the last next-page request fired; a new request needs the count to
	 * be at least this value, and -1 lets the first one through.
	 */
	private int previousonScrollStart = -1;
	/**
	 * Set while a next-page request is outstanding so idle scroll events cannot stack requests;
	 * cleared when any response arrives.
	 */
	private boolean mLoadingNextPage = false;
	private WeakReference<DashboardOnLaterFragment> referenceDashBoardOnLateFragment;
	/**
	 * Created with the fragment, so runnables posted from the data callback run on that thread's
	 * looper instead of the caller's thread.
	 */
	private Handler mOnLaterUIHandler = new Handler();
	private TextView mTitle;
	private TextView mRefreshButton;
	private ProgressBar mProgressBar;
	private boolean mIsFragmentVisibleToUser = false;
	private DashBoard mDashBoardOnLaterManager;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView mSwipeListView;
	/**
	 * Read from the arguments in onCreate and used to choose the layout, the layout manager,
	 * paging and swipe-to-refresh.
	 */
	private boolean mIsViewAllMode=false;
   	/**
   	 * Receives an empty message with what 1 from onDBItemClick when the tapped item is not the one
   	 * already unlocked.
   	 */
   	private Handler mPcHandler;
   	private ImageView mVmsHelpIcon;
	private boolean isVmsHelpPopupShowing = false;
	/**
	 * Only the first fragment, and only for a quantum user, shows the VMS help icon.
	 */
	private boolean isFirstFragment = false;
	VmsMobilityController vmsMobilityController;

	public DashboardOnLaterFragment(){}

	/**
	 * The handler is optional; with the no-argument constructor it stays null and click
	 * notifications are skipped.
	 */
	public DashboardOnLaterFragment(Handler pcHandler) {
		this.mPcHandler=pcHandler;
	}

	/**
	 * Reads "view all mode" before the view is created, because onCreateView picks its layout from
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != getArguments()) {
			mIsViewAllMode = getArguments().getBoolean("view all mode");
		}
	}

	/**
	 * Inflates the grid layout in view-all mode and the strip layout otherwise; both share the ids
	 * looked up later in initComponents.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		vmsMobilityController = StoreHouse.get().getVmsMobilityController();
		isFirstFragment = getArguments().getBoolean("is_first_fragment");
		View view;
		if (mIsViewAllMode) {
			view = inflater.inflate(R.layout.on_later_view_all_fragment, container, false);
		} else {
			view = inflater.inflate(R.layout.on_later_fragment, container, false);
		}
		mTitle = (TextView) view.findViewById(R.id.header_title);
		mTitle.setText(getActivity().getResources().getString(R.string.dashboard_on_later));
		return view;
	}

	/**
	 * initComponents runs first so the item list, views and adapter exist before the first
	 * response is handled.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initComponents();
		fetchDashBoardOnLaterData();
	}

	/**
	 * Method to call api to fetch 'on later' data.
	 */
	private void fetchDashBoardOnLaterData() {
		// The qualifier sent with the request follows the session's home status, 1 when the device
		// is in the home and 2 when it is not; the page number is set before fetchDashBoardData so
		// the request asks for the current page.
		DashBoardDataManager mDashBoardManager = new OnLaterDashBoard();
		String STBModel=FiosTVApplication.getInstance().getUserProfile().getStbModel();
		mDashBoardOnLaterManager = mDashBoardManager.getDashBoard();
		if (mDashBoardOnLaterManager instanceof DashBoardOnLaterManager) {
			(( DashBoardOnLaterManager) mDashBoardOnLaterManager).setDashBoardDashBoardDataUpdateListener(this);
			if(Session.isDeviceInHome()){
				((DashBoardOnLaterManager) mDashBoardOnLaterManager).setQualifierParam(1);
			}else if(!Session.isDeviceInHome()){
				((DashBoardOnLaterManager) mDashBoardOnLaterManager).setQualifierParam(2);
			}else if(STBModel.contains("VMS")){
				((DashBoardOnLaterManager) mDashBoardOnLaterManager).setQualifierParam(3);
			}
			(( DashBoardOnLaterManager) mDashBoardOnLaterManager).setPageNumber(mPageNumber);
			(( DashBoardOnLaterManager) mDashBoardOnLaterManager).fetchDashBoardData(getContext(), this);
		}
	}


	private void initComponents() {
		mActivity = getActivity();
		// Copy-on-write list, because updateDataToDashBoard may clear and extend it while the
		// adapter holds the same reference.
		mDashBoardOnLaterItems =  new CopyOnWriteArrayList<LinearAsset>();
		itemLoading = (LinearLayout)getView().findViewById(R.id.itemLoading_onlater);
		referenceDashBoardOnLateFragment = new WeakReference<DashboardOnLaterFragment>(this);

		mProgressBar = (ProgressBar) getView().findViewById(R.id.onlater_progressBar);
		onLaterListView = (RecyclerView) getView().findViewById(R.id.on_later_listview_id);
		// The progress bar shows and the list is hidden until the first response arrives.
		setProgressBarVisibility(true);
		if (mIsViewAllMode) {
			// The grid's column count comes from a resource integer, which onConfigurationChanged
			// reads again.
			mLinearLayoutManager = new GridLayoutManager(getActivity(),getActivity().getResources().getInteger(R.integer.dashbaord_viewall_grid_count));
		} else {
			mLinearLayoutManager = new LinearLayoutManager(getActivity());
			((LinearLayoutManager)mLinearLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
		}
		onLaterListView.setLayoutManager(mLinearLayoutManager);
		mErrorLayout = (RelativeLayout) getView().findViewById(R.id.onlater_layout);
		mViewAllButton = (TextView) getView().findViewById(R.id.view_all_btn);
		mRefreshButton= (TextView) getView().findViewById(R.id.refresh_btn);

		// In view-all mode the fragment's own header and View all button are hidden and the
		// activity toolbar shows the title.
		if (mIsViewAllMode) {
			mViewAllButton.setVisibility(View.GONE);
			mTitle.setVisibility(View.GONE);
			FIOSTextView fiosTextView= (FIOSTextView) mActivity.findViewById(R.id.toolbar_id).findViewById(R.id.toolbar_title);
			fiosTextView.setVisibility(View.VISIBLE);
			fiosTextView.setText(mContext.getResources().getString(R.string.dashboard_on_later));
		} else {
			mViewAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Extra value 1 tells DashboardViewAllActivity which dashboard to open in
					// full.
					Intent i=new Intent(getActivity(),DashboardViewAllActivity.class);
					i.putExtra("Selected view all",1);
					getActivity().startActivity(i);
				}
			});

			mRefreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				   // The refresh flag makes the coming response replace the current items, and
				   // paging restarts from page 1 before the refetch.
				   mErrorLayout.setVisibility(View.GONE);
				   mViewAllButton.setVisibility(View.VISIBLE);
				   setProgressBarVisibility(true);
				  (( DashBoardOnLaterManager) mDashBoardOnLaterManager).setRefresh(true);
				   resetPaginationFields();
					fetchDashBoardOnLaterData();
					refreshPCInList();
					}
			});
		}

		// Swipe-to-refresh exists only in the view-all layout; elsewhere mSwipeLayout stays null
		// and the null checks below skip it.
		if (mIsViewAllMode) {
	       mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.on_later_swipe_container);
		   mSwipeLayout.setColorScheme(R.color.swipe_orange, R.color.swipe_green,R.color.swipe_red, R.color.swipe_blue);
		   mSwipeLayout.setOnRefreshListener(this);
		}

		mVmsHelpIcon = (ImageView) getView().findViewById(R.id.vms_help);
		if(!mIsViewAllMode && mVmsHelpIcon != null)
			mVmsHelpIcon.setOnClickListener(mOnClickListener);
		// The help icon is shown only when all three hold: quantum user, icon present in the
		// layout and first fragment.
		if (vmsMobilityController.isQuantumUser() && mVmsHelpIcon != null && isFirstFragment) {
			mVmsHelpIcon.setVisibility(View.VISIBLE);
		} else {
			if (mVmsHelpIcon != null) {
				mVmsHelpIcon.setVisibility(View.GONE);
			}
			/* Once the VMS help icon is hidden, the View all button moves to the right */
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView().findViewById(R.id.view_all_btn).getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			getView().findViewById(R.id.view_all_btn).setLayoutParams(params);
		}

		// The adapter calls back into onDBItemClick through this fragment.
		mDashBoardOnLaterAdapter = new DashBoardOnLaterAdapter(mActivity,this, mIsViewAllMode);
		onLaterListView.setAdapter(mDashBoardOnLaterAdapter);
		onLaterListView.setOnScrollListener(onScrollListener);
	}

	/**
	 * Runs from the swipe gesture and from onResume; it does nothing once the fragment is detached
	 * or being removed.
	 */
	@Override
	public void onRefresh()
	{
		if (isFragmentVisible()) {
			(( DashBoardOnLaterManager) mDashBoardOnLaterManager).setRefresh(true);
			resetPaginationFields();
			fetchDashBoardOnLaterData();
			refreshPCInList();
		}
	}

	/**
	 * Handles paging in grid mode and re-locks the parental-control item once it scrolls out of
	 * view.
	 */
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView view, int scrollState) {
			// Only the view-all grid pages or re-locks on state changes; the strip ignores state
			// changes.
			if (!mIsViewAllMode) {
				return;
			}
			int last = 0;
			int first = 0;
			int visible = 0;

			switch (scrollState)
			{
				case RecyclerView.SCROLL_STATE_IDLE :
				{
						if (isFragmentVisible()) {
							first = ((GridLayoutManager)mLinearLayoutManager).findFirstVisibleItemPosition();
							visible = view.getChildCount();
							last = mLinearLayoutManager.getItemCount();
							// load the next page once the last item is reached
							if (CommonUtils.isConnectedToInternet() && ((first + visible) == last)
									&& visible < last
									&& mTotalAvailablePages > mPageNumber
									&& (mLoadingNextPage == false)
									&& (last >= previousonScrollStart)) {
								itemLoading.setVisibility(View.VISIBLE);
								// Page number and loading flag change before the fetch so another
								// idle event cannot fire the same request.
								previousonScrollStart = last;
								mLoadingNextPage = true;
								mPageNumber++;
								((DashBoardOnLaterManager) mDashBoardOnLaterManager).setPageNumber(mPageNumber);
								fetchDashBoardOnLaterData();
							}
						}
				}
				break;
				case RecyclerView.SCROLL_STATE_DRAGGING :
				{
					if (mLinearLayoutManager instanceof GridLayoutManager) {
						first = ((GridLayoutManager)mLinearLayoutManager).findFirstVisibleItemPosition();
					} else {
						first = ((LinearLayoutManager)mLinearLayoutManager).findFirstVisibleItemPosition();
					}
					visible = view.getChildCount();
					last = mLinearLayoutManager.getItemCount();
					int unblockedPosition = mDashBoardOnLaterAdapter.getPositionUnblocked();
					// Example: unlocked position 3 with first 5 and 4 visible covers positions 5
					// to 8; 3 is outside, so the list is re-locked and the flag cleared until the
					// next PIN success.
					if((unblockedPosition != -1) && isListCanRefresh && ((unblockedPosition < first) || (unblockedPosition > (first+visible-1)))) {
						refreshPCInList();
						isListCanRefresh = false;
					}
				}
				break;
				case RecyclerView.SCROLL_STATE_SETTLING :
					break;
			}
		}

		@Override
		public void onScrolled(RecyclerView view, int dx, int dy) {
			// Stops the parent view from taking over the touch stream while this list scrolls.
			ViewParent parent=getView().getParent();
			if(parent!=null)
				parent.requestDisallowInterceptTouchEvent(true);
			int first = 0;
			int visible = 0;
			int last = 0;
			if (mLinearLayoutManager instanceof GridLayoutManager) {
				first = ((GridLayoutManager)mLinearLayoutManager).findFirstVisibleItemPosition();
			} else {
				first = ((LinearLayoutManager)mLinearLayoutManager).findFirstVisibleItemPosition();
			}
			visible = view.getChildCount();
			last = mLinearLayoutManager.getItemCount();
			// Same re-lock rule as in the drag state, but it runs in both layouts and on every
			// scroll step.
			if (isFragmentVisible()) {
				int unblockedPosition = mDashBoardOnLaterAdapter.getPositionUnblocked();
				if ((unblockedPosition != -1) && isListCanRefresh && ((unblockedPosition < first) || (unblockedPosition > (first + visible - 1)))) {
						refreshPCInList();
						isListCanRefresh = false;
				}
			}
		}
	};


	/**
	 * Error message for exceptions
	 */
	private void showErrorMessage(Throwable throwable){
		setProgressBarVisibility(false);
		String message = null;
		// Service errors with an invalid return code show the mapped error text with its code;
		// other service error types and other throwables get a generic message from CommonUtils.
		if(throwable instanceof FiOSServiceException){
			FiOSServiceException serviceException=(FiOSServiceException)throwable;
			switch(serviceException.getErrorType()){
				case INVALID_RETURNCODE:
					FiosError fiosError= AppUtils.getErrorObject(serviceException.getErrorCode());
					message=fiosError.getErrorMessageWithErrorCode();
					break;
				default:
					message=CommonUtils.getExceptionMessage(mActivity, serviceException);
			}
		}
		else {
			message=CommonUtils.getErrorMessage(mActivity,throwable);
		}
		// With nothing on screen the error layout replaces the list; if items are already shown
		// they stay and the message appears only as a toast, and only while the fragment is
		// visible to the user.
		if(mDashBoardOnLaterAdapter==null || mDashBoardOnLaterItems == null || mDashBoardOnLaterItems.size()<=0){
			mErrorLayout.setVisibility(View.VISIBLE);
			mViewAllButton.setVisibility(View.GONE);
		}else{
			mErrorLayout.setVisibility(View.GONE);
			if(!mIsViewAllMode){
				mViewAllButton.setVisibility(View.VISIBLE);
			}
			if(message!=null && mIsFragmentVisibleToUser)
				Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Called by the manager with either a Throwable or a list of LinearAsset in msg.obj; the work
	 * is posted to the UI handler and dropped if the fragment is no longer added by then.
	 */
	@Override
	public void updateDataToDashBoard(final Message msg) {
		mOnLaterUIHandler.post(new Runnable() {

			@Override
			public void run() {
				if(isFragmentVisible()){
					// Any response ends the pending next-page load, success or failure.
					mLoadingNextPage=false;
					itemLoading.setVisibility(View.GONE);
					if(msg.obj instanceof Throwable){
						Throwable throwable= (Throwable) msg.obj;

						if (mIsViewAllMode) {
							HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-UpNext-ViewAll");
						}else {
							HydraAnalytics.getInstance().logDashboardAPIFailures("Dashboard-UpNext");
						}

						showErrorMessage(throwable);
						if(mSwipeLayout!=null) {
							mSwipeLayout.setRefreshing(false);
						}
						// A failed page is rolled back so the next scroll asks for it again; page
						// 1 is never rolled back below 1.
						if(mPageNumber>1){
							mPageNumber--;
						}
					}else{
						mErrorLayout.setVisibility(View.GONE);
						if(!mIsViewAllMode){
							mViewAllButton.setVisibility(View.VISIBLE);
						}

						List<LinearAsset> list=new ArrayList<LinearAsset>();
						list.addAll((List<LinearAsset>)msg.obj);
						// Old items are cleared only when both lists are non-empty and a refresh
						// or device-status change is flagged; otherwise the page is appended, so
						// 10 shown items plus a 10-item page 2 give 20.
						if(null!=mDashBoardOnLaterItems && mDashBoardOnLaterItems.size()>0 && list!=null && list.size()>0 &&
								   ( ((DashBoardOnLaterManager)mDashBoardOnLaterManager).isRefresh() || ((DashBoardOnLaterManager)mDashBoardOnLaterManager).isDeviceStatusChanged())){
							mDashBoardOnLaterItems.clear();
						}
						mDashBoardOnLaterItems.addAll(list);
						postDataToUI();

					}
					setProgressBarVisibility(false);
				}
			}
		});
	}

	/**
	 * True while the fragment is attached and not being removed; callbacks and refreshes use it to
	 * skip work after the view is gone.
	 */
	private boolean isFragmentVisible(){
		return isAdded() && !isDetached() && !isRemoving();
	}

	@Override
	public void onDestroyView() {
		// Dropping the list and adapter lets callbacks that arrive later skip their updates, and
		// paging starts over if the view is rebuilt.
		mDashBoardOnLaterItems = null;
		if(mDashBoardOnLaterAdapter!=null){
			mDashBoardOnLaterAdapter=null;
		}
		resetPaginationFields();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with addDeviceHomeListener in onResume, so home-status changes are only handled
		// while resumed.
		Session.removeDeviceHomeListener(this);
	}

	/**
	 * Sets the page back to 1 both here and in the manager, and clears the scroll guard and
	 * loading flag so the next scroll can request page 2 again.
	 */
	private void resetPaginationFields(){
		mPageNumber=1;
		(( DashBoardOnLaterManager) mDashBoardOnLaterManager).setPageNumber(mPageNumber);
		previousonScrollStart=-1;
		mLoadingNextPage=false;
	}


	@Override
	public void onResume() {
		super.onResume();
		// A pending rating change is cleared here and the list re-locked, since the lock state
		// comes from the current ratings.
		Session.addDeviceHomeListener(this);
		if(FiosTVApplication.isRatingUpdated() || FiosTVApplication.isParentalRatingUpdated()){
			FiosTVApplication.setRatingUpdated(false);
			FiosTVApplication.setParentalControlRatingUpdated(false);
		}

		if(mDashBoardOnLaterAdapter != null){
			refreshPCInList();
		}

		// When CommonUtils says the dashboard is stale, the list is refetched from page 1 behind
		// the progress bar.
		if(CommonUtils.refreshDashboard(getActivity())) {
			onRefresh();
			mErrorLayout.setVisibility(View.GONE);
			if (!mIsViewAllMode) {
				mViewAllButton.setVisibility(View.VISIBLE);
			}
			setProgressBarVisibility(true);
		}

	}
	/*
	 Parental Control
	 */
	int assetPosition;
	/**
	 * Read from the tapped item's lock icon tag in onDBItemClick.
	 */
	protected Boolean isLocked;
	/**
	 * Set by a PIN success and cleared after the next re-lock, so one unlock leads to at most one
	 * re-lock from scrolling.
	 */
	private boolean isListCanRefresh;

	/**
	 * Marks the tapped position as unlocked in the adapter and enables the scroll re-lock.
	 */
	@Override
	public void onPinValidationPass() {
		super.onPinValidationPass();
		if(mDashBoardOnLaterAdapter!=null){
			mDashBoardOnLaterAdapter.setPositionUnblocked(assetPosition);
			mDashBoardOnLaterAdapter.notifyDataSetChanged();
			isListCanRefresh = true;
		}
	}

	@Override
	public void onPinValidationFail() {
		super.onPinValidationFail();
	}

	/**
	 * Creates detail screen and passes the details of selected TV show.
	 */
	private void launchDetailsScreen(int layoutType) {
		// A locked item in layout type 0 shows the unsubscribed message instead of opening
		// details.
		if (isLocked && layoutType == 0) {
			CommonUtils.showUnsubscribedMsg(getActivity());
		}else{
			// Details need a positive start and end time and a non-empty service id; otherwise an
			// error alert is shown.
			if ((mDashBoardOnLaterItems.get(assetPosition).getStartTime()>0 && mDashBoardOnLaterItems.get(assetPosition).getEndTime()>0
					&& !StringUtils.isEmpty(mDashBoardOnLaterItems.get(assetPosition).getServiceId()))) {
				Program selectedProgramObj=LiveTVUtils.getProgramFromDashboardOnNow(mDashBoardOnLaterItems.get(assetPosition));
				Intent intent = new Intent(FiosTVApplication.getInstance(), TvListingDetailActivity.class);
				// Clear-top brings an existing detail activity to the front with this program
				// instead of stacking another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("deep_link",true);
				intent.putExtra("launching_from","Dashboard");
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("tvlisting_program", selectedProgramObj);
				intent.putExtras(mBundle);
				mActivity.startActivity(intent);
			} else {
				showDetailsAlertMsg();
			}
		}
	}

	/**
	 * Reads the date and time fields of a GMT time value and returns the same fields as a local time epoch.
	 */
	private Long removeTimeZone(Long programTime) {
		Calendar programTimeObj = Calendar.getInstance(TimeZone.getTimeZone("Etc/GMT"));
		programTimeObj.setTimeInMillis(programTime);
		Calendar cal = Calendar.getInstance();
		// Example: if the local zone is five hours behind GMT, a value reading 14:30:00 in GMT
		// returns the epoch for 14:30:00 local time, which is 19:30:00 GMT.
		cal.set(programTimeObj.get(Calendar.YEAR), programTimeObj.get(Calendar.MONTH),programTimeObj.get(Calendar.DATE),programTimeObj.get(Calendar.HOUR_OF_DAY),programTimeObj.get(Calendar.MINUTE),programTimeObj.get(Calendar.SECOND));
		return cal.getTimeInMillis();
	}


	/**
	 * A home or away change marks the manager so the coming response replaces the list, then
	 * paging restarts from page 1.
	 */
	@Override
	public void onDeviceHomeStatusChange(boolean homeDevice) {
		if (isFragmentVisible()) {
			(( DashBoardOnLaterManager) mDashBoardOnLaterManager).setDeviceStatusChanged(true);
			resetPaginationFields();
			fetchDashBoardOnLaterData();
		}
	}

	@Override
	public void refreshPCInList() {
		if(mDashBoardOnLaterAdapter!=null){
			mDashBoardOnLaterAdapter.resetPositionUnblocked();
			mDashBoardOnLaterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both flags are cleared here so that later pages are appended rather than replacing the list.
	 */
	public void postDataToUI(){
			(( DashBoardOnLaterManager) mDashBoardOnLaterManager).setRefresh(false);
			(( DashBoardOnLaterManager) mDashBoardOnLaterManager).setDeviceStatusChanged(false);
			// The adapter gets the same list object this fragment keeps appending to; with no
			// items the error layout shows instead.
			if(mDashBoardOnLaterAdapter!=null && mDashBoardOnLaterItems!=null && mDashBoardOnLaterItems.size()>0){
				mDashBoardOnLaterAdapter.setDashboardOnLaterList(mDashBoardOnLaterItems);
				mErrorLayout.setVisibility(View.GONE);
				if(!mIsViewAllMode){
					mViewAllButton.setVisibility(View.VISIBLE);
				}
			}else{
				mErrorLayout.setVisibility(View.VISIBLE);
				mViewAllButton.setVisibility(View.GONE);
			}

			if(mSwipeLayout!=null) {
			  mSwipeLayout.setRefreshing(false);
			}
	}

	private void showDetailsAlertMsg() {
		// Error code "3" supplies the message, and the title falls back to "Error" when no error
		// object exists for that code.
		String errorMessage = CommonUtils.getServerError(mContext, "3", 0);
		FiosError fiosError= AppUtils.getErrorObject(String.valueOf("3"));
		String errorTitle="Error";
		if(fiosError != null){
			errorTitle=fiosError.getErrorTitle();
		}
		CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, errorTitle, errorMessage,0, "OK", null, null, false, true, mActivity);
	}

	@Override
	public void cleanUpResources() {

	}

	public void refreshData(){
		if(mDashBoardOnLaterAdapter != null)
           mDashBoardOnLaterAdapter.notifyDataSetChanged();
	}

	/**
	 * Records the position, reads the lock state from the icon tag and checks the item's MPAA
	 * rating against the generic block; a blocked item that is not the one already unlocked needs
	 * a PIN, anything else opens details directly.
	 */
	@Override
	public void onDBItemClick(int layoutType, View v, int postion) {
		MsvLog.i(TAG, "layoutType... " + layoutType + "   postion.........." + postion);
		CommonUtils.setLaunchFromValue("up next");
		assetPosition = postion;
		final ImageView lockIcon = (ImageView) v.findViewById(R.id.lock_img);
		isLocked = (Boolean) lockIcon.getTag();
		boolean isGenericContentBlocked = ParentalControlHelper.isLinearContentBlockedGeneric(mDashBoardOnLaterItems.get(postion).getRatings().getMpaaRating(),
				ParentalControlHelper.isTVContent(mDashBoardOnLaterItems.get(postion).getAssetType()));
		if (isGenericContentBlocked && assetPosition != mDashBoardOnLaterAdapter.getPositionUnblocked()) {
			new ParentalControlPinDialog(mActivity, this, false).showDialog(2);
		} else {
			launchDetailsScreen(layoutType);
		}
		// The PC handler hears about every tap except one on the currently unlocked item.
		if(postion != mDashBoardOnLaterAdapter.getPositionUnblocked() && mPcHandler!=null) {
			Message message = Message.obtain();
			message.what = 1;
			mPcHandler.sendEmptyMessage(message.what);
		}
	}

	/**
	 * Stored so error toasts appear only while the user can see this fragment.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsFragmentVisibleToUser=isVisibleToUser;
	}

	/**
	 * The grid's span count is read from resources again and the layout manager reattached so the
	 * grid lays out with it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(mIsViewAllMode) {
			int firstVisPos = ((GridLayoutManager)mLinearLayoutManager).findFirstVisibleItemPosition();
			((GridLayoutManager)mLinearLayoutManager).setSpanCount(getActivity().getResources().getInteger(R.integer.dashbaord_viewall_grid_count));
			onLaterListView.setLayoutManager(mLinearLayoutManager);
		}
	}

	/**
	 * Re-locks the list like refreshPCInList, but expects the adapter to exist.
	 */
	public void resetPC(){
		mDashBoardOnLaterAdapter.resetPositionUnblocked();
		mDashBoardOnLaterAdapter.notifyDataSetChanged();
	}

	/**
	 * The list is made invisible rather than gone, so it keeps its space while the progress bar
	 * shows.
	 */
	public void setProgressBarVisibility(boolean visibility) {
		if (visibility) {
			mProgressBar.setVisibility(View.VISIBLE);
			onLaterListView.setVisibility(View.INVISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			onLaterListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A tap opens the help popup when none is showing; a tap while it shows only clears the flag,
	 * and the popup's dismiss listener also clears it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.vms_help) {
				if(!isVmsHelpPopupShowing) {
					isVmsHelpPopupShowing = true;
					showVmsStreamingHelpPopup(v);
				} else {
					isVmsHelpPopupShowing = false;
				}
			}
		}
	};

	private void showVmsStreamingHelpPopup(View anchorView) {
		boolean isCloudUser = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
		boolean isInHome = Session.isDeviceInHome();
		VMSHelpData cd = null;
		// Non-cloud users get the VMS help text; cloud users get the in-home or out-of-home
		// variant by the session's home status.
		if (!isCloudUser) {
			cd = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_VMS);
		} else {
			if (isInHome) {
				cd = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_INH_CLD);
			} else {
				cd = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_OOH_CLD);
			}
		}
		VMSHelpPopupWindow w = new VMSHelpPopupWindow(mActivity, cd,false);
		w.createPopUpWindow(anchorView);
		w.setDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isVmsHelpPopupShowing = false;
			}
		});
	}
}
