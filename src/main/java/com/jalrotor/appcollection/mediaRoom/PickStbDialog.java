/*
 * Lists the known set-top boxes by device name, preselecting the one the manager reports as
 * current, and passes the user's choice to the host activity: a tapped row goes to boxSelected,
 * the positive button to startPairing and the neutral button to startManaging. The host is
 * captured in onAttach and must implement dialogInteractionListener; otherwise the buttons and
 * rows only close the dialog. The boxes list is kept in a field so a tapped row index maps back to
 * its box.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.jalrotor.appcollection.R;
import com.jalrotor.tve.screens.common.GenericDialogFragment;

import java.util.ArrayList;

public class PickStbDialog extends GenericDialogFragment
{
	public static final String TAG = PickStbDialog.class.getSimpleName();

	/**
	 * Package-private interface, so only hosts in this package can implement it.
	 */
	interface dialogInteractionListener
	{
		void startPairing();
		void startManaging();
		void boxSelected(ISetTopBox box);
	}

	private PickStbDialog.dialogInteractionListener listener;
	/**
	 * Kept in the same order as the names shown, so the row index which selects the matching box.
	 */
	private ArrayList<ISetTopBox> boxes;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = getBuilder();
		builder.setTitle(R.string.select_stb_dialog_title);

		boxes = MediaroomSetTopBoxManager.getInstance(getActivity()).getSetTopBoxes();
		ISetTopBox current = MediaroomSetTopBoxManager.getInstance(getActivity()).getCurrentSetTopBox();
		ArrayList<String> names = new ArrayList();
		int checked = -1;
		for ( int i = 0; i < boxes.size(); i++ )
		{
			names.add(boxes.get(i).getDeviceName());
			// Reference comparison: a row is checked only if the manager returns the same object
			// that sits in the list; otherwise checked stays -1 and no row is marked.
			if ( boxes.get(i) == current )
			{
				checked = i;
			}
		}

		builder.setSingleChoiceItems((CharSequence[]) names.toArray( new String[names.size()] ), checked, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				/*
				 * box selected
				 */
				if (listener != null)
				{
					ISetTopBox result = boxes.get(which);
					listener.boxSelected(result);
				}
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.select_stb_label_add,	new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				/*
				 * add button clicked
				 */
				// end this one
				PickStbDialog.this.dismiss();

				if (listener != null)
				{
					listener.startPairing();
				}
			}
		});

		builder.setNeutralButton(R.string.select_stb_label_manage, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				/*
				 * manage button clicked
				 */

				// end this one
				PickStbDialog.this.dismiss();

				if (listener != null)
				{
					listener.startManaging();
				}
			}
		});

		builder.setNegativeButton(R.string.button_label_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				/*
				 * cancel button clicked
				 */
				dialog.cancel();
			}
		});

		return formatDialog(builder.create());
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Only the Activity overload of onAttach sets the listener in this class.
		if (activity instanceof dialogInteractionListener)
		{
			listener = (dialogInteractionListener) activity;
		}
		else
		{
			listener = null;
		}
	}

	public static class Builder extends GenericDialogFragment.Builder
	{
		/**
		 * The public constructor seeds the builder's inherited dialog field with a new
		 * PickStbDialog.
		 */
		public Builder()
		{
			dialog = new PickStbDialog();
		}
	}

}
