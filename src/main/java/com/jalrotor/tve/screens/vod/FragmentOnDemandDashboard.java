/*
 * Horizontal On Demand row on the dashboard, filled with the featured assets after the first five
 * from the shared FeaturedRepo. onActivityCreated wires the section header, the horizontal list
 * and its DashBoardOnDemandAdapter, the view-all and retry buttons, and the VMS help icon, then
 * observes the repo's assets. onResume and the retry button call fetchData to ask the repo again.
 * Each successful update slices the list, hands the slice to the adapter and hides the progress
 * bar. The help icon's click listener and the popup's dismiss listener share isVmsHelpPopupShowing
 * to toggle the popup.
 */
package com.jalrotor.tve.screens.vod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.databinding.FragmentVodDashboardBinding;
import com.jalrotor.appcollection.ui.activity.DashboardViewAllActivity;
import com.jalrotor.appcollection.ui.adapter.DashBoardOnDemandAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.vod.FeaturedRepo;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.viewModel.ValueObject;
import com.jalrotor.tve.viewModel.ValueStatus;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class FragmentOnDemandDashboard extends Fragment implements Observer<ValueObject<List<FeaturedAsset>>> {
    /**
     * These three fields are null until onActivityCreated assigns them.
     */
    FeaturedRepo featuredRepo;
    VmsMobilityController vmsMobilityController;

    Activation activation;
    private FragmentVodDashboardBinding binding;

    /**
     * Starts as an empty array, so the adapter gets a non-null list before any data arrives.
     */
    private FeaturedAsset[] featuredAssets = {};
    private DashBoardOnDemandAdapter dashBoardOnDemandAdapter;
    /**
     * Set when a tap opens the popup, and cleared by the next tap or by the popup's dismissal.
     */
    private boolean isVmsHelpPopupShowing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vod_dashboard, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activation = Session.getActivation();
        featuredRepo = StoreHouse.get().getFeaturedRepo();
        vmsMobilityController = StoreHouse.get().getVmsMobilityController();
        // binding comes from onCreateView, which the lifecycle runs before this method.
        binding.odSectionHeader.headerTitle.setText(getActivity().getResources().getString(R.string.dashboard_on_demand));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.onDemandListviewId.setLayoutManager(layoutManager);
        dashBoardOnDemandAdapter = new DashBoardOnDemandAdapter(getActivity(), false, null);
        // The adapter starts with the empty array, and onChanged replaces it.
        dashBoardOnDemandAdapter.setDashboardOnDemandList(featuredAssets);
        binding.onDemandListviewId.setAdapter(dashBoardOnDemandAdapter);
        /**
         * Verify if the current user is a quantum user and inflate the VMS help icon.
         */
        if (vmsMobilityController.isQuantumUser()) {
            // Quantum users get the help icon with vmsOnClickListener. The listener only reacts to
            // the vms_help id, which this icon is expected to carry.
            binding.odSectionHeader.vmsHelp.setVisibility(View.VISIBLE);
            binding.odSectionHeader.vmsHelp.setOnClickListener(vmsOnClickListener);
        } else {
            binding.odSectionHeader.vmsHelp.setVisibility(View.GONE);
            // Without the help icon, view-all is pinned to the parent's right edge. The cast
            // assumes the button sits in a RelativeLayout, and getView() is already set because
            // onCreateView has run.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView().findViewById(
                    R.id.view_all_btn).getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            binding.odSectionHeader.viewAllBtn.setLayoutParams(params);
        }
        binding.odSectionHeader.viewAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DashboardViewAllActivity.class);
                intent.putExtra("Selected view all", 2);
                getActivity().startActivity(intent);
            }
        });

        binding.errorLayoutOndemand.refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the error layout, restores view-all and shows the progress bar
                // before asking the repo again. onChanged hides the bar on the next success.
                binding.errorLayoutOndemand.errorlayoutOnnow.setVisibility(View.GONE);
                binding.odSectionHeader.viewAllBtn.setVisibility(View.VISIBLE);
                setProgressBarVisibility(true);
                fetchData();
            }
        });

        // The activity is the lifecycle owner, so the observation follows the activity rather than
        // this fragment's view.
        featuredRepo.getAssets().observe(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the repo again on each resume. Results arrive in onChanged.
        fetchData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onChanged(@Nullable ValueObject<List<FeaturedAsset>> valueObject) {
        if (valueObject != null && valueObject.getValueStatus() == ValueStatus.SUCCESS) {
            List<FeaturedAsset> featuredAssetList = valueObject.getData();
            // Copies the list into an array sized to fit it exactly.
            FeaturedAsset[] featuredAssets = new FeaturedAsset[featuredAssetList.size()];
            featuredAssetList.toArray(featuredAssets);
            // The first five belong to the featured header pager, so only the rest show here. With
            // 8 assets, subarray(arr, 5, 8) keeps indices 5 to 7, since the end index is
            // exclusive. With 5 or fewer assets the row is empty.
            if (featuredAssets.length > 5) {
                this.featuredAssets = ArrayUtils.subarray(featuredAssets, 5, featuredAssets.length);
            } else {
                this.featuredAssets = new FeaturedAsset[0];
            }
            // The progress bar is hidden only on success. Other statuses leave the row and the bar
            // as they were.
            dashBoardOnDemandAdapter.setDashboardOnDemandList(this.featuredAssets);
            setProgressBarVisibility(false);
        }
    }

    private void fetchData() {
        // The return value is unused. Updates reach onChanged through the observer.
        featuredRepo.getAssets();
    }

    /**
     * Sets the progress bar visibility based on the parameter
     */
    public void setProgressBarVisibility(boolean isVisible) {
        // When shown, the list goes INVISIBLE so it keeps its space. When hidden, the bar goes
        // GONE and the list becomes VISIBLE.
        if (isVisible) {
            binding.ondemandProgressBar.setVisibility(View.VISIBLE);
            binding.onDemandListviewId.setVisibility(View.INVISIBLE);
        } else {
            binding.ondemandProgressBar.setVisibility(View.GONE);
            binding.onDemandListviewId.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show the help pop-up for VMS.
     */
    private void showVmsStreamingHelpPopup(View view) {
        // Not streaming from the cloud gives DS_VMS. Streaming from the cloud gives DS_INH_CLD in
        // home and DS_OOH_CLD out of home.
        boolean isStreamingFromCloud = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
        boolean isHomeNetwork = activation.isDeviceInHome();
        VMSHelpData vmsHelpData;
        if (!isStreamingFromCloud) {
            vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_VMS);
        } else if (isHomeNetwork) {
            vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_INH_CLD);
        } else {
            vmsHelpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.DS_OOH_CLD);
        }

        VMSHelpPopupWindow vmsHelpPopupWindow = new VMSHelpPopupWindow(getActivity(), vmsHelpData,
                false);
        vmsHelpPopupWindow.createPopUpWindow(view);
        // Clearing the flag on dismiss lets the next tap open the popup again.
        vmsHelpPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isVmsHelpPopupShowing = false;
            }
        });
    }

    /**
     * View click listener specifically for the "?" (help icon) next to VMS icon.
     */
    private View.OnClickListener vmsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.vms_help) {
                // A tap while the flag is set only clears the flag without opening anything, so
                // the following tap opens a new popup.
                if (!isVmsHelpPopupShowing) {
                    isVmsHelpPopupShowing = true;
                    showVmsStreamingHelpPopup(v);
                } else {
                    isVmsHelpPopupShowing = false;
                }
            }
        }
    };
}
