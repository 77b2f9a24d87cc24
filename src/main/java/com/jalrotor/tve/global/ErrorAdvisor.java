package com.jalrotor.tve.global;

import android.app.Activity;
import android.os.Bundle;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.ErrorCodeItem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.global.session.SessionException;
import com.jalrotor.tve.screens.common.ErrorDialog;
import com.jalrotor.tve.screens.startup.ActivityStartup;
import com.jalrotor.tve.screens.startup.ViewModelLogin;
import com.jalrotor.tve.util.EUMCache;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that log a throwable or error item and show it in an ErrorDialog. Every entry
 * point first checks that the activity is non-null and neither finishing nor destroyed, because
 * showing a dialog fragment on a dead activity would throw.
 */
public class ErrorAdvisor {
    public static final String LOGIN_FAILURE_TAG  = "login_failure_tag";
    public static final String TAG = ErrorAdvisor.class.getName();

    private static final String BUTTON_TEXT_RETRY = "Retry";
    private static final String BUTTON_TEXT_DISMISS = "OK";
    private static final String BUTTON_TEXT_CANCEL = "Cancel";
    private static final String BUTTON_TEXT_FEEDBACK = "Send Feedback";

    /**
     * Use this method to log exceptions and present them to the user in a user friendly
     * way on modal boxes.
     *
     * @param activity the activity to use to display the error alert
     * @param throwable the throwable that is generating the error notification
     */
    public static void notifyUserError(Activity activity, Throwable throwable) {
       notifyUserError(activity, throwable, TAG);
    }

    /**
     * Use this method to log exceptions and present them to the user in a user friendly
     * way on modal boxes.
     *
     * @param activity the activity to use to display the error alert
     * @param throwable the throwable that is generating the error notification
     * @param tag the tag to use to display the dialog
     */
    public static void notifyUserError(Activity activity, Throwable throwable, String tag) {
        // Logging comes before the activity check, so the error is recorded even when no dialog
        // can be shown.
        MsvLog.e(TAG, throwable);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ErrorDialog.Builder builder = dialogFromThrowable(throwable, BUTTON_TEXT_DISMISS, null);
        builder.create().show(activity.getFragmentManager(), tag);
    }

    /**
     * Use this method to log connectivity exceptions and present them to the user in a user
     * friendly way on modal boxes using a standard pattern.
     *
     * @param activity the activity to use to display the error alert
     * @param throwable the throwable that is generating the error notification
     */
    public static void notifyNetworkError(Activity activity, Throwable throwable, boolean retry) {
        notifyNetworkError(activity, throwable, retry, TAG);
    }

