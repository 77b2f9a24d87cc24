/*
 * Static helpers for support feedback. The sendEmail overloads all reach one method that fills a
 * ZenDeskSender and shows a FeedbackDialogFragment. When the dialog returns the user's text
 * through a ResultReceiver, the feedback is added and the ticket is created. askForFeedback does
 * the same but builds the sender only once the feedback arrives. showErrorWithSendEmail shows an
 * alert with OK and get-help buttons and leaves the response to the caller's receiver.
 */
package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.customerService.FeedbackDialogFragment;
import com.jalrotor.tve.customerService.ZenDeskSender;

import org.apache.commons.lang3.StringUtils;

public class SendErrorEmail {
  private static final String TAG = SendErrorEmail.class.getSimpleName();
  public static boolean isUploadLogDialogShowing;
  /**
   * Short form: no email, topic or title, so the default category topic and the email hint are
   * used.
   */
  public static void sendEmail(final Activity activity, final String errorCode, final String errorDesc){
    sendEmail(activity, errorCode, null, null, null, errorDesc);
  }

  public static void sendEmail(final Activity activity, final String errorCode, final String topic, final String errorTitle, final String errorDesc){
    sendEmail(activity, errorCode, topic, null, errorTitle, errorDesc);
  }

  /**
   * errorDescription is used as the sender's email, not as a description; the boolean plays no
   * part.
   */
  public static void sendEmail(final Activity activity, final String errorCode, final String errorDescription, final boolean emailDiffers, final String errorDesc){
    sendEmail(activity, errorCode, null, errorDescription, null, errorDesc);
  }

  /**
   * errorDescription becomes the email and errorDesc the DsId. Nothing is sent until the dialog
   * posts a result, and any exception while building or showing the dialog is only logged.
   */
  public static void sendEmail(final Activity activity, final String errorCode, final String errorDescription,  final String topic,
             final String errorTitle, final String errorDesc) {
    try {
      final FeedbackDialogFragment feedBackDialog = new FeedbackDialogFragment();
      Bundle ambeerBundle = new Bundle();
      ambeerBundle.putInt("dialogId", AppConstants.FEEDBACK_DIALOG);
      final ZenDeskSender sender =  new ZenDeskSender();
      sender.setEmail(errorDescription);
      sender.setDsId(errorDesc);
      // An empty or null topic falls back to the default send-email category string.
      if (StringUtils.isEmpty(topic)) {
        sender.setTopic(activity.getString(R.string.startup_str_send_email_category));
      } else  {
        sender.setTopic(topic);
      }
      sender.setErrorCode(errorCode);
      sender.setMoreInfo(errorTitle);
      // If no email was given, the dialog gets a hint argument, so it can ask for one.
      if (StringUtils.isEmpty(sender.getEmail())) {
        ambeerBundle.putString("hint", activity.getString(R.string.feedback_hint_email));
      }
      // A ResultReceiver with a null Handler runs onReceiveResult on the thread that sends the
      // result. The ticket is created only when the dialog delivers it.
      ambeerBundle.putParcelable("resultReceiver", new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
          String result = resultData.getString("feedback");
          sender.setFeedback(result);
          sender.createTicket();
        }
      });
      feedBackDialog.setArguments(ambeerBundle);
      // Uses the activity's framework FragmentManager with the tag "alert".
      feedBackDialog.show(activity.getFragmentManager(), "alert");
    } catch (Exception e) {
      MsvLog.e(TAG, e);
    }
  }
  
  public static void showErrorWithSendEmail (final Activity activity, final String title, final String errorMessage, final ResultReceiver resultReceiver) {
    // Any default alert already showing is closed first, so the same id is not shown twice.
    if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
      FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
    }
    // The positive button is OK and the second button reads "get help"; the caller's receiver
    // decides what a press does.
    CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
        resultReceiver, title, errorMessage, 0, activity.getApplicationContext()
            .getString(R.string.ok), activity.getApplicationContext()
            .getString(R.string.str_get_help), null, false, false, activity, false);
  }
  
  /**
   * Unlike sendEmail, the ticket carries no email or extra info, and the sender exists only inside
   * the callback.
   */
  public static void askForFeedback(final Activity activity, final String errorCode, final String errorDesc) {
    try {
      final FeedbackDialogFragment feedBackDialog = new FeedbackDialogFragment();

      Bundle ambeerBundle = new Bundle();
      ambeerBundle.putInt("dialogId", AppConstants.FEEDBACK_DIALOG);
      ambeerBundle.putParcelable("resultReceiver", new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
          // No email is set on the sender.
          String result = resultData.getString(FeedbackDialogFragment.FEEDBACK);
          ZenDeskSender sender =  new ZenDeskSender();
          sender.setFeedback(result);
          sender.setTopic(activity.getString(R.string.startup_str_send_email_category));
          sender.setErrorCode(errorCode);
          sender.setDsId(errorDesc);
          sender.createTicket();
        }
      });
      feedBackDialog.setArguments(ambeerBundle);
      feedBackDialog.show(activity.getFragmentManager(), "alert");
    } catch (Exception e) {
      MsvLog.e(TAG,e);
    }
  }
}
