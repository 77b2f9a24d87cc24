/*
 * Keeps the app's local SQLite store of library purchases, watch list entries, product and episode
 * details, categories, menus, filters, error texts, channels, recent watched channels and data
 * fetch timestamps, all behind one lazily created shared instance. The constructor opens a
 * writable connection through the inner open helper. On a fresh install the helper creates every
 * table; when the stored version is older than DB_VERSION it drops the tables and rebuilds them
 * empty. Callers read and write through this class by table name or by integer table codes that
 * getTableName resolves. Most query methods hand back an open Cursor that the caller must close,
 * while the insert, update, delete and clean helpers catch exceptions instead of throwing them.
 * Transactions are driven by the caller: beginTransaction, then transactionSuccess if the work
 * succeeded, then endTransaction.
 */
package com.jalrotor.appcollection.mm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.ArrayList;

/**
 * This class holds all database related operations.
 */
public class MSVDatabase {

    /**
     * Returns the shared static projection of content id, type, title, purchase, expiry,
     * thumbnail, media id and watch list columns. Callers get the array itself, not a copy, so
     * writing into it changes it for every later caller. The array is a static final set up when
     * the class initializes, so it is ready before this method can first run even though it is
     * declared further down.
     */
    public static String[] getTablePurchaseListColumns() {
        return TABLE_PURCHASE_LIST_COLUMNS;
    }

    /**
     * Column names shared by the CREATE statements, the projections and the query builders below.
     * Each string is the on-disk column name, so changing one alters the schema. Existing installs
     * only pick that up after DB_VERSION is raised, since onCreate runs only for a new database
     * file.
     */
    public final static String TABLE_COLUMN_ASSET_NAME = "assetName";
    public final static String TABLE_COLUMN_MEDIA_FORMAT = "mediaFormat";
    public final static String TABLE_COLUMN_DATA_FETCH_REQUEST_STATUS = "datafetchstatus";
    public static final String TABLE_COLUMN_RENTAL_VIEW_TYPE = "rentalViewType";
    public final static String TABLE_COLUMN_SERIES_ID = "seriesId";
    public final static String TABLE_COLUMN_SERIES_NAME = "seriesName";
    public final static String TABLE_COLUMN_EPISODE_NAME = "episodeName";
    public final static String TABLE_COLUMN_RATING_TV = "filterRatingTV";
    public final static String TABLE_COLUMN_EPISODE_ID = "episodeId";
    public final static String TABLE_COLUMN_ORIGINAL_AIR_DATE = "originalAirDate";
    public final static String TABLE_COLUMN_SEASON = "season";
    public final static String TABLE_COLUMN_SEASON_ID = "seasonId";
    public final static String TABLE_COLUMN_SEASON_SYNOPSIS = "seasonSynopsis";
    public final static String TABLE_COLUMN_EPISODE_NUMBER = "episodeNumber";
    public static final String TABLE_COLUMN_CONTENT_TYPE = "contentType";
    public static final String TABLE_COLUMN_TITLE = "title";
    public static final String TABLE_COLUMN_FIRSTNAME = "firstName";

    public static final String TABLE_COLUMN_PURCHASE_TYPE = "purchaseType";
    public static final String TABLE_COLUMN_PURCHASE_PRICE = "purchasedPrice";
    public static final String TABLE_COLUMN_DEVICE_ID = "deviceId";


    public static final String TABLE_COLUMN_PURCHASE_DATE = "purchasedate";
    /**
     * The library table keeps these long variants beside the text purchase and expiry dates. They
     * are declared LONG, which SQLite gives numeric affinity, so numbers stored here stay numbers
     * and compare and sort numerically rather than as text.
     */
    public static final String TABLE_COLUMN_PURCHASE_DATE_LONG = "purchaseDateLong";
    public static final String TABLE_COLUMN_EXPIRY_DATE = "expiryDate";
    public static final String TABLE_COLUMN_EXPIRY_DATE_LONG = "expiryDateLong";
    public static final String TABLE_COLUMN_THUMB_URL = "thumbnailURL";
    public final static String TABLE_COLUMN_SUBSCRIPTION_START_DATE = "subscriptionStartDate";
    public final static String TABLE_COLUMN_SUBSCRIPTION_END_DATE = "subscriptionEndDate";
    public final static String TABLE_COLUMN_SUBSCRIPTION_CHANNEL = "subscriptionChannel";
    public final static String TABLE_COLUMN_IS_SUBSCRIPTION = "isSubscription";
    public static final String TABLE_COLUMN_PURCHASE_SD_PRICE = "purchasesdprice";
    public static final String TABLE_COLUMN_PURCHASE_HD_PRICE = "purchasehdprice";
    public static final String TABLE_COLUMN_PURCHASE_SD_PRODID = "purchasesdprodid";
    public static final String TABLE_COLUMN_PURCHASE_HD_PRODID = "purchasehdprodid";
    public static final String TABLE_COLUMN_RENT_IS_REAL_HD = "isrealhd";
    public static final String TABLE_COLUMN_RENT_SD_PRICE = "rentsdprice";
    public static final String TABLE_COLUMN_RENT_HD_PRICE = "renthdprice";
    public static final String TABLE_COLUMN_RENT_SD_PRODID = "rentsdprodid";
    public static final String TABLE_COLUMN_RENT_HD_PRODID = "renthdprodid";
    public final static String TABLE_COLUMN_SUBSCRIPTION_SD_PRODID = "subscriptionSdprodId";
    public final static String TABLE_COLUMN_SUBSCRIPTION_HD_PRODID = "subscriptionHdprodId";
    public final static String TABLE_COLUMN_TARGET_PURCHASE_PRODID = "targetPurchaseprodid";
    public static final String TABLE_COLUMN_GENRE = "genres";
    public static final String TABLE_COLUMN_USER_RATING = "userRating";
    public static final String TABLE_COLUMN_RATING_MPAA = "ratingMpaa";
    public static final String TABLE_COLUMN_TV_RATING = "tvRating";
    public static final String TABLE_COLUMN_PREVIEW_HD_URL = "previewhdurl";
    public static final String TABLE_COLUMN_PREVIEW_URL = "previewurl";
    public static final String TABLE_COLUMN_RELEASE_YEAR = "year";
    public static final String TABLE_COLUMN_CAST = "cast";
    public static final String TABLE_COLUMN_DIRECTOR = "director";
    public static final String TABLE_COLUMN_PROVIDER = "provider";
    public static final String TABLE_COLUMN_OFFER_TYPE = "offerType";
    public static final String TABLE_COLUMN_PRODUCT_TYPE = "productType";

    public static final String TABLE_COLUMN_PLAY_DURATION = "duration";
    public static final String TABLE_COLUMN_DESCRIPTION = "description";
    public static final String TABLE_COLUMN_MEDIA_ID = "mediaId";
    public static final String TABLE_COLUMN_USER_ID = "userId";
    public static final String TABLE_COLUMN_TRANSACTION_ID = "transactionId";
    public static final String TABLE_COLUMN_CONTENT_FILE_NAME = "contentfilename";
    public static final String TABLE_COLUMN_LAST_NAME = "lastName";
    public static final String TABLE_COLUMN_SERVER_TIME = "serverTime";
    public static final String TABLE_COLUMN_SMALL_THUMB_URL = "smallThumbnailURL";
    public static final String TABLE_COLUMN_FILE_NAME = "fileName";
    public static final String TABLE_COLUMN_FILE_PATH = "filePath";
    public static final String TABLE_COLUMN_FILE_SIZE = "fileSize";
    public static final String TABLE_COLUMN_LOCAL_MEDIA_PATH = "localMediaPath";
    public static final String TABLE_COLUMN_BYTES_DOWNLOADED = "bytesDownloaded";
    public static final String TABLE_COLUMN_DOWNLOAD_STATE = "downloadState";
    public static final String TABLE_COLUMN_DTM_CREATE_DATE = "dtmCreateDate";
    public static final String TABLE_COLUMN_MOBILE_FILE_SIZE = "mobieFileSize";
    public static final String TABLE_COLUMN_LARGE_THUMB_URL = "largeThumbnailURL";
    public static final String TABLE_COLUMN_DRM_TYPE = "drmType";
    public static final String TABLE_COLUMN_LICENSE_TYPE = "licenseType";
    public static final String TABLE_COLUMN_TIME_STAMP = "timeStamp";
    public static final String TABLE_COLUMN_ASSET_ID = "assetId";
    public static final String TABLE_COLUMN_DOWNLOAD_URL = "downloadurl";
    public static final String TABLE_COLUMN_IS_UV_ENABLED = "isUVEnabled";
    /**
     * Both the unique id and the content id are the column _id, so the two constants name the same
     * column and can be mixed freely. The library query relies on this when it joins w._id against
     * myLib._id.
     */
    public static final String TABLE_COLUMN_UNIQUE_ID = "_id";
    public static final String TABLE_COLUMN_CONTENT_ID = "_id";
    public static final String TABLE_COLUMN_CATEGORY_ID = "categoryId";
    public static final String TABLE_COLUMN_CATEGORY_NAME = "categoryName";
    public static final String TABLE_COLUMN_CATEGORY_DESC = "categoryDesc";
    public static final String TABLE_COLUMN_CATEGORY_ITEM_COUNT = "categoryItemCount";
    public static final String TABLE_COLUMN_CATEGORY_HOME = "categoryHome";
    public static final String TABLE_COLUMN_CATEGORY_HAS_SUB = "categoryHasSub";
    public static final String TABLE_COLUMN_CATEGORY_TYPE = "categoryType";
    public static final String TABLE_COLUMN_CATEGORY_CHANNEL_NAME = "categoryChannelName";
    public static final String TABLE_COLUMN_CATEGORY_PREMIUM = "categoryPremium";
    public static final String TABLE_COLUMN_CATEGORY_THUMBNAIL_URL = "categoryThumbnailURL";

    public static final String TABLE_COLUMN_PACKAGE_ID = "packageId";
    public static final String TABLE_COLUMN_SORT_ORDER = "sortOrder";
    public static final String TABLE_COLUMN_SORT_COLUMN = "sortColumn";
    public static final String TABLE_COLUMN_SORT_DISPLAY_STRING = "displayString";
    public static final String TABLE_COLUMN_FILTER_TYPE = "filterType";
    public static final String TABLE_COLUMN_RATING_VALUE = "ratingValue";
    public static final String TABLE_COLUMN_MPAA_RATING = "filterRatingMPAA";

    public static final String TABLE_COLUMN_CHANNEL_SERVICE_ID = "channel_fios_service_id";
    public static final String TABLE_COLUMN_CONTENT_UPDATE_DATE = "contentUpdateDate";
    public static final String TABLE_COLUMN_PRODUCT_STATUS = "productstatus";
    public static final String TABLE_COLUMN_STR_PID_PAID = "strPidPaid";
    public static final String TABLE_COLUMN_NICK_NAME = "nickName";
    public static final String TABLE_COLUMN_RENTAL_VIEWING_WINDOW = "rentalViewingWindow";
    public static final String TABLE_COLUMN_BLACKOUT_INDICATOR_STATUS = "blackOutIndicatorStatus";
    public static final String TABLE_COLUMN_PID = "pid";
    public static final String TABLE_COLUMN_PAID = "paid";
    public static final String TABLE_COLUMN_PATH = "path";
    public static final String TABLE_COLUMN_BLACKOUT_START_DATE = "blackOutStartDate";
    public static final String TABLE_COLUMN_BLACKOUT_END_DATE = "blackOutEndDate";
    public static final String TABLE_COLUMN_BLACKOUT_REASON = "blackOutReason";
    public static final String TABLE_COLUMN_IS_BLACKOUT_ACTIVE = "isBlackOutActive";
    public static final String TABLE_COLUMN_PRODUCT_ID = "productId";

