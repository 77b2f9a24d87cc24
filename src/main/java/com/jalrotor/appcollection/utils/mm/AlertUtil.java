/*
 * Shows one-button alert dialogs for numeric or string error codes, taking each message from
 * string resources, literal text or error objects looked up through AppUtils. The public
 * showAlert, showMSVAlert and showMMOLAlert overloads work out the text and pass it to the private
 * showDialog methods. Those store the activity, the exit flag and, in one overload, a listener in
 * instance fields, then call showFiOSDialog to show the dialog. When the user presses OK or
 * cancels, resultReceiver reads the same fields to finish the activity or call the listener. The
 * fields hold only the latest call's settings, so one instance acts on whichever alert it showed
 * last.
 */
package com.jalrotor.appcollection.utils.mm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.ui.AppUtils;

public class AlertUtil {
	
	/**
	 * Codes handled by showAlert(int, Activity, boolean); SIGN_IN_SUCCESS has a case there but
	 * shows nothing.
	 */
	public static final int EMPTY_LIST					=						1347;
	public static final int NETWORK_ERROR 				=						1351;
	public static final int SIGN_IN_SUCCESS 			=						1349;
	public static final int UNKNOWN_ERROR				= 						1352;
	
	/**
	 * Also matched by showAlert; ERROR_GENERAL shows the same FM0126 error-object message as that
	 * switch's default branch.
	 */
	public static final int ERROR_UNKNOWN_HOST			=						300;
	public static final int ERROR_TIMEOUT				=						408;
	public static final int ERROR_GENERAL				=						598;
	public static final int ERROR_SERVICE_UNAVAILABLE	=						503;
	
	
	/**
	 * None of these license codes has a case in this class's switches, so showAlert(2016, a)
	 * reaches the default branch and shows the FM0126 message. ERROR_LICENSE_BLACKOUTPERIOD shares
	 * 2052 with END_OF_QUEUE, so showMMOLAlert with it shows the end-of-queue text.
	 */
	public static final int ERROR_LICENSE_INSUFFICENT_PARAMETERS		 =		2016;
	public static final int ERROR_LICENSE_ALREADY_DELIVERED				 =		2037;
	public static final int ERROR_LICENSE_RENTAL_EXHAUSTED				 =		2038;
	public static final int ERROR_LICENSE_BLACKOUTPERIOD				 =		2052;
	
	
	/**
	 * String keys that showMSVAlertHex passes unchanged to AppUtils.getErrorObject.
	 */
	public static final String PREVIEW_UNAVAILABLE						 =		"0x793";	
	public static final String ERROR_ALREADY_PURCHASED					 =		"5036";
	
	public static final String DOWNLOAD_QUEUE_PURCHASE_ERROR			 =		"0x795";
	public static final String DOWNLOAD_QUEUE_FULL						 =		"0x796";
	public static final String DOWNLOAD_QUEUE_SDCARD_ERROR				 =		"0x797";
	public static final String CANNOT_CHANGE_WATCH_NOW					 =		"0x798";
	public static final String WATCH_LATER_LOCKED_AND_EXPIRED			 =		"0x799";
	public static final String DRM_NOT_AVAILABLE						 =		"0x790";
	public static final String ALREADY_CHOSEN_WATCH_LATER				 =		"0x789";
	public static final String PRODUCT_NOT_IN_PURCHASE_LIST				 =		"0x800";
	public static final String RENTAL_WATCH_LATER_STREAMING_NOT_AVAILABLE=		"0x801";
	
	
	/**
	 * Of this group, only ERROR_AIRPLANE_MODE_ON and INTERNET_UNAVAILABLE have their own case in
	 * showAlert; the other codes fall to its default message.
	 */
	public static final int DEVICE_TRANSFER_FAILED		=						258;
	
	public static final int ERROR_AIRPLANE_MODE_ON		=						291;
	