    /**
     * Use this method to log connectivity exceptions and present them to the user in a user
     * friendly way on modal boxes using a standard pattern.
     *
     * @param activity the activity to use to display the error alert
     * @param throwable the throwable that is generating the error notification
     * @param tag the tag to use to display the dialog
     */
    public static void notifyNetworkError(Activity activity, Throwable throwable,
                                          boolean retry, String tag) {
        MsvLog.e(TAG, throwable);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // With retry enabled the dismiss button reads "Cancel" and "Retry" goes on the neutral
        // button. Without retry there is a single "OK" button.
        String dismissText = retry ? BUTTON_TEXT_CANCEL : BUTTON_TEXT_DISMISS;
        ErrorDialog.Builder builder = dialogFromThrowable(throwable, dismissText, null);
        if(retry) {
            builder.setNeutralButtonText(BUTTON_TEXT_RETRY);
        }
        ErrorDialog errorDialog = builder.create();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            errorDialog.show(activity.getFragmentManager(), tag);
        }
    }

    /**
     * Use this method to log internal errors and present them to the user in a user friendly
     * way on modal boxes using a standard pattern.
     *
     * @param activity the activity to use to display the error alert
     * @param throwable the throwable that is generating the error notification
     */
    public static void notifyInternalError(Activity activity, Throwable throwable) {
        notifyInternalError(activity, throwable, TAG);
    }

    /**
     * Use this method to log internal errors and present them to the user in a user friendly
     * way on modal boxes using a standard pattern.
     *
     * @param activity the activity to use to display the error alert
     * @param throwable the throwable that is generating the error notification
     * @param tag the tag to use to display the dialog
     */
    public static void notifyInternalError(Activity activity, Throwable throwable, String tag) {
        MsvLog.e(TAG, throwable);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Negative button reads "Cancel" and positive reads "Send Feedback". The neutral "Retry"
        // text is set on the builder before the final create().
        ErrorDialog.Builder builder = dialogFromThrowable(throwable, BUTTON_TEXT_CANCEL, BUTTON_TEXT_FEEDBACK);
        ErrorDialog errorDialog = (ErrorDialog) builder.setNeutralButtonText(BUTTON_TEXT_RETRY).create();
        errorDialog = builder.create();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            errorDialog.show(activity.getFragmentManager(), tag);
        }
    }

    /**
     * Convert the exception to something more user facing.
     * @param throwable the throwable to describe
     * @param negButtonText the text of the negative button
     * @param posButtonText the text of the positive button, if any
     * @return a dialog builder filled with the error's title and message
     */
    private static ErrorDialog.Builder dialogFromThrowable(    Throwable throwable,
                                                               String negButtonText,
                                                               @Nullable String posButtonText   ) {

        // Title and message fall back to "ERROR" and the throwable's own message. An exception
        // type with a code can replace the title, and an EUMCache entry for that code replaces
        // both.
        String errorCode = null;
        String errorTitle = "ERROR";
        String errorMessage = throwable.getMessage();

        if (throwable instanceof FiOSServiceException) {
            FiOSServiceException fiosServiceException = (FiOSServiceException)throwable;
            errorCode = fiosServiceException.getErrorCode();
            // An empty reason keeps the "ERROR" title.
            if (!StringUtils.isEmpty(fiosServiceException.getReason())) {
                errorTitle = fiosServiceException.getReason();
            }
        }
        else if (throwable instanceof  SessionException) {
            SessionException sessionException = (SessionException)throwable;
            errorCode = sessionException.getErrorCode();
            errorTitle = "Launching Error";
        }

        // The lookup runs even when errorCode is still null for exception types that carry no
        // code. A null result leaves the fallback title and message in place.
        ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode(errorCode);

        // Now we got what we need so let's build a new error dialog.
        ErrorDialog.Builder builder = new ErrorDialog.Builder();
        // The error code is set on the dialog only when a cached entry matched it.
        if (errorCodeItem != null) {
            errorTitle = errorCodeItem.getError_title();
            errorMessage = errorCodeItem.getError_msg();
            builder.setErrorCode(errorCode);
        }
        builder.setTitle(errorTitle)
                .setMessage(errorMessage)
                .setNegativeButtonText(negButtonText)
                .setPositiveButtonText(posButtonText);
        return builder;
    }


    public static void notifyInternalError(Activity activity, ErrorCodeItem errorCodeItem, boolean feedback) {
        notifyInternalError(activity, errorCodeItem, feedback, TAG);
    }

    public static void notifyInternalError(Activity activity, ErrorCodeItem errorCodeItem, boolean feedback, String tag) {
        // errorCodeItem must be non-null, since it is used before the activity check.
        MsvLog.e(TAG, errorCodeItem.getError_msg());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ErrorDialog.Builder builder = new ErrorDialog.Builder();
        builder.setTitle(errorCodeItem.getError_title());
        builder.setMessage(errorCodeItem.getError_msg());
        // When feedback is true the dialog shows Cancel and Send Feedback. Otherwise it shows only
        // OK.
        if (feedback == true) {
            builder.setNegativeButtonText(BUTTON_TEXT_CANCEL);
            builder.setPositiveButtonText(BUTTON_TEXT_FEEDBACK);
        } else {
            builder.setNegativeButtonText(BUTTON_TEXT_DISMISS);
        }
        ErrorDialog errorDialog = builder.create();
        errorDialog.show(activity.getFragmentManager(), tag);
    }

    /**
     * Shows the "SSO_99" error from EUMCache with fixed code "99". The entered credentials are
     * attached to the dialog so it can hand them back.
     */
    public static void notifyLoginFailure(ActivityStartup activity, String userName, String pass) {
        if ((activity == null) || (activity.isFinishing()) || (activity.isDestroyed())) {
            return;
        }

        // This resource message is overwritten below by the cached message. It is used only if the
        // cache holds no "SSO_99" entry.
        String errorMessage = activity.getString(R.string.trouble_login);
        String fixedErrorCode = null;
        // Without an "SSO_99" entry the "ERROR" title and the resource message are kept.
        ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode("SSO_99");

        // Now we got what we need so let's build a new error dialog.
        ErrorDialog.Builder builder = new ErrorDialog.Builder();

        String errorTitle = "ERROR";
        if (errorCodeItem != null) {
            errorTitle = errorCodeItem.getError_title();
            errorMessage = errorCodeItem.getError_msg();
        }
        fixedErrorCode = "99";

        // The dialog shows code "99", not the "SSO_99" cache key.
        builder.setErrorCode(fixedErrorCode);
        builder.setTitle(errorTitle).setMessage(errorMessage).setPositiveButtonText(BUTTON_TEXT_DISMISS);

        ErrorDialog errorDialog = builder.create();
        Bundle errorInfo = new Bundle();
        errorInfo.putString(ViewModelLogin.KEY_USERNAME, userName);
        errorInfo.putString(ViewModelLogin.KEY_PASSWORD, pass);
        errorDialog.setErrorInfo(errorInfo);
        // Uses LOGIN_FAILURE_TAG so the login dialog can be found by that tag, whatever tag
        // callers use elsewhere.
        errorDialog.show(activity.getFragmentManager(), LOGIN_FAILURE_TAG);
    }

}
