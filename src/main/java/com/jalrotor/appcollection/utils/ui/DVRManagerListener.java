package com.jalrotor.appcollection.utils.ui;

import android.os.Message;

/**
 * @file DVRManagerListener
 * @brief This interface handles the actions to be performed after successfully making the service calls
 * for DVR Manager handlers.
 */
public interface DVRManagerListener {

	/**
	 * @param responseCode The service response code.
	 */
	public void dvrManagerOnSuccess(int responseCode);

	/**
	 * @param msg The handler message.
	 */
	public void dvrManagerOnError(Message msg);

	/**
	 * This method will update DvrSelection for Video Screen.
	 * @param axTitle the DVR selection
	 */
	public void updateDvrSelection(String axTitle);

	/***
	 * This method will dismiss the progress dialog on failure case. If not shown,
	 * would not have any impact.
	 * */
	public void onDvrUsageUpdateError();

	/**
	 * Pairs with onDvrUsageUpdateError and is called when the usage update succeeds.
	 */
	public void onDvrUsageUpdateSuccess();

	/***
	 * This method will dismiss the progress dialog on cancel case. If not shown,
	 * would not have any impact.
	 * */
	public void onCancelStopRecordDialog();

	
	/**
	 * This method will show the progress dialog on process case. 
	 * */
	public void showProgressDialog();

	/**
	 *  This method will show the Loading Indicator. After the operation is complete
	 *  it will be hidden.
	 */
	public void showLoadingIndicator();
}
