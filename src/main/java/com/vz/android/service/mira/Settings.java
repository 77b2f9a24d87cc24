/*
 * Shows a settings screen where the user enters a port number and a maximum session count and
 * picks an STB name from a spinner filled from DataStore. onCreate gets the DataStore and calls
 * populateScreen, which inflates the layout, looks up the widgets, fills the spinner and attaches
 * the save, reset and selection listeners. Saving copies the two fields and the selected name into
 * sMiraConfig and passes it to DataStore.storeWifiosSettings, and the screen closes only when that
 * call succeeds.
 */
package com.vz.android.service.mira;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelvatix.wifios.kave.db.DataStore;

public class Settings extends Activity {
	private static final String LOG_TAG = "MiraSettings";

	/**
	 * Set only by the spinner's selection listener; it stays null until an item is selected and is
	 * stored as is by saveConfiguration.
	 */
	private String mSelectStbName = null;
	private EditText mEdtStbname, mEdtPortNum;
	private EditText mEdtMaxSession;
	private Spinner mSpinWidget;
	private Button savebut, resetbut;
	/**
	 * Allocated with ten slots in onCreate, but saveConfiguration fills only indexes 0 to 2 (port,
	 * max sessions, STB name), so the rest reach DataStore as null.
	 */
	private String[] sMiraConfig;
	private String[] sStbNameList;
	private DataStore mDS = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(LOG_TAG, "In onCreate");
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "Value of mAction:" + getIntent().getAction());
		Log.d(LOG_TAG, "Value of mAction:"
				+ getIntent().getStringExtra("from"));
		// Must run before populateScreen, because initWidgets reads the STB list from this store.
		mDS = DataStore.getInstance(this);
		sMiraConfig = new String[10];
		populateScreen();
		Log.d(LOG_TAG, "Out onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initWidgets() {
		Log.d(LOG_TAG, "In initWidgets");
		// May be null, in which case populatespinlist shows a single placeholder entry.
		sStbNameList = mDS.getStbList();
		savebut = (Button) findViewById(R.id.savebutton);
		resetbut = (Button) findViewById(R.id.resetbutton);
		mSpinWidget = (Spinner) findViewById(R.id.enterpreferredstb);
		mEdtPortNum = (EditText) findViewById(R.id.enterport);
		mEdtMaxSession = (EditText) findViewById(R.id.entermaxsession);
		Log.d(LOG_TAG, "Out initWidgets");
	}

	private void resetEditTextWidgets() {
		Log.d(LOG_TAG, "In resetEditTextWidgets");
		mEdtPortNum.setText("");
		mEdtMaxSession.setText("");
		Log.d(LOG_TAG, "Out resetEditTextWidgets");
	}

	private boolean saveConfiguration() {
		sMiraConfig[0] = mEdtPortNum.getText().toString();
		sMiraConfig[1] = mEdtMaxSession.getText().toString();
		sMiraConfig[2] = mSelectStbName;
		// The store's result goes straight back to the save handler, which decides from it whether
		// to close the screen.
		if (mDS.storeWifiosSettings(sMiraConfig))
			return true;

		return false;
	}

	private void populateScreen() {
		// The layout must be inflated before initWidgets looks views up by id; calling this method
		// again replaces every widget and listener with fresh ones.
		setContentView(R.layout.mirasettings);
		initWidgets();
		populatespinlist();

		savebut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(LOG_TAG, "In onClick");
				// Both fields must be non-empty; otherwise the layout is reloaded through
				// populateScreen, so the user starts again from a fresh form.
				if (mEdtPortNum.getText().toString().equals("")
						|| mEdtMaxSession.getText().toString().equals("")) {
					Log.d(LOG_TAG, "Editable values are empty");
					showMessage("Please fill the values");
					populateScreen();
				} else {
					if (saveConfiguration()) {
						showMessage("Settings configuration saved");
						finish();
					} else
						showMessage("Settings configuration not saved");

				}
				Log.d(LOG_TAG, "Out onClick");
			}
		});
		resetbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(LOG_TAG, "In onClick");
				resetEditTextWidgets();
				Log.d(LOG_TAG, "Out onClick");
			}
		});

		mSpinWidget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(LOG_TAG, "In onItemSelected");
				Log.d(LOG_TAG, "Value of arg2:" + position);
				// The label is read from the adapter, so choosing the placeholder entry stores
				// that placeholder text as the STB name.
				mSelectStbName = (String) mSpinWidget.getItemAtPosition(position);
				Log.d(LOG_TAG, "Value of mSelectText:" + mSelectStbName);
				Log.d(LOG_TAG, "Out onItemSelected");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void populatespinlist() {
		Log.d(LOG_TAG, "In populatespinlist");
		ArrayAdapter<String> mYearAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		mYearAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinWidget.setAdapter(mYearAdapter);
		if (null != sStbNameList) {
			for (int i = 0; i < sStbNameList.length; i++) {
				Log.d(LOG_TAG, "Value of sStbNameList:" + sStbNameList[i]);
				mYearAdapter.add(sStbNameList[i]);
			}
		} else
			mYearAdapter.add("STB not available");
		Log.d(LOG_TAG, "Out populatespinlist");
	}

	private void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
