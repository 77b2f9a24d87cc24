package com.jalrotor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.adapter.MenuItemsExpandableAdapter;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.screens.startup.ActivityStartup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;

/**
 * The host's part of Android for the app under Robolectric, shared by AppHost and the start job's
 * test: starts the back-end stand-in, creates the app's Application and launcher activity, runs the
 * main looper while the app's background threads work, creates each activity that the app starts
 * (and hands results back, finishes and destroys them the way Android does), and reports each
 * screen it reaches: the activity, the fragments and dialogs shown, and the visible texts.
 * The sign-in is typed into the sign-in screen's fields and its button pressed, as a user would.
 */
public class AppDriver {

    /** Looper clock advanced per step; the wall clock sleeps between steps for the app's threads. */
    private static final long STEP_MILLIS = 50;
    /** The time a user takes to answer a prompt. */
    private static final long USER_MILLIS = 1_000;
    /** This device's ANDROID_ID. */
    private static final String ANDROID_ID = "3f7a91c2d45e0b68";
    /** The Play services version installed: one that the app's Play services libraries accept. */
    private static final int PLAY_SERVICES_VERSION = 12_800_000;
    /** The Play services actions that the app's libraries bind: no such service runs here. */
    private static final String[] PLAY_SERVICES_ACTIONS = {
            "com.google.android.gms.ads.identifier.service.START",
            "com.google.android.gms.auth.api.credentials.service.START",
            "com.google.android.gms.auth.api.signin.service.START",
            "com.google.android.gms.auth.service.START",
            "com.google.android.gms.common.service.START",
            "com.google.android.gms.measurement.START",
            "com.google.android.gms.signin.service.START",
            "com.google.android.c2dm.intent.REGISTER",
    };
    /** The device's browser and an app that takes shared text: not this project, so not hosted. */
    private static final ComponentName BROWSER = new ComponentName("com.example.browser", "com.example.browser.Browser");
    private static final ComponentName SHARE_TARGET = new ComponentName("com.example.notes", "com.example.notes.Share");

    private static class Started {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Started(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final PrintStream out;
    private final List<Started> stack = new ArrayList<>();
    /** The app's services that are running, started by the app through startService. */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** The service connections bound when the host last looked. */
    private List<ServiceConnection> bound = new ArrayList<>();
    private BackendStandIn backend;
    private String lastScreen = "";
    private boolean created;
    private Started prompt;
    private String[] promptNames;
    private long promptDue;
    /** What the app handed to the browser and the share target, as printed. */
    private final List<String> handedOut = new ArrayList<>();

    /** @param out where each reached screen is printed; null prints nothing */
    public AppDriver(PrintStream out) {
        this.out = out;
    }

    public void startBackend() throws IOException {
        startBackend(new File("stubs/backend/data"));
    }

    /** Starts the stand-in on the data set of this directory instead of stubs/backend/data. */
    public void startBackend(File dataDir) throws IOException {
        backend = new BackendStandIn(BackendStandIn.DEFAULT_PORT, dataDir);
        backend.start();
    }

    /** The back end goes down: the stand-in stops until startBackend starts a fresh one. */
    public void stopBackend() {
        backend.stop();
    }

    /** Destroys the services and activities still alive and stops the stand-in. */
    public void stop() {
        try {
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).controller.get();
                if (!activity.isDestroyed()) {
                    stack.get(i).controller.pause().stop().destroy();
                }
            }
        } catch (RuntimeException | Error e) {
            // the run's own outcome matters more than a failure while closing it down
            print("while closing the app: " + e);
        } finally {
            stack.clear();
            services.clear();
            if (backend != null) {
                backend.stop();
            }
        }
    }

