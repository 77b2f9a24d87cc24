package com.jalrotor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.core.CytetorContentManager;
import com.cytetor.core.CytetorSDK;
import com.cytetor.core.ICytetorResultListener;
import com.cytetor.core.R;
import com.cytetor.core.config.CytetorConfigurationManager;
import com.cytetor.core.config.CytetorParams;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.core.data.TribuneChannelMapDataSource;
import com.cytetor.core.data.TribuneScheduleDataSource;
import com.cytetor.core.data.TribuneSearchDataSource;
import com.cytetor.core.login.CytetorBlackFishLoginManager;
import com.cytetor.core.login.ICytetorLoginListener;
import com.cytetor.core.login.ICytetorUser;
import com.cytetor.core.ui.presenter.CytetorListPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/**
 * The bundled set-top box content library (com.cytetor.core) as a caller uses it, run under the
 * host against the back-end stand-in on this machine:
 *
 *   mvn -B test -Dtest=CytetorExample [-Dapp.user=USER -Dapp.password=PASSWORD] [-Dapp.query=TEXT]
 *
 * It loads the configuration of lineup 3415, signs in with the BlackFish login manager, has
 * CytetorContentManager load the channel map, the next three hours' schedule and a programme
 * search through the Tribune data sources, prints what came back, and shows the schedule in a
 * CytetorListPresenter on a screen. Not a test of the build (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class CytetorExample {

    public static final String LINEUP = "3415";
    public static final int CHANNELS = 1;
    public static final int SCHEDULE = 2;
    public static final int SEARCH = 3;
    private static final long WAIT_SECONDS = 30;

    @Test
    public void run() throws Exception {
        BackendStandIn backend = new BackendStandIn(BackendStandIn.DEFAULT_PORT, new File("stubs/backend/data"));
        backend.start();
        try {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            String base = "http://127.0.0.1:" + backend.getPort();

            int result = configure(screen, base + "/cytetor/config/" + LINEUP, CytetorSDK.CYTETOR_SDK_VERSION);
            CytetorConfigurationManager config = CytetorConfigurationManager.getInstance();
            System.out.println("[example] configuration " + result + ": " + config.getName()
                    + ", " + config.getString(screen, "channels_title", "Channels"));

            Object user = signIn(screen, System.getProperty("app.user", "alex.morgan@example.test"),
                    System.getProperty("app.password", "Lantern-42"));
            if (!(user instanceof ICytetorUser)) {
                System.out.println("[example] sign-in refused: " + user);
                return;
            }
            System.out.println("[example] signed in, primary id " + ((ICytetorUser) user).getPrimaryId());

            for (ICytetorContentItem channel : load(screen, CHANNELS, channelMapUrl())) {
                System.out.println("[example] channel " + channel.getChannelNumber() + " " + channel.getCallLetters());
            }
            for (ICytetorContentItem airing : load(screen, SCHEDULE, scheduleUrl(new Date(), 3))) {
                System.out.println("[example] schedule " + airing.getChannelNumber() + " " + airing.getCallLetters()
                        + " " + airing.getTitle());
            }
            String query = System.getProperty("app.query", "news");
            for (ICytetorContentItem hit : load(screen, SEARCH, searchUrl(query))) {
                System.out.println("[example] search \"" + query + "\": " + hit.getTitle());
            }

            ListView list = new ListView(screen);
            list.setAdapter(new CytetorListPresenter(screen, SCHEDULE));
            screen.setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.result_title1);
                System.out.println("[example] on screen: " + title.getText());
            }
        } finally {
            backend.stop();
        }
    }

    /** Loads the configuration from url and returns CytetorConfigurationManager's completion code. */
    public static int configure(Context context, String url, String version) throws InterruptedException {
        BlockingQueue<Integer> done = new ArrayBlockingQueue<>(1);
        CytetorConfigurationManager.getInstance().initializeConfigurations(context, url, null,
                "{\"configs\":[]}", version, (result, lastModified, json) -> done.add(result));
        return await(done);
    }

    /** Signs in with the BlackFish login manager: the user on success, else the failure message. */
    public static Object signIn(Context context, String user, String password) throws InterruptedException {
        CytetorConfigurationManager config = CytetorConfigurationManager.getInstance();
        BlockingQueue<Object> done = new ArrayBlockingQueue<>(1);
        CytetorBlackFishLoginManager login = CytetorBlackFishLoginManager.getInstance();
        login.setLoginAddress(config.getAuthBaseUrl());
        login.setOwnerUID(config.getMediaOwner());
        login.setListener(new ICytetorLoginListener() {
            @Override
            public void onLoginSuccess(ICytetorUser signedIn) {
                done.add(signedIn);
            }

            @Override
            public void onLoginFailure(String message) {
                done.add(message);
            }
        });
        login.login(context, user, password);
        return await(done);
    }

    public static String channelMapUrl() {
        return "/lineups/" + epg().getTribuneLineupId() + "/channels";
    }

    public static String scheduleUrl(Date start, int hours) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        return "/lineups/" + epg().getTribuneLineupId() + "/airings?startDateTime=" + iso.format(start) + "&hours=" + hours;
    }

    public static String searchUrl(String query) {
        return "/programs/search?lineupId=" + epg().getTribuneLineupId() + "&q=" + query.replace(" ", "+");
    }

    private static CytetorParams epg() {
        return CytetorConfigurationManager.getInstance().getEPGParams();
    }

    /**
     * Registers the Tribune data source for contentId once, has CytetorContentManager query url on
     * the configuration's query server, and returns the content it loaded.
     */
    public static List<ICytetorContentItem> load(Context context, int contentId, String url) throws Exception {
        CytetorContentManager manager = CytetorContentManager.getInstance();
        if (manager.getDataSource(contentId) == null) {
            String server = epg().getQueryServer();
            if (contentId == CHANNELS) {
                TribuneChannelMapDataSource source = new TribuneChannelMapDataSource(contentId);
                source.setMediaQueryServer(server);
                manager.addDataSource(source);
            } else if (contentId == SCHEDULE) {
                TribuneScheduleDataSource source = new TribuneScheduleDataSource(contentId);
                source.setMediaQueryServer(server);
                manager.addDataSource(source);
            } else {
                TribuneSearchDataSource source = new TribuneSearchDataSource(contentId);
                source.setMediaQueryServer(server);
                manager.addDataSource(source);
            }
        }
        BlockingQueue<Integer> done = new ArrayBlockingQueue<>(1);
        ICytetorResultListener listener = new ICytetorResultListener() {
            @Override
            public void onUpdateStarted(int id) {
            }

            @Override
            public void onSuccess(int id) {
                if (id == contentId) {
                    done.add(0);
                }
            }

            @Override
            public void onError(int id, Exception exception, int httpStatus) {
                if (id == contentId) {
                    done.add(httpStatus == 0 ? -1 : httpStatus);
                }
            }
        };
        manager.addResultListener(listener);
        try {
            manager.updateDataSource(context, url, contentId);
            int error = await(done);
            if (error != 0) {
                throw new IllegalStateException("content " + contentId + " failed with error " + error);
            }
            return manager.getDataSource(contentId).getContentList();
        } finally {
            manager.removeResultListener(listener);
        }
    }

    /** Runs the main looper while the library's network threads work, until one answer comes. */
    private static <T> T await(BlockingQueue<T> answers) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_SECONDS * 1000;
        while (System.currentTimeMillis() < end) {
            T answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new IllegalStateException("no answer within " + WAIT_SECONDS + " s");
    }
}