	public static final int MEDIA_UNAVAILABLE_FOR_PURCHASE =					1938;
	public static final int MOVIE_UNAVAILABLE			=						1937;
	public static final int PURCHASE_ERROR 				=                       1940;
	public static final int RENT_ERROR 					=                       31045;
	
	public static final int INTERNET_UNAVAILABLE		=                       1360;

		
	
	/**
	 * Codes handled by showMMOLAlert; UPLOAD_ERROR and any code without a case there display
	 * nothing.
	 */
	public static final int NO_TRACKS_FOUND				=						2049;
	public static final int NO_SPACE_TO_DOWNLOAD		=						2050;
	public static final int STORAGE_READ_ERROR	 		=						2051;
	public static final int END_OF_QUEUE		 		=						2052;
	public static final int CURRENTLY_PLAYING	 		=						2053;
	public static final int CLEAR_CACHE_SUCCESS	 		=						2070;
	public static final int PHOTO_NOT_FOUND				=						2082;
	public static final int QUEUE_UPLOAD_MESSAGE		=						2080;
	public static final int EMPTY_MUSIC_ALBUM			=						2048;
	public static final int EMPTY_PHOTO_ALBUM			= 						2081;
	public static final int IMAGE_ROTATE_FAILED			=						2083;
	public static final int EXT_STORAGE_UNAVAILABLE		=						2084;
	public static final int FILE_SAVED					=						2085;
	public static final int EMPTY_VIDEO_ALBUMS			=						2089;
	public static final int FILE_ALREADY_EXISTS			=						2086;
	public static final int FILE_SAVE_FAILURE			=						2087;
	public static final int UPLOAD_ERROR				=						2088;
	public static final int STORAGE_SPACE_ERROR			=						2322;
	public static final int STORAGE_WRITE_ERROR			=						2323;
	
	public static final int	HIGH_BIT_RATE_WARNING				=				2071;
	public static final int DATAUSAGE_WARNING					=				2072;
	public static final int WIFI_ONLY_WARNING					=				2073;
	/**
	 * FEEDBACK_SENT is handled by showAlert, not showMMOLAlert; FEEDBACK_ERROR has no case in
	 * either switch.
	 */
	public static final int FEEDBACK_SENT						=				2069;
	public static final int FEEDBACK_ERROR						=				2098;
	
	public static final int VIDEO_NOT_FOUND						=				2096;
	public static final int VIDEO_UNAVAILABLE					=				2097;
	public static final int FILE_NAME_ERROR						=				2099;
	public static final int FILE_SETTING_ERROR					=				2100;
	public static final int FILE_SHARE_ERROR					=				2101;
	
	
	/**
	 * Assigned only by the public showDialog overload; while non-null, closing any later alert
	 * from this instance calls it instead of finishing the activity.
	 */
	private DialogInterface.OnClickListener mListner = null;
	/**
	 * Activity from the latest call; it hosts the dialog and is the one finished on close.
	 */
	private Activity mActivity = null;
	/**
	 * Whether closing the latest alert finishes mActivity; every showDialog call overwrites it.
	 */
	private boolean mExitOnClose = false;

	/**
	 * Closing the dialog finishes the activity, unless a listener was set on this instance
	 * earlier.
	 */
	public void showAlertAndExit(String msg, Activity activity) {
		showDialog(msg, activity, true);
	}

	public void showAlert(String msg, Activity activity) {
		showDialog(msg, activity, false);
	}
	/**
	 * Same as the message-only form, but the title is passed through to the dialog instead of
	 * null.
	 */
	public void showAlert(String title, String msg, Activity activity) {
		showDialog(title,msg, activity, false);
	}
	
	public void showAlert(String msg, Activity activity, boolean exitOnClose) {
		showDialog(msg, activity, exitOnClose);
	}
	
	/**
	 * dialogId is forwarded to showFiOSDialog, where the other overloads pass 0.
	 */
	public void showAlert(String title, String msg, Activity activity, boolean exitOnClose, int dialogId) {
		showDialog(title, msg, activity, exitOnClose, dialogId);
	}
	
