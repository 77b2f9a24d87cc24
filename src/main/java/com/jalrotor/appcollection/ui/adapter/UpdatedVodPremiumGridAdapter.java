/*
 * Supplies a grid of clickable images, one per featured premium asset, for a landing page. The
 * list is given through setContentItems, and getView loads each asset's second poster, either as
 * an absolute URL or prefixed with the NETWORK_IMAGE_LIB_BASE_URL bootstrap value. Each image gets
 * an UpdatedPremiumLandingItemClickListener built from the activity, and the image view carries
 * the asset as its tag and the position as its id for that listener to read.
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
import com.jalrotor.appcollection.utils.ui.UpdatedPremiumLandingItemClickListener;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This class is used as the adapter for Grid items in landing page
 */
public class UpdatedVodPremiumGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    protected String mContentIdRequested;
    protected String mContentTypeRequested;
    private Context mContext;
    private String bootStrapImageURLPrefix = null;
    /**
     * Null until setContentItems is called, which makes getCount return zero.
     */
    private List<FeaturedAsset> ODPremiumList;
    private Activity mActivity;

    /**
     * Uses the application context for inflation and the image base URL, and keeps the activity
     * for the click listeners.
     */
    public UpdatedVodPremiumGridAdapter(Activity activity, int type) {
        mContext = activity.getApplicationContext();
        mActivity = activity;
        this.bootStrapImageURLPrefix = CommonUtils.getBootStrapPropertyValue(
                mContext, "NETWORK_IMAGE_LIB_BASE_URL");

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {

        int count = 0;
        if (ODPremiumList != null) {
            count = ODPremiumList.size();
        }
        return count;
    }

    public void setContentItems(List<FeaturedAsset> contentItems) {
        // Only replaces the list; the caller has to call notifyDataSetChanged for the grid to
        // redraw.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view;
        // Read before the view is set up; getView is only asked for positions below getCount, so
        // the list is set by then.
        final FeaturedAsset odPremiumData = ODPremiumList.get(position);
        if (convertView == null) {
            view = mInflater.inflate(R.layout.ondemand_premium_grid_item, null);
            holder = new ViewHolder();
            holder.premiumIcon = (ImageView) view.findViewById(R.id.premiumIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.premiumIcon.setOnClickListener(new UpdatedPremiumLandingItemClickListener(mActivity));

        // No image request is made when the second poster entry is null.
        if (odPremiumData.getImages().getPosters()[1] != null) {
            String url;
            // A URL containing "http" is used as is, otherwise it is appended to
            // bootStrapImageURLPrefix.
            if (odPremiumData.getImages().getPosters()[1].getUrl().contains("http")){
                url = odPremiumData.getImages().getPosters()[1].getUrl();
            }else {
                url = bootStrapImageURLPrefix + odPremiumData.getImages().getPosters()[1].getUrl();
            }
            final String posterUrl = url;
            Picasso.with(holder.premiumIcon.getContext())
                    .load(url)
                    .placeholder(R.drawable.od_premium_ntw_place_holder)
                    .error(R.drawable.od_premium_ntw_place_holder)
                    .into(holder.premiumIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            MsvLog.e(UpdatedVodPremiumGridAdapter.class.getSimpleName(), new ImageLoadProblem(posterUrl));
                        }
                    });
        }
        holder.premiumIcon.setTag(odPremiumData);
        // Replaces the layout id of the recycled image with this row's position, so the view's id
        // always holds the position last bound.
        holder.premiumIcon.setId(position);
        return view;
    }

    /**
     * View holder to render rows
     */
    static class ViewHolder {
        ImageView premiumIcon;
    }
}
