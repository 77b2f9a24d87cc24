package com.jalrotor.appcollection.mm.msv.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.service.download.DownloadItem;
import com.jalrotor.appcollection.mm.service.download.DownloadManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.mm.ConnectivityMgr;
import com.jalrotor.appcollection.utils.mm.MediaLib;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.ContentDetail;
import com.jalrotor.tve.util.Permissions;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Drives the product details screen. It works out the product's purchase target, download and
 * playback status, builds expiry text, and sends user actions to the data manager, the media
 * library or the UI callback.
 */
public class ProductDetailsController {
	private static final String mCLASSTAG = "ProductDetails";
	protected UICallbackListener uiListener = null;

	protected ProductDetailsData dataManager = null;
	protected Activity activity=null;
	private MediaLib mediaLib = null;

	public ProductDetailsController(UICallbackListener listener, Context context) {
		this.uiListener = listener;
		mediaLib = new MediaLib(context, listener);

	}

	/**
	 * This constructor creates the data manager and runs the EULA check. The context-only
	 * constructor does neither, so dataManager stays null and any method that uses it will fail.
	 */
	ProductDetailsController(UICallbackListener listener,
			Intent intent, Activity uiActivity) {
		this.uiListener = listener;
		this.activity=uiActivity;
		mediaLib = new MediaLib(activity, listener);
		dataManager = new ProductDetailsData(intent, activity);
		init();
	}

	/**
	 * @return the dataManager
	 */
	public ProductDetailsData getDataManager() {
		return dataManager;
	}
	private void init() {
		// If the EULA check has not passed, the listener is asked to launch the EULA and close.
		// Without a listener the screen stays open with no EULA prompt.
		if(!CommonUtils.isEulaCheckSuccess()) {
			if(uiListener!=null)
				uiListener.launchEulaAndClose();
		}
	}

	/**
	 * called by the DownloadUpdater to
	 * take future actions
	 */
	public void downloadComplete() {
		uiListener.DownloadComplete();
	}

	/**
	 * Obtains details of the current product from product scheme.
	 *
	 * @return Returns the product details
	 */

	ContentDetail getCurrentProduct(String contentId) {

		// The status rules below change the returned object in place, so callers see the updated
		// state.
		ContentDetail currentProduct = dataManager.getCurrentMovie(contentId);
		processProductData(currentProduct);

		return currentProduct;
	}