    /**
     * A fresh process: Robolectric keeps the static state of the last test in the same sandbox, so
     * the process-wide singletons that the app sets once are cleared first (test side only; the
     * test application clears Picasso's). Then the Application is created from the manifest.
     */
    public Application createApplication() {
        created = true;
        clearStatic(TveDB.class, "instance");
        clearStatic(FiosPrefManager.class, "instance");
        // as a device: it has an id (set before the Application's onCreate, which reads it), its
        // external storage is mounted, and bindService hands back the bound service's own binder
        // (Robolectric creates and binds the app's service)
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        Application app = RuntimeEnvironment.getApplication();
        installPlayServices(app);
        installBrowserAndShareTarget(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("robolectric.bindRealServices", "true");
        return app;
    }

    /**
     * Google Play services and the Play Store as a device has them: installed, enabled, at a
     * version the app's libraries accept, and signed with the certificate that the Play services
     * library checks first. Their services do not run here: their bind actions stay unbound, so
     * the libraries hear that the bind failed instead of being handed a null binder.
     */
    private static void installPlayServices(Application app) {
        Signature google = new Signature(playServicesCertificate());
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = PLAY_SERVICES_VERSION;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        for (String action : PLAY_SERVICES_ACTIONS) {
            shadowOf(app).declareActionUnbindable(action);
        }
    }

    /**
     * A browser (http and https links) and an app that takes shared text, as a device has them;
     * the host prints what the app hands them instead of running them.
     */
    private static void installBrowserAndShareTarget(Application app) {
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        view.addDataScheme("https");
        IntentFilter send = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(BROWSER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(BROWSER, view);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(SHARE_TARGET);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(SHARE_TARGET, send);
    }

    /** What the app handed to the browser and the share target so far, as printed. */
    public List<String> handedOut() {
        return handedOut;
    }

    /** The first certificate of the Play services library's list (zzh.zzx) of Google's own. */
    private static byte[] playServicesCertificate() {
        try {
            Field list = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
            list.setAccessible(true);
            Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(((Object[]) list.get(null))[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, creating the Application first unless createApplication did. */
    public ActivityStartup launch() {
        Application app = created ? RuntimeEnvironment.getApplication() : createApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, ActivityStartup.class);
        start(null, launcher, -1);
        return (ActivityStartup) top();
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Object old = field.get(null);
            if (old instanceof TveDB && ((TveDB) old).isOpen()) {
                ((TveDB) old).close();
            }
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Runs the app until done says so or maxMillis of real time have passed; returns done. */
    public boolean runUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public void runFor(long millis) {
        runUntil(() -> false, millis);
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        hostActivities();
        hostServices();
        for (View root : roots()) {
            computeScroll(root);
        }
        createSurfaces();
        report();
    }

    /**
     * What a drawn frame does for the views' scroll animations (a drawer sliding shut, a pager
     * settling): no frames are drawn here, so the host asks each view for its scroll once a step.
     */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                computeScroll(group.getChildAt(i));
            }
        }
    }

    /** Starts the activities that the app asked for, and ends the ones that finished. */
    private void hostActivities() {
        if (prompt != null && System.currentTimeMillis() >= promptDue) {
            answerPermissionPrompt();
        }
        ShadowActivity.IntentForResult next;
        while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            start(top(), next.intent, next.requestCode);
        }
        // an activity may start the next one after it has begun to finish (finishAndRemoveTask)
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                start(null, next.intent, -1);
                break;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Started started = stack.get(i);
            Activity activity = started.controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) {
                    started.controller.pause();
                    Started below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                    if (below != null && started.caller == below.controller.get() && started.requestCode >= 0) {
                        ShadowActivity shadow = shadowOf(activity);
                        shadowOf(below.controller.get()).callOnActivityResult(started.requestCode,
                                shadow.getResultCode(), shadow.getResultIntent());
                    }
                    if (below != null) {
                        below.controller.restart().start().resume();
                    }
                }
                started.controller.stop().destroy();
                print("finished: " + activity.getClass().getSimpleName());
            }
        }
    }

    /**
     * Runs the app's services as Android does: a startService creates the service once and hands
     * it each start; stopService and stopSelf destroy it. Robolectric lists each bind as a start
     * too: as many of the new ones are passed over as there are new bound connections. Binds are
     * Robolectric's own (RealBoundServices), and its bound instance takes the starts of its
     * component.
     */
    private void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        int binds = 0;
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            binds += bound.contains(connection) ? 0 : 1;
        }
        bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = serviceOf(app, intent);
            if (binds > 0) {
                binds--;
                continue;
            }
            if (component == null) {
                continue;
            }
            Object record = boundRecord(component);
            if (record != null) {
                ((Service) read(record, "service")).onStartCommand(intent, 0, ++startId);
                continue;
            }
            ServiceController<? extends Service> service = services.get(component);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(component.getClassName())
                            .asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    print("no service class " + component.getClassName());
                    continue;
                }
                services.put(component, service);
                print("service started: " + component.getShortClassName());
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(serviceOf(app, intent));
            if (service != null) {
                service.destroy();
            }
        }
        services.values().removeIf(service -> {
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                return true;
            }
            return false;
        });
    }

    /** The app's own service that the intent names or resolves to, else null. */
    private static ComponentName serviceOf(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return app.getPackageName().equals(intent.getComponent().getPackageName()) ? intent.getComponent() : null;
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null || !app.getPackageName().equals(info.serviceInfo.packageName) ? null
                : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** Robolectric's record (RealBoundServices) of the component while it is bound, else null. */
    private static Object boundRecord(ComponentName component) {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        return ((Map<?, ?>) read(read(instrumentation, "realBoundServices"), "records")).get(component);
    }

    private static Object read(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + owner.getClass());
    }

    /**
     * The system's permission prompt: the caller pauses while it shows; after a user's reading
     * time the user allows every permission asked for, and the answer is delivered before the
     * caller resumes.
     */
    private void showPermissionPrompt(Activity caller, Intent intent, int requestCode) {
        String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        print("permission prompt: " + String.join(", ", names));
        controllerOf(caller).pause();
        prompt = new Started(controllerOf(caller), caller, requestCode);
        promptNames = names;
        promptDue = System.currentTimeMillis() + USER_MILLIS;
    }

    private void answerPermissionPrompt() {
        Activity caller = prompt.caller;
        String[] names = promptNames;
        int requestCode = prompt.requestCode;
        ActivityController<? extends Activity> controller = prompt.controller;
        prompt = null;
        print("allowing the permissions");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        if (caller.isFinishing() || caller.isDestroyed()) {
            return;
        }
        int[] grants = new int[names.length]; // all PackageManager.PERMISSION_GRANTED (0)
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
        shadowOf(caller).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode,
                Activity.RESULT_OK, answer);
        if (top() == caller) {
            controller.resume();
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (Started started : stack) {
            if (started.controller.get() == activity) {
                return started.controller;
            }
        }
        throw new IllegalStateException("not hosted: " + activity);
    }

    private void start(Activity caller, Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        if (caller != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            showPermissionPrompt(caller, intent, requestCode);
            return;
        }
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            // the user picks the one app that takes it
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (BROWSER.equals(component) || SHARE_TARGET.equals(component)) {
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            handedOut.add(BROWSER.equals(component) ? "the browser opens " + intent.getDataString()
                    : "shared: " + (subject == null ? "" : subject + " | ") + intent.getStringExtra(Intent.EXTRA_TEXT));
            print(handedOut.get(handedOut.size() - 1));
            return;
        }
        Class<? extends Activity> type = null;
        if (component != null) {
            try {
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                type = null;
            }
        }
        if (type == null) {
            print("started outside the app (not hosted): " + intent);
            return;
        }
        print("starting " + type.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        Started below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean belowInPrompt = prompt != null && below != null && below.controller == prompt.controller;
        if (below != null && !below.controller.get().isFinishing() && !belowInPrompt) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Started(controller, caller, requestCode));
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
    }

    /**
     * Gives each shown, laid-out SurfaceView its surface, as the display does: the holder's
     * callbacks hear that it was created and of its size (see ShadowDisplaySurfaceView).
     */
    private void createSurfaces() {
        List<SurfaceView> views = new ArrayList<>();
        for (View root : roots()) {
            findSurfaceViews(root, views);
        }
        for (SurfaceView view : views) {
            Object shadow = Shadow.extract(view);
            if (shadow instanceof ShadowDisplaySurfaceView && !((ShadowDisplaySurfaceView) shadow).created
                    && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                ((ShadowDisplaySurfaceView) shadow).created = true;
                SurfaceHolder holder = view.getHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        }
    }

    private static void findSurfaceViews(View view, List<SurfaceView> found) {
        if (view instanceof SurfaceView) {
            found.add((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSurfaceViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The dialogs showing now, the latest last. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The roots that a user sees: the top activity's window and the dialogs and pop-ups over it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (prompt != null) {
            // the system's permission prompt covers the app until the user has answered it
            return roots;
        }
        Activity activity = top();
        if (activity != null) {
            roots.add(activity.getWindow().getDecorView());
        }
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (activity != null) {
            // the pop-up windows over it (drop-down lists)
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
                if (view.getClass().getSimpleName().equals("PopupDecorView") && view.isShown()) {
                    roots.add(view);
                }
            }
        }
        return roots;
    }

    /** The shown view with this id, on the top dialog first, else null. */
    public View findShown(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The visible texts of the top activity and its dialogs, in view-tree order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            texts.add("[web page " + ((WebView) view).getUrl() + "]");
        } else if (view instanceof SurfaceView && Shadow.extract(view) instanceof ShadowDisplaySurfaceView) {
            List<String> drawn = ((ShadowDisplaySurfaceView) Shadow.extract(view)).frameTexts();
            if (!drawn.isEmpty()) {
                texts.add("[drawn: " + String.join(" | ", drawn) + "]");
            }
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            texts.add("[button " + view.getContentDescription() + "]");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText() == null ? "" : text.getText().toString();
            if (text instanceof EditText) {
                if (text.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    value = value.replaceAll(".", "*");
                }
                CharSequence hint = text.getHint();
                String error = text.getError() == null ? "" : " (error: " + text.getError() + ")";
                texts.add("[" + (hint == null ? "" : hint + ": ") + value + "]" + error);
            } else if (value.trim().length() > 0) {
                texts.add(value.trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The fragments shown on the top activity (framework and support), dialogs marked. */
    @SuppressWarnings("deprecation")
    public List<String> fragments() {
        List<String> names = new ArrayList<>();
        Activity activity = top();
        if (activity == null) {
            return names;
        }
        // the libraries' headless fragments (no view, no dialog) are not screens
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()
                    && (fragment.getView() != null || fragment instanceof android.app.DialogFragment)) {
                names.add(describe(fragment.getClass(), fragment.getTag(),
                        fragment instanceof android.app.DialogFragment));
            }
        }
        if (activity instanceof FragmentActivity) {
            for (androidx.fragment.app.Fragment fragment
                    : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isAdded() && !fragment.isHidden()
                        && (fragment.getView() != null || fragment instanceof androidx.fragment.app.DialogFragment)) {
                    names.add(describe(fragment.getClass(), fragment.getTag(),
                            fragment instanceof androidx.fragment.app.DialogFragment));
                }
            }
        }
        return names;
    }

    /** Whether a fragment (framework or support) with this tag is on the top activity. */
    public boolean hasFragment(String tag) {
        for (String name : fragments()) {
            if (name.contains("\"" + tag + "\"")) {
                return true;
            }
        }
        return false;
    }

    private static String describe(Class<?> type, String tag, boolean dialog) {
        return (dialog ? "dialog " : "") + type.getSimpleName() + (tag == null ? "" : " \"" + tag + "\"");
    }

    /** Prints the screen when it differs from the last one printed. */
    private void report() {
        Activity activity = top();
        if (activity == null || out == null) {
            return;
        }
        StringBuilder screen = new StringBuilder("screen: ").append(activity.getClass().getName());
        for (String fragment : fragments()) {
            screen.append("\n  fragment: ").append(fragment);
        }
        for (String text : texts()) {
            screen.append("\n  text: ").append(text);
        }
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            out.println("[host] " + lastScreen);
        }
    }

    private void print(String line) {
        if (out != null) {
            out.println("[host] " + line);
        }
    }

    /** Whether the sign-in screen is up with its button shown. */
    public boolean signInShown() {
        return findShown(R.id.login_button_signin) != null;
    }

    /**
     * Runs the app until the sign-in screen shows, accepting the EULA on the way when it is asked,
     * as a user would. Returns false when it did not show within maxMillis.
     */
    public boolean reachSignIn(long maxMillis) {
        return runUntil(() -> {
            acceptEulaIfAsked();
            return signInShown();
        }, maxMillis);
    }

    /** Presses the EULA's agree button when the EULA is showing. */
    public void acceptEulaIfAsked() {
        View agree = findShown(R.id.eula_button_agree);
        if (agree != null) {
            print("accepting the EULA");
            agree.performClick();
        }
    }

    /**
     * Waits for the sign-in screen, types the user name and password into its fields and presses
     * its sign-in button. Returns false when the sign-in screen did not show within maxMillis.
     */
    public boolean signIn(String user, String password, long maxMillis) {
        if (!reachSignIn(maxMillis)) {
            return false;
        }
        type(R.id.login_textbox_userid, user);
        type(R.id.login_textbox_password, password);
        print("typed the user name and password; pressing sign-in");
        findShown(R.id.login_button_signin).performClick();
        return true;
    }

    /** Whether the home screen is on top. */
    public boolean homeShown() {
        return top() instanceof HomeActivity;
    }

    /**
     * Opens the home screen's side menu as its menu button does, without the slide: no frames are
     * drawn here, so the drawer's slide animation would never end.
     */
    public void openSideMenu() {
        print("opening the side menu");
        ((DrawerLayout) findShown(R.id.home_drawer_layout)).openDrawer(GravityCompat.START, false);
        runFor(500);
    }

    /** The visible texts of the side menu's entries; empty while the menu is closed. */
    public List<String> sideMenuTexts() {
        List<String> texts = new ArrayList<>();
        View menu = findShown(R.id.home_side_menu);
        if (menu != null) {
            collect(menu, texts);
        }
        return texts;
    }

    /**
     * Opens the side menu and taps the entry of this menu key, as a user would: a group entry
     * (WN, DSB, TVL, ...) is tapped; an entry inside a group (REC, ODFET, ...) is tapped after
     * its group is tapped open. Returns false when the menu has no such entry.
     */
    public boolean open(String menuKey) {
        if (findShown(R.id.home_side_menu) == null) {
            openSideMenu();
        }
        ExpandableListView menu = (ExpandableListView) findShown(R.id.home_side_menu);
        List<MenuItemsExpandableData> groups = ((MenuItemsExpandableAdapter) menu.getExpandableListAdapter())
                .getListMenuItems();
        for (int group = 0; group < groups.size(); group++) {
            MenuItemsExpandableData entry = groups.get(group);
            if (menuKey.equals(entry.getId())) {
                print("tapping the menu entry " + menuKey);
                tapRow(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
                runFor(2_000);
                return true;
            }
            List<MenuItemsExpandableData> children = entry.getSubMenuItem();
            for (int child = 0; children != null && child < children.size(); child++) {
                if (menuKey.equals(children.get(child).getId())) {
                    if (!menu.isGroupExpanded(group)) {
                        print("tapping the menu group " + entry.getId());
                        tapRow(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
                    }
                    print("tapping the menu entry " + menuKey);
                    tapRow(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
                    runFor(2_000);
                    return true;
                }
            }
        }
        print("no menu entry " + menuKey);
        return false;
    }

    /** Presses the back key as a user would: the top dialog takes it first, else the top activity. */
    public void pressBack() {
        List<Dialog> shown = dialogs();
        print("pressing back");
        if (shown.isEmpty()) {
            top().onBackPressed();
        } else {
            shown.get(shown.size() - 1).onBackPressed();
        }
        runFor(500);
    }

    /** Taps the row at this position of a list, scrolled into view first. */
    public void tapRow(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            runFor(200);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        runFor(200);
    }

    /**
     * Taps the shown text (a button, a list row, a tile) as a user would: the nearest view around
     * it that takes taps, or the row of the list that holds it. Returns false when no shown view
     * has that text.
     */
    public boolean clickText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findText(roots.get(i), text);
            for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                // a row that takes taps itself gets the tap; other rows go to the list
                if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    print("tapping the row \"" + text + "\"");
                    tapRow(list, list.getPositionForView(view));
                    return true;
                }
                if (view.isClickable()) {
                    print("tapping \"" + text + "\"");
                    view.performClick();
                    runFor(200);
                    return true;
                }
            }
        }
        return false;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the shown text field with this hint, on the top dialog first; false when none. */
    public boolean typeInto(String hint, String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findHint(roots.get(i), hint);
            if (view != null) {
                ((EditText) view).setText(text);
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    private static View findHint(View view, String hint) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void type(int id, String text) {
        EditText field = (EditText) findShown(id);
        field.requestFocus();
        field.setText(text == null ? "" : text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
