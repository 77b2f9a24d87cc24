/*
 * Shows one page of the pairing wizard, chosen by its position argument: page 0 is static content,
 * and page 1 holds a row of EditText boxes for the pairing code, a name field that opens
 * NameStbDialog, and an error area. The code boxes move focus forward on a long insert and back
 * when emptied, and each edit refreshes pairingCode from all boxes. On attach the fragment
 * registers itself with PairingActivity, which reads the code and name and shows errors through
 * the public methods. Code, name and visible error text are saved in onSaveInstanceState and put
 * back in onViewCreated.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.jalrotor.appcollection.R;

public class PairingFragment extends Fragment {

    public static final String TAG = PairingFragment.class.getSimpleName();

    private static final String STATE_KEY_CODE = "pairingCode";
    private static final String STATE_KEY_NAME = "stbName";
    private static final String STATE_KEY_ERROR_1 = "errorText1";
    private static final String STATE_KEY_ERROR_2 = "errorText2";

    /**
     * Page index argument; only the value 1 selects the input page, every other value the static
     * page.
     */
    private static final String ARG_POSITION = "arg1";

    /**
     * Page count the activity's adapter reports.
     */
    public static final int SCREEN_COUNT = 2;

    /**
     * These view references stay null on the static page, which is why the error methods return
     * early there.
     */
    private TextView stbNameField = null;
    private TextView errorText1 = null;
    private TextView errorText2 = null;
    private ViewGroup errorContainer = null;

    /**
     * Copies of the typed code and chosen name, kept so onSaveInstanceState can save them.
     */
    private String pairingCode = "";
    private String pairingName = "";

    public static PairingFragment newInstance(int position) {

        PairingFragment f = new PairingFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int pos = getArguments().getInt(ARG_POSITION);

        if (pos != 1)
        {
            return inflater.inflate(R.layout.fragment_pairing_1, container, false);
        }
        else
        {
           return inflater.inflate(R.layout.fragment_pairing_2, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        int pos = getArguments().getInt(ARG_POSITION);

        // we only care about the second page - everything else is static content
        if (pos != 1)
        {
            return;
        }

        // The name field is looked up inside the stb_naming_field container.
        stbNameField = (TextView) this.getView().findViewById(R.id.stb_naming_field).findViewById(R.id.pairing_field_name);
        errorContainer = (ViewGroup) this.getView().findViewById(R.id.error_container);
        errorText1 = (TextView) getView().findViewById(R.id.pairing_error_text_1);
        errorText2 = (TextView) getView().findViewById(R.id.pairing_error_text_2);

        // Saved code still to be spread over the boxes below, four characters per box.
        String remaining = "";
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey(STATE_KEY_CODE))
            {
                remaining = savedInstanceState.getString(STATE_KEY_CODE, "");
            }

            if (savedInstanceState.containsKey(STATE_KEY_CODE))
            {
                pairingName = savedInstanceState.getString(STATE_KEY_NAME, "");
            }

            // restore error state
            if (savedInstanceState.containsKey(STATE_KEY_ERROR_1) && savedInstanceState.containsKey(STATE_KEY_ERROR_2))
            {
                // Error lines come back as plain strings, because only their text was saved, not
                // the resource ids.
                showErrorText(savedInstanceState.getString(STATE_KEY_ERROR_1), savedInstanceState.getString(STATE_KEY_ERROR_2));
            }
        }

        final ViewGroup entryField = (ViewGroup) this.getView().findViewById(R.id.pairing_code_container);

        for (int i = 0; i< entryField.getChildCount(); i++)
        {
            EditText box = (EditText) entryField.getChildAt(i);
            final int fieldIndex = i;

            // One watcher per box; fieldIndex holds its position among the container's children.
            box.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
                {
                    // after is the number of characters about to replace count characters, so this
                    // runs when four or more arrive in one change, as with a paste or the setText
                    // calls below; focus then moves to the next box unless this is the last.
                    if (after >= 4)
                    {
                        // get the next box and give it focus
                        if (fieldIndex < (entryField.getChildCount() - 1))
                        {
                            View next = entryField.getChildAt(fieldIndex + 1);
                            next.requestFocus();
                        }

                        return;
                    }

                    // if user is backspacing, check if we're at earliest box underneath cursor with nothing
                    // in it now.
                    if (after == 0 && charSequence.length() <= 1&& fieldIndex > 0)
                    {
                        View next = entryField.getChildAt(fieldIndex - 1);
                        next.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    // Rebuilt from all boxes after every edit so the copy saved in
                    // onSaveInstanceState matches what is shown.
                    pairingCode = getPairingCode ();
                }
            });

            // restore the saved code, four characters per box
            if (remaining.length() > 4)
            {
                box.setText(remaining.substring(0, 4).trim());
                remaining = remaining.substring(4);
            }
            else if (remaining.length() > 0)
            {
                box.setText(remaining.trim());
                remaining = "";
            }
        }

        // Same view id as stbNameField, so this is the same field.
        TextView pairingDeviceNameField = (TextView) getView().findViewById(R.id.pairing_field_name);

        pairingDeviceNameField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NameStbDialog dialog = NameStbDialog.newInstance();
                // The pick goes to the host activity, which passes it back here through
                // setStbName.
                dialog.show(PairingFragment.this.getFragmentManager(), NameStbDialog.TAG);
            }
        });

        // try to restore some state
        if (!pairingName.isEmpty())
        {
            pairingDeviceNameField.setText(pairingName);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString(STATE_KEY_CODE, pairingCode);
        outState.putString(STATE_KEY_NAME, pairingName);

        // if there are error strings, we need to preserve those.
        Pair<String, String> error = getErrorText();
        // Null when the error area is hidden or absent, so nothing is saved and no error is
        // restored.
        if (error != null)
        {
            outState.putString(STATE_KEY_ERROR_1, error.first);
            outState.putString(STATE_KEY_ERROR_2, error.second);
        }
    }

    /**
     * Every page registers itself, so the activity keeps whichever attached last.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // grab the activity's reference to this fragment
        if (activity instanceof PairingActivity)
        {
            ((PairingActivity) activity).setCurrentFragment(this);
        }
    }

    /**
     * Pads each box to four characters with spaces and joins them; trim removes only outer
     * padding. Example: boxes "ABCD", "EF", "" give "ABCDEF" plus six spaces, returned as
     * "ABCDEF". If a lookup or cast throws, the loop stops and the part gathered so far is
     * returned, trimmed.
     */
    public String getPairingCode()
    {
        String code = "";

        try
        {
            final ViewGroup entryField = (ViewGroup) this.getView().findViewById(R.id.pairing_code_container);

            for (int i = 0; i < entryField.getChildCount(); i++) {
                EditText box = (EditText) entryField.getChildAt(i);
                String input = box.getEditableText().toString();
                // force the thing to be 4 chars
                while (input.length() < 4)
                {
                    input += " ";
                }
                code += input;
            }
        }
        catch (Exception e)
        { }

        return code.trim();
    }

    /**
     * Does nothing on the static page; otherwise stores the name for saving and shows it.
     */
    public void setStbName(String name)
    {
        int pos = getArguments().getInt(ARG_POSITION);

        // we only care about the second page
        if (pos != 1)
        {
            return;
        }

        pairingName = name;

        // Update the name display
        TextView display = (TextView) this.getView().findViewById(R.id.pairing_field_name);

        display.setText(name);
    }

    /**
     * Reads the displayed text, not pairingName.
     */
    public String getStbName()
    {
        return stbNameField.getText().toString();
    }

    /**
     * Resource-id form used by the activity; returns early when the views were never bound.
     */
    public void showErrorText(int line1, int line2)
    {
        if (errorContainer == null)
        {
            return;
        }

        errorText1.setText(line1);
        errorText2.setText(line2);
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE, which getErrorText treats as no error, so a hidden message is not saved.
     */
    public void hideErrorText()
    {
        if (errorContainer == null)
        {
            return;
        }

        errorText1.setText(null);
        errorText2.setText(null);
        errorContainer.setVisibility(View.GONE);
    }

    // use the UI to restore an error state.
    private void showErrorText(String line1, String line2)
    {
        if (errorContainer == null)
        {
            return;
        }

        errorText1.setText(line1);
        errorText2.setText(line2);
        errorContainer.setVisibility(View.VISIBLE);
    }

    // get any visible error text
    private Pair<String, String> getErrorText()
    {
        if (errorContainer != null && errorContainer.getVisibility() == View.VISIBLE)
        {
            return new Pair<> (errorText1.getText().toString(), errorText2.getText().toString());
        }

        return null;
    }
}
