/*
 * Renders a list that mixes Long entries, drawn as date headers, with Content entries, drawn as
 * showing rows that carry a record button. For a showing row, getView builds a fresh Program from
 * the Content, sets its recording, recorded, conflict and scheduled flags from the shared
 * DVRDataCache, and chooses the button's text, drawable and status icon from those flags in a
 * fixed priority. The Program is stored as the record button's tag, and onClick passes it to the
 * MoreShowTimesListener. That listener must be set through setMoreShowTimeListener before the
 * first header is drawn or the first click arrives, because both call it without a null check. Of
 * the DVRManagerListener callbacks, only updateDvrSelection does anything: it repeats the last
 * click.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Content;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.MoreShowTimesListener;
import com.jalrotor.tve.global.session.Session;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MoreShowTimesAdapter extends BaseAdapter implements View.OnClickListener,DVRManagerListener
{

	private static final String CLASSTAG = MoreShowTimesAdapter.class.getSimpleName();
	private static final int VIEW_TYPE_DEFAULT = 0;
	private static final int VIEW_TYPE_COMBINED = 1;
	/**
	 * Two view types let a ListView keep headers and showing rows in separate recycle pools, and
	 * each returned type must be below getViewTypeCount(), which is 2.
	 */
	private final int[] mViewTypes = {VIEW_TYPE_DEFAULT, VIEW_TYPE_COMBINED };
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<Object> mContentListUdated;
    private FiosUserProfile mFiosUserProfile;
    private FiosTVApplication fiosTvApp;
    private DVRManager mDvrManager;
	/**
	 * One holder field is shared across all getView calls and reassigned on every showing-row
	 * bind, so it only ever refers to the row being bound.
	 */
	ViewHolder viewHolder;

	private MoreShowTimesListener mMoreShowTimeListener;
	/**
	 * Holds the Program from the most recent record-button click so that updateDvrSelection can
	 * send it again.
	 */
	private Program progDetailClicked;
	private DVRManagerListener mDVDvrManagerListener;


	public MoreShowTimesAdapter(Context context , List<Object> dataList)
	{
		mContext = context;
		this.mContentListUdated = dataList;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fiosTvApp = (FiosTVApplication) mContext.getApplicationContext();
        mFiosUserProfile = fiosTvApp.getUserProfile();
	}

	@Override
    public int getViewTypeCount() {
		return mViewTypes.length;
	}

	@Override
	public int getItemViewType(int position) {
		// Only a Long counts as a header; any other entry is treated as a showing and is cast to
		// Content in getView.
		if(mContentListUdated.get(position) instanceof Long ){
			return mViewTypes[0];
		}
		return mViewTypes[1];
	}

	@Override
	public int getCount()
    {
		return mContentListUdated.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mContentListUdated.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Object item = getData( position);
		int viewType=getItemViewType(position);
		final String channelLogoUrl;
		if (viewType == VIEW_TYPE_DEFAULT)
		{
			// A header is inflated fresh on every call and convertView is ignored, so the divider
			// hidden for position 0 never carries over to another header.
			convertView = mLayoutInflater.inflate(R.layout.more_show_times_list_item_header, null);
			TextView dateIndicator  = (TextView) convertView.findViewById(R.id.header_date_textview);
			ImageView divider = (ImageView)convertView.findViewById(R.id.divider_imageview);
			// The item is cast to Long and formatted by the listener, which must already be set.
			dateIndicator.setText(mMoreShowTimeListener.getFormattedDate((Long) item));
			if( position == 0 )
			{
				divider.setVisibility(View.GONE);
			}
		}
		else
		{
			final Content content = (Content)item;
			// Because the view types are pooled separately, a non-null convertView here is always
			// a showing row that already holds a ViewHolder tag.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.more_show_times_list_item, null);
				viewHolder.channelLogoImgView = (ImageView) convertView.findViewById(R.id.channel_logo_image_view);
				viewHolder.timeValueTextView = (TextView) convertView.findViewById(R.id.time_textview);
				viewHolder.channelValueTextView = (TextView) convertView.findViewById(R.id.channel_value_textview);
				viewHolder.recordButton = (Button)convertView.findViewById(R.id.record_button);
				viewHolder.recordIcon = (ImageView)convertView.findViewById(R.id.recorded_image_icon);
				viewHolder.episodetitleTextview = (TextView) convertView.findViewById(R.id.episodetitle_textview);
				convertView.setTag(viewHolder);
			}
	else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// Several views are null-checked, so this row layout can leave out the channel text,
			// episode title, time and record icon.
			if (viewHolder.channelValueTextView != null) {
				viewHolder.channelValueTextView.setText(content.getChannelNumber() + " "
						+ content.getChannelName());
			}
			// A new Program is built on every bind and later stored on the button, so a click
			// always gets the program of the row that was tapped.
			final Program program =  new Program();
			DVRDataCache dvrCache = FiosTVApplication.getDvrCache();
			program.setName(content.getTitle());
			program.setFiosId(content.getFiosId());
			program.setFsid(content.getFiosServiceId());
			program.setActualServiceId(content.getActualFiosServiceId());
			program.setSeriesID(content.getSeriesID());
			program.setEpisodeTitle(content.getEpisodeTitle());
			program.setChannelNumber(content.getChannelNumber());
			program.setChannelName(content.getChannelName());

            if(viewHolder.episodetitleTextview!=null) {
                // TextUtils.isEmpty already treats null as empty, so the row hides the episode
                // title whenever it is null or "".
                if (content.getEpisodeTitle() != null && !TextUtils.isEmpty(content.getEpisodeTitle())) {
                    viewHolder.episodetitleTextview.setVisibility(View.VISIBLE);
                    viewHolder.episodetitleTextview.setText(content.getEpisodeTitle());
                } else {
                    viewHolder.episodetitleTextview.setVisibility(View.GONE);
                }
            }
			String startString=null,endString=null;
			if(viewHolder.timeValueTextView!=null)
			{
				viewHolder.timeValueTextView.setVisibility(View.VISIBLE);
				// Times print on a 12-hour clock in the set-top-box time zone, so an instant that
				// is 18:30 in that zone prints "06:30 PM".
				SimpleDateFormat desiredFormat = new SimpleDateFormat("hh:mm a");
				desiredFormat.setTimeZone(CommonUtils.getSTBTimeZone());

				if(!TextUtils.isEmpty(content.getStartTime())) {
					String startTime = content.getStartTime();
					Calendar cal = Calendar.getInstance();
					// The start time is a numeric epoch value in milliseconds, and text that is
					// not a number makes Long.parseLong throw.
					long time = Long.parseLong(startTime);
					program.setStartTime(time);
					// Setting the calendar's zone does not change the instant, so only
					// desiredFormat's zone affects the printed text.
					cal.setTimeZone(TimeZone.getDefault());
					cal.setTimeInMillis(time);
					Date startTimeDate = cal.getTime();
					startString = desiredFormat.format(startTimeDate);
				}

				if(!TextUtils.isEmpty(content.getEndTime())){
					long time = Long.parseLong(content.getEndTime());
					program.setEndTime(time);
					Calendar calender = Calendar.getInstance();
					calender.setTimeZone(TimeZone.getDefault());
					calender.setTimeInMillis(time);
					Date endDateTime= calender.getTime();
					endString = desiredFormat.format(endDateTime);
				}

				// A time range is shown only when both ends parsed; otherwise the time line is
				// removed and the channel text moves up beside the logo, right of the record icon.
				if (startString != null && endString != null) {
					viewHolder.timeValueTextView.setText(startString + " - " + endString);
				} else {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.channelValueTextView.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_TOP, R.id.channel_logo_image_view);
					params.addRule(RelativeLayout.RIGHT_OF, R.id.recorded_image_icon);
					params.setMargins(0, 0, 0, 0);
					viewHolder.channelValueTextView.setLayoutParams(params);
					viewHolder.timeValueTextView.setVisibility(View.GONE);
				}
			}

			viewHolder.recordButton.setTag(program);
			viewHolder.recordButton.setOnClickListener(this);
			viewHolder.recordButton.setBackgroundResource(R.drawable.dvr_btn_background_reskin_selector_new);

			// The flags come from the DVR cache on every bind, so the button reflects the cache as
			// it is at draw time.
			if(dvrCache.isProgramRecording(program))
			{
				program.setRecording(true);
			}else{
				program.setRecording(false);
			}
			if(dvrCache.isProgramRecorded(program))
			{
				program.setRecorded(true);
			}else{
				program.setRecorded(false);
			}
			// A conflicting program is also marked scheduled, and the scheduled lookup is made
			// only when there is no conflict.
			if(dvrCache.isProgramConflicting(program))
			{
				program.setConflict(true);
				program.setScheduled(true);
			}else{
				if(dvrCache.isProgramScheduled(program))
				{
					program.setScheduled(true);
				}else{
					program.setScheduled(false);
				}
				program.setConflict(false);
			}
			// The button is first reset to its add-recording look; the chain below then replaces
			// that look with the state that applies.
			viewHolder.recordButton.setVisibility(View.VISIBLE);
			viewHolder.recordButton.setText(R.string.add_recording_episode);
			viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.record_button_selector, 0,0);
			// The priority is conflict, then recording, then recorded, then scheduled, so a
			// program that is both recorded and scheduled shows the delete-recording label.
			if(program.isInConflict()){
				viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dvr_details_cancel_recording_btn_selector, 0,0);
				viewHolder.recordButton.setText(R.string.cancel_recording);
				MsvLog.i(CLASSTAG, "BTN_CANCEL_RECORDING");
			}
			else if(program.isRecording()){
				viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cancel_record_btn_selector, 0,0);
				viewHolder.recordButton.setText(R.string.stop_recording);
				MsvLog.i(CLASSTAG, "BTN_DELETE_RECORDING_PROGRAM");
			}
			else if(program.isRecorded())
            {
				viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cancel_record_btn_selector, 0,0);
				viewHolder.recordButton.setText(R.string.delete_recording);
				MsvLog.i(CLASSTAG, "BTN_DELETE_RECORDED_PROGRAM");
			}
			else if (program.isScheduled())
			{
				viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.dvr_details_cancel_recording_btn_selector,0,0);
				viewHolder.recordButton.setText(R.string.cancel_recording);
				MsvLog.i(CLASSTAG, "BTN_CANCEL_RECORDING");
			}
			else
			{
				viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.record_button_selector,0,0);
				viewHolder.recordButton.setText(R.string.add_recording_episode);
				MsvLog.i(CLASSTAG, "BTN_ADD_RECORDING");
			}
			// The logo URL is built from the service id with the "_s.png" suffix.
			channelLogoUrl = LiveTVUtils.getChannelLogoThumbnailUrl(mContext,program.getFsid(), "_s.png");
			if(viewHolder.recordIcon!=null)
			{
				// The icon follows the same priority as the button, except that recorded and
				// recording programs share one icon and a program with no DVR state gets an
				// invisible icon.
				if(program.isInConflict()){
					viewHolder.recordIcon.setVisibility(View.VISIBLE);
					viewHolder.recordIcon.setImageResource(R.drawable.icon_dvr_conflict);
				}else if (program.isRecorded() || program.isRecording() ) {
					viewHolder.recordIcon.setVisibility(View.VISIBLE);
					viewHolder.recordIcon.setImageResource(R.drawable.icon_record);
				}else if(program.isScheduled()){
					viewHolder.recordIcon.setVisibility(View.VISIBLE);
					viewHolder.recordIcon.setImageResource(R.drawable.icon_dvr_scheduled);
				}
				else{
					viewHolder.recordIcon.setVisibility(View.INVISIBLE);
				}
			}

			// With DVR turned off, the button and icon are removed from the layout, but the
			// Program still carries the computed flags.
			if(!Session.getFeatureConfiguration().isDvrEnabled())
			{
				viewHolder.recordButton.setVisibility(View.GONE);
				if(viewHolder.recordIcon!=null) {
					viewHolder.recordIcon.setVisibility(View.GONE);
				}
			}
			Picasso.with(viewHolder.channelLogoImgView.getContext()).load((channelLogoUrl))
			.into(viewHolder.channelLogoImgView, new Callback() {
				@Override
				public void onError() {
					MsvLog.e(CLASSTAG, new ImageLoadProblem(channelLogoUrl));
				}

				@Override
				public void onSuccess() {

				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView dateValueTextView;
		private TextView timeValueTextView;
		private TextView channelValueTextView;
		private  Button recordButton;
		private ImageView channelLogoImgView;
		private ImageView recordIcon;
        public TextView episodetitleTextview;
	}

	private Object getData(int position) {
		return mContentListUdated.get(position);
	}

	public void setMoreShowTimeListener(MoreShowTimesListener listener)
	{
		mMoreShowTimeListener = listener;
	}

	@Override
	public void onClick(View v) {

		// Only the record button registers this listener, and it is tagged with a Program during
		// binding, so the cast holds for clicks from this adapter.
		progDetailClicked = (Program) v.getTag();
		switch (v.getId()) {
			case R.id.record_button:
			{
				if(mDvrManager == null)
				{
					// The DVR manager is fetched lazily on the first click, but the click itself
					// is handled by the listener.
					mDvrManager = DVRManager.getInstance(mContext);
				}
				mMoreShowTimeListener.handleRecordBtnClick(progDetailClicked);
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Converts a 12-hour string with milliseconds and an AM or PM marker into a 14-digit 24-hour
	 * stamp, so a time part of "03:04:05:006PM" becomes "150405" and the milliseconds are dropped.
	 * Month names are parsed in the default locale. On a parse failure it returns "Date not found"
	 * instead of an empty string.
	 */
	public String getUpdateFormattedTimeString(String strDate)
	{
		String mFormattedTimeStr = "";
		SimpleDateFormat  originFormat = new SimpleDateFormat("MMM dd yyyy hh:mm:ss:SSSaaa");
		SimpleDateFormat desiredFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date mDate;
		try {
			mDate = originFormat.parse(strDate);
			mFormattedTimeStr = desiredFormat.format(mDate);
		} catch (ParseException e) {
			MsvLog.i(CLASSTAG, "Failed to parse time string") ;
			mFormattedTimeStr = "Date not found";
		}
		return mFormattedTimeStr;
	}

    /**
     * The usage callbacks do nothing in this adapter.
     */
    @Override
    public void onDvrUsageUpdateSuccess()
    {

    }

    @Override
    public void onDvrUsageUpdateError()
    {

    }
    /**
     * Sends the last clicked program to the listener again, whatever the request type; before any
     * click that program is null.
     */
    @Override
    public void updateDvrSelection(String issuedReqType)
    {
        mMoreShowTimeListener.handleRecordBtnClick(progDetailClicked);
    }

    /**
     * The success, error, progress, loading and cancel callbacks are all no-ops here, so DVR
     * results must be handled by the listener's owner.
     */
    @Override
    public void dvrManagerOnSuccess(int responseType)
    {

    }

    @Override
    public void dvrManagerOnError(Message responseMsg)
    {

    }

    @Override
    public void showProgressDialog()
    {

    }

    @Override
    public void showLoadingIndicator()
    {

    }

    @Override
    public void onCancelStopRecordDialog()
    {

    }
}
