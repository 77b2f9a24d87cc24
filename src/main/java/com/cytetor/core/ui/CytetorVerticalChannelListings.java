package com.cytetor.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cytetor.core.R;
import com.cytetor.core.ui.presenter.CytetorVerticalChannelPresenter;
import com.cytetor.core.ui.widgets.ObservableVerticalScrollView;
import com.cytetor.util.Utilities;

import java.util.GregorianCalendar;

/**
 * Vertical guide layout from which a user can scroll through EPG data.
 * 
 * The layout includes a header cell in the upper-left corner of the layout. Below it is a column
 * of time cells such that each cell represents a time period beginning at that time and lasting
 * until the next time cell.
 * To the right of the time column is the scrolling channel list, whose content is supplied by
 * the CytetorVerticalChannelPresenter.
 */
public class CytetorVerticalChannelListings extends RelativeLayout implements ICytetorContentPresenter {
	private CytetorContentHorizontalScroll mChannelList = null;
	private CytetorVerticalChannelPresenter mChannelPresenter = null;
	private int mContentId = -1;
	private View mTimeTable = null;
	private int mTimeTableStepInMinutes = 30;
	private float scaling = 1;
	private Handler mHandler = new Handler();

	private int mLeftColumnWidth = DEFAULT_LEFT_COLUMN_WIDTH; // Width in dp, scaled by screen density
	public static final int DEFAULT_LEFT_COLUMN_WIDTH = 60; 
	private int mHalfHourHeight = 65 * 2;
	private int mTopRowHeight = 64;
	private int mTimeTableCellBackgroundColor = Color.WHITE;
	private int mTimeTableCellTextColor = Color.WHITE;
	private GregorianCalendar mTimeTableStart = new GregorianCalendar();
	
	/**
	 * Convenience constructor for default creation in code
	 */
	public CytetorVerticalChannelListings(final Context context) {
		super(context);
		mChannelList = new CytetorContentHorizontalScroll(context);
		setup();
	}
	/**
	 * Called whenever the layout is inflated from XML
	 */
	public CytetorVerticalChannelListings(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mChannelList = new CytetorContentHorizontalScroll(context, attrs);
		setup();
	}
	/**
	 * Called when the layout is inflated from XML with a default style
	 */
	public CytetorVerticalChannelListings(final Context context, AttributeSet defTypeStyle, int defTypeStyleRes) {
		super(context, defTypeStyle, defTypeStyleRes);
		mChannelList = new CytetorContentHorizontalScroll(context, defTypeStyle, defTypeStyleRes);
		setup();
	}
	/**
	 * Scroll to coordinate X,Y. 
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// The scroll view is created in every constructor but the presenter exists only after
		// setAdapter, so calling this earlier throws a NullPointerException.
		mChannelList.scrollTo(x);
		mChannelPresenter.scrollTo(y);
	}
	/**
	 * Setup general layout.
	 */
	private void setup() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
		wm.getDefaultDisplay().getMetrics(metrics);
		// Converts dp to pixels: 160 dpi is the baseline, so a 320 dpi screen gives a scaling of 2
		// and a 60 dp column becomes 120 px.
		scaling = ((float)metrics.densityDpi / 160.0f);
		
