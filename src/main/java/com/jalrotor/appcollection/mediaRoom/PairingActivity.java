/*
 * Runs a two-step wizard that pairs a set-top box: a StickyViewPager shows two PairingFragment
 * pages, the first static and the second collecting a pairing code and a box name. On the second
 * page Next reads both from currentFragment, which each fragment registers on attach, and hands
 * them to pairRemote. Pairing installs two listeners in turn on the shared set-top-box manager:
 * pairingListener handles addSetTopBox, and on success it sends an exit key and swaps in
 * exitListener, whose result closes the activity with RESULT_OK or RESULT_CODE_ERROR. Names picked
 * in NameStbDialog arrive through nameSelected.
 */
package com.jalrotor.appcollection.mediaRoom;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetor.core.settopbox.ISetTopBox;
import com.cytetor.core.settopbox.ISetTopBoxListener;
import com.cytetor.core.settopbox.ISetTopBoxManager;
import com.cytetor.core.settopbox.MediaroomSetTopBoxManager;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.BaseActivity;
import com.jalrotor.appcollection.ui.dialog.LoadingDialog;
import com.jalrotor.appcollection.widgets.StickyViewPager;

public class PairingActivity extends BaseActivity implements NameStbDialog.dialogInteractionListener
{
    public static final int REQUEST_CODE = 20;
    /**
     * Returned to the caller when pairing succeeded but the exit key that follows it failed.
     */
    public static final int RESULT_CODE_ERROR = 3;

    private static final String STATE_KEY_PAGE = "pagePosition";

    private StickyViewPager mPager;
    private Button back;
    private Button next;
    private ImageView stepOneCircle;
    private TextView stepOneText;
    private ImageView stepTwoCircle;
    private TextView stepTwoText;

    private PairingAdapter mAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Set through setCurrentFragment by each PairingFragment as it attaches, so it refers to the
     * last one attached; Next, nameSelected and both listeners call into it.
     */
    private PairingFragment currentFragment;


