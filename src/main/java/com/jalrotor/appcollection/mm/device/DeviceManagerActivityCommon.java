package com.jalrotor.appcollection.mm.device;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.BaseActivity;
import com.jalrotor.appcollection.ui.fragment.DeviceManagementSettingFragment;

/**
 * Full-screen host of the VOD device management screen (authorize, de-authorize and transfer
 * devices) on devices that do not show it inside the settings side menu. The fragment reads the
 * intent's action and sets this activity's result when opened as a chooser.
 */
public class DeviceManagerActivityCommon extends BaseActivity {

	@Override
	public void cleanUpResources() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager_common);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_content, new DeviceManagementSettingFragment())
					.commit();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
}
