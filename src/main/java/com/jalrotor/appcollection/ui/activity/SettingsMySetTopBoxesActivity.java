package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.SettopBoxFragment;

/**
 * Phone screen of the My Set-Top Boxes settings page. Opened from DVR-to-Go with the extra
 * "isFromQuantumAccessSettings", it shows the page in its DVR-to-Go form, as the large tablet
 * settings do.
 */
public class SettingsMySetTopBoxesActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		boolean fromQuantumAccess = getIntent().getBooleanExtra("isFromQuantumAccessSettings", false);
		return new SettopBoxFragment(fromQuantumAccess ? 2 : 4);
	}
}
