package com.jalrotor.tve.connectivity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * ResultConverter's rules for what the results screen reads: the content type that tells an
 * episode from a series, the provider ids the details screens ask with, and an asset without
 * ratings kept with the NA rating.
 */
public class ResultConverterTest {

    @Test
    public void keepsContentTypeAndProviderAndRatesAnAssetWithoutRatingsNA() {
        CerebroSearchResults answer = new Gson().fromJson("{\"totalHits\":\"3\",\"assets\":["
                + "{\"id\":\"EP1\",\"title\":\"Night Shift\",\"isVod\":\"true\",\"assetType\":\"episode\","
                + "\"cid\":\"C1\",\"provider\":\"PRVN300\",\"pidpaid\":\"C1\",\"runTime\":\"2640\","
                + "\"genres\":[\"Drama\",\"Medical\"],\"ratings\":{\"tvRatings\":\"TV-14\",\"mpaaRating\":\"\"},"
                + "\"episodeInfo\":{\"title\":\"Pilot\",\"seriesId\":\"SR1\",\"seasonId\":\"1\",\"episodeId\":\"1\"}},"
                + "{\"id\":\"MV1\",\"title\":\"Paper Kites\",\"isVod\":\"true\",\"assetType\":\"movie\","
                + "\"genres\":[],\"ratings\":{\"mpaaRating\":\"PG\"}},"
                + "{\"id\":\"MV2\",\"title\":\"No Ratings\",\"isVod\":\"true\",\"assetType\":\"movie\",\"genres\":[]}]}",
                CerebroSearchResults.class);

        SearchResponse response = ResultConverter.convert(answer);

        assertEquals(3, response.getHitCount());
        assertEquals(3, response.getResults().size());
        SearchResult episode = response.getResults().get(0);
        assertEquals("episode", episode.getContentType());
        assertFalse(episode.isMovie());
        assertEquals("PRVN300", episode.getProviderId());
        assertEquals("C1", episode.getProviderAssetId());
        assertEquals("Drama, Medical", episode.getGenre());
        assertEquals(44, episode.getDuration());
        assertEquals("TV-14", episode.getRating());
        assertTrue(response.getResults().get(1).isMovie());
        assertEquals("PG", response.getResults().get(1).getRating());
        assertEquals("No Ratings", response.getResults().get(2).getTitle());
        assertEquals("NA", response.getResults().get(2).getRating());
    }
}
