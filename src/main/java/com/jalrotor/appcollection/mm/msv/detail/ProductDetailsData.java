/*
 * Holds the product shown on a detail screen and routes the actions taken on it. The constructor
 * reads the launch extras. Unless the user is logged in or the launch is flagged self_app, it
 * relaunches the app and finishes the activity. Otherwise it builds the product from a carousel
 * item in the extras, or records a content id from the intent URI for later database lookups.
 * Bookmark, rent, purchase, rating and consume requests go to a ProductDetailsServerManager, whose
 * results come back through DbUpdateCallbacks and update the shared product field, the database
 * and the background sync.
 */
package com.jalrotor.appcollection.mm.msv.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.ads.MovieAdItem;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.models.ContentDetail;

import java.util.List;

/**
 * Several fields are public and also have getters, so callers may read or overwrite them directly.
 */
public class ProductDetailsData {

	private DbUpdateCallbacks dbCallback = null;
	/**
	 * Created in the constructor with dbCallback, so the results it reports reach
	 * DbUpdateCallbacks.
	 */
	private ProductDetailsServerManager serverInterface;
	private MSVDatabaseAccessLayer dbAccess;

	/**
	 * Null when the launch had no carousel item or the login check failed. It stays null until
	 * getCurrentMovie finds a stored product or setCurrentProduct is called, and the action
	 * methods and callbacks use it without checking.
	 */
	public ContentDetail product;
	/**
	 * Set only by getProductFromIntent, and only when no carousel item was found. The no-argument
	 * database lookups return null while it is null.
	 */
	public String contentId = null;
	public String pid = null;
	public String paid = null;
	private String seriesId = null;
	/**
	 * Read from the self_app extra; when true it lets the product load even if the user is not
	 * logged in.
	 */
	private boolean mSelfApp = false;

	ProductDetailsData(Intent i, Context c) {
		super();
		dbAccess = MSVDatabaseAccessLayer.getInstance();
		// The callbacks must exist before the server manager is created, because they are handed
		// to its constructor.
		dbCallback = new DbUpdateCallbacks();
		serverInterface = new ProductDetailsServerManager(c , dbCallback);

		// Missing extras leave the ids null and mSelfApp false.
		Bundle bundle = i.getExtras();
		if (bundle != null) {
			mSelfApp = bundle.getBoolean("self_app");
			pid = bundle.getString("pid");
			paid = bundle.getString("paid");
			seriesId = bundle.getString("seriesid");
		}

		if (FiosTVApplication.isLoggedIn(c) || mSelfApp) {
			product = getProductFromIntent(i);
		} else {
			// This branch casts the context to Activity, so callers must pass an Activity; product
			// is left null and contentId unset.
			CommonUtils.relaunchApp(c, false);
			((Activity) c).finish();
		}
	}

	public String getContentId() {
		return contentId;
	}

	public String getPid() {
		return pid;
	}

	public String getPaid() {
		return paid;
	}

	public String getSeriesId() {
		return seriesId;
	}

	/**
	 * Receives the server manager's success events. Each handler acts on the outer product field
	 * as it is when the event arrives, so a product swapped in between is the one updated.
	 */
	class DbUpdateCallbacks implements ProductDetailsServerManager.DbUpdateEvents {

		@Override
		public void onRemoveBookmarksSuccess() {
			// persist the bookmark state
			dbAccess.setBookmarkState(product, false);
		}

		@Override
		public void onAddBookmarksSuccess() {
			// persist the bookmark state
			dbAccess.setBookmarkState(product, true);
		}

		/**
		 * Marks the in-memory product with the returned media and transaction ids, purchase type 1
		 * and product status 2. onPurchaseSuccess differs only in using type 2 and a different
		 * sync action.
		 */
		@Override
		public void onRentSuccess(String mediaID, String transactionID) {
			product.setMediaId(mediaID);
			product.setTransactionId(transactionID);
			product.setPurchaseType(1);
			product.setProductStatus(2);
			FiosTVApplication.getInstance().setLastPurchaseTime(CommonUtils.getCurrentMilliseconds());

			// Asks listeners to show a progress dialog, then flags the library table and starts
			// the metadata sync service with the rental sync action.
			sendBroadcastEvent("com.pelvatix.msv.showProgressDialog");
			FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).setMyLibraryTableStatus(true);
			Intent metaDataIntent = AppUtils.getIntentForMetaDataSyncService();
			metaDataIntent.setAction("com.jalrotor.appcollection.mm.service.download.action_rental_sync");
			FiosTVApplication.getAppContext().startService(metaDataIntent);
		}

