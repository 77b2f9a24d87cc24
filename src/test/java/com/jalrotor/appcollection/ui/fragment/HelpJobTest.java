package com.jalrotor.appcollection.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.activity.FeedbackFormActivity;
import com.jalrotor.appcollection.ui.activity.GuideOverlayHelpActivity;
import com.jalrotor.appcollection.ui.activity.HelpDescriptionActivity;
import com.jalrotor.host.AppDriver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The help job from the launcher, through the side menu's Help entry, against the back-end
 * stand-in: the troubleshooting tile opens the FAQ page that the stand-in serves; the guide tile
 * opens the guide's coach marks; with the service desk page not answering, the feedback tile
 * falls back to the feedback form, whose ticket reaches the stand-in with its text, and whose
 * empty text is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HelpJobTest {

    private static final long WAIT = 120_000;
    private static final String BASE = "http://127.0.0.1:18080";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // the stand-in's data without the service desk page, so that the desk does not answer
        File data = folder.newFolder("data");
        Path from = new File("stubs/backend/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else if (!file.endsWith("help/desk.html")) {
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        app = new AppDriver(System.out);
        app.startBackend(data);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void helpTilesAndFeedback() throws Exception {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("HLP"));

        // troubleshooting: the FAQ page of FAQ_URL_2, served by the stand-in
        assertTrue(app.clickText(text(R.string.str_help_faq)));
        assertTrue(app.runUntil(() -> app.top() instanceof HelpDescriptionActivity, WAIT));
        app.runFor(500);
        String page = ((WebView) app.findShown(R.id.help_description)).getUrl();
        assertEquals(BASE + "/help/faq.html", page);
        assertTrue(get(page).contains("Frequently asked questions"));
        back();

        // guide: its coach marks
        assertTrue(app.clickText(text(R.string.guide)));
        assertTrue(app.runUntil(() -> app.top() instanceof GuideOverlayHelpActivity, WAIT));
        app.runFor(500);
        assertTrue(app.findShown(R.id.pager) != null);
        back();

        // feedback: the desk does not answer, so the form opens; an empty text is refused
        openFeedbackForm();
        sendFeedback("");
        assertEquals(0, tickets().size());
        // a ticket with its topic and text reaches the stand-in
        openFeedbackForm();
        assertTrue(app.clickText("Dashboard"));
        sendFeedback("The dashboard rows stay empty after a restart.");
        assertTrue(app.runUntil(() -> tickets().size() == 1, WAIT));
        JsonObject ticket = tickets().get(0).getAsJsonObject();
        assertEquals("Dashboard", ticket.get("subject").getAsString());
        assertEquals("The dashboard rows stay empty after a restart.", ticket.get("description").getAsString());
    }

    private void openFeedbackForm() {
        assertTrue(app.clickText(text(R.string.feedback)));
        assertTrue(app.runUntil(() -> app.top() instanceof FeedbackFormActivity, WAIT));
        app.runFor(500);
    }

    /** Continue on the form, the text typed into the dialog, Send; the form closes. */
    private void sendFeedback(String feedback) {
        app.findShown(R.id.btn_continue).performClick();
        assertTrue(app.runUntil(() -> app.findShown(R.id.user_feedback) != null, WAIT));
        app.typeInto(String.valueOf(((android.widget.EditText) app.findShown(R.id.user_feedback)).getHint()), feedback);
        app.findShown(R.id.send_button).performClick();
        assertTrue(app.runUntil(app::homeShown, WAIT));
        app.runFor(1_000);
    }

    private void back() {
        app.top().onBackPressed();
        assertTrue(app.runUntil(app::homeShown, WAIT));
    }

    private static JsonArray tickets() {
        try {
            return JsonParser.parseString(get(BASE + "/support/requests.json")).getAsJsonObject()
                    .getAsJsonArray("requests");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aTileTappedJustBeforeLeavingHelpOpensNothingAfterwards() {
        app.launch();
        assertTrue(app.signIn("alex.morgan@example.test", "Lantern-42", WAIT));
        assertTrue(app.runUntil(app::homeShown, WAIT));
        assertTrue(app.open("HLP"));
        // the tile's network check ends only after the user has left Help for Settings
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        assertTrue(app.clickText(text(R.string.str_help_faq)));
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertTrue(app.open("SET"));
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        app.runFor(3_000);
        assertTrue(app.homeShown());
        assertFalse(app.top() instanceof HelpDescriptionActivity);
    }
}
