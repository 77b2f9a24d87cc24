/*
 * Turns featured-movie records into ContentItem objects, one item per record in list order. Each
 * value goes through a ContentItem setter, so those rules apply: empty ratings, types and image
 * URLs are ignored, and relative image paths become absolute. Image and rating choices fall back
 * through firstNonNullString in order of preference.
 */
package com.jalrotor.tve.models;

import com.jalrotor.appcollection.mm.msv.data.FeaturedMovie;

import java.util.ArrayList;
import java.util.List;

public class ContentItemConverter extends Converter {

    public static List<ContentItem> convertFeaturedMovies(List<FeaturedMovie> featuredMovies) {
        List<ContentItem> relatedItems = new ArrayList<>();
        for (FeaturedMovie movie : featuredMovies) {
            relatedItems.add(convertFeaturedMovie(movie));
        }

        return relatedItems;
    }

    public static ContentItem convertFeaturedMovie(FeaturedMovie featuredMovie) {
        ContentItem item = new ContentItem();

        item.setBranding(featuredMovie.getBranding());
        item.setDuration(featuredMovie.getDuration());
        item.setGenres(featuredMovie.getGenres());
        item.setId(featuredMovie.getContentId());
        // The record's own id goes to networkId, while its content id becomes the item id.
        item.setNetworkId(featuredMovie.getId());
        item.setPid(featuredMovie.getPID());
        item.setPaid(featuredMovie.getPAID());
        item.setOriginalReleaseDate(featuredMovie.getOrgRelDate());
        // The MPAA rating wins, and the TV rating is used only when the MPAA value is null or
        // blank.
        item.setRating(firstNonNullString(featuredMovie.getRatingMPAA(), featuredMovie.getTVRating()));
        item.setSeriesId(featuredMovie.getSeriesID());
        item.setTitle(featuredMovie.getTitle());
        item.setType(featuredMovie.getType());

        // The poster tries the large, then the medium, then the small image. The network logo
        // tries the small logo URL before the small image URL.
        String posterUrl = firstNonNullString(featuredMovie.getLrgImgUrl(), featuredMovie.getMedImgUrl(),
                featuredMovie.getSmallImgUrl());
        String networkLogoUrl = firstNonNullString(featuredMovie.getNTWSmlLogoUrl(),
                featuredMovie.getNTWSmlImgUrl()
        );

        item.setPosterUrl(posterUrl);
        item.setNetworkLogoUrl(networkLogoUrl);

        return item;
    }
}