	/**
	 * Function that will allow the callers to load product related data
	 * 
	 */
	public void processProductData(ContentDetail currentProduct) {
		String contentFileName = "";
		if (currentProduct == null) {
			return;
		}
		
		// The purchase target prefers the SD product id, then the HD id, then the plain product
		// id. An empty string counts as missing, so a product with only an HD id targets HD.
		String SDproductId = currentProduct.getPurchaseSDProductId();
		if (SDproductId == null || SDproductId.length() == 0) {
			SDproductId = currentProduct.getPurchaseHDProductId();
		}
		currentProduct
				.setTargetPurchaseProductId((SDproductId == null || SDproductId
						.length() == 0) ? currentProduct.getProductId()
						: SDproductId);
		// Subscription items are keyed by content id and other items by media id. If no stored
		// file name is found, one is generated from the title and that id.
		if (currentProduct.isSubscriptionItem()) {

			String id = currentProduct.getId();
			if (id != null && id.length() > 0) {
				contentFileName = DownloadUtils.getAssetFileNameForContentIDFromStorage(currentProduct.getId());
				if (null == contentFileName || contentFileName.equals("")) {
					contentFileName = DownloadUtils.GenerateAssetFileNameForSub(currentProduct.getTitle(), id);
				}
				currentProduct.setContentFileName(contentFileName);
				// An entry in the download manager for this file forces status 3. A stale 3 with
				// no entry drops back to 2, so an ended download does not stay marked as in
				// progress.
				if (DownloadManager.getInstance().findByDestFilename(
						contentFileName) != null) {
					currentProduct.setProductStatus(3);
				} else if (currentProduct.getProductStatus() == 3) {
					currentProduct.setProductStatus(2);
				}
			}
		} else {

			String merchandiseId = currentProduct.getMediaId();
			if (merchandiseId != null && merchandiseId.length() > 0) {
				contentFileName = DownloadUtils.getAssetFileNameForMediaIDFromStorage(currentProduct.getMediaId());
				if (null == contentFileName||contentFileName.equals("")) {
					contentFileName = DownloadUtils.GenerateAssetFileName(currentProduct.getTitle(), 
							merchandiseId);
				}
				currentProduct.setContentFileName(contentFileName);
				if (DownloadManager.getInstance().findByDestFilename(
						contentFileName) != null) {
					currentProduct.setProductStatus(3);
				} else if (currentProduct.getProductStatus() == 3) {
					currentProduct.setProductStatus(2);
				}
			}
		}
		// Only the external path is checked for the file. The internal path is built but not used
		// in this check. When no SD card is installed, externalPath is null.
		if (contentFileName != null && contentFileName.length() > 0) {
			File internalStorageRoot = null;
			File externalStorageRoot = null;
			boolean sdCardEnabled = DownloadUtils.isSDCardInstalled();

			String externalPath = null;
			String internalPath = null;

			if (sdCardEnabled) {
				externalStorageRoot = Environment.getExternalStorageDirectory();
			}

			internalStorageRoot = Environment.getDataDirectory();
			if (externalStorageRoot != null) {
				externalPath = externalStorageRoot.getAbsolutePath()
						+ File.separator + ".fiosvideo" + File.separator;
			}
			internalPath = internalStorageRoot.getAbsolutePath()
					+ File.separator + ".fiosvideo" + File.separator;
			// A file on disk sets status 4, unless a download is in progress, and records its local
			// path and size.
			if (DownloadUtils.CheckIfFileExists(contentFileName, externalPath)) {
				currentProduct.setProductStatus(currentProduct.getProductStatus() == 3 ? 3 : 4);
				currentProduct
						.setLocalMediaPath(externalPath + contentFileName);
				currentProduct.setFileSize(DownloadUtils
						.getFileSize(externalPath + contentFileName));
				currentProduct.setAssetOnFS(true);
			} else {
				currentProduct.setAssetOnFS(false);
			}
			// Status 3 overrides the on-disk flag. A partly downloaded file is not treated as
			// present.
			if (currentProduct.getProductStatus() == 3) {
				currentProduct.setAssetOnFS(false);
			}


		}

		// A file on disk keeps status 4 only if its DRM is valid, it is a subscription item, or it
		// has offer type 1 and is in the purchase list. Otherwise status becomes 1.
		if (currentProduct.isAssetOnFS()) {
			if(mediaLib.isDRMValid(currentProduct)){
					currentProduct.setProductStatus(4);
					currentProduct.setDownloadState(2);
			}else if(currentProduct.isSubscriptionItem()){
				currentProduct.setProductStatus(4);
				currentProduct.setDownloadState(4);
			}else if(currentProduct.getOfferType() == 1) {
				//Typically for PRIV or VS primitive offer types do not have a DRM licence, so will not fall into the above check
				//So check for the products of this type in the purchase list.
				if (MSVDatabaseAccessLayer.getInstance().isProductInPurchaseList(currentProduct)) {
					currentProduct.setProductStatus(4);
				}else{
					currentProduct.setProductStatus(1);
				}
				currentProduct.setDownloadState(4);
			} else {
				currentProduct.setProductStatus(1);
				currentProduct.setDownloadState(4);
			}

		} else {
			// A subscription item marked 4 with no file on disk goes back to 2.
			if (currentProduct.isSubscriptionItem() && currentProduct.getProductStatus() == 4) {
				currentProduct.setProductStatus(2);
			}
		}

		// A live download item's state overrides the download state set above, so this must stay
		// after the file checks.
		DownloadItem downloadItem = DownloadManager.getInstance()
				.getItemForContentId(currentProduct.getId());
		if (downloadItem != null) {
			currentProduct.setDownloadState(downloadItem.getStateID());
		}
		MSVDatabaseAccessLayer.getInstance().updateProductStatus(
				currentProduct.getId(), currentProduct.getProductStatus());
	}

