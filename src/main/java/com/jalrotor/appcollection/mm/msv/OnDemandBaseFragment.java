/*
 * Base fragment for on-demand screens. Unless it is built in offline mode, it makes sure the MSV
 * profile, and UV registration when the UV flow is on, are loaded before it starts the download
 * and metadata sync services. Missing data is fetched by commands, and this fragment, as their
 * listener, handles the result. Success and error both end in startUpCallsForOnDemandSection, so
 * startup happens even when a fetch fails. The fragment also drives the OOH banner and a one-time
 * early-access alert, and gives subclasses helpers for staleness, empty category groups and load
 * errors.
 */
package com.jalrotor.appcollection.mm.msv;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetMsvProfileCmd;
import com.jalrotor.appcollection.command.impl.GetUVRegistrationCommand;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;
import com.jalrotor.appcollection.mm.msv.data.UpdatedCategoryGroup;
import com.jalrotor.appcollection.mm.service.download.DownloadService;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.fragment.BaseFragment;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.MsvProfileUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides handling of On Demand/MSV based fragments
 */
public class OnDemandBaseFragment extends BaseFragment implements CommandListener
{
	/**
	 * Subclasses set this when data loads, and isDataDirty measures elapsed time from it. While it
	 * is 0, any current clock reading counts as stale.
	 */
	protected long mLastUpdatedTimeStamp;
	private static long mRefreshInterval = 3600000; // 60*60*1000 (one hour)
	
	/**
	 * Set only through the one-argument constructor; when true, onCreate skips every profile fetch
	 * and service start.
	 */
	private boolean mOfflineMode = false;

	private TextView textview_ooh_banner;

	private ImageView gift_img;

	public LinearLayout lLayoutOOHBanner;

	private ImageView btn_close_ooh;

	private FiosPrefManager prefManager;

	
	public OnDemandBaseFragment() {}

