/*
 * Shows the given SettopBox entries as buttons in an AdapterView, each labelled with the box's
 * display name. A tap on a cell logs its index and forwards it through setSelectedDVR to the
 * AdapterItemClicked handler given at construction, which decides what a selection means. The list
 * reference is stored rather than copied and is read on every call, so it must not be null.
 */
package com.jalrotor.appcollection.ui.filters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.FilterModel;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.SettopBox;

import java.util.List;

public class SettopBoxAdapter extends BaseAdapter {

	private static final String TAG = "SettopBoxAdapter";
	private Context mContext;
	private FilterModel mFilterModel;
	private AdapterItemClicked adapterItemClicked;
	private List<SettopBox> mDvrList;

	public SettopBoxAdapter(Context context, FilterModel filterModel,
			AdapterItemClicked handler, List<SettopBox> dvrList) {

		mContext = context;
		mFilterModel = filterModel;
		mDvrList = dvrList;
		adapterItemClicked = handler;
	}

	@Override
	public int getCount() {
		// Reads the stored list each time, so changes made to that list appear once the view is
		// refreshed.
		return mDvrList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDvrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder viewHolder;		

		// The button is inflated and cached only for a new view; a reused view gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.filter_settopbox_grid_layout, null);

			viewHolder = new ViewHolder();
			viewHolder.settopBoxButton = (Button) convertView
					.findViewById(R.id.settopbox_btn);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.settopBoxButton.setText(mDvrList.get(position)
				.getDisplayName());

		// The listener is replaced on each call so a recycled view reports the position it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			int pos = position;

			@Override
			public void onClick(View v) {
				MsvLog.i(TAG, "Selected DVR Index" + pos);
				setSelectedDVR(pos);
			}
		});

		return convertView;
	}

	static class ViewHolder {

		Button settopBoxButton;
	}

	/**
	 * The host receives the tapped list index through this callback.
	 */
	public interface AdapterItemClicked {

		void onAdapterItemClicked(int position);
	}

	/**
	 * Can also be called from outside to trigger a selection by index. It calls the handler
	 * directly, so a handler must have been supplied.
	 */
	public void setSelectedDVR(int position) {
		adapterItemClicked.onAdapterItemClicked(position);
	}
}
