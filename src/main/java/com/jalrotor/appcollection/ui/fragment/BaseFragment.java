/*
 * Common base for the app's fragments. It logs view creation and destruction, fills mContext with
 * the application context and mActivity and mResources from the host once onActivityCreated runs,
 * and calls the subclass's cleanUpResources from onDestroy before the framework teardown. Click,
 * PIN-validation and command callbacks are given empty bodies, so a subclass overrides only the
 * ones it needs.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;

/**
 * Base class for every fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ParentalControlPinResponseListener, CommandListener {
    private static final String TAG = BaseFragment.class.getSimpleName();
	/**
	 * Starts as an empty string, so getID returns "" until setID has been called.
	 */
	private String mFragmentId = "";
	protected Context mContext;
	protected Activity mActivity;
	protected Resources mResources;

	public BaseFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	public void setID(String id) {
		mFragmentId = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		MsvLog.v(getClass().getSimpleName(), "onCreateView():: "+getClass().getName());

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * The argument is not read; the stored id, or "" if none was set, is returned.
	 */
	public String getID(String defaultValue) {
		return mFragmentId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MsvLog.v(getClass().getSimpleName(), "onActivityCreated():: " +getClass().getName());

		// The shared fields are set only here, so a subclass can use them only after its call to
		// super.onActivityCreated returns.
		initComponent();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * This method initialize all components
	 */
	private void initComponent() {
		// mContext holds the application context, not the activity; a subclass that needs the
		// activity must use mActivity or reassign the field.
		mContext = getActivity().getApplicationContext();
		mActivity = getActivity();
		mResources = getActivity().getResources();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void hideKeyPad() {

		AppUtils.hideKeyPad(getActivity());
	}

	/**
	 * Logs the filter header update request
	 */
	private void updateFilterHeader() {
		MsvLog.v(TAG, "updateFilterHeader...");
		boolean isLiveTv = this instanceof LiveTVFragment;
	}

	/**
	 * cleanup resources
	 */
	public abstract void cleanUpResources();

	@Override
	public void onDestroy() {
		MsvLog.v(getClass().getSimpleName(), "onDestroy():: "+getClass().getName());

		// The subclass's cleanup runs before super.onDestroy, while the fragment is still in its
		// destroy step.
		cleanUpResources();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public boolean onBackPressed() {

		// Returns false by default; a subclass overrides this to report that it handled the back
		// press.
		return false;
	}

	@Override
	public void onClick(View v) {
		MsvLog.v(TAG, "onClick called...");
	}

	/**
	 * Hides the soft keyboard when the search editor action is triggered
	 */
	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Only the search action is consumed, by hiding the keyboard and returning true; every
			// other action returns false and is left to the editor's default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				return true;

			}

			return false;
		}
	};

	@Override
	public void onPinValidationPass() {
	}

	@Override
	public void onPinValidationFail() {
		
	}

	@Override
	public void onCommandSuccess(Command command) {

	}

	@Override
	public void onCommandError(Command command, Exception error) {
	}
}
