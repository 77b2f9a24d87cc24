package com.jalrotor.tve.connectivity.video.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.jalrotor.tve.models.Images;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dashboard On Now / Up Next answer, read as AssetRequest reads it, and a linear asset's
 * round trip through a Bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashboardAnswerTest {

    private static Gson gson() {
        return new GsonBuilder().registerTypeAdapter(Images.class, new ImageDeserializaer()).create();
    }

    @Test
    public void onNowRowParses() {
        LinearAssetContainer row = gson().fromJson("{\"totalAssets\": 31, \"links\": {\"href\": \"/next\", \"rel\": \"next\"},"
                + "\"assets\": ["
                + " {\"id\": \"P1\", \"title\": \"News\", \"channelId\": \"101\", \"dvrChannelId\": \"D101\", \"channelName\": \"NEWS\","
                + "  \"language\": \"en\", \"startTimestamp\": 1500, \"endTimestamp\": 1800, \"seriesId\": \"S9\","
                + "  \"ratings\": {\"mpaaRating\": \"TV-G\"},"
                + "  \"images\": {\"hero\": [{\"url\": \"h.jpg\", \"orientation\": \"landscape\", \"width\": 640, \"height\": 360}]}},"
                + " {\"id\": \"P2\", \"channelId\": \"102\", \"images\": []}]}", LinearAssetContainer.class);

        assertEquals(31, row.getTotalAssets());
        assertEquals("/next", row.getLinks().getHref());
        LinearAsset first = row.getAssets()[0];
        assertEquals("P1", first.getId());
        assertEquals("101", first.getServiceId());
        assertEquals("D101", first.getDvrChannelId());
        assertEquals("NEWS", first.getChannelName());
        assertEquals(1500000L, first.getStartTime());
        assertEquals(1800000L, first.getEndTime());
        assertEquals("TV-G", first.getRatings().getMpaaRating());
        assertEquals("h.jpg", first.getImages().getHero()[0].getUrl());
        assertNull(first.getImages().getPosters());
        // an images array in place of the object means no images
        assertNull(row.getAssets()[1].getImages());
    }

    @Test
    public void linearAssetSurvivesABundle() {
        LinearAsset asset = new LinearAsset();
        asset.setId("P1");
        asset.setTitle("News");
        asset.setLanguage("en");
        asset.setStartTime(1500);
        asset.setEndTime(1800);
        asset.setSeriesId("S9");
        asset.setChannelName("NEWS");

        LinearAsset restored = new LinearAsset().fromBundle(asset.toBundle(new Bundle()));

        assertEquals("P1", restored.getId());
        assertEquals("News", restored.getTitle());
        assertEquals("en", restored.getLanguage());
        assertEquals(1500000L, restored.getStartTime());
        assertEquals(1800000L, restored.getEndTime());
        assertEquals("S9", restored.getSeriesId());
        assertEquals("NEWS", restored.getChannelName());
    }
}
