package com.jalrotor.appcollection.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.fragment.PremiumNetworksFragment;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;

/**
 * Click listener for the premium provider tiles of the featured and premium screens. Each clicked
 * view's tag holds a FeaturedAsset, and the activity must be a HomeActivity.
 */
public class UpdatedPremiumLandingItemClickListener implements View.OnClickListener {
	private Activity mActivity;

	public UpdatedPremiumLandingItemClickListener(Activity context) {
		mActivity = context;
	}

	@Override
	public void onClick(View view) {
		showSelectPremiumContent((FeaturedAsset) view.getTag());
	}

	/**
	 * Opens the networks of the selected premium provider.
	 */
	private void showSelectPremiumContent(FeaturedAsset premiumSource) {
		PremiumNetworksFragment premiumFragment = new PremiumNetworksFragment();
		Bundle bundle = new Bundle();
		// The keys read by PremiumNetworksFragment.
		bundle.putString("networkId", premiumSource.getId());
		bundle.putString("networkName", premiumSource.getTitle());
		bundle.putString("branding", premiumSource.getBranding());
		premiumFragment.setArguments(bundle);
		((HomeActivity) mActivity).replaceFragment(R.id.fragment_content, premiumFragment, "Premium Network", true);
	}
}
