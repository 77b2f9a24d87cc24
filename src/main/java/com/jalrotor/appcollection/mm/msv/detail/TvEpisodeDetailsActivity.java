/*
 * Episode details screen built on ProductDetailsActivity. initialize binds the metadata views,
 * creates a TvEpisodeDetailsController with this screen's callbacks, and fills the tab bar from a
 * string array chosen by account type. When onPostresume runs with a product available,
 * initMetaData fills the text views and the fragment for the selected tab is shown. A tab click
 * records the new tab and swaps the fragment, so a later onPostresume restores the same tab.
 * Tracking and analytics page names are set in onCreate and onResume.
 */
package com.jalrotor.appcollection.mm.msv.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.fragment.AboutFragment;
import com.jalrotor.appcollection.ui.fragment.CastAndCrewFragment;
import com.jalrotor.appcollection.ui.view.ScrollableTabBarWidget;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TvEpisodeDetailsActivity extends ProductDetailsActivity implements ScrollableTabBarWidget.ScrollableTabBarListener {

	private TextView mEpisodeName = null;
	private TextView runtime = null;
	private TextView genre = null;
	public TextView mAvailableSeasonsTextView;
	public TextView mAvailableSeasonsValueTextView;
	private TextView mStudioTextView;
	private TextView mStudioValueTextView;
	private TextView mReleaseYearValuetextView;
	private TextView mReleaseYearTextView;
	private TextView mDurationTextView;
	private TextView mDurationValuetextView;
	private TextView mGenreTextView;
	private TextView mGenreValuetextView;
	private TextView mSeasonName;
	private TextView mProgramTitle;


	/**
	 * Cast names split from the product's semicolon-separated cast string, rebuilt on each
	 * onPostresume.
	 */
	private List<String> mCastList;

	private FragmentManager mFragmentManager;
	private Fragment mFragment;

	private ScrollableTabBarWidget scrollableTabBarWidget;
	/**
	 * Tab labels from resources; tabList holds the same labels as a list for the tab bar widget.
	 */
	private String[] tabArray;

	private List<String> tabList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tracking page is set before super.onCreate, so it is already in place while the base
		// class runs its creation steps.
		TrackingUtils.setCurrentPage(new OmniNames("episode details"));
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("episode details"));
		super.onResume();

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this,"episode details",getClass().getName());
	}

	/**
	 * Sets the layout for this screen.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.msv_detailed_tvepisode_desc);
	}

	@Override
	protected void initScreen() {
		super.initScreen();
		// Only the runtime view is bound here; the other metadata views are bound in initialize.
		runtime = (TextView) findViewById(R.id.tvepisode_runtime_info);
	}

	/**
	 * Binds the views, creates the controller and sets up the tab bar.
	 */
	@Override
	protected void initialize() {
		super.initialize();
		mFragmentManager = getSupportFragmentManager();
		// The callbacks are created before the controller because the controller's constructor
		// receives them.
		cCallback = new ControllerCallbacks();

		mProgramTitle = (TextView) findViewById(R.id.prog_title);
		mSeasonName = (TextView) findViewById(R.id.tvepisode_season);
		mGenreTextView = (TextView) findViewById(R.id.genre_textview);
		mGenreValuetextView = (TextView) findViewById(R.id.genre_detail_textview);

		mStudioTextView = (TextView) findViewById(R.id.studio_textview);
		mStudioValueTextView = (TextView) findViewById(R.id.studio_detail_textview);
		mReleaseYearTextView = (TextView) findViewById(R.id.year_textview);
		mReleaseYearValuetextView = (TextView) findViewById(R.id.year_value_textview);

		mAvailableSeasonsTextView = (TextView) findViewById(R.id.available_seasons_textview);
		mAvailableSeasonsValueTextView = (TextView) findViewById(R.id.available_seasons_details_textview);
		mDurationTextView = (TextView) findViewById(R.id.duraion_textview);
		mDurationValuetextView = (TextView) findViewById(R.id.duration_value_textview);

		activityController = new TvEpisodeDetailsController(cCallback, getIntent(),this);

		scrollableTabBarWidget = (ScrollableTabBarWidget) findViewById(R.id.seasonCountWidget);
		scrollableTabBarWidget.registerForClickEvents(this);


		// VAS accounts get a different tab set. The click and onPostresume switches treat tab 0 as
		// About and tab 1 as Cast and Crew either way.
		if (FiosTVApplication.isVASAccount()) {
			tabArray = getResources().getStringArray(R.array.episode_details_tabs_array_vas);
		} else {
			tabArray = getResources().getStringArray(R.array.episode_details_tabs_array);
		}

		tabList = new ArrayList<>();
		for (int i = 0; i < tabArray.length; i++)
			tabList.add(tabArray[i]);

		// The stored tab index is passed so the widget starts on the same tab that onPostresume
		// will show.
		scrollableTabBarWidget.setSeasonIds(tabList,mCurrentSelectedScrollableTab);


	}

	@Override
	protected void onPostresume() {

		// contentLayout is revealed even when product is still null; everything else waits for a
		// product.
		if (contentLayout != null)
			contentLayout.setVisibility(View.VISIBLE);


		if (product != null)
		{
			// UI updates if product details available.
			initMetaData();
			mCastList = new ArrayList<>();
			if(product.getCast()!= null) {
				// Splits on semicolons and trims each name, so "A; B ;C" gives A, B and C.
				String[] list = product.getCast().split(";");
				if(list!= null) {
					for(int i = 0; i < list.length; i++)
						mCastList.add(list[i].trim()); // taking out the spaces
				}
			}

			//case to load fragment based on button selected by user
			switch (mCurrentSelectedScrollableTab) {


				// Tab 0 shows About; tab 1 and any other index fall back to Cast and Crew.
				case 0:
					launchFragment("about fragment", false);
					break;

				case 1:
					launchFragment("case n crew fragment", false);
					break;

				default:
					launchFragment("case n crew fragment", false);
					break;
			}

			scrollableTabBarWidget.setVisibility(View.VISIBLE);


		}
	}

	/**
	 * Fills the metadata views from product. Each label and value pair is hidden when its value is
	 * empty, except genre, which is only made visible when present and otherwise keeps its layout
	 * visibility.
	 */
	private void initMetaData() {
		if (!TextUtils.isEmpty(product.getTitle())) {
			mProgramTitle.setText(product.getTitle());
			mProgramTitle.setVisibility(View.VISIBLE);
		}

		StringBuffer seasonEpisodeinfo = new StringBuffer();
		// The season and episode line is built when the title is empty, or when the episode title,
		// season id and episode id are all present; otherwise the title is shown. For example,
		// episode title Pilot, season 2 and episode 5 give "Pilot | Season-2, Episode-5".
		if (StringUtils.isEmpty(product.getTitle()) || !(StringUtils.isEmpty(mEpisodeTitle) || StringUtils.isEmpty(product.getSeasonId()) || StringUtils.isEmpty(product.getEpisodeId())))
		{
			if (!TextUtils.isEmpty(mEpisodeTitle)) {
				seasonEpisodeinfo.append(mEpisodeTitle + " | ");
			}
			if (!TextUtils.isEmpty(product.getSeasonId())) {
				// A season or episode id of 0 is shown as Extras, so season 0 and episode 3 give
				// "Extras, Episode-3".
				if ("0".equalsIgnoreCase(product.getSeasonId())) {
					seasonEpisodeinfo.append("Extras, ");
				} else {
					seasonEpisodeinfo.append("Season-" + product.getSeasonId()
							+ ", ");
				}
			}
			if (!TextUtils.isEmpty(product.getEpisodeId())) {
				if (product.getEpisodeId() != null && product.getEpisodeId().equalsIgnoreCase("0")) {
					seasonEpisodeinfo.append("Extras");
				} else {
					seasonEpisodeinfo.append("Episode-" + product.getEpisodeId());
				}
			}
			mSeasonName.setText(seasonEpisodeinfo.toString());
		} else {
			mSeasonName.setText(product.getTitle());
		}

		mSeasonName.setVisibility(View.VISIBLE);


		String genres = product.getGenres();
		if (!TextUtils.isEmpty(genres)) {
			// Adds a space after every comma, so Drama,Comedy becomes Drama, Comedy.
			String inputStringWithSpaces = genres.replaceAll("[,]", "$0 ");
			mGenreTextView.setVisibility(View.VISIBLE);
			mGenreValuetextView.setVisibility(View.VISIBLE);
			mGenreValuetextView.setText(inputStringWithSpaces);
		}
		if (!TextUtils.isEmpty(product.getOriginalReleaseDate())) {
			mReleaseYearTextView.setVisibility(View.VISIBLE);
			mReleaseYearValuetextView.setVisibility(View.VISIBLE);
			mReleaseYearValuetextView.setText(product.getOriginalReleaseDate());
		} else {
			mReleaseYearTextView.setVisibility(View.GONE);
			mReleaseYearValuetextView.setVisibility(View.GONE);
		}
			mAvailableSeasonsTextView.setVisibility(View.VISIBLE);
			mAvailableSeasonsValueTextView.setVisibility(View.VISIBLE);

			// Any non-null episode number, even an empty one, produces season plus episode text:
			// season "Season 2" and number 5 give "Season 2,Episode 5". Without a number the
			// season alone is shown, and with neither the row is hidden.
			if (product.getEpisodeNumber() != null) {
				mAvailableSeasonsValueTextView.setText(product.getSeason()+ ",Episode "+ product.getEpisodeNumber());
			} else if (!TextUtils.isEmpty(product.getSeason())) {
				mAvailableSeasonsValueTextView.setText(product.getSeason());
			} else {
				mAvailableSeasonsTextView.setVisibility(View.GONE);
				mAvailableSeasonsValueTextView.setVisibility(View.GONE);
			}

		if (!TextUtils.isEmpty(product.getProviders())) {
			mStudioTextView.setVisibility(View.VISIBLE);
			mStudioValueTextView.setVisibility(View.VISIBLE);
			mStudioValueTextView.setText(product.getProviders());
		} else {
			mStudioTextView.setVisibility(View.GONE);
			mStudioValueTextView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(product.getDuration())) {
			mDurationTextView.setVisibility(View.VISIBLE);
			mDurationValuetextView.setVisibility(View.VISIBLE);
			// The duration is shown as given with mins appended, so 42 becomes "42 mins".
			mDurationValuetextView.setText(product.getDuration() + " mins");
		} else {
			mDurationTextView.setVisibility(View.GONE);
			mDurationValuetextView.setVisibility(View.GONE);
		}
	}
	/**
	 * Swaps the container's fragment for About or Cast and Crew. If the container already holds a
	 * fragment of the requested type, it returns without a transaction, so repeated resumes and
	 * clicks do not rebuild it. The tab bar is made visible in either case.
	 */
	public void launchFragment(String value, boolean addTobackStack)
	{
		Fragment fr=mFragmentManager.findFragmentById(R.id.fragment_container);
		scrollableTabBarWidget.setVisibility(View.VISIBLE);

		if( "case n crew fragment".equalsIgnoreCase(value) ) {
			if(fr instanceof CastAndCrewFragment ){
				return;
			}
			// Cast and Crew is built from the product id and About from the whole product, so
			// product must be set before this is called.
			mFragment = new CastAndCrewFragment(product.getId());
		}

		else if("about fragment".equalsIgnoreCase(value)){
			if(fr instanceof AboutFragment ){
				return;
			}
			mFragment = new AboutFragment(product);
		}


		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragment_container, mFragment);
		// The callers here pass false, so tab switches add no back stack entries and Back does not
		// step through tabs.
		if( addTobackStack )
			ft.addToBackStack(null);

		ft.commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 10) {
			data.getBooleanExtra("parental rating changed", false);
		}
	}
	@Override
	protected void refreshUI() {

		super.refreshUI();
		// Uses the series name as the heading and shows the duration with a " Min" suffix, unlike
		// the " mins" suffix in initMetaData.
		mProgmTitle.setText(product.getSeriesName());
		runtime.setText(product.getDuration() + " Min");
		if (genre != null)
			genre.setText(product.getGenres());
	}
	@Override
	public void click(int scrollableButtonId) {

		// Storing the tab lets onPostresume show the same fragment after the screen resumes.
		mCurrentSelectedScrollableTab = scrollableButtonId;
		switch (scrollableButtonId){

			case 0:
					launchFragment("about fragment", false);
				break;

			case 1:
					launchFragment("case n crew fragment", false);
				// Only the Cast and Crew tab records an interaction. Other ids change the stored
				// tab but load nothing.
				TrackingHelper.trackAssetDetailsInteractions("tv episode: cast and crew");
				break;

			default:
				break;
		}
	}

	@Override
	protected boolean isTvShow() {
		return true;
	}
}
