/*
 * Drives streaming, downloading and local playback of a ContentDetail through a chain of Android
 * Handler callbacks. A public entry point checks storage, blackout and network state, then calls
 * SSOWebUtils.prepareSSO, which answers in one of the handlers. That handler gates on
 * subscription, offer type, purchase list and parental rating before passing control to
 * DeviceManager registration and then SMDRMManager device registration. Successful registration
 * ends in consumeItem, which either streams m_streamingItem through StreamingManager or enqueues a
 * DownloadItem with DownloadManager. The product, isStreaming and isSubcription fields are
 * overwritten by the entry points and read by every later callback, so one instance serves one
 * request at a time.
 */
package com.jalrotor.appcollection.utils.mm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.device.DeviceManager;
import com.jalrotor.appcollection.mm.device.DeviceManagerActivityCommon;
import com.jalrotor.appcollection.mm.device.DeviceManagerPopup;
import com.jalrotor.appcollection.mm.drm.DRMManager;
import com.jalrotor.appcollection.mm.drm.SMDRMManager;
import com.jalrotor.appcollection.mm.msv.RentalOptionsDialog;
import com.jalrotor.appcollection.mm.msv.detail.UICallbackListener;
import com.jalrotor.appcollection.mm.service.download.DownloadItem;
import com.jalrotor.appcollection.mm.service.download.DownloadManager;
import com.jalrotor.appcollection.mm.service.streaming.StreamingItem;
import com.jalrotor.appcollection.mm.service.streaming.StreamingManager;
import com.jalrotor.appcollection.omni.OmniTouchManager;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadUtils;
import com.jalrotor.appcollection.utils.common.MsvProfileUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;

/**
 * Every Handler here is a field built with the no-argument constructor, so an instance must be
 * created on a thread that has a Looper, and all callbacks then run on that thread.
 */
public class MediaLib {
	private static final String mCLASSTAG = "MediaLib";
    /**
     * Evaluates to " MediaLib." and is prepended to "FiOS" log lines.
     */
    private static final String LogPrefix = " " + mCLASSTAG +".";

	/**
	 * Alert, dialog and startActivityForResult paths cast this to Activity, so those paths need an
	 * Activity even when the Context constructor was used.
	 */
	private Context context;
	private AlertUtil alerts;
	private SSOWebUtils ssoWebUtils;
	//DRM Manager
	private DRMManager m_drmMgr;
	/**
	 * May be null; every call on it is guarded by a null check.
	 */
	private UICallbackListener uiListener = null ;
	/**
	 * Built by createstreamItem and read by playVODStream, so createstreamItem has to run before
	 * the streaming branch of consumeItem.
	 */
	StreamingItem m_streamingItem;
	/**
	 * Replaced by each public entry point and read later by the asynchronous handlers, so a second
	 * request before the first finishes redirects the callbacks of the first.
	 */
	private ContentDetail product;
	private boolean isStreaming;
	/**
	 * Set only by consumeSubscriptionMedia and never cleared here; resultReceiver uses it to pick
	 * which content step to resume after pausing downloads.
	 */
	private boolean isSubcription = false;

	//Device Manager
    private DeviceManager m_deviceMgr;

	public MediaLib(Activity context, UICallbackListener listener){
		this.context = context;
		this.alerts = new AlertUtil();
		this.ssoWebUtils = FiosTVApplication.getInstance().getSSOWebUtils();
		this.uiListener = listener;
	}
	/**
	 * Same setup as the Activity overload.
	 */
	public MediaLib(Context context, UICallbackListener listener){
		this.context = context;
		this.alerts = new AlertUtil();
		this.ssoWebUtils = FiosTVApplication.getInstance().getSSOWebUtils();
		this.uiListener = listener;
	}

	/**
	 * Downloads go straight to consumeMediaContent. Streaming is first checked against the
	 * download queue and the product's own status, because a title cannot be watched while it is
	 * being fetched.
	 */
	public void consumeMedia(ContentDetail product, boolean isStreaming) {
		this.isStreaming = isStreaming;
		this.product = product;
		if(isStreaming){
			// A download in state 8 for the same content id gives the watch-not-allowed dialog.
			// One for another id gives the Pause/Cancel dialog, whose Pause answer resumes through
			// resultReceiver.
			DownloadItem inProgItem = DownloadManager.getInstance().getItemForState(8);
			if(null != inProgItem){
				String contentId = product.getId();
				String currentDownloadId =  inProgItem.getContentId();
				if(contentId.equals(currentDownloadId))
					showWatchNotAllowedDialog();
				else
					showDownloadProgressDialog();
			}else if(3 == product.getProductStatus() | 6 == product.getDownloadState()
					| 5 == product.getDownloadState()) {
				// Reached when product status is 3 or download state is 6 or 5; the single |
				// operators evaluate all three comparisons. queueItemDownload sets status 3 after
				// a successful enqueue, so a queued title lands here when streamed.
				showWatchNotAllowedDialog();
			}else{
				consumeMediaContent();
			}
		}else{
				consumeMediaContent();
		}
	}

