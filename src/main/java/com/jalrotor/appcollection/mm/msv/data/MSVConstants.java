/*
 * Holds the fixed strings and numbers the application shares: preference keys, broadcast action
 * names, request, error and data-type codes, sort and filter defaults, media folder paths and the
 * XML request bodies sent to the services. Each request body is built by concatenating the shared
 * user fragment with either trans or transByPage, so editing one of those fragments changes every
 * body that embeds it. Some bodies carry %s placeholders meant for String.format. Others are split
 * into a prefix ending in "1" and a suffix ending in "2", and a caller joins the two around an ID.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.File;

/**
 * 
 * Has all the constants used in the Application
 * 
 */
public final class MSVConstants {

	/** 
	 * Date Added */

	//// Constants
	public static final String DATE_ADDED = "Date Added";

	public static final String TAB_TV_LISTING_XML_NAME = "TVCategoryBrowsing";

	// Is secure media enabled
	public static final boolean isSecureMediaEnabled = true;
	
	public static final String MOVIE = "MOVIE";

	public static final String MOVIES = "MOVIES";
	
	public static final String TVS = "TVS";
	
	public static final String FXV = "FXV";
	
	public static final String MOV = "MOV";

	public static final String ORIGINAL_RELEASE_DATE = "Original Release Date";

	/**
	 * This value is "Date", which differs from DATE_ADDED ("Date Added"), so sort code that
	 * compares strings treats the two as different options.
	 */
	public static final String DVR_DEFAULT_SORT_OPTION = "Date";

	public static final String LOGTAG = "FiOS";

	/**
	 * Like the other literal booleans and strings here, this is a compile-time constant, so Java
	 * inlines it into every class that reads it, and a change only takes effect once those classes
	 * are rebuilt.
	 */
	public static final boolean useProxy = false;

	// Filter value
	public static final int SORT_COLUMN = 0;
	/**
	 * SORT_COLUMN, SORT_ORDER and SORT_DISPLAY_STRING are the consecutive positions 0, 1 and 2, so
	 * an array read with all three needs at least three entries.
	 */
	public static final int SORT_ORDER = 1;
	public static final int SORT_DISPLAY_STRING = 2;

	
	// Search request constants
	public static final String searchInfo = "context=9&hl=off&mode=4&mver=3.0&ORDER=sa" +
	"&PI=0&PS=12&q=%s&safe=off&SRC=msvmobile";
	
	/**
	 * Same query as searchInfo except that the term goes into qCast instead of q. It takes one
	 * String.format argument, inserted as given, so any URL encoding must be done before
	 * formatting.
	 */
	public static final String exactSearchInfo = "context=9&hl=off&mode=4&mver=3.0&ORDER=sa" + 
	"&PI=0&PS=12&qCast=%s&safe=off&SRC=msvmobile";

	/**
	 * Takes two arguments in order: the first fills PI and the second fills q. For example,
	 * String.format(searchInfoPagination, "2", term) puts 2 into PI and the term into q. Swapping
	 * them puts the term into PI.
	 */
	public static final String searchInfoPagination = "context=9&hl=off&mode=4&mver=3.0&ORDER=sa" +
	"&PI=%s&PS=12&q=%s&safe=off&SRC=msvmobile";
	
	public static final String SERIES = "SERIES";
	//For Preference
	public static final String PREF_FILE = "msv.pref";
	/**
	 * These keys name stored preference entries, so renaming one leaves values already saved under
	 * the old name unreachable.
	 */
	public static final String PREFKEY_EULA_LASTVER = "lastInstalledVersion";
	public static final String PREFKEY_EULA_ACCEPTED = "eulaAccepted";
	public static final String PREFKEY_NETWORK_MSG_VIEWED = "networkMsgViewed";
	public static final String PREFKEY_NETWORK_MSG_LASTVER = "networkMsgViewedVersion";
	public static final String PREFKEY_DEVICE_DRM_IN_PROGRESS = "deviceDRMInProgress";
	public static final String PREFKEY_TOS_ACCEPTED = "tosAccepted";
	
