package com.jalrotor.appcollection.ui.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.ui.fragment.DVRSettingsFragment;

/**
 * Series recording options. With "dvr_settings_load_series_options_details" the options of the
 * recorded series "dvr_settings_program" (DVR id "dvr_settings_dvr_id") are loaded for change;
 * otherwise the defaults of the set-top box ("STB_NAME", "STB_ID") are offered for scheduling
 * that program as a series. "dvr_settings_from_series" tells that the series tab opened it.
 */
public class DVRSettingsPreferencesActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		Intent intent = getIntent();
		DVRSettingsFragment fragment = new DVRSettingsFragment(this);
		Program program = (Program) intent.getSerializableExtra("dvr_settings_program");
		if (intent.getBooleanExtra("dvr_settings_load_series_options_details", false)) {
			fragment.setProgramData(intent.getIntExtra("dvr_settings_dvr_id", 0), program);
		} else {
			fragment.setStbData(intent.getStringExtra("STB_NAME"), intent.getStringExtra("STB_ID"), program);
		}
		fragment.setIsFromSeriesTab(intent.getBooleanExtra("dvr_settings_from_series", false));
		return fragment;
	}
}
