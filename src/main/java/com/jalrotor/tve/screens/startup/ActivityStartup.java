/*
 * Runs the app's start screen. onCreate takes the shared repositories and monitors from
 * StoreHouse, sets up analytics and the dot animation, and starts watching featured assets for a
 * splash background. Each resume calls startup(), which repeats preflight.stagedLaunch until it
 * returns STOP. STOP hands the preflight account to AccountObserver, which finishes setup through
 * preflight.onAccount and then opens the guide or goes straight to launchHomeActivity.
 * launchHomeActivity passes on any push notification read from the launch intent, and button
 * clicks from the EULA, login and error dialogs all come back through onClick.
 */
package com.jalrotor.tve.screens.startup;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import com.adobe.mobile.Config;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.ui.activity.GuideOverlayHelpActivity;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.GATracker;
import com.jalrotor.appcollection.utils.common.NBCUVODUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.manager.download.VMSDownloadUtils;
import com.jalrotor.tve.connectivity.WanIpMonitor;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.db.startup.AccountRepo;
import com.jalrotor.tve.db.startup.ConfigRepo;
import com.jalrotor.tve.db.vod.FeaturedRepo;
import com.jalrotor.tve.global.ErrorAdvisor;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.Preflight;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StoredCredentials;
import com.jalrotor.tve.linear.FavoriteChannels;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.PushNotification;
import com.jalrotor.tve.screens.common.GenericDialogFragment;
import com.jalrotor.tve.viewModel.ValueObject;
import com.jalrotor.tve.viewModel.ValueStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.hockeyapp.android.LoginManager;
import net.hockeyapp.android.UpdateManager;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ActivityStartup extends AppCompatActivity implements GenericDialogFragment.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String ARG_ENABLE_AUTO_LOGIN = "enableAutoLogin";
    public static final String TAG = ActivityStartup.class.getSimpleName();
    public static final int REQUEST_CODE_SMART_LOCK_FETCH = 1001;
    public static final int REQUEST_CODE_SMART_LOCK_SAVE = 1002;
    public static final int REQUEST_CODE_SHOW_COACHMARKS = 1004;
    /**
     * Starts as GO, so onResume runs startup() on every resume unless this is changed to another
     * Check.
     */
    private Preflight.Check resumeGO = Preflight.Check.GO;
    /**
     * Shared instances fetched from StoreHouse in onCreate; they are null before that runs.
     */
    Preflight preflight;
    ConfigRepo configRepo;
    FeaturedRepo featuredRepo;
    WanIpMonitor wanIpMonitor;
    AccountRepo activationRepo;
    private FirebaseAnalytics firebaseAnalytics;
    private Account account;
    /**
     * Created in onCreate and reached from startup() through getAccountObserver() when
     * stagedLaunch returns STOP.
     */
    private AccountObserver accountObserver;
    private FeaturedAssetsObserver featuredAssetsObserver;
    /**
     * Read from the ARG_ENABLE_AUTO_LOGIN extra in onCreate, and true when the extra is absent.
     */
    private boolean useGoogleAuth;
    /**
     * Set by collectPushNotification from the launch intent and read by launchHomeActivity; it
     * stays null when the intent has no recognised type.
     */
    private PushNotification pushNotification;
    private AnimationDrawable dotAnimation;
    /**
     * Start and stop are wrapped as Runnables so onResume and onStop can post them to the UI
     * thread; both do nothing until onCreate has set dotAnimation.
     */
    private Runnable mRunAnimation = new Runnable() {
        @Override
        public void run() {
            if (dotAnimation != null) {
                dotAnimation.start();
            }
        }
    };
    private Runnable mStopAnimation = new Runnable() {
        @Override
        public void run() {
            if (dotAnimation != null) {
                dotAnimation.stop();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gets the database singleton before any repository is taken from StoreHouse.
        TveDB.getInstance();
        setContentView(R.layout.app_start_activity_layout);
        preflight = StoreHouse.get().getPreflight();
        configRepo = StoreHouse.get().getConfigRepo();
        featuredRepo = StoreHouse.get().getFeaturedRepo();
        wanIpMonitor = StoreHouse.get().getWanIpMonitor();
        activationRepo = StoreHouse.get().getAccountRepo();
        // The analytics Config gets the application context before its config stream is replaced
        // below.
        Config.setContext(getApplicationContext());

        GATracker.getInstance().reportViewHit("sc ");
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        VMSDownloadUtils.isAppRunning = true;
        NBCUVODUtils.initializeGoogleAdId();
        accountObserver = new AccountObserver(this);
        featuredAssetsObserver = new FeaturedAssetsObserver(this);
        // Observing with this activity as lifecycle owner means FeaturedAssetsObserver only
        // receives updates while the activity is active and is removed on destroy.
        featuredRepo.getAssets().observe(this, featuredAssetsObserver);

        try {
            // Loads the config from the asset file named by the adobe_config string; if the asset
            // cannot be opened, the IOException is only logged and onCreate carries on.
            Config.overrideConfigStream(this.getAssets().open(getString(R.string.adobe_config)));
            // Debug logging is switched off in every flavor except the customer-service one.
            if (!FiosTVApplication.isFlavorCustomerService()) {
                Config.setDebugLogging(false);
            }
        } catch (IOException e) {
            MsvLog.e(TAG, "Caught an exception in overriding ADBMobileConfig JSON file", e);
        }
        ImageView dotProgressBar = (ImageView) findViewById(R.id.dotprogressBar);
        dotProgressBar.setBackgroundResource(R.drawable.loading_animation);
        // The cast holds only while loading_animation is an animation drawable, since it is read
        // back from the background just set.
        dotAnimation = (AnimationDrawable) dotProgressBar
                .getBackground();
        // Passing true for restart puts the animation back to its first frame.
        dotAnimation.setVisible(true, true);

        useGoogleAuth = getIntent().getBooleanExtra(ARG_ENABLE_AUTO_LOGIN, true);
        // The sales flavor registers its login with the app identifier from the manifest
        // meta-data; if the package lookup fails, the activity finishes.
        if (FiosTVApplication.isFlavorSales()) {
            try {
                LoginManager.register(ActivityStartup.this,
                        getPackageManager().getApplicationInfo(FiosTVApplication.getAppContext().getPackageName(),
                                PackageManager.GET_META_DATA).metaData.getString("net.hockeyapp.android.appIdentifier"), 3);
            } catch (PackageManager.NameNotFoundException exception) {
                MsvLog.e(TAG, exception);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsvLog.startLoggingToFile(FiosTVApplication.getInstance());
        this.runOnUiThread(mRunAnimation);
        // The intent is read again on each resume, so its notification is in place before
        // startup() can reach launchHomeActivity.
        collectPushNotification();
        if (FiosTVApplication.isFlavorSales()) {
            LoginManager.verifyLogin(this, getIntent());
        }
        if (Preflight.Check.GO == resumeGO) {
            startup();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterManagers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.runOnUiThread(mStopAnimation);
    }

    /**
     * Dispatches on the dialog's tag. The EULA, login, error advisor and login-failure dialogs
     * each have their own button handling, and a click from any other dialog logs out and starts a
     * fresh login through Session.
     */
    @Override
    public void onClick(final GenericDialogFragment dialog, final int id) {
        // Declining closes this screen. Accepting reruns startup(); EulaDialog has already
        // recorded acceptance with Session.acceptEula before it sends POSITIVE.
        if (EulaDialog.TAG.equals(dialog.getTag())) {
            switch (id) {
                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    startup();
                    break;
                default:
                    break;
            }
        } else if (LoginDialog.TAG.equals(dialog.getTag())) {
            switch (id) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The entered credentials come from the dialog's result bundle under
                    // ViewModelLogin's keys and go to preflight.login.
                    final Bundle result = dialog.getResult();
                    dialog.dismiss();
                    preflight.login(this,
                            result.getString(ViewModelLogin.KEY_USERNAME),
                            result.getString(ViewModelLogin.KEY_PASSWORD));
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // showLoginScreen() prefills the stored username and does nothing if a
                    // LoginDialog is already attached.
                    showLoginScreen();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    // The registration and forgot-password URLs are bootstrap properties; the
                    // tracking event is sent only when some activity could open the URL.
                    if (showInBrowser(CommonUtils.getBootStrapPropertyValue(getApplicationContext(),
                            "SSO_NEW_USER_REG"))) {
                        TrackingHelper.trackAuthenticationEvent(
                                "register now",
                                "unavailable");
                    }
                    break;
                case GenericDialogFragment.BUTTON_CONTENT:
                    if (showInBrowser(CommonUtils.getBootStrapPropertyValue(getApplicationContext(), "SSO_FORGOT_LINK"))) {
                        TrackingHelper.trackAuthenticationEvent(
                                "forgot password",
                                "unavailable");
                    }
                    break;
                default:
                    break;
            }
        } else if (ErrorAdvisor.TAG.equalsIgnoreCase(dialog.getTag())) {
            switch (id) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // graceful exit with logout and launch
                    Session.logout();
                    startActivity(new Intent(FiosTVApplication.getInstance(), ActivityStartup.class));
                    finishAndRemoveTask();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // exit to the logout feedback form
                    startActivity(new Intent(FiosTVApplication.getInstance(), LogoutFeedbackFormActivity.class));
                    finishAndRemoveTask();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    // self-healing reset followed by auto login attempt
                    Session.softReset();
                    startup();
                    break;
                default:
                    break;
            }
        } else if ("login_failure_tag".equalsIgnoreCase(dialog.getTag())) {
            final Bundle result = dialog.getResult();
            showLoginScreen(result.getString(ViewModelLogin.KEY_USERNAME),
                    result.getString(ViewModelLogin.KEY_PASSWORD));
        } else {
            Session.logoutAndLogin(this);
        }
    }

    /**
     * Runs preflight.stagedLaunch on an IO thread and handles its Check on the main thread. GO
     * calls startup() again, so stages run one per round trip until STOP; STOP passes the current
     * preflight account to AccountObserver as if it had changed, and any other value does nothing.
     * The returned Disposable is not kept, which the CheckResult suppression allows.
     */
    @SuppressLint("CheckResult")
    private void startup() {
        Single.fromCallable(new Callable<Preflight.Check>() {
            @Override
            public Preflight.Check call() throws Exception {
                return preflight.stagedLaunch(ActivityStartup.this);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Preflight.Check>() {
                    @Override
                    public void onSuccess(Preflight.Check check) {
                        switch (check) {
                            case STOP:
                                AccountObserver observer = getAccountObserver();
                                observer.onChanged(preflight.getAccount());
                                break;
                            case GO:
                                startup();
                                break;
                            default:
                                break;
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // An IllegalStateException finishes this task and launches a new
                        // ActivityStartup; any other error goes to ErrorAdvisor as a network
                        // error.
                        if (e instanceof IllegalStateException) {
                            finishAndRemoveTask();
                            startActivity(new Intent(ActivityStartup.this, ActivityStartup.class));
                        } else {
                            ErrorAdvisor.notifyNetworkError(ActivityStartup.this, e, true);
                        }
                    }

                });
    }

    /**
     * Opens the guide overlay marked as coming from startup; when it returns, onActivityResult
     * gets REQUEST_CODE_SHOW_COACHMARKS and goes to the home screen.
     */
    private void showGuide() {
        Intent intent = new Intent(ActivityStartup.this, GuideOverlayHelpActivity.class);
        intent.putExtra("Key", getResources().getString(R.string.guide).toUpperCase());
        intent.putExtra("FromStartUp", true);
        startActivityForResult(intent, REQUEST_CODE_SHOW_COACHMARKS);
    }

    /**
     * Opens the specified web page in the device's default browser
     *
     * @param pageUrl the url of the page to open
     */
    private boolean showInBrowser(@NonNull String pageUrl) {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        // Without this check, startActivity would throw ActivityNotFoundException on a device with
        // no app for the URL; callers use the return value to decide whether to track the click.
        if (launchBrowser.resolveActivity(getPackageManager()) != null) {
            startActivity(launchBrowser);
            return true;
        }
        return false;
    }

    /**
     * Shows the login screen, prefilled with the stored username if there is one.
     */
    public void showLoginScreen() {
        if (StoredCredentials.hasUserName()) {
            // The stored username is read in decrypted form before it is used as the prefill.
            showLoginScreen(StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED));
        } else {
            showLoginScreen(null);
        }
    }

    /**
     * Shows the login screen with the username automatically populated.
     *
     * @param username the username that should be prefilled into the UI.
     */
    public void showLoginScreen(@Nullable String username) {
        showLoginScreen(username, null);
    }

    /**
     * Shows the login screen with the username and password automatically
     * populated within the UI.
     *
     * @param username the username that should be prefilled into the UI.
     * @param password the password that should be prefilled into the UI.
     */
    public void showLoginScreen(@Nullable String username, @Nullable String password) {
        if (getFragmentManager().findFragmentByTag(LoginDialog.TAG) != null) {
            // prevent layering
            return;
        }
        // The prefill goes to the dialog as its result bundle, built from ViewModelLogin; an empty
        // or null username or password leaves that view-model field unset.
        LoginDialog splashscreenFragment = LoginDialog.newInstance();
        ViewModelLogin vm = new ViewModelLogin();
        if (!StringUtils.isEmpty(username)) {
            vm.setUsername(username);
        }
        if (!StringUtils.isEmpty(password)) {
            vm.setPassword(password);
        }
        splashscreenFragment.setResult(vm.toBundle(new Bundle()));
        splashscreenFragment.show(getFragmentManager(), LoginDialog.TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MsvLog.d(TAG, String.format("request code: %s\npermissions: %s\ngrant results: %s",
                requestCode, ArrayUtils.toString(permissions), ArrayUtils.toString(grantResults)));
        // Stage one of preflight runs again whatever the grant results are; the results themselves
        // are only logged.
        preflight.stageOne(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coachmark request is handled, and it goes home whatever the resultCode or data.
        switch (requestCode) {
            case REQUEST_CODE_SHOW_COACHMARKS:
                launchHomeActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Marks startup as complete, sets the analytics user id and requests the favorites, then opens
     * the downloaded-content screen in airplane mode or HomeActivity otherwise. This activity
     * finishes one second later.
     */
    private void launchHomeActivity() {
        // the start is complete: from now on DeciderActivity opens the screens that links name
        getSharedPreferences("fiostv.pref", MODE_PRIVATE).edit().putBoolean("is_startup_completed", true).commit();
        String userid = preflight.getAccount().getUserId();
        firebaseAnalytics.setUserId(userid);
        PushNotification pushNotification = this.getPushNotification();

        // initialize favorites
        FavoriteChannels.getInstance().getFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<EPGChannel>>() {

                    @Override
                    public void onSuccess(List<EPGChannel> favorites) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        final Intent homeIntent;
        // In airplane mode no push-notification extras are passed on.
        if (CommonUtils.isAirplaneModeON(ActivityStartup.this)) {
            ActivityUtils.launchDownloadedDataActivity(ActivityStartup.this);
        } else {
            homeIntent = new Intent(ActivityStartup.this, HomeActivity.class);
            // A deep link passes only its destination URL. A webview notification also passes the
            // external flag and the web URL, plus the title when it is not empty.
            if (pushNotification != null) {
                homeIntent.putExtra("PUSH_NOTIFICATION_DESTINATION", pushNotification.getDestinationURL());
                if (pushNotification.isWebView()) {
                    homeIntent.putExtra("PUSH_NOTIFICATION_EXTERNAL", pushNotification.isDisplayExternal());
                    homeIntent.putExtra("url", pushNotification.getWebURL());
                    if (!StringUtils.isEmpty(pushNotification.getTitle())) {
                        homeIntent.putExtra("title", pushNotification.getTitle());
                    }
                }
            }
            startActivity(homeIntent);
        }

        // finish() waits one second on the main thread instead of running right after
        // startActivity.
        Single.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Long>() {
                    @Override
                    public void onSuccess(Long tick) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    public void setPushNotification(PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

    public PushNotification getPushNotification() {
        return pushNotification;
    }

    /**
     * Builds a PushNotification from the launch intent extras, comparing every value without
     * regard to case. For type "deeplink", ContentType "mov" or "tvs" gives a movie or episode
     * details destination with ContentID appended; for example "mov" with 42 gives
     * .../moviedetails/42, and any other content type leaves the field unchanged. For type
     * "webview", a notification for the web message destination is always set, shown externally
     * only when screen is "external". Exceptions are logged, not thrown.
     */
    protected void collectPushNotification() {
        try {
            final String type = getIntent().getStringExtra("type");
            if (StringUtils.equalsIgnoreCase("deeplink", type)) {
                PushNotification pushNotification = new PushNotification();
                final String contentType = getIntent().getStringExtra("ContentType");
                final String contentId = getIntent().getStringExtra("ContentID");
                if (StringUtils.equalsIgnoreCase("mov", contentType)) {
                    pushNotification.setDestinationURL("app://com.jalrotor.appcollection.mm/moviedetails/" + contentId);
                    setPushNotification(pushNotification);
                } else if (StringUtils.equalsIgnoreCase("tvs", contentType)) {
                    pushNotification.setDestinationURL("app://com.jalrotor.appcollection.mm/tvepisodedetails/" + contentId);
                    setPushNotification(pushNotification);
                }
            } else if (StringUtils.equalsIgnoreCase("webview", type)) {
                PushNotification pushNotification = new PushNotification();
                pushNotification.setDestinationURL("app://com.jalrotor.appcollection.message/web");
                final String screen = getIntent().getStringExtra("screen");
                final String url = getIntent().getStringExtra("url");
                final String title = getIntent().getStringExtra("title");
                pushNotification.setTitle(title);
                pushNotification.setWebURL(url);
                pushNotification.setWebView(true);
                pushNotification.setDisplayExternal(StringUtils.equalsIgnoreCase("external", screen));
                setPushNotification(pushNotification);
            }
        } catch (Exception e) {
            MsvLog.e(TAG, e);
        }
    }

    private void checkForUpdates() {
        UpdateManager.register(this);
    }

    private void unregisterManagers() {
        UpdateManager.unregister();
    }

    public AccountObserver getAccountObserver() {
        return accountObserver;
    }

    /**
     * Ignores a null Account. For a non-null one, it tags Crashlytics with the usi, sets up the
     * WAN IP monitor, and passes the account to preflight.onAccount.
     */
    public class AccountObserver implements Observer<Account> {

        private ActivityStartup activity = null;

        public AccountObserver(final ActivityStartup activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(@Nullable final Account account) {
            if (account != null) {
                Crashlytics.setString("usi", account.getUsi());
                try {
                    // Errors from initializeWanIp are swallowed so they do not stop account setup.
                    wanIpMonitor.initializeWanIp();
                } catch (Exception e) {
                    //TODO: Handle exception
                }
                try {
                    // onSuccess(false) stops with no navigation, while true starts the full
                    // metadata sync and then opens the guide or the home screen. Errors thrown
                    // here and errors delivered to onError both go to ErrorAdvisor as internal
                    // errors.
                    preflight.onAccount(account, new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean success) {
                            if (!success) {
                                return;
                            }

                            Intent metadataSyncIntent = AppUtils.getIntentForMetaDataSyncService();
                            metadataSyncIntent.setAction("com.jalrotor.appcollection.mm.service.download.action_all_metadata_sync");
                            startService(metadataSyncIntent);

                            // observe account data regardless of lifecycle state
                            Session.getAccountData().observeForever(Session.getDeviceHomeActivationObserver());
                            if (Session.showCoachmarks()) {
                                showGuide();
                            } else {
                                launchHomeActivity();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorAdvisor.notifyInternalError(ActivityStartup.this, e);
                        }
                    }, ActivityStartup.this);
                } catch (Exception e) {
                    ErrorAdvisor.notifyInternalError(ActivityStartup.this, e);

                }
            }
        }
    }

    /**
     * Shows a featured asset's hero image behind the splash once the featured list has loaded;
     * null, non-SUCCESS and empty results are ignored.
     */
    class FeaturedAssetsObserver implements Observer<ValueObject<List<FeaturedAsset>>> {
        private ActivityStartup activityStartup;

        public FeaturedAssetsObserver(ActivityStartup activityStartup) {
            this.activityStartup = activityStartup;
        }

        @Override
        public void onChanged(@Nullable ValueObject<List<FeaturedAsset>> assets) {

            if (assets == null
                    || assets.getValueStatus() == ValueStatus.LOADING
                    || assets.getValueStatus() != ValueStatus.SUCCESS) {
                return;
            }

            List<FeaturedAsset> featuredAssets = assets.getData();

            if (featuredAssets == null
                    || featuredAssets.size() <= 0) {
                return;
            }

            // pick random assets until one has a hero image
            ImageData shuffledFeaturedTitle = null;
            for (int i = 0; i < featuredAssets.size(); i++) {
                // Rounding random * (n - 1) gives an index from 0 to n - 1. With 4 assets, random
                // * 3 rounds to 0..3, and 0 and 3 each get half the range that 1 and 2 get.
                int randomIndex = (int) Math.round(Math.random() * (featuredAssets.size() - 1));
                shuffledFeaturedTitle = featuredAssets.get(randomIndex).getImages().getSizedHero();
                if (shuffledFeaturedTitle != null) {
                    break;
                }
            }


            // After at most n draws with no hero image, the background is left as it is.
            if (shuffledFeaturedTitle == null) {
                return;
            }


            ImageView imageView = activityStartup.findViewById(R.id.background_image);
            Glide.with(imageView.getContext())
                    .load(shuffledFeaturedTitle.getUrl())
                    .centerCrop()
                    .into(imageView);

        }
    }
}
