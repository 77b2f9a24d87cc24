package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.FiosQuantumAccessFragment;

/**
 * Phone screen of the DVR-to-Go settings page of a quantum user (devices that may stream).
 */
public class FiosQuantumAccessActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new FiosQuantumAccessFragment();
	}
}
