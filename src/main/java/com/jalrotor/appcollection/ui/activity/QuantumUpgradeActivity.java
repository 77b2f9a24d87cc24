package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.QuantumUpgradeFragment;

/**
 * Phone screen of the DVR-to-Go upgrade offer for a user without quantum service; extras isFromQuantumGrid and isFromSideMenu.
 */
public class QuantumUpgradeActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new QuantumUpgradeFragment();
	}
}
