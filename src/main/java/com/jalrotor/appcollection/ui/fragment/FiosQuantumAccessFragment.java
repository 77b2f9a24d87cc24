/*
 * Settings screen for a set-top box: a header shows this device's name and a provision button, and
 * a list shows the other devices provisioned on the box selected for DVR. The list is fetched by
 * GetProvisionedCEDevicesCmd only while that box is provisioned and online, and again after each
 * successful provision. The fragment registers with the VmsMobilityController singleton for
 * provisioning results and VMS notifications. Those callbacks change the header widgets only while
 * the fragment is still attached. The button's label also serves as the record of whether the box
 * is provisioned, and the click handler branches on it.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.ui.activity.HelpDescriptionActivity;
import com.jalrotor.appcollection.ui.adapter.QuantumListAdapter;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.command.impl.GetProvisionedCEDevicesCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.QuantumDeviceData;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;

import java.util.List;

public class FiosQuantumAccessFragment extends SettingBaseFragment implements
CommandListener, VMSProvisioningListener, VmsNotificationListener {

    private static final String TAG = FiosQuantumAccessFragment.class.getSimpleName();
    private ListView mListView;
    private AppCompatActivity mActivity;
    private QuantumListAdapter mAdapter;
    private Context mContext;
    private List<QuantumDeviceData.Device> mQuantumDeviceList;
    private View                     mListHeaderView;
    private Button mProvisionBtn;
    private ProgressBar mProgressbar;
    /**
     * Set in onDetach and checked by the provisioning callbacks, which can arrive after the
     * fragment leaves its activity.
     */
    private boolean isRemovedFromAcitivity = false;
    private RelativeLayout mHelpLayout;
    VmsMobilityController vmsMobilityController;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The page name is set on every creation, but a page load is tracked only on a fresh
        // start, not when state is restored.
        TrackingUtils.setCurrentPage(new OmniNames("fios quantum setting"));
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState == null)
            TrackingHelper.trackPageLoad();

        mActivity = (AppCompatActivity) getActivity();
        // Toasts and adapter use the application's activity context rather than getActivity().
        mContext = FiosTVApplication.getActivityContext();
        FIOSTextView tv = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText(mContext.getResources().getString(R.string.fios_quantum_tv).toUpperCase());
        mCurrFragment = this;
        mAdapter = new QuantumListAdapter(mContext);
        // initComponent adds the list header, which must happen before setAdapter on platform
        // versions older than Android 4.4.
        initComponent();
        mListView.setAdapter(mAdapter);
        setIndex(2);
        String dvrSetBoxId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        if(VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(dvrSetBoxId)){
            // When the box is not provisioned or is offline, no fetch is made and the list stays
            // empty.
            getQuantumDeviceList();
        }
        mHelpLayout.setOnClickListener(mClickListener);
        vmsMobilityController = VmsMobilityController.getInstance();
        vmsMobilityController.addListener(this);
        // This fragment receives both VMS notifications and the provisioning dialog callbacks from
        // the shared controller.
        vmsMobilityController.setProvisioningDialogListener(this);
    }

    @Override
    public void onResume() {
        TrackingUtils.setCurrentPage(new OmniNames("fios quantum setting"));
        super.onResume();
    }

    private void initComponent() {
        mListHeaderView = mActivity.getLayoutInflater().inflate(
                R.layout.quantum_device_list_header, null);
        mProvisionBtn = (Button) mListHeaderView.findViewById(R.id.device_btn);
        mProgressbar = (ProgressBar) mListHeaderView.findViewById(R.id.progressBar);
        // The initial label mirrors the box's state: unprovision when it is provisioned and
        // online, provision otherwise.
        if(VmsMobilityController.getInstance().isStbVMSProvisionedAndOnline(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId())){
            mProvisionBtn.setText(getResources().getString(R.string.vms_unprovision_button));
        }else {
            mProvisionBtn.setText(getResources().getString(R.string.vms_provision_button));
        }

        mProvisionBtn.setVisibility(View.VISIBLE);
        mProvisionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checking if out of home.
                if(!Session.getActivation().isDeviceInHome()){
                    Toast.makeText(mContext, getResources().getString(R.string.msg_provision_ooh_not_allowed), Toast.LENGTH_SHORT).show();
                }else if(mProvisionBtn.getText().equals(getResources().getString(R.string.vms_unprovision_button))){
                    Toast.makeText(mContext, getResources().getString(R.string.msg_unprovision_not_allowed), Toast.LENGTH_SHORT).show();
                }else {
                    String boxID = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
                // The box must still be in the device list. While the request runs, the spinner
                // shows and the button stays disabled until onProvisionSuccess or onProvisionError
                // re-enables it.
                if (VmsMobilityController.getInstance().checkVMSBoxInDeviceList(boxID)) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    mProvisionBtn.setEnabled(false);
                    VmsMobilityController.getInstance().provisionVMSBox(FiosQuantumAccessFragment.this);
                }else {
                    Toast.makeText(mContext, getResources().getString(R.string.msg_device_removed), Toast.LENGTH_SHORT).show();
                }
              }
            }
        });
        TextView deviceName = (TextView) mListHeaderView.findViewById(R.id.device_name);
        deviceName.setText(VMSUtils.getDeviceNameForVmsProvisioning());
        mListView = (ListView) mActivity.findViewById(R.id.list_quantum_devices);
        mListView.addHeaderView(mListHeaderView);

        mHelpLayout = (RelativeLayout) mActivity.findViewById(R.id.help_layout);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MsvLog.d(TAG, "In onClick of Help");
            Intent intent = new Intent(mActivity, HelpDescriptionActivity.class);
            // The help screen receives the upper-cased FAQ title under the extra key "Key".
            intent.putExtra("Key",getResources().getString(R.string.str_help_faq_only).toUpperCase());
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quantum_access_fragment, container, false);
    }

    private void getQuantumDeviceList() {
        // This fragment is the command's listener, so the result comes back through
        // onCommandSuccess or onCommandError.
        GetProvisionedCEDevicesCmd getQuantumDeviceCmd = new GetProvisionedCEDevicesCmd(this);
        getQuantumDeviceCmd.execute();
    }

    @Override
    public void onCommandSuccess(Command cmd) {

        updateUI(cmd);
    }

    private void updateUI(Command cmd) {
        if (cmd instanceof GetProvisionedCEDevicesCmd) {
            GetProvisionedCEDevicesCmd quantumDeviceCmd = (GetProvisionedCEDevicesCmd) cmd;
            mQuantumDeviceList = quantumDeviceCmd.getQuantumDeviceList();

        }
        // With no data, the adapter is only refreshed and keeps whatever list it already had.
        if (mAdapter == null || mQuantumDeviceList == null || mQuantumDeviceList.size() <= 0) {
            mAdapter.notifyDataSetChanged();
            return;
        } else {
            String thisDeviceId = DeviceIdentity.getId(mContext);

            // Removes this phone's own entry, matching the ID case-insensitively; for example, [A,
            // B(this), C] becomes [A, C]. The loop stops right after the removal, so it never
            // iterates further over the changed list, and only the first match is removed.
            for (QuantumDeviceData.Device device : mQuantumDeviceList) {
                if (device.getDeviceID() != null && device.getDeviceID().equalsIgnoreCase(thisDeviceId)) {
                    mQuantumDeviceList.remove(device);
                    break;
                }
            }

            // The adapter is given this same list object, which the disconnect handling below
            // later clears in place.
            mAdapter.setDeviceList(mQuantumDeviceList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommandError(Command cmd, Exception ex) {

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateQuantumGridUI() {

    }

    @Override
    public void onProvisionSuccess() {
        String currentStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        // The shown-message flag is stored per box ID and is skipped when no box is selected; this
        // happens even if the fragment is detached.
        if(!TextUtils.isEmpty(currentStbId)){
            FiosTVApplication.getInstance().getPrefManager().setQuantumMsgShownToUser(currentStbId,true);
        }

        // getResources needs an attached fragment, so the widgets are updated only while the
        // fragment is added and not detached.
        if(isAdded() && !isRemovedFromAcitivity) {
            mProvisionBtn.setText(getResources().getString(R.string.vms_unprovision_button));
            mProgressbar.setVisibility(View.INVISIBLE);
            mProvisionBtn.setEnabled(true);
        }
        // The device list is fetched again after every successful provision, even when the widgets
        // were not updated.
        getQuantumDeviceList();

    }

    @Override
    public void onUnProvisionSuccess() {
        if(isAdded() && !isRemovedFromAcitivity) {
            mProvisionBtn.setText(getResources().getString(R.string.vms_provision_button));
            mProgressbar.setVisibility(View.INVISIBLE);
            mProvisionBtn.setEnabled(true);
            Toast.makeText(mContext, getResources().getString(R.string.msg_unprovision_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProvisionError(int errorCode) {
        if(isAdded() && !isRemovedFromAcitivity) {
            mProgressbar.setVisibility(View.INVISIBLE);
            mProvisionBtn.setEnabled(true);
            // The same error message is shown whatever errorCode is passed.
            Toast.makeText(mContext, getResources().getString(R.string.msg_provision_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUnProvisionError(int errorCode) {
        if(isAdded() && !isRemovedFromAcitivity) {
            mProgressbar.setVisibility(View.INVISIBLE);
            mProvisionBtn.setEnabled(true);
            Toast.makeText(mContext, getResources().getString(R.string.msg_unprovision_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVmsNotificationProcessed(final Object data, int type) {

        // 4: the set-top box was disconnected
        if (type == 4) {
            // The button is null when a notification arrives before initComponent. The label comes
            // from application resources, so it works without an attached fragment.
            if(mProvisionBtn != null) {
                mProvisionBtn.setText(FiosTVApplication.getInstance().getApplicationContext().getResources().getString(R.string.vms_provision_button));
            }
            // Clears the list in place, which also empties the adapter's view of it if the adapter
            // holds the same list object; the adapter is then notified of the change.
            if (mQuantumDeviceList != null && mQuantumDeviceList.size() > 0) {
                mQuantumDeviceList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onDetach() {
        // The flag is raised before super.onDetach, so any provisioning callback that follows
        // skips the widgets.
        isRemovedFromAcitivity = true;
        super.onDetach();
    }
}
