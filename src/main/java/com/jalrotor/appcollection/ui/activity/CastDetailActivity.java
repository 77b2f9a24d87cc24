/*
 * Shows one cast or crew member's profile: the launching intent supplies the person's id and
 * headshot URL, FilmographyRequest downloads a Filmography, setCastData fills the header, and a
 * FilmographyFragment placed in the fragment container receives the same data as its arguments.
 * Download results can arrive while the activity is stopped, so mActivityLive decides whether they
 * are shown at once or kept in mPendingFilmography or mPendingError and replayed by onStart. Saved
 * state carries the filmography, the FilmographyParent and the selected tab, so a recreated
 * activity skips the download. The airplane-mode callbacks and onResume share flags so the offline
 * dialog appears only while the activity is visible.
 */
package com.jalrotor.appcollection.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.msv.data.CastNCrew;
import com.jalrotor.appcollection.mm.msv.data.FilmographyParent;
import com.jalrotor.appcollection.ui.fragment.FilmographyFragment;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.ui.view.FiOSAlertDialog;
import com.jalrotor.appcollection.ui.view.ScrollableTabBarWidget;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.AlertUtil;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.ValueResultListener;
import com.jalrotor.tve.connectivity.video.vod.filmography.Filmography;
import com.jalrotor.tve.connectivity.video.vod.filmography.FilmographyRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * CastDetailActivity displays Cast's detail.
 */

public class CastDetailActivity extends MenuActionsBaseActivity implements ScrollableTabBarWidget.ScrollableTabBarListener {
    /**
     * Id sent to FilmographyRequest; onCreate reads it either as a String extra or as the id of a
     * CastNCrew stored under the same key.
     */
    public String mCastOrCrewId;
    private static final String CAST_OBJ_KEY = "cast_obj";
    private static final String FP_OBJ_KEY = "fp_obj";
    private static final String SELECTED_TAB_KEY = "selected_tab";

    /**
     * Copied into the fragment arguments by launchFragment when true.
     */
    private boolean isFromODSearch;
    /**
     * Tab index of the filmography tab, which is also the default selection and the only index
     * click acts on.
     */
    private static final int FILMOGRAPHY = 0;

    /**
     * Downloaded or restored profile data; null until then. A non-null value makes onCreate skip
     * the download, and launchFragment passes it to the fragment.
     */
    private Filmography mCastDetails;

    /**
     * Only message code that asyncDataHandler acts on; it makes the handler call setCastData.
     */
    protected static final int UPDATE_CAST_N_CREW_SECTION = 0;
    private static final int WIFI_CONNECTED = 0;
    private static final int WIFI_DISCONNECTED = 1;
    private static final int UPDATE_WIFI_STATUS = 2;
    private ScrollableTabBarWidget mCastDetailOption;
    private FragmentManager mFragmentManager;
    private View mDataContainer;
    private ProgressBar mProgressBar;
    private ImageView mCastImage;
    private TextView mCastTitle;
    private TextView mBornDetail;
    private TextView mBirthPlaceDetail;
    private TextView txtListIsEmpty;

    private List<String> mTabOptionList;
    private int mSelectedTab = FILMOGRAPHY;
    private Toolbar mHomeActivityActionBar;
    private boolean isAppJustStarted = true;
    /**
     * True once showOfflineMessageDialog has shown the dialog; onResume and airplaneModeDisabled
     * clear it when they dismiss the dialog, and it keeps a second copy from being shown.
     */
    private boolean mIsOfflineModeAlertDialogShown = false;
    private boolean mIsAirplaneEnabled = false;
    /**
     * Set while airplane mode is on, so onResume can show the offline dialog that
     * airplaneModeEnabled could not show while the activity was hidden.
     */
    private boolean mIsOfflineMsgDialogVisible = false;
    /**
     * Only ever set to true in this class, so once airplane mode has been turned off, onResume
     * checks on every later call whether a shown offline dialog needs dismissing.
     */
    private boolean mIsAirplaneDisabled = false;
    /**
     * True between onStart and onStop; the download callbacks read it before touching views or
     * committing a fragment.
     */
    private boolean mActivityLive;
    /**
     * True between onResume and onPause; the airplane-mode callbacks show or dismiss the dialog
     * only while it is set.
     */
    private boolean mIsActivityVisible = false;
    private static final String TAG = CastDetailActivity.class.getSimpleName();
    private Dialog mOfflineModeAlertDialog;
    /**
     * Headshot address from the intent; setCastData may rewrite it into an absolute URL.
     */
    private String headShotUrl;
    /**
     * Read by asyncDataHandler, which uses it to skip updates once the activity is finishing.
     */
    private WeakReference<CastDetailActivity> referenceCastDetailsActivity;
    private FilmographyFragment mFilmography;
    public FiosPrefManager mFiosPref;
    private ParentalControlPinDialog mPinDialog = null;
    private FilmographyParent mFilmographyParent;
    private String mBaseUrl;
    /**
     * Result that arrived while stopped; onStart shows it once and clears it.
     */
    private Filmography mPendingFilmography;
    /**
     * Set when the download failed while stopped; onStart shows the empty-list state and clears
     * it.
     */
    private boolean mPendingError;

