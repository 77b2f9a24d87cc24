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
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.adapter.DVRSeriesListAdapter;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DVRCallbackListener;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.vmsmob.command.impl.GetSeriesListCmd;
import com.jalrotor.appcollection.vmsmob.listeners.DVRTabFragmentLifecycle;

/**
 * Series tab of the DVR screen: the series recordings of the selected set-top box. The list comes
 * from the DVR cache and is fetched again (GetSeriesListCmd) when the cache is marked dirty. Each
 * row's options open the series options screen or cancel the series through the DVR manager.
 */
public class DVRSeriesFragment extends BaseFragment implements DVRTabFragmentLifecycle, DvrAdapterListner,
		DVRCallbackListener, DVRManagerListener {
	private static final String TAG = DVRSeriesFragment.class.getSimpleName();
	private static final int OPTION_SERIES_OPTIONS = 1;
	private static final int OPTION_CANCEL_SERIES = 2;

	private ListView mListView;
	private TextView mEmptyText;
	private ProgressBar mProgressBar;
	private DVRSeriesListAdapter mAdapter;
	private DVRManager mDVRManager;
	private DVRDataCache mDvrCache;
	private String mStbId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = view.findViewById(R.id.list_fragment_listview);
		mEmptyText = view.findViewById(R.id.list_fragment_empty);
		mProgressBar = view.findViewById(R.id.list_fragment_progress);
		mDvrCache = FiosTVApplication.getDvrCache();
		mAdapter = new DVRSeriesListAdapter(getActivity(), FiosTVApplication.userProfile);
		mAdapter.setDvrSeriesListData(mDvrCache.getSeriesList());
		mAdapter.setDVRAdapterListner(this);
		mAdapter.setDVRCallbackListener(this);
		mAdapter.setListView(mListView);
		mListView.setAdapter(mAdapter);
		updateNotificationListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		onDVRTabResumeFragment();
	}

	@Override
	public void onPause() {
		super.onPause();
		onDVRTabPauseFragment();
	}

	/**
	 * Makes this fragment the DVR manager's listener again, as the other DVR tabs take it over.
	 */
	public void updateNotificationListeners() {
		if (mDVRManager == null) {
			mDVRManager = DVRManager.getInstance(getActivity());
		}
		mDVRManager.setDVRManagerListener(this);
		if (mAdapter != null) {
			mAdapter.setDVRManager(mDVRManager);
		}
	}

	@Override
	public void onDVRTabPauseFragment() {
	}

	@Override
	public void onDVRTabResumeFragment() {
		if (mAdapter == null) {
			return;
		}
		if (mAdapter.isNewActivityStarted()) {
			mAdapter.setNewActivityStarted(false);
			updateNotificationListeners();
		}
		String stbId = FiosTVApplication.userProfile.getStbId();
		// A set-top box change makes the cached series list stale.
		if (stbId != null && !stbId.equalsIgnoreCase(mStbId)) {
			mStbId = stbId;
			mDvrCache.setSeriesDirty(true);
		}
		if (mDvrCache.isSeriesDirty()) {
			fetchSeriesList();
		} else {
			showSeriesList();
		}
	}

	private void fetchSeriesList() {
		mProgressBar.setVisibility(View.VISIBLE);
		mEmptyText.setVisibility(View.GONE);
		GetSeriesListCmd cmd = new GetSeriesListCmd(this, mStbId);
		cmd.execute();
	}

	private void showSeriesList() {
		if (mAdapter == null) {
			return;
		}
		mProgressBar.setVisibility(View.GONE);
		mAdapter.setDvrSeriesListData(mDvrCache.getSeriesList());
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() == 0) {
			mEmptyText.setText(R.string.dvr_series_empty);
			mEmptyText.setVisibility(View.VISIBLE);
		} else {
			mEmptyText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCommandSuccess(Command command) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSeriesList();
			}
		});
	}

	@Override
	public void onCommandError(Command command, Exception error) {
		MsvLog.e(TAG, "series list request failed", error);
		onCommandSuccess(command);
	}

	@Override
	public void showPopUp(View v, int pos) {
		PopupMenu popupMenu = new PopupMenu(getActivity(), v);
		popupMenu.getMenu().add(0, OPTION_SERIES_OPTIONS, 0, R.string.dvr_series_options);
		popupMenu.getMenu().add(0, OPTION_CANCEL_SERIES, 1, R.string.cancel_series);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int position = mAdapter.getPostion();
				if (item.getItemId() == OPTION_SERIES_OPTIONS) {
					mAdapter.showSeriesOptionsScreen(position);
				} else {
					mAdapter.deleteEpisode(position);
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
	public void resetDVRManagerListener() {
		updateNotificationListeners();
	}

	@Override
	public void dvrManagerOnSuccess(int responseCode) {
		showSeriesList();
	}

	@Override
	public void dvrManagerOnError(Message msg) {
		showSeriesList();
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