	private void consumeMediaContent(){
		// The && !isStreaming part means missing storage directories only block downloads.
		if(!DownloadUtils.checkVideoStorageDirsExist() && !isStreaming) {
			MsvLog.v(mCLASSTAG, " >>>>> Download not queued. Phone may be connected in MTP mode. <<<<<");
			alerts.showMSVAlertHex("0x797", (Activity)context);
			return;
		}

		// Blackout is checked before connectivity, so it shows even offline. A non-empty end date
		// is substituted into the formatted message; a null or empty one selects the plain
		// message.
		if(product.isBlackOutActive()){
			String lMsgStr = null;
			if(product!=null && product.getBlackOutEndDate()!=null && product.getBlackOutEndDate().length()>0)
				lMsgStr = String.format(FiosTVApplication.getAppContext().getResources().getString(
						R.string.msv_blackout_active_on_download_withenddate), product.getBlackOutEndDate());
			else
				lMsgStr = FiosTVApplication.getAppContext().getResources().getString(
					R.string.msv_blackout_active_on_download);
			alerts.showAlert(lMsgStr,"Movie Currently Unavailable",
					(Activity)context, false, R.drawable.alert_dialog_icon);
		} else if(!CommonUtils.isConnectedToInternet()){
            CommonUtils.displayNetworkMsgNotExit((Activity)context);
        } else {
            // The SSO outcome arrives in consumeHandler, which continues only when arg1 is 0.
            ssoWebUtils.prepareSSO(consumeHandler, FiosTVApplication.getInstance(), context, 0);
        }

	}
	/**
	 * Same queue and status gates as consumeMedia, but it marks the instance as a subscription and
	 * continues with consumeSubscriptionMediaContent.
	 */
	public void consumeSubscriptionMedia(ContentDetail product, boolean isStreaming) {
		this.isStreaming = isStreaming;
		this.product = product;
		isSubcription = true;
		if(isStreaming){
			DownloadItem inProgItem = DownloadManager.getInstance().getItemForState(8);
			if(null != inProgItem){
				String contentId = product.getId();
				String currentDownloadId =  inProgItem.getContentId();
				if(contentId.equals(currentDownloadId))
					showWatchNotAllowedDialog();
				else
					showDownloadProgressDialog();
			}else if(3 == product.getProductStatus() | 6 == product.getDownloadState()
					| 5 == product.getDownloadState()) {
				showWatchNotAllowedDialog();
			}else{
				consumeSubscriptionMediaContent();
			}
		}else{
				consumeSubscriptionMediaContent();
		}

	}
	/**
	 * Unlike consumeMediaContent, this skips the blackout and connectivity checks and goes
	 * directly to SSO after the storage check.
	 */
	private void consumeSubscriptionMediaContent() {
		if(!DownloadUtils.checkVideoStorageDirsExist() && !isStreaming) {
			MsvLog.v(mCLASSTAG, " >>>>> Download not queued. Phone may be connected in MTP mode. <<<<<");
			alerts.showMSVAlertHex("0x797", (Activity)context);
			return;
		}


		MsvLog.e("FiosTVApplication","DRM AVAILABLE");
		ssoWebUtils.prepareSSO(consumeHandler, FiosTVApplication.getInstance(), context);


	}
	/**
	 * Purchase type 1 is the rental case (createstreamItem and queueItemDownload give it package
	 * "R"). Rentals need a purchase-list entry, then branch on the rental view type; purchases and
	 * subscriptions go straight to SSO. Success continues in renewHandler.
	 */
	public void renewLicense(ContentDetail product) {
		this.product = product;
		if(product.getPurchaseType() == 1){
			if(!MSVDatabaseAccessLayer.getInstance().isProductInPurchaseList(product)){
				alerts.showMSVAlertHex("0x800", (Activity)context);
				return;
			}
			// View type 1 is what onWatchLaterSelection sets. The alert chosen depends on whether
			// the stored device id is this device's id.
			if(product.getRentalViewType() == 1)
			{
				if(product.getDeviceId().equals(FiosTVApplication.GetMsvAppData().getDeviceID())) {
					alerts.showMSVAlertHex("0x799", (Activity)context);
				}
				else {
					alerts.showMSVAlertHex("0x789", (Activity)context);
				}
			}
			else if(product.getRentalViewType() == 2)
			{
				// When the asset file is missing, the license is requested directly. When it
				// exists, the expiry read from the file must give a non-empty day count, otherwise
				// 0x800 is shown and no request is made.
				String assetFilePath = DownloadUtils.getExternalStoragePath();
				String assetFileName = product.getContentFileName();
				if( (assetFileName == null || "".equals(assetFileName)) ||
						!DownloadUtils.CheckIfFileExists(assetFileName, assetFilePath)){
					// Asset file not present, acquire the license
					ssoWebUtils.prepareSSO(renewHandler, FiosTVApplication.getInstance(), context);
				}
				else{
					// asset is already downloaded, so just compute the expiry, then
					// acquire the license
					String expFromMetaFile = CommonUtils.getExpiryDateForFile(assetFilePath + assetFileName);
					String expParsed = CommonUtils.getExpiryDateInDays(expFromMetaFile);
					if(expParsed.length() == 0){
						alerts.showMSVAlertHex("0x800", (Activity)context);
					}
					else {
						ssoWebUtils.prepareSSO(renewHandler, FiosTVApplication.getInstance(), context);
					}
				}
			}
			else {
				// No view type chosen yet: the user picks one in the rental options dialog,
				// answered in rentalOptionsHandler.
				showRentalOptionsDialog();
			}
		}
		else if(product.getPurchaseType() == 2)
		{
			MsvLog.v(mCLASSTAG, "yes..Renew license for purchase: " +
					product.getContentFileName()+ " " + product.getTargetPurchaseProductId() + " " +
					product.getTransactionId());
			// Resets the view type to 0, the same value createstreamItem gives non-rental
			// products.
			product.setRentalViewType(0);
			ssoWebUtils.prepareSSO(renewHandler, FiosTVApplication.getInstance(), context);
		}
		else if (product.isSubscriptionItem())
		{
			MsvLog.v(mCLASSTAG, "yes..Renew license for subscription: " +
					product.getContentFileName());
			ssoWebUtils.prepareSSO(renewHandler, FiosTVApplication.getInstance(), context);
		}
		else
		{
			// Neither rental, purchase nor subscription.
			alerts.showMSVAlertHex("0x800", (Activity)context);
		}
	}