	public static final String PREFKEY_MSV_USERNAME = "username";
	public static final String PREFKEY_MSV_PSWD = "password";
	public static final String PREFKEY_MSV_REMEMBER_ID = "rememberID";

	/** Media download folder located on the external storage **/
	public static final String SDMediaDir = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + ".fiosvideo" + File.separator;

	/** Media download folder located in the data directory **/
	public static final String PhoneMediaDir = android.os.Environment
			.getDataDirectory().getAbsolutePath()
			+ File.separator + ".fiosvideo" + File.separator;

	// Service URL's
	public static final String DeviceServices = "DeviceXmlServices.asmx/MSVAppRequest?";
	/**
	 * Each service path ends in '?', so a query such as BeginingStub followed by a request body
	 * can be appended with no extra separator.
	 */
	public static final String AccountMgrServices = "AccountMgrXmlServices.asmx/MSVAppRequest?";
	public static final String CatalogServices = "CatalogXmlServices.asmx/MSVAppRequest?";
	/**
	 * Both segments end in '/', so the next path part can be appended directly.
	 */
	public static final String Anonymous = "Anonymous/POX/";
	public static final String Authenticated = "Authenticated/POX/";

	// For Device Manager Login API
	public static final String BeginingStub = "strInputXML=";
	public static final String username = "";
	/**
	 * The user fragment is embedded in every event body below. Because it and trans are
	 * concatenations of literals, every body built from them is also a compile-time constant.
	 */
	public static final String user = "<User><strUserID></strUserID>"
			+ "<strDomain>dnet</strDomain></User>";
	/**
	 * Fixed paging fragment: it always asks for PageIndex 1 with PageCount 500 and then adds the
	 * transaction info. Bodies built from it have no paging placeholders.
	 */
	public static final String trans = "<pageDetails><PageIndex>1</PageIndex><PageCount>500</PageCount></pageDetails>"
			+ "<TransactionInfo><strTransactionID>trans_12</strTransactionID><strAccessPoint>BB001</strAccessPoint></TransactionInfo>";

	/**
	 * The paging form of trans, with two %s placeholders in order: page index, then page count.
	 * For example, String.format(transByPage, "2", "20") yields PageIndex 2 and PageCount 20.
	 */
	public static final String transByPage = "<pageDetails><PageIndex>%s</PageIndex>" + 
			"<PageCount>%s</PageCount></pageDetails>"
			+ "<TransactionInfo><strTransactionID>trans_12</strTransactionID><strAccessPoint>BB001" +
			"</strAccessPoint></TransactionInfo>";

	/**
	 * Has no placeholders, so it can be sent without formatting.
	 */
	public static final String GetRootCategoryList = "<MSVApp>"
			+ "<Event>GETCATEGORIES</Event>"
			+ "<tokenID>1001</tokenID>" + user 
			+ trans + "</MSVApp>";

	/**
	 * Takes one String.format argument, the category ID, which is placed in the trailing
	 * categoryID element.
	 */
	public static final String GetSubCategoryList = "<MSVApp>"
			+ "<Event>GETCATEGORYBYID</Event>" + "<tokenID>1001</tokenID>"+ user
			+ trans + "<categoryID>%s</categoryID></MSVApp>";

	/**
	 * Has three placeholders in order: the two paging values from transByPage come first and the
	 * category ID comes last. So String.format(GetContentListByCategoryID, "1", "20", id) asks for
	 * page 1 of 20 items in that category.
	 */
	public static final String GetContentListByCategoryID = "<MSVApp><Event>" +
										"GETCONTENTLISTBYCATEGORYID</Event>" + 
										"<tokenID>1001</tokenID>"+ user	+ 
										transByPage + "<categoryID>%s</categoryID></MSVApp>";
	
