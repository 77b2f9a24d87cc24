/*
 * Static helpers that show dialogs: an HDMI-block alert built as a fragment, a not-connected alert
 * through CommonUtils, and a synopsis popup. The HDMI path first dismisses other tagged alerts and
 * any visible HDMI alert, so at most one of them is on screen. The synopsis dialog is kept in one
 * static field, which the OK button, showSynposisDialog and closeSynposisDialog all share; no
 * other state is kept. showErrorDialog and clearErrorDialog both use the ALERT_DIALOG_DEFAULT tag,
 * so clearErrorDialog can also dismiss a default alert opened somewhere else.
 */
package com.jalrotor.appcollection.mm.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.TvListingItem;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.HDMIAlertDialogFragment;

public class VerizonPlayerDialog {

    /**
     * Set on each showSynposisDialog call and cleared by closeSynposisDialog. The OK handler reads
     * it when clicked, not when the dialog is built.
     */
    private static Dialog mSynposisDialog;

    public static void showHdmiAlertDialog(Activity act, ResultReceiver receiver){
        String hdmiAlertMsg = null;
		// A configured error message is used first. If the error object is missing or its message
		// is empty, the string resource is used instead.
		FiosError errorObject = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");
		if(errorObject!=null)
			hdmiAlertMsg = errorObject.getErrorMessage();
		if(TextUtils.isEmpty(hdmiAlertMsg)) {
			hdmiAlertMsg = act.getResources().getString(R.string.msg_hdmi_blocked);
		}

        //To avoid showing multiple Alert Dialogs at a time, other visible alert dialogs are dismissed
        if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {

            FiOSDialogFragment
                    .dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
        }
        // The rating prompt is dismissed as well, so the HDMI alert does not appear on top of it.
        if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.RATING_PROMPT_DIALOG)) {

            FiOSDialogFragment
                    .dismissAlertDialog(AppConstants.RATING_PROMPT_DIALOG);
        }
        //To avoid showing multiple HDMIAlertDialog at a time, Check if visible already
        if(HDMIAlertDialogFragment.isHDMIAlertDialogVisible()){
        	HDMIAlertDialogFragment.dismissHDMIAlertDialog();
        }
        showHDMIDialog(hdmiAlertMsg, receiver, act);
	}

	/**
	 * Builds the fragment arguments under fixed keys. The activity must be a FragmentActivity, or
	 * the cast at show time throws a ClassCastException.
	 */
	private static void showHDMIDialog(String message, ResultReceiver receiver, Activity currentActivity) {
		DialogFragment fragment = new HDMIAlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		bundle.putString("positiveBtnText",
				currentActivity.getResources().getString(R.string.btn_str_OK));
		// With a null receiver the key is left out of the bundle rather than stored as null.
		if(receiver!=null)
			bundle.putParcelable("resultReceiver", receiver);
		fragment.setArguments(bundle);
		if (currentActivity != null) {
			fragment.show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "alert");
		}
	}
	
	public static void showErrorDialog(Activity act, ResultReceiver receiver){
		// Uses the ALERT_DIALOG_DEFAULT tag, the same one clearErrorDialog and showHdmiAlertDialog
		// dismiss.
		CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
				receiver, null,
				act.getString(R.string.not_connected_to_fios_network),
				-1, act.getResources().getString(R.string.btn_str_OK),
				null, null, false, true, act);
	}

	public static void clearErrorDialog(){
		FiOSDialogFragment
				.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
	}

    public static void showSynposisDialog(final Activity activity, TvListingItem itemInfo){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Activity.LAYOUT_INFLATER_SERVICE);
        View dialogContent = inflater.inflate(
                R.layout.synposis_description, null);

        TextView description = (TextView) dialogContent.findViewById(R.id.description_text_view);
        // If the view is missing, no text is set. If itemInfo is null, the fallback string is
        // shown instead of a description.
        if(description != null){
            if(itemInfo != null){
                description.setText(itemInfo.getDesc());
            }
            else{
                description.setText(R.string.no_description_available);
            }
        }

        Button buttonOk = (Button) dialogContent.findViewById(R.id.ok_btn);
        // The listener reads the static field at click time, so it dismisses whichever synopsis
        // dialog is current.
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View buttonView) {
                if(mSynposisDialog !=  null){
                    mSynposisDialog.dismiss();
                }
            }
        });

        mSynposisDialog = new Dialog(activity, R.style.TransparentTheme);
        mSynposisDialog.setContentView(dialogContent);
        mSynposisDialog.setCancelable(true);
        mSynposisDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        mSynposisDialog.setCanceledOnTouchOutside(true);
        mSynposisDialog.show();
        // Window size is changed after show(). The current attributes are copied so only width,
        // taken from a dimension resource, and height, set to wrap content, change.
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();

        layout.copyFrom(mSynposisDialog.getWindow().getAttributes());
        layout.width = activity.getResources().getDimensionPixelSize(R.dimen.tvl_context_menu_width);
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mSynposisDialog.getWindow().setAttributes(layout);
    }

    /**
     * Dismisses and then clears the field, so later OK clicks or repeated close calls do nothing.
     */
    public static void closeSynposisDialog(){
        if(mSynposisDialog !=  null){
            mSynposisDialog.dismiss();
        }
        mSynposisDialog = null;
    }
}
