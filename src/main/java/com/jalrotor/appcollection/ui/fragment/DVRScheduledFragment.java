/*
 * Shows one set top box's scheduled DVR recordings in a pull-to-refresh list. Drop downs or a
 * filter popup choose the box and the sort order, and an edit mode deletes selected recordings.
 * Loading goes through the shared DVR cache: setGUI fetches with GetScheduleListWDetailsCmd when
 * the cached schedule is dirty, and otherwise binds the cached map directly. Command results come
 * back as Messages to refreshUIHandler, which switches on arg1 to bind the adapter or show an
 * error text. A box change, pull to refresh, VMS notifications and broadcasts all mark the cache
 * dirty and reload the same way. Disk usage text is read from preferences keyed by the selected
 * box id, and the chosen sort is saved in a user preference object and reapplied on every bind.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.jalrotor.appcollection.mm.msv.data.DVRScheduledUserPrefFilter;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.FilterActivity;
import com.jalrotor.appcollection.ui.adapter.DVRScheduleListAdapter;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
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
import com.jalrotor.appcollection.utils.ui.ParentalControlInListRefreshable;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.vmsmob.command.impl.GetScheduleListWDetailsCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.listeners.DVRTabFragmentLifecycle;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.pelvatix.sso.SSOUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements many listener interfaces so that the DVR manager, the list adapter, commands, the VMS
 * controller and the list view all call back into this one fragment; most of those callbacks end
 * in setGUI, fetchDvrScheduleData or a message posted to refreshUIHandler.
 */
