/*
 * Shows the help screen as a grid of options and opens the chosen one after a network check.
 * initializeComponent builds the option list and adapter. Each tap starts a CheckNetworkStatus
 * task, whose onPostExecute either shows a no-network dialog or passes the tapped value to
 * handleHelpClick. handleHelpClick opens a help screen, the feedback form, the service desk flow
 * or a browser. Feedback started through startFeedbackFormActivity reports back to
 * onActivityResult, which reopens the form on an error result. onAttach must store the activity
 * before onActivityCreated copies it into context.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.ServiceDeskManager;
import com.jalrotor.appcollection.manager.ServiceDeskManager.FEEDBACK;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.FeedbackFormActivity;
import com.jalrotor.appcollection.ui.activity.GuideOverlayHelpActivity;
import com.jalrotor.appcollection.ui.activity.HelpDescriptionActivity;
import com.jalrotor.appcollection.ui.adapter.HelpAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.HelpGridViewProvider.HELP;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.xmpp.XmppClientMessageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "HelpFragment";
	public GridView mHelpGridView;
	/**
	 * Request code for the feedback form; FEEDBACK_RESPONSE_ERROR is the result code that makes
	 * onActivityResult reopen the form.
	 */
	public static final int FEEDBACK_REQUEST_CODE = 1025;
	public static final int FEEDBACK_RESPONSE_ERROR = 1026;
	private HelpAdapter mHelpAdapter;
	private Activity mActivity;
	private List<HELP> helpList;
	/**
	 * Activity stored by onAttach; read only when opening the guide overlay help screen.
	 */
	private Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		TrackingUtils.setCurrentPage(new OmniNames("fios help option"));
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);		
		// The page load is tracked only on a fresh start, not when the fragment is rebuilt from
		// saved state.
		if (savedInstanceState == null) {

			TrackingHelper.trackPageLoad();

		}	
		
		// context takes the activity stored by onAttach before mActivity is refreshed from
		// getActivity().
		context = mActivity;
		mActivity = getActivity();	
		// The title view is found in the host activity's toolbar, so the activity layout must
		// contain R.id.toolbar with R.id.toolbar_title inside it.
		FIOSTextView customTitle = (FIOSTextView) mActivity.findViewById(R.id.toolbar)
				.findViewById(R.id.toolbar_title);
		customTitle.setVisibility(View.VISIBLE);
		customTitle.setText(mContext.getResources().getString(R.string.action_bar_help_title));
		initializeComponent();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("fios help option"));
		super.onResume();
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		mFirebaseAnalytics.setCurrentScreen(getActivity(), "fios help option", this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.help_fragment, container, false);
	}

	/**
	 * Function to initialize control
	 */
	private void initializeComponent() {
		MsvLog.d(TAG, "Component initialization");
		
		// The grid is looked up through the activity, so it must be in the activity's view
		// hierarchy by onActivityCreated; the column count comes from an integer resource that can
		// differ per configuration.
		mHelpGridView = (GridView) mActivity.findViewById(R.id.grid_view_help);
		mHelpGridView.setNumColumns(getNumberOfColumns());
    	mHelpGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	
    	// Grid order is insertion order: troubleshooting, the optional VMS entry, what's new, then
    	// send feedback.
    	helpList = new ArrayList<HELP>();
    	helpList.add(HELP.TROUBLESHOOT);
    	//Enabling VMS Troubleshooting only for quantum users when the bootstrap flag is on
    	if(CommonUtils.isPropertyIdPresentInBootStrap("ENABLE_TROUBLESHOOT_WIZARD") &&
    	   CommonUtils.getBootStrapPropertyValue(getActivity(), "ENABLE_TROUBLESHOOT_WIZARD").equalsIgnoreCase("1") &&
    	   VmsMobilityController.getInstance().isQuantumUser()){
    		helpList.add(HELP.VMS_TROUBLESHOOT);
    	}
    	helpList.add(HELP.WHATS_NEW);
    	helpList.add(HELP.SEND_FEEDBACK);
    	
    	mHelpAdapter = new HelpAdapter(mContext,helpList);
    	mHelpGridView.setAdapter(mHelpAdapter);
    	mHelpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			int value = (int) view.getTag();
    			// Each tap runs a new network check, and the option opens only if that check
    			// succeeds in onPostExecute.
    			CheckNetworkStatus checkNetworkStatus = new CheckNetworkStatus();
				checkNetworkStatus.execute(value);
    			
    		}
    	});
	}
	
	
	private void handleHelpClick(int value){
		// value is the tag of the tapped grid view, mapped back to a HELP option.
		HELP helpType = HELP.valueOf(value);
		switch (helpType){
			// Both troubleshooting entries open HelpDescriptionActivity and differ in the
			// upper-cased Key extra; only this one also logs analytics.
			case TROUBLESHOOT: {
					Intent intent = new Intent(mActivity, HelpDescriptionActivity.class);
					intent.putExtra("Key", this.getResources().getString(R.string.str_help_faq_only).toUpperCase()); // Faq key
					startActivity(intent);
					HydraAnalytics.getInstance().logFAQPageLaunched();
			    	TrackingHelper.trackHelpOptionClick("troubleshooting");
			    	TrackingUtils.setCurrentPage(new OmniNames("troubleshooting"));
			    	FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
					mFirebaseAnalytics.setCurrentScreen(getActivity(), "troubleshooting", this.getClass().getName());
			break;
			}
			
			case VMS_TROUBLESHOOT:{
				Intent intent = new Intent(mActivity, HelpDescriptionActivity.class);
				intent.putExtra("Key", this.getResources().getString(R.string.vms_troubleshooting).toUpperCase()); // Faq key
				startActivity(intent);
			break;
			}
			
			case WHATS_NEW : {
				Intent intent = new Intent(mActivity, GuideOverlayHelpActivity.class);
				String label = context.getResources().getString(R.string.guide);
				intent.putExtra("Key", label.toUpperCase()); // Guide key
				intent.putExtra("FromStartUp",false);
				mActivity.startActivity(intent);
				HydraAnalytics.getInstance().logGuidePageLaunched();
				TrackingHelper.trackHelpOptionClick("what's new");
		    	TrackingUtils.setCurrentPage(new OmniNames("what's new"));
		    	FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
				mFirebaseAnalytics.setCurrentScreen(getActivity(), "what's new", this.getClass().getName());
			break;
			}
			
			// A bootstrap flag picks the route: the service desk flow, or the local form started
			// for a result.
			case SEND_FEEDBACK :
				if(CommonUtils.isServiceDeskFromBootstrapEnabled()){
					sendFeedback();
				}else{
					startFeedbackFormActivity();		
				}
			break;
			// Unlike sendFeedback, this uses origin "other", the bug report category, the
			// report-and-track flag and log upload.
			case REPORT_A_BUG_N_TRACK_ISSUE:
				ServiceDeskManager sdm = ServiceDeskManager.getInstance();
				sdm.setOrigin("other");
				sdm.setFeedbackCategory(FEEDBACK.REPORT_A_BUG);
				sdm.setIsFromReportAndTrack(true);
				sdm.setUploadLogs(true);
				sdm.execute(mActivity, "");
			break;
			case FIOS_MOBILE_SUPPORT :
				// Opens the HELP_FORUM URL from bootstrap in any app that handles a browsable VIEW
				// intent.
				Intent intent = new Intent();       
				 intent.setAction(Intent.ACTION_VIEW);       
				 intent.addCategory(Intent.CATEGORY_BROWSABLE);       
				 intent.setData(Uri.parse(CommonUtils.getBootStrapPropertyValue (mContext,"HELP_FORUM")));          
				 startActivity(intent); 
				HydraAnalytics.getInstance().logSupportPageLaunched();
				TrackingHelper.trackHelpOptionClick("fios mobile support");
			break;
			default:
			break;		
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-reads the column count for the new configuration and sets a fresh adapter over the
		// same helpList so the grid rebinds.
		mHelpGridView.setNumColumns(getNumberOfColumns());
		mHelpAdapter = new HelpAdapter(mContext,helpList);
		mHelpGridView.setAdapter(mHelpAdapter);
		
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The search item is hidden on extra-large tablets.
		if (AppUtils.isTabletXLargeDevice(mContext)) {
			menu.findItem(R.id.menu_search).setVisible(false);
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	
	
	@Override
	public void onDestroyView() {		
		super.onDestroyView();
	}

	@Override
	public void cleanUpResources() {
	}
	
	/*
	 * Reopens the feedback form when the feedback request returned an error.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FEEDBACK_REQUEST_CODE
				&& FEEDBACK_RESPONSE_ERROR == resultCode) {
			// Started with startActivity rather than for a result, so the reopened form's outcome
			// does not return to this method.
			Intent intent = new Intent(FiosTVApplication.getAppContext(),
					FeedbackFormActivity.class);
			getActivity().startActivity(intent);
		}
	}
	
	/*
	 * Starts the feedback form activity
	 */
	private void startFeedbackFormActivity() {
		Intent intent = new Intent(FiosTVApplication.getAppContext(),FeedbackFormActivity.class);
		// The request code lets onActivityResult recognise this form's result.
		startActivityForResult(intent, FEEDBACK_REQUEST_CODE);
		HydraAnalytics.getInstance().logFeedbackAction();
		TrackingHelper.trackHelpOptionClick("send feedback");
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
			mFirebaseAnalytics.setCurrentScreen(getActivity(), "send feedback", this.getClass().getName());
	}
	
	
	private void sendFeedback(){
		ServiceDeskManager sdm = ServiceDeskManager.getInstance();
		sdm.setOrigin("feedback");
		sdm.setUploadLogs(false);
		sdm.setFeedbackCategory(FEEDBACK.SEND_GENERAL_FEEDBACK);
		sdm.setIsFromReportAndTrack(false);
		sdm.execute(mActivity, "");
	}
	
	
    /**
     * Returns number of columns in grid view from xml values
     */
    private int getNumberOfColumns(){
    	int gridViewColCount; 
    	gridViewColCount = mContext.getResources().getInteger (R.integer.help_screen_grid_col_count);
    	return gridViewColCount;
    }
    
    
    /**
	 * Checking Network Status
	 */
	private class CheckNetworkStatus extends  AsyncTask<Integer, Void, Boolean>{
		/**
		 * Tapped option value, saved in doInBackground for use in onPostExecute.
		 */
		int value ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			value = params[0];
			boolean status = false;
			// The URL reachability check runs only when a connection exists; otherwise status
			// stays false.
			if(CommonUtils.isConnectedToInternet()){
				status = XmppClientMessageUtils.isUrlReachable();
			}
			return status;
			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A null result is treated the same as no network.
			if (result == null || result.booleanValue() == false) {
				showNetworkError();
			} else { 
				// A fragment the user has left (no activity) or a finishing activity cannot start
				// new screens, so the click is dropped.
				if(getActivity() == null || getActivity().isFinishing()) {
					return; 
				}
				handleHelpClick(value);
			}
		}
		
	}
		
    /**
	 * Show network error
	 */
	private void showNetworkError() {
		
		// The dialog is built from the application's current activity context and has a single OK
		// button.
		CommonUtils.showFiOSAlertDialog(
			AppConstants.ALERT_DIALOG_DEFAULT, null,
			FiosTVApplication.getActivityContext().getString(R.string.error_string),
			FiosTVApplication.getActivityContext().getString(R.string.error_no_network), 0,
			FiosTVApplication.getActivityContext().getString(R.string.btn_str_OK),
			"", "", false, true, FiosTVApplication.getActivityContext());
	
	}
}
