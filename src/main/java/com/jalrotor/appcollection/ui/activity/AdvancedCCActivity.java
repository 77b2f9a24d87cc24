/*
 * Shows a closed-caption settings screen: a list of caption options built from saved preferences,
 * plus a sample text view styled from those same preferences. Tapping a row loads that row's
 * choice array and opens a grid dialog for the two color rows or a single-choice dialog for the
 * others, preselecting the saved title. The dialog callback saves the chosen title and a derived
 * value through CCPrefManager, updates the row's title, refreshes the adapter and restyles the
 * sample text. Row positions 0 to 6 must match the order of the cc_options array and the switch
 * cases in the listener, updateSavedValue and saveAndUpdateUI.
 */
package com.jalrotor.appcollection.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.AdvancedCCOptions;
import com.jalrotor.appcollection.manager.CCPrefManager;
import com.jalrotor.appcollection.ui.adapter.AdvanceCCAdapter;
import com.jalrotor.appcollection.ui.dialog.CCDialogOptionListener;
import com.jalrotor.appcollection.ui.dialog.CCGridDialogFragment;
import com.jalrotor.appcollection.ui.dialog.CCSignleChoiceDialog;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSTypefaceManager;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdvancedCCActivity extends BaseActivity {
	/**
	 * Row models shared by the adapter and the click handler; a row's index is the position used
	 * by every switch in this class.
	 */
	private List<AdvancedCCOptions.CCOption> ccOptionsList;
	private AdvanceCCAdapter adapter;
	/**
	 * Created in onCreate before updateCCText and getCCOptionList, which both read from it.
	 */
	private CCPrefManager ccPref = null;
	private TextView mCcText;
	/**
	 * Titles from cc_options, indexed by the tapped position to give each dialog its heading.
	 */
	private String [] mOptionsArray;
	private Toolbar mHomeActivityActionBar;

	@Override
	public void cleanUpResources() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanced_cc);

		mHomeActivityActionBar = findViewById(R.id.toolbar);
		setSupportActionBar(mHomeActivityActionBar);
		FIOSTextView mHomeActionBarTitle = mHomeActivityActionBar.findViewById(R.id.toolbar_title);
		mHomeActionBarTitle.setVisibility(View.VISIBLE);
		mHomeActionBarTitle.setText(getResources().getString(R.string.cc_title_captions));
		// The up arrow is handled by onSupportNavigateUp, which finishes this screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ccPref= new CCPrefManager(getApplicationContext());
		final ListView lv = findViewById(R.id.cc_list);
		mCcText = findViewById(R.id.ccText);
		// The sample text is styled straight from the saved preferences, before the list rows
		// exist.
		updateCCText();

		ccOptionsList = getCCOptionList();

		adapter = new AdvanceCCAdapter(getApplicationContext(),ccOptionsList);
		lv.setAdapter(adapter);

		mOptionsArray = getResources().getStringArray(R.array.cc_options);
		// Inside the anonymous listener "this" is the listener, so this reference reaches the
		// activity's support fragment manager.
		final AdvancedCCActivity that = this;
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// These fields live as long as the listener, so their values carry from one tap to the
			// next; isGridView is cleared once a grid dialog has been shown.
			private int lastSelectedPosition;
			String[] valueArray;
			String title;
			private boolean isGridView;
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				switch (position) {
					case 0:
						valueArray 	= getResources().getStringArray(R.array.cc_textsize_array);
						break;

					case 1:
						valueArray 	= getResources().getStringArray(R.array.cc_font_display_family_array);
						break;

					case 2:
						valueArray  = getResources().getStringArray(R.array.cc_text_color_array);
						// Only the two color rows, positions 2 and 4, use the grid dialog.
						isGridView = true;
						break;

					case 3:
						valueArray 	= getResources().getStringArray(R.array.cc_edge_type_array);
						break;

					case 4:
						valueArray  = getResources().getStringArray(R.array.cc_background_color_array);
						isGridView = true;
						break;
					// Positions 5 and 6 show the same opacity labels; saveAndUpdateUI maps the
					// chosen index into two different value arrays.
					case 5:
						valueArray = getResources().getStringArray(R.array.cc_opacity_array);
						break;
					case 6:
						valueArray = getResources().getStringArray(R.array.cc_opacity_array);
						break;
				}

				title = mOptionsArray[position];
				// Finds the saved title among the choices to preselect it; if the saved title is
				// not in the array, indexOf gives -1 and that is passed to the dialog unchanged.
				lastSelectedPosition = Arrays.asList(valueArray).indexOf(ccOptionsList.get(position).getCcValueTitle());
				if(isGridView) {
					CCGridDialogFragment viewDialogFragment = new CCGridDialogFragment(valueArray, title, new CCDialogOptionListener() {
						@Override
						public void onCCOptionSelected(int selection, String value) {
							// The final position captured from the tap decides which preference
							// the choice is saved to.
							saveAndUpdateUI(position, selection, value);
						}
					}, lastSelectedPosition);

					viewDialogFragment.show(that.getSupportFragmentManager(), "CCGridDialogFragment");
					// Reset so that a later tap on a non-color row opens the single-choice dialog.
					isGridView = false;
				} else {
					CCSignleChoiceDialog viewDialogFragment = new CCSignleChoiceDialog(valueArray, title, new CCDialogOptionListener() {
						@Override
						public void onCCOptionSelected(int selection, String value) {
							saveAndUpdateUI(position, selection, value);
						}
					}, lastSelectedPosition);

					viewDialogFragment.show(that.getSupportFragmentManager(), "CCSignleChoiceDialog");
				}
			}
		});
	}

	/**
	 * Returns the same number as a float with no unit conversion, for example 24 becomes 24.0f.
	 */
	private float convertDpToFloat(int size){
		return size * 1.0f;
	}

	/**
	 * Builds one row per cc_options title, each filled with its saved value and title;
	 * updateSavedValue fills positions 0 to 6 only.
	 */
	private List<AdvancedCCOptions.CCOption>  getCCOptionList(){
		List<AdvancedCCOptions.CCOption>  ccOptionsList = new ArrayList<>();
		String[] ccTitlesArray = getResources().getStringArray(R.array.cc_options);
		int sizeOfArray = ccTitlesArray.length;

		AdvancedCCOptions ccOptions = new AdvancedCCOptions();

		for(int position = 0 ; position < sizeOfArray;  position++){
			// CCOption is an inner class, so each row needs an enclosing AdvancedCCOptions
			// instance.
			AdvancedCCOptions.CCOption ccOptionEntry = ccOptions.new CCOption();
			ccOptionEntry.setCcTitle(ccTitlesArray[position]);
			ccOptionEntry = updateSavedValue(ccOptionEntry,position);

			ccOptionsList.add(ccOptionEntry);
		}

		return  ccOptionsList;
	}

	/**
	 * Copies the stored value, as a string, and the stored display title into the given row and
	 * returns that same object.
	 */
	private AdvancedCCOptions.CCOption  updateSavedValue(AdvancedCCOptions.CCOption ccOptionEntry, int position){
			switch (position) {
				case 0:
					ccOptionEntry.setCcValue(String.valueOf(ccPref.getCcTextSizeVal()));
					ccOptionEntry.setCcValueTitle(String.valueOf(ccPref.getCcTextSizeTitle()));
					break;

				case 1:
					ccOptionEntry.setCcValue(String.valueOf(ccPref.getCcFontVal()));
					ccOptionEntry.setCcValueTitle(ccPref.getCcFontTitle());
					break;

				case 2:
					ccOptionEntry.setCcValue(String.valueOf(ccPref.getCcTextColorVal()));
					ccOptionEntry.setCcValueTitle(ccPref.getCcTextColorTitle());
					break;

				case 3:
					ccOptionEntry.setCcValue(String.valueOf(ccPref.getCcEdgeTypeVal()));
					ccOptionEntry.setCcValueTitle(ccPref.getCcEdgeTypeTitle());
					break;

				case 4:
					ccOptionEntry.setCcValue(String.valueOf(ccPref.getCcBgColorVal()));
					ccOptionEntry.setCcValueTitle(ccPref.getCcBgColorTitle());
					break;
				case 5:
					ccOptionEntry.setCcValue(String.valueOf(ccPref.getCcBgOpacityVal()));
					ccOptionEntry.setCcValueTitle(ccPref.getCcBgOpacityTitle());
					break;
				case 6:
					ccOptionEntry.setCcValue(String.valueOf(ccPref.getFontOpacityVal()));
					ccOptionEntry.setCcValueTitle(ccPref.getFontOpacityTitle());
					break;
			}

			return  ccOptionEntry;
	}

	/**
	 * The selection is an index into the dialog's label array and is used to index a parallel
	 * value array, so each value array must line up entry by entry with its label array; for the
	 * color rows the color is parsed from the same array the dialog shows, and Color.parseColor
	 * throws IllegalArgumentException on a string it cannot parse.
	 */
	private void saveAndUpdateUI(int position, int selection, String value){
		switch (position) {
			case 0:
				ccPref.setCcTextSizeTitle(value);
				ccPref.setCcTextSizeVal(convertDpToFloat(getResources().getIntArray(R.array.cc_text_size_value_array)[selection]));
				break;

			case 1:
				ccPref.setCcFontTitle(value);
				ccPref.setCcFontVal(getResources().getIntArray(R.array.cc_font_family_index_array)[selection]);
				break;

			case 2:
				ccPref.setCcTextColorTitle(value);
				ccPref.setCcTextColorVal(Color.parseColor(getResources().getStringArray(R.array.cc_text_color_array)[selection]));
				break;

			case 3:
				ccPref.setCcEdgeTypeTitle(value);
				ccPref.setCcEdgeTypeVal(getResources().getIntArray(R.array.cc_edge_type_value_array)[selection]);
				break;

			case 4:
				ccPref.setCcBgColorTitle(value);
				ccPref.setCcBgColorVal(Color.parseColor(getResources().getStringArray(R.array.cc_background_color_array)[selection]));
				break;
			case 5:
				ccPref.setCcBgOpacityTitle(value);
				ccPref.setCcBgOpacityVal(getResources().getIntArray(R.array.cc_bg_opacity_value_array)[selection]);
				break;
			case 6:
				ccPref.setFontOpacityTitle(value);
				ccPref.setFontOpacityVal(getResources().getIntArray(R.array.cc_font_opacity_value_array)[selection]);
				break;
		}

		// Only the row's title changes here; its stored ccValue keeps what was loaded when the
		// list was built.
		ccOptionsList.get(position).setCcValueTitle(value);
		adapter.setCcOptionsList(ccOptionsList);
		adapter.notifyDataSetChanged();
		updateCCText();
	}


	/**
	 * Restyles the sample text from preferences: typeface, scaled size, background color and
	 * opacity, text color with the font opacity as alpha, then a shadow chosen by edge type.
	 */
	private void updateCCText(){
		Typeface customTypeface = FiOSTypefaceManager.obtaintTypeface(this, ccPref.getCcFontVal());
		mCcText.setTypeface(customTypeface);
		mCcText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsToSp(ccPref.getCcTextSizeVal()));
		mCcText.setBackgroundColor(ccPref.getCcBgColorVal());
		// Alpha is applied after the background color so that setting the color does not replace
		// it; Drawable alpha ranges from 0 to 255.
		mCcText.getBackground().setAlpha(ccPref.getCcBgOpacityVal());
		// Replaces the saved color's alpha with the font opacity, for example opacity 128 and
		// color 0xFFFF0000 give 0x80FF0000.
		mCcText.setTextColor(Color.argb(ccPref.getFontOpacityVal(), Color.red(ccPref.getCcTextColorVal()),
				Color.green(ccPref.getCcTextColorVal()), Color.blue(ccPref.getCcTextColorVal()) ));
		// Edge type 0 clears the shadow with radius 0, types 1 to 5 set different radii and
		// offsets, and any other value leaves the previous shadow in place.
		switch (ccPref.getCcEdgeTypeVal()) {
			case 0:
				mCcText.setShadowLayer(0.0f, 0f, 0f, Color.WHITE);
				break;

			case 1:
				mCcText.setShadowLayer(2.0f, -3.0f, -3.0f, Color.WHITE);
				break;

			case 2:
				mCcText.setShadowLayer(2.0f, 3.0f, 3.0f, Color.WHITE);
				break;

			case 3:
				mCcText.setShadowLayer(8.0f, 0.0f, 0.0f, Color.WHITE);
				break;

			case 4:
				mCcText.setShadowLayer(8.0f, -4.0f, 4.0f, Color.WHITE);
				break;

			case 5:
				mCcText.setShadowLayer(8.0f, 4.0f, 4.0f, Color.WHITE);
				break;
		}
	}

	/**
	 * Scales the stored size by the device's minimum width over 480, for example 24 at a width of
	 * 720 gives 36, which is applied as a pixel size.
	 */
	public float pixelsToSp(Float px) {

		float  width = AppUtils.getMinimumwidth(getApplicationContext());
		return px*width/480;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The screen finishes first, then the result of the superclass call is returned.
		finish();
		return super.onSupportNavigateUp();
	}
}
