package com.jalrotor.tve.connectivity.video.vod.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalrotor.appcollection.mm.ads.MovieAdItem;

import org.junit.Test;

import java.util.List;

/**
 * The suggestions answer becomes one movie item per asset, imaged by its first portrait poster.
 */
public class SuggestionsReaderTest {

    @Test
    public void assetsBecomeMovieItems() {
        String json = "{\"totalAssets\": 2, \"pageNumber\": 1, \"genres\": [\"Drama\"], \"links\": {\"href\": \"x\"},"
                + "\"assets\": ["
                + " {\"cid\": \"C1\", \"title\": \"First\", \"description\": \"d1\", \"releaseDate\": \"2001\","
                + "  \"ratings\": {\"tvRatings\": \"TV-PG\", \"mpaaRating\": \"PG-13\"},"
                + "  \"images\": {\"hero\": [{\"url\": \"h.jpg\", \"orientation\": \"landscape\", \"width\": 9, \"height\": 5}],"
                + "   \"posters\": [{\"url\": \"p1.jpg\", \"orientation\": \"PORTRAIT\", \"width\": 2, \"height\": 3},"
                + "                {\"url\": \"p2.jpg\", \"orientation\": \"portrait\"}]}},"
                + " {\"cid\": \"C2\", \"title\": \"Second\", \"images\": {\"hero\": [{\"url\": \"h2.jpg\", \"orientation\": \"landscape\"}]}}"
                + "]}";

        List<MovieAdItem> items = SuggestionsReader.parse(json);

        assertEquals(2, items.size());
        MovieAdItem first = items.get(0);
        assertEquals("C1", first.getContentItemId());
        assertEquals("First", first.getTitle());
        assertEquals("First", first.getTitleForView());
        assertEquals("2001", first.getYear());
        assertEquals("PG-13", first.getMpaaType());
        assertEquals("MOVIE", first.getContentType());
        assertEquals("p1.jpg", first.getProductLargeImgUrl());

        MovieAdItem second = items.get(1);
        assertEquals("C2", second.getContentItemId());
        assertNull(second.getProductLargeImgUrl());
    }
}
