/*
 * Stores and reads the app's local data through one shared MSVDatabase handle: catalog items and
 * their detail rows, watch-list rows, per-product sort and filter settings, fetch timestamps and
 * in-progress flags, channel logos, menu rows, favorite channels per set-top box, recently watched
 * channels and channel rows. Most writes use the same sequence: beginTransaction, one or more
 * insert, update or delete calls, transactionSuccess, then endTransaction in a finally block.
 * Exceptions are caught and dropped, so callers get a default value instead of an error. Saving an
 * item builds a row with getProductItem, writes it, then calls insertDataIntoTable to upsert the
 * detail row. Reads walk cursors and copy each row into ContentDetail, MenuItemsExpandableData,
 * EPGChannel, HydraChannel or TVLChannel objects, and string values spliced into SQL go through
 * sqlLiteral.
 */
package com.jalrotor.appcollection.mm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.mm.database.MSVDatabaseColumns.MSVDatabaseColumnsForProductDetailsTable;
import com.jalrotor.appcollection.tvlchannel.TVLChannel;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.models.SettopBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps no table data of its own. Every query and write goes to dbInstance, and the numeric table
 * ids passed to MSVDatabase.getTableName are turned into table names there, so this class only
 * picks ids, builds clauses and maps cursors.
 */
public class MSVDatabaseAccessLayer {

    /**
     * Set once by the private constructor and shared by every method. Each method here that calls
     * beginTransaction on it also calls endTransaction in a finally block, even when the method
     * returns early or catches an exception.
     */
    private MSVDatabase dbInstance;
    /**
     * Lazily created by getInstance and kept for the life of the process, so all callers share the
     * same dbInstance.
     */
    private static MSVDatabaseAccessLayer msvDatabaseLayerSingleTonObject;
    private static String TAG = "MSVDATABASEACCESSLAYER";

    /**
     * Private, so getInstance is the only way to get an instance. It fetches the MSVDatabase
     * singleton once and keeps it for later calls.
     */
    private MSVDatabaseAccessLayer() {
        dbInstance = MSVDatabase.getInstance();
    }

    /**
     * Builds the layer on the first call and returns that same object on every later call. The
     * null check and the assignment are not guarded by any lock.
     */
    public static MSVDatabaseAccessLayer getInstance() {
        if (msvDatabaseLayerSingleTonObject == null) {
            msvDatabaseLayerSingleTonObject = new MSVDatabaseAccessLayer();
        }
        return msvDatabaseLayerSingleTonObject;
    }

    /**
     * Passes table id 2 with no filter to getIDs, so every id the joined cursor returns is listed,
     * in the order MSVDatabase gives.
     */
    public List<String> getWatchListIDs() {
        return getIDs(2, null);
    }

    /**
     * Uses table id 1 and keeps only rows whose offerType in the getTableName(4) table is 1 or 2.
     * The string starts with the WHERE keyword because getIDs passes it unchanged to the cursor
     * builder.
     */
    public List<String> getPurchaseListIDs() {
        return getIDs(1, "WHERE " + MSVDatabase.getTableName(4) + ".offerType =  1 or " + MSVDatabase.getTableName(4) + ".offerType"
                + " = 2");
    }

    /**
     * Adds or removes one watch-list row inside a single transaction. When adding, details are
     * refreshed through insertDataIntoTable only if the insert did not report -1. An insert that
     * fails because a row is already there therefore leaves the detail tables unchanged. Removing
     * deletes the row by content id and does not touch detail rows.
     */
    public void setBookmarkState(ContentDetail contentDetail, boolean bookmarkState)
    {
        try
        {
            dbInstance.beginTransaction();

            if(bookmarkState)
            {
                ContentValues value = new ContentValues();
                value.put("_id", contentDetail.getId());
                value.put("watchList", 1);
                // date_added is stored in whole seconds. getOrderByString sorts on this column
                // when the "date added" style option is selected.
                value.put("date_added", getCurrentDate());

                long status = dbInstance.insert(value, "watchlist_products");
                if (status != -1)
                {
                    insertDataIntoTable(contentDetail);
                }
            }
            else
            {
                // Deletes only from watchlist_products. Rows that earlier inserts wrote through
                // insertDataIntoTable stay in place.
                dbInstance.deleteItem(contentDetail.getId(), "watchlist_products");
            }

            // Reached only when no exception was thrown above. A caught exception skips it, so
            // endTransaction in finally runs without the success mark.
            dbInstance.transactionSuccess();

        }catch (Exception e){

        }finally {
            dbInstance.endTransaction();
        }
    }
    /**
     * Returns the current time as whole epoch seconds by dividing the millisecond value and
     * dropping the remainder. For example, 5250 ms becomes 5. The catch block cannot change the
     * result, so 0 is returned only if the division threw.
     */
    private long getCurrentDate()
    {
        long time = 0;
        Date date = Calendar.getInstance().getTime();
        try
        {
            time =  date.getTime() / 1000;
        }
        catch (Exception e) {
        }

        return time;
    }

