package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UpdatedVodMovieTvShowsGridAdapter extends BaseAdapter implements ParentalControlPinResponseListener {

    /**
     * Static, so each constructor overwrites the base URL that every instance of this adapter
     * uses.
     */
    private static String mThumbNailUrl;
    private static final String CLASSTAG = UpdatedVodMovieTvShowsGridAdapter.class.getSimpleName();

    private List<FeaturedAsset> mContentItems;
    private Context mContext;
    private int mType;

    private ParentalControlPinDialog mPinDialog;
    private int mCLickedPosition;

    private static final String mMovieAppUrl = "app://com.jalrotor.appcollection.mm/moviedetails/";
    private static final String mTvSeriesAppUrl = "app://com.jalrotor.appcollection.mm/tvseriesdetails/";
    /**
     * Taken once from the first asset; showDetailsPage uses it to pick the movie or TV-series
     * route for every item in the grid.
     */
    private String mContentType = null;
    /**
     * The click listener fills these fields and then passes them to showDetailsPage.
     */
    protected String mId = null;
    protected String mPid = null;
    protected String mPaid = null;
    protected String mSeriesId = null;
    private String mBranding = "";
    private String mTitleOfContent = "";
    private String mDurationOfContent = "";

    /**
     * -1 matches no position, so every blocked cell stays locked until a PIN passes.
     */
    private int positionUnblocked = -1;
    /**
     * Set to true by onPinValidationPass and read through isListCanRefresh by whatever holds this
     * adapter.
     */
    private boolean isListCanRefresh;

    /**
     * The list must hold at least one item, because get(0) reads the content type.
     */
    public UpdatedVodMovieTvShowsGridAdapter(Context context, List<FeaturedAsset> vodDiscoveryItems, int type) {
        this.mContext = context;
        this.mContentItems = vodDiscoveryItems;
        this.mContentType = this.mContentItems.get(0).getAssetType();
        mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");
        this.mType = type;
        resetPositionUnblocked();

    }

    /**
     * vodRelatedtitle is not stored; positionUnblocked keeps its initial value of -1, just as
     * resetPositionUnblocked would leave it.
     */
    public UpdatedVodMovieTvShowsGridAdapter(Context context, List<FeaturedAsset> vodDiscoveryItems,String vodRelatedtitle, int type) {
        this.mContext = context;
        this.mContentItems = vodDiscoveryItems;
        this.mContentType = this.mContentItems.get(0).getAssetType();
        mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");
        this.mType = type;
    }

    /**
     * The unblocked position is cleared because its index pointed into the old list; mContentType
     * is not recomputed from the new list.
     */
    public void setmContentItems(List<FeaturedAsset> movies,String vodRelatedtitle) {
        this.mContentItems = movies;
        resetPositionUnblocked();
    }

    public void setmContentItems(List<FeaturedAsset> movies) {
        this.mContentItems = movies;
        resetPositionUnblocked();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of throwing.
        return mContentItems != null ? mContentItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the FeaturedAsset, so callers of getItem get an Integer.
        return position;
    }

    /**
     * Stored in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView thumbNail;
        TextView title;
        ImageView ivBranding;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.od_movie_tv_grid_item, null);
            holder = new ViewHolder();
            holder.thumbNail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.ivBranding = (ImageView) convertView.findViewById(R.id.premium_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FeaturedAsset data = mContentItems.get(position);
        boolean blockContent = false;


        FeaturedAsset discoveryItem = mContentItems.get(position);

        String currentAssetType = mContentItems.get(position).getAssetType();

        // Assumes every asset has a ratings object; a null one throws here.
        String ratings = discoveryItem.getRatings().getTvRatings();

        // A cell is locked when the helper blocks its rating and it is not the one position a PIN
        // unlocked. For example, after a PIN on position 3, position 5 with the same rating stays
        // locked.
        blockContent = ParentalControlHelper.isContentBlockedForOD(ratings, mContext, currentAssetType) && (position != getPositionUnblocked()) ? true : false;


        // Uses the second poster (index 1). A URL that already contains "http" is used as it is.
        // Otherwise the static image-library base URL is put in front. A null poster at index 1
        // gives a null URL.
        String fLogoUrl=(mContentItems.get(position).getImages().getPosters()[1]!=null &&
                mContentItems.get(position).getImages().getPosters()[1].getUrl().contains("http"))?mContentItems.get(position).getImages().getPosters()[1].getUrl():
                (mContentItems.get(position).getImages().getPosters()[1] != null ?
                mThumbNailUrl + mContentItems.get(position).getImages().getPosters()[1].getUrl() : null);
        // Captures the blocked state at bind time; the listener acts on this value, not on a fresh
        // check.
        final boolean finalBlockContent = blockContent;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Reads the asset at click time, so the ids come from the list as it is when the
                // user clicks.
                if (mContentItems != null && mContentItems.size() > 0) {
                    mId = mContentItems.get(position).getId();
                    mPid = mContentItems.get(position).getCid();
                    // Without episode info, mSeriesId keeps whatever value an earlier click left.
                    if (mContentItems.get(position).getEpisodeInfo() != null)
                        mSeriesId = mContentItems.get(position).getEpisodeInfo().getSeriesId();
                    mBranding = mContentItems.get(position).getBranding();
                    mTitleOfContent = mContentItems.get(position).getTitle();


                    // Clicking a different cell locks the previously unlocked one again and
                    // redraws the grid.
                    if (position != getPositionUnblocked()) {
                        resetPositionUnblocked();
                        notifyDataSetChanged();
                    }
                    if (finalBlockContent) {
                        // The clicked position is saved so that onPinValidationPass knows which
                        // cell to unlock.
                        mPinDialog = new ParentalControlPinDialog(mContext,
                                UpdatedVodMovieTvShowsGridAdapter.this, false);
                        mCLickedPosition = position;
                        mPinDialog.showDialog(2);

                    } else {
                        // An allowed click clears any pending PIN target before it opens the
                        // details page.
                        mCLickedPosition = -1;
                        showDetailsPage(mId, mPid, mPaid, mSeriesId, mBranding, mTitleOfContent, mDurationOfContent, null);
                    }
                }
            }
        });
        if (blockContent) {
            // Cancels any pending load on this recycled view so that a late image does not replace
            // the lock icon.
            Picasso.with(holder.thumbNail.getContext()).cancelRequest(holder.thumbNail);
            holder.thumbNail.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            holder.title.setText(mContext.getString(R.string.blocked_content));
        } else {
            Picasso
                    .with(holder.thumbNail.getContext())
                    .load(fLogoUrl)
                    .fit()
                    .centerInside()
                    .error(R.drawable.small_poster)
                    .placeholder(R.drawable.small_poster)
                    .into(holder.thumbNail, new Callback(){

                        @Override
                        public void onSuccess() {
                            MsvLog.d(CLASSTAG, "Successfully downloaded " + fLogoUrl );
                        }

                        @Override
                        public void onError() {
                            MsvLog.e(RecentlyWatchedListAdapter.class.getSimpleName(),
                                    new ImageLoadProblem(fLogoUrl));
                        }
                    });
            holder.title.setText(mContentItems.get(position).getTitle());
        }

        // The branding icon is hidden on every cell, whether or not the cell is blocked.
        holder.ivBranding.setVisibility(View.INVISIBLE);

        return convertView;
    }


    /**
     * A content type that matches the movies category string, ignoring case, opens the movie
     * route; any other value opens the TV-series route and adds the series id. The title and
     * duration extras come from the fields, not from the title and movieDuration arguments. An
     * empty or null userRating gives 0.0, "4.5" gives 4.5, and text that isn't a number makes
     * parseDouble throw.
     */
    private void showDetailsPage(String id, String pid, String paid,
                                 String seriesId, String branding, String title, String movieDuration, String userRating) {
        Intent intent;
        if (mContentType != null && mContentType.equalsIgnoreCase(mContext.getString(R.string.od_categoryId_movies))) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mMovieAppUrl + id));
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mTvSeriesAppUrl + id));
            intent.putExtra("seriesid", seriesId);
        }
        intent.putExtra("pid", pid);
        intent.putExtra("paid", paid);
        intent.putExtra("content type", this.mContentType);
        intent.putExtra("brnd", branding);
        intent.putExtra("self_app", true);
        intent.putExtra("title of content", mTitleOfContent);
        intent.putExtra("duration of content", mDurationOfContent);
        double userRatingVal=0.0;
        if(!TextUtils.isEmpty(userRating))
            userRatingVal=Double.parseDouble(userRating);
        intent.putExtra("user rating", userRatingVal);
        mContext.startActivity(intent);
    }


    @Override
    public void onPinValidationPass() {
        // Redrawing rebinds the saved position as unlocked, and its listener now holds
        // finalBlockContent false. The same cell's next click therefore opens details without
        // asking for the PIN again; this callback itself does not open details.
        setPositionUnblocked(mCLickedPosition);
        notifyDataSetChanged();
        setListCanRefresh(true);

    }

    @Override
    public void onPinValidationFail() {
        // Clearing the target leaves positionUnblocked unchanged, so the cell stays locked.
        mCLickedPosition = -1;
    }

    private String formBrandUrl(String branding) {

        // A null branding stays null; any other value gets the configured image-library base URL
        // put in front of it.
        return (branding == null) ? branding : CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + branding;

    }

    /**
     * -1 means no position is unblocked, since positions start at 0.
     */
    public void resetPositionUnblocked() {
        setPositionUnblocked(-1);
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    public void setPositionUnblocked(int contentIdUnblocked) {
        this.positionUnblocked = contentIdUnblocked;
    }

    public boolean isListCanRefresh() {
        return isListCanRefresh;
    }

    public void setListCanRefresh(boolean listCanRefresh) {
        isListCanRefresh = listCanRefresh;
    }
}
