package com.jalrotor.appcollection.ui.fragment;

import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.ui.activity.DVRDetailsActivity;
import com.jalrotor.appcollection.ui.adapter.DVRMoreShowTimesAdapter;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;

import java.util.List;

/**
 * "More showtimes" tab of the DVR details: the future airings of the DVR program that
 * DVRDetailsActivity shows, in the DVR style of rows. A row's overflow menu offers recording it.
 */
public class DVRMoreShowTimesFragment extends MoreShowTimesFragment implements DvrAdapterListner {
	private DVRMoreShowTimesAdapter mDvrAdapter;

	@Override
	protected BaseAdapter createAdapter(List<Object> showTimes) {
		mDvrAdapter = new DVRMoreShowTimesAdapter(getActivity(), showTimes);
		mDvrAdapter.setMoreShowTimeListener(this);
		mDvrAdapter.setDVRAdapterListner(this);
		return mDvrAdapter;
	}

	@Override
	protected Program getProgram() {
		return ((DVRDetailsActivity) getActivity()).getDVRProgram();
	}

	@Override
	public void showPopUp(View v, int pos) {
		PopupMenu popupMenu = new PopupMenu(getActivity(), v);
		popupMenu.getMenu().add(R.string.record);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				mDvrAdapter.updateDvrSelection(item.getTitle().toString());
				return true;
			}
		});
		popupMenu.show();
	}

	@Override
	public void onActionBarHide() {
	}
}