    /**
     * Synchronized save of one watch-list entry. Whether a row exists is decided by content id and
     * media id together, through checkDataExistsInTable on the getTableName(2) table. The method
     * then inserts or updates the row built by MSVDatabaseItem and, on a non -1 result, refreshes
     * the detail rows. All of this runs in one transaction.
     */
    public synchronized void saveMyBookmarkProduct(ContentDetail contentDetail) {
        try {
            dbInstance.beginTransaction();
              // The item is built only to read its content id and media id for the existence
              // check. The row actually written comes from
              // getContentValueObjectToInsertIntoWatchListTable.
              MSVDatabaseItem itemData = getProductItem(contentDetail);

            if (!dbInstance.checkDataExistsInTable(itemData.getContentId(), itemData.getMediaId(), MSVDatabase.getTableName(2))) {
                if (dbInstance.insert(MSVDatabaseItem.getContentValueObjectToInsertIntoWatchListTable(contentDetail), MSVDatabase.getTableName(2)) != -1) {
                    insertDataIntoTable(contentDetail);
                }
            } else // row already there then update it
            {
                // The update matches on _id alone, even though the existence check above also
                // looked at media id. A row found only by media id is therefore updated only if
                // its _id also matches.
                String whereClause = "_id = " + sqlLiteral(itemData.getContentId());
                if (dbInstance.updateTableItem(MSVDatabaseItem.getContentValueObjectToInsertIntoWatchListTable(contentDetail), MSVDatabase.getTableName(2), whereClause) != -1) {
                    insertDataIntoTable(contentDetail);
                }
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {
        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Ignores any ordering the caller might want and always applies the ordering stored for sort
     * id 2, as resolved by getOrderByString through the resource array.
     */
    public Cursor getWatchListCursor(int sortType, String whereClause, Context context) {
        String orderByClause = getOrderByString(context);
        return dbInstance.getWatchListCursor(sortType, whereClause, orderByClause);
    }

    /**
     * Finds the saved sort choice for sort id 2 and turns it into an ORDER BY suffix. It reads the
     * display string at position 2 of getSortOptions(2), finds which entry of
     * R.array.sort_criteria_bookmarks matches it ignoring case, and maps positions 0 to 3 to the
     * four clauses below. For example, if the saved string matches the fourth array entry,
     * position 3 gives ORDER BY pd.year DESC. No match leaves position 0, so the result is title
     * ascending.
     */
    private String getOrderByString(Context context) {
        String orderByString = null;
        String[] menuItems = context.getResources().getStringArray(R.array.sort_criteria_bookmarks);
        // Position 2 holds the display string only when sortColumn, sortOrder and displayString
        // were all non-null, because getSortOptions(int) skips null values and later entries shift
        // down.
        String val = getSortOptions(2).get(2);
        int orderByType = 0;
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].equalsIgnoreCase(val)) {
                orderByType = i;
                break;
            }
        }
        // Positions 0 to 3 are the only ones mapped. A match at position 4 or beyond leaves
        // orderByString null, and getWatchListCursor passes that null on as the ordering.
        if (orderByType == 0) {
            orderByString = " ORDER BY pd.title ASC";
        } else if (orderByType == 1) {
            // Uses the date_added seconds written by setBookmarkState, newest first.
            orderByString = " ORDER BY watchlist_products.date_added DESC";
        } else if (orderByType == 2) {
            orderByString = " ORDER BY pd.userRating DESC";
        } else if (orderByType == 3) {
            orderByString = " ORDER BY pd.year DESC";
        }
        return orderByString;
    }

    /**
     * Upserts the sort row for one productType in a single transaction. It tries an insert that
     * includes productType first. If the insert reports -1, productType is removed from the values
     * so the key column is not rewritten, and the row whose productType matches is updated. The
     * return value is the insert result or the update result, or 0 if an exception hit before
     * either was assigned.
     */
    public long setSortOptions(String sortType, String sortColumn,
                               String sortOrder, String sortDisplayString) {

        ContentValues contentValues = new ContentValues();
        long result = 0L;
        contentValues.put("sortColumn", sortColumn);
        contentValues.put("sortOrder", sortOrder);
        contentValues.put("displayString", sortDisplayString);

        try {
            dbInstance.beginTransaction();
            contentValues.put("productType", sortType);
            result = dbInstance.insert(contentValues, "sortoptions_data");
            if (result == -1) {
                // Without this removal, the update would also set productType, which is the column
                // the where clause below matches on.
                contentValues.remove("productType");
                String whereClause = "productType= "
                        + sqlLiteral(sortType);
                result = dbInstance.updateTableItem(contentValues,
                        "sortoptions_data", whereClause);
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return result;
    }


    /**
     * Same insert-then-update upsert as setSortOptions, keyed on productType, but it also writes
     * the filter type, MPAA and TV rating filters, and defaultValue into the ratingValue column.
     * Every field is written on update, so a null argument overwrites the stored value with null.
     */
    public long updateSortOptions(String sortType, String filterType, String sortColumn,
                                  String sortOrder, String sortDisplayString, String defaultValue, String filterRatingMPAA, String filterRatingTV) {

        ContentValues contentValues = new ContentValues();
        long result = 0L;
        contentValues.put("sortColumn", sortColumn);
        contentValues.put("sortOrder", sortOrder);
        contentValues.put("displayString", sortDisplayString);
        contentValues.put("ratingValue", defaultValue);
        contentValues.put("filterRatingMPAA", filterRatingMPAA);
        contentValues.put("filterRatingTV", filterRatingTV);
        contentValues.put("filterType", filterType);

        try {
            dbInstance.beginTransaction();
            contentValues.put("productType", sortType);
            result = dbInstance.insert(contentValues, "sortoptions_data");
            if (result == -1) {
                contentValues.remove("productType");
                String whereClause = "productType= "
                        + sqlLiteral(sortType);
                result = dbInstance.updateTableItem(contentValues,
                        "sortoptions_data", whereClause);
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return result;
    }

    /**
     * Returns the stored sort and filter settings for a productType as a map whose keys 2 to 7
     * match the cursor column positions read. Defaults are used when there is no row or a column
     * is null: product_releaseDate, "Original Release Date", ALL filter, rating 0, ALL MPAA and
     * ALL TV. If getSortCursor fails or returns null, the exception is caught before any put call,
     * so an empty map is returned instead of one holding the defaults.
     */
    public HashMap<Integer, String> getSortOptions(String productType) {
        HashMap<Integer, String> sortMap = new HashMap<Integer, String>();
        String sortColumn = "product_releaseDate";
        String displayString = "Original Release Date";
        String filterType = "ALL";
        String sortRatingMPAA = "ALL";
        String sortRatingTV = "ALL";
        int sortRatingValue = 0;

        try {
            Cursor orderByCursor = dbInstance.getSortCursor(productType);
            // Called before the count check. On an empty cursor the move fails quietly, and the
            // getCount test below keeps the column reads from running.
            orderByCursor.moveToFirst();
            if (orderByCursor.getCount() > 0) {
                if (orderByCursor.getString(2) != null) {
                    sortColumn = orderByCursor.getString(2);
                }
                if (orderByCursor.getString(3) != null) {
                    displayString = orderByCursor.getString(3);
                }
                if (orderByCursor.getString(4) != null) {
                    filterType = orderByCursor.getString(4);
                }
                // -1 in the rating column keeps the default 0. Any other stored integer, including
                // 0, replaces it.
                if (orderByCursor.getInt(5) != -1) {
                    sortRatingValue = orderByCursor.getInt(5);
                }
                if (orderByCursor.getString(6) != null) {
                    sortRatingMPAA = orderByCursor.getString(6);
                }
                if (orderByCursor.getString(7) != null) {
                    sortRatingTV = orderByCursor.getString(7);
                }
            }

            // Map keys mirror the cursor column positions, so key 2 is the sort column and key 5
            // is the rating value turned into a String.
            sortMap.put(2, sortColumn);
            sortMap.put(3,
                    displayString);
            sortMap.put(4, filterType);
            sortMap.put(5, String.valueOf(sortRatingValue));
            sortMap.put(6, sortRatingMPAA);
            sortMap.put(7, sortRatingTV);
            // Reached only if nothing above threw. An exception during the column reads skips the
            // close and drops the partly built map.
            orderByCursor.close();
        } catch (Exception e) {

        }
        return sortMap;
    }

    /**
     * Writes the same defaults that getSortOptions(String) falls back to, plus sortOrder DESC,
     * through the usual insert-then-update upsert on productType. This resets a product type to
     * release-date sorting with no filters.
     */
    public long updateDefaultSortOptions(String productType) {

        ContentValues contentValues = new ContentValues();
        long result = 0L;
        contentValues.put("sortColumn", "product_releaseDate");
        contentValues.put("sortOrder", "DESC");
        contentValues.put("displayString", "Original Release Date");
        contentValues.put("ratingValue", 0);
        contentValues.put("filterRatingMPAA", "ALL");
        contentValues.put("filterRatingTV", "ALL");
        contentValues.put("filterType", "ALL");

        try {
            dbInstance.beginTransaction();
            contentValues.put("productType", productType);
            result = dbInstance.insert(contentValues, "sortoptions_data");
            if (result == -1) {
                contentValues.remove("productType");
                String whereClause = "productType= "
                        + sqlLiteral(productType);
                result = dbInstance.updateTableItem(contentValues,
                        "sortoptions_data", whereClause);
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return result;
    }

    /**
     * Returns up to three values for a numeric sort id, in the order sort column, sort order,
     * display string. Ids 1 and 13 default to product_consumerTitle ASC "A-Z", and id 2 defaults
     * to product_dtmcreateDate DESC "Date Added". Any other id has no defaults. A stored row
     * replaces all three values, including with nulls. For example, sort id 5 with no stored row
     * returns an empty list.
     */
    public ArrayList<String> getSortOptions(int sortId) {
        ArrayList<String> sortData = new ArrayList<String>();


        String sortColumn = null;
        String sortOrder = null;
        String displayString = null;

        if (sortId == 1) {
            sortColumn = "product_consumerTitle";
            sortOrder = "ASC";
            displayString = "A-Z";
        }
        else if (sortId == 13) {
            sortColumn = "product_consumerTitle";
            sortOrder = "ASC";
            displayString = "A-Z";
        }

        // The sortColumn null test never blocks id 2, because only ids 1 and 13 set it earlier, so
        // this branch applies exactly when sortId is 2.
        if (sortColumn == null && sortId == 2) {
            sortColumn = "product_dtmcreateDate";
            sortOrder = "DESC";
            displayString = "Date Added";
        }

        try {
            // The int is turned into its decimal string so it matches productType keys written as
            // strings, such as "2" from setSortOptions or the rows removed by
            // deleteSortOptionsForUserData.
            Cursor sortingDataCursor = dbInstance.getSortCursor("" + sortId);
            sortingDataCursor.moveToFirst();
            if (sortingDataCursor.getCount() > 0) {
                // Column 2 is the sort column, column 1 the sort order and column 3 the display
                // string. Unlike getSortOptions(String), there is no null check here, so a stored
                // null replaces the default.
                sortColumn = sortingDataCursor.getString(2);
                sortOrder = sortingDataCursor.getString(1);
                displayString = sortingDataCursor.getString(3);
            }

            sortingDataCursor.close();
        } catch (Exception e) {

        }

        // Null values are left out instead of being added as placeholders, so the list can hold 0
        // to 3 entries and the meaning of each position depends on which values were present.
        if (sortColumn != null) {
            sortData.add(sortColumn);
        }

        if (sortOrder != null) {
            sortData.add(sortOrder);
        }

        if (displayString != null) {
            sortData.add(displayString);
        }
        return sortData;
    }

    /**
     * Returns only the display string for a numeric sort id. It uses the same defaults as
     * getSortOptions(int): "A-Z" for 1 and 13, "Date Added" for 2, null otherwise. A stored
     * non-null column 3 overrides the default, while a stored null keeps it.
     */
    public String getSortDisplayString(int sortId) {
        String displayString = null;
        if (sortId == 1) {
            displayString = "A-Z";
        }
        else if (sortId == 13) {
            displayString = "A-Z";
        }
        if (displayString == null && sortId == 2) {
            displayString = "Date Added";
        }

        try {
            Cursor sortingDataCursor = dbInstance.getSortCursor("" + sortId);
            sortingDataCursor.moveToFirst();
            if (sortingDataCursor.getCount() > 0) {
                if (sortingDataCursor.getString(3) != null) {
                    displayString = sortingDataCursor.getString(3);
                }
            }
            sortingDataCursor.close();
        } catch (Exception e) {

        }
        return displayString;
    }

    /**
     * Upserts only the filterType column for a productType. A newly inserted row gets its other
     * columns from the table's own defaults, and an existing row keeps its sort settings because
     * only filterType is in the update values.
     */
    public long setFilterType(String productType, String filterType) {

        ContentValues contentValues = new ContentValues();
        long result = 0L;
        contentValues.put("filterType", filterType);

        try {
            dbInstance.beginTransaction();
            contentValues.put("productType", productType);
            result = dbInstance.insert(contentValues, "sortoptions_data");
            if (result == -1) {
                contentValues.remove("productType");
                String whereClause = "productType= "
                        + sqlLiteral(productType);
                result = dbInstance.updateTableItem(contentValues,
                        "sortoptions_data", whereClause);
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return result;
    }

    /**
     * Returns column 4 of the stored row for the productType. It falls back to "ALL" when there is
     * no row, the value is null, or reading the cursor throws.
     */
    public String getFilterType(String productType) {
        String filterName = "ALL";

        try {
            Cursor orderByCursor = dbInstance.getSortCursor(productType);
            orderByCursor.moveToFirst();
            if (orderByCursor.getCount() > 0) {
                if (orderByCursor.getString(4) != null) {
                    filterName = orderByCursor.getString(4);
                }
            }
            orderByCursor.close();
        } catch (Exception e) {

        }
        return filterName;
    }

    /**
     * Reads only the display string column for a productType. It defaults to "Original Release
     * Date", the same fallback used by getSortOptions(String) and written by
     * updateDefaultSortOptions.
     */
    public String getSortDisplayStringForSortViewInMovieorTVEpisodeList(String productType) {
        String displayString = "Original Release Date";

        try {
            Cursor sortingDataCursor = dbInstance.getSortCursor(productType);
            sortingDataCursor.moveToFirst();
            if (sortingDataCursor.getCount() > 0) {
                if (sortingDataCursor.getString(3) != null) {
                    displayString = sortingDataCursor.getString(3);
                }
            }
            sortingDataCursor.close();
        } catch (Exception e) {

        }
        return displayString;
    }


    /**
     * Copies one row of a library cursor into a new ContentDetail by looking each column up by
     * name. A column missing from the cursor gives index -1 and is skipped, so the same mapper
     * works for cursors with different projections. Later reads of the same name, such as
     * productId and mediaId, overwrite earlier ones with the same value. The watch-list flag falls
     * back to false when its column is missing.
     */
    private ContentDetail createProductFromMyLibraryCursor(Cursor myLibraryCursor) {
        ContentDetail contentDetail = new ContentDetail();

        int index = -1;

        // The rating is set only when both ratingMpaa and contentType columns exist. Both branches
        // of the TVS test read the same ratingMpaa column, so the content type does not change the
        // result.
        index = myLibraryCursor.getColumnIndex("ratingMpaa");
        if (index >= 0) {
            int index1 = myLibraryCursor.getColumnIndex("contentType");
            if (index1 >= 0) {
                String value = myLibraryCursor.getString(index1);
                if (value != null && value.equalsIgnoreCase("TVS")) {
                    if (index >= 0) {
                        contentDetail.setRating(myLibraryCursor.getString(index));
                    }
                } else {
                    if (index >= 0) {
                        contentDetail.setRating(myLibraryCursor.getString(index));
                    }
                }
            }
        }

        index = myLibraryCursor.getColumnIndex("title");
        if (index >= 0) {
            contentDetail.setTitle(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("_id");
        if (index >= 0) {
            contentDetail.setId(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("thumbnailURL");
        if (index >= 0) {
            contentDetail.setProductThumbnailUrl(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("contentType");
        if (index >= 0) {
            contentDetail.setType(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("offerType");
        if (index >= 0) {
            contentDetail.setOfferType(myLibraryCursor.getInt(index));
        }

        index = myLibraryCursor.getColumnIndex("purchaseType");
        if (index >= 0) {
            contentDetail.setPurchaseType(myLibraryCursor.getInt(index));
        }
        // productId also seeds targetPurchaseProductId. A targetPurchaseprodid column, when
        // present, replaces that value further down.
        index = myLibraryCursor.getColumnIndex("productId");
        if (index >= 0) {
            contentDetail.setProductId(myLibraryCursor.getString(index));
            contentDetail.setTargetPurchaseProductId(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("mediaId");
        if (index >= 0) {
            contentDetail.setMediaId(myLibraryCursor.getString(index));
        }


        index = myLibraryCursor.getColumnIndex("purchasedate");
        if (index >= 0) {
            contentDetail.setPurchaseDate(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("year");
        if (index >= 0) {
            contentDetail.setYear(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("userRating");
        if (index >= 0) {
            contentDetail.setStarRating(myLibraryCursor.getFloat(index));
        }
        index = myLibraryCursor.getColumnIndex("genres");
        if (index >= 0) {
            contentDetail.setGenres(myLibraryCursor.getString(index));
        }

        // The duration is read as an int and stored as its decimal text. For example, a stored 95
        // becomes "95".
        index = myLibraryCursor.getColumnIndex("duration");
        if (index >= 0) {
            contentDetail.setDuration((String.valueOf(myLibraryCursor.getInt(index))));
        }
        index = myLibraryCursor.getColumnIndex("expiryDate");
        if (index >= 0) {
            contentDetail.setExpiryDate(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("rentalViewType");
        if (index >= 0) {
            contentDetail.setRentalViewType(myLibraryCursor.getInt(index));
        }
        index = myLibraryCursor.getColumnIndex("deviceId");
        if (index >= 0) {
            contentDetail.setDeviceId(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("productId");
        if (index >= 0) {
            contentDetail.setProductId(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("productstatus");
        if (index >= 0) {
            contentDetail.setProductStatus(myLibraryCursor.getInt(index));
        }

        index = myLibraryCursor.getColumnIndex("localMediaPath");
        if (index >= 0) {
            contentDetail.setLocalMediaPath(myLibraryCursor.getString(index));
        }

        // Only a stored 1 means the asset is on the file system. 0, 2 or any other value gives
        // false.
        index = myLibraryCursor.getColumnIndex("assetOnFS");
        if (index >= 0) {
            if (myLibraryCursor.getInt(index) == 1) {
                contentDetail.setAssetOnFS(true);
            } else {
                contentDetail.setAssetOnFS(false);
            }
        }

        // A missing watchList column counts as not in the watch list, so ContentDetail never keeps
        // a stale flag from its defaults.
        index = myLibraryCursor.getColumnIndex("watchList");
        if (index >= 0) {
            if (myLibraryCursor.getInt(index) == 1) {
                contentDetail.setInWatchList(true);
            } else {
                contentDetail.setInWatchList(false);
            }
        } else {
            contentDetail.setInWatchList(false);
        }

        index = myLibraryCursor.getColumnIndex("serverTime");
        if (index >= 0) {
            contentDetail.setServerTime(myLibraryCursor.getString(index));
        }
        // smallThumbnailURL and largeThumbnailURL both go to setPosterUrl. When both columns
        // exist, the large one is read last and wins.
        index = myLibraryCursor.getColumnIndex("smallThumbnailURL");
        if (index >= 0) {
            contentDetail.setPosterUrl(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("largeThumbnailURL");
        if (index >= 0) {
            contentDetail.setPosterUrl(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("mediaId");
        if (index >= 0) {
            contentDetail.setMediaId(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("transactionId");
        if (index >= 0) {
            contentDetail.setTransactionId(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("contentfilename");
        if (index >= 0) {
            contentDetail.setContentFileName(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("fileName");
        index = myLibraryCursor.getColumnIndex("fileSize");
        if (index >= 0) {
            contentDetail.setFileSize(myLibraryCursor.getInt(index));
        }
        index = myLibraryCursor.getColumnIndex("downloadState");
        if (index >= 0) {
            contentDetail.setDownloadState(myLibraryCursor.getInt(index));
        }
        // Any positive value marks a subscription item. Zero or a negative value clears it.
        index = myLibraryCursor.getColumnIndex("isSubscription");
        if (index >= 0) {
            if (myLibraryCursor.getInt(index) > 0) {
                contentDetail.setSubscription(true);
            } else {
                contentDetail.setSubscription(false);
            }
        }
        index = myLibraryCursor.getColumnIndex("subscriptionStartDate");
        if (index >= 0) {
            contentDetail.setSubscriptionStartDate(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("subscriptionEndDate");
        if (index >= 0) {
            contentDetail.setSubscriptionEndDate(myLibraryCursor.getString(index));
        }
        // The same value is used as the subscription name and also appended to the item's
        // subscription channel list.
        index = myLibraryCursor.getColumnIndex("subscriptionChannel");
        if (index >= 0) {
            contentDetail.setSubscriptionName(myLibraryCursor.getString(index));
            contentDetail.addSubscriptionChannel(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("subscriptionSdprodId");
        if (index >= 0) {
            contentDetail.setSubscriptionSDProductId(myLibraryCursor.getString(index));
        }
        index = myLibraryCursor.getColumnIndex("subscriptionHdprodId");
        if (index >= 0) {
            contentDetail.setSubscriptionHDProductId(myLibraryCursor.getString(index));
        }
        // Read after productId, so when this column is present it replaces the
        // targetPurchaseProductId that was copied from productId above.
        index = myLibraryCursor.getColumnIndex("targetPurchaseprodid");
        if (index >= 0) {
            contentDetail.setTargetPurchaseProductId(myLibraryCursor.getString(index));
        }

        index = myLibraryCursor.getColumnIndex("assetName");

        index = myLibraryCursor.getColumnIndex("timeStamp");

        index = myLibraryCursor.getColumnIndex("mediaFormat");
        if (index >= 0) {
            contentDetail.setMediaFormat(myLibraryCursor.getString(index));
        }

        return contentDetail;
    }

    /**
     * Updates only the productstatus column of the row whose _id matches, in the getTableName(4)
     * table. An unknown id updates nothing, and no status is returned to the caller.
     */
    public synchronized void updateProductStatus(String contentId, int productStatus) {
        String whereClause = "_id= " + sqlLiteral(contentId);
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();

            value.put("productstatus", productStatus);

            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }


    /**
     * Same single-column update pattern as updateProductStatus, writing rentalViewType for the row
     * with the given _id.
     */
    public synchronized void updateRentalViewType(String contentId, int rentalViewType) {
        String whereClause = "_id= " + sqlLiteral(contentId);
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();

            value.put("rentalViewType", rentalViewType);

            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Same single-column update pattern, storing the local file path for the row with the given
     * _id. Passing null writes a null path.
     */
    public synchronized void updateProductLocalMediaPath(String contentId, String localMediaPath) {
        String whereClause = "_id= " + sqlLiteral(contentId);
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();

            value.put("localMediaPath", localMediaPath);

            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Saves a whole list in one transaction, so an exception on any element stops the loop and
     * none of the list is marked successful. Each element is inserted when no row matches its
     * content id and media id. Otherwise it is updated with a where clause chosen from which ids
     * are non-empty, and after a non -1 result its detail rows are refreshed.
     */
    public synchronized void saveContentDetails(List<ContentDetail> contentDetails) {
        try {
            dbInstance.beginTransaction();
            for (int i = 0; i < contentDetails.size(); i++) {
                MSVDatabaseItem itemData = getProductItem(contentDetails.get(i));
                ContentDetail contentDetail = contentDetails.get(i);
                if (!dbInstance.checkDataExistsInTable(itemData.getContentId(), itemData.getMediaId(), MSVDatabase.getTableName(4))) {
                    if (dbInstance.insert(itemData.getContentValueObjectToInsertIntoMyLibraryTable(), MSVDatabase.getTableName(4)) != -1) {
                        insertDataIntoTable(contentDetail);
                    }
                } else // row already there then update it
                {
                    String whereClause = null;
                    String contentId = itemData.getContentId();
                    String mediaId = itemData.getMediaId();
                    // Both ids present gives "_id = 'c' or mediaId = 'm'". Only a media id gives a
                    // mediaId match, and only a content id gives an _id match. For example,
                    // contentId "" and mediaId "m1" gives mediaId = 'm1'.
                    if (contentId != null && !contentId.equals("") && mediaId != null && !mediaId.equals("")) {
                        whereClause = "_id = " + sqlLiteral(itemData.getContentId()) + " or mediaId = " + sqlLiteral(itemData.getMediaId());
                    } else if ((contentId == null || contentId.equals("")) && (mediaId != null && !mediaId.equals(""))) {
                        whereClause = "mediaId = " + sqlLiteral(itemData.getMediaId());
                    } else if (contentId != null && !contentId.equals("") && (mediaId == null || mediaId.equals(""))) {
                        whereClause = "_id = " + sqlLiteral(itemData.getContentId());
                    }

                    // When both ids are null or empty no clause is built, so the existing row and
                    // the detail tables are left unchanged for that element.
                    if (whereClause != null) {
                        if (dbInstance.updateTableItem(itemData.getContentValueObjectToInsertIntoMyLibraryTable(), MSVDatabase.getTableName(4), whereClause) != -1) {
                            insertDataIntoTable(contentDetail);
                        }
                    }
                }
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {
        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Single-item form of saveContentDetails. The update clause here always combines _id and
     * mediaId with OR and does not check for empty values, so a null id is matched as the text
     * 'null' through sqlLiteral.
     */
    public synchronized void saveContentDetail(ContentDetail contentDetail) {
        try {
            dbInstance.beginTransaction();
            MSVDatabaseItem itemData = getProductItem(contentDetail);
            if (!dbInstance.checkDataExistsInTable(itemData.getContentId(), itemData.getMediaId(), MSVDatabase.getTableName(4))) {
                if (dbInstance.insert(itemData.getContentValueObjectToInsertIntoMyLibraryTable(), MSVDatabase.getTableName(4)) != -1) {
                    insertDataIntoTable(contentDetail);
                }
            } else // row already there then update it
            {
                String whereClause = "_id = " + sqlLiteral(itemData.getContentId()) + " or mediaId = " + sqlLiteral(itemData.getMediaId());
                if (dbInstance.updateTableItem(itemData.getContentValueObjectToInsertIntoMyLibraryTable(), MSVDatabase.getTableName(4), whereClause) != -1) {
                    insertDataIntoTable(contentDetail);
                }
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {
        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Deletes each item by getId from the getTableName(4) table inside one transaction. An
     * exception on any element keeps the transaction from being marked successful.
     */
    public synchronized void deleteContentDetails(List<ContentDetail> contentDetails) {
        try {
            dbInstance.beginTransaction();
            for (int i = 0; i < contentDetails.size(); i++) {
                dbInstance.deleteItem(contentDetails.get(i).getId(), MSVDatabase.getTableName(4));
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {
        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Deletes one row by the item's id. Detail and watch-list rows for the same id are not
     * touched.
     */
    public synchronized void deleteContentDetail(ContentDetail contentDetail) {
        try {
            dbInstance.beginTransaction();
            dbInstance.deleteItem(contentDetail.getId(), MSVDatabase.getTableName(4));
            dbInstance.transactionSuccess();
        } catch (Exception e) {
        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Same delete as deleteContentDetail(ContentDetail), for callers that already have the id as a
     * string.
     */
    public synchronized void deleteContentDetail(String id) {
        try {
            dbInstance.beginTransaction();
            dbInstance.deleteItem(id, MSVDatabase.getTableName(4));
            dbInstance.transactionSuccess();
        } catch (Exception e) {
        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Deletes only rows with offerType 1 whose downloadState is -1 or 0. Rows with any other offer
     * type or download state are kept, and resetMyLibrary clears their purchase fields instead.
     */
    public void clearMyLibrary() {
        try {
            dbInstance.beginTransaction();
            dbInstance.deleteItems("offerType = 1 and downloadState IN (-1,0)", MSVDatabase.getTableName(4));
            dbInstance.transactionSuccess();
        } catch (Exception e) {
        } finally {
            dbInstance.endTransaction();
        }
    }
    /**
     * Empties the two menu tables that saveMainMenuData fills and getMainMenuData and
     * getSubMenuData read. It opens no transaction itself, so it joins any transaction the caller
     * has open.
     */
    public void clearMainMenuData()
    {
        cleanTable(MSVDatabase.getTableName(16));
        cleanTable(MSVDatabase.getTableName(17));
    }
    /**
     * Orders rows by downloadState DESC. The whereClause must include its own WHERE keyword and
     * refer to the myLib alias, as the callers below do.
     */
    public Cursor getMyLibraryCursor(String whereClause) {
        String orderByString = " ORDER BY downloadState DESC";

        return dbInstance.getMyLibraryCursor(whereClause, orderByString);
    }

    public Cursor getMyLibraryCursor(String whereClause, String orderByClause) {
        return dbInstance.getMyLibraryCursor(whereClause, orderByClause);
    }

    /**
     * Returns true when a library row with this item's id has purchaseType 1 or 2. A null cursor
     * or zero rows gives false. The order clause is null because only the row count matters.
     */
    public boolean isProductInPurchaseList(ContentDetail contentDetail) {
        String whereClause = "WHERE myLib._id = " + sqlLiteral(contentDetail.getId()) + " and (myLib.purchaseType =  1 or myLib.purchaseType = 2)";
        boolean status = false;
        Cursor myLibraryCursor = dbInstance.getMyLibraryCursor(whereClause, null);
        if (myLibraryCursor != null && myLibraryCursor.getCount() > 0) {
            status = true;
            myLibraryCursor.close();
        }
        return status;
    }

    /**
     * Same purchaseType 1 or 2 test as isProductInPurchaseList, for callers that have only a
     * content id.
     */
    public boolean isContentIdPresentInMyLibraryTable(String contentId) {
        String whereClause = "WHERE myLib._id = " + sqlLiteral(contentId) + " and (myLib.purchaseType =  1 or myLib.purchaseType = 2)";
        boolean status = false;
        Cursor myLibraryCursor = dbInstance.getMyLibraryCursor(whereClause, null);
        if (myLibraryCursor != null && myLibraryCursor.getCount() > 0) {
            status = true;
            myLibraryCursor.close();
        }
        return status;
    }

    /**
     * Checks the watch-list join for the id with sort type 2 and no ordering. It returns true as
     * soon as any row exists.
     */
    public boolean isContentIdPresentInMyBookmarkTable(String contentId) {
        String whereClause = "WHERE watchlist_products._id = " + sqlLiteral(contentId);
        boolean status = false;
        Cursor myLibraryCursor = dbInstance.getWatchListCursor(2, whereClause, null);
        if (myLibraryCursor != null && myLibraryCursor.getCount() > 0) {
            status = true;
            myLibraryCursor.close();
        }
        return status;
    }

    /**
     * Stores the size passed in, as a long, in the fileSize column of the row with the given _id.
     * createProductFromMyLibraryCursor later reads the column back with getInt.
     */
    public void updateDownloadFileSize(String id, long fileSize) {
        String whereClause = "_id= " + sqlLiteral(id);
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("fileSize", fileSize);
            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Writes the bytesDownloaded counter for the row with the given _id in its own transaction, so
     * each call commits separately.
     */
    public void updateBytesDownloaded(String id, long bytesDownloaded) {
        String whereClause = "_id= " + sqlLiteral(id);
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("bytesDownloaded", bytesDownloaded);
            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Writes downloadState for the row with the given _id. clearMyLibrary deletes by this column,
     * removing offerType 1 rows whose state is -1 or 0.
     */
    public void updateDownloadState(String id, int downloadState) {
        String whereClause = "_id= " + sqlLiteral(id);
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("downloadState", downloadState);
            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * A null where clause updates every row of the table. It clears purchaseType and
     * rentalViewType to 0 and userId to an empty string, while keeping the rows and their download
     * data.
     */
    public void resetMyLibrary() {
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("purchaseType", 0);
            value.put("rentalViewType", 0);
            value.put("userId", "");
            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), null);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Clears rows whose purchaseType is 1 or 0. Unlike resetMyLibrary it also sets productstatus
     * to 0, and rows with purchaseType 2 are left unchanged.
     */
    public void resetMyLibraryRentals() {
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("purchaseType", 0);
            value.put("rentalViewType", 0);
            value.put("productstatus", 0);
            value.put("userId", "");

            String whereClause = "purchaseType = 1"
                    + " or "
                    + "purchaseType = 0";

            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Clears purchase fields only on rows with purchaseType 2, the rows that resetMyLibraryRentals
     * leaves unchanged.
     */
    public void resetMyLibraryPurchases() {
        try {
            dbInstance.beginTransaction();
            ContentValues value = new ContentValues();
            value.put("purchaseType", 0);
            value.put("rentalViewType", 0);
            value.put("userId", "");

            String whereClause = "purchaseType = 2";

            dbInstance.updateTableItem(value,
                    MSVDatabase.getTableName(4), whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * The int offer type is inserted directly into the clause, so no quoting is needed. Rows come
     * back in the downloadState DESC order set by the one-argument getMyLibraryCursor, and each
     * row is copied by createProductFromMyLibraryCursor.
     */
    public List<ContentDetail> getProductsFromMyLibraryByOfferType(int offerType) {
        List<ContentDetail> list = new ArrayList<ContentDetail>();
        String whereString = "WHERE myLib.offerType = " + offerType;
        Cursor myLibraryCursor = getMyLibraryCursor(whereString);
        myLibraryCursor.moveToFirst();
        while (!myLibraryCursor.isAfterLast()) {
            list.add(createProductFromMyLibraryCursor(myLibraryCursor));
            myLibraryCursor.moveToNext();
        }
        myLibraryCursor.close();
        return list;
    }

    /**
     * Same as getProductsFromMyLibraryByOfferType(1).
     */
    public List<ContentDetail> getProductsFromMyLibraryForPurchaseRentals() {
        List<ContentDetail> list = new ArrayList<ContentDetail>();
        String whereString = "WHERE myLib.offerType = 1";
        Cursor myLibraryCursor = getMyLibraryCursor(whereString);
        myLibraryCursor.moveToFirst();
        while (!myLibraryCursor.isAfterLast()) {
            list.add(createProductFromMyLibraryCursor(myLibraryCursor));
            myLibraryCursor.moveToNext();
        }
        myLibraryCursor.close();
        return list;
    }

    /**
     * Returns the first matching row as a ContentDetail, or null when no row has this _id. Despite
     * the parameter name, the value is matched against myLib._id.
     */
    public ContentDetail getProductFromMyLibraryByContentId(String productId) {
        ContentDetail contentDetail = null;
        String whereString = "WHERE myLib._id = " + sqlLiteral(productId);
        Cursor myLibraryCursor = getMyLibraryCursor(whereString);
        if (myLibraryCursor != null && myLibraryCursor.getCount() > 0) {
            myLibraryCursor.moveToFirst();
            contentDetail = createProductFromMyLibraryCursor(myLibraryCursor);
        }

        myLibraryCursor.close();
        return contentDetail;
    }

    /**
     * Same as the content-id lookup but matches myLib.mediaId. If several rows share the media id,
     * only the first in downloadState DESC order is returned.
     */
    public ContentDetail getProductFromMyLibraryByMediaId(String mediaId) {
        ContentDetail contentDetail = null;
        String whereString = "WHERE myLib.mediaId = " + sqlLiteral(mediaId);
        Cursor myLibraryCursor = getMyLibraryCursor(whereString);
        if (myLibraryCursor != null && myLibraryCursor.getCount() > 0) {
            myLibraryCursor.moveToFirst();
            contentDetail = createProductFromMyLibraryCursor(myLibraryCursor);
        }

        myLibraryCursor.close();
        return contentDetail;
    }

    /**
     * The stored key is searchText followed by categoryId. For example, "drama" and "42" give
     * "drama42", so the same category is counted separately for each search text. There is only an
     * insert and no update. The transaction is marked successful only when the insert does not
     * report -1.
     */
    public void saveTotalAvailableProductsForGivenCategoryID(String categoryId, int totalavailableMovies, String searchText) {
        categoryId = searchText + categoryId;
        ContentValues contentValues = new ContentValues();
        contentValues.put("categoryId", categoryId);
        contentValues.put("totalAvailableMovies", totalavailableMovies);

        try {
            dbInstance.beginTransaction();
            long status = dbInstance.insert(contentValues, MSVDatabase.getTableName(8));
            if (status != -1) {
                dbInstance.transactionSuccess();
            }
            contentValues.clear();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Uses the same searchText + categoryId key as the save method, so both arguments must match
     * what was passed when saving.
     */
    public int getTotalAvailableProductsForGivenCategoryID(String categoryId, String searchText) {
        return dbInstance.getTotalAvailableMovies(searchText + categoryId);
    }


    /**
     * Removes everything cached for one category key: category rows through deleterow, the
     * total_available_movies row matched on its categoryId column, and the fetch timestamp, which
     * is blanked rather than deleted. status becomes true once all three calls return without
     * throwing, whatever their own return values were.
     */
    public boolean cleanCategoryData(String categoryId, String searchText) {
        boolean status = false;
        try {
            dbInstance.beginTransaction();
            deleteCategoryTablerow(searchText + categoryId);
            dbInstance.deleteItem(searchText + categoryId, "categoryId", "total_available_movies");
            // Opens its own transaction inside the one begun above, so both are open when the
            // timestamp is cleared.
            deleteTimeStampEntryBasedOnId(searchText + categoryId);
            status = true;

            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return status;
    }

    /**
     * Passes the key straight to deleterow, which decides which table and column it matches.
     */
    private boolean deleteCategoryTablerow(String categoryWhereClause) {
        return dbInstance.deleterow(categoryWhereClause);
    }

    /**
     * Records when data for uniqueID was last fetched. The value is the "T"-prefixed millisecond
     * string from getCurrentTime. An existing row is updated and a missing one is inserted. status
     * is true only when the update changed at least one row or the insert returned an id above 0.
     */
    public boolean saveTimeStampForDataFetch(String uniqueID) {
        boolean status = false;
        ContentValues values = new ContentValues();

        try {
            dbInstance.beginTransaction();
            if (dbInstance.isUniqueIdAlreadyPresent(uniqueID)) {
                String whereClause = "_id= " + sqlLiteral(uniqueID);
                values.put("time", getCurrentTime());
                if (dbInstance.updateTableItem(values, "data_fetch_time",
                        whereClause) > 0) {
                    status = true;
                }

            } else {
                values.put("_id", uniqueID);
                values.put("time", getCurrentTime());
                if (dbInstance.insert(values, "data_fetch_time") > 0) {
                    status = true;
                } else {
                    status = false;
                }
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        values.clear();
        return status;
    }

    /**
     * Sets time to an empty string instead of deleting the row, so the id stays present for the
     * fetch-status flags. isRefreshRequiredForTableData treats the empty value as needing a
     * refresh.
     */
    private boolean deleteTimeStampEntryBasedOnId(String id) {
        ContentValues values = new ContentValues();
        boolean status = false;
        try {
            dbInstance.beginTransaction();
            if (dbInstance.isUniqueIdAlreadyPresent(id)) {
                String whereClause = "_id= " + sqlLiteral(id);
                values.put("time", "");
                if (dbInstance.updateTableItem(values, "data_fetch_time",
                        whereClause) > 0) {
                    status = true;
                }

            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        values.clear();
        return status;
    }

    private String getTimeStampWhenDataWasFetched(String id) {
        return dbInstance.getTimeValueForGiveUniequeID(id);
    }

    /**
     * Loads one product row where columnName equals columnValue. The static column indexes in
     * MSVDatabaseColumns are set from this cursor first, then the row is mapped. Returns null when
     * no row matches or when the query or mapping throws.
     */
    public ContentDetail getDetailedProduct(String columnName, String columnValue) {
        ContentDetail detailedProductData = null;
        Cursor cursor = dbInstance.getDetailedProductCursor(
                columnName, columnValue);
        try {
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                // creatProductDataBasedOnCursor reads these static indexes instead of looking
                // columns up by name, so they must be refreshed from the current cursor before
                // mapping. A cursor with a different projection would otherwise be read at stale
                // positions.
                MSVDatabaseColumns.setProductDetailsTableColumnIndexes(cursor);
                detailedProductData = creatProductDataBasedOnCursor(cursor);
            }
            cursor.close();
        } catch (Exception e) {

        }
        return detailedProductData;
    }

    /**
     * Copies the product row into a ContentDetail using the cached column indexes. Each text field
     * is set only when its index exists and its value is non-null, and each numeric field only
     * when its value is positive. An exception part way through is caught and the partly filled
     * object is still returned, so fields after the failing read keep their ContentDetail
     * defaults.
     */
    private ContentDetail creatProductDataBasedOnCursor(Cursor cursor) {
        ContentDetail detailedProductData = null;
        String contentType = null;
        try {
            detailedProductData = new ContentDetail();
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_ID_INDEX) != null) {
                detailedProductData.setId
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_ID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PRODUCT_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PRODUCT_ID_INDEX) != null) {
                detailedProductData.setProductId
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PRODUCT_ID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TITLE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TITLE_INDEX) != null) {
                detailedProductData.setTitle
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TITLE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_THUMB_URL_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_THUMB_URL_INDEX) != null) {
                detailedProductData.setProductThumbnailUrl(cursor.getString
                        (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_THUMB_URL_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SMALL_THUMB_URL_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SMALL_THUMB_URL_INDEX) != null) {
                detailedProductData.setPosterUrl(cursor.getString
                        (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SMALL_THUMB_URL_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_LARGE_THUMB_URL_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_LARGE_THUMB_URL_INDEX) != null) {
                detailedProductData.setPosterUrl(cursor.getString
                        (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_LARGE_THUMB_URL_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PREVIEW_URL_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PREVIEW_URL_INDEX) != null) {
                detailedProductData.setContentPreviewUrl(cursor.getString
                        (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PREVIEW_URL_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PREVIEW_HD_URL_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PREVIEW_HD_URL_INDEX) != null) {
                detailedProductData.setContentPreviewHDUrl(cursor.getString
                        (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PREVIEW_HD_URL_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_TYPE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_TYPE_INDEX) != null) {
                detailedProductData.setType
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_TYPE_INDEX));
                // Kept so the TVS-only block near the end can decide whether to read the series
                // and episode columns.
                contentType = cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_TYPE_INDEX);
            }
            // Status, download state, offer type and purchase type are copied only when positive,
            // so a stored 0 or -1 leaves whatever ContentDetail starts with.
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PRODUCT_STATUS_INDEX > -1 && cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PRODUCT_STATUS_INDEX) > 0) {
                detailedProductData.setProductStatus
                        (cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PRODUCT_STATUS_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DOWNLOAD_STATE_INDEX > -1 && cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DOWNLOAD_STATE_INDEX) > 0) {
                detailedProductData.setDownloadState
                        (cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DOWNLOAD_STATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_OFFER_TYPE_INDEX > -1 && cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_OFFER_TYPE_INDEX) > 0) {
                detailedProductData.setOfferType
                        (cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_OFFER_TYPE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_TYPE_INDEX > -1 && cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_TYPE_INDEX) > 0) {
                detailedProductData.setPurchaseType
                        (cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_TYPE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_MEDIA_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_MEDIA_ID_INDEX) != null) {
                detailedProductData.setMediaId
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_MEDIA_ID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PLAY_DURATION_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PLAY_DURATION_INDEX) != null) {
                detailedProductData.setDuration
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PLAY_DURATION_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RELEASE_YEAR_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RELEASE_YEAR_INDEX) != null) {
                detailedProductData.setYear
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RELEASE_YEAR_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_GENRE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_GENRE_INDEX) != null) {
                detailedProductData.setGenres
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_GENRE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PROVIDER_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PROVIDER_INDEX) != null) {
                detailedProductData.setProviders
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PROVIDER_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_USER_RATING_INDEX > -1 && cursor.getFloat(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_USER_RATING_INDEX) > 0) {
                detailedProductData.setStarRating
                        (cursor.getFloat(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_USER_RATING_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RATING_MPAA_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RATING_MPAA_INDEX) != null) {
                detailedProductData.setRating
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RATING_MPAA_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TRANSACTION_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TRANSACTION_ID_INDEX) != null) {
                detailedProductData.setTransactionId
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TRANSACTION_ID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DESCRIPTION_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DESCRIPTION_INDEX) != null) {
                detailedProductData.setDescription
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DESCRIPTION_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CAST_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CAST_INDEX) != null) {
                detailedProductData.setCast
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CAST_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DIRECTOR_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DIRECTOR_INDEX) != null) {
                detailedProductData.setDirector
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DIRECTOR_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_SD_PRICE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_SD_PRICE_INDEX) != null) {
                detailedProductData.setPurchaseSDPrice
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_SD_PRICE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_HD_PRICE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_HD_PRICE_INDEX) != null) {
                detailedProductData.setPurchaseHDPrice
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_HD_PRICE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_SD_PRODID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_SD_PRODID_INDEX) != null) {
                detailedProductData.setPurchaseSDProductId
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_SD_PRODID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_HD_PRODID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_HD_PRODID_INDEX) != null) {
                detailedProductData.setPurchaseHDProductId
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_HD_PRODID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_IS_HD_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_IS_HD_INDEX) != null) {
                // Boolean.parseBoolean is true only for the text "true", ignoring case. A stored
                // "1" or "yes" therefore gives false.
                detailedProductData.setIsHD
                        (Boolean.parseBoolean(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_IS_HD_INDEX)));
            }

            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_FILE_NAME_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_FILE_NAME_INDEX) != null) {
                detailedProductData.setContentFileName
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_CONTENT_FILE_NAME_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_SD_PRICE_INDEX > 0 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_SD_PRICE_INDEX) != null) {
                detailedProductData.setRentSDPrice
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_SD_PRICE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_HD_PRICE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_HD_PRICE_INDEX) != null) {
                detailedProductData.setRentHDPrice
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_HD_PRICE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_SD_PRODID_INDEX > 0 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_SD_PRODID_INDEX) != null) {
                detailedProductData.setRentSDProductID
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_SD_PRODID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_HD_PRODID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_HD_PRODID_INDEX) != null) {
                detailedProductData.setRentHDProductID
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENT_HD_PRODID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_PRICE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_PRICE_INDEX) != null) {
                detailedProductData.setPurchasePrice
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_PRICE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DTM_CREATE_DATE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DTM_CREATE_DATE_INDEX) != null) {
                detailedProductData.setDtmCreateDate
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DTM_CREATE_DATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_MEDIA_FORMAT_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_MEDIA_FORMAT_INDEX) != null) {
                detailedProductData.setMediaFormat(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_MEDIA_FORMAT_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENTAL_VIEWING_WINDOW_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENTAL_VIEWING_WINDOW_INDEX) != null) {
                // Integer.parseInt throws on non-numeric text. The outer catch then ends the
                // mapping here, so blackout, subscription, watch-list and series fields stay
                // unset.
                detailedProductData.setRentalViewingWindow(Integer.parseInt(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENTAL_VIEWING_WINDOW_INDEX)));
            }
            // The flag is false only when the column index is above 0 and the stored value is 0. A
            // missing column or any non-zero value gives true. For example, index 40 with value 0
            // gives false, and index -1 gives true.
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_INDICATOR_STATUS_INDEX > 0 && cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_INDICATOR_STATUS_INDEX) == 0) {
                detailedProductData.setBlackOutIndicatorStatus(false);
            } else {
                detailedProductData.setBlackOutIndicatorStatus(true);
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_START_DATE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_START_DATE_INDEX) != null) {
                detailedProductData.setBlackOutStartDate
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_START_DATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_END_DATE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_END_DATE_INDEX) != null) {
                detailedProductData.setBlackOutEndDate
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_END_DATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_REASON_INDEX > 0 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_REASON_INDEX) != null) {
                detailedProductData.setBlackOutReason
                        (cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_BLACKOUT_REASON_INDEX));
            }
            // Same rule as the blackout indicator: only a present column holding 0 makes the
            // blackout inactive, and every other case sets it active.
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_IS_BLACKOUT_ACTIVE_INDEX > 0 && cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_IS_BLACKOUT_ACTIVE_INDEX) == 0) {
                detailedProductData.setBlackOutActive(false);
            } else {
                detailedProductData.setBlackOutActive(true);
            }
            // Only a stored value of exactly 1 marks a subscription. 2 or a missing column give
            // false.
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_IS_SUBSCRIPTION_INDEX > 0 && cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_IS_SUBSCRIPTION_INDEX) == 1) {
                detailedProductData.setSubscription(true);
            } else {
                detailedProductData.setSubscription(false);
            }
            // Runs whenever the column exists, even when its value is null, so a null entry can be
            // appended to the subscription channel list.
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_CHANNEL_INDEX > 0) {
                detailedProductData.addSubscriptionChannel(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_CHANNEL_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_START_DATE_INDEX > 0) {
                detailedProductData.setSubscriptionStartDate(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_START_DATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_END_DATE_INDEX > 0) {
                detailedProductData.setSubscriptionEndDate(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_END_DATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_SD_PRODID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_SD_PRODID_INDEX) != null) {
                detailedProductData.setSubscriptionSDProductId(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_SD_PRODID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_HD_PRODID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_HD_PRODID_INDEX) != null) {
                detailedProductData.setSubscriptionHDProductId(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SUBSCRIPTION_HD_PRODID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_LOCAL_MEDIA_PATH_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_LOCAL_MEDIA_PATH_INDEX) != null) {
                detailedProductData.setLocalMediaPath(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_LOCAL_MEDIA_PATH_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TARGET_PURCHASE_PRODID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TARGET_PURCHASE_PRODID_INDEX) != null) {
                detailedProductData.setTargetPurchaseProductId(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TARGET_PURCHASE_PRODID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_DATE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_DATE_INDEX) != null) {
                detailedProductData.setPurchaseDate(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PURCHASE_DATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EXPIRY_DATE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EXPIRY_DATE_INDEX) != null) {
                detailedProductData.setExpiryDate(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EXPIRY_DATE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENTAL_VIEW_TYPE_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENTAL_VIEW_TYPE_INDEX) != null) {
                detailedProductData.setRentalViewType(cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_RENTAL_VIEW_TYPE_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DEVICE_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DEVICE_ID_INDEX) != null) {
                detailedProductData.setDeviceId(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_DEVICE_ID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERVER_TIME_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERVER_TIME_INDEX) != null) {
                detailedProductData.setServerTime(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERVER_TIME_INDEX));
            }
            // A missing watch-list column and any value other than 1 both give false.
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_WATCH_LIST_INDEX > -1) {
                if (cursor.getInt(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_WATCH_LIST_INDEX) == 1) {
                    detailedProductData.setInWatchList(true);
                } else {
                    detailedProductData.setInWatchList(false);
                }
            } else {
                detailedProductData.setInWatchList(false);
            }
            // Series, season and episode columns are read only for content type TVS, compared
            // ignoring case. The TV rating read here replaces the MPAA rating set earlier.
            if (contentType != null && contentType.equalsIgnoreCase("TVS")) {
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERIES_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERIES_ID_INDEX) != null) {
                    detailedProductData.setSeriesId(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERIES_ID_INDEX));
                }
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERIES_NAME_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERIES_NAME_INDEX) != null) {
                    detailedProductData.setSeriesName(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SERIES_NAME_INDEX));
                }
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TV_RATING_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TV_RATING_INDEX) != null) {
                    detailedProductData.setRating(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_TV_RATING_INDEX));
                }
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EPISODE_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EPISODE_ID_INDEX) != null) {
                    detailedProductData.setEpisodeId(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EPISODE_ID_INDEX));
                }
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_ORIGINAL_AIR_DATE_INDEX > 0 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_ORIGINAL_AIR_DATE_INDEX) != null) {
                    detailedProductData.setOriginalAirDate(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_ORIGINAL_AIR_DATE_INDEX));
                }
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SEASON_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SEASON_INDEX) != null) {
                    detailedProductData.setSeason(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SEASON_INDEX));
                }
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SEASON_ID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SEASON_ID_INDEX) != null) {
                    detailedProductData.setSeasonId(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_SEASON_ID_INDEX));
                }
                if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EPISODE_NUMBER_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EPISODE_NUMBER_INDEX) != null) {
                    detailedProductData.setEpisodeNumber(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_EPISODE_NUMBER_INDEX));
                }
            }

            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PID_INDEX) != null)
            {
                detailedProductData.setPid(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PID_INDEX));
            }
            if (MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PAID_INDEX > -1 && cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PAID_INDEX) != null)
            {
                detailedProductData.setPaid(cursor.getString(MSVDatabaseColumnsForProductDetailsTable.TABLE_COLUMN_PAID_INDEX));
            }

        } catch (Exception e) {
        }
        return detailedProductData;
    }

    /**
     * Builds the row object used for inserts and updates from a ContentDetail. Most fields are
     * copied unchanged. A duration that is not an integer is left unset, the poster URL fills both
     * thumbnail fields, and the subscription channel collection is stored as its toString text.
     * Expiry and purchase dates are also stored as millisecond values from
     * CommonUtils.getDateInMilliseconds.
     */
    private MSVDatabaseItem getProductItem(ContentDetail contentDetails) {
        MSVDatabaseItem item = new MSVDatabaseItem();
        item.setContentId(contentDetails.getId());
        item.setTitle(contentDetails.getTitle());
        item.setThumbnailURL(contentDetails.getProductThumbnailUrl());

        // A NumberFormatException from a non-integer duration such as "1h 30m" is dropped, so the
        // item keeps its default duration instead of failing the save.
        if (contentDetails.getDuration() != null) {
            try {
                item.setDuration(Integer.parseInt(contentDetails.getDuration()));
            } catch (NumberFormatException e) {

            }
        }
        item.setYear(contentDetails.getYear());
        item.setPurchaseDate(contentDetails.getPurchaseDate());
        item.setPurchasePrice(contentDetails.getPurchasePrice());
        item.setGenres(contentDetails.getGenres());
        item.setMediaFormat(contentDetails.getMediaFormat());
        item.setOfferType(contentDetails.getOfferType());
        item.setPurchaseType(contentDetails.getPurchaseType());
        item.setUserRating(contentDetails.getStarRating());
        // Both branches copy the same rating, so the content type only decides whether the rating
        // is copied at all. A null type leaves the rating unset.
        if (contentDetails.getType() != null) {
            if (contentDetails.getType().equalsIgnoreCase("TVS")) {
                item.setRatingTVorMOV(contentDetails.getRating());
            } else {
                item.setRatingTVorMOV(contentDetails.getRating());
            }
        }
        if (contentDetails.isInWatchList()) {
            item.setWatchList(1);
        } else {
            item.setWatchList(0);
        }
        if (contentDetails.getType() != null) {
            item.setContentType(contentDetails.getType());
        }
        item.setExpiryDate(contentDetails.getExpiryDate());
        item.setRentalViewType(contentDetails.getRentalViewType());
        item.setDeviceId(contentDetails.getDeviceId());
        item.setServerTime(contentDetails.getServerTime());
        item.setSmallThumbnailUrl(contentDetails.getPosterUrl());
        item.setLargeThumbNailUrl(contentDetails.getPosterUrl());
        item.setTransactionId(contentDetails.getTransactionId());
        item.setContentFileName(contentDetails.getContentFileName());
        item.setMediaId(contentDetails.getMediaId());
        item.setProductId(contentDetails.getProductId());
        item.setProductStatus(contentDetails.getProductStatus());
        item.setLocalMediaPath(contentDetails.getLocalMediaPath());
        item.setAssetOnFS(contentDetails.isAssetOnFS());
        item.setFileSize(contentDetails.getFileSize());
        item.setSubscription(contentDetails.isSubscriptionItem());
        item.setSubscriptionChannel(contentDetails.getSubscriptionChannelEmu().toString());
        item.setDownloadState(contentDetails.getDownloadState());
        item.setPid(contentDetails.getPid());
        item.setPaid(contentDetails.getPaid());
        item.setAssetStatus(contentDetails.getAssetStatus());
        item.setProgramInfoValue(contentDetails.getProgramInfoValue());
        item.setOtherInfoValue(contentDetails.getOtherInfoValue());
        // purchaseType 2 stores the fixed value 9999999999L as the expiry instead of parsing the
        // item's expiry date.
        if (contentDetails.getPurchaseType() == 2) {
            item.setExpiryDateInLong(9999999999L);
        } else {
            item.setExpiryDateInLong(CommonUtils.getDateInMilliseconds(contentDetails.getExpiryDate()));
        }
        item.setPurchaseDateInLong(CommonUtils.getDateInMilliseconds(contentDetails.getPurchaseDate()));
        return item;
    }

    /**
     * Returns the first column of every row from the joined cursor as strings, in cursor order.
     * The where clause, if any, must carry its own WHERE keyword.
     */
    private ArrayList<String> getIDs(int tableId, String whereClause) {
        ArrayList<String> idList = new ArrayList<String>();
        Cursor idCursor = dbInstance.getCursorContainingProductIDsBasedOnInputTableJoinedWithProducts(tableId, whereClause);
        idCursor.moveToFirst();
        while (!idCursor.isAfterLast()) {
            idList.add(idCursor.getString(0));
            idCursor.moveToNext();
        }
        idCursor.close();
        return idList;
    }

    /**
     * Empties ten tables named by literal strings in one transaction. It returns true even when a
     * caught exception means the transaction was not marked successful.
     */
    public boolean cleanMSVDatabase() {
        try {
            dbInstance.beginTransaction();
            dbInstance.cleanTable("watchlist_products");
            dbInstance.cleanTable("sortoptions_data");
            dbInstance.cleanTable("categories_data");
            dbInstance.cleanTable("detail_product_data");
            dbInstance.cleanTable("category_contentid_mapping");
            dbInstance.cleanTable("total_available_movies");
            dbInstance.cleanTable("details_tvepisode_data");
            dbInstance.cleanTable("data_fetch_time");
            dbInstance.cleanTable("seasons_data");
            dbInstance.cleanTable("channel_logo");
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return true;
    }

    /**
     * Sign-out cleanup inside one outer transaction. It empties the watch list, deletes and resets
     * library rows, drops the sort rows for product types "1" and "2", and empties the filter,
     * menu, logo, favorite and channel tables. It also deletes the MY_LIBRARY_REQUEST fetch row
     * and clears the fetch flags for the purchase-history and watch-list ids. Several helpers open
     * their own nested transactions. The result is true even after a caught exception.
     */
    public boolean cleandDatabaseOnUserSignOut() {
        try {
            dbInstance.beginTransaction();
            dbInstance.cleanTable("watchlist_products");
            // clearMyLibrary deletes only the offerType 1 rows with downloadState -1 or 0.
            // resetMyLibrary then clears purchase fields on every row that remains.
            clearMyLibrary();
            resetMyLibrary();

            deleteSortOptionsForUserData();

            cleanFilterData();
            clearMainMenuData();
            deleteEntryFromDataFetchTable();

            cleanTvListingChannelLogoData();
            // The two fetch rows are kept and only have their in-progress flag set back to 0,
            // unlike MY_LIBRARY_REQUEST, which deleteEntryFromDataFetchTable removes.
            resetDataFetchRequest("PURCHASE_HISTORY_ID");
            resetDataFetchRequest("WATCH_LIST_ID");

            clearFilterAndChannelData();

            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return true;
    }

    /**
     * Empties only watchlist_products. Detail rows written by insertDataIntoTable stay.
     */
    public void cleanBookmarkData() {
        try {
            dbInstance.beginTransaction();
            dbInstance.cleanTable("watchlist_products");
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Removes all favorite mappings, then all channel rows. Each call commits its own transaction.
     */
    private void clearFilterAndChannelData() {
        deleteFavoriteMapping();
        deleteChannel();
    }

    /**
     * Runs without its own transaction, so it joins one the caller may have open, as in the
     * sign-out cleanup.
     */
    public void cleanTvListingChannelLogoData() {
        dbInstance.cleanTable("channel_logo");
    }

    /**
     * Empties the four tables with ids 18 to 21, the ids insertFilterOptions can be given, without
     * opening a transaction of its own.
     */
    public void cleanFilterData() {
        dbInstance.cleanTable(MSVDatabase.getTableName(18));
        dbInstance.cleanTable(MSVDatabase.getTableName(20));
        dbInstance.cleanTable(MSVDatabase.getTableName(21));
        dbInstance.cleanTable(MSVDatabase.getTableName(19));
    }

    /**
     * Clears the in-progress flags for the purchase-history and watch-list fetch ids. Their rows
     * and timestamps are kept.
     */
    public void resetDatabaseStatusFlags() {
        resetDataFetchRequest("PURCHASE_HISTORY_ID");
        resetDataFetchRequest("WATCH_LIST_ID");
    }

    /**
     * Deletes the data_fetch_time row whose _id is MY_LIBRARY_REQUEST, so both its timestamp and
     * its flag are gone and isDataFetchRequestRequired reports true for it.
     */
    private void deleteEntryFromDataFetchTable() {
        dbInstance.deleteItem("MY_LIBRARY_REQUEST", "_id", "data_fetch_time");
    }

    /**
     * Removes the sort rows stored under productType "1" and "2", the keys getSortOptions(int)
     * reads for sort ids 1 and 2. The row for id 13 and rows keyed by other strings stay.
     */
    private void deleteSortOptionsForUserData() {
        dbInstance.deleteItem("1", "productType",
                "sortoptions_data");
        dbInstance.deleteItem("2", "productType",
                "sortoptions_data");
    }


    public boolean cleanTable(String tableName) {
        return dbInstance.cleanTable(tableName);
    }

    public ArrayList<String> getArrayListofColumns(String[] columnId) {
        return dbInstance.getArrayList(columnId);
    }

    /**
     * Upserts the detail row for an item with a non-empty id into the getTableName(6) table. An
     * update counts only when it changes at least one row. For content type TVS, matched exactly,
     * a row is also inserted into the getTableName(9) table when none exists, but an existing one
     * is not updated. Returns false on an empty or null id or on any failed write. The callers
     * here ignore the result.
     */
    private boolean insertDataIntoTable(ContentDetail contentDetail) {
        if (contentDetail.getId() != null && !contentDetail.getId().equalsIgnoreCase("")) {
            if (!dbInstance.checkDataExistsInTable(contentDetail.getId(), MSVDatabase.getTableName(6))) {
                if (dbInstance.insert(MSVDatabaseItem.getContentValueObjectToInsertIntoProductDetailsTable(contentDetail), MSVDatabase.getTableName(6)) == -1) {
                    return false;
                }
            } else {
                String whereClause = "_id= " + sqlLiteral(contentDetail.getId());
                if (dbInstance.updateTableItem(MSVDatabaseItem.getContentValueObjectToInsertIntoProductDetailsTable(contentDetail), MSVDatabase.getTableName(6), whereClause) <= 0) {
                    return false;
                }
            }
            if (contentDetail.getType() != null && contentDetail.getType().equals("TVS")) {
                if (!dbInstance.checkDataExistsInTable(contentDetail.getId(), MSVDatabase.getTableName(9))) {
                    if (dbInstance.insert(MSVDatabaseItem.getContentValueObjectToInsertIntoTVEpisodeTable(contentDetail), MSVDatabase.getTableName(9)) == -1) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Returns "T" followed by epoch milliseconds. For example, 1234 ms gives "T1234".
     * isRefreshRequiredForTableData drops the first character before parsing.
     */
    private String getCurrentTime() {
        Date date = Calendar.getInstance().getTime();
        return ("T" + date.getTime());
    }

    /**
     * Returns true when the stored fetch time is missing, empty or a single character, or when at
     * least timeDifference seconds have passed. For example, stored "T1000000", current time
     * 1030000 ms and timeDifference 60: elapsed 30000 is below 60000, so the result is false. A
     * stored value that is not a number after the prefix also gives false.
     */
    public boolean isRefreshRequiredForTableData(String categoryId, long timeDifference) {
        boolean status = true;

        String timeStamp = getTimeStampWhenDataWasFetched(categoryId);

        if (timeStamp != null && timeStamp.length() > 1) {
            timeStamp = timeStamp.substring(1);
            long timeInterval = 0;
            try {
                timeInterval = Long.parseLong(timeStamp);
                // timeDifference is in seconds and is multiplied by 1000 to compare with the
                // millisecond difference.
                if ((Calendar.getInstance().getTime().getTime() - timeInterval) < (timeDifference * 1000)) {
                    status = false;
                }
            } catch (NumberFormatException e) {
                status = false;
            }
        }
        return status;
    }

    /**
     * Marks a fetch for id as in progress by setting datafetchstatus to 1, updating an existing
     * row or inserting a new one. isDataFetchRequestRequired then reports false until
     * endDataFetchRequest sets the flag back to 0.
     */
    public boolean startDataFetchRequest(String id) {
        boolean status = false;
        ContentValues values = new ContentValues();

        try {
            dbInstance.beginTransaction();
            if (dbInstance.isUniqueIdAlreadyPresent(id)) {
                String whereClause = "_id= " + sqlLiteral(id);
                values.put("datafetchstatus", 1);
                if (dbInstance.updateTableItem(values, "data_fetch_time",
                        whereClause) > 0) {
                    status = true;
                }

            } else {
                values.put("_id", id);
                values.put("datafetchstatus", 1);
                if (dbInstance.insert(values, "data_fetch_time") > 0) {
                    status = true;
                } else {
                    status = false;
                }
            }
            dbInstance.transactionSuccess();

        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        values.clear();

        return status;
    }

    /**
     * Only delegates to endDataFetchRequest and drops its boolean result.
     */
    public void resetDataFetchRequest(String id) {
        endDataFetchRequest(id);
    }

    /**
     * Sets datafetchstatus to 0 only on a row that already exists. An unknown id is not inserted,
     * and the method returns false.
     */
    public boolean endDataFetchRequest(String id) {
        boolean status = false;
        ContentValues values = new ContentValues();

        try {
            dbInstance.beginTransaction();
            if (dbInstance.isUniqueIdAlreadyPresent(id)) {
                String whereClause = "_id= " + sqlLiteral(id);
                values.put("datafetchstatus", 0);
                if (dbInstance.updateTableItem(values, "data_fetch_time",
                        whereClause) > 0) {
                    status = true;
                }
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        values.clear();
        return status;
    }

    /**
     * Reads the flag without opening a transaction. It returns true only when the row exists and
     * its status is exactly 1, and false after any exception.
     */
    public boolean isDataFetchRequestInProgress(String id) {
        boolean status = false;
        try {
            if (dbInstance.isUniqueIdAlreadyPresent(id)) {
                if (dbInstance.getDataFetchRequestStatusForGiveUniqueID(id) == 1) {
                    status = true;
                }
            }
        } catch (Exception e) {

        }

        return status;
    }

    /**
     * Decides whether a fetch should start. An id with no row needs one. A row flagged 1 means a
     * fetch is already running, so none is needed. Otherwise the stored timestamp is checked
     * against timeDifference seconds. An exception leaves the default true.
     */
    public boolean isDataFetchRequestRequired(String id, long timeDifference) {
        boolean status = true;

        try {
            dbInstance.beginTransaction();
            if (dbInstance.isUniqueIdAlreadyPresent(id)) {
                if (dbInstance.getDataFetchRequestStatusForGiveUniqueID(id) == 1) {
                    status = false;
                } else {
                    status = isRefreshRequiredForTableData(id, timeDifference);
                }
            }

            dbInstance.transactionSuccess();

        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return status;
    }

    /**
     * Stores a logo blob under its integer id. A pre-check outside the transaction counts matching
     * rows: exactly one means update, and zero or more than one means insert. The select clause
     * carries the where keyword and the update clause does not, because the two MSVDatabase calls
     * take their clauses in different forms.
     */
    public void saveChannelLogoData(int logoID, byte[] logoData) {
        int rowAlreadyPresent = 0;

        String whereClause = "where " + MSVDatabase.getTableName(15)
                + ".logoID ='" + logoID + "'";

        Cursor cursorToGetWholeDataForIndividualTable = dbInstance.getCursorToGetWholeDataForIndividualTable(15, whereClause);

        try {
            if (cursorToGetWholeDataForIndividualTable != null) {
                if (cursorToGetWholeDataForIndividualTable.getCount() == 1) {
                    rowAlreadyPresent = 1;
                }
                cursorToGetWholeDataForIndividualTable.close();
            }
        } catch (Exception e) {

        }

        try {
            dbInstance.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("logoID", logoID);
            values.put("logoData", logoData);

            if (rowAlreadyPresent == 0) {
                dbInstance.insert(values, MSVDatabase.getTableName(15));
            } else {
                String updatetWhereClause = MSVDatabase.getTableName(15)
                        + ".logoID ='" + logoID + "'";
                dbInstance.updateTableItem(values, MSVDatabase.getTableName(15), updatetWhereClause);
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Builds a map from every stored logoID to the same logoID, so callers can use containsKey to
     * test whether a logo is already stored without loading the blobs.
     */
    public Map<Integer, Integer> getChannelLogoList() {
        Map<Integer, Integer> logoList = new HashMap<Integer, Integer>();

        Cursor cursorToGetWholeDataForIndividualTable = dbInstance.getCursorToGetWholeDataForIndividualTable(15, "");

        cursorToGetWholeDataForIndividualTable.moveToFirst();

        while (!cursorToGetWholeDataForIndividualTable.isAfterLast()) {

            logoList.put(cursorToGetWholeDataForIndividualTable.getInt(
                    cursorToGetWholeDataForIndividualTable
                            .getColumnIndex("logoID")), cursorToGetWholeDataForIndividualTable.getInt(
                    cursorToGetWholeDataForIndividualTable
                            .getColumnIndex("logoID")));
            cursorToGetWholeDataForIndividualTable.moveToNext();


        }
        cursorToGetWholeDataForIndividualTable
                .close();

        return logoList;
    }

    /**
     * Returns the logo blob only when exactly one row has the id. No row, duplicate rows or a read
     * failure give null.
     */
    public synchronized byte[] getChannelLogo(int logoID) {
        byte[] logoData = null;

        String whereClause = "where " + MSVDatabase.getTableName(15)
                + ".logoID ='" + logoID + "'";

        Cursor cursorToGetWholeDataForIndividualTable = dbInstance.getCursorToGetWholeDataForIndividualTable(15, whereClause);

        try {
            if (cursorToGetWholeDataForIndividualTable != null) {
                if (cursorToGetWholeDataForIndividualTable.getCount() == 1) {
                    cursorToGetWholeDataForIndividualTable.moveToFirst();
                    logoData = cursorToGetWholeDataForIndividualTable
                            .getBlob(cursorToGetWholeDataForIndividualTable
                                    .getColumnIndex("logoData"));
                }

                cursorToGetWholeDataForIndividualTable.close();
            }
        } catch (Exception e) {

        }

        return logoData;
    }

    /**
     * Reads every row of menu table id 16 in cursor order into an insertion-ordered map keyed by
     * menu id, with each parent's children loaded through createMainMenuFromMainMenuCursor. A read
     * failure keeps whatever was read before it. For non-subscribers the map is rebuilt with only
     * the MLB, MLD, SET and HLP entries, in that order, leaving out any that are absent.
     */
    public LinkedHashMap<String, MenuItemsExpandableData> getMainMenuData() {
        MenuItemsExpandableData menuItem;
        LinkedHashMap<String, MenuItemsExpandableData> menuListMap = new LinkedHashMap<String, MenuItemsExpandableData>();
        Cursor cursorForParent;
        try
        {
            cursorForParent = dbInstance.getCursorToGetWholeDataForIndividualTable(16, "");
            cursorForParent.moveToFirst();
            while (!cursorForParent.isAfterLast())
            {
                menuItem = createMainMenuFromMainMenuCursor(cursorForParent);
                // LinkedHashMap keeps an item's first position when the same id is put again, so a
                // duplicate id replaces the value but not the order.
                menuListMap.put(menuItem.getId(), menuItem);
                cursorForParent.moveToNext();
            }
            cursorForParent.close();
        } catch (Exception ex) {
        }
        if (!Session.isSubscriber()) {
            LinkedHashMap<String, MenuItemsExpandableData> menuListMapTemp = new LinkedHashMap<String, MenuItemsExpandableData>();
            if (menuListMap.containsKey("MLB")) {
                menuListMapTemp.put("MLB", menuListMap.get("MLB"));
            }
            if (menuListMap.containsKey("MLD")) {
                menuListMapTemp.put("MLD", menuListMap.get("MLD"));
            }
            if (menuListMap.containsKey("SET")) {
                menuListMapTemp.put("SET", menuListMap.get("SET"));
            }
            if (menuListMap.containsKey("HLP")) {
                menuListMapTemp.put("HLP", menuListMap.get("HLP"));
            }

            menuListMap = menuListMapTemp;
        }

        return menuListMap;
    }

    /**
     * Turns the current parent row into a menu item. Columns are read by name and are null when
     * missing. Children are loaded only when the submenuitems column holds 1, matching the flag
     * saveMainMenuData writes. Otherwise the item gets an empty child list. A null cursor returns
     * null.
     */
    private MenuItemsExpandableData createMainMenuFromMainMenuCursor(Cursor cursor) {
        MenuItemsExpandableData menuItem = null;
        ArrayList<MenuItemsExpandableData> mainMenuSubList = new ArrayList<MenuItemsExpandableData>();
        String description = "", id = "", image = "", imageAlign = "", name = "", path = "", actionType = "", webMThod = "", basePathUrl = "";
        if (cursor != null)
        {
            description = getStringFromCursor(cursor, "description");
            id = getStringFromCursor(cursor, "id");
            image = getStringFromCursor(cursor, "image");
            imageAlign = getStringFromCursor(cursor, "imagealign");
            name = getStringFromCursor(cursor, "name");
            actionType = getStringFromCursor(cursor, "actiontype");
            basePathUrl = getStringFromCursor(cursor, "basepathurl");
            webMThod = getStringFromCursor(cursor, "webMethod");
            path = getStringFromCursor(cursor, "path");
            int subMenuIndex = cursor.getColumnIndex("submenuitems");
            // The index must be above 0, so a submenuitems column at position 0 would be treated
            // as missing.
            if (subMenuIndex > 0 && cursor.getInt(subMenuIndex) == 1) {
                mainMenuSubList = getSubMenuData(id);
            }
            menuItem = new MenuItemsExpandableData(description, id, image, imageAlign, name, actionType, path, webMThod, basePathUrl, mainMenuSubList);
        }

        return menuItem;
    }

    /**
     * Loads the child rows of table id 17 whose parentid equals the given parent id, the value
     * getSubMenuDataValues wrote. Children are built with the constructor that takes no child
     * list, so the menu is only two levels deep.
     */
    public ArrayList<MenuItemsExpandableData> getSubMenuData(String id) {
        Cursor cursorForChild = null;
        String description = "", id2 = "", image = "", imageAlign = "", name = "", path = "", actionType = "", webMThod = "", basePathUrl = "", where = "";
        MenuItemsExpandableData subMenuItem;
        where = "WHERE parentid = " + sqlLiteral(id);
        cursorForChild = dbInstance.getCursorToGetWholeDataForIndividualTable(17, where);


        ArrayList<MenuItemsExpandableData> menuSubListData = new ArrayList<MenuItemsExpandableData>();

        if (cursorForChild != null) {
            cursorForChild.moveToFirst();
            while (!cursorForChild.isAfterLast()) {
                description = getStringFromCursor(cursorForChild, "description");
                id2 = getStringFromCursor(cursorForChild, "id");
                image = getStringFromCursor(cursorForChild, "image");
                imageAlign = getStringFromCursor(cursorForChild, "imagealign");
                name = getStringFromCursor(cursorForChild, "name");
                actionType = getStringFromCursor(cursorForChild, "actiontype");
                basePathUrl = getStringFromCursor(cursorForChild, "basepathurl");
                webMThod = getStringFromCursor(cursorForChild, "webMethod");
                path = getStringFromCursor(cursorForChild, "path");
                subMenuItem = new MenuItemsExpandableData(description, id2, image, imageAlign, name, actionType, path, webMThod, basePathUrl);
                menuSubListData.add(subMenuItem);
                cursorForChild.moveToNext();
            }

        }
        cursorForChild.close();
        return menuSubListData;
    }

    /**
     * Replaces the stored menu. Both tables are emptied first, outside the transaction, then each
     * item is filtered and inserted, and children go into the second table tagged with the parent
     * id. transactionSuccess is called in finally, so rows inserted before an exception are still
     * committed while the rest are lost.
     */
    public void saveMainMenuData(ArrayList<MenuItemsExpandableData> menuListData) {
        // Holds the 0 or 1 written to each parent's submenuitems column, which
        // createMainMenuFromMainMenuCursor checks before loading children.
        int submenufaltu = 0;
        cleanTable(MSVDatabase.getTableName(16));
        cleanTable(MSVDatabase.getTableName(17));
        dbInstance.beginTransaction();
        try {
            MenuItemsExpandableData menuItem;
            for (int i = 0; i < menuListData.size(); i++) {
                ContentValues values = new ContentValues();
                menuItem = menuListData.get(i);

				/* filter menu if user is not Quantum */
                if (menuItem.getId().equalsIgnoreCase("VMS")) {
                    if (!Session.getActivation().isQuantumUser()) {
                        continue;
                    }
                }
				/*filterout promo tile by checking status if status is true in promotion model.  */
                if (menuItem.getId().equalsIgnoreCase("PROMO")) {
                    if (CommonUtils.getPromotionModel().isEnable()) {
                        menuItem.setDescription(CommonUtils.getPromotionModel().getTitle());
                    } else {
                        continue;
                    }

                }

                //filter DSB menu
                if (menuItem.getId().equalsIgnoreCase("DSB")) {
                    if (!Session.getFeatureConfiguration().isDashboardEnabledFlag()) {
                        continue;
                    }
                }
                //check if Amazon, don't add MyFiOS to tabs
				if (menuItem != null && AppUtils.isAmazonBuild(FiosTVApplication.getAppContext())) {
					if (menuItem.getId().equalsIgnoreCase("MyFiOS"))
						continue;
				}

                if (menuItem.getSubMenuItem() != null && menuItem.getSubMenuItem().size() > 0) {
                    submenufaltu = 1;
                    ArrayList<MenuItemsExpandableData> submenu = (ArrayList<MenuItemsExpandableData>) menuItem.getSubMenuItem();
                    values = getMainMenuDataValues(menuItem, submenufaltu);
                    dbInstance.insert(values, MSVDatabase.getTableName(16));
                    // Fetched once for each parent that has children and used only for the DVR
                    // check below.
                    List<SettopBox> setTopBoxes = StreamPortal.getInstance().getSetTopBoxes();
                    for (int nsubmenuIndex = 0; nsubmenuIndex < submenu.size(); nsubmenuIndex++) {

                        /**
                         * Skip DVR health if user have no STB's paired.
                         */
                        if (!(menuItem.getId().contains("DVR")
                                && (setTopBoxes != null &&
                                setTopBoxes.size() == 0))) {  //Check for no stb
                            values = getSubMenuDataValues(submenu.get(nsubmenuIndex), menuItem.getId());
                            dbInstance.insert(values, MSVDatabase.getTableName(17));
                        }
                    }
                } else {
                    submenufaltu = 0;
                    values = getMainMenuDataValues(menuItem, submenufaltu);
                    dbInstance.insert(values, MSVDatabase.getTableName(16));
                }
            }
        } catch (Exception e) {

        } finally {
            dbInstance.transactionSuccess();
            dbInstance.endTransaction();
        }

    }

    /**
     * Builds the parent row values. Null fields are left out so the table's defaults apply, and
     * submenuitems is always written with the given flag.
     */
    private ContentValues getMainMenuDataValues(
            MenuItemsExpandableData menuItem, int hasSubMenuFlag) {
        ContentValues values = new ContentValues();
        if (menuItem.getDescription() != null) {
            values.put("description", menuItem.getDescription());
        }
        if (menuItem.getImage() != null) {
            values.put("image", menuItem.getImage());
        }
        if (menuItem.getImageAlign() != null) {
            values.put("imagealign", menuItem.getImageAlign());
        }
        if (menuItem.getId() != null) {
            values.put("id", menuItem.getId());
        }
        if (menuItem.getName() != null) {
            values.put("name", menuItem.getName());
        }
        if (menuItem.getActionType() != null) {
            values.put("actiontype", menuItem.getActionType());
        }
        if (menuItem.getPath() != null) {
            values.put("path", menuItem.getPath());
        }
        if (menuItem.getWebMethod() != null) {
            values.put("webMethod", menuItem.getWebMethod());
        }
        if (menuItem.getBasePathUrl() != null) {
            values.put("basepathurl", menuItem.getBasePathUrl());
        }
        values.put("submenuitems", hasSubMenuFlag);

        return values;
    }

    /**
     * Builds child row values like getMainMenuDataValues but without the flag. parentid links the
     * child to its parent's id for getSubMenuData.
     */
    private ContentValues getSubMenuDataValues(
            MenuItemsExpandableData submenuData, String parentId) {
        ContentValues values = new ContentValues();
        if (submenuData.getDescription() != null) {
            values.put("description", submenuData.getDescription());
        }
        if (submenuData.getImage() != null) {
            values.put("image", submenuData.getImage());
        }
        if (submenuData.getImageAlign() != null) {
            values.put("imagealign", submenuData.getImageAlign());
        }
        if (submenuData.getId() != null) {
            values.put("id", submenuData.getId());
        }
        if (submenuData.getName() != null) {
            values.put("name", submenuData.getName());
        }
        if (submenuData.getActionType() != null) {
            values.put("actiontype", submenuData.getActionType());
        }
        if (submenuData.getPath() != null) {
            values.put("path", submenuData.getPath());
        }
        if (submenuData.getWebMethod() != null) {
            values.put("webMethod", submenuData.getWebMethod());
        }
        if (submenuData.getBasePathUrl() != null) {
            values.put("basepathurl", submenuData.getBasePathUrl());
        }
        if (parentId != null) {
            values.put("parentid", parentId);
        }

        return values;
    }

    /**
     * Looks a column up by name. A missing column gives null instead of an exception.
     */
    private String getStringFromCursor(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getString(index) : null;
    }

    /**
     * Looks a column up by name. A missing column gives -1, which callers here store as the
     * channel index or number unchanged.
     */
    private int getIntegerFromCursor(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getInt(index) : -1;
    }

    /**
     * String.valueOf turns null into the text "null". sqlEscapeString then wraps the value in
     * single quotes and doubles any quote inside it, so O'Hara becomes 'O''Hara'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Inserts one row per filter item into the table with the given id. Each row gets its own
     * transaction, so a failure on one row does not undo the others. For table id 21 spaces in the
     * name become hyphens, so "Action Movies" is stored as "Action-Movies". Existing rows are not
     * replaced.
     */
    public void insertFilterOptions(int tableName, String id, ArrayList<FilterMenuItemData> allValues)
    {
        for (int i = 0; i < allValues.size(); i++)
        {
            ContentValues ratingValues = new ContentValues();
            ratingValues.put("id", id);
            ratingValues.put("description", allValues.get(i).getDescription());
            ratingValues.put("filterID", allValues.get(i).getId());
            if (tableName == 21) {
                String text = allValues.get(i).getName();
                text = text.replaceAll(" ", "-");
                ratingValues.put("filterName", text);
            } else {
                ratingValues.put("filterName", allValues.get(i).getName());
            }
            ratingValues.put("filterParamID", allValues.get(i).getFilterParamID());
            ratingValues.put("filterValue", allValues.get(i).getFilterValue());
            ratingValues.put("path", allValues.get(i).getPath());
            try {
                dbInstance.beginTransaction();
                dbInstance.insert(ratingValues,
                        MSVDatabase.getTableName(tableName));
                dbInstance.transactionSuccess();

            } catch (Exception e) {

            } finally {
                dbInstance.endTransaction();
            }
        }
    }

    /**
     * Returns one FilterMenuItemData per row of the filter cursor, built from description,
     * filterID, filterName and filterValue. A read failure returns the items collected before it.
     */
    public ArrayList<FilterMenuItemData> getFilterOptions(int searchType, String whereClause) {
        String description = "", id = "", name = "", filterValue = "";
        ArrayList<FilterMenuItemData> leftSideValues = new ArrayList<FilterMenuItemData>();
        try {
            Cursor filterDataCursor = dbInstance.getFilterCursor(whereClause, searchType);
            if (filterDataCursor != null) {
                filterDataCursor.moveToFirst();
                while (!filterDataCursor.isAfterLast()) {
                    description = getStringFromCursor(filterDataCursor, "description");
                    id = getStringFromCursor(filterDataCursor, "filterID");
                    name = getStringFromCursor(filterDataCursor, "filterName");
                    filterValue = getStringFromCursor(filterDataCursor, "filterValue");
                    FilterMenuItemData item1 = new FilterMenuItemData(description, id, name, filterValue);
                    leftSideValues.add(item1);
                    filterDataCursor.moveToNext();
                }
            }
            filterDataCursor.close();
        } catch (Exception e) {

        }
        return leftSideValues;
    }

    /**
     * Returns filterValue from the first matching row. An empty cursor makes the read throw, and
     * the catch leaves the result null, as it does when the value is missing.
     */
    public String getFilterValue(String whereValue, int tableName, String condition) {
        String filtervalues = null;
        String filter = "";
        try {
            Cursor filterValuesCursor = dbInstance.getFilterValueCursor(whereValue, condition, tableName);
            if (filterValuesCursor != null) {
                filterValuesCursor.moveToFirst();
                filter = getStringFromCursor(filterValuesCursor, "filterValue");
                filtervalues = filter;
            }
            filterValuesCursor.close();
        } catch (Exception e) {
        }
        return filtervalues;

    }

    /**
     * This method add the Favorite  channels to database
     *
     * @param channelList this is the channel list to update the favorite.
     * @param STBID       this is the STB id in which favorite needs to be update
     */
    public void addFavoriteChannel(List<EPGChannel> channelList, String STBID, int favoriteType) {

        // Everything below runs in one transaction. An exception on any channel skips the success
        // mark for all of them.
        try {
            dbInstance.beginTransaction();
            // Sorts the caller's list in place by EPGChannel's natural order. The indexes set next
            // follow that order, so the caller sees both the new order and the changed indexes.
            Collections.sort(channelList);
            int index = 0;
            for (EPGChannel channel : channelList) {
                new EPGChannel();
                // Indexes are positions in the sorted list, starting at 0. They are stored only
                // when a new mapping row is inserted, so existing rows keep their earlier index.
                channel.setIndex(index);
                index++;
                ContentValues values = new ContentValues();
                values.put("stb_id", STBID);
                values.put("channel_index", channel.getIndex());
                values.put("channel_number", channel.getNumber());
                values.put("fav_type", favoriteType);
                values.put("channel_id", channel.getChannelId());
                // A favorite is identified by box id, channel number and favorite type together,
                // so the same number can be stored once per box and per type.
                String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                        + "stb_id =" + sqlLiteral(STBID)
                        + " AND " + MSVDatabase.getTableName(22) + "."
                        + "channel_number ='" + channel.getNumber() + "'"
                        + " AND " + MSVDatabase.getTableName(22) + "."
                        + "fav_type ='" + favoriteType + "'";

                Cursor cursor = dbInstance.getCursorToGetWholeDataForIndividualTable
                        (22, whereClause);
                // Inserts only when no row matches. Existing rows are never updated here.
                if (cursor != null && cursor.getCount() == 0) {
                    dbInstance.insert(values, MSVDatabase.getTableName(22));
                }

                cursor.close();


                // Insert the Channel to the Channel table

                values = new ContentValues();
                values.put("channel_number", channel.getNumber());
                values.put("channel_name", channel.getName());
                // The short and long name columns both receive getName.
                values.put("channel_long_name", channel.getName());
                values.put("channel_fios_service_id", channel.getDvrChannelId());
                values.put("channel_id", channel.getChannelId());
                values.put("is_liev_tv", channel.isLiveTv() ? 1 : 0);
                whereClause = "where " + MSVDatabase.getTableName(23) + "."
                        + "channel_number ='" + channel.getNumber() + "'";
                cursor = dbInstance.getCursorToGetWholeDataForIndividualTable
                        (23, whereClause);
                if (cursor != null && cursor.getCount() == 0) {
                    dbInstance.insert(values, MSVDatabase.getTableName(23));
                }

                cursor.close();

                // Insert the Channel to the Channel table END

            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * This method remove the Favorite  channels from database
     *
     * @param channel     this is the channel .
     * @param favoriteType this is the favorite type
     */
    public void removeFavoriteChannel(EPGChannel channel, int favoriteType) {
        // Delegates entirely to MSVDatabase.deleteFavoriteChannel, which decides which rows match
        // the channel and type.
        dbInstance.deleteFavoriteChannel(channel, favoriteType);

    }

    /**
     * This method remove the mapping of a perticular STB in Favorite  database
     *
     * @param stbId STB id
     */
    public void removeStbFavoriteChannelMapping(String stbId, int favoriteType) {
        // Deletes every favorite of one type for one box. The clause has no where keyword because
        // deleteItems takes a bare condition.
        try {
            dbInstance.beginTransaction();
            String whereClause = MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'";
            dbInstance.deleteItems(whereClause, MSVDatabase.getTableName(22));
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * This method returns the favorite list for a Particular STB
     *
     * @param stbId       this is the STB id of which favorite list is to be returned.
     * @param favoriteType
     * @return List<EPGChannel>
     */
    public List<EPGChannel> getFavoriteChannelListByStbId(String stbId, int favoriteType) {
        // Works in two passes: first the box's mapping rows of one type ordered by channel number,
        // then one channel-table lookup per number to fill in the names, service id and live flag.
        // Channels without a channel-table row keep only index, number and id.
        List<EPGChannel> channelList = new ArrayList<EPGChannel>();
        try {
            dbInstance.beginTransaction();
            String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'";
            String orderById = " ORDER BY " + MSVDatabase.getTableName(22) + "."
                    + "channel_number ASC";
            if (!TextUtils.isEmpty(orderById))
                whereClause = whereClause + orderById;
            Cursor cursor = dbInstance.getCursorToGetWholeDataForIndividualTable
                    (22, whereClause);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int index = getIntegerFromCursor(cursor,
                            "channel_index");
                    int number = getIntegerFromCursor(cursor,
                            "channel_number");
                    String channelId = getStringFromCursor(cursor,
                            "channel_id");
                    EPGChannel epgChannel = new EPGChannel();
                    epgChannel.setIndex(index);
                    epgChannel.setNumber(number);
                    epgChannel.setChannelId(channelId);
                    channelList.add(epgChannel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            if (channelList.size() > 0) {
                for (EPGChannel channel : channelList) {
                    String whereLclause = "where " + MSVDatabase.getTableName(23) + "."
                            + "channel_number ='" + channel.getNumber() + "'";
                    Cursor channelCursor = dbInstance.getCursorToGetWholeDataForIndividualTable
                            (23, whereLclause);
                    if (channelCursor != null) {
                        channelCursor.moveToFirst();
                        String name = getStringFromCursor(channelCursor,
                                "channel_name");
                        String longName = getStringFromCursor(channelCursor,
                                "channel_long_name");
                        String dvrChannelId = getStringFromCursor(channelCursor,
                                "channel_fios_service_id");
                        int isLiveTvInt = getIntegerFromCursor(channelCursor,
                                "is_liev_tv");
                        boolean isLiveTv = false;
                        if (isLiveTvInt == 1) {
                            isLiveTv = true;
                        }

                        // channel_name goes to setCsin and channel_long_name to setName.
                        channel.setCsin(name);
                        channel.setName(longName);
                        channel.setDvrChannelId(dvrChannelId);
                        // A stored 1 gives "1". Any other value, including -1 from a missing
                        // column, gives "0".
                        channel.setLiveTv(isLiveTv ? "1" : "0");


                    }
                    channelCursor.close();
                }
            }
            dbInstance.transactionSuccess();

        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return channelList;
    }

    /**
     * This method checks whether the stored favorite list of a Particular STB differs from the given channel numbers.
     *
     * @param stbId       this is the STB id of which favorite list is checked.
     * @param channelList
     * @param sb          comma separated channel numbers
     * @param favoriteType
     * @return true if the stored favorites need to be updated
     */
    public boolean getTVFavoriteList(String stbId, int favoriteType, List<EPGChannel> channelList, StringBuilder sb) {
        List<Integer> channelNumbers = new ArrayList<Integer>();
        boolean updateRequired = false;
        try {
            dbInstance.beginTransaction();
            String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'";
            String orderById = " AND channel_number IN ("
                    + sb.toString() + ")";
            if (!TextUtils.isEmpty(orderById))
                whereClause = whereClause + orderById;
            Cursor cursor = dbInstance.getCursorToGetColumnDataForIndividualTable
                    (22, whereClause, MSVDatabase.getTableName(22)
                            + ".channel_number");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int channelNumber = getIntegerFromCursor(cursor,
                            "channel_number");
                    channelNumbers.add(channelNumber);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // The sort does not affect the result, which depends only on the list sizes.
            Collections.sort(channelNumbers);

            if (channelNumbers.size() != channelList.size()) {
                updateRequired = true;
            }

            whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'";
            orderById = " AND channel_number"
                    + " NOT IN (" + sb.toString() + ")";
            if (!TextUtils.isEmpty(orderById))
                whereClause = whereClause + orderById;
            cursor = dbInstance.getCursorToGetColumnDataForIndividualTable
                    (22, whereClause, MSVDatabase.getTableName(22)
                            + ".channel_number");
            channelNumbers.clear();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int channelNumber = getIntegerFromCursor(cursor,
                            "channel_number");
                    channelNumbers.add(channelNumber);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            Collections.sort(channelNumbers);

            if (channelNumbers.size() > 0) {
                updateRequired = true;
            }

            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return updateRequired;
    }

    /**
     * This method returns the sorted favorite channel numbers for a Particular STB
     *
     * @param stbId this is the STB id of which favorite list is to be returned.
     * @param favoriteType
     * @return List<Integer>
     */
    public List<Integer> getLTFavoriteList(String stbId, int favoriteType) {
        List<Integer> channelNumbers = new ArrayList<Integer>();
        try {
            dbInstance.beginTransaction();
            String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'";
            Cursor cursor = dbInstance.getCursorToGetColumnDataForIndividualTable
                    (22, whereClause, MSVDatabase.getTableName(22)
                            + ".channel_number");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int channelNumber = getIntegerFromCursor(cursor,
                            "channel_number");
                    channelNumbers.add(channelNumber);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            Collections.sort(channelNumbers);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return channelNumbers;
    }

    /**
     * This method returns true if the channel is present in DB.
     *
     * @param stbId   this is the STB id
     * @param channel
     * @return true if the channel is a favorite
     * @param favoriteType
     */
    public boolean isFavoriteChannel(String stbId, int favoriteType, HydraChannel channel) {
        try {
            dbInstance.beginTransaction();
            String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'";
            // The channel number is spliced unquoted into an IN list of one value.
            String orderById = " AND channel_number"
                    + " IN (" + channel.getNumber() + ")";
            if (!TextUtils.isEmpty(orderById))
                whereClause = whereClause + orderById;
            Cursor cursor = dbInstance.getCursorToGetColumnDataForIndividualTable
                    (22, whereClause, MSVDatabase.getTableName(22)
                            + ".channel_number");

            // Returns before transactionSuccess, so this read-only transaction ends unsuccessful;
            // isFavChannel behaves the same way.
            if (cursor != null) {
                boolean isFavorite = cursor.getCount() > 0;
                cursor.close();
                return isFavorite;
            }

            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return false;
    }

    /**
     * Counts matching favorite rows without opening a transaction. It returns 0 on any exception.
     */
    public int getFavoriteListCount(String stbId, int favoriteType) {
        int favCount = 0;
        try {
            String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'";
            favCount = dbInstance.getCountForIndividualTable(22, whereClause);
        } catch (Exception e) {

        }
        return favCount;
    }

    /**
     * This method returns true if the channel is present in DB.
     *
     * @param stbId         this is the STB id
     * @param channelNumber
     * @return true if the channel is a favorite
     * @param favoriteType
     */
    public boolean isFavChannel(String stbId, int favoriteType, int channelNumber) {
        try {
            dbInstance.beginTransaction();
            String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'"
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "channel_number ='" + channelNumber + "'";

            Cursor cursor = dbInstance.getCursorToGetColumnDataForIndividualTable
                    (22, whereClause, MSVDatabase.getTableName(22)
                            + ".channel_number");

            if (cursor != null) {
                boolean isFavorite = cursor.getCount() > 0;
                cursor.close();
                return isFavorite;
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }

        return false;
    }

    /**
     * This method returns the favorite channel stored in DB, or null if it is not present.
     *
     * @param stbId         this is the STB id
     * @param channelNumber
     * @return the favorite channel or null
     * @param favoriteType
     */
    public EPGChannel getFavChannel(String stbId, int favoriteType, int channelNumber) {
        EPGChannel channel = null;
        try {
            dbInstance.beginTransaction();
            String whereClause = "where " + MSVDatabase.getTableName(22) + "."
                    + "stb_id =" + sqlLiteral(stbId)
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "fav_type ='" + favoriteType + "'"
                    + " AND " + MSVDatabase.getTableName(22) + "."
                    + "channel_number ='" + channelNumber + "'";

            Cursor cursor = dbInstance.getCursorToGetColumnDataForIndividualTable
                    (22, whereClause, MSVDatabase.getTableName(22)
                            + ".channel_number");

            if (cursor == null) {
                return channel;
            } else if (cursor.moveToFirst()) {

                int index = getIntegerFromCursor(cursor,
                        "channel_index");
                int number = getIntegerFromCursor(cursor,
                        "channel_number");
                channel = new EPGChannel();
                channel.setIndex(index);
                channel.setNumber(number);
                cursor.close();

            } else {
                cursor.close();
                return channel;
            }

            // Cursor to get the Channel Name, Long Name, Service ID

            String whereLclause = "where " + MSVDatabase.getTableName(23) + "."
                    + "channel_number ='" + channel.getNumber() + "'";
            Cursor channelCursor = dbInstance.getCursorToGetWholeDataForIndividualTable
                    (23, whereLclause);
            if (channelCursor != null && channelCursor.moveToFirst()) {
                String name = getStringFromCursor(channelCursor,
                        "channel_name");
                String longName = getStringFromCursor(channelCursor,
                        "channel_long_name");
                String dvrChannelId = getStringFromCursor(channelCursor,
                        "channel_fios_service_id");
                int isLiveTvInt = getIntegerFromCursor(channelCursor,
                        "is_liev_tv");
                boolean isLiveTv = false;
                if (isLiveTvInt == 1) {
                    isLiveTv = true;
                }
                channel.setCsin(name);
                channel.setName(longName);
                channel.setDvrChannelId(dvrChannelId);
                channel.setLiveTv(isLiveTv ? "1" : "0");

            }
            channelCursor.close();

            // cursor to get the Channel Name, Long Name, Service ID END

            dbInstance.transactionSuccess();
        } catch (Exception e) {
            // Returns null even when the channel was already built, so a failure in the second
            // lookup discards the first lookup's result too.
            return null;
        } finally {
            dbInstance.endTransaction();
        }

        return channel;
    }

    /**
     * This method delete data from Favorite Stb mapping DB
     */
    public void deleteFavoriteMapping() {
        try {
            dbInstance.beginTransaction();

            dbInstance.cleanTable("stb_favorite_mapping");

            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * This method delete data from the channel table
     */
    public void deleteChannel() {
        try {
            dbInstance.beginTransaction();

            dbInstance.cleanTable("channel");

            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Appends a row each time it is called. time_in_sec is stored unchanged in the date column.
     * Callers that need a row updated instead go through
     * getAlreadyExistingDataInREcentWatchedTable and updateDataInREcentWatchedTable.
     */
    public void insertRecentWatchedData(int channelNum, long time_in_sec, String channelName) {
        ContentValues ratingValues = new ContentValues();
        ratingValues.put("channelNum", channelNum);
        ratingValues.put("date", time_in_sec);
        ratingValues.put("channelName", channelName);

        try {
            dbInstance.beginTransaction();
            dbInstance.insert(ratingValues,
                    "dashboard_recent_watched");
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     * Returns the rows in the order getRecentWatchedCursor gives for the date column. Each row
     * becomes a HydraChannel with number, name and the date formatted as yyyy-MM-dd HH:mm:ss in
     * the device's default time zone.
     */
    public ArrayList<HydraChannel> getRecentWatchedData() {
        Cursor recentWatchedCursor = dbInstance.getRecentWatchedCursor("date");

        ArrayList<HydraChannel> dataList = new ArrayList<>();

        if (recentWatchedCursor != null) {
            recentWatchedCursor.moveToFirst();
            while (recentWatchedCursor != null && !recentWatchedCursor.isAfterLast()) {
                int indexOfChannelNum = recentWatchedCursor.getColumnIndex("channelNum");
                int indexofDate = recentWatchedCursor.getColumnIndex("date");
                int indexofChannelName = recentWatchedCursor.getColumnIndex("channelName");
                HydraChannel dashboardChannel = new HydraChannel();
                dashboardChannel.setNum(recentWatchedCursor.getInt(indexOfChannelNum));

                // A new SimpleDateFormat is made for each row, so no formatter instance is shared
                // between calls.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                long time = recentWatchedCursor.getLong(indexofDate);
                // The stored value goes to setTimeInMillis, so it is read as milliseconds when
                // formatted.
                calendar.setTimeInMillis(time);
                Date tempDate = calendar.getTime();
                String formattedDate = formatter.format(tempDate);
                dashboardChannel.setRecentWatchedTime(formattedDate);

                dashboardChannel.setNam(recentWatchedCursor.getString(indexofChannelName));
                dataList.add(dashboardChannel);
                recentWatchedCursor.moveToNext();
            }
            recentWatchedCursor.close();
        }
        return dataList;
    }

    /**
     * Returns the raw cursor, so the caller must close it.
     */
    public Cursor getAlreadyExistingDataInREcentWatchedTable(int channelNumber, String channelName) {
        return dbInstance.getAlreadyExistingRecentlyWatchedChannel(channelNumber, channelName);
    }

    /**
     * Runs the caller's update in its own transaction. Both the table name and the where clause
     * come from the caller unchanged.
     */
    public void updateDataInREcentWatchedTable(ContentValues contentValues, String tableName, String whereClause) {
        try {
            dbInstance.beginTransaction();
            dbInstance.updateTableItem(contentValues, tableName, whereClause);
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    public Cursor getRecentWatchedDataCursor() {
        return dbInstance.getRecentWatchedCursor("date");
    }

    public Cursor getRecentWatchedSmallestDateCursor() {
        return dbInstance.getRecentWatchedSmallestDateCursor();
    }

    /**
     * This method delete tvl channel mapping Tvl  DB
     */
    public void removeTVLChannel() {
        dbInstance.deleteTVLChannels();

    }

    /**
     * This method add the TVL channels to database
     *
     * @param channelList this is the channel list to update the TVL.
     */
    public void insertTVLChannels(List<TVLChannel> channelList) {
        // Rows are only appended here and nothing is cleared first, so calling this twice with the
        // same list stores each channel twice unless removeTVLChannel ran in between.
        try {
            dbInstance.beginTransaction();
            for (TVLChannel channel : channelList) {
                ContentValues contentValue = new ContentValues();
                contentValue.put("channelNum", channel.getNum());
                contentValue.put("fiosid", channel.getFsid());
                contentValue.put("afsid", channel.getAfsid());
                contentValue.put("isltv", channel.getLiveTV());
                contentValue.put("isinhome", channel.getIH());
                contentValue.put("isoohhome", channel.getOOH());
                contentValue.put("iseauser", channel.getEA());
                contentValue.put("istvcuser", channel.getTVC());
                contentValue.put("isvms", channel.getIsplayonvms());
                contentValue.put("isdvr", channel.getIsplayonDVR());
                contentValue.put("dma", channel.getDMA());
                dbInstance.insert(contentValue, "tvl_channels");
            }
            dbInstance.transactionSuccess();

        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
    }

    /**
     *
     * @param whereClause where query
     * @return TVL channels keyed by fios id
     */
    public ConcurrentHashMap<String, TVLChannel> getTVLChannels(String whereClause) {
        ConcurrentHashMap<String, TVLChannel> channelMap = new ConcurrentHashMap<>();
        try {
            dbInstance.beginTransaction();
            String whereClausenew = "WHERE " + whereClause;
            Cursor cursor = dbInstance.getCursorToGetFSIDDataForIndividualTable(24, whereClausenew);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    TVLChannel channel = new TVLChannel();
                    channel.setFsid(getStringFromCursor(cursor, "fiosid"));
                    // String.valueOf turns a missing or null afsid into the text "null", so the
                    // field is never null.
                    channel.setAfsid(String.valueOf(getStringFromCursor(cursor, "afsid")));
                    channel.setNum(getStringFromCursor(cursor, "channelNum"));
                    channel.setLiveTV(getStringFromCursor(cursor, "isltv"));
                    channel.setIsplayonvms(getStringFromCursor(cursor, "isvms"));
                    channel.setIsplayonDVR(getStringFromCursor(cursor, "isdvr"));
                    channel.setDMA(getStringFromCursor(cursor, "dma"));
                    channel.setEA(getStringFromCursor(cursor, "iseauser"));
                    channel.setTVC(getStringFromCursor(cursor, "istvcuser"));
                    channel.setOOH(getStringFromCursor(cursor, "isoohhome"));
                    channel.setIH(getStringFromCursor(cursor, "isinhome"));
                    channelMap.put(channel.getFsid(), channel);
                    cursor.moveToNext();
                }

                cursor.close();

            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return channelMap;
    }

    /**
     *
     * @param whereClause where query
     * @return TVL channels keyed by alternate fios id
     */
    public ConcurrentHashMap<String, TVLChannel> getTVLVMSChannels(String whereClause) {
        ConcurrentHashMap<String, TVLChannel> channelMap = new ConcurrentHashMap<>();
        try {
            dbInstance.beginTransaction();
            String whereClausenew = "WHERE " + whereClause;
            Cursor cursor = dbInstance.getCursorToGetFSIDDataForIndividualTable(24, whereClausenew);

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TVLChannel channel = new TVLChannel();
                    channel.setFsid(getStringFromCursor(cursor, "fiosid"));
                    channel.setAfsid(String.valueOf(getStringFromCursor(cursor, "afsid")));
                    channel.setNum(getStringFromCursor(cursor, "channelNum"));
                    channel.setLiveTV(getStringFromCursor(cursor, "isltv"));
                    channel.setIsplayonvms(getStringFromCursor(cursor, "isvms"));
                    channel.setIsplayonDVR(getStringFromCursor(cursor, "isdvr"));
                    channel.setDMA(getStringFromCursor(cursor, "dma"));
                    channel.setEA(getStringFromCursor(cursor, "iseauser"));
                    channel.setTVC(getStringFromCursor(cursor, "istvcuser"));
                    channel.setOOH(getStringFromCursor(cursor, "isoohhome"));
                    channel.setIH(getStringFromCursor(cursor, "isinhome"));
                    channelMap.put(channel.getAfsid(), channel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return channelMap;
    }

    /**
     * Returns true when table id 24 holds at least one row. An empty table, a null cursor or an
     * exception give false.
     */
    public boolean isTVLChannelsAvaliable() {
        boolean isChannelAvailable = false;
        try {
            dbInstance.beginTransaction();
            Cursor cursor = dbInstance.getCursorToGetWholeDataForIndividualTable(24, "");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    isChannelAvailable = true;
                }
            }
            dbInstance.transactionSuccess();
        } catch (Exception e) {

        } finally {
            dbInstance.endTransaction();
        }
        return isChannelAvailable;
    }
}
