/*
 * Starts live TV playback for a chosen channel through a lazily created shared instance. The
 * public startLiveTV stores the activity, channel, source flag and screen name, then checks
 * connectivity, activation errors and channel subscription. It then refreshes the token if needed:
 * the refresh runs in VZTokenRefreshManager, which calls back onVZTokenUpdate. startLiveTVPlayBack
 * blocks rooted devices, opens an external URL for channels flagged for it, and otherwise starts
 * FiosPlayerActivity with the channel as JSON. A missing provider app leads to a Play Store
 * prompt.
 */
package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.manager.VZTokenRefreshManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.FiosPlayerActivity;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.VZTokenRefreshListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;

import org.apache.commons.lang3.ArrayUtils;

public class StartLiveTV implements VZTokenRefreshListener, CommandListener, HydraAuthListsner {

  private static final String CLASSTAG = StartLiveTV.class.getSimpleName();
  /**
   * Resolved once, from the application context, when the instance is built.
   */
  private final Resources res = FiosTVApplication.getAppContext().getResources();
  /**
   * Single shared instance; each startLiveTV call overwrites the activity, channel and flags used
   * by later callbacks.
   */
  private static StartLiveTV startLiveTV;
  private HydraChannel liveTvDataItem = null;
  private boolean isFromLTV = false;
  private Activity activity = null;
  private String screenName ="";

  /**
   * Lazy creation with no synchronization; the Handlers below bind to the Looper of the first
   * caller's thread.
   */
  public static StartLiveTV getInstance() {
    if (startLiveTV == null) {
      startLiveTV = new StartLiveTV();
    }
    return startLiveTV;
  }

