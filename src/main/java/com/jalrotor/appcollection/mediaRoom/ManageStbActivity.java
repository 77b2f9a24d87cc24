/*
 * Lets the user rename or unpair one of the paired set-top boxes. A spinner lists the boxes from
 * the set-top-box manager, and its position picks the box to act on. A two-page pager holds a name
 * page and an unpair page; the edit and unpair toggle buttons switch pages, while setPagePosition
 * points the single action button at rename or unpair. Pager fragments register through
 * addPagerFragment, so the activity can read and set the name on page 0. Renaming writes through
 * the manager and refreshes the spinner, unpairing needs a confirmation dialog and ends with
 * RESULT_CODE_UNPAIRED, and a failure to load the boxes ends with RESULT_CODE_ERROR.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.BaseActivity;
import com.jalrotor.appcollection.widgets.StickyViewPager;
import com.jalrotor.tve.screens.common.GenericDialogFragment;

import java.util.ArrayList;

/**
 * This activity allows renaming and unpairing of paired STBs.
 */
public class ManageStbActivity extends BaseActivity implements NameStbDialog.dialogInteractionListener, AdapterView.OnItemSelectedListener, GenericDialogFragment.OnClickListener
{
    /**
     * Intent extra with the spinner position of the box to preselect; without it, position 0 is
     * used.
     */
    public static final String ARG_STB_INDEX = "currentStbIndex";
    /**
     * Request code for callers that start this screen for a result, followed by the result codes
     * it can return besides RESULT_CANCELED.
     */
    public static final int REQUEST_CODE = 30;
    public static final int RESULT_CODE_ERROR = 3;
    public static final int RESULT_CODE_UNPAIRED = 4;
    
    private static final String STATE_KEY_PAGE = "pagePosition";
    private static final String STATE_KEY_SPINNER = "spinnerPosition";
    private static final String STATE_KEY_NAME = "workingName";
    private static final String DIALOG_TAG_UNPAIR = "unpair";