    /**
     * A correct PIN opens the parental settings screen; a wrong PIN does nothing here.
     */
    ParentalControlPinResponseListener controlPinResponseListener = new ParentalControlPinResponseListener() {
        @Override
        public void onPinValidationPass() {
            launchParentalSettings();
        }

        @Override
        public void onPinValidationFail() {

        }
    };

    /**
     * Order matters: initializeComponents must find the views before the tab bar is set up and
     * before setCastData runs, and the weak reference must exist before the handler can receive a
     * message. getExtras() returns null for an intent without extras, so this screen needs at
     * least one extra to start.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_detail);
        mHomeActivityActionBar = findViewById(R.id.toolbar_id);

        setSupportActionBar(mHomeActivityActionBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TrackingUtils.setCurrentPage(new OmniNames("cast details"));

        Intent intent = getIntent();
        isFromODSearch = intent.getExtras().getBoolean("isODsearch");
        mCastOrCrewId = intent.getStringExtra("cast selected");
        // getStringExtra returns null when the value under the key is not a String, in which case
        // the key is expected to hold a CastNCrew.
        if (TextUtils.isEmpty(mCastOrCrewId)){
            mCastOrCrewId = ((CastNCrew) intent.getSerializableExtra("cast selected")).getID();
        }
        headShotUrl = intent.getStringExtra("HEADSHOT_URL");
        initializeComponents();
        registerListeners();
        referenceCastDetailsActivity = new WeakReference<CastDetailActivity>(this);

        // Page loads are tracked only on first creation, so recreating the activity after a
        // rotation is not counted again.
        if (savedInstanceState != null) {
            mSelectedTab = savedInstanceState.getInt(SELECTED_TAB_KEY, FILMOGRAPHY);
            mCastDetails = savedInstanceState.getParcelable(CAST_OBJ_KEY);
            mFilmographyParent = (FilmographyParent) savedInstanceState.getSerializable(FP_OBJ_KEY);

        } else {
            TrackingHelper.trackPageLoad();
        }

        // Highlights the restored tab, or FILMOGRAPHY on first creation.
        mCastDetailOption.setSeasonIds(mTabOptionList, mSelectedTab);

        // After a restore only the header is refilled; the fragment itself is restored by the
        // FragmentManager.
        if (mCastDetails == null) {
            downloadContent();
            // Hides the data container and shows the spinner until a callback or onStart changes
            // them.
            setProgressBarVisibility(View.VISIBLE);
        } else {
            setCastData();
        }

    }

    @Override
    protected void onStart() {
        // Set before the pending result is replayed, so the replay runs with the activity counted
        // as live.
        mActivityLive = true;
        super.onStart();
        if (mPendingFilmography != null) {
            Filmography filmography = mPendingFilmography;
            // The field is cleared before the result is shown, so each pending result is shown
            // only once.
            mPendingFilmography = null;
            showFilmography(filmography);
        } else if (mPendingError) {
            mPendingError = false;
            txtListIsEmpty.setVisibility(View.VISIBLE);
            mDataContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * mCastDetails is assigned first because launchFragment copies it into the fragment arguments.
     * setCastData runs later through the handler message, after this method returns. If a
     * FilmographyFragment already fills the container, launchFragment keeps it, so that fragment
     * keeps its earlier arguments.
     */
    private void showFilmography(Filmography filmography) {
        mCastDetails = filmography;
        txtListIsEmpty.setVisibility(View.GONE);
        asyncDataHandler.sendEmptyMessage(UPDATE_CAST_N_CREW_SECTION);
        setProgressBarVisibility(View.GONE);
        mFilmography = new FilmographyFragment();
        launchFragment(mFilmography,false);
    }

