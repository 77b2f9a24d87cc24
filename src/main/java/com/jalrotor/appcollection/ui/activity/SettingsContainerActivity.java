package com.jalrotor.appcollection.ui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.R;

/**
 * Screen that shows one fragment (a settings page, the DVR series options, the feedback form)
 * in R.id.fragment_content under an action bar with an up button. The intent extras become the
 * fragment's arguments.
 */
abstract class SettingsContainerActivity extends BaseActivity {

	/**
	 * The fragment this screen shows.
	 */
	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_settings_container);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			Fragment fragment = createFragment();
			if (fragment.getArguments() == null && getIntent().getExtras() != null) {
				fragment.setArguments(new Bundle(getIntent().getExtras()));
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void cleanUpResources() {
	}
}
