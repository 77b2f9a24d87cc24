/*
 * Binds a list of on-demand content items to list rows, filling the poster, title, release date,
 * genre, running time, rating icon and bookmark marker for each row. Rows whose rating is blocked
 * by parental controls show a lock image and a blocked title. Tapping a blocked row opens a PIN
 * dialog with this adapter as the listener. A passed PIN records that row's position as unblocked
 * and rebinds the list, while tapping an unblocked row starts the item's detail intent. Bookmark
 * state is recomputed on every bind from the watch list ids the caller sets, and certain adapter
 * types also show a branding image.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ODMovieTvShowsListAdapter extends BaseAdapter implements ParentalControlPinResponseListener {

    private static final String mMovieAppUrl = "app://com.jalrotor.appcollection.mm/moviedetails/";

    private static final String mTvSeriesAppUrl = "app://com.jalrotor.appcollection.mm/tvseriesdetails/";
    /**
     * Tag values that setRatingBitmap stores on star image views, so a view that already holds a
     * star is not set again; 0 marks blue and 1 marks red.
     */
    private static Integer BLUE_STAR_BITMAP = 0;
    private static Integer RED_STAR_BITMAP = 1;
    private List<ContentItem> mContentItems;
    private List<String> watchListIds;
    private Context mContext;
    private PopupWindow popupWindow;
    private String mThumbNailUrl = null;
    /**
     * Captured once at construction; setupRatingBar uses it to pick red stars when logged in and
     * blue otherwise, so a later change in login state is not seen here.
     */
    private boolean mLoginStatus = false;
    private BitmapHolder mBitmapHolder = null;
    private String mContentType = null;
    /**
     * Selects whether the branding image is shown: types 1 and 2 always show it, and type 7 shows
     * it only for items that have a poster URL.
     */
    private int mType;
    /**
     * Position of the blocked row whose tap opened the PIN dialog, or -1 when the last tap was on
     * an unblocked row or the PIN failed.
     */
    private int mCLickedPosition;
    private ParentalControlPinDialog pinDialog;
    /**
     * Full branding image URL built by formBrandUrl; after the first constructor it stays null
     * until setmContentItems is called with a branding value.
     */
    private String mBrandingUrl;
    protected String mId = null;
    protected String mPid = null;
    protected String mPaid = null;
    protected String mSeriesId = null;
    private String mBranding = "";
    private String mTitleOfContent = "";
    private String mDurationOfContent = "";

    /**
     * The single position allowed to bypass parental blocking, or -1 for none; a later PIN success
     * replaces the earlier position rather than adding another.
     */
    private int positionUnblocked = -1;
    /**
     * Set to true once a PIN passes; callers read it through isListCanRefresh.
     */
    private boolean isListCanRefresh;

    /**
     * contentItems must not be null, since its size is read here. The content type comes from the
     * first item only and stays null for an empty list or a null first item.
     */
    public ODMovieTvShowsListAdapter(Context context, List<ContentItem> contentItems, int type) {
        this.mContext = context;

        this.mContentItems = contentItems;
        if(mContentItems.size() > 0) {
            if (mContentItems.get(0) != null) {
                this.mContentType = mContentItems.get(0).getType();
            }
        }
        // mContext must be assigned before BitmapHolder is created, because the holder's field
        // initializers decode resources through mContext.
        this.mLoginStatus = FiosTVApplication.GetMsvAppData().getLoginStatus();
        this.mBitmapHolder = new BitmapHolder();
        this.mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");
        this.mType = type;
        resetPositionUnblocked();
    }

    /**
     * Same setup as the other constructor plus a branding URL; positionUnblocked keeps its field
     * default of -1.
     */
    public ODMovieTvShowsListAdapter(Context context, List<ContentItem> contentItems, String branding, int type) {
        this.mContext = context;

        this.mContentItems = contentItems;
        if(mContentItems.size() > 0) {
            if (mContentItems.get(0) != null) {
                this.mContentType = mContentItems.get(0).getType();
            }
        }
        this.mLoginStatus = FiosTVApplication.GetMsvAppData().getLoginStatus();
        this.mBitmapHolder = new BitmapHolder();
        this.mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");

        this.mBrandingUrl = formBrandUrl(branding);

        this.mType = type;

    }

    /**
     * getView uses these ids to mark items as bookmarked, and a null list marks every item as not
     * bookmarked. Setting them does not refresh the list.
     */
    public void setWatchListIds(List<String> watchListIds) {
        this.watchListIds = watchListIds;
    }

    /**
     * Replaces the data and rebuilds the branding URL; the caller must call notifyDataSetChanged
     * for the rows to update.
     */
    public void setmContentItems(List<ContentItem> contentItems,  String branding) {
        this.mContentItems = contentItems;
        this.mBrandingUrl = formBrandUrl(branding);
    }


    public void setmContentItems(List<ContentItem> contentItems) {
        this.mContentItems = contentItems;
    }
    @Override
    public int getCount() {
        return (mContentItems != null) ? mContentItems.size() : 0;
    }

    /**
     * Returns the position itself, not the content item.
     */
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
        // A row is inflated only when no recycled view is offered. Its holder is stored as the
        // row's tag so later binds skip the view lookups.
        ViewHolder viewHolder = null;

        if (null == convertView) {
            LayoutInflater inflater =
                    LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.ondemandlistview, null);
            viewHolder = new ViewHolder();
            viewHolder.thumbNail = (ImageView) convertView.
                    findViewById(R.id.movie_poster);
            viewHolder.title = (TextView) convertView.findViewById(R.id.movie_name);
            viewHolder.releasedText = (TextView) convertView.findViewById(R.id.txt_released);
            viewHolder.genreText = (TextView) convertView.findViewById(R.id.txt_genre);
            viewHolder.durationText = (TextView) convertView.findViewById(R.id.prog_runningTime);
            viewHolder.hdImageView = (ImageView) convertView.findViewById(R.id.hd_icon);
            viewHolder.dtsImageView = (ImageView) convertView.findViewById(R.id.dts_icon);
            viewHolder.mpaaRating = (ImageView) convertView.findViewById(R.id.mpaa_rating_icon);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.movie_ratingbar);
            viewHolder.bookmarkImageView = (ImageView) convertView.findViewById(R.id.watchlist_bookmark_icon);
            viewHolder.layoutDuration = (LinearLayout) convertView.findViewById(R.id.layout_duration);

            viewHolder.ivBranding = (ImageView) convertView.findViewById(R.id.premium_icon);
            viewHolder.uvImageView = (ImageView) convertView.findViewById(R.id.uv_imageview);
            // The director and studio sections are hidden once, at inflation, and this adapter
            // never shows them again.
            convertView.findViewById(R.id.layout_director).setVisibility(View.GONE);
            convertView.findViewById(R.id.layout_studio).setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        final ContentItem contentItem = mContentItems.get(position);

        // Writes the bookmark flag onto the item itself before the flag is read further down.
        updateProductWithBookmarkStatus(contentItem);

        String rating = contentItem.getRating();
        // A row counts as blocked only when parental controls block its rating and it is not the
        // one position unlocked by a passed PIN.
        boolean isBlocked = ParentalControlHelper.isContentBlockedForOD(rating, mContext, contentItem.getType()) && position != getPositionUnblocked();

        final String snapshotUrl = contentItem.getPosterUrl();
        String duration = null;
        // Duration is parsed as whole seconds and divided by 60 with integer division, so "5430"
        // gives 90, shown later as "90 mins". A non-numeric string makes parseInt throw.
        if (contentItem.getDuration() != null) {
            duration = String.valueOf(Integer.parseInt(contentItem.getDuration()) / 60);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

		// mId is recorded on every tap. A blocked tap stores its position so onPinValidationPass
		// knows which row to unlock; an unblocked tap clears that position to -1 and opens the
		// detail page.
		if ((mContentItems != null) && (mContentItems.size() > 0)) {
                mId = mContentItems.get(position).getId();
                    if (isBlocked) {
                        pinDialog = new ParentalControlPinDialog(mContext, ODMovieTvShowsListAdapter.this, false);
                        mCLickedPosition = position;
                        pinDialog.showDialog(2);
                    } else {
                        mCLickedPosition = -1;
                        showDetailsPage(mContentItems.get(position));
                    }
                }


            }
        });

        // When blocked, the poster request is skipped. Any Picasso request still in progress on a
        // recycled view is cancelled, so the resource set here is what is displayed.
        if (isBlocked == true) {

            Picasso.with(mContext).cancelRequest(viewHolder.thumbNail);
            viewHolder.thumbNail.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            viewHolder.title.setText(mContext.getString(R.string.blocked_content));

        } else {

            // With a null poster URL no request is started and the image view is not changed here.
            if (snapshotUrl != null) {
                Picasso.with(mContext)
                        .load(snapshotUrl)
                        .error(R.drawable.small_poster)
                        .placeholder(R.drawable.small_poster)
                        .fit()
                        .centerInside()
                        .into(viewHolder.thumbNail, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                // A failed load is only logged; the user sees the error drawable
                                // set above.
                                ImageLoadProblem imageLoadProblem = new ImageLoadProblem(snapshotUrl);
                                MsvLog.e(ODMovieTvShowsListAdapter.class.getSimpleName(), imageLoadProblem);
                            }
                        });
            }

            viewHolder.title.setText(contentItem.getTitle());

        }

        // Types 1 and 2 always show the branding view; type 7 shows it only when a poster URL
        // exists. The branding view loads mBrandingUrl, not the poster URL.
        if(mType == 1 ||
                mType == 2
                || (mType == 7 && mContentItems.get(position).getPosterUrl() != null)){
            viewHolder.ivBranding.setVisibility(View.VISIBLE);
            final String imageUrl = mBrandingUrl;
            Picasso.with(viewHolder.ivBranding.getContext()).load(imageUrl).into(viewHolder.ivBranding, new Callback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    ImageLoadProblem imageLoadProblem = new ImageLoadProblem(imageUrl);
                    MsvLog.e(ODMovieTvShowsListAdapter.class.getSimpleName(), imageLoadProblem);
                }
            });

        }else{
            viewHolder.ivBranding.setVisibility(View.GONE);
        }

        // The HD, UV and DTS badges are hidden and the rating bar is reset to zero on every bind,
        // so recycled rows carry none of these over.
        viewHolder.hdImageView.setVisibility(View.GONE);
        viewHolder.uvImageView.setVisibility(View.GONE);
        // The listener is attached on every bind even though the view is hidden above. The popup
        // is kept in popupWindow so dismissUVPopup can close it from outside.
        viewHolder.uvImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = CommonUtils.getPopupWindowForUV(mContext);

                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch outside the popup dismisses it and returns true to consume the
                        // touch; other touches return false and reach the popup normally.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupWindow.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                popupWindow.showAsDropDown(v);
            }
        });

        viewHolder.dtsImageView.setVisibility(View.GONE);
        // The rating icon is set for blocked rows too, from the same rating used in the blocking
        // check.
        viewHolder.mpaaRating.setImageResource(ParentalControlHelper.getRatingImageId(rating, contentItem.getType()));

        viewHolder.ratingBar.setRating(0.0F);

        if (contentItem.isBookmarked()) {
            viewHolder.bookmarkImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bookmarkImageView.setVisibility(View.GONE);
        }

        viewHolder.releasedText.setText(contentItem.getOriginalReleaseDate());

        String genre = contentItem.getGenres();
        if (!TextUtils.isEmpty(genre)) {
            // Adds a space after every comma, so "Drama,Comedy" becomes "Drama, Comedy" and text
            // that is already spaced gains a second space. An empty or null genre leaves the text
            // view unchanged.
            genre = genre.replaceAll("[,]", "$0 ");
            viewHolder.genreText.setText(genre);
        }

        // The whole duration row is hidden when the item has no duration.
        if (duration != null) {
            viewHolder.layoutDuration.setVisibility(View.VISIBLE);
            viewHolder.durationText.setText(duration + " mins");
        } else {
            viewHolder.layoutDuration.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Opens the intent that the item supplies, using the adapter's context.
     */
    private void showDetailsPage(final ContentItem contentItem) {

        Intent intent = contentItem.getDetailIntent();

        mContext.startActivity(intent);
    }


    /**
     * Unlocks the row recorded at tap time, then rebinds all rows so that row is drawn with its
     * poster and title, and marks the list as refreshable.
     */
    @Override
    public void onPinValidationPass() {
        setPositionUnblocked(mCLickedPosition);
        notifyDataSetChanged();
        setListCanRefresh(true);
    }

    @Override
    public void onPinValidationFail() {
        // Clears the pending position; positionUnblocked keeps its earlier value.
        mCLickedPosition = -1;
    }

    /**
     * Sets star images on the children of ratingBar, and each child must be an ImageView. Child i
     * gets a star when the calculated rating exceeds i, so a value of 3.5 fills children 0 to 3.
     * Children at or above the value are not touched and keep any earlier image.
     */
    protected void setupRatingBar(ViewGroup ratingBar, double rating) {
        if (null == ratingBar) {
            return;
        }

        float ratingValue = CommonUtils.calculateRating(new Float(rating));

        int count = ratingBar.getChildCount();

        for (int i = 0; i < count; ++i) {
            ImageView imageView = (ImageView) ratingBar.getChildAt(i);
            if (null != imageView) {
                if (ratingValue > i) {
                    if (mLoginStatus) {
                        setRatingBitmap(imageView, mBitmapHolder.star_small_red, RED_STAR_BITMAP);
                    } else {
                        setRatingBitmap(imageView, mBitmapHolder.star_small_blue, BLUE_STAR_BITMAP);
                    }
                }
            }
        }
    }

    /**
     * Decodes the star bitmaps once per adapter, so every row that shows stars shares the same
     * bitmaps instead of decoding on each bind.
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
     * Skips the update when the view's tag already equals the requested star id, then records that
     * id in the tag. Because this uses the image view's own tag, the tag must not hold anything
     * else.
     */
    private static void setRatingBitmap(ImageView backgroundView, Bitmap ratingStar, Integer ratingStarInt) {
        if ((null != backgroundView.getTag()) && (backgroundView.getTag().equals(ratingStarInt))) {
            return;
        }

        backgroundView.setImageBitmap(ratingStar);
        backgroundView.setTag(ratingStarInt);
    }

    static class ViewHolder {
        ImageView thumbNail = null;
        TextView title = null;
        TextView genreText = null;
        TextView releasedText = null;
        TextView durationText = null;
        RatingBar ratingBar = null;
        ImageView mpaaRating = null;
        ImageView bookmarkImageView = null;
        ImageView hdImageView = null;
        ImageView dtsImageView = null;
        LinearLayout layoutDuration = null;
        ImageView ivBranding;
        ImageView uvImageView;
    }

    /**
     * Overwrites the item's bookmark flag on every call: it is true only when the item's id is in
     * watchListIds. A null item is ignored.
     */
    private void updateProductWithBookmarkStatus(ContentItem contentItem) {
        if (contentItem != null) {
            if (watchListIds != null && watchListIds.contains(contentItem.getId())) {
                contentItem.setBookmarked(true);
            } else {
                contentItem.setBookmarked(false);
            }
        }
    }

    /**
     * Prefixes the image base URL to a relative branding path, so base B and "logos/a.png" give B
     * + "logos/a.png". A null path stays null.
     */
    private String formBrandUrl(String imgUrl) {
        if (imgUrl != null) {
            imgUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + imgUrl;
        }
        return imgUrl;
    }

    public void dismissUVPopup(){
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Clears any PIN unlock, so every blocked row is blocked again on the next bind.
     */
    public void resetPositionUnblocked() {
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

}
