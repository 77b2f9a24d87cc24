/*
 * Screen holding a paged carousel with a circle page indicator. onCreate sets the layout, and
 * viewModel() returns the base class's view model cast to ViewModelDiscovery, the type named in
 * the annotation, which supplies the pager adapter.
 */
package com.jalrotor.tve.screens.vod;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.annotations.ViewModelDef;
import com.jalrotor.tve.screens.base.ActivityBase;
import com.viewpagerindicator.CirclePageIndicator;

@ViewModelDef(value = ViewModelDiscovery.class)
public class ActivityDiscovery extends ActivityBase{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_discovery, true);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs on every resume, after the layout from onCreate exists. The indicator is bound
		// after the adapter is set because it reads the pager's adapter.
		ViewPager viewPager = findViewById(R.id.view_pager);
		CirclePageIndicator pageIndicator = findViewById(R.id.page_indicator);
		viewPager.setAdapter(viewModel().getPagerAdapter());
		pageIndicator.setViewPager(viewPager);
	}

	@Override
	public ViewModelDiscovery viewModel() {
		return (ViewModelDiscovery) super.viewModel();
	}
}