  /**
   * Checks run in order, and the first failure stops: no network, then no channel, then an
   * activation error, then an unsubscribed channel. Only a subscribed channel reaches the token
   * check.
   */
  private void startLiveTV() {
    if (CommonUtils.isConnectedToInternet()) {
      if (liveTvDataItem == null) {
        MsvLog.e(CLASSTAG,"liveTvDataItem  is  NULL..............................!");
        return;
      }
      Activation activation = Session.getActivation();
      if (activation.isHydraActivationError()) {
        final HydraActivationErrorHandler errorHandler = new HydraActivationErrorHandler(activity);
        errorHandler.showError(false, screenName);
        return; // do not show watch here alert on HydraActivationError
      }
      String channelId = liveTvDataItem.getDvrChannelId();
      String[] subscribedChannelIds = activation.getSubscribedChannelIds();
      // ArrayUtils.contains returns false for a null array, so missing subscription data is
      // treated as not subscribed.
      if (!ArrayUtils.contains(subscribedChannelIds,channelId)){

        String errorTitle = null, errorMsg = null;
        // Server-supplied error "102" is preferred; without it the local not-subscribed strings
        // are shown.
        FiosError errorObject = AppUtils.getErrorObject("102");
        if (errorObject != null) {
          errorTitle = errorObject.getErrorTitle();
          errorMsg = errorObject.getErrorMessageWithErrorCode();
        } else {
          errorTitle = res.getString(R.string.err_not_subscribed_title);
          errorMsg = res.getString(R.string.err_not_subscribed_desc);
        }

        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, errorTitle,
            errorMsg, 0, res
                .getString(R.string.btn_str_OK), "", "", false, true, activity);

      } else {
        checkVZTokenAndPlay();
      }
    } else {
      CommonUtils.displayNetworkMsgNotExit(activity);
    }
  }

  /**
   * Public entry point; the fields must be set before the private overload runs, because it and
   * every later callback read them.
   */
  public void startLiveTV(Activity activity, HydraChannel dataItem,
                          boolean isFromLTV, String screenName) {
    this.isFromLTV = isFromLTV;
    this.liveTvDataItem = dataItem;
    this.activity = activity;
    this.screenName = screenName;
    startLiveTV();

  }

  /**
   * If a refresh is due, a progress dialog is shown and playback resumes in onVZTokenUpdate;
   * otherwise playback starts at once.
   */
  private void checkVZTokenAndPlay() {
    if (Session.getActivation().shouldRefreshVZToken()) {
      mShowProgressHandler.sendEmptyMessage(0);
      new VZTokenRefreshManager(this).execute();
    } else {
      startLiveTVPlayBack();
    }
  }

  private void showErrorAlert(String title, String message) {
    CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, title,
        message, 0, res
            .getString(R.string.btn_str_OK), "", "", true, true, activity);
  }

  /**
   * Posting through this Handler runs the dialog on its Looper thread even when the caller is on
   * another thread.
   */
  private final Handler mShowProgressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_LIVETV,activity.getResources().getString(R.string.loading),null,true,true,false,0,null,activity);
    }
  };

  private final Handler mDismissDialog = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      FiOSDialogFragment.dismissAlertDialog(8);
    }
  };

  /**
   * Posts to mDismissDialog so the dismissal runs on that Handler's thread.
   */
  private void cancelDialog() {
    mDismissDialog.sendEmptyMessage(0);
  }

  /**
   * Analytics and tracking are logged before the rooted-device check, so a blocked attempt is
   * still recorded.
   */
  private void startLiveTVPlayBack() {
    HydraAnalytics.getInstance().logWatchHereEvent(liveTvDataItem);
    TrackingHelper.trackWatchHereEvent(liveTvDataItem);
    // The current time in milliseconds travels as the IntentInfo extra.
    String strIntentInfo = Long.toString(System.currentTimeMillis());
    MsvLog.i(CLASSTAG, "strIntentInfo......................... " + strIntentInfo);
    String error = "Error";
    // VMS_1050 Check if device is rooted .
    if (CommonUtils.isDeviceRooted() && !FiosTVApplication.isRootedDevicePlaybackAllowed()) {
      FiosError errorObect = AppUtils.getErrorObject("VMS_1050");
      String title ;
      // Falls back to "Error" when the VMS_1050 error has no title.
      if(!TextUtils.isEmpty(errorObect.getErrorTitle()))
        title = errorObect.getErrorTitle();
      else
        title = error;
      showErrorAlert(title,errorObect.getErrorMessageWithErrorCode());
    }
    else {
        Intent intent = new Intent("android.intent.action.VIEW");

        try {
          // For example, pm "1" with livtv true opens ipurl in whatever app handles it. Pm "0" or
          // an empty pm falls through to the in-app player. Pm "x" throws NumberFormatException,
          // which is logged, and nothing is started.
          if ((liveTvDataItem != null)
              && (!TextUtils.isEmpty(liveTvDataItem.getPm()))
              && (Integer.parseInt(liveTvDataItem.getPm()) == 1)
              && (liveTvDataItem.getLivtv())) {
            intent.setData(Uri.parse(liveTvDataItem.getIpurl()));
            activity.startActivity(intent);
            return;
          }
        } catch (NumberFormatException nfe) {
          MsvLog.e(CLASSTAG,
              "json field PM not properly formatted--should be integer value", nfe);
          return;
        } catch (ActivityNotFoundException expError) {
          providerAppNotFound(liveTvDataItem.getIpurl());
          return;
        } catch (Exception e) {
          MsvLog.e(CLASSTAG,"unable to parse json field IpUrl into valid URI", e);
          return;
        }

        // The same VIEW intent is reused with an explicit class, so it goes to the in-app player.
        intent.setClass(FiosTVApplication.getAppContext(),
            FiosPlayerActivity.class);
        intent.putExtra(AppConstants.LTV_PLAY_SOURCE, isFromLTV);
        intent.putExtra("IntentInfo",strIntentInfo);
        // Marks a channel with no program data for the player.
        if (liveTvDataItem != null && liveTvDataItem.getProgram() == null) {
          intent.putExtra("setNoProgramData", true);
        }
        // SINGLE_TOP reuses a FiosPlayerActivity already at the top of the task instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Gson gson = new Gson();
        // Convert the retrieved Java Object to Json
        intent.putExtra(AppConstants.LIVE_TV_DATA,
            gson.toJson(liveTvDataItem));
        activity.startActivity(intent);
      }
    }

  /**
   * Matches the lower-cased URL against fixed network substrings in order, and the first match
   * wins. For example, a URL containing "ESPN" becomes "espn" and picks the ESPN app. An empty URL
   * shows a server-error alert and returns; a URL with no match returns without a prompt.
   */
  private void providerAppNotFound(String ipurl) {
    String network = null;
    String storeUrl = null;

    if (TextUtils.isEmpty(ipurl)) {
      MsvLog.e(CLASSTAG,"json field ipurl not populated");
      CommonUtils.showFiOSAlertDialog(16, null,
          "Server Error", "The content you are trying to view was not found; please try again later", -1, null, null, "Okay", false, true, activity);

    } else if (ipurl.toLowerCase().contains("disneychannel")) {
      network = "Disney Channel";
      storeUrl = "market://details?id=com.disney.datg.videoplatforms.android.watchdc";
    } else if (ipurl.toLowerCase().contains("disneyjr")) {
      network = "Disney Junior";
      storeUrl = "market://details?id=com.disney.datg.videoplatforms.android.watchdjr";
    } else if (ipurl.toLowerCase().contains("disneyxd")) {
      network = "Disney XD";
      storeUrl = "market://details?id=com.disney.datg.videoplatforms.android.watchdxd";
    } else if (ipurl.toLowerCase().contains("espn")) {
      network = "ESPN";
      storeUrl = "market://details?id=air.WatchESPN";
    } else if (ipurl.toLowerCase().contains("abcfamily") || ipurl.toLowerCase().contains("freeform")) {
      network = "Freeform";
      storeUrl = "market://details?id=com.disney.datg.videoplatforms.android.abcf";
    }

    if (network == null) {
      return;
    }

    final Context context = activity;
    final String finalStoreUrl = storeUrl;
    CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, new ResultReceiver(null) {

      @Override
      protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Only the positive button ("Go to the Play Store") opens the store link.
        if (resultCode == AppConstants.POSITIVE_BUTTON_CLICKED) {
          context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(finalStoreUrl)));
        }
      }
    }, "Third-Party App Required", String
        .format("In order to view this content, you must install the %1$s app from the Play Store.", network),
        -1, "Go to the Play Store", "Return to browsing", null , false, true, true, activity);
  }
  @Override
  public void onVZTokenUpdate(boolean success , int errorCode ) {
    cancelDialog();
    if (success) {
      startLiveTVPlayBack();
    } else {
      TrackingHelper.trackLiveTVStreamingEvent(this.liveTvDataItem, "VZTokenRefreshError");
      if (activity != null && errorCode  == 14) {
        MsvLog.d(CLASSTAG,"Re Activated");
      } else {
        showErrorAlert("Error", res.getString(R.string.secure_media_error_other));
      }
    }
  }
  @Override
  public void onCommandError(Command command, Exception e) {
  }
  @Override
  public void onCommandSuccess(Command command) {
  }
  @Override
  public void onHydraError(Message msg) {
  }
  @Override
  public void onHydraAuthSuccess(int respCode) {
    // Only response code 0 starts playback; every other code shows the generic error.
    if (respCode == 0) {
      startLiveTVPlayBack();
    } else {
      showErrorAlert("Error", res.getString(R.string.secure_media_error_other));
    }
  }
  @Override
  public void onHydraAuthFailure(int errorInt) {
    showErrorAlert("Error", res.getString(R.string.secure_media_error_other));
  }
}