    public static final String TABLE_COLUMN_ERROR_ID = "errorId";
    public static final String TABLE_COLUMN_ERROR_TITLE = "errorTitle";
    public static final String TABLE_COLUMN_ERROR_MSG = "errorMsg";

    public static final String TABLE_COLUMN_LOGO_ID = "logoID";
    public static final String TABLE_COLUMN_LOGO_DATA = "logoData";
    public static final String TABLE_COLUMN_TOTAL_AVAILABLE_MOVIES = "totalAvailableMovies";

    /**
     * Menu column names reuse plain words, so description and path here are the same strings as
     * TABLE_COLUMN_DESCRIPTION and TABLE_COLUMN_PATH. They do not clash because the menu tables
     * and the product tables are separate.
     */
    public static final String TABLE_COLUMN_MENU_DESCRIPTION = "description";
    public static final String TABLE_COLUMN_MENU_IMAGE = "image";
    public static final String TABLE_COLUMN_MENU_IMAGEALIGN = "imagealign";
    public static final String TABLE_COLUMN_MENU_ID = "id";
    public static final String TABLE_COLUMN_MENU_NAME = "name";
    public static final String TABLE_COLUMN_MENU_ACTIONTYPE = "actiontype";
    public static final String TABLE_COLUMN_MENU_PATH = "path";
    public static final String TABLE_COLUMN_MENU_WEBMETHOD = "webMethod";
    public static final String TABLE_COLUMN_MENU_BASEPATHURL = "basepathurl";
    public static final String TABLE_COLUMN_MENU_SUB_MENU_ITEMS = "submenuitems";
    public static final String TABLE_COLUMN_MENU_PARENT_ID = "parentid";
    /**
     * These positions line up with TABLE_SORT_OPTIONS_COLUMNS, the projection getSortCursor uses:
     * productType is at 0, sortOrder at 1, and so on through filterRatingTV at 7. Reordering that
     * array without changing these numbers makes readers pick the wrong column.
     */
    public static final int TABLE_COLUMN_SORT_ORDER_INDEX = 1;
    public static final int TABLE_COLUMN_SORT_COLUMN_INDEX = 2;
    public static final int TABLE_COLUMN_SORT_DISPLAY_STRING_INDEX = 3;
    public static final int TABLE_COLUMN_FILTER_TYPE_INDEX = 4;
    public static final int TABLE_COLUMN_RATING_INDEX = 5;
    public static final int TABLE_COLUMN_MPAA_RATING_INDEX = 6;
    public static final int TABLE_COLUMN_RATING_TV_INDEX = 7;
    /**
     * Columns of the tvl_channels table. Every one is stored as TEXT, so flags and numbers come
     * back as strings. channelNum is also the column name used by the recent watched table.
     */
    public static final String TABLE_COLUMN_TVL_CHANNEL_CHANNEL_NUM="channelNum";
    public static final String TABLE_COLUMN_TVL_CHANNEL_AFSID="afsid";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISOOHOME="isoohhome";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISLTV="isltv";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISINHOME="isinhome";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISVMS="isvms";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISDMA="dma";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISEAUSER="iseauser";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISDVR="isdvr";
    public static final String TABLE_COLUMN_TVL_CHANNEL_FISID="fiosid";
    public static final String TABLE_COLUMN_TVL_CHANNEL_ISTVCUSER="istvcuser";

    /**
     * _id heads TABLE_PURCHASE_LIST_COLUMNS, so it is at position 0 in a cursor built from that
     * projection. In getDetailedProductCursor the sixteen library and watch list columns come
     * first, so this index does not apply to that cursor.
     */
    public static final int TABLE_COLUMN_CONTENT_ID_INDEX = 0;
    public static final String TABLE_COLUMN_FILTER_ID = "filterID";
    public static final String TABLE_COLUMN_FILTER_NAME = "filterName";
    public static final String TABLE_COLUMN_FILTER_VALUE = "filterValue";
    public static final String TABLE_COLUMN_OTHER_INFO_KEY_VALUE = "otherInfoValue";
    public static final String TABLE_COLUMN_ASSET_ON_FS = "assetOnFS";
    public static final String TABLE_COLUMN_DOMAIN = "domain";
    public static final String TABLE_COLUMN_ASSET_STATUS = "assetStatus";
    public static final String TABLE_COLUMN_PROGRAM_INFO_KEY_VALUE = "packageInfoValue";
    public static final String TABLE_COLUMN_CHANNEL_NUMBER = "channel_number";
    public static final String TABLE_COLUMN_CHANNEL_NAME = "channel_name";
    public static final String TABLE_COLUMN_CHANNEL_ID = "channel_id";
    public static final String TABLE_COLUMN_CHANNEL_LONG_NAME = "channel_long_name";
    public static final String TABLE_COLUMN_CHANNEL_IS_LIVE_TV = "is_liev_tv";
    public static final String TABLE_COLUMN_FAV_TYPE = "fav_type";
    public static final String TABLE_COLUMN_STB_ID = "stb_id";
    public static final String TABLE_COLUMN_CHANNEL_INDEX = "channel_index";
    public static final String TABLE_COLUMN_RECENTWATCHED_CHANNEL_NUM = "channelNum";
    public static final String TABLE_COLUMN_RECENTWATCHED_DATETIME = "date";
    public static final String TABLE_COLUMN_RECENTWATCHED_NAME = "channelName";
    public static final String TABLE_COLUMN_FETCH_TIME = "time";

    private static String TAG = "MSVDATABASE";

    //DB specific constants
    private final String DB_NAME = "msv_database.db";
    /**
     * The open helper compares this value with the version stored in the database file. A higher
     * value triggers onUpgrade, which drops and rebuilds the tables, so all cached and library
     * rows are lost. A lower value than the stored one makes SQLiteOpenHelper's default downgrade
     * handling throw when the connection is opened.
     */
    private final int DB_VERSION = 31;
    /**
     * The single writable connection, opened by the constructor and used by every query and write
     * method. Only finalize closes it.
     */
    private SQLiteDatabase databaseConn;

    //Table specific constants
    public static final String MYLIBRARY_MYBOOKAMRK_TABLE = "mylibrary_bookmarks";
    public static final String SEASONS_TABLE = "seasons_data";

    public static final String WATCHLIST_PRODUCTS_TABLE = "watchlist_products";
    /**
     * _id is a TEXT primary key, so each content id can appear in the watch list once, and
     * inserting the same id again is rejected with insert returning -1. watchList and date_added
     * are declared further down, but as static final String constants they are compile-time
     * constants and can be used here. date_added is declared LONG, which SQLite treats with
     * numeric affinity.
     */
    private final String CREATE_TABLE_WATCHLIST_PRODUCTS =
            "create table " + WATCHLIST_PRODUCTS_TABLE + " ("
            + TABLE_COLUMN_UNIQUE_ID + " TEXT PRIMARY KEY, "
            + TABLE_COLUMN_WATCH_LIST + " INTEGER ,"
            + TABLE_COLUMN_DATE_ADDED + " LONG ,"
            + TABLE_COLUMN_IS_UV_ENABLED + " INTEGER);";

    public static final String ERRORCODE_TABLE = "errorcode_data";
    /**
     * Error texts keyed by error id. The TEXT primary key allows one title and one message per id.
     */
    private final String CREATE_TABLE_ERRORCODE =
            "create table " + ERRORCODE_TABLE + " ("
            + TABLE_COLUMN_ERROR_ID + " TEXT PRIMARY KEY, "
            + TABLE_COLUMN_ERROR_TITLE + " TEXT ,"
            + TABLE_COLUMN_ERROR_MSG + " TEXT);";

    public static final String SMB_ERRORCODE_TABLE = "smb_errorcode_data";
    /**
     * Same layout as the error code table, kept as a separate table and reached through table code
     * 25.
     */
    private final String CREATE_TABLE_SMB_ERRORCODE =
            "create table " + SMB_ERRORCODE_TABLE + " ("
                    + TABLE_COLUMN_ERROR_ID + " TEXT PRIMARY KEY, "
                    + TABLE_COLUMN_ERROR_TITLE + " TEXT ,"
                    + TABLE_COLUMN_ERROR_MSG + " TEXT);";

    public static final String CHANNELLOGO_TABLE = "channel_logo";
    /**
     * Logo images are stored as BLOBs under an autoincrement row id. logoID has no unique
     * constraint, so inserting the same logo id twice keeps both rows.
     */
    private final String CREATE_TABLE_CHANNEL_LOGO =
            "create table " + CHANNELLOGO_TABLE + " ("
            + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TABLE_COLUMN_LOGO_ID + " INTEGER ,"
            + TABLE_COLUMN_LOGO_DATA + " BLOB);";

    public static final String SORT_OPTIONS_TABLE = "sortoptions_data";

    /**
     * Holds one row per product type, since productType is the primary key. ratingValue defaults
     * to 'All' when an insert leaves it out. Column order here matches TABLE_SORT_OPTIONS_COLUMNS
     * and the index constants 1 to 7.
     */
    private final String CREATE_TABLE_SORT_OPTIONS =
            "create table " + SORT_OPTIONS_TABLE + " ("
                    + TABLE_COLUMN_PRODUCT_TYPE + " TEXT PRIMARY KEY,"
                    + TABLE_COLUMN_SORT_ORDER + " TEXT, "
                    + TABLE_COLUMN_SORT_COLUMN + " TEXT ,"
                    + TABLE_COLUMN_SORT_DISPLAY_STRING + " TEXT ,"
                    + TABLE_COLUMN_FILTER_TYPE + " TEXT ,"
                    + TABLE_COLUMN_RATING_VALUE + " TEXT DEFAULT 'All',"
                    + TABLE_COLUMN_MPAA_RATING + " TEXT ,"
                    + TABLE_COLUMN_RATING_TV + " TEXT );";

