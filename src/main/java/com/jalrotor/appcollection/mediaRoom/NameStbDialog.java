/*
 * Offers a single-choice list of room names for a newly paired set-top box. The names come from
 * the room_array resource, minus every name already held by a box the set-top-box manager knows.
 * The picked name goes to the host activity through dialogInteractionListener, which is captured
 * in onAttach, so a host that does not implement it gets nothing and the dialog just closes. The
 * positive button replaces this list with CustomNameStbDialog, and the neutral button cancels.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.jalrotor.appcollection.R;
import com.jalrotor.tve.screens.common.GenericDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class NameStbDialog extends GenericDialogFragment
{
	public static final String TAG = NameStbDialog.class.getSimpleName();

	/**
	 * Callback the hosting activity implements; PairingActivity forwards the name to its pairing
	 * page.
	 */
	public interface dialogInteractionListener
	{
		void nameSelected(String name);
	}

	/**
	 * Set in onAttach; null when the host does not implement the interface, in which case a tapped
	 * name is dropped and the dialog still closes.
	 */
	private NameStbDialog.dialogInteractionListener listener;

	public static NameStbDialog newInstance()
	{
		return new NameStbDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = getBuilder();
		builder.setTitle(R.string.name_stb_dialog_title);

		// Build the name candidates based on what's already used
		final CharSequence[] candidates = getNameCandidates();
		// Nothing is preselected (-1), and which is a position in the candidates array, so the
		// handler can index it directly.
		builder.setSingleChoiceItems(candidates, -1, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				/*
				 * name selected
				 */
				if (listener != null)
				{
					String result = candidates[which].toString();
					listener.nameSelected(result);
				}
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.pairing_name_stb_custom,	new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				/*
				 * custom button clicked
				 */
				CustomNameStbDialog nameDialog = CustomNameStbDialog.newInstance(getResources());
				// The custom-name dialog opens on the same fragment manager under the shared
				// GenericDialogFragment tag, and only then is this list closed.
				nameDialog.show(getFragmentManager(), GenericDialogFragment.TAG);

				// end this one
				NameStbDialog.this.dismiss();
			}
		});
		builder.setNeutralButton(R.string.button_label_cancel, new DialogInterface.OnClickListener()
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

	private CharSequence[] getNameCandidates()
	{
		// Copied into a new ArrayList because the list from Arrays.asList has a fixed size and
		// would throw on remove.
		ArrayList<String> choices = new ArrayList(Arrays.asList(this.getActivity().getResources().getStringArray(R.array.room_array)));

		ArrayList<ISetTopBox> boxes = MediaroomSetTopBoxManager.getInstance(this.getActivity()).getSetTopBoxes();
		// remove drops only the first equal string per box, and a device name not in the array
		// changes nothing. Example: rooms {Den, Kitchen, Office} with one box named Kitchen leave
		// {Den, Office}.
		for (ISetTopBox box : boxes)
			choices.remove(box.getDeviceName());

		return choices.toArray(new String[choices.size()]);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity instanceof NameStbDialog.dialogInteractionListener)
		{
			listener = (NameStbDialog.dialogInteractionListener) activity;
		}
		else
		{
			listener = null;
		}
	}

	/**
	 * Both onAttach overloads set the same field, so the listener is found whichever one the
	 * platform calls.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof NameStbDialog.dialogInteractionListener)
		{
			listener = (NameStbDialog.dialogInteractionListener) context;
		}
		else
		{
			listener = null;
		}
	}

	/**
	 * The private constructor means only code inside NameStbDialog can create this builder; it
	 * seeds the inherited dialog field with a new NameStbDialog.
	 */
	public static class Builder extends GenericDialogFragment.Builder
	{
		private Builder()
		{
			dialog = new NameStbDialog();
		}
	}

}