    /**
     * Loader shown while a pairing attempt runs; the listener callback that ends the attempt
     * dismisses it.
     */
    private LoadingDialog pairingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pairing);

        // setup toolbar
		Toolbar toolbar = (Toolbar) findViewById (R.id.toolbar);
		setSupportActionBar (toolbar);

		setTitle(R.string.activity_label_pairing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	    mPager = (StickyViewPager) findViewById(R.id.pairing_fragment_pager);
        mAdapter = new PairingAdapter(getFragmentManager());
	    mPager.setAdapter(mAdapter);

	    // Final local copy so the anonymous click listeners below can reach the pager.
	    final ViewPager pager = mPager;

	    // buttons
	    back = (Button) findViewById(R.id.pairing_button_back);
        next =  (Button) findViewById(R.id.pairing_button_next);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With only two pages, Back always returns to page 0.
                pager.setCurrentItem(0, true);
            }

        });

        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On page 0 Next only advances; on page 1 it validates the input and starts
                // pairing.
                if (pager.getCurrentItem() == 0)
                {
                    pager.setCurrentItem(1, true);
                }
                else
                {
	                // hide error message
	                currentFragment.hideErrorText();

	                // Get the pairing code and the name of the box
	                String code = currentFragment.getPairingCode();
			        String name = currentFragment.getStbName();

	                // attempt pairing
	                pairRemote(code, name);
                }
            }

        });

        // setup progress display components
        stepOneCircle = (ImageView)findViewById(R.id.step_1_circle);
        stepOneText = (TextView)findViewById(R.id.step_1_text);

        stepTwoCircle = (ImageView)findViewById(R.id.step_2_circle);
        stepTwoText = (TextView)findViewById(R.id.step_2_text);

        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {

               // Keeps the Back button and the two step indicators in line with the page shown.
               setPagePosition(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
   }

    /**
     * Position 0 hides and disables Back and highlights step one; any other position shows Back,
     * dims step one and highlights step two.
     */
    private void setPagePosition(final int position) {

        if(position != 0) {
            back.setEnabled(true);
            back.setVisibility(View.VISIBLE);
            stepOneCircle.setImageResource(R.drawable.circle_red_light);
            stepOneText.setTextColor(getResources().getColor(R.color.layout_bg_standard));
            stepTwoCircle.setImageResource(R.drawable.circle_red);
            stepTwoText.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            back.setEnabled(false);
            back.setVisibility(View.INVISIBLE);
            stepOneCircle.setImageResource(R.drawable.circle_red);
            stepOneText.setTextColor(getResources().getColor(android.R.color.white));
            stepTwoCircle.setImageResource(R.drawable.circle_gray);
            stepTwoText.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    @Override
    protected void onResume() {
        // The page listener is added on every resume and removed in onStop, so it follows paging
        // only while the activity is in front.
        super.onResume();

        // add back the listener
        mPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // no need to listen for paging if not on top
        mPager.removeOnPageChangeListener(mPageChangeListener);
    }

    @Override
    public void cleanUpResources()
    {
        // nothing yet...
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation ends the wizard with RESULT_CANCELED and the launching intent.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                return true;
	        default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Page index saved so onRestoreInstanceState can return to the same step.
        outState.putInt(STATE_KEY_PAGE, mPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        int page = savedInstanceState.getInt(STATE_KEY_PAGE);
        mPager.setCurrentItem(page);
        // Restore runs before onResume adds the page listener, so onPageSelected cannot update the
        // indicators here; setPagePosition is called directly instead.
        setPagePosition(page);
    }

    public static class PairingAdapter extends FragmentPagerAdapter
    {
        public PairingAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each call builds a new fragment carrying its position, from which the fragment picks
            // its layout.
            return PairingFragment.newInstance(position);
        }

        @Override
        public int getCount()
        {
            return PairingFragment.SCREEN_COUNT;
        }
    }

    public void setCurrentFragment(PairingFragment frag) {
        currentFragment = frag;
    }

    @Override
    public void nameSelected(String name)
    {
        // The fragment ignores the name unless it is the input page.
        currentFragment.setStbName(name);
    }

    /**
     * Accepts only a non-empty name and a code of 16 or 20 characters, spaces aside, as the
     * manager parses it. The fragment builds the code as four-character boxes with spaces for
     * padding, then trims it, so four filled boxes give 16 characters and five give 20. Returns
     * false after showing the error text.
     */
    private boolean pairRemote(String code, String name)
    {
        // Example: "ABCD EFGH IJKL MNOP" strips to 16 characters and passes, while "ABCD EFGH"
        // strips to 8 and shows the error.
        if (TextUtils.isEmpty(name) || code == null || !( code.replaceAll("\\s", "").length() == 16 || code.replaceAll("\\s", "").length() == 20 ) )
        {
	        currentFragment.showErrorText(R.string.pairing_error_enter_title, R.string.pairing_error_enter_code);
            return false;
        }

        pairingDialog = LoadingDialog.newInstance(this.getResources().getString(R.string.pairing));
        pairingDialog.show (getFragmentManager (), LoadingDialog.TAG);

        // The listener is installed before addSetTopBox so the manager's result for this attempt
        // reaches pairingListener.
        MediaroomSetTopBoxManager.getInstance(this).setSetTopBoxListener(pairingListener);
        MediaroomSetTopBoxManager.getInstance(this).addSetTopBox(name, code);

        return true;
    }

    private ISetTopBoxListener pairingListener = new ISetTopBoxListener() {
        @Override
        public void onSuccess(Object object)
        {
            // exitListener is swapped in before the exit key is sent, so that command's result
            // closes the activity instead of running this success path again.
            MediaroomSetTopBoxManager.getInstance(PairingActivity.this).setSetTopBoxListener(exitListener);
	        // now leave the menu
	        runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
			        // remote successfully paired - now use it to escape the menu.
			        ISetTopBox stb = MediaroomSetTopBoxManager.getInstance(PairingActivity.this).getCurrentSetTopBox();
			        // Uses the box the manager reports as current after the add.
			        MediaroomSetTopBoxManager.getInstance(PairingActivity.this).sendCommand (stb, ISetTopBoxManager.STBRemoteKey.REMOTE_EXIT);
		        }
	        });
        }

        @Override
        public void onError(String s)
        {
            // Clears the manager listener and keeps the activity open, so the user can correct the
            // input and press Next again.
            MediaroomSetTopBoxManager.getInstance(PairingActivity.this).setSetTopBoxListener(null);
	        // dismiss loader
	        if (pairingDialog != null)
	        {
		        pairingDialog.dismiss();
	        }
	        // show error alert
	        runOnUiThread (new Runnable() {
		        @Override
		        public void run() {
			        // The error view change goes through runOnUiThread because views may only be
			        // changed on the main thread.
			        currentFragment.showErrorText(R.string.pairing_error_check_wifi, R.string.pairing_error_check_code);
		        }
	        });
        }
    };

	private ISetTopBoxListener exitListener = new ISetTopBoxListener()
	{
		@Override
		public void onSuccess (Object o)
		{
			// Pairing and exit key both succeeded: the listener is cleared, the loader closed and
			// RESULT_OK returned.
			MediaroomSetTopBoxManager.getInstance (PairingActivity.this).setSetTopBoxListener (null);
			// dismiss loader
			if (pairingDialog != null)
			{
				pairingDialog.dismiss ();
			}
			// end the pairing activity
			setResult (RESULT_OK, getIntent ());
			finish ();
		}

		@Override
		public void onError (String s)
		{
			// dismiss loader
			if (pairingDialog != null)
			{
				pairingDialog.dismiss ();
			}
			// end the pairing activity with error result
			setResult (RESULT_CODE_ERROR, getIntent ());
			finish ();
		}
	};
}
