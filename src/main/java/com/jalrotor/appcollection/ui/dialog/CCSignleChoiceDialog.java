package com.jalrotor.appcollection.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog for picking one option from a radio list, with the previous choice preselected.
 */
public class CCSignleChoiceDialog extends DialogFragment {

	private String[] mItems;
	private String mTitle;
	private CCDialogOptionListener mListener;
	private int mLastSelectedPosition;
		
		/**
		 * For the system, which recreates a dialog that was showing through this constructor; the
		 * recreated dialog has no items, title or listener, so it shows only Cancel.
		 */
		public CCSignleChoiceDialog() {
			super();
		}

		/**
		 * A last selected position of -1 leaves no item checked.
		 */
		public CCSignleChoiceDialog(String[] mItems, String mTitle,
				CCDialogOptionListener mListener, int mLastSelectedPosition) {
			super();
			this.mItems = mItems;
			this.mTitle = mTitle;
			this.mListener = mListener;
			this.mLastSelectedPosition = mLastSelectedPosition;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			if (!TextUtils.isEmpty(mTitle)) {
				mTitle = mTitle.toUpperCase();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Choosing an item dismisses at once and reports it, so there is no confirm step.
			builder.setTitle(mTitle).setSingleChoiceItems(mItems, mLastSelectedPosition, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The 'which' argument contains the index position
					// of the selected item
					dialog.dismiss();
					mListener.onCCOptionSelected(which, mItems[which]);
					
				}
			}).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
    			// Despite being the positive button, this only closes the dialog and never calls
    			// the listener.
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
			// Create the AlertDialog object and return it
			return builder.create();
		}
	}
