package com.jalrotor.tve.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;

import com.jalrotor.tve.connectivity.startup.Config;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.global.session.Account;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Profile;
import com.jalrotor.tve.global.session.SessionInfo;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.Images;
import com.jalrotor.tve.models.SettopBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The checked-in Room DAO implementations on Robolectric's SQLite, through TveDB_Impl.
 */
@RunWith(RobolectricTestRunner.class)
public class TveDaoTest {

    private TveDB db;

    @Before
    public void setUp() {
        // LiveData computations and posts run on the calling thread
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TveDB.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private static <T> T latest(LiveData<T> data) {
        final List<T> values = new ArrayList<>();
        Observer<T> observer = new Observer<T>() {
            @Override public void onChanged(T value) { values.add(value); }
        };
        data.observeForever(observer);
        data.removeObserver(observer);
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    @Test
    public void configRowsAreKeyedAndReplaced() {
        db.configDao().insert(Arrays.asList(new Config("SEARCH_BASE_URL", "http://search"),
                new Config("RDVR_URL", "http://rdvr")));
        // a repeated key overwrites, as the back-end values written after the start-up ones do
        db.configDao().insert(new Config("RDVR_URL", "http://rdvr2"));

        List<Config> all = db.configDao().getAll();
        assertEquals(2, all.size());
        assertEquals("http://rdvr2", latest(db.configDao().get("RDVR_URL")).getValue());
        assertEquals("http://search", latest(db.configDao().get("SEARCH_BASE_URL")).getValue());
        assertNull(latest(db.configDao().get("MISSING")));
    }

    @Test
    public void accountIsStoredAsOneRowWithItsEmbeddedParts() {
        assertNull(db.accountDao().getAccount());

        Account account = account("USI1", "U1", 0);
        Profile profile = new Profile();
        profile.setFirstName("Ann");
        profile.setEmail("ann@example.com");
        account.setProfile(profile);
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setToken("tok");
        sessionInfo.setSecret("sec");
        sessionInfo.setUid("uid1");
        account.setSessionInfo(sessionInfo);
        db.accountDao().saveAccount(account);

        Account stored = db.accountDao().getAccount();
        assertEquals("USI1", stored.getUsi());
        assertEquals("Ann", stored.getProfile().getFirstName());
        assertNull(stored.getProfile().getLastName());
        assertEquals("ann@example.com", stored.getProfile().getEmail());
        assertEquals("tok", stored.getSessionInfo().getToken());
        assertEquals("sec", stored.getSessionInfo().getSecret());
        assertEquals("uid1", stored.getSessionInfo().getUid());
        assertEquals("U1", stored.getActivation().getUserId());
        assertEquals("R9", stored.getActivation().getRegionId());
        assertTrue(stored.getActivation().isDeviceInHome());
        assertEquals("U1", latest(db.accountDao().getLiveAccount()).getUserId());

        // saving the same usi replaces the row; missing parts read back as null
        Account again = account("USI1", "U2", 21);
        db.accountDao().saveAccount(again);
        stored = db.accountDao().getAccount();
        assertEquals("U2", stored.getUserId());
        assertEquals(21, stored.getActivation().getStatusCode());
        assertNull(stored.getProfile());
        assertNull(stored.getSessionInfo());

        db.accountDao().deleteAccount();
        assertNull(db.accountDao().getAccount());
    }

    static Account account(String usi, String userId, int statusCode) {
        Activation activation = new Activation();
        activation.setUserId(userId);
        activation.setStatusCode(statusCode);
        activation.setRegionId("R9");
        activation.setDeviceInHome(true);
        activation.setSessionTimeOut("1000");
        Account account = new Account();
        account.setUsi(usi);
        account.setActivation(activation);
        return account;
    }

    @Test
    public void featuredAssetsKeepTheirPostersAndHeroImages() {
        FeaturedAsset asset = new FeaturedAsset();
        asset.setId("A1");
        asset.setTitle("Show");
        asset.setGenres(new String[]{"Drama", "War"});
        asset.setHD(true);
        FeaturedAsset.EpisodeInfo episode = new FeaturedAsset.EpisodeInfo();
        episode.setSeriesId("S1");
        episode.setSeasonId(2);
        asset.setEpisodeInfo(episode);
        Images images = new Images();
        images.setPosters(new ImageData[]{image("p1.jpg", "portrait"), image("p2.jpg", "portrait")});
        images.setHero(new ImageData[]{image("h1.jpg", "landscape")});
        asset.setImages(images);
        FeaturedAsset plain = new FeaturedAsset();
        plain.setId("A2");

        db.featuredDao().saveAssets(new FeaturedAsset[]{asset, plain});

        List<FeaturedAsset> stored = db.featuredDao().getAssets();
        assertEquals(2, stored.size());
        FeaturedAsset first = stored.get(0).getId().equals("A1") ? stored.get(0) : stored.get(1);
        FeaturedAsset second = first == stored.get(0) ? stored.get(1) : stored.get(0);
        assertEquals("Show", first.getTitle());
        assertEquals("War", first.getGenres()[1]);
        assertTrue(first.isHD());
        assertNull(first.getRatings());
        assertEquals("S1", first.getEpisodeInfo().getSeriesId());
        assertEquals(2, first.getEpisodeInfo().getSeasonId());
        assertEquals(2, first.getImages().getPosters().length);
        assertEquals(1, first.getImages().getHero().length);
        assertEquals("h1.jpg", first.getImages().getHero()[0].getUrl());
        assertEquals("A1", first.getImages().getPosters()[0].getAssetId());
        assertNull(second.getEpisodeInfo());
        assertEquals(0, second.getImages().getPosters().length);

        assertEquals(1, db.featuredDao().deleteAsset(plain));
        assertEquals(1, db.featuredDao().deleteAll());
        assertTrue(db.featuredDao().getAssets().isEmpty());
    }

    private static ImageData image(String url, String orientation) {
        ImageData image = new ImageData();
        image.setUrl(url);
        image.setOrientation(orientation);
        image.setWidth(100);
        image.setHeight(150);
        return image;
    }

    @Test
    public void onlyOneSettopBoxStaysSelected() {
        SettopBox dvr1 = box("STB1", true);
        SettopBox dvr2 = box("STB2", true);
        SettopBox plain = box("STB3", false);
        db.settopBoxDao().insert(Arrays.asList(dvr1, dvr2, plain));

        assertEquals(2, latest(db.settopBoxDao().getDVRs()).size());
        assertNull(latest(db.settopBoxDao().getSelectedSettopBox()));

        db.settopBoxDao().selectSettopBox(dvr1);
        db.settopBoxDao().selectSettopBox(dvr2);

        assertEquals("STB2", latest(db.settopBoxDao().getSelectedSettopBox()).getStbId());
        assertFalse(db.settopBoxDao().getById("STB1").isSelected());
        assertNotNull(db.settopBoxDao().getById("STB3"));
        assertEquals(3, db.settopBoxDao().getAllSettopBoxes().size());

        db.settopBoxDao().deleteAll();
        assertTrue(db.settopBoxDao().getAllSettopBoxes().isEmpty());
    }

    private static SettopBox box(String id, boolean dvr) {
        SettopBox box = new SettopBox();
        box.setStbId(id);
        box.setDVREnabled(dvr);
        return box;
    }
}