	/**
	 * Any exception from looking up the message or showing the dialog is caught and dropped, so
	 * this overload never throws, and no dialog appears in that case.
	 */
	public void showAlert(int errorCode,Activity activity) {
		try
		{
			showAlert(errorCode,activity,false);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Example: showAlert(408, a, true) takes the ERROR_TIMEOUT case, shows the timeout text from
	 * AppUtils and finishes a when the dialog closes. Unlike the two-argument overload, exceptions
	 * propagate from here.
	 */
	public void showAlert(int errorCode,Activity activity,boolean exitOnClose) {
			switch (errorCode) {
			case ERROR_SERVICE_UNAVAILABLE:
				showDialog(activity.getString(R.string.webutils_service_unavailable), activity, exitOnClose);
				break;
			case EMPTY_LIST:
				showDialog(activity.getString(R.string.list_empty), activity, exitOnClose);
				break;	
			case SIGN_IN_SUCCESS:
				break;
			case UNKNOWN_ERROR:
				showDialog(activity.getString(R.string.unknownerror), activity, exitOnClose);
				break;
			case NETWORK_ERROR:
				showDialog(activity.getString(R.string.networkerror), activity, exitOnClose);
				break;
			case FEEDBACK_SENT:
				// Literal text rather than a string resource, unlike most cases in this switch.
				showDialog("Thank you for your feedback.  We appreciate your comments and will use them to enhance your Northwind Media Manager experience.  Please visit help at Northwind TV Central to find updates based on your feedback.", activity, exitOnClose);
				break;
	
			case ERROR_UNKNOWN_HOST:
				
				showDialog(activity.getString(R.string.webutils_unknown_host), activity, exitOnClose);
				break;
			case ERROR_TIMEOUT:
				// The timeout text comes from AppUtils, not from the activity's resources.
				showDialog(AppUtils.getNetworkTimeoutErrorMessage(), activity, exitOnClose);
				break;
			case ERROR_AIRPLANE_MODE_ON:
				showDialog(activity.getString(R.string.airplane_on_message), activity, exitOnClose);
				break;
			case ERROR_GENERAL:
				showDialog(AppUtils.getErrorObject("FM0126").getErrorMessage(), activity, exitOnClose);
				break;
			case INTERNET_UNAVAILABLE:
				showDialog(activity.getString(R.string.IDS_ERROR_NETWORK_NOT_AVAILABLE), activity, exitOnClose);
				break;
			default:
				// Any code without a case, such as 2016, lands here and gets the same message as
				// ERROR_GENERAL.
				showDialog(AppUtils.getErrorObject("FM0126").getErrorMessage(), activity, exitOnClose);
				break;
			}
	}
	
	public void showMSVAlert(int errorCode,Activity activity) {
		showMSVAlert(errorCode,activity,false);
	}
	
	public void showMSVAlertHex(String errorCode,Activity activity){
		showMSVAlertHex(errorCode,activity,false);
	}
	
	public void showMSVAlert(int errorCode,Activity activity,boolean exitOnClose) {
			// Error objects are keyed by the code's decimal text, so 1351 becomes "1351". The
			// lookup must return an object, because its result is used directly.
			FiosError fiosErrorObj   = AppUtils.getErrorObject(String.valueOf(errorCode));
			// The message goes first and the error title second, matching the order
			// showDialog(msg, title, ...) expects.
			showDialog(fiosErrorObj.getErrorMessageWithErrorCode(), fiosErrorObj.getErrorTitle(), activity, exitOnClose);
	}
	
	public void showMSVAlertHex(String errorCode,Activity activity,boolean exitOnClose) {
		// The string code is the lookup key as is, e.g. DOWNLOAD_QUEUE_FULL.
		FiosError fiosErrorObj   = AppUtils.getErrorObject(errorCode);
		showDialog(fiosErrorObj.getErrorMessageWithErrorCode(), fiosErrorObj.getErrorTitle(), activity, exitOnClose);
}
	
	public void showMMOLAlert(int errorCode,Activity activity) {
		showMMOLAlert(errorCode,activity,false);
	}
	
	/**
	 * Example: showMMOLAlert(2085, a, false) shows "File saved." A code without a case shows
	 * nothing and leaves the stored activity, flag and listener as they were.
	 */
	public void showMMOLAlert(int errorCode,Activity activity,boolean exitOnClose) {
				
			switch(errorCode) {
			case EMPTY_PHOTO_ALBUM:
				showDialog("No photo albums found", activity, exitOnClose);
				break;
			case PHOTO_NOT_FOUND:
				showDialog("No photos found in album", activity, exitOnClose);
				break;
			case QUEUE_UPLOAD_MESSAGE:
				showDialog(activity.getString(R.string.queue_uploadmsg), activity, exitOnClose);
				break;
			case CLEAR_CACHE_SUCCESS:
				showDialog(activity.getString(R.string.clear_cache_success_message), activity, exitOnClose);
				break;
			case CURRENTLY_PLAYING:
				showDialog("You cannot remove the currently playing item", activity, exitOnClose);
				break;
			case END_OF_QUEUE:
				showDialog(activity.getString(R.string.endofqueue), activity, exitOnClose);
				break;
			case STORAGE_READ_ERROR:
				showDialog(activity.getString(R.string.storagereaderror), activity, exitOnClose);
				break;
			case NO_SPACE_TO_DOWNLOAD:
				showDialog("No space left on your device to downlaod your requested items.", activity, exitOnClose);
				break;
			case NO_TRACKS_FOUND:
				showDialog("No tracks found in playlist.", activity, exitOnClose);
				break;
			case EMPTY_MUSIC_ALBUM:
				showDialog("No music albums found.", activity, exitOnClose);
				break;
			case IMAGE_ROTATE_FAILED:
				showDialog("Couldn't rotate image. ", activity, exitOnClose);
				break;
			case EXT_STORAGE_UNAVAILABLE:
				showDialog("No external storage is available.", activity, exitOnClose);
				break; 
			case FILE_SAVED:
				showDialog("File saved.", activity, exitOnClose);
				break;
			case FILE_ALREADY_EXISTS:
				showDialog("This file already exists.", activity, exitOnClose);
				break;
			case FILE_SAVE_FAILURE:
				showDialog("Error saving photo to phone", activity, exitOnClose);
				break; 
			case EMPTY_VIDEO_ALBUMS:
				showDialog("No video albums found", activity, exitOnClose);
				break;
			case UPLOAD_ERROR:
				break;
			case STORAGE_SPACE_ERROR:
				showDialog(activity.getString(R.string.storagespaceerror), activity, exitOnClose);
				break;	
			case STORAGE_WRITE_ERROR:
				showDialog(activity.getString(R.string.storagewriteerror), activity, exitOnClose);
				break;
			case HIGH_BIT_RATE_WARNING:
				showDialog(activity.getString(R.string.hightbitrate_warning), activity, exitOnClose);
				break;
			case DATAUSAGE_WARNING:
				showDialog(activity.getString(R.string.userpreference_warning_data_usage), activity, exitOnClose);
				break;	
			case WIFI_ONLY_WARNING:
				showDialog(activity.getString(R.string.userpreference_warning_wifi_only), activity, exitOnClose);
				break;
			case VIDEO_NOT_FOUND:
				showDialog("No videos found in playlist", activity, exitOnClose);
				break;
			case VIDEO_UNAVAILABLE:
				showDialog("This video is not available for your device", activity, exitOnClose);
				break;
			case FILE_NAME_ERROR:
				showDialog(activity.getString(R.string.filenameerror), activity, exitOnClose);
				break;
			case FILE_SETTING_ERROR:
				showDialog("There was an error setting the file as requested.", activity, exitOnClose);
				break;	
			case FILE_SHARE_ERROR:
				showDialog("There was an error sharing the file.", activity, exitOnClose);
				break;	
		}
	}
	

	/**
	 * With a null title, the dialog shows only the message.
	 */
	private void showDialog(String msg, Activity activity, boolean exitOnClose) {
		showDialog(msg, null, activity, exitOnClose);
		
	}
	/**
	 * The fields must be set before showFiOSDialog, because resultReceiver reads them when the
	 * dialog closes; the dialog id passed on is 0.
	 */
	private void showDialog(String msg, String title, Activity activity, boolean exitOnClose) {
		this.mActivity = activity;
		this.mExitOnClose = exitOnClose;
		showFiOSDialog(msg,title,0);
	}
	
	/**
	 * Same as the overload above, except that the caller's dialogId is passed on instead of 0.
	 */
	private void showDialog(String msg, String title, Activity activity, boolean exitOnClose, int dialogId) {
		this.mActivity = activity;
		this.mExitOnClose = exitOnClose;
		showFiOSDialog(msg,title,dialogId);
	}
	
	/**
	 * Clears the exit flag, so this dialog never finishes the activity. mListner is assigned only
	 * here and never reset, so once set it also blocks exit-on-close for later alerts from this
	 * instance.
	 */
	public void showDialog(String msg, String title, Activity activity,
			DialogInterface.OnClickListener listener) {
		this.mActivity = activity;
		mExitOnClose = false;
		mListner = listener;
		showFiOSDialog(msg,title,0);
	}
	
	private void showFiOSDialog(String msg, String title, int dialogId)
	{
		// A default-id dialog that is still visible is dismissed first, so only one such alert
		// shows at a time.
		if(FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)){	
			FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
		}

		// Shows a dialog with a single "OK" button under the default id and passes resultReceiver,
		// through which the button or cancel result comes back.
		CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, resultReceiver, title, msg, dialogId, "OK", null, null, true, true, mActivity);
	}
	
