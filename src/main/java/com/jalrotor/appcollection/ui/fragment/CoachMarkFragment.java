/*
 * Shows one page of a coach-mark walkthrough as a remote image. newInstance packs the base URL,
 * base name, page index and a last-page flag into the fragment arguments. onCreate reads them back
 * and fetches the shared CoachmarksInfo from StoreHouse. After the activity is created, init
 * builds an orientation-specific image URL, loads it with Picasso and, on the last page only, sets
 * up a "got it" button that records completion in preferences and finishes the host activity.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.GuideOverlayHelpActivity;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.CoachmarksInfo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class CoachMarkFragment extends BaseFragment{

	private String baseUrl = null;
	private String baseName = null;
	CoachmarksInfo coachmarksInfo;
	/**
	 * Appended to baseName to form the image file name.
	 */
	private int imageindex = 0;
	private SharedPreferences mPrefs;
	private boolean last = false;
	private Button mGotItButton;
	private String coachMarkURL = null;
	private SharedPreferences.Editor editor;
	private RelativeLayout mBottomContainer;

	/**
	 * Stores the values as arguments, so they survive when the system recreates the fragment.
	 */
	public static CoachMarkFragment newInstance(final String baseUrl, final String baseName, final int imageindex, final boolean last){
		final CoachMarkFragment fragment = new CoachMarkFragment();
		Bundle args = new Bundle();
		args.putString("baseUrl", baseUrl);
		args.putString("baseName", baseName);
		args.putInt("imageIndex", imageindex);
		args.putBoolean("last", last);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		// Expects the arguments set by newInstance.
		baseUrl = getArguments().getString("baseUrl");
		baseName = getArguments().getString("baseName");
		imageindex = getArguments().getInt("imageIndex");
		last = getArguments().getBoolean("last");
		coachmarksInfo = StoreHouse.get().getCoachmarksInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.coach_marks, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			init();
	}

	private void init(){
		// Example: a base URL ending in "b/", base name "tip" and index 2 in landscape give
		// "b/landscape/tip2.png". In portrait they give "b/portrait/tip2.png".
		int deviceorientation = getResources().getConfiguration().orientation;
        if(Configuration.ORIENTATION_LANDSCAPE == deviceorientation){
            coachMarkURL = String.format("%slandscape/%s%d.png", baseUrl, baseName, imageindex);
        } else {
            coachMarkURL = String.format("%sportrait/%s%d.png", baseUrl, baseName, imageindex);
        }
		mActivity = getActivity();
		mPrefs = mActivity.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);
		final ImageView coachMarkImage = (ImageView)getView().findViewById(R.id.coachMarkImage);
		Picasso.with(coachMarkImage.getContext()).load(coachMarkURL)
				.into(coachMarkImage, new Callback() {

					@Override
					public void onSuccess() {

					}

					@Override
					public void onError() {
						// On failure the image URL is logged; a successful load needs no further
						// work.
						MsvLog.e(CoachMarkFragment.class.getSimpleName(), new ImageLoadProblem(coachMarkURL));
					}
				});
		// Only the last page sets up the completion button and its bottom container.
		if(last){
			mGotItButton = (Button)getView().findViewById(R.id.whatsnew_button_continue);
			mGotItButton.setVisibility(View.VISIBLE);
			mBottomContainer = (RelativeLayout)getView().findViewById(R.id.bottomContainer);
			mGotItButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Writes both flags to "fiostv.pref" with a synchronous commit. It then marks
					// the current coachmark version as the previous one before closing the
					// walkthrough.
					editor = mPrefs.edit();
					editor.putBoolean("UpdateWelcomeAlertShown", true);
					editor.putInt("installhandling", 2 );
					editor.commit();
					coachmarksInfo.setPreviousVersion(coachmarksInfo.getCoachmarkVersion());
					mActivity.finish();
				}
			});
			// background and text color of the got it button
			mGotItButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.onboard_button_bg));
			// The text color comes from a selector XML; if parsing fails the error is logged and
			// the button keeps its default text color.
			XmlResourceParser parserBlue02 = getResources().getXml(R.drawable.text_white_selector);
			ColorStateList csl = null;
			try{
				csl = ColorStateList.createFromXml(getResources(), parserBlue02);
				mGotItButton.setTextColor(csl);
			} catch (XmlPullParserException e) {
				MsvLog.e("FiOS", e);
			} catch (IOException e) {
				MsvLog.e("FiOS", e);
			}
			// On phones without on-screen navigation keys, the bottom container is pushed down by
			// a top margin of 100 pixels.
			if(!AppUtils.isTabletDevice(mContext) && !(AppUtils.hasSoftKeys(getActivity().getWindowManager()))){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mBottomContainer.getLayoutParams();
				params.setMargins(0,100,0,0);
				mBottomContainer.setLayoutParams(params);
				MsvLog.i("UI::","Margin added top=100");

			}else{
				MsvLog.i("UI::","No Margin.");
			}
			// hide got it button unless shown from startup
			mGotItButton.setVisibility(GuideOverlayHelpActivity.isFromStartup() ? View.VISIBLE: View.INVISIBLE);
		}
	}

	@Override
	public void cleanUpResources() {

	}
}
