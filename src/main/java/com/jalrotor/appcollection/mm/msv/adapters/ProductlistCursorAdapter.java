/*
 * Serves as the abstract CursorAdapter base for product lists, leaving row creation and binding to
 * subclasses, which call setupRatingBar to colour a panel of star ImageViews. The constructor
 * keeps the context, fetches the database access singleton and snapshots the login status once, so
 * later login changes are not seen. It also decodes the three star bitmaps a single time per
 * adapter and shares them across all rows. setRatingBitmap tags each star with a colour code and
 * skips views that already show that colour.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.Product;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.concurrent.FutureTask;

/**
 * Base CursorAdapter for product lists, with rating star support.
 */
public abstract class ProductlistCursorAdapter extends CursorAdapter {

	
	/**
	 * An inner class, so it decodes through the outer mContext. That is why the constructor
	 * creates it only after mContext is assigned.
	 */
	class BitmapHolder
	{
		Bitmap  star_small_blue = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star_small_blue);
		Bitmap  star_small_red = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star_small_red);
		Bitmap  star_small_grey = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star_small_grey);

	}
	public Context mContext = null;
	public FutureTask<Object> mTask = null;
	
	protected Product.SubscriptionChannels channelType = Product.SubscriptionChannels.NONE;
	protected boolean loginStatus = false;
	protected MSVDatabaseAccessLayer dbAccess = null;
	protected BitmapHolder bHolder = null;
	/**
	 * @param app
	 * @param context
	 * @param c
	 * @param autoRequery
	 */
	public ProductlistCursorAdapter(MSVAppData app, Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		mContext = context;


		dbAccess = MSVDatabaseAccessLayer.getInstance();

		loginStatus = FiosTVApplication.GetMsvAppData().getLoginStatus();
		bHolder = new BitmapHolder();
	}
	
		
	
	/**
	 * These codes go into each star view's tag to record which bitmap it currently shows.
	 */
	private static Integer BLUE_STAR_BITMAP = 0;
	private static Integer GREY_STAR_BITMAP = 1;
	private static Integer RED_STAR_BITMAP = 2;
	/**
	 * Check and display stars
	 */
	protected void setupRatingBar(final ViewGroup ratingsPanel, double mappRating, double mUserRating, boolean isPartiallySubscribed) {

		if (ratingsPanel == null) {
			return;
		}	

		float appRating = CommonUtils.calculateRating(new Float(mappRating));
	
		float mRating = appRating;
		boolean isThisAppRating = true;
		// The user's rating replaces the app rating only for partially subscribed products with a
		// positive user rating.
		if (isPartiallySubscribed && mUserRating > 0) {
			mRating = CommonUtils.calculateRating(new Float(mUserRating));
			isThisAppRating = false;
		}	
		
		int ratingsCount = ratingsPanel.getChildCount();
	
		// Star i is filled when the rating exceeds i. A rating of 3.5 on five stars fills stars 0
		// to 3 and greys star 4. Filled app-rating stars are red when the product is partially
		// subscribed and blue otherwise, and filled user-rating stars are always blue.
		for (int i = 0; i < ratingsCount; i++) {

			ImageView imgrating = (ImageView) ratingsPanel.getChildAt(i);
			if (imgrating != null && mRating > i && isThisAppRating) {

				if (isPartiallySubscribed) {					
					setRatingBitmap(imgrating, bHolder.star_small_red, RED_STAR_BITMAP);					
				} else {					
					setRatingBitmap(imgrating, bHolder.star_small_blue, BLUE_STAR_BITMAP);
				}

			} else if (imgrating != null && mRating > i && !isThisAppRating) {

				
				setRatingBitmap(imgrating, bHolder.star_small_blue, BLUE_STAR_BITMAP);
			} else {

				
				setRatingBitmap(imgrating, bHolder.star_small_grey, GREY_STAR_BITMAP);
			}
		}
	}
	
	/**
	 * equals compares the Integer values, so the skip works with any boxed code. A tag of another
	 * type fails the check and is overwritten.
	 */
	private static void setRatingBitmap(final ImageView imgrating, final Bitmap star_image, final Integer star_type) {
		/**
		 * Setting the bitmap image only when need to change the image.
		 */
		if (imgrating.getTag() != null && imgrating.getTag().equals(star_type))
			return;
		
		imgrating.setImageBitmap(star_image);
		imgrating.setTag(star_type);
	}

	/**
	 * For setting the current subscription.
	 * 
	 * @param type The type to set.
	 */
	public void setSubscriptionChannelsType(Product.SubscriptionChannels type) {
		// Stored for subclasses; it is not read here.
		channelType = type;
	}

	

}
