/*
 * Builds and shows a popup menu for the program picked in the TV listing grid, and runs the option
 * the user taps. show() reads the current program from the application, builds the header and rows
 * through initContextMenu, getView and getOptionList, and shows them in a dialog. A tapped row's
 * numeric id is mapped to a ContextMenuAction and passed to handleEvent, which hands the work to
 * TVListingMenuController. One shared instance holds the state between calls: program, grid view,
 * PIN-validation flag, pending click action and series-recording flag. Recording on an add-on
 * channel may first check the channel's status off the main thread and show an activation prompt.
 */
package com.jalrotor.appcollection.tvlisting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.adapter.TVListingContextMenuAdapter;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.ui.view.IpgView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.HDMIObserver;
import com.jalrotor.appcollection.utils.ui.HdmiActionUpdateListener;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingAPI;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingUtil;
import com.jalrotor.tve.global.session.FeatureConfiguration;
import com.jalrotor.tve.global.session.Session;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements HdmiActionUpdateListener so that an HDMI plug event raises the same blocking alert
 * that the "watch here" row shows.
 */
public class TVListingContextMenuManager implements HdmiActionUpdateListener {

	private static final String TAG = "TVListingContextMenuManager";
	
	private Resources mResources;
	/**
	 * The single shared instance, built on the first getInstance call and cleared only by
	 * releaseInstance.
	 */
	private static TVListingContextMenuManager mTVListingContextMenu;
	private TVListingContextMenuAdapter mTVListingContextMenuAdapter;
	
	private Program mProgram;
	private TVProgram mTVProgram;
	private IpgView mIpgView;
	private boolean isValidationPassed;
	/**
	 * -1 means no pending action. The value 2001 makes the next show open details directly instead
	 * of the menu.
	 */
	private int mClickAction = -1;
	
	private ParentalControlPinDialog pinDialog;
	private Dialog optionDialog;
	/**
	 * Static and overwritten by every getInstance call, so dialogs and strings use the most
	 * recently passed activity. mResources still comes from the activity given when the instance
	 * was built.
	 */
	private static Activity mActivity;
	private ResultReceiver mResultReceiver;
	private CommandListener mCommandListener;
	private View mWatchOnTVView;
	private MSVDatabaseAccessLayer dbAccess = null;
	private TVListingFavoriteManager mFavoriteManager = null;
    /**
     * Set by the record click paths and read by setDVRForRecording, which uses it to choose
     * between episode and series recording when the action is replayed later.
     */
    private boolean isSeriesRecording = false;
	
	/**
	 * Internal actions. Menu rows carry int ids that the click listener maps to them: 1 watch on
	 * TV, 2 unblock, 3 watch here, 4 record, 5 record series, 6 details, 7 and 8 the two favorites
	 * lists.
	 */
	enum ContextMenuAction {
		CM_ACTION_DETAILS, 
		CM_ACTION_ADD_REMOVE_FAV_1,
		CM_ACTION_ADD_REMOVE_FAV_2,
		CM_ACTION_RECORD,
		CM_ACTION_RECORD_SERIES,
		CM_ACTION_UNBLOCK,
		CM_ACTION_WATCH_HERE,
		CM_ACTION_WATCH_ON_TV
	}
	
	private TVListingContextMenuManager(Activity activity) {
		mActivity = activity;
		mResources = mActivity.getResources();
		dbAccess = MSVDatabaseAccessLayer.getInstance();
		mFavoriteManager = TVListingFavoriteManager.getInstance();
	}
	
	/**
	 * mActivity is replaced before the lock on every call, but the constructor runs only while no
	 * instance exists.
	 */
	public static TVListingContextMenuManager getInstance(Activity activity) {
		mActivity = activity;
		synchronized (TVListingContextMenuManager.class) {
			if (mTVListingContextMenu == null) {
				mTVListingContextMenu = new TVListingContextMenuManager(activity);
			}
		}
		return mTVListingContextMenu;
	}

