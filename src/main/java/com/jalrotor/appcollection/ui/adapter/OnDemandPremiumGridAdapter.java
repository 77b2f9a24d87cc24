/*
 * Shows a grid of premium content source images, one per source, loaded from each source's image
 * URL with a placeholder shown while loading and on error. The source list comes from
 * setContentItems. Each bound image carries its source as the view tag and its position as the
 * view id, for the shared click listener to use.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.PremiumLandingItemClickListener;
import com.jalrotor.tve.models.ContentSource;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OnDemandPremiumGridAdapter extends BaseAdapter {

	private List<ContentSource> ODPremiumList;
	private Context mContext;
	private LayoutInflater mInflater;
	private String bootStrapImageURLPrefix = null;
	private Activity mActivity;
	protected String mContentIdRequested;
	protected String mContentTypeRequested;

	public OnDemandPremiumGridAdapter(Activity activity, int noOfColumns) {

		// The application context is used for inflation and settings lookup, while the activity
		// itself is passed to the click listener.
		mContext = activity.getApplicationContext();
		mActivity = activity;
		bootStrapImageURLPrefix = CommonUtils.getBootStrapPropertyValue(mContext, "NETWORK_IMAGE_LIB_BASE_URL");
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return ODPremiumList != null ? ODPremiumList.size() : 0;
	}

	public void setContentItems(List<ContentSource> contentItems) {
		this.ODPremiumList = contentItems;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// setContentItems must be called with a list before any row is bound, because the item is
		// read here without a null check.
		final ContentSource contentSourceItem = ODPremiumList.get(position);

		if (view == null) {
			view = mInflater.inflate(
					R.layout.ondemand_premium_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.premiumIcon = (ImageView) view.findViewById(R.id.premiumIcon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A new listener is attached on every bind, replacing the one left from the view's earlier
		// row.
		viewHolder.premiumIcon.setOnClickListener(new PremiumLandingItemClickListener(mActivity));

		final String posterUrl = contentSourceItem.getImageUrl();

		// An empty or null URL skips loading entirely. A failed load is logged, and the
		// placeholder is also used as the error image.
		if (!StringUtils.isEmpty(posterUrl)){
			Picasso.with(viewHolder.premiumIcon.getContext()).load(posterUrl).placeholder(R.drawable.od_premium_ntw_place_holder).error(R.drawable.od_premium_ntw_place_holder).into(viewHolder.premiumIcon, new Callback() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onError() {
					ImageLoadProblem imageLoadProblem = new ImageLoadProblem(posterUrl);
					MsvLog.e(OnDemandPremiumGridAdapter.class.getSimpleName(), imageLoadProblem);
				}
			});
		}

		// The tag and id are set on every bind so a recycled view always points at its current
		// source and position.
		viewHolder.premiumIcon.setTag(contentSourceItem);
		viewHolder.premiumIcon.setId(position);

		return view;
	}

	static class ViewHolder {
		ImageView premiumIcon;
	}
}
