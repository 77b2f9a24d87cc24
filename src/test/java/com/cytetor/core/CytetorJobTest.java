package com.cytetor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytetor.core.config.CytetorConfigurationManager;
import com.cytetor.core.config.ICytetorConfigurationListener;
import com.cytetor.core.data.CytetorAiringContent;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.core.data.RoviSOAPListingsDataSource;
import com.cytetor.core.data.UpgradeResponseType;
import com.cytetor.core.login.CytetorBlackFishLoginManager;
import com.cytetor.core.login.ICytetorUser;
import com.cytetor.core.ui.CytetorContentCarousel;
import com.cytetor.core.ui.presenter.CytetorGridPresenter;
import com.cytetor.network.NetworkHandler;
import com.cytetor.util.ImageHandler;
import com.cytetor.util.ImageManager;
import com.jalrotor.host.CytetorExample;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.ref.Reference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.backend.BackendStandIn;

/**
 * The bundled content library's calls as a caller makes them (CytetorExample), against the
 * back-end stand-in: configuration, BlackFish sign-in, the Tribune schedule and search, and the
 * upgrade check.
 */
@RunWith(RobolectricTestRunner.class)
public class CytetorJobTest {

    private BackendStandIn backend;
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn(BackendStandIn.DEFAULT_PORT, new File("stubs/backend/data"));
        backend.start();
        base = "http://127.0.0.1:" + backend.getPort();
        context = RuntimeEnvironment.getApplication();
        assertEquals(ICytetorConfigurationListener.RESULT_NEW_CONFIG,
                CytetorExample.configure(context, base + "/cytetor/config/" + CytetorExample.LINEUP, CytetorSDK.CYTETOR_SDK_VERSION));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void configurationSignInScheduleAndSearch() throws Exception {
        CytetorConfigurationManager config = CytetorConfigurationManager.getInstance();
        assertTrue(config.isInitialized());
        assertEquals("Metro East", config.getName());
        assertEquals(base + "/cytetor/epg", config.getEPGParams().getQueryServer());
        assertEquals("Channels", config.getString(context, "channels_title", null));

        assertEquals("The user name or password is not correct",
                CytetorExample.signIn(context, "alex.morgan@example.test", "Lantern-41"));
        Object user = CytetorExample.signIn(context, "alex.morgan@example.test", "Lantern-42");
        assertEquals("USI100200300", ((ICytetorUser) user).getPrimaryId());

        List<ICytetorContentItem> schedule = CytetorExample.load(context, CytetorExample.SCHEDULE,
                CytetorExample.scheduleUrl(new Date(), 2));
        List<String> channels = new ArrayList<>();
        for (ICytetorContentItem airing : schedule) {
            channels.add(airing.getCallLetters());
        }
        assertTrue(channels.toString(), channels.contains("NWS") && channels.contains("CINE"));

        List<ICytetorContentItem> hits = CytetorExample.load(context, CytetorExample.SEARCH, CytetorExample.searchUrl("news"));
        List<String> titles = new ArrayList<>();
        for (ICytetorContentItem hit : hits) {
            titles.add(hit.getTitle());
        }
        // "news" is in World Tonight's description, not in its title
        assertTrue(titles.toString(), titles.contains("World Tonight"));
        assertFalse(titles.toString(), titles.contains("Morning Brief"));
        assertTrue(CytetorExample.load(context, CytetorExample.SEARCH, CytetorExample.searchUrl("zzzz")).isEmpty());
    }

    @Test
    public void upgradeCheckTellsAnOldVersionFromACurrentOne() throws Exception {
        assertEquals(UpgradeResponseType.CytetorUpgradeNone, upgradeFor("1.0"));
        assertEquals(UpgradeResponseType.CytetorUpgradeNotForced, upgradeFor("0.9.5"));
    }

