/*
 * Click listener for premium provider items: it reads the ContentSource stored as the clicked
 * view's tag and opens a PremiumNetworksFragment for it in HomeActivity's content area, with the
 * provider's id, name and branding as fragment arguments.
 */
package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.fragment.PremiumNetworksFragment;
import com.jalrotor.tve.models.ContentSource;

public class PremiumLandingItemClickListener implements View.OnClickListener{
	private Activity mActivity;

	
	public PremiumLandingItemClickListener(Activity context) {
		
		mActivity = context;
	}

	@Override
	public void onClick(View view) {
		// The view's tag must hold a ContentSource; any other tag type throws ClassCastException.
		showSelectPremiumContent((ContentSource) view.getTag());	
	}
	

	/**
	 * Method to display the networks of a selected premium content provider.
	 * @param premiumSource the selected premium content provider
	 */
	private void showSelectPremiumContent(ContentSource premiumSource) {

		PremiumNetworksFragment premiumFragment = new PremiumNetworksFragment();

		Bundle bundle = new Bundle();
		bundle.putString("networkId",premiumSource.getId());
		bundle.putString("networkName",premiumSource.getName());
		bundle.putString("branding",premiumSource.getBranding());
		// The listener must have been built with a HomeActivity, because the activity is cast to
		// one to swap in the fragment and add it to the back stack.
		premiumFragment.setArguments(bundle);
		((HomeActivity)mActivity).replaceFragment(R.id.fragment_content, premiumFragment, "Premium Network",true);
	}

}
