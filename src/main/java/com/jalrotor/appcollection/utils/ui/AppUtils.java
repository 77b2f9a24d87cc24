package com.jalrotor.appcollection.utils.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.data.ErrorCodeItem;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.PackageUtil;
import com.jalrotor.appcollection.utils.mm.MediaLibUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.util.EUMCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @file AppUtils
 * @brief This class Will have different methods used across the Applications 
 */
public class AppUtils {
	/**
	 * Shared across calls: the fallback branches of the error lookups overwrite these.
	 */
	private static final String TAG = "AppUtils";
	private static String errorMessage;
	private static String errorTitle;

	
	/**
	 * This method will return whether device is tablet device or not.
	 * 
	 * @param context the context
	 * @return true, if device is tablet
	 */
	public static boolean isTabletDevice(Context context) {
		// A null context falls back to the application context; if that is null as well, the
		// device is reported as not a tablet.
		if (context == null) {
			context = FiosTVApplication.getAppContext();
		}
		if (context != null) {
			// Masking keeps only the size bits, so both large and xlarge screens count as a tablet
			// here.
			return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		} else {
			return false;
		}
	}

	/**
	 * This method will return whether device is an extra large tablet device or not.
	 * 
	 * @param context
	 *            the context
	 * @return true, if device is an extra large tablet
	 */
	public static boolean isTabletXLargeDevice(Context context) {
		if (context == null) {
			context = FiosTVApplication.getAppContext();
		}
		if (context != null) {
		// Only xlarge screens pass; large screens return false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
		} else {
			return false;
		}
	}
	
	/**
	 * This method will return the width of dimension of the display 
	 * @param context the context
	 * @return the width value
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	/**
	 * This method will return the height of dimension of the display
	 * 
	 * @param context
	 * @return the Height
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * This method will return where the view is located in the window
	 *
	 * @param view the view to locate
	 * @return    distance from top
	 */
	public static int getLocationView(View view) {
		int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
	}
	
	/**
	 * This method will return where the view is located in the window.
	 *
	 * @param view the view
	 * @return the x loaction view
	 */
	public static int getXLocationView(View view) {
		final int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
	}

	/**
	 * This method will smooth scroll to the position of  the list view
	 * @param list, which need to scroll
	 * @param position to scroll
	 */
	@TargetApi(8)
	public static void smoothScrollListViewToPosition(ListView list, int position) {
		list.smoothScrollToPosition(position);
	}
	
	/**
	 * This method will return orientation mode  
	 * @param context
	 * @return the mode
	 */
	public static int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * This method will return true or false based on whether it is tablet or not 
	 * @param context
	 * @return true if 7 inch tablet else false
	 */
	public static boolean isSevenInchTablet(Context context) {
		if(context == null) {
			context = FiosTVApplication.getAppContext();
		}
		if(context != null) {
			int screenLayout = context.getResources().getConfiguration().screenLayout &
					Configuration.SCREENLAYOUT_SIZE_MASK;
			// Exactly large, not xlarge, so a device can be a tablet without being a seven inch
			// one.
			return screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE;
		} else {
			return false;
		}
	}
	
	/**
	 * This method checks whether the current device is 6.3 inch SAMSUNG mobile.
	 * 
	 * @param context
	 * @return Retuens True, if the current device is 6.3 inch SAMSUNG mobile if not returns False
	 */
	public static boolean isSamsung6Inch(Context context) {
		if (context == null) {
			context = FiosTVApplication.getAppContext();
		}
		if (context != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

			// visible screen size
			double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
			double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
			double screenInches = Math.sqrt(x + y);
			// The size window is open at both ends, so exactly 6.2 or 6.5 inches fails, and the
			// model name must also match.
			return (screenInches > 6.2 && screenInches < 6.5 && Build.MODEL.contains("SAMSUNG-SGH-I"));
		} else {
			return false;
		}
	}
	
