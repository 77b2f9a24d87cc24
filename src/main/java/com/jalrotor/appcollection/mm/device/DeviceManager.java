/*
 * Runs device registration requests for the current user and reports each outcome to a
 * caller-supplied Handler. Each public request method stores the current action, the request kind
 * and the target device in shared fields. It then calls sendDMRequest, which shows a progress
 * popup and posts a list, add or deactivate command, sometimes only after an SSO step whose result
 * arrives in loginHandler. onCommandSuccess and onCommandError turn the command result into an
 * internal event code chosen by sendDMRequest. handleEvent maps that code, using m_currentRequest,
 * to a DEVICEMGR_MESSAGE whose arg1 is the public event and whose "retMsg" extra is the message
 * text. Because one request's state lives in these fields, starting a new request before the
 * previous callback arrives overwrites it.
 */
package com.jalrotor.appcollection.mm.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.AddDeviceRegistrationCmd;
import com.jalrotor.appcollection.command.impl.DeactiveDeviceRegistrationCmd;
import com.jalrotor.appcollection.command.impl.GetAllDevicesByUserIdCmd;
import com.jalrotor.appcollection.command.impl.GetMsvProfileCmd;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.msv.data.Device;
import com.jalrotor.appcollection.mm.msv.data.DeviceXmlHandler;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

import java.util.List;
import java.util.Vector;

/**
 *	Device manager class.
 *
 */
public class DeviceManager implements CommandListener {
	// Constants
	private static final String CLASSTAG = "DeviceManager";
	private final static String LogPrefix = " DeviceManager.";
	/**
	 * public interface - result code
	 */

	public static final int EVT_DEVICE_SSO_FAILED = 1132;

	public final static int DEVICEMGR_DEVICE_MANAGE = 11130001;

	public final static int DEVICEMGR_DEVICE_TRANSFER = 11130002;

	/**
	 * Value placed in Message.what for every message sent by sendEvtToHandler; the actual outcome
	 * travels in arg1, so receivers must switch on arg1 after matching this value.
	 */
	public final static int DEVICEMGR_MESSAGE = 11110000;

	public final static int DEVICEMGR_EDIT_DONE = 11120000;

	/**
	 * Used as Message.what, not arg1, when the MSV profile command finishes; it is sent with an
	 * empty Bundle on both success and error.
	 */
	public final static int DEVICEMGR_CHECK_MSV_PROFILE = 11110013;

	public final static int DEVICEMGR_SELECTION_DONE = 11130000;

    /**
     * Sent as arg1 instead of the normal failure event when the server answers a register or
     * check-and-register request with code 2025.
     */
    public final static int DEVICEMGR_REGISTER_MAX_LIMIT_REACHED = 11110015;

	public final static int DEVICEMGR_CANCEL = 11140000;

	public final static int EVT_DEVICE_GETALLDEVICES_SUCCESS = 11110001;

	public final static int EVT_DEVICE_GETALLDEVICES_FAILED = 11110002;

	public final static int EVT_DEVICE_REGISTER_SUCCESS = 11110003;

	public final static int EVT_DEVICE_REGISTER_FAILED = 11110004;

	public final static int EVT_DEVICE_UNREGISTER_SUCCESS = 11110005;

	public final static int EVT_DEVICE_UNREGISTER_FAILED = 11110006;

	public final static int EVT_DEVICE_CHECK_REGISTER_SUCCESS = 11110007;

	public final static int EVT_DEVICE_CHECK_REGISTER_FAILED = 11110008;

	public final static int EVT_DEVICE_REGISTERED = 11110009;

	public final static int EVT_DEVICE_UNREGISTERED = 11110010;

	public final static int EVT_DEVICE_CHECKREGISTERATION_FAILED = 11110011;

	public final static int EVT_DEVICE_TRANSFER_SUCCESS = 11110012;

	public final static int EVT_DEVICE_TRANSFER_FAILED = 11110013;

	private static final String SUCCESS = "0";

	/**
	 * Static, so it is shared by all instances; handleEvent overwrites it with the size of the
	 * current device list when registration fails with code 2025.
	 */
	public static int MAX_REGISTERED_DEVICE_NUM = 5;

    /**
     * Private and only read in this class; while true, checkAndRegisterDevice() contacts the
     * server, and when false it reports success without any request.
     */
    private static boolean deviceRegistrationEnabled = true;

	/**
	 * context
	 */
	private Context m_context = null;

	/**
	 * device list
	 */
	private Vector<Device> m_deviceIDList;

	/**
	 * xml handler
	 */
	private DeviceXmlHandler m_XmlHandler;

	/**
	 * event result handler
	 */
	private Handler m_requestHandler = null;

	/**
	 * popup windows enabled flag
	 */
	private boolean m_popupEnabled = true;

	/**
	 * parameters
	 */
	private int m_currAction; // current action

	// current device
	private Device m_device;

