/*
 * Handles a tap on a download notification. It reads the product stored by
 * VODDownloadNotifications, then picks a screen. With no connection, it turns on offline browsing
 * and opens DownloadedDataActivity in a fresh task. With a connection, it relaunches the app if no
 * product is stored. Otherwise it opens the product's details screen, first asking for the
 * parental-control PIN if the content's rating is blocked. The PIN listener either opens details
 * or just finishes.
 */
package com.jalrotor.appcollection.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.common.VODDownloadNotifications;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentDetail;

/**
 * This activity is a wrapper Activity is to load the Deep link activity from Download Complete notification panel
 * */
public class DownloadNotificationHelperActivity extends Activity {
    private ParentalControlPinDialog mPinDialog;
    private Activity mActivity;
    /**
     * Kept as a field because the PIN listener calls launchDetailsScreen after the dialog, and
     * that method reads it.
     */
    private ContentDetail product = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mActivity = this;
        if (intent != null) {

            // get the product from store
            product = VODDownloadNotifications.getInstance().getDownloadingProduct();

            if (!CommonUtils.isConnectedToInternet() && mActivity != null) {
                // Set before the launch; DownloadedDataActivity clears this flag in its onDestroy.
                CommonUtils.setBrowseOfflineMode(true);
                Intent launchDetailsScreenIntent = new Intent(mActivity, DownloadedDataActivity.class);
                launchDetailsScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TASK takes effect only together with NEW_TASK, which is added next;
                // together they start DownloadedDataActivity as the root of a fresh task.
                launchDetailsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchDetailsScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(launchDetailsScreenIntent);
                mActivity.finish();
            } else {
                if (product == null) {
                    CommonUtils.relaunchApp(this, false);
                } else {
                    // The rating is passed on as a string, together with the content type.
                    boolean showBlockDialog = ParentalControlHelper.isContentBlockedForOD(String.valueOf(product.getRating()), this, product.getType());
                    if (showBlockDialog) {
                        showParentalControDialog();
                    } else {
                        //Launch the details Screen
                        launchDetailsScreen();
                        finish();
                    }
                }
            }

        }
    }


    private void showParentalControDialog() {
        // Created once and reused if the block check runs again on this instance.
        if (mPinDialog == null) {
            mPinDialog = new ParentalControlPinDialog(this,
                    controlPinResponseListener, false);
        }
        mPinDialog.showDialog(2);
    }

    private void launchDetailsScreen() {
        startActivity(ActivityUtils.getIntentForAssetDetails(product.getType(), product.getId(), true, product.getPid(), product.getPaid(), product.getSeriesId(),product.getBranding()));
    }

    /**
     * Anonymous class for Parental control pin response listener
     */
    private ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {

        @Override
        public void onPinValidationPass() {
            // Details open first, then this activity finishes so that it is not left behind them.
            launchDetailsScreen();
            finish();
        }

        @Override
        public void onPinValidationFail() {
            finish();
        }
    };
}