	/**
	 * Follows the consumeMediaContent checks, but the storage check does not depend on isStreaming
	 * and isStreaming is left unchanged. The SSO answer goes to retryHandler.
	 */
	public void retry(ContentDetail product) {

		this.product = product;

		if(!DownloadUtils.checkVideoStorageDirsExist()) {
			MsvLog.v(mCLASSTAG, " >>>>> Download not queued. Phone may be connected in MTP mode. <<<<<");
			alerts.showMSVAlertHex("0x797", (Activity)context);
			return;
		}

		MsvLog.e("FiosTVApplication","DRM AVAILABLE");

		if(product.isBlackOutActive()){
			String lMsgStr = null;
			if(product!=null && product.getBlackOutEndDate()!=null && product.getBlackOutEndDate().length()>0)
				lMsgStr = String.format(FiosTVApplication.getAppContext().getResources().getString(
						R.string.msv_blackout_active_on_download_withenddate), product.getBlackOutEndDate());
			else
				lMsgStr = FiosTVApplication.getAppContext().getResources().getString(
					R.string.msv_blackout_active_on_download);
			alerts.showAlert(lMsgStr,"Movie Currently Unavailable",
					(Activity)context, false, R.drawable.alert_dialog_icon);
		} else if(!CommonUtils.isConnectedToInternet()){
			CommonUtils.displayNetworkMsgNotExit((Activity)context);
		} else {
			ssoWebUtils.prepareSSO(retryHandler, FiosTVApplication.getInstance(), context);
		}
	}

	/**
	 * Forwards to the listener only when one was supplied.
	 */
	public void onDownloadComplete() {
		if(null != uiListener)
			uiListener.DownloadComplete();
	}

	/**
	 * Only sub-user profiles are restricted; every other profile passes. On refusal, the alert is
	 * shown here, so callers just stop when false is returned.
	 */
	private boolean checkUserTitleRating() {
		FiosTVApplication.getInstance().getMsvUserProfile();
		if(MsvProfileUtils.getMsvProfileSubUserFlag()) {
			if(ParentalControlHelper.checkUserTitleRating(MsvProfileUtils.getMsvProfileSubUserMPAARating(),
					MsvProfileUtils.getMsvProfileSubUserTVRating(), 1, product.getRating())) {
				return true;
			}
			new AlertUtil().showAlert("The video title with this rating is restricted for your sub-account.", (Activity)context);
			return false;
		}
		return true;
	}