    private Button action;
    private Button edit;
    private Button unpair;
    private ViewGroup errorContainer;
    private TextView errorText;
    private ManageStbAdapter mAdapter;
    private StickyViewPager mPager;
    private SpinnerAdapter mSpinnerAdapter;
    private Spinner mStbSpinner;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Indexed by page and filled by ManageStbFragment.onAttach through addPagerFragment; each
     * entry stays null until the pager creates that page.
     */
    private ManageStbFragment pagerFragments[] = new ManageStbFragment[ManageStbFragment.SCREEN_COUNT];
    /**
     * Name shown before a recreation; onItemSelected uses it once in place of the spinner text and
     * then clears it.
     */
    private String cachedName;
    /**
     * Index into both the spinner items and the manager's box list; renaming and unpairing act on
     * the box at this index.
     */
    private int mSpinnerSelectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_manage_stb);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        setTitle(R.string.activity_label_manage_stb);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        mPager = (StickyViewPager) findViewById(R.id.manage_stb_fragment_pager);
        mAdapter = new ManageStbAdapter(getFragmentManager());
        mPager.setAdapter(mAdapter);
        
        mStbSpinner = (Spinner) findViewById(R.id.manage_stb_spinner);
        mStbSpinner.setOnItemSelectedListener(this);
        
        if(getIntent().hasExtra(ARG_STB_INDEX))
        {
            mSpinnerSelectedPosition = getIntent().getIntExtra(ARG_STB_INDEX, 0);
        }

        final StickyViewPager finalPager = mPager;
        action = (Button) findViewById(R.id.manage_stb_button_action);
        edit = (Button) findViewById(R.id.toggle_button_left);
        unpair = (Button) findViewById(R.id.toggle_button_right);
        
        edit.setText(R.string.manage_stb_button_label_edit);
        edit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view)
            {
                // Passing false switches pages without the scroll animation.
                finalPager.setCurrentItem(0, false);
            }
        });
        
        unpair.setText(R.string.manage_stb_button_label_unpair);
        unpair.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View view)
            {
                finalPager.setCurrentItem(1, false);
            }
        });
        
        errorText = (TextView) findViewById(R.id.manage_stb_error_text);
        errorContainer = (ViewGroup) findViewById(R.id.error_container);

        // Sets the buttons up for the name page now, because the page listener is registered only
        // in onResume.
        setPagePosition(0);

        // The listener is created here but added in onResume and removed in onStop.
        mPageChangeListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                setPagePosition(position);
            }
        };
    }

    /**
     * Page 1 turns the action button into Unpair, and any other page makes it Rename; any error
     * shown for the other page is hidden first.
     */
    private void setPagePosition(int position)
    {
        hideErrorText();
        if(position != 0)
        {
            edit.setSelected(false);
            unpair.setSelected(true);
            action.setOnClickListener(onClickUnpair);
            action.setText(R.string.manage_stb_button_label_unpair);
        }
        else
        {
            edit.setSelected(true);
            unpair.setSelected(false);
            action.setOnClickListener(onClickRename);
            action.setText(R.string.manage_stb_button_label_rename);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilt on every resume so that the list matches the manager's current boxes.
        populateSpinner();
        mPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mPager.removeOnPageChangeListener(mPageChangeListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            // Up navigation returns RESULT_CANCELED, with the starting intent as the result data.
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_KEY_PAGE, mPager.getCurrentItem());
        outState.putInt(STATE_KEY_SPINNER, mSpinnerSelectedPosition);
        // Saves the text now in the name field so that an unsaved name survives recreation; this
        // needs page 0's fragment to be attached.
        outState.putString(STATE_KEY_NAME, pagerFragments[0].getStbName());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        
        // The button state is rebuilt together with the page, because the page listener is not
        // registered until onResume.
        int page = savedInstanceState.getInt(STATE_KEY_PAGE);
        mPager.setCurrentItem(page);
        setPagePosition(page);
        
        int spinnerIndex = savedInstanceState.getInt(STATE_KEY_SPINNER);
        mSpinnerSelectedPosition = spinnerIndex;
        mStbSpinner.setSelection(spinnerIndex);
        
        // Held for onItemSelected, which shows this name once instead of the spinner text.
        cachedName = savedInstanceState.getString(STATE_KEY_NAME);
    }

    /**
     * Called when the renaming dialog selects a name.
     */
    @Override
    public void nameSelected(String name)
    {
        // Only fills the field on page 0; nothing is stored until the action button runs
        // renameStb.
        pagerFragments[0].setStbName(name);
    }

    private final View.OnClickListener onClickRename = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            renameStb();
        }
    };
    
    /**
     * Fill the spinner with the current list of paired set-top-boxes.
     */
    private void populateSpinner()
    {
        try
        {
            ArrayList<ISetTopBox> setTopBoxes = MediaroomSetTopBoxManager.getInstance(this).getSetTopBoxes();
            String items[] = new String[setTopBoxes.size()];
            for(int i = 0; i < setTopBoxes.size(); i++)
            {
                items[i] = setTopBoxes.get(i).getDeviceName();
            }
            mSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.view_spinner_textview, items);
            mStbSpinner.setAdapter(mSpinnerAdapter);
            // Passing false skips the selection animation; the stored position is reapplied after
            // every rebuild.
            mStbSpinner.setSelection(mSpinnerSelectedPosition, false);
        }
        catch(Exception e)
        {
            // Any exception while loading the boxes ends the screen with RESULT_CODE_ERROR.
            setResult(RESULT_CODE_ERROR);
            finish();
        }
    }

    /**
     * Renames the selected box to the text in the name field. Empty text shows an error and stops,
     * and text equal to the current name does nothing. Otherwise the manager renames the box, the
     * spinner is rebuilt and a toast confirms. For example, box Den renamed to Den does nothing,
     * while renaming it to Office succeeds. mSpinnerSelectedPosition must be a valid index into
     * the box list.
     */
    private void renameStb()
    {
        String newName = pagerFragments[0].getStbName();
        if(TextUtils.isEmpty(newName))
        {
            // must set a name before continuing
            showErrorText(R.string.pairing_error_enter_title);
            return;
        }
        hideErrorText();
        ISetTopBox stb = MediaroomSetTopBoxManager.getInstance(this).getSetTopBoxes().get(mSpinnerSelectedPosition);
        if(newName.equals(stb.getDeviceName()))
        {
            // don't proceed if the new name is the same as the old one
            return;
        }
        MediaroomSetTopBoxManager.getInstance(this).renameSetTopBox(stb, newName);
        // Rebuilt so that the spinner shows the new name at the same position.
        populateSpinner();
        Toast.makeText(this, R.string.manage_stb_rename_success, Toast.LENGTH_SHORT).show();
    }
    
    private final View.OnClickListener onClickUnpair = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            GenericDialogFragment.Builder builder = new GenericDialogFragment.Builder();
            
            // The message template is filled with the spinner text of the selected box.
            String message = String.format(getString(R.string.manage_stb_dialog_unpair_message), mStbSpinner.getItemAtPosition(mSpinnerSelectedPosition));
            builder.setTitle(getString(R.string.manage_stb_dialog_unpair_title))
                    .setMessage(message)
                    .setNegativeButtonText(getString(R.string.button_label_cancel))
                    .setPositiveButtonText(getString(R.string.manage_stb_dialog_unpair_confirm));
            
            // onClick acts on the confirm button of the dialog with this tag.
            GenericDialogFragment dialog = builder.create();
            // The tag lets onClick tell this dialog's buttons apart from those of other dialogs.
            dialog.show(getFragmentManager(), DIALOG_TAG_UNPAIR);
        }
    };
    
    private void unpairStb()
    {
        // Removes the box by spinner position, which matches the manager's list because the
        // spinner is built from that list in the same order.
        MediaroomSetTopBoxManager.getInstance(this).removeSetTopBox(mSpinnerSelectedPosition);
        // The screen finishes at once, and the caller learns of the unpair from
        // RESULT_CODE_UNPAIRED.
        setResult(RESULT_CODE_UNPAIRED);
        finish();
    }

    private void showErrorText(int id)
    {
        errorText.setText(id);
        errorContainer.setVisibility(View.VISIBLE);
    }

    private void hideErrorText()
    {
        // INVISIBLE rather than GONE keeps the error area's space, so the layout does not shift
        // when an error appears.
        errorContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates one ManageStbFragment per page and passes it the page index, from which the fragment
     * picks its layout.
     */
    public static class ManageStbAdapter extends FragmentPagerAdapter
    {
        public ManageStbAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return ManageStbFragment.newInstance(position);
        }

        @Override
        public int getCount()
        {
            return ManageStbFragment.SCREEN_COUNT;
        }
    }

    @Override
    public void cleanUpResources()
    {
    }

    /**
     * Records the chosen box and, once page 0 exists and the spinner has items, shows that box's
     * name in the field. After a restore, cachedName wins once so that a name in progress is not
     * replaced by the spinner text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        mSpinnerSelectedPosition = position;
        if(pagerFragments[0] != null && mSpinnerAdapter.getCount() > 0)
        {
            // set STB name to the spinner item text or the cached name if one exists (only after orientation change, etc)
            if(TextUtils.isEmpty(cachedName))
            {
                pagerFragments[0].setStbName(mSpinnerAdapter.getItem(position).toString());
            }
            else
            {
                pagerFragments[0].setStbName(cachedName);
                cachedName = null;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Called by each pager fragment as it attaches; position must be 0 or 1 to fit the array of
     * SCREEN_COUNT entries.
     */
    public void addPagerFragment(ManageStbFragment fragment, int position)
    {
        pagerFragments[position] = fragment;
    }

    /**
     * Receives button clicks from GenericDialogFragment dialogs; only the positive button of the
     * unpair dialog acts, so Cancel leaves the box paired.
     */
    @Override
    public void onClick(GenericDialogFragment dialog, int which)
    {
        super.onClick(dialog, which);
        if(DIALOG_TAG_UNPAIR.equals(dialog.getTag()))
        {
            if(which == DialogInterface.BUTTON_POSITIVE)
            {
                unpairStb();
            }
        }
    }
}