	/**
	 * Unlike the bodies built from trans, this one carries only the transaction info and no
	 * pageDetails element.
	 */
	public static final String GETWATCHLISTXMLBODY = "<MSVApp>"+"<Event>GETWATCHLIST</Event>"+"<tokenID>1001</tokenID>"	
										+ user + "<TransactionInfo><strTransactionID>trans_12</strTransactionID>"
										+ "<strAccessPoint>BB001</strAccessPoint></TransactionInfo>" + "</MSVApp>";

	/**
	 * Ends inside an open contentItemID element. A caller completes it as DetailedProgUrl1 + id +
	 * DetailedProgUrl2. Sent alone, the XML is left unclosed.
	 */
	public static final String DetailedProgUrl1 = "<MSVApp><Event>GETALLCONTENTDETAILSBYCONTENTID</Event>"
			+ "<tokenID>1001</tokenID>"
			+ user
			+ trans
			+ "<contentItemIDs>"
			+ "<contentItemID>";

	/**
	 * Closes contentItemID, then contentItemIDs, then MSVApp, in that order, matching the elements
	 * DetailedProgUrl1 leaves open.
	 */
	public static final String DetailedProgUrl2 = "</contentItemID></contentItemIDs></MSVApp>";

	/**
	 * Paired with GetRecommendations2. Here the ID sits in a single contentItemID element with no
	 * contentItemIDs wrapper, so the DetailedProgUrl2 suffix won't close this prefix correctly.
	 */
	public static final String GetRecommendations1 = "<MSVApp><Event>GETRECOMMENDATIONBYCONTENTID</Event>"
			+ "<tokenID>1001</tokenID>"
			+ user
			+ trans
			+ "<contentItemID>";

	public static final String GetRecommendations2 = "</contentItemID></MSVApp>";
	/**
	 * A standalone fragment with one %s for a category ID, in the same element form used by
	 * GetSubCategoryList.
	 */
	public static final String categoryId = "<categoryID>%s</categoryID>";

	/**
	 * Paired with WatchLReqUrlAdd2, which is declared further down after the purchase pair. The
	 * content ID goes between the two halves.
	 */
	public static final String WatchLReqUrlAdd1 = "<MSVApp><Event>ADDTOWATCHLIST</Event>"
			+ "<tokenID>1001</tokenID>"
			+ user
			+ trans + "<contentItemID>";

	/**
	 * Paired with PurchaseLReqUrlAdd2. The product ID goes between the halves, inside
	 * products/productID.
	 */
	public static final String PurchaseLReqUrlAdd1 = "<MSVApp><Event>PURCHASE</Event>"+"<tokenID>1001</tokenID>"
			+ user
			+ trans	+ "<products><productID>";

	/**
	 * The payment type and payment source are fixed in this suffix, so each purchase body built
	 * from it carries the same values.
	 */
	public static final String PurchaseLReqUrlAdd2 = "</productID></products><paymentType>CREDITCARD" +
			"</paymentType><paymentSourceID>201709</paymentSourceID></MSVApp>";
	
	public static final String WatchLReqUrlAdd2 = "</contentItemID></MSVApp>";

	/**
	 * Paired with WatchLReqUrlDel2. Like DetailedProgUrl1, it wraps the single ID in
	 * contentItemIDs, so it needs the suffix that closes both elements.
	 */
	public static final String WatchLReqUrlDel1 = "<MSVApp><Event>REMOVEFROMWATCHLIST</Event>"
			+ "<tokenID>1001</tokenID>"
			+ user
			+ trans
			+ "<contentItemIDs>"
			+ "<contentItemID>";
	public static final String WatchLReqUrlDel2 = "</contentItemID></contentItemIDs></MSVApp>";
	

	public static final String DISCLAIMER_FILE_NAME = "terms.txt";

	public static final String WTN_FILENAME = "wtn.txt";

	public static final String DEVICEID_FILENAME = "deviceid.txt";

	public static final boolean UsingInternalMemory = false;

	public static final String MY_LIBRARY_DEFAULT_SELECTED_VIEW = "ALL";

