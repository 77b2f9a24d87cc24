/*
 * Binds a list of featured on-demand assets to list rows that show a poster, title, release date,
 * genres and rating icon, and opens a details screen when a row is tapped. Rows whose TV rating is
 * blocked by parental controls show a lock image and a placeholder title instead. Tapping a
 * blocked row opens a PIN dialog, and a passed PIN makes that row the single unlocked position and
 * redraws the list. positionUnblocked is shared by getView, the row click listener and the PIN
 * callbacks, and a tap on any other row or a new list locks it again. The asset type of the first
 * item decides whether a tap opens the movie or the TV series details URL.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.ApiConfig;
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

public class UpdatedVodMovieTvShowsListAdapter extends BaseAdapter implements ParentalControlPinResponseListener {
    private List<FeaturedAsset> mContentItems;

    private Context mContext;

    /**
     * Base URL from the IMAGE_LIB_BASE_URL bootstrap property, put in front of poster paths that
     * do not contain "http".
     */
    private String mThumbNailUrl = null;

    private boolean mLoginStatus = false;
    private BitmapHolder mBitmapHolder = null;
    /**
     * Tags set on star ImageViews so setRatingBitmap can tell which bitmap a star already shows
     * and skip setting it again.
     */
    private static Integer BLUE_STAR_BITMAP = Integer.valueOf(0), RED_STAR_BITMAP = Integer.valueOf(1);
    private int mType;
    private static final String mMovieAppUrl = "app://com.jalrotor.appcollection.mm/moviedetails/";
    private static final String mTvSeriesAppUrl = "app://com.jalrotor.appcollection.mm/tvseriesdetails/";
    private String mContentType = null;
    /**
     * Filled from the tapped item by the row click listener just before showDetailsPage is called
     * with them.
     */
    protected String mId = null, mPid = null, mPaid = null, mSeriesId = null;
    private String mBranding = "", mTitleOfContent = "", mDurationOfContent = "";
    private ParentalControlPinDialog pinDialog;
    /**
     * Position of the blocked row whose PIN dialog is open, or -1, read by onPinValidationPass to
     * decide which row to unlock.
     */
    private int mCLickedPosition;
    /**
     * -1 means no row is unlocked; holding a single position means at most one blocked row shows
     * its content at a time.
     */
    private int positionUnblocked = -1;
    /**
     * Set to true after a passed PIN and exposed through isListCanRefresh for the code that owns
     * the list.
     */
    private boolean isListCanRefresh;
    private PopupWindow popupWindow;
    private List<String> watchListIds;
    private String mBrandingUrl;

    /**
     * mContentItems must not be null here, because size() is called on it directly.
     */
    public UpdatedVodMovieTvShowsListAdapter(Context mContext, List<FeaturedAsset> mContentItems, int type) {
        this.mContext = mContext;
        this.mContentItems = mContentItems;
        // The content type is taken from the first item only and is used for every row when
        // choosing the details URL. An empty list, or a null first item, leaves it null until a
        // list with a first item is set, and until then every row opens the TV series page.
        if (this.mContentItems.size() > 0 && this.mContentItems.get(0) != null) {
            mContentType = this.mContentItems.get(0).getAssetType();
        }
        mLoginStatus = FiosTVApplication.GetMsvAppData().getLoginStatus();
        mBitmapHolder = new BitmapHolder();
        mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(this.mContext, "IMAGE_LIB_BASE_URL");
        mType = type;
        // Starts with no row unlocked, so every blocked row shows the lock image on the first
        // draw.
        resetPositionUnblocked();
    }

    /**
     * Same setup as the other constructor, plus a branding URL built from the bootstrap image
     * base; the list must not be null.
     */
    public UpdatedVodMovieTvShowsListAdapter(Context mContext, List<FeaturedAsset> mContentItems, String brandingUrl, int type) {
        this.mContext = mContext;
        this.mContentItems = mContentItems;
        if (this.mContentItems.size() > 0 && this.mContentItems.get(0) != null) {
            mContentType = this.mContentItems.get(0).getAssetType();
        }
        mLoginStatus = FiosTVApplication.GetMsvAppData().getLoginStatus();
        mBitmapHolder = new BitmapHolder();
        mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(this.mContext, "IMAGE_LIB_BASE_URL");
        mBrandingUrl = formBrandUrl(brandingUrl);
        mType = type;
    }

    public void setWatchListIds(List<String> watchListIds) {
        this.watchListIds = watchListIds;
    }

    /**
     * Replacing the list takes mContentType from its first item, when there is one, and relocks
     * any unlocked row.
     */
    public void setmContentItems(List<FeaturedAsset> contentItems, String brandingUrl) {
        this.mContentItems = contentItems;
        if (contentItems != null && contentItems.size() > 0 && contentItems.get(0) != null) {
            mContentType = contentItems.get(0).getAssetType();
        }
        resetPositionUnblocked();
        mBrandingUrl = formBrandUrl(brandingUrl);
    }

    /**
     * Unlike the overload above, this keeps the current mBrandingUrl, and an empty or null list
     * keeps the previous mContentType.
     */
    public void setmContentItems(List<FeaturedAsset> contentItems) {
        this.mContentItems = contentItems;
        if (contentItems != null && contentItems.size() > 0 && contentItems.get(0) != null) {
            mContentType = contentItems.get(0).getAssetType();
        }
        resetPositionUnblocked();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        int count = 0;
        if (mContentItems != null) {
            count = mContentItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the asset; rows read the asset straight from
        // mContentItems.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        String url;
        if (convertView == null) {
            // Row views are inflated only when no recycled view is passed in; the holder stored in
            // the tag avoids repeated findViewById calls.
            view = LayoutInflater.from(mContext).inflate(R.layout.ondemandlistview, null);
            holder = new ViewHolder();
            holder.thumbNail = (ImageView) view.findViewById(R.id.movie_poster);
            holder.title = (TextView) view.findViewById(R.id.movie_name);
            holder.releasedText = (TextView) view.findViewById(R.id.txt_released);
            holder.genreText = (TextView) view.findViewById(R.id.txt_genre);
            holder.durationText = (TextView) view.findViewById(R.id.prog_runningTime);
            holder.hdImageView = (ImageView) view.findViewById(R.id.hd_icon);
            holder.dtsImageView = (ImageView) view.findViewById(R.id.dts_icon);
            holder.mpaaRating = (ImageView) view.findViewById(R.id.mpaa_rating_icon);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.movie_ratingbar);
            holder.bookmarkImageView = (ImageView) view.findViewById(R.id.watchlist_bookmark_icon);
            holder.layoutDuration = (LinearLayout) view.findViewById(R.id.layout_duration);
            holder.ivBranding = (ImageView) view.findViewById(R.id.premium_icon);
            holder.uvImageView = (ImageView) view.findViewById(R.id.uv_imageview);
            // Director and studio sections are hidden once at inflation, and recycled rows keep
            // that state.
            view.findViewById(R.id.layout_director).setVisibility(View.GONE);
            view.findViewById(R.id.layout_studio).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        FeaturedAsset productType = mContentItems.get(position);
        updateProductWithBookmarkStatus(productType);
        final String rating = productType.getRatings().getTvRatings();
        // A blocked rating is shown as content only on the unlocked row; for example, with
        // positionUnblocked at 3, row 3 draws normally while row 5 with the same rating still
        // shows the lock.
        final boolean isBlockedContent = ((ParentalControlHelper.isContentBlockedForOD(rating, mContext, productType.getAssetType()) && position != getPositionUnblocked()));
        // Uses the second poster; a URL containing "http" is used as is, otherwise it is appended
        // to mThumbNailUrl, so "/p.jpg" becomes mThumbNailUrl + "/p.jpg".
        if (productType.getImages().getPosters()[1].getUrl().contains("http")){
            url = productType.getImages().getPosters()[1].getUrl();
        }else {
            url = mThumbNailUrl + productType.getImages().getPosters()[1].getUrl();
        }
        // A new listener is set on every bind so it captures this row's position and the
        // isBlockedContent value computed above.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContentItems != null && mContentItems.size() > 0) {
                    mId = mContentItems.get(position).getId();
                    mPid = mContentItems.get(position).getCid();
                    if (mContentItems.get(position).getEpisodeInfo() != null) {
                        mSeriesId = mContentItems.get(position).getEpisodeInfo().getSeriesId();
                    }
                    mBranding = mContentItems.get(position).getBranding();
                    mTitleOfContent = mContentItems.get(position).getTitle();
                    // Tapping any row other than the unlocked one locks that row again and
                    // redraws, so an unlocked row stays open only until another row is tapped.
                    if (position != getPositionUnblocked()) {
                        resetPositionUnblocked();
                        notifyDataSetChanged();
                    }
                    if (isBlockedContent) {
                        // The dialog is created on the first blocked tap and reused for later
                        // ones, with this adapter as its response listener.
                        if (pinDialog == null) {
                            pinDialog = new ParentalControlPinDialog(mContext, UpdatedVodMovieTvShowsListAdapter.this, false);
                        }
                        // Remembered so a passed PIN unlocks this exact row.
                        mCLickedPosition = position;
                        pinDialog.showDialog(2);
                    } else {
                        mCLickedPosition = -1;
                        showDetailsPage(mId, mPid, mPaid, mSeriesId, mBranding, null);
                    }
                }
            }
        });
        if (isBlockedContent) {
            // Cancels any poster request still pending for this recycled ImageView, so a late load
            // cannot replace the lock image.
            Picasso.with(mContext).cancelRequest(holder.thumbNail);
            holder.thumbNail.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            holder.title.setText(mContext.getString(R.string.blocked_content));
        } else {
            if (url != null) {
                final String posterUrl = url;
                // The small poster drawable is shown while loading and on failure, and failures
                // are logged with the poster URL.
                Picasso.with(mContext)
                        .load(url)
                        .error(R.drawable.small_poster)
                        .placeholder(R.drawable.small_poster)
                        .fit()
                        .centerInside()
                        .into(holder.thumbNail, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                MsvLog.e(UpdatedVodMovieTvShowsListAdapter.class.getSimpleName(), new ImageLoadProblem(posterUrl));
                            }
                        });
            }
            holder.title.setText(productType.getTitle());
        }
        // Every badge is set in both branches because recycled rows otherwise keep the previous
        // asset's visibility.
        holder.ivBranding.setVisibility(View.GONE);
        if (productType.isHD()) {
            holder.hdImageView.setVisibility(View.VISIBLE);
        } else {
            holder.hdImageView.setVisibility(View.GONE);
        }
        // The UV badge needs both the app-wide UV flow flag and the asset's own UV flag.
        if (ApiConfig.isUvFlowEnabled() && productType.isUVEnable()) {
            holder.uvImageView.setVisibility(View.VISIBLE);
        } else {
            holder.uvImageView.setVisibility(View.GONE);
        }
        holder.uvImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is kept in a field so dismissUVPopup can close it from outside; a
                // touch outside it dismisses it and consumes the event.
                popupWindow = CommonUtils.getPopupWindowForUV(mContext);
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupWindow.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                popupWindow.showAsDropDown(view);
            }
        });
        // DTS badge, bookmark icon and duration row are always hidden, and the rating bar is reset
        // to zero on each bind.
        holder.dtsImageView.setVisibility(View.GONE);
        holder.mpaaRating.setImageResource(ParentalControlHelper.getRatingImageId(rating, productType.getAssetType()));
        holder.ratingBar.setRating(0);
        holder.bookmarkImageView.setVisibility(View.GONE);
        holder.releasedText.setText(productType.getReleaseDate());
        String genres = "";
        String[] genreArray = productType.getGenres();
        // When an asset has no genres, the text is set to an empty string.
        if (genreArray != null && genreArray.length > 0) {
            for (String genre : genreArray) {
                genres += genre;
                genres += ", ";
            }
            // Strips the trailing separator: ["Drama", "Comedy"] builds "Drama, Comedy, " and is
            // cut to "Drama, Comedy".
            genres = genres.substring(0, genres.length() - 2);
        }
        holder.genreText.setText(genres);
        holder.layoutDuration.setVisibility(View.GONE);
        return view;
    }

    /**
     * Picks the movie URL when mContentType matches the movies category string ignoring case, and
     * the TV series URL with a seriesid extra otherwise, including when mContentType is null; id
     * "42" gives mMovieAppUrl + "42".
     */
    private void showDetailsPage(String id, String pid, String paid, String seriesid, String brand, String userRating) {
        Intent detailspageIntent;
        if (mContentType != null && mContentType.equalsIgnoreCase(mContext.getString(R.string.od_categoryId_movies))) {
            detailspageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMovieAppUrl + id));
        } else {
            detailspageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTvSeriesAppUrl + id));
            detailspageIntent.putExtra("seriesid", seriesid);
        }
        detailspageIntent.putExtra("pid", pid);
        detailspageIntent.putExtra("paid", paid);
        detailspageIntent.putExtra("content type", mContentType);
        detailspageIntent.putExtra("brnd", brand);
        detailspageIntent.putExtra("self_app", true);
        detailspageIntent.putExtra("title of content", mTitleOfContent);
        detailspageIntent.putExtra("duration of content", mDurationOfContent);
        // A null or empty rating becomes 0.0; any other value must parse as a double or
        // parseDouble throws.
        detailspageIntent.putExtra("user rating", TextUtils.isEmpty(userRating) ? 0.0 : Double.parseDouble(userRating));
        mContext.startActivity(detailspageIntent);
    }

    /**
     * Inner class because decoding needs mContext; the three star bitmaps are decoded once when
     * the constructor creates the holder.
     */
    class BitmapHolder {
        Bitmap star_small_blue = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.star_small_blue);
        Bitmap star_small_red = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.star_small_red);
        Bitmap star_small_grey = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.star_small_grey);
    }


    /**
     * Caches the row's child views and is stored in the row's tag by getView.
     */
    static class ViewHolder {
        ImageView thumbNail = null;
        TextView title = null;
        TextView releasedText = null;
        TextView genreText = null;
        TextView durationText = null;
        ImageView hdImageView = null, dtsImageView = null;
        ImageView mpaaRating = null;
        RatingBar ratingBar = null;
        ImageView bookmarkImageView;
        LinearLayout layoutDuration;
        ImageView ivBranding;
        ImageView uvImageView;

    }

    @Override
    public void onPinValidationPass() {
        setPositionUnblocked(mCLickedPosition);
        notifyDataSetChanged();
        setListCanRefresh(true);
    }

    @Override
    public void onPinValidationFail() {
        mCLickedPosition = -1;
    }

    /**
     * Each child with an index below the computed rating gets a red star when logged in and a blue
     * one otherwise; children at or above it are left unchanged. With a rating of 3.5, children 0
     * to 3 are colored.
     */
    protected void setupRatingBar(ViewGroup ratingBar, double pRating) {
        if (ratingBar == null) {
            return;
        }
        float rating = CommonUtils.calculateRating(new Float(pRating));
        // get the number of children (stars) the rating bar
        int nbrCount = ratingBar.getChildCount();

        // now loop through the stars and set their rating image
        for (int i = 0; i < nbrCount; ++i) {

            // Children must be ImageViews; null children are skipped.
            ImageView starImage = (ImageView) ratingBar.getChildAt(i);
            if (starImage == null) {
                continue;
            }

            if (rating > i) {
                if (mLoginStatus) {
                    setRatingBitmap(starImage, mBitmapHolder.star_small_red, RED_STAR_BITMAP);
                } else
                    setRatingBitmap(starImage, mBitmapHolder.star_small_blue, BLUE_STAR_BITMAP);

            }
        }
    }

    /**
     * Skips setImageBitmap when the view's tag already equals this star's tag.
     */
    private static void setRatingBitmap(ImageView view, Bitmap drawable, Integer tag) {
        if ((view.getTag() != null) && view.getTag().equals(tag)) {
            return;
        }

        view.setImageBitmap(drawable);
        view.setTag(tag);
    }

    /**
     * Returns null for a null path, else the IMAGE_LIB_BASE_URL bootstrap value followed by the
     * path.
     */
    private String formBrandUrl(String brandingUrl) {
        String url = null;
        if (brandingUrl != null) {
            url = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + brandingUrl;
        }
        return url;
    }

    public void dismissUVPopup() {
        // Does nothing until a UV badge has been tapped and the popup created.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void resetPositionUnblocked() {
        // -1 marks that no row is unlocked.
        setPositionUnblocked(-1);
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    public void setPositionUnblocked(int positionUnblocked) {
        this.positionUnblocked = positionUnblocked;
    }

    public boolean isListCanRefresh() {
        return isListCanRefresh;
    }

    public void setListCanRefresh(boolean listCanRefresh) {
        isListCanRefresh = listCanRefresh;
    }

    private void updateProductWithBookmarkStatus(FeaturedAsset productType) {
    }
}
