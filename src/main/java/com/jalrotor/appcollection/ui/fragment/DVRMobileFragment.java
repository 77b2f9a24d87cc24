package com.jalrotor.appcollection.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.adapter.DVRMobileListAdapter;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.vmsmob.command.impl.GetRecordedListCmd;
import com.jalrotor.appcollection.vmsmob.listeners.DVRTabFragmentLifecycle;

/**
 * "Mobile" tab of the DVR screen and of the offline downloads screen: the recordings that can be
 * watched on the device, those already copied to it first. Online, the list of the selected
 * set-top box is fetched again on each resume (GetRecordedListCmd, group 3, which fills the DVR
 * cache); offline (argument "isOfflineMode") only the copies on the device are listed.
 */
public class DVRMobileFragment extends BaseFragment implements DVRTabFragmentLifecycle, DvrAdapterListner,
		DVRManagerListener {
	private static final String TAG = DVRMobileFragment.class.getSimpleName();
	private static final int GROUP_BY_ON_MOBILE = 3;
	private static final int OPTION_PLAY = 1;
	private static final int OPTION_DOWNLOAD = 2;
	private static final int OPTION_DELETE = 3;

	private ListView mListView;
	private TextView mEmptyText;
	private ProgressBar mProgressBar;
	private DVRMobileListAdapter mAdapter;
	private DVRManager mDVRManager;
	private DVRDataCache mDvrCache;
	private boolean mIsOfflineMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mIsOfflineMode = getArguments() != null && getArguments().getBoolean("isOfflineMode", false);
		mListView = view.findViewById(R.id.list_fragment_listview);
		mEmptyText = view.findViewById(R.id.list_fragment_empty);
		mProgressBar = view.findViewById(R.id.list_fragment_progress);
		mDvrCache = FiosTVApplication.getDvrCache();
		mDVRManager = DVRManager.getInstance(getActivity());
		mAdapter = new DVRMobileListAdapter(getActivity(), FiosTVApplication.userProfile, 0, mIsOfflineMode);
		mAdapter.setDVRAdapterListner(this);
		mAdapter.setDVRManager(mDVRManager);
		showRecordings();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		onDVRTabResumeFragment();
	}

	@Override
	public void onDVRTabPauseFragment() {
	}

	@Override
	public void onDVRTabResumeFragment() {
		if (mAdapter == null) {
			return;
		}
		mDVRManager.setDVRManagerListener(this);
		mAdapter.setNewActivityStarted(false);
		if (mIsOfflineMode) {
			showRecordings();
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			new GetRecordedListCmd(this, GROUP_BY_ON_MOBILE, FiosTVApplication.userProfile.getStbId()).execute();
		}
	}

	private void showRecordings() {
		mProgressBar.setVisibility(View.GONE);
		mAdapter.setDvrMobileListData(mIsOfflineMode ? null : mDvrCache.getOnMobileDVRMap(),
				mDvrCache.getmOnMobileSyncDvrMap());
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() == 0) {
			mEmptyText.setText(R.string.dvr_mobile_empty);
			mEmptyText.setVisibility(View.VISIBLE);
		} else {
			mEmptyText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCommandSuccess(Command command) {
		if (isAdded()) {
			showRecordings();
		}
	}

	@Override
	public void onCommandError(Command command, Exception error) {
		MsvLog.e(TAG, "on mobile list request failed", error);
		onCommandSuccess(command);
	}

	@Override
	public void showPopUp(final View v, int pos) {
		PopupMenu popupMenu = new PopupMenu(getActivity(), v);
		popupMenu.getMenu().add(0, OPTION_PLAY, 0, R.string.dvr_mobile_play);
		if (!mIsOfflineMode) {
			popupMenu.getMenu().add(0, OPTION_DOWNLOAD, 1, R.string.dvr_mobile_download);
		}
		popupMenu.getMenu().add(0, OPTION_DELETE, 2, R.string.dvr_mobile_delete);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int position = mAdapter.getPostion();
				switch (item.getItemId()) {
					case OPTION_PLAY:
						mAdapter.playDvrRecording(position);
						break;
					case OPTION_DOWNLOAD:
						mAdapter.startDownload(position);
						break;
					default:
						mAdapter.deleteEpisode((Program) v.getTag());
						break;
				}
				return true;
			}
		});
		popupMenu.show();
	}

	@Override
	public void onActionBarHide() {
	}

	@Override
	public void dvrManagerOnSuccess(int responseCode) {
		showRecordings();
	}

	@Override
	public void dvrManagerOnError(Message msg) {
	}

	@Override
	public void updateDvrSelection(String axTitle) {
	}

	@Override
	public void onDvrUsageUpdateError() {
	}

	@Override
	public void onDvrUsageUpdateSuccess() {
	}

	@Override
	public void onCancelStopRecordDialog() {
	}

	@Override
	public void showProgressDialog() {
	}

	@Override
	public void showLoadingIndicator() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void cleanUpResources() {
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mAdapter = null;
	}
}