		@Override
		public void onPurchaseSuccess(String mediaID, String transactionID) {
			product.setMediaId(mediaID);
			product.setTransactionId(transactionID);
			product.setPurchaseType(2);
			product.setProductStatus(2);
			FiosTVApplication.getInstance().setLastPurchaseTime(CommonUtils.getCurrentMilliseconds());

			sendBroadcastEvent("com.pelvatix.msv.showProgressDialog");

			FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext()).setMyLibraryTableStatus(true);
			Intent metaDataIntent = AppUtils.getIntentForMetaDataSyncService();
			metaDataIntent.setAction("com.jalrotor.appcollection.mm.service.download.action_purchase_sync");
			FiosTVApplication.getAppContext().startService(metaDataIntent);
		}

		@Override
		public void onMovieRefreshSuccess(ContentDetail detail) {
		}

		@Override
		public void onPosterSuccess(byte[] posterArray) {
			// Stores the poster bytes as text, decoded with the platform default charset.
			product.setPosterUrl(new String(posterArray));
		}

		@Override
		public void onTvEpisodeRefreshSuccess(ContentDetail detail) {
		}

		@Override
		public void onUserRatingSuccess(float rateVal) {
		}

		/**
		 * Uses the application context rather than the activity to send the broadcast.
		 */
		public void sendBroadcastEvent(String action) {
			Intent broadCastIntent = new Intent(action);
			FiosTVApplication.getAppContext().sendBroadcast(broadCastIntent);
		}
	}

	void cleanUp() {
		serverInterface.clearHttpTasks();
	}

	ContentDetail getCurrentProduct() {
		return product;
	}

	/**
	 * Replaces product with the stored movie for mPid when one exists. On a null id or a missing
	 * row, the current product is kept and returned.
	 */
	ContentDetail getCurrentMovie(String mPid) {

		// some sanity checks, program EID cannot be null
		ContentDetail tempObj = getMovieDetailsFromDb(mPid);

		if (tempObj != null) {
			product = tempObj;
		}

		return product;
	}

	/**
	 * Looks up the mPid row under the MOV type key, and returns null when the id or the database
	 * access layer is missing. getTvshowsDetailsFromDb does the same lookup under TVS.
	 */
	ContentDetail getMovieDetailsFromDb(String mPid) {

		// some sanity checks, program EID cannot be null

		if (dbAccess != null && mPid != null) {
			return dbAccess.getDetailedProduct("MOV", mPid);
		} else
			return null;
	}

	ContentDetail getTvshowsDetailsFromDb(String mPid) {
		// some sanity checks, program EID cannot be null
		if (dbAccess != null && mPid != null) {
			return dbAccess.getDetailedProduct("TVS", mPid);
		} else
			return null;
	}

	/**
	 * Same lookup keyed by contentId, so it only succeeds after the intent URI has supplied an id.
	 */
	ContentDetail getMovieDetailsFromDb() {
		// some sanity checks, program EID cannot be null
		if (dbAccess != null && contentId != null) {
			return dbAccess.getDetailedProduct("MOV", contentId);
		} else
			return null;
	}

	public ProductDetailsServerManager getServerInterface() {
		return serverInterface;
	}

	ContentDetail getTvshowsDetailsFromDb() {
		// some sanity checks, program EID cannot be null
		if (dbAccess != null && contentId != null) {
			return dbAccess.getDetailedProduct("TVS", contentId);
		} else
			return null;
	}

	Context getActivityContext() {
		return serverInterface.getActivityContext();
	}

	private ContentDetail getProductFromIntent(Intent i) {
		ContentDetail tempObj = null;
		if (i != null) {

			// A carousel item takes priority. The URI is read only when no item is present, so
			// contentId stays null for carousel launches.
			tempObj = getMovieDetailsFromCarousel(i);
			if (tempObj == null) {
				String eId = getContentIdFromURI(i.getData());
				contentId = eId;
			}
		}
		return tempObj;
	}

	/**
	 * Takes the second path segment as the id, so a path /movie/12345 yields 12345. Fewer than two
	 * segments, or an empty second segment, gives null.
	 */
	private String getContentIdFromURI(Uri uri) {
		String tn = null;

		if (uri != null) {
			List<String> segments = uri.getPathSegments();
			if (segments.size() >= 2) {
				tn = segments.get(1);
				if (tn.length() <= 0)
					tn = null;

			}
		}

		return tn;
	}

	/**
	 * Copies the MovieAdItem from the MOVIE_ITEM_FROM_CAROUSEL extra into a new ContentDetail
	 * field by field. Returns null when there are no extras or no such item.
	 */
	protected ContentDetail getMovieDetailsFromCarousel(Intent i) {

		Bundle extras = i.getExtras();
		if (extras != null) {
			Parcelable extra = extras.getParcelable("MOVIE_ITEM_FROM_CAROUSEL");

			if (extra != null) {
				// The cast throws ClassCastException if the extra is some other Parcelable.
				MovieAdItem ca = (MovieAdItem) extra;
				ContentDetail retMovieObj = new ContentDetail();
				retMovieObj.setId(ca.getContentItemId());
				retMovieObj.setPurchaseSDProductId(ca.getPurchaseSDProductId());
				retMovieObj.setPurchaseHDProductId(ca.getPurchaseHDProductId());
				retMovieObj.setRentSDProductID(ca.getRentSDProductID());
				retMovieObj.setRentHDProductID(ca.getRentHDProductID());
				retMovieObj.setProductId(ca.getProductId());
				retMovieObj.setMediaId(ca.getMediaId());
				retMovieObj.setTitle(ca.getTitle());
				retMovieObj.setContentFileName(ca.getContentFileName());
				retMovieObj.setProductStatus(ca.getProductStatus());
				retMovieObj.setExpiryDate(ca.getExpiryDate());
				retMovieObj.setTransactionId(ca.getTransactionId());

				retMovieObj.setPosterUrl(new String(ca.getPoster()));
				retMovieObj.setPosterUrl(ca.getProductSmallImgUrl());
				retMovieObj.setPosterUrl(ca.getProductLargeImgUrl());
				retMovieObj.setYear(ca.getYear());
				retMovieObj.setGenres(ca.getGenres());
				retMovieObj.setBlackOutIndicatorStatus(ca.isBlackOutIndicatorStatus());
				retMovieObj.setBlackOutActive(ca.isBlackOutActive());
				retMovieObj.setBlackOutStartDate(ca.getBlackOutStartDate());
				retMovieObj.setRating(ca.getMpaaType());
				retMovieObj.setDuration(ca.getLength());
				retMovieObj.setPurchaseHDPrice(ca.getPurchaseHDPrice());
				retMovieObj.setPurchaseSDPrice(ca.getPurchaseSDPrice());
				retMovieObj.setRentHDPrice(ca.getRentHDPrice());
				retMovieObj.setRentSDPrice(ca.getRentSDPrice());
				retMovieObj.setPurchasePrice(ca.getPurchasePrice());
				retMovieObj.setServerTime(ca.getStrServerTime());
				retMovieObj.setCast(ca.getCast());
				retMovieObj.setDescription(ca.getDescription());
				retMovieObj.setDirector(ca.getDirector());
				retMovieObj.setInWatchList(ca.isInWatchList());
				retMovieObj.setContentPreviewUrl(ca.getContentPreviewUrl());
				retMovieObj.setContentPreviewHDUrl(ca.getContentPreviewHDUrl());
				retMovieObj.setMediaFormat(ca.getMediaFormat());

				return retMovieObj;
			}
		}

		return null;
	}

	List<String> getWatchListIds() {
		return dbAccess.getWatchListIDs();
	}

	/**
	 * The action methods pass a request code and the current product to the server manager, which
	 * authenticates before processing, and results arrive through DbUpdateCallbacks. The two
	 * consume requests use the separate consume entry point.
	 */
	void addToBookmarks() {
		serverInterface.authenticateAndProcessRequest(274, product);
	}

	void removeFromBookmarks() {
		serverInterface.authenticateAndProcessRequest(275, product);
	}

	void purchaseProduct() {
		serverInterface.authenticateAndProcessRequest(277, product);
	}

	void rentProduct() {
		serverInterface.authenticateAndProcessRequest(17, product);
	}

	void authenticateForUserRating() {
		serverInterface.authenticateAndProcessRequest(276, product);
	}

	void authenticateForConsume() {
		serverInterface.authenticateAndProcessRequestForConsume(278, product);
	}

	void authenticateForConsumeSubscriptionAsset() {
		serverInterface.authenticateAndProcessRequestForConsume(281, product);
	}


	void authenticateForRetry() {
		serverInterface.authenticateAndProcessRequest(279, product);
	 }

	/**
	 * Removes a downloaded item. For offer type 1, the download state is reset to -1. The stored
	 * row is then deleted when the purchase type is 0; otherwise the database status is set to 2,
	 * and for purchase types 1 and 2 (the values the callbacks set) the in-memory product is
	 * updated too. Other offer types delete the row outright. In every case the file is then
	 * deleted and My Library is told to refresh.
	 */
	void deleteProductFromStorage() {
			if( 1 == product.getOfferType() ) {
				dbAccess.updateDownloadState(product.getId(), -1);

				if( 0 == product.getPurchaseType() ) {
					dbAccess.deleteContentDetail(product);
				} else {

					if ( 1 == product.getPurchaseType() || 2 == product.getPurchaseType() ) {
						product.setProductStatus(2);
						dbAccess.updateProductStatus(product.getId(), 2);
					} else {
						dbAccess.updateProductStatus(product.getId(), 2);
					}
				}
			} else {
				dbAccess.deleteContentDetail(product);
			}

		DownloadUtils.deleteFileFromStorage(product.getContentFileName());
		sendBroadCastToMyLibrary();
	}

	private void sendBroadCastToMyLibrary(){

		Intent broadCastIntent = new Intent("com.pelvatix.msv.update_my_library");
		FiosTVApplication.getAppContext().sendBroadcast(broadCastIntent);
	}

	/**
	 * Replaces the product that later actions and callbacks use.
	 */
	public void setCurrentProduct(ContentDetail product) {
		this.product = product;
	}
}
