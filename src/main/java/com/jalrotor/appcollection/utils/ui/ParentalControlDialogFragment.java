/*
 * Shows a parental-control alert built from fragment arguments and reports the outcome through a
 * ResultReceiver passed in the same arguments. The positive button sends the success code; the
 * negative button cancels the dialog, and onCancel sends the failure code. Exceptions while
 * building or showing the dialog are logged rather than thrown.
 */
package com.jalrotor.appcollection.utils.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 *
 * ParentalControlDialogFragment is an extension of DialogFragment
 *
 */

public class ParentalControlDialogFragment extends DialogFragment {
	/**
	 * Assigned in onCreateDialog; stays null when the arguments carry no receiver, and then no
	 * result is sent.
	 */
	ResultReceiver receiver;
    @Override
    public void onCancel(DialogInterface dialog) {
        MsvLog.d("FiOS", "Inside Cancel listener");
        // Runs for the negative button and for a back press; touch-outside cancel is turned off in
        // onCreateDialog.
        if (receiver != null) {
            receiver.send(AppConstants.PARENTAL_CONTROL_FAILED_RESULT_CODE, null);
        }
        super.onCancel(dialog);

    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		try {
			String title = this.getArguments().getString("title");
			String message = this.getArguments().getString("message");
			String positiveBtnText = this.getArguments().getString("positiveBtnText");
			String negativeBtnText = this.getArguments().getString("negativeBtnText");
             receiver = this.getArguments().getParcelable("resultReceiver");

			FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(getActivity());

			if (!TextUtils.isEmpty(title)) {
		       builder.setTitle(title);
			}
			builder.setMessage(message);





			// An empty or missing text leaves that button out entirely.
			if (!TextUtils.isEmpty(positiveBtnText)) {
			// Add the OK button
				builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
			               @Override
			               public void onClick(DialogInterface dialog, int which) {
			            	   if( receiver != null )
								   receiver.send(AppConstants.PARENTAL_CONTROL_SUCCESS_RESULT_CODE, null);
			            	   dialog.dismiss();
			               }
			           });
			}
			
			if (!TextUtils.isEmpty(negativeBtnText)) {
				 // Add the Cancel button
				 builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
						   // cancel rather than dismiss, so the fragment's onCancel runs and the
						   // failure code is sent.
						   dialog.cancel();
					   }
				 });
			}
			
			android.app.Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		} catch (Exception e) {
			MsvLog.e("FiOS", e);
		}
		return null;
	}
	
	
	 /**
	  * Exceptions from super.show are logged instead of propagated, so the dialog simply does not
	  * appear.
	  */
	 @Override
	 public void show(FragmentManager manager, String tag) {
		   try
		   {
		    super.show(manager, tag);
		   } catch (Exception e)
		   {
			   MsvLog.e("FiOS", e);
		   }
	  }

}
