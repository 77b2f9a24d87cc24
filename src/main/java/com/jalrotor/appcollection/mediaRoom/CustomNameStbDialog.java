/*
 * Shows a dialog with a text field where the user types a set-top-box name, with OK and Cancel
 * buttons. newInstance builds it through the Builder with the custom layout. When the dialog
 * attaches, it takes the host as its NameStbDialog.dialogInteractionListener if the host
 * implements that interface. Pressing OK reads the field, passes the text to nameSelected and
 * hides the keyboard, and either button then dismisses the dialog.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.EditText;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.screens.common.GenericDialogFragment;

/**
 * Custom dialog to get the STB name from the user.
 */
public class CustomNameStbDialog extends GenericDialogFragment
{
    public static final String TAG = "CustomNameStbDialog";

    private NameStbDialog.dialogInteractionListener listener;

    /**
     * An empty public constructor lets the platform recreate the fragment, for example after a
     * rotation.
     */
    public CustomNameStbDialog()
    {
    }

    public static CustomNameStbDialog newInstance(Resources resources)
    {
        CustomNameStbDialog.Builder builder = new CustomNameStbDialog.Builder();
        builder.setTitle(resources.getString(R.string.name_stb_dialog_title));
        builder.setLayout(R.layout.dialog_custom_name_stb);
        builder.setPositiveButtonText(resources.getString(R.string.button_label_ok));
        // Cancel is the neutral button, so only BUTTON_POSITIVE reports a name.
        builder.setNeutralButtonText(resources.getString(R.string.button_label_cancel));
        return builder.create();
    }

    public static class Builder extends GenericDialogFragment.Builder
    {
        /**
         * The constructor is private so that dialogs are built only through newInstance; it puts
         * this subclass into the base Builder's dialog field, which makes the casts in both create
         * methods hold.
         */
        private Builder()
        {
            dialog = new CustomNameStbDialog();
        }
        
        @Override
        public CustomNameStbDialog create()
        {
            return (CustomNameStbDialog) super.create();
        }

        @Override
        public CustomNameStbDialog create(int modifier)
        {
            return (CustomNameStbDialog) super.create(modifier);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The listener is taken only from a host that implements the interface, and is reset on
        // each attach.
        if(activity instanceof NameStbDialog.dialogInteractionListener)
        {
            listener = (NameStbDialog.dialogInteractionListener) activity;
        }
        else
        {
            // Clearing it stops a listener from an earlier host being kept; without a listener, OK
            // cannot report a name, so hosts are expected to implement the interface.
            listener = null;
        }

        setActionListener();
    }

    @Override
    public void onAttach(Context context)
    {
        // This does the same work for hosts attached through a Context; if both overloads run, the
        // second one just reassigns the same two fields.
        super.onAttach(context);
        if(context instanceof NameStbDialog.dialogInteractionListener)
        {
            listener = (NameStbDialog.dialogInteractionListener) context;
        }
        else
        {
            listener = null;
        }

        setActionListener();
    }

    /**
     * Creates the action listener for this dialog (called from onAttach())
     */
    private void setActionListener()
    {
        // Assigns the inherited actionListener field; the callback reads listener only when a
        // button is clicked, so it uses whichever host attached last.
        actionListener = new GenericDialogFragment.OnClickListener()
        {
            @Override
            public void onClick(GenericDialogFragment fragment, int which)
            {
                if(which == DialogInterface.BUTTON_POSITIVE)
                {
                    // The text is read straight from the dialog's field, and an empty string is
                    // passed on unchanged.
                    String name = ((EditText) fragment.getDialog().findViewById(R.id.pairing_input_name_custom)).getEditableText().toString();
                    listener.nameSelected(name);
                    fragment.hideKeyboard();
                }
                fragment.dismiss();
            }
        };
    }

}