	/**
	 * Drops the singleton and its activity when that activity's listing screen is destroyed, so
	 * neither outlives it; the next getInstance builds a new one.
	 */
	public static synchronized void releaseInstance(Activity activity) {
		if (mActivity == activity) {
			mActivity = null;
			mTVListingContextMenu = null;
		}
	}

	/**
	 * Runs one action for the current mProgram, mostly by calling TVListingMenuController with the
	 * stored activity.
	 */
	private void handleEvent(ContextMenuAction action) {
		switch(action) {
			case CM_ACTION_ADD_REMOVE_FAV_1:
			case CM_ACTION_ADD_REMOVE_FAV_2:
				// Without a CommandListener a favorites tap does nothing.
				if (mCommandListener != null) {
					// List 1 maps to 5003 and list 2 to 5004, the same mapping getFavtype uses
					// when the row label is built.
					int favtype = 0;
					if(action == ContextMenuAction.CM_ACTION_ADD_REMOVE_FAV_1){
						favtype = 5003;
					}
					else{
						favtype = 5004;
					}				
					TVListingMenuController.processFavorites(mActivity, mProgram, mCommandListener, favtype);
				}
				break;
				
			case CM_ACTION_DETAILS:
				TVListingMenuController.showTVLDetails(mActivity);
				break;
				
			case CM_ACTION_RECORD:
				TVListingMenuController.processProgramRecord(mActivity, mProgram);
				break;
			case CM_ACTION_RECORD_SERIES:
				TVListingMenuController.processProgramSeriesRecord(mActivity, mProgram);
				break;
			case CM_ACTION_UNBLOCK:
				processUnblock();
				break;
				
			case CM_ACTION_WATCH_HERE:
				TVListingMenuController.processLiveTV(mActivity, mProgram);
				break;
			case CM_ACTION_WATCH_ON_TV:
				// Watch on TV needs a TVProgram set through setTVProgram; without one the tap does
				// nothing.
				if (mTVProgram == null)
					return;
				TVListingMenuController.processWatchOnTV(mActivity, mTVProgram, mWatchOnTVView);
				break;
				
			default:
				break;
		}
	}
	
	public void show(int action) {
		// The program is re-read from the application on each show, so any value passed to
		// setProgram earlier is replaced here.
		mProgram = ((FiosTVApplication)mActivity.getApplication()).getProgram();
		mClickAction = action;
		View view = initContextMenu();
		// A null view means the details shortcut already ran and there is no menu to show.
		if (view == null)
			return;
		
		optionDialog = new Dialog(mActivity, R.style.TransparentTheme);
		optionDialog.setContentView(view);
		optionDialog.setCancelable(true);
		optionDialog.setOnCancelListener(mCancelListener);
		optionDialog.setCanceledOnTouchOutside(true);
		optionDialog.show();

		// The window attributes are changed after show(): the width comes from a dimension
		// resource and the height wraps the content.
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(optionDialog.getWindow().getAttributes());
		wmlp.width = mResources.getDimensionPixelSize(R.dimen.tvl_context_menu_width);
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		optionDialog.getWindow().setAttributes(wmlp);
	}
	
	private View initContextMenu() {
		
		// After a successful PIN check, a pending 2001 action opens details at once. mClickAction
		// is reset so the next show builds the menu normally.
		if (isValidationPassed && mClickAction == 2001) {
			mClickAction = -1;
			handleEvent(ContextMenuAction.CM_ACTION_DETAILS);
			return null;
		}
		
        // Highlights the clicked program in the grid. mCancelListener clears the highlight when
        // the dialog closes.
        if (mIpgView != null) {
            mIpgView.setProgramOnceClicked(mProgram);
            mIpgView.invalidate();
        }
		
		// The adapter is built once and emptied on later shows, so rows never pile up between
		// dialogs.
		if (mTVListingContextMenuAdapter == null) {
			mTVListingContextMenuAdapter = new TVListingContextMenuAdapter(mActivity,
					new ArrayList<TVListingContextMenu>());
		} else {
			mTVListingContextMenuAdapter.clear();
		}
		
		return getView();
	}
	