	/**
	 * This method will hide the pop keypad
	 * @param context
	 * @param editText
	 */
	public static void hideKeyPad(Context context, EditText editText) {
		// A null field is ignored, but a null context with a non-null field still throws.
		if (editText != null) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
	
	/**
	 * This method hides key pad 
	 * @param activity
	 */
	public static void hideKeyPad(Activity activity) {  
		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// no view has focus, create a temp one since it's just needed to get the token  
			view = new View(activity);
		} 
		// A view that was never attached has no window token, so when nothing has focus this call
		// may not close the keyboard.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
	}
	
	/**
	 * This method parse,  date to GMT
	 * @param gtmDate 
	 * @return time in milliseconds
	 */
	@SuppressLint("SimpleDateFormat")
    public static long parseGmtStr(String gtmDate) {
		// Null input, unparseable text, or the epoch itself all come back as 0, so callers cannot
		// tell them apart.
		if (gtmDate == null)
			return 0;

		Date date = null;
		try {
			// A new formatter is built on every call because SimpleDateFormat is not thread safe;
			// the 12 hour form needs the AM/PM marker, as in "01/05/2015 3:04:05 PM".
			@SuppressWarnings("SpellCheckingInspection") SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = format.parse(gtmDate);
		} catch (ParseException e) {
		}

		if (date != null)
			return date.getTime();
		else
			return 0;
	}
	
	/**
	 * Same 0 on null or failure rule as parseGmtStr, but with 24 hour time and milliseconds, as in
	 * "2015-01-05 15:04:05.123", read as GMT.
	 */
	public static long parseGmtStrForHotList(String hotListDate) {
        if (hotListDate == null)
            return 0;

        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = format.parse(hotListDate);
        } catch (ParseException e) {
        }

