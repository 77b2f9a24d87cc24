/*
 * Binds rows of a purchase-list cursor to list item views. newView inflates the row layout and
 * stores its child views in a ViewHolder tag. bindView reads each column at that column's position
 * in a name list fetched once in the constructor, so the cursor's column order must match that
 * list. It then fills the poster, title, author, duration, purchase or rental status, watchlist
 * marker and click handler. Rentals (offer type 1) show an expiry or days-left string, and
 * purchases (offer type 2) show the first ten characters of the purchase date.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.database.MSVDatabase;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.FutureTask;

/**
 * The Class PurchaseListCursorAdapter.
 */
public class PurchaseListCursorAdapter extends CursorAdapter {
    
    /** The Constant CLASSTAG. */
    private static final String CLASSTAG = "PurchaseListCursorAdapter";
    
    /** The columns. */
    private ArrayList<String> columns;
    
    /** The no of elements. */
    private int noOfElements = 0;
    
    /** The m context. */
    private Context mContext = null;
    
    /** The m task. */
    public FutureTask<Object> mTask = null;
    
    /** The m inflater. */
    private final LayoutInflater mInflater;
    
    /** The mapnImage to content id. */
    private Hashtable<Integer, String> mapImageTocontentId = null;
    
    
    /**
     * Instantiates a new purchase list cursor adapter.
     *
     * @param context the context
     * @param cursor the cursor
     * @param msvData the msv data
     */
    public PurchaseListCursorAdapter(Context context, Cursor cursor, MSVAppData msvData) {
        super(context, cursor);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        noOfElements = cursor.getCount();
        mapImageTocontentId = new Hashtable<Integer, String>();
        // Every later lookup is columns.indexOf(name), a linear scan of this list on each call; a
        // name missing from the list gives index -1.
        columns = MSVDatabaseAccessLayer.getInstance()
        		.getArrayListofColumns(MSVDatabase.getTablePurchaseListColumns());
    }
    
    
    /* (non-Javadoc)
     * @see android.widget.CursorAdapter#bindView(android.view.View, android.content.Context, android.database.Cursor)
     */
    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
		String url;

		// Captured as finals so the click listener created at the end of bindView opens this row,
		// not whatever row the cursor is on when the click happens.
		final String contentId = cursor.getString(columns.indexOf("_id"));
		final String content = cursor.getString(columns.indexOf("contentType"));
		ViewHolder holder = (ViewHolder) view.getTag();
        // With the proxy on, the proxy URL is prepended to the stored thumbnail URL; otherwise the
        // stored URL is loaded as is.
        if (FiOSEnvironment.IsProxyOn()) {
            final String proxyUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl();
			url = proxyUrl + cursor.getString(columns.indexOf("smallThumbnailURL"));
        }else{
            url = cursor.getString(columns.indexOf("smallThumbnailURL"));
        }