    public static final String MY_LIBRARY_DATA_TABLE = "mylibrary_data";
    /**
     * Holds one row per library item, keyed by the TEXT _id. downloadState defaults to -1 when an
     * insert omits it. Among the tables created here, only this one has a mediaId column, which
     * the three-argument checkDataExistsInTable needs whenever it matches by media id.
     */
    private final String CREATE_TABLE_MY_LIBRARY_DATA_TABLE =
            "create table " + MY_LIBRARY_DATA_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " TEXT PRIMARY KEY, "
                    + TABLE_COLUMN_USER_ID + " TEXT, "
                    + TABLE_COLUMN_PURCHASE_DATE + " TEXT , "
                    + TABLE_COLUMN_EXPIRY_DATE + " TEXT ,"
                    + TABLE_COLUMN_RENTAL_VIEW_TYPE + " INTEGER,"
                    + TABLE_COLUMN_DEVICE_ID + " TEXT ,"
                    + TABLE_COLUMN_PRODUCT_ID + " TEXT, "
                    + TABLE_COLUMN_MEDIA_ID + " TEXT, "
                    + TABLE_COLUMN_TRANSACTION_ID + " TEXT ,"
                    + TABLE_COLUMN_CONTENT_FILE_NAME + " TEXT, "
                    + TABLE_COLUMN_FIRSTNAME + " TEXT ,"
                    + TABLE_COLUMN_SERVER_TIME + " TEXT ,"
                    + TABLE_COLUMN_PURCHASE_TYPE + " TEXT, "
                    + TABLE_COLUMN_PURCHASE_PRICE + " TEXT ,"
                    + TABLE_COLUMN_OFFER_TYPE + " INTEGER, "
                    + TABLE_COLUMN_FILE_NAME + " TEXT ,"
                    + TABLE_COLUMN_FILE_PATH + " TEXT ,"
                    + TABLE_COLUMN_FILE_SIZE + " INTEGER , "
                    + TABLE_COLUMN_DOWNLOAD_STATE + " INTEGER DEFAULT -1, "
                    + TABLE_COLUMN_BYTES_DOWNLOADED + " INTEGER , "
                    + TABLE_COLUMN_DRM_TYPE + " INTEGER , "
                    + TABLE_COLUMN_ASSET_NAME + " TEXT ,"
                    + TABLE_COLUMN_DOWNLOAD_URL + " TEXT ,"
                    + TABLE_COLUMN_LICENSE_TYPE + " TEXT ,"
                    + TABLE_COLUMN_ASSET_ID + " TEXT ,"
                    + TABLE_COLUMN_TIME_STAMP + " INTEGER , "
                    + TABLE_COLUMN_PRODUCT_STATUS +" INTEGER, "
                    + TABLE_COLUMN_LOCAL_MEDIA_PATH + " TEXT, "
                    + TABLE_COLUMN_ASSET_ON_FS + " INTEGER ,"
                    + TABLE_COLUMN_DOMAIN + " TEXT ,"
                    + TABLE_COLUMN_PID + " TEXT ,"
                    + TABLE_COLUMN_PAID + " TEXT ,"
                    + TABLE_COLUMN_ASSET_STATUS + " INTEGER ,"
                    + TABLE_COLUMN_PACKAGE_ID + " TEXT,"
                    + TABLE_COLUMN_PURCHASE_DATE_LONG + " LONG ,"
                    + TABLE_COLUMN_EXPIRY_DATE_LONG + " LONG ,"
                    + TABLE_COLUMN_PROGRAM_INFO_KEY_VALUE + " TEXT,"
                    + TABLE_COLUMN_OTHER_INFO_KEY_VALUE + " TEXT,"
                    + TABLE_COLUMN_IS_UV_ENABLED + " INTEGER,"
                    + TABLE_COLUMN_MEDIA_FORMAT + " TEXT);";

    public static final String CATEGORY_DATA_TABLE = "categories_data";

    /**
     * No primary key is declared, so rows repeating the same category id are stored side by side
     * rather than replaced.
     */
    private final String CREATE_TABLE_CATEGORY_DATA =
            "create table " + CATEGORY_DATA_TABLE + " ("
            + TABLE_COLUMN_CATEGORY_ID + " TEXT, "
            + TABLE_COLUMN_CATEGORY_NAME + " TEXT, "
            + TABLE_COLUMN_CATEGORY_DESC + " TEXT , "
            + TABLE_COLUMN_CATEGORY_ITEM_COUNT + " INTEGER ,"
            + TABLE_COLUMN_CATEGORY_HOME + " TEXT ,"
            + TABLE_COLUMN_CATEGORY_HAS_SUB + " TEXT ,"
            + TABLE_COLUMN_CATEGORY_TYPE + " TEXT ,"
            + TABLE_COLUMN_CATEGORY_CHANNEL_NAME + " TEXT ,"
            + TABLE_COLUMN_CATEGORY_PREMIUM + " TEXT ,"
            + TABLE_COLUMN_CATEGORY_THUMBNAIL_URL + " TEXT );";

    public static final String DETAIL_PRODUCT_DATA_TABLE = "detail_product_data";

    /**
     * Product details keyed by content id. This is the pd table that the library, watch list and
     * detail queries join against. A column added here must also be added to
     * TABLE_MOVIE_PRODUCT_LIST_COLUMNS to appear in getDetailedProductCursor. userRating is
     * declared DOUBLE, which SQLite gives real affinity.
     */
    private final String CREATE_TABLE_DETAIL_PRODUCT_DATA =
            "create table " + DETAIL_PRODUCT_DATA_TABLE + " ("
                + TABLE_COLUMN_CONTENT_ID + " TEXT PRIMARY KEY, "
                + TABLE_COLUMN_TITLE + " TEXT, "
                + TABLE_COLUMN_THUMB_URL + " TEXT, "
                + TABLE_COLUMN_SMALL_THUMB_URL + " TEXT, "
                + TABLE_COLUMN_PREVIEW_URL + " TEXT, "
                + TABLE_COLUMN_PREVIEW_HD_URL + " TEXT, "
                + TABLE_COLUMN_CONTENT_TYPE + " TEXT, "
                + TABLE_COLUMN_OFFER_TYPE + " INTEGER, "
                + TABLE_COLUMN_PLAY_DURATION + " INTEGER, "
                + TABLE_COLUMN_RELEASE_YEAR + " TEXT ,"
                + TABLE_COLUMN_GENRE + " TEXT ,"
                + TABLE_COLUMN_PROVIDER + " TEXT ,"
                + TABLE_COLUMN_USER_RATING + " DOUBLE,"
                + TABLE_COLUMN_RATING_MPAA + " TEXT ,"
                + TABLE_COLUMN_DESCRIPTION + " TEXT,"
                + TABLE_COLUMN_CAST + " TEXT,"
                + TABLE_COLUMN_DIRECTOR + " TEXT,"
                + TABLE_COLUMN_PURCHASE_SD_PRICE + " TEXT, "
                + TABLE_COLUMN_PURCHASE_HD_PRICE + " TEXT ,"
                + TABLE_COLUMN_PURCHASE_SD_PRODID + " TEXT, "
                + TABLE_COLUMN_PURCHASE_HD_PRODID + " TEXT, "
                + TABLE_COLUMN_RENT_IS_REAL_HD + " TEXT ,"
                + TABLE_COLUMN_DOWNLOAD_URL + " TEXT, "
                + TABLE_COLUMN_RENT_SD_PRICE + " TEXT, "
                + TABLE_COLUMN_RENT_HD_PRICE + " TEXT, "
                + TABLE_COLUMN_RENT_SD_PRODID + " TEXT, "
                + TABLE_COLUMN_RENT_HD_PRODID + " TEXT, "
                + TABLE_COLUMN_STR_PID_PAID + " TEXT ,"
                + TABLE_COLUMN_NICK_NAME + " TEXT ,"
                + TABLE_COLUMN_LAST_NAME + " TEXT ,"
                + TABLE_COLUMN_DTM_CREATE_DATE + " TEXT, "
                + TABLE_COLUMN_MOBILE_FILE_SIZE + " INTEGER,"
                + TABLE_COLUMN_MEDIA_FORMAT + " TEXT ,"
                + TABLE_COLUMN_RENTAL_VIEWING_WINDOW + " INTEGER,"
                + TABLE_COLUMN_BLACKOUT_INDICATOR_STATUS + " INTEGER,"
                + TABLE_COLUMN_BLACKOUT_START_DATE + " TEXT, "
                + TABLE_COLUMN_BLACKOUT_END_DATE + " TEXT ,"
                + TABLE_COLUMN_BLACKOUT_REASON + " TEXT ,"
                + TABLE_COLUMN_IS_BLACKOUT_ACTIVE + " INTEGER,"
                + TABLE_COLUMN_IS_SUBSCRIPTION + " INTEGER, "
                + TABLE_COLUMN_SUBSCRIPTION_START_DATE + " TEXT , "
                + TABLE_COLUMN_SUBSCRIPTION_END_DATE + " TEXT ,"
                + TABLE_COLUMN_SUBSCRIPTION_CHANNEL + " TEXT ,"
                + TABLE_COLUMN_SUBSCRIPTION_SD_PRODID + " TEXT, "
                + TABLE_COLUMN_SUBSCRIPTION_HD_PRODID + " TEXT, "
                + TABLE_COLUMN_TARGET_PURCHASE_PRODID + " TEXT ,"
                + TABLE_COLUMN_LARGE_THUMB_URL + " TEXT ,"
                + TABLE_COLUMN_PID + " TEXT ,"
                + TABLE_COLUMN_PAID + " TEXT ,"
                + TABLE_COLUMN_CONTENT_UPDATE_DATE + " TEXT);";

    public static final String CATEGORY_CONTENTID_MAPPING_TABLE = "category_contentid_mapping";

    /**
     * Links content ids to category ids with no key or constraint. One content id can belong to
     * many categories, and repeated inserts of the same pair create duplicates. deleterow removes
     * a category's links by category id.
     */
    private final String CREATE_DETAIL_PRODUCT_CATEGORY_INFO_TABLE =
            "create table " + CATEGORY_CONTENTID_MAPPING_TABLE + "(" + TABLE_COLUMN_CONTENT_ID
                    + " TEXT , " + TABLE_COLUMN_CATEGORY_ID + " TEXT );";

    public static final String TOTAL_AVAILABLE_MOVIES_TABLE = "total_available_movies";
    /**
     * Holds one count per category id, the primary key. getTotalAvailableMovies reads it back and
     * returns 0 for a category with no row.
     */
    private final String CREATE_TABLE_TOTAL_AVAILABLE_MOVIES =
            "create table " + TOTAL_AVAILABLE_MOVIES_TABLE + " ("
            + TABLE_COLUMN_CATEGORY_ID + " TEXT PRIMARY KEY,"
            + TABLE_COLUMN_TOTAL_AVAILABLE_MOVIES + " INTEGER);";

    public static final String DETAIL_TVEPISODE_PRODUCT_DATA_TABLE = "details_tvepisode_data";

    /**
     * Episode fields keyed by the same content id as the product table, joined as tv. Every value,
     * season and episode number included, is TEXT, so ordering on them compares strings: "10"
     * sorts before "9".
     */
    private final String CREATE_TABLE_TVEPISODE_DATA =
            "create table " + DETAIL_TVEPISODE_PRODUCT_DATA_TABLE + "("
                    + TABLE_COLUMN_CONTENT_ID + " TEXT PRIMARY KEY, "
                    + TABLE_COLUMN_SERIES_ID + " TEXT, "
                    + TABLE_COLUMN_SERIES_NAME + " TEXT, "
                    + TABLE_COLUMN_EPISODE_NAME + " TEXT,"
                    + TABLE_COLUMN_TV_RATING + " TEXT,"
                    + TABLE_COLUMN_EPISODE_ID + " TEXT,"
                    + TABLE_COLUMN_ORIGINAL_AIR_DATE + " TEXT,"
                    + TABLE_COLUMN_SEASON + " TEXT,"
                    + TABLE_COLUMN_SEASON_ID + " TEXT,"
                    + TABLE_COLUMN_SEASON_SYNOPSIS + " TEXT,"
                    + TABLE_COLUMN_EPISODE_NUMBER + " TEXT );";

    public static final String DATA_FETCH_TIME_TABLE = "data_fetch_time";

    /**
     * One row per fetch key in _id, holding a time string and an integer request status. The two
     * getters below return null and 0 respectively when the key is missing.
     */
    private final String CREATE_TABLE_DATA_FETCH_TIME =
            "create table " + DATA_FETCH_TIME_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " TEXT PRIMARY KEY ,"
                    + TABLE_COLUMN_FETCH_TIME + " TEXT ,"
                    + TABLE_COLUMN_DATA_FETCH_REQUEST_STATUS + " INTEGER);";

