package com.jalrotor.tve.connectivity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The live program answers that the cast/crew and more-show-times commands read with Gson.
 */
public class LiveAnswersTest {

    @Test
    public void peopleAndFutureAiringsParse() {
        CastCrew people = new Gson().fromJson("{\"cast\": [{\"id\": \"7\", \"name\": \"Ann Lee\", \"role\": \"Actor\","
                + " \"biography\": {\"birthPlace\": \"Town\"},"
                + " \"images\": [{\"url\": \"a.jpg\", \"orientation\": \"portrait\", \"width\": 90, \"height\": 120}]}],"
                + " \"crew\": [{\"id\": \"8\", \"name\": \"Bo Chan\", \"role\": \"Director\","
                + " \"images\": [{\"url\": \"b.jpg\", \"orientation\": \"portrait\"}]}]}", CastCrew.class);
        assertEquals("Ann Lee", people.getCast().get(0).getName());
        assertEquals("Actor", people.getCast().get(0).getRole());
        assertEquals("Town", people.getCast().get(0).getBiography().getBirthPlace());
        assertEquals("8", people.getCrew().get(0).getId());
        assertEquals("Director", people.getCrew().get(0).getRole());
        assertEquals("b.jpg", people.getCrew().get(0).getImages().get(0).getUrl());
        assertNull(new Gson().fromJson("{\"cast\": []}", CastCrew.class).getCrew());

        FutureAiring airings = new Gson().fromJson("{\"airingInfo\": [{\"airingId\": \"AIR1\", \"id\": \"F1\","
                + " \"channelId\": \"101\", \"channelName\": \"NEWS\", \"channelNumber\": \"5\", \"fsid\": \"FS1\","
                + " \"seriesId\": \"S1\", \"title\": \"News\", \"episodeTitle\": \"Late\","
                + " \"startTimestamp\": 1500000000, \"endTimestamp\": 1500001800}]}", FutureAiring.class);
        AiringInfo airing = airings.getAiringInfo().get(0);
        assertEquals("F1", airing.getId());
        assertEquals("FS1", airing.getFsid());
        assertEquals("5", airing.getChannelNumber());
        assertEquals(1500001800L, airing.getEndTimestamp());
    }
}
