/*
 * Settings menu screen: it inflates the settings layout, shows the settings title in the activity
 * toolbar, registers itself as the current fragment, and reports the page to the app's tracking
 * and to Firebase Analytics.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsFragment extends SettingBaseFragment {

    private static final String TAG = "SettingsFragment";
    public boolean isFromSettingsBack = false;
    
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		OmniNames valueObject = new OmniNames("settings option");
		TrackingUtils.setCurrentPage(valueObject);
        // A page load is tracked only on a fresh creation, not on a restore from saved state, and
        // not when a caller set isFromSettingsBack before this runs.
        if (savedInstanceState == null && !isFromSettingsBack) {
            TrackingHelper.trackPageLoad();
        }
        // The flag suppresses one page load only; clearing it means a later creation is tracked
        // again.
        isFromSettingsBack = false;
        mCurrFragment = this;
        // Registers this fragment in the shared base-class field and sets its index to -1.
        setIndex(-1);
        
        
        View view = getActivity().findViewById(R.id.toolbar);
        FIOSTextView textView = (FIOSTextView) view.findViewById(R.id.toolbar_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(mContext.getResources().getString(R.string.action_bar_settings_title));
    }
    
	@Override
	public void cleanUpResources() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.settings_fragment,
				container,false);
	}

	 @Override
    public void onResume() {
        super.onResume();
        // The screen is reported to Firebase on every resume, while the page-load tracking above
        // runs only at creation.
        FirebaseAnalytics   firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "settings option", getClass().getName());
    }

    @Override
    public void onDestroyView() {
        try {
            MsvLog.i(TAG, "cleanup SettingsFragment resouces");
            
           
        } catch (Exception exp) {
            MsvLog.e("FiOS",
                            "exception occured in clean up resources", exp);
        }
        // IMPORTANT: Call super class method at the end only.
        super.onDestroyView();
    }
}
