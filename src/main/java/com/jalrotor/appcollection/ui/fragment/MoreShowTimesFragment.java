package com.jalrotor.appcollection.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.impl.GetMoreShowTimesListCmd;
import com.jalrotor.appcollection.data.Content;
import com.jalrotor.appcollection.data.MoreShowTimes;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.ui.adapter.MoreShowTimesAdapter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.MoreShowTimesListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * "More showtimes" tab of the TV listing details: the future airings of the program shown by the
 * activity (the application's program, which the details screen keeps current), fetched with
 * GetMoreShowTimesListCmd and grouped under one date header (a Long, the day's start in the set-top box zone) per day. Airing times
 * are epoch milliseconds as text. A record tap goes to the DVR manager.
 */
public class MoreShowTimesFragment extends BaseFragment implements MoreShowTimesListener {
	private static final String TAG = MoreShowTimesFragment.class.getSimpleName();

	private ListView mListView;
	private TextView mEmptyText;
	private ProgressBar mProgressBar;
	protected DVRManager mDVRManager;
	protected final List<Object> mShowTimes = new ArrayList<Object>();
	private BaseAdapter mAdapter;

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
		if (mDVRManager == null) {
			mDVRManager = DVRManager.getInstance(getActivity());
		}
		mAdapter = createAdapter(mShowTimes);
		mListView.setAdapter(mAdapter);
		refreshMoreShowTimeData();
	}

	/**
	 * The list adapter over the date headers and airings.
	 */
	protected BaseAdapter createAdapter(List<Object> showTimes) {
		MoreShowTimesAdapter adapter = new MoreShowTimesAdapter(getActivity(), showTimes);
		adapter.setMoreShowTimeListener(this);
		return adapter;
	}

	/**
	 * The program whose airings are listed.
	 */
	protected Program getProgram() {
		// The details screen hands its program over through the application (the guide sets no
		// extra).
		return FiosTVApplication.getInstance().getProgram();
	}

	/**
	 * The DVR manager that record taps go to.
	 */
	public void setDVRManagerListener(DVRManager dvrManager) {
		mDVRManager = dvrManager;
	}

	/**
	 * Fetches the airings again, as after a recording changed.
	 */
	public void refreshMoreShowTimeData() {
		Program program = getProgram();
		if (program == null || mProgressBar == null) {
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		mEmptyText.setVisibility(View.GONE);
		new GetMoreShowTimesListCmd(program.getFiosId(), program.getSeriesID(), this).execute();
	}

	@Override
	public void onCommandSuccess(Command command) {
		if (!isAdded() || !(command instanceof GetMoreShowTimesListCmd)) {
			return;
		}
		MoreShowTimes moreShowTimes = ((GetMoreShowTimesListCmd) command).getMoreShowTimes();
		showAirings(moreShowTimes == null ? null : moreShowTimes.getContent());
	}

	@Override
	public void onCommandError(Command command, Exception error) {
		MsvLog.e(TAG, "more show times request failed", error);
		if (isAdded()) {
			showAirings(null);
		}
	}

	private void showAirings(List<Content> airings) {
		mShowTimes.clear();
		if (airings != null) {
			Long currentDay = null;
			for (Content content : airings) {
				Long day = getFormattedLong(content.getStartTime());
				if (!day.equals(currentDay)) {
					mShowTimes.add(day);
					currentDay = day;
				}
				mShowTimes.add(content);
			}
		}
		mProgressBar.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
		if (mShowTimes.isEmpty()) {
			mEmptyText.setText(R.string.more_show_times_empty);
			mEmptyText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public long getTime(String goDate) {
		return Long.parseLong(goDate);
	}

	/**
	 * The start of the day, in the set-top box zone, of the given airing time.
	 */
	@Override
	public Long getFormattedLong(String formattedResponse) {
		Calendar calendar = Calendar.getInstance(CommonUtils.getSTBTimeZone());
		calendar.setTimeInMillis(getTime(formattedResponse));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * A day header text, such as "Monday, Jan 05".
	 */
	@Override
	public String getFormattedDate(Long formatedLong) {
		SimpleDateFormat format = new SimpleDateFormat("EEEE, MMM dd");
		format.setTimeZone(CommonUtils.getSTBTimeZone());
		return format.format(formatedLong);
	}

	/**
	 * An airing time as "hh:mm a" in the set-top box zone.
	 */
	@Override
	public String getFormattedTime(String goTime) {
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
		format.setTimeZone(CommonUtils.getSTBTimeZone());
		return format.format(getTime(goTime));
	}

	@Override
	public void handleRecordBtnClick(Program mRecordProgram) {
		mDVRManager.processDVRRecord(mRecordProgram);
	}

	@Override
	public void cleanUpResources() {
		if (mListView != null) {
			mListView.setAdapter(null);
		}
	}
}