	// Event ID
	private int httpFailedEvt = -1;
	/**
	 * Set by sendDMRequest for the action in progress and read later by the command callbacks, so
	 * they always describe the most recently started action.
	 */
	private int xmlSuccessEvt = -1;
	private int xmlFailedEvt = -1;

	// Request ID
	private final static int REQUEST_GETALLDEVICES = 9000;
	/**
	 * Several requests share one action and one set of internal events (for example, the get-all
	 * and both check requests all use action 11), so handleEvent needs this ID to decide which
	 * public event to send.
	 */
	private final static int REQUEST_REGISTERDEVICE = 9001;
	private final static int REQUEST_UNREGISTERDEVICE = 9002;
	private final static int REQUEST_CHECKREGISTERATION = 9003;
	private final static int REQUEST_CHECK_REGISTER = 9004;
	private final static int REQUEST_TRANSFERDEVICE = 9005;

	// Current request ID
	private int m_currentRequest = -1;

	// error code
	private int m_code = -1;

	// Message
	private String m_msg = "";

	/**
	 * popup message
	 */
	private String m_popupMsg;

	/**
	 * fragment handling
	 */
	private boolean mFragment_destroyed = true;

	/**
	 * The case labels in handleEvent are written as the literal numbers, so changing any value
	 * here also requires changing the matching case label.
	 */
	private static final int EVT_XML_GETALLDEVICES_SUCCESS = 1100;
	private static final int EVT_XML_GETALLDEVICES_FAILED = 1101;
	private static final int EVT_XML_REGISTERDEVICE_SUCCESS = 1110;
	private static final int EVT_XML_REGISTERDEVICE_FAILED = 1111;
	private static final int EVT_XML_UNREGISTERDEVICE_SUCCESS = 1120;
	private static final int EVT_XML_UNREGISTERDEVICE_FAILED = 1121;
	private static final int EVT_XML_UPDATEDEVICE_SUCCESS = 1130;
	private static final int EVT_XML_UPDATEDEVICE_FAILED = 1131;

	/**
	 * Passed to handleEvent through httpFailedEvt when a command fails without a service error
	 * code.
	 */
	private static final int EVT_HTTP_GETALLDEVICES_FAILED = 1001;
	private static final int EVT_HTTP_REGISTERDEVICE_FAILED = 1011;
	private static final int EVT_HTTP_UNREGISTERDEVICE_FAILED = 1021;
	private static final int EVT_HTTP_UPDATEDEVICE_FAILED = 1041;

	/**
	 * Sent as arg1 when the device-name dialog is cancelled.
	 */
	public static final int UPDATE_UI = 5002;

	/**
	 * initialize
	 */
	public DeviceManager(Context context, Handler requestHandler) {
		m_context = context;
		m_requestHandler = requestHandler;
		mFragment_destroyed = true;
		// Starts empty so that getDeviceList and isDeviceRegistered work before the first fetch; a
		// successful fetch replaces the whole vector.
		m_deviceIDList = new Vector<Device>();
		if (m_deviceIDList == null) {
			MsvLog.v("FiOS",
					" DeviceManagerDeviceManager(): Failed to alloc memory List<Device>.");
		}

	}

	/**
	 * enable popup windows. The default setting is enable popup
	 * windows
	 *
	 * @param enable flag, true to use popup windows, false not. Default value is True
	 */
	public void enablePopup(boolean enable) {
		m_popupEnabled = enable;
	}

	/**
	 * return device error code
	 */
	public int getCode() {
		return m_code;
	}

	/**
	 * return device failed message
	 */
	public String getMsg() {
		// Falls back to a generic resource string when no message has been set, so callers always
		// get displayable text.
		if (m_msg == null || m_msg.equals("")) {
			return m_context.getResources().getString(
					R.string.Device_Management_Error);
		} else {
			return m_msg;
		}
	}

	/**
	 * get current registered device list
	 */
	public List<Device> getDeviceList() {
		// Returns the live vector; because a successful fetch replaces the field, a reference the
		// caller keeps may no longer be the list this manager uses.
		return m_deviceIDList;
	}

	/**
	 * get all registered device
	 */
	public void getDevices() {
		// Action 11 selects the get-all-devices branch in sendDMRequest.
		m_currAction = 11;
		m_currentRequest = REQUEST_GETALLDEVICES;

		m_popupMsg = m_context.getResources().getString(
				R.string.getting_device);

		sendDMRequest(m_currAction);
	}

	/**
	 * User for fragment handling
	 *
	 * @param handled
	 */
	public void handleFragmentDestroy(boolean handled) {
		// While false, createPopup shows nothing; closePopup still dismisses any existing dialog.
		mFragment_destroyed = handled;

	}

	/**
	 * register device with default values
	 */
	public void registerDevice() {
		m_device = new Device();
		if (m_device == null) {
			MsvLog.e(CLASSTAG, ": failed to alloc memory");
			return;
		}

		// Registers a Device built with its default field values.
		registerDevice(m_device);

	}