	public static final String MY_BOOKMARK_DEFAULT_SELECTED_VIEW ="ALL";

	/**
	 * Has the same text as MYLIBRARY_TITLE, so a string comparison can't tell the two apart.
	 */
	public static final String MY_LIBRARY_DEFAULT_SORT_OPTION = "A-Z";

	/**
	 * Equal in text to DATE_ADDED.
	 */
	public static final String MY_BOOKMARK_DEFAULT_SORT_OPTION = "Date Added";

	/**
	 * Keys come in pairs, one marking a download as completed and one marking it in progress, for
	 * the library and for bookmarks.
	 */
	public static final String MY_LIBRARY_DOWNLOAD_COMPLETED_KEY = "my_library_download_complete";
	public static final String MY_LIBRARY_DOWNLOAD_IN_PROGRESS = "my_library_download_in_progress";
	public static final String MY_BOOKMARK_DOWNLOAD_COMPLETED_KEY = "my_bookmark_download_complete";
	public static final String MY_BOOKMARK_DOWNLOAD_IN_PROGRESS = "my_bookmark_download_in_progress";
	
	public static final String MYLIBRARY_TITLE = "A-Z";

	/**
	 * This is "All" in mixed case, while ALL, LIVE_TV_DEFAULT_HD_OPTION and the library and
	 * bookmark default views use "ALL". A case-sensitive equals between them returns false.
	 */
	public static final String LIVE_TV_DEFAULT_CATEGORY = "All";

	public static final String LIVE_TV_DEFAULT_HD_OPTION = "ALL";

	public static final String LIVE_TV_DEFAULT_SORT_OPTION = "Channel Number";
	public static final String SHOW_PROGRESS_DIALOG = "com.pelvatix.msv.showProgressDialog";
	public static final String SHOW_WATCH_LIST_PROGRESS_DIALOG = "com.pelvatix.msv.showWatchListProgressDialog";
	public static final String All_METADATA_SYNC_COMPLETED = "all_metadata_sync_completed";
	public static final String SYNC_LICENSE_DOWNLOAD_KEY = "sync_license_download_key";
	public static final String SYNC_LICENSE_DOWNLOAD_IN_PROGRESS = "sync_license_download_in_progress";
	public static final String USER_RATING_SYNCED_KEY = "user_rating_synced";
	public static final String USER_RATING_SYNCE_IN_PROGRESS = "user_rating_sync_in_progress";
	public static final String IS_FORCE_SYNC = "com.jalrotor.appcollection.programeinfo_isforce_sync";
	/**
	 * Bookmark state is stored as the int 1 or 0 rather than a boolean.
	 */
	public static final int IS_BOOKMARKED = 1;
	public static final int IS_NOT_BOOKMARKED = 0;

