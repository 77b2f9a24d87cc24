/*
 * Turns featured-movie records into ContentSource entries, one per record in list order. It copies
 * branding, id and title and picks the first non-blank of the large, medium and small image URLs.
 */
package com.jalrotor.tve.models;

import com.jalrotor.appcollection.mm.msv.data.FeaturedMovie;

import java.util.ArrayList;
import java.util.List;

public class ContentSourceConverter extends Converter {
    public static List<ContentSource> convertFeaturedMovies(List<FeaturedMovie> featuredMovies) {
        List<ContentSource> sources = new ArrayList<>();
        for (FeaturedMovie featuredMovie : featuredMovies) {
            sources.add(convertFeaturedMovie(featuredMovie));
        }

        return sources;
    }

    private static ContentSource convertFeaturedMovie(FeaturedMovie featuredMovie) {
        ContentSource contentSource = new ContentSource();
        contentSource.setBranding(featuredMovie.getBranding());
        // Uses the record's id rather than its content id, which is the value ContentItemConverter
        // uses for the item id.
        contentSource.setId(featuredMovie.getId());
        contentSource.setName(featuredMovie.getTitle());
        contentSource.setImageUrl(firstNonNullString(featuredMovie.getLrgImgUrl(),
                featuredMovie.getMedImgUrl(),
                featuredMovie.getSmallImgUrl()));

        return contentSource;
    }
}
