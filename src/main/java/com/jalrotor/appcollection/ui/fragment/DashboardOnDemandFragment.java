/*
 * Shows featured on-demand assets from the featured repository in a swipe-to-refresh grid, with a
 * loading row, an error panel and parental control hooks. After the view exists, onActivityCreated
 * binds the views in initComponents, then observes the repository's LiveData with
 * featuredObserver, which fills the adapter or passes a failure to showErrorMessage.
 * Pull-to-refresh and reaching the end of the grid both call fetchDashBoardOnDemandData, keyed by
 * the shared offSet and totalAmount fields that resetPaginationFields zeroes. Scrolling and
 * onResume either reset the adapter's unblocked position or post message 1 to mPcHandler when that
 * position leaves the visible range.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.adapter.DashBoardOnDemandAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.vod.FeaturedRepo;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.viewModel.ValueObject;
import com.jalrotor.tve.viewModel.ValueStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements OnRefreshListener for the swipe gesture and ParentalControlInListRefreshable so
 * callers can reset the list's parental control state through refreshPCInList.
 */
public class DashboardOnDemandFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ParentalControlInListRefreshable {

	private List<FeaturedAsset> mDashBoardOnDemandItems = null;
	private DashBoardOnDemandAdapter mDashBoardOnDemandAdapter;
	/**
	 * Incremented on each next-page request in the scroll listener; the requests themselves are
	 * keyed by getOffSet().
	 */
	private int mPageNumber = 1;
	private String mContentType = null;
	protected String mId = null;
	protected String mPid = null;
	protected String mPaid = null;
	protected String mSeriesId = null;
	private static final String mMovieAppUrl = "app://com.jalrotor.appcollection.mm/moviedetails/";
	private static final String mTvSeriesAppUrl = "app://com.jalrotor.appcollection.mm/tvseriesdetails/";
	private String mBranding = "";
	private Handler uiHandler = new Handler();
	private String mTitleOfContent = "";
	private String mDurationOfContent = "";
	private TextView mTitle;
	private int mTotalAvailablePages = 10;
	private RecyclerView.LayoutManager mLayoutManager;
	private RecyclerView mOnDemandHorizontalRecylerView;
	/**
	 * Weak reference to this fragment, created in initComponents and nulled in onDestroyView;
	 * isFragmentVisible uses it to tell whether the view is live.
	 */
	private WeakReference<DashboardOnDemandFragment> referenceDashBoardOnDemandFragment;
	private LinearLayout itemLoadingOnDemand;
	/**
	 * Item count at the last next-page request, -1 until the first one; the idle scroll check
	 * compares the current count against it.
	 */
	private int previousonScrollStart = -1;
	private RelativeLayout mErrorLayout;
	private TextView mRefreshButton;
	private SwipeRefreshLayout mSwipeLayout;
	private ProgressBar mProgressBar;
	/**
	 * Set when a next-page request starts and cleared only by resetPaginationFields, so after one
	 * scroll request no other starts until a refresh or view teardown.
	 */
	private boolean mLoadingNextPage = false;
	private RecyclerView mSwipeListView;
	/**
	 * Receives message 1 when the adapter's unblocked item scrolls out of view; it is null with
	 * the no-argument constructor, and then nothing is sent.
	 */
	private Handler mPcHandler;
	/**
	 * Last value from setUserVisibleHint; showErrorMessage shows its toast only while this is
	 * true.
	 */
	private boolean mIsFragmentVisibleToUser = false;
	VmsMobilityController vmsMobilityController;
	/**
	 * Total count, used to check whether a next page exists
	 */
	private int totalAmount = 0;
	/**
	 * offset value to check next page
	 */
	private int offSet = 0;

	FeaturedRepo featuredRepo;

	public DashboardOnDemandFragment() {
	}

