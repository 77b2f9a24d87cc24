/*
 * Shows a movie's details on top of ProductDetailsActivity, filling genre, director, release date
 * and duration rows from the loaded product. A tab bar swaps a cast-and-crew or a more-like-this
 * fragment into one container. initialize builds the views, the tabs and the controller, and
 * onPostresume, once a product exists, fills the rows and opens the fragment for the current tab.
 * click records a newly chosen tab and opens its fragment. The inherited
 * mCurrentSelectedScrollableTab is the shared state that keeps the tab bar and the shown fragment
 * in step.
 */
package com.jalrotor.appcollection.mm.msv.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.fragment.CastAndCrewFragment;
import com.jalrotor.appcollection.ui.fragment.MoreLikeThisFragment;
import com.jalrotor.appcollection.ui.view.ScrollableTabBarWidget;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The activity that shows movie details
 *
 */
public class MovieDetailsActivity extends ProductDetailsActivity implements ScrollableTabBarWidget.ScrollableTabBarListener{

	/**
	 * Key of a flag written to the saved state while a dialog is open.
	 */
	private static final String PIN_DIALOG_KEY = "pin_dialog_key";
	/**
	 * The fragment last built by launchFragment; onActivityResult and the handler act on it by its
	 * type.
	 */
	private Fragment mFragment; 
	private FragmentManager mFragmentManager;
	private TextView mGenreTextView;
	private TextView mGenreValuetextView;
	private TextView mDurationTextView;
	private TextView mDurationValuetextView;
	private TextView mDirectorTextView;
	private TextView mDirectorValuetextView;
	private TextView mReleaseYearTextView;
	private TextView mReleaseYearValuetextView;
	private ScrollableTabBarWidget scrollableTabBarWidget;
	private String[] tabArray;
    /**
     * Taken from the launching intent's "isODsearch" extra and passed on in each new fragment's
     * arguments.
     */
    private boolean isFromODSearch;
    private List<String> tabList;
    private List<String> mCastList;

