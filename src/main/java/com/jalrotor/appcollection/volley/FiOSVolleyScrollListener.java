/*
 * Tracks a list's scroll state and publishes it as a view tag under R.id.scroll_state_tag, where
 * FiOSVollyHelper.isListScrolling reads it to decide whether to defer image loads. When scrolling
 * stops or the last row comes into view, the adapter is refreshed so rows redraw and load the
 * images they skipped.
 */
package com.jalrotor.appcollection.volley;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jalrotor.appcollection.R;

public class FiOSVolleyScrollListener implements AbsListView.OnScrollListener{
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private int first;
	private int count;
	private int totalItemCount; 
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) {
		// do nothing
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// The cast requires the list's adapter to be a BaseAdapter; with no adapter, nothing is
		// refreshed or tagged.
		BaseAdapter adapter = (BaseAdapter) view.getAdapter();
		if (adapter != null) {
			first = view.getFirstVisiblePosition(); // The view at 'first' inside ListView
			count = view.getChildCount();           // Number Of ViewObjects the user can see
			totalItemCount = adapter.getCount();    // Number of total items in the ListView data set     

			/* If the user stopped scrolling or the end of the list is visible,
			 * treat the list as idle and refresh the adapter */
			if(scrollState == 0 || (first+count) >= totalItemCount) {
				// Example: first 10, count 5 and total 15 gives 15 >= 15, so a fling that reaches
				// the end is recorded as idle.
				this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
				adapter.notifyDataSetChanged();
			}

			view.setTag(R.id.scroll_state_tag, this.scrollState); 
		}
	}

}
