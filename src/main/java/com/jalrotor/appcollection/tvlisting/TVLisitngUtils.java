/*
 * Static helpers for the TV listings screen. They read and write a listings filter kept as user
 * preference state under key 5, show and hide progress dialogs by their AppConstants ids, derive
 * times from the STB clock, and build the intent that opens the listing detail screen. Each filter
 * getter and setter fetches the stored filter again on every call. The getters create a filter
 * when none is stored. The setters change the stored object, or a new one when none exists, and
 * then always write it back with changeUserPreferenceState.
 */
package com.jalrotor.appcollection.tvlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.UserPrefManager;
import com.jalrotor.appcollection.mm.msv.data.TVListingsUserPrefFilter;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public  class TVLisitngUtils{
    private static final String CLASSTAG = TVLisitngUtils.class.getSimpleName();

	/**
	 * Returns the view filter id. When no filter is stored, one with view 5001 is stored first, so
	 * the first call returns 5001 and later calls return whatever setTvListingsFilter saved.
	 */
	public static int getTvListingsFilter() {
    	int tvListingFilterValue = 5001;// Default- All 
    	UserPrefManager userPrefManager = UserPrefManager.getInstance();
    	/**
    	 *  getting tvListing Favorite,otherList 
    	 */
    	TVListingsUserPrefFilter filter = (TVListingsUserPrefFilter) userPrefManager.getUserPreferenceState(5);
    	// Only the missing case is written back; an existing filter is read and left as it is.
    	if (filter == null) {
    		filter = new TVListingsUserPrefFilter();
    		filter.setView(tvListingFilterValue);
        	userPrefManager.changeUserPreferenceState(5, filter);
    	}
    	tvListingFilterValue =  filter.getView();
    	return tvListingFilterValue;
    }
    
    /**
     * Sets the view id on the stored filter, or on a new filter that has only this field set here,
     * and stores the result under key 5.
     */
    public static void setTvListingsFilter(int setListingFilterValue){
    	UserPrefManager userPrefManager = UserPrefManager.getInstance();
    	TVListingsUserPrefFilter tvListingUserPrefFilter = (TVListingsUserPrefFilter) userPrefManager.getUserPreferenceState(5);
    	
    	if (tvListingUserPrefFilter != null) {
    		tvListingUserPrefFilter.setView(setListingFilterValue);
    	} else {
    		tvListingUserPrefFilter = new TVListingsUserPrefFilter();
    		tvListingUserPrefFilter.setView(setListingFilterValue);
    	}
    	userPrefManager.changeUserPreferenceState(5, tvListingUserPrefFilter);
    	    	
    }
    
    /*
     * Returns the saved tvListingUserPrefFilter category, storing "All" as default
     */
    public static String getTvListingsFilterCategory(){
    	UserPrefManager userPrefManager = UserPrefManager.getInstance();
    	TVListingsUserPrefFilter filter = (TVListingsUserPrefFilter) userPrefManager.getUserPreferenceState(5);
    	if (filter == null) {
    		filter = new TVListingsUserPrefFilter();
    		filter.setCategory("All");
    	}else if(filter.getCategory() == null){
    		filter.setCategory("All");
    	}
    	// Unlike getTvListingsFilter, this writes the filter back on every call, so a stored
    	// filter whose category was null is saved with "All".
    	userPrefManager.changeUserPreferenceState(5, filter);
    	
    	return filter.getCategory();
    	
    }
    
    /**
     * A null category is stored as given, and the next getTvListingsFilterCategory call then turns
     * it into "All" and saves that.
     */
    public static void setTvListingsFilterCategory(String category){
    	UserPrefManager userPrefManager = UserPrefManager.getInstance();
    	TVListingsUserPrefFilter tvListingUserPrefFilter = (TVListingsUserPrefFilter) userPrefManager.getUserPreferenceState(5);
    	
    	if (tvListingUserPrefFilter != null) {
    		tvListingUserPrefFilter.setCategory(category);
    	} else {
    		tvListingUserPrefFilter = new TVListingsUserPrefFilter();
    		tvListingUserPrefFilter.setCategory(category);
    	}
    	userPrefManager.changeUserPreferenceState(5, tvListingUserPrefFilter);
    }
    
    /**
     * Returns the category index. A filter created here gets index 0 and is stored, while a stored
     * filter's index is returned without being written back.
     */
    public static int getTvListingsFilterCategoryIndex(){
    	int index = 0;// Default-All
    	
    	UserPrefManager userPrefManager = UserPrefManager.getInstance();
    	TVListingsUserPrefFilter filter = (TVListingsUserPrefFilter) userPrefManager.getUserPreferenceState(5);
    	if (filter == null) {
    		filter = new TVListingsUserPrefFilter();
    		filter.setCategoryIndex(index);
        	userPrefManager.changeUserPreferenceState(5, filter);
    	}
    	index =  filter.getCategoryIndex();
    	
    	return index;
    	
    }
    
    /**
     * Follows the same update-or-create pattern as the other setters, changing only the category
     * index before storing under key 5.
     */
    public static void setTvListingsFilterCategoryIndex(int index){
    	UserPrefManager userPrefManager = UserPrefManager.getInstance();
    	TVListingsUserPrefFilter tvListingUserPrefFilter = (TVListingsUserPrefFilter) userPrefManager.getUserPreferenceState(5);
    	
    	if (tvListingUserPrefFilter != null) {
    		tvListingUserPrefFilter.setCategoryIndex(index);
    	} else {
    		tvListingUserPrefFilter = new TVListingsUserPrefFilter();
    		tvListingUserPrefFilter.setCategoryIndex(index);
    	}
    	userPrefManager.changeUserPreferenceState(5, tvListingUserPrefFilter);
    	    	
    }
    
    /**
	 *  Hides the all-channels progress dialog if it is visible
	 */
	public static void cancelAllChannelProgressDialog() {
		// The visibility check means dismiss is only asked for a dialog that is showing.
		if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.ALL_CHANNEL_DIALOG)) {
			FiOSDialogFragment.dismissProgressDialog(AppConstants.ALL_CHANNEL_DIALOG);
		}
	}
	
	/**
	 * Hides the progress dialogs 2 and 11 if they are visible
	 */
	public static  void cancelProgressDialog() {
		// Both ids are checked on their own, so one call may dismiss neither, one or both dialogs.
		if (FiOSDialogFragment.isProgressDialogVisible(AppConstants.PROGRESS_DIALOG_DEFAULT)) {
			FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT);
		}
		
		if (FiOSDialogFragment.isProgressDialogVisible(
				AppConstants.PROGRESS_DIALOG_FAV_DEFAULT)) {
			FiOSDialogFragment.dismissProgressDialog(AppConstants.PROGRESS_DIALOG_FAV_DEFAULT);
		}
	}
	
	/**
	 * Uses the same dialog id as showProgressDialog, so cancelProgressDialog hides either of them.
	 */
	public static void showFavoriteDialog(Activity context) {
		CommonUtils.showFiOSProgressDialog(
				AppConstants.PROGRESS_DIALOG_FAV_DEFAULT, context.getString(R.string.ipg_loading_Fav), null,
				true, true, false, 0, null, context);

	}
	
	/**
     * Will display All channel Dialog
     * @param msgTitle pass the msgTitle
     */
    public static void showAllChannelProgressDialog(Activity context, String msgTitle){
		CommonUtils.showFiOSProgressDialog(AppConstants.ALL_CHANNEL_DIALOG, msgTitle, null, true, true,
				false, 0, null, context);
    }
	
    /**
     * Will display the Progress Dialog
     * @param msgTitle pass the msgTitle
     */
    public static void showProgressDialog(Activity context, String msgTitle){
		// Shows under PROGRESS_DIALOG_FAV_DEFAULT, not PROGRESS_DIALOG_DEFAULT, so it shares an id
		// with the favorites dialog.
		CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_FAV_DEFAULT, msgTitle, null, true, true,
				false, 0, null, context);
    }
    
    /**
     *  
     * @return returns the Start Time of the program
     */
    public static long getStartTime(){
    	
    	// Starts from the STB time for the current moment. When checkForAllSTB is false, the
    	// calendar's time zone is replaced by one built from the offset given by
    	// getTzOffsetValueFromHydra.
    	Calendar calendar = CommonUtils.GetSTBTime(System.currentTimeMillis());
    	
    	if(!CommonUtils.checkForAllSTB()){
    		TimeZone tz1 = CommonUtils.getTimeZone(CommonUtils.getTzOffsetValueFromHydra());
    		calendar.setTimeZone(tz1);
    	}
    	return calendar.getTimeInMillis();
    }
    
    /**  
     * @return the current time rounded down to the half hour
     */
    public static Calendar resetTime(){
    	
		Calendar calendar = CommonUtils.GetSTBTime(0L);
		// Rounds the minutes down to the half hour: 14:47:12 becomes 14:30:00.000 and 14:12
		// becomes 14:00:00.000. Seconds and milliseconds are cleared as well.
		if (calendar.get(Calendar.MINUTE) >= 30) {
			calendar.set(Calendar.MINUTE, 30);
		}else{
			calendar.set(Calendar.MINUTE, 0);
		}
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		MsvLog.v("FiosTV", CLASSTAG+": ~~~~~ResetCurrentTime: "+ calendar.getTimeInMillis());
		return calendar;
    }
    
    /**
     * Opens TvListingDetailActivity for a program and does nothing for a null bundle. A serialized
     * Program in the bundle is used as it is; otherwise one is built from the separate extras.
     */
    public static void LaunchTVLDetails(Bundle info, Context context, boolean dahLink) {
        if(info != null) {
            Program program = (Program)info.getSerializable("tvlisting_program");
            if(program == null) {
                program = new Program();
                program.setId( info.getString( "tvlisting_program_fiosid" ) );
                // The same fiosid extra fills both the program id and the DVR channel id.
                program.setDvrChannelId( info.getString( "tvlisting_program_fiosid" ) );

                // Bundle.getLong gives 0 for a missing key, so absent start or end times become 0.
                Long startTime = info.getLong("tvlisting_program_starttime");
                Long endTime = info.getLong("tvlisting_program_endtime");
                program.setFsid( info.getString( "tv_listing_fsid" ) );
                program.setStartTime(startTime);
                program.setEndTime(endTime);

                program.setStreamUrl( info.getString( "tv_listing_detail_stream_url" ) );
                program.setName(info.getString("tvlisting_program_title" ));
                program.setChannelName( info.getString( "tv_listing_detail_channel_name"   ) );

                program.setType( info.getString( "tv_listing_detail_content type"   ) );
                program.setSeriesID( info.getString( "tv_listing_detail_series_id"   ) );
                program.setChannelId( info.getString( "tv_listing_detail_channel_id"   ) );
            }
            LinearAsset.MobileQualifiers mobQualifier = null;
            // The qualifier stays null when the extra is absent, and null is then put into the
            // detail bundle.
            if(info.getSerializable( "tvlisting_program_mobflag")!=null) {
	            mobQualifier = (LinearAsset.MobileQualifiers) info
	                    .getSerializable( "tvlisting_program_mobflag" );
            }
			// Default to Dashboard when no launch source is given
			String launchingFrom = info.getString("launching_from");
			if(launchingFrom ==null||(launchingFrom!=null && launchingFrom.isEmpty())){
				launchingFrom = "Dashboard";
			}
            Intent tvListdetailsIntent = new Intent(context, TvListingDetailActivity.class);
            // With CLEAR_TOP, an existing detail activity in the task has the activities above it
            // removed, so the stack does not keep an older copy under the new one.
            tvListdetailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            tvListdetailsIntent.putExtra("deep_link", true);
            tvListdetailsIntent.putExtra("launching_from", launchingFrom);
			// The tms id is added only when the stored launch source is twitter, compared without
			// regard to case.
			if(CommonUtils.getLaunchFromValue().equalsIgnoreCase("twitter")){
				tvListdetailsIntent.putExtra("tms_id", info.getString("twitter_tms_id"));
			}
            // The program and the qualifier go in a separate bundle that is merged into the intent
            // next to the deep_link and launching_from extras.
            Bundle detailsInfo = new Bundle();
            detailsInfo.putSerializable("tvlisting_program", program);
            detailsInfo.putSerializable("tvlisting_program_mobflag",mobQualifier);
            tvListdetailsIntent.putExtras(detailsInfo);
            context.startActivity(tvListdetailsIntent);
        }
    }

	/**
	 * @return the date string converted to milliseconds, 0 for an empty string
	 *         and the current time if it cannot be parsed
	 */
	public static Long convertDateIntoMillis(String toDate){

		if (TextUtils.isEmpty(toDate)) {
			return 0l;
		}

		// The pattern expects month and day without required padding, a four-digit year, a 12-hour
		// clock and an AM/PM marker. Locale.US fixes the marker text, and parsing uses the
		// device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy hh:mm:ss a", Locale.US);
		Date date = new Date();

		try {

			date = sdf.parse(toDate);
		} catch (ParseException e) {

			// A string that cannot be parsed gives the current time, while an empty string gives
			// 0.
			return  new Date().getTime();
		}

		return date.getTime();
	}

	/**
	 * @param currentFavId
	 * Returns the current favorites filter id
	 */
	public static int getCurrentFavorite(int currentFavId) {
		// Ignores its argument and always returns 5003, the id that getFavoriteType maps to 1.
		return 5003;
	}
	/**
	 * 
	 * Mapping FiltersId to FavType
	 */
	public static int getFavoriteType(int currentFav) {
		int favType = currentFav;
		// Only 5003 is translated, to 1; any other id comes back unchanged, so 5001 stays 5001.
		if (currentFav == 5003) {
			favType = 1;
		}
		return favType;
	}
}
