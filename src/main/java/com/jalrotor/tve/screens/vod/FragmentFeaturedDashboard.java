/*
 * Featured header pager on the dashboard. It shows at most the first five featured assets from the
 * shared FeaturedRepo as FragmentActionPoster pages with a circle indicator. onActivityCreated
 * fetches the repo, attaches the pager adapter and indicator, and observes the repo's assets.
 * onResume, and onRefresh while visible, call fetchData, which calls the repo's getAssets again.
 * Each successful update refills featuredHeader, raises featuredVersion and notifies the adapter.
 * The adapter's item ids embed that version, so the old pages are rebuilt.
 */
package com.jalrotor.tve.screens.vod;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.databinding.FragmentFeaturePagerBinding;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.vod.FeaturedRepo;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.viewModel.ValueObject;
import com.jalrotor.tve.viewModel.ValueStatus;

import java.util.ArrayList;
import java.util.List;

public class FragmentFeaturedDashboard extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Observer<ValueObject<List<FeaturedAsset>>>{

	/**
	 * These three fields are null until onActivityCreated assigns them.
	 */
	FeaturedRepo featuredRepo;

    VmsMobilityController vmsMobilityController;

    Activation activation;

	/**
	 * Set in onCreateView, which the fragment lifecycle runs before onActivityCreated reads it.
	 */
	private FragmentFeaturePagerBinding binding;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Backs the pager: onChanged refills it, while getItem and getCount read it. It starts empty,
	 * so the pager has no pages until the first successful update.
	 */
	private ArrayList<FeaturedAsset> featuredHeader = new ArrayList<>();
	private boolean isVmsHelpPopupShowing = false;
	/**
	 * Raised on each successful update and placed in the high 32 bits of page item ids.
	 */
	private int featuredVersion = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater,R.layout.fragment_feature_pager, container, false);
		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		featuredRepo = StoreHouse.get().getFeaturedRepo();
        vmsMobilityController = StoreHouse.get().getVmsMobilityController();
        activation = Session.getActivation();
		binding.viewPager.setAdapter(getPagerAdapter());
		binding.pageIndicator.setViewPager(binding.viewPager);
		// The activity, not the fragment, is the lifecycle owner, so the observation follows the
		// activity's lifecycle.
		featuredRepo.getAssets().observe(getActivity(), this);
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
		// Asks the repo again each time the fragment resumes.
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

	public FragmentPagerAdapter getPagerAdapter() {
		// Created once and then reused, so the pager, the indicator and onChanged all use the same
		// instance.
		if (pagerAdapter == null) {
            // Uses the child fragment manager because the pages are nested inside this fragment.
            pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
				// Version 2 at position 3 gives (2 << 32) + 3 = 8589934595. After one update,
				// version 3 gives 12884901891. Because the id is new, FragmentPagerAdapter creates
				// a new page instead of reusing the cached fragment.
				@Override
				public long getItemId(int position) {
					// Ids change with each featured update so pages are rebuilt from the new assets.
					return ((long) featuredVersion << 32) + position;
				}

				@Override
				public int getItemPosition(Object object) {
					// POSITION_NONE makes the ViewPager discard every current page on
					// notifyDataSetChanged and ask for each one again.
					return POSITION_NONE;
				}
				@Override
				public Fragment getItem(int position) {
					// Each page gets a view model built from the asset at its position in
					// featuredHeader.
					return FragmentActionPoster.getInstance(new ViewModelActionPoster().fromAsset(featuredHeader.get(position)));
				}

				@Override
				public int getCount() {
					return featuredHeader == null ? 0 : featuredHeader.isEmpty() ? 0 : featuredHeader.size();
				}
			};
		}
    	return pagerAdapter;
	}

	@Override
	public void onChanged(@Nullable ValueObject<List<FeaturedAsset>> valueObject) {
		// A null wrapper or a non-success status is ignored, and the current pages stay.
		if (valueObject != null && valueObject.getValueStatus() == ValueStatus.SUCCESS) {
			List<FeaturedAsset> featuredAssetList = valueObject.getData();
			featuredHeader.clear();
			// Keeps at most five. With 8 assets the header shows indices 0 to 4, and with 3 it
			// shows all three. FragmentOnDemandDashboard shows the assets from index 5 onward.
			if (featuredAssetList.size() >= 5) {
				// subList is only a view, but addAll copies its elements into featuredHeader.
				featuredHeader.addAll(featuredAssetList.subList(0,5));
			}else{
				featuredHeader.addAll(featuredAssetList);
			}

			// Raised before notifying so that getItemId returns new ids while the pages are
			// rebuilt.
			featuredVersion++;
			getPagerAdapter().notifyDataSetChanged();
		}
	}

	private void fetchData() {
		// The returned value is unused here. Results reach onChanged through the observer
		// registered in onActivityCreated.
		featuredRepo.getAssets();
	}

	/**
	 * Show the help pop-up for VMS.
	 */
	private void showVmsStreamingHelpPopup(View view) {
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
                if (!isVmsHelpPopupShowing) {
                    isVmsHelpPopupShowing = true;
                    showVmsStreamingHelpPopup(v);
                } else {
                    isVmsHelpPopupShowing = false;
                }
            }
        }
    };

	@Override
	public void onRefresh() {
		// Fetches only while the fragment is visible. Otherwise the refresh request is ignored.
		if (this.isVisible())
			fetchData();
	}
}
