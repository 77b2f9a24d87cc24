/*
 * Drives a grid cell that walks the selected set-top box through device provisioning. A per-box
 * integer state is stored in preferences under the box id plus "_quantumgridstatus".
 * getUserState() combines that state with in-home, provisioned-and-online and message-shown
 * checks, and setUpQunatumUserGridLayout() inflates the matching layout into the grid container.
 * Button clicks either store the adding state and start provisionVMSBox() with this object as
 * listener, or mark the message as shown. Provisioning callbacks store the resulting state and
 * call notifyDataSetChanged() on the kept adapter so the grid is redrawn.
 */
package com.jalrotor.appcollection.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.QuantumUpgradeActivity;
import com.jalrotor.appcollection.ui.adapter.LiveTVAdapter;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.tve.global.session.Session;

public class QuantumUserManager implements VMSProvisioningListener, View.OnClickListener
{
    /**
     * Stored state codes for the cell. getUserState() can also return 0, which means no state
     * applies and matches none of these constants.
     */
    public static final int QUANTUM_USER_NO_DEVICE = 1;
    public static final int NON_QUNATUM_USER = 2;
    public static final int NON_QUNATUM_USER_POPUP_DIMISS = 3;
    public static final int QUNATUM_USER_ADDING_DEVICE = 4;
    public static final int QUNATUM_USER_DEVICE_ADDED = 5;
    public static final int QUNATUM_USER_DEVICE_ADD_ERROR = 6;
    public static final int QUNATUM_USER_MAX_DEVICE_ERROR = 7;
    public static final int QUNATUM_CHANGE_MIND_DIALOG = 8;
    public static final int QUNATUM_USER_DEVICE_ADD_MAX_LIMIT_REACHED_ERROR = 9;
    private LiveTVAdapter mGridAdapter;
    /**
     * Set by onProvisionError for error code 3 and cleared for code 1; while true, the error
     * layout hides the retry button and shows the limit message.
     */
    private boolean mProvisionMaxLimitError = false;

    public QuantumUserManager()
    {
        // A stored adding state is reset to the no-device state whenever a manager is created, so
        // the loading layout is never restored from preferences and only appears after
        // provisionDevice() runs on this instance.
        String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        // With no selected box id, gridStatus stays 0 and nothing is reset.
        int gridStatus = 0;
        if(!TextUtils.isEmpty(stbId)) {
            // A missing key reads as 1, the no-device state.
            gridStatus = FiosTVApplication.getInstance().getPrefManager().getPrefInt(stbId + "_quantumgridstatus", 1);
        }
        if(gridStatus == QUNATUM_USER_ADDING_DEVICE)
        {
            setUserState(QUANTUM_USER_NO_DEVICE);
        }
    }