	public OnDemandBaseFragment(boolean offlineMode) {
		mOfflineMode = offlineMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			if (!mOfflineMode) {
				if (FiosTVApplication.GetMsvAppData() != null) {
					FiosTVApplication.GetMsvAppData().getMsvProfile();
					// The profile is already loaded, so services start directly with no command
					// round trip.
					if (MsvProfileUtils.getMsvProfileDataObtainedFromServer()) {
						startUpCallsForOnDemandSection();
					} else if(this instanceof PurchaseListFragment || this instanceof WatchListFragment){

						// Purchase and watch list screens skip the MSV profile fetch but still
						// need UV registration from the server when the UV flow is enabled.
						if (ApiConfig.isUvFlowEnabled() && (FiosTVApplication.getInstance().getUserUVProfile() == null
								|| !FiosTVApplication.getInstance().getUserUVProfile().isDataObtainedFromServer())) {
							new GetUVRegistrationCommand(this).execute();
						} else {
							startUpCallsForOnDemandSection();
						}

					}else{
						//if not, make a call to get msv profile ...
						// the rest of the initialization will be handled after the callback success ...
						new GetMsvProfileCmd(this).execute();
					}


				} else {
					//if no msv app data (which should not happen) ...
					startUpCallsForOnDemandSection();
				}
			}
		} catch (Exception e) {
			// Any exception during startup is only logged, which leaves the fragment created
			// without its services started.
			MsvLog.e(TAG, e);
		}
	}

	private final static String TAG = "OnDemandBaseFragment";

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateOOHBannerView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// These views are found in the activity's layout, not this fragment's, so they must exist
		// there before onResume calls updateOOHBannerView.
		textview_ooh_banner = (TextView) getActivity().findViewById(R.id.textview_ooh_banner);
		gift_img = (ImageView) getActivity().findViewById(R.id.vms_status);
		lLayoutOOHBanner =  (LinearLayout) getActivity().findViewById(R.id.ooh_banner);
		btn_close_ooh = (ImageView) getActivity().findViewById(R.id.close_ooh);
		btn_close_ooh.setVisibility(View.GONE);
		if(gift_img!=null){
			gift_img.setVisibility(View.GONE);
		}
		prefManager = FiosTVApplication.getAppInstance().getPrefManager();


		setHasOptionsMenu(true);

		// if this is the start, first track page load
		if(savedInstanceState==null)
		{
			// A restored fragment arrives with a non-null bundle, so the page load is counted once
			// per fresh creation.
			TrackingHelper.trackPageLoad();
		}
		if(Session.isEarlyCustomer()) {
			FiosPrefManager pref= FiosPrefManager.getPreferenceManager(getActivity().getApplicationContext());
			// The alert is shown at most once, because the preference is set right after showing
			// it. The preference is set only when FM0062 supplies a message; without one, the
			// check runs again next time.
			if (pref != null && !pref.isEarlyAccessODPopUpShown()){
				FiosError fiosError=AppUtils.getErrorObject("FM0062");
				String alertTitle=null;
				String alertMessage=null;
				if (fiosError != null) {
					alertMessage=fiosError.getErrorMessage();
					alertTitle=fiosError.getErrorTitle();
				}
				if(alertMessage!=null)
				{
					CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
							null, alertTitle, alertMessage, 0, getString(R.string.ok), null, null, false, true, mActivity);
					pref.setEarlyAccessODPopUpShown(true);
				}
			}
		}

	}
	private void updateOOHBannerView() {
		// The banner shows only when the first rental is free, the free TVOD flow is on and FM0114
		// resolves. Its message becomes the banner text, and the gift icon shows if it exists.
		FiosError correctErrorObject = AppUtils.getCorrectErrorObject("FM0114");
		if (Blackboard.getInstance().isFirstTimeRentFree() && AppUtils.isFreeTVODFlowEnabled() &&
				correctErrorObject != null) {
			lLayoutOOHBanner.setVisibility(View.VISIBLE);
			textview_ooh_banner.setText(correctErrorObject.getErrorMessage());
			if(gift_img!=null){
				gift_img.setImageResource(R.drawable.rent_free_icon);
				gift_img.setVisibility(View.VISIBLE);
			}
		} else {
			lLayoutOOHBanner.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides the banner and stores the dismissal in preferences.
	 */
	private void hideOOHBannerView() {
		lLayoutOOHBanner.setVisibility(View.GONE);
		prefManager.setRentalBannerDismissed(true);
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void cleanUpResources() {

	}


	protected boolean isDataDirty() {
		// For example, an update 3,600,001 ms ago gives true, while exactly 3,600,000 ms gives
		// false, because the test is strictly greater.
		long diff = System.currentTimeMillis() - mLastUpdatedTimeStamp;
		return diff > mRefreshInterval;
	}

	/**
	 * Always returns a new list, which is empty for null or empty input. Groups with null content
	 * items are dropped and the order is kept.
	 */
	protected List<CategoryGroup> removeNullContentList(List<CategoryGroup> categoryGroups){
		List<CategoryGroup> processedListData =  new ArrayList<CategoryGroup>();
		if(categoryGroups != null && categoryGroups.size() > 0) {
			for(CategoryGroup cat : categoryGroups){
				if(cat.getContentItems()!=null && !cat.getContentItems().equals("")){
					processedListData.add(cat);
				}
			}
		}
		return processedListData;
	}

	/**
	 * Applies the same filtering as removeNullContentList, for UpdatedCategoryGroup.
	 */
	protected List<UpdatedCategoryGroup> removeNullUpdatedContentList(List<UpdatedCategoryGroup> categoryGroups){
		List<UpdatedCategoryGroup> processedListData =  new ArrayList<UpdatedCategoryGroup>();
		if(categoryGroups != null && categoryGroups.size() > 0) {
			for(UpdatedCategoryGroup cat : categoryGroups){
				if(cat.getContentItems()!=null && !cat.getContentItems().equals("")){
					processedListData.add(cat);
				}
			}
		}
		return processedListData;
	}

	/**
	 * Common method to show error on the view passed
	 */
	protected void onDataLoadError(Throwable error, TextView dataLoadErrorHeaderView) {
		// Errors of any other type leave the header view unchanged.
		if (error instanceof FiOSServiceException) {
			String errorMsg = "";
			FiosTVApplication app = FiosTVApplication.getAppInstance();
			dataLoadErrorHeaderView.setVisibility(View.VISIBLE);

			switch(((FiOSServiceException)error).getErrorType()){
			case NO_INTERNET:
				errorMsg = app.getString(R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE);
				break;
			case INVALID_RETURNCODE:
				// The server's code is looked up in the error table; unknown codes fall back to
				// the generic retrieval message.
				String errorCode = ((FiOSServiceException)error).getErrorCode();
				FiosError fiosError = AppUtils.getErrorObject(errorCode);
				if (fiosError != null) {
					errorMsg = fiosError.getErrorMessageWithErrorCode();
				} else {
					errorMsg = app.getString(R.string.err_could_not_retrieve_data);
				}
				break;
			case NO_DATA_RETURNED:
				errorMsg = app.getString(R.string.err_no_network_data);
				break;
			default:
				errorMsg = app.getString(R.string.err_could_not_retrieve_data);
				break;
			}
			dataLoadErrorHeaderView.setText(errorMsg);
		}
	}
	
	protected void showErrorToast(Throwable error) {
		String errorMsg = getString(R.string.err_could_not_retrieve_data);

		// Non-service errors, and service errors with no matching case here, such as
		// NO_DATA_RETURNED, show the generic retrieval message.
		if (error instanceof FiOSServiceException) {
			switch(((FiOSServiceException)error).getErrorType()){
			case NO_INTERNET:
				errorMsg = getString(R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE);
				break;
			case INVALID_RETURNCODE:
				String errorCode = ((FiOSServiceException)error).getErrorCode();
				FiosError fiosError = AppUtils.getErrorObject(errorCode);
				if (fiosError != null) {
					errorMsg = fiosError.getErrorMessageWithErrorCode();
				} else {
					errorMsg = getString(R.string.err_could_not_retrieve_data);
				}
				break;
			default:
				errorMsg = getString(R.string.err_could_not_retrieve_data);
				break;
			}
		}

		Toast.makeText(getActivity(), errorMsg,	Toast.LENGTH_SHORT).show();
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// This only ever makes the search item visible; when search is disabled, its visibility
		// stays as the menu defines it.
		if(Session.getFeatureConfiguration().isSearchEnabled()){
			MenuItem searchItem = menu.findItem(R.id.menu_search);
			if(searchItem != null)
				searchItem.setVisible(true);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCommandSuccess(Command cmd) {
		// Callbacks can arrive after the fragment is detached, and the service starts below need
		// the activity.
		if(getActivity() == null)
			return;
		// After the profile arrives, UV registration is fetched too when the UV flow is on and the
		// UV profile is missing or not from the server. Any other command, such as the UV
		// registration, goes straight to startup.
		if(cmd instanceof GetMsvProfileCmd){
			if(ApiConfig.isUvFlowEnabled() ) {
				if (FiosTVApplication.getInstance().getUserUVProfile() != null && FiosTVApplication.getInstance().getUserUVProfile().isDataObtainedFromServer()) {
					startUpCallsForOnDemandSection();
				}else{
					new GetUVRegistrationCommand(this).execute();
				}
			}else {
				startUpCallsForOnDemandSection();
			}
		}else{
			startUpCallsForOnDemandSection();
		}
	}

	/**
	 * Several paths call this, so it can run more than once per fragment; each run starts both
	 * services again and resets the database status flags.
	 */
	private void startUpCallsForOnDemandSection(){
		// get all the data from services
		getActivity().startService(new Intent(getActivity(), DownloadService.class));
		Intent intent = AppUtils.getIntentForMetaDataSyncService();
		intent.setAction("com.jalrotor.appcollection.mm.service.download.action_filter_sync");
		getActivity().startService(intent);
		MSVDatabaseAccessLayer.getInstance().resetDatabaseStatusFlags();
	}

	@Override
	public void onCommandError(Command cmd, Exception e) {
		if(getActivity() == null)
			return;

		// Startup goes ahead even when the profile or registration fetch failed, before the error
		// dialog appears.
		startUpCallsForOnDemandSection();

		String errorMsg = CommonUtils.getErrorMessage(FiosTVApplication.getAppContext(), e);
		String title = "ERROR";
		// A FiosError carries its own title; other exceptions use the literal "ERROR".
		if(e instanceof FiosError){
			title = ((FiosError)e).getErrorTitle();
		}
		showError(title, errorMsg);
	}

	private void showError(String title, String errorMsg) {
		// An open default alert is dismissed first so the new error does not stack over it.
		if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
			FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
		}

		AlertUtil util = new AlertUtil();
		util.showDialog(errorMsg, title, mActivity, null);
	}
}
