/*
 * Runs the Hydra device activation request and applies its result to app-wide state before
 * notifying a HydraAuthListsner. authenticate checks connectivity and calls executeHydraAuthTask,
 * which first refreshes the SSO cookie if needed and resumes through ssoHandler. It then cancels
 * any running request and runs activateUser on an RxJava io thread, observing on the main thread.
 * getHydraActivation clears the stored status, channel list and EPG region, posts the form fields
 * built by getNamevaluePairs and parses the JSON reply. processHydraActivation stores subscriber
 * status, channels, status code and request time, then calls onHydraAuthSuccess; failures reach
 * the listener through onHydraError with a FiOSServiceException in the message.
 */
package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.impl.GetIPLocationInfoCommand;
import com.jalrotor.appcollection.data.HydraActivation;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.HydraAuthManagerUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.global.session.Biscuit;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.google.gson.Gson;
import com.pelvatix.httpurclconnection.FiOSURLComposer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class HydraAuthManager {

	private final String CLASSTAG = HydraAuthManager.class.getSimpleName();
	private final String CLASSTAG_PROD = "HydraAuthManager";


	/**
	 * Receives the SSO cookie refresh result: arg1 of 0 re-runs executeHydraAuthTask, any other
	 * value reports an ENTITY_IS_NULL error to the listener.
	 */
	private final Handler ssoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 0) {
				executeHydraAuthTask();

			} else {
				Message message = new Message();
				// Unlike the observer's onError path, arg1 stays 0 here, so the error type is only
				// available from obj.
				message.obj = new FiOSServiceException( FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL );
				mAuthListerer.onHydraError(message);
			}

		}
	};


	private Activity mActivity;
	/**
	 * Static and shared by all instances; set at class load and updated only after a successful
	 * activation response.
	 */
	public static long lastHydraRequestTime = System.currentTimeMillis();
	private HydraAuthListsner mAuthListerer;
	private DisposableObserver<HydraActivation> disposableObserver;
	private SSOWebUtils ssoWebUtils;
	/**
	 * Set by authenticate(boolean); it chooses the offline message variant and whether TVL
	 * channels are reloaded after success.
	 */
	private boolean doNotExitApp = false;


	public HydraAuthManager(Activity activity, HydraAuthListsner authListener) {
		mActivity = activity;
		mAuthListerer = authListener;
		doNotExitApp = false;
	}


	public void authenticate() {
		MsvLog.d(CLASSTAG, "Inside authenticate");
		// When offline only a network message is shown; no request runs and the listener gets no
		// callback.
		if (CommonUtils.isConnectedToInternet()) {
			executeHydraAuthTask();
		} else {
			CommonUtils.displayNetworkMsg(mActivity);
		}
	}



	/**
	 * authenticate user with Hydra
	 * 
	 * @param doNotExitApp
	 */
	public void authenticate(boolean doNotExitApp) {
		MsvLog.d(CLASSTAG, "Inside authenticate with doNotExitApp:" + doNotExitApp);
		this.doNotExitApp = doNotExitApp;

		if (doNotExitApp) {
			if (CommonUtils.isConnectedToInternet()) {
				executeHydraAuthTask();
			} else {
				CommonUtils.displayNetworkMsgNotExit(mActivity);
			}
		} else {
			// The false path behaves like the one-argument authenticate, with doNotExitApp already
			// stored as false.
			authenticate();
		}
	}


	private void executeHydraAuthTask() {
		// Without a valid cookie the request is deferred; the SSO refresh reports back through
		// ssoHandler, which calls this method again.
		if(!Biscuit.hasValidCookie(FiosTVApplication.getActivityContext())) {
			ssoWebUtils = FiosTVApplication.getInstance().getSSOWebUtils();
			ssoWebUtils.prepareSSOForCookieRefresh(ssoHandler, FiosTVApplication.getInstance(), FiosTVApplication.getActivityContext(), true );
			return;
		}

		// Disposing the previous observer first keeps a single observer live, so an older
		// request's result is no longer delivered.
		cancelHydraAuthTask();
		disposableObserver = getDisposableObserver();
		activateUser().
				subscribeOn(	Schedulers.io()).
				observeOn(		AndroidSchedulers.mainThread()).
				subscribeWith(	disposableObserver);
	}


	public void cancelHydraAuthTask(){
		if(disposableObserver != null && !disposableObserver.isDisposed ()){
			disposableObserver.dispose();
		}
	}


	/**
	 * LinkedHashMap keeps insertion order, so the posted form fields appear in the order they are
	 * put here; keys come from FiOSEnvironment.
	 */
	private LinkedHashMap<String, Object> getNamevaluePairs(Context context, FiOSEnvironment fiosEnvironment) {
		LinkedHashMap<String, Object> nameValuePairs = new LinkedHashMap<>();
		nameValuePairs.put(fiosEnvironment.getHydraDeviceIdStr(), CommonUtils.getDeviceID(context));
		nameValuePairs.put(fiosEnvironment.getHydraDeviceTypeStr(), fiosEnvironment.getHydraDeviceTypeVal());
		nameValuePairs.put(fiosEnvironment.getHydraDeviceAppVersionStr(), FiosTVApplication.getAppVersion());
		// Generates and stores a token as a side effect; the token itself is not added to the map.
		CommonUtils.setToken(CommonUtils.generateToken(context));
		nameValuePairs.put(fiosEnvironment.getHydraDeviceLangStr(), fiosEnvironment.getHydraDeviceLangVal());
		nameValuePairs.put(fiosEnvironment.getHydraDeviceCountryStr(), fiosEnvironment.getHydraDeviceCountryVal());
		nameValuePairs.put(fiosEnvironment.getHydraAppNameStr(), fiosEnvironment.getHydraAppNameVal());
		nameValuePairs.put(fiosEnvironment.getHydraOSVersionStr(), String.valueOf(Build.VERSION.SDK_INT));
		nameValuePairs.put(fiosEnvironment.getHydraDeviceModelStr(), Build.MODEL);
		nameValuePairs.put(fiosEnvironment.getHydraUserIdStr(), FiosTVApplication.GetMsvAppData().getUserName());
		String hydraRegionIDVal = fiosEnvironment.getHydraRegionIDVal();
		// Boolean.valueOf is false for anything but "true" (any case), so unless the resource says
		// true an applied region id from prefs overrides the environment value.
		if (!Boolean.valueOf(mActivity.getResources().getString(R.string.isMarketBuild))) {
			if (!TextUtils.isEmpty(FiosTVApplication.getInstance().getPrefManager().getAppliedRegionId())) {
				hydraRegionIDVal = FiosTVApplication.getInstance().getPrefManager().getAppliedRegionId();
			}
		}
		// Last fallback: e.g. an empty environment region and no applied region send the STB
		// region id instead.
		if (TextUtils.isEmpty(hydraRegionIDVal)) {
			hydraRegionIDVal = FiosTVApplication.getInstance().getPrefManager().getSTBRegionID();
		}

		nameValuePairs.put(fiosEnvironment.getHydraRegionIDStr(), hydraRegionIDVal);
		nameValuePairs.put(fiosEnvironment.getHydraFrontierUsiStr(), fiosEnvironment.getFrontierUsiVal());
		nameValuePairs.put(fiosEnvironment.getMobilityTokenStr(), CommonUtils.generateMobilityToken(FiosTVApplication.GetMsvAppData().getUserName()));
		nameValuePairs.put(fiosEnvironment.getHydraTransStr(), CommonUtils.getUUIDString());
		return nameValuePairs;
	}


	/**
	 * @return observable for hydra activation request
	 */
	private Observable<HydraActivation> activateUser() {
		// fromCallable defers the network call until subscription, so it runs on the io scheduler;
		// a null result is turned into ENTITY_IS_NULL because RxJava 2 does not allow emitting
		// null.
		return Observable.fromCallable (new Callable<HydraActivation>()
		{
			@Override
			public HydraActivation  call() throws Exception
			{
				HydraActivation hydraActivation = getHydraActivation();

				if (hydraActivation == null)
					throw new FiOSServiceException(FiOSServiceException.ServiceErrorType.ENTITY_IS_NULL  );

				return hydraActivation;
			}
		});
	}



	/**
	 * @return disposable observer
	 */
	private  DisposableObserver<HydraActivation> getDisposableObserver()
	{
		return new DisposableObserver<HydraActivation>()
		{
			@Override
			public void onNext(HydraActivation hydraActivation)
			{
				// processHydraActivation calls onHydraAuthSuccess for the listener.
				processHydraActivation(hydraActivation);
			}

			@Override
			public void onError(Throwable e)
			{
				FiOSServiceException  ex;

				// Other exceptions are wrapped as ERROR_GENERAL, so the listener always receives a
				// FiOSServiceException in obj and its error code in arg1.
				if (e instanceof FiOSServiceException)
					ex = (FiOSServiceException) e;
				else
					ex = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, e);

				Message message = Message.obtain ();
				message.arg1 = ex.getErrorType().getErrorCode();
				message.obj = ex;
				mAuthListerer.onHydraError(message);
			}

			@Override
			public void onComplete() {
				// Disposing on completion makes cancelHydraAuthTask see the observer as already
				// disposed.
				dispose();
			}
		};
	}


	private HydraActivation getHydraActivation() throws FiOSServiceException {

		// Resetting before the request means a failed call leaves status -1 and no channels or EPG
		// region instead of the previous values.
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("hydra_activation_status_code", -1);

		//Reset subscribedChannels
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("hydra_activation_subscribedChannelList", null);

		//reset epgregionid before every hydra call
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("hydra_activation_epgregionid", null);

		FiOSEnvironment fiosEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
		LinkedHashMap<String, Object> nameValuePairs = getNamevaluePairs(FiosTVApplication.getAppContext(), fiosEnvironment);

		String nvpString = FiOSURLComposer.generateNameValuePairString(nameValuePairs);

		String postUrl;
		postUrl = CommonUtils.getBootStrapPropertyValue(mActivity, "DEV_ACT_SVC_ACT_URL");

		MsvLog.d(CLASSTAG, "Hydra Activation Request: " + postUrl + nvpString);
		BaseRequester requester = new BaseRequester();
		HttpUrl url = HttpUrl.parse( postUrl);

		String response = requester.postFormUrlEncoded(url, nvpString);
		// Cleared before the response is checked, so an empty reply leaves no stored response.
		FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("hydra_activation_response", null);
		// An empty or null reply returns null, which activateUser turns into an ENTITY_IS_NULL
		// error.
		if( !StringUtils.isEmpty( response ) )
		{
			MsvLog.d(CLASSTAG, "Hydra Activation Response: " + response);
			FiosTVApplication.getInstance().getPrefManager().setStringPrefValue("hydra_activation_response",
					response);

			HydraActivation activation = new Gson().fromJson(response, HydraActivation.class);

			String epgRegionId = activation.getEPGRegion();

			if (!TextUtils.isEmpty (epgRegionId))
				Blackboard.getInstance().setEPGRegionID (epgRegionId);
			String wanIp = activation.getWanIp();
			if (!TextUtils.isEmpty(wanIp))
				Blackboard.getInstance().setWanIp(wanIp);
			return activation;
		}
		else
			return null;
	}


	private void processHydraActivation(HydraActivation result) {
		MsvLog.d(CLASSTAG, "onPostExecute: Hydra response");

		/*** Report activation errors to analytics ***/
		if (result.getStatusCode() != 0) {
			HydraAnalytics.getInstance().logErrorMetrics("Hydra Activation", String.valueOf(result.getStatusCode()));
		} else {
			HydraAnalytics.getInstance().logHydraActivationLocked("HYDRA ACTIVATION");
		}

		FiosTVApplication.userProfile.setIsSubscriber(!TextUtils.equals(result.getSubscriberStatus(), "D")); // any status other than "D" counts as subscriber
		// Non-subscribers lose remote and search; subscribers do not have them re-enabled here.
		if(!FiosTVApplication.userProfile.isSubscriber()) {
			Session.getFeatureConfiguration().setRemoteEnabled(false);
			Session.getFeatureConfiguration().setSearchEnabled(false);
		}
		FiosTVApplication.getInstance().getPrefManager().setBooleanPrefValue("hydra_activation_IsDeviceInHome", result.isDeviceInHome());
		//Storing channels list
		HydraAuthManagerUtils.setSubscribedChannelList(result.getSubscribedChannels());
		Blackboard.getInstance().setHydraActivation(result);
		FiosTVApplication.getInstance().getPrefManager().setIntegerPrefValue("hydra_activation_status_code", result.getStatusCode());
		// The IP location lookup runs only for a streamable, out-of-home, APR3 Quantum user; every
		// other case sets the streamable status code to "0".
		if (StreamPortal.getStreamableFlag() && !Session.getActivation().isDeviceInHome() && StreamPortal.isAppAPR3() && VmsMobilityController.getInstance().isQuantumUser()) {
			GetIPLocationInfoCommand getIPLocCommand = new GetIPLocationInfoCommand();
			getIPLocCommand.execute();
		} else {
			VmsBlackboard.getInstance().setIsStreamableStatusCode("0");
		}
		// The timestamp is updated before the listener runs, so the listener already sees the new
		// time.
		lastHydraRequestTime = System.currentTimeMillis();
		// Called for any parsed response, including nonzero status codes, which are passed on for
		// the listener to judge.
		mAuthListerer.onHydraAuthSuccess( result.getStatusCode() );

		if (!doNotExitApp) {
			TVLChannelManager.getInstance().resetIsRunning();
			TVLChannelManager.getInstance().getTVLChannelsFromAPI();
		}
		String selectedSTB = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
		// Stays -1 in the log when no set-top box is selected.
		int provisionState = -1;
		if(selectedSTB != null){
			provisionState = VmsMobilityController.getInstance().getProvisioningState(selectedSTB);
		}
		MsvLog.prodLogging(CLASSTAG_PROD, "HydraAction response: InHome:" + Session.isDeviceInHome() + ";Provision State:" + provisionState);
		if (Session.getActivation()!=null) MsvLog.prodLogging(CLASSTAG_PROD, "HydraAction responsIsQuantumUser:" + Session.getActivation().isQuantumUser());

	}
}
