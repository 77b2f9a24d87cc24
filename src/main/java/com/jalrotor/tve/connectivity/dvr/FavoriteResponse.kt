/*
 * Gson maps a favorites payload into a count and a nullable list of channel entries.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

data class FavoriteResponse(
        @SerializedName("favoriteCount")
        val favoriteCount: Int = 0,
        @SerializedName("favorites")
        val favorites: List<Favorite>?) {
    /**
     * The getter is hard-coded, so it returns false whatever the response holds.
     */
    val isErrorCodeFound: Boolean
        get() = false

    data class Favorite(
            @field:SerializedName("channelNumber")
            val channelNumber: Int,
            @field:SerializedName("channelId")
            val channelId: String,
            @field:SerializedName("channelCallLetter")
            val channelCallLetter: String
    )
}
