/*
 * Screen-side callbacks a product details controller uses to drive the UI: alerts (by text,
 * resource id, title and reason, or hex error code), toasts and progress, dialogs for purchase,
 * rent, HD, blackout, delete and cancel-download, EULA, preview, refresh and download notices.
 * TvEpisodeDetailsController receives one through its constructor.
 */
package com.jalrotor.appcollection.mm.msv.detail;

public interface UICallbackListener {

    void showAlert(String szMessage);

    void showAlert(int message);

    void showAlert(String title, String message);

    void showAlert(String title, String message, int reason);

    void showAlertHex(String hexErrorCode);

    void DownloadComplete();

    void showToast(String strMessage, int duration);

    void showProgress(String message);

    void hideProgress();

    void showPurchaseOptionsDialog();

    void showRentOptionsDialog();

    void showHDAlert(boolean isIphone, boolean isBookmarks);

    void showBlackoutConfirmation(boolean bIsRentMode, boolean bIsHDProduct);

    void showPurchaseConfirmation(boolean bIsRentMode, boolean bIsHdProduct);

    void showDeleteDownloadDialog();

    void showCancelDownloadDialog();

    void launchEulaAndClose();

    void launchPreview(String url);

    void RefreshUI();

    void DownloadItemQueued();

    void showNoStarzSubscriptionAlert();

    void updatePurchaseButton();
}
