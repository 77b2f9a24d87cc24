/*
 * Shows the recorded programs of one set-top box in a swipe-to-refresh list. The screen also has a
 * sort drop-down, a box drop-down or filter popup, a disk-usage line and a popup menu for each
 * row. Loading always goes through fetchDvrRecordedData, which runs a GetRecordedListCmd. The
 * command's success or error callback posts a Message to refreshUihandler, which rebuilds or
 * clears the adapter from the shared DVR cache. The cache's recorded-dirty flag decides whether
 * setGUI refetches or reuses cached rows. Refresh, box changes, protect results, broadcasts and
 * VMS notifications set that flag before they redraw or fetch. The list's box id is kept in
 * lastSavedSetupBoxId, and turning a box index into an id also changes the user profile's in-use
 * box.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.msv.data.DVRRecordedUserPrefFilter;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.DVRRecordedListAdapter;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.adapter.DvrOptionPopUpAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.ui.filters.DVRFilterPopup;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.DVRFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRCallbackListener;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.command.impl.GetRecordedListCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.listeners.DVRTabFragmentLifecycle;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadListener;
import com.jalrotor.appcollection.vmsmob.manager.download.VmsDownloadManager;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.pelvatix.sso.SSOUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Class DVRRecordingFragment.
 * 
 */