	/**
	 * Returns the data relevant to the expiry of the product.
	 * either in relation to my library or purchase page
	 * 
	 * @return the expiry status
	 */
	String getExpiryInfo(boolean isPurchaseOrRental, boolean isSub) {

		ContentDetail curproduct = dataManager.getCurrentProduct();
		String expiryInfo = null;
		if (curproduct != null) {
			expiryInfo = CommonUtils.getLicenseExpirationStatus(
					isPurchaseOrRental, isSub,
					curproduct.getContentFileName(),
					curproduct.getExpiryDate(), curproduct.getServerTime(),
					curproduct.getProductStatus());
		}
		return expiryInfo;

	}

	/**
	 * The file's licence duration decides the text. A negative duration means expired. Zero gives
	 * empty text. A positive duration gives the days left. Status 1 or 0 always gives "Expired
	 * Rental". A purchase or rental in any other status is asked to start watching so the rights
	 * refresh.
	 */
	public static String getExpirationStatus(boolean isPurchaseOrRental,
			boolean isSub, String fileName, final String expiryDate,
			final String serverTime, int productStatus) {
		String expiryInfo = "";

		String filePath = DownloadUtils.getExternalStoragePath();
		if (fileName != null && !"".equals(fileName)
				&& DownloadUtils.CheckIfFileExists(fileName, filePath)) {
			long duration = CommonUtils.getExpiryDateForMyLibrary(filePath
					+ fileName);
			if (duration < 0) {
				if (productStatus == 1
						|| productStatus == 0) {
					expiryInfo = "Expired Rental";
				}else if(isPurchaseOrRental){
					expiryInfo = "<font color=#009900>Start watching to auto-refresh your viewing rights.</font>";
				} else {
					expiryInfo = "Expired Rental";
				}
			} else if (duration == 0) {
				expiryInfo = "";
			} else {
				String expiredDate = CommonUtils
						.getExpiryDateInDays(duration);
				// An empty day count is treated like an expired licence.
				if (expiredDate.length() == 0) {
					if (productStatus == 1
							|| productStatus == 0) {
						expiryInfo = "Expired Rental";
					}else if(isPurchaseOrRental){
						expiryInfo = "<font color=#009900>Start watching to auto-refresh your viewing rights.</font>";
					} else {
						expiryInfo = "Expired Rental";
					}
				} else if (isPurchaseOrRental){
					expiryInfo = "Expires in " + expiredDate;
				} else{
					expiryInfo = "<font color=#009900>Active Rental</font>--"
						+ "Expires in " + expiredDate;
				}
			}
		} else if (!isPurchaseOrRental && !isSub) {
			if (CommonUtils.hasProductExpired(expiryDate, serverTime)) {
				expiryInfo = "Expired On "
						+ CommonUtils.ConvertDateToMDY(expiryDate);
			} else {
				expiryInfo = "<font color=#009900>Active Rental</font>--"
						+ "Expires in " + CommonUtils.getExpiryDateInDays(expiryDate, serverTime);
			}
		}
		return expiryInfo;
	}

	/**
	 * Returns the purchase date of the current product.
	 * 
	 * @return the purchase details in String.
	 */
	String getPurchasedDate() {
		// Throws if there is no current product.
		return "Purchased on: "
				+ CommonUtils.ConvertDateToMDY(dataManager.getCurrentProduct()
						.getPurchaseDate());
	}

