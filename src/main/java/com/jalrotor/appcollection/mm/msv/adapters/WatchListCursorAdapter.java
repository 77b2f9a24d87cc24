/*
 * Binds watchlist cursor rows to on-demand list item views and also serves as the listener for the
 * parental-control PIN dialog. The constructor resolves column indexes once. bindView fills the
 * text, star rating, duration, rating icon, poster, premium channel icon and UV badge, and it runs
 * the parental block check on every row except the one at mUnblockedIndex. A click stores the
 * row's identifiers in fields, clears any earlier unblock, and then either opens the details page
 * or shows the PIN dialog. When the PIN passes, onPinValidationPass copies the clicked position
 * into mUnblockedIndex and refreshes the list, so that row binds unblocked until
 * resetUnblockedItemIndex runs or another row is clicked.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.models.ContentItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * The Class WatchListCursorAdapter.
 */
public class WatchListCursorAdapter extends ProductlistCursorAdapter implements ParentalControlPinResponseListener {

    /**
     * The Constant CLASSTAG.
     */
    private static final String CLASSTAG = "WatchListCursorAdapter";

    /**
     * The m context.
     */
    private Context mContext = null;
    private int contentIdIndex;
    private int contentType;
    private int titleIndex;
    private int genreIndex;
    private int releaseYearIndex;
    private int userRatingIndex;
    private int playDurationIndex;
    private int mPaaRatingIndex;
    private int smallImgUrlIndex;
    private int largeImgUrlIndex;
    private int mPaaTypeIndex;
    protected double mUserRating = 0.0;
    private int subItemIndex;
    private int channelNameIndex;
    /**
     * Cursor position of the single row shown unblocked after a correct PIN; -1 means none.
     */
    private int mUnblockedIndex = -1;
    /**
     * Position of the last clicked row, copied into mUnblockedIndex when the PIN passes.
     */
    private int mClickedItemIndex = -1;
    private final LayoutInflater mInflater;
    /**
     * These request fields hold the last clicked row's values and are read by showDetailsPage,
     * which can run after the PIN dialog closes.
     */
    protected String mContentIdRequested;
    protected String mContentTypeRequested;
    protected String mPaid;
    protected String mPid;
    private String mContentTitle;
    private ParentalControlPinDialog pinDialog;
    /**
     * Kept so dismissUVPopup can close the most recently opened UV popup.
     */
    private PopupWindow popupWindow;

    /**
     * Instantiates a new watch list cursor adapter.
     *
     * @param context   the context
     * @param cursor    the cursor
     * @param msvAppData
     */
    public WatchListCursorAdapter(Context context, Cursor cursor, MSVAppData msvAppData) {
        super(msvAppData, context, cursor, false);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // getColumnIndex returns -1 for a column the cursor lacks.
        contentIdIndex = cursor.getColumnIndex("_id");
        contentType = cursor.getColumnIndex("contentType");
        titleIndex = cursor.getColumnIndex("title");
        genreIndex = cursor.getColumnIndex("genres");
        releaseYearIndex = cursor.getColumnIndex("year");
        userRatingIndex = cursor.getColumnIndex("userRating");
        playDurationIndex = cursor.getColumnIndex("duration");
        mPaaRatingIndex = cursor.getColumnIndex("ratingMpaa");
        smallImgUrlIndex = cursor.getColumnIndex("smallThumbnailURL");
        largeImgUrlIndex = cursor.getColumnIndex("largeThumbnailURL");
        subItemIndex = cursor.getColumnIndex("isSubscription");
        channelNameIndex = cursor.getColumnIndex("subscriptionChannel");
        // Resolves the same column as mPaaRatingIndex; one feeds the rating icon and the other the
        // blocking check.
        mPaaTypeIndex = cursor.getColumnIndex("ratingMpaa");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.CursorAdapter#bindView(android.view.View,
     * android.content.Context, android.database.Cursor)
     */

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        final String contentId = cursor.getString(contentIdIndex);
        final String content = cursor.getString(contentType);
	    // The position is captured because the cursor moves on to other rows after this bind
	    // returns.
	    final int currentPos = cursor.getPosition();
	    // Unlike the other columns, pid and paid are looked up by name on every bind.
	    final String pid = cursor.getString(cursor.getColumnIndex("pid"));
	    final String paid = cursor.getString(cursor.getColumnIndex("paid"));
	    final String title = cursor.getString(titleIndex);
	    ViewHolder holder = (ViewHolder) view.getTag();
        
        // The bookmark is always hidden in this list, since every row is already on the watchlist.
        holder.imgWatchlistBM.setVisibility(View.GONE);
        // The UV badge shows only when the UV flow is enabled and the row's isUVEnabled column
        // equals 1.
        if(ApiConfig.isUvFlowEnabled()){
            if(cursor.getInt(cursor.getColumnIndex("isUVEnabled")) == 1){
                holder.uvImageView.setVisibility(View.VISIBLE);
            }else{
                holder.uvImageView.setVisibility(View.GONE);
            }
        }else{
            holder.uvImageView.setVisibility(View.GONE);
        }

