package com.jalrotor.appcollection.ui.activity;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.fragment.ParentalControlSettingFragment;

/**
 * Full screen parental control settings (phones and 7 inch tablets). The fragment asks for the
 * PIN first unless the extra "isChildFragment" is true.
 */
public class ParentalControlPinContainerActivity extends SettingsContainerActivity {

	@Override
	protected Fragment createFragment() {
		return new ParentalControlSettingFragment();
	}

	/**
	 * True when parental control is on but no rating is chosen; settings and help are never
	 * blocked, as the user fixes the rating there.
	 */
	public boolean isUserBlocked(String menuKey) {
		if ("SET".equals(menuKey) || "HLP".equals(menuKey)) {
			return false;
		}
		return !FiosPrefManager.getPreferenceManager(this).isAllowedToNavigate();
	}
}