	/**
	 * Action invoked when the user clicks on Purchase button in the purchase
	 * page
	 * 
	 */
	void onClick_Purchase() {
		ContentDetail currentProduct = dataManager.getCurrentProduct();

		if (currentProduct != null) {
			// If either SD or HD id is missing, the one that exists is made the target before the
			// dialog, with HD checked first. If neither exists, an alert is shown. If both exist,
			// the target is left for the later SD or HD selection.
			if (currentProduct.getPurchaseSDProductId() == null
					|| StringUtils.isEmpty(currentProduct
							.getPurchaseSDProductId())
					|| currentProduct.getPurchaseHDProductId() == null
					|| StringUtils.isEmpty(currentProduct
							.getPurchaseHDProductId())) {
				if (!StringUtils.isEmpty(currentProduct
						.getPurchaseHDProductId())) {
					currentProduct
							.setTargetPurchaseProductId(currentProduct
									.getPurchaseHDProductId());
					uiListener.showPurchaseOptionsDialog();
				} else {
					if (StringUtils.isEmpty(currentProduct
							.getPurchaseSDProductId())) {
						uiListener
								.showAlert("Sorry this media title is not available for purchase.");
					} else {
						currentProduct
								.setTargetPurchaseProductId(currentProduct
										.getPurchaseSDProductId());
						uiListener.showPurchaseOptionsDialog();
					}
				}
			} else {
				uiListener.showPurchaseOptionsDialog();
			}

		}

	}

	/**
	 * Action invoked when the user clicks on Rent button in the purchase page
	 * 
	 */
	void onClick_Rent(ProductDetailsActivity.UserType userType) {
		// Follows the same HD-then-SD choice as purchase, using the rental ids. Unlike purchase,
		// there is no null check on the current product.
		ContentDetail currentProduct = dataManager.getCurrentProduct();
		if (currentProduct.getRentSDProductID() == null
				|| StringUtils.isEmpty(currentProduct.getRentSDProductID())
				|| currentProduct.getRentHDProductID() == null
				|| StringUtils.isEmpty(currentProduct.getRentHDProductID())) {
			if (!StringUtils.isEmpty(currentProduct.getRentHDProductID())) {
				currentProduct.setTargetPurchaseProductId(currentProduct
						.getRentHDProductID());
				uiListener.showRentOptionsDialog();
			} else {
				if (StringUtils.isEmpty(currentProduct.getRentSDProductID())) {
					uiListener
							.showAlert("Sorry this media title is not available for Rental.");
				} else {
					currentProduct.setTargetPurchaseProductId(currentProduct
							.getRentSDProductID());
					uiListener.showRentOptionsDialog();
				}
			}
		} else {
			uiListener.showRentOptionsDialog();
		}

	}

	/**
	 * This function obtains the product data from the database
	 * and will invoke the media player to play the streaming asset
	 */
	void invokeMediaPlayer() {
		MSVDatabaseAccessLayer msvDB = MSVDatabaseAccessLayer.getInstance();        
		// Plays the library copy from the database, not the in-memory product.
		ContentDetail details = msvDB.getProductFromMyLibraryByContentId(dataManager.getCurrentProduct().getId());
		mediaLib.invokeMediaPlayer(details);
	}
	void onClick_Renew() {
		mediaLib.renewLicense(dataManager.getCurrentProduct());
	}

	/**
	 * This function obtains the product data from the database
	 * and will invoke the media player to play the offline asset
	 */
	public void onClick_Consume(boolean isstreaming) {
		if(isstreaming){
		MSVDatabaseAccessLayer msvDB = MSVDatabaseAccessLayer.getInstance();        
		ContentDetail details = msvDB.getProductFromMyLibraryByContentId(dataManager.getCurrentProduct().getId());
		mediaLib.consumeMedia(details,isstreaming);
		}else{
			// A download over this network type only shows an info dialog. The media is not
			// consumed.
			if(ConnectivityMgr.isVerizon3GNetwork(activity)) {
				CommonUtils.showFiOSAlertDialog(1, null, "Info",
						activity.getString(R.string.network_msg_in_video_download),
						0, null, null, "OK", true, true, activity);
			}
			else{
				mediaLib.consumeMedia(dataManager.getCurrentProduct(),isstreaming);
			}
		}
	}

