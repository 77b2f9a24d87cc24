package com.jalrotor.appcollection.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.ui.activity.FiosPlayerActivity;
import com.jalrotor.appcollection.utils.common.LiveTVAESKeyDomainReaderTask;
import com.jalrotor.host.AppDriver;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Watch now and live playback from the launcher, through the app's own screens and the back-end
 * stand-in: a failed load and its retry, the account's channels, a clear channel playing on the
 * player stand-in, and a protected one refused by the DRM client stand-in with the app's error.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveJobTest {

    private static final long WAIT = 120_000;

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(System.out);
        app.startBackend();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private GridView grid() {
        return (GridView) app.findShown(R.id.grid_view);
    }

    /** The channel numbers that the Watch now grid lists, in its order. */
    private List<Integer> listedChannels() {
        List<Integer> numbers = new ArrayList<>();
        GridView grid = grid();
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            numbers.add(((HydraChannel) grid.getAdapter().getItem(i)).getNumber());
        }
        return numbers;
    }

    /** Scrolls the grid to the channel's cell and taps its picture, as a user starts a channel. */
    private void tapChannel(int number) {
        assertTrue(app.runUntil(() -> listedChannels().contains(number), WAIT));
        int position = listedChannels().indexOf(number);
        GridView grid = grid();
        grid.setSelection(position);
        app.runFor(300);
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.thumbnail_image_view).performClick();
        assertTrue(app.runUntil(() -> app.top() instanceof FiosPlayerActivity, WAIT));
    }

    private HLSPlayerFragment player() {
        return (HLSPlayerFragment) ((FiosPlayerActivity) app.top()).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    @Test
    public void watchNowRetriesListsTheChannelsAndPlaysTheClearOnes() throws Exception {
        app.launch();
        // the start's permission prompt is answered before the sign-in, as a user answers it first
        app.runFor(2_000);
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // the back end is down when Watch now loads: its error shows, and its retry loads again
        app.stopBackend();
        assertTrue(app.open("WN"));
        assertTrue(app.texts().toString(), app.runUntil(() -> app.findShown(R.id.watch_now_retry) != null, WAIT));
        assertTrue(listedChannels().isEmpty());
        app.startBackend();
        app.findShown(R.id.watch_now_retry).performClick();
        // the channels of the account's region, every one in its packages, in channel order
        assertTrue(app.runUntil(() -> !listedChannels().isEmpty(), WAIT));
        assertEquals(Arrays.asList(2, 4, 7, 502, 520, 850), listedChannels());
        assertTrue(app.texts().toString(), app.texts().contains("2 NWS"));
        assertNull(app.findShown(R.id.watch_now_retry));

        // a clear channel plays on the player stand-in: its position runs
        tapChannel(2);
        assertTrue(app.runUntil(() -> player().mPlayer != null && player().mPlayer.getPosition() > 2_000, WAIT));
        assertTrue(app.dialogs().toString(), app.dialogs().isEmpty());
        app.top().onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));

        // a protected one goes to the DRM client stand-in, which refuses: the app shows its error
        tapChannel(850);
        String error = app.top().getString(R.string.default_error_msg_string);
        assertTrue(app.texts().toString(), app.runUntil(
                () -> app.texts().stream().anyMatch(text -> text.startsWith(error)), WAIT));
        assertNull(player().mPlayer);
    }

    @Test
    public void aKeyAfterAbsoluteSegmentsEndsTheKeyDomainTaskWithNoDomain() throws Exception {
        // a live window whose first segments come before its key line
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = exchange.getRequestURI().getPath().endsWith("mobile.m3u8")
                    ? "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nmobile_800.m3u8\n"
                    : "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\nhttp://cdn.example.test/seg_1.ts\n"
                    + "#EXT-X-KEY:METHOD=AES-128,URI=\"http://keys.example.test/key1\"\n"
                    + "#EXTINF:6.0,\nhttp://cdn.example.test/seg_2.ts\n";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String master = "http://127.0.0.1:" + server.getAddress().getPort() + "/live/2/mobile.m3u8";
            // the first piece with http in it is a segment line with no quoted URI: the task ends
            // with no domain for the listener, as when the key cannot be read
            assertNull(new LiveTVAESKeyDomainReaderTask(null, master).doTaskInBackground().obj);
        } finally {
            server.stop(0);
        }
    }
}
