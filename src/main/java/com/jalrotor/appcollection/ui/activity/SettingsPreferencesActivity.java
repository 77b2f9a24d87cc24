package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.PreferencesSettingFragment;

/**
 * Phone screen of the Preferences settings page (start pages).
 */
public class SettingsPreferencesActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new PreferencesSettingFragment();
	}
}