	/**
	 * register a new device
	 *
	 * @param device
	 *            an instance with device data
	 */
	public void registerDevice(Device device) {
		if (device == null) {
			MsvLog.e(CLASSTAG, ": null device pointer");
			return;
		}

		m_device = device;
		// Action 12 selects the add-registration branch, which may first go through the SSO step.
		m_currAction = 12; // register action
		m_currentRequest = REQUEST_REGISTERDEVICE;

		m_popupMsg = m_context.getResources().getString(
				R.string.register_device);

		sendDMRequest(m_currAction);

	}

	/**
	 * unregister a device
	 *
	 * @param device
	 *            device to be unregistered
	 */
	public void unregisterDevice(Device device) {
		if (device == null) {
			MsvLog.e(CLASSTAG, ": null device pointer");
			m_msg = "null device pointer";
			m_code = -1;
			sendEvtToHandler(device, EVT_DEVICE_UNREGISTER_FAILED);
			return;
		}
        // The device whose ID matches the application's stored device ID may be deactivated even
        // if it is not portable; any other device must be portable.
        String gatewayDeviceID = FiosTVApplication.GetMsvAppData().getDeviceID();
		if (!(device.getDeviceID().equals(gatewayDeviceID)) && !device.getPortable()) {
			m_msg = "The chosen device is not portable and cannot be deactivated from your mobile.";
			sendEvtToHandler(device, EVT_DEVICE_UNREGISTER_FAILED);
			m_code = -1;
			return;
		}

		m_device = device;
		m_currAction = 13; // unregister action
		m_currentRequest = REQUEST_UNREGISTERDEVICE;

		m_popupMsg = m_context.getResources().getString(
				R.string.delete_device);

		sendDMRequest(m_currAction);

	}

	/**
	 * check device registration
	 *
	 * @param registeredDevice
	 *            device to be checked
	 */
	public void checkDeviceRegistered(Device registeredDevice) {

		if (registeredDevice == null) {
			MsvLog.e(CLASSTAG, ": null device pointer");
			return;
		}
		m_device = registeredDevice;
		// Reuses the get-all-devices fetch; with REQUEST_CHECKREGISTERATION, handleEvent then
		// searches the fetched list for this device's ID and sends REGISTERED or UNREGISTERED.
		m_currAction = 11;
		m_currentRequest = REQUEST_CHECKREGISTERATION;

		m_popupMsg = m_context.getResources().getString(
				R.string.checking_device_registration);

		sendDMRequest(m_currAction);

	}

	/**
	 * check & register device. The request event is
	 * <code>EVT_DEVICE_CHECK_REGISTER_SUCCESS</code> if the device is
	 * registered, the request event is
	 * <code>EVT_DEVICE_CHECK_REGISTER_FAILED</code> if the check or the
	 * registration fails.
	 *
	 */
	public void checkAndRegisterDevice() {
        if(!deviceRegistrationEnabled) {
            // m_device here is whatever the previous request left, and it may be null if no
            // request has run yet.
            sendEvtToHandler(m_device, EVT_DEVICE_CHECK_REGISTER_SUCCESS);
            return;
        }

		m_device = new Device();

		if (m_device == null) {
			MsvLog.e(CLASSTAG, ": failed to alloc memory");
			return;
		}

		checkAndRegisterDevice(m_device);

	}

	/**
	 * check & register device. The request event is
	 * <code>EVT_DEVICE_CHECK_REGISTER_SUCCESS</code> if the device is
	 * registered, the request event is
	 * <code>EVT_DEVICE_CHECK_REGISTER_FAILED</code> if the check or the
	 * registration fails.
	 *
	 * @param curDevice
	 *            device to be checked and registered
	 */
	public void checkAndRegisterDevice(Device curDevice) {
		if (curDevice == null) {
			MsvLog.e(CLASSTAG, ": null device pointer");
			return;
		}
		m_device = curDevice;
		m_currAction = 11;
		// The fetch comes first: if the ID is found the caller gets success at once, otherwise the
		// user is asked to register and the registration result is reported under this same
		// request.
		m_currentRequest = REQUEST_CHECK_REGISTER;

		m_popupMsg = m_context.getResources().getString(
				R.string.checking_device_registration);

		sendDMRequest(m_currAction);

	}

