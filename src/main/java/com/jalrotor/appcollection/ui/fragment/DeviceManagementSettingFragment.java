/*
 * Shows a settings screen with a panel for the device whose ID matches the app's own device ID and
 * a list of the other registered devices, with actions to authorize, deauthorize or transfer a
 * device. A DeviceManager built with this fragment's handler runs the requests and reports back
 * through that handler, which passes results to handleEvent. handleEvent updates m_deviceList and
 * posts UPDATE_UI, and that message rebuilds the own-device panel and the list adapter. Messages
 * are acted on only while mCurrFragment is this fragment and getIndex() returns 1. Requests are
 * closed in onPause and restarted in onResume if no refresh has finished yet.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.device.DeviceManager;
import com.jalrotor.appcollection.mm.device.DeviceManagerPopup;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.msv.adapters.DeviceListAdapterTablet;
import com.jalrotor.appcollection.mm.msv.adapters.DeviceListInterface;
import com.jalrotor.appcollection.mm.msv.data.Device;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.MsvProfileUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 *
 * @see DeviceListAdapterTablet
 *
 */
public class DeviceManagementSettingFragment extends SettingBaseFragment
	implements DeviceListInterface {
	private static final String CLASSTAG = "DeviceManagementSettingFragment";
    /**
     * Prepended to log messages so each one names this class.
     */
    private static final String LogPrefix = " " + CLASSTAG + ".";

	private AlertUtil mAlert;
    /**
     * Stored in m_popupType when the device manager popup is shown.
     */
    private static final int POPUP_AUTH = 201;
    /**
     * Confirmation dialog built by showingDeAuthorizeAlertDialog. Its Yes button unregisters
     * whatever mSelectedDevice holds at click time, so that field must be set before show().
     */
    private Dialog deviceRemoveDialog = null;

	private AppCompatActivity mActivity;
	private DeviceManager m_deviceManager;
	protected ListView mListview;
	private DeviceListAdapterTablet m_deviceListAdapter;
	private Device m_device;
	/**
	 * Registered devices shown in the list. Once setMyDevice finds the own device, it removes that
	 * entry, so the adapter shows only the other devices.
	 */
	private List<Device> m_deviceList = null;

	/**
	 * Starts as an empty Device. setMyDevice replaces it with the matching list entry, and a
	 * successful removal of this device resets it to an empty Device.
	 */
	private Device mThisDevice;
	/**
	 * The device that the deauthorize dialog, the transfer check and transferDevice act on.
	 */
	private Device mSelectedDevice;
	private boolean m_popupShowed = false;
	private int m_popupType = 0;
	private Button mButton = null;
	private TextView mMydevicestatus = null;

	private RelativeLayout mRelLayout = null;

	private TextView mTxtDesc = null;
	private TextView mTxtDetails = null;

	/**
	 * Set by the first UPDATE_UI. onResume reloads only while it is false, and
	 * onConfigurationChanged redraws the panel only once it is true.
	 */
	private boolean mFlagUpdateDone=false;
	/**
	 * Set when onPause closes open requests, and cleared again in onResume.
	 */
	private boolean mRequestClosedOnPause = false;

	/**
	 * Message code that updateUI posts so the screen is redrawn on the handler's thread.
	 */
	private final int UPDATE_UI = 2001;
	DeviceManagementSettingFragment mDeviceManagementSettingFragment;
	/**
	 * Once true, setMyDevice returns at once. It is cleared only when removal of this device
	 * succeeds.
	 */
	boolean mIsMyDeviceRegistered = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.devicemanagementsetting, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String action = getActivity().getIntent().getAction();
		// The side menu is hidden only on extra-large tablets, and only when the activity was
		// started with this exact action.
		if(AppUtils.isTabletXLargeDevice(FiosTVApplication.getAppContext()) &&
				(null != action && action.equals("com.jalrotor.appcollection.DM_WITHOUT_SIDE_MENU"))) {
			mSettingSideMenuLayout.setVisibility(View.GONE);
		}
		TrackingUtils.setCurrentPage(new OmniNames("device management setting"));
		mActivity = (AppCompatActivity)getActivity();
		View toolbar = mActivity.findViewById(R.id.toolbar);
		FIOSTextView title = (FIOSTextView)toolbar.findViewById(R.id.toolbar_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.action_bar_settings_device_management_title));
		// Page load is tracked only on first creation, not when the fragment is recreated from
		// saved state.
		if (savedInstanceState == null )
			TrackingHelper.trackPageLoad();

		// more initialization
		if ( m_deviceList == null )
		{
			m_deviceList = new ArrayList<>();
			if ( m_deviceList == null )
			{
				MsvLog.v( "FiOS", LogPrefix + "onRestoreInstanceState() : Failed to alloc memory - List<Device>." );
			}
		}
		mDeviceManagementSettingFragment = new DeviceManagementSettingFragment();
		// The handler compares mCurrFragment with this field, so it has to refer to this instance.
		mDeviceManagementSettingFragment = this;
		mListview = (ListView)this.mActivity.findViewById(R.id.list_devices);
		// Index 1 is the value the handler's guard requires before it handles any message.
		setIndex(1);
		mCurrFragment = this;

        mAlert = new AlertUtil();
		mFlagUpdateDone = false;
		// The manager receives this fragment's handler, and its results come back through
		// handleMessage.
		m_deviceManager = new DeviceManager( mActivity, handler );
		if ( m_deviceManager == null )
		{
			MsvLog.v( "FiOS", LogPrefix + "onCreate(): Failed to alloc memory - DeviceManager." );
		}
		mThisDevice = new Device();
		final String removeDevice = getActivity().getResources().getString(R.string.remove_my_device);
		// my device
		mMydevicestatus = (TextView)this.mActivity.findViewById(R.id.devicemanagement_device_status);
		mButton = (Button)this.mActivity.findViewById(R.id.devicemanagement_device_btn_action);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text decides the action. If the text is the remove label, the
				// confirmation dialog opens for the own device. Otherwise mThisDevice goes to
				// createCustomDialog with 11120000, the code that handleEvent treats as a
				// registration request.
				if (mButton.getText().toString().equalsIgnoreCase(removeDevice)) {

					mSelectedDevice = mThisDevice;
					deviceRemoveDialog.show();
				}
				else {
					m_deviceManager.createCustomDialog(mThisDevice, 11120000);
				}
			}
		});
		// Must run before any click, because the click listener calls show() on the dialog this
		// builds.
		showingDeAuthorizeAlertDialog();
		m_deviceManager.handleFragmentDestroy(true);
		checkMSVProfileAndLoadData();
	}

	/**
	 * Builds a new dialog on each call and replaces the previous one in deviceRemoveDialog.
	 */
	private void showingDeAuthorizeAlertDialog() {
		FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(mActivity);
		builder.setTitle("ALERT")
                .setContentView(AlertUtil.getDialogView(mActivity, "Are you sure you want to deauthorize this device?"))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
                   	public void onClick(DialogInterface dialog, int id) {
                       	// User clicked OK button
                       	m_deviceManager.unregisterDevice(mSelectedDevice);
                        dialog.cancel();
                   	}
               	})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
                   	public void onClick(DialogInterface dialog, int id) {
                       	// User cancelled the dialog
                        dialog.cancel();
                   	}
               	});
		deviceRemoveDialog = builder.create();
		deviceRemoveDialog.setCancelable(true);
	}

	/**
	 * With app data present, the list is loaded only if the profile data has already come from the
	 * server; otherwise the manager is asked for the profile first. With no app data, the list is
	 * loaded directly.
	 */
	private void checkMSVProfileAndLoadData() {
		try {
			if (FiosTVApplication.GetMsvAppData() != null) {
				if (MsvProfileUtils.getMsvProfileDataObtainedFromServer()) {
					loadDeviceList();
				} else {
					m_deviceManager.getMSVProfileData();
				}
			} else {
				loadDeviceList();
			}
		} catch(Exception e) {}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// After onDestroyView sets the index to -1, late messages fail this check and are
			// ignored.
			if (mCurrFragment == mDeviceManagementSettingFragment &&  getIndex() == 1) {
				// For this code, arg1 carries the result code and obj carries the payload for
				// handleEvent.
				if ( msg.what == 11110000 )
				{
					handleEvent( msg.obj, msg.arg1 );
				}
				if (msg.what == 11110013) {
					loadDeviceList();
				}
				// Marks the first refresh as done, fills the own-device panel, then shows the
				// list.
				if (msg.what == UPDATE_UI) {
					mFlagUpdateDone=true;
					setMyDevice();
					mActivity.findViewById(R.id.register_devices).setVisibility(View.VISIBLE);
					if ( m_deviceList == null )
					{
						m_deviceList = new ArrayList<>();
					}
					// setMyDevice runs first and may empty the list. For example, if the list held
					// only this device, its removal leaves size 0, and the manager's current list
					// is used instead.
					if ( m_deviceList.size() == 0 )
					{
						m_deviceList = m_deviceManager.getDeviceList();
					}

					if (mListview != null) {
						mActivity.findViewById(R.id.list_devices_container).setVisibility(View.VISIBLE);
						mListview.setVisibility(View.VISIBLE);
					}
					// The adapter is created once. Later refreshes hand it the current list.
					if ( m_deviceListAdapter == null )
					{
						m_deviceListAdapter = new DeviceListAdapterTablet(mActivity, m_deviceList, DeviceManagementSettingFragment.this);
					}
					else
					{
						m_deviceListAdapter.setObject( m_deviceList );
					}
					m_deviceListAdapter.setCurrentDeviceStatus(mIsMyDeviceRegistered);
					mListview.setAdapter( m_deviceListAdapter );
					m_deviceListAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onResume() {
		TrackingUtils.setCurrentPage(new OmniNames("device management setting"));
		super.onResume();

		MsvLog.v( "FiOS", LogPrefix + "onResume(): " );
		// Reloads only when a pause closed a request before any UPDATE_UI had completed.
		if ( mRequestClosedOnPause && !mFlagUpdateDone && m_deviceManager != null )
		{
			checkMSVProfileAndLoadData();
		}
		mRequestClosedOnPause = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MsvLog.v( "FiOS", LogPrefix + " onPause(): " );
		if ( m_deviceManager != null )
		{
			// Open requests are closed on pause; an unfinished load is started again on resume.
			m_deviceManager.closeHttpRequest();
			mRequestClosedOnPause = true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged( newConfig );

		// handle portrait to landscape and vice versa.
		if (mFlagUpdateDone) {
			setMyDevice();
		}
	}

	private void loadDeviceList() {
		if (m_deviceManager != null) {
			m_deviceManager.getDevices();
		}
	}

    /**
     * Posts rather than redraws directly, so the redraw runs after the current message has been
     * handled.
     */
    public void updateUI() {
		handler.sendEmptyMessage(UPDATE_UI);
	}

	@Override
	public void onRemoveButtonClick(View v, int position, List<Device> deviceList, Context mContext) {
		MsvLog.v(CLASSTAG,"device list"+ deviceList);
		// Positions beyond the list size are ignored.
		if (position < deviceList.size()) {
			mSelectedDevice = deviceList.get(position);

			// Devices whose type matches either literal, ignoring case, and devices that are not
			// portable only trigger an alert and cannot be deauthorized here.
			if(mSelectedDevice.getType().equalsIgnoreCase("FiOSTV") || mSelectedDevice.getType().equalsIgnoreCase("STB") || !mSelectedDevice.getPortable()) {
				mAlert.showAlert(getString(R.string.device_not_portable), mActivity);
			} else {
				// The dialog is rebuilt before it is shown.
				showingDeAuthorizeAlertDialog();
				deviceRemoveDialog.show();
				m_deviceManager.handleFragmentDestroy(true);
			}

		}
	}

	@Override
	public void onTransferButtonClick(View v, int position, List<Device> deviceList) {
		// Same portability rule as removal. Eligible devices go on to the authorization popup.
		if (position < deviceList.size()) {
			mSelectedDevice = deviceList.get(position);
			if("FiOSTV".equalsIgnoreCase(mSelectedDevice.getType()) || mSelectedDevice.getType().equalsIgnoreCase("STB") || !mSelectedDevice.getPortable()) {
				mAlert.showAlert(getString(R.string.device_not_portable), mActivity);
			} else {
				popupDeviceManagerPopup();
			}

		}
	}

	/**
	 * Looks for the list entry whose ID matches the app's device ID. On a match it marks the
	 * device authorized, switches the button to remove, and moves the entry out of the list into
	 * mThisDevice. Without a match the status reads unauthorized in red. The add button is hidden
	 * once the manager reports exceedMax.
	 */
	public void setMyDevice() {
		try {
			if(mIsMyDeviceRegistered) {
				// Returns before the panel and the adapter are touched.
				return;
			}

			Iterator<Device> deviceItr = m_deviceList.iterator();
			while (deviceItr.hasNext()) {
				Device value = deviceItr.next();
				if(!isMyDevice(value)) {
					continue;
				} else {
					mIsMyDeviceRegistered = true;
					mThisDevice = value;
					mButton.setText(getString(R.string.remove_my_device));
					mMydevicestatus.setText(getString(R.string.authorized));
					mMydevicestatus.setTextColor(Color.BLACK);
					// The loop breaks right after this removal, so the iterator is never advanced
					// over the changed list, which would throw ConcurrentModificationException.
					m_deviceList.remove(value);
					break;
				}
			}
			if(null != mButton) {
				mButton.setVisibility(View.VISIBLE);
			}
			if(!mIsMyDeviceRegistered) {
				mMydevicestatus.setText(getString(R.string.unauthorized));
				mMydevicestatus.setTextColor(Color.RED);
				if(!m_deviceManager.exceedMax()) {
					mButton.setText(getString(R.string.add_my_device));
				} else {
					mButton.setVisibility(View.GONE);
				}
			}
			mRelLayout = (RelativeLayout) this.mActivity.findViewById(R.id.myDevice);
			mRelLayout.setVisibility(View.VISIBLE);
			mTxtDesc = (TextView) mRelLayout.findViewById(R.id.devicemanagement_device_title);
			mTxtDesc.setText(mThisDevice.getDescription());
			mTxtDetails = (TextView) mRelLayout.findViewById(R.id.devicemanagement_device_description);
			mTxtDetails.setText(mActivity.getResources().getString(CommonUtils.getDeviceDescription(mThisDevice.getType())));
		} catch(NullPointerException e) {}
		if(null != m_deviceListAdapter ) {
			m_deviceListAdapter.setCurrentDeviceStatus(mIsMyDeviceRegistered);
			m_deviceListAdapter.notifyDataSetChanged();
		}
	}

	private boolean isMyDevice(Device value) {
		if(value.getDeviceID().equals(FiosTVApplication.GetMsvAppData().getDeviceID())) {
			return true;
		}
		return false;
	}

	/**
	 * Acts on a manager result code. It returns true only for codes 11110001 to 11110006 and
	 * 11110015, and false for every other code.
	 */
	public boolean handleEvent( Object eventData, int retCode )
	{
		boolean res = true;

		switch ( retCode )
		{
		case 11110001:
			// eventData must be a List<Device> for this code; the cast is unchecked.
			m_deviceList = ((List<Device>)eventData);

			// initial load of the device list, no device load error, so refresh the associated list UI and exit this operation.
			updateUI();
			break;
		case 11110002:
			// Stores the list and shows the no-data view without posting UPDATE_UI.
			m_deviceList = ((List<Device>)eventData);

			String msg = m_deviceManager.getMsg();
			mActivity.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			break;
		case 11110003:
			// The newly authorized device is appended, the button switches to remove, and the
			// screen is redrawn.
			m_device = ((Device)eventData);
			addDeviceToList( m_device );
			// Change from ADD_MY DEVICE to REMOVE MY DEVICE
			mButton.setText(getString(R.string.remove_my_device));
			updateUI();
			break;
		case 11110004:
			// Shows the manager's message and logs the failure with the result code.
			msg = m_deviceManager.getMsg();
			mAlert.showAlert(msg, mActivity);
			HydraAnalytics.getInstance().logDeviceManagementFailed("DEVICE_AUTHORIZATION_FAILED", retCode, msg);
			break;

		case 11110005:
			// Removes the device from the list by ID. If it was this device, the panel returns to
			// the unauthorized state.
			m_device = ((Device)eventData);
			deleteDeviceFromList( m_device );
			// Change from REMOVE_MY DEVICE to ADD MY DEVICE
			if (isMyDevice(m_device)) {
				mThisDevice = new Device();
			}
			// mIsMyDeviceRegistered is cleared here, once removal of this device has succeeded.
			if(mIsMyDeviceRegistered && isMyDevice(m_device)) {
				mIsMyDeviceRegistered = false;
			}
			updateUI();
			// Only this removal code triggers the DRM unregister and the cleanup service.
			sendDeviceMgmtBroadCast(retCode);
			break;

		case 11110006:
			msg = m_deviceManager.getMsg();
			mAlert.showAlert(msg, mActivity);
			HydraAnalytics.getInstance().logDeviceManagementFailed("DEVICE_REMOVE_FAILED", retCode, msg);
			break;

		case 11110013:
			res = false;
			// Reloads the list from the manager, redraws, forwards 11110010 and shows the transfer
			// failure with the manager's message.
			m_deviceList = m_deviceManager.getDeviceList();
			updateUI();
			sendEvtToHandler(m_device, 11110010);
			mAlert.showAlert(
					getString(R.string.failed_device_transfer)+"\n\n"+m_deviceManager.getMsg(), mActivity);
			HydraAnalytics.getInstance().logDeviceManagementFailed("DEVICE_TRANSFER_FAILED", retCode, null);
			break;

		case 11110012:
			// the transferred device is always added to the end of the list.
			res = false;
			// Runs before m_device is replaced, but sendEvtToHandler does not read its eventData
			// argument.
			sendEvtToHandler(m_device, 11110009);
			m_device = ((Device)eventData);
			MsvLog.i("FiOS", "****Current List Size -->"+m_deviceList.size());
			m_deviceList.add(m_device);
			MsvLog.i("FiOS", "****Adding device at the end, new size -->"+m_deviceList.size());
			// Calls setMyDevice rather than posting UPDATE_UI. If the appended device is this one,
			// it moves into the own-device panel.
			setMyDevice();
			break;
		case 11110015:
			msg = m_deviceManager.getMsg();
			mAlert.showAlert(msg, mActivity);
			break;

		case 11120000:
			// Authorization of a device was requested, register it unless it is already registered
			res = false;
			m_popupShowed = false;

			m_device = ((Device)eventData);

			// Registers the device only when its ID is not already in m_deviceList; otherwise
			// shows an alert.
			if( !isDeviceRegistered( m_device.getDeviceID() ) ) {
				m_deviceManager.registerDevice(m_device);
			} else {
				mAlert.showAlert(getString(R.string.device_registered),mActivity);
			}
			break;
		case 11140000:
			res = false;
			m_popupShowed = false;
			break;
		case 5002:
			res = false;
			// Dismisses progress dialog 2 only when it is visible, then redraws.
			if(FiOSDialogFragment.isProgressDialogVisible(2))
				FiOSDialogFragment.dismissProgressDialog(2);

			handler.sendEmptyMessage(UPDATE_UI);
			break;
		case 1132:
			res = false;
			CommonUtils.displayNetworkMsgNotExit(mActivity);
			break;

		case 11130000:
			res = false;
			// eventData must be an Integer here. Only choice 11130002 starts a transfer.
			int choice = (Integer)eventData;
			switch (choice) {
				case 11130002:
					transferDevice();
					break;
				default:
					break;
			}

			m_popupShowed = false;
			break;

		default:
			res = false;
			m_popupShowed = false;
			break;
		}

		return res;
	}
	/**
	 * For the removal code, unregisters from the DRM manager and starts the metadata sync service
	 * with the device cleanup action.
	 */
	private void sendDeviceMgmtBroadCast(int retCode) {
		if(retCode == 11110005) {
			SMDRMManager.getSMDRMManagerInstance(mActivity).unregisterDevice();
			Intent i = AppUtils.getIntentForMetaDataSyncService();
			i.setAction("com.jalrotor.appcollection.mm.service.download.action_deactivate_device_cleanup");
			mActivity.startService(i);
		}
	}

	/**
	 * Linear search by device ID. A null list counts as not found.
	 */
	private boolean isDeviceRegistered(String id) {
		boolean found = false;
		if (m_deviceList == null)
		{
			MsvLog.e( "FiOS", LogPrefix + "isDeviceRegistered(): null m_deviceList pointer" );
			return found;
		}

		for (int i = 0; i < m_deviceList.size(); i++)
		{
			if (id.equals(m_deviceList.get(i).getDeviceID()))
			{
				found = true;
				break;
			}
		}

		return found;
	}

	protected void addDeviceToList(Device newDev)
	{
		if ( m_deviceList == null )
		{
			MsvLog.e( "FiOS", LogPrefix + "addDeviceToList(): null device pointer" );
			return;
		}

		if (newDev == null)
		{
			MsvLog.e( "FiOS", LogPrefix + "addDeviceToList(): null device pointer" );
			return;
		}

		m_deviceList.add( newDev );
	}

	/**
	 * The lookup and the removal run under the same lock on this.
	 */
	protected void deleteDeviceFromList( Device remDev )
	{
		synchronized( this )
		{
			if ( m_deviceList == null )
			{
				MsvLog.e( "FiOS", LogPrefix + "deleteDeviceFromList(): null m_deviceList pointer" );
				return;
			}

			if ( remDev == null )
			{
				MsvLog.e( "FiOS", LogPrefix + "deleteDeviceFromList(): null device pointer" );
				return;
			}

			int index = getDeviceIndex( remDev.getDeviceID() );

			// getDeviceIndex returns -1 when the ID is absent, so nothing is removed in that case.
			if (index >= 0 && index < m_deviceList.size())
				m_deviceList.remove(index);
		}
	}

	protected void updateDeviceInList( Device updDev)
	{
		if ( m_deviceList == null )
		{
			MsvLog.e( "FiOS", LogPrefix + "updateDeviceInList(): null m_deviceList pointer" );
			return;
		}

		if ( updDev == null )
		{
			MsvLog.e( "FiOS", LogPrefix + "updateDeviceInList(): null device pointer" );
			return;
		}

		int index = getDeviceIndex( updDev.getDeviceID() );

		if (index >= 0 && index < m_deviceList.size())
			m_deviceList.set(index, updDev);
	}

	/**
	 * Returns the first index whose device ID equals id, or -1 for a null list, a null id or no
	 * match.
	 */
	private int getDeviceIndex(String id)
	{
		if (m_deviceList == null)
		{
			MsvLog.e( "FiOS", LogPrefix + "getDeviceIndex(): null device list"  );
			return -1;
		}

		if (id == null)
		{
			MsvLog.e( "FiOS", LogPrefix + "getDeviceIndex(): null deviceID" );
			return -1;
		}

		for (int i = 0; i < m_deviceList.size(); i++)
		{
			if (id.equals(m_deviceList.get(i).getDeviceID()))
			{
				return i;
			}
		}

		return -1;
	}

	private void transferDevice()
	{
		if ( m_deviceList == null )
		{
			MsvLog.e( "FiOS", LogPrefix + "null device list pointer" );
			return;
		}
		// Both values are compared as strings. This format has fixed-width fields running from
		// year down to second, so text order equals time order, provided the expire date uses the
		// same layout.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String timeStamp = format.format(Calendar.getInstance().getTime());
		// While the current time sorts before the expire date, the transfer is refused with an
		// alert. Otherwise the manager transfers mSelectedDevice.
		if (timeStamp.compareTo(mSelectedDevice.getExpireDate()) < 0) {
			mAlert.showAlert("Cannot add your device until " + mSelectedDevice.getExpireDate() + "\n\nPlease try de-authorizing another device",mActivity);
		} else {
			m_deviceManager.transferDevice(mSelectedDevice);
		}
	}

	private void popupDeviceManagerPopup() {
		// If this device's ID is already in the list, only an alert is shown.
		if ((m_deviceList != null) && isDeviceRegistered(FiosTVApplication.GetMsvAppData().getDeviceID())) {
			mAlert.showAlert(getString(R.string.device_registered),mActivity);
		} else {
			DeviceManagerPopup deviceMGRPoup = new DeviceManagerPopup(mActivity, handler, 8447);
			// The popup is shown only with an internet connection. Otherwise the network message
			// is displayed.
			if (CommonUtils.isConnectedToInternet()) {
				m_popupShowed = true;
				m_popupType = POPUP_AUTH;
				deviceMGRPoup.show();
			} else {
				CommonUtils.displayNetworkMsgNotExit(mActivity);
			}
		}
	}

	private void sendEvtToHandler(Object eventData, int retCode) {
		Intent ichooser = mActivity.getIntent();
		String chooserAction = ichooser.getAction();
		// When the activity was started with ACTION_CHOOSER, the result is set on the activity
		// with the message id, the code and the manager's message. Otherwise the screen is just
		// redrawn.
		if (Intent.ACTION_CHOOSER.equalsIgnoreCase(chooserAction)) {
			Intent deviceReg = new Intent();
			deviceReg.putExtra("msgId", 11110000);
			deviceReg.putExtra("retCode", retCode);
			deviceReg.putExtra("retMsg", m_deviceManager.getMsg());
			mActivity.setResult(retCode, deviceReg);
		} else {
			updateUI();
		}
	}

	@Override
	public void onDestroyView() {
		try {
			MsvLog.i(CLASSTAG, "cleanup DeviceManagementSettingFragment resouces");
			deviceRemoveDialog = null;
			m_deviceList = null;
			m_deviceListAdapter = null;
			if(null != mListview) {
				mListview.setAdapter(null);
			}
			mListview = null;
			m_device = null;
			mThisDevice = null;
			mSelectedDevice = null;
			mButton = null;
			mMydevicestatus = null;
			mTxtDesc = null;
			mTxtDetails = null;
			mAlert = null;
			setIndex(-1); //-1 as destroy view
			// The manager is closed and notified before its reference is dropped below.
			m_deviceManager.closeHttpRequest();
			m_deviceManager.handleFragmentDestroy(false);
			// Pending result messages are removed, and setIndex(-1) above makes any others fail
			// the handler's guard.
			handler.removeMessages(11110000);
			handler = null;
			m_deviceManager = null;
			mActivity = null;
		} catch (Exception e) {
			MsvLog.e("FiOS", "exception occured in DeviceManagementSettingFragment clean up resources", e);
		}
		super.onDestroyView();
	}

	@Override
	public void cleanUpResources() {

	}
}
