package com.jalrotor.tve.connectivity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.tve.connectivity.account.AccountRequester;
import com.jalrotor.tve.connectivity.epg.ChannelRepo;
import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.connectivity.search.SearchResult;
import com.jalrotor.tve.connectivity.search.digitalSmith.DSSearchAPI;
import com.jalrotor.tve.connectivity.video.vod.VodRequester;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAssetContainer;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.db.startup.ConfigRepo;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.ConfigProperties;
import com.jalrotor.tve.global.session.FeatureConfiguration;
import com.jalrotor.tve.global.session.StoredCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The requests of the start sequence through the app's own requesters. The shared HTTP client is
 * swapped for one whose interceptor answers in-process, by request path (an unknown path fails as
 * an unreachable server would), so nothing leaves the test; the requests it saw are checked too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRequestsTest {

    private final Map<String, String> answers = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                requests.add(request);
                Buffer buffer = new Buffer();
                if (request.body() != null) {
                    request.body().writeTo(buffer);
                }
                bodies.add(buffer.readUtf8());
                String answer = answers.get(request.url().encodedPath());
                if (answer == null) {
                    // as when the server cannot be reached
                    throw new IOException("no answer for " + request.url());
                }
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), answer))
                        .build();
            }
        }).build();
        Field field = FiosTVApplication.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        field.set(null, client);
        ClientConfigurations.getInstance().reset();
        TveDB.reset();
    }

    @After
    public void tearDown() {
        StoredCredentials.removeCredentials();
        TveDB.getInstance().accountDao().deleteAccount();
    }

    private static String properties(String... pairs) {
        StringBuilder json = new StringBuilder("{\"root\": {\"PropertyGroup\": [{\"appID\": \"app\", \"property\": [");
        for (int i = 0; i < pairs.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"propertyID\": \"").append(pairs[i])
                    .append("\", \"PropertyValue\": \"").append(pairs[i + 1]).append("\"}");
        }
        return json.append("]}]}}").toString();
    }

    @Test
    public void stageZeroConfigComesFromBothPropertyFiles() {
        answers.put("/config/prod/startup", properties("COACHMARK_CONFIG_URL", "http://cm.example/c.json",
                "AN_WELCOME_ENABLED", "true", "RDVR_URL", "http://old.example"));
        answers.put("/config/prod/backend", properties("RDVR_URL", "http://rdvr.example", "ENABLE_GEO_RESTRICTION", "1"));

        ConfigProperties props = new ConfigRepo(ClientConfigurations.getInstance()).loadConfigProperties();

        assertEquals("GET", requests.get(0).method());
        assertEquals("http://cm.example/c.json", props.getCoachmarkConfigUrl());
        assertTrue(props.getWelcomeScreenFlag());
        assertTrue(props.getEnableGeoRestriction());
        // the back-end file is written after the start-up one, so its value wins
        assertEquals("http://rdvr.example", props.get("RDVR_URL"));
        assertEquals(4, TveDB.getInstance().configDao().getAll().size());
        assertTrue(ClientConfigurations.getInstance().isStartUpPropertiesLoaded());
        assertTrue(ClientConfigurations.getInstance().isBackendPropertiesLoaded());

        // an unreachable server keeps the configuration already loaded
        answers.clear();
        assertEquals("http://rdvr.example", ClientConfigurations.getInstance().loadBackendConfig().value("RDVR_URL"));
    }

    private static final String LOGIN = "{\"frontier_usi\": \"USI1\", \"ipCountryCode\": \"US\","
            + "\"profile\": {\"firstName\": \"Ann\", \"email\": \"ann@example.com\"},"
            + "\"sessionInfo\": {\"token\": \"tok\", \"secret\": \"sec\", \"uid\": \"uid1\"},"
            + "\"hydraData\": {\"StatusCode\": \"0\", \"UserId\": \"U1\", \"SubscriberRegion\": \"R9\","
            + " \"SessionTimeout\": \"1300000000\", \"SubscriberStatus\": \"A\", \"DeviceId\": \"D1\", \"MarketType\": \"fios\"}}";

    @Test
    public void loginPostsThePasswordAndReadsTheAccount() throws Exception {
        answers.put("/cerebro/v1/accounts/ann%2B1@example.com/login", LOGIN);

        Account account = AccountRequester.getInstance().login("ann+1@example.com", "pw");

        assertEquals("POST", requests.get(0).method());
        assertTrue(bodies.get(0).startsWith("password="));
        assertFalse(bodies.get(0).contains("pw"));
        assertEquals("USI1", account.getUsi());
        assertEquals("U1", account.getUserId());
        assertEquals("tok", account.getSessionInfo().getToken());
        assertEquals("R9", FiosTVApplication.getInstance().getFiosEnvironment().getHydraRegionIDVal());
        assertEquals("ann+1@example.com", StoredCredentials.getUserName(StoredCredentials.Flag.DECRYPTED));
        assertEquals("pw", StoredCredentials.getPassword(StoredCredentials.Flag.DECRYPTED));
    }

    @Test
    public void loginRefusalsStoreNothing() {
        String[] refusals = {
                "{\"error\": true, \"code\": \"7\", \"message\": \"Bad password\"}",
                LOGIN.replace("\"StatusCode\": \"0\"", "\"StatusCode\": \"21\""),
                "{\"frontier_usi\": \"USI1\"}"
        };
        for (String refusal : refusals) {
            answers.put("/cerebro/v1/accounts/ann@example.com/login", refusal);
            try {
                AccountRequester.getInstance().login("ann@example.com", "pw");
                fail("accepted: " + refusal);
            } catch (FiOSServiceException expected) {
                // refused
            }
            assertFalse(StoredCredentials.hasUserName());
        }
    }

    @Test
    public void tokenRefreshReplacesTheActivation() throws Exception {
        Account account = new com.google.gson.Gson().fromJson(LOGIN, Account.class);
        answers.put("/cerebro/v1/accounts/U1/reActivate", "{\"hydraData\": {\"StatusCode\": \"0\", \"UserId\": \"U1\","
                + " \"SessionTimeout\": \"1400000000\", \"VZ-Token\": \"vz2\"}}");

        Account refreshed = new ActivationRefresher().refreshToken(account);

        assertEquals("POST", requests.get(0).method());
        assertTrue(bodies.get(0).startsWith("mt="));
        assertTrue(bodies.get(0).contains("&trans="));
        assertEquals("1400000000", refreshed.getActivation().getSessionTimeOut());
        assertEquals("vz2", refreshed.getActivation().getVzToken());
        assertEquals("tok", refreshed.getSessionInfo().getToken());

        answers.put("/cerebro/v1/accounts/U1/reActivate", "{\"error\": true, \"code\": \"401\"}");
        try {
            new ActivationRefresher().refreshToken(refreshed);
            fail("refused refresh accepted");
        } catch (FiOSServiceException expected) {
            assertEquals("1400000000", refreshed.getActivation().getSessionTimeOut());
        }
    }

    @Test
    public void featuredListRequestPagesByOffset() throws Exception {
        answers.put("/cerebro/vod/featured", "{\"totalAssets\": 3, \"pageNumber\": 1,"
                + " \"assets\": [{\"id\": \"A1\", \"title\": \"One\"}, {\"id\": \"A2\"}]}");

        FeaturedAssetContainer page = new VodRequester().getFeaturedList(20, 40);

        assertEquals("40", requests.get(0).url().queryParameter("offset"));
        assertEquals("20", requests.get(0).url().queryParameter("limit"));
        assertEquals(3, page.getTotalAssets());
        assertEquals("One", page.getAssets()[0].getTitle());
        assertNull(page.getAssets()[1].getTitle());
    }
    private static void storeAccount() {
        Account account = new com.google.gson.Gson().fromJson(LOGIN.replace("\"MarketType\"",
                "\"SubscribedChannels\": \"D101|d103\", \"MarketType\""), Account.class);
        TveDB.getInstance().accountDao().saveAccount(account);
    }

    @Test
    public void lineupMarksTheSubscribedChannels() {
        storeAccount();
        answers.put("/cerebro/v1/live/R9/channel", "{\"statusCode\": \"0\", \"channels\": ["
                + " {\"id\": \"101\", \"dvrChannelId\": \"D101\", \"channelName\": \"NEWS\", \"channelNumber\": 5},"
                + " {\"id\": \"102\", \"dvrChannelId\": \"D102\", \"channelName\": \"MOVIES\", \"channelNumber\": 6},"
                + " {\"id\": \"103\", \"dvrChannelId\": \"D103\", \"channelName\": \"KIDS\", \"channelNumber\": 7}]}");

        ChannelRepo.getInstance().loadEpgChannels();

        assertEquals("NEWS", ChannelRepo.getInstance().getChannelById("101").getName());
        assertEquals(6, ChannelRepo.getInstance().getChannelById("102").getPositionNumber());
        assertTrue(ChannelRepo.getInstance().getChannelById("101").getSubscribed());
        assertFalse(ChannelRepo.getInstance().getChannelById("102").getSubscribed());
        // ids match whatever their case
        assertTrue(ChannelRepo.getInstance().getChannelById("103").getSubscribed());
    }

    @Test
    public void searchAnswerBecomesResults() {
        storeAccount();
        answers.put("/cerebro/v1/search/long%20road", "{\"totalHits\": \"25\", \"assetCount\": \"2\", \"assets\": ["
                + " {\"id\": \"F1\", \"title\": \"Long Road\", \"assetType\": \"MOVIE\", \"isVod\": \"true\","
                + "  \"cid\": \"C1\", \"branding\": \"BR\", \"runTime\": \"5400\", \"releaseDate\": \"1999\","
                + "  \"genres\": [\"Drama\"], \"ratings\": {\"mpaaRating\": \"R\"}},"
                + " {\"id\": \"F2\", \"title\": \"Road Show\", \"assetType\": \"TVSHOW\", \"channelId\": \"101\","
                + "  \"startTimestamp\": \"1500000000\", \"genres\": [], \"ratings\": {\"tvRatings\": \"TV-PG\"},"
                + "  \"episodeInfo\": {\"title\": \"Pilot\", \"seasonId\": \"1\", \"episodeId\": \"2\", \"seriesId\": \"S1\"}}]}");

        SearchResponse response = DSSearchAPI.find("long road", 12, false).blockingGet();

        assertEquals("R9", requests.get(0).url().queryParameter("regionId"));
        // the session of the stored account goes with every request
        assertEquals("tok", requests.get(0).header("CbroSessionToken"));
        assertEquals("sec", requests.get(0).header("CbroSessionSecret"));
        assertEquals("D1", requests.get(0).header("CbroDeviceId"));
        assertEquals("12", requests.get(0).url().queryParameter("offset"));
        assertEquals(25, response.getHitCount());
        assertEquals("long road", response.getQuery());
        assertEquals(2, response.getResults().size());
        SearchResult movie = response.getResults().get(0);
        assertTrue(movie.isMovie());
        assertTrue(movie.isOnDemand());
        assertEquals(90, movie.getDuration());
        assertEquals(1999, movie.getReleaseYear());
        assertEquals("R", movie.getRating());
        assertEquals("F1", movie.getPreferredItemId());
        SearchResult show = response.getResults().get(1);
        assertFalse(show.isMovie());
        assertEquals(1500000000000L, show.getStartTime());
        assertEquals("TV-PG", show.getRating());
        assertEquals("Pilot", show.getEpisodeName());
        assertEquals("S1", show.getSeriesId());
    }
    @Test
    public void coachmarkConfigTakesTheUserRegion() {
        storeAccount();
        answers.put("/config/prod/startup", properties("COACHMARK_CONFIG_URL", "http://cm.example/coachmarks.json"));
        answers.put("/config/prod/backend", properties("AN_WELCOME_ENABLED", "true"));
        String config = "{\"root\": {\"COACHMARK_IMAGE_BASEURL\": \"http://img.example/cm/\","
                + " \"COACHMARK_IMAGE_NAME_BASE\": \"cm_\", \"Regions\": ["
                + " {\"RegionID\": \"default\", \"ImageCount\": 3, \"CoachmarkVersion\": 2, \"ENABLE_DVR\": 1},"
                + " {\"RegionID\": \"R9\", \"ImageCount\": 5, \"CoachmarkVersion\": 4, \"ENABLE_DVR\": 0,"
                + "  \"ENABLE_MODULAR_MESSAGE\": 1, \"PromptMessage\": \"Hi\"}]}}";
        answers.put("/coachmarks.json", config);

        CoachmarkConfigRequester requester = CoachmarkConfigRequester.getInstance();
        assertTrue(requester.getConfiguration());

        assertEquals("http://img.example/cm/android/R9/", requester.getCoachmarksInfo().getBaseUrl());
        assertEquals(5, requester.getCoachmarksInfo().getImageCount());
        assertEquals(4, requester.getCoachmarksInfo().getCoachmarkVersion());
        assertEquals("cm_", requester.getCoachmarksInfo().getImageNameBase());
        FeatureConfiguration features = requester.getFeatureConfiguration();
        assertFalse(features.isDvrEnabled());
        assertTrue(features.isVodEnabled());
        assertTrue(features.isActivationPromptEnabled());
        assertEquals("Hi", features.getPrompt());

        // another region's user gets the default entry
        answers.put("/coachmarks.json", config.replace("\"R9\"", "\"R1\""));
        assertTrue(requester.getConfiguration());
        assertEquals("http://img.example/cm/android/default/", requester.getCoachmarksInfo().getBaseUrl());
        assertEquals(3, requester.getCoachmarksInfo().getImageCount());
        assertTrue(requester.getFeatureConfiguration().isDvrEnabled());

        // an answer without its root object is refused
        answers.put("/coachmarks.json", "{\"Regions\": []}");
        assertFalse(requester.getConfiguration());
    }

    @Test
    public void productionReplicaLoadsTheProductionConfig() throws Exception {
        FiosTVApplication app = FiosTVApplication.getInstance();
        FiosPrefManager prefs = FiosPrefManager.getPreferenceManager(app);
        prefs.setPrefInt("app_environment", FiOSEnvironment.ENV_PROD_REPLICA);
        try {
            Field field = FiosTVApplication.class.getDeclaredField("fiosEnvironment");
            field.setAccessible(true);
            field.set(app, new FiOSEnvironment(app));
            answers.put("/config/prod/startup", properties("COACHMARK_CONFIG_URL", "http://cm.example/c.json"));
            answers.put("/config/prod/backend", properties("RDVR_URL", "http://rdvr.example"));

            ConfigProperties props = new ConfigRepo(ClientConfigurations.getInstance()).loadConfigProperties();

            assertEquals("http://cm.example/c.json", props.getCoachmarkConfigUrl());
            assertEquals("http://rdvr.example", props.get("RDVR_URL"));
        } finally {
            prefs.setPrefInt("app_environment", -1);
        }
    }
}
