/*
 * Builds Android ContentValues rows, keyed by column name, for the watch-list, my-library,
 * category-mapping, product-details and TV-episode tables. The static builders copy fields from a
 * ContentDetail. The my-library builder instead reads this object's own fields, so every setter it
 * depends on must be called before getContentValueObjectToInsertIntoMyLibraryTable. Most values
 * are put only when non-null or within a range, so a column can be absent from the returned row.
 * Each builder catches any exception, logs it through MsvLog and still returns the values put up
 * to that point.
 */
package com.jalrotor.appcollection.mm.database;

import android.content.ContentValues;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.ContentDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MSVDatabaseItem {

	/**
	 * Used as the log tag by the outer catch blocks of every builder; the date-parse catches in
	 * the watch-list builder log under the literal "MSVDatabaseItem" instead.
	 */
	private static String TAG = "MSVDATABASEITEM";

	/**
	 * Written to the library row under the key otherInfoValue, and only when non-null.
	 */
	private String otherInfoValue;

	/**
	 * Written to the library row under the key packageInfoValue, not programInfoValue, and only
	 * when non-null.
	 */
	private String programInfoValue;

	/**
	 * Put unconditionally as expiryDateLong in the library row, so an unset value is stored as 0.
	 */
	private long expiryDateInLong;

	/**
	 * Put unconditionally as purchaseDateLong in the library row; like the expiry value, it
	 * defaults to 0.
	 */
	private long purchaseDateInLong;

	private String mediaFormat;

	/**
	 * Stored in the library row as the integer 1 or 0 under isUVEnabled, never omitted.
	 */
	private boolean isUVAsset;

	/**
	 * Always written as assetStatus, so the default of 0 is stored when no setter was called.
	 */
	private int assetStatus;

	private String contentId;

	private String userId;

	private String title;

	private String thumbnailURL;

	private String contentType;

	/**
	 * Only a positive value reaches the library row; the default 0 leaves the offerType column
	 * out.
	 */
	private int offerType;

	/**
	 * Written when zero or greater, so the default 0 is stored; only a negative value omits
	 * purchaseType.
	 */
	private int purchaseType;

	private String year = null;
	private String genres = null;
	private String provider = null;
	private float userRating;
	private String ratingTVorMOV = null;

	private int watchList;
	private String smallThumbnailUrl = null;
	/**
	 * Only values above 0 are written, so the default 0 keeps productstatus out of the library
	 * row.
	 */
	private int productStatus = 0;
	private String localMediaPath = null;
	/**
	 * Always written as 1 or 0 under assetOnFS.
	 */
	private boolean assetOnFS = false;
	private float myRating;
	private int duration;

	private String purchaseDate;
	private String purchasePrice;
	private String mediaId;

	private String expiryDate = null;
	/**
	 * Written to the library row whatever its value, including the default 0.
	 */
	private int rentalViewType = 0;

	private String productId;
	private String deviceId = null;
	private String firstName = null;
	private String serverTime = null;
	private String transactionId = null;

	private String contentFileName = null;

	private String fileName = null;

	private String filePath = null;

	/**
	 * Written only when greater than 0, so an empty or unknown size of 0 is left out.
	 */
	private long fileSize = 0;

	/**
	 * Written unless it equals -1; the default 0 is therefore stored, and setting -1 is the only
	 * way to leave downloadState out.
	 */
	private int downloadState = 0;

	/**
	 * Written whenever it is zero or more, so only a negative count omits bytesDownloaded.
	 */
	private int bytesDownloaded = 0;

	private String subscriptionStartDate = null;
	private String subscriptionEndDate = null;

	private boolean isSubscription = false;

	private String subscriptionChannel = null;

	private String domain = null;

	private String packageId = null;

	private String largeThumbNailUrl = null;

	/**
	 * Marks a content id as on the watch list: isUVEnabled is fixed at 0, and date_added holds the
	 * create date converted to epoch seconds.
	 */
	public static ContentValues getContentValueObjectToInsertIntoWatchListTable(
			ContentDetail data) {
		ContentValues values = new ContentValues();
		// If data is null, the first getId call throws NullPointerException, which lands in the
		// outer catch; the method then returns an empty ContentValues.
		try {
			if (data.getId() != null) {
				values.put("_id", data.getId());
			}
			values.put("isUVEnabled", 0);

			// Having watchList value 1 always.
			values.put("watchList", 1);

			// The date_added column is put only when a create date exists; a null date leaves it
			// out entirely, while an empty string still stores 0.
			if (null != data.getDtmCreateDate()) {
				// The create date is read as 12-hour clock text with an AM/PM marker, in UTC. For
				// example, "01/01/1970 12:00:10 AM" parses to 10 seconds, because 12 AM is hour 0.
				// The marker text is read as English, whatever the device's default locale.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"MM/dd/yyyy hh:mm:ss a", Locale.US);
				// Stays 0 when the string is empty or parsing fails, and that 0 is still written
				// to date_added.
				long dateTime = 0;
				try {
					// The zone must be set before parse is called, or the text would be read in
					// the device's default zone and shifted by its offset.
					dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					// The null test repeats the outer one; the length test is what keeps an empty
					// string from reaching parse, which would throw.
					if (null != data.getDtmCreateDate()
							&& data.getDtmCreateDate().length() > 0) {
						// stored in seconds
						dateTime = dateFormat.parse(data.getDtmCreateDate())
								.getTime() / 1000;
					}
				} catch (ParseException e) {
					// Text that does not match the pattern, such as one without the AM/PM marker,
					// ends here and leaves dateTime at 0.
					MsvLog.i("MSVDatabaseItem", "Date Parse Exception = "
							+ e.getMessage());
				} catch (Exception e) {
					MsvLog.i("MSVDatabaseItem", "Date Exception = " + e.getMessage());
				}

				values.put("date_added", dateTime);
			}
		} catch (Exception e) {
			// Any exception after some puts leaves those entries in the returned values, so the
			// caller can receive a partial row.
			MsvLog.e(TAG, " Exception occured while making Content-Values pair..."
					+ e.getMessage());
		}
		return values;
	}

	/**
	 * Unlike the static builders, this one reads only instance state, so the fields must be filled
	 * through the setters first; string fields left null are skipped, while flags, rentalViewType,
	 * assetStatus and both long dates are always present.
	 */
	public ContentValues getContentValueObjectToInsertIntoMyLibraryTable() {
		ContentValues values = new ContentValues();
		try {
			if (contentId != null) {
				// Null ids are skipped rather than put, so the row then carries no _id.
				values.put("_id", contentId);
			}
			// Converts the boolean flag to 1 or 0, because the column takes integers here.
			if (isUVAsset == true) {
				values.put("isUVEnabled", 1);
			} else {
				values.put("isUVEnabled", 0);
			}
			if (userId != null) {
				values.put("userId", userId);
			}

			if (purchaseDate != null) {
				values.put("purchasedate", purchaseDate);
			}

			if (purchasePrice != null) {
				values.put("purchasedPrice", purchasePrice);
			}
			if (expiryDate != null) {
				values.put("expiryDate", expiryDate);
			}
			values.put("rentalViewType", rentalViewType);
			if (deviceId != null) {
				values.put("deviceId", deviceId);
			}
			if (productId != null) {
				values.put("productId", productId);
			}

			if (mediaId != null) {
				values.put("mediaId", mediaId);
			}

			if (transactionId != null) {
				values.put("transactionId", transactionId);
			}
			if (contentFileName != null) {
				values.put("contentfilename", contentFileName);
			}

			if (productStatus > 0) {
				values.put("productstatus", productStatus);
			}
			if (localMediaPath != null) {
				values.put("localMediaPath", localMediaPath);
			}
			if (assetOnFS == true) {
				values.put("assetOnFS", 1);
			} else {
				values.put("assetOnFS", 0);
			}

			if (offerType > 0) {
				values.put("offerType", offerType);
			}

			if (purchaseType >= 0) {
				values.put("purchaseType", purchaseType);
			}

			if (firstName != null) {
				values.put("firstName", firstName);
			}

			if (serverTime != null) {
				values.put("serverTime", serverTime);
			}

			if (fileName != null) {
				values.put("fileName", fileName);
			}
			if (fileSize > 0) {
				values.put("fileSize", fileSize);
			}

			if (filePath != null) {
				values.put("filePath", filePath);
			}

			// Puts the same key and value again; ContentValues keeps a single entry per key, so
			// the row ends up with one filePath.
			if (filePath != null) {
				values.put("filePath", filePath);
			}

			if (bytesDownloaded >= 0) {
				values.put("bytesDownloaded", bytesDownloaded);
			}

			if (downloadState != -1) {
				values.put("downloadState", downloadState);
			}

			if (null != packageId) {
				values.put("packageId", packageId);
			}

			// pid and paid are declared lower in the class and default to null, so they appear
			// only after setPid or setPaid.
			if (null != pid) {
				values.put("pid", pid);

			}
			if (null != paid) {
				values.put("paid", paid);

			}
			if (null != programInfoValue) {
				// The source field is programInfoValue, but the column key used is
				// packageInfoValue.
				values.put("packageInfoValue", programInfoValue);
			}
			if (null != otherInfoValue) {
				values.put("otherInfoValue", otherInfoValue);
			}
			
			// These three are put without any check, so defaults of 0 are stored for an item that
			// never had them set.
			values.put("assetStatus", assetStatus);
			values.put("purchaseDateLong", purchaseDateInLong);
			values.put("expiryDateLong", expiryDateInLong);
			
			if (null != mediaFormat) {
				values.put("mediaFormat", mediaFormat);
			}
		
		} catch (Exception e) {
			MsvLog.e(TAG, " Exception occured while making Content-Values pair..."
					+ e.getMessage());
		}
		return values;
	}

	/**
	 * Builds one link row between a category and a content id; with both arguments null, the
	 * result is an empty ContentValues.
	 */
	public static ContentValues getContentValueObjectToInsertIntoCategoryContentIdMappingTable(
			String categoryId, String id) {
		ContentValues values = new ContentValues();
		try {
			if (categoryId != null) {
				values.put("categoryId", categoryId);
			}
			if (id != null) {
				values.put("_id", id);
			}
		} catch (Exception e) {
			MsvLog.e(TAG, " Exception occured while making Content-Values pair..."
					+ e.getMessage());
		}
		return values;
	}

	// product details table
	public static ContentValues getContentValueObjectToInsertIntoProductDetailsTable(
			ContentDetail data) {
		// Copies catalogue details from ContentDetail, skipping null strings and applying range
		// checks to offerType, starRating and rentalViewingWindow.
		ContentValues values = new ContentValues();
		try {
			if (data.getId() != null) {
				values.put("_id", data.getId());
			}
			if (data.getTitle() != null) {
				values.put("title", data.getTitle());
			}

			if (data.getProductThumbnailUrl() != null) {
				values.put("thumbnailURL",
						data.getProductThumbnailUrl());
			}

			// The same poster URL fills both smallThumbnailURL and largeThumbnailURL, while
			// thumbnailURL comes from the product thumbnail.
			if (data.getPosterUrl() != null) {
				values.put("smallThumbnailURL",
						data.getPosterUrl());
			}

			if (data.getPosterUrl() != null) {
				values.put("largeThumbnailURL",
						data.getPosterUrl());
			}

			if (data.getType() != null) {
				values.put("contentType",
						data.getType());
			}

			// Only a positive offer type is stored, matching the rule in the library builder.
			if (data.getOfferType() > 0) {
				values.put("offerType",
						data.getOfferType());
			}

			if (data.getDuration() != null) {
				values.put("duration",
						data.getDuration());
			}

			if (data.getYear() != null) {
				values.put("year", data.getYear());
			}

			if (data.getGenres() != null) {
				values.put("genres", data.getGenres());
			}

			if (data.getProviders() != null) {
				values.put("provider",
						data.getProviders());
			}

			// A rating of 0 is stored; only a negative rating leaves userRating absent.
			if (data.getStarRating() >= 0) {
				values.put("userRating",
						data.getStarRating());
			}

			// Stored here under ratingMpaa; the episode builder stores the same getter's value as
			// tvRating.
			if (data.getRating() != null) {
				values.put("ratingMpaa",
						data.getRating());
			}

			if (data.getDescription() != null) {
				values.put("description",
						data.getDescription());
			}

			if (data.getCast() != null) {
				values.put("cast", data.getCast());
			}

			if (data.getDirector() != null) {
				values.put("director",
						data.getDirector());
			}

			if (data.getPurchaseSDPrice() != null) {
				values.put("purchasesdprice",
						data.getPurchaseSDPrice());
			}

			if (data.getPurchaseHDPrice() != null) {
				values.put("purchasehdprice",
						data.getPurchaseHDPrice());
			}

			if (data.getPurchaseSDProductId() != null) {
				values.put("purchasesdprodid",
						data.getPurchaseSDProductId());
			}

			if (data.getPurchaseHDProductId() != null) {
				values.put("purchasehdprodid",
						data.getPurchaseHDProductId());
			}

			// Put only when true, and then as a Boolean rather than 0/1, so a non-HD item has no
			// isrealhd entry at all.
			if (data.isHD()) {
				values.put("isrealhd", data.isHD());
			}

			if (data.getRentSDPrice() != null) {
				values.put("rentsdprice", data.getRentSDPrice());
			}

			if (data.getRentHDPrice() != null) {
				values.put("renthdprice", data.getRentHDPrice());
			}

			if (data.getRentSDProductID() != null) {
				values.put("rentsdprodid",
						data.getRentSDProductID());
			}

			if (data.getRentHDProductID() != null) {
				values.put("renthdprodid",
						data.getRentHDProductID());
			}

			if (data.getDtmCreateDate() != null) {
				// Kept here as the raw date text; the watch-list builder stores the same value
				// parsed into seconds.
				values.put("dtmCreateDate",
						data.getDtmCreateDate());
			}

			// mediaFormat
			if (data.getMediaFormat() != null) {
				values.put("mediaFormat", data.getMediaFormat());
			}

			// Zero is a valid window and is written; negative values are dropped.
			if (data.getRentalViewingWindow() >= 0) {
				values.put("rentalViewingWindow",
						data.getRentalViewingWindow());
			}

			// The blackout flags, the active flag and the subscription flag are always written, as
			// 0 or 1.
			if (!data.isBlackOutIndicatorStatus()) {
				values.put("blackOutIndicatorStatus", 0);
			} else {
				values.put("blackOutIndicatorStatus", 1);
			}

			if (data.getBlackOutStartDate() != null) {
				values.put("blackOutStartDate",
						data.getBlackOutStartDate());
			}

			if (data.getBlackOutEndDate() != null) {
				values.put("blackOutEndDate",
						data.getBlackOutEndDate());
			}

			if (data.getBlackOutReason() != null) {
				values.put("blackOutReason",
						data.getBlackOutReason());
			}

			if (!data.isBlackOutActive()) {
				values.put("isBlackOutActive", 0);
			} else {
				values.put("isBlackOutActive", 1);
			}

			if (!data.isSubscriptionItem()) {
				values.put("isSubscription", 0);
			} else {
				values.put("isSubscription", 1);
			}

			if (data.getUserSubscription() != null) {
				// Whatever the subscription object's toString returns is what gets stored.
				values.put("subscriptionChannel",
						data.getUserSubscription().toString());

			}

			if (data.getSubscriptionStartDate() != null) {
				values.put("subscriptionStartDate",
						data.getSubscriptionStartDate());
			}

			if (data.getSubscriptionEndDate() != null) {
				values.put("subscriptionEndDate",
						data.getSubscriptionEndDate());
			}

			if (data.getSubscriptionSDProductId() != null) {
				values.put("subscriptionSdprodId",
						data.getSubscriptionSDProductId());
			}

			if (data.getSubscriptionHDProductId() != null) {
				values.put("subscriptionHdprodId",
						data.getSubscriptionHDProductId());
			}

			if (data.getTargetPurchaseProductId() != null) {
				values.put("targetPurchaseprodid",
						data.getTargetPurchaseProductId());
			}

			if (data.getContentPreviewUrl() != null) {
				values.put("previewurl",
						data.getContentPreviewUrl());
			}
			if (data.getContentPreviewHDUrl() != null) {
				values.put("previewhdurl",
						data.getContentPreviewHDUrl());
			}

			if (null != data.getContentUpdateDate()) {
				values.put("contentUpdateDate",
						data.getContentUpdateDate());
			}

			if (null != data.getPid()) {
				values.put("pid", data.getPid());

			}

			if (null != data.getPaid()) {
				values.put("paid", data.getPaid());

			}

		} catch (Exception e) {
			MsvLog.e(TAG, " Exception occured ..." + e.getMessage());
		}
		return values;
	}

	/**
	 * Builds the episode-specific row keyed by the same _id, with series, season and episode
	 * fields each put only when non-null.
	 */
	public static ContentValues getContentValueObjectToInsertIntoTVEpisodeTable(
			ContentDetail data) {
		ContentValues values = new ContentValues();
		try {
			if (data.getId() != null) {
				values.put("_id", data.getId());
			}

			if (data.getSeriesId() != null) {
				values.put("seriesId", data.getSeriesId());
			}

			if (data.getSeriesName() != null) {
				values.put("seriesName", data.getSeriesName());
			}

			if (data.getRating() != null) {
				// The rating from ContentDetail is stored under tvRating in this table.
				values.put("tvRating", data.getRating());
			}

			if (data.getEpisodeId() != null) {
				values.put("episodeId", data.getEpisodeId());
			}

			if (data.getSeason() != null) {
				values.put("season", data.getSeason());
			}

			if (data.getSeasonId() != null) {
				values.put("seasonId", data.getSeasonId());
			}

			if (data.getEpisodeNumber() != null) {
				values.put("episodeNumber",
						data.getEpisodeNumber());
			}

		} catch (Exception e) {
			// As in the other builders, entries put before an exception remain in the returned
			// values.
			MsvLog.e(TAG, " Exception occured ..........."
					+ e.getMessage());
		}
		return values;
	}

	@Override
	public String toString() {
		// String concatenation renders a null title or contentId as the text "null".
		return "Item: " + title + " , contentId: " + contentId;
	}

	public float getMyRating() {
		return myRating;
	}

	public void setMyRating(float myRating) {
		this.myRating = myRating;
	}

	public String getSmallThumbnailUrl() {
		return smallThumbnailUrl;
	}

	public void setSmallThumbnailUrl(String smallThumbnailUrl) {
		this.smallThumbnailUrl = smallThumbnailUrl;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getRentalViewType() {
		return rentalViewType;
	}

	public void setRentalViewType(int rentalViewType) {
		this.rentalViewType = rentalViewType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getRatingTVorMOV() {
		return ratingTVorMOV;
	}

	public void setRatingTVorMOV(String ratingTVorMOV) {
		this.ratingTVorMOV = ratingTVorMOV;
	}

	public String getGenres() {
		return genres;
	}

	public void setGenres(String genres) {
		this.genres = genres;
	}

	public int getWatchList() {
		return watchList;
	}

	public void setWatchList(int watchList) {
		this.watchList = watchList;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public float getUserRating() {
		return userRating;
	}

	public void setUserRating(float userRating) {
		this.userRating = userRating;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getContentId() {
		return contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getOfferType() {
		return offerType;
	}

	public void setOfferType(int offerType) {
		this.offerType = offerType;
	}

	public int getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(int productStatus) {
		this.productStatus = productStatus;
	}

	public String getLocalMediaPath() {
		return localMediaPath;
	}

	public void setLocalMediaPath(String localMediaPath) {
		this.localMediaPath = localMediaPath;
	}

	public boolean isAssetOnFS() {
		return assetOnFS;
	}

	public void setAssetOnFS(boolean assetOnFS) {
		this.assetOnFS = assetOnFS;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getContentFileName() {
		return contentFileName;
	}

	public void setContentFileName(String contentFileName) {
		this.contentFileName = contentFileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getBytesDownloaded() {
		return bytesDownloaded;
	}

	public void setBytesDownloaded(int bytesDownloaded) {
		this.bytesDownloaded = bytesDownloaded;
	}

	private int drmType;

	public int getDrmType() {
		return drmType;
	}

	public void setDrmType(int drmType) {
		this.drmType = drmType;
	}

	public String getSubscriptionStartDate() {
		return subscriptionStartDate;
	}

	public void setSubscriptionStartDate(String subscriptionStartDate) {
		this.subscriptionStartDate = subscriptionStartDate;
	}

	public String getSubscriptionEndDate() {
		return subscriptionEndDate;
	}

	public void setSubscriptionEndDate(String subscriptionEndDate) {
		this.subscriptionEndDate = subscriptionEndDate;
	}

	public boolean isSubscription() {
		return isSubscription;
	}

	public void setSubscription(boolean isSubscription) {
		this.isSubscription = isSubscription;
	}

	public String getSubscriptionChannel() {
		return subscriptionChannel;
	}

	public void setSubscriptionChannel(String subscriptionChannel) {
		this.subscriptionChannel = subscriptionChannel;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getLargeThumbNailUrl() {
		return largeThumbNailUrl;
	}

	public void setLargeThumbNailUrl(String largeThumbNailUrl) {
		this.largeThumbNailUrl = largeThumbNailUrl;
	}

	/**
	 * pid and paid feed the library row only when they are non-null.
	 */
	private String pid;

	private String paid;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public long getExpiryDateInLong() {
		return expiryDateInLong;
	}

	/**
	 * Whatever value is set here is written unconditionally as expiryDateLong by the library
	 * builder.
	 */
	public void setExpiryDateInLong(long expiryDateInLong) {
		this.expiryDateInLong = expiryDateInLong;
	}

	public long getPurchaseDateInLong() {
		return purchaseDateInLong;
	}

	/**
	 * Written unconditionally as purchaseDateLong by the library builder.
	 */
	public void setPurchaseDateInLong(long purchaseDateInLong) {
		this.purchaseDateInLong = purchaseDateInLong;
	}
	
	
	public String getProgramInfoValue() {
		return programInfoValue;
	}

	/**
	 * Feeds the library row's packageInfoValue column.
	 */
	public void setProgramInfoValue(String programInfoValue) {
		this.programInfoValue = programInfoValue;
	}

	public String getOtherInfoValue() {
		return otherInfoValue;
	}

	public void setOtherInfoValue(String otherInfoValue) {
		this.otherInfoValue = otherInfoValue;
	}
	
	
	public int getAssetStatus() {
		return assetStatus;
	}

	public void setAssetStatus(int assetStatus) {
		this.assetStatus = assetStatus;
	}

	public boolean isUVAsset() {
		return isUVAsset;
	}

	/**
	 * Controls the isUVEnabled value of 1 or 0 in the library row.
	 */
	public void setUVAsset(boolean isUVAsset) {
		this.isUVAsset = isUVAsset;
	}
	
	public String getMediaFormat() {
		return mediaFormat;
	}

	/**
	 * Put into the library row under mediaFormat only when non-null.
	 */
	public void setMediaFormat(String mediaFormat) {
		this.mediaFormat = mediaFormat;
	}



}