    public static final String MAINMENU_TABLE = "main_menu_data";
    /**
     * The autoincrement _id keeps insertion order. The menu's own id is a separate TEXT column
     * with no uniqueness, so the same menu id can be stored twice.
     */
    private final String CREATE_TABLE_MAIN_MENU =
            "create table " + MAINMENU_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLE_COLUMN_MENU_DESCRIPTION + " TEXT ,"
                    + TABLE_COLUMN_MENU_IMAGE + " TEXT ,"
                    + TABLE_COLUMN_MENU_IMAGEALIGN + " TEXT ,"
                    + TABLE_COLUMN_MENU_ID + " TEXT ,"
                    + TABLE_COLUMN_MENU_NAME + " TEXT ,"
                    + TABLE_COLUMN_MENU_ACTIONTYPE + " TEXT ,"
                    + TABLE_COLUMN_MENU_PATH + " TEXT ,"
                    + TABLE_COLUMN_MENU_WEBMETHOD + " TEXT ,"
                    + TABLE_COLUMN_MENU_BASEPATHURL + " TEXT ,"
                    + TABLE_COLUMN_MENU_SUB_MENU_ITEMS + " INTEGER);";

    public static final String SUBMENU_TABLE = "sub_menu_data";

    /**
     * Submenu rows point to their main menu through parentid. That column is plain text, not a
     * foreign key, so deleting a main menu row leaves its submenus in place.
     */
    private final String CREATE_TABLE_SUB_MENU =
            "create table " + SUBMENU_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLE_COLUMN_MENU_DESCRIPTION + " TEXT ,"
                    + TABLE_COLUMN_MENU_IMAGE + " TEXT ,"
                    + TABLE_COLUMN_MENU_IMAGEALIGN + " TEXT ,"
                    + TABLE_COLUMN_MENU_ID + " TEXT ,"
                    + TABLE_COLUMN_MENU_NAME + " TEXT ,"
                    + TABLE_COLUMN_MENU_ACTIONTYPE + " TEXT ,"
                    + TABLE_COLUMN_MENU_PATH + " TEXT ,"
                    + TABLE_COLUMN_MENU_WEBMETHOD + " TEXT ,"
                    + TABLE_COLUMN_MENU_PARENT_ID + " TEXT);";

    public static final String VIEW_FILTER_TABLE = "view_filter";
    /**
     * The view, star rating, sort and MPAA filter tables share this layout. getFilterCursor and
     * getFilterValueCursor choose among them by table codes 18 to 21. filterParamID is one of the
     * late-declared compile-time constants, so using it here is fine.
     */
    private final String CREATE_TABLE_VIEW_FILTER =
            "create table " + VIEW_FILTER_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TABLE_COLUMN_MENU_ID + " TEXT, "
                    + TABLE_COLUMN_MENU_DESCRIPTION + " TEXT, "
                    + TABLE_COLUMN_FILTER_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_NAME + " TEXT ,"
                    + TABLE_COLUMN_FILTER_PARAM_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_VALUE + " TEXT,"
                    + TABLE_COLUMN_MENU_PATH + " TEXT );";

    public static final String STAR_RATING_FILTER_TABLE = "star_rating_filter";
    private final String CREATE_TABLE_STAR_RATING_FILTER =
            "create table " + STAR_RATING_FILTER_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TABLE_COLUMN_MENU_ID + " TEXT, "
                    + TABLE_COLUMN_MENU_DESCRIPTION + " TEXT, "
                    + TABLE_COLUMN_FILTER_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_NAME + " TEXT ,"
                    + TABLE_COLUMN_FILTER_PARAM_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_VALUE + " TEXT,"
                    + TABLE_COLUMN_MENU_PATH + " TEXT );";

    public static final String SORT_FILTER_TABLE = "sort_filter";
    private final String CREATE_TABLE_SORT_FILTER =
            "create table " + SORT_FILTER_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TABLE_COLUMN_MENU_ID + " TEXT, "
                    + TABLE_COLUMN_MENU_DESCRIPTION + " TEXT, "
                    + TABLE_COLUMN_FILTER_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_NAME + " TEXT ,"
                    + TABLE_COLUMN_FILTER_PARAM_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_VALUE + " TEXT,"
                    + TABLE_COLUMN_MENU_PATH + " TEXT );";

    public static final String MPAA_RATING_FILTER_TABLE = "mpaa_tv_rating_filter";
    /**
     * Last of the four identically shaped filter tables, reached through table code 21.
     */
    private final String CREATE_TABLE_MPAA_RATING_FILTER =
            "create table " + MPAA_RATING_FILTER_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TABLE_COLUMN_MENU_ID + " TEXT, "
                    + TABLE_COLUMN_MENU_DESCRIPTION + " TEXT, "
                    + TABLE_COLUMN_FILTER_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_NAME + " TEXT ,"
                    + TABLE_COLUMN_FILTER_PARAM_ID + " TEXT ,"
                    + TABLE_COLUMN_FILTER_VALUE + " TEXT,"
                    + TABLE_COLUMN_MENU_PATH + " TEXT );";

    public static final String STB_FAVORITE_MAPPING_TABLE = "stb_favorite_mapping";
    /**
     * Favorite channel rows per stb_id, with fav_type telling lists apart. deleteFavoriteChannel
     * matches on channel number and fav_type only, so it removes the channel from every stb_id at
     * once.
     */
    private final String CREATE_TABLE_STB_FAVORITE_MAPPING =
            "create table " + STB_FAVORITE_MAPPING_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TABLE_COLUMN_STB_ID + " TEXT, "
                    + TABLE_COLUMN_CHANNEL_ID + " TEXT,"
                    + TABLE_COLUMN_CHANNEL_INDEX + " INTEGER, "
                    + TABLE_COLUMN_CHANNEL_NUMBER + " INTEGER, "
                    + TABLE_COLUMN_FAV_TYPE + " INTEGER );";


    public static final String CHANNEL_TABLE = "channel";
    /**
     * Channel list under an autoincrement row id. The live TV flag defaults to 0 when an insert
     * omits it.
     */
    private final String CREATE_TABLE_CHANNEL =
            "create table " + CHANNEL_TABLE + " ("
                    + TABLE_COLUMN_UNIQUE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + TABLE_COLUMN_CHANNEL_NUMBER + " INTEGER, "
                    + TABLE_COLUMN_CHANNEL_NAME + " TEXT, "
                    + TABLE_COLUMN_CHANNEL_ID + " TEXT,"
                    + TABLE_COLUMN_CHANNEL_LONG_NAME + " TEXT, "
                    + TABLE_COLUMN_CHANNEL_SERVICE_ID + " TEXT, "
                    + TABLE_COLUMN_CHANNEL_IS_LIVE_TV + " INTEGER DEFAULT 0 );";

    public static final String TVL_CHANNELS_TABLE = "tvl_channels";
    /**
     * Unlike most create statements here, this one is public. The table has no key and stores
     * every column as TEXT; deleteTVLChannels empties it in one call.
     */
    public static final String CREATE_TABLE_TVL_CHANNELS =
            "create table " + TVL_CHANNELS_TABLE + " ("
                    + TABLE_COLUMN_TVL_CHANNEL_CHANNEL_NUM + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_FISID + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_AFSID + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISLTV + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISINHOME + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISOOHOME + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISEAUSER + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISVMS + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISDVR + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISDMA + " TEXT ,"
                    + TABLE_COLUMN_TVL_CHANNEL_ISTVCUSER + " TEXT);";

    public static final String DASHBOARD_RECENT_WATCHED_TABLE = "dashboard_recent_watched";
    /**
     * The only statement here that uses if not exists. dropTables leaves this table alone, so an
     * upgrade keeps its rows, and onCreate's second run of this statement does nothing instead of
     * failing on an existing table.
     */
    public static final String CREATE_TABLE_RECENT_WATCHED =
            "create table if not exists " + DASHBOARD_RECENT_WATCHED_TABLE + " ("
            + TABLE_COLUMN_RECENTWATCHED_CHANNEL_NUM + " TEXT "
            + "," + TABLE_COLUMN_RECENTWATCHED_DATETIME + " LONG "
            + "," + TABLE_COLUMN_RECENTWATCHED_NAME + " TEXT"
            + ");";

    /**
     * Application context captured by the constructor and handed to the open helper. finalize
     * clears it.
     */
    Context context;
    private static MSVDatabase msvDatabaseSingleTonObject;

    /**
     * Returns the shared instance and constructs it on the first call. Construction opens the
     * database and may run onCreate or onUpgrade, so that first call can do schema work before
     * returning.
     */
    public static MSVDatabase getInstance() {
        if (msvDatabaseSingleTonObject == null) {
            msvDatabaseSingleTonObject = new MSVDatabase();
        }
        return msvDatabaseSingleTonObject;
    }

