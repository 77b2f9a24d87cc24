/*
 * Drives the Watch Now screen of live channels: it builds a request from the selected category,
 * sort, view, HD and set-top box, loads the channel list off the main thread through
 * WatchNowCache, shows it in a grid, and schedules the next reload for one minute after the
 * earliest running program ends. Filter choices arrive from drop-downs or the filter popup, pass
 * through the on…Update methods, and most of them end in a 200 ms debounced reload; selections are
 * kept in CommonUtils across pause and resume. Record actions start a timed follow-up of schedule
 * and active-recording commands, while broadcasts, VMS notifications and in-home changes update
 * the banners and trigger reloads. Lifecycle order matters: onActivityCreated finds views and
 * registers the receiver before onStart and onResume load data, and onPause, onStop and
 * onDestroyView cancel the refresh timer and drop pending loads.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.BlackboardListener;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.DvrConstants;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.VMSHelpData;
import com.jalrotor.appcollection.livetv.OnRecordListener;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.manager.QuantumUserManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.activity.ParentalControlDialog;
import com.jalrotor.appcollection.ui.adapter.DropDownAdapter;
import com.jalrotor.appcollection.ui.adapter.LiveTVGridAdapter;
import com.jalrotor.appcollection.ui.dialog.VMSHelpPopupWindow;
import com.jalrotor.appcollection.ui.filters.WatchNowFilterPopup;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.LiveTvFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.FilterConstants;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingBlackBoard;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.appcollection.utils.ui.ThumbClickListener;
import com.jalrotor.appcollection.vmsmob.command.impl.GetActiveRecordingCmd;
import com.jalrotor.appcollection.vmsmob.command.impl.GetScheduleListWDetailsCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.listeners.VMSProvisioningListener;
import com.jalrotor.appcollection.vmsmob.listeners.VmsNotificationListener;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.connectivity.live.WatchNowCache;
import com.jalrotor.tve.connectivity.live.WatchNowParam;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvatix.sso.SSOUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment that takes clicks, PIN results, thumb taps, DVR manager results, command results and
 * VMS provisioning and notification events. It adds itself as a listener to VmsMobilityController
 * in onCreate and onResume and removes that in onPause, sets itself on the DVRManager in
 * initDvrManager, and adds itself as a Session device-home listener in onResume and removes that
 * in onPause.
 */
