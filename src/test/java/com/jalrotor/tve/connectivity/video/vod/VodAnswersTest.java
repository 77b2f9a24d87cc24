package com.jalrotor.tve.connectivity.video.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

import com.jalrotor.tve.connectivity.video.vod.castandcrew.CastAndCrew;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAssetContainer;
import com.jalrotor.tve.connectivity.video.vod.filmography.Filmography;
import com.jalrotor.tve.models.AssetCollection;
import com.jalrotor.tve.screens.vod.ActivityDiscovery;
import com.jalrotor.tve.screens.vod.ArrayWidgetList;
import com.jalrotor.tve.screens.vod.CustomBindingAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The on-demand answers that the VOD requesters read with plain Gson: featured list, people of
 * an asset and a person's filmography, and how the models survive a Bundle or a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VodAnswersTest {

    private static final String FEATURED = "{\"totalAssets\": 40, \"pageNumber\": 2, \"genres\": [\"Drama\", \"Kids\"],"
            + "\"links\": {\"href\": \"/vod/featured?offset=20\", \"rel\": \"next\"},"
            + "\"assets\": [{\"id\": \"A1\", \"title\": \"Show\", \"description\": \"About\", \"releaseDate\": \"2015\","
            + "  \"assetType\": \"TVSHOW\", \"genres\": [\"Drama\"], \"isHD\": true, \"branding\": \"BR\", \"cid\": \"C1\","
            + "  \"isUVEnable\": false, \"metadataId\": \"M1\", \"runTime\": \"3600\","
            + "  \"ratings\": {\"tvRatings\": \"TV-14\", \"mpaaRating\": \"NR\","
            + "     \"rottenTomatoes\": {\"id\": \"RT1\", \"criticsScore\": 91, \"audienceScore\": 85}},"
            + "  \"episodeInfo\": {\"seriesId\": \"S1\", \"title\": \"Pilot\", \"seasonId\": 1, \"episodeId\": 2},"
            + "  \"images\": {\"posters\": [{\"url\": \"p.jpg\", \"width\": 200, \"height\": 300, \"orientation\": \"portrait\"}],"
            + "              \"hero\": [{\"url\": \"h.jpg\", \"width\": 1280, \"height\": 720, \"orientation\": \"landscape\"}]}}]}";

    @Test
    public void featuredListParsesAndSurvivesABundle() {
        FeaturedAssetContainer parsed = new Gson().fromJson(FEATURED, FeaturedAssetContainer.class);

        assertEquals(40, parsed.getTotalAssets());
        assertEquals(2, parsed.getPageNumber());
        assertEquals("next", parsed.getLinks().getRel());
        assertEquals(1, parsed.getAssets().length);
        assertFeaturedAsset(parsed.getAssets()[0]);

        Bundle bundle = parsed.toBundle(new Bundle());
        FeaturedAssetContainer restored = new FeaturedAssetContainer().fromBundle(bundle);
        assertEquals(2, restored.getPageNumber());
        assertEquals("Kids", restored.getGenres()[1]);
        assertEquals("/vod/featured?offset=20", restored.getLinks().getHref());
        assertEquals("next", restored.getLinks().getRel());
        assertEquals(1, restored.getAssets().length);
        assertFeaturedAsset(restored.getAssets()[0]);
    }

    private static void assertFeaturedAsset(FeaturedAsset asset) {
        assertEquals("A1", asset.getId());
        assertEquals("Show", asset.getTitle());
        assertEquals("About", asset.getDescription());
        assertEquals("2015", asset.getReleaseDate());
        assertEquals("TVSHOW", asset.getAssetType());
        assertEquals("Drama", asset.getGenres()[0]);
        assertTrue(asset.isHD());
        assertFalse(asset.isUVEnable());
        assertEquals("BR", asset.getBranding());
        assertEquals("C1", asset.getCid());
        assertEquals("M1", asset.getMetadataId());
        assertEquals("3600", asset.getRunTime());
        assertEquals("TV-14", asset.getRatings().getTvRatings());
        assertEquals("NR", asset.getRatings().getMpaaRating());
        assertEquals("RT1", asset.getRatings().getRottenTomatoes().getRTId());
        assertEquals(91, asset.getRatings().getRottenTomatoes().getCriticsScore());
        assertEquals(85, asset.getRatings().getRottenTomatoes().getAudienceScore());
        assertEquals("S1", asset.getEpisodeInfo().getSeriesId());
        assertEquals("Pilot", asset.getEpisodeInfo().getEpisodeTitle());
        assertEquals(1, asset.getEpisodeInfo().getSeasonId());
        assertEquals(2, asset.getEpisodeInfo().getEpisodeId());
        assertEquals("p.jpg", asset.getImages().getPosters()[0].getUrl());
        assertEquals(300, asset.getImages().getPosters()[0].getHeight());
        assertEquals("h.jpg", asset.getImages().getHero()[0].getUrl());
        assertEquals("landscape", asset.getImages().getHero()[0].getOrientation());
    }

    @Test
    public void peopleOfAnAsset() {
        CastAndCrew people = new Gson().fromJson("{\"cast\": [{\"id\": 12, \"name\": \"Ann Lee\", \"characterName\": \"Jo\","
                + " \"images\": [{\"url\": \"a.jpg\", \"orientation\": \"portrait\", \"width\": 90, \"height\": 120}]}],"
                + " \"crew\": [{\"id\": 13, \"name\": \"Bo Chan\"}], \"links\": {\"href\": \"/people\", \"rel\": \"self\"}}",
                CastAndCrew.class);

        assertEquals(1, people.getCast().length);
        assertEquals(12, people.getCast()[0].getId());
        assertEquals("Ann Lee", people.getCast()[0].getName());
        assertEquals("Jo", people.getCast()[0].getCharacterName());
        assertEquals("a.jpg", people.getCast()[0].getImages()[0].getUrl());
        assertEquals("Bo Chan", people.getCrew()[0].getName());
        assertNull(people.getCrew()[0].getImages());
        assertEquals("/people", people.getLinks().getHref());
    }

    @Test
    public void filmographyParsesAndSurvivesAParcel() {
        Filmography parsed = new Gson().fromJson("{\"name\": \"Ann Lee\","
                + " \"biography\": {\"gender\": \"F\", \"birthDate\": \"1970-01-02\", \"birthDateEpoch\": 86400, \"birthPlace\": \"Town\"},"
                + " \"filmography\": [{\"type\": \"movie\", \"title\": \"Film\", \"releaseYear\": 1999,"
                + "   \"credits\": [{\"type\": \"actor\", \"characterName\": \"Jo\"}],"
                + "   \"images\": [{\"url\": \"f.jpg\", \"orientation\": \"portrait\", \"width\": 10, \"height\": 15}],"
                + "   \"ftrAssetData\": {\"CID\": \"C5\", \"Provider\": \"P\", \"ProviderId\": \"prov.com\"}}],"
                + " \"links\": {\"href\": \"/people/5\", \"rel\": \"self\"}}", Filmography.class);

        assertEquals("Ann Lee", parsed.getName());
        assertEquals("Town", parsed.getBiography().getBirthPlace());
        assertEquals("1970-01-02", parsed.getBiography().getBirthDate());
        assertEquals("C5", parsed.getFilmography()[0].getAsset().getCID());

        Parcel parcel = Parcel.obtain();
        parsed.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Filmography restored = Filmography.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Ann Lee", restored.getName());
        assertEquals("Town", restored.getBiography().getBirthPlace());
        assertEquals("1970-01-02", restored.getBiography().getBirthDate());
        Filmography.FilmographyItem item = restored.getFilmography()[0];
        assertEquals("Film", item.getTitle());
        assertEquals(1999, item.getReleaseYear());
        assertEquals("Jo", item.getCredits()[0].getCharacterName());
        assertEquals("f.jpg", item.getImages()[0].getUrl());
        assertEquals(15, item.getImages()[0].getHeight());
        assertEquals("prov.com", item.getAsset().getProviderId());
        assertEquals("/people/5", restored.getLinks().getHref());
        assertEquals("self", restored.getLinks().getRel());
    }

    @Test
    public void carouselRowsShowTheirCollectionAndPosters() {
        AssetCollection collection = new Gson().fromJson("{\"collectionName\": \"Dramas\", \"totalAssets\": 1,"
                + " \"assets\": [{\"assetId\": \"A1\", \"title\": \"Show\"}]}", AssetCollection.class);
        ArrayWidgetList list = new ArrayWidgetList(RuntimeEnvironment.getApplication());
        CustomBindingAdapter.setAssetArrays(list, new ArrayList<>(Arrays.asList(collection)));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals("Dramas", ((TextView) list.findViewById(R.id.text_view)).getText().toString());
        assertSame(collection.getAssets()[0], list.findViewById(R.id.poster).getTag(R.id.tag_data));
    }

    @Test
    public void discoveryScreenListsItsViewModelsCollections() {
        ActivityDiscovery activity = Robolectric.buildActivity(ActivityDiscovery.class).setup().get();
        activity.viewModel().setAssetCollections(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "{\"collectionName\": \"Dramas\", \"totalAssets\": 1, \"assets\": [{\"assetId\": \"A1\"}]}",
                AssetCollection.class))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Dramas", ((TextView) activity.findViewById(R.id.text_view)).getText().toString());
    }
}