    /**
     * Created with the activity, so handleMessage runs on the main thread; it is only sent a
     * message after mFragment is checked to be a MoreLikeThisFragment, which the cast relies on.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((MoreLikeThisFragment) mFragment).setRecommendedData();
		}

    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TrackingUtils.setCurrentPage(new OmniNames("movie details"));
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// getBoolean gives false when the extra is missing, and the flag also stays false with no
		// intent or no extras.
		if(intent!=null&&intent.getExtras()!=null){
			isFromODSearch = getIntent().getExtras().getBoolean("isODsearch");
		}
	}
	
	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("movie details"));
		super.onResume();
		FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "movie details", this.getClass().getName());
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.msv_detailed_program_desc);
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		mGenreTextView=(TextView)findViewById(R.id.genre_textview);
		mGenreValuetextView=(TextView)findViewById(R.id.genre_detail_textview);
		mDurationTextView=(TextView)findViewById(R.id.duraion_textview);
		mDurationValuetextView=(TextView)findViewById(R.id.duration_value_textview);
		mDirectorTextView=(TextView)findViewById(R.id.director_textview);
		mDirectorValuetextView=(TextView)findViewById(R.id.director_detail_textview);
		mReleaseYearTextView=(TextView)findViewById(R.id.year_textview);
		mReleaseYearValuetextView=(TextView)findViewById(R.id.year_value_textview);
		mFragmentManager = getSupportFragmentManager();
		scrollableTabBarWidget = (ScrollableTabBarWidget)findViewById(R.id.seasonCountWidget);
		scrollableTabBarWidget.registerForClickEvents(this);
        // VAS accounts get a separate set of tab labels; both feed the same tab bar, and click
        // acts only on positions 0 and 1.
        if(FiosTVApplication.isVASAccount())
        {
            tabArray=getResources().getStringArray(R.array.details_tabs_array_vas);
        }
        else
            tabArray=getResources().getStringArray(R.array.details_tabs_array);
		tabList=new ArrayList<String>();
		for(int j=0;j<tabArray.length;j++)
			tabList.add(tabArray[j]);
        // The tab bar highlights the inherited current tab, so a restored selection shows on the
        // bar.
        scrollableTabBarWidget.setSeasonIds(tabList, mCurrentSelectedScrollableTab);
		cCallback = new ControllerCallbacks();
		// launchFragment later asks this controller for its data manager before building the
		// cast-and-crew fragment.
		activityController = new ProductDetailsController(cCallback, getIntent(), this);
	}
	
	@Override
	public void onPostresume() {
		super.onPostresume();
		// Nothing is filled or launched until the product has loaded; with a null product the rows
		// and the tab bar keep their layout state.
		if (product != null)
		{
			initMetaData();
            mCastList=new ArrayList<>();
            if(product!=null&&product.getCast()!=null) {
                // Cast arrives as one semicolon-separated string: "A ;B" gives ["A", "B"] after
                // each part is trimmed.
                String[] castList = product.getCast().split(";");
                if(castList!=null&&castList.length>0){
                    for(int i = 0; i<castList.length;i++){
                        mCastList.add(castList[i].trim());
                    }
                }
            }

            // Any tab other than 1 falls back to cast and crew.
            switch (mCurrentSelectedScrollableTab) {
                case 0:
                    launchFragment("case n crew fragment", false);
                    break;
                case 1:
                launchFragment("more like this fragment", false);
                break;
            default:
                launchFragment("case n crew fragment", false);
                break;
            }
			scrollableTabBarWidget.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * This method fills the metadata views
	 */
	private void initMetaData() {
		String genres = product.getGenres();
		if(!TextUtils.isEmpty(genres)){
			// "$0 " puts back each matched comma followed by a space, so "Drama,Comedy" shows as
			// "Drama, Comedy", while "Drama, Comedy" gets a double space.
			String nonCommaRemoved = genres.replaceAll("[,]", "$0 ");
			mGenreTextView.setVisibility(View.VISIBLE);
			mGenreValuetextView.setVisibility(View.VISIBLE);
			mGenreValuetextView.setText(nonCommaRemoved);
		}
		else{
			mGenreTextView.setVisibility(View.GONE);
			mGenreValuetextView.setVisibility(View.GONE);
		}

		// Each label and its value are shown or hidden together, so a missing field leaves no bare
		// label.
		if(!TextUtils.isEmpty(product.getDirector())){
			mDirectorTextView.setVisibility(View.VISIBLE);
			mDirectorValuetextView.setVisibility(View.VISIBLE);
			mDirectorValuetextView.setText(product.getDirector());
		}
		else{
			mDirectorTextView.setVisibility(View.GONE);
			mDirectorValuetextView.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(product.getOriginalReleaseDate())){
			mReleaseYearTextView.setVisibility(View.VISIBLE);
			mReleaseYearValuetextView.setVisibility(View.VISIBLE);
			mReleaseYearValuetextView.setText(product.getOriginalReleaseDate());
		}
		else{
			mReleaseYearTextView.setVisibility(View.GONE);
			mReleaseYearValuetextView.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(product.getDuration())){
			mDurationTextView.setVisibility(View.VISIBLE);
			mDurationValuetextView.setVisibility(View.VISIBLE);
			// The duration is shown as given with " mins" appended, so "120" becomes "120 mins".
			mDurationValuetextView.setText(product.getDuration() + " mins");
		}
		else{
			mDurationTextView.setVisibility(View.GONE);
			mDurationValuetextView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * This method launches the fragment
	 * @param tag Fragment name
	 * @param showBack whether to add the transaction to the back stack
	 */
	public void launchFragment(String tag, boolean showBack) {
		// Looks at what the container holds now so that opening the tab already on screen returns
		// early without replacing it.
		final Fragment currentFragment = mFragmentManager
				.findFragmentById(R.id.fragment_container);
		scrollableTabBarWidget
				.setVisibility(View.VISIBLE);
		Bundle bundle = new Bundle();
		// The arguments bundle stays empty unless the screen came from that search.
		if(isFromODSearch)
			bundle.putBoolean("isODsearch", true);

        if ("more like this fragment".equalsIgnoreCase(tag)) {
            if (currentFragment instanceof MoreLikeThisFragment) {
                return;
            } else {
                mFragment = new MoreLikeThisFragment(product);
            }
        } else if ("case n crew fragment".equalsIgnoreCase(tag)) {
            if (currentFragment instanceof CastAndCrewFragment) {
                return;
            } else {
                // The cast-and-crew fragment gets only the product id, while more-like-this gets
                // the whole product.
                if (activityController.getDataManager() != null) {
                    mFragment = new CastAndCrewFragment(product.getId());
                }
            }

        }
        mFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mFragment);
        // With showBack true the back key would undo this swap; every call in this class passes
        // false, so tab changes replace in place.
        if (showBack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
	}

	@Override
	protected boolean isTvShow() {
		return false;
	}

	@Override
	public void click(final int index) {
		// Stored before launching so that onPostresume reopens this same tab when the activity
		// resumes.
		mCurrentSelectedScrollableTab = index;
        switch (index) {
        case 0:
            launchFragment("case n crew fragment", false);
            // Only the cast-and-crew tab is tracked; an index above 1 changes the stored tab but
            // opens nothing.
            TrackingHelper.trackAssetDetailsInteractions("movie: cast and crew");
            break;
        case 1:
            launchFragment("more like this fragment", false);
            break;
        default:
            break;
        }		
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only request code 10 with a true "parental rating changed" extra refreshes the
			// recommendations, and only while the more-like-this fragment is current.
			if (requestCode == 10) {
				if ((data
								.getBooleanExtra("parental rating changed", false))
						&& (mFragment instanceof MoreLikeThisFragment))
					handler.sendEmptyMessage(0);
			}
		}
	}
    
	/**
	 * Save the state when the activity goes background
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only records that a dialog was showing, and is written before the parent class saves its
		// own state.
		if (dialog != null) {
			outState.putBoolean(PIN_DIALOG_KEY, true);
		}
		super.onSaveInstanceState(outState);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId=item.getItemId();
		if (itemId == android.R.id.home) {
			// Devices matched by the tablet check jump to HomeActivity with
			// FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing home instance.
			// API levels 11 to 13 go up through NavUtils, and all other cases go to the parent
			// handler.
			if (AppUtils.isKindleTablet(getApplicationContext())) {
				final Intent intent = new Intent(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			} else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
					&& Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				NavUtils.navigateUpFromSameTask(this);
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