	/**
	 * The handler also goes to the adapter in initComponents, not only to the scroll listener.
	 */
	public DashboardOnDemandFragment(Handler pHandler) {
		mPcHandler = pHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		super.onCreateView(pInflater, pContainer, pSavedInstanceState);
		// The header title is filled here but hidden again in onActivityCreated, where the toolbar
		// title takes over; the view-all and help buttons are hidden for this screen.
		View view = pInflater.inflate(R.layout.on_demand_view_all_fragment, pContainer, false);
		mTitle = (TextView) view.findViewById(R.id.header_title);
		mTitle.setText(getActivity().getResources().getString(R.string.dashboard_on_demand));
		View viewallbtn = view.findViewById(R.id.view_all_btn);
		viewallbtn.setVisibility(View.GONE);
		View vmsHelp = view.findViewById(R.id.vms_help);
		vmsHelp.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle pSavedInstanceState) {
		super.onActivityCreated(pSavedInstanceState);

		// Both come from the global StoreHouse; featuredRepo must be set before
		// fetchDashBoardOnDemandData below uses it.
		featuredRepo = StoreHouse.get().getFeaturedRepo();
		vmsMobilityController = StoreHouse.get().getVmsMobilityController();

		// Views and adapter are bound before any observing starts, because featuredObserver
		// touches itemLoadingOnDemand, mSwipeLayout, mErrorLayout and the adapter.
		initComponents();

		//Save the User's UV Profile
		if(ApiConfig.isUvFlowEnabled() && (FiosTVApplication.getInstance().getUserUVProfile()==null || !FiosTVApplication.getInstance().getUserUVProfile().isDataObtainedFromServer())) {
			GetUVRegistrationCommand getUVRegistrationCommand = new GetUVRegistrationCommand(this);
			getUVRegistrationCommand.execute();
		}

		mRefreshButton = (TextView) getView().findViewById(R.id.refresh_btn);
		mTitle = (TextView) getView().findViewById(R.id.header_title);
		mTitle.setVisibility(View.GONE);
		FIOSTextView pageHeading = (FIOSTextView) mActivity.findViewById(R.id.toolbar_id).findViewById(R.id.toolbar_title);
		pageHeading.setVisibility(View.VISIBLE);
		pageHeading.setText(mContext.getResources().getString(R.string.dashboard_on_demand));

		// The offset-keyed request and the plain getAssets() LiveData both feed the same observer,
		// so updates from either reach the grid.
		fetchDashBoardOnDemandData();
		featuredRepo.getAssets().observe(getViewLifecycleOwner(), featuredObserver);
	}

	private void fetchDashBoardOnDemandData(){
		// Observation is tied to the view lifecycle owner, so callbacks stop once the view is
		// destroyed; the current offSet, 0 after a reset, is passed as the request offset.
		featuredRepo.getAssets(getOffSet()).observe(getViewLifecycleOwner(), featuredObserver);
	}

	Observer<ValueObject<List<FeaturedAsset>>> featuredObserver = new Observer<ValueObject<List<FeaturedAsset>>>() {
		@Override
		public void onChanged(ValueObject<List<FeaturedAsset>> listValueObject) {

			// A null value is treated like LOADING and ignored.
			if(listValueObject == null || listValueObject.getValueStatus() == ValueStatus.LOADING){
				// nothing to show until loading has finished
			}else if(listValueObject.getValueStatus() == ValueStatus.ERROR){
				// On error the loading row and the refresh spinner stop before the message is
				// chosen.
				itemLoadingOnDemand.setVisibility(View.GONE);
				mSwipeLayout.setRefreshing(false);
				showErrorMessage(listValueObject.getThrowable());
			}else {

				mSwipeLayout.setRefreshing(false);
				List<FeaturedAsset> list = listValueObject.getData();
				if (list != null) {
					// An empty list changes nothing else, so the loading row keeps its current
					// state.
					if (!list.isEmpty()) {
						// Both pagination fields become the delivered size; for example 20 assets
						// set totalAmount and offSet to 20, which the scroll listener compares
						// before asking for another page.
						setTotalAmount(list.size());
						FeaturedAsset[] listData = new FeaturedAsset[list.size()];
						list.toArray(listData);
						setOffSet(listData.length);
						setProgressBarVisibility(false);
						itemLoadingOnDemand.setVisibility(View.GONE);
						mErrorLayout.setVisibility(View.GONE);
						mSwipeLayout.setRefreshing(false);
						// The adapter receives the delivered list as an array on each non-empty
						// update.
						mDashBoardOnDemandAdapter.setDashboardOnDemandList(listData);
					}
				}
			}
		}
	};