	// Broadcast actions
	public static final String BE_PURCHASE_SUCCESS = "com.pelvatix.msv.purchaseproductsuccess";
	/**
	 * Broadcast action names. A receiver only gets an intent whose action string matches one of
	 * these exactly, so a sender and its receiver must use the same constant.
	 */
	public static final String BE_AUTH_SUCCESS_FOR_CONSUME = "com.pelvatix.msv.loginsuccessforconsume";
	public static final String BE_AUTH_SUCCESS_FOR_CONSUME_SUBS = "com.pelvatix.msv.loginsuccessforconsumesubs";
	public static final String BE_AUTH_SUCCESS_FOR_RETRY = "com.pelvatix.msv.loginsuccessforretry";
	public static final String BE_RENT_SUCCESS = "com.pelvatix.msv.rentproductsuccess";
	public static final String BE_PRODUCT_ALREADY_PURCHASED = "com.pelvatix.msv.productalreadypurchased";
	public static final String BE_MOVIEDETAILS_ERROR = "com.pelvatix.msv.getmoviedetails_error";
	public static final String BE_MOVIEDETAILS_UPDATE_SCREEN = "com.pelvatix.msv.moviedetails_updatescreen";
	public static final String BE_BOOKMARK_ERROR = "com.pelvatix.msv.bookmark_error";
	public static final String BE_UPDATE_PROGRAM_INFO_SUCCESS = "com.pelvatix.msv.updateprograminfo_success";
	public static final String BE_UPDATE_BOOKMARKS_SUCCESS = "com.pelvatix.msv.moviedetails_updatebookmarks_success";
	public static final String BE_SHOW_USERRATING_POPUP = "com.pelvatix.msv.moviedetails_showuserratingpopup";
	public static final String BE_DISMISS_USERRATING_POPUP = "com.pelvatix.msv.moviedetails_dismissuerratingpopup";
	public static final String BE_UPDATE_USERRATING_POPUP = "com.pelvatix.msv.moviedetails_updateuserratingpopup";
	public static final String BE_UPDATE_POSTER = "com.pelvatix.msv.moviedetails_updateposter";
	public static final String BE_SHOW_PROGRESS = "com.pelvatix.msv.showHeaderProgress";
	public static final String BE_HIDE_PROGRESS = "com.pelvatix.msv.hideHeaderProgress";
	public static final String BE_LOADING_PRODUCT_DETAILS = "com.pelvatix.msv.loadingproductdetails";

	// Service error codes
	public static final int ERROR_WATCHLIST_UNABLE_RETRIEVE = 3015;
	public static final int ERROR_WATCHLIST_EMPTY = 3044;
	public static final int ERROR_PURCHASELIST_UNABLE_RETRIEVE = 3055;
	public static final int ERROR_PURCHASELIST_EMPTY = 3046;
	public static final int ERROR_PARSING_RESULT_CODE = 322;
	public static final String DEVICE_TYPE_PREFIX = "Android Device";
	public static final int ERROR_VASIP_IS_DOWN = 9001;
	// EULA error codes
	public static final int EULA_ACCEPTED = 568;
	public static final int EULA_NOT_ACCEPTED = 567;

	// device manager error codes
	public static final int ERROR_IN_INSERTING = -1;
	/**
	 * The only negative value among the device manager codes, so it can't clash with any code in
	 * this group.
	 */
	public static final int ERROR_USER_NOT_IN_VIPER = 307;
	public static final int ERROR_TOS_NOT_ACCEPTED = 102;
	public static final int ERROR_SUBUSER_NOT_CREATED = 107;
	public static final int ERROR_CODE_LIST_DATA_TYPE = 14;
	public static final int ERROR_TOS_VALIDATION_FAILED = 565;
	public static final int ERROR_PROFILE_FETCH_FAILED = 564;
	public static final int ERROR_ASK_PARENT_TO_ENABLE_SERVICE = 320;
	public static final int ERROR_USER_DELETED_BY_PRIMARY = 321;
	
