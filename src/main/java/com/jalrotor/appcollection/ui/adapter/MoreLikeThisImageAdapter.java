/*
 * Shows a list of MovieAdItem entries as grid cells, each with an image and a title. Picasso loads
 * each image from the item's final URL, uses the item's own drawable resource as both placeholder
 * and error image, and logs any failed load.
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
import com.jalrotor.appcollection.mm.ads.MovieAdItem;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreLikeThisImageAdapter extends BaseAdapter 
{
	/**
	 * Caches a cell's image and title views so that a recycled cell skips the findViewById
	 * lookups.
	 */
	private class ViewHolder 
	{
		private ImageView thumbnailImageView;
		private TextView titleTextView;
	}

	private LayoutInflater mLayoutInflater;
	/**
	 * The list is kept by reference, so changes the caller makes to it show up on the next
	 * getCount and getView.
	 */
	private List<MovieAdItem> mRecommedndeProductList;
	private Context mContext;

	public MoreLikeThisImageAdapter(Context context, List<MovieAdItem> recommendedProductList) 
	{
		mContext				= context;
		mRecommedndeProductList = recommendedProductList;
		mLayoutInflater			= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
    {
		return mRecommedndeProductList.size();
	}

	@Override
	public MovieAdItem getItem(int position)
	{
		return mRecommedndeProductList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports the id 0, so row ids cannot tell items apart.
		return 0;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder 		= new ViewHolder();
			// The cell is inflated with no parent, so the layout_* attributes on the root of
			// more_like_this_griditem are not applied.
			convertView = mLayoutInflater.inflate(R.layout.more_like_this_griditem, null);	
			holder.thumbnailImageView = (ImageView) convertView.findViewById( R.id.more_like_this_imageview);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			convertView.setTag( holder );
		} 
		else
		{
			holder 		= (ViewHolder) convertView.getTag();
		}
		
		final MovieAdItem product = getItem(position);
		// The URL is kept in a final local so that the error callback logs the address it tried to
		// load.
		final String url = product.getFinalImgUrl();
		
		Picasso.with(holder.thumbnailImageView.getContext()).load(product.getFinalImgUrl())
        .error(product.getResId()).placeholder(product.getResId()).into(holder.thumbnailImageView, new Callback() {

			@Override
			public void onError()
			{
				MsvLog.e(MoreLikeThisImageAdapter.class.getSimpleName(), new ImageLoadProblem(url));
			}

			@Override
			public void onSuccess() {
			}
		});
		
		holder.titleTextView.setText(product.getTitleForView());
		
		// Both views are made visible on every bind, so a recycled cell always shows its image and
		// title.
		holder.thumbnailImageView.setVisibility(View.VISIBLE);
		holder.titleTextView.setVisibility(View.VISIBLE);
		
		return convertView;
	}
}
