package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.ParentalControlSettingFragment;

/**
 * Parental control settings on large tablets, shown as a dialog (the manifest gives it a dialog
 * theme). The fragment shows its OK button, which closes the screen.
 */
public class ParentalControlDialog extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new ParentalControlSettingFragment();
	}
}
