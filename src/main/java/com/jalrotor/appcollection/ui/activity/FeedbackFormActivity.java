package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.ui.fragment.FeedbackFragment;

/**
 * Phone screen of the feedback form; the fragment reads the category from the intent extras.
 */
public class FeedbackFormActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new FeedbackFragment();
	}
}
