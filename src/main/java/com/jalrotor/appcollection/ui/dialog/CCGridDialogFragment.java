/*
 * Shows a dialog whose body is a grid of the given strings, under an upper-cased title, with a
 * single Cancel button. Tapping a grid cell dismisses the dialog and then passes the cell's
 * position and the string at that index to the listener given at construction. The built
 * AlertDialog is kept in a field so that the grid's click handler, which can only run once the
 * dialog is showing, can dismiss it.
 */
package com.jalrotor.appcollection.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.jalrotor.appcollection.R;

public class CCGridDialogFragment extends DialogFragment {

	private AlertDialog dialog;
	private String[] mItems;
	private String mTitle;
	private CCDialogOptionListener mListener;

	/**
	 * For the system, which recreates a dialog that was showing through this constructor; the
	 * recreated dialog has no items, title or listener, so it shows an empty grid and Cancel.
	 */
	public CCGridDialogFragment() {
		super();
	}

	public CCGridDialogFragment(String[] mItems, String mTitle,
			CCDialogOptionListener mListener, int mLastSelectedPosition) {
		super();
		this.mItems = mItems;
		this.mTitle = mTitle;
		this.mListener = mListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (!TextUtils.isEmpty(mTitle)) {
			// Upper-casing rewrites the field itself, so a later onCreateDialog call upper-cases
			// an already upper-cased title with no further change; a null or empty title is left
			// as it is.
			mTitle = mTitle.toUpperCase();
		}
		View view = inflater.inflate(R.layout.cc_grid_dialog_layout, null );
		GridView gv = (GridView) view.findViewById(R.id.cc_gridview);
		gv.setAdapter(new CCGridAdapter(mItems, getActivity().getApplicationContext()));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	                    long id) {
		    	 dialog.dismiss();
		    	 	// The position the grid reports is used directly as an index into mItems.
		    	 	mListener.onCCOptionSelected(position, mItems[position]);
	            }
		});
		
		builder
		.setTitle(mTitle)
		.setView(view)
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				dialog.dismiss();
				mListener.onCCOptionSelected(position, mItems[position]);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		})
		.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			// Although labelled Cancel, this is the positive button; it only dismisses the dialog
			// and never calls the listener.
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		dialog = builder.create();
		return dialog;
	}
	
	
}