	public void authenticateForCosume() {
		// Without storage permission the user is prompted and authentication stops.
		// onActivityResult with request 1010 resumes it once permission is granted.
		if (!Permissions.hasExternalStoragePermission()){
			Permissions.promptToChangePermissions(activity,
					activity.getString(R.string.manage_permissions_storage_dialog_msg));
			return;
		}
	
		dataManager.authenticateForConsume();
	}
/**
 * This function will consume the subscription asset for streaming or offline 
 * @param isstreaming
 */
	public void onClick_SubscriptionConsume(boolean isstreaming) {	
		mediaLib.consumeSubscriptionMedia(dataManager.getCurrentProduct(),isstreaming);
	}
	/**
	 * This will authenticate before playing the subscription asset
	 */
	public void authenticateForCosumeSubscriptionAsset() {
		dataManager.authenticateForConsumeSubscriptionAsset();
	}

	/**
	 * This function initiates the cancel operation of a queued download.
	 */
	public void onClick_Cancel() {
		// If the video storage directories are missing, error 0x797 is shown instead of the cancel
		// dialog.
		if (!DownloadUtils.checkVideoStorageDirsExist()) {
			MsvLog.v(mCLASSTAG,
					" >>>>> Download not queued. Phone may be connected in MTP mode. <<<<<");
			uiListener.showAlertHex("0x797");
			return;
		}
		uiListener.showCancelDownloadDialog();
	}


	/** This function initiates delete operation of a downloaded item from storage.*/
	public void onClick_Delete() {
		if (!DownloadUtils.checkVideoStorageDirsExist()) {
			uiListener
					.showAlertHex("0x797");
			return;
		}
		uiListener.showDeleteDownloadDialog();
	}
	/**
	 * Function to perform the retry operation on a failed/canceled download
	 */
	public void onClick_Retry() {
		ContentDetail details = dataManager.getCurrentProduct();
		mediaLib.retry(details);

	}

	/**
	 * User has selected the SD version of the movie
	 * 
	 */
	void onPurcahse_SDSelection() {
		ContentDetail currentProduct = dataManager.getCurrentProduct();
		currentProduct.setTargetPurchaseProductId(currentProduct
				.getPurchaseSDProductId());
		showWarningsBeforePurchase(false, false);

	}

	/**
	 * User has selected the HD version of the movie
	 * 
	 */
	void onPurchase_HDSelection() {
		ContentDetail currentProduct = dataManager.getCurrentProduct();
		currentProduct.setTargetPurchaseProductId(currentProduct
				.getPurchaseHDProductId());
		showWarningsBeforePurchase(true, false);
	}

	/**
	 * User has selected the SD rental of the movie
	 * 
	 */
	void onRent_SDSelection() {
		ContentDetail currentProduct = dataManager.getCurrentProduct();
		currentProduct.setTargetPurchaseProductId(currentProduct
				.getRentSDProductID());
		showWarningsBeforePurchase(false, true);

	}

	void onRent_HDSelection() {
		ContentDetail currentProduct = dataManager.getCurrentProduct();
		currentProduct.setTargetPurchaseProductId(currentProduct
				.getRentHDProductID());
		showWarningsBeforePurchase(true, true);
	}