    /**
     * Reads the state through getUserState() and replaces the container's children with that
     * state's layout, registering this object as click listener on its buttons; the adapter is
     * kept so later callbacks can refresh it.
     */
    public void setUpQunatumUserGridLayout(View parentView, LayoutInflater inflater, LiveTVAdapter adapter)
    {
        mGridAdapter = adapter;
        FrameLayout gridLayout = (FrameLayout) ((ViewGroup) parentView).findViewById(R.id.quantume_grid_container);
        if(gridLayout != null) {
            View view = null;
            switch (getUserState()) {
                case QUANTUM_USER_NO_DEVICE:
                    // Each case skips rebuilding when the container already carries the target
                    // layout's id; otherwise it removes the old children, and the new view is
                    // added after the switch.
                    if(gridLayout != null && gridLayout.getId() == R.id.add_device_layout) {
                        return;
                    }
                    if(gridLayout != null) {
                        gridLayout.removeAllViews();
                    }
                    view = inflater.inflate(R.layout.quantum_add_device_layout, null);
                    Button yesButton = (Button) view.findViewById(R.id.yes_button);
                    Button noButton = (Button) view.findViewById(R.id.no_button);
                    yesButton.setOnClickListener(this);
                    noButton.setOnClickListener(this);
                    break;

                case NON_QUNATUM_USER:
                    if(gridLayout != null && gridLayout.getId() == R.id.learn_more_layout) {
                        return;
                    }
                    if(gridLayout != null) {
                        gridLayout.removeAllViews();
                    }
                    view = inflater.inflate(R.layout.quantum_grid_item_cell, null);
                    Button learnButton = (Button) view.findViewById(R.id.learn_more_button);
                    learnButton.setOnClickListener(this);
                    break;

                case QUNATUM_USER_DEVICE_ADDED:
                    if(gridLayout != null && gridLayout.getId() == R.id.device_added_layout) {
                        return;
                    }
                    if(gridLayout != null) {
                        gridLayout.removeAllViews();
                    }
                    view = inflater.inflate(R.layout.quantum_device_add_success_layout, null);
                    TextView count = (TextView) view.findViewById(R.id.quantum_grid_device_added_count);
                    // Fills the format string with the provisioned device count taken from the
                    // controller.
                    count.setText(String.format(FiosTVApplication.getActivityContext()
                            .getString(R.string.msg_1_of_n_devices_added), VmsMobilityController.getInstance().getProvisionCEDeviceCountList()));
                    break;

                case QUNATUM_USER_ADDING_DEVICE:
                    if(gridLayout != null && gridLayout.getId() == R.id.loading_layout) {
                        return;
                    }
                    if(gridLayout != null) {
                        gridLayout.removeAllViews();
                    }
                    view = inflater.inflate(R.layout.quantum_loading_layout, null);
                    break;

                case QUNATUM_USER_DEVICE_ADD_ERROR:
                    // With the max-limit flag set, the error view is always rebuilt, so the limit
                    // text and hidden retry button replace a generic error already shown.
                    if(!(mProvisionMaxLimitError) && gridLayout != null && gridLayout.getId() == R.id.quantum_error_layout) {
                        return;
                    }
                    if(gridLayout != null) {
                        gridLayout.removeAllViews();
                    }
                    view = inflater.inflate(R.layout.quantum_error_layout, null);
                    TextView errorMsg = (TextView) view.findViewById(R.id.quantum_error_message);
                    Button retryButton = (Button) view.findViewById(R.id.retey_button);
                    Button dismissButton = (Button) view.findViewById(R.id.dismiss_button);
                    // Only the retry button is hidden; listeners are still attached to both
                    // buttons.
                    if(mProvisionMaxLimitError) {
                        retryButton.setVisibility(View.GONE);
                        errorMsg.setText(FiosTVApplication.getActivityContext().getString(R.string.err_provision_max_limit_error_desc));
                    }
                    retryButton.setOnClickListener(this);
                    dismissButton.setOnClickListener(this);
                    break;

                case QUNATUM_USER_MAX_DEVICE_ERROR:
                    if(gridLayout != null && gridLayout.getId() == R.id.quantum_max_device_error_layout) {
                        return;
                    }
                    if(gridLayout != null) {
                        gridLayout.removeAllViews();
                    }
                    view = inflater.inflate(R.layout.max_device_error, null);
                    break;

                case QUNATUM_CHANGE_MIND_DIALOG:
                    if(gridLayout != null && gridLayout.getId() == R.id.mind_changed_layout) {
                        return;
                    }
                    if(gridLayout != null) {
                        gridLayout.removeAllViews();
                    }
                    view = inflater.inflate(R.layout.mind_changed_layout, null);
                    break;
            }
            gridLayout.addView(view);
        }
    }

    /**
     * Away from home the stored state is ignored: it returns the learn-more state for a session
     * user with isQuantumUser() true who has not dismissed the message, else 0. At home the stored
     * state (default 1) is overridden when the box is not provisioned and online, unless a
     * provision is running or has failed. Example: stored 5, box offline, controller reports
     * isQuantumUser() and message unseen, so 1 is returned.
     */
    private int getUserState() {
        int mode;
        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
        String stbId = prefManager.getDvrSelectedSTBId();
        boolean shouldShowGridToUser = true;
        boolean deviceInHome = Session.getActivation().isDeviceInHome();
        if(!deviceInHome) {
            if(!(Session.getActivation().isQuantumUser()) || prefManager.isQuantumMsgShownToUser(stbId)) {
                shouldShowGridToUser = false;
            }
            // 0 means no quantum grid state applies
            return shouldShowGridToUser ? NON_QUNATUM_USER : 0;
        }
        mode = prefManager.getPrefInt(stbId + "_quantumgridstatus", 1);
        boolean isStbVMSProvisioned = VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(prefManager.getDvrSelectedSTBId());
        // Adding and error states are kept as stored so the loading or error layout is not
        // replaced while the box is still unprovisioned.
        if(!isStbVMSProvisioned && mode != QUNATUM_USER_ADDING_DEVICE && mode != QUNATUM_USER_DEVICE_ADD_ERROR) {
            if (VmsMobilityController.getInstance().isQuantumUser() && !prefManager.isQuantumMsgShownToUser(stbId)) {
                mode = QUANTUM_USER_NO_DEVICE;
            } else if (Session.getActivation().isQuantumUser()) {
                mode = NON_QUNATUM_USER;
            }
        }
        return mode;
    }

