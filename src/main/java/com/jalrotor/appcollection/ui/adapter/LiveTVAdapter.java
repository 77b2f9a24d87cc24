/*
 * Backs the live TV channel lists. It holds the channel list, builds a fast-scroll section index
 * from it, and routes row clicks to playback, detail screens, recording, favorites and parental
 * PIN checks. setList stores the list and rebuilds the index through manageIndex, which ends by
 * refreshing the views. A shared click listener reads each row position from the view's tag and
 * keeps unblockedIndex and mChannelIndex current. It then either opens the overflow menu or starts
 * playback or details, and blocked content passes through the PIN dialog first; its success
 * callback promotes requestedUnblockedIndex to unblockedIndex. Recording from a channel in a
 * module may first check asynchronously whether that channel is deactivated and ask for
 * confirmation.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.instantactivation.ReactivationListener;
import com.jalrotor.appcollection.livetv.OnRecordListener;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.QuantumUserManager;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.ui.filters.WatchNowFilterPopup;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingAPI;
import com.jalrotor.tve.connectivity.modularPackaging.ModularPackagingUtil;
import com.jalrotor.tve.global.session.Session;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Base adapter for the live TV channel lists.
 */
public abstract class LiveTVAdapter extends BaseAdapter implements ParentalControlPinResponseListener,
		SectionIndexer {

    /**
     * View type constants; together with itemType they make getViewTypeCount report two types,
     * though getItemViewType in this class returns only NORMAL_ITEM.
     */
    protected static final int QUANTOM_ITEM = 0;

    protected static final int NORMAL_ITEM = 1;


    private static final String TAG = "LiveTVAdapter";



    protected Activity mContext;

    protected LayoutInflater mInflater;

    protected ParentalControlPinDialog mPinDialog;

    protected List<HydraChannel> mList;

    /**
     * Position of the row whose blocked content passed the PIN check, or -1 when none. Clicking
     * any other row resets it, so content is unlocked for one row at a time.
     */
    protected int unblockedIndex = -1;
    /**
     * Position waiting for a PIN result; onPinValidationPass copies it into unblockedIndex when it
     * is not negative.
     */
    protected int requestedUnblockedIndex = -1;

    protected boolean canLoadImage = true;

    /**
     * Maps a section key to the first list position it covers. Being a skip-list map, its keys
     * stay sorted, which gives the alphabetical section order for sort type 1.
     */
    private ConcurrentSkipListMap<String, Integer> indexer = new ConcurrentSkipListMap<String, Integer>();
    /**
     * Section labels returned to the fast scroller. They are rebuilt only when the list is
     * non-empty, so an empty list keeps the previous labels.
     */
    private String[] sections;

    /**
     * Sort option last passed to setList: 0 indexes by channel number, 1 by the first letter of
     * the call sign.
     */
    private int sortType;

    protected PopupMenu popup;

    /**
     * Set to true after a successful PIN check; callers read and clear it through isListCanRefresh
     * and setListCanRefresh.
     */
    private boolean isListCanRefresh;

    private boolean mIsFilterPopupShown = false;

    protected TextAppearanceSpan highlightTextSpan;

    protected CommandListener mCommandListener;

	private static final int[] itemType = { QUANTOM_ITEM, NORMAL_ITEM };

	private OnRecordListener<Program> mOnRecordListener;

    protected boolean isforLiveTVPlay;

    protected boolean isforAssetDetail;

    protected boolean mIsParentalControlSet;

    protected TVListingFavoriteManager mFavManager;

    private WatchNowFilterPopup mFilterPopup;

	protected DVRManager mDVRManager;


    /**
     * Builds the highlight span from the style resource and takes the favorites manager singleton.
     * Callers must still call setDVRManager before any record action, because recordLiveTV and
     * recordScheduledTV use mDVRManager directly.
     */
    public LiveTVAdapter(Activity mContext, CommandListener mCommandListener, QuantumUserManager manager) {
        this.mContext = mContext;
        this.mCommandListener = mCommandListener;
        highlightTextSpan = new TextAppearanceSpan(mContext, R.style.ltv_upnext_theme);
        mFavManager = TVListingFavoriteManager.getInstance();
    }

	@Override
	public int getViewTypeCount() {
		return itemType.length;
	}

    /**
     * Updates the live tv data and sort type as required
     *
     * @param list             the list of channel data
     * @param liveTVSortOption current live tv sort preference
     */
    public void setList(List<HydraChannel> list, int liveTVSortOption) {
        this.mList = list;
        sortType = liveTVSortOption;
        manageIndex(liveTVSortOption);
    }

    public OnRecordListener<Program> getOnRecordListener() {
        return mOnRecordListener;
    }

    public void setOnRecordListener(OnRecordListener<Program> onRecordListener) {
        this.mOnRecordListener = onRecordListener;
    }

    public List<HydraChannel> getList() {
        return mList;
    }

    @Override
    public int getItemViewType(int position) {
        return NORMAL_ITEM;
    }


	@Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
	public String[] getSections() {
		return sections;
	}

	/**
	 * Returns the first position stored for the section label. A null label, an unknown key, or
	 * any exception (such as a null sections array or an out-of-range section) yields 0. For
	 * example, with sections ["A","C"] and indexer {A:0, C:2}, section 1 gives position 2.
	 */
	@Override
	public int getPositionForSection(int section) {
		try {
			if (indexer != null) {
				if (sections[section] == null) {
					return 0;
				}
				if (indexer.get(sections[section]) == null) {
					return 0;
				}
				return indexer.get(sections[section]);
			}
		} catch (Exception e) {
			return 0;
		}

		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// For sort type 0 every position maps to section 0. Otherwise it returns the first section
		// whose label starts the upper-cased call sign; for example, "CNN" with sections ["A","C"]
		// gives 1. A position past the end, or no matching label, gives 0.
		int section = 0;
		if (sortType == 0) {
			return 0;
		}

		if (mList != null && mList.size() > position) {
			HydraChannel channel = mList.get(position);
			for (int i = 0; i < sections.length; i++) {
				String letter = sections[i];
				if (channel.getCallSign().toUpperCase().startsWith(letter)) {
					section = i;
					break;
				}
			}
		}

		return section;
	}

    /**
     * On successful reactivation the channel starts playing in the app when the host is
     * HomeActivity; failures are ignored.
     */
    ReactivationListener reactivationListener = new ReactivationListener() {
        @Override
        public void onReactivationSuccess(HydraChannel channel, String message) {
            if (mContext instanceof HomeActivity) {
                ((HomeActivity)mContext).watchHere(channel, true);
            }
        }

        @Override
        public void onReactivationFailed(HydraChannel channel, String message, Exception e) {

        }
    };

    /**
     * Shared click handler for every clickable part of a row. It relies on each view carrying its
     * row position as an Integer tag.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        private int index;

        @Override
        public void onClick(View v) {
            //Check if popup is shown and not a overflow click, but clicked outside. Close the popup window
            if ((mFilterPopup != null && mFilterPopup.isFilterPopupShown())) {
                dismissFilterPopup();
                mFilterPopup.setFilterPopupShown(false);
                setIsFilterPopUpShown(false);
            }else {
                try {
                    // If the tag is missing or not an Integer, the exception is logged and index
                    // keeps the value from the previous click. mChannelIndex records the clicked
                    // row for the deactivation dialog's receiver.
                    index = ((Integer)v.getTag()).intValue();
                    mChannelIndex = index;

                    //Getting thumbnail here i.e. when user Clicks outside other button invalidate the unblockedIndex
                    if (index != getUnblockedIndex()) {
                        resetUnblockedIndex();
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    MsvLog.e(TAG, "Clicked outside thumbnail...",e);
                }

                switch (v.getId()) {
                    case R.id.overflow_menu_item: {
                        final HydraChannel item = getItem(index);
                        // Rows with no current program get no menu.
                        if (item == null || item.getProgram() == null) {
                            return;
                        }
                        final PopupMenu menu = createPopupMenu(v, item, index);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.menu_watch_here:
                                        if(mContext instanceof HomeActivity)
                                            ((HomeActivity)mContext).watchHere(item,true);
                                        break;
                                    case R.id.menu_watch_on_tv:
                                       if(mContext instanceof HomeActivity)
                                           ((HomeActivity)mContext).watchOnTVForHydraChannel(item);
                                        break;
                                    case R.id.menu_unlock:
                                        // Unlock from the menu only asks for the PIN. Both purpose
                                        // flags are false, so a successful check just unlocks the
                                        // row.
                                        requestedUnblockedIndex = index;
                                        isforLiveTVPlay = false;
                                        isforAssetDetail = false;
                                        showPinDialog();
                                        break;
                                    case R.id.menu_record_episode:
                                        final Program livetvProgram = LiveTVUtils.getProgramFromHydraChannel(item);
                                        // Prefers the DVR cache's active program for this
                                        // broadcast when one exists, then copies the genre from
                                        // the row's program so the recording carries it.
                                        Program recordableProgram = livetvProgram;
                                        DVRDataCache dvrCache = FiosTVApplication.getDvrCache();
                                        if(null!=dvrCache.getActiveProgram(livetvProgram)) {
                                            recordableProgram = dvrCache.getActiveProgram(livetvProgram);
                                        }
                                        if (null != recordableProgram) {
                                            if(null!=item&&item.getProgram()!=null)
                                                recordableProgram.setGenre(item.getProgram().getGenre());
                                        }

                                        // The deactivation check is needed only when modular
                                        // packaging is enabled, the channel is in a module, and
                                        // activation prompts are on. The check runs on an I/O
                                        // thread and delivers its result on the main thread. A
                                        // deactivated channel gets the confirmation prompt, while
                                        // an error falls through to recording as if the channel
                                        // were active.
                                        if (ModularPackagingUtil.isMODTVEnabled() && ModularPackagingAPI.getInstance()
                                                .isInModule(item.getNumber()) && Session.getFeatureConfiguration().isActivationPromptEnabled()) {
                                            final Program programToRecord = recordableProgram;
                                            ModularPackagingAPI.getInstance().checkChannelDeactivated(String.valueOf(item.getNumber()))
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeWith(new DisposableSingleObserver<Boolean>() {
                                                        @Override
                                                        public void onSuccess(Boolean channelDeactivated) {
                                                            if (channelDeactivated) {
                                                                showModularPackagingPrompt(programToRecord, item, true);
                                                            } else {
                                                                recordLiveTV(programToRecord, item);
                                                            }
                                                        }
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            recordLiveTV(programToRecord, item);
                                                        }
                                                    });
                                        } else {
                                            recordLiveTV(recordableProgram,item);
                                        }

                                        break;
                                    case R.id.menu_record_series:
                                        final Program scheduleProgram = LiveTVUtils.getProgramFromHydraChannel(item);
                                        // Same lookup as the episode case, but it schedules a
                                        // series recording, and the prompt is told it is not a
                                        // live record through its false argument.
                                        Program scheduleRecordableProgram = scheduleProgram;
                                        DVRDataCache dvrCache1 = FiosTVApplication.getDvrCache();
                                        if(null!=dvrCache1.getActiveProgram(scheduleProgram)) {
                                            scheduleRecordableProgram = dvrCache1.getActiveProgram(scheduleProgram);
                                        }
                                        if (null != scheduleRecordableProgram) {
                                            if(null!=item&&item.getProgram()!=null)
                                                scheduleRecordableProgram.setGenre(item.getProgram().getGenre());
                                        }

                                        if (ModularPackagingUtil.isMODTVEnabled() && ModularPackagingAPI.getInstance()
                                                .isInModule(item.getNumber()) && Session.getFeatureConfiguration().isActivationPromptEnabled()) {
                                            final Program programToSchedule = scheduleRecordableProgram;
                                            ModularPackagingAPI.getInstance().checkChannelDeactivated(String.valueOf(item.getNumber()))
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeWith(new DisposableSingleObserver<Boolean>() {
                                                        @Override
                                                        public void onSuccess(Boolean channelDeactivated) {
                                                            if (channelDeactivated) {
                                                                showModularPackagingPrompt(programToSchedule, item, false);
                                                            } else {
                                                                recordScheduledTV(programToSchedule);
                                                            }
                                                        }
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            recordScheduledTV(programToSchedule);
                                                        }
                                                    });
                                        } else {
                                            recordScheduledTV(scheduleRecordableProgram);
                                        }

                                        break;
                                    case R.id.menu_add_to_favorites:
                                        handleFavorite(item, 5003);
                                        break;
                                    case R.id.menu_program_details:
                                        // The detail screen reads the program and channel stored
                                        // on the application object, so both must be set before
                                        // the activity starts.
                                        FiosTVApplication.getAppInstance().setProgram(
                                                LiveTVUtils.getProgramFromHydraChannel(item));
                                        FiosTVApplication.getAppInstance().setChannel(
                                                LiveTVUtils.getChannelFromHydraChannel(item));
                                        Intent intent = new Intent(mContext, TvListingDetailActivity.class);
                                        mContext.startActivity(intent);
                                }

                                return true;
                            }
                        });
                        menu.show();
                        break;
                    }
                    case R.id.channel_detail_section: {
                        int position = (Integer) v.getTag();
                        HydraChannel channel = getItem(position);
                        if (null == channel || null == channel.getProgram()) {
                            return;
                        }
                        // Blocked content on a row that is not the unlocked one asks for the PIN
                        // and marks the request as one for asset detail. Otherwise it opens the
                        // detail screen flagged as launched from live TV play.
                        if (ParentalControlHelper
                                .isContentBlockedWatchNowOrTVL(channel.getProgram().getTvrat()
                                        , channel.getProgram().getMprat(), channel.getProgram().isTvShow()
                                        , mContext.getApplicationContext()) && unblockedIndex != position) {
                            requestedUnblockedIndex = position;
                            isforLiveTVPlay = false;
                            isforAssetDetail = true;
                            showPinDialog();
                        } else {
                            FiosTVApplication.getAppInstance().setProgram(
                                    LiveTVUtils.getProgramFromHydraChannel(channel));
                            FiosTVApplication.getAppInstance().setChannel(
                                    LiveTVUtils.getChannelFromHydraChannel(channel));
                            Intent tvListingDetailIntent = new Intent(mContext, TvListingDetailActivity.class);
                            tvListingDetailIntent.putExtra(AppConstants.LTV_PLAY_SOURCE, true);
                            mContext.startActivity(tvListingDetailIntent);
                        }

                        break;
                    }
                    case R.id.thumbnail_image_view:
                    case R.id.play_icon:
                    case R.id.lock_icon: {
                        final HydraChannel item = getItem(index);
                        if (item == null || item.getProgram() == null) {
                            return;
                        }
                        // Blocked content asks for the parental PIN before playing
                        if (ParentalControlHelper
                                .isContentBlockedWatchNowOrTVL(item.getProgram().getTvrat()
                                        , item.getProgram().getMprat(), item.getProgram().isTvShow()
                                        , mContext.getApplicationContext())
                                && unblockedIndex != index) {
                            // Marks the PIN request as one for playback; on success only the
                            // unlock state changes, so the user taps again to play.
                            requestedUnblockedIndex = index;
                            isforLiveTVPlay = true;
                            isforAssetDetail = false;
                            showPinDialog();
							break;
						}
						if(mContext instanceof HomeActivity)
							((HomeActivity)mContext).watchHere(item,true);
						break;
					}
				default:
					break;
			}
		}
	}
	};

    public int getUnblockedIndex() {
        return unblockedIndex;
    }

    public void setUnblockedIndex(int unblockedIndex) {
        this.unblockedIndex = unblockedIndex;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads the parental rating on every refresh; a stored rating above -1 means parental
        // control is on. Any open overflow menu is dismissed because the rows it refers to are
        // about to rebind.
        mIsParentalControlSet = FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() > -1;
        if (popup != null) {
            popup.dismiss();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public HydraChannel getItem(int pos) {

        // Returns null for a null or empty list and for any position outside 0..size-1, so callers
        // null-check instead of catching index errors.
        if (mList != null && (!mList.isEmpty())) {
            if (pos < mList.size() && pos >= 0) {
                return mList.get(pos);
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Clears and rebuilds the section index for the given sort type. An unknown sort type leaves
     * the indexer empty and sections unchanged.
     */
    private void manageIndex(int sortType) {

        indexer.clear();
        switch (sortType) {
        // One section per row, labelled with its channel number in list order. Duplicate numbers
        // overwrite, so the last position wins.
        case 0:
            int count = 0;
            String key = null;
            if (mList != null && (!mList.isEmpty())) {
                count = mList.size();
                sections = null;
                sections = new String[count];

                for (int i = 0; i < count; i++) {
                    key = String.valueOf(mList.get(i).getNumber());
                    sections[i] = key;
                    indexer.put(key, i);
                }
            }
            break;
        // One section per distinct first letter of the upper-cased call sign, and putIfAbsent
        // keeps the first position for each letter. Example: call signs "ABC","AMC","CNN" give
        // {A:0, C:2} and sections ["A","C"]. An empty call sign uses a space key, which sorts
        // before letters.
        case 1:
            int size = 0;
            char ch = ' ';
            if (mList != null && (!mList.isEmpty())) {
                size = mList.size();
                sections = null;
                for (int i = 0; i < size; i++) {
                    ch = ' ';
                    if (!TextUtils.isEmpty(mList.get(i).getCallSign())) {
                        ch = mList.get(i).getCallSign().toUpperCase().charAt(0);
                    }
                    key = String.valueOf(ch);
                    indexer.putIfAbsent(key, Integer.valueOf(i));
                }

                sections = new String[indexer.size()];
                indexer.keySet().toArray(sections);

            }
            break;
        }

        // Refreshes the list so rows and the fast scroller pick up the new data and index.
        notifyDataSetChanged();
    }

    /**
     * Handles the buttons of the deactivation dialog that showDeactivatedMsg opens with dialog id
     * 1. A null handler means results arrive on the thread that sends them.
     */
    private ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            int dialogId = resultData.getInt("dialogId");
            switch (resultCode) {
                case 101:
                    // Result 101 dismisses the dialog and activates the channel of the last
                    // clicked row, then clears mChannelIndex. Result 102 only dismisses the
                    // dialog.
                    if (dialogId == 1) {
                        FiOSDialogFragment.dismissAlertDialog(1);
                        HydraChannel item1 = getItem(mChannelIndex);
                        if (null != item1) {
                            if (mChannelIndex != -1)
                                ModularPackagingAPI.getInstance().activate(String.valueOf(item1.getNumber()));
                        }
                        mChannelIndex = -1;
                    }
                    break;
                case 102:
                    if (dialogId == 1) {
                        FiOSDialogFragment.dismissAlertDialog(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public boolean canLoadImage() {
        return canLoadImage;
    }

    public void setCanLoadImage(boolean canLoadImage) {
        this.canLoadImage = canLoadImage;
    }

    @Override
    public void onPinValidationPass() {
        // With no pending request, the list is only refreshed; no row is unlocked.
        if (requestedUnblockedIndex > -1) {
            setUnblockedIndex(requestedUnblockedIndex);
            //Store the unblocked program
            FiosTVApplication.setUnblockedLiveTVProgram(getItem(requestedUnblockedIndex));
        }

        notifyDataSetChanged();
        isListCanRefresh = true;

    }

    @Override
    public void onPinValidationFail() {
    }

    /**
     * This is for view holder pattern
     *
     */
    public static final class ViewHolder {
        public ImageView thumbView;

        public TextView seasonView;

        public RelativeLayout detailSection;

        public ImageView ivRatingView,ivHDView, ivCCView;

        public TextView titleView;

        public TextView channelNumView;

        public TextView channelNameView;

        public TextView channelSynopsisView;

        public ImageView ivPLayIcon;

        public TextView timeView;

        public TextView lengthView;

        public TextView categoryView;

        public ImageView ivNewView;

        public ImageView favView;

        public ImageView optMenu;

        public ImageView ivLockIcon;

        public TextView posterTitle;

        public TextView upNextView;

        public ProgressBar progrssBar;
    }

    public int getRequestedUnblockedIndex() {
        return requestedUnblockedIndex;
    }

    public int getSortType() {
        return sortType;
    }

    public void resetUnblockedIndex() {
        unblockedIndex = -1;
    }

    /**
     * Set the requestedUnblockedIndex
     * @param position position of the Program
     */
    public void setRequestedUnblockedIndex(int position) {
        // Lets callers set the pending position directly before a PIN check that did not start
        // from a row click here.
        requestedUnblockedIndex = position;
    }

	public void cleanup() {
	}

	public DVRManager getDVRManager() {
		return mDVRManager;
	}

	public void setDVRManager(DVRManager dVRManager) {
		mDVRManager = dVRManager;
	}

    /**
     * Favorites need a set-top box. The shared manager gets this adapter's command listener before
     * the channel is processed; a channel that cannot be converted is silently skipped, and no box
     * gives an error alert.
     */
    private void handleFavorite(HydraChannel channel, int commandId) {
        if (CommonUtils.checkForSTB()) {
            TVListingFavoriteManager favManager = TVListingFavoriteManager.getInstance();
            favManager.setCommandListener(mCommandListener);
            EPGChannel currentChannel = LiveTVUtils.getChannelFromHydraChannel(channel);
            if (currentChannel != null)
                favManager.processFavoritechannel(mContext, currentChannel,commandId, channel.getDvrChannelId());
        } else {
            showNoSTBAlert();
        }
    }

    private void showNoSTBAlert() {
		// Falls back to the title "Error" and no message when the error entry is not found. Any
		// visible default alert is closed first, so only one is shown.
		FiosError errorObj = AppUtils
				.getErrorObject(String.valueOf("FM0093"));
		String mTitle = "Error";
		String message = null;
		if (errorObj != null) {
			mTitle = errorObj.getErrorTitle();
			message = errorObj.getErrorMessage();
		}
		if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT))
			FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
		CommonUtils.showFiOSAlertDialog(
				AppConstants.ALERT_DIALOG_DEFAULT, null, mTitle, message, 0,
				mContext.getString(R.string.ok), null, null, false, true, mContext);
	}

    /**
     * The PIN dialog is created once with this adapter as its listener and reused for later
     * requests.
     */
    private void showPinDialog() {
        if (mPinDialog == null) {
            mPinDialog = new ParentalControlPinDialog(mContext, this, true);
        }

        mPinDialog.showDialog(2);
    }

    protected PopupMenu createPopupMenu(View v, HydraChannel overFlowItem,
                                        int index) {
        final PopupMenu popupMenu;
        // Menu contents come from LiveTVUtils, which is given the row index and unblockedIndex.
        // The synopsis entry is then removed, so this list's menus never offer it.
        popupMenu = LiveTVUtils.createPopupMenu(mContext, v, overFlowItem,
                index, unblockedIndex);
        popupMenu.getMenu().removeItem(R.id.menu_synopsis);
        return popupMenu;
    }

    protected boolean isUnSubscribedChannel(HydraChannel overflowItem) {
        boolean isUnSubscribedChannel = false;
        // Treats the channel as unsubscribed when its DVR channel id is not among the session's
        // subscribed ids; a null id array also counts as unsubscribed.
        if (!ArrayUtils.contains(Session.getActivation().getSubscribedChannelIds(), overflowItem.getDvrChannelId())) {
            isUnSubscribedChannel = true;
        }
        return isUnSubscribedChannel;
    }

    public boolean isListCanRefresh() {
        return isListCanRefresh;
    }

    public void setListCanRefresh(boolean isListCanRefresh) {
        this.isListCanRefresh = isListCanRefresh;
    }

    public void showDeactivatedMsg() {
        // Shows the confirmation only when dialog id 1 is not already visible; its answer goes to
        // receiver, which acts on mChannelIndex.
        if (!FiOSDialogFragment.isAlertDialogVisible(1)) {
            FiosError errorObj = AppUtils.getErrorObject("FM0002");
            ModularPackagingUtil.showConfirmationDialog(mContext, errorObj, receiver);
        }
    }

    public void setFilterPopup(WatchNowFilterPopup filterPopup) {
        mFilterPopup = filterPopup;
    }

    public void setIsFilterPopUpShown(boolean showPopup) {
        mIsFilterPopupShown = showPopup;
    }

    public boolean getFilterPopUpShown(boolean clicked) {
        return mIsFilterPopupShown;
    }

    /**
     * Closes the filter popup window only if it exists and is showing.
     */
    private void dismissFilterPopup() {
        if (mFilterPopup != null && mFilterPopup.getPopupWindow().isShowing()) {
            mFilterPopup.dismissPopupWindow();
        }
    }

    /**
     * Starts a single recording and then tells the listener with false, which separates it from
     * series scheduling.
     */
    private void recordLiveTV(final Program program, final HydraChannel item) {
        mDVRManager.processRecordForLiveTV(program, item);
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecord(program, false);
        }
    }

    /**
     * Schedules a series recording and tells the listener with true.
     */
    private void recordScheduledTV(final Program program) {
        mDVRManager.processDVRSeriesSchedule(program);
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecord(program, true);
        }
    }

    private void showModularPackagingPrompt(final Program programToSchedule, final HydraChannel hydraChannel, final boolean isFromPhysicalDVR) {
        FiosError error = AppUtils.getErrorObject("FM0200");
        // The dialog is dismissed on every result. Only result 101 goes ahead, with a live record
        // when isFromPhysicalDVR is true and a series schedule otherwise.
        ModularPackagingUtil.showConfirmationDialog(programToSchedule.getChannelNumber(), mContext, error, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                FiOSDialogFragment.dismissAlertDialog(1);
                switch (resultCode) {
                    case 101:
                        if (isFromPhysicalDVR)
                            recordLiveTV(programToSchedule, hydraChannel);
                        else
                            recordScheduledTV(programToSchedule);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Row position of the last click, read by receiver when the user confirms activation; -1 means
     * no row.
     */
    int mChannelIndex = -1;
}