	/**
	 * An active blackout blocks the purchase with an alert, which includes the end date when one
	 * is known. Otherwise, a purchase with the blackout indicator set needs a blackout
	 * confirmation. Rentals go straight to the normal confirmation.
	 */
	void showWarningsBeforePurchase(boolean isHD, boolean isRental) {
		ContentDetail currentProduct = dataManager.getCurrentProduct();
		if(currentProduct.isBlackOutActive()) {	
			String blackOutMessage;
			if(currentProduct != null && 
			   currentProduct.getBlackOutEndDate() != null &&
			   currentProduct.getBlackOutEndDate().length() > 0)	{
				blackOutMessage = String.format(FiosTVApplication.getAppContext().getResources().getString(R.string.msv_blackout_active_on_download_withenddate), currentProduct.getBlackOutEndDate());
			}
			else
						blackOutMessage = FiosTVApplication.getAppContext().getResources().getString(R.string.msv_blackout_active_on_download); 
		
						
		   uiListener.showAlert(blackOutMessage,"Movie Currently Unavailable",R.drawable.alert_dialog_icon);
		   return;
		}
		if(!isRental && currentProduct.isBlackOutIndicatorStatus()){			
			uiListener.showBlackoutConfirmation(isRental,isHD);
		}
		else
			uiListener.showPurchaseConfirmation(isRental,isHD);
	}

	/** This function will invoke the purchase service and act on the response.
	 * 
	 */
	void purchaseProduct() {
		if (hasPurchaseTimeExpired()) {
			dataManager.purchaseProduct();
		} else {
			dataManager.purchaseProduct();
		}
	}

	/**
	 * Checks whether more than 30 minutes have passed since the last purchase.
	 */
	private boolean hasPurchaseTimeExpired() {
		// If difference between old time and the latest time is greater than
		// 30mins allow new purchase
		return ((CommonUtils.getCurrentMilliseconds() - FiosTVApplication
				.getInstance().getLastPurchaseTime()) > 1800000L)
				&& (FiosTVApplication.getInstance().getLastPurchaseTime() != 0);
	}

	void rentProduct() {
		if (hasPurchaseTimeExpired()) {
			dataManager.rentProduct();
		} else {
			dataManager.rentProduct();
		}
	}

	public ContentDetail getProductfromDBInErrorCase() {
		return dataManager.getMovieDetailsFromDb();
	}

	/** This function will invoke the cancel download functionality.
	 * 
	 */
	public void invokeCancel() {
		ContentDetail details = dataManager.getCurrentProduct();
		DownloadManager manager = DownloadManager.getInstance();
		// The database is updated only when the cancel succeeds. Offer type 2 removes the content
		// record. Other types return to status 2 and keep a stored rental view type of 1 or 2. Any
		// other view type is reset to 0 in memory and in the database.
		if (manager.cancelDownload(details.getId())) {
			manager.updateQueuedItemNotification();
			if(details.getOfferType() == 2) {
				MSVDatabaseAccessLayer.getInstance().deleteContentDetail(details);
			} else {
			details.setProductStatus(2);
			ContentDetail detail = MSVDatabaseAccessLayer.getInstance()
					.getProductFromMyLibraryByContentId(details.getId());
			
			if (null != detail && (detail.getRentalViewType() ==2 || detail.getRentalViewType() ==1)){
				details.setRentalViewType(detail.getRentalViewType());
			} else {
				details.setRentalViewType(0);
				MSVDatabaseAccessLayer.getInstance().updateRentalViewType(details.getId(),0);
			}			
			MSVDatabaseAccessLayer.getInstance().updateProductStatus(
					details.getId(), details.getProductStatus());
			}
		}
	}

	/** This function invokes the delete functionality.
	 * 
	 */
	public void invokeDelete() {
		dataManager.deleteProductFromStorage();
	}


	void onClick_Bookmark(boolean isBookmark) {
		if (isBookmark)
			dataManager.addToBookmarks();
		else
			dataManager.removeFromBookmarks();
	}

	void onTouch_ratingBar() {
		dataManager.authenticateForUserRating();
	}

	/**
	 * Function that intercepts the activity result function.
	 * (for the device manager library related issue).
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the storage permission prompt
		if (requestCode == 1010){
			if (Permissions.hasExternalStoragePermission()){
				authenticateForCosume(); // go validate with server
			}
			return;
		}
		
		mediaLib.onActivityResultForDeviceManager(dataManager.getCurrentProduct(), requestCode, resultCode, data);
	}

	/************* ---- Cleanup Functions--- *************************/
	void cleanUp() {
		dataManager.cleanUp();
	}


}