	/**
	 * Runs on every cancel, including the one the click listener triggers, so the grid highlight
	 * is always removed when the menu goes away.
	 */
	private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (mIpgView != null) {
				mIpgView.setProgramOnceClicked(null);
				mIpgView.invalidate();
			}
		}
	};
	
	private AdapterView.OnItemClickListener mContextMenuOnClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// The dialog is closed before the action runs, so any dialog the action opens is not
			// layered under the menu.
			if (optionDialog != null)
				optionDialog.cancel();
			
			switch (mTVListingContextMenuAdapter.getItem(position).getId()) {
			
				case 7:
					handleEvent(ContextMenuAction.CM_ACTION_ADD_REMOVE_FAV_1);
					break;
					
				case 8:
					handleEvent(ContextMenuAction.CM_ACTION_ADD_REMOVE_FAV_2);
					break;
	
				case 3:
					// Registers the HDMI observer first. If HDMI output is active, playback is
					// refused with an alert instead.
					HDMIObserver.getInstance(mActivity).init();
					if (CommonUtils.getHdmiState()) {
						showHdmiAlertDialog();
						return;
					}
					handleEvent(ContextMenuAction.CM_ACTION_WATCH_HERE);
					break;

				case 1:
					// The tapped row view is kept and passed on to the watch-on-TV handling.
					mWatchOnTVView = view;
					handleEvent(ContextMenuAction.CM_ACTION_WATCH_ON_TV);
					break;
					
				case 2:
					handleEvent(ContextMenuAction.CM_ACTION_UNBLOCK);
					break;
					
				case 6:
					handleEvent(ContextMenuAction.CM_ACTION_DETAILS);
					break;

				case 4:
                    // Reset here so that only the series paths below set the flag to true.
                    isSeriesRecording = false;
                    /*
                     *  Check whether selected channel is Dynamic addon or not
					 *  If Yes : First Check from backend if its inActive , if its inActive then
         			 * 			 only show ModularPrompt to activate it
         			 * 			 if backend not return result/not able to get active status
					 * 			 then show just show recording confirmation dialog 
					 */
                    if (ModularPackagingUtil.isMODTVEnabled()
                            && ModularPackagingAPI.getInstance().isInModule
                            (mProgram.getChannelNumber())
                            && Session.getFeatureConfiguration().isActivationPromptEnabled()) {
						// The status check runs on an IO thread and reports back on the main
						// thread. If the check fails, the code falls back to recording without a
						// prompt.
						ModularPackagingAPI.getInstance().checkChannelDeactivated
                                (String.valueOf(mProgram.getChannelNumber()))
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribeWith(new DisposableSingleObserver<Boolean>() {
									@Override
									public void onSuccess(Boolean isDeactivated) {
										if (isDeactivated) {
                                            showModularPackagingPrompt
													(ContextMenuAction.CM_ACTION_RECORD);
										} else {
											handleEvent
													(ContextMenuAction.CM_ACTION_RECORD);
										}
									}

									@Override
									public void onError(Throwable e) {
										handleEvent
												(ContextMenuAction.CM_ACTION_RECORD);
									}
								});
					} else {
						handleEvent(ContextMenuAction.CM_ACTION_RECORD);
					}
					break;
					
				case 5:
					/*
                     *  Check whether selected channel is Dynamic addon or not
					 *  If Yes : First Check from backend if its inActive , if its inActive then
					 * 			 only show ModularPrompt to activate it
					 * 			 if backend not return result/not able to get active status
					 * 			 then show just show recording confirmation dialog 
					 */
                    if (ModularPackagingUtil.isMODTVEnabled()
                            && ModularPackagingAPI.getInstance().isInModule
                            (mProgram.getChannelNumber())
                            && Session.getFeatureConfiguration().isActivationPromptEnabled()) {
						ModularPackagingAPI.getInstance().checkChannelDeactivated
                                (String.valueOf(mProgram.getChannelNumber()))
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribeWith(new DisposableSingleObserver<Boolean>() {
									@Override
									public void onSuccess(Boolean isDeactivated) {
										if (isDeactivated) {
                                            showModularPackagingPrompt
													(ContextMenuAction.CM_ACTION_RECORD_SERIES);
										} else {
											// The flag is set before recording starts, so a later
											// setDVRForRecording repeats the series action rather
											// than the episode one.
											isSeriesRecording = true;
											handleEvent
													(ContextMenuAction.CM_ACTION_RECORD_SERIES);
										}
									}

									@Override
									public void onError(Throwable e) {
										isSeriesRecording = true;
                                        handleEvent(ContextMenuAction.CM_ACTION_RECORD_SERIES);
									}
								});
					} else {
						isSeriesRecording = true;
						handleEvent(ContextMenuAction.CM_ACTION_RECORD_SERIES);
					}
					break;
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Passes the PIN dialog's result to the caller's ResultReceiver as a success or failure code.
	 * Nothing is sent if no receiver is set.
	 */
	private ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {
		
		@Override
		public void onPinValidationPass() {
			if (mResultReceiver == null)
				return;
			mResultReceiver.send(AppConstants.PARENTAL_CONTROL_SUCCESS_RESULT_CODE, null);
		}

		@Override
		public void onPinValidationFail() {
			if (mResultReceiver == null)
				return;
			mResultReceiver.send(AppConstants.PARENTAL_CONTROL_FAILED_RESULT_CODE, null);
		}
	};
	
	/**
	 * Inflates the menu layout, fills the channel and program header, and connects the row list to
	 * the shared adapter.
	 */
	private View getView() {
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		ListView listView = null;
		View view = inflater.inflate(R.layout.tv_listing_context_details_layout,null);
		
		ImageView chanelIconImageView = (ImageView) view.findViewById(R.id.iv_channelIcon);
		TextView chanelNameTextView = (TextView)view.findViewById(R.id.txt_channel_name);

		// If the database has a logo for the channel, it is decoded and shown and the text name is
		// hidden; otherwise only the text name is shown.
		byte[] channelLogo = dbAccess.getChannelLogo(mProgram.getChannelNumber());
		if(channelLogo != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(channelLogo, 0, channelLogo.length);
			MsvLog.i(TAG,"mBitmap is NOT NULL....");
			chanelIconImageView.setImageBitmap(bitmap);
			chanelNameTextView.setVisibility(View.INVISIBLE);
		} else {
			chanelIconImageView.setVisibility(View.INVISIBLE);
			chanelNameTextView.setVisibility(View.VISIBLE);
		}

		((TextView)view.findViewById(R.id.tv_channelName)).setText(mProgram.getChannelName());
		chanelNameTextView.setText(mProgram.getChannelName());
		((TextView)view.findViewById(R.id.tv_channelNumber)).setText(String.valueOf(mProgram.getChannelNumber()));
		TextView programNameTxt = (TextView)view.findViewById(R.id.tv_programName);
		TextView episodeNameTxt = (TextView)view.findViewById(R.id.tv_episodeDesc);
		TextView programTimesTxt = (TextView)view.findViewById(R.id.tv_programTime);
		// One Calendar is reused for both times. For example, a start at 19:05 and an end at 19:30
		// are shown as "7:05 PM - 7:30 PM".
		Calendar calStartTime = CommonUtils.GetSTBTime(0);
		
		calStartTime.setTimeInMillis(mProgram.getStartTime());
		String startTime = String.format("%tl:%tM %Tp", calStartTime,calStartTime,calStartTime);
		calStartTime.setTimeInMillis(mProgram.getEndTime());
		String endTime = String.format("%tl:%tM %Tp", calStartTime,calStartTime,calStartTime);
		programTimesTxt.setText(startTime + " - " + endTime);

		listView = (ListView) view.findViewById(R.id.context_menu_list);
		listView.setOnItemClickListener(mContextMenuOnClickListener);
	
		// A blocked program gets only the unblock row (added inside isBlocked) and no title
		// details. Otherwise getOptionList builds the full row set.
		if(isBlocked()){
			programNameTxt.setText(mResources.getString(R.string.blocked_content));
			episodeNameTxt.setVisibility(View.GONE);
			programTimesTxt.setVisibility(View.GONE);
		}else{
			getOptionList();
			programNameTxt.setText(mProgram.getName());
			if(!TextUtils.isEmpty(mProgram.getEpisodeTitle())){
				episodeNameTxt.setText(mProgram.getEpisodeTitle());
				episodeNameTxt.setVisibility(View.VISIBLE);
			}
			programTimesTxt.setVisibility(View.VISIBLE);
		}
		
		// The adapter is set after all rows are added, so the list shows the finished set.
		listView.setAdapter(mTVListingContextMenuAdapter);
		
		return view;
	}
	
	private void getOptionList() {
		FeatureConfiguration config = Session.getFeatureConfiguration();
		 // The clear matters: isBlocked may have added an unblock row before a passed PIN check
		 // made it return false.
		 mTVListingContextMenuAdapter.clear();
		
		// Watch on TV is offered only when the remote feature is on, the device is on Wi-Fi and
		// the program is airing now.
		if (config.isRemoteEnabled() && CommonUtils.isConnectedToWiFi()) {
			if (TVListingMenuController.isCurrentlyRunningProgram(mProgram)) {
				TVListingContextMenu wotm = new TVListingContextMenu(1);
				wotm.setImageId(R.drawable.watchontv_btn_selector);
				wotm.setText(mActivity.getString(R.string.tune_tv));
				mTVListingContextMenuAdapter.addItem(wotm);
			}
		}
		
		String[] subscribeChannelIds = Session.getActivation().getSubscribedChannelIds();
		// Watch here is offered only when the program's DVR channel id is in the subscribed list.
		// ArrayUtils.contains returns false for a null list.
		if (ArrayUtils.contains(subscribeChannelIds, mProgram.getDvrChannelId())) {
				TVListingContextMenu wshm = new TVListingContextMenu(3);
				wshm.setImageId(R.drawable.watchhere_btn_selector);
				wshm.setText(mActivity.getString(R.string.watch));
				mTVListingContextMenuAdapter.addItem(wshm);
		}
		// The resulting row order is: watch on TV, watch here, record, record series, favorites 1,
		// details, favorites 2. Both favorites rows also need the DVR and favorites features on.
		if(config.isDvrEnabled()){
			checkForRecording();
			// Favorite  option	 	
			if(config.isFavoritesEnabled())
			addFavoriteOption(7);
		}
		adddetailsOption();
		//Favorite2
		if(TVListingFavoriteManager.isFavorite2ON()) {
			if(config.isDvrEnabled()) {
				if(config.isFavoritesEnabled())	
				addFavoriteOption(8);
			}
		}
	}
	

	private void adddetailsOption(){
		TVListingContextMenu detailsMenu = new TVListingContextMenu(6);
		detailsMenu.setImageId(R.drawable.detail_btn_selector);
		detailsMenu.setText(mActivity.getString(R.string.details));
		mTVListingContextMenuAdapter.addItem(detailsMenu);
	}
	
	/**
	 * The type (7 or 8) is used both as the row id and, through getFavtype, as the favorites list
	 * to look up. The label shows add or remove depending on whether the channel is already in
	 * that list.
	 */
	private void addFavoriteOption(int type){
		TVListingContextMenu favMenu = new TVListingContextMenu(type);
		if (mFavoriteManager.isFavourite(mProgram.getChannelNumber(), getFavtype(type))) {
			if(type == 7){
				favMenu.setImageId(R.drawable.remove_favorite_btn_selector);
				favMenu.setText(mActivity.getString(R.string.delete_favorites_1));
			}
			else{
				favMenu.setImageId(R.drawable.remove_favorite_btn_selector);
				favMenu.setText(mActivity.getString(R.string.delete_favorites_2));
			}
		} 
		else {
			if(type == 7){
				favMenu.setImageId(R.drawable.addtofavorites_btn_selector);
				favMenu.setText(mActivity.getString(R.string.add_to_favorites_1));
			}
			else{
				favMenu.setImageId(R.drawable.addtofavorites_btn_selector);
				favMenu.setText(mActivity.getString(R.string.add_to_favorites_2));
			}
		}
		mTVListingContextMenuAdapter.addItem(favMenu);
	}
	
	/**
	 * Returns true only when parental rules block the program and the grid's unblocked program is
	 * a different one. mIpgView must be set whenever content can be blocked, because it is used
	 * here without a null check.
	 */
	private boolean isBlocked() {		
		boolean isBlocked = false;
		if (ParentalControlHelper.isContentBlockedWatchNowOrTVL(mProgram.getTvpg(), mProgram.getRating(), 
				ParentalControlHelper.isTVContent(mProgram.getCategory()), mActivity)) {

			if (!mIpgView.checkIfSameProg(mIpgView.getProgramUnBlocked(), mProgram)) {

				TVListingContextMenu unblockMenu = new TVListingContextMenu(2);
				unblockMenu.setImageId(R.drawable.unblock_btn_selector);
				unblockMenu.setText(mActivity.getString(R.string.unblock));
				mTVListingContextMenuAdapter.clear();
				mTVListingContextMenuAdapter.addItem(unblockMenu);
				isBlocked = true;
			}
		}

		// A passed PIN check overrides the result, even if the unblock row was already added to
		// the adapter above.
		if (isValidationPassed) {
			isBlocked = false;
		}

		return isBlocked;
	}
	
	/**
	 * The episode record row is always added and starts with the record label. That label is
	 * swapped below to stop, delete or cancel when the program already has a recording state.
	 */
	private void checkForRecording() {
		int recordTriState = DVRManager.getProgramState(mProgram);
		
		TVListingContextMenu recMenu = new TVListingContextMenu(4);
		recMenu.setImageId(R.drawable.record_button_selector);
		recMenu.setText(mActivity.getString(R.string.add_recording_episode));
		mTVListingContextMenuAdapter.addItem(recMenu);

		TVListingContextMenu recSeriesMenu = new TVListingContextMenu(5);

		// The series row appears only for a series episode that is not recorded, recording or
		// scheduled.
		if (mProgram.isSeries() && !mProgram.isRecorded()
				&& !mProgram.isRecording() && !mProgram.isScheduled()) {
			recSeriesMenu.setImageId(R.drawable.record_series_btn_selector);
			recSeriesMenu.setText(mActivity.getString(R.string.record_series));
			mTVListingContextMenuAdapter.addItem(recSeriesMenu);
		}

		// 1: recording in progress, 2: recorded, 3: scheduled
		if (recordTriState == 1
				|| recordTriState == 2
				|| recordTriState == 3) {

			if (recordTriState == 1) {
				recMenu.setText(mActivity.getString(R.string.stop_recording));
				recMenu.setImageId(R.drawable.cancel_record_btn_selector);
			} else if (recordTriState == 2) {
				recMenu.setText(mActivity.getString(R.string.delete_recording));
				recMenu.setImageId(R.drawable.cancel_record_btn_selector);
			} else if (recordTriState == 3) {
				recMenu.setText(mActivity.getString(R.string.cancel_recording));
				recMenu.setImageId(R.drawable.cancel_record_btn_selector);
			}
		}
	}
	
	/**
	 * Without a ResultReceiver the PIN result could not be delivered, so no dialog is opened. Any
	 * earlier PIN dialog is dismissed and replaced, so only one is shown at a time.
	 */
	private void processUnblock() {
		if (mResultReceiver == null)
			return;
		
		if(pinDialog != null){
			if(pinDialog.isVisible()){
				pinDialog.dismiss();
			}
			pinDialog = null;
		}
		
		pinDialog = new ParentalControlPinDialog(mActivity, controlPinResponseListener, false);
		pinDialog.showDialog(2);
	}
	
	public Program getProgram() {
		return mProgram;
	}

	/**
	 * show replaces this value from the application, so it matters only until the next show.
	 */
	public void setProgram(Program mProgram) {
		this.mProgram = mProgram;
	}

	public IpgView getIpgView() {
		return mIpgView;
	}

	public void setIpgView(IpgView mIpgView) {
		this.mIpgView = mIpgView;
	}

	public boolean isValidationPassed() {
		return isValidationPassed;
	}

	/**
	 * Read by initContextMenu and isBlocked. It stays set until the caller changes it.
	 */
	public void setValidationPassed(boolean isValidationPassed) {
		this.isValidationPassed = isValidationPassed;
	}

	public int getmClickAction() {
		return mClickAction;
	}

	public void setmClickAction(int mClickAction) {
		this.mClickAction = mClickAction;
	}

	public ResultReceiver getmResultReceiver() {
		return mResultReceiver;
	}

	public void setResultReceiver(ResultReceiver mResultReceiver) {
		this.mResultReceiver = mResultReceiver;
	}

	public TVProgram getTVProgram() {
		return mTVProgram;
	}

	public void setTVProgram(TVProgram mTVProgram) {
		this.mTVProgram = mTVProgram;
	}
	
	public CommandListener getCommandListener() {
		return mCommandListener;
	}

	public void setCommandListener(CommandListener listener) {
		this.mCommandListener = listener;
	}

	public ParentalControlPinDialog getPinDialog() {
		return pinDialog;
	}
	
	public Dialog getOptionDialog() {
		return optionDialog;
	}

	/**
	 * Only the plug event is handled; unplugging needs no action.
	 */
	@Override
	public void actionOnHdmiPlugged() {
		showHdmiAlertDialog();
	}

	@Override
	public void actionOnHdmiUnplugged() {
	}
	
	private void showHdmiAlertDialog() {
		// Any default alert already showing is dismissed first, so this alert replaces it instead
		// of stacking.
		if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
			FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
		}
		String errorMessage = null;

		FiosError fiosError = AppUtils.getErrorObject("HDMI_TVOUT_BLOCK");
		if (fiosError != null) {
			errorMessage = fiosError.getErrorMessage();
		}
		// Uses the message from the configured error entry, or the string resource when that entry
		// is missing or empty.
		errorMessage = (TextUtils.isEmpty(errorMessage)) ? mActivity.getResources().getString(R.string.msg_hdmi_blocked) : errorMessage;
		CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
				null,null, errorMessage, -1, mActivity.getResources().getString(R.string.btn_str_OK), null, null,
				 false, false, mActivity);
	}

	/**
	 * Starts the recording for the episode or, if series recording was
	 * selected, for the series.
	 */

	public void setDVRForRecording() {
		if (!isSeriesRecording) {
			handleEvent(ContextMenuAction.CM_ACTION_RECORD);
		} else {
			handleEvent(ContextMenuAction.CM_ACTION_RECORD_SERIES);
		}

	}

	/**
	 * Shows the modular packaging activation prompt and runs the action once
	 * the user confirms.
	 * 
	 * @param action
	 *            user selected action
	 */
    private void showModularPackagingPrompt(final ContextMenuAction action) {
		// The error entry is passed to the confirmation dialog for its content.
		FiosError errorObject = AppUtils.getErrorObject("FM0200");
        ModularPackagingUtil.showConfirmationDialog(mProgram.getChannelNumber(),
				mActivity,
			errorObject, new ResultReceiver(null) {
					@Override
					protected void onReceiveResult(int resultCode,
												   Bundle resultData) {

					// Closes the alert with id 1 before acting on the result.
					FiOSDialogFragment.dismissAlertDialog(1);
						switch (resultCode) {
							// Only result code 101 runs the action. Any other code leaves the
							// program unrecorded.
							case 101: {
                                if (action == ContextMenuAction.CM_ACTION_RECORD_SERIES) {
									isSeriesRecording = true;
								}
								handleEvent(action);
								break;
							}
							default:
								break;

						}
					}
				});
    }

    /**
     * Return favorite Type based on favorite Id
     */
    private int getFavtype(int type) {
        // Any type other than 7 gives 5004; for example 8 gives 5004, matching the second
        // favorites row.
        int favtype = 5003;
        if (7 == type) {
            favtype = 5003;
        } else {
            favtype = 5004;
        }
        return favtype;
    }
}
