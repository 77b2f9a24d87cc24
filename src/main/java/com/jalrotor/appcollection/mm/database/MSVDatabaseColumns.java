/*
 * Caches the position of each product-detail and TV-episode column in static int fields, so that
 * rows can be read by index instead of by looking up each name. Callers pass a cursor to
 * setProductDetailsTableColumnIndexes and then read the static fields of the nested class
 * directly. Those fields, the two flags and lastColumnNames are shared by every caller in the
 * process, so each resolution replaces the indexes for everyone. On Android, Cursor.getColumnIndex
 * returns -1 for a column the cursor lacks, so any field whose column is absent from the last
 * resolved cursor holds -1.
 */
package com.jalrotor.appcollection.mm.database;

import android.database.Cursor;

import java.util.Arrays;

import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * Utility class to keep track of the cursor indexes
 *
 */
public class MSVDatabaseColumns {

  /**
   * Log tag passed to MsvLog by setProductDetailsTableColumnIndexes.
   */
  private static String TAG = "MSVDATABASECOLUMNS";
  /**
   * Set once the product detail indexes have been read from a cursor. The indexes are read again
   * whenever a cursor's column names differ from those of the cursor last used.
   */
  static boolean isDetailedProductColumnIndexesSet;
  /**
   * Column names of the cursor that last caused the product detail indexes to be read. It starts
   * as null, and Arrays.equals(null, names) is false for a non-null array. Arrays.equals compares
   * by position, so a cursor with the same columns in a different order counts as different and
   * causes a new read.
   */
  private static String[] lastColumnNames;
  /**
   * Set once the TV episode indexes have been read from a cursor that has a seriesId column. It is
   * cleared when the product detail indexes are read again for a different set of columns.
   */
  static boolean isTVEpisodeProductIndexesSet;

    /**
     * Holds every cached index as a static field, so the values outlive the instance created to
     * call the two setters. The setters are instance methods, but they write only these shared
     * static fields.
     */
    public static class MSVDatabaseColumnsForProductDetailsTable {

