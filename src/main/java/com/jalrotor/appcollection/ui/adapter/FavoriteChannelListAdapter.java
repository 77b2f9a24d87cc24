package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * Grid adapter that lists every channel and marks the ones found in the favorites map. Both the
 * channel list and the favorites map must be set before the first row is drawn.
 */
public class FavoriteChannelListAdapter extends BaseAdapter {

	final private LayoutInflater mInflater;
	private List<HydraChannel> allChannelList;
	private HashMap<Integer, EPGChannel> favoriteChannelHashMap;
	private boolean shouldDelay = false;

	public FavoriteChannelListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public HydraChannel getItem(int position) {
		// Throws if the channel list has not been set, although getCount() reports 0 for a null
		// list.
		return allChannelList.get(position);
	}

	@Override
	public int getCount() {
		return allChannelList != null ? allChannelList.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so stable ids cannot be used with this adapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A ViewHolder keeps references to children views to avoid unnecessary calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.favorites_editor_grid_item, null);

			// Creates a ViewHolder and store references to the children views
			// we want to bind data to.
			holder.channelNameTextView = (TextView) convertView.findViewById(R.id.channel_name_textview);
			holder.channelNumberTextView = (TextView) convertView.findViewById(R.id.channel_number_textview);
			holder.channelLogo = (ImageView) convertView.findViewById(R.id.channel_logo_imageview);
			holder.favoriteStateImageView = (ImageView) convertView.findViewById(R.id.favorite_indicator_imageview);

			// Bind the data efficiently with the holder.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}
		final HydraChannel channel = getItem(position);
        if(channel != null) {
            holder.channelNumberTextView.setText(channel.getNumber()  + "");
            holder.channelNameTextView.setText(channel.getCallSign());
            final String urlString = LiveTVUtils.getChannelLogoThumbnailUrl(FiosTVApplication.getAppContext(),
                    channel.getDvrChannelId(), "_s.png");
            // Clears the logo left from a recycled row so the old channel's image does not show
            // while the new one loads.
            holder.channelLogo.setImageResource(R.drawable.place_holder);

            Picasso.with(holder.channelLogo.getContext())
                    .load(urlString)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(holder.channelLogo, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Load failures are only logged; the error drawable stays in place.
                            MsvLog.e(FavoriteChannelListAdapter.class.getSimpleName(), new ImageLoadProblem(urlString));
                        }
                    });


            // Favorites are keyed by channel number. A null map throws here, so
            // setFavoriteChannelHashMap must be called before rows are drawn.
            if (favoriteChannelHashMap.get(channel.getNumber()) != null) {
                holder.favoriteStateImageView.setSelected(true);
            } else {
                holder.favoriteStateImageView.setSelected(false);
            }
        }
		
		return convertView;
	}

	/**
	 * @return the allChannelList
	 */
	public List<HydraChannel> getAllChannelList() {
		return allChannelList;
	}

	/**
	 * @param allChannelList
	 *            the allChannelList to set
	 */
	public void setAllChannelList(List<HydraChannel> allChannelList) {
		this.allChannelList = allChannelList;
	}


	public HashMap<Integer, EPGChannel> getFavoriteChannelHashMap() {
		return favoriteChannelHashMap;
	}

	public void setFavoriteChannelHashMap(HashMap<Integer, EPGChannel> favoriteChannelHashMap) {
		this.favoriteChannelHashMap = favoriteChannelHashMap;
	}

	/**
	 * Stores the flag in shouldDelay, which getView never reads, so calling this has no effect on
	 * image loading.
	 */
	public void setCanLoadImage(boolean canLoadImage) {
		shouldDelay = canLoadImage;
	}

	private static class ViewHolder {
		private ImageView channelLogo;
		private TextView channelNumberTextView;
		private TextView channelNameTextView;
		private ImageView favoriteStateImageView;

	}

}
