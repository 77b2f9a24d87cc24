/*
 * Wraps the header views found by id in the given activity's current layout, so a screen can set
 * its title and show or hide the search, refresh and playing icons. Clicks on refresh and search
 * are passed on to optional listeners that can be set at any time after construction, because each
 * click handler reads the listener field only when the click happens. The home icon swallows every
 * touch.
 */
package com.pelvatix.mediamanager;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

public class Header {
	private IntentFilter filter;
	private ImageView home_icon;
	private ImageView search;
	private ImageView refresh;
	private ImageView playing;
	private TextView titletext;
	private Activity currentActivity;
	private ImageView flexview;

	/**
	 * Stays null until a listener is set; a refresh click with no listener does nothing.
	 */
	private OnRefreshClickListener refreshListener;
	private OnSearchClickListener searchListener;

	public IntentFilter getIntentFilter() {
		return filter;
	}

	public void setTitleText(String text) {
		this.titletext.setText(text);
	}

	public void setHomeVisibility(int pVisibility) {
	}

	public void setSearchVisibility(int pVisibility) {
		this.search.setVisibility(pVisibility);
	}

	public void setRefreshVisibility(int pVisibility) {
		this.refresh.setVisibility(pVisibility);
	}

	public void setPlayingVisibility(int pVisibility) {
		this.playing.setVisibility(pVisibility);
	}

	public void setFlexviewVisibility(int pVisibility) {
		this.flexview.setVisibility(pVisibility);
	}

	public void setShadowVisibility(int pVisibility) {
	}
	
	/**
	 * Replaces any earlier listener; the new one takes effect on the next click without rebuilding
	 * the header.
	 */
	public void setOnRefreshClickListener(OnRefreshClickListener pListener){
		refreshListener = pListener;
	}
	
	public void setOnSearchClickListener(OnSearchClickListener pListener){
		searchListener = pListener;
	}

	/**
	 * The activity must already have called setContentView with a layout holding these ids, since
	 * findViewById only searches the current layout; a missing id gives null and the
	 * setOnClickListener calls below fail.
	 */
	public Header(Activity pCurrentActivity) {
		currentActivity = pCurrentActivity;

		// Setup the home button
		home_icon = (ImageView) currentActivity.findViewById(R.id.headhome);
		titletext = (TextView) currentActivity.findViewById(R.id.titletext);
		search = (ImageView) currentActivity.findViewById(R.id.headsearch);
		refresh = (ImageView) currentActivity.findViewById(R.id.headrefresh);
		playing = (ImageView) currentActivity.findViewById(R.id.headplaying);

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(refreshListener != null)
					refreshListener.onClick(v);
			}
		});

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(searchListener != null){
					searchListener.onClick(v);
				}
			}
		});

		playing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Consume all touches on the home icon
		home_icon.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true marks each event handled, so the home icon never produces its own
				// click or long click.
				return true;
			}
		});
	}

	/**
	 * Implemented by screens that want refresh clicks; they receive the clicked view.
	 */
	public interface OnRefreshClickListener {
		public void onClick(View view);
	}
	
	public interface OnSearchClickListener {
		public void onClick(View view);
	}
	
}
