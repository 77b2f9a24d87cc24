/*
 * Sets up process-wide state when the process starts and exposes it to the rest of the app through
 * static and instance accessors. onCreate stores the singleton and context, installs the crash
 * handler, builds the HTTP clients and the Picasso image loader, and reads config resources. It
 * then creates empty profile and cache objects, reads the package version, and tags Crashlytics
 * and Firebase with the device ID and environment. Most fields are static, so every caller in the
 * process shares them, and they stay null or default until onCreate runs. Activity callbacks find
 * background transitions: each pause schedules a check 300 ms later, and each resume cancels it
 * and broadcasts a return; userSignOut tears the session state down.
 */
package com.jalrotor.appcollection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.FilterMenuItemData;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.SiteSectionId;
import com.jalrotor.appcollection.data.VodBookmark;
import com.jalrotor.appcollection.data.VodProgram;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.mm.msv.MSVAppData;
import com.jalrotor.appcollection.mm.msv.data.MsvUserProfile;
import com.jalrotor.appcollection.mm.msv.data.UserUVProfile;
import com.jalrotor.appcollection.sso.SSOLogin;
import com.jalrotor.appcollection.tvlisting.TvListingCache;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.mm.SSOWebUtils;
import com.jalrotor.appcollection.vmsmob.utils.VMSUserProfile;
import com.jalrotor.tve.global.ReviewSolicitor;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.models.SettopBox;
import com.jalrotor.tve.screens.startup.ActivityStartup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as its own activity lifecycle listener in onCreate, so the callback methods
 * below see every activity in the process.
 */