    @Override
    protected void onResume() {
        TrackingUtils.setCurrentPage(new OmniNames("cast details"));
        super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "cast details", getClass().getName());
        mIsActivityVisible = true;
        if (this.mIsOfflineMsgDialogVisible) {
            if (!mIsOfflineModeAlertDialogShown) {
                showOfflineMessageDialog();
            }
        } else if (this.mIsAirplaneDisabled && mOfflineModeAlertDialog != null) {
            if (mIsOfflineModeAlertDialogShown) {
                mOfflineModeAlertDialog.dismiss();
                mIsOfflineModeAlertDialogShown = false;
            }
        }
    }

    @Override
    protected void onStop() {
        mActivityLive = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityVisible = false;
    }

    /**
     * Starts the request for mCastOrCrewId; the listener below receives either the Filmography or
     * the failure.
     */
    private void downloadContent() {
            FilmographyRequest.getFilmography(this, mCastOrCrewId,new ValueResultListener<Filmography>() {
                @Override
                public void onSuccess(Filmography filmography) {
                    // The result can arrive after onStop. mActivityLive keeps a stopped activity
                    // from touching its views or committing a fragment transaction; the result is
                    // kept and shown in onStart instead.
                    if (CastDetailActivity.this.mActivityLive) {
                        showFilmography(filmography);
                    } else {
                        mPendingFilmography = filmography;
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Only the views are guarded by mActivityLive; a stopped activity shows the
                    // empty list in onStart. The alert and the empty-list text below are set
                    // regardless.
                    if (CastDetailActivity.this.mActivityLive) {
                        txtListIsEmpty.setVisibility(View.VISIBLE);
                        mDataContainer.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mPendingError = true;
                    }

                    // The alert text is chosen as follows: a FiOSServiceException of type
                    // INVALID_RETURNCODE is mapped through its error code to a FiosError, which
                    // gives both message and title; any other service error gets only a message
                    // and a null title; other throwables get a generic error message.
                    AlertUtil alertUtil = new AlertUtil();
                    String message = null;
                    String title=null;

                    if (throwable instanceof FiOSServiceException) {
                        FiOSServiceException fiOSServiceException = (FiOSServiceException) throwable;
                        switch (fiOSServiceException.getErrorType()) {
                            case INVALID_RETURNCODE:
                                FiosError error = AppUtils.getErrorObject(fiOSServiceException.getErrorCode());

                                message = error.getErrorMessageWithErrorCode();
                                title = error.getErrorTitle();
                                break;

                            default:
                                message = CommonUtils.getExceptionMessage(
                                        CastDetailActivity.this, fiOSServiceException);
                                break;
                        }

                    } else {
                        message = CommonUtils.getErrorMessage(CastDetailActivity.this,
                                throwable);
                    }

                    // With a null message no alert is shown and the empty-list text stays
                    // unchanged.
                    if (message != null) {
                        alertUtil.showAlert(message,title, CastDetailActivity.this);
                        txtListIsEmpty.setText(message );
                    }
                }
            });

    }


    /**
     * Created while the activity is being constructed, so it handles messages on that thread's
     * looper. The weak reference is checked to avoid filling the views of a finishing activity.
     */
    Handler asyncDataHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            final CastDetailActivity castDetailActivity = referenceCastDetailsActivity
                    .get();
            switch (msg.what) {
                case UPDATE_CAST_N_CREW_SECTION:
                    if (castDetailActivity != null && !castDetailActivity.isFinishing()) {
                        setCastData();
                    }
                    break;

            }
        }
    };

    /**
     * Finds every view that setCastData, setProgressBarVisibility and the callbacks use, and loads
     * the tab labels.
     */
    private void initializeComponents() {

        mFragmentManager = getSupportFragmentManager();
        mDataContainer = findViewById(R.id.data_container);
        mProgressBar = findViewById(R.id.title_progressbar);

        mCastImage = findViewById(R.id.cast_img);
        mCastTitle = findViewById(R.id.cast_title);
        mBornDetail = findViewById(R.id.born_detail);
        mBirthPlaceDetail = findViewById(R.id.birthplace_detail);
        mCastDetailOption = findViewById(R.id.cast_detail_options);
        // The position of each label in this array is the position click receives; entry 0 is
        // FILMOGRAPHY.
        String arr[] = getResources().getStringArray(R.array.cast_details_tabs_array);

        txtListIsEmpty = findViewById(R.id.txt_list_empty);

        mTabOptionList = Arrays.asList(arr);
        this.mBaseUrl = CommonUtils.getBootStrapPropertyValue(CastDetailActivity.this,"IMAGE_LIB_BASE_URL");
        this.mBaseUrl = mBaseUrl == null?"":mBaseUrl;
        this.mBaseUrl = CommonUtils.getBootStrapPropertyValue(
                FiosTVApplication.getAppInstance().getApplicationContext(), "IMAGES_RSRC_BASE_URL");
    }

    /**
     * VISIBLE shows the spinner and hides the data; any other value does the reverse.
     */
    private void setProgressBarVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mDataContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mDataContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Tablets that are not seven-inch models get ParentalControlDialog; phones and seven-inch
     * tablets get ParentalControlPinContainerActivity. The current rating is passed when a
     * preference manager is available, and the result returns with request code 10.
     */
    protected void launchParentalSettings() {
         if (mFiosPref == null) {

             mFiosPref = FiosTVApplication.getInstance().getPrefManager();
         }
         Intent intent = null;
        if ((AppUtils.isTabletDevice(CastDetailActivity.this)) && (!AppUtils.isSevenInchTablet(CastDetailActivity.this))) {
            intent = new Intent(CastDetailActivity.this, ParentalControlDialog.class);

        } else {
            intent = new Intent(this, ParentalControlPinContainerActivity.class);
        }

         if (mFiosPref != null) {
             intent.putExtra("parental control value", mFiosPref.getParentalControlRating());

         }
        startActivityForResult(intent, 10);
    }

    /**
     * Each header field is written only when its value is non-empty, so empty values leave the
     * earlier text. The biography is read without a null check.
     */
    public void setCastData() {
        if (mCastDetails != null) {
            String castName = this.mCastDetails.getName();
            if (!TextUtils.isEmpty(castName)) {
                FIOSTextView tv = mHomeActivityActionBar.findViewById(R.id.toolbar_title);
                tv.setVisibility(View.VISIBLE);
                tv.setText(castName.toUpperCase());
                mCastTitle.setText(castName);
            }
            if (!TextUtils.isEmpty(this.mCastDetails.getBiography().getBirthPlace())) {
                mBirthPlaceDetail.setText(this.mCastDetails.getBiography().getBirthPlace());
            }
            if (!TextUtils.isEmpty(this.mCastDetails.getBiography().getBirthDate())) {
                mBornDetail.setText(this.mCastDetails.getBiography().getBirthDate());
            }
            if (headShotUrl!=null && headShotUrl.length()>0) {
                // A URL without "http" is treated as relative; for example, "/img/a.jpg" becomes
                // the IMAGE_LIB_BASE_URL value followed by "/img/a.jpg". Because headShotUrl is
                // overwritten, a later call does not add the prefix again as long as that base
                // value contains "http".
                if (!headShotUrl.contains("http")) {
                    headShotUrl  =  CommonUtils
                            .getBootStrapPropertyValue(getApplicationContext(),
                                    "IMAGE_LIB_BASE_URL") + headShotUrl;
                }
                // A final copy is needed by the callback, which logs the URL that failed to load.
                final String castUrl = headShotUrl;
                Picasso.with(mCastImage.getContext())
                        .load(castUrl)
                        .into(mCastImage,new com.squareup.picasso.Callback()
                {
                    @Override
                    public void onError() {
                        MsvLog.e(TAG, new ImageLoadProblem(castUrl));
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }


    private void registerListeners() {
        if (mCastDetailOption != null) {
            mCastDetailOption.registerForClickEvents(this);
        }
    }

    /**
     * Only non-null objects are stored; onCreate reads them back, and the missing ones come back
     * as null.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SELECTED_TAB_KEY, mSelectedTab);

        if (this.mCastDetails != null) {
            outState.putParcelable(CAST_OBJ_KEY, this.mCastDetails);
        }

        if (this.mFilmographyParent != null) {
            outState.putSerializable(FP_OBJ_KEY, this.mFilmographyParent);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Holds the FilmographyParent that onSaveInstanceState stores and onCreate restores.
     */
    public FilmographyParent getFilmographyParent(){
        return mFilmographyParent;
    }

    public void setFilmographyParent(FilmographyParent filmographyParent){
        mFilmographyParent = filmographyParent;
    }

    /**
     * The position is recorded even when it is not FILMOGRAPHY, so it is what onSaveInstanceState
     * saves. Selecting FILMOGRAPHY again is a no-op, because launchFragment skips a fragment of
     * the class already shown.
     */
    @Override
    public void click(int position) {

        mSelectedTab = position;

        switch (position){
            case FILMOGRAPHY:
                mFilmography = new FilmographyFragment();
                launchFragment(mFilmography, false);
                break;
            default:
                break;
        }

    }

    /**
     * Fragments are compared by canonical class name, so at most one fragment of a given class is
     * launched into the container. The FP_OBJ_KEY argument holds a Filmography, not the
     * FilmographyParent that the saved state keeps under the same key.
     */
    private void launchFragment(Fragment fragment, boolean addToBackStackFlag) {
        Fragment fr = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (fr != null && fragment != null) {
            String frsclass = fr.getClass().getCanonicalName();
            String curFragClass = fragment.getClass().getCanonicalName();
            if (frsclass.equals(curFragClass)) {
                return;
            }
        }
        Bundle data = new Bundle();
        data.putParcelable(FP_OBJ_KEY, mCastDetails);
        if (isFromODSearch)
            data.putBoolean("isODsearch", true);
        fragment.setArguments(data);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        if (addToBackStackFlag)
            ft.addToBackStack(null);
        // Committing after the state has been saved throws IllegalStateException, which is why the
        // download callbacks defer showing a result while the activity is stopped.
        ft.commit();
    }

    /**
     * Drops the view and manager references; setCastData, click or launchFragment would throw if
     * they ran afterwards.
     */
    @Override
    public void cleanUpResources() {
        this.mCastImage = null;
        this.mCastTitle = null;
        this.mBornDetail = null;
        this.mBirthPlaceDetail = null;
        this.mCastDetailOption = null;
        this.mTabOptionList = null;
        this.mFragmentManager = null;
    }

    @Override
    public void airplaneModeEnabled() {
        MsvLog.d(TAG, "airplaneModeEnabled()");
        mIsOfflineMsgDialogVisible = true;
        if (mIsActivityVisible) {
            if (!mIsOfflineModeAlertDialogShown) {
                showOfflineMessageDialog();
            }
        }
    }

    @Override
    public void airplaneModeDisabled() {
        MsvLog.d(TAG, "airplaneModeDisabled()");
        mIsOfflineMsgDialogVisible = false;
        mIsAirplaneDisabled = true;
        if (mIsActivityVisible) {
            if (mOfflineModeAlertDialog != null) {
                if (mIsOfflineModeAlertDialogShown) {
                    mOfflineModeAlertDialog.dismiss();
                    mIsOfflineModeAlertDialogShown = false;
                }
            }
        }
    }

    /**
     * Each call builds a new dialog and replaces mOfflineModeAlertDialog. The positive button
     * switches to offline browsing, broadcasts FINISH requests to the home and product details
     * screens, and opens the downloaded-data screen. The negative button dismisses the dialog and,
     * if there is still no connection, builds and shows a fresh one.
     */
    private void showOfflineMessageDialog() {
        FiOSAlertDialog.Builder builder = new FiOSAlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.NO_NETWORK));
        builder.setPositiveButton(getString(R.string.go_to_my_library), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.setBrowseOfflineMode(true);
                final Intent closeHomeActivityIntent = new Intent("CLOSEHOMEACTIVITY");
                closeHomeActivityIntent
                        .putExtra("FINISH",
                                true);
                sendBroadcast(closeHomeActivityIntent);
                final Intent closeProductDetailsActivityIntent = new Intent(
                        "CLOSEPRODUCTDETAILSACTIVITY");
                closeProductDetailsActivityIntent
                        .putExtra("FINISH",
                                true);
                sendBroadcast(closeProductDetailsActivityIntent);
                ActivityUtils.launchDownloadedDataActivity(CastDetailActivity.this);
            }
        });

        builder.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!CommonUtils.isConnectedToInternet()) {
                    mOfflineModeAlertDialog.dismiss();
                    showOfflineMessageDialog();
                } else {
                    mOfflineModeAlertDialog.dismiss();
                }
            }
        });
        mOfflineModeAlertDialog = builder.create();
        mOfflineModeAlertDialog.setCancelable(true);
        mOfflineModeAlertDialog.show();
        mOfflineModeAlertDialog.setOnKeyListener(CommonUtils.SearchKeyListener);
        mIsOfflineModeAlertDialogShown = true;
    }

    /**
     * Finishing first makes the up arrow close this screen instead of following the parent
     * activity declared for it.
     */
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void handleParentalControlClick() {
        if (mPinDialog == null){
            mPinDialog =new ParentalControlPinDialog(this,controlPinResponseListener,false);
        }
        mPinDialog.showDialog(2);

    }

    /**
     * Finishes the activity when the intent carries FINISH set to true; any exception, such as an
     * intent without extras, is logged instead of thrown.
     */
    BroadcastReceiver airplainOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras().getBoolean("FINISH", false)) {
                    finish();
                }
            } catch (Exception e) {
                MsvLog.e("FiOS", e);
            }

        }
    };

}
