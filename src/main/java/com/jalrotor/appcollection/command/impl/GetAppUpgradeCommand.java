/*
 * Asks a startup-check endpoint whether the app should be upgraded and turns the answer into a
 * Bundle for the listener. The constructor reads the preferences and the endpoint URL. execute
 * then runs callAppUpgrade and checkAppUpgrade, in that order, on an I/O thread. The order matters
 * because checkAppUpgrade reads the three fields that callAppUpgrade fills. getData returns the
 * Bundle, which stays empty when there is no response, the response cannot be parsed, or the
 * options match neither case.
 */
package com.jalrotor.appcollection.command.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.BaseRequester;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppUpgradeCommand extends Command {
	private final static String CLASSTAG = "GetAppUpgradeCommand";
	private Context mContext;
	private Bundle mBundle;
	private boolean newInstall;
	private String mAppUpdateMessageOptions = null;
	private String mAppUpdateUserMessage = null;
	private String mAppUpdateLink = null;

	private SharedPreferences m_prefs;

	long startTime;

	String appUpgradeUrl;

	public GetAppUpgradeCommand(CommandListener callback, Context c) {
		super(callback);

		mContext = c;
		mBundle = new Bundle();

		// Holds "prov_method" and "UpdateAlertShown", which checkAppUpgrade reads.
		m_prefs = mContext.getSharedPreferences("fiostv.pref",
				Context.MODE_PRIVATE);

		appUpgradeUrl = CommonUtils.getBootStrapPropertyValue(
                FiosTVApplication.getAppContext(), "APP_STARTUP_CHECK_URL");

	}

	/**
	 * Blocking network call; execute runs it on an I/O thread.
	 */
	public void callAppUpgrade() throws FiOSServiceException {

		startTime = System.currentTimeMillis();

		String AppVersion = FiosTVApplication.getAppVersion();
		String DeviceType = FiosTVApplication.getInstance().getFiosEnvironment().getHydraDeviceTypeVal();
		// Encodes characters that are unsafe in the form body, e.g. a model "Pixel 7" becomes
		// "Pixel+7".
		String Model = URLEncoder.encode(Build.MODEL);
		int OSVersion = FiosTVApplication.getOSVersion();

		BaseRequester baseRequester =new BaseRequester();

		// The body looks like
		// AppName=FiOSMobile&AppVersion=5.1&DeviceType=X&Model=Pixel+7&OSVersion=33.
		String responseStr = baseRequester.postFormUrlEncoded(
		        HttpUrl.parse(appUpgradeUrl),
                (
                        "AppName=FiOSMobile&AppVersion=" + AppVersion
							+ "&DeviceType=" + DeviceType
							+ "&Model=" + Model
							+ "&OSVersion=" + OSVersion)
        );

		// A null or empty response leaves all three fields null, so checkAppUpgrade adds nothing
		// to the Bundle.
		if (!StringUtils.isEmpty(responseStr)) {
			MsvLog.i(CLASSTAG,
					"AppUpgradeTask         ---- responseStr.........."
							+ responseStr);

			try {
				JSONObject json = new JSONObject(responseStr);
				// getString throws if a key is absent, and the catch only logs it. Fields read
				// before the missing key keep their values; for example, with no "Link",
				// MessageOptions and UserMessage are still set.
				mAppUpdateMessageOptions = json.getString("MessageOptions");
				mAppUpdateUserMessage = json.getString("UserMessage");
				mAppUpdateLink = json.getString("Link");

			} catch (JSONException e) {
				MsvLog.d("FiosTV", " " + CLASSTAG + " can't parse file");
			}
		}
	}

	private void checkAppUpgrade() {
		int prov_method = m_prefs.getInt("prov_method", 0);

		MsvLog.v("FiosTV",
				("Migration new install = "
						+ newInstall
						+ ", " + "provision method = " + prov_method));
		boolean updateAlertShown = m_prefs.getBoolean("UpdateAlertShown", false);

		// INSTALL_NOW is checked first, so it wins when both substrings appear, and it gives code
		// 1001 with no alert. INSTALL_LATER gives code 1002 with the alert and message, but only
		// while the UpdateAlertShown preference is false.
		if (!StringUtils.isEmpty(mAppUpdateMessageOptions)) {
			if (mAppUpdateMessageOptions.contains("INSTALL_NOW")) {
				mBundle.putString("AppUpdateLink", mAppUpdateLink);
				mBundle.putBoolean("ShowAppUpdateAlert", false);
				mBundle.putInt("app_update_code", 1001);

			} else if (!updateAlertShown
					&& mAppUpdateMessageOptions.contains("INSTALL_LATER")) {
				mBundle.putInt("app_update_code", 1002);
				mBundle.putString("AppUpdateLink", mAppUpdateLink);
				mBundle.putBoolean("ShowAppUpdateAlert", true);
				mBundle.putString("AppUpdateMessage", mAppUpdateUserMessage);
			}
		}
	}

	public Bundle getData() {
		return mBundle;
	}

	public void execute() {
	    // Emits one true after both steps finish; onNext signals success, and onComplete disposes
	    // the observer.
	    Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                callAppUpgrade();
                checkAppUpgrade();
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        notifySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives failures thrown by the request or by bundle building; JSON
                        // parse failures are already caught inside callAppUpgrade.
                        notifyError(e);
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
	}
}