        // The anonymous Callback needs a final reference, and url is assigned in two branches, so
        // it is copied here.
        final String tmp = url;
		// The default drawable is shown while loading and on failure; a failed load is logged with
		// its URL.
		Picasso.with(holder.moviePoster.getContext()).load(url).error(R.drawable.vod_default).
				placeholder(R.drawable.vod_default).
				into(holder.moviePoster, new Callback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError() {
						MsvLog.e(CLASSTAG, new ImageLoadProblem(tmp));
					}
				});

        // Title and author are set only when non-empty; otherwise a recycled view keeps the text
        // bound for an earlier row.
        if(cursor.getString(columns.indexOf("title")) !=null && cursor.getString(columns.indexOf("title")).length() > 0)
		holder.videoName.setText(cursor.getString(columns.indexOf("title")));
        if(cursor.getString(columns.indexOf("firstName"))!=null && cursor.getString(columns.indexOf("firstName")).length() > 0) 
		holder.userId.setText("by: " + cursor.getString(columns.indexOf("firstName")));

        // A null duration leaves the field as it was, while an empty one hides it.
        // A non-empty one makes it visible again.
        if(cursor.getString(columns.indexOf("duration"))!= null){
            if (cursor.getString(columns.indexOf("duration")).length() != 0) {
			holder.videoLength.setVisibility(View.VISIBLE);
			holder.videoLength.setText(cursor.getString(columns.indexOf("duration")) + " mins");
            }else{
                holder.videoLength.setVisibility(View.GONE);
            }
        }
		// Offer type 2 gets the purchased icon and type 1 the rented icon; any other value leaves
		// the icon and date text as they were.
		final int offerType = cursor.getInt(columns.indexOf("offerType"));

		if (offerType == 2) {
			holder.purchaseTypeIcon.setVisibility(View.VISIBLE);
			Drawable img = FiosTVApplication.getInstance().getResources().getDrawable(R.drawable.icon_purchased);
			holder.purchaseTypeIcon.setImageDrawable(img);
			// The length check guards getDateStr's ten-character substring; a 19-character
			// timestamp, for example, displays as its first 10 characters.
			if(cursor.getString(columns.indexOf("purchasedate")) !=null && 10 <=cursor.getString(columns.indexOf("purchasedate")).length())
			holder.videoPurchaseDate.setText(
					getDateStr(cursor.getString(columns.indexOf("purchasedate"))));
		} else if (offerType == 1) {
			holder.purchaseTypeIcon.setVisibility(View.VISIBLE);
			Drawable img = FiosTVApplication.getInstance().getResources().getDrawable(R.drawable.icon_rented);
			holder.purchaseTypeIcon.setImageDrawable(img);

			final String playbackExpiryDate=cursor.getString(columns.indexOf("expiryDate"));
			// A non-null, non-empty file name for this row's media id selects the branch that
			// reads expiry from the stored file.
			String fileName = DownloadUtils.getAssetFileNameForMediaIDFromStorage(cursor.getString(columns.indexOf("mediaId")));
			if(fileName != null && !("".equals(fileName))){
                // The playback expiry is checked first, so an expired rental shows "Expired On:"
                // even when a file exists.
                if(CommonUtils.hasProductExpired(playbackExpiryDate)) {
                    holder.videoPurchaseDate.setText("Expired On: "
							+ getDateStr(playbackExpiryDate));
                }else{
                // Reads the expiry from the file at the external storage path plus the file name
                // and turns it into a days string. If that string is null or empty, the days are
                // computed from the playback expiry and the row's server time instead.
                String expiryDate = CommonUtils.getExpiryDateForFile(DownloadUtils.getExternalStoragePath() + fileName);
				String strExpiryDate= CommonUtils.getExpiryDateInDays(expiryDate);
                    if(strExpiryDate != null && !("".equals(strExpiryDate))) {
                        holder.videoPurchaseDate.setText("Expires in: " + strExpiryDate);
                    }
                    else
                    {
						holder.videoPurchaseDate
								.setText("Expires in: " + CommonUtils.getExpiryDateInDays(playbackExpiryDate,
										cursor.getString(columns.indexOf("serverTime"))));
                    }
                }
            } else {
                // With no stored file, only the playback expiry and server time decide the text.
                if(CommonUtils.hasProductExpired(playbackExpiryDate))
				holder.videoPurchaseDate
						.setText("Expired On: " + getDateStr(playbackExpiryDate));
                else
				holder.videoPurchaseDate
						.setText("Expires in: " + CommonUtils.getExpiryDateInDays(playbackExpiryDate,
								cursor.getString(columns.indexOf("serverTime"))));
            }

		}
        // Both branches set visibility, so a recycled view never keeps the bookmark from a
        // previous row.
        if(cursor.getInt(columns.indexOf("watchList")) == 1) {
        	holder.imgWatchlistBM.setVisibility(View.VISIBLE);
        } else {
        	holder.imgWatchlistBM.setVisibility(View.GONE);
        }

		// A new listener replaces the old one on every bind, launching details with this row's
		// content type and id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.launchAssetDetails(mContext, content,
						contentId, true, false);
			}
		});
	}
    
    /* (non-Javadoc)
     * @see android.widget.CursorAdapter#newView(android.content.Context, android.database.Cursor, android.view.ViewGroup)
     */
    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {
        // The holder is attached as the tag that bindView casts back, so each view is searched for
        // its children only once.
        final View view = mInflater.inflate(R.layout.msv_purchase_list_item, null);
        final ViewHolder holder = new ViewHolder();
        holder.videoName = (TextView) view.findViewById(R.id.movie_name);
        holder.userId = (TextView) view.findViewById(R.id.movie_userid);
        holder.videoLength = (TextView) view.findViewById(R.id.movie_desc1);
        holder.videoPurchaseDate = (TextView) view.findViewById(R.id.movie_desc2);
        holder.purchaseTypeIcon = (ImageView) view.findViewById(R.id.purchase_type_icon);
        holder.imgWatchlistBM = (ImageView) view.findViewById(R.id.watchlist_bookmark_icon);
        holder.moviePoster = (ImageView) view.findViewById(R.id.movie_poster);
        view.setTag(holder);
        return view;
    }
       
    /**
     * The Class ViewHolder.
     */
    static class ViewHolder {

        /** The video name. */
        TextView videoName = null;

        /** The user id. */
        TextView userId = null;

        /** The video length. */
        TextView videoLength = null;

        /** The video purchase date. */
        TextView videoPurchaseDate = null;

		ImageView imgWatchlistBM = null;
        
        ImageView purchaseTypeIcon = null;

        /** The movie poster. */
        ImageView moviePoster = null;
    }
    
    /**
     * Gets the date str.
     *
     * @param expDateString the exp date string
     * @return the first ten characters of the date string
     */
    private static String getDateStr(String expDateString) {
        // Returns "" when substring throws, which happens when the string is null or shorter than
        // ten characters; the exception is logged.
        String month = "";
        try {
            month = expDateString.substring(0, 10);
        } catch (Exception ex) {
            MsvLog.e(CLASSTAG, "Exception parsing date : " + ex);
        }
        return month;
    }
    
   
}