public class DVRRecordingFragment extends BaseFragment implements
		OnItemClickListener, OnClickListener, OnChildClickListener,
		DvrAdapterListner, DVRManagerListener, CommandListener,
		OnRefreshListener, VMSProvisioningListener,VMSDownloadListener, VmsNotificationListener, DVRTabFragmentLifecycle, OnScrollListener, TVLChannelManager.TVLChannelUpdateCallback {
	
	/** The loading animation. */
	private ProgressBar loadingAnimation;

	/** The dvr recorded adapter. */
	private DVRRecordedListAdapter mDvrRecordedAdapter;

	/**
	 * Shows the error or no-data message under the list; setGUI and the result handler clear it
	 * before a new outcome is written.
	 */
	private TextView empty_text;

	/** The m activity. */
	private Activity mActivity;

	/** The m layout inflater. */
	private LayoutInflater mLayoutInflater;

	/** The m selected sort by. */
	private int mSelectedSortBy = 0;

	/** The m set top bo x_ var. */
	private int mSelectedSetTopbBox = 0;

	/** The is pull to refreshed. */
	private boolean isPullToRefreshed = false;

	/** The m dvr type title. */
	private TextView mDvrTypeTitle;

	/** The m dvr selected text view. */
	private TextView mSortSelectedTextView;

	/** The m text set top box. */
	private TextView mSetTopBoxTextView;

	/** The dvr cache. */
	private DVRDataCache dvrCache;

	/** The m dvr list. */
	private List<SettopBox> mDVRList;

	/** The m genre filter adapter. */
	private DropDownAdapter mGenreFilterAdapter;

	/** The m option adapter. */
	private DvrOptionPopUpAdapter mOptionAdapter;

	/** The m set top box adapter. */
	private DropDownAdapter mSetTopBoxAdapter;

	/** The m refresh divider. */
	private View mRefreshDivider, mHorizontalDivider;

	/** The m edit divider. */
	private View mEditDivider;

	/** The m sort list. */
	private List<String> mSortList;

	/** The m dvr type view. */
	private View mDvrTypeView;

	/** The m sort title. */
	private TextView mSetTopBoxTitle;

	/** The m edit button. */
	private ImageView mEditButton;

	/** The m filter button. */
	private ImageView mFilterButton, mVmsHelpIcon;

	/** The m filter divider image. */
	private View mFilterDividerImage;

	/** The m list view. */
	private ListView mOptionList, mRecordedListView;

	/** The m source view. */
	private View mSetTopBoxView;

	/** The m genres pop up window. */
	private PopupWindow mGenresPopUpWindow;

	/** The m option pop up window. */
	private PopupWindow mOptionPopUpWindow;

	/** The m drop down item width. */
	private int mDropDownItemWidth;

	/** The m resources. */
	private Resources mResources;

	/** The m screen height. */
	private int mScreenHeight;

	/** The m genres list view. */
	private ListView mGenresListView;

	/** The m set top box list view. */
	private ListView mSetTopBoxListView;

	/** The m set top box list. */
	private List<String> mSetTopBoxList;

	/** The type. */
	private int type;

	/**
	 * Model of the in-use set-top box, read from the user profile and passed with the box id to
	 * DVRUtils.getDvrApiCallType.
	 */
	private String mStbName;

	/**
	 * Destroyed in onPause when it is not null.
	 */
	private SSOLogin mSsoLogin;

	/** The m is sort applied. */
	private boolean mIsSortApplied = false;
	
	/**
	 * Text line for the disk-usage value, or for the fetching or failure message when no value is
	 * cached.
	 */
	private TextView mDvrStatus;
	
	/**
	 * Small spinner beside the disk-usage text. showProgressDialog shows it, and setDvrDiskUsage
	 * and onDvrUsageUpdateError hide it again.
	 */
	private ProgressBar mDvrProgressBar;
	
	/**
	 * Grouping argument handed to every GetRecordedListCmd built in fetchDvrRecordedData.
	 */
	private int mGroupByParameterValueForVms = 2;

	/**
	 * Recomputed on each fetch from whether the box in lastSavedSetupBoxId is provisioned and
	 * online, then passed to the adapter when it is bound.
	 */
	private boolean mIsVmsRegisteredBox = false;

	/** The user profile. */
	private FiosUserProfile userProfile;
	
	/**
	 * Holds MODIFY_PROTECT_UNPROTECT_STATUS while a protect toggle is pending. Both manager
	 * callbacks reset it to -1, so the protect toasts appear once per request.
	 */
	private int mProtectUnprotectActionType;

	/**
	 * Shared manager instance; setDVRManagerValues sets its source flags and makes this fragment
	 * its listener.
	 */
	private DVRManager mDVRManager;

	/**
	 * Program whose protect flag is being changed; the manager callbacks read and update it.
	 */
	private DVRProgram mSelectedProgramInstance;

	/**
	 * Also used as the registration key for TVL channel callbacks and as the prefix of each
	 * command name.
	 */
	private static final String TAG = "DVRRecordingFragment";

	private static final int FILTER_OPTION_RESULT = 1;

	/**
	 * Request style returned by DVRUtils.getDvrApiCallType for the current model and box. It is
	 * pushed to the adapter and to the row popup-menu builder.
	 */
	private int mApiRequestType = 0;
	/**
	 * Icon whose background shows the provisioning state of the selected streaming box.
	 */
	private ImageView mCurrentStbIcon;
	/**
	 * Gates page-load tracking in setUserVisibleHint. onCreate sets it to true, and so does
	 * onActivityCreated when there is no saved state.
	 */
	private boolean isTrackPageNeeded = false;
	
	/**
	 * True between tab resume and pause or onPause; the disk-usage text is only written while it
	 * is set.
	 */
	private boolean mIsFragmentActive=false;
	/**
	 * Parent of the help icon; it gets the same click listener, so a tap anywhere on it toggles
	 * the help popup.
	 */
	private LinearLayout mVMSHelpParentLayout;
	/**
	 * Cached controller instance. Tab pause removes this fragment as its listener, and tab resume
	 * or updateNotificationListeners add it again.
	 */
	private VmsMobilityController vmsMobilityController;

	/**
	 * Handed to the adapter so that it can ask the fragment to register itself again as the shared
	 * DVR manager's listener.
	 */
	private DVRCallbackListener mDVRDvrCallbackListener = new DVRCallbackListener() {

		@Override
		public void resetDVRManagerListener() {
			resetListeners();
		}
	};

	/**
	 * Filter model rebuilt each time the filter popup opens.
	 */
	private BaseFilterModel mBaseFilterModel;
	/**
	 * Created in onActivityCreated with mFilterResultHandler, which receives the sort and box the
	 * user picks.
	 */
	DVRFilterPopup dvrFilterPopup;
	/**
	 * Pull-to-refresh container; onRefresh is its callback, and it is disabled while rows are
	 * being edited.
	 */
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Same ListView as mRecordedListView; the swipe handler checks it before stopping the refresh
	 * spinner.
	 */
	private ListView mSwipeListView;

	/**
	 * Store for saved user preferences; saveUserPreference is called after each sort change.
	 */
	private UserPrefManager userPrefManager;

	/**
	 * Saved sort choice for this list, kept under preference state key 4.
	 */
	private DVRRecordedUserPrefFilter dvrRecordedUserPrefFilter;

	/**
	 * Box id applied by the last resume or filter choice. It is compared with lastSavedSetupBoxId
	 * to detect a change of box.
	 */
	private String setTopBoxId = null;

	/**
	 * Opens or closes the filter popup and serves as its anchor.
	 */
	private TextView filterPopupBtn;

	/**
	 * Set by onRefresh so that setGUI skips the center loading spinner while the swipe spinner is
	 * showing; setGUI clears it again.
	 */
	private boolean isCallFromPTR;
	/**
	 * Tracks whether the help popup is open, so that the help click listener toggles it.
	 */
	private boolean isHelpPopupShowing;

	/**
	 * Box id that every fetch, disk-usage lookup and request-type calculation uses. Callers of
	 * setGUI must update it first.
	 */
	private String lastSavedSetupBoxId;
	/**
	 * Weak reference to this fragment, read by isFragmentVisible before results are applied to
	 * views.
	 */
	private WeakReference<DVRRecordingFragment> referenceDVRRecordingFragment;

	/**
	 * Label looked up in the activity layout rather than the fragment view, so it may be null.
	 */
	private TextView mStreamingSetTopBox;
	

	/**
	 * Built without a looper argument, so messages run on the thread that creates the fragment. An
	 * exception in obj takes priority; otherwise arg1 selects the case: 0 for success, 1, 408 or
	 * any other code.
	 */
	private final Handler refreshUihandler=new Handler(){
		
		public void handleMessage(Message msg) {
			// Results that arrive while the fragment is hidden or gone are dropped, which leaves
			// the views untouched.
			if(isFragmentVisible()) {
				// Stops the swipe spinner through a posted message, whatever the outcome.
				mSwipeRefreshHandler.sendEmptyMessage(1);
				empty_text.setText("");
				// The filter header is only present on extra-large tablets; initComponents shows
				// it there too.
				if(mActivity.findViewById(R.id.filter_header_layout) != null && AppUtils.isTabletXLargeDevice(mContext))
					mActivity.findViewById(R.id.filter_header_layout).setVisibility(View.VISIBLE);
				if(mHorizontalDivider !=  null) {
					mHorizontalDivider.setVisibility(View.GONE);
				}
				// Turns pull-to-refresh back on in case edit mode had turned it off.
				enablePullToRefresh();
				// onCommandError puts only these two error types in obj and sets arg1 to -1, so
				// these errors end here and the arg1 switch is not reached.
				if ((msg.obj instanceof FiOSServiceException) || (msg.obj instanceof FiosError)) {
					showLoadingIndicator(false);
					// Removing the adapter empties the list so the error text is the only content.
					mDvrRecordedAdapter = null;
					mRecordedListView.setAdapter(mDvrRecordedAdapter);
					String errorCode = CommonUtils.getErrorMessage(mContext,(Exception) msg.obj);
					empty_text.setText(errorCode + CommonUtils.appendExtraInfo());
					// The two analytics code strings differ only by whether the failed load came
					// from a pull to refresh.
					if (isPullToRefreshed) {
						isPullToRefreshed = false;
						TrackingHelper.trackDVRInteractions("refresh recorded data", errorCode);
						HydraAnalytics.getInstance().logDvrResponseFailed((Exception) msg.obj, "22.2", true, true);
					} else {
						HydraAnalytics.getInstance().logDvrResponseFailed((Exception) msg.obj, "22.1", true, true);
					}
					return;
				}
				
				// Stores the code in the result field so that the catch block can report it.
				result = msg.arg1;
				switch (result) {
				case 0:
					try {
						showLoadingIndicator(false);
						hideProgressDialog();
						if (result == 0) {
							// An empty cache list clears the adapter and shows the no-data text
							// rather than an empty list.
							if (dvrCache.getRecordedDvrList().size() == 0) {
								mDvrRecordedAdapter = null;
								mRecordedListView.setAdapter(mDvrRecordedAdapter);
								empty_text.setText(getText(R.string.dvrrec_no_data) + CommonUtils.appendExtraInfo());
								if (isPullToRefreshed) {
									isPullToRefreshed = false;
									TrackingHelper.trackDVRInteractions("refresh recorded data", "No data available");
								}
							}else {
								// The first successful load builds an adapter with the current
								// sort. Later loads reuse it: they leave edit mode, load the new
								// rows and clear the row whose menu was open.
								if (mDvrRecordedAdapter == null) { 
									mDvrRecordedAdapter = new DVRRecordedListAdapter(mActivity, userProfile, mSelectedSortBy);
									mDvrRecordedAdapter.setDvrRecoredeListData(dvrCache.getRecordedDvrList());
									mDvrRecordedAdapter.setApiRequestType(mApiRequestType);
									mRecordedListView.setAdapter(mDvrRecordedAdapter);
								} else {
									mDvrRecordedAdapter.setEditMode(false);
									mDvrRecordedAdapter.setDvrRecoredeListData(dvrCache.getRecordedDvrList());
									mDvrRecordedAdapter.resetPositionUnblocked();
									mDvrRecordedAdapter.notifyDataSetChanged();
								}
								// Listeners and the manager are set again on every success,
								// because the adapter may just have been created.
								mDvrRecordedAdapter.setDVRAdapterListner(DVRRecordingFragment.this);
								mDvrRecordedAdapter.setDVRManager(mDVRManager);
								mDvrRecordedAdapter.setDVRCallbackListener(mDVRDvrCallbackListener);
								mDvrRecordedAdapter.setIsVmsRegistered(mIsVmsRegisteredBox);
								// Applies the current sort index to the rows just loaded.
								mDvrRecordedAdapter.updateDvrRecordedList(mSelectedSortBy);
								// Clearing the flag here makes a pull to refresh report its
								// outcome only once.
								if (isPullToRefreshed) {
									isPullToRefreshed = false;
									TrackingHelper.trackDVRInteractions("refresh recorded data",null);
								}
							}
						} else {
							MsvLog.d("FiosTV", "Server Error [" + result
									+ "] while retrieving Recorded DVRs");
							dvrCache.setRecordedDirty(true);
							mDvrRecordedAdapter = null;
							mRecordedListView.setAdapter(mDvrRecordedAdapter);
							empty_text.setText(CommonUtils.getServerError(
									mActivity, String.valueOf(result),0)+ CommonUtils.appendExtraInfo());
							if (isPullToRefreshed) {
								isPullToRefreshed = false;
								TrackingHelper.trackDVRInteractions("refresh recorded data",result+ ":"+ CommonUtils.getServerError(mActivity,String.valueOf(result),0));
							}
						}
					} catch (Exception e) {
						// A failure while binding rows is logged and reported as a refresh
						// failure, and the list is left as it was.
						MsvLog.e("FiosTV", "Failed parsing DVR Recorded items", e);
						if (isPullToRefreshed) {
							isPullToRefreshed = false;
							TrackingHelper.trackDVRInteractions("refresh recorded data",result+ ":"+ CommonUtils.getServerError(mActivity,String.valueOf(result),0));
						}
					}
					break;
				// Code 1 dismisses the password-changed dialog and leaves the list as it is.
				case 1:
					showLoadingIndicator(false);
					SSOUtils.dismissPasswordChangedDialog(mActivity);
					if (isPullToRefreshed) {
						isPullToRefreshed = false;
						TrackingHelper.trackDVRInteractions("refresh recorded data", "Incorect Password");
					}
					break;
				// Code 408 is treated as a network timeout: the list is cleared and the timeout
				// message is shown.
				case 408:
					showLoadingIndicator(false);
					mDvrRecordedAdapter = null;
					mRecordedListView.setAdapter(mDvrRecordedAdapter);
					String errorMessage = AppUtils.getNetworkTimeoutErrorMessage();
					empty_text.setText(errorMessage + CommonUtils.appendExtraInfo());
					if (isPullToRefreshed) {
						isPullToRefreshed = false;
						TrackingHelper.trackDVRInteractions("refresh recorded data",errorMessage);
					}
					break;
				// Handles code 3, the -1 that onCommandError sets for other exception types, and
				// any unknown code: the list is cleared.
				case 3:
				default:
					showLoadingIndicator(false);
					mDvrRecordedAdapter = null;
					mRecordedListView.setAdapter(mDvrRecordedAdapter);
					empty_text.setText("2131558847" + CommonUtils.appendExtraInfo());
					if (isPullToRefreshed) {
						isPullToRefreshed = false;
						TrackingHelper.trackDVRInteractions("refresh recorded data", "No data available");
					}
					break;
				}
				
				// Whatever the outcome, any open row-action bar is closed once a result has been
				// handled.
				if (mDvrRecordedAdapter != null) {
					mDvrRecordedAdapter.hideContextualActionBar();
				}
			}
			
		};
	};

	/**
	 * Last arg1 value that refreshUihandler read; -1 until the first result arrives.
	 */
	int result = -1;

	/**
	 * Reads the box index under the key seletecdSetTopBox; a missing key yields -1, and no change
	 * is made.
	 */
	private Handler setTopBoxRefreshHandler  = new Handler() {
		public void handleMessage(Message msg) {
			
			if(msg!=null && msg.getData()!=null){ 
				int selected = msg.getData().getInt("seletecdSetTopBox", -1);
				if(selected!=-1){
					onSetTopBoxUpdate(selected);
				}
	
			}
		}
	};

	/**
	 * Shared by the help icon and its parent layout, so tapping either of them toggles the VMS
	 * help popup.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			int id = v.getId();
			switch (id) {
			case R.id.parent_vms_help:
			case R.id.vms_help:
				// A tap while the flag is set only clears it. The popup's dismiss listener also
				// clears it, so the following tap opens the popup again.
				if(!isHelpPopupShowing){
					isHelpPopupShowing=true;
					showVmsStreamingHelpPopup(v);
				}else{
					isHelpPopupShowing = false;
				}
				break;
			}
		}
		
	};
	
	/**
	 * what 1 stops the swipe spinner; posting the message defers the stop until the current UI
	 * work has finished.
	 */
	private Handler mSwipeRefreshHandler = new Handler() {
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 1) {
				if((mSwipeListView!=null)){
					mSwipeLayout.setRefreshing(false);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Box drop-down row: registers the listeners again, switches the box, and passes the display
	 * name to tracking only when the chosen row differs.
	 */
	private OnItemClickListener mOnSetTopBoxDropDownItemClicked = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mGenresPopUpWindow.dismiss();
			resetListeners();
			
			boolean sortValueChanged = (mSelectedSetTopbBox != position);
			onSetTopBoxUpdate(position);	
			TrackingHelper.trackDVRFilterInteraction("recorded",null ,(sortValueChanged)?userProfile.getDisplayName() : null);
		}
	};

	/**
	 * Sort drop-down row: binds the existing adapter again and clears mIsSortApplied so that
	 * setGUI keeps it, then re-sorts the rows in place.
	 */
	private OnItemClickListener mOnSortDropDownItemClicked = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mGenresPopUpWindow.dismiss();
			boolean sortValueChanged = (mSelectedSortBy != position);
			if(mDvrRecordedAdapter != null && mRecordedListView != null){
				mRecordedListView.setAdapter(mDvrRecordedAdapter);
				mIsSortApplied = false;
			}
			onSortByUpdate(position);	
			TrackingHelper.trackDVRFilterInteraction("recorded",(sortValueChanged && mSortSelectedTextView != null)?mSortSelectedTextView.getText().toString() : null,null);
		}
	};
	
	/**
	 * Set on the drop-down popup; it takes no action on dismiss.
	 */
	private OnDismissListener mPopUpDismissListener = new OnDismissListener() {
		
		@Override
		public void onDismiss() {

		}
	};
	
	/**
	 * Touch coordinates are relative to the popup content. For example, with a width of 300, a
	 * touch at x 320 or at y -5 dismisses it. Returning false still delivers the touch.
	 */
	private OnTouchListener mOnDropDownOutSideTouch = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();	
			int height = view.getHeight();
			if(y < 0 || y > height || x < 0 || x> mDropDownItemWidth){
				mGenresPopUpWindow.dismiss();
			}
			return false;
		}
	};




	/**
	 * Download events are received only between onStart and onStop, when the listener is removed
	 * again.
	 */
	@Override
	public void onStart() {
		super.onStart();
		VmsDownloadManager.getInstance().setDownloadEventListener(this);
	}

	/**
	 * Logs the screen to Firebase analytics, then runs the same refresh as a tab resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "dvr recorded", getClass().getName());
		MsvLog.v(TAG,"onResume() called.....");

		onDVRTabResumeFragment();

	}
	
	/**
	 * A cached usage of 0 or more is shown. A value of -1 leads to the failure message, and both
	 * paths act only while mIsFragmentActive is true.
	 */
	private void checkForDiskInfo(){
		int diskUsageFromPrefForCurrentStb = getDiskUsageFromPrefForCurrentStb();

		
		if(diskUsageFromPrefForCurrentStb > -1){
			setDvrDiskUsage();
		}else{
			onDvrUsageUpdateError();
		}
	}
	

	/**
	 * Stops download events, matching the registration in onStart.
	 */
	@Override
	public void onStop() {
		super.onStop();
		VmsDownloadManager.getInstance().removeDownloadEventListener(this);
	}
	
	
	/**
	 * Sets the gui.
	 *
	 * @param selectedSetTopBox the new gui
	 */
	private void setGUI(String selectedSetTopBox) {
		// Redraws the screen for the given box: it updates the box selector, marks that box as in
		// use in the profile, then fetches when the cache is dirty, shows no-data when it is
		// empty, or binds the cached rows.
		MsvLog.d(TAG, "setGUI: setTopBoxId: " + selectedSetTopBox);
		
		// The box selector is only shown when there are two or more boxes. For example, with names
		// A and B and an id whose name is B, the selected index becomes 1.
		if(mSetTopBoxTextView !=null && mSetTopBoxView != null && mSetTopBoxTitle != null && mSetTopBoxList !=null) {
			if (mSetTopBoxList.size() > 1) {
				mSetTopBoxTextView.setText(userProfile.getSetTopName(selectedSetTopBox));
				if (mStreamingSetTopBox != null) {
					mStreamingSetTopBox.setText(userProfile.getSetTopName(selectedSetTopBox));
				}
				mSetTopBoxView.setClickable(true);
				mSetTopBoxView.setVisibility(View.VISIBLE);
				mSetTopBoxTextView.setTextColor(Color.WHITE);
				mSetTopBoxTitle.setTextColor(Color.WHITE);
				// indexOf gives -1 when the id's name is not in the list, and that -1 is then
				// passed to the adapter as the selection.
				mSelectedSetTopbBox = mSetTopBoxList.indexOf(userProfile.getSetTopName(selectedSetTopBox)); 
				mSetTopBoxAdapter.setSelectedPosition(mSelectedSetTopbBox);
				mSetTopBoxAdapter.notifyDataSetChanged();
			} else {
				mSetTopBoxView.setVisibility(View.GONE);
				mSetTopBoxView.setClickable(false);
			}
		}

		if(userProfile==null){
			userProfile = FiosTVApplication.userProfile;
		}
		
		// The user profile now treats this box as the one in use.
		userProfile.setSettopBoxinUseByStbId(selectedSetTopBox);
		if(empty_text != null) {
			empty_text.setText("");
		}
		
		if(mRefreshDivider != null) {
			mRefreshDivider.setVisibility(View.VISIBLE);
		}
		
		if(mEditDivider != null) {
			mEditDivider.setVisibility(View.VISIBLE);
		}
		
		if(mEditButton != null) {
			mEditButton.setVisibility(View.VISIBLE);
		}
		
		if(dvrCache ==null){
			dvrCache =FiosTVApplication.getDvrCache();
		}

		// A dirty cache triggers a fetch. The request type and the fetch use lastSavedSetupBoxId
		// rather than the argument, so callers set that field before they call this method.
		if (dvrCache.isRecordedDirty()) {
			setDVRRequestType();
			if (!isCallFromPTR) {
				showLoadingIndicator(true);
			}
			isCallFromPTR = false;
			fetchDvrRecordedData();
			// The disk-usage text is refreshed here only when a value is already cached for the
			// box.
			int diskUsageFromPrefForCurrentStb = getDiskUsageFromPrefForCurrentStb();

			if(diskUsageFromPrefForCurrentStb != -1){
				setDvrDiskUsage();
			}
		} else if (dvrCache.getRecordedDvrList().size() == 0) {
			mDvrRecordedAdapter = null;
			mRecordedListView.setAdapter(mDvrRecordedAdapter);
			empty_text.setText(mActivity.getString(R.string.dvrrec_no_data) + CommonUtils.appendExtraInfo());
			
		} else {
			// The adapter is rebuilt after a filter-popup sort because the constructor takes the
			// sort index. Otherwise only its data is replaced.
			if (mDvrRecordedAdapter == null || mIsSortApplied) {
				mDvrRecordedAdapter = new DVRRecordedListAdapter(mActivity, userProfile, mSelectedSortBy);
				mDvrRecordedAdapter.setDvrRecoredeListData(dvrCache.getRecordedDvrList());
				
				mRecordedListView.setAdapter(mDvrRecordedAdapter);	
				mIsSortApplied = false;
			} else{
				mDvrRecordedAdapter.setDvrRecoredeListData(dvrCache.getRecordedDvrList());
			}
			mDvrRecordedAdapter.setApiRequestType(mApiRequestType);
			mDvrRecordedAdapter.setDVRAdapterListner(this);
			mDvrRecordedAdapter.setDVRCallbackListener(mDVRDvrCallbackListener);
			mDvrRecordedAdapter.setDVRManager(mDVRManager);
			mDvrRecordedAdapter.setIsVmsRegistered(mIsVmsRegisteredBox);
			mDvrRecordedAdapter.updateDvrRecordedList(mSelectedSortBy);
		}

	}

	/**
	 * Reset listeners.
	 */
	public void resetListeners() {
		// Makes this fragment the shared manager's listener again and hands the manager to the
		// adapter.
		setDVRManagerValues();
		if (mDvrRecordedAdapter != null) {
			mDvrRecordedAdapter.setDVRAdapterListner(this);
			mDvrRecordedAdapter.setDVRManager(mDVRManager);
		}
	}

	/**
	 * Update dvr disk usage.
	 */
	private void updateDvrDiskUsage() {


		// When no box has been chosen yet, it uses the profile's in-use index, clamped to 0 when
		// negative. getSetTopBoxId also writes that index back to the profile.
		if(lastSavedSetupBoxId==null){
			int settopBoxinUseIndex = FiosTVApplication.userProfile
					.getSettopBoxinUse();
			if(settopBoxinUseIndex<0){
				settopBoxinUseIndex = 0;
			}
			lastSavedSetupBoxId = getSetTopBoxId(settopBoxinUseIndex);
		}
		final Message message = new Message();
		message.obj = FiosTVApplication.getDvrCache().getStbInfo(lastSavedSetupBoxId);
		// Redraws the cached usage at once, then asks the manager for a fresh value, which arrives
		// through the usage callbacks.
		onDvrUsageUpdateSuccess();
		mDVRManager.getDvrDiskUsage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		// The saved sort preference is created and stored when missing, so that later saves and
		// reads always have an object.
		userPrefManager = UserPrefManager.getInstance();
		dvrRecordedUserPrefFilter = (DVRRecordedUserPrefFilter) userPrefManager.getUserPreferenceState(4);
		if (dvrRecordedUserPrefFilter == null) {
			dvrRecordedUserPrefFilter = new DVRRecordedUserPrefFilter();
			userPrefManager.changeUserPreferenceState(4, dvrRecordedUserPrefFilter);
		}
		mSelectedSortBy = dvrRecordedUserPrefFilter.getSelectedSort();
		// A fresh start, with no saved state, allows page-load tracking.
		if (savedInstanceState == null) {
			isTrackPageNeeded = true;
		}
		// Everything below runs once the activity exists; initPopUp needs mResources and
		// userProfile, so they are set first.
		referenceDVRRecordingFragment = new WeakReference<DVRRecordingFragment>(this);
		mActivity = this.getActivity();
		dvrCache = FiosTVApplication.getDvrCache();
		userProfile = FiosTVApplication.userProfile;
		mResources = mActivity.getResources();
		setDVRManagerValues();
		// Builds the sort and box drop-downs and writes the saved sort label.
		initPopUp();
		// Makes sure no swipe spinner is left running.
		mSwipeRefreshHandler.sendEmptyMessage(1);

		// With no cached usage for the box, it shows the fetching text and requests the value.
		if (getDiskUsageFromPrefForCurrentStb() == -1) {
			setDvrDiskUsage();
			mDVRManager.getDvrDiskUsage();
		}
		
		dvrFilterPopup = new DVRFilterPopup(mContext, mFilterResultHandler);

	}

	/**
	 * Tells the shared manager that requests come from the recorded screen and clears the other
	 * source flags before it registers this fragment as listener.
	 */
	private void setDVRManagerValues() {
		mDVRManager = DVRManager.getInstance(getActivity());
		mDVRManager.setIsFromTVListing(false);
		mDVRManager.setIsFromLiveTVFragment(false);
		mDVRManager.setIsFromDVRRecording(true);
		mDVRManager.setIsProgramSeriesFlag(false);
		mDVRManager.setIsFromDashboard(false);
		mDVRManager.setDVRManagerListener(this);
	}

	/**
	 * Inits the components.
	 */
	private void initComponents(View view) {
		// Box list taken from the session; it is stored in mDVRList.
		mDVRList = StreamPortal.getInstance().getSetTopBoxes();
		mSetTopBoxTitle = (TextView) view.findViewById(R.id.sort_title);
		mDvrTypeTitle = (TextView) view.findViewById(R.id.category_title);
		mSortSelectedTextView = (TextView) view.findViewById(R.id.tv_cat_filter);
		mSetTopBoxView = view.findViewById(R.id.l_layout_sortby);
		mSetTopBoxTextView = (TextView) view.findViewById(R.id.tv_sort);

		filterPopupBtn = (TextView) view.findViewById(R.id.filter_popup_btn);
		if (filterPopupBtn != null) {
			filterPopupBtn.setOnClickListener(this);
		}

		mDvrTypeView = view.findViewById(R.id.l_layout_cat);

		// Disk usage status views
		mDvrStatus=(TextView)view.findViewById(R.id.dvr_status);
		mDvrProgressBar=(ProgressBar)view.findViewById(R.id.dvr_status_progressBar);
		
		// On phones the disk spinner gets a fixed square size and is centered vertically.
		if(!(AppUtils.isTabletDevice(mContext))){
			int dvrProgessBarSize=(int) getResources().getDimension(R.dimen.dvr_progress_bar_size);
			RelativeLayout.LayoutParams progressBarParams=new RelativeLayout.LayoutParams(dvrProgessBarSize,dvrProgessBarSize);
			progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mDvrProgressBar.setLayoutParams(progressBarParams);
		}
		
		// Extra-large tablets show the filter header row inside the fragment.
		if(AppUtils.isTabletXLargeDevice(mContext)){
			view.findViewById(R.id.filter_header_layout).setVisibility(View.VISIBLE);
		}

		mHorizontalDivider = view.findViewById(R.id.horizontal_divider);
		loadingAnimation = (ProgressBar) view
				.findViewById(R.id.progressBar);
		empty_text = (TextView) view.findViewById(R.id.empty_text);
		mEditButton = (ImageView)  view.findViewById(R.id.edit_button);
		// The edit button stays hidden until setGUI shows it.
		mEditButton.setVisibility(View.GONE);
		mFilterButton = (ImageView)  view.findViewById(R.id.filterPlaceHolder);
		// *******************PULL TO REFRESH Initialization
		// Started*******************
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		// Sets the colors of the swipe spinner and makes this fragment the handler of a pull to
		// refresh.
		mSwipeLayout.setColorScheme(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3, R.color.swipe_color4);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeListView = (ListView) view.findViewById(R.id.recorded_list_view);
		// Both names refer to one list; scroll events are used to close row menus.
		mRecordedListView = mSwipeListView;
		mRecordedListView.setOnScrollListener(this);
		mVmsHelpIcon = (ImageView) view.findViewById(R.id.vms_help);
		mVMSHelpParentLayout = (LinearLayout)view.findViewById(R.id.parent_vms_help);
		mVmsHelpIcon.setOnClickListener(mClickListener);
		mCurrentStbIcon = (ImageView) view.findViewById(R.id.current_streaming_stb_icon);

		// The help icon and streaming-source icon are only shown when the user passes the
		// controller's isQuantumUser check; otherwise they are hidden but keep their space.
		if (VmsMobilityController.getInstance().isQuantumUser() && mVmsHelpIcon != null) {
			mVmsHelpIcon.setVisibility(View.VISIBLE);
			mCurrentStbIcon.setVisibility(View.VISIBLE);
			mVMSHelpParentLayout.setOnClickListener(mClickListener);
			setCurrentStreamingSourceIcon(mCurrentStbIcon);
		} else {
			mVmsHelpIcon.setVisibility(View.INVISIBLE);
			mCurrentStbIcon.setVisibility(View.INVISIBLE);
		}

		// *******************PULL TO REFRESH Initialization
		// Done*******************

		mDvrRecordedAdapter = null;
		// The adapter and sort flag are reset along with the new view, so the next setGUI builds
		// an adapter for this list.
		mIsSortApplied = false;
		

		// This label belongs to the hosting activity, not to this fragment's layout.
		mStreamingSetTopBox = (TextView) getActivity().findViewById(R.id.streaming_settopbox);

		if(mDvrTypeTitle != null) {
			mDvrTypeTitle.setText(R.string.sort_by_caps);
		}

		if(mSetTopBoxTitle != null) {
			mSetTopBoxTitle.setText(R.string.dashboard_dvr);
		}

		if(mSetTopBoxView != null) {
			mSetTopBoxView.setOnClickListener(this);
		}
		
		if(mDvrTypeView != null) {
			mDvrTypeView.setOnClickListener(this);
		}

		if(mRecordedListView != null) {
			mRecordedListView.setOnItemClickListener(this);
		}

		if(mFilterButton != null) {
			mFilterButton.setClickable(true);
			mFilterButton.setOnClickListener(this);
		}
		
		if(mEditButton != null) {
			mEditButton.setClickable(true);
			mEditButton.setOnClickListener(this);
		}
		
		mFilterDividerImage = view.findViewById(R.id.filter_divider_img);
	// Both divider images are shown only when the layout contains the edit divider.
	if(view.findViewById(R.id.edit_divider_img)!=null){
		view.findViewById(R.id.edit_divider_img).setVisibility(View.VISIBLE);
		mFilterDividerImage.setVisibility(View.VISIBLE);
		}
		
		mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Option list built from a string array; the row position, together with type, chooses the
		// action.
		mOptionList = (ListView) mLayoutInflater.inflate(
				R.layout.drop_down_list_view, null);
		mOptionAdapter = new DvrOptionPopUpAdapter(getActivity());
		List<String> optionList = new ArrayList<String>();
		String[] arrayOption = getResources().getStringArray(
				R.array.dvr_popup_option_recording_array);
		for (int i = 0; i < arrayOption.length; i++) {
			optionList.add(arrayOption[i]);
		}
		mOptionAdapter.setList(optionList);
		mOptionList.setAdapter(mOptionAdapter);
		mOptionList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				mOptionPopUpWindow.dismiss();
				// For type 1, row 0 shows episodes and any other row deletes; type 2 stops the
				// recording; any other type deletes. Every action targets the adapter's current
				// position.
				if (type == 1) {
					if (position == 0) {
						mDvrRecordedAdapter
								.showDVRRecordEpisode(mDvrRecordedAdapter.getPostion());
					} else {
						mDvrRecordedAdapter
								.deleteEpisode(mDvrRecordedAdapter.getPostion());
					}
				} else if (type == 2) {
					mDvrRecordedAdapter.stopRecording(mDvrRecordedAdapter.getPostion());
				} else {
					mDvrRecordedAdapter.deleteEpisode(mDvrRecordedAdapter.getPostion());
				}

			}

		});
		// Sets the disk-usage text from the cached value once the views exist.
		checkForDiskInfo();


	}


	/**
	 * @param anchorView Anchor view for pop up window
	 */
	private void showVmsStreamingHelpPopup(final View anchorView) {
		// Chooses help content from the provisioning state of the selected box and from whether
		// the device is in the home. States 0 and 2 share content, and an unknown state leaves
		// data null.
		VMSHelpData data = null;
		
		String selectedVmsStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		boolean isInHome = Session.isDeviceInHome();
		int state = VmsMobilityController.getInstance().getProvisioningState(
				selectedVmsStbId);
		if (isInHome) {
			switch (state) {
				case 0:
				case 2:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_NOT_CON);
					break;
				case 1:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_PRV);
					break;
				case 3:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_BLOCKED);
					break;
				case 4:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_PWR_OFF);
					break;
				default:
					break;
			}
		} else {
			switch (state) {
				case 0:
				case 2:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_NOT_CON);
					break;
				case 1:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_PRV);
					break;
				case 3:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_BLOCKED);
					break;
				case 4:
					data = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_OFFLINE);
					break;
				default:
					break;
			}
		}

		// The popup is built anew on each open and anchored to the tapped view.
		VMSHelpPopupWindow vmsHelpPopupWindow = new VMSHelpPopupWindow(mActivity, data, true);
		vmsHelpPopupWindow.setFromWatchNowOrDvrScreen(true);
		vmsHelpPopupWindow.createPopUpWindow(anchorView);
		// Clearing the flag on dismiss lets the next tap open the popup.
		vmsHelpPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isHelpPopupShowing = false;
			}
		});
	}

	/**
	 * Inits the pop up.
	 */
	private void initPopUp() {
		// Drop-down width depends on tablet or phone. Sort and box lists are built here, before
		// the views pick them up.
		mScreenHeight = AppUtils.getScreenHeight(mActivity);
		if (AppUtils.isTabletDevice(mActivity)) {
			mDropDownItemWidth = (int) mResources
					.getDimension(R.dimen.drop_down_width_tablet);
		} else {
			mDropDownItemWidth = (int) mResources
					.getDimension(R.dimen.drop_down_width_smartphone);
		}
		mLayoutInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGenresListView = (ListView) mLayoutInflater.inflate(
				R.layout.drop_down_list_view, null);
		mGenreFilterAdapter = new DropDownAdapter(mActivity);
		// The position in this array is the sort index that is stored and passed to the adapter,
		// so a saved index must stay within the array.
		mSortList = Arrays.asList(mResources.getStringArray(R.array.dvr_sortby_array));
		if (mSortSelectedTextView != null) {
			mSortSelectedTextView.setText(mSortList.get(mSelectedSortBy));
		}
		
		mGenreFilterAdapter.setList(mSortList);
		mGenresListView.setAdapter(mGenreFilterAdapter);
		mGenresListView.setOnItemClickListener(mOnSortDropDownItemClicked);
		
		mSetTopBoxListView = (ListView) mLayoutInflater.inflate(
				R.layout.drop_down_list_view, null);
		mSetTopBoxList = getSetTopBoxList();
		mSetTopBoxAdapter = new DropDownAdapter(mActivity);
		// The box adapter is attached only when the profile has at least one box name.
		if(mSetTopBoxList !=null && mSetTopBoxList.size()>0){
			mSetTopBoxListView.setAdapter(mSetTopBoxAdapter);
			mSetTopBoxAdapter.setList(mSetTopBoxList);
			mSetTopBoxListView.setOnItemClickListener(mOnSetTopBoxDropDownItemClicked);
		}
		
	}

	/**
	 * Gets the sets the top box list.
	 * 
	 * @return the sets the top box list
	 */
	private List<String> getSetTopBoxList() {
		// Copies the profile's box names; a null or empty array gives an empty list.
		List<String> setTopBoxList = new ArrayList<String>();
		String[] setTopNames = userProfile.getSetTopNames();
		if (setTopNames != null && setTopNames.length > 0) {
			for (String name : setTopNames) {
				setTopBoxList.add(name);
			}
		}
		return setTopBoxList;
	}

	/**
	 * Page tracking fires here on every create. The three receivers are registered while the
	 * activity is attached and are unregistered in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrackingUtils.setCurrentPage(new OmniNames("dvr recorded"));
		CommonUtils.setLaunchFromValue("dvr recorded");
		isTrackPageNeeded = true;
		if (isTrackPageNeeded) {
			TrackingHelper.trackPageLoad();
		}
		vmsMobilityController = VmsMobilityController.getInstance();
		registerXMPPReceiver();
		registerVMSStatusUpdateReceiver();
		registerStreamingSourceChangeReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up right after inflation, so they exist before onActivityCreated and
		// onResume use them.
		View view = inflater.inflate(R.layout.dvr_recording_fragment, container, false);

		initComponents(view);

		return view;
	}

	/**
	 * Stores the index, saves it to preferences, updates the label, and re-sorts the rows in place
	 * without a fetch.
	 */
	protected void onSortByUpdate(int selected) {
		MsvLog.v(TAG, "onSortByUpdate....");
		
		mSelectedSortBy = selected;
		dvrRecordedUserPrefFilter.setSelectedSort(mSelectedSortBy);
		if (userPrefManager != null) {
			userPrefManager.saveUserPreference();
		}
		
		if (mSortSelectedTextView != null) {
			mSortSelectedTextView.setText(mSortList.get(mSelectedSortBy));
		}
		
		if (mDvrRecordedAdapter != null) {
			mDvrRecordedAdapter.applySortOnDvrList(mSelectedSortBy);
		}
	}

	/**
	 * Only a change of position dirties the cache and drops the adapter. For example, moving from
	 * index 0 to 1 refetches, while picking 1 again only updates the labels.
	 */
	private void onSetTopBoxUpdate(int selectedPosition) {
		boolean updateData = false;
		if (mSelectedSetTopbBox != selectedPosition) {
			updateData = true;
			dvrCache.setRecordedDirty(true);
			mDvrRecordedAdapter = null;
			mRecordedListView.setAdapter(mDvrRecordedAdapter);
			setCurrentStreamingSourceIcon(mCurrentStbIcon);
		}

		mSelectedSetTopbBox = selectedPosition;
		if (mSetTopBoxList != null && mSetTopBoxList.size() > 0) {

			if (mSetTopBoxTextView != null) {
				mSetTopBoxTextView.setText(mSetTopBoxList.get(mSelectedSetTopbBox));
			}
			if (mStreamingSetTopBox != null) {
				mStreamingSetTopBox.setText(mSetTopBoxList.get(mSelectedSetTopbBox));
			}
		}
		// Resolving the id also switches the profile's in-use box and updates the live-streaming
		// warning.
		lastSavedSetupBoxId = getSetTopBoxId(mSelectedSetTopbBox);
		VMSUtils.changeDVRLiveStreamingWarning(lastSavedSetupBoxId, mActivity);
		if (updateData) {
			updateDataForSetTopBox();
		}

	}
	/**
	 * Closes any open row menu, marks the current box, scrolls to it and opens the shared
	 * drop-down.
	 */
	private void handleSetTopBoxClick(View view){
		refreshPCInList();
		mSetTopBoxAdapter.setSelectedPosition(mSelectedSetTopbBox);
		mSetTopBoxAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mSetTopBoxListView, mSetTopBoxAdapter.getSelectedItemPosition());
		showDropDown(view, mSetTopBoxListView, mSetTopBoxAdapter);
	}
	/**
	 * Same as the box click, but for the sort list and the saved sort index.
	 */
	private void handleDvrFilterClick(View view){
		refreshPCInList();
		mGenreFilterAdapter.setSelectedPosition(mSelectedSortBy);
		mGenreFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mGenresListView, mGenreFilterAdapter.getSelectedItemPosition());
		showDropDown(view, mGenresListView, mGenreFilterAdapter);
	}
	
	/**
	 * One PopupWindow serves both drop-downs; only its content and height change, which is why
	 * both row listeners dismiss mGenresPopUpWindow.
	 */
	private void showDropDown(View anchor, ListView list, DropDownAdapter adapter) {
		int locationY = AppUtils.getLocationView(anchor);
		int locationX = AppUtils.getXLocationView(anchor);
		
		// Height is the item height times the row count, with the item dimension chosen by device
		// size and density.
		int popupHeight = 0;
		if (AppUtils.isTabletDevice(mActivity) && !(AppUtils.isSevenInchTablet(mActivity))) {
			if (CommonUtils.findDeviceDensity(mActivity)) {
				popupHeight = (int) (mResources.getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi) * adapter.getCount());
			} else if (CommonUtils.isHighDeviceDensity(mActivity)) {
				popupHeight = (int) (mResources.getDimension(R.dimen.drop_down_item_height_10_tab_hdpi) * adapter.getCount());
			} else {
				popupHeight = (int) (mResources.getDimension(R.dimen.drop_down_item_height_10_tab) * adapter.getCount());

			}
		} else {
			popupHeight = (int) (mResources.getDimension(R.dimen.drop_down_item_height) * adapter.getCount());
		}
		

		// Clipped to the screen. For example, rows of 48 px times 5 is 240, and an anchor at 1700
		// on an 1800 screen limits the height to 100.
		if ((locationY + popupHeight) > mScreenHeight)
			popupHeight = mScreenHeight - locationY;
		
		// Created once; touches outside the popup dismiss it through the interceptor.
		if(mGenresPopUpWindow == null){	
			mGenresPopUpWindow = new PopupWindow(mActivity);
			mGenresPopUpWindow.setFocusable(true);
			mGenresPopUpWindow.setOutsideTouchable(true);
			mGenresPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
			mGenresPopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		
		mGenresPopUpWindow.setWidth(mDropDownItemWidth);
		mGenresPopUpWindow.setContentView(list);
		mGenresPopUpWindow.setHeight(popupHeight);
		// Placed directly below the anchor's bottom edge.
		mGenresPopUpWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,locationX,locationY + anchor.getHeight());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Dispatches clicks from the header views, the edit controls and the filter button.
		switch (view.getId()) {
		// Leaving edit mode clears the rows selected for deletion and turns pull-to-refresh back
		// on.
		case R.id.cancel_button:
			mActivity.findViewById(R.id.filter_header_layout).setVisibility(View.VISIBLE);
			if (mDvrRecordedAdapter != null) {
				mDvrRecordedAdapter.setEditMode(false);
				mDvrRecordedAdapter.clearAllForDeletions();
				mDvrRecordedAdapter.notifyDataSetChanged();
			}
			enablePullToRefresh();
			break;
		case R.id.l_layout_cat:
			handleDvrFilterClick(view.findViewById(R.id.tv_cat_filter));
			break;

		case R.id.l_layout_sortby:
			handleSetTopBoxClick(view.findViewById(R.id.tv_sort));
			break;

		// Forces a refetch for setTopBoxId by marking the cache dirty.
		case R.id.refresh_button:
			dvrCache.setRecordedDirty(true);
			setGUI(setTopBoxId);
			break;
		case R.id.edit_button:
			handleEditClick();
			break;
			
			// Toggles the filter popup; it opens only when an adapter exists, and the adapter is
			// told that the popup is showing.
			case R.id.filter_popup_btn:
				if ((dvrFilterPopup != null) && dvrFilterPopup.isFilterPopupShown()) {
					dvrFilterPopup.dismissPopupWindow();
					dvrFilterPopup.setFilterPopupShown(false);
				} else {
					if (mDvrRecordedAdapter != null) {
						mDvrRecordedAdapter.setFilterPopup(dvrFilterPopup);
						mDvrRecordedAdapter.setIsFilterPopUpShown(true);
						dvrFilterPopup.setFilterPopupShown(true);
						showPopup();
					}
				}

		}
	}

	private void showPopup() {

		// A new filter model is created on each open, so the saved sort and box are read afresh.
		if (dvrFilterPopup != null) {
			mBaseFilterModel = new DVRFilterModel();
			initialiseFilterModel(mBaseFilterModel, FilterConstants.FilterModuleID.DVR_RECORDING_SCHEDULED);

		}
	}

	private void initialiseFilterModel(BaseFilterModel baseFilterModelNew,
			FilterConstants.FilterModuleID moduleType) {

		// The saved sort is read again, creating the preference if it is missing, so the popup
		// matches what was stored.
		UserPrefManager userPrefManager = UserPrefManager.getInstance();
		DVRRecordedUserPrefFilter userPrefFilter = (DVRRecordedUserPrefFilter) userPrefManager
				.getUserPreferenceState(4);
		if (null == userPrefFilter) {
			userPrefFilter = new DVRRecordedUserPrefFilter();
			userPrefManager.changeUserPreferenceState(
					4, userPrefFilter);
		}
		int sortBy = userPrefFilter.getSelectedSort();
		
		List<String> list=getSetTopBoxList();

		// The popup only opens when the profile has boxes. The box index is -1 when the current
		// id's name is not found.
		if (list != null && list.size() > 0) {
			int index=list.indexOf(FiosTVApplication.getInstance().getUserProfile().getSetTopName(setTopBoxId));
			DVRFilterModel baseFilterModel = (DVRFilterModel) baseFilterModelNew;
			baseFilterModel.setSortOptionsList(Arrays.asList(mContext.getResources().getStringArray(R.array.dvr_sortby_array)));
			
			baseFilterModel.setSortOption(mContext.getResources().getStringArray(R.array.dvr_sortby_array)[sortBy]);
			// Type 10 matches the default model that checkDefaultFilterResponse builds.
			baseFilterModel.setType(10);
			baseFilterModel.setSelectedSetTopBox(index);
			dvrFilterPopup.setBaseFilterModel(baseFilterModelNew);
			dvrFilterPopup.showFilterPopupWindow(filterPopupBtn, FilterConstants.FilterID.DVR_FILTER_SORT, false, false);
		}
	}

	private void handleEditClick() {
		// Edit mode needs at least one row. Pull-to-refresh is disabled while the action bar
		// shows, and onActionBarHide turns it back on.
		if ((mDvrRecordedAdapter != null) && (mDvrRecordedAdapter.getCount() > 0)) {
			disablePullToRefresh();
			mDvrRecordedAdapter.showContextualActionBar();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the edit item is handled here; other items go to the superclass.
		if (id != R.id.menu_dvr_edit) {
			return super.onOptionsItemSelected(item);
		}
		handleEditClick();
		return true;
	}

	@Override
	public void onActionBarHide() {
		enablePullToRefresh();
	}
	
	/**
	 * Enabling and disabling both stop any running swipe spinner through the handler.
	 */
	private void enablePullToRefresh() {
		mSwipeLayout.setEnabled(true);
		mSwipeRefreshHandler.sendEmptyMessage(1);
	}

	private void disablePullToRefresh() {
		mSwipeLayout.setEnabled(false);
		mSwipeRefreshHandler.sendEmptyMessage(1);
		
	}
	@Override
	public void onPause() {
		// Pausing hides the spinner, forgets a pending pull to refresh, detaches TVL callbacks and
		// cancels the adapter's delete task.
		MsvLog.v(TAG,"onPause() called.....");
		super.onPause();
		TVLChannelManager.getInstance().removeDVRCallbacks(TAG);
		showLoadingIndicator(false);
		isPullToRefreshed = false;
		mIsFragmentActive=false;
		if (mSsoLogin != null) {
			mSsoLogin.Destroy();
		}
		if (mDvrRecordedAdapter != null) {
			mDvrRecordedAdapter.cancelDeleteRecordingTask();
		}
		
		// Cleared so that a later resume refetches for a provisioned box, which
		// onDVRTabResumeFragment checks.
		FiosTVApplication.getDvrCache().setDetailPageLaunched(false);
	}


	@Override
	public void onDestroy() {
		// Each receiver is set to null after unregistering, so a second pass skips it.
		super.onDestroy();
		if (vmsXMPPBroadcastRecever != null) {
			getActivity().unregisterReceiver(vmsXMPPBroadcastRecever);
			vmsXMPPBroadcastRecever=null;
		}
		if (vmsStatusUpdateBroadcastRecever != null) {
			getActivity().unregisterReceiver(vmsStatusUpdateBroadcastRecever);
			vmsStatusUpdateBroadcastRecever=null;
		}

		if(mStreamingSourceChangeBroadcastReceiver!=null){
			getActivity().unregisterReceiver(mStreamingSourceChangeBroadcastReceiver);
			mStreamingSourceChangeBroadcastReceiver=null;
		}
	}



	@Override
	public void onDestroyView() {
		// The view is going away, so the adapter leaves edit mode.
		super.onDestroyView();
		if (mDvrRecordedAdapter != null) {
			mDvrRecordedAdapter.setEditMode(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ExpandableListView.OnChildClickListener#
	 * onChildClick(android.widget.ExpandableListView, android.view.View, int,
	 * int, long)
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true marks child clicks as handled.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
	 * widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void cleanUpResources() {
		MsvLog.i(TAG, "..........Cleanup DVR Resources..................");
	}

	public void updateFragment(int selectedPosition) {
		MsvLog.v(TAG, "updateFragment..");
		// Redraws the list for the box in setTopBoxId.
		setGUI(setTopBoxId);
	}

	private void updateDataForSetTopBox() {
		// Redraws for lastSavedSetupBoxId, then refreshes and requests disk usage for it.
		MsvLog.i(TAG, "onDvrTypeUpdate called.......");
		setGUI(lastSavedSetupBoxId);
		updateDvrDiskUsage();
	}

	/**
	 * @param setTopBoxIndex the index of the selected set top box
	 * @return the set top box id
	 */
	private String getSetTopBoxId(int setTopBoxIndex) {
		// Changes the profile's in-use box as a side effect, then returns that box's id.
		FiosTVApplication.getInstance().getUserProfile().setSettopBoxinUse(setTopBoxIndex);
		return FiosTVApplication.getInstance().getUserProfile().getStbId();
	}

	private void updateProtectedButton(boolean isProtected,MenuItem menu) {
		// The menu title offers the opposite of the current state; the adapter is redrawn
		// afterward.
		if(isProtected){
			menu.setTitle(getString(R.string.unprotect));
		}else{
			menu.setTitle(getString(R.string.protect));
		}
		mDvrRecordedAdapter.notifyDataSetChanged();
	}

	@Override
	public void showPopUp(View view, int currentListPosition) {
		// The menu targets the adapter's current row. When DVRUtils builds no menu for that row,
		// nothing is shown.
		DVRProgram selectedProgramItem = (DVRProgram)this.mDvrRecordedAdapter.getItem(this.mDvrRecordedAdapter.getPostion());
		PopupMenu popup = DVRUtils.getDvrRecordingPopupMenuOptions(getActivity(), view, currentListPosition,selectedProgramItem,mApiRequestType, 0);
		if(popup == null){
			return;
		}
		
		// The protect item exists only when the builder added it; its title follows the program's
		// state.
		MenuItem item = popup.getMenu().findItem(R.id.menu_dvr_protected);
		if(item != null){
			updateProtectedButton(selectedProgramItem.isProtected(),item);
		}
		
		// The program is read again when an item is picked, and false is returned after each
		// action.
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				MsvLog.d("FiOS", "showPopUp()  ... ");
				DVRProgram selectedProgramItem = (DVRProgram)DVRRecordingFragment.this.mDvrRecordedAdapter.getItem(DVRRecordingFragment.this.mDvrRecordedAdapter.getPostion());
				switch (item.getItemId()) {
				case R.id.menu_dvr_stop_rec:
					// Stop Recording
					mDVRManager.setDVRType(2);
					mDvrRecordedAdapter.stopRecording(mDvrRecordedAdapter.getPostion());
					break;
				case R.id.menu_dvr_details:
					// Details
					DVRRecordingFragment.this.mDvrRecordedAdapter.launchDetailsScreen(selectedProgramItem);
					break;
				case R.id.menu_dvr_view_rec_episode:
					mDvrRecordedAdapter.showDVRRecordEpisode(mDvrRecordedAdapter.getPostion());
					break;
				case R.id.menu_dvr_delete:
					// Delete
					mDVRManager.setDVRType(2);
					mDvrRecordedAdapter.deleteEpisode(mDvrRecordedAdapter.getPostion());
					break;
				case R.id.menu_dvr_deletefolder:
					// Delete Folder
					mDVRManager.setDVRType(2);
					mDvrRecordedAdapter.deleteEpisode(mDvrRecordedAdapter.getPostion());
					break;
				case R.id.menu_dvr_play:
					// Play Recording
					mDvrRecordedAdapter.playDvrRecording(mDvrRecordedAdapter.getPostion());
					break;

				case R.id.menu_dvr_protected:
					processProtect(selectedProgramItem.isProtected(),selectedProgramItem);
					break;
				case R.id.menu_dvr_delete_synced_content:
					TrackingHelper.trackDVRDownloadInteractionsEvent(selectedProgramItem, "download content delete");
					TrackingHelper.trackDVRDownloadInteractionsEvent(selectedProgramItem, "download content delete");
					VmsDownloadManager.getInstance().deleteProgramFromSDK(selectedProgramItem,true);
					break;
				case R.id.menu_dvr_play_synced_content:
					DVRUtils.playDvrRecording(selectedProgramItem,mContext);
					break;
				case R.id.menu_dvr_cancel_syncing_content:
					VmsDownloadManager.getInstance().cancelDownload(selectedProgramItem);
					HydraAnalytics.getInstance().logVMSDownloadEvents(selectedProgramItem,"download cancel");
					TrackingHelper.trackDVRDownloadInteractionsEvent(selectedProgramItem, "download cancel");
					break;
				case R.id.menu_dvr_retry_syncing_content:
					// Retry is skipped when the download status is 1.
					if (selectedProgramItem.getVMSContentDownloadStatus() != 1) {
						VmsDownloadManager.getInstance().retryDownload(selectedProgramItem);
						HydraAnalytics.getInstance().logVMSDownloadEvents(selectedProgramItem,"download retry");
						TrackingHelper.trackDVRDownloadInteractionsEvent(selectedProgramItem, "download retry");
					}
					break;
				}
				return false;
			}
		});
		popup.show();
	}
	
	private void processProtect(boolean isProtected,DVRProgram selectedRecordingProgram) {
		// The program is kept for the success and error callbacks. A protected program is sent
		// with 0, an unprotected one with 1.
		mSelectedProgramInstance=selectedRecordingProgram;
		mDVRManager.setDVRManagerListener(this);
		if (isProtected) {
			if (mSelectedProgramInstance != null) {
				mProtectUnprotectActionType = DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS;
				mDVRManager.processModifyProtectUnprotectStatus(selectedRecordingProgram,0);
			}
		} else {

			if (mSelectedProgramInstance != null) {
				mProtectUnprotectActionType = DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS;
				mDVRManager.processModifyProtectUnprotectStatus(selectedRecordingProgram,1);
			}
		}
	}

	/**
	 * The no-argument callback takes no action; the boolean overload below drives the spinner.
	 */
	@Override
	public void showLoadingIndicator() {

	}

	/**
	 * @param isVisbile sets the visibility state of the UI indicator
	 */
	private void showLoadingIndicator(boolean isVisbile) {
		// Any failure while changing the spinner's visibility is logged rather than thrown.
		try {
			if (isVisbile) {
				loadingAnimation.setVisibility(View.VISIBLE);
			} else {
				loadingAnimation.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
	}

	/**
	 * Hides the progress dialog
	 */
	private void hideProgressDialog() {
		// Closes the default progress dialog only when it is visible.
		if (FiOSDialogFragment
				.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
			FiOSDialogFragment
					.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
		}
	}

	@Override
	public void dvrManagerOnSuccess(int method) {
		
		// On a protect success the cached lists become dirty and the local flag is inverted; the
		// toast text follows the new state.
		if(mProtectUnprotectActionType==DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS){
			FiosTVApplication.getDvrCache().setRecordedDirty(true);
			FiosTVApplication.getDvrCache().setOnMobileDirty(true);
			if (!mSelectedProgramInstance.isProtected()) {
				mSelectedProgramInstance.setProtected(true);
				Toast.makeText(mContext, "Protected succesfully",Toast.LENGTH_SHORT).show();
			} else {
				mSelectedProgramInstance.setProtected(false);
				Toast.makeText(mContext, "UnProtected succesfully",Toast.LENGTH_SHORT).show();
			}
				mProtectUnprotectActionType=-1;
		}
		
		// Posts a success so that the current rows are redrawn at once, then fetches fresh rows,
		// which post again.
		Message msg=new Message();
		msg.arg1=0;
		refreshUihandler.sendMessage(msg);

		fetchDvrRecordedData();
	}

	@Override
	public void dvrManagerOnError(Message msg) {
		// The flag has not changed, so an unprotected program means that the protect request
		// failed.
		if(mProtectUnprotectActionType==DvrConstants.MODIFY_PROTECT_UNPROTECT_STATUS){
			if (!mSelectedProgramInstance.isProtected()) {
				Toast.makeText(mContext, "Failed to Protect",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "Failed to UnProtect",Toast.LENGTH_SHORT).show();
			}
			mProtectUnprotectActionType=-1;
		}
		showLoadingIndicator(false);
		
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Extra-large tablets hide search; other devices hide the filter item. Both show edit.
		if(AppUtils.isTabletXLargeDevice(mContext)){
			menu.findItem(R.id.menu_search).setVisible(false);
			menu.findItem(R.id.menu_dvr_edit).setVisible(true);
		}
		else {
			menu.findItem(R.id.menu_filter).setVisible(false);
			menu.findItem(R.id.menu_dvr_edit).setVisible(true);
		}
		}

	/**
	 * True only while the referenced fragment still exists and is visible.
	 */
	private boolean isFragmentVisible(){

		if( referenceDVRRecordingFragment == null){
			return false;
		}
		DVRRecordingFragment dvrRecordingFragment = referenceDVRRecordingFragment.get();
		
		if( dvrRecordingFragment==null || !dvrRecordingFragment.isVisible()){
			return false;
		}
		
		return true;
	}
	

	@Override
	public void onCommandSuccess(Command command) {
		// The handler then reads the rows from the DVR cache.
		Message msg=new Message();
		msg.arg1=0;
		refreshUihandler.sendMessage(msg);
	
	}

	@Override
	public void onCommandError(Command command, Exception e) {
		Message msg=new Message();
		// Every error sets arg1 to -1. Other exception types leave obj null, so the handler
		// reaches its default error case instead of treating them like a success.
		msg.arg1 = -1;
		if (e instanceof FiosError || (e instanceof FiOSServiceException)) {
			// For these the handler checks msg.obj for FiosError or FiOSServiceException before
			// it reads arg1, so the error branch is chosen by the object type.
			msg.obj = e;
		}

		// The analytics module name is the error code for the two known error types, and empty
		// otherwise.
		String moduleName = "";
		if (msg.obj instanceof FiosError) {
			moduleName = ((FiosError) msg.obj).getErrorCode();
		}else if ((msg.obj instanceof FiOSServiceException)){
			moduleName = ((FiOSServiceException) msg.obj).getErrorCode();
		}
		HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-getdvrrecordingfile", null, moduleName);
		// Pending result messages are dropped, so this error is the last outcome applied.
		refreshUihandler.removeCallbacksAndMessages(null);
		refreshUihandler.sendMessage(msg);
		
	
	}

	@Override
	public void onRefresh() {
		refreshPCInList();
		isCallFromPTR = true;
		isPullToRefreshed = true;
		dvrCache.setRecordedDirty(true);

		setGUI(lastSavedSetupBoxId);
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setRefreshing(true);
		updateDvrDiskUsage();
	}

	/**
	 * Always uses lastSavedSetupBoxId. The command's name carries a timestamp, so each call has
	 * its own name.
	 */
	private void fetchDvrRecordedData(){
		
		if (VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(lastSavedSetupBoxId)) {
			mIsVmsRegisteredBox = true;
		} else {
			mIsVmsRegisteredBox = false;
		}
		GetRecordedListCmd listCmd = new GetRecordedListCmd(this,mGroupByParameterValueForVms,lastSavedSetupBoxId);
		listCmd.setCommandName(TAG+":"+System.currentTimeMillis());
		listCmd.execute();
	}

	@Override
	public void onProvisionSuccess() {
		if(!TextUtils.isEmpty(lastSavedSetupBoxId)){
			FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(lastSavedSetupBoxId, true);
		}
		fetchDvrRecordedData();
	}

	@Override
	public void onProvisionError(int errorCode) {
		// The list is refetched after a provisioning error as well.
		fetchDvrRecordedData();
	}
	
	
	@Override
	public void onUnProvisionSuccess() {
		
	}

	@Override
	public void onUnProvisionError(int errorCode) {
		
	}

	@Override
	public void updateQuantumGridUI() {
		
	}

	@Override
	public void onVmsNotificationProcessed(Object notificationData,int cmdType) {
		MsvLog.d(TAG, TAG+":: notificationData Processed");
		switch (cmdType) {
		case 1:
		case 2:
			FiosTVApplication.getDvrCache().setRecordedDirty(true);
			fetchDvrRecordedData();
			break;
		case 4:
			MsvLog.d(TAG, TAG+ "NTFY_CE_DEVICE_UNPROVISIONED Notification");
			refreshUI();
		  break;
		}
	}
	
	private void setDVRRequestType(){
		// Request type comes from the in-use box model and lastSavedSetupBoxId, and is pushed to
		// any current adapter.
		mStbName=FiosTVApplication.getInstance().getUserProfile().getStbModel();
		mApiRequestType = DVRUtils.getDvrApiCallType(mStbName,lastSavedSetupBoxId);
		if(mDvrRecordedAdapter != null){
			mDvrRecordedAdapter.setApiRequestType(mApiRequestType);
		}
	}

	@Override
	public void onDVRTabPauseFragment() {
		
		// Marks the tab inactive and stops VMS notifications until the tab resumes.
		mIsFragmentActive=false;
		if (vmsMobilityController != null) {
			vmsMobilityController.removeListener();
		}
	}
	
	@Override
	public void onDVRTabResumeFragment() {
		
		// Listeners are added again only after the adapter has started another activity, and that
		// flag is then cleared.
		mIsFragmentActive=true;
		mIsFragmentActive=true;
		if (mDvrRecordedAdapter != null && mDvrRecordedAdapter.isNewActivityStarted()) {
			if (vmsMobilityController != null) {
				vmsMobilityController.addListener(this);
			}
			setDVRManagerValues();
			mDvrRecordedAdapter.setNewActivityStarted(false);
		}

		// The list always follows the box the profile marks as in use.
		lastSavedSetupBoxId = FiosTVApplication.userProfile.getStbId();

		// A provisioned, online box is refetched on each resume unless the return is from a detail
		// page.
		if (VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(lastSavedSetupBoxId) && !FiosTVApplication.getDvrCache().isDetailPageLaunched()) 
			dvrCache.setRecordedDirty(true);
		
		mStbName = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		MsvLog.d(TAG, "onResume: mStbName: " + mStbName);
		MsvLog.d(TAG, "onResume: lastSavedSetupBoxId: " + lastSavedSetupBoxId);
		mApiRequestType = DVRUtils.getDvrApiCallType(mStbName,lastSavedSetupBoxId);



		// A change of box dirties the cache. For example, a stored id A and a profile id B fetch
		// B; a matching id keeps cached rows.
		if(lastSavedSetupBoxId!= null ){
			if(setTopBoxId!=null && setTopBoxId.equalsIgnoreCase(lastSavedSetupBoxId)){
				setTopBoxId=lastSavedSetupBoxId;
			}else{
				dvrCache.setRecordedDirty(true);
				setTopBoxId=lastSavedSetupBoxId;
			}
			setGUI(lastSavedSetupBoxId);
		}else{
			// With no id, box index 0 is used, and that box also becomes the profile's in-use box.
			lastSavedSetupBoxId= getSetTopBoxId(0);
			setTopBoxId=lastSavedSetupBoxId;
			setGUI(lastSavedSetupBoxId);	

		}

		// The filter icon is updated on devices below extra-large tablet size.
		if(!AppUtils.isTabletXLargeDevice(getActivity())) {
			checkDefaultFilterResponse(null);
		}
		refreshPCInList();

		int diskUsageFromPrefForCurrentStb = getDiskUsageFromPrefForCurrentStb();

		// Both branches redraw the text; a missing value also asks the manager to fetch it.
		if(diskUsageFromPrefForCurrentStb == -1){
			setDvrDiskUsage();
			if(mDVRManager!=null){
				mDVRManager.getDvrDiskUsage();
			}
		}else{
			setDvrDiskUsage();
		}

		// Updates the streaming-source icon to the current provisioning state.
		setCurrentStreamingSourceIcon(mCurrentStbIcon);
	}
	
	@Override
	public void updateUIForDownloadChanges(int programId) {
		MsvLog.i(TAG, "called ::   updateUIForDownloadChanges ");
		// A change in downloads refetches the list while the fragment is attached.
		if (getActivity() != null) {
			fetchDvrRecordedData();
		}
	}

	@Override
	public void updateUIForDownloadProgress(int progress, String programId) {
	}
	
	private void setDvrDiskUsage(){
		// Only writes while the tab is active: -1 shows the fetching text, and any other value
		// shows the usage plus the last-updated line when it is saved.
		if(mIsFragmentActive){
			if(mDvrProgressBar != null && mDvrStatus != null){
				mDvrProgressBar.setVisibility(View.INVISIBLE);
				int totalUsed = getDiskUsageFromPrefForCurrentStb();
				if(totalUsed == -1){
					String textToShow = getResources().getString(R.string.msg_fetching_disk_space,totalUsed);

					mDvrStatus.setText(textToShow);

				}else{
					String textToShow = getResources().getString(R.string.dvr_status_text,totalUsed);
					mDvrStatus.setText(textToShow);

					String lastUpdateDate=FiosPrefManager.getPreferenceManager(mContext).getPrefString("dvr_disk_usage_last_updated",null);

					if (!TextUtils.isEmpty(lastUpdateDate)){
						textToShow = mDvrStatus.getText()+System.lineSeparator()+"Last Updated On: "+lastUpdateDate;
						mDvrStatus.setText(textToShow);
					}

				}
			}
		}
	}
	
	@Override
	public void onDvrUsageUpdateSuccess() {
		// A new usage value is drawn only while the fragment is visible.
		if (isFragmentVisible()) {
			setDvrDiskUsage();
		}
	}
	
	@Override
	public void showProgressDialog() {
		// Shows the small disk-usage spinner, not a dialog.
		if (mDvrProgressBar != null) {
			mDvrProgressBar.setVisibility(View.VISIBLE);

		}
	}
	
	@Override
	public void onDvrUsageUpdateError() {
		
		// Ignored once the fragment has lost its activity, because resources are read below.
		if(getActivity()==null||isDetached()) {
			return;
		}
		
		if(mIsFragmentActive){
			if(mDvrProgressBar != null && mDvrStatus != null){
				mDvrProgressBar.setVisibility(View.INVISIBLE);
			// The failure text replaces the line only when no value is cached; a cached value
			// stays on screen.
			int totalUsed = getDiskUsageFromPrefForCurrentStb();
				if(totalUsed == -1){
					mDvrStatus.setText(getResources().getString(R.string.msg_disk_usage_failure));
				}
			}
		}
	}

	private int getDiskUsageFromPrefForCurrentStb() {
		// Reads an int under dvr_disk_usage_ plus the selected box id, with -1 when absent. With
		// no selected id, box 0 is used, which also sets the profile's in-use box.
		String stbId = FiosTVApplication.getInstance().getPrefManager()
				.getDvrSelectedSTBId();
		if (stbId == null) {
			stbId = getSetTopBoxId(0);
		}
		return FiosPrefManager
				.getPreferenceManager(mContext).getPrefInt(
						"dvr_disk_usage_"
								+ stbId, -1);
	}

	private void checkDefaultFilterResponse(DVRFilterModel response){
		
		// A null response is replaced by a model built from the saved sort index.
		if (response==null) {
			response= new DVRFilterModel();
			response.setSortOption(mResources.getStringArray(
					R.array.dvr_sortby_array)[mSelectedSortBy]);
			response.setType(10);
		}
		

			// A sort option of Date gets the plain filter icon, and any other option gets the
			// filter-set icon.
			if ("Date".equalsIgnoreCase(response.getSortOption())) {
				if(mFilterButton != null){
						Picasso.with(mFilterButton.getContext()).load(R.drawable.filter).into(mFilterButton);
				}  
			}else{
				
				if(mFilterButton != null){
						Picasso.with(mFilterButton.getContext()).load(R.drawable.filter_icon_set).into(mFilterButton);
				}
			}
	


	}
	private void checkFilterResponse(DVRFilterModel response) {

		// The index is 1 only when the option matches element 1 of the sort array; any other
		// value, or null, gives 0.
		int sortBy=0;
		String sortOption = response.getSortOption();
	    if (sortOption != null && sortOption.equalsIgnoreCase(FiosTVApplication.getInstance().getApplicationContext().getResources().getStringArray(
				R.array.dvr_sortby_array)[1])) {
	    	sortBy=1;
		}       

		boolean sortValueChanged = (mSelectedSortBy != sortBy);
		// Tracking gets the option only when the sort changed, and the display value only when
		// setTopBoxId differs from lastSavedSetupBoxId, which the handler has not yet updated.
		TrackingHelper.trackDVRFilterInteraction("recorded",(sortValueChanged)?response.getSortOption() : null ,(setTopBoxId!=null && !(setTopBoxId.equalsIgnoreCase(lastSavedSetupBoxId)))?userProfile.getDisplay() : null);

		
		mSelectedSortBy=sortBy;
		dvrRecordedUserPrefFilter.setSelectedSort(mSelectedSortBy);
		if (userPrefManager != null) {
			userPrefManager.saveUserPreference();
		}
		// Set so that the next setGUI rebuilds the adapter with the new sort.
		mIsSortApplied = true;
		onSortByUpdate(sortBy);
		
		
		if(!AppUtils.isTabletXLargeDevice(getActivity())) {
			checkDefaultFilterResponse(response);
		}

		}

	private void registerXMPPReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalrotor.appcollection.vms.xmpp.action.evt");
		// From Android 13 the receiver is registered as not exported, so other apps cannot deliver
		// to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsXMPPBroadcastRecever, filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(vmsXMPPBroadcastRecever, filter);
	}

	private void registerVMSStatusUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.vms.status.notification");
		// Same registration rule for the status receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsStatusUpdateBroadcastRecever, filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(vmsStatusUpdateBroadcastRecever, filter);
	}

	public boolean isFilterPoppedUp() {
		// Closes an open filter popup and returns whether one had been open.
		if ((dvrFilterPopup != null)
				&& dvrFilterPopup.isFilterPopupShown()) {
			dismissFilterPopup();
			return true;
		}
		return false;
	}

	private void dismissFilterPopup() {
		if (dvrFilterPopup != null) {
			dvrFilterPopup.dismissPopupWindow();
		}
		// Marks the popup closed even when dismissPopupWindow was not called.
		dvrFilterPopup.setFilterPopupShown(false);
	}

	private Handler mFilterResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1011 is the code for a confirmed filter choice; other codes are ignored.
			if (msg.arg1 == 1011) {
				if (dvrFilterPopup != null) {
					dvrFilterPopup.dismissPopupWindow();
					dvrFilterPopup.setFilterPopupShown(false);
				}
				DVRFilterModel response = (DVRFilterModel) msg.obj;
				int selectedSetTopBoxIndex = response.getSelectedSetTopBox();
				// Resolving the box also makes it the profile's in-use box. The sort is applied
				// before the box is compared.
				setTopBoxId = getSetTopBoxId(selectedSetTopBoxIndex);
				checkFilterResponse(response);
				// A different box dirties the cache, becomes the box to fetch, and redraws with
				// disk usage.
				if (setTopBoxId != null && !setTopBoxId.equalsIgnoreCase(lastSavedSetupBoxId)) {
					dvrCache.setRecordedDirty(true);
					lastSavedSetupBoxId = setTopBoxId;
					updateDataForSetTopBox();
				}
			}

		}
	};
	
	public BroadcastReceiver vmsXMPPBroadcastRecever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Only event type 5 refreshes the list; other event types are ignored.
				if (action.equalsIgnoreCase("com.jalrotor.appcollection.vms.xmpp.action.evt")) {
					int evtType = intent.getIntExtra("evt_type", -1);
					switch (evtType) {
					case 5:
						{
							MsvLog.d(TAG,"VMS xmpp BroadcastRecever: For Discovery");
							refreshUI();
						}
						break;
					}
				}
			}
		}
	};

	public BroadcastReceiver vmsStatusUpdateBroadcastRecever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();

				// Any status notification refreshes the list and the icon.
				if (action.equalsIgnoreCase("com.vms.status.notification")) {
					{
						MsvLog.d(TAG,"VMS BroadcastRecever: For VMS Status Update");
						refreshUI();
					}
				}
			}
		}

	};

	private void refreshUI() {
		MsvLog.d(TAG, "::refreshUI");
		// Recomputes the request type and icon, then forces a fetch for the current box.
		setDVRRequestType();
		setCurrentStreamingSourceIcon(mCurrentStbIcon);
		FiosTVApplication.getDvrCache().setRecordedDirty(true);
		fetchDvrRecordedData();
	}

	@Override
	public void onCancelStopRecordDialog() {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scroll events are used to close an open row menu.
		if (mDvrRecordedAdapter != null) {
			int position = mDvrRecordedAdapter.getPositionUnblocked();
			if (position != -1) {
				// Hide the popup menu once its row scrolls out of view
				if ((position < firstVisibleItem) || (position > (firstVisibleItem +  (visibleItemCount - 1)))) {
					refreshPCInList();
				}
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void updateDvrSelection(String setTopBoxId) {
	}
	
	public void refreshPCInList() {
		// Clears the row whose menu is open and redraws the adapter.
		if (mDvrRecordedAdapter != null) {
			mDvrRecordedAdapter.resetPositionUnblocked();
			mDvrRecordedAdapter.notifyDataSetChanged();
		}
	}
	
	private void setCurrentStreamingSourceIcon(ImageView currentStbIcon) {
		// With no icon or no selected box, the icon is left unchanged.
		if (currentStbIcon == null) {
			return;
		}
		String dvrSelectedSTBId = FiosTVApplication.getInstance().getPrefManager()
				.getDvrSelectedSTBId();
		if (dvrSelectedSTBId == null) {
			return;
		}
		// States 0, 3 and 4 get the error, removed and offline icons; any other state gets the
		// normal icon.
		switch (VmsMobilityController.getInstance().getProvisioningState(dvrSelectedSTBId)) {
		case 0:
			currentStbIcon.setBackgroundResource(R.drawable.stb_error_red);
			break;
		case 3:
			currentStbIcon.setBackgroundResource(R.drawable.stb_removed_red);
			break;
		case 4:
			currentStbIcon.setBackgroundResource(R.drawable.stb_offline_red);
			break;
		default:
			currentStbIcon.setBackgroundResource(R.drawable.stb_go);
			break;
		}

	}

	private void registerStreamingSourceChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Streaming_Source_Changed");
		// Same not-exported registration for source-change broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(mStreamingSourceChangeBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(mStreamingSourceChangeBroadcastReceiver, filter);
	}
	
	public BroadcastReceiver mStreamingSourceChangeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the box from preferences and updates the icon. The list is refetched only
			// when the source is set and is not Cloud.
			if (intent!=null && intent.getAction()!=null) {
				if (intent.getAction().equals("Streaming_Source_Changed")) {
					MsvLog.d(TAG, "In mStreamingSourceChangeBroadcastReceiver");
					String selectedStreamSource = FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
					lastSavedSetupBoxId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
					setCurrentStreamingSourceIcon(mCurrentStbIcon);
					
					if (selectedStreamSource != null && !selectedStreamSource.equals("Cloud")) {
						FiosTVApplication.getDvrCache().setRecordedDirty(true);
						setGUI(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
					}
				}
			}
		}
	};
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible records the page and launch source; becoming hidden closes any
		// row-action bar.
		if (isVisibleToUser) {
			TrackingUtils.setCurrentPage(new OmniNames("dvr recorded"));
			HydraAnalytics.getInstance().logDVRPageLaunched("22.0","Recorded page launched");
			CommonUtils.setLaunchFromValue("dvr recorded");
			if (isTrackPageNeeded) {
				TrackingHelper.trackPageLoad();
			}
		} else {
			if (mDvrRecordedAdapter != null) {
				mDvrRecordedAdapter.hideContextualActionBar();
			}
		}
	}

	@Override
	public void tvlChannelListUpdated() {
		// Channel updates only redraw the existing rows, and only while the fragment is visible.
		if(isFragmentVisible()) {
			if (mDvrRecordedAdapter != null) {
				mDvrRecordedAdapter.notifyDataSetChanged();
			}
		}
		
	}

	public void updateNotificationListeners() {
		// Makes sure the manager and controller exist, then makes this fragment the listener of
		// the manager, the controller and TVL channel updates.
		if(mDVRManager==null){
			setDVRManagerValues();
		}
		if(vmsMobilityController == null) {
			vmsMobilityController = VmsMobilityController.getInstance();
		}
		if(mDVRManager!=null){
			mDVRManager.setIsFromDVRRecording(true);
			mDVRManager.setDVRManagerListener(this);
		}
		if (vmsMobilityController != null) {
			vmsMobilityController.addListener(this);
		}
		TVLChannelManager.getInstance().registerForTVLDVRChannelUpdateCallBack(TAG, this);
	}

}
