/*
 * Holds the Gson model of one page of search results: page counts plus a list of assets, each with
 * nested ratings, images and episode details. Every field is nullable and most are strings, even
 * counts, flags and timestamps, so any key can be missing from the JSON. The only logic is
 * Ratings.getRating, which picks one rating to show.
 */
package com.jalrotor.tve.connectivity.search

import com.jalrotor.tve.models.Images
import com.google.gson.annotations.SerializedName
import org.apache.commons.lang3.StringUtils

/**
 * Total hits, asset count and page number are kept as strings, so callers must parse them before
 * doing any arithmetic.
 */
data class CerebroSearchResults(
    @SerializedName("totalHits")
    val totalAssets: String?,
    @SerializedName("assetCount")
    val displayCount: String?,
    @SerializedName("pageNumber")
    val pageNumber: String?,
    @SerializedName("assets")
    val assets: List<Result>?,
) {
    /**
     * Flags such as isVod, isHD and isAdult are strings, not booleans, so callers have to compare
     * their text.
     */
    data class Result(
        @SerializedName("id")
        val id: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("releaseDate")
        val releaseDate: String?,
        @SerializedName("isVod")
        val isVod: String?,
        @SerializedName("isHD")
        val isHD: String?,
        @SerializedName("isAdult")
        val isAdult: String?,
        @SerializedName("isUVEnable")
        val isUVEnable: String?,
        @SerializedName("assetType")
        val assetType: String?,
        @SerializedName("branding")
        val branding: String?,
        @SerializedName("cid")
        val cid: String?,
        @SerializedName("provider")
        val provider: String?,
        @SerializedName("pidpaid")
        val pidpaid: String?,
        @SerializedName("channelId")
        val channelId: String?,
        @SerializedName("channelName")
        val channelName: String?,
        @SerializedName("channelCallLetters")
        val channelCallLetters: String?,
        @SerializedName("channelNumber")
        val channelNumber: String?,
        @SerializedName("metadataId")
        val metadataId: String?,
        @SerializedName("ratings")
        val ratings: Ratings?,
        @SerializedName("runTime")
        val runTime: String?,
        @SerializedName("startTimestamp")
        val startTimestamp: String?,
        @SerializedName("endTimestamp")
        val endTimestamp: String?,
        @SerializedName("genres")
        val genres: List<String>?,
        @SerializedName("images")
        val images: Images?,
        @SerializedName("episodeInfo")
        val episodeInfo: EpisodeInfo?,
    ) {

        data class Ratings(
            @SerializedName("tvRatings")
            val tvRatings: String?,
            @SerializedName("mpaaRating")
            val mpaaRating: String?
        ) {
            /**
             * Uses tvRatings unless it is null or empty, then falls back to mpaaRating. For
             * example, tvRatings "" and mpaaRating "PG" give "PG".
             */
            fun getRating(): String {
                var rating = if (StringUtils.isEmpty(tvRatings)) mpaaRating else tvRatings

                // When both ratings are null or empty, the result becomes "NA".
                if (StringUtils.isEmpty(rating)) {
                    rating = "NA"
                }

                // The !! cannot throw, because a null rating was already replaced by "NA" above.
                return rating!!
            }
        }

        // The three ids default to empty strings when built from Kotlin code, but title has no
        // default and must be passed.
        data class EpisodeInfo(
            @SerializedName("title")
            val title: String?,
            @SerializedName("seasonId")
            val seasonId: String? = "",
            @SerializedName("episodeId")
            val episodeId: String? = "",
            @SerializedName("seriesId")
            val seriesId: String? = ""
        )
    }
}