public class FiosTVApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static boolean isRentedMovieStreamed=false;
    private static final String FLAVOR_CUSTOMER_SERVICE = "customerService";
    private static final String FLAVOR_SALES = "sales";
    public static final boolean SERVER_BASED_EULA_WELCOME_CHECK = true;

    public FiosUserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Set first thing in onCreate; getAppInstance and getInstance both return it, so both give
     * null if called before the process has created the Application.
     */
    private static FiosTVApplication m_instance;
	private VodProgram vodProgram;
	/**
	 * Static but also returned by the instance getter getUserProfile; onCreate replaces it with a
	 * new empty profile.
	 */
	public static FiosUserProfile userProfile;
	/**
	 * Shared lists that start empty; userSignOut does not touch them.
	 */
	public static List<SettopBox> activeStbList = new ArrayList<SettopBox>();
	public static List<SettopBox> allStbList = new ArrayList<SettopBox>();
	public static String m_wtnRemoteControl;
	private static boolean m_useProxy;
	private static String m_urlProxy;
    /**
     * Set in onCreate from CommonUtils.isDebugMode, so it reads false for any code that runs
     * earlier.
     */
    public static boolean LOG_ENABLED = false;
    private FiOSEnvironment fiosEnvironment;
    /**
     * Holds the Application object itself, not an activity, so static helpers can use it for the
     * whole process lifetime.
     */
    private static Context APP_CONTEXT;
    private static FragmentActivity mActivity;
    private static DVRDataCache dvrCache;
    private static TvListingCache tvlistingCache;
    private static boolean m_isInDummyMode;
    /**
     * readConfig fills this from the prod_networkTimeout resource as parsed, and
     * setConfigNetworkTimeout later overwrites it with a value scaled to milliseconds.
     */
    private static int m_networkTimeout;
    private static String m_deviceModel;
    public static final String DOMAIN_PROD = "PRODUCTION";

    /**
     * Plain int that defaults to 0 until setDvrGrpSelected is called.
     */
    private int dvrGrpSelected;
	public static final String DOMAIN_SIT = "SIT";
	public static final String DOMAIN_STG = "STAGING";

    /**
     * Null until setChannelMapping is called; nothing here creates or clears it.
     */
    private Map<String, String> channelMapping;

    private Program program;

    private EPGChannel channel;

    private static UserUVProfile userUVProfile;

    private String dashboardSTBID;

    /**
     * Static genre caches that stay null until their setters run, and neither onCreate nor
     * userSignOut resets them.
     */
    private static ArrayList<FilterMenuItemData> tvGenres;

    private static ArrayList<FilterMenuItemData> movieGenres;


    public boolean isBookmarkStatusUpdated() {
        return mIsBookmarkStatusUpdated;
    }

    public void setBookmarkStatusUpdated(boolean bookmarkStatusUpdated) {
        this.mIsBookmarkStatusUpdated = bookmarkStatusUpdated;
    }

    /**
     *
     * @return application's fios environment
     */
    public FiOSEnvironment getFiosEnvironment() {
        return fiosEnvironment;
    }

    /**
     * Defaults to true on each process start until a caller sets it otherwise.
     */
    private boolean isNewEULA = true;
    public static FiosTVApplication getAppInstance() {
        return m_instance;
    }

    public boolean getIsNewEULA(){
        return isNewEULA;
    }

    public void setIsNewEULA(Boolean b){
        isNewEULA = b;
    }
    private List<String> stbList;
    private List<String> stbIdList;
    public List<String> getStbList() {
        return stbList;
    }

    public void setStbList(List<String> stbList) { this.stbList = stbList; }

    public List<String> getStbIdList() {
        return stbIdList;
    }

    public void setStbIdList(List<String> stbIdList) { this.stbIdList = stbIdList; }

    private boolean m_userRatingListAvailable = false;
    /**
     * Both upgrade and install flags are static and reset only when the process restarts, since
     * nothing here persists them.
     */
    private static boolean isNewInstall = false;
    private static boolean checkAppUpgraded = false;
    private static final String TAG = "FiosTVApplication";

    public static boolean isNewInstall() {
        return isNewInstall;
    }

    public static void setNewInstall(boolean isNewInstall) {
        FiosTVApplication.isNewInstall = isNewInstall;
    }

    public static boolean checkAppUpgrade() {
        return checkAppUpgraded;
    }

    public static void setAppUpgradedCheck(boolean checkAppUpgrade) {
        FiosTVApplication.checkAppUpgraded = checkAppUpgrade;
    }

    /**
     * Static, yet read and written through instance methods; onCreate and userSignOut both reset
     * it to 0.
     */
    private static long lastPurchaseTime = 0;
    private MsvUserProfile msvProfile;
    private SSOWebUtils ssoWebUtils;
    public static boolean ENABLE_SPLIT_UI = true;

    public long getLastPurchaseTime() {
        return lastPurchaseTime;
    }

    public void setLastPurchaseTime(long _lastPurchaseTime) {
        FiosTVApplication.lastPurchaseTime = _lastPurchaseTime;
    }

    public MsvUserProfile getMsvUserProfile() {
        return msvProfile;
    }

    public void setMsvUserProfile(MsvUserProfile profile) {
        this.msvProfile  = profile;
    }

    public boolean getUserRatingListStatus()
    {
        return m_userRatingListAvailable;
    }
    /**
     * Returns its argument, so a caller can set the flag and test it in one expression.
     */
    public boolean setUserRatingListStatus(boolean _userRatingListAvailable)
    {
        this.m_userRatingListAvailable  = _userRatingListAvailable;
        return _userRatingListAvailable;
    }
    private static MSVAppData msvAppData;

    private boolean isChildFragment=false;
    private boolean mIsBookmarkStatusUpdated = false;

    public static MSVAppData GetMsvAppData(){
        return msvAppData;
    }

    public String GetAppVersion(){
        return appVersion;
    }

    public SSOWebUtils getSSOWebUtils() {
        return ssoWebUtils;
    }

    public static FiosTVApplication getInstance() {
        return m_instance;
    }
    /**
     * Read from the app_environment preference in onCreate, and -1 when that key was never stored.
     */
    private static int hydraEnvironment;

    /**
     * Filled by initAppInfo with the package versionName; stays the empty string if that lookup
     * fails.
     */
    public static String APP_VERSION = "";
    /**
     * Names a separate preferences file; userSignOut clears only the APPLICATION_LEVEL and
     * msv.pref files, so the EULA flag kept under this key is left in place.
     */
    private static final String M3_USER_SETTINGS = "com.pelvatix.mediamanager.M3_USER_SETTINGS";
    private static final String SHARED_PREFERENCE_EULA_ACCEPTED = "com.pelvatix.mediamanager.SHARED_PREF_EULA_ACCEPTED";

    /**
     * Returns the raw model string with spaces, while getConfigDeviceModel returns the copy
     * readConfig made with spaces replaced, for example "Pixel 7" versus "Pixel_7".
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static Context getAppContext() {
        return APP_CONTEXT;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because StoreHouse, checkIsTablet, the app_environment
        // read and the Firebase lookup all reach the Application through these statics.
        m_instance = this;
        APP_CONTEXT = this;
        StoreHouse.initialize(this);
        // The process lifecycle sends ON_START when the first activity becomes visible, both at
        // launch and on each return from the background, so a review session starts each time.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void returnFromBackground() {
                ReviewSolicitor.getInstance().startSession(getApplicationContext());
            }
        });

        // Passes the previous default handler into the new one, so that handler gets the chance to
        // hand the crash on.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        // Shared client exposed through getOkHttpClient, with 90 second connect, write and read
        // timeouts.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .build();
        // A second client with the same timeouts, used only for Picasso image downloads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .build();

        OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(client);
        Picasso picasso = new Picasso.Builder(this).downloader(okHttp3Downloader).build();
        // Must run before any other Picasso singleton access, because Picasso refuses to replace a
        // singleton that already exists.
        Picasso.setSingletonInstance(picasso);

        // Fetched before readConfig and needed by the environment switch at the end of onCreate.
        fiosEnvironment = FiOSEnvironment.getInstance(this);

        // Integer.parseInt inside readConfig has no guard, so the prod_networkTimeout resource
        // must hold a plain integer or startup fails.
        readConfig();
        // The update check state starts clear on every process start: no update is required and
        // the server version is empty.
        setMandatoryUpdateRequired(false);
        setVersionOnServer("");
        prefManager = FiosPrefManager.getPreferenceManager(this);

        // Fresh empty session objects; callers that hold the static getters get these new
        // instances after a process restart.
        userProfile = new FiosUserProfile();
        vodProgram = new VodProgram();
        dvrCache = new DVRDataCache();
        tvlistingCache = new TvListingCache();
        vodBookmarks = new Vector<VodBookmark>();

        // Setting app version
        try {
            // Reads versionName and versionCode together; on NameNotFoundException appVersion
            // stays null and appVersionCode stays 0.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            appVersion = pInfo.versionName;
	         appVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MsvLog.d(TAG, e.getMessage());
        }

        lastPurchaseTime = 0;
        msvProfile = new MsvUserProfile();
        ssoWebUtils = new SSOWebUtils(1);

        // Built here because userSignOut, clearAppCache and the device ID tagging below all call
        // GetMsvAppData without a null check, except clearAppCache.
        msvAppData = new MSVAppData(getApplicationContext());
        mVMSUserProfile = new VMSUserProfile(getApplicationContext());

        // The SSO environment is fixed to production on every start, whatever fiosEnvironment
        // reports.
        SSOLogin.setEnvironment(SSOLogin.Environment.DOMAIN_PROD);

        com.pelvatix.mediamanager.Logger.log("APP CONTEXT RECYCLING");
        FiosTVApplication.initAppInfo(this);
        LOG_ENABLED = CommonUtils.isDebugMode(this);

        // Both screen checks read m_instance, so they must come after it is assigned.
        checkIsTablet();
        checkIsXlargeTablet();
        // -1 is the fallback when the app_environment key has never been stored.
        hydraEnvironment = FiosPrefManager.getPreferenceManager(
                FiosTVApplication.getInstance()
                        .getApplicationContext()).getPrefInt(
                "app_environment", -1);

        // Register to receive callbacks regarding application state
        registerActivityLifecycleCallbacks(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(FiosTVApplication.getAppContext());

        // log the device ID for Crashlytics and analytics
        Crashlytics.setString("device_id", GetMsvAppData().getDeviceID());
        mFirebaseAnalytics.setUserProperty("device_id", GetMsvAppData().getDeviceID());

        // Maps the environment number to an analytics label: 0 and 5 both report production, 1
        // staging, 2 development, 3 pte, and any other value leaves the property unset.
        switch (fiosEnvironment.getHydraEnvironment()) {
            case 0:
            case 5:
                mFirebaseAnalytics.setUserProperty("environment", "production");
                break;
            case 1:
                mFirebaseAnalytics.setUserProperty("environment", "staging");
                break;
            case 2:
                mFirebaseAnalytics.setUserProperty("environment", "development");
                break;
            case 3:
                mFirebaseAnalytics.setUserProperty("environment", "pte");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices this release of MSV
        // data does not run.
        super.onTerminate();
        MSVAppData msvAppData = FiosTVApplication.GetMsvAppData();
        if (msvAppData != null) {
            msvAppData.releaseMSVData();
        }
    }

    public static String getAppVersion() {
        return appVersion;
    }


    /**
     *
     * @return the Conviva viewer ID for use with this application.
     */
    public String getConvivaViewerID() {
        // Joins the conviva_vfm_prefix string resource directly to the device ID, with no
        // separator.
        return getString(R.string.conviva_vfm_prefix) + CommonUtils.getDeviceID(getAppContext());
    }

    public VodProgram getVODProgram() {
        return vodProgram;
    }

    /**
     * A missing or empty bootstrap value turns into "true", so the EULA is enabled by default; any
     * other value, such as "false", is returned unchanged as a string.
     */
    public static String getEulaFlag() {
        String eulaEnabled = CommonUtils.getBootStrapPropertyValue(getAppContext(), "AN_EULA_ENABLED");
        if(null == eulaEnabled || eulaEnabled.equals("")) {
            eulaEnabled = "true";
        }

        return eulaEnabled;
    }

    public static boolean getCommonSSOFlag() {
        String ssoEnabled = CommonUtils.getBootStrapPropertyValue(getAppContext(), "ENABLE_COMMON_SSO");
        // Only the exact value "1" enables common SSO; "true", null or an empty value all give
        // false.
        return null != ssoEnabled && ssoEnabled.equalsIgnoreCase("1");
    }

    public static boolean isRootedDevicePlaybackAllowed() {
        String playbackEnabled =
                CommonUtils.getBootStrapPropertyValue(getAppContext(), "ALLOW_ROOTED_DEVICE_PLAYBACK");
        // A missing property allows playback, "1" allows it, and any other value, including "0" or
        // an empty string, blocks it.
        return null == playbackEnabled || playbackEnabled.equalsIgnoreCase("1");
    }

    public static boolean getWelcomeScreenFlag() {
        String welcomeScreenEnabled = CommonUtils.getBootStrapPropertyValue(getAppContext(),
                "AN_WELCOME_ENABLED");
        // A missing or empty property disables the welcome screen; otherwise BooleanUtils reads
        // words such as "true", "yes" or "on" as true, ignoring case.
        if (StringUtils.isEmpty(welcomeScreenEnabled)) {
            return false;
        }
        return BooleanUtils.toBoolean(welcomeScreenEnabled);
    }

	private String versionOnServer;

	private boolean mandatoryUpdateRequired;
	public void setProgram(Program program) {
		this.program = program;
	}

	public Program getProgram() {
		return program;
	}

	public void setChannel(EPGChannel channel) {
		this.channel = channel;
	}

	public EPGChannel getChannel() {
		return channel;
	}



	public void setVODProgram(VodProgram vodProgram) {
		this.vodProgram = vodProgram;
	}

	public void setMandatoryUpdateRequired(boolean mandatoryUpdateRequired) {
		this.mandatoryUpdateRequired = mandatoryUpdateRequired;
	}

	public boolean isMandatoryUpdateRequired() {
		return mandatoryUpdateRequired;
	}

	public void setVersionOnServer(String versionOnServer) {
		this.versionOnServer = versionOnServer;
	}

	public String getVersionOnServer() {
		return versionOnServer;
	}

    public static DVRDataCache getDvrCache() {
        return dvrCache;
    }

    public static TvListingCache getTVListingCache() {
        return tvlistingCache;
    }

    public static final int ANDROID_OS_BUILD_VERSION_CODE_FROYO = 8;
    private FiosPrefManager prefManager = null;
    private Vector<VodBookmark> vodBookmarks;

    public List<VodBookmark> getVODBookmarks() {
        return vodBookmarks;
    }

    public static String getConfigDeviceModel() {
        return m_deviceModel;
    }
    public static boolean getConfigIsDummyMode() {
        return m_isInDummyMode;
    }

    public static boolean getConfigUseProxy() {
        return m_useProxy;
    }

    public static String getConfigUrlRemoteEnv() {
        return m_wtnRemoteControl;
    }

    public static String getConfigUrlProxy() {
        return m_urlProxy;
    }

    public static void setConfigUrlProxy(String urlProxy) {
        m_urlProxy = urlProxy;
    }

    public static void setConfigNetworkTimeout(String networkTimeout) {
        if (!TextUtils.isEmpty(networkTimeout)) {
            try {
                // Converts seconds to milliseconds, so "30" becomes 30000. Empty or null input
                // leaves the old value, and non-numeric input is logged and ignored. Values above
                // 2147483 overflow the int.
                m_networkTimeout = Integer.parseInt(networkTimeout) * 1000; // in milliseconds
            } catch (NumberFormatException nfe) {
                MsvLog.e(TAG, "Failed to parse Network Time Out String ...........", nfe);
            }
        }
    }

    public static int getConfigNetworkTimeout() {
        return m_networkTimeout;
    }

    private void readConfig() {
        // Dummy mode and the proxy are on only when their resource strings equal "true", ignoring
        // case; any other text turns them off.
        m_isInDummyMode = "true".equalsIgnoreCase(getResources().getString(R.string.prod_isDummy));
        m_useProxy = "true".equalsIgnoreCase(getResources().getString(R.string.prod_useProxy));
        m_networkTimeout = Integer.parseInt(getResources().getString(R.string.prod_networkTimeout));
        // Spaces become underscores, so "Galaxy Tab" is stored as "Galaxy_Tab".
        m_deviceModel = android.os.Build.MODEL.replace(' ', '_');
    }


    /**
     * Relies on onCreate having built msvAppData, since the static is used without a null check.
     */
    public static void userSignOut(Context context, boolean inMasterSwitch) {
        // Pending JSON and XML downloads are stopped before logout and before any cached data is
        // cleared.
        DownloadJsonTask.stopAllTask();
        DownloadXmlTask.stopAllTask();
        SSOLogin.logout(context,inMasterSwitch);
        msvAppData.resetMsvProfile();
        msvAppData.clearPrivateLists();
        userUVProfile = null;
        com.jalrotor.appcollection.mm.msv.data.WebCacheManager.clearCacheAll();
        //Reset last purchase time.
        lastPurchaseTime = 0;

        // Clears the DVR cache, then the database and TV listing data, so no account-specific
        // listings remain after sign-out.
        getDvrCache().clearDvrCache();

        MSVDatabaseAccessLayer.getInstance().cleandDatabaseOnUserSignOut();
        CommonUtils.clearTvListingData();
        //Clear the User information completely on Sign out process.
        getSharedPreferences().edit().clear().commit();
        FiosTVApplication.getAppContext().getSharedPreferences("msv.pref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static boolean getEULAAccepted(Context context) {
        SharedPreferences settings = context.getSharedPreferences(M3_USER_SETTINGS, Context.MODE_PRIVATE);
        // Returns false when the flag has never been stored.
        return settings.getBoolean(SHARED_PREFERENCE_EULA_ACCEPTED, false);
    }

    /**
     * Initialize the application version information.
     */
    private static void initAppInfo(Context context) {
        // Catches every exception, so a failed lookup leaves APP_VERSION as the empty string
        // instead of stopping startup.
        try {
            APP_VERSION = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            MsvLog.d(TAG, e.getMessage());
        }
    }

    private static boolean isTablet;

    private static void checkIsTablet() {
        try {
            Resources res = m_instance.getApplicationContext().getResources();
            // Large and extra-large screen layouts count as tablets; normal, small and undefined
            // layouts do not. An exception leaves the flag at its default of false.
            if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                isTablet = true;
            } else if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                isTablet = true;
            } else if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                isTablet = false;
            } else if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                isTablet = false;
            } else {
                isTablet = false;
            }
        } catch (Exception exception) {
        }

    }
    private static boolean isXlargeTablet;
    private static void checkIsXlargeTablet() {
        try {
            Resources res = m_instance.getApplicationContext().getResources();
            // Only the extra-large layout sets this flag, so a large screen counts as a tablet
            // without counting as an extra-large tablet.
            if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                isXlargeTablet = true;
            } else {
                isXlargeTablet = false;
            }
        } catch (Exception exception) {
        }

    }

    public static boolean isTablet() {
        return isTablet;
    }
    public static boolean isXlargeTablet() { return isXlargeTablet; }

    public static boolean isKindle() {
        // Matches only a model string equal to "Kindle Fire", ignoring case; other model names
        // give false.
        if (android.os.Build.MODEL.equalsIgnoreCase("Kindle Fire")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method to get the current OS Version  ....*
     */
    public static int getOSVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    private static String appVersion;
    private static int appVersionCode;

    public static boolean isLoggedIn(Context context) {
        // Login state comes entirely from SSOUtils; nothing in this class caches it.
        if (com.pelvatix.sso.SSOUtils.isLoggedIn(context))
            return true;
        return false;
    }

    public static void clearAppCache(Context context) {
        MSVAppData msvAppData = FiosTVApplication.GetMsvAppData();
        if (msvAppData != null) {
            // Clears only the global list data held by MSVAppData, and skips the call if onCreate
            // has not built it yet.
            msvAppData.clearGlobalListData();
        }

    }
    public boolean isChildFragment() {
        return isChildFragment;
    }

    public void setChildFragment(boolean isChildFragment) {
        this.isChildFragment = isChildFragment;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs the event; no caches are released here.
        MsvLog.e(TAG, "onLowMemory called.............................");
    };

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        switch (level) {
            // TRIM_MEMORY_UI_HIDDEN arrives when every activity of the app is hidden, so the
            // session counters are reset and the app is marked as having been in the background.
            case TRIM_MEMORY_UI_HIDDEN:
                // UI has been hidden: reset the session state
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    CommonUtils.stopEASProcess(FiosTVApplication.APP_CONTEXT);
                    CommonUtils.setNewSession(true);
                    CommonUtils.setLiveTvPlayInSingleSession(0);
                    CommonUtils.setDVRRecordingInSingleSession(0);
                    CommonUtils.setAppWasinBackground(true);
                }
                break;
            // Every other trim level is ignored.
            default:
                break;
        }
    }

    public FiosPrefManager getPrefManager() {
        return prefManager;
    }

    public static FragmentActivity getActivityContext() {
        return mActivity;
    }

    public static void setActivityContext(FragmentActivity activity) {
        // Holds the given activity in a static field until the next call replaces it.
        mActivity = activity;
    }
    private static boolean isVASAccount = false;
    private static boolean isOverrideVAS = false;
    private static boolean isRatingUpdated = false;
    private static boolean isParentalRatingUpdated = false;
    private static boolean isParentalFragmentShowing = false;
    public static void setVASAccount(boolean isVASAccount) {
        FiosTVApplication.isVASAccount = isVASAccount;
    }
    //Utility Methods for Override VAS Accounts
    public static void setOverrideVasFlag(boolean isOverrideVAS) {
        FiosTVApplication.isOverrideVAS = isOverrideVAS;
    }
    public static boolean isRatingUpdated() {
        return isRatingUpdated;
    }
    public static boolean isParentalRatingUpdated() {
        return isParentalRatingUpdated;
    }
    public static void setRatingUpdated(boolean isRatingUpdated) {
        FiosTVApplication.isRatingUpdated = isRatingUpdated;
    }
    public static void setParentalControlRatingUpdated(boolean isRatingUpdated) {
        FiosTVApplication.isParentalRatingUpdated = isRatingUpdated;
    }

    public static boolean isParentalFragmentShowing() {
        return isParentalFragmentShowing;
    }

    public static void setParentalFragmentShowing(boolean isParentalFragmentShowing) {
        FiosTVApplication.isParentalFragmentShowing = isParentalFragmentShowing;
    }

    public static String getUrlIpgDetail(){
        return CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "TVGUIDE_BASE_DETAIL_URL");
    }

    private static int mAppUpgraded;

    public static int isAppUpgraded(){
        return  mAppUpgraded;
    }

    /**
     * Stores an int, not a boolean, and isAppUpgraded returns it unchanged.
     */
    public static void setAppUpgraded(int inApp){
        mAppUpgraded = inApp;
    }

    private static HydraChannel mLiveTVUnblockedProgram;

    public static void setUnblockedLiveTVProgram(HydraChannel lHydraChannels){
        mLiveTVUnblockedProgram = lHydraChannels;
    }

    public static HydraChannel getUnblockedLiveTVProgram(){
        return mLiveTVUnblockedProgram;
    }

    public static int getAppVersionCode() {
        return appVersionCode;
    }

    public void setDvrGrpSelected(int mDLCheckedIndex) {
        dvrGrpSelected = mDLCheckedIndex;
    }

    public UserUVProfile getUserUVProfile() {
        return userUVProfile;
    }

    public int getDvrGrpSelected(){
        return dvrGrpSelected;
    }

    public void setUserUVProfile(UserUVProfile userUVProfile){
        this.userUVProfile = userUVProfile;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before onCreate, so classes in the
        // secondary dex files can load once startup code uses them.
        MultiDex.install(this);
    }

    public static VMSUserProfile mVMSUserProfile;

    public static VMSUserProfile getVMSUserProfile(){
        return mVMSUserProfile;
    }

    private static String mUserLOBType = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MsvLog.v(TAG, "onActivityCreated: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        MsvLog.v(TAG, "onActivityStarted: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MsvLog.v(TAG, "onActivityResumed: " + activity);
        // Cancels any background check still pending, so moving from one activity to the next
        // within 300 ms never marks the app as backgrounded.
        handler.removeCallbacks(executeAppBackgroundTask);
        // Only a real return from the background sends the event with value 1; value 0 is sent
        // when the app goes to the background.
        if (Blackboard.getInstance().isAppInBackground()) {
            MsvLog.v(TAG, "onActivityResumed: WasInBackground");
            Blackboard.getInstance().setAppInBackground(false);

            //No return-from-background broadcast for ActivityStartup
            if(!(activity instanceof ActivityStartup)){
                CommonUtils.sendBroadcast(getApplicationContext(), 1, "com.jalrotor.appcollection.isappbackground.action.evt");
            }
        }
        // Clears the flag even when it was not set, so every resume leaves it false.
        Blackboard.getInstance().setAppInBackground(false);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        MsvLog.v(TAG, "onActivityPaused: " + activity);
        // Removing the pending check first keeps at most one check queued, and it runs 300 ms
        // after the latest pause.
        handler.removeCallbacks(executeAppBackgroundTask);
        handler.postDelayed(executeAppBackgroundTask, 300);
    }

    /**
     * Created during Application construction, which happens on the main thread, so posted work
     * runs on the main looper.
     */
    public Handler handler = new Handler();

    public Runnable executeAppBackgroundTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread 300 ms after a pause. When CommonUtils reports the app as
            // backgrounded, it sets the flag and broadcasts value 0 for the next resume to
            // reverse.
            if (CommonUtils.isAppSentToBackground(getApplicationContext())) {
                Blackboard.getInstance().setAppInBackground(true);
                MsvLog.v(TAG, "onActivityPaused: App sent to background");
                CommonUtils.sendBroadcast(getApplicationContext(), 0, "com.jalrotor.appcollection.isappbackground.action.evt");
            }
        }
    };

    @Override
    public void onActivityStopped(Activity activity) {
        MsvLog.v(TAG, "onActivityStopped: " + activity);
    }

    public static String getUserLOBType() {
        return mUserLOBType;
    }

    public static void setUserLOBType(String lobType) {
        mUserLOBType = lobType;
    }

    public void setDashboardSTBID(String dbStbId){
        dashboardSTBID = dbStbId;
    }

    public String getDashboardSTBID(){
        return dashboardSTBID;
    }

    public Map<String, String> getChannelMapping()
    {
        return channelMapping;
    }

    public void setChannelMapping(Map<String,String> channelMapping)
    {
        this.channelMapping = channelMapping;
    }

    /**
     * Cached TV genre list.
     */
    public static ArrayList<FilterMenuItemData> getTvGenres() {
        return tvGenres;
    }

    /**
     * Caches the TV genre list.
     *
     * @param tvGenres
     */
    public static void setTvGenres(ArrayList<FilterMenuItemData> tvGenres) {
        FiosTVApplication.tvGenres = tvGenres;
    }

    /**
     * Cached movie genre list.
     */
    public static ArrayList<FilterMenuItemData> getMovieGenres() {
        return movieGenres;
    }

    /**
     * Caches the movie genre list.
     *
     * @param movieGenres
     */
    public static void setMovieGenres(ArrayList<FilterMenuItemData> movieGenres) {
        FiosTVApplication.movieGenres = movieGenres;
    }

    /**
     * Instance map that starts empty; nothing in this class fills or clears it.
     */
    public Map<String, SiteSectionId> ssiMap = new HashMap<>();

    public static OkHttpClient getOkHttpClient() {
        // Null until onCreate builds the client.
        return okHttpClient;
    }

    private static OkHttpClient okHttpClient;

    private static final String SHARED_PREFERENCES_FILE_NAME="APPLICATION_LEVEL";

    public static SharedPreferences getSharedPreferences() {
        // Opens the private APPLICATION_LEVEL file through the singleton, so it needs onCreate to
        // have run; userSignOut clears this file.
        return FiosTVApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }
    public static boolean isFlavorCustomerService() {
        return "google".equals(FLAVOR_CUSTOMER_SERVICE);
    }

    public static boolean isFlavorSales() {
        return "google".equals(FLAVOR_SALES);
    }

    public static boolean isVASAccount() {
        return false;
    }
}