    @Test
    public void aDeviceInGermanGetsTheNewerConfiguration() throws Exception {
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        // the Last-Modified that a start a day ago stored
        String stored = httpDate.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            BlockingQueue<Integer> answer = new ArrayBlockingQueue<>(1);
            CytetorConfigurationManager.getInstance().initializeConfigurations(context,
                    base + "/cytetor/config/" + CytetorExample.LINEUP, stored, "{\"configs\":[]}",
                    CytetorSDK.CYTETOR_SDK_VERSION, (result, lastModified, json) -> answer.add(result));
            assertEquals(Integer.valueOf(ICytetorConfigurationListener.RESULT_NEW_CONFIG), answer.poll(30, TimeUnit.SECONDS));
        } finally {
            Locale.setDefault(language);
        }
    }

    private UpgradeResponseType upgradeFor(String installed) throws InterruptedException {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = installed;
        BlockingQueue<UpgradeResponseType> answer = new ArrayBlockingQueue<>(1);
        CytetorSDK.checkForUpgrade(context, base + "/cytetor/upgrade/android", false, new ICytetorUpgradeListener() {
            @Override
            public void onUpgradeResponse(UpgradeResponseType responseType, String message) {
                answer.add(responseType);
            }

            @Override
            public void onNetworkFailure() {
            }
        });
        return answer.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void signInSendsThePasswordInTheBodyNotInTheAddress() throws Exception {
        BlockingQueue<String> seen = new ArrayBlockingQueue<>(1);
        HttpServer login = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        login.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getRawQuery() + " | "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] refusal = "{\"authenticated\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        login.start();
        try {
            // the stand-in takes the sign-in; then the same manager signs in at the recording address
            assertTrue(CytetorExample.signIn(context, "alex.morgan@example.test", "Lantern-42") instanceof ICytetorUser);
            CytetorBlackFishLoginManager manager = CytetorBlackFishLoginManager.getInstance();
            manager.setLoginAddress("http://127.0.0.1:" + login.getAddress().getPort() + "/cytetor/login");
            manager.login(context, "alex.morgan@example.test", "Lantern-42");
            String request = seen.poll(30, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("null | ") && request.contains("password=Lantern-42"));
        } finally {
            login.stop(0);
        }
    }

    @Test
    public void aGridShowsAnItemsImageOnceItIsDownloaded() throws Exception {
        ImageManager.getInstance().initialize(context);
        CytetorExample.load(context, CytetorExample.SCHEDULE, CytetorExample.scheduleUrl(new Date(), 2));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(screen);
        grid.setNumColumns(2);
        grid.setAdapter(new CytetorGridPresenter(screen, CytetorExample.SCHEDULE));
        screen.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        // the image cache is empty, so the first item's image is hidden until it is downloaded
        ImageView image = grid.getChildAt(0).findViewById(R.id.result_image1);
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end && image.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void anImageRequestForARowNowShowingAnotherItemIsDroppedAndTheLoaderFinishes() throws Exception {
        ImageManager.getInstance().initialize(context);
        ImageView row = new ImageView(context);
        BlockingQueue<String> shown = new ArrayBlockingQueue<>(2);
        ImageHandler.OnImageLoadedListener listener = addingTo(shown);
        ImageHandler earlier = new ImageHandler(row, listener);
        earlier.setViewId(0);
        earlier.setUrl(base + "/images/programs/NW0001_320x180.jpg");
        // the row is bound to item 12 before item 0's request is handled
        ImageHandler now = new ImageHandler(row, listener);
        now.setViewId(12);
        now.setUrl(base + "/images/programs/NW0002_320x180.jpg");
        ImageManager.getInstance().requestImage(now);
        ImageManager.getInstance().requestImage(earlier);
        assertEquals(now.getUrl(), shown.poll(30, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end && imageManagerBusy()) {
            Thread.sleep(50);
        }
        assertFalse(imageManagerBusy());
        assertTrue(shown.isEmpty());
    }

    /** Whether a thread is still in ImageManager's loader or one of its downloads. */
    /** A listener that adds each loaded image's url to shown, and "failed " and the url for a failure. */
    private static ImageHandler.OnImageLoadedListener addingTo(BlockingQueue<String> shown) {
        return new ImageHandler.OnImageLoadedListener() {
            @Override
            public void onSuccess(ImageHandler image) {
                shown.add(image.getUrl());
            }

            @Override
            public void onFailure(ImageHandler image) {
                shown.add("failed " + image.getUrl());
            }
        };
    }

    private static boolean imageManagerBusy() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(ImageManager.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCarouselsDropdownStartsAtTheCategoryItsLabelShows() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CytetorContentCarousel carousel = new CytetorContentCarousel(screen);
        screen.setContentView(carousel);
        carousel.setSpinnerItems(Arrays.asList("Movies", "Sports", "News"), 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("News", ((TextView) carousel.findViewById(R.id.carousel_dropdown_text)).getText().toString());
        assertEquals("News", ((Spinner) carousel.findViewById(R.id.carousel_dropdown_spinner)).getSelectedItem());
    }

    @Test
    public void aSoapListingsSourceWithNoChannelQueryHandsOnItsAirings() throws Exception {
        HttpServer soap = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        soap.createContext("/", exchange -> {
            byte[] listings = ("<Listings><ListingsAiring><SourceId>101</SourceId><Title>World Tonight</Title></ListingsAiring>"
                    + "<ListingsAiring><SourceId>102</SourceId><Title>Morning Brief</Title></ListingsAiring></Listings>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, listings.length);
            exchange.getResponseBody().write(listings);
            exchange.close();
        });
        soap.start();
        try {
            // the manager takes the source, so load queries it and waits for its answer
            CytetorContentManager.getInstance().addDataSource(new RoviSOAPListingsDataSource("http://127.0.0.1:"
                    + soap.getAddress().getPort(), "/listings",
                    "<GetListings><StartDate>2026-05-01T18:00:00Z</StartDate></GetListings>", 4040));
            List<String> titles = new ArrayList<>();
            for (ICytetorContentItem airing : CytetorExample.load(context, 4040, "")) {
                titles.add(airing.getTitle());
            }
            assertEquals(Arrays.asList("World Tonight", "Morning Brief"), titles);
        } finally {
            soap.stop(0);
        }
    }

    @Test
    public void aGridRowReboundToAnItemWithNoImageShowsThatItemsTitle() throws Exception {
        List<ICytetorContentItem> schedule = CytetorExample.load(context, CytetorExample.SCHEDULE,
                CytetorExample.scheduleUrl(new Date(), 2));
        ((CytetorAiringContent) schedule.get(1)).setProgramImageUrl(null);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(screen);
        CytetorGridPresenter presenter = new CytetorGridPresenter(screen, CytetorExample.SCHEDULE);
        // the row that showed the first item is recycled for the second, which has no image
        View row = presenter.getView(1, presenter.getView(0, null, grid), grid);
        assertEquals(schedule.get(1).getTitle(), ((TextView) row.findViewById(R.id.result_title1)).getText().toString());
    }

    @Test
    public void clearingTheNetworkCacheDropsACachedResponse() {
        // the configuration that setUp loaded is cached under its address
        NetworkHandler network = new NetworkHandler(context);
        String config = base + "/cytetor/config/" + CytetorExample.LINEUP;
        assertNotNull(network.retrieveURLCache(config, -1));
        NetworkHandler.clearCache(Robolectric.buildActivity(Activity.class).setup().get());
        assertNull(network.retrieveURLCache(config, -1));
    }

    @Test
    public void moreImagesThanTheDownloadLimitAreAllLoaded() throws Exception {
        ImageManager.getInstance().initialize(context);
        BlockingQueue<String> shown = new ArrayBlockingQueue<>(6);
        ImageHandler.OnImageLoadedListener listener = addingTo(shown);
        // six rows, two more than the four downloads that may run at once
        List<ImageView> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            rows.add(new ImageView(context));
            ImageHandler row = new ImageHandler(rows.get(i), listener);
            row.setViewId(i);
            row.setUrl(base + "/images/programs/CM000" + i + "_320x180.jpg");
            ImageManager.getInstance().requestImage(row);
        }
        for (int i = 0; i < 6; i++) {
            String url = shown.poll(30, TimeUnit.SECONDS);
            assertTrue(i + " images loaded", url != null && !url.startsWith("failed"));
        }
    }

    @Test
    public void anImageWhoseConnectionTimedOutIsRequestedAgain() throws Exception {
        ImageManager.getInstance().initialize(context);
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // connections it has not accepted fill its queue, so the next one times out
            List<Socket> waiting = new ArrayList<>();
            while (true) {
                Socket socket = new Socket();
                try {
                    socket.connect(busy.getLocalSocketAddress(), 500);
                    waiting.add(socket);
                } catch (SocketTimeoutException e) {
                    socket.close();
                    break;
                }
            }
            ImageView row = new ImageView(context);
            ImageHandler image = new ImageHandler(row, null);
            image.setUrl("http://127.0.0.1:" + busy.getLocalPort() + "/images/programs/NW0001_320x180.jpg");
            ImageManager.getInstance().requestImage(image);
            long end = System.currentTimeMillis() + 30_000;
            while (System.currentTimeMillis() < end && ShadowLog.getLogsForTag("ImageManager").isEmpty()) {
                Thread.sleep(50);
            }
            assertEquals("timeout hit!", ShadowLog.getLogsForTag("ImageManager").get(0).msg);
            // the queue is emptied, and the image is asked for again
            busy.setSoTimeout(15_000);
            for (int i = 0; i < waiting.size(); i++) {
                busy.accept().close();
            }
            try (Socket retry = busy.accept()) {
                String request = new String(retry.getInputStream().readNBytes(4), StandardCharsets.US_ASCII);
                assertEquals("GET ", request);
            }
            Reference.reachabilityFence(row);
        }
    }

    @Test
    public void anImageTheServerDoesNotHaveFailsAndIsNotCached() throws Exception {
        ImageManager.getInstance().initialize(context);
        BlockingQueue<String> shown = new ArrayBlockingQueue<>(1);
        ImageView row = new ImageView(context);
        ImageHandler image = new ImageHandler(row, addingTo(shown));
        // the stand-in has images only as .png and .jpg, so it answers not found
        image.setUrl(base + "/images/programs/NW0001_320x180.gif");
        ImageManager.getInstance().requestImage(image);
        assertEquals("failed " + image.getUrl(), shown.poll(30, TimeUnit.SECONDS));
        assertFalse(ImageManager.getInstance().getImage(image));
    }

    @Test
    public void cachedImagesWhoseFilesWereDeletedAreNoLongerCached() throws Exception {
        ImageManager.getInstance().initialize(context);
        BlockingQueue<String> shown = new ArrayBlockingQueue<>(2);
        List<ImageHandler> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageHandler image = new ImageHandler(new ImageView(context), addingTo(shown));
            image.setUrl(base + "/images/programs/DL000" + i + "_320x180.jpg");
            images.add(image);
            ImageManager.getInstance().requestImage(image);
            assertEquals(image.getUrl(), shown.poll(30, TimeUnit.SECONDS));
        }
        // the system clears the app's cache folder, and the app starts again
        for (ImageHandler image : images) {
            assertTrue(new File(context.getCacheDir(), ImageManager.getFilenameFromUrl(image.getUrl())).delete());
        }
        ImageManager.getInstance().initialize(context);
        for (ImageHandler image : images) {
            assertFalse(image.getUrl(), ImageManager.getInstance().getImage(image));
        }
    }
}