        /**
         * Each index in this group is the column's zero-based position in the cursor last passed
         * to setIndexForProductDetailsTable, or -1 when that cursor has no such column.
         */
        public static int TABLE_COLUMN_CONTENT_ID_INDEX;
        public static int TABLE_COLUMN_PRODUCT_ID_INDEX;
        public static int TABLE_COLUMN_TITLE_INDEX;
        public static int TABLE_COLUMN_THUMB_URL_INDEX;
        public static int TABLE_COLUMN_SMALL_THUMB_URL_INDEX;
        public static int TABLE_COLUMN_PREVIEW_URL_INDEX;
        public static int TABLE_COLUMN_PREVIEW_HD_URL_INDEX;
        public static int TABLE_COLUMN_CONTENT_TYPE_INDEX;
        public static int TABLE_COLUMN_OFFER_TYPE_INDEX;
        public static int TABLE_COLUMN_MEDIA_ID_INDEX;
        public static int TABLE_COLUMN_PLAY_DURATION_INDEX;
        public static int TABLE_COLUMN_RELEASE_YEAR_INDEX;
        public static int TABLE_COLUMN_GENRE_INDEX;
        public static int TABLE_COLUMN_PROVIDER_INDEX;
        public static int TABLE_COLUMN_USER_RATING_INDEX;
        public static int TABLE_COLUMN_MY_RATING_INDEX;
        public static int TABLE_COLUMN_RATING_MPAA_INDEX;
        public static int TABLE_COLUMN_TRANSACTION_ID_INDEX;
        public static int TABLE_COLUMN_DESCRIPTION_INDEX;
        public static int TABLE_COLUMN_PRODUCT_STATUS_INDEX;
        public static int TABLE_COLUMN_DOWNLOAD_STATE_INDEX;
        public static int TABLE_COLUMN_PURCHASE_DATE_INDEX;
        public static int TABLE_COLUMN_CAST_INDEX;
        public static int TABLE_COLUMN_DIRECTOR_INDEX;
        public static int TABLE_COLUMN_EXPIRY_DATE_INDEX;
        public static int TABLE_COLUMN_RENTAL_VIEW_TYPE_INDEX;
        public static int TABLE_COLUMN_RENTAL_LICENSE_TYPE_INDEX;
        public static int TABLE_COLUMN_DEVICE_ID_INDEX;
        public static int TABLE_COLUMN_PURCHASE_SD_PRICE_INDEX;
        public static int TABLE_COLUMN_PURCHASE_HD_PRICE_INDEX;
        public static int TABLE_COLUMN_PURCHASE_SD_PRODID_INDEX;
        public static int TABLE_COLUMN_PURCHASE_HD_PRODID_INDEX;
        public static int TABLE_COLUMN_RENT_IS_HD_INDEX;
        public static int TABLE_COLUMN_DOWNLOAD_URL_INDEX;
        public static int TABLE_COLUMN_USER_ID_INDEX;
        public static int TABLE_COLUMN_FIRSTNAME_INDEX;
        public static int TABLE_COLUMN_RENT_SD_PRICE_INDEX;
        public static int TABLE_COLUMN_RENT_HD_PRICE_INDEX;
        public static int TABLE_COLUMN_RENT_SD_PRODID_INDEX;
        public static int TABLE_COLUMN_RENT_HD_PRODID_INDEX;
        public static int TABLE_COLUMN_STR_PID_PAID_INDEX;
        public static int TABLE_COLUMN_PURCHASE_PRICE_INDEX;
        public static int TABLE_COLUMN_NICK_NAME_INDEX;
        public static int TABLE_COLUMN_LAST_NAME_INDEX;
        public static int TABLE_COLUMN_DTM_CREATE_DATE_INDEX;
        public static int TABLE_COLUMN_MOBILE_FILE_SIZE_INDEX;
        public static int TABLE_COLUMN_MEDIA_FORMAT_INDEX;
        public static int TABLE_COLUMN_RENTAL_VIEWING_WINDOW_INDEX;
        public static int TABLE_COLUMN_BLACKOUT_INDICATOR_STATUS_INDEX;
        public static int TABLE_COLUMN_BLACKOUT_START_DATE_INDEX;
        public static int TABLE_COLUMN_BLACKOUT_END_DATE_INDEX;
        public static int TABLE_COLUMN_BLACKOUT_REASON_INDEX;
        public static int TABLE_COLUMN_IS_BLACKOUT_ACTIVE_INDEX;
        public static int TABLE_COLUMN_SERVER_TIME_INDEX;
        public static int TABLE_COLUMN_IS_SUBSCRIPTION_INDEX;
        public static int TABLE_COLUMN_SUBSCRIPTION_CHANNEL_INDEX;
        public static int TABLE_COLUMN_SUBSCRIPTION_START_DATE_INDEX;
        public static int TABLE_COLUMN_SUBSCRIPTION_END_DATE_INDEX;
        public static int TABLE_COLUMN_SUBSCRIPTION_SD_PRODID_INDEX;
        public static int TABLE_COLUMN_SUBSCRIPTION_HD_PRODID_INDEX;
        public static int TABLE_COLUMN_TARGET_PURCHASE_PRODID_INDEX;
        public static int TABLE_COLUMN_WATCH_LIST_INDEX;
        public static int TABLE_COLUMN_PURCHASE_TYPE_INDEX;
        public static int TABLE_COLUMN_CONTENT_FILE_NAME_INDEX;
        public static int TABLE_COLUMN_LOCAL_MEDIA_PATH_INDEX;
        public static int TABLE_COLUMN_LARGE_THUMB_URL_INDEX;
        public static int TABLE_COLUMN_PID_INDEX;
        public static int TABLE_COLUMN_PAID_INDEX;

        /**
         * The episode-related indexes below are written only by setIndexForTVEpisodeTable, never
         * by setIndexForProductDetailsTable.
         */
        public static int TABLE_COLUMN_SERIES_ID_INDEX;
        public static int TABLE_COLUMN_SERIES_NAME_INDEX;
        public static int TABLE_COLUMN_EPISODE_NAME_INDEX;
        public static int TABLE_COLUMN_TV_RATING_INDEX;
        public static int TABLE_COLUMN_EPISODE_ID_INDEX;
        public static int TABLE_COLUMN_ORIGINAL_AIR_DATE_INDEX;
        public static int TABLE_COLUMN_SEASON_INDEX;
        public static int TABLE_COLUMN_SEASON_ID_INDEX;
        public static int TABLE_COLUMN_SEASON_SYNOPSIS_INDEX;
        public static int TABLE_COLUMN_EPISODE_NUMBER_INDEX;

