package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class FeedbackListAdapter represent Adapter for the Feedback
 * Listview.
 * 
 */
public class FeedbackListAdapter extends BaseAdapter {
	
/**
 * Holder for one row's views, reused through the row tag.
 */
static class ViewHolder {
		
		/** The text view. */
		TextView textView;
		
		ImageView imageview;

	}

	/** The context. */
	private final Context context;

	/** The feedback entries. */
	private final ArrayList<String> feedbackList;
	
	/**
	 * Selection state per position; exactly one entry is true after initialization or a click.
	 */
	private HashMap<Integer, Boolean> mMapSettings;
	
	/**
	 * Shared field reassigned in each getView call, not per row.
	 */
	ViewHolder holder = null;
	
	/**
	 * Records the last index passed to getItem, including calls from getSelectedItem.
	 */
	private int pos = -1;
	private int selectedPos = -1;
	/**
	 * Instantiates a new feedback list adapter.
	 * 
	 * @param context
	 *            the context
	 * @param args
	 *            the feedback entries
	 */
	public FeedbackListAdapter(final Context context, final ArrayList<String> args) {
		this.context = context;
		this.feedbackList = args;
		initializeMap();
	}

	public void initializeMap() {
		
		// Capacity is only a hint; an empty list passes 0, which HashMap accepts.
		mMapSettings = new HashMap<Integer, Boolean>(getCount());
		
		//set default selected when list opened time.
		mMapSettings.put(0, true);
		for (int i = 1; i <= getCount()-1; i++) {
			mMapSettings.put(i, false);
		}
		// Keeps selectedPos in step with the map's true entry so getSelectedItem matches the drawn
		// radio button.
		selectedPos = 0;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return feedbackList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int pos) {
		this.pos = pos;
		return feedbackList.get(pos);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		
		final String feedback =  feedbackList.get(position);

		View row = convertView;
		if (row == null) {

			row = LayoutInflater.from(context).inflate(R.layout.feedback_list_item, null);
			
			holder = new ViewHolder();
			holder.textView = (TextView) row.findViewById(R.id.txt_title);
			holder.imageview = (ImageView) row.findViewById(R.id.icon_right);
			
			row.setTag(holder);
		} else {
			
			holder = (ViewHolder) row.getTag();
		}
		
		holder.textView.setText(feedback.trim());
		
		// Unboxing throws if a position has no map entry, so the map must cover every position;
		// call initializeMap after the list grows.
		if (mMapSettings.get(position)) {
			holder.imageview.setBackgroundResource(R.drawable.opt_btn_selected);
		} else {
			holder.imageview.setBackgroundResource(R.drawable.opt_btn_normal);
		}
		
		row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Clears every entry first so only the clicked row stays selected.
				for (int i = 0; i < getCount(); i++) {
					
					mMapSettings.put(i, false);
				}
				mMapSettings.put(position, true);
				setSelectedPosition(position);
				notifyDataSetChanged();	
			}				

		});
		return row;
	}
	
	public void setSelectedPosition(int position) {
		
		selectedPos = position;
	}
	
	public String getSelectedItem() {
		
	    // Throws IndexOutOfBoundsException when the list is empty, because selectedPos stays 0.
	    return (String) getItem(selectedPos);
	}
}