	private void initComponents() {
		mActivity = getActivity();
		referenceDashBoardOnDemandFragment = new WeakReference<DashboardOnDemandFragment>(DashboardOnDemandFragment.this);

		itemLoadingOnDemand = (LinearLayout) getView().findViewById(R.id.itemLoading_onDemand);
		// The loading row shows from the start and stays until the first non-empty result or an
		// error hides it.
		itemLoadingOnDemand.setVisibility(View.VISIBLE);

		mProgressBar = (ProgressBar) getView().findViewById(R.id.ondemand_progressBar);

		//On Demand List items
		mOnDemandHorizontalRecylerView = (RecyclerView) getView().findViewById(R.id.on_demand_listview_id);
		// The column count is read from an integer resource, so it can differ by configuration;
		// onConfigurationChanged reads it again.
		mLayoutManager = new GridLayoutManager(getActivity(), getActivity().getResources().getInteger(R.integer.dashbaord_viewall_grid_count));
		mOnDemandHorizontalRecylerView.setLayoutManager(mLayoutManager);

		mErrorLayout = (RelativeLayout) getView().findViewById(R.id.errorLayout_ondemand);
		mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.on_demand_swipe_container);
		mSwipeLayout.setColorScheme(R.color.swipe_orange,R.color.swipe_green,
				R.color.swipe_red, R.color.swipe_blue);
		mSwipeLayout.setOnRefreshListener(this);
		mOnDemandHorizontalRecylerView.setOnScrollListener(onScrollListener);
		mDashBoardOnDemandAdapter = new DashBoardOnDemandAdapter(mActivity, true,mPcHandler);	
		// Starting with an empty array keeps getItemCount at 0, so an error before the first data
		// shows the full error panel rather than a toast.
		mDashBoardOnDemandAdapter.setDashboardOnDemandList(new FeaturedAsset[0]);
		mOnDemandHorizontalRecylerView.setAdapter(mDashBoardOnDemandAdapter);

	}


	private void showErrorMessage(Throwable pThrowable) {

		setProgressBarVisibility(false);
		String errorMessage = null;

		if(pThrowable instanceof FiOSServiceException) {
			FiOSServiceException fiOSServiceException = (FiOSServiceException) pThrowable;
			switch (fiOSServiceException.getErrorType()) {
				// An invalid return code maps the exception's error code to a message that
				// includes the code; other service errors and all other throwables get their text
				// from CommonUtils helpers.
				case INVALID_RETURNCODE:
					errorMessage = AppUtils.getErrorObject(fiOSServiceException.getErrorCode()).getErrorMessageWithErrorCode();
					break;

				default:
					errorMessage = CommonUtils.getExceptionMessage(mActivity, fiOSServiceException);
					break;
			}
		} else {
			errorMessage = CommonUtils.getErrorMessage(mActivity, pThrowable);
		}

		// With items already on screen the panel stays hidden and the message appears only as a
		// toast, and only while the fragment is visible to the user; with an empty grid the error
		// panel is shown and this method displays no message text.
		if(mDashBoardOnDemandAdapter != null && mDashBoardOnDemandAdapter.getItemCount() > 0) {
			mErrorLayout.setVisibility(View.GONE);
			if(errorMessage!=null && mIsFragmentVisibleToUser){
				Toast.makeText(mContext,errorMessage,Toast.LENGTH_SHORT).show();
			}
		} else {
			mErrorLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs only while the view is live: clears pagination and the grid, requests again from offset
	 * 0 and resets the parental control state.
	 */
	public void onRefresh() {
		if(isFragmentVisible()){
			resetPaginationFields();
			mDashBoardOnDemandAdapter.setDashboardOnDemandList(new FeaturedAsset[0]);
			// Get Dashboard Data
			fetchDashBoardOnDemandData();
            refreshPCInList();
		}
	}

	/**
	 * True only between initComponents and onDestroyView, since the reference points to this
	 * fragment itself and is created and cleared there.
	 */
	private boolean isFragmentVisible(){
		boolean isVisible = false;
		if(referenceDashBoardOnDemandFragment == null){
			return isVisible;
		}
		isVisible = referenceDashBoardOnDemandFragment.get() != null ? true : false;
		return isVisible;
	}

	@Override
	public void onDestroyView() {
        // Dropping the adapter makes onResume, refreshData and refreshPCInList do nothing until
        // the view is built again.
        mDashBoardOnDemandItems = null;
        if(mDashBoardOnDemandAdapter != null){
            mDashBoardOnDemandAdapter = null;
        }
		referenceDashBoardOnDemandFragment = null;
		resetPaginationFields();
		super.onDestroyView();
	}

	/**
	 * Returns to the first-page state: offset and total 0, no recorded scroll count and no request
	 * in progress.
	 */
	private void resetPaginationFields(){
		setOffSet(0);
		setTotalAmount(0);
		previousonScrollStart = -1;
		mLoadingNextPage = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Either rating flag is cleared here; the list's parental control state is then reset
		// whenever the adapter exists, whether or not a flag was set.
		if(FiosTVApplication.isRatingUpdated() || FiosTVApplication.isParentalRatingUpdated()) {
			FiosTVApplication.setRatingUpdated(false);
			FiosTVApplication.setParentalControlRatingUpdated(false);
		}
		if(mDashBoardOnDemandAdapter != null) {
			refreshPCInList();
		}
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getOffSet() {
		return offSet;
	}

	public void setOffSet(int offSet) {
		this.offSet = offSet;
	}

    /**
     * Nothing is released here; the list, adapter and reference are dropped in onDestroyView.
     */
    @Override
    public void cleanUpResources() {

    }

    /**
     * Implement Scroll listener
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // The AbsListView constants share the values of RecyclerView's idle, dragging and settling
        // states, 0, 1 and 2.
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {

            int firstPos = ((GridLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
            int count = view.getChildCount();
            int totItems = mLayoutManager.getItemCount();
            int thresholdVal = 0;
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // A next page is requested only when idle, the grid does not fit on screen,
                    // its last item shows, totalAmount exceeds offSet, no request is running and
                    // the count has not fallen below the last request's; for example 24 items with
                    // first visible 18 and 6 children give 18 + 6 == 24.
                    if(count < totItems){
                        if((firstPos + count) == totItems){
                            if(getTotalAmount() > getOffSet()){
                                if(!mLoadingNextPage) {
                                    if(totItems >= (previousonScrollStart + thresholdVal)) {
                                        itemLoadingOnDemand.setVisibility(View.VISIBLE);
                                        // The count is recorded before fetching so the next idle
                                        // check can compare against it.
                                        previousonScrollStart = totItems;
                                        mLoadingNextPage = true;
										mPageNumber++;
										fetchDashBoardOnDemandData();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // -1 means no item is unblocked; otherwise, if that position lies outside the
                    // visible range, message 1 goes to mPcHandler, e.g. first 6 with 6 children
                    // covers 6 to 11, so an unblocked 3 sends it.
                    int currUnblockedPos = mDashBoardOnDemandAdapter.getPositionUnblocked();
                    if(currUnblockedPos != -1 && (currUnblockedPos < firstPos || currUnblockedPos > (firstPos + count -1))){
                        if(mPcHandler != null){
                            Message message = Message.obtain();
                            message.what = 1;
                            mPcHandler.sendEmptyMessage(message.what);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // The parent of this fragment's root view is told not to intercept touches while the
            // grid scrolls.
            ViewParent parent = getView().getParent();
            if(parent!=null){
                parent.requestDisallowInterceptTouchEvent(true);
            }
            int firstPos;
            if(mLayoutManager instanceof LinearLayoutManager){
                firstPos = ((LinearLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
            }else{
                firstPos = ((GridLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
            }

            int count = view.getChildCount();
            int totItems = mLayoutManager.getItemCount();
            // The same out-of-range check as for dragging runs on every scroll step, but only
            // while the view is live.
            if(isFragmentVisible()){
                int currUnblockedPos = mDashBoardOnDemandAdapter.getPositionUnblocked();
                if(currUnblockedPos != -1 && (currUnblockedPos < firstPos || currUnblockedPos > (firstPos + count -1))){
                    if(mPcHandler != null){
                        Message message = Message.obtain();
                        message.what = 1;
                        mPcHandler.sendEmptyMessage(message.what);
                    }
                }
            }
        }
    };

    /**
     * Rebinds the current items without changing the unblocked position.
     */
    public void refreshData(){
        if(mDashBoardOnDemandAdapter!=null){
            mDashBoardOnDemandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the unblocked position in the adapter so that the parental control
     * popup is shown again.
     */
    @Override
    public void refreshPCInList(){
            // Does nothing after onDestroyView has cleared the adapter.
            if(mDashBoardOnDemandAdapter!=null){
                mDashBoardOnDemandAdapter.resetPositionUnblocked();
                mDashBoardOnDemandAdapter.notifyDataSetChanged();
            }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsFragmentVisibleToUser = isVisibleToUser;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The span count is read again after a configuration change and the layout manager set
        // again, so the grid lays out with the new column count.
        int previousItemIndex = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        ((GridLayoutManager) mLayoutManager).setSpanCount(getActivity().getResources().getInteger(R.integer.dashbaord_viewall_grid_count));
        mOnDemandHorizontalRecylerView.setLayoutManager(mLayoutManager);
    }

	/**
	 * Same steps as refreshPCInList, but without the null check on the adapter.
	 */
	public void resetPC(){
		mDashBoardOnDemandAdapter.resetPositionUnblocked();
		mDashBoardOnDemandAdapter.notifyDataSetChanged();
	}

	/**
	 * INVISIBLE keeps the grid's space while the spinner shows; hiding the spinner makes the grid
	 * visible again.
	 */
	public void setProgressBarVisibility(boolean show) {
		if (show) {
			mProgressBar.setVisibility(View.VISIBLE);
			mOnDemandHorizontalRecylerView.setVisibility(View.INVISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mOnDemandHorizontalRecylerView.setVisibility(View.VISIBLE);
		}
	}
}
