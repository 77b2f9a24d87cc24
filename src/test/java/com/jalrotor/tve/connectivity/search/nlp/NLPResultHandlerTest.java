package com.jalrotor.tve.connectivity.search.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.connectivity.search.SearchResult;

import org.junit.Test;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * The voice/NLP search answer: one hit becomes one result per relevant schedule, filled from the
 * hit's metadata and its best poster.
 */
public class NLPResultHandlerTest {

    private static final String HIT = "{\"hitCount\": 7, \"hits\": [{"
            + "\"relevantSchedules\": ["
            + "  {\"prgSvcId\": \"4001\", \"startTime\": 1500000000000, \"endTime\": 1500005400000,"
            + "   \"prgSvc\": {\"name\": \"MOVIE HD\", \"callSign\": \"MOVHD\"}, \"showType\": \"Series\"},"
            + "  {\"cid\": \"CID9\", \"providerId\": \"prov.com\", \"providerAssetId\": \"PA1\","
            + "   \"preferredItemId\": \"P77\", \"provider\": \"BRAND\"}],"
            + "\"images\": {\"tvBanners\": {\"h3\": [{\"width\": 400, \"height\": 300, \"uri\": \"h.jpg\","
            + "     \"primary\": \"true\", \"caption\": {\"lang\": \"en\"}}]},"
            + "  \"movieposters\": {\"v2\": [{\"width\": 100, \"height\": 150, \"uri\": \"a.jpg\", \"primary\": \"false\","
            + "     \"caption\": {\"lang\": \"en\"}}, {\"width\": 200, \"height\": 300, \"uri\": \"b.jpg\","
            + "     \"primary\": \"true\", \"caption\": {\"lang\": \"en\"}}]}},"
            + "\"metadata\": {\"contentType\": \"Movie\", \"title\": \"The Long Road\", \"description\": \"A trip.\","
            + "  \"runTime\": \"PT01H45M\", \"releaseYear\": 1999, \"genres\": [\"Drama\", \"War\", \"Crime\", \"Epic\"],"
            + "  \"lang\": \"en\", \"tvRating\": \"TV-14\", \"mpaaRating\": \"R\","
            + "  \"cast\": [{\"name\": \"Ann Lee\", \"role\": \"Actor\"}, {\"name\": \"Bo Chan\"}]}"
            + "}]}";

    @Test
    public void hitGivesOneResultPerScheduleWithMetadata() {
        SearchResponse response = NLPResultHandler.parse(HIT, TimeZone.getTimeZone("UTC"));

        assertEquals(7, response.getHitCount());
        assertEquals(2, response.getResults().size());

        SearchResult live = response.getResults().get(0);
        assertEquals("4001", live.getChannelId());
        assertEquals("MOVIE HD", live.getChannelName());
        assertEquals(1500000000000L, live.getStartTime());
        assertFalse(live.isOnDemand());
        // the schedule's show type is not "mov", but the metadata's content type makes it a movie
        assertTrue(live.isMovie());
        assertEquals("The Long Road", live.getTitle());
        assertEquals("A trip.", live.getDescription());
        assertEquals(1999, live.getReleaseYear());
        assertEquals(105, live.getDuration());
        assertEquals("Drama, War, Crime", live.getGenre());
        assertEquals("TV-14", live.getRating());
        assertEquals(Arrays.asList("Ann Lee", "Bo Chan"), live.getCast());
        assertEquals("Ann Lee, Bo Chan", live.getCastList());
        // only primary vertical posters count, and movie posters come before banners
        assertEquals("https://frnt.tmsimg.com/b.jpg", live.getPostUrl());
        assertEquals("2:40 AM", live.getStartDisplay().toUpperCase());

        SearchResult vod = response.getResults().get(1);
        assertTrue(vod.isOnDemand());
        assertEquals("CID9", vod.getCid());
        assertEquals("prov.com", vod.getProviderId());
        assertEquals("PA1", vod.getProviderAssetId());
        assertEquals("P77", vod.getPreferredItemId());
        assertEquals("BRAND", vod.getBrnd());
        assertEquals(0, vod.getStartTime());
        assertNull(vod.getStartDisplay());
    }

    @Test(timeout = 10000)
    public void answersWithoutSchedulesGiveNoResults() {
        assertTrue(NLPResultHandler.parse("[1, 2]", TimeZone.getDefault()).getResults().isEmpty());
        SearchResponse noSchedules = NLPResultHandler.parse(
                "{\"hitCount\": 1, \"hits\": [{\"metadata\": {\"title\": \"X\"}}, 5]}", TimeZone.getDefault());
        assertEquals(1, noSchedules.getHitCount());
        assertTrue(noSchedules.getResults().isEmpty());
    }
}
