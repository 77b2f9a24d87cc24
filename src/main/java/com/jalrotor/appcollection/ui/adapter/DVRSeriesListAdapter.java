/*
 * A ListView adapter showing one row per recorded series, with the series name and an OPTIONS
 * button. setDvrSeriesListData supplies the list and builds the item-to-index map that getItemId
 * reads. Tapping OPTIONS resets the DVR callback listener, stores the row position and asks the
 * adapter listener for a popup. getPostion then returns that stored position, which a caller can
 * pass to deleteEpisode (cancels through DVRManager) or showSeriesOptionsScreen (opens the
 * settings activity). The manager and both listeners must be set before rows are tapped or deletes
 * are requested.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.DVRSettingsPreferencesActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DVRCallbackListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DVRSeriesListAdapter extends BaseAdapter {
	private List<DVRProgram> mSeriesDataList;
	private final Context m_context;
	private DvrAdapterListner dvrAdapterListner;
	private DVRManager mDVRManager;
	private DVRCallbackListener mDVRCallbackListener;
	boolean mFlagUpdate = false;
	ArrayList<HashMap<String, String>> childList = null;
	int editableRecordings = 0;
	private int mPosition = -1;
	/**
	 * Returned by getItemId for any position outside the id map.
	 */
	final int INVALID_ID = -1;
	private DVRDataCache dvrCache;
	/**
	 * Maps each list item to its index as of the last setDvrSeriesListData call; items that are
	 * equal share one key, so the later index wins.
	 */
	private HashMap<Object, Integer> mIdMap;
	private List<Object> mDeletedPositions;
	private boolean mIsNewActivityStarted = false;

	public DVRSeriesListAdapter(Context context, FiosUserProfile userProInfo) {
		this.m_context = context;
		dvrCache = FiosTVApplication.getDvrCache();
		mDeletedPositions = new ArrayList<Object>();
	}

	/**
	 * Must run before the adapter is shown, because getCount and getItem read mSeriesDataList
	 * directly and it starts out null.
	 */
	public void setDvrSeriesListData(List<DVRProgram> data) {
		this.mSeriesDataList = data;
		mIdMap = new HashMap<Object, Integer>();
		// For a list [A, B, C] the map becomes A→0, B→1, C→2.
		for (int i = 0; i < mSeriesDataList.size(); i++) {
			mIdMap.put(mSeriesDataList.get(i), i);
		}
	}

	public void setDVRManager(DVRManager manager) {
		this.mDVRManager = manager;
	}

	public int getPostion() {
		return mPosition;
	}

	@Override
	public int getCount() {
		return mSeriesDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSeriesDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Inside the map's range the id is the index stored for that item; anything else gives
		// INVALID_ID.
		if (position >= 0 && position < mIdMap.size()) {
			Object item = getItem(position);
			return mIdMap.get(item);
		}
		return INVALID_ID;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		// The cast only works if each DVRProgram in the list is also a Program.
		final Program dvrObjValue = (Program) getItem(position);
		// A holder is built once per inflated row and kept in the view's tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(m_context).inflate(R.layout.dvr_series_list, null);
			mViewHolder = new ViewHolder();
			mViewHolder.progName = (TextView) convertView.findViewById(R.id.dvr_series_name);
			mViewHolder.mOptionBtn = (TextView) convertView.findViewById(R.id.btn_option);
			mViewHolder.mChangePriority = (Button) convertView.findViewById(R.id.btn_change_priority);
			mViewHolder.mTxtChbx = (TextView) convertView.findViewById(R.id.txt_chbx);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind so a recycled row captures its current position
		// rather than the one it was first built for.
		mViewHolder.mChangePriority.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Options click button for episode
		mViewHolder.mOptionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The DVR listener is reset and mPosition stored before the popup opens, so the
				// popup's actions can read the clicked row through getPostion.
				mDVRCallbackListener.resetDVRManagerListener();
				mPosition = position;
				dvrAdapterListner.showPopUp(view, 1);
			}
		});
		// Set the recording program to the list
		mViewHolder.progName.setText(dvrObjValue.getName());
		mViewHolder.mOptionBtn.setText("OPTIONS");
		return convertView;
	}
	
	public void deleteEpisode(int deletePostion){
		mDeletedPositions = new ArrayList<Object>();
		Program deleteItem;
		// List.get throws for a stale index; the user then sees a not-found alert (m_context must
		// be an Activity for the cast), and the list is reloaded from the DVR cache and redrawn.
		try{
			deleteItem = (Program) getItem(deletePostion);
		} catch(Exception e){
			MsvLog.e("FiOS", e);
				CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, null, m_context.getResources().getString(R.string.err_prg_not_found), 0, "Ok",null,null,false,true,(Activity)m_context);
				mSeriesDataList = dvrCache.getSeriesList();
				notifyDataSetChanged();
			return;
		}
		
		if (deleteItem != null) {

			// Only the cancel request goes to DVRManager; the adapter's own list is left unchanged
			// here.
			mDVRManager.processDvrSeriesCancel(deleteItem);
		}
	}

	public void setDVRAdapterListner(DvrAdapterListner dvrAdapterListner) {
		this.dvrAdapterListner = dvrAdapterListner;
	}

	public void setDVRCallbackListener(
			DVRCallbackListener mDVRCallbackListener) {
		this.mDVRCallbackListener = mDVRCallbackListener;
	}

	static class ViewHolder {
		TextView mTxtChbx;
		TextView progName;
		TextView mOptionBtn;
		Button mChangePriority;
	}

	/**
	 * The flag is set before startActivity, so isNewActivityStarted already reports true when the
	 * settings screen opens; the extras carry the DVR id and the program itself.
	 */
	public void showSeriesOptionsScreen(int position) {
		Program dvrObjValue = (Program) getItem(position);
		setNewActivityStarted(true);
		Intent intent = new Intent(m_context, DVRSettingsPreferencesActivity.class);
		intent.putExtra("dvr_settings_load_series_options_details", true);
		intent.putExtra("dvr_settings_dvr_id", dvrObjValue.getDvrID());
		intent.putExtra("dvr_settings_program", dvrObjValue);
		intent.putExtra("dvr_settings_from_series", true);
		m_context.startActivity(intent);
	}

	public List<DVRProgram> getAdapterList() {
		return mSeriesDataList;
	}

	public void setListView(ListView listDvr) {
	}

	public void setNewActivityStarted(boolean flag) {
		this.mIsNewActivityStarted = flag;
	}

	public boolean isNewActivityStarted() {
		return this.mIsNewActivityStarted;
	}
}