public class DVRScheduledFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, DvrAdapterListner, DVRManagerListener, CommandListener, 
														   SwipeRefreshLayout.OnRefreshListener, VMSProvisioningListener, ParentalControlPinResponseListener, DVRTabFragmentLifecycle,VmsNotificationListener, 
														   ParentalControlInListRefreshable, AbsListView.OnScrollListener{
	/** Tag for Logging Purpose */
	private static final String TAG = "DVRScheduledFragment";
	/** SwipeRefreshLayout to Refresh the List Pull Upon */
	private SwipeRefreshLayout mSwipeLayout;
	/** Swipe to Refresh List View */
	private ListView mSwipeToRefreshListView;
	/**Main List view */
	private ListView mScheduleListView;
	/** Hosting activity */
	private Activity mActivity;
	/** To Maintain Set of each user's DVR List */
	private List<SettopBox> mDVRList;
	private TextView mDvrHeading;
	private View mRefreshDivider;
	private View mEditDivider;
	private ImageView mEditButton;
	private TextView mSetTopBoxTitle;
	private TextView mDvrTypeTitle;
	/**
	 * Set by the schedule-update broadcast; the next onDVRTabResumeFragment clears it and rebinds
	 * the cached schedule through notifyAdapter.
	 */
	private boolean isNotifyDatasetChangeRequired = false;
	/**
	 * Index into mSetTopBoxList of the box shown in the drop down; onSetTopBoxUpdate compares a
	 * new choice against it to decide whether the cached schedule must be thrown away.
	 */
	private int mSelectedSetTopbBox = 0;
	/**
	 * Box id chosen through the filter popup or taken on resume; it is compared case-insensitively
	 * with lastSavedSetupBoxId to detect a box change.
	 */
	private String setTopBoxId = null;
	/**
	 * Index into the dvr_sortby_array strings; loaded from the saved preference in
	 * onActivityCreated and used directly as an array index, so it must stay inside that array.
	 */
	private int mSelectedSortBy = 0;
	/**This View opens the list of set top boxes on click */
	private View mSetTopBoxView;
	/**
	 * Clickable header (l_layout_cat) that opens the sort drop down in onClick.
	 */
	private View mDvrTypeView;
	/**To display the text click on the drop down */
	private TextView mSetTopBoxTextView;
	/**To display the text click on the drop down */
	private TextView mSortSelectedTextView;
	/** Shows the name of the streaming set top box */
	private TextView mStreamingSetTopBox;
	/**A PopupWindow for displaying a ListView */
	private PopupWindow mGenresPopUpWindow;
	/**
	 * Shared manager from DVRManager.getInstance; setDVRManagerValues clears its origin flags and
	 * makes this fragment its listener, and resetListeners and the resume path apply that again.
	 */
	private DVRManager mDVRManager;
	/**Adapter for PopUp Window List View. */
	private DropDownAdapter mGenreFilterAdapter;
	/**Adapter for Set Top Box */
	private DropDownAdapter mSetTopBoxAdapter;
	/**Adapter for list view. */
	private DVRScheduleListAdapter mDvrScheduleAdapter;
	/**Handle Delete Button For DVR Schedule*/
	private Button mDvrDeleteAllButton;

	/**
	 * The cancel and delete buttons are shown together only while the adapter is in edit mode, and
	 * every reload hides both.
	 */
	private Button mCancelButton;
	/** Divider shown under the heading */
	private View mHorizontalDivider;
	//DVR Cache
	private DVRDataCache dvrCache;
	/**ProgressBar used for DVR Status */
	private ProgressBar mDvrProgressBar;
	/** Text showing the DVR disk status */
	private TextView mDvrStatus;
	
	/**
	 * Centre progress bar switched by showLoadingIndicator(boolean) while a schedule fetch runs.
	 */
	private ProgressBar loadingAnimation;
	/**
	 * Holds the no-data or error text that shows when the adapter is set to null; it is cleared
	 * before each load.
	 */
	private TextView empty_text;
	/**Reuse this Layout Inflater in this fragment */
	private LayoutInflater mLayoutInflater;
	
	/**List Box holding Set Top Box Values */
	private ListView mSetTopBoxListView;
	/**List Box holding Dvr Filters */
	private ListView mGenresListView;
	
	
	/**
	 * True from onRefresh until the next result is handled, so that one result is also reported to
	 * TrackingHelper as a refresh outcome; every branch that reports it clears it, and onPause
	 * clears it too.
	 */
	private boolean isPullToRefreshed = false;
	int mDVRTaskType = -1;
	/** Used to Store Server Status */
	private int result = -1;
	/** Handle this Image for DVR Filters */
	private ImageView mFilterButton;
	
	private View mFilterDividerImage;
	/**LinearLayout holding the VMS Status information*/
	private LinearLayout mVMSHelpParentLayout;
	
	/**User preference holding the selected sort for scheduled recordings*/
	private DVRScheduledUserPrefFilter dvrScheduledUserPrefFilter;
	/** Used to store a Set TopBox List */
	private List<String> mSetTopBoxList;
	
	
	/** Sort options shown in the drop down */
	private List<String> mSortList;
	/**
	 * Set after a sort from the filter popup is applied; it makes the next notifyAdapter build a
	 * new adapter instead of updating the old one, and is then cleared.
	 */
	private boolean mIsSortApplied = false;
	/** User Preference to store filters */
	private UserPrefManager userPrefManager;
	/**
	 * Profile taken from the application; it maps box ids to display names and records which box
	 * is in use.
	 */
	private FiosUserProfile userProfile;
	/** To hold the flag for check whether recording is vms or non-vms recording */
	private boolean mIsVmsRegisteredBox = false;

	/**Common Resource */
	private Resources mResources;
	/**
	 * True only when the fragment was created without saved state, so setUserVisibleHint tracks
	 * the page load once and not again after a recreation.
	 */
	private boolean isTrackPageNeeded = false;
	/**
	 * Guards the disk usage text: setDvrDiskUsage and onDvrUsageUpdateError return early unless
	 * this is true, which holds from onDVRTabResumeFragment until onPause or
	 * onDVRTabPauseFragment.
	 */
	private boolean mIsFragmentActive = false;
	/**
	 * Id of the box whose schedule is loaded; it is passed to the schedule command, the VMS checks
	 * and the streaming warning.
	 */
	private String lastSavedSetupBoxId;
	
	/** linearlayout header on sort by & category layout*/
	private View mHeaderLayout;

	/**
	 * Inline sort and box filter popup; its result comes back through mFilterResultHandler.
	 */
	DVRFilterPopup dvrFilterPopup;
	/** View for filter action */
	private TextView filterPopupBtn;
	/** BaseFilterModel used for filters */
	private BaseFilterModel mBaseFilterModel;
	/** Used to store the screen height */
	private int mScreenHeight;
	/** To hold the filter popup window width */
	private int mDropDownItemWidth;
	/** SSO login task, destroyed on pause */
    private SSOLogin mSsoLogin;
    /**vms mobility controller instance*/
	private VmsMobilityController vmsMobilityController;

	@Override	
	public void onStart() {		
		super.onStart();		
	}		

	@Override	
	public void onResume() {	
		super.onResume();
		// Reports the screen to Firebase Analytics, then runs the same refresh path the DVR tab
		// uses when it resumes, so opening the fragment and switching back to its tab behave
		// alike.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		mFirebaseAnalytics.setCurrentScreen(getActivity(), "dvr scheduled", getClass().getName());
		MsvLog.v(TAG, "onResume() called.....");
		this.onDVRTabResumeFragment();
	}

	@Override	
	public void onStop() {		
		super.onStop();		
	}	
	/**
	 * Updates the set top box header and loads the schedule for the given set top box.
	 * 
	 * @param string set top box id
	 */
	private void setGUI(String string) {		
		// The header is updated only when all three views exist and more than one box is known;
		// with one box or none the drop down is hidden and made unclickable instead.
		if(mSetTopBoxTextView != null && mSetTopBoxView != null && mSetTopBoxTitle != null) {	
			if(mSetTopBoxList != null) {
				if(mSetTopBoxList.size() > 1) {
					mSetTopBoxTextView.setText(userProfile.getSetTopName(string));
					if(mStreamingSetTopBox != null) {
						mStreamingSetTopBox.setText(userProfile.getSetTopName(string));
					}
					mSetTopBoxView.setClickable(true);
					mSetTopBoxTextView.setTextColor(Color.WHITE);
					mSetTopBoxTitle.setTextColor(Color.WHITE);
					// indexOf finds the box by display name, so two boxes with the same name
					// resolve to the first one, and a name missing from the list gives -1.
					mSelectedSetTopbBox = mSetTopBoxList.indexOf((userProfile.getSetTopName(string)));
					mSetTopBoxAdapter.setSelectedPosition(mSelectedSetTopbBox);
					mSetTopBoxAdapter.notifyDataSetChanged();
				}
				else {
					mSetTopBoxView.setVisibility(View.GONE);
					mSetTopBoxView.setClickable(false);
				}
			}
		}
		// Falls back to the application's profile when onActivityCreated has not assigned it yet.
		if(userProfile == null) {
			userProfile  = FiosTVApplication.userProfile;
		}
		// Records this box id as the profile's in-use box before the schedule is loaded for it.
		userProfile.setSettopBoxinUseByStbId(string);
		
		if(empty_text != null) {
			empty_text.setText("");
		}
		MsvLog.v(TAG, "DVRProgram.DVR_TYPE_SCHEDULE");
		if(mRefreshDivider != null) {
			mRefreshDivider.setVisibility(View.VISIBLE);
		}
		
		if(mEditDivider != null){
			mEditDivider.setVisibility(View.VISIBLE);
		}
		
		if(mHorizontalDivider != null){
			mHorizontalDivider.setVisibility(View.VISIBLE);
		}
		
		// A dirty schedule triggers a server fetch; otherwise the cached map is bound at once
		// through notifyAdapter, with no network call.
		if(dvrCache == null) {
			dvrCache = FiosTVApplication.getDvrCache();
		}
		if(dvrCache.isScheduleDirty()) {
			// The centre spinner is skipped for a pull to refresh because the swipe layout shows
			// its own indicator; the flag is cleared before the fetch so later loads show the
			// spinner again.
			if(!isCallFromPTR) {
				showLoadingIndicator(true);
			}
			isCallFromPTR = false;
			fetchDvrScheduleData();
		}
		else {
			notifyAdapter();
		}		
	}


	/** Hides the loading indicator while the server response dialog is visible */
	private void cancelProgressDialog() {
		// Hides the list spinner only while the default progress dialog is on screen; in every
		// other case this does nothing.
		if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
			showLoadingIndicator(false);
		}

	}

	private void enableSwipeToRefresh() {
		if(mSwipeLayout != null) {
			mSwipeLayout.setEnabled(true);
		}
	}

	private void disableSwipeToRefresh() {
		mSwipeLayout.setEnabled(false);
	}
	/**
	 * Get the SetTopBox based on the Selected Position.
	 * 
	 * @param position
	 * @return Set top box id.
	 */
	private String getSetTopBoxId(int position) {			
		// Looking up a box by position also makes it the profile's in-use box, so every caller
		// changes which box is in use, not just reads an id.
		FiosTVApplication.getInstance().getUserProfile().setSettopBoxinUse(position);
		return FiosTVApplication.getInstance().getUserProfile().getStbId();
	}
	
	/**
	 * To Call on the UI thread to display the schedule list View
	 */
	private final Handler refreshUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each result first resets the shared state: the spinner goes, the swipe indicator is
			// stopped through mSwipeToRefreshHandler, the text is cleared, the edit buttons are
			// hidden and pull to refresh is enabled again, so a reload always ends edit mode.
			showLoadingIndicator(false);
			mSwipeToRefreshHandler.sendEmptyMessage(1);			
			if(empty_text != null) {
				empty_text.setText("");	
			}
			if(AppUtils.isTabletXLargeDevice(mContext)){
				mHeaderLayout.setVisibility(View.VISIBLE);
			}

			cancelProgressDialog();
			enableSwipeToRefresh();
			if(mDvrDeleteAllButton != null) {
				mDvrDeleteAllButton.setVisibility(View.GONE);
			}
			if(mCancelButton != null) {
				mCancelButton.setVisibility(View.GONE);
			}			
			
			// Exceptions arrive in msg.obj from onCommandError; a message with any other object,
			// or none, skips this block and goes to the arg1 switch below.
			boolean isErrorOccurred = false;
			String errorMessage = "";	
			if (msg.obj instanceof FiOSServiceException || msg.obj instanceof FiosError) {
    			isErrorOccurred = true;
    			showLoadingIndicator(false);
    			// A null adapter empties the list so only the error text is visible.
    			mDvrScheduleAdapter = null;
    			if(mScheduleListView != null){
    				mScheduleListView.setAdapter(mDvrScheduleAdapter);
    			}
    			errorMessage = CommonUtils.getErrorMessage(FiosTVApplication.getInstance().getApplicationContext(), (Exception)msg.obj);
    			if(empty_text != null)
    				empty_text.setText(errorMessage+CommonUtils.appendExtraInfo());	
    			// Both branches log the same analytics failure; a pull to refresh also tracks the
    			// error text as the refresh outcome and clears its flag.
    			if(isPullToRefreshed) {
    				isPullToRefreshed = false;
    				//tracking when pull-to-refresh is triggered and failed
    				TrackingHelper.trackDVRInteractions("refresh scheduled data", errorMessage);
    				HydraAnalytics.getInstance().logDvrResponseFailed((Exception)msg.obj, "22.4", true, true);
    			} else {
    				HydraAnalytics.getInstance().logDvrResponseFailed((Exception)msg.obj, "22.4", true, true);
    			}
			}
			
			if (!isErrorOccurred) {
				// The code is kept in the result field as well as switched on, so the text built
				// in the catch block below can quote it.
				result = msg.arg1;	//Getting the server response code 
				switch(msg.arg1) {					
					case 0:

						try {
							if(result == 0) {

								// An empty cached map shows the no-data text rather than an empty
								// list.
								if(dvrCache.getScheduleDvrMap().isEmpty()) {
									mDvrScheduleAdapter = null;									
									mScheduleListView.setAdapter(mDvrScheduleAdapter);
									if(empty_text != null) {
										empty_text.setText(getString(R.string.dvrsched_no_data)+ CommonUtils.appendExtraInfo());
									}
									//tracking when pull-to-refresh is triggered
									if(isPullToRefreshed) {
										isPullToRefreshed = false;
										TrackingHelper.trackDVRInteractions("refresh scheduled data", "No data available");
									}
								}else {
									// The adapter is built once and reused: later results swap in
									// the new map, clear the unblocked row and notify, instead of
									// calling setAdapter again.
									if(mDvrScheduleAdapter == null) {
										mDvrScheduleAdapter = new DVRScheduleListAdapter(mActivity, userProfile);
										mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication.getDvrCache().getScheduleDvrMap());
										mScheduleListView.setAdapter(mDvrScheduleAdapter);
									} else {
										mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication.getDvrCache().getScheduleDvrMap());
										mDvrScheduleAdapter.resetPositionUnblocked();
										mDvrScheduleAdapter.notifyDataSetChanged();										
									}
									// The listeners, manager and VMS flag are set on every bind,
									// so a reused adapter is wired the same way as a new one; the
									// sort runs last, after the data is in place, for example
									// mSelectedSortBy 1 orders by the second entry of
									// dvr_sortby_array.
									mDvrScheduleAdapter.setDVRAdapterListner(DVRScheduledFragment.this);	
									mDvrScheduleAdapter.setDVRManager(mDVRManager);
									mDvrScheduleAdapter.setDVRCallbackListener(mDVRDvrCallbackListener);
									mDvrScheduleAdapter.setIsVmsRegistered(mIsVmsRegisteredBox);									
									mDvrScheduleAdapter.updateDvrScheduledList(mSelectedSortBy);
								

									if(isPullToRefreshed) {
										isPullToRefreshed = false;
										//tracking when pull-to-refresh is triggered
										TrackingHelper.trackDVRInteractions("refresh scheduled data", null);
									}
								}
							} else {	
								// Setting the server error as cache dirty
								MsvLog.d("FiosTV",
										"Server Error [" + result
												+ "] while retrieving Scheduled DVRs");
								dvrCache.setScheduleDirty(true);
								mDvrScheduleAdapter = null;
								mScheduleListView.setAdapter(mDvrScheduleAdapter);
								empty_text.setText(CommonUtils.getServerError(mActivity, String.valueOf(result), 0)+CommonUtils.appendExtraInfo());
								if(isPullToRefreshed) {
									isPullToRefreshed = false;
									//tracking when pull-to-refresh is triggered
									TrackingHelper.trackDVRInteractions("refresh scheduled data", result+":"+CommonUtils.getServerError(mActivity, String.valueOf(result), 0));
								}
							}
						}
						catch (Exception e) {
							// A failure while binding is logged and, for a pull to refresh,
							// tracked; the list keeps whatever adapter it had, and the text stays
							// cleared.
							MsvLog.e("FiosTV", "Failed parsing list of " +
									"DVR schedule", e);
							if(isPullToRefreshed) {
								isPullToRefreshed = false;
								//tracking when pull-to-refresh is triggered and failed
								TrackingHelper.trackDVRInteractions("refresh scheduled data", result+":"+CommonUtils.getServerError(mActivity, String.valueOf(result), 0));
							}
						}
						break;

					case 1:
						// This code only dismisses the password-changed dialog through SSOUtils
						// and leaves the list as it is.
						SSOUtils.dismissPasswordChangedDialog(mActivity);
						
						if(isPullToRefreshed) {
							isPullToRefreshed = false;
							//tracking when pull-to-refresh is triggered and failed with incorrect password
							TrackingHelper.trackDVRInteractions("refresh scheduled data", "Incorect Password");
						}
						break;
					case 3:
						// Shows the generic unknown-error text over an emptied list.
						mDvrScheduleAdapter = null;
						mScheduleListView.setAdapter(mDvrScheduleAdapter);
						empty_text.setText(getString(R.string.msg_unknown_error)+CommonUtils.appendExtraInfo());
						//tracking when pull-to-refresh is triggered
						if(isPullToRefreshed) {
							isPullToRefreshed = false;
							TrackingHelper.trackDVRInteractions("refresh scheduled data", "No data available");
						}
						break;
					case 408:
						// Shows the network timeout message from AppUtils over an emptied list.
						showLoadingIndicator(false);
						mDvrScheduleAdapter = null;
						mScheduleListView.setAdapter(mDvrScheduleAdapter);
						empty_text.setText(AppUtils.getNetworkTimeoutErrorMessage()+CommonUtils.appendExtraInfo());
						if(isPullToRefreshed) {
							isPullToRefreshed = false;
							//tracking when pull-to-refresh is triggered
							TrackingHelper.trackDVRInteractions("refresh scheduled data", "No data available");
						}
						break;
					default:
						// Any other code shows the same generic unknown-error text as code 3.
						mDvrScheduleAdapter = null;
						mScheduleListView.setAdapter(mDvrScheduleAdapter);
						empty_text.setText(getString(R.string.msg_unknown_error)+CommonUtils.appendExtraInfo());
						//tracking when pull-to-refresh is triggered
						if(isPullToRefreshed) {
							isPullToRefreshed = false;
							TrackingHelper.trackDVRInteractions("refresh scheduled data", "No data available");
						}
						break;
				}
			}
		}
	};

	/**
	 * Update user preference for Sort By filter and refresh the screen.
	 * 
	 * @param sortBy
	 */
	protected void onSortByUpdate(int sortBy) {
		// The index is saved into the preference object first, so the choice is kept even when no
		// adapter is bound yet; the list is re-sorted in place only when an adapter exists.
		MsvLog.v(TAG, "onSortByUpdate....");
		mSelectedSortBy = sortBy;
		dvrScheduledUserPrefFilter.setSelectedSort(mSelectedSortBy);
		if(userPrefManager != null) {
			userPrefManager.saveUserPreference();
		}
		if(mSortSelectedTextView != null) {
			// mSortList is filled in initPopUp, so this lookup needs onActivityCreated to have run
			// first.
			mSortSelectedTextView.setText(mSortList.get(mSelectedSortBy));
		}
		if(mDvrScheduleAdapter != null) {
			mDvrScheduleAdapter.applySortOnDvrScheduledList(mSelectedSortBy);
		}
	}

	/**
	 * This method is called when the user selects a SetTopBox Or changes it, 
	 * then saving the preference
	 * 
	 * @param selectedSetTopbBox
	 */
	private void onSetTopBoxUpdate(int selectedSetTopbBox) {
		// Only a real change marks the cache dirty and empties the list; choosing the same box
		// again lets setGUI bind the cached data with no fetch.
		if(mSelectedSetTopbBox != selectedSetTopbBox) {
			dvrCache.setScheduleDirty(true);
			mDvrScheduleAdapter=null;
			mScheduleListView.setAdapter(null);
		}
		mSelectedSetTopbBox = selectedSetTopbBox;
		// The drop-down label and the streaming box label are both set from mSetTopBoxList by
		// index.
		if(mSetTopBoxList != null && mSetTopBoxList.size()>0) {
			if(mSetTopBoxTextView != null){
				mSetTopBoxTextView.setText(mSetTopBoxList.get(mSelectedSetTopbBox));
			}
			if(mStreamingSetTopBox != null) {
				mStreamingSetTopBox.setText(mSetTopBoxList.get(mSelectedSetTopbBox));
			}
		}
		
		// getSetTopBoxId also makes this the profile's in-use box before the streaming warning and
		// the data reload use its id.
		lastSavedSetupBoxId = getSetTopBoxId(mSelectedSetTopbBox);
		VMSUtils.changeDVRLiveStreamingWarning(lastSavedSetupBoxId, mActivity);
		updateDataForSetTopBox();
	}
	
	/** Handler applying a set top box selection passed in the message data **/
	private Handler setTopBoxRefreshHandler = new Handler() {		

		@Override
		public void handleMessage(Message msg) {
			// The message carries the index in its data Bundle under the key seletecdSetTopBox; a
			// missing key yields -1, and that message is ignored.
			int seletecdSetTopBox = msg.getData().getInt("seletecdSetTopBox", -1);
			if(seletecdSetTopBox != -1) {
				onSetTopBoxUpdate(seletecdSetTopBox);
			}
		}
	};
	
	private void updateDataForSetTopBox() {
		MsvLog.i(TAG, "onDvrTypeUpdate called.......");		
		// Loads the schedule for lastSavedSetupBoxId, then refreshes the disk usage text.
		setGUI(lastSavedSetupBoxId);
		updateDvrDiskUsage();
	}

	private void updateDvrDiskUsage() {
		FiosTVApplication.userProfile.getSetTopBoxInstance(setTopBoxId);
		//Fetch from server always.
		onDvrUsageUpdateSuccess();
		// The stored figure was shown just above; this asks the DVR manager, whose listener is
		// this fragment, for a fresh one.
		mDVRManager.getDvrDiskUsage();
	}

	/**
	 * To handle click on the set top box drop down.
	 * 
	 * @param view
	 */
	private void handleSetTopBoxClick(View view) {
		// Clears any unblocked parental-control row first, then highlights and scrolls to the
		// current box so the drop down opens on it.
		refreshPCInList();
		mSetTopBoxAdapter.setSelectedPosition(mSelectedSetTopbBox);
		mSetTopBoxAdapter.notifyDataSetChanged();		
		AppUtils.smoothScrollListViewToPosition(mSetTopBoxListView, mSetTopBoxAdapter.getSelectedItemPosition());
		
		showDropDown(view, mSetTopBoxListView, mSetTopBoxAdapter);	
	}

	/**
	 * This Method is invoked when clicked on the category drop down
	 * 
	 * @param view
	 */
	private void handleDvrFilterClick(View view) {
		// Same steps as the box drop down, but it highlights the saved sort index in the sort
		// list.
		refreshPCInList();
		mGenreFilterAdapter.setSelectedPosition(mSelectedSortBy);
		mGenreFilterAdapter.notifyDataSetChanged();
		AppUtils.smoothScrollListViewToPosition(mGenresListView, mGenreFilterAdapter.getSelectedItemPosition());
		
		showDropDown(view, mGenresListView, mGenreFilterAdapter);
	}

	/**
	 * Displays the Drop down based on the drop down type
	 * 
	 * @param view
	 * @param listView
	 * @param adapter
	 */
	private void showDropDown(View view, ListView listView,	DropDownAdapter adapter) {
		// The height is the item count times a per-device row height, e.g. 3 items at 48 px give
		// 144. It is capped so the popup ends at the screen bottom: with y at 1800 and a screen of
		// 1900, 1944 is too tall and the height becomes 100.
		int y = AppUtils.getLocationView(view);
		int x = AppUtils.getXLocationView(view);
		int combinedHeight;
		// Large tablets choose among three row heights by density; phones and seven-inch tablets
		// share one row height.
		if(AppUtils.isTabletDevice(mActivity) && !AppUtils.isSevenInchTablet(mActivity)) {
			if (CommonUtils.findDeviceDensity(mActivity))
				combinedHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi));
			else if(CommonUtils.isHighDeviceDensity(mActivity))
				combinedHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab_hdpi));
			else
				combinedHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height_10_tab));
		}else {
			combinedHeight = (int) (adapter.getCount() * mResources.getDimension(R.dimen.drop_down_item_height));
		}
		if((y + combinedHeight) > mScreenHeight) {
			combinedHeight = mScreenHeight-y; 
		}
		
		// One PopupWindow is created lazily and shared by both drop downs; each call only changes
		// its content view, width and height, so only one list can be showing at a time.
		if(mGenresPopUpWindow == null)	{
			mGenresPopUpWindow = new PopupWindow(mActivity);
			mGenresPopUpWindow.setFocusable(true);
			mGenresPopUpWindow.setOutsideTouchable(true);
			mGenresPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);	
			mGenresPopUpWindow.setOnDismissListener(mPopUpDismissListener);
		}
		mGenresPopUpWindow.setWidth(mDropDownItemWidth);
		mGenresPopUpWindow.setContentView(listView);		
		mGenresPopUpWindow.setHeight(combinedHeight);
		// Anchored at the clicked view's left edge, just below its bottom.
		mGenresPopUpWindow.showAtLocation(view, Gravity.TOP|Gravity.LEFT, x, y+view.getHeight());
	}

	/**
	 * This Method is called when user selects a value from drop down.
	 * 
	 * Need to dismiss the pop up window in this method and save the current position.
	 */
	private final AdapterView.OnItemClickListener mOnSetTopBoxDropDownItemClicked = 
			new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The shared popup is dismissed first, then the DVR manager is pointed back at
					// this fragment before the box changes.
					mGenresPopUpWindow.dismiss();
					resetListeners();
					boolean isNewFilterSelected = false;
					// Compared before onSetTopBoxUpdate overwrites mSelectedSetTopbBox; only a
					// real change sends the profile's display name to tracking.
					if(mSelectedSetTopbBox != position) {
						isNewFilterSelected = true;
					}
					onSetTopBoxUpdate(position);

					//trackdvr interaction for filter
					TrackingHelper.trackDVRFilterInteraction("scheduled", null, 
							isNewFilterSelected == true ? userProfile.getDisplayName() : null);

				}
			};

	/**
	 * This Method is called when user selects a value from drop down.
	 * 
	 * Need to dismiss the pop up window in this method and save the current position.
	 */
	private final AdapterView.OnItemClickListener mOnSortDropDownItemClicked = 
			new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mGenresPopUpWindow.dismiss();					
					boolean isNewFilterSelected = false;
					String sortByFilter = null;
					if(mSelectedSortBy != position) {
						isNewFilterSelected = true;
					}

					// Setting the same adapter again resets the list view, and clearing
					// mIsSortApplied keeps notifyAdapter from rebuilding the adapter.
					if(mDvrScheduleAdapter != null && mScheduleListView != null)
					{
						mScheduleListView.setAdapter(mDvrScheduleAdapter);
						mIsSortApplied = false;
					}
					onSortByUpdate(position);
					// The label read here is already the new one, set by onSortByUpdate just
					// above.
					if(isNewFilterSelected && mSortSelectedTextView != null) {
						sortByFilter = mSortSelectedTextView.getText().toString();
					}
					//trackdvr interaction for filter
					TrackingHelper.trackDVRFilterInteraction("scheduled", sortByFilter, null);

				}
			};


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		// One handler serves all the header, footer and filter buttons, dispatched on the clicked
		// view's id.
		switch (view.getId()) {
		
			// Despite its id, this layout opens the set top box drop down, anchored at its inner
			// tv_sort text.
			case R.id.l_layout_sortby:
				handleSetTopBoxClick(view.findViewById(R.id.tv_sort));
				break;
				
			// This layout opens the sort drop down, anchored at its tv_cat_filter text.
			case R.id.l_layout_cat:				
				handleDvrFilterClick(view.findViewById(R.id.tv_cat_filter));
				break;
				
			// Leaves edit mode: hides the footer and heading, drops pending deletions and enables
			// pull to refresh again, which handleEditClick disabled.
			case R.id.cancel_button:
				if(AppUtils.isTabletXLargeDevice(mContext)){					
					mHeaderLayout.setVisibility(View.VISIBLE);
				}
				mCancelButton.setVisibility(View.GONE);
				mDvrDeleteAllButton.setVisibility(View.GONE);
				mDvrHeading.setText(R.string.scheduled_lbl);
				mDvrHeading.setVisibility(View.GONE);
				mHorizontalDivider.setVisibility(View.GONE);
				
				if(mDvrScheduleAdapter != null) {
					mDvrScheduleAdapter.setEditMode(false);
					mDvrScheduleAdapter.clearAllForDeletions();
					mDvrScheduleAdapter.notifyDataSetChanged();
				}
				enableSwipeToRefresh();
				break;
	
			case R.id.delete_button:
				if(mDvrScheduleAdapter != null) {
					// The manager's type and listener are set before the adapter deletes, so its
					// success callback reaches dvrManagerOnSuccess, which reloads the list.
					mDVRManager.setDVRType(1);
					mDVRManager.setDVRManagerListener(this);
					mDvrScheduleAdapter.deleteSelectedRecordings();
					mDvrHeading.setVisibility(View.GONE);
					mHorizontalDivider.setVisibility(View.GONE);
				}
				break;
				
			case R.id.edit_button:
				handleEditClick();
				break;
			case R.id.filterPlaceHolder:
				// Opens the separate FilterActivity instead of the inline popup.
				createFilterRequest();break;
			case R.id.filter_popup_btn:
				// Toggles the inline filter popup; the click does nothing until a schedule has
				// been bound to an adapter.
				if(mDvrScheduleAdapter != null) {
					if(dvrFilterPopup != null && dvrFilterPopup.isFilterPopupShown()) {
						dvrFilterPopup.dismissPopupWindow();
						dvrFilterPopup.setFilterPopupShown(false);
					} else {
						mDvrScheduleAdapter.setFilterPopup(dvrFilterPopup);
						mDvrScheduleAdapter.setIsFilterPopUpShown(true);
						showPopup();
						dvrFilterPopup.setFilterPopupShown(true);
					}
				}
				break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.menu_filter:
			createFilterRequest();
			return true;
			
		case R.id.menu_dvr_edit:
			handleEditClick();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Launches the Filter Option Activity
	 * 
	 */
	private void createFilterRequest() {
		FilterModel filterModel = new FilterModel();
		// The sort is passed as label text from dvr_sortby_array at the saved index, with type 10,
		// the same type the filter models in this class use.
		filterModel.setSortOption(mResources.getStringArray(R.array.dvr_sortby_array)[mSelectedSortBy]);
		filterModel.setType(10);
		Intent intent = new Intent(getActivity(), FilterActivity.class);
		intent.putExtra("filter_option_data", filterModel);
		// Started from the parent fragment, so Android delivers the result to the parent's
		// onActivityResult, not to this fragment.
		getParentFragment().startActivityForResult(intent, FILTER_OPTION_RESULT);
	}
	
	
	private static final int FILTER_OPTION_RESULT = 1;
	
	/** Click listener for the VMS help views */
	private View.OnClickListener mClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// A click while the flag is set only clears it and opens nothing; the popup's dismiss
			// listener also clears it, so the next click opens it again.
			switch(v.getId()) {
			case R.id.parent_vms_help:
			case R.id.vms_help:
				if(!isHelpPopupShowing) {
					isHelpPopupShowing = true;
					showVmsStreamingHelpPopup(v);
				} else
					isHelpPopupShowing = false;
				break;
			}
		}
	};
	/** Dismiss listener for the drop down popup */
	private PopupWindow.OnDismissListener mPopUpDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {			
		}
	};
		
	/** Pop up window touch interceptor. */
	private final View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Coordinates are relative to the touched view, so a touch above, below, left of it or
			// past the drop-down width dismisses the popup; returning false still passes the touch
			// on.
			float x = event.getX();
			float y = event.getY();
			int screenHeight = v.getHeight();

			if((y < 0 || y > screenHeight) || (x < 0 || x > mDropDownItemWidth))
			{				
				mGenresPopUpWindow.dismiss();
			}
			return false;
		}
	};
	
	/** Used to have the boolean value to check the calling of popup */
	private boolean isHelpPopupShowing = false;
	
	private void showVmsStreamingHelpPopup(View anchorView) {
		FiosTVApplication appInstance = FiosTVApplication.getInstance();
		// The help text depends on whether the device is in the home and on the box's provisioning
		// state; the in-home and out-of-home branches use matching sets of help constants.
		String stbID = appInstance.getPrefManager().getDvrSelectedSTBId();
		
		boolean inHomeStatus = Session.isDeviceInHome();
		// Returns with no popup when no box is selected in preferences.
		if(stbID==null)return;
		int provisionStatus = VmsMobilityController.getInstance().getProvisioningState(stbID);
		
		VMSHelpData helpData = null;
		if(inHomeStatus) {
			// States 0 and 2 share the not-connected help; any state other than 0 to 4 leaves
			// helpData null, and it is passed on as null.
			switch(provisionStatus) {
			case 0:
			case 2:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_NOT_CON);
				break;
			case 1:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_PRV);
				break;
			case 3:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_BLOCKED);
				break;
			case 4:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_INH_VMS_PWR_OFF);
				break;
			}
		} else {
			switch(provisionStatus) {
			case 0:
			case 2:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_NOT_CON);
				break;
			case 1:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_PRV);
				break;
			case 3:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_BLOCKED);
				break;
			case 4:
				helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DVR_OOH_VMS_OFFLINE);
				break;
			}
		}
		
		VMSHelpPopupWindow vmsHelpPopupWindow = new VMSHelpPopupWindow(
				mActivity, helpData,true);
		vmsHelpPopupWindow.setFromWatchNowOrDvrScreen(true);
		vmsHelpPopupWindow.createPopUpWindow(anchorView);

		// Clears the flag on dismiss so the next click on the help view opens the popup again.
		vmsHelpPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isHelpPopupShowing = false;
			}
		});
	}
	
	/**
	 * To Call Schedule Api to refresh the list
	 */
	private void fetchDvrScheduleData() {	
		// The VMS flag is worked out again on every fetch and copied into the adapter at the next
		// bind.
		if(!VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(lastSavedSetupBoxId)) {
			mIsVmsRegisteredBox = false;		
		} else {
			mIsVmsRegisteredBox = true;						
		}
		// The command reports back to this fragment's onCommandSuccess or onCommandError; its name
		// is the log tag plus the current time in milliseconds.
		GetScheduleListWDetailsCmd schedulelistdetailscmd = new GetScheduleListWDetailsCmd(this,lastSavedSetupBoxId);
		schedulelistdetailscmd.setCommandName(TAG + ":" + System.currentTimeMillis());
		schedulelistdetailscmd.execute();
	}

	/**
	 * Method to Handle edit functionality to perform delete operation
	 */
	private void handleEditClick() {
		// The footer state is read before the toggle below, because that state, not the adapter's
		// mode, decides whether the footer is shown or hidden.
		boolean isCancelButtonVisible = false;
		if(mCancelButton.getVisibility() == View.VISIBLE){
			isCancelButtonVisible = true;
		}
				
		// Edit mode needs at least one row; with an empty or unbound list the click is ignored.
		if(mDvrScheduleAdapter != null && mDvrScheduleAdapter.getCount() > 0) {			
			//disable swipe to refresh while editing
			disableSwipeToRefresh();
			if(mDvrScheduleAdapter.getEditMode()) {
				mDvrScheduleAdapter.setEditMode(false);
			} else {
				mDvrScheduleAdapter.setEditMode(true);
			}

			mDvrScheduleAdapter.notifyDataSetChanged();
			// If cancel was visible, the footer and heading are hidden; otherwise the manage
			// heading, divider, delete and cancel buttons are shown. Pull to refresh stays
			// disabled in both cases until cancel or a reload enables it.
			if (isCancelButtonVisible) {
				mHorizontalDivider.setVisibility(View.GONE);
				mCancelButton.setVisibility(View.GONE);
				mDvrDeleteAllButton.setVisibility(View.GONE);
				mDvrHeading.setVisibility(View.GONE);
				mHorizontalDivider.setVisibility(View.GONE);
			} else {
				mHorizontalDivider.setVisibility(View.VISIBLE);
				mDvrHeading.setText(R.string.manage_your__schedule);
				mCancelButton.setVisibility(View.VISIBLE);
				mDvrDeleteAllButton.setVisibility(View.VISIBLE);
				mDvrHeading.setVisibility(View.VISIBLE);
				mHorizontalDivider.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Set by onRefresh so that the next setGUI skips the centre spinner; setGUI clears it when it
	 * starts a fetch.
	 */
	private boolean isCallFromPTR = false;


	@Override
	public void onCommandSuccess(Command command) {
		// Success carries no data in the message; the handler binds whatever the DVR cache's
		// schedule map holds.
		updateScheduleList();
	}


	@Override
	public void onCommandError(Command command, Exception error) {
		// Every error sets arg1 to -1. An error that is neither FiosError nor
		// FiOSServiceException therefore reaches the handler's default error case.
		Message msg = new Message();
		msg.arg1 = -1;
		if (error instanceof FiosError || error instanceof FiOSServiceException) {
			msg.obj= error;
		}
		
		String errorCode = "";
		if(msg.obj instanceof FiosError) {
			errorCode = ((FiosError)msg.obj).getErrorCode();
		} else if (msg.obj instanceof FiOSServiceException){
			errorCode = ((FiOSServiceException)msg.obj).getErrorCode();
		}
		// The error code is empty when the exception is neither of the two known types.
		HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-getDvrSchedule", null,errorCode );
		
		// Pending messages are dropped first, so an older queued success cannot replace this error
		// once it is shown.
		refreshUIHandler.removeCallbacksAndMessages(null);
		refreshUIHandler.sendMessage(msg);
	}	

	// Hide the search or filter item depending on the device size
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);		
		
		// Extra-large tablets hide the search item; every other device hides the filter item,
		// since the header filter controls are used instead.
		if(AppUtils.isTabletXLargeDevice(mContext)){			
			menu.findItem(R.id.menu_search).setVisible(false);
		}else{		
			menu.findItem(R.id.menu_filter).setVisible(false);
		}
	}
	
	/**
	 * Initialise preferences, the DVR manager and the drop downs.
	 */
	@Override	
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);
		// A null state means first creation, so setUserVisibleHint tracks the page load just once.
		if(savedInstanceState == null){
			isTrackPageNeeded = true;
		}
		mActivity = getActivity();
		userPrefManager = UserPrefManager.getInstance();
		// Preference state 3 holds the scheduled-list sort; a new default object is stored when
		// none exists yet.
		dvrScheduledUserPrefFilter = (DVRScheduledUserPrefFilter)userPrefManager.getUserPreferenceState(3);
		if(dvrScheduledUserPrefFilter == null) {
			dvrScheduledUserPrefFilter = new DVRScheduledUserPrefFilter();
			userPrefManager.changeUserPreferenceState(3, dvrScheduledUserPrefFilter);
		}
		mSelectedSortBy = dvrScheduledUserPrefFilter.getSelectedSort();
		dvrCache = FiosTVApplication.getDvrCache();
		userProfile = FiosTVApplication.userProfile;
		mResources = mActivity.getResources();
		// The order matters: preferences and resources must be loaded before initPopUp reads
		// mSelectedSortBy and mResources.
		setDVRManagerValues();		
		initPopUp();					
		// Stops any swipe indicator left spinning from an earlier view.
		mSwipeToRefreshHandler.sendEmptyMessage(1);	
		dvrFilterPopup = new DVRFilterPopup(mContext , mFilterResultHandler);
		
		IntentFilter intentSchedule = new IntentFilter();
		intentSchedule.addAction("update_schedule_broadcast");
		// From API 33 on, a receiver registered at runtime must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(scheduleUpdateBroadcastReceiver, intentSchedule, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(scheduleUpdateBroadcastReceiver, intentSchedule);
	}
	
	public BroadcastReceiver scheduleUpdateBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Fetches without marking the cache dirty; the flag makes the next tab resume rebind
			// from the cache through notifyAdapter.
			fetchDvrScheduleData();
			isNotifyDatasetChangeRequired = true;
		}
	};
	

	/**
	 * Function to set DVR Manager
	 */
	private void setDVRManagerValues() {
		
		// Clears every origin flag on the shared manager so its requests are treated as coming
		// from this screen, then sets this fragment as its listener last.
		mDVRManager = DVRManager.getInstance(getActivity());
		mDVRManager.setIsFromTVListing(false);
		mDVRManager.setIsFromLiveTVFragment(false);
		mDVRManager.setIsFromDVRRecording(false);
		mDVRManager.setIsProgramSeriesFlag(false);
		mDVRManager.setIsFromDashboard(false);
		mDVRManager.setDVRManagerListener(this);	
	}
	
	/**
	 * Initialise the component for Set top box and Genre Filter. 
	 */
	private void initPopUp() {
		// Screen height and drop-down width are stored here for showDropDown and the touch
		// interceptor.
		mScreenHeight = AppUtils.getScreenHeight(mActivity);
		if(AppUtils.isTabletDevice(mActivity))
		{
			mDropDownItemWidth = (int)mResources.getDimension(R.dimen.drop_down_width_tablet);			
		}
		else
		{
			mDropDownItemWidth = (int)mResources.getDimension(R.dimen.drop_down_width_smartphone);
		}
		
		mLayoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGenresListView = (ListView)mLayoutInflater.inflate(R.layout.drop_down_list_view, null);
		mGenreFilterAdapter = new DropDownAdapter(mActivity);
		
		// mSortList wraps the resource array, so its indexes match the sort index saved in the
		// preference.
		mSortList = Arrays.asList(mResources.getStringArray(R.array.dvr_sortby_array));
		if(mSortSelectedTextView != null) {
			mSortSelectedTextView.setText(mSortList.get(mSelectedSortBy));
		}
		mGenreFilterAdapter.setList(mSortList);
		mGenresListView.setAdapter(mGenreFilterAdapter);
		mGenresListView.setOnItemClickListener(mOnSortDropDownItemClicked);

		mSetTopBoxListView = (ListView)mLayoutInflater.inflate(R.layout.drop_down_list_view, null);
		mSetTopBoxList = getSetTopBoxList();				
		mSetTopBoxAdapter = new DropDownAdapter(mActivity);					
		// The box list is wired up only when the profile has at least one box name.
		if(mSetTopBoxList != null && mSetTopBoxList.size() > 0) {			
			mSetTopBoxListView.setAdapter(mSetTopBoxAdapter);
			mSetTopBoxAdapter.setList(mSetTopBoxList);
			mSetTopBoxListView.setOnItemClickListener(mOnSetTopBoxDropDownItemClicked);
		}
	}

	/**
	 * Get the List of Set Top Box names of the user profile.
	 * 
	 * @return
	 */
	private List<String> getSetTopBoxList() {
		List<String> setTopBoxList = new ArrayList<String> ();
		
		// Returns an empty list, never null, when the profile has no box names.
		String[] setTopArray = userProfile.getSetTopNames();
		
		if(setTopArray != null && setTopArray.length > 0) {
			for(String setTopName:setTopArray) {
				setTopBoxList.add(setTopName);
			}
		}
		
		return setTopBoxList;
	}

	@Override	
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		this.vmsMobilityController = VmsMobilityController.getInstance();
		// Receivers are registered with the activity in onCreate and removed in onDestroy, so
		// broadcasts still reach the fragment while its view is gone.
		registerXMPPReceiver();
		registerVMSStatusUpdateReceiver();
		registerStreamingSourceChangeReceiver();
	}	
	
	
    /**	
     * Initialize the layout component for this fragment
     */
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflator.inflate(R.layout.dvr_scheduled_fragment, container, false);
		initComponents(view);		
		return view;		
	}
	/**
	 * Initialise the component for screen.
	 */
	private void initComponents(View view) {
		mDVRList = StreamPortal.getInstance().getSetTopBoxes();
		mSetTopBoxTitle = (TextView)view.findViewById(R.id.sort_title);
		mDvrTypeTitle = (TextView)view.findViewById(R.id.category_title);		
		mSortSelectedTextView = (TextView)view.findViewById(R.id.tv_cat_filter);
		mSetTopBoxView = view.findViewById(R.id.l_layout_sortby);
		mSetTopBoxTextView = (TextView)view.findViewById(R.id.tv_sort);
		
		mVMSHelpParentLayout = (LinearLayout) view.findViewById(R.id.parent_vms_help);
		if(mVMSHelpParentLayout != null)
			mVMSHelpParentLayout.setVisibility(View.GONE);
		filterPopupBtn = (TextView) view.findViewById(R.id.filter_popup_btn);
		if(filterPopupBtn != null)
		{
			filterPopupBtn.setOnClickListener(this);
		}
		mDvrTypeView = view.findViewById(R.id.l_layout_cat);
        mDvrStatus = (TextView) view.findViewById(R.id.dvr_status);
		mDvrProgressBar = (ProgressBar) view.findViewById(R.id.dvr_status_progressBar);
		// The streaming box label is looked up in the activity's layout, not in this view, so it
		// may be null; every use checks it.
		mStreamingSetTopBox = (TextView) getActivity().findViewById(R.id.streaming_settopbox);
		loadingAnimation = (ProgressBar) view.findViewById(R.id.progressBar);
		empty_text =  (TextView)view.findViewById(R.id.empty_text);
		
		// On phones the disk progress bar gets a fixed square size and is centred vertically.
		if (!AppUtils.isTabletDevice(mContext)) {
			int progressBarSize = (int) getResources()
					.getDimension(R.dimen.dvr_progress_bar_size);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					progressBarSize, progressBarSize);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mDvrProgressBar.setLayoutParams(layoutParams);
		}
		
        // mHeaderLayout is assigned only on extra-large tablets, and every other use of it sits
        // behind the same check.
        if(AppUtils.isTabletXLargeDevice(mContext)){	
        	mHeaderLayout = view.findViewById(R.id.filter_header_layout);
        	mHeaderLayout.setVisibility(View.VISIBLE);
        }        
		mDvrHeading = (TextView)view.findViewById(R.id.dvr_heading);
		mHorizontalDivider = view.findViewById(R.id.horizontal_divider);
		mEditButton = (ImageView)view.findViewById(R.id.edit_button);
		mFilterButton = (ImageView) view.findViewById(R.id.filterPlaceHolder);		
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);						
		mSwipeLayout.setColorScheme(R.color.swipe_color1, R.color.swipe_color2,R.color.swipe_color3, R.color.swipe_color4);
		mSwipeLayout.setOnRefreshListener(this);			
		mSwipeToRefreshListView = (ListView) view.findViewById(R.id.schedule_list_view);
		// Both fields refer to the same ListView.
		mScheduleListView = mSwipeToRefreshListView;
		mScheduleListView.setOnScrollListener(this);
		mDvrScheduleAdapter = null;
		mIsSortApplied = false;
		mDvrDeleteAllButton = (Button) view.findViewById(R.id.delete_button);
		if(!AppUtils.isTabletDevice(mContext)) {
			mDvrDeleteAllButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
		}
		mCancelButton = (Button)view.findViewById(R.id.cancel_button);		

		if(mDvrTypeTitle != null) {
			mDvrTypeTitle.setText(R.string.sort_by_caps);
		}

		if(mSetTopBoxTitle != null) {
			mSetTopBoxTitle.setText(R.string.dashboard_dvr);
		}

		if(mSetTopBoxView != null)
			mSetTopBoxView.setOnClickListener(this);
		
		if(mDvrTypeView != null)
			mDvrTypeView.setOnClickListener(this);
		
		if(mScheduleListView != null)
			mScheduleListView.setOnItemClickListener(this);
		
		if(mFilterButton != null) {
			mFilterButton.setClickable(true);
			mFilterButton.setOnClickListener(this);
		}
		
		if(mEditButton != null) {
			mEditButton.setClickable(true);
			mEditButton.setOnClickListener(this);
		}
		
		mFilterDividerImage = view.findViewById(R.id.filter_divider_img);
		
		if(view.findViewById(R.id.edit_divider_img)!= null){
			view.findViewById(R.id.edit_divider_img).setVisibility(View.VISIBLE);
			mFilterDividerImage.setVisibility(View.VISIBLE);
		}
		
		if(mDvrDeleteAllButton != null) {
			mDvrDeleteAllButton.setClickable(true);
			mDvrDeleteAllButton.setOnClickListener(this);
		}		
			
		if(mCancelButton != null) {
			mCancelButton.setClickable(true);
			mCancelButton.setOnClickListener(this);
		}
		
		mLayoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		List<String> dvrSettingsOptionsList = new ArrayList<String>();
		String[] dvrOptionRecording = getResources().getStringArray(R.array.dvr_popup_option_recording_array);
		
		for(int i = 0; i < dvrOptionRecording.length; i++) {			
			dvrSettingsOptionsList.add(dvrOptionRecording[i]);
		}  
		
		// Shows the stored disk figure or the failure text, though both return early while
		// mIsFragmentActive is still false, as it is on first creation.
		checkForDiskInfo();
	}

	/** To check for disk info and its obj 
	 * 
	 * */
	private void checkForDiskInfo() {
		// -1 is the preference default, meaning no figure is stored for the current box.
		if (getDiskUsageFromPrefForCurrentStb()>-1){
			setDvrDiskUsage();
		} else {
			onDvrUsageUpdateError();
		}
	}

	/**
	 * Handler used by FilterPopupWindow to give result when this popup window is dismissed
	 */
	   private Handler mFilterResultHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // Only arg1 1011, the apply result, is handled, and its obj must be a
	            // DVRFilterModel.
	            switch(msg.arg1) {
	                case 1011:
	                	// On Apply Filter dismiss the popup and apply the chosen filter
	                	if(null!=dvrFilterPopup)
	        				{
	                		dvrFilterPopup.dismissPopupWindow();
	                		dvrFilterPopup.setFilterPopupShown(false);
	        				}
	                	DVRFilterModel dvrFilterModel = (DVRFilterModel)msg.obj;
						int selectededSetTopBox = dvrFilterModel.getSelectedSetTopBox();
						// Resolving the id also sets the profile's in-use box to the chosen index.
						setTopBoxId = getSetTopBoxId(selectededSetTopBox);
						// The sort is applied before any box change, and at this point
						// lastSavedSetupBoxId still names the old box, which checkFilterResponse
						// compares against.
						checkFilterResponse(dvrFilterModel);
						// Only a different box marks the cache dirty and reloads; the same box
						// keeps the cached list, re-sorted.
						if(setTopBoxId != null && !setTopBoxId.equalsIgnoreCase(lastSavedSetupBoxId)) {
							dvrCache.setScheduleDirty(true);
							onSetTopBoxUpdate(selectededSetTopBox);
						}
	            }
	        }
	    };

	private void checkFilterResponse(DVRFilterModel filterModel) {
		if(dvrScheduledUserPrefFilter == null) {
			dvrScheduledUserPrefFilter = new DVRScheduledUserPrefFilter();
			userPrefManager.changeUserPreferenceState(3, dvrScheduledUserPrefFilter);
		}
			// Only the second label of dvr_sortby_array maps to index 1; any other text, or none,
			// gives 0. E.g. picking that second label while the sort is 0 tracks the label and
			// saves 1.
			int position = 0;
			String sortFilter = filterModel.getSortOption();
			if(sortFilter != null) {
				if(sortFilter.equalsIgnoreCase(FiosTVApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.dvr_sortby_array)[1])) {
					position = 1;
				}
			}
			
			String sortByFilter = null;
			String setTopBoxFilter = null;		
			if(mSelectedSortBy != position) {				
				sortByFilter =  filterModel.getSortOption();
			}
			if(setTopBoxId != null && !setTopBoxId.equalsIgnoreCase(lastSavedSetupBoxId)){
				setTopBoxFilter =  FiosTVApplication.getInstance().getUserProfile().getDisplay();
			}
			
			//trackdvr interaction for filter
			TrackingHelper.trackDVRFilterInteraction("scheduled", sortByFilter, setTopBoxFilter);
			mSelectedSortBy = position;			
			dvrScheduledUserPrefFilter.setSelectedSort(mSelectedSortBy);
			if(userPrefManager != null) {
				userPrefManager.saveUserPreference();
			}
			// Makes the next notifyAdapter build a fresh adapter.
			mIsSortApplied = true;
			// onSortByUpdate saves the preference again, updates the label and re-sorts the bound
			// adapter.
			onSortByUpdate(position);
			if(!AppUtils.isTabletXLargeDevice(getActivity())) {
				checkDefaultFilterResponse(filterModel);
			}
	}
	
	
	
	/** Updates the filter icon for the current sort option */
	private void checkDefaultFilterResponse(DVRFilterModel dvrFilterModel) {
		// With no model, one is built from the saved sort; the plain filter icon is loaded when
		// the sort label equals Date in any case, and the set-filter icon otherwise.
		if(dvrFilterModel==null){
			dvrFilterModel = new DVRFilterModel();
			dvrFilterModel.setSortOption(mResources.getStringArray(R.array.dvr_sortby_array)[mSelectedSortBy]);
			dvrFilterModel.setType(10);
		}
		if("Date".equalsIgnoreCase(dvrFilterModel.getSortOption())) {
			if(mFilterButton != null) {
				Picasso.with(mFilterButton.getContext()).load(R.drawable.filter).into(mFilterButton);
			}
		} else if (mFilterButton != null) {
			Picasso.with(mFilterButton.getContext()).load(R.drawable.filter_icon_set).into(mFilterButton);				
		}		
	}
	
	/**
	 * To Refresh the ListView
	 */
	private final Handler mSwipeToRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the only one handled; it stops the swipe indicator once the list view
			// exists.
			if(msg.what == 1 && mSwipeToRefreshListView != null)
			{				
				mSwipeLayout.setRefreshing(false);
			}
			super.handleMessage(msg);
		}
	};	
		
	/**
	 * To Process DVR Manager OnSuccess/ Onerror here
	 */
	@Override
	public void dvrManagerOnSuccess(int dvrTaskType) {
		
		// Binds the cache as it stands, then fetches fresh data, so the list updates once at once
		// and again when the command returns.
		if(mDvrScheduleAdapter != null) {
			mDvrScheduleAdapter.resetPositionUnblocked();
		}
		updateScheduleList();
		fetchDvrScheduleData();
	}

	/**
	 * To Handle the Message Received through Message
	 */
	@Override
	public void dvrManagerOnError(Message msg) {
		// Manager errors only hide the spinner; the list and text stay as they were.
		showLoadingIndicator(false);
	}	
	
	/**
	 * Call to update the Schedule List
	 */
	private void updateScheduleList() {
		// arg1 0 with no obj takes the success branch of refreshUIHandler.
		Message msg = new Message();
        msg.arg1 = 0;
        refreshUIHandler.sendMessage(msg);		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
	}

	
	/**
	 *  Show/Hides Loading Indicator
	 * @param show
	 */
	private void showLoadingIndicator(boolean show) {
		// Exceptions, such as the bar not being found yet before onCreateView, are logged instead
		// of thrown.
		try {
			if(show) {
				loadingAnimation.setVisibility(View.VISIBLE);				
			}
			else {
				loadingAnimation.setVisibility(View.GONE);
			}
		} catch(Exception exception) {
			MsvLog.e("FiOS", exception);
		}
	}

	@Override
	public void onRefresh() {		
		// The flags are set before setGUI: it reads isCallFromPTR to skip the centre spinner, and
		// the dirty cache forces a server fetch.
		isCallFromPTR = true;	
		isPullToRefreshed = true;
		dvrCache.setScheduleDirty(true);
		if(mCancelButton != null && mDvrDeleteAllButton != null) {
			mDvrDeleteAllButton.setVisibility(View.GONE);
			mCancelButton.setVisibility(View.GONE);
		}
		setGUI(lastSavedSetupBoxId);
		// Setting false and then true shows the swipe indicator; refreshUIHandler stops it through
		// mSwipeToRefreshHandler when the result arrives.
		mSwipeLayout.setRefreshing(false);		
		mSwipeLayout.setRefreshing(true);
		updateDvrDiskUsage();
		refreshPCInList();
	}

	/** Shows the options menu for a scheduled list item
	 * 
	 */
	@Override
	public void showPopUp(View v, int position) {
		String stbModel  = FiosTVApplication.getInstance().getUserProfile().getStbModel();
		int apiRequestType = DVRUtils.getDvrApiCallType(stbModel, lastSavedSetupBoxId);
		// The menu acts on the row the adapter recorded as current, not on the position argument.
		int dvrScheduledListItemPostion = mDvrScheduleAdapter.getPostion();
		final DVRProgram program = (DVRProgram) mDvrScheduleAdapter.getItem(dvrScheduledListItemPostion );
		// Scheduled items are passed as not yet recorded, so the menu is built for a scheduled
		// program.
		boolean isProgramRecorded = false;		
		PopupMenu menu = DVRUtils.getDvrSchedulePopupMenuOptions(getActivity(),
				v, program, isProgramRecorded, apiRequestType);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				MsvLog.d("FiOS","showPopUp()  ... ");				
				switch (item.getItemId()) {

				case R.id.menu_dvr_cancel_schedule:
					// Cancelling one recording is left to the adapter.
					mDvrScheduleAdapter.cancelRecording(program);										
					break;

				case R.id.menu_dvr_details:										
					DVRUtils.launchProgramDetailActivity(program, mContext,FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_method_getschedulelistwdetails),false,false);
					break;

				case R.id.menu_dvr_cancel_series:
					// The series task and this fragment as listener are set on the shared manager
					// before the delete, so dvrManagerOnSuccess reloads afterwards.
					mDVRManager.setDVRType(1);
					mDVRManager.setDVRTaskType(DvrConstants.DVR_CANCEL_SERIES_TASK);
					mDVRManager.setDVRManagerListener(DVRScheduledFragment.this);
					mDvrScheduleAdapter.deleteEpisode(mDvrScheduleAdapter.getPostion());				
					break;
				case R.id.menu_dvr_modify_series:
					mDvrScheduleAdapter.showSeriesOptionsScreen(mDvrScheduleAdapter.getPostion(), apiRequestType);
					break;
				default:
					break;
				}
				// Returning false leaves the click unconsumed so normal menu handling goes on.
				return false;
			}

		});	
		menu.show();
		
	}

	@Override
	public void showLoadingIndicator() {
		// Called through the adapter's listener when it starts a request; it hides the edit footer
		// and shows the spinner.
		if(AppUtils.isTabletXLargeDevice(mContext)){			
			mHeaderLayout.setVisibility(View.VISIBLE);
		}
		mDvrDeleteAllButton.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
		showLoadingIndicator(true);
	}

	@Override
	public void onPause() {
		MsvLog.v(TAG, "onPause() called.....");
		super.onPause();
		// Hides the spinner, clears the refresh flag and marks the fragment inactive so disk usage
		// results arriving later leave the views alone.
		showLoadingIndicator(false);
		isPullToRefreshed = false;
		mIsFragmentActive = false;
		if(mSsoLogin != null) {
			mSsoLogin.Destroy();
		}
		// Clears the cache's detail-page flag, which onDVRTabResumeFragment checks before forcing
		// a reload.
		FiosTVApplication.getDvrCache().setDetailPageLaunched(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver field is nulled after it is unregistered, so it cannot be unregistered
		// twice; exceptions are logged.
		try {
			if(scheduleUpdateBroadcastReceiver != null) {
				getActivity().unregisterReceiver(scheduleUpdateBroadcastReceiver);
				scheduleUpdateBroadcastReceiver = null;
			}
			if(vmsXMPPBroadcastRecever != null) {
				getActivity().unregisterReceiver(vmsXMPPBroadcastRecever);
				vmsXMPPBroadcastRecever = null;
			}
			if(vmsStatusUpdateBroadcastRecever != null) {
				getActivity().unregisterReceiver(vmsStatusUpdateBroadcastRecever);
				vmsStatusUpdateBroadcastRecever = null;
			}
			if(mStreamingSourceChangeBroadcastReceiver != null) {
				getActivity().unregisterReceiver(mStreamingSourceChangeBroadcastReceiver);
				mStreamingSourceChangeBroadcastReceiver = null;
			}
		} catch(Exception e) {
			MsvLog.i(TAG, "onDestroy..." + e.toString());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaves edit mode on the adapter when the view goes away.
		if(mDvrScheduleAdapter != null) {
			mDvrScheduleAdapter.setEditMode(false);
		}
	}

	@Override
	public void cleanUpResources() {
		MsvLog.i(TAG, "..........Cleanup DVR Resources..................");
	}

	public void updateFragment(int position) {
		MsvLog.v(TAG, "updateFragment..");
		// Reloads the header and schedule for setTopBoxId.
		setGUI(setTopBoxId);
	}

	public void updateDeleteFooter() {
		// Resets the heading and hides the edit footer after deletions.
		mDvrHeading.setText(R.string.scheduled_lbl);
		mDvrDeleteAllButton.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
	}
	
	/** To Handle the OnUnProvision error response here*/
	@Override
	public void onUnProvisionError(int error) {
		//noop
		
	}

	/** To Handle the OnProvision error response here*/
	@Override
	public void onProvisionError(int error) {
		// A provisioning error reloads so that the VMS flag and the list match the new state.
		fetchDvrScheduleData();
	}

	/** To Handle the updateQuantumGridUI provisioning state here*/
	@Override
	public void updateQuantumGridUI() {
		//noop
		
	}
	/** To Handle the On provision success state here*/
	@Override
	public void onProvisionSuccess() {
		// Marks the message as shown for this box when a box id is known, then reloads.
		if(!TextUtils.isEmpty(lastSavedSetupBoxId)){
			FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(lastSavedSetupBoxId, true);
		}

		fetchDvrScheduleData();
	}

	@Override
	public void onUnProvisionSuccess() {
		//noop		
	}

	@Override
	public void updateDvrSelection(String dvrId) {
		//noop		
	}

	@Override
	public void onActionBarHide() {
		//noop
	}

	@Override
	public void onCancelStopRecordDialog() {
		//noop
	}

	@Override
	public void onDVRTabPauseFragment() {
		// Marks the fragment inactive and detaches it from the VMS controller while another tab is
		// showing.
		mIsFragmentActive = false;
		if(vmsMobilityController!=null){
			vmsMobilityController.removeListener();
		}
	}

	@Override
	public void onDVRTabResumeFragment() {
		// Set first because the disk usage methods return early without it.
		mIsFragmentActive = true;
		
		// With no stored figure, the fetching text is shown and the manager is asked for one;
		// otherwise the stored figure is shown.
		if (getDiskUsageFromPrefForCurrentStb()==-1) {
			setDvrDiskUsage();
			if(mDVRManager != null) {
				mDVRManager.getDvrDiskUsage();
			}
		} else {
			setDvrDiskUsage();
		}
					
		if(isNotifyDatasetChangeRequired) {
			isNotifyDatasetChangeRequired = false;
			notifyAdapter();
		}
		
		mIsFragmentActive = true;
		
		// When the adapter reports that it started an activity, this fragment is attached again as
		// listener to the VMS controller and the manager.
		if(mDvrScheduleAdapter!=null && mDvrScheduleAdapter.isNewActivityStarted() ) {
			if(vmsMobilityController!=null){
				vmsMobilityController.addListener(this);
			}					
			setDVRManagerValues();
			mDvrScheduleAdapter.setNewActivityStarted(false);
		}	
		// The profile's in-use box decides which schedule is shown.
		lastSavedSetupBoxId = FiosTVApplication.userProfile.getStbId(); 
		// A box that is VMS provisioned and online forces a reload on each resume, unless the
		// cache's detail-page flag is set.
		if(VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(lastSavedSetupBoxId) && !FiosTVApplication.getDvrCache().isDetailPageLaunched()) {
			dvrCache.setScheduleDirty(true);
		}
		
		// A box different from setTopBoxId also marks the cache dirty; with no box id at all, the
		// first box is chosen and becomes the in-use box.
		if(lastSavedSetupBoxId != null) {
			if(setTopBoxId != null && setTopBoxId.equalsIgnoreCase(lastSavedSetupBoxId)) {
				setTopBoxId = lastSavedSetupBoxId;
			} else {
				dvrCache.setScheduleDirty(true);
				setTopBoxId = lastSavedSetupBoxId;
			}
			setGUI(lastSavedSetupBoxId);
		} else {
			setTopBoxId = getSetTopBoxId(0);
			lastSavedSetupBoxId = setTopBoxId;
			setGUI(lastSavedSetupBoxId);
		}
		// Only devices without the header filter controls update the filter icon.
		if(!AppUtils.isTabletXLargeDevice(getActivity())) {
			checkDefaultFilterResponse(null);
		}		
		refreshPCInList();
	}
	
	/**
	 * Binds the cached schedule data to the list.
	 */
	private void notifyAdapter() {
			// An empty map shows the no-data text. Otherwise the adapter is rebuilt when none
			// exists or a filter sort was applied, and updated in place when it does; the wiring
			// and the saved sort are applied either way.
			if(dvrCache.getScheduleDvrMap().isEmpty()) {
				mDvrScheduleAdapter = null;									
				mScheduleListView.setAdapter(mDvrScheduleAdapter);
				empty_text.setText(getText(R.string.dvrsched_no_data)+CommonUtils.appendExtraInfo());
			}else {
				if(mDvrScheduleAdapter == null || mIsSortApplied) {
					mDvrScheduleAdapter = new DVRScheduleListAdapter(mActivity,userProfile);
					mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication.getDvrCache().getScheduleDvrMap());
					mScheduleListView.setAdapter(mDvrScheduleAdapter);
					mIsSortApplied = false;
				} else {
					mDvrScheduleAdapter.setDvrScheduleListData(FiosTVApplication.getDvrCache().getScheduleDvrMap());
					mDvrScheduleAdapter.notifyDataSetChanged();
				}
				mDvrScheduleAdapter.setDVRAdapterListner(this);	
				mDvrScheduleAdapter.setDVRCallbackListener(mDVRDvrCallbackListener);
				mDvrScheduleAdapter.setDVRManager(mDVRManager);
				mDvrScheduleAdapter.setIsVmsRegistered(mIsVmsRegisteredBox);
				//Apply the selected sort
				mDvrScheduleAdapter.updateDvrScheduledList(mSelectedSortBy);				
			}
	}
	
	@Override
	public void onVmsNotificationProcessed(Object notificationData,int notificationType) {
		MsvLog.d(TAG, TAG + ":: notificationData Processed");
		
		// Types 1 and 4 both mark the cache dirty and refetch; every other notification type is
		// ignored.
		switch (notificationType) {
		case 1:
			FiosTVApplication.getDvrCache().setScheduleDirty(true);
			fetchDvrScheduleData();
			break;
		case 4:
			MsvLog.d(TAG, TAG+"NTFY_CE_DEVICE_UNPROVISIONED Notification");
			FiosTVApplication.getDvrCache().setScheduleDirty(true);
			fetchDvrScheduleData();
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Update the DiskUsage Values
	 */
	private void setDvrDiskUsage() {
		// Returns with no change while inactive or before the views exist.
		if (!mIsFragmentActive ||  mDvrProgressBar == null || mDvrStatus == null) {
			return;
		}

		mDvrProgressBar.setVisibility(View.INVISIBLE);
		int diskSpaceRemaining  = getDiskUsageFromPrefForCurrentStb();
		if(diskSpaceRemaining == -1) {
			// With -1 the fetching message is formatted with that -1 as its argument.
			mDvrStatus.setText(getResources().getString(R.string.msg_fetching_disk_space, diskSpaceRemaining));
		} else {
			// E.g. a stored 40 formats dvr_status_text with 40, then adds a second line with the
			// last update stamp when one is stored.
			mDvrStatus.setText(getResources().getString(R.string.dvr_status_text,diskSpaceRemaining));
			String lastUpdatedTimeSatmp = FiosPrefManager.getPreferenceManager(mContext).getPrefString("dvr_disk_usage_last_updated", null);
			if(TextUtils.isEmpty(lastUpdatedTimeSatmp)){
				return;
			}
			mDvrStatus.setText(mDvrStatus.getText()+System.lineSeparator()+"Last Updated On: "+lastUpdatedTimeSatmp );
		}

	}

	@Override
	public void onDvrUsageUpdateSuccess() {
		setDvrDiskUsage();
	}

	@Override
	public void showProgressDialog()
	{
		// Shows the small disk progress bar while a disk usage request runs.
		if(mDvrProgressBar != null) {
			mDvrProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDvrUsageUpdateError() {
		if (!mIsFragmentActive ||  mDvrProgressBar == null || mDvrStatus == null) {
			return;
		}

		mDvrProgressBar.setVisibility(View.INVISIBLE);
		int diskSpaceRemaining  = getDiskUsageFromPrefForCurrentStb();
		// The failure text replaces the status only when no figure is stored; a stored figure
		// stays on screen.
		if(diskSpaceRemaining == -1) {
			mDvrStatus.setText(getResources().getString(R.string.msg_disk_usage_failure));
		}
	}

	private int getDiskUsageFromPrefForCurrentStb() {
		String currentStbId = FiosTVApplication.getInstance()
				.getPrefManager().getDvrSelectedSTBId();
		// With no selected box id, the first box is used, which also makes it the profile's in-use
		// box.
		if (currentStbId == null) {
			currentStbId = getSetTopBoxId(0);
		}
		// The key is dvr_disk_usage_ followed by the box id, so each box keeps its own figure.
		return FiosPrefManager.getPreferenceManager(mContext).getPrefInt("dvr_disk_usage_"+currentStbId, -1);
	}
	
		
	private void registerXMPPReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalrotor.appcollection.vms.xmpp.action.evt");		
		// Called from onCreate, so the activity must already be attached when this runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsXMPPBroadcastRecever, filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(vmsXMPPBroadcastRecever, filter);
	}
	
	private void registerVMSStatusUpdateReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.vms.status.notification");		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(vmsStatusUpdateBroadcastRecever, filter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(vmsStatusUpdateBroadcastRecever, filter);
	}
	
	/** To keep track of xmpp push notification for vms discovery and refresh the UI */
	public BroadcastReceiver vmsXMPPBroadcastRecever = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only evt_type 5 triggers a reload; every other value, including the -1 default for a
			// missing extra, is ignored.
			if(intent != null && intent.getAction().equalsIgnoreCase("com.jalrotor.appcollection.vms.xmpp.action.evt")) {
				int type = intent.getIntExtra("evt_type", -1);
				switch(type){
				case 5:
					MsvLog.d(TAG, "VMS xmpp BroadcastRecever: For Discovery");
					refreshUI();
					break;
				}
			}
		}
	};
	
	/** To keep track of the VMS status updation */
	public BroadcastReceiver vmsStatusUpdateBroadcastRecever = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && intent.getAction().equalsIgnoreCase("com.vms.status.notification")) {
				// Types 1 and 2 both reload; other types and a missing extra are ignored.
				int type = intent.getIntExtra("evt_type", -1);
				switch (type) {
				case 1:
				case 2:
					MsvLog.d(TAG, "VMS xmpp BroadcastRecever: For VMS Status updates");
					refreshUI();
					break;
				}				
			}
		}
	};
		
	private void refreshUI() {
		MsvLog.d(TAG, "::refreshUI");
		// Forces a server fetch for the current box without touching the header.
		FiosTVApplication.getDvrCache().setScheduleDirty(true);
		fetchDvrScheduleData();
	}
	
	/**to check and dismiss sort popup*/
	public boolean isFilterPoppedUp() {
		// True means a popup that was showing has just been dismissed.
		if(dvrFilterPopup != null && dvrFilterPopup.isFilterPopupShown()){
			dismissFilterPopup();
			return true;
		}
		return false;
	}
	
	/** Shows the sort filter popup for scheduled recordings */
	private void showPopup() {

		FilterConstants.FilterModuleID filterModuleID = FilterConstants.FilterModuleID.DVR_RECORDING_SCHEDULED;
		if(dvrFilterPopup != null) {
			// A new model is built on each open so the popup reflects the saved preference.
			mBaseFilterModel = new DVRFilterModel();
			initialiseFilterModel(mBaseFilterModel, filterModuleID);
		}
			
	}
	/**
	 * Dismiss filter popup
	 */
	private void dismissFilterPopup() {
		if(dvrFilterPopup != null){
			dvrFilterPopup.dismissPopupWindow();
		}
		dvrFilterPopup.setFilterPopupShown(false);
	}
	
	private void initialiseFilterModel(BaseFilterModel baseFilter, FilterConstants.FilterModuleID filterModuleID) {
		// The model is filled from the saved sort preference and the current box, so the popup
		// opens with the saved state; it is shown only when the profile has boxes.
		UserPrefManager userPrefManager = UserPrefManager.getInstance();
		DVRScheduledUserPrefFilter dvrPref =  (DVRScheduledUserPrefFilter)userPrefManager.getUserPreferenceState(3);
		if(dvrPref == null) {
			dvrPref = new DVRScheduledUserPrefFilter();
			userPrefManager.changeUserPreferenceState(3, dvrPref);
		}
		int sortFilter = dvrPref.getSelectedSort();
		List<String> setTopBoxList = getSetTopBoxList();
		if(setTopBoxList != null && setTopBoxList.size() > 0) {
			// The box index is found by display name and is -1 when the name is absent.
			int selectedSetTopBoxID = setTopBoxList.indexOf(FiosTVApplication.getInstance().getUserProfile().getSetTopName(setTopBoxId));
			((DVRFilterModel)baseFilter).setSortOptionsList(Arrays.asList(mContext.getResources().getStringArray(R.array.dvr_sortby_array)));
			((DVRFilterModel)baseFilter).setSortOption(mContext.getResources().getStringArray(R.array.dvr_sortby_array)[sortFilter]);
			((DVRFilterModel)baseFilter).setType(10);

			((DVRFilterModel)baseFilter).setSelectedSetTopBox(selectedSetTopBoxID);
			dvrFilterPopup.setBaseFilterModel(baseFilter);
			dvrFilterPopup.showFilterPopupWindow(filterPopupBtn, FilterConstants.FilterID.DVR_FILTER_SORT, false, false);
		}
	} 
	
	/** Callback listener to reset listeners */
	private DVRCallbackListener mDVRDvrCallbackListener = new DVRCallbackListener() {
		@Override
		public void resetDVRManagerListener() {
			// The adapter calls this to point the manager and its own listener back at this
			// fragment.
			resetListeners();
		}
	};
	
	public void resetListeners() {
		setDVRManagerValues();
		if(mDvrScheduleAdapter != null) {
			mDvrScheduleAdapter.setDVRAdapterListner(this);	
			mDvrScheduleAdapter.setDVRManager(mDVRManager);
		}
	}
	@Override
	public void refreshPCInList() {
		// Clears the single unblocked parental-control row and redraws, so a row unlocked before
		// is locked again.
		if(mDvrScheduleAdapter != null) {
			mDvrScheduleAdapter.resetPositionUnblocked();
			mDvrScheduleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		
		
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//Make Blocked Cell as unblocked in case it is out of Visibility list
		if(mDvrScheduleAdapter != null) {
			// The unblocked row is locked again once it scrolls out of view: with first 10 and 5
			// visible, rows 10 to 14 show, so a stored 15 resets while 14 stays.
			int temp = mDvrScheduleAdapter.getPositionUnblocked();
			if(temp != -1 && (temp < firstVisibleItem || temp > firstVisibleItem + visibleItemCount -1)) {
				mDvrScheduleAdapter.resetPositionUnblocked();
				mDvrScheduleAdapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onPinValidationPass() {
		super.onPinValidationPass();
		// A passed PIN redraws the list, clearing the unblocked row.
		refreshPCInList();
	}

	@Override
	public void onPinValidationFail() {
		super.onPinValidationFail();
	}
	
	private void registerStreamingSourceChangeReceiver() {
		IntentFilter streamingSourceFilter = new IntentFilter();
		streamingSourceFilter.addAction("Streaming_Source_Changed");		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(mStreamingSourceChangeBroadcastReceiver, streamingSourceFilter, Context.RECEIVER_NOT_EXPORTED);
		else getActivity().registerReceiver(mStreamingSourceChangeBroadcastReceiver, streamingSourceFilter);
	}
	
	
	public BroadcastReceiver mStreamingSourceChangeBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with no action are dropped before the action compare.
			if (intent == null || intent.getAction() == null) return;
			
			if(intent.getAction().equals("Streaming_Source_Changed") ){
				MsvLog.d(TAG, "In mStreamingSourceChangeBroadcastReceiver");				
				String streamingSource = FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
				
				// The box stored as selected in preferences becomes the one to load, even when the
				// source is Cloud.
				lastSavedSetupBoxId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();			
				// Only a source other than Cloud marks the cache dirty and reloads for that box.
				if(streamingSource!=null && !streamingSource.equals("Cloud")){					
					FiosTVApplication.getDvrCache().setScheduleDirty(true);
					setGUI(FiosTVApplication.getInstance().getPrefManager()
							.getDvrSelectedSTBId());					
				}
			}
		}
	};
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab becomes visible it logs the launch and sets the current page name; the
		// page load itself is tracked only after a fresh creation.
		if(isVisibleToUser) {
			HydraAnalytics.getInstance().logDVRPageLaunched("23.0", "Scheduled page launched");
			TrackingUtils.setCurrentPage(new OmniNames("dvr scheduled"));
			CommonUtils.setLaunchFromValue("dvr scheduled");
			if(isTrackPageNeeded) {
				//tracking the page scheduled reording
				TrackingHelper.trackPageLoad();
			}
		}
	}
	
	public void updateNotificationListeners() {
		// Attaches this fragment again as listener to both the manager and the VMS controller,
		// getting either one first if it is missing.
		if (mDVRManager == null) {
			setDVRManagerValues();
		}
		if (vmsMobilityController == null) {
			vmsMobilityController = VmsMobilityController.getInstance();
		}
		if (vmsMobilityController != null) {
			vmsMobilityController.addListener(this);
		}
		if (mDVRManager != null) {
			mDVRManager.setDVRManagerListener(this);
		}
	}	
}
