/*
 * Binds a Filmography's item array to grid cells, each showing a portrait thumbnail loaded by
 * Picasso and a title, and opening the item's asset details when tapped. getCount and getItem read
 * the array supplied by the constructor or setList, and getView recycles cells through a
 * ViewHolder kept in the view tag.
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
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.video.vod.filmography.Filmography;
import com.jalrotor.tve.models.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

/**
 * Grid adapter for filmography items.
 *
 */
public class FilmographyGridAdapter extends BaseAdapter {

    /**
     * Starts at -1, and resetUnblockedItemIndex puts it back to -1; within this class it is only
     * set, reset and returned by its three methods.
     */
    private int mUnblockedIndex = -1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Filmography mFilmographyList;


    private class ViewHolder {
        private ImageView thumbnailImageView;
        private TextView titleTextView;
    }

    public FilmographyGridAdapter(Context context, Filmography itemList) {
        mContext = context;
        mFilmographyList = itemList;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null filmography gives a count of 0, so the grid shows no cells.
        if (mFilmographyList == null) {
            return 0;
        }
        return mFilmographyList.getFilmography().length;
    }

    @Override
    public Filmography.FilmographyItem getItem(int position) {
        if (mFilmographyList == null) {
            return null;
        }
        // The position is a direct index into the array, so it must lie between 0 and length minus
        // one.
        return mFilmographyList.getFilmography()[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setList(Filmography itemList) {
        mFilmographyList = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered; the holder rides in the view
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.more_like_this_griditem, null);
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.more_like_this_imageview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Filmography.FilmographyItem data  = getItem(position);
        String assetType = data.getType();

        boolean isMovie = StringUtils.equalsIgnoreCase("movie", assetType);

        // Asks ImageData for the portrait image suited to this device's resources; the result can
        // be null when the item has none.
        ImageData bestImageThumb = ImageData.getSizedImage(convertView.getResources(), data.getImages(), "portrait");

        // With no portrait image a null URL goes to Picasso, which then shows the small_poster
        // placeholder drawable.
        final String url = bestImageThumb != null ? bestImageThumb.getUrl() : null;

        // Picasso shows small_poster while loading and on failure, and a failure is also logged
        // with its URL through MsvLog.
        Picasso.with(holder.thumbnailImageView.getContext())
                .load(url)
                .error(R.drawable.small_poster)
                .placeholder(R.drawable.small_poster)
                .into(holder.thumbnailImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        MsvLog.e(FilmographyGridAdapter.class.getSimpleName(), new ImageLoadProblem(url));
                    }
                });

        holder.titleTextView.setText(data.getTitle());

        holder.thumbnailImageView.setVisibility(View.VISIBLE);
        holder.titleTextView.setVisibility(View.VISIBLE);

        // A new listener is set on every bind so a recycled cell opens the item it now shows, not
        // the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String assetType = data.getType();
                boolean isMovie = StringUtils.equalsIgnoreCase("movie", assetType);
                // A type equal to movie in any letter case launches as MOV with the fourth
                // argument false; any other type, null included, launches as TVS with it true.
                ActivityUtils.launchAssetDetails(mContext, isMovie ? "MOV" : "TVS",
                        data.getAsset().getCID(), !isMovie, false);
            }
        });

        return convertView;
    }

    public void resetUnblockedItemIndex() {
        mUnblockedIndex = -1;
    }

    public int getUnblockedItemIndex() {
        return mUnblockedIndex;
    }

    public void setUnBlockedIndex(int index) {
        mUnblockedIndex = index;
    }

    public void cleanResources() {

    }
}