	/**
	 * Transfer an existing device. On failure the request event is
	 * <code>EVT_DEVICE_TRANSFER_FAILED</code>
	 *
	 * @param transDevice
	 *            device to be transferred
	 */
	public void transferDevice(Device transDevice) {

		if (transDevice == null) {
			MsvLog.e(CLASSTAG, ": null device pointer");
			m_msg = "null device pointer";
			m_code = -1;
			sendEvtToHandler(transDevice, EVT_DEVICE_TRANSFER_FAILED);
			return;
		}
		if (!transDevice.getPortable()) {
			m_msg = "The chosen device is not portable and cannot be deactivated" +
                    " from your mobile.";
			sendEvtToHandler(transDevice, EVT_DEVICE_TRANSFER_FAILED);
			m_code = -1;
			return;
		}

		m_device = transDevice;
		// A transfer starts as a deactivation; when that succeeds, handleEvent removes the device
		// from the list and opens the name dialog for a fresh Device, whose OK button registers
		// it.
		m_currAction = 13; // unregister action
		m_currentRequest = REQUEST_TRANSFERDEVICE;

		m_popupMsg = m_context.getResources().getString(
				R.string.transfer_devices);

		sendDMRequest(m_currAction);

	}

	/**
	 * Handle DM Http request
	 */
	private void sendDMRequest(final int currAction) {

		boolean bHandle = false;
		// The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
		// Looper thread (normally the UI thread), and commands run later on that thread.
		final Handler handler = new Handler();
		// Start a popup msg if enabled.
		if (m_popupEnabled == true && FiOSDialogFragment.isProgressDialogVisible(2) == false) {
			createPopup(m_popupMsg);
		}

		FiosTVApplication fiosTVApplication = FiosTVApplication.getInstance();
		SSOWebUtils ssoWebUtils = fiosTVApplication.getSSOWebUtils();

		switch (currAction) {
		case 11: // Get all Devices
			httpFailedEvt = EVT_HTTP_GETALLDEVICES_FAILED;
			xmlSuccessEvt = EVT_XML_GETALLDEVICES_SUCCESS;
			xmlFailedEvt = EVT_XML_GETALLDEVICES_FAILED;
			// Clears the shared XML handler's list before the fetch so that results from an
			// earlier fetch are not mixed in.
			DeviceXmlHandler.getInstance().resetDeviceList();
			handler.post(new Runnable() {
				@Override
				public void run() {
					new GetAllDevicesByUserIdCmd(DeviceManager.this).execute();
				}
			});
			bHandle = true;
			break;

		case 12: // Register device
			httpFailedEvt = EVT_HTTP_REGISTERDEVICE_FAILED;
			xmlSuccessEvt = EVT_XML_REGISTERDEVICE_SUCCESS;
			xmlFailedEvt = EVT_XML_REGISTERDEVICE_FAILED;
			// With terms-of-service validation on, no command is posted here; loginHandler posts
			// it after the SSO step reports arg1 0, choosing the command from m_currAction.
			if(ssoWebUtils.doTOSValidation){
				ssoWebUtils.prepareSSOWithTOS(loginHandler, fiosTVApplication,
						m_context, 0,false);
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
						new AddDeviceRegistrationCmd(DeviceManager.this, m_device).execute();
					}
				});
			}

			bHandle = true;
			break;

		case 13: // Unregister device
			httpFailedEvt = EVT_HTTP_UNREGISTERDEVICE_FAILED;
			xmlSuccessEvt = EVT_XML_UNREGISTERDEVICE_SUCCESS;
			xmlFailedEvt = EVT_XML_UNREGISTERDEVICE_FAILED;
			if(ssoWebUtils.doTOSValidation){
				ssoWebUtils.prepareSSOWithTOS(loginHandler, fiosTVApplication,
						m_context, 0,false);
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
						new DeactiveDeviceRegistrationCmd(DeviceManager.this, m_device).execute();
					}
				});
			}

			bHandle = true;
			break;

		case 14: // Update device
				httpFailedEvt = EVT_HTTP_UPDATEDEVICE_FAILED;
				xmlSuccessEvt = EVT_XML_UPDATEDEVICE_SUCCESS;
				xmlFailedEvt = EVT_XML_UPDATEDEVICE_FAILED;

				String[] updateDevicePair = {
						new String(m_device.getDeviceID()),
						new String(m_device.getDescription()) };
			bHandle = true;
			break;

		default: // Ignore
			break;
		}

		if (bHandle == false)
			return;

	}

	/**
	 * handle Result received from MyFios Server XML handler.
	 */
	public boolean handleEvent(Object obj, int msg) {
		// Returns false for unknown codes, and also for a fetch failure that arrives before
		// m_XmlHandler has been set.
		boolean bHandle = true;

		// handle post device cmds
		switch (msg) {
		// 1001 is EVT_HTTP_GETALLDEVICES_FAILED; each literal label below matches one of the
		// private EVT_XML_ or EVT_HTTP_ constants.
		case 1001: // Get device failed
			closePopup();
			m_code = -1;
			m_msg = m_context
					.getString(R.string.failed_get_devices);

			sendEvtToHandler(m_deviceIDList, EVT_DEVICE_GETALLDEVICES_FAILED);

			break;
		case 1011: // register device failed
			closePopup();
			// Prefers the server's own message from the XML handler, which the command callbacks
			// must have set before this runs.
			if (m_XmlHandler.getMsg() != null) {
				m_msg = m_XmlHandler.getMsg();
			} else {
				m_code = -1;
				m_msg = m_context
						.getString(R.string.failed_device_register);
			}
			sendEvtToHandler(m_device, EVT_DEVICE_REGISTER_FAILED);
			break;

		case 1021: // unregister device failed
			if (m_XmlHandler.getMsg() != null) {
				m_msg = m_XmlHandler.getMsg();
			} else {
				m_code = -1;
				m_msg = m_context
						.getString(R.string.failed_device_unregister);
			}

			closePopup();

			sendEvtToHandler(m_device, EVT_DEVICE_UNREGISTER_FAILED);

			break;

		case 1041: // update device failed
		case 1131: // update device failed
			closePopup();
			break;

		case 1100: // Get devices successful

			// The same success event serves plain fetches and both check requests, so
			// m_currentRequest decides whether the list is returned or searched for m_device's ID.
			switch (m_currentRequest) {
			case REQUEST_GETALLDEVICES: // get devices
				closePopup();
				sendEvtToHandler(m_deviceIDList,
						EVT_DEVICE_GETALLDEVICES_SUCCESS);
				break;

			case REQUEST_CHECKREGISTERATION: // check registration
				boolean registered = isDeviceRegistered(m_device
						.getDeviceID());

				closePopup();

				if (registered == true) {
					sendEvtToHandler(m_device, EVT_DEVICE_REGISTERED);
				} else {
					sendEvtToHandler(m_device, EVT_DEVICE_UNREGISTERED);
				}
				break;

			case REQUEST_CHECK_REGISTER: {
				boolean isRegistered = isDeviceRegistered(m_device.getDeviceID());

				closePopup();
				// When the device is absent, the two-button alert's result goes to
				// deviceregistartionResultReceiver; the caller gets no event until the user acts.
				if (isRegistered) {
					sendEvtToHandler(m_device, EVT_DEVICE_CHECK_REGISTER_SUCCESS);
				} else {
					// ask the user whether to register this device
					CommonUtils
							.showFiOSAlertDialog(
									1,
									deviceregistartionResultReceiver,
									m_context.getResources().getString(
											R.string.device_unauthorized_header),
									m_context.getResources().getString(
											R.string.device_not_registred),
									0,
									m_context.getResources().getString(
											R.string.btn_str_cancel),
									m_context.getResources().getString(
											R.string.register), "", false,
									true, (Activity) m_context);
				}
				break;
			}

			default:
				closePopup();
				break;
			}
			break;

		case 1101: // get device failed
			closePopup();

			if (m_XmlHandler == null) {
				MsvLog.e("FiOS", LogPrefix
						+ "handleEvent(): null pointer m_XmlHandler. return.");
				return false;
			}
			// Message priority is: text mapped from the server code by AppUtils, then the XML
			// handler's message, then a generic string. For example, a code with no error entry
			// gives "", so the XML message is used.
			String transcError = handleTranscErrorMessage(String.valueOf(m_XmlHandler
					.getCode()));

			if (transcError.length() != 0) {
				m_msg = transcError;
			} else if (m_XmlHandler.getMsg() != null) {
				m_msg = m_XmlHandler.getMsg();
			} else {
				m_code = -1;
				m_msg = m_context
						.getString(R.string.failed_device_unregister);
			}
			switch (m_currentRequest) {
			case REQUEST_GETALLDEVICES:
				sendEvtToHandler(m_deviceIDList, EVT_DEVICE_GETALLDEVICES_FAILED);
				break;

			case REQUEST_CHECKREGISTERATION:

				sendEvtToHandler(m_device, EVT_DEVICE_CHECKREGISTERATION_FAILED);
				break;

			// No break is needed here because this is the last case of the inner switch.
			case REQUEST_CHECK_REGISTER:
				sendEvtToHandler(m_device, EVT_DEVICE_CHECK_REGISTER_FAILED);
			}

			break;

		case 1110: // Register device successful

			closePopup();

			switch (m_currentRequest) {
			case REQUEST_REGISTERDEVICE:
				sendEvtToHandler(m_device, EVT_DEVICE_REGISTER_SUCCESS);
				break;

			case REQUEST_CHECK_REGISTER:
				sendEvtToHandler(m_device, EVT_DEVICE_CHECK_REGISTER_SUCCESS);
				break;

			case REQUEST_TRANSFERDEVICE:
				sendEvtToHandler(m_device, EVT_DEVICE_TRANSFER_SUCCESS);
				break;
			}
			break;

		case 1111: // register device failed

			closePopup();
			// error code 2025: maximum number of registered devices reached
			if (m_XmlHandler.getCode().equalsIgnoreCase(String.valueOf(2025))) {
				MAX_REGISTERED_DEVICE_NUM = m_deviceIDList.size();
			}

			String errorMsg = handleTranscErrorMessage(String.valueOf(m_XmlHandler.getCode()));

			if (errorMsg.length() != 0) {
				m_msg = errorMsg;
			} else if (m_XmlHandler.getMsg() != null) {
				m_msg = m_XmlHandler.getMsg();
			} else {
				m_code = -1;
				m_msg = m_context
						.getString(R.string.failed_device_unregister);
			}

			// Code 2025 gets its own public event for plain and check-and-register requests, so
			// callers can offer a transfer instead of a generic failure.
			switch (m_currentRequest) {
			case REQUEST_REGISTERDEVICE:
				if (m_XmlHandler.getCode().equalsIgnoreCase(String.valueOf(2025))) {
					sendEvtToHandler(m_device, DEVICEMGR_REGISTER_MAX_LIMIT_REACHED);
				} else {
					sendEvtToHandler(m_device, EVT_DEVICE_REGISTER_FAILED);
				}
				break;

			case REQUEST_CHECK_REGISTER:
				if (m_XmlHandler.getCode().equalsIgnoreCase(String.valueOf(2025))) {
					sendEvtToHandler(m_device, DEVICEMGR_REGISTER_MAX_LIMIT_REACHED);
				} else {
					sendEvtToHandler(m_device, EVT_DEVICE_CHECK_REGISTER_FAILED);
				}
				break;

			case REQUEST_TRANSFERDEVICE:
				sendEvtToHandler(m_deviceIDList, EVT_DEVICE_TRANSFER_FAILED);
				break;
			}

			break;

		case 1120: // unregister device

			// The same unregister-success event ends a plain deactivation but is only the middle
			// step of a transfer.
			switch (m_currentRequest) {
			case REQUEST_UNREGISTERDEVICE:
				closePopup();

				sendEvtToHandler(m_device, EVT_DEVICE_UNREGISTER_SUCCESS);

				break;
			case REQUEST_TRANSFERDEVICE:
				// Vector.remove(Object) removes the first element equal to m_device, so the local
				// list drops the deactivated device before re-registration.
				m_deviceIDList.remove(m_device);
				m_device = new Device();
				if (m_device == null) {
					MsvLog.e(CLASSTAG, ": failed to allocate devive object");
					sendEvtToHandler(null, EVT_DEVICE_TRANSFER_FAILED);
					break;
				}
				// The progress popup stays open here; mDialogHandler builds the name dialog on the
				// thread that created this manager.
				mDialogHandler.sendEmptyMessage(0); // ask for the name of the new device
				break;
			default:
				closePopup();
				break;
			}

			break;

		case 1121: // unregister device failed
			String transcError2 = handleTranscErrorMessage(String.valueOf(m_XmlHandler
					.getCode()));

			if (transcError2.length() != 0) {
				m_msg = transcError2;
			} else if (m_XmlHandler.getMsg() != null) {
				m_msg = m_XmlHandler.getMsg();
			} else {
				m_code = -1;
				m_msg = m_context
						.getString(R.string.failed_device_unregister);
			}
			closePopup();
			// A transfer failure sends null as obj, whereas a plain unregister failure sends the
			// device.
			switch (m_currentRequest) {
			case REQUEST_UNREGISTERDEVICE:
				sendEvtToHandler(m_device, EVT_DEVICE_UNREGISTER_FAILED);
				break;
			case REQUEST_TRANSFERDEVICE:
				sendEvtToHandler(null, EVT_DEVICE_TRANSFER_FAILED);
				break;
			}

			break;

		case 1130: // update device successful
			closePopup();
			break;

		default:
			bHandle = false;
			break;
		}

		return bHandle;
	}

	/**
	 * Send event to handler.
	 */
	private void sendEvtToHandler(Object obj, int what) {

		// With no handler, events are dropped silently.
		if (m_requestHandler == null) {
			return;
		}
		Message message = Message.obtain();
		message.what = DEVICEMGR_MESSAGE;
		message.arg1 = what;
		message.obj = obj;
		Bundle bundle = new Bundle();
		// Success paths never assign m_msg, so "retMsg" can still hold text from an earlier
		// failure.
		bundle.putString("retMsg", m_msg);
		message.setData(bundle);
		m_requestHandler.sendMessage(message);

		return;
	}

	/**
	 * popup msg for requesting
	 */
	protected void createPopup(String msg) {

		// Shows the dialog only while the fragment flag is true; an activity context is required
		// because of the cast.
		if (mFragment_destroyed) {
			CommonUtils.showFiOSProgressDialog(2, msg, null, true, true, true, 0,
					null, (Activity) m_context);
		}
	}

	/**
	 * close the request popup
	 */
	protected void closePopup() {
		FiOSDialogFragment.dismissProgressDialog(2);
	}

	/**
	 * Check device is already registered.
	 */
	private boolean isDeviceRegistered(String deviceId) {
		boolean registered = false;

		if (m_deviceIDList == null) {
			MsvLog.e(CLASSTAG, ": null m_deviceIDList pointer");
			return false;
		}

		// Linear, case-sensitive scan by device ID; deviceId must not be null, because equals is
		// called on it.
		for (int i = 0; i < m_deviceIDList.size(); i++) {
			String tmpString = m_deviceIDList.get(i).getDeviceID();
			if (deviceId.equals(tmpString)) {
				registered = true;
				break;
			}
		}

		return registered;
	}

	/**
	 * Close request
	 */
	public void closeHttpRequest() {
		closePopup();

	}

	/**
	 * Created at construction, so it runs on the constructing thread. arg1 0 resumes the pending
	 * register or deactivate command, 4 shows a fixed SSO_4 alert, and other values show that
	 * code's error, overridden by a String obj or an "ErrorTitle" extra.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message responseMsg) {
			String title = null;
			String errMsg = null;
			if(responseMsg!=null && responseMsg.getData() != null) {
                title = responseMsg.getData().getString("ErrorTitle");
            }
			
			// The responseMsg null check above covers only the title lookup; from here on, a
			// non-null message is assumed.
			if(responseMsg.obj !=null && responseMsg.obj instanceof String)
            {
                errMsg = (String)responseMsg.obj;
            }
			
			FiosError fiosError = AppUtils.getErrorObject(String.valueOf(responseMsg.arg1));
			String defaultMsgToBeDisplayed = fiosError.getErrorMessageWithErrorCode();
			String defaultTitleToBeDisplayed = fiosError.getErrorTitle();

			switch (responseMsg.arg1) {
			case 0: // login succeeded, continue the pending request
				if(m_currAction == 12){
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							new AddDeviceRegistrationCmd(DeviceManager.this, m_device).execute();
						}
					});
				}else if (m_currAction == 13){
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							new DeactiveDeviceRegistrationCmd(DeviceManager.this, m_device).execute();
						}
					});
				}
				break;
			case 4: // show the SSO_4 error
				AlertUtil alertUtilMsg = new AlertUtil();

				FiosError fiosError2 = AppUtils.getErrorObject("SSO_4");
				defaultMsgToBeDisplayed = fiosError2.getErrorMessageWithErrorCode();
				defaultTitleToBeDisplayed = fiosError2.getErrorTitle();

	            alertUtilMsg.showAlert(defaultMsgToBeDisplayed, defaultTitleToBeDisplayed,
	                    FiosTVApplication.getActivityContext(), false, R.drawable.alert_dialog_icon);
	            break;

			default:
				AlertUtil alertUtil = new AlertUtil();
                if(errMsg != null) {
                    defaultMsgToBeDisplayed = errMsg;
                }
				if(title!=null)
                    defaultTitleToBeDisplayed = title;
				alertUtil.showAlert(defaultMsgToBeDisplayed, defaultTitleToBeDisplayed,
						(Activity) m_context, false, R.drawable.alert_dialog_icon);
				break;
			}
		}
	};


	/**
	 * Result of the register-or-cancel alert: 102 opens the name dialog for a fresh default
	 * Device, and any other code does nothing, so the check-and-register caller gets no further
	 * event on that path.
	 */
	private ResultReceiver deviceregistartionResultReceiver = new ResultReceiver(
			null) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			switch (resultCode) {

			case 102:

                    createCustomDialog(new Device(), DEVICEMGR_DEVICE_TRANSFER);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Shows an edit dialog prefilled with the device's description. OK registers the device under
	 * the typed name, keeping the old description if the field is empty, and Cancel sends
	 * UPDATE_UI to the caller.
	 */
	public void createCustomDialog(final Device currentDevice, final int devicemgrDeviceTransfer) {

		LayoutInflater inflater = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ok_cancel_dialog_layout, null);

		final EditText editText = (EditText) view.findViewById(R.id.devicename);
		String settopdeviceName = currentDevice.getDescription();
		editText.setText(settopdeviceName);

		// Kept in a field so that the button listeners, created before the dialog exists, can
		// dismiss or cancel it.
		mAlertDialog = new FiOSAlertDialog.Builder(m_context)
				.setTitle("DEVICE NAME HERE").setContentView(view)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						mAlertDialog.dismiss();
						String deviceName = editText.getText().toString();

						if ((deviceName != null)
								&& !deviceName.equalsIgnoreCase("")) {
							currentDevice.setDescription(deviceName);

						}
						// register the device under the entered name
						int request = m_currentRequest;
						registerDevice(currentDevice);
						if (request == REQUEST_CHECK_REGISTER) {
							m_currentRequest = request;
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								mAlertDialog.cancel();

							}
						}).create();

		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				MsvLog.d(CLASSTAG, "Inside Cancel listener");
				sendEvtToHandler(null, UPDATE_UI);
			}
		});


		mAlertDialog.show();
	}

	FiOSAlertDialog mAlertDialog = null;

	/**
	 * Used to move dialog creation out of the command callback and onto this handler's thread; the
	 * message content is ignored.
	 */
	private Handler mDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message responseMsg) {
			createCustomDialog(m_device,DEVICEMGR_DEVICE_TRANSFER);
		}
	};

	/**
	 * @param code
	 * @return Returns Transcation status message to be displayed to user
	 */
	private String handleTranscErrorMessage(String code) {
		FiosError errorObject = AppUtils.getErrorObject(code);
		String errorMsg;

		// An unknown code yields an empty string, which callers test to fall back to other
		// messages.
		if (errorObject != null) {
			errorMsg = errorObject.getErrorMessageWithErrorCode();
		} else {
			errorMsg = "";
		}
		return errorMsg;

	}


	@Override
	public void onCommandSuccess(Command command) {
		if(command instanceof  GetAllDevicesByUserIdCmd){
			m_XmlHandler = DeviceXmlHandler.getInstance();
			GetAllDevicesByUserIdCmd getAllDevicesByUserIdCmd = (GetAllDevicesByUserIdCmd) command;
			// A non-zero response status is treated as a server-side failure and sent to the
			// XML-failure event chosen by sendDMRequest.
			if( getAllDevicesByUserIdCmd.getResponseStatusCode() != 0 ) {
				handleEvent(null, xmlFailedEvt);
			} else {
				// The list is replaced before handleEvent runs, so isDeviceRegistered and the
				// getter see the fresh result.
				m_deviceIDList = getAllDevicesByUserIdCmd.getRegisteredDeviceList();
				MsvLog.i("Devicemanger","m_deviceIDList Size"+m_deviceIDList.size());
				handleEvent(null, xmlSuccessEvt);
			}
		} else if(command instanceof AddDeviceRegistrationCmd){
			m_XmlHandler = DeviceXmlHandler.getInstance();
			AddDeviceRegistrationCmd addDeviceRegistration = ( AddDeviceRegistrationCmd )command;
			if( addDeviceRegistration.getResponseStatusCode() != 0 ) {
				handleEvent(null, xmlFailedEvt);
			} else {
				handleEvent(null, xmlSuccessEvt);
			}
		} else if(command instanceof  DeactiveDeviceRegistrationCmd){
			DeactiveDeviceRegistrationCmd deactiveDeviceRegistration = (DeactiveDeviceRegistrationCmd) command;
			if( deactiveDeviceRegistration.getResponseStatusCode() != 0 ) {
				handleEvent(null, xmlFailedEvt);
			} else {
				handleEvent(null, xmlSuccessEvt);
			}
		} else if(command instanceof  GetMsvProfileCmd){
			if (m_requestHandler != null) {
				Message message = Message.obtain();
				message.what = DEVICEMGR_CHECK_MSV_PROFILE;
				Bundle bundle = new Bundle();
				message.setData(bundle);
				m_requestHandler.sendMessage(message);
			}
		}
	}

	private void handleHttpError(int httpErrorCode) {

		// Looks up the message for the given code, then runs the HTTP-failure event chosen by
		// sendDMRequest.
		m_msg = AppUtils.getErrorObject(Integer.toString(httpErrorCode)).getErrorMessage();

		handleEvent(null, httpFailedEvt);
	}

	@Override
	public void onCommandError(Command command, Exception e) {
		if(command instanceof GetMsvProfileCmd){
			if (m_requestHandler != null) {
				Message message = Message.obtain();
				message.what = DEVICEMGR_CHECK_MSV_PROFILE;
				Bundle bundle = new Bundle();
				message.setData(bundle);
				m_requestHandler.sendMessage(message);
			}
		}else {
			m_XmlHandler = DeviceXmlHandler.getInstance();
			String errorCode = null;
			try {
				// If e is not a FiOSServiceException, the cast throws ClassCastException; it is
				// caught and logged, and errorCode then stays null.
				FiOSServiceException fiosServiceException = (FiOSServiceException)e;
				errorCode = fiosServiceException.getErrorCode();
			} catch (Exception errorCodeE) {
				MsvLog.e(CLASSTAG,errorCodeE);
			}
			if( errorCode == null ) {
				errorCode = "-1";
			}
			MsvLog.e("DM STATUS CODE " +  " " + " DeactiveDeviceRegistrationCmd " + " ", "" + errorCode);
			// A real service error code goes to the XML-failure event; the -1 default goes through
			// handleHttpError, which ends in the HTTP-failure event.
			if (!errorCode.equals("-1")) {
				handleEvent(null,xmlFailedEvt);
			} else {
				handleHttpError(xmlFailedEvt);
			}
		}
	}

	/**
	 * The outcome comes back as a DEVICEMGR_CHECK_MSV_PROFILE message through onCommandSuccess or
	 * onCommandError.
	 */
	public void getMSVProfileData() {
		new GetMsvProfileCmd(this).execute();
	}

    public boolean exceedMax() {
        return false;
    }
}