        if (date != null)
            return date.getTime();
        else
            return 0;
    }
	

	
    /**
	 * This method will return whether in landscape mode or portrait mode
	 * @param context
	 * @return true or false
	 */
	public static boolean isLandscapeMode(final Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		return (Configuration.ORIENTATION_LANDSCAPE == orientation);
	}



    /**
     * This method is used to get the error Object depending up on the error code parameter
     * @param error_code
     * @return FiosError
     */
    public synchronized static FiosError getErrorObject(String error_code) {
        MsvLog.d(TAG, "ErrorCode......." + error_code);
        MsvLog.prodLogging(TAG, "ErrorCode......." + error_code);
        ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode(error_code);
        FiosError fError = new FiosError();
        if (errorCodeItem != null) {
            fError.setErrorCode(errorCodeItem.getError_code_id());
            fError.setErrorTitle(errorCodeItem.getError_title());
            fError.setErrorMessage(errorCodeItem.getError_msg());
        } else {
            ErrorCodeItem ceErrorCodeItem = EUMCache.getInstance().getErrorCode("CE" + error_code);
            if (ceErrorCodeItem != null) {
                fError.setErrorCode(ceErrorCodeItem.getError_code_id());
                fError.setErrorTitle(ceErrorCodeItem.getError_title());
                fError.setErrorMessage(ceErrorCodeItem.getError_msg());
            } else {
                fError.setErrorCode(error_code);
                errorMessage = FiosTVApplication.getAppContext().getResources().getString(R.string.default_error_msg_string);
                errorTitle = FiosTVApplication.getAppContext().getResources().getString(R.string.error_string);
                fError.setErrorTitle(errorTitle);
                fError.setErrorMessage(errorMessage);
            }
        }

        return fError;
    }


    /**
     * This method is used to get the error Object depending up on the error code parameter
     * @param error_code
     * @return FiosError
     */
    public synchronized static FiosError getCorrectErrorObject(String error_code) {
        MsvLog.d(TAG, "ErrorCode......." + error_code);
        MsvLog.prodLogging(TAG, "ErrorCode......." + error_code);
        ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode(error_code);
        FiosError fError = new FiosError();
        if (errorCodeItem != null) {
            fError.setErrorCode(errorCodeItem.getError_code_id());
            fError.setErrorTitle(errorCodeItem.getError_title());
            fError.setErrorMessage(errorCodeItem.getError_msg());
        } else {
            fError = null;
        }

        return fError;
    }
	
	/**
	 *  @return true if device is 7inch Kindle HD Tablet
	 */
	public static boolean isSevenInchKindleHDTablet(Context context) {
		if(isSevenInchTablet(context)) {
			//Kindle fire hd 7inch
			if(Build.MODEL.equalsIgnoreCase("KFTT")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Checks whether this is the Amazon build of the application.
	 * 
	 * @return true if the isAmazonBuild resource is true, false otherwise.
	 */
	public static boolean isAmazonBuild(Context context) {
		// Only the text "true", in any case, counts as an Amazon build; any other resource value
		// reads as false.
		String amazonBuildString = context.getResources().getString(R.string.isAmazonBuild);
		boolean isAmazonBuild = Boolean.valueOf(amazonBuildString);
		if (isAmazonBuild) {
			return true;
		}
		return false;
	}


	
	/**
	 * This method compares whether device is Amazon
	 * @param  context
	 * @return true for Amazon
	 */
	public static boolean isKindleTablet(Context context) {
		if(android.os.Build.MANUFACTURER.equalsIgnoreCase("amazon")) {
			return true;
		}
		return false;
		
	}

	/**
	 * This method hanles execution of My Fios, if not avilable then goes to playstore for myfios app.
	 * @param  activity
	 */
	public static void launchMyFios(Activity activity) {
		try {

			// A negative version code means the package is not installed, so the store listing is
			// opened instead.
			int myFiosInstalledVersionCode = PackageUtil.installedVersionCode(activity, "com.jalrotor.selfserve");
 
			Intent intent;
			if (myFiosInstalledVersionCode < 0) {
				intent = PackageUtil.getMarketIntent("com.jalrotor.selfserve");
			} else {
				intent = PackageUtil.getLaunchIntent(activity, "com.jalrotor.selfserve");
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "There was an error launching the application.", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * get an user subscribed set top box list
	 * @return set top box list
	 */
	public static List<String> getSetTopBoxList() {
		List<String> list = new ArrayList<String>();
		// Never returns null; with no set top names the list is empty. This throws if the user
		// profile is not set.
		String[] setTopName = FiosTVApplication.userProfile.getSetTopNames();
		if (setTopName != null && setTopName.length > 0) {
			for (String stb : setTopName) {
				list.add(stb);
			}
		}
		return list;
	}
	
	/**
	 * This method isused to get the default error objet
	 * @param context
	 * @return fios error oject
	 */
	public static FiosError getDefaultErrorObject(Context context){
        ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode("-1");
        FiosError fError = null;
        if(errorCodeItem != null) {
            fError = new FiosError();
            fError.setErrorCode(errorCodeItem.getError_code_id());
            fError.setErrorTitle(errorCodeItem.getError_title());
            fError.setErrorMessage(errorCodeItem.getError_msg());
        } else {
            fError = new FiosError();
            fError.setErrorCode("-1");
            fError.setErrorTitle(context.getResources().getString(R.string.error_string));
            fError.setErrorMessage(context.getResources().getString(R.string.default_error_msg_string));
        }

        return fError;
    }

	/**
	 * This method returns whether the Application is upgraded or new installation by comparing old version code and newly geted version code,
	 * 
	 * @param context the context
	 * @return true, if successful
	 */
	public static boolean isAppUpgraded(Context context) {
		// A stored version code of 0 marks a first install, and that path also deletes downloaded
		// content, so it must be called only at startup.
		FiosPrefManager mFiosPrefManager = FiosPrefManager.getPreferenceManager(FiosTVApplication.getAppContext());
		int oldVersionCode =  mFiosPrefManager.getLastAppVersionCode();
		final int newVersionCode = FiosTVApplication.getAppVersionCode();
		if(oldVersionCode == 0) {
			FiosTVApplication.setNewInstall(true);
			MediaLibUtils.deleteDownloadedContent();
		} else {
			FiosTVApplication.setNewInstall(false);
		}
		MsvLog.i(TAG, "oldVersionCode..............." + oldVersionCode);
		MsvLog.i(TAG, "newVersionCode..............." + newVersionCode);
		if (newVersionCode > oldVersionCode) {
			MsvLog.i(TAG, "App Upgraded .....");
			// A first install still counts as upgraded when the new code is higher, but the
			// upgrade check flag is left false for it.
			if(oldVersionCode != 0) {
				FiosTVApplication.setAppUpgradedCheck(true);
			} else {
				FiosTVApplication.setAppUpgradedCheck(false);
			}
			return true;
		} else {
			MsvLog.i(TAG, "No App Upgrade @@@@@@@@@@@@@@@@@@@");
			FiosTVApplication.setAppUpgradedCheck(false);
			return false;
		}
	}

	public static String getAppVersion(Context context) {
		String version = null;
		PackageManager manager = FiosTVApplication.getAppContext().getPackageManager();
		PackageInfo info;
		try {
			// Any failure gives null, so callers must handle a missing version name.
			info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		return version;
	}

	/**
	 * Returns the long side over the short side, so the result is always at least 1, for example
	 * 1920 by 1080 gives about 1.78.
	 */
	public static float aspectValue(int width, int height){
		Float value = null;
		
		if(width > height){
			value = new Float(width)/height;
		}else {
			value = new Float(height)/width;
		}
		// A zero side gives infinity, or NaN if both are zero; this picks a fixed 1.3 or 1.7
		// instead, based on aspectRatio.
		if(value.isInfinite() || value.isNaN()) { 
			if(aspectRatio(width, height) == 1)
				value = Float.valueOf("1.3");
			else 
				value = Float.valueOf("1.7");
		}
		return value;
	}
	
	public static int aspectRatio(int width, int height){
		double aspectRatio = (float) width / height;
		// Strictly between 1.3 and 1.7 gives 1, so a 4:3 ratio of 1.333 gives 1, while 16:9 at
		// 1.778 and any portrait ratio below 1 give 2.
		if(aspectRatio > 1.3 && aspectRatio < 1.7) {
			return 1;
		} else {
			return 2;
		}
	}


    /**
	 *  Once any VMS related operations performed, but this time it throws some error, so it should be handled
	 *  With the help of this method.
	 *
	 * @param error_code
	 * @return FiosError
	 */
	public synchronized static FiosError getErrorObjectForVMSRequest(String error_code) {
		MsvLog.d(TAG, "ErrorCode......." + error_code);
		MsvLog.prodLogging(TAG, "ErrorCode......." + error_code);
		FiosError fError = null;
		// Codes are prefixed once; a code that already holds "VMS_" anywhere is used as it is.
		if(!error_code.contains("VMS_")) {
			error_code = "VMS_" + error_code;
		}
		ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode(error_code);
		fError = new FiosError();
		if (errorCodeItem != null) {
			fError.setErrorCode(errorCodeItem.getError_code_id());
			fError.setErrorTitle(errorCodeItem.getError_title());
			fError.setErrorMessage(errorCodeItem.getError_msg());
		} else {
			fError = AppUtils.getDefaultErrorObject(FiosTVApplication.getInstance().getApplicationContext());
			fError.setErrorCode(error_code);
			errorMessage = fError.getErrorMessage();
			// The title is taken from the default error object and stored in the shared field.
			errorTitle = fError.getErrorTitle();
			fError.setErrorTitle(errorTitle);
			fError.setErrorMessage(errorMessage);
		}
		return fError;
	}



    /**
     *  Once any VZM related operations performed, but this time it throws some error, so it should be handled
     *  With the help of this method.
     *
     * @param error_code
     * @return FiosError
     */
    public synchronized static FiosError getErrorObjectForVZMRequest(String error_code) {
        MsvLog.d(TAG, "ErrorCode......." + error_code);
        MsvLog.prodLogging(TAG, "ErrorCode......." + error_code);
        FiosError fError = null;
        ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode(error_code);
        fError = new FiosError();
        if (errorCodeItem != null) {
            fError.setErrorCode(errorCodeItem.getError_code_id());
            fError.setErrorTitle(errorCodeItem.getError_title());
            fError.setErrorMessage(errorCodeItem.getError_msg());
        } else {
            fError = AppUtils.getDefaultErrorObject(FiosTVApplication.getInstance().getApplicationContext());
            fError.setErrorCode(error_code);
            errorMessage = fError.getErrorMessage();
            // Same as the VMS path: the title is taken from the default error object.
            errorTitle = fError.getErrorTitle();
            fError.setErrorTitle(errorTitle);
            fError.setErrorMessage(errorMessage);
        }
        return fError;
    }


	/**
	 * Get the network timeout error message from the EUMCache.
	 *
	 * @return The network timeout error message.
	 */
	public static String getNetworkTimeoutErrorMessage() {

		final ErrorCodeItem errorCodeItem = EUMCache.getInstance().getErrorCode("NW_TIMEOUT");

		// Falls back to the local timeout string when the cache has no NW_TIMEOUT entry.
		return (errorCodeItem != null ? errorCodeItem.getError_msg() : FiosTVApplication.getAppContext().getResources().getString(R.string.error_timeout));
	}
	
	/* Get the height of dropdown menu for all resolutions*/
	public static int getScreenHeightForMenu(Activity activity, DropDownAdapter adapter, View view) {
		int height = 0;
		Resources resources = activity.getResources();
		if(AppUtils.isTabletDevice(activity) && !AppUtils.isSevenInchTablet(activity)) {
			if(CommonUtils.findDeviceDensity(activity)) {
				height = (int) (adapter.getCount() * resources
					.getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi));
			} else if(CommonUtils.isHighDeviceDensity(activity)){
				height = (int) (adapter.getCount() * resources
						.getDimension(R.dimen.drop_down_item_height_10_tab_hdpi));
			} else {
				height = (int) (adapter.getCount() * resources
						.getDimension(R.dimen.drop_down_item_height_10_tab));
			}
		} else {
			height = (int) (adapter.getCount() * resources
					.getDimension(R.dimen.drop_down_item_height));
		}
		int topLocation = getLocationView(view);
		if ((topLocation + height) > getScreenHeight(activity)) {
			return (getScreenHeight(activity) - topLocation);
		}
		return height;
	}


	/**
	 * @return if the SDK version supports Gingerbread version or above
	 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	
	/**
	 * @return if the SDK version supports Honeycomb version or above
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}


	/**
	 * @return the smaller of the screen height and width
	 */
	public static int getMinimumwidth(Context context) {
		return getScreenHeight( context ) < getScreenWidth(context) ? getScreenHeight(context) : getScreenWidth(context);
	}

    
	public static DvrSeriesDetailsOptionsData getStbSeriesScheduleDefaultOptions(){
		// Eleven positional option values, passed in the constructor's argument order.
		return new DvrSeriesDetailsOptionsData(
				"0","0",
				"1","5",
				"0","0",
				"0","0",
				"1","3",
				"0");
	}

	/**
	 * Get the flag for the Two step SSO.
	 * @param context current processing context.
	 * @return true if Two step SSO enabled else false.
	 */
	public static boolean getTwoStepSSOCallFlag(Context context){
		String flag = CommonUtils.getBootStrapPropertyValue(context, "ENABLE_2STEP_SSO");
		// Only the value "1" turns the feature on; a missing property counts as off.
		return flag != null && flag.equalsIgnoreCase("1");
	}

	public static boolean isFreeTVODFlowEnabled(){
		String flag = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "TVOD_PROMOTION_ENABLED");
		return flag != null && "1".equalsIgnoreCase(flag);
	}

	public static boolean isRottenTomatoFlagEnabled(){
		String flag = CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "ENABLE_ROTTEN_TOMATOES");
		return flag != null && "1".equalsIgnoreCase(flag);
	}
	/**
	 * This method will provide the intent for meta data sync service
	 *
	 * @return Intent
	 */
	public static Intent getIntentForMetaDataSyncService(){
		Intent i = new Intent();
		i.setPackage(FiosTVApplication.getAppContext().getPackageName());
		return i;
	}

	public static boolean hasSoftKeys(WindowManager windowManager){

		Display d = windowManager.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		// getRealMetrics includes the system bars, while getMetrics leaves out screen space taken
		// by decorations, so any gap is read as on screen keys. This needs API 17 or later.
		d.getRealMetrics(realDisplayMetrics);

		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;
		boolean hasSoftwareKeys;

		hasSoftwareKeys =  (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

		return hasSoftwareKeys;
	}
}
