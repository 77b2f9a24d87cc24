/*
 * Shows a horizontal strip of program items on the dashboard, fetched through the shared
 * TwitterFeedsManager and gated by parental-control ratings. onActivityCreated builds the views
 * and adapter in initComponents, and each onResume starts a fetch through
 * fetchDashBoardTwitterData. The manager answers through updateDataToDashBoard, which moves to the
 * handler thread, replaces mDashBoardTwitterItem and hands at most a configured number of items to
 * the adapter. Failures either toast or reveal the error layout, depending on whether items are
 * already loaded. The adapter remembers one PIN-unlocked position, which clicks, PIN results,
 * scrolling, refresh and resume set or clear.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.data.DashBoardTwitterItem;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.TwitterFeedsManager;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.DashBoardTwitterAdapter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DashBoardDataUpdateListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.global.session.Session;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own data listener, PIN-dialog listener, command listener and list-refresh target, so
 * every callback lands in the methods below.
 */
public class DashboardTwitterFragment extends BaseFragment implements
        DashBoardDataUpdateListener, ParentalControlPinResponseListener,
        CommandListener,ParentalControlInListRefreshable {

	protected static final String TAG = "DashboardTwitterFragment";
	 
	/**
	 * Position of the last clicked item; onPinValidationPass later unlocks this same position, so
	 * it must still hold the click that opened the PIN dialog.
	 */
	int assetPosition;

	/**
	 * Only stored and returned by the accessors below; nothing else in this class reads it.
	 */
	private int fragmentPosition;

	private DashBoardTwitterAdapter mDashBoardTwitterAdapter;
	private TwitterFeedsManager mDashBoardTwitterManager;
	/**
	 * Starts as an empty CopyOnWriteArrayList in initComponents; each successful callback replaces
	 * it rather than appending, and onDestroyView sets it to null.
	 */
	private List<DashBoardTwitterItem> mDashBoardTwitterItem = null;
	private LinearLayout itemLoadingTw;
	private RelativeLayout mErrorLayout;
	/**
	 * Sent to the manager as the page number on every fetch; the error path steps it back by one
	 * but never below 1.
	 */
	private int mPageNumber = 1;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private ProgressBar mProgressBar;
	/**
	 * Lets isFragmentVisible check this instance without the posted callbacks holding it strongly.
	 */
	private WeakReference<DashboardTwitterFragment> referenceDashBoardTwitterFragment;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * Runnables posted through it run on that thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Updated by setUserVisibleHint; showErrorMessage only toasts while this is true.
	 */
	private boolean mIsFragmentVisibleToUser = false;
    private TextView mTitle;
    
    private ImageView mIcon;
    private boolean isListCanRefresh;


	/**
	 * Stays null with the no-argument constructor, in which case the adapter gets null and clicks
	 * send no message.
	 */
	private Handler mPcHandler ;
  
	public DashboardTwitterFragment() {
	}
	
	
	public DashboardTwitterFragment(Handler mPcHandler) {
		this.mPcHandler=mPcHandler;
	}


	public int getFragmentPosition() {
		return fragmentPosition;
	}

	public void setFragmentPosition(int fragmentPosition) {
		this.fragmentPosition = fragmentPosition;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Makes the header title and icon visible; initComponents repeats this once the view
		// exists.
		super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.twitter_fragment, container, false);
        
        mTitle =(TextView) view.findViewById(R.id.header_title);
        mIcon =(ImageView) view.findViewById(R.id.tw_icon);
        mTitle.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.VISIBLE);
        
        return view;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run here, after onCreateView, because initComponents looks up every widget through
		// getView().
		initComponents();
		if (ApiConfig.isUvFlowEnabled()){
		 // Registration is requested only when UV flow is on and no profile exists yet or the
		 // profile was not loaded from the server; this fragment's command callbacks do nothing
		 // with the result.
		 if (FiosTVApplication.getInstance().getUserUVProfile() == null || !FiosTVApplication.getInstance().getUserUVProfile().isDataObtainedFromServer()) {
	            GetUVRegistrationCommand getUVRegistrationCommand = new GetUVRegistrationCommand(this);
	            getUVRegistrationCommand.execute();
	           
	        }
		}

	}

	/**
	 * Configures the shared manager and starts a request; the reply arrives later through
	 * updateDataToDashBoard.
	 */
	private void fetchDashBoardTwitterData() {
		mDashBoardTwitterManager.setPageNumber(mPageNumber);
		
		// Qualifier 1 is sent when the device is in home and 2 otherwise, so every fetch carries
		// one of the two values.
		if(Session.isDeviceInHome())
		{
			mDashBoardTwitterManager.setQualifierParam(1);
		}
		else if(!(Session.isDeviceInHome()))
		{
			mDashBoardTwitterManager.setQualifierParam(2);
		}
		
		// The listener is registered before the fetch so that a reply on the shared singleton
		// reaches this fragment.
		mDashBoardTwitterManager.seDashBoardDataUpdateListener(this);
		// Hides the list and shows the spinner until the callback or an error hides the spinner
		// again.
		setProgressBarVisibility(true);
		mDashBoardTwitterManager.fetchDashBoardTwitterFeeds();
	}

	/**
	 * Requires an attached view; it sets every field that fetchDashBoardTwitterData,
	 * setProgressBarVisibility and the listeners below depend on.
	 */
	private void initComponents() {
		mActivity = getActivity();
		mDashBoardTwitterItem = new CopyOnWriteArrayList<DashBoardTwitterItem>();
		referenceDashBoardTwitterFragment = new WeakReference<DashboardTwitterFragment>(
				this);
		mDashBoardTwitterAdapter = new DashBoardTwitterAdapter(mActivity,mPcHandler);

		itemLoadingTw = (LinearLayout) getView().findViewById(
				R.id.itemLoading_tw);
		mProgressBar = (ProgressBar) getView().findViewById(
				R.id.tw_progressBar);
		mErrorLayout = (RelativeLayout) getView().findViewById(
				R.id.errorLayout_tw);
		
		mTitle =(TextView) getView().findViewById(R.id.header_title);
	    mIcon =(ImageView) getView().findViewById(R.id.tw_icon);
	    mTitle.setVisibility(View.VISIBLE);
	    mIcon.setVisibility(View.VISIBLE);

		mRecyclerView = (RecyclerView) getView().findViewById(
				R.id.tw_listview_id);
		mDashBoardTwitterAdapter = new DashBoardTwitterAdapter(mActivity,mPcHandler);

		mLayoutManager = new LinearLayoutManager(mContext);
		// The strip scrolls sideways, which is why the scroll checks below count positions along
		// one row.
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		
		mRecyclerView.setAdapter(mDashBoardTwitterAdapter);
		
		// The manager is a singleton, so its page, qualifier, refresh and listener settings are
		// shared state overwritten on each fetch.
		mDashBoardTwitterManager = TwitterFeedsManager.getInstance();
		
		// Retry clears the error layout, forces a refresh on the manager, refetches and drops any
		// PIN unlock.
		getView().findViewById(R.id.refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setVisibility(View.GONE);
                setProgressBarVisibility(true);
                mDashBoardTwitterManager.setRefresh(true);
                fetchDashBoardTwitterData();
                refreshPCInList();
            }
        });

        // Re-block the unlocked item once it scrolls out of view
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visible positions run from firstVisibleItem to firstVisibleItem plus child count
                // minus one; with first 3 and 4 children that is 3 to 6, so an unlocked position 2
                // or 7 is re-blocked.
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                MsvLog.i(TAG,"firstVisibleItem.." + firstVisibleItem + "  visibleItemCount.. " + visibleItemCount);
                int positionUnblocked = mDashBoardTwitterAdapter.getPositionUnblocked();
                if(positionUnblocked != -1){
                    if(positionUnblocked<firstVisibleItem || positionUnblocked>firstVisibleItem+visibleItemCount-1){
                        refreshPCInList();
                        isListCanRefresh=false;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Repeats the same out-of-view check when the scroll state changes, so the check
                // also runs when scrolling starts or settles.
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                MsvLog.i(TAG,"firstVisibleItem.." + firstVisibleItem + "  visibleItemCount.. " + visibleItemCount);
                int positionUnblocked = mDashBoardTwitterAdapter.getPositionUnblocked();
                if(positionUnblocked != -1){
                    if(positionUnblocked<firstVisibleItem || positionUnblocked>firstVisibleItem+visibleItemCount-1){
                        refreshPCInList();
                        isListCanRefresh=false;
                    }
                }
            }
        });

	}

	/**
	 * Handles an item tap: blocked items ask for a PIN, items with a full schedule open TV listing
	 * details, and the rest get an alert.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clicked view is an item view attached directly to the RecyclerView. The position
			// comes from its layout position, which is also the index into mDashBoardTwitterItem. This
			// assumes the adapter shows the same list in the same order, starting at 0.
			int childPosition = mRecyclerView.getChildLayoutPosition(v);
			assetPosition = childPosition;
			CommonUtils.setLaunchFromValue("twitter");
			// The PIN dialog appears only when the rating is blocked for this content type and the
			// item is not the one already unlocked; an unlocked item goes straight to the schedule
			// check.
			if ((ParentalControlHelper.isLinearContentBlockedGeneric(mDashBoardTwitterItem.get(
					assetPosition).getRating(), ParentalControlHelper
					.isTVContent(mDashBoardTwitterItem.get(assetPosition)
							.getContenttype())))
					&& assetPosition != mDashBoardTwitterAdapter
							.getPositionUnblocked()) {
				
				ParentalControlPinDialog pdialog = new ParentalControlPinDialog(
						mActivity, DashboardTwitterFragment.this, false);
				pdialog.showDialog(2);
			} else if(mDashBoardTwitterItem.get(assetPosition).getStarttime()!= null && !TextUtils.isEmpty(mDashBoardTwitterItem.get(assetPosition).getStarttime()) && mDashBoardTwitterItem.get(assetPosition).getEndtime() != null && 
					!TextUtils.isEmpty(mDashBoardTwitterItem.get(assetPosition).getEndtime()) && mDashBoardTwitterItem.get(assetPosition).getFiosServiceId() != null && !TextUtils.isEmpty(mDashBoardTwitterItem.get(assetPosition).getFiosServiceId())){
				Bundle bundle = new Bundle();

				// The click metric is sent with the item's TMS id before the details screen is
				// launched.
				mDashBoardTwitterManager.sendTwitterUsageMetrics(mDashBoardTwitterItem.get(assetPosition).getTmsId(), "click_event");

				bundle.putString("tvlisting_program_fiosid",mDashBoardTwitterItem.get(assetPosition).getFiosServiceId());
				bundle.putString("tvlisting_program_starttime",mDashBoardTwitterItem.get(assetPosition).getStarttime());
				bundle.putString("tvlisting_program_title",mDashBoardTwitterItem.get(assetPosition).getTitle());
				bundle.putString("tvlisting_program_endtime",mDashBoardTwitterItem.get(assetPosition).getEndtime());
				bundle.putString("launching_from","up next");
				
				// Optional extras are added only when present, so the details screen must cope
				// with any of them being absent.
				if(mDashBoardTwitterItem.get(assetPosition).getMobflags()!=null){
					bundle.putSerializable("tvlisting_program_mobflag",mDashBoardTwitterItem.get(assetPosition).getMobflags());
				}
				if(mDashBoardTwitterItem.get(assetPosition).getChannelname() != null)
		        {
		        	bundle.putSerializable("tv_listing_detail_channel_name", mDashBoardTwitterItem.get(assetPosition).getChannelname());
		        }
		        if(mDashBoardTwitterItem.get(assetPosition).getContenttype() != null)
		        {
		        	bundle.putSerializable("tv_listing_detail_content type", mDashBoardTwitterItem.get(assetPosition).getContenttype());
		        }
		        if(mDashBoardTwitterItem.get(assetPosition).getSeriesid() != null)
		        {
		        	bundle.putSerializable("tv_listing_detail_series_id", mDashBoardTwitterItem.get(assetPosition).getSeriesid());
		        }
		        if(mDashBoardTwitterItem.get(assetPosition).getTmsId() != null)
		        {
		        	bundle.putString("twitter_tms_id", mDashBoardTwitterItem.get(assetPosition).getTmsId());
		        }
				TVLisitngUtils.LaunchTVLDetails(bundle,mActivity,false);
			}else{
				showDetailsAlertMsg();
			}
            // Unless the tapped item is the unlocked one, the outer handler gets message code 1
            // after any of the three branches above, including after a PIN dialog opens; the
            // Message is used only for its what value.
            if (childPosition != mDashBoardTwitterAdapter.getPositionUnblocked()) {
                if (mPcHandler != null) {
                    Message mMessage=Message.obtain();
                    mMessage.what=1;
                    mPcHandler.sendEmptyMessage(mMessage.what);
                }
            }

		}
	};
	
	/**
	 * Uses server error code 3 for the body; the title falls back to "Error" when no error object
	 * exists for that code.
	 */
	private void showDetailsAlertMsg(){
        final String message = CommonUtils.getServerError(mContext, "3", 0);

        FiosError error = AppUtils.getErrorObject(String.valueOf("3"));

        String errTitle = error != null ? error.getErrorTitle() : "Error";

        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, errTitle, message, 0,
                "OK", null,
                null, false, true, mActivity);
    }
	
	/**
	 * Hides the spinner first, then picks the text: INVALID_RETURNCODE uses the error object's
	 * message with its code, other service error types use the exception message, and other
	 * exceptions use the generic error message.
	 */
	private void showErrorMessage(Exception exception) {
		setProgressBarVisibility(false);
		String errorMsgToShow = null;
		if (exception instanceof FiOSServiceException) {
			FiOSServiceException fiosException = (FiOSServiceException) exception;
			switch (fiosException.getErrorType()) {
			case INVALID_RETURNCODE:

				errorMsgToShow = AppUtils.getErrorObject(
						fiosException.getErrorCode()).getErrorMessageWithErrorCode();

				break;
			default:
				errorMsgToShow = CommonUtils.getExceptionMessage(mActivity,
						fiosException);
				break;
			}
		} else {
			errorMsgToShow = CommonUtils.getErrorMessage(mActivity, exception);
		}
		// Show error toast message if twitter data already exists, otherwise show
		// empty
		// view with an error message
		if (mDashBoardTwitterAdapter != null && mDashBoardTwitterItem != null
				&& mDashBoardTwitterItem.size() > 0) {
			mErrorLayout.setVisibility(View.GONE);
			if (errorMsgToShow != null && mIsFragmentVisibleToUser) {
				Toast.makeText(mContext, errorMsgToShow, Toast.LENGTH_SHORT)
						.show();
			}
			return;
		}
		 
		mErrorLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * May be called from the manager's thread, so all view work is posted to uiHandler; if the
	 * fragment is no longer visible when the Runnable runs, the reply is dropped.
	 */
	@Override
	public void updateDataToDashBoard(final Message msg) {
		uiHandler.post(new Runnable() {

			@Override
			public void run() {

				if (isFragmentVisible()) {
					itemLoadingTw.setVisibility(View.GONE);

					 
					// On a service error the layout gets the generic dashboard title and text, and
					// then showErrorMessage decides between a toast and the layout.
					if (msg.obj instanceof FiOSServiceException) {
						mErrorLayout.setVisibility(View.VISIBLE);
						TextView tvError = (TextView) getView().findViewById(
								R.id.onnow_errTitle);
						TextView tvDesc = (TextView) getView().findViewById(
								R.id.onnow_errText);
						tvError.setText(FiosTVApplication
								.getAppContext()
								.getResources()
								.getString(R.string.dashboard_error));
						tvDesc.setText(FiosTVApplication.getAppContext()
								.getResources()
								.getString(R.string.dashboard_error_message));
						setProgressBarVisibility(false);
						FiOSServiceException exception = (FiOSServiceException) msg.obj;
						showErrorMessage(exception);
						if (mPageNumber > 1)
							mPageNumber -= 1;
					} else if (msg.obj != null) {
						// Clearing the list first means a non-empty reply always becomes the whole
						// list, and an empty reply leaves it null, which falls through to the
						// error layout.
						mDashBoardTwitterItem = null;
						mErrorLayout.setVisibility(View.GONE);
						setProgressBarVisibility(false);
						List<DashBoardTwitterItem> tempList = new ArrayList<DashBoardTwitterItem>();
						tempList.addAll((List<DashBoardTwitterItem>) msg.obj);
						if (tempList.size() > 0) {
							if (mDashBoardTwitterItem == null) {
								mDashBoardTwitterItem = tempList;
							} else {
								mDashBoardTwitterItem.addAll(tempList);
							}
						}
						mDashBoardTwitterManager.setRefresh(false);
						if (mDashBoardTwitterAdapter != null
								&& mDashBoardTwitterItem != null
								&& mDashBoardTwitterItem.size() > 0) {

							// The cap comes from the TW_TRENDING_COUNT bootstrap property;
							// Integer.parseInt throws NumberFormatException if that value is not a
							// number.
							int twitterTrendingCount = Integer
									.parseInt(CommonUtils.getBootStrapPropertyValue(
											FiosTVApplication.getAppContext(),
											"TW_TRENDING_COUNT"));

							
							// With a cap of 10, 25 items show the first 10 through a subList view
							// and 6 items show all six.
							if (mDashBoardTwitterItem.size() >= twitterTrendingCount) {
								List<DashBoardTwitterItem> mTrendingFeeds;
								mTrendingFeeds = mDashBoardTwitterItem.subList(0, twitterTrendingCount);
								mDashBoardTwitterAdapter.setDashboardTwitterList(mTrendingFeeds);
							}else {
								mDashBoardTwitterAdapter.setDashboardTwitterList(mDashBoardTwitterItem);
								
							}
							
							mErrorLayout.setVisibility(View.GONE);
						} else {
							mErrorLayout.setVisibility(View.VISIBLE);
						}
					}

				}
			}
		});
	}

	/**
	 * Unlike the callback path, this shows the whole list without the trending cap and also clears
	 * the manager's device-status flag.
	 */
	public void postDataToUI() {
		mDashBoardTwitterManager.setRefresh(false);
		mDashBoardTwitterManager.setDeviceStatusChanged(false);
		if (mDashBoardTwitterAdapter != null && mDashBoardTwitterItem != null
				&& mDashBoardTwitterItem.size() > 0) {
			mDashBoardTwitterAdapter.setDashboardTwitterList(mDashBoardTwitterItem);
			mErrorLayout.setVisibility(View.GONE);
		} else {
			mErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns false before initComponents sets the reference, and after the fragment is collected,
	 * hidden, detached or has no visible view.
	 */
	private boolean isFragmentVisible() {
		if (referenceDashBoardTwitterFragment == null) {
			return false;
		}

		DashboardTwitterFragment dashBoardTwitterFragment = referenceDashBoardTwitterFragment
				.get();
		if (dashBoardTwitterFragment == null || !dashBoardTwitterFragment.isVisible()) {
			return false;
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		// Dropping the list and adapter here makes the null checks in refreshData,
		// onPinValidationPass and refreshPCInList skip their work until initComponents runs again.
		mDashBoardTwitterItem = null;
		if(mDashBoardTwitterAdapter != null) {
			mDashBoardTwitterAdapter = null;
		}
		super.onDestroyView();
	}

	@Override
	public void cleanUpResources() {

	}

	@Override
	public void onCommandError(Command command, Exception exception) {

	}

	@Override
	public void onCommandSuccess(Command command) {

	}

	@Override
	public void onResume() {
		super.onResume();
		fetchDashBoardTwitterData();

		if (FiosTVApplication.isRatingUpdated() || FiosTVApplication.isParentalRatingUpdated()) {
            FiosTVApplication.setRatingUpdated(false);
            FiosTVApplication.setParentalControlRatingUpdated(false);
        }
		if (mDashBoardTwitterAdapter != null ) {
            refreshPCInList();
        }

	}

	public void refreshData() {
		if(mDashBoardTwitterAdapter != null) {
			mDashBoardTwitterAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onPinValidationPass() {
        super.onPinValidationPass();
        if(mDashBoardTwitterAdapter != null)
        {
            mDashBoardTwitterAdapter.setPositionUnblocked(assetPosition);
            mDashBoardTwitterAdapter.notifyDataSetChanged();
            isListCanRefresh=true;
        }
    }

    @Override
    public void onPinValidationFail() {
        super.onPinValidationFail();
    }


    @Override
    public void refreshPCInList() {
        if(mDashBoardTwitterAdapter != null){
            mDashBoardTwitterAdapter.resetPositionUnblocked();
            mDashBoardTwitterAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsFragmentVisibleToUser = isVisibleToUser;
	}
	/**
	 * The list becomes INVISIBLE, not GONE, so it keeps its space while the spinner shows; both
	 * views must already be set by initComponents.
	 */
	public void setProgressBarVisibility(boolean visibile) {
		if(visibile) {
			mProgressBar.setVisibility(ProgressBar.VISIBLE);
			mRecyclerView.setVisibility(RecyclerView.INVISIBLE);
		} else {
			mProgressBar.setVisibility(ProgressBar.GONE);
			mRecyclerView.setVisibility(RecyclerView.VISIBLE);
		}
	}
 
}
