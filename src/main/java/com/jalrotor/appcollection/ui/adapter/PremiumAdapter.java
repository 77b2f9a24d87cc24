/*
 * Binds a list of content details to poster tiles, each with a title, a poster image and an
 * optional subscription channel badge. Creating a tile and binding values are separate steps:
 * createListItemView inflates and colors a new tile only when no recycled view is given, and
 * setListItemViewValues fills the tile for the current position on every call. Parental controls
 * can replace the poster with a lock image.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.ContentDetail;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PremiumAdapter extends BaseAdapter {

	public static final String TAG = "PremiumAdapter";
	protected Context mContext;

	protected HydraChannel mData;
	public LayoutInflater mLayoutInflator;
	private List<ContentDetail> videosList;
	private int contentType;
	/**
	 * Overwritten on every bind for the row being bound, so this field and subsChannelName hold
	 * only the last bound row's values.
	 */
	private boolean isSubscriptionitem;
	private String subsChannelName;
	/**
	 * Picks the title text color once per tile at inflation: the grid color when true and the
	 * gallery color otherwise.
	 */
	boolean isForGridView;

	public PremiumAdapter(Context ctx, int contentType, List<ContentDetail> videosList, boolean isForGridView) {
		this.contentType = contentType;
		this.videosList = videosList;
		this.isForGridView = isForGridView;
		init(ctx);
	}

	public void init(Context ctx) {
		mContext = ctx;
		mLayoutInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * videosList must not be null, because the constructor does not check it.
	 */
	public int getCount() {
		return videosList.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = createListItemView(position, parent);
		}
		setListItemViewValues(position, v, parent);
		return v;
	}

	private final class ViewHolder {
		public ImageView ivThumbnail;
		public TextView tvTitle;
		public ImageView ivSubsChannel;

	}

	public View createListItemView(int position, ViewGroup parent) {
		View v = mLayoutInflator.inflate(R.layout.movie_item, null);
		ViewHolder holder = new ViewHolder();
		holder.ivThumbnail = (ImageView) v.findViewById(R.id.iv_thumbnail);
		holder.tvTitle = (TextView) v.findViewById(R.id.tv_title);
		holder.ivSubsChannel = (ImageView) v.findViewById(R.id.iv_subsChannel);
		if (isForGridView)
			holder.tvTitle.setTextColor(	mContext.getResources().getColor(R.color.VideoTitleGridTextColor));
		else 
			holder.tvTitle.setTextColor(	mContext.getResources().getColor(R.color.VideoTitleGalleryTextColor));
		v.setTag(holder);
		return v;
	}

	public void setListItemViewValues(final int position, View v, ViewGroup parent) {
		// Relies on the ViewHolder tag that createListItemView set; a view built elsewhere fails
		// this cast.
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.tvTitle.setText(videosList.get(position).getTitle());
		String rating = videosList.get(position).getRating();
		isSubscriptionitem = videosList.get(position).isSubscriptionItem();

		// For a blocked rating, any pending Picasso load on the recycled image view is cancelled
		// first, so a late poster cannot replace the lock image.
		if (ParentalControlHelper.isContentBlockedForOD(rating, mContext,videosList.get(position).getType())) {
			Picasso.with(holder.ivThumbnail.getContext()).cancelRequest(holder.ivThumbnail);
			holder.ivThumbnail.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
		} else {
			final String url = videosList.get(position).getPosterUrl();
			// A null or failed URL ends on the placeholder drawable, and failures are logged under
			// this adapter's tag.
			Picasso.with(holder.ivThumbnail.getContext()).load(url).error(R.drawable.place_holder).placeholder(R.drawable.place_holder).into(holder.ivThumbnail, new Callback() {

				@Override
				public void onSuccess() {}

				@Override
				public void onError() {
					ImageLoadProblem imageLoadProblem = new ImageLoadProblem(url);
					MsvLog.e(TAG, imageLoadProblem);
				}
			});

		}
		// The channel is an enum value; its name() is compared case-insensitively with two fixed
		// names below.
		subsChannelName = videosList.get(position).getSubscriptionChannelEmu().name();
		// A subscription item shows the badge. A channel name other than STARZ or ENCORE
		// clears the badge image.
		if (isSubscriptionitem) {
			holder.ivSubsChannel.setVisibility(View.VISIBLE);
			if (subsChannelName.equalsIgnoreCase("STARZ"))
				holder.ivSubsChannel.setImageResource(R.drawable.icon_startz);
			else if (subsChannelName.equalsIgnoreCase("ENCORE"))
				holder.ivSubsChannel.setImageResource(R.drawable.icon_encore);
			else
				holder.ivSubsChannel.setImageDrawable(null);
		}else{
			holder.ivSubsChannel.setVisibility(View.GONE);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the content detail itself, so callers can read the item from the adapter.
		return videosList.get(position);

	}

}