@SuppressLint("NewApi")
public class LiveTVFragment extends BaseFragment implements View.OnClickListener,
        ParentalControlPinResponseListener,
        ThumbClickListener,
        BlackboardListener,
        DVRManagerListener,
        CommandListener, VMSProvisioningListener,
        VmsNotificationListener {

    /**
     * Separator placed between the view, HD, category and set-top box parts when trackLiveTVFilter
     * joins them into one filter string.
     */
    private static final String DILIMITER = ";";
    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK is expected
     * to carry a filter model under the filter_option_data extra.
     */
    private static final int FILTER_OPTION = 5001; // Request code for filter
    private static final String TAG = "LiveTVFragment";
    private boolean saveActionBarSearchQueryState = false;
    public static final int Selected_GRIDVIEW = 0;
    private List<SettopBox> mDVRList;
    private Program mScheduledForRecordingProgram;
    /**
     * Ids stored in bannerId to record which message the shared banner layout shows, so the close
     * button and banner taps know whether to set the out-of-home dismissal flag or the VMS one.
     */
    private static final int OOH_BANNER_ID = 0;
    private static final int NOT_PROVISIONED_BANNER_ID = 1;
    private static final int VMS_REMOVED_BANNER_ID = 2;
    /**
     * Static, so the value is shared by every instance of this fragment. It is -1 until
     * updateOOHBannerView or updateVMSBanner shows a banner, and any value other than
     * OOH_BANNER_ID makes hideBannerView treat the banner as a VMS one.
     */
    private static int bannerId = -1;
    // displayed on setup box update
    private int mSelectedSetTopbBox = 0;
    /**
     * Current search text. getSearchFilteredList trims and lower-cases it, isSearching treats null
     * or empty as not searching, and the drop-down handlers set it to null when a filter changes.
     */
    private String liveTVsearchText = "";
    /**
     * Id of the set-top box in use on this screen, resolved in onResume and onVMSBoxRemoved from
     * the profile, then the first StreamPortal box, then an empty string, and changed by
     * onSetTopBoxUpdate.
     */
    private String setTopBoxId = null;
    private List<String> mSetTopBoxList;
    private WatchNowFilterPopup filterPopup;
    private View filterView;
    private View gap;
    private DropDownAdapter mSetTopBoxAdapter;
    private ListView mSetTopBoxListView;
    private Button mRetry;
    private TextView mSetTopBoxTextView;
    private DVRManager mDVRManager;
    private ImageView btn_close_ooh;
    private TextView textview_ooh_banner;
    private ImageView not_provisioned_img;
    private LinearLayout lLayoutOOHBanner;
    private int mScreenHeight;
    // Handlers

    private Handler mUpdateListHandler;

    private boolean isHelpPopupShowing = false;

    /**
     * Page numbers of loaded programs; within this class the set is only cleared, through
     * clearAllPrograms when resetFavoriteFilter runs.
     */
    private Set<Integer> progPages = new HashSet<Integer>();

    /**
     * Two preference references: mFiosPref is filled on first use by the parental PIN listener,
     * while prefManager is set in onCreate and holds the banner dismissal and one-time prompt
     * state.
     */
    private FiosPrefManager mFiosPref;
    private FiosPrefManager prefManager;

    private List<HydraChannel> mFavList = new ArrayList<HydraChannel>();
    /**
     * Last channel list delivered by a successful load. It stays after a failed reload so the grid
     * can still show it, and it feeds the search filter and the active-recording redraw.
     */
    private List<HydraChannel> mLiveTVList = new ArrayList<HydraChannel>();
    // Search Variables
    private MenuItem menuItem;
    private SearchView searchView;
    private RelativeLayout searchBox;
    private EditText mSearchEditText;
    private ImageView mSearchImageView;
    private ImageView mSearchClearButton;
    private View search;

    /**
     * Database access set in onCreate; createWatchNowParam reads the favourite channels of the
     * saved set-top box through it.
     */
    private MSVDatabaseAccessLayer dbAccess = null;

    // Data
    private List<HydraChannel> mSearchFilteredList;

    // Resources
    private Resources mResources;
    /**
     * Host activity, set in onAttach and again in onActivityCreated and cleared in onDestroyView
     * and cleanUpResources; most view lookups in this class go through it rather than through
     * getView().
     */
    private Activity mActivity;
    private FiosUserProfile userProfile;

    // Views
    private LinearLayout mErrorLayout;
    private ListView mGenresListView;
    private LayoutInflater mLayoutInflater;

    private ImageView mVmsHelpIcon;
    private ImageView mCurrentStbIcon;
    private LinearLayout mVMSHelpParentLayout;
    /**
     * One popup window shared by the category, sort and set-top box drop-downs; showDropDown
     * creates it on first use and swaps in the list to show on each open.
     */
    private PopupWindow mGenresPopUpWindow;
    private ListView mSortByListView;
    private ListView mViewListView;
    private DropDownAdapter mViewAdapter;

    private View mSortByView = null;
    private View mViewLayout = null;
    private TextView mSortByTextView = null;
    private TextView mViewTextView = null;
    private View mCategoryView = null;
    private TextView mCategoryFilterTextView = null;

    private ProgressBar mLoadingWheel;
    private TextView mNoResult;
    private TextView mNoFavAdded;
    private TextView mNoFavOverlap;
    private LiveTVGridAdapter mGridAdapter;
    //region filter view
    private int mLastSelectedFilterViewIndex = 0;
    private View mSetTopBoxView;
    private TextView mDvrSort;
    private GridView mGridView;
    private ImageView mGridImageView;
    private List<String> mCategoryList; //categories
    private List<String> mViewList; // view list like Favourite 1, Favorite 2, all channels etc
    private List<String> mSortByList;
    private DropDownAdapter mGenreFilterAdapter; // categories adapter
    private DropDownAdapter mSortByAdapter;
    /**
     * Current filter selections: category text plus indexes into the sort, HD and view string
     * arrays. They are read from CommonUtils in onActivityCreated and onResume and written back in
     * onPause and the update methods, so they survive the fragment being recreated.
     */
    private String mSelectedCategory = "All";
    private int mSelectedSortby = 0;
    private int mSelectedHDIndex = 0;
    private int mSelectedFilterViewIndex;
    private TextView filterTextView = null;
    private ImageView filterImageView = null;

    private TextView mStreamingSetTopBox;
    private QuantumUserManager quantumUserManager;
    /**
     * Width in pixels of every drop-down, set in initPopUp from the tablet or phone dimension; the
     * outside-touch listener also uses it as the right edge of the popup.
     */
    private int mDropDownItemWidth;

    //Favorite Code
    private String lastSavedSetupBoxId;
    private String currentSTBId;
    boolean isFavFetchingInProgress;

    Single<List<HydraChannel>> dataUpdateSingle = null;
    DisposableSingleObserver<Long> dataUpdateDisposable = null;
    DisposableSingleObserver<List<HydraChannel>> dataLoadDisposable = null;

    /**
     * Debounces search-term tracking: getSearchFilteredList posts message 1 carrying the raw
     * search text 2 s after the latest call. The term is logged to the analytics helpers and
     * stored in TrackingBlackBoard only when it differs from the term stored last, so repeating
     * the same search is not counted twice.
     */
    private Handler mOmnitureTRackHAndler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String updateSearchTerm = TrackingBlackBoard.getInstance().getSearchTerm();
                    if (updateSearchTerm == null || !updateSearchTerm.equals(msg.obj)) {
                        //Tracking search Omniture
                        HydraAnalytics.getInstance().logSearchTermFromLiveTV((String) msg.obj);
                        TrackingHelper.trackSearchTerm((String) msg.obj);
                        TrackingBlackBoard.getInstance().setSearchTerm((String) msg.obj);
                    }
                    break;

            }
        }
    };

    /**
     * Consumes only the IME search action, hiding the soft keyboard for the view that sent it; any
     * other action returns false so the default editor handling runs.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        }
    };
    /**
     * Used where a parental PIN check leads to the parental settings. Tablets other than
     * seven-inch ones open ParentalControlDialog for a result with request code 10, passing the
     * current rating when the preference manager is available; other devices ask HomeActivity to
     * open the settings.
     */
    public ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {

        @Override
        public void onPinValidationPass() {
            if (AppUtils.isTabletDevice(mContext) && !AppUtils.isSevenInchTablet(mContext)) {
                if (mFiosPref == null)
                    mFiosPref = FiosTVApplication.getInstance().getPrefManager();
                Intent intent = new Intent(mActivity, ParentalControlDialog.class);
                if (mFiosPref != null)
                    intent.putExtra("parental control value", mFiosPref.getParentalControlRating());
                startActivityForResult(intent, 10);
            } else {
                ((HomeActivity) mActivity).launchParentalSettings();
            }
        }

        @Override
        public void onPinValidationFail() {
        }

    };
    /**
     * Remembers the program the grid adapter last reported from a record action; onCommandSuccess
     * checks this program against the schedule and active-recording caches during the DVR
     * follow-up.
     */
    private OnRecordListener<Program> mOnRecordListener = new OnRecordListener<Program>() {
        @Override
        public void onRecord(Program object, boolean status) {
            mScheduledForRecordingProgram = object;
        }
    };

    /**
     * Toggles the VMS help popup. The popup's dismiss listener clears isHelpPopupShowing, so a tap
     * while the flag is still set only clears it and shows nothing, and the next tap opens the
     * popup again.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isHelpPopupShowing) {
                isHelpPopupShowing = true;
                showVmsStreamingHelpPopup(v);
            } else {
                isHelpPopupShowing = false;
            }
        }
    };

    /**
     * Set-top box drop-down: clears the search query, closes the drop-down, applies the chosen row
     * through onSetTopBoxUpdate and then reports the filter change for tracking.
     */
    private AdapterView.OnItemClickListener mOnSetTopBoxDropDownItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            if (null != searchView)
                searchView.setQuery("", false);
            mGenresPopUpWindow.dismiss();
            onSetTopBoxUpdate(i);

            trackLiveTVFilter();
        }
    };
    /**
     * Target of onUpdateFilter's delayed message: shows the loading wheel, scrolls the grid back
     * to its first item and starts a fresh load built from the current selections.
     */
    private Handler mUpdateFilterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            displayMessageAndIndicators(R.id.loading_wheel);
            mGridView.setSelection(0);
            startProcess();
        }
    };
    /**
     * Category drop-down: clears the search query, the saved results and the search text so the
     * new category is not narrowed by an old search, then applies the category at row i.
     * onCategoryUpdate ignores a category equal to the current one.
     */
    private AdapterView.OnItemClickListener mOnDropDownItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (null != searchView) {
                searchView.setQuery("", false);
            }
            if (null != mSearchFilteredList) {
                mSearchFilteredList.clear();
            }
            liveTVsearchText = null;
            mGenresPopUpWindow.dismiss();
            // In case the list got reset
            if (mLiveTVList == null) {
                return;
            }
            resetUnblockedIndex();
            onCategoryUpdate(mCategoryList.get(i));
            if (mGenreFilterAdapter != null) {

                mGenreFilterAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Receives the results of WatchNowFilterPopup. The popup is closed first. arg1 1001, 1002 or
     * 1010 apply the whole model through checkFilterResponse; 1004 applies only the sort, matching
     * the sort text against the first two entries of the sort array. Other arg1 values change
     * nothing but the filter label.
     */
    private Handler mFilterSelectiontHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (filterPopup != null)
                dismissFilterPopup();

            switch (msg.arg1) {
                case 1001:
                case 1002:
                case 1010:
                    if (null != msg.obj && msg.obj instanceof BaseFilterModel) {
                        BaseFilterModel baseFilterModel = (BaseFilterModel) msg.obj;

                        filterPopup.setBaseFilterModel(baseFilterModel);
                        checkFilterResponse(baseFilterModel);
                    }
                    break;
                case 1004:
                    if (null != msg.obj && msg.obj instanceof BaseFilterModel) {
                        BaseFilterModel baseFilterModel = (BaseFilterModel) msg.obj;

                        filterPopup.setBaseFilterModel(baseFilterModel);
                        String[] sortByArray = mResources
                                .getStringArray(R.array.livetv_sortby_array);
                        LiveTvFilterModel liveFilterModel = (LiveTvFilterModel) baseFilterModel;

                        if (liveFilterModel.getSortOption().equalsIgnoreCase(
                                sortByArray[0])) {
                            onSortByUpdate(0);
                            trackLiveTVFilter();
                        } else if (liveFilterModel.getSortOption().equalsIgnoreCase(
                                sortByArray[1])) {
                            onSortByUpdate(1);
                            trackLiveTVFilter();
                        }
                    }
                    break;
            }


            // On devices that are not extra-large tablets, the filter label gets the normal icon
            // and white text when category is All, view index is 2 and HD index is 0, and the
            // selected icon and highlight colour otherwise.
            if (!AppUtils.isTabletXLargeDevice(FiosTVApplication.getAppContext())) {
                if (CommonUtils.getSelectedCategory().equalsIgnoreCase("All")
                        && CommonUtils.getSelectedViewIndex() == 2
                        && CommonUtils.getSelectedHDIndex() == 0) {

                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filtersort, 0, 0, 0);
                    filterTextView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.filtersort_sel);
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    filterTextView.setTextColor(getResources().getColor(R.color.filter_text_selected_color));
                }
            }
        }
    };
    /**
     * View index 1 counts as favourites here; onSetTopBoxUpdate reloads at once when it is true,
     * since the favourite channel list in createWatchNowParam is read per set-top box.
     */
    private boolean isFavoriteSelected() {
        return mSelectedFilterViewIndex == 1;
    }
    /**
     * Sort drop-down: clears search state like the category handler, applies the sort index at row
     * i, reports the change for tracking and redraws the list so the new row shows as selected.
     */
    private AdapterView.OnItemClickListener mOnSortByDropDownItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (null != searchView) {
                searchView.setQuery("", false);
            }
            if (null != mSearchFilteredList) {
                mSearchFilteredList.clear();
            }
            liveTVsearchText = null;

            mGenresPopUpWindow.dismiss();
            // In case the list got reset
            if (mLiveTVList == null) {
                return;
            }

            resetUnblockedIndex();
            onSortByUpdate(i);
            trackLiveTVFilter();

            if (mSortByAdapter != null) {
                mSortByAdapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * View drop-down: clears search state and applies row i through onViewUpdate, which refuses
     * row 1 and restores the previous view when CommonUtils finds no set-top box.
     */
    private AdapterView.OnItemClickListener mOnViewDropDownItemClicked = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (null != searchView) {
                searchView.setQuery("", false);
            }
            if (null != mSearchFilteredList) {
                mSearchFilteredList.clear();
            }
            liveTVsearchText = null;
            mGenresPopUpWindow.dismiss();
            if (mLiveTVList == null) {
                return;
            }

            resetUnblockedIndex();
            onViewUpdate(i);
            if (mViewAdapter != null) {
                mViewAdapter.notifyDataSetChanged();
            }
        }
    };
    private PopupWindow.OnDismissListener mPopUpDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };
    /*
     * onTouch event, for outside touch the dropdowns
     */
    private View.OnTouchListener mOnDropDownOutSideTouch = new View.OnTouchListener() {
        // A touch outside the drop-down's box, from 0 to its height and from 0 to
        // mDropDownItemWidth, closes it; with a 300 px width a touch at x = 320 dismisses.
        // Returning false lets the popup handle the touch as well.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            int height = v.getHeight();
            if (y < 0 || y > height || x < 0 || x > mDropDownItemWidth) {
                mGenresPopUpWindow.dismiss();
            }
            return false;
        }
    };

    /**
     * Lets callbacks such as provisioning results and set-top box changes refetch active
     * recordings through the main-thread message queue instead of calling directly.
     */
    private final Handler refreshDVRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fetchActiveRecordingData();
        }
    };
    /**
     * Registered in onActivityCreated for the ltv_fav_error, Streaming_Source_Changed and VMS
     * status actions and unregistered in onDestroyView. An exception in the ltv_fav_error extra
     * goes to handleError, which reverts the view selection.
     */
    public BroadcastReceiver mErrorFilterRevertBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent != null && intent.getExtras() != null && intent.getExtras().getSerializable("ltv_fav_error") instanceof Exception) {
                Exception e = (Exception) intent.getExtras().getSerializable("ltv_fav_error");
                handleError(e);
            } else if (null != intent && null != intent.getAction() && (intent.getAction().equals("Streaming_Source_Changed") || intent.getAction().equalsIgnoreCase("com.vms.status.notification"))) {
                MsvLog.d(TAG, "VMS BroadcastRecever: For VMS Status Update in the Live TV Fragment ");
                // Broadcasts with evt_type 1 or with Refresh_Dashboard set to true are ignored;
                // any other streaming-source or VMS status broadcast reloads the grid through
                // onStreamingSourceChange.
                if (intent.hasExtra("evt_type") && intent.getIntExtra("evt_type", 0) == 1) {
                    return;
                } else if (intent.hasExtra("Refresh_Dashboard") && intent.getBooleanExtra("Refresh_Dashboard", false)) {
                    return;
                } else {
                    onStreamingSourceChange();
                }
            } else {
                // Any other broadcast reaching this receiver, including an ltv_fav_error one whose
                // extra is not an exception, is handled as a parsing error.
                FiOSServiceException fe = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
                handleError(fe);
            }
        }
    };
    /**
     * Tracking variables
     */
    private String mCurrentSS = "";
    /**
     * Parts of the latest filter change for tracking; the update methods fill them,
     * trackLiveTVFilter joins and sends them, and resetTrackFilterValues empties them again.
     */
    private String mFilterBy = "";
    private String mSortBy = "";
    private String mFilterView = "";
    private String mFilterHD = "";
    private String mFilterCategory = "";
    private String mFilterSTB = "";
    /**
     * Fires the delayed active-recording fetches queued by scheduleActiveRecordingDataCall as
     * message 1. Pending messages are removed on pause, on command errors, on a stop-recording
     * result and in onDestroyView, which also clears this field.
     */
    public Handler activeRecordingDataCallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fetchActiveRecordingData();
        }
    };
    /**
     * True while a record, series or conflict result waits to be confirmed by the schedule and
     * active-recording commands in onCommandSuccess.
     */
    private boolean mIsDvrTaskSuccess = false;
    /**
     * Counts follow-up checks during that confirmation: it becomes 1 once the schedule holds the
     * program and 2 after the first active-recording check that did not find it recording.
     */
    private int mActiveRecordingCallCounter = 0;

    /**
     * Registers the fragment id with the base class so the host can tell which screen this is.
     */
    public LiveTVFragment() {
        setID(AppConstants.FRAGMENT_LIVE_TV);
    }

    @Override
    public void onAttach(final Activity activity) {
        this.mActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Reloads only when the app-wide streaming source differs from the one recorded by the last
     * onStreamingSourceChange; onResume calls it so a change made while the screen was away is
     * picked up.
     */
    public void refreshDataSet() {

        if (!mCurrentSS.equals(FiosTVApplication.getVMSUserProfile().getAppStreamingSource())) {
            mCurrentSS = FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
            onStreamingSourceChange();
        }
    }

    private void notifyDataSetChanged() {
        mGridAdapter.notifyDataSetChanged();
    }

    // Filters the live TV list by the current search text
    protected List<HydraChannel> getSearchFilteredList() {
        // Matches when the search text appears, ignoring case, in the current program title, call
        // sign, name or channel number; typing 7 matches channel 7 and also 17 or 70. The program
        // title is checked only for channels that have a current program.
        String searchText = liveTVsearchText.trim().toLowerCase();
        List<HydraChannel> searchList = new ArrayList<HydraChannel>();
        List<HydraChannel> list = mLiveTVList;
        if (list != null && list.size() > 0) {
            for (HydraChannel hydraChannel : list) {
                List<String> nameList = new ArrayList<>();
                HydraProgram program = hydraChannel.getProgram();
                if (program != null) {
                    nameList.add(program.getTitle());
                }
                nameList.add(hydraChannel.getCallSign());
                nameList.add(hydraChannel.getName());
                nameList.add(String.valueOf(hydraChannel.getNumber()));

                if (hasSimiliar(searchText, nameList)) {
                    searchList.add(hydraChannel);
                }
            }
        }
        // Each call cancels the pending tracking message and posts a new one 2 s later, so typing
        // n, ne and new in quick succession tracks only new.
        mOmnitureTRackHAndler.removeMessages(1);
        Message mesg = Message.obtain();
        mesg.what = 1;
        mesg.obj = liveTVsearchText;
        mOmnitureTRackHAndler.sendMessageDelayed(mesg, 2000);

        return searchList;
    }

    /**
     * True as soon as any name contains the search text ignoring case; StringUtils treats a null
     * name as no match.
     */
    private boolean hasSimiliar(String searchText, List<String> nameList) {
        for (String name : nameList) {
            if (StringUtils.containsIgnoreCase(name, searchText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The options menu is enabled here, and the DVR manager and VMS listener are set up before the
     * view exists so their callbacks have a target; onResume adds the VMS listener again after
     * onPause removed it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        prefManager = FiosTVApplication.getAppInstance().getPrefManager();
        dbAccess = MSVDatabaseAccessLayer.getInstance();
        initDvrManager();
        VmsMobilityController.getInstance().addListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_tv_fragment, container, false);
    }

    /**
     * Shows exactly one of the grid, loading wheel, no-result text, the two favourite messages or
     * the error layout, after hideAll hides them all; any id not listed, such as the -1 used by
     * updateAdaptersWithList, shows the grid.
     */
    private void displayMessageAndIndicators(int messageID) {
        hideAll();
        switch (messageID) {
            case R.id.loading_wheel:
                mLoadingWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.noresult:
                mNoResult.setVisibility(View.VISIBLE);
                break;
            case R.id.no_fav_added:
                mNoFavAdded.setVisibility(View.VISIBLE);
                break;
            case R.id.no_fav_overlap:
                mNoFavOverlap.setVisibility(View.VISIBLE);
                break;
            case R.id.error_layout:
                mErrorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                mGridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their place in the layout and
     * nothing shifts when another one appears.
     */
    private void hideAll() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.INVISIBLE);
        }
        if (mLoadingWheel != null) {
            mLoadingWheel.setVisibility(View.INVISIBLE);
        }
        if (mNoResult != null) {
            mNoResult.setVisibility(View.INVISIBLE);
        }
        if (mNoFavAdded != null) {
            mNoFavAdded.setVisibility(View.INVISIBLE);
        }
        if (mNoFavOverlap != null) {
            mNoFavOverlap.setVisibility(View.INVISIBLE);
        }
        if (mGridView != null) {
            mGridView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the tracking page before the base class runs, then reads the saved selections,
        // finds the views and starts the first load at the end through onStreamingSourceChange.
        TrackingUtils.setCurrentPage(new OmniNames("live tv"));
        super.onActivityCreated(savedInstanceState);
        // Page-load tracking runs only on first creation, not when the fragment is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            TrackingHelper.trackPageLoad();
        }
        CommonUtils.setLaunchFromValue(TrackingUtils.getCurrentPageName());

        mContext = getActivity();
        mActivity = getActivity();
        mSelectedCategory = CommonUtils.getSelectedCategory();
        mSelectedSortby = CommonUtils.getSelectedSortBy();
        mSelectedHDIndex = CommonUtils.getSelectedHDIndex();
        mSelectedFilterViewIndex = CommonUtils.getSelectedViewIndex();
        userProfile = FiosTVApplication.userProfile;

        mResources = mActivity.getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        initialiseHandlers();
        // The receiver registered here stays until onDestroyView, so broadcasts are handled even
        // while the screen is paused or stopped.
        registerReceiver();
        initDvrManager();
        // When DVR is available and the active-recording cache is marked dirty, the manager
        // refetches DVR data at once with DVR type 6.
        if (FiosUserProfile.isDVRAvailable) {
            if (FiosTVApplication.getDvrCache().isActiveRecordingDirty()) {
                mDVRManager.setDVRType(6);
                mDVRManager.getDVRData(null);
            }
        }
        if (mSearchFilteredList == null) {
            mSearchFilteredList = new ArrayList<>();
        }
        FIOSTextView toolbarTitle = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(mContext.getResources().getString(R.string.action_bar_watchnow_title));
        // The filter popup posts its results to mFilterSelectiontHandler; createFilterRequest
        // seeds it with the current selections.
        filterPopup = new WatchNowFilterPopup(mContext, mFilterSelectiontHandler, createFilterRequest());
        // initComponent must run before initPopUp, which reads mCategoryFilterTextView found
        // there, and both must run before onStreamingSourceChange touches the grid.
        initComponent(savedInstanceState);
        initPopUp();

        showOneTimePrompt();

        // Starts the first load and records the streaming source that refreshDataSet later
        // compares against.
        onStreamingSourceChange();
    }

    /**
     * Shows an explanation dialog once per user, and only while view index 0 is selected. With
     * another view selected, the current user is stored as prompted and no dialog appears.
     * Otherwise the stored string is searched for the current user name; if it is absent, a
     * non-cancellable dialog from error object FM0010 is shown and the user is stored when Got it!
     * is pressed.
     */
    private void showOneTimePrompt() {
        if (!isSubscribedFilterSelected()) {
            prefManager.setViewFilterPromptedUsers(SSOUtils.getUserName(mContext));
            return;
        }

        String promptSeenUsers = prefManager.getViewFilterPromptedUsers();
        String currentUser = SSOUtils.getUserName(mContext);
        if (TextUtils.isEmpty(promptSeenUsers) || !promptSeenUsers.contains(currentUser)) {

            String viewPrompMsg = null;
            String viewPrompHeading = null;

            FiosError viewPrompError = AppUtils.getErrorObject("FM0010");
            if (viewPrompError != null) {
                viewPrompHeading = viewPrompError.getErrorTitle();
                viewPrompMsg = viewPrompError.getErrorMessage();
            }

            final FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(mContext);
            builder.setTitle(viewPrompHeading.toUpperCase());
            builder.setMessage(viewPrompMsg);
            builder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefManager.setViewFilterPromptedUsers(SSOUtils.getUserName(mContext));
                    dialog.dismiss();
                }
            });
            FiOSAlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Reads a shared Blackboard flag that onStart and onResume set and onPause, onStop and
     * onDestroyView clear; list and recording updates skip the grid while it is false.
     */
    private boolean isFragmentVisible() {
        return Blackboard.getInstance().isWatchNowVisible();
    }

    private void initialiseHandlers() {

        // Shows the no-result text or the saved search results, but only while the screen is
        // visible; the handler is recreated on each onActivityCreated and nulled when the view is
        // destroyed.
        mUpdateListHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFragmentVisible()) {
                    if (mSearchFilteredList.isEmpty()) {
                        displayMessageAndIndicators(R.id.noresult);
                    } else {
                        updateAdaptersWithList(mSearchFilteredList);
                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the screen visible before loading so updates that check isFragmentVisible are
        // applied.
        Blackboard.getInstance().setWatchNowVisible(true);
        // While HomeActivity reports a deep link, the loading wheel is not shown; the load still
        // starts.
        if (!(((HomeActivity) mActivity).getAppDeepLinkingFlag())) {
            displayMessageAndIndicators(R.id.loading_wheel);
        }

        startProcess();

        registerReceiverToTheFragment();
    }

    private static IntentFilter mIntentFilter;

    private void registerReceiverToTheFragment() {

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.jalrotor.appcollection.UPDATE_HEADER");
    }


    @Override
    public void onStop() {
        // Clears the visibility flag and cancels the refresh timer and any pending load, so no
        // reload runs while stopped; onStart starts a new one.
        super.onStop();
        Blackboard.getInstance().setWatchNowVisible(false);
        MsvLog.v(TAG, "OnStop called.........................");
        disposeOfDataTimer();
    }

    @Override
    public void onResume() {
        TrackingUtils.setCurrentPage(new OmniNames("live tv"));
        super.onResume();
        FirebaseAnalytics.getInstance(this.getActivity()).setCurrentScreen(this.getActivity(), "live tv", getClass().getName());

        // A streaming source changed while away reloads here; the rest of onResume restores
        // selections and the set-top box, and its final startProcess replaces that earlier load.
        refreshDataSet();
        Session.addDeviceHomeListener(this);
        initDvrManager();
        if (FiosUserProfile.isDVRAvailable) {
            if (FiosTVApplication.getDvrCache().isActiveRecordingDirty()) {
                fetchActiveRecordingData();
            }
        }
        Blackboard.getInstance().setWatchNowVisible(true);
        mSelectedCategory = CommonUtils.getSelectedCategory();
        mSelectedSortby = CommonUtils.getSelectedSortBy();
        mSelectedHDIndex = CommonUtils.getSelectedHDIndex();
        mSelectedFilterViewIndex = CommonUtils.getSelectedViewIndex();
        // Restores the search results saved by onPause from CommonUtils.
        mSearchFilteredList = CommonUtils.getSearchFilterdList();

        // The out-of-home banner is evaluated first and the VMS banner second, so a VMS banner
        // takes over the shared layout when its conditions hold.
        updateOOHBannerView();
        updateVMSBanner();
        // The set-top box comes from the user profile if it has one, else the first StreamPortal
        // box, else an empty id; an empty id keeps the later trim comparisons working and makes
        // createWatchNowParam skip the favourite channel list.
        lastSavedSetupBoxId = FiosTVApplication.userProfile.getStbId();
        if (lastSavedSetupBoxId != null) {
            FiosTVApplication.getInstance().getUserProfile()
                    .setSettopBoxinUseByStbId(lastSavedSetupBoxId);
            setTopBoxId = lastSavedSetupBoxId;
        } else {
            List<SettopBox> stbList = StreamPortal.getInstance().getSetTopBoxes();
            if (stbList != null && stbList.size() > 0) {
                lastSavedSetupBoxId = stbList.get(0).getStbId();
                setTopBoxId = stbList.get(0).getStbId();
            } else {
                lastSavedSetupBoxId = "";
                setTopBoxId = "";
            }
        }

        mGridImageView.setSelected(true);
        // indexOf returns -1 for a category not in the list, so the saved category is expected to
        // be one of the list entries.
        if (null != mCategoryFilterTextView) {
            mCategoryFilterTextView.setText(mCategoryList.get(mCategoryList
                    .indexOf(mSelectedCategory)));
        }

        if (null != mSortByTextView) {
            String[] sortByTemp = mActivity.getResources().getStringArray(
                    R.array.livetv_sortby_array);
            mSortByTextView.setText(sortByTemp[mSelectedSortby]);
        }

        if (null != mDvrSort) {
            mDvrSort.setText(getActivity().getString(R.string.sort_by_caps));
        }

        if (null != mViewTextView) {
            String viewText = mResources.getStringArray(R.array.live_tv_view_array)[mSelectedFilterViewIndex];
            String hDText = mResources.getStringArray(R.array.livetv_hd_array)[CommonUtils.getSelectedHDIndex()];
            setViewText(mViewTextView, viewText, hDText, mSelectedCategory);
        }


        // Same default check and label styling as in mFilterSelectiontHandler.
        if (!AppUtils.isTabletXLargeDevice(FiosTVApplication.getAppContext())) {
            if (CommonUtils.getSelectedCategory().equalsIgnoreCase("All")
                    && CommonUtils.getSelectedViewIndex() == 2
                    && CommonUtils.getSelectedHDIndex() == 0) {
                filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filtersort, 0, 0, 0);
                filterTextView.setTextColor(getResources().getColor(R.color.white));
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.filtersort_sel);
                filterTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                filterTextView.setTextColor(getResources().getColor(R.color.filter_text_selected_color));
            }
        }

        // The set-top box picker is shown and clickable only with more than one box; with one or
        // none it is hidden and labelled with the no-box text. The drop-down list is rebuilt on
        // each resume from the current box list, and its selected row is found by the box's
        // display name.
        if (mSetTopBoxTextView != null && mSetTopBoxView != null) {
            mSetTopBoxList = AppUtils.getSetTopBoxList();

            if (mSetTopBoxList != null && mSetTopBoxList.size() > 1) {
                mSetTopBoxView.setVisibility(View.VISIBLE);
                mSetTopBoxTextView.setText(userProfile
                        .getSetTopName(setTopBoxId));
                mStreamingSetTopBox.setText(userProfile
                        .getSetTopName(setTopBoxId));
                mSetTopBoxView.setClickable(true);
            } else {
                mSetTopBoxView.setVisibility(View.GONE);
                mSetTopBoxTextView.setText(mContext.getResources().getString(R.string.no_dvr_set_top_box_detected_string_xlarge));
                mStreamingSetTopBox.setText("");
                mSetTopBoxView.setClickable(false);
            }

            mSetTopBoxListView = (ListView) mLayoutInflater.inflate(
                    R.layout.drop_down_list_view, null);
            mSetTopBoxAdapter = new DropDownAdapter(mActivity);
            mSetTopBoxListView.setAdapter(mSetTopBoxAdapter);
            if (mSetTopBoxList != null && mSetTopBoxList.size() > 0) {
                mSetTopBoxAdapter
                        .setList(mSetTopBoxList);
                mSetTopBoxListView
                        .setOnItemClickListener(mOnSetTopBoxDropDownItemClicked);
                mSelectedSetTopbBox = mSetTopBoxList.indexOf(userProfile
                        .getSetTopName(setTopBoxId));
                mSetTopBoxAdapter
                        .setSelectedPosition(mSelectedSetTopbBox);
                mSetTopBoxAdapter.notifyDataSetChanged();
            }

        }

        // Applies the chosen box to the profile so later profile lookups, such as getStbId, use
        // it.
        userProfile.setSettopBoxinUseByStbId(setTopBoxId);

        mGridAdapter.resetUnblockedIndex();

        // Phones and smaller tablets persist the selections and refresh the filter icon through
        // isDefaultFilters.
        if (!(AppUtils.isTabletXLargeDevice(getActivity()))) {
            isDefaultFilters();
        }

        VmsMobilityController.getInstance().addListener(this);

        // Final load of onResume; startProcess cancels any load begun earlier in this start-up
        // sequence, so only this one delivers.
        startProcess();
    }

    /**
     * Builds the view label from the view name plus the HD text and category when they are not
     * All. With view Favorites, HD text HD and category Movies the label is Favorites, HD, Movies;
     * with HD All it is Favorites, Movies.
     */
    private void setViewText(TextView viewText, String viewName, String hDText, String catName) {
        if (catName.equalsIgnoreCase("All")) {
            if (hDText.equalsIgnoreCase("All")) {
                viewText.setText(viewName);
            } else {
                viewText.setText(viewName + ", " + hDText);
            }
        } else {
            if (hDText.equalsIgnoreCase("All")) {
                viewText.setText(viewName + ", " + catName);
            } else {
                viewText.setText(viewName + ", " + hDText + ", " +
                        catName);
            }
        }
    }

    // init the DVR Manager
    private void initDvrManager() {
        // Points the DVRManager from getInstance at this screen: only the live-TV origin flag is
        // true, the series flag is cleared, this fragment becomes its listener and DVR type 6 is
        // set. It is called from onCreate, onActivityCreated and onResume, and each call applies
        // the same settings again.
        mDVRManager = DVRManager.getInstance(getActivity());

        mDVRManager.setIsFromTVListing(false);
        mDVRManager.setIsFromLiveTVFragment(true);
        mDVRManager.setIsFromDashboard(false);
        mDVRManager.setIsFromDVRRecording(false);
        mDVRManager.setIsProgramSeriesFlag(false);
        mDVRManager.setDVRManagerListener(this);
        mDVRManager.setIsFromDashboard(false);
        mDVRManager.setDVRType(6);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the refresh timer and pending load and stops in-home updates while paused.
        disposeOfDataTimer();
        Session.removeDeviceHomeListener(this);

        // Saves the grid provisioning state only while the message for the saved set-top box has
        // not yet been shown to the user.
        if (null != quantumUserManager && !FiosTVApplication.getInstance().getPrefManager()
                .isQuantumMsgShownToUser(lastSavedSetupBoxId))
            quantumUserManager.saveGridProvisionSuccessState();
        Blackboard.getInstance().setWatchNowVisible(false);

        // Selections are written to CommonUtils so onResume, or a new instance of this fragment,
        // reads them back.
        CommonUtils.setSelectedCategory(mSelectedCategory);
        CommonUtils.setSelectedSortBy(mSelectedSortby);
        CommonUtils.setSelectedHDIndex(mSelectedHDIndex);
        CommonUtils.setSelectedViewIndex(mSelectedFilterViewIndex);

        VmsMobilityController.getInstance().removeListener();

        // Save the search filtered list
        CommonUtils.setSearchFilteredList(mSearchFilteredList);
        if (null != activeRecordingDataCallHandler)
            activeRecordingDataCallHandler.removeMessages(1);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Keeps the first visible item across the change: the column count is reread from
        // resources for the new configuration, views held by the adapter are reset, the grid is
        // redrawn and scrolled back to the saved index.
        int index = mGridView.getFirstVisiblePosition();
        if (mGridView != null) {
            mGridView.setNumColumns(mActivity.getResources().getInteger(R.integer.ltv_grid_column_count));
            if (mGridAdapter != null) {
                mGridAdapter.resetQuantomViews();
            }
        }
        notifyDataSetChanged();
        mGridView.setSelection(index);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveActionBarSearchQueryState = true;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initComponent(Bundle bundle) {

        // Finds the screen's views through the activity and wires their clicks to this fragment's
        // onClick; views absent from a layout variant are null-checked and left without listeners.
        // The grid adapter receives the record listener and the DVR manager so its record actions
        // reach this fragment.
        quantumUserManager = new QuantumUserManager();

        mDVRList = StreamPortal.getInstance().getSetTopBoxes();
        mLoadingWheel = (ProgressBar) mActivity.findViewById(R.id.loading_wheel);
        mRetry = (Button) mActivity.findViewById(R.id.watch_now_retry);

        if (null != mRetry) {
            mRetry.setOnClickListener(this);
        }

        search = getView().findViewById(R.id.searchLayout);

        mErrorLayout = (LinearLayout) mActivity.findViewById(R.id.error_layout);
        mVmsHelpIcon = (ImageView) mActivity.findViewById(R.id.vms_help);
        mVMSHelpParentLayout = (LinearLayout) mActivity.findViewById(R.id.parent_vms_help);

        mCurrentStbIcon = (ImageView) mActivity.findViewById(R.id.current_streaming_stb_icon);

        mSetTopBoxView = mActivity.findViewById(R.id.l_layout_setupbox);
        mSetTopBoxTextView = (TextView) getActivity().findViewById(R.id.tv_settopbox);


        mDvrSort = (TextView) getActivity().findViewById(R.id.sort_title);
        btn_close_ooh = (ImageView) getActivity().findViewById(R.id.close_ooh);
        not_provisioned_img = (ImageView) getActivity().findViewById(R.id.vms_status);
        not_provisioned_img.setVisibility(View.GONE);
        gap = getActivity().findViewById(R.id.close_btn_gap);
        btn_close_ooh.setVisibility(View.VISIBLE);
        btn_close_ooh.setOnClickListener(this);
        textview_ooh_banner = (TextView) getActivity().findViewById(R.id.textview_ooh_banner);
        textview_ooh_banner.setOnClickListener(this);
        not_provisioned_img.setOnClickListener(this);
        lLayoutOOHBanner = (LinearLayout) getActivity().findViewById(R.id.ooh_banner);
        mStreamingSetTopBox = (TextView) getActivity()
                .findViewById(R.id.streaming_settopbox);
        mNoResult = (TextView) mActivity.findViewById(R.id.noresult);
        mNoFavAdded = (TextView) mActivity.findViewById(R.id.no_fav_added);
        mNoFavOverlap = (TextView) mActivity.findViewById(R.id.no_fav_overlap);
        mGridImageView = (ImageView) getActivity().findViewById(R.id.grid_toggle);

        mVmsHelpIcon.setOnClickListener(mClickListener);
        // The VMS help and streaming-source icons are visible only when
        // VmsMobilityController.isQuantumUser is true; otherwise they stay INVISIBLE and keep
        // their space.
        if (VmsMobilityController.getInstance().isQuantumUser() && mVmsHelpIcon != null) {
            mVmsHelpIcon.setVisibility(View.VISIBLE);
            mCurrentStbIcon.setVisibility(View.VISIBLE);
            mVMSHelpParentLayout.setOnClickListener(mClickListener);
            setCurrentStreamingSourceIcon(mCurrentStbIcon);
        } else {
            mVmsHelpIcon.setVisibility(View.INVISIBLE);
            mCurrentStbIcon.setVisibility(View.INVISIBLE);
        }

        if (mGridImageView != null) {
            mGridImageView.setOnClickListener(this);
        }

        filterTextView = (TextView) getActivity().findViewById(R.id.filterPlaceHolderText);
        if (null != filterTextView) {
            filterTextView.setOnClickListener(this);
        }

        filterImageView = (ImageView) getActivity().findViewById(R.id.filterPlaceHolder);
        if (null != filterImageView) {
            filterImageView.setOnClickListener(this);
        }

        mSortByView = mActivity.findViewById(R.id.l_layout_sortby);
        if (mSortByView != null) {
            mSortByTextView = (TextView) mActivity.findViewById(R.id.tv_sort);
            mSortByView.setOnClickListener(this);
        }

        mViewLayout = mActivity.findViewById(R.id.l_layout_view);

        if (mViewLayout != null) {
            mViewTextView = (TextView) mActivity.findViewById(R.id.view_value);
            mViewLayout.setOnClickListener(this);
        }

        if (null != mSetTopBoxView) {
            mSetTopBoxView.setOnClickListener(this);
        }

        mCategoryView = mActivity.findViewById(R.id.l_layout_cat);
        if (mCategoryView != null) {
            mCategoryFilterTextView = (TextView) mActivity
                    .findViewById(R.id.tv_cat_filter);
            mCategoryView.setOnClickListener(this);
        }
        mGridView = (GridView) mActivity.findViewById(R.id.grid_view);

        mGridAdapter = new LiveTVGridAdapter(mActivity, this, quantumUserManager);
        mGridAdapter.setOnRecordListener(mOnRecordListener);
        mGridAdapter.setDVRManager(mDVRManager);
        mGridView.setAdapter(mGridAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mGridView.setFastScrollAlwaysVisible(true);

        // The toggle inside the filter header is hidden here; hideSearchEditText makes it visible
        // again.
        filterView = mActivity.findViewById(R.id.filter_header_layout);
        View toggle = filterView.findViewById(R.id.toggleLayout);
        toggle.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks help content by streaming source and location: a non-cloud source gets WN_VMS, a cloud
     * source gets WN_INH_CLD in home and WN_OOH_CLD out of home. The dismiss listener clears
     * isHelpPopupShowing so the next tap opens the popup again.
     */
    private void showVmsStreamingHelpPopup(View parentLayout) {
        boolean isCloudUser = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
        boolean isDeviceInHome = Session.isDeviceInHome();
        VMSHelpData helpData = null;
        if (!isCloudUser) {
            helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.WN_VMS);
        } else {
            if (isDeviceInHome) { //Cloud user inhome.
                helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.WN_INH_CLD);
            } else { //Cloud user Outhome.
                helpData = new VMSHelpData(VMSHelpData.VMSHelpConstants.WN_OOH_CLD);
            }
        }

        VMSHelpPopupWindow vmsHelpPopupWindow = new VMSHelpPopupWindow(mContext, helpData  , false);
        vmsHelpPopupWindow.setFromWatchNowOrDvrScreen(true);
        vmsHelpPopupWindow.createPopUpWindow(parentLayout);
        vmsHelpPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isHelpPopupShowing = false;
            }
        });
    }

    private void updateOOHBannerView() {
        // The banner text is chosen by Session.isEarlyCustomer: error object FM0095 when true,
        // FM0061 otherwise.
        String oohMessage = "";
        if (Session.isEarlyCustomer()) {
            oohMessage = AppUtils.getErrorObject("FM0095").getErrorMessage();
        } else {
            oohMessage = AppUtils.getErrorObject("FM0061").getErrorMessage();
        }
        textview_ooh_banner.setText(oohMessage);
        // In home, the banner shows only for early customers who have not dismissed it while the
        // feature configuration enables the message, with the in-home colour and close icon; out
        // of home, it shows whenever it is not dismissed and the message is enabled.
        if (Session.getActivation() != null && Session.isDeviceInHome()) {
            if (Session.isEarlyCustomer() && !prefManager.isWatchNowOOHBannerDismissed() && Session.getFeatureConfiguration().isOohMessageEnabled()) {
                lLayoutOOHBanner.setVisibility(View.VISIBLE);
                lLayoutOOHBanner.setBackgroundColor(getResources().getColor(R.color.bg_ooh_banner));
                btn_close_ooh.setImageResource(R.drawable.btn_close);
                gap.setVisibility(View.VISIBLE);
                bannerId = OOH_BANNER_ID;
            } else {
                lLayoutOOHBanner.setVisibility(View.GONE);
            }
        } else {
            if (!prefManager.isWatchNowOOHBannerDismissed() && Session.getFeatureConfiguration().isOohMessageEnabled()) {
                lLayoutOOHBanner.setVisibility(View.VISIBLE);
                bannerId = OOH_BANNER_ID;
            } else {
                lLayoutOOHBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only for users isQuantumUser accepts and while the VMS banner has not been dismissed. A
     * removed VMS box shows the removed banner. In home, a box that is not provisioned, has no
     * provisioning in progress and has had provisioning started once before shows the
     * not-provisioned banner; otherwise the banner is hidden. Out of home with no removed box, the
     * layout is left as it was.
     */
    private void updateVMSBanner() {
        if (!VmsMobilityController.getInstance().isQuantumUser()) {
            return;
        }
        String currentStb = FiosTVApplication.getVMSUserProfile().getActiveDVRId();
        boolean isStbProvisioingInitiatedOnce = FiosTVApplication.getInstance().getPrefManager().isProvisioingInitiatedOnce(currentStb);
        if(!VmsBlackboard.getInstance().isWatchNowVMSBannerDismissed()) {
            if (VMSUtils.isStbVMSRemoved()) { //Show VMS removed banner.
                lLayoutOOHBanner.setVisibility(View.VISIBLE);
                lLayoutOOHBanner.setBackgroundResource(R.color.bg_vms_removed_banner);
                not_provisioned_img.setVisibility(View.VISIBLE);
                gap.setVisibility(View.GONE);
                String oohMessage = AppUtils.getErrorObject("VMS_9208").getErrorMessage();
                textview_ooh_banner.setText(oohMessage);
                btn_close_ooh.setImageResource(R.drawable.vms_close);
                bannerId = VMS_REMOVED_BANNER_ID;
            } else if ((Session.getActivation() != null && Session.isDeviceInHome())) { //Show VMS Not Provisioned banner.
                if (!VMSUtils.isStbVMSProvisioned() && "".equals(VMSUtils.provsioningInProgress()) && isStbProvisioingInitiatedOnce) {
                    lLayoutOOHBanner.setVisibility(View.VISIBLE);
                    lLayoutOOHBanner.setBackgroundResource(R.color.bg_vms_provision_banner);
                    not_provisioned_img.setImageResource(R.drawable.stb_error);
                    not_provisioned_img.setVisibility(View.VISIBLE);
                    gap.setVisibility(View.GONE);
                    String oohMessage = AppUtils.getErrorObject("VMS_9209").getErrorMessage();
                    textview_ooh_banner.setText(oohMessage);
                    btn_close_ooh.setImageResource(R.drawable.vms_close);
                    bannerId = NOT_PROVISIONED_BANNER_ID;
                } else { //Provisioned set box.
                    lLayoutOOHBanner.setVisibility(View.GONE);
                    not_provisioned_img.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Closes whichever banner bannerId names and records its dismissal: the out-of-home one in
     * preferences, VMS ones in VmsBlackboard. onDestroy clears both flags so a new instance can
     * show them again.
     */
    private void hideBannerView() {
        if (bannerId == OOH_BANNER_ID) {
            hideOOHBannerView();
        } else {
            hideVMSBannerView();
        }
    }

    private void hideOOHBannerView() {
        if (lLayoutOOHBanner != null) {
            lLayoutOOHBanner.setVisibility(View.GONE);
        }

        prefManager.setWatchNowOOHBannerDismissed(true);
    }

    private void hideVMSBannerView() {
        if (lLayoutOOHBanner != null) {
            lLayoutOOHBanner.setVisibility(View.GONE);
        }
        VmsBlackboard.getInstance().setWatchNowVMSBannerDismissed(true);
    }

    // init the drop down and initialize the default category :- All
    private void initPopUp() {
        // init the drop down adapter
        if (filterView != null)
            filterView.setVisibility(View.VISIBLE);

        // The screen height caps drop-down heights in showDropDown.
        mScreenHeight = AppUtils.getScreenHeight(mActivity);
        if (AppUtils.isTabletDevice(mActivity)) {
            mDropDownItemWidth = (int) mResources
                    .getDimension(R.dimen.drop_down_width_tablet);
        } else {
            mDropDownItemWidth = (int) mResources
                    .getDimension(R.dimen.drop_down_width_smartphone);

        }
        // Each picker gets its own list view inflated from the same layout; the category list
        // comes from LiveTVUtils and the sort list from the sort string array.
        mGenresListView = (ListView) mLayoutInflater.inflate(
                R.layout.drop_down_list_view, null);
        mGenreFilterAdapter = new DropDownAdapter(mActivity);
        mCategoryList = LiveTVUtils.getCategoryList();
        mGenreFilterAdapter.setList(mCategoryList);
        mGenresListView.setAdapter(mGenreFilterAdapter);
        mGenresListView.setOnItemClickListener(mOnDropDownItemClicked);

        // Sort by
        mSortByListView = (ListView) mLayoutInflater.inflate(
                R.layout.drop_down_list_view, null);
        mSortByList = Arrays.asList(mResources
                .getStringArray(R.array.livetv_sortby_array));
        mSortByAdapter = new DropDownAdapter(mActivity);
        mSortByListView.setAdapter(mSortByAdapter);
        mSortByAdapter.setList(mSortByList);
        mSortByListView.setOnItemClickListener(mOnSortByDropDownItemClicked);

        // View
        mViewListView = (ListView) mLayoutInflater.inflate(
                R.layout.drop_down_list_view, null);
        String[] viewArrTemp = mResources
                .getStringArray(R.array.live_tv_view_array);
        // Favorites 2 is left out of the view list unless TVListingFavoriteManager reports it on.
        mViewList = new ArrayList<String>();
        for (int i = 0; i < viewArrTemp.length; i++) {
            if (!TVListingFavoriteManager.isFavorite2ON() && "Favorites 2".equalsIgnoreCase(viewArrTemp[i]))
                continue;
            mViewList.add(viewArrTemp[i]);
        }
        mViewAdapter = new DropDownAdapter(mActivity);
        mViewListView.setAdapter(mViewAdapter);
        mViewAdapter.setList(mViewList);
        mViewListView.setOnItemClickListener(mOnViewDropDownItemClicked);

        // The category label is set here only when the category list has more than one entry.
        if (null != mCategoryFilterTextView && mCategoryList.size() > 1) {
            mCategoryFilterTextView
                    .setText(mCategoryList.get(mCategoryList
                            .indexOf(mSelectedCategory)));
        }
    }

    // update the
    // 1, setup box value
    // 2, display it.
    // 3, get the id from userprofile, and set it.
    private void onSetTopBoxUpdate(int position) {
        // A position of -1, as indexOf gives for a missing name, is ignored.
        if (position == -1) {
            return;
        }
        if (null != mSetTopBoxTextView) {
            if (null != mSetTopBoxList && mSetTopBoxList.size() > 0) {
                mSetTopBoxTextView.setText(mSetTopBoxList
                        .get(position));
                mStreamingSetTopBox.setText(mSetTopBoxList
                        .get(position));
            } else {
                mSetTopBoxTextView.setText(mContext.getResources().getString(R.string.no_dvr_set_top_box_detected_string_xlarge));
                mStreamingSetTopBox.setText("");
            }
        }

        // getSetTopBoxId changes the box in use on the profile as a side effect, so the id is read
        // after the labels are set and before the change checks below.
        setTopBoxId = getSetTopBoxId(position);
        if (mSelectedSetTopbBox != position) {
            mFilterSTB = userProfile.getDisplayName();
        }

        VMSUtils.changeDVRLiveStreamingWarning(setTopBoxId, mActivity);

        // A real box change, compared trimmed and ignoring case, updates lastSavedSetupBoxId,
        // which createWatchNowParam and fetchDvrScheduleData read, refetches active recordings
        // through refreshDVRHandler, and reloads at once when favourites are shown.
        if (!lastSavedSetupBoxId.trim().equalsIgnoreCase(setTopBoxId.trim())) {
            lastSavedSetupBoxId = setTopBoxId;
            refreshDVRHandler.sendEmptyMessage(0);
            if (isFavoriteSelected()) {
                displayMessageAndIndicators(R.id.loading_wheel);
                startProcess();
            }
        }
        mSelectedSetTopbBox = position;
    }

    /**
     * Order matters: setSettopBoxinUse(position) selects the box on the profile, then getStbId
     * returns that box's id.
     */
    private String getSetTopBoxId(int position) {
        userProfile.setSettopBoxinUse(position);
        return userProfile.getStbId();
    }

    private void onCategoryUpdate(String byCategory) {
        // An empty category, or one equal to the current one ignoring case, does nothing;
        // otherwise the choice is stored locally and in CommonUtils, noted for tracking and a
        // debounced reload is queued.
        if (!TextUtils.isEmpty(byCategory)
                && !byCategory.equalsIgnoreCase(mSelectedCategory)) {
            mSelectedCategory = byCategory;
            CommonUtils.setSelectedCategory(mSelectedCategory);

            mFilterCategory = byCategory;
            onUpdateFilter();
        }
    }

    private void onSortByUpdate(int i) {
        // Choosing the current index does nothing. Otherwise the tracking text and the sort label
        // both come from the sort array at the new index, and a debounced reload is queued.
        if (i != mSelectedSortby) {
            mSelectedSortby = i;
            mSortBy = mResources
                    .getStringArray(R.array.livetv_sortby_array)[mSelectedSortby];
            CommonUtils.setSelectedSortBy(mSelectedSortby);
            if (null != mSortByTextView) {
                String[] sortByTemp = mResources
                        .getStringArray(R.array.livetv_sortby_array);
                mSortByTextView.setText(sortByTemp[i]);
            }

            onUpdateFilter();
        }
    }

    private void onHDUpdate(int i) {
        // Ignores -1 and the current index. Otherwise it stores the HD index, notes it for
        // tracking, rebuilds the view label from the view, HD and category texts and reloads.
        if (i != mSelectedHDIndex && i != -1) {
            mSelectedHDIndex = i;
            CommonUtils.setSelectedHDIndex(mSelectedHDIndex);

            mFilterHD = CommonUtils.getView(mContext, mSelectedHDIndex);
            if (null != mViewTextView) {
                String viewText = mResources.getStringArray(R.array.live_tv_view_array)[mSelectedFilterViewIndex];
                int hdIndex = CommonUtils.getSelectedHDIndex();
                String hdText = mResources.getStringArray(R.array.livetv_hd_array)[hdIndex];
                setViewText(mViewTextView, viewText, hdText, mSelectedCategory);
            }
            // View indexes 0 and 2 reload after the 200 ms debounce; index 1 shows the loading
            // wheel and reloads at once; any other view index does not reload here.
            switch (mSelectedFilterViewIndex) {
                case 0:
                case 2:
                    onUpdateFilter();
                    break;
                case 1:
                    displayMessageAndIndicators(R.id.loading_wheel);
                    startProcess();
                    break;
                default:
                    break;
            }
        }
    }

    private void onViewUpdate(int i) {
        // Index 1 needs a set-top box: without one, an alert is shown and the view falls back to
        // mLastSelectedFilterViewIndex through a second call.
        if (!CommonUtils.checkForSTB() && i == 1) {
            showNoSTBAlert();
            onViewUpdate(mLastSelectedFilterViewIndex);
            return;
        }
        if ((i != mSelectedFilterViewIndex) && i != -1) {

            mSelectedFilterViewIndex = i;
            CommonUtils.setSelectedViewIndex(mSelectedFilterViewIndex);
            if (null != mViewTextView) {
                String viewText = mResources.getStringArray(R.array.live_tv_view_array)[mSelectedFilterViewIndex];
                int hdIndex = CommonUtils.getSelectedHDIndex();
                String hdText = mResources.getStringArray(R.array.livetv_hd_array)[hdIndex];
                setViewText(mViewTextView, viewText, hdText, mSelectedCategory);
            }
            mFilterView = mResources.getStringArray(R.array.live_tv_view_array)[i];
            // Index 0 reloads after the debounce; index 1 reloads at once with the loading wheel;
            // any other index first clears the favourite list and loaded program pages, then
            // reloads after the debounce.
            switch (mSelectedFilterViewIndex) {
                case 0:
                    onUpdateFilter();
                    break;
                case 1:
                    displayMessageAndIndicators(R.id.loading_wheel);
                    startProcess();
                    break;
                default:
                    resetFavoriteFilter();
                    onUpdateFilter();
                    break;
            }
        }
    }

    private void trackLiveTVFilter() {
        // Sends nothing when no filter part and no sort changed. Otherwise the parts are joined;
        // for example view A with the rest empty gives A;;; and an empty sort becomes null. A
        // filter string with every part empty becomes null. The values are reset after sending so
        // the next change is reported on its own.
        if (TextUtils.isEmpty(mFilterView) &&
                TextUtils.isEmpty(mFilterHD) &&
                TextUtils.isEmpty(mFilterCategory) &&
                TextUtils.isEmpty(mFilterSTB) && TextUtils.isEmpty(mSortBy)) {

            MsvLog.i("FILTER:: ", "RETURNED:: " +
                    "\tFilterBy:: " + mFilterBy + "  SORTBY:: " + mSortBy);

            return;
        } else {
            mFilterBy = mFilterView + DILIMITER + mFilterHD + DILIMITER
                    + mFilterCategory + DILIMITER + mFilterSTB;

            if (TextUtils.isEmpty(mFilterView) &&
                    TextUtils.isEmpty(mFilterHD) &&
                    TextUtils.isEmpty(mFilterCategory) &&
                    TextUtils.isEmpty(mFilterSTB)) {
                mFilterBy = null;
            }

            if (TextUtils.isEmpty(mSortBy)) {
                mSortBy = null;
            }

            TrackingHelper.trackWatchNowFilterInteraction(userProfile.getDisplay(), mSortBy, mFilterBy);
            MsvLog.i("FILTER:: ", "\tFilterBy:: " + mFilterBy + "  SORTBY:: " + mSortBy);
            resetTrackFilterValues();
        }
    }

    /**
     * Drops the favourite channels and loaded program pages so a view change does not reuse them.
     */
    private void resetFavoriteFilter() {
        mFavList.clear();
        clearAllPrograms();
    }

    /**
     * Debounces reloads: a pending message 1 is removed before a new one is queued 200 ms ahead,
     * so three filter changes within 200 ms lead to one startProcess.
     */
    private void onUpdateFilter() {
        mUpdateFilterHandler.removeMessages(1);
        mUpdateFilterHandler.sendEmptyMessageDelayed(1, 200);
    }

    Object getLastKeptData() {
        return mActivity.getLastNonConfigurationInstance();
    }

    /**
     * Drops the popup, grid, adapters, lists, inflater and activity so the fragment holds no views
     * or activity after cleanup; each reference has to be set up again before use.
     */
    @Override
    public void cleanUpResources() {
        if (this.mGenresPopUpWindow != null) {
            this.mGenresPopUpWindow.dismiss();
            this.mGenresPopUpWindow = null;
        }
        if (this.mGridView != null) {
            this.mGridView.setAdapter(null);
            this.mGridView = null;
        }
        this.mGridAdapter = null;
        this.mCategoryList = null;
        this.mSortByList = null;
        this.mGenreFilterAdapter = null;
        this.mSortByAdapter = null;
        this.mLayoutInflater = null;
        this.mSearchFilteredList = null;
        this.mUpdateListHandler = null;
        this.mActivity = null;
    }

    // === Events handling ===
    @Override
    public void onClick(View v) {
        // The base class handles each click first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_ooh:
                hideBannerView();
                break;
            case R.id.filterPlaceHolder:
                createFilterRequest();
                break;
            case R.id.filterPlaceHolderText:
                // The filter text toggles the popup: an open popup closes; otherwise the grid
                // adapter is told the popup is shown, the popup gets the current selections, and
                // it opens with both its filter items and view items visible.
                if (filterPopup != null) {
                    if (filterPopup.isFilterPopupShown())
                        dismissFilterPopup();
                    else {
                        mGridAdapter.setIsFilterPopUpShown(true);
                        mGridAdapter.setFilterPopup(filterPopup);
                        filterPopup.setBaseFilterModel(createFilterRequest());
                        showWatchNowFilterPopupWindow(v, FilterConstants.FilterID.WATCH_NOW_FILTER_VIEW, true, true);
                    }
                }
                break;
            case R.id.l_layout_sortby:
                handleSortOrderClick(mActivity.findViewById(R.id.tv_sort));
                break;
            case R.id.l_layout_cat:
                handleCategoryFilterClick(mActivity.findViewById(R.id.tv_cat_filter));
                break;
            case R.id.l_layout_view:
                handleViewClick(mActivity.findViewById(R.id.view_value));
                break;
            case R.id.l_layout_setupbox:
                handleSetTopBoxClick(mActivity.findViewById(R.id.tv_settopbox));
                break;
            case R.id.watch_now_retry:
                // Retry shows the wheel and cancels any pending timer or load before starting
                // over, so only the new load delivers.
                displayMessageAndIndicators(R.id.loading_wheel);
                disposeOfDataTimer();
                startProcess();
                break;
            case R.id.vms_status:
            case R.id.textview_ooh_banner:
                // A tap on the banner text or status icon starts provisioning only for the
                // not-provisioned banner, then hides the VMS banner in every case.
                if (bannerId == NOT_PROVISIONED_BANNER_ID) {
                    startVMSProvision();
                }
                hideVMSBannerView();
                break;
        }
    }

    /**
     * Marks the current sort in the adapter, scrolls the list to it and opens it in the shared
     * drop-down below the tapped label.
     */
    private void handleSortOrderClick(View view) {
        mSortByAdapter.setSelectedPosition(mSelectedSortby);
        mSortByAdapter.notifyDataSetChanged();
        //To scroll list to selected item
        AppUtils.smoothScrollListViewToPosition(mSortByListView, mSortByAdapter.getSelectedItemPosition());
        showDropDown(view, mSortByListView, mSortByAdapter);
    }

    /**
     * Marks the current category by its index in mCategoryList, scrolls to it and opens the
     * category drop-down below the label.
     */
    private void handleCategoryFilterClick(View view) {
        mGenreFilterAdapter.setSelectedPosition(mCategoryList.indexOf(mSelectedCategory));
        mGenreFilterAdapter.notifyDataSetChanged();
        //To scroll list to selected item
        AppUtils.smoothScrollListViewToPosition(mGenresListView, mGenreFilterAdapter.getSelectedItemPosition());
        showDropDown(view, mGenresListView, mGenreFilterAdapter);
    }

    /**
     * Marks the current box, scrolls to it and opens the set-top box drop-down below the label.
     */
    private void handleSetTopBoxClick(View view) {
        mSetTopBoxAdapter.setSelectedPosition(mSelectedSetTopbBox);
        mSetTopBoxAdapter.notifyDataSetChanged();
        //To scroll list to selected item
        AppUtils.smoothScrollListViewToPosition(mSetTopBoxListView, mSetTopBoxAdapter.getSelectedItemPosition());
        showDropDown(view, mSetTopBoxListView, mSetTopBoxAdapter);
    }

    /**
     * Unlike the other pickers, the view choice opens the filter popup with its filter items
     * hidden rather than a drop-down.
     */
    private void handleViewClick(View view) {
        mViewAdapter.setSelectedPosition(mSelectedFilterViewIndex);
        mViewAdapter.notifyDataSetChanged();
        //To scroll list to selected item
        AppUtils.smoothScrollListViewToPosition(mViewListView, mSortByAdapter.getSelectedItemPosition());
        filterPopup.setBaseFilterModel(createFilterRequest());
        showWatchNowFilterPopupWindow(view, FilterConstants.FilterID.WATCH_NOW_FILTER_VIEW, false, true);
    }

    /*
     * Show drop down with the drop items.
     */
    private void showDropDown(View parentView, ListView listView, DropDownAdapter adapter) {
        // Height is rows times the row height for the device, capped so the list ends at the
        // screen bottom. With 5 rows of 48 px, a label ending at y = 1800 and a 1920 px screen,
        // 1800 + 240 = 2040 exceeds 1920, so the height becomes 1920 - 1800 = 120 px and the list
        // scrolls.
        int yLocation = AppUtils.getLocationView(parentView);
        int xLocation = AppUtils.getXLocationView(parentView);
        int defaultHeight;

        if (AppUtils.isTabletDevice(mActivity) && !AppUtils.isSevenInchTablet(mActivity)) {
            if (CommonUtils.findDeviceDensity(mActivity)) {
                defaultHeight = (int) (adapter.getCount() * mResources
                        .getDimension(R.dimen.drop_down_item_height_10_tab_xhdpi));
            } else if (CommonUtils.isHighDeviceDensity(mActivity)) {
                defaultHeight = (int) (adapter.getCount() * mResources
                        .getDimension(R.dimen.drop_down_item_height_10_tab_hdpi));
            } else {
                defaultHeight = (int) (adapter.getCount() * mResources
                        .getDimension(R.dimen.drop_down_item_height_10_tab));
            }
        } else {
            defaultHeight = (int) (adapter.getCount() * mResources
                    .getDimension(R.dimen.drop_down_item_height));
        }
        int totalYLocation = yLocation + defaultHeight;
        int height;

        if (totalYLocation > mScreenHeight) {
            height = mScreenHeight - yLocation;
        } else {
            height = defaultHeight;
        }

        // Created once and reused: focusable so it takes key and back events, and
        // outside-touchable with the touch interceptor closing it on outside touches.
        if (mGenresPopUpWindow == null) {
            mGenresPopUpWindow = new PopupWindow(mActivity);
            mGenresPopUpWindow.setFocusable(true);
            mGenresPopUpWindow.setOutsideTouchable(true);
            mGenresPopUpWindow.setTouchInterceptor(mOnDropDownOutSideTouch);
            mGenresPopUpWindow.setOnDismissListener(mPopUpDismissListener);
        }
        mGenresPopUpWindow.setWidth(mDropDownItemWidth);
        mGenresPopUpWindow.setContentView(listView);
        mGenresPopUpWindow.setHeight(height);
        // Anchored at the label's left edge, just below it: the y position is the label's top plus
        // its height.
        mGenresPopUpWindow.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT,
                xLocation, yLocation
                        + parentView.getHeight());
    }

    @Override
    public void onDestroy() {
        // The adapter is dropped before the base class runs; the dismissal flags are then reset so
        // a later instance shows the banners again.
        mGridAdapter = null;
        super.onDestroy();

        prefManager.setWatchNowOOHBannerDismissed(false);
        VmsBlackboard.getInstance().setWatchNowVMSBannerDismissed(false);
    }

    @Override
    public void onDestroyView() {
        // Teardown runs inside try so an exception is logged instead of skipping
        // super.onDestroyView. The receiver is unregistered and the timer and pending load are
        // dropped first.
        try {
            unRegisterReceiver();
            disposeOfDataTimer();

            if (null != menuItem) {
                MenuItemCompat.collapseActionView(menuItem);
            }
            FiosTVApplication.setUnblockedLiveTVProgram(null);
            // If the popup is up and if the user switch screen, the popup should be dismissed.
            if (this.mGenresPopUpWindow != null) {
                this.mGenresPopUpWindow.dismiss();
                this.mGenresPopUpWindow = null;
            }
            if (this.mGridView != null) {
                this.mGridView.setAdapter(null);
                this.mGridView = null;
            }
            mScheduledForRecordingProgram = null;
            // Clearing this handler makes scheduleActiveRecordingDataCall fetch at once instead of
            // queuing a message on a destroyed view.
            if (activeRecordingDataCallHandler != null) {
                activeRecordingDataCallHandler.removeMessages(1);
                activeRecordingDataCallHandler = null;
            }
            this.mCategoryList = null;
            this.mSortByList = null;
            this.mGenreFilterAdapter = null;
            this.mSortByAdapter = null;
            this.mLayoutInflater = null;
            this.mSearchFilteredList = null;
            this.mUpdateListHandler = null;
            this.mActivity = null;
            Blackboard.getInstance().setWatchNowVisible(false);
        } catch (Exception e) {
            MsvLog.e(TAG, e.getMessage());
        }
        super.onDestroyView();
    }

    @Override
    public void onPinValidationPass() {
        // Redraws the grid after the PIN check passes so its items are rebound.
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPinValidationFail() {
    }

    /**
     * Builds a filter model from the current selections, reloading mCategoryList from LiveTVUtils
     * first; the selected category is expected in that list, since its index is looked up. Type 5
     * is passed as is.
     */
    private BaseFilterModel createFilterRequest() {
        BaseFilterModel baseFilterModel = new LiveTvFilterModel();
        mCategoryList = LiveTVUtils.getCategoryList();
        ((LiveTvFilterModel) baseFilterModel).setCategory(mCategoryList.get(mCategoryList.indexOf(mSelectedCategory)));
        ((LiveTvFilterModel) baseFilterModel).setLiveTvCategoryList(mCategoryList);
        ((LiveTvFilterModel) baseFilterModel).setSelectedViewIndex(mSelectedFilterViewIndex);
        ((LiveTvFilterModel) baseFilterModel).setSortOption(mResources.getStringArray(R.array.livetv_sortby_array)[mSelectedSortby]);
        ((LiveTvFilterModel) baseFilterModel).setSelectedHDIndex(mSelectedHDIndex);
        ((LiveTvFilterModel) baseFilterModel).setType(5);
        return baseFilterModel;
    }

    private void isDefaultFilters() {
        // Writes the sort, view and HD selections to CommonUtils, then shows the plain filter icon
        // only for the defaults: category All, sort Channel Number, HD ALL and view index 0;
        // anything else shows the set icon.
        CommonUtils.setSelectedSortBy(mSelectedSortby);
        CommonUtils.setSelectedViewIndex(mSelectedFilterViewIndex);
        CommonUtils.setSelectedHDIndex(mSelectedHDIndex);
        if ("All".equalsIgnoreCase(CommonUtils.getSelectedCategory())
                && "Channel Number".equalsIgnoreCase(mResources
                .getStringArray(R.array.livetv_sortby_array)[mSelectedSortby])
                && "ALL".equalsIgnoreCase(getResources().getStringArray(R.array.livetv_hd_array)[mSelectedHDIndex])
                && mSelectedFilterViewIndex == 0) {
            if (filterImageView != null) {
                filterImageView.setImageResource(R.drawable.filter_icon);
            }
        } else {
            if (filterImageView != null) {
                filterImageView.setImageResource(R.drawable.filter_icon_set);
            }
        }
    }

    private void checkFilterResponse(BaseFilterModel baseFilterModel) {
        // Applies a filter model in a fixed order: sort, category, set-top box, view and HD.
        // Tracking values are cleared first, so only what this model changes is reported, and each
        // update method ignores unchanged values, so only the changed parts reload. A sort text
        // equal to the second sort entry picks index 1; anything else picks 0.
        resetTrackFilterValues();
        String category = ((LiveTvFilterModel) baseFilterModel).getCategory();
        String sortBy = ((LiveTvFilterModel) baseFilterModel).getSortOption();
        int hdIndex = ((LiveTvFilterModel) baseFilterModel).getSelectedHDIndex();
        String hdText = mResources.getStringArray(R.array.livetv_hd_array)[hdIndex];
        int setupbox = ((LiveTvFilterModel) baseFilterModel).getSelectedSetTopBox();
        int viewIndex = ((LiveTvFilterModel) baseFilterModel).getSelectedViewIndex();

        onSortByUpdate(sortBy
                .equalsIgnoreCase(mResources
                        .getStringArray(R.array.livetv_sortby_array)[1]) ? 1
                : 0);
        onCategoryUpdate(category);
        onSetTopBoxUpdate(setupbox);
        onViewUpdate(viewIndex);
        onHDUpdate(hdIndex);
        trackLiveTVFilter();
        if (null != mViewTextView) {
            String viewText = mResources.getStringArray(R.array.live_tv_view_array)[mSelectedFilterViewIndex];
            setViewText(mViewTextView, viewText, hdText, mSelectedCategory);
        }

        // In case the list got reset
        if (mLiveTVList == null) {
            return;
        }

        resetUnblockedIndex();
    }

    private void resetTrackFilterValues() {
        mFilterBy = "";
        mFilterView = "";
        mFilterHD = "";
        mFilterCategory = "";
        mFilterSTB = "";
        mSortBy = "";
    }

    private void clearAllPrograms() {
        progPages.clear();
    }

    private void resetUnblockedIndex() {
        mGridAdapter.resetUnblockedIndex();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for FILTER_OPTION with RESULT_OK are applied; the filter model is read from
        // the filter_option_data extra and passed to checkFilterResponse.
        if (requestCode == FILTER_OPTION) {
            if (resultCode == Activity.RESULT_OK) {
                BaseFilterModel filterModel = (BaseFilterModel) data
                        .getSerializableExtra("filter_option_data");
                ((LiveTvFilterModel) filterModel)
                        .getSelectedSetTopBox();
                checkFilterResponse(filterModel);
            }
        }
    }

    @Override
    public void onThumbClick() {
        // Tablets other than seven-inch ones hide the keypad through HomeActivity; other devices
        // use the base fragment's hideKeyPad.
        if (AppUtils.isTabletDevice(mActivity) && !AppUtils.isSevenInchTablet(mActivity)) {
            ((HomeActivity) mActivity).hideKeyPad();
        } else {
            hideKeyPad();
        }
    }

    /**
     * A null list shows the error layout with its retry button, an empty one shows the no-result
     * text, and a non-empty one fills the grid. Fast scrolling is turned off while the adapter
     * takes the list and turned back on only when no search is active.
     */
    private void updateAdaptersWithList(List<HydraChannel> list) {
        if (list != null) {
            if (!list.isEmpty()) {
                synchronized (list) {
                    mGridView.setFastScrollEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        mGridView.setFastScrollAlwaysVisible(false);
                    mGridAdapter.setList(list, mSelectedSortby);
                    if (!isSearching()) {
                        mGridView.setFastScrollEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mGridView.setFastScrollAlwaysVisible(true);
                        }
                    }

                }
                // show it.
                displayMessageAndIndicators(-1);

            } else {//isEmpty
                displayMessageAndIndicators(R.id.noresult);
            }
        } else {//Null

            displayMessageAndIndicators(R.id.error_layout);
        }

    }


    private boolean isSearching() {
        return !TextUtils.isEmpty(liveTVsearchText);
    }

    private boolean isSubscribedFilterSelected() {
        return mSelectedFilterViewIndex == 0;
    }

    private boolean isAllFilterSelected() {
        return mSelectedFilterViewIndex == 2;
    }

    @Override
    public void onDeviceHomeStatusChange(boolean isDeviceInHome) {
        if (isDeviceInHome) {
            prefManager.setWatchNowOOHBannerDismissed(false); //To show OOH banner when user comes inside HOME.
            updateVMSBanner();
        }
        updateOOHBannerView();
        disposeOfDataTimer();
        startProcess();
    }

    @Override
    public void dvrManagerOnSuccess(int commandId) {
        // Any DVR success resets the follow-up counter. Record, series and conflict results start
        // the follow-up by fetching the schedule list; a stop result cancels queued checks and
        // refetches active recordings at once.
        mActiveRecordingCallCounter = 0;
        switch (commandId) {
            case DvrConstants.DVR_RECORDING_TASK:
                mIsDvrTaskSuccess = true;
                fetchDvrScheduleData();
                break;
            case DvrConstants.DVR_SERIES_SCHEDULE_TASK:
                mIsDvrTaskSuccess = true;
                fetchDvrScheduleData();
                break;
            case DvrConstants.VMS_DVR_SHCONFLICT_ERROR_TYPE:
                mIsDvrTaskSuccess = true;
                fetchDvrScheduleData();
                break;
            case DvrConstants.STOP_DVR_RECORDING_TASK:
                mIsDvrTaskSuccess = false;
                if (null != activeRecordingDataCallHandler)
                    activeRecordingDataCallHandler.removeMessages(1);
                fetchActiveRecordingData();
                break;
            default:
                break;
        }
    }

    @Override
    public void dvrManagerOnError(Message msg) {
        showFiosServiceExceptionAlertMsg(msg);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void onCancelStopRecordDialog() {

    }

    /**
     * Expects msg.obj to be a FiosError; its title and the message CommonUtils derives from it are
     * shown in the default alert with a single OK button, using mContext as the activity.
     */
    private void showFiosServiceExceptionAlertMsg(Message msg) {
        FiosError fioserror = (FiosError) msg.obj;
        CommonUtils.showFiOSAlertDialog(
                AppConstants.ALERT_DIALOG_DEFAULT,
                null,
                fioserror.getErrorTitle(),
                CommonUtils
                        .getErrorMessage(mContext,
                                (FiosError) msg.obj),
                0, "OK", null, null,
                false, true, (Activity) mContext);
    }


    @Override
    public void onDvrUsageUpdateError() {

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search menu item is consumed here with no further action; other items go to the base
        // class.
        if (item.getItemId() == com.jalrotor.appcollection.R.id.menu_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCommandSuccess(Command command) {
        Message msg = new Message();
        // Active recordings arrived: the grid is redrawn, and during a follow-up the remembered
        // program is checked. Once it is recording, the follow-up ends and queued checks are
        // cancelled.
        if (command instanceof GetActiveRecordingCmd) {

            updateDvrActiveRecordingData();
            if (mIsDvrTaskSuccess && null != mScheduledForRecordingProgram) {
                if (FiosTVApplication.getDvrCache().isProgramRecording(mScheduledForRecordingProgram)) {
                    mIsDvrTaskSuccess = false;
                    mActiveRecordingCallCounter = 0;
                    if (null != activeRecordingDataCallHandler)
                        activeRecordingDataCallHandler.removeMessages(1);
                } else {
                    // Not recording yet: at counter 1 another check is queued 45 s later and the
                    // counter becomes 2; at counter 2 the schedule is fetched once more and the
                    // follow-up ends; any other counter value ends it at once.
                    switch (mActiveRecordingCallCounter) {
                        case 1:
                            scheduleActiveRecordingDataCall(45000);
                            mActiveRecordingCallCounter++;
                            break;
                        case 2:
                            fetchDvrScheduleData();
                            mIsDvrTaskSuccess = false;
                            mActiveRecordingCallCounter = 0;
                            break;
                        default:
                            mIsDvrTaskSuccess = false;
                            mActiveRecordingCallCounter = 0;
                            break;
                    }
                }
            }
        } else if (command instanceof GetScheduleListWDetailsCmd) {
            // Schedule arrived during a follow-up: a program missing from the schedule leads to
            // one active-recording fetch and the follow-up ends; a scheduled program raises the
            // counter and queues an active-recording check 15 s later. For example, a record at
            // time T is checked at T+15 s and, if still not recording, at T+60 s.
            if (mIsDvrTaskSuccess && null != mScheduledForRecordingProgram) {
                if (!FiosTVApplication.getDvrCache().isProgramScheduled(mScheduledForRecordingProgram)) {
                    fetchActiveRecordingData();
                    mIsDvrTaskSuccess = false;
                } else {
                    mActiveRecordingCallCounter++;
                    scheduleActiveRecordingDataCall(15000);
                }
            }
        } else
            super.onCommandSuccess(command);
    }

    @Override
    public void onCommandError(Command command, Exception exception) {
        // Either follow-up command failing ends the follow-up and cancels any queued check; errors
        // from other commands are not handled here.
        if (command instanceof GetActiveRecordingCmd) {
            mIsDvrTaskSuccess = false;
            if (null != activeRecordingDataCallHandler)
                activeRecordingDataCallHandler.removeMessages(1);
        } else if (command instanceof GetScheduleListWDetailsCmd) {
            mIsDvrTaskSuccess = false;
            if (null != activeRecordingDataCallHandler)
                activeRecordingDataCallHandler.removeMessages(1);
        }
    }

    @Override
    public void updateDvrSelection(String stbID) {
        // Shows the display name of the given box on both set-top box labels when the labels
        // exist.
        if (null != mSetTopBoxTextView) {
            String setTopName = FiosTVApplication.getInstance().getUserProfile().getSetTopName(stbID);
            mSetTopBoxTextView.setText(setTopName);
            mStreamingSetTopBox.setText(setTopName);
        }
    }

    protected void handleError(Exception e) {
        // Logs the error code under a fixed label, taken from a FiosError or a
        // FiOSServiceException and null for other exceptions, then falls back to
        // mLastSelectedFilterViewIndex and, on devices that are not extra-large tablets, refreshes
        // the filter icon.
        String errorMessage = CommonUtils.getErrorMessage(mContext,
                e);
        String errorCode = null;

        if (e instanceof FiosError) {
            FiosError error = (FiosError) e;
            errorCode = error.getErrorCode();
        } else if (e instanceof FiOSServiceException) {
            FiOSServiceException fiosServiceException = (FiOSServiceException) e;
            errorCode = fiosServiceException.getErrorCode();
        }

        HydraAnalytics.getInstance().logGetFavoriteErrors("SSOFOTG-getFavorite", errorCode);

        onViewUpdate(mLastSelectedFilterViewIndex);
        if (!(AppUtils.isTabletXLargeDevice(getActivity())))
            isDefaultFilters();
    }

    private void showNoSTBAlert() {
        String errorMessage = AppUtils.getErrorObject(
                "FM0093").getErrorMessage();
        FiosError noStbError = AppUtils
                .getErrorObject("FM0093");
        String errorHeading = noStbError != null ? noStbError.getErrorTitle() : "Error";
        // Any default alert already open is closed first, so the no-box alert replaces it rather
        // than stacking on it; the title falls back to Error when error object FM0093 is missing.
        if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
            FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
        }

        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
                null, errorHeading, errorMessage,
                0, mActivity.getString(R.string.ok), null, null,
                false, true, mActivity);
    }

    private void registerReceiver() {
        IntentFilter watchNowFilter = new IntentFilter();
        watchNowFilter.addAction("ltv_fav_error");
        watchNowFilter.addAction("Streaming_Source_Changed");
        watchNowFilter.addAction("com.vms.status.notification");
        // From Android 13, RECEIVER_NOT_EXPORTED registers the receiver for broadcasts from this
        // app only; earlier versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(mErrorFilterRevertBroadcastReceiver, watchNowFilter, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(mErrorFilterRevertBroadcastReceiver, watchNowFilter);
    }

    private void unRegisterReceiver() {
        // Uses the activity, so it must run while the fragment is still attached, as in
        // onDestroyView.
        if (null != mErrorFilterRevertBroadcastReceiver)
            getActivity().unregisterReceiver(mErrorFilterRevertBroadcastReceiver);
    }

    private void onStreamingSourceChange() {
        // Shows the wheel, records the new source for refreshDataSet, scrolls to the top, cancels
        // pending work and reloads, then refreshes the VMS banner, the source icon and the set-top
        // box labels through onVMSBoxRemoved.
        displayMessageAndIndicators(R.id.loading_wheel);
        mCurrentSS = FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
        mGridView.setSelection(0);
        disposeOfDataTimer();
        startProcess();
        updateVMSBanner();
        setCurrentStreamingSourceIcon(mCurrentStbIcon);
        onVMSBoxRemoved();
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void onProvisionSuccess() {
        // Provisioning results refetch active recordings through the handler so the grid shows the
        // new state; an error also refreshes so the error icon can appear.
        refreshDVRHandler.sendEmptyMessage(0);
    }

    @Override
    public void onProvisionError(int errorCode) {
        refreshDVRHandler.sendEmptyMessage(0); //To show provisioning error icon.
    }

    @Override
    public void onUnProvisionSuccess() {
    }

    @Override
    public void onUnProvisionError(int errorCode) {
    }


    @Override
    public void onDvrUsageUpdateSuccess() {

    }

    @Override
    public void updateQuantumGridUI() {
    }

    @Override
    public void onVmsNotificationProcessed(Object object, int type) {
        MsvLog.d(TAG, TAG + ":: notificationData Processed");
        // Notification type 1 refetches active recordings, type 4 reloads the whole screen as a
        // source change, and other types are ignored.
        switch (type) {
            case 1:
                fetchActiveRecordingData();
                break;
            case 4:
                onStreamingSourceChange();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the active recordings of the selected set top box (DVR).
     */
    private void fetchActiveRecordingData() {
        // The id comes from the DVR-selected box stored in preferences, not from
        // lastSavedSetupBoxId; with no stored id nothing is fetched. Results return to
        // onCommandSuccess or onCommandError.
        String mStbId = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        if (!TextUtils.isEmpty(mStbId)) {
            new GetActiveRecordingCmd(this, mStbId, 6).execute();
        }
    }

    private void updateDvrActiveRecordingData() {
        //WatchNow Fragment Usage
        if (isFragmentVisible()) {
            updateAdaptersWithList(mLiveTVList);
        }
    }

    private void startVMSProvision() {
        // Does nothing without a box needing provisioning. The start source is set to 1001 before
        // trying and reset to -1 if the start is refused. A box already being provisioned only
        // hides the banner; a successful start shows a long toast.
        String provisioningStbId = VMSUtils.getNotProvisionedStbId();
        if(provisioningStbId == null || provisioningStbId.equals("")) {
            return;
        }
        VMSUtils.vmsProvisionStartsFrom = 1001;

        if (provisioningStbId.equals(VMSUtils.provsioningInProgress())) {
            hideOOHBannerView();
            return;
        }

        boolean isInitiateStatus = VmsMobilityController.getInstance().startProvisioning(provisioningStbId, false);

        if (isInitiateStatus) {
            String vmsMsg = mResources.getString(R.string.msg_provisioning_started);
            Toast.makeText(mActivity, vmsMsg,
                    Toast.LENGTH_LONG).show();
        } else {
            VMSUtils.vmsProvisionStartsFrom = -1;
        }
    }

    /**
     * Closes an open filter popup and returns true, or returns false when no popup is open.
     */
    public boolean isFilterPoppedUp() {
        if (filterPopup != null) {
            if (filterPopup.isFilterPopupShown()) {
                dismissFilterPopup();
                return true;
            }
        }
        return false;
    }

    private void showWatchNowFilterPopupWindow(View v, FilterConstants.FilterID filterId, boolean isFilterPopupItemVisible,
                                               boolean isViewLayoutItemVisible) {
        // Toggles the popup: an open one closes; otherwise it opens with the requested item
        // visibility and is marked shown.
        if (filterPopup != null) {
            if (filterPopup.isFilterPopupShown()) {
                dismissFilterPopup();
            } else {
                filterPopup.showWatchNowFilterPopupWindow(v, filterId, isFilterPopupItemVisible, isViewLayoutItemVisible);
                filterPopup.setFilterPopupShown(true);
            }
        }
    }

    /**
     * Closes the popup window and marks it not shown, keeping the shown flag in step with the
     * window.
     */
    private void dismissFilterPopup() {
        if (filterPopup != null) {
            filterPopup.dismissPopupWindow();
        }
        filterPopup.setFilterPopupShown(false);
    }

    /**
     * This method changes the icon which is shown before the streaming set top box text.
     * If streaming source is set top box, the go icon is shown otherwise cloud icon is shown.
     */
    private void setCurrentStreamingSourceIcon(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (!FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()) {//Live streaming
            imageView.setBackgroundResource(R.drawable.stb_go);
        } else {
            imageView.setBackgroundResource(R.drawable.stb_cloud);
        }
    }

    public void onVMSBoxRemoved() {
        // Resolves the set-top box the same way as onResume, from the profile, then the first
        // StreamPortal box, then an empty id, and rebuilds the picker labels and drop-down; here
        // the adapter is attached to the list only when there is at least one box. The box is then
        // applied to the profile.
        lastSavedSetupBoxId = FiosTVApplication.userProfile.getStbId();
        if (lastSavedSetupBoxId != null) {
            FiosTVApplication.getInstance().getUserProfile()
                    .setSettopBoxinUseByStbId(lastSavedSetupBoxId);
            setTopBoxId = lastSavedSetupBoxId;
        } else {
            List<SettopBox> stbList = StreamPortal.getInstance().getSetTopBoxes();
            if (stbList != null && stbList.size() > 0) {
                lastSavedSetupBoxId = stbList.get(0).getStbId();
                setTopBoxId = stbList.get(0).getStbId();
            } else {
                lastSavedSetupBoxId = "";
                setTopBoxId = "";
            }
        }

        if (null != mSetTopBoxTextView && null != mSetTopBoxView) {
            mSetTopBoxList = AppUtils.getSetTopBoxList();

            if (mSetTopBoxTextView != null && mSetTopBoxList != null && mSetTopBoxList.size() > 1) {
                mSetTopBoxView.setVisibility(View.VISIBLE);
                mSetTopBoxTextView.setText(userProfile
                        .getSetTopName(setTopBoxId));
                mStreamingSetTopBox.setText(userProfile
                        .getSetTopName(setTopBoxId));
                mSetTopBoxView.setClickable(true);
            } else {
                mSetTopBoxView.setVisibility(View.GONE);
                mSetTopBoxTextView.setText(mContext.getResources().getString(R.string.no_dvr_set_top_box_detected_string_xlarge));
                mStreamingSetTopBox.setText("");
                mSetTopBoxView.setClickable(false);
            }

            mSetTopBoxListView = (ListView) mLayoutInflater.inflate(
                    R.layout.drop_down_list_view, null);
            mSetTopBoxAdapter = new DropDownAdapter(mActivity);
            if (mSetTopBoxList != null && mSetTopBoxList.size() > 0) {
                mSetTopBoxListView.setAdapter(mSetTopBoxAdapter);
                mSetTopBoxAdapter
                        .setList(mSetTopBoxList);
                mSetTopBoxListView
                        .setOnItemClickListener(mOnSetTopBoxDropDownItemClicked);
                mSelectedSetTopbBox = mSetTopBoxList.indexOf(userProfile.getSetTopName(setTopBoxId));
                mSetTopBoxAdapter
                        .setSelectedPosition(mSelectedSetTopbBox);
                mSetTopBoxAdapter.notifyDataSetChanged();
            }

        }

        userProfile.setSettopBoxinUseByStbId(setTopBoxId);

    }
	  /*
	   * Starts the timer according to the delay parameter passed.
	   */

    private void scheduleActiveRecordingDataCall(int delayInMilli) {
        // Any queued check is replaced by one at the new delay. Once onDestroyView has cleared the
        // handler, the fetch runs at once and the follow-up ends.
        if (null != activeRecordingDataCallHandler) {
            activeRecordingDataCallHandler.removeMessages(1);
            activeRecordingDataCallHandler.sendEmptyMessageDelayed(1,
                    delayInMilli);
        } else {
            fetchActiveRecordingData();
            mIsDvrTaskSuccess = false;
        }
    }

    /**
     * Fetches the scheduled recordings of the last saved set top box (DVR).
     */
    private void fetchDvrScheduleData() {
        // Uses lastSavedSetupBoxId, the box chosen on this screen; results come back to
        // onCommandSuccess or onCommandError.
        new GetScheduleListWDetailsCmd(this, lastSavedSetupBoxId)
                .execute();
    }

    public void hideSearchEditText() {
        // Acts only after searchBox has been set: it clears the text, swaps the box for the search
        // icon, hides the keyboard and shows the toggle and search layouts again.
        if (searchBox != null) {
            mSearchEditText.setText("");
            searchBox.setVisibility(View.GONE);
            mSearchImageView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            getActivity().findViewById(R.id.toggleLayout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener type through which a search field reports each text change.
     */
    public interface ISearchEditTextListener {
        void onTextChange(String text);
    }

    /**
     * Starts one Watch Now channel load, cancelling any load still pending. dataUpdateSingle marks
     * a load in flight: it is set here and cleared when the load ends (setNextUpdateCall or
     * onError) or by disposeOfDataTimer.
     */
    private void startProcess() {
        // Overlapping loads are avoided. Callers such as onStart, onResume and filter changes
        // may all call in quick succession, and only the latest one fetches: any pending refresh
        // timer or load is cancelled so it cannot deliver on top of this one.
        disposeOfDataTimer();
        // The request is built from the selections at call time, so a selection changed afterwards
        // needs another call to take effect.
        WatchNowParam watchNowParam = createWatchNowParam();
        dataUpdateSingle = WatchNowCache.getWatchNowHydrachannel(watchNowParam);
        // The load runs on the IO scheduler and its result is delivered on the main thread, where
        // the grid may be updated.
        dataLoadDisposable = dataUpdateSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<HydraChannel>>() {
                    @Override
                    public void onSuccess(List<HydraChannel> list) {
                        // A load that a newer one replaced, or that was dropped at pause, stop or
                        // destroy, delivers nothing.
                        if (dataLoadDisposable != this) {
                            return;
                        }
                        // Stored before the grid update so search filtering, active-recording
                        // redraws and the error fallback all use this list.
                        mLiveTVList = list;
                        updateAdaptersWithList(list);
                        setNextUpdateCall(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dataLoadDisposable != this) {
                            return;
                        }
                        // On failure, the last good list stays on screen and refresh is
                        // rescheduled from it. With no earlier list, the error and its retry
                        // button show.
                        dataUpdateSingle = null;
                        if (mLiveTVList != null && !mLiveTVList.isEmpty()) {
                            updateAdaptersWithList(mLiveTVList);
                            setNextUpdateCall(mLiveTVList);
                        } else {
                            updateAdaptersWithList(null);
                        }
                        MsvLog.e(TAG, e);
                    }
                });
    }

    /**
     * Disposes of the refresh timer, drops any load still running, and clears the in-flight marker.
     */
    private void disposeOfDataTimer() {
        if (dataUpdateDisposable != null && !dataUpdateDisposable.isDisposed()) {
            dataUpdateDisposable.dispose();
            dataUpdateDisposable = null;
            dataUpdateSingle = null;
        }
        // A running load is dropped, not disposed: disposing it interrupts its request, and the
        // error that follows has no observer left and stops the app.
        if (dataLoadDisposable != null) {
            dataLoadDisposable = null;
            dataUpdateSingle = null;
        }
    }

    private void setNextUpdateCall(List<HydraChannel> list) {
        // Clears the load marker, then finds the earliest end time after now among current
        // programs. With now at 1,000,000 ms and programs ending at 1,300,000, 1,120,000 and
        // 900,000, the 900,000 one has already ended, so the earliest is 1,120,000 and the timer
        // is set for 120,000 + 60,000 = 180,000 ms. With no program ending later, the end time
        // stays Long.MAX_VALUE and no reload comes due in practice.
        dataUpdateSingle = null;
        long curTime = CommonUtils.getCurrentMilliseconds();
        long minEndTime = Long.MAX_VALUE;
        for (HydraChannel channel : list) {
            HydraProgram program = channel.getProgram();
            // Channels with no current program are skipped.
            if (program == null) {
                continue;
            }
            long endTime = program.getEndTime();
            if (endTime > curTime) {
                minEndTime = Math.min(endTime, minEndTime);
            }
        }
        long leftMilli = minEndTime - curTime;
        // A non-positive delay reloads at once instead of starting a timer.
        if (leftMilli <= 0) {
            startProcess();
            return;
        }
        // The timer reloads through startProcess, which replaces this timer; a timer error is only
        // logged, so no reload follows it.
        dataUpdateDisposable = new DisposableSingleObserver<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                startProcess();
            }

            @Override
            public void onError(Throwable e) {
                MsvLog.e(TAG, e);
            }
        };
        // Refresh one minute after the earliest running program ends
        Single.timer(leftMilli + 60000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(dataUpdateDisposable);
    }

    private WatchNowParam createWatchNowParam() {
        // Maps the current selections onto a WatchNowParam: category in lower case, device
        // location, sort, subscription, favourite channels, quality and a status chosen by
        // streaming source.
        String category = mSelectedCategory;
        String sortType = mActivity.getResources().getStringArray(R.array.livetv_sortby_array)[mSelectedSortby];
        // The location is IH when the account's activation reports the device in home and OH
        // otherwise.
        String device = Session.getAccount().getActivation().isDeviceInHome() ? "IH" : "OH";

        String viewType = mActivity.getResources().getStringArray(R.array.live_tv_view_array)[mSelectedFilterViewIndex];

        WatchNowParam watchNowParam = new WatchNowParam();
        // setCharOnly('F') and a limit of 9999 are fixed for every request.
        watchNowParam.setCharOnly('F');
        watchNowParam.setLimit(9999);
        watchNowParam.getFilters().setDeviceLocation(device);

        if (!StringUtils.isEmpty(category)) {
            watchNowParam.getFilters().setCategory(category.toLowerCase());
        }
        // A sort text containing number becomes num and one containing name becomes nam, both
        // ignoring case; any other sort text sets no sort.
        if (!StringUtils.isEmpty(sortType)) {
            if (StringUtils.containsIgnoreCase(sortType, "number")) {
                watchNowParam.getFilters().setSort("num");
            } else if (StringUtils.containsIgnoreCase(sortType, "name")) {
                watchNowParam.getFilters().setSort("nam");
            }
        }

        // An empty view text or subscribed marks the request as subscribed; any other view is sent
        // unsubscribed.
        boolean isSubscribed = StringUtils.isEmpty(viewType) || StringUtils.equalsIgnoreCase(viewType, "subscribed");
        if (isSubscribed) {
            watchNowParam.setSubscribed(true);
        } else {
            watchNowParam.setSubscribed(false);
            // For the favorites view with a saved box, its favourite channel numbers from the
            // database are sent comma-separated, for example 2,5,501; with no favourites stored,
            // no channel list is set.
            if (!StringUtils.isEmpty(lastSavedSetupBoxId) && !StringUtils.isEmpty(viewType) && StringUtils.equalsIgnoreCase(viewType, "favorites")) {
                List<EPGChannel> epgChannels = dbAccess.getFavoriteChannelListByStbId(lastSavedSetupBoxId, 1);
                if (epgChannels != null && !epgChannels.isEmpty()) {
                    List<String> channelList = new ArrayList<>();
                    for (EPGChannel epgChannel : epgChannels) {
                        channelList.add(String.valueOf(epgChannel.getNumber()));
                    }
                    watchNowParam.getFilters().setChannelNumberList(StringUtils.join(channelList, ','));
                }
            }
        }

        // HD index 0 sends no quality filter; any higher index sends HD.
        watchNowParam.getFilters().setQuality(mSelectedHDIndex > 0 ? "HD" : null);

        // A source that is not cloud sends status VMS; a cloud source sends EA or TVC when the
        // matching Session account check is true, checked in that order, and REG otherwise.
        if (!FiosTVApplication.getVMSUserProfile().isStreamingFromCloud()) {
            MsvLog.i(TAG, "IHVMS TEST insdid get channel set status to VMS");
            watchNowParam.getFilters()
                    .setStatus("VMS");
        } else {
            if (Session.isERR_ACCOUNT_PENDING_INSTALL_20()) {
                watchNowParam.getFilters().setStatus(
                        "EA");
            } else if (Session.isERR_ACCOUNT_VIDEO_COMPLETER_23()) {
                watchNowParam.getFilters().setStatus(
                        "TVC");
            } else {
                watchNowParam.getFilters().setStatus(
                        "REG");
            }
        }

        return watchNowParam;
    }
}
