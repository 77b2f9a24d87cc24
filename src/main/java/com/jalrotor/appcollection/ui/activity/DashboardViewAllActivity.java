package com.jalrotor.appcollection.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.fragment.DashboardOnDemandFragment;
import com.jalrotor.appcollection.ui.fragment.DashboardOnLaterFragment;
import com.jalrotor.appcollection.ui.fragment.DashboardOnNowFragment;

/**
 * A dashboard row shown in full: the extra "Selected view all" is 0 for on now, 1 for on later
 * and 2 for on demand. The row's fragment runs in its view-all mode.
 */
public class DashboardViewAllActivity extends BaseActivity {
	private static final int VIEW_ALL_ON_NOW = 0;
	private static final int VIEW_ALL_ON_LATER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_fragment_only);
		if (savedInstanceState == null) {
			Fragment fragment;
			switch (getIntent().getIntExtra("Selected view all", VIEW_ALL_ON_NOW)) {
				case VIEW_ALL_ON_NOW:
					fragment = new DashboardOnNowFragment();
					break;
				case VIEW_ALL_ON_LATER:
					fragment = new DashboardOnLaterFragment();
					break;
				default:
					fragment = new DashboardOnDemandFragment();
					break;
			}
			Bundle args = new Bundle();
			args.putBoolean("view all mode", true);
			args.putBoolean("is_first_fragment", false);
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
		}
	}

	@Override
	public void cleanUpResources() {
	}
}
