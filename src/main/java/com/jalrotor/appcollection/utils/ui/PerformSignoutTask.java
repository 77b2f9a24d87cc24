/*
 * Signs the user out as an AsyncTask. onPreExecute turns off Google credential auto sign-in and
 * shows a "signing out" progress dialog. doInBackground clears the database, live TV state,
 * preferences, caches and profile data. onPostExecute pauses downloads, closes the dialog, then
 * either kills the process or relaunches the app, and broadcasts a logout intent. The constructor
 * used decides whether the environment-change path or the logout flag applies, and setShowProgress
 * must be called before execute because onPreExecute reads it.
 */
package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.livetv.LiveTVHydraManager;
import com.jalrotor.appcollection.manager.ExpandableMenuManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.service.download.DownloadManager;
import com.jalrotor.appcollection.omni.OmniTouchManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.BaseActivity;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.screens.startup.ActivityStartup;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

public class PerformSignoutTask extends FiOSBackgroundAsyncTask<String, Void, Boolean> {
	private FiosPrefManager mFiosPref;
	/**
	 * When true, doInBackground sends an OmniTouch logout event carrying the account name, before
	 * that name is cleared.
	 */
	private boolean postOmnitouch = false;
	private Activity mActivity;
	private boolean isChangeEnv;

	private boolean canShowProgress = true;
	/**
	 * Passed on to the preference clearing and to CommonUtils so later screens can tell a logout
	 * from other sign-outs; false unless the second constructor sets it.
	 */
	private boolean isLogout = false;
	private String CLASSTAG = PerformSignoutTask.class.getSimpleName();

	/**
	 * Environment-change sign-out: isLogout stays false, and onPostExecute kills the process
	 * instead of relaunching.
	 */
	public PerformSignoutTask(Activity context, boolean isChangeEnv,
			boolean canPostOmnitouch) {
		this.mActivity = context;
		this.isChangeEnv = isChangeEnv;
		this.postOmnitouch = canPostOmnitouch;
	}

	/**
	 * Logout sign-out: isChangeEnv stays false, so onPostExecute takes the relaunch path unless
	 * the activity is ActivityStartup.
	 */
	public PerformSignoutTask(boolean isLogout, Activity context, boolean postOmnitouch) {
		this.mActivity = context;
		this.postOmnitouch = postOmnitouch;
		this.isLogout = isLogout;
	}
	@Override
	protected void onPreExecute() {
		// The customer-service flavor skips the credential step entirely.
		if(!FiosTVApplication.isFlavorCustomerService()) {
			// Disable credential auto sign-in for the signed-out user
			GoogleApiClient authClient = null;
			if (mActivity instanceof BaseActivity)
				authClient = ((BaseActivity) mActivity).getAuthClient();
			// If the activity has no client, build one
			if (authClient == null) {
				// enableAutoManage needs a FragmentActivity; a plain Activity without its own
				// client gets no client, and auto sign-in is left as is.
				if (mActivity instanceof FragmentActivity) {
					authClient = new GoogleApiClient.Builder(mActivity)
							.enableAutoManage(((FragmentActivity) mActivity) /* FragmentActivity */,
									null /*OnConnectionFailedListener */)
							.addApi(Auth.CREDENTIALS_API)
							.build();
				}
			}
			// If not connected, try to connect
			if (authClient != null && !authClient.isConnected() && !authClient.isConnecting())
				authClient.connect();
			// If connected, disableAutoSignIn
			if (authClient != null && authClient.isConnected()) {
				Auth.CredentialsApi.disableAutoSignIn(authClient);
			}
		}
		try {
			if (canShowProgress && mActivity != null) {
				String strBlurb = mActivity.getResources().getString(R.string.signing_out);
				// Closes any default progress dialog already showing, so the same id is never
				// shown twice.
				if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
					FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
				}
				CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT,strBlurb,null,true,true,false,0,null,mActivity);
			}
		} catch (Exception ex) {
			MsvLog.e(CLASSTAG, ex);
		}
	}
	@Override
	protected Boolean doInBackground(String... params) {
		// Every cleanup step shares one try; the first exception is logged and skips all later
		// steps, yet the task still reports TRUE.
		try
		{
			mFiosPref = FiosTVApplication.getInstance().getPrefManager();
			MSVDatabaseAccessLayer.getInstance().cleandDatabaseOnUserSignOut();
			// mActivity is dereferenced here with no null check; a null activity throws, is caught
			// below, and no later step runs.
			LiveTVHydraManager.getInstance(mActivity.getApplicationContext()).cleanup();
			mFiosPref.clearSharedPrefOnLogout(mActivity.getApplicationContext(), isLogout);
			ExpandableMenuManager.cleanup();
			FiosTVApplication.getDvrCache().clearDvrCache();
			CommonUtils.setisFromLogoutSSO(isLogout);
			FiosTVApplication.userSignOut(mActivity.getApplicationContext(), true);

			if (postOmnitouch) {
				String username = null;
				// A missing profile leaves username null, and the OmniTouch event is still sent
				// with null.
				try {
					username = FiosTVApplication.getInstance()
							.getUserProfile().getAccountName();
				} catch (NullPointerException exception) {
					MsvLog.e(CLASSTAG, exception);
				}
				OmniTouchManager.getInstance(mActivity)
						.sendOmniTouchEventSSOLogout(username);

			}
			// Cleared only after the OmniTouch event so that the event can still read the account
			// name.
			FiosTVApplication.getInstance().getUserProfile()
			.setAccountName(null);
			FiosTVApplication.getInstance().getSSOWebUtils().doTOSValidation = true;
			FiosPrefManager
			.getPreferenceManager(
					FiosTVApplication
					.getAppContext())
					.setTosValidationRequired(true);
			Blackboard.getInstance().setFirstTimeRentFree(false);
			FiosTVApplication.getInstance().ssiMap.clear();
			CommonUtils.stopVMSServices();
			FiosTVApplication.getVMSUserProfile().clearActiveDvrId();
			FiosTVApplication.getInstance().setDashboardSTBID(null);
		}catch(Exception ex){
			MsvLog.e(CLASSTAG, ex);
		}
		// The result is constant; onPostExecute never reads it.
		return Boolean.TRUE;
	}
	@Override
	protected void onPostExecute(final Boolean result) {
		// Stop Downloads
		DownloadManager.getInstance().pauseQueue();
		// Runs on the main thread after the background cleanup, so the logged-out status is set
		// only once the data is gone.
		CommonUtils.setUserLogInStatus(false);
		DownloadManager.getInstance().cancelNotification();

		if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
			FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
		}

		// Environment change: finish the activity and end the app's own process rather than
		// relaunching it.
		if (isChangeEnv) {
			CommonUtils.clearRecentlyWatchedData();
			mActivity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (!(mActivity instanceof ActivityStartup)) {
			CommonUtils.setisFromLogout(isLogout);
			CommonUtils.relaunchApp(mActivity, true);
			mActivity.finish();
		}

		// The logout flag is set again and a "fios_logout_broadcast" intent is sent through the
		// application context.
		if (mActivity != null) {
			CommonUtils.setisFromLogout(isLogout);
			Intent intent = new Intent(
					"fios_logout_broadcast");
			mActivity
			.getApplicationContext()
			.sendBroadcast(
					intent);
		}

		System.gc();
	}

	/**
	 * @return the canShowProgress
	 */
	public boolean canShowProgress() {
		return canShowProgress;
	}

	/**
	 * @param canShowProgress the canShowProgress to set
	 */
	public void setShowProgress(boolean canShowProgress) {
		this.canShowProgress = canShowProgress;
	}
}
