/*
 * Provides one page of the manage pager, chosen by the position argument: position 1 shows the
 * unpair view, and any other position shows the name view. On the name page, tapping the field
 * opens NameStbDialog, and the fragment keeps the shown name in stbName so that it survives
 * recreation. When attached to a ManageStbActivity, the fragment registers itself so that the
 * activity can read and set the name.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

public class ManageStbFragment extends Fragment
{
    public static final String TAG = "ManageStbFragment";

    private static final String ARG_POSITION = "arg1";
    private static final String STATE_KEY_NAME = "stbName";

    /**
     * Number of pager pages; it also sizes the activity's pagerFragments array.
     */
    public static final int SCREEN_COUNT = 2;

    /**
     * Last name set on the name page; while it is empty, the field keeps the layout's own text.
     */
    private String stbName = "";

    public static ManageStbFragment newInstance(int position)
    {
        ManageStbFragment fragment = new ManageStbFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int position = getArguments().getInt(ARG_POSITION);
        // Every position except 1 gets the name layout, so position 0 is the name page.
        if(position != 1)
        {
            return inflater.inflate(R.layout.view_stb_select_name, container, false);
        }
        return inflater.inflate(R.layout.view_stb_unpair, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The unpair page has no name field, so nothing else needs setting up.
        if (getArguments().getInt(ARG_POSITION) == 1)
        {
            return;
        }

        // Restoring the name here shows it again after recreation, before the activity sets one.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_KEY_NAME))
        {
            stbName = savedInstanceState.getString(STATE_KEY_NAME, "");
        }

        TextView nameField = (TextView) getView().findViewById(R.id.pairing_field_name);
        nameField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens NameStbDialog under its TAG through this fragment's manager.
                NameStbDialog.newInstance().show(getFragmentManager(), NameStbDialog.TAG);
            }
        });

        if(!stbName.isEmpty())
        {
            nameField.setText(stbName);
        }
    }

    /**
     * Ignored on any page other than 0, and on page 0 it needs the view to exist already.
     */
    public void setStbName(String name)
    {
        if(getArguments().getInt(ARG_POSITION) == 0)
        {
            stbName = name;
            TextView nameField = (TextView) getView().findViewById(R.id.pairing_field_name);
            nameField.setText(name);
        }
    }

    public String getStbName()
    {
        // Reads the field rather than stbName, so it returns exactly what is shown; it must be
        // called on the name page after its view is created.
        TextView nameField = (TextView) getView().findViewById(R.id.pairing_field_name);
        return nameField.getText().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_KEY_NAME, stbName);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Other hosts are not registered; the index into the activity's array is this page's
        // position.
        if(activity instanceof ManageStbActivity)
        {
            ((ManageStbActivity) activity).addPagerFragment(this, getArguments().getInt(ARG_POSITION));
        }
    }
}
