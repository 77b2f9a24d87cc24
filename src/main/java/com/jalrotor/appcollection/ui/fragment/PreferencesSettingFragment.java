package com.jalrotor.appcollection.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Preferences settings page: the start page of the home screen, chosen separately for use in
 * the home network and away from it, among the side menu entries. The choice is stored as the
 * menu key (FiosPrefManager default landing options); the first choice clears it, so the home
 * screen opens on its first menu entry.
 */
public class PreferencesSettingFragment extends SettingBaseFragment {
	private final List<String> mKeys = new ArrayList<String>();
	private final List<String> mNames = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_preferences_setting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView title = getActivity().findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.action_bar_settings_preferences_title);

		mKeys.clear();
		mNames.clear();
		mKeys.add(null);
		mNames.add(getString(R.string.pref_start_page_default));
		LinkedHashMap<String, MenuItemsExpandableData> menu = MSVDatabaseAccessLayer.getInstance().getMainMenuData();
		if (menu != null) {
			for (MenuItemsExpandableData item : menu.values()) {
				if (!"PC".equals(item.getId())) {
					mKeys.add(item.getId());
					mNames.add(item.getDescription());
				}
			}
		}
		final FiosPrefManager prefManager = FiosPrefManager.getPreferenceManager(getActivity());
		setUpChoice((Spinner) getView().findViewById(R.id.pref_start_page_in_home),
				prefManager.getDefaultLandingOption(), new StartPageSetter() {
					@Override
					public void set(String key) {
						prefManager.setDefaultLandingOption(key);
					}
				});
		setUpChoice((Spinner) getView().findViewById(R.id.pref_start_page_out_of_home),
				prefManager.getDefaultOutHomeLandingOption(), new StartPageSetter() {
					@Override
					public void set(String key) {
						prefManager.setDefaultOutHomeLandingOption(key);
					}
				});
	}

	private interface StartPageSetter {
		void set(String key);
	}

	private void setUpChoice(Spinner spinner, String storedKey, final StartPageSetter setter) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		int selected = mKeys.indexOf(storedKey);
		spinner.setSelection(selected < 0 ? 0 : selected, false);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setter.set(mKeys.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void cleanUpResources() {
	}
}
