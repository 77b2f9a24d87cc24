/*
 * Fills a simple list of people, showing each person's name in one text view and a fixed text in a
 * second. setPeopleList swaps in the list and triggers a redraw.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.People;

import java.util.List;

public class PeopleAdapter extends BaseAdapter {

	private List<People> mPeopleList;
	
	private Context context;
	private LayoutInflater inflater;
	
	public PeopleAdapter(final Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setPeopleList(List<People> peopleList) {	
		mPeopleList = peopleList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows appear until setPeopleList is called.
		if (mPeopleList == null) {
			return 0;
		} else {
			return mPeopleList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (mPeopleList != null) {
			return mPeopleList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.people_list_items, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.movies);
			holder.mActorName = (TextView) convertView.findViewById(R.id.actor_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		People movieItem = mPeopleList.get(position);
		if (movieItem != null) {
			// A null person or a null name leaves the title text as it was.
			if (holder.mTitle != null && movieItem.getName()!=null) {
				holder.mTitle.setText(movieItem.getName());
			}
			if (holder.mActorName != null) {
				// The same literal text is written for every row, whoever the person is.
				holder.mActorName.setText("Brad Pitt");
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		private TextView mTitle;
		private TextView mActorName;
	}

}