	/**
	 * The progress dialog is dismissed for every message, whatever its code. Only what 111 is
	 * handled further: 10 and 12 are fetch and playback failures (12 is also reported to
	 * OmniTouchManager), 0 is success, 13 is only logged, 4600 maps to the MSV_4600 error and 8
	 * shows msg.obj as text.
	 */
	private Handler streamHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			if(msg.what == 111) {
				if(msg.arg1 == 10) {
					new AlertUtil().showAlert(context.getString(R.string.failed_to_fetch_playback_url), (Activity)context);
				}else if(msg.arg1 == 12) {
					new AlertUtil().showAlert(context.getString(R.string.failed_to_play_media_stream), (Activity)context);
					OmniTouchManager.getInstance(context).sendOmniTouchEventStreamingVODFailure(
							product != null ? product.getBranding() : null, Integer.toString(msg.arg1), "Fail to play media stream");
				}else if(msg.arg1 == 0) {
					MsvLog.d(mCLASSTAG, " ----- streamHandler handleMessage, STREAM_SUCCESS received.");
					// Start service for metadata purchase history sync if purchase is of type rental
					if(product.getPurchaseType() == 1){
						MsvLog.d(mCLASSTAG, " ----- streamHandler handleMessage, ACTION_PURCHASE_HISTORY_SYNC call");
						Intent intent = AppUtils.getIntentForMetaDataSyncService();
						intent.setAction("com.jalrotor.appcollection.mm.service.download.action_purchase_history_sync");
						context.startService(intent);
					}
				}else if(msg.arg1 == 13) {
					MsvLog.d(mCLASSTAG, " ----- streamHandler handleMessage, STREAM_LAUNCHED received.");
				} else if(msg.arg1 == 4600) {
					FiosError error = AppUtils.getErrorObject("MSV_4600");
					new AlertUtil().showAlert(error.getErrorMessage(),  error.getErrorTitle(), (Activity)context);
				} else if(msg.arg1 == 8) {
					new AlertUtil().showAlert(msg.obj.toString(), (Activity)context);
				}

			}
		}
	};

	/**
	 * Receives DeviceManager results for both the cached m_deviceMgr and DeviceManagerPopup;
	 * messages whose what is not 11110000 are ignored.
	 */
	private Handler handlerDeviceMgr = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 11110000)
			{
				switch(msg.arg1){
					case 11110003:
					case 11110007:
					case 11110009: {
						// SecureMedia registration starts only while the product details activity
						// is running. Its result goes to drmRegisterDeviceHandler, which ends in
						// consumeItem.
						if(CommonUtils.getProductDetailsActivityRunningStatus()){
							//try registering to secure media
							MsvLog.i(mCLASSTAG, ">>>>>> DEVICE REGISTERED TO MSV >> NOW REGISTERING WITH SECURE MEDIA....");
							showProgressDialog(context.getResources().getString(R.string.drm_device_registration));
							m_drmMgr = SMDRMManager.getSMDRMManagerInstance(FiosTVApplication.getAppContext());
							((SMDRMManager)m_drmMgr).registerDevice(drmRegisterDeviceHandler);
							MsvLog.v("FiOS", LogPrefix + "handlerDeviceMgr(): Device registration succeeds");
						}
						break;
					}
					case 11110004: {
						// The "retMsg" string from the bundle is shown as the alert body with no
						// title.
						Bundle data = msg.getData();
						String s = data.getString("retMsg");
						alerts.showAlert(s, null, (Activity)context, false, R.drawable.alert_dialog_icon);
						break;
					}
					case 11110008: {
						Bundle data = msg.getData();
						String s = data.getString("retMsg");
						alerts.showAlert(s, null, (Activity)context, false, R.drawable.alert_dialog_icon);
						break;
					}
					case 11110015: {
						showManageDeviceRegistrationDialog();
						break;
					}
					case 11130000: {
						// msg.obj must be an Integer here. 11130001 opens the device manager
						// screen, whose result the host must return through
						// onActivityResultForDeviceManager.
						Integer nResultCode = (Integer) msg.obj;
						if (nResultCode.intValue() == 11130001){
							launchDeviceManagerActivity();
						}
						break;
					}
				}
			}
		}
	};

    /**
     * msg.obj is used as error text only when it is a String. On success it goes straight to
     * device registration, without the rating and purchase-list gates that consumeHandler applies.
     */
    private Handler renewHandler = new Handler() {
		public void handleMessage(Message msg) {

			String drmToken = null;

			if(msg.obj != null ){
				if(msg.obj instanceof String){
					drmToken = (String)msg.obj;

				}
			}
			if(msg.arg1 != 0) {
				handleError(msg.arg1, drmToken);
			}else{
				checkAndRegisterDevice();
			}
		}
	};

	/**
	 * Subscriptions need a rating pass. Non-subscriptions need offer type 1 plus a purchase-list
	 * entry; any other offer type ends silently.
	 */
	private Handler consumeHandler = new Handler() {
		public void handleMessage(Message msg) {

			String drmToken = null;

			if(msg.obj != null ){
				if(msg.obj instanceof String){
					drmToken = (String)msg.obj;

				}
			}

			if(msg.arg1 != 0) {
				handleError(msg.arg1, drmToken);
            } else {
				if(product.isSubscriptionItem()){
					if (checkUserTitleRating())
					{
						if (isStreaming) {
							invokeConsume();
						} else {
							// A subscription download on a 3G network gets an info dialog, and the
							// flow stops there.
							if (ConnectivityMgr.isVerizon3GNetwork(context)) {
								CommonUtils.showFiOSAlertDialog(
										1,
										null,
										"Info",
										context.getString(R.string.network_msg_in_video_download),
										0, null, null, "OK", true, false, (Activity) context);
							} else {
								invokeConsume();
							}
						}
					}
				} else {
					if (product.getOfferType() == 1) {
						if (MSVDatabaseAccessLayer.getInstance().isProductInPurchaseList(product)) {
							if(checkUserTitleRating())
								invokeConsume();
						}
						else {
							alerts.showMSVAlertHex("0x800", (Activity)context);
						}
					}
				}
			}
		}
	};

	/**
	 * Same gates as consumeHandler, but success retries the existing download through invokeRetry
	 * instead of starting a new consume.
	 */
	private Handler retryHandler = new Handler() {
		public void handleMessage(Message msg) {

			String drmToken = null;

			if(msg.obj != null ){
				if(msg.obj instanceof String){
					drmToken = (String)msg.obj;

				}
			}

			if(msg.arg1 != 0) {
				handleError(msg.arg1, drmToken);
			}else{
				if(product.isSubscriptionItem()){
					if (checkUserTitleRating())
					{
						invokeRetry();
					}
				} else {
					if (product.getOfferType() == 1) {
						if (MSVDatabaseAccessLayer.getInstance().isProductInPurchaseList(product)) {
							if(checkUserTitleRating())
								invokeRetry();
						}
						else {
							alerts.showMSVAlertHex("0x800", (Activity)context);
						}
					}
				}
			}

		}
	};

	/**
	 * 0 is watch now and 1 is watch later; any other value is ignored.
	 */
	private Handler rentalOptionsHandler = new Handler(){
		public void handleMessage(Message msg) {
			int nSelectedOption = msg.arg1;
			switch(nSelectedOption)
			{
				case 0:
					//Watch Now
					onWatchNowSelection();
					break;
				case 1:
					//Watch Later
					onWatchLaterSelection();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Only what 19 is handled. arg1 20 is success and queues or streams with priority 1. Codes 23,
	 * 21, 26 and any other value all show the same alert and differ only in the log line.
	 */
	private Handler drmRegisterDeviceHandler = new Handler(){
		public void handleMessage(Message msg){
			MsvLog.v(mCLASSTAG,">>>> DRM registerDeviceHandler <<<<<<");
			switch(msg.what){
				case 19:
					hideProgressDialog();
					switch(msg.arg1){
						case 20:
							if(CommonUtils.getProductDetailsActivityRunningStatus()){
								MsvLog.v(mCLASSTAG, ">>>>> SECUREMEDIA::SUCCESS REGISTRATION >> Going to DOWNLOAD Movie....");
								//download movie
								consumeItem(1);
							}
							break;
						case 23:
							MsvLog.v(mCLASSTAG, ">>>>> DRM Device Registration:: Malformed URL ....");
							alerts.showAlert("DRM Device Registration Failed", (Activity)context);
							break;
						case 21:
							MsvLog.v(mCLASSTAG, ">>>>> DRM Device Registration:: Communicate Failure ....");
							alerts.showAlert("DRM Device Registration Failed", (Activity)context);
							break;
						case 26:
							MsvLog.v(mCLASSTAG, ">>>>> DRM Device Registration:: General Error ....");
							alerts.showAlert("DRM Device Registration Failed", (Activity)context);
							break;
						default:
							alerts.showAlert("DRM Device Registration Failed", (Activity)context);
					}
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Returns false without touching the DRM manager when no local media path is stored.
	 * Otherwise, it asks SMDRMManager and keeps that manager in m_drmMgr.
	 */
	public boolean isDRMValid(ContentDetail product){
		boolean isDRMValid = false;
		String filePath = product.getLocalMediaPath();
		if(filePath != null){
			m_drmMgr = SMDRMManager.getSMDRMManagerInstance(context);
			isDRMValid = m_drmMgr.isLicenseValid(product.getLocalMediaPath());
		}
		return isDRMValid;
	}

	/**
	 * Uses the isStreaming value left by an earlier call. Every route ends in playContent:
	 * directly when the license is valid, or after SSO for an online subscription.
	 * invokeMediaPlayerSM then checks the license again and falls back to renewLicense.
	 */
	public void invokeMediaPlayer(ContentDetail product) {

		this.product = product;

		//check if the device storage is available and exists for download
		if(!DownloadUtils.checkVideoStorageDirsExist() && !isStreaming) {
			MsvLog.v(mCLASSTAG, " >>>>> Download not queued. Phone may be connected in MTP mode. <<<<<");
			alerts.showMSVAlertHex("0x797", (Activity)context);
			return;
		}

		if(isDRMValid(product)){
			playContent();
		}
		else {
			if(product.isSubscriptionItem()){
				if(CommonUtils.isConnectedToInternet()){
					ssoWebUtils.prepareSSO(invokePlayerHandler, FiosTVApplication.getInstance(), context);
				} else {
					invokePlayer();
				}
			} else {
				invokePlayer();
			}
		}
	}

	/**
	 * Nothing happens when no local media path is stored.
	 */
	private void playContent() {

		if(product.getLocalMediaPath() != null) {
			invokeMediaPlayerSM();
		}
	}

	/**
	 * Same error handling as the other SSO handlers; success just plays.
	 */
	private Handler invokePlayerHandler = new Handler() {
		public void handleMessage(Message msg) {

			String drmToken = null;

			if(msg.obj != null ){
				if(msg.obj instanceof String){
					drmToken = (String)msg.obj;

				}
			}

			if(msg.arg1 != 0) {
				handleError(msg.arg1, drmToken);
			}else{
				invokePlayer();
			}
		}
	};

	private void invokePlayer(){
		playContent();
	}

	/**
	 * play returning 30 counts as success; any other code is turned into a message by
	 * SMDRMManager. An invalid license shows an alert in offline browse mode and starts
	 * renewLicense otherwise. Any exception ends as a short toast.
	 */
	private void invokeMediaPlayerSM()
	{
		if (product.getLocalMediaPath() == null || product.getLocalMediaPath().length() == 0) {
			return;
		}
		try{
			m_drmMgr = SMDRMManager.getSMDRMManagerInstance(context);
			if(m_drmMgr.isLicenseValid(product.getLocalMediaPath())){
				int retCode = ((SMDRMManager) m_drmMgr).play(product, (Activity)context);

				if(retCode != 30) {
					alerts.showAlert(SMDRMManager.getErrorReasonMsgStr(retCode), (Activity)context);
				}
			} else {
				if(CommonUtils.getBrowseOfflineMode())
					alerts.showAlert(context.getString(R.string.invalid_play_right_message), (Activity)context);
				else
					renewLicense(product);
			}

		}
		catch(Exception ex)
		{
			Toast.makeText(context, "Exception while playing ::" + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**************************************************************************
	 * WATCH NOW FLOW METHODS
	 * 1) onWatchNowSelection
	 * 2) onWatchLaterSelection
	 * 3) checkAndRegisterDevice
	 * 4) consumeItem
	 * 5) createstreamItem
	 * 6) playVODStream
	 * 7) queueItemDownload
	 *************************************************************************/
	private void onWatchNowSelection()
	{
		// View type 1 means watch later was already chosen, so switching gives 0x789; otherwise
		// the rental is fixed to 2 before registration.
		if(product.getRentalViewType() == 1)
		{
			alerts.showMSVAlertHex("0x789", (Activity)context);
		}
		else
		{
			product.setRentalViewType(2);
			checkAndRegisterDevice();
		}
	}

	private void onWatchLaterSelection()
	{
		// Mirror of onWatchNowSelection: an existing watch-now choice (2) blocks switching with
		// 0x798.
		if(product.getRentalViewType()== 2)
		{		
			alerts.showMSVAlertHex("0x798", (Activity)context);
		}
		else
		{
			product.setRentalViewType(1);
			checkAndRegisterDevice();
		}	
	}
	
	/**
	 * The DeviceManager is created once per instance with its popup enabled and reused on later
	 * calls. Its results arrive in handlerDeviceMgr.
	 */
	private void checkAndRegisterDevice(){
		if( m_deviceMgr == null ){
			m_deviceMgr = new DeviceManager(context, handlerDeviceMgr);
			if(m_deviceMgr == null){
				MsvLog.v("FiOS", LogPrefix + "Failed to allow DeviceManager object");
				return;
			}
			m_deviceMgr.enablePopup(true);	
		}
		m_deviceMgr.checkAndRegisterDevice();	
	}

	/**
	 * Does nothing unless the product details activity is running. Priority is passed on only for
	 * downloads.
	 */
	private void consumeItem(int priority) {
		if(CommonUtils.getProductDetailsActivityRunningStatus()){
			if(isStreaming)
			{
				playVODStream();	
			}
			else
			{
				queueItemDownload(priority);
			}
		}		
	}
	
	/**
	 * Rentals get package "R" and view type 2, and everything else gets "P" and view type 0. The
	 * view type is written into product, which renewLicense and invokeConsume read later.
	 */
	private void createstreamItem()
	{
		 String packageId = "P";
		 if(product.getPurchaseType()==1)
		 {
		 	product.setRentalViewType(2);
		 	packageId = "R";
		 }
		 else
		 {
		 	product.setRentalViewType(0);
		 	packageId = "P";
		 }

		m_streamingItem = new StreamingItem(product.getTitle(), product.getSeason(), product.getTitle(), 
				product.getProductId(), product.getPurchaseSDProductId(), product.getTransactionId(), 
				product.getMediaId(), packageId, product.isSubscriptionItem(), product.getId(), 
				FiosTVApplication.GetMsvAppData().getDeviceID(),product.getType(),
				product.getPurchaseType(),product.getDuration(), product.getGenres(), product.getDuration(), product);


		m_streamingItem.network =  product.getBranding();
	}
	
	/**
	 * The progress dialog opened here is dismissed by streamHandler when the first result arrives.
	 */
	private void playVODStream() {
		StreamingManager streamingManager = StreamingManager.getInstance();
		showProgressDialog(context.getResources().getString(R.string.starting_playback));
		streamingManager.playStream(context, m_streamingItem, streamHandler);
	}
	
	/**
	 * Builds the DownloadItem, fills in the file name and local path on product, and enqueues it.
	 * Success persists the new status and tells the listener; a full queue shows 0x796. Any other
	 * status shows nothing.
	 */
	private void queueItemDownload(int priority) {
        int status = DownloadManager.DOWNLOAD_MGR_SUCCESS;
        String assetFileName = product.getContentFileName();
        String packageId;
        if(product.getPurchaseType() == 1) {
            packageId = "R";
        }
        else
        {
            packageId = "P";
        }
        String transactionId = product.getTransactionId();
        DownloadItem downloadItem;

        try
        {
            // If the constructor throws, 0x795 is shown and product is left untouched.
            downloadItem = new DownloadItem(Session.getAccount().getUserId(),
                    MsvProfileUtils.getMsvProfileDomain(), product.getTargetPurchaseProductId(), transactionId,
                    product.getMediaId(), packageId, "WATCH_NOW",
                    product.isSubscriptionItem(), product.getSubscriptionChannelEmu(), product.getId(), priority, product);
        }
        catch(Exception ex)
        {
            MsvLog.v(mCLASSTAG, " >>>>> ERROR QUEUEING DOWNLOAD <<<<<");
            alerts.showMSVAlertHex("0x795", (Activity)context);
            return;
        }

        // A name is generated only when none is stored, and it is saved on product so later
        // renewals and retries use the same file.
        if(assetFileName == null || assetFileName.length() == 0)
        {
            // File name is built from the title and the media ID
            assetFileName = DownloadUtils.GenerateAssetFileName(product.getTitle(),product.getMediaId());
            product.setContentFileName(assetFileName);
        }

        // The local path is the external storage path with the file name appended directly.
        String localPath = DownloadUtils.getExternalStoragePath() + assetFileName;
        product.setLocalMediaPath(localPath);

        MsvLog.v(mCLASSTAG,"AssetFileName = " + assetFileName);

        downloadItem.setDestFilename(assetFileName);
        downloadItem.setDisplayFilename(product.getTitle());

        MsvLog.v("DOWNLOADITEM","ENQUEUE  Prod_ID= " + product.getTargetPurchaseProductId() + " transID= " + transactionId + "Media Id=" + product.getMediaId() + "Package Id=" + packageId);
        // add the download item to download queue
        status = DownloadManager.getInstance().enqueue(downloadItem);

        // Status 3 is stored, which later makes consumeMedia refuse streaming. Offer type 2 saves
        // the whole detail with the state reported by DownloadManager; other offers update only
        // status and path.
        if(DownloadManager.DOWNLOAD_MGR_SUCCESS == status)
        {
            // queued successfully
            product.setProductStatus(3);

            if(product.getOfferType() == 2){
                DownloadItem item = DownloadManager.getInstance().getItemForContentId(product.getId());
                product.setDownloadState(item.getStateID());
                MSVDatabaseAccessLayer.getInstance().saveContentDetail(product);
            } else {
                MSVDatabaseAccessLayer.getInstance().updateProductStatus(product.getId(), product.getProductStatus());
                MSVDatabaseAccessLayer.getInstance().updateProductLocalMediaPath(product.getId(), product.getLocalMediaPath());
            }

            //move to downloads page
            launchDownloadListActivity();
        }
        else if(DownloadManager.DOWNLOAD_MGR_ERROR_QUEUE_FULL == status)
        {
            MsvLog.v(mCLASSTAG, " >>>>> Download not queued. Queue is full. <<<<<");
            alerts.showMSVAlertHex("0x796", (Activity)context);
        }
	}

	/**************************************************************************
	 * CONSUME METHODS
	 *************************************************************************/
	private void invokeConsume() {
		// Rental view type 1 only shows alerts. Type 2, or streaming with no type yet, builds the
		// stream item and registers. A download with no type yet opens the rental options dialog.
		// Purchases always build and register.
		if(product.getPurchaseType() == 1)
		{
			if(product.getRentalViewType() == 1)
			{
				// A null or foreign device id gives 0x789. This device gives 0x801 when streaming
				// and 0x799 when downloading.
				if(null != product.getDeviceId() && product.getDeviceId().equals( FiosTVApplication.GetMsvAppData().getDeviceID()))
				{
				    if(isStreaming) {
						alerts.showMSVAlertHex("0x801", (Activity)context);
					}else{
						alerts.showMSVAlertHex("0x799", (Activity)context);
					}
				}
				else
				{
					alerts.showMSVAlertHex("0x789", (Activity)context);
				}
			}
			else if(product.getRentalViewType() == 2)
			{
				createstreamItem();
				checkAndRegisterDevice();
			}
			else
			{
				//play stream if streaming
				if(isStreaming)
				{
					// Streaming a rental with no view type chosen goes ahead directly, and
					// createstreamItem then sets the type to 2.
					createstreamItem();
					checkAndRegisterDevice();
				}
				else
				{
					/* call rental option dialog */
					showRentalOptionsDialog();
				}	
			}
		}
		else //purchase
		{
			createstreamItem();
			checkAndRegisterDevice();
		}
	}
	
	private void invokeRetry() {
		processDownloadItem();
	}

	/**
	 * An item in state 6 with error 212 goes back to device registration using the item's own
	 * handler. Any other item is handed to processClickEvent, and a true result refreshes the
	 * listener's UI.
	 */
	private void processDownloadItem(){
		DownloadManager downloadMgr = DownloadManager.getInstance();
		boolean ret = false;
		String contentId = product.getId();
		DownloadItem item =  downloadMgr.getItemForContentId(contentId);
		if(null != item && 6 == item.getStateID()){
			int errorCode =  item.getErrorStatus();
			if(212 != errorCode)
				ret = downloadMgr.processClickEvent(item);
			else{
				showDeviceManager(item.m_deviceMgrHandler);
			}
		}else
			ret = downloadMgr.processClickEvent(item);

		if(ret){
			if(null != uiListener){
				uiListener.RefreshUI();
			}
        }		        
	}

	/**
	 * Creates a new DeviceManager, not the cached m_deviceMgr, so results reach the handler passed
	 * in.
	 */
	private void showDeviceManager(Handler handler){
		DeviceManager deviceMgr = new DeviceManager(context, handler);
		deviceMgr.checkAndRegisterDevice();
	}
	/**
	 * Shows the rental viewing window and the expiry date; the choice arrives in
	 * rentalOptionsHandler.
	 */
	private void showRentalOptionsDialog()
	{		
		String expiryData = product.getExpiryDate();
		RentalOptionsDialog dlg = new RentalOptionsDialog(context, rentalOptionsHandler, product.getRentVwWind(), expiryData);
		dlg.show();
	}
	
	/**
	 * Dialog id 1 with Pause and Cancel; resultReceiver resumes the consume flow on result 101.
	 */
	private void showDownloadProgressDialog()
	{
		FiosError error = AppUtils.getErrorObject("FM0096");
		CommonUtils.showFiOSAlertDialog(1,
				resultReceiver, error.getErrorTitle(), error.getErrorMessage(),
				R.drawable.alert_dialog_icon, "Pause", "Cancel", null,
				true, true, (Activity)context);
	}

	/**
	 * Shares dialog id 1 and resultReceiver with the download progress dialog, but offers only OK.
	 */
	private void showWatchNotAllowedDialog(){
		FiosError error = AppUtils.getErrorObject("FM0097");
		CommonUtils.showFiOSAlertDialog(1,
				resultReceiver, error.getErrorTitle(), error.getErrorMessage(),
				R.drawable.alert_dialog_icon, null, "OK", null,
				true, true, (Activity)context);
	}

	/**
	 * The popup reports back to handlerDeviceMgr and is shown only when online; offline, the
	 * network message appears instead.
	 */
	private void showManageDeviceRegistrationDialog() {
		DeviceManagerPopup manageDevice = new DeviceManagerPopup(context, handlerDeviceMgr, 8446);
        if(CommonUtils.isConnectedToInternet()){
			manageDevice.show();
		}else{
			CommonUtils.displayNetworkMsgNotExit((Activity)context);
		}

	}

	/**
	 * Uses dialog id 2, the id hideProgressDialog dismisses.
	 */
	private void showProgressDialog(String text){
		CommonUtils.showFiOSProgressDialog(2, text, resultReceiver,
				true, true, false, 0, null, (Activity)context);
	}
	private void hideProgressDialog(){
		FiOSDialogFragment.dismissProgressDialog(2);
	}

	private void launchDownloadListActivity() {
		if(null != uiListener)
			uiListener.DownloadItemQueued();
	}
	
	/**
	 * Request code 1234 is the one onActivityResultForDeviceManager checks.
	 */
	private void launchDeviceManagerActivity()
	{
		Intent intent = new Intent(context, DeviceManagerActivityCommon.class);
		intent.setAction("com.jalrotor.appcollection.DM_WITHOUT_SIDE_MENU");
		((Activity)context).startActivityForResult(intent, 1234);
	}
	
	/**
	 * The host activity has to forward its result here, and product is replaced first. 11110009
	 * starts DRM registration exactly as handlerDeviceMgr does. 11110010 shows the "retMsg" extra.
	 * The local LogPrefix has the same value as the field.
	 */
	public void onActivityResultForDeviceManager(ContentDetail item, int requestCode, int resultCode, Intent intent)
	{
		product = item;
		
		final String LOGTAG = mCLASSTAG;
		final String LogPrefix = " " + LOGTAG +".";
		
		if( requestCode == 1234)
		{
			if(resultCode == 11110009) 
			{
				MsvLog.i(LOGTAG, ">>>>>> DEVICE REGISTERED TO MSV >> NOW REGISTERING WITH SECURE MEDIA....");				
				showProgressDialog(context.getResources().getString(R.string.drm_device_registration));
				m_drmMgr = SMDRMManager.getSMDRMManagerInstance(context);
				((SMDRMManager)m_drmMgr).registerDevice(drmRegisterDeviceHandler);
				MsvLog.v("FiOS", LogPrefix + "onActivityResult(): Device transfer succeeds");
			}
			else if (resultCode == 11110010)
			{
				// Device transfer failed, show alert
				MsvLog.v("FiOS", LogPrefix + "onActivityResult(): Device transfer fails");
				alerts.showAlert(intent.getStringExtra("retMsg"), (Activity)context);
			}
		}
	}

	/**
	 * Statuses 1 and 4 use the SSO_1 and SSO_4 messages with their codes. Any other status shows
	 * drmToken, the string taken from msg.obj, which may be null.
	 */
	void handleError(int status, String drmToken){

		String errorMessage = drmToken;
		switch (status) {
			case 1:
				errorMessage = AppUtils.getErrorObject("SSO_1").getErrorMessageWithErrorCode();
				break;
			case 4:
				errorMessage = AppUtils.getErrorObject("SSO_4").getErrorMessageWithErrorCode();
				break;
			default:
				break;
		}

		alerts.showAlert(errorMessage, (Activity)context);
	}

	/**
	 * Built with a null Handler, so onReceiveResult runs on the thread that sends the result.
	 * resultData must be non-null because getInt is called on it. Result 101 from dialog 1 pauses
	 * the entire download queue and re-runs only the content step, so the queue checks in
	 * consumeMedia are not repeated.
	 */
	private ResultReceiver resultReceiver = new ResultReceiver(null) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			int dialogId = resultData.getInt("dialogId");
			switch(resultCode){
				case 101:
					if (dialogId == 1) {
						// pause downloads and consume this product.
						DownloadManager dm =  DownloadManager.getInstance();
						dm.pauseQueue();
						if(isSubcription) {
							consumeSubscriptionMediaContent();
						}else{
							consumeMediaContent();
						}
					}
					break;
				default:
					break;
			}
		}
	};
}