        /**
         * Resolves each product-detail index by looking up its column name in the given cursor. It
         * only reads column metadata and never moves the cursor, so the cursor's current row does
         * not matter. Every field in the first group is overwritten on each call.
         */
        public void setIndexForProductDetailsTable(Cursor cursor){

            // The "_id" column is stored under the content id index.
            TABLE_COLUMN_CONTENT_ID_INDEX = cursor.getColumnIndex("_id");
            TABLE_COLUMN_PRODUCT_ID_INDEX = cursor.getColumnIndex("productId");
            TABLE_COLUMN_TITLE_INDEX = cursor.getColumnIndex("title");
            TABLE_COLUMN_THUMB_URL_INDEX = cursor.getColumnIndex("thumbnailURL");
            TABLE_COLUMN_SMALL_THUMB_URL_INDEX = cursor.getColumnIndex("smallThumbnailURL");
            TABLE_COLUMN_PREVIEW_URL_INDEX = cursor.getColumnIndex("previewurl");
            TABLE_COLUMN_PREVIEW_HD_URL_INDEX = cursor.getColumnIndex("previewhdurl");
            TABLE_COLUMN_CONTENT_TYPE_INDEX = cursor.getColumnIndex("contentType");
            TABLE_COLUMN_OFFER_TYPE_INDEX = cursor.getColumnIndex("offerType");
            TABLE_COLUMN_MEDIA_ID_INDEX = cursor.getColumnIndex("mediaId");
            TABLE_COLUMN_PLAY_DURATION_INDEX = cursor.getColumnIndex("duration");
            TABLE_COLUMN_RELEASE_YEAR_INDEX = cursor.getColumnIndex("year");
            TABLE_COLUMN_GENRE_INDEX = cursor.getColumnIndex("genres");
            TABLE_COLUMN_PROVIDER_INDEX = cursor.getColumnIndex("provider");
            TABLE_COLUMN_USER_RATING_INDEX = cursor.getColumnIndex("userRating");
            TABLE_COLUMN_RATING_MPAA_INDEX = cursor.getColumnIndex("ratingMpaa");
            TABLE_COLUMN_TRANSACTION_ID_INDEX = cursor.getColumnIndex("transactionId");
            TABLE_COLUMN_DESCRIPTION_INDEX = cursor.getColumnIndex("description");
            TABLE_COLUMN_PRODUCT_STATUS_INDEX = cursor.getColumnIndex("productstatus");
            TABLE_COLUMN_DOWNLOAD_STATE_INDEX = cursor.getColumnIndex("downloadState");
            TABLE_COLUMN_PURCHASE_DATE_INDEX = cursor.getColumnIndex("purchasedate");
            TABLE_COLUMN_CAST_INDEX = cursor.getColumnIndex("cast");
            TABLE_COLUMN_DIRECTOR_INDEX = cursor.getColumnIndex("director");
            TABLE_COLUMN_EXPIRY_DATE_INDEX = cursor.getColumnIndex("expiryDate");
            TABLE_COLUMN_RENTAL_VIEW_TYPE_INDEX = cursor.getColumnIndex("rentalViewType");
            TABLE_COLUMN_DEVICE_ID_INDEX = cursor.getColumnIndex("deviceId");
            TABLE_COLUMN_PURCHASE_SD_PRICE_INDEX = cursor.getColumnIndex("purchasesdprice");
            TABLE_COLUMN_PURCHASE_HD_PRICE_INDEX = cursor.getColumnIndex("purchasehdprice");
            TABLE_COLUMN_PURCHASE_SD_PRODID_INDEX = cursor.getColumnIndex("purchasesdprodid");
            TABLE_COLUMN_PURCHASE_HD_PRODID_INDEX = cursor.getColumnIndex("purchasehdprodid");
            TABLE_COLUMN_RENT_IS_HD_INDEX = cursor.getColumnIndex("isrealhd");
            TABLE_COLUMN_DOWNLOAD_URL_INDEX = cursor.getColumnIndex("downloadurl");
            TABLE_COLUMN_USER_ID_INDEX = cursor.getColumnIndex("userId");
            TABLE_COLUMN_FIRSTNAME_INDEX = cursor.getColumnIndex("firstName");
            TABLE_COLUMN_RENT_SD_PRICE_INDEX = cursor.getColumnIndex("rentsdprice");
            TABLE_COLUMN_RENT_HD_PRICE_INDEX = cursor.getColumnIndex("renthdprice");
            TABLE_COLUMN_RENT_SD_PRODID_INDEX = cursor.getColumnIndex("rentsdprodid");
            TABLE_COLUMN_RENT_HD_PRODID_INDEX = cursor.getColumnIndex("renthdprodid");
            TABLE_COLUMN_STR_PID_PAID_INDEX = cursor.getColumnIndex("strPidPaid");
            TABLE_COLUMN_PURCHASE_PRICE_INDEX = cursor.getColumnIndex("purchasedPrice");
            TABLE_COLUMN_NICK_NAME_INDEX = cursor.getColumnIndex("nickName");
            TABLE_COLUMN_LAST_NAME_INDEX = cursor.getColumnIndex("lastName");
            TABLE_COLUMN_DTM_CREATE_DATE_INDEX = cursor.getColumnIndex("dtmCreateDate");
            // Lookup uses the exact string, so this literal must match the column name the query
            // produces, or the index becomes -1.
            TABLE_COLUMN_MOBILE_FILE_SIZE_INDEX = cursor.getColumnIndex("mobieFileSize");
            TABLE_COLUMN_MEDIA_FORMAT_INDEX = cursor.getColumnIndex("mediaFormat");
            TABLE_COLUMN_RENTAL_VIEWING_WINDOW_INDEX = cursor.getColumnIndex("rentalViewingWindow");
            TABLE_COLUMN_BLACKOUT_INDICATOR_STATUS_INDEX = cursor.getColumnIndex("blackOutIndicatorStatus");
            TABLE_COLUMN_BLACKOUT_START_DATE_INDEX = cursor.getColumnIndex("blackOutStartDate");
            TABLE_COLUMN_BLACKOUT_END_DATE_INDEX = cursor.getColumnIndex("blackOutEndDate");
            TABLE_COLUMN_BLACKOUT_REASON_INDEX = cursor.getColumnIndex("blackOutReason");
            TABLE_COLUMN_IS_BLACKOUT_ACTIVE_INDEX = cursor.getColumnIndex("isBlackOutActive");
            TABLE_COLUMN_SERVER_TIME_INDEX = cursor.getColumnIndex("serverTime");
            TABLE_COLUMN_IS_SUBSCRIPTION_INDEX = cursor.getColumnIndex("isSubscription");
            TABLE_COLUMN_SUBSCRIPTION_CHANNEL_INDEX = cursor.getColumnIndex("subscriptionChannel");
            TABLE_COLUMN_SUBSCRIPTION_START_DATE_INDEX = cursor.getColumnIndex("subscriptionStartDate");
            TABLE_COLUMN_SUBSCRIPTION_END_DATE_INDEX = cursor.getColumnIndex("subscriptionEndDate");
            TABLE_COLUMN_SUBSCRIPTION_SD_PRODID_INDEX = cursor.getColumnIndex("subscriptionSdprodId");
            TABLE_COLUMN_SUBSCRIPTION_HD_PRODID_INDEX = cursor.getColumnIndex("subscriptionHdprodId");
            TABLE_COLUMN_TARGET_PURCHASE_PRODID_INDEX = cursor.getColumnIndex("targetPurchaseprodid");
            TABLE_COLUMN_WATCH_LIST_INDEX = cursor.getColumnIndex("watchList");
            TABLE_COLUMN_PURCHASE_TYPE_INDEX = cursor.getColumnIndex("purchaseType");
            TABLE_COLUMN_CONTENT_FILE_NAME_INDEX = cursor.getColumnIndex("contentfilename");
            TABLE_COLUMN_LOCAL_MEDIA_PATH_INDEX = cursor.getColumnIndex("localMediaPath");
            TABLE_COLUMN_LARGE_THUMB_URL_INDEX = cursor.getColumnIndex("largeThumbnailURL");
            TABLE_COLUMN_PID_INDEX = cursor.getColumnIndex("pid");
            TABLE_COLUMN_PAID_INDEX = cursor.getColumnIndex("paid");
        }
    /**
     * Resolves the episode indexes from the cursor in the same way, with -1 for any missing
     * column. setProductDetailsTableColumnIndexes calls it only after seeing a seriesId column, so
     * TABLE_COLUMN_SERIES_ID_INDEX is never -1 after such a call.
     */
    public void setIndexForTVEpisodeTable(Cursor cursor) {
        TABLE_COLUMN_SERIES_ID_INDEX = cursor.getColumnIndex("seriesId");
        TABLE_COLUMN_SERIES_NAME_INDEX = cursor.getColumnIndex("seriesName");
        TABLE_COLUMN_EPISODE_NAME_INDEX = cursor
                .getColumnIndex("episodeName");
        TABLE_COLUMN_TV_RATING_INDEX = cursor.getColumnIndex("tvRating");
        TABLE_COLUMN_EPISODE_ID_INDEX = cursor.getColumnIndex("episodeId");
        TABLE_COLUMN_ORIGINAL_AIR_DATE_INDEX = cursor
                .getColumnIndex("originalAirDate");
        TABLE_COLUMN_SEASON_INDEX = cursor.getColumnIndex("season");
        TABLE_COLUMN_SEASON_ID_INDEX = cursor.getColumnIndex("seasonId");
        TABLE_COLUMN_SEASON_SYNOPSIS_INDEX = cursor
                .getColumnIndex("seasonSynopsis");
        TABLE_COLUMN_EPISODE_NUMBER_INDEX = cursor
                .getColumnIndex("episodeNumber");
    }
    }
  /**
   * Resolves the column indexes the first time it is called, and again whenever the cursor's
   * column names differ from the last cursor used. The method always returns true.
   */
  public static boolean setProductDetailsTableColumnIndexes(Cursor cursor) {

      // The instance is created fresh on every call and holds no state of its own. It is only the
      // receiver for the two setters, which write the shared static fields.
      MSVDatabaseColumnsForProductDetailsTable msvDatabaseColumnTable = new
            MSVDatabaseColumnsForProductDetailsTable();

    // Product detail indexes are read from the first cursor seen and from any cursor whose columns differ.
    if(!isDetailedProductColumnIndexesSet || !Arrays.equals(lastColumnNames, cursor.getColumnNames())){
        // For example, a first call with columns [_id, title] finds the flag false, so it sets
        // CONTENT_ID to 0, TITLE to 1 and PRODUCT_ID to -1. A second call with the same columns
        // finds Arrays.equals true and skips this block.
        msvDatabaseColumnTable.setIndexForProductDetailsTable(cursor);
        // The names are stored only after the indexes are read, so the next call compares against
        // the column set these indexes actually describe.
        lastColumnNames = cursor.getColumnNames();
        // Clearing this flag makes the episode indexes resolve again for the new column set.
        // Without it, a cursor whose seriesId sits at a different position would be read through
        // positions left from an earlier cursor.
        isTVEpisodeProductIndexesSet = false;
        // Set last, so later calls with the same columns skip the block until a cursor with
        // different columns appears.
        isDetailedProductColumnIndexesSet = true;
        // The message text says first time, but this line also logs every later re-read caused by
        // changed columns.
        MsvLog.i(TAG, "Set the Index for the  first time -> "+isDetailedProductColumnIndexesSet);
    }
      // A seriesId column marks a cursor that carries TV episode data. Episode indexes are
      // resolved from the first such cursor since the product detail indexes were last read, which
      // may come on a later call than the product detail indexes.
      if(cursor.getColumnIndex("seriesId")>-1){
        // Continuing the example, a third call with [_id, title, seriesId] differs from the stored
        // names. The product indexes are read again and the flag is cleared. Then seriesId is
        // found at 2, so TABLE_COLUMN_SERIES_ID_INDEX becomes 2 and the flag is set until the
        // columns change again.
        if(!isTVEpisodeProductIndexesSet) {
          // When the cursor has no seriesId column, this block is skipped and the episode fields
          // keep whatever values they held before.
          msvDatabaseColumnTable.setIndexForTVEpisodeTable(cursor);
          // Once set, later cursors with the same columns reuse these episode indexes without
          // looking them up again.
          isTVEpisodeProductIndexesSet = true;
          // The logged value is the product-detail flag, not the episode flag set just above.
          MsvLog.i(TAG, "  Set the Index for TV Episode for the first Time -> "+isDetailedProductColumnIndexesSet);
        }
      }
    // By this point the block above has run on this call or on an earlier one, so the flag read
    // here is true.
    return isDetailedProductColumnIndexesSet;
  }

}