    /**
     * Maps a table constant to the name of its database table.
     *
     * @return table name, or null for an unknown constant
     */
    public static String getTableName(int tableName) {
        // Codes 1 and 4 both resolve to the library table, and any code without a branch, such as
        // 3, 5, 10, 11 or 13, leaves the result null. The category data, sort options and recent
        // watched tables have no code, so methods that take an int table cannot reach them.
        // Example: getTableName(24) returns "tvl_channels".
        String tableNameOut = null;
            if (tableName == 1) {
                tableNameOut = MY_LIBRARY_DATA_TABLE;
            } else if (tableName == 2) {
                tableNameOut = WATCHLIST_PRODUCTS_TABLE;
            } else if (tableName == 4) {
                tableNameOut = MY_LIBRARY_DATA_TABLE;
            } else if (tableName == 7) {
                tableNameOut = CATEGORY_CONTENTID_MAPPING_TABLE;
            } else if (tableName == 6) {
                tableNameOut = DETAIL_PRODUCT_DATA_TABLE;
            } else if (tableName == 8) {
                tableNameOut = TOTAL_AVAILABLE_MOVIES_TABLE;
            } else if (tableName == 9) {
                tableNameOut = DETAIL_TVEPISODE_PRODUCT_DATA_TABLE;
            } else if (tableName == 12) {
                tableNameOut = DATA_FETCH_TIME_TABLE;
            } else if (tableName == 14) {
                tableNameOut = ERRORCODE_TABLE;
            } else if (tableName == 25) {
                tableNameOut = SMB_ERRORCODE_TABLE;
            } else if (tableName == 15) {
                tableNameOut = CHANNELLOGO_TABLE;
            } else if (tableName == 16) {
                tableNameOut = MAINMENU_TABLE;
            } else if (tableName == 17) {
                tableNameOut = SUBMENU_TABLE;
            } else if (tableName == 18) {
                tableNameOut = VIEW_FILTER_TABLE;
            } else if (tableName == 19) {
                tableNameOut = SORT_FILTER_TABLE;
            } else if (tableName == 20) {
                tableNameOut = STAR_RATING_FILTER_TABLE;
            } else if (tableName == 21) {
                tableNameOut = MPAA_RATING_FILTER_TABLE;
            } else if (tableName == 22) {
                tableNameOut = STB_FAVORITE_MAPPING_TABLE;
            } else if (tableName == 23) {
                tableNameOut = CHANNEL_TABLE;
            } else if (tableName == 24) {
                tableNameOut = TVL_CHANNELS_TABLE;
            }
        return tableNameOut;
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first launch, or runs onUpgrade
     * when the stored version is below DB_VERSION, before returning the connection. If the
     * database cannot be opened, the exception leaves the constructor and so reaches the caller of
     * getInstance.
     */
    public MSVDatabase() {
        context = FiosTVApplication.getAppContext();
        databaseConn = new MySQLiteOpenHelper(context).getWritableDatabase();
    }

    /**
     * Opens a transaction on the shared connection. Pair it with endTransaction in a finally
     * block, and call transactionSuccess before that if the work should be committed.
     */
    public void beginTransaction() {
        databaseConn.beginTransaction();
    }

    /**
     * Commits if transactionSuccess was called since beginTransaction; otherwise rolls back
     * everything done inside the transaction.
     */
    public void endTransaction() {
        databaseConn.endTransaction();
    }

    /**
     * Marks the open transaction to commit when endTransaction runs. Calling it with no
     * transaction open makes SQLiteDatabase throw.
     */
    public void transactionSuccess() {
        databaseConn.setTransactionSuccessful();
    }

    /**
     * Returns the new row id, or -1 in four cases: tableName is null or empty, SQLite rejects the
     * row (for example a duplicate TEXT primary key), initialValues is empty, or an exception is
     * caught and logged. The empty case fails because no nullColumnHack is given.
     */
    public long insert(ContentValues initialValues, String tableName) {
        long result = -1;
        if (tableName != null && !tableName.equalsIgnoreCase("")) {
            try {
                result = databaseConn.insert(tableName, null, initialValues);
            } catch (Exception exp) {
                MsvLog.e(TAG, "EXCEPTION WHILE INSERTING INTO DB" + exp.getMessage());
            }
        }
        return result;
    }

    /**
     * Method to check if Data exists on specific table
     *
     * @param contentId content id to look up
     * @param mediaId media id to look up
     * @param tableName table to search
     * @return true/false
     */
    public boolean checkDataExistsInTable(String contentId, String mediaId, String tableName) {
        Cursor myCursor = null;
        Boolean state = false;
        try {
            // A content id is usable only when it is non-null, non-empty and not prefixed with
            // _TEMP_. When both ids are usable, either one matching is enough, so a row that
            // shares just the media id also gives true.
            if (contentId != null && !contentId.equals("") && !contentId.startsWith("_TEMP_") && mediaId != null && !mediaId.equals("")) {
                myCursor = databaseConn.query(tableName, new String[]{"_id", "mediaId"}, "_id=? or mediaId=?", new String[]{contentId, mediaId},
                        null, null, null);
            } else if (contentId != null && !contentId.equals("") && !contentId.startsWith("_TEMP_") && (mediaId == null || mediaId.equals(""))) {
                myCursor = databaseConn.query(tableName, new String[]{"_id"}, "_id=?", new String[]{contentId}, null, null,
                        null);
            } else if ((contentId == null || contentId.equals("") || contentId.startsWith("_TEMP_")) && (mediaId != null && !mediaId.equals(""))) {
                // Example: contentId "_TEMP_7" with mediaId "M42" skips the first two branches and
                // looks up mediaId only. If neither id is usable, no query runs, the cursor stays
                // null and the method returns false.
                myCursor = databaseConn.query(tableName, new String[]{"mediaId"}, "mediaId=?", new String[]{mediaId},
                        null, null, null);
            }
            if (myCursor != null) {
                // Any matching row makes the answer true. The cursor is closed as soon as its
                // count has been read.
                if (myCursor.getCount() > 0) {
                    state = true;
                }
                myCursor.close();
            }
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
        }
        return state;
    }

    /**
     * Looks up _id alone, with no _TEMP_ filtering. String.valueOf turns a null contentId into the
     * text "null", which is then searched for literally. A table without an _id column makes the
     * query throw; the exception is logged and the result is false.
     */
    public boolean checkDataExistsInTable(String contentId, String tableName) {
        Cursor myCursor;
        Boolean state = false;
        try {
            myCursor = databaseConn.query(tableName, new String[]{"_id"}, "_id=?", new String[]{String.valueOf(contentId)}, null, null,
                    null);
            if (myCursor.getCount() > 0) {
                state = true;
            }
            myCursor.close();
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
        }
        return state;
    }

    /**
     * The third argument is passed to SQLite as the WHERE clause with no bound arguments, so it
     * must carry literal values, for example "_id='123'". A null value updates every row. Returns
     * the number of rows changed, or 0 when none match or an exception is caught.
     */
    public int updateTableItem(ContentValues contentValues, String tableName, String orderByColumn) {
        int result = 0;
        try {
            result = databaseConn.update(tableName, contentValues, orderByColumn, null);
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
        }
        return result;
    }

    /**
     * Removes rows whose _id equals contentID. The count of deleted rows is not returned, so a
     * missing id and a caught failure look the same to the caller.
     */
    public void deleteItem(String contentID, String tableName) {
        try {
            databaseConn.delete(tableName, "_id=?", new String[]{String.valueOf(contentID)});
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
        }
    }

    /**
     * whereClause goes to SQLite unchanged, with no arguments. A null clause removes every row of
     * the table, the same effect as cleanTable.
     */
    public void deleteItems(String whereClause, String tableName) {
        try {
            databaseConn.delete(tableName, whereClause, null);
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
        }
    }

    /**
     * Method to delete a row from the data fetch table
     *
     * @param unique_id id of row
     */
    public void deleteItemFromDataFetchTable(String unique_id) {
        // Always targets the data fetch table by its constant, not by table code. Failures are
        // logged at info level under the literal tag "TAG", not the class tag.
        try {
            databaseConn.delete(DATA_FETCH_TIME_TABLE, "_id=?", new String[]{String.valueOf(unique_id)});
        } catch (Exception e) {
            MsvLog.i("TAG", "******* DB ERROR ---> " + e.toString());
        }
    }

    /**
     * Method to delete particular row which matches unique_id
     *
     * @param unique_id unique id to delete particular row
     */
    public int deleteItem(String unique_id, String colName, String tableName) {
        MsvLog.i(TAG,"DELETING ROW BASED ON UNIQUE ID-> " + unique_id + "FROM SPECIFIED TABLE->" + tableName);
        // colName picks the column to match, so the value need not be an _id. Example:
        // deleteItem("42", "categoryId", "category_contentid_mapping") removes every mapping row
        // for category 42. Returns the number of rows deleted, 0 when none match, or -1 when an
        // exception is caught.
        int result = -1;
        try {
            result = databaseConn.delete(tableName, colName + "=?", new String[]{String.valueOf(unique_id)});
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
        }
        return result;
    }

    /**
     * Removes every content mapping for one category id. Returns true even when no row matched,
     * and false only when the delete throws.
     */
    public boolean deleterow(String unique_id) {
        boolean flag = false;
        try {
            databaseConn.delete(CATEGORY_CONTENTID_MAPPING_TABLE, TABLE_COLUMN_CATEGORY_ID + "=?", new String[]{String.valueOf(unique_id)});

        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            return flag;
        }
        flag = true;
        return flag;
    }

    /**
     * Matches channel number and fav_type together, so the same channel under another fav_type
     * stays. A null channel throws NullPointerException inside the try, which is caught, logged
     * and reported as false.
     */
    public boolean deleteFavoriteChannel(EPGChannel channel, int favType) {
        try {
            databaseConn.delete(STB_FAVORITE_MAPPING_TABLE, TABLE_COLUMN_CHANNEL_NUMBER + "=? AND " + TABLE_COLUMN_FAV_TYPE + "=?",
                    new String[]{String.valueOf(channel.getNumber()), String.valueOf(favType)});
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Empties tvl_channels in one statement. The result is true even for a table that was already
     * empty.
     */
    public boolean deleteTVLChannels() {
        try {
            databaseConn.delete(TVL_CHANNELS_TABLE, null, null);
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * This method will do an complete refresh of existing data
     */
    public boolean cleanTable(String tableName) {
        Boolean state = true;

        try {
            // A null WHERE clause removes all rows but keeps the table and its schema. Failures
            // are swallowed without logging and show up only as false.
            databaseConn.delete(tableName, null, null);
        } catch (Exception e) {
            state = false;
        }
        return state;

    }


    @Override
    protected void finalize() throws Throwable {
        // Clears the context and closes the connection once, then hands on to Object.finalize. An
        // exception during close is logged, and the connection field is still cleared.
        try {
            context = null;

            if (databaseConn != null) {
                databaseConn.close();
                databaseConn = null;
            }
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            databaseConn = null;
        }
        super.finalize();

    }

    /**
     * This method is used to get the total available movies for given category
     *
     * @param categoryId
     * @return - total available movies count
     */
    public int getTotalAvailableMovies(String categoryId) {
        String ROW_SELECTOR = "WHERE " + TABLE_COLUMN_CATEGORY_ID + " = ?";
        // Table code 8 resolves to total_available_movies. The id is bound as an argument, so
        // String.valueOf turns a null category id into the text "null".
        String selectQuery = "select " + TABLE_COLUMN_TOTAL_AVAILABLE_MOVIES + " from " + getTableName(8) + " " + ROW_SELECTOR;
        Cursor cursor = databaseConn.rawQuery(selectQuery, new String[]{String.valueOf(categoryId)});
        cursor.moveToFirst();
        int movieCount = 0;
        // categoryId is the table's primary key, so at most one row comes back. The loop keeps the
        // last value read and leaves 0 when the category has no row. There is no try block here,
        // so a query error reaches the caller.
        while (!cursor.isAfterLast()) {
            movieCount = cursor.getInt(cursor.getColumnIndex(TABLE_COLUMN_TOTAL_AVAILABLE_MOVIES));
            cursor.moveToNext();
        }
        cursor.close();
        return movieCount;
    }

    /**
     * returns the time value for given Unique ID
     *
     * @param unique_id unique id of the row
     * @return - stored time value, or null if none
     */
    public String getTimeValueForGiveUniequeID(String unique_id) {

        String time = null;
        try {

            String ROW_SELECTOR = "WHERE " + TABLE_COLUMN_UNIQUE_ID + " = ?";

            String selectQuery = "select " + TABLE_COLUMN_FETCH_TIME + " from " + getTableName(12) + " " + ROW_SELECTOR;

            Cursor cursor = databaseConn.rawQuery(selectQuery, new String[]{String.valueOf(unique_id)});
            if (cursor != null) {

                cursor.moveToFirst();

                // time starts null, so a missing key returns null. _id is the primary key, so the
                // loop reads at most one value. The time string is read from column 0 because it
                // is the only column selected.
                while (!cursor.isAfterLast()) {
                    time = cursor.getString(0);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED WHILE GETTING TIME VALUE FOR GIVEN UNIQUE ID" + e.getMessage());
        }
        return time;
    }

    /**
     * Returns 0 both for a missing key and whenever an exception is thrown, which is swallowed
     * without logging. A stored status of 0 therefore cannot be told apart from no row.
     */
    public int getDataFetchRequestStatusForGiveUniqueID(String uniqueID) {
        int value = 0;
        try {
            String ROW_SELECTOR = "WHERE " + TABLE_COLUMN_UNIQUE_ID + " = ?";
            String selectQuery = "select " + TABLE_COLUMN_DATA_FETCH_REQUEST_STATUS + " from " + getTableName(12) + " " + ROW_SELECTOR;

            Cursor cursor = databaseConn.rawQuery(selectQuery, new String[]{String.valueOf(uniqueID)});
            if (cursor != null) {

                cursor.moveToFirst();

                value = 0;
                while (!cursor.isAfterLast()) {
                    value = cursor.getInt(0);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * This method is used to check whether Unique ID already exists in the data fetch table or not
     *
     * @param uniqueID
     * @return
     */
    public boolean isUniqueIdAlreadyPresent(String uniqueID) {
        // Always checks the data fetch table, whatever the key. Returns true when a row with this
        // key exists, and false when none exists or the query throws.
        Cursor myCursor;
        Boolean state = false;
        try {
            myCursor = databaseConn.query(DATA_FETCH_TIME_TABLE, new String[]{TABLE_COLUMN_UNIQUE_ID}, TABLE_COLUMN_UNIQUE_ID + "=?", new String[]{String.valueOf(uniqueID)}, null, null,
                    null);
            if (myCursor != null) {
                if (myCursor.getCount() > 0) {
                    state = true;
                }
                myCursor.close();
            }
        } catch (Exception e) {
            MsvLog.e(TAG, " ERROR WHILE CHECKING WHETHER UNIQUE ID ALREADY EXISTS  " + e.getMessage());
        }
        return state;
    }

    /**
     * This method is used to get watchList Cursor
     *
     * @param table
     * @param condition
     * @param orderByColumn
     * @return - returns Cursor object with watch list products
     */
    public Cursor getWatchListCursor(int table, String condition, String orderByColumn) {
        // The caller owns the returned cursor and must close it. Only table code 2 produces SQL;
        // any other code yields an empty query string.
        String query = buildQueryForWatchList(table, condition, orderByColumn);
        return databaseConn.rawQuery(query, null);
    }

    /**
     * Selects only the qualified _id column of the given table, then appends condition right after
     * the table name and a space. Any join, WHERE or ORDER BY must therefore come from the caller.
     * Example: table 2 with "WHERE watchList = 1" runs select watchlist_products._id from
     * watchlist_products WHERE watchList = 1.
     */
    public Cursor getCursorContainingProductIDsBasedOnInputTableJoinedWithProducts(int table, String condition) {
        StringBuilder builder = new StringBuilder();
        builder.append("select " + getTableName(table) + ".");
        builder.append(TABLE_COLUMN_CONTENT_ID + " from ");
        builder.append(getTableName(table) + " ");

        if (condition != null) {
            builder.append(condition);
        }

        return databaseConn.rawQuery(builder.toString(), null);
    }

    /**
     * This method is used to get data of  Cursor
     *
     * @param table
     * @param condition
     * @return - returns Cursor object with table data
     */

    public Cursor getCursorToGetWholeDataForIndividualTable(int table, String condition) {

        // condition follows the table name after one space and the query is closed with a
        // semicolon, so pass an empty string to get all rows. The string is concatenated without a
        // null check, so a null condition lands in the SQL as the text null.
        String query = "select * from " + getTableName(table) + " " + condition + ";";

        return databaseConn.rawQuery(query, null);
    }

    /**
     * Builds exactly the same select-all query as getCursorToGetWholeDataForIndividualTable, under
     * the same rules for condition.
     */
    public Cursor getCursorToGetFSIDDataForIndividualTable(int table, String condition) {

        String query = "select * from " + getTableName(table) + " " + condition + ";";

        return databaseConn.rawQuery(query, null);
    }

    public int getCountForIndividualTable(int table, String condition) {

        // COUNT(*) returns one row even for an empty table or a condition that matches nothing, so
        // moveToFirst succeeds and the value is read by its alias total_record. The 0 fallback
        // covers a cursor with no row.
        String query = "select COUNT(*) AS total_record from " + getTableName(table) + " " + condition + ";";

        Cursor cursor = databaseConn.rawQuery(query, null);

        if (cursor.moveToFirst())
            return cursor.getInt(cursor.getColumnIndex("total_record"));

        return 0;
    }


    /**
     * This method is used to get data of  Cursor
     *
     * @param table
     * @param condition
     * @return - returns Cursor object with table data
     */

    public Cursor getCursorToGetColumnDataForIndividualTable(int table, String condition, String columnName) {

        // columnName is inserted as written, so it can be a comma-separated list or an expression
        // such as "COUNT(*)". condition follows the same rules as the select-all helper.
        String query = "select " + columnName + " from " + getTableName(table) + " " + condition + ";";

        return databaseConn.rawQuery(query, null);
    }

    /**
     * Declared here but used earlier by the watch list create statement and the purchase
     * projection. Being static final String constants, they are compile-time constants, so their
     * place in the file does not matter.
     */
    public static final String TABLE_COLUMN_WATCH_LIST = "watchList";
    public static final String TABLE_COLUMN_DATE_ADDED = "date_added";

    /**
     * This method is used to build query for watchlist products cursor.
     *
     * @param table
     * @param condition
     * @param orderByColumn
     * @return - returns Formatted query for watchlist-product list
     */
    private String buildQueryForWatchList(int table, String condition, String orderByColumn) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only table code 2, the watch list, builds a query. For any other code the builder stays
        // empty and the method returns "".
        if (table == 2) {
            stringBuilder.append("select ");
            stringBuilder.append(getTableName(table) + "." + "_id" + " , ");
            stringBuilder.append(getTableName(table) + "." + TABLE_COLUMN_IS_UV_ENABLED + ", ");
            // Product fields come from the pd alias. The joins are LEFT JOINs, so a watch list row
            // with no product detail still appears, with these columns null.
            stringBuilder.append("pd" + "." + "contentType" + " , ");
            stringBuilder.append("pd" + "." + "title" + ",");
            stringBuilder.append("pd" + "." + "year" + ", ");
            stringBuilder.append("pd" + "." + "genres" + ", ");
            stringBuilder.append("pd" + "." + "userRating" + ", ");
            stringBuilder.append("pd" + "." + "pid" + ",");
            stringBuilder.append("pd" + "." + "paid" + ",");
            stringBuilder.append("pd" + "." + "duration" + " , ");
            stringBuilder.append("pd" + "." + "ratingMpaa" + ",");
            stringBuilder.append("pd" + "." + "smallThumbnailURL" + ",");
            stringBuilder.append("pd" + "." + "largeThumbnailURL" + ",");
            stringBuilder.append("pd" + "." + "thumbnailURL" + ",");
            stringBuilder.append("pd" + "." + "isSubscription" + ",");
            stringBuilder.append("pd" + "." + "subscriptionChannel" + ",");
            stringBuilder.append(getTableName(table) + "." + TABLE_COLUMN_DATE_ADDED);
            stringBuilder.append(" from " + getTableName(table));
            stringBuilder.append("  LEFT JOIN " + DETAIL_PRODUCT_DATA_TABLE + " pd ON ("+getTableName(table) + "." + TABLE_COLUMN_CONTENT_ID + " = pd." + TABLE_COLUMN_CONTENT_ID+ ") ");
            // The tv and p joins add no selected columns. They only make episode and library
            // fields available to the caller's condition and ordering.
            stringBuilder.append("  LEFT JOIN " + DETAIL_TVEPISODE_PRODUCT_DATA_TABLE + " tv ON ("+getTableName(table) + "." + TABLE_COLUMN_CONTENT_ID + " = tv." + TABLE_COLUMN_CONTENT_ID+ ") ");
            stringBuilder.append("LEFT JOIN " + MY_LIBRARY_DATA_TABLE + " p ON (p." + TABLE_COLUMN_CONTENT_ID + " = " + getTableName(table) + "." + TABLE_COLUMN_CONTENT_ID + " ) ");
            // condition is appended with no null check right after the last join, which already
            // ends in a space. It should start with its own keyword, for example "WHERE
            // pd.contentType = 'MOV'".
            stringBuilder.append(condition);

            // orderByColumn is raw text appended straight after condition with no separator, so it
            // needs a leading space and its own ORDER BY, for example " ORDER BY
            // watchlist_products.date_added DESC". A null value adds nothing.
            if (orderByColumn != null) {
                stringBuilder.append(orderByColumn);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Copies the array into a new list in the same order. An empty array gives an empty list; a
     * null array throws NullPointerException.
     */
    public ArrayList<String> getArrayList(String[] strArray) {
        ArrayList<String> arrayList = new ArrayList<String>();

        for (int i = 0; i < strArray.length; i++) {
            arrayList.add(strArray[i]);
        }

        return arrayList;
    }

    /**
     * Returns at most one row, because productType is the primary key of the sort options table.
     * Its columns come in TABLE_SORT_OPTIONS_COLUMNS order, which the index constants 1 to 7
     * match. The caller closes the cursor.
     */
    public Cursor getSortCursor(String productType) {
        String conditon = TABLE_COLUMN_PRODUCT_TYPE + " = ?";
        return databaseConn.query(SORT_OPTIONS_TABLE, TABLE_SORT_OPTIONS_COLUMNS, conditon, new String[]{String.valueOf(productType)}, null, null, null);

    }

    private static final String[] TABLE_PURCHASE_LIST_COLUMNS = {TABLE_COLUMN_CONTENT_ID,
            TABLE_COLUMN_CONTENT_TYPE, TABLE_COLUMN_TITLE, TABLE_COLUMN_FIRSTNAME, TABLE_COLUMN_PURCHASE_DATE,
            TABLE_COLUMN_EXPIRY_DATE, TABLE_COLUMN_RENTAL_VIEW_TYPE, TABLE_COLUMN_DEVICE_ID, TABLE_COLUMN_PLAY_DURATION,
            TABLE_COLUMN_OFFER_TYPE, TABLE_COLUMN_SERVER_TIME, TABLE_COLUMN_SMALL_THUMB_URL, TABLE_COLUMN_THUMB_URL,
            TABLE_COLUMN_MEDIA_ID, TABLE_COLUMN_WATCH_LIST
    };

    /**
     * Position matters here: entries 1 to 7 line up with the TABLE_COLUMN_*_INDEX constants, so a
     * new column must go at the end.
     */
    private static final String[] TABLE_SORT_OPTIONS_COLUMNS = {TABLE_COLUMN_PRODUCT_TYPE,
            TABLE_COLUMN_SORT_ORDER, TABLE_COLUMN_SORT_COLUMN,
            TABLE_COLUMN_SORT_DISPLAY_STRING, TABLE_COLUMN_FILTER_TYPE,
            TABLE_COLUMN_RATING_VALUE, TABLE_COLUMN_MPAA_RATING, TABLE_COLUMN_RATING_TV};

    /**
     * Appended after the movie columns in the TVS branch of getDetailedProductCursor. Its last
     * entry is written without a trailing comma, so it must stay last in that select list.
     */
    private static final String[] TABLE_TVEPISODE_LIST_COLUMNS_FOR_PRODUCT = {TABLE_COLUMN_SERIES_ID,
            TABLE_COLUMN_SERIES_NAME, TABLE_COLUMN_EPISODE_NAME, TABLE_COLUMN_TV_RATING, TABLE_COLUMN_EPISODE_ID,
            TABLE_COLUMN_ORIGINAL_AIR_DATE, TABLE_COLUMN_SEASON, TABLE_COLUMN_SEASON_ID,
            TABLE_COLUMN_SEASON_SYNOPSIS, TABLE_COLUMN_EPISODE_NUMBER

    };

    /**
     * Each entry is prefixed pd. in getDetailedProductCursor. Content id comes first, after the
     * sixteen library and watch list columns already in the select list.
     */
    private static final String[] TABLE_MOVIE_PRODUCT_LIST_COLUMNS = {
            TABLE_COLUMN_CONTENT_ID, TABLE_COLUMN_TITLE,
                        TABLE_COLUMN_THUMB_URL, TABLE_COLUMN_SMALL_THUMB_URL, TABLE_COLUMN_PREVIEW_URL,
                        TABLE_COLUMN_PREVIEW_HD_URL, TABLE_COLUMN_CONTENT_TYPE, TABLE_COLUMN_OFFER_TYPE, TABLE_COLUMN_PLAY_DURATION,
                        TABLE_COLUMN_RELEASE_YEAR, TABLE_COLUMN_GENRE, TABLE_COLUMN_PROVIDER, TABLE_COLUMN_USER_RATING,
                        TABLE_COLUMN_RATING_MPAA, TABLE_COLUMN_DESCRIPTION, TABLE_COLUMN_CAST, TABLE_COLUMN_DIRECTOR,
                        TABLE_COLUMN_PURCHASE_SD_PRICE, TABLE_COLUMN_PURCHASE_HD_PRICE,
                        TABLE_COLUMN_PURCHASE_SD_PRODID,
                        TABLE_COLUMN_PURCHASE_HD_PRODID, TABLE_COLUMN_RENT_IS_REAL_HD,

            TABLE_COLUMN_DOWNLOAD_URL, TABLE_COLUMN_RENT_SD_PRICE, TABLE_COLUMN_RENT_HD_PRICE,
                        TABLE_COLUMN_RENT_SD_PRODID, TABLE_COLUMN_RENT_HD_PRODID, TABLE_COLUMN_STR_PID_PAID,
                        TABLE_COLUMN_NICK_NAME, TABLE_COLUMN_LAST_NAME, TABLE_COLUMN_DTM_CREATE_DATE,
                        TABLE_COLUMN_MOBILE_FILE_SIZE, TABLE_COLUMN_MEDIA_FORMAT, TABLE_COLUMN_RENTAL_VIEWING_WINDOW,
                        TABLE_COLUMN_BLACKOUT_INDICATOR_STATUS, TABLE_COLUMN_BLACKOUT_START_DATE, TABLE_COLUMN_BLACKOUT_END_DATE,
                        TABLE_COLUMN_BLACKOUT_REASON, TABLE_COLUMN_IS_BLACKOUT_ACTIVE, TABLE_COLUMN_SUBSCRIPTION_START_DATE,
                        TABLE_COLUMN_SUBSCRIPTION_END_DATE, TABLE_COLUMN_IS_SUBSCRIPTION, TABLE_COLUMN_SUBSCRIPTION_CHANNEL,
                        TABLE_COLUMN_SUBSCRIPTION_SD_PRODID, TABLE_COLUMN_SUBSCRIPTION_HD_PRODID, TABLE_COLUMN_TARGET_PURCHASE_PRODID,
                        TABLE_COLUMN_LARGE_THUMB_URL, TABLE_COLUMN_CONTENT_UPDATE_DATE,
                        TABLE_COLUMN_PID, TABLE_COLUMN_PAID
    };

    /**
     * Projection for getFilterCursor: description, filter id, name and value, in that order.
     */
    private static final String[] TABLE_FILTER_OPTIONS_COLUMNS = {TABLE_COLUMN_MENU_DESCRIPTION,
            TABLE_COLUMN_FILTER_ID, TABLE_COLUMN_FILTER_NAME, TABLE_COLUMN_FILTER_VALUE};

    /**
     * Used earlier by the four filter create statements; as a compile-time constant, declaring it
     * here still works.
     */
    public static final String TABLE_COLUMN_FILTER_PARAM_ID = "filterParamID";

    /**
     * tableName is a code for getTableName and is expected to be 18 to 21, the four filter tables.
     * Rows are matched on the menu id column.
     */
    public Cursor getFilterCursor(String menuId, int tableName) {
        String condition = TABLE_COLUMN_MENU_ID + " = ?";
        return databaseConn.query(getTableName(tableName), TABLE_FILTER_OPTIONS_COLUMNS, condition, new String[]{String.valueOf(menuId)}, null, null, null);
    }

    /**
     * The filterId argument is compared with the description column, not filterID, and menuId with
     * the id column. Only filterValue is returned.
     */
    public Cursor getFilterValueCursor(String filterId, String menuId, int tableName) {
        String condition = TABLE_COLUMN_MENU_ID + " = ? AND " + TABLE_COLUMN_MENU_DESCRIPTION + " = ?";
        return databaseConn.query(getTableName(tableName), new String[]{TABLE_COLUMN_FILTER_VALUE}, condition,
                new String[]{String.valueOf(menuId), String.valueOf(filterId)}, null, null, null);
    }

    public Cursor getMyLibraryCursor(String condition, String orderByColumn) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select ");
        // The base is the library table, code 4, aliased myLib. pd, tv and w are each keyed by
        // _id, so every library row appears exactly once, with product, episode or watch list
        // columns null where no match exists.
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_UNIQUE_ID) + " , ");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_CONTENT_TYPE) + " , ");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_TITLE) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_PID) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_PAID) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_USER_RATING) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_RELEASE_YEAR) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_DESCRIPTION) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_USER_ID) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_FIRSTNAME) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_PURCHASE_DATE) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_EXPIRY_DATE) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_RENTAL_VIEW_TYPE) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_IS_UV_ENABLED) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_DEVICE_ID) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_PRODUCT_ID) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_MEDIA_ID) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_TRANSACTION_ID) + ", ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_CONTENT_FILE_NAME) + ", ");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_PLAY_DURATION) + " , ");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_PURCHASE_TYPE) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_PURCHASE_PRICE) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_OFFER_TYPE) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_SERVER_TIME) + " , ");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_SMALL_THUMB_URL) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_LARGE_THUMB_URL) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_THUMB_URL) + ", ");
        // w.watchList is null for items not on the watch list, because of the LEFT JOIN.
        stringBuilder.append("w.".concat(TABLE_COLUMN_WATCH_LIST) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_DOWNLOAD_STATE) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_BYTES_DOWNLOADED) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_FILE_NAME) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_FILE_PATH) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_FILE_SIZE) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_DRM_TYPE) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_SUBSCRIPTION_START_DATE) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_SUBSCRIPTION_END_DATE) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_IS_SUBSCRIPTION) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_SUBSCRIPTION_CHANNEL) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_RATING_MPAA) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_SUBSCRIPTION_SD_PRODID) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_SUBSCRIPTION_HD_PRODID) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_TARGET_PURCHASE_PRODID) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_RATING_MPAA) + ",");
        stringBuilder.append("tv.".concat(TABLE_COLUMN_TV_RATING) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_USER_RATING) + ",");
        stringBuilder.append("pd.".concat(TABLE_COLUMN_MEDIA_FORMAT) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_PRODUCT_STATUS) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_LOCAL_MEDIA_PATH) + ",");
        stringBuilder.append("myLib.".concat(TABLE_COLUMN_ASSET_ON_FS) + ",");
        stringBuilder.append("tv.".concat(TABLE_COLUMN_SERIES_NAME) + ",");
        stringBuilder.append("tv.".concat(TABLE_COLUMN_EPISODE_NAME) + ",");
        stringBuilder.append("tv.".concat(TABLE_COLUMN_SEASON) + ",");
        stringBuilder.append("tv.".concat(TABLE_COLUMN_EPISODE_NUMBER));

        // getTableName(4) gives the same table as code 1, so either code reaches the library.
        stringBuilder.append(" from " + getTableName(4)+ " myLib");
        stringBuilder.append(" LEFT JOIN " + DETAIL_PRODUCT_DATA_TABLE + " pd ON " + "(myLib." + TABLE_COLUMN_CONTENT_ID + " = pd." + TABLE_COLUMN_CONTENT_ID + ") ");
        stringBuilder.append(" LEFT JOIN " + DETAIL_TVEPISODE_PRODUCT_DATA_TABLE + " tv ON " + "(myLib." + TABLE_COLUMN_CONTENT_ID + " = tv." + TABLE_COLUMN_CONTENT_ID + ") ");
        stringBuilder.append("LEFT JOIN " + WATCHLIST_PRODUCTS_TABLE + " w ON (w."+TABLE_COLUMN_UNIQUE_ID + " = " +"myLib."+ TABLE_COLUMN_UNIQUE_ID + " ) ");

        // Unlike the watch list builder, a null condition is skipped here. It is raw text placed
        // after the joins, which end in a space, so it should begin with WHERE.
        if (condition != null) {
            stringBuilder.append(condition);
        }

        // Appended straight after condition with no separator, so it needs a leading space and its
        // own ORDER BY keyword.
        if (orderByColumn != null) {
            stringBuilder.append(orderByColumn);
        }

        return databaseConn.rawQuery(stringBuilder.toString(), null);
    }

    public Cursor getDetailedProductCursor(String productType, String productId) {
        // The product id is bound to pd._id, so a row comes back only when the product detail
        // table holds that id. Library and watch list columns are null when those tables have no
        // matching row.
        String productCriteria = "WHERE " + "pd." + TABLE_COLUMN_CONTENT_ID + " = ?";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select ");
        // These sixteen library and watch list columns lead the select list in both branches. Each
        // ends with a comma, which the product columns that follow complete.
        stringBuilder.append(("w.".concat(TABLE_COLUMN_WATCH_LIST)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_PURCHASE_DATE)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_USER_ID)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_EXPIRY_DATE)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_RENTAL_VIEW_TYPE)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_DEVICE_ID)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_PRODUCT_ID)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_MEDIA_ID)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_TRANSACTION_ID)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_FIRSTNAME)) + ",");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_SERVER_TIME)) + ", ");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_PRODUCT_STATUS)) + ", ");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_OFFER_TYPE)) + ", ");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_PURCHASE_TYPE)) + ", ");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_PURCHASE_PRICE)) + ", ");
        stringBuilder.append(("myLib.".concat(TABLE_COLUMN_DOWNLOAD_STATE)) + ", ");

        // productType is compared ignoring case: "TVS" also joins episode details, "MOV" does not,
        // and any other value returns null. A null productType throws NullPointerException.
        if (productType.equalsIgnoreCase("TVS")) {
            int i = 0;
            while (i < TABLE_MOVIE_PRODUCT_LIST_COLUMNS.length) {
                    // Every movie column keeps its trailing comma in this branch because the
                    // episode columns follow. Only the last episode column is written without one.
                    stringBuilder.append("pd."+TABLE_MOVIE_PRODUCT_LIST_COLUMNS[i] +",");
                i++;
            }

            int j = 0;
            while (j < TABLE_TVEPISODE_LIST_COLUMNS_FOR_PRODUCT.length) {
                if (j != TABLE_TVEPISODE_LIST_COLUMNS_FOR_PRODUCT.length - 1) {
                    stringBuilder.append("tv." + TABLE_TVEPISODE_LIST_COLUMNS_FOR_PRODUCT[j] + ",");
                } else {
                    stringBuilder.append("tv." + TABLE_TVEPISODE_LIST_COLUMNS_FOR_PRODUCT[j]);
                }
                j++;
            }

            stringBuilder.append(" from " + DETAIL_PRODUCT_DATA_TABLE + " pd");
            stringBuilder.append(" LEFT JOIN   " + DETAIL_TVEPISODE_PRODUCT_DATA_TABLE + " tv ON " + "(pd." + TABLE_COLUMN_CONTENT_ID + " = tv." + TABLE_COLUMN_CONTENT_ID + " ) ");
            stringBuilder.append(" LEFT JOIN " + MY_LIBRARY_DATA_TABLE + " myLib  ON (myLib."+TABLE_COLUMN_CONTENT_ID+" = pd."+TABLE_COLUMN_CONTENT_ID+" ) ");
            // The watch list joins on w._id, which is the same column as content id. Each product
            // therefore picks up at most one watch list row.
            stringBuilder.append(" LEFT JOIN " + WATCHLIST_PRODUCTS_TABLE + " w ON (w."+TABLE_COLUMN_CONTENT_ID+" = pd."+TABLE_COLUMN_CONTENT_ID+" ) ");
            stringBuilder.append(productCriteria);

            return databaseConn.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(productId)});
        } else if (productType.equalsIgnoreCase("MOV")) {
            int i = 0;
            while (i < TABLE_MOVIE_PRODUCT_LIST_COLUMNS.length) {

                        // Here the movie columns end the select list, so the last one is written
                        // without a comma.
                        if (i != TABLE_MOVIE_PRODUCT_LIST_COLUMNS.length - 1) {
                            stringBuilder.append("pd."+TABLE_MOVIE_PRODUCT_LIST_COLUMNS[i] + ",");
                        } else {
                            stringBuilder.append("pd."+TABLE_MOVIE_PRODUCT_LIST_COLUMNS[i]);
                        }

                i++;
            }

            stringBuilder.append(" from " + DETAIL_PRODUCT_DATA_TABLE + " pd");
            stringBuilder.append(" LEFT JOIN " + MY_LIBRARY_DATA_TABLE + " myLib  ON (myLib."+TABLE_COLUMN_CONTENT_ID+" = pd."+TABLE_COLUMN_CONTENT_ID+" ) ");
            stringBuilder.append(" LEFT JOIN " + WATCHLIST_PRODUCTS_TABLE + " w ON (w."+TABLE_COLUMN_CONTENT_ID+" = pd."+TABLE_COLUMN_CONTENT_ID+" ) ");
            stringBuilder.append(productCriteria);

            return databaseConn.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(productId)});
        }
        // Reached only for product types other than TVS and MOV; callers must check for null
        // before using the cursor.
        return null;
    }

    /**
     * Returns the purchase details stored in my library for the given content id.
     */
    public Cursor getContentDetailCursor(String productMediaId) {
        StringBuilder stringBuilder = new StringBuilder();
        // The argument is matched against _id, the library primary key, not against mediaId, so at
        // most one row comes back.
        String ROW_SELECTOR = " WHERE " + TABLE_COLUMN_CONTENT_ID + " = ?";

        stringBuilder.append("select ");
        stringBuilder.append(TABLE_COLUMN_PURCHASE_DATE + ",");
        stringBuilder.append(TABLE_COLUMN_USER_ID + ",");
        stringBuilder.append(TABLE_COLUMN_EXPIRY_DATE + ",");
        stringBuilder.append(TABLE_COLUMN_RENTAL_VIEW_TYPE + ",");
        stringBuilder.append(TABLE_COLUMN_DEVICE_ID + ",");
        stringBuilder.append(TABLE_COLUMN_PRODUCT_ID + ",");
        stringBuilder.append(TABLE_COLUMN_MEDIA_ID + ",");
        stringBuilder.append(TABLE_COLUMN_TRANSACTION_ID + ",");
        stringBuilder.append(TABLE_COLUMN_FIRSTNAME + ",");
        stringBuilder.append(TABLE_COLUMN_SERVER_TIME + ", ");
        stringBuilder.append(TABLE_COLUMN_PRODUCT_STATUS + ", ");
        stringBuilder.append(TABLE_COLUMN_OFFER_TYPE + ", ");
        stringBuilder.append(TABLE_COLUMN_PURCHASE_TYPE + ", ");
        stringBuilder.append(TABLE_COLUMN_PURCHASE_PRICE + ", ");
        stringBuilder.append(TABLE_COLUMN_PROGRAM_INFO_KEY_VALUE + ", ");
        stringBuilder.append(TABLE_COLUMN_MEDIA_FORMAT + ", ");
        stringBuilder.append(TABLE_COLUMN_DOWNLOAD_STATE + "");


        stringBuilder.append(" from " + MY_LIBRARY_DATA_TABLE + ROW_SELECTOR);
        return databaseConn.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(productMediaId)});
    }

    /**
     * This method will return the true if the given table is empty
     */
    public boolean isTableEmpty(String tableName) {

        Cursor cursor = null;
        Boolean isEmpty = false;
        try {
            // Null columns selects every column; getCount then counts all rows of the table.
            cursor = databaseConn.query(tableName, null, null, null, null, null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() >= 1)
                    isEmpty = false;
                else
                    isEmpty = true;
            }
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            // An exception counts as not empty, so a missing table or a query error returns false.
            // The finally block closes the cursor on every path.
            isEmpty = false;
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return isEmpty;
    }

    public Cursor getRecentWatchedCursor(String type) {
        Cursor cursor = null;
        try {
            // type is used as the ORDER BY column, sorted descending, so "date" lists the newest
            // entries first. A query failure is logged and returns null, which callers must check.
            cursor = databaseConn.query(DASHBOARD_RECENT_WATCHED_TABLE, new String[]{TABLE_COLUMN_RECENTWATCHED_CHANNEL_NUM, TABLE_COLUMN_RECENTWATCHED_DATETIME, TABLE_COLUMN_RECENTWATCHED_NAME}, null, null, null, null, type + " DESC");
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            cursor = null;
        }
        return cursor;
    }

    public Cursor getAlreadyExistingRecentlyWatchedChannel(int table, String condition) {
        Cursor cursor = null;
        try {
            // condition is a raw WHERE clause with no bound arguments, for example "channelNum =
            // '7'". A null condition returns every recent watched row.
            cursor = databaseConn.query(DASHBOARD_RECENT_WATCHED_TABLE, new String[]{TABLE_COLUMN_RECENTWATCHED_CHANNEL_NUM, TABLE_COLUMN_RECENTWATCHED_DATETIME, TABLE_COLUMN_RECENTWATCHED_NAME}, condition, null, null, null, null);
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            cursor = null;
        }
        return cursor;
    }

    public Cursor getRecentWatchedSmallestDateCursor() {
        Cursor cursor = null;
        try {
            // MIN over an empty table still returns one row, with a null value. The cursor names
            // that column min(date), so read it by index 0.
            cursor = databaseConn.query(DASHBOARD_RECENT_WATCHED_TABLE, new String[]{"min(" + TABLE_COLUMN_RECENTWATCHED_DATETIME + ")"}, null, null, null, null, null);
        } catch (Exception e) {
            MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            cursor = null;
        }
        return cursor;
    }

    /**
     * This is an inner class to MSVDatabase used for performing create table and upgrade table during DB creation.
     */
    private class MySQLiteOpenHelper extends SQLiteOpenHelper {

        /**
         * This is a constructor for MySQLiteHelper class.
         *
         * @param context - Context information of the application.
         */
        public MySQLiteOpenHelper(Context context) {
            // Passing DB_VERSION lets the framework compare it with the stored version on the
            // first getWritableDatabase call and choose between onCreate and onUpgrade. The helper
            // is a non-static inner class so it can read the outer instance's name, version and
            // create statements.
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
            // Runs once, when the database file is new, and builds every table through
            // createTables.
            createTables(database);
        }

        /**
         * Drops every table that createTables builds except dashboard_recent_watched, which
         * therefore keeps its rows across an upgrade. IF EXISTS lets each drop succeed even when
         * an older schema never had that table.
         */
        private void dropTables(SQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS " + WATCHLIST_PRODUCTS_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + SORT_OPTIONS_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + MY_LIBRARY_DATA_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + CATEGORY_DATA_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + DETAIL_PRODUCT_DATA_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + CATEGORY_CONTENTID_MAPPING_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + TOTAL_AVAILABLE_MOVIES_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + DETAIL_TVEPISODE_PRODUCT_DATA_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + DATA_FETCH_TIME_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + ERRORCODE_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + SMB_ERRORCODE_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + CHANNELLOGO_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + MAINMENU_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + SUBMENU_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + VIEW_FILTER_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + SORT_FILTER_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + STAR_RATING_FILTER_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + MPAA_RATING_FILTER_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + STB_FAVORITE_MAPPING_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + CHANNEL_TABLE);
            database.execSQL("DROP TABLE IF EXISTS " + TVL_CHANNELS_TABLE);

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            try {
                // When the new version is 20, the stored preference
                // current_tv_listing_view_filter_id is carried over. Values 5001 to 5005 are
                // passed to TVLisitngUtils.setTvListingsFilter unchanged, and any other value,
                // including the default 0, becomes 5001. With DB_VERSION at 31 this block is
                // skipped.
                if(newVersion==20)
                {
                    int value= FiosTVApplication.getInstance().getPrefManager().getPrefInt("current_tv_listing_view_filter_id", 0);
                    switch (value){
                        case 5001:
                            TVLisitngUtils.setTvListingsFilter(5001);
                            break;
                        case 5002:
                            TVLisitngUtils.setTvListingsFilter(5002);
                            break;
                        case 5003:
                            TVLisitngUtils.setTvListingsFilter(5003);
                            break;
                        case 5004:
                            TVLisitngUtils.setTvListingsFilter(5004);
                            break;
                        case 5005:
                            TVLisitngUtils.setTvListingsFilter(5005);
                            break;
                        default:
                            TVLisitngUtils.setTvListingsFilter(5001);
                    }

                }
                // Runs on every upgrade, whatever the old version, so all rows in the dropped
                // tables are lost. TV listing data held elsewhere is cleared through CommonUtils
                // at the same time.
                dropTables(database);
                CommonUtils.clearTvListingData();
            } catch (SQLException e) {
                MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            }
            // onCreate sits outside the try, so tables are rebuilt even if a drop threw
            // SQLException. Exceptions of other types escape before this line runs.
            onCreate(database);
        }

        /**
         * This method creates tables and their respective indexes if any
         * During on create of DB.
         */
        private void createTables(SQLiteDatabase database) {
            try {
                // Locking is switched off while the statements run and restored in finally, even
                // when one of them fails.
                database.setLockingEnabled(false);
                // Statements run in this fixed order inside one try. An SQLException on any of
                // them is logged, and the tables after it are not created.
                database.execSQL(CREATE_TABLE_WATCHLIST_PRODUCTS);
                database.execSQL(CREATE_TABLE_SORT_OPTIONS);
                database.execSQL(CREATE_TABLE_MY_LIBRARY_DATA_TABLE);
                database.execSQL(CREATE_TABLE_CATEGORY_DATA);
                database.execSQL(CREATE_TABLE_DETAIL_PRODUCT_DATA);
                database.execSQL(CREATE_DETAIL_PRODUCT_CATEGORY_INFO_TABLE);
                database.execSQL(CREATE_TABLE_TOTAL_AVAILABLE_MOVIES);
                database.execSQL(CREATE_TABLE_TVEPISODE_DATA);
                database.execSQL(CREATE_TABLE_DATA_FETCH_TIME);
                database.execSQL(CREATE_TABLE_ERRORCODE);
                database.execSQL(CREATE_TABLE_SMB_ERRORCODE);
                database.execSQL(CREATE_TABLE_CHANNEL_LOGO);
                database.execSQL(CREATE_TABLE_MAIN_MENU);
                database.execSQL(CREATE_TABLE_SUB_MENU);
                database.execSQL(CREATE_TABLE_VIEW_FILTER);
                database.execSQL(CREATE_TABLE_SORT_FILTER);
                database.execSQL(CREATE_TABLE_STAR_RATING_FILTER);
                database.execSQL(CREATE_TABLE_MPAA_RATING_FILTER);
                database.execSQL(CREATE_TABLE_STB_FAVORITE_MAPPING);
                database.execSQL(CREATE_TABLE_CHANNEL);
                // Recent watched is created with if not exists, so running it again after an
                // upgrade, when the table survived, does not throw.
                database.execSQL(CREATE_TABLE_RECENT_WATCHED);
                database.execSQL(CREATE_TABLE_TVL_CHANNELS);
            } catch (SQLException e) {
                MsvLog.e(TAG, "EXCEPTION OCCURED " + e.getMessage());
            } finally {
                database.setLockingEnabled(true);
            }
        }
    }

}
