/*
 * Shows an onboarding help page whose button records that the welcome alert was shown, stores an
 * install-handling value and closes the host activity. All setup runs from onActivityCreated
 * through init, which needs the inflated view. init styles the button and adjusts the bottom
 * container's margin by device type. It also decides the visibility of the button and of the page
 * dots from GuideOverlayHelpActivity.isFromStartup().
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class OnBoardingHelpFragment extends BaseFragment{



	private SharedPreferences.Editor	editor;
	private SharedPreferences		mPrefs;
	private Button					mGotItButton;
	private RelativeLayout mBottomContainer;

    private  ImageView    mDotOneImage;
    private ImageView    mDotTwoImage;


	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle bundle )
	{
		// Inflated with no parent, so layout params from the XML root are not applied here.
		return inflater.inflate(R.layout.on_boarding_help_fragment, null);
	}
	
	
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated(savedInstanceState);
		// init relies on getView() and getActivity(), both of which are available by this
		// callback.
		init();
	}

	@Override
	public void cleanUpResources() {

	}

	private void init()
	{	
		mActivity = getActivity();
		// Opened in private mode under a fixed name, so any code in the app that uses the same
		// file name sees these values.
		mPrefs = mActivity.getSharedPreferences("fiostv.pref", Context.MODE_PRIVATE);

		mGotItButton = (Button)getView().findViewById(R.id.whatsnew_button_continue);
		mGotItButton.setVisibility( View.VISIBLE );
		mBottomContainer =  (RelativeLayout) getView().findViewById( R.id.bottomContainer );
		mGotItButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				editor = mPrefs.edit();

				editor.putBoolean( "UpdateWelcomeAlertShown", true ); // value to store

				editor.putInt( "installhandling", 2 );

				// commit writes synchronously, so both values are saved before the activity
				// finishes.
				editor.commit();
				
				
				mActivity.finish();
			}
		} );
		mGotItButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.onboard_button_bg));
		XmlResourceParser parser = getResources().getXml(R.drawable.text_white_selector);
        try {
			// Builds the text colours from the selector XML; if parsing fails, the error is logged
			// and the button keeps its previous text colour.
			ColorStateList mColorStateList = ColorStateList.createFromXml(getResources(), parser);
			mGotItButton.setTextColor(mColorStateList);
		} catch (XmlPullParserException e) {
			MsvLog.e("FiOS", e);
		} catch (IOException e) {
			MsvLog.e("FiOS", e);
		}
        // Phones without soft keys get extra top margin on the bottom container
		if (AppUtils.isTabletDevice(mContext)
				|| AppUtils.hasSoftKeys(getActivity().getWindowManager())) {
    		MsvLog.i("UI::", "No Margin.");
        } else {
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mBottomContainer.getLayoutParams();
			// setMargins takes pixels, so the top margin of 100 is not scaled by screen density.
			params.setMargins(0, 100, 0, 0);
			mBottomContainer.setLayoutParams(params);
			MsvLog.i("UI::", "Margin added top=100");
		}
        
		// show the button only when launched from startup
		mGotItButton.setVisibility( GuideOverlayHelpActivity.isFromStartup() ? View.VISIBLE : View.INVISIBLE );
		setPageIndicator();
	}
	private void setPageIndicator() {
        mDotOneImage = (ImageView)getView().findViewById(R.id.dotOne);
        mDotTwoImage = (ImageView)getView().findViewById(R.id.dotTwo);
        // Both dots are hidden only when launched from startup and both CommonUtils checks return
        // true; otherwise dot one gets the grey image and dot two the white one.
        if(GuideOverlayHelpActivity.isFromStartup()&&CommonUtils.isExistingUser()&&CommonUtils.getIsApplciationLoggedInOnce()){
        	// The null checks let layouts without the dot views pass through without changes.
        	if(mDotOneImage!=null&&mDotTwoImage!=null){
               mDotOneImage.setVisibility(View.GONE);
          mDotTwoImage.setVisibility(View.GONE);
        	}
        }else {
        	if(mDotOneImage!=null&&mDotTwoImage!=null){
        		 mDotOneImage.setImageResource(R.drawable.overlay_grey_indicator);
		          mDotTwoImage.setImageResource(R.drawable.overlay_white_indicator);
        	}
		}
    }

}
