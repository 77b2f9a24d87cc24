package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.NetworkSettingFragment;

/**
 * Phone screen of the Manage Video Quality settings page.
 */
public class SettingsManageVideoQualityActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new NetworkSettingFragment();
	}
}
