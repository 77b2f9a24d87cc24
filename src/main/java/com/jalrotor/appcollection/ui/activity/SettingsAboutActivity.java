package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.AboutSettingFragment;

/**
 * Phone screen of the About settings page (version, terms, privacy).
 */
public class SettingsAboutActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new AboutSettingFragment();
	}
}
