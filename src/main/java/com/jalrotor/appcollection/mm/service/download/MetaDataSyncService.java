/*
 * Runs the app's background metadata and library syncs as a started Android service. Each request
 * intent is matched by action in onStart and posted to one background HandlerThread, where a fresh
 * MetadataSyncTask composes a request and starts an async download. The downloads parse their
 * responses into the MSVDatabaseAccessLayer store and report through broadcasts that carry a
 * "status_code" extra. The full sync is a chain of steps: media-library metadata, then
 * subscription metadata through two main-thread handlers, then rentals, then purchases. Preference
 * flags record whether a library or bookmark download is in progress or complete.
 */
package com.jalrotor.appcollection.mm.service.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetAssetDetailsByTypePIDPAIDJson;
import com.jalrotor.appcollection.command.impl.GetFilterMenuListCmd;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.AssetDetailsExtdXmlHandler;
import com.jalrotor.appcollection.mm.msv.data.CategoryProductsXMLHandler;
import com.jalrotor.appcollection.mm.msv.data.LibraryBookmarkDataParser;
import com.jalrotor.appcollection.mm.msv.data.UrlComposer;
import com.jalrotor.appcollection.mm.msv.detail.ProductDetailsController;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.FiOSAsyncTask;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MediaLibUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.models.ContentDetail;
import com.pelvatix.httpurclconnection.FiOSURLComposer;
import com.pelvatix.sso.SSOUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class MetaDataSyncService extends Service {
	private static final String CLASSTAG = "MetaDataSyncService";
	private MSVDatabaseAccessLayer dbAccess = null;
	/**
	 * Request actions are dispatched in onStart. Action names ending in _COMPLETED are sent back
	 * out as broadcasts when a download or command finishes.
	 */
	public static final String ACTION_WATCH_LIST_SYNC = "com.jalrotor.appcollection.mm.service.download.action_watch_list_sync";
	public static final String ACTION_PURCHASE_HISTORY_SYNC = "com.jalrotor.appcollection.mm.service.download.action_purchase_history_sync";
	public static final String ACTION_MY_LIBRARY_PURCHASE_SYNC = "com.jalrotor.appcollection.mm.service.download.action_purchase_sync";
	public static final String ACTION_MY_LIBRARY_RENTAL_SYNC = "com.jalrotor.appcollection.mm.service.download.action_rental_sync";

	public static final String ACTION_ALL_METADATA_SYNC = "com.jalrotor.appcollection.mm.service.download.action_all_metadata_sync";
	public static final String ACTION_LOGIN_SYNC = "com.jalrotor.appcollection.mm.service.download.action_login_sync";
	public static final String ACTION_WATCH_LIST_SYNC_COMPLETED = "com.jalrotor.appcollection.mm.service.download.action_watch_list_sync_completed";

	public static final String ACTION_MY_LIBRARY_RENTAL_SYNC_COMPLETED = "com.jalrotor.appcollection.mm.service.download.action_my_library_rental_list_sync_completed";
	public static final String ACTION_MY_LIBRARY_PURCHASE_SYNC_COMPLETED = "com.jalrotor.appcollection.mm.service.download.action_my_library_purchase_list_sync_completed";
	public static final String ACTION_PURCHASE_LIST_SYNC_COMPLETED = "com.jalrotor.appcollection.mm.service.download.action_purchase_list_sync_completed";
	public static final String ACTION_FILTER_FETCH_COMPLETED = "com.jalrotor.appcollection.mm.service.download.action_filter_data_fetch_completed";

	public static final String ACTION_FILTER_SYNC = "com.jalrotor.appcollection.mm.service.download.action_filter_sync";
	public static final String ACTION_MOVIE_PRODUCT_DATA_FETCH_COMPLETED = "com.jalrotor.appcollection.mm.service.download.action_movie_product_data_fetch_completed";
	public static final String ACTION_FETCH_TVEPISODE_CATEGORY_DATA = "com.jalrotor.appcollection.mm.service.download.action_fetch_tvepisode_category_data";
	public static final String ACTION_ANONYMOUS_SYNC = "com.jalrotor.appcollection.mm.service.download.action_anonymous_sync";
	public static final String ACTION_CLEANUP = "com.jalrotor.appcollection.mm.service.download.action_cleanup";
	public static final String ACTION_DEACTIVATE_DEVICE_CLEANUP = "com.jalrotor.appcollection.mm.service.download.action_deactivate_device_cleanup";
	/**
	 * Key handed to dbAccess.startDataFetchRequest when a rental sync begins.
	 */
	public static final String PURCHASE_HISTORY_ID = "PURCHASE_HISTORY_ID";
	public static final String WATCH_LIST_ID = "WATCH_LIST_ID";
	/**
	 * Sent as the "status_code" broadcast extra. The download tasks also write SUCCESS_CODE into
	 * Message.arg1 or Message.what to mark a parsed response, and their post-execute steps test
	 * for it.
	 */
	public static final int SUCCESS_CODE = 0;
	public static final int ERROR_CODE = -1;
	/**
	 * Set in onCreate and shared by every task. It holds the download-in-progress and
	 * download-complete flags that the sync chain sets and clears.
	 */
	private FiosPrefManager mPrefs;

	// Background thread on which the sync work is posted.
	private HandlerThread threadRef;
	/**
	 * Kept so that onDestroy can quit the background loop. Looper.quit drops any posted runnables
	 * that have not run yet.
	 */
	private Looper tLooper;
	/**
	 * Every sync request is posted here, so the runnables run one at a time in order. Each one
	 * returns as soon as it has started its async download.
	 */
	private Handler tHandler;

	/**
	 * These handlers are built without a looper, so they bind to the thread that constructs the
	 * service, which is the main thread. Each completion message is therefore handled there.
	 */
	private MediaLibMetadataHandler mediaLibMetadataHandler = new MediaLibMetadataHandler(
			this);
	private SubscriptionMetadatHandler subscriptionMetadatHandler = new SubscriptionMetadatHandler(
			this);

	/** member class needed for mediaLibMetadataHandler */
	static class MediaLibMetadataHandler extends Handler {
		private final WeakReference<MetaDataSyncService> weakReferenceToMetaDataSyncService;

		MediaLibMetadataHandler(MetaDataSyncService mediaLibImportService) {
			weakReferenceToMetaDataSyncService = new WeakReference<MetaDataSyncService>(
					mediaLibImportService);
		}

		@Override
		public void handleMessage(Message message) {
			// Runs when the media-library metadata step finishes or is skipped; the message
			// content is ignored. It moves the chain on to subscription metadata with a new task
			// instance. Because this always happens, anonymous and login syncs also carry on into
			// the subscription, rental and purchase steps.
			MetaDataSyncService mediaLibImportService = weakReferenceToMetaDataSyncService
					.get();
			MetadataSyncTask task = mediaLibImportService.new MetadataSyncTask();
			task.downloadSubscriptionMetadata();
		}
	}

	/** member class needed for subscriptionMetadatHandler */
	static class SubscriptionMetadatHandler extends Handler {
		private final WeakReference<MetaDataSyncService> weakReferenceToMetaDataSyncService;

		SubscriptionMetadatHandler(MetaDataSyncService mediaLibImportService) {
			weakReferenceToMetaDataSyncService = new WeakReference<MetaDataSyncService>(
					mediaLibImportService);
		}

		@Override
		public void handleMessage(Message message) {
			MetaDataSyncService mediaLibImportService = weakReferenceToMetaDataSyncService
					.get();
			// Marks the full metadata sync complete before the library sync starts. The rental
			// sync is started in combined mode (false). That mode sets
			// my_library_download_in_progress and, once it finishes, starts the purchase sync.
			mediaLibImportService.mPrefs.setPrefBool(
					"all_metadata_sync_completed", true);

			mediaLibImportService.syncMyRentalDataEfficiently(false);

		}
	}

	public void onCreate() {
		super.onCreate();
		// Builds a dedicated worker thread and a Handler on its looper; every sync runnable below
		// is posted to that Handler.
		threadRef = new HandlerThread("MetaDataSyncService: Background Thread",
				10);
		threadRef.start();
		tLooper = threadRef.getLooper();
		tHandler = new Handler(threadRef.getLooper());
		dbAccess = MSVDatabaseAccessLayer.getInstance();

		// The preference manager comes from the application singleton; every flag read or written
		// below goes through it.
		mPrefs = FiosTVApplication.getInstance().getPrefManager();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.tLooper.quit();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// When the intent is null, action stays empty and matches no constant. A null getAction()
		// also matches nothing, because equals(null) is false. So the extra lookup in the filter
		// branch only runs on a non-null intent.
		String action = "";
		if (intent != null) {
			action = intent.getAction();
		}
		if (ACTION_ALL_METADATA_SYNC.equals(action)) {

			allMetadataSync();

		} else if (ACTION_WATCH_LIST_SYNC.equals(action)) {
			syncMyBookmarkDataEfficiently();
		} else if (ACTION_ANONYMOUS_SYNC.equals(action)) {
			anonymousMetadataSync();
		} else if (ACTION_LOGIN_SYNC.equals(action)) {
			loginMetadataSync();
		} else if (ACTION_CLEANUP.equals(action)) {
			cleanupMedia();
		} else if (ACTION_DEACTIVATE_DEVICE_CLEANUP.equals(action)) {
			deactivateDeviceCleanupMedia();
		} else if (ACTION_PURCHASE_HISTORY_SYNC.equals(action)) {
			// The purchase-history action runs the combined rental-then-purchase sync, not a
			// separate history request.
			syncMyRentalDataEfficiently(false);
		} else if (ACTION_MY_LIBRARY_PURCHASE_SYNC.equals(action)) {
			syncMyPurchaseDataEfficiently(true);
		} else if (ACTION_MY_LIBRARY_RENTAL_SYNC.equals(action)) {
			syncMyRentalDataEfficiently(true);
		} else if (ACTION_FILTER_SYNC.equals(action)) {
			// Absent the extra, it defaults to false, so filters are fetched only when none are
			// cached.
			boolean isForceSync = intent.getBooleanExtra(
					"com.jalrotor.appcollection.programeinfo_isforce_sync", false);
			syncFilters(isForceSync);
		}
	}

	private void allMetadataSync() {
		tHandler.post(new Runnable() {
			@Override
			public void run() {
				MetadataSyncTask task = new MetadataSyncTask();
				// Both flags are set before any work starts. The subscription handler later sets
				// all_metadata_sync_completed to true, and the purchase task clears
				// my_library_download_in_progress.
				mPrefs.setPrefBool("my_library_download_in_progress",
						true);
				mPrefs.setPrefBool("all_metadata_sync_completed",
						false);
				// Order matters: the scan runs first, then the metadata download selects items
				// still needing data through MediaLibUtils. syncUserData then runs while that
				// download is still in flight.
				task.scanMedia();
				task.downloadMediaLibMetadata();
				task.syncUserData();
			}
		});
	}

	/**
	 * Same as the full sync without the user-data cleanup and without touching the progress flags.
	 * It still triggers the handler chain through to rentals and purchases.
	 */
	private void anonymousMetadataSync() {
		tHandler.post(new Runnable() {
			@Override
			public void run() {
				MetadataSyncTask task = new MetadataSyncTask();
				task.scanMedia();
				task.downloadMediaLibMetadata();
			}
		});
	}

	/**
	 * Skips the media scan. It downloads metadata for the items already known and runs the
	 * logged-in cleanup.
	 */
	private void loginMetadataSync() {
		tHandler.post(new Runnable() {
			@Override
			public void run() {
				MetadataSyncTask task = new MetadataSyncTask();
				task.downloadMediaLibMetadata();
				task.syncUserData();
			}
		});
	}

	private void cleanupMedia() {
		tHandler.post(new Runnable() {
			@Override
			public void run() {
				MetadataSyncTask task = new MetadataSyncTask();
				task.cleanupMedia();
			}
		});
	}

	private void deactivateDeviceCleanupMedia() {
		tHandler.post(new Runnable() {
			@Override
			public void run() {
				MetadataSyncTask task = new MetadataSyncTask();
				task.deactivateDeviceCleanupMedia();
			}
		});
	}

	/**
	 * The in-progress flag is tested and set on the calling thread before posting, so a second
	 * watch-list request arriving before the first finishes returns at once.
	 * DownloadBookmarkDataTask.onTaskPostExecute clears the flag.
	 */
	private void syncMyBookmarkDataEfficiently() {
		// means download is already in progress
		if (mPrefs.getPrefBool(
				"my_bookmark_download_in_progress", false)) {
			return;
		} else {
			mPrefs.setPrefBool("my_bookmark_download_in_progress",
					true);
		}

		tHandler.post(new Runnable() {
			@Override
			public void run() {

				MetadataSyncTask task = new MetadataSyncTask();

				// A LinkedHashMap keeps insertion order. The signature is computed over the fields
				// in the order added here, and "sig" must be added last, after every other field
				// and before the string is generated, so that it is not part of its own input.
				LinkedHashMap<String, Object> bookmarkParamsMap = new LinkedHashMap<String, Object>();
				bookmarkParamsMap.put("DeviceId",
						ApiConfig
								.getDeviceId(getApplicationContext()));
				bookmarkParamsMap.put("DeviceTypeId",
						ApiConfig
								.getDeviceType(getApplicationContext()));
				bookmarkParamsMap.put("RequestType",
						"B");
				bookmarkParamsMap.put("UserId",
						ApiConfig.getUserID());
				bookmarkParamsMap.put("PageIndex", "1");
				bookmarkParamsMap.put("compver",
						FiosTVApplication.getAppContext().getResources()
								.getString(R.string.compver));

				bookmarkParamsMap.put("sig",
						FiOSURLComposer
								.getSignatureForAuthenticatedCall(bookmarkParamsMap));

				// The parameter string includes the sig entry and is sent as the POST body.
				String listOfParameters = FiOSURLComposer
						.generateUnencodedNameValuePairString(bookmarkParamsMap);

				String url = ApiConfig.getUrlForDetails(getApplicationContext(),
						6);

				task.executeDownloadBookmarkDataTask(url, listOfParameters, true);

			}
		});
	}

	/**
	 * In combined mode (false) this marks the library download as in progress; purchase
	 * post-execute clears it. Rental-only mode leaves the flag alone.
	 */
	private void syncMyRentalDataEfficiently(final boolean isRentalDataSyncOnly) {
		if (!isRentalDataSyncOnly) {
			mPrefs.setPrefBool("my_library_download_in_progress",
					true);
		}

		// Runs on the calling thread before the request is posted.
		dbAccess.startDataFetchRequest(PURCHASE_HISTORY_ID);

		tHandler.post(new Runnable() {
			@Override
			public void run() {

				MetadataSyncTask task = new MetadataSyncTask();

				LinkedHashMap<String, Object> rentalParamsMap = new LinkedHashMap<String, Object>();
				rentalParamsMap.put("DeviceId",
						ApiConfig
								.getDeviceId(getApplicationContext()));
				rentalParamsMap.put("DeviceTypeId",
						ApiConfig
								.getDeviceType(getApplicationContext()));
				rentalParamsMap.put("RequestType",
						"R");
				rentalParamsMap.put("UserId",
						ApiConfig.getUserID());
				rentalParamsMap.put("PageIndex", "1");
				rentalParamsMap.put("compver",
						FiosTVApplication.getAppContext().getResources()
								.getString(R.string.compver));

				rentalParamsMap.put("sig",
						FiOSURLComposer
								.getSignatureForAuthenticatedCall(rentalParamsMap));

				String listOfParameters = FiOSURLComposer
						.generateUnencodedNameValuePairString(rentalParamsMap);

				String url = ApiConfig.getUrlForDetails(getApplicationContext(),
						6);

				// The rental task's post-execute step reads isRentalDataSyncOnly. In rental-only
				// mode it broadcasts ACTION_MY_LIBRARY_RENTAL_SYNC_COMPLETED; otherwise it chains
				// into syncMyPurchaseDataEfficiently(false).
				task.executeDownloadRentalsDataTask(url, listOfParameters, true,
						isRentalDataSyncOnly);

			}
		});

	}

	/**
	 * The flag selects which completion action the purchase task broadcasts: true gives
	 * ACTION_MY_LIBRARY_PURCHASE_SYNC_COMPLETED, and false gives
	 * ACTION_PURCHASE_LIST_SYNC_COMPLETED.
	 */
	private void syncMyPurchaseDataEfficiently(
			final boolean isSyncMyPurchasesOnly) {

		tHandler.post(new Runnable() {
			@Override
			public void run() {

				MetadataSyncTask task = new MetadataSyncTask();

				LinkedHashMap<String, Object> purchaseParamsMap = new LinkedHashMap<String, Object>();
				purchaseParamsMap.put("DeviceId",
						ApiConfig
								.getDeviceId(getApplicationContext()));
				purchaseParamsMap.put("DeviceTypeId",
						ApiConfig
								.getDeviceType(getApplicationContext()));
				purchaseParamsMap.put("RequestType",
						"P");
				// Here compver is inserted before UserId, unlike the rental and bookmark maps, so
				// the signed field order differs for this request.
				purchaseParamsMap.put("compver",
						FiosTVApplication.getAppContext().getResources()
								.getString(R.string.compver));
				purchaseParamsMap.put("UserId",
						ApiConfig.getUserID());
				purchaseParamsMap.put("PageIndex", "1");

				purchaseParamsMap.put("sig",
						FiOSURLComposer
								.getSignatureForAuthenticatedCall(purchaseParamsMap));

				String listOfParameters = FiOSURLComposer
						.generateUnencodedNameValuePairString(purchaseParamsMap);

				String url = ApiConfig.getUrlForDetails(getApplicationContext(),
						6);

				task.executeDownloadPurchaseDataTask(url, listOfParameters, true,
						isSyncMyPurchasesOnly);
			}
		});

	}

	private void syncFilters(final boolean isForceSync) {

		tHandler.post(new Runnable() {
			@Override
			public void run() {

				MetadataSyncTask task = new MetadataSyncTask();

				task.syncFilters(isForceSync);

			}
		});

	}

	/** Runs the media scan, the metadata downloads and the library syncs. */
	private class MetadataSyncTask implements CommandListener {
		/**
		 * The last composed catalog request, overwritten by whichever of the two metadata
		 * downloads ran most recently.
		 */
		private String url = "";
		private String postData = "";
		/**
		 * Holds the list parsed by the media-library metadata download after its last successful
		 * parse.
		 */
		private List<ContentDetail> mMediaList = null;
		private MSVAppData msvAppData = null;
		private ProductDetailsController productController = null;
		/**
		 * Each download field holds the task this instance started last. The cancel helpers only
		 * reach tasks started by the same instance, and every posted runnable builds a new
		 * instance.
		 */
		private DownloadMediaLibMetadataTask mDownloadMediaLibMetadataTask = null;
		private DownloadSubscriptionMetadataTask mDownloadSubscriptionMetadataTask = null;
		private DownloadPurchasesDataTask mDownloaPurchasesDataTask = null;
		private DownloadBookmarkDataTask mDownloaBookmarkDataTask = null;
		private DownloadRentalsDataTask mDownloadRentalsDataTask = null;
		private String categoryID;
		private FiosTVApplication application;

		/**
		 * Builds the product controller with a null first argument. It is used to process each
		 * downloaded product before it is saved.
		 */
		private MetadataSyncTask() {
			this.msvAppData = FiosTVApplication.GetMsvAppData();
			application = (FiosTVApplication) getApplication();
			this.productController = new ProductDetailsController(null,
					FiosTVApplication.getAppContext());
		}

		private void syncUserData() {
			try {
				// Cleanup runs only for a logged-in user. Any exception, including one from the
				// login check, is logged and swallowed.
				if (SSOUtils.isLoggedIn(MetaDataSyncService.this)) {
					this.expiredContentCleanUp();
				}
			} catch (Exception e) {
				MsvLog.i(CLASSTAG, "Sync User Metadata Failed!");
			}
		}

		private void syncFilters(boolean isForcesync) {
			try {
				this.loadFilters(isForcesync);
			} catch (Exception e) {
				MsvLog.i(CLASSTAG, "Sync Program Info!");
			}
		}

		private void cleanupMedia() {
			try {
				if (SSOUtils.isLoggedIn(MetaDataSyncService.this)) {
					this.expiredContentCleanUp();
				}
			} catch (Exception e) {
				MsvLog.i(CLASSTAG, "Cleanup Media!");
			}
		}

		private void deactivateDeviceCleanupMedia() {
			try {
				// Deletes both the stored media file and the database row of every subscription
				// item returned for offer type 2. The subscription task also calls this when the
				// server reports one of its listed status codes.
				List<ContentDetail> subscriptionItemList = dbAccess
						.getProductsFromMyLibraryByOfferType(2);
				int n = subscriptionItemList.size();
				for (int i = 0; i < n; ++i) {
					ContentDetail contentDetail = subscriptionItemList.get(i);
					if (contentDetail.isSubscriptionItem()) {
						DownloadUtils.deleteFileFromStorage(contentDetail
								.getContentFileName());
						dbAccess.deleteContentDetail(contentDetail);
					}
				}
			} catch (Exception e) {
				MsvLog.i(CLASSTAG, "Cleanup Media!");
			}
		}

		private void scanMedia() {
			MediaLibUtils.scanForMedia();
		}

		private void downloadMediaLibMetadata() {
			String purchaseRentalPostData = this.getPurchaseRentalPostDataString();
			// When no item needs data, no request is made. An empty message is sent straight to
			// mediaLibMetadataHandler so that the chain still moves on to subscription metadata.
			if (purchaseRentalPostData.length() <= 0) {
				mediaLibMetadataHandler.sendMessage(Message.obtain());
				return;
			}
			final String postDataStrings[] = { purchaseRentalPostData };
			this.url = msvAppData.getEnv().getUrlCatalogSrv();
			this.postData = UrlComposer.getPostData(
					10,
					postDataStrings, true);
			MsvLog.v(CLASSTAG, "downloadMediaLibMetadata() :: url = "
					+ url);
			MsvLog.v(CLASSTAG,
					"downloadMediaLibMetadata() :: postData = " + postData);
			// The download runs asynchronously. Its post-execute step posts the result to
			// mediaLibMetadataHandler whether or not the request succeeded.
			this.executeDownloadMediaLibMetadataTask(url, postData);
		}

		private void executeDownloadMediaLibMetadataTask(String url,
				String postData) {
			this.cancelDownloadMediaLibMetadataTask();
			mDownloadMediaLibMetadataTask =
					(DownloadMediaLibMetadataTask)
					new DownloadMediaLibMetadataTask().execute(new String[] {
							url, postData });
		}

		private void cancelDownloadMediaLibMetadataTask() {
			if (this.mDownloadMediaLibMetadataTask != null) {
				this.mDownloadMediaLibMetadataTask.cancel(true);
			}
		}

		private void downloadSubscriptionMetadata() {
			String subIds = this.getSubPostDataString();
			// With no subscription items, the request is skipped and subscriptionMetadatHandler is
			// signalled directly. It marks the full sync complete and starts the rental sync.
			if (subIds.length() <= 0) {
				subscriptionMetadatHandler.sendMessage(Message.obtain());
				return;
			}
			final String postDataStrings[] = { subIds };
			this.url = msvAppData.getEnv().getUrlCatalogSrv();
			this.postData = UrlComposer.getPostData(
					26,
					postDataStrings, true);
			MsvLog.v(CLASSTAG,
					"downloadSubMetadata() :: url = " + url);
			MsvLog.v(CLASSTAG, "downloadSubMetadata() :: postData = "
					+ postData);
			this.executeDownloadSubscriptionMetadataTask(url, postData);
		}

		private void executeDownloadSubscriptionMetadataTask(String url,
				String postData) {
			this.cancelDownloadSubscriptionMetadataTask();
			mDownloadSubscriptionMetadataTask = (DownloadSubscriptionMetadataTask) new DownloadSubscriptionMetadataTask()
					.execute(new String[] { url, postData });
		}

		private void cancelDownloadSubscriptionMetadataTask() {
			if (this.mDownloadSubscriptionMetadataTask != null) {
				this.mDownloadSubscriptionMetadataTask.cancel(true);
			}
		}

		private void executeDownloadBookmarkDataTask(String url,
				String listOfParameters, boolean isSSOCookieRequired) {
			this.cancelDownloadBookmarkTask();
			mDownloaBookmarkDataTask =(DownloadBookmarkDataTask) new DownloadBookmarkDataTask(
					url, listOfParameters, isSSOCookieRequired).execute();
		}

		private void cancelDownloadBookmarkTask() {
			if (this.mDownloaPurchasesDataTask != null) {
				this.mDownloaPurchasesDataTask.cancel(true);
			}
		}

		private void executeDownloadPurchaseDataTask(String url,
				String listOfParameters, boolean isSSOCookieRequired,
				boolean isSyncMyPurchasesOnly) {
			this.cancelDownloadPurchaseTask();
			mDownloaPurchasesDataTask =(DownloadPurchasesDataTask) new DownloadPurchasesDataTask(
					url, listOfParameters, isSSOCookieRequired,
					isSyncMyPurchasesOnly).execute();
		}

		private void cancelDownloadPurchaseTask() {
			if (this.mDownloaPurchasesDataTask != null) {
				this.mDownloaPurchasesDataTask.cancel(true);
			}
		}

		private void executeDownloadRentalsDataTask(String url,
				String listOfParameters, boolean isSSOCookieRequired,
				boolean isRentalDataSyncOnly) {
			this.cancelDownloadRentals();
			mDownloadRentalsDataTask = (DownloadRentalsDataTask) new DownloadRentalsDataTask(
					url, listOfParameters, isSSOCookieRequired,
					isRentalDataSyncOnly).execute();
		}

		private void cancelDownloadRentals() {
			if (this.mDownloadRentalsDataTask != null) {
				this.mDownloadRentalsDataTask.cancel(true);
			}
		}

		private void loadFilters(boolean isForceSync) {
			executeGetFilterTask(isForceSync);
		}

		private void executeGetFilterTask(boolean isForceSync) {
			// Fetches the GetFilterMenuListCmd command only when no filter options are cached, or
			// when a forced sync is requested. The command reports back through onCommandSuccess
			// or onCommandError on this task.
			List<?> menuItemList = dbAccess.getFilterOptions(18,
					"MenuItemODM");
			if ((menuItemList.size() == 0) || (isForceSync == true)) {
				Command getGetFilterMenuListCmd = new GetFilterMenuListCmd(
						getApplicationContext(), this);
				getGetFilterMenuListCmd.execute();
			}
		}

		private void expiredContentCleanUp() {
			// Delegates cleanup to the DownloadManager singleton in this package.
			DownloadManager dlMgr = DownloadManager.getInstance();
			dlMgr.cleanUp();
		}

		/**
		 * Concatenates one element per item needing data. For example, items with media ids 11 and
		 * 12 give "<CatalogFileID>11</CatalogFileID><CatalogFileID>12</CatalogFileID>". An empty
		 * list gives "", which callers treat as nothing to fetch.
		 */
		private String getPurchaseRentalPostDataString() {
			String ids = "";
			List<ContentDetail> mediaItems = MediaLibUtils
					.getPurchaseRentalObjectsNeedingData();
			int n = mediaItems.size();
			for (int i = 0; i < n; ++i) {
				ids = ids + "<CatalogFileID>" + mediaItems.get(i).getMediaId() + "</CatalogFileID>";
			}
			MsvLog.v(CLASSTAG, "getMediaIds(): " + ids);
			return ids;
		}

		/**
		 * Same pattern as above, keyed on item id: ids 7 and 9 give
		 * "<contentItemID>7</contentItemID><contentItemID>9</contentItemID>".
		 */
		private String getSubPostDataString() {
			String ids = "";
			List<ContentDetail> mediaItems = MediaLibUtils.getSubObjects();
			int n = mediaItems.size();
			for (int i = 0; i < n; ++i) {
				ids = ids + "<contentItemID>" + mediaItems.get(i).getId() + "</contentItemID>";
			}
			MsvLog.v(CLASSTAG, "getContentItemIds(): " + ids);
			return ids;
		}

		/**
		 * Mutates each item in place: its status is set to 2, then the item goes through the
		 * product controller. Callers save the list only afterwards, so the stored rows carry
		 * these changes.
		 */
		private void syncProducts(List<ContentDetail> productList) {

			for (ContentDetail contentDetail : productList) {
				contentDetail
						.setProductStatus(2);

				productController.processProductData(contentDetail);

			}

		}

		/**
		 * Removes cached subscription items whose id is not in subProductIds, deleting both the
		 * file and the row. The inner catch lets one failed deletion be logged without stopping
		 * the rest. The outer catch covers a failure to load the list.
		 */
		private void cleanSubscriptionInCache(List<String> subProductIds) {
			try {
				List<ContentDetail> subscriptionItemList = dbAccess
						.getProductsFromMyLibraryByOfferType(2);
				int n = subscriptionItemList.size();
				for (int i = 0; i < n; ++i) {
					ContentDetail contentDetail = subscriptionItemList.get(i);
					try {
						if (contentDetail.isSubscriptionItem()
								&& !subProductIds.contains(contentDetail.getId())) {
							DownloadUtils.deleteFileFromStorage(contentDetail
									.getContentFileName());
							dbAccess.deleteContentDetail(contentDetail);
						}
					} catch (Exception e) {
					  MsvLog.i(CLASSTAG, "cleanSubscriptionInCache!");
				   }

				}
			} catch (Exception e) {
				MsvLog.i(CLASSTAG, "cleanSubscriptionInCache!");
			}
		}

		private class DownloadMediaLibMetadataTask
				extends
				FiOSBackgroundAsyncTask<String, Void, Message> {

			@Override
			public void onPreExecute() {
			}

			@Override
			public Message doInBackground(String... parameters) {

				AssetDetailsExtdXmlHandler handler = new AssetDetailsExtdXmlHandler();

				// Posts the catalog request with the XML handler attached. arg1 carries the
				// response status, and only 200 leads to parsing and saving.
				Message msgFromServer = FiosWebUtils.sendHttpPostRequest(
						parameters[0],
						parameters[1], 1,
						handler, false, false, true);
				try {
					if (msgFromServer.arg1 != 200) {
						MsvLog.i(CLASSTAG,
								"Getting Metadata For MediaIDs failed!");
					} else {
						MsvLog.i(CLASSTAG, "Getting Metadata successful");
						if (msgFromServer.obj instanceof AssetDetailsExtdXmlHandler) {
							try {
								MsvLog.i(CLASSTAG,
										"Metadata Parsing successful");
								// This uses the local handler, not msgFromServer.obj; the
								// instanceof check above only confirms that the request handed
								// back a parser of this type.
								AssetDetailsExtdXmlHandler parser = handler;
								mMediaList = parser.getContentList();
								// Products are processed before saving so that the saved details
								// include the status change made in syncProducts.
								syncProducts(mMediaList);
								dbAccess.saveContentDetails(mMediaList);
							} catch (Exception parseException) {
								MsvLog.e(
										CLASSTAG,
										"Metadata Parsing Failed"
												+ parseException.toString(),
										parseException);
							}
						}
					}
				} catch (Exception e) {
					MsvLog.e("FiOS", e);
				}
				// The message is returned even after a failure so that onPostExecute always
				// advances the chain.
				return msgFromServer;
			}

			@Override
			public void onPostExecute(Message message) {
				mediaLibMetadataHandler.sendMessage(message);
			}
		}

		private class DownloadSubscriptionMetadataTask extends
				FiOSAsyncTask {

			@Override
			public void onTaskPreExecute() {

			}

			@Override
			public Message doTaskInBackground(String... parameters) {

				// The handler fills this list while parsing, so mContentList holds the parsed
				// products once the request returns.
				List<ContentDetail> mContentList = new ArrayList<ContentDetail>();
				CategoryProductsXMLHandler handler = new CategoryProductsXMLHandler(
						mContentList);
				

				Message msgFromServer = FiosWebUtils.sendHttpPostRequest(
						parameters[0], parameters[1],
						1,
						handler, false, false, true);
				try {
					if (msgFromServer.arg1 != 200) {
						MsvLog.i(CLASSTAG,
								"Getting Metadata For ContentIDs failed!");
					} else {
						MsvLog.i(CLASSTAG, "Getting Metadata successful!");
						if (msgFromServer.obj instanceof CategoryProductsXMLHandler) {
							// Starts at 1, which matches neither branch below. A missing, empty or
							// unlisted status string therefore leaves the cache untouched.
							int categoryListPageOutStatus = 1;
							try {
								MsvLog.i(CLASSTAG,
										"Metadata Parsing successful");
								CategoryProductsXMLHandler parser = handler;
								String strmsg = parser.getStrMessage();
								if ((strmsg != null) && (strmsg.length() != 0)) {

									// Codes 4017, 4505 and 4411 all fold into 4505, which removes
									// every cached subscription item.
									if ((strmsg
											.equalsIgnoreCase("4017"))
											        || (strmsg
											        		.equalsIgnoreCase("4505"))
													||(strmsg
															.equalsIgnoreCase("4411"))
											) {

										categoryListPageOutStatus = 4505;
									} else if (strmsg.equalsIgnoreCase("0")) {
										if (!mContentList.isEmpty() && mContentList.size() > 0) {
											categoryListPageOutStatus = 0;
										}
										else
										{
											categoryListPageOutStatus = 4505;
										}
									}
								}
							} catch (Exception parseException) {
								MsvLog.e(
										CLASSTAG,
										"Metadata Parsing Failed"
												+ parseException.toString(),
										parseException);
							}

							List<String> subProductIds = new Vector<String>();

							if (categoryListPageOutStatus == 4505) {
								deactivateDeviceCleanupMedia();

							} else if (categoryListPageOutStatus == 0) {
								syncProducts(mContentList);
								dbAccess.saveContentDetails(mContentList);

								// Collects the ids of products that are not expired. For example,
								// three products with one expired give two ids, and
								// cleanSubscriptionInCache then deletes cached subscription items
								// outside those two, including the expired one.
								for (int i = 0; i < mContentList.size(); i++) {
									ContentDetail subscriptionDetail = mContentList
											.get(i);
									String prodId = subscriptionDetail
											.getId();
									if (prodId != null) {
										boolean expired = CommonUtils
												.checkProductExpiration(
														subscriptionDetail
																.getSubscriptionStartDate(),
														subscriptionDetail
																.getSubscriptionEndDate());

										if (!expired) {
											subProductIds.add(prodId);
										}
									}
								}
								cleanSubscriptionInCache(subProductIds);
							}
						}
					}
				} catch (Exception e) {
					MsvLog.e("FiOS", e);
				}
				return msgFromServer;
			}

			@Override
			public void onTaskPostExecute(Message message) {
				// Forwarded whatever the outcome, so the subscription handler always marks the
				// full sync complete and starts the rental sync.
				subscriptionMetadatHandler.sendMessage(message);
			}

		}

		private class DownloadBookmarkDataTask extends
		FiOSAsyncTask {

			private String url;
			private String listOfParameters;
			private boolean isSSOCookieRequired;

			public DownloadBookmarkDataTask(String url, String listOfParameters,
					boolean isSSOCookieRequired) {
				this.listOfParameters = listOfParameters;
				this.isSSOCookieRequired = isSSOCookieRequired;
				this.url = url;
			}

			@Override
			public void onTaskPreExecute() {

			}

			@Override
			public Message doTaskInBackground(String... parameters) {

				Message msgFromServer = Message.obtain();

				// Type 2 requests return the open HttpURLConnection in obj rather than a parsed
				// result. The response stream is read below, and the connection is disconnected in
				// the finally block.
				msgFromServer = FiosWebUtils.sendHttpPostRequest(
						url, listOfParameters, 2,
						null, false, isSSOCookieRequired, false);

				HttpURLConnection urlConnection = null;
				try {
					if (msgFromServer.arg1 != 200) {
						
					} else if (msgFromServer.obj instanceof HttpURLConnection) {
						urlConnection = (HttpURLConnection) msgFromServer.obj;
						InputStream in = urlConnection.getInputStream(); // Gives the contents of the input

						dbAccess = MSVDatabaseAccessLayer.getInstance();
						// Existing bookmark rows are cleared before parsing, so the parsed
						// response replaces the stored bookmarks rather than merging with them.
						MSVDatabaseAccessLayer.getInstance().cleanBookmarkData();
						
						new LibraryBookmarkDataParser(dbAccess,productController).parseMyLibraryMyBookmarkData(in);

						// Success is marked by setting arg1 to SUCCESS_CODE, replacing the 200
						// status. A parse exception instead sets arg1 to 598 with a PARSING_ERROR
						// exception in obj.
						msgFromServer.arg1 = SUCCESS_CODE;
					}

				} catch (Exception parserException) {
					msgFromServer.arg1 = 598;
					msgFromServer.obj = new FiOSServiceException(
							FiOSServiceException.ServiceErrorType.PARSING_ERROR);
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}

				}
				return msgFromServer;
			}

			@Override
			public void onTaskPostExecute(Message message) {
				// Both the table status and the in-progress flag are reset whatever the outcome,
				// which lets the next watch-list request through.
				FiosPrefManager.getPreferenceManager(
						FiosTVApplication.getAppContext()).setBookmarkTableStatus(
						false);
				mPrefs.setPrefBool(
						"my_bookmark_download_in_progress", false);

				if(message.arg1 == SUCCESS_CODE) {
					mPrefs.setPrefBool(
							"my_bookmark_download_complete", true);

					//sendBroadcastResponse - SUCCESS_CODE 
					sendBroadCastToIntendedReceiver(
							FiosTVApplication.getAppContext(),
							ACTION_WATCH_LIST_SYNC_COMPLETED, SUCCESS_CODE);
				} else {
					mPrefs.setPrefBool(
							"my_bookmark_download_complete", false);

					//sendBroadcastResponse - ERROR_CODE 
					if(message.obj instanceof FiOSServiceException) {
						sendBroadCastToIntendedReceiver(
								FiosTVApplication.getAppContext(),
								ACTION_WATCH_LIST_SYNC_COMPLETED, ERROR_CODE, (FiOSServiceException)message.obj);
					}
				}
			}
			
		}

		private class DownloadPurchasesDataTask extends
		FiOSAsyncTask {
			private String url;
			private String listOfParameters;
			private boolean isSSOCookieRequired;
			private boolean isSyncMyPurchasesOnly = false;

			public DownloadPurchasesDataTask(String url, String listOfParameters,
					boolean isSSOCookieRequired, boolean isSyncMyPurchasesOnly) {
				this.listOfParameters = listOfParameters;
				this.isSSOCookieRequired = isSSOCookieRequired;
				this.isSyncMyPurchasesOnly = isSyncMyPurchasesOnly;
				this.url = url;
			}

			@Override
			public void onTaskPreExecute() {

			}

			@Override
			public Message doTaskInBackground(String... parameters) {

				Message msgFromServer = FiosWebUtils.sendHttpPostRequest(
						url, listOfParameters, 2,
						null, false, isSSOCookieRequired, false);

				// Only a 200 response is parsed. Any other status returns the message as the
				// request produced it.
				if(msgFromServer.arg1 != 200) {
					
				} else {
					HttpURLConnection urlConnection = null;
					try {
						if (msgFromServer.obj instanceof HttpURLConnection) {
							urlConnection = (HttpURLConnection) msgFromServer.obj;
							InputStream in = urlConnection.getInputStream(); // Gives the contents of the input

							dbAccess = MSVDatabaseAccessLayer.getInstance();
							// The stored purchases are reset before the response is parsed into
							// the same bookmark-style tables, then the fetch time is recorded.
							MSVDatabaseAccessLayer.getInstance().resetMyLibraryPurchases();
							
							new LibraryBookmarkDataParser(dbAccess, productController).parseMyLibraryMyBookmarkData(in);
							dbAccess.saveTimeStampForDataFetch("MY_LIBRARY_REQUEST");
							// This task signals success through what, not arg1. The parse-failure
							// path sets arg1 to 0 and puts a PARSING_ERROR exception in obj.
							msgFromServer.what = SUCCESS_CODE;
						}
					} catch (Exception parserException) {
						msgFromServer.arg1 = 0;
						msgFromServer.obj = new FiOSServiceException(
								FiOSServiceException.ServiceErrorType.PARSING_ERROR); 
					} finally {
						if (urlConnection != null) {
							urlConnection.disconnect();
						}
					}
				}
				
				return msgFromServer;
			}

			@Override
			public void onTaskPostExecute(Message message) {
				// The completion flag is set and the in-progress flag cleared on every outcome,
				// failure included. This ends the combined library sync started by the rental
				// step.
				if (mPrefs != null) {
					mPrefs.setPrefBool(
							"my_library_download_complete", true);
					mPrefs.setPrefBool(
							"my_library_download_in_progress", false);
					mPrefs.setMyLibraryTableStatus(false);
				}
				String mLibrary = "";
				if (isSyncMyPurchasesOnly) {
					mLibrary = ACTION_MY_LIBRARY_PURCHASE_SYNC_COMPLETED;
				} else {
					mLibrary = ACTION_PURCHASE_LIST_SYNC_COMPLETED;
				}
				
				if(message.what == SUCCESS_CODE) {
					sendBroadCastToIntendedReceiver(
							FiosTVApplication.getAppContext(),
							mLibrary, SUCCESS_CODE);
				} else {
					if(message.obj instanceof FiOSServiceException) {
						sendBroadCastToIntendedReceiver(
								FiosTVApplication.getAppContext(),
								mLibrary, ERROR_CODE, (FiOSServiceException)message.obj);
					} else if(message.obj instanceof FiosError) {
						sendBroadCastToIntendedReceiver(
								FiosTVApplication.getAppContext(),
								ACTION_MY_LIBRARY_PURCHASE_SYNC_COMPLETED, ERROR_CODE, (FiosError)message.obj);
					}
				}
			}
		}

		private class DownloadRentalsDataTask extends
		FiOSAsyncTask {

			private String listOfParameters;
			private boolean isSSOCookieRequired;
			private boolean isRentalDataSyncOnly = false;
			private String url;

			public DownloadRentalsDataTask(String url, String listOfParameters,
					boolean isSSOCookieRequired, boolean isRentalDataSyncOnly) {
				this.listOfParameters = listOfParameters;
				this.isSSOCookieRequired = isSSOCookieRequired;
				this.isRentalDataSyncOnly = isRentalDataSyncOnly;
				this.url = url;
			}

			@Override
			public void onTaskPreExecute() {

			}

			@Override
			public Message doTaskInBackground(String... parameters) {

				Message msgFromServer = FiosWebUtils.sendHttpPostRequest(
						url, listOfParameters, 2,
						null, false, isSSOCookieRequired, false);
				// A service exception from the request is passed straight on, so the stored
				// rentals are not reset.
				if(msgFromServer.obj instanceof FiOSServiceException) {
					return msgFromServer;
				}

				HttpURLConnection urlConnection = null;
				try {
					if (msgFromServer.arg1 == 200) {
						if (msgFromServer.obj instanceof HttpURLConnection) {
							urlConnection = (HttpURLConnection) msgFromServer.obj;
							InputStream in = urlConnection.getInputStream();

							dbAccess = MSVDatabaseAccessLayer.getInstance();
							// As with purchases, stored rentals are reset, the stream is parsed
							// and the fetch time is saved. what is then set to 0 (SUCCESS_CODE).
							MSVDatabaseAccessLayer.getInstance().resetMyLibraryRentals();

							new LibraryBookmarkDataParser(dbAccess,
									productController)
							.parseMyLibraryMyBookmarkData(in);
							dbAccess.saveTimeStampForDataFetch("MY_LIBRARY_REQUEST");
							msgFromServer.what = 0;
						}
					}
				} catch (Exception parserException) {
					msgFromServer.what = ERROR_CODE;
					msgFromServer.arg1 = 0;
					msgFromServer.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
				return msgFromServer;
			}

			@Override
			public void onTaskPostExecute(Message message) {
				// In rental-only mode this clears the library table status and broadcasts the
				// rental result. Otherwise the result is not broadcast here.
				if(isRentalDataSyncOnly) {
					FiosPrefManager.getPreferenceManager(getApplicationContext())
					.setMyLibraryTableStatus(false);

					String mLibrary = ACTION_MY_LIBRARY_RENTAL_SYNC_COMPLETED;

					if(message.what == SUCCESS_CODE) {
						sendBroadCastToIntendedReceiver(
								FiosTVApplication.getAppContext(),
								mLibrary, SUCCESS_CODE);
					} else {
						if(message.obj instanceof FiOSServiceException) {
							sendBroadCastToIntendedReceiver(
									FiosTVApplication.getAppContext(),
									mLibrary, ERROR_CODE, (FiOSServiceException)message.obj);
						}
					}
				} else {
					// The rental sync is followed by the purchase sync.
					syncMyPurchaseDataEfficiently(false);
				}	
			}

		}

		@Override
		public void onCommandSuccess(Command command) {
			// Only the filter command is reported on success; any other command succeeds silently.
			if (command instanceof GetFilterMenuListCmd) {
				sendBroadCastToIntendedReceiver(
						FiosTVApplication.getAppContext(),
						ACTION_FILTER_FETCH_COMPLETED, SUCCESS_CODE);
			}
		}

		@Override
		public void onCommandError(Command command, Exception exception) {

			if (command instanceof GetFilterMenuListCmd) {
				sendBroadCastToIntendedReceiver(
						FiosTVApplication.getAppContext(),
						ACTION_FILTER_FETCH_COMPLETED, ERROR_CODE);
			}
			// This overload sends the result under the responseCode and requesttype extra keys
			// rather than "status_code".
			if (command instanceof GetAssetDetailsByTypePIDPAIDJson) {
				sendBroadCastToIntendedReceiver(
						FiosTVApplication.getAppContext(),
						ACTION_MOVIE_PRODUCT_DATA_FETCH_COMPLETED, ERROR_CODE,
						categoryID);
			}
		}
	}

	private void sendBroadCastToIntendedReceiver(Context context,
			String action, int responseCode, Exception error) {
		// The error text comes from CommonUtils for a FiOSServiceException, or from
		// getErrorMessageWithErrorCode for a FiosError. Any other non-null exception puts a null
		// "exception" extra.
		Intent intentReceiver = new Intent(action);
		intentReceiver.putExtra("status_code", responseCode);
		if (error != null){
			String errorMessage = null;
			if(error instanceof FiOSServiceException) {
				errorMessage = CommonUtils.getExceptionMessage(context, (FiOSServiceException)error);
			} else if(error instanceof FiosError) {
				errorMessage = ((FiosError) error).getErrorMessageWithErrorCode();
			}
		 intentReceiver.putExtra("exception", errorMessage);
		}
		context.sendBroadcast(intentReceiver);
	}

	private void sendBroadCastToIntendedReceiver(Context context,
			String action, int responseCode) {
		Intent intentReceiver = new Intent(action);
		intentReceiver.putExtra("status_code", responseCode);

		context.sendBroadcast(intentReceiver);
	}
	
	/**
	 * Used only for the movie product data result. Receivers must read these two package-qualified
	 * keys instead of "status_code".
	 */
	private void sendBroadCastToIntendedReceiver(Context context,
			String action, int responseCode, String requestType) {
		Intent intentReceiver = new Intent(action);
		intentReceiver.putExtra("com.jalrotor.appcollection.mm.service.download.responseCode", responseCode);
		intentReceiver.putExtra("com.jalrotor.appcollection.mm.service.download.requesttype", requestType);

		context.sendBroadcast(intentReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only by started intents.
		return null;
	}

}