	/**
	 * Dialog interaction start
	 */
	
	private ResultReceiver resultReceiver = new ResultReceiver(null) {
		
		// Built with a null Handler, so onReceiveResult runs on whichever thread sends the result.
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData)
		{
			// resultData must be non-null; its "dialogId" value selects the case below, and a
			// missing key reads as 0.
			int errorCode = resultData.getInt("dialogId");
			// Positive button results close the activity or notify the listener
			switch(resultCode)
			{
				case AppConstants.POSITIVE_BUTTON_CLICKED:
				// OK and cancel are handled the same way; any other result code is ignored.
				case AppConstants.CANCEL_CLICKED:
					switch(errorCode)
					{
						case AppConstants.ALERT_DIALOG_DEFAULT:
							// A listener takes priority over the exit flag: while one is set, the
							// activity is never finished here.
							if (mExitOnClose && mListner == null) {
								mActivity.finish();
							} else if (mListner != null) {
								// The listener receives a null dialog and 0 as the button index,
								// so it must not depend on either.
								mListner.onClick(null, 0);
							}
							break;
							
						// Same handling as the default-dialog case; any other dialogId value does
						// nothing.
						case AppConstants.ALERT_DIALOG_SINGLE_CHOICE:
							if (mExitOnClose && mListner == null) {
								mActivity.finish();
							} else if (mListner != null) {
								mListner.onClick(null, 0);
							}
							break;
					}
					break;
			}
		}	

	};

	/**
	 * Dialog interaction end
	 */
	
	public static View getDialogView(Context context, String message) {
		// Inflated with no parent; the layout must contain a TextView with id msv_dlg_msg, which
		// receives message.
		View v = LayoutInflater.from(context).inflate(R.layout.msv_alert_dlg,
				null);
		TextView  tv = (TextView) v.findViewById(R.id.msv_dlg_msg);
		tv.setText(message);
		return v;
	}

	public static View getDialogListView(Context context, String[] items) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.alert_list_layout, null);
		// Each string in items becomes one row using the platform's simple_list_item_1 layout, in
		// array order.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, items);
		// The inflated layout must contain a ListView with id list.
		ListView lv = (ListView) v.findViewById(R.id.list);
		lv.setAdapter(adapter);
		return v;
	}

}