	// Code constants
	public static final int WHATS_NEW_PRODUCTS_REQUEST = 700;
	/**
	 * Request codes aren't declared in numeric order, and 725, 726 and 727 are declared further
	 * down. Checked together, all the request codes here are distinct, so a new one has to be
	 * compared against the whole list to stay unique.
	 */
	public static final int WHATS_NEW_TVEPISODES_PRODUCTS_REQUEST = 723;
	public static final int GENERIC_PRODUCT_LIST_REQUEST = 703;
	public static final int GENERIC_TVEPISODES_PRODUCTS_REQUEST = 724;
	public static final int MY_LIBRARY_REQUEST = 702;
	public static final int GET_DESCRIPTION_REQUEST = 704;
	public static final int ADD_TO_LIST_REQUEST = 706;
	public static final int REMOVE_FROM_LIST_REQUEST = 705;
	public static final int GET_WATCHLIST_REQUEST = 709;
	public static final int GET_POSTER_REQUEST = 707;
	public static final int SEARCH_REQUEST = 701;
	public static final int CATEGORYID_REQUEST = 712;
	public static final int GET_DETAILED_PROGLIST_REQUEST = 710; 
	public static final int SEARCH_PRODUCT_LIST_REQUEST = 711;
	public static final int GET_PURCHASELIST_REQUEST = 713;
	public static final int WHATS_HOT_PRODUCTS_REQUEST = 715;
	public static final int PURCHASE_REQUEST = 708;
	public static final int JUST_FOR_YOU_REQUEST = 716;
	public static final int FEATURED_PRODUCT_REQUEST = 714;
	public static final int FEATURED_TVEPISODES_PRODUCT_REQUEST= 721;
	public static final int WHATS_HOT_TVEPISODES_PRODUCTS_REQUEST= 722;
	public static final int MOVIES_PRODUCT_REQUEST= 801;
	public static final int TVSHOWS_PRODUCT_REQUEST= 802;
	public static final int PREMIUM_PRODUCT_REQUEST= 803;
	public static final int GET_DRM_LICENSE_REQUEST = 717;
	public static final int GET_JUST_FOR_YOU_REQUEST = 718;
	public static final int GET_TOS_REQUEST = 719;
	public static final int GET_MSV_PROFILE_REQUEST = 720;
	public static final int DEVICE_MGR_DEVICE_TRANSFER = 1234;
	public static final int GET_DEVICE_DRM_INFO = 727;
	/**
	 * Progress-dialog message codes use a separate range from the request codes.
	 */
	public static final int PROG_DLG_MSG_ADDING_BOOKMARK = 1383;
	public static final int PROG_DLG_MSG_REMOVING_BOOKMARK = 1384;
	public static final int PROG_DLG_MSG_FETCH_USERRATING = 1385;
	public static final int PROG_DLG_MSG_RENT = 1392;
	public static final int PROG_DLG_MSG_PURCHASE = 1393;

	// Constants to define request type	
	public static final int GET_MSV_TV_SERIES_DETAILS_BY_SERIESID_REQUEST = 725;
	/**
	 * Follows on from the request codes above, and its values 725 and 726 don't repeat any of
	 * them.
	 */
	public static final int GET_MSV_TV_SERIES_FOR_CATEGORY = 726;

	// Detail View data type constants
	public static final int TVEPISODE_DETAIL_DATA = 9;
	/**
	 * Tags from 4 to 25 with DATA or DATA_TYPE in their names are spread over several groups,
	 * including ERROR_CODE_LIST_DATA_TYPE (14), the rating filters and the live TV and SMB types.
	 * Read together, none of them repeats, so a new tag has to be checked against every group.
	 */
	public static final int SEASONS_DATA = 10;

	public static final int DATA_FETCH_TIME = 12;

	public static final int SERIES_SEASONS_MAPPING = 11;
	public static final int CATEGORY_CONTENTID_MAPPING = 7;

	public static final int SORT_FILTER_DATA_TYPE = 19;
	public static final int VIEW_FILTER_DATA_TYPE = 18;
	public static final int SUB_MENU_DATA_TYPE = 17;
	public static final int MAIN_MENU_DATA_TYPE = 16;
	public static final int CHANNEL_LOGO_DATA_TYPE = 15;

	public static final int MYLIBRARY_DATA = 4;
	public static final int PRODUCT_DETAILS_DATA = 6;

	public static final int TOTAL_MOVIES_AVAILABLE = 8;
	//Constants used in filter
	public static final String FILTER_MENU_ITEM_FM = "MenuItemFM";
	/**
	 * Filter menu identifiers are plain strings and are matched by exact text.
	 */
	public static final String FILTER_MENU_ITEM_ODM = "MenuItemODM";
	public static final String FILTER_MENU_ITEM_NTWM = "MenuItemNTWM";
	public static final String FILTER_MENU_ITEM_FTV = "MenuItemFTV";
	public static final String FILTER_MENU_ITEM_ODTV = "MenuItemODTV";
	public static final String FILTER_MENU_ITEM_NTWTV = "MenuItemNTWTV";
	