    /**
     * Writes the state for the selected box; with an empty box id nothing is written, so
     * getUserState() keeps the earlier value or the default.
     */
    public void setUserState(int state)
    {
        String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
        if(!TextUtils.isEmpty(stbId)) {
            prefManager.setPrefInt(stbId + "_quantumgridstatus", state);
        }
    }

    /**
     * Decides whether the cell is shown at all. It is false without a selected box, and false in
     * every branch once the message-shown flag is set for the box. Away from home it also needs a
     * session user with isQuantumUser() true; at home and unprovisioned, either the controller or
     * the session must report it; at home and provisioned, only the flag matters.
     */
    public boolean isQuantumGridToShow()
    {
        FiosPrefManager prefManager = FiosTVApplication.getInstance().getPrefManager();
        String stbId = prefManager.getDvrSelectedSTBId();
        if(TextUtils.isEmpty(stbId)) {
            return false;
        }
        boolean deviceInHome = Session.getActivation().isDeviceInHome();
        if (!deviceInHome) {
            return (Session.getActivation().isQuantumUser() && !prefManager.isQuantumMsgShownToUser(stbId));
        }
        boolean isStbVMSProvisioned = VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
        if (!isStbVMSProvisioned) {
            return (VmsMobilityController.getInstance().isQuantumUser() && !prefManager.isQuantumMsgShownToUser(stbId))
                    ||(Session.getActivation() != null && Session.getActivation().isQuantumUser() && !prefManager.isQuantumMsgShownToUser(stbId));
        } else {
            return !prefManager.isQuantumMsgShownToUser(stbId);
        }
    }

    @Override
    public void onProvisionSuccess()
    {
        // Stores the added state before notifying, so the redraw shows the success layout with the
        // device count.
        setUserState(QUNATUM_USER_DEVICE_ADDED);
        notifyGridView();
    }

    @Override
    public void onProvisionError(int errorCode)
    {
        // Every error code stores the error state; only code 3 sets the max-limit flag and only
        // code 1 clears it, while other codes leave the flag as it was.
        switch (errorCode) {
            case 1:
                mProvisionMaxLimitError = false;
                setUserState(QUNATUM_USER_DEVICE_ADD_ERROR);
                break;
            case 3:
                mProvisionMaxLimitError = true;
                setUserState(QUNATUM_USER_DEVICE_ADD_ERROR);
                break;
            default:
                setUserState(QUNATUM_USER_DEVICE_ADD_ERROR);
        }
        notifyGridView();
    }

    @Override
    public void onUnProvisionError(int errorCode) {
        // Unprovision not supported yet

    }

    @Override
    public void onUnProvisionSuccess() { // Unprovision not supported yet

    }

    @Override
    public void updateQuantumGridUI() {
        // Lets the controller request a redraw without changing the stored state.
        notifyGridView();
    }

    @Override
    public void onClick(View view)
    {
        // Dismiss and No both mark the message as shown, which makes isQuantumGridToShow() false
        // for this box; Retry and Yes both start provisioning again.
        switch (view.getId())
        {
            case R.id.dismiss_button:
            case R.id.no_button:
                handleDismiss();
                break;
            case R.id.retey_button:
            case R.id.yes_button:
                provisionDevice();
                break;
            case R.id.learn_more_button:
                Intent intent = new Intent(FiosTVApplication.getActivityContext(), QuantumUpgradeActivity.class);
                intent.putExtra("isFromSideMenu", true);
                intent.putExtra("isFromQuantumGrid", true);
                FiosTVApplication.getActivityContext().startActivity(intent);

                break;

        }
    }

    private void provisionDevice()
    {
        // State is stored and the adapter notified before the request starts, so the loading
        // layout appears and getUserState() keeps the adding state while the box is unprovisioned;
        // the result arrives through onProvisionSuccess or onProvisionError.
        setUserState(QUNATUM_USER_ADDING_DEVICE);
        notifyGridView();
        VmsMobilityController.getInstance().provisionVMSBox(this);
    }

    private void handleDismiss()
    {
        String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        // The stored grid state is left as it is; only the message-shown flag changes, which hides
        // the cell through isQuantumGridToShow().
        FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(stbId, true);
        notifyGridView();
    }
    private void notifyGridView()
    {
        // The adapter is null until setUpQunatumUserGridLayout() has run; state changes before
        // then are stored but nothing is redrawn.
        if(mGridAdapter != null)
        {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the controller's provision-request status into the message-shown flag for the
     * selected box, then resets that status to false; nothing happens when no box is selected.
     */
    public void saveGridProvisionSuccessState()
    {
        String stbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        if (!TextUtils.isEmpty(stbId)) {
            FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(stbId, VmsMobilityController.getInstance().getProvisionApiRequestStatus());
            VmsMobilityController.getInstance().setProvisionApiRequestStatus(false);
        }
    }

}
