package com.jalrotor.appcollection.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;

/**********
 * This class is used to show the popup to the user to check whether the
 * QuantumUpgrade is active or not.
 *******/

public class QuantumUpgradeFragment extends SettingBaseFragment implements CommandListener, VMSProvisioningListener, VmsNotificationListener {

	// boolean value used to check if the fragment is getting called from the side
	// menu
	private boolean isFromSideMenu;

	// this variable is used for the activity reference
	private AppCompatActivity mActivity;
	private Button mDismissButton;
	boolean mShowDismissButton = false;

	/***
	 * If parent activity and it's fragment have their own ActivityCreated and
	 * ViewCreated implementations.
	 * 
	 * Note: State of the lifecycle in the stack when this is called will depend
	 * on whether the parent activity overriding onViewCreated or not.
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (AppCompatActivity) getActivity();
		// The context comes from the application's current activity rather than this fragment's
		// host.
		mContext = FiosTVApplication.getActivityContext();

		FIOSTextView toolBar = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
		toolBar.setVisibility(View.VISIBLE);
		toolBar.setText(getResources().getString(R.string.fios_quantum_tv).toUpperCase());

		// check whether the fragment is started from the side menu or not
		handleSideMenu();

		mCurrFragment = this;

		// Index 2 is passed to the settings base class as this screen's position.
		setIndex(2);

		Bundle args = getArguments();
		if (args != null) {
			// Opened from the quantum grid, the screen works like a full-screen prompt: the
			// dismiss button shows and the action bar is hidden.
			mShowDismissButton = args.getBoolean("isFromQuantumGrid");
		}

		mDismissButton = (Button) mActivity.findViewById(R.id.upgrade_button);

		if (mShowDismissButton) {
			mDismissButton.setVisibility(View.VISIBLE);
			mActivity.getSupportActionBar().hide();
		} else {
			mDismissButton.setVisibility(View.GONE);
		}

		mDismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing records, per selected set-top box, that the message was shown, then
				// closes the whole activity rather than just this fragment.
				final String mSelectedSTBId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
				FiosTVApplication.getAppInstance().getPrefManager().setQuantumMsgShownToUser(mSelectedSTBId, true);
				mActivity.finish();
			}
		});
	}

	/***
	 * This method is used for inflating the view and returning the instance to
	 * the view.
	 * 
	 * Called to have the fragment instantiate its user interface view.
	 * 
	 * @param inflater
	 *            LayoutInflater
	 * @param container
	 *            ViewGroup
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.quantum_upgrade_popup, container, false);
	}

	/***
	 * This method is used for updating the UI when quantum grid is enabled.
	 */
	@Override
	public void updateQuantumGridUI() {
		// This class won't do any UI handling while the quantum grid is enabled.
	}

	/***
	 * This method is getting called after the onCreateView method.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/***
	 * This method is used to check whether the fragment is started from the side
	 * menu or not.
	 */
	private void handleSideMenu() {
		// getting the switch value passed from the side menu.
		if (getArguments() != null) {
			// When opened from the side menu, the settings side menu is hidden so this screen
			// fills the space. The setting_side_menu view must exist in the activity layout.
			isFromSideMenu = getArguments().getBoolean("isFromSideMenu", false);

			// check whether the fragment is started from the side menu or not
			if (isFromSideMenu) {
				// if the fragment is started from the side menu then hide the side menu
				View v = mActivity.findViewById(R.id.setting_side_menu);
				v.setVisibility(v.GONE);
			}
		}
	}

	/**
	 * Use to clean all UI resource which initialize for this screen.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onCommandSuccess(Command command) {
	}

	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onCommandError(Command command, Exception exception) {
	}

	/***
	 * {@inheritDoc}
	 */

	@Override
	public void onProvisionSuccess() {
	}

	/***
	 * {@inheritDoc}
	 */
	@Override
	public void onProvisionError(int errorCode) {
	}

	/***
	 * {@inheritDoc}
	 */

	@Override
	public void onUnProvisionSuccess() {

	}

	/***
	 * {@inheritDoc}
	 */

	@Override
	public void onUnProvisionError(int errorCode) {

	}

	/***
	 * {@inheritDoc}
	 */

	@Override
	public void onVmsNotificationProcessed(Object obj, int errorCode) {

	}
}