		// Get time table template
		mTimeTable = LayoutInflater.from(getContext()).
				inflate(R.layout.my_guide_time_table_layout, null);
		RelativeLayout.LayoutParams timeTableParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mTimeTable, timeTableParams);
		
        RelativeLayout.LayoutParams channelListParms = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        // Relies on the inflated template's root having this id; without it the channel list would
        // overlap the time column at the left edge.
        channelListParms.addRule(RIGHT_OF, R.id.my_guide_time_table_root_layout);
		addView(mChannelList, channelListParms);
		
        // These resource colors replace the field defaults, so any cell made after setup uses
        // black background and white text.
        mTimeTableCellBackgroundColor = getContext().getResources().getColor(R.color.black);
        mTimeTableCellTextColor = getContext().getResources().getColor(R.color.white);
	}
	/**
	 * Set the CytetorVerticalChannelPresenter that controls the content of the channel list to the
	 * right of the mTimeTable view. The time table scroll view is registered with the presenter
	 * so that both scroll together.
	 */
	public void setAdapter(CytetorVerticalChannelPresenter channelPresenter) {
		this.mChannelPresenter = channelPresenter;
		// The cast assumes the template holds an ObservableVerticalScrollView with this id; the
		// presenter scrolls it together with the channel list.
		this.mChannelPresenter.addObservableScrollView((ObservableVerticalScrollView)mTimeTable.findViewById(R.id.live_time_table_scroll));
		mChannelList.setAdapter(channelPresenter);
		
	}
	/**
	 * Called by the current data source when some underlying data has changed.
	 * 
	 * This regenerates the header cell and the time column of the mTimeTable view. Make changes here
	 * if you wish to change the format of the time column.
	 */
	@Override
	public void notifyDataUpdated() {
		Log.e("", "notifyDataUpdated");
		// Posted to the main thread because the data source may call this from elsewhere; views
		// may only be changed on the main thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				((TableLayout)mTimeTable.findViewById(R.id.table_header_static)).removeAllViews();
				((LinearLayout)mTimeTable.findViewById(R.id.live_time_table)).removeAllViews();
				TableRow firstRow = new TableRow(getContext());
				firstRow.addView(makeTableDateWithDescription("", mLeftColumnWidth, mTopRowHeight));
				((TableLayout)mTimeTable.findViewById(R.id.table_header_static)).addView(firstRow);
				// Integer division drops a partial step: a 100 minute span with a 30 minute step
				// gives 3 rows, covering only 90 minutes.
				int rows = mChannelPresenter.getEPGTimeSpanInMinutes() / mTimeTableStepInMinutes;
				// Works on a copy so rounding and stepping never move the stored start time, and
				// repeated updates start from the same point.
				GregorianCalendar myCalendar = (GregorianCalendar)mTimeTableStart.clone();
				// Round the start time down to a whole step
				myCalendar.set(GregorianCalendar.MINUTE, 
						myCalendar.get(GregorianCalendar.MINUTE) / mTimeTableStepInMinutes * mTimeTableStepInMinutes);
				int i;
				for (i = 0; i < rows; i++) {
					String time = Utilities.getDateFromFormat(myCalendar, "h:mma");
					((LinearLayout)mTimeTable.findViewById(R.id.live_time_table)).addView(
							makeTableColumnWithDescription(time, mLeftColumnWidth, 
									mHalfHourHeight * mTimeTableStepInMinutes / 30));
					myCalendar.add(GregorianCalendar.MINUTE, mTimeTableStepInMinutes);
				}
			}});
	} 
	/**
	 * Create a default table column cell based on the width of the column, the height of the cell, and 
	 * the text associated with the cell. 
	 */
	private View makeTableColumnWithDescription(String description, int width, int height) {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.time_item, null);
		// Width and height arrive in dp and are converted to pixels here, truncated toward zero.
		TableRow.LayoutParams lp = new TableRow.LayoutParams((int)(width * scaling), (int)(height * scaling));
		v.setLayoutParams(lp);
		v.setBackgroundColor(mTimeTableCellBackgroundColor);
		TextView tv = (TextView) v.findViewById(R.id.text);
		tv.setText(description);
	 	tv.setTextColor(mTimeTableCellTextColor);
		tv.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
		// Copies the TextView's size from the time_item layout, keeping it while adding a right
		// margin.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(tv.getLayoutParams().width, tv.getLayoutParams().height);
		rp.rightMargin = 10;
		tv.setLayoutParams(rp);
		return v;
	}
	/**
	 * Create a default table row cell based on the width of the row, the height of the cell, and 
	 * the text associated with the cell. This would create a row header data cell.
	 */
	private View makeTableDateWithDescription(String description, int width, int height) {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.time_item, null);
		// Same as the time column cell but with a smaller right margin; used for the empty header
		// cell.
		TableRow.LayoutParams lp = new TableRow.LayoutParams((int)(width * scaling), (int)(height * scaling));
		v.setLayoutParams(lp);
		v.setBackgroundColor(mTimeTableCellBackgroundColor);
		TextView tv = (TextView) v.findViewById(R.id.text);
		tv.setText(description);
	 	tv.setTextColor(mTimeTableCellTextColor);
		tv.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(tv.getLayoutParams().width, tv.getLayoutParams().height);
		rp.rightMargin = 5;
		tv.setLayoutParams(rp);
		return v;
	}
	public void setTimeTableStartTime(GregorianCalendar timeTableStart) {
		// Stores a copy so later changes to the caller's calendar do not shift the time column.
		this.mTimeTableStart = (GregorianCalendar)timeTableStart.clone();
	}

	@Override
	public void setContentId(int contentID) {
		mContentId = contentID;
	}
	@Override
	public int getContentId() {
		return mContentId;
	}
	@Override
	public void setImageType(int imageType) {
		
	}
}
