/*
 * Adapts a list of TV episodes into list rows that show the episode number and name, an optional
 * length line and a description. setEpisodeList supplies the list, and addList can grow it and
 * refresh the view. getView inflates each row once, caches its views in a ViewHolder stored as the
 * row's tag, and rebinds those views every time the row is recycled. Each binding must therefore
 * set every view's text and visibility.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.TVEpisode;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.List;

public class SeasonsListAdapter extends BaseAdapter {

	private static final String TAG = SeasonsListAdapter.class.getSimpleName();

	private LayoutInflater mLayoutInflater;

	/**
	 * Held by reference, not copied; addList appends into this same list, so a mutable list must
	 * be set before addList is called.
	 */
	private List<TVEpisode> mEpisodeProductList;

	protected Context mContext;

	public SeasonsListAdapter(Context context) {
		MsvLog.d(TAG, "Inside LiveTvListAdapter");
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setEpisodeList(List<TVEpisode> seasonProductList) {
		mEpisodeProductList = seasonProductList;
	}

	@Override
	public int getCount() {
		// With no list set yet, the adapter shows an empty list instead of failing.
		if (mEpisodeProductList != null) {
			return mEpisodeProductList.size();
		}
		return 0;
	}

	@Override
	public TVEpisode getItem(int position) {
		// Positions at or beyond the end give null rather than an exception.
		if (mEpisodeProductList != null && position < mEpisodeProductList.size()) {
			return mEpisodeProductList.get(position);
		}
		return null;
	}

	public void addList(List<TVEpisode> list) {
		// A null or empty batch is skipped, so no needless refresh is triggered.
		if (list != null && list.size() > 0) {
			mEpisodeProductList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.seasons_list_item, null);

			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.text_title);
			viewHolder.lengthTextView = (TextView) convertView.findViewById(R.id.text_length);
			viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.text_desc);
			viewHolder.isHDImageView = (ImageView) convertView.findViewById(R.id.iv_hd_imageview);
			viewHolder.mCommunityRatingBar = (RatingBar) convertView.findViewById(R.id.community_ratingbar);
			// The rating bar is hidden once, at inflation; nothing shows it again, so recycled
			// rows keep it hidden.
			viewHolder.mCommunityRatingBar.setVisibility(View.GONE);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TVEpisode data = getItem(position);
		// Stores the episode under a resource-id key, separate from the ViewHolder tag, so code
		// holding only the row view can get its episode back.
		convertView.setTag(R.string.tvepisode_tag,data);

		String episodeID;
		// An episode ID of "0", compared ignoring case, is shown as "Extras"; for example, ID "3"
		// named Pilot gives the title: Episode 3, "Pilot".
		if ((data.getEpisodeID() != null) && data.getEpisodeID().equalsIgnoreCase("0")) {
			episodeID = "Extras";
		} else {
			episodeID = data.getEpisodeID();
		}
		
		viewHolder.titleTextView.setText("Episode " + episodeID
				+ ", \"" + data.getName() + "\"" );

          String runtime = data.getRunTime();
          if(!TextUtils.isEmpty(runtime)){
              viewHolder.lengthTextView.setText("Length: " + runtime);
              viewHolder.lengthTextView.setVisibility(View.VISIBLE);
          }else{
              // Hidden here, and shown again above when a recycled row gets an episode with a
              // runtime.
              viewHolder.lengthTextView.setVisibility(View.GONE);
          }
        
        // The HD icon is hidden on every bind.
        viewHolder.isHDImageView.setVisibility(View.GONE);

		if(viewHolder.descriptionTextView != null) {
			viewHolder.descriptionTextView.setVisibility(View.VISIBLE);

			String description;
			if (data.getDesription() != null) {
				description = data.getDesription();
			} else {
				// A missing description falls back to a string resource instead of leaving the
				// text unset.
				description = mContext.getString(R.string.no_description_available);
			}
			viewHolder.descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.descriptionTextView.setText(description);
}
else{
    viewHolder.descriptionTextView.setVisibility(View.INVISIBLE);
}

		return convertView;
	}

	public void cleanUp() {
		// Drops the inflater; call this only when no more rows will be created, since getView
		// inflates through it.
		mLayoutInflater = null;
	}

	private final class ViewHolder {
		public TextView titleTextView;
		public TextView lengthTextView;
		public TextView descriptionTextView;
		public RatingBar mCommunityRatingBar;
		public ImageView isHDImageView;
	}
}