	// View filter constants
	public static final String[] FilterOptionStr = {"HD", "SD"};
	
	// Search filter constants
	public static final String[] SearchFilterOptionStr = {"Movie", "Series", 
														"Season", "Episode"};
	
	/** Product types **/
	public static final int PRODUCT_TYPE_PURCHASE = 1;
	/**
	 * Product types 1, 2, 3 and 13. The library type jumps to 13 instead of following on at 4.
	 */
	public static final int PRODUCT_TYPE_BOOKMARK = 2;
	public static final int PRODUCT_TYPE_MYRATING = 3;
	public static final int PRODUCT_TYPE_MYLIBRARY = 13;
	
	public static final int ERROR_NO_PAYMENT_OPTIONS_AVAILABLE = 5028;
	public static final int ERROR_NO_DEFAULT_PAYMENT_OPTIONS_AVAILABLE =5039;
	public static final int ERROR_NO_SUFFICIENT_FUNDS = 5040;
	
	public static final int ERROR_PURCHASE_PACKAGE_NOT_AVAILABLE = 5050;
	public static final int ERROR_FAILED_GET_FUNDS = 5042;
	public static final int ERROR_PURCHASE_PACKAGE_ALREADY_PURCHASED = 5036;
	public static final int ERROR_LICENSE_RENTAL_EXHAUSTED = 2038;
	public static final int ERROR_LICENSE_BLACKOUTPERIOD = 2052;
	public static final int ERROR_ASSET_NOT_AVAILABLE = 4028;
	public static final int ERROR_INVALID_CREDIT = 5033;
	public static final int ERROR_LICENSE_ALREADY_DELIVERED = 2037;
	public static final int ERROR_LICENSE_INSUFFICENT_PARAMETERS = 2016;
	public static final int ERROR_PURCHASE_PAYOPTIONS_NOT_SET = 8014;
	public static final int ERROR_MEDIADOWNLOADURL_BLACKOUT = 4423;
	public static final int ERROR_PURCHASE_BLACKOUTPERIOD = 5056;
	public static final int ERROR_PURCHASE_RENT_FAILED = 5010;
	public static final int ERROR_PURCHASE_RESTRICTED_PARENT = 5048;	
	public static final int ERROR_UNAVAILABLE_IN_VHO = 5051;
	public static final int ERROR_ENABLE_USER_TOS = 8018;

	/**
	 * Same text as MY_LIBRARY_DEFAULT_SELECTED_VIEW and LIVE_TV_DEFAULT_HD_OPTION.
	 */
	public final static String ALL = "ALL";
	
	public final static String OFFER_TYPE_PR = "PR";
	public final static String OFFER_TYPE_SUB = "SUB";

	/**
	 * FILTER_HD, FILTER_SD and FILTER_RENT are distinct powers of two, so they can be combined
	 * with bitwise OR and tested with AND. For example, HD plus rent is 1 | 4 = 5, and 5 &
	 * FILTER_SD is 0.
	 */
	public final static int FILTER_HD = 1;
	public final static int FILTER_SD = 2;
	public final static int FILTER_RENT = 4;

	public static final String EMULATOR_DEFAULT_NUMBER = "999999999";

	public static final int SMB_ERROR_CODE_LIST_DATA_TYPE = 25;
		
	public static final int MPAA_TV_RATING_FILTER_DATA_TYPE = 21 ;
	
	public static final int STAR_RATING_FILTER_DATA_TYPE = 20;
	
	////Added for LiveTV
	public static final int CHANNEL_DATA_TYPE = 23;//LIVE
	public static final int STB_FAVORITE_MAPPING_DATA_TYPE = 22;	//LIVE
	public static final int TVL_CHANNEL_TYPE = 24; //LIVE
	/**
	 * Held as the string "1" rather than an int, so it must be compared as text.
	 */
	public static final String TV_LISTING_DEFAULT_CHANNEL = "1";//LIVE
}