        // Each click builds a new popup and stores it in popupWindow. A touch outside the popup
        // dismisses it and consumes the event, while other touches pass through.
        holder.uvImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = CommonUtils.getPopupWindowForUV(mContext);
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View popupView, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popupWindow.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                popupWindow.showAsDropDown(v);
            }
        });

        holder.title.setText(title);

        final String releaseYear = cursor.getString(releaseYearIndex);
        holder.mReleasedTextView.setText(releaseYear);

        final String genre = cursor.getString(genreIndex);
        holder.mGenreTextView.setText(genre);

	    final double userRating;
        // The cast to float means the rating later passed to the details page carries float
        // precision.
        userRating = (float) cursor.getDouble(userRatingIndex);

	    holder.ratingBar.setRating((float) cursor.getDouble(userRatingIndex));

        String duration = cursor.getString(playDurationIndex);
        if ((duration != null) && (duration.length() > 0)) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(duration + " mins");
        } else {
            holder.duration.setVisibility(View.GONE);
        }
        // ratingImg stays 0 when the content type is null. "TVS", matched case-insensitively, uses
        // the TV rating scheme, and every other type uses the movie scheme.
        int ratingImg = 0;
        if (content != null) {
            if(content.equalsIgnoreCase("TVS")) {
                ratingImg = ParentalControlHelper.
                        getRatingImageId(cursor.getString(mPaaRatingIndex), "TVS");
            } else {
                ratingImg = ParentalControlHelper.
                        getRatingImageId(cursor.getString(mPaaRatingIndex), "MOV");
            }
        }
        // setImageResource(0) below clears the image, and the view is hidden in that case anyway.
        if (ratingImg > 0) {
            holder.mpaaRating.setVisibility(View.VISIBLE);
        } else {
            holder.mpaaRating.setVisibility(View.GONE);
        }
        holder.mpaaRating.setImageResource(ratingImg);

        String url;
        // The proxy prefix is applied to the large thumbnail URL here, not the small one.
        if (FiOSEnvironment.IsProxyOn()) {
            final String proxyUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl();
            url = proxyUrl + cursor.getString(largeImgUrlIndex);
        }else{
            url = cursor.getString(largeImgUrlIndex);
        }

        String mpaaCode = cursor.getString(mPaaTypeIndex);
	    // Any isSubscription value above 0 marks the row as premium.
	    boolean isPremium = cursor.getInt(subItemIndex) > 0 ? true : false;
        boolean isBlockedContent = false;

        // The row at mUnblockedIndex skips the check and keeps isBlockedContent false, so after a
        // correct PIN it binds its real poster and title.
        if(currentPos != mUnblockedIndex) {
        	isBlockedContent = ParentalControlHelper.isContentBlockedForOD(mpaaCode, mContext, content);
        }
	    // A blocked row shows the lock image instead of the poster and the blocked-content string
	    // instead of the title.
	    if (isBlockedContent) {
            holder.moviePoster.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            holder.premiumIcon.setVisibility(View.GONE);
            holder.title.setText(mContext.getString(R.string.blocked_content));
            MsvLog.i(CLASSTAG, "Blocked content for rating: " + mpaaCode);
        } else {
            // The poster is loaded when a parent view group is stored in the holder
            if(null != holder.viewGroup) {
            // Copied because the anonymous Callback needs a final reference. Failed loads show the
            // small poster and are logged with their URL.
            final String tmp = url;
            Picasso.with(holder.moviePoster.getContext()).load(url).error(R.drawable.small_poster).
                    error(R.drawable.small_poster).
                    into(holder.moviePoster, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            MsvLog.e(CLASSTAG, new ImageLoadProblem(tmp));
                        }
                    });
            }
        }

        // Only the STARZ and ENCORE channels have icons; a premium row on any other channel hides
        // the icon.
        if (isPremium) {
            holder.premiumIcon.setVisibility(View.VISIBLE);
            String channelName = cursor.getString(channelNameIndex);
            ContentItem.SubscriptionChannels subscriptionChannel = ContentDetail.getSubscriptionChannel(channelName);

                if (subscriptionChannel == ContentItem.SubscriptionChannels.STARZ) {
                    holder.premiumIcon.setImageResource(R.drawable.icon_startz);
                } else if (subscriptionChannel == ContentItem.SubscriptionChannels.ENCORE){
                    holder.premiumIcon.setImageResource(R.drawable.icon_encore);
                }else {
                    holder.premiumIcon.setVisibility(View.GONE);
                }
        } else {
            holder.premiumIcon.setVisibility(View.GONE);
        }

	    // Final copies let the listener use the block state and rating from this bind.
	    final boolean isBlocked = isBlockedContent;
        view.setOnClickListener(new View.OnClickListener() {
	        final double urating = userRating;
            @Override
            public void onClick(View v) {
                mContentIdRequested = contentId;
                mContentTypeRequested = content;
	            mPid = pid;
	            mPaid = paid;
	            mContentTitle = title;
	            mClickedItemIndex = currentPos;
	            mUserRating = urating;
	            // Clicking any row other than the unblocked one drops the unblock and rebinds the
	            // list, so the earlier row shows as blocked again.
	            if(mClickedItemIndex != mUnblockedIndex) {
	            	resetUnblockedItemIndex();
	            	notifyDataSetChanged();
	            }
	            if (isBlocked) {
	            	// This adapter is the dialog's listener, so its result arrives in
	            	// onPinValidationPass or onPinValidationFail.
	            	pinDialog = new ParentalControlPinDialog(mContext, WatchListCursorAdapter.this, false);
	            	pinDialog.showDialog(2);
	            } else {
	            	showDetailsPage();
	            }
            }
        });
    }
    /**
     * Uses the request fields set by the last click rather than the cursor, which may have moved
     * since then.
     */
    protected void showDetailsPage(){
    	ActivityUtils.launchDetailsPage(mContext, mContentTypeRequested, mContentIdRequested, true, mPid, mPaid,
                null, null, false, mContentTitle,mUserRating);
    }

	public void resetUnblockedItemIndex() {
		mUnblockedIndex = -1;
	}

	public int getUnblockedItemIndex() {
		return mUnblockedIndex;
	}

    /*
     * (non-Javadoc)
     *
     * @see android.widget.CursorAdapter#newView(android.content.Context,
     * android.database.Cursor, android.view.ViewGroup)
     */
    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {

        // Inflating against the parent with attach false applies the parent's layout params
        // without adding the view.
        final View view = mInflater.inflate(R.layout.ondemandlistview, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.movie_name);
        holder.mReleasedTextView = (TextView) view.findViewById(R.id.txt_released);
        holder.mGenreTextView = (TextView) view.findViewById(R.id.txt_genre);
        holder.moviePoster = (ImageView) view.findViewById(R.id.movie_poster);
        holder.mpaaRating = (ImageView) view.findViewById(R.id.mpaa_rating_icon);
        holder.duration = (TextView) view.findViewById(R.id.prog_runningTime);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.movie_ratingbar);
        holder.imgWatchlistBM = (ImageView) view.findViewById(R.id.watchlist_bookmark_icon);
        holder.mHDImageView = (ImageView) view.findViewById(R.id.hd_icon);
        holder.premiumIcon = (ImageView) view.findViewById(R.id.premium_icon);
        holder.uvImageView = (ImageView) view.findViewById(R.id.uv_imageview);
        //Save view to be used for recycling check
        holder.view = view;
        // bindView loads the poster only when this parent is stored, and newView sets it for every
        // view it creates.
        holder.viewGroup = parent;

        // Director and studio rows are hidden for every watchlist item.
        view.findViewById(R.id.layout_director).setVisibility(View.GONE);
        view.findViewById(R.id.layout_studio).setVisibility(View.GONE);
        view.setTag(holder);
        return view;
    }

    /**
     * The Class ViewHolder.
     */
    static class ViewHolder {


        /**
         * The Movie Title.
         */
        TextView title = null;

        /** The view group these are being added to */
        ViewGroup viewGroup = null;

        /**
         * The view that holds all of these details.
         */
        View view = null;
        /**
         * The mHDImageView image view.
         */
        ImageView mHDImageView = null;
        /**
         * The Movie poster.
         */
        ImageView moviePoster = null;
        ImageView mpaaRating = null;
        TextView duration = null;
        RatingBar ratingBar = null;

        /**
         * The Released date.
         */
        TextView mReleasedTextView = null;

        /**
         * The Movie Genre.
         */
        TextView mGenreTextView = null;
        ImageView imgWatchlistBM = null;
        ImageView premiumIcon = null;
        ImageView uvImageView = null;
    }

    /**
     * Unblocks the clicked row and rebinds the list so that row's real poster and title appear.
     */
    @Override
    public void onPinValidationPass() {
    	mUnblockedIndex = mClickedItemIndex;
    	notifyDataSetChanged();
    }

    /**
     * Nothing changes on failure, and the row stays blocked.
     */
    @Override
    public void onPinValidationFail() {

    }

    /**
     * A no-op until a UV popup has been opened at least once.
     */
    public void dismissUVPopup(){
        if(null != popupWindow) {
            popupWindow.dismiss();
        }
    }
}
